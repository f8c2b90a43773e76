package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.CastUtil;
import com.belvovio.search.internal.border.internal.ControlWordTable;

import java.util.Iterator;

public class FieldIncludePicture extends Field implements FieldSource, PictureFieldSwitches
{
	@Override
	final FieldUpdater createFieldUpdater() throws  Exception
	{
		// Shares ImageFieldLoader with FieldImport.
		return ImageFieldLoader.create(this);
	}
	
	// Clears the image source of every shape in the field's node range
	@Override
	final /*internal*/ void clearPictureSources() throws  Exception
	{
		{
			// Only Shape nodes are changed. Other nodes in the range are skipped, and an empty
			// range changes nothing.
			FieldNodeList tempVar = getNodes(1);
			for (Iterator iterator = tempVar.iterator(); iterator.hasNext();)
			{Node node = (Node) iterator.next(); Shape shape;  if ((shape = CastUtil.tryCast(node, Shape.class)) != null)
				shape.getImageData().setSourceFullName("");}
		}
	}
	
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
		// \c (index 0, read with getSwitchValue) gives 2. \d, \x and \y are flags tested with
		// hasSwitch and give 1. Unknown names give 0.
		switch (switchNames.indexOf(switchName))
		{
			case 0: 
				return 2;
			case 1: 
			case 2: 
			case 3: 
				return 1;
			default: 
				return 0;
		}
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
	 Whether the link switch (\d) is set, i.e. the image is linked to the document instead of being embedded.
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
	 * \x and \y are separate switches, so both resize flags can be set at once.
	 */
	public boolean getResizeHorizontally()
	{
		return getArguments().hasSwitch("\\x");
	}
	
	public void setResizeHorizontally(boolean value) throws  Exception
	{
		getArguments().setSwitch("\\x", value);
	}
	
	public boolean getResizeVertically()
	{
		return getArguments().hasSwitch("\\y");
	}
	
	public void setResizeVertically(boolean value) throws  Exception
	{
		getArguments().setSwitch("\\y", value);
	}
	
	/**
	 * Indices here drive getSwitchType, so a switch appended without a matching case reports 0.
	 * The field is static, so it is set at class load before any call even though it is declared
	 * below the method.
	 */
	private static final ControlWordTable switchNames = new ControlWordTable("\\c", "\\d", "\\x", "\\y");
}
