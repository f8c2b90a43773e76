/*
 * Defines the DOM exception type that scripts see, pairing a numeric legacy code and an error name
 * with the message held by DomBaseException. The named constants give the numbers that scripts
 * compare against code. The two constructors marked as DOM constructors take at most a name and a
 * message and always use code 0, while the other two let engine code set the code directly. Code
 * and name are set once in the constructors through private setters and read through annotated
 * getters.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.DomBaseException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * Represents a DOM exception.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "DOMException")
public class DOMException extends DomBaseException {
    /**
     * Codes 1 to 25 run without gaps, then the set jumps to 51 and 52, so a code cannot be assumed
     * to fall in one dense range.
     */
    @DOMNameAttribute(name = "INDEX_SIZE_ERR")
    public static final int INDEX_SIZE_ERR = 1;
    @DOMNameAttribute(name = "DOMSTRING_SIZE_ERR")
    public static final int DOMSTRING_SIZE_ERR = 2;
    @DOMNameAttribute(name = "HIERARCHY_REQUEST_ERR")
    public static final int HIERARCHY_REQUEST_ERR = 3;
    @DOMNameAttribute(name = "WRONG_DOCUMENT_ERR")
    public static final int WRONG_DOCUMENT_ERR = 4;
    @DOMNameAttribute(name = "INVALID_CHARACTER_ERR")
    public static final int INVALID_CHARACTER_ERR = 5;
    @DOMNameAttribute(name = "NO_DATA_ALLOWED_ERR")
    public static final int NO_DATA_ALLOWED_ERR = 6;
    @DOMNameAttribute(name = "NO_MODIFICATION_ALLOWED_ERR")
    public static final int NO_MODIFICATION_ALLOWED_ERR = 7;
    @DOMNameAttribute(name = "NOT_FOUND_ERR")
    public static final int NOT_FOUND_ERR = 8;
    @DOMNameAttribute(name = "NOT_SUPPORTED_ERR")
    public static final int NOT_SUPPORTED_ERR = 9;
    @DOMNameAttribute(name = "INUSE_ATTRIBUTE_ERR")
    public static final int INUSE_ATTRIBUTE_ERR = 10;
    @DOMNameAttribute(name = "INVALID_STATE_ERR")
    public static final int INVALID_STATE_ERR = 11;
    @DOMNameAttribute(name = "SYNTAX_ERR")
    public static final int SYNTAX_ERR = 12;
    @DOMNameAttribute(name = "INVALID_MODIFICATION_ERR")
    public static final int INVALID_MODIFICATION_ERR = 13;
    @DOMNameAttribute(name = "NAMESPACE_ERR")
    public static final int NAMESPACE_ERR = 14;
    @DOMNameAttribute(name = "INVALID_ACCESS_ERR")
    public static final int INVALID_ACCESS_ERR = 15;
    @DOMNameAttribute(name = "VALIDATION_ERR")
    public static final int VALIDATION_ERR = 16;
    @DOMNameAttribute(name = "TYPE_MISMATCH_ERR")
    public static final int TYPE_MISMATCH_ERR = 17;
    @DOMNameAttribute(name = "SECURITY_ERR")
    public static final int SECURITY_ERR = 18;
    @DOMNameAttribute(name = "NETWORK_ERR")
    public static final int NETWORK_ERR = 19;
    @DOMNameAttribute(name = "ABORT_ERR")
    public static final int ABORT_ERR = 20;
    @DOMNameAttribute(name = "URL_MISMATCH_ERR")
    public static final int URL_MISMATCH_ERR = 21;
    @DOMNameAttribute(name = "QUOTA_EXCEEDED_ERR")
    public static final int QUOTA_EXCEEDED_ERR = 22;
    @DOMNameAttribute(name = "TIMEOUT_ERR")
    public static final int TIMEOUT_ERR = 23;
    @DOMNameAttribute(name = "INVALID_NODE_TYPE_ERR")
    public static final int INVALID_NODE_TYPE_ERR = 24;
    @DOMNameAttribute(name = "DATA_CLONE_ERR")
    public static final int DATA_CLONE_ERR = 25;
    @DOMNameAttribute(name = "INVALID_EXPRESSION_ERR")
    public static final int INVALID_EXPRESSION_ERR = 51;
    @DOMNameAttribute(name = "TYPE_ERR")
    public static final int TYPE_ERR = 52;

    /**
     * With only a message, the name falls back to UnknownError and the code to 0, which matches
     * none of the named constants.
     */
    @DOMConstructorAttribute
    public DOMException(String message) {
        this(0, "UnknownError", message);
    }

    /**
     * Code stays 0 here, so callers that want a legacy code such as NOT_FOUND_ERR must use the
     * three-argument constructor.
     */
    @DOMConstructorAttribute
    public DOMException(String name, String message) {
        this(0, name, message);
    }

    public DOMException(int code, String name, String message) {
        super(message);
        setCode(code);
        setName(name);
    }

    /**
     * Passes the inner exception up as the cause, so the original failure stays in the chain while
     * code and name are set as usual.
     */
    public DOMException(int code, String name, String message, RuntimeException innerException) {
        super(message, innerException);
        setCode(code);
        setName(name);
    }

    /**
     * Returns the int field widened to long; code 0 means no legacy code was given.
     */
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.DOMMemberAttribute(name = "Code")
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "code")
    public long getCode() {
        return auto_Code;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.DOMMemberAttribute(name = "Code")
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "code")
    private void setCode(int value) {
        auto_Code = value;
    }

    /**
     * Held as an int although the getter returns long, so every stored code fits the int constants
     * above.
     */
    private int auto_Code;

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.DOMMemberAttribute(name = "Name")
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "name")
    public String getName() {
        return auto_Name;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.DOMMemberAttribute(name = "Name")
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "name")
    private void setName(String value) {
        auto_Name = value;
    }

    private String auto_Name;

    /**
     * Overridden only to carry the member and DOM name annotations on the message; the text itself
     * comes unchanged from the superclass.
     */
    @Override
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.DOMMemberAttribute(name = "Message")
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "message")
    public String getMessage() {
        return super.getMessage();
    }
}
