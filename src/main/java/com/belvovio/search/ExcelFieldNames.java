package com.belvovio.search;

/**
 * Field names which may be extracted from excel documents.
 */
public class ExcelFieldNames {
	/**
	 * Represents: Equivalent of App Name metadata element from app.xml file inside excel document archive.
	 */
	public static final String Application = "Application";
	/**
	 * Represents: Equivalent of App Version metadata element from app.xml file inside excel document archive.
	 */
	public static final String ApplicationVersion = "ApplicationVersion";
	/**
	 * Represents: Equivalent of vt:lpstr Title metadata element from HeadingPairs var from app.xml file inside excel document archive.
	 */
	public static final String Title = "Title";
	/**
	 * Represents: Equivalent of Worksheet Title metadata element from TitlesofParts var from app.xml file inside excel document archive.
	 */
	public static final String Subject = "Subject";
	/**
	 * Represents: Equivalent of Comments metadata element from app.xml file inside excel document archive.
	 */
	public static final String Comments = "Comments";
	/**
	 * Represents: Equivalent of Keywords metadata element from app.xml file inside excel document archive.
	 */
	public static final String Keywords = "Keywords";
	/**
	 * Represents: Equivalent of Content Status metadata element from app.xml file inside excel document archive.
	 */
	public static final String ContentStatus = "ContentStatus";
	/**
	 * Represents: Equivalent of Category metadata element from app.xml file inside excel document archive.
	 */
	public static final String Category = "Category";
	/**
	 * Represents: Equivalent of Manager metadata element from app.xml file inside excel document archive.
	 */
	public static final String Manager = "Manager";
	/**
	 * Represents: Equivalent of Author or Company metadata element from Manager var from app.xml file inside excel document archive.
	 */
	public static final String Author = "Author";
	/**
	 * Represents: Equivalent of Last Author metadata element from app.xml file inside excel document archive.
	 */
	public static final String LastAuthor = "LastAuthor";
	/**
	 * Represents: Equivalent of Company metadata element from app.xml file inside excel document archive.
	 */
	public static final String Company = "Company";
	/**
	 * Represents: Equivalent of Hyperlink Base metadata element from app.xml file inside excel document archive.
	 */
	public static final String HyperlinkBase = "HyperlinkBase";
	/**
	 * Represents: Equivalent of vt:filetime CreatedTime metadata element from HeadingPairs var from app.xml file inside excel document archive.
	 */
	public static final String CreatedTime = "CreatedTime";
	/**
	 * Represents: Equivalent of vt:filetime Last Saved Time metadata element from HeadingPairs var from app.xml file inside excel document archive.
	 */
	public static final String LastSavedTime = "LastSavedTime";
	/**
	 * Represents: Equivalent of Last Printed Time metadata element from app.xml file inside excel document archive.
	 */
	public static final String LastPrintedTime = "LastPrintedTime";
}
