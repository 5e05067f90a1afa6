package jp.co.selnovex.satbox.TowerGirl;

//***************************************
//クラス　宣言
//***************************************
//敵が上に登っていく状態のクラス
class CFly1 extends CFlyBase {

	//
	//クラス名	：CFly1
	//機能		：コンストラクタ
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nTexIdx	: テクスチャ番号
	//
	//
	public CFly1(MoguraView cBackGround, int nPosX,int nPosY,int nTexID){
		super(cBackGround, nPosX, nPosY, nTexID);//親クラスのコンストラクタ

		//移動速度設定
		if(m_nSize >= 0){
			// CFlyBase has just set m_nSize to 0, so this always picks -2. A negative speed moves
			// up.
			m_nSpd = -2;
		}else{
			m_nSpd = -1;
		}
	}
}
