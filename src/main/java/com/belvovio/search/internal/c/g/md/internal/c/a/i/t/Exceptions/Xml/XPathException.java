/*
 * Exception for XPath failures that passes its message and optional inner exception to
 * SystemException unchanged. The no-argument form uses an empty message, and getMessage adds
 * nothing to the base text.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Xml;

import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.Exception;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.annotations.PublicApi;

@PublicApi
public class XPathException extends SystemException {

    public XPathException() {
        super("");
    }

    public XPathException(String s, Exception inner) {
        super(s, inner);
    }

    public XPathException(String s) {
        // The inner exception is given as null explicitly, so this form uses the same two-argument
        // base constructor as the one above.
        super(s, null);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
