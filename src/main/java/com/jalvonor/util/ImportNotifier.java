/*
 * Plays the system beep through the default toolkit.
 */
package com.jalvonor.util;

import java.awt.Toolkit;

/**
 * 导入结束时的提示音
 */
public final class ImportNotifier {
	private ImportNotifier() {
	}

	public static void notifyFinished() {
		Toolkit.getDefaultToolkit().beep();
	}
}
