/*
 * Produces lowercase hex MD5 digests of strings, plus a time stamp string prefixed with a random
 * digit.
 */
package com.alvoria.log;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DigestUtil {
	
	private final static String[] HEX_DIGITS = {
			"0","1","2","3","4","5","6","7",
			"8","9","a","b","c","d","e","f" };
	
	/**
	 * The result is one random digit from 0 to 9, an underscore, and then the current device-zone
	 * time in year-month-day_hour:minute:second form.
	 */
	public static String createTimestamp() {
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		sb.append(random.nextInt(10)).append("_");
		sb.append((new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")).format(new Date(System.currentTimeMillis())));
        return sb.toString();
	}
	
	/**
	 * Maps a signed byte to two hex digits, shifting negative values by 256 first. Example: -1
	 * becomes 255, giving f and f.
	 */
	private static String toHexPair(byte b) {
		int i = b;
		if (b < 0) {
			i = 256 + b;
		}
		int i1 = i / 16;
		int i2 = i % 16;
		return HEX_DIGITS[i1] + HEX_DIGITS[i2];
	}
	
	public static String md5(String s) {
		String retStr = null;
		try {
			MessageDigest alg = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. Any exception leaves retStr null, and
			// null is returned.
			byte[] digest = alg.digest(s.getBytes());
			retStr = toHex(digest);
		} catch (Exception ex) {
		}
		return retStr;
	}
	
	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length);
		for (int i = 0; i < b.length; i++)
			sb.append(toHexPair(b[i]));
		return sb.toString();
	}
}
