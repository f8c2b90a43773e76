/*
 * Receives terms and characters as a TermSink and records them twice: into the current section and
 * into one collector for the whole index. beginSection must be called before addTerm or
 * appendChars, since both use currentSection, which endSection clears. finish writes the collected
 * terms, then each section's offset and length in the order the sections began, and disposes each
 * section.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.internal.c.a.ms.System.IO.r;

@SuppressWarnings("resource")
class IndexBuilder implements TermSink
{
  private final IndexStorage context;
  private final String name;
  private r stream;
  private TermCollector termIndex = new TermCollector();
  private IndexSection currentSection;
  private GrowableList<IndexSection> sections = new GrowableList<IndexSection>(10);
 
  public IndexBuilder(IndexStorage context, String name, r stream)
  {
    this.context = context;
    this.name = name;
    this.stream = stream;
  }
  
  @Override
  public final void addTerm(String term)
  {
    // Calling this outside a begin/end section pair dereferences a null currentSection and throws.
    currentSection.addTerm(term);
    termIndex.addTerm(term);
  }
  
  @Override
  public final void appendChars(char[] buffer, int offset, int count)
  {
    currentSection.appendChars(buffer, offset, count);
    termIndex.appendChars(buffer, offset, count);
  }

  @Override
  public final void beginSection(int baseOffset)
  {
    currentSection = new IndexSection(context, name, baseOffset);
    // Sections are kept in the order they begin, and finish writes them in that same order.
    sections.addItem(currentSection);
  }

  @Override
  public final void endSection()
  {
    currentSection = null;
  }

  @Override
  public final void finish()
  {
    TermIndexWriter writer = new TermIndexWriter(termIndex, stream);
    for (int index = 0; index < sections.size(); index++)
    {
      IndexSection info = sections.get_Item(index);
      writer.writeSection(info.getOffset(), info.getLength());
      info.dispose();
    }

    // The stream reference is dropped once writing is done, so the builder holds no stream
    // afterwards.
    stream = null;
  }
}
