/*
 * The eight METHOD names, each tied to a numeric code. Instances exist only in VALUES, so ==
 * compares them, and lookups scan that array.
 */
package com.aspose.email;

/** The iTIP methods (METHOD) a calendar can be sent with, by the appointment method type codes 1 to 8. */
public final class CalendarMethod
{
	private static final CalendarMethod[] VALUES = {
		new CalendarMethod("PUBLISH", 1), new CalendarMethod("REQUEST", 2), new CalendarMethod("REPLY", 3),
		new CalendarMethod("ADD", 4), new CalendarMethod("CANCEL", 5), new CalendarMethod("REFRESH", 6),
		new CalendarMethod("COUNTER", 7), new CalendarMethod("DECLINECOUNTER", 8) };

	/** The method a saved calendar gets when none is asked for. */
	public static final CalendarMethod DEFAULT = VALUES[0];
	/** The method an appointment sent as an alternate view gets when none is asked for. */
	public static final CalendarMethod DEFAULT_METHOD = VALUES[1];

	private final String name;
	private final int value;

	private CalendarMethod(String name, int value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	/** The method for a method type code, or null. */
	public static CalendarMethod fromValue(int value)
	{
		// The scan is linear, and codes outside 1 to 8 give null.
		for (CalendarMethod m : VALUES)
		{
			if (m.value == value)
				return m;
		}
		return null;
	}

	public static CalendarMethod fromMethodType(int methodType)
	{
		return fromValue(methodType);
	}

	public static int toValue(CalendarMethod method)
	{
		// A null method throws NullPointerException.
		return method.value;
	}

	/** The method with this name (case-insensitive), or null. */
	static CalendarMethod fromName(String name)
	{
		for (CalendarMethod m : VALUES)
		{
			// equalsIgnoreCase is false for null, so a null name gives null.
			if (m.name.equalsIgnoreCase(name))
				return m;
		}
		return null;
	}
}
