/*
 * Keeps a bounded, synchronized history of indexing reports, newest last, trimmed on every add.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexingReport;

import java.util.ArrayDeque;

/**
 * The reports of the latest indexing operations of an index; the oldest is dropped once the
 * number the settings allow is reached.
 */
class IndexingReportCollection {
	private final IndexSettings settings;
	private final ArrayDeque<IndexingReport> reports = new ArrayDeque<IndexingReport>();

	IndexingReportCollection(IndexSettings settings) {
		this.settings = settings;
	}

	synchronized void add(IndexingReport report) {
		reports.addLast(report);
		// The limit is read on each add: with 3, a fourth report evicts the oldest, and zero or a
		// negative setting keeps none.
		while (reports.size() > Math.max(0, settings.getMaxIndexingReportCount()))
			reports.removeFirst();
	}

	synchronized IndexingReport[] getReports() {
		return reports.toArray(new IndexingReport[0]);
	}
}
