/*
 * The index state for a deletion in progress, reporting status InProgress.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index while documents are deleted.
 */
class DeletingState extends IndexState {
	DeletingState() {
		super(IndexStatus.InProgress);
	}
}
