/*
 * Converts a string-keyed map to and from binary: a presence flag, an entry count, then each key
 * and value through the String serializer. Read consumes fields in the order write produces them,
 * so the two must change together.
 */
package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.ported.runtime.base.internal.reflection.TypeUtils;
import com.belvovio.search.internal.ported.runtime.base.internal.render.StringMap;
import com.belvovio.search.internal.ported.runtime.base.internal.render.StringMapEntry;
import com.belvovio.search.internal.ported.runtime.base.internal.serialization.Serializer;
import com.belvovio.search.internal.ported.runtime.base.internal.serialization.Serializers;
import com.belvovio.search.internal.ported.runtime.base.system.Disposable;

import java.util.Iterator;

public class StringMapSerializer
  implements Serializer
{
  @Override
  public final void write(Object obj, BinaryWriter writer)
  {
    // A null map is encoded as a single false flag with nothing after it, which read checks first.
    writer.writeBoolean(obj != null);
    if (obj == null) {
      return;
    }
    Serializer stringSerializer = Serializers.getSerializer(TypeUtils.typeOf(String.class));
    StringMap map = (StringMap)obj;
    // The count comes before the entries so read knows how many key/value pairs follow.
    writer.writeInt(map.size());
    Iterator enumerator = map.iterator();
    try
    {
      while (enumerator.hasNext())
      {
        StringMapEntry item = (StringMapEntry)enumerator.next();
        stringSerializer.write(item.getKey(), writer);
        stringSerializer.write(item.getValue(), writer);
      }
    }
    finally
    {
      // The iterator is released even if a write throws, but only when it implements Disposable.
      if (TypeUtils.isInstanceOf(enumerator, Disposable.class)) {
        ((Disposable)enumerator).dispose();
      }
    }
  }
  
  @Override
  public final Object read(BinaryReader reader)
  {
    if (!reader.readBoolean()) {
      return null;
    }
    Serializer stringSerializer = Serializers.getSerializer(TypeUtils.typeOf(String.class));
    StringMap map = new StringMap(null);
    // With itemCount 2 the body runs twice (2>0, then 1>0) and stops at 0; a zero or negative
    // count leaves the map empty.
    for (int itemCount = reader.readInt32(); itemCount-- > 0;)
    {
      String key = (String)stringSerializer.read(reader);
      String value = (String)stringSerializer.read(reader);
      map.add(key, value);
    }
    return map;
  }
}
