/*
 * Enemy that moves down each frame by m_nSpd scaled by the view's re_size_height and sideways by
 * dir, which starts at 2, around the spawn x kept in posX. Move returns false once its top is
 * below the display height.
 */
package jp.co.selnovex.satbox.TowerGirl;

/**********************************************************************
 * 
 * 金太郎クラス
 *
 **********************************************************************/
public class Enemy2 extends CEnemy {

	public Enemy2(MoguraView pView, int nPosX, int nPosY, int nTexIdx, boolean flg) {
		super(pView, nPosX, nPosY, nTexIdx, flg);
		dir = 2;
		posX = nPosX;
	}

	public boolean Move() {
		// オブジェクトが画面範囲外 ?
		if (m_rcRect.top > m_pView.GetDispY()) {
			// オブジェクトは消滅済み
			return false;
		}

		// オブジェクトを移動(自由落下)
		m_rcRect.top = (int) (m_rcRect.top + m_nSpd * m_pView.re_size_height);
		m_rcRect.left += dir;
		if (m_rcRect.left < posX + 50) {
			dir = -dir;
		}
		if (m_rcRect.left > posX - 50) {
			dir = -dir;
		}

		// オブジェクトは消滅せず
		return true;
	}
}
