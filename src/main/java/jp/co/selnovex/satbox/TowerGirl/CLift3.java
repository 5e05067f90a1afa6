/*
 * Lift that, once the character stands on it, shakes sideways for three back-and-forth cycles and
 * then drops 10 pixels per frame. While it drops it carries the character down with it and
 * subtracts each drop from the sub score. Its state only moves forward, from none to shake to
 * down.
 */
package jp.co.selnovex.satbox.TowerGirl;

//主人公が乗ると振動してから落下する移動床
class CLift3 extends CLiftBase {
	final static int MOVE_NONE = 0;
	final static int MOVE_SHAKE = 1;
	final static int MOVE_DOWN = 3;
	
	
	int m_MoveX;	//Ｘ軸移動量	
	int m_MoveY;	//Ｙ軸移動量
	int m_TotalMove;	//移動総量
	int m_VectorFlg;	//振動させるフラグ
	int m_ShakeNo;    //移動カウント

	public CLift3(MoguraView pView, int nPosX, int nPosY, int nTexIdx) {
		super(pView, nPosX, nPosY, nTexIdx);
		m_nSpeed = 0;	//移動させない 
		m_MoveX = 0;
		m_MoveY = 0;
		m_TotalMove = 0;
		m_VectorFlg = MOVE_NONE ;
		m_ShakeNo = 0;
	}

	public void Exec(){
		//主人公が乗ったとき
		if (m_OnChar && m_VectorFlg == MOVE_NONE) {
			m_VectorFlg = MOVE_SHAKE;
			m_MoveX = 1;
				}
		
		//振動させる
		if (m_VectorFlg != MOVE_NONE) {
			m_rcRect.left += m_MoveX;

			//振動の折り返し位置を判定
			if (m_VectorFlg == MOVE_SHAKE) {
				// Offsets run 1, 2 (reverse), 1, 0, -1, -2 (reverse, ShakeNo += 2) per cycle, so
				// ShakeNo goes 2, 4, 6 and passes the 5 threshold after the third cycle.
				m_TotalMove += m_MoveX;
				if (m_TotalMove >=2) {
					// 反転
					m_MoveX *= -1;
				}

				if (m_TotalMove <= -2) {
					// 反転
					m_MoveX *= -1;
					m_ShakeNo += 2;
				}
				
			}	
			
			//振動が終わったら動き出す
			if (m_ShakeNo >= 5) //振動した分
			m_VectorFlg = MOVE_DOWN;
			
			//動く
			if (m_VectorFlg == MOVE_DOWN) {
				m_MoveX = 0;
				//落下速度
				m_MoveY = 10; 
			if (m_OnChar) {
				m_pView.GetChar().SetY(m_pView.GetChar().getHitRect().top+m_MoveY);
			    m_pView.GetScore().AddSubScore(-m_MoveY);
				}
				m_rcRect.top += m_MoveY;
			}	
		}
	}

}
