/*
 * Returns the empty Guid and a null folder; neither method is final, so a subclass can supply real
 * values.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.Guid;

/**
 * The id and folder of an index, as its events report them. Empty until an index is known.
 */
class IndexContext {
	Guid getIndexId() {
		return Guid.Empty;
	}

	String getIndexFolder() {
		return null;
	}
}
