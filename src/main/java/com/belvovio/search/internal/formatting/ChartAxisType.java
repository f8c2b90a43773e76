package com.belvovio.search.internal.formatting;

/**
 * Indicates the type of axis for a chart.
 */
public final class ChartAxisType
{
	// CHECKSTYLE_OFF
	/**
	 * Represents constant for CATEGORY.
	 */
    public static final int CATEGORY = 0;

    /**
	 * Represents constant for SERIES.
	 */
    public static final int SERIES = 1;

    /**
	 * Represents constant for VALUE.
	 */
    public static final int VALUE = 2;
	
    /**
     * Returns a unique integer greater than all valid values of ChartAxisType. This constant cannot be used as value of ChartAxisType.
     */
    public static final int length = 3;
	// CHECKSTYLE_ON
	
	/**
	 * Returns the name of ChartAxisType value as a string.
	 *
	 * @param chartAxisType Value of ChartAxisType.
	 * @return Name of ChartAxisType value.
	 */
    public static String getName( int chartAxisType )
    {
        // Returns the upper-case names that fromName accepts; any other int yields a message
        // string instead of throwing.
        switch ( chartAxisType )
        {
            case CATEGORY:
                return "CATEGORY";
            case SERIES:
                return "SERIES";
            case VALUE:
                return "VALUE";
            default:
                return "Unknown ChartAxisType value.";
        }
    }

	/**
	 * Returns the name of ChartAxisType value for human readable output.
	 *
	 * @param chartAxisType Value of ChartAxisType.
	 * @return Name of ChartAxisType value for human readable output.
	 */
    public static String toString( int chartAxisType )
    {
        // Display names differ in case from getName, so fromName rejects this output.
        switch ( chartAxisType )
        {
            case CATEGORY:
                return "Category";
            case SERIES:
                return "Series";
            case VALUE:
                return "Value";
            default:
                return "Unknown ChartAxisType value.";
        }
    }

	/**
	 * Returns ChartAxisType value by name.
	 *
	 * @param chartAxisTypeName Name of ChartAxisType value.
	 * @return ChartAxisType value.
	 */
    public static int fromName( String chartAxisTypeName )
    {
		// Matching is exact and case-sensitive; null or any other text ends in
		// IllegalArgumentException.
		if ("CATEGORY".equals(chartAxisTypeName))
		{
			return CATEGORY;
		}

		if ("SERIES".equals(chartAxisTypeName))
		{
			return SERIES;
		}

		if ("VALUE".equals(chartAxisTypeName))
		{
			return VALUE;
		}

		throw new IllegalArgumentException ("Unknown ChartAxisType name.");
	}
	
	/**
	 * Returns values of ChartAxisType.
	 *
	 * @return Values array.
	 */
	public static int[] getValues()
	{
		// Each call hands back a new array, so callers may modify it without affecting others.
		int enumValues[] = { CATEGORY, SERIES, VALUE };
		return enumValues.clone();
	}

    private ChartAxisType()
    {
    }
}
