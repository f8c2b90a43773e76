/*
 * Holds folder ids as untyped objects in a final list that starts empty. getFolderIds returns that
 * list itself, so callers fill it in place.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

import java.util.ArrayList;
import java.util.List;

/** A non-empty list of folder ids (NonEmptyArrayOfBaseFolderIdsType). */
public class NonEmptyArrayOfBaseFolderIdsType {
    private final List<Object> folderIds = new ArrayList<>();

    /** The folder ids (live list). */
    public List<Object> getFolderIds() {
        return folderIds;
    }
}
