/*
 * Installs binary writers and readers for drawing values into the shared Serializers registry:
 * colors, fonts, clip matrices, points, sizes, rectangles, brushes and a group of node types. Each
 * hand-written pair encodes a value as a fixed sequence of primitives, and its reader consumes
 * exactly that sequence in the same order, so changing one side without the other shifts every
 * value read after it. Fonts and clip paths start with a presence flag where false means null,
 * while Point2, Point3, ImageSize, FloatSize and Rectangle2 start with an is-empty flag where true
 * means no further fields follow. The remaining types are handed to serializer objects, with one
 * shared instance covering a whole group of brush classes and another covering all the node
 * classes.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers2;

import com.belvovio.search.internal.external.imaging.drawing.BrushBase;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.GraphicObject;
import com.belvovio.search.internal.external.imaging.drawing.ImageData;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.external.imaging.drawing.Resource;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.Path;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.external.imaging.drawing.brushes.TextureBrush;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.external.imaging.drawing.brushes.LinearGradientBrush;
import com.belvovio.search.internal.external.imaging.drawing.brushes.BlendBrush;
import com.belvovio.search.internal.external.imaging.drawing.brushes.PathGradientBrush;
import com.belvovio.search.internal.external.imaging.drawing.brushes.WrappedBrush;
import com.belvovio.search.internal.external.imaging.drawing.brushes.SolidBrush;
import com.belvovio.search.internal.external.imaging.drawing.Color;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Counted;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Tag;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Proxy;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.KeyValue;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Sized;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Flag;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Annotation;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Common;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Typed;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Located;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Identified;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.EnumValue;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Document;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Entry;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Range;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.ArrayNode;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Reference;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Compound;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Extended;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Binding;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Wrapper;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Span;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Slots;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Link;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.NamedValue;
import com.belvovio.search.internal.external.imaging.drawing.internal.nodes.Generic;
import com.belvovio.search.internal.external.imaging.drawing.internal.serialization.Serializers;
import com.belvovio.search.internal.serialization.BrushSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.PathSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.BrushBaseSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.ResourceSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.ObjectSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.ColorValueSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.PathOptionsSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.ImageDataSerializer;
import com.belvovio.search.internal.external.imaging.drawing.internal.drawingserializers.DisposableItemSerializer;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.external.imaging.drawing.internal.runtime.TypeUtils;
import com.belvovio.search.internal.external.imaging.drawing.ColorValue;
import com.belvovio.search.internal.external.imaging.drawing.Font;
import com.belvovio.search.internal.imaging.PathOptions;

/**
 * Holds only a static registration method and keeps no state of its own.
 */
