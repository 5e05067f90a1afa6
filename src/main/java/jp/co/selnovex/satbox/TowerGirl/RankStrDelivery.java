/*
 * Keeps one ranking entry's score and date text, set once in the constructor and read back through
 * two getters.
 */
package jp.co.selnovex.satbox.TowerGirl;

/**
 * ローカルランキングの1件(スコアと日時)
 */
class RankStrDelivery {
	private int rankNo;		// スコア
	private String item1;	// 日時

	public RankStrDelivery(int rankNo, String item1, String item2, String item3) {
		this.rankNo = rankNo;
		this.item1 = item1;
	}

	public int getRankNo() {
		return rankNo;
	}

	public String getItem1() {
		return item1;
	}
}
