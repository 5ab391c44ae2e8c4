/*
 * Converts bytes to a Base64 string and back, through static methods only.
 */
package unnamed;

import java.util.Base64;

/**
 * 序列化对象的文本形式（Base64）
 */
public final class TextCodec {
	private TextCodec() {
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		// Surrounding whitespace, such as a trailing newline, is trimmed first. Any other invalid
		// input makes the JDK decoder throw IllegalArgumentException.
		return Base64.getDecoder().decode(text.trim());
	}
}
