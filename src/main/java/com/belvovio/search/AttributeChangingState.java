/*
 * Marks an index as in progress for as long as document attributes are being changed.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * The state of an index while document attributes are changed.
 */
class AttributeChangingState extends IndexState {
	AttributeChangingState() {
		super(IndexStatus.InProgress);
	}
}
