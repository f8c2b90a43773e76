package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

/**
 * Separates equality and hashing of T from the objects' own methods; objects reported equal should
 * get the same hash code.
 */
public interface IGenericEqualityComparer<T>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Returns a hash code for the specified object.
  */
  int hashCode(T obj);
  
  /**
  * Determines whether the specified objects are equal.
  */
  boolean equals(T x, T y);
}
