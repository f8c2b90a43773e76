package com.belvovio.search.internal.formatting;

/**
 * Specifies horizontal alignment.
 */
public final class HorizontalAlignment
{
	/**
	 * NONE and DEFAULT share the value 0, so length 7 counts names, not distinct values.
	 */
	private HorizontalAlignment()
	{
	}
	
	/**
	 * No horizontal alignment.
	 */
	public static final int NONE = 0;
	
	/**
	 * No horizontal alignment.
	 */
	public static final int DEFAULT = 0;
	
	/**
	 * Left align.
	 */
	public static final int LEFT = 1;
	
	/**
	 * Center align.
	 */
	public static final int CENTER = 2;
	
	/**
	 * Right align.
	 */
	public static final int RIGHT = 3;
	
	/**
	 * Align the object with the inner edge.
	 */
	public static final int INSIDE = 4;
	
	/**
	 * Align the object with the outer edge.
	 */
	public static final int OUTSIDE = 5;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 7;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int horizontalAlignment)
	{
		switch (horizontalAlignment)
		{
			// One case covers both names because a second case label with 0 would not compile.
			case NONE:
			{
				return "NONE | DEFAULT";
			}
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
			case INSIDE:
			{
				return "INSIDE";
			}
			case OUTSIDE:
			{
				return "OUTSIDE";
			}
			default:
			{
				return "Unknown HorizontalAlignment value.";
			}
		}
	}

	/**
	 * Converts the specified HorizontalAlignment value to its equivalent string representation.
	 */
	public static String toString(int horizontalAlignment)
	{
		switch (horizontalAlignment)
		{
			case NONE:
			{
				return "None | Default";
			}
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
			case INSIDE:
			{
				return "Inside";
			}
			case OUTSIDE:
			{
				return "Outside";
			}
			default:
			{
				return "Unknown HorizontalAlignment value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String horizontalAlignmentName)
	{
		if ("NONE".equals(horizontalAlignmentName))
			return NONE;
		// "DEFAULT" parses to the same 0 as "NONE". The combined name "NONE | DEFAULT" from
		// getName is rejected here, so getName output does not round-trip.
		if ("DEFAULT".equals(horizontalAlignmentName))
			return DEFAULT;
		if ("LEFT".equals(horizontalAlignmentName))
			return LEFT;
		if ("CENTER".equals(horizontalAlignmentName))
			return CENTER;
		if ("RIGHT".equals(horizontalAlignmentName))
			return RIGHT;
		if ("INSIDE".equals(horizontalAlignmentName))
			return INSIDE;
		if ("OUTSIDE".equals(horizontalAlignmentName))
			return OUTSIDE;
		throw new IllegalArgumentException("Unknown HorizontalAlignment name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		// The value 0 appears twice, so the array has 7 entries but only 6 distinct values.
		return new int[]
		{
			NONE,
			DEFAULT,
			LEFT,
			CENTER,
			RIGHT,
			INSIDE,
			OUTSIDE,
		};
	}
}
