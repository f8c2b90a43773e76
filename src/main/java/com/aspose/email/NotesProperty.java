/*
 * Builds a calendar COMMENT property holding the given text.
 */
package com.aspose.email;

/** A comment on a calendar item (COMMENT). */
public class NotesProperty extends TextProperty
{
	public NotesProperty(String value)
	{
		super("COMMENT", value, true);
	}
}
