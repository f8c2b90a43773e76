/*
 * Decodes a stream of EMF+ records and replays them as drawing and state calls on a renderer, most
 * often through a cast to EmfRenderer. parseRecords reads a size prefix and then, for each record,
 * peeks the 16-bit type and dispatches to a handler that reads the flags and fields itself. After
 * each handler it seeks to the record's start plus its declared size. Object records decode pens,
 * brushes, fonts, paths, images and similar values into the context's object table under an 8-bit
 * index, and later draw records fetch them from there by index. Objects split over several records
 * are gathered in the context's RecordState, then decoded from an in-memory reader that briefly
 * replaces the reader field.
 */
package com.belvovio.metafile.emfplus.records;

import com.belvovio.border.EmfRenderer;
import com.belvovio.border.Renderer;
import com.belvovio.border.ImageFormatDetector;
import com.belvovio.border.FontManager;
import com.belvovio.border.Color2;
import com.belvovio.border.PixelFormats;
import com.belvovio.border.TextDecoder;
import com.belvovio.border.metafile.logging.ErrorLogger;
import com.belvovio.border.compat.system.TextBuilder;
import com.belvovio.border.compat.system.io.MemoryStream2;
import com.belvovio.border.compat.system.drawing.Bitmap;
import com.belvovio.border.compat.system.drawing.Font2;
import com.belvovio.border.compat.system.drawing.GraphicsObject;
import com.belvovio.border.compat.system.drawing.Image2;
import com.belvovio.border.compat.system.drawing.Matrix;
import com.belvovio.border.compat.system.drawing.PointF;
import com.belvovio.border.compat.system.drawing.Region;
import com.belvovio.border.compat.system.drawing.RectangleF;
import com.belvovio.border.compat.system.drawing.SolidBrush;
import com.belvovio.border.compat.system.drawing.drawing2d.Brush;
import com.belvovio.border.compat.system.drawing.drawing2d.BlendFactors;
import com.belvovio.border.compat.system.drawing.drawing2d.ColorBlend;
import com.belvovio.border.compat.system.drawing.drawing2d.GradientBrush;
import com.belvovio.border.compat.system.drawing.drawing2d.GradientOptions;
import com.belvovio.border.compat.system.drawing.drawing2d.GraphicsPath;
import com.belvovio.border.compat.system.drawing.drawing2d.GraphicsState;
import com.belvovio.border.compat.system.drawing.drawing2d.LinearGradientBrush;
import com.belvovio.border.compat.system.drawing.imaging.StringFormat;

import java.util.HashMap;

/**
 * Every read goes through getReader() rather than a cached reference, because handleObject may
 * replace the reader field partway through a record. One instance is bound to one context, so
 * objects defined by earlier records stay visible to later records through the shared table.
 */
public class EmfPlusRecordParser {

    /**
     * Supplies the object table, the header bounds and DPI used by handleDrawImage, and the
     * pending RecordState for object records continued across several records.
     */
    private RenderContext context;
    /**
     * Current byte source. handleObject swaps in an in-memory reader while a reassembled object is
     * decoded, then puts the saved one back.
     */
    private EmfDataReader reader;
    /**
     * Drawing target. Most handlers cast it to EmfRenderer, so with a Renderer of another class
     * those records throw ClassCastException.
     */
    private Renderer renderer;
    /**
     * Set by handleGetDc and cleared before every dispatch in parseRecords, so after parsing it
     * tells only whether the last record handled was that one.
     */
    private boolean dcRequested;
    /**
     * Set by handleEndOfFile and never cleared. parseRecords does not stop on it and keeps looping
     * until its computed end position.
     */
    private boolean endReached;

    /**
     * Both flags start false. Nothing is read from the stream until parseRecords runs.
     */
    public EmfPlusRecordParser(RenderContext context, EmfDataReader reader, Renderer renderer)
    {
        this.context = context;
        this.reader = reader;
        this.renderer = renderer;
        this.dcRequested = false;
        this.endReached = false;
    }

    /**
     * Hands back the context's map itself, so a put made by handleObject is seen by every later
     * lookup. Keys are Integers, mostly the low 8 bits of a record's flags (0–255). A repeated
     * index replaces the earlier object.
     */
    public HashMap objectTable() {
        return context.getObjects();
    }

    /**
     * Returns whichever reader is current, which during decoding of a reassembled object is the
     * in-memory one built from the collected chunks.
     */
    public EmfDataReader getReader()
    {
        return reader;
    }

    /**
     * Reports only the most recent record, because the flag is reset before each record is
     * dispatched.
     */
    public boolean isDcRequested()
    {
        return dcRequested;
    }

    /**
     * Stays true once an end-of-file record has been handled, even if more records followed it.
     */
    public boolean isEndReached()
    {
        return endReached;
    }

    /**
     * Reads a 32-bit data size and a second 32-bit value, then handles records until the stream
     * position reaches the end derived from the data size. Each loop pass handles exactly one
     * record, whatever the handler consumes.
     */
    public void parseRecords() throws Exception {
        long dataSize = getReader().readUInt32();
        int totalSize = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        // The data size is counted from just after its own field, while the position has already
        // moved past both 4-byte fields. With a start at 100 and a data size of 40, the position
        // is 108 and endPos is 108 + 40 − 4 = 144, which is 104 + 40.
        long endPos = getReader().getStream().getPosition() + (dataSize & 0xFFFFFFFFL) - 4L;
        while (getReader().getStream().getPosition() < endPos)
        {
            // The record start is kept so that the next record is found from the declared size,
            // not from how many bytes the handler read.
            long nextPos = getReader().getStream().getPosition();
            int type = getReader().readUInt16()& 0xffff;
            int flags = getReader().readUInt16()& 0xffff;
            // The 6-byte step back below covers 2 flag bytes and 4 size bytes; only the type stays
            // consumed. Each handler therefore starts at the flags, and its first 32-bit read
            // returns this size again. The size includes the 8-byte record header, since the next
            // record begins at nextPos + size.
            long size = getReader().readUInt32();
            // step back so each handler reads the flags and sizes itself
            getReader().getStream().setPosition(getReader().getStream().getPosition() - 6);

            // Cleared here so that a GetDc record sets the flag only until the next record is
            // dispatched.
            dcRequested = false;
            // Types with no handler go to logUnsupported, which does nothing, or to the empty
            // group of cases further down. In both cases the record body is skipped by the seek
            // after the switch.
            switch (type)
            {
                case 16385:
                    handleHeader();
                    break;
                case 16386:
                    handleEndOfFile();
                    break;
                case 16387:
                    logUnsupported(TextBuilder.format(Integer.valueOf(type)));
                    break;
                case 16388:
                    handleGetDc();
                    break;
                case 16389:
                case 16390:
                case 16391:
                case 16439:
                    logUnsupported(TextBuilder.format(Integer.valueOf(type)));
                    break;
                case 16392:
                    handleObject();
                    break;
                case 16393:
                    handleDrawImage();
                    break;
                case 16394:
                    handleFillPolygons();
                    break;
                case 16395:
                    handleDrawPolygon();
                    break;
                case 16396:
                    handleFillPolygon();
                    break;
                case 16397:
                    handleDrawPathPoints();
                    break;
                case 16398:
                    handleFillEllipse();
                    break;
                case 16399:
                    handleDrawRectangle();
                    break;
                case 16400:
                    handleFillPie();
                    break;
                case 16401:
                    handleDrawPie();
                    break;
                case 16402:
                    handleDrawArc();
                    break;
                case 16403:
                    handleFillRegion();
                    break;
                case 16404:
                    handleFillPath();
                    break;
                case 16405:
                    handleDrawPath();
                    break;
                case 16406:
                    handleFillClosedCurve();
                    break;
                case 16407:
                    handleDrawClosedCurve();
                    break;
                case 16408:
                    handleDrawCurve();
                    break;
                case 16409:
                    handleDrawBeziers();
                    break;
                case 16410:
                    handleDrawImagePoints();
                    break;
                case 16411:
                    handleDrawMetafile();
                    break;
                case 16412:
                    handleDrawLayoutString();
                    break;
                case 16413:
                case 16414:
                case 16415:
                case 16416:
                case 16417:
                case 16418:
                case 16419:
                case 16420:
                    // These types read nothing; the seek after the switch steps over their whole
                    // body.
                    break;
                case 16421:
                    handleSave();
                    break;
                case 16422:
                    handleClear();
                    break;
                case 16423:
                case 16424:
                case 16425:
                    logUnsupported(TextBuilder.format(Integer.valueOf(type)));
                    break;
                case 16426:
                    handleSetPenBrush();
                    break;
                case 16427:
                    handleResetTransform();
                    break;
                case 16428:
                    handleSetBrush();
                    break;
                case 16429:
                    handleTranslate();
                    break;
                case 16430:
                    handleScale();
                    break;
                case 16431:
                    handleSetMiterLimit();
                    break;
                case 16432:
                    handleSetInterpolation();
                    break;
                case 16433:
                    handleResetClip();
                    break;
                case 16434:
                    handleSetClipRect();
                    break;
                case 16435:
                    handleSetClipPath();
                    break;
                case 16436:
                    handleSetClipRegion();
                    break;
                case 16437:
                    handleOffsetClip();
                    break;
                case 16438:
                    handleDrawString();
                    break;
                case 16440:
                    handleSerializableObject();
                    break;
                case 16441:
                case 16442:
                    logUnsupported(TextBuilder.format(Integer.valueOf(type)));
                    break;
                default:
                    logUnsupported(TextBuilder.format(Integer.valueOf(type)));
                    break;
            }
            // Seeking from the saved start keeps records aligned when a handler reads less than
            // the record holds, reads past it, or returns early, as handleObject does for an
            // unfinished continuation chunk. The size is masked to its unsigned value before it is
            // added.
            getReader().getStream().setPosition(nextPos + (size & 0xFFFFFFFFL));
        }
    }

