/*
 * A private constructor blocks instances, and the static block adds seven named constants through
 * an anonymous l.c subclass. Each nonzero value is four times the one before and sets two bits
 * that no other value sets (12 is bits 2–3, 48 is bits 4–5), so any OR of them can be split back
 * apart.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class EncryptionProtocols extends l
{
    private EncryptionProtocols()
    {
    }
    
    static
    {
        l.a(new l.c(EncryptionProtocols.class, Integer.class) {{ addConstant(StringDecoder.decode(new byte[]{}), 0L);
		addConstant(StringDecoder.decode(new byte[]{}), 12L);
		addConstant(StringDecoder.decode(new byte[]{}), 48L);
		addConstant(StringDecoder.decode(new byte[]{}), 192L);
		addConstant(StringDecoder.decode(new byte[]{}), 768L);
		addConstant(StringDecoder.decode(new byte[]{}), 3072L);
		addConstant(StringDecoder.decode(new byte[]{}), 12288L);
	}});
    }
}
