/*
 * Declares six constants, valued -1 through 4, for contact photo image formats by adding them with
 * addConstant to an anonymous l.d made for this class with Integer, which the static initializer
 * hands to l.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** This enumeration defines possible image formats for contact photo*/
public final class MapiContactPhotoImageFormat extends l
{
    static {
        l.a(new l.d(MapiContactPhotoImageFormat.class, Integer.class) {
            {
                addConstant( ByteStringDecoder.decode(new byte[] {}),  -1L);
                addConstant( ByteStringDecoder.decode(new byte[] {}),  0L);
                addConstant( ByteStringDecoder.decode(new byte[] {}),  1L);
                addConstant( ByteStringDecoder.decode(new byte[] {}),  2L);
                addConstant( ByteStringDecoder.decode(new byte[] {}),  3L);
                addConstant( ByteStringDecoder.decode(new byte[] {}),  4L);
            }

        });
    }


    /**
     * Private, so no other class can create instances.
     */
    private MapiContactPhotoImageFormat() {
    }
}
