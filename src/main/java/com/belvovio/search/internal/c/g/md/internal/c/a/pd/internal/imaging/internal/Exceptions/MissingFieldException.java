/*
 * Signals a missing field; when built from a class and a field name, getMessage formats "Field
 * '{0}' not found." with CultureHolder's culture instead of returning the stored message.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.system.FormatUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.globalization.CultureHolder;

/**
 * The exception that is thrown when there is an attempt to dynamically access a
 * field that does not exist.
 */
@SuppressWarnings("serial")
public class MissingFieldException extends MissingMemberException {
    public MissingFieldException() {
        super("Attempted to access a non-existing field.");
    }

    public MissingFieldException(String message) {
        super(message);
    }

    public MissingFieldException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * This constructor implicitly calls the no-argument MissingMemberException constructor, so the
     * stored message is the generic missing-member text, which getMessage skips whenever className
     * is set.
     */
    public MissingFieldException(String className, String fieldName) {
        this.className = className;
        this.memberName = fieldName;
    }

    public String getMessage() {
        if (this.className == null)
            return super.getMessage();

        // With className Foo and fieldName bar, the single argument is "Foo.bar"; a null fieldName
        // passes an empty argument array to the pattern.
        Object[] args = (this.className != null && this.memberName != null)
                ? new Object[]{this.className + "." + this.memberName}
                : new Object[0];
        return FormatUtil.format(CultureHolder.getCulture(), "Field '{0}' not found.", args);
    }
}
