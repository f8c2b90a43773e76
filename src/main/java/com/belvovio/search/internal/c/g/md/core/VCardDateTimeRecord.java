/*
 * vCard record holding a date, converted from the library's DateTime to java.util.Date when it is
 * built.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.DateTime;

public class VCardDateTimeRecord extends VCardRecord implements VCardValueRecord<Date>
{
	VCardDateTimeRecord(String typeName, DateTime dateTime)
	{
		super(typeName);		
		setDate(DateTime.toJavaDate(dateTime));
	}
				
	@Override
	public VCardContentType getContentType()
	{
		return VCardContentType.DateTime;
	}
	
	@Override
	public final Date getValue()
	{
		// An unset value reads as DateTime.MIN_VALUE converted to a Date, not as null.
		return getValue(getTypeName()).getOrDefault(DateTime.toJavaDate(DateTime.MIN_VALUE));
	}

	private void setDate(Date value)
	{
		setValue(getTypeName(), value);
	}	
}
