package jp.co.selnovex.satbox.TowerGirl;

import android.media.SoundPool;

//***************************************
//クラス　宣言
//***************************************
//ゴールリフトのクラス
class CClearLift extends CLiftBase {

	//
	//クラス名	：CClearLift
	//機能		：コンストラクタ
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nTexIdx	: テクスチャ番号
	//
	public CClearLift(MoguraView pView, int nPosX, int nPosY,int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);
	}

	//
	//クラス名	：CClearLift
	//機能		：更新
	//
	public void Exec(){
		// GetGoalFlg is checked and then set at once, so the goal sound effects play only on the
		// first frame the character is on this lift.
		if(m_OnChar == true && m_pView.GetGoalFlg() == false){
			m_pView.setGoalFlg( true );
			//ゴールフラグ on、SEを鳴らす
			SoundPool pool = m_pView.GetSndPool();
			// Two effects are started on the same frame. Both use full volume on both channels, no
			// loop and normal rate.
			pool.play(m_pView.GetSnd(m_pView.SND_GOAL), (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
			m_pView.GetSndPool().play(m_pView.GetSnd(m_pView.SND_SAIGO), (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		}
	}
}
