/*
 * Models the player rocket: it turns taps into up to three jumps, then moves, scrolls and draws
 * itself once per frame. Touch sets the jump count, horizontal speed, vertical velocity, tilt and
 * a one-shot effect flag. The per-frame Exec then moves m_rcRect and, when the rocket climbs into
 * the upper screen, has the view move the lift and background instead. Exec also rebuilds the draw
 * and hit rectangles, counts down the state timer, and calls CharRot and Draw. The view's goal
 * flag and deadnextflg choose the clear or death animation and stop jumping, and nextflg goes up
 * once the goal countdown ends. release frees bitmaps and must follow the last Exec, because
 * updateHitRect reads bmp_jiki_hit.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;

class CChar{

	// Texture
	private Bitmap m_pTex[] = new Bitmap[25];

	// Status
	private int char_state = 0;
	/**
	 * char_state picks Touch's jump multiplier (0 gives 1.0, 1 gives 1.5, 2 gives 2.0), and this
	 * field counts frames for a non-zero state: Exec decrements it and resets the state once it is
	 * already 0, so a value of 2 ends the state on the third Exec call.
	 */
	private int char_state_time = 0;

	// 等星発生ループ用フラグ
	private boolean roopflg = false;

	/**
	 * Returns the live Rect from updateHitRect, not a copy; it is null until Exec or updateHitRect
	 * first runs, and its right and bottom are sizes taken from the hit bitmap rather than edge
	 * coordinates.
	 */
	public Rect getHitRect(){
		return jiki_hit_dst;
	}
	
	private Bitmap bmp_jiki_hit;
	private Rect jiki_hit_dst;
	
	private Context m_context;
	private MoguraView m_pView;
	/**
	 * Holds position and size together: left and top are the screen position, while right and
	 * bottom hold the width and height (105 each), so every far edge is computed as left + right
	 * or top + bottom.
	 */
	private Rect m_rcRect;
	/**
	 * Length in frames of one goal-animation cycle in Draw.
	 */
	final int animSpeed = 30;
	/**
	 * Cycle length of the idle and death animations; half of it, 10, is the two-image cycle used
	 * while jumping.
	 */
	final int Jump_animSpeed2 = 20;
	/**
	 * Frame counter for idle and jump sprites; m_nAnimCnt2 only grows in the death branch, so the
	 * death animation starts from its first image.
	 */
	private int m_nAnimCnt;
	private int m_nAnimCnt2;
	private int mAnimNo;

	private float m_nSpeed;			// 移動速度
	private boolean m_nJumpFlg;		// ジャンプ中フラグ
	/**
	 * Vertical velocity added to top each frame: negative rises, positive falls.
	 */
	private float m_nJump;			// ジャンプ力
	private float m_nGravity;		// 重力
	/**
	 * Jumps used since the last reset, 0 to 3; Touch refuses a fourth, and Exec resets it only
	 * while m_nJumpFlg is off.
	 */
	private int m_nJumpCount;		// ジャンプカウンタ
	private boolean mLandingFlg;	// 着地フラグ


	/**
	 * Tilt set by Touch to m_nSpeed * 20; its sign and size choose the jump sprite set in Draw,
	 * and CharRot eases it back to zero while grounded.
	 */
	private float m_fRot;
	private float m_fShake;

	// タイム取得用
	long counttime;		
	/**
	 * counttime marks the first goal frame; calctime fills countnowtime and count, the seconds
	 * left of a three-second countdown.
	 */
	long countnowtime;	
	long count;			

	/**
	 * Goal animation counter; it grows only while the goal flag is on.
	 */
	private int AnmCnt;

	private Rect char_src;
	/**
	 * Rebuilt every Exec; char_dst2 and char_dst3 are the same box raised 10 and 20 px for the
	 * bouncing goal frames.
	 */
	private Rect char_dst;
	private Rect char_dst2;
	private Rect char_dst3;

	/**
	 * Draw appends one effect per jump and removes an effect once its EffectAnim returns false.
	 */
	private ArrayList<JumpEffect> JumpEffectList;
	
	/**
	 * Full display height in pixels, used by Exec to decide whether a rising rocket moves itself
	 * or scrolls the scene.
	 */
	private int m_DispY;
	/**
	 * Set once the goal countdown reaches zero and never cleared in this class.
	 */
	private boolean nextflg = false;
	/**
	 * Set only through SetDeadNext; it switches Exec to the death fall and Draw to the death
	 * frames.
	 */
	private boolean deadnextflg = false;
	private boolean hitflg = false;

	//初期化チェック
	private boolean initFlg;

	//死亡キャラ用ビットマップ
	private Bitmap bmp_dead;
	private Bitmap bmp_dead2;
	private Bitmap bmp_dead3;
	private Bitmap bmp_dead4;

	public CChar(MoguraView pView, Context context, int nNo){

		m_pView = pView;
		m_context = context;

		JumpEffectList = new ArrayList<JumpEffect>();

		m_pTex[0] = m_pView.GetTex(m_pView.BMP_ROKET1);
		m_pTex[1] = m_pView.GetTex(m_pView.BMP_ROKET2);
		m_pTex[2] = m_pView.GetTex(m_pView.BMP_ROKET3);
		m_pTex[3] = m_pView.GetTex(m_pView.BMP_ROKET4);

		m_pTex[4] = m_pView.GetTex(m_pView.BMP_ROCKET_JUMP1);
		m_pTex[5] = m_pView.GetTex(m_pView.BMP_ROCKET_JUMP2);
		
		m_pTex[6] = m_pView.GetTex(m_pView.BMP_ROCKET_JUMP3);
		m_pTex[7] = m_pView.GetTex(m_pView.BMP_ROCKET_JUMP4);

		m_pTex[8] = m_pView.GetTex(m_pView.BMP_ROCKET_JUMP5);
		m_pTex[9] = m_pView.GetTex(m_pView.BMP_ROCKET_JUMP6);

		bmp_jiki_hit = m_pView.GetTex(m_pView.BMP_JIKI_HIT);

		m_pTex[11] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL1);
		m_pTex[12] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL2);
		m_pTex[13] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL3);
		m_pTex[14] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL4);
		m_pTex[15] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL5);
		m_pTex[16] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL6);
		m_pTex[17] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL7);
		m_pTex[18] = m_pView.GetTex(m_pView.BMP_ROCKET_GOAL8);

		m_pTex[19] = m_pView.GetTex(m_pView.BMP_ROCKET_FRONT1);
		m_pTex[20] = m_pView.GetTex(m_pView.BMP_ROCKET_FRONT2);
		m_pTex[21] = m_pView.GetTex(m_pView.BMP_ROCKET_FRONT3);
		m_pTex[22] = m_pView.GetTex(m_pView.BMP_ROCKET_FRONT4);
		m_pTex[23] = m_pView.GetTex(m_pView.BMP_ROCKET_FRONT5);
		m_pTex[24] = m_pView.GetTex(m_pView.BMP_ROCKET_FRONT6);

		m_nSpeed = 1.0f;//プレイヤーのベーススピード

		int nTexW = bmp_jiki_hit.getWidth();		// 元の幅

		// The start x centres on the hit bitmap and shifts 30 px left: with game_rect.right 720
		// and a 100 px bitmap it is 360 - 50 - 30 = 280, and y is 600 scaled by re_size_height.
		m_rcRect = new Rect(m_pView.game_rect.right / 2 - nTexW / 2 - 30, (int)(600 * m_pView.re_size_height), 105, 105);

		m_nJumpFlg = false;	// ジャンプフラグ
		m_nJump	= 0.0f;
		m_nJumpCount = 0;

		m_fRot = 0.0f;
		m_fShake = 0.0f;

		// Every sprite is drawn with this source box from the first texture and scaled into the
		// destination rectangle.
		char_src = new Rect(0, 0, m_pTex[0].getWidth(), m_pTex[0].getHeight());//キャラ画像サイズ

		// WindowManagerオブジェクトを取得します
		WindowManager windowManager = (WindowManager)m_context.getSystemService(Context.WINDOW_SERVICE); 

		// Displayオブジェクトを取得します
		Display disp = windowManager.getDefaultDisplay(); 

		// 画面サイズを取得します
		m_DispY = disp.getHeight();

		// 死亡キャラグラフィックの読み込み
		bmp_dead = BitmapFactory.decodeResource(context.getResources() , R.drawable.dead1);
		// The death frames are decoded here instead of fetched from the view, and release recycles
		// them.
		bmp_dead2 = BitmapFactory.decodeResource(context.getResources() , R.drawable.dead2);
		bmp_dead3 = BitmapFactory.decodeResource(context.getResources() , R.drawable.dead3);
		bmp_dead4 = BitmapFactory.decodeResource(context.getResources() , R.drawable.dead4);
	}

	/**
	 * Returns true only while the whole seconds since counttime equal 3: at 3500 ms diffCtime is 3
	 * and count is 0, while at 4200 ms count is -1 and it returns false again. Exec latches that
	 * true into nextflg.
	 */
	public boolean calctime(){

		// 現在の時間を取得し、
		countnowtime = System.currentTimeMillis();
		// 三秒たったかどうか判断
		// (ここで用いている時間の取得方法では1/1000秒で取得しているため、
		//  それを1/1秒に計算し直している)
		long diffCtime = (countnowtime - counttime)/1000;
		// 差分を引いて 3 から数を減らしていく(カウントダウン)
		count = 3 - diffCtime;
		// カウントダウンが0になったらtrueを返す
		if (count == 0)
			return true;
		else
			return false;
	}

	/**
	 * moveLift is called several times in one frame, so the last call wins; the 3.0 set first
	 * survives only when no later branch stops or overrides the lift.
	 */
	public void Exec(Canvas canvas, int nX, ArrayList<CClearLift> m_ClearLift){

		// 中心Y座標を計算
		int nTexCenY = m_rcRect.top + m_rcRect.bottom / 2;
		// リフトの移動速度をセット
		m_pView.moveLift(3.0f);
		// プレイヤーは移動速度1/4で右にスクロール
		m_rcRect.left += m_nSpeed / 4.0f;

		// ゴールフラグがONで、
		if(m_pView.GetGoalFlg()){
			// プレイヤーのジャンプフラグをOFFにする
			m_nJumpFlg = false;

			// initFlg latches the first goal frame so the countdown starts once instead of
			// restarting every frame; nothing here clears it.
			if(initFlg == false){
				//時間測定開始
				counttime = System.currentTimeMillis();	
				initFlg = true;
			}
			
			// 三秒たったら、
			if(calctime() == true){
				// 次へ進むフラグをオンにする
				nextflg = true;
			}
		}

		// 死亡したら、
		if(deadnextflg){
			// プレイヤーのジャンプフラグをOFFにする
			m_nJumpFlg = false;

			// プレイヤーのY座標を下げる
			m_rcRect.top += 8.0f * m_pView.re_size_height;
			// The death fall drops top by 8 scaled px per frame, truncated to int. Because jumping
			// is switched off above, the non-jump branch below also keeps speed and velocity at
			// zero.
			m_nJump = 0.0f;
			// リフトは止めて
			m_pView.moveLift(0.0f);
			// 背景もストップ！
			m_pView.GetBG().SetMoveY(0.0f);
		}

		// ジャンプ中
		if (m_nJumpFlg)								// ジャンプフラグON ?
		{
			// プレイヤーを画面上方にスクロールさせる
			if (m_pView.GetScroll()){				// スクロールフラグON ?
				// On descent the rocket itself moves down while the lift and background hold
				// still.
				if(m_nJump > 0){					// 下降中 ?
					m_rcRect.top += m_nJump;
					// リフトは止めて、
					m_pView.moveLift(0.0f);
					// 背景もストップ
					m_pView.GetBG().SetMoveY(0.0f);
				} else {							// 上昇中 ?
					// The check uses the centre taken before this frame's move. With a 1200 px
					// display the line is 800: a centre at 900 moves the rocket, while one at 700
					// scrolls the scene.
					if(nTexCenY > (m_DispY - m_DispY / 3)){	// キャラの位置は画面下部 ?
						m_rcRect.top += m_nJump;						
						// スコアが80未満ならスコアを加算する
						if(m_pView.GetScore().GetScore() < 80){
							// Adds the climb distance (-m_nJump, positive while rising) only while
							// the score is under 80; the scrolling branch below adds it without
							// that cap.
							m_pView.GetScore().AddSubScore( -m_nJump);
						}
					} else {
						// Here the rocket holds still and the lift and background move down by the
						// climb amount instead; a velocity of exactly 0 also lands in this branch
						// and moves nothing.
						if(m_nJump < 0){		// キャラの代わりに画面をスクロールさせる
							// リフトを降下させて、
							m_pView.moveLift( -m_nJump);
							// 背景も降下させる
							m_pView.GetBG().SetMoveY( -m_nJump);
							m_pView.GetScore().AddSubScore( -m_nJump);
						}
					}
				}
			} else {								// スクロールフラグOFF
				m_rcRect.top += m_nJump;			// ジャンプ力の分キャラの位置を上昇・下降させる
			}

			// 重力
			if (m_nJump < 0){						// 上昇中 ?
				// Subtracting a negative gravity adds it, so a rise slows by 1.5 scaled px per
				// frame and a fall speeds up by 0.5. With scale 1, a velocity of -19 goes -17.5,
				// -16, … and turns positive after 13 frames.
				m_nGravity = -1.5f * m_pView.re_size_height;
			} else {								// 下降中 ?
				m_nGravity = -0.5f * m_pView.re_size_height;
			}
			m_nJump -= m_nGravity;					// ジャンプ力調整
		} else {									// ジャンプフラグOFF
			// Grounded: velocity, speed and jump count reset, which is what lets Touch grant three
			// jumps again.
			m_nGravity = 0.0f;
			m_nJump = 0.0f;
			m_nSpeed = 0.0f;						// プレイヤ速度をストップ
			m_nJumpCount = 0;						// ジャンプカウンタもリセット
		}

		// ジャンプでのスクロール表現OFF ?
		if(!m_pView.GetScroll()){
			// 着地
			m_pView.moveLift(0.0f);					// リフトの地面からの高さを、地面の高さに
			m_pView.GetBG().SetMoveY(0.0f);			// 背景   の地面からの高さを、地面の高さに
		}

		// char_dstを作成する
		char_dst = new Rect(m_rcRect.left, m_rcRect.top
						   ,m_rcRect.left + m_rcRect.right, m_rcRect.top + m_rcRect.bottom);
		char_dst2 = new Rect(m_rcRect.left, m_rcRect.top-10
				   			,m_rcRect.left + m_rcRect.right, m_rcRect.top + m_rcRect.bottom-10);
		char_dst3 = new Rect(m_rcRect.left, m_rcRect.top-20
				   			,m_rcRect.left + m_rcRect.right, m_rcRect.top + m_rcRect.bottom-20);

		// 当たり判定用の矩形を更新
		updateHitRect();

		// ステータス変更に伴うタイマー処理部分
		if(char_state != 0){// キャラが通常状態のとき以外
			if(char_state_time > 0){// ステートタイム減算は0になるまで行う
				char_state_time--;//ステートタイム減算
			}else{
				char_state = 0;//ステート初期化（通常状態に）
			}
		}

		// Runs before Draw so the sprite choice sees this frame's tilt.
		CharRot();//キャラの傾き処理

		Draw(canvas);
	}

	// 当たり判定用の矩形
	public void updateHitRect(){
		// The box starts 35 px right of the rocket's left edge at its top. Because a new Rect is
		// made on each call, a Rect returned earlier by getHitRect keeps the old values.
		jiki_hit_dst = new Rect(m_rcRect.left + 35, m_rcRect.top
		                            ,bmp_jiki_hit.getWidth() - 15
		                            ,(int)(bmp_jiki_hit.getHeight() * m_pView.re_size_height));
	}
		
	/**
	 * Effects are drawn first, so the rocket lands on top of them. The rocket sprite is chosen by
	 * the goal flag first, then deadnextflg, then the jump count and tilt, and each counter
	 * advances only in its own branch.
	 */
	public void Draw(Canvas canvas){

		// ジャンプエフェクト
		for(int i=0; i < JumpEffectList.size(); i++){
			JumpEffect obj = JumpEffectList.get(i); 
			// エフェクトが終了したらリストから外す
			if (!obj.EffectAnim(canvas)){
				// i-- re-reads the same index, since the next effect shifts down into it after
				// removal; without it that effect would miss a frame.
				JumpEffectList.remove(i--);
			}

		}

		//ゲームクリアのアニメ処理(画面にループ)
		if(m_pView.GetGoalFlg() == true)
		{
			// AnmCnt % 30 runs from 0 to 29. Frame 0 shows GOAL2, 1-5 show GOAL3, 6-10 show GOAL4
			// raised 10 px, 11-15 show GOAL5 raised 20 px, 16-20 show GOAL6 raised 10 px, 21-25 show
			// GOAL7, and 26-29 show GOAL8.
			if(( AnmCnt % animSpeed) <= animSpeed * -1 / 6){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL1), char_src, char_dst, null);	
			} 
			else if((AnmCnt % animSpeed) <= 0){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL2), char_src, char_dst, null);
			}
			else if((AnmCnt % animSpeed) <= animSpeed / 6){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL3), char_src, char_dst, null);
			}  
			else if((AnmCnt % animSpeed) <= animSpeed / 3){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL4), char_src, char_dst2, null);
			} 
			else if((AnmCnt % animSpeed) <= animSpeed / 2){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL5), char_src, char_dst3, null);
			} 
			else if((AnmCnt % animSpeed) <= animSpeed * 2 / 3){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL6), char_src, char_dst2, null);
			} 
			else if((AnmCnt % animSpeed) <= animSpeed * 5 / 6){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL7), char_src, char_dst, null);
			} 
			else if((AnmCnt % animSpeed) <= animSpeed){
				canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_GOAL8), char_src, char_dst, null);
			}
			
			// 以上の繰り返し処理
			// カウントアップ
			AnmCnt++;
		}

		// 死亡フラグONなら
		else if(deadnextflg){
			// m_nAnimCnt2 % 20: 0–5 show dead1, 6–10 dead2, 11–15 dead3 and 16–19 dead4.
			if(( m_nAnimCnt2 % Jump_animSpeed2) <= Jump_animSpeed2 / 4){
				canvas.drawBitmap(bmp_dead, char_src, char_dst, null);
			} else if(( m_nAnimCnt2 % Jump_animSpeed2) <= Jump_animSpeed2 / 2){
				canvas.drawBitmap(bmp_dead2, char_src, char_dst, null);
			} else if(( m_nAnimCnt2 % Jump_animSpeed2) <= Jump_animSpeed2 * 3 / 4){
				canvas.drawBitmap(bmp_dead3, char_src, char_dst, null);
			} else if(( m_nAnimCnt2 % Jump_animSpeed2) <= Jump_animSpeed2){
				canvas.drawBitmap(bmp_dead4, char_src, char_dst, null);
			}	
			m_nAnimCnt2++;
		}
		else{//ゲームクリアでない時の処理

			// ジャンプしていないなら、
			if(m_nJumpCount == 0){
				// Idle cycle uses the same 20-tick split: 0–5, 6–10, 11–15 and 16–19 show ROKET1
				// to ROKET4.
				if(( m_nAnimCnt % Jump_animSpeed2) <= Jump_animSpeed2 / 4){
					canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROKET1), char_src, char_dst, null);
				} else if(( m_nAnimCnt % Jump_animSpeed2) <= Jump_animSpeed2 / 2){
					canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROKET2), char_src, char_dst, null);
				} else if(( m_nAnimCnt % Jump_animSpeed2) <= Jump_animSpeed2 * 3 / 4){
					canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROKET3), char_src, char_dst, null);
				} else if(( m_nAnimCnt % Jump_animSpeed2) <= Jump_animSpeed2){
					canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROKET4), char_src, char_dst, null);
				}
			} else if (m_nJumpCount == 1){
				
				// roopflg is raised once per accepted Touch, so at most one JumpEffect starts per
				// jump, placed at the rocket's position when drawn.
				if (roopflg){
					JumpEffectList.add(new JumpEffect(m_rcRect.left, m_rcRect.top, m_pView));
					roopflg = false;
				}

				// Tilt picks the pair: 0 to 50 gives the front images, negative (moving left) the
				// jump images and above 50 the turn images; speed 3 gives tilt 60 and the turn
				// pair. Within a pair, m_nAnimCnt % 10 of 0–5 shows the first image and 6–9 the
				// second.
				if (m_fRot >= 0.0f && m_fRot <= 50.0f){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_FRONT1), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_FRONT2), char_src, char_dst, null);
					}
				}
				if (m_fRot < 0.0f){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_JUMP1), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_JUMP2), char_src, char_dst, null);
					}
				} else if((m_fRot > 50.0f)&&((m_fRot < 60.0f)||(m_fRot >= 60.0f))){// 50°以上傾いた時、
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_TURN1), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_TURN2), char_src, char_dst, null);
					}
				}				
			} else if (m_nJumpCount == 2){
				
				// Second jump uses the same layout with the FRONT3/4, JUMP3/4 and TURN3/4 images.
				if (roopflg){
					JumpEffectList.add(new JumpEffect(m_rcRect.left, m_rcRect.top, m_pView));
					roopflg = false;
				}				
				if (m_fRot >= 0.0f && m_fRot <= 50.0f){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_FRONT3), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_FRONT4), char_src, char_dst, null);
					}
				}
				if (m_fRot < 0.0f){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_JUMP3), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_JUMP4), char_src, char_dst, null);
					}
				} else if((m_fRot > 50.0f)&&((m_fRot < 60.0f)||(m_fRot >= 60.0f))){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_TURN3), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_TURN4), char_src, char_dst, null);
					}
				}			
			} else if (m_nJumpCount == 3){
				
				// Third jump uses the same layout with the FRONT5/6, JUMP5/6 and TURN5/6 images.
				if (roopflg){
					JumpEffectList.add(new JumpEffect(m_rcRect.left, m_rcRect.top, m_pView));
					roopflg = false;
				}				
				if (m_fRot >= 0.0f && m_fRot <= 50.0f){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_FRONT5), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_FRONT6), char_src, char_dst, null);
					}
				}
				if (m_fRot < 0.0f){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_JUMP5), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_JUMP6), char_src, char_dst, null);
					}
				} else if((m_fRot > 50.0f)&&((m_fRot < 60.0f)||(m_fRot >= 60.0f))){
					if(( m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_TURN5), char_src, char_dst, null);
					} else if ((m_nAnimCnt % (Jump_animSpeed2 / 2)) <= Jump_animSpeed2 / 2){
						canvas.drawBitmap(m_pView.GetTex(m_pView.BMP_ROCKET_TURN6), char_src, char_dst, null);
					}
				}			
			}

			// Counts only outside the goal and death branches, so it pauses while either of those
			// animations runs.
			m_nAnimCnt++;
		}
	}

	// タッチ処理
	public boolean Touch(int nX, int nY)
	{

		// Taps are ignored once the goal or death is reached or a next screen is pending; every
		// path returns true, so callers see each tap as handled.
		if(m_pView.GetGoalFlg() || m_pView.GetDeadFlg() || deadnextflg || nextflg){
			// TouchHandledを返却―終了。
			return true;
		}

		// ジャンプは3回まで
		if(m_nJumpCount < 3)
		{
			// The count only goes back to 0 in Exec when m_nJumpFlg is off, so taps made in the
			// air use up the remaining jumps out of three.
			m_nJumpFlg = true;

			m_nJumpCount++;						// プレイヤーのジャンプカウンタを増やす

			//1回ジャンプごとに消える。
			roopflg = true;						// 等星発生ループフラグをオンにする

			// 状態によってスピード調節をするためのやつ
			float hosei = 0.0f;
			// Any char_state other than 0, 1 or 2 leaves hosei at 0, which zeroes the jump
			// velocity computed below.
			switch(char_state){							// プレイヤーの状態別処理
			case 0:
				hosei = 1.0f;						
				break;
			case 1:
				hosei = 1.5f;					// 状態1はスピード1.5倍にする
				break;
			case 2:
				hosei = 2.0f;					// 状態2はスピード2.0倍にする
				break;
			}
			// サウンドプールにアクセスして音を鳴らす
			SoundPool snd = m_pView.GetSndPool();
			// Plays the jump sound once at full volume on both channels, priority 0, with no loop
			// and at normal rate.
			snd.play(m_pView.GetSnd(m_pView.SND_JUMP), 1.0f, 1.0f, 0, 0, 1.0f);


			// The centre follows m_rcRect's size convention: left + width/2 and top + height/2.
			int nTexCenX = m_rcRect.left + m_rcRect.right / 2;	// プレイヤーの現在 X 座標を取得
			int nTexCenY = m_rcRect.top + m_rcRect.bottom / 2;	// プレイヤーの現在 Y 座標を取得

			// タッチしたX座標がプレイヤーの現在X座標より大きい場合、
			if(nX > nTexCenX)
			{
				// プレイヤーの速度を 距離 / 20
				m_nSpeed = (nX - nTexCenX) / 20 * m_pView.re_size_height;
			}
			// Integer division happens before scaling: a tap 50 px right gives 50/20 = 2, while 19
			// px gives 0. The left side divides by 25, so 50 px left gives -2, and a tap exactly
			// at the centre keeps the previous m_nSpeed.
			if(nX < nTexCenX)
			{
				m_nSpeed = -((nTexCenX - nX) / 25 * m_pView.re_size_height);
			}
			// プレイヤーのジャンプ力を Y 座標 / 100
			if(nY > nTexCenY )
			{
				// A negative result means rising. With scale 1, a tap 300 px below gives 3 - 20 =
				// -17 and 300 px above gives 1 - 20 = -19, so distance only trims a fixed upward
				// kick. A tap level with the centre keeps the previous m_nJump.
				m_nJump = (float)(nY - nTexCenY) /(100.0f * m_pView.re_size_height) -  (m_pView.re_size_height * 20.0f);
			}
			// プレイヤーのジャンプ力を Y 座標 / 300
			if(nY < nTexCenY) 
			{
				m_nJump = (float)(nTexCenY - nY) / (300.0f * m_pView.re_size_height) -  (m_pView.re_size_height * 20.0f);
			}

			// In state 1, a velocity of -17 becomes -25.5.
			m_nJump *= hosei;	// プレイヤー状態別スピード調節

			// Speed 2 gives tilt 40 and shake 20; both branches below make the shake the absolute
			// speed times 10.
			m_fRot = m_nSpeed * 20.0f;			// 傾き

			if(m_nSpeed > 0)
			{
				m_fShake = m_nSpeed * 10.0f;
			}
			else
			{
				m_fShake = m_nSpeed * -10.0f;
			}

			mLandingFlg = false;	// 着地フラグをオフに設定する
		}

		return true;
	}

	// 座標のヒット判定
	public boolean HitCheckDot(int nX, int nY)
	{
		// Half-open test on both axes: with left 280 and width 105, x 280 is inside and 385 is
		// not.
		if(m_rcRect.left <= nX && nX < m_rcRect.left + m_rcRect.right)
		{
			if(m_rcRect.top <= nY && nY < m_rcRect.top + m_rcRect.bottom)
			{
				return true;
			}
		}
		return false;
	}

	// キャラの傾き処理
	public void CharRot()
	{
		// Only while grounded, the tilt steps toward zero by m_fShake as m_fShake drops 5 per
		// frame. Tilt 60 with shake 30 gives 30, 5, -15, 0 while shake goes 25, 20, 15, 10, so it
		// can swing past zero once before settling.
		if(m_nJumpCount == 0){				// ジャンプしていない ?

			if(m_fRot > 0.0f){
				m_fRot -= m_fShake;
			} else if(m_fRot < 0.0f){
				m_fRot += m_fShake;
			} else {
				m_fRot = 0.0f;
			}

			if(m_fShake > 0.0f){
				m_fShake -= 5.0f;
			} else {
				// A shake at or below zero is clamped to 0; a value such as 3 first steps to -2
				// and is clamped on the next frame.
				m_fShake = 0.0f;
			}

		}
	}

	// ジャンプエフェクトにスクロール量を設定する
	public void setEffectScrollVal(float val){
		// Passes the same value to every effect currently in the list.
		for(int i=0; i < JumpEffectList.size(); i++){
			JumpEffect obj = JumpEffectList.get(i); 
			obj.setScrollVal(val);
		}
	}

	// SET
	public void SetJumpFlg(boolean nVal)		{	m_nJumpFlg  = nVal;		}
	/**
	 * SetX and SetY write left and top only, so the 105 size is kept.
	 */
	public void SetX(int nVal)					{	m_rcRect.left		   = nVal;		}
	public void SetY(int nVal)					{	m_rcRect.top		   = nVal;		}

	public void SetJumpSpeed(float nVal)	    {	m_nJump   = nVal;		}
	public void SetSpeed(float nVal)			{	m_nSpeed   = nVal;		}
	public void SetJumpCount(int nVal)          {   m_nJumpCount = nVal;    }
	public void SetDeadNext(boolean nVal)       {   deadnextflg = nVal;    }
	public void SetCharState(int nVal)			{	char_state   = nVal;		}
	public void SetCharState_Time(int nVal)		{	char_state_time   = nVal;		}

	// GET
	public boolean GetJumpFlg()					{	return m_nJumpFlg;		}
	public float GetJumpSpeed()					{	return m_nJump;		}
	public float GetSpeed()						{	return m_nSpeed;		}
	/**
	 * Returns a copy, so callers can't move the rocket through it; right and bottom still hold the
	 * width and height.
	 */
	public Rect GetRect()						{	return new Rect(m_rcRect); }
	public boolean GetNextFlg()						{	return nextflg; }
	public boolean GetDeadNextFlg()					{	return deadnextflg; }
	public boolean GetHitFlg()					{	return hitflg; }


	/**
	 * Recycles the hit bitmap and the four death bitmaps, then nulls them; the m_pTex frames are
	 * left alone.
	 */
	public void release(){

		// ビットマップはきっちり開放する
		if(bmp_jiki_hit != null){
			bmp_jiki_hit.recycle();
		}
		bmp_jiki_hit = null;

		// 死亡キャラ用

		if(bmp_dead != null){
			bmp_dead.recycle();
		}
		bmp_dead = null;

		if(bmp_dead2 != null){
			bmp_dead2.recycle();
		}
		bmp_dead2 = null;

		if(bmp_dead3 != null){
			bmp_dead3.recycle();
		}
		bmp_dead3 = null;

		if(bmp_dead4 != null){
			bmp_dead4.recycle();
		}
		bmp_dead4 = null;

	}

	/**
	 * Touch clears this on each jump, and nothing in this class sets it back to true except
	 * setLandingFlg.
	 */
	public boolean GetLandingFlg(){
		return this.mLandingFlg;
	}

	public void setLandingFlg(boolean flag){
		mLandingFlg = flag;
	}

}
