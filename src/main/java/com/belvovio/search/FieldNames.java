package com.belvovio.search;

/**
 * Technical field names.
 */
public class FieldNames {
    /**
     * Represents: the name of a field that contains document content.
     *
     */
    public static final String Content = "Content";
    /**
     * Represents: the name of a field that contains full name of document that is used to get the path of modified, added or deleted document for incremental indexing.
     *
     */
    public static final String FileName = "FileName";
    /**
     * Represents: name of the field that contains the document type (1st bit - plain text; 2nd bit - special text representation; 3rd bit - rich text; 4th bit - rich text with graphics; 5th bit - editable document; 6th - this document can be opened in Windows; 7th - no support for hierarchical search; 8th bit - can not be updated with update method).
     *
     */
    public static final String DocumentType = "DocumentType";
    /**
     * Represents: the name of a fields that contains document creation date.
     *
     */
    public static final String CreationDate = "CreationDate";
    /**
     * Represents: the name of a fields that contains last document changing date.
     *
     */
    public static final String ModificationDate = "ModificationDate";
}
