package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Xml;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.globalization.CultureInfo;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.text.StringHelper;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.xml.XmlLineInfo;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.xml.XmlSchemaObject;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.system.exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/** 
 Thrown when an XML schema error occurs. It may carry the line number, the
 line position, the source URI and the schema object at fault.
*/
public class XmlSchemaException extends SystemException {
	private int lineNumber;
	private int linePosition;
	private XmlSchemaObject sourceSchemaObject;

	private String sourceUri;

	/** 
	 Initializes a new instance of the <strong>XmlSchemaException</strong> class.
	*/
	public XmlSchemaException() {
		this("A schema error occurred.");
	}

	/** 
	 Initializes a new instance of the <strong>XmlSchemaException</strong> class
	 with the specified message
	 
	 @param message The message that describes the error.
	*/
	public XmlSchemaException(String message) {
		this(message, (Exception) null);
	}

	/** 
	 Initializes a new instance with line information.
	 
	 @param message A description of the error condition.
	 @param innerException An Exception that represents the root cause of the
	 specified error condition.
	 @param lineNumber The line number at which the schema is invalid.
	 @param linePosition The line position at which the schema is invalid.
	*/
	public XmlSchemaException(String message, Exception innerException,
			int lineNumber, int linePosition) {
		// No schema object and no URI, so the message gains a line clause only when lineNumber is
		// above 0.
		this(message, lineNumber, linePosition, null, null, innerException);
	}

	/** 
	 Initializes a new instance with line information, source URI and the
	 schema object at fault.
	 
	 @param message A description of the error condition.
	 @param lineNumber The line number at which the schema is invalid.
	 @param linePosition The line position at which the schema is invalid.
	 @param sourceSchemaObject The <strong>XmlSchemaObject</strong> that is at fault.
	 @param sourceUri The URI that specifies the location of the schema.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	public XmlSchemaException(String message, int lineNumber, int linePosition,
			XmlSchemaObject sourceSchemaObject, String sourceUri, Exception innerException) {
		// The message is fixed here; buildMessage is static because arguments to super cannot use
		// the instance, and later field changes never alter it.
		super(buildMessage(message, sourceUri, lineNumber, linePosition,
				sourceSchemaObject), innerException);
		this.lineNumber = lineNumber;
		this.linePosition = linePosition;
		this.sourceSchemaObject = sourceSchemaObject;
		this.sourceUri = sourceUri;
	}

	/** 
	 Initializes a new instance taking line information from the sender.
	 
	 @param message A description of the error condition.
	 @param sender The object whose line information, if it has any, is used.
	 @param sourceUri The URI that specifies the location of the schema.
	 @param sourceSchemaObject The <strong>XmlSchemaObject</strong> that is at fault.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	public XmlSchemaException(String message, Object sender, String sourceUri,
			XmlSchemaObject sourceSchemaObject, Exception innerException) {
		// The line clause in the message depends only on the sender being an XmlLineInfo.
		super(buildMessage(message, sourceUri, sender, sourceSchemaObject),
				innerException);

		// A sender that is not an XmlLineInfo, null included, leaves line and position at 0.
		XmlLineInfo lineInfo = (sender instanceof XmlLineInfo)
				? (XmlLineInfo) sender : null;
		if ((lineInfo != null) && lineInfo.hasLineInfo()) {
			this.lineNumber = lineInfo.getLineNumber();
			this.linePosition = lineInfo.getLinePosition();
		}
		this.sourceSchemaObject = sourceSchemaObject;
		this.sourceUri = sourceUri;
	}

	/** 
	 Initializes a new instance taking line information and source URI from
	 the schema object at fault.
	 
	 @param message A description of the error condition.
	 @param sourceSchemaObject The <strong>XmlSchemaObject</strong> that is at fault.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	public XmlSchemaException(String message, XmlSchemaObject sourceSchemaObject,
			Exception innerException) {
		// Line 0 is passed, so the message has no line clause, only the related-item clause from
		// the schema object.
		super(buildMessage(message, null, 0, 0, sourceSchemaObject),
				innerException);

		// sourceSchemaObject must not be null: buildMessage skips a null one, but these reads
		// dereference it.
		this.lineNumber = sourceSchemaObject.getLineNumber();
		this.linePosition = sourceSchemaObject.getLinePosition();
		this.sourceSchemaObject = sourceSchemaObject;
		this.sourceUri = sourceSchemaObject.getSourceUri();
	}

	/** 
	 Initializes a new instance with the specified message and inner exception.
	 
	 @param message A description of the error condition.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	public XmlSchemaException(String message, Exception innerException) {
		// Line and position stay 0, and the schema object and URI stay null.
		super(buildMessage(message, null, 0, 0, null), innerException);
	}

	/**
	 * @return Line number
	 */
	public int getLineNumber() {
		return this.lineNumber;
	}

	/**
	 * @return Line position
	 */
	public int getLinePosition() {
		return this.linePosition;
	}

	/**
	 * @return The <strong>XmlSchemaObject</strong> that is at fault.
	 */
	public XmlSchemaObject getSourceSchemaObject() {
		return sourceSchemaObject;
	}

	/**
	 * @return The URI that specifies the location of the XML which generates the
	 * error.
	 */
	public String getSourceUri() {
		return this.sourceUri;
	}

	private static String buildMessage(String message, String sourceUri,
			Object sender, XmlSchemaObject sourceSchemaObject) {
		// A null sender fails instanceof and so takes the line-0 branch, which omits the line
		// clause.
		XmlLineInfo lineInfo = (sender instanceof XmlLineInfo)
				? (XmlLineInfo) sender : null;
		if (lineInfo == null) {
			return buildMessage(message, sourceUri, 0, 0, sourceSchemaObject);
		}
		return buildMessage(message, sourceUri, lineInfo.getLineNumber(),
				lineInfo.getLinePosition(), sourceSchemaObject);
	}

	// Appends line details and the related schema item details, when present.
	private static String buildMessage(String message, String sourceUri,
			int lineNumber, int linePosition, XmlSchemaObject sourceSchemaObject) {
		// Every message starts with the fixed "XmlSchema error: " prefix.
		String msg = StringHelper.concat(new String[] {"XmlSchema error: ", message});
		// Only a positive line number adds the line clause; with 0 or less the position is not
		// shown either.
		if (lineNumber > 0) {
			// Message "bad", URI "s.xsd", line 3, position 5 gives "XmlSchema error: bad XML URI:
			// s.xsd . Line 3, Position 5."; a null or empty URI leaves "XML  Line".
			msg = StringHelper.concat(msg, StringHelper.format(CultureInfo.getCulture(),
					" XML {0} Line {1}, Position {2}.", new Object[] {sourceUri == null
							|| "".equals(sourceUri) ? "" : StringHelper
									.concat(new String[] {"URI: ", sourceUri, " ."}),
					lineNumber, linePosition}));
		}
		// Added independently of the line clause, so a message can carry both its own location and
		// the schema item's.
		if (sourceSchemaObject != null) {
			msg = StringHelper.concat(msg, StringHelper.format(CultureInfo.getCulture(),
					" Related schema item SourceUri: {0}, Line {1}, Position {2}.",
					new Object[] {sourceSchemaObject.getSourceUri(),
					sourceSchemaObject.getLineNumber(),
					sourceSchemaObject.getLinePosition()}));
		}

		return msg;
	}
	
	@Override
	public String getMessage()
	{
	    return super.getMessage();
	}
}
