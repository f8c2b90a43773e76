package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when there is an attempt to read or write 
 * protected memory.
 */
public class AccessViolationException extends SystemException {
  /**
   * Serial version number
   */
  private static final long serialVersionId = 940686292534665546L;
  /**
   * Constants
   */
  private static final String defaultMessage4 = "Attempted to read or write protected memory. This is often an indication that other memory is corrupt.";

  /**
   * Initializes a new instance of the
   * System.AccessViolationException class.
   */
  public AccessViolationException() {
    // With no arguments, this class reports a fixed memory-corruption message instead of an empty
    // one.
    super(defaultMessage4);
  }

  /**
   * Initializes a new instance of the
   * System.AccessViolationException class with a specified error
   * message.
   * @param message The message that describes the error.
   */
  public AccessViolationException(String message) {
    super(message);
  }

  /**
   * Initializes a new instance of the
   * System.AccessViolationException class.
   * @param message The error message that explains the reason for the
   * exception.
   * @param innerException The exception that is the cause of the current
   * exception.
   */
  public AccessViolationException(String message, Throwable innerException) {
    // The cause is passed up the chain, so getInnerException and getCause both return
    // innerException.
    super(message, innerException);
  }
}
