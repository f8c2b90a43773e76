package com.belvovio.search.internal.formatting;

/**
 * Specifies control type.
 */
public final class HtmlControlType
{
	/**
	 * Never instantiated; the class only groups int constants.
	 */
	private HtmlControlType()
	{
	}
	
	/**
	 * Form field.
	 */
	public static final int FORM_FIELD = 0;
	
	/**
	 * Content control of type structured document tag.
	 */
	public static final int STRUCTURED_DOCUMENT_TAG = 1;
	
	/**
	 * Gets the number of elements contained in this enumeration.
	 */
	public static final int length = 2;
	
	/**
	 * Gets the name of the constant specified by the given value in this enumeration.
	 */
	public static String getName(int htmlControlType)
	{
		// Unknown values return a message string rather than throwing, unlike fromName.
		switch (htmlControlType)
		{
			case FORM_FIELD:
			{
				return "FORM_FIELD";
			}
			case STRUCTURED_DOCUMENT_TAG:
			{
				return "STRUCTURED_DOCUMENT_TAG";
			}
			default:
			{
				return "Unknown HtmlControlType value.";
			}
		}
	}

	/**
	 * Converts the specified HtmlControlType value to its equivalent string representation.
	 */
	public static String toString(int htmlControlType)
	{
		// The mixed-case output here is not accepted by fromName.
		switch (htmlControlType)
		{
			case FORM_FIELD:
			{
				return "FormField";
			}
			case STRUCTURED_DOCUMENT_TAG:
			{
				return "StructuredDocumentTag";
			}
			default:
			{
				return "Unknown HtmlControlType value.";
			}
		}
	}
	
	/**
	 * Retrieves the enumeration value with the specified name.
	 */
	public static int fromName(String htmlControlTypeName)
	{
		// Matching is exact and case-sensitive; null or any other name throws
		// IllegalArgumentException.
		if ("FORM_FIELD".equals(htmlControlTypeName))
			return FORM_FIELD;
		if ("STRUCTURED_DOCUMENT_TAG".equals(htmlControlTypeName))
			return STRUCTURED_DOCUMENT_TAG;
		throw new IllegalArgumentException("Unknown HtmlControlType name.");
	}
	
	/**
	 * Values of this enumeration.
	 */
	public static int[] getValues()
	{
		// A new array is built on each call, so callers may change it.
		return new int[]
		{
			FORM_FIELD,
			STRUCTURED_DOCUMENT_TAG,
		};
	}
}
