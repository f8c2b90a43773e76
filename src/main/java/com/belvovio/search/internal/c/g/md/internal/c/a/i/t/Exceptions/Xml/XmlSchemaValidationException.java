/*
 * Schema-validation variant of XmlSchemaException that leaves all message text and position
 * handling to the base constructors and adds one field, a source object. None of the constructors
 * sets that field, so getSourceObject returns null until subclass or same-package code calls
 * setSourceObject.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Xml;

import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.Exception;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.xml.SchemaObject;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.annotations.PublicApi;

@PublicApi
public class XmlSchemaValidationException extends XmlSchemaException {
    private Object sourceObject;

    public XmlSchemaValidationException() {
        super();
    }

    public XmlSchemaValidationException(String s) {
        super(s);
    }

    public XmlSchemaValidationException(String s, Exception innerException, int lineNumber, int linePosition) {
        // Calls the six-argument base constructor directly with a null schema object and URI,
        // which gives the same result as the base four-argument form.
        super(s, lineNumber, linePosition, null, null, innerException);
    }

    /**
     * Package-private, so only code in this package can attach a schema object and URI through
     * this form.
     */
    XmlSchemaValidationException(String s, int lineNumber, int linePosition, SchemaObject sourceSchemaObject, String sourceUri, Exception innerException) {
        super(s, lineNumber, linePosition, sourceSchemaObject, sourceUri, innerException);
    }

    public XmlSchemaValidationException(String s, Object sender, String sourceUri, SchemaObject sourceSchemaObject, Exception innerException) {
        super(s, sender, sourceUri, sourceSchemaObject, innerException);
    }

    /**
     * Package-private; like its base counterpart it reads the schema object's position and URI, so
     * that argument must not be null.
     */
    XmlSchemaValidationException(String message, SchemaObject sourceSchemaObject, Exception innerException) {
        super(message, sourceSchemaObject, innerException);
    }

    public XmlSchemaValidationException(String message, Exception innerException) {
        super(message, innerException);
    }

    protected void setSourceObject(Object sender) {
        this.sourceObject = sender;
    }

    public Object getSourceObject() {
        return sourceObject;
    }
}
