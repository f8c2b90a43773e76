/*
 * Encodes a TransformedElement as a presence flag followed by its transform, interpolation mode
 * and blend data, then its source clip element, its colors and two points, and rebuilds an element
 * from that layout. Every field is delegated to the serializer registered for its type, so those
 * serializers define the bytes of each part. Write and read must walk the fields in the same order
 * because the stream holds only values.
 */
package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.core.drawing.imaging.internal.brush.InterpolationMode;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.core.drawing.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializers;

public class RecordSerializer implements Serializer {
	@Override
	public final void write(Object value, BinaryWriter writer) {
		// Presence flag: false stands for a null value.
		writer.writeBoolean(value != null);
		if (value == null) {
			return;
		}

		// Eight serializers are fetched from the registry on every call, and read performs the
		// same eight lookups so each field is decoded by the encoder that wrote it.
		Serializer affineMatrixSerializer = Serializers.forType(TypeUtils.typeOf(AffineMatrix.class));
		Serializer interpolationModeSerializer = Serializers.forType(TypeUtils.typeOf(InterpolationMode.class));
		Serializer colorBlendsSerializer = Serializers.forType(TypeUtils.typeOf(ColorBlend[].class));
		Serializer singlesSerializer = Serializers.forType(TypeUtils.typeOf(float[].class));
		Serializer pointFSerializer = Serializers.forType(TypeUtils.typeOf(PointF.class));
		Serializer color2Serializer = Serializers.forType(TypeUtils.typeOf(Color2.class));
		Serializer color2sSerializer = Serializers.forType(TypeUtils.typeOf(Color2[].class));
		Serializer clipElementSerializer = Serializers.forType(TypeUtils.typeOf(ClipElement.class));

		TransformedElement element = (TransformedElement) value;

		affineMatrixSerializer.write(element.getTransform(), writer);
		interpolationModeSerializer.write(element.getInterpolationMode(), writer);
		colorBlendsSerializer.write(element.getColorBlends(), writer);
		// Blend factors and blend positions both use the float[] serializer, so only their place
		// in the stream tells them apart.
		singlesSerializer.write(element.getBlendFactors(), writer);
		singlesSerializer.write(element.getBlendPositions(), writer);
		// The source clip element, the Color2 parent and the Color2[] children follow the blend
		// data; the five values before this line match the leading layout that ItemSerializer
		// writes.
		clipElementSerializer.write(element.getSource(), writer);
		color2Serializer.write(element.getParent(), writer);
		color2sSerializer.write(element.getChildren(), writer);
		// The transformed point comes before the location; read passes the first point to the
		// constructor and the second to setLocation.
		pointFSerializer.write(element.getTransformedPoint(), writer);
		pointFSerializer.write(element.getLocation(), writer);
	}

	@Override
	public final Object read(BinaryReader reader) {
		if (!reader.readBoolean()) {
			return null;
		}

		Serializer affineMatrixSerializer = Serializers.forType(TypeUtils.typeOf(AffineMatrix.class));
		Serializer interpolationModeSerializer = Serializers.forType(TypeUtils.typeOf(InterpolationMode.class));
		Serializer colorBlendsSerializer = Serializers.forType(TypeUtils.typeOf(ColorBlend[].class));
		Serializer singlesSerializer = Serializers.forType(TypeUtils.typeOf(float[].class));
		Serializer pointFSerializer = Serializers.forType(TypeUtils.typeOf(PointF.class));
		Serializer color2Serializer = Serializers.forType(TypeUtils.typeOf(Color2.class));
		Serializer color2sSerializer = Serializers.forType(TypeUtils.typeOf(Color2[].class));
		Serializer clipElementSerializer = Serializers.forType(TypeUtils.typeOf(ClipElement.class));

		AffineMatrix matrix = (AffineMatrix) affineMatrixSerializer.read(reader);
		// The mode is cast to Integer and unboxed to int before being handed to
		// setInterpolationMode.
		int interpolationMode = (Integer) interpolationModeSerializer.read(reader);
		ColorBlend[] colorBlends = TypeUtils.castTo(colorBlendsSerializer.read(reader), ColorBlend[].class);
		float[] floats1 = TypeUtils.castTo(singlesSerializer.read(reader), float[].class);
		float[] floats2 = TypeUtils.castTo(singlesSerializer.read(reader), float[].class);
		ClipElement clipElement = (ClipElement) clipElementSerializer.read(reader);
		Color2 color2_1 = (Color2) color2Serializer.read(reader);
		// The children array goes through TypeUtils.castTo like the other arrays, while the two
		// points are converted with unboxTo.
		Color2[] color2s = TypeUtils.castTo(color2sSerializer.read(reader), Color2[].class);
		PointF pointF1 = TypeUtils.unboxTo(pointFSerializer.read(reader), PointF.class);
		PointF pointF2 = TypeUtils.unboxTo(pointFSerializer.read(reader), PointF.class);

		// The constructor takes the clip element and the transformed point. Every other field,
		// including location, is applied afterwards through setters, so their order here need not
		// follow the stream order.
		TransformedElement element = new TransformedElement(clipElement, pointF1);
		element.setParent(color2_1);
		element.setChildren(color2s);
		element.setLocation(pointF2);
		element.setColorBlends(colorBlends);
		element.setBlendFactors(floats1);
		element.setBlendPositions(floats2);
		element.setTransform(matrix);
		element.setInterpolationMode(interpolationMode);

		return element;
	}
}
