package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.lang.Strings;

/**
 * The exception that is thrown when one of the arguments provided to a method
 * is not valid.
 */
public class ArgumentException extends SystemException {
  /**
   * Serial version number
   */
  private static final long serialVersionId = 6998194733006622236L;
  /**
   * Constants
   */
  private static final String defaultMessage5 = "Value does not fall within the expected range.";
  /**
   * getMessage fills {0} with the parameter name.
   */
  private static final String paramNameFormat = "Parameter name: {0}";
  private String paramName;

  /**
   * Initializes a new instance of the System.ArgumentException class with a
   * default error message.
   */
  public ArgumentException() {
    super(defaultMessage5);
  }

  /**
   * Initializes a new instance of the System.ArgumentException class with a
   * specified error message.
   * @param message The message that describes the error.
   */
  public ArgumentException(String message) {
    super(message);
  }

  /**
   * Initializes a new instance of the System.ArgumentException class with a
   * specified error message and the exception that is the cause of this
   * exception.
   * @param message The error message that explains the reason for the
   * exception.
   * @param innerException The exception that is the cause of the current
   * exception, or null if no inner exception is specified.
   */
  public ArgumentException(String message, Throwable innerException) {
    super(message, innerException);
  }

  /**
   * Initializes a new instance of the System.ArgumentException class with a
   * specified error message and the name of the parameter that causes this
   * exception.
   * @param message The error message that explains the reason for the
   * exception.
   * @param paramName The name of the parameter that caused the current
   * exception.
   */
  public ArgumentException(String message, String paramName) {
    // A String second argument selects this overload over (message, innerException). A bare null
    // literal matches both and does not compile.
    super(message);
    this.paramName = paramName;
  }

  /**
   * Initializes a new instance of the System.ArgumentException class with a
   * specified error message, the parameter name, and a reference to the inner
   * exception that is the cause of this exception.
   * @param message The error message that explains the reason for the
   * exception.
   * @param paramName The name of the parameter that caused the current
   * exception.
   * @param innerException The exception that is the cause of the current
   * exception.
   */
  public ArgumentException(
          String message,
          String paramName,
          Throwable innerException) {
    // This keeps both the cause and the parameter name. The cause is available through
    // getInnerException.
    super(message, innerException);
    this.paramName = paramName;
  }

  @Override
  public String getMessage() {
    // A null or empty paramName returns the base message unchanged.
    if ((this.paramName == null) || (this.paramName.length() <= 0)) {
      return super.getMessage();
    } else {
      // For example, message "Bad value" with paramName "count" gives "Bad value\nParameter name:
      // count".
      return super.getMessage() + "\n" + Strings.format(
              paramNameFormat,
              new Object[] {this.paramName});
    }
  }

  /**
   * Gets the name of the parameter that causes this exception.
   * @return The name of the parameter that causes this exception.
   */
  public String getParamName() {
    // May be null, because only two constructors set it.
    return this.paramName;
  }
}
