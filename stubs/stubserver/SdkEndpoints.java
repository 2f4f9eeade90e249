/* Part of the stand-in server (see StubServer): the SDK's own server on sdk.gameserver.example. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /sdk/login/bound binds a channel uid to a server account (the same channel and uid get the same
 * mid again) and answers mid, token and avatar; /sdk/order/event keeps each pay event and answers
 * success; /sdk/config/cp answers the CP and SDK configs of stubs/stubserver/cp_config.json, or the
 * one a test set.
 */
public class SdkEndpoints {
	private static final Map<String, String> mids = new HashMap<String, String>();
	private static final List<Map<String, String>> payEvents = new ArrayList<Map<String, String>>();
	private static String cpConfig;

	/** The pay events received so far, oldest first. */
	public static synchronized List<Map<String, String>> payEvents() {
		return new ArrayList<Map<String, String>>(payEvents);
	}

	/** Test hook: later config requests get this JSON body ({"cpConfig":…,"sdkConfig":…}); null = the data file. */
	public static synchronized void setCpConfig(String json) {
		cpConfig = json;
	}

	static synchronized boolean handle(HttpExchange exchange, String host, String path, Map<String, String> params) throws IOException {
		if (host == null || !host.startsWith("sdk.gameserver.example")) {
			return false;
		}
		if (path.equals("/sdk/login/bound")) {
			String uid = params.get("uid");
			if (uid == null || uid.isEmpty()) {
				StubServer.json(exchange, "{\"code\":1,\"msg\":\"uid missing\"}");
				return true;
			}
			String key = params.get("channel") + ":" + uid;
			if (!mids.containsKey(key)) {
				mids.put(key, String.valueOf(100001 + mids.size()));
			}
			String mid = mids.get(key);
			StubServer.json(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"mid\":\"" + mid + "\",\"token\":\"tk" + mid
					+ "\",\"chead\":\"http://sdk.gameserver.example/head/" + mid + ".png\"}}");
			return true;
		}
		if (path.equals("/sdk/order/event")) {
			payEvents.add(new LinkedHashMap<String, String>(params));
			StubServer.json(exchange, "{\"code\":0,\"msg\":\"ok\"}");
			return true;
		}
		if (path.equals("/sdk/config/cp")) {
			String body = cpConfig != null ? cpConfig
					: new String(Files.readAllBytes(Paths.get("stubs/stubserver/cp_config.json")), StandardCharsets.UTF_8);
			StubServer.json(exchange, "{\"code\":0," + body.trim().substring(1));
			return true;
		}
		return false;
	}
}
