/*
 * Signals an expired wait. Each constructor lets SystemException store its code first and then
 * replaces it with timeoutErrorCode; calling setErrorCode after super is what makes the timeout
 * code win.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class TimeoutException extends SystemException {

    private final static int timeoutErrorCode = -2146233083; // 0x80131505

    public TimeoutException() {
        super("timeout");
        super.setErrorCode(timeoutErrorCode);
    }

    public TimeoutException(String message) {
        super(message);
        super.setErrorCode(timeoutErrorCode);
    }

    public TimeoutException(String message, Exception innerException) {
        super(message, innerException);
        super.setErrorCode(timeoutErrorCode);
    }

}