    /**
     * Skips a 4-byte field and reads the object kind. Kinds 0 to 4 give a solid brush, a
     * two-colour brush, an image record, an image-based textured brush and a linear gradient
     * brush. Any other kind returns null, and handleObject stores that null under the index.
     */
    private GraphicsObject readGraphicsObject(int size) throws Exception
    {
        getReader().readBytes(4);
        int objectType = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        GraphicsObject result = null;
        // The 8 bytes just consumed are taken off so that readImageRecord gets only what remains:
        // a size of 120 passes 112.
        size -= 8;
        switch (objectType)
        {
            case 4:
                result = readLinearGradientBrush();
                break;
            case 3:
                result = readImage();
                break;
            case 1:
                int type = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
                Color2 argb1 = getReader().readColor();
                Color2 argb2 = getReader().readColor();
                result = new TwoColorBrush(type, argb1, argb2);
                break;
            case 0:
                Color2 color = getReader().readColor();
                result = new SolidBrush(color);
                break;
            case 2:
                result = readImageRecord(size);
                break;
        }
        return result;
    }

    /**
     * After a skipped 4-byte field, a type of exactly 1 selects the linear options reader and
     * every other value the path gradient reader, so an unknown type is still parsed as a path
     * gradient.
     */
    private GradientBrush readGradientBrush()
            throws Exception
    {
        getReader().readBytes(4);
        int type = getReader().readInt32();
        GradientBrush result = null;
        if (type == 1) {
            result = readLinearGradientOptions();
        } else {
            result = readPathGradientBrush();
        }

        return result;
    }

    /**
     * Reads the em size, a flag word and a style, skips one 32-bit value, then reads a character
     * count. The family name takes two bytes per character, so a length of 5 reads 10 bytes. The
     * count is masked as unsigned and doubled in long arithmetic before the cast to int.
     */
    private Font2 readFont() throws Exception
    {
        getReader().readBytes(4);
        float emSize = getReader().readFloat();
        int flag = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int fontStyle = getReader().readInt32();
        getReader().readUInt32();
        long length = getReader().readUInt32();
        byte[] data = getReader().readBytes((int)(2L * (length & 0xFFFFFFFFL)));
        String fontFamily = TextDecoder.getInstance().decode(data);

        // The style and flag go to the Font2 constructor in the opposite order from the one in
        // which they were read.
        return new Font2(fontFamily, emSize, fontStyle, flag);
    }

    /**
     * Called with the object's byte count. After the 8 bytes read here, type 2 hands the rest to
     * readWrappedImage and type 1 to readBitmapData: a size of 1000 leaves 992. Any other type
     * returns null.
     */
    private byte[] readImageBytes(int size) throws Exception
    {
        getReader().readBytes(4);
        int type = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        byte[] result = null;
        size -= 8;
        if (type == 2) {
            result = readWrappedImage(size);
        } else if (type == 1) {
            result = readBitmapData(size);
        }
        return result;
    }

    /**
     * Each field is read only to move the stream past it. The null result is what handleObject
     * stores for this object kind.
     */
    private StringFormat readStringFormat() throws Exception
    {
        getReader().readBytes(4);
        getReader().readBytes(4);
        int count = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        getReader().readColor();
        getReader().readInt32();
        getReader().readBytes(4);
        StringFormat result = null;
        return result;
    }

    /**
     * Reads the point count and a 16-bit flag word, then skips 16 bits. Bit 0x800 and bit 0x4000
     * go to readPoints as its two booleans, so flags 0x4800 make both true. The same 0x800 bit
     * also chooses which type reader runs for each point.
     */
    private GraphicsPath readPathData() throws Exception
    {
        getReader().readBytes(4);
        int pointCount = getReader().readInt32();
        int p = getReader().readUInt16()& 0xffff;
        getReader().readInt16();
        int pathPointType = p & 0xffff & 0x800;
        boolean hasPathPointType = pathPointType >> 11 > 0;
        int compressed = p & 0xffff & 0x4000;
        boolean isCompressedPoints = compressed >> 14 > 0;

        // The points come before the type bytes in the stream, so they must be read first.
        PointF[] rgfPoints = getReader().readPoints(hasPathPointType, isCompressedPoints, pointCount);

        // Exactly one type entry is stored per point, whichever reader is used, so the type array
        // always matches the point count handed to GraphicsPath.
        byte[] rgbTypes = new byte[pointCount];
        for (int i = 0; i < pointCount; i++) {
            if (hasPathPointType) {
                rgbTypes[i] = (byte)readPathPointTypeRle();
            } else {
                rgbTypes[i] = (byte)readPathPointType();
            }
        }
        GraphicsPath result = new GraphicsPath(rgfPoints, rgbTypes);
        return result;
    }

