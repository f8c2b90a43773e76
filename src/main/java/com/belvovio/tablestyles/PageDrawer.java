/*
 * Records page content as a tree of drawing primitives rather than painting pixels: shapes become
 * path primitives, pictures become image primitives holding encoded bytes, and text runs become
 * text primitives with measured sizes. Each draw call loads the shared brush, pen and bounds
 * fields. Then appendPathsAt or addToDrawList adds the primitive to the open labeled group or to
 * the root list, and most primitives carry a copy of the current transform. setMask and setClip
 * arm hyperlink actions that buildMaskFill turns into link areas; a mask is attached to only the
 * next path or image. Metafile pictures are rasterized to PNG only in raster mode.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.core.office.layout.render.collections.generic.ItemList;
import com.belvovio.internal.core.office.layout.render.collections.generic.KeyValuePair;
import com.belvovio.internal.core.office.layout.render.errors.ArgumentNullException;
import com.belvovio.internal.core.office.layout.render.errors.UriFormatException;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.internal.core.office.layout.render.lang.base.PathParser;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.core.office.layout.render.platform.cache.CachedImage;
import com.belvovio.internal.core.office.layout.render.platform.cache.ImageKey;
import com.belvovio.internal.core.office.layout.render.platform.cache.SizeKey;
import com.belvovio.internal.core.office.layout.render.platform.drawing.Bitmap;
import com.belvovio.internal.core.office.layout.render.platform.drawing.Color;
import com.belvovio.internal.core.office.layout.render.platform.drawing.DrawingPen;
import com.belvovio.internal.core.office.layout.render.platform.drawing.Font;
import com.belvovio.internal.core.office.layout.render.platform.drawing.Graphics;
import com.belvovio.internal.core.office.layout.render.platform.drawing.Image;
import com.belvovio.internal.core.office.layout.render.platform.drawing.ImageBrush;
import com.belvovio.internal.core.office.layout.render.platform.drawing.PointF;
import com.belvovio.internal.core.office.layout.render.platform.drawing.Rectangle;
import com.belvovio.internal.core.office.layout.render.platform.drawing.RectangleF;
import com.belvovio.internal.core.office.layout.render.platform.drawing.Size;
import com.belvovio.internal.core.office.layout.render.platform.drawing.SizeF;
import com.belvovio.internal.core.office.layout.render.platform.fontdata.FontData;
import com.belvovio.internal.core.office.layout.render.platform.geometry.GraphicsPath;
import com.belvovio.internal.core.office.layout.render.platform.geometry.Matrix;
import com.belvovio.internal.core.office.layout.render.platform.helpers.NumberOps;
import com.belvovio.internal.core.office.layout.render.platform.helpers.PathOps;
import com.belvovio.internal.core.office.layout.render.platform.imaging.ImageFormat;
import com.belvovio.internal.core.office.layout.render.platform.io.FilePath;
import com.belvovio.internal.core.office.layout.render.platform.io.MemoryStream;
import com.belvovio.internal.core.office.layout.render.platform.layout.CropMargins;
import com.belvovio.tablestyles.TextMeasurer;
import com.belvovio.internal.core.office.layout.render.platform.paint.Brush;
import com.belvovio.internal.core.office.layout.render.platform.paint.PaintMatrix;
import com.belvovio.internal.core.office.layout.render.platform.paint.PatternBrush;
import com.belvovio.internal.core.office.layout.render.platform.paint.Pen;
import com.belvovio.internal.core.office.layout.render.platform.paint.SolidBrush;
import com.belvovio.internal.core.office.layout.render.platform.paint.TextureBrush;
import com.belvovio.internal.core.office.layout.render.platform.primitives.HyperlinkArea;
import com.belvovio.internal.core.office.layout.render.platform.primitives.ImagePrimitive;
import com.belvovio.internal.core.office.layout.render.platform.primitives.LabeledGroup;
import com.belvovio.internal.core.office.layout.render.platform.primitives.PathPrimitive;
import com.belvovio.internal.core.office.layout.render.platform.primitives.Primitive;
import com.belvovio.internal.core.office.layout.render.platform.primitives.PrimitiveGroup;
import com.belvovio.internal.core.office.layout.render.platform.primitives.TextPrimitive;
import com.belvovio.internal.core.office.layout.render.platform.primitives.util.FloatListBuilder;
import com.belvovio.internal.core.office.layout.render.platform.runtime.Operators;
import com.belvovio.internal.core.office.layout.render.platform.strings.TextBuilder;
import com.belvovio.internal.core.office.layout.render.platform.text.ArgbColor;
import com.belvovio.internal.core.office.layout.render.platform.text.FontInfo;
import com.belvovio.internal.core.office.layout.render.platform.utils.CharUtils;
import com.belvovio.internal.core.office.layout.render.platform.utils.ColorOps;
import com.belvovio.internal.core.office.layout.render.platform.utils.ImageUtils;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;

import java.util.Iterator;

/**
 * Drawer that records shapes, images and text as drawing primitives.
 */
class PageDrawer extends LayoutElement {
    /**
     * Page size in the caller's units, returned unchanged by getWidth and getHeight. It is kept
     * apart from the pixel size held in size.
     */
    private final float width;
    private final float height;
    /**
     * Pixel dimensions of the page as floats. getPixelWidth and getPixelHeight convert them back
     * to int, and updateScale divides by them.
     */
    private SizeF size;
    /**
     * Brush for the next path fill. Draw calls set it before emitPaths or appendPaths, which read
     * it only when hasContent is true. It stays set between calls, so any caller that passes
     * hasContent true must assign it first.
     */
    private Brush contentNode;
    /**
     * Pen for the next path outline, read by appendPathsAt only when hasFill is true. drawFrame
     * and drawByMode set it to null when a shape or segment is filled instead of stroked.
     */
    private Pen ipaintState;
    /**
     * Current transform. Each image, text and visible path primitive receives its own copy, so
     * later changes do not move primitives already recorded.
     */
    private PaintMatrix transform;
    /**
     * Root of the recorded tree; getDrawList hands it to callers, and its own transform is the
     * pure scale set by updateScale.
     */
    private PrimitiveGroup drawList;
    /**
     * Innermost open labeled group. While it is non-null, addToDrawList puts new primitives into
     * it instead of the root list.
     */
    private LabeledGroup group;
    /**
     * Action that layoutText turns into a hyperlink on every text primitive while set. Unlike
     * maskShape, it is not used up after one primitive.
     */
    private ActionInfo clipShape;
    /**
     * Action waiting for a link. appendPathsAt and drawImageAt attach it to the first path or
     * image recorded after setMask and then set maskApplied, so later primitives get no link until
     * setMask is called again.
     */
    private ActionInfo maskShape;
    private boolean maskApplied;
    private final boolean rasterMode;
    /**
     * Rectangle that buildMaskFill copies into each hyperlink area. Draw calls overwrite it with
     * the bounds of the shape, image or text they are recording.
     */
    private RectangleF bounds;
    /**
     * Resolves family, size and style to a Font for text measurement; the constructor rejects
     * null.
     */
    private final FontsManager fontsManager;
    /**
     * Optional remap of slide indexes for slide-jump links. Indexes at or beyond its size pass
     * through unchanged.
     */
    private ItemList<Integer> paletteMap;
    /**
     * When true, URL links pass through normalizeLinkTarget before being stored; when false the
     * action's URL is stored as is.
     */
    private final boolean hexNames;

    /**
     * Requires a non-null fontsManager. updateScale receives the pixel size divided by 72 and
     * divides it again by the pixel size. For 720 by 360 pixels that gives 10/720 and 5/360, both
     * 1/72, assuming NumberOps.divide returns the plain quotient.
     */
    PageDrawer(int pixelWidth, int pixelHeight, float width, float height,
                      boolean rasterMode, boolean hexNames, FontsManager fontsManager,
                      ItemList<Integer> paletteMap) {
        super((Bitmap) null);
        this.size = new SizeF();
        this.drawList = new PrimitiveGroup();
        this.bounds = new RectangleF();

        if (fontsManager == null) {
            throw new ArgumentNullException("fontsManager");
        }
        this.hexNames = hexNames;
        this.fontsManager = fontsManager;
        this.width = width;
        this.height = height;
        this.rasterMode = rasterMode;
        this.paletteMap = paletteMap;
        SizeF dpi = new SizeF((float) NumberOps.divide(pixelWidth, 72.0),
                (float) NumberOps.divide(pixelHeight, 72.0));
        this.size = new SizeF(pixelWidth, pixelHeight);
        this.transform = new PaintMatrix();
        this.bounds = new RectangleF(0f, 0f, 0f, 0f);
        this.updateScale(dpi.copy());
    }

