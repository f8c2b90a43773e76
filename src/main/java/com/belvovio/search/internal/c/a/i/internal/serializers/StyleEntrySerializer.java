/*
 * Writes a style entry as a presence flag, its style id as an unsigned 32-bit value and its
 * reference count as a signed 32-bit int, then reads them back in that order into a new
 * StyleEntry.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.StyleEntry;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializer;

public class StyleEntrySerializer implements Serializer
{
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null)
		{
			return;
		}

		StyleEntry styleEntry = (StyleEntry)value;
		writer.writeUInt32(styleEntry.getStyleId());
		writer.writeInt(styleEntry.getReferencesCount());
	}

	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
		{
			return null;
		}

		// readUInt32 is unsigned, so the id comes back as a long in the range 0 to 4294967295.
		long styleId = reader.readUInt32();
		int referencesCount = reader.readInt32();

		StyleEntry styleEntry = new StyleEntry();
		styleEntry.setStyleId(styleId);
		styleEntry.setReferencesCount(referencesCount);
		return styleEntry;
	}
}