    /**
     * endPos holds the position on entry. The bytes consumed from there up to the brush data are
     * later taken off size, so readGraphicsObject is told only what is left of the object.
     */
    private Pen readPen(int size) throws Exception {
        long endPos = getReader().getStream().getPosition();
        getReader().readBytes(4);
        getReader().readBytes(4);
        int penDataFlag = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int brushStyle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float width = getReader().readFloat();

        Brush brush = null;
        // Each bit of penDataFlag switches on one optional field. The fields follow each other
        // with no gaps, so they must be read in ascending bit order, and a set bit that is skipped
        // would shift every later field.
        if ((penDataFlag & 0x1) == 1) {
            brush = getReader().readBrush();
        }

        int penColor = 0;
        if ((penDataFlag & 0x2) == 2) {
            penColor = getReader().readInt32();
        }

        int beginCap = 0;
        if ((penDataFlag & 0x4) == 4) {
            beginCap = getReader().readInt32();
        }
        int endCap = 0;
        if ((penDataFlag & 0x8) == 8) {
            endCap = getReader().readInt32();
        }
        // -1 is only a placeholder: the limit reaches the pen only when bit 0x10 is set.
        float miterValue = -1.0F;
        if ((penDataFlag & 0x10) == 16) {
            miterValue = getReader().readFloat();
        }

        int penJoin = 0;
        if ((penDataFlag & 0x20) == 32) {
            penJoin = getReader().readInt32();
        }

        int dashStyle = 0;
        if ((penDataFlag & 0x40) == 64) {
            dashStyle = getReader().readInt32();
        }
        float dashedLineOffset = 0.0F;
        if ((penDataFlag & 0x80) == 128) {
            dashedLineOffset = getReader().readFloat();
        }
        float[] dashedLinePattern = null;
        // The dash pattern is a float count followed by that many floats. A count of 0 gives an
        // empty array that is still set on the pen.
        if ((penDataFlag & 0x100) == 256)
        {
            int dashedLineDataSize = getReader().readInt32();
            dashedLinePattern = new float[dashedLineDataSize];
            for (int i = 0; i < dashedLineDataSize; i++) {
                dashedLinePattern[i] = getReader().readFloat();
            }
        }
        int endArrowHeadDetails = 0;
        if ((penDataFlag & 0x200) == 512) {
            endArrowHeadDetails = getReader().readInt32();
        }
        float[] compoundLineData = null;
        // Compound line data uses the same layout as the dash pattern: a count, then that many
        // floats.
        if ((penDataFlag & 0x400) == 1024)
        {
            int compoundLineDataSize = getReader().readInt32();
            compoundLineData = new float[compoundLineDataSize];
            for (int i = 0; i < compoundLineDataSize; i++) {
                compoundLineData[i] = getReader().readFloat();
            }
        }
        GradientBrush customStartCapData = null;
        // For a custom start or end cap, a 32-bit size comes first and is then followed by a brush
        // structure parsed by readGradientBrush.
        if ((penDataFlag & 0x800) == 2048)
        {
            int customStartCapDataSize = getReader().readInt32();
            customStartCapData = readGradientBrush();
        }
        GradientBrush customEndCapData = null;
        if ((penDataFlag & 0x1000) == 4096)
        {
            int customEndCapDataSize = getReader().readInt32();
            customEndCapData = readGradientBrush();
        }
        // This is the number of bytes consumed since entry. With only the five fixed fields
        // present it is 20, so a pen object of size 60 passes 40 to readGraphicsObject.
        long remainingBytes = getReader().getStream().getPosition() - endPos;
        GraphicsObject dataObject = readGraphicsObject(size - (int)remainingBytes);
        Pen result = new Pen(dataObject, width);
        // Setters run only for flags that were present, so the Pen keeps its own defaults for
        // every field the record left out.
        if ((penDataFlag & 0x1) == 1) {
            result.setBrush(brush);
        }
        if ((penDataFlag & 0x2) == 2) {
            result.setPenColor(penColor);
        }
        if ((penDataFlag & 0x4) == 4) {
            result.setBeginCap(beginCap);
        }
        if ((penDataFlag & 0x8) == 8) {
            result.setEndCap(endCap);
        }
        if ((penDataFlag & 0x10) == 16) {
            result.setMiterLimit(miterValue);
        }
        if ((penDataFlag & 0x20) == 32) {
            result.setPenJoin(penJoin);
        }
        if ((penDataFlag & 0x40) == 64) {
            result.setDashStyle(dashStyle);
        }
        if ((penDataFlag & 0x80) == 128) {
            result.setDashOffset(dashedLineOffset);
        }
        if ((penDataFlag & 0x100) == 256) {
            result.setDashPattern(dashedLinePattern);
        }
        if ((penDataFlag & 0x400) == 1024) {
            result.setCompoundArray(compoundLineData);
        }
        if ((penDataFlag & 0x800) == 2048) {
            result.setCustomStartCap(customStartCapData);
        }
        if ((penDataFlag & 0x1000) == 4096) {
            result.setCustomEndCap(customEndCapData);
        }
        return result;
    }

    /**
     * Only the two leading 32-bit fields are consumed. Any further bytes of the record are skipped
     * by the seek in parseRecords, and the object table receives null.
     */
    private Region readRegion() throws Exception
    {
        getReader().readBytes(4);
        int childCount = getReader().readInt32();

        logUnsupported("EmfPlusRegionObject");
        Region region = null;
        return region;
    }

    /**
     * Two 4-byte fields are skipped. The first value read goes to the Matrix constructor and the
     * last two go to setAlignment and setLineAlignment, which is how handleDrawLayoutString
     * receives its format object.
     */
    private Matrix readMatrix() throws Exception
    {
        getReader().readBytes(4);
        int elements = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        getReader().readBytes(4);
        int x = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int y = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        Matrix result = new Matrix(elements);
        result.setAlignment(x);
        result.setLineAlignment(y);

        return result;
    }

    /**
     * The header consists of width, height, stride, pixel format and a data type, 20 bytes in all.
     * Type 0 decodes raw pixel rows through decodePixels and re-encodes them as an image file.
     * Type 1 takes the remaining bytes as an encoded image: a size of 500 reads 480 bytes. Other
     * types return null.
     */
    private byte[] readBitmapData(int size) throws Exception
    {
        byte[] result = null;
        int width = getReader().readInt32();
        int height = getReader().readInt32();
        int stride = getReader().readInt32();

        int pixelFormat = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int type = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        size -= 20;
        if (type == 0)
        {
            logUnsupported("EmfPlusBitmapData");
            result = decodePixels(width, height, stride, pixelFormat);
        }
        else if (type == 1)
        {
            result = getReader().readBytes(size);
        }
        return result;
    }

    /**
     * Turns bottom-up raw pixel rows into an encoded image byte array. The result depends on which
     * of three pixel format values is passed; any other value yields an empty bitmap that is
     * encoded all the same.
     */
    private byte[] decodePixels(int width, int height, int stride, int pixelFormat) throws Exception {
        // When bit 0x10000 is set, a flags word, a count and that many colours come before the
        // pixels. They must be read so that the stream reaches the first pixel row.
        if ((pixelFormat & 0x10000) > 0)
        {
            int flags = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
            int count = getReader().readInt32();
            Color2[] palette = new Color2[count];
            for (int i = 0; i < count; i++) {
                palette[i] = getReader().readColor();
            }
        }
        // The byte value in bits 8–15 is multiplied by the width and then divided by 8 using
        // integer division. For a value of 24 and a width of 10, rows hold 30 bytes; with a stride
        // of 32, skip is 2.
        int dataWidth = ((pixelFormat & 0xFF00) >> 8) * width / 8;
        int skip = stride - dataWidth;
        byte[] rawData = new byte[height * dataWidth];
        // rows are read from the last one up to the first
        for (int y = height - 1; y >= 0; y--)
        {
            // The row read from the stream at y = height − 1 is placed first in the stream order
            // but at offset y × dataWidth, so rawData ends up with the top row at offset 0 and no
            // padding between rows.
            getReader().readInto(rawData, y * dataWidth, dataWidth);
            // The per-row padding is passed to seek after each row, so the next row is read from
            // the following stride boundary.
            getReader().getStream().seek(skip, 1);
        }

        byte[] data = null;
        // The bitmap is always created with the same format value as the four-bytes-per-pixel
        // case, whatever the source format.
        Bitmap bitmap = new Bitmap(width, height, 2498570);
        try {
            int k = 0;
            // k walks rawData without gaps because rows were packed at dataWidth bytes. The first
            // case takes 3 bytes per pixel, the second takes 4 and ignores the fourth, and the
            // third takes 4 with the fourth as alpha. The byte order in all three is blue, green,
            // red.
            switch (pixelFormat)
            {
                case 137224:
                    for (int i = 0; i < height; i++) {
                        for (int j = 0; j < width; j++)
                        {
                            // Masking converts the signed Java byte to the 0–255 range: a stored
                            // byte of −1 becomes 255.
                            int b3 = rawData[(k++)] & 0xFF & 0xFF;
                            int g3 = rawData[(k++)] & 0xFF & 0xFF;
                            int r3 = rawData[(k++)] & 0xFF & 0xFF;

                            bitmap.setPixel(j, i, Color2.fromRgb(r3, g3, b3));
                        }
                    }
                    break;
                case 139273:
                    for (int i = 0; i < height; i++) {
                        for (int j = 0; j < width; j++)
                        {
                            int b5 = rawData[(k++)] & 0xFF & 0xFF;
                            int g5 = rawData[(k++)] & 0xFF & 0xFF;
                            int r5 = rawData[(k++)] & 0xFF & 0xFF;

                            k++;

                            bitmap.setPixel(j, i, Color2.fromRgb(r5, g5, b5));
                        }
                    }
                    break;
                case 2498570:
                    for (int i = 0; i < height; i++) {
                        for (int j = 0; j < width; j++)
                        {
                            int b4 = rawData[(k++)] & 0xFF & 0xFF;
                            int g4 = rawData[(k++)] & 0xFF & 0xFF;
                            int r4 = rawData[(k++)] & 0xFF & 0xFF;
                            int a4 = rawData[(k++)] & 0xFF & 0xFF;
                            bitmap.setPixel(j, i, Color2.fromArgb(a4, r4, g4, b4));
                        }
                    }
                    break;
                default:
                    logUnsupported("EmfPlusBitmapData: " + pixelFormat);
                    break;
            }
            // The bitmap is encoded with the default pixel format setting into memory, and the
            // finally disposes it even when encoding throws.
            MemoryStream2 stream = new MemoryStream2();
            bitmap.save(stream, PixelFormats.getDefault());
            data = stream.toByteArray();
        } finally {
            if (bitmap != null) bitmap.dispose();
        }

        return data;
    }

