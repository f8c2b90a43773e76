/*
 * Two shared public w constants, each built once at class load from a decoded string.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

public class MapiGuidConstants {
    public static final w commonGuid = new w(ByteStringDecoder.decode(new byte[]{}));
    public static final w addressingGuid = new w(ByteStringDecoder.decode(new byte[]{}));
}
