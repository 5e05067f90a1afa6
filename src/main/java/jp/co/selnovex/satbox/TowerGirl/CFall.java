package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

//***************************************
//クラス　宣言
//***************************************
// ゲームオブジェクトのベースクラス
class CFall extends CTask {
	//定数の宣言
	final int BOMB_TOUCH_SCOPE = 30;
	static final int START_ADVENT_POSY = 20;//アイテム登場時のY座標

	//変数の宣言
	protected int m_nSpeed;			//アイテムの落下速度
	protected int m_nSnd;
	protected float m_fRot;			// 回転量
	protected float m_fAddRot;		// 回転スピード
	//テクスチャ
	protected Bitmap m_pTex;

	//
	//クラス名	：CFall
	//機能		：コンストラクタ
	//
	//pView		: View
	//nPosX		: x座標
	//nPosY		: y座標
	//nTexIdx	: テクスチャ番号
	//
	public CFall(MoguraView pView, int nPosX, int nPosY,int nTexIdx){
		super(pView);//親クラスのコンストラクタ
		m_nSpeed = 0;
		m_pTex = m_pView.GetTex(nTexIdx);//テクスチャ設定

		//サイズ設定
		int nTexW = m_pTex.getWidth();	//画像幅
		int nTexH = m_pTex.getHeight();	//画像高さ

		//矩形設定	
		//（矩形の左の位置,矩形の上の位置,矩形の横幅,矩形の縦幅）上下左右の横幅等を設定している

		m_rcRect = new Rect(nPosX,nPosY,nTexW,nTexH);
		//回転初期化
		m_fRot = 0.0f;
		//回転速度設定
		m_fAddRot = ( ( float )Math.random() * 6.0f ) - 3.0f;

	}

	//
	//クラス名	：CFall
	//機能		：更新
	//
	public void Move(){
		// The angle is wrapped only at +360. Negative spin keeps decreasing, which rotate still
		// accepts.
		m_fRot += m_fAddRot;
		if(m_fRot >= 360.0f){
			m_fRot -= 360.0f;
		}

		//落下(そのままの速度で落ちてくる)
		m_rcRect.top += m_nSpeed;
		// top is clamped to the range 0 to GetDispY.
		m_rcRect.top = Math.min(m_pView.GetDispY(),Math.max(0,m_rcRect.top));	// 画面外に出たら移動しないようにする
	}

	//
	//クラス名	：CFall
	//機能		：描画
	//
	@Override
	public void Draw(Canvas canvas){
		// テクスチャ作成と回転設定
		Paint p = new Paint();
		canvas.save();
		canvas.rotate(m_fRot, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom/2);
		canvas.drawBitmap(m_pTex,m_rcRect.left,m_rcRect.top,p);
		canvas.restore();
	}

	//メソッド名	：HitCheckBox(矩形版)
	//機能			：落ちているオブジェクトと引数との当たり判定をしている
	//				  (引数はとりあえずキャラとのことしか考 えていない)
	//引数			：pRect チェックを行う矩形
	//
	//戻り値		：true:当たってる、false:当たってない
	//
	public boolean HitCheckBox(Rect rcRect){
		// Edge touch counts on one side only: this object's left/top may equal the other's far
		// edge, but not the reverse.
		return(
				m_rcRect.left<=(rcRect.left+rcRect.right) && 
				rcRect.left<(m_rcRect.left+m_rcRect.right) &&
				m_rcRect.top<=(rcRect.top+rcRect.bottom) &&
				rcRect.top<(m_rcRect.top+m_rcRect.bottom)
			  );
	 }

	//
	//メソッド名	：HitCheckBox(座標版)
	//機能			：落ちているオブジェクトと引数との当たり判定をしている
	//				  (引数はとりあえずキャラとのことしか考 えていない)
	//引数			：nX x座標（左）
	//				：nY y座標（上）
	//				：nW 幅
	//				：nH 高さ
	//
	//戻り値		：true:当たってる、false:当たってない
	//
	public boolean HitCheckBox(int nX,int nY,int nW,int nH){
		// This is the same test as the Rect version, with the width and height passed separately.
		return(
				m_rcRect.left<=nX+nW && 
				nX<m_rcRect.left+m_rcRect.right &&
				m_rcRect.top<=nY+nH &&
				nY<m_rcRect.top+m_rcRect.bottom
			  );
	}

	//
	//メソッド名	：GetPos
	//機能			：矩形の取得
	//
	//戻り値		：現在の座標矩形
	//
	public Rect GetPos(){
		return m_rcRect;
	}

	//
	//メソッド名	：GetTex
	//機能			：テクスチャの取得
	//
	//戻り値		：テクスチャ
	//
	public Bitmap GetTex(){
		return m_pTex;
	}
}
