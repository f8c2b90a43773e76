/*
 * Draws raster and vector images onto a RenderContext's graphics by reducing every entry point (a
 * position, a size, a rectangle or destination points) to a three-point parallelogram draw. The
 * effect path checks its input, converts the source rectangle's units and may tile the image and
 * apply per-pixel effects into a new image. Each path then shifts the corners by small offsets so
 * that they map onto whole pixel positions. drawImageQuadChecked sends vector graphics to the
 * context and sends raster images to drawClippedTransformed, which changes the graphics transform
 * and clip for the draw and restores both in a finally block. Depending on the context's rasterize
 * flag and interpolation mode, an image may be copied onto a canvas one pixel larger, or smoothed
 * when it is drawn smaller on both axes.
 */
package com.belvovio.search.internal.core.api.transform.private_.imagedraw;

import com.belvovio.search.internal.core.api.transform.exceptions.ArgumentException;
import com.belvovio.search.internal.core.api.transform.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.api.transform.exceptions.EvalException;
import com.belvovio.search.internal.core.api.transform.private_.color.Color32;
import com.belvovio.search.internal.core.api.transform.private_.color.ColorConverter;
import com.belvovio.search.internal.core.api.transform.private_.color.ColorProfileRegistry;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ColorMatrix;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageEffects;
import com.belvovio.search.internal.c.a.t.private_.imaging2.RenderState;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.VectorPath;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.TextureBrush;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.RenderPayload;
import com.belvovio.search.internal.core.api.transform.private_.util.Ref2;
import com.belvovio.search.internal.c.a.t.private_.imaging2.VectorGraphic;
import com.belvovio.search.internal.c.a.t.private_.imaging2.RasterBuffer;
import com.belvovio.search.internal.c.a.t.private_.convert.ImageData;
import com.belvovio.search.internal.core.api.transform.private_.math.GeometryUtil;
import com.belvovio.search.internal.core.api.transform.private_.profiles.OutputStream2;
import com.belvovio.search.internal.core.api.transform.private_.profiles.ColorProfileFile;
import com.belvovio.search.internal.core.api.transform.private_.colortransform.ColorTransformer;
import com.belvovio.search.internal.core.api.transform.private_.codec.PixelDataCodec;
import com.belvovio.search.internal.core.api.transform.private_.smoothing.SmoothingFilter;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;

/**
 * Draws images, handles transforms, effects, and opaque mode on a {@link RenderContext}
 */
public class ImageRenderer {
    /**
     * Shared by all drawing methods; several of them change its graphics transform and clip for a
     * moment, and each such change is undone before the method returns.
     */
    private final RenderContext context;

    /**
     * The context is stored without a null check, so a null context only fails at the first
     * drawing call that reads it.
     */
    public ImageRenderer(RenderContext context) {
        this.context = context;
    }

    /**
     * Only the X and Y of the draw parameters are used, so the image is drawn at its natural size
     * through drawImageAt.
     */
    public void drawImage16(RasterImage image, DrawParams drawParams) {
        drawImageAt(image, drawParams.getX(), drawParams.getY());
    }

    /**
     * The points are the upper-left, upper-right and lower-left corners of the target
     * parallelogram; the fourth corner is derived later in createQuadPath. Three or four points
     * pass the length check, but only three are drawn, and four end in EvalException.
     */
    public void drawImageQuad(RasterImage image, PointF[] destPoints) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        int destLength = destPoints.length;
        if (destLength != 3 && destLength != 4)
            throw new ArgumentException("Value of 'destPoints' is invalid");

