/*
 * Turns the records of a binary drawing stream into calls on a page renderer, one record per call
 * to dispatchRecord, which the caller makes with the record's numeric type while the reader sits
 * at the start of that record's body. Each helper reads its fields in a fixed order and then
 * passes them to the renderer or to the renderer's page state (render state, transform, clip, path
 * builder, object table). That state is shared by all records, so order matters: a save must come
 * before its restore, objects are added before they are selected, and transform records change how
 * later shapes are placed. Records that cannot be drawn are logged and set the diagnostics'
 * aborted flag rather than throwing, so the caller decides whether to stop. Helpers that work out
 * a record's start subtract 8 bytes from the current position, so they expect 8 bytes of header
 * just before the body.
 */
package com.belvovio.search.internal.border.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond the renderer, the reader and one flag; every record reads from
 * the shared reader and writes into the renderer's page state.
 */
final class EmfRecordDispatcher implements RecordHandler {

    // Receives the decoded drawing operations and holds the page state.
    private PageRenderer renderer;
    // Source of the record bodies.
    private RecordReader reader;
    // When set, raster images are handed to the renderer together with their raster operation.
    private boolean useNativeMode;

    /**
     * The renderer is always a PageTextRenderer built from the device context and resource loader,
     * which is what lets getResult and reset cast it. The reader is kept, not copied, so its
     * position moves as records are dispatched.
     */
    public EmfRecordDispatcher(DeviceContextInfo deviceContext, RecordReader reader, boolean useNativeMode, ResourceLoader resourceLoader) {
        this.reader = reader;
        this.renderer = new PageTextRenderer(deviceContext, true, resourceLoader);
        this.useNativeMode = useNativeMode;
    }

    /**
     * Nulling the renderer makes a second dispose do nothing; after dispose, dispatchRecord,
     * getResult and reset must not be called because each of them dereferences the renderer.
     */
    @Override
    public final void dispose() throws Exception {
        if (this.renderer != null) {
            this.renderer.dispose();
            this.renderer = null;
        }
    }

    /**
     * Returns the layer group built up so far, so it reflects only the records already dispatched.
     */
    public final Bitmap getResult() {
        return ((PageTextRenderer) this.renderer).currentLayerGroup();
    }

    public final void reset() {
        ((PageTextRenderer) this.renderer).pageState().reset();
    }

