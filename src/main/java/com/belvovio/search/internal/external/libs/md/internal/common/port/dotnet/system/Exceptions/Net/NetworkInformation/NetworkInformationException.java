/*
 * Win32-based exception for network information failures, built with or without an error code.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Net.NetworkInformation;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.runtime.SerializableType;

@SerializableType
public class NetworkInformationException extends Win32Exception {
     public NetworkInformationException() {
     }

     public NetworkInformationException(int errorCode) {
          super(errorCode);
     }

     /**
      * Returns the native error code, so getErrorCode and getNativeErrorCode report the same
      * value.
      */
     @Override
     public int getErrorCode() {
          return getNativeErrorCode();
     }
}
