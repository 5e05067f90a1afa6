/*
 * Runs a vertical jumping game inside one custom Android View. The AttributeSet constructor
 * decodes bitmaps, loads sounds into a SoundPool, wires the object lists into m_TaskList and
 * starts a RedrawHandler. The first onDraw then computes the scale ratios and creates the
 * character, wipe effect and stage banners. Each later frame calls Main to draw and update every
 * object, then acts on m_eState: WIPEIN draws the wipe, MAPINIT builds a fixed stage from CMap,
 * MAPINIT2 builds a random endless map, MAIN checks scrolling, and WIPEOUT stops the handler and
 * notifies the listener once. moveLift shifts every object by the background scroll and stores
 * that delta in MoveStage, which Main applies to the goal rects and the endless marker.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MoguraView extends View {

	// ゲーム画面の横幅
	final int DISP_WIDTH = 480;
	// ゲーム画面の縦幅
	final int DISP_HEIGHT = 800;
	// ミスを判定するＹ座標
	final int MISS_POS_Y = 600;

	// デバッグ用文字サイズ
	final int DEBUG_CHAR_SIZE = 15;

	// 各素材データ
	final int BMP_REPLAY = 0;
	/**
	 * Each BMP_ value is an index into m_Tex, which the constructor fills from nTexID by position,
	 * so the drawable at position N in nTexID must be the image for the constant whose value is N.
	 */
	final int BMP_LIFT1 = 1;
	final int BMP_LIFT2 = 2;
	final int BMP_LIFT3 = 3;
	final int BMP_LIFT4 = 4;
	final int BMP_LIFT5 = 5;
	final int BMP_LIFT6 = 6;
	final int BMP_LIFT7 = 7;
	final int BMP_COIN = 8;
	final int BMP_ROKET1 = 9;
	final int BMP_ROKET2 = 10;
	final int BMP_ROKET3 = 11;
	final int BMP_ROKET4 = 12;
	final int BMP_JIKI_HIT = 13;
	final int BMP_ENEMY1 = 14;
	final int BMP_HOLD = 15;
	final int BMP_JUMPEFFECT1 = 16;
	final int BMP_JUMPEFFECT2 = 17;
	final int BMP_JUMPEFFECT3 = 18;
	final int BMP_LIFT_START = 19;
	final int BMP_STAGE1 = 20;
	final int BMP_STAGE_GOAL1 = 21;
	final int BMP_STAGE_GOAL2 = 22;
	final int BMP_STAGE_GOAL3 = 23;
	final int BMP_LIFT_GOAL = 24;
	final int BMP_FLY1_1 = 25;
	final int BMP_FLY1_2 = 26;
	final int BMP_FLY2_1 = 27;
	final int BMP_FLY2_2 = 28;
	final int BMP_FLY3_1 = 29;
	final int BMP_FLY3_2 = 30;
	final int BMP_NUM0 = 31;
	final int BMP_NUM1 = 32;
	final int BMP_NUM2 = 33;
	final int BMP_NUM3 = 34;
	final int BMP_NUM4 = 35;
	final int BMP_NUM5 = 36;
	final int BMP_NUM6 = 37;
	final int BMP_NUM7 = 38;
	final int BMP_NUM8 = 39;
	final int BMP_NUM9 = 40;
	final int BMP_ITEM1 = 41;
	final int BMP_ITEM2 = 42;
	final int BMP_ROCKET_JUMP1 = 43;
	final int BMP_ROCKET_JUMP2 = 44;
	final int BMP_ROCKET_JUMP3 = 45;
	final int BMP_ROCKET_JUMP4 = 46;
	final int BMP_ROCKET_JUMP5 = 47;
	final int BMP_ROCKET_JUMP6 = 48;
	final int BMP_ROCKET_TURN1 = 49;
	final int BMP_ROCKET_TURN2 = 50;
	final int BMP_ROCKET_TURN3 = 51;
	final int BMP_ROCKET_TURN4 = 52;
	final int BMP_ROCKET_TURN5 = 53;
	final int BMP_ROCKET_TURN6 = 54;
	final int BMP_ROCKET_GOAL1 = 55;
	final int BMP_ROCKET_GOAL2 = 56;
	final int BMP_ROCKET_GOAL3 = 57;
	final int BMP_ROCKET_GOAL4 = 58;
	final int BMP_ROCKET_GOAL5 = 59;
	final int BMP_ROCKET_GOAL6 = 60;
	final int BMP_ROCKET_GOAL7 = 61;
	final int BMP_ROCKET_GOAL8 = 62;
	final int BMP_COIN2 = 63;
	final int BMP_COIN3 = 64;
	final int BMP_COIN4 =65;
	final int BMP_FLY1_3 = 66;
	final int BMP_FLY1_4 = 67;
	final int BMP_FLY2_3 = 68;
	final int BMP_FLY2_4 = 69;
	final int BMP_SIDE1 = 70;
	final int BMP_SIDE2 = 71;
	final int BMP_ROCKET_FRONT1 = 72;
	final int BMP_ROCKET_FRONT2 = 73;
	final int BMP_ROCKET_FRONT3 = 74;
	final int BMP_ROCKET_FRONT4 = 75;
	final int BMP_ROCKET_FRONT5 = 76;
	final int BMP_ROCKET_FRONT6 = 77;
	final int BMP_FLY3_3 = 78;
	final int BMP_FLY3_4 = 79;
	final int BMP_SIDE3 = 80;
	/**
	 * BMP_MAX sizes m_Tex, and the decode loop runs to m_Tex.length, so nTexID needs exactly this
	 * many entries (81) in the same order as the constants.
	 */
	final int BMP_MAX = 81;

	/**
	 * Indices into m_nSnd, which holds SoundPool sample ids loaded from nSoundID in this order;
	 * SND_MAX is both the array size and the load loop bound.
	 */
	final int SND_JUMP = 0;
	final int SND_ENEMY = 1;
	final int SND_GATE = 2;
	final int SND_GOAL = 3;
	final int SND_COIN = 4;
	final int SND_FALL = 5;
	final int SND_SAIGO = 6;
	final int SND_TIME = 7;
	final int SND_MAX = 8;

	/**
	 * Indices into m_TaskList; FallExec and CheckAdvent walk every list up to TASK_MAX and cast
	 * each element to CTask or CFall.
	 */
	final int TASK_LIFT1 = 0;
	final int TASK_LIFT2 = 1;
	final int TASK_LIFT3 = 2;
	final int TASK_CLEARLIFT = 3;
	final int TASK_COIN = 4;
	final int TASK_MAX = 5;

	// ゲーム画面の幅
	public Rect game_rect;
	/**
	 * Base resolution that the scale ratios re_size_width and re_size_height are measured against.
	 */
	private int DEF_WIDTH = 480;
	private int DEF_HEIGHT = 800;

	/**
	 * Set on the first onDraw to the view bottom minus 50 scaled pixels.
	 */
	public int ground_y;

	private MediaPlayer m_MdaPlayer;
	private CDispEffect m_Wipe;
	// リサイズ用
	public float re_size_width;
	public float re_size_height;

	public Resources r;

	// 初期化フラグ
	private boolean init_flg = false;

	// 使用キャラクタ画像番号
	public int char_no = 0;
	/**
	 * Created on the first onDraw, not in the constructor, so Main, FallExec and destroyBITMAP
	 * need at least one frame drawn first.
	 */
	private CChar m_Char;
	public float m_HoldRot =0;
	/**
	 * Frame counter for enemy spawning: an enemy appears once m_nWaitCnt passes m_nMaxCnt, which
	 * starts between 300 and 499 frames.
	 */
	public int m_nWaitCnt = 0;
	public int m_nMaxCnt = (int)(Math.random() * 200) + 300;
	public boolean m_GoalFlg = false;
	/**
	 * Last scroll delta taken from the background by moveLift; Main adds it to the goal rects and
	 * to endless_lift on every frame.
	 */
	public float MoveStage =0;
	final int GOAL_TOSS_HEIGHT = 4;

	// ステージ番号
	public int stage_no;
	// マップ番号
	public int map_no;
	// リプレイ回数
	public int replay;
	// エンドレス
	public boolean endless;
	/**
	 * Screen y of the -2 marker row at the top of the newest endless map block.
	 */
	private int endless_lift;
	// スクロールフラグ
	boolean scroll =true;
	// ビブレーションフラグ
	private boolean mVibFlg;


	/**
	 * Set when the goal is reached; calctime then stops updating time, so the countdown freezes at
	 * its last value.
	 */
	private boolean stopTimerFlg= false;
	private Vibrator m_Vib;
	private eGAME_STATE m_eState;
	private int m_nDispX;
	private int m_nDispY;
	/**
	 * 1 while a finger is down, so only the first ACTION_DOWN after an ACTION_UP reaches the
	 * character.
	 */
	private int m_nTouchFlg;
	/**
	 * Ensures the WIPEOUT teardown (replay decrement, handler stop, listener call) runs only once.
	 */
	private boolean m_bHandler;
	private boolean m_DeadFlg;
	private OnSettingListener onSettingListener;

	/**
	 * alpha fades the timer text and alpha2 the countdown images, each by 10 per frame after a
	 * death or goal, clamped at 0.
	 */
	int alpha;
	public int coin_no;
	int alpha2;

	/**
	 * Advances 0.2 per frame and wraps to 0 past 180, about 900 frames per cycle.
	 */
	private double m_dwRot = 0;
	private double m_dwAddRot = 0.2f;
	/**
	 * Stage time limit in seconds; calctime subtracts whole elapsed seconds from it.
	 */
	private int stagetime;

	// タイマー
	long starttime=System.currentTimeMillis();
	long nowtime;
	long time;

	/**
	 * Raw array of lists; five of its slots are the same list objects as m_Lift1, m_Lift2,
	 * m_Lift3, m_ClearLift and m_Coin, so removals in FallExec change those fields too. Items and
	 * enemies are not in it.
	 */
	private ArrayList[] m_TaskList;
	private ArrayList<CLift1> m_Lift1;
	private ArrayList<CLift2> m_Lift2;
	private ArrayList<CLift3> m_Lift3;
	private ArrayList<CItem1> m_Item1;
	private ArrayList<CItem2> m_Item2;
	private ArrayList<CClearLift> m_ClearLift;
	private ArrayList<CCoin> m_Coin;
	private ArrayList<CEnemy> m_Enemy;

	private CBackGround m_Bg;
	private CScore m_Score;
	private CLiftBase m_LiftBase;
	private Bitmap[] m_Tex;
	private Bitmap bmp_coin_icon0;
	private Bitmap bmp_coin_icon1;
	private Bitmap bmp_coin_icon2;
	private Bitmap bmp_coin_icon3;
	private Bitmap bmp_coin_icon4;
	private Bitmap bmp_coin_icon5;
	private Bitmap bmp_coin_icon6;
	private Bitmap bmp_coin_icon7;
	private Bitmap bmp_coin_icon8;
	private Bitmap bmp_coin_icon9;
	private Bitmap bmp_coin_icon10;
	/**
	 * The src rect comes from coin_0's size and is reused for every coin icon, so each icon is
	 * drawn with those bounds.
	 */
	private Rect coin_icon_src;
	private Rect coin_icon_dst;
	private Bitmap bmp_hold;
	private Rect hold_src;
	private Rect hold_dst;
	private Bitmap bmp_time5;
	private Bitmap bmp_time4;
	private Bitmap bmp_time3;
	private Bitmap bmp_time2;
	private Bitmap bmp_time1;
	private Bitmap bmp_timeOver;
	private Bitmap bmp_lift;
	private boolean m_bVibFlg;
	/**
	 * SoundPool sample ids returned by load, indexed by the SND_ constants.
	 */
	private int[] m_nSnd;
	private Bitmap bmp_stetas;
	private Rect stetas_src;
	private Rect stetas_dst;
	private Bitmap bmp_replay;
	private Rect replay_src;
	private Rect replay_dst;
	private Bitmap bmp_stage;
	private Rect stage_src;
	private Rect stage_dst;
	private Bitmap bmp_stage_goal;
	private Rect stage_goal_src;
	private Rect stage_goal_dst;
	/**
	 * Second goal banner rect, placed nine lift widths in from the left and scrolled with the
	 * first.
	 */
	private Rect stage_goal_dst2;
	private Bitmap bmp_lift_goal;
	private Rect lift_goal_src;
	private Rect lift_goal_dst;
	private Bitmap bmp_kami;
	private Rect kami_src;
	private Rect kami_dst;

	// ゲーム本体を操作するスレッド
	RedrawHandler handler;


	/**
	 * Only sets focus; lists, bitmaps and sounds stay unset, so the game is usable only through
	 * the AttributeSet constructor that layout inflation calls.
	 */
	public MoguraView(Context c) {
		super(c);
		setFocusable(true);
	}

	/**
	 * Builds every list, array, bitmap and sound up front and starts the redraw handler. Sizes
	 * that depend on the view are left for the first onDraw.
	 */
	public MoguraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Vib = (Vibrator) this.getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		m_eState = eGAME_STATE.WIPEIN;
		m_nDispX = DISP_WIDTH;
		m_nDispY = DISP_HEIGHT;
		m_nTouchFlg = 0;
		m_bHandler = false;
		m_DeadFlg = false;
		coin_no = 0;

		// リソース
		Resources r = context.getResources();

		// リスト
		m_Lift1 = new ArrayList<CLift1>();
		m_Lift2 = new ArrayList<CLift2>();
		m_Lift3 = new ArrayList<CLift3>();
		m_Item1 = new ArrayList<CItem1>();
		m_Item2 = new ArrayList<CItem2>();
		m_ClearLift = new ArrayList<CClearLift>();
		m_Coin = new ArrayList<CCoin>();
		m_Enemy = new ArrayList<CEnemy>();

		m_Tex = new Bitmap[BMP_MAX];
		m_nSnd = new int[SND_MAX];
		// Source of the fixed stage maps and of Map00, the template for endless maps.
		m_Map = new CMap();
		
		// Holds up to 100 row references. System.arraycopy copies the row arrays by reference, so
		// Map's rows are the CMap rows themselves, and writing Map[j][i] changes that CMap array.
		Map = new int[100][];
		alpha = 255;
		alpha2 = 255;

		// Registers the lists that FallExec runs and prunes each frame.
		m_TaskList = new ArrayList[TASK_MAX];
		m_TaskList[TASK_LIFT1] = m_Lift1;
		m_TaskList[TASK_LIFT2] = m_Lift2;
		m_TaskList[TASK_LIFT3] = m_Lift3;
		m_TaskList[TASK_CLEARLIFT] = m_ClearLift;
		m_TaskList[TASK_COIN] = m_Coin;


		// One flag per countdown second from 1 to 5, so each warning sound plays once.
		timeupFlg = new boolean[5];
		// The handler starts before the bitmaps below are decoded and before the first onDraw.
		handler = new RedrawHandler(this, 30);
		handler.start();

		// 必要機能の初期化
		// テクスチャ

		int[] nTexID = { R.drawable.replay, R.drawable.lift1, R.drawable.lift2,
			R.drawable.lift3, R.drawable.lift4, R.drawable.lift5,
			R.drawable.lift6, R.drawable.lift7, R.drawable.coin,
			R.drawable.rocket4, R.drawable.rocket42, R.drawable.rocket43,
			R.drawable.rocket44, R.drawable.jiki_hit, R.drawable.enemy1,
			R.drawable.hold, R.drawable.jumpeffect1, R.drawable.jumpeffect2,
			R.drawable.jumpeffect3, R.drawable.liftstart, R.drawable.stage1,
			R.drawable.stage_goal1, R.drawable.stage_goal2,
			R.drawable.stage_goal3, R.drawable.lift_goal, R.drawable.fly1_1,
			R.drawable.fly1_2, R.drawable.fly2_1, R.drawable.fly2_2,
			R.drawable.fly3_1, R.drawable.fly3_2, R.drawable.num_0,
			R.drawable.num_1, R.drawable.num_2, R.drawable.num_3,
			R.drawable.num_4, R.drawable.num_5, R.drawable.num_6,
			R.drawable.num_7, R.drawable.num_8, R.drawable.num_9,
			R.drawable.item1, R.drawable.item2,
			R.drawable.rocketjump1, R.drawable.rocketjump2,
			R.drawable.rocketjump3, R.drawable.rocketjump4,
			R.drawable.rocketjump5, R.drawable.rocketjump6,
			R.drawable.rocketurn1, R.drawable.rocketurn2,
			R.drawable.rocketurn3, R.drawable.rocketurn4,
			R.drawable.rocketurn5, R.drawable.rocketurn6,
			R.drawable.rocketgoal1, R.drawable.rocketgoal2,
			R.drawable.rocketgoal3, R.drawable.rocketgoal4,
			R.drawable.rocketgoal5, R.drawable.rocketgoal6,
			R.drawable.rocketgoal7, R.drawable.rocketgoal8,
			R.drawable.coin02, R.drawable.coin03, R.drawable.coin04,
			R.drawable.fly1_3, R.drawable.fly1_4,
			R.drawable.fly2_3, R.drawable.fly2_4,R.drawable.side1,R.drawable.side2,
			R.drawable.rocketfront1, R.drawable.rocketfront2, R.drawable.rocketfront3,
			R.drawable.rocketfront4, R.drawable.rocketfront5, R.drawable.rocketfront6,
			R.drawable.fly3_3,R.drawable.fly3_4,R.drawable.side3};
			// m_Tex[i] is decoded from nTexID[i], so an index mismatch shows the wrong image
			// rather than failing.
			for (int i = 0; i < m_Tex.length; i++) {
				m_Tex[i] = BitmapFactory.decodeResource(r, nTexID[i]);
				
			}
			// Its height, scaled, sets how far game_rect starts below the view top.
			ad_line = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ad_back);

			int[] nSoundID = { R.raw.jump, R.raw.enemy, R.raw.gate, R.raw.goal,
					R.raw.coin, R.raw.fall, R.raw.saigo, R.raw.time };

			// Up to 8 streams play at once on the music stream; the last argument is the
			// sample-rate conversion quality.
			m_SndPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

			for (int i = 0; i < SND_MAX; i++) {
				m_nSnd[i] = m_SndPool.load(context, nSoundID[i], 1);

			}

			// 背景
			m_Bg = new CBackGround(this);
			m_Score = new CScore(this);
			// Shared lift helper placed at the origin with the first lift image.
			m_LiftBase = new CLiftBase(this, 0, 0, BMP_LIFT1);

			// コインアイコンのバッファイメージ取得
			bmp_coin_icon0 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_0);
			bmp_coin_icon1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_1);
			bmp_coin_icon2 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_2);
			bmp_coin_icon3 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_3);
			bmp_coin_icon4 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_4);
			bmp_coin_icon5 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_5);
			bmp_coin_icon6 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_6);
			bmp_coin_icon7 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_7);
			bmp_coin_icon8 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_8);
			bmp_coin_icon9 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_9);
			bmp_coin_icon10 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coin_10);
			coin_icon_src = new Rect(0, 0, bmp_coin_icon0.getWidth(),
					bmp_coin_icon0.getHeight());

			// ホルダーのバッファイメージを取得
			bmp_hold = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.hold);
			hold_src = new Rect(0, 0, bmp_hold.getWidth(), bmp_hold.getHeight());

			// 時間
			bmp_time5 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.time5);
			bmp_time4 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.time4);
			bmp_time3 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.time3);
			bmp_time2 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.time2);
			bmp_time1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.time1);
			bmp_timeOver = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.timeover);
			// 昇降機
			bmp_lift = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lift1);

			// Private preference file; the vibration flag defaults to true when no value is
			// stored.
			SharedPreferences pref = context.getSharedPreferences("prefkey",
					Context.MODE_PRIVATE);
			// ビブレーションフラグ
			m_bVibFlg = pref.getBoolean("vibflg", true);

			// ステータス
			bmp_stetas = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.stetas);
			// The status bar is drawn at the view origin at its natural size, without scaling.
			stetas_src = new Rect(0, 0, bmp_stetas.getWidth(), bmp_stetas
					.getHeight());
			stetas_dst = new Rect(0, 0, bmp_stetas.getWidth(), bmp_stetas
					.getHeight());
			// リプレイアイコン
			bmp_replay = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.replay);
			replay_src = new Rect(0, 0, bmp_replay.getWidth(), bmp_replay
					.getHeight());
			// ステージゴールのリフト
			bmp_stage_goal = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.stage_goal1);
			// Zero rects until a map cell 98 replaces them. Endless maps contain no 98, so there
			// the goal rects stay empty.
			stage_goal_dst = new Rect(0, 0, 0, 0);
			stage_goal_dst2 = new Rect(0, 0, 0, 0);
			// ゴールのリフト
			bmp_lift_goal = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lift_goal);
			lift_goal_src = new Rect(0, 0, bmp_lift_goal.getWidth(), bmp_lift_goal
					.getHeight());
			lift_goal_dst = new Rect(0, 0, 0, 0);

			// カットイン 
			bmp_kami = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.kami);
			kami_src = new Rect(0, 0, bmp_kami.getWidth(), bmp_kami
					.getHeight());
			kami_dst = new Rect(0, 0, 0, 0);
			// Enemy vibration starts on whatever the stored preference says; only setVibFlg
			// changes it.
			mVibFlg=true;


		}

	public MoguraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// ビューのサイズを参照して表示領域も変更
		m_nDispX = w - 60;
		m_nDispY = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {

			// Runs on the first frame only, since it needs the laid-out view bounds and the values
			// set before drawing.
			if (!init_flg) {
				// 画面サイズ取得
				Rect view_size = new Rect(this.getLeft(), this.getTop(), this
						.getRight(), this.getBottom());

				// re_size_width is still 0 here, so any positive right edge takes the else branch:
				// a 720 px wide view gives 720 / 480 = 1.5, and a 1280 px bottom gives 1.6.
				if (re_size_width >= view_size.right) {
					re_size_width = (float) DEF_WIDTH / view_size.right;

				} else {
					re_size_width = (float) view_size.right / DEF_WIDTH;

				}
				if (re_size_height >= view_size.bottom) {
					re_size_height = (float) DEF_HEIGHT / view_size.bottom;

				} else {
					re_size_height = (float) view_size.bottom / DEF_HEIGHT;

				}

				// ゲーム画面
				game_rect = new Rect(this.getLeft(), this.getTop()
						+ (int) (ad_line.getHeight() * re_size_height), this
						.getRight(), this.getBottom());
				m_Bg.setSrcToResource();
				m_Bg.setDst(game_rect);

				// 機能のサイズ変更
				ground_y = (int) (this.getBottom() - 50.0f
						* re_size_height);
				// Uses char_no, so it must be set before the first draw.
				m_Char = new CChar(this, this.getContext(), char_no);
				m_Wipe = new CDispEffect(this, CDispEffect.DE_TYPE_WIPE);

				// ホルダーの場所を取得
				holder();

				// Centres the coin counter on the scaled width, then shifts it 25 px right. At
				// width ratio 1.5 with a 100 px icon: left = 360 - 50 + 25 = 335 and right = 435.
				// The top is one eighth of the icon height.
				coin_icon_dst = new Rect(
						(int) (re_size_width * DEF_WIDTH / 2.0f)
						- bmp_coin_icon0.getWidth() / 2 + 25,
						bmp_coin_icon0.getHeight() / 8,
						(int) (re_size_width * DEF_WIDTH / 2.0f
								- bmp_coin_icon0.getWidth() / 2 + 25 + bmp_coin_icon0
								.getWidth()),
								bmp_coin_icon0.getHeight() / 8
								+ bmp_coin_icon0.getHeight());


				// The cut-in starts above the top edge and slides down 15 px per frame once the
				// goal flag is set. Both edges follow the scaled centre: for a height ratio of 1.6
				// the top is -160.
				kami_dst = new Rect(
						
						(int) (re_size_width * DISP_WIDTH / 2.0f
								- bmp_kami.getWidth() / 2),
								(int) (re_size_height * -100),
								(int) (re_size_width * DISP_WIDTH / 2.0f - bmp_kami.getWidth() / 2 + bmp_kami
								.getWidth()),
								(int) (re_size_height * -100) + bmp_kami.getHeight());



				// ステージ数字
				if(map_no == 1){
					bmp_stage_goal = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage_goal1);
				}
				if(map_no == 2){
					bmp_stage_goal = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage_goal2);
				}
				if(map_no == 3){
					bmp_stage_goal = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage_goal3);
				}
				// no is the stage number within its map: stage 14 of map 2 gives 4. It must fall
				// in 1 to 10, otherwise bmp_stage is still null when its width is read below.
				int no = 0;
				if(map_no == 1){
					no = stage_no;
				}
				if(map_no == 2){
					no = stage_no - 10;
				}
				if(map_no == 3){
					no = stage_no - 20;
				}

				switch(no){
				case 1:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage1);
					break;
				case 2:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage2);
					break;
				case 3:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage3);
					break;
				case 4:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage4);
					break;
				case 5:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage5);
					break;
				case 6:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage6);
					break;
				case 7:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage7);
					break;
				case 8:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage8);
					break;
				case 9:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage9);
					break;
				case 10:
					bmp_stage = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.stage10);
					break;
				}
				
				stage_src = new Rect(0, 0, bmp_stage.getWidth(), bmp_stage.getHeight());
				// Offsets the stage label by a quarter of its width and a fifth of its height from
				// the view origin.
				stage_dst = new Rect(bmp_stage.getWidth()/4, bmp_stage.getHeight()/5, bmp_stage.getWidth()/4+bmp_stage.getWidth(), bmp_stage.getHeight()/5+bmp_stage.getHeight());

				init_flg = true;

			}

			// リフトのサイズ
			int LiftW = (int) (35.0f * re_size_width);
			int LiftH = (int) (90.0f * re_size_height);

			// Main runs before the state switch, so the play field is drawn under the wipe effect
			// on every frame.
			Main(canvas);
			switch (m_eState) {
			case WIPEIN:
				m_Wipe.In(canvas);
				break;

			// Stages 1 to 20 use 30 rows, 21 to 25 use 35 and 26 to 30 use 40. For any other
			// stage_no nothing is copied and MAP_HEIGHT keeps its previous value.
			case MAPINIT:
				switch (stage_no){
				case 1:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map1, 0,Map, 0, m_Map.Map1.length);
					break;
				case 2:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map2, 0,Map, 0, m_Map.Map2.length);
					break;
				case 3:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map3, 0,Map, 0, m_Map.Map3.length);
					break;
				case 4:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map4, 0,Map, 0, m_Map.Map4.length);
					break;
				case 5:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map5, 0,Map, 0, m_Map.Map5.length);
					break;
				case 6:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map6, 0,Map, 0, m_Map.Map6.length);
					break;
				case 7:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map7, 0,Map, 0, m_Map.Map7.length);
					break;
				case 8:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map8, 0,Map, 0, m_Map.Map8.length);
					break;
				case 9:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map9, 0,Map, 0, m_Map.Map9.length);
					break;
				case 10:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map10, 0,Map, 0, m_Map.Map10.length);
					break;
				case 11:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map11, 0,Map, 0, m_Map.Map11.length);
					break;
				case 12:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map12, 0,Map, 0, m_Map.Map12.length);
					break;
				case 13:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map13, 0,Map, 0, m_Map.Map13.length);
					break;
				case 14:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map14, 0,Map, 0, m_Map.Map14.length);
					break;
				case 15:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map15, 0,Map, 0, m_Map.Map15.length);
					break;
				case 16:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map16, 0,Map, 0, m_Map.Map16.length);
					break;
				case 17:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map17, 0,Map, 0, m_Map.Map17.length);
					break;
				case 18:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map18, 0,Map, 0, m_Map.Map18.length);
					break;
				case 19:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map19, 0,Map, 0, m_Map.Map19.length);
					break;
				case 20:
					MAP_HEIGHT = 30;
					System.arraycopy(m_Map.Map20, 0,Map, 0, m_Map.Map20.length);
					break;
				case 21:
					MAP_HEIGHT = 35;
					System.arraycopy(m_Map.Map21, 0,Map, 0, m_Map.Map21.length);
					break;
				case 22:
					MAP_HEIGHT = 35;
					System.arraycopy(m_Map.Map22, 0,Map, 0, m_Map.Map22.length);
					break;
				case 23:
					MAP_HEIGHT = 35;
					System.arraycopy(m_Map.Map23, 0,Map, 0, m_Map.Map23.length);
					break;
				case 24:
					MAP_HEIGHT = 35;
					System.arraycopy(m_Map.Map24, 0,Map, 0, m_Map.Map24.length);
					break;
				case 25:
					MAP_HEIGHT = 35;
					System.arraycopy(m_Map.Map25, 0,Map, 0, m_Map.Map25.length);
					break;
				case 26:
					MAP_HEIGHT = 40;
					System.arraycopy(m_Map.Map26, 0,Map, 0, m_Map.Map26.length);
					break;
				case 27:
					MAP_HEIGHT = 40;
					System.arraycopy(m_Map.Map27, 0,Map, 0, m_Map.Map27.length);
					break;
				case 28:
					MAP_HEIGHT = 40;
					System.arraycopy(m_Map.Map28, 0,Map, 0, m_Map.Map28.length);
					break;
				case 29:
					MAP_HEIGHT = 40;
					System.arraycopy(m_Map.Map29, 0,Map, 0, m_Map.Map29.length);
					break;
				case 30:
					MAP_HEIGHT = 40;
					System.arraycopy(m_Map.Map30, 0,Map, 0, m_Map.Map30.length);
					break;

				}
				// Places the map so its last row lands near the screen bottom. At ratio 1.6 with
				// 30 rows, MapY = (int)(1280 - 4305.6) = -3025, and row 29 sits at -3025 + 29 *
				// 144 = 1151.
				MAP_WIDTH = 12;
				MapY = (int) (DISP_HEIGHT * re_size_height);
				MapY-= MAP_HEIGHT * 89.7* re_size_height;

				// Map is indexed [row][column]. The x offset adds 30 px scaled by the height
				// ratio. Codes: 1 lift, 2 to 5 moving lift (value passed as both type arguments),
				// 6 third lift type, 7 coin, 8 lift with the seventh image, -1 start lift, 98 goal
				// clear lift, 99 clear lift.
				for (int i = 0; i < MAP_WIDTH; i++){
					for (int j = 0;j < MAP_HEIGHT; j++) {

						if(Map[j][i] == 1){
							// リフト作成
							m_Lift1.add(new CLift1(this,
									(int) (i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT1));
						}

						if(Map[j][i] == 2 || Map[j][i] == 3 || Map[j][i] == 4 ||Map[j][i] == 5){
							// リフト作成
							m_Lift2.add(new CLift2(this,
									(int) (i * LiftW + 30.0f * re_size_height),
									MapY + j * LiftH, Map[j][i], Map[j][i]));
						}

						if(Map[j][i] == 6){
							// リフト作成
							m_Lift3.add(new CLift3(this,
									(int) (i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT6));
						}

						// The cell value here is 7, so the last argument is 8.
						if(Map[j][i] == 7){
							// コイン作成
							m_Coin.add(new CCoin(this,
									(int) (i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY,
									((Map[j][i] +1) < 0) ? 0 : (Map[j][i] + 1) ));
						}

						if(Map[j][i] == 99){
							// リフト作成
							m_ClearLift.add(new CClearLift(this,
									(int)(i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT_START));
						}

						if(Map[j][i] == -1){
							// リフト作成
							m_Lift1.add(new CLift1(this,
									(int)(i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT_START));
						}
						if(Map[j][i] == 8){
							// リフト作成
							m_Lift1.add(new CLift1(this,
									(int)(i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT7));
						}
						if(Map[j][i] == 98){
							// リフト作成
							m_ClearLift.add(new CClearLift(this,
									(int)(i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT_START));
							// The goal lift rect starts at the cell's row y, and both banners end
							// at that row's top edge, so they sit just above the goal.
							lift_goal_dst = new Rect( (int)(30.0f * re_size_height), j * LiftH + MapY , (int)(30.0f * re_size_height) + bmp_lift_goal.getWidth(), j * LiftH + MapY + bmp_lift_goal.getHeight());
							stage_goal_dst = new Rect( LiftW/4 , j * LiftH + MapY - bmp_stage_goal.getHeight(),LiftW/4+ bmp_stage_goal.getWidth(),  j * LiftH + MapY);
							stage_goal_dst2 = new Rect( LiftW*9 , j * LiftH + MapY - bmp_stage_goal.getHeight(),LiftW*9+ bmp_stage_goal.getWidth(),  j * LiftH + MapY);

						}


					}
				}
				// Switching to MAIN right away makes the map build once.
				SetState(eGAME_STATE.MAIN);

				break;

			// In an endless map every row but the last gets random cells, the last row gets start
			// lifts in the even columns, and cell [0][0] becomes the -2 marker. Here 7 and 8
			// create items instead of a coin and a lift.
			case MAPINIT2:
				MAP_HEIGHT = 30;
				MAP_WIDTH = 12;
				System.arraycopy(m_Map.Map00, 0,Map, 0, m_Map.Map00.length);
				MapY = (int) (DISP_HEIGHT * re_size_height);
				MapY-= MAP_HEIGHT * 89.7* re_size_height;
				// Clearing is needed because Map's rows are Map00's own arrays and may still hold
				// the values from an earlier endless build.
				for (int i = 0; i < MAP_WIDTH; i++){
					for (int j = 0;j < MAP_HEIGHT; j++) {
						Map[j][i] = 0;
					}
				}
				for (int j = 0;j < MAP_HEIGHT-1; j++) {
					// Columns are 0 to 10, so column 11 stays empty. A drawn 7 becomes 7 or 8 with
					// even odds, since (int)(random * 10) > 4 means 5 to 9, and then one more cell
					// gets a value from 0 to 6.
					int ran1 = (int)(Math.random() * 11);
					Map[j][ran1] = (int)(Math.random()*8);
					if(Map[j][ran1]==7){
						if((int)(Math.random()*10)>4 ){
							Map[j][ran1] = 7;
						}else{
							Map[j][ran1] = 8;
						}
						ran1 = (int)(Math.random() * 11);
						Map[j][ran1] = (int)(Math.random()*7);
					}
					int ran4 = (int)(Math.random() * 11);
					Map[j][ran4] = (int)(Math.random()*7);
				}
				// Set after the random fill, so the marker overwrites whatever landed in that
				// cell.
				Map[0][0] = -2;
				Map[MAP_HEIGHT-1][0] = -1;
				Map[MAP_HEIGHT-1][2] = -1;
				Map[MAP_HEIGHT-1][4] = -1;
				Map[MAP_HEIGHT-1][6] = -1;
				Map[MAP_HEIGHT-1][8] = -1;
				Map[MAP_HEIGHT-1][10] = -1;


				for (int i = 0; i < MAP_WIDTH; i++){
					for (int j = 0;j < MAP_HEIGHT; j++) {

						if(Map[j][i] == 1){
							// リフト作成
							m_Lift1.add(new CLift1(this,
									(int) (i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT1));
						}

						if(Map[j][i] == 2 || Map[j][i] == 3 || Map[j][i] == 4 ||Map[j][i] == 5){
							// リフト作成
							m_Lift2.add(new CLift2(this,
									(int) (i * LiftW + 30.0f * re_size_height),
									MapY + j * LiftH, Map[j][i], Map[j][i]));
						}

						if(Map[j][i] == 6){
							// リフト作成
							m_Lift3.add(new CLift3(this,
									(int) (i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT6));
						}

						if(Map[j][i] == -1){
							// リフト作成
							m_Lift1.add(new CLift1(this,
									(int)(i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_LIFT_START));
						}


						if(Map[j][i] == 7){
							// アイテム作成
							m_Item1.add(new CItem1(this,
									(int)(i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_ITEM1));
						}

						if(Map[j][i] == 8){
							// アイテム作成
							m_Item2.add(new CItem2(this,
									(int)(i * LiftW + 30.0f * re_size_height),
									j * LiftH + MapY, BMP_ITEM2));
						}
						if(Map[j][i] == -2){
							endless_lift = j * LiftH + MapY;
						}

					}
				}

				SetState(eGAME_STATE.MAIN);
				break;

				// メイン
			case MAIN:

				// At ratio 1.6, scrolling stops once the goal lift top passes 400 px. Endless play
				// never stops scrolling.
				if(lift_goal_dst.top > re_size_height * 250 && !endless){
					scroll = false;
				}

				break;

				// 終了
			case WIPEOUT:
				// The teardown runs only after the wipe-out finishes. A death costs one replay
				// before the listener is told.
				if (!m_Wipe.Out(canvas)) {
					if (!m_bHandler) {

						if (m_DeadFlg) {
							replay--;
						}

						// スレッドを終了させる.
						handler.stop();


						OnSettingEvent();

						m_bHandler = true;
					}
				}

				break;
			} // switch
			// Timer, start sound and countdown images apply only to normal stages.
			if(!endless){
				if(!startFlg){
					this.GetSndPool().play(this.GetSnd(SND_GATE), 1f, 1f, 0, 0, 1f);
					startFlg  = true;
				}


				// タイマー処理
				calctime(canvas);
				// タイムアップ時の処理
				if(time <= 5){
					Paint paint = new Paint();
					// The countdown image fades only once the round has ended.
					if(m_DeadFlg || m_GoalFlg){
						paint.setAlpha(alpha2);
						alpha2-=10;
						if(alpha2 < 0) {
							alpha2 = 0;
						}
					}

					// Images go at a fixed unscaled position. Seconds 5 to 1 call timeup with
					// index time - 1 so each beep plays once, and 0 shows the time-over image.
					switch((int)time){
					case 0:
						canvas.drawBitmap(bmp_timeOver, 120, 266, paint);break;
					case 1:
						canvas.drawBitmap(bmp_time1, 120, 266, paint);
						timeup(0);
						break;
					case 2:
						canvas.drawBitmap(bmp_time2, 120, 266, paint);
						timeup(1);
						break;
					case 3:
						canvas.drawBitmap(bmp_time3, 120, 266, paint);
						timeup(2);
						break;
					case 4:
						canvas.drawBitmap(bmp_time4, 120, 266, paint);
						timeup(3);
						break;
					case 5:
						canvas.drawBitmap(bmp_time5, 120, 266, paint);
						timeup(4);
						break;
					}

				}
			}
	}

	/**
	 * Plays the countdown beep for index time, from 0 to 4, the first time that index is reached.
	 */
	public void timeup(int time){
		if(!timeupFlg[time]){
			this.GetSndPool().play(this.GetSnd(SND_TIME), 1f, 1f, 0, 0, 1f);
			timeupFlg[time] = true;
		}
	}


	/**
	 * Remaining time is stagetime minus whole elapsed seconds. For example, stagetime 60 with 61.5
	 * s elapsed gives 60 - 61 = -1, which clamps to 0 and marks the player dead. The text is still
	 * drawn after the timer stops.
	 */
	public void calctime(Canvas canvas) {
		if(!stopTimerFlg) {
			nowtime=System.currentTimeMillis();
			long difftime=(nowtime-starttime)/1000;
			time = stagetime-difftime;
			if(time  < 0) {
				time=0;
				m_DeadFlg = true;
				alpha -= 10;
				if(alpha < 0) {
					alpha = 0;
				}
				timeupFlag = true;

				// flag is shared with the fall check in Main, so the fall sound plays once whether
				// the player fell or ran out of time.
				if(!flag){
					this.GetSndPool().play(this.GetSnd(SND_FALL), 1f, 1f, 0, 0, 1f);
					flag  = true;
				}

			}
		}

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(36f);
		paint.setAlpha(alpha);



		canvas.drawText("Time" + time, 50, 110, paint);
	}

	/**
	 * Draws the background, checks for death or goal, then advances tasks, the character, lifts,
	 * coins, items and enemies, and finally the HUD. Enemy spawning and the endless map check also
	 * happen here.
	 */
	public void Main(Canvas canvas) {
		int nX = 0;

		// 背景表示
		m_Bg.Exec(canvas);

		// 自機が画面下に落ちたときの処理
		if(!m_DeadFlg){
			// The player dies once the character's top passes the scaled screen height, for
			// example 1280 at ratio 1.6.
			if((m_Char.GetRect().top) > DISP_HEIGHT*re_size_height ){

				if(!flag){
					this.GetSndPool().play(this.GetSnd(SND_FALL), 1f, 1f, 0, 0, 1f);
				}
				m_DeadFlg = true;
				flag  = true;
			}
		}
		// After death FallExec no longer runs, the text fades, and the state is set to WIPEOUT
		// again on every frame. The inner condition holds for any value of time.
		if(m_DeadFlg ){
			if(time == 0 || time != 0){
				alpha -=10;
				if(alpha<0){
					alpha=0;
				}
			}
			m_eState  = eGAME_STATE.WIPEOUT;
		}else{
			// 落下処理
			nX = FallExec(canvas);
		}

		// ゴール時の処理
		if(m_GoalFlg){
			stopTimerFlg = true;
			if(m_Char.GetNextFlg()){
				if(time == 0 || time != 0){
					stopTimerFlg = true;
					alpha -=10;
					if(alpha<0){
						alpha=0;
					}
				}
				m_eState  = eGAME_STATE.WIPEOUT;
			}

		}


		// MoveStage holds the delta from the most recent moveLift, so the goal graphics follow the
		// scrolling lifts.
		stage_goal_dst.top += MoveStage;
		stage_goal_dst.bottom += MoveStage;

		stage_goal_dst2.top += MoveStage;
		stage_goal_dst2.bottom += MoveStage;

		lift_goal_dst.top += MoveStage;
		lift_goal_dst.bottom += MoveStage;

		canvas.drawBitmap(bmp_lift_goal, lift_goal_src, lift_goal_dst, null );
		// stage_goal_src stays null, which makes drawBitmap draw the whole bitmap into the
		// destination rect.
		canvas.drawBitmap(bmp_stage_goal, stage_goal_src, stage_goal_dst, null );

		// 自機
		m_Char.Exec(canvas,nX,m_ClearLift);

		int i=0;

		// Lifts are dropped once their top passes 840 scaled px, 40 base px below the 800 px
		// layout. m_Lift1 is only pruned here; it is run through FallExec.
		for (i = 0; i < m_Lift1.size(); i++) {
			if (m_Lift1.get(i).GetRect().top > re_size_height * 840) {
				m_Lift1.remove(i);

			}
		}

		for (i = 0; i < m_Lift2.size(); i++) {
			// Moving lifts get the character's jump speed here, in addition to the canvas Exec
			// that FallExec calls on them.
			m_Lift2.get(i).Exec(m_Char.GetJumpSpeed());
			if (m_Lift2.get(i).GetRect().top > re_size_height * 840) {
				m_Lift2.remove(i);
			}
		}

		for (i = 0; i < m_Lift3.size(); i++) {
			m_Lift3.get(i).Exec();
			if (m_Lift3.get(i).GetRect().top > re_size_height * 840) {
				m_Lift3.remove(i);
			}
		}

		for (i = 0; i < m_ClearLift.size(); i++) {

			m_ClearLift.get(i).Exec();
		}

		for (i = 0; i < m_Coin.size(); i++) {
			// A coin counts only while visible and before the character's death sequence, using
			// the character's hit rect. It is hidden rather than removed, so it cannot be counted
			// twice.
			if (m_Coin.get(i).GetAppear() &&
					!m_Char.GetDeadNextFlg() &&
					m_Coin.get(i).HitCheckBox(m_Char.getHitRect())) {

				coin_no++;
				this.GetSndPool().play(this.GetSnd(SND_COIN), 0.5f, 0.5f, 1, 0, 1f);

				m_Coin.get(i).SetAppear(false);

			}
		}
		for (i = 0; i < m_Item1.size(); i++) {
			m_Item1.get(i).Exec(canvas);
			// Items test against the character's full rect rather than its hit rect, and play the
			// coin sound at half volume.
			if (m_Item1.get(i).GetAppear() &&
					!m_Char.GetDeadNextFlg() &&
					m_Item1.get(i).HitCheckBox(m_Char.GetRect())) {

				this.GetSndPool().play(this.GetSnd(SND_COIN), 0.5f, 0.5f, 1, 0, 1f);
				m_Item1.get(i).SetAppear(false);
			}
		}
		for (i = 0; i < m_Item2.size(); i++) {
			m_Item2.get(i).Exec(canvas);
			if (m_Item2.get(i).GetAppear() &&
					!m_Char.GetDeadNextFlg() &&
					m_Item2.get(i).HitCheckBox(m_Char.GetRect())) {

				this.GetSndPool().play(this.GetSnd(SND_COIN), 0.5f, 0.5f, 1, 0, 1f);
				m_Item2.get(i).SetAppear(false);
			}
		}

		if ((m_dwRot += m_dwAddRot) > 180) {
			m_dwRot = 0;
		}

		m_nWaitCnt++;
		// Map 1 spawns CEnemy and maps 2 and 3 spawn Enemy2 at -400 base px, above the screen. Any
		// other map spawns nothing, but the counter still resets. Later intervals are 500 to 899
		// frames.
		if (m_nWaitCnt > m_nMaxCnt) 
		{
			if(map_no == 1){
				m_Enemy.add(new CEnemy(this, 100, -DEF_HEIGHT / 2,BMP_FLY1_1,mVibFlg));
			}else if(map_no == 2){
				m_Enemy.add(new Enemy2(this, 200, -DEF_HEIGHT / 2,BMP_FLY2_1,mVibFlg));
			}else if(map_no == 3){
				m_Enemy.add(new Enemy2(this, 150, -DEF_HEIGHT / 2,BMP_FLY3_1,mVibFlg));
			}
			m_nMaxCnt = (int) (Math.random() * 400) + 500;
			m_nWaitCnt = 0;
		}

		// Enemies stay in the list until Clear; their Exec draws them each frame.
		for (i = 0; i < m_Enemy.size(); i++) {
			m_Enemy.get(i).Exec(canvas);

		}

		canvas.save();
		canvas.restore();
		canvas.save();
		canvas.restore();

		canvas.drawBitmap(bmp_stetas, stetas_src, stetas_dst, null );


		if(m_GoalFlg) {
			kami_dst.top += 15;
			kami_dst.bottom += 15;

			canvas.drawBitmap(bmp_kami, kami_src, kami_dst, null );
		}


		// Endless mode shows a score, while stages show the coin count (0 to 10; higher counts
		// draw no icon), the remaining replays and the stage label.
		if(endless){
			m_Score.Exec(canvas);
		}else{

			switch(coin_no){
			case 0:
				canvas.drawBitmap(bmp_coin_icon0, coin_icon_src, coin_icon_dst,null);break;
			case 1:
				canvas.drawBitmap(bmp_coin_icon1, coin_icon_src, coin_icon_dst,null);break;
			case 2:
				canvas.drawBitmap(bmp_coin_icon2, coin_icon_src, coin_icon_dst,null);break;
			case 3:
				canvas.drawBitmap(bmp_coin_icon3, coin_icon_src, coin_icon_dst,null);break;
			case 4:
				canvas.drawBitmap(bmp_coin_icon4, coin_icon_src, coin_icon_dst,null);break;
			case 5:
				canvas.drawBitmap(bmp_coin_icon5, coin_icon_src, coin_icon_dst,null);break;
			case 6:
				canvas.drawBitmap(bmp_coin_icon6, coin_icon_src, coin_icon_dst,null);break;
			case 7:
				canvas.drawBitmap(bmp_coin_icon7, coin_icon_src, coin_icon_dst,null);break;
			case 8:
				canvas.drawBitmap(bmp_coin_icon8, coin_icon_src, coin_icon_dst,null);break;
			case 9:
				canvas.drawBitmap(bmp_coin_icon9, coin_icon_src, coin_icon_dst,null);break;
			case 10:
				canvas.drawBitmap(bmp_coin_icon10, coin_icon_src, coin_icon_dst,null);break;
			}

			// With replay 3 two icons are drawn, with 2 one, and with fewer none. For a 40 px icon
			// the lefts are 310 and 355.
			if(replay==3){
				replay_dst = new Rect(( bmp_replay.getWidth()*8 - 10),
						0 ,( bmp_replay.getWidth()*8 - 10) + bmp_replay.getWidth(),
						bmp_replay.getHeight());
				canvas.drawBitmap(bmp_replay, replay_src, replay_dst, null);
				replay_dst = new Rect(( bmp_replay.getWidth()*9 - 5),
						0 ,( bmp_replay.getWidth()*9 - 5) + bmp_replay.getWidth(),
						bmp_replay.getHeight());
				canvas.drawBitmap(bmp_replay, replay_src, replay_dst, null);

			}
			if(replay==2){
				replay_dst = new Rect(( bmp_replay.getWidth()*8 - 10),
						0 ,( bmp_replay.getWidth()*8 - 10) + bmp_replay.getWidth(),
						bmp_replay.getHeight());
				canvas.drawBitmap(bmp_replay, replay_src, replay_dst, null);

			}
			canvas.drawBitmap(bmp_stage, stage_src, stage_dst, null);


		}


		// The hold rect follows the background scroll each frame.
		hold_dst.top += m_Bg.getMoveY();
		hold_dst.bottom += m_Bg.getMoveY();


		// endless_lift follows the y of the -2 marker row as it scrolls. Once that top row comes
		// down past y 0, a fresh map is built above it. It is set by MAPINIT2, so it is followed
		// only from the MAIN state on.
		if(endless && m_eState == eGAME_STATE.MAIN){
			endless_lift +=  MoveStage;
			// 生成済みマップの上端が画面内に入ったら次のマップを生成
			if(endless_lift >re_size_height*0){
				EndlessMap();
			}
		}


	}

	/**
	 * Adds another random block like MAPINIT2, but it ends just above y 0 and has no start row,
	 * and the extra cell per row appears only half the time. At ratio 1.6, MapY = (int)(-4305.6) =
	 * -4305, so row 29 sits at -129. Resetting endless_lift to the new marker means the next block
	 * is built only when this one's top comes into view.
	 */
	public void EndlessMap(){
		int LiftW = (int) (35.0f * re_size_width);
		int LiftH = (int) (90.0f * re_size_height);
		MAP_HEIGHT = 30;
		MAP_WIDTH = 12;
		System.arraycopy(m_Map.Map00, 0,Map, 0, m_Map.Map00.length);
		MapY = 0;
		MapY-= MAP_HEIGHT * 89.7* re_size_height;
		for (int i = 0; i < MAP_WIDTH; i++){
			for (int j = 0;j < MAP_HEIGHT; j++) {
				Map[j][i] = 0;
			}
		}
		for (int j = 0;j < MAP_HEIGHT-1; j++) {
			int ran1 = (int)(Math.random() * 11);
			Map[j][ran1] = (int)(Math.random()*8);
			if(Map[j][ran1]==7){
				if((int)(Math.random()*10)>4 ){
					Map[j][ran1] = 7;
				}else{
					Map[j][ran1] = 8;
				}
				ran1 = (int)(Math.random() * 11);
				Map[j][ran1] = (int)(Math.random()*7);
			}
			if((int)(Math.random()*10) >4){
				int ran4 = (int)(Math.random() * 11);
				Map[j][ran4] = (int)(Math.random()*7);
			}
		}
		Map[0][0] = -2;


		for (int i = 0; i < MAP_WIDTH; i++){
			for (int j = 0;j < MAP_HEIGHT; j++) {
				if(Map[j][i] == 1){
					// リフト作成
					m_Lift1.add(new CLift1(this,
							(int) (i * LiftW + 30.0f * re_size_height),
							j * LiftH + MapY, BMP_LIFT1));
				}
				if(Map[j][i] == 2 || Map[j][i] == 3 || Map[j][i] == 4 ||Map[j][i] == 5){
					// リフト作成
					m_Lift2.add(new CLift2(this,
							(int) (i * LiftW + 30.0f * re_size_height),
							MapY + j * LiftH, Map[j][i], Map[j][i]));
				}
				if(Map[j][i] == 6){
					// リフト作成
					m_Lift3.add(new CLift3(this,
							(int) (i * LiftW + 30.0f * re_size_height),
							j * LiftH + MapY, BMP_LIFT6));
				}
				if(Map[j][i] == 7){
					// アイテム作成
					m_Item1.add(new CItem1(this,
							(int)(i * LiftW + 30.0f * re_size_height),
							j * LiftH + MapY, BMP_ITEM1));
				}
				if(Map[j][i] == 8){
					// アイテム作成
					m_Item2.add(new CItem2(this,
							(int)(i * LiftW + 30.0f * re_size_height),
							j * LiftH + MapY, BMP_ITEM2));
				}
				if(Map[j][i] == -1){
					// リフト作成
					m_Lift1.add(new CLift1(this,
							(int)(i * LiftW + 30.0f * re_size_height),
							j * LiftH + MapY, BMP_LIFT_START));
				}
				if(Map[j][i] == -2){
					endless_lift = j * LiftH + MapY;
				}
			}
		}

	}

	public void Debug(Canvas canvas) {
		// デバッグ座標表示
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(DEBUG_CHAR_SIZE);
	}

	/**
	 * Runs every task in the five task lists and removes any whose Exec returns false; j-- keeps
	 * the next element from being skipped. It returns left + right / 2 of the task with the
	 * largest top. For example, left 100 and right 152 give 176. Only tops above 0 count, so with
	 * none it returns 0.
	 */
	public int FallExec(Canvas canvas) {

		int nX = 0;
		int nY = 0;

		for (int i = 0; i < TASK_MAX; i++) {
			for (int j = 0; j < m_TaskList[i].size(); j++) {
				CTask pTask = (CTask) m_TaskList[i].get(j);

				// 落下タスクの中で一番下にあるものを保存
				if (pTask.GetRect().top > nY) {
					nX = pTask.GetRect().left
					+ pTask.GetRect().right / 2;
					nY = pTask.GetRect().top;
				}

				if (!pTask.Exec(canvas)) {
					m_TaskList[i].remove(j--);
				}
			}
		}

		return nX;
	}

	/**
	 * Empties every object list; the map arrays and counters keep their values.
	 */
	public void Clear() {
		m_Lift1.clear();
		m_Lift2.clear();
		m_Lift3.clear();
		m_ClearLift.clear();
		m_Coin.clear();
		m_Enemy.clear();
		m_Item1.clear();
		m_Item2.clear();
	}

	/**
	 * Picks a random x where a new falling object would not overlap an existing task. It makes up
	 * to three tries, each with one random fraction scaled by the width left beside each task's
	 * texture. For example, width 420, texture 60 and fraction 0.5 give 180. It returns -1 after
	 * three collisions, and with no tasks it returns the first random x.
	 */
	public int CheckAdvent() {
		int nPosX = (int) (Math.random() * (m_nDispX - 50));

		// 出現できる座標を探す
		int i = 0;
		for (i = 0; i < 3; i++) {
			// ランダムな座標を取得
			double dwRnd = Math.random();

			boolean bHit = false;
			Rect rcRect = new Rect(0, 20, 0, 0);
			for (int j = 0; j < TASK_MAX; j++) {
				for (int k = 0; k < m_TaskList[j].size(); k++) {
					CFall pFall = (CFall) m_TaskList[j].get(k);
					nPosX = (int) ((m_nDispX - pFall.GetTex().getWidth()) * dwRnd);

					// 当たり判定を取得

					rcRect.left = nPosX;
					// The probe rect uses the candidate x as its left, the texture width and
					// height as its right and bottom, and 20 as its top.
					rcRect.right = pFall.GetTex().getWidth();
					rcRect.bottom = pFall.GetTex().getHeight();

					// 判定
					if (pFall.HitCheckBox(rcRect)) {
						bHit = true;
						break;
					}
				}
			}

			if (!bHit) {
				// 有効な数値を検出できたので、終了
				break;
			}
		}
		if (i == 3) {
			// 検出できないので、-1を返す
			nPosX = -1;
		}

		return nPosX;
	}

	/**
	 * Touches are refused during wipes. Returning false on ACTION_DOWN means Android sends no
	 * further events for that gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int tx = (int) event.getX();
		int ty = (int) event.getY();

		boolean bRet = true;

		if ((m_eState == eGAME_STATE.WIPEIN)
				|| (m_eState == eGAME_STATE.WIPEOUT)) {
			bRet = false;
		} else {

			// タッチ処理
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (m_nTouchFlg == 0) m_Char.Touch(tx, ty);
				m_nTouchFlg = 1;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				m_nTouchFlg = 0;
			}
		}
		return bRet;
	}

	/**
	 * Centres the hold graphic on the play area at 610 base px. For example, a right edge of 720
	 * with a 100 px image gives x 310 to 410, and the top is 976 at ratio 1.6.
	 */
	private void holder() {
		// カーソルとホルダーの初期位置設定
		hold_dst = new Rect(game_rect.right / 2 - bmp_hold.getWidth() / 2,
				(int) (610.0f * re_size_height), 
				game_rect.right / 2 - bmp_hold.getWidth() / 2 + bmp_hold.getWidth(), 
				(int) (610.0f * re_size_height) + bmp_hold.getHeight());

	}

	public void pauseSound() {
		if (m_MdaPlayer != null) {
			if (m_MdaPlayer.isPlaying()) {
				m_MdaPlayer.pause();
			}
		}
	}

	public void resumeSound() {
		if (m_MdaPlayer != null) {
			m_MdaPlayer.start();
		}
	}

	/**
	 * After release the player is nulled, so later pause and resume calls do nothing.
	 */
	public void stopSound() {
		//stop()、seekTo(0)すると、次からprepare()が必要
		if (m_MdaPlayer != null) {
			if (m_MdaPlayer.isPlaying()) {
				m_MdaPlayer.stop();
			}
			m_MdaPlayer.release();
			m_MdaPlayer = null;
		}
	}

	/**
	 * onDraw and Main call play on GetSndPool(), so this belongs after drawing has stopped.
	 */
	public void destroyBGM() {
		if(m_SndPool != null) {
			m_SndPool.release();
			m_SndPool = null;
		}
	}

	/**
	 * m_Char is created on the first onDraw, so this needs at least one frame drawn. Each field is
	 * nulled after recycling so a second call skips it.
	 */
	public void destroyBITMAP() {
		for (int i = 0; i < m_Tex.length; i++) {
			if (m_Tex[i] != null) {
				m_Tex[i].recycle();
				m_Tex[i] = null;
			}
		}
		m_Char.release();
		m_Bg.release();
		if(ad_line != null) {
			ad_line.recycle();
		}
		ad_line = null;
		if(bmp_coin_icon0 != null) {
			bmp_coin_icon0.recycle();
		}
		bmp_coin_icon0 =  null;
		if(bmp_coin_icon1 != null) {
			bmp_coin_icon1.recycle();
		}
		bmp_coin_icon1 =  null;
		if(bmp_coin_icon2 != null) {
			bmp_coin_icon2.recycle();
		}
		bmp_coin_icon2 =  null;
		if(bmp_coin_icon3 != null) {
			bmp_coin_icon3.recycle();
		}
		bmp_coin_icon3 =  null;
		if(bmp_coin_icon4 != null) {
			bmp_coin_icon4.recycle();
		}
		bmp_coin_icon4 =  null;
		if(bmp_coin_icon5 != null) {
			bmp_coin_icon5.recycle();
		}
		bmp_coin_icon5 =  null;
		if(bmp_coin_icon6 != null) {
			bmp_coin_icon6.recycle();
		}
		bmp_coin_icon6 =  null;
		if(bmp_coin_icon7 != null) {
			bmp_coin_icon7.recycle();
		}
		bmp_coin_icon7 =  null;
		if(bmp_coin_icon8 != null) {
			bmp_coin_icon8.recycle();
		}
		bmp_coin_icon8 =  null;
		if(bmp_coin_icon9 != null) {
			bmp_coin_icon9.recycle();
		}
		bmp_coin_icon9 =  null;
		if(bmp_coin_icon10 != null) {
			bmp_coin_icon10.recycle();
		}
		bmp_coin_icon10 =  null;
		if(bmp_hold != null) {
			bmp_hold.recycle();
		}
		bmp_hold =  null;
		if(bmp_time5 != null) {
			bmp_time5.recycle();
		}
		bmp_time5 =  null;
		if(bmp_time4 != null) {
			bmp_time4.recycle();
		}
		bmp_time4 =  null;
		if(bmp_time3 != null) {
			bmp_time3.recycle();
		}
		bmp_time3 =  null;
		if(bmp_time2 != null) {
			bmp_time2.recycle();
		}
		bmp_time2 =  null;
		if(bmp_time1 != null) {
			bmp_time1.recycle();
		}
		bmp_time1 =  null;
		if(bmp_timeOver != null) {
			bmp_timeOver.recycle();
		}
		bmp_timeOver =  null;
		if(bmp_lift != null) {
			bmp_lift.recycle();
		}
		bmp_lift =  null;
		if(bmp_stetas != null) {
			bmp_stetas.recycle();
		}
		bmp_stetas =  null;
		if(bmp_replay != null) {
			bmp_replay.recycle();
		}
		bmp_replay =  null;
		if(bmp_stage != null) {
			bmp_stage.recycle();
		}	
		bmp_stage =  null;
		if(bmp_stage_goal != null) {
			bmp_stage_goal.recycle();
		}	
		bmp_stage_goal =  null;
		if(bmp_lift_goal != null) {
			bmp_lift_goal.recycle();
		}	
		bmp_lift_goal =  null;
		if(bmp_kami != null) {
			bmp_kami.recycle();
		}	
		bmp_kami =  null;
	}

	public void setOnSettingListener(OnSettingListener listener) {
		this.onSettingListener =  listener;
	}

	/**
	 * Called once from WIPEOUT, after the handler stops.
	 */
	private void OnSettingEvent() {
		if(onSettingListener !=null) {
			onSettingListener.onSetting();
		}
	}

	/**
	 * Read on the first onDraw and again in MAPINIT, so it must be set before the view draws.
	 */
	public void setStageNo(int _stage_no)
	{
		stage_no = _stage_no;
	}
	/**
	 * Chooses the goal banner on the first draw and the enemy type for each spawn.
	 */
	public void setMapNo(int _map_no)
	{
		map_no = _map_no;
	}
	public void setReplay(int _replay){
		replay = _replay;
	}
	public void setEndless(boolean _endless){
		endless = _endless;
	}

	public void setGoalFlg(boolean r)
	{
		m_GoalFlg = r;
	}

	public void setDeadFlg(boolean r)
	{
		m_DeadFlg = r;
	}

	public void SetState(eGAME_STATE eState) {
		m_eState = eState;
	}

	public Bitmap GetTex(int nIdx) {
		return m_Tex[nIdx];
	}

	public int GetSnd(int nIdx) {
		return m_nSnd[nIdx];
	}
	public SoundPool GetSndPool() {
		return m_SndPool;
	}

	/**
	 * Returns the preference value read in the constructor, boxed.
	 */
	public Boolean GetVibFlg() {
		return m_bVibFlg;
	}

	public Vibrator GetVib() {
		return m_Vib;
	}

	public CBackGround GetBG() {
		return m_Bg;
	}

	public CScore GetScore() {
		return m_Score;
	}

	public CChar GetChar() {
		return m_Char;
	}

	public CLiftBase GetLiftBase() {
		return m_LiftBase;
	}

	/**
	 * Holds the onSizeChanged width minus 60, or 480 before the first size change.
	 */
	public int GetDispX() {
		return m_nDispX;
	}

	public int GetDispY() {
		return m_nDispY;
	}

	public Rect GetGoalLiftRect() {
		return lift_goal_dst;
	}

	public boolean GetDeadFlg()
	{
		return m_DeadFlg;
	}


	public boolean GetGoalFlg()
	{
		return m_GoalFlg;
	}

	SoundPool m_SndPool;

	/**
	 * Set once the fall sound has played, by either a fall or a time-out.
	 */
	boolean flag;
	/**
	 * Makes the gate sound play once, on the first frame of a normal stage.
	 */
	boolean startFlg;
	private boolean timeupFlag = false;
	boolean[] timeupFlg;

	public int GetCoinNO() {
		return coin_no;
	}
	public int GetMapNo() {
		return map_no;
	}
	public Rect GetGameRect(){
		return game_rect;
	}
	public int GetReplay(){
		return replay;
	}
	public boolean GetEndless(){
		return endless;
	}
	public boolean GetScroll(){
		return scroll;
	}

	/**
	 * Returns the game state, not the stage number.
	 */
	public eGAME_STATE GetStage(){
		return m_eState;
	}

	private CMap m_Map;
	/**
	 * Row and column counts of the map being built; MapY is the screen y of its row 0.
	 */
	int MAP_HEIGHT;
	int MAP_WIDTH;
	int[][]Map;
	int MapY; 

	private Bitmap ad_line;
	/**
	 * Shifts every lift, coin, enemy and item, along with the character's effects, by the
	 * background's current getMoveY(). It also stores that value in MoveStage for Main.
	 */
	public void moveLift(float m_moveY2) {

		int i =0;
		for (i = 0; i < m_Lift1.size(); i++) {
			m_Lift1.get(i).SetJumpLift(m_Bg.getMoveY());
		}

		for (i = 0; i < m_Lift2.size(); i++) {
			m_Lift2.get(i).SetJumpLift(m_Bg.getMoveY());
		}

		for (i = 0; i < m_Lift3.size(); i++) {
			m_Lift3.get(i).SetJumpLift(m_Bg.getMoveY());
		}

		for (i = 0; i < m_ClearLift.size(); i++) {
			m_ClearLift.get(i).SetJumpLift(m_Bg.getMoveY());
		}
		for (i = 0; i < m_Coin.size(); i++) {
			m_Coin.get(i).SetJumpCoin(m_Bg.getMoveY());
		}
		for (i = 0; i < m_Enemy.size(); i++) {
			m_Enemy.get(i).SetJumpEnemy(m_Bg.getMoveY());
		}
		for (i = 0; i < m_Item1.size(); i++) {
			m_Item1.get(i).SetJumpItem(m_Bg.getMoveY());
		}
		for (i = 0; i < m_Item2.size(); i++) {
			m_Item2.get(i).SetJumpItem(m_Bg.getMoveY());
		}

		m_Char.setEffectScrollVal(m_Bg.getMoveY());


		MoveStage = m_Bg.getMoveY();
	}

	/**
	 * Time limit in seconds for calctime.
	 */
	public void setStageTime(int time) {
		stagetime = time;
	}
	
	/**
	 * Updates enemies already on screen and the value given to later spawns.
	 */
	public void setVibFlg(boolean flg) {
		this.mVibFlg =  flg;
		for (int i = 0; i < m_Enemy.size(); i++) {
			m_Enemy.get(i).setVibFlg(mVibFlg);
		}
	}

	/**
	 * onSetting is called once, after the wipe-out finishes and the redraw handler stops.
	 */
	public interface OnSettingListener {
		void onSetting();
	}
}