    // Reads the body of one record of the given type and forwards it to the renderer.
    public final void dispatchRecord(int recordType) throws Exception {
        // Each branch reads exactly the fields its helper asks for, starting at the current reader
        // position; a branch that reads nothing, such as save, restore or the path begin and end
        // cases, leaves the position unchanged.
        switch (recordType) {
            case 2:
                drawPolyBezier(0);
                break;
            case 3:
                drawPolygon(0);
                break;
            case 4:
                drawPolyline(0);
                break;
            case 5:
                drawPolyBezierTo(0);
                break;
            case 6:
                drawPolylineTo(0);
                break;
            case 7:
                drawPolyPolyline(0);
                break;
            case 8:
                drawPolyPolygon(0);
                break;
            case 9:
                // Window and viewport extents and origins are stored on the render state's
                // transform and only affect shapes dispatched after them.
                renderState().getTransform().setWindowExtent(reader.readSize());
                break;
            case 10:
                renderState().getTransform().setWindowOrigin(reader.readInt64());
                break;
            case 11:
                renderState().getTransform().setViewportExtent(reader.readSize());
                break;
            case 12:
                renderState().getTransform().setViewportOrigin(reader.readInt64());
                break;
            case 13:
            case 21:
            case 48:
            case 50:
            case 51:
            case 52:
            case 58:
            case 65:
            case 66:
            case 70:
            case 98:
            case 99:
            case 100:
            case 104:
            case 109:
            case 115:
            case 120:
            case 121:
            case 122:
                // Records without effect on the output.
                break;
            case 15:
                drawTextOutRecord();
                break;
            case 17:
                renderState().getTransform().setMapMode(reader.readInt32());
                break;
            case 18:
                // Normalises the value so the render state only ever holds 1 or 2: a read of 2
                // stays 2, while 0, 1 or 7 all become 1.
                int backgroundMode = reader.readInt32();
                if (backgroundMode != 2) {
                    backgroundMode = 1;
                }
                renderState().setBackgroundMode(backgroundMode);
                break;
            case 19:
                // setBkMode stores the read value as the polygon fill mode.
                setBkMode();
                break;
            case 20:
                setRop2Mode();
                break;
            case 22:
                renderState().setTextAlign(reader.readInt32());
                break;
            case 24:
                renderState().setTextColor(reader.readColor());
                break;
            case 25:
                ColorValue2 backgroundColor = reader.readColor();
                renderState().setBackgroundColor(backgroundColor);
                break;
            case 26:
                renderer.pageState().renderState().offsetClipRegion(reader.readSize());
                break;
            case 27:
                setTagValue();
                break;
            case 28:
                renderer.pageState().renderState().setMetaRegion();
                break;
            case 29:
                renderer.pageState().renderState().excludeClipRect(reader.readRect());
                break;
            case 30:
                renderer.pageState().renderState().intersectClipRect(reader.readRect());
                break;
            case 31:
                renderState().getTransform().scaleViewportExtent(reader.readScale());
                break;
            case 32:
                renderState().getTransform().scaleWindowExtent(reader.readScale());
                break;
            case 33:
                // Saved state is pushed on the page state and brought back by the restore case, so
                // clip, transform and selections changed between them are undone.
                renderer.pageState().saveState();
                break;
            case 34:
                renderer.pageState().restoreState();
                break;
            case 35:
                setPenBrush();
                break;
            case 36:
                setBrush();
                break;
            case 37:
                // The index is passed on as read; any lookup or range check happens in the render
                // state.
                int objectIndex = reader.readInt32();
                renderState().selectObject(objectIndex);
                break;
            case 38:
                addPolyRecord();
                break;
            case 39:
                addPathRecord();
                break;
            case 40:
                int deleteHandle = reader.readInt32();
                // Removes the handle from the same object table that the add-object cases fill.
                getObjectTable().deleteObject(deleteHandle);
                break;
            case 41:
            case 53:
            case 78:
            case 79:
            case 80:
            case 116:
                // These types are logged by name and mark the run as aborted, but dispatch still
                // returns normally so the caller can carry on or stop.
                reportUnsupportedRecord(recordType);
                renderer.diagnostics().setAborted(true);
                break;
            case 42:
                setDeviceTransform();
                break;
            case 43:
                renderer.drawRectangle(reader.readRect());
                break;
            case 44:
                drawPixelRecord();
                break;
            case 45:
                drawRectRecord();
                break;
            case 46:
                drawRoundRectRecord();
                break;
            case 47:
                drawPieRecord();
                break;
            case 49:
                addPathCommand();
                break;
            case 54:
                setRecordValue();
                break;
            case 55:
                drawEllipseRecord();
                break;
            case 56:
                drawPolyDraw(0);
                break;
            case 57:
                renderState().setArcDirection(reader.readInt32());
                break;
            case 59:
                renderer.pageState().renderState().getPathBuilder().beginPath();
                break;
            case 60:
                renderer.pageState().renderState().getPathBuilder().endPath();
                break;
            case 61:
                renderer.pageState().renderState().getPathBuilder().closeFigure();
                break;
            case 62:
                renderer.drawPendingMask();
                break;
            case 63:
                renderer.drawPendingMaskAndPaint();
                break;
            case 64:
                renderer.drawPendingPaint();
                break;
            case 67:
                setGraphicsMode();
                break;
            case 68:
                renderer.pageState().renderState().getPathBuilder().abortPath();
                break;
            case 71:
                drawPolygonRecord();
                break;
            case 72:
                drawPolyPolygonRecord();
                break;
            case 73:
                drawFillRecord();
                break;
            case 74:
                drawPatBlt();
                break;
            case 75:
                handleObjectSelect();
                break;
            case 76:
                // The flag tells drawBitBlt whether the body carries its own source width and
                // height after the fixed fields.
                drawBitBlt(false);
                break;
            case 77:
                drawBitBlt(true);
                break;
            case 81:
                drawTransparentBlt();
                break;
            case 82:
                addRegionRecord();
                break;
            case 83:
                drawArcOrChord(true);
                break;
            case 84:
                drawArcOrChord(false);
                break;
            case 85:
                // The same shape helpers are reused with 1 so that they read 16-bit points instead
                // of full-size ones.
                drawPolyBezier(1);
                break;
            case 86:
                drawPolygon(1);
                break;
            case 87:
                drawPolyline(1);
                break;
            case 88:
                drawPolyBezierTo(1);
                break;
            case 89:
                drawPolylineTo(1);
                break;
            case 90:
                drawPolyPolyline(1);
                break;
            case 91:
                drawPolyPolygon(1);
                break;
            case 92:
                drawPolyDraw(1);
                break;
            case 93:
                addPenRecord();
                break;
            case 94:
                addBrushRecord();
                break;
            case 95:
                addPolyRecordEx();
                break;
            case 96:
                drawPolyBezierRecord(true);
                break;
            case 97:
                drawPolyBezierRecord(false);
                break;
            case 108:
                drawTextRecord();
                break;
            case 114:
                drawBitmapRecord();
                break;
            case 118:
                drawPaletteRecord();
                break;
            default:
                // Unknown types are only logged; unlike the unsupported cases they do not set the
                // aborted flag, and their bodies are not read.
                reportUnknownRecord(recordType);
                break;
        }
    }

    /**
     * The logged text uses the name looked up for the type, while reportUnknownRecord logs the raw
     * number because no name is looked up there.
     */
    private void reportUnsupportedRecord(int recordType) {
        String recordName = MathUtil2.recordName(recordType);
        renderer
                .diagnostics()
                .logger()
                .log(
                        2,
                        3,
                        "'{0}' record is not supported.",
                        recordName);
    }

    private void reportUnknownRecord(int recordType) {
        renderer
                .diagnostics()
                .logger()
                .log(
                        2,
                        3,
                        "Record with '{0}' type is not supported.",
                        recordType);
    }

    /**
     * Reads an 8-byte packed value and stores it as the render state's timestamp without drawing
     * anything.
     */
    private void setTagValue() throws Exception {
        long value = reader.readInt64();
        renderState().setTimestamp(value);
    }

