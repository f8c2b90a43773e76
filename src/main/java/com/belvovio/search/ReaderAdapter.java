/*
 * Adapts a BlockStreamReader to EntryReader: read passes straight through and readNextEntry moves
 * to the next block. dispose does nothing, so the source is not disposed here.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

class ReaderAdapter implements EntryReader
{
  private BlockStreamReader reader;

  public ReaderAdapter(r source)
  {
    reader = new BlockStreamReader(source);
  }

  @Override
  public final void dispose()
  {
  }

  @Override
  public final int read(char[] buffer, int offset, int count)
  {
    return reader.read(buffer, offset, count);
  }

  @Override
  public final int readNextEntry()
  {
    return reader.nextBlock();
  }
}
