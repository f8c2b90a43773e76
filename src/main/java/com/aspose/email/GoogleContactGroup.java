/*
 * Holds a contact group with a name, an email, notes and a list of contacts, filled through
 * package-private setters. copyContactsTo hands the group's contacts to a caller's list. toString
 * joins the name, email, notes and the formatted contacts into one string.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.StringUtils;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.CollectionFormatter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ObjectList;

/** 
 Represents a GoogleContactGroup.
*/
public final class GoogleContactGroup
{
	private String name;
	/**
	 * Starts as an empty list rather than null, so copyContactsTo and toString work even before
	 * any contact is present.
	 */
	private ObjectList contacts = new ObjectList();
	private String email;
	private String notes;
	
	/** 
	 Initializes a new instance of the <see cref="GoogleContactGroup"/> class.
	*/
	GoogleContactGroup()
	{

	}
	
	final void setName(String value)
	{
		name = value;
	}

	final void copyContactsTo(ObjectList target)
	{
		// Appends to target and leaves the entries already in it in place.
		target.addRange(contacts);
	}
	
	final void setEmail(String value)
	{
		this.email = value;
	}
	
	final void setNotes(String value)
	{
		this.notes = value;
	}
	
	/** 
	 Returns a string that represents this instance.
	*/
	@Override
	public String toString()
	{
		return StringUtils.format(StringDecoder.decode(new byte[]{}),new Object[]{name, email, notes, CollectionFormatter.format(contacts)});
	}

}
