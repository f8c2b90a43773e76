package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;

/** 
 <p>Represents an exception thrown for a bad argument.</p>
*/
public class AsposeArgumentNullException extends AsposeArgumentException
{	/** 
	 Initializes a new instance of the ArgumentNullException class with empty error message.
	*/
	public AsposeArgumentNullException()
	{
	}

	/** 
	 Initializes a new instance of the ArgumentNullException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	*/
	public AsposeArgumentNullException(String message)
	{
		super(message);
	}

	/** 
	 Initializes a new instance of the ArgumentNullException class with a specific error 
	 message.
	 
	 @param message The Message to display.
	 @param arg1 Value to be inserted into message
	*/
	public AsposeArgumentNullException(String message, String arg1)
	{
		super(StringHelper.format(message, new Object[] { arg1}));
	}
}
