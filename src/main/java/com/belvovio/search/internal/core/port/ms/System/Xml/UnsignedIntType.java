/*
 * Handles unsigned int items held in a Long, and compares them by their low 32 bits.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class UnsignedIntType extends LongType
{
	@Override
	public int getTypeCode()
	{
		return 49;
	}

	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return parseTyped(s, nameTable, namespaceManager);
	}

	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		// parse and parseTyped both produce this Long wrapper, the type that compare below
		// expects.
		return new com.belvovio.search.internal.core.port.ms.lang.Wrapper<Long>(XmlEscaper.parseUnsignedInt((String)parseRaw(s)));
	}

	@Override
	int compare(Object s1, Object s2)
	{
		s1 = unwrap(s1);
		s2 = unwrap(s2);
		if (s1 instanceof Long && s2 instanceof Long)
		{
			if (com.belvovio.search.internal.core.port.ms.System.ObjectOps.equals((Long)s1, (Long)s2))
			{
				return 0;
			}
			// Only the low 32 bits are compared, so a stored -1 masks to 4294967295 and sorts
			// above 1.
			if ((((Long)s1).longValue() & 0xFFFFFFFFL) < (((Long)s2).longValue() & 0xFFFFFFFFL))
			{
				return -1;
			}
			return 1;
		}
		return 2;
	}
}
