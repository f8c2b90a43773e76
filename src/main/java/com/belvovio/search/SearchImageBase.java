package com.belvovio.search;

import java.io.InputStream;

public abstract class SearchImageBase
{
  /**
   * Protected and static, so only subclasses and same-package code can call it.
   */
  protected static long[] calculateHashes(InputStream stream)
  {
    return bW.e(stream);
  }
}
