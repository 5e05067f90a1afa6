package jp.co.selnovex.satbox.TowerGirl;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// アプリ名を取得
		String titlename = (String )String.valueOf(this.getTitle());
		String ver = "";

		PackageManager pm = getPackageManager();
		try {

			// Reads the version of this named package; if it is not installed, the exception is
			// ignored and no version number is shown.
			PackageInfo packageInfo = pm.getPackageInfo("jp.co.selnovex.satbox.PickRobots", 0);
			ver = packageInfo.versionName;

		} catch (NameNotFoundException e) {

		}
		// アプリ名を書き換える
		setTitle(titlename + "   Ver." + ver);
	}
}
