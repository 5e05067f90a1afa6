/*
 * Base activity that, on creation, makes the hardware volume keys adjust the music stream.
 */
package com.example.TowerGirl;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** ボリュームコントロールキーの画面端末を設定する */
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
