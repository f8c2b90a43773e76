package com.belvovio.search.legacy;

/**
 * Contains the names of file information fields supported in search index
 * in case of FB2 files
 */
@Deprecated
public class FictionBookFieldNames
{
    /**
     * Book title
     */
    public static final String Title = "Title";

    /**
     * Subject
     */
    public static final String Subject = "Subject";

    /**
     * Keywords
     */
    public static final String Keywords = "Keywords";

    /**
     * Book authors
     */
    public static final String Author = "Author";

    /**
     * Book description
     */
    public static final String Description = "Description";

    /**
     * Language
     */
    public static final String Language = "Language";

    /**
     * Publisher
     */
    public static final String Publisher = "Publisher";

    /**
     * Published date
     */
    public static final String PublishedDate = "PublishedDate";

}
