package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;

/** 
 <p>Represents an exception thrown for a bad argument.</p>
*/
public class AsposeArgumentException extends AsposeException
{	/** 
	 Initializes a new instance of the ArgumentException class with empty error message.
	*/
	public AsposeArgumentException()
	{
	}

	/** 
	 Initializes a new instance of the ArgumentException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	*/
	public AsposeArgumentException(String message)
	{
		super(message);
	}

	/** 
	 Initializes a new instance of the ArgumentException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	 @param arg1 Value to be inserted into message
	*/
	public AsposeArgumentException(String message, String arg1)
	{
		super(StringHelper.format(message, new Object[] { arg1}));
	}

	/** 
	 Initializes a new instance of the ArgumentException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	 @param args Values to be inserted into message
	*/
	public AsposeArgumentException(String message, Object... args)
	{
		super(StringHelper.format(message, args));
	}
}
