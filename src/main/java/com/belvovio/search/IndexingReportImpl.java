/*
 * Exposes the IndexingReport setters to this package, some as final public overrides that only
 * call the base and others under shorter names mapped onto the base class's setters and adders, so
 * indexing code can record counts, sizes and document keys as it goes.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexingReport;
import com.belvovio.search.internal.compat.runtime.ms.System.DateTime;

/**
 * The report of one indexing operation, filled in while the operation runs.
 */
class IndexingReportImpl extends IndexingReport {
	IndexingReportImpl() {
	}

	@Override
	public final void setEndTime(DateTime value) {
		super.setEndTime(value);
	}

	@Override
	public final void setErrors(String[] value) {
		super.setErrors(value);
	}

	@Override
	public final void setSegmentCount(int value) {
		super.setSegmentCount(value);
	}

	final void setTermCount(int value) {
		setTotalTermCount(value);
	}

	final void setDocumentCount(int value) {
		setTotalDocumentsInIndex(value);
	}

	final void setIndexSize(long value) {
		setTotalIndexSize(value);
	}

	final void documentIndexed(String documentKey) {
		addIndexedDocument(documentKey);
	}

	final void documentUpdated(String documentKey) {
		addUpdatedDocument(documentKey);
	}

	final void documentRemoved(String documentKey) {
		addRemovedDocument(documentKey);
	}
}
