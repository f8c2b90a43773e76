/*
 * Keeps application entries in a list and looks them up by name, scanning in list order and
 * returning the first match or null. The name "ACAD" also matches an entry whose name is null, and
 * getDefaultEntry is that lookup.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.runtime.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.lib.cad.core.system.Disposable;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

import java.util.Iterator;

/** 
 Holds the application entries.
*/
public class ApplicationTable
{
	private final String PE_URL_KEY = "PE_URL";
	private ObjectList<ApplicationEntry> entries;

	public final ObjectList<ApplicationEntry> getEntries()
	{
		return this.entries;
	}

	/** 
	 Initializes a new instance of the ApplicationTable class.
	*/
	public ApplicationTable()
	{
			this.entries = new ObjectList<ApplicationEntry>();
	}

	/** 
	 Finds the entry with the specified name; "ACAD" also matches an entry without a name.
	*/
	public final ApplicationEntry findByName(String name)
	{
		Iterator iterator = this.entries.getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				ApplicationEntry entry = (ApplicationEntry) iterator.next();
				// Because && binds tighter than ||, this is either an exact name match or a search
				// for "ACAD" that hits an unnamed entry. With entries [unnamed, "ACAD"], searching
				// "ACAD" returns the unnamed one, because it comes first.
				if (StringHelper.areEqual(entry.getName(), name) || "ACAD".equals(name) && (entry.getName() == null))
				{
					return entry;
				}
			}

			return null;
		}
		finally
		{
			// Runs on both the match and the no-match return, and disposes the iterator only when
			// it implements Disposable.
			if (TypeHelper.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	public final ApplicationEntry getDefaultEntry()
	{
		return this.findByName("ACAD");
	}
}
