/*
 * Fixes the status of this state to IndexStatus.InProgress at construction.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index while it is updated.
 */
class UpdatingState extends IndexState {
	UpdatingState() {
		super(IndexStatus.InProgress);
	}
}
