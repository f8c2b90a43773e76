/*
 * Handles long-valued items: text is parsed into a wrapped Long, and compare unwraps both operands
 * and orders them numerically.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class LongType extends IntegerType
{
	@Override
	public int getTypeCode()
	{
		return 48;
	}

	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		// parse returns the same wrapper as parseTyped, not a bare Long.
		return parseTyped(s, nameTable, namespaceManager);
	}

	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return new com.belvovio.search.internal.core.port.ms.lang.Wrapper<Long>(XmlEscaper.parseLong((String)parseRaw(s)));
	}

	@Override
	int compare(Object s1, Object s2)
	{
		s1 = unwrap(s1);
		s2 = unwrap(s2);
		// Both operands must be Long after unwrapping; any other pair gives 2.
		if (s1 instanceof Long && s2 instanceof Long) {
			if (com.belvovio.search.internal.core.port.ms.System.ObjectOps.equals((Long)s1, (Long)s2)) {
				return 0;
			}
			if ((Long)s1 < ((Long)s2).longValue()) {
				return -1;
			}
			return 1;
		}
		return 2;
	}
}
