/*
 * Hashes the string's UTF-8 bytes with MD5 and returns the digest as 32 uppercase hexadecimal
 * characters, two per byte.
 */
package tools;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回32位大写十六进制串
 */
public class MD5 {
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
