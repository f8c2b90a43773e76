/*
 * A typed object with type code 95 that, when built, creates tags with group codes 70, 3 and 290
 * under the "AcDbModelDocViewStyle" subclass. It starts with an empty viewport list of
 * group-code/value pairs.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.tags.DxfValue;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

public class ModelDocViewStyleObject extends TypedObject
{
	private ObjectList<DictionaryEntry<Integer, DxfValue>> viewports;
	
	public final ObjectList<DictionaryEntry<Integer, DxfValue>> getViewports()
	{
		return this.viewports;
	}
	
	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getViewports.
	 */
	public final void setViewports(ObjectList<DictionaryEntry<Integer, DxfValue>> value)
	{
		this.viewports = value;
	}
	
	public ModelDocViewStyleObject()
	{
		this.setTypeCode(95);
		final String SUBCLASS_NAME = "AcDbModelDocViewStyle";
		TagFactory.createTag(70, this, SUBCLASS_NAME);
		TagFactory.createTag(3, this, SUBCLASS_NAME);
		TagFactory.createTag(290, this, SUBCLASS_NAME);
		setViewports(new ObjectList<DictionaryEntry<Integer, DxfValue>>());
	}
}
