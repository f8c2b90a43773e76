/*
 * Invalid-operation exception for a call made after dispose; it keeps the object's name.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Object-disposed exception: a call on an object that was disposed or closed; carries the object's name. */
public class DisposedObjectException extends f
{
	private String objectName;

	public DisposedObjectException(String objectName)
	{
		// A null or empty name gives the short message, while a name of "file" gives "Cannot
		// access a disposed object: file".
		super(objectName == null || objectName.isEmpty() ? "Cannot access a disposed object." : "Cannot access a disposed object: " + objectName);
		this.objectName = objectName;
	}

	public DisposedObjectException(String objectName, String message)
	{
		super(message);
		this.objectName = objectName;
	}
}
