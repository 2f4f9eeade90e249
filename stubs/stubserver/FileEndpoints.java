/* Part of the stand-in server (see StubServer): the video host adstatic.ksyun.com (any .mp4 path) and ad APK
 * download URLs (any host, any .apk path), all answered with the placeholder file stubs/stubserver/placeholder-download.bin.
 * HEAD gives its length; a GET with a "Range: bytes=start-[end]" header gets that part (206), as a resumed download asks. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FileEndpoints {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	static boolean handle(HttpExchange exchange, String host, String path, Map<String, String> params) throws IOException {
		boolean video = host != null && host.startsWith("adstatic.ksyun.com") && path.endsWith(".mp4");
		if (!video && !path.endsWith(".apk")) {
			return false;
		}
		byte[] file = Files.readAllBytes(Paths.get("stubs/stubserver/placeholder-download.bin"));
		int start = 0;
		int end = file.length - 1;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null) {
			Matcher m = RANGE.matcher(range.trim());
			if (!m.matches() || Integer.parseInt(m.group(1)) >= file.length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return true;
			}
			start = Integer.parseInt(m.group(1));
			if (!m.group(2).isEmpty()) {
				end = Math.min(end, Integer.parseInt(m.group(2)));
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
		}
		exchange.getResponseHeaders().set("Content-Type", video ? "video/mp4" : "application/vnd.android.package-archive");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if ("HEAD".equals(exchange.getRequestMethod())) {
			// A HEAD answer sets its length by hand and sends no body.
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
			exchange.sendResponseHeaders(code, -1);
			exchange.close();
			return true;
		}
		exchange.sendResponseHeaders(code, end - start + 1);
		OutputStream out = exchange.getResponseBody();
		out.write(file, start, end - start + 1);
		out.close();
		return true;
	}
}
