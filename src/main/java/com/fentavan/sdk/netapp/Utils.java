/*
 * Builds the parts of a signature. sortMapByKey copies the params into a TreeMap so that they
 * iterate in key order, getMapValue joins them, and getStringMD5 hashes the joined string to
 * lowercase hex.
 */
package com.fentavan.sdk.netapp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the signature: params sorted by key, joined as "key=value&key=value", and MD5 in hex.
 */
public class Utils {

	public static Map<String, String> sortMapByKey(Map<String, String> map) {
		// The caller's map is left as it was; a TreeMap rejects null keys, so a map holding one
		// fails here.
		return new TreeMap<String, String>(map);
	}

	public static String getMapValue(Map<String, String> map) {
		StringBuilder stringBuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// The separator goes before every entry but the first, so {a=1, b=2} gives "a=1&b=2"
			// and an empty map gives "".
			if (stringBuilder.length() > 0) {
				stringBuilder.append("&");
			}
			stringBuilder.append(entry.getKey() + "=" + entry.getValue());
		}
		return stringBuilder.toString();
	}

	public static String getStringMD5(String str) {
		try {
			// getBytes uses the platform default charset, so non-ASCII values hash as that charset
			// encodes them.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
			StringBuilder stringBuilder = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes exactly two hex digits, so the 16-byte MD5 digest always
				// yields 32 characters.
				stringBuilder.append(String.format("%02x", b & 0xff));
			}
			return stringBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable; callers then get an empty string, not null.
		return "";
	}
}
