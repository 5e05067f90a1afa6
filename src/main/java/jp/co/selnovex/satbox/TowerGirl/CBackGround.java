/*
 * Draws a background that scrolls downward as two stacked bitmaps, with one flying effect over it
 * that is respawned on a timer. The constructor decodes the end image into both bitmap fields and
 * creates empty destination rectangles; setDst must size them and diffHeight before Exec can
 * scroll anything visible. Exec runs once per frame: on its first call it loads the map's images,
 * then it moves both rectangles by m_MoveY, wraps them back by one screen height, draws them and
 * drives the effect.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/*******************************************************************/
/**
 * 背景クラス<br>
 * 様々な演出を表示
 *
 */
/*******************************************************************/
class CBackGround {

	/**
	 * コンストラクタ
	 * @param pView MoguraViewのインスタンス
	 */
	public CBackGround(MoguraView pView) {
		m_pView = pView;

		// Each CParam is a spawn timer for the effect at the same index in Exec's pFly array; the
		// initial waits are 0–9, 50–149 and 10–109 frames.
		m_Prm = new CParam[3];
		m_Prm[0] = new CParam((int)(Math.random() * 10 ));
		m_Prm[1] = new CParam((int)(Math.random() * 100 ) + 50);
		m_Prm[2] = new CParam((int)(Math.random() * 100 ) + 10);

		m_MoveY = 3;

		dst = new Rect[2];

		// Initial effect at x -1000, y 0, so Exec has an effect to run from the first frame.
		m_Fly1 = new CFly1(m_pView, -1000 ,0,
		 m_pView.BMP_FLY1_1);

		// Both fields start as the same decoded end image, and src is sized from it.
		bmp_back2 = bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(),
				R.drawable.game_back_end1);

		//変換元Bitmapのサイズ
		int imgW = bmp_back1.getWidth();
		int imgH = bmp_back1.getHeight();

		//変換元画像(背景画像用リソース)から転送する範囲を設定
		src = new Rect(0, 0, imgW, imgH);

