/*
 * Forwards messages to the logger of the given settings, reading it anew on each call so that a
 * logger set or removed later takes effect at once.
 */
package com.belvovio.search;

import com.belvovio.search.common.ILogger;

/**
 * Writes the log messages of an index to the logger of its settings; without a logger nothing is
 * written.
 */
class IndexLogger {
	private final IndexSettings settings;

	IndexLogger(IndexSettings settings) {
		this.settings = settings;
	}

	/**
	 * Info messages go to the logger's trace level.
	 */
	void info(String message) {
		ILogger logger = settings.getLogger();
		if (logger != null)
			logger.trace(message);
	}

	void error(String message) {
		ILogger logger = settings.getLogger();
		if (logger != null)
			logger.error(message);
	}
}
