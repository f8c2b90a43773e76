/*
 * Two constant RELATED texts, START and END; the class cannot be instantiated.
 */
package com.aspose.email;

/** The RELATED values of a duration trigger. */
final class ReminderTypeValues
{
	static final String relatedStart = "START";
	static final String relatedEnd = "END";

	private ReminderTypeValues()
	{
	}
}
