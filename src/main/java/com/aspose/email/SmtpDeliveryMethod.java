/*
 * Declares three SMTP delivery methods as integer constants 0, 1 and 2, added in a static
 * initializer; the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** Specifies how outgoing email messages will be handled.*/
public final class SmtpDeliveryMethod extends l
{
	static
	{
		l.a(new l.d(SmtpDeliveryMethod.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), 0L);
				addConstant(StringDecoder.decode(new byte[] {}), 1L);
				addConstant(StringDecoder.decode(new byte[] {}), 2L);
			
			}
		});
	}

	private SmtpDeliveryMethod()
	{
		super();
	}
}
