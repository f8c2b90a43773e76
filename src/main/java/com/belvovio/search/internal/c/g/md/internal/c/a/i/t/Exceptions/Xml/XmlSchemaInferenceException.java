/*
 * Schema-inference variant of XmlSchemaException. Each constructor forwards unchanged to the
 * matching base constructor, so the message text and position fields are built by the base class;
 * "line" and "column" become its line number and line position.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Xml;

import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.Exception;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.annotations.PublicApi;

@PublicApi
public class XmlSchemaInferenceException extends XmlSchemaException {

    public XmlSchemaInferenceException() {
        super();
    }

    public XmlSchemaInferenceException(String s) {
        super(s);
    }

    public XmlSchemaInferenceException(String message, Exception innerException) {
        super(message, innerException);
    }

    public XmlSchemaInferenceException(String message, Exception innerException, int line, int column) {
        super(message, innerException, line, column);
    }
}
