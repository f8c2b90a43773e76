/*
 * Defines a non-instantiable constant set: the static initializer passes to a an anonymous d for
 * this class with Integer values, adding three decoded names bound to -1, 0 and 1.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Contains values representing the priority of a MAPI Task.
 */

public final class MapiTaskPriority extends l
{
    private MapiTaskPriority() { }

    static {
        a(new d(MapiTaskPriority.class, Integer.class) { {
            addConstant(StringDecoder.decode(new byte[]{}), -1L);

            addConstant(StringDecoder.decode(new byte[]{}), 0L);

            addConstant(StringDecoder.decode(new byte[]{}), 1L);

        }});
    }
}
