/*
 * Hashes a byte array to 32 lower-case hex characters.
 */
package com.privivex.third.pay.wx;

import java.security.MessageDigest;

public class MD5 {

	/** Lower-case hex MD5 of the bytes, or null when MD5 is not available. */
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				// The mask makes each byte 0 to 255, so byte -1 prints as "ff", not "ffffffff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
