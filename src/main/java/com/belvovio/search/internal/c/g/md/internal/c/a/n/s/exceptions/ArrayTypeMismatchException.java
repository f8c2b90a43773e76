package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when an attempt to store an element of the wrong
 * type within an array is made.
 */
public class ArrayTypeMismatchException extends SystemException {
  /**
   * defaultMessage
   */
  private static final String defaultMessage6 = "Attempted to access an element as a type incompatible with the array.";
  
  /**
   * Initializes a new instance of the System.ArrayTypeMismatchException class
   * with a default error message.
   */
  public ArrayTypeMismatchException() {
    // The default text describes element access, although the class is named for storing elements.
    super(defaultMessage6);
  }

  /**
   * Initializes a new instance of the System.ArrayTypeMismatchException class
   * with a specified error message.
   * @param message The message that describes the error.
   */
  public ArrayTypeMismatchException(String message) {
    super(message);
  }

  /**
   * Initializes a new instance of the System.ArrayTypeMismatchException class
   * with a specified error message and a reference to the inner exception that
   * is the cause of this exception.
   * @param message The error message that explains the reason for the
   * exception.
   * @param innerException The exception that is the cause of the current
   * exception.
   */
  public ArrayTypeMismatchException(String message, Throwable innerException) {
    // The cause is passed up the chain, so getInnerException and getCause both return
    // innerException.
    super(message, innerException);
  }
}