    /**
     * Records an arbitrary shape path. Picture fills leave early through drawPictureFill or
     * drawWithLayout. Otherwise the path's bounds become the link bounds, the fill brush and pen
     * are prepared in the shared fields, and emitPaths records one path primitive. Lines with
     * arrowheads on a usable path go to drawMasked instead.
     */
    @Override
    public void drawFrame(GraphicsPath intendedBoundsF, LineFormat paintInfo, FillFormat fillFormat) {
        if (hasPictureFill(intendedBoundsF, paintInfo, fillFormat)) {
            if (canDrawDirectly(fillFormat)) {
                drawPictureFill(fillFormat);
            } else {
                drawWithLayout(intendedBoundsF, fillFormat);
            }
            return;
        }
        boolean hasFill = false;
        boolean hasContent = false;

        // Captured before any widening below, so hyperlink areas match the path as given and not
        // its stroked outline.
        intendedBoundsF.getBounds().copyTo(bounds);

        int frameMode = 0;

        // A fill type of zero builds no brush and leaves hasContent false.
        if (fillFormat != null && fillFormat.getFillType() != 0) {
            contentNode = new FormatHelper(fillFormat, this).createBrush();
            // For fill type 3 with a texture brush, the texture gets the inverse of the current
            // transform's linear part, with translation zeroed, so the two cancel out. An identity
            // or non-invertible matrix leaves the brush transform as it is.
            if (Operators.is(
                    contentNode, TextureBrush.class)
                    && fillFormat.getFillType() == 3) {
                Matrix mat = new Matrix(this.getCurrentTransform().getM11(), this.getCurrentTransform()
                        .getM12(), this.getCurrentTransform().getM21(), this.getCurrentTransform()
                        .getM22(), 0.0f, 0.0f);
                    if (!mat.isIdentity() && mat.isInvertible()) {
                        mat.invert();
                        float[] ent = mat.getElements();
                        ((TextureBrush) contentNode)
                                .setTransform(new PaintMatrix(ent[0], ent[1], ent[2],
                                        ent[3], 0.0f, 0.0f));
                    }
                

            }
            // Pattern brushes are rasterized into texture brushes here; other brushes pass through
            // unchanged.
            contentNode = applyClip(contentNode, fillFormat);
            hasContent = true;
        }

        if (paintInfo != null && paintInfo.isVisible()) {
            // Flattened before the checks below, so isDegenerate, widen and splitLineEnds see the
            // path as line segments.
            intendedBoundsF.flatten();
            // True when neither end has an arrowhead or the path is degenerate. Only a false
            // value, meaning arrowheads on a usable path, sends the line to drawMasked.
            boolean scaledOrClipped = paintInfo.getEndArrowType() == 0 && paintInfo.getBeginArrowType() == 0
                    || isDegenerate(intendedBoundsF);
            // Three outcomes. Arrowheads go to drawMasked. A dash style other than -1 or 0 without
            // arrowheads widens the path into its stroked outline and fills that outline. Anything
            // else is stroked with a plain pen.
            if (!scaledOrClipped || (paintInfo.getDashStyle() != -1 && paintInfo.getDashStyle() != 0)) {
                DrawingPen path = paintInfo.createDrawingPen();
                if (!scaledOrClipped) {
                    drawMasked(intendedBoundsF, paintInfo);
                    return;
                }
                // preparePen adjusts the pen for this path before widen replaces the path with the
                // outline that pen would paint.
                renderContext.preparePen(path, intendedBoundsF);
                PathOps.widen(intendedBoundsF, path);
                // When fillFormat is null, the widened outline is filled in the line colour with
                // the pen cleared, in frame mode 1.
                if (fillFormat == null) {
                    contentNode = new SolidBrush(ArgbColor.fromColor(paintInfo.getColor().copy()));
                    hasContent = true;
                    ipaintState = null;
                    frameMode = 1;
                }
            } else {
                ipaintState = paintInfo.createPen();
                hasFill = true;
            }
        }

        emitPaths(intendedBoundsF, hasFill, hasContent, frameMode);
    }

    /**
     * Draws a line with arrowheads in two passes. splitLineEnds returns the body and, through the
     * one-element arrays, the start and end segments; each is null when that end has none. The
     * body is stroked with a pen whose cap is 0 at any end that has a segment. Each segment is
     * then drawn by drawByMode with a brush from the line colour or the line's own fill format.
     */
    private void drawMasked(GraphicsPath intendedBoundsF, LineFormat paintInfo) {
        GraphicsPath path1 = null;
        GraphicsPath path2 = null;
        // One-element arrays serve as out parameters; their contents are read back after
        // splitLineEnds returns.
        GraphicsPath[] pathRef1 = new GraphicsPath[]{path1};
        GraphicsPath[] pathRef2 = new GraphicsPath[]{path2};
        GraphicsPath drawPage = this.splitLineEnds(intendedBoundsF, paintInfo, pathRef1, pathRef2);
        GraphicsPath path1Result = pathRef1[0];
        GraphicsPath path2Result = pathRef2[0];

        ipaintState = paintInfo.createPen();
        boolean hasFill = true;
        boolean hasContent = false;
        int frameMode = 1;
        if (path1Result != null) {
            ipaintState.setStartCap(0);
        }
        if (path2Result != null) {
            ipaintState.setEndCap(0);
        }
        emitPaths(drawPage, hasFill, hasContent, frameMode);

        // The brush is set after the body is emitted. The body is drawn with hasContent false, so
        // the brush only matters for the end segments.
        if (paintInfo.fillFormat == null) {
            contentNode = new SolidBrush(ArgbColor.fromColor(paintInfo.getColor().copy()));
        } else {
            FormatHelper helper = new FormatHelper(paintInfo.fillFormat, this);
            contentNode = helper.createBrush();
            contentNode = applyClip(contentNode, paintInfo.fillFormat);
        }

        if (path1Result != null) {
            // A fresh pen per segment, because drawByMode may change the caps and dash settings or
            // clear the pen.
            ipaintState = paintInfo.createPen();
            ipaintState.setStartCap(0);
            drawByMode(path1Result, paintInfo.getBeginArrowType());
        }
        if (path2Result != null) {
            ipaintState = paintInfo.createPen();
            ipaintState.setEndCap(0);
            drawByMode(path2Result, paintInfo.getEndArrowType());
        }
    }

    /**
     * Arrow type 5 strokes the segment with cap 2 at both ends and with dash style and dash cap 0.
     * Every other type fills the segment with contentNode and no pen. Both record frame mode 1.
     */
    private void drawByMode(GraphicsPath path, byte mode) {
        if (mode == 5) {
            ipaintState.setStartCap(2);
            ipaintState.setEndCap(2);
            ipaintState.setDashStyle(0);
            ipaintState.setDashCap(0);
            emitPaths(path, true, false, 1);
        } else {
            ipaintState = null;
            emitPaths(path, true, true, 1);
        }
    }

