/*
 * Stand-in for the game's online ranking server (the real one can't be had here). It listens on
 * this machine, keeps each well-formed entry (kind, numeric score, non-empty name) sent as a
 * form POST to /score and answers 200 "OK"; a malformed entry gets 400 "NG". Start it with
 *   java stubs/jp/co/selnovex/satbox/scoreranklib/RankingServer.java [port]   (default 8149)
 * See README.md.
 */
package jp.co.selnovex.satbox.scoreranklib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	private final HttpServer server;
	private final List<String> entries = Collections.synchronizedList(new ArrayList<String>());

	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/score", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String entry = "POST".equals(exchange.getRequestMethod()) ? parse(read(exchange.getRequestBody())) : null;
				if (entry != null) {
					entries.add(entry);
					System.out.println("entry: " + entry);
				}
				byte[] answer = (entry != null ? "OK" : "NG").getBytes("UTF-8");
				exchange.sendResponseHeaders(entry != null ? 200 : 400, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	/** Returns "kind<TAB>score<TAB>name" for a well-formed form body, else null. */
	static String parse(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String name = form.get("name");
		try {
			int kind = Integer.parseInt(form.get("kind"));
			int score = Integer.parseInt(form.get("score"));
			return name == null || name.isEmpty() ? null : kind + "\t" + score + "\t" + name;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The entries kept so far, each "kind<TAB>score<TAB>name". */
	public List<String> getEntries() {
		return entries;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		RankingServer rankingServer = new RankingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8149);
		System.out.println("ranking stand-in listening on http://localhost:" + rankingServer.getPort() + "/score");
	}
}
