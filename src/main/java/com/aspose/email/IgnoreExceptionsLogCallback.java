/*
 * A hook that is given the message text of each ignored exception.
 */
package com.aspose.email;

/** Called with the message of each ignored exception. */
public abstract class IgnoreExceptionsLogCallback
{
	public abstract void invoke(String message);
}
