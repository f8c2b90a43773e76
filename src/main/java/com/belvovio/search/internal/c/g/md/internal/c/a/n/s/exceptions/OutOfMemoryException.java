package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when there is not enough memory to continue
 * the execution of a program.
 */
public class OutOfMemoryException extends OutOfMemoryError {
  /**
   * Serial version number
   */
  private static final long serialVersionId = 1L;
  /**
   * defaultMessage
   */
  private static final String defaultMessage = "There was not enough memory to continue the execution of the program";

  /**
   * Initializes a new instance of the System.OutOfMemoryException class with
   * a default error message.
   */
  public OutOfMemoryException() {
    // This class extends OutOfMemoryError, so catch blocks written for Exception do not catch it.
    super(defaultMessage);
  }

  /**
   *
   * Initializes a new instance of the System.OutOfMemoryException class with a
   * specified error message.
   * @param message The message that describes the error.
   */
  public OutOfMemoryException(String message) {
    super(message);
  }

  /**
   * Creates a new class.
   * @param message The error message.
   * @param innerException The inner exception object.
   */
  public OutOfMemoryException(String message, Throwable innerException) {
    // OutOfMemoryError offers no (message, cause) constructor, so the cause is attached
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
