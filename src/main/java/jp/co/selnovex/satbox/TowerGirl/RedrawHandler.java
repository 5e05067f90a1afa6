/*
 * Drives redraws from the main looper: start queues one delayed message, and each handled message
 * invalidates the view and queues the next, so the view redraws about every delay milliseconds
 * until stop clears the flag and drops the queued message.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * ゲームループ: while started, invalidates the view every delay ms on the main thread.
 */
class RedrawHandler extends Handler {
	private View m_View;
	private int m_nDelayTime;
	private boolean m_bRunning = false;

	public RedrawHandler(View view, int delayTime) {
		super(Looper.getMainLooper());
		m_View = view;
		m_nDelayTime = delayTime;
	}

	public void start() {
		m_bRunning = true;
		// Dropping any queued message first keeps repeated start calls from running two chains at
		// once.
		removeMessages(0);
		sendEmptyMessageDelayed(0, m_nDelayTime);
	}

	public void stop() {
		m_bRunning = false;
		removeMessages(0);
	}

	@Override
	public void handleMessage(Message msg) {
		// The flag check ends the chain even if a message was already being handled when stop ran.
		if (m_bRunning) {
			m_View.invalidate();
			sendEmptyMessageDelayed(0, m_nDelayTime);
		}
	}
}
