package gameapi;

import com.lannolia.kuaijianfeizao.common.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game API server, which can't be had here. It speaks plain http on
 * 127.0.0.1 and keeps real state: the tokens it issued, the game catalog of games.json (games
 * are played at /play/ID, their icons are at /icons/ID.png), the review status it answers and
 * the click records it got. Only the tests and the start use it.
 */
public class GameApiServer {

	private final JSONArray games;
	private final JSONObject share;
	private final byte[] icon;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, Integer> records = new ConcurrentHashMap<>();
	private volatile int reviewStatus = 0;
	private HttpServer server = null;
	private int port = 0;

	public GameApiServer() throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(read("/games.json"), StandardCharsets.UTF_8));
		games = data.getJSONArray("games");
		share = data.getJSONObject("share");
		icon = read("/icon.png");
		start();
	}

	/** Listens again, on the port it had before if it had one. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		port = server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Refuses every connection until start() is called again. */
	public void stop() {
		server.stop(0);
	}

	public String base() {
		return "http://127.0.0.1:" + port;
	}

	/** Points the app's endpoints at this server. */
	public void pointApiUrls() {
		ApiUrls.ACCESS_TOKEN_URL = base() + "/oauth/access-token";
		ApiUrls.GAMES_URL = base() + "/res/games";
		ApiUrls.STATS_URL = base() + "/res/stats";
		ApiUrls.SHARE_URL = base() + "/res/share";
		ApiUrls.REVIEW_STATUS_URL = base() + "/res/review-status";
	}

	/** Adds a game to the end of the catalog, as the API's owner would. */
	public void addGame(String id, String name) throws JSONException {
		games.put(new JSONObject().put("id", id).put("name", name).put("landscape", "0")
				.put("share_content", name));
	}

	public void setReviewStatus(int status) {
		reviewStatus = status;
	}

	/** How many click records game id got. */
	public int records(String gameId) {
		return records.getOrDefault(gameId, 0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(form(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)));
		}
		try {
			if (path.startsWith("/icons/")) {
				send(exchange, 200, "image/png", icon);
			} else if (path.startsWith("/play/")) {
				send(exchange, 200, "text/html", ("<html><body>game "
						+ path.substring(6) + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/oauth/access-token")) {
				if (!"client_credentials".equals(params.get("grant_type"))
						|| params.get("client_id") == null) {
					json(exchange, 400, new JSONObject().put("error", "invalid_client"));
					return;
				}
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				json(exchange, 200, new JSONObject().put("access_token", token)
						.put("expires_in", 7200));
			} else if (!tokens.contains(params.get("access_token"))) {
				json(exchange, 401, new JSONObject().put("error", "invalid_token"));
			} else if (path.equals("/res/games")) {
				json(exchange, 200, page(params));
			} else if (path.equals("/res/review-status")) {
				json(exchange, 200, new JSONObject().put("status", reviewStatus));
			} else if (path.equals("/res/share")) {
				json(exchange, 200, new JSONObject().put("title", share.getString("title"))
						.put("content", share.getString("content"))
						.put("url", base() + share.getString("url")));
			} else if (path.equals("/res/stats")) {
				records.merge(String.valueOf(params.get("game_id")), 1, Integer::sum);
				json(exchange, 200, new JSONObject().put("status", "ok"));
			} else {
				json(exchange, 404, new JSONObject().put("error", "not_found"));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private JSONObject page(Map<String, String> params) throws JSONException {
		int perPage = Integer.parseInt(params.getOrDefault("per_page", "15"));
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		int lastPage = Math.max(1, (games.length() + perPage - 1) / perPage);
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(page * perPage, games.length()); i++) {
			JSONObject game = new JSONObject(games.getJSONObject(i).toString());
			game.put("url", base() + "/play/" + game.getString("id"));
			game.put("ico", base() + "/icons/" + game.getString("id") + ".png");
			data.put(game);
		}
		return new JSONObject().put("current_page", page).put("last_page", lastPage)
				.put("per_page", perPage).put("data", data);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> params = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static void json(HttpExchange exchange, int status, JSONObject body)
			throws IOException {
		send(exchange, status, "application/json; charset=utf-8",
				body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] read(String resource) throws IOException {
		try (InputStream in = GameApiServer.class.getResourceAsStream(resource)) {
			return in.readAllBytes();
		}
	}
}
