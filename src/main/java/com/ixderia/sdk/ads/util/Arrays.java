/*
 * Tests membership with nulls allowed: a null element matches a null value, and a null or empty
 * array contains nothing.
 */
package com.ixderia.sdk.ads.util;

public class Arrays {
	/** Whether value equals one of array's elements; false for a null array. */
	public static boolean contain(String[] array, String value) {
		if (array == null) {
			return false;
		}
		for (String one : array) {
			if (one == null ? value == null : one.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
