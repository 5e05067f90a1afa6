/*
 * Hosts the game view: reads stage, map, replay count and endless flag from the launching intent,
 * passes them to the MoguraView, and picks the next screen when the view reports the round is
 * over. Map numbers 1 to 3 choose the stage time, the side-bar images and the looping background
 * track. The view's sound and the background player are paused and resumed with the activity
 * lifecycle, and onDestroy releases the view's resources and detaches drawables from the frame's
 * view tree. The options menu toggles a vibration flag kept in the "prefkey" preferences and
 * mirrored into the view.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * タワーガール
 * 
 */
public class Ninjya extends BaseActivity {
	/** スコア **/
	private int score = 0;
	private int stage_no;
	private int map_no;
	private int coin_no;
	private int replay;
	/**
	 * Copy of stage_no taken in onCreate; it is what gets sent as "StageNo" to the game-over and
	 * stage-select screens.
	 */
	private int no_tmp = 0;
	
	private boolean endless;
	private boolean flg_vibrator;
	private Vibrator vibrator;
	
	private MediaPlayer _mediaPlayer;
	private ImageView leftbar;
	private ImageView rightbar;
	private MoguraView mView;

	/**
	 * Called by MoguraView when a round ends. Not at the goal with no replays left leads to
	 * GameOver; not at the goal with replays left relaunches this activity with the remaining
	 * count; at the goal it opens StageSelect with NextMap set to stage_no + 1 (stage 3 cleared
	 * gives NextMap 4) plus the collected coin count.
	 */
	private MoguraView.OnSettingListener onSettingListener = new MoguraView.OnSettingListener() {
		@Override
		public void onSetting() {
			// finish() only requests closing, so the view is still reachable through findViewById
			// below.
			finish();
			MoguraView moguraView = (MoguraView) findViewById(R.id.play_view);
			score = moguraView.GetScore().GetScore();
			coin_no = moguraView.GetCoinNO();
			Intent intent;

			if (!moguraView.GetGoalFlg()) {
				if(moguraView.GetReplay() <= 0){
					intent = new Intent(Ninjya.this, GameOver.class);
					intent.putExtra("SCORE", score);
					intent.putExtra("MapNo", map_no);
					intent.putExtra("StageNo", no_tmp);
					intent.putExtra("ENDLESS", endless);
				}else{
					// The relaunch uses the key "Endless", which is the key onCreate reads; score
					// and coins are not carried over.
					intent = new Intent(getApplicationContext(), Ninjya.class);
					intent.putExtra("StageNo", stage_no);
					intent.putExtra("MapNo", map_no);
					intent.putExtra("Replay",moguraView.GetReplay());
					intent.putExtra("Endless", endless);
				}
			}else{
				intent = new Intent(Ninjya.this, StageSelect.class);
				intent.putExtra("MapNo",map_no);
				intent.putExtra("NextMap",stage_no+1);
				intent.putExtra("StageNo",no_tmp);
				intent.putExtra("CoinNo", coin_no);
			}

			startActivity(intent);
		}
	};

	/** ここから立ち上げ **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		
		leftbar  = (ImageView)findViewById(R.id.left_side);
		rightbar = (ImageView)findViewById(R.id.right_side);
		
		Bundle bundle = getIntent().getExtras();
		// Missing keys read as 0 or false, so a launch without "Replay" hands the view 0 replays.
		stage_no = bundle.getInt("StageNo");
		map_no = bundle.getInt("MapNo");
		replay = bundle.getInt("Replay");
		endless = bundle.getBoolean("Endless");
		
		no_tmp = stage_no;

		mView = (MoguraView) findViewById(R.id.play_view);
		mView.setOnSettingListener(onSettingListener);
		mView.setStageNo(stage_no);
		mView.setMapNo(map_no);
		
		// Map 1, 2 and 3 get 30, 35 and 40; any other map number sets no time here.
		if(map_no == 1)mView.setStageTime(30);
		if(map_no == 2)mView.setStageTime(35);
		if(map_no == 3)mView.setStageTime(40);
		
		mView.setReplay(replay);
		mView.setEndless(endless);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		SharedPreferences data = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Vibration defaults to on until the menu has stored a value under "vibflg".
		flg_vibrator = data.getBoolean("vibflg", true);
		mView.setVibFlg(flg_vibrator);
		/** ＢＧＭ **/
		_mediaPlayer = null;
		playsound();
		
