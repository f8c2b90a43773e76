/*
 * Exception for schema errors whose message is assembled before it reaches SystemException.
 * buildMessageWithPosition adds a prefix to the text, then appends an XML location when the line
 * is positive and a summary of the related schema object when one is given. Constructors take line
 * and position directly, read them from a sender that implements XmlLineInfo, or copy them from
 * the schema object, and they store the values for the getters. The message-only constructors
 * chain down to the (message, innerException) form, which leaves all location fields at 0 or null.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Xml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.strings.FormatUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.globalization.CultureHolder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.xml.XmlSchemaObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.xml.XmlLineInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// The exception that is thrown when
/// the Schemas Object Model (SOM) encounters a schema validation warning or error.
/// </summary>
@ExceptionMarker
public class XmlSchemaException extends SystemException{
	private int lineNumber;
	private int linePosition;
	private XmlSchemaObject sourceSchemaObject;
	private String sourceUri;

	public XmlSchemaException(){
		// Chains through the message constructor, so the stored text is the default with the
		// prefix added.
		this("A schema error occurred.");
	}

	public XmlSchemaException(String message){
		this(message, null);
	}

	public XmlSchemaException(String message, Exception innerException, int lineNumber, int linePosition){
		this(message, lineNumber, linePosition, null, null, innerException);
	}

        public XmlSchemaException(String message, int lineNumber, int linePosition, XmlSchemaObject sourceSchemaObject, String sourceUri, Exception innerException){
		super(buildMessageWithPosition(message, sourceUri, lineNumber, linePosition, sourceSchemaObject), innerException);
		this.lineNumber = lineNumber;
		this.linePosition = linePosition;
		this.sourceSchemaObject = sourceSchemaObject;
		this.sourceUri = sourceUri;
	}

	public XmlSchemaException(String message, Object sender, String sourceUri, XmlSchemaObject sourceSchemaObject, Exception innerException){
		super(buildMessage(message, sourceUri, sender, sourceSchemaObject), innerException);
                // A sender that is not an XmlLineInfo, or one whose hasLineInfo() is false, leaves
                // line and position at 0.
                XmlLineInfo li = sender instanceof XmlLineInfo ? (XmlLineInfo) sender: null;
		if (li != null && li.hasLineInfo()){
			this.lineNumber = li.getLineNumber();
			this.linePosition = li.getLinePosition();
		}
		this.sourceSchemaObject = sourceSchemaObject;
		this.sourceUri = sourceUri;
	}

	/**
	 * sourceSchemaObject must be non-null here, since its getters are called directly; the message
	 * gets no XML location because 0 is passed, only the schema item summary.
	 */
	public XmlSchemaException(String message, XmlSchemaObject sourceSchemaObject, Exception innerException){
		super(buildMessageWithPosition(message, null, 0, 0, sourceSchemaObject), innerException);
		this.lineNumber = sourceSchemaObject.getLineNumber();
		this.linePosition = sourceSchemaObject.getLinePosition();
		this.sourceSchemaObject = sourceSchemaObject;
		this.sourceUri = sourceSchemaObject.getSourceUri();
	}

        public XmlSchemaException(String message, Exception innerException){
		super(buildMessageWithPosition(message, null, 0, 0, null), innerException);
	}


	public int getLineNumber(){
		return this.lineNumber;
	}

	public int getLinePosition(){
		return this.linePosition;
	}

	public XmlSchemaObject getSourceSchemaObject(){
		return this.sourceSchemaObject;
	}

	public String getSourceUri(){
		return this.sourceUri;
	}

	private static String buildMessage(String message, String sourceUri, Object sender, XmlSchemaObject sourceSchemaObject){
                // Only the sender's type is checked here, not hasLineInfo(), so the message uses
                // whatever line numbers the sender reports; a line of 0 or less still omits the
                // location.
                XmlLineInfo li = sender instanceof XmlLineInfo ? (XmlLineInfo) sender: null;

		if (li == null)
			return buildMessageWithPosition(message, sourceUri, 0, 0, sourceSchemaObject);

		return buildMessageWithPosition(message, sourceUri, li.getLineNumber(), li.getLinePosition(), sourceSchemaObject);
	}

	private static String buildMessageWithPosition(String message, String sourceUri, int lineNumber, int linePosition, XmlSchemaObject sourceSchemaObject){
		String messageBuilder = FormatUtil.concat(new String[]{ "XmlSchema error: ", message });

		// Add information about the XML location, if available.
		if (lineNumber > 0){
			String xml = null;
			if (sourceUri != null && !"".equals(sourceUri))
				xml = FormatUtil.concat(new String[]{ "URI: ", sourceUri, " ." });
			else
				xml = "";
			messageBuilder = FormatUtil.concat(messageBuilder, FormatUtil.format( CultureHolder.getCulture(), 
                                                                                        " XML {0} Line {1}, Position {2}.",
                                                                                        new Object[]{ xml, lineNumber, linePosition }));
		}
		
		// The schema item summary is appended independently of the line check, so it can appear
		// even when the XML location was omitted.
		if (sourceSchemaObject != null)
			messageBuilder = FormatUtil.concat(messageBuilder, FormatUtil.format( CultureHolder.getCulture(), 
                                                                                        " Related schema item SourceUri: {0}, Line {1}, Position {2}.",
                                                                                        new Object[]{ sourceSchemaObject.getSourceUri(), sourceSchemaObject.getLineNumber(), sourceSchemaObject.getLinePosition() }));

		return messageBuilder;
	}

	public String getMessage(){
            return super.getMessage();
	}
}
