package com.belvovio.search.internal.c.g.md.core;

/// <summary>
/// TIFF tag.
/// </summary>
public abstract class TiffTag extends MetadataProperty
{
	private TiffTagType tagType;
	private TiffTagID tagID;
	private Object rawValue;

	TiffTag(TiffTagID tagID, TiffTagType tagType, PropertyValue propertyValue, Object value)
	{
		// tagID must not be null: its name is read here, before any check can run.
		super(tagID.name(), propertyValue);
		// The null check can only follow the super call, which Java requires to come first.
		ArgumentChecks.throwIfNull(value, "value");

		setTagID(tagID);
		setTagType(tagType);
		setRawValue(value);
	}

	/// <summary>
	/// Gets the type of the TIFF tag.
	/// </summary>
	public final TiffTagType getTagType()
	{
		return this.tagType;
	}

	private void setTagType(TiffTagType value)
	{
		this.tagType = value;
	}

	/// <summary>
	/// Gets the ID of the TIFF tag.
	/// </summary>
	public final TiffTagID getTagID()
	{
		return this.tagID;
	}

	private void setTagID(TiffTagID value)
	{
		this.tagID = value;
	}

	final Object getRawValue()
	{
		return this.rawValue;
	}

	private void setRawValue(Object value)
	{
		this.rawValue = value;
	}
}
