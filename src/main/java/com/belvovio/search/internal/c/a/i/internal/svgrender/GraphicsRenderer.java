/*
 * Walks a tree of render elements and draws it onto a LayoutMetrics target: renderNode resets the
 * page scale, scans fonts and sends the node through accept, and the visit and leave callbacks
 * then draw text runs, filled and stroked clip-element paths and raster images. Path geometry is
 * gathered by a shared PathBuilder. pushState and popState are called in pairs around an element
 * and save and restore the target's transform and clip brush on two stacks. Brushes and images
 * made while the target is inside a begin-update call are queued and released only after
 * renderNode has ended and reopened that update. computeFitScale wraps renderNode in a scaling
 * transform and restores the target's page unit and scale before returning.
 */
package com.belvovio.search.internal.c.a.i.internal.svgrender;

import com.belvovio.search.internal.imaging.Brush;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.imaging.FontStyle;
import com.belvovio.search.internal.imaging.GraphicObject;
import com.belvovio.search.internal.imaging.GraphicsPath;
import com.belvovio.search.internal.imaging.ImageOptions;
import com.belvovio.search.internal.imaging.LayoutMetrics;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Path;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.RenderSettings;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.brushes.GraphicObjectFactory;
import com.belvovio.search.internal.imaging.internal.collections.Stack2;
import com.belvovio.search.internal.c.a.i.internal.conversion.RenderConverter;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.fontcache.FontCache;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.imaging.codec.CropMargins;
import com.belvovio.search.internal.c.a.i.internal.lookup.KeywordTable;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.c.a.i.internal.paint.FontInfo;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.raster.RasterScope;
import com.belvovio.search.internal.c.a.i.internal.rectangles.RectangleConverter;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.ElementFlags;
import com.belvovio.search.internal.c.a.i.internal.render.ElementVisitor;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.c.a.i.internal.render.RenderElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.c.a.i.internal.units.UnitConverter;
import com.belvovio.search.internal.c.a.i.shapes.TextShape;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.EnumUtil;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.util.LinkedList;
import java.util.List;

/**
 * Each renderNode call overwrites graphics and updateScope, so an instance holds the state of one
 * render at a time.
 */
class GraphicsRenderer extends ElementVisitor
{
    /**
     * A single RenderSettings instance is shared by every renderer and passed to each drawString
     * call and TextShape.
     */
    private static final RenderSettings sharedSettings = new RenderSettings();

    /**
     * Receives the ClipElement, Figure, Polygon and BezierSegment callbacks and gathers their
     * geometry into the current path of the innermost clip element.
     */
    private final PathBuilder pathBuilder = new PathBuilder();
    /**
     * Saved target transforms, pushed by pushState and popped by popState in reverse order.
     */
    private final Stack2 transformStack = new Stack2();
    /**
     * Snapshots of the clip brush, pushed by pushState only when a clip brush already exists.
     */
    private final Stack2 clipStateStack = new Stack2();

    private LayoutMetrics graphics;
    private RasterScope updateScope;
    /**
     * Brushes and images whose release waits until the target's open update has ended;
     * disposeTemporaries empties it.
     */
    private final List<Disposable> disposables = new LinkedList<Disposable>();

    /**
     * Keeps the linear part of the target transform (elements 0 to 3) and converts only its
     * translation (M31, M32) to device units, then adds the offset dx, dy, also converted. Example
     * with page unit 3, page scale 1 and an identity linear part: a translation of (5, 5) and an
     * offset of (10, 0) give (15, 5).
     */
    private static ClipPath buildTransform(LayoutMetrics g, float dx, float dy)
    {
        final ClipPath matrix = g.getTransform();
        final Point3 origin = toDeviceUnits(new Point3(matrix.getM31(), matrix.getM32()), g);
        final float[] elements = matrix.getElements();
        final ClipPath result = new ClipPath(
                elements[0], elements[1],
                elements[2], elements[3],
                origin.getX(), origin.getY());

        final Point3 offset = toDeviceUnits(new Point3(dx, dy), g);
        result.translate(offset.getX(), offset.getY(), 0);
        return result;
    }

