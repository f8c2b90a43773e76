/*
 * Each factory method returns a new record block, and the default, empty and origin variants fix
 * the constructor arguments to false, zero or no arguments. createStyleList bundles eight of these
 * blocks in a fixed order. ShapeBuilder, StyleArrayFactory and TextEngineBuilder all append that
 * list after their own leading blocks, so its order is shared by all three. computeHash turns a
 * short code string into an int id that TextEngineBuilder uses for raw blocks.
 */
package com.belvovio.search.internal.render2;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.text.Encoding;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.BoundsRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.FillRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.FrameRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.GroupRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.LayerRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.MatrixRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.PathRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.PatternRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.PointRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.TextRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.system.collections.Generic.ObjectList;

public final class ShapeFactory {
    /**
     * Encodes the text as Latin1 and reads an int starting at offset 0 of those bytes, so only the
     * leading bytes matter. Callers pass four-character codes such as "FMsk" and "Patt".
     */
    public static int computeHash(String text) {
        byte[] bytes = Encoding.getEncoding("Latin1").getBytes(text);
        return ByteConverter.readInt(bytes, 0);
    }

    public static TextRecord createText(String text) {
        TextRecord result = new TextRecord();
        result.setText(text);
        return result;
    }

    public static PatternRecord createPattern(int size) {
        return new PatternRecord(size);
    }

    public static FillRecord createFill(int fillType) {
        return new FillRecord(fillType);
    }

    public static PathRecord createClosedPath() {
        return createPath(true);
    }

    public static PathRecord createPath(boolean isClosed) {
        return new PathRecord(isClosed);
    }

    public static GroupRecord createDefaultGroup() {
        return createGroup(false);
    }

    public static GroupRecord createGroup(boolean hasData) {
        return new GroupRecord(hasData);
    }

    public static LayerRecord createDefaultLayer() {
        return createLayer(false);
    }

    /**
     * All three frame options (fill, stroke, anti-alias) are passed as false.
     */
    public static FrameRecord createDefaultFrame() {
        return createFrame(false, false, false);
    }

    public static FrameRecord createFrame(boolean fillEnabled, boolean strokeEnabled, boolean antiAlias) {
        return new FrameRecord(fillEnabled, strokeEnabled, antiAlias);
    }

    public static LayerRecord createLayer(boolean isVisible) {
        return new LayerRecord(isVisible);
    }

    /**
     * The default matrix is built with flags of zero.
     */
    public static MatrixRecord createDefaultMatrix() {
        return createMatrix((short) 0);
    }

    public static MatrixRecord createMatrix(short flags) {
        return new MatrixRecord(flags);
    }

    public static BoundsRecord createEmptyBounds() {
        return new BoundsRecord();
    }

    /**
     * The origin is simply the point at left 0, top 0.
     */
    public static PointRecord createOrigin() {
        return createPoint(0d, 0d);
    }

    public static PointRecord createPoint(double left, double top) {
        return new PointRecord(left, top);
    }

    /**
     * Returns a new list on every call, so callers can append to it or convert it without
     * affecting one another. The order is: a fill of the given type, a closed path, a group with
     * hasData false, a layer with isVisible false, a frame with all options off, a matrix with
     * zero flags, empty bounds, and a point at (0, 0). fillType reaches only the first block.
     */
    public static ObjectList<PsBlock> createStyleList(int fillType) {
        ObjectList<PsBlock> result = new ObjectList<PsBlock>();
        result.addItem(createFill(fillType));
        result.addItem(createClosedPath());
        result.addItem(createDefaultGroup());
        result.addItem(createDefaultLayer());
        result.addItem(createDefaultFrame());
        result.addItem(createDefaultMatrix());
        result.addItem(createEmptyBounds());
        result.addItem(createOrigin());
        return result;
    }
}
