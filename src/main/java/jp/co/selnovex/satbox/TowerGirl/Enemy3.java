/*
 * Enemy that moves down by m_nSpd scaled by re_size_height and sideways by dir, which starts at 5,
 * around its spawn x posX. It is tested against a 200-pixel range, and Move returns false once its
 * top is below the display height.
 */
package jp.co.selnovex.satbox.TowerGirl;

public class Enemy3 extends CEnemy {

	public Enemy3(MoguraView pView, int nPosX, int nPosY, int nTexIdx, boolean flg) {
		super(pView, nPosX, nPosY, nTexIdx, flg);
		dir = 5;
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
		if (m_rcRect.left < posX + 200) {
			dir = -dir;
		}
		if (m_rcRect.left > posX - 200) {
			dir = -dir;
		}

		// オブジェクトは消滅せず
		return true;
	}
}
