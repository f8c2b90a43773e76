/*
 * Exception for XML schema errors whose full message text is built once, inside the super call, by
 * buildMessage, and which keeps the line, position, source URI and related schema object as
 * separate fields. The text always starts with "XmlSchema error: ". It gains an XML position
 * clause when the line is positive, and a related-schema-item clause when a schema object is
 * given. The shorter constructors chain down to forms that pass zeros and nulls, so those clauses
 * are left out. getMessage returns the stored text unchanged.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Xml;

import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.Exception;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.culture.Cultures;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.lang.Strings;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.xml.LineInfo;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.system.xml.SchemaObject;
import com.belvovio.search.internal.vendor.bundle.engine.internal.core.runtime.platform.annotations.PublicApi;

@PublicApi
public class XmlSchemaException extends SystemException {
    private int lineNumber;
    private int linePosition;
    private SchemaObject sourceSchemaObject;
    private String sourceUri;

    public XmlSchemaException() {
        // Chains through the one-argument form to (message, null), so the text is "XmlSchema
        // error: A schema error occurred." and all position fields stay 0 or null.
        this("A schema error occurred.");
    }

    public XmlSchemaException(String message) {
        this(message, (Exception) null);
    }

    public XmlSchemaException(String message, Exception innerException, int lineNumber, int linePosition) {
        // Routes to the full constructor with no schema object or URI, so only the XML position
        // clause can appear in the text.
        this(message, lineNumber, linePosition, (SchemaObject) null, (String) null, innerException);
    }

    public XmlSchemaException(String message, int lineNumber, int linePosition, SchemaObject sourceSchemaObject, String sourceUri, Exception innerException) {
        super(buildMessage(message, sourceUri, lineNumber, linePosition, sourceSchemaObject), innerException);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
        this.sourceSchemaObject = sourceSchemaObject;
        this.sourceUri = sourceUri;
    }

    /**
     * The sender counts only if it is a LineInfo; any other object, or null, yields no position in
     * either the text or the fields.
     */
    public XmlSchemaException(String message, Object sender, String sourceUri, SchemaObject sourceSchemaObject, Exception innerException) {
        super(buildMessage(message, sourceUri, sender, sourceSchemaObject), innerException);
        LineInfo positionInfo = sender instanceof LineInfo ? (LineInfo) sender : null;
        // The stored fields copy the position only when hasLineInfo is true; the overload of
        // buildMessage used above reads the line numbers without checking that flag.
        if (positionInfo != null && positionInfo.hasLineInfo()) {
            this.lineNumber = positionInfo.getLineNumber();
            this.linePosition = positionInfo.getLinePosition();
        }

        this.sourceSchemaObject = sourceSchemaObject;
        this.sourceUri = sourceUri;
    }

    /**
     * The schema object must not be null, because its position and URI are read below. The text
     * gets zeros for the XML position, so only the related-schema-item clause is added, while the
     * fields still take the schema object's own line, position and URI.
     */
    public XmlSchemaException(String message, SchemaObject sourceSchemaObject, Exception innerException) {
        super(buildMessage(message, null, 0, 0, sourceSchemaObject), innerException);
        this.lineNumber = sourceSchemaObject.getLineNumber();
        this.linePosition = sourceSchemaObject.getLinePosition();
        this.sourceSchemaObject = sourceSchemaObject;
        this.sourceUri = sourceSchemaObject.getSourceUri();
    }

    public XmlSchemaException(String message, Exception innerException) {
        // Leaves every field at its default: line and position 0, URI and schema object null.
        super(buildMessage(message, null, 0, 0, null), innerException);
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public SchemaObject getSourceSchemaObject() {
        return sourceSchemaObject;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    /**
     * Turns a sender that is not a LineInfo into position 0, 0, which suppresses the XML clause in
     * the overload below.
     */
    private static String buildMessage(String message, String sourceUri, Object sender, SchemaObject sourceSchemaObject) {
        LineInfo positionInfo = sender instanceof LineInfo ? (LineInfo) sender : null;
        return positionInfo == null ? buildMessage(message, sourceUri, 0, 0, sourceSchemaObject) : buildMessage(message, sourceUri, positionInfo.getLineNumber(), positionInfo.getLinePosition(), sourceSchemaObject);
    }

    // Appends the XML position and the related schema item's position when they are known.
    private static String buildMessage(String message, String sourceUri, int lineNumber, int linePosition, SchemaObject sourceSchemaObject) {
        String msg = Strings.concat(new String[]{"XmlSchema error: ", message});
        // Lines of 0 or below add no XML clause.
        if (lineNumber > 0) {
            msg = Strings.concat(msg, Strings.format(Cultures.getFormatCulture(), " XML {0} Line {1}, Position {2}.", new Object[]{sourceUri != null && !"".equals(sourceUri) ? Strings.concat(new String[]{"URI: ", sourceUri, " ."}) : "", lineNumber, linePosition}));
        }

        // This clause is added whenever a schema object exists, even if its own line is 0.
        if (sourceSchemaObject != null) {
            msg = Strings.concat(msg, Strings.format(Cultures.getFormatCulture(), " Related schema item SourceUri: {0}, Line {1}, Position {2}.", new Object[]{sourceSchemaObject.getSourceUri(), sourceSchemaObject.getLineNumber(), sourceSchemaObject.getLinePosition()}));
        }

        return msg;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
