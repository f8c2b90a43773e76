package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
* Represents an error where a specified key is not found in a collection.
*/
public class KeyNotFoundException extends SystemException
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Constructors
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Initializes a new instance of the {@link #KeyNotFoundException} class.
  */
  public KeyNotFoundException()
  {
    // Default message for a failed lookup when the caller gives no more specific description.
    super("The given key was not present in the dictionary.");
  }
  
  /**
  * Initializes a new instance of the {@link #KeyNotFoundException} class with
  * the specified error message.
  */
  public KeyNotFoundException(String message)
  {
    super(message);
  }
  
  /**
  * Initializes a new instance of the {@link #KeyNotFoundException} class with
  * the specified error message and inner exception.
  */
  public KeyNotFoundException(String message, Throwable innerException)
  {
    // Keeps the underlying cause so the first failure stays available through the exception chain.
    super(message, innerException);
  }
}
