/*
 * Renders a page's element tree into bitmaps only as far as a chosen node, then uses that partial
 * rendering to rebuild a clip's brush or a buffer writer's image. The visit and leave overrides
 * forward nodes to NodeRenderer until `stopped` is set. That happens on entering the element held
 * in `clip`, or right after drawing the writer held in `input`. renderClip picks vector or image
 * handling from the brush type and replaces the clip's brush with an image brush built from what
 * was drawn before it. renderRows returns a new BufferWriter whose image is the page rendered
 * through the given writer, cropped and resampled. Each entry point walks parent links to the root
 * and expects it to be a PageElement.
 */
package com.belvovio.search.internal.c.a.i.internal.content;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.DefaultBrushes;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.TextureBrush;
import com.belvovio.search.internal.c.a.i.internal.common.DataUtils;
import com.belvovio.search.internal.c.a.i.internal.common.Units;
import com.belvovio.search.internal.c.a.i.internal.formats.ImageFormat;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.LineElement;
import com.belvovio.search.internal.c.a.i.internal.render.NamedPointSegment;
import com.belvovio.search.internal.c.a.i.internal.render.PageElement;
import com.belvovio.search.internal.c.a.i.internal.render.PathTransformer;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.c.a.i.internal.render.RectangleElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextFieldModel;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.imaging.internal.raster.RasterImage;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;
import com.belvovio.search.internal.c.a.i.internal.raster.BrushFactory;
import com.belvovio.search.internal.rendering.NodeRenderer;
import com.belvovio.search.internal.rendering.PathRecorder;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.imaging.codec.ImageDecoders;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;

class RowSink extends NodeRenderer {
    /**
     * The writer passed to renderRows; visit(BufferWriter) sets stopped right after drawing this
     * exact instance, compared by reference.
     */
    private BufferWriter input;
    /**
     * Clip element at which page rendering halts; renderImageClip and renderVectorClip set it
     * before rendering the page, and renderVectorClip clears it again before drawing the clip
     * itself.
     */
    private ClipElement clip;
    /**
     * Once true, the visit and leave overrides return without forwarding to NodeRenderer, except
     * leave(ClipElement) while inClip is set.
     */
    private boolean stopped;
    /**
     * Set on entering any clip and cleared on leaving one, so the leave of the clip that set
     * stopped still reaches NodeRenderer and its visit and leave stay paired; nested clips share
     * this single flag.
     */
    boolean inClip;

    /**
     * The overrides below share one pattern: skip the node once stopped is set, otherwise hand it
     * to NodeRenderer unchanged.
     */
    @Override
    public void visit(NamedPointSegment namedPointSegment) {
        if (this.stopped) {
            return;
        }
        super.visit(namedPointSegment);
    }

    @Override
    public void leave(CanvasNode canvasNode) {
        if (this.stopped) {
            return;
        }
        super.leave(canvasNode);
    }

    @Override
    public void visit(CanvasNode canvasNode) {
        if (this.stopped) {
            return;
        }
        super.visit(canvasNode);
    }

    @Override
    public void visit(TextElement textElement) {
        if (this.stopped) {
            return;
        }
        super.visit(textElement);
    }

    @Override
    public void visit(LineElement lineElement) {
        if (this.stopped) {
            return;
        }
        super.visit(lineElement);
    }

    @Override
    public void visit(TextFieldModel textFieldModel) {
        if (this.stopped) {
            return;
        }
        super.visit(textFieldModel);
    }

    @Override
    public void visit(TextRun textRun) {
        if (this.stopped) {
            return;
        }
        super.visit(textRun);
    }

    @Override
    public void visit(RectangleElement rectangleElement) {
        if (this.stopped) {
            return;
        }
        super.visit(rectangleElement);
    }

    @Override
    public void leave(PageElement pageElement) {
        if (this.stopped) {
            return;
        }
        super.leave(pageElement);
    }

    @Override
    public void visit(PageElement pageElement) {
        if (this.stopped) {
            return;
        }
        super.visit(pageElement);
    }

    @Override
    public void leave(ClipElement clipElement) {
        // Returning only when no clip is open lets the clip that was being entered when stopped
        // was set still be closed by NodeRenderer.
        if (this.stopped && !this.inClip) {
            return;
        }
        this.inClip = false;
        super.leave(clipElement);
    }

    @Override
    public void leave(Figure figure) {
        if (this.stopped) {
            return;
        }
        super.leave(figure);
    }

    @Override
    public void visit(Figure figure) {
        if (this.stopped) {
            return;
        }
        super.visit(figure);
    }

