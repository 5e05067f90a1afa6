/*
 * Stand-in for the maker's online ranking library (no registry serves it), written from
 * GameOver's calls. It sends one score entry to the ranking server over HTTP. The server's
 * address is the system property "scoreranklib.server" (default: this machine, see
 * RankingServer). See README.md.
 */
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class RegistScoreController {
	public static final String SERVER_PROPERTY = "scoreranklib.server";
	public static final String DEFAULT_SERVER = "http://localhost:8149/score";

	private final int kind;
	private final int score;
	private final String name;
	private Activity activity;
	private HttpCommunicationListener listener;

	public RegistScoreController(int kind, int score, String name) {
		this.kind = kind;
		this.score = score;
		this.name = name;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.listener = listener;
	}

	/** Sends the entry off the main thread, then reports the result on the activity's main thread. */
	public void registScore() {
		new Thread(new Runnable() {
			public void run() {
				final boolean success = send();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onFinish(success);
						}
					}
				});
			}
		}).start();
	}

	private boolean send() {
		HttpURLConnection con = null;
		try {
			byte[] body = ("kind=" + kind + "&score=" + score + "&name=" + URLEncoder.encode(name, "UTF-8"))
					.getBytes("UTF-8");
			con = (HttpURLConnection) new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();
			return con.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
