/*
 * Serializable system exception for resources missing for a requested culture. The default
 * constructor supplies a fixed message, and the others forward the message and the inner
 * exception.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Resources;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.SystemException;
import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.runtime.SerializableType;

@SerializableType
public class MissingManifestResourceException extends SystemException {
     public MissingManifestResourceException() {
          super("The assembly does not contain the resources for the required culture.");
     }

     public MissingManifestResourceException(String message) {
          super(message);
     }

     /**
      * Takes the inner exception as this library's own Exception type, not as a Throwable.
      */
     public MissingManifestResourceException(String message,
               com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Exception inner) {
          super(message, inner);
     }
}
