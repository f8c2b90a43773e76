/*
 * Turns EMF drawing records into a tree of canvas nodes. Bitmap blits and stretches become image
 * elements, text records become positioned text runs or pattern groups, region and path records
 * become clip elements and figures, and clip operations are replayed through EmfPlayer against the
 * current state. All output goes to the inherited contents node, with the current MapModeState
 * supplying transform, colours, position and alignment flags, and the ObjectTable supplying the
 * selected brush, font record and regions. saveState and restoreState move the state stack, the
 * content stack and the object table's selections together, so each save nests a new container
 * under the current one.
 */
package com.belvovio.search.internal.c.a.i.internal.emfrender;

import com.belvovio.search.internal.shaded.vendor.imaging.ClipPath;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.LayoutMetrics;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.shaded.vendor.imaging.brushes.BitmapBrush;
import com.belvovio.search.internal.shaded.vendor.imaging.coreexceptions.imageformats.EmfFormatException;
import com.belvovio.search.internal.imaging.fileformats.bmp.BmpImage;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.EmfMetafile;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.emf.objects.EmfBrush;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.emf.objects.EmfDefaultMetafile;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.emf.objects.EmfRegion;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.emf.objects.EmfTextRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.emf.records.EmfRecord2;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.MetafileRecords;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfBitmapCoreHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfBitmapInfoHeader;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.canvas.DefaultCanvas;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.collections.EventSource;
import com.belvovio.search.internal.bytes.RenderContext;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.dib.DibBrush;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.emfconvert.EmfRasterizer;
import com.belvovio.search.internal.graphics.emf.convert.ImageConverter;
import com.belvovio.search.internal.graphics.emf.convert.LogFontConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.emfconvert.OpcodeConverter;
import com.belvovio.search.internal.graphics.emf.convert.PenConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.emfconvert.RegionConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.formats.ImageFormat;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.graphics.RowSink;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.graphicspath.GraphicsPathAssembler;
import com.belvovio.search.internal.c.a.i.internal.geometry.GraphicsPathBuilder;
import com.belvovio.search.internal.c.a.i.internal.geometry.PageRenderer;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.imageops.ImageOps;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.imageops.RectangleConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.imageops.TextSplitter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.loading.ImageLoader;
import com.belvovio.search.internal.imaging.internal.raster.PathConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.patterns.PatternBuilder;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.playback.EmfPlayer;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.playback.PlayerTransforms;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rasters.EmptyRasterImage;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.PathTransformer;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.wmfbitmap.WmfBitmapIo;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.ByteStream;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.Stream;

/**
 * Renders EMF records into a canvas tree: images, text, paths, clipping
 * and saved device-context states.
 */
public class EmfRenderer extends GraphicsPathBuilder {
    /**
     * Saved MapModeState objects. saveState pushes to this stack and restoreState pops from it, in
     * step with contentStack.
     */
    private final EventSource<MapModeState> stateStack = new EventSource<MapModeState>();
    /**
     * Parent content nodes saved by saveState. Its size is the save depth that restoreState
     * compares against a positive savedDC.
     */
    private final EventSource<CanvasNode> contentStack = new EventSource<CanvasNode>();
    private final ObjectTable objectTable;
    /**
     * Extra advance in units added per glyph by measureText and layoutGlyphs. It starts at zero
     * and changes only through setCharSpacing; any nonzero value forces per-glyph layout in
     * drawText.
     */
    private int charSpacing;
    /**
     * Never null after construction, because the constructor substitutes a default metafile.
     */
    public final EmfMetafile metafile;

    public EmfRenderer(EmfMetafile metafile, RenderOptions rendererState) {
        super(new DefaultCanvas(), rendererState);
        // A null metafile is replaced before it is stored or handed to MapModeState, so later code
        // never has to test for it.
        if (metafile == null) metafile = new EmfDefaultMetafile();
        this.metafile = metafile;
        objectTable = new ObjectTable();
        // Replaces the inherited state with a MapModeState whose change callback commits any
        // pending stroke before the state moves on. Its initial colour comes from the render
        // options' background as ARGB.
        this.state = new MapModeState(
                metafile,
                new GraphicsPathAssembler.PathStateOwner() {
                    @Override public void onStateChanged() { commitStroke(); }
                },
                rendererState.getBackgroundColor().toArgb());
    }

    public final ObjectTable getObjectTable() {
        return objectTable;
    }

    /**
     * The cast relies on state holding a MapModeState, which the constructor installs and
     * saveState and restoreState keep replacing from the same family of objects.
     */
    public final MapModeState getState2() {
        return (MapModeState) state;
    }

    /**
     * Rasterizes the bitmap records clipped to the source rectangle and renders them into a fresh
     * empty bitmap of the source size, which is then placed by drawMaskedImage. Both rasters are
     * disposed in the finally block, including when rasterizing or drawing throws; when the
     * rasterizer returns null, nothing is drawn.
     */
    public final void drawImage(MetafileRecords bitmapRecords, Rectangle2 sourceRectangle,
                                Rectangle2 destRectangle, ClipPath clipPath,
                                EmfRecord2 record, int usage) {
        RasterImage image = null;
        RasterImage dest = null;
        try {
            Rectangle2[] _arg = new Rectangle2[] { destRectangle };
            image = EmfRasterizer.rasterize(bitmapRecords,
                    sourceRectangle, _arg, clipPath, usage, getState2().getStrokeLimit());
            destRectangle = _arg[0];
            dest = createBitmap(sourceRectangle);
            if (image != null)
                drawMaskedImage(image, destRectangle, dest, sourceRectangle, record);
        } finally {
            if (image != null) image.dispose();
            if (dest != null) dest.dispose();
        }
    }

