/*
 * Holds an inspection result for a note document as an array of NotePage values under the "Pages"
 * property. NoteRootPackage fills it.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class NoteInspectionPackage extends CustomPackage {
    NoteInspectionPackage() {
        super(MetadataType.Note);
    }

    public final NotePage[] getPages() {
        // Converts the stored value to a NotePage array.
        return getValue2("Pages").toArray(NotePage.class);
    }

    final void setPages(NotePage[] value) {
        setValue("Pages", value);
    }
}
