/*
 * Reads a whole text asset into one String, one line at a time.
 */
package com.ixderia.sdk.ads.download.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsFileReader {
	public String readAssetsFile(Context con, String ConfigPath) {
		InputStream in = null;
		try {
			in = con.getAssets().open(ConfigPath);
		} catch (Exception e) {
			// Open failures are rethrown as IllegalArgumentException naming the path.
			throw new IllegalArgumentException("asset " + ConfigPath + " cannot be opened", e);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n", so the result ends with a newline and CRLF endings become
				// LF.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// A read error is printed and the partial text is still returned.
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
