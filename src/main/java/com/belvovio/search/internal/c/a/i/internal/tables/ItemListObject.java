/*
 * A typed object with type code 74 whose only data is a list of DXF values; the list starts empty
 * and callers fill it through the list that getItems returns.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.tags.DxfValue;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

/** 
 Holds a list of DXF values.
*/
public class ItemListObject extends TypedObject
{	
	
	private ObjectList<DxfValue> items;
	
	public final ObjectList<DxfValue> getItems()
	{
		return items;
	}
	
	public ItemListObject()
	{
		setTypeCode(74);
			this.items = new ObjectList<DxfValue>();
	}
}
