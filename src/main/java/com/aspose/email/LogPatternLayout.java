/*
 * The same as LogLayout under another name; the header text goes straight through.
 */
package com.aspose.email;

/** Log formatter of the Exchange clients (another name of {@link LogLayout}). */
class LogPatternLayout extends LogLayout
{
	LogPatternLayout(String headerText)
	{
		super(headerText);
	}
}
