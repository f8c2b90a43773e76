/*
 * Immutable token for one segment of a query split into segmentCount segments, carrying the query,
 * its parameters and a u value; getNextChunkSearchToken advances the segment index by one and
 * keeps everything else.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.u;

@Deprecated
@SuppressWarnings("deprecation")
public class ChunkSearchToken
{
	private final SearchQuery searchQuery;

	private final SearchParameters parameters;

	private final int segmentIndex;

	private final int segmentCount;

	private final u modified;

	final SearchQuery getSearchQuery()
	{
		return searchQuery;
	}

	final SearchParameters getParameters()
	{
		return parameters;
	}

	final int getSegmentIndex()
	{
		return segmentIndex;
	}

	final u getLastModified()
	{
		return modified;
	}

	final ChunkSearchToken getNextChunkSearchToken()
	{
		// With segmentCount 3, index 2 is the last segment, so 2 + 1 >= 3 returns null.
		if (segmentIndex + 1 >= segmentCount) return null;
		return new ChunkSearchToken(searchQuery, parameters, (segmentIndex + 1), segmentCount, modified.pz());
	}

	ChunkSearchToken(SearchQuery searchQuery, SearchParameters parameters, int segmentIndex,
			int segmentCount, u lastModified)
	{
		this.modified = new u();
		this.searchQuery = searchQuery;
		this.parameters = parameters;
		this.segmentIndex = segmentIndex;
		this.segmentCount = segmentCount;
		// The passed u is not stored; a fresh instance is created and lastModified.A is called
		// with it.
		lastModified.A(this.modified);
	}
}