    /**
     * fillRange is called with the value before the same value becomes the render state's
     * timestamp, so the draw happens first and the stored value moves second.
     */
    private void setRecordValue() throws Exception {
        long value = reader.readInt64();
        renderer.fillRange(value);
        renderState().setTimestamp(value);
    }

    /**
     * Reads the fixed fields in body order, skipping bounds, two bytes, a colour and several ints;
     * a constant alpha of 255 leaves the image unchanged, and alphaFormat is masked so it is
     * compared as an unsigned byte.
     */
    private void drawBitmapRecord() throws Exception {
        reader.readRect();
        int xDest = reader.readInt32();
        int yDest = reader.readInt32();
        int cxDest = reader.readInt32();
        int cyDest = reader.readInt32();
        reader.readByte();
        reader.readByte();
        byte constantAlpha = reader.readByte();
        int alphaFormat = reader.readByte() & 0xFF;
        int xSrc = reader.readInt32();
        int ySrc = reader.readInt32();
        Matrix transform = reader.readMatrix();
        reader.readColor();
        reader.readInt32();
        reader.readInt32();
        int headerSize = reader.readInt32();
        reader.readInt32();
        int bitsSize = reader.readInt32();
        int cxSrc = reader.readInt32();
        int cySrc = reader.readInt32();
        RectF sourceRect = new RectF(xSrc, ySrc, cxSrc, cySrc);
        RectF destRect = new RectF(xDest, yDest, cxDest, cyDest);

        // When decoding fails, nothing is drawn and the reader stays wherever the decoder stopped.
        BitmapImage image = decodeBitmap(reader, headerSize, bitsSize, alphaFormat);
        if (image == null) {
            if (image != null) {
                image.dispose();
            }
            return;
        }
        try {
            if ((constantAlpha & 0xFF) != 0xFF) {
                applyAlpha(image, constantAlpha);
            }
            // The decoded image is written to an in-memory byte sink and its bytes are handed to
            // the renderer; both the sink and the image are released in finally blocks even when
            // drawing throws.
            ByteSink temp = new ByteSink();
            try {
                image.writeTo(temp);
                this.renderer.drawEncodedImage(sourceRect, destRect, transform, temp.toByteArray());
            } finally {
                temp.close();
            }
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    /**
     * Only an alphaFormat of 1 goes through the 32-bit premultiplied path; every other value is
     * handed whole to the generic image reader.
     */
    private static BitmapImage decodeBitmap(BinaryStreamReader reader, int headerSize, int bitsSize, int alphaFormat) throws Exception {
        if (alphaFormat == 1) {
            return decodeDibBitmap(reader, headerSize, bitsSize);
        }
        return decodeRaw(reader, headerSize, bitsSize);
    }

    // Header at the current position, 32-bit pixels at headerSize bytes after it.
    private static BitmapImage decodeDibBitmap(BinaryStreamReader reader, int headerSize, int bitsSize) throws Exception {
        // The position before the header is kept so the pixels can be found at headerSize bytes
        // after it, whatever the header reader consumed. For example, start 500 and headerSize 40
        // put the pixels at 500 + 40 = 540.
        int recordStart = (int) reader.stream().position();
        DibHeader bmi = BitmapHeaderReader.read(reader);
        if (!isValidDib(bmi, bitsSize)) {
            return null;
        }

        reader.stream().seek(recordStart + headerSize);

        // A positive height means rows are stored bottom-up, so with height 4 the first row read
        // (y = 0) is written to row 4 - 0 - 1 = 3.
        boolean isBottomUp = bmi.getHeight() > 0;
        int height = Math.abs(bmi.getHeight());
        BitmapImage result = new BitmapImage(bmi.getWidth(), height);
        LockedPixels out = result.pixelWriter();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bmi.getWidth(); x++) {
                byte b = reader.readByte(); // blue
                byte g = reader.readByte(); // green
                byte r = reader.readByte(); // red
                byte a = reader.readByte(); // alpha

                // Undo the premultiplication by alpha.
                int uA = a & 0xFF;
                // Pixels with zero alpha keep their stored channels, which also keeps scaleChannel
                // from dividing by zero.
                if (uA > 0) {
                    float alphaRatio = uA / 255f;
                    b = scaleChannel(b, alphaRatio);
                    g = scaleChannel(g, alphaRatio);
                    r = scaleChannel(r, alphaRatio);
                }
                int row = isBottomUp ? (height - y - 1) : y;
                out.setPixel(row * bmi.getWidth() + x, a, r, g, b);
            }
        }
        return result;
    }

    /**
     * Divides the unsigned channel by alpha/255 and clamps the result: channel 64 at alpha 128
     * gives 64 / 0.502 = 127, while channel 200 at alpha 100 gives 510, which is clamped to 255.
     */
    private static byte scaleChannel(byte channel, float alphaRatio) {
        int value = (int) ((channel & 0xFF) / alphaRatio);
        return (byte) Math.min(value, 255);
    }

