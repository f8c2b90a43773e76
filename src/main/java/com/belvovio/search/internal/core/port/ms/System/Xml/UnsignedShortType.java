/*
 * Handles unsigned short items held in an Integer, and compares them by their low 16 bits.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class UnsignedShortType extends UnsignedIntType {
	@Override
	public int getTypeCode()
	{
		return 50;
	}

	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return parseTyped(s, nameTable, namespaceManager);
	}

	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		// Unlike the parent, the wrapped value is an Integer, so compare here tests for Integer
		// rather than Long.
		return new com.belvovio.search.internal.core.port.ms.lang.Wrapper<Integer>(XmlEscaper.parseUnsignedShort((String)parseRaw(s)));
	}

	@Override
	int compare(Object s1, Object s2)
	{
		s1 = unwrap(s1);
		s2 = unwrap(s2);
		if (s1 instanceof Integer && s2 instanceof Integer) {
			if (com.belvovio.search.internal.core.port.ms.System.ObjectOps.equals((Integer)s1, (Integer)s2)) {
				return 0;
			}
			// The 0xFFFF mask keeps the low 16 bits: 65535 stays 65535, and a stored -1 also
			// becomes 65535.
			if ((((Integer)s1).intValue() & 0xFFFF) < (((Integer)s2).intValue() & 0xFFFF)) {
				return -1;
			}
			return 1;
		}
		return 2;
	}
}
