/*
 * Writes a whole batch of documents as a single new segment and leaves everything else to
 * SegmentWriter, which gets every constructor argument unchanged.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

/**
 * Segment writer that indexes all documents into one new segment.
 */
class SingleSegmentWriter extends SegmentWriter
{
	SingleSegmentWriter(IndexCommitter committer, IndexingReportImpl report, DocumentChangeSet changes,
		MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions, ImageIndexingOptions imageOptions,
		Cancellation cancellation)
	{
		super(committer, report, changes, metadataOptions, ocrOptions, imageOptions, cancellation);
	}

	@Override
	protected void writeDocuments(GrowableList<Document> documents)
	{
		// An empty batch writes no segment at all; otherwise the range from index 0 up to the size
		// covers every document, so one writeSegment call produces the one segment.
		if (documents.size() > 0)
			writeSegment(documents, 0, documents.size());
	}
}
