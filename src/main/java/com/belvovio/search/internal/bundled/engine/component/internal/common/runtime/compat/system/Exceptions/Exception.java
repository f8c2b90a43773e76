package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.EnvironmentInfo;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.Type;
import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.reflection.TypeResolver;

/**
 * Represents errors that occur during application execution.
 */
public class Exception extends java.lang.RuntimeException {

    // Default message string.
    private final static String defaultMessage = "Exception of type System.Exception was thrown.";

    /**
     * Initializes a new instance of the <b>Exception</b> class with default
     * message.
     */
    public Exception() {
        super(defaultMessage);
    }

    /**
     * Initializes a new instance of the <b>Exception</b> class with detailed
     * message.
     *
     * @param message
     *            The message that describes the error.
     */
    public Exception(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the <b>Exception</b> class with a specified
     * error message and a reference to the inner exception that is the cause of
     * this exception.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     * @param cause
     *            The exception that is the cause of the current exception.
     */
    public Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Initializes a new instance of the <b>Exception</b> class with a reference
     * to the inner exception that is the cause of this exception.
     *
     * @param cause
     *            The exception that is the cause of the current exception.
     */
    public Exception(Throwable cause) {
        // Java takes the message from the cause's toString when only a cause is given.
        super(cause);
    }

    /**
     * Returns the exception that caused the current exception.
     *
     * @return The cause of the current exception, or null if there is none.
     */
    public Throwable getInnerException() {
        return getCause();
    }

    /**
     * Gets the runtime type of the current instance.
     *
     * @return A <see cref="Type" /> object that represents the exact runtime
     *         type of the current instance.
     */
    public Type getType() {
        // getClass is dynamic, so this resolves the actual subclass, not Exception.
        return TypeResolver.fromClass(getClass());
    }

    /**
     * Sets the HRESULT error code.
     *
     * @param hr
     *            The HRESULT error code.
     */
    protected void setErrorCode(int hr) {
        // This stores the code in _HResult. SystemException calls it in every constructor.
        setHResult(hr);
    }

    /**
     * Gets HResult.
     *
     */
    protected int getHResult() {
        // Returns 0 unless a constructor or subclass has set a code.
        return _HResult;
    }

    /**
     * Sets HResult.
     *
     * @param value
     *            The HResult value.
     */
    protected void setHResult(int value) {
        _HResult = value;
    }

    /**
     * Gets a string representation of the current
     * <b>Exception</b> class instance.
     *
     * @return A string representation of the current
     *         <b>Exception</b> class instance.
     */
    @Override
    public String toString() {

        String message = getMessage();
        String s;
        // A null or empty message leaves only the class text, e.g. "class a.B"; otherwise the
        // result is "class a.B: msg".
        if (null == message || message.length() <= 0) {
            s = getClass().toString();
        } else {
            s = getClass().toString() + ": " + message;
        }

        // The cause's own toString is nested after " ---> ", and a marker line closes it.
        if (null != this.getCause()) {
            s = s + " ---> " + this.getCause().toString() + EnvironmentInfo.newLine + "   --- End of inner exception stack trace ---";
        }

        // Each stack frame goes on its own line, after the message and any inner exception.
        if (null != this.getStackTrace() && this.getStackTrace().length > 0) {
            for (StackTraceElement location : this.getStackTrace()) {
                s = s + EnvironmentInfo.newLine + location.toString();
            }
        }

        return s;
    }

    // The HRESULT error code.
    int _HResult;
}
