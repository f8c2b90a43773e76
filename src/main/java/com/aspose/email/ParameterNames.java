/*
 * Holds the iCalendar parameter names as compile-time constants, so ParameterFactory can use them
 * as switch case labels; STATUS holds the same name as PARTSTAT.
 */
package com.aspose.email;

/** Names of the iCalendar parameters that the calendar code sets or reads. */
final class ParameterNames
{
	static final String COMMON_NAME = "CN";
	static final String ENCODING = "ENCODING";
	static final String FORMAT_TYPE = "FMTTYPE";
	static final String VALUE = "VALUE";
	static final String TZID = "TZID";
	static final String CUTYPE = "CUTYPE";
	static final String ROLE = "ROLE";
	static final String PARTSTAT = "PARTSTAT";
	static final String STATUS = "PARTSTAT";
	static final String RELATED = "RELATED";

	private ParameterNames()
	{
	}
}
