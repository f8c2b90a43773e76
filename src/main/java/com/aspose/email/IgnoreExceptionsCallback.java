package com.aspose.email;

/** Decides whether an exception is ignored. */
public abstract class IgnoreExceptionsCallback
{
	/** Whether the exception at the given location is ignored. */
	public abstract boolean isIgnored(AsposeException exception, String location);
}
