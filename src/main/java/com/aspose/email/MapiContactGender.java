/*
 * Registers three named constants with the values 0, 1 and 2, backed by Integer, in the EnumBase
 * registry when the class loads; the private constructor keeps it from being instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.EnumBase;

public final class MapiContactGender extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.Descriptor(MapiContactGender.class, Integer.class)
		{
			{
				this.addConstant(zbla.a(new byte[]{}), 0L);
				this.addConstant(zbla.a(new byte[]{}), 1L);
				this.addConstant(zbla.a(new byte[]{}), 2L);
			}
		});
	}
	
	private MapiContactGender()
	{
	}
}
