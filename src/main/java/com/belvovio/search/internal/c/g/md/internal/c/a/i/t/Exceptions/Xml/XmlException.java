/*
 * Exception for XML errors that can carry a source line, column and URI along with the message and
 * optional inner exception. Constructors that take a position first delegate to the (message,
 * inner) constructor and then fill in the position fields. getMessage adds the position to the
 * base text only when the line number is not zero, so a line of 0 stands for "position unknown".
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Xml;

import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.Exception;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.culture.Cultures;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.lang.Strings;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.xml.LineInfo;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.annotations.PublicApi;

@PublicApi
public class XmlException extends SystemException {
    private int lineNumber;
    private int linePosition;
    private String sourceUri;
    /**
     * Format text and arguments kept next to the base message; the no-argument constructor stores
     * the default wording with a one-slot argument array instead of the "{0}" pair.
     */
    private String messageFormat;
    private String[] messageArgs;

    private static final String DEFAULT_MESSAGE = "An XML error has occurred";
    private static final String DEFAULT_FORMAT = "{0}";

    public XmlException() {
        this.messageFormat = DEFAULT_MESSAGE;
        this.messageArgs = new String[1];
    }

    public XmlException(String message, Exception innerException) {
        super(message, innerException);
        this.messageFormat = DEFAULT_FORMAT;
        this.messageArgs = new String[]{message};
    }

    public XmlException(String message) {
        super(message);
        this.messageFormat = DEFAULT_FORMAT;
        this.messageArgs = new String[]{message};
    }

    public XmlException(LineInfo positionInfo, String sourceUri, String message) {
        this(positionInfo, (Exception) null, sourceUri, message);
    }

    public XmlException(LineInfo positionInfo, Exception innerException, String sourceUri, String message) {
        this(message, innerException);
        // With a null positionInfo, line and position stay 0, so getMessage returns the plain base
        // message even when a URI is given.
        if (positionInfo != null) {
            this.lineNumber = positionInfo.getLineNumber();
            this.linePosition = positionInfo.getLinePosition();
        }
        this.sourceUri = sourceUri;
    }

    public XmlException(String message, Exception innerException, int lineNumber, int linePosition) {
        this(message, innerException);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    @Override
    public String getMessage() {
        // Only exactly 0 counts as unknown; a negative line number still gets the position suffix.
        if (lineNumber == 0) {
            return super.getMessage();
        } else {
            return Strings.format(Cultures.getFormatCulture(), "{0} {3} Line {1}, position {2}.", new Object[]{super.getMessage(), lineNumber, linePosition, sourceUri});
        }
    }
}