    @Override
    public void visit(ClipElement clipElement) {
        if (this.stopped) {
            return;
        }
        // Stopping is decided before super.visit, so the target clip itself is still passed to
        // NodeRenderer, but nodes reached after it are skipped.
        if (clipElement == this.clip) {
            this.stopped = true;
        }
        this.inClip = true;
        super.visit(clipElement);
    }

    @Override
    public void visit(Polygon polygon) {
        if (this.stopped) {
            return;
        }
        super.visit(polygon);
    }

    @Override
    public void visit(BezierSegment bezierSegment) {
        if (this.stopped) {
            return;
        }
        super.visit(bezierSegment);
    }

    @Override
    public void visit(BufferWriter bufferWriter) {
        if (this.stopped) {
            return;
        }
        // Drawing first and stopping afterwards means the target writer's own content is part of
        // the rendered page.
        super.visit(bufferWriter);
        if (bufferWriter == this.input) {
            this.stopped = true;
        }
    }

    /**
     * Does nothing for a null clip, a null brush, a brush isVisible rejects, or a brush type other
     * than 0 or 2; otherwise the clip's brush is replaced.
     */
    public void renderClip(ClipElement clipElement) {
        if (clipElement == null) {
            return;
        }
        Brush brush = clipElement.getBrush();
        if (brush == null) {
            return;
        }
        if (!isVisible(brush)) {
            return;
        }
        // isVisible casts type 0 to SolidBrush and type 2 to ImageBrush, so these values select
        // vector and image handling.
        if (brush.getType() == 0) {
            renderVectorClip(clipElement);
        } else if (brush.getType() == 2) {
            renderImageClip(clipElement);
        }
    }

    /**
     * Returns true for a solid brush (type 0) whose alpha is not 255, or for an image brush (type
     * 2) whose decoded bitmap has a palette pixel format and valid image data; any other type
     * gives false. The temporary RasterImage is disposed in finally even if a check throws.
     */
    private static boolean isVisible(Brush brush) {
        boolean z;
        switch (brush.getType()) {
            case 0:
                z = ((SolidBrush) brush).getColor().getAlpha() != 255;
                break;
            case 2: {
                RasterImage canvasImage = new RasterImage(((ImageBrush) brush).getImageData());
                try {
                    if (ImageBase.hasPalette(canvasImage.getBitmap().getPixelFormat())) {
                        z = canvasImage.getImageData(false, false).isValid();
                    } else {
                        z = false;
                    }
                } finally {
                    canvasImage.dispose();
                }
                break;
            }
            default:
                z = false;
                break;
        }
        return z;
    }

