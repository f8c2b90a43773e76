package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * Exception for errors occurring during arithmetic operations.
 */
public class ArithmeticException extends java.lang.ArithmeticException {
  /**
   * Constants
   */
  private static final String defaultMessage = "Overflow or underflow in the arithmetic operation.";

  /**
   * Initializes a new instance of the System.ArithmeticException class.
   */
  public ArithmeticException() {
    // This class extends the JDK type, not this package's Exception, so it has no HResult.
    super(defaultMessage);
  }

  /**
   * Initializes a new instance of the System.ArithmeticException class with a
   * specified error message.
   * @param message The message that describes the error.
   */
  public ArithmeticException(String message) {
    super(message);
  }

  /**
   * Creates a new class.
   * @param message The error message.
   * @param innerException The inner exception object.
   */
  public ArithmeticException(String message, Throwable innerException) {
    // java.lang.ArithmeticException has no (message, cause) constructor, so the cause is attached
    // afterwards. initCause may be called only once.
    super(message);
    super.initCause(innerException);
  }
  
  /**
   * Gets the inner exception.
   * @return The inner exception
   */
  public Throwable getInnerException() {
    return this.getCause();
  }
}
