package com.belvovio.search.internal.c.a.i.internal.postscript;

import com.belvovio.search.internal.thirdparty.rendering.engine.internal.operands.ObjectArray;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.operands.PsDictionary;
import com.belvovio.search.internal.thirdparty.rendering.engine.system.collections.Generic.Dictionary2;

/**
 * Container for the procedure table and the alias table.
 */
public class OperatorTables
{
    /**
     * Both tables start empty and are handed out directly, so callers fill and share these
     * instances.
     */
    private final Dictionary2<ObjectArray, ArraySegment<Object>> procedureTable;
    private final Dictionary2<PsDictionary, PsDictionary> aliasTable;
    /**
     * Initializes a new instance with empty tables.
     */
    public OperatorTables()
    {
        procedureTable = new Dictionary2<ObjectArray, ArraySegment<Object>>();
        aliasTable = new Dictionary2<PsDictionary, PsDictionary>();
    }

    /**
     * Gets the internal procedure table.
     */
    public final Dictionary2<ObjectArray, ArraySegment<Object>> getProcedures()
    {
        return procedureTable;
    }

    /**
     * Gets the alias table, mapping dictionaries to dictionaries.
     */
    public final Dictionary2<PsDictionary, PsDictionary> getAliases()
    {
        return aliasTable;
    }
}
