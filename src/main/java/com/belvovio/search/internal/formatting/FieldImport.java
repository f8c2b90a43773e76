package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

public class FieldImport extends Field implements FieldSource, PictureFieldSwitches
{
	@Override
	final FieldUpdater createFieldUpdater() throws  Exception
	{
		// Same loader as FieldIncludePicture, so both fields are updated through ImageFieldLoader.
		return ImageFieldLoader.create(this);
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
	 The graphic filter switch (\c), used to load a graphics filter.
	*/
	public String getGraphicFilter()
	{
		return getArguments().getSwitchValue("\\c", false);
	}
	
	public void setGraphicFilter(String value) throws  Exception
	{
		getArguments().setSwitchValue("\\c", value);
	}
	
	/** 
	 Whether the link switch (\d) is set, i.e. the file is linked to the document instead of being embedded.
	*/
	@Override
	public boolean isLinked()
	{
		return getArguments().hasSwitch("\\d");
	}
	
	public void isLinked(boolean value) throws  Exception
	{
		getArguments().setSwitch("\\d", value);
	}
	
	/**
	 * Order matters: getSwitchType maps each switch by its index here, so \c is 0 and \d is 1.
	 */
	private static final ControlWordTable switchNames = new ControlWordTable("\\c", "\\d");
	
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
		// \c, read as a value with getSwitchValue, gives 2; \d, a flag tested with hasSwitch,
		// gives 1; unknown names give 0.
		switch (switchNames.indexOf(switchName))
		{
			case 0: 
				return 2;
			case 1: 
				return 1;
			default: 
				return 0;
		}
	}
}
