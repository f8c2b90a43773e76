/*
 * Holds property paths as untyped objects in a final list that starts empty. getPath returns that
 * list itself, so callers add paths to it directly.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

import java.util.ArrayList;
import java.util.List;

/** A non-empty list of property paths (NonEmptyArrayOfPathsToElementType). */
public class NonEmptyArrayOfPathsToElementType {
    private final List<Object> paths = new ArrayList<>();

    /** The paths (live list). */
    public List<Object> getPath() {
        return paths;
    }
}
