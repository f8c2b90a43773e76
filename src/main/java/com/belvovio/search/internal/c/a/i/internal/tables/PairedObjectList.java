/*
 * Calls setTypeCode(2) on construction and holds two separate lists of DxfValue, primary and
 * secondary, each created empty and handed out by reference, so callers add to them directly.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.internal.tags.DxfValue;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public class PairedObjectList extends DisposableBase {
	public PairedObjectList() {
		this.setTypeCode(2);
		this.primaryEntities = new ObjectList<>();
		this.secondaryEntities = new ObjectList<>();
	}

	private ObjectList<DxfValue> primaryEntities;
	private ObjectList<DxfValue> secondaryEntities;

	public final ObjectList<DxfValue> getPrimaryEntities() {
		return this.primaryEntities;
	}

	public final ObjectList<DxfValue> getSecondaryEntities() {
		return this.secondaryEntities;
	}
}
