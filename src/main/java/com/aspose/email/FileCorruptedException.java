/*
 * Unchecked exception for a file whose structure cannot be read; the second constructor also keeps
 * the underlying cause.
 */
package com.aspose.email;

/** Thrown when a file's structure cannot be read. */
public class FileCorruptedException extends RuntimeException
{
	public FileCorruptedException(String message)
	{
		super(message);
	}

	public FileCorruptedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
