/*
 * Base lift that each frame tests whether the falling character lands on it. On a landing it snaps
 * the character onto its top and clears the character's jump state, then it scrolls itself down by
 * the jump-lift amount and draws. HitLift reads the isLiftupFlg set by the previous Exec call, so
 * a landing needs the lift top to have met that test one frame earlier.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Canvas;
import android.graphics.Rect;

class CLiftBase extends CFall {
	protected float m_nJumpLift;
	protected boolean m_OnChar;	// TRUE:主人公が乗っている
	protected boolean isLiftupFlg; // 移動床上限処理判定
	public float re_size_height;
	protected boolean hitFlg;
	protected  boolean mLandingFlg;

	public CLiftBase(MoguraView pView, int nPosX, int nPosY, int nTexIdx) {
		super(pView, nPosX, nPosY, nTexIdx);
		m_nJumpLift = 3;
		m_OnChar = false;
		re_size_height = pView.re_size_height;
	}

	//＜＜当たり判定式＞＞
	public boolean Exec(Canvas canvas){
		Rect Jiki = m_pView.GetChar().GetRect();
		Rect hit_Jiki = m_pView.GetChar().getHitRect();
		Rect rect = m_pView.GetChar().GetRect();
		rect.top = (int) (rect.top + m_pView.GetChar().GetJumpSpeed());
		m_pView.GetChar().updateHitRect();
		// On a hit, the character's jump flag, count and speeds are zeroed and its Y is set to the
		// lift top minus the hit box bottom. Otherwise the character is put back into jump state
		// and the lift no longer counts as ridden.
		if (HitLift(hit_Jiki)) {
			m_pView.GetChar().SetJumpFlg(false);
			m_pView.GetChar().SetJumpCount(0);
			m_pView.GetChar().SetJumpSpeed(0);
			m_pView.GetChar().SetSpeed(0);
			m_pView.GetChar().SetX((int) (Jiki.left + (m_pView.GetChar().GetSpeed() / 2)));
			m_pView.GetChar().SetY((this.m_rcRect.top - hit_Jiki.bottom));
			m_pView.GetChar().setLandingFlg(true);
			m_pView.GetBG().SetMoveY(0);
			m_OnChar = true;
			mLandingFlg = true;
		} else {
			m_pView.GetChar().SetJumpFlg(true);
			m_OnChar = false;
		}
		
		//上から強制的に下にすり抜ける処理
		if((this.m_rcRect.top) >= ((hit_Jiki.top + hit_Jiki.bottom))){
			isLiftupFlg = true;
		}else{
			isLiftupFlg = false;
		}
			
		//移動床処理
		m_rcRect.top = (int) (m_rcRect.top + m_nJumpLift);

		Draw(canvas);
		return true;
	}

	// ジャンプリフトを設定する
	// nVal : ジャンプ量(Bg移動量)
	public void SetJumpLift(float nVal) {
		m_nJumpLift = nVal;
	}

	// ジャンプリフトを取得
	public float GetJumpLift() {
		return (m_nJumpLift);
	}
	
	//当たり判定(モグラ移動床)
	public boolean HitLift(Rect rcRect){
		// There is no landing while the character is flagged to die next or while its jump speed
		// is negative (moving up), so it passes through the lift from below.
		if (m_pView.GetChar().GetDeadNextFlg()) {
			return (false);
		}
		if(m_pView.GetChar().GetJumpSpeed() < 0){
			return(false);
		}
		if (isLiftupFlg){
			//上から移動床とぶつかる処理
			if(((m_rcRect.left) <= ((rcRect.left + rcRect.right))) && ((rcRect.left) < ((m_rcRect.left + m_rcRect.right)))){
				if ((m_rcRect.top) <= ((rcRect.top + rcRect.bottom)) && ((rcRect.top + rcRect.bottom) < ((m_rcRect.top + m_rcRect.bottom)))){
					return (true);
				}
			}
		}
		return (false);	
	}
}
