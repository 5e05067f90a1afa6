/*
 * Runs the map selection screen: it reads saved progress from the "prefkey" preferences, decides
 * which of three maps are open, shows each map's coin total as digit images, and starts
 * StageSelect for a tapped open map. onStart does all of this and needs the layout set by
 * onCreate, because it looks views up by id. map_state and total_coins are rebuilt on every
 * onStart, so coming back to the screen picks up newly saved stage results. The back key goes to
 * Title, and the options menu toggles the "vibflg" preference that onCreate also reads.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

public class MapSelect extends BaseActivity implements AdapterView.OnItemClickListener{

    	private boolean _clickFlag = false;
	private LinearLayout mStageLogo;
	private View mAdLogo;

	private MapView mView;

	private static final int MAP_MAX = 3;
	private static final int USE_MAX = 3;

	/**
	 * Lock state per map slot, read from keys Map0..Map4: -1 means locked (also the default for a
	 * missing key) and 0 means open; only indices below MAP_MAX drive the UI.
	 */
	private int[] map_state = new int[5];

	private SoundPool soundPool;
	private int soundIds;

	private Vibrator vibrator;
	private boolean flg_vibrator;

	private ImageView[] mMapKeys;
	/**
	 * mMapIDs, mMapIconIDs, mCoin1IDs and mCoin10IDs are parallel arrays indexed by map, so slot i
	 * of each names the same map; their length must match MAP_MAX.
	 */
	private int[] mMapIDs = { R.id.area_1_key, R.id.area_2_key, R.id.area_3_key };

	private int[] total_coins;

	private ImageButton[] mMapIcons;
	private int[] mMapIconIDs = { R.id.area_1, R.id.area_2, R.id.area_3 };

	private int[] mCoin1IDs = { R.id.area_1_num_1, R.id.area_2_num_1,
									R.id.area_3_num_1 };
	private int[] mCoin10IDs = { R.id.area_1_num_10, R.id.area_2_num_10,
										R.id.area_3_num_10 };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One stream is enough for the single start sound; soundIds is the load handle the icon
		// listeners pass to play.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIds = soundPool.load(this, R.raw.start2, 1);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		SharedPreferences prefs = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Defaults to true, so vibration stays on until the user turns it off.
		flg_vibrator = prefs.getBoolean("vibflg", true);

		setContentView(R.layout.map);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/* (non Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		//map_kind1
		SharedPreferences map_pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		for(int i=0;i<5;i++) {
			map_state[i] = map_pref.getInt("Map"+String.valueOf(i), -1);
		}
		// Map 0 is forced open and written back, so even with no saved keys there is one playable
		// map.
		map_state[0] = 0;
		SharedPreferences.Editor editor = map_pref.edit();
		for(int i=0;i<5;i++) {
			editor.putInt("Map"+String.valueOf(i), map_state[i]);
		}
		// The write happens before the coin checks below, so coin-based unlocks are not saved here
		// and are worked out again on each onStart.
		editor.commit();

		//Map_Total_Coins
		total_coins = new int[MAP_MAX];
		//stage_state
		int[][] stage_state1 = new int[5][2];
		int[][] stage_state2 = new int[5][2];
		int[][] stage_state3 = new int[5][2];
		SharedPreferences stage_pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Keys are "Stage" + map (1-3) + stage row (0-4) + slot (0-1), e.g. Stage141 for map 1's
		// last row, second slot; -1 marks a slot with no saved value and is left out of the sum.
		for(int i=0;i<5;i++) {
			for(int j=0;j<2;j++) {
				stage_state1[i][j] = stage_pref.getInt("Stage1"+String.valueOf(i)+String.valueOf(j), -1);
				stage_state2[i][j] = stage_pref.getInt("Stage2"+String.valueOf(i)+String.valueOf(j), -1);
				stage_state3[i][j] = stage_pref.getInt("Stage3"+String.valueOf(i)+String.valueOf(j), -1);
				if(stage_state1[i][j] >= 0) {
					total_coins[0] += stage_state1[i][j];
				}
				if(stage_state2[i][j] >= 0) {
					total_coins[1] += stage_state2[i][j];
				}
				if(stage_state3[i][j] >= 0) {
					total_coins[2] += stage_state3[i][j];
				}
			}
		}
		// A map opens the next one once its total reaches 5 and its last row's second slot is
		// saved, e.g. Stage1 slots summing to 6 with Stage141 present set map_state[1] to 0.
		if(total_coins[0] >= 5) {
			if(stage_state1[4][1] != -1) {
				map_state[1] = 0;
			}
		}
		if(total_coins[1] >= 5) {
			if(stage_state2[4][1] != -1) {
				map_state[2] = 0;
			}
		}
		if(total_coins[2] >= 5) {
			if(stage_state3[4][1] != -1) {
				map_state[3] = 0;
			}
		}

		mMapKeys = new ImageView[MAP_MAX];
		for(int i=0;i<MAP_MAX;i++) {
			mMapKeys[i] = new ImageButton(this);
			mMapKeys[i] = (ImageView) findViewById(mMapIDs[i]);
		}
		// Open maps hide their lock image; locked maps keep the lock the layout shows.
		for(int i=0;i<MAP_MAX;i++) {
			if(map_state[i] == 0) {
				mMapKeys[i].setVisibility(View.INVISIBLE);
			}
		}

		ImageView num_1 = new ImageView(this);
		ImageView num_10 = new ImageView(this);
		for(int i=0;i<MAP_MAX;i++) {
			num_1 = (ImageView)findViewById(mCoin1IDs[i]);
			num_10 = (ImageView)findViewById(mCoin10IDs[i]);
			ImageView work;
			// num is the decimal digit count; digits come off lowest first, the first going to the
			// ones view and later ones to the tens view. For 37: j=0 shows 7 on num_1, tmp_coin
			// becomes 3, then j=1 shows 3 on num_10. A total of 0 has one digit, so only the ones
			// view is set.
			int num = Integer.toString(total_coins[i]).length();
			int tmp_coin = total_coins[i];
			for (int j = 0; j < num; j++) {
				if (j == 0) {
					work = num_1;
				}else {
					work = num_10;
				}
				switch(tmp_coin%10) {
				case 0:
					work.setBackgroundResource(R.drawable.num_0);
					break;
				case 1:
					work.setBackgroundResource(R.drawable.num_1);
					break;
				case 2:
					work.setBackgroundResource(R.drawable.num_2);
					break;
				case 3:
					work.setBackgroundResource(R.drawable.num_3);
					break;
				case 4:
					work.setBackgroundResource(R.drawable.num_4);
					break;
				case 5:
					work.setBackgroundResource(R.drawable.num_5);
					break;
				case 6:
					work.setBackgroundResource(R.drawable.num_6);
					break;
				case 7:
					work.setBackgroundResource(R.drawable.num_7);
					break;
				case 8:
					work.setBackgroundResource(R.drawable.num_8);
					break;
				case 9:
					work.setBackgroundResource(R.drawable.num_9);
					break;
				}
				work.setVisibility(View.VISIBLE);
				tmp_coin/=10;

			}
		}


		mMapIcons = new ImageButton[MAP_MAX];
		for(int i=0;i<MAP_MAX;i++) {
			mMapIcons[i] = new ImageButton(this);
			mMapIcons[i] = (ImageButton) findViewById(mMapIconIDs[i]);

			// Only open maps get a listener, so tapping a locked icon does nothing.
			if(map_state[i] == 0) {
				mMapIcons[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						soundPool.play(soundIds, 0.99f, 0.99f, 1, 0, 1.0f);
						int map_no;
						// The tapped view's id picks the 1-based map number sent to StageSelect;
						// an unknown id falls back to map 1.
						switch(v.getId()) {
						case R.id.area_1:
							map_no = 1;
							break;
						case R.id.area_2:
							map_no = 2;
							break;
						case R.id.area_3:
							map_no = 3;
							break;
						default:
							map_no = 1;
							break;
						}
						try {
							Intent intent = new Intent(getApplicationContext(), StageSelect.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("MapNo", map_no);
							intent.putExtra("NextMap", 0);
							intent.putExtra("StageNo", 0);
							intent.putExtra("CoinNo", 0);
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
						}
						// finish runs even when starting StageSelect failed, so this screen closes
						// either way.
						finish();
					}
				});
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mStageLogo = (LinearLayout)findViewById(R.id.stage_select_logo);
		mAdLogo =  findViewById(R.id.ad_logo);
	}

	/**
	 * Clears the background drawable of the given view, then of every descendant, depth first
	 * through ViewGroup children.
	 */
	public static final void cleanupView(View view) {
        if(view instanceof  FrameLayout) {
            FrameLayout ib = (FrameLayout) view;
            ib.setBackgroundDrawable(null);
        }
        else if(view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            iv.setBackgroundDrawable(null);
        }
        else if(view instanceof  LinearLayout) {
            LinearLayout iv = (LinearLayout) view;
            iv.setBackgroundDrawable(null);
        }
        else if(view instanceof  ScrollView) {
            ScrollView iv = (ScrollView) view;
            iv.setBackgroundDrawable(null);
        }
        else if(view instanceof  ImageButton) {
            ImageButton iv = (ImageButton) view;
            iv.setBackgroundDrawable(null);
        }
        view.setBackgroundDrawable(null);
        if(view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            int size = vg.getChildCount();
            for(int i=0;i<size;i++) {
                cleanupView(vg.getChildAt(i));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SoundPool is released here, so it must not be played after destruction.
        soundPool.release();

        cleanupView(findViewById(R.id.ab_back));
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back opens Title, finishes this activity and returns true to consume the key; other keys
		// go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent intent = new Intent(getApplicationContext(), Title.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			}
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its request or result code, closes this screen.
		finish();
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches the activity without acting on it.
		return true;
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // The flag is reread each time the menu opens so the title follows the stored value; the
        // title names the action, showing Off while vibration is on.
        SharedPreferences prefs = getSharedPreferences("prefkey", MODE_PRIVATE);
        flg_vibrator = prefs.getBoolean("vibflg", true);
        if (flg_vibrator) {
            menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
        } else {
            menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = super.onMenuItemSelected(featureId, item);

        if (item.getItemId() == R.id.menu_vib_switch) {
            // Flips the flag, commits it at once so later reads see it, and vibrates 100 ms as
            // feedback only when turning vibration on.
            flg_vibrator = (flg_vibrator) ? false : true;
            SharedPreferences prefs = getSharedPreferences("prefkey", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("vibflg", flg_vibrator);
            editor.commit();
            if (flg_vibrator) vibrator.vibrate(100);

        } else if (item.getItemId() == R.id.menu_apk) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SAMPLE-STUDIO"));
            startActivity(it);

        } else if (item.getItemId() == R.id.menu_hp) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-studio.example/games/"));
            startActivity(it);

        } else if (item.getItemId() == R.id.menu_end) {
            // The end item closes this screen; the superclass result is still what is returned.
            finish();
        }
        return result;
    }
}