    /**
     * Rasterizes the source bits for the x, y, width, height rectangle and then dispatches on the
     * ternary raster operation. Source operations pass the rasterized image through. The two
     * pattern operations build an image from the selected brush and draw it with the matching
     * source operation. PATCOPY, and SRCCOPY when there is no image, start an ellipse over the
     * rectangle instead. Any operation not listed draws nothing.
     */
    public final void drawBitBlt(MetafileRecords inputRecords, int x, int y, int width,
                                 int height, int rasterOperation, int sourceX, int sourceY, ClipPath clipPath,
                                 int usage, int reserved) {
        Rectangle2 rect = new Rectangle2(x, y, width, height);
        // The second rectangle takes its origin from the source coordinates but reuses the
        // destination width and height.
        Rectangle2 targetRect = new Rectangle2(sourceX, sourceY, width, height);
        Rectangle2[] targetPtr = new Rectangle2[] { targetRect };
        RasterImage image = EmfRasterizer.rasterize(inputRecords, rect, targetPtr, clipPath, usage, getState2().getStrokeLimit());
        targetPtr[0].adjustTo(targetRect);
        try {
            switch (rasterOperation)
            {
                case 0x5A0049: // PATINVERT: drawn with the pattern as SRCINVERT
                {
                    // Resets the out slot to the source rectangle before the pattern is
                    // rasterized, so the pattern is sized from the same source area as the image.
                    targetPtr[0] = targetRect;
                    RasterImage pattern = createPatternImage(rect, targetPtr, clipPath, usage);
                    targetPtr[0].adjustTo(targetRect);
                    if (pattern != null)
                    {
                        // The pattern image is closed right after it is added, inside the case
                        // that created it, while the finally block below disposes only the
                        // rasterized source image.
                        addImageFromStream(Rectangle3.toRectangle3(rect), pattern, 0x660046);
                        pattern.close();
                    }
                    break;
                }
                case 0x660046: // SRCINVERT
                case 0x8800C6: // SRCAND
                case 0xEE0086: // SRCPAINT
                    addImageFromStream(Rectangle3.toRectangle3(rect), image, rasterOperation);
                    break;
                case 0xA000C9: // pattern AND destination: drawn with the pattern as SRCAND
                {
                    targetPtr[0] = targetRect;
                    RasterImage pattern = createPatternImage(rect, targetPtr, clipPath, usage);
                    targetPtr[0].adjustTo(targetRect);
                    if (pattern != null)
                    {
                        addImageFromStream(Rectangle3.toRectangle3(rect), pattern, 0x8800C6);
                        pattern.close();
                    }
                    break;
                }
                case 0xCC0020: // SRCCOPY
                    // When rasterizing produced no image, SRCCOPY falls back to the same ellipse
                    // path as PATCOPY rather than adding an empty image.
                    if (image == null)
                    {
                        startEllipse(Rectangle3.toRectangle3(rect));
                        break;
                    }
                    addImageFromStream(Rectangle3.toRectangle3(rect), image, 0xCC0020);
                    break;
                case 0xF00021: // PATCOPY
                    startEllipse(Rectangle3.toRectangle3(rect));
                    break;
                default:
                    break;
            }
        } finally {
            if (image != null) image.dispose();
        }
    }

    /**
     * Wraps the DIB stream in a BufferWriter inside its own CanvasNode that carries the current
     * transform. Size and point are copied before flipImage rewrites them, so the caller's objects
     * keep their signed values.
     */
    public final void drawScaledImage(MetafileRecords input, PointF destPoint, SizeF destSize, int flags) {
        Stream _dibStream = WmfBitmapIo.createStream(input, true);
        if (input.getBitmapHeader() != null)
        {
            destSize = destSize.copy();
            destPoint = destPoint.deepCopy();
            _dibStream = flipImage(_dibStream, destSize, destPoint);
        }
        BufferWriter element = new BufferWriter(destPoint, destSize, _dibStream);
        element.setFlags(flags);
        CanvasNode e = new CanvasNode();
        e.addChild(element);
        e.setTransform(getState2().getTransform());
        contents.addChild(e);
    }

    /**
     * Unlike drawScaledImage, this always runs flipImage and then crops the image to the WMF
     * bounds. The stream is disposed only if something throws before the node is attached; after
     * that the BufferWriter owns it.
     */
    public final void drawStretchedImage(MetafileRecords input, Bounds _wmfBounds,
                                         PointF destPoint, SizeF destSize, int flags) {
        Stream _dibStream = WmfBitmapIo.createStream(input, true);
        // Rewinds the stream so flipImage and the loaders in cropImage read the DIB from its first
        // byte.
        _dibStream.setPosition(0L);
        boolean disposeStream = true;
        try
        {
            SizeF size = destSize.copy();
            PointF point = destPoint.deepCopy();
            _dibStream = flipImage(_dibStream, size, point);
            BufferWriter element = new BufferWriter(point, size, _dibStream);
            element.setFlags(flags);
            cropImage(input, _wmfBounds, element);
            CanvasNode e = new CanvasNode();
            e.addChild(element);
            e.setTransform(getState2().getTransform());
            contents.addChild(e);
            disposeStream = false;
        }
        finally
        {
            if (disposeStream) _dibStream.dispose();
        }
    }

    /**
     * Leaves the element untouched when there is no bitmap header, or when the bounds sit at the
     * origin and match the header size (for example 0,0,100,80 on a 100x80 header). Otherwise it
     * decodes the element's stream as a Bitmap and crops it to PNG. If that decoder returns null,
     * it decodes the stream as a RasterImage and renders the bounded area into a new stream. Load
     * failures are printed and leave the element as it was.
     */
    private static void cropImage(MetafileRecords input, Bounds _wmfBounds, BufferWriter element) {
        if (input.getBitmapHeader() == null) return;
        if (input.getBitmapHeader() instanceof WmfBitmapInfoHeader)
        {
            WmfBitmapInfoHeader bih = (WmfBitmapInfoHeader) input.getBitmapHeader();
            if (_wmfBounds.getX() == 0 && _wmfBounds.getY() == 0 && _wmfBounds.getWidth() == bih.getWidth() && _wmfBounds.getHeight() == bih.getHeight()) return;
        }
        else if (input.getBitmapHeader() instanceof WmfBitmapCoreHeader)
        {
            WmfBitmapCoreHeader bch = (WmfBitmapCoreHeader) input.getBitmapHeader();
            if (_wmfBounds.getX() == 0 && _wmfBounds.getY() == 0 && _wmfBounds.getWidth() == bch.getWidth() && _wmfBounds.getHeight() == bch.getHeight()) return;
        }
        Stream stream = element.getStream();
        stream.setPosition(0L);
        Bitmap _bitmap;
        try { _bitmap = (Bitmap) ImageLoader.load(stream); }
        catch (Exception ex) { System.err.println("Can not load the image: " + ex.getMessage()); return; }
        if (_bitmap != null)
        {
            try
            {
            IntSize size = _bitmap.getSize();
            // Checks again against the decoded size. Bounds of 0,0,50,80 on a 100x80 bitmap crop
            // to the left half, while bounds at the origin that are equal to or larger than the
            // image leave it as is.
            if (_wmfBounds.getX() != 0 || _wmfBounds.getY() != 0 || _wmfBounds.getWidth() < size.getWidth() || _wmfBounds.getHeight() < size.getHeight())
            {
                Bitmap croppedImage = ImageOps.crop(_bitmap, _wmfBounds);
                try
                {
                    ByteStream memStream = new ByteStream();
                    // The cropped bitmap is re-encoded as PNG in memory and replaces the element's
                    // stream. It is then rewound so the element reads it from the start.
                    croppedImage.save(memStream, ImageFormat.getPngFormat());
                    element.replaceStream(memStream);
                    memStream.setPosition(0L);
                }
                finally { croppedImage.dispose(); }
            }
            }
            finally { _bitmap.dispose(); }
        }
        else
        {
            // Reached only when the Bitmap loader returned null instead of throwing.
            RasterImage img;
            try { img = (RasterImage) DisposableItem.load(stream); }
            catch (Exception ex) { System.err.println("Can not load the image: " + ex.getMessage()); DebugTrace.writeDebug("Can not load the image"); DebugTrace.writeError(ex); return; }
            try
            {
                if (_wmfBounds.getX() != 0 || _wmfBounds.getY() != 0 || _wmfBounds.getWidth() < img.getWidth() || _wmfBounds.getHeight() < img.getHeight())
                {
                    ByteStream res = PageRenderer.renderPageWith(img, RectangleConverter.toRectangle(_wmfBounds), null);
                    res.setPosition(0L);
                    element.replaceStream(res);
                }
            }
            finally { img.close(); }
        }
    }

