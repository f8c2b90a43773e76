/*
 * Converts a group of objects to and from a binary stream. The stream holds a presence flag and
 * then the item list, written through ObjectFactory. On reading, the same list comes back wrapped
 * in a FrameGroupHolder.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.ObjectContainer;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.ObjectItem;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.holders.FrameGroupHolder;
import com.belvovio.search.internal.c.a.i.internal.lazy.ObjectFactory;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.shaded.drawing.imaging.system.collections.Generic.List;

public class ObjectGroupSerializer implements Serializer
{
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		// The leading boolean lets read return null without consuming any more bytes, and each
		// serializer shown here begins the same way.
		writer.writeBoolean(value != null);
		if (value == null)
		{
			return;
		}

		ObjectContainer objectContainer = (ObjectContainer)value;
		// The item list is written with ObjectItem as its element type, and read must ask readList
		// for that same type to consume it.
		ObjectFactory.writeList(ObjectItem.class, objectContainer.getItems(), writer, null);
	}

	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
		{
			return null;
		}

		// The items are rebuilt as a FrameGroupHolder, not as the container type that was written,
		// so callers of read receive that holder.
		List<ObjectItem> items = ObjectFactory.readList(ObjectItem.class, reader);
		return new FrameGroupHolder(items);
	}
}
