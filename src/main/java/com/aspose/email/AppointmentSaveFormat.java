/*
 * Registers two integer constants, 0 and 1, with EnumBase when the class is initialized; the
 * private constructor means the type is used only through its registered names.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.EnumBase;

/** 
 Specifies different formats for saving Appointment information.
*/
public final class AppointmentSaveFormat extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.ConstantSet(AppointmentSaveFormat.class, Integer.class) {{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
			}});
	}

	private AppointmentSaveFormat()
	{
	}
}
