/*
 * Enemy sprite that sinks down the screen on each update, kills the character on contact and
 * cycles through four animation frames picked per stage. Exec first moves the rectangle through
 * Move and the scroll amount m_nJumpEnemy, then tests the shrunk hit box against the character,
 * then draws, then steps the animation counters, so drawing and the hit test use the same updated
 * position. m_rcRect holds left, top, width and height rather than right and bottom edges, and
 * both Draw and HitCheckBox depend on that.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Vibrator;

//***************************************
//クラス　宣言
//***************************************
//敵が上に登っていく状態のクラス
class CEnemy extends CFlyBase {
	//変数の宣言
	protected float m_nJumpEnemy;		// ジャンプ量
	/**
	 * Taken from the system vibrator service in the constructor and used only while mVib_flg is
	 * true.
	 */
	protected Vibrator m_Vib;			// バイブ
	protected MoguraView View;			// View
	protected boolean mVib_flg;			// バイブレーション（true-ON／false-OFF）
	private int AnimCnt;				// アニメーション時間管理
	private int AnimFram;				// アニメーションの描画
	private int AnimSpeed = 5;			// アニメーションのスピード
	protected int dir;					// 移動方向
	protected int posX;					// 移動量

	public CEnemy(MoguraView pView, int nPosX, int nPosY, int nTexID, boolean flg){
		super(pView, nPosX, nPosY, nTexID);	// CFlyBaseのコンストラクタを呼ぶ
		// Positive, so Move pushes the enemy downward by 2 times the height scale on each update;
		// this replaces the CFlyBase default.
		m_nSpd = 2;			// 移動速度

		View = pView;		// 親参照
		m_Vib = (Vibrator)View.getContext().getSystemService(Context.VIBRATOR_SERVICE);	// バイブレーター作成
		mVib_flg = flg;		// オプション参照
		m_nJumpEnemy = 3.0f;// ジャンプ量
	}

	@Override
	public boolean Exec(Canvas canvas){
		Move();

		// Applied after Move, so one update adds both the enemy's own speed and the outside scroll
		// amount (3 unless SetJumpEnemy changes it).
		m_rcRect.top += m_nJumpEnemy;//敵を動かす
		
		//当たり判定
		if(!View.GetGoalFlg() && !View.GetChar().GetDeadNextFlg() && HitCheckBox(View.GetChar().getHitRect())){
			//キャラ死亡
			View.GetChar().SetDeadNext(true);

			// The surrounding check skips a character already marked to die, so vibration and the
			// sound fire once per death, not on every overlapping update.
			if(mVib_flg){
				m_Vib.vibrate(100);	// 0.1秒バイブ
			}
			SoundPool pool = m_pView.GetSndPool();
			pool.play(m_pView.GetSnd(m_pView.SND_ENEMY), 1.0f, 1.0f, 0, 0, 1.0f);	//SEを鳴らす
		}

		//描画
		Draw(canvas);

		// 敵アニメーション
		AnimFram++;
		// Each frame lasts AnimSpeed updates: with 5, AnimCnt runs 0, 1, 2, 3 and back to 0 every
		// 20 updates.
		if(AnimFram >= AnimSpeed){
			AnimFram = 0;
			AnimCnt++;
		}

		if(AnimCnt >= 4){
			AnimCnt = 0;
		}
		// Exec returns true even when Move has stopped the enemy.
		return true;
	}

	//
	//クラス名	：CEnemy
	//機能		：描画
	//
	@Override
	public void Draw(Canvas canvas){
		// right and bottom hold width and height, so adding left and top gives the true edges, and
		// m_nSize enlarges both.
		int nPosRight  = m_rcRect.left + m_rcRect.right + m_nSize;	// 右座標
		int nPosBottom = m_rcRect.top + m_rcRect.bottom + m_nSize;	// 下座標
		
		// 矩形
		Rect rcScrRect = new Rect(0, 0, m_pTex.getWidth(), m_pTex.getHeight());	//転送もと矩形
		// The whole texture is scaled into this rectangle.
		Rect rcDesRect = new Rect(m_rcRect.left, m_rcRect.top, nPosRight, nPosBottom);	//転送先矩形

		// 何ステージか判断して描画対象を変える
			
		// ステージ１
		if(m_pView.GetMapNo() == 1) {	
			// 動きを再生
			if(AnimCnt == 0){
				// Frame 0 reuses the texture given at construction; a map number other than 1 to 3
				// draws nothing at all.
				canvas.drawBitmap(m_pTex, rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 1){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY1_2), rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 2){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY1_3), rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 3){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY1_4), rcScrRect, rcDesRect, null);
			}
		}
		// ステージ２
		else if(m_pView.GetMapNo() == 2) {
			// アニメーションを再生
			if(AnimCnt == 0){
				canvas.drawBitmap(m_pTex, rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 1){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY2_2), rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 2){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY2_3), rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 3){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY2_4), rcScrRect, rcDesRect, null);
			}

		}

		// ステージ３
		else if(m_pView.GetMapNo() == 3) {
			// アニメーションを再生
			if(AnimCnt == 0){
				canvas.drawBitmap(m_pTex, rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 1){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY3_2), rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 2){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY3_3), rcScrRect, rcDesRect, null);
			}
			else if(AnimCnt == 3){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_FLY3_4), rcScrRect, rcDesRect, null);
			}

		}
	}

	//
	//クラス名	：CEnemy
	//機能		：移動処理
	//
	//戻り値	：true：移動、　false：停止
	//
	@Override
	public boolean Move(){
		// Once top passes GetDispY the enemy's own movement stops, though Exec still adds
		// m_nJumpEnemy.
		if(m_rcRect.top > m_pView.GetDispY()){
			return false;
		}else{
			m_rcRect.top += m_nSpd * m_pView.re_size_height;
			return true;
		}
	}

	//
	//クラス名	：CEnemy
	//機能		：当たり判定
	//
	//戻り値	：true:接触
	//
	public boolean HitCheckBox(Rect rcRect){
		// The box is inset by a quarter on each side: for a 40x40 enemy only the middle 20x20
		// counts as a hit.
		int h = m_rcRect.bottom / 4;	// 高さ判定、サイズの4分の1
		int w = m_rcRect.right / 4;		// 幅判定
		// キャラがゴールリフトより上にいる間は当たらない
		return(
			View.GetChar().getHitRect().top >= View.GetGoalLiftRect().top &&
			(m_rcRect.left + w) <= (rcRect.left+rcRect.right) &&
			rcRect.left < (m_rcRect.left + m_rcRect.right) - w &&
			(m_rcRect.top + h) <= (rcRect.top+rcRect.bottom) &&
			rcRect.top < (m_rcRect.top + m_rcRect.bottom) - h
		);
	}

	//
	//クラス名	：CEnemy
	//機能		：ジャンプ量変更
	//
	//nVal	：ジャンプ量
	//
	public void SetJumpEnemy(float nVal){
		m_nJumpEnemy = nVal;
	}

	//
	//クラス名	：CEnemy
	//機能		：オプション参照
	//flg	：バイブレーション
	//
	public void setVibFlg(boolean flg){
		mVib_flg = flg;
	}
}
