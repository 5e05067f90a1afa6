/*
 * Draws a stage-select grid of ten stage icons, arranged as five columns by two rows, with a
 * coin-count image under each icon. The grid shows one of several maps. The per-stage values for
 * each map are loaded from SharedPreferences when the view is built. On the first draw, the
 * caller's result fields (map_no, stage_no, coin_no, next_map) are merged into those values, and
 * the whole table is written back after every frame. HitIcon turns a touch point into a global
 * stage number and marks that icon as pressed, so the next draw uses the icon's alternate image.
 * release() frees the bitmaps once the screen is done.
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
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class SelectView extends View {

	//リサイズ用
	public Resources r; //リソースを一括して扱うクラス
	/**
	 * Starts at 0 and is overwritten with the horizontal scale factor on the first onDraw; the
	 * same field is both compared against and replaced, so any value set beforehand decides which
	 * ratio branch runs.
	 */
	public float re_size_width; //リサイズした画面サイズ取得用
	public float re_size_height; //リサイズした画面サイズ取得用

	//初期化済みフラグ
	private boolean init_flg = false; 

	/**
	 * Not assigned anywhere in this class.
	 */
	public Rect game_rect; //オブジェクトのデスト型(サイズ)
	private Rect stageicon_src; //ステージアイコンのオブジェクトのソース型(サイズ)
	/**
	 * Indexed [column 0-4][row 0-1]; each entry holds zero rectangles until the first onDraw
	 * computes the real layout.
	 */
	private Rect stageicon_dst[][] = new Rect[5][2]; //ステージアイコンのオブジェクトのデスト型(サイズ)
	private Rect coin_src; //コインのオブジェクトのソース型(サイズ)
	private Rect coin_dst[][] = new Rect[5][2]; //コインのオブジェクトのデスト型(サイズ)

	//アニメーション用カウント
	private int count;
	/**
	 * Climbs by one per frame up to 11 and then stays there; setType sets it back to 0.
	 */
	private int draw_count;
	private int DEF_WIDTH; //基準画面サイズ（幅）
	private int DEF_HEIGHT; //基準画面サイズ（高さ）

	//マップの状態
	private int[][]stage_state1 = new int[5][2]; 
	private int[][]stage_state2 = new int[5][2]; 
	private int[][]stage_state3 = new int[5][2];
	private int[][]stage_state4 = new int[5][2];
	/**
	 * Per-map tables hold one int per grid slot. A value of -1 means no stored record, 0 means the
	 * stage has been opened, and higher values select the matching coin image. This array is the
	 * one the current frame actually draws from.
	 */
	private int[][]stage_state = new int[5][2]; 

	/**
	 * Set to true by HitIcon to switch that icon to its alternate image; nothing in this class
	 * clears it back.
	 */
	private boolean [][]stage_click = new boolean [5][2];
	/**
	 * Maps grid position to stage number within a map, equal to i + 1 + 5 * j, so the top row
	 * holds 1-5 and the bottom row 6-10.
	 */
	final int StageNo[][] = { {1,6},{2,7},{3,8},{4,9},{5,10} }; 

	/**
	 * The caller must set these public fields before the first onDraw, because the merge step
	 * reads them only once, while init_flg is false.
	 */
	public int map_no; //マップナンバー
	public int stage_no; //ステージナンバー
	public int coin_no; //コインマーク取得数
	/**
	 * A global stage number, in the same numbering as stage_no, whose slot is raised from -1 to 0
	 * on the first draw.
	 */
	public int next_map; //解放する次ステージ

	SharedPreferences Stage;

	SoundPool m_SndPool;

	private Bitmap bmp_key;

	private Bitmap bmp_coin0;
	private Bitmap bmp_coin1;
	private Bitmap bmp_coin2;
	private Bitmap bmp_coin3;
	private Bitmap bmp_coin4;
	private Bitmap bmp_coin5;
	private Bitmap bmp_coin6;
	private Bitmap bmp_coin7;
	private Bitmap bmp_coin8;
	private Bitmap bmp_coin9;
	private Bitmap bmp_coin10;

	private Bitmap bmp_stage_black;
	private Bitmap bmp_icon1;
	private Bitmap bmp_icon2;
	private Bitmap bmp_icon3;
	private Bitmap bmp_icon4;
	private Bitmap bmp_icon5;
	private Bitmap bmp_icon6;
	private Bitmap bmp_icon7;
	private Bitmap bmp_icon8;
	private Bitmap bmp_icon9;
	private Bitmap bmp_icon10;

	private Bitmap bmp_icon1_sub;
	private Bitmap bmp_icon2_sub;
	private Bitmap bmp_icon3_sub;
	private Bitmap bmp_icon4_sub;
	private Bitmap bmp_icon5_sub;
	private Bitmap bmp_icon6_sub;
	private Bitmap bmp_icon7_sub;
	private Bitmap bmp_icon8_sub;
	private Bitmap bmp_icon9_sub;
	private Bitmap bmp_icon10_sub;

	/**
	 * Started in the two-argument constructor with the value 30 and given this view.
	 */
	RedrawHandler handler; //ゲームループ

	/** コンストラクタ */
	public SelectView(Context context) {
		// Only the (Context, AttributeSet) constructor loads bitmaps and saved state; a view built
		// through this one or the three-argument one would fail in onDraw on the null bitmaps and
		// preferences.
		super(context);
		setFocusable(true);
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The redraw loop starts before the bitmaps are decoded and before the arrays are filled.
		handler = new RedrawHandler(this, 30);
		handler.start();

		//オブジェクトや画像読み込み
		bmp_key =  BitmapFactory.decodeResource(context.getResources(),R.drawable.key); 
		bmp_coin0 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin0); 
		bmp_coin1 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin1); 
		bmp_coin2 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin2); 
		bmp_coin3 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin3); 
		bmp_coin4 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin4); 
		bmp_coin5 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin5); 
		bmp_coin6 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin6); 
		bmp_coin7 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin7); 
		bmp_coin8 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin8); 
		bmp_coin9 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin9);
		bmp_coin10 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.coin10);

		bmp_stage_black =  BitmapFactory.decodeResource(context.getResources(),R.drawable.stage_black);

		bmp_icon1 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon1); 
		bmp_icon2 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon2); 
		bmp_icon3 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon3);
		bmp_icon4 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon4); 
		bmp_icon5 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon5);
		bmp_icon6 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon6); 
		bmp_icon7 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon7);
		bmp_icon8 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon8);
		bmp_icon9 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon9);
		bmp_icon10 =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon10);

		bmp_icon1_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon1_sub); 
		bmp_icon2_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon2_sub); 
		bmp_icon3_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon3_sub);
		bmp_icon4_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon4_sub); 
		bmp_icon5_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon5_sub);
		bmp_icon6_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon6_sub); 
		bmp_icon7_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon7_sub);
		bmp_icon8_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon8_sub);
		bmp_icon9_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon9_sub);
		bmp_icon10_sub =  BitmapFactory.decodeResource(context.getResources(),R.drawable.icon10_sub);

		count = 0;
		draw_count = 0;

		// Each key is "Stage" followed by the map digit, the column index and the row index; for
		// example, map 2, column 3, row 1 is "Stage231". A missing key yields -1.
		Stage = context.getSharedPreferences("prefkey",Context.MODE_PRIVATE);
		//配列にステージ状態を読み込む
		for (int i = 0; i < 5; i++){
			for (int j = 0; j < 2; j++){
				stage_state1[i][j] = Stage.getInt("Stage1" + String.valueOf(i) + String.valueOf(j), -1);
				stage_state2[i][j] = Stage.getInt("Stage2" + String.valueOf(i) + String.valueOf(j), -1);
				stage_state3[i][j] = Stage.getInt("Stage3" + String.valueOf(i) + String.valueOf(j), -1);
				stage_state4[i][j] = Stage.getInt("Stage4" + String.valueOf(i) + String.valueOf(j), -1);
				stage_click[i][j] = false;
			}
		}
		// The first slot of maps 1 to 3 is raised to 0 when nothing has been stored, so the first
		// stage on each of those maps starts opened even on a fresh install.
		if(stage_state1[0][0] == -1){
			stage_state1[0][0] = 0;
		}
		if(stage_state2[0][0] == -1){
			stage_state2[0][0] = 0;
		}
		if(stage_state3[0][0] == -1){
			stage_state3[0][0] = 0;
		}
		for (int i = 0; i < 5; i++){
			for (int j = 0; j < 2; j++){
				stageicon_dst[i][j] = new Rect(0, 0, 0, 0);
				coin_dst[i][j] = new Rect(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Leaves the handler, bitmaps and state arrays unset.
	 */
	public SelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Left empty; the layout is computed once in onDraw and is not recomputed when the size
	 * changes.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

	}

	/**
	 * The first call merges the latest result, unlocks the next stage and computes the layout.
	 * Every call after that copies the current map's table, draws icons and coin images, saves all
	 * state and advances the animation counter.
	 */
	@Override  
	protected void onDraw(Canvas canvas) {
		//初回読み込み時はサイズ取得、状態チェック
		if (init_flg == false){

			//ステージ状態チェック
			for (int i = 0; i < 5; i++){
				for (int j = 0; j < 2; j++){
					//マップＮｏ１
					if (map_no == 1 && StageNo[i][j] == stage_no){
						if(stage_state1[i][j] < coin_no)
							stage_state1[i][j] = coin_no;
					}
					//マップＮｏ２
					if (map_no == 2 && StageNo[i][j] == stage_no - 10){
						if(stage_state2[i][j] < coin_no)
							stage_state2[i][j] = coin_no;
					}
					//マップＮｏ３
					if (map_no == 3 && StageNo[i][j] == stage_no - 20){
						if(stage_state3[i][j] < coin_no)
							stage_state3[i][j] = coin_no;
					}
				}
			}
			//次マップのチェック
			for (int i = 0; i < 4; i++){
				for (int j = 0; j < 2; j++){
					//マップＮｏ１
					if ( StageNo[i][j] == next_map){
						if(stage_state1[i][j] == -1)
							stage_state1[i][j] = 0;
					}
					//マップＮｏ２
					if (StageNo[i][j] == next_map - 10){
						if(stage_state2[i][j] == -1)
							stage_state2[i][j] = 0;			
					}
					//マップＮｏ３
					if (StageNo[i][j] == next_map - 20){
						if(stage_state3[i][j] == -1)
							stage_state3[i][j] = 0;	
					}
				}
			}
			// Uses the view's right and bottom edges in parent coordinates; these equal the view's
			// size only when it sits at the parent's origin.
			Rect view_size = new Rect(getLeft(), getTop(), getRight(), getBottom());

			DEF_WIDTH = 480;
			DEF_HEIGHT = 800;

			//サイズ比率を求める
			if (view_size.right <= re_size_width){
				// With re_size_width still 0, any positive right edge takes the else branch. For
				// example, a right edge of 1080 gives 1080 / 480 = 2.25, and a bottom edge of 1920
				// gives 1920 / 800 = 2.4.
				re_size_width = ((float)DEF_WIDTH / view_size.right);
			}
			else{
				re_size_width= ((float)view_size.right / DEF_WIDTH);
			}
			if (view_size.bottom <= re_size_height){
				re_size_height = ((float)DEF_HEIGHT / view_size.bottom);
			}
			else{
				re_size_height = ((float)view_size.bottom / DEF_HEIGHT);
			}
			//各種矩形指定
			stageicon_src = new Rect(0, 0, bmp_icon1.getWidth(), bmp_icon1.getHeight());


			coin_src = new Rect(0, 0, bmp_coin0.getWidth(), bmp_coin0.getHeight());

			Log.d("w", ""+ re_size_width);
			Log.d("h", ""+ re_size_height);

			//ステージアイコンの設定
			for (int i = 0; i < 5; i++){
				for (int j = 0; j < 2; j++){
					// Only the offsets are scaled; the rectangle's size is the raw bitmap size.
					// With scales of 2.25 and 2.4, column 1, row 1 gets left (int)(202.5 + 56.25)
					// = 258 and top (int)(432 + 120) = 552.
					stageicon_dst[i][j] = new Rect(  (int)((90.0f * re_size_width * i) + 25 * re_size_width),  (int)((180.0f * re_size_height * j) + 50 * re_size_height), (int)(((90.0f * re_size_width) * i) + 25 * re_size_width + bmp_icon1.getWidth()),  (int)( (180.0f * re_size_height * j) + 50 * re_size_height + bmp_icon1.getHeight())  );
					// The coin image hangs directly below its icon, aligned on the left edge, at
					// the coin bitmap's own size.
					coin_dst[i][j] = new Rect(stageicon_dst[i][j].left, stageicon_dst[i][j].bottom, stageicon_dst[i][j].left + bmp_coin0.getWidth(), stageicon_dst[i][j].bottom + bmp_coin0.getHeight());
				}
			}
			init_flg = true;
		}	

		//読み込みデータを配列に格納する
		if (map_no == 1){
			// System.arraycopy on an int[][] copies the five row references, so stage_state shares
			// its rows with the selected map's table rather than holding separate values. For any
			// other map_no, stage_state keeps its previous contents.
			System.arraycopy( stage_state1, 0, stage_state, 0, stage_state1.length );
		}
		if (map_no == 2){
			System.arraycopy( stage_state2, 0, stage_state, 0, stage_state2.length );
		}
		if (map_no == 3){
			System.arraycopy( stage_state3, 0, stage_state, 0, stage_state3.length );
		}
		
		//ステージアイコン描画フェーズ
		for (int i = 0; i < 5; i++){
			for (int j = 0; j < 2; j++){
				//ステージごとにアイコンを変える
				switch(i+1+(j*5)){

				case 1:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon1, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon1_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 2:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon2, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon2_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 3:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon3, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon3_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 4:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon4, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon4_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 5:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon5, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon5_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 6:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon6, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon6_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 7:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon7, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon7_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 8:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon8, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon8_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 9:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon9, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon9_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				case 10:
					if (stage_click[i][j] == false)
						canvas.drawBitmap(bmp_icon10, stageicon_src, stageicon_dst[i][j], null);
					if (stage_click[i][j] == true)
						canvas.drawBitmap(bmp_icon10_sub, stageicon_src, stageicon_dst[i][j], null);
					break;
				}
				Paint paint = new Paint();
				paint.setColor(Color.YELLOW);
				paint.setTextSize(33);
				// Values outside -1 to 10 match no case, so no coin image is drawn for that slot.
				switch(stage_state[i][j]){
				// The -1 and 0 cases draw the same image, so the screen does not distinguish a
				// stage with no record from one that has been opened.
				case -1:
					canvas.drawBitmap(bmp_coin0, coin_src, coin_dst[i][j], null);
					break;
				case 0:
					canvas.drawBitmap(bmp_coin0, coin_src, coin_dst[i][j], null);
					break;
				case 1:
					canvas.drawBitmap(bmp_coin1, coin_src, coin_dst[i][j], null);
					break;
				case 2:
					canvas.drawBitmap(bmp_coin2, coin_src, coin_dst[i][j], null);
					break;
				case 3:
					canvas.drawBitmap(bmp_coin3, coin_src, coin_dst[i][j], null);
					break;
				case 4:
					canvas.drawBitmap(bmp_coin4, coin_src, coin_dst[i][j], null);
					break;
				case 5:
					canvas.drawBitmap(bmp_coin5, coin_src, coin_dst[i][j], null);
					break;
				case 6:
					canvas.drawBitmap(bmp_coin6, coin_src, coin_dst[i][j], null);
					break;
				case 7:
					canvas.drawBitmap(bmp_coin7, coin_src, coin_dst[i][j], null);
					break;
				case 8:
					canvas.drawBitmap(bmp_coin8, coin_src, coin_dst[i][j], null);
					break;
				case 9:
					canvas.drawBitmap(bmp_coin9, coin_src, coin_dst[i][j], null);
					break;
				case 10:
					canvas.drawBitmap(bmp_coin10, coin_src, coin_dst[i][j], null);
					break;
				}
			}
		}

		//マップ状態を記録
		SharedPreferences.Editor e = Stage.edit();
		// Runs on every frame rather than only when something changes, and covers only maps 1 to
		// 3.
		for (int i = 0; i < 5; i++){
			for (int j = 0; j < 2; j++){
				e.putInt("Stage1" + String.valueOf(i) + String.valueOf(j), stage_state1[i][j]);
				e.putInt("Stage2" + String.valueOf(i) + String.valueOf(j), stage_state2[i][j]);
				e.putInt("Stage3" + String.valueOf(i) + String.valueOf(j), stage_state3[i][j]);
			}
		}
		// commit writes synchronously, on the drawing thread, once per frame.
		e.commit();

		stateDraw(canvas);

		drawCount();
	}

	private void stateDraw(Canvas canvas){

	}

	/** 表示フレームに応じ、[count]変数を加算。*/
	private void drawCount() {
		count++;
		// Since count is at least 1 right after the increment, this branch runs on every call;
		// count goes back to 0 each time, and draw_count stops growing at 11.
		if(count >= 1) { 

			if (draw_count <= 10)
				draw_count++; //画像をずらす
			count = 0; 
		}  
	}

	/** アニメーション用カウントをリセット*/
	public void setType(int _type) {
		// The parameter is ignored; only the two counters are reset.
		count = 0;
		draw_count = 0;
	}

	/**ステージアイコンを判定*/
	public int HitIcon(int posx, int posy){
		// Returns 0 when the point hits no icon or when map_no is outside 1 to 4; in those cases
		// no icon is marked as pressed. The edges are inclusive. Before the first onDraw, every
		// rectangle is (0,0,0,0), so only the point (0,0) can match.
		int No = 0;
		for (int i = 0; i < 5; i++){
			for (int j = 0; j < 2; j++){
				if (stageicon_dst[i][j].left <= posx && stageicon_dst[i][j].right >= posx &&
						stageicon_dst[i][j].top <= posy && stageicon_dst[i][j].bottom >= posy) {

					if ( map_no == 1){
						No = StageNo[i][j];
						stage_click[i][j] = true;
						// break only leaves the row loop; the column loop keeps going, so a later
						// overlapping icon would overwrite No and be marked as pressed too.
						break;
					}
					if (map_no == 2){
						No = StageNo[i][j] + 10 ;
						stage_click[i][j] = true;
						break;
					}
					if (map_no == 3){
						No = StageNo[i][j] + 20;
						stage_click[i][j] = true;
						break;
					}
					if (map_no == 4){
						No = StageNo[i][j] + 30;
						stage_click[i][j] = true;
						break;
					}
				}


			}
		}
		// For example, a hit on column 1, row 1 while map_no is 3 gives 7 + 20 = 27.
		return No;
	}

	/**画像の解放を行う*/
	public void release(){
		// After this call the view must not be drawn again, because onDraw reads the icon and coin
		// bitmaps without null checks.
		if (bmp_key != null)
			bmp_key.recycle();
		bmp_key = null;

		if (bmp_coin0 != null)
			bmp_coin0.recycle();
		bmp_coin0 = null;

		if (bmp_coin1 != null)
			bmp_coin1.recycle();
		bmp_coin1 = null;

		if (bmp_coin2 != null)
			bmp_coin2.recycle();
		bmp_coin2 = null;

		if (bmp_coin3 != null)
			bmp_coin3.recycle();
		bmp_coin3 = null;

		if (bmp_coin4 != null)
			bmp_coin4.recycle();
		bmp_coin4 = null;

		if (bmp_coin5 != null)
			bmp_coin5.recycle();
		bmp_coin5 = null;

		if (bmp_coin6 != null)
			bmp_coin6.recycle();
		bmp_coin6 = null;

		if (bmp_coin7 != null)
			bmp_coin7.recycle();
		bmp_coin7 = null;

		if (bmp_coin8 != null)
			bmp_coin8.recycle();
		bmp_coin8 = null;

		if (bmp_coin9 != null)
			bmp_coin9.recycle();
		bmp_coin9 = null;

		if (bmp_coin10 != null)
			bmp_coin10.recycle();
		bmp_coin10 = null;

		if (bmp_stage_black != null)
			bmp_stage_black.recycle();
		bmp_stage_black = null;

		if (bmp_icon1 != null)
			bmp_icon1.recycle();
		bmp_icon1 = null;

		if (bmp_icon2 != null)
			bmp_icon2.recycle();
		bmp_icon2 = null;

		if (bmp_icon3!= null)
			bmp_icon3.recycle();
		bmp_icon3 = null;

		if (bmp_icon4 != null)
			bmp_icon4.recycle();
		bmp_icon4 = null;

		if (bmp_icon5 != null)
			bmp_icon5.recycle();
		bmp_icon5 = null;

		if (bmp_icon6 != null)
			bmp_icon6.recycle();
		bmp_icon6 = null;

		if (bmp_icon7 != null)
			bmp_icon7.recycle();
		bmp_icon7 = null;

		if (bmp_icon8 != null)
			bmp_icon8.recycle();
		bmp_icon8 = null;

		if (bmp_icon9 != null)
			bmp_icon9.recycle();
		bmp_icon9 = null;

		if (bmp_icon10 != null)
			bmp_icon10.recycle();
		bmp_icon10 = null;

		if (bmp_icon1_sub != null)
			bmp_icon1_sub.recycle();
		bmp_icon1_sub = null;

		if (bmp_icon2_sub != null)
			bmp_icon2_sub.recycle();
		bmp_icon2_sub = null;

		if (bmp_icon3_sub != null)
			bmp_icon3_sub.recycle();
		bmp_icon3_sub = null;

		if (bmp_icon4_sub != null)
			bmp_icon4_sub.recycle();
		bmp_icon4_sub = null;

		if (bmp_icon5_sub != null)
			bmp_icon5_sub.recycle();
		bmp_icon5_sub = null;

		if (bmp_icon6_sub != null)
			bmp_icon6_sub.recycle();
		bmp_icon6_sub = null;

		if (bmp_icon7_sub != null)
			bmp_icon7_sub.recycle();
		bmp_icon7_sub = null;

		if (bmp_icon8_sub != null)
			bmp_icon8_sub.recycle();
		bmp_icon8_sub = null;

		if (bmp_icon9_sub != null)
			bmp_icon9_sub.recycle();
		bmp_icon9_sub = null;

		if (bmp_icon10_sub != null)
			bmp_icon10_sub.recycle();
		bmp_icon10_sub = null;
	}
}
