/*
 * Walks the screens outside the game as a user does. Each test builds an activity with
 * Robolectric, clicks buttons, uses the options menu or sends the back key, then checks the next
 * started activity and its extras. The "prefkey" shared preferences hold the stage coin records,
 * the vibration flag and the top-ten scores. The tests seed or read that file directly to set up
 * and check each screen.
 */
package jp.co.selnovex.satbox.TowerGirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Title, area select, options menus, stage select and game over, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ScreensTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Host.setUp();
		// This is the file the screens use, so values written here are seen by activities built
		// afterwards.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
	}

	/**
	 * Arguments alternate key and value; Boolean values go in as booleans, and every other value
	 * is cast to Integer, so a value of any other type throws ClassCastException.
	 */
	private static Intent extras(Object... pairs) {
		Intent intent = new Intent();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Boolean) {
				intent.putExtra((String) pairs[i], (Boolean) pairs[i + 1]);
			} else {
				intent.putExtra((String) pairs[i], (Integer) pairs[i + 1]);
			}
		}
		return intent;
	}

	private static Intent next(Activity activity, Class<?> screen) {
		// Each call takes the next started activity from the shadow's queue, so calls follow the
		// order in which screens were started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void back(Activity activity) {
		// Only a down event is sent; the screens' onKeyDown handlers act on it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static int background(View view) {
		// Returns the drawable resource the view's background was built from, which tells the
		// digit images apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startOpensTitleWithItsButtonsAndVersion() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		// The launcher query resolves to Title first.
		assertEquals(Title.class.getName(), found.get(0).activityInfo.name);

		Title title = Robolectric.buildActivity(Title.class).setup().get();
		assertTrue(title.getTitle().toString().endsWith("Ver.1.0"));
		assertEquals("Stage play", ((Button) title.findViewById(R.id.title_bt_stage)).getText().toString());
		assertEquals("Endless", ((Button) title.findViewById(R.id.title_bt_endless)).getText().toString());
		assertTrue(title.findViewById(R.id.title_bt_stage).isShown());
		// The volume keys adjust the music stream.
		assertEquals(AudioManager.STREAM_MUSIC, title.getVolumeControlStream());

		title.findViewById(R.id.title_bt_stage).performClick();
		next(title, MapSelect.class);

		title = Robolectric.buildActivity(Title.class).setup().get();
		title.findViewById(R.id.title_bt_endless).performClick();
		Intent endless = next(title, Ninjya.class);
		assertEquals(1, endless.getIntExtra("StageNo", 0));
		assertEquals(1, endless.getIntExtra("MapNo", 0));
		assertEquals(1, endless.getIntExtra("Replay", 0));
		assertTrue(endless.getBooleanExtra("Endless", false));

		title = Robolectric.buildActivity(Title.class).setup().get();
		title.onBackPressed();
		assertTrue(title.isFinishing());
	}

	@Test
	public void areaSelectOpensAreasFromTheRecordsAndShowsCoinTotals() {
		MapSelect map = Robolectric.buildActivity(MapSelect.class).setup().get();
		// With no records, area 1's key is hidden and areas 2 and 3 show theirs, and clicking
		// locked area 2 starts nothing.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.area_1_key).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.area_2_key).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.area_3_key).getVisibility());
		map.findViewById(R.id.area_2).performClick();
		assertNull(shadowOf(map).getNextStartedActivity());
		map.findViewById(R.id.area_1).performClick();
		assertEquals(1, next(map, StageSelect.class).getIntExtra("MapNo", 0));

		// area 1: 10 + 10 + 7 coins with stage 10 cleared opens area 2
		prefs.edit().putInt("Stage100", 10).putInt("Stage110", 10).putInt("Stage141", 7).commit();
		map = Robolectric.buildActivity(MapSelect.class).setup().get();
		assertEquals(View.INVISIBLE, map.findViewById(R.id.area_2_key).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.area_3_key).getVisibility());
		// The area 1 total of 27 shows as a ones digit of 7 and a tens digit of 2.
		assertEquals(R.drawable.num_7, background(map.findViewById(R.id.area_1_num_1)));
		assertEquals(R.drawable.num_2, background(map.findViewById(R.id.area_1_num_10)));
		assertEquals(View.VISIBLE, map.findViewById(R.id.area_1_num_10).getVisibility());
		assertEquals(R.drawable.num_0, background(map.findViewById(R.id.area_2_num_1)));
		// A total below 10 shows only its ones digit, so area 2's tens place is hidden.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.area_2_num_10).getVisibility());
		map.findViewById(R.id.area_2).performClick();
		assertEquals(2, next(map, StageSelect.class).getIntExtra("MapNo", 0));

		// 5 coins without stage 10 keeps area 2 locked
		prefs.edit().clear().putInt("Stage100", 5).commit();
		map = Robolectric.buildActivity(MapSelect.class).setup().get();
		assertEquals(View.VISIBLE, map.findViewById(R.id.area_2_key).getVisibility());
		back(map);
		// Back from area select returns to Title.
		next(map, Title.class);
		assertTrue(map.isFinishing());

		// MapView, which draws the areas by hand, centres them on a 720 px wide view too
		MapView drawn = new MapView(map, Robolectric.buildAttributeSet().build());
		drawn.layout(0, 0, 720, 1280);
		drawn.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
		// A touch at (250, 100) hits area 1's icon.
		assertEquals(1, drawn.HitIcon(250, 100));
	}

	@Test
	public void optionsMenuSwitchesVibrationAndOpensPages() {
		// Both screens share the same menu behaviour and start each pass from empty preferences;
		// the stage extras matter only to Ninjya.
		for (Class<? extends Activity> screen : java.util.Arrays.asList(MapSelect.class, Ninjya.class)) {
			prefs.edit().clear().commit();
			Activity activity = Robolectric.buildActivity(screen, extras("StageNo", 1, "MapNo", 1, "Replay", 3)).setup().get();
			Window window = activity.getWindow();
			window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_vib_switch, 0);
			// The default here is true, so false shows the first switch wrote false.
			assertFalse(prefs.getBoolean("vibflg", true));
			if (activity instanceof Ninjya) {
				// Ninjya also passes the new flag to its play view's mVibFlg.
				assertEquals(false, ReflectionHelpers.getField(activity.findViewById(R.id.play_view), "mVibFlg"));
			}
			activity.onPrepareOptionsMenu(shadowOf(activity).getOptionsMenu());
			// The item offers the opposite of the current setting, so with vibration off it reads
			// Vibrator(On).
			assertEquals("Vibrator(On)", shadowOf(activity).getOptionsMenu().findItem(R.id.menu_vib_switch).getTitle().toString());
			window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_vib_switch, 0);
			// The default here is false, so true shows the second switch wrote true.
			assertTrue(prefs.getBoolean("vibflg", false));
			activity.onPrepareOptionsMenu(shadowOf(activity).getOptionsMenu());
			assertEquals("Vibrator(Off)", shadowOf(activity).getOptionsMenu().findItem(R.id.menu_vib_switch).getTitle().toString());

			window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_apk, 0);
			Intent market = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			// Only the action and the URI scheme of the market and homepage intents are checked.
			assertEquals("market", market.getData().getScheme());
			window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_hp, 0);
			Intent homepage = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, homepage.getAction());
			assertEquals("http", homepage.getData().getScheme());
			window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_end, 0);
			assertTrue(activity.isFinishing());
		}
	}

	private static StageSelect stageSelect(int map, int next, int stage, int coins) {
		StageSelect select = Robolectric.buildActivity(StageSelect.class,
				extras("MapNo", map, "NextMap", next, "StageNo", stage, "CoinNo", coins)).setup().get();
		// Idling first and then drawing once is what lets SelectView record the coins and open the
		// next stage.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		select.findViewById(R.id.select_view).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		return select;
	}

	@Test
	public void stageSelectRecordsTheBestCoinsOpensTheNextStageAndStartsStages() {
		stageSelect(1, 4, 3, 4);
		// Clearing stage 3 of area 1 records its 4 coins under Stage120, opens stage 4 with 0
		// under Stage130, and leaves Stage140 unset.
		assertEquals(4, prefs.getInt("Stage120", -1));
		assertEquals(0, prefs.getInt("Stage130", -1));
		assertEquals(-1, prefs.getInt("Stage140", -1));
		StageSelect select = stageSelect(1, 4, 3, 2);
		// A later clear with only 2 coins keeps the best of 4.
		assertEquals(4, prefs.getInt("Stage120", -1));

		// icons are 80x120 in columns 90 apart from x 25, rows 180 apart from y 50 (scaled)
		View view = select.findViewById(R.id.select_view);
		// Rows scale with the view's height over 800, while the x positions here are unscaled.
		float scale = view.getHeight() / 800f;
		// x 110 falls in the gap between the first column's icon (25 to 105) and the second's (115
		// to 195), so no stage starts.
		Host.touch(view, 110, 50 * scale + 60);
		assertNull(shadowOf(select).getNextStartedActivity());
		// x 155 is the second column's centre on the second row and starts stage 7, which matches
		// five icons to a row: 1 * 5 + 2 = 7.
		Host.touch(view, 90 + 25 + 40, 180 * scale + 50 * scale + 60);
		Intent stage = next(select, Ninjya.class);
		assertEquals(7, stage.getIntExtra("StageNo", 0));
		assertEquals(1, stage.getIntExtra("MapNo", 0));
		assertEquals(3, stage.getIntExtra("Replay", 0));

		select = stageSelect(2, 0, 0, 0);
		view = select.findViewById(R.id.select_view);
		Host.touch(view, 25 + 40, 50 * scale + 60);
		// Area 2's first icon is stage 11, since each area holds ten stages.
		assertEquals(11, next(select, Ninjya.class).getIntExtra("StageNo", 0));

		select = stageSelect(2, 0, 0, 0);
		back(select);
		// Back from stage select returns to MapSelect.
		next(select, MapSelect.class);
		assertTrue(select.isFinishing());
	}

	@Test
	public void gameOverKeepsTheTopTenAndOffersItsButtons() {
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 1; i <= 10; i++) {
			// Seeds ten scores, 1000 down to 100 in steps of 100, each with a date string.
			editor.putInt("Score" + i, 1100 - 100 * i).putString("Data" + i, "2026/01/0" + (i % 10) + " 00:00:00");
		}
		editor.commit();
		// the screen made again from its saved state does not enter the score again
		Intent ended = extras("SCORE", 550, "ENDLESS", true, "MapNo", 1);
		Bundle saved = new Bundle();
		// The first screen already entered 550 and saved its state; the second is built from that
		// state, so the list must hold 550 only once.
		Robolectric.buildActivity(GameOver.class, ended).setup().saveInstanceState(saved);
		GameOver over = Robolectric.buildActivity(GameOver.class, ended).setup(saved).get();
		// 550 goes in sixth place, which pushes 500 to 200 down one place and drops 100 out of the
		// ten.
		int[] expected = {1000, 900, 800, 700, 600, 550, 500, 400, 300, 200};
		for (int i = 0; i < 10; i++) {
			assertEquals(expected[i], prefs.getInt("Score" + (i + 1), -1));
		}
		// The new Data6 holds the current time as yyyy/MM/dd HH:mm:ss, and the old sixth date
		// moves to Data7.
		assertTrue(prefs.getString("Data6", "").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("2026/01/06 00:00:00", prefs.getString("Data7", ""));
		// 550 is shown from the ones place up in score_01 to score_03 as 0, 5 and 5, and the
		// unused fourth place is hidden.
		assertEquals(R.drawable.num_0, background(over.findViewById(R.id.score_01)));
		assertEquals(R.drawable.num_5, background(over.findViewById(R.id.score_02)));
		assertEquals(R.drawable.num_5, background(over.findViewById(R.id.score_03)));
		assertEquals(View.VISIBLE, over.findViewById(R.id.score_03).getVisibility());
		assertEquals(View.INVISIBLE, over.findViewById(R.id.score_04).getVisibility());
		// An endless game over hides the stage-select button.
		assertEquals(View.GONE, over.findViewById(R.id.end_bt_stage).getVisibility());
		assertEquals(AudioManager.STREAM_MUSIC, over.getVolumeControlStream());
		over.findViewById(R.id.end_bt_retry).performClick();
		Intent retry = next(over, Ninjya.class);
		assertTrue(retry.getBooleanExtra("Endless", false));
		// Retry starts an endless run again with one replay.
		assertEquals(1, retry.getIntExtra("Replay", 0));

		// a lower eleventh score drops out; stage play offers stage select for its area
		over = Robolectric.buildActivity(GameOver.class, extras("SCORE", 50, "ENDLESS", false, "MapNo", 2)).setup().get();
		for (int i = 0; i < 10; i++) {
			assertEquals(expected[i], prefs.getInt("Score" + (i + 1), -1));
		}
		// A stage-play game over hides retry, Entry and the score digits.
		assertEquals(View.GONE, over.findViewById(R.id.end_bt_retry).getVisibility());
		assertEquals(View.GONE, over.findViewById(R.id.end_bt_score).getVisibility());
		assertEquals(View.INVISIBLE, over.findViewById(R.id.score_01).getVisibility());
		over.findViewById(R.id.end_bt_stage).performClick();
		// The stage button returns to stage select for the area in MapNo, here 2.
		assertEquals(2, next(over, StageSelect.class).getIntExtra("MapNo", 0));

		over = Robolectric.buildActivity(GameOver.class, extras("SCORE", 10, "ENDLESS", false, "MapNo", 1)).setup().get();
		over.findViewById(R.id.end_bt_end).performClick();
		// End goes to Title, and so does back below, which also finishes the screen.
		next(over, Title.class);
		over = Robolectric.buildActivity(GameOver.class, extras("SCORE", 10, "ENDLESS", false, "MapNo", 1)).setup().get();
		back(over);
		next(over, Title.class);
		assertTrue(over.isFinishing());
	}
}
