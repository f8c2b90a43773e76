package com.belvovio.search;

/**
 * Contains definitions of extension document types
 */
public class DocumentTypes {
	/// MS Excel document
    public static final String Excel = "Excel";
    /// Pdf document
    public static final String Pdf = "Pdf";
    /// MS PowerPoint document
    public static final String Presentation = "Presentation";
    /// MS Word document
    public static final String Word = "Word";
    /// Text document
    public static final String Txt = "Text";
    /// MS Outlook storage document
    public static final String OutlookStorage = "OutlookStorage";
    /// MS Outlook e-mail message
    public static final String EmailMessage = "EmailMessage";
    /// Microsoft OneNote document
    public static final String OneNote = "OneNote";
    /// ePub book document
    public static final String Epub = "Epub";
    /// FictionBook document
    public static final String FictionBook = "FictionBook";
    /// ZIP document
    public static final String Zip = "Zip";
    /// Compiled HTML Help (CHM) document
    public static final String Chm = "Chm";
    /// XML document
    public static final String Xml = "Xml";
}
