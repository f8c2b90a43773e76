/*
 * Names the document types that can be added to an index, each as a plain string constant.
 */
package com.belvovio.search.legacy;

// Document types that you can add to the index.
@Deprecated
public class DocumentTypes
{
	public static final String Excel = "Excel";
	public static final String Pdf = "Pdf";
	public static final String Presentation = "Presentation";
	public static final String Word = "Word";
	/**
	 * The field is named Txt but its value is "Text", so code that compares strings must use the
	 * value, not the field name.
	 */
	public static final String Txt = "Text";
	public static final String OutlookStorage = "OutlookStorage";
	public static final String EmailMessage = "EmailMessage";
	public static final String OneNote = "OneNote";
	public static final String Epub = "Epub";
	public static final String FictionBook = "FictionBook";
	public static final String Zip = "Zip";
	public static final String Chm = "Chm";
	public static final String Xml = "Xml";
}
