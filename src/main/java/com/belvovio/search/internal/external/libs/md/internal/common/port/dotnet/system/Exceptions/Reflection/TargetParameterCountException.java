/*
 * Application-level exception for an argument count mismatch. The no-argument form carries a
 * default message, and the other forms pass the message and cause through.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Reflection;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.ApplicationException;

public class TargetParameterCountException extends ApplicationException {
     public TargetParameterCountException() {
          super("Number of parameters specified does not match the expected number.");
     }

     public TargetParameterCountException(String message) {
          super(message);
     }

     public TargetParameterCountException(String message, Throwable cause) {
          super(message, cause);
     }
}
