package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.collections.IEnumerable;

/**
* Exposes an enumerator, which supports a simple forward-only iteration over a
* collection.
*/
public interface IGenericEnumerable<T> extends IEnumerable<T>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Get an enumerator to iterate over elements of the enumerable object.
  */
  IGenericEnumerator<T> iterator();
}
