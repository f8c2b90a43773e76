package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when an attempt to access a class member fails.
 * Derived exceptions comprise FieldAccessException and MethodAccessException.
 */
public class MemberAccessException extends SystemException {
  /**
   * Initializes a new instance of the System.MemberAccessException class with
   * default properties.
   */
  public MemberAccessException() {
    // Subclasses pass their own default text, so this message appears only for direct instances.
    super("Cannot access member.");
  }
  
  /**
   * Initializes a new instance of the MemberAccessException class with a
   * specified error message.
   * 
   * @param message A string that describes the error.
   */
  public MemberAccessException(String message) {
    super(message);
  }
  
  /**
   * Initializes a new instance of the MemberAccessException class with a
   * specified error message.
   * 
   * @param message A string that describes the error.
   * @param inner The inner exception, if any.
   */
  public MemberAccessException(String message, Throwable inner) {
    super(message, inner);
  }
}
