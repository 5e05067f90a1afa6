/*
 * Plays real rounds of Ninjya under Robolectric. Each test builds the activity from an intent and
 * wraps its MoguraView in a Host.Screen that records the lifts and coins drawn. It then advances
 * 30 ms frames and touches the view to make her jump. The tests check the goal, replays and
 * GameOver after misses, the timer, the endless tower and score, the area music's lifecycle, the
 * jump limit, lift movement and enemy contact, mostly through the next started activity's extras.
 */
package jp.co.selnovex.satbox.TowerGirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stage and endless play through Ninjya and its MoguraView on the start command's 480x800
 * screen; the game's clock is Robolectric's, 30 ms a frame (Host).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", instrumentedPackages = "jp.co.selnovex.satbox.TowerGirl")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
	private Ninjya ninjya;
	private MoguraView view;
	/**
	 * Recreated by each start, so it always watches the view of the newest activity.
	 */
	private Host.Screen screen;

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * The area comes from the stage, ten stages to an area: stage 11 gives (11 - 1) / 10 + 1 = 2,
	 * and stage 26 gives 3.
	 */
	private void start(int stage, int replay, boolean endless) {
		Intent intent = new Intent().putExtra("StageNo", stage).putExtra("MapNo", (stage - 1) / 10 + 1)
				.putExtra("Replay", replay).putExtra("Endless", endless);
		// setup runs the activity through create, start and resume, so the view exists and is laid
		// out before frames advance.
		ninjya = Robolectric.buildActivity(Ninjya.class, intent).setup().get();
		view = ninjya.findViewById(R.id.play_view);
		screen = new Host.Screen(view);
	}

	/** Frames until the girl stands on a lift, which must be one that was drawn. */
	private void untilStanding() {
		// The 100-frame cap keeps a round where she never lands from looping forever; the checks
		// below then fail it.
		for (int f = 0; f < 100 && (view.GetChar() == null || !view.GetChar().GetLandingFlg()); f++) {
			screen.frame();
		}
		Rect hit = view.GetChar().getHitRect();
		boolean onLift = false;
		for (Rect lift : screen.lifts) {
			// The sums treat right and bottom as width and height, so her feet are at hit.top +
			// hit.bottom; a lift holds her when its top equals that and the x ranges overlap.
			onLift |= lift.top == hit.top + hit.bottom && lift.left <= hit.left + hit.right && hit.left < lift.right;
		}
		assertTrue(onLift);
	}

	/** Jumps to the left whenever she stands, until the round ends; returns the next screen. */
	private Intent runOffToTheLeft() {
		// The 600-frame cap bounds the wait for a miss to finish the activity.
		for (int f = 0; f < 600 && !ninjya.isFinishing(); f++) {
			screen.frame();
			if (view.GetChar().GetLandingFlg()) {
				Host.touch(view, 0, view.GetChar().GetRect().top);
			}
		}
		// The result is null if no activity was started.
		return shadowOf(ninjya).getNextStartedActivity();
	}

	private static void assertScreen(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void stageOneIsClimbedToTheGoal() {
		start(1, 3, false);
		int coins = 0;
		// Totals the cells equal to 7 in Map1; each frame below compares this total, less the
		// coins already counted, with the coins drawn.
		for (int[] row : new CMap().Map1) {
			for (int cell : row) {
				coins += cell == 7 ? 1 : 0;
			}
		}
		// The first frame still shows the wipe-in; the state has become MAIN by the time she
		// lands.
		screen.frame();
		assertEquals(eGAME_STATE.WIPEIN, view.GetStage());
		untilStanding();
		assertEquals(eGAME_STATE.MAIN, view.GetStage());
		int touches = 0;
		// 1200 frames of 30 ms, 36 seconds of the fake clock, bound the climb; the loop stops
		// early once reaching the goal finishes the activity.
		for (int f = 0; f < 1200 && !ninjya.isFinishing(); f++) {
			int counted = view.GetCoinNO();
			screen.frame();
			// every coin still drawn was not yet counted: none is counted twice
			assertEquals(coins - counted, screen.coins);
			touches += Host.climb(screen) ? 1 : 0;
		}
		assertTrue(view.GetGoalFlg());
		// At least ten touches show that the goal took a real climb.
		assertTrue(touches >= 10);
		Intent next = shadowOf(ninjya).getNextStartedActivity();
		assertScreen(StageSelect.class, next);
		assertEquals(1, next.getIntExtra("MapNo", 0));
		assertEquals(2, next.getIntExtra("NextMap", 0));
		assertEquals(1, next.getIntExtra("StageNo", 0));
		assertTrue(view.GetCoinNO() > 0);
		// The coins collected travel to stage select as CoinNo, which StageSelect passes to
		// SelectView for the record.
		assertEquals(view.GetCoinNO(), next.getIntExtra("CoinNo", -1));
	}

	@Test
	public void aMissUsesOneReplayAndTheLastOneEndsTheGame() {
		// Stage 3 with three replays: a miss restarts the same stage in area 1 with Replay 2.
		start(3, 3, false);
		untilStanding();
		Intent again = runOffToTheLeft();
		assertTrue(view.GetDeadFlg());
		assertScreen(Ninjya.class, again);
		assertEquals(3, again.getIntExtra("StageNo", 0));
		assertEquals(1, again.getIntExtra("MapNo", 0));
		assertEquals(2, again.getIntExtra("Replay", 0));

		// With one replay left, the miss leads to GameOver with the area and stage.
		start(3, 1, false);
		untilStanding();
		Intent over = runOffToTheLeft();
		assertScreen(GameOver.class, over);
		// The default is true, so false proves the extra was set to false.
		assertFalse(over.getBooleanExtra("ENDLESS", true));
		assertEquals(1, over.getIntExtra("MapNo", 0));
		assertEquals(3, over.getIntExtra("StageNo", 0));
	}

	@Test
	public void timeRunningOutIsAMiss() {
		start(1, 3, false);
		// With no touches she stays where she landed until the timer reaches 0, and that counts as
		// a miss.
		for (int f = 0; f < 1200 && !ninjya.isFinishing(); f++) {
			screen.frame();
		}
		assertEquals(0, view.time);
		assertTrue(view.GetDeadFlg());
		Intent again = shadowOf(ninjya).getNextStartedActivity();
		assertScreen(Ninjya.class, again);
		assertEquals(2, again.getIntExtra("Replay", 0));
	}

	@Test
	public void endlessBuildsTheNextTowerAsSheClimbsAndAMissEndsWithTheScore() {
		Intent over = null;
		// the tower is random: a climb may end early, or she may stand at the left edge and never fall, so she tries again
		for (int attempt = 0; attempt < 30 && over == null; attempt++) {
			start(1, 1, true);
			untilStanding();
			// MapY changes when the view builds the next tower, which ends the inner loop.
			int firstTower = view.MapY;
			boolean nextTower = false;
			for (int f = 0; f < 1500 && !ninjya.isFinishing() && !nextTower; f++) {
				screen.frame();
				nextTower = view.MapY != firstTower;
				Host.climb(screen);
			}
			if (nextTower) {
				int score = view.GetScore().GetScore();
				assertTrue(score > 0);
				Rect game = view.GetGameRect();
				// The ones digit is score % 10, so a score of 37 picks BMP_NUM0 + 7; its top-left
				// pixel must appear at the fixed spot where the score's last digit is drawn.
				int ones = view.GetTex(view.BMP_NUM0 + score % 10).getPixel(0, 0);
				assertEquals(ones, screen.bitmap.getPixel(game.centerX() + 2 * 24 + 12, game.top + 18));
			}
			// every round's intent is taken, as started activities are kept for the whole app
			Intent end = runOffToTheLeft();
			// Only a round that reached the next tower counts; otherwise another attempt runs, up
			// to 30 in all.
			over = nextTower ? end : null;
		}
		assertNotNull(over);
		assertScreen(GameOver.class, over);
		assertTrue(over.getBooleanExtra("ENDLESS", false));
		assertEquals(view.GetScore().GetScore(), over.getIntExtra("SCORE", -1));
	}

	@Test
	public void areaMusicPlaysWithTheScreenAndPausesWithIt() {
		// Areas 1 to 3 play wind, fire and water in that order; map * 10 - 9 is each area's first
		// stage (1, 11, 21).
		int[] music = {R.raw.wind, R.raw.fire, R.raw.water};
		for (int map = 1; map <= 3; map++) {
			Intent intent = new Intent().putExtra("StageNo", map * 10 - 9).putExtra("MapNo", map).putExtra("Replay", 3);
			ActivityController<Ninjya> controller = Robolectric.buildActivity(Ninjya.class, intent).setup();
			// Idling lets anything posted during setup run before the player is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			// _mediaPlayer is private, so it is read by reflection.
			MediaPlayer player = ReflectionHelpers.getField(controller.get(), "_mediaPlayer");
			assertEquals(music[map - 1], shadowOf(player).getSourceResId());
			assertTrue(player.isPlaying());
			controller.pause();
			assertFalse(player.isPlaying());
			controller.resume();
			assertTrue(player.isPlaying());
			new Host.Screen(controller.get().findViewById(R.id.play_view)).frame();
			controller.pause().stop().destroy();
			// After destroy the player must be released, which leaves it in the END state.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void sheLandsOnLiftsAndJumpsAtMostThreeTimesInTheAir() {
		// the start row of a 40-row stage holds her too
		start(26, 3, false);
		// Stage 26 lies in area 3.
		untilStanding();
		start(1, 3, false);
		untilStanding();
		CChar girl = view.GetChar();
		Rect body = girl.GetRect();
		for (int jump = 1; jump <= 3; jump++) {
			Host.touch(view, body.left + 52, body.top);
			// Negative speed is upward; each of the first three touches sets it beyond -18, with
			// five frames between touches.
			assertTrue(girl.GetJumpSpeed() < -18);
			for (int f = 0; f < 5; f++) {
				screen.frame();
			}
		}
		float rising = girl.GetJumpSpeed();
		Host.touch(view, body.left + 52, body.top);
		// A fourth touch in the air leaves the speed unchanged, with a tolerance of 0.
		assertEquals(rising, girl.GetJumpSpeed(), 0);
		untilStanding();
	}

	@Test
	public void movingLiftsTurnAtTheirRangeAndFallingLiftsShakeThenDrop() {
		start(11, 3, false);
		untilStanding();
		// Lifts built directly and stepped with Exec(0), with no frames in between.
		CLift2 right = new CLift2(view, 100, 100, CLift2.MOVE_RIGHT, CLift2.MOVE_RIGHT);
		CLift2 up = new CLift2(view, 100, 400, CLift2.MOVE_UP, CLift2.MOVE_UP);
		for (int f = 0; f < 27; f++) {
			right.Exec(0);
			up.Exec(0);
		}
		// After 27 steps the up lift has risen 81 px, 3 a step; the 28th step brings it back down
		// 3 to 400 - 78, so it turned at the end of its range.
		assertEquals(400 - 81, up.GetRect().top);
		up.Exec(0);
		assertEquals(400 - 78, up.GetRect().top);
		for (int f = 27; f < 40; f++) {
			right.Exec(0);
		}
		// After 40 steps the right lift is at 100 + 80 = 180, 2 a step; the 41st moves it back 2
		// to 178.
		assertEquals(180, right.GetRect().left);
		right.Exec(0);
		assertEquals(178, right.GetRect().left);

		CLift3 falling = new CLift3(view, 100, 300, view.BMP_LIFT6);
		falling.Exec();
		// With no one on it, Exec leaves the falling lift in place.
		assertEquals(300, falling.GetRect().top);
		// Setting m_OnChar marks her as standing on it without a real landing.
		falling.m_OnChar = true;
		int shakes = 0;
		while (falling.GetRect().top == 300 && shakes < 100) {
			falling.Exec();
			shakes++;
		}
		// It stays at 300 for 11 to 29 calls; once it has left 300, one more Exec puts its top at
		// 320.
		assertTrue(shakes > 10 && shakes < 30);
		falling.Exec();
		assertEquals(320, falling.GetRect().top);
	}

	@Test
	public void anEnemyTouchingHerIsAMissAndVibratesWhenSwitchedOn() {
		// Robolectric's shadow of this service records whether a vibration is running.
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		for (boolean vibration : new boolean[] {false, true}) {
			start(1, 3, false);
			untilStanding();
			Rect hit = view.GetChar().getHitRect();
			// Placed 20 px left of and 20 px below her hit rect's corner, the enemy overlaps her,
			// so one Exec marks her death for the next step.
			CEnemy enemy = new CEnemy(view, hit.left - 20, hit.top + 20, view.BMP_FLY1_1, vibration);
			enemy.Exec(screen);
			assertTrue(view.GetChar().GetDeadNextFlg());
			// the whole sprite is drawn, though the 744 px high play view scales its place
			Rect[] source = new Rect[1];
			// This canvas records only the source rect of the scaled draw.
			enemy.Draw(new Canvas() {
				@Override
				public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
					source[0] = src;
				}
			});
			assertEquals(new Rect(0, 0, 60, 60), source[0]);
			assertEquals(vibration, shadowOf(vibrator).isVibrating());
			// The round must still end: she runs off to the left and the miss is final.
			assertNotNull(runOffToTheLeft());
			assertTrue(view.GetDeadFlg());
		}
	}
}
