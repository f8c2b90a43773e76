package com.belvovio.search.legacy;

/**
 * The class allows obtaining information about search
 *
 * @deprecated This class is included in legacy assembly only and not recommended for developing new applications. Consider using API from <b>com.belvovio.search</b> namespace instead.
 */
@Deprecated
public class SearchingReport
{
	/**
	 * The parameters and the query are kept as bytes and decoded again on each getter call.
	 */
	private byte[] parametersBytes;
	private byte[] queryBytes;
	private com.belvovio.search.internal.c.a.ms.d.u startTime = new com.belvovio.search.internal.c.a.ms.d.u();
	/**
	 * The date and time when searching began
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.u getStartTime()
	{
		return startTime.pz();
	}

	private void setStartTime(com.belvovio.search.internal.c.a.ms.d.u value)
	{
		startTime = value.pz();
	}
	private com.belvovio.search.internal.c.a.ms.d.u endTime = new com.belvovio.search.internal.c.a.ms.d.u();
	/**
	 * The date and time when searching was completed
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.u getEndTime()
	{
		return endTime.pz();
	}

	private void setEndTime(com.belvovio.search.internal.c.a.ms.d.u value)
	{
		endTime = value.pz();
	}
	/**
	 * The time spent on searching.
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.aw getSearchingTime()
	{
		return com.belvovio.search.internal.c.a.ms.d.u.h(getEndTime(), getStartTime());
	}
	private int resultCount;
	/**
	 * Count of documents which contain the search phrase.
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final int getResultCount()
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
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final int getTotalHitCount()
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
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final String getQuery()
	{
		return query;
	}

	private void setQuery(String value)
	{
		query = value;
	}
	/**
	 * Gets query used in the searching operation.
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final SearchQuery getSearchQuery()
	{
		// queryBytes stays null when the report was built from a query string. In that case the
		// plain string is used instead.
		if (queryBytes == null)
		{
			return null;
		}
		return dT.jQ(queryBytes);
	}
	/**
	 * Gets search parameters used in the searching operation.
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final SearchParameters getSearchParameters()
	{
		// This has no null check. Both constructors set parametersBytes through a().
		return SearchParameters.jP(parametersBytes);
	}

	@Override
	public String toString()
	{
		if (queryBytes == null)
		{
			return getQuery();
		}
		return dT.jQ(queryBytes).toString();
	}

	/**
	 * The result and hit counts are read from results at this point, and the same times are passed
	 * on to results.i().
	 */
	final void a(com.belvovio.search.internal.c.a.ms.d.u startTime, com.belvovio.search.internal.c.a.ms.d.u endTime, SearchParameters parameters, SearchResults results)
	{
		setStartTime(startTime.pz());
		setEndTime(endTime.pz());
		this.parametersBytes = parameters.toByteArray();
		setResultCount(results.getCount());
		setTotalHitCount(results.getTotalHitCount());
		results.i(startTime.pz(), endTime.pz());
	}

	/**
	 * Only the string query is kept. getSearchQuery() then returns null.
	 */
	SearchingReport(com.belvovio.search.internal.c.a.ms.d.u startTime, com.belvovio.search.internal.c.a.ms.d.u endTime, String query, SearchParameters parameters, SearchResults results)
	{
		a(startTime.pz(), endTime.pz(), parameters, results);
		setQuery(query);
	}

	/**
	 * getQuery() returns null for a report built this way, and toString() uses the decoded query.
	 */
	SearchingReport(com.belvovio.search.internal.c.a.ms.d.u startTime, com.belvovio.search.internal.c.a.ms.d.u endTime, SearchQuery query, SearchParameters parameters, SearchResults results)
	{
		a(startTime.pz(), endTime.pz(), parameters, results);
		// A null query throws here, after a() has already updated the report and the results.
		this.queryBytes = query.mf();
	}
}
