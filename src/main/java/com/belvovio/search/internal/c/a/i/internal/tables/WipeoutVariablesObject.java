/*
 * A typed object with type code 80 that creates a 32-bit flag tag (code 90) and a state flag tag
 * (code 70) under "AcDbWipeoutVariables".
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgInt32;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;

/** 
 Represents wipeout objects.
*/
public class WipeoutVariablesObject extends TypedObject
{
	private DwgInt32 variableFlags;
	private Column stateFlags;

	/** 
	 Initializes a new instance of the WipeoutVariablesObject class.
	*/
	public WipeoutVariablesObject()
	{
		setTypeCode(80);
		this.variableFlags =  (DwgInt32) TagFactory.createTag(90, this, "AcDbWipeoutVariables");
		this.stateFlags =  (Column) TagFactory.createTag(70, this, "AcDbWipeoutVariables");
	}

	/**
	 * Unlike the getters of the other typed objects, these return the tag objects themselves
	 * rather than their values, so callers work with the tag and not with a plain number.
	 */
	public final DwgInt32 getVariableFlags()
	{
		return this.variableFlags;
	}

	public final Column getStateFlags()
	{
		return this.stateFlags;
	}
}
