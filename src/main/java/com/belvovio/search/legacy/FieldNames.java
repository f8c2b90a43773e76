package com.belvovio.search.legacy;

/**
 * Contains the names of predefined fields supported in search index
 * added for every document being indexed
 */
@Deprecated
public class FieldNames
{
    /**
     * The file plain text content
     */
    public static final String Content = "Content";

    /**
     * The full file name consisting of the file path and name.
     * Example: "C:\Directory\File.txt"
     */
    public static final String FileName = "FileName";

    /**
     * The type of a document
     */
    public static final String DocumentType = "DocumentType";

    /**
     * Document creation date
     */
    public static final String CreationDate = "CreationDate";

    /**
     * Document modification date
     */
    public static final String ModificationDate = "ModificationDate";

}
