/*
 * Metadata exception carrying either the default "Invalid file format" message, a caller's
 * message, or a message with an inner runtime cause.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class InvalidFormatException extends BelvoVioMetadataException
{
	public InvalidFormatException()
	{
		super("Invalid file format");
	}
	
	public InvalidFormatException(String message)
	{
		super(message);
	}
	
	public InvalidFormatException(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}
}
