package com.belvovio.search.legacy;

/** 
 Word document field names.
 Can be used as document fields.
*/
@Deprecated
public class WordFieldNames
{
	/** 
	 Corresponds to property {@link Document#getApplication()}
	*/
	public static final String Application = "Application";
	/** 
	 Corresponds to property {@link Document#getApplicationVersion()}
	*/
	public static final String ApplicationVersion = "ApplicationVersion";
	/** 
	 Corresponds to property {@link Document#getTemplate()}
	*/
	public static final String Template = "Template";
	/** 
	 Corresponds to property {@link Document#getTitle()}
	*/
	public static final String Title = "Title";
	/** 
	 Corresponds to property {@link Document#getSubject()}
	*/
	public static final String Subject = "Subject";
	/** 
	 Corresponds to property {@link Document#getComments()}
	*/
	public static final String Comments = "Comments";
	/** 
	 Corresponds to property {@link Document#getKeywords()}
	*/
	public static final String Keywords = "Keywords";
	/** 
	 Corresponds to property {@link Document#getContentStatus()}
	*/
	public static final String ContentStatus = "ContentStatus";
	/** 
	 Corresponds to property {@link Document#getCategory()}
	*/
	public static final String Category = "Category";
	/**
	 * Like the other constants, the value is the constant's own name. Keep both spelled alike if
	 * either changes.
	 */
	public static final String Manager = "Manager";
	/** 
	 Corresponds to property {@link Document#getAuthor()}
	*/
	public static final String Author = "Author";
	/** 
	 Corresponds to property {@link Document#getLastAuthor()}
	*/
	public static final String LastAuthor = "LastAuthor";
	/** 
	 Corresponds to property {@link Document#getCompany()}
	*/
	public static final String Company = "Company";
	/** 
	 Corresponds to property {@link Document#getHyperlinkBase()}
	*/
	public static final String HyperlinkBase = "HyperlinkBase";
	/** 
	 Corresponds to property {@link Document#getCreatedTime()}
	*/
	public static final String CreatedTime = "CreatedTime";
	/** 
	 Corresponds to property {@link Document#getLastSavedTime()}
	*/
	public static final String LastSavedTime = "LastSavedTime";
	/** 
	 Corresponds to property {@link Document#getLastPrintedTime()}
	*/
	public static final String LastPrintedTime = "LastPrintedTime";
	/** 
	 Corresponds to property {@link Document#getRevisionNumber()}
	*/
	public static final String RevisionNumber = "RevisionNumber";
	/** 
	 Corresponds to property {@link Document#getTotalEditingTime()}
	*/
	public static final String TotalEditingTime = "TotalEditingTime";
}
