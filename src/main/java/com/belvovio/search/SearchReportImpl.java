/*
 * Records one search for later inspection: its start and end times, its document and occurrence
 * counts, the search options as bytes, and either the query text or the query object as bytes.
 * Both constructors go through initialize. It copies the times, serializes the options through
 * their SearchCore and reads the counts from the result, and then the constructor stores the
 * query. The getters for options and query decode the bytes again on every call, so each call
 * returns a new object.
 */
package com.belvovio.search;

import com.belvovio.search.common.SearchReport;
import com.belvovio.search.internal.compat.runtime.ms.System.DateTime;
import com.belvovio.search.internal.core.api.ms.System.IO.MemoryStream;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.SearchResult;

/**
 * The class allows obtaining information about search
 */
public class SearchReportImpl extends SearchReport
{
	/**
	 * The parameters and the query are kept as bytes and decoded again on each getter call.
	 */
	private byte[] parametersBytes;
	private byte[] queryBytes;
	private DateTime startTime = new DateTime();
	/**
	 * The date and time when searching began
	 */
	public final java.util.Date getStartTime()
	{
		// The stored time is converted on each call.
		return DateTime.toJava(startTime);
	}

	private void setStartTime(DateTime value)
	{
		// The value is copied, so later changes to the caller's DateTime do not alter the report.
		startTime = value.copy();
	}
	private DateTime endTime = new DateTime();
	/**
	 * The date and time when searching was completed
	 */
	public final java.util.Date getEndTime()
	{
		return DateTime.toJava(endTime);
	}

	private void setEndTime(DateTime value)
	{
		endTime = value.copy();
	}
	/**
	 * The time spent on searching, in seconds.
	 */
	public final double getSearchDuration()
	{
		// The duration comes from the tick difference of end and start; an end before the start
		// gives a negative number.
		return new com.belvovio.search.internal.c.a.ms.d.TimeSpan(endTime.getTicks() - startTime.getTicks()).getTotalSeconds();
	}
	private int resultCount;
	/**
	 * Count of documents which contain the search phrase.
	 */
	public final int getDocumentCount()
	{
		return resultCount;
	}

	private void setResultCount(int value)
	{
		resultCount = value;
	}
	private int totalHitCount;
	/**
	 * Count of hits of the word or phrase
	 */
	public final int getOccurrenceCount()
	{
		return totalHitCount;
	}

	private void setTotalHitCount(int value)
	{
		totalHitCount = value;
	}
	private String query;
	/**
	 * The phrase used for searching
	 */
	public final String getTextQuery()
	{
		return query;
	}

	private void setQuery(String value)
	{
		query = value;
	}
	/**
	 * Gets query used in the searching operation.
	 */
	public final SearchQuery getSearchQuery()
	{
		// queryBytes stays null when the report was built from a query string. In that case the
		// plain string is used instead.
		if (queryBytes == null)
		{
			return null;
		}
		// A new query object is decoded from the bytes on each call.
		return SearchQuery.fromBytes(queryBytes);
	}
	/**
	 * Gets search options used in the searching operation.
	 */
	public final SearchOptions getSearchOptions()
	{
		// This has no null check. Both constructors set parametersBytes through a().
		return new SearchOptions(new MemoryStream(parametersBytes));
	}

	@Override
	public String toString()
	{
		if (queryBytes == null)
		{
			// queryBytes is null only for a report built from query text.
			return getTextQuery();
		}
		return SearchQuery.fromBytes(queryBytes).toString();
	}

	/**
	 * The result and hit counts are read from results at this point; the index has already given
	 * the results the same times.
	 */
	final void initialize(DateTime startTime, DateTime endTime, SearchOptions parameters, SearchResult results)
	{
		setStartTime(startTime.copy());
		setEndTime(endTime.copy());
		MemoryStream writer = new MemoryStream();
		((SearchCore) parameters.getCore()).serialize(writer);
		this.parametersBytes = writer.toArray();
		// The counts are copied once here; later changes to results do not reach the report.
		setResultCount(results.getDocumentCount());
		setTotalHitCount(results.getOccurrenceCount());
	}

	/**
	 * Only the string query is kept. getSearchQuery() then returns null.
	 */
	SearchReportImpl(DateTime startTime, DateTime endTime, String query, SearchOptions parameters, SearchResult results)
	{
		initialize(startTime.copy(), endTime.copy(), parameters, results);
		setQuery(query);
	}

	/**
	 * getTextQuery() returns null for a report built this way, and toString() uses the decoded query.
	 */
	SearchReportImpl(DateTime startTime, DateTime endTime, SearchQuery query, SearchOptions parameters, SearchResult results)
	{
		initialize(startTime.copy(), endTime.copy(), parameters, results);
		// A null query throws here, after a() has already updated the report.
		this.queryBytes = query.toBytes();
	}
}
