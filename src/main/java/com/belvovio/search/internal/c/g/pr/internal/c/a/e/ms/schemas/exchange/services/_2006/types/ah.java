package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** A well-known folder by its name (DistinguishedFolderIdType). */
public class ah {
    private ag id;

    /** Sets the folder name. */
    public void a(ag value) {
        id = value;
    }

    public ag getId() {
        return id;
    }
}
