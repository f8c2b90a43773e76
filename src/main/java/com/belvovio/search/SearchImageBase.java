package com.belvovio.search;

import java.io.InputStream;

/**
 * The base of a search image: the perceptual hashes of its frames, which a reverse image search
 * compares with those of the indexed images.
 */
public abstract class SearchImageBase implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private final long[] hashes;

  protected SearchImageBase(long[] hashes)
  {
    this.hashes = hashes;
  }

  final long[] getHashes()
  {
    return hashes;
  }

  /**
   * Protected and static, so only subclasses and same-package code can call it.
   */
  protected static long[] calculateHashes(InputStream stream)
  {
    return PerceptualHash.computeHashes(stream);
  }
}
