// Stand-in for the ally ad network's SDK: size of a native express ad in dp, or -1/-2 for match/wrap (plain stand-in).
package com.example.allyads;

public class AdSize {

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
