package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.messages;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.U;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.aJ;

/** A FindFolder request: the parent folders to search and the shape of the folders returned. */
public class bp {
    private aJ parentFolderIds;
    private U folderShape;

    /** Sets the parent folders. */
    public void a(aJ value) {
        parentFolderIds = value;
    }

    /** Sets the shape. */
    public void a(U value) {
        folderShape = value;
    }

    /** The shape. */
    public U rLh() {
        return folderShape;
    }

    public aJ getParentFolderIds() {
        return parentFolderIds;
    }
}
