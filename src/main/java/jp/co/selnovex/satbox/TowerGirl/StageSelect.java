/*
 * Shows the stage-select screen for one area. onCreate copies the launching intent's area, next
 * area, cleared stage and coin count into the SelectView. A touch-down on one of its icons starts
 * Ninjya for that stage with Replay 3 and finishes this screen. Back returns to area select, and
 * onDestroy stops the view's redraw handler before releasing the view.
 */
package jp.co.selnovex.satbox.TowerGirl;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * ステージ選択画面: holds a SelectView for the area; a touched stage icon starts its stage.
 */
public class StageSelect extends BaseActivity {
	private SelectView mView;
	private int map_no;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage_select);

		// SelectView reads these on its first draw: it records the cleared stage and opens the next.
		Bundle bundle = getIntent().getExtras();
		map_no = bundle.getInt("MapNo");
		mView = (SelectView) findViewById(R.id.select_view);
		mView.map_no = map_no;
		mView.next_map = bundle.getInt("NextMap");
		mView.stage_no = bundle.getInt("StageNo");
		mView.coin_no = bundle.getInt("CoinNo");

		mView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int stage_no = mView.HitIcon((int) event.getX(), (int) event.getY());
					// HitIcon returns 0 when the touch is on no icon; any other value is the stage
					// number to start.
					if (stage_no != 0) {
						Intent intent = new Intent(StageSelect.this, Ninjya.class);
						intent.putExtra("StageNo", stage_no);
						intent.putExtra("MapNo", map_no);
						intent.putExtra("Replay", 3);
						startActivity(intent);
						finish();
					}
				}
				// Returning true consumes every event, including the move and up events that
				// follow the down.
				return true;
			}
		});
	}

	/**
	 * バックキー押下時はエリア選択へ戻る
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MapSelect.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the handler first ends the invalidate chain, so no redraw stays queued for the
		// view being released.
		mView.handler.stop();
		mView.release();
	}
}
