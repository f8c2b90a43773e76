package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

/**
* Base class for implementations of {@link #IGenericEqualityComparer<T>} .
*/
public abstract class EqualityComparer<T> implements IGenericEqualityComparer<T>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Nested Types
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Default generic equality comparer.
  */
  public static final class DefaultComparer<T> extends EqualityComparer<T>
  {
    @Override
    public int hashCode(T obj)
    {
      // null hashes to 0, in line with equals, which treats two nulls as equal.
      if (null == obj)
        return 0;
      
      return obj.hashCode();
    }
    
    @Override
    public boolean equals(T x, T y)
    {
      // if x is null
      if (null == x)
        // return true if y is also null, false otherwise
        return null == y;
      
      // A non-null x decides through its own equals, which also receives a null y.
      return x.equals(y);
    }
  }
  
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  @Override
  public abstract int hashCode(T obj);
  
  @Override
  public abstract boolean equals(T x, T y);
}
