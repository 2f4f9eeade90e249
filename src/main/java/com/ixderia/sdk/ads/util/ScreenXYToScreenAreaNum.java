/*
 * Integer division picks the column and the row, so each area's edges are rounded down.
 */
package com.ixderia.sdk.ads.util;

/**
 * Maps a click on the ad to one of nine screen areas: the ad is cut into a 3 x 3 grid numbered
 * 1 to 9 row by row from the top left. A point outside the ad, or an ad without a size, gives 0.
 */
public class ScreenXYToScreenAreaNum {

	private static final int GRID = 3;

	public int getScreenAreaNum(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) {
			return 0;
		}
		int column = x * GRID / width;
		int row = y * GRID / height;
		// For example, x 250, y 100 on a 300 x 600 ad: column 750/300 = 2, row 300/600 = 0, area
		// 0*3+2+1 = 3.
		return row * GRID + column + 1;
	}
}