    /**
     * Accepts only 32-bit pixels with compression 0 or 3 whose data size matches the pixel count
     * times four. For example, width 10 and height -5 need bitsSize = 10 * 5 << 2 = 200;
     * multiplication binds before the shift.
     */
    private static boolean isValidDib(DibHeader bmi, int bitsSize) {
        if (bmi.getBitCount() != 32) {
            return false;
        }
        if (!(bmi.getCompression() == 3 || bmi.getCompression() == 0)) {
            return false;
        }
        if (bitsSize != (bmi.getWidth() * Math.abs(bmi.getHeight()) << 2)) {
            return false;
        }
        return true;
    }

    private static BitmapImage decodeRaw(BinaryStreamReader reader, int headerSize, int bitsSize) throws Exception {
        return new BitmapImage(ImageDataReader.read(reader, headerSize, bitsSize));
    }

    // Scales the image's alpha by the constant alpha value.
    private static void applyAlpha(BitmapImage image, byte alpha) {
        AlphaFactor factor = new AlphaFactor();
        factor.setFactor(3, 3, (alpha & 0xFF) / 255f);
        ImageEffect effect = new ImageEffect();
        effect.setAlpha(factor);
        image.applyEffect(effect);
    }

    /**
     * The field order here differs from the block-transfer records: source width and height come
     * before the sizes, and the destination width and height are the last two ints. Since no
     * matrix is read, an identity matrix is passed on.
     */
    private void drawTransparentBlt() throws Exception {
        reader.readRect();
        int xDest = reader.readInt32();
        int yDest = reader.readInt32();
        int xSrc = reader.readInt32();
        int ySrc = reader.readInt32();
        int cxSrc = reader.readInt32();
        int cySrc = reader.readInt32();
        reader.readInt32();
        int headerSize = reader.readInt32();
        reader.readInt32();
        int bitsSize = reader.readInt32();
        reader.readInt32();
        int rasterOp = reader.readInt32();
        int cxDest = reader.readInt32();
        int cyDest = reader.readInt32();

        RectF srcRect = new RectF(xSrc, ySrc, cxSrc, cySrc);
        RectF destRect = new RectF(xDest, yDest, cxDest, cyDest);
        drawRasterOp(srcRect, destRect, rasterOp, new Matrix(), headerSize, bitsSize);
    }

    /**
     * Without the extended fields, the source size is taken as the destination size, so the image
     * is drawn one to one.
     */
    private void drawBitBlt(boolean throughPurlExt) throws Exception {
        reader.readRect();
        int xDest = reader.readInt32();
        int yDest = reader.readInt32();
        int cxDest = reader.readInt32();
        int cyDest = reader.readInt32();
        int bRop = reader.readInt32();
        int xSrc = reader.readInt32();
        int ySrc = reader.readInt32();
        Matrix xformSrc = reader.readMatrix();
        reader.readColor();
        reader.readInt32();
        reader.readInt32();
        int headerSize = reader.readInt32();
        reader.readInt32();
        int bitsSize = reader.readInt32();
        int cxSrc = cxDest;
        int cySrc = cyDest;
        if (throughPurlExt) {
            cxSrc = reader.readInt32();
            cySrc = reader.readInt32();
        }

        RectF srcRect = new RectF(xSrc, ySrc, cxSrc, cySrc);
        RectF destRect = new RectF(xDest, yDest, cxDest, cyDest);
        drawRasterOp(srcRect, destRect, bRop, xformSrc, headerSize, bitsSize);
    }

    // Operations that are only approximated are drawn and then reported.
    private void drawRasterOp(
            RectF srcRect, RectF destRect, int bRop, Matrix xformSrc, int headerSize, int bitsSize) throws Exception {
        // A bitsSize of zero means there is no image data, and the image-drawing cases return
        // without drawing or reporting anything.
        boolean hasBits = bitsSize > 0;
        switch (bRop) {
            case 4457256:
            case 6684742:
            case 8913094:
            case 15597702:
                // In native mode the raw image and its raster operation go to the renderer and the
                // method returns without a report. Otherwise the image is drawn as encoded data
                // and the break falls through to reportRasterOp.
                if (hasBits) {
                    if (useNativeMode) {
                        this.renderer.drawImageScaled(srcRect, destRect, ImageDataReader.read(reader, headerSize, bitsSize), bRop);
                        return;
                    }
                    this.renderer.drawEncodedImage(
                            srcRect, destRect, xformSrc, ImageDataReader.read(this.reader, headerSize, bitsSize));
                    break;
                }
                return;
            // These two operations fill the destination and are then reported.
            case 5898313:
            case 10485961:
                this.renderer.fillRectFiltered(destRect);
                break;
            // This operation is dropped without drawing or reporting.
            case 11141161:
                return;
            // This operation draws the image, or nothing when there is no data, and is never
            // reported.
            case 13369376:
                if (hasBits) {
                    this.renderer.drawEncodedImage(srcRect, destRect, xformSrc, ImageDataReader.read(this.reader, headerSize, bitsSize));
                    return;
                }
                return;
            case 15728673:
                this.renderer.fillRectFiltered(destRect);
                return;
            // Any other operation draws nothing and is reported, which also sets the aborted flag.
            default:
                break;
        }
        reportRasterOp(bRop);
    }

