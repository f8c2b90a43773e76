/*
 * Format error for a malformed custom attribute. The parameterless constructor supplies a default
 * message, and the other constructors pass the message and cause through unchanged.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Reflection;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.FormatException;

public class CustomAttributeFormatException extends FormatException {
     public CustomAttributeFormatException() {
          super("Binary format of the specified custom attribute was invalid.");
     }

     public CustomAttributeFormatException(String message) {
          super(message);
     }

     public CustomAttributeFormatException(String message, Throwable cause) {
          super(message, cause);
     }
}
