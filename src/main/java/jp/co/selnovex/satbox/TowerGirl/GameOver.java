/*
 * Game-over screen that receives the score, endless flag and map number from the game and saves
 * the score into a local top-10 ranking in shared preferences. It shows buttons leading to the
 * title, stage select, a retry, or an online score entry. In endless mode the score is shown as
 * digit images, and the retry and score-entry buttons replace stage select. The online entry goes
 * through a name dialog built in onCreate, which must exist before the score button can show it.
 * Every button plays the one loaded sound, and the navigation buttons are guarded by flags so each
 * starts its screen once.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class GameOver extends BaseActivity {
	private Button btn_end;
	private Button btn_retry;
	private Button btn_select;
	private Button btn_score;
	/**
	 * flg_end is shared by the title and stage-select buttons, so once either fires the other does
	 * nothing.
	 */
	private boolean flg_end = false;
	private boolean button_flg = false;
	
	private int score = 0;
	private int map_no = 0;	
	
	/* 変数宣言 */
	private int[] scoredate = new int[10]; // スコア格納配列(順番はTop10 〇位)
	private String[] data = new String[10]; // 日時格納配列
	private String nichiji;// 出力用日時格納変数

	/*サウンド関係*/
	private SoundPool		soundPool;
	private int				soundIds;
	
	/* スコアランキング用 */
	private final static int SCORE_NUM_MAX = 6; // スコアの最大桁数
	private AlertDialog _alertDialog;
	private EditText _editText;
	
	/* エンドレス */
	private boolean endless;
	private ImageView[] mScoreNum;
	private int intScoreNo;

	/**
	 * Game number sent with each online score registration.
	 */
	private int intKindGames = 149; /*種類ゲーム番号*/
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameover);
        
        // One-stream pool; the same loaded sound is played by every button.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = soundPool.load(this, R.raw.start2, 1);
        
        /* ゲーム画面から送られてきたスコア、エンドレス状態、マップNo.の受け取り */
        Bundle bundle = getIntent().getExtras();
        score = bundle.getInt("SCORE");
        endless = bundle.getBoolean("ENDLESS");
        map_no = bundle.getInt("MapNo");
        
        btn_end = (Button) findViewById(R.id.end_bt_end);
        btn_select = (Button) findViewById(R.id.end_bt_stage);
        btn_score = (Button) findViewById(R.id.end_bt_score);
        btn_retry = (Button) findViewById(R.id.end_bt_retry);

        // Non-endless runs show only the title and stage-select buttons; endless runs show title,
        // retry and score entry.
        if (!endless) {
        	// エンドレスじゃない
        	btn_score.setVisibility(View.GONE);
        	btn_retry.setVisibility(View.GONE);
        } else {
        	// エンドレス
        	btn_select.setVisibility(View.GONE);
        }
        	
        _editText = new EditText(this);
		_editText.setFocusable(true);
		_editText.setFocusableInTouchMode(true);  //タッチでフォーカス可能にする

		// 入力制限
		InputFilter[] filters = { new InputFilter.LengthFilter(SCORE_NUM_MAX) };
		_editText.setFilters(filters);
		
		//スコアをランキングに登録する
		if (savedInstanceState == null)
    		onMyScoreEntry("");
		
    	// The dialog reuses the single EditText. OK sends whatever name was typed to
    	// registHighScore, and Cancel just closes the dialog.
    	_alertDialog = new AlertDialog.Builder(this).setTitle("Score entry")
		.setMessage("Enter your name")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				String name = _editText.getText().toString();
				registHighScore(name);
			}
		})
		.setNegativeButton("Cancel", null)
		.setView(_editText)
		.create();
        
        // スコアをオンラインランキングに登録するボタン
    	btn_score.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				soundPool.play(soundIds, (float) 0.99, (float) 0.99, 0, 0, 1);

				// This button has no flag guard, so the dialog can be opened repeatedly; after a
				// successful registration the callback disables the button.
				onScoreEntry();
			}
		});

        // リトライボタン
		btn_retry.setOnClickListener(new View.OnClickListener() {
			public synchronized  void onClick(View v) {
				// button_flg stops a double tap from starting the game twice.
				if (!button_flg)
				{
				soundPool.play(soundIds,(float) 0.99, (float) 0.99, 0, 0, 1);
				button_flg = true;
				btn_retry.setBackgroundResource(R.drawable.retry_button_sub); // ボタンサブ表示
				// Retry always restarts endless mode from stage 1 of map 1 with the replay flag
				// set, whatever map was received.
				Intent intent = new Intent(GameOver.this, Ninjya.class);
				intent.putExtra("StageNo", 1);
				intent.putExtra("MapNo", 1);
				intent.putExtra("Replay", 1); // リプレイフラグ
				intent.putExtra("Endless", true);            // エンドレス状態
				startActivity(intent);
				finish();
				}
			}
		});
        
        // エンドボタン
		btn_end.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if(!flg_end)
				{
				soundPool.play(soundIds, (float) 0.99, (float) 0.99, 0, 0, 1);
				btn_end.setBackgroundResource(R.drawable.title_button_sub); // ボタンサブ表示
				flg_end = true;
				Intent intent = new Intent(GameOver.this, Title.class);
				startActivity(intent);
				finish();
				}
			}
		});

        // コース選択に戻るボタン
		btn_select.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (!flg_end) {
					flg_end = true;
					soundPool.play(soundIds, (float) 0.99, (float) 0.99, 0, 0, 1);
					btn_select.setBackgroundResource(R.drawable.select_button_sub); // ボタンサブ表示
					// Returns to stage select on the map that was played, with the next map, stage
					// and coin values set to 0.
					Intent intent = new Intent(GameOver.this, StageSelect.class);
					intent.putExtra("MapNo", map_no);
					intent.putExtra("NextMap", 0);
					intent.putExtra("StageNo", 0);
					intent.putExtra("CoinNo", 0);
					startActivity(intent);
					finish();
				}
			}
		});
	}
    
    @Override
	protected void onStart() {
		super.onStart();
		
        // Digit views are bound and filled only in endless mode.
        if (endless) {
        	// エンドレスのときのスコア表示
            // 表示オブジェクト
    		mScoreNum = new ImageView[SCORE_NUM_MAX];
    		for (int i = 0; i < SCORE_NUM_MAX; i++) {
    			switch (i) {
    			case 0:
    				mScoreNum[i] = (ImageView) findViewById(R.id.score_01);
    				break;
    			case 1:
    				mScoreNum[i] = (ImageView) findViewById(R.id.score_02);
    				break;
    			case 2:
    				mScoreNum[i] = (ImageView) findViewById(R.id.score_03);
    				break;
    			case 3:
    				mScoreNum[i] = (ImageView) findViewById(R.id.score_04);
    				break;
    			case 4:
    				mScoreNum[i] = (ImageView) findViewById(R.id.score_05);
    				break;
    			case 5:
    				mScoreNum[i] = (ImageView) findViewById(R.id.score_06);
    				break;
    			}
    		}
    		
    		/* スコアを表示する */
    		int num_max = Integer.toString(score).length();
    		int i = 0;
    		int tmp_score = score;
    		while (i < num_max)
    		{
    			switch (tmp_score % 10) // スコアの一ケタ取出し
    			{
    			case 0:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_0);
    				break;
    			case 1:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_1);
    				break;
    			case 2:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_2);
    				break;
    			case 3:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_3);
    				break;
    			case 4:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_4);
    				break;
    			case 5:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_5);
    				break;
    			case 6:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_6);
    				break;
    			case 7:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_7);
    				break;
    			case 8:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_8);
    				break;
    			case 9:
    				mScoreNum[i].setBackgroundResource(R.drawable.num_9);
    				break;
    			}
    			mScoreNum[i].setVisibility(View.VISIBLE);
    			tmp_score = tmp_score / 10; // スコアの1桁シフト
    			i++;
    		}
        }
	}

	/**
	 * Shows the name dialog and swaps the score button's background.
	 */
	private void onScoreEntry() {

		_alertDialog.show();
		btn_score.setBackgroundResource(R.drawable.entry_button); //ボタン表示切替
	}
	
	private void registHighScore(String name) {
		
		// The controller carries the game number, score and typed name. The listener reports the
		// result with a toast and, on success, disables the score button, which blocks a second
		// entry.
		RegistScoreController task = new RegistScoreController(intKindGames, score, name);
		task.setActivity(this);
		task.setOnFinishListener(new HttpCommunicationListener() {
			
			public void onFinish(boolean isSuccess) {
				if(isSuccess) {
					btn_score.setEnabled(false);
					Toast.makeText(GameOver.this, "Score entry completion.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(GameOver.this, "Score entry failure.", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		task.registScore();		
	}
	
	
	
	
	/*
	 * 現在のスコアをローカルのランキング(上位10件)に登録する 引数：ランク種別
	 */
	private void onMyScoreEntry(String ranklevel)
	{
		// Keys are "Score" or "Data" plus the rank level plus the rank 1 to 10. A missing entry
		// reads as score 0 with the placeholder date string, so an empty store yields ten zero
		// entries.
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		/* newインスタンス生成 */
		ArrayList<RankStrDelivery> itemSort = new ArrayList<RankStrDelivery>();

		// 保存済みスコアの読み込み
		for (int i = 0; i < 10; i++) {
			intScoreNo = i + 1;
			scoredate[i] = pref.getInt("Score"
					+ ranklevel + String.valueOf(intScoreNo),0);

			data[i] = pref.getString("Data"
					+ ranklevel + String.valueOf(intScoreNo),"9999/99/99 99:99:99");

			// 11個(10個+現在取得)のデータをArrayListへ
			itemSort.add(new RankStrDelivery(scoredate[i], data[i], "", ""));

		}
		setNichiji(); // 日付の取得

		// 現在スコア格納。
		itemSort.add(new RankStrDelivery(score, nichiji, "", ""));

		// スコア降順にソート
		Collections.sort(itemSort, new Comparator<RankStrDelivery>() {
			public int compare(RankStrDelivery o1, RankStrDelivery o2) {
				int val1 = o1.getRankNo(); // RankStrDeliveryクラスのゲッター
				int val2 = o2.getRankNo(); // RankStrDeliveryクラスのゲッター
				return val2 - val1;
			}
		});

		// prefの保存
		SharedPreferences.Editor spref = pref.edit();

		// スコア降順にソートされて返却された配列をpref保存
		for (int i = 0, k = 0; i < 10; i++, k++) {
			// 上位一〇獲得データのみ格納
			RankStrDelivery rsd = itemSort.get(k);
			intScoreNo = i + 1;

			spref.putInt("Score" + ranklevel
					+ String.valueOf(intScoreNo),rsd.getRankNo());
			spref.putString("Data"+ ranklevel
							+ String.valueOf(intScoreNo),rsd.getItem1());
		}
		// データの保存
		spref.commit();
	}

	
	
	
	/**
	 * Builds nichiji as yyyy/MM/dd HH:mm:ss from the current calendar time, padding each field
	 * below 10 with a zero.
	 */
	private void setNichiji() {

		// 現在の日時を取得して文字列にするメソッド
		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		// String型に変換
		String year_s = String.valueOf(year);
		String month_s;
		String day_s;
		String hour_s;
		String minute_s;
		String second_s;

		/* ひと桁の場合頭に0を加える処理 */
		// ひと桁・・・1～9月まで
		if (month < 9) {
			month_s = "0" + String.valueOf(month + 1); // monthの返り値
														// が0スタートであるから現在の月にするには
														// 1+month;必要
		} else {
			month_s = String.valueOf(month + 1);
		}

		// ひと桁・・・0以外1～9日まで
		if (day < 10) {
			day_s = "0" + String.valueOf(day);
		} else {
			day_s = String.valueOf(day);
		}

		// ひと桁・・・0から9時まで
		if (hour < 10) {
			hour_s = "0" + String.valueOf(hour);
		} else {
			hour_s = String.valueOf(hour);
		}

		// ひと桁・・・0から9分まで
		if (minute < 10) {
			minute_s = "0" + String.valueOf(minute);
		} else {
			minute_s = String.valueOf(minute);
		}

		// ひと桁・・・0から9秒まで
		if (second < 10) {
			second_s = "0" + String.valueOf(second);
		} else {
			second_s = String.valueOf(second);
		}

		nichiji = year_s + "/" + month_s + "/" + day_s + " " + hour_s + ":"
				+ minute_s + ":" + second_s;
	}
	
	/**
     * キーダウンイベント
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
        switch (keyCode) {
            // Back always goes to the title as a new task and finishes this screen, even if
            // starting the title fails, in which case only an "Error" toast appears; other keys
            // get the default handling.
            case KeyEvent.KEYCODE_BACK:
                try {
                    final Intent intent = new Intent(getApplicationContext(), Title.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch(Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
                finish();
                break;
            default :
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	
	/**
	 * コンテンツの解放
	 * 
	 * @param view
	 *            コンテンツ
	 */
	public static final void cleanupView(View view) {
		if (view instanceof FrameLayout) {
			FrameLayout fb = (FrameLayout) view;
			fb.setBackgroundDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			iv.setImageDrawable(null);
		}else if (view instanceof LinearLayout) {
			LinearLayout ll = (LinearLayout) view;
			ll.setBackgroundDrawable(null);
		} else if (view instanceof Button) {
			Button btn = (Button) view;
			btn.setBackgroundDrawable(null);
		}

		view.setBackgroundDrawable(null);

		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int nChildCount = vg.getChildCount();
			for (int i = 0; i < nChildCount; ++i) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sound pool before clearing the drawables under over_frame.
		soundPool.release();
		cleanupView(findViewById(R.id.over_frame));
	}
}
