package jp.co.selnovex.satbox.TowerGirl;

/**
 * ゲームの状態
 */
enum eGAME_STATE {
	WIPEIN,		// ワイプイン
	MAPINIT,	// ステージのマップ作成
	MAPINIT2,	// エンドレスのマップ作成
	MAIN,		// メイン
	WIPEOUT		// ワイプアウト(終了)
}
