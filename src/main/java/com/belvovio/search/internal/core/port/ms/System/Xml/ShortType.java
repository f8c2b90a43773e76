/*
 * Handles short-valued items: text is parsed into a wrapped Short, and compare unwraps both
 * operands and orders two Shorts numerically.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class ShortType extends NumericType 
{
	@Override
	public int getTypeCode()
	{
		return 45;
	}

	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return parseTyped(s, nameTable, namespaceManager);
	}

	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		// parse returns this same wrapper rather than a bare Short.
		return new com.belvovio.search.internal.core.port.ms.lang.Wrapper<Short>(XmlEscaper.parseShort((String)parseRaw(s)));
	}

	@Override
	int compare(Object s1, Object s2)
	{
		s1 = unwrap(s1);
		s2 = unwrap(s2);
		// Mixed or non-Short operands, such as a Short and an Integer, give 2.
		if (s1 instanceof Short && s2 instanceof Short) {
			if (com.belvovio.search.internal.core.port.ms.System.ObjectOps.equals((Short)s1, (Short)s2)) {
				return 0;
			}
			if (((Short)s1).shortValue() < ((Short)s2).shortValue()) {
				return -1;
			}
			return 1;
		}
		return 2;
	}
}
