package com.belvovio.search.legacy;

/**
 * Contains the names of file information fields supported in search index
 * in case of MS Excel files
 */
@Deprecated
public class ExcelFieldNames
{
    /**
     * The Application
     */
    public static final String Application = "Application";

    /**
     * Application version
     */
    public static final String ApplicationVersion = "ApplicationVersion";

    /**
     * Document title
     */
    public static final String Title = "Title";

    /**
     * Subject
     */
    public static final String Subject = "Subject";

    /**
     * Comments
     */
    public static final String Comments = "Comments";

    /**
     * Keywords
     */
    public static final String Keywords = "Keywords";

    /**
     * Content status
     */
    public static final String ContentStatus = "ContentStatus";

    /**
     * Category
     */
    public static final String Category = "Category";

    /**
     * Manager
     */
    public static final String Manager = "Manager";

    /**
     * Author
     */
    public static final String Author = "Author";

    /**
     * Last author
     */
    public static final String LastAuthor = "LastAuthor";

    /**
     * Company
     */
    public static final String Company = "Company";

    /**
     * Hyperlink base
     */
    public static final String HyperlinkBase = "HyperlinkBase";

    /**
     * Created time
     */
    public static final String CreatedTime = "CreatedTime";

    /**
     * LastSavedTime
     */
    public static final String LastSavedTime = "LastSavedTime";

    /**
     * Last printed time
     */
    public static final String LastPrintedTime = "LastPrintedTime";

}