    /**
     * Reads a count, then count floats for the positions, then count colours. A count of 3 reads 3
     * floats followed by 3 colours, which keeps the two arrays the same length.
     */
    private ColorBlend readColorBlend() throws Exception
    {
        int count = getReader().readInt32();
        float[] positions = getReader().readFloats(count);
        Color2[] colors = new Color2[count];
        for (int i = 0; i < count; i++) {
            colors[i] = getReader().readColor();
        }
        ColorBlend result = new ColorBlend();
        result.setPositions(positions);
        result.setColors(colors);
        return result;
    }

    /**
     * Reads one count and then two float runs of that length, factors first and positions second.
     */
    private BlendFactors readBlendFactors() throws Exception
    {
        int count = getReader().readInt32();
        float[] factors = getReader().readFloats(count);
        float[] positions = getReader().readFloats(count);
        BlendFactors result = new BlendFactors();
        result.setFactors(factors);
        result.setPositions(positions);
        return result;
    }

    /**
     * A leading byte count gives the length of the path data. Seeking to pos + size afterwards
     * skips whatever readPathData did not consume: a size of 64 at position 200 resumes at 264.
     */
    private GraphicsPath readCompressedPath() throws Exception
    {
        int size = getReader().readInt32();
        long pos = getReader().getStream().getPosition();
        GraphicsPath path = readPathData();
        getReader().getStream().setPosition(pos + size);
        return path;
    }

    /**
     * Reads a 32-bit point count followed by plain uncompressed points, with no type bytes.
     */
    private GraphicsPath readUncompressedPath() throws Exception
    {
        int pathPointsCount = getReader().readInt32();
        PointF[] rgfPoints = getReader().readPoints(false, false, pathPointsCount);

        // Create a closed path from the points
        GraphicsPath path = new GraphicsPath();
        path.addLines(rgfPoints);
        path.closeFigure();
        return path;
    }

    /**
     * Reads 36 bytes of fields and skips 16 more. The values go to GradientOptions by position: x
     * and y to the constructor, angle and bilinear to their setters, hatchStyle with startArrow to
     * setCapStyles, and endArrow to setLineJoin. The width and height values are read only to
     * advance the stream.
     */
    private GradientOptions readLinearGradientOptions() throws Exception
    {
        float x = getReader().readFloat();
        float y = getReader().readFloat();
        float angle = getReader().readFloat();
        boolean bilinear = getReader().readInt32() != 0;
        int hatchStyle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int startArrow = getReader().readInt32();
        int endArrow = getReader().readInt32();
        float startArrowWidth = getReader().readFloat();
        float startArrowHeight = getReader().readFloat();
        getReader().readBytes(8);
        getReader().readBytes(8);

        GradientOptions opt = new GradientOptions(x, y);
        opt.setBilinear(bilinear);
        opt.setAngle(angle);
        opt.setCapStyles(hatchStyle, startArrow);
        opt.setLineJoin(endArrow);
        return opt;
    }

    /**
     * Reads a fixed block of 48 bytes. Bit 0x1 of flags then adds a size-prefixed path for the
     * centre and bit 0x2 a size-prefixed path for the surround. Each path is followed by a seek to
     * its start plus its size, so trailing bytes in a path block cannot shift the next one.
     */
    private GradientBrush readPathGradientBrush() throws Exception
    {
        int flags = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int wrapMode = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        getReader().readFloat();
        int centerColor = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int surroundColorsCount = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int boundaryPathSize = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        getReader().readFloat();
        getReader().readFloat();
        getReader().readBytes(8);
        getReader().readBytes(8);

        int size = 0;
        long position = 0L;
        GraphicsPath center = null;
        if ((flags & 0x1) == 1) {
            size = getReader().readInt32();
            position = getReader().getStream().getPosition();
            center = readPathData();
            getReader().getStream().setPosition(position + size);
        }
        GraphicsPath surround = null;
        if ((flags & 0x2) == 2) {
            size = getReader().readInt32();
            position = getReader().getStream().getPosition();
            surround = readPathData();
            getReader().getStream().setPosition(position + size);
        }
        // The two colour-named values and the boundary size are handed to setCapStyles and
        // setLineJoin as plain integers.
        PathGradientBrush brush = new PathGradientBrush(center, surround, wrapMode);
        brush.setCapStyles(centerColor, surroundColorsCount);
        brush.setLineJoin(boundaryPathSize);
        return brush;
    }

    /**
     * Skips one 32-bit field, then reads x and y as floats.
     */
    private PointF readPointF() throws Exception
    {
        getReader().readInt32();
        float x = getReader().readFloat();
        float y = getReader().readFloat();

        return new PointF(x, y);
    }

    /**
     * After flags, wrap mode, rectangle, two colours and 8 skipped bytes, optional parts follow in
     * bit order. Bit 0x2 adds a brush, bit 0x4 adds a colour blend, and bits 0x8 and 0x10 each add
     * a blend factor block that is read only to keep the stream position.
     */
    private LinearGradientBrush readLinearGradientBrush() throws Exception
    {
        int flags = getReader().readInt32();
        int wrapMode = getReader().readInt32();
        RectangleF frame = getReader().readRectF();
        Color2 startColor = getReader().readColor();
        Color2 endColor = getReader().readColor();
        getReader().readBytes(4);
        getReader().readBytes(4);

        Brush startBrush = null;
        if ((flags & 0x2) > 0) {
            startBrush = getReader().readBrush();
        }
        ColorBlend colorBlend = null;
        BlendFactors blendFactors = null;
        Object blendPositions = null;
        if ((flags & 0x4) == 4) {
            colorBlend = readColorBlend();
        }
        if ((flags & 0x8) == 8) {
            readBlendFactors();
        }
        if ((flags & 0x10) == 16) {
            readBlendFactors();
        }
        // The gradient runs from the rectangle's top-left corner to its bottom-right corner: a
        // frame of (10, 20, 100, 50) gives the points (10, 20) and (110, 70).
        LinearGradientBrush result = new LinearGradientBrush(
                new PointF(frame.getX(), frame.getY()),
                new PointF(frame.getRight(), frame.getBottom()),
                startColor, endColor);
        result.setWrapMode(wrapMode);
        if (startBrush != null) {
            result.setBrush(startBrush);
        }

        // Without a blend in the record, a two-stop blend is built from the start and end colours
        // at positions 0 and 1, so setColorBlend always receives a non-null blend.
        if (colorBlend == null)
        {
            colorBlend = new ColorBlend();
            colorBlend.setColors(new Color2[] { startColor, endColor });
            colorBlend.setPositions(new float[] { 0.0F, 1.0F });
        }
        result.setColorBlend(colorBlend);
        return result;
    }

