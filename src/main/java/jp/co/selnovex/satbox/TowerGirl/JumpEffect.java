/*
 * Double-jump effect that plays three bitmaps in turn in a box offset 50 pixels up and left from
 * the given point. The box uses the first frame's size for all three frames and moves with the
 * scroll value. EffectAnim returns false when the animation is over, so the caller can drop the
 * effect.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Canvas;
import android.graphics.Rect;

/**********************************************************************
 * 
 * 2段ジャンプエフェクトクラス
 * 
 **********************************************************************/
public class JumpEffect {
	private float scrollVal;   // 直接Drawにいれない位置調整の為の元の値        
	private Rect dst;          // 表示先座標
	private Rect src;          // 展開座標
	final int Jump_animSpeed2 = 20; // アニメーションスピード
	private int m_nAnimCnt;    // アニメ用のカウンタ
	private MoguraView m_pView;
	
	//*** CONSTRACTOR
	public JumpEffect(int x, int y, MoguraView view) {

		// インスタンスをセット
		m_pView = view;
		// 切り出し元矩形をセット
		src = new Rect(0, 0, m_pView.GetTex(m_pView.BMP_JUMPEFFECT1).getWidth(), m_pView.GetTex(m_pView.BMP_JUMPEFFECT1).getHeight());
		// 表示先矩形をセット
		dst = new Rect(x - 50, y - 50, x + m_pView.GetTex(m_pView.BMP_JUMPEFFECT1).getWidth() - 50, y
				+ m_pView.GetTex(m_pView.BMP_JUMPEFFECT1).getHeight() - 50);
	}


	// *** アニメーション処理
	//
	// アニメーション終了時はfalseを返す
	//　アニメーションのスピードに合わせてエフェクト画像を変化させている
	//
	public boolean EffectAnim(Canvas canvas) {
		// Each call moves the box by scrollVal, which is 0 until setScrollVal is called; the
		// compound assignment truncates the float to int.
		dst.top  += scrollVal;
		dst.bottom  += scrollVal;
		// With a cycle of 20, counter values 0-5 draw the first frame, 6-10 the second and 11-15
		// the third. At 16 the method returns false without drawing or counting, so 16 frames are
		// shown in all.
		if (m_nAnimCnt % Jump_animSpeed2 <= Jump_animSpeed2 / 4) {
		
			//アニメーションの段階に応じて描画
			canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_JUMPEFFECT1), src, dst, null);
		
		} else if (m_nAnimCnt % Jump_animSpeed2 <= Jump_animSpeed2 / 2) {
		
			//アニメーションの段階に応じて描画
			canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_JUMPEFFECT2), src, dst, null);
		
		} else if (m_nAnimCnt % Jump_animSpeed2 <= (Jump_animSpeed2 / 4) * 3) {
		
			//アニメーションの段階に応じて描画
			canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_JUMPEFFECT3), src, dst, null);
		
		} else if (m_nAnimCnt % Jump_animSpeed2 <= Jump_animSpeed2) {
		
			// falseを返却
			return false;
		
		}
		m_nAnimCnt++;
		return true;
	}
	
	//*** スクロール調整
	public void setScrollVal(float val)
	{
		scrollVal = val;
	}
}