    /**
     * Rasterizes a picture fill that cannot be placed directly. The image brush is painted over
     * the picture rectangle into sourceImage. The region starting at the rounded-up picture offset
     * is copied into a bitmap of the picture size times scale. The PNG result is recorded at the
     * shape's position and size, and a cached copy at the same target size is reused when one
     * exists.
     */
    private void drawWithLayout(GraphicsPath path, FillFormat fillFormat) {
        RectangleF pathBounds = fillFormat.getShapeBounds().copy();
        RectangleF fillBounds = fillFormat.getPictureBounds().copy();
        // The picture bounds are moved to the origin before the brush is built, so the brush is
        // made for an unshifted picture. The original offset stays in fillBounds for the copy step
        // below. This changes the caller's fillFormat object.
        fillFormat.setPictureBounds(new RectangleF(0.0F, 0.0F, fillFormat.getPictureBounds().getWidth(),
                fillFormat.getPictureBounds().getHeight()));
        fillFormat.setShapeBounds(fillFormat.getShapeBounds().copy());
        FormatHelper helper = new FormatHelper(fillFormat, this);
        Image image = fillFormat.getImage();
        Size size = this.toPixelSize(fillBounds.copy()).copy();
        ImageBrush matrix = (ImageBrush) helper.createNativeBrush();
        float scale = 1f;
        // fitTile returns a new pixel size and passes the applied scale back through the array.
        // The brush is scaled by the same factor. scale stays 1 when no scaling is needed.
        if (needsTileScaling(fillFormat, size.copy(), matrix)) {
            float[] result = new float[]{1f};
            fitTile(size.copy(), matrix, result).assignTo(size);
            scale = result[0];
            matrix.scaleTransform(scale, scale);
        }
        // The bitmap takes the source image's pixel format, except that indexed images get a fixed
        // format instead.
        int backgroundColor = image.getPixelFormat();
        if (ImageUtils.isIndexedImage(image)) {
            backgroundColor = 2498570;
        }
        Bitmap sourceImage = new Bitmap(size.getWidth(), size.getHeight(), backgroundColor);
        try {
            sourceImage.initialize();
            Graphics renderer = Graphics.fromImage(sourceImage);
            try {
                renderer.setInterpolationMode(3);
                renderer.setSmoothingMode(2);
                GraphicsPath result = new GraphicsPath();
                result.addRectangle(new RectangleF(fillBounds.getX(), fillBounds.getY(),
                        size.getWidth(), size.getHeight()));
                float scaleX = 1f / matrix.getTransform().getElements()[0];
                float scaleY = 1f / matrix.getTransform().getElements()[3];
                int mult = 2;
                float multf = (float) mult;
                // When the brush is scaled, it is shifted by the picture offset times the inverse
                // scale times mult; at unit scale there is no shift. For an offset of 10, 4 and a
                // brush scale of 0.5 on both axes, the shift is 10*2*2 = 40 and 4*2*2 = 16.
                if (scaleX != 1f || scaleY != 1f) {
                    matrix.translateTransform(fillBounds.getX() * scaleX * multf,
                            fillBounds.getY() * scaleY * multf);
                }
                renderer.fillPath(matrix, result);
                // pageWidth and pageHeight hold the shape's position, rounded to one decimal and
                // then cast. imageWidth and imageHeight hold the picture offset rounded up and
                // serve as the corner of the source rectangle.
                int pageWidth = Operators.castToInt(MathHelper.round(pathBounds.getX(), (short) 1), 14);
                int pageHeight = Operators.castToInt(MathHelper.round(pathBounds.getY(), (short) 1), 14);
                int imageWidth = Operators.castToInt(MathHelper.ceiling(fillBounds.getX()), 14);
                int imageHeight = Operators.castToInt(MathHelper.ceiling(fillBounds.getY()), 14);
                CachedImage imageData = fillFormat.getCachedImage();
                CachedImage convertedImage = null;
                int needShrink = 0;
                // needShrink is 1 when the picture bounds differ in width or height from the
                // cached image's size, and 0 when both match. Only a size change triggers the
                // lookup for a resized copy.
                if (imageData != null) {
                    needShrink = MiscUtils.floatEquals(fillBounds.getWidth(), imageData.getImage().getWidth())
                            && MiscUtils.floatEquals(fillBounds.getHeight(), imageData.getImage().getHeight()) ? 0 : 1;
                    if (this.getDocumentContext() != null && needShrink != 0) {
                        // The lookup key combines the image identity, taken from its bytes when
                        // present, with the target picture size, so each size gets its own cache
                        // entry.
                        ImageKey key = imageData.hasBytes() ? ImageKey
                                .fromBytes(imageData.getBytes()) : ImageKey.fromImage(imageData.getImage());
                        ImageKey imageKey = ImageKey
                                .withSize(key, new SizeKey(
                                        fillBounds.getWidth(), fillBounds.getHeight()));
                        CachedImage[] imageRef = new CachedImage[]{convertedImage};
                        this.getDocumentContext().getImageCache().tryGet(imageKey, imageRef);
                        convertedImage = imageRef[0];
                    }
                }
                // A cache hit skips rasterization and records the cached image at the shape's
                // position and size.
                if (convertedImage != null) {
                    this.drawImageAt(convertedImage.getImage(), pageWidth, pageHeight,
                            new SizeF(pathBounds.getWidth(), pathBounds.getHeight()));
                } else {
                    // On a miss, the region of sourceImage that starts at the picture offset and
                    // is as large as the scaled picture is drawn into a new bitmap of that scaled
                    // size and then encoded.
                    Bitmap internalImage = new Bitmap(Operators.castToInt(
                            Float.valueOf(fillBounds.getWidth() * scale), 13), Operators.castToInt(
                            Float.valueOf(fillBounds.getHeight() * scale), 13));
                    byte[] array;
                    try {
                        internalImage.initialize();
                        int imgScale = 1;
                        Rectangle sourceRect = new Rectangle(imageWidth,
                                imageHeight, Operators.castToInt(Float.valueOf(fillBounds.getWidth() * scale * (float) imgScale), 13),
                                Operators.castToInt(Float.valueOf(fillBounds.getHeight() * scale * (float) imgScale), 13));
                        Graphics imageGraphics = Graphics.fromImage(internalImage);

                        try {
                            imageGraphics.setInterpolationMode(3);
                            imageGraphics.setSmoothingMode(2);
                            imageGraphics.drawImage(sourceImage, new Rectangle(0,
                                    0, internalImage.getWidth(),
                                    internalImage.getHeight()), sourceRect.toRectangleF(), 2);
                        } finally {
                            if (imageGraphics != null) {
                                imageGraphics.dispose();
                            }

                        }

                        array = ImageUtils.toBytes(internalImage);
                    } finally {
                        if (internalImage != null) {
                            internalImage.dispose();
                        }

                    }

                    // The encoded result is cached only when a document context exists and the
                    // fill had a cached image.
                    if (this.getDocumentContext() != null && imageData != null) {
                        ImageKey key = ImageKey.fromBytes(array);
                        Image decoded = ImageUtils.decode(array);
                        this.getDocumentContext().getImageCache()
                                .put(key, new CachedImage(decoded, array));
                    }

                    // The primitive uses the shape's size whatever the pixel size of the bytes, so
                    // the renderer stretches them to fit.
                    this.drawBytes(array, pageWidth, pageHeight,
                            new SizeF(pathBounds.getWidth(), pathBounds.getHeight()));
                }
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }

            }
        } finally {
            if (sourceImage != null) {
                sourceImage.dispose();
            }

        }

    }

    /**
     * Records a picture fill as one image primitive at the shape's bounds, keeping the picture's
     * crop margins. Bytes come from the cached image when it holds them, otherwise from the
     * picture data. Raster images may be recolored and re-cached. Metafiles are rendered to PNG
     * only in raster mode with a document context, and are otherwise passed on as they are.
     */
    private void drawPictureFill(FillFormat fillFormat) {
        RectangleF drawBounds = fillFormat.getShapeBounds().copy();
        int imageWidth = Operators.castToInt(MathHelper.round(drawBounds.getX(), (short) 1), 14);
        int imageHeight = Operators.castToInt(MathHelper.round(drawBounds.getY(), (short) 1), 14);
        SizeF pathSize = new SizeF(drawBounds.getWidth(), drawBounds.getHeight());
        PrimitiveGroup imageGroup = new PrimitiveGroup();
        CachedImage imageData = fillFormat.getCachedImage();
        byte[] array;
        if (imageData != null && imageData.hasBytes()) {
            array = imageData.getBytes();
        } else {
            array = ((BinaryData) fillFormat.getPictureFill().getPicture().getData()).getBytes();
        }
        if (!ImageUtils.isEmf(array) && !ImageUtils.isWmf(array)) {
            // Decoding and re-caching happen when no cached image exists or the bytes are a raster
            // format.
            if (imageData == null || ImageUtils.isRaster(array)) {
                Bitmap image = new Bitmap(new MemoryStream(array));
                try {
                    RecolorEffect[] dldRef = new RecolorEffect[]{null};
                    // Only the first recolor effect counts, and only when it is enabled. Its
                    // colour is applied to the decoded image, and the PNG result replaces the
                    // bytes.
                    int hasGraphics = this
                            .findRecolorEffect(fillFormat.getPictureFill().getPicture().getEffects(),
                                    dldRef) && dldRef[0].isEnabled()
                            ? 1 : 0;
                    RecolorEffect dld = dldRef[0];
                    if (hasGraphics != 0) {
                        Bitmap internalImage = image;
                        // A non-alpha image is cloned into another pixel format before recoloring;
                        // an alpha image is recolored in place.
                        if (!Image.isAlphaPixelFormat(image.getPixelFormat())) {
                            internalImage = image.clone(new RectangleF(0f, 0f, image.getWidth(), image.getHeight()), 2498570);
                        }

                        ColorOps.recolor(internalImage, ((RecolorSettings) dld.getSettings()).getColor().copy(), 99);
                        MemoryStream imgStream = new MemoryStream();
                        try {
                            internalImage.save(imgStream, ImageFormat.getPng());
                            array = imgStream.toArray();
                        } finally {
                            if (imgStream != null) {
                                imgStream.dispose();
                            }

                        }
                    }
                } finally {
                    if (image != null) {
                        image.dispose();
                    }

                }

                // The final bytes, recolored or not, are decoded and cached under a key built from
                // those bytes.
                if (this.getDocumentContext() != null) {
                    ImageKey key = ImageKey.fromBytes(array);
                    Image img = ImageUtils.decode(array);
                    this.getDocumentContext().getImageCache()
                            .put(key, new CachedImage(img, array));
                }
            }
        } else if (this.rasterMode && this.getDocumentContext() != null) {
            // The rasterization size is the shape size times 4 times resolution/96. At resolution
            // 192 the factor is 8, so a 100 by 50 shape is rendered at 800 by 400.
            float dpiRatio = this.getDocumentContext().getResolution() / 96.0f;
            float factor = (float) 4 * dpiRatio;
            array = scaleBytes(array, new SizeF(
                    pathSize.getWidth() * factor, pathSize.getHeight() * factor)
                    .copy());
        }

        ImagePrimitive imagePrim = new ImagePrimitive(new PointF(imageWidth, imageHeight), pathSize.copy(), array,
                fillFormat.getCropMargins());
        // Alternative text is copied only when the picture properties are a PictureProperties
        // instance.
        PictureProperties picData = Operators.asType(fillFormat.getPictureFill().getProperties(), PictureProperties.class);
        if (picData != null) {
            imagePrim.setAlternativeText(picData.getAlternativeText());
        }

        imageGroup.add(imagePrim);
        imageGroup.setTransform(this.getTransform().copy());
        this.addToDrawList(imageGroup);
    }

    /**
     * Returns true and stores the first RecolorEffect in dldRef[0]. For a null or empty
     * collection, or one without such an effect, dldRef[0] is null and the result is false. The
     * iterator is disposed when it implements Disposable, including on the early return.
     */
    private boolean findRecolorEffect(EffectCollection drawingData, RecolorEffect[] dldRef) {
        dldRef[0] = null;
        if (drawingData != null && drawingData.size() != 0) {
            Iterator handleOle = drawingData.enumerate();

            try {
                while (handleOle.hasNext()) {
                    Effect drawingObject = (Effect) handleOle.next();
                    if (Operators.is(drawingObject, RecolorEffect.class)) {
                        dldRef[0] = (RecolorEffect) drawingObject;
                        return true;
                    }
                }
            } finally {
                if (Operators.isAssignable(handleOle, Disposable.class)) {
                    ((Disposable) handleOle).dispose();
                }

            }
        }
        return false;
    }

    /**
     * Splits the path into figures and records them as one path primitive. Point type 0 begins a
     * new figure, and bit 128 marks the figure being built as closed. Points before the first
     * start point have no figure and are dropped. Types 0,1,1,129 give one closed figure of four
     * points, while 0,1,0,1 give two open figures of two points each.
     */
    private void emitPaths(GraphicsPath path, boolean hasFill, boolean hasContent, int frameMode) {
        PointF[] points = path.getPathPoints();
        byte[] typesVector = path.getPathTypes();
        int[] types = new int[typesVector.length];

        for (int pathBounds = 0; pathBounds < typesVector.length; pathBounds++) {
            // The & 255 undoes sign extension: type 129 is stored in the byte as -127 and reads
            // back as 129, keeping its close bit testable.
            types[pathBounds] = typesVector[pathBounds] & 255;
        }

        ItemList tmpPaths = new ItemList();
        PathFigure drawPath = null;

        for (int e = 0; e < types.length; e++) {
            if (types[e] == 0) { // PathPointTypeStart
                drawPath = new PathFigure();
                tmpPaths.addItem(drawPath);
            }

            if (drawPath != null) {
                if ((types[e] & 128) == 128) { //PathPointTypeCloseSubpath
                    drawPath.setClosed(true);
                }

                // The stored type keeps its close bit, so the figure builder sees the original
                // flags.
                drawPath.addPoint(points[e].copy(), types[e]);
            }
        }

        PathPrimitive pathPrimitive = new PathPrimitive();
        Iterator x4 = tmpPaths.enumerateItems();

        try {
            while (x4.hasNext()) {
                PathFigure p = (PathFigure) x4.next();
                // The primitive is passed in and read back through a one-element array, because
                // appendFigure can hand back a different instance.
                PathPrimitive[] primitiveRef = new PathPrimitive[]{pathPrimitive};
                PathFigureBuilder.appendFigure(primitiveRef, p.getPoints(), p.getTypes(), p.isClosed());
                pathPrimitive = primitiveRef[0];
            }
        } finally {
            if (Operators.isAssignable(x4, Disposable.class)) {
                ((Disposable) x4).dispose();
            }

        }

        this.appendPathsAt(pathPrimitive, hasFill, hasContent, frameMode);
    }

    /**
     * Records the image at its own pixel width and height; drawImageScaled passes the given size
     * instead.
     */
    @Override
    public void drawImage(Image image, int x, int y) {
        this.drawImageAt(image, x, y, new SizeF(image.getWidth(),
                image.getHeight()));
    }

    @Override
    public void drawImageScaled(Image image, int x, int y,
                                       int width, int height) {
        this.drawImageAt(image, x, y, new SizeF(width, height));
    }

    /**
     * Finds encoded bytes for the image: the first cache entry that holds bytes and whose image
     * equals this one supplies them, otherwise the image is saved as PNG. The primitive has zero
     * crop margins. A pending mask link is attached here, with bounds from the action's
     * BoundsRecord when it has one, otherwise from the image primitive's bounds.
     */
    private void drawImageAt(Image image, int x, int y, SizeF size) {
        PrimitiveGroup imageGroup = new PrimitiveGroup();
        byte[] array = null;
        // Scanning the cache reuses the bytes the image was cached with instead of re-encoding it.
        if (this.getDocumentContext() != null) {
            Iterator handleOle = this.getDocumentContext().getImageCache().getEntries()
                    .enumerateEntries();

            try {
                while (handleOle.hasNext()) {
                    KeyValuePair entry = (KeyValuePair) handleOle.next();
                    if (((CachedImage) entry.getValue()).hasBytes() && image
                            .equals(((CachedImage) entry.getValue()).getImage())) {
                        array = ((CachedImage) entry.getValue()).getBytes();
                        break;
                    }
                }
            } finally {
                if (Operators.isAssignable(handleOle, Disposable.class)) {
                    ((Disposable) handleOle).dispose();
                }

            }
        }

        if (array == null) {
            MemoryStream imgStream = new MemoryStream();
            try {
                image.save(imgStream, ImageFormat.getPng());
                array = imgStream.toArray();
            } finally {
                if (imgStream != null) {
                    imgStream.dispose();
                }

            }
        }

        ImagePrimitive imagePrim = new ImagePrimitive(new PointF(x, y), size.copy(), array,
                new CropMargins(0.0D, 0.0D, 0.0D, 0.0D));
        if (this.maskShape != null && !this.maskApplied) {
            BoundsRecord ref = Operators.asType(((ActionRecord) this.maskShape).getBounds(), BoundsRecord.class);
            if (ref != null) {
                this.bounds = new RectangleF(ref.getX(), ref.getY(), ref.getWidth(), ref.getHeight());
            } else {
                imagePrim.getBounds().copyTo(this.bounds);
            }

            HyperlinkArea fill = this.buildMaskFill(this.maskShape);
            imagePrim.setLink(fill);
            this.maskApplied = true;
        }

        imageGroup.add(imagePrim);
        imageGroup.setTransform(this.getTransform().copy());
        this.addToDrawList(imageGroup);
    }

    /**
     * Records already-encoded bytes without decoding or caching. Unlike drawImageAt, it never
     * attaches a mask link.
     */
    private void drawBytes(byte[] imageBytes, int x, int y,
                                  SizeF size) {
        PrimitiveGroup imageGroup = new PrimitiveGroup();
        imageGroup.add(new ImagePrimitive(new PointF(x, y), size.copy(),
                imageBytes, new CropMargins(0.0D, 0.0D, 0.0D, 0.0D)));
        imageGroup.setTransform(this.getTransform().copy());
        this.addToDrawList(imageGroup);
    }

    /**
     * Converts the integer rectangle to floats and defers to drawBoxed, so picture fills and links
     * behave the same for both.
     */
    @Override
    public void drawRectArea(Rectangle area, LineFormat paintInfo,
                                     FillFormat fillFormat) {
        this.drawBoxed((
                new RectangleF(area.getX(), area.getY(), area.getWidth(),
                        area.getHeight())).copy(), paintInfo, fillFormat);
    }

    /**
     * Rectangle form of drawFrame. Picture fills take the same two routes. Other fills use a brush
     * built at resolution 288, and lines are always stroked with a plain pen in frame mode 0, with
     * no arrowhead or dash widening.
     */
    @Override
    public void drawBoxed(RectangleF rect, LineFormat paintInfo,
                                 FillFormat fillFormat) {
        GraphicsPath bounds = new GraphicsPath();
        bounds.addRectangle(rect.copy());
        if (this.hasPictureFill(bounds, paintInfo, fillFormat)) {
            if (canDrawDirectly(fillFormat)) {
                this.drawPictureFill(fillFormat);
            } else {
                this.drawWithLayout(bounds, fillFormat);
            }
        } else {
            // The shared bounds are updated only on this branch; picture fills leave the previous
            // bounds in place.
            rect.copyTo(this.bounds);
            boolean hasFill = false;
            boolean hasContent = false;
            if (fillFormat != null && fillFormat.getFillType() != 0) {
                FormatHelper helper = new FormatHelper(fillFormat);
                this.contentNode = helper.createBrushAtResolution(288.0F);
                this.contentNode = applyClip(this.contentNode, fillFormat);
                hasContent = true;
            }

            if (paintInfo != null && paintInfo.isVisible()) {
                this.ipaintState = paintInfo.createPen();
                hasFill = true;
            }

            PathPrimitive path1 = PathPrimitive.fromRectangle(rect.copy());
            this.appendPaths(path1, hasFill, hasContent);
        }
    }

    /**
     * Same as the non-picture branch of drawBoxed, except that the brush comes from createBrush
     * without an explicit resolution and picture fills get no special handling.
     */
    @Override
    public void drawBoxedAlt(RectangleF rect,
                                    LineFormat paintInfo, FillFormat fillFormat) {
        rect.copyTo(this.bounds);
        boolean hasFill = false;
        boolean hasContent = false;
        if (fillFormat != null && fillFormat.getFillType() != 0) {
            FormatHelper helper = new FormatHelper(fillFormat);
            this.contentNode = helper.createBrush();
            this.contentNode = applyClip(this.contentNode, fillFormat);
            hasContent = true;
        }

        if (paintInfo != null && paintInfo.isVisible()) {
            this.ipaintState = paintInfo.createPen();
            hasFill = true;
        }

        PathPrimitive path = PathPrimitive.fromRectangle(rect.copy());
        this.appendPaths(path, hasFill, hasContent);
    }

    @Override
    public void drawEmbedded(EmbeddedImage image, RectangleF boundsF,
                                    RectangleF padding, CropInfo imageEffect) {
        this.drawEmbeddedBox(image, boundsF.copy(), imageEffect);
    }

    /**
     * Images narrower or shorter than 1 pixel record nothing. Otherwise the bytes from
     * prepareImageBytes are recorded at the bounds, with the crop margins of imageEffect, or zero
     * margins when it is null.
     */
    @Override
    public void drawEmbeddedBox(EmbeddedImage image,
                                       RectangleF boundsF,
                                       CropInfo imageEffect) {
        if (image.getWidth() >= 1 && image.getHeight() >= 1) {
            SizeF size = new SizeF(boundsF.getWidth(),
                    boundsF.getHeight());
            PrimitiveGroup imageGroup = new PrimitiveGroup();
            byte[] array = this.prepareImageBytes(image, size.copy());
            CropMargins effects = imageEffect == null ? new CropMargins(0.0D, 0.0D,
                    0.0D, 0.0D) : imageEffect.getCropMargins();
            imageGroup.add(new ImagePrimitive(boundsF.getLocation().copy(),
                    boundsF.getSize().copy(), array, effects));
            imageGroup.setTransform(this.getTransform().copy());
            this.addToDrawList(imageGroup);
        }
    }

    /**
     * Builds one positioned text primitive. The font comes from fontsManager, and the string is
     * measured with up to three attempts. With a fill brush, the primitive paints with that brush
     * and a pen from the background colour; without one, it uses the colour form. Non-zero
     * character spacing adds per-character advances. The primitive then gets the current
     * transform, a clip link if one is set, alignment from the linked frame, and the run's
     * language id.
     */
    private TextPrimitive layoutText(FontInfo brush, Brush fillBrush, Color fillPaint,
                                 Color shadowPaint, PointF position,
                                 String text, TextRunFormat font) {
        // Text wrapped in U+202D and U+202C, the left-to-right override and pop directional
        // formatting marks, loses the wrapper. A one-character string is left as it is.
        if (text.length() > 1 && text.charAt(0) == '\u202D'
                && text.charAt(text.length() - 1) == '\u202C') {
            text = StringHelper.substring(text, 1, text.length() - 2);
        }
        TextMeasurer measurer = new TextMeasurer();

        TextPrimitive layout;
        try {
            Font textFont = this.fontsManager.getFont(brush.getFamilyName(),
                    brush.getSize(), brush.getStyle());
            ArgbColor underlineBrush = new ArgbColor(
                    shadowPaint.toArgb());
            // An empty fill paint maps to ArgbColor.EMPTY rather than to its ARGB value.
            ArgbColor backgroundBrush = Color.notEquals(fillPaint,
                    Color.EMPTY) ? new ArgbColor(
                    fillPaint.toArgb()) : ArgbColor.EMPTY;
            SizeF textSize = new SizeF();
            byte attemptCount = 0;

            // Measure the text, retrying up to three times before rethrowing
            while (true) {
                // Attempts 0 and 1 catch a RuntimeException and retry; the one from attempt 2 is
                // rethrown, so the loop ends with either a size or an exception.
                if (attemptCount < 3) {
                    try {
                        measurer.measureString(text, textFont).copyTo(textSize);
                        break;
                    } catch (RuntimeException measureError) {
                        if (attemptCount != 2) {
                            ++attemptCount;
                            continue;
                        }

                        throw measureError;
                    }
                }
                break;
            }

            Pen textPen = new Pen(backgroundBrush);
            TextPrimitive textPrimitive;
            if (fillBrush != null) {
                textPrimitive = new TextPrimitive(brush, fillBrush,
                        textPen, position.copy(), text,
                        textSize.copy(), font.getCharacterSpacing());
                textPrimitive.setSpacingAdjustment(font.getSpacingAdjustment());
            } else {
                textPrimitive = new TextPrimitive(brush, underlineBrush,
                        backgroundBrush, position.copy(), text,
                        textSize.copy(), font.getCharacterSpacing(), font.getSpacingAdjustment());
            }

            textPrimitive.setUseKerning(isKerningApplicable(font, brush.getSize(), brush.getFontData(),
                    text));
            // Each advance is that character's own measured width plus the spacing: widths 6 and 7
            // for "ab" with spacing 1.5 give 7.5 and 8.5. textSize is reused as scratch space here
            // because the primitive already holds its own copy of the whole-string size.
            if (!FloatUtil.isNaN(font.getCharacterSpacing()) && font.getCharacterSpacing() != 0.0F) {
                FloatListBuilder advances = new FloatListBuilder();

                for (int charIndex = 0; charIndex < text.length(); ++charIndex) {
                    byte attempt = 0;

                    while (true) {
                        if (attempt < 3) {
                            try {
                                measurer.measureString(StringHelper.repeat(text.charAt(charIndex), 1), textFont)
                                        .copyTo(textSize);
                                break;
                            } catch (RuntimeException measureError) {
                                if (attempt != 2) {
                                    ++attempt;
                                    continue;
                                }

                                throw measureError;
                            }
                        }
                        break;
                    }

                    advances.add(textSize.getWidth() + font.getCharacterSpacing());
                }

                textPrimitive.setCharAdvances(advances.toArray());
            }

            layout = textPrimitive;
        } finally {
            if (measurer != null) {
                measurer.dispose();
            }

        }

        layout.setTransform(this.getTransform().copy());
        layout.setPosition(position.copy());
        // The link area starts one ascent above the position, treating the position as the
        // baseline, and spans the measured size.
        if (this.clipShape != null) {
            PointF anchor = new PointF(layout.getPosition().getX(),
                    layout.getPosition().getY() - layout.getFontInfo().getAscent());
            this.bounds = new RectangleF(anchor.copy(), layout.getSize().copy());
            HyperlinkArea link = this.buildMaskFill(this.clipShape);
            layout.setLink(link);
        }

        // Alignment comes from the frame whose links target this run's text element. With no such
        // frame, or no paragraph format, it is 0.
        FrameRecord frame = this.findFrameRecord(font.textElement);
        boolean hasAlignment = frame != null && frame.getParagraphFormat() != null;
        layout.setAlignment(hasAlignment
                ? mapAlignment(frame.getParagraphFormat().getAlignment()) : 0);
        LanguageInfo language = font.languageInfo;
        String languageId = language != null
                ? language.getLanguageId() : null;
        layout.setLanguageId(languageId);
        return layout;
    }

    /**
     * Kerning needs more than one character, language info with a positive minimum kerning size, a
     * size at least that minimum, and a first character whose char type is not 2. The second
     * parameter receives the font size from layoutText; a minimum of 12 rejects size 10 and
     * accepts 14. The font data is loaded for any text longer than one character, before these
     * checks.
     */
    private static boolean isKerningApplicable(TextRunFormat font,
                                    float estimatedTextWidth,
                                    FontData font1, String text) {
        if (text.length() <= 1) {
            return false;
        }
        font1.ensureLoaded();
        boolean isComplexScriptLeading = CharUtils.getCharType(text.charAt(0)) == 2;
        LanguageInfo ctLang = font.languageInfo;
        boolean applicable = ctLang != null
                && estimatedTextWidth >= ctLang.getKerningMinSize()
                && !isComplexScriptLeading
                && ctLang.getKerningMinSize() > 0.0F;
        if (applicable && font1.getKerningTable() != null) {
            return true;
        }
        return applicable;
    }

    /**
     * Draws a text run at the location of rect, raised by the escapement. Small caps with a fill
     * type above 1 split the text into runs of lower-case and other characters, each drawn
     * separately and advanced by the measured width of the run before it. Every other case is one
     * drawTextRun call. rect is shifted in place by rect.offset, so the caller's rectangle moves.
     */
    @Override
    public void drawString(String text, RectangleF rect, TextRunFormat font) {
        int index = 0;
        // Strip zero-width joiners and directional override marks
        while (index < text.length()) {
            if (text.charAt(index) != '\u200d' && text.charAt(index) != '\u202d' && text.charAt(index) != '\u202e'
                    && text.charAt(index) != '\u202c') {
                index++;
                continue;
            }
            // A copy is built only once one of these characters is found; text without them is
            // kept as it is.
            TextBuilder cleaned = new TextBuilder();
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != '\u200d' && text.charAt(i) != '\u202d' && text.charAt(i) != '\u202e'
                        && text.charAt(i) != '\u202c') {
                    cleaned.append(text.charAt(i));
                }
            }
            text = cleaned.toString();
            break;
        }
        RunProperties runProperties = font.getRunProperties();
        // Escapement is a percentage of the font size: 30 with a 20-point font lifts the start
        // point by 6.
        float escapement = font.getEscapement() / 100.0F;
        PointF lineStart = rect.getLocation().copy();
        lineStart.setY(lineStart.getY() - font.getFontSize() * escapement);
        if (font.getCapsType() == 1 && font.getFill() != null && font.getFill().getFillType() > 1) {
            TextRunFormat smallCapsFont;
            // A NaN small caps scale keeps the full font size for the lower-case runs, which are
            // still upper-cased.
            if (!FloatUtil.isNaN(runProperties.getSmallCapsScale())) {
                smallCapsFont = font.withFontSize(font.getFontSize() * runProperties.getSmallCapsScale());
            } else {
                smallCapsFont = font.copy();
            }
            RunProperties smallCapsProperties = smallCapsFont.getRunProperties();
            TextBuilder segment = new TextBuilder(text.length());
            boolean lowerCase = isLowerCaseAt(text, 0);
            int position = 0;
            // Draw runs of lower-case characters upper-cased with the smaller font
            while (position < text.length()) {
                // Each pass gathers characters while their lower-case state matches the run's
                // first character. "Hello" gives "H" in the normal font and "ELLO" in the small
                // caps font.
                do {
                    segment.append(text.charAt(position++));
                } while (position < text.length() && lowerCase == isLowerCaseAt(text, position));
                String segmentText;
                TextRunFormat segmentFont;
                RunProperties segmentProperties;
                if (lowerCase) {
                    segmentText = StringHelper.toUpperInvariant(segment.toString());
                    segmentFont = smallCapsFont;
                    segmentProperties = smallCapsProperties;
                } else {
                    segmentText = segment.toString();
                    segmentFont = font;
                    segmentProperties = segmentFont.getRunProperties();
                }
                drawTextRun(segmentText, segmentProperties, lineStart.copy(), segmentFont);
                // Runs only between runs. The width is measured with the font the run was drawn
                // in, and the start point is recomputed from the moved rect, with the escapement
                // applied again.
                if (position < text.length()) {
                    rect.offset(measureText(segmentText, segmentProperties, segmentFont, Integer.MIN_VALUE)
                            .copy().getWidth(), 0.0F);
                    rect.getLocation().copyTo(lineStart);
                    lineStart.setY(lineStart.getY() - font.getFontSize() * escapement);
                    lowerCase = isLowerCaseAt(text, position);
                    segment.remove(0, segment.length());
                }
            }
        } else {
            drawTextRun(text, runProperties, lineStart.copy(), font);
        }
    }

    /**
     * Effects are recorded before the text, so they come earlier in the draw list than the text
     * primitive. A solid outline (fill type 1) supplies its colour, which is passed to layoutText
     * as the fill colour argument; otherwise that colour is empty.
     */
    private void drawTextRun(String text, RunProperties runProperties,
                                    PointF lineStart, TextRunFormat font) {
        Brush fillBrush = new FormatHelper(font.getFill()).createBrush();
        FontInfo brush = runProperties.getFontInfo();
        Color textColor = Color.EMPTY.copy();
        this.drawTextEffects(text, lineStart.copy(), fillBrush, brush,
                font, runProperties);
        Color shadowPaint = Color.EMPTY
                .copy();
        if (font.getOutline() != null
                && font.getOutline().fillFormat.getFillType() == 1) {
            font.getOutline().getColor()
                    .copyTo(shadowPaint);
        }

        TextPrimitive textLayout = this.layoutText(brush, fillBrush, shadowPaint.copy(),
                textColor.copy(), lineStart.copy(), text, font);
        this.addToDrawList(textLayout);
    }

    /**
     * Normalizes external link targets before passing them to drawing output.
     */
    private static String normalizeLinkTarget(String url) {
        // A null URL is treated as empty. Links with a scheme other than file are kept, except
        // that absolute ones holding a character above 255 return their parsed absolute form.
        // Non-UNC paths are encoded, using only the local part when absolute. UNC paths become
        // "//" plus the host plus the encoded local path, unless they are file paths with no file
        // name, which encode the absolute URI. Input that cannot be parsed is escaped if it has
        // wide characters and encoded otherwise; any other runtime error returns the input
        // unchanged.
        String normalized = url != null ? url : "";
        try {
            PathParser parsed = new PathParser(normalized);
            if (!StringHelper.isNullOrEmpty(parsed.getScheme())
                    && !StringHelper.areEqual(parsed.getScheme(),
                    PathParser.FILE_SCHEME)) {
                if (hasWideChar(normalized) && parsed.isAbsoluteUri()) {
                    return parsed.getAbsoluteUri();
                }
                return normalized;
            }
            if (!parsed.isUnc()) {
                if (parsed.isAbsoluteUri()) {
                    return PathParser
                            .encode(parsed.getLocalPath());
                }
                return PathParser.encode(normalized);
            }
            if (!parsed.isFile() || !StringHelper
                    .isNullOrEmpty(FilePath.getFileName(parsed.getLocalPath()))) {
                return StringHelper.concat("//", parsed.getHost(),
                        PathParser.encode(parsed.getLocalPath()));
            }
            return PathParser.encode(parsed.getAbsoluteUri());
        } catch (UriFormatException ex) {
            return hasWideChar(normalized)
                    ? PathParser.escape(normalized)
                    : PathParser.encode(normalized);
        } catch (RuntimeException error) {
            MiscUtils.ignoreException(error);
            return normalized;
        }
    }

    /**
     * True when any char lies above 255, outside Latin-1: "é" (233) is not wide, "€" (8364) is. An
     * empty string gives false.
     */
    private static boolean hasWideChar(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 255) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rasterizes a pattern brush into a texture brush covering the fill bounds.
     */
    private static Brush applyClip(Brush expr, FillFormat fillProps) {
        // Only pattern brushes are converted; null and every other brush come back unchanged. The
        // bitmap is the fill bounds' size rounded up and is drawn with a translation that moves
        // the bounds' corner to the origin; the texture then gets the opposite translation. For
        // bounds at 10.2, 5 sized 20.3 by 8, the bitmap is 21 by 8, drawn shifted by -10.2, -5,
        // and the texture is offset by 10.2, 5.
        if (expr != null
                && (PatternBrush) Operators.asType(expr, PatternBrush.class) != null) {
            SizeF canvasSize = new SizeF(
                    fillProps.getFillBounds().getWidth(), fillProps
                    .getFillBounds().getHeight());
            Bitmap canvasImage = new Bitmap(
                    Operators.castToInt(
                            Double.valueOf(
                                    MathHelper.ceiling(canvasSize.getWidth())), 14),
                    Operators.castToInt(
                            Double.valueOf(
                                    MathHelper.ceiling(canvasSize.getHeight())), 14));
            // The resolution is fixed at 96 dpi whatever the drawer's own scale.
            canvasImage.setResolution(96.0F, 96.0F);
            Graphics renderer = Graphics.fromImage(canvasImage);
            Matrix matrix = renderer.getTransform();
            matrix.translate(-fillProps.getFillBounds().getLeft(),
                    -fillProps.getFillBounds().getTop());
            renderer.setTransform(matrix);
            renderer.fillRectangle(new FormatHelper(fillProps).createNativeBrush(),
                    fillProps.getFillBounds().copy());
            TextureBrush result;
            MemoryStream canvasStream = new MemoryStream();
            try {
                canvasImage.save(canvasStream, ImageFormat.getPng());
                result = new TextureBrush(canvasStream.toArray());
            } finally {
                if (canvasStream != null) {
                    canvasStream.dispose();
                }

            }

            PaintMatrix offset = new PaintMatrix();
            offset.translate(fillProps.getFillBounds().getLeft(),
                    fillProps.getFillBounds().getTop());
            result.setTransform(offset);
            renderer.dispose();
            canvasImage.dispose();
            return result;
        } else {
            return expr;
        }
    }

    /**
     * Renders metafile bytes into a bitmap of the given size and returns it as PNG. The bitmap is
     * disposed even when saving fails.
     */
    private static byte[] scaleBytes(byte[] array, SizeF size) {
        Bitmap image = ImageUtils.renderMetafile(array, new RectangleF(
                new PointF(0.0F, 0.0F), size.copy()));
        byte[] result;
        try {
            MemoryStream stream = new MemoryStream();

            try {
                image.save(stream, ImageFormat.getPng());
                result = stream.toArray();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }

            }
        } finally {
            if (image != null) {
                image.dispose();
            }

        }

        return result;
    }

    /**
     * An empty colour returns the input array itself. Otherwise pixels of that colour become
     * transparent, BMP, JPEG and GIF images are also recolored with it, and the result is
     * re-encoded as PNG.
     */
    private static byte[] applyPaintFilter(byte[] array, Color paint) {
        if (!paint.isEmpty()) {
            Bitmap image = new Bitmap(new MemoryStream(array));
            byte[] result;
            try {
                image.makeTransparent(paint.copy());
                if (image.getRawFormat().getGuid()
                        .equals(ImageFormat.getBmp().getGuid().copy())
                        || image.getRawFormat().getGuid()
                        .equals(ImageFormat.getJpeg().getGuid().copy())
                        || image.getRawFormat().getGuid()
                        .equals(ImageFormat.getGif().getGuid().copy())) {
                    ColorOps.recolor(image, paint.copy(), 99);
                }

                MemoryStream stream = new MemoryStream();

                try {
                    image.save(stream, ImageFormat.getPng());
                    result = stream.toArray();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }

                }
            } finally {
                if (image != null) {
                    image.dispose();
                }

            }

            return result;
        } else {
            return array;
        }
    }

    /**
     * The image must be a BinaryData. EMF and WMF content, recognized by content type, is
     * rasterized to the given size only in raster mode; the bytes then pass through
     * applyPaintFilter with Color.EMPTY.
     */
    private byte[] prepareImageBytes(EmbeddedImage image, SizeF size) {
        byte[] array = ((BinaryData) image).getBytes();
        if (("image/x-emf".equals(image.getContentType())
                || "image/x-wmf".equals(image.getContentType()))
                && this.rasterMode) {
            array = scaleBytes(array, size.copy());
        }

        return applyPaintFilter(array,
                Color.EMPTY.copy());
    }

    /**
     * Case 0 falls through to case 2, so both return 1; any code not listed returns 0.
     */
    private static int mapAlignment(byte alignment) {
        switch (alignment) {
            case 0:

            case 2:
                return 1;
            case 1:
                return 3;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Searches the items of the text element's parent for the first FrameRecord with a link whose
     * target isSame as the element. Records without frame info or links are skipped, and null
     * input or no match returns null. Both iterators are disposed in finally blocks, also when
     * returning from inside the loops.
     */
    private FrameRecord findFrameRecord(TextElement prop) {
        if (prop == null) {
            return null;
        }
        Iterator handleOle = prop.getParent().getItems().enumerate();

        try {
            outer:
            while (handleOle.hasNext()) {
                FrameRecord ref = Operators.asType((LayoutItem) handleOle.next(), FrameRecord.class);
                if (ref != null && ref.getFrameInfo() != null
                        && ref.getFrameInfo().getLinks() != null) {
                    Iterator handleOle2 = ref.getFrameInfo().getLinks().enumerate();

                    try {
                        // The do-while walks the links. When they run out, continue outer moves on
                        // to the next item after the inner finally disposes the link iterator.
                        do {
                            if (!handleOle2.hasNext()) {
                                continue outer;
                            }
                        } while (!((FrameLink) handleOle2.next())
                                .getTarget().isSame(prop));

                        return ref;
                    } finally {
                        if (Operators.isAssignable(handleOle2, Disposable.class)) {
                            ((Disposable) handleOle2).dispose();
                        }

                    }
                }
            }

            return null;
        } finally {
            if (Operators.isAssignable(handleOle, Disposable.class)) {
                ((Disposable) handleOle).dispose();
            }

        }
    }

    /**
     * Draws a colour-only copy of the text, moved by the text offset scaled by the font size in
     * points over 20. An offset of 40, 20 with a 12-point font adds 24, 12 to the start point. The
     * adjusted font colour goes to layoutText as its second colour, with an empty first colour and
     * no fill brush.
     */
    private void drawOffsetText(String text, PointF offsetf,
                                       RunProperties runProperties, FontInfo brush,
                                       TextRunFormat font) {
        PointF offseti = this.getTextOffset().copy();
        float fontScale = runProperties.getFontSize()
                .toPoints(renderContext);
        PointF offsetp = new PointF(offsetf.getX()
                + offseti.getX() * fontScale / 20.0F, offsetf
                .getY()
                + offseti.getY() * fontScale / 20.0F);
        Color textColor = Color.EMPTY
                .copy();
        Color shadowColor = this.adjustColor(font.getColor().copy())
                .copy();
        TextPrimitive offsetLayout = this.layoutText(brush, null,
                textColor.copy(), shadowColor.copy(), offsetp.copy(), text, font);
        this.addToDrawList(offsetLayout);
    }

    /**
     * Draws one shadow; nothing is drawn for a null effect or when either scale is zero. Rotation
     * with the shape, a scale other than 100, or a distance above 2 combined with a font over 28
     * points or a distance of at least 4 sends the text through TextPathBuilder and the shadow
     * renderer. Otherwise a text primitive is placed at the offset moved by the renderer's
     * transform.
     */
    private void drawEffect(TextEffect expr, String text,
                                   TextRunFormat font, Brush fillBrush, FontInfo pen,
                                   PointF offsetf) {
        if (expr != null) {
            ShadowEffect effect = Operators.asType(expr, ShadowEffect.class);
            ShadowRenderer layout = new ShadowRenderer(effect);
            if (effect.getScaleX() != 0.0D && effect.getScaleY() != 0.0D) {
                Matrix matrix;
                // With both scales at 100 and no rotation, distance 3 with a 24-point font takes
                // the text primitive branch. The same distance with a 32-point font takes the path
                // branch, as does distance 4 at any font size.
                if (effect.isRotateWithShape()
                        || effect.getScaleX() != 100.0D
                        || effect.getScaleY() != 100.0D
                        || effect.getDistance() > 2.0D
                        && (!(font.getFontSize() <= 28.0F)
                        || !(effect.getDistance() < 4.0D))) {
                    PointF dstP = offsetf.copy();
                    int scrX = 3;
                    // Brush type 3 moves the path's start down by a tenth of the font size.
                    if (fillBrush.getBrushType() == scrX) {
                        dstP = new PointF(offsetf.getX(),
                                offsetf.getY() + font.getFontSize() / 10.0F);
                    }

                    GraphicsPath drawPath = TextPathBuilder
                            .buildTextPath(text, this, font, dstP.copy(),
                                    textLayoutContext, 0.0F, false);
                    layout.render(this, drawPath, font);
                } else {
                    matrix = layout.createTransform(font, new RectangleF(0.0F, 0.0F,
                            font.layoutSize.width, font.layoutSize.height), font.getFontSize(),
                            false);
                    // transformPoints writes its result back into the array, so the moved point is
                    // read from it.
                    PointF[] pointRef = new PointF[]{offsetf};
                    matrix.transformPoints(pointRef);
                    PointF shrinkP = pointRef[0].copy();
                    Color outlineColor = Color.EMPTY.copy();
                    // The outline colour is set only for a solid outline (fill type 1): the
                    // adjusted font colour when the text also has a fill, the raw font colour
                    // otherwise.
                    if (font.getOutline() != null
                            && font.getOutline().fillFormat.getFillType() == 1) {
                        if (font.getFill() != null && font.getFill()
                                .getFillType() != 0) {
                            this.adjustColor(font.getColor()
                                    .copy()).copyTo(outlineColor);
                        } else {
                            font.getColor().copyTo(outlineColor);
                        }
                    }

                    // The shadow colour is used only when the text has a fill. The primitive is
                    // recorded only when the fill or the outline has a non-zero type.
                    Color shadowP = Color.EMPTY.copy();
                    if (font.getFill() != null && font.getFill().getFillType() != 0) {
                        effect.getColor().copyTo(shadowP);
                    }

                    if (font.getFill() != null && font.getFill()
                            .getFillType() != 0
                            || font.getOutline() != null
                            && font.getOutline().fillFormat.getFillType() != 0) {
                        TextPrimitive layoutShadow = this.layoutText(pen, null,
                                outlineColor.copy(), shadowP.copy(), shrinkP.copy(), text, font);
                        this.addToDrawList(layoutShadow);
                    }
                }
            }
        }
    }

    /**
     * Builds the text outline path once, and only when some effect exists, then shares it among
     * the edge, reflection and outline renderers. The calls follow a fixed order: edge effect,
     * reflection, outline effect, outer shadow, inner shadow, offset copy. The edge effect and
     * reflection are checked only when hasEdgeEffects is true.
     */
    private void drawTextEffects(String text,
                                        PointF offsetf,
                                        Brush fillBrush,
                                        FontInfo pen,
                                        TextRunFormat font,
                                        RunProperties runProperties) {
        if (font.hasEdgeEffects() || font.hasOutlineEffect() || font.hasShadows()
                || font.hasOffsetCopy()) {
            GraphicsPath textPath = TextPathBuilder
                    .buildTextPath(text, this, font, offsetf.copy(),
                            textLayoutContext, 0.0F, false);
            if (font.hasEdgeEffects()) {
                if (font.edgeEffect != null) {
                    (new EdgeEffectRenderer(font.edgeEffect)).render(this, textPath, font);
                }

                if (font.reflection != null) {
                    (new ReflectionRenderer(font.reflection)).render(this, textPath, font
                            .getFill(), null);
                }
            }

            if (font.hasOutlineEffect()) {
                (new OutlineEffectRenderer(font.outlineEffect)).render(this, textPath, font, offsetf.copy());
            }

            if (font.hasShadows()) {
                this.drawEffect(font.outerShadow, text, font, fillBrush, pen, offsetf.copy());
                this.drawEffect(font.innerShadow, text, font, fillBrush, pen, offsetf.copy());
            }

            if (font.hasOffsetCopy()) {
                this.drawOffsetText(text, offsetf.copy(), runProperties, pen, font);
            }
        }

    }

    /**
     * Turns an action into a hyperlink area over the current bounds. Types 1, 10 and 11 carry the
     * URL, normalized when hexNames is set. Types 2, 3, 4, 5 and 7 map to area kinds 3, 2, 1, 4
     * and 5 with no URL, and type 8 targets a slide. Any other type, or a slide target that is
     * null or resolves below 0, gives null. The action must be an ActionRecord.
     */
    private HyperlinkArea buildMaskFill(ActionInfo maskShape) {
        ActionRecord emffill = (ActionRecord) maskShape;
        HyperlinkArea resFill = null;
        switch (emffill.getActionType()) {
            case 1:

            case 10:

            case 11:
                if (this.hexNames) {
                    String btlhRef = emffill.getUrl();
                    resFill = new HyperlinkArea(this.bounds.copy(), normalizeLinkTarget(btlhRef), maskShape.getTooltip());
                } else {
                    resFill = new HyperlinkArea(this.bounds.copy(), emffill.getUrl(),
                            maskShape.getTooltip());
                }
                break;
            case 2:
                resFill = new HyperlinkArea(3, this.bounds.copy(), maskShape.getTooltip());
                break;
            case 3:
                resFill = new HyperlinkArea(2, this.bounds.copy(), maskShape.getTooltip());
                break;
            case 4:
                resFill = new HyperlinkArea(1, this.bounds.copy(), maskShape.getTooltip());
                break;
            case 5:
                resFill = new HyperlinkArea(4, this.bounds.copy(), maskShape.getTooltip());
                break;
            case 7:
                resFill = new HyperlinkArea(5, this.bounds.copy(), maskShape.getTooltip());
                break;
            case 8:
                ActionTarget emfbrush = emffill.getActionTarget();
                if (emfbrush != null) {
                    // The slide index is remapped through paletteMap when it is within the map's
                    // size: index 2 with a map of 5, 0, 7 becomes 7, while index 4 stays 4.
                    int color = ((SlideReference) emfbrush).getSlideIndex();
                    if (this.paletteMap != null && color < this.paletteMap.size()) {
                        color = this.paletteMap.get_Item(color).intValue();
                    }

                    if (color > -1) {
                        resFill = new HyperlinkArea(this.bounds.copy(), color, emffill.getTooltip());
                    }
                }
                break;
            default:
                break;
        }

        return resFill;
    }

    private void appendPaths(PathPrimitive path, boolean hasFill, boolean hasContent) {
        this.appendPathsAt(path, hasFill, hasContent, 0);
    }

    /**
     * With neither pen nor brush, the path is dropped unless a mask action exists. In that case it
     * is kept but marked invisible, so the link still has an area. Otherwise the shared pen and
     * brush are attached as the flags allow, along with the frame mode and a copy of the
     * transform. A pending mask is attached once and maskApplied is set.
     */
    private void appendPathsAt(PathPrimitive path, boolean hasFill, boolean hasContent, int frameMode) {
        if (!hasContent && !hasFill) {
            if (this.maskShape == null) {
                return;
            }

            path.markInvisible();
        } else {
            path.setPen(hasFill ? this.ipaintState : null);
            path.setBrush(
                    hasContent ? this.contentNode : null);
            this.getCurrentTransform().copy();
            path.setFrameMode(frameMode);
            path.setTransform(this.getTransform().copy());
        }

        if (this.maskShape != null && !this.maskApplied) {
            HyperlinkArea fill = this.buildMaskFill(this.maskShape);
            path.setLink(fill);
            this.maskApplied = true;
        }

        this.addToDrawList(path);
    }

    private void addToDrawList(Primitive item) {
        if (this.group == null) {
            this.drawList.add(item);
        } else {
            this.group.add(item);
        }

    }

    final boolean isRasterMode() {
        return this.rasterMode;
    }

    @Override
    RectangleF createBounds() {
        return new RectangleF();
    }

    /**
     * Adds a bare rectangle path straight to the root list, bypassing any open group, the shared
     * pen and brush, the transform and mask links.
     */
    @Override
    void addRectangle(RectangleF rect) {
        getDrawList().addPath(PathPrimitive.fromRectangle(rect.copy()));
    }

    @Override
    public void setClip(ActionInfo clipShape) {
        this.clipShape = clipShape;
    }

    @Override
    public void resetClip() {
        this.clipShape = null;
    }

    /**
     * Clearing maskApplied makes the new action attach to the next path or image, even if an
     * earlier mask was already used.
     */
    @Override
    public void setMask(ActionInfo maskShape) {
        this.maskShape = maskShape;
        this.maskApplied = false;
    }

    @Override
    public void resetMask() {
        this.maskShape = null;
        this.maskApplied = false;
    }

    /**
     * The new group is added to the current target first and then becomes the target, so groups
     * nest in push order.
     */
    @Override
    public void pushGroup(String name) {
        LabeledGroup item = new LabeledGroup();
        item.setName(name);
        this.addToDrawList(item);
        this.group = item;
    }

    /**
     * Must follow a matching pushGroup. The parent becomes the target when it is a LabeledGroup;
     * otherwise group becomes null and drawing returns to the root list.
     */
    @Override
    public void popGroup() {
        this.group = Operators.asType(this.group.getParent(), LabeledGroup.class);
    }

    /**
     * The copy shares the settings, font manager and palette map, and takes the current transform
     * and bounds. It starts with an empty draw list, its own default transform field, and no
     * brush, pen, group, clip or mask.
     */
    final PageDrawer copy() {
        PageDrawer copy = new PageDrawer(this.getPixelWidth(), this.getPixelHeight(), this.width, this.height,
                this.rasterMode, this.hexNames, this.fontsManager, this.paletteMap);
        copy.setCurrentTransform(this.getCurrentTransform());
        this.bounds.copyTo(copy.bounds);
        return copy;
    }

    final PrimitiveGroup getDrawList() {
        return this.drawList;
    }

    @Override
    protected void onChanged() {
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    /**
     * Converts the float pixel size back to int. The constructor stores the int it was given, so
     * copy passes the same pixel size on.
     */
    @Override
    public int getPixelWidth() {
        return Operators.castToInt(this.size.getWidth(), 13);
    }

    @Override
    public int getPixelHeight() {
        return Operators.castToInt(this.size.getHeight(), 13);
    }

    @Override
    protected PaintMatrix getTransform() {
        return this.transform;
    }

    /**
     * Stores a copy, so later changes to the caller's matrix do not reach primitives recorded
     * afterwards; onChanged does nothing in this class.
     */
    @Override
    protected void setTransform(PaintMatrix value) {
        this.transform = value.copy();
        this.onChanged();
    }

    /**
     * Sets the root list's transform to a pure scale: the given size over the pixel size, per
     * axis. With the constructor's values, each factor is 1/72.
     */
    private void updateScale(SizeF point) {
        float a = point.getWidth() / this.size.getWidth();
        float d = point.getHeight() / this.size.getHeight();
        this.drawList.setTransform(new PaintMatrix(a, 0.0F, 0.0F, d, 0.0F, 0.0F));
    }
}
