/*
 * Keeps the most recent search reports in arrival order, trimmed to the settings' limit on every
 * add; both methods lock the collection.
 */
package com.belvovio.search;

import com.belvovio.search.common.SearchReport;

import java.util.ArrayDeque;

/**
 * The reports of the latest searches of an index; the oldest is dropped once the number the
 * settings allow is reached.
 */
class SearchReportCollection {
	private final IndexSettings settings;
	private final ArrayDeque<SearchReport> reports = new ArrayDeque<SearchReport>();

	SearchReportCollection(IndexSettings settings) {
		this.settings = settings;
	}

	synchronized void add(SearchReport report) {
		reports.addLast(report);
		// The limit is read on each add. Example: with a limit of 3, a fourth report drops the
		// oldest; a negative limit acts as 0.
		while (reports.size() > Math.max(0, settings.getMaxSearchReportCount()))
			reports.removeFirst();
	}

	synchronized SearchReport[] getReports() {
		return reports.toArray(new SearchReport[0]);
	}
}
