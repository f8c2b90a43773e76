/*
 * Holds a FindFolder request as two plain fields: the parent folder ids to search and the shape of
 * the folders returned. Each field is set and read through its own accessor with no checks, so
 * null is stored as given. The id list object is kept by reference, so later changes to it show in
 * this request.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.messages;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.FolderResponseShapeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.NonEmptyArrayOfBaseFolderIdsType;

/** A FindFolder request: the parent folders to search and the shape of the folders returned. */
public class FindFolderType {
    private NonEmptyArrayOfBaseFolderIdsType parentFolderIds;
    private FolderResponseShapeType folderShape;

    /** Sets the parent folders. */
    public void setParentFolderIds(NonEmptyArrayOfBaseFolderIdsType value) {
        parentFolderIds = value;
    }

    /** Sets the shape. */
    public void setFolderShape(FolderResponseShapeType value) {
        folderShape = value;
    }

    /** The shape. */
    public FolderResponseShapeType getFolderShape() {
        return folderShape;
    }

    /**
     * Returns the object passed to setParentFolderIds, so ids added to its list afterwards belong
     * to this request.
     */
    public NonEmptyArrayOfBaseFolderIdsType getParentFolderIds() {
        return parentFolderIds;
    }
}
