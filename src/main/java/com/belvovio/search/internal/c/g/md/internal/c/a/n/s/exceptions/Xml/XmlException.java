package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Xml;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.globalization.CultureInfo;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.text.StringHelper;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.xml.XmlLineInfo;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.system.exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/** 
 Thrown when an XML error occurs. It may carry the line number, the line
 position and the source URI of the error.
*/
public class XmlException extends SystemException {
	private int lineNumber;
	private int linePosition;
	private String sourceUri;

	/** 
	 Initializes a new instance of the <strong>XmlException</strong> class.
	*/
	public XmlException() {
		messageFormat = DEFAULT_MESSAGE;
		messageArgs = new String[1];
	}

	private String[] messageArgs;
	private String messageFormat;

	private static final String DEFAULT_MESSAGE = "An XML error has occurred";
	private static final String PLACEHOLDER_FORMAT = "{0}";

	/** 
	 Initializes a new instance of the <strong>XmlException</strong> class
	 with the specified message
	 
	 @param message The message that describes the error.
	 @param innerException The exception that is the cause of this exception.
	*/
	public XmlException(String message, Exception innerException) {
		super(message, innerException);

		messageFormat = PLACEHOLDER_FORMAT;
		messageArgs = new String[] {message};
	}

	// Creates the Exception but doesn't add the lineinfo.
	public XmlException(String message) {
		super(message);

		messageFormat = PLACEHOLDER_FORMAT;
		messageArgs = new String[] {message};
	}

	public XmlException(XmlLineInfo lineInfo, String sourceUri, String message) {
		this(lineInfo, null, sourceUri, message);
	}

	// Creates the Exception and copies the line info.
	public XmlException(XmlLineInfo lineInfo, Exception innerException,
			String sourceUri, String message) {
		// Message and cause are set first; the line fields are filled only after the delegated
		// constructor returns.
		this(message, innerException);
		// A null lineInfo leaves line and position at 0, which getMessage treats as having no line
		// information.
		if (lineInfo != null) {
			this.lineNumber = lineInfo.getLineNumber();
			this.linePosition = lineInfo.getLinePosition();
		}
		// The URI is stored even without line info, but getMessage shows it only when the line
		// number is nonzero.
		this.sourceUri = sourceUri;
	}

	/**
	 * Values are stored as given; a line number of 0 hides both line and position from the
	 * message.
	 */
	public XmlException(String message, Exception innerException, int lineNumber, int linePosition) {
		this(message, innerException);
		this.lineNumber = lineNumber;
		this.linePosition = linePosition;
	}
	
	/**
	 * @return Line number
	 */
	public int getLineNumber() {
		return lineNumber;
	}
	
	/**
	 * @return Line position
	 */
	public int getLinePosition() {
		return this.linePosition;
	}

	/**
	 * @return Source URI 
	 */
	public String getSourceUri() {
		return sourceUri;
	}

	/** 
	 Gets the error message and the line number information.
	*/
	@Override
	public String getMessage() {
		// Line 0 means no line information, so neither the position nor the source URI is
		// appended.
		if (lineNumber == 0) {
			return super.getMessage();
		}

		// Placeholder {3} is the URI and comes before the line text: "bad tag", line 4, position
		// 7, URI "a.xml" gives "bad tag a.xml Line 4, position 7.".
		return StringHelper.format(CultureInfo.getCulture(), "{0} {3} Line {1}, position {2}.",
				new Object[] {super.getMessage(), lineNumber, linePosition, sourceUri});
	}

}
