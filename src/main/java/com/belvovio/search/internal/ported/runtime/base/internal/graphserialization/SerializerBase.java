/*
 * Embeds an object graph in a binary stream, framed by a presence flag and the stream position
 * where the graph ends. Each instance owns one graph serializer wired to its own type registry,
 * and subclasses add entries to that registry through registerType. Write patches the end position
 * in after the graph is serialized, so the stream's position must be able to move backward.
 */
package com.belvovio.search.internal.ported.runtime.base.internal.graphserialization;

import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.ported.runtime.base.internal.objectgraph.GraphSerializer;
import com.belvovio.search.internal.ported.runtime.base.internal.reflection.TypeUtils;
import com.belvovio.search.internal.ported.runtime.base.internal.serialization.Serializer;
import com.belvovio.search.internal.ported.runtime.base.internal.typemapping.TypeFlags;
import com.belvovio.search.internal.ported.runtime.base.internal.typemapping.TypeRegistry;
import com.belvovio.search.internal.ported.runtime.base.internal.typemapping.TypeSerializer;
import com.belvovio.search.internal.ported.runtime.base.system.io.Stream;

public abstract class SerializerBase
  implements Serializer
{
  private final GraphSerializer graphSerializer;
  private final TypeRegistry typeRegistry;
  
  protected SerializerBase()
  {
    this.graphSerializer = new GraphSerializer();
    this.typeRegistry = new TypeRegistry();
    this.graphSerializer.setTypeRegistry(this.typeRegistry);
  }
  
  @Override
  public final void write(Object obj, BinaryWriter writer)
  {
    writer.writeBoolean(obj != null);
    if (obj == null) {
      return;
    }
    Stream stream = writer.getBaseStream();
    // lengthPosition marks the 8-byte slot that is overwritten once the end of the graph is known.
    long lengthPosition = stream.getPosition();
    // Reserve room for the end position, then patch it once the graph is written
    writer.writeLong(0L);
    this.graphSerializer.serialize(stream, obj);
    // This absolute end offset is written into the slot. The stream is then moved back here so
    // later writes follow the graph instead of overwriting it.
    long objectPosition = stream.getPosition();
    stream.setPosition(lengthPosition);
    writer.writeLong(objectPosition);
    stream.setPosition(objectPosition);
  }
  
  @Override
  public final Object read(BinaryReader reader)
  {
    if (!reader.readBoolean()) {
      return null;
    }
    // The stored value is the absolute position just past the graph, not a length.
    long objectPosition = reader.readInt64();
    Stream stream = reader.getStream();
    try
    {
      return this.graphSerializer.deserialize(stream);
    }
    finally
    {
      // Skip to the end of the stored graph regardless of how much was consumed
      stream.setPosition(objectPosition);
    }
  }
  
  /**
   * Types are added to the registry given to the graph serializer in the constructor, so a
   * registered type applies to both write and read of this instance.
   */
  protected final <T> void registerType(Class<T> type, TypeSerializer serializer)
  {
    this.typeRegistry.register(TypeUtils.typeOf(type), new TypeFlags(255), serializer);
  }
}