    /**
     * Renders the page up to this clip and maps that rendering into the brush's own space. It
     * fills the clip path over it with the original texture and installs the result as a new
     * ImageBrush.
     */
    private void renderImageClip(ClipElement clipElement) {
        ImageBrush imageBrush = (ImageBrush) clipElement.getBrush();
        RasterImage canvasImage = new RasterImage(imageBrush);
        try {
            // The palette and validity test from isVisible is repeated on the brush itself;
            // failing it leaves the clip untouched.
            if (!ImageBase.hasPalette(canvasImage.getBitmap().getPixelFormat()) || !canvasImage.getImageData(false, false).isValid()) {
                return;
            }
            // Setting clip before renderNode makes the page render halt at this element, so result
            // holds only what was drawn before it.
            this.clip = clipElement;
            // Walk up to the root of the tree.
            Element2 parent = clipElement;
            while (parent.getParent() != null) {
                parent = parent.getParent();
            }
            // The root's width and height size the page bitmap.
            PageElement pageElement = TypeUtils.as(parent, PageElement.class);
            Bitmap result = new Bitmap(pageElement.getWidth(), pageElement.getHeight());
            try {
                Canvas canvas = Canvas.create(result);
                try {
                    renderNode(pageElement, canvas);
                    canvas.reset();
                    canvas.setLineCap(3);
                    canvas.setLineWidth(1.0f);
                    AffineMatrix transform = imageBrush.getTransform();
                    Matrix clipMatrix = TransformFactory.toMatrix(clipElement.getTransform());
                    Matrix brushMatrix = TransformFactory.toMatrix(transform);
                    // Both matrices are inverted in place, so later uses map from page space back
                    // into clip and brush space.
                    clipMatrix.invert();
                    brushMatrix.invert();
                    float dpiScale = 0.75f;
                    PathRecorder pathRecorder = new PathRecorder();
                    clipElement.accept(pathRecorder);
                    GraphicsPath graphicsPath = pathRecorder.getPath();
                    // The path leaves brush space first and is then scaled by 0.75, the same order
                    // applied to the texture brush below, so path and texture stay aligned.
                    graphicsPath.transform(brushMatrix);
                    graphicsPath.transform(new Matrix(dpiScale, 0.0f, 0.0f, dpiScale, 0.0f, 0.0f));
                    TextureBrush textureBrush = (TextureBrush) BrushFactory.toPaint(clipElement.getBrush());
                    textureBrush.multiplyTransform(brushMatrix);
                    textureBrush.scaleTransform(dpiScale, dpiScale);
                    // With no path points the box stays at zero, and so do width and height below;
                    // otherwise it starts at the first point so negative coordinates are kept.
                    float minX = 0.0f;
                    float minY = 0.0f;
                    float maxX = 0.0f;
                    float maxY = 0.0f;
                    PointF[] points = graphicsPath.getPoints();
                    int pathPointCount = graphicsPath.getPointCount();
                    if (pathPointCount > 0) {
                        minX = points[0].getX();
                        minY = points[0].getY();
                        maxX = minX;
                        maxY = minY;
                    }
                    for (int k = 0; k < pathPointCount; k++) {
                        PointF pathPoint = points[k];
                        if (minX > pathPoint.getX()) {
                            minX = pathPoint.getX();
                        }
                        if (minY > pathPoint.getY()) {
                            minY = pathPoint.getY();
                        }
                        if (maxX < pathPoint.getX()) {
                            maxX = pathPoint.getX();
                        }
                        if (maxY < pathPoint.getY()) {
                            maxY = pathPoint.getY();
                        }
                    }
                    // Multiplying by 4/3 undoes the 0.75 scale: a scaled x span of 0 to 30 becomes
                    // 0 to 40.
                    float x = minX * 4.0f / 3.0f;
                    float x2 = maxX * 4.0f / 3.0f;
                    float y = minY * 4.0f / 3.0f;
                    float y2 = maxY * 4.0f / 3.0f;
                    // Elements 0 and 3 are each inverted matrix's diagonal, so zoom is the
                    // combined x or y scale including the 0.75 factor, taken as an absolute value
                    // so flips do not make it negative.
                    float zoomX = MathUtil.abs(brushMatrix.getElements()[0] * clipMatrix.getElements()[0] * 0.75f);
                    float zoomY = MathUtil.abs(brushMatrix.getElements()[3] * clipMatrix.getElements()[3] * 0.75f);
                    // A zoom between 0 and 1 shrinks content, so the raster is enlarged by its
                    // reciprocal. For example, zoomX 0.25 gives zx 4, turning the 40-unit span
                    // above into a 160-pixel-wide raster. A zoom of zero or at least 1 keeps
                    // factor 1.
                    float zx = 1.0f;
                    if (zoomX != 0.0f && zoomX < 1.0f) {
                        zx = 1.0f / zoomX;
                    }
                    float zy = 1.0f;
                    if (zoomY != 0.0f && zoomY < 1.0f) {
                        zy = 1.0f / zoomY;
                    }
                    int width = TypeUtils.toInt((x2 - x) * zx);
                    int height = TypeUtils.toInt((y2 - y) * zy * 1.0f);
                    RasterImage raster = new RasterImage(width, height);
                    try {
                        Canvas rcanvas = Canvas.create(raster.getBitmap());
                        try {
                            rcanvas.setLineCap(3);
                            rcanvas.setLineWidth(1.0f);
                            // The page bitmap is drawn through the shift, both inverse matrices,
                            // the 0.75 scale and the zoom factors, in that order of
                            // multiplication.
                            rcanvas.translate(-1.0f, 0.0f);
                            rcanvas.multiply(brushMatrix);
                            rcanvas.multiply(clipMatrix);
                            rcanvas.scale(dpiScale, dpiScale, 1);
                            rcanvas.scale(zx, zy, 1);
                            rcanvas.drawBitmap(result, 0, 0);
                            rcanvas.reset();
                            // After the reset, the clip path and texture brush get the same zoom
                            // factors, so the fill lines up with the enlarged page image.
                            graphicsPath.transform(new Matrix(zx, 0.0f, 0.0f, zy, 0.0f, 0.0f));
                            textureBrush.scaleTransform(zx, zy, 1);
                            rcanvas.fillPath(textureBrush, graphicsPath);
                            ByteStream ms = new ByteStream();
                            try {
                                // The raster is saved in the source image's color space, and its
                                // bytes become the new brush.
                                raster.saveFormat(ms, canvasImage.getColorSpace());
                                ImageBrush imageBrush1 = new ImageBrush(DataUtils.readBytes(ms));
                                imageBrush1.setDefaultResolution(imageBrush.isDefaultResolution());
                                // Scaling the original brush transform by the reciprocal zoom
                                // shows the enlarged raster at its former size: for zx 4 the x
                                // scale is multiplied by 0.25. That transform then goes to the new
                                // brush together with opacity and the default-resolution setting.
                                imageBrush.getTransform().scale(1.0f / zx, 1.0f / zy, 0);
                                imageBrush1.setTransform(imageBrush.getTransform());
                                imageBrush1.setOpacity(imageBrush.getOpacity());
                                clipElement.setBrush(imageBrush1);
                            } finally {
                                ms.dispose();
                            }
                        } finally {
                            rcanvas.dispose();
                        }
                    } finally {
                        raster.dispose();
                    }
                } finally {
                    canvas.dispose();
                }
            } finally {
                result.dispose();
            }
        } finally {
            canvasImage.dispose();
        }
    }

