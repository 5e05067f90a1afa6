/*
 * Checks endless score entry against a local RankingServer. Each test starts GameOver with ENDLESS
 * true, points RegistScoreController at a URL through a system property, and uses enter to press
 * Entry, fill in the name dialog and press OK. A server that answers gives the success toast and
 * disables the button. A port with nothing listening gives the failure toast and leaves the button
 * enabled, so the entry can be tried again.
 */
package jp.co.selnovex.satbox.TowerGirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.net.ServerSocket;
import jp.co.selnovex.satbox.scoreranklib.RankingServer;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Endless game over: Entry, the name dialog, OK, and the ranking server's answer. */
@RunWith(RobolectricTestRunner.class)
public class ScoreEntryTest {
	@After
	public void tearDown() {
		// Clearing the property keeps one test's server URL from reaching the next.
		System.clearProperty(RegistScoreController.SERVER_PROPERTY);
	}

	/** Presses Entry, types the name, presses OK and waits for the answer's toast. */
	private static String enter(GameOver over, String name) throws InterruptedException {
		over.findViewById(R.id.end_bt_score).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The answer arrives asynchronously, so the loop sleeps 10 ms and runs the main looper
		// until a toast appears, up to 500 rounds, about 5 seconds.
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static GameOver endlessGameOver(int score) {
		Intent intent = new Intent().putExtra("SCORE", score).putExtra("ENDLESS", true).putExtra("MapNo", 1);
		return Robolectric.buildActivity(GameOver.class, intent).setup().get();
	}

	@Test
	public void entryReachesTheRankingServerAndIsDisabled() throws Exception {
		RankingServer server = new RankingServer(0);
		try {
			System.setProperty(RegistScoreController.SERVER_PROPERTY, "http://localhost:" + server.getPort() + "/score");
			GameOver over = endlessGameOver(1234);
			assertEquals("Score entry completion.", enter(over, "Mika"));
			// The server keeps each entry as tab-separated fields, with the score and the typed
			// name last.
			assertEquals("149\t1234\tMika", server.getEntries().get(0));
			assertFalse(over.findViewById(R.id.end_bt_score).isEnabled());
		} finally {
			server.stop();
		}
	}

	@Test
	public void entryWithNoServerFailsAndCanBeTriedAgain() throws Exception {
		int port;
		// The socket is closed as soon as its port is read, so nothing is listening on that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty(RegistScoreController.SERVER_PROPERTY, "http://localhost:" + port + "/score");
		GameOver over = endlessGameOver(77);
		assertEquals("Score entry failure.", enter(over, "Mika"));
		assertTrue(over.findViewById(R.id.end_bt_score).isEnabled());
	}
}
