/*
 * Registers a simple enum with one constant, value 0. That is the only format MessageObject.save
 * accepts, and any other value raises NotSupportedException.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase;

/**
 * Specifies the MessageObject save file format.
 */
public final class MessageObjectSaveFormat extends EnumBase
{
private MessageObjectSaveFormat()
		{
		}

			static
			{
				register(new EnumBase.SimpleEnum(MessageObjectSaveFormat.class, Integer.class) 
				{
					{
						this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
					}
				});
			}
}
