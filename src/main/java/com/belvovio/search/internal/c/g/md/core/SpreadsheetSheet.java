package com.belvovio.search.internal.c.g.md.core;

/** 
 Contains information about a spreadsheet sheet.
*/
public final class SpreadsheetSheet extends CustomPackage
{
	SpreadsheetSheet()
	{
		super(MetadataType.Spreadsheet);
	}
	
	/** 
	 Gets the name of the sheet.
	 
	 @return The name of the sheet.
	*/
	public final String getName()
	{
		// The name is stored under the key "SheetName".
		return getPropertyValue("SheetName").toClass(String.class);
	}
	final void setName(String value)
	{
		setValue("SheetName", value);
	}
	
	/** 
	 Gets the number of the sheet.
	 
	 @return The number of the sheet.
	*/
	public final int getNumber()
	{
		// Falls back to 0 through toIntegerOrDefault when no integer is stored under
		// "SheetNumber".
		return getPropertyValue("SheetNumber").toIntegerOrDefault(0).intValue();
	}
	final void setNumber(int value)
	{
		setValue("SheetNumber", value);
	}

}