    /**
     * Draws everything before the clip over a background fill, then the clip itself, crops the
     * result to the clip's bounds, and encodes the crop as the clip's new image brush.
     */
    private void renderVectorClip(ClipElement clipElement) {
        PathTransformer pathTransformer = new PathTransformer();
        // buildPath supplies the clip's bounding rectangle, which decides the crop's size and
        // origin below.
        RectangleF bounds = pathTransformer.buildPath(clipElement);
        // Walk up to the root of the tree.
        Element2 parent = clipElement;
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        PageElement pageElement = TypeUtils.as(parent, PageElement.class);
        Bitmap result = new Bitmap(pageElement.getWidth(), pageElement.getHeight());
        try {
            Canvas canvas = Canvas.create(result);
            try {
                // The secondary brush covers the whole bitmap first, so areas no element draws on
                // are not left empty.
                canvas.fill(DefaultBrushes.getSecondaryBrush(), new Bounds(Point2.EMPTY, result.getSize()));
                this.clip = clipElement;
                renderNode(pageElement, canvas);
                // Resetting both fields lets the second renderNode draw the clip element without
                // halting on it, and leaves the sink usable for later calls.
                this.stopped = false;
                this.clip = null;
                renderNode(clipElement, canvas);
                Matrix transform = new Matrix();
                // Bounds are scaled by 4/3 to get pixel size, and ceil below rounds up so partial
                // pixels are covered.
                transform.scale(1.3333334f, 1.3333334f);
                PointF[] points = {bounds.getSize().toPointF()};
                transform.transformAllPoints(points);
                int width = TypeUtils.toInt(MathUtil.ceil(points[0].getX()));
                int height = TypeUtils.toInt(MathUtil.ceil(points[0].getY()));
                // dx and dy are the negative fractional shortfall of the scaled size against the
                // rounded size: scaled width 100.5 gives width 101 and dx = -0.5/100.5, about
                // -0.005.
                float dx = (points[0].getX() - ((float) width)) / points[0].getX();
                float dy = (points[0].getY() - ((float) height)) / points[0].getY();
                Bitmap rimage = new Bitmap(width, height);
                try {
                    Canvas rcanvas = Canvas.create(rimage);
                    try {
                        ByteStream ms = new ByteStream();
                        try {
                            Matrix canvasTransform = rcanvas.getTransform();
                            PointF[] points2 = {bounds.getOrigin()};
                            transform.transformAllPoints(points2);
                            // Shifting by the scaled bounds origin puts the top-left corner of the
                            // clip's bounds at pixel 0,0 of the crop.
                            canvasTransform.translate(-points2[0].getX(), -points2[0].getY());
                            rcanvas.setTransform(canvasTransform);
                            rcanvas.drawBitmap(result, 0, 0);
                            ImageDecoders.encode(rimage, ms, 100);
                            ImageBrush imageBrush = new ImageBrush(ms.toArray());
                            // The brush is positioned at the unscaled bounds origin.
                            imageBrush.getTransform().translate(bounds.getX(), bounds.getY());
                            Matrix matrix = new Matrix();
                            // Scaling by 0.75 times (1 + dx) maps the rounded-up bitmap back to
                            // the bounds size: 101 pixels × 0.75 × 100/100.5 is about 75.37,
                            // against an original width of 75.375.
                            matrix.scale(0.75f + (0.75f * dx), 0.75f + (0.75f * dy));
                            imageBrush.getTransform().prepend(TransformFactory.toAffine(matrix));
                            clipElement.setBrush(imageBrush);
                        } finally {
                            ms.dispose();
                        }
                    } finally {
                        rcanvas.dispose();
                    }
                } finally {
                    rimage.dispose();
                }
            } finally {
                canvas.dispose();
            }
        } finally {
            result.dispose();
        }
    }

