package com.belvovio.search.internal.formatting;

/**
 * Specifies how to export bookmarks that belong to headers/footers.
 */
public final class HeaderFooterBookmarksExportMode
{
	/**
	 * Never instantiated; the class only groups int constants.
	 */
	private HeaderFooterBookmarksExportMode()
	{
	}
	
	/**
	 * Do not export header/footer bookmarks.
	 */
	public static final int NONE = 0;
	
	/**
	 * Export bookmarks from the first headers/footers only.
	 */
	public static final int FIRST = 1;
	
	/**
	 * Export bookmarks from all headers/footers.
	 */
	public static final int ALL = 2;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 3;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int headerFooterBookmarksExportMode)
	{
		// Unknown values return a message string rather than throwing, unlike fromName.
		switch (headerFooterBookmarksExportMode)
		{
			case NONE:
			{
				return "NONE";
			}
			case FIRST:
			{
				return "FIRST";
			}
			case ALL:
			{
				return "ALL";
			}
			default:
			{
				return "Unknown HeaderFooterBookmarksExportMode value.";
			}
		}
	}

	/**
	 * Converts the specified HeaderFooterBookmarksExportMode value to its equivalent string representation.
	 */
	public static String toString(int headerFooterBookmarksExportMode)
	{
		// The mixed-case output here is not accepted by fromName, which expects the getName form.
		switch (headerFooterBookmarksExportMode)
		{
			case NONE:
			{
				return "None";
			}
			case FIRST:
			{
				return "First";
			}
			case ALL:
			{
				return "All";
			}
			default:
			{
				return "Unknown HeaderFooterBookmarksExportMode value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String headerFooterBookmarksExportModeName)
	{
		// Matching is exact and case-sensitive; null or any other name throws
		// IllegalArgumentException.
		if ("NONE".equals(headerFooterBookmarksExportModeName))
			return NONE;
		if ("FIRST".equals(headerFooterBookmarksExportModeName))
			return FIRST;
		if ("ALL".equals(headerFooterBookmarksExportModeName))
			return ALL;
		throw new IllegalArgumentException("Unknown HeaderFooterBookmarksExportMode name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		// A new array is built on each call, so callers may change it.
		return new int[]
		{
			NONE,
			FIRST,
			ALL,
		};
	}
}
