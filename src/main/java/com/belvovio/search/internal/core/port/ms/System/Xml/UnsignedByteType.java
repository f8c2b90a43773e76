/*
 * Handles unsigned byte items held in a signed Java Byte. compare masks each value with 0xff so
 * that the order follows the unsigned value.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class UnsignedByteType extends UnsignedShortType
{
	@Override
	public int getTypeCode()
	{
		return 51;
	}

	@Override
	public Object parse(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		return parseTyped(s, nameTable, namespaceManager);
	}

	@Override
	com.belvovio.search.internal.core.port.ms.System.TypedValue parseTyped(String s, NameTable nameTable, NamespaceManager namespaceManager)
	{
		// The wrapped value is a Byte, so this compare replaces the inherited one, which expects
		// Integer.
		return new com.belvovio.search.internal.core.port.ms.lang.Wrapper<Byte>(XmlEscaper.parseUnsignedByte((String)parseRaw(s)));
	}

	@Override
	int compare(Object s1, Object s2)
	{
		s1 = unwrap(s1);
		s2 = unwrap(s2);
		if (s1 instanceof Byte && s2 instanceof Byte) {
			if (com.belvovio.search.internal.core.port.ms.System.ObjectOps.equals((Byte)s1, (Byte)s2)) {
				return 0;
			}
			// A stored -1 masks to 255 and sorts after 127, where a signed comparison would put it
			// first.
			if ((((Byte)s1).byteValue() & 0xff) < (((Byte)s2).byteValue() & 0xff)) {
				return -1;
			}
			return 1;
		}
		return 2;
	}
}
