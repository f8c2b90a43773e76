/*
 * Converts a BrushShader to and from a binary stream. Write emits a presence flag and then each
 * shader setting in one fixed sequence, and read consumes that same sequence to rebuild the
 * shader. The brush goes through SpecSerializers, and the two float arrays go through the
 * serializer registered for float[], so the layout also depends on those helpers. Nothing in the
 * stream names the fields, so write and read must list them in the same order.
 */
package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.core.drawing.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializers;
import com.belvovio.search.internal.core.drawing.imaging.internal.specialized.SpecSerializers;

public class BoundsSerializer implements Serializer {
	@Override
	public final void write(Object value, BinaryWriter writer) {
		// Presence flag: false stands for a null value.
		writer.writeBoolean(value != null);
		if (value == null) {
			return;
		}

		// Looked up from the shared registry on each call; this one float[] serializer encodes
		// both the compound array and the dash pattern.
		Serializer singlesSerializer = Serializers.forType(TypeUtils.typeOf(float[].class));

		BrushShader shader = (BrushShader) value;

		writer.writeInt(shader.getAlignment());
		writer.writeFloat(shader.getWidth());
		writer.writeFloat(shader.getDashOffset());
		writer.writeInt(shader.getDashStyle());
		writer.writeInt(shader.getStartCap());
		writer.writeInt(shader.getEndCap());
		// Written through SpecSerializers with the declared type Brush rather than through a fixed
		// serializer, so the brush's encoding is decided by that helper.
		SpecSerializers.write(shader.getBrush(), TypeUtils.typeOf(Brush.class), writer);
		writer.writeFloat(shader.getMiterLimit());
		writer.writeFloat(shader.getCapScale());
		writer.writeInt(shader.getDashCap());
		singlesSerializer.write(shader.getCompoundArray(), writer);
		singlesSerializer.write(shader.getDashPattern(), writer);
		writer.writeInt(shader.getLineJoin());
	}

	@Override
	public final Object read(BinaryReader reader) {
		if (!reader.readBoolean()) {
			return null;
		}

		Serializer singlesSerializer = Serializers.forType(TypeUtils.typeOf(float[].class));

		int alignment = reader.readInt();
		float width = reader.readFloat();
		float dashOffset = reader.readFloat();
		int dashStyle = reader.readInt();
		int startCap = reader.readInt();
		int endCap = reader.readInt();
		Brush brush = (Brush) SpecSerializers.read(TypeUtils.typeOf(Brush.class), reader);
		float miterLimit = reader.readFloat();
		float capScale = reader.readFloat();
		int dashCap = reader.readInt();
		float[] floats1 = TypeUtils.castTo(singlesSerializer.read(reader), float[].class);
		float[] floats2 = TypeUtils.castTo(singlesSerializer.read(reader), float[].class);
		int lineJoin = reader.readInt();

		// Brush and width go to the constructor and the rest are applied by setters. The setter
		// order (dashCap after the compound array) differs from the stream order, but that does
		// not matter because every value has already been read.
		BrushShader shader = new BrushShader(brush, width);
		shader.setAlignment(alignment);
		shader.setDashOffset(dashOffset);
		shader.setDashStyle(dashStyle);
		shader.setStartCap(startCap);
		shader.setEndCap(endCap);
		shader.setMiterLimit(miterLimit);
		shader.setCapScale(capScale);
		shader.setCompoundArray(floats1);
		shader.setDashCap(dashCap);
		shader.setDashPattern(floats2);
		shader.setLineJoin(lineJoin);

		return shader;
	}
}
