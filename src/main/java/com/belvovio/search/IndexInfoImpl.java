/*
 * Holds an immutable snapshot of an index's id, folder, status, version, segment count and term
 * count. The values are fixed at construction and the getters return them unchanged, so later
 * changes to the index do not appear here.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexInfo;
import com.belvovio.search.common.IndexStatus;

/**
 * Information on an index, taken when it is asked for.
 */
class IndexInfoImpl extends IndexInfo {
	private final String indexId;
	private final String indexFolder;
	private final IndexStatus indexStatus;
	private final String version;
	private final int segmentCount;
	private final int termCount;

	/**
	 * No argument is checked, so null strings or a null status are stored and returned as given.
	 */
	IndexInfoImpl(String indexId, String indexFolder, IndexStatus indexStatus, String version, int segmentCount,
			int termCount) {
		this.indexId = indexId;
		this.indexFolder = indexFolder;
		this.indexStatus = indexStatus;
		this.version = version;
		this.segmentCount = segmentCount;
		this.termCount = termCount;
	}

	@Override
	public String getIndexId() {
		return indexId;
	}

	@Override
	public String getIndexFolder() {
		return indexFolder;
	}

	@Override
	public IndexStatus getIndexStatus() {
		return indexStatus;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public int getSegmentCount() {
		return segmentCount;
	}

	@Override
	public int getTermCount() {
		return termCount;
	}
}
