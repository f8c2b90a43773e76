/*
 * Base for the missing field and method exceptions. It holds the class and member names that
 * subclasses assign directly. Whenever className is present, getMessage formats those names with
 * the current culture; otherwise it falls back to the stored message.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.globalization.CultureInfo;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.StringHelper;

public class MissingMemberException extends MemberAccessException {
    protected String className;

    protected String memberName;

    @SuppressWarnings("unused")
    protected byte[] signature;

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
     * Implicitly calls MemberAccessException's no-argument constructor, so "Cannot access member."
     * is the stored message used when className is null.
     */
    public MissingMemberException(String className, String memberName) {
        this.className = className;
        this.memberName = memberName;
    }

    @Override
    public String getMessage() {
        if (null == className) {
            return super.getMessage();
        } else {
            // Both names must be non-null to be joined as className.memberName; otherwise the
            // format receives an empty argument array.
            return StringHelper.format(CultureInfo.getCurrentCulture(), "Member '{0}' not found.", //$NON-NLS-1$
                    (null != className && null != memberName) ? new Object[] { className + "." + memberName } //$NON-NLS-1$
                            : new Object[] {});
        }
    }

}