    /**
     * Converts a point from the target's page unit through UnitConverter, then multiplies both
     * coordinates by the page scale; the given point is changed in place before a new one is
     * returned.
     */
    private static Point3 toDeviceUnits(Point3 point, LayoutMetrics g)
    {
        switch (g.getPageUnit())
        {
            // Units 0 and 3 pass through unconverted, so only the page scale applies to them.
            case 0:
            case 3:
            {
                break;
            }
            case 1:
            {
                // When both DPI values are at least 300, a fixed 100 replaces the target DPI for
                // unit 1.
                if (g.getDpiX() >= 300 && g.getDpiY() >= 300)
                {
                    point.setX((float)UnitConverter.applyDpi(point.getX(), 100.0));
                    point.setY((float)UnitConverter.applyDpi(point.getY(), 100.0));
                    break;
                }

                point.setX((float)UnitConverter.applyDpi(point.getX(), g.getDpiX()));
                point.setY((float)UnitConverter.applyDpi(point.getY(), g.getDpiY()));
                break;
            }
            case 2:
            {
                point.setX((float)UnitConverter.applyDpi(point.getX(), g.getDpiX()));
                point.setY((float)UnitConverter.applyDpi(point.getY(), g.getDpiY()));
                break;
            }
            case 4:
            {
                point.setX((float)UnitConverter.fromInches(point.getX()));
                point.setY((float)UnitConverter.fromInches(point.getY()));
                break;
            }
            case 5:
            {
                // Unit 5 ignores the target DPI and always uses 300.
                point.setX((float)UnitConverter.applyDpi(point.getX(), 300.0));
                point.setY((float)UnitConverter.applyDpi(point.getY(), 300.0));
                break;
            }
            case 6:
            {
                point.setX((float)UnitConverter.fromMillimeters(point.getX()));
                point.setY((float)UnitConverter.fromMillimeters(point.getY()));
                break;
            }
            // Any unit outside 0 to 6 throws instead of drawing at a wrong size.
            default:
            {
                throw new FontFormatException("Unknown graphics unit.");
            }
        }

        // Example: unit 3, page scale 2 and point (10, 4) give (20, 8).
        return new Point3(point.getX() * g.getPageScale(), point.getY() * g.getPageScale());
    }

    /**
     * Draws one element tree; the page scale is forced to 1 and a missing transform is replaced by
     * an identity one before any callback runs.
     */
    public void renderNode(Element2 node, LayoutMetrics g)
    {
        if (node == null)
        {
            throw new ArgumentNullException("node");
        }
        if (g == null)
        {
            throw new ArgumentNullException("graphics");
        }

        // This overwrites the caller's scale, which computeFitScale saves before calling here and
        // restores afterwards.
        g.setPageScale(1.0f);
        graphics = g;

        if (graphics.getTransform() == null)
        {
            graphics.setTransform(new ClipPath());
        }

        // A new scope for each call, disposed in the outer finally even when the walk throws.
        updateScope = new RasterScope();

        try
        {
            // The cache instance is released on both sides of the walk, bracketing the font scan
            // and the drawing.
            FontCache.releaseInstance();

            try
            {
                FontCache.getInstance().scanFonts(true);
                // A node that reports itself not renderable draws nothing, but the cleanup below
                // still runs.
                if (node.isRenderable())
                {
                    node.accept(this);
                }
            }
            finally
            {
                // Ending and reopening an open update lets the queued brushes and images be
                // disposed next while leaving the target inside an update, as the caller had it.
                if (g.isInBeginUpdateCall())
                {
                    g.endUpdate();
                    g.beginUpdate();
                }
                disposeTemporaries();
                FontCache.releaseInstance();
            }
        }
        finally
        {
            updateScope.dispose();
        }
    }

    /**
     * Disposes the queued items in insertion order, then empties the list so the next render
     * starts with none.
     */
    private void disposeTemporaries()
    {
        for (Disposable disposable : disposables)
        {
            disposable.dispose();
        }
        disposables.clear();
    }

    /**
     * Renders aps into a width by height box at offset dx, dy and returns the smaller of the two
     * axis scales that map size onto that box. Width and height must be positive; null aps or
     * graphics throws. Page unit 3 is set for the duration.
     */
    public float computeFitScale(Element2 aps, FloatSize size, LayoutMetrics g, float dx, float dy, float width, float height)
    {
        if (aps == null)
        {
            throw new ArgumentNullException("aps");
        }
        if (g == null)
        {
            throw new ArgumentNullException("graphics");
        }
        if (width <= 0)
        {
            throw new ArgumentException2("width");
        }
        if (height <= 0)
        {
            throw new ArgumentException2("height");
        }

        final int pageUnit = g.getPageUnit();
        // With unit 3, toDeviceUnits leaves the offset and box size unconverted apart from the
        // page scale.
        g.setPageUnit(3);

        if (g.getTransform() == null)
        {
            g.setTransform(new ClipPath());
        }

        // Built before renderNode resets the page scale, so the offset and box size are multiplied
        // by the caller's scale.
        final ClipPath transform = buildTransform(g, dx, dy);

        final float pageScale = g.getPageScale();
        final Point3 deviceSize = toDeviceUnits(new Point3(width, height), g);

        final float scaleX = deviceSize.getX() / size.getWidth();
        final float scaleY = deviceSize.getY() / size.getHeight();
        // Example: page scale 1, a 100 by 50 box and a size of 200 by 200 give scaleX 0.5, scaleY
        // 0.25 and a returned 0.25.
        final float fitScale = MathUtil.min(scaleX, scaleY);
        // The drawing transform is stretched by scaleX and scaleY on each axis separately.
        transform.scale(scaleX, scaleY, 0);

        // The caller's transform is put back once rendering returns.
        final ClipPath previous = g.getTransform();
        g.setTransform(transform);
        renderNode(aps, g);
        g.setTransform(previous);

        g.setPageScale(pageScale);
        g.setPageUnit(pageUnit);
        return fitScale;
    }

