/*
 * Provides a RuntimeException base that carries an inner exception and an integer HResult, with a
 * toString that renders the class, message, cause and stack trace. setErrorCode and setHResult
 * write the same field, which getHResult reads.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.system.ClassType;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.system.Environment;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.reflection.TypeUtil;

/**
 * Runtime exception carrying an inner exception and an HRESULT.
 */
@SuppressWarnings("serial")
public class Exception extends RuntimeException {
    public Exception() {
        super(DEFAULT_MESSAGE);
    }

    public Exception(String message) {
        super(message);
    }

    public Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public Exception(Throwable cause) {
        super(cause);
    }

    public Throwable getInnerException() {
        return this.getCause();
    }

    /**
     * Converts the runtime class of the actual subclass through TypeUtil, not the class of this
     * base type.
     */
    public ClassType getType() {
        return TypeUtil.fromClass(this.getClass());
    }

    protected void setErrorCode(int hr) {
        this.setHResult(hr);
    }

    protected int getHResult() {
        return _HResult;
    }

    protected void setHResult(int _HResult) {
        this._HResult = _HResult;
    }

    /**
     * Builds the text by string concatenation: the Class's toString, plus the message when it is
     * non-empty, then the cause's toString and an end-of-inner-exception marker, then one line per
     * stack frame, each joined by Environment.NEWLINE.
     */
    public String toString() {
        String msg = this.getMessage();
        String stackTrace;
        if (msg != null && msg.length() > 0) {
            stackTrace = this.getClass().toString() + ": " + msg;
        } else {
            stackTrace = this.getClass().toString();
        }
        if (this.getCause() != null) {
            stackTrace += " ---> " + this.getCause().toString()
                    + Environment.NEWLINE + "   --- End of inner exception stack trace ---";
        }
        if (this.getStackTrace() != null && this.getStackTrace().length > 0) {
            for (StackTraceElement ste : this.getStackTrace()) {
                stackTrace += Environment.NEWLINE + ste.toString();
            }
        }
        return stackTrace;
    }

    /**
     * Package-private so types in this package can read it directly; it is 0 until set.
     */
    int _HResult;
    private static final String DEFAULT_MESSAGE = "Exception of type System.Exception was thrown.";
}