    /**
     * Besides logging the operation's name, it marks the run as aborted, so even a drawn
     * approximation makes the caller see an aborted result.
     */
    private void reportRasterOp(int rop) {
        renderer
                .diagnostics()
                .logger()
                .log(
                        2,
                        3,
                        "{0} raster operation is not supported.",
                        MathUtil2.rasterOpName(rop));
        renderer.diagnostics().setAborted(true);
    }

    /**
     * The mode read after the matrix decides how the matrix is combined with the current
     * transform.
     */
    private void setBrush() throws Exception {
        Matrix matrix = this.reader.readMatrix();
        int iMode = this.reader.readInt32();
        renderState().getTransform().multiply(matrix, iMode);
    }

    /**
     * Reads only a matrix and always combines it using mode 4, without reading a mode from the
     * body.
     */
    private void setPenBrush() throws Exception {
        Matrix matrix = this.reader.readMatrix();
        renderState().getTransform().multiply(matrix, 4);
    }

    /**
     * After skipping the bounds and one int, the index that selects the font is read; the paint
     * record body must be read after these fixed fields because it starts at the current position.
     */
    private void drawPolygonRecord() throws Exception {
        reader.readRect();
        reader.readInt32();
        int pGraphics = reader.readInt32();
        PaintRecord result = createPaintRecord();
        renderer.drawTextBlock(result, null, renderState().getFont(pGraphics));
    }

    /**
     * The brush is built from the font looked up by the first index and the second value read; no
     * pen is passed.
     */
    private void drawPolyPolygonRecord() throws Exception {
        reader.readRect();
        reader.readInt32();
        int pGraphics = reader.readInt32();
        int pGraphics1 = reader.readInt32();
        reader.readInt32();
        Brush argb = new Brush(renderState().getFont(pGraphics), pGraphics1);
        PaintRecord result = createPaintRecord();
        renderer.drawTextBlock(result, argb, null);
    }

    /**
     * Draws the paint record with a fixed black brush and no pen.
     */
    private void drawFillRecord() throws Exception {
        reader.readRect();
        reader.readInt32();
        PaintRecord result = createPaintRecord();
        renderer.drawTextBlock(result, new Brush(ColorValue2.BLACK), null);
    }

    /**
     * Uses the render state's current pen and no brush.
     */
    private void drawPatBlt() throws Exception {
        reader.readRect();
        reader.readInt32();
        PaintRecord result = createPaintRecord();
        renderer.drawTextBlock(result, null, renderState().createPen());
    }

    /**
     * The paint record reads its own body from the reader's current position, so callers must
     * consume their fixed fields first.
     */
    private PaintRecord createPaintRecord() throws Exception {
        PaintRecord drawBrush = new PaintRecord();
        drawBrush.read(reader);
        return drawBrush;
    }

    /**
     * When the mask is zero, only i0 == 5 has an effect (it clears the drawing) and no more fields
     * are read. Otherwise the next two ints must be 0x20 and 1, or the method returns and leaves
     * the rest of the body unread.
     */
    private void handleObjectSelect() throws Exception {
        int mask = reader.readInt32();
        int i0 = reader.readInt32();
        if (mask == 0) {
            if (i0 == 0x05) {
                renderer.pageState().renderState().clearDrawing();
            }
            return;
        }
        int guidHigh = reader.readInt32();
        int guidLow = reader.readInt32();
        if (guidHigh != 0x20 || guidLow != 1) {
            return;
        }

        int poTimestamp = reader.readInt32();
        reader.readInt32();
        reader.readRect();
        PointChain pathList = PointChainFactory.create();
        // The count is compared as unsigned, so a stored -1 means 4294967295 rectangles. append
        // returns the chain to use next, which is why the result is assigned back on each pass.
        for (int i = 0; i < (poTimestamp & 0xFFFFFFFFL); i++) {
            pathList = pathList.append(reader.readRect());
        }
        renderer.pageState().renderState().appendLayer(pathList, i0);
    }

    /**
     * The value read is passed straight to the renderer's setDeviceTransform.
     */
    private void setGraphicsMode() throws Exception {
        int dw0 = reader.readInt32();
        renderer.setDeviceTransform(dw0);
    }

    private void setBkMode() throws Exception {
        renderState().setPolyFillMode(reader.readInt32());
    }

    private void setRop2Mode() throws Exception {
        renderState().setRop2(reader.readInt32());
    }

    /**
     * A character count of zero ends the record after two fields. Attribute bits choose the
     * layout: 0x100 means no clip rectangle is stored, 0x10 means 32-bit code points, 0x200 means
     * single-byte text rather than UTF-16, and 0x80 is passed through as sz.
     */
    private void drawTextRecord() throws Exception {
        long recordSize = reader.readInt64();
        int pGraphics = reader.readInt32();
        if (pGraphics == 0) {
            return;
        }

        int attribute = reader.readInt32();
        boolean noLead = (attribute & 0x0100) != 0;
        boolean poly = (attribute & 0x0010) != 0;
        boolean fontOffset = (attribute & 0x0200) != 0;
        boolean sz = (attribute & 0x0080) != 0;
        int halign = reader.readInt32();

        float x = Float.intBitsToFloat(reader.readInt32());
        float y = Float.intBitsToFloat(reader.readInt32());

        RectF clip = new RectF();
        if (!noLead) {
            clip = reader.readRect();
        }
        // createPen runs before the text is read because it may fill the clip area first; with
        // 0x100 set, the area is an empty rectangle.
        Pen font = createPen(attribute, clip);
        if (poly) {
            int[] text = reader.readInt32Array(pGraphics);
            renderer.drawCodePoints(recordSize, text, null, halign, x, y, font);
            return;
        }
        String text = fontOffset ? reader.readAnsi(pGraphics) : reader.readUtf16(pGraphics);
        renderer.drawText(recordSize, text, sz, null, halign, x, y, font);
    }