    /**
     * Negative destination sizes mark a mirrored image. The point is moved by the negative extent,
     * the size is made positive, and the decoded image is rotated with code 2, 6 or 4 (both
     * negative, height only, width only). For example, point (10,20) with size (30,-40) becomes
     * point (10,-20), size (30,40), code 6. When neither size is negative, the original stream
     * comes back and the size and point are left unchanged. Otherwise the input stream is closed
     * even if loading throws, and the result is a new PNG stream rewound to zero.
     */
    private static Stream flipImage(Stream _dibStream, SizeF destSize, PointF destPoint) {
        float scaleX = destSize.getWidth();
        float scaleY = destSize.getHeight();
        if (scaleX >= 0.0f && scaleY >= 0.0f) return _dibStream;
        int rotateDegree;
        if (scaleX < 0.0f && scaleY < 0.0f)
        {
            rotateDegree = 2;
            destSize.setWidth(MathUtil.abs(scaleX));
            destSize.setHeight(MathUtil.abs(scaleY));
            destPoint.setY(destPoint.getY() + scaleY);
            destPoint.setX(destPoint.getX() + scaleX);
        }
        else if (scaleY < 0.0f)
        {
            rotateDegree = 6;
            destPoint.setY(destPoint.getY() + scaleY);
            destSize.setHeight(MathUtil.abs(scaleY));
        }
        else
        {
            rotateDegree = 4;
            destPoint.setX(destPoint.getX() + scaleX);
            destSize.setWidth(MathUtil.abs(scaleX));
        }
        ImageBase img;
        try { img = ImageOps.load(_dibStream); }
        finally { _dibStream.close(); }
        Stream imgDataStream = new ByteStream();
        try
        {
            img.rotate(rotateDegree);
            img.save(imgDataStream, ImageFormat.getPngFormat());
        }
        catch (RuntimeException ex)
        {
            DebugTrace.writeDebug(StringHelper.join(new String[] { "RotateImageIfNeed:", ex.getMessage() }));
        }
        finally { img.dispose(); }
        imgDataStream.setPosition(0L);
        return imgDataStream;
    }

