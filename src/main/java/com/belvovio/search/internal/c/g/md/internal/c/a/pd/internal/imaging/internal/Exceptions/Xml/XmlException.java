/*
 * Exception for XML parsing errors that can record the line, position and source URI of the
 * failure. getMessage adds that location to the stored message only when a nonzero line number was
 * recorded; otherwise it returns the plain message.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Xml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.strings.FormatUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.globalization.CultureHolder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.xml.XmlLineInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// The exception that is thrown when a parsing error occurs.
/// </summary>
@ExceptionMarker
public class XmlException extends SystemException{
	private int lineNumber;
	private int linePosition;
	private String sourceUri;

	/**
	 * Every constructor fills these: the message-taking ones store the "{0}" pattern with the
	 * message as its single argument, and the no-argument one stores the default text with one
	 * null argument.
	 */
	private String defaultFormat;
	private String[] formatArgs;

	private static final String defaultMessage = "An XML error has occurred";
	private static final String placeholderFormat = "{0}";

        
	public XmlException(){
		super();
		this.defaultFormat = defaultMessage;
		this.formatArgs = new String[1];
	}

	public XmlException(String message, Exception innerException){
		super(message, innerException);
		this.defaultFormat = placeholderFormat;
		this.formatArgs = new String[]{ message };
	}

	public XmlException(String message){
		super(message);
		this.defaultFormat = placeholderFormat;
		this.formatArgs = new String[]{ message };
	}


	public XmlException(XmlLineInfo lineInfo, String sourceUri, String message){
		this(lineInfo, null, sourceUri, message);
	}

	/**
	 * Runs the message constructor first so the format fields are set; a null lineInfo leaves line
	 * and position at 0, which makes getMessage skip the location.
	 */
	public XmlException(XmlLineInfo lineInfo, Exception innerException, String sourceUri, String message){
		this(message, innerException);
		if (lineInfo != null){
			this.lineNumber = lineInfo.getLineNumber();
			this.linePosition = lineInfo.getLinePosition();
		}
		this.sourceUri = sourceUri;
	}

	public XmlException(String message, Exception innerException, int lineNumber, int linePosition){
		this(message, innerException);
		this.lineNumber = lineNumber;
		this.linePosition = linePosition;
	}

	public int getLineNumber(){
		return this.lineNumber;
	}

	public int getLinePosition(){
		return this.linePosition;
	}

	public String getSourceUri(){
		return this.sourceUri;
	}

	public String getMessage(){
		if (lineNumber == 0)
			return super.getMessage();

		return FormatUtil.format( CultureHolder.getCulture(), 
                                        "{0} {3} Line {1}, position {2}.",
                                        new Object[]{ super.getMessage(), lineNumber, linePosition, sourceUri });
	}
}