    // Offsets inside the text body are relative to dstX, the start of the record.
    private void drawStretchDibRecord(long dstX, int y, float x, float poHeader, boolean z) throws Exception {
        long recordSize = reader.readInt64();
        int iGraphicsMode = reader.readInt32();
        int fontOffset = reader.readInt32();
        int attribute = reader.readInt32();
        boolean poly = (attribute & 0x0010) != 0;
        // A true z forces single-byte text even when the 0x200 bit is clear.
        boolean fontOffsetW = (attribute & 0x0200) != 0 || z;
        boolean sz = (attribute & 0x0080) != 0;
        Pen font = createPen(attribute, reader.readRect());
        int displayOffset = reader.readInt32();
        long descriptorEnd = reader.stream().position();
        PointList displayData = null;
        // A zero display offset means there is no position list, and null goes to the renderer.
        if (displayOffset != 0) {
            reader.stream().seek(dstX + displayOffset);
            // The count of positions is the same as the character count, and the attribute word
            // doubles as the flag word that readFixed tests.
            displayData = readPointList(iGraphicsMode, attribute);
        }
        reader.stream().seek(dstX + fontOffset);

        if (poly) {
            int[] text = reader.readInt32Array(iGraphicsMode);
            reader.stream().seek(descriptorEnd);
            renderer.drawCodePoints(recordSize, text, displayData, y, x, poHeader, font);
            return;
        }
        String text = fontOffsetW ? reader.readAnsi(iGraphicsMode) : reader.readUtf16(iGraphicsMode);
        reader.stream().seek(descriptorEnd);
        applyPointOffsets(text, displayData);
        renderer.drawText(recordSize, text, sz, displayData, y, x, poHeader, font);
    }

    // For each separator code point, the following offset is merged into the current one.
    private static void applyPointOffsets(String text, PointList positions) {
        if (positions == null) {
            return;
        }
        int index = 0;
        for (int codePoint : new StringCodePoints(text)) {
            int c = codePoint;
            if (MathUtil2.isSeparator(c)) {
                long prev = positions.get(index);
                long next = positions.get(index + 1);
                float mergedX = Float.intBitsToFloat((int) prev) + Float.intBitsToFloat((int) next);
                int mergedY = CoordinateUtil.getHigh(prev) + CoordinateUtil.getHigh(next);
                positions.set(index, CoordinateUtil.pack(mergedX, mergedY));
                positions.removeAt(index + 1);
            }
            index++;
        }
    }

    /**
     * Reads count packed offsets in order, each one 4 or 8 bytes depending on the flag.
     */
    private PointList readPointList(int count, int width) throws Exception {
        PointList list = new PointList();
        for (int k = 0; k < count; k++) {
            list.add(readFixed(width));
        }
        return list;
    }

    // With flag 0x2000 each offset carries a second, negated value.
    private long readFixed(int width) throws Exception {
        int value = reader.readInt32();
        if ((width & 0x2000) != 0) {
            return CoordinateUtil.pack(value, -reader.readInt32());
        }
        return CoordinateUtil.pack(value, 0);
    }

    /**
     * Bit 0x2 fills the area and bit 0x4 returns a pen built from it; the two bits are
     * independent, so both, either or neither may apply, and the result is null without 0x4.
     */
    private Pen createPen(int attribute, RectF area) throws Exception {
        if ((attribute & 0x0002) != 0) {
            renderer.fillRectWithEffect(area);
        }
        Pen font = null;
        if ((attribute & 0x0004) != 0) {
            font = Pen.fromRect(area);
        }
        return font;
    }

    /**
     * Records the body's start as 8 bytes before the current position, then reads bounds, an int
     * and two floats, and draws a single text descriptor; isChord is passed on as the flag that
     * forces single-byte text.
     */
    private void drawArcOrChord(boolean isChord) throws Exception {
        long recordOffset = reader.stream().position() - 8L;
        reader.readRect();
        int x = reader.readInt32();
        float y = Float.intBitsToFloat(reader.readInt32());
        float scale = Float.intBitsToFloat(reader.readInt32());
        drawStretchDibRecord(recordOffset, x, y, scale, isChord);
    }

    /**
     * The final int is a count of descriptors stored one after another. Each call returns the
     * reader to the end of its descriptor, so the next pass reads the next one, and a count of
     * zero or less draws nothing.
     */
    private void drawPolyBezierRecord(boolean ePoly) throws Exception {
        long offsetAtRecord = reader.stream().position() - 8L;
        reader.readRect();
        int dx = reader.readInt32();
        float dy = Float.intBitsToFloat(reader.readInt32());
        float scaleX = Float.intBitsToFloat(reader.readInt32());
        int iMode = reader.readInt32();
        for (int i = 0; i < iMode; i++) {
            drawStretchDibRecord(offsetAtRecord, dx, dy, scaleX, ePoly);
        }
    }

