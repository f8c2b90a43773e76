package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index while other indexes are merged into it.
 */
class MergingState extends IndexState {
	MergingState() {
		super(IndexStatus.InProgress);
	}
}
