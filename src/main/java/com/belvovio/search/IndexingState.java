/*
 * Only fixes the status passed to IndexState at InProgress.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index while documents are added.
 */
class IndexingState extends IndexState {
	IndexingState() {
		super(IndexStatus.InProgress);
	}
}
