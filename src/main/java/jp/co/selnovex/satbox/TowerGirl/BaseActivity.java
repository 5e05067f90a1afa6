package jp.co.selnovex.satbox.TowerGirl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class BaseActivity extends com.example.TowerGirl.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// アプリ名を取得
		String titlename = String.valueOf(this.getTitle());
		String ver = "";

		PackageManager pm = getPackageManager();
		try {

			// Reads this app's own version; if it cannot be read, the exception is ignored and no
			// version number is shown.
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			ver = packageInfo.versionName;

		} catch (NameNotFoundException e) {

		}
		// アプリ名を書き換える
		setTitle(titlename + "   Ver." + ver);
	}
}
