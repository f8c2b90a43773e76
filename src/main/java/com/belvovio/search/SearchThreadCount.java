/*
 * Turns a thread setting into the number of threads a search uses.
 */
package com.belvovio.search;

import com.belvovio.search.options.NumberOfThreads;

/**
 * The number of threads a search uses for a thread setting: the setting itself, or for the
 * default the number of processors, at most eight.
 */
final class SearchThreadCount {
	private SearchThreadCount() {
	}

	static int normalize(NumberOfThreads threads) {
		if (threads == null || threads == NumberOfThreads.Default)
			return Math.max(1, Math.min(8, Runtime.getRuntime().availableProcessors()));
		return threads.ordinal();
	}
}
