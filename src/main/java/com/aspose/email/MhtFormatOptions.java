/*
 * Registers MhtFormatOptions as a flags enum of fifteen constants: 0, then each single bit from 1
 * up to 0x2000. Because every nonzero constant is a distinct bit, options are combined with
 * bitwise OR. For example, 1 | 4 gives 5, which sets two options.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase;

/**
 * MHT - Save options
 * The bit field specifies the options used to save MHTML (HTML document embedded along images and script resources
 * in a MIME stream).
 */
public final class MhtFormatOptions extends EnumBase
{
private MhtFormatOptions()
		{
		}

			static
			{
				// FlagsEnum is used instead of SimpleEnum, so OR-ed combinations count as valid
				// values and not only the listed constants.
				register(new EnumBase.FlagsEnum(MhtFormatOptions.class, Integer.class) 
				{
					{
						// 0 stands for no bit set.
						this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 2L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 4L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 8L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x10L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x20L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x40L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x80L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x100L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x200L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x400L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x800L);
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x1000L);
						// 0x2000 is the highest bit. All the flags OR-ed together give 0x3FFF
						// (16383).
						this.addConstant(StringDecoder.decode(new byte[]{}), 0x2000L);
					}
				});
			}
}
