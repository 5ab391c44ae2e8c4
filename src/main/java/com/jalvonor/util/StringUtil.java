/*
 * Zero-pads ids to four digits; larger ids keep all their digits, so 12345 stays 12345.
 */
package com.jalvonor.util;

/**
 * 字符串工具
 */
public final class StringUtil {
	private StringUtil() {
	}

	/**
	 * 由 id 生成编号，如 7 → 0007
	 */
	public static String formatBianhao(int id) {
		return String.format("%04d", id);
	}
}
