package com.aspose.email;

/// <summary>
/// Represents an exception that indicates that an operation has been canceled.
/// </summary>
public class OperationCanceledException extends AsposeException
{
	/// <summary>
	/// Initializes a new instance of the <see cref="OperationCanceledException"/> class.
	/// </summary>
	public OperationCanceledException()
	{
		super("Operation has been canceled");
	}

	public OperationCanceledException(String message)
	{
		super(message);
	}
}
