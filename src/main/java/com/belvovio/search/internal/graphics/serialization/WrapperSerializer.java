/*
 * Encodes a SolidBrush as a presence flag followed by its color, delegating the color bytes to the
 * serializer registered for Color2, and rebuilds the brush from that color on read.
 */
package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.core.drawing.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializers;

public class WrapperSerializer implements Serializer {
	@Override
	public final void write(Object object, BinaryWriter writer) {
		// Presence flag: false stands for a null value.
		writer.writeBoolean(object != null);
		if (object == null) {
			return;
		}

		// The color is the only state written, so no other SolidBrush property is carried through
		// the stream.
		Serializer color2Serializer = Serializers.forType(TypeUtils.typeOf(Color2.class));
		SolidBrush solidBrush = (SolidBrush) object;
		color2Serializer.write(solidBrush.getColor(), writer);
	}

	@Override
	public final Object read(BinaryReader reader) {
		// A false flag means write received null, so nothing further is consumed.
		if (!reader.readBoolean()) {
			return null;
		}

		Serializer color2Serializer = Serializers.forType(TypeUtils.typeOf(Color2.class));
		Color2 color2 = (Color2) color2Serializer.read(reader);
		return new SolidBrush(color2);
	}
}
