package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

public class FieldInclude extends Field implements FieldSource, TextFieldSwitches
{
	
	@Override
	final FieldUpdater createFieldUpdater() throws  Exception
	{
		return TextFieldUpdaterFactory.create(this);
	}
	
	/** 
	 Path to the source file
	*/
	@Override
	public String getSourceFullName()
	{
		return getArguments().getArgument(0);
	}
	
	public void setSourceFullName(String value) throws  Exception
	{
		getArguments().setArgument(0, value);
	}
	
	/** 
	 Specifies the name of a bookmark that selects the portion of the target to include.
	*/
	@Override
	public String getBookmarkName()
	{
		// The bookmark is positional argument 1, after the source path at index 0.
		return getArguments().getArgument(1);
	}
	
	public void setBookmarkName(String value) throws  Exception
	{
		getArguments().setArgument(1, value);
	}
	
	/** 
	 Whether the lock switch (\!) is set.
	*/
	@Override
	public boolean getLockFields()
	{
		return getArguments().hasSwitch("\\!");
	}
	
	public void setLockFields(boolean value) throws  Exception
	{
		getArguments().setSwitch("\\!", value);
	}
	
	/** 
	 The text converter switch (\c), used to convert the target file when it is imported.
	*/
	@Override
	public String getTextConverter()
	{
		return getArguments().getSwitchValue("\\c", false);
	}
	
	public void setTextConverter(String value) throws  Exception
	{
		getArguments().setSwitchValue("\\c", value);
	}
	
	/** 
	 <p><b>This property is reserved for internal use and is deprecated.</b></p> 
	 Always returns null for this field.
	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public String getNamespaceMappings()
	{
		// This field reads no XML switches, so the XML getters return null instead of reading
		// arguments.
		return null;
	}
	
	/**
	 <p><b>This property is reserved for internal use and is deprecated.</b></p> 
	 Always returns null for this field.
	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public String getXPath()
	{
		return null;
	}
	
	/**
	 <p><b>This property is reserved for internal use and is deprecated.</b></p> 
	 Always returns null for this field.
	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public String getXslTransformation()
	{
		return null;
	}
	
	@Override
	@ReservedForInternalUse
	@Deprecated
	public int getSourceFullNameArgumentIndex()
	{
		// Must stay equal to the index used by getSourceFullName and setSourceFullName.
		return 0;
	}
	
	/**
	 * Holds only \! and \c, so getSwitchType returns 0 for the \n, \t and \x switches that
	 * FieldIncludeText accepts.
	 */
	private static final ControlWordTable switchNames = new ControlWordTable("\\!", "\\c");
	
	/**
	 <p><b>This method is reserved for internal use and is deprecated.</b></p> 
	 Returns the type of the specified field switch.
	 @param switchName Name of the switch.
	 @return Switch type, or 0 if the switch is unknown.
	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public int getSwitchType(String switchName)
	{
		// \! (index 0, a flag tested with hasSwitch) gives 1 and \c (index 1, read with
		// getSwitchValue) gives 2. The numbers follow table order, so reordering the table changes
		// the result.
		switch (switchNames.indexOf(switchName))
		{
			case 0: 
				return 1;
			case 1: 
				return 2;
			default: 
				return 0;
		}
	}
}
