package jp.co.selnovex.satbox.TowerGirl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

//***************************************
//クラス　宣言
//***************************************
//画面演出のクラス
class CDispEffect {

	//定数の宣言
	static final int DE_TYPE_WIPE       = 0;		//IN・OUT
	static final int DE_TYPE_FLASH      = 1;		//FLASH

	//変数の宣言
	final int RECT_NUM = 60;						// 四角を出す数
	private int m_nCnt;								// FLASH カウンタ
	private MoguraView m_pView;						//ベースクラス参照用
	private Rect m_rcRect;							//描画矩形
	private int m_nType;							//IN・OUTのタイプ

	//
	//クラス名	：CDispEffect
	//機能		：コンストラクタ(BASE)
	//
	//pView		: View
	//nType		: IN・OUTのタイプ
	//
	public CDispEffect(MoguraView pView,int nType){
		m_pView = pView;//BaseViewの参照用に初期化

		m_nType = nType;
		//矩形設定
		switch(m_nType){
		//WIPE
		case DE_TYPE_WIPE:
			// game_rect.bottom / 30 is integer division before scaling. For example, 800 gives 26,
			// then times re_size_height.
			m_rcRect = new Rect(0,0,m_pView.game_rect.right,(int)(m_pView.game_rect.bottom/30 * pView.re_size_height));
			break;
		//FLASH
		case DE_TYPE_FLASH:
			// Twice the scaled height, so the flash covers the whole game area.
			m_rcRect = new Rect(0,0,m_pView.game_rect.right,(int)(m_pView.game_rect.bottom * pView.re_size_height) * 2);
			break;
		default:
			break;
		}

		//カウンタリセット
		m_nCnt = 0;
	}

	//
	//クラス名	：CDispEffect
	//機能		：INアニメーション
	//
	//戻り値	：処理の実行有無
	//
	public boolean In(Canvas canvas){
		Draw(canvas);

		//下に移動(スピードは適当)
		m_rcRect.top += 3 * m_pView.re_size_height;

		//移動後の位置が画面を越えたら
		if(m_rcRect.top >= m_rcRect.bottom){
			//マップ設定
			if( m_pView.GetEndless() ){
				// Returning false ends the wipe. The endless mode and the normal maps go to
				// different init states.
				m_pView.SetState( eGAME_STATE.MAPINIT2 );
			}
			else{
				m_pView.SetState( eGAME_STATE.MAPINIT );
			}
			return false;
		}else{
			//返り値
			return true;
		}
	}

	//
	//クラス名	：CDispEffect
	//機能		：OUTアニメーション
	//
	//戻り値	：処理の実行有無
	//
	public boolean Out(Canvas canvas){
		Draw(canvas);

		//上に移動(スピードは適当)
		m_rcRect.top -= 3 * m_pView.re_size_height;

		//移動後の位置が画面を越えたら
		if(m_rcRect.top <= (m_rcRect.bottom - (75.0f) * m_pView.re_size_height) ){

			//クラス削除
			return false;
		}else{
			//返り値
			return true;
		}
	}

	//
	//クラス名	：CDispEffect
	//機能		：Flashアニメーション
	//
	//戻り値	：処理の実行有無
	//
	public boolean Flash(Canvas canvas){
		//返り値
		boolean bRet  = false;

		// Post-increment: calls with the counter at 0 to 5 return true, and white is drawn when it
		// reaches 2, 4 and 6. So there are 3 flashes over 6 frames, and the 7th call resets and
		// returns false.
		if(m_nCnt++ < 6){
			if(m_nCnt % 2 == 0)Draw(canvas);
			bRet  = true;
		}else{
			m_nCnt = 0;
		}
		return bRet;
	}

	//
	//クラス名	：CDispEffect
	//機能		：描画
	//
	public void Draw(Canvas canvas){
		Paint p = new Paint();
		switch(m_nType){
		// WIPE
		case DE_TYPE_WIPE:
			p.setColor(Color.BLACK);
			for(int i = 0;i < RECT_NUM;i++){
				// Here bottom is an absolute coordinate, unlike the other classes. Stripe i is
				// shifted down by 30 * i pixels, and 60 stripes span 1800 pixels.
				canvas.drawRect(m_rcRect.left,m_rcRect.top+(i*30),m_rcRect.right,m_rcRect.bottom+(i*30),p);
			}
			break;

		//FLASH
		case DE_TYPE_FLASH:
			p.setColor(Color.WHITE);
			canvas.drawRect(m_rcRect,p);
			break;
		default:
			break;
		}
	}
}
