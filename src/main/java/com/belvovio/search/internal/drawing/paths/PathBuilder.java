/*
 * PathBuilder walks an element tree as a visitor and turns clip regions, figures, polygons and
 * Bezier curves into a VectorPath of figures for a PsdLayer, while mapping the clip's brush and
 * outline onto that layer's fill and adjustment settings. The layer must be set through setContext
 * before traversal, because visit(ClipElement) builds the working path from it and later steps
 * write into its adjustments. Figure visits collect segments in a current figure that is appended
 * to the path when the figure is left or the next one starts. After traversal, transformShapes can
 * apply matrices to every point and commit writes the path back into the layer.
 */
package com.belvovio.search.internal.drawing.paths;

import com.belvovio.search.internal.thirdparty.graphics.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.layerpaths.PathLayerHelper;
import com.belvovio.search.internal.imaging.internal.layerpaths.VectorPath;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.vectorpaths.Figure;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.vectorpaths.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.transform.ISized;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.layersettings.FillSettings;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChannelDescriptor;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ColorSwatch;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.layerresources.LayerNameBlock;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.layerresources.AdjustmentItem;
import com.belvovio.search.internal.text.style.FillBrush;
import com.belvovio.search.internal.c.a.i.internal.effects.SolidColorFill;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.palettes.PaletteMap;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.brushes.ArgbColor;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.render.ElementVisitor;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.elements.FigureElement;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.elements.BezierElement;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.typeutils.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.collections.Generic.ElementCollection;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rasterdecoding.RasterFallback;

import java.util.Iterator;

public class PathBuilder extends ElementVisitor {
    /**
     * shapes stays null until visit(ClipElement) fills it; currentPath is the figure being built
     * and is null between figures, so polygon and Bezier visits must happen inside a figure visit
     * or they dereference null.
     */
    private VectorPath shapes; private Figure currentPath; private PsdLayer context;

    public final VectorPath getShapes() {
        return shapes;
    }

    public final void setContext(PsdLayer value) {
        context = value;
    }

    @Override
    public void visit(ClipElement e) {
        // Replaces any previously collected path with the one read from the current layer; figures
        // visited afterwards are appended to it.
        shapes = PathLayerHelper.fromLayer(context);
    }

    @Override
    public void leave(ClipElement e) {
        if (e.getBrush() != null)
        {
            // Type 0 is read as a SolidBrush, 2 as an ImageBrush, 3 as a LinearGradientBrushData
            // and 4 as a TransformedElement; any other code, and a missing brush, clears the fill.
            switch (e.getBrush().getBrushType()) {
                case 0: {
                    SolidBrush sb = TypeUtils.as(e.getBrush(), SolidBrush.class);
                    // The solid colour is kept as the path's metadata, converted through its ARGB
                    // integer.
                    shapes.setMetadata(Color2.fromArgb(sb.getColor().toArgb()));
                    break;
                }
                case 2:
                    loadImage((ImageBrush)e.getBrush());
                    break;
                case 3:
                    applyGroupLayout(TypeUtils.as(e.getBrush(), LinearGradientBrushData.class));
                    break;
                case 4:
                    applyRectangleLayout(TypeUtils.as(e.getBrush(), TransformedElement.class));
                    break;
                default:
                    applyEmptyFill();
                    break;
            }
        }
        else
        {
            applyEmptyFill();
        }

        if (e.getOutline() != null)
        {
            // The outline is written into the first adjustment item; its kind is set to 1 before
            // its content is read as a ColorSwatch, and this happens even when the outline brush
            // is not solid.
            AdjustmentItem adjustmentItem = this.context.getAdjustments().itemAt(0);

            adjustmentItem.setKind((short) 1);

            // Fill color to colorSwatch
            ColorSwatch colorSwatch = (ColorSwatch)adjustmentItem.getContent();
            SolidBrush solidBrush = TypeUtils.as(e.getOutline().getBrush(), SolidBrush.class);
            // Only a solid outline brush changes the swatch colour and the stroke width; the width
            // goes through float before being stored as the layer value.
            if (solidBrush != null) {
                colorSwatch.copyColorTo(Color2.fromArgb(solidBrush.getColor().toArgb()));
                adjustmentItem.setLayerValue(TypeUtils.fromFloat(MathUtil.toFloat(e.getOutline().getWidth())));
                colorSwatch.applyColorToGroup();
            }
        }
    }

