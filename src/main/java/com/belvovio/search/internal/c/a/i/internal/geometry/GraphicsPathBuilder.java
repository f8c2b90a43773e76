package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.core.api.imaging.internal.factory.ElementFactory;
import com.belvovio.search.internal.core.api.imaging.internal.graphics.PointD;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.render.ArcSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

import java.util.HashMap;
import java.util.Map;

/**
 * Base graphics path builder that creates render elements from
 * recorded graphics operations.
 */
public abstract class GraphicsPathBuilder extends DisposableBase {
    /**
     * Read by applyReplacements on every text run, so it must be non-null before any text is
     * added.
     */
    private RenderOptions options;

    protected final ElementFactory factory;
    /**
     * This class never assigns the state; a subclass must set it before any call that reads the
     * transform, line width or style index.
     */
    protected PathState state;
    /**
     * Canvas that receives new elements. wrapInGroup replaces it with a fresh sibling under the
     * same parent, so it is not always the first child of rootContents.
     */
    protected CanvasNode contents;
    protected CanvasNode rootContents;
    /**
     * Figure collected while recording. Each commit moves it into pendingGroup and sets it back to
     * null.
     */
    protected Figure pendingPath;
    /**
     * Non-null only from startRecording until finishPendingGroup or stopRecording. Every commit
     * dereferences it.
     */
    protected ClipElement pendingGroup;
    protected boolean recording;

    /**
     * Initializes a new instance of the {@link GraphicsPathBuilder} class.
     *
     * @param factory the element factory.
     * @param options rendering options containing text replacements.
     */
    protected GraphicsPathBuilder(ElementFactory factory, RenderOptions options) {
        // The first contents canvas is made a child of rootContents. wrapInGroup asserts that
        // contents has a parent, and that parent is where new sibling canvases are added.
        this.factory = factory;
        this.contents = this.factory.createCanvas(new CanvasNode());
        this.rootContents = new CanvasNode();
        this.rootContents.addChild(this.contents);
        this.options = options;
    }

    /**
     * Creates a text clipping path from a text run for brush rendering.
     *
     * @param textRun the source text run.
     * @param color the brush color.
     * @return a clip element containing the text path.
     */
    public static ClipElement createBrushClip(TextRun textRun, Color2 color) {
        ClipElement clip = ClipElement.fromPath(textRun.getPath());
        clip.addStyle(new SolidBrush(color));
        return clip;
    }

