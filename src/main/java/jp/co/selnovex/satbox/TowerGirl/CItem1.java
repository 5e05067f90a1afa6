package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Rect;

//***************************************
//クラス　宣言
//***************************************



//落ちることしか出来ないようにするクラス
class CItem1 extends CItemBase {

	MoguraView View;	// 親

	//
	//クラス名	：CItem1
	//機能		：コンストラクタ
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nTexIdx	: テクスチャ番号
	//
	public CItem1(MoguraView pView, int nPosX, int nPosY,int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);//親クラスのコンストラクタ
		m_nSpeed = 0;	// 落下速度は0
		View = pView;
	}
	
	//
	//クラス名	：CItem1
	//機能		：アイテムとキャラの当たり判定(矩形判定)
	//
	//戻り値	：true:アイテムにぶつかっている
	//
	@Override
	public boolean HitCheckBox(Rect rcRect){
		boolean m_Flg = false;

		if(
				m_rcRect.left<=(rcRect.left+rcRect.right) && 
				rcRect.left<(m_rcRect.left+m_rcRect.right) &&
				m_rcRect.top<=(rcRect.top+rcRect.bottom) &&
				rcRect.top<(m_rcRect.top+m_rcRect.bottom)
		){
			// The same edge rule as CFall.HitCheckBox applies.
			m_Flg = true;
		}

		if(m_Flg){
			// This is re-applied on every overlapping call, so the 150 duration restarts each
			// frame while touching.
			View.GetChar().SetCharState(1);	// キャラ状態変更
			View.GetChar().SetCharState_Time(150);	// 状態の継続時間
		}

		return m_Flg;
	}
}
