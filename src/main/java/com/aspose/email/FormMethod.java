/*
 * Registers FormMethod as an Integer-backed EnumBase type with two named constants, 0 and 1; the
 * private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.EnumBase;

/**
 Enumeration for form methods.
*/
public final class FormMethod extends EnumBase
{
	private FormMethod()
	{

	}
	static
	{
		EnumBase.register(new EnumBase.Definition(FormMethod.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), 0L);
				addConstant(StringDecoder.decode(new byte[] {}), 1L);
			}
		});
	}
}