    /**
     * Two 32-bit words are read and taken off size, and every remaining byte becomes the image.
     * When the first four bytes match the signature and bytes 22 and 23 are zero, the copy keeps
     * bytes 0–21 and everything from 24 on, so 100 bytes become 98.
     */
    private byte[] readWrappedImage(int size) throws Exception
    {
        int skipSize = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int imageType = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        size -= 8;
        byte[] bytes = getReader().readBytes(size);
        // data starting with D7 CD C6 9A loses its two zero bytes at offset 22
        if (((bytes[0] & 0xFF) == 215) && ((bytes[1] & 0xFF) == 205) && ((bytes[2] & 0xFF) == 198) && ((bytes[3] & 0xFF) == 154) && (bytes[22] == 0) && (bytes[23] == 0))
        {
            MemoryStream2 stream = new MemoryStream2();
            stream.write(bytes, 0, 22);
            stream.write(bytes, 22 + 2, bytes.length - 22 - 2);
            stream.flush();
            bytes = stream.toByteArray();
        }
        return bytes;
    }

    /**
     * Builds a TexturedBrush from an image-style object. Bit 0x1 of mapMode chooses a
     * size-prefixed compressed path over a count-prefixed point list. Bits 0x2, 0x4, 0x8 and 0x40
     * each add an optional block, read in that order, and only the colour blend from bit 0x4 is
     * applied to the brush. The palette is read colour by colour after an 8-byte skip.
     */
    private TexturedBrush readImage() throws Exception
    {
        TexturedBrush result = null;
        int mapMode = getReader().readInt32();
        int format = getReader().readInt32();
        Color2 transparentColor = getReader().readColor();
        getReader().readInt64();
        int colorPaletteSize = getReader().readInt32();

        Color2[] colorPalette = new Color2[colorPaletteSize];
        for (int i = 0; i < colorPalette.length; i++) {
            colorPalette[i] = getReader().readColor();
        }
        GraphicsPath fillPath = null;
        if ((mapMode & 0x1) == 1) {
            fillPath = readCompressedPath();
        } else {
            fillPath = readUncompressedPath();
        }
        Brush rectangle = null;
        if ((mapMode & 0x2) == 2) {
            rectangle = getReader().readBrush();
        }
        ColorBlend colors = null;
        BlendFactors blendFactors = null;

        Object LineCapData = null;
        if ((mapMode & 0x4) == 4) {
            colors = readColorBlend();
        }
        if ((mapMode & 0x8) == 8) {
            readBlendFactors();
        }
        if ((mapMode & 0x40) == 64) {
            readPointF();
        }

        result = new TexturedBrush(fillPath, 3);
        result.setTransparentColor(transparentColor);
        result.setColorPalette(colorPalette);
        if (colors != null){
            result.setColorBlend(colors);
        }
        return result;
    }

    /**
     * The low nibble keeps the values 0, 1 and 3 and turns every other value into 0. Bit 0x8 of
     * the high nibble, which is bit 0x80 of the byte, is carried over as 0x80. The byte 0x83 gives
     * 0x83, and 0x12 gives 0.
     */
    private int readPathPointType() throws Exception {
        int data = getReader().readByte()& 0xff;
        int hint = (data & 0xFF & 0xF0) >> 4;
        int horizontal = data & 0xFF & 0xF;
        int primaryType = 0;
        if (horizontal == 0) {
            primaryType = 0;
        } else if (horizontal == 1) {
            primaryType = 1;
        } else if (horizontal == 3) {
            primaryType = 3;
        } else {
            primaryType = 0;
        }
        if ((hint & 0x8) == 8) {
            primaryType |= 0x80;
        }
        return primaryType;
    }

    /**
     * Consumes two bytes per call: a run header byte that is read and discarded, then a type byte
     * decoded by readPathPointType. Each call yields exactly one type entry.
     */
    private int readPathPointTypeRle() throws Exception
    {
        logUnsupported("EmfPlusPathPointTypeRLE");
        int data = getReader().readByte()& 0xff;

        boolean isRle = (data & 0x80) >> 7 > 0;
        int count = data & 0x3F;
        return readPathPointType();
    }

    /**
     * Reads a type word and a version and takes 8 off size. Bit 0x2 adds a brush, for which a
     * further 24 bytes are taken off. Image data is decoded only when more than 16 bytes remain: a
     * size of 100 with a brush leaves 68 and decodes, while a size of 20 leaves 12 and gives an
     * ImageObject with a null image.
     */
    private ImageObject readImageRecord(int size) throws Exception
    {
        int type = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int version = getReader().readInt32();
        Brush brush = null;
        size -= 8;
        if ((type & 0x2) == 2)
        {
            brush = getReader().readBrush();
            size -= 24;
        }
        Image2 image = null;
        if (size > 16) {
            byte[] dib = readImageBytes(size);
            image = Image2.fromStream(new MemoryStream2(dib));
        }
        ImageObject result = new ImageObject(image, version);
        if (brush != null) {
            result.setBrush(brush);
        }
        return result;
    }

    /**
     * Consumes the flags, two 32-bit values and an x/y pair; no clip change reaches the renderer.
     */
    private void handleOffsetClip() throws Exception
    {
        int flags = getReader().readUInt16();
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        float x = getReader().readFloat();
        float y = getReader().readFloat();

        logUnsupported("EmfPlusOffsetClip");
    }

    /**
     * After the flags and two 32-bit values, the clip is set to a fresh Region with mode 0.
     */
    private void handleResetClip() throws Exception
    {
        int flags = getReader().readUInt16();
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        ((EmfRenderer)renderer).setClip(new Region(), 0);
    }

    /**
     * The mode is taken from bits 8–11 and the object index from bits 0–7, so flags 0x0203 give
     * mode 2 and index 3. The table entry is cast to GraphicsPath, which throws if that index
     * holds another kind of object.
     */
    private void handleSetClipPath() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int mode = (flags & 0xFFFF & 0xF00) >> 8;
        int filePath = flags & 0xFFFF & 0xFF;

        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();

