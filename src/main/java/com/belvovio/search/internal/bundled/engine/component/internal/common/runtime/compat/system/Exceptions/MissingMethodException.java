/*
 * Reports a missing method in the same way as MissingFieldException. The class-and-method
 * constructor fills the inherited name fields, and getMessage turns them into method-specific
 * text.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.globalization.CultureInfo;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.StringHelper;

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
     * The implicit parent constructor stores the generic missing-member text, which is returned
     * only when className is null.
     */
    public MissingMethodException(String className, String methodName) {
        this.className = className;
        memberName = methodName;
    }

    /**
     * For className "Parser" and method "run" this yields "Method 'Parser.run' not found."
     */
    @Override
    public String getMessage() {
        if (null == className) {
            return super.getMessage();
        } else {
            return StringHelper.format(CultureInfo.getCurrentCulture(), "Method '{0}' not found.", //$NON-NLS-1$
                    (null != className && null != memberName) ? new Object[] { className + "." + memberName } //$NON-NLS-1$
                            : new Object[] {});
        }
    }
}
