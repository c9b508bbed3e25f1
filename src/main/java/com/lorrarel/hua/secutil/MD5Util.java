package com.lorrarel.hua.secutil;

import java.security.MessageDigest;

public class MD5Util {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 字符串（UTF-8）的 MD5，32 位十六进制。upperCase 为 true 时用大写，否则小写。
	 * str 为 null 时返回 null。
	 */
	public static String toMD5String(boolean upperCase, String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			String rst = new String(out);
			return upperCase ? rst.toUpperCase() : rst;
		} catch (Exception e) {
			// MD5 与 UTF-8 总是可用
			return null;
		}
	}
}