    public final void commit() {
        // Call after traversal and any transformShapes, since it writes the collected figures back
        // into the layer.
        PathLayerHelper.applyToLayer(context, shapes, true);
    }

    /**
     * Builds a gradient in the layer's fill settings with one colour slot per stop, spread over
     * the width of the existing slot 1.
     */
    private void applyGroupLayout(LinearGradientBrushData brush) {
        FillSettings sl = context.getAdjustments().getStyles().getFillSettings();
        // The total length is read before the slot array is replaced, so the existing settings
        // need at least two slots.
        int len = sl.getSlots()[1].getWidth();
        sl.setSlots(new ISized[brush.getStops().length]);
        for (int i = 0; i < brush.getStops().length; i++) {
            sl.getSlots()[i] = new SolidColorFill();
            sl.getSlots()[i].setContainer(Color2.fromArgb(brush.getStops()[i].getColor().toArgb()));
            // Each stop's width is its position scaled by that length; for example len 4096 and
            // position 0.25 give a width of 1024.
            sl.getSlots()[i].setWidth(TypeUtils.fromFloat(((float)len) * brush.getStops()[i].getPosition()));
            sl.getSlots()[i].setHeight(50);
        }

        // The first slot gets height 0 while the rest keep 50, which needs at least one stop in
        // the brush.
        sl.getSlots()[0].setHeight(0);
        sl.setMode(0);
        sl.getDimensions()[0].setPercent(100);
        sl.getDimensions()[1].setPercent(100);
        sl.setScaled(true);
        sl.setAngle(brush.getAngle());
    }

    /**
     * Fills the layer's gradient settings like applyGroupLayout but starts at the brush's
     * transformed point with a fixed angle of 45 and wrapping on; the mode depends on the shape of
     * the brush source.
     */
    private void applyRectangleLayout(TransformedElement brush) {
        FillSettings sl = context.getAdjustments().getStyles().getFillSettings();
        sl.setMode(1);
        
        int len = sl.getSlots()[1].getWidth();
        
        if (brush.getSource() != null) {
            // A separate builder over the same layer collects the source's figures without
            // touching this builder's path.
            PathBuilder shapesVisitor = new PathBuilder();
            shapesVisitor.setContext(this.context);

            brush.getSource().accept(shapesVisitor);

            // A first figure with more than four segments keeps mode 1, and four or fewer switch
            // to mode 4; without figures the mode stays 1.
            if (shapesVisitor.shapes.getFigures() != null)
                if (((Figure) shapesVisitor.shapes.getFigures().get_Item(0)).getSegments().size() > 4)
                    sl.setMode(1);
                else
                    sl.setMode(4);
        }
        // Slot widths are derived from the same pre-replacement length as in the linear gradient
        // case.
        sl.setSlots(new ISized[brush.getStops().length]);
        for (int i = 0; i < brush.getStops().length; i++) {
            sl.getSlots()[i] = new SolidColorFill();
            sl.getSlots()[i].setContainer(Color2.fromArgb(brush.getStops()[i].getColor().toArgb()));
            sl.getSlots()[i].setWidth(TypeUtils.fromFloat(((float)len) * brush.getStops()[i].getPosition()));
            sl.getSlots()[i].setHeight(50);
        }

        sl.getSlots()[0].setHeight(0);

        sl.getDimensions()[0].setPercent(100);
        sl.getDimensions()[1].setPercent(100);
        sl.setScaled(true);
        sl.setStartX(brush.getTransformedPoint().getX());
        sl.setStartY(brush.getTransformedPoint().getY());
        sl.setAngle(45);
        sl.setWrap(true);
    }

    /**
     * Clears the path's colour and, when the layer is a FillBrush whose fill is a ColorSwatch,
     * clears that swatch too; otherwise only the metadata changes.
     */
    private void applyEmptyFill() {
        shapes.setMetadata(Color2.empty());

        FillBrush fb = TypeUtils.as(context, FillBrush.class);
        if (fb != null)
        {
            ColorSwatch cs = TypeUtils.as(fb.getFill(), ColorSwatch.class);
            if (cs != null)
            {
                cs.copyColorTo(Color2.empty());
            }
        }
    }

