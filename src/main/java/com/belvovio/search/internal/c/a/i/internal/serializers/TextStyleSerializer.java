/*
 * Converts a text style to a fixed sequence of binary fields and back. The sequence is a presence
 * flag, a float size, the family id and attributes as unsigned 32-bit values, a StyleEntry array,
 * background and foreground, a float array, four more 16-bit fields, and a 32-bit placement at the
 * end. Both arrays go through the serializers registered for their array types. read mirrors write
 * step for step and sets every field on a new TextStyle.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.StyleEntry;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.TextStyle;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializers;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.types.TypeUtils;

public class TextStyleSerializer implements Serializer
{
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null)
		{
			return;
		}

		TextStyle textStyle = (TextStyle)value;
		writer.writeFloat(textStyle.getSize());
		writer.writeUInt32(textStyle.getFamilyId());
		writer.writeUInt32(textStyle.getAttributes());
		// The serializer looked up for StyleEntry[] handles the elements, and castArray on read
		// turns its Object result back into the typed array.
		Serializers.getSerializer(TypeUtils.getSystemType(StyleEntry[].class)).write(textStyle.getPredefinedFontsStyles(), writer);
		// Background, foreground and the four fields after vertTrans keep only 16 bits and are
		// read with readUInt16, so they come back in the range 0 to 65535; for example, -1 written
		// here reads back as 65535.
		writer.writeShort(textStyle.getBackground());
		writer.writeShort(textStyle.getForeground());
		Serializers.getSerializer(TypeUtils.getSystemType(float[].class)).write(textStyle.getVertTrans(), writer);
		writer.writeShort(textStyle.getAlignment());
		writer.writeShort(textStyle.getKerning());
		writer.writeShort(textStyle.getPunctuation());
		writer.writeShort(textStyle.getHyphens());
		writer.writeInt(textStyle.getPlacement());
	}

	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
		{
			return null;
		}

		float size = reader.readSingle();
		// Both 32-bit fields are read unsigned into a long, which gives a range of 0 to
		// 4294967295.
		long familyID = reader.readUInt32();
		long attributes = reader.readUInt32();
		StyleEntry[] predefinedFontsStyles = TypeUtils.castArray(Serializers.getSerializer(TypeUtils.getSystemType(StyleEntry[].class)).read(reader), StyleEntry[].class);
		int background = reader.readUInt16();
		int foreground = reader.readUInt16();
		float[] vertTrans = TypeUtils.castArray(Serializers.getSerializer(TypeUtils.getSystemType(float[].class)).read(reader), float[].class);
		int alignment = reader.readUInt16();
		int kerning = reader.readUInt16();
		int punctuation = reader.readUInt16();
		int hyphens = reader.readUInt16();
		// Placement is the last field and the only one here stored as a signed 32-bit int.
		int placement = reader.readInt32();

		TextStyle textStyle = new TextStyle();
		textStyle.setSize(size);
		textStyle.setFamilyId(familyID);
		textStyle.setAttributes(attributes);
		textStyle.setPredefinedFontsStyles(predefinedFontsStyles);
		textStyle.setBackground(background);
		textStyle.setForeground(foreground);
		textStyle.setVertTrans(vertTrans);
		textStyle.setAlignment(alignment);
		textStyle.setKerning(kerning);
		textStyle.setPunctuation(punctuation);
		textStyle.setHyphens(hyphens);
		textStyle.setPlacement(placement);
		return textStyle;
	}
}
