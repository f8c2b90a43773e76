/*
 * Base string datatype: parse returns the raw form, and parseTyped wraps that form in a
 * StringValue. Subclasses override the type code, facet mask, parsing and comparison. One shared
 * instance is created when the class loads and is handed out by getInstance.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class StringType extends XsdDatatype
{
	static StringType instance;
	static char[] separators = {' '};
	static int facetMask40 = 40;
	static int facetMask4088 = 4088;
	static int timeFacets = 1016;
	static int nameFacets = 63;
	
	public static StringType getInstance()
	{
		return instance;
	}

	static
	{
		StringType.instance = new StringType();
	}

	protected StringType()
	{
	}
	
	@Override
	public int getTypeCode()
	{
		return 10;
	}
	
	@Override
	public int getVariety()
	{
		return 12;
	}
	
	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return parseRaw(s);
	}
	
	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return new StringValue((String)parseRaw(s));
	}
	
	String[] split(String s, NameTable nameTable)
	{
		// The text is normalized first and then split on the space character.
		return com.belvovio.search.internal.core.port.ms.System.StringOps.split(normalize(s, 2), StringType.separators);
	}
	
	/**
	 * Wrapper values are replaced by their content and anything else passes through unchanged, so
	 * subclass compare methods can test for plain Long, Short, Byte or Integer.
	 */
	protected static Object unwrap(Object value)
	{
		if (value instanceof com.belvovio.search.internal.core.port.ms.lang.Wrapper<?>) {
			return ((com.belvovio.search.internal.core.port.ms.lang.Wrapper<?>)value).getValue();
		}
		return value;
	}
	
	boolean hasFacet(Facet facet)
	{
		// A facet is supported when any of its flag bits is also set in getFacets, so subclasses
		// change support by returning a different mask.
		return (getFacets() & facet.getFlags()) != 0;
	}
	
	// 2: the values cannot be compared
	int compare(Object s1, Object s2)
	{
		return 2;
	}
	
	int getLength(String s)
	{
		// Counts Java char units, so a character outside the Basic Multilingual Plane counts as
		// two.
		return s.length();
	}
	
	int getFacets()
	{
		return Facet.defaultFlags;
	}
}
