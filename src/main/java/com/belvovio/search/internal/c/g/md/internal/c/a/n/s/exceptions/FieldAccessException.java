package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when there is an illegal attempt to access a
 * private or protected field inside a class.
 */
public class FieldAccessException extends MemberAccessException {
  /**
   * Initializes a new instance of the System.FieldAccessException class, with
   * default properties.
   */
  public FieldAccessException() {
    // Calls the (String) constructor, so the parent default "Cannot access member." is replaced.
    super("The caller does not have permission to access this field.");
  }

  /**
   * Initializes a new instance of the FieldAccessException class with a
   * specified error message.
   * @param message A message that describes the error.
   */
  public FieldAccessException(String message) {
    super(message);
  }
  
  /**
   * Initializes a new instance of the FieldAccessException class with a
   * specified error message and inner exception.
   * @param message A string that describes the error.
   * @param inner The inner exception.
   */
  public FieldAccessException(String message, Exception inner) {
    // Here Exception resolves to this package's class, not java.lang.Exception, so only that
    // hierarchy is accepted as inner.
    super(message, inner);
  }
}
