package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;

/** 
 <p>Represents an exception thrown when an argument is out of range.</p>
*/
public class AsposeArgumentOutOfRangeException extends AsposeException
{
	private String paramName;
	
	/** 
	 Initializes a new instance of the ArgumentOutOfRangeException class with empty error message.
	*/
	public AsposeArgumentOutOfRangeException()
	{
	}

	/** 
	 Initializes a new instance of the ArgumentOutOfRangeException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	*/
	public AsposeArgumentOutOfRangeException(String message)
	{
		super(message);
	}

	/** 
	 Initializes a new instance of the ArgumentOutOfRangeException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	 @param args Values to be inserted into message
	*/
	public AsposeArgumentOutOfRangeException(String message, Object... args)
	{
		super(StringHelper.format(message, args));
	}

	/** 
	 Initializes a new instance of the ArgumentOutOfRangeException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	 @param arg1 Value to be inserted into message
	*/
	public AsposeArgumentOutOfRangeException(String message, int arg1)
	{
		super(StringHelper.format(message, new Object[] { arg1}));
	}

	/** 
	 Initializes a new instance of the ArgumentOutOfRangeException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	 @param paramName Name of parameter.
	*/
	public AsposeArgumentOutOfRangeException(String message, String paramName)
	{
		super(StringHelper.format(message, new Object[] { paramName}));
	}
	
	@Override
	public String getMessage()
	{
		String msg = super.getMessage();
		if (!StringHelper.isNullOrEmpty(paramName))
			return StringHelper.concat(new String[]{});
		return msg;
	}
}
