/*
 * Registers MessageObjectLoadFormat as a simple enum with one constant, value 0. Its private
 * constructor stops instances from being made.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase;

public final class MessageObjectLoadFormat extends EnumBase
{
private MessageObjectLoadFormat()
		{
		}

			static
			{
				register(new EnumBase.SimpleEnum(MessageObjectLoadFormat.class, Integer.class) 
				{
					{
						this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
					}
				});
			}
}