    /**
     * Crops the rendering to the writer's clip bounds and resamples it to the pixel size of the
     * writer's image. The returned writer carries the original bounds, size, format, options and
     * metadata; the passed writer is left unmodified here.
     */
    public BufferWriter renderRows(BufferWriter bufferWriter) {
        this.input = bufferWriter;
        // Walk up to the root of the tree.
        Element2 parent = bufferWriter;
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        PageElement pageElement = TypeUtils.as(parent, PageElement.class);
        // The image is loaded only to read its pixel size and is disposed right away.
        ImageBase img = ImageBase.load(bufferWriter.getStream());
        RectangleF fullBounds;
        try {
            IntSize pixelSize = img.getSize();
            fullBounds = new RectangleF(0.0f, 0.0f, pixelSize.getWidth(), pixelSize.getHeight());
        } finally {
            img.dispose();
        }
        RectangleF dpiRect = bufferWriter.getClipBounds();
        Bitmap result = new Bitmap(pageElement.getWidth(), pageElement.getHeight());
        BufferWriter resultWriter;
        try {
            Canvas canvas = Canvas.create(result);
            try {
                // Because input is set, rendering halts right after this writer is drawn, so
                // elements after it are absent from result.
                renderNode(pageElement, canvas);
                // The intermediate canvas size is the writer's size converted with the page DPI
                // and rounded to whole pixels.
                int canvasWidth = Units.roundToInt(MathUtil.scale(bufferWriter.getSize().getWidth(), pageElement.getDpiX()));
                int canvasHeight = Units.roundToInt(MathUtil.scale(bufferWriter.getSize().getHeight(), pageElement.getDpiY()));
                Bitmap shearedResult = new Bitmap(canvasWidth, canvasHeight);
                try {
                    Canvas md = Canvas.create(shearedResult);
                    try {
                        md.setLineCap(3);
                        md.setLineWidth(1.0f);
                        // Shifting by the negative clip-bounds origin and applying the inverse
                        // page canvas transform places the clip region at the top-left of
                        // shearedResult.
                        md.translate(-dpiRect.getOrigin().getX(), -dpiRect.getOrigin().getY());
                        Matrix mat = canvas.getTransform();
                        mat.invert();
                        md.multiply(mat);
                        md.drawBitmap(result, PointF.EMPTY);
                    } finally {
                        md.dispose();
                    }
                    // The final bitmap has the writer image's pixel dimensions, and the scale
                    // stretches the cropped rendering to fill it.
                    Bitmap rs = new Bitmap(TypeUtils.toInt(fullBounds.getWidth()), TypeUtils.toInt(fullBounds.getHeight()));
                    try {
                        Canvas r = Canvas.create(rs);
                        try {
                            r.setLineCap(3);
                            r.setLineWidth(1.0f);
                            r.scale(fullBounds.getWidth() / Units.scaleByDpi(dpiRect.getWidth(), 96.0d), fullBounds.getHeight() / Units.scaleByDpi(dpiRect.getHeight(), 96.0d));
                            r.setColor(ArgbColor.getTransparent());
                            r.drawBitmap(shearedResult, PointF.EMPTY);
                        } finally {
                            r.dispose();
                        }
                        // The stream is handed over to the new writer; dispose it only on failure.
                        boolean failed = true;
                        ByteStream ms = new ByteStream();
                        try {
                            rs.save(ms, ImageFormat.getDefault());
                            // Rewinding lets the new writer read the encoded image from its start.
                            ms.seek(0L, 0);
                            BufferWriter rw = new BufferWriter(bufferWriter.getBounds(), bufferWriter.getSize(), ms, bufferWriter.getFormat(), bufferWriter.getOptions());
                            rw.setMetadata(bufferWriter.getMetadata());
                            // Cleared only once rw holds the stream, so ms is disposed on any
                            // failure before that point but stays open after.
                            failed = false;
                            resultWriter = rw;
                        } finally {
                            if (failed) {
                                ms.dispose();
                            }
                        }
                    } finally {
                        rs.dispose();
                    }
                } finally {
                    shearedResult.dispose();
                }
            } finally {
                canvas.dispose();
            }
        } finally {
            result.dispose();
        }
        return resultWriter;
    }
}
