/*
 * Registers FormTarget as an Integer-backed EnumBase type with three named constants, 0, 1 and 2;
 * the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.EnumBase;

/**
 Form target enum.
*/
public final class FormTarget extends EnumBase
{
	private FormTarget()
	{

	}
	static
	{
		EnumBase.register(new EnumBase.Definition(FormTarget.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), 0L);
				addConstant(StringDecoder.decode(new byte[] {}), 1L);
				addConstant(StringDecoder.decode(new byte[] {}), 2L);
			}
		});
	}
}
