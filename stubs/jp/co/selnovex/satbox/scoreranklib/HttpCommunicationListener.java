/*
 * Stand-in for the maker's online ranking library (no registry serves it): the listener that
 * RegistScoreController calls when a score entry has finished. See README.md.
 */
package jp.co.selnovex.satbox.scoreranklib;

public interface HttpCommunicationListener {
	/** Called on the activity's main thread; true when the ranking server accepted the entry. */
	void onFinish(boolean isSuccess);
}
