/*
 * Immutable result of format detection; the constructor is package-private, so only code in this
 * package creates one.
 */
package com.aspose.email;

/** What format detection found: the file format type code. */
public class FileFormatInfo
{
	private final int fileFormatType;

	FileFormatInfo(int fileFormatType)
	{
		this.fileFormatType = fileFormatType;
	}

	/** The detected format type code. */
	public final int getFileFormatType()
	{
		return fileFormatType;
	}
}