		//変換先画像(スクリーン)の座標と大きさを設定
		dst[0] = new Rect();
		dst[1] = new Rect();

	}

	/**
	 * 描画<br>
	 * 背景と背景にのる演出を表示
	 * @param canvas Canvasのインスタンス
	 */
	public void Exec(Canvas canvas)
	{
		int i;
		// Bitmaps are loaded once, on the first frame. In endless mode bmp_back1 and bmp_back2
		// keep the end image decoded in the constructor.
		if(InitFlg == false){
			if(m_pView.GetEndless() == false){
				// Map numbers other than 1 to 3 keep the end image.
				if (m_pView.GetMapNo() == 1) {
			        bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(),
		        			R.drawable.game_back1);
			        bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(),
		        			R.drawable.game_back1_2);
				}
				else if (m_pView.GetMapNo() == 2) {
			        bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(),
		        			R.drawable.game_back2);
			        bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(),
		        			R.drawable.game_back2_2);
				}
				else if (m_pView.GetMapNo() == 3) {
			        bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(),
		        			R.drawable.game_back3);
			        bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(),
		        			R.drawable.game_back3_2);
				}
			}
			InitFlg = true;
		}

		String str = String.valueOf(m_MoveY);
		Log.d("m_MoveY" , "" + str);
		// The shift is m_MoveY truncated to int; the default of 3 moves both rectangles down 3
		// pixels per frame.
		for(i=0;i<2;i++){
			dst[i].top += (int)m_MoveY;
			dst[i].bottom += (int)m_MoveY;
		}
		// Example: with diffHeight 800 and a view bottom of 800, dst[0].top 801 becomes 1 and
		// dst[1].top 1 becomes -799.
		if(dst[0].top >=  m_pView.getBottom()){
			for(i=0;i<2;i++){
				dst[i].top -= diffHeight;
				dst[i].bottom -= diffHeight;
				loopStart = true;
			}
		}

        canvas.drawBitmap(bmp_back2, src, dst[1], null);
        // Until the first wrap the lower rectangle shows bmp_back1; after it, both show bmp_back2,
        // so bmp_back1 scrolls past only once.
        canvas.drawBitmap((loopStart)?bmp_back2:bmp_back1,  src, dst[0], null);

		Paint pnt = new Paint();
		pnt.setColor(0x88ffffff);


		CFlyBase pFly[] = {m_Fly1};

		// すべての演出を動かす
		for(i=0; i<pFly.length; i++)
		{
			// The timer advances only on frames where the effect's Exec returns false.
			if(pFly[i].Exec(canvas) == false)
				m_Prm[i].m_nWaitCnt ++;
			// 時間になったら新しいキャラを出す
			if(m_Prm[i].m_nWaitCnt >= m_Prm[i].m_nMaxCnt)
			{
				// The new effect's y lies in 100–299.
				int Y = (int)(Math.random()*200)+100;
				switch(i)
				{
					case 0:
						if (m_pView.GetMapNo() == 1) {
							m_Fly1 = new CFly1(m_pView,m_pView.GetDispX(),Y,m_pView.BMP_FLY1_1);
						}
						else if (m_pView.GetMapNo() == 2) {
							m_Fly1 = new CFly1(m_pView,m_pView.GetDispX(),Y,m_pView.BMP_FLY2_1);
						}
						else if (m_pView.GetMapNo() == 3) {
							m_Fly1 = new CFly1(m_pView,m_pView.GetDispX(),Y,m_pView.BMP_FLY3_1);
						}
						break;
					default:
						break;
				}
				// Later waits are 50–99 frames.
				m_Prm[i] = new CParam((int)(Math.random()*50)+50);

			}
		}
	}

	/**
	 * ソース座標セット
	 */
	public void setSrcToResource(){
		//変換元画像(背景画像用リソース)から転送する範囲を設定
        src.set(0, 0,
        		bmp_back1.getWidth(), bmp_back1.getHeight());
	}

  /**
   * 表示座標セット
   * @param currentSize 表示先の矩形
   */
  public void setDst(Rect currentSize){
	//変換先画像(スクリーン)の座標と大きさを設定
	dst[0].set(currentSize);
	dst[1].set(currentSize);
	// dst[1] is placed one height above dst[0]; for example, a 0..800 rectangle gives dst[1]
	// -800..0.
	diffHeight = currentSize.bottom - currentSize.top;
	dst[1].top -= diffHeight;
	dst[1].bottom -= diffHeight;
  }

	/**
	 * 背景座標Y移動量セット
	 * @param y 移動量
	 */
	public void SetMoveY(float y)
	{
		m_MoveY = y;
	}

	/**
	 * 背景座標Y移動量ゲット
	 * @return 背景座標移動量(float)
	 */
	public float getMoveY(){
		return m_MoveY;
	}

	/**
	 * release
	 */
	public void release(){
		if(bmp_back1 != null)
			bmp_back1.recycle();
		if(bmp_back2 != null)
			bmp_back2.recycle();
	}

	private MoguraView m_pView;
	private CParam m_Prm[];
	/** 背景座標Y移動量 */
	float m_MoveY;

	Rect dst[] = null;

	/** 初期ロードフラグ*/
	boolean InitFlg = false;
	Bitmap bmp_back1, bmp_back2;
	/** 変換元画像(背景画像用リソース)*/
	Rect src;

	private CFly1 m_Fly1;
	private boolean loopStart;
	/**
	 * Height of one destination rectangle, used as the wrap distance.
	 */
	private int diffHeight;

	/**
	 * m_nWaitCnt counts frames until it reaches m_nMaxCnt, which triggers a spawn.
	 */
	private class CParam

	{

		public CParam(int nMaxCnt)

		{

			this.m_nMaxCnt = nMaxCnt;

		}

		public int m_nMaxCnt; //!< 最大カウント数
		public int m_nWaitCnt = 0; //!< 現在のカウント数

	};
}
