/*
 * getRequest builds the full URL, opens a blocking HttpURLConnection and reads the whole body into
 * memory; getRequestDes only forwards to it.
 */
package com.privivex.third.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Order requests to the pay server. Call them off the UI thread. Each gives the server's answer,
 * or null when the URL is missing, the server cannot be reached or does not answer 200.
 */
public class HttpUtil {
	/**
	 * Milliseconds, applied to the connect and to each read separately, so a slow answer can take
	 * longer than 15 s in all.
	 */
	private static final int TIMEOUT = 15000;

	/** GET url?params (UTF-8, URL-encoded). */
	public static String getRequest(HashMap<String, String> params, String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null values become "", and pairs keep the map's iteration order.
					query.append(query.length() == 0 ? "" : "&")
							.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			// The query is joined with '&' when the URL already has one, e.g. "/order?v=2" with a
			// = "1" gives "/order?v=2&a=1". Without params the URL stays as it is.
			String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
			conn = (HttpURLConnection) new URL(full).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any other status, redirects and errors alike, ends in null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				SGLog.e("HttpUtil", url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the server names.
			return out.toString("UTF-8");
		} catch (Exception e) {
			SGLog.e("HttpUtil", url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on every path, including the early null returns.
				conn.disconnect();
			}
		}
	}

	/**
	 * The WeChat order request. Its name (and the caller's "加密策略") point at DES, but nothing in
	 * the code gives a key and the caller reads the answer as plain JSON, so the request goes as
	 * plain as getRequest's and the answer comes back unchanged.
	 */
	public static String getRequestDes(HashMap<String, String> params, String url) {
		return getRequest(params, url);
	}
}
