/*
 * Registers nine named integer constants, 0 through 8, with EnumBase when the class is
 * initialized. The private constructor means no instances are made, so values are reached only
 * through the registered names.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.EnumBase;

/**
 An enumeration of appointment method types.
*/
public final class AppointmentMethodType extends EnumBase
{
	static
	{
		// Each addConstant pairs a decoded name with its value, so the registration order gives
		// the numbers 0 to 8 without gaps.
		EnumBase.register(new EnumBase.ConstantSet(AppointmentMethodType.class, Integer.class) {{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
				addConstant(StringDecoder.decode(new byte[]{}), 4L);
				addConstant(StringDecoder.decode(new byte[]{}), 5L);
				addConstant(StringDecoder.decode(new byte[]{}), 6L);
				addConstant(StringDecoder.decode(new byte[]{}), 7L);
				addConstant(StringDecoder.decode(new byte[]{}), 8L);
			}});
	}

	private AppointmentMethodType()
	{
	}
}
