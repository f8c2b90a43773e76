/*
 * Encodes a LinearGradientBrushData as a presence flag followed by its gradient settings in a
 * fixed order, and decodes that layout back into a new instance. Nested values such as the matrix,
 * arrays, rectangle, colors and points are handed to the serializer registered for their type. The
 * gamma flag and the angle are written directly as primitives. The stream carries no field names,
 * so read must consume values in exactly the order write produces them.
 */
package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.core.drawing.imaging.internal.brush.InterpolationMode;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.core.drawing.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.core.drawing.imaging.internal.serialization.Serializers;

public class ItemSerializer implements Serializer {
	@Override
	public final void write(Object value, BinaryWriter writer) {
		// Presence flag: false stands for a null value.
		writer.writeBoolean(value != null);
		if (value == null) {
			return;
		}

		// These seven serializers are fetched from the registry on each call; read repeats the
		// same lookups so both sides use matching encodings.
		Serializer affineMatrixSerializer = Serializers.forType(TypeUtils.typeOf(AffineMatrix.class));
		Serializer interpolationModeSerializer = Serializers.forType(TypeUtils.typeOf(InterpolationMode.class));
		Serializer colorBlendsSerializer = Serializers.forType(TypeUtils.typeOf(ColorBlend[].class));
		Serializer singlesSerializer = Serializers.forType(TypeUtils.typeOf(float[].class));
		Serializer rectangleFSerializer = Serializers.forType(TypeUtils.typeOf(RectangleF.class));
		Serializer pointFSerializer = Serializers.forType(TypeUtils.typeOf(PointF.class));
		Serializer color2Serializer = Serializers.forType(TypeUtils.typeOf(Color2.class));

		LinearGradientBrushData element = (LinearGradientBrushData) value;

		affineMatrixSerializer.write(element.getTransform(), writer);
		interpolationModeSerializer.write(element.getInterpolationMode(), writer);
		colorBlendsSerializer.write(element.getColorBlends(), writer);
		// Factors and positions share one float[] serializer and are written back to back, so
		// swapping these two lines would silently exchange the arrays on read.
		singlesSerializer.write(element.getBlendFactors(), writer);
		singlesSerializer.write(element.getBlendPositions(), writer);
		rectangleFSerializer.write(element.getRectangle(), writer);
		color2Serializer.write(element.getStartColor(), writer);
		color2Serializer.write(element.getEndColor(), writer);
		// Written raw rather than through a registered serializer: one boolean, then the angle as
		// a double, matching the readBoolean and readDouble calls in read.
		writer.writeBoolean(element.isGammaCorrection());
		writer.writeDouble(element.getAngle());
		pointFSerializer.write(element.getStartPoint(), writer);
		pointFSerializer.write(element.getEndPoint(), writer);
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
		Serializer rectangleFSerializer = Serializers.forType(TypeUtils.typeOf(RectangleF.class));
		Serializer pointFSerializer = Serializers.forType(TypeUtils.typeOf(PointF.class));
		Serializer color2Serializer = Serializers.forType(TypeUtils.typeOf(Color2.class));

		AffineMatrix matrix = (AffineMatrix) affineMatrixSerializer.read(reader);
		// The interpolation-mode serializer's result is cast to Integer and unboxed, so the mode
		// is held and later applied as an int.
		int interpolationMode = (Integer) interpolationModeSerializer.read(reader);
		ColorBlend[] colorBlends = TypeUtils.castTo(colorBlendsSerializer.read(reader), ColorBlend[].class);
		float[] floats1 = TypeUtils.castTo(singlesSerializer.read(reader), float[].class);
		float[] floats2 = TypeUtils.castTo(singlesSerializer.read(reader), float[].class);
		// For RectangleF and PointF the registry result is converted with TypeUtils.unboxTo into
		// the target class, whereas the matrix and colors use plain casts.
		RectangleF rectangleF = TypeUtils.unboxTo(rectangleFSerializer.read(reader), RectangleF.class);
		Color2 color2_1 = (Color2) color2Serializer.read(reader);
		Color2 color2_2 = (Color2) color2Serializer.read(reader);
		boolean gammaCorrection = reader.readBoolean();
		double d = reader.readDouble();
		PointF pointF1 = TypeUtils.unboxTo(pointFSerializer.read(reader), PointF.class);
		PointF pointF2 = TypeUtils.unboxTo(pointFSerializer.read(reader), PointF.class);

		// The constructor needs both points and both colors, so all values are read before the
		// element exists; the remaining values are then applied with setters.
		LinearGradientBrushData element = new LinearGradientBrushData(pointF1, pointF2, color2_1, color2_2);
		element.setAngle(d);
		element.setGammaCorrection(gammaCorrection);
		element.setRectangle(rectangleF);
		element.setColorBlends(colorBlends);
		element.setBlendFactors(floats1);
		element.setBlendPositions(floats2);
		element.setTransform(matrix);
		element.setInterpolationMode(interpolationMode);

		return element;
	}
}
