/*
 * Wraps one DistinguishedFolderIdNameType as a folder reference; the name is set and read through
 * plain accessors and stays null until set.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** A well-known folder by its name (DistinguishedFolderIdType). */
public class DistinguishedFolderIdType {
    private DistinguishedFolderIdNameType id;

    /** Sets the folder name. */
    public void setId(DistinguishedFolderIdNameType value) {
        id = value;
    }

    public DistinguishedFolderIdNameType getId() {
        return id;
    }
}
