/*
 * Declares an enumeration whose constants exist only in the EnumBase registry: the static block
 * registers thirteen names with the distinct values 0 through 12, out of numeric order.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.EnumBase;

public final class MapiObjectType extends EnumBase
{
	static
	{
		// Registers the constant names with their numeric values
		EnumBase.register(new MapiObjectType.SimpleEnum(MapiObjectType.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), 4L);

				addConstant(StringDecoder.decode(new byte[] {}), 2L);

				addConstant(StringDecoder.decode(new byte[] {}), 7L);

				addConstant(StringDecoder.decode(new byte[] {}), 8L);

				addConstant(StringDecoder.decode(new byte[] {}), 3L);

				addConstant(StringDecoder.decode(new byte[] {}), 12L);

				addConstant(StringDecoder.decode(new byte[] {}), 6L);

				addConstant(StringDecoder.decode(new byte[] {}), 5L);

				addConstant(StringDecoder.decode(new byte[] {}), 9L);

				addConstant(StringDecoder.decode(new byte[] {}), 11L);

				addConstant(StringDecoder.decode(new byte[] {}), 10L);

				addConstant(StringDecoder.decode(new byte[] {}), 1L);

				addConstant(StringDecoder.decode(new byte[] {}), 0L);
			}
		});
	}

	/**
	 * The private constructor allows no instances; the class serves only as the type its constants
	 * are registered under.
	 */
	private MapiObjectType()
	{
	}
}
