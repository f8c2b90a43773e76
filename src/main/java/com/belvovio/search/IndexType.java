package com.belvovio.search;

/**
 * Defines the type of the index
 */
public final class IndexType extends com.belvovio.search.internal.c.a.ms.d.C {
    /**
     * Normal index.
     */
    public static final int Normal = 0x00000000;
    /**
     * Metadata index.
     */
    public static final int MetadataIndex = 0x00000001;
    /**
     * Compact index.
     */
    public static final int CompactIndex = 0x00000002;
    
    static {
        /// Enum definition
        com.belvovio.search.internal.c.a.ms.d.C.register(new com.belvovio.search.internal.c.a.ms.d.C.e(IndexType.class, Integer.class) {
            {
                
                // These are the ints stored in IndexingSettings.indexType. Only CompactIndex is
                // singled out, by isNotCompactIndex.
                addConstant("Normal", (long)Normal);
                ;
                
                addConstant("MetadataIndex", (long)MetadataIndex);
                ;
                
                addConstant("CompactIndex", (long)CompactIndex);
                ;
            }
        });
    }
    /**
     * Private constructor: the type only holds constants.
     */
    private IndexType() {
        
    }
}
