package com.belvovio.search.events;

/**
 * Search phase event arguments
 *
 * @deprecated This class is included in legacy assembly only and not recommended for developing new applications. Consider using API from <b>com.belvovio.search.options</b> namespace instead.
 */
@Deprecated
public class SearchPhaseEventArgs extends BaseIndexEventArgs
{
	/**
	 * Search phase
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final SearchPhase getSearchPhase()
	{
		// The phase is one of the int constants in SearchPhase.
		return searchPhase;
	}

	private void setSearchPhase(SearchPhase value)
	{
		searchPhase = value;
	}
	private SearchPhase searchPhase;
	/**
	 * Query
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
	private String query;
	/**
	 * Words that will be used for search
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final String[] getWords()
	{
		// Returns the stored array itself, not a copy, so a caller that changes it changes what
		// other readers of these arguments see.
		return words;
	}

	private void setWords(String[] value)
	{
		words = value;
	}
	private String[] words;

	/**
	 * Note the argument order: words come before query, which differs from the order of the
	 * getters.
	 */
	public SearchPhaseEventArgs(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, SearchPhase searchPhase, String[] words, String query)
	{
		super(indexId, indexFolder, status, null);
		setSearchPhase(searchPhase);
		setWords(words);
		setQuery(query);
	}
}
