/*
 * Registers binary writers and readers for render-side types: affine matrices, packed colors,
 * brush and font data, and drawing elements such as shapes, paths, text and groups. The two
 * hand-written pairs each start with a presence flag, and each reader reads back exactly the
 * fields its writer emitted, in the same order. The remaining types are delegated to serializer
 * objects, with one GraphicsObjectSerializer instance serving all the element and segment classes.
 * Nothing is registered until registerSerializers runs, because the class has no static
 * initializer.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers2;

import com.belvovio.search.internal.external.imaging.drawing.internal.serialization.Serializers;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.external.imaging.drawing.internal.paint.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.external.imaging.drawing.internal.paint.FontDescriptor;
import com.belvovio.search.internal.external.imaging.drawing.internal.paint.HatchBrushData;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.external.imaging.drawing.internal.paint.SolidBrushData;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.external.imaging.drawing.internal.render.EllipseElement;
import com.belvovio.search.internal.external.imaging.drawing.internal.render.GroupElement;
import com.belvovio.search.internal.c.a.i.internal.render.HyperlinkElement;
import com.belvovio.search.internal.external.imaging.drawing.internal.render.ImageElement;
import com.belvovio.search.internal.c.a.i.internal.render.LineElement;
import com.belvovio.search.internal.c.a.i.internal.render.NamedPointSegment;
import com.belvovio.search.internal.external.imaging.drawing.internal.render.RectangleElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextFieldModel;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.c.a.i.internal.render.TextSegment;
import com.belvovio.search.internal.external.imaging.drawing.internal.render.StringMap;
import com.belvovio.search.internal.external.imaging.drawing.internal.render.ShapeElement;
import com.belvovio.search.internal.external.imaging.drawing.internal.render.PathElement;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.graphics.serialization.BoundsSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.renderserializers.ColorBlendSerializer;
import com.belvovio.search.internal.graphics.serialization.CompositeSerializer;
import com.belvovio.search.internal.graphics.serialization.FontSerializer;
import com.belvovio.search.internal.graphics.serialization.GraphicsObjectSerializer;
import com.belvovio.search.internal.graphics.serialization.ItemSerializer;
import com.belvovio.search.internal.graphics.serialization.RecordSerializer;
import com.belvovio.search.internal.graphics.serialization.StringMapSerializer;
import com.belvovio.search.internal.graphics.serialization.TaggedValueSerializer;
import com.belvovio.search.internal.graphics.serialization.ValueWrapperSerializer;
import com.belvovio.search.internal.graphics.serialization.WrapperSerializer;

public final class SerializerRegistry
{
    public static void registerSerializers()
    {
        Serializers.register(AffineMatrix.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    // The presence flag is written first; for null nothing else follows, and the
                    // reader returns null when it sees false.
                    writer.writeBoolean(value != null);
                    if (value == null) {
                    	return;
                	}
                    AffineMatrix matrix = (AffineMatrix) value;
                    // An identity matrix is stored as a flag only.
                    boolean identity = matrix.isIdentity();
                    // Example: an identity matrix takes two booleans, true and then true, while
                    // any other non-null matrix takes true, false and six floats.
                    writer.writeBoolean(identity);
                    if (!identity)
                    {
                        // The entries are written as scaleX, shearY, shearX, scaleY, translateX
                        // and translateY. The reader passes the six floats positionally to the
                        // six-argument AffineMatrix constructor, so that constructor must take
                        // them in this order.
                        writer.writeFloat(matrix.getScaleX());
                        writer.writeFloat(matrix.getShearY());
                        writer.writeFloat(matrix.getShearX());
                        writer.writeFloat(matrix.getScaleY());
                        writer.writeFloat(matrix.getTranslateX());
                        writer.writeFloat(matrix.getTranslateY());
                    }
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader) {
                    if (!reader.readBoolean()) {
                    	return null;
                	}
                    if (reader.readBoolean()) {
                    	// For the identity flag the reader builds the matrix with the no-argument
                    	// constructor and reads no floats.
                    	return new AffineMatrix();
                	}
                    float num1 = reader.readSingle();
                    float num2 = reader.readSingle();
                    float num3 = reader.readSingle();
                    float num4 = reader.readSingle();
                    float num5 = reader.readSingle();
                    float num6 = reader.readSingle();
                    return new AffineMatrix(num1, num2, num3, num4, num5, num6);
                }
            });
        Serializers.register(Color2.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    // A non-null Color2 costs one boolean and one int, its packed ARGB value,
                    // which the reader passes straight back to the Color2 constructor.
                    writer.writeBoolean(value != null);
                    if (value == null) {
                    	return;
                	}
                    writer.writeInt(((Color2) value).getArgb());
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader) {
                    if (!reader.readBoolean()) {
                    	return null;
                	}
                    return new Color2(reader.readInt32());
                }
            });
        // Each of these data types is paired with its own newly created serializer object, whose
        // byte layout is defined in that serializer.
        Serializers.register(HatchBrushData.class, new ValueWrapperSerializer());
        Serializers.register(BrushShader.class, new BoundsSerializer());
        Serializers.register(SolidBrushData.class, new WrapperSerializer());
        Serializers.register(ImageBrush.class, new CompositeSerializer());
        Serializers.register(LinearGradientBrushData.class, new ItemSerializer());
        Serializers.register(TransformedElement.class, new RecordSerializer());
        Serializers.register(ColorBlend.class, new ColorBlendSerializer());
        Serializers.register(FontDescriptor.class, new FontSerializer());
        // One GraphicsObjectSerializer instance is registered for every element and segment class
        // below, so all of them share that single object.
        GraphicsObjectSerializer graphicsObjectSerializer = new GraphicsObjectSerializer();
        Serializers.register(CanvasNode.class, graphicsObjectSerializer);
        Serializers.register(ClipElement.class, graphicsObjectSerializer);
        Serializers.register(ImageElement.class, graphicsObjectSerializer);
        Serializers.register(ShapeElement.class, graphicsObjectSerializer);
        Serializers.register(PathElement.class, graphicsObjectSerializer);
        Serializers.register(BezierSegment.class, graphicsObjectSerializer);
        Serializers.register(NamedPointSegment.class, graphicsObjectSerializer);
        Serializers.register(TextRun.class, graphicsObjectSerializer);
        Serializers.register(BufferWriter.class, graphicsObjectSerializer);
        Serializers.register(TextFieldModel.class, graphicsObjectSerializer);
        Serializers.register(GroupElement.class, graphicsObjectSerializer);
        Serializers.register(TextSegment.class, graphicsObjectSerializer);
        Serializers.register(LineElement.class, graphicsObjectSerializer);
        Serializers.register(TextElement.class, graphicsObjectSerializer);
        Serializers.register(RectangleElement.class, graphicsObjectSerializer);
        Serializers.register(EllipseElement.class, graphicsObjectSerializer);
        // StringMap and HyperlinkElement get their own separate serializer objects rather than the
        // shared element serializer.
        Serializers.register(StringMap.class, new StringMapSerializer());
        Serializers.register(HyperlinkElement.class, new TaggedValueSerializer());
    }
}
