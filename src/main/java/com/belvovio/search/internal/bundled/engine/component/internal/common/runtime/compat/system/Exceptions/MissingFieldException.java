/*
 * Reports a missing field. The class-and-field constructor stores both names in the inherited
 * className and memberName fields, and getMessage then builds field-specific text from them. The
 * other constructors keep a plain message.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.globalization.CultureInfo;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.StringHelper;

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
     * Implicitly runs the parent's no-argument constructor, whose generic missing-member text is
     * what getMessage returns when className is null.
     */
    public MissingFieldException(String className, String fieldName) {
        this.className = className;
        memberName = fieldName;
    }

    /**
     * For className "Order" and field "total" the result is "Field 'Order.total' not found."; with
     * a null memberName the format receives no argument.
     */
    @Override
    public String getMessage() {
        if (null == className) {
            return super.getMessage();
        } else {
            return StringHelper.format(CultureInfo.getCurrentCulture(), "Field '{0}' not found.", //$NON-NLS-1$
                    (null != className && null != memberName) ? new Object[] { className + "." + memberName } //$NON-NLS-1$
                            : new Object[] {});
        }
    }

}