    /**
     * Passes the bounds and one packed size value to the renderer without looking at them.
     */
    private void drawPixelRecord() throws Exception {
        RectF rectBounds = reader.readRect();
        long size = reader.readSize();
        this.renderer.addRecord(rectBounds, size);
    }

    /**
     * Reads a packed point and a colour and hands both to drawMarker.
     */
    private void drawTextOutRecord() throws Exception {
        long ptCaret = reader.readInt64();
        ColorValue2 curPt = reader.readColor();
        this.renderer.drawMarker(ptCaret, curPt);
    }

    /**
     * The bounds are skipped, and an empty point list draws nothing.
     */
    private void drawPolyline(int pointSize) throws Exception {
        reader.readRect();
        long[] points = isOne(pointSize) ? reader.readPoints16() : reader.readPoints();
        if (points.length <= 0) {
            return;
        }
        renderer.polyline(points);
    }

    /**
     * After drawing, the last point becomes the render state's timestamp so that a following "to"
     * record continues from it; for points p0, p1 and p2 the stored value is p2.
     */
    private void drawPolylineTo(int pointSize) throws Exception {
        reader.readRect();
        long[] points = isOne(pointSize) ? reader.readPoints16() : reader.readPoints();
        if (points.length == 0) {
            return;
        }
        renderer.polylineTo(points);
        renderer.pageState().renderState().setTimestamp(points[points.length - 1]);
    }

    /**
     * As with the polyline helpers, the bounds are ignored and an empty list is skipped before
     * reaching the renderer.
     */
    private void drawPolyBezier(int pointSize) throws Exception {
        reader.readRect();
        long[] points = isOne(pointSize) ? reader.readPoints16() : reader.readPoints();
        if (points.length == 0) {
            return;
        }
        renderer.polyBezier(points);
    }

    private void drawPolyBezierTo(int pointSize) throws Exception {
        reader.readRect();
        long[] points = isOne(pointSize) ? reader.readPoints16() : reader.readPoints();
        if (points.length == 0) {
            return;
        }
        // As in drawPolylineTo, the last control point is stored so later "to" records start where
        // this curve ended.
        renderer.polyBezierTo(points);
        renderer.pageState().renderState().setTimestamp(points[points.length - 1]);
    }

    /**
     * There is no empty check here, so the renderer receives whatever lists were read, including
     * empty ones.
     */
    private void drawPolyPolyline(int pointSize) throws Exception {
        reader.readRect();
        long[][] polylines = isOne(pointSize) ? reader.readPolyPoints16() : reader.readPolyPoints();
        renderer.polyPolyline(polylines);
    }

    /**
     * There is also no empty check here; the point list goes to the renderer as read.
     */
    private void drawPolygon(int pointSize) throws Exception {
        reader.readRect();
        long[] points = isOne(pointSize) ? reader.readPoints16() : reader.readPoints();
        renderer.polygon(points);
    }

    private void drawPolyPolygon(int pointSize) throws Exception {
        reader.readRect();
        renderer.polyPolygon(isOne(pointSize) ? reader.readPolyPoints16() : reader.readPolyPoints());
    }

    // Each point type selects a move, a line or a three-point bezier segment; bit 1 closes the figure.
    private void drawPolyDraw(int pointSize) throws Exception {
        // Points and types are read as two arrays of the same count. Types with both bits 2 and 4
        // set only move the stored point, and types with neither bit are skipped.
        reader.readRect();
        int count = reader.readInt32();
        long[] points = isOne(pointSize) ? reader.readPointArray16(count) : reader.readPointArray(count);
        int[] types = reader.readPointTypes(count);
        int index = 0;
        do {
            if ((types[index] & 6) == 6) {
                renderer.pageState().renderState().setTimestamp(points[index]);
            } else if ((types[index] & 2) == 2) {
                renderer.fillRange(points[index]);
                renderer.pageState().renderState().setTimestamp(points[index]);
                if ((types[index] & 1) == 1) {
                    renderer.pageState().renderState().getPathBuilder().closeFigure();
                }
            } else if ((types[index] & 4) == 4) {
                long[] bezier = new long[3];
                bezier[0] = points[index];
                index++;
                bezier[1] = points[index];
                index++;
                bezier[2] = points[index];
                renderer.polyBezierTo(bezier);
                renderer.pageState().renderState().setTimestamp(points[index]);
                if ((types[index] & 1) == 1) {
                    renderer.pageState().renderState().getPathBuilder().closeFigure();
                }
            }
        } while (++index < count);
    }

    /**
     * Passes the rectangle and two packed 8-byte values straight to strokeRectRange.
     */
    private void drawRectRecord() throws Exception {
        RectF myRect = reader.readRect();
        long v0 = reader.readInt64();
        long v1 = reader.readInt64();
        this.renderer.strokeRectRange(myRect, v0, v1);
    }