        GraphicsPath path = (GraphicsPath)objectTable().get(Integer.valueOf(filePath));
    }

    /**
     * The mode comes from bits 8–11. The rectangle is read in its uncompressed float form,
     * whatever the flags say.
     */
    private void handleSetClipRect() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        flags &= 0xFFFF;
        int mode = (flags & 0xFFFF & 0xF00) >> 8;

        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();

        RectangleF rectangle = getReader().readRectF();
    }

    /**
     * The mode and region index are taken from the same bit positions as in handleSetClipPath. A
     * missing table entry is replaced by a new empty Region.
     */
    private void handleSetClipRegion() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int mode = (flags & 0xFFFF & 0xF00) >> 8;
        int regionIndex = flags & 0xFFFF & 0xFF;

        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        Region region = (Region)objectTable().get(Integer.valueOf(regionIndex));
        if (region == null) {
            region = new Region();
        }
    }

    /**
     * Consumes 12 bytes from the flags onward and marks the end. The loop in parseRecords still
     * runs to its computed end, so any records that follow are processed as well.
     */
    private void handleEndOfFile() throws Exception
    {
        getReader().readBytes(12);
        endReached = true;
    }

    /**
     * Bit 0 of the flags and the header fields are read only to advance the stream; none of them
     * is stored on the parser or the context.
     */
    private void handleHeader() throws Exception
    {
        boolean isDual = ((getReader().readUInt16()& 0xffff & 1) == 1);
        int version = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int dualType = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int logicalDpi = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int logicalDpiY = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int width = getReader().readInt32();
        int height = getReader().readInt32();
    }

    /**
     * Consumes 12 bytes from the flags onward and raises the flag, which stays up until the next
     * record begins.
     */
    private void handleGetDc() throws Exception
    {
        getReader().readBytes(12);
        dcRequested = true;
    }

    /**
     * The handler fills the metafile header bounds, converted to points, with a solid brush in the
     * colour read from the record. Any failure is logged and swallowed, so a bad record does not
     * stop parsing.
     */
    private void handleDrawImage() throws Exception {
        int flags = getReader().readUInt16();
        int imageIndex = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float x = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        Color2 transparentColor = getReader().readColor();
        try
        {
            RectangleF emfBounds = context.getHeader().getBounds();
            // Each coordinate is converted from device units to points as value × 72 / DPI: an x
            // of 300 at 96 DPI becomes 225.
            float left = emfBounds.getX() * 72.0F / context.getHeader().getDpiX();
            float top = emfBounds.getY() * 72.0F / context.getHeader().getDpiY();
            float width = emfBounds.getWidth() * 72.0F / context.getHeader().getDpiX();
            float height = emfBounds.getHeight() * 72.0F / context.getHeader().getDpiY();
            RectangleF imgBounds = new RectangleF(left, top, width, height);
            SolidBrush brush = new SolidBrush(transparentColor);
            ((EmfRenderer)renderer).fillRectangle(brush, imgBounds);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Bit 0x4000 selects compressed rectangle coordinates and bits 0–7 give the pen index. The two
     * floats read before the rectangle are passed to drawArc after the bounds.
     */
    private void handleDrawArc() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float x = getReader().readFloat();
        float y = getReader().readFloat();
        RectangleF bounds = getReader().readRect(isRectCompressed);
        Pen p = (Pen)objectTable().get(Integer.valueOf(pen));
        renderer.drawArc(p, bounds, x, y);
    }

    /**
     * The point data is read to its full length and the pen is looked up, but the curve is only
     * passed to logUnsupported and nothing is drawn.
     */
    private void handleDrawBeziers() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        boolean isPointCompressed = (flags & 0xFFFF & 0x800) >> 11 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        long pointCount = getReader().readUInt32();
        PointF[] rgfPoints = getReader().readPoints(isPointCompressed, isRectCompressed, (int)(pointCount & 0xFFFFFFFFL));
        Pen p = (Pen)objectTable().get(Integer.valueOf(pen));
        logUnsupported("EmfPlusDrawBeziers");
    }

    /**
     * Flag handling is the same as for Bezier records, with a tension float read before the point
     * count. The record is only passed to logUnsupported.
     */
    private void handleDrawClosedCurve() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        boolean isPointCompressed = (flags & 0xFFFF & 0x800) >> 11 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float tension = getReader().readFloat();
        long pointCount = getReader().readUInt32();
        PointF[] rgfPoints = getReader().readPoints(isPointCompressed, isRectCompressed, (int)(pointCount & 0xFFFFFFFFL));
        Pen p = (Pen)objectTable().get(Integer.valueOf(pen));
        logUnsupported("EmfPlusDrawClosedCurve");
    }

    /**
     * The offset and segment count are masked as unsigned and then cast to int before they go to
     * drawCurve with the tension and points.
     */
    private void handleDrawCurve() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float tension = getReader().readFloat();
        long offset = getReader().readUInt32();
        long numSegments = getReader().readUInt32();
        long pointCount = getReader().readUInt32();
        PointF[] rgfPoints = getReader().readPoints(false, isRectCompressed, (int)(pointCount & 0xFFFFFFFFL));
        Pen p = (Pen)objectTable().get(Integer.valueOf(pen));
        ((EmfRenderer)renderer).drawCurve(p, rgfPoints, (int)(offset & 0xFFFFFFFFL), (int)(numSegments & 0xFFFFFFFFL), tension);
    }

    /**
     * Bit 15 of the flags selects an inline colour over a brush index, and bits 0–7 select the
     * font. Bit 0x1 of format means the text is stored as two-byte characters. Otherwise it is
     * stored as 16-bit glyph ids, which are mapped back to characters through the font's char map,
     * and in that case the font entry must exist.
     */
    private void handleDrawString() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int brush = (flags & 0xFFFF) >> 15 > 0 ? 1 : 0;
        int font = flags & 0xFFFF & 0xFF;
        Font2 font2 = (Font2)objectTable().get(Integer.valueOf(font));
        float x = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float y = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        GraphicsObject brushObject = null;
        if (brush != 0)
        {
            Color2 color = getReader().readColor();
            brushObject = new SolidBrush(color);
        }
        else
        {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        int format = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int langId = getReader().readInt32();
        int length = getReader().readInt32();

        String rgText = null;
        if ((format & 0x1) == 1)
        {
            byte[] data = getReader().readBytes(length * 2);
            rgText = TextDecoder.getInstance().decode(data);
        }
        else
        {
            // The font is loaded by the family and style of the Font2 held in the table, so the
            // glyph ids are read against that font's char map.
            FontData cmap = FontManager.getInstance().loadFont(font2.getFamilyName(), font2.getStyle(), false);

            StringBuilder text = new StringBuilder();
            for (int i = 0; i < length; i++)
            {
                short glyphId = getReader().readInt16();
                text.append((char)cmap.getCharMap().getGlyph(glyphId).getCharCode());
            }
            rgText = TextBuilder.build(text);
        }
        // One position is read per character. A langId of 1 is followed by a brush, which is
        // applied between save and restore so that it affects only this text.
        PointF[] rgfPoints = getReader().readPoints(false, false, length);
        Brush b = null;
        if (langId == 1) {
            b = getReader().readBrush();
        }
        GraphicsState bkState = null;
        if ((b != null) && (!b.isDefault())) {
            bkState = renderer.save();
            ((EmfRenderer)renderer).applyBrush(b);
        }
        // Format bit 0x4 draws the whole string at the first position. Otherwise each character is
        // drawn at its own point: three characters with the points (0, 0), (8, 0) and (16, 0) make
        // three calls.
        if ((format & 0x4) == 4)
        {
            renderer.drawString(rgText, font2, brushObject, rgfPoints[0], false);
        }
        else {
            for (int i = 0; i < length; i++) {
                String ch = Character.toString(rgText.charAt(i));
                renderer.drawString(ch, font2, brushObject, rgfPoints[i], false);
            }
        }
        if ((b != null) && (!b.isDefault())) {
            ((EmfRenderer)renderer).restore(bkState);
        }
    }

    /**
     * Bit 0x4000 selects compressed coordinates, bits 0–7 give the pen index, and the single
     * rectangle read is passed to the renderer with that pen.
     */
    private void handleDrawRectangle() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        Pen p = (Pen)objectTable().get(Integer.valueOf(pen));
        RectangleF bounds = getReader().readRect(isRectCompressed);
        ((EmfRenderer)renderer).drawEllipse(p, bounds);
    }

    /**
     * The table entry at the image index must be a byte array, which is what object records of
     * type 5 store through readImageBytes. Another kind of object at that index makes the cast
     * throw.
     */
    private void handleDrawImagePoints() throws Exception {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isPointCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        int image = flags & 0xFFFF & 0xFF;
        float imageCalcSize = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float unitSize = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int attributesId = getReader().readInt32();
        int srcUnit = getReader().readInt32();
        RectangleF srcRect = getReader().readRectF();
        RectangleF destPoints = getReader().readRect(isPointCompressed);
        byte[] dib = (byte[])objectTable().get(Integer.valueOf(image));
        renderer.drawImage(dib, destPoints, srcRect, srcUnit);
    }

    /**
     * The pointCount masked to int sets how many destination points are read. The destination
     * rectangle is built from them, and the table entry at the metafile index must hold raw bytes.
     */
    private void handleDrawMetafile() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isMatrixCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        boolean hasMatrix = (flags & 0xFFFF & 0x2000) >> 13 > 0;
        boolean isPointCompressed = (flags & 0xFFFF & 0x800) >> 11 > 0;
        int metafile = flags & 0xFFFF & 0xFF;
        float metafileCalcSize = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float metafileSize = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float metafileMappingGuess = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int srcUnit = getReader().readInt32();
        RectangleF srcRect = getReader().readRectF();
        long pointCount = getReader().readUInt32();
        PointF[] rgfPoints = getReader().readPoints(isPointCompressed, isMatrixCompressed, (int)(pointCount & 0xFFFFFFFFL));

        // The rectangle uses point 0 as its origin, point 1 for the width and point 2 for the
        // height: the points (10, 20), (110, 20) and (10, 70) give (10, 20, 100, 50). Fewer than
        // three points makes this line throw.
        RectangleF emfBounds = new RectangleF(rgfPoints[0].getX(), rgfPoints[0].getY(), rgfPoints[1].getX() - rgfPoints[0].getX(), rgfPoints[2].getY() - rgfPoints[0].getY());

        byte[] emfData = (byte[])objectTable().get(Integer.valueOf(metafile));
        Image2 image = Image2.fromStream(new MemoryStream2(emfData));
        try
        {
            int fileType = ImageFormatDetector.detect(emfData);
            // For the two detected file types 2 and 3, the source rectangle keeps its size but is
            // moved to the origin.
            if ((fileType == 2) || (fileType == 3))
            {
                float width = srcRect.getWidth();
                float height = srcRect.getHeight();

                srcRect = new RectangleF(0.0F, 0.0F, width, height);
            }
        }
        finally {
            if (image != null) image.dispose();
        }
        renderer.drawImage(emfData, emfBounds, srcRect, srcUnit);
    }

    /**
     * The points are joined as lines, and bit 0x2000 of the flags closes the figure before the
     * path is drawn with the indexed pen.
     */
    private void handleDrawPathPoints() throws Exception {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isMatrixCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        boolean hasMatrix = (flags & 0xFFFF & 0x2000) >> 13 > 0;
        boolean isPointCompressed = (flags & 0xFFFF & 0x800) >> 11 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        long pointCount = getReader().readUInt32();
        PointF[] rgfPoints = getReader().readPoints(isPointCompressed, isMatrixCompressed, (int)(pointCount & 0xFFFFFFFFL));
        GraphicsPath path = new GraphicsPath();
        path.addLines(rgfPoints);
        if (hasMatrix) {
            path.closeFigure();
        }
        Pen pen2 = (Pen)objectTable().get(Integer.valueOf(pen));
        ((EmfRenderer)renderer).drawPath(pen2, path);
    }

    /**
     * The path index comes from bits 0–7 of the flags, while the pen index is a separate 32-bit
     * field, so it is not limited to 0–255 the way flag indices are.
     */
    private void handleDrawPath() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        flags &= 0xFFFF;
        int path = flags & 0xFF;
        float x = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float y = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int pen = getReader().readInt32();

        GraphicsPath p1 = (GraphicsPath)objectTable().get(Integer.valueOf(path));
        Pen p2 = (Pen)objectTable().get(Integer.valueOf(pen));

        ((EmfRenderer)renderer).drawPath(p2, p1);
    }

    /**
     * The pen index and the compression bit come from the flags. The two floats read before the
     * rectangle go to drawPie after the bounds.
     */
    private void handleDrawPie() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float x = getReader().readFloat();
        float y = getReader().readFloat();
        RectangleF bounds = getReader().readRect(isRectCompressed);
        Pen p = (Pen)objectTable().get(Integer.valueOf(pen));
        ((EmfRenderer)renderer).drawPie(p, bounds, x, y);
    }

    /**
     * The count is masked as unsigned and that many rectangles are read, compressed when bit
     * 0x4000 is set, then handed together to the renderer with the indexed pen.
     */
    private void handleDrawPolygon() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        int pen = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        long pointCount = getReader().readUInt32();
        RectangleF[] rgfPoints = getReader().readRects(isRectCompressed, (int)(pointCount & 0xFFFFFFFFL));
        Pen p = (Pen)objectTable().get(Integer.valueOf(pen));
        ((EmfRenderer)renderer).drawRectangles(p, rgfPoints);
    }

    /**
     * Bit 15 selects an inline colour over a brush index, and bits 0–7 give the font index. The
     * format index must refer to an object stored as Matrix, which is what readMatrix produces.
     * The text takes two bytes per character: a length of 4 reads 8 bytes.
     */
    private void handleDrawLayoutString() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int brush = (flags & 0xFFFF) >> 15 > 0 ? 1 : 0;
        Font2 font2 = (Font2)objectTable().get(Integer.valueOf(flags & 0xFFFF & 0xFF));
        getReader().readUInt32();
        getReader().readUInt32();
        GraphicsObject brushObject;
        if (brush != 0)
        {
            brushObject = new SolidBrush(getReader().readColor());
        }
        else
        {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        int formatIndex = getReader().readInt32();
        Matrix format = (Matrix)objectTable().get(Integer.valueOf(formatIndex));
        long length = getReader().readUInt32();
        RectangleF layoutRect = getReader().readRectF();
        String text = TextDecoder.getInstance().decode(getReader().readBytes((int)(2L * (length & 0xFFFFFFFFL))));
        ((EmfRenderer)renderer).drawStringInRect(text, font2, brushObject, layoutRect, format);
    }

    /**
     * All fields, brush included, are read in record order, but the curve is only passed to
     * logUnsupported.
     */
    private void handleFillClosedCurve() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isSolidColor = (flags & 0xFFFF & 0x8000) >> 15 > 0;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        boolean hasMatrix = (flags & 0xFFFF & 0x2000) >> 13 > 0;
        boolean isPointCompressed = (flags & 0xFFFF & 0x800) >> 11 > 0;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        if (isSolidColor)
        {
            Color2 color = getReader().readColor();
            GraphicsObject b = new SolidBrush(color);
        }
        else
        {
            int index = getReader().readInt32();
            GraphicsObject b = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        float tension = getReader().readFloat();
        long pointCount = getReader().readUInt32();
        PointF[] rgfPoints = getReader().readPoints(isPointCompressed, isRectCompressed, (int)(pointCount & 0xFFFFFFFFL));
        boolean hasMatrix1 = hasMatrix;
        logUnsupported("EmfPlusFillClosedCurve");
    }

    /**
     * Bit 15 chooses between an inline colour and a brush index, and bit 0x4000 chooses the
     * compressed rectangle form. The brush is read before the rectangle, matching the record
     * layout.
     */
    private void handleFillEllipse() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isSolidColor = (flags & 0xFFFF & 0x8000) >> 15 > 0;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        GraphicsObject brushObject;
        if (isSolidColor)
        {
            Color2 color = getReader().readColor();
            brushObject = new SolidBrush(color);
        }
        else
        {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        RectangleF bounds = getReader().readRect(isRectCompressed);
        ((EmfRenderer)renderer).fillEllipse(brushObject, bounds);
    }

    /**
     * The path comes from the table by the index in bits 0–7. A missing entry is passed on as
     * null.
     */
    private void handleFillPath() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isSolidColor = (flags & 0xFFFF & 0x8000) >> 15 > 0;
        int path = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        GraphicsObject brushObject;
        if (isSolidColor)
        {
            Color2 color = getReader().readColor();
            brushObject = new SolidBrush(color);
        }
        else
        {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        GraphicsPath p = (GraphicsPath)objectTable().get(Integer.valueOf(path));
        ((EmfRenderer)renderer).fillPath(brushObject, p);
    }

    /**
     * Unlike the other fill handlers, the start and sweep angles here are floats read after the
     * brush, and they are passed to fillPie with the rectangle split into x, y, width and height.
     */
    private void handleFillPie() throws Exception {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isSolidColor = (flags & 0xFFFF & 0x8000) >> 15 > 0;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        getReader().readUInt32();
        getReader().readUInt32();
        GraphicsObject brushObject;
        if (isSolidColor) {
            Color2 color = getReader().readColor();
            brushObject = new SolidBrush(color);
        } else {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject) objectTable().get(Integer.valueOf(index));
        }
        float startAngle = getReader().readFloat();
        float sweepAngle = getReader().readFloat();
        RectangleF bounds = getReader().readRect(isRectCompressed);
        ((EmfRenderer) renderer).fillPie(brushObject, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Points are read with the 0x800 and 0x4000 flag bits and filled as one polygon with the
     * chosen brush.
     */
    private void handleFillPolygon() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isSolidColor = (flags & 0xFFFF & 0x8000) >> 15 > 0;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        boolean isPointCompressed = (flags & 0xFFFF & 0x800) >> 11 > 0;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        GraphicsObject brushObject;
        if (isSolidColor)
        {
            Color2 color = getReader().readColor();
            brushObject = new SolidBrush(color);
        }
        else
        {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        long pointCount = getReader().readUInt32();
        PointF[] rgfPoints = getReader().readPoints(isPointCompressed, isRectCompressed, (int)(pointCount & 0xFFFFFFFFL));

        ((EmfRenderer)renderer).fillPolygon(brushObject, rgfPoints);
    }

    /**
     * The count is masked as unsigned, and that many rectangles are filled with the one brush in a
     * single call.
     */
    private void handleFillPolygons() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isSolidColor = (flags & 0xFFFF & 0x8000) >> 15 > 0;
        boolean isRectCompressed = (flags & 0xFFFF & 0x4000) >> 14 > 0;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        GraphicsObject brushObject;
        if (isSolidColor)
        {
            Color2 color = getReader().readColor();
            brushObject = new SolidBrush(color);
        }
        else
        {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        long pointCount = getReader().readUInt32();
        RectangleF[] rects = getReader().readRects(isRectCompressed, (int)(pointCount & 0xFFFFFFFFL));
        ((EmfRenderer)renderer).fillRectangles(brushObject, rects);
    }

    /**
     * The brush and region are resolved but only passed to logUnsupported; nothing is filled.
     */
    private void handleFillRegion() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isSolidColor = (flags & 0xFFFF & 0x8000) >> 15 > 0;
        int region = flags & 0xFFFF & 0xFF;
        float startAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float sweepAngle = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        GraphicsObject brushObject;
        if (isSolidColor)
        {
            Color2 color = getReader().readColor();
            brushObject = new SolidBrush(color);
        }
        else
        {
            int index = getReader().readInt32();
            brushObject = (GraphicsObject)objectTable().get(Integer.valueOf(index));
        }
        Region r = (Region)objectTable().get(Integer.valueOf(region));
        logUnsupported("EmfPlusFillRegion");
    }

    /**
     * Flags carry the object kind in bits 8–14, the index in bits 0–7 and the continuation marker
     * in bit 15. Flags 0x8203 mean a continued pen at index 3. After the skipped size, a continued
     * record holds a chunk size and then the total object size, and a plain record holds only the
     * size.
     */
    private void handleObject() throws Exception {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isContinuation = (flags & 0xFFFF) >> 15 > 0;
        int index = flags & 0xFFFF & 0xFF;
        int type = ((flags & 0xFFFF) >> 8) & 0x7F;
        getReader().readUInt32();
        int size;
        if (isContinuation)
        {
            int chunkSize = getReader().readInt32();
            size = getReader().readInt32();
            // The total-size field is part of the chunk, so its 4 bytes are removed: a chunk of
            // 1004 contributes 1000 bytes of object data.
            chunkSize -= 4;
            // The first chunk of an object creates the buffer with the total size. Later chunks
            // append to that buffer until append reports that it is full.
            if (context.getRecordState() == null) {
                context.setRecordState(new RecordState(size));
            }

            // wait for the remaining parts of the object
            if (!context.getRecordState().append(chunkSize, getReader()))
            {
                return;
            }
        }
        else {
            size = getReader().readInt32();
        }

        // The real reader is saved before any swap so that it can be put back after decoding. The
        // stream position of the outer reader is restored separately by parseRecords.
        EmfDataReader savedReader = getReader();
        // When every chunk has arrived, the object is decoded from the assembled bytes instead of
        // the record stream.
        if ((context.getRecordState() != null) && (context.getRecordState().isComplete()))
        {
            MemoryStream2 stream = new MemoryStream2(context.getRecordState().getData());
            reader = new EmfDataReader(stream);
        }

        Object obj = null;
        // Object kinds 1 to 9 have decoders. Any other kind leaves obj null, and that null still
        // replaces whatever was stored at the index.
        switch (type)
        {
            case 2:
                obj = readPen(size);
                break;
            case 1:
                obj = readGraphicsObject(size);
                break;
            case 6:
                obj = readFont();
                break;
            case 9:
                obj = readGradientBrush();
                break;
            case 5:
                byte[] data1 = readImageBytes(size);
                obj = data1;
                break;
            case 3:
                obj = readPathData();
                break;
            case 4:
                obj = readRegion();
                break;
            case 7:
                obj = readMatrix();
                break;
            case 8:
                obj = readStringFormat();
                break;
            default:
                break;
        }
        objectTable().put(Integer.valueOf(index), obj);

        // The swap is undone and the state cleared only after the object has been stored, so the
        // next continued object starts with a fresh buffer.
        if ((context.getRecordState() != null) && (context.getRecordState().isComplete()))
        {
            reader = savedReader;
            context.setRecordState((RecordState)null);
        }
    }

    /**
     * Reads nothing; parseRecords skips the record body.
     */
    private void handleSerializableObject()
    {
        logUnsupported("EmfPlusSerializableObject");
    }

    /**
     * Reads the flags and three 32-bit values, then calls restore with a null state.
     */
    private void handleClear() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        int hDpiOld = getReader().readInt32();
        ((EmfRenderer)renderer).restore((GraphicsState)null);
    }

    /**
     * The state returned by save is not kept, so this record gives no handle that a later restore
     * could pass back.
     */
    private void handleSave() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        int hDpiOld = getReader().readInt32();
        renderer.save();
    }

    /**
     * Bit 0x2000 of the flags is handed to multiplyBrush as 1 or 0 with the brush read from the
     * record.
     */
    private void handleSetBrush() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean hasX = (flags & 0xFFFF & 0x2000) >> 13 > 0;
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        Brush b = getReader().readBrush();
        ((EmfRenderer)renderer).multiplyBrush(b, hasX ? 1 : 0);
    }

    /**
     * A brand-new Brush is set on the renderer, replacing the previous one.
     */
    private void handleResetTransform() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        Brush b = new Brush();
        ((EmfRenderer)renderer).setBrush(b);
    }

    /**
     * The float read is passed to rotate, with bit 0x2000 given as 1 or 0.
     */
    private void handleSetMiterLimit() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isTransformed = (flags & 0xFFFF & 0x2000) >> 13 > 0;
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        float miterLimit = getReader().readFloat();
        ((EmfRenderer)renderer).rotate(miterLimit, isTransformed ? 1 : 0);
    }

    /**
     * Bit 0x2000 of the flags becomes the third argument of translate as 1 or 0, and the two
     * floats are the offsets.
     */
    private void handleTranslate() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isTransformed = (flags & 0xFFFF & 0x2000) >> 13 > 0;
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        float x = getReader().readFloat();
        float y = getReader().readFloat();
        renderer.translate(x, y, isTransformed ? 1 : 0);
    }

    /**
     * Reads the flags and two 32-bit values, then sets the brush read from the record on the
     * renderer.
     */
    private void handleSetPenBrush() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int m11DpiOld = getReader().readInt32();
        int m22DpiOld = getReader().readInt32();
        Brush b = getReader().readBrush();
        ((EmfRenderer)renderer).setBrush(b);
    }

    /**
     * Bit 0x2000 is passed as 1 or 0 with the two scale factors, in the same way translate
     * receives it.
     */
    private void handleScale() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        boolean isRransform = (flags & 0xFFFF & 0x2000) >> 13 > 0;
        int gps = getReader().readInt32();
        int glyphRenderingHints = getReader().readInt32();
        float scaleX = getReader().readFloat();
        float scaleY = getReader().readFloat();
        renderer.scale(scaleX, scaleY, isRransform ? 1 : 0);
    }

    /**
     * The low 8 bits of the flags become the page unit, with 0 replaced by 2: flags 0 give 2 and
     * flags 3 give 3. The float read last becomes the page scale.
     */
    private void handleSetInterpolation() throws Exception
    {
        int flags = getReader().readUInt16()& 0xffff;
        int interpolation = flags & 0xff;
        if (interpolation == 0) {
            interpolation = 2;
        }
        int m11DpiOld = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        int m22DpiOld = (int)(getReader().readUInt32() & 0xFFFFFFFFL);
        float penWidth = getReader().readFloat();
        ((EmfRenderer)renderer).setPageUnit(interpolation);
        ((EmfRenderer)renderer).setPageScale(penWidth);
    }

    /**
     * Does nothing with its argument. Callers still build the string before calling, and the
     * record is skipped by the seek in parseRecords.
     */
    public static void logUnsupported(String feature) {
        // unsupported records are ignored
    }
}
