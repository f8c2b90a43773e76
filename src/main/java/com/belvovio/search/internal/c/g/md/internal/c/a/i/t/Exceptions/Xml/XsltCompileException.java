/*
 * Compile-time variant of XsltException whose constructors forward to the base ones. The form that
 * takes a position chooses its message format by whether the line number is known.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Xml;

import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.Exception;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.xml.Navigator;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.annotations.PublicApi;

@PublicApi
public class XsltCompileException extends XsltException {
    /**
     * The implicit super() reaches XsltException(), which produces an empty message and zero
     * position.
     */
    public XsltCompileException() {
    }

    public XsltCompileException(String message) {
        super(message);
    }

    public XsltCompileException(String message, Exception innerException) {
        super(message, innerException);
    }

    public XsltCompileException(Exception inner, String sourceUri, int linenumber, int lineposition) {
        super(linenumber != 0 ? "{0} at {1}({2},{3}). See InnerException for details." : "{0}.", "XSLT compile error", inner, linenumber, lineposition, sourceUri);
    }

    public XsltCompileException(String message, Exception innerException, Navigator styleSheetPosition) {
        super(message, innerException, styleSheetPosition);
    }
}
