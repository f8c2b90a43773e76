/*
 * Trims the name, looks it up with CalendarMethod.fromName and converts the match with toValue; a
 * null name skips the lookup.
 */
package com.aspose.email;

/** Turns a METHOD value into its method type code. */
final class MethodCodes
{
	private MethodCodes()
	{
	}

	/** The code of the method (1 PUBLISH … 8 DECLINECOUNTER), or 0 when it is missing or unknown. */
	static int getCode(String method)
	{
		CalendarMethod calendarMethod = method == null ? null : CalendarMethod.fromName(method.trim());
		return calendarMethod == null ? 0 : CalendarMethod.toValue(calendarMethod);
	}
}
