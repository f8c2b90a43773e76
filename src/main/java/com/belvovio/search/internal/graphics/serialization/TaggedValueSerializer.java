/*
 * Encodes a hyperlink element as a presence flag, its bounds through the RectangleF serializer,
 * its reference through the String serializer, then three ints and an anchor flag. Read rebuilds
 * the element from these fields. Reference type 0 yields an element built from the reference
 * string, and any other type yields one built from a numeric target.
 */
package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.ported.runtime.base.internal.reflection.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.HyperlinkElement;
import com.belvovio.search.internal.ported.runtime.base.internal.serialization.Serializer;
import com.belvovio.search.internal.ported.runtime.base.internal.serialization.Serializers;

public class TaggedValueSerializer
  implements Serializer
{
  @Override
  public final void write(Object obj, BinaryWriter writer)
  {
    writer.writeBoolean(obj != null);
    if (obj == null) {
      return;
    }
    // Helper serializers are looked up in the Serializers registry on each call rather than held
    // in fields.
    Serializer rectSerializer = Serializers.getSerializer(TypeUtils.typeOf(RectangleF.class));
    Serializer refSerializer = Serializers.getSerializer(TypeUtils.typeOf(String.class));
    HyperlinkElement value = (HyperlinkElement)obj;
    rectSerializer.write(value.getBounds(), writer);
    refSerializer.write(value.getReference(), writer);
    // This field order is what read expects: reference type, then target value, then target index,
    // then the anchor flag.
    writer.writeInt(value.getReferenceType());
    writer.writeInt(value.getTargetValue());
    writer.writeInt(value.getTargetIndex());
    writer.writeBoolean(value.isAnchor());
  }
  
  @Override
  public final Object read(BinaryReader reader)
  {
    if (!reader.readBoolean()) {
      return null;
    }
    Serializer rectSerializer = Serializers.getSerializer(TypeUtils.typeOf(RectangleF.class));
    Serializer refSerializer = Serializers.getSerializer(TypeUtils.typeOf(String.class));
    RectangleF rect = TypeUtils.castTo(rectSerializer.read(reader), RectangleF.class);
    String ref = (String)refSerializer.read(reader);
    int refType = reader.readInt32();
    int value32 = reader.readInt32();
    int intValue = reader.readInt32();
    boolean isAnchor = reader.readBoolean();
    // Only reference type 0 uses the string. For other types the string is still read and then
    // dropped, which keeps the stream aligned for the fields after it.
    if (refType == 0)
    {
      // Anchors inside the document are stored without the leading '#'
      if (isAnchor) {
        ref = StringHelper.concat(new String[] { "#", ref });
      }
      return new HyperlinkElement(rect.toRectangle(), ref);
    }
    // A target index of -1 selects the target value instead. For example, with type 1 and value 5,
    // index -1 builds the element from 5, while index 3 builds it from 3.
    return intValue == -1 ? new HyperlinkElement(rect.toRectangle(), value32) : new HyperlinkElement(rect.toRectangle(), intValue);
  }
}