    /**
     * Draws a text run in up to two passes, a fill through drawString when flag bit 1 is set and
     * an outline stroke when flag bit 2 is set; pushState and popState bracket both.
     */
    @Override
    public void visit(TextRun run)
    {
        FontInfo font = run.getFont();
        // Runs with a font under 0.1 return before pushState, so no popState is owed.
        if (font.getSize() < 0.1f)
        {
            return;
        }

        pushState(run);
        Point3 location = new Point3(run.getX(), run.getY());

        // The fill needs a brush whose color value is non-zero, or a SolidBrush whose color
        // matches Color2.DEFAULT_COLOR; a zero color value leads to the SolidBrush cast.
        if ((run.getFlags() & 1) == 1
                && run.getBrush() != null
                && (run.getBrush().getColorValue() != 0 || Color2.matches(((SolidBrush)run.getBrush()).getColor(), Color2.DEFAULT_COLOR)))
        {
            GraphicObject brush = GraphicObjectFactory.create(run.getBrush());
            float size = font.getSize();
            try
            {
                FontDescriptor drawFont = new FontDescriptor(font.getFamilyName(), size, GeometryConverter.maskFlags(font.getStyleFlags()), 2);
                // The draw point moves left by 0.168 of the font size, for example by 1.68 for
                // size 10.
                location.setX(location.getX() - size * 0.168f);
                graphics.drawString(run.getText(), drawFont, brush, location, sharedSettings);
                DebugTrace.writeLine(
                        StringHelper
                        .format("DrawString, text=\"{0}\", input font=\"{1}\", input fontstyle=\"{3}\", input italic={5}, output font=\"{2}\", output fontstyle=\"{4}\", output italic={6}",
                                new Object[] { run.getText(), font.getFamilyName(), drawFont.getName(), EnumUtil.toString(FontStyle.class, font.getStyleFlags()), FontStyle.toString(FontStyle.class, drawFont.getStyle()), Boolean.valueOf(font.isItalic()), Boolean.valueOf(drawFont.getItalic()) }));
            }
            finally
            {
                // While an update is open the brush is queued rather than disposed, and renderNode
                // releases it after ending the update.
                if (!graphics.isInBeginUpdateCall())
                {
                    brush.dispose();
                }
                else
                {
                    disposables.add(brush);
                }
            }
        }
        // An outline width at or below this threshold draws no outline.
        float threshold = 1e-4f;
        BrushShader brushShader = run.getShader();
        // The outline needs non-null text and a shader brush that passes the same color test as
        // the fill.
        if ((run.getFlags() & 2) == 2
                && run.getText() != null
                && brushShader != null
                && brushShader.getBrush() != null
                && (brushShader.getBrush().getColorValue() != 0
                || Color2.matches(((SolidBrush)brushShader.getBrush()).getColor(), Color2.DEFAULT_COLOR))
                && run.getOutlineWidth() > threshold)
        {
            PathOptions options = new PathOptions();
            FontDescriptor outlineFont = new FontDescriptor(font.getFamilyName(), font.getSize(), GeometryConverter.maskFlags(font.getStyleFlags()), 2);
            GraphicsPath path = new GraphicsPath();
            // The text frame starts at the run location, which the fill pass has already shifted
            // if it ran, and takes the measured text size.
            SizeF textSize = font.measureText(run.getText());
            FloatSize frame = new FloatSize(textSize.getWidth(), textSize.getHeight());

            path.add(new TextShape(run.getText(), new Rectangle3(location, frame), outlineFont, sharedSettings));
            options.add(path);

            // The shader becomes the stroke, applied to the options that hold the text path.
            final Path outline = RenderConverter.toPath(brushShader);
            graphics.stroke(outline, options);
        }
        popState(run);
    }

