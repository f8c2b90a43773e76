/*
 * An index context that reports the id and folder of its loaded IndexData, and falls back to the
 * base context until setIndex is called.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.Guid;

/**
 * The context of an index whose data is given once it has been loaded. Events raised before then
 * report an empty id and no folder.
 */
class IndexHolder extends IndexContext {
	private volatile IndexData index;

	void setIndex(IndexData index) {
		this.index = index;
	}

	@Override
	Guid getIndexId() {
		// The volatile field is read once into a local, so a concurrent setIndex cannot change the
		// value between the null check and the call.
		IndexData data = index;
		return data == null ? super.getIndexId() : data.getGuidSource();
	}

	@Override
	String getIndexFolder() {
		IndexData data = index;
		return data == null ? super.getIndexFolder() : data.getIndexDirectory();
	}
}