        if (destLength <= 3) {
            // The image's own bounds, requested with unit code 2, serve as the source rectangle;
            // code 2 is also the unit passed on to drawImageQuadChecked.
            RectF destRect = image.getBounds(new int[] {2});
            float srcLeft = destRect.getX();
            float srcTop = destRect.getY();
            float srcWidth = destRect.getWidth();
            float srcHeight = destRect.getHeight();

            // unit transform
            ImageTransform unitTransform3Pts = createImageTransform(destPoints, destRect, false);
            // The three-point transform starts from identity and only adds the transform space and
            // base transform, so it snaps the destination points as they are; the four-point one
            // first maps the source rectangle onto the points, so it snaps the source corners as
            // they will appear.
            ImageTransform unitTransform4Pts = createImageTransform(destPoints, destRect, true);

            // Each delta is the shift, in input coordinates, that moves the mapped point up to the
            // next whole value, e.g. under a pure scale of 2 the point 1.3 maps to 2.6, is raised
            // to 3, maps back to 1.5 and yields a delta of 0.2.
            float[] pt5Delta = mapPointThroughTransform(destPoints[0].getX(), destPoints[0].getY(),
                    unitTransform3Pts.copy());
            float pt5_x = pt5Delta[0];
            float pt5_y = pt5Delta[1];

            // pt4, ptD and ptE snap the upper-left, upper-right and lower-left source corners; the
            // upper-left delta moves the rectangle origin, the other two its right and bottom
            // edges.
            float[] pt4Delta = mapPointThroughTransform(srcLeft, srcTop, unitTransform4Pts.copy());
            float pt4_x = pt4Delta[0];
            float pt4_y = pt4Delta[1];

            float[] ptBDelta = mapPointThroughTransform(destPoints[1].getX(), destPoints[1].getY(),
                    unitTransform3Pts.copy());
            float ptB_x = ptBDelta[0];
            float ptB_y = ptBDelta[1];

            float[] ptCDelta = mapPointThroughTransform(destPoints[2].getX(), destPoints[2].getY(),
                    unitTransform3Pts.copy());
            float ptC_x = ptCDelta[0];
            float ptC_y = ptCDelta[1];

            float[] ptDDelta = mapPointThroughTransform(srcLeft + srcWidth, srcTop, unitTransform4Pts.copy());
            float ptD_x = ptDDelta[0];
            float ptD_y = ptDDelta[1];

            float[] ptEDelta = mapPointThroughTransform(srcLeft, srcTop + srcHeight, unitTransform4Pts.copy());
            float ptE_x = ptEDelta[0];
            float ptE_y = ptEDelta[1];

            // Moving the left edge by pt4_x and the right edge by ptD_x changes the width by their
            // difference, e.g. width 100 with pt4_x 0.2 and ptD_x 0.5 becomes 100.3; height
            // follows the same rule with pt4_y and ptE_y.
            float rectWidthNew = srcWidth - pt4_x + ptD_x;
            float rectHeightNew = srcHeight - pt4_y + ptE_y;

            // The adjusted image bounds, not a destination area, are what drawImageQuadChecked
            // receives as destRect, because ImageTransform maps that rectangle onto the shifted
            // points.
            RectF destRect2 = new RectF(srcLeft + pt4_x, srcTop + pt4_y, rectWidthNew, rectHeightNew);
            PointF[] destPoints2 = new PointF[] {
                    new PointF(destPoints[0].getX() + pt5_x, destPoints[0].getY() + pt5_y),
                    new PointF(destPoints[1].getX() + ptB_x, destPoints[1].getY() + ptB_y),
                    new PointF(destPoints[2].getX() + ptC_x, destPoints[2].getY() + ptC_y)
            };

            // Unit 2 matches the unit of the bounds used above, and autoCorrect true allows the
            // flip adjustment in drawClippedTransformed when the context rasterizes.
            drawImageQuadChecked(image, destPoints2, destRect2, 2, true);
        }
        else
            throw new EvalException();
    }

    /**
     * Integer coordinates are widened to float and drawn at natural size.
     */
    public void drawImageAt(RasterImage image, int x, int y) {
        drawImageAtPoint(image, (float) x, (float) y);
    }

    public void drawImageAtPoint(RasterImage image, float x, float y) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");

        // Passing the image's own bounds with unit 2 as the scale rectangle makes drawImageScaled
        // keep the image's size.
        drawImageScaled(image, x, y, image.getBounds(new int[] {2}).copy(), 2);
    }

    /**
     * The corners of srcRect become the three destination points and destRect becomes the
     * rectangle mapped onto them; no effects are applied and autoCorrect is true.
     */
    public void drawImageRegion(RasterImage image, RectF srcRect, RectF destRect, int srcUnit) {
        drawImageEffectsPass(image, new PointF[] {
                new PointF(srcRect.getX(), srcRect.getY()),
                new PointF(srcRect.getX() + srcRect.getWidth(), srcRect.getY()),
                new PointF(srcRect.getX(), srcRect.getY() + srcRect.getHeight())
        }, destRect, srcUnit, null, true);
    }

    /**
     * Same as drawImageWithEffects with no effects, so no tiling or pixel changes take place.
     */
    public void drawImageQuadInRect(RasterImage image, PointF[] destPoints, RectF destRect, int srcUnit) {
        drawImageWithEffects(image, destPoints, destRect, srcUnit, null);
    }

    public void drawImageRect(RasterImage image, int x, int y, int width, int height) {
        drawImageRectF(image, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * The rectangle becomes three corner points, e.g. x 10, y 20, width 30, height 40 gives
     * (10,20), (40,20) and (10,60); drawImageQuad then uses the image bounds as the source.
     */
    public void drawImageRectF(RasterImage image, float x, float y, float width, float height) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");

        drawImageQuad(image, new PointF[] {
                new PointF(x, y),
                new PointF(x + width, y),
                new PointF(x, y + height)
        });
    }

    /**
     * Forwards through drawEffectsImage with autoCorrect true, so the public effects route always
     * requests the flip adjustment.
     */
    public void drawImageWithEffects(RasterImage image, PointF[] destPoints, RectF destRect, int srcUnit, ImageEffects effects) {
        drawEffectsImage(image, destPoints, destRect, srcUnit, effects, true);
    }

    /**
     * Steps run in a fixed order: check input, reject unit 1, route vector images, convert and
     * scale the rectangle, wrap and tile the image, apply effects, snap corners, draw. Tiling runs
     * before effects, so effects see the tiled image.
     */
    private void drawImageEffectsPass(
            RasterImage image,
            PointF[] destPoints,
            RectF destRect1,
            int srcUnit2,
            ImageEffects effects,
            boolean autoCorrect
    ) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        int destLength = destPoints.length;
        if (destLength != 3 && destLength != 4)
            throw new ArgumentException("Value of 'destPoints' is invalid");
        // Only the three-point case is drawn; four points reach the EvalException below.
        if (destLength <= 3) {
            if (srcUnit2 == 1)
                throw new ArgumentException("Invalid parameter", "srcUnit");

            else if (image instanceof VectorGraphic) {
                // Vector graphics skip unit conversion, tiling and effects entirely; the callback
                // renders the payload's source onto the canvas and reports success.
                context.drawVector((VectorGraphic)image, destPoints, destRect1, srcUnit2, new Canvas.DrawCallback() {
                    @Override
                    public boolean draw(VectorGraphic vectorGraphic, RenderPayload payload, Canvas canvas, RenderState state) {
                        vectorGraphic.render(payload.getSource(), payload, canvas);
                        return true;
                    }
                });
            } else {
                // Converts the rectangle from the caller's unit into unit 2, the unit every later
                // step expects.
                RectF destRect = RenderUtils.convertUnits(srcUnit2, 2, destRect1);

                // For non-pixel units the rectangle is scaled about the origin by physical size
                // over DPI, so a ratio of 2 doubles x, y, width and height alike.
                if (!RenderUtils.isPixelUnit(srcUnit2)) {
                    AffineTransform scaler = AffineTransform.getScaleInstance(
                            image.getPhysicalWidth() / RenderUtils.getDpiX(),
                            image.getPhysicalHeight() / RenderUtils.getDpiY()
                    );
                    Shape scaledRect = scaler.createTransformedShape(RectF.toShape(destRect));
                    destRect = new RectF(scaledRect.getBounds2D());
                }

                if (effects != null) {
                    // Tiling and effects both need a RasterImage2, so any other raster image is
                    // wrapped first.
                    if (!(image instanceof RasterImage2)) {
                        image = new RasterImage2(image);
                    }

                    if (effects.needsTiling()) {
                        // A one-element array lets cropToBounds hand back a replaced rectangle;
                        // after a wrap it becomes (0, 0, width, height) of the new tiled image.
                        RectF[] rects = {destRect};
                        image = cropToBounds((RasterImage2)image, destPoints, rects, effects);
                        destRect = rects[0];
                    }

                    if (hasEffects(effects)) {
                        // The holder starts with an ImageData built from 0L; applyEffectsToBuffer
                        // may replace it with the source pixel data and, if any pixel changed,
                        // with freshly encoded data.
                        Ref2<ImageData> destImageData = new Ref2<ImageData>(new ImageData(0L));
                        applyEffectsToBuffer((RasterImage2)image, destImageData, effects);

                        // A new image is built only when the holder ends up non-null and
                        // non-empty; otherwise the unaffected image is drawn.
                        if (destImageData.value != null && !destImageData.value.isEmpty()) {
                            // The new image copies both pixel and physical size, so the DPI-based
                            // scaling and size calculations downstream give the same results as
                            // for the source.
                            RasterImage2 destImage = new RasterImage2(image.getWidth(), image.getHeight());
                            destImage.setSize(image.getPhysicalWidth(), image.getPhysicalHeight());
                            // The lock uses the same mode and format codes as the reads in
                            // applyEffectsToBuffer, so the byte layout written back matches the
                            // layout that was processed.
                            RasterBuffer destPixels = destImage.lockPixels(
                                    new IntRect(0, 0, destImage.getWidth(), destImage.getHeight()),
                                    3,
                                    2498570,
                                    true
                            );
                            destPixels.setImageData(destImageData.value);
                            destImage.unlockPixels(destPixels);
                            image = destImage;
                        }
                    }
                }

                // The snapping below repeats drawImageQuad's, but runs on the converted, possibly
                // tiled rectangle and the possibly new image.
                float srcX = destRect.getX();
                float srcY = destRect.getY();
                float srcWidth = destRect.getWidth();
                float srcHeight = destRect.getHeight();
                ImageTransform unitTransform3pts = createImageTransform(destPoints, destRect, false);
                ImageTransform unitTransform4pts = createImageTransform(destPoints, destRect, true);
                float[] pt5Delta = mapPointThroughTransform(
                        destPoints[0].getX(),
                        destPoints[0].getY(),
                        unitTransform3pts.copy()
                );
                float pt5x = pt5Delta[0];
                float pt5y = pt5Delta[1];
                float[] pt4Delta = mapPointThroughTransform(srcX, srcY, unitTransform4pts.copy());
                float pt4x = pt4Delta[0];
                float pt4y = pt4Delta[1];
                float[] ptBDelta = mapPointThroughTransform(
                        destPoints[1].getX(),
                        destPoints[1].getY(),
                        unitTransform3pts.copy()
                );
                float ptBx = ptBDelta[0];
                float ptBy = ptBDelta[1];
                float[] ptDDelta = mapPointThroughTransform(srcX + srcWidth, srcY, unitTransform4pts.copy());
                float ptDx = ptDDelta[0];
                float ptDy = ptDDelta[1];
                float[] ptCDelta = mapPointThroughTransform(
                        destPoints[2].getX(),
                        destPoints[2].getY(),
                        unitTransform3pts.copy()
                );
                float ptCx = ptCDelta[0];
                float ptCy = ptCDelta[1];
                float[] ptEDelta = mapPointThroughTransform(srcX, srcY + srcHeight, unitTransform4pts.copy());
                float ptEx = ptEDelta[0];
                float ptEy = ptEDelta[1];
                // Width and height change by the difference between the snapped left and right
                // edges, and between the top and bottom edges.
                float rectWidthNew = srcWidth - pt4x + ptDx;
                float rectHeightNew = srcHeight - pt4y + ptEy;
                destRect = new RectF(srcX + pt4x, srcY + pt4y, rectWidthNew, rectHeightNew);
                PointF[] destPoints2 = new PointF[] {
                        new PointF(destPoints[0].getX() + pt5x, destPoints[0].getY() + pt5y),
                        new PointF(destPoints[1].getX() + ptBx, destPoints[1].getY() + ptBy),
                        new PointF(destPoints[2].getX() + ptCx, destPoints[2].getY() + ptCy),
                };
                // Unit 2 is passed because destRect was already converted above; autoCorrect comes
                // from the caller.
                drawImageQuadChecked(image, destPoints2, destRect, 2, autoCorrect);
            }
        } else {
            // Reached only for four destination points.
            throw new EvalException();
        }
    }

    /**
     * Adds nothing beyond forwarding; kept as the single route by which drawImageWithEffects
     * reaches the effects pass.
     */
    private void drawEffectsImage(
            RasterImage image,
            PointF[] destPoints,
            RectF destRect,
            int srcUnit,
            ImageEffects effects,
            boolean autoCorrect
    ) {
        drawImageEffectsPass(image, destPoints, destRect, srcUnit, effects, autoCorrect);
    }

    /**
     * Final shared stage for the quad paths and drawImageScaled. It rechecks the same input as the
     * callers because it is package-visible and may be called directly.
     */
    void drawImageQuadChecked(RasterImage image, PointF[] destPoints, RectF destRect, int srcUnit, boolean autoCorrect) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        int destLength = destPoints.length;
        if (destLength != 3 && destLength != 4)
            throw new ArgumentException("Value of 'destPoints' is invalid");
        // Four points pass the length check but are rejected here with EvalException.
        if (destLength <= 3) {

            if (srcUnit == 1)
                throw new ArgumentException("Invalid parameter", "srcUnit");

            // Vector graphics go to the context unchanged; raster images are prepared by
            // toDrawableImage, clipped by the parallelogram from createClipArea and drawn with a
            // transform mapping destRect onto the points.
            if (image instanceof VectorGraphic) {
                context.drawVector((VectorGraphic)image, destPoints, destRect, srcUnit, new Canvas.DrawCallback() {
                    @Override
                    public boolean draw(VectorGraphic vectorGraphic, RenderPayload payload, Canvas canvas, RenderState state) {
                        vectorGraphic.render(payload.getSource(), payload, canvas);
                        return true;
                    }
                });
            } else {
                // render pass
                drawClippedTransformed(toDrawableImage(image), createClipArea(destPoints),
                        new ImageTransform(destRect, destPoints), autoCorrect);
            }
        } else {
            throw new EvalException();
        }
    }

    /**
     * Draws with an explicit transform and no extra clip; isCheckedDraw decides whether
     * adjustForFlip runs when the context rasterizes.
     */
    public void drawImageTransformed(RasterImage image, ImageTransform transform, boolean isCheckedDraw) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");

        drawClippedTransformed(image, null, transform, isCheckedDraw);
    }

    /**
     * Saves the caller's transform and clip, switches to the base transform while composing the
     * image transform, sets the clip, restores the caller's transform for the draw and restores
     * both again in finally.
     */
    private void drawClippedTransformed(RasterImage image, Area clipRect, ImageTransform transform, boolean isCheckedDraw) {
        // Saved before any change so the finally block can return the graphics to exactly this
        // state.
        AffineTransform graphicsTransform = context.getGraphics().getTransform();
        AffineTransform absTransform = RenderUtils.createBaseTransform(context);
        // The clip is saved while the caller's transform is still active, which is the transform
        // in force again at restore time.
        Shape clip = context.getGraphics().getClip();

        // set "absolute" transform
        context.getGraphics().setTransform(absTransform);

        // A transform that fails its own check is replaced by a copy of identity rather than
        // failing the draw.
        if (!transform.isValid()) {
            transform = ImageTransform.IDENTITY.copy();
        }

        try {
            // The context's transform space is applied to the image transform, which is then
            // placed after the base transform, so the image maps through both.
            transform.apply(context.getTransformSpace(), 1);
            AffineTransform newGraphicsTransform = RenderUtils.createBaseTransform(context);
            newGraphicsTransform.concatenate(transform.getTransform());
            ImageTransform newTransform = ImageTransform.of(newGraphicsTransform);

            // The flip adjustment runs only when the caller asked for it and the context
            // rasterizes.
            if (isCheckedDraw && context.needsRasterize()) {
                newTransform = adjustForFlip(image, newTransform, true, true);
            }

            // Smoothing, when chosen, sees the final transform so it can measure how much the
            // image shrinks.
            RasterImage rasterizedImage = rasterizeIfNeeded(image, newTransform);

            // A null clip area leaves the saved clip in place; a non-null one replaces it, and
            // createClipArea has already intersected it with that clip.
            if (clipRect != null) {
                context.getGraphics().setClip(clipRect);
            }
            // The caller's transform is back in place before drawing, while newTransform already
            // carries the base transform and transform space.
            context.getGraphics().setTransform(graphicsTransform);

            drawTransformedImage(rasterizedImage, newTransform);
        } finally {
            // Runs even when rasterizing or drawing throws, so a failed draw never leaves the
            // graphics with a changed transform or clip.
            context.getGraphics().setTransform(graphicsTransform);
            context.getGraphics().setClip(clip);
        }
    }

    /**
     * Returns a copy of the area with every vertex raised to the next whole number, keeping the
     * path segment types.
     */
    public Area roundAreaUp(Area area) {
        // The path is read before the empty check; an empty area is returned as the same object
        // without rebuilding.
        PathCommand pathData = PathCommand.fromArea(area);
        if (area.isEmpty())
            return area;

        PointF[] points = pathData.getPoints();
        byte[] pathTypes = pathData.getTypes();

        PointF[] pointsOut = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            // round to three decimals first so that ceiling is not thrown off by float noise
            float x = points[i].getX();
            float y = points[i].getY();
            // Rounding to three decimals first stops tiny float errors from adding a whole unit,
            // e.g. 10.0004 becomes 10.0 and then 10, while 10.2 still becomes 11.
            x = (float) Math.round(x * 1000f) / 1000f;
            y = (float) Math.round(y * 1000f) / 1000f;
            x = (float) Math.ceil(x);
            y = (float) Math.ceil(y);
            pointsOut[i] = new PointF(x, y);
        }

        // The same type array is reused, so each segment keeps its kind and only its coordinates
        // change.
        PathCommand outPathData = new PathCommand(pointsOut, pathTypes);
        return new Area(outPathData.toShape());
    }

    /**
     * Shorthand for the transform that maps the rectangle onto the points.
     */
    private ImageTransform createImageTransform(PointF[] destPoints, RectF destRect) {
        return createImageTransform(destPoints, destRect, true);
    }

    /**
     * With isSkewable true the transform maps destRect onto destPoints; with false it starts from
     * identity. Either way the transform space is then applied and the base transform placed in
     * front.
     */
    private ImageTransform createImageTransform(PointF[] destPoints, RectF destRect, boolean isSkewable) {
        ImageTransform pointsTransform = isSkewable
                ? new ImageTransform(destRect, destPoints)
                : ImageTransform.IDENTITY.copy();

        // Degenerate input that gives an invalid transform falls back to identity, so snapping
        // still gets a usable transform.
        if (!pointsTransform.isValid()) {
            pointsTransform = ImageTransform.IDENTITY.copy();
        }

        // Applies the context's transform space, so later rounding happens in the space the base
        // transform produces.
        pointsTransform.apply(context.getTransformSpace(), 1);

        AffineTransform combinedTransform = RenderUtils.createBaseTransform(context);
        combinedTransform.concatenate(pointsTransform.getTransform());
        ImageTransform combinedImageTransform = ImageTransform.of(combinedTransform);
        return combinedImageTransform;
    }

    /**
     * Works out the drawn size in the context's unit from the scale rectangle, builds three
     * axis-aligned points at the given position and, when no rotation is present, snaps them
     * before calling drawImageQuadChecked.
     */
    public void drawImageScaled(
            RasterImage image,
            float sourceX,
            float sourceY,
            RectF scale,
            int scaleUnit
    ) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        // Unit 1 is rejected here just as in the other entry points, before any conversion.
        if (scaleUnit == 1)
            throw new ArgumentException("Invalid parameter", "srcUnit");

        // scaled image render

        RectF destRect = RenderUtils.convertUnits(scaleUnit, 2, scale);
        // The position is kept as given, while scaledWidth and scaledHeight are read after unit
        // conversion but before the physical-size scaling below changes destRect.
        float destPosX = sourceX;
        float destPosY = sourceY;
        float scaledWidth = destRect.getWidth();
        float scaledHeight = destRect.getHeight();

        // Only the rectangle used as the image source is scaled by physical size over DPI; the
        // drawn size uses the values captured above.
        if (!RenderUtils.isPixelUnit(scaleUnit)) {
            AffineTransform scaler = AffineTransform.getScaleInstance(
                    image.getPhysicalWidth() / RenderUtils.getDpiX(),
                    image.getPhysicalHeight() / RenderUtils.getDpiY()
            );
            Shape scaledRect = scaler.createTransformedShape(RectF.toShape(destRect));
            destRect = new RectF(scaledRect.getBounds2D());
        }

        // These are the source rectangle values after scaling; the snapped rectangle below is
        // built from them.
        float newSourceX = destRect.getX();
        float newSourceY = destRect.getY();
        float newScaleWidth = destRect.getWidth();
        float newScaleHeight = destRect.getHeight();

        float destWidth;
        float destHeight;

        // When both units are pixel units, the size scales by target size over physical size, e.g.
        // width 100 with target 200 and physical 100 gives 200. The other two cases convert
        // through scaleLength, using the image's physical size for pixel units or the DPI for
        // other units.
        if (RenderUtils.isPixelUnit(context.getUnit()) && RenderUtils.isPixelUnit(scaleUnit)) {
            destWidth = scaledWidth * (context.getTargetWidth() / image.getPhysicalWidth());
            destHeight = scaledHeight * (context.getTargetHeight() / image.getPhysicalHeight());
        } else if (RenderUtils.isPixelUnit(scaleUnit)) {
            destWidth = (float) RenderUtils.scaleLength(
                    2, context.getUnit(), scaledWidth,
                    image.getPhysicalWidth(), context.getTargetWidth()
            );
            destHeight = (float) RenderUtils.scaleLength(
                    2, context.getUnit(), scaledHeight,
                    image.getPhysicalHeight(), context.getTargetHeight()
            );
        } else {
            destWidth = (float) RenderUtils.scaleLength(
                    2, context.getUnit(), scaledWidth,
                    RenderUtils.getDpiX(), context.getTargetWidth()
            );
            destHeight = (float) RenderUtils.scaleLength(
                    2, context.getUnit(), scaledHeight,
                    RenderUtils.getDpiY(), context.getTargetHeight()
            );
        }

        // For any context unit other than 1 the size is divided by the scale factor;
        // scaleDeltaForImage multiplies by the same factor under the same condition.
        if (context.getUnit() != 1) {
            destWidth /= context.getScaleFactor();
            destHeight /= context.getScaleFactor();
        }

        // Upper-left, upper-right and lower-left corners of an axis-aligned rectangle of the
        // computed size.
        PointF[] destPoints = new PointF[] {
                new PointF(destPosX, destPosY),
                new PointF(destPosX + destWidth, destPosY),
                new PointF(destPosX, destPosY + destHeight)
        };

        // unit transform
        ImageTransform unitTransform3pts = createImageTransform(destPoints, destRect, false);
        createImageTransform(destPoints, destRect, true);

        // quadrant or general rotation
        boolean isRotated = (unitTransform3pts.getTransform().getType()
                & (AffineTransform.TYPE_QUADRANT_ROTATION | AffineTransform.TYPE_GENERAL_ROTATION)) != 0;

        // If the three-point transform has a quadrant or general rotation, the snapping below is
        // computed but not used, and the unsnapped points and rectangle are drawn.
        float[] pt5Delta = mapPointThroughTransform(
                destPoints[0].getX(), destPoints[0].getY(),
                unitTransform3pts.copy()
        );
        float pt5x = pt5Delta[0];
        float pt5y = pt5Delta[1];
        float[] pt5Scaled = scaleDeltaForImage(pt5x, pt5y, image);
        float pt5ScaledX = pt5Scaled[0];
        float pt5ScaledY = pt5Scaled[1];

        float[] ptBDelta = mapPointThroughTransform(
                destPoints[1].getX(), destPoints[1].getY(),
                unitTransform3pts.copy()
        );
        // The B and C deltas are made relative to the origin delta, so they measure only how much
        // the width and height must grow beyond the origin shift.
        float ptBx = ptBDelta[0] - pt5x;
        float ptBy = ptBDelta[1] - pt5y;

        float[] ptCDelta = mapPointThroughTransform(
                destPoints[2].getX(), destPoints[2].getY(),
                unitTransform3pts.copy()
        );
        float ptCx = ptCDelta[0] - pt5x;
        float ptCy = ptCDelta[1] - pt5y;

        // Deltas found in drawing space are converted into the image's unit so the source
        // rectangle can be moved by matching amounts.
        float[] ptBScaled = scaleDeltaForImage(ptBx, ptBy, image);
        float ptBScaledX = ptBScaled[0];
        float ptBScaledY = ptBScaled[1];
        float[] ptCScaled = scaleDeltaForImage(ptCx, ptCy, image);
        float ptCScaledX = ptCScaled[0];
        float ptCScaledY = ptCScaled[1];

        // The origin moves by the scaled origin delta, the width grows by B's x delta and the
        // height by C's y delta, e.g. origin delta (0.25, 0.5), B delta 0.1 and width 200 put the
        // upper-right point at x + 200.35.
        if (!isRotated) {
            // align to the pixel grid
            destRect = new RectF(
                    newSourceX + pt5ScaledX,
                    newSourceY + pt5ScaledY,
                    newScaleWidth + ptBScaledX,
                    newScaleHeight + ptCScaledY
            );
            destPoints = new PointF[] {
                    new PointF(sourceX + pt5x, sourceY + pt5y),
                    new PointF(sourceX + pt5x + destWidth + ptBx, sourceY + pt5y),
                    new PointF(sourceX + pt5x, sourceY + pt5y + destHeight + ptCy)
            };
        }

        // Unit 2 is passed because destRect was converted above, and autoCorrect is always true on
        // this path.
        drawImageQuadChecked(image, destPoints, destRect, 2, true);
    }

    /**
     * Draws under the caller's transform with the already composed image transform, after rounding
     * the clip outward.
     */
    private void drawTransformedImage(RasterImage image, ImageTransform transform) {
        // The clip is rounded up to whole coordinates so fractional edges do not cut off partly
        // covered pixels; a null clip is set back as null.
        Shape clip = context.getGraphics().getClip();
        if (clip != null) {
            clip = roundAreaUp(new Area(clip));
        }
        context.getGraphics().setClip(clip);

        // A transform containing NaN has a NaN determinant; it is replaced by a default
        // ImageTransform so drawImage never receives NaN values.
        if (Double.isNaN(transform.getTransform().getDeterminant())) {
            transform = new ImageTransform();
        }

        if (image instanceof VectorGraphic) {
            ((VectorGraphic)image).draw(context, transform.getTransform());
        } else {
            // The image is drawn through its BufferedImage, and the opaque step then works on the
            // context's opaqueMode image, not on the drawn one.
            context.getGraphics().drawImage(image.getResource().getBufferedImage(), transform.getTransform(), null);
            makeOpaque(context.opaqueMode);
        }
    }

    /**
     * Acts only on the pixel format code 139273 with an INT_RGB or INT_BGR buffer; every other
     * case leaves the image untouched.
     */
    private void makeOpaque(RasterImage2 image) {
        if (image.getPixelFormat() == 139273) {
            BufferedImage bi = RasterImage2.toBufferedImage(image);
            if (bi.getType() == BufferedImage.TYPE_INT_RGB || bi.getType() == BufferedImage.TYPE_INT_BGR) {
                // ORing with 0xFF000000 sets only the top byte of each int, e.g. 0x00336699
                // becomes 0xFF336699 and the color bytes stay the same.
                int[] data = ((DataBufferInt) bi.getRaster().getDataBuffer()).getData();
                int mask = 0xFF000000;
                for (int i = 0; i < data.length; i++) {
                    data[i] |= mask;
                }
            }
        }
    }

    /**
     * Reports whether layer 0 asks for any pixel effect: a non-empty color map, a non-zero gamma,
     * invert, grayscale, both color-key bounds, or a color matrix. A gamma of exactly 1 counts
     * here, although applyEffectsToBuffer skips it.
     */
    private boolean hasEffects(ImageEffects imageEffects) {
        if (imageEffects == null) {
            return false;
        }

        // Only the first layer is examined; a null effects object or a missing layer means no
        // effects.
        ImageEffects.EffectLayer layer = imageEffects.getLayer(0);
        if (layer == null) {
            return false;
        }

        // The fallback is fetched with the same index 0 as layer, so each selection below reads
        // from layer 0 whichever branch is taken.
        ImageEffects.EffectLayer fallbackLayer = imageEffects.getLayer(0);
        ImageEffects.EffectLayer colorMapLayer = layer.colorMap != null && layer.colorMap.length > 0
                ? layer : fallbackLayer;
        ImageEffects.EffectLayer gammaLayer = layer.gamma != 0f ? layer : fallbackLayer;
        ImageEffects.EffectLayer colorKeyLayer = !layer.upperBound.isEmpty() && !layer.lowerBound.isEmpty()
                ? layer : fallbackLayer;
        ImageEffects.EffectLayer colorMatrixLayer = layer.colorMatrix != null ? layer : fallbackLayer;

        if (colorMapLayer.colorMap != null && colorMapLayer.colorMap.length > 0) return true;
        if (gammaLayer.gamma != 0) return true;
        if (layer.invert) return true;
        if (layer.grayscale) return true;
        if (!layer.upperBound.isEmpty() && !layer.lowerBound.isEmpty()) return true;
        if (colorMatrixLayer.colorMatrix != null) return true;
        if (!colorKeyLayer.lowerBound.isEmpty() && !colorKeyLayer.upperBound.isEmpty()) return true;
        if (colorMatrixLayer.colorMatrix != null) return true;
        return false;
    }

    /**
     * Copies the image, then runs color map, gamma, threshold, grayscale, color key and color
     * matrix in that order on the copy's bytes, each step seeing the previous one's output. Pixels
     * are read as four bytes each, in blue, green, red, alpha order, with rows advancing by the
     * stride.
     */
    private void applyEffectsToBuffer(RasterImage2 img, Ref2<ImageData> bufferRef, ImageEffects imageEffects) {
        // Null input leaves the holder as the caller set it, and the caller then draws the
        // unaffected image.
        if (img == null || bufferRef == null || imageEffects == null) {
            return;
        }

        ImageEffects.EffectLayer layer = imageEffects.getLayer(0);
        if (layer == null) {
            return;
        }

        ImageEffects.EffectLayer fallbackLayer = imageEffects.getLayer(0);
        ImageEffects.EffectLayer colorMapLayer = layer.colorMap != null && layer.colorMap.length > 0
                ? layer : fallbackLayer;
        ImageEffects.EffectLayer gammaLayer = layer.gamma != 0f ? layer : fallbackLayer;
        ImageEffects.EffectLayer colorKeyLayer = !layer.upperBound.isEmpty() && !layer.lowerBound.isEmpty()
                ? layer : fallbackLayer;
        ImageEffects.EffectLayer colorMatrixLayer = layer.colorMatrix != null ? layer : fallbackLayer;

        // Stays null when no effect is active, in which case data below is null too.
        RasterBuffer copyPixels = null;

        // work on a copy of the source pixels
        if (colorMapLayer.colorMap != null && colorMapLayer.colorMap.length > 0 || gammaLayer.gamma != 0f
                || layer.invert || layer.grayscale
                || !layer.upperBound.isEmpty() && !layer.lowerBound.isEmpty()
                || colorMatrixLayer.colorMatrix != null) {
            // The source is locked over its full size with the same codes the caller uses when
            // writing the result back.
            IntRect bounds = new IntRect(0, 0, img.getWidth(), img.getHeight());
            RasterBuffer sourcePixels = img.lockBits(bounds, 3, 2498570);
            // The holder receives the source data first, so if no step ends up changing a pixel,
            // the caller rebuilds the image from unchanged data.
            bufferRef.value = sourcePixels.getImageData();
            // All edits go to this copy, leaving the source's pixels as they were.
            RasterImage2 copyImage = new RasterImage2(
                    RasterCopier.copy(
                            img.getResource().getBufferedImage(),
                            img.getRasterFormat(),
                            img.getPixelFormat()
                    )
            );
            copyPixels = copyImage.lockBits(bounds, 3, 2498570);
            // The source buffer is linked to the copy's locked buffer before both are unlocked;
            // the copy's byte array stays in use below.
            sourcePixels.setSource(copyPixels);
            copyImage.unlockPixels(copyPixels);
            img.unlockPixels(sourcePixels);
        }

        // Set by any step that may change pixels; only then is the result re-encoded.
        boolean isModified = false;
        RasterBuffer pixels = copyPixels;
        // The copy's backing bytes are cast to byte[], so every write below changes the copy
        // directly.
        byte[] data = pixels != null ? (byte[]) pixels.getImageData().getDataHolder().getData() : null;

        // map colors
        if (colorMapLayer.colorMap != null) {
            // The row start advances by the stride while pixels within a row advance by 4 bytes,
            // so any row padding is skipped.
            int rowOffset = 0;
            int[] px = new int[4];
            for (int y = 0; y < pixels.getHeight(); y++) {
                int offset = rowOffset;
                for (int x = 0; x < pixels.getWidth(); x++) {
                    px[0] = data[offset];
                    px[1] = data[offset + 1];
                    px[2] = data[offset + 2];
                    px[3] = data[offset + 3];

                    // Entries are tested in order against the pixel's current bytes, so a map A→B
                    // followed by B→C turns an A pixel into C.
                    for (int colorMapId = 0; colorMapId < colorMapLayer.colorMap.length; ++colorMapId) {
                        Color2 colorPx = colorMapLayer.colorMap[colorMapId].getSourceColor();
                        Color2 colorPx2 = colorMapLayer.colorMap[colorMapId].getTargetColor();
                        // A pixel matches only when all four bytes equal the source color's
                        // components; the match is exact, with no tolerance.
                        if ((px[0] & 0xFF) == (colorPx.getComponent0() & 0xFF) &&
                                (px[1] & 0xFF) == (colorPx.getComponent1() & 0xFF) &&
                                (px[2] & 0xFF) == (colorPx.getComponent2() & 0xFF) &&
                                (px[3] & 0xFF) == (colorPx.getComponent3() & 0xFF)) {
                            data[offset] = colorPx2.getComponent0();
                            data[offset + 1] = colorPx2.getComponent1();
                            data[offset + 2] = colorPx2.getComponent2();
                            data[offset + 3] = colorPx2.getComponent3();
                            isModified = true;
                        }
                    }

                    offset += 4;
                }
                rowOffset += pixels.getStride();
            }
        }

        // gamma correction
        if (gammaLayer != null && gammaLayer.gamma > 0f && gammaLayer.gamma != 1f) {
            // Runs only for gamma above 0 and not equal to 1, and changes all four bytes, alpha
            // included.
            double gamma = (double)gammaLayer.gamma;
            isModified = true;

            int rowOffset = 0;
            for (int y = 0; y < pixels.getHeight(); y++) {
                int offset = rowOffset;
                for (int x = 0; x < pixels.getWidth(); x++) {
                    data[offset + 0] = (byte)RenderUtils.applyGamma(data[offset + 0], gamma);
                    data[offset + 1] = (byte)RenderUtils.applyGamma(data[offset + 1], gamma);
                    data[offset + 2] = (byte)RenderUtils.applyGamma(data[offset + 2], gamma);
                    data[offset + 3] = (byte)RenderUtils.applyGamma(data[offset + 3], gamma);
                    offset += 4;
                }
                rowOffset += pixels.getStride();
            }
        }

        // threshold colors
        if (layer.invert) {
            // The threshold is the fractional part of opacity times 255, with negative fractions
            // wrapped by adding 1, e.g. 0.4 gives 102 and -0.25 gives 191.25.
            float threshold = layer.opacity - (int)layer.opacity;
            if (threshold < 0) {
                threshold += 1;
            }
            threshold *= 255;
            // A positive whole opacity such as 2 gives threshold 255, so no channel can exceed it
            // and every color byte becomes 0; opacity 0 gives threshold 0, so every non-zero byte
            // becomes 255.
            if (layer.opacity - (int)layer.opacity == 0 && layer.opacity > 0) {
                threshold = 255;
            }
            isModified = true;

            int rowOffset = 0;
            for (int y = 0; y < pixels.getHeight(); y++) {
                int offset = rowOffset;
                for (int x = 0; x < pixels.getWidth(); x++) {
                    // Each color byte becomes 0xFF if above the threshold and 0 otherwise; the
                    // alpha byte at offset 3 is not touched.
                    data[offset + 0] = (byte)((data[offset + 0] & 0xFF) > threshold ? 0xFF : 0x00);
                    data[offset + 1] = (byte)((data[offset + 1] & 0xFF) > threshold ? 0xFF : 0x00);
                    data[offset + 2] = (byte)((data[offset + 2] & 0xFF) > threshold ? 0xFF : 0x00);
                    offset += 4;
                }
                rowOffset += pixels.getStride();
            }
        }

        // change to grayscale
        if (layer.grayscale) {
            // Converts each pixel between two color profiles, then replaces the color bytes with
            // the inverted value of one chosen channel.
            isModified = true;
            {
                // The source profile comes from the registry; the target is the default registry's
                // profile unless the layer names a profile file.
                OutputStream2 sourceProfile = ColorProfileRegistry.getRegistry().getProfile();
                OutputStream2 destProfile;
                if (layer.profilePath == null) {
                    destProfile = ColorProfileRegistry.getDefaultRegistry().getProfile();
                } else {
                    File file = new File(layer.profilePath);
                    // The path must exist, be absolute and name a regular file, or the whole
                    // effects pass stops with EvalException.
                    if (!file.isFile() || !file.isAbsolute() || !file.exists()) {
                        throw new EvalException(
                                "File path is not exist or is not absolute. " +
                                        "Color-profile's filepath must be absolute."
                        );
                    }
                    destProfile = new ColorProfileFile(layer.profilePath, 3);
                }
                // One transformer is built and reused for every pixel in the loop below.
                ColorTransformer transformer = new ColorTransformer(sourceProfile, destProfile);

                int rowOffset = 0;
                for (int y = 0; y < pixels.getHeight(); y++) {
                    int offset = rowOffset;
                    for (int x = 0; x < pixels.getWidth(); x++) {
                        // Bytes are passed from offset 3 down to 0, that is alpha, red, green,
                        // blue in the buffer's blue-first layout.
                        Color32 color32 = ColorConverter.convert(
                                data[offset + 3] & 0xFF,
                                data[offset + 2] & 0xFF,
                                data[offset + 1] & 0xFF,
                                data[offset + 0] & 0xFF,
                                transformer
                        );
                        float v2 = 0;
                        // Channel 0 to 3 selects alpha, red, green or blue of the converted color;
                        // any other value leaves v2 at 0, which gives gray 255.
                        if (layer.channel == 0) {
                            v2 = (float)(color32.getAlpha() & 0xFF) / 255;
                        } else if (layer.channel == 1) {
                            v2 = (float)(color32.getRed() & 0xFF) / 255;
                        } else if (layer.channel == 2) {
                            v2 = (float)(color32.getGreen() & 0xFF) / 255;
                        } else if (layer.channel == 3) {
                            v2 = (float)(color32.getBlue() & 0xFF) / 255;
                        }
                        // The selected channel is inverted, e.g. a red of 51 gives v2 0.2 and gray
                        // 204; the alpha byte is not changed.
                        byte gray = (byte)(int)((1 - v2) * 255);
                        data[offset + 0] = gray;
                        data[offset + 1] = gray;
                        data[offset + 2] = gray;
                        offset += 4;
                    }
                    rowOffset += pixels.getStride();
                }
            }
        }

        // clear pixels inside the color key range
        int[] px = new int[4];
        // Pixels whose first three components each fall inside the inclusive bounds are cleared to
        // all-zero bytes, alpha included. isModified is set whenever both bounds are present, even
        // if no pixel matched.
        if (!colorKeyLayer.lowerBound.isEmpty() && !colorKeyLayer.upperBound.isEmpty()) {
            int lowC0 = colorKeyLayer.lowerBound.getComponent0() & 0xFF;
            int highC0 = colorKeyLayer.upperBound.getComponent0() & 0xFF;
            int lowC1 = colorKeyLayer.lowerBound.getComponent1() & 0xFF;
            int highC1 = colorKeyLayer.upperBound.getComponent1() & 0xFF;
            int lowC2 = colorKeyLayer.lowerBound.getComponent2() & 0xFF;
            int highC2 = colorKeyLayer.upperBound.getComponent2() & 0xFF;

            int height = copyPixels.getHeight();
            int width = copyPixels.getWidth();

            for (int ty = 0; ty < height; ty++) {
                for (int tx = 0; tx < width; tx++) {
                    copyPixels.getPixel(tx, ty, px);
                    int c0 = px[0] & 0xFF;
                    int c1 = px[1] & 0xFF;
                    int c2 = px[2] & 0xFF;
                    // Each range check is inclusive at both ends, so a bound equal to a channel
                    // value counts as inside.
                    if ((c0 >= lowC0 && c0 <= highC0) &&
                            (c1 >= lowC1 && c1 <= highC1) &&
                            (c2 >= lowC2 && c2 <= highC2)) {
                        // The byte index is computed from the width, e.g. pixel (2, 1) in a
                        // 10-pixel-wide image starts at byte (1 × 10 + 2) × 4 = 48.
                        int dataBufferPxId = (ty * width + tx) * 4;
                        data[dataBufferPxId] = 0;
                        data[dataBufferPxId + 1] = 0;
                        data[dataBufferPxId + 2] = 0;
                        data[dataBufferPxId + 3] = 0;
                    }
                }
            }
            isModified = true;
        }

        // apply color matrix
        if (colorMatrixLayer.colorMatrix != null) {
            int rowOffset = 0;
            // Mode 0 uses the main matrix for every pixel; other modes treat pixels with equal
            // blue, green and red as gray, where mode 1 skips them and any other mode uses the
            // alternate matrix.
            int matrixMode = colorMatrixLayer.matrixMode;

            for (int y = 0; y < pixels.getHeight(); y++) {
                int offset = rowOffset;
                for (int x = 0; x < pixels.getWidth(); x++) {
                    int b = data[offset] & 0xFF;
                    int g = data[offset + 1] & 0xFF;
                    int r = data[offset + 2] & 0xFF;
                    int a = data[offset + 3] & 0xFF;
                    if (a < 0 || b < 0 || r < 0 || g < 0) {
                        throw new ArgumentException("a=" + a + ", r=" + r + ", g=" + g + ", b=" + b);
                    }

                    // gray pixel
                    ColorMatrix kernel;
                    if (matrixMode != 0 && b == g && b == r) {
                        if (matrixMode == 1) /* skip gray pixel */ {
                            offset += 4;
                            continue;
                        }
                        kernel = colorMatrixLayer.alternateMatrix;
                    } else {
                        kernel = colorMatrixLayer.colorMatrix;
                    }

                    // Rows of the matrix hold red, green, blue, alpha and a constant scaled by
                    // 255, so each output is the sum of inputs times that column, e.g. M33 = 0.5
                    // with alpha 200 and zero other terms gives 100.
                    int newA = (int) (r * kernel.getM03()
                            + g * kernel.getM13() + b * kernel.getM23()
                            + a * kernel.getM33() + 255f * kernel.getM43());

                    // Alpha is computed first; a result that truncates to 0, such as 0.9, clears
                    // all four bytes and the color channels are not computed.
                    if (newA == 0) {
                        data[offset] = 0;
                        data[offset + 1] = 0;
                        data[offset + 2] = 0;
                        data[offset + 3] = 0;
                        offset += 4;
                    } else {
                        // Color results are truncated toward zero by the int cast before clamping.
                        int newR = (int) (r * kernel.getM00()
                                + g * kernel.getM10() + b * kernel.getM20()
                                + a * kernel.getM30() + 255f * kernel.getM40());

                        int newG = (int) (r * kernel.getM01()
                                + g * kernel.getM11() + b * kernel.getM21()
                                + a * kernel.getM31() + 255f * kernel.getM41());

                        int newB = (int) (r * kernel.getM02()
                                + g * kernel.getM12() + b * kernel.getM22()
                                + a * kernel.getM32() + 255f * kernel.getM42());

                        // Each channel is clamped to 0..255 so the byte casts below keep the
                        // intended value instead of wrapping.
                        if (newR > 255) newR = 255;
                        if (newG > 255) newG = 255;
                        if (newB > 255) newB = 255;
                        if (newA > 255) newA = 255;

                        if (newR < 0) newR = 0;
                        if (newG < 0) newG = 0;
                        if (newB < 0) newB = 0;
                        if (newA < 0) newA = 0;

                        // Written back in the same blue, green, red, alpha byte order they were
                        // read in.
                        data[offset] = (byte)(newB & 0xFF);
                        data[offset + 1] = (byte)(newG & 0xFF);
                        data[offset + 2] = (byte)(newR & 0xFF);
                        data[offset + 3] = (byte)(newA & 0xFF);
                        offset += 4;
                    }
                }
                rowOffset += pixels.getStride();
            }
            isModified = true;
        }

        // Only modified bytes are re-encoded; otherwise the holder keeps the source data set
        // earlier.
        if (isModified) {
            bufferRef.value = new ImageData(PixelDataCodec.encode(data));
        }
    }

    /**
     * Changes nothing unless the rectangle reaches past the image's right or bottom edge. Then
     * tile mode 4 with a tile resource draws that resource straight onto the context, and any
     * other tile mode builds a wrapped image that exactly covers the rectangle.
     */
    private RasterImage2 cropToBounds(RasterImage2 image, final PointF[] destPoints, final RectF[] destRect, ImageEffects imageEffect) {
        // Without effects the image and the rectangle in the array are returned unchanged.
        if (imageEffect == null) return image;
        RectF destRectLocal = destRect[0];
        Rectangle2D destRectBounds = RectF.toShape(destRectLocal).getBounds2D();
        if (destRectBounds.getX() + destRectBounds.getWidth() > image.getWidth() ||
                destRectBounds.getY() + destRectBounds.getHeight() > image.getHeight()) {
            if (imageEffect.tileMode != 4) {
                // An x inside the image is used as the offset; an x past the width gives width %
                // x, which equals the width itself, e.g. width 100 and x 150 give 100.
                float leftOffset = destRectLocal.getX() > image.getWidth() ?
                        image.getWidth() % destRectLocal.getX() : destRectLocal.getX();
                float topOffset = destRectLocal.getY() > image.getHeight() ?
                        image.getHeight() % destRectLocal.getY() : destRectLocal.getY();
                // The wrap area starts at the top offset and keeps full width, e.g. height 80 with
                // offset 20 gives (0, 20, width, 60).
                float newHeight = image.getHeight() - topOffset;
                RectF wrapArea = new RectF(0, topOffset, image.getWidth(), newHeight);
                TextureBrush wrapper = new TextureBrush(image, imageEffect.tileMode, wrapArea);

                // The cover is painted wider by the left offset so cropping from that offset
                // leaves exactly the rectangle's width, e.g. width 120 and offset 30 paint 150
                // pixels and crop from x 30.
                float remainingWidth = destRect[0].getWidth() + leftOffset;
                float remainingHeight = destRect[0].getHeight();
                RasterImage2 tileCoverBitmap = new RasterImage2(Math.round(remainingWidth), Math.round(remainingHeight));
                Canvas gridCanvas = Canvas.forImage(tileCoverBitmap);
                gridCanvas.drawBrush(wrapper, 0, 0, remainingWidth, remainingHeight);

                // Sizes are rounded to whole pixels, so a fractional rectangle yields an image up
                // to half a pixel different per edge.
                image = tileCoverBitmap.cropRegion(new IntRect(
                        Math.round(leftOffset), 0,
                        Math.round(destRect[0].getWidth()), Math.round(destRect[0].getHeight())
                ));
                // The rectangle now covers the whole cropped image, since the tiled pixels already
                // sit at the required offset.
                destRect[0] = new RectF(0, 0, image.getWidth(), image.getHeight());
            } else {
                if (imageEffect.tileResource != null) {
                    // The tile resource is drawn on the context through a path shaped like the
                    // rectangle and moved by the points' transform; the image and rectangle stay
                    // unchanged on this branch.
                    ImageTransform mat = createImageTransform(destPoints, destRectLocal);
                    VectorPath brushGraphics = new VectorPath(destRectLocal.copy());
                    brushGraphics.setBounds(new IntRect(0, 0, image.getWidth(), image.getHeight()));
                    brushGraphics.applyTransform(mat);
                    context.draw(new ImageResource(imageEffect.tileResource), brushGraphics);
                }
            }
        }

        return image;
    }

    /**
     * Builds the clip for the destination parallelogram by moving it through the transform space;
     * when a clip already exists it is also moved by the caller's transform and intersected with
     * that clip.
     */
    private Area createClipArea(PointF[] destPoints) {
        AffineTransform savedTransform = context.getGraphics().getTransform();
        AffineTransform resetTransform = RenderUtils.createBaseTransform(context);
        context.getGraphics().setTransform(resetTransform);

        // The clip is read while the base transform is active, and the graphics transform is set
        // back to the saved one before returning.
        Shape savedClip = context.getGraphics().getClip();
        AffineTransform clipTransform = context.getTransformSpace().getTransform();
        GeneralPath destPath = createQuadPath(destPoints);
        Area clipArea = new Area(destPath).createTransformedArea(clipTransform);

        // With no existing clip the parallelogram is returned without the caller's transform
        // applied.
        if (savedClip != null) {
            clipArea = clipArea.createTransformedArea(savedTransform);
            clipArea.intersect(new Area(savedClip));
        }

        context.getGraphics().setTransform(savedTransform);
        return clipArea;
    }

    /**
     * Closes a parallelogram from three corners; the fourth is derived and the outline visits P0,
     * P1, D, P2 so its edges do not cross.
     */
    private GeneralPath createQuadPath(PointF[] destPoints) {
        // The fourth corner is P1 + P2 − P0, e.g. (0,0), (10,0), (0,5) give (10,5).
        PointF destPointD = new PointF(
                destPoints[1].getX() + destPoints[2].getX() - destPoints[0].getX(),
                destPoints[1].getY() + destPoints[2].getY() - destPoints[0].getY()
        );
        new Area();

        GeneralPath path = new GeneralPath();
        path.moveTo(destPoints[0].getX(), destPoints[0].getY());
        path.lineTo(destPoints[1].getX(), destPoints[1].getY());
        path.lineTo(destPointD.getX(), destPointD.getY());
        path.lineTo(destPoints[2].getX(), destPoints[2].getY());
        path.closePath();
        return path;
    }

    /**
     * Shifts the transform by half a unit against its scale and shear, maps the image corners
     * through it, adds 0.5 to each, and rebuilds a transform from the image bounds onto those
     * points. In this file it is only called with both flags true.
     */
    private static ImageTransform adjustForFlip(RasterImage image, ImageTransform transform, boolean flipX, boolean flipY) {
        // An identity transform is returned as is, so unscaled drawing is never shifted.
        if (transform.isIdentity()) {
            return transform;
        }

        if (flipX || flipY) {
            // The shift is minus half of scale plus shear on each axis, e.g. scale 2 with no shear
            // gives -1; translate is called on the transform passed in.
            float deltaX = flipX ?
                    (float)-(transform.getTransform().getScaleX() + transform.getTransform().getShearX()) / 2 :
                    0;
            float deltaY = flipY ?
                    (float)-(transform.getTransform().getScaleY() + transform.getTransform().getShearY()) / 2 :
                    0;
            transform.translate(deltaX, deltaY, 1);
        }

        // Upper-left, upper-right and lower-left image corners, the same three-corner layout used
        // for destination points elsewhere.
        PointF[] points = new PointF[] {
                new PointF(0, 0),
                new PointF(image.getWidth(), 0),
                new PointF(0, image.getHeight())
        };
        transform.transformPoints(points);

        // The half-unit offset is added after mapping, so it is in drawing space and does not grow
        // with the image's scale.
        for (int i = 0; i < points.length; i++) {
            points[i].setX(points[i].getX() + .5f);
            points[i].setY(points[i].getY() + .5f);
        }

        // The returned transform maps the full integer image bounds onto the adjusted corners.
        return new ImageTransform(RectF.fromIntRect(new IntRect(0, 0, image.getWidth(), image.getHeight())), points);
    }

    /**
     * Returns how far the input point must move so that its mapped image lands on the next whole
     * coordinate.
     */
    private float[] mapPointThroughTransform(float x, float y, ImageTransform transform) {
        ImageTransform pointTransform = transform.copy();

        PointF[] mappedPts = new PointF[] { new PointF(x, y) };
        pointTransform.transformPoints(mappedPts);

        // Ceiling always rounds up, so the mapped point moves toward positive coordinates, never
        // to the nearest whole value.
        float ceilX = (float) Math.ceil(mappedPts[0].getX());
        float ceilY = (float) Math.ceil(mappedPts[0].getY());

        PointF[] restoredPts = new PointF[] { new PointF(ceilX, ceilY) };
        // Only the local copy is inverted, and the raised point is mapped back through it to find
        // the matching input position.
        pointTransform.invert();
        pointTransform.transformPoints(restoredPts);

        // The result is a difference, e.g. under a scale of 2 the input 1.3 gives 1.5 − 1.3 = 0.2.
        return new float[] {restoredPts[0].getX() - x, restoredPts[0].getY() - y};
    }

    /**
     * Converts a drawing-space delta into unit 2 using the context's target size and DPI, applies
     * the scale factor the way drawImageScaled does, then scales it down for images smaller than
     * the DPI.
     */
    private float[] scaleDeltaForImage(float deltaX, float deltaY, RasterImage image) {
        float x = (float)RenderUtils.scaleLength(context.getUnit(), 2, deltaX,
                context.getTargetWidth(), RenderUtils.getDpiX());
        float y = (float)RenderUtils.scaleLength(context.getUnit(), 2, deltaY,
                context.getTargetHeight(), RenderUtils.getDpiY());

        // Multiplying here mirrors the division by the scale factor in drawImageScaled for the
        // same unit condition.
        if (context.getUnit() != 1) {
            x *= context.getScaleFactor();
            y *= context.getScaleFactor();
        }

        // The reduction applies only below the DPI, e.g. a physical size of half the DPI halves
        // the delta.
        if (image.getPhysicalWidth() < RenderUtils.getDpiX()) {
            x *= image.getPhysicalWidth() / RenderUtils.getDpiX();
        }
        if (image.getPhysicalHeight() < RenderUtils.getDpiX()) {
            y *= image.getPhysicalHeight() / RenderUtils.getDpiX();
        }

        return new float[] {x, y};
    }

    /**
     * Returns a padded copy of a raster image only when the context rasterizes and the
     * interpolation mode is not one of those left to smoothing.
     */
    private RasterImage toDrawableImage(RasterImage image) {
        if (image instanceof VectorGraphic) {
            // no changes for vector graphics
            return image;
        } else if (!context.needsRasterize()) {
            // no changes for direct mapping
            return image;
        }

        // Modes 2, 6 and 7 are the same set rasterizeIfNeeded smooths, so an image is either
        // padded here or possibly smoothed there, never both.
        int interpolationMode = context.getInterpolationMode();

        // high quality modes are left to the smoothing pass
        if (interpolationMode == 2 ||
                interpolationMode == 7 ||
                interpolationMode == 6) {
            return image;
        }

        // The canvas is one pixel wider and taller, and the image is drawn at its origin, so the
        // extra column and row lie on the right and bottom.
        RasterImage2 canvasImage = new RasterImage2(image.getWidth() + 1, image.getHeight() + 1);
        Canvas c = Canvas.forImage(canvasImage);
        c.getGraphics().drawImage(image.getResource().getBufferedImage(), new AffineTransform(), null);
        c.dispose();
        return canvasImage;
    }

    /**
     * Applies the smoothing filter only to RasterImage2 images, only in modes 2, 6 and 7, and only
     * when the transform shrinks the image on both axes.
     */
    private RasterImage rasterizeIfNeeded(RasterImage originalImage, ImageTransform transform) {
        if (!(originalImage instanceof RasterImage2)) {
            return originalImage;
        }
        int interpolationMode = context.getInterpolationMode();

        // Any other interpolation mode draws the image as it is.
        if (interpolationMode != 2 &&
                interpolationMode != 7 &&
                interpolationMode != 6) {
            return originalImage;
        }

        float[] scaleMeasures = measureImageScale(originalImage, transform);

        // Both ratios must be below 1, e.g. 200×100 drawn at 100×40 gives 0.5 and 0.4 and is
        // smoothed, while 100×200 drawn at 50×400 gives 0.5 and 2 and is not.
        if (scaleMeasures[0] < 1 && scaleMeasures[1] < 1) {
            return applySmoothingFilter((RasterImage2)originalImage, context.getInterpolationMode(), transform);
        } else {
            return originalImage;
        }
    }

    /**
     * Transforms the image bounds and divides edge lengths by the image size to get how much each
     * axis is scaled.
     */
    private float[] measureImageScale(RasterImage image, ImageTransform transform) {
        PathCommand pathData = new PathCommand();
        pathData.setBounds(new IntRect(0, 0, image.getWidth(), image.getHeight()));
        pathData.applyTransform(transform);

        PointF[] boundVerts = pathData.getPoints();
        // Vertices 0–1 give the width edge and 1–2 the height edge, so the vertex order set by
        // setBounds decides which edge is measured.
        float scaleX = (float) GeometryUtil.distance(boundVerts[0], boundVerts[1]);
        float scaleY = (float) GeometryUtil.distance(boundVerts[1], boundVerts[2]);
        float[] scale = new float[] {
                scaleX / image.getWidth(),
                scaleY / image.getHeight()
        };
        return scale;
    }

    /**
     * Chooses a smoothing mode only for interpolation modes 2, 6 and 7; any other mode returns the
     * image unchanged.
     */
    private RasterImage2 applySmoothingFilter(RasterImage2 image, int interpolationMode, ImageTransform transform) {
        SmoothingFilter.SmoothingMode smoothingMode = null;

        // The same three modes that rasterizeIfNeeded checks, so when called from there a mode is
        // always chosen.
        if (interpolationMode == 2 ||
                interpolationMode == 7 ||
                interpolationMode == 6) {
            smoothingMode = SmoothingFilter.SmoothingMode.ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER;
        }

        if (smoothingMode == null) return image;

        return new SmoothingFilter().apply(image, transform, smoothingMode);
    }
}
