/*
 * Sets its status to IndexStatus.Failed through the IndexState constructor and adds nothing else.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index after a critical error; the index must be reloaded.
 */
class FailedState extends IndexState {
	FailedState() {
		super(IndexStatus.Failed);
	}
}
