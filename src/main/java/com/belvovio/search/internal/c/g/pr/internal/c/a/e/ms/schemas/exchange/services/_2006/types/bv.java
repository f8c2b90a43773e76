/*
 * Keeps one shared bv, returned by rMH, that pairs values with their element names. b(path) gives
 * an immutable entry keyed ExtendedFieldURI holding the given path; a null path makes Map.entry
 * throw NullPointerException.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

import java.util.Map;

/** Makes the named schema elements of the types namespace: a value under its element name. */
public class bv {
    private static final bv INSTANCE = new bv();

    /** The factory. */
    public static bv rMH() {
        return INSTANCE;
    }

    /** An ExtendedFieldURI element holding the path. */
    public Map.Entry<String, PathToExtendedFieldType> b(PathToExtendedFieldType path) {
        return Map.entry("ExtendedFieldURI", path);
    }
}
