/*
 * Integer status codes 0 to 4 are exposed as constants, and the same names and values are
 * registered in the static block through register, so a new status belongs in both places;
 * IndexRepository.isInProgress tests the literal 1.
 */
package com.belvovio.search.legacy;

@Deprecated
public final class IndexStatus extends com.belvovio.search.internal.c.a.ms.d.C {
    public static final int NotStarted = 0;

    public static final int InProgress = 1;

    public static final int Ready = 2;

    public static final int Failed = 3;

    public static final int LicenseRestrictionFinished = 4;

    private IndexStatus() {
    }

    static {
        register(new com.belvovio.search.internal.c.a.ms.d.C.e(IndexStatus.class, Integer.class) {
            {
                addConstant("NotStarted", 0L);
                addConstant("InProgress", 1L);
                addConstant("Ready", 2L);
                addConstant("Failed", 3L);
                addConstant("LicenseRestrictionFinished", 4L);
            }
        });
    }
}
