package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.lang.Strings;

/**
 * The exception that is thrown when an operation is performed on a disposed
 * object.
 */
public class ObjectDisposedException extends InvalidOperationException {
  /**
   * Constants
   */
  private static final String defaultMessage = "Cannot access a disposed object.";
  /**
   * getMessage fills {0} with the object name, wrapped in quotes.
   */
  private static final String objectNameFormat = "Object name: '{0}'.";
  
  /**
   * objectName
   */
  private String objectName;

  /**
   * Initializes a new instance of the System.ObjectDisposedException class
   * with a default error message.
   */
  private ObjectDisposedException() {
    // Private, so callers must use a constructor that states the object name, or one that takes a
    // cause.
    this(null, defaultMessage);
  }

  /**
   * Initializes a new instance of the ObjectDisposedException class with the
   * name of the disposed object.
   * @param objectName The name of the disposed object
   */
  public ObjectDisposedException(String objectName) {
    // The single String argument is the object name, not the message, and the default message is
    // used.
    this(objectName, defaultMessage);
  }
  
  /**
   * Creates a new class.
   * @param message The error message.
   * @param cause The inner exception object.
   */
  public ObjectDisposedException(String message, Throwable cause) {
    // objectName stays null on this path, so getMessage returns message unchanged.
    super(message, cause);
  }
  
  /**
   * Initializes a new instance of the ObjectDisposedException class with the
   * name of the disposed object.
   * @param objectName The name of the disposed object
   * @param message The message that describes the error.
   */
  public ObjectDisposedException(String objectName, String message) {
    // The argument order is (objectName, message), the reverse of the (message, cause) overload.
    super(message);
    this.objectName = objectName;
  }

  @Override
  public String getMessage() {
    // A null or empty object name leaves the base message alone.
    if ((this.objectName == null) || (this.objectName.length() <= 0)) {
      return super.getMessage();
    } else {
      // For example, the default message with objectName "stream" gives "Cannot access a disposed
      // object.\nObject name: 'stream'."
      return super.getMessage() + "\n" + Strings.format(
              objectNameFormat,
              new Object[] {this.objectName});
    }
  }

  /**
   * Gets the text of the object name.
   * @return The object name.
   */
  public String getObjectName() {
    // Returns "" rather than null.
    return (this.objectName == null) ? "" : this.objectName;
  }
}
