/*
 * Draws the map selection as a custom view: map icons stacked down the screen, a lock over each
 * locked slot, a coin badge and a two-digit coin total, scaled against a 480x800 design size. The
 * (Context, AttributeSet) constructor loads the bitmaps and works out lock state and coin totals
 * from the "prefkey" preferences, using MapSelect's keys but a threshold of 25. The first onDraw
 * lays out all rectangles once and later draws reuse them. HitIcon maps a touch point to a map
 * number through those rectangles, and release frees the bitmaps once drawing is over.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private boolean init_flg = false;

	/**
	 * Per-slot destination rectangles, null until the first onDraw fills them.
	 */
	private Rect[] mapicon_dst = new Rect[5];

	private int[] map_state = new int[5];

	private Rect mapicon_src;

	private Rect key_src;

	private Rect[] key_dst = new Rect[5];

	private Rect select_coin_src;

	private Rect[] select_coin_dst = new Rect[5];

	private Rect no_src;

	private Rect[] no_dst = new Rect[5];

	private int draw_count;

	SoundPool m_SndPool;

	private int count;

	public float re_size_width;
	public float re_size_height;

	private Bitmap bmp_mapicon1;
	private Bitmap bmp_mapicon2;
	private Bitmap bmp_mapicon3;
	private Bitmap bmp_key;
	private Bitmap bmp_select_coin;
	private Bitmap bmp_no;

	/**
	 * Source rectangles for digits 0-9, cut from equal-width columns of the no bitmap.
	 */
	Rect[] no = new Rect[10];

	public Rect game_rect;

	public Resources r;

	private int DEF_HEIGHT;
	private int DEF_WIDTH;

	RedrawHandler handler;

	final int[] MapNo = {
		1, 2, 3, 4, 5
	};

	private int total_coin1 = 0;
	private int total_coin2 = 0;
	private int total_coin3 = 0;

	public MapView(Context c) {
		super(c);
        setFocusable(true);
	}

	public MapView(Context context, AttributeSet attrs) {
		// This constructor alone loads the bitmaps and state that onDraw and HitIcon read.
		super(context, attrs);

		handler = new RedrawHandler(this, 30);
		handler.start();

		bmp_mapicon1 = BitmapFactory.decodeResource(context.getResources(),
												R.drawable.mapicon1);
		bmp_mapicon2 = BitmapFactory.decodeResource(context.getResources(),
												R.drawable.mapicon2);
		bmp_mapicon3 = BitmapFactory.decodeResource(context.getResources(),
												R.drawable.mapicon3);
		bmp_key = BitmapFactory.decodeResource(context.getResources(),
											R.drawable.map_key);
		bmp_select_coin = BitmapFactory.decodeResource(context.getResources(),
													R.drawable.select_coin);
		bmp_no = BitmapFactory.decodeResource(context.getResources(),
													R.drawable.no);

		int H_No = bmp_no.getHeight();
		// The digit strip holds ten equal columns; a 200-pixel-wide strip, for example, gives W_No
		// 20, and digit 3 is taken from x 60 to 80.
		int W_No = (bmp_no.getWidth()/10);
		for(int i=0;i<10;i++) {
			no[i] = new Rect(W_No*i,0,W_No*i+W_No,H_No);
		}

		mapicon_src = new Rect(0, 0, bmp_mapicon1.getWidth(),
									bmp_mapicon1.getHeight());
		key_src = new Rect(0, 0, bmp_key.getWidth(), bmp_key.getHeight());

		count = 0;

		draw_count = 0;

		//map_kind1
		SharedPreferences map_pref = context.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		for(int i=0;i<5;i++) {
			map_state[i] = map_pref.getInt("Map"+String.valueOf(i), -1);
		}
		map_state[0] = 0;
		SharedPreferences.Editor editor = map_pref.edit();
		for(int i=0;i<5;i++) {
			editor.putInt("Map"+String.valueOf(i), map_state[i]);
		}
		editor.commit();

		//stage_state
		int[][] stage_state1 = new int[5][2];
		int[][] stage_state2 = new int[5][2];
		int[][] stage_state3 = new int[5][2];
		SharedPreferences stage_pref = context.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		for(int i=0;i<5;i++) {
			for(int j=0;j<2;j++) {
				stage_state1[i][j] = stage_pref.getInt("Stage1"+String.valueOf(i)+String.valueOf(j), -1);
				stage_state2[i][j] = stage_pref.getInt("Stage2"+String.valueOf(i)+String.valueOf(j), -1);
				stage_state3[i][j] = stage_pref.getInt("Stage3"+String.valueOf(i)+String.valueOf(j), -1);
				if(stage_state1[i][j] >= 0) {
					total_coin1 += stage_state1[i][j];
				}
				if(stage_state2[i][j] >= 0) {
					total_coin2 += stage_state2[i][j];
				}
				if(stage_state3[i][j] >= 0) {
					total_coin3 += stage_state3[i][j];
				}
			}
		}
		// A total of 25 or more with the last row's second slot saved opens the next slot; these
		// unlocks are kept in memory only.
		if(total_coin1 >= 25) {
			if(stage_state1[4][1] != -1) {
				map_state[1] = 0;
			}
		}
		if(total_coin2 >= 25) {
			if(stage_state2[4][1] != -1) {
				map_state[2] = 0;
			}
		}
		if(total_coin3 >= 25) {
			if(stage_state3[4][1] != -1) {
				map_state[3] = 0;
			}
		}

	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	protected void onDraw(Canvas canvas) {

		// Layout runs once, on the first draw, when the view's bounds are known.
		if(!init_flg) {

			Rect view_size = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
			DEF_WIDTH = 480;
			DEF_HEIGHT = 800;

			// re_size_width starts at 0, so the usual result is width/480, e.g. a right edge of
			// 720 gives 1.5; only a value already at or above the width yields the inverse. Height
			// works the same against 800.
			if(re_size_width >= view_size.right) {
				re_size_width  = (float)DEF_WIDTH / view_size.right;
			}
			else {
				re_size_width  = (float)view_size.right / DEF_WIDTH;
			}

			if(re_size_height >= view_size.bottom){
				re_size_height  = (float)DEF_HEIGHT / view_size.bottom;
			}
			else {
				re_size_height  = (float)view_size.bottom / DEF_HEIGHT;
			}

			for(int i=0;i<5;i++) {
			// Icon i is centered horizontally at its unscaled bitmap size, with its top at (150i +
			// 20) times the height scale; at scale 1.5 the tops are 30, 255, 480 and so on.
			mapicon_dst[i] = new Rect((this.getRight() / 2)-(bmp_mapicon1.getWidth() / 2),
										(int) (i * (150.0f*re_size_height)+20.0f*re_size_height),
										(this.getRight() / 2)+(bmp_mapicon1.getWidth() / 2),
										(int)(i * (150.0f*re_size_height)+20.0f*re_size_height) + (bmp_mapicon1.getHeight()));

			// The key is centered on its icon, and the coin badge below sits in the icon's
			// bottom-right corner.
			key_dst[i] = new Rect((this.getRight() / 2)
									- (bmp_key.getWidth() / 2),
									(mapicon_dst[i].top + mapicon_dst[i].bottom)/2 - (bmp_key.getHeight()/2),
									this.getRight() / 2 + bmp_key.getWidth() / 2,
									(mapicon_dst[i].top + mapicon_dst[i].bottom)/2 - (bmp_key.getHeight()/2) + bmp_key.getHeight());

			select_coin_dst[i] = new Rect(mapicon_dst[i].right - bmp_select_coin.getWidth(),
											mapicon_dst[i].bottom - bmp_select_coin.getHeight(),
											mapicon_dst[i].right - bmp_select_coin.getWidth()
												+ bmp_select_coin.getWidth(),
											mapicon_dst[i].bottom - bmp_select_coin.getHeight()
												+ bmp_select_coin.getHeight());
			}
			init_flg = true;

		}

		for(int i=0;i<5;i++) {
			// Slots 3 and 4 have rectangles but no icon bitmap, so only slots 0-2 draw an icon.
			switch (i) {
			case 0:
				canvas.drawBitmap(bmp_mapicon1, mapicon_src, mapicon_dst[i], null);
				break;
			case 1:
				canvas.drawBitmap(bmp_mapicon2, mapicon_src, mapicon_dst[i], null);
				break;
			case 2:
				canvas.drawBitmap(bmp_mapicon3, mapicon_src, mapicon_dst[i], null);
				break;
			}

			if(map_state[i] == -1 && i < 4) {
				canvas.drawBitmap(bmp_key, key_src, key_dst[i], null);
			}

			if(i < 4) {
				// On the very first pass select_coin_src is still null; Canvas treats a null
				// source as the whole bitmap, the same area assigned below.
				canvas.drawBitmap(bmp_select_coin, select_coin_src, select_coin_dst[i], null);
			}

			if(i < 4) {
				int total;
				if(i == 0) {
					total = total_coin1;
				}else if(i == 1) {
					total = total_coin2;
				}else if(i == 2) {
					total = total_coin3;
				}else {
					total = 0;
				}
				// keta1 is the ones digit and keta10 the rest; for 27 they are 7 and 2. The ones
				// digit goes four digit-widths left of the icon's right edge, the tens digit five,
				// both bottom-aligned with the icon. Slot 3 has total 0 and shows 00.
				int keta1 = total % 10;
				int keta10 = (total - keta1)/10;

				no_src = no[keta1];
				select_coin_src = new Rect(0, 0, bmp_select_coin.getWidth(),
											bmp_select_coin.getHeight());
				no_dst[i] = new Rect(
								mapicon_dst[i].right-(bmp_no.getWidth()/10)-((bmp_no.getWidth()/10)*3),
								mapicon_dst[i].bottom - bmp_no.getHeight(),
								mapicon_dst[i].right-(bmp_no.getWidth()/10)-((bmp_no.getWidth()/10)*3)+(bmp_no.getWidth()/10),
								mapicon_dst[i].bottom - bmp_no.getHeight()
												+ bmp_no.getHeight());
				canvas.drawBitmap(bmp_no, no_src, no_dst[i], null);

				no_src = no[keta10];
				select_coin_src = new Rect(0, 0, bmp_select_coin.getWidth(),
											bmp_select_coin.getHeight());
				no_dst[i] = new Rect(
								mapicon_dst[i].right-(bmp_no.getWidth()/10)-((bmp_no.getWidth()/10)*4),
								mapicon_dst[i].bottom - bmp_no.getHeight(),
								mapicon_dst[i].right-(bmp_no.getWidth()/10)-((bmp_no.getWidth()/10)*4)+(bmp_no.getWidth()/10),
								mapicon_dst[i].bottom - bmp_no.getHeight()
												+ bmp_no.getHeight());
				canvas.drawBitmap(bmp_no, no_src, no_dst[i], null);
			}
		}
		stateDraw(canvas);

		drawCount();
	}

	private void drawCount() {
		count++;
		// count is at least 1 after each increment, so every draw raises draw_count until it
		// reaches 11, and count returns to 0.
		if (count >= 1) {
			if(draw_count <= 10)
				draw_count++;
			count = 0;
		}
	}

	private void stateDraw(Canvas canvas) {

	}

	public void setType(int _type) {
		count = 0;
		draw_count = 0;
	}

	/**
	 * Returns the 1-based MapNo of the first slot whose rectangle holds the point, edges included,
	 * and whose state is not -1, otherwise 0. It reads mapicon_dst, so it needs a prior onDraw.
	 */
	public int HitIcon(int posx, int posy) {
		int recv = 0;
		for(int i=0;i<5;i++) {
			for(int j=0;j<2;j++) {
				if(mapicon_dst[i].left <= posx &&
						mapicon_dst[i].right >= posx &&
						mapicon_dst[i].top <= posy &&
						mapicon_dst[i].bottom >= posy) {
					if(map_state[i] != -1) {
						recv = MapNo[i];
						return recv;
					}
				}
			}
		}
		return recv;
	}

	/**
	 * Each bitmap is recycled and nulled; onDraw dereferences them, so this belongs after the view
	 * has stopped drawing.
	 */
	public void release() {
		if(bmp_key != null) {
			bmp_key.recycle();
		}
		bmp_key = null;
		if(bmp_select_coin != null) {
			bmp_select_coin.recycle();
		}
		bmp_select_coin = null;
		if(bmp_no != null) {
			bmp_no.recycle();
		}
		bmp_no = null;
		if(bmp_mapicon1 != null) {
			bmp_mapicon1.recycle();
		}
		bmp_mapicon1 = null;
		if(bmp_mapicon2 != null) {
			bmp_mapicon2.recycle();
		}
		bmp_mapicon2 = null;
		if(bmp_mapicon3 != null) {
			bmp_mapicon3.recycle();
		}
		bmp_mapicon3 = null;
	}


}
