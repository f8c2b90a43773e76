package com.belvovio.search;

/**
 * Enumeration of indexing status values.
 */
public final class IndexStatus extends com.belvovio.search.internal.c.a.ms.d.C {
    /**
     * Indexing task was not started
     */
    public static final int NotStarted = 0x00000000;
    /**
     * Indexing task is performing
     */
    public static final int InProgress = 0x00000001;
    /**
     * Index is ready
     */
    public static final int Ready = 0x00000002;
    /**
     * Index operation failed
     */
    public static final int Failed = 0x00000003;
    /**
     * Indexing finished because of a license restriction
     */
    public static final int LicenseRestrictionFinished = 0x00000004;
    
    static {
        /// Enum definition
        com.belvovio.search.internal.c.a.ms.d.C.register(new com.belvovio.search.internal.c.a.ms.d.C.e(IndexStatus.class, Integer.class) {
            {
                
                // Each constant is registered under its field name with its value widened to long.
                // A constant added above also needs its own addConstant line here.
                addConstant("NotStarted", (long)NotStarted);
                ;
                
                addConstant("InProgress", (long)InProgress);
                ;
                
                addConstant("Ready", (long)Ready);
                ;
                
                addConstant("Failed", (long)Failed);
                ;
                
                addConstant("LicenseRestrictionFinished", (long)LicenseRestrictionFinished);
                ;
            }
        });
    }
    /**
     * Private constructor: this type only holds the int constants and is never instantiated.
     */
    private IndexStatus() {
        
    }
}
