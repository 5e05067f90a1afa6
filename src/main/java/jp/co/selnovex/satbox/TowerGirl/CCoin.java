package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

//***************************************
//クラス　宣言
//***************************************
//落ちることしか出来ないようにするクラス
class CCoin extends CFall {
	//変数の宣言
	protected float m_nJumpCoin = 10.0f;// ジャンプ力
	private boolean m_Appear = true;	// 出現判定
	private int AnimCnt;				// アニメーション時間管理
	private int AnimFram;				// アニメーションの描画
	private int AnimSpeed = 5;			// アニメーションのスピード

	//
	//クラス名	：CCoin
	//機能		：コンストラクタ
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nTexIdx	: テクスチャ番号
	//
	public CCoin(MoguraView pView, int nPosX, int nPosY,int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);
	}

	//
	//クラス名	：CCoin
	//機能		：更新
	//
	//戻り値	：常にtrue
	//
	@Override
	public boolean Exec(Canvas canvas){
		boolean m_Flg = true;

		// The float is truncated when added to the int top. The default 10 moves 10 per frame, but
		// 2.7 would move only 2.
		m_rcRect.top += m_nJumpCoin;//コインを動かす
		
		if(m_Appear){//出現判定が true だったら
			//描画
			Draw(canvas);
		}

		// This runs even while the coin is hidden. AnimCnt advances every AnimSpeed (5) frames and
		// wraps after 4 steps, so one cycle takes 20 frames.
		AnimFram++;//コインアニメーション
		if(AnimFram >= AnimSpeed){
			AnimFram = 0;
			AnimCnt++;
		}

		if(AnimCnt >= 4){
			AnimCnt = 0;
		}

		return m_Flg;
	}

	// *コインの描画
	@Override
	public void Draw(Canvas canvas){
		Paint p = new Paint();
		//コインのアニメーション再生
		canvas.save();
		// right and bottom hold the width and height (see CFall), so this pivots on the bitmap's
		// centre.
		canvas.rotate(m_fRot, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom/2);
		// Frame 0 is the texture given to the constructor. Frames 1 to 3 come from the view.
		if(AnimCnt == 0)
		{
			canvas.drawBitmap(m_pTex, m_rcRect.left, m_rcRect.top, p);
		}
		else if(AnimCnt == 1)
		{
			canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_COIN2), m_rcRect.left, m_rcRect.top, p);
		}
		else if(AnimCnt == 2)
		{
			canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_COIN3), m_rcRect.left, m_rcRect.top, p);
		}
		else if(AnimCnt == 3)
		{
			canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_COIN4), m_rcRect.left, m_rcRect.top, p);
		}
		canvas.restore();
	}

	//
	//クラス名	：CCoin
	//機能		：ジャンプ量変更
	//
	//nVal	：ジャンプ量
	//
	public void SetJumpCoin(float nVal){
		m_nJumpCoin = nVal;
	}

	//
	//クラス名	：CCoin
	//機能		：出現状態変更
	//
	//Val		：true:出現,false:非出現
	//
	public void SetAppear(boolean Val){
		m_Appear = Val;
	}

	//
	//クラス名	：CCoin
	//機能		：出現状態取得
	//
	//戻り値	：出現状態
	//
	public boolean GetAppear(){
		return m_Appear;
	}
}
