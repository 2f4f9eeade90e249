/*
 * Part of the stand-in server (see StubServer): stands in for the official ad server
 * (uc.adsdk.example, ads.example, uc.adplatform.example). "api.php?s=Source/index2" answers the ad
 * of the request's sg_adappkey from stubs/stubserver/ads.json (code 4004 for a key it lacks);
 * "api.php?s=index/ownadvReport" and the ads' click / exposure URLs (/adclick, /adexposure) only
 * count what they get. Tests read the counts with count(name) and the last ad query with
 * lastAdQuery().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEndpoints {
	private static final List<String> HOSTS = Arrays.asList("uc.adsdk.example", "ads.example", "uc.adplatform.example");
	private static final Map<String, Integer> counts = new HashMap<String, Integer>();
	private static Map<String, String> lastAdQuery = new HashMap<String, String>();

	static boolean handle(HttpExchange exchange, String host, String path, Map<String, String> params) throws IOException {
		if (host == null || !HOSTS.contains(host.replaceFirst(":\\d+$", ""))) {
			return false;
		}
		if (path.equals("/api.php") && "Source/index2".equals(params.get("s"))) {
			synchronized (AdEndpoints.class) {
				lastAdQuery = params;
			}
			StubServer.json(exchange, ad(params.get("sg_adappkey")));
		} else if (path.equals("/api.php") && "index/ownadvReport".equals(params.get("s"))) {
			add("ownadvReport");
			StubServer.json(exchange, "{\"code\":2000,\"adsid\":\"" + params.get("adsid") + "\"}");
		} else if (path.equals("/adclick") || path.equals("/adexposure")) {
			add(path.substring(3) + ":" + params.get("id"));
			StubServer.answer(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
		} else {
			return false;
		}
		return true;
	}

	private static String ad(String appKey) throws IOException {
		try {
			JSONObject ads = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stubserver/ads.json")), "UTF-8"));
			if (appKey != null && ads.has(appKey)) {
				return ads.getJSONObject(appKey).toString();
			}
			return "{\"code\":4004,\"codemsg\":\"unknown sg_adappkey\"}";
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
	}

	private static synchronized void add(String name) {
		Integer n = counts.get(name);
		counts.put(name, n == null ? 1 : n + 1);
	}

	/** How often "ownadvReport", "click:<id>" or "exposure:<id>" was called since the last reset. */
	public static synchronized int count(String name) {
		Integer n = counts.get(name);
		return n == null ? 0 : n;
	}

	/** The parameters of the last ad query. */
	public static synchronized Map<String, String> lastAdQuery() {
		return new HashMap<String, String>(lastAdQuery);
	}

	public static synchronized void reset() {
		counts.clear();
		lastAdQuery = new HashMap<String, String>();
	}
}
