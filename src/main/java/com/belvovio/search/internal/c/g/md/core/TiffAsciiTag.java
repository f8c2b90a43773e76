package com.belvovio.search.internal.c.g.md.core;

/** 
 A TIFF tag holding an ASCII string.
*/
public final class TiffAsciiTag extends TiffTag
{
	/** 
	 Initializes an instance of the {@link TiffAsciiTag} class.
	 
	 @param tagID The tag identifier.
	 @param value The tag value.
	*/
	public TiffAsciiTag(TiffTagID tagID, String value)
	{
		// The same string goes into the PropertyValue and to the base as the tag value.
		super(tagID, TiffTagType.Ascii, new PropertyValue(value), value);
	}
	
	/** 
	 Gets the string value of the tag.
	*/
	public final String getTagValue()
	{
		// Reads the string back from the PropertyValue built in the constructor.
		return (String) this.getValue().getRawValue();
	}

}
