/*
 * Signals access to a missing class member and is the base for the field and method variants,
 * holding className and memberName for them. When className is set, getMessage formats a
 * member-not-found pattern with CultureHolder's culture; otherwise it returns the stored message.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.system.FormatUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.globalization.CultureHolder;

/**
 * The exception that is thrown when there is an attempt to dynamically access a
 * class member that does not exist.
 */
@SuppressWarnings("serial")
public class MissingMemberException extends MemberAccessException {
    public MissingMemberException() {
        super("Attempted to access a missing member.");
    }

    public MissingMemberException(String message) {
        super(message);
    }

    public MissingMemberException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * The stored message comes from MemberAccessException's no-argument constructor and is
     * returned only while className is null.
     */
    public MissingMemberException(String className, String memberName) {
        this.className = className;
        this.memberName = memberName;
    }

    public String getMessage() {
        if (this.className == null)
            return super.getMessage();

        // For example, className Foo and memberName bar give the single argument "Foo.bar"; if
        // either is null, the array is empty.
        Object[] args = (this.className != null && this.memberName != null)
                ? new Object[]{this.className + "." + this.memberName}
                : new Object[0];
        return FormatUtil.format(CultureHolder.getCulture(), "Member '{0}' not found.", args);
    }

    protected String className;
    protected String memberName;
    protected byte[] signature;
}