    @Override
    public void visit(CanvasNode node)
    {
        // Canvas nodes draw nothing themselves; they only scope transform and clip changes for
        // their children.
        pushState(node);
    }

    @Override
    public void leave(CanvasNode node)
    {
        popState(node);
    }

    @Override
    public void visit(ClipElement element)
    {
        // State is pushed before the builder starts this element's new path and popped in leave
        // only after the fill and stroke.
        pushState(element);
        pathBuilder.visit(element);
    }

    /**
     * Fills the built path with the element's brush and then strokes it with its geometry, so the
     * stroke lies over the fill.
     */
    @Override
    public void leave(ClipElement element)
    {
        pathBuilder.leave(element);

        if (element.getBrush() != null)
        {
            final GraphicObject brush = GraphicObjectFactory.create(element.getBrush());
            try
            {
                graphics.fill(brush, pathBuilder.getCurrentPath());
            }
            finally
            {
                if (brush != null)
                {
                    if (!graphics.isInBeginUpdateCall())
                    {
                        brush.dispose();
                    }
                    else
                    {
                        disposables.add(brush);
                    }
                }
            }
        }

        if (element.getGeometry() != null)
        {
            final Path geometryPath = RenderConverter.toPath(element.getGeometry());
            // The stroke uses the same current path as the fill.
            graphics.stroke(geometryPath, pathBuilder.getCurrentPath());
        }

        popState(element);
    }

    /**
     * Figures, polygons and bezier segments only feed the builder; drawing happens when the
     * enclosing clip element is left.
     */
    @Override
    public void visit(Figure figure)
    {
        pathBuilder.visit(figure);
    }

    @Override
    public void leave(Figure figure)
    {
        pathBuilder.leave(figure);
    }

    @Override
    public void visit(Polygon polygon)
    {
        pathBuilder.visit(polygon);
    }

    @Override
    public void visit(BezierSegment segment)
    {
        pathBuilder.visit(segment);
    }

    /**
     * If drawing the image throws a RuntimeException, it is drawn once more from
     * BufferWriter.createFallback; an exception in that second attempt propagates.
     */
    @Override
    public void visit(BufferWriter writer)
    {
        try
        {
            drawImage(writer);
        }
        catch (RuntimeException ex)
        {
            drawImage(BufferWriter.createFallback(writer));
        }
    }

    /**
     * Loads the writer's stream as an image and draws it into the writer's bounds through three
     * corner points moved by the alignment transform, with any crop margins applied to the source
     * rectangle.
     */
    private void drawImage(BufferWriter writer)
    {
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.setLeaveOpen(true);

        final Stream stream = writer.getStream();
        // Rewinding makes the load start at the first byte whatever the stream's position,
        // including on the fallback attempt.
        stream.setPosition(0L);

        final DisposableItem item = DisposableItem.load(stream, 0L, loadOptions);

        try
        {
            final CropMargins crop = writer.getCropMargins();
            final ImageOptions options = new ImageOptions();

            // Crop settings are optional; without them the options keep their defaults.
            if (writer.getCropSettings() != null)
            {
                options.setCrop(RenderConverter.toCropValue(writer.getCropSettings().getStart()), RenderConverter.toCropValue(writer.getCropSettings().getEnd()));
            }

            int mode = 2;

            final Rectangle3 sourceRect = Rectangle3.fromBounds(item.getBounds());
            final Rectangle3 targetRect = RenderConverter.toRectangle(writer.getBounds());
            final ClipPath transform = alignmentTransform(item.getWidth(), item.getHeight(), targetRect, writer.getAlignment());

            // drawRaster receives the upper-left, upper-right and lower-left corners of the target
            // box.
            final Point3[] points = new Point3[]
            {
                targetRect.getLocation(), new Point3(targetRect.getX()
                        + targetRect.getWidth(), targetRect.getY()), new Point3(targetRect.getX(),
                            targetRect.getY()
                            + targetRect.getHeight())
            };

            // The alignment transform shrinks and shifts these corners so the image keeps its
            // aspect ratio; with an empty alignment it is identity and the image fills the whole
            // box.
            transform.transformPoints(points);

            Rectangle3 sourceAdjusted = sourceRect;
            // Null or zero crop margins leave the full source bounds.
            if (!CropMargins.isNullOrZero(crop))
            {
                sourceAdjusted = RenderConverter.toRectangle(crop.applyToRect(RectangleConverter.toLayoutRect(sourceRect)));
            }

            graphics.drawRaster(item, points, sourceAdjusted, mode, options);
        }
        finally
        {
            // Queued like the brushes while an update is open, otherwise closed at once.
            if (!graphics.isInBeginUpdateCall())
            {
                item.close();
            }
            else
            {
                disposables.add(item);
            }
        }
    }

