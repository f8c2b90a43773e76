package com.belvovio.search.internal.formatting;

/**
 * Specifies header/footer type.
 */
public final class HeaderFooterType
{
	/**
	 * Never instantiated; the class only groups int constants.
	 */
	private HeaderFooterType()
	{
	}
	
	/**
	 * Even headers.
	 */
	public static final int HEADER_EVEN = 0;
	
	/**
	 * Primary header.
	 */
	public static final int HEADER_PRIMARY = 1;
	
	/**
	 * Even footers.
	 */
	public static final int FOOTER_EVEN = 2;
	
	/**
	 * Primary footer.
	 */
	public static final int FOOTER_PRIMARY = 3;
	
	/**
	 * First page header.
	 */
	public static final int HEADER_FIRST = 4;
	
	/**
	 * First page footer.
	 */
	public static final int FOOTER_FIRST = 5;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 6;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int headerFooterType)
	{
		// Unknown values return a message string rather than throwing, unlike fromName.
		switch (headerFooterType)
		{
			case HEADER_EVEN:
			{
				return "HEADER_EVEN";
			}
			case HEADER_PRIMARY:
			{
				return "HEADER_PRIMARY";
			}
			case FOOTER_EVEN:
			{
				return "FOOTER_EVEN";
			}
			case FOOTER_PRIMARY:
			{
				return "FOOTER_PRIMARY";
			}
			case HEADER_FIRST:
			{
				return "HEADER_FIRST";
			}
			case FOOTER_FIRST:
			{
				return "FOOTER_FIRST";
			}
			default:
			{
				return "Unknown HeaderFooterType value.";
			}
		}
	}

	/**
	 * Converts the specified HeaderFooterType value to its equivalent string representation.
	 */
	public static String toString(int headerFooterType)
	{
		// The mixed-case output here is not accepted by fromName, which expects the getName form.
		switch (headerFooterType)
		{
			case HEADER_EVEN:
			{
				return "HeaderEven";
			}
			case HEADER_PRIMARY:
			{
				return "HeaderPrimary";
			}
			case FOOTER_EVEN:
			{
				return "FooterEven";
			}
			case FOOTER_PRIMARY:
			{
				return "FooterPrimary";
			}
			case HEADER_FIRST:
			{
				return "HeaderFirst";
			}
			case FOOTER_FIRST:
			{
				return "FooterFirst";
			}
			default:
			{
				return "Unknown HeaderFooterType value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String headerFooterTypeName)
	{
		// Matching is exact and case-sensitive; null or any other name throws
		// IllegalArgumentException.
		if ("HEADER_EVEN".equals(headerFooterTypeName))
			return HEADER_EVEN;
		if ("HEADER_PRIMARY".equals(headerFooterTypeName))
			return HEADER_PRIMARY;
		if ("FOOTER_EVEN".equals(headerFooterTypeName))
			return FOOTER_EVEN;
		if ("FOOTER_PRIMARY".equals(headerFooterTypeName))
			return FOOTER_PRIMARY;
		if ("HEADER_FIRST".equals(headerFooterTypeName))
			return HEADER_FIRST;
		if ("FOOTER_FIRST".equals(headerFooterTypeName))
			return FOOTER_FIRST;
		throw new IllegalArgumentException("Unknown HeaderFooterType name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		// Headers are 0, 1 and 4 and footers are 2, 3 and 5, so no range or parity test separates
		// them. isHeader compares against each header constant for that reason.
		return new int[]
		{
			HEADER_EVEN,
			HEADER_PRIMARY,
			FOOTER_EVEN,
			FOOTER_PRIMARY,
			HEADER_FIRST,
			FOOTER_FIRST,
		};
	}
}
