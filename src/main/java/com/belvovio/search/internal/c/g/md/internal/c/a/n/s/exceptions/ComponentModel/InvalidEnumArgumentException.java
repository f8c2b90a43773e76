package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ComponentModel;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.core.StringUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.core.TypeInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentException;

/**
 * The exception that is thrown when an invalid {@link Enum} value is
 * specified.
 */
public class InvalidEnumArgumentException extends ArgumentException {
    /**
     * Placeholders are filled in order: {0} is the argument name, {1} the rejected int value and
     * {2} the enum type. The //$NON-NLS-1$ marker keeps string-externalization tools from flagging
     * this literal.
     */
    private static final String INVALID_ENUM_MESSAGE = "The value of argument '{0}' ({1}) is invalid for Enum type '{2}'."; //$NON-NLS-1$

    /**
     * Initializes a new instance of the {@link InvalidEnumArgumentException}
     * class.
     */
    public InvalidEnumArgumentException() {
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }

    /**
     * Initializes a new instance of the {@link InvalidEnumArgumentException}
     * class.
     * 
     * @param message
     *            An error message that specifies the cause of the exception.
     */
    public InvalidEnumArgumentException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link InvalidEnumArgumentException}
     * class.
     * 
     * @param message
     *            An error message that specifies the cause of the exception.
     * @param cause
     *            A {@link Exception}, or null if no inner is specified.
     */
    public InvalidEnumArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Initializes a new instance of the {@link InvalidEnumArgumentException}
     * class.
     * 
     * @param argumentName
     *            The name of the argument that caused the exception.
     * @param invalidValue
     *            The value of the invalid argument.
     * @param enumClass
     *            The {@link TypeInfo} type of the argument.
     */
    public InvalidEnumArgumentException(String argumentName, int invalidValue, TypeInfo enumClass) {
        // argumentName is used twice: inside the message and as the second argument to
        // ArgumentException. Example: ("mode", 7, t) gives "The value of argument 'mode' (7) is
        // invalid for Enum type '…'.", with the text of t last.
        super(StringUtils.format(INVALID_ENUM_MESSAGE,
                  new Object[]{argumentName,
                  invalidValue,
                  enumClass}),
              argumentName);
    }
}
