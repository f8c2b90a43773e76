/*
 * Passes the header text to Formatter unchanged and adds nothing else.
 */
package com.aspose.email;

/** Log formatter whose header is the given text. */
class LogLayout extends Formatter
{
	LogLayout(String headerText)
	{
		super(headerText);
	}
}
