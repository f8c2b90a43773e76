/*
 * Serializable system exception for a missing satellite assembly, which can also name the culture
 * involved.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Resources;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.SystemException;
import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.runtime.SerializableType;

@SerializableType
public class MissingSatelliteAssemblyException extends SystemException {
     /**
      * Set only by the two-string constructor; null after any other constructor.
      */
     private String cultureName;

     public MissingSatelliteAssemblyException() {
          super("The satellite assembly was not found for the required culture.");
     }

     public MissingSatelliteAssemblyException(String message) {
          super(message);
     }

     /**
      * Stores the message as given; the culture name is not added to it.
      */
     public MissingSatelliteAssemblyException(String message, String cultureName) {
          super(message);

          this.cultureName = cultureName;
     }

     public MissingSatelliteAssemblyException(String message,
               com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Exception inner) {
          super(message, inner);
     }

     public String getCultureName() {
          return this.cultureName;
     }
}
