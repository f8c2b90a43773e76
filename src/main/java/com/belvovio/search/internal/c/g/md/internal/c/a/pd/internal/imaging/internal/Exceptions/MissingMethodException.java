/*
 * Signals a missing method using the className and memberName fields inherited from
 * MissingMemberException, and formats "Method '{0}' not found." with CultureHolder's culture when
 * className is set.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.system.FormatUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.globalization.CultureHolder;

/**
 * The exception that is thrown when there is an attempt to dynamically access a
 * method that does not exist.
 */
@SuppressWarnings("serial")
public class MissingMethodException extends MissingMemberException {
    public MissingMethodException() {
        super("Attempted to access a missing method.");
    }

    public MissingMethodException(String message) {
        super(message);
    }

    public MissingMethodException(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * The implicit super() call sets the generic missing-member message, so getMessage returns
     * that stored text only when className is passed as null.
     */
    public MissingMethodException(String className, String methodName) {
        this.className = className;
        this.memberName = methodName;
    }

    public String getMessage() {
        if (this.className == null)
            return super.getMessage();

        // className Foo with methodName run yields "Foo.run"; a null methodName leaves the
        // argument array empty.
        Object[] args = (this.className != null && this.memberName != null)
                ? new Object[]{this.className + "." + this.memberName}
                : new Object[0];
        return FormatUtil.format(CultureHolder.getCulture(), "Method '{0}' not found.", args);
    }
}
