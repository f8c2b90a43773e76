package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Xml;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.globalization.CultureInfo;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.text.IntegerHelper;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.text.StringHelper;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.xml.XPathNavigator;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.xml.XmlLineInfo;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.system.exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/** 
 Thrown when an XSLT error occurs. It may carry the line number, the line
 position and the source URI of the error, and template frames appended to
 the message.
*/
public class XsltException extends SystemException {

	/** 
	 Initializes a new instance of the <strong>XsltException</strong> class.
	*/
	public XsltException() {
		// Goes through the same "{0}" formatting path as the message-only forms.
		this(StringHelper.EMPTY, (Exception) null);
	}

	/** 
	 Initializes a new instance of the <strong>XsltException</strong> class
	 with the specified message.
	 
	 @param message The error message that explains the reason for the
	 exception.
	*/
	public XsltException(String message) {
		this(message, (Exception) null);
	}

	/** 
	 Initializes a new instance of the <strong>XsltException</strong> class
	 with the specified message.
	 
	 @param message A description of the error condition.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	public XsltException(String message, Exception innerException) {
		// Format "{0}" shows only the message; line 0, position 0 and the null URI are stored but
		// not displayed.
		this("{0}", message, innerException, 0, 0, (String) null);
	}

	/** 
	 Initializes a new instance of the <strong>XsltException</strong> class
	 with the specified message.
	 
	 @param msgFormat The error message format string that explains the reason for
	 the exception. A specified message format should contain "{0}".
	 @param message The error message that explains the reason for the exception.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	 @param lineNumber The line number where the error occurs.
	 @param linePosition The line position where the error occurs.
	 @param sourceUri The URI where the stylesheet resides.
	*/
	public XsltException(String msgFormat, String message, Exception innerException, int lineNumber, int linePosition, String sourceUri) {
		// Placeholders in msgFormat: {0} message, {1} source URI, {2} line, {3} position.
		super(createMessage(msgFormat, message, lineNumber, linePosition, sourceUri), innerException);
		this.lineNumber = lineNumber;
		this.linePosition = linePosition;
		this.sourceUri = sourceUri;
	}

	public XsltException(String message, Exception innerException, XPathNavigator nav) {
		super(createMessage(message, nav), innerException);
		// Computed again here because createMessage is static and cannot set fields; a navigator
		// without line info leaves both at 0.
		XmlLineInfo li = (nav instanceof XmlLineInfo) ? (XmlLineInfo) nav : null;
		this.lineNumber = li != null ? li.getLineNumber() : 0;
		this.linePosition = li != null ? li.getLinePosition() : 0;
		// A null navigator gets StringHelper.EMPTY as URI rather than null.
		this.sourceUri = nav != null ? nav.getSourceUri() : StringHelper.EMPTY;
	}

	private int lineNumber;

	/** 
	 Line position where the error occurred.
	*/
	private int linePosition;

	/** 
	 Retrieves the line number where the Exception occurred.
	 
	 @return The line number where the Exception occurred.
	*/
	public int getLineNumber() {
		return lineNumber;
	}

	/** 
	 Retrieves the line position where the Exception occurred.
	 
	 @return The line position where the Exception occurred.
	*/
	public int getLinePosition() {
		return linePosition;
	}

	/** 
	 URI where the stylesheet resides.
	*/
	private String sourceUri;

	/** 
	 Creates a message.
	*/
	static String createMessage(String message, XPathNavigator nav) {
		int lineNumber = 0;
		int linePosition = 0;
		XmlLineInfo li = (nav instanceof XmlLineInfo) ? (XmlLineInfo) nav : null;
		if (li != null) {
			lineNumber = li.getLineNumber();
			linePosition = li.getLinePosition();
		}
		String uri = (nav != null) ? nav.getSourceUri() : StringHelper.EMPTY;
		// Only a nonzero line adds the location: "Bad select", URI "t.xsl", line 12, position 8
		// gives "Bad select at t.xsl(12,8).".
		if (lineNumber != 0) {
			return createMessage("{0} at {1}({2},{3}).", message, lineNumber,
					linePosition, uri);
		}
		// Without a line, the URI is not shown and only a period is appended.
		return createMessage("{0}.", message, lineNumber, linePosition, uri);
	}

	/** 
	 Creates a message with the specified message format.
	*/
	static String createMessage(String msgFormat, String message, int lineNumber, int linePosition, String sourceUri) {
		// The array order must match the placeholder numbers used by every format passed in; line
		// and position are formatted with the current culture first.
		return StringHelper.format(CultureInfo.getCulture(), msgFormat, new Object[] {message, sourceUri,
				IntegerHelper.format(lineNumber, CultureInfo.getCulture()),
				IntegerHelper.format(linePosition, CultureInfo.getCulture())});
	}

	/** 
	 Template frames appended to the message.
	*/
	private String templateTrace;

	/** 
	 Retrieves the error message.
	 
	 @return The error message.
	*/
	@Override
	public String getMessage() {
		// Frames are appended when the message is read, so frames added after construction still
		// appear.
		return templateTrace != null ? StringHelper.concat(new String[] {super.getMessage(),
				templateTrace}) : super.getMessage();
	}

	/** 
	 Retrieves the URI of the stylesheet.
	 
	 @return The URI of the stylesheet.
	*/
	public String getSourceUri() {
		return sourceUri;
	}

	/** 
	 Pushes a template frame.
	 
	 @param frame The template frame being added.
	*/
	public void addTemplateFrame(String frame) {
		// Each call appends its frame after earlier ones with no separator, so a frame must carry
		// its own spacing.
		templateTrace = StringHelper.concat(templateTrace, frame);
	}

}
