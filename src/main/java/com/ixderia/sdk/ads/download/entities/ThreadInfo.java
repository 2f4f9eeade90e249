/*
 * A mutable progress record for one byte range of a url, read from and written back to the thread
 * store by the download service so a download can resume.
 */
package com.ixderia.sdk.ads.download.entities;

/**
 * Progress of one download thread: the byte range start..end of url, and how much of it is done.
 */
public class ThreadInfo {
	private int id;
	private String url;
	private int start;
	/**
	 * Exclusive: the service sets it to the file length and requests bytes only up to end - 1.
	 */
	private int end;
	/**
	 * Counted from start, so the next byte to fetch is start + finished.
	 */
	private int finished;

	public ThreadInfo() {
	}

	public ThreadInfo(int id, String url, int start, int end, int finished) {
		this.id = id;
		this.url = url;
		this.start = start;
		this.end = end;
		this.finished = finished;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}
}
