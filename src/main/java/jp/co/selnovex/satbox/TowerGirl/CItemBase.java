package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Canvas;
import android.graphics.Rect;

//***************************************
//クラス　宣言
//***************************************
// ゲームオブジェクトのベースクラス
class CItemBase extends CFall {
	//変数の宣言
	protected float m_nJumpItem = 3.0f;	// ジャンプ力
	protected boolean m_OnChar = false;	// キャラクターが交わっているか
	private boolean m_Appear = true;	// アイテム出現判定
	public float re_size_height;

	//
	//クラス名	：CItemBase
	//機能		：コンストラクタ(BASE)
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nTexIdx	: テクスチャ番号
	//
	public CItemBase(MoguraView pView, int nPosX, int nPosY,int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);//親クラスのコンストラクタ
		// This copies the view's scale once at construction. Later changes on the view are not
		// seen here.
		re_size_height = pView.re_size_height;
	}


	//
	//クラス名	：CItemBase
	//機能		：更新
	//
	//戻り値	：常にtrue
	//
	@Override
	public boolean Exec(Canvas canvas){
		boolean m_Flg = true;

		// This moves even while hidden. The float step is truncated when added to the int top.
		m_rcRect.top += m_nJumpItem;//アイテムを動かす
		
		if(m_Appear){//出現判定が true だったら
			//描画
			Draw(canvas);
		}
		// This is always true, so the caller decides when to remove the item.
		return m_Flg;
	}

	//
	//クラス名	：CItemBase
	//機能		：ジャンプ量変更
	//
	//nVal	：ジャンプ量
	//
	public void SetJumpItem(float nVal){
		m_nJumpItem = nVal;
	}

	//
	//クラス名	：CItemBase
	//機能		：ジャンプ量取得
	//
	//戻り値	：ジャンプ量
	//
	public float GetJumpItem(){
		return m_nJumpItem;
	}

	//
	//クラス名	：CItemBase
	//機能		：出現状態変更
	//
	//Val		：true:出現,false:非出現
	//
	public void SetAppear(boolean Val){
		m_Appear = Val;
	}

	//
	//クラス名	：CItemBase
	//機能		：出現状態取得
	//
	//戻り値	：出現状態
	//
	public boolean GetAppear(){
		return m_Appear;
	}
}
