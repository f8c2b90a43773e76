package com.belvovio.search.internal.formatting;

/**
 * Specifies horizontal alignment type of a fixed HTML page.
 */
public final class HtmlFixedPageHorizontalAlignment
{
	/**
	 * Never instantiated; the class only groups int constants.
	 */
	private HtmlFixedPageHorizontalAlignment()
	{
	}
	
	/**
	 * Left alignment.
	 */
	public static final int LEFT = 0;
	
	/**
	 * Center alignment.
	 */
	public static final int CENTER = 1;
	
	/**
	 * Right alignment.
	 */
	public static final int RIGHT = 2;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 3;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int htmlFixedPageHorizontalAlignment)
	{
		// Unknown values return a message string rather than throwing, unlike fromName.
		switch (htmlFixedPageHorizontalAlignment)
		{
			case LEFT:
			{
				return "LEFT";
			}
			case CENTER:
			{
				return "CENTER";
			}
			case RIGHT:
			{
				return "RIGHT";
			}
			default:
			{
				return "Unknown HtmlFixedPageHorizontalAlignment value.";
			}
		}
	}

	/**
	 * Converts the specified HtmlFixedPageHorizontalAlignment value to its equivalent string representation.
	 */
	public static String toString(int htmlFixedPageHorizontalAlignment)
	{
		// The mixed-case output here is not accepted by fromName, which expects the getName form.
		switch (htmlFixedPageHorizontalAlignment)
		{
			case LEFT:
			{
				return "Left";
			}
			case CENTER:
			{
				return "Center";
			}
			case RIGHT:
			{
				return "Right";
			}
			default:
			{
				return "Unknown HtmlFixedPageHorizontalAlignment value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String htmlFixedPageHorizontalAlignmentName)
	{
		// Matching is exact and case-sensitive; null or any other name throws
		// IllegalArgumentException.
		if ("LEFT".equals(htmlFixedPageHorizontalAlignmentName))
			return LEFT;
		if ("CENTER".equals(htmlFixedPageHorizontalAlignmentName))
			return CENTER;
		if ("RIGHT".equals(htmlFixedPageHorizontalAlignmentName))
			return RIGHT;
		throw new IllegalArgumentException("Unknown HtmlFixedPageHorizontalAlignment name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		// The order follows the numeric values 0 to 2; a new array is returned on each call.
		return new int[]
		{
			LEFT,
			CENTER,
			RIGHT,
		};
	}
}
