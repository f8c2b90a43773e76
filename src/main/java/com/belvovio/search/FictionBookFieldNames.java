package com.belvovio.search;

/**
 * Field names which may be extracted from fb2 documents.
 */
public class FictionBookFieldNames {
    /**
     * Represents: Equivalent of book-title metadata element from fb2 file.
     */
    public static final String Title = "Title";
    /**
     * Represents: Equivalent of genre metadata element from fb2 file.
     */
    public static final String Subject = "Subject";
    /**
     * Represents: Equivalent of comment metadata element from fb2 file.
     */
    public static final String Keywords = "Keywords";
    /**
     * Represents: Equivalent of first-name + last-name metadata element from fb2 file.
     */
    public static final String Author = "Author";
    /**
     * Represents: Equivalent of annotation metadata element from fb2 file.
     */
    public static final String Description = "Description";
    /**
     * Represents: Equivalent of lang metadata element from fb2 file.
     */
    public static final String Language = "Language";
    /**
     * Represents: Equivalent of publisher metadata element from fb2 file.
     */
    public static final String Publisher = "Publisher";
    /**
     * Represents: Equivalent of year metadata element from fb2 file.
     */
    public static final String PublishedDate = "PublishedDate";
}
