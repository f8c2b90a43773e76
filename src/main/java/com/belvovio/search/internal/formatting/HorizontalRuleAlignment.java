package com.belvovio.search.internal.formatting;

/**
 * Specifies horizontal alignment of the horizontal rule shape.
 */
public final class HorizontalRuleAlignment
{
	/**
	 * Never instantiated; the class only groups int constants.
	 */
	private HorizontalRuleAlignment()
	{
	}
	
	/**
	 * The Shape object is aligned left.
	 */
	public static final int LEFT = 0;
	
	/**
	 * The Shape object is centered.
	 */
	public static final int CENTER = 1;
	
	/**
	 * The Shape object is aligned right.
	 */
	public static final int RIGHT = 2;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 3;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int horizontalRuleAlignment)
	{
		switch (horizontalRuleAlignment)
		{
			// LEFT is 0 here but 1 in HorizontalAlignment, so values of the two types are not
			// interchangeable.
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
				return "Unknown HorizontalRuleAlignment value.";
			}
		}
	}

	/**
	 * Converts the specified HorizontalRuleAlignment value to its equivalent string representation.
	 */
	public static String toString(int horizontalRuleAlignment)
	{
		// Unknown values return a message string rather than throwing, unlike fromName.
		switch (horizontalRuleAlignment)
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
				return "Unknown HorizontalRuleAlignment value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String horizontalRuleAlignmentName)
	{
		// Matching is exact and case-sensitive; null or any other name throws
		// IllegalArgumentException.
		if ("LEFT".equals(horizontalRuleAlignmentName))
			return LEFT;
		if ("CENTER".equals(horizontalRuleAlignmentName))
			return CENTER;
		if ("RIGHT".equals(horizontalRuleAlignmentName))
			return RIGHT;
		throw new IllegalArgumentException("Unknown HorizontalRuleAlignment name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		return new int[]
		{
			LEFT,
			CENTER,
			RIGHT,
		};
	}
}
