/*
 * Registers MessageTrackingReportTemplate as a simple enum with two constants, valued 0 and 1. The
 * private constructor means the class exists only for this registration.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase;

public final class MessageTrackingReportTemplate extends EnumBase
{
private MessageTrackingReportTemplate()
		{
		}

			static
			{
				register(new EnumBase.SimpleEnum(MessageTrackingReportTemplate.class, Integer.class) 
				{
					{
						this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
					}
				});
			}
}
