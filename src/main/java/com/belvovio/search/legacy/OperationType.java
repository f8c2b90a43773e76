/*
 * Holds operation type codes as plain int constants and registers the same names and values with
 * the base class in a static initializer. The class cannot be instantiated.
 */
package com.belvovio.search.legacy;

/**
 * Operation type
 */
@Deprecated
public final class OperationType extends com.belvovio.search.internal.c.a.ms.d.C
{
    /**
     * Adding documents to index finished
     */
    public static final int AddingDocumentsToIndexFinished = 0;
    /**
     * Updating index finished
     */
    public static final int UpdatingFinished = 1;
    /**
     * Merging index finished
     */
    public static final int MergingFinished = 2;

    static
    {
        // The names and long values inside the anonymous e must stay in step with the int fields
        // above, because neither list is derived from the other.
        register(
                new e(OperationType.class, Integer.class)
                {
                    {
                        addConstant("AddingDocumentsToIndexFinished", 0L);
                        addConstant("UpdatingFinished", 1L);
                        addConstant("MergingFinished", 2L);
                    }
                });
    }

    /**
     * The private constructor means only the static members are ever used.
     */
    private OperationType()
    {
    }
}
