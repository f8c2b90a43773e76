package com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.system.collections.Generic;

import com.belvovio.search.internal.bundled.formats.md.internal.core.platform.net.impl.lang.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.collections.IEnumerator;

/**
* Represents generic enumerator, which supports a simple forward-only iteration
* over a collection.
*/
public interface IGenericEnumerator<T> extends Disposable, IEnumerator<T>
{
  //--------------------------------------------------------------------------------------------------------------------
  //
  // SECTION: Methods
  // 
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
  * Gets the current element in the collection.
  */
  T next();
}
