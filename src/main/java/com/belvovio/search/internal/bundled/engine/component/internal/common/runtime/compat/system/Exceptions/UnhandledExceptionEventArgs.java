/*
 * Carries an unhandled exception, typed as Object so any value fits, plus whether it is
 * terminating. Both are set once in the constructor and exposed only through getters.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class UnhandledExceptionEventArgs {

    public UnhandledExceptionEventArgs(Object exception, boolean terminating) {
        this.exception = exception;
        this.terminating = terminating;
    }

    public Object getException() {
        return exception;
    }

    public boolean isTerminating() {
        return terminating;
    }

    private Object exception;

    private boolean terminating;

}
