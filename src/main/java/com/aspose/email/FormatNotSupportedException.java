package com.aspose.email;

/**
 Is thrown when file format is not supported.
*/
public class FormatNotSupportedException extends AsposeException
{
	/**
	 Initializes a new instance of the FormatNotSupportedException
	 class.
	*/
	public FormatNotSupportedException()
	{
	}

	/**
	 Initializes a new instance of the FormatNotSupportedException
	 class with given message.
	
	 @param message the error message
	*/
	public FormatNotSupportedException(String message)
	{
		super(message);
	}
}
