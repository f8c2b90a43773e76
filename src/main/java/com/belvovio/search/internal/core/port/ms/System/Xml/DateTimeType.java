/*
 * Parses and compares time-of-day values: the raw text is parsed exactly against a fixed list of
 * patterns, and two resulting DateTime values are ordered by their tick counts.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class DateTimeType extends StringType
{
	/**
	 * Twenty-four patterns: hours, minutes and seconds with zero to seven fractional digits, each
	 * one bare, with a zzz suffix or with a literal Z suffix.
	 */
	static String[] formats = new String[] { "HH:mm:ss", "HH:mm:ss.f", "HH:mm:ss.ff", "HH:mm:ss.fff", "HH:mm:ss.ffff", "HH:mm:ss.fffff", "HH:mm:ss.ffffff", "HH:mm:ss.fffffff", "HH:mm:sszzz", "HH:mm:ss.fzzz", "HH:mm:ss.ffzzz", "HH:mm:ss.fffzzz", "HH:mm:ss.ffffzzz", "HH:mm:ss.fffffzzz", "HH:mm:ss.ffffffzzz", "HH:mm:ss.fffffffzzz", "HH:mm:ssZ", "HH:mm:ss.fZ", "HH:mm:ss.ffZ", "HH:mm:ss.fffZ", "HH:mm:ss.ffffZ", "HH:mm:ss.fffffZ", "HH:mm:ss.ffffffZ", "HH:mm:ss.fffffffZ" };
	
	DateTimeType()
	{
		this.variety = 2;
	}
	
	@Override
	int getFacets()
	{
		return timeFacets;
	}
	
	@Override
	public int getVariety()
	{
		return 0;
	}
	
	@Override
	public int getTypeCode()
	{
		return 19;
	}
	
	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return parseTyped(s, nameTable, namespaceManager);
	}
	
	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		// The text goes through parseRaw first, and that result, cast to String, is matched
		// against the whole formats list at once.
		return com.belvovio.search.internal.core.port.ms.System.DateTime.parseExact((String)parseRaw(s), formats, null, 0);
	}
	
	@Override
	int compare(Object s1, Object s2)
	{
        if (s1 instanceof com.belvovio.search.internal.core.port.ms.System.DateTime && s2 instanceof com.belvovio.search.internal.core.port.ms.System.DateTime)
        {
            // The sign of the tick comparison is folded into -1, 0 or 1.
            int result = com.belvovio.search.internal.core.port.ms.System.DateTime.compare(((com.belvovio.search.internal.core.port.ms.System.DateTime) s1).getTicks(), ((com.belvovio.search.internal.core.port.ms.System.DateTime) s2).getTicks());
            if (result < 0)
            {
                return -1;
            }
            if (result > 0)
            {
                return 1;
            }
            return 0;
        }
        // A pair that is not two DateTime values gives 2, the not-comparable result also used by
        // StringType.
        return 2;
	}
}