		//背景セット
		if(map_no == 1){
			leftbar.setBackgroundResource(R.drawable.side1);
			rightbar.setBackgroundResource(R.drawable.side1);
		}else if(map_no == 2){
			leftbar.setBackgroundResource(R.drawable.side2);
			rightbar.setBackgroundResource(R.drawable.side2);
		}else if(map_no == 3){
			leftbar.setBackgroundResource(R.drawable.side3);
			rightbar.setBackgroundResource(R.drawable.side3);
		}		
	}
	
	private void playsound(){
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();

		MoguraView moguraView = (MoguraView) findViewById(R.id.play_view);
		moguraView.pauseSound();
		// Pauses only a playing player, so onResume can restart the same instance.
		if (_mediaPlayer != null && _mediaPlayer.isPlaying()) {
			_mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MoguraView moguraView = (MoguraView) findViewById(R.id.play_view);
		moguraView.resumeSound();

		// onResume also runs right after onCreate, so the first call finds no player and builds
		// one through playSound.
		if (_mediaPlayer != null) {
			_mediaPlayer.start();
		} else if (_mediaPlayer == null) {
			playSound();
		}
	}

	private void stopSound() {
		if (_mediaPlayer != null) {
			if (_mediaPlayer.isPlaying()) {
				_mediaPlayer.stop();
			}
			// Released players cannot be reused; nulling the field makes later calls build a fresh
			// one.
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
	}

	private void playSound() {
		// Tears down any existing player first so only one background track plays at a time.
		stopSound();
		
		if (map_no == 1) {
			_mediaPlayer = MediaPlayer.create(this, R.raw.wind);
		}else if(map_no == 2){
			_mediaPlayer = MediaPlayer.create(this, R.raw.fire);			
		}else if(map_no == 3){
			_mediaPlayer = MediaPlayer.create(this, R.raw.water);			
		}
		// Once prepared, the track loops from its start.
		_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
				mp.seekTo(0);
				mp.start();
			}
		});

	}
	
	/**
	 * バックキー押下時は前の画面へ戻る
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean reval = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent;

			// Endless play returns to the title; stage play returns to stage select with NextMap
			// 0.
			if (endless) {
				intent = new Intent(this, Title.class);
			} else {
				intent = new Intent(this, StageSelect.class);
				intent.putExtra("MapNo", map_no);
				intent.putExtra("NextMap", 0);
			}

			startActivity(intent);

			// MoguraViewをクリアしてActivityを終了
			MoguraView mView = (MoguraView) findViewById(R.id.play_view);
			// The view is cleared and the activity finished after the next screen is started, and
			// the key is reported as handled.
			mView.Clear();
			finish();
			reval = true;

		} else {
			reval = super.onKeyDown(keyCode, event);
		}

		return reval;
	}
	
	/**
	 * Walks the tree depth-first: a FrameLayout loses its background, an ImageView its image,
	 * every view its background, and each ViewGroup repeats this for all of its children.
	 */
	public static final void cleanupView(View view) {
	    if (view instanceof FrameLayout) {
	        FrameLayout frameLayout = (FrameLayout) view;
	        frameLayout.setBackgroundDrawable(null);
	    }
	    else if (view instanceof ImageView) {
	        ImageView iv = (ImageView) view;
	        iv.setImageDrawable(null);
	    }
	    view.setBackgroundDrawable(null);
	    if (view instanceof ViewGroup) {
	        ViewGroup viewGroup = ((ViewGroup) view);
	        final int childCount = viewGroup.getChildCount();
	        for (int i = 0; i < childCount; i++) {
	            cleanupView(viewGroup.getChildAt(i));
	        }
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The view's sound, background music and bitmaps are released before the activity's own
		// player and the frame's drawables.
		MoguraView mView = (MoguraView) findViewById(R.id.play_view);
		mView.stopSound();
		mView.destroyBGM();
		mView.destroyBITMAP();
		mView.Clear();
		stopSound();
		
		cleanupView(findViewById(R.id.play_frame));
	}


	// ---------------------------
	// メニュー関連
	// ---------------------------
	/**
	 * メニュー作成
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * メニューの更新
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Re-read on every menu display so the flag and the view stay in step with the stored
		// value.
		SharedPreferences data = getSharedPreferences("prefkey", MODE_PRIVATE);
		flg_vibrator = data.getBoolean("vibflg", true);
		mView.setVibFlg(flg_vibrator);

		if (flg_vibrator) {
			// The title names the action a tap performs, so it reads "Off" while vibration is on.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		} else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * 項目選択
	 */
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The superclass result is returned unchanged whichever item was chosen.
		boolean result = super.onMenuItemSelected(featureId, item);

		Intent intent;

		if (item.getItemId() == R.id.menu_vib_switch) {
			// vibrator
			flg_vibrator = !flg_vibrator ? true : false;

			SharedPreferences data = getSharedPreferences("prefkey", MODE_PRIVATE);
			SharedPreferences.Editor editor = data.edit();
			editor.putBoolean("vibflg", flg_vibrator);
			editor.commit();
			mView.setVibFlg(flg_vibrator);

			// A 100 ms buzz confirms the switch, only when vibration was just turned on.
			if (flg_vibrator)
				vibrator.vibrate(100);

		}  else if (item.getItemId() == R.id.menu_apk) {
			// マーケット検索
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example-Publisher"));
			startActivity(intent);

		} else if (item.getItemId() == R.id.menu_hp) {
			// WebHP
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.publisher.example/games/"));
			startActivity(intent);

		} else if (item.getItemId() == R.id.menu_end) {
			// end
			finish();

		}

		return result;
	}

}
