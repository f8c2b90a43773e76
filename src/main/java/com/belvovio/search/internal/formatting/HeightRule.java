package com.belvovio.search.internal.formatting;

/**
 * Specifies how the height is determined.
 */
public final class HeightRule
{
	/**
	 * Never instantiated; the class only groups int constants.
	 */
	private HeightRule()
	{
	}
	
	/**
	 * Specifies that the height is at the specified value or greater.
	 */
	public static final int AT_LEAST = 0;
	
	/**
	 * Specifies that the height is exact.
	 */
	public static final int EXACTLY = 1;
	
	/**
	 * Specifies that the height is automatic.
	 */
	public static final int AUTO = 2;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 3;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int heightRule)
	{
		// Unknown values return a message string rather than throwing.
		switch (heightRule)
		{
			case AT_LEAST:
			{
				return "AT_LEAST";
			}
			case EXACTLY:
			{
				return "EXACTLY";
			}
			case AUTO:
			{
				return "AUTO";
			}
			default:
			{
				return "Unknown HeightRule value.";
			}
		}
	}

	/**
	 * Converts the specified HeightRule value to its equivalent string representation.
	 */
	public static String toString(int heightRule)
	{
		switch (heightRule)
		{
			case AT_LEAST:
			{
				return "AtLeast";
			}
			case EXACTLY:
			{
				return "Exactly";
			}
			case AUTO:
			{
				return "Auto";
			}
			default:
			{
				return "Unknown HeightRule value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String heightRuleName)
	{
		// Matching is exact and case-sensitive; the mixed-case toString form such as "AtLeast"
		// throws IllegalArgumentException.
		if ("AT_LEAST".equals(heightRuleName))
			return AT_LEAST;
		if ("EXACTLY".equals(heightRuleName))
			return EXACTLY;
		if ("AUTO".equals(heightRuleName))
			return AUTO;
		throw new IllegalArgumentException("Unknown HeightRule name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		// The order follows the numeric values 0 to 2; a new array is returned on each call.
		return new int[]
		{
			AT_LEAST,
			EXACTLY,
			AUTO,
		};
	}
}
