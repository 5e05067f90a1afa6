/*
 * Platform that swings back and forth on one axis, turning around after 80 pixels of travel either
 * side of its start, and carries a character standing on it. Exec sets the step from the current
 * direction, moves the rectangle, adds to the travel total, flips direction at the limits, then
 * shifts the character sideways and snaps its height onto the lift while it stays landed.
 */
package jp.co.selnovex.satbox.TowerGirl;

//***************************************
//クラス　宣言
//***************************************

//往復移動する足場のクラス
class CLift2 extends CLiftBase {

	/**
	 * Any other nVector falls to the default case and the lift never moves.
	 */
	static final int MOVE_LEFT   = 2;		//左
	static final int MOVE_RIGHT  = 3;		//右
	static final int MOVE_UP	 = 4;		//上
	static final int MOVE_DOWN   = 5;		//下
	int m_MoveX,m_MoveY;	//向きを決める変数　     X    Y
	int m_TotalMove;
	int m_VectorFlg;
	
	protected boolean noCount;

	//
	//クラス名	：CLift2
	//機能		：コンストラクタ
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nVector	: 移動方向
	//nTexIdx	: テクスチャ番号
	//
	public CLift2(MoguraView pView, int nPosX, int nPosY, int nVector, int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);//親クラスのコンストラクタ
		m_nSpeed = 0;
		m_MoveX = 0;
		m_MoveY = 0;
		m_TotalMove = 0;
		m_VectorFlg = nVector;
	}

	//
	//クラス名	：CLift2
	//機能		：更新
	//
	public void Exec(float jump){

		//移動方向に応じて移動量を設定
		switch( m_VectorFlg ){
			case MOVE_RIGHT:
				m_MoveX =  2;
				break;
			case MOVE_LEFT:
				m_MoveX = -2;
				break;
			case MOVE_UP:
				m_MoveY = -3;
				break;
			case MOVE_DOWN:
				m_MoveY =  3;
				break;
			default:
				break;
		}
		m_rcRect.left += m_MoveX;
		m_rcRect.top  += m_MoveY;

		// Example: MOVE_RIGHT adds 2 per update, hits 80 after 40 updates and turns left; vertical
		// steps of 3 reach 81 before turning.
		m_TotalMove += m_MoveX + m_MoveY;

		//移動量が端に達したら向きを反転
		if( m_TotalMove >= 80 )
		{
			if( m_VectorFlg == MOVE_RIGHT ){
				m_VectorFlg = MOVE_LEFT;
			}
			if( m_VectorFlg == MOVE_DOWN ){
				m_VectorFlg = MOVE_UP;
			}
		}
		if( m_TotalMove <= -80 )
		{
			if( m_VectorFlg == MOVE_LEFT ){
				m_VectorFlg = MOVE_RIGHT;
			}
			if( m_VectorFlg == MOVE_UP ){
				m_VectorFlg = MOVE_DOWN;
			}
		}
		
		// *キャラが乗っていたらリフトと一緒に横移動させる
		if( m_OnChar )
		{
			// Only the horizontal step is copied here; vertical following comes from the SetY snap
			// below.
			m_pView.GetChar().SetX( m_pView.GetChar().GetRect().left + m_MoveX );
		}
		
		if( m_pView.GetChar().GetLandingFlg() ){
			if( mLandingFlg && !m_pView.GetChar().GetDeadNextFlg() ){
				// *座標の高さを修正
				m_pView.GetChar().SetY( m_rcRect.top-m_pView.GetChar().getHitRect().bottom );
			}
		}else{
				// Cleared whenever the character is airborne, so the snap holds only while it
				// stays landed.
				mLandingFlg = false;
		}

	}
}