    /**
     * Draws an EMF text record as TextRun children of contents, or as a pattern group when option
     * bit 0x10 is set and pattern data exists. When forceEmptyGlyphsIndicesAndWidths is true, the
     * runs are only measured and one rectangle per glyph chunk (or a single rectangle) is
     * returned; otherwise the result is null. When bit 1 of the alignment flags is set, text
     * starts at the current position and that position is moved past the drawn text afterwards.
     */
    public final Rectangle2[] drawText(EmfTextRecord record, int state, float leftTopX, float leftTopY,
                                       boolean forceEmptyGlyphsIndicesAndWidths) {
        int zoomY = 1;
        float scaleY = 1.0f;
        float scaleX = 1.0f;
        MapModeState currentState = getState2();
        int flags = currentState.getFillLimit();
        boolean isLocationSet = (flags & 1) == 1;
        Point3 textOffset;
        if (isLocationSet) textOffset = currentState.getPosition();
        else
        {
            textOffset = Point2.toPoint3(record.getReferencePoint());
            // graphics mode 1 is the compatible mode
            if (state == 1)
            {
                // In graphics mode 1 with an explicit reference point, the truncated leftTopY
                // becomes the vertical zoom used for the escapement angle. A value such as 0.7
                // truncates to 0 and is replaced by 1.
                zoomY = MathUtil.truncate(leftTopY);
                if (zoomY == 0) zoomY = 1;
            }
        }
        int options = record.getOptions();
        // Colour mode 2 or option bit 2 adds a filled background rectangle behind the text.
        boolean strokeText = currentState.getColorMode() == 2 || (options & 2) == 2;
        if ((options & 0x10) == 0x10 && record.getPatternData() != null)
            return drawTextAsPath(record, textOffset, zoomY, isLocationSet, strokeText);
        AffineMatrix tempTransform = currentState.getTransform().copy();
        // In graphics mode 1, a negative truncated scale is folded into the offset and the matrix
        // is then mirrored by -1. With scaleX -2.5, truncation gives -2, so x 10 becomes -20 and
        // the transform is scaled by -1 in x. nonZeroScale keeps a scale such as 0.4 from zeroing
        // the offset.
        if (state == 1)
        {
            boolean flipped = false;
            float htmx1 = nonZeroScale(tempTransform.getScaleX());
            float htmy1 = nonZeroScale(tempTransform.getScaleY());
            if (htmx1 < 0.0f)
            {
                textOffset.setX(textOffset.getX() * htmx1);
                htmx1 = -1.0f;
                flipped = true;
            }
            if (htmy1 < 0.0f)
            {
                textOffset.setY(textOffset.getY() * htmy1);
                htmy1 = -1.0f;
                flipped = true;
            }
            if (flipped) tempTransform.scale(htmx1, htmy1);
        }
        EmfLogFont objPen = objectTable.getSelectedPen();
        int charSet = 0;
        if (objPen != null) charSet = objPen.getCharset() & 0xFF;
        FontDescriptor fontFamily = getFontFamily();
        SizeF size;
        Point3 p = textOffset.copy();
        boolean rightToLeft = ((flags & 0x100) != 0) || ((options & 0x80) == 0x80);
        int[] widthArray = record.getGlyphWidths();
        // Per-glyph layout is chosen when the record carries glyph widths or charSpacing is
        // nonzero. The string is then split into glyphs and advanced one chunk at a time.
        boolean flag = false;
        if (widthArray.length > 0) flag = true;
        if (charSpacing != 0) flag = true;
        String txt = applyReplacements(record.getText());
        int realNumChars = TextSplitter.countGlyphs(txt);
        Rectangle2 textRect = record.getBounds();
        // Origin correction for escapement applies only when both alignment bits 0x08 and 0x10 are
        // set.
        if ((flags & 0x18) == 24)
        {
            adjustTextOrigin(objPen, fontFamily, p);
        }
        boolean usePairedWidths = ((options & 0x2000) == 0x2000);
        size = measureText(txt, fontFamily, flag, usePairedWidths, widthArray);
        Rectangle2[] outputGlyphRects = null;
        // One slot per glyph when laying out per glyph, else a single slot for the whole string.
        if (forceEmptyGlyphsIndicesAndWidths) outputGlyphRects = new Rectangle2[(flag) ? realNumChars : 1];
        Point3 locationOrigin = computeTextPosition(p, fontFamily, size, rightToLeft);
        // Escapement values other than 0 and 3600 rotate the text around its offset by -escapement
        // times the truncated y·zoom, over ten. For escapement 900, y 2.5 and zoom 1, the angle is
        // -900·2/10 = -180.
        if (objPen != null && objPen.getEscapement() != 0 && objPen.getEscapement() != 3600)
            tempTransform.rotateAround(
                    -objectTable.getSelectedPen().getEscapement() * MathUtil.truncate(textOffset.getY() * zoomY) / 10.0f,
                    new PointF(textOffset.getX(), textOffset.getY()),
                    0
            );
        tempTransform.scale(scaleX, scaleY);
        if (strokeText)
        {
            ClipElement textElement;
            // The record's bounds are used only when non-empty with non-negative extents.
            // Otherwise the box runs from one unit left of the origin, starts an ascent above it,
            // is two units wider than the measured text and is one line spacing tall.
            if (!textRect.isEmpty() && textRect.getWidth() >= 0 && textRect.getHeight() >= 0)
                textElement = ClipElement.ofRectangle(
                        new RectangleF(textRect.getX(), textRect.getY(), textRect.getWidth(), textRect.getHeight()));
            else
                textElement = ClipElement.ofRectangle(new RectangleF(
                        locationOrigin.getX() - 1.0f,
                        locationOrigin.getY() - fontFamily.getAscent(),
                        size.getWidth() + 2.0f,
                        fontFamily.getLineSpacing()
                ));
            textElement.setBrush(new SolidBrush(new Color2(currentState.getColor())));
            textElement.setTransform(tempTransform);
            contents.addChild(textElement);
        }
        // The aligned origin is copied into p, which becomes the placer's starting pen point.
        locationOrigin.copyTo(p);
        Color2 textColor = getColor();
        Color2 backColor = Color2.fallbackColor;
        if (charSet > 0) backColor = textColor;
        Rectangle2[] rects = outputGlyphRects;
        TextPlacer placer = new TextPlacer(fontFamily,
                textColor, backColor,
                GeometryConverter.toBezierPoint(p),
                rightToLeft, tempTransform, contents,
                forceEmptyGlyphsIndicesAndWidths);
        Rectangle2 rect;
        // Without per-glyph data, the whole string is drawn once with zero extra advance.
        if (!flag)
        {
            rect = placer.drawGlyphs(txt, size, 0);
            if (forceEmptyGlyphsIndicesAndWidths) rects[0] = rect;
        }
        else
        {
            // The one-element start array carries the next glyph-width index from one layoutGlyphs
            // call to the next.
            int[] start = new int[] { 0 };
            SizeF frameSize = new SizeF();
            int idx = 0;
            for (String t : TextSplitter.splitGlyphs(txt))
            {
                int len = placer.layoutGlyphs(t, charSpacing, widthArray, usePairedWidths, start, frameSize);
                rect = placer.drawGlyphs(t, frameSize, len);
                if (forceEmptyGlyphsIndicesAndWidths) rects[idx++] = rect;
            }
        }
        // The placer's origin has been advanced past every chunk, so the current position ends
        // after the last glyph.
        if (isLocationSet) currentState.setPosition(GeometryConverter.toPointDescriptor(placer.origin));
        return outputGlyphRects;
    }

    /**
     * m22 arrives as leftTopY, which sets the vertical zoom only in graphics mode 1. Glyph
     * rectangles are never requested, so drawText returns null here.
     */
    public final void drawTextNoPositions(EmfTextRecord record, int graphicsMode, float m11, float m22) {
        drawText(record, graphicsMode, m11, m22, false);
    }

    /**
     * Copies the state transform, shifts it by the alignment offsets (y scaled by the truncated
     * y-scale) and truncates elements 0, 3, 4 and 5 of its array. Translation multipliers keep
     * their truncated value only when the matching scale is negative, else become 1. The point in
     * pp[0] is overwritten with its sign-scaled copy. Example: elements -1, 1, 5.5, 3 give
     * multipliers -1, 1, 5, 1, and local scales 1 and 1 with translations 27.5 and 3. The result
     * is then rotated by the selected font's escapement around the aligned point.
     */
    protected final AffineMatrix computeTextTransform(Point3[] pp, SizeF frameSize,
                                                      FontDescriptor font,
                                                      int zoom) {
        AffineMatrix matrix = getState2().getTransform().copy();
        matrix.translate(
                -getTextAlignOffsetX(frameSize),
                MathUtil.truncate(matrix.getScaleY()) * getTextAlignOffsetY(font),
                0
        );
        float[] els = matrix.toArray();
        float[] signs = new float[] {
                MathUtil.truncate(els[0]),
                MathUtil.truncate(els[3]),
                MathUtil.truncate(els[4]),
                MathUtil.truncate(els[5])
        };
        signs[2] = (signs[0] < 0.0f) ? signs[2] : 1.0f;
        signs[3] = (signs[1] < 0.0f) ? signs[3] : 1.0f;
        pp[0] = new Point3(signs[0] * pp[0].getX(), signs[1] * pp[0].getY());
        AffineMatrix localTransform = new AffineMatrix(
                signs[0] * els[0],
                els[1],
                els[2],
                signs[1] * els[3],
                signs[2] * els[4],
                signs[3] * els[5]
        );
        localTransform.rotateAround(
                -(objectTable.getSelectedPen() == null ? 0 : objectTable.getSelectedPen().getEscapement()) * MathUtil.truncate(pp[0].getY() * zoom) / 10.0f,
                new PointF(
                        pp[0].getX() + getTextAlignOffsetX(frameSize),
                        pp[0].getY() - getTextAlignOffsetY(font)
                ),
                0
        );
        return localTransform;
    }

