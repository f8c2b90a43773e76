package com.belvovio.search.internal.c.g.md.core;

/** 
 A TIFF tag containing an array of values.
 
 @param <T> Array item type.
*/
public abstract class TiffArrayTag<T> extends TiffTag
{
	private final T[] tagValues;

	/** 
	 Initializes an instance of the {@link TiffArrayTag} class.
	 
	 @param tagId The tag identifier.
	 @param tagType The tag type.
	 @param propertyValue The tag property value.
	 @param tagValue The tag value.
	*/
	TiffArrayTag(TiffTagID tagId, TiffTagType tagType, PropertyValue propertyValue, T[] tagValue)
	{
		super(tagId, tagType, propertyValue, tagValue);
		// The same array reference goes to the base and to this field. getTagValue returns it
		// uncopied, so changes a caller makes to it change the tag.
		tagValues = tagValue;
	}

	/** 
	 Gets the array itself.
	*/
	public final T[] getTagValue()
	{
		return tagValues;
	}
}
