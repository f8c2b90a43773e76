/*
 * A private constructor blocks instances, and the static block gives l.a an anonymous l.d subclass
 * adding three named constants valued 0, 1 and 2.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class EndType extends l
{
    private EndType()
    {
    }
    
    static
    {
        l.a(new l.d(EndType.class, Integer.class) {{ addConstant(StringDecoder.decode(new byte[]{}), 0L);
		addConstant(StringDecoder.decode(new byte[]{}), 1L);
		addConstant(StringDecoder.decode(new byte[]{}), 2L);
	}});
    }
}
