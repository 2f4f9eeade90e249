/* Part of the stand-in server (see StubServer). */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

class FileEndpoints {
	static boolean handle(HttpExchange exchange, String host, String path, Map<String, String> params) throws IOException {
		return false;
	}
}
