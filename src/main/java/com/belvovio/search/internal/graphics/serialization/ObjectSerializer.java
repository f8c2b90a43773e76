/*
 * Converts an image brush to and from a binary stream: a presence flag, then its transform, wrap
 * mode, image bytes, opacity, colors and bounds in that fixed order. Both directions look up
 * per-type serializers from the shared Serializers registry and hand nested values to them.
 * Opacity is written directly as a float. The stream carries no field tags, so read must consume
 * fields in exactly the order write produces them.
 */
package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.common.api.imaging.internal.brush.WrapMode;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.common.api.imaging.internal.drawing.BrushColor;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.common.api.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.common.api.imaging.internal.serialization.Serializers;
import com.belvovio.search.internal.common.api.imaging.internal.types.TypeUtils;

public class ObjectSerializer implements Serializer
{
    @Override
    public final void write(Object o, BinaryWriter binaryWriter)
    {
        // A leading flag tells the reader whether an object follows.
        binaryWriter.writeBoolean(o != null);
        if (o == null)
            return;

        // Serializers are looked up on every call, one per field type, including the array types
        // used for image bytes and colors.
        final Serializer amserializer = Serializers.getSerializer(TypeUtils.typeOf(AffineMatrix.class));
        final Serializer wsemodeserializer = Serializers.getSerializer(TypeUtils.typeOf(WrapMode.class));
        final Serializer abserializer = Serializers.getSerializer(TypeUtils.typeOf(byte[].class));
        final Serializer rserializer = Serializers.getSerializer(TypeUtils.typeOf(RectangleF.class));
        final Serializer carserializer = Serializers.getSerializer(TypeUtils.typeOf(BrushColor[].class));

        // The cast assumes any non-null input is an ImageBrush; another type throws
        // ClassCastException after the presence flag is already written.
        ImageBrush imagebrush = (ImageBrush) o;
        // This sequence defines the wire format: transform, wrap mode, bytes, opacity, colors,
        // bounds; read depends on it.
        amserializer.write(imagebrush.getTransform(), binaryWriter);
        wsemodeserializer.write(imagebrush.getWrapMode(), binaryWriter);
        abserializer.write(imagebrush.getImageData(), binaryWriter);
        binaryWriter.writeFloat(imagebrush.getOpacity());
        carserializer.write(imagebrush.getColors(), binaryWriter);
        rserializer.write(imagebrush.getBounds(), binaryWriter);
    }

    @Override
    public final Object read(BinaryReader binaryReader)
    {
        // A false flag means write was given null, so no brush fields follow for this object.
        if (!binaryReader.readBoolean())
            return null;

        final Serializer amserializer = Serializers.getSerializer(TypeUtils.typeOf(AffineMatrix.class));
        final Serializer wsemodeserializer = Serializers.getSerializer(TypeUtils.typeOf(WrapMode.class));
        final Serializer abserializer = Serializers.getSerializer(TypeUtils.typeOf(byte[].class));
        final Serializer rserializer = Serializers.getSerializer(TypeUtils.typeOf(RectangleF.class));
        final Serializer carserializer = Serializers.getSerializer(TypeUtils.typeOf(BrushColor[].class));

        // Fields come back in the order write emitted them; reordering either side shifts every
        // later field.
        AffineMatrix affineMatrix = (AffineMatrix) amserializer.read(binaryReader);
        int wrapMode = (Integer) wsemodeserializer.read(binaryReader);
        byte[] bytes = TypeUtils.safeCast(abserializer.read(binaryReader), byte[].class);
        float opacity = binaryReader.readSingle();
        BrushColor[] colors = TypeUtils.safeCast(carserializer.read(binaryReader), BrushColor[].class);
        RectangleF bounds = TypeUtils.unbox(rserializer.read(binaryReader), RectangleF.class);

        // The image bytes go to the constructor, so the brush is built only after all fields are
        // read, and the rest are applied through setters.
        ImageBrush imagebrush = new ImageBrush(bytes);
        imagebrush.setOpacity(opacity);
        imagebrush.setColors(colors);
        imagebrush.setBounds(bounds);
        imagebrush.setTransform(affineMatrix);
        imagebrush.setWrapMode(wrapMode);
        return imagebrush;
    }
}
