/*
 * Registers the MAPI property data type codes as named Integer constants with the enumeration base
 * class l when the class loads. The same codes are the type values that
 * MapiPropertyStream.getSerializedValue switches on, such as 30 and 31 for 8-bit and Unicode
 * strings.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// MAPI property data types.
public final class MapiPropertyType extends l
{
	static
	{
		// The anonymous l.d subclass adds the constants in its instance initializer and is passed
		// to l.a inside the static block, so registration runs once, when the class is
		// initialized.
		l.a(new l.d(MapiPropertyType.class, Integer.class)
		{
			{
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0000L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0002L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0003L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x000AL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x000BL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x000DL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0014L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x001EL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x001FL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0040L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0048L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x00FDL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x00FEL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0102L);
				// Codes from 0x1000 up are single-value codes with the 0x1000 bit added: for
				// example 0x101E is 0x1000 | 0x001E, which is 4126, the multi-value string case in
				// the stream serializer.
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1000L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x101EL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x101FL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1102L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0005L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0004L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1004L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1005L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1006L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1007L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1014L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1048L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1002L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1040L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x100BL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x00FBL);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0000L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x0001L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x1003L);
			}
		});
	}
	/**
	 * Private, so no instance can be created and the codes are reached only through the registered
	 * constants.
	 */
	private MapiPropertyType()
	{
	}
}
