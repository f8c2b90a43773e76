/*
 * Keeps an ordered list of transform algorithms that can be read from and written to a Transforms
 * XML element and run as a chain over a byte sink. Insertion order is both the serialized order
 * and the order in which the transforms are applied.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;
import java.util.Iterator;

final class TransformList implements Iterable<TransformAlgorithm>
{
  private ArrayList<TransformAlgorithm> transforms = new ArrayList<TransformAlgorithm>();

  final void add(TransformAlgorithm algorithm)
  {
    com.belvovio.search.internal.border.internal.ListUtil.add(transforms, algorithm);
  }

  final void read(com.belvovio.search.internal.border.internal.XmlReader reader)
  {
    // Reads until the reader leaves the Transforms element; any child other than Transform throws
    // IllegalStateException.
    while (reader.hasElement("Transforms"))
    {
      if (!"Transform".equals(reader.getLocalName()))
      {
        throw new IllegalStateException("");
      }

      add(TransformAlgorithm.fromXml(reader));
    }
  }

  final void write(com.belvovio.search.internal.border.internal.XmlWriter writer)
  {
    // An empty list writes no element at all.
    if (transforms.size() == 0) return;

    writer.writeStartElement("Transforms");

    for (TransformAlgorithm item : transforms)
    {
      TransformAlgorithm current;

      (current = item).writeTo(writer);
    }

    writer.writeEndElement("Transforms");
  }

  final com.belvovio.search.internal.border.internal.ByteSink transform(com.belvovio.search.internal.border.internal.ByteSink sink)
      throws Exception
  {
    // Each step receives the sink the previous one returned, and an empty list returns the input
    // sink.
    for (TransformAlgorithm item : transforms)
    {
      TransformAlgorithm current;

      sink = (current = item).transform(sink);
    }

    return sink;
  }

  @Override
  public final Iterator<TransformAlgorithm> iterator()
  {
    return this.transforms.iterator();
  }
}
