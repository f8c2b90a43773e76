package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.Dictionary;

/** 
 Represents a gadget.
*/
public class Gadget
{
	private String type;
	private String title;
	private String link;
	private String description;
	private int width;
	private int height;
	private String display;
	private final Dictionary<String, String> properties = new Dictionary<String, String>();
	
	/** 
	 Sets the type of the gadget.
	*/
	public final void setType(String value)
	{
		type = value;
	}
	/** 
	 Sets the title of the gadget.
	*/
	public final void setTitle(String value)
	{
		title = value;
	}
	
	/** 
	 Sets the link of the gadget.
	*/
	public final void setLink(String value)
	{
		link = value;
	}
	/** 
	 Sets the description of the gadget.
	*/
	public final void setDescription(String value)
	{
		description = value;
	}
	/** 
	 Sets the gadget's width.
	*/
	public final void setWidth(int value)
	{
		width = value;
	}
	/** 
	 Sets the gadget's height.
	*/
	public final void setHeight(int value)
	{
		height = value;
	}
	/** 
	 Sets the gadget's display type.
	*/
	public final void setDisplay(String value)
	{
		display = value;
	}
	/** 
	 Returns the properties of the gadget.
	*/
	public final Dictionary<String, String> getProperties()
	{
		return properties;
	}
}
