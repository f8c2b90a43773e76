package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfRecord;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

/** 
 Represents an application entry.
*/
public class ApplicationEntry
{
	/**
	 * Created empty in the constructor and never reassigned, so getRecords never returns null.
	 */
	private ObjectList<DxfRecord> records;

	public final ObjectList<DxfRecord> getRecords()
	{
		return this.records;
	}

	private String name;

	public final String getName()
	{
		return this.name;
	}

	/** 
	 Initializes a new instance of the ApplicationEntry class.
	*/
	public ApplicationEntry()
	{
			this.records = new ObjectList<DxfRecord>();
	}
}
