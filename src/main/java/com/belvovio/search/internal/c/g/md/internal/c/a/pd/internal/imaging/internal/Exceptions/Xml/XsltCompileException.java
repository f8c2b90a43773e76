/*
 * Exception for stylesheet compilation errors; every constructor forwards to XsltException, and
 * one of them chooses a message pattern based on whether a line number is known.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Xml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.xml.XPathNavigator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// The exception that is thrown when an error occurs while compiling the style sheet.
/// </summary>
@ExceptionMarker
public class XsltCompileException extends XsltException {
    public XsltCompileException(){
        super();
    }

    public XsltCompileException(String message){
        super(message);
    }

    public XsltCompileException(String message, Exception innerException){
        super(message, innerException);
    }

           public XsltCompileException(Exception inner, String sourceUri, int lineNumber, int linePosition){
        super(lineNumber != 0 ? "{0} at {1}({2},{3}). See InnerException for details.": "{0}.", "XSLT compile error", inner, lineNumber, linePosition, sourceUri);
    }

        public XsltCompileException(String message, Exception innerException, XPathNavigator nav){
        super(message, innerException, nav);
    }

}