public final class GraphicsSerializers
{
    /**
     * Registration happens only when this method runs, since the class has no static initializer;
     * calling it again issues every register call a second time.
     */
    public static void registerSerializers()
    {
        Serializers.register(Color.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    // A color is stored as its packed ARGB int with no flag in front, so the
                    // reader always consumes exactly one int and rebuilds the color with
                    // Color.fromArgb.
                    writer.writeInt(TypeUtils.cast(value, Color.class).toArgb());
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader) {
                    return Color.fromArgb(reader.readInt32());
                }
            });
        Serializers.register(Font.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    // A leading false marks a null font and nothing else is written; the reader
                    // returns null as soon as it sees that flag.
                    if (value == null) {
                        writer.writeBoolean(false);
                        return;
                    }
                    writer.writeBoolean(true);
                    Font font = (Font) value;
                    // The fields follow in the order name, size, style, unit and character set,
                    // which is also the order the reader reads them and passes them to the Font
                    // constructor.
                    writer.writeString(font.getName());
                    writer.writeFloat(font.getSize());
                    writer.writeInt(font.getStyle());
                    writer.writeInt(font.getUnit());
                    writer.writeInt(font.getCharacterSet());
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader) {
                    if (!reader.readBoolean()) {
                    	return null;
                	}
                    String name = reader.readString();
                    float size = reader.readSingle();
                    int style = reader.readInt32();
                    int unit = reader.readInt32();
                    int characterSet = reader.readInt32();
                    // Example: a non-null font is read as true, then a string, a float and three
                    // ints. Only these five fields travel, so the font is rebuilt from them alone.
                    return new Font(name, size, style, unit, characterSet);
                }
            });
        // ColorValue and Path each get a dedicated serializer object, whose byte layout is defined
        // in that serializer.
        Serializers.register(ColorValue.class, new ColorValueSerializer());
        Serializers.register(Path.class, new PathSerializer());
        // A single BrushSerializer instance is registered for every brush class below, so that one
        // object receives values of all these types.
        BrushSerializer brushSerializer = new BrushSerializer();
        Serializers.register(GraphicObject.class, brushSerializer);
        Serializers.register(HatchBrush.class, brushSerializer);
        Serializers.register(SolidBrush.class, brushSerializer);
        Serializers.register(LinearGradientBrush.class, brushSerializer);
        Serializers.register(TextureBrush.class, brushSerializer);
        Serializers.register(WrappedBrush.class, brushSerializer);
        Serializers.register(PathGradientBrush.class, brushSerializer);
        Serializers.register(BlendBrush.class, brushSerializer);
        Serializers.register(ClipPath.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    // Same presence convention as Font: false alone for null, otherwise true
                    // followed by six floats.
                    if (value == null) {
                        writer.writeBoolean(false);
                        return;
                    }
                    writer.writeBoolean(true);
                    ClipPath clip = (ClipPath) value;
                    // The six matrix entries go out row by row from M11 to M32, and the reader
                    // passes them to the ClipPath constructor in that same order.
                    writer.writeFloat(clip.getM11());
                    writer.writeFloat(clip.getM12());
                    writer.writeFloat(clip.getM21());
                    writer.writeFloat(clip.getM22());
                    writer.writeFloat(clip.getM31());
                    writer.writeFloat(clip.getM32());
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader) {
                    if (!reader.readBoolean()) {
                    	return null;
                	}
                    float num1 = reader.readSingle();
                    float num2 = reader.readSingle();
                    float num3 = reader.readSingle();
                    float num4 = reader.readSingle();
                    float num5 = reader.readSingle();
                    float num6 = reader.readSingle();
                    return new ClipPath(num1, num2, num3, num4, num5, num6);
                }
            });
        Serializers.register(Point2.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    Point2 point = TypeUtils.cast(value, Point2.class);
                    // Here the flag means empty rather than present, so true is followed by
                    // nothing. Example: Point2(3, 4) is written as false, 3, 4, while an empty
                    // point is written as true alone.
                    writer.writeBoolean(point.isEmpty());

                    if (!point.isEmpty()) {
                        writer.writeInt(point.getX());
                        writer.writeInt(point.getY());
                    }
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader){
                    if (reader.readBoolean()) {
                    	// An empty point comes back as Point2.getEmpty() and no coordinates are
                    	// read.
                    	return Point2.getEmpty();
                	}
                    int x = reader.readInt32();
                    int y = reader.readInt32();
                    return new Point2(x, y);
                }
            });
        Serializers.register(Point3.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    Point3 point = TypeUtils.cast(value, Point3.class);
                    // Same layout as Point2, but the coordinates are floats written with
                    // writeFloat and read back with readSingle.
                    writer.writeBoolean(point.isEmpty());
                    if (!point.isEmpty()) {
                        writer.writeFloat(point.getX());
                        writer.writeFloat(point.getY());
                    }
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader){
                    if (reader.readBoolean()) {
                    	return Point3.getEmpty();
                	}
                    float x = reader.readSingle();
                    float y = reader.readSingle();
                    return new Point3(x, y);
            	}
        	});
        Serializers.register(ImageSize.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    ImageSize size = TypeUtils.cast(value, ImageSize.class);
                    // Uses the empty flag followed, only when not empty, by width and then height
                    // as ints.
                    writer.writeBoolean(size.isEmpty());
                    if (!size.isEmpty()) {
                        writer.writeInt(size.getWidth());
                        writer.writeInt(size.getHeight());
                    }
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader) {
                    if (reader.readBoolean()) {
                    	// An empty size is returned from ImageSize.getEmpty() after the flag
                    	// alone.
                    	return ImageSize.getEmpty();
                	}
                    int width = reader.readInt32();
                    int height = reader.readInt32();
                    return new ImageSize(width, height);
                }
            });
        Serializers.register(FloatSize.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    FloatSize size = TypeUtils.cast(value, FloatSize.class);
                    // Same layout as ImageSize, with width and height as floats.
                    writer.writeBoolean(size.isEmpty());
                    if (!size.isEmpty()) {
                        writer.writeFloat(size.getWidth());
                        writer.writeFloat(size.getHeight());
                    }
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader){
                    if (reader.readBoolean()) {
                    	return FloatSize.getEmpty();
                	}
                    float width = reader.readSingle();
                    float height = reader.readSingle();
                    return new FloatSize(width, height);
                }
            });
        Serializers.register(Rectangle2.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer) {
                    Rectangle2 rect = TypeUtils.cast(value, Rectangle2.class);
                    // The empty flag comes first; a non-empty rectangle then adds x, y, width and
                    // height as four ints, and the reader hands them to the constructor in that
                    // order.
                    writer.writeBoolean(rect.isEmpty());
                    if (!rect.isEmpty()) {
                        writer.writeInt(rect.getX());
                        writer.writeInt(rect.getY());
                        writer.writeInt(rect.getWidth());
                        writer.writeInt(rect.getHeight());
                    }
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader){
                    if (reader.readBoolean()) {
                    	return Rectangle2.getEmpty();
                	}
                    int x = reader.readInt32();
                    int y = reader.readInt32();
                    int width = reader.readInt32();
                    int height = reader.readInt32();
                    return new Rectangle2(x, y, width, height);
                }
            });
        Serializers.register(Rectangle3.class, new Serializers.Writer() {
                @Override
                public void write(Object value, BinaryWriter writer){
                    Rectangle3 rect = TypeUtils.cast(value, Rectangle3.class);
                    // Unlike Rectangle2 there is no flag here, so every value takes exactly four
                    // floats and the reader always consumes four.
                    writer.writeFloat(rect.getX());
                    writer.writeFloat(rect.getY());
                    writer.writeFloat(rect.getWidth());
                    writer.writeFloat(rect.getHeight());
                }
            }, new Serializers.Reader() {
                @Override
                public Object read(BinaryReader reader){
                    float x = reader.readSingle();
                    float y = reader.readSingle();
                    float width = reader.readSingle();
                    float height = reader.readSingle();
                    return new Rectangle3(x, y, width, height);
                }
            });
        // These five types each get their own serializer object, one per type.
        Serializers.register(PathOptions.class, new PathOptionsSerializer());
        Serializers.register(BrushBase.class, new BrushBaseSerializer());
        Serializers.register(Resource.class, new ResourceSerializer());
        Serializers.register(ImageData.class, new ImageDataSerializer());
        Serializers.register(DisposableItem.class, new DisposableItemSerializer());
        // One ObjectSerializer instance is registered for every node class below, so all of these
        // types share that single object.
        ObjectSerializer objectSerializer = new ObjectSerializer();
        Serializers.register(Counted.class, objectSerializer);
        Serializers.register(Tag.class, objectSerializer);
        Serializers.register(Proxy.class, objectSerializer);
        Serializers.register(KeyValue.class, objectSerializer);
        Serializers.register(Sized.class, objectSerializer);
        Serializers.register(Flag.class, objectSerializer);
        Serializers.register(Annotation.class, objectSerializer);
        Serializers.register(Common.class, objectSerializer);
        Serializers.register(Typed.class, objectSerializer);
        Serializers.register(Located.class, objectSerializer);
        Serializers.register(Identified.class, objectSerializer);
        Serializers.register(EnumValue.class, objectSerializer);
        Serializers.register(Document.class, objectSerializer);
        Serializers.register(Entry.class, objectSerializer);
        Serializers.register(Range.class, objectSerializer);
        Serializers.register(ArrayNode.class, objectSerializer);
        Serializers.register(Reference.class, objectSerializer);
        Serializers.register(Compound.class, objectSerializer);
        Serializers.register(Extended.class, objectSerializer);
        Serializers.register(Binding.class, objectSerializer);
        Serializers.register(Wrapper.class, objectSerializer);
        Serializers.register(Span.class, objectSerializer);
        Serializers.register(Slots.class, objectSerializer);
        Serializers.register(Link.class, objectSerializer);
        Serializers.register(NamedValue.class, objectSerializer);
        Serializers.register(Generic.class, objectSerializer);
    }
}
