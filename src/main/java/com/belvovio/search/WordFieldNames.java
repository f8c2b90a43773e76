package com.belvovio.search;

/**
 * Contains the predefined names of MS Word's field names.
 */
public class WordFieldNames {
	
	/**
	 * "Application".
	 */
	public static final String Application = "Application";
	
	/**
	 * "ApplicationVersion".
	 */
	public static final String ApplicationVersion = "ApplicationVersion";
	
	/**
	 * "Template".
	 */
	public static final String Template = "Template";
	
	/**
	 * "Title".
	 */
	public static final String Title = "Title";
	
	/**
	 * "Subject".
	 */
	public static final String Subject = "Subject";
	
	/**
	 * "Comments".
	 */
	public static final String Comments = "Comments";
	
	/**
	 * "Keywords".
	 */
	public static final String Keywords = "Keywords";
	
	/**
	 * "ContentStatus".
	 */
	public static final String ContentStatus = "ContentStatus";
	
	/**
	 * "Category".
	 */
	public static final String Category = "Category";
	
	/**
	 * "Manager".
	 */
	public static final String Manager = "Manager";
	
	/**
	 * "Author".
	 */
	public static final String Author = "Author";
	
	/**
	 * "LastAuthor".
	 */
	public static final String LastAuthor = "LastAuthor";
	
	/**
	 * "Company".
	 */
	public static final String Company = "Company";
	
	/**
	 * "HyperlinkBase".
	 */
	public static final String HyperlinkBase = "HyperlinkBase";
	
	/**
	 * "CreatedTime".
	 */
	public static final String CreatedTime = "CreatedTime";
	
	/**
	 * "LastSavedTime".
	 */
	public static final String LastSavedTime = "LastSavedTime";
	
	/**
	 * "LastPrintedTime".
	 */
	public static final String LastPrintedTime = "LastPrintedTime";
	
	/**
	 * "RevisionNumber".
	 */
	public static final String RevisionNumber = "RevisionNumber";
	
	/**
	 * "TotalEditingTime".
	 */
	public static final String TotalEditingTime = "TotalEditingTime";
}
