package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Canvas;
import android.graphics.Rect;

//***************************************
//クラス　宣言
//***************************************
// タスク(毎フレーム更新・描画されるオブジェクト)のベースクラス
class CTask {
	protected MoguraView m_pView;	// View
	/**
	 * left and top are the position; right and bottom hold the width and height.
	 */
	protected Rect m_rcRect;

	public CTask(MoguraView pView){
		m_pView = pView;
	}

	//
	//機能		：更新
	//
	//戻り値	：true:タスク継続、false:タスク終了
	//
	public boolean Exec(Canvas canvas){
		Draw(canvas);
		return true;
	}

	//
	//機能		：描画
	//
	public void Draw(Canvas canvas){
	}

	//
	//機能		：矩形の取得
	//
	public Rect GetRect(){
		return m_rcRect;
	}
}
