/*
 * Authentication exception for rejected credentials; each constructor forwards to the matching
 * base constructor, and the no-argument form substitutes its own default message.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Security.Authentication;

public class InvalidCredentialException extends AuthenticationException
{
  public InvalidCredentialException() {
    super("Invalid credentials exception.");
  }
	public InvalidCredentialException(String msg) {
		super(msg);
	}

	public InvalidCredentialException(String  msg,Exception innerException) {
		super(msg,innerException);
	}
}
