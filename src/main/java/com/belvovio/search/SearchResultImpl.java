/*
 * Holds the outcome of one search: the found documents, a truncation flag, warnings, a token for
 * the next chunk, and start and end times, with the total occurrence count summed once in the
 * constructor. write and read stream the same fields in the same order, so they must change
 * together. Reading a document past the first 10 depends on the license check unless the result
 * was built as unrestricted.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.internal.c.a.ms.System.Environment;
import com.belvovio.search.internal.c.a.ms.System.r;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.SearchResult;

import java.util.Date;
import java.util.Iterator;

import static com.belvovio.search.internal.c.a.ms.System.ap.S;
import static com.belvovio.search.internal.c.a.ms.System.ap.isEmpty;
import static com.belvovio.search.internal.c.a.ms.System.ap.ei;
import static com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.toList;

class SearchResultImpl extends SearchResult
{
	private final FoundDocument[] documents;
	private final boolean unrestricted;
	private final int occurrences;
	private final boolean truncated;
	private String warnings;
	private final ChunkSearchToken nextChunkToken;
	private r startTime = new r();
	private r endTime = new r();

	@Override
	public final int getDocumentCount() { return documents.length; }
	@Override
	public final int getOccurrenceCount() { return occurrences; }
	@Override
	public final boolean getTruncated() { return truncated; }
	@Override
	public final String getWarnings() { return warnings; }
	@Override
	public final ChunkSearchToken getNextChunkSearchToken() { return nextChunkToken; }
	@Override
	public final Date getStartTime() { return r.toDate(startTime); }
	@Override
	public final Date getEndTime() { return r.toDate(endTime); }
	/**
	 * The duration is end minus start, in seconds.
	 */
	@Override
	public final double getSearchDuration() { return r.difference(endTime,startTime).getTotalSeconds(); }

	@Override
	public final FoundDocument getFoundDocument(int documentIndex)
	{
		// without a license only the first 10 documents are accessible
		if (!LicenseCheck.isLicensed() && !unrestricted && documentIndex >= 10)
		{
			throw new LicenseRestrictionException(S(LicenseMessages.documentLimitMessage,10));
		}
		return documents[documentIndex];
	}

	/**
	 * The last argument becomes unrestricted, and buildResult fills it from its internal flag; the
	 * occurrence total is fixed here, so write does not store it and read recomputes it.
	 */
	SearchResultImpl(FoundDocument[] documents, boolean truncated, String warnings, ChunkSearchToken nextChunkToken, boolean unrestricted)
	{
		this.documents = documents;
		this.warnings = warnings;
		this.nextChunkToken = nextChunkToken;
		this.truncated = truncated;
		int sum = 0;
		for (int i = 0; i < documents.length; i++)
		{
			sum += documents[i].getOccurrenceCount();
		}
		this.unrestricted = unrestricted;
		occurrences = sum;
	}

	public final ItemEnumerator<FoundDocument> getFoundDocuments()
	{
		return toList(documents).itemEnumerator();
	}

	final void appendWarning(String warning)
	{
		// With no warning held yet, the new warning replaces the value; otherwise it is appended
		// after Environment.newLine().
		if (isEmpty(warnings))
		{
			this.warnings = warning;
		}
		else
		{
			warnings = ei(warnings,Environment.newLine(),warning);
		}
	}

	final void copyTimes(com.belvovio.search.internal.compat.runtime.ms.System.DateTime startTime, com.belvovio.search.internal.compat.runtime.ms.System.DateTime endTime)
	{
		startTime.copyTo(this.startTime);
		endTime.copyTo(this.endTime);
	}

	final void write(com.belvovio.search.internal.c.a.ms.System.IO.r writer)
	{
		// The stream order is document count, each document, unrestricted, truncated, warnings,
		// next chunk token, then start and end times. Every document must be a FoundDocumentImpl
		// and the token a ChunkTokenSerializer, or the casts throw ClassCastException.
		BinaryHelper.writeInt(documents.length,writer);
		for (int i = 0; i < documents.length; i++)
		{
			((FoundDocumentImpl)documents[i]).serialize(writer);
		}
		BinaryHelper.writeBoolean(unrestricted,writer);
		BinaryHelper.writeBoolean(truncated,writer);
		BinaryHelper.writeString(warnings,writer);
		ChunkTokenSerializer.write(writer,(ChunkTokenSerializer)nextChunkToken);
		BinaryHelper.writeLong(startTime.toBinary(),writer);
		BinaryHelper.writeLong(endTime.toBinary(),writer);
	}

	static SearchResult read(com.belvovio.search.internal.c.a.ms.System.IO.r reader)
	{
		FoundDocument[] documents = new FoundDocument[BinaryHelper.readInt(reader)];
		for (int i = 0; i < documents.length; i++)
		{
			documents[i] = FoundDocumentImpl.deserialize(reader);
		}
		boolean unrestricted = BinaryHelper.readBoolean(reader);
		boolean truncated = BinaryHelper.readBoolean(reader);
		String warnings = BinaryHelper.readString(reader);
		ChunkSearchToken nextChunkToken = ChunkTokenSerializer.read(reader);
		r startTime = r.fromBinary(BinaryHelper.readLong(reader)).NnP();
		r endTime = r.fromBinary(BinaryHelper.readLong(reader)).NnP();
		// The constructor takes truncated before unrestricted, the reverse of the stream order.
		// The times are set afterwards through copyTimes because the constructor leaves them at
		// their initial values.
		SearchResult result = new SearchResultImpl(documents,truncated,warnings,nextChunkToken,unrestricted);
		((SearchResultImpl)result).copyTimes(startTime.NnP(),endTime.NnP());
		return result;
	}

	@Override
	public Iterator iterator()
	{
		return getFoundDocuments();
	}
}
