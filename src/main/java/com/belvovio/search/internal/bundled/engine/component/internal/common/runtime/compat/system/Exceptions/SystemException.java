/*
 * Base of most exceptions here. Each of its four constructors forwards to Exception and then
 * stores the same error code through setErrorCode, which subclasses may overwrite afterwards.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class SystemException extends Exception {

    public SystemException() {
        super("System error.");
        super.setErrorCode(-2146233087);
    }

    public SystemException(String message) {
        super(message);
        super.setErrorCode(-2146233087);
    }

    public SystemException(String message, Throwable cause) {
        super(message, cause);
        super.setErrorCode(-2146233087);
    }

    public SystemException(Throwable cause) {
        super(cause);
        super.setErrorCode(-2146233087);
    }

}
