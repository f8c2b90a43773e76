package com.belvovio.search;

/**
 * Field names which may be extracted from ePub documents.
 */
public class EpubFieldNames {
    /**
     * Represents: Equivalent of Title metadata element from OPF file.
     */
    public static final String Title = "Title";
    /**
     * Represents: Equivalent of Subject metadata element from OPF file.
     */
    public static final String Subject = "Subject";
    /**
     * Represents: Equivalent of Author metadata element from OPF file.
     */
    public static final String Author = "Author";
    /**
     * Represents: Equivalent of Description metadata element from OPF file.
     */
    public static final String Description = "Description";
    /**
     * Represents: Equivalent of Language metadata element from OPF file.
     */
    public static final String Language = "Language";
    /**
     * Represents: Equivalent of Copyrights metadata element from OPF file.
     */
    public static final String Copyrights = "Copyrights";
    /**
     * Represents: Equivalent of Publisher metadata element from OPF file.
     */
    public static final String Publisher = "Publisher";
    /**
     * Represents: Equivalent of Publication Date metadata element from OPF file.
     */
    public static final String PublishedDate = "PublishedDate";
}
