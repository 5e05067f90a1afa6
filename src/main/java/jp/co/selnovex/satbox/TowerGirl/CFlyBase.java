package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

//***************************************
//クラス　宣言
//***************************************
// ゲームオブジェクトのベースクラス
class CFlyBase extends CTask {
	//変数の宣言
	final int FLY_SIZE_WIDTH = 50;	//画面に侵入してきたときの幅サイズ50
	protected int m_nSpd;			//フライオブジェクトのスピード（登っていく速度）
	protected int m_nSize;			//上のオブジェクトが持つ値と一緒
	private int m_nCenterPosY;

	protected float m_nJumpFly;

	//テクスチャ
	protected Bitmap m_pTex;

	// コンストラクタで1回初期化
	MoguraView View;
	int GOAL_TOSS_HEIGHT = 4;
	private double m_dwRot;						// 回転量
	private double m_dwAddRot;					// 回転スピード

	public CFlyBase(MoguraView pView, int nPosX, int nPosY, int nTexID){
		super(pView);//親クラスのコンストラクタ

		//SurfaceViewの参照
		View = m_pView;

		//テクスチャ設定
		m_pTex = m_pView.GetTex(nTexID);

		//サイズ設定
		int nTexW = (int)(m_pTex.getWidth() * m_pView.re_size_width);	//画像幅
		// Unlike CFall, the size stored in right/bottom is scaled to the screen.
		int nTexH = (int)(m_pTex.getHeight() * m_pView.re_size_height);	//画像高さ

		//矩形設定	
		//（矩形の左の位置,矩形の上の位置,矩形の横幅,矩形の縦幅）上下左右の横幅等を設定している
		m_rcRect = new Rect(nPosX,nPosY,nTexW,nTexH);

		//移動速度設定
		m_nSpd = -1;
		//隠石サイズ
		m_nSize = 0;
		//初期位置を入れる変数
		m_nCenterPosY = 0;
		//回転角度
		m_dwRot = 0;
		m_dwAddRot = 0.2f;
	}

	//
	//クラス名	：CFlyBase
	//機能		：更新
	//
	//戻り値	：false	画面外に出ている
	//			：true: 画面外に出ていない
	//
	@Override
	public boolean Exec(Canvas canvas){
		
		// マップ毎に回転スピードと揺れ幅を設定
		if( View.GetEndless() )
		{
			// These values are reapplied every frame from the mode and map. Endless mode turns the
			// bob off.
			m_dwAddRot = 0.00;
			GOAL_TOSS_HEIGHT = 0;
		}
		else if( View.GetMapNo()==1 )
		{
			m_dwAddRot = 0.10f;
			GOAL_TOSS_HEIGHT = 2;
		}
		else if( View.GetMapNo()==2 )
		{
			m_dwAddRot = 0.20f;
			GOAL_TOSS_HEIGHT = 5;
		}
		else if( View.GetMapNo()==3 )
		{
			m_dwAddRot = 0.20f;
			GOAL_TOSS_HEIGHT = 4;
		}
		//返り値の宣言
		boolean m_Flg = false;

		//移動
		if(Move()){
			//描画
			Draw(canvas);
			m_Flg = true;
		}
		return m_Flg;
	}

	//
	//クラス名	：CFlyBase
	//機能		：移動
	//
	//戻り値	：常にtrue
	//
	public boolean Move(){

		boolean m_displayFlg = true;

		m_nCenterPosY = m_rcRect.top;

		// The sine offset is added to the current top on every call, not to a fixed centre. (int)
		// truncates it, so with height 4 the offset is within -4 to 4.
		m_rcRect.top = (int)( Math.sin( m_dwRot ) * GOAL_TOSS_HEIGHT ) + m_nCenterPosY;
		m_dwRot += m_dwAddRot;

		// This always returns true, so the base Exec always draws. Subclasses that override Move
		// can stop drawing.
		return m_displayFlg;
	}

	//
	//クラス名	：CFlyBase
	//機能		：描画
	//
	@Override
	public void Draw(Canvas canvas){

	}

	//
	//クラス名	：CFlyBase
	//機能		：ジャンプ量変更
	//
	//nVal	：ジャンプ量
	//
	public void SetJumpFly(float nVal){
		m_nJumpFly = nVal;
	}
}
