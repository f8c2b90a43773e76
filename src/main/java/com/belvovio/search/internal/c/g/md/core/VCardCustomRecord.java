/*
 * vCard record holding a plain string value, stored under its own type name.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardCustomRecord extends VCardRecord implements VCardValueRecord<String>
{
	VCardCustomRecord(String typeName, String value)
	{
		super(typeName);		
		setValue(value);
	}
				
	@Override
	public VCardContentType getContentType()
	{
		return VCardContentType.Custom;
	}
	
	@Override
	public final String getValue()
	{
		return getValue(getTypeName()).toClass(String.class);
	}

	/**
	 * Private one-argument overload that forwards to the inherited two-argument setValue, keyed by
	 * the type name.
	 */
	private void setValue(String value)
	{
		setValue(getTypeName(), value);
	}
}
