/*
 * Resolves the app's launch intent, builds and sets up the activity it names, then draws that
 * activity's decor view into a bitmap and writes it out as a PNG.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game: the launcher activity that the manifest names, on a 480x800 screen with real
 * drawing, and saves what the screen shows as target/screens/title.png. Run with
 * {@code mvn -B test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loading the component's class reflectively follows whatever the manifest marks as
		// launcher; asSubclass throws if that class is not an Activity.
		Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume to visible, so the decor
		// view is laid out before its size is read.
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		File file = new File("target/screens/title.png");
		// Creates target/screens if it is missing, so the stream below can open the file.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen.getSimpleName() + ": " + file.getAbsolutePath());
	}
}
