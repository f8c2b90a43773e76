package com.belvovio.search.common;

/**
 * Receives the log messages of an index.
 */
public interface ILogger {
	/**
	 * Logs an error message.
	 *
	 * @param message The message.
	 */
	void error(String message);

	/**
	 * Logs a trace message.
	 *
	 * @param message The message.
	 */
	void trace(String message);
}
