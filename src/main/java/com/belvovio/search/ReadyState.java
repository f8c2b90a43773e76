/*
 * An index state that reports the Ready status and adds nothing else.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index that is ready for the next operation.
 */
class ReadyState extends IndexState {
	ReadyState() {
		super(IndexStatus.Ready);
	}
}
