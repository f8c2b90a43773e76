package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The MethodAccessException exception is thrown when there is an invalid
 * attempt to access a method, such as accessing a private method.
 */
public class MethodAccessException extends MemberAccessException {
  /**
   * Initializes a new instance of the System.MethodAccessException class, with
   * default properties.
   */
  public MethodAccessException() {
    // Replaces the parent default "Cannot access member." with a method-specific message.
    super("Cannot access method.");
  }

  /**
   * Initializes a new instance of the MethodAccessException using a specified
   * error message.
   * @param message A string that describes the error.
   */
  public MethodAccessException(String message) {
    super(message);
  }
  
  /**
   * Initializes a new instance of the MethodAccessException using a specified
   * error message.
   * @param message A string that describes the error.
   * @param inner The inner exception, if any.
   */
  public MethodAccessException(String message, Throwable inner) {
    // Unlike FieldAccessException, this accepts any Throwable as the inner cause.
    super(message, inner);
  }

}
