/*
 * Divides one batch of documents into contiguous index ranges and writes them as separate segments
 * in order, checking cancellation between segments.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

/**
 * Segment writer that splits the documents into up to maxSegments runs of about equal size and
 * indexes each run into a segment of its own, one after another (each segment's builder takes
 * much memory, so they do not run at once).
 */
class MultiSegmentWriter extends SegmentWriter
{
	private final int maxSegments;

	MultiSegmentWriter(IndexCommitter committer, int maxSegments, IndexingReportImpl report, DocumentChangeSet changes,
		MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions, ImageIndexingOptions imageOptions,
		Cancellation cancellation)
	{
		super(committer, report, changes, metadataOptions, ocrOptions, imageOptions, cancellation);
		this.maxSegments = maxSegments;
	}

	@Override
	protected void writeDocuments(GrowableList<Document> documents)
	{
		int count = documents.size();
		// There are never more segments than documents and always at least one: maxSegments 0
		// still gives one segment, and 10 documents over 3 segments give [0,3), [3,6), [6,10),
		// ranges that touch and end exactly at count.
		int segments = Math.max(1, Math.min(maxSegments, count));
		// Run s takes documents [s * count / segments, (s + 1) * count / segments).
		for (int s = 0; s < segments && count > 0 && !isCancelled(); s++)
			writeSegment(documents, s * count / segments, (s + 1) * count / segments);
	}
}
