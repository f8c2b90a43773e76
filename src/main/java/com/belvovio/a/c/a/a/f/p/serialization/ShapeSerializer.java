/*
 * Writes drawing shapes to a binary stream and reads them back, choosing the layout by comparing
 * the object's type by reference with seven shape classes. Each record is a presence flag, the
 * qualified type name, then type-specific fields followed by shared tails. Element fields lead
 * into item fields, filter fields also lead into item fields, and item fields end with the
 * opacity. Nested points, bounds, rows and arrays go through serializers fetched from
 * SerializerFactory. Each readX method must consume fields in exactly the order its serializeX
 * counterpart writes them, or every later field in the stream is misread.
 */
package com.belvovio.a.c.a.a.f.p.serialization;

import com.belvovio.internal.engine.imaging.core.drawing.Bounds;
import com.belvovio.internal.engine.imaging.core.drawing.CellEntry;
import com.belvovio.internal.engine.imaging.core.drawing.ColorPalette;
import com.belvovio.internal.engine.imaging.core.drawing.ItemInfo;
import com.belvovio.internal.engine.imaging.core.drawing.PageBase;
import com.belvovio.internal.engine.imaging.core.drawing.PageReference;
import com.belvovio.internal.engine.imaging.core.drawing.Point;
import com.belvovio.internal.engine.imaging.core.drawing.VertexData;
import com.belvovio.internal.engine.imaging.core.drawing.VertexRow;
import com.belvovio.internal.engine.imaging.core.drawing.Visual;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.binary.BinaryDataReader;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.binary.BinaryDataWriter;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.exceptions.SerializationException;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.serializers.Serializer;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.serializers.SerializerFactory;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.system.ObjectExtensions;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.system.StringExtensions;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.system.SystemType;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.types.TypeUtils;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.CurveShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.ElementShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.FigureShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.FilterShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.GroupShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.ImageShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.ItemShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.LineShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.PathGroupShape;
import com.belvovio.internal.engine.imaging.core.drawing.shapes.PathShape;

public class ShapeSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, BinaryDataWriter writer) {
        // A false flag alone stands for null, and no type name follows it, which deserialize
        // relies on when it returns early.
        writer.writeBoolean(obj != null);

        if (obj == null)
            return;

        SystemType oT = ObjectExtensions.getType(obj);

        // the type name lets deserialize pick the matching reader
        writer.writeString(oT.getQualifiedName());

