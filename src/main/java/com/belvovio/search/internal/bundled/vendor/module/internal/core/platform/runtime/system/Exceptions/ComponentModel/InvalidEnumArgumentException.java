/*
 * Argument exception for an integer that is not a valid value of an enum type. Its richest
 * constructor builds the message from the argument name, the bad value and the enum's name.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.ComponentModel;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.ArgumentException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.lang.Strings;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.lang.RuntimeType;

public class InvalidEnumArgumentException extends ArgumentException
{
    /**
     * Strings.format fills {0}, {1} and {2} in that order. For example, ("mode", 7, a type named
     * Color) gives "The value of argument 'mode' (7) is invalid for Enum 'Color'."
     */
    private static final String messageFormat = "The value of argument '{0}' ({1}) is invalid for Enum '{2}'.";

    public InvalidEnumArgumentException()
    {
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }
    
    public InvalidEnumArgumentException(String message)
    {
        super(message);
    }
    
    public InvalidEnumArgumentException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    public InvalidEnumArgumentException(String argumentName, int invalidValue, RuntimeType enumClass)
    {
        // enumClass must be non-null because getName is called on it, and argumentName is passed
        // again as the second ArgumentException argument.
        super(Strings.format(messageFormat, new Object[]{argumentName, invalidValue, enumClass.getName()}), argumentName);
    }
}
