/*
 * Defines the progress event types as three named constants, 0, 1 and 2, registered once when the
 * class loads; the private constructor blocks instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Defines type of ProgressEvent
 * 
**/
public final class ProgressEventType extends l
{
    static { l.a(new l.d(ProgressEventType.class, Integer.class)
    {
        { 
            addConstant(StringDecoder.decode(new byte[]{}), 0L);
            addConstant(StringDecoder.decode(new byte[]{}), 1L);
            addConstant(StringDecoder.decode(new byte[]{}), 2L);
        }
    }); }

    private ProgressEventType() {}

}
