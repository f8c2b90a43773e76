/*
 * An index state whose status is always InProgress.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index while its segments are merged.
 */
class OptimizingState extends IndexState {
	OptimizingState() {
		super(IndexStatus.InProgress);
	}
}