    /**
     * Masks bits 2 and 4 of the alignment flags. For a frame 120 wide, value 2 gives 120, value 6
     * gives 60, and 0 or 4 gives 0.
     */
    private float getTextAlignOffsetX(SizeF frameSize) {
        switch (6 & getState2().getFillLimit())	// horizontal alignment: right (2) or center (6)
        {
            case 2:
                return frameSize.getWidth();
            case 6:
                return frameSize.getWidth() / 2.0f;
        }
        return 0.0f;
    }

    public final void setCharSpacing(int width) {
        charSpacing = width;
    }

    /**
     * Value 0 shifts by the ascent and 8 by the negated descent. Values 0x10 and 0x18 give no
     * shift.
     */
    private float getTextAlignOffsetY(FontDescriptor font) {
        float yOffset = 0.0f;
        switch (0x18 & getState2().getFillLimit())	// vertical alignment: top (0) or bottom (8)
        {
            case 0:
                yOffset = font.getAscent();
                break;
            case 8:
                yOffset = -font.getDescent();
                break;
        }
        return yOffset;
    }

    /**
     * Walks the point types, appending lines and Béziers from the running current point. While
     * recording, segments go into the pending path; otherwise they build a new figure that is
     * appended after the loop. The state's position is set to the last point reached, including
     * when a close bit stops the walk early.
     */
    public final void strokePathPoints(Point3[] coords, byte[] types, boolean strict) {
        Figure path;
        if (recording)
        {
            ensurePendingPath();
            path = this.pendingPath;
        }
        else path = new Figure();
        Point3 curPt = getState2().getPosition();
        for (int i = 0; i < types.length; i++)
        {
            byte type = types[i];
            // Move-to is tested first because its value also sets the bits tested by the line and
            // Bézier branches.
            if ((type & 6) == 6) // move to
            {
                coords[i].copyTo(curPt);
            }
            else if ((type & 2) == 2) // line to
            {
                path.addLine(GeometryConverter.toBezierPoint(curPt), GeometryConverter.toBezierPoint(coords[i]));
                coords[i].copyTo(curPt);
                // A set close bit stops the walk here, and any remaining points are not read.
                if ((type & 1) == 1) break; // close figure
            }
            else if ((type & 4) == 4) // bezier to, which needs three points
            {
                // The two following types must equal exactly 4, and the close bit is read from the
                // first type. For example, types {4,4,5} fail the test. In non-strict mode a
                // failing entry is skipped and the walk goes on from the next one.
                if (i + 2 < types.length && types[i + 1] == 4 && types[i + 2] == 4)
                {
                    path.addBezier(GeometryConverter.toBezierPoints(new Point3[] { curPt, coords[i], coords[i + 1], coords[i + 2] }));
                    coords[i + 2].copyTo(curPt);
                    i += 2;
                    if ((type & 1) == 1) break;
                }
                else if (strict) throw new EmfFormatException("Invalid EmfPointEnum value, PT_BEZIERTO expected.");
            }
        }
        getState2().setPosition(curPt);
        if (!recording) appendPath(path);
    }

    /**
     * Converts the region through the current transform. A null conversion draws nothing;
     * otherwise the region is filled with the brush built from the object table entry at
     * brushIndex.
     */
    public final void drawPathRecord(EmfRegion region, int brushIndex) {
        RowSink rgnPath = RegionConverter.convert(region, getState2().getTransform());
        if (rgnPath != null)
        {
            ClipElement element = PathConverter.convert(rgnPath);
            element.setBrush(getFont(brushIndex));
            contents.addChild(element);
        }
    }

    /**
     * Each region rectangle adds one eight-point segment: its four corners, then the same
     * rectangle grown by width sideways and height vertically. For example, (10,10)-(20,20) with
     * width 2 and height 3 gets outer corners (8,7), (22,7), (22,23) and (8,23).
     */
    public final void drawRectangles(int width, int height, EmfRegion region, int brushIndex) {
        Brush brush = getFont(brushIndex);
        ClipElement element1 = new ClipElement();
        element1.setBrush(brush);
        Figure path = new Figure();
        for (Rectangle2 r : region.getRectangles())
        {
            Point3[] bPoints = (Point3[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(Point3.class), 8));
            bPoints[0].setX(r.getLeft());
            bPoints[0].setY(r.getTop());
            bPoints[1].setX(r.getRight());
            bPoints[1].setY(r.getTop());
            bPoints[2].setX(r.getRight());
            bPoints[2].setY(r.getBottom());
            bPoints[3].setX(r.getLeft());
            bPoints[3].setY(r.getBottom());
            bPoints[4].setX((float) r.getLeft() - width);
            bPoints[4].setY((float) r.getTop() - height);
            bPoints[5].setX((float) r.getRight() + width);
            bPoints[5].setY((float) r.getTop() - height);
            bPoints[6].setX((float) r.getRight() + width);
            bPoints[6].setY((float) r.getBottom() + height);
            bPoints[7].setX((float) r.getLeft() - width);
            bPoints[7].setY((float) r.getBottom() + height);
            path.addSegment(GeometryConverter.toBezierPoints(bPoints));
        }
        element1.setFigure(path);
        appendGroup(element1);
    }

    /**
     * Transforms the rectangle by the state transform in double precision and plays opcode 4
     * against the state after opening a group scope.
     */
    public final void fillRectangle(Rectangle2 rectangle) {
        pushGroupScope();
        EmfPlayer.play(getState2(), 4, GeometryConverter.transformRectangle(GeometryConverter.toDoubleRectangle(rectangle), getState2().getTransform()));
    }

