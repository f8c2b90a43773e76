package com.belvovio.search.internal.formatting;

/**
 * Specifies which HTML or CSS size and indent units are exported to HTML.
 */
public final class HtmlElementSizeOutputMode
{
	/**
	 * Values run from most exported (ALL, 0) to least exported (NONE, 2); never instantiated.
	 */
	private HtmlElementSizeOutputMode()
	{
	}
	
	/**
	 * Export both relative and absolute HTML sizes and layout.
	 */
	public static final int ALL = 0;
	
	/**
	 * Export only relative HTML sizes and layout. 
	 */
	public static final int RELATIVE_ONLY = 1;
	
	/**
	 * Export no HTML sizes and layout.
	 */
	public static final int NONE = 2;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 3;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int htmlElementSizeOutputMode)
	{
		// Unknown values return a message string rather than throwing, unlike fromName.
		switch (htmlElementSizeOutputMode)
		{
			case ALL:
			{
				return "ALL";
			}
			case RELATIVE_ONLY:
			{
				return "RELATIVE_ONLY";
			}
			case NONE:
			{
				return "NONE";
			}
			default:
			{
				return "Unknown HtmlElementSizeOutputMode value.";
			}
		}
	}

	/**
	 * Converts the specified HtmlElementSizeOutputMode value to its equivalent string representation.
	 */
	public static String toString(int htmlElementSizeOutputMode)
	{
		// The mixed-case output here, such as "RelativeOnly", is not accepted by fromName.
		switch (htmlElementSizeOutputMode)
		{
			case ALL:
			{
				return "All";
			}
			case RELATIVE_ONLY:
			{
				return "RelativeOnly";
			}
			case NONE:
			{
				return "None";
			}
			default:
			{
				return "Unknown HtmlElementSizeOutputMode value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String htmlElementSizeOutputModeName)
	{
		// Matching is exact and case-sensitive; null or any other name throws
		// IllegalArgumentException.
		if ("ALL".equals(htmlElementSizeOutputModeName))
			return ALL;
		if ("RELATIVE_ONLY".equals(htmlElementSizeOutputModeName))
			return RELATIVE_ONLY;
		if ("NONE".equals(htmlElementSizeOutputModeName))
			return NONE;
		throw new IllegalArgumentException("Unknown HtmlElementSizeOutputMode name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		return new int[]
		{
			ALL,
			RELATIVE_ONLY,
			NONE,
		};
	}
}
