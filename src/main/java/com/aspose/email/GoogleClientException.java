/*
 * Exception for client errors that may carry a numeric error code. The two-argument constructor
 * stores the code, then builds the message with one of two format patterns: one includes the code
 * when it is above zero, the other holds the message alone.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.StringUtils;

/** 
 Exceptions thrown from client
*/
public class GoogleClientException extends AsposeException
{
	private int errorCode;
	
	public GoogleClientException(String message)
	{
		// Passes code 0, so the message is formatted without a code.
		this(0, message);
	}
	
	GoogleClientException(int errorCode, String message)
	{
		this.errorCode = errorCode;
		this.setBaseMessage(getErrorCode() > 0 ?
			StringUtils.format(StringDecoder.decode(new byte[]{}),new Object[]{getErrorCode(), message}) : 
			StringUtils.format(StringDecoder.decode(new byte[]{}),new Object[]{message}));
	}
	
	/**
	 * Leaves the error code at 0 and sets no message.
	 */
	public GoogleClientException()
	{
	}
	
	public GoogleClientException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
	
	/** 
	 Returns error code.
	*/
	public final int getErrorCode()
	{
		return errorCode;
	}
}
