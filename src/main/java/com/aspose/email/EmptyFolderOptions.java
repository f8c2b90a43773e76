/*
 * A private constructor blocks instances, and when the class initializes, the static block gives
 * l.a an anonymous l.c subclass that adds three named constants valued 0, 1 and 2.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** 
 Specifies how to empty folder.
 
*/
public final class EmptyFolderOptions extends l
{
    private EmptyFolderOptions()
    {
    }
    
    static
    {
        l.a(new l.c(EmptyFolderOptions.class, Integer.class) {{ addConstant(StringDecoder.decode(new byte[]{}), 0L);
		addConstant(StringDecoder.decode(new byte[]{}), 1L);
		addConstant(StringDecoder.decode(new byte[]{}), 2L);
	}});
    }
}