    /**
     * Indexes 0 to 7 select the cases in alignmentTransform; an alignment not in the table falls
     * to the default cases and gets no offset, so the image stays at the minimum edge of the
     * shrunk axis.
     */
    private static final KeywordTable alignments = new KeywordTable(
        "xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin", "xMaxYMid", "xMaxYMax", "xMinYMid", "xMinYMax");

    /**
     * Maps the target box onto a sub-box with the source's aspect ratio: it moves the target
     * origin to zero, shrinks the axis with spare room, shifts along that axis by the alignment
     * and moves back.
     */
    private static ClipPath alignmentTransform(float width, float height, Rectangle3 target, String alignment)
    {
        ClipPath transform = new ClipPath();

        final float sourceAspect = width / height;
        final float targetAspect = target.getWidth() / target.getHeight();
        if (StringHelper.isNullOrEmpty(alignment))
        {
            // stretch
            return transform;
        }

        transform.translate(-target.getX(), -target.getY(), 1);

        // Source narrower than target: the width shrinks by sourceAspect / targetAspect, and the
        // spare width, target width minus sourceAspect times target height, is halved for xMid or
        // used whole for xMax.
        if (sourceAspect < targetAspect)
        {
            transform.scale(sourceAspect / targetAspect, 1.0f, 1);

            switch (alignments.indexOf(alignment))
            {
                case 0:
                    // xMid
                case 1:
                case 2:
                    transform.translate(
                            (target.getWidth() - sourceAspect * target.getHeight()) / 2.0f,
                            0.0f, 1);
                    break;

                case 3:
                    // xMax
                case 4:
                case 5:
                    transform.translate(target.getWidth() - sourceAspect * target.getHeight(), 0.0f, 1);
                    break;

                default:
                    break;
            }
        }
        else
        {
            // Source as wide or wider: the height shrinks. Example: a 200 by 100 image (aspect 2)
            // in a 300 by 300 target (aspect 1) scales height by 0.5, and xMidYMid (index 1)
            // shifts down by (300 - 300 / 2) / 2 = 75.
            transform.scale(1.0f, targetAspect / sourceAspect, 1);

            switch (alignments.indexOf(alignment))
            {
                case 1:
                    // YMid
                case 4:
                case 6:
                    transform.translate(0.0f, (target.getHeight() - target.getWidth() / sourceAspect) / 2.0f, 1);
                    break;

                case 2:
                    // YMax
                case 5:
                case 7:
                    transform.translate(0.0f, (target.getHeight() - target.getWidth() / sourceAspect), 1);
                    break;

                default:
                    break;
            }
        }

        // Moves back to the target's own position after scaling about its origin.
        transform.translate(target.getX(), target.getY(), 1);
        return transform;
    }

    /**
     * Applies the transform and clip changes that ElementFlags reports for the element; each call
     * needs a popState on the same element so both stacks stay balanced.
     */
    private void pushState(RenderElement element)
    {
        if (ElementFlags.changesTransform(element))
        {
            // The current transform is saved before the element's clip source is applied to the
            // target.
            final ClipPath copy = new ClipPath(graphics.getTransform());
            transformStack.push(copy);

            ClipPath clip = RenderConverter.toClipPath(element.getClipSource());
            graphics.applyClip(clip, 0);
        }

        // A clip built by PathClipHandler from the inner element becomes the clip brush, or is
        // appended to the existing one after its snapshot is pushed.
        if (ElementFlags.changesClip(element))
        {
            if (graphics.getClipBrush() != null)
            {
                clipStateStack.push(graphics.getClipBrush().snapshot());
            }

            PathClipHandler handler = new PathClipHandler();
            element.getElement().accept(handler);

            if (graphics.getClipBrush() == null)
            {
                graphics.setClipBrush(handler.getClipPath());
            }
            else
            {
                graphics.getClipBrush().append(handler.getClipPath());
            }
        }
    }

    /**
     * Undoes pushState in reverse order, clip first and then transform.
     */
    private void popState(RenderElement element)
    {
        if (ElementFlags.changesClip(element))
        {
            // With no saved snapshot the clip brush is cleared to null.
            if (clipStateStack.size() > 0)
            {
                graphics.setClipBrush((Brush)clipStateStack.pop());
            }
            else
            {
                if (graphics.getClipBrush() != null)
                {
                    graphics.setClipBrush(null);
                }
            }
        }

        if (ElementFlags.changesTransform(element))
        {
            graphics.setTransform((ClipPath)transformStack.pop());
        }
    }
}
