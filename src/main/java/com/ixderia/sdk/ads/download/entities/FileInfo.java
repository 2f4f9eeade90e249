/*
 * Describes one file to download and travels as a Serializable intent extra into the download
 * service and back out in its broadcasts, where the service fills in length and finished.
 * getLocalFileName gives the name the file is saved and later looked up under.
 */
package com.ixderia.sdk.ads.download.entities;

import java.io.Serializable;

/**
 * One download job. pluginType 1 = an official interstitial/splash APK, 3 = a video.
 * finished and length are byte counts.
 */
public class FileInfo implements Serializable {
	/**
	 * Fixed, so a FileInfo written into an intent reads back even if the class is rebuilt with
	 * compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String url;
	private int finished;
	/**
	 * Replaced by the download service with the server's content length before any bytes are
	 * written.
	 */
	private int length;
	private int pluginType;
	private String packageName;

	public FileInfo(int id, String url, int finished, int length, int pluginType, String packageName) {
		this.id = id;
		this.url = url;
		this.finished = finished;
		this.length = length;
		this.pluginType = pluginType;
		this.packageName = packageName;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPluginType() {
		return pluginType;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * The file name to save under: the url's last path segment (query and fragment dropped), or,
	 * when that is empty, a name made from the url's hash. Stable for the same url.
	 */
	public String getLocalFileName() {
		String path = url == null ? "" : url;
		// The query is cut first, then the fragment: "a/b.apk?x=1#y" becomes "a/b.apk", and
		// "a/b#c?d" becomes "a/b#c" and then "a/b".
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			// String.valueOf keeps a null url from throwing; it then hashes the text "null", so
			// all null urls share one name.
			name = "file_" + Integer.toHexString(String.valueOf(url).hashCode());
		}
		return name;
	}
}