    /**
     * Applies configured text replacements to the given text.
     *
     * @param text plain text of the source character run.
     * @return modified text with replacements applied.
     */
    protected final String applyReplacements(String text) {
        // Replacements chain: each one runs on the output of the ones before it, in the HashMap's
        // iteration order. With a->b and b->c, an "a" ends as "b" or "c" depending on that order.
        HashMap<String, String> replacements = this.options.getReplacements();
        // A null or empty map returns the input text unchanged.
        if (replacements == null || replacements.isEmpty()) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, String> replacement : replacements.entrySet()) {
            result = StringHelper.replace(result, replacement.getKey(), replacement.getValue());
        }
        return result;
    }

    /**
     * Gets the state of the current path.
     *
     * @return the current path state.
     */
    public final PathState getState() {
        return this.state;
    }

    /**
     * Gets the current contents canvas element.
     *
     * @return the contents canvas element.
     */
    public final CanvasNode getContents() {
        return this.contents;
    }

    /**
     * Gets page rendering options.
     *
     * @return the rendering options.
     */
    public final RenderOptions getOptions() {
        return this.options;
    }

    /**
     * Moves to the specified point.
     *
     * @param point the point to move to.
     */
    public void moveTo(Point3 point) {
        // While recording, the point also starts or extends the pending path.
        if (this.recording) {
            ensurePendingPath();
            this.pendingPath.addPoints(new PointD[] { GeometryConverter.toBezierPoint(point) });
        }
        // A zero-length line from the point to itself is appended as a stroked group whether or
        // not recording is on.
        appendPath(Figure.fromLine(GeometryConverter.toBezierPoint(point),
                GeometryConverter.toBezierPoint(point)));
    }

    /**
     * Adds a line.
     *
     * @param startPoint start point of the line.
     * @param endPoint end point of the line.
     */
    public void addLine(Point3 startPoint, Point3 endPoint) {
        // Both end points are added, so consecutive connected lines repeat their shared vertex in
        // the pending path.
        if (this.recording) {
            ensurePendingPath();
            this.pendingPath.addPoints(
                GeometryConverter.toBezierPoints(new Point3[] { startPoint, endPoint }));
        } else {
            appendPath(Figure.fromLine(
                GeometryConverter.toBezierPoint(startPoint),
                GeometryConverter.toBezierPoint(endPoint)));
        }
    }

    /**
     * Adds a rectangle, or makes it the pending path while recording.
     *
     * @param rect the rectangle bounds.
     */
    public final void startRect(Rectangle3 rect) {
        // While recording, the rectangle replaces the pending path. Any points not yet committed
        // are dropped.
        if (this.recording) {
            this.pendingPath = Figure.fromRectangle(
                GeometryConverter.toFloatRectangle(rect));
        } else {
            appendPathWithBrush(Figure.fromRectangle(
                GeometryConverter.toFloatRectangle(rect)));
        }
    }

    /**
     * Adds an ellipse geometry, or makes it the pending path while recording.
     *
     * @param rect the bounding rectangle.
     */
    public final void startEllipse(Rectangle3 rect) {
        // As in startRect, any uncommitted pending path is replaced rather than extended.
        if (this.recording) {
            this.pendingPath = Figure.fromRectangle(
                GeometryConverter.toFloatRectangle(rect));
        } else {
            appendPathWithFill(Figure.fromRectangle(
                GeometryConverter.toFloatRectangle(rect)));
        }
    }

    /**
     * Adds a rounded rectangle to the path.
     *
     * @param rect full rectangle bounds.
     * @param corners sizes of rounded corner arcs.
     */
    public final void addRoundedRect(Rectangle3 rect, FloatSize corners) {
        // arcBounds starts at the top-left corner with the corner size and is moved to each corner
        // in turn. For rect (0,0,100,50) and corners 10x8, the arcs sit at (0,0), (90,0), (90,42)
        // and (0,42), sweeping 180, 270, 0 and 90 degrees onward by 90 each.
        Rectangle3 arcBounds = new Rectangle3(rect.getLocation(), corners);
        ClipElement group = new ClipElement();

        // Empty corners give a plain rectangle. Both branches append directly, so rounded
        // rectangles are never recorded into the pending path.
        if (corners.isEmpty()) {
            group.addChild(Figure.fromRectangle(
                GeometryConverter.toFloatRectangle(rect)));
            appendWithPenAndBrush(group);
            return;
        }

        Figure figure = new Figure();

        // Top-left corner arc
        figure.addSegment(new ArcSegment(
            GeometryConverter.toFloatRectangle(arcBounds), 180, 90));
        // Top-right corner arc
        arcBounds.setX(rect.getRight() - corners.getWidth());
        figure.addSegment(new ArcSegment(
            GeometryConverter.toFloatRectangle(arcBounds), 270, 90));
        // Bottom-right corner arc
        arcBounds.setY(rect.getBottom() - corners.getHeight());
        figure.addSegment(new ArcSegment(
            GeometryConverter.toFloatRectangle(arcBounds), 0, 90));
        // Bottom-left corner arc
        arcBounds.setX(rect.getLeft());
        figure.addSegment(new ArcSegment(
            GeometryConverter.toFloatRectangle(arcBounds), 90, 90));

        // Closing the figure links the last arc back to the first.
        figure.setClosed(true);
        group.addChild(figure);
        appendWithPenAndBrush(group);
    }

    /**
     * Adds an arc segment defined by a bounding rectangle and two
     * intersection points.
     *
     * @param rect the bounding rectangle.
     * @param startPoint start point on the ellipse.
     * @param endPoint end point on the ellipse.
     */
    public final void addArcSegment(Rectangle2 rect, Point2 startPoint, Point2 endPoint) {
        Figure figure = new Figure();
        // Coincident end points give no angle range, so the rectangle-only ArcSegment is used
        // instead of computed angles.
        if (Point2.isNotEqual(startPoint, endPoint)) {
            float startAngle = 0;
            float sweepAngle = 0;
            // The single-element arrays are out parameters; computeAngles overwrites both zero
            // values.
            float[] startAngleRef = { startAngle };
            float[] sweepAngleRef = { sweepAngle };
            // The state's line width is passed as the orientation: a value of 1 makes the sweep
            // zero or negative, any other value zero or positive.
            ArcAngleCalculator.computeAngles(
                Rectangle3.fromRectangle2(rect),
                Point2.toPoint3(startPoint),
                Point2.toPoint3(endPoint),
                this.state.getLineWidth(),
                startAngleRef,
                sweepAngleRef);
            startAngle = startAngleRef[0];
            sweepAngle = sweepAngleRef[0];
            figure.addSegment(new ArcSegment(
                RectangleF.fromRectangle(GeometryConverter.toDoubleRectangle(rect)),
                startAngle, sweepAngle));
        } else {
            figure.addSegment(new ArcSegment(
                RectangleF.fromRectangle(GeometryConverter.toDoubleRectangle(rect))));
        }
        // Arc segments are appended directly even while recording.
        appendPath(figure);
    }

    /**
     * Adds an arc segment described by a bounding rectangle and start/sweep
     * angles in degrees.
     *
     * @param rect the ellipse bounding rectangle.
     * @param startAngle elliptical start angle in degrees.
     * @param sweepAngle elliptical sweep angle in degrees.
     */
    public final void addArc(Rectangle3 rect, float startAngle, float sweepAngle) {
        if (this.recording) {
            ensurePendingPath();
            ArcSegment arc = new ArcSegment(
                GeometryConverter.toFloatRectangle(rect), startAngle, sweepAngle);
            this.pendingPath.addSegment(arc);
        } else {
            Figure figure = new Figure();
            figure.addSegment(new ArcSegment(
                GeometryConverter.toFloatRectangle(rect), startAngle, sweepAngle));
            appendPath(figure);
        }
    }

    /**
     * Adds an elliptical segment defined by a bounding rectangle.
     *
     * @param rect the ellipse bounding rectangle.
     */
    public final void addEllipse(Rectangle3 rect) {
        Figure figure = new Figure();
        figure.addSegment(new ArcSegment(
            GeometryConverter.toFloatRectangle(rect)));
        appendPathWithBrush(figure);
    }

    /**
     * Adds a closed arc defined by a bounding rectangle and two intersection points.
     *
     * @param rect the bounding rectangle.
     * @param startPoint start point.
     * @param endPoint end point.
     */
    public final void addClosedArc(Rectangle2 rect, Point2 startPoint, Point2 endPoint) {
        Figure figure = new Figure();
        if (Point2.isNotEqual(startPoint, endPoint)) {
            float startAngle = 0;
            float sweepAngle = 0;
            float[] startAngleRef = { startAngle };
            float[] sweepAngleRef = { sweepAngle };
            ArcAngleCalculator.computeAngles(
                Rectangle3.fromRectangle2(rect),
                Point2.toPoint3(startPoint),
                Point2.toPoint3(endPoint),
                this.state.getLineWidth(),
                startAngleRef,
                sweepAngleRef);
            startAngle = startAngleRef[0];
            sweepAngle = sweepAngleRef[0];
            figure.addSegment(new ArcSegment(
                RectangleF.fromRectangle(GeometryConverter.toDoubleRectangle(rect)),
                startAngle, sweepAngle));
            // Only the angled arc is marked closed; the full-ellipse branch is left as is.
            figure.setClosed(true);
        } else {
            figure.addSegment(new ArcSegment(
                RectangleF.fromRectangle(GeometryConverter.toDoubleRectangle(rect))));
        }
        appendPathWithBrush(figure);
    }

    /**
     * Adds a pie slice.
     *
     * @param rect the bounding rectangle.
     * @param startAngle slice start angle in degrees.
     * @param sweepAngle slice sweep angle in degrees.
     */
    public final void addPieSlice(Rectangle3 rect, float startAngle, float sweepAngle) {
        Figure figure = new Figure();
        // The rectangle center is the apex of the slice.
        float centerX = rect.getX() + rect.getWidth() / 2.0f;
        float centerY = rect.getY() + rect.getHeight() / 2.0f;
        figure.addSegment(new ArcSegment(
            GeometryConverter.toFloatRectangle(rect), startAngle, sweepAngle));
        // The slice is the arc plus a line between the center and a point read from the arc's
        // segment. Point3.empty() is used only if the figure has no segment.
        Point3 lastPoint = figure.getSegmentCount() > 0
            ? GeometryConverter.toPointDescriptor(
                ((BezierSegment) figure.getSegment(0)).getPoints().createInstance())
            : Point3.empty();
        figure.addLineSegment(
            GeometryConverter.toBezierPoint(new Point3(centerX, centerY)),
            GeometryConverter.toBezierPoint(lastPoint));
        figure.setClosed(true);
        appendPathWithBrush(figure);
    }

    /**
     * Adds an arc around the specified rectangle with defined intersections.
     *
     * @param rect the bounding rectangle.
     * @param startPoint start point.
     * @param endPoint end point.
     */
    public final void addArcAround(Rectangle2 rect, Point2 startPoint, Point2 endPoint) {
        Figure figure = new Figure();
        if (Point2.isNotEqual(startPoint, endPoint)) {
            float startAngle = 0;
            float sweepAngle = 0;
            float[] startAngleRef = { startAngle };
            float[] sweepAngleRef = { sweepAngle };
            ArcAngleCalculator.computeAngles(
                Rectangle3.fromRectangle2(rect),
                Point2.toPoint3(startPoint),
                Point2.toPoint3(endPoint),
                this.state.getLineWidth(),
                startAngleRef,
                sweepAngleRef);
            startAngle = startAngleRef[0];
            sweepAngle = sweepAngleRef[0];
            // With distinct end points the result is a filled pie slice built by addPieSlice, not
            // the local figure.
            addPieSlice(Rectangle3.fromRectangle2(rect), startAngle, sweepAngle);
        } else {
            figure.addSegment(new ArcSegment(
                RectangleF.fromRectangle(GeometryConverter.toDoubleRectangle(rect))));
            appendPathWithBrush(figure);
        }
    }

    /**
     * Adds a polygon.
     *
     * @param points vertices of the polygon.
     */
    public final void addPolygon(Point3[] points) {
        if (this.recording) {
            ensurePendingPath();
            this.pendingPath.addPoints(GeometryConverter.toBezierPoints(points));
            // A polygon is committed at once as a closed, style-indexed wrapper, so later recorded
            // points start a new figure.
            commitPendingFill(true);
        } else {
            appendPathWithAllStyles(Figure.fromBezierPoints(
                GeometryConverter.toBezierPoints(points), true));
        }
    }

    /**
     * Adds a polyline.
     *
     * @param points vertices of the polyline.
     */
    public final void addPolyline(Point3[] points) {
        if (this.recording) {
            ensurePendingPath();
            // A recorded polyline stays pending, so following lines, arcs or curves extend the
            // same figure.
            this.pendingPath.addPoints(GeometryConverter.toBezierPoints(points));
        } else {
            appendPath(Figure.fromBezierPoints(
                GeometryConverter.toBezierPoints(points), false));
        }
    }

    /**
     * Adds multiple polylines.
     *
     * @param grid grid containing the control points.
     */
    public final void addPolylines(ControlPointGrid grid) {
        Point3[][] controlPoints = grid.getControlPoints();
        if (this.recording) {
            // ensurePendingPath reuses any path already pending, so the first polyline is merged
            // with earlier uncommitted points. Each polyline is then committed as its own open
            // figure.
            for (Point3[] points : controlPoints) {
                ensurePendingPath();
                this.pendingPath.addPoints(GeometryConverter.toBezierPoints(points));
                commitPendingPath(false);
            }
        } else {
            ClipElement group = new ClipElement();
            for (Point3[] points : controlPoints) {
                group.addChild(Figure.fromBezierPoints(
                    GeometryConverter.toBezierPoints(points), false));
            }
            appendWithPen(group);
        }
    }

    /**
     * Adds multiple closed polylines.
     *
     * @param grid grid containing the control points.
     */
    public final void addClosedPolylines(ControlPointGrid grid) {
        Point3[][] controlPoints = grid.getControlPoints();
        if (this.recording) {
            // Each closed polyline is committed separately in a wrapper carrying the style index.
            // As with open polylines, the first one absorbs any earlier pending points.
            for (Point3[] points : controlPoints) {
                ensurePendingPath();
                this.pendingPath.addPoints(GeometryConverter.toBezierPoints(points));
                commitPendingFill(true);
            }
        } else {
            ClipElement group = new ClipElement();
            for (Point3[] points : controlPoints) {
                group.addChild(Figure.fromBezierPoints(
                    GeometryConverter.toBezierPoints(points), true));
            }
            appendWithAllStyles(group);
        }
    }

    /**
     * Adds a Bezier curve.
     *
     * @param curvePoints Bezier control points.
     */
    public final void addCurve(Point3[] curvePoints) {
        // The local figure is only used when not recording.
        Figure figure = new Figure();
        if (this.recording) {
            ensurePendingPath();
            this.pendingPath.addBezier(GeometryConverter.toBezierPoints(curvePoints));
        } else {
            figure.addBezier(GeometryConverter.toBezierPoints(curvePoints));
            appendPath(figure);
        }
    }

    /**
     * Adds an image from a raster image.
     *
     * @param bounds the image bounds.
     * @param image the source raster image.
     * @param pageNumber value passed on to {@link #addImage(Rectangle3, Stream, int)}.
     */
    public final void addImageFromStream(Rectangle3 bounds, RasterImage image, int pageNumber) {
        Stream stream = PageRenderer.renderPage(image);
        // The stream is rewound so addImage receives the rendered data from its start.
        stream.setPosition(0);
        addImage(bounds, stream, pageNumber);
    }

    /**
     * Adds an image from a stream with the default image flags.
     *
     * @param bounds the image bounds.
     * @param stream the stream containing clean image data.
     */
    public final void addImageDefault(Rectangle3 bounds, Stream stream) {
        addImage(bounds, stream, 13369376);
    }

    /**
     * Adds an image from a stream.
     *
     * @param bounds the image bounds.
     * @param stream the stream containing clean image data.
     * @param width flags value set on the image element.
     */
    public void addImage(Rectangle3 bounds, Stream stream, int width) {
        // The value named width is stored as the element's flags, not as a size.
        BufferWriter image = new BufferWriter(
            GeometryConverter.toBezierPoint(bounds.getLocation()),
            GeometryConverter.toDoubleSize(bounds.getSize()),
            stream);
        image.setFlags(width);
        // Each image gets its own canvas with a copy of the current state transform, so later
        // transform changes do not move it.
        CanvasNode canvas = new CanvasNode();
        canvas.setTransform(this.state.getTransform());
        canvas.addChild(image);
        this.contents.addChild(canvas);
    }

    /**
     * Adds text at a specified position.
     *
     * @param text the text to add.
     * @param bounds absolute text bounds in the final document.
     * @param transform text transform.
     */
    public final void addTextAt(String text, Rectangle3 bounds, AffineMatrix transform) {
        // Stroke uses the default color and the fill uses the current color from getColor.
        addTextRun(text, getFontFamily(),
            new BrushShader(Color2.defaultColor),
            new SolidBrush(getColor()),
            Color2.defaultColor, bounds, transform);
    }

    /**
     * Adds a text run to the path contents.
     *
     * @param text text that is displayed by the run.
     * @param fontFamily font family that the run will use.
     * @param topBrush stroke style of the run.
     * @param bottomBrush brush of the run.
     * @param selectedColor color of a clip drawn behind the text, or {@code null} or the empty color for none.
     * @param bounds text bounds in the absolute coordinate system of the final document.
     * @param transform final text transform.
     */
    public final void addTextRun(String text, FontDescriptor fontFamily,
            BrushShader topBrush, Brush bottomBrush, Color2 selectedColor,
            Rectangle3 bounds, AffineMatrix transform) {
        // Replacements are applied before the run is built, so the highlight clip follows the
        // replaced text's path.
        String modifiedText = applyReplacements(text);
        TextRun textRun = new TextRun(fontFamily, bottomBrush, topBrush,
            GeometryConverter.toBezierPoint(bounds.getLocation()),
            modifiedText,
            GeometryConverter.toDoubleSize(bounds.getSize()), 0);
        textRun.setTransform(transform);
        // The highlight is added before the run, so it comes first in child order.
        if (selectedColor != null && Color2.isNotEqual(selectedColor, Color2.emptyColor)) {
            ClipElement highlight = createBrushClip(textRun, selectedColor);
            this.contents.addChild(highlight);
        }
        this.contents.addChild(textRun);
    }

    /**
     * Fills the recorded path with the current brush.
     */
    public final void beginFill() {
        // Without recording (pendingGroup null) or without a brush this is a no-op, and any
        // pending path stays uncommitted.
        Brush iBrush = getBrush();
        if (this.pendingGroup == null || iBrush == null) {
            return;
        }
        commitPendingPath(true);
        this.pendingGroup.addStyle(iBrush);
        this.pendingGroup.addStyle(this.state.getStyleIndex());
        // pendingGroup is null afterwards. startRecording must run again before the next commit,
        // which dereferences it.
        finishPendingGroup();
    }

    /**
     * Strokes the recorded path.
     */
    public final void beginStroke() {
        BrushShader style = getStrokeStyle();
        if (this.pendingGroup == null || style == null) {
            return;
        }
        commitPendingPath(false);
        this.pendingGroup.addStyle(style);
        finishPendingGroup();
    }

    /**
     * Fills and strokes the recorded path.
     */
    public final void beginFillStroke() {
        // Only a missing pending group makes this a no-op. A null stroke style or brush is passed
        // on to addStyle unchecked, unlike beginFill and beginStroke.
        BrushShader style = getStrokeStyle();
        Brush iBrush = getBrush();
        if (this.pendingGroup == null) {
            return;
        }
        commitPendingPath(true);
        this.pendingGroup.addStyle(style);
        this.pendingGroup.addStyle(iBrush);
        this.pendingGroup.addStyle(this.state.getStyleIndex());
        finishPendingGroup();
    }

    /**
     * Sets the current point for the state.
     *
     * @param point point to set.
     */
    public final void setCurrentPoint(Point3 point) {
        this.state.setPosition(point);
    }

    /**
     * Stops path recording.
     */
    public final void stopRecording() {
        // The pending path and group are discarded without being appended to contents.
        this.recording = false;
        this.pendingGroup = null;
        this.pendingPath = null;
    }

    /**
     * Starts path recording.
     */
    public final void startRecording() {
        this.recording = true;
        this.pendingGroup = new ClipElement();
        // Any uncommitted path from an earlier recording is dropped.
        this.pendingPath = null;
    }

    /**
     * Stops path recording and appends the final path.
     */
    public final void flushAndStopRecording() {
        // The path is only committed into pendingGroup. It reaches contents only through
        // finishPendingGroup, and pendingGroup is left set.
        commitPendingPath(false);
        this.recording = false;
    }

    /**
     * Closes the filled path.
     */
    public final void closeFilledPath() {
        commitPendingPath(true);
    }

    /**
     * Appends internal canvas contents into the canvas of the builder.
     *
     * @param contentsCanvas canvas contents to merge.
     */
    public final void appendContents(CanvasNode contentsCanvas) {
        this.contents.addChild(contentsCanvas);
    }

    /**
     * Ends collecting data and returns the resulting canvas instance
     * containing root-level contents.
     *
     * @return the root contents canvas.
     */
    public final CanvasNode finishRootContents() {
        // The state's clip is applied first, while contents may still be empty, so it is in place
        // before empty containers are pruned.
        applyStateTransform();

        // Only direct children of the root are checked. After a removal, index and count are
        // stepped back so the child that shifted into the freed slot is visited. With [emptyA, B],
        // removing emptyA puts B at index 0 and it is checked next.
        int childCount = this.rootContents.getChildCount();
        for (int index = 0; index < childCount; index++) {
            Element2 child = this.rootContents.getChild(index);
            ElementContainer container = TypeUtils.castTo(child, ElementContainer.class);
            if (container != null) {
                if (container.getChildCount() == 0) {
                    this.rootContents.removeChild(child);
                    childCount--;
                    index--;
                }
            }
        }

        return this.rootContents;
    }

    /**
     * Gets the stroke style.
     *
     * @return the stroke style.
     */
    public abstract BrushShader getStrokeStyle();

    /**
     * Gets the fill style.
     *
     * @return the fill style.
     */
    public abstract BrushShader getFillStyle();

    /**
     * Gets a brush.
     *
     * @return the brush.
     */
    public abstract Brush getBrush();

    /**
     * Gets the font family.
     *
     * @return the font family.
     */
    public abstract FontDescriptor getFontFamily();

    /**
     * Gets a color.
     *
     * @return the color.
     */
    public abstract Color2 getColor();

    // ==================== Protected Methods ====================

    /**
     * Commits a stroke from the pending path data to current state.
     */
    protected final void commitStroke() {
        commitPendingPath(false);
    }

    /**
     * Pushes group scope to current state.
     */
    protected final void pushGroupScope() {
        // The clip goes onto the current canvas before contents switches to the new sibling, so
        // the new canvas starts without it.
        applyStateTransform();
        wrapInGroup();
    }

    /**
     * Applies current state's path data to the contents canvas.
     */
    protected final void applyStateTransform() {
        // A canvas that already has children keeps its current render transform; the state's path
        // data is only applied to an empty one.
        if (this.contents.getChildContainer() != null && this.contents.getChildContainer().getChildCount() != 0) {
            return;
        }

        // Either form of the clip is enough, because getPathData builds the path data from the
        // source path when needed.
        if (!this.state.hasNoSourcePath() || !this.state.hasNoPathData()) {
            this.contents.setRenderTransform(this.state.getPathData());
        }
    }

    private void wrapInGroup() {
        // The new canvas inherits the current canvas transform and becomes the target for all
        // later drawing.
        CanvasNode transformedCanvas = new CanvasNode();
        transformedCanvas.setTransform(this.contents.getTransform());
        ElementContainer container = (ElementContainer) this.contents.getParent();
        DebugTrace.assertWithMessage(container != null, "Parent must be not null.");
        container.addChild(transformedCanvas);
        this.contents = transformedCanvas;
    }

    /**
     * Initializes the pending path if needed.
     */
    protected final void ensurePendingPath() {
        if (this.pendingPath == null) {
            this.pendingPath = new Figure();
        }
    }

    /**
     * Appends the pending path into the current pending group.
     *
     * @param isClosed whether to mark the current pending path as closed.
     */
    protected final void commitPendingPath(boolean isClosed) {
        // No pending path makes this a no-op, so repeated commits are harmless.
        if (this.pendingPath == null) {
            return;
        }

        this.pendingPath.setClosed(isClosed);

        AffineMatrix transform = this.state.getTransform();
        // Only a non-identity state transform is attached to the figure.
        if (!transform.isIdentity()) {
            this.pendingPath.setTransform(transform);
        }

        // This requires pendingGroup to be non-null, which holds only while recording.
        this.pendingGroup.addChild(this.pendingPath);
        this.pendingPath = null;
    }

    private void commitPendingFill(boolean isClosed) {
        if (this.pendingPath == null) {
            return;
        }

        this.pendingPath.setClosed(isClosed);
        if (!this.state.getTransform().isIdentity()) {
            this.pendingPath.setTransform(this.state.getTransform());
        }

        // The wrapper carries the style index itself, independent of the styles later added to
        // pendingGroup.
        ClipElement wrapper = new ClipElement();
        wrapper.addStyle(this.state.getStyleIndex());
        wrapper.addChild(this.pendingPath);
        this.pendingGroup.addChild(wrapper);
        this.pendingPath = null;
    }

    /**
     * Finishes the pending group and appends it to the contents.
     */
    protected void finishPendingGroup() {
        // Fill and stroke elements get the current state transform at the moment the group is
        // finished.
        if (this.pendingGroup.getFillElement() != null) {
            GeometryConverter.transformElement(this.pendingGroup.getFillElement(), this.state.getTransform());
        }
        if (this.pendingGroup.getStrokeElement() != null) {
            GeometryConverter.transformElement(this.pendingGroup.getStrokeElement(), this.state.getTransform());
        }
        this.contents.addChild(this.pendingGroup);
        this.pendingGroup = null;
    }

    protected final void appendGroup(ClipElement group) {
        // getTransform returns a copy, so later state changes do not alter groups already
        // appended.
        group.setTransform(this.state.getTransform());
        this.contents.addChild(group);
    }

    private void appendWithPen(ClipElement group) {
        group.addStyle(getStrokeStyle());
        appendGroup(group);
    }

    private void appendWithPenAndBrush(ClipElement group) {
        group.addStyle(getStrokeStyle());
        group.addStyle(getBrush());
        appendGroup(group);
    }

    private void appendWithAllStyles(ClipElement group) {
        group.addStyle(getStrokeStyle());
        group.addStyle(getBrush());
        group.addStyle(this.state.getStyleIndex());
        appendGroup(group);
    }

    /**
     * Appends a path to the contents with fill style and brush.
     *
     * @param figure path to append.
     */
    private void appendPathWithBrush(Figure figure) {
        ClipElement group = new ClipElement();
        group.addStyle(getFillStyle());
        group.addStyle(getBrush());
        group.addChild(figure);
        appendGroup(group);
    }

    private void appendPathWithFill(Figure figure) {
        ClipElement group = new ClipElement();
        group.addStyle(getBrush());
        group.addChild(figure);
        appendGroup(group);
    }

    /**
     * Appends a path to the contents with stroke style.
     *
     * @param figure path to append.
     */
    protected final void appendPath(Figure figure) {
        ClipElement group = new ClipElement();
        group.addStyle(getStrokeStyle());
        group.addChild(figure);
        appendGroup(group);
    }

    private void appendPathWithAllStyles(Figure figure) {
        ClipElement group = new ClipElement();
        group.addStyle(getStrokeStyle());
        group.addStyle(getBrush());
        group.addStyle(this.state.getStyleIndex());
        group.addChild(figure);
        appendGroup(group);
    }

    @Override
    protected void releaseManagedResources() {
        // Contents are disposed only while rootContents has no parent. Once the result of
        // finishRootContents is attached elsewhere, that parent owns it. The fields are cleared
        // either way.
        if (this.rootContents != null && this.rootContents.getParent() == null) {
            if (this.contents != null) {
                this.contents.dispose();
            }
            this.rootContents.dispose();
        }

        this.contents = null;
        this.rootContents = null;

        super.releaseManagedResources();
    }
}
