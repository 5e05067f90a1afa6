package jp.co.selnovex.satbox.TowerGirl;

//***************************************
//クラス　宣言
//***************************************

//落ちることしか出来ないようにするクラス
class CLift1 extends CLiftBase {

	//
	//クラス名	：CLift1
	//機能		：コンストラクタ
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nTexIdx	: テクスチャ番号
	//
	public CLift1(MoguraView pView, int nPosX, int nPosY,int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);//親クラスのコンストラクタ
		// A falling speed of zero keeps this lift from dropping on its own.
		m_nSpeed = 0;
	}
}
