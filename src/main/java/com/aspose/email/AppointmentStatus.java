/*
 * Registers four integer constants, -1, 0, 1 and 2, with EnumBase when the class is initialized.
 * The private constructor prevents instances, so only the registered names are used.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.EnumBase;

/** 
 Defines the appointment status.
*/
public final class AppointmentStatus extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.ConstantSet(AppointmentStatus.class, Integer.class) {{
				addConstant(StringDecoder.decode(new byte[]{}), -1L);
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
			}});
	}

	private AppointmentStatus()
	{
	}
}
