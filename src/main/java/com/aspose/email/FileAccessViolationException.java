/*
 * Exception whose no-argument constructor passes a fixed decoded message string to its a_2
 * superclass.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2;

@SuppressWarnings("ALL")
public class FileAccessViolationException extends a_2 
{
	public FileAccessViolationException()
	{
		super(StringDecoder.decode(new byte[]{}));
	}
}
