package com.aspose.email;

/// <summary>
/// Represents an OLM folder.
/// </summary>
public class OlmFolder
{
	private static final String nameTagA = zbla.a(new byte[]{});
	private static final String nameTagB = zbla.a(new byte[]{});
	private static final String nameTagC = zbla.a(new byte[]{});
	private String name;
	private String folderId;

	/// <summary>
	/// Gets folder name.
	/// </summary>
	public final String getName()
	{
		return this.name;
	}

	final String getFolderId()
	{
		return this.folderId;
	}


	/// <summary>
	/// Gets folder name.
	/// </summary>
	/// <returns>A string representing the current object</returns>
	@Override
	public String toString()
	{
		return this.getName();
	}
}
