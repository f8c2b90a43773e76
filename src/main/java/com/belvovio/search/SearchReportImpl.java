package com.belvovio.search;

import com.belvovio.search.common.SearchReport;
import com.belvovio.search.internal.compat.runtime.ms.System.DateTime;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.SearchResult;

import java.util.Date;

/**
 * The report of one search.
 */
class SearchReportImpl extends SearchReport {
	private final DateTime startTime;
	private final DateTime endTime;
	private final String textQuery;
	private final int documentCount;
	private final int occurrenceCount;

	SearchReportImpl(DateTime startTime, DateTime endTime, String textQuery, SearchOptions options,
			SearchResult result) {
		this.startTime = startTime.copy();
		this.endTime = endTime.copy();
		this.textQuery = textQuery;
		this.documentCount = result.getDocumentCount();
		this.occurrenceCount = result.getOccurrenceCount();
	}

	SearchReportImpl(DateTime startTime, DateTime endTime, SearchQuery query, SearchOptions options,
			SearchResult result) {
		this(startTime, endTime, query.toString(), options, result);
	}

	@Override
	public Date getStartTime() {
		return DateTime.toJava(startTime);
	}

	@Override
	public Date getEndTime() {
		return DateTime.toJava(endTime);
	}

	@Override
	public double getSearchDuration() {
		return (endTime.getTicks() - startTime.getTicks()) / 1e7;
	}

	@Override
	public String getTextQuery() {
		return textQuery;
	}

	@Override
	public int getDocumentCount() {
		return documentCount;
	}

	@Override
	public int getOccurrenceCount() {
		return occurrenceCount;
	}
}
