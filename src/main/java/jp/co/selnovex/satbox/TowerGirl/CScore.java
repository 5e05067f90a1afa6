/*
 * Keeps the game score, which Exec raises to the sub score whenever the sub score is higher and
 * caps at 999999. The score is then drawn as six digit bitmaps centred at the top of the game
 * rectangle. Lifts lower the sub score while falling, but the score never follows it down because
 * Exec only raises it.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**********************************************************************
 * 
 *スコア管理クラス
 * 
 **********************************************************************/
class CScore {
	final int SCORE_MAX = 999999;
	// インスタンス
	private MoguraView m_pView; // メインビューイングインスタンス
	private int m_nScore; // スコア
	private int m_nSubScore; // サブスコア

	// コンストラクタ
	public CScore(MoguraView pView) {
		m_pView = pView;
		m_nScore = 0;
		m_nSubScore = 0;
	}

	//メイン処理
	public void Exec(Canvas canvas){
		if(m_nScore < m_nSubScore){
			m_nScore = m_nSubScore;
		}		
		if(m_nScore >= SCORE_MAX){
			m_nScore = SCORE_MAX;
		}
		Draw(canvas);
	}
	

	// スコア処理
	public void Draw(Canvas canvas) {
		int score_tmp = m_nScore;

		//各桁の数字を取り出す
		int score_01 = score_tmp % 1000000 / 100000;
		int score_02 = score_tmp % 100000 / 10000;
		int score_03 = score_tmp % 10000 / 1000;
		int score_04 = score_tmp % 1000 / 100;
		int score_05 = score_tmp % 100 / 10;
		int score_06 = score_tmp % 10;

		if (true) {
			int[] score_array = new int[6];
			score_array[0] = score_01;
			score_array[1] = score_02;
			score_array[2] = score_03;
			score_array[3] = score_04;
			score_array[4] = score_05;
			score_array[5] = score_06;

			// ゲーム画面の上端に6桁を並べて描画
			Rect rect = m_pView.GetGameRect();
			for (int i = 0; i < score_array.length; i++) {
				Bitmap num = m_pView.GetTex(m_pView.BMP_NUM0 + score_array[i]);
				// Digit i is placed at centerX + (i - 3) * width, so the six digits span from
				// three digit widths left of centre to three widths right of it.
				canvas.drawBitmap(num, rect.centerX() + (i - 3) * num.getWidth(), rect.top, null);
			}
		}
	}
	
	//デバッグ用
	public void Debug(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(26);
		String sText = "SCORE : " + m_nScore;
		canvas.drawText(sText, 0, 150, paint);
		Paint paint_sub = new Paint();
		paint_sub.setColor(Color.WHITE);
		paint_sub.setTextSize(26);
		String sText_sub = "SUBSCORE : " + m_nSubScore;
		canvas.drawText(sText_sub, 0, 180, paint_sub);		
	}

	// スコアの加算
	public void AddScore(int nVal) {
		m_nScore += nVal;
	}

	// サブスコアの加算
	public void AddSubScore(float nVal) {
		// The compound assignment narrows the float sum back to int, dropping any fraction.
		m_nSubScore += nVal;
	}

	// スコアを取得する
	public int GetScore() {
		return (m_nScore);
	}

}