        // Each test is an exact reference comparison, so branch order does not matter. A type
        // matching none of them reaches the exception after its name has already been written to
        // the stream.
        if (oT == TypeUtils.typeOf(LineShape.class))
            serializeLine((LineShape) obj, writer);
        else if (oT == TypeUtils.typeOf(CurveShape.class))
            serializeCurve((CurveShape) obj, writer);
        else if (oT == TypeUtils.typeOf(FigureShape.class))
            serializeFigure((FigureShape) obj, writer);
        else if (oT == TypeUtils.typeOf(PathShape.class))
            serializePath((PathShape) obj, writer);
        else if (oT == TypeUtils.typeOf(PathGroupShape.class))
            serializePathGroup((PathGroupShape) obj, writer);
        else if (oT == TypeUtils.typeOf(GroupShape.class))
            serializeGroup((GroupShape) obj, writer);
        else if (oT == TypeUtils.typeOf(ImageShape.class))
            serializeImage((ImageShape) obj, writer);
        else
            throw new SerializationException(StringExtensions.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[]{ObjectExtensions.getType(this).getName(), oT.getName()}));
    }

    @Override
    public final Object deserialize(BinaryDataReader reader) {
        if (!reader.readBoolean())
            return null;

        // The stored name is resolved back to a type and compared with the same seven classes. The
        // branch order differs from serialize, but since each test is an exact match, that has no
        // effect.
        SystemType oT = SystemType.forName(reader.readString());

        if (oT == TypeUtils.typeOf(GroupShape.class))
            return readGroup(reader);
        if (oT == TypeUtils.typeOf(LineShape.class))
            return readLine(reader);
        if (oT == TypeUtils.typeOf(CurveShape.class))
            return readCurve(reader);
        if (oT == TypeUtils.typeOf(FigureShape.class))
            return readFigure(reader);
        if (oT == TypeUtils.typeOf(PathShape.class))
            return readPath(reader);
        if (oT == TypeUtils.typeOf(PathGroupShape.class))
            return readPathGroup(reader);
        if (oT == TypeUtils.typeOf(ImageShape.class))
            return readImage(reader);

        // Reached when the name resolves to none of the seven shape classes, leaving the rest of
        // that record unread.
        throw new SerializationException(StringExtensions.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[]{ObjectExtensions.getType(this).getName(), oT.getName()}));
    }

    /**
     * Group layout is the center point, then opacity directly, with no item or element fields,
     * which readGroup mirrors.
     */
    private void serializeGroup(GroupShape group, BinaryDataWriter writer) {
        SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class)).serialize(group.getCenter().copy(), writer);
        serializeVisual(group, writer);
    }

    /**
     * Line layout is begin point, end point, line style as an int, then opacity directly, skipping
     * the item tail.
     */
    private void serializeLine(LineShape line, BinaryDataWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class));

        serializer.serialize(line.getBegin().copy(), writer);
        serializer.serialize(line.getEnd().copy(), writer);
        writer.writeInt(line.getLineStyle());
        serializeVisual(line, writer);
    }

    /**
     * Curve layout is two pivot points, the optional coordinates block, then the element tail of
     * bounds, rotation, flips, item fields and opacity.
     */
    private void serializeCurve(CurveShape curve, BinaryDataWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class));

        serializer.serialize(curve.getPivot1().copy(), writer);
        serializer.serialize(curve.getPivot2().copy(), writer);
        serializeCoordinates(curve.getCoordinates(), writer);
        serializeElement(curve, writer);
    }

    /**
     * Figure layout is the optional vertex data followed by the element tail.
     */
    private void serializeFigure(FigureShape figure, BinaryDataWriter writer) {
        serializeVertexData(figure.getVertexData(), writer);
        serializeElement(figure, writer);
    }

    /**
     * Path layout is center, hit-test points array, optional coordinates, then the filter tail.
     * readPath reads the filter fields inline rather than through a helper, so a change to
     * serializeFilter must be repeated there and in readPathGroup.
     */
    private void serializePath(PathShape path, BinaryDataWriter writer) {
        SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class)).serialize(path.getCenter().copy(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(Point[].class)).serialize(path.getHitTestPoints(), writer);
        serializeCoordinates(path.getCoordinates(), writer);
        serializeFilter(path, writer);
    }

    /**
     * Path group layout is the optional vertex data then the filter tail, which readPathGroup
     * reads inline.
     */
    private void serializePathGroup(PathGroupShape group, BinaryDataWriter writer) {
        serializeVertexData(group.getVertexData(), writer);
        serializeFilter(group, writer);
    }

    /**
     * Image layout is page base, page reference and bounds, each through its own factory
     * serializer, then the item tail.
     */
    private void serializeImage(ImageShape image, BinaryDataWriter writer) {
        SerializerFactory.getSerializer(TypeUtils.typeOf(PageBase.class)).serialize(image.getPageBase(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(PageReference.class)).serialize(image.getPageReference(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(Bounds.class)).serialize(image.getBounds().copy(), writer);
        serializeItem(image, writer);
    }

    /**
     * Element tail shared by curves and figures: bounds, a rotation float, the horizontal then
     * vertical flip flags, then the item tail. readElement reads them in this order.
     */
    private void serializeElement(ElementShape element, BinaryDataWriter writer) {
        SerializerFactory.getSerializer(TypeUtils.typeOf(Bounds.class)).serialize(element.getBounds().copy(), writer);
        writer.writeFloat(element.getRotation());
        writer.writeBoolean(element.isFlippedX());
        writer.writeBoolean(element.isFlippedY());
        serializeItem(element, writer);
    }

    /**
     * Filter tail shared by paths and path groups. Both the edge array and the vertex row are
     * written, although the readers build from edges when they are non-null and fall back to
     * vertices otherwise; stroke and fill cells and the item tail follow.
     */
    private void serializeFilter(FilterShape filter, BinaryDataWriter writer) {
        SerializerFactory.getSerializer(TypeUtils.typeOf(CellEntry[].class)).serialize(filter.getEdges(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(VertexRow.class)).serialize(filter.getVertices(), writer);

        Serializer serializer = SerializerFactory.getSerializer(TypeUtils.typeOf(CellEntry.class));

        serializer.serialize(filter.getStroke().copy(), writer);
        serializer.serialize(filter.getFill().copy(), writer);
        serializeItem(filter, writer);
    }

    /**
     * Item tail shared by images, elements and filters: a z-order int, the item info through its
     * own serializer, then opacity.
     */
    private void serializeItem(ItemShape item, BinaryDataWriter writer) {
        writer.writeInt(item.getZOrder());
        SerializerFactory.getSerializer(TypeUtils.typeOf(ItemInfo.class)).serialize(item.getItemInfo(), writer);
        serializeVisual(item, writer);
    }

    /**
     * Opacity is the last field of each shape record, since all seven layouts end by reaching this
     * method.
     */
    private void serializeVisual(Visual visual, BinaryDataWriter writer) {
        writer.writeFloat(visual.getOpacity());
    }

    private void serializeCoordinates(ColorPalette coordinates, BinaryDataWriter writer) {
        // Coordinates are optional. A false flag alone stands for null, and readCoordinates
        // returns null on it; otherwise the factors and then the positions follow as float arrays.
        writer.writeBoolean(coordinates != null);

        if (coordinates == null)
            return;

        Serializer pointsSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));

        pointsSerializer.serialize(coordinates.getFactors(), writer);
        pointsSerializer.serialize(coordinates.getPositions(), writer);
    }

    private void serializeVertexData(VertexData vertexData, BinaryDataWriter writer) {
        // Same optional pattern as coordinates: a presence flag, then the points array and the
        // positions float array.
        writer.writeBoolean(vertexData != null);

        if (vertexData == null)
            return;

        SerializerFactory.getSerializer(TypeUtils.typeOf(Point[].class)).serialize(vertexData.getPoints(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class)).serialize(vertexData.getPositions(), writer);
    }

    private GroupShape readGroup(BinaryDataReader reader) {
        // GroupShape takes its center in the constructor, so the point is read before the shape
        // exists and opacity is applied afterwards.
        Point center = TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class)).deserialize(reader), Point.class).copy();
        GroupShape group = new GroupShape(center.copy());

        readVisual(group, reader);
        return group;
    }

    private LineShape readLine(BinaryDataReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class));

        Point begin = TypeUtils.unbox(serializer.deserialize(reader), Point.class).copy();
        Point end = TypeUtils.unbox(serializer.deserialize(reader), Point.class).copy();
        int lineStyle = reader.readInt();
        // The line is created empty and filled by setters. Begin, end and style are read before
        // opacity, matching serializeLine.
        LineShape line = new LineShape();

        line.setBegin(begin.copy());
        line.setEnd(end.copy());
        line.setLineStyle(lineStyle);
        readVisual(line, reader);
        return line;
    }

    private CurveShape readCurve(BinaryDataReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class));

        Point pivot1 = TypeUtils.unbox(serializer.deserialize(reader), Point.class).copy();
        Point pivot2 = TypeUtils.unbox(serializer.deserialize(reader), Point.class).copy();
        // A coordinates block whose flag was false comes back as null and is passed to
        // setCoordinates as is.
        ColorPalette coordinates = readCoordinates(reader);
        CurveShape curve = new CurveShape();

        curve.setPivot1(pivot1.copy());
        curve.setPivot2(pivot2.copy());
        curve.setCoordinates(coordinates);
        readElement(curve, reader);
        return curve;
    }

    private FigureShape readFigure(BinaryDataReader reader) {
        // Vertex data is null when its flag was false and is set on the figure unchanged.
        VertexData vertexData = readVertexData(reader);
        FigureShape figure = new FigureShape();

        figure.setVertexData(vertexData);
        readElement(figure, reader);
        return figure;
    }

    private PathShape readPath(BinaryDataReader reader) {
        Point center = TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(Point.class)).deserialize(reader), Point.class).copy();
        Point[] hittestPoints = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(Point[].class)).deserialize(reader), Point[].class);
        ColorPalette points = readCoordinates(reader);
        // Edges, vertices, stroke and fill are the fields serializeFilter writes, read here inline
        // in the same order before the item tail.
        CellEntry[] edges = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(CellEntry[].class)).deserialize(reader), CellEntry[].class);
        VertexRow vertices = (VertexRow) SerializerFactory.getSerializer(TypeUtils.typeOf(VertexRow.class)).deserialize(reader);
        Serializer serializer = SerializerFactory.getSerializer(TypeUtils.typeOf(CellEntry.class));
        CellEntry stroke = TypeUtils.unbox(serializer.deserialize(reader), CellEntry.class).copy();
        CellEntry fill = TypeUtils.unbox(serializer.deserialize(reader), CellEntry.class).copy();
        // edges take precedence; otherwise the path is built from the vertices
        PathShape path = edges != null ? new PathShape(edges) : new PathShape(vertices);

        path.setStroke(stroke.copy());
        path.setFill(fill.copy());
        path.setCenter(center.copy());

        // Hit-test points are applied only when present, so a null array leaves whatever the
        // constructor set.
        if (hittestPoints != null)
            path.setHitTestPoints(hittestPoints);

        path.setCoordinates(points);
        readItem(path, reader);
        return path;
    }

    private PathGroupShape readPathGroup(BinaryDataReader reader) {
        VertexData vertexData = readVertexData(reader);
        CellEntry[] edges = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(CellEntry[].class)).deserialize(reader), CellEntry[].class);
        VertexRow vertices = (VertexRow) SerializerFactory.getSerializer(TypeUtils.typeOf(VertexRow.class)).deserialize(reader);
        Serializer serializer = SerializerFactory.getSerializer(TypeUtils.typeOf(CellEntry.class));
        CellEntry stroke = TypeUtils.unbox(serializer.deserialize(reader), CellEntry.class).copy();
        CellEntry fill = TypeUtils.unbox(serializer.deserialize(reader), CellEntry.class).copy();
        // As in readPath, a non-null edge array selects the edges constructor and the vertex row
        // is then not used.
        PathGroupShape group = edges != null ? new PathGroupShape(edges) : new PathGroupShape(vertices);

        group.setStroke(stroke.copy());
        group.setFill(fill.copy());
        group.setVertexData(vertexData);
        readItem(group, reader);
        return group;
    }

    private ImageShape readImage(BinaryDataReader reader) {
        PageBase pageBase = (PageBase) SerializerFactory.getSerializer(TypeUtils.typeOf(PageBase.class)).deserialize(reader);
        PageReference pageRef = (PageReference) SerializerFactory.getSerializer(TypeUtils.typeOf(PageReference.class)).deserialize(reader);
        Bounds bounds = TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(Bounds.class)).deserialize(reader), Bounds.class).copy();
        // ImageShape takes page base, bounds and page reference in its constructor, so all three
        // are read before the item tail is applied.
        ImageShape image = new ImageShape(pageBase, bounds.copy(), pageRef);

        readItem(image, reader);
        return image;
    }

    private void readElement(ElementShape element, BinaryDataReader reader) {
        // Bounds come first and go straight to setBounds. Rotation and the two flips follow in the
        // order serializeElement writes them.
        element.setBounds(TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(Bounds.class)).deserialize(reader), Bounds.class));
        element.setRotation(reader.readFloat());
        element.setFlippedX(reader.readBoolean());
        element.setFlippedY(reader.readBoolean());
        readItem(element, reader);
    }

    private void readItem(ItemShape item, BinaryDataReader reader) {
        // Z-order precedes item info and opacity, matching serializeItem.
        item.setZOrder(reader.readInt());

        ItemInfo result = (ItemInfo) SerializerFactory.getSerializer(TypeUtils.typeOf(ItemInfo.class)).deserialize(reader);

        // A null item info leaves the value the shape was constructed with.
        if (result != null)
            item.setItemInfo(result);

        readVisual(item, reader);
    }

    private void readVisual(Visual visual, BinaryDataReader reader) {
        visual.setOpacity(reader.readFloat());
    }

    private ColorPalette readCoordinates(BinaryDataReader reader) {
        if (!reader.readBoolean())
            return null;

        Serializer pointsSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        // The first array becomes the factors and the second the positions, matching the write
        // order in serializeCoordinates.
        float[] x = TypeUtils.cast(pointsSerializer.deserialize(reader), float[].class);
        float[] y = TypeUtils.cast(pointsSerializer.deserialize(reader), float[].class);
        ColorPalette coordinates = new ColorPalette();

        coordinates.setFactors(x);
        coordinates.setPositions(y);
        return coordinates;
    }

    private VertexData readVertexData(BinaryDataReader reader) {
        if (!reader.readBoolean())
            return null;

        // Points are read before the positions array, the same order serializeVertexData writes
        // them.
        Point[] points = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(Point[].class)).deserialize(reader), Point[].class);
        float[] weights = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class)).deserialize(reader), float[].class);
        VertexData vertexData = new VertexData();

        vertexData.setPoints(points);
        vertexData.setPositions(weights);
        return vertexData;
    }
}
