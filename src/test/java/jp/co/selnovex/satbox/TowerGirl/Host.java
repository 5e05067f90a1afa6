package jp.co.selnovex.satbox.TowerGirl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: what a device does for the game. A frame is 30 ms of the
 * (fake) clock, after which the view draws; a touch is a down and an up. {@link Screen} sees
 * where the lifts are drawn, as a player does, and {@link #climb} touches toward the next one.
 */
final class Host {
	private Host() {
	}

	/** Media the host knows (long, so the looping music stays quiet), frames paced by the clock. */
	static void setUp() {
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	static void frame(View view, Canvas canvas) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		view.draw(canvas);
	}

	static void touch(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/** A canvas that keeps the lifts (standing and moving) and the coins drawn in the last frame. */
	static final class Screen extends Canvas {
		final List<Rect> lifts = new ArrayList<>();
		final List<Rect> moving = new ArrayList<>();
		int coins;
		final Bitmap bitmap;
		private final MoguraView view;

		Screen(MoguraView view) {
			this(view, Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		private Screen(MoguraView view, Bitmap bitmap) {
			super(bitmap);
			this.bitmap = bitmap;
			this.view = view;
		}

		void frame() {
			lifts.clear();
			moving.clear();
			coins = 0;
			Host.frame(view, this);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			for (int i : new int[] {view.BMP_LIFT1, view.BMP_LIFT2, view.BMP_LIFT3, view.BMP_LIFT4,
					view.BMP_LIFT5, view.BMP_LIFT6, view.BMP_LIFT7, view.BMP_LIFT_START}) {
				if (bitmap == view.GetTex(i)) {
					boolean moves = i >= view.BMP_LIFT2 && i <= view.BMP_LIFT5;
					(moves ? moving : lifts).add(new Rect((int) left, (int) top, (int) left + bitmap.getWidth(), (int) top + bitmap.getHeight()));
				}
			}
			if (bitmap == view.GetTex(view.BMP_COIN) || bitmap == view.GetTex(view.BMP_COIN2)
					|| bitmap == view.GetTex(view.BMP_COIN3) || bitmap == view.GetTex(view.BMP_COIN4)) {
				coins++;
			}
			super.drawBitmap(bitmap, left, top, paint);
		}
	}

	/**
	 * When the girl stands, touches toward the easiest lift above her (a still one if any is in
	 * reach): one jump for the next row, a second at the top of the first for a higher one.
	 * Returns whether it touched.
	 */
	static boolean climb(Screen screen) {
		MoguraView view = screen.view;
		CChar girl = view.GetChar();
		if (girl == null || !girl.GetLandingFlg() || view.GetGoalFlg()) {
			return false;
		}
		Rect body = girl.GetRect();
		Rect hit = girl.getHitRect();
		int feet = hit.top + hit.bottom;
		int centre = hit.left + hit.right / 2;
		Rect target = null;
		int jumps = 1;
		float best = Float.MAX_VALUE;
		// lifts that stand still first; moving ones only when nothing else is in reach
		for (List<Rect> kind : Arrays.asList(screen.lifts, screen.moving)) {
			for (Rect lift : kind) {
				int dy = feet - lift.top;
				int n = dy > 120 * view.re_size_height ? 2 : 1;
				float speed = (float) Math.abs(lift.centerX() - centre) / airFrames(view.re_size_height, dy, n);
				if (dy >= 30 && dy <= 240 * view.re_size_height && speed <= 3 && speed + n < best) {
					best = speed + n;
					target = lift;
					jumps = n;
				}
			}
			if (target != null) {
				break;
			}
		}
		if (target == null) {
			return false;
		}
		int frames = airFrames(view.re_size_height, feet - target.top, jumps);
		int perFrame = Math.round((float) (target.centerX() - centre) / frames);
		// her speed is (touch x - her centre x) / 20 (whole steps), a quarter of it a frame
		int k = (int) Math.ceil(4 * perFrame / view.re_size_height);
		int aside = 20 * k + (k < 0 ? -5 : 5);
		touch(view, body.left + body.right / 2 + aside, body.top + body.bottom / 2 - 10);
		for (int f = 0; jumps > 1 && f < 40; f++) {
			screen.frame();
			if (girl.GetJumpSpeed() >= 0) {
				Rect now = girl.GetRect();
				touch(view, now.left + now.right / 2 + aside, now.top + now.bottom / 2 - 10);
				break;
			}
		}
		return true;
	}

	/** Frames a jump (or a double jump) takes until her feet come down to dy above the start. */
	private static int airFrames(float rh, int dy, int jumps) {
		float y = 0;
		float v = -20 * rh;
		int t = 0;
		while (t < 200) {
			y += v;
			v += (v < 0 ? 1.5f : 0.5f) * rh;
			t++;
			if (v >= 0 && --jumps > 0) {
				v = -20 * rh;
			} else if (v > 0 && y >= -dy) {
				break;
			}
		}
		return t;
	}
}
