package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

/**
 *  Represents aspose email library base exception.
 */
public class AsposeException extends ah {
    private Object tag;
    private String baseMessage = T.a;
    private String location = T.a;
    private String detail = T.a;
    private String key = "";
    private final String innerSeparator = StringDecoder.decode(new byte[]{});

    /**
     *  Initializes a new instance of the {@link AsposeException} class.
     */
    public AsposeException() {
    }

    /**
     *  Initializes a new instance of the {@link AsposeException} class.
     */
    public AsposeException(String message) {
        super(message);
        baseMessage = message;
    }

    /**
     *  Initializes a new instance of the {@link AsposeException} class
     * 
     * @param messageFormat A format string.
     * @param arg0 Objects to format.
     */
    public AsposeException(String messageFormat, Object... arg0) {
        this(T.a(messageFormat, arg0));
    }

    /**
     *  Initializes a new instance of the {@link AsposeException} class
     * 
     * @param messageFormat A format string.
     * @param arg0 A {@link String} value to format.
     */
    public AsposeException(String messageFormat, String arg0) {
        this(T.a(messageFormat, new Object[]{arg0}));
    }

    /**
     *  Initializes a new instance of the {@link AsposeException} class with
     *  the specified error message and a reference to the inner exception that
     *  is the cause of this exception.
     */
    public AsposeException(String message, Throwable innerException) {
        super(message, innerException);
        baseMessage = message;
    }

    /**
     *  Initializes a new instance of the {@link AsposeException} class with
     *  the message of the inner exception.
     */
    public AsposeException(Throwable innerException) {
        super(innerException == null ? null : innerException.getMessage(), innerException);
        baseMessage = innerException == null ? null : innerException.getMessage();
    }

    /**
     *  Returns the exception message, with the location details when they are set.
     * 
     * @return The exception message.
     */
    @Override
    public String getMessage() {
        if (T.a(location)) return baseMessage;
        return T.a(new String[]{baseMessage, t.b(), t.b(),
                StringDecoder.decode(new byte[]{}), t.b(),
                StringDecoder.decode(new byte[]{}),
                location.replace("\\", StringDecoder.decode(new byte[]{})) + StringDecoder.decode(new byte[]{}) + getKey(),
                StringDecoder.decode(new byte[]{}), t.b(), detail});
    }

    /**
     *  Sets the reason explaining why exception was thrown.
     */
    void setBaseMessage(String value) {
        baseMessage = value;
    }

    /**
     *  Creates and returns a string representation of the current exception.
     * 
     * @return A string representation of the current exception.
     */
    @Override
    public String toString() {
        String message = getMessage();
        String exceptionName = getClass().getName();
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder sb = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder(T.a(message)
                ? exceptionName : T.a(new String[]{exceptionName, ": ", message}));
        if (getInnerException() != null) {
            sb.appendLine().appendText(StringDecoder.decode(new byte[]{})).appendText(getInnerException().toString()).appendLine().appendText(innerSeparator);
        }
        if (getStackTrace() != null) {
            sb.appendLine().appendStackTrace(getStackTrace());
        }
        return sb.toString();
    }

    /**
     *  Gets the tag object of this exception.
     */
    public final Object getTag() {
        return tag;
    }

    /**
     *  Sets the tag object of this exception.
     */
    final void setTag(Object value) {
        tag = value;
    }

    /**
     *  Gets the identification key of this AsposeException.
     * 
     */
    final String getKey() {
        return key;
    }

    /**
     *  Sets the identification key of this AsposeException.
     */
    final void setKey(String value) {
        key = value;
    }

    /**
     *  Dispatches this AsposeException for handling and logging purposes.
     */
    final boolean dispatch(String contextLocation, String contextDetail) {
        if (T.a(getKey())) return false;
        location = contextLocation;
        detail = contextDetail;
        boolean result = ExceptionManager.getIgnoreExceptionsCallback() != null ? ExceptionManager.getIgnoreExceptionsCallback().isIgnored(this, combine(contextLocation, getKey())) : ExceptionManager.isIgnoredException(this, combine(contextLocation, getKey()));
        if (result && ExceptionManager.getIgnoreExceptionsLogCallback() != null) {
            ExceptionManager.getIgnoreExceptionsLogCallback().invoke(getMessage());
        }
        return result;
    }

    /**
     *  Combines two strings, separated by a backslash character.
     */
    private String combine(String part1, String part2) {
        return T.a(new String[]{part1, "\\", part2});
    }

    /** True when the exception's message and location are the given texts. */
    final boolean matches(String message, String location) {
        return java.util.Objects.equals(baseMessage, message) && java.util.Objects.equals(this.location, location);
    }

    private String paramName;

    /** The name of the argument the exception is about. */
    final void setParamName(String value) {
        paramName = value;
    }

}
