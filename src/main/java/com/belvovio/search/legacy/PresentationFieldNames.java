/*
 * Collects the string keys for presentation document properties as compile-time constants.
 */
package com.belvovio.search.legacy;

/**
 * Field names of document properties in presentation documents.
 */
@Deprecated
public class PresentationFieldNames
{
    /**
     * Every constant's value is spelled exactly like its own identifier. Code may therefore rely
     * on the constant and the literal being interchangeable, and renaming one side alone would
     * break that.
     */
    public static final String Application = "Application";
    public static final String ApplicationVersion = "ApplicationVersion";
    public static final String Title = "Title";
    public static final String Subject = "Subject";
    public static final String Comments = "Comments";
    public static final String Keywords = "Keywords";
    public static final String ContentStatus = "ContentStatus";
    public static final String Category = "Category";
    public static final String Manager = "Manager";
    public static final String Author = "Author";
    public static final String LastAuthor = "LastAuthor";
    public static final String Company = "Company";
    public static final String HyperlinkBase = "HyperlinkBase";
    /**
     * The time-related keys follow the same naming rule as the rest.
     */
    public static final String CreatedTime = "CreatedTime";
    public static final String LastSavedTime = "LastSavedTime";
    public static final String LastPrintedTime = "LastPrintedTime";
    public static final String RevisionNumber = "RevisionNumber";
    public static final String TotalEditingTime = "TotalEditingTime";
}