    /**
     * Decodes the brush's bytes to an image, reads its ARGB pixels, remaps them through the
     * palette and stores them in the name block's channel, then applies the layer fill.
     */
    private void loadImage(ImageBrush brush) {
        LayerNameBlock nameBlock = context.getAdjustments().getNameBlock();

        byte[] data = brush.getData();
        ByteStream stream = new ByteStream(data);
        try {
            RasterImage source = (RasterImage)DisposableItem.load(stream);
            try {
                // The map is filled before decoding because the fallback decoder also receives it.
                PaletteMap map = new PaletteMap();
                // Palette entries come in (from, to) pairs
                ArgbColor[] palette = brush.getPalette();
                if (palette != null)
                {
                    // Even indices hold the source colour and the next index its replacement; a
                    // palette of red then blue maps red pixels to blue.
                    for (int i = 0; i < palette.length; i += 2) {
                        map.add(palette[i].toArgb(), palette[i + 1].toArgb());
                    }
                }
                Rectangle2 bitsRect = source.getBounds();
                int[] pix;
                try {
                    pix = source.readArgbPixels(bitsRect);
                    // Remapping needs at least one full pair; the one-element array is the out
                    // slot for tryMap, and unmatched pixels stay unchanged.
                    if (palette != null && palette.length > 1)
                    {
                        int[] argb = {0};

                        for (int i = 0; i < pix.length; i++) {
                            if ((map.tryMap(pix[i], argb))) {
                                pix[i] = argb[0];
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // When normal reading throws, the raw bytes go to the fallback decoder; if it
                    // cannot decode them or returns no pixels, the method returns early, so the
                    // channel is left untouched and no fill is applied, while the finally blocks
                    // still dispose the image and stream.
                    if (!RasterFallback.canDecode(data)) {
                        return;
                    }

                    // One-element arrays receive the fallback's width and height; the rectangle
                    // keeps its original X and Y and takes only the new size.
                    int[] fallbackWidth = {0};
                    int[] fallbackHeight = {0};
                    pix = RasterFallback.decode(data, map, fallbackWidth, fallbackHeight);
                    if (pix.length == 0) {
                        return;
                    }

                    bitsRect.setWidth(fallbackWidth[0]);
                    bitsRect.setHeight(fallbackHeight[0]);
                }
                // The channel is enabled and given the pixels together with the rectangle they
                // cover.
                ChannelDescriptor channelDescriptor = nameBlock.getChannel();
                channelDescriptor.setEnabled(true);
                channelDescriptor.setData(pix);
                channelDescriptor.setWidth(bitsRect.getWidth());
                channelDescriptor.setHeight(bitsRect.getHeight());
                channelDescriptor.setX(bitsRect.getX());
                channelDescriptor.setY(bitsRect.getY());
            } finally {
                // Disposed even on early return, before the stream in the outer finally.
                source.dispose();
            }
        } finally {
            stream.dispose();
        }

        // Reached only when pixels were stored, so the fill is applied from the new channel data.
        FillBrush fillBrush = TypeUtils.as(context, FillBrush.class);
        if (fillBrush != null)
            fillBrush.applyFill();
    }

    @Override
    public void visit(FigureElement element) {
        // A figure still open from an earlier visit is appended first so it is not lost when a new
        // figure starts.
        if (currentPath != null)
        {
            shapes.getFigures().addItem(currentPath);
        }

        currentPath = new Figure();
        // Every figure gets layer order 0, and the closed flag is copied from the element.
        currentPath.setLayerOrder(0);
        if (element.isClosed())
        {
            currentPath.setClosed(true);
        }
    }

    @Override
    public void leave(FigureElement element) {
        if (currentPath != null)
        {
            // Closed is set again on leave, then the figure is appended and cleared so the next
            // figure visit does not append it twice.
            if (element.isClosed())
            {
                currentPath.setClosed(true);
            }

            shapes.getFigures().addItem(currentPath);
            currentPath = null;
        }
    }

    @Override
    public void visit(Polygon element) {
        // Each point becomes one segment with the single-point constructor, appended to the
        // current figure.
        PointF[] points = element.getPointList().toArray(new PointF[0]);

        // Check whether all points coincide
        if (points.length > 1) {
            PointF first = points[0];
            boolean isLine = true;

            for (int i = 1; i < points.length; i++) {
                if (PointF.isNotEqual(first, points[i])) {
                    isLine = false;
                    break;
                }
            }

            // Shift the last point by half a unit so the polygon gets some extent
            if (isLine) {
                points[points.length - 1] = new PointF(first.getX() + 0.5f, first.getY());
            }
        }

        BezierSegment[] bezier = new BezierSegment[points.length];
        for (int i = 0; i < points.length; i++)
            bezier[i] = new BezierSegment(new Point3(points[i].getX(), points[i].getY()), true);

        // Needs a current figure, so polygons must be visited inside a figure element.
        currentPath.getSegments().addRange(bezier);
    }

    @Override
    public void visit(BezierElement element) {
        // Do all four points coincide (after rounding)?
        if ((MathUtil.round(element.getPoints().getPoint1().getX(), 2) == MathUtil.round(element.getPoints().getPoint2().getX(), 2))
                && (MathUtil.round(element.getPoints().getPoint1().getY(), 2) == MathUtil.round(element.getPoints().getPoint2().getY(), 2))
                && (MathUtil.round(element.getPoints().getPoint2().getX(), 2) == MathUtil.round(element.getPoints().getPoint3().getX(), 2))
                && (MathUtil.round(element.getPoints().getPoint2().getY(), 2) == MathUtil.round(element.getPoints().getPoint3().getY(), 2))
                && (MathUtil.round(element.getPoints().getPoint3().getX(), 2) == MathUtil.round(element.getPoints().getPoint4().getX(), 2))
                && (MathUtil.round(element.getPoints().getPoint3().getY(), 2) == MathUtil.round(element.getPoints().getPoint4().getY(), 2))) {
            this.currentPath.getSegments().addItem(new BezierSegment(
                    new Point3(element.getPoints().getPoint1().getX(), element.getPoints().getPoint1().getY()),
                    true));
            this.currentPath.getSegments().addItem(new BezierSegment(
                    new Point3(element.getPoints().getPoint4().getX(), element.getPoints().getPoint4().getY()),
                    true));
        } else {
            // Otherwise the first segment is built from P1, P1, P2 and the second from P4, P3, P4,
            // so P2 rides with the start point and P3 with the end point.
            this.currentPath.getSegments().addItem(new BezierSegment(
                    new Point3(element.getPoints().getPoint1().getX(), element.getPoints().getPoint1().getY()),
                    new Point3(element.getPoints().getPoint1().getX(), element.getPoints().getPoint1().getY()),
                    new Point3(element.getPoints().getPoint2().getX(), element.getPoints().getPoint2().getY()),
                    true));
            this.currentPath.getSegments().addItem(new BezierSegment(
                    new Point3(element.getPoints().getPoint4().getX(), element.getPoints().getPoint4().getY()),
                    new Point3(element.getPoints().getPoint3().getX(), element.getPoints().getPoint3().getY()),
                    new Point3(element.getPoints().getPoint4().getX(), element.getPoints().getPoint4().getY()),
                    true));
        }
    }

    /**
     * Applies every matrix in collection order to every collected figure, so effects compound;
     * shapes must already exist.
     */
    public final void transformShapes(ElementCollection<AffineMatrix> matrices) {
        Iterator iterator = matrices.elementIterator();
        while (iterator.hasNext()) {
            AffineMatrix matrix = (AffineMatrix) iterator.next();
            Iterator pathIterator = shapes.getFigures().itemIterator();
            while (pathIterator.hasNext()) {
                transformPath((Figure) pathIterator.next(), matrix);
            }
        }
    }

    private static void transformPath(Figure path, AffineMatrix matrix) {
        Iterator iterator = path.getSegments().itemIterator();
        try {
            while (iterator.hasNext()) {
                BezierSegment segment = (BezierSegment) iterator.next();
                // All three control points of each segment are transformed; the PointF from the
                // first call is reused as the target for the other two through copyTo.
                PointF pair = matrix.transformPoint(new PointF(segment.getControlPoint2().getX(), segment.getControlPoint2().getY()));
                segment.setControlPoint2(new Point3(pair.getX(), pair.getY()));
                matrix.transformPoint(new PointF(segment.getControlPoint1().getX(), segment.getControlPoint1().getY())).copyTo(pair);
                segment.setControlPoint1(new Point3(pair.getX(), pair.getY()));
                matrix.transformPoint(new PointF(segment.getControlPoint3().getX(), segment.getControlPoint3().getY())).copyTo(pair);
                segment.setControlPoint3(new Point3(pair.getX(), pair.getY()));
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, even if a transform
            // throws.
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Copies the given path's figures into the collected path; a null path is ignored, but shapes
     * must already exist.
     */
    public final void visit(VectorPath element) {
        if (element != null) {
            PathLayerHelper.copyFigures(element.getFigures(), shapes.getFigures());
        }
    }
}
