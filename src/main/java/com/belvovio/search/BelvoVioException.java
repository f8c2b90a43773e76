/*
 * Unchecked exception that can carry a message and, optionally, a cause; the cause must be a
 * RuntimeException, so checked exceptions cannot be chained here directly.
 */
package com.belvovio.search;

public class BelvoVioException
  extends RuntimeException
{
  public BelvoVioException() {}
  
  public BelvoVioException(String message)
  {
    super(message);
  }
  
  public BelvoVioException(String message, RuntimeException innerException)
  {
    super(message, innerException);
  }
}
