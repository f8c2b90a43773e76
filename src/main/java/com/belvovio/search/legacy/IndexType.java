/*
 * Integer index-type codes 0 to 2 are exposed as constants and mirrored name for name in the
 * register call of the static block; the private constructor blocks instantiation from outside.
 */
package com.belvovio.search.legacy;

@Deprecated
public final class IndexType extends com.belvovio.search.internal.c.a.ms.d.C {
    public static final int Normal = 0;

    public static final int MetadataIndex = 1;

    public static final int CompactIndex = 2;

    private IndexType() {
    }

    static {
        register(new com.belvovio.search.internal.c.a.ms.d.C.e(IndexType.class, Integer.class) {
            {
                addConstant("Normal", 0L);
                addConstant("MetadataIndex", 1L);
                addConstant("CompactIndex", 2L);
            }
        });
    }
}