    /**
     * Same as fillRectangle with opcode 1, except that runtime errors from playback are logged and
     * swallowed.
     */
    public final void strokeRectangle(Rectangle2 rectangle) {
        pushGroupScope();
        try
        {
            EmfPlayer.play(getState2(), 1, GeometryConverter.transformRectangle(GeometryConverter.toDoubleRectangle(rectangle), getState2().getTransform()));
        }
        catch (RuntimeException ex)
        {
            DebugTrace.writeError(ex);
        }
    }

    public final void drawPathOperation(int mode, EmfRegion region) {
        pushGroupScope();
        // The mode is mapped to an opcode, and the region is converted without a transform.
        EmfPlayer.play(getState2(), OpcodeConverter.toOpcode(mode), RegionConverter.convert(region, null));
    }

    /**
     * Does nothing when no group is pending. Otherwise it commits the pending path into the group
     * and detaches it before playback, so a second call finds nothing to apply.
     */
    public final void applyClipPath(int mode) {
        if (this.pendingGroup == null) return;
        commitPendingPath(true);
        ClipElement group = this.pendingGroup;
        this.pendingGroup = null;
        pushGroupScope();
        EmfPlayer.play(getState2(), OpcodeConverter.toOpcode(mode), group);
    }

    public final void clearClip() {
        getState2().setSourcePath((RowSink) null);
    }

    /**
     * Scales the stored source path by the given factors times the transform's scales. For
     * example, scaleX 2 with a matrix scaleX of 0.5 gives 1.0. Nothing happens when there is no
     * source path.
     */
    public final void scaleCurrentPath(int scaleX, int scaleY) {
        RowSink gp = state.getSourcePath();
        if (gp != null)
        {
            pushGroupScope();
            AffineMatrix matrix = state.getTransform();
            gp.scale(scaleX * matrix.getScaleX(), scaleY * matrix.getScaleY());
            state.setSourcePath(gp);
        }
    }

    /**
     * All region rectangles go into one figure filled with the selected brush. getBrush can return
     * null when no brush is selected.
     */
    public final void drawPolyline(EmfRegion region) {
        ClipElement element = new ClipElement();
        element.setBrush(getBrush());
        Figure pathFigure = new Figure();
        Rectangle2[] rects = region.getRectangles();
        for (Rectangle2 rect : rects)
        { pathFigure.addRectangle(RectangleF.fromRect(GeometryConverter.toDoubleRectangle(rect))); }
        element.setFigure(pathFigure);
        appendGroup(element);
    }

    /**
     * Registers the source raster with the current render context under the context hash XOR the
     * image hash, then renders an area of rect's size from its origin through an ImageFillBand
     * bound to im. im is then added as SRCCOPY at dstBounds; drawImage passes its source rectangle
     * there.
     */
    private void drawMaskedImage(RasterImage other, Rectangle2 rect, RasterImage im, Rectangle2 dstBounds, EmfRecord2 node) {
        ImageFillBand handler = new ImageFillBand(im, node);
        RenderContext ctx = RenderContext.getCurrent();
        ctx.register(other, ctx.hashCode() ^ other.hashCode());
        ctx.render(other, new Rectangle2(0, 0, rect.getWidth(), rect.getHeight()), handler);
        addImageFromStream(Rectangle3.toRectangle3(dstBounds), im, 0x00CC0020 /* SRCCOPY */);
    }

    /**
     * The old state is pushed before being replaced by a duplicate, so later changes leave the
     * saved copy as it was. The new container is nested under the current one, so output drawn
     * after the save ends up inside it.
     */
    public final void saveState() {
        stateStack.push(getState2());
        state = getState2().duplicate();
        objectTable.saveSelections();
        contentStack.push(contents);
        CanvasNode newContainer = new CanvasNode();
        contents.addChild(newContainer);
        contents = newContainer;
    }

    /**
     * Zero is rejected. A negative value pops that many levels, stopping when the stack empties;
     * -2 pops twice. A positive value discards levels until the depth equals savedDC and then
     * restores one more. At depth 5, savedDC 3 discards two and restores the third, leaving depth
     * 2; at depth 2, savedDC 5 restores only the top. An empty stack returns with nothing
     * restored.
     */
    public final void restoreState(int savedDC) {
        if (savedDC == 0) throw new ArgumentException("savedDC", "This value must be nonzero.");
        applyStateTransform();
        if (savedDC < 0)
        {
            while (savedDC++ < 0 && contentStack.size() > 0)
            {
                contents = contentStack.pop();
                objectTable.restoreSelections();
                state = stateStack.pop();
            }
            return;
        }
        if (contentStack.size() == 0) return;
        while (contentStack.size() > savedDC)
        {
            contentStack.pop();
            objectTable.restoreSelections();
            stateStack.pop();
        }
        contents = contentStack.pop();
        objectTable.restoreSelections();
        state = stateStack.pop();
    }

    /**
     * Builds an empty raster of the bounds' width and height; the position of the bounds is
     * ignored.
     */
    public static RasterImage createBitmap(Rectangle2 bounds) {
        return new EmptyRasterImage(
                null,
                bounds.getWidth(),
                bounds.getHeight()
        );
    }

    @Override
    public BrushShader getStrokeStyle() {
        // Alignment value 11 yields a placeholder-coloured style of width -1. Otherwise a pen is
        // built from the object table's current region and the state colour.
        if (getState2().getAlignment() == 11) return new BrushShader(Color2.placeholderColor, -1.0f);
        return PenConverter.createPen(objectTable.getCurrentRegion(), getState2().getColor());
    }

    @Override
    public BrushShader getFillStyle() {
        // Builds a new object on each call, the same way as getStrokeStyle.
        return getStrokeStyle();
    }

    /**
     * An EmfBrush is turned into a brush from the state colour and miter-limit value. A DibBrush
     * becomes an image brush under the native form of the current transform. No selection, or any
     * other object type, gives null.
     */
    @Override
    public Brush getBrush() {
        EmfMetafile actual = objectTable.getSelectedBrush();
        if (actual == null) return null;
        EmfBrush fBrush = TypeUtils.as(actual, EmfBrush.class);
        if (fBrush != null)
        {
            return ImageConverter.createBrush(fBrush, getState2().getColor(), getState2().getMiterLimit());
        }
        DibBrush dibBrush;
        if ((dibBrush = TypeUtils.as(actual, DibBrush.class)) != null)
        {
            return ImageConverter.createImageFromStream(dibBrush, PlayerTransforms.toNativeTransform(getState2().getTransform()));
        }
        return null;
    }

