package gamesite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game site's API, which is not part of this project: it answers the app's
 * requests from data.json beside this folder, on 127.0.0.1:80 (stubs/hosts points the API's
 * host names there). For the tests and the start only.
 */
public class ApiServer {

	private static final Path DIR = Path.of("stubs/server");
	private final JSONObject data;
	private final HttpServer server;
	/** The versionCode that /update.json offers. */
	public int versionCode;

	public ApiServer() throws IOException, JSONException {
		data = new JSONObject(Files.readString(DIR.resolve("data.json")));
		versionCode = data.getJSONObject("update").getInt("versionCode");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		try {
			JSONObject answer;
			if (path.startsWith("/img/") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
				send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(path.substring(1))));
				return;
			} else if (path.equals("/update.json")) {
				answer = new JSONObject(data.getJSONObject("update").toString()).put("versionCode", versionCode);
			} else if (!path.equals("/index.php")) {
				answer = null;
			} else {
				switch (query.get("m") + "/" + query.get("a")) {
				case "Article/lists":
					answer = lists(query);
					break;
				case "Article/show":
					answer = find("articles", "aid", query.get("aid"));
					break;
				case "User/login":
					answer = login(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
					break;
				case "Gift/mygift":
					answer = gifts(query.get("uid"));
					break;
				default:
					answer = null;
				}
			}
			if (answer == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Articles of the typeid (0: all), a flag letter in common and the keyword in the title, a page of them. */
	private JSONObject lists(Map<String, String> query) throws JSONException {
		int typeid = Integer.parseInt(query.getOrDefault("typeid", "0"));
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
		List<String> flags = query.containsKey("flag") ? Arrays.asList(query.get("flag").split(",")) : null;
		String keyword = query.getOrDefault("keyword", "");
		List<JSONObject> hits = new ArrayList<>();
		JSONArray articles = data.getJSONArray("articles");
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = new JSONObject(articles.getJSONObject(i).toString());
			boolean flagged = flags == null || !java.util.Collections.disjoint(flags,
					Arrays.asList(article.optString("flag").split(",")));
			if ((typeid == 0 || article.getInt("typeid") == typeid) && flagged
					&& article.getString("title").contains(keyword)) {
				article.remove("body");
				article.remove("videos");
				hits.add(article);
			}
		}
		int from = Math.min(hits.size(), (page - 1) * pageSize);
		int to = Math.min(hits.size(), from + pageSize);
		return new JSONObject().put("next", to < hits.size()).put("data", new JSONArray(hits.subList(from, to)));
	}

	private JSONObject login(JSONObject request) throws JSONException {
		JSONObject user = find("users", "name", request.optString("name"));
		if (user == null || !user.getString("pwd").equals(request.optString("pwd"))) {
			return new JSONObject().put("uid", -1).put("msg", "用户名或密码错误");
		}
		return new JSONObject().put("uid", user.getInt("uid")).put("name", user.getString("name"));
	}

	private JSONObject gifts(String uid) throws JSONException {
		JSONArray mine = new JSONArray();
		JSONArray gifts = data.getJSONArray("gifts");
		for (int i = 0; i < gifts.length(); i++) {
			JSONObject gift = gifts.getJSONObject(i);
			if (String.valueOf(gift.getInt("uid")).equals(uid)) {
				mine.put(new JSONObject().put("name", gift.getString("name")).put("code", gift.getString("code")));
			}
		}
		return new JSONObject().put("data", mine);
	}

	/** The entry of the named list whose key reads as the value, or null. */
	private JSONObject find(String list, String key, String value) throws JSONException {
		JSONArray entries = data.getJSONArray(list);
		for (int i = 0; i < entries.length(); i++) {
			if (String.valueOf(entries.getJSONObject(i).get(key)).equals(value)) {
				return entries.getJSONObject(i);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
