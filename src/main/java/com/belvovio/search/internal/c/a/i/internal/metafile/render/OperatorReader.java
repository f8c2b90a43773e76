/*
 * Plays back a stream of drawing records, starting at the record offset held by the context and
 * ending at the stream's end or a stop record. Each record begins with a type and a size, and
 * dispatch sends it to a handler. The handler reads its operands through the shared reader and
 * then updates the inherited state or calls the renderer. After each record, execute moves to the
 * record's offset plus its size, so a handler that reads too little or stops early never shifts
 * where the next record starts. Some handlers take a flags argument: bit 1 selects short point
 * coordinates, and bit 2 links the figure to the current position.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile.render;

import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.imaging.codec.ImageInfoReader;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.font.table.CharMap;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.imaging.internal.raster.PathConverter;
import com.belvovio.search.internal.shaded.lib.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.Stream;

class OperatorReader extends MetafileRenderer {
    /**
     * Counts how deep saveDc calls are nested: it goes up after each save and down before each
     * restore.
     */
    private int saveDepth;
    /**
     * A new reader is made on the context stream each time execute runs. Every handler reads
     * through it, so handlers only work while execute is running.
     */
    private WmfReader32 reader;

    @Override
    protected void execute() {
        Stream s = this.getContext().getStream();
        // Skips whatever comes before the first record, so the first header read is a record
        // header.
        s.setPosition(this.getContext().getRecordOffset());
        this.reader = new WmfReader32(s);

        // Reads a header only when at least 8 bytes remain. A shorter tail ends playback instead
        // of reading past the end.
        while (s.getPosition() < s.getLength() && s.getPosition() + 8L <= s.getLength()) {
            // The record's start is saved before its header is read, because the size is counted
            // from this offset.
            int recOffset = (int) s.getPosition();
            int type = this.reader.readInt16();
            int size = this.reader.readInt16();
            // A size of zero or less would leave the next offset at or before this record and loop
            // forever, so playback stops.
            if (size <= 0) {
                break;
            }
            if (!this.dispatch(type)) {
                break;
            }

            // Moves to the next record whether the handler read less than the size or more. For
            // example, a record at offset 100 with size 36 leaves the stream at 136, however many
            // bytes the handler used.
            int next = recOffset + size;
            if (s.getPosition() != next) {
                s.setPosition(next);
            }
        }
    }

    // Record numbers follow the EMF record type values.
    private boolean dispatch(int type) {
        // Types 0 and 14 return false and end playback. Unknown types fall to the default case and
        // are skipped by the size in execute. The flags arguments set bit 1 for short points and
        // bit 2 for the current-position form, so 3 means both.
        switch (type) {
            case 0:
                return false;
            case 2:
                this.polyBezier(0);
                break;
            case 3:
                this.polygon(0);
                break;
            case 4:
                this.polyline(0);
                break;
            case 5:
                this.polyBezier(2);
                break;
            case 6:
                this.polyline(2);
                break;
            case 7:
                this.polyPolyline(0);
                break;
            case 8:
                this.polyPolygon(0);
                break;
            case 9:
                this.setWindowExtent(this.reader.readSize());
                break;
            case 10:
                this.setWindowOrigin(this.reader.readPoint());
                break;
            case 11:
                this.setViewportExtent(this.reader.readSize());
                break;
            case 12:
                this.setViewportOrigin(this.reader.readPoint());
                break;
            // Like type 0, this type ends the record loop.
            case 14:
                return false;
            case 15:
                this.setPixel();
                break;
            case 17:
                this.setMapMode(this.reader.readInt16());
                break;
            case 18:
                this.setBkMode(this.reader.readInt16());
                break;
            case 19:
                this.setPolyFillMode();
                break;
            case 20:
                this.setRop2();
                break;
            case 21:
                this.setStretchBltMode();
                break;
            case 22:
                this.setTextAlign(this.reader.readInt16());
                break;
            case 24:
                this.setTextColor(this.reader.readRgb());
                break;
            case 25:
                this.setBkColor(this.reader.readRgb());
                break;
            case 26:
                this.offsetClipRegion(this.reader.readSize());
                break;
            case 27:
                this.moveTo(this.reader.readPoint());
                break;
            case 28:
                this.setMetaRegion();
                break;
            case 29:
                // readColor4 supplies the rectangle operand here; other handlers store its result
                // as a RectangleF.
                this.excludeClipRect(this.reader.readColor4());
                break;
            case 30:
                this.intersectClipRect(this.reader.readColor4());
                break;
            case 31:
                // scaleSize reads four numerator and denominator values from this record and
                // applies them to the current extent.
                this.scaleViewportExtent(this.scaleSize(this.getViewport().getExtent()));
                break;
            case 32:
                this.setWindowExtent(this.scaleSize(this.getState().getWindow().getExtent()));
                break;
            case 33:
                // The counter changes after a save and before a restore, so it always matches the
                // nesting that saveDc and restoreDc see.
                this.saveDc();
                ++this.saveDepth;
                break;
            case 34:
                --this.saveDepth;
                this.restoreDc();
                break;
            case 35:
                this.setWorldTransform();
                break;
            case 36:
                this.modifyWorldTransform();
                break;
            case 37:
                this.selectObject(this.reader.readInt16());
                break;
            case 38:
                this.createPen();
                break;
            case 39:
                this.createBrushIndirect();
                break;
            case 40:
                this.deleteObject(this.reader.readInt16());
                break;
            case 42:
                this.ellipse();
                break;
            case 43:
                this.drawRectangle(this.reader.readColor4());
                break;
            case 44:
                this.roundRect();
                break;
            case 45:
                this.arc(0);
                break;
            case 46:
                this.chord();
                break;
            case 47:
                this.pie();
                break;
            case 49:
                this.createPalette();
                break;
            case 54:
                this.lineTo(this.reader.readPoint());
                break;
            case 55:
                this.arc(2);
                break;
            case 56:
                this.polyDraw(0);
                break;
            case 59:
                this.beginPath();
                break;
            case 60:
                this.endPath();
                break;
            case 61:
                this.closeFigure();
                break;
            case 62:
                this.fillPath();
                break;
            case 63:
                this.strokeAndFillPath();
                break;
            case 64:
                this.strokePath();
                break;
            case 67:
                this.selectClipPath();
                break;
            case 71:
                this.fillRegion();
                break;
            case 72:
                this.frameRegion();
                break;
            case 73:
                this.invertRegion();
                break;
            case 74:
                this.paintRegion();
                break;
            case 75:
                this.extSelectClipRegion();
                break;
            case 76:
                this.bitBlt();
                break;
            case 77:
                this.stretchBlt(true);
                break;
            case 81:
                this.stretchDibits();
                break;
            case 82:
                this.extCreateFontIndirect();
                break;
            case 83:
                this.extTextOutA();
                break;
            case 84:
                this.extTextOutW();
                break;
            case 85:
                this.polyBezier(1);
                break;
            case 86:
                this.polygon(1);
                break;
            case 87:
                this.polyline(1);
                break;
            case 88:
                this.polyBezier(3);
                break;
            case 89:
                this.polyline(3);
                break;
            case 90:
                this.polyPolyline(1);
                break;
            case 91:
                this.polyPolygon(1);
                break;
            case 92:
                this.polyDraw(1);
                break;
            case 93:
                this.createMonoBrush();
                break;
            case 94:
                this.createDibPatternBrush();
                break;
            case 95:
                this.extCreatePen();
                break;
            case 96:
                this.polyTextOutA();
                break;
            case 97:
                this.polyTextOutW();
                break;
            case 98:
                this.setIcmMode();
                break;
            default:
                break;
        }

        return true;
    }

    private void stretchDibits() {
        // The first rectangle in the record is read and thrown away, and unused fields in between
        // are skipped the same way.
        this.reader.readColor4();
        int xDest = this.reader.readInt16();
        int yDest = this.reader.readInt16();
        int xSrc = this.reader.readInt16();
        int ySrc = this.reader.readInt16();
        int cxSrc = this.reader.readInt16();
        int cySrc = this.reader.readInt16();
        this.reader.readInt16();
        int bmiSize = this.reader.readInt16();
        this.reader.readInt16();
        int bitsSize = this.reader.readInt16();
        this.reader.readInt16();
        this.reader.readInt16();
        int cxDest = this.reader.readInt16();
        int cyDest = this.reader.readInt16();
        RectangleF destRect = new RectangleF(xDest, yDest, cxDest, cyDest);
        // With no bitmap bits there is no image to draw, so only the destination rectangle is
        // drawn.
        if (bitsSize == 0) {
            this.renderer.drawRectangle(destRect);
            return;
        }
        // The image bytes come from the reader using the header size and the bits size read above.
        byte[] data = ImageInfoReader.buildThumbnailBlock(this.reader, bmiSize, bitsSize);
        RectangleF srcRect = new RectangleF(xSrc, ySrc, cxSrc, cySrc);
        this.renderer.drawImage(srcRect, destRect, data);
    }

    private void stretchBlt(boolean hasSourceSize) {
        // Reads destination, raster operation, source origin, source transform and background
        // color, then the sizes that describe the bitmap.
        this.reader.readColor4();
        int xDest = this.reader.readInt16();
        int yDest = this.reader.readInt16();
        int cxDest = this.reader.readInt16();
        int cyDest = this.reader.readInt16();
        int rasterOperation = this.reader.readInt16();
        int xSrc = this.reader.readInt16();
        int ySrc = this.reader.readInt16();
        AffineMatrix matrix = this.reader.readMatrix();
        Color2 bkColor = this.reader.readRgb();
        this.reader.readInt16();
        this.reader.readInt16();
        int bmiSize = this.reader.readInt16();
        this.reader.readInt16();
        int bitsSize = this.reader.readInt16();
        RectangleF destRect = new RectangleF(xDest, yDest, cxDest, cyDest);
        // With no bits, the raster operation alone chooses the action. One value sets the
        // inherited stopped flag, two others draw the destination rectangle, and every other value
        // draws nothing. The source size fields are not read, and execute skips whatever is left
        // of the record.
        if (bitsSize == 0) {
            switch (rasterOperation) {
                case 5898313:
                    this.stopped = true;
                    break;
                case 13369376:
                case 15728673:
                    this.renderer.drawRectangle(destRect);
                    break;
                default:
                    break;
            }
            return;
        }
        // The source size fields come after the bits sizes, so they are read only on this path.
        // Without them, the source is as large as the destination.
        int cxSrc = hasSourceSize ? this.reader.readInt16() : cxDest;
        int cySrc = hasSourceSize ? this.reader.readInt16() : cyDest;
        byte[] data = ImageInfoReader.buildThumbnailBlock(this.reader, bmiSize, bitsSize);
        RectangleF srcRect = new RectangleF(xSrc, ySrc, cxSrc, cySrc);
        this.renderer.drawImage(srcRect, destRect, matrix, bkColor, rasterOperation, data);
    }

    private void bitBlt() {
        // A BitBlt record has no source size: the source is as large as the destination.
        this.stretchBlt(false);
    }

    private void setStretchBltMode() {
        this.getState().setStretchBltMode(this.reader.readInt16());
    }

    private void modifyWorldTransform() {
        // The matrix comes before the mode, in record order. The state is changed before
        // updateTransform, so the renderer picks up the new combined transform.
        AffineMatrix matrix = this.reader.readMatrix();
        int mode = this.reader.readInt16();
        this.getState().modifyWorldTransform(matrix, mode);
        this.renderer.updateTransform();
    }

    private void setWorldTransform() {
        // Replaces the world transform outright, then has the renderer take it up, just as
        // modifyWorldTransform does.
        AffineMatrix matrix = this.reader.readMatrix();
        this.getState().setWorldTransform(matrix);
        this.renderer.updateTransform();
    }

    private void beginPath() {
        this.renderer.beginPath();
    }

    private void endPath() {
        this.renderer.endPath();
    }

    private void closeFigure() {
        this.renderer.closeFigure();
    }

    private void fillPath() {
        this.renderer.fillPath();
    }

    private void strokePath() {
        this.renderer.strokePath();
    }

    private void strokeAndFillPath() {
        this.renderer.strokeAndFillPath();
    }

    private void setIcmMode() {
        this.getState().setIcmMode(this.reader.readInt16());
    }

    private void fillRegion() {
        // Skips the bounds and one more field, then reads the brush index the fill color is looked
        // up by.
        this.reader.readColor4();
        this.reader.readInt16();
        int brushIndex = this.reader.readInt16();
        RegionData region = this.readRegion();
        // Region fills pass a stroke and a fill, and null marks the one not used. Here only the
        // fill is given.
        this.renderer.fillRegion(region, null, this.getState().getBrushColor(brushIndex));
    }

    private void frameRegion() {
        this.reader.readColor4();
        this.reader.readInt16();
        int brushIndex = this.reader.readInt16();
        // The stroke width comes from the record, and the field after it is skipped.
        int strokeWidth = this.reader.readInt16();
        this.reader.readInt16();
        BrushShader stroke = new BrushShader(this.getState().getBrushColor(brushIndex), strokeWidth);
        RegionData region = this.readRegion();
        // Only a stroke is given, so the region is outlined in the color of the chosen brush and
        // not filled.
        this.renderer.fillRegion(region, stroke, null);
    }

    private void invertRegion() {
        this.reader.readColor4();
        this.reader.readInt16();
        RegionData region = this.readRegion();
        // Inverting is drawn as a stroke with Color2.EMPTY and no fill.
        this.renderer.fillRegion(region, new BrushShader(Color2.EMPTY), null);
    }

    private void paintRegion() {
        this.reader.readColor4();
        this.reader.readInt16();
        RegionData region = this.readRegion();
        // Uses the currently selected brush instead of an index from the record.
        this.renderer.fillRegion(region, null, this.getState().getCurrentBrushColor());
    }

    private RegionData readRegion() {
        // A fresh RegionData reads its own layout from the reader's current position. That is why
        // each caller skips its header fields first.
        RegionData region = new RegionData();
        region.load(this.reader);
        return region;
    }

    private void extSelectClipRegion() {
        // The renderer's clip is reset before the state's clip changes, whatever the mode.
        this.renderer.resetClip();
        int dataSize = this.reader.readInt16();
        int mode = this.reader.readInt16();
        // Modes 1 to 4 combine the new path with the existing clip. Mode 5 replaces the clip and
        // is handled in the else branch.
        if (mode != 5) {
            ClipPath cp = PathConverter.readPath(this.reader);
            try {
                switch (mode) {
                    case 1:
                        this.getState().getClip().intersect(cp);
                        break;
                    case 2:
                        this.getState().getClip().union(cp);
                        break;
                    case 3:
                        this.getState().getClip().xor(cp);
                        break;
                    case 4:
                        this.getState().getClip().exclude(cp);
                        break;
                    case 5:
                        this.getState().setClip(cp);
                        break;
                    default:
                        break;
                }
            } finally {
                // The temporary path is disposed once it has been combined, even when combining
                // throws.
                cp.dispose();
            }
        } else if (dataSize == 0) {
            // Mode 5 with no path data clears the clip.
            this.getState().setClip((ClipPath) null);
        } else {
            // This path is handed to the state and not disposed here, so the state owns it from
            // now on.
            this.getState().setClip(PathConverter.readPath(this.reader));
        }
    }

    private void selectClipPath() {
        int mode = this.reader.readInt16();
        this.renderer.selectClipPath(mode);
    }

    private void setMetaRegion() {
        // Clears the clip in the state only, unlike extSelectClipRegion, which also resets the
        // renderer's clip.
        this.getState().setClip((ClipPath) null);
    }

    private void setPolyFillMode() {
        this.getState().setPolyFillMode(this.reader.readInt16());
        // The renderer reads the fill mode back from the state, so the state has to be updated
        // first.
        this.renderer.setFillMode(this.getState().getPolyFillMode());
    }

    private void setRop2() {
        this.getState().setRop2((int) this.reader.readUInt32());
    }

    private SizeF scaleSize(SizeF s) {
        // Reads the x ratio, then the y ratio, in record order. For example, width 100 with 3/2
        // gives 150.
        int xNum = this.reader.readInt16();
        int xDenom = this.reader.readInt16();
        int yNum = this.reader.readInt16();
        int yDenom = this.reader.readInt16();
        // A zero denominator in either ratio makes the record invalid, and a FontFormatException
        // is thrown instead of a division by zero.
        if (xDenom != 0 && yDenom != 0) {
            return new SizeF(s.getWidth() * xNum / xDenom, s.getHeight() * yNum / yDenom);
        }
        throw new FontFormatException("Invalid scale values.");
    }

    private void extTextOutA() {
        // Both text record types are read with the same layout.
        this.extTextOutW();
    }

    private void drawTextRecord() {
        PointF p = this.reader.readPoint();
        int count = this.reader.readInt16();
        // An empty string returns before the rest of the record is read. execute then skips to the
        // next record.
        if (count == 0) {
            return;
        }
        this.reader.readInt16();
        int options = this.reader.readInt16();
        this.reader.readColor4();
        this.reader.readInt16();
        String text;
        // When option bit 0x10 is set, the values are glyph indices and are mapped back to
        // characters through the font. Otherwise they are read as a string of count characters.
        if ((options & 0x10) != 0) {
            text = this.decodeCharCodes(this.reader.readShortArray(count));
        } else {
            text = this.reader.readString(count);
        }
        this.renderer.drawText(p, text);
    }

    private String decodeCharCodes(int[] codes) {
        // Each step of the chain is checked for null. Without a font, font data or character map,
        // the text becomes the empty string.
        if (this.getState().getFont() != null && this.getState().getFont().getFontData() != null
                && this.getState().getFont().getFontData().getCharMap() != null) {
            CharMap charMap = this.getState().getFont().getFontData().getCharMap();
            TextBuffer buffer = new TextBuffer(codes.length);
            // Glyph codes are mapped one to one, so the result has as many characters as there are
            // codes.
            for (int code : codes) {
                buffer.append(charMap.getCharByGlyph(code).toChar());
            }
            return buffer.toString();
        }
        return StringHelper.EMPTY;
    }

    private void extTextOutW() {
        // Skips the bounds, one more field and the two float scale values, then reads the single
        // text record.
        this.reader.readColor4();
        this.reader.readInt16();
        this.reader.readFloat();
        this.reader.readFloat();
        this.drawTextRecord();
    }

    private void polyTextOutW() {
        // Shares the A layout: bounds, one field, two floats, a count, and then that many text
        // records.
        this.polyTextOutA();
    }

    private void polyTextOutA() {
        this.reader.readColor4();
        this.reader.readInt16();
        this.reader.readFloat();
        this.reader.readFloat();
        int count = this.reader.readInt16();
        // The text records follow each other in the stream, and each one reads its own point,
        // count, options and string.
        for (int i = 0; i < count; i++) {
            this.drawTextRecord();
        }
    }

    private void roundRect() {
        RectangleF r = this.reader.readColor4();
        SizeF corner = this.reader.readSize();
        this.renderer.drawRoundRect(r, corner);
    }

    private void setPixel() {
        PointF p = this.reader.readPoint();
        Color2 color = this.reader.readRgb();
        this.renderer.setPixel(p, color);
    }

    private PointF[] appendPoint(PointF[] values) {
        // Makes an array one element longer than values. The current position goes into slot 0 and
        // values are shifted by one, so [A, B] becomes [current, A, B].
        PointF[] rv = (PointF[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.getClassType(PointF.class), values.length + 1));
        this.getCurrentPosition().copyTo(rv[0]);
        SystemArray.copy(values, 0, rv, 1, values.length);
        return rv;
    }

    private void polyline(int flags) {
        this.reader.readColor4();
        PointF[] points;
        if (usesShortCounts(flags)) {
            points = this.reader.readPointArrayCounted();
        } else {
            points = this.reader.readPointArray();
        }
        // An empty point list draws nothing and leaves the current position as it is.
        if (points.length < 1) {
            return;
        }
        // In the current-position form, the line starts at the current position, and its last
        // point becomes the new current position.
        if (hasCounts(flags)) {
            PointF[] pa = this.appendPoint(points);
            this.renderer.drawLines(pa);
            this.setCurrentPosition(pa[pa.length - 1]);
        } else {
            this.renderer.drawLines(points);
        }
    }

    private void polyBezier(int flags) {
        this.reader.readColor4();
        PointF[] points;
        if (usesShortCounts(flags)) {
            points = this.reader.readPointArrayCounted();
        } else {
            points = this.reader.readPointArray();
        }
        if (points.length < 1) {
            return;
        }
        // Works like polyline: the current position is the first control point, and the final end
        // point becomes the current position.
        if (hasCounts(flags)) {
            PointF[] pa = this.appendPoint(points);
            this.renderer.drawBeziers(pa);
            this.setCurrentPosition(pa[pa.length - 1]);
        } else {
            this.renderer.drawBeziers(points);
        }
    }

    private void polyPolyline(int flags) {
        this.reader.readColor4();
        // Reads a list of point arrays, short or full size according to flags, and draws each as
        // its own polyline.
        PointF[][] points = usesShortCounts(flags) ? this.reader.readPointArraysShort() : this.reader.readPointArrays();
        this.renderer.drawPolyPolyline(points);
    }

    private void polygon(int flags) {
        this.reader.readColor4();
        // No empty check is made here. The points go straight to drawPolygon.
        PointF[] points = usesShortCounts(flags) ? this.reader.readPointArrayCounted() : this.reader.readPointArray();
        this.renderer.drawPolygon(points);
    }

    private void polyPolygon(int flags) {
        this.reader.readColor4();
        if (usesShortCounts(flags)) {
            this.renderer.drawPolyPolygon(this.reader.readPointArraysShort());
        } else {
            this.renderer.drawPolyPolygon(this.reader.readPointArrays());
        }
    }

    private void polyDraw(int flags) {
        this.reader.readColor4();
        // count gives both the number of points and the number of type bytes after them.
        int count = this.reader.readInt16();
        PointF[] points;
        if (usesShortCounts(flags)) {
            points = this.reader.readPointsShort(count);
        } else {
            points = this.reader.readPoints(count);
        }
        int[] pathData = this.reader.readByteArray(count);
        // Only as many entries as both arrays hold are used, so a short array cannot be overrun.
        int n = Math.min(count, Math.min(points.length, pathData.length));
        if (n <= 0) {
            return;
        }
        int i = 0;
        // Each pass takes a move, then a line, then a Bezier, using the type byte of each point.
        // For types [6, 2, 3] it moves to P0, draws a line to P1, then draws a line to P2, and the
        // close bit ends the record.
        do {
            int start = i;
            // Type bits 6 mean move-to: only the current position changes and nothing is drawn.
            if ((pathData[i] & 6) == 6) {
                this.setCurrentPosition(points[i]);
                ++i;
            }
            if (i < n && (pathData[i] & 2) == 2) {
                this.renderer.lineTo(points[i]);
                this.setCurrentPosition(points[i]);
                // Bit 1 on an end point ends processing of the whole record, not just the current
                // figure.
                if ((pathData[i] & 1) == 1) {
                    return;
                }
                ++i;
            }
            // A Bezier needs three more points, and this check keeps i + 2 inside n. The start
            // point is the current position.
            if (i + 2 < n && (pathData[i] & 6) == 4) {
                PointF[] pointCurr = new PointF[4];
                // The points are deep-copied, so the renderer never shares objects that later
                // steps change.
                pointCurr[0] = this.getCurrentPosition().deepCopy();
                pointCurr[1] = points[i].deepCopy();
                ++i;
                pointCurr[2] = points[i].deepCopy();
                ++i;
                pointCurr[3] = points[i].deepCopy();
                this.renderer.drawBeziers(pointCurr);
                this.setCurrentPosition(points[i]);
                if ((pathData[i] & 1) == 1) {
                    return;
                }
                ++i;
            }
            // A point whose type matched nothing still moves i forward, so the loop always ends.
            if (i == start) {
                ++i;
            }
        } while (i < n);
    }

    private void arc(int flags) {
        RectangleF r = this.reader.readColor4();
        PointF p1 = this.reader.readPoint();
        PointF p2 = this.reader.readPoint();
        this.renderer.drawArc(r, p1, p2);
        // With flag bit 2 (the arc-to form), the arc's second point becomes the current position.
        if ((flags & 2) == 2) {
            this.setCurrentPosition(p2);
        }
    }

    private void ellipse() {
        RectangleF r = this.reader.readColor4();
        // Width and height are rounded with MathUtil.round, while the origin is kept as read.
        RectangleF rc = new RectangleF(r.getX(), r.getY(), MathUtil.round(r.getWidth()), MathUtil.round(r.getHeight()));
        this.renderer.drawEllipse(rc);
    }

    private void chord() {
        RectangleF r = this.reader.readColor4();
        PointF p1 = this.reader.readPoint();
        PointF p2 = this.reader.readPoint();
        this.renderer.drawChord(r, p1, p2);
    }

    private void pie() {
        RectangleF r = this.reader.readColor4();
        PointF p1 = this.reader.readPoint();
        PointF p2 = this.reader.readPoint();
        this.renderer.drawPie(r, p1, p2);
    }

    private void createBrushIndirect() {
        // Every object-creation record builds its object, loads it from the record, and hands it
        // to drawRecord.
        BrushObject br = new BrushObject();
        br.load(this.reader);
        this.drawRecord(br);
    }

    private void createDibPatternBrush() {
        BrushObject br = new BrushObject();
        br.loadPattern(this.reader);
        this.drawRecord(br);
    }

    private void createMonoBrush() {
        // Monochrome brushes are read with the same pattern-brush layout.
        this.createDibPatternBrush();
    }

    private void extCreateFontIndirect() {
        FontObject font = new FontObject();
        font.load(this.reader);
        this.drawRecord(font);
    }

    private void createPen() {
        PenObject pen = new PenObject();
        pen.load(this.reader);
        this.drawRecord(pen);
    }

    private void extCreatePen() {
        PenObject pen = new PenObject();
        pen.loadExtended(this.reader);
        this.drawRecord(pen);
    }

    private void createPalette() {
        PaletteObject palette = new PaletteObject();
        palette.load(this.reader);
        this.drawRecord(palette);
    }

    private static boolean usesShortCounts(int flags) {
        // Bit 1 of the flags selects short point coordinates and counts.
        return (flags & 1) == 1;
    }

    private static boolean hasCounts(int flags) {
        // Bit 2 of the flags selects the form that starts at the current position and updates it.
        return (flags & 2) == 2;
    }
}