    /**
     * The entry at index is cast to EmfBrush, so an entry of another type throws
     * ClassCastException.
     */
    protected final Brush getFont(int index) {
        return ImageConverter.createBrush((EmfBrush) objectTable.getObjectAt(index), getState2().getColor(), getState2().getMiterLimit());
    }

    @Override
    public FontDescriptor getFontFamily() {
        return LogFontConverter.createFont(objectTable.getSelectedPen());
    }

    @Override
    public Color2 getColor() {
        // The text colour is built from the state's miter-limit value, the same value getBrush
        // passes for EmfBrush brushes.
        return new Color2(getState2().getMiterLimit());
    }

    /**
     * A solid brush becomes a 1x1 24-bit DIB of its colour and is rasterized like a source bitmap.
     * An image brush with data is decoded and tiled into a new BmpImage of rect's size. Any other
     * brush, or an image brush without data, gives null, and the callers then draw nothing.
     */
    private RasterImage createPatternImage(Rectangle2 rect, Rectangle2[] sourceRect,
                                           ClipPath clippingPath, int options) {
        Brush brush = getBrush();
        if (TypeUtils.isInstance(brush, SolidBrush.class))
        {
            // a 1x1 24-bit bitmap filled with the brush colour
            MetafileRecords inputData = new MetafileRecords();
            WmfBitmapInfoHeader info = new WmfBitmapInfoHeader();
            info.setBitCount((short) 24);
            info.setCompression(0);
            info.setHeight(1);
            info.setWidth(1);
            info.setPlanes((short) 1);
            info.setHeaderSize(40);
            inputData.setBitmapHeader(info);
            Color2 color = ((SolidBrush) brush).getColor();
            // Bytes are written in blue, green, red order.
            byte[] data = new byte[3];
            data[0] = (byte) color.getBlue();
            data[1] = (byte) color.getGreen();
            data[2] = (byte) color.getRed();
            inputData.setColorBytes(data);
            return EmfRasterizer.rasterize(inputData, rect, sourceRect, clippingPath, options, getState2().getStrokeLimit());
        }
        if (TypeUtils.isInstance(brush, ImageBrush.class))
        {
            ImageBrush brushImage = (ImageBrush) brush;
            if (brushImage.getData() != null)
            {
                ByteStream ms = new ByteStream(brushImage.getData());
                try
                {
                    DisposableItem _image = DisposableItem.load(ms);
                    try
                    {
                        // The filled image is handed to the caller, who owns it; it is closed here
                        // only if filling throws.
                        BmpImage img = new BmpImage(rect.getWidth(), rect.getHeight());
                        boolean disposeImg = true;
                        try
                        {
                            BitmapBrush brush2 = new BitmapBrush(_image, _image.getFormat());
                            LayoutMetrics g = new LayoutMetrics(img);
                            g.fill(brush2, rect);
                            disposeImg = false;
                        }
                        finally
                        {
                            if (disposeImg) img.close();
                        }
                        return img;
                    }
                    finally
                    {
                        _image.close();
                    }
                }
                finally
                {
                    ms.dispose();
                }
            }
        }
        return null;
    }

    /**
     * Builds a canvas group from the record's pattern data at the current font size, measures its
     * bounds, and appends the corrective transform that computeTextTransform derives from those
     * bounds. An optional background rectangle copies the group's final transform. When
     * forceReturnGlyphIndicesWidths is set, the current position moves to the path's last point.
     * The single returned rectangle is the untransformed content bounds.
     */
    private Rectangle2[] drawTextAsPath(EmfTextRecord record, Point3 location, int state, boolean forceReturnGlyphIndicesWidths, boolean strokeText) {
        EmfLogFont objPen = objectTable.getSelectedPen();
        int charSet = 0;
        if (objPen != null) charSet = objPen.getCharset() & 0xFF;
        FontDescriptor fontFamily = getFontFamily();
        Color2 textColor = getColor();
        Color2 backColor = Color2.fallbackColor;
        if (charSet > 0) backColor = textColor;
        Point3 p = location.copy();
        MapModeState currentState = getState2();
        CanvasNode group = PatternBuilder.build(record.getPatternData(), fontFamily, fontFamily.getEmSize(), new BrushShader(backColor),
                new SolidBrush(textColor), GeometryConverter.toBezierPoint(p));
        PathTransformer converter = new PathTransformer();
        RectangleF contentBounds = converter.buildPath(group);
        AffineMatrix corrective = computeTextTransform(new Point3[] { p }, contentBounds.getSize(), fontFamily, state);
        group.getTransform().append(corrective, 1);
        if (strokeText)
        {
            ClipElement textElement;
            textElement = ClipElement.ofRectangle(contentBounds);
            textElement.setBrush(new SolidBrush(new Color2(currentState.getColor())));
            textElement.setTransform(group.getTransform().copy());
            contents.addChild(textElement);
        }
        contents.addChild(group);
        if (forceReturnGlyphIndicesWidths) currentState.setPosition(GeometryConverter.toPointDescriptor(converter.getLastPoint()));
        return new Rectangle2[] { Rectangle2.fromDescriptor(GeometryConverter.toRectangleDescriptor(contentBounds)) };
    }

    /**
     * Truncates toward an integer and maps zero to 1, so 0.6 gives 1 and -1.7 gives -1.
     */
    private static float nonZeroScale(float value) {
        value = MathUtil.truncate(value);
        return (value == 0.0f) ? 1.0f : value;
    }

    /**
     * Right-to-left text adds the horizontal alignment offset and left-to-right text subtracts it.
     * With width 120 under center alignment, x 100 becomes 40, or 160 when right-to-left. y always
     * moves by the vertical offset, for example the ascent for top alignment.
     */
    private Point3 computeTextPosition(Point3 origin, FontDescriptor font,
                                       SizeF size, boolean rightAligned) {
        int inverse = rightAligned ? 1 : -1;
        float offsetX = getTextAlignOffsetX(size) * inverse;
        float offsetY = getTextAlignOffsetY(font);
        return new Point3(origin.getX() + offsetX, origin.getY() + offsetY);
    }

