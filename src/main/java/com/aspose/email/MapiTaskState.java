/*
 * Defines a constant set: the static initializer passes to a an anonymous d for this class with
 * Integer values, adding five decoded names bound to 1, 2, 3, 4 and finally 0.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Contains values representing the state of a MAPI Task.
 */

public final class MapiTaskState extends l
{
    static {
        a(new d(MapiTaskState.class, Integer.class) { {
            addConstant(StringDecoder.decode(new byte[]{}), 1L);

            addConstant(StringDecoder.decode(new byte[]{}), 2L);

            addConstant(StringDecoder.decode(new byte[]{}), 3L);

            addConstant(StringDecoder.decode(new byte[]{}), 4L);

            addConstant(StringDecoder.decode(new byte[]{}), 0L);

        }});
    }
}