    /**
     * After drawing, the arc geometry is worked out again from the same three values and the
     * current path type, and its end becomes the timestamp for later connected records.
     */
    private void drawEllipseRecord() throws Exception {
        RectF rectangle = reader.readRect();
        long barbBounds = reader.readInt64();
        long samplingBounds = reader.readInt64();
        renderer.obtainRasterTarget(rectangle, barbBounds, samplingBounds);
        ArcGeometry result = MathUtil2.computeResult(
                rectangle, barbBounds, samplingBounds, this.renderer.pageState().renderState().getPathType());
        this.renderer.pageState().renderState().setTimestamp(result.getTimestamp());
    }

    /**
     * The rectangle is copied into a new RectF before stroking, so the renderer gets a different
     * instance from the one the reader returned.
     */
    private void setDeviceTransform() throws Exception {
        RectF rect = reader.readRect();
        RectF rectBounds = new RectF(rect.left(), rect.top(), rect.right(), rect.bottom());
        renderer.strokeRect(rectBounds);
    }

    private void drawRoundRectRecord() throws Exception {
        RectF grant = reader.readRect();
        long borderBounds = reader.readInt64();
        long samplingBounds = reader.readInt64();
        renderer.strokeRegionFilled(grant, borderBounds, samplingBounds);
    }

    private void drawPieRecord() throws Exception {
        RectF usedRect = reader.readRect();
        long poTimestamp = reader.readInt64();
        long dwPolyPoint = reader.readInt64();
        renderer.fillRegion(usedRect, poTimestamp, dwPolyPoint);
    }

    /**
     * readPalette builds the definition from the body and the object table keeps it, so a later
     * select or delete case can refer to it.
     */
    private void addPathRecord() throws Exception {
        ObjectDefinition pathDef = MathUtil2.readPalette(reader);
        getObjectTable().addObject(pathDef);
    }

    private void addBrushRecord() throws Exception {
        ObjectDefinition brushDef = MathUtil2.readBrush(reader);
        getObjectTable().addObject(brushDef);
    }

    private void addPenRecord() throws Exception {
        ObjectDefinition penDef = MathUtil2.readPen(reader);
        getObjectTable().addObject(penDef);
    }

    /**
     * The region is built with true and then reads its body from the current position before it is
     * stored.
     */
    private void addRegionRecord() throws Exception {
        Region record = new Region(true);
        record.read(reader);
        getObjectTable().addObject(record);
    }

    private void addPolyRecord() throws Exception {
        Polygon2 polyRecord = new Polygon2();
        polyRecord.read(reader);
        getObjectTable().addObject(polyRecord);
    }

    /**
     * Unlike addPolyRecord, this reads only the points through readPoints before storing the
     * object.
     */
    private void addPolyRecordEx() throws Exception {
        Polygon2 polyRecordEx = new Polygon2();
        polyRecordEx.readPoints(reader);
        getObjectTable().addObject(polyRecordEx);
    }

    private void addPathCommand() throws Exception {
        PathRecord cmd = new PathRecord();
        cmd.read(reader);
        getObjectTable().addObject(cmd);
    }

    // The 16-bit point variants of the records pass 1.
    private static boolean isOne(int v) {
        return v == 1;
    }

    /**
     * A negative vertex count ends the record after its four header fields, and nothing is drawn.
     */
    private void drawPaletteRecord() throws Exception {
        this.reader.readRect();
        int vertexCount = this.reader.readInt32();
        int meshCount = this.reader.readInt32();
        int mode = this.reader.readInt32();
        if (vertexCount < 0) {
            return;
        }
        // The vertex lists grow with the data actually read from the record.
        List<Long> indexList = new ArrayList<Long>();
        List<ColorValue2> valueList = new ArrayList<ColorValue2>();
        for (int i = 0; i < vertexCount; i++) {
            indexList.add(this.reader.readInt64());
            // Each vertex holds an 8-byte position and four 16-bit values, the last of which is
            // ignored; shifting right by 8 keeps the high byte, so 0xFF00 becomes 255 and 0x8080
            // becomes 128.
            int red = this.reader.readUInt16() & 0xFFFF;
            int green = this.reader.readUInt16() & 0xFFFF;
            int blue = this.reader.readUInt16() & 0xFFFF;
            this.reader.readUInt16();
            valueList.add(new ColorValue2(red >> 8, green >> 8, blue >> 8));
        }
        long[] colorIndices = new long[indexList.size()];
        for (int i = 0; i < colorIndices.length; i++) {
            colorIndices[i] = indexList.get(i);
        }
        ColorValue2[] colorValues = valueList.toArray(new ColorValue2[valueList.size()]);
        // The builder is chosen by mode, reads meshCount entries from just after the vertices, and
        // its result is added to the renderer as a new layer.
        VertexBuilder builder = VertexBuilder.create(mode);
        builder.read(this.reader, meshCount);
        this.renderer.appendLayer(builder.build(colorIndices, colorValues));
    }

    /**
     * Looked up on each call instead of cached, so it follows whatever the page state currently
     * holds, for example after a restore.
     */
    private RenderState renderState() {
        return this.renderer.pageState().renderState();
    }

    private ObjectTable getObjectTable() {
        return this.renderer.pageState().getObjectTable();
    }
}
