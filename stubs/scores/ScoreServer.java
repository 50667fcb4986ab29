// Stand-in for the game's score server, which cannot be had: a small HTTP server on the JDK's com.sun.net.httpserver.
// /send?nickname=...&score=... keeps the score and answers its rank among the scores kept; /gettop answers the best ten,
// one a line. A request without a nickname, or with a score that is no number, gets 400.
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private final List<String> nicknames = new ArrayList<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	/** Starts a server with no scores on 127.0.0.1 at the port (80 for the game's scores.example). */
	public static HttpServer start(int port) throws IOException {
		ScoreServer kept = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/send", kept::send);
		server.createContext("/gettop", kept::top);
		server.start();
		return server;
	}

	private synchronized void send(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String nickname = query.get("nickname");
		Integer score = number(query.get("score"));
		if (nickname == null || nickname.isEmpty() || score == null) {
			answer(exchange, 400, "a nickname and a numeric score are needed");
			return;
		}
		nicknames.add(nickname);
		scores.add(score);
		int rank = 1;
		for (int s : scores) {
			if (s > score) {
				rank++;
			}
		}
		answer(exchange, 200, Integer.toString(rank));
	}

	private synchronized void top(HttpExchange exchange) throws IOException {
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < scores.size(); i++) {
			order.add(i);
		}
		order.sort((a, b) -> scores.get(b) - scores.get(a));
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < order.size() && i < 10; i++) {
			list.append(i + 1).append(". ").append(nicknames.get(order.get(i))).append(' ').append(scores.get(order.get(i)))
					.append('\n');
		}
		answer(exchange, 200, list.toString());
	}

	private static Integer number(String text) {
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> result = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
