package com.belvovio.search.legacy;

/**
 * Contains the names of file information fields supported in search index
 * in case of EPUB files
 */
@Deprecated
public class EpubFieldNames
{
    /**
     * Title
     */
    public static final String Title = "Title";

    /**
     * Subject
     */
    public static final String Subject = "Subject";

    /**
     * Author
     */
    public static final String Author = "Author";

    /**
     * Description
     */
    public static final String Description = "Description";

    /**
     * Language
     */
    public static final String Language = "Language";

    /**
     * Copyrights
     */
    public static final String Copyrights = "Copyrights";

    /**
     * Publisher
     */
    public static final String Publisher = "Publisher";

    /**
     * Published date
     */
    public static final String PublishedDate = "PublishedDate";

}
