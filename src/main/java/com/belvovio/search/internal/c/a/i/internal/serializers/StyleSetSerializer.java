/*
 * Writes a style set as a presence flag, an int mask, and then five nested values, each handed to
 * the serializer registered for its type: the primary and secondary StyleEntry, TextStyle,
 * StyleExtras and ClipPath. read consumes the same sequence and only then fills a new StyleSet, so
 * the order of the write calls and the read calls must stay identical.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.StyleEntry;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.StyleExtras;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.StyleSet;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.TextStyle;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializers;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.types.TypeUtils;

public class StyleSetSerializer implements Serializer
{
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null)
		{
			return;
		}

		StyleSet styleSet = (StyleSet)value;
		writer.writeInt(styleSet.getMask());

		// One StyleEntry serializer handles both entries. A null primary or secondary entry still
		// writes its own presence flag, which keeps the fields after it aligned.
		Serializer styleEntrySerializer = Serializers.getSerializer(TypeUtils.getSystemType(StyleEntry.class));
		styleEntrySerializer.write(styleSet.getPrimaryEntry(), writer);
		styleEntrySerializer.write(styleSet.getSecondaryEntry(), writer);
		Serializers.getSerializer(TypeUtils.getSystemType(TextStyle.class)).write(styleSet.getTextStyle(), writer);
		Serializers.getSerializer(TypeUtils.getSystemType(StyleExtras.class)).write(styleSet.getExtras(), writer);
		Serializers.getSerializer(TypeUtils.getSystemType(ClipPath.class)).write(styleSet.getClipPath(), writer);
	}

	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
		{
			return null;
		}

		int mask = reader.readInt32();

		Serializer styleEntrySerializer = Serializers.getSerializer(TypeUtils.getSystemType(StyleEntry.class));
		// The first entry read is the primary and the second is the secondary, matching the write
		// order. Both share one layout, so swapping these two lines would exchange them without
		// any error.
		StyleEntry styleEntry1 = (StyleEntry)styleEntrySerializer.read(reader);
		StyleEntry styleEntry2 = (StyleEntry)styleEntrySerializer.read(reader);
		TextStyle textStyle = (TextStyle)Serializers.getSerializer(TypeUtils.getSystemType(TextStyle.class)).read(reader);
		StyleExtras styleExtras = (StyleExtras)Serializers.getSerializer(TypeUtils.getSystemType(StyleExtras.class)).read(reader);
		ClipPath clipPath = (ClipPath)Serializers.getSerializer(TypeUtils.getSystemType(ClipPath.class)).read(reader);

		StyleSet styleSet = new StyleSet();
		styleSet.setMask(mask);
		styleSet.setPrimaryEntry(styleEntry1);
		styleSet.setSecondaryEntry(styleEntry2);
		styleSet.setTextStyle(textStyle);
		styleSet.setExtras(styleExtras);
		styleSet.setClipPath(clipPath);
		return styleSet;
	}
}
