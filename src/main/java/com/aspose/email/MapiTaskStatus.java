/*
 * Defines a constant set: the static initializer passes to a an anonymous d for this class with
 * Integer values, adding five decoded names bound to 0 through 4 in ascending order.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Contains values representing the status of a MAPI Task.
 */

public final class MapiTaskStatus extends l
{
    static {
        a(new d(MapiTaskStatus.class, Integer.class) { {
            addConstant(StringDecoder.decode(new byte[]{}), 0L);

            addConstant(StringDecoder.decode(new byte[]{}), 1L);

            addConstant(StringDecoder.decode(new byte[]{}), 2L);

            addConstant(StringDecoder.decode(new byte[]{}), 3L);

            addConstant(StringDecoder.decode(new byte[]{}), 4L);

        }});
    }
}
