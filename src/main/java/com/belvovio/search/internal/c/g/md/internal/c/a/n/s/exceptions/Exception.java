package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.lang.Environment;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.lang.Type;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.reflection.Types;

/**
 * Represents errors that occur during application execution.
 */
public class Exception extends RuntimeException {
  /**
   * hResult
   */
  int hResult;
  /**
   * Constants
   */
  private static final String defaultMessage = "Exception of type System.Exception was thrown.";

  /**
   * Initializes a new instance of the System.Exception class with a default
   * error message.
   */
  public Exception() {
    super(defaultMessage);
  }

  /**
   * Initializes a new instance of the System.Exception class with a specified
   * error message.
   * @param message A string which describes the error.
   */
  public Exception(String message) {
    super(message);
  }

  /**
   * Construct a new Exception with the specified detail message and cause.
   * <code>Exception.initCause</code> does not need to be called.
   * @param message The error message.
   * @param cause The inner exception.
   */
  public Exception(String message, Throwable cause) {
    super(message, cause);
  }
  
  /**
   * Construct a new Exception with the specified cause.
   * <code>Exception.initCause</code> does not need to be called.
   * @param cause The inner exception.
   */
  public Exception(Throwable cause) {
    super(cause);
  }

  /**
   * Gets the exception instance that caused the current exception.
   * @return The exception that was passed into the constructor, or null if
   * the inner exception value was not supplied to the constructor.
   */
  public Throwable getInnerException() {
    return this.getCause();
  }
  
  /**
   * This maps the runtime class, so each subclass reports its own type.
   */
  public Type getType() {
    return Types.fromClass(this.getClass());
  }

  protected void setErrorCode(int hr) {
    // Routes through setHResult, so a subclass that overrides setHResult also changes what
    // setErrorCode records.
    this.setHResult(hr);
  }
  
  /**
   * Gets HResult
   * @return int
   */
  protected int getHResult() {
      // Returns 0 unless something assigned it. SystemException sets it in every constructor.
      return this.hResult;
  }
  
  /**
   * Sets HResult
   * @param _HResult hResult
   */
  protected void setHResult(int _HResult) {
      this.hResult = _HResult;
  }
  
  @Override
  public String toString() {
    String tmp;
    String message = this.getMessage();
    if ((message != null) && (message.length() > 0)) {
      // Class.toString prefixes "class " to the fully qualified name.
      tmp = this.getClass().toString() + ": " + message;
    } else {
      tmp = this.getClass().toString();
    }

    if (this.getCause() != null) {
      // The inner exception's own toString is followed by a marker line that ends the nested part.
      tmp = tmp + " ---> " + this.getCause().toString() + Environment.NEW_LINE + 
              "   --- End of inner exception stack trace ---";
    }

    // Each stack frame goes on its own line after the message and inner-exception text.
    if (this.getStackTrace() != null && this.getStackTrace().length > 0) {
        for (StackTraceElement element : this.getStackTrace()) {
            tmp = tmp + Environment.NEW_LINE + element.toString();
        }
    }
    return tmp;
  }
}
