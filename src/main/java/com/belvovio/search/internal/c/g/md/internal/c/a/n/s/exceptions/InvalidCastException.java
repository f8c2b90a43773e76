package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown for invalid casting or explicit conversion.
 */
public class InvalidCastException extends ClassCastException {
  /**
   * defaultMessage
   */
  private static final String defaultMessage = "Specified cast is not valid.";
  
  /**
   * Initializes a new instance of the System.InvalidCastException class with a
   * default error message.
   */
  public InvalidCastException() {
    // This class extends ClassCastException rather than this package's Exception, so catch blocks
    // for ClassCastException also see it.
    super(defaultMessage);
  }

  /**
   * Initializes a new instance of the System.InvalidCastException class with a
   * specified error message.
   * @param message The message that describes the error.
   */
  public InvalidCastException(String message) {
    super(message);
  }
  
  /**
   * Creates a new class.
   * @param message The error message.
   * @param innerException The inner exception object.
   */
  public InvalidCastException(String message, Throwable innerException) {
    // ClassCastException has no (message, cause) constructor, so the cause is attached afterwards.
    // initCause may be called only once.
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