    /**
     * Returns the font measurement unless precise widths are wanted. If the text has no more
     * characters than there are width entries, widths plus spacing are summed. In paired mode
     * every second entry is skipped and its maximum becomes the height. Widths {10,14,12,16} with
     * four characters and spacing 1 give 56, or width 24 and height 16 when paired. Otherwise
     * per-glyph font widths plus spacing are summed.
     */
    private SizeF measureText(String text, FontDescriptor font,
                              boolean usePreciseWidths, boolean hasPairedHighWidth, int[] widths) {
        SizeF frameSize = font.measureText(text);
        if (!usePreciseWidths) return frameSize;
        int maxLowSurrogate = 0;
        int realNumChars = text.length();
        if (realNumChars <= widths.length)
        {
            int sum = 0;
            for (int i = 0; i < realNumChars && i < widths.length; i++)
            {
                sum += widths[i] + charSpacing;
                if (hasPairedHighWidth)
                {
                    if (i + 1 < widths.length) maxLowSurrogate = Math.max(maxLowSurrogate, widths[i + 1]);
                    i++;
                }
            }
            frameSize.setWidth(sum);
        }
        else
        {
            float sum = 0;
            for (String t : TextSplitter.splitGlyphs(text))
            {
                sum += font.measureWidth(t) + charSpacing;
            }
            frameSize.setWidth(sum);
        }
        if (hasPairedHighWidth && maxLowSurrogate > 0) frameSize.setHeight(maxLowSurrogate);
        return frameSize;
    }

    /**
     * Moves y up by max(0, line spacing minus em size) when the escapement is beyond ±900 and is
     * neither 0 nor 3600. For line spacing 14, em size 12 and escapement 1800, y drops by 2.
     */
    private static void adjustTextOrigin(EmfLogFont objPen,
                                         FontDescriptor font, Point3 p) {
        if (objPen == null) return;
        int escapement = objPen.getEscapement();
        int absEscapement = Math.abs(escapement);
        float yCorrection = Math.max(0.0f, font.getLineSpacing() - font.getEmSize());
        if (absEscapement != 0 && absEscapement != 3600 && yCorrection != 0.0f)
        {
            if (escapement > 900 || escapement < -900) p.setY(p.getY() - yCorrection);
        }
    }

    /**
     * Holds the fixed font, colours, transform and target for one text record. origin is the
     * mutable pen point: drawText reads it after drawing to update the current position.
     */
    private static final class TextPlacer {
        private final FontDescriptor font;
        private final Color2 textColor;
        private final Color2 backColor;
        private final PointF origin;
        private final boolean reversed;
        private final AffineMatrix transform;
        private final CanvasNode target;
        private final boolean wantRects;

        public TextPlacer(FontDescriptor font,
                          Color2 textColor, Color2 backColor,
                          PointF origin, boolean reversed,
                          AffineMatrix transform, CanvasNode target, boolean wantRects)
        {
            this.font = font;
            this.textColor = textColor;
            this.backColor = backColor;
            this.origin = origin;
            this.reversed = reversed;
            this.transform = transform;
            this.target = target;
            this.wantRects = wantRects;
        }

        /**
         * Starts from the font measurement plus spacing. When width entries remain at the start
         * index, their sum over the chunk replaces the width, and the returned extra advance
         * becomes the rounded difference. For "ab" with widths {7,8}, spacing 0 and a font width
         * of 13, the result is width 15, advance 2 and next index 2. In paired mode the step is 2,
         * the height is the sum of the non-negative odd entries, and the index advances by twice
         * the chunk length.
         */
        private int layoutGlyphs(String str, int charSpacing, int[] widths,
                                 boolean hasPairedHighWidth, int[] startIndex, SizeF outputSize) {
            font.measureText(str).copyTo(outputSize);
            outputSize.setWidth(outputSize.getWidth() + charSpacing);
            int offet = charSpacing;
            int idx = startIndex[0];
            if (widths.length > idx)
            {
                int sum = 0;
                int _idx = idx;
                int adv = (hasPairedHighWidth) ? 2 : 1;
                int numChars = str.length();
                for (int k = 0; k < numChars && _idx + k < widths.length; k += adv)
                {
                    sum += widths[_idx + k] + charSpacing;
                }
                offet = Math.round(sum - outputSize.getWidth());
                outputSize.setWidth(sum);
                if (hasPairedHighWidth)
                {
                    int maxLowSurrogate = 0;
                    _idx++;
                    for (int li = 0; li < numChars && _idx + li < widths.length; li += 2)
                    {
                        maxLowSurrogate = maxLowSurrogate + Math.max(0, widths[_idx + li]);
                    }
                    outputSize.setHeight(maxLowSurrogate);
                    idx += numChars;
                }
                idx += numChars;
            }
            startIndex[0] = idx;
            return offet;
        }

        /**
         * Always advances the origin by the frame width, moving left when reversed. When
         * rectangles are wanted the run is not added to the target; its bounds are transformed,
         * normalized and rounded to integers instead.
         */
        private Rectangle2 drawGlyphs(String text, SizeF frameSize, int charAdvance) {
            Rectangle2 rect = null;
            TextRun element = new TextRun(font, textColor, backColor, origin, text, frameSize, charAdvance);
            element.setReversed(reversed);
            element.setTransform(transform.copy());
            if (!wantRects) target.addChild(element);
            else
            {
                RectangleF textBounds = element.getBounds();
                AffineMatrix elementTransform = element.getTransform();
                if (elementTransform != null && !elementTransform.isIdentity())
                    textBounds = normalizeRect(elementTransform.transformRectangle(textBounds));
                rect = new Rectangle2(TypeUtils.toInt(MathUtil.round(textBounds.getX())),
                        TypeUtils.toInt(MathUtil.round(textBounds.getY())),
                        TypeUtils.toInt(MathUtil.round(textBounds.getWidth())),
                        TypeUtils.toInt(MathUtil.round(textBounds.getHeight()))
                );
            }
            origin.setX(origin.getX() + (reversed ? -1 : 1) * frameSize.getWidth());
            return rect;
        }

        /**
         * Rebuilds the rectangle from min and max corners so that a mirrored transform still gives
         * positive extents. For example, corners (50,10) and (20,30) become (20,10)-(50,30).
         */
        private static RectangleF normalizeRect(RectangleF rect) {
            PointF p1 = rect.getTopLeft();
            PointF p2 = new PointF(rect.getRight(), rect.getBottom());
            return RectangleF.fromCorners(Math.min(p1.getX(), p2.getX()),
                    Math.min(p1.getY(), p2.getY()),
                    Math.max(p1.getX(), p2.getX()),
                    Math.max(p1.getY(), p2.getY())
            );
        }
    }
}
