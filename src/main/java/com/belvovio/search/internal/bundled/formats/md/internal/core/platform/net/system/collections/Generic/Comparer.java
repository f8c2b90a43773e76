/*
 * Orders values for generic collections: null sorts before any non-null value, two strings go
 * through the current culture's comparer, and anything else uses its own Comparable ordering.
 * Subclasses supply compare, and getDefault hands every caller one shared ObjectComparer.
 */
package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.culture.CultureSettings;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentException;

import java.util.Comparator;

public abstract class Comparer<T> implements Comparator<T>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Nested Types
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Default comparer implementation for object types.
  */
  final static class ObjectComparer<T> extends Comparer<T>
  {
    @Override
    public int compare(T x, T y)
    {
      if (x == null)
      {
        // Two nulls are equal, e.g. compare(null, "a") is -1.
        return y == null ? 0 : -1;
      }
      if (y == null)
      {
        return 1;
      }
      if (x instanceof String && y instanceof String)
      {
        // The culture is looked up on each call, so string order follows whatever culture is
        // current at that moment.
        return CultureSettings.getCurrent().getComparer().compare((String)x, (String)y, 0L);
      }
      if (x instanceof Comparable)
      {
        // Only x is checked; y goes unchecked into x's compareTo.
        return ((Comparable)x).compareTo(y);
      }
      throw new ArgumentException("Neither 'x' nor 'y' implement Comparable");
    }
  }
  
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  @Override
  public abstract int compare(T x, T y);
  
  /**
  * Getting the default comparer.
  */
  public static <T> Comparer<T> getDefault()
  {
    // One stateless instance serves every T, so this unchecked cast shares it.
    return (Comparer<T>)DEFAULT;
  }
  
  static Comparer DEFAULT = new ObjectComparer();
}
