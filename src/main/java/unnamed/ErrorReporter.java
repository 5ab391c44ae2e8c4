/*
 * Logs an exception at error level through log4j, always with the same fixed message.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * 记录导入时的异常
 */
public class ErrorReporter {
	private static final Logger log = Logger.getLogger(ErrorReporter.class);

	public void report(Exception e) {
		log.error("device error", e);
	}
}
