/*
 * Base data object with a fixed kind and a mutable id and ETag. The single-argument constructor
 * leaves id and ETag null, and eTag has a setter but no getter in this class.
 */
package com.aspose.email;

public abstract class BaseDataObject
{
	private final String kind;
	private String eTag;
	private String id;

	public void setETag(String eTag)
	{
		this.eTag = eTag;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		id = value;
	}

	public BaseDataObject(String kind)
	{
		this(kind, null, null);
	}

	public BaseDataObject(String kind, String id, String eTag)
	{
		this.kind = kind;
		this.eTag = eTag;
		this.id = id;
	}
}
