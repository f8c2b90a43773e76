package com.belvovio.search;

/// <summary>
/// The token that allows to continue the search with the next index segment.
/// </summary>
public class ChunkSearchToken
{
	private final SearchQuery searchQuery;
	private final SearchParameters searchParameters;
	private final int segmentIndex;
	private final int segmentCount;
	/**
	 * Each token owns its own state instance. The constructor hands this field to state.C instead
	 * of keeping the argument.
	 */
	private final com.belvovio.search.internal.c.a.ms.d.u state = new com.belvovio.search.internal.c.a.ms.d.u();

	ChunkSearchToken( SearchQuery searchQuery, SearchParameters searchParameters, int segmentIndex, int segmentCount, com.belvovio.search.internal.c.a.ms.d.u state )
	{
		this.searchQuery = searchQuery;
		this.searchParameters = searchParameters;
		this.segmentIndex = segmentIndex;
		this.segmentCount = segmentCount;
		state.C( this.state );
	}

	final SearchQuery getSearchQuery()
	{
		return searchQuery;
	}

	final SearchParameters getSearchParameters()
	{
		return searchParameters;
	}

	final int getSegmentIndex()
	{
		return segmentIndex;
	}

	final com.belvovio.search.internal.c.a.ms.d.u getState()
	{
		return state;
	}

	/**
	 * Returns null once the last segment is reached, e.g. segmentIndex 2 with segmentCount 3.
	 * Otherwise the new token keeps the query, parameters and count and moves one segment on.
	 */
	final ChunkSearchToken getNextChunkSearchToken()
	{
		int nexInstanceIndex = segmentIndex + 1;
		if( nexInstanceIndex >= segmentCount )
			return null;
		return new ChunkSearchToken( searchQuery, searchParameters, nexInstanceIndex, segmentCount, state.lV() );
	}
}
