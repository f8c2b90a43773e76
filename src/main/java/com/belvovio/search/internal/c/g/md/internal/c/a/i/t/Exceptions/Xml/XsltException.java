/*
 * Exception for XSLT errors whose message text is formatted once, at construction, from a format
 * string with the slots {0} message, {1} URI, {2} line and {3} position. The same line, position
 * and URI are also kept as fields. A second path takes the position from a Navigator when it is
 * also a LineInfo and takes the URI from its base URI. getMessage appends any template frames
 * added later through addTemplateFrame.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Xml;

import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.Exception;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.culture.Cultures;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.lang.Integers;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.lang.Strings;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.xml.LineInfo;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.xml.Navigator;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.annotations.PublicApi;

@PublicApi
public class XsltException extends SystemException {
    private int lineNumber;
    private int linePosition;
    private String sourceUri;
    private String templateFrames;

    static String createMessage(String message, Navigator styleSheetPosition) {
        LineInfo lineInfo = styleSheetPosition instanceof LineInfo ? (LineInfo) styleSheetPosition : null;
        int linenumber = lineInfo != null ? lineInfo.getLineNumber() : 0;
        int lineposition = lineInfo != null ? lineInfo.getLinePosition() : 0;
        String uri = styleSheetPosition != null ? styleSheetPosition.getBaseUri() : Strings.EMPTY;
        return linenumber != 0 ? createMessage("{0} at {1}({2},{3}).", message, linenumber, lineposition, uri) : createMessage("{0}.", message, linenumber, lineposition, uri);
    }

    static String createMessage(String msgFormat, String message, int linenumber, int lineposition, String uri) {
        // Line and position are formatted as text with the format culture before substitution;
        // formats that use only {0} simply ignore the other three slots.
        return Strings.format(Cultures.getFormatCulture(), msgFormat, new Object[]{message, uri, Integers.format(linenumber, Cultures.getFormatCulture()), Integers.format(lineposition, Cultures.getFormatCulture())});
    }

    public XsltException() {
        // The chain ends in the "{0}" format applied to an empty string, so the message is empty
        // and the position is 0.
        this(Strings.EMPTY, (Exception) null);
    }

    public XsltException(String message) {
        this(message, (Exception) null);
    }

    public XsltException(String message, Exception innerException) {
        // "{0}" uses only the message slot, so the zero position and null URI never appear in the
        // text, though they are still stored.
        this("{0}", message, innerException, 0, 0, (String) null);
    }

    public XsltException(String msgFormat, String message, Exception innerException, int linenumber, int lineposition, String uri) {
        super(createMessage(msgFormat, message, linenumber, lineposition, uri), innerException);
        this.lineNumber = linenumber;
        this.linePosition = lineposition;
        this.sourceUri = uri;
    }

    /**
     * Line, position and URI are worked out again here because the super call must come first and
     * cannot share locals; the checks match createMessage, so the fields agree with the text.
     */
    public XsltException(String message, Exception innerException, Navigator styleSheetPosition) {
        super(createMessage(message, styleSheetPosition), innerException);
        LineInfo lineInfo = styleSheetPosition instanceof LineInfo ? (LineInfo) styleSheetPosition : null;
        this.lineNumber = lineInfo != null ? lineInfo.getLineNumber() : 0;
        this.linePosition = lineInfo != null ? lineInfo.getLinePosition() : 0;
        this.sourceUri = styleSheetPosition != null ? styleSheetPosition.getBaseUri() : Strings.EMPTY;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }

    @Override
    public String getMessage() {
        // Frames are appended straight after the base text with no separator added here.
        return this.templateFrames != null ? Strings.concat(new String[]{super.getMessage(), this.templateFrames}) : super.getMessage();
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public void addTemplateFrame(String frame) {
        // Frames build up in call order, each one joined to the end of those already added.
        this.templateFrames = Strings.concat(this.templateFrames, frame);
    }
}
