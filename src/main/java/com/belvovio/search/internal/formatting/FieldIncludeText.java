package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

public class FieldIncludeText extends Field implements FieldSource, TextFieldSwitches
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
	 Returns the namespace mapping string (\n switch).
	*/
	@Override
	public String getNamespaceMappings()
	{
		// FieldInclude returns null here, but this field reads the \n switch.
		return getArguments().getSwitchValue("\\n", false);
	}
	
	public void setNamespaceMappings(String value) throws  Exception
	{
		getArguments().setSwitchValue("\\n", value);
	}
	
	/** 
	 Returns the path to an XSL transformation file to be applied to the XML document (\t switch).
	*/
	@Override
	public String getXslTransformation()
	{
		return getArguments().getSwitchValue("\\t", false);
	}
	
	public void setXslTransformation(String value) throws  Exception
	{
		getArguments().setSwitchValue("\\t", value);
	}
	
	/** 
	 Returns the XPath expression to extract a part of an XML document (\x switch).
	*/
	@Override
	public String getXPath()
	{
		// Here \x is a value switch holding an XPath. In FieldIncludePicture \x is a flag, so
		// switch meaning depends on the field type.
		return getArguments().getSwitchValue("\\x", false);
	}
	
	public void setXPath(String value) throws  Exception
	{
		getArguments().setSwitchValue("\\x", value);
	}
	
	/** 
	 Indicates the encoding used in the text file (\e switch).
	*/
	public String getEncoding()
	{
		return getArguments().getSwitchValue("\\e", false);
	}
	
	public void setEncoding(String value) throws  Exception
	{
		getArguments().setSwitchValue("\\e", value);
	}
	
	/** 
	 Indicates the mime type of the object (\m switch).
	*/
	public String getMimeType()
	{
		return getArguments().getSwitchValue("\\m", false);
	}
	
	public void setMimeType(String value) throws  Exception
	{
		getArguments().setSwitchValue("\\m", value);
	}
	
	@Override
	@ReservedForInternalUse
	@Deprecated
	public int getSourceFullNameArgumentIndex()
	{
		// Must match the index used by getSourceFullName and setSourceFullName.
		return 0;
	}
	
	/**
	 * Index order drives getSwitchType: \! is 0, and \c, \e, \m, \n, \t, \x are 1 to 6. A switch
	 * added here without a case reports 0.
	 */
	private static final ControlWordTable switchNames = new ControlWordTable("\\!", "\\c", "\\e", "\\m", "\\n", "\\t", "\\x");
	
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
		// Only the lock flag \!, tested with hasSwitch, gives 1. Every other listed switch is read
		// with getSwitchValue and gives 2.
		switch (switchNames.indexOf(switchName))
		{
			case 0: 
				return 1;
			case 1: 
			case 2: 
			case 3: 
			case 4: 
			case 5: 
			case 6: 
				return 2;
			default: 
				return 0;
		}
	}
}
