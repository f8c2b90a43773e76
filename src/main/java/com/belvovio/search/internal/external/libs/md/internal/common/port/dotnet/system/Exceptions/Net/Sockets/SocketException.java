/*
 * Socket failure exception built on the Win32 error type, which exposes one native code through
 * three accessors.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Net.Sockets;

import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.runtime.SerializableType;

@SerializableType
public class SocketException extends Win32Exception {
     public SocketException() {
          // Even the no-argument form passes a fixed default code, so the code is never left
          // unset.
          super(-2147467259);
     }

     public SocketException(int error) {
          super(error);
     }

     public SocketException(int error, String errorMessage) {
          super(error, errorMessage);
     }

     @Override
     public int getErrorCode() {
          return getNativeErrorCode();
     }

     /**
      * Returns the same value as getErrorCode and getNativeErrorCode, under a socket-specific
      * name.
      */
     public int getSocketErrorCode() {
          return getNativeErrorCode();
     }

     @Override
     public String getMessage() {
          return super.getMessage();
     }
}
