/*
 * Holds where a chunked search stands (the query, its options, which of segmentCount index
 * segments comes next, and the index stamp taken when the search began) and turns it into bytes
 * and back. getNextChunkSearchToken builds each following token from the current one, changing
 * only the segment position. A chain of tokens therefore walks segments 0 to segmentCount - 1 and
 * then ends with null. write and read must stay in step: read takes the fields in exactly the
 * order write emits them.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.internal.compat.runtime.ms.System.DateTime;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.SearchOptions;

/// <summary>
/// The token that allows to continue the search with the next index segment.
/// </summary>
class ChunkTokenSerializer extends ChunkSearchToken
{
	private final SearchQuery searchQuery;
	private final SearchOptions searchOptions;
	private final int segmentIndex;
	private final int segmentCount;
	/**
	 * The stamp of the index when the chunk search started; each token keeps its own copy.
	 */
	private final DateTime indexStamp;

	ChunkTokenSerializer( SearchQuery searchQuery, SearchOptions searchOptions, int segmentIndex, int segmentCount, DateTime indexStamp )
	{
		this.searchQuery = searchQuery;
		this.searchOptions = searchOptions;
		this.segmentIndex = segmentIndex;
		this.segmentCount = segmentCount;
		this.indexStamp = indexStamp.copy();
	}

	final SearchQuery getQuery()
	{
		return searchQuery;
	}

	final SearchOptions getOptions()
	{
		return searchOptions;
	}

	final int getSegmentIndex()
	{
		return segmentIndex;
	}

	final DateTime getIndexStamp()
	{
		// Returns copy() of the stamp rather than the field itself, in the same way the
		// constructor stores it.
		return indexStamp.copy();
	}

	/**
	 * Returns null once the last segment is reached, e.g. segmentIndex 2 with segmentCount 3.
	 * Otherwise the new token keeps the query, options, count and stamp and moves one segment on.
	 */
	final ChunkSearchToken getNextChunkSearchToken()
	{
		int nextIndex = segmentIndex + 1;
		// With segmentCount 1 the first token (index 0) already gives nextIndex 1 >= 1, so a
		// one-segment search has no follow-up token.
		if( nextIndex >= segmentCount )
			return null;
		return new ChunkTokenSerializer( searchQuery, searchOptions, nextIndex, segmentCount, indexStamp );
	}

	/**
	 * Writes a flag and, for a token, its query, options, segment position and stamp.
	 */
	static void write( Stream writer, ChunkTokenSerializer token )
	{
		// The leading flag lets a null token round-trip: read returns null as soon as it sees
		// false, without reading anything else.
		BinaryHelper.writeBoolean( token != null, writer );
		if( token == null )
			return;
		// The query goes first as a byte array. The options follow, written by their core's
		// serialize and read back by the SearchOptions stream constructor, so both sides must
		// agree on that layout.
		BinaryHelper.writeBytes( token.searchQuery.toBytes(), writer );
		( (SearchCore) token.searchOptions.getCore() ).serialize( writer );
		BinaryHelper.writeInt( token.segmentIndex, writer );
		BinaryHelper.writeInt( token.segmentCount, writer );
		// The stamp travels as its tick count, and read rebuilds it with new DateTime(ticks).
		BinaryHelper.writeLong( token.indexStamp.getTicks(), writer );
	}

	/**
	 * Reads what {@link #write(Stream, ChunkTokenSerializer)} wrote; null for no token.
	 */
	static ChunkTokenSerializer read( Stream reader )
	{
		if( !BinaryHelper.readBoolean( reader ) )
			return null;
		// Any change to the order of fields here must be mirrored in write, and the reverse.
		SearchQuery query = SearchQuery.fromBytes( BinaryHelper.readBytes( reader ) );
		SearchOptions options = new SearchOptions( reader );
		int segmentIndex = BinaryHelper.readInt( reader );
		int segmentCount = BinaryHelper.readInt( reader );
		DateTime stamp = new DateTime( BinaryHelper.readLong( reader ) );
		return new ChunkTokenSerializer( query, options, segmentIndex, segmentCount, stamp );
	}
}
