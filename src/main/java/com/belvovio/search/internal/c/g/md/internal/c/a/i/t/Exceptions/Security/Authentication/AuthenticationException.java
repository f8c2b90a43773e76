/*
 * Base exception for authentication failures, holding a message and an optional cause; the
 * no-argument form supplies a fixed default message.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Security.Authentication;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.SystemException;

public class AuthenticationException extends SystemException
{
  public AuthenticationException()  {
    super("Authentication exception.");
  }	
	public AuthenticationException(String msg) {
		super (msg); }
	public AuthenticationException(String  msg,Exception innerException) {
		super (msg, innerException); 
	}
}
