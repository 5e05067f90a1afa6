/*
 * Shows the title screen with two buttons, each of which starts the next screen and finishes this
 * one: stage play opens MapSelect, and endless starts Ninjya at stage 1 of area 1 with Replay 1
 * and the Endless flag set.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * タイトル画面: stage play goes to area select, endless starts a game at once.
 */
public class Title extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);

		// ステージプレイ
		findViewById(R.id.title_bt_stage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Title.this, MapSelect.class));
				finish();
			}
		});

		// エンドレス(GameOverのリトライと同じ開始)
		findViewById(R.id.title_bt_endless).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Title.this, Ninjya.class);
				intent.putExtra("StageNo", 1);
				intent.putExtra("MapNo", 1);
				// With a single replay the first miss ends the endless run and leads to GameOver.
				intent.putExtra("Replay", 1);
				intent.putExtra("Endless", true);
				startActivity(intent);
				finish();
			}
		});
	}
}
