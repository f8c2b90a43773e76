/*
 * Registers a simple enumeration backed by Integer with two constants, 0 and 1; the private
 * constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.EnumType;

public final class ImapListFields extends EnumType
{
	private ImapListFields()
	{

	}

	static
	{
		EnumType.register(new EnumType.SimpleEnum(ImapListFields.class, Integer.class)
		{
			{
				addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
			}
		});
	}
}
