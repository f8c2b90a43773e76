/*
 * A typed object with type code 73 that holds an owner handle tag (group code 330 under
 * "AcDbSortentsTable") and two lists of string tags, for entity handles and sort handles. Both
 * lists start empty, and their getters return the live lists, so callers add handles to them
 * directly.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DxfValue;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

public class SortentsTableObject extends TypedObject
{
	/** 
	 Gets the owner handle.
	*/
	private final DwgString ownerHandle;
	public final String getOwnerHandle()
	{
		return this.ownerHandle.getNullableString();
	}
	
	private ObjectList<DwgString> entities;
	private ObjectList<DictionaryEntry<Integer, DxfValue>> sortEntries;
	private ObjectList<DwgString> sortHandles;
	
	public final ObjectList<DwgString> getSortHandles()
	{
		return sortHandles;
	}
	
	public final ObjectList<DwgString> getEntities()
	{
		return entities;
	}

	/** 
	 Initializes a new instance of the SortentsTableObject class.
	*/
	public SortentsTableObject()
	{
		setTypeCode(73);
			sortEntries = new ObjectList<DictionaryEntry<Integer, DxfValue>>();
			// The cast assumes TagFactory returns a DwgString for code 330; any other type makes
			// construction fail with ClassCastException.
			this.ownerHandle =  (DwgString) TagFactory.createTag(330, this, "AcDbSortentsTable");
			this.entities = new ObjectList<DwgString>();
			this.sortHandles = new ObjectList<DwgString>();
	}
}
