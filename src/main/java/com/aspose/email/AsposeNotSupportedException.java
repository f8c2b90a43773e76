package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/**
 * The exception that is thrown when the invoked method is not supported, or when there is an attempt to read, seek, or write to a stream that does not support the invoked functionality.
 */
public class AsposeNotSupportedException extends AsposeException {
    private String defaultMessage = T.a;
    private final String innerSeparator2 = StringDecoder.decode(new byte[]{});

    /**
     * Initializes a new instance of {@link AsposeNotSupportedException} class.
     */
    public AsposeNotSupportedException() {
        defaultMessage = "Operation is not supported";
    }

    /**
     * Initializes a new instance of {@link AsposeNotSupportedException} class.
     *
     * @param message    Message
     */
    public AsposeNotSupportedException(String message) {
        super(message);
        defaultMessage = message;
    }

    /**
     * Initializes a new instance of {@link AsposeNotSupportedException} class
     *
     * @param javaMessageFormat    A format string.
     * @param args A {@link String} value to format.
     */
    public AsposeNotSupportedException(String javaMessageFormat, String args) {
        this(T.a(javaMessageFormat, new Object[]{args}));
    }

    /**
     * Initializes a new instance of {@link AsposeNotSupportedException} class
     *
     * @param javaMessageFormat    A format string.
     * @param args Objects to format.
     */
    public AsposeNotSupportedException(String javaMessageFormat, Object... args) {
        this(T.a(javaMessageFormat, args));
    }

    /**
     * Returns a message related to this exception.
     *
     * @return Exception message.
     */
    @Override
    public String getMessage() {
        return defaultMessage;
    }

    /**
     * Sets the reason explaining why exception was thrown.
     * @param value Message
     */
    @Override
    void setBaseMessage(String value) {
        defaultMessage = value;
    }

    /**
     * Creates and returns a string representation of the current exception.
     * @return A string representation of the current exception.
     */
    @Override
    public String toString() {
        String message = getMessage();
        String exceptionName = getClass().getName();
        TextStringBuilder sb = new TextStringBuilder(T.a(message) ? exceptionName : T.a(new String[]{exceptionName, ": ", message}));
        if (getInnerException() != null) {
            sb.appendLine().appendText(StringDecoder.decode(new byte[]{})).appendText(getInnerException().toString()).appendLine().appendText(innerSeparator2);
        }
        if (getStackTrace() != null) {
            sb.appendLine().appendStackTrace(getStackTrace());
        }
        return sb.toString();
    }
}
