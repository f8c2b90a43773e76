/*
 * Models one three-dimensional pie slice: an elliptical top face inside a bounding rectangle,
 * extruded downward by a depth, with flat side faces running from the centre to its start and end
 * edges. Construction maps the given circular angles onto the ellipse, caches brushes chosen by
 * the light level, and derives centre, start and end points on the top and bottom outlines. paint
 * draws the back rim, then both side faces in an order set by the start angle, then the front rim.
 * Rim pieces become paths that are added to the canvas's stroke and fill layers. splitAt cuts a
 * slice into stroke-only halves.
 */
package com.belvovio.border;

import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.Disposable;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.DisposalRegistry;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.MathUtil;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.collections.ListHelper;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.drawing.GraphicsObject;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.drawing.PointF;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.drawing.RectangleF;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.drawing.SolidBrush;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.drawing.drawing2d.ColorBlend;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.drawing.drawing2d.GraphicsPath;
import com.belvovio.internal.imaging.charts.rendering.shapes.compat.system.drawing.drawing2d.LinearGradientBrush;
import com.belvovio.metafile.emfplus.records.Pen;

import java.util.ArrayList;
import java.util.List;

class PieSlice implements Disposable {
    /**
     * Read by buildTopPath and buildSideSlices as an arc extent in degrees, and splitAt fills it
     * with the parent's sweep; the constructors' lineWidth argument goes to fillPaint's width
     * instead.
     */
    private float lineWidth;
    /**
     * When true, paintSegment adds each surface path as a shadow path paired with a top outline
     * rather than as a plain stroke path; splitAt turns it on for both halves.
     */
    boolean strokeOnly = false;
    boolean flipped = false;
    /**
     * Bounding rectangle of the top ellipse; every bottom-outline path reuses it shifted down by
     * depth.
     */
    protected RectangleF bounds;
    protected float depth;
    /**
     * Both angles are in degrees on the ellipse (see toEllipseAngle), not the circular base
     * angles; sweepAngle is kept non-negative by initGeometry.
     */
    protected float startAngle;
    protected float sweepAngle;
    /**
     * Angles as passed to the constructor; copy, offsetCopy and setGeometry rebuild everything
     * from these, and startPoint/endPoint are placed with them.
     */
    private float baseAngle;    // parameters
    private float baseSweep;
    private Color2 color = Color2.getDefault();
    /**
     * Chooses the brush set in initBrushes (0, 1 or 2); colorMode only feeds ColorScheme.resolve
     * for the pen colour.
     */
    private int lightLevel = 0;
    private int colorMode = 0;
    // brush cache
    protected GraphicsObject shadowOuterBrush = null;
    /**
     * All five brushes are assigned by initBrushes; for light levels 0 and 1 the gradient, end and
     * inner brushes are one shared object, and for levels outside 0–2 those three stay null.
     */
    protected GraphicsObject highlightBrush = null;
    protected GraphicsObject shadowInnerBrush = null;
    protected GraphicsObject shadowEndBrush = null;
    protected GraphicsObject gradientBrush = null;
    /**
     * The pen handed to every face and rim segment; the canvas constructor swaps it for a pen made
     * by the canvas fill layer.
     */
    protected Pen fillPaint = null;
    // geometry
    protected PointF centerPoint;
    /**
     * Each Lower point is its top point moved down by depth, so the six points outline the two
     * side quads.
     */
    protected PointF centerLowerPoint;
    protected PointF startPoint; // on ellipse border
    protected PointF startLowerPoint;
    protected PointF endPoint;
    protected PointF endLowerPoint;
    /**
     * Side face on the start edge; backSide is on the end edge. Faces.NONE marks a side that
     * splitAt chose not to draw.
     */
    protected Faces frontSide = Faces.NONE;
    protected Faces backSide = Faces.NONE;
    private String label;
    private boolean disposed = false;
    /**
     * Degrees subtracted from the angle fed to createShadowBrush when the light level is 2.
     */
    private static float edgeOffset = 20.0f;
    /**
     * Sink for every path this slice produces; when null, paintSegment, paintOutline and
     * paintClippedOutline add nothing.
     */
    private Canvas canvas = null; // drawable items collector

    protected PieSlice() {
    }

    /**
     * The base angles, colour and light level are stored before initGeometry because it reads them
     * to project angles and build brushes; the pen colour is resolved through colorMode first.
     */
    public PieSlice(float x, float y, float width, float height, float depth, float baseAngle, float baseSweep, Color2 color, int lightLevel, int colorMode) {
        this();
        this.baseAngle = baseAngle;
        this.baseSweep = baseSweep;
        this.color = color;
        this.lightLevel = lightLevel;
        this.colorMode = colorMode;

        Color2 resolvedColor = ColorScheme.resolve(colorMode, color);
        fillPaint = new Pen(resolvedColor);
        fillPaint.setStyle(2);

        this.initGeometry(x, y, width, height, depth);
    }

    /**
     * Once the canvas is stored, the pen built by the chained constructors is replaced with one
     * the fill layer creates for the slice's bounding rectangle.
     */
    public PieSlice(float x, float y, float width, float height, float depth, float baseAngle, float baseSweep, Color2 color, int lightLevel, int colorMode, float lineWidth, Canvas canvas) {
        this(x, y, width, height, depth, baseAngle, baseSweep, color, lightLevel, colorMode, lineWidth);
        this.canvas = canvas;

        if (canvas != null) {
            RectangleF rect = new RectangleF(x, y, width, height);
            GraphicsPath grPath = new GraphicsPath();
            grPath.addRectangle(rect);

            // create the pen with a temporarily reduced scale
            double scale = canvas.getFillLayer().getSettings().getScale();
            // Only a scale in (1, 2] is lowered, to 0.5, while the pen is created; the next lines
            // restore the saved value, so e.g. 1.5 becomes 0.5 and then 1.5 again, and a scale of
            // 3 is never touched.
            if (scale > 1 && scale <= 2) {
                canvas.getFillLayer().getSettings().setScale(0.5);
            }
            this.fillPaint = canvas.getFillLayer().createPen(grPath);
            canvas.getFillLayer().getSettings().setScale(scale);
        }
    }

    /**
     * Unpacks the rectangle into the canvas-taking constructor.
     */
    public PieSlice(RectangleF rect, float depth, float baseAngle, float baseSweep, Color2 color, int lightLevel, int colorMode, float lineWidth, Canvas canvas) {
        this(rect.getX(),
                rect.getY(),
                rect.getWidth(),
                rect.getHeight(),
                depth,
                baseAngle,
                baseSweep,
                color,
                lightLevel,
                colorMode,
                lineWidth,
                canvas);
    }

    /**
     * Only the pen width is set here.
     */
    public PieSlice(float x, float y, float width, float height, float depth, float baseAngle, float baseSweep, Color2 color, int lightLevel, int colorMode, float lineWidth) {
        this(x, y, width, height, depth, baseAngle, baseSweep, color, lightLevel, colorMode);
        this.fillPaint.setWidth(lineWidth);
    }

    /**
     * Passes false, so a finalized slice is just marked disposed and its pen, brushes and faces
     * are left alone.
     */
    @Override
    protected void finalize() throws Exception {
        this.releaseResources(false);
    }

    /**
     * Resources are released first, then the slice is removed from DisposalRegistry.
     */
    @Override
    public void dispose() {
        this.releaseResources(true);
        DisposalRegistry.unregister(this);
    }

    /**
     * The disposed flag turns every call after the first into a no-op; native objects are released
     * only on the explicit dispose path.
     */
    protected void releaseResources(boolean disposing) {
        if (!this.disposed) {
            if (disposing) {
                this.fillPaint.dispose();
                this.disposeBrushes();

                this.frontSide.dispose();
                this.backSide.dispose();
            }

            this.disposed = true;
        }
    }

    /**
     * Built from the stored base angles through the full constructor, so geometry, brushes and
     * faces are recomputed; strokeOnly, label and lineWidth are not carried over.
     */
    public Object copy() {
        return new PieSlice(getBounds(), getDepth(), this.baseAngle, this.baseSweep, this.color, this.lightLevel, this.colorMode, this.fillPaint.getWidth(), this.canvas);
    }

    /**
     * Rotates the slice by adding gap to the base angle while keeping the same base sweep, bounds
     * and depth.
     */
    public PieSlice offsetCopy(float gap) {
        return new PieSlice(getBounds(), getDepth(), this.baseAngle + gap, this.baseSweep, this.color, this.lightLevel, this.colorMode, this.fillPaint.getWidth(), this.canvas);
    }

    public float getStartAngle() {
        return this.startAngle;
    }

    public float getSweepAngle() {
        return this.sweepAngle;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float value) {
        this.lineWidth = value;
    }

    /**
     * Wraps past 360: start 300 with sweep 90 gives 30, and a full 360 sweep from 0 gives 0.
     */
    public float getEndAngle() {
        return (this.startAngle + this.sweepAngle) % 360;
    }

    float getBaseAngle() {
        return this.baseAngle;
    }

    float getBaseSweep() {
        return this.baseSweep;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Returns an anchor point on an ellipse scaled by radiusFactor (rx is width times the factor,
     * so 0.5 lands on the rim) and writes its angle, normalised to [0, 360), into angle[0] as an
     * output slot.
     */
    public PointF computeAnchor(float radiusFactor, float[] angle) {
        PointF.initialize();
        PointF point;
        // Wide slices use the start angle mapped back by toEllipseAngleAlt plus half the sweep;
        // narrower slices aim at the midpoint of the chord from startPoint to endPoint.
        if (this.getSweepAngle() >= 180.0f) {
            // point is on ellipse
            angle[0] = this.toEllipseAngleAlt(this.getStartAngle()) + this.getSweepAngle() / 2;
            point = this.pointOnEllipse(this.centerPoint.getX(), this.centerPoint.getY(), this.bounds.getWidth() * radiusFactor, this.bounds.getHeight() * radiusFactor, angle[0]);
        } else {
            // point is a median center
            float ptX = (this.startPoint.getX() + this.endPoint.getX()) / 2;
            float ptY = (this.startPoint.getY() + this.endPoint.getY()) / 2;

            angle[0] = (float) (Math.atan2(ptY - this.centerPoint.getY(), ptX - this.centerPoint.getX()) * 180.0 / Math.PI);
            angle[0] = this.toEllipseAngleAlt(angle[0]);
            point = this.pointOnEllipse(this.centerPoint.getX(), this.centerPoint.getY(), this.bounds.getWidth() * radiusFactor, this.bounds.getHeight() * radiusFactor, angle[0]);
        }

        // Java's % keeps the sign, so a -30 stays -30 and the add makes it 330; a start of 300
        // plus half of 200 gives 400, which becomes 40.
        angle[0] %= 360;
        if (angle[0] < 0) {
            angle[0] += 360;
        }

        return point;
    }

    RectangleF getBounds() {
        return this.bounds;
    }

    float getDepth() {
        return this.depth;
    }

    /**
     * Shadows go first and highlights last, so the front rim covers the side faces; each later
     * draw covers the earlier ones.
     */
    void paint(RenderTarget target) throws Exception {
        this.paintShadows(target);

        // A start strictly between 90 and 270 draws the end face before the start face; all other
        // starts, including exactly 90 or 270, draw the start face first.
        if (this.getStartAngle() > 90
                && this.getStartAngle() < 270) {
            //         ####  ##
            //        ###  ###
            //       ###  #   #
            //      ##  ##    #
            //       ###  #   #
            //        ###   ##
            //         ####
            this.paintBackSide(target);
            this.paintFrontSide(target);
        } else {
            //         **** ##
            //        ***  ###
            //       ***  #   #
            //      **  ##    #
            //       ***  #   #
            //        ***   ##
            //         ****
            this.paintFrontSide(target);
            this.paintBackSide(target);
        }

        this.paintHighlights(target);
    }

    /**
     * A cut at the exact start or end angle returns a one-element copy; otherwise two stroke-only
     * halves are built, the first keeping only its start face and the second only its end face, so
     * the cut edge gets no side face (a full 360 slice keeps neither).
     */
    PieSlice[] splitAt(float devideAngle) {
        PieSlice[] sliceArray = null;

        if (this.getStartAngle() == devideAngle
                || this.getEndAngle() == devideAngle) {
            PieSlice newSlice = (PieSlice) this.copy();
            sliceArray = new PieSlice[]{newSlice};
        } else {
            float devideEllipseAngle = this.toEllipseAngle(devideAngle);
            // construct first slice
            float startAngle = this.getStartAngle();
            startAngle = this.toEllipseAngleAlt(startAngle);
            // Start mapped back by toEllipseAngleAlt, sweep up to the cut wrapped into [0, 360):
            // start 300, cut 30 gives (30 - 300 + 360) % 360 = 90.
            PieSlice slice1 = new PieSlice(getBounds(), getDepth(),
                    startAngle, (devideAngle - startAngle + 360.0f) % 360,
                    this.color, this.lightLevel, this.colorMode, this.fillPaint.getWidth(), this.canvas);
            // Each half records the parent's sweep here, which later decides the full-circle
            // branches in buildSideSlices and buildSurfaceSlices and the arc length in
            // buildTopPath.
            slice1.setLineWidth(this.getSweepAngle());
            slice1.strokeOnly = true;
            if (this.getSweepAngle() == 360.0f) {
                slice1.updateSideFaces(false, false);
            } else {
                slice1.updateSideFaces(true, false);
            }
            // construct last slice
            float lastAngle = this.getEndAngle();
            lastAngle = this.toEllipseAngleAlt(lastAngle);
            // Second half runs from the cut to the parent's end angle mapped back by
            // toEllipseAngleAlt.
            PieSlice slice2 = new PieSlice(getBounds(), getDepth(),
                    devideAngle, lastAngle - devideAngle,
                    this.color, this.lightLevel, this.colorMode, this.fillPaint.getWidth(), this.canvas);
            slice2.setLineWidth(this.getSweepAngle());
            slice2.strokeOnly = true;
            if (this.getSweepAngle() == 360.0f) {
                slice2.updateSideFaces(false, false);
            } else {
                slice2.updateSideFaces(false, true);
            }
            sliceArray = new PieSlice[]{slice1, slice2};
        }

        return sliceArray;
    }

    /**
     * Recomputes bounds, projected angles, brushes, points and faces for a new rectangle and
     * depth, keeping the base angles.
     */
    void setGeometry(float x, float y, float width, float height, float depth) {
        this.initGeometry(x, y, width, height, depth);
    }

    /**
     * Shade falls from 0.9 at 90 toward 0.5 near 180 and from 0.5 at 180 to 0.3 at 270; outside
     * that range it falls from 0.9 at 270 toward 0.5 at 360 and from 0.5 at 0 toward 0.3 at 90. A
     * start of 135 gives 0.9 - 0.5 * 0.4 = 0.7.
     */
    void paintFrontSide(RenderTarget target) throws Exception {
        if (this.frontSide != null) {
            float shade = 0.5f;

            if (this.getStartAngle() >= 90 && this.getStartAngle() <= 270) {
                if (this.getStartAngle() < 180) {
                    shade = 0.9f - ((this.getStartAngle() - 90.0f) / 90.0f) * 0.39999998f;
                } else {
                    shade = 0.5f - ((this.getStartAngle() - 180.0f) / 90.0f) * 0.19999999f;
                }
                // The inner shadow brush is used for starts in [90, 270], the outer brush
                // otherwise.
                this.frontSide.paint(target, this.fillPaint, this.shadowInnerBrush, this.canvas, shade);
            } else {
                if (this.getStartAngle() > 270) {
                    shade = 0.9f - ((this.getStartAngle() - 270.0f) / 90.0f) * 0.39999998f;
                } else {
                    shade = 0.5f - (this.getStartAngle() / 90.0f) * 0.19999999f;
                }

                this.frontSide.paint(target, this.fillPaint, this.shadowOuterBrush, this.canvas, shade);
            }
        }
    }

    /**
     * Same shading curve as paintFrontSide but driven by the end angle, with the outer brush in
     * [90, 270] and the end brush otherwise; an end of 300 gives 0.9 - (30 / 90) * 0.4 ≈ 0.77.
     */
    void paintBackSide(RenderTarget target) throws Exception {
        if (this.backSide != null) {
            float shade = 0.5f;

            if (this.getEndAngle() >= 90 && this.getEndAngle() <= 270) {
                if (this.getEndAngle() < 180) {
                    shade = 0.9f - ((this.getEndAngle() - 90.0f) / 90.0f) * 0.39999998f;
                } else {
                    shade = 0.5f - ((this.getEndAngle() - 180.0f) / 90.0f) * 0.19999999f;
                }

                this.backSide.paint(target, this.fillPaint, this.shadowOuterBrush, this.canvas, shade);
            } else {
                if (this.getEndAngle() > 270) {
                    shade = 0.9f - ((this.getEndAngle() - 270) / 90.0f) * 0.39999998f;
                } else {
                    shade = 0.5f - (this.getEndAngle() / 90.0f) * 0.19999999f;
                }

                this.backSide.paint(target, this.fillPaint, this.shadowEndBrush, this.canvas, shade);
            }
        }
    }

    /**
     * Front rim pieces lie in 0–180, where pointOnEllipse puts points below the centre because
     * sine is positive there; they use the gradient brush.
     */
    void paintHighlights(RenderTarget target) throws Exception {
        Segment[] segments = this.buildFrontSegments();
        for (Segment segment : segments) {
            this.paintSegment(target, this.fillPaint, this.gradientBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint(), segment.getEndPoint());
        }
    }

    /**
     * Back rim pieces (180–360, above the centre) use the outer shadow brush and are painted
     * before the side faces.
     */
    void paintShadows(RenderTarget target) throws Exception {
        Segment[] segments = this.buildBackSegments();
        for (Segment segment : segments) {
            this.paintSegment(target, this.fillPaint, this.shadowOuterBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint(), segment.getEndPoint());
        }
    }

    /**
     * A pie path goes to the stroke layer, while a full 360 sweep adds only an arc to the fill
     * layer so no radius lines from the centre appear in the fill.
     */
    void paintOutline(RenderTarget target) throws Exception {
        GraphicsPath strokeGrPath;
        GraphicsPath fillGrPath;

        // stroke layer
        if (this.canvas != null) {
            strokeGrPath = new GraphicsPath();
            strokeGrPath.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
            this.canvas.getStrokeLayer().addPath(strokeGrPath);
        }

        // fill layer
        if (this.canvas != null) {
            fillGrPath = new GraphicsPath();
            if (this.sweepAngle == 360.0f) {
                fillGrPath.addArc(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
            } else {
                fillGrPath.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
            }
            this.canvas.getFillLayer().addPath(fillGrPath);
        }
    }

    /**
     * The stroke layer is searched for a matching object before the pie path is added; the fill
     * path is added only when the pen the fill layer creates for it has non-zero alpha, otherwise
     * the object found earlier is wrapped in a pen and released.
     */
    void paintClippedOutline(RenderTarget target) throws Exception {
        GraphicsObject stroke = null;

        GraphicsPath strokeGrPath;
        GraphicsPath fillGrPath;

        // stroke layer
        if (this.canvas != null) {
            strokeGrPath = new GraphicsPath();
            strokeGrPath.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
            stroke = this.canvas.getStrokeLayer().findObject(strokeGrPath);
            this.canvas.getStrokeLayer().addPath(strokeGrPath);
        }

        // fill layer
        if (this.canvas != null) {
            fillGrPath = new GraphicsPath();
            if (this.sweepAngle == 360.0f) {
                fillGrPath.addArc(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
            } else {
                fillGrPath.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
            }
            if (this.canvas.getFillLayer().createPen(fillGrPath).getBrush().getAlpha() != 0) {
                this.canvas.getFillLayer().addPath(fillGrPath);
            } else {
                if (stroke != null) {
                    Pen strokePen = new Pen(stroke, 1.0f);
                    if (strokePen != null) {
                        strokePen.release();
                    }
                }
            }
        }
    }

    /**
     * Grows a zero-size rectangle at startPoint into the slice's screen extent, reaching each
     * ellipse extreme the sweep passes (0, 90, 180, 270, or the same angles one turn later, e.g. a
     * sum of 450), then adding all six outline points; the bottom extreme includes depth.
     */
    RectangleF computeClipRect() {
        RectangleF[] arrRectF = null;
        RectangleF rect = new RectangleF(this.startPoint.getX(), this.startPoint.getY(), 0, 0);
        // The GeometryHelper methods take a one-element array so they can return a replaced
        // rectangle, which is read back each time.
        if (this.startAngle == 0 || this.startAngle + this.sweepAngle >= 360) {
            arrRectF = new RectangleF[]{rect};
            GeometryHelper.includeX(arrRectF, this.bounds.getRightX());
            rect = arrRectF[0];
        }
        // Example: start 45, sweep 90 passes 90, so the box reaches the bottom of the lower
        // ellipse at bottomY + depth.
        if (((this.startAngle <= 90 && this.startAngle + this.sweepAngle >= 90) || this.startAngle + this.sweepAngle >= 450)) {
            arrRectF = new RectangleF[]{rect};
            GeometryHelper.includeY(arrRectF, this.bounds.getBottomY() + this.getDepth());
            rect = arrRectF[0];
        }
        if (((this.startAngle <= 180 && this.startAngle + this.sweepAngle >= 180) || this.startAngle + this.sweepAngle >= 540)) {
            arrRectF = new RectangleF[]{rect};
            GeometryHelper.includeX(arrRectF, this.bounds.getLeftX());
            rect = arrRectF[0];
        }
        if (((this.startAngle <= 270 && this.startAngle + this.sweepAngle >= 270)
                || (this.startAngle + this.sweepAngle >= 630
        ))) {
            arrRectF = new RectangleF[]{rect};
            GeometryHelper.includeY(arrRectF, this.bounds.getTopY());
            rect = arrRectF[0];
        }
        arrRectF = new RectangleF[]{rect};
        GeometryHelper.includePoint(arrRectF, this.centerPoint);
        rect = arrRectF[0];

        arrRectF = new RectangleF[]{rect};
        GeometryHelper.includePoint(arrRectF, this.centerLowerPoint);
        rect = arrRectF[0];

        arrRectF = new RectangleF[]{rect};
        GeometryHelper.includePoint(arrRectF, this.startPoint);
        rect = arrRectF[0];

        arrRectF = new RectangleF[]{rect};
        GeometryHelper.includePoint(arrRectF, this.startLowerPoint);
        rect = arrRectF[0];

        arrRectF = new RectangleF[]{rect};
        GeometryHelper.includePoint(arrRectF, this.endPoint);
        rect = arrRectF[0];

        arrRectF = new RectangleF[]{rect};
        GeometryHelper.includePoint(arrRectF, this.endLowerPoint);
        rect = arrRectF[0];
        return rect;
    }

    Canvas getCanvas() {
        return this.canvas;
    }

    /**
     * Light level 0 darkens by halving each RGB channel, level 1 shades by -0.3, and level 2
     * builds separate edge shadows from the projected angles plus a gradient over bounds;
     * initGeometry must set those angles and bounds first.
     */
    protected void initBrushes(Color2 color, int mode) {
        this.shadowOuterBrush = new SolidBrush(color);
        this.highlightBrush = new SolidBrush(ColorUtil.shade(color, 0.3f));

        switch (mode) {
            case 0: {
                // Each channel is masked to 0–255 and halved, so red 200 becomes 100.
                Color2 mainBrush = Color2.fromRgb((int) (color.getRed() & 255) / 2, (int) (color.getGreen() & 255) / 2, (int) (color.getBlue() & 255) / 2);
                this.gradientBrush = new SolidBrush(mainBrush);
                this.shadowEndBrush = this.gradientBrush;
                this.shadowInnerBrush = this.gradientBrush;
            }
            break;

            case 1: {
                this.gradientBrush = new SolidBrush(ColorUtil.shade(color, -0.3f));
                this.shadowEndBrush = this.gradientBrush;
                this.shadowInnerBrush = this.gradientBrush;
            }
            break;

            case 2: {
                // Inner shadow angle is start - 180 - edgeOffset, wrapped once: a start of 100
                // gives -100, then 260.
                double shadowAngle = this.startAngle - 180.0f - edgeOffset;
                if (shadowAngle < 0) {
                    shadowAngle += 360;
                }
                this.shadowInnerBrush = this.createShadowBrush(color, shadowAngle);
                shadowAngle = this.startAngle + this.sweepAngle - edgeOffset;
                if (shadowAngle < 0) {
                    shadowAngle += 360;
                }
                this.shadowEndBrush = this.createShadowBrush(color, shadowAngle);
                this.gradientBrush = this.createGradientBrush(color);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The outer and highlight brushes are always created by initBrushes, so only the three that
     * can be null are checked.
     */
    protected void disposeBrushes() {
        this.shadowOuterBrush.dispose();
        if (this.shadowInnerBrush != null) {
            this.shadowInnerBrush.dispose();
        }
        if (this.shadowEndBrush != null) {
            this.shadowEndBrush.dispose();
        }
        if (this.gradientBrush != null) {
            this.gradientBrush.dispose();
        }
        this.highlightBrush.dispose();
    }

    /**
     * Darkening grows with the angle: 0.3 * (1 - 0.8 cos a) is 0.06 at 0°, 0.3 at 90° and 0.54 at
     * 180°, and it is applied as a negative shade.
     */
    protected GraphicsObject createShadowBrush(Color2 color, double shadowAngle) {
        double correction = 0.3f * (1.0 - 0.8 * Math.cos((shadowAngle * Math.PI) / 180.0));
        return new SolidBrush(ColorUtil.shade(color, -(float) correction));
    }

    /**
     * The blend replaces the brush's own two colours: slightly darker at the left edge, full
     * colour at 10% of the width, darker by 0.3 at the right, running horizontally (angle 0)
     * across bounds.
     */
    protected GraphicsObject createGradientBrush(Color2 color) {
        ColorBlend blend = new ColorBlend();
        blend.setColors(new Color2[]{ColorUtil.shade(color, -0.15f), color, ColorUtil.shade(color, -0.3f)});
        blend.setPositions(new float[]{0.0f, 0.1f, 1.0f});

        LinearGradientBrush gradBrush = new LinearGradientBrush(this.bounds, Color2.getStartColor(), Color2.getEndColor(), 0);
        gradBrush.setColorBlend(blend);
        return gradBrush;
    }

    /**
     * Surface bands go to the stroke layer with a per-band weight, then side outlines go to the
     * fill layer; nothing is added without a canvas or when CanvasUtil reports it hidden.
     */
    protected void paintSegment(RenderTarget target, Pen pen, GraphicsObject brush, float startAngle, float endAngle, PointF startPt, PointF endPt) throws Exception {
        if (this.canvas == null)
            return;
        if (CanvasUtil.isHidden(this.canvas))
            return;

        ArrayList surfaceSlicesWeights[] = new ArrayList[]{null};
        List surfaceSlices = this.buildSurfaceSlices(startAngle, endAngle, startPt, endPt, surfaceSlicesWeights);
        ArrayList surfaceWeights = surfaceSlicesWeights[0];
        for (int i = 0; i < surfaceSlices.size(); i++) {
            GraphicsPath grPath = (GraphicsPath) surfaceSlices.get(i);
            // Weights and paths are parallel lists, so index i pairs each band with its own shade.
            float float1 = (Float) surfaceWeights.get(i);

            if (this.strokeOnly) {
                GraphicsPath grPath2 = this.buildTopPath(startAngle, endAngle, startPt, endPt);
                canvas.getStrokeLayer().addShadowPath(grPath, float1, grPath2);
            } else {
                canvas.getStrokeLayer().addStrokePath(grPath, float1);
            }
        }

        // The slice's lineWidth (a sweep set by splitAt) decides whether side outlines are joined
        // or split.
        ArrayList fillGrPaths = this.buildSideSlices(startAngle, endAngle, startPt, endPt, this.getLineWidth());
        for (Object grPathCol : fillGrPaths) {
            GraphicsPath grPath = (GraphicsPath) grPathCol;
            canvas.getFillLayer().addPath(grPath);
        }
    }

    /**
     * Maps a circular angle to the polar angle of the matching point on the bounds ellipse: for
     * width 200, height 100 and 45°, atan2(70.7, 141.4) ≈ 26.57. 0 and 90 map to themselves; the
     * result is in [0, 360).
     */
    protected float toEllipseAngle(float angle) {
        double x = bounds.getWidth() * Math.cos((angle * Math.PI) / 180.0);
        double y = bounds.getHeight() * Math.sin((angle * Math.PI) / 180.0);
        float res = ((float) (Math.atan2(y, x) * 180.0 / Math.PI));
        if (res < 0.0f) res += 360.0f;
        return res;
    }

    /**
     * Width and height are swapped, which undoes toEllipseAngle: for width 200, height 100, 26.57°
     * gives atan2(89.4, 89.4) = 45°.
     */
    protected float toEllipseAngleAlt(float angle) {
        double x = bounds.getHeight() * Math.cos((angle * Math.PI) / 180.0);
        double y = bounds.getWidth() * Math.sin((angle * Math.PI) / 180.0);
        float res = ((float) (Math.atan2(y, x) * 180.0 / Math.PI));
        if (res < 0.0f) res += 360.0f;
        return res;
    }

    /**
     * Parametric point with y growing with sine, so angles 0–180 lie below the centre; fed a base
     * angle, it lands where toEllipseAngle says.
     */
    protected PointF pointOnEllipse(float centerX, float centerY, float rx, float ry, float angle) {
        double rad = (angle * Math.PI) / 180.0;
        return new PointF(centerX + (float) (rx * Math.cos(rad)), centerY + (float) (ry * Math.sin(rad)));
    }

    private void initGeometry(float x, float y, float width, float height, float depth) {
        this.bounds = new RectangleF(x, y, width, height);
        this.depth = depth;
        this.startAngle = this.toEllipseAngle(this.baseAngle);
        this.sweepAngle = this.baseSweep;
        // Sweeps that are multiples of 180 are kept as given because the difference of projected
        // angles would collapse them, e.g. a 360 sweep would come out as 0.
        if (this.sweepAngle % 180.0f != 0.0f) {
            this.sweepAngle = this.toEllipseAngle(this.baseAngle + this.baseSweep) - this.startAngle;
        }
        // A projected end below the projected start (crossing 0°) gives a negative difference,
        // made positive here.
        if (this.sweepAngle < 0.0f) {
            this.sweepAngle += 360.0f;
        }

        // Brushes are built after the angles because light level 2 reads startAngle and
        // sweepAngle, and the gradient reads bounds.
        this.initBrushes(this.color, this.lightLevel);

        // x and y become the ellipse centre before the points are derived.
        x += width / 2;
        y += height / 2;
        this.centerPoint = new PointF(x, y);
        this.centerLowerPoint = new PointF(x, y + depth);
        this.startPoint = this.pointOnEllipse(x, y, width / 2, height / 2, this.baseAngle);
        this.startLowerPoint = new PointF(this.startPoint.getX(), this.startPoint.getY() + depth);
        this.endPoint = this.pointOnEllipse(x, y, width / 2, height / 2, this.baseAngle + this.baseSweep);
        this.endLowerPoint = new PointF(this.endPoint.getX(), this.endPoint.getY() + depth);
        // Faces come last because they are built from the points just computed.
        this.updateFaces();
    }

    private void updateFaces() {
        this.updateSideFaces(true, true);
    }

    /**
     * Each face is a quad centre → edge top → edge bottom → centre bottom, and sweepAngle != 180
     * is passed as its final flag.
     */
    private void updateSideFaces(boolean paintFront, boolean paintBack) {
        if (paintFront) {
            this.frontSide = new Faces(
                    this.centerPoint,
                    this.startPoint,
                    this.startLowerPoint,
                    this.centerLowerPoint,
                    this.sweepAngle != 180.0f);
        } else {
            this.frontSide = Faces.NONE;
        }
        if (paintBack) {
            this.backSide = new Faces(
                    this.centerPoint,
                    this.endPoint,
                    this.endLowerPoint,
                    this.centerLowerPoint,
                    this.sweepAngle != 180.0f);
        } else {
            this.backSide = Faces.NONE;
        }
    }

    /**
     * Nothing is returned for a zero sweep or a slice entirely within 180–360. Start 150, sweep 60
     * gives one piece 150–180; start 300, sweep 120 gives one piece 0–60 from the right edge.
     */
    private Segment[] buildFrontSegments() {
        ArrayList segments = new ArrayList();

        if (this.sweepAngle != 0.0f
                && (!(this.startAngle >= 180) || !(this.startAngle + this.sweepAngle <= 360))) {
            if (this.getStartAngle() < 180) {
                float startAngle = this.startAngle;
                PointF startPoint = new PointF(this.startPoint.getX(), this.startPoint.getY());
                float endAngle = this.getEndAngle();
                PointF endPoint = new PointF(this.endPoint.getX(), this.endPoint.getY());

                // A slice running past 180 is clipped to the left extreme of the ellipse at centre
                // height.
                if (this.startAngle + this.sweepAngle > 180) {
                    // recalculate end point and end angle
                    endAngle = 180;
                    endPoint.setX(this.bounds.getX());
                    endPoint.setY(this.centerPoint.getY());
                }
                ListHelper.add(segments, new Segment(startAngle, endAngle, startPoint, endPoint));
            }

            // Sweeps that wrap past 360 get a second front piece starting at the right extreme,
            // itself clipped at 180.
            if (this.startAngle + this.sweepAngle > 360) {
                float startAngle = 0;
                PointF startPoint = new PointF(this.bounds.getRightX(), this.centerPoint.getY());
                float endAngle = this.getEndAngle();
                PointF endPoint = new PointF(this.endPoint.getX(), this.endPoint.getY());

                if (endAngle > 180) {
                    // recalculate end point and end angle
                    endAngle = 180;
                    endPoint.setX(this.bounds.getLeftX());
                    endPoint.setY(this.centerPoint.getY());
                }
                ListHelper.add(segments, new Segment(startAngle, endAngle, startPoint, endPoint));
            }
        }

        return (Segment[]) ListHelper.toArray(segments, Segment.class);
    }

    /**
     * Nothing is returned when the slice lies entirely within 0–180. Otherwise one piece covers
     * the overlap with 180–360, e.g. start 100, sweep 100 gives 180–200.
     */
    private Segment[] buildBackSegments() {
        ArrayList segments = new ArrayList();

        if (this.sweepAngle != 0.0f
                && (!(this.startAngle >= 0) || !(this.startAngle + this.sweepAngle <= 180))) {
            if (this.startAngle + this.sweepAngle > 180) {
                float startAngle = this.startAngle;
                PointF startPoint = new PointF(this.startPoint.getX(), this.startPoint.getY());
                float endAngle = this.startAngle + this.sweepAngle;
                PointF point = new PointF(this.endPoint.getX(), this.endPoint.getY());

                if (startAngle < 180) {
                    // recalculate start point and start angle
                    startAngle = 180;
                    startPoint.setX(this.bounds.getLeftX());
                    startPoint.setY(this.centerPoint.getY());
                }

                if (endAngle > 360) {
                    // recalculate end point and end angle
                    endAngle = 360;
                    point.setX(this.bounds.getRightX());
                    point.setY(this.centerPoint.getY());
                }
                ListHelper.add(segments, new Segment(startAngle, endAngle, startPoint, point));

                // A sum beyond 540 means the slice re-enters the back half after wrapping; start
                // 200, sweep 360 gives 200–360 plus 180–200.
                if (this.startAngle < 360 && this.startAngle + this.sweepAngle > 540) {
                    // add segment for back shadow
                    startAngle = 180;
                    startPoint = new PointF(this.bounds.getLeftX(), this.centerPoint.getY());
                    endAngle = this.getEndAngle();
                    point = new PointF(this.endPoint.getX(), this.endPoint.getY());
                    ListHelper.add(segments, new Segment(startAngle, endAngle, startPoint, point));
                }
            }
        }

        return (Segment[]) ListHelper.toArray(segments, Segment.class);
    }

    /**
     * Top arc runs lineWidth degrees from startAngle, then the bottom arc runs back the same
     * extent from endAngle.
     */
    private GraphicsPath buildTopPath(float startAngle, float endAngle, PointF startPt, PointF endPt) {
        GraphicsPath grapthPath = new GraphicsPath();
        grapthPath.addArc(bounds, startAngle, getLineWidth());
        grapthPath.addArc(
                bounds.getX(),
                bounds.getY() + depth,
                bounds.getWidth(),
                bounds.getHeight(),
                endAngle,
                -getLineWidth());
        return grapthPath;
    }

    /**
     * Closed band between the top and bottom rims: top arc, edge down at the end point, bottom arc
     * back, edge up at the start point.
     */
    private GraphicsPath buildBottomPath(float startAngle, float endAngle, PointF startPt, PointF endPt) {
        GraphicsPath path = new GraphicsPath();
        path.addArc(bounds, startAngle, endAngle - startAngle);
        path.addLine(endPt.getX() + 0.0001f, endPt.getY(), endPt.getX(), endPt.getY() + this.depth);
        path.addArc(bounds.getX(), bounds.getY() + this.depth,
                bounds.getWidth(), bounds.getHeight(),
                endAngle, startAngle - endAngle);
        path.addLine(startPt.getX() + 0.0001f, startPt.getY() + this.depth, startPt.getX(), startPt.getY());
        path.closeFigure();
        return path;
    }

    /**
     * Always yields one band and one weight, returned through the one-element array. The weight is
     * 0.5 unless the mid-angle is in [0, 180], the lineWidth is below 360, a canvas exists and its
     * quality level is below 50; then it rises linearly, e.g. mid 90 gives 0.75.
     */
    private List buildSurfaceSlices(float startAngle, float endAngle, PointF startPt, PointF endPt, ArrayList lvReferenceWeights[]) {
        lvReferenceWeights[0] = new ArrayList();

        float shade = 0.5f;
        float middleAngle = startAngle + (endAngle - startAngle) / 2;
        ArrayList fillGrPath = new ArrayList();
        if (middleAngle >= 0
                && middleAngle <= 180
                && this.getLineWidth() < 360.0f
                && this.getCanvas() != null
                && this.getCanvas().getQualitySettings().getLevel() < 50) {
            shade = 0.5f + (middleAngle / 180.0f) * 0.5f;
        }
        GraphicsPath path = this.buildBottomPath(startAngle, endAngle, startPt, endPt);
        ListHelper.add(lvReferenceWeights[0], shade);
        ListHelper.add(fillGrPath, path);

        return fillGrPath;
    }

    /**
     * Below a 360 lineWidth the rims and edges form one open outline with no closeFigure; at 360
     * the two arcs are separate paths and vertical edges are added only where the angle's integer
     * part after MathUtil.round is a multiple of 180, such as 0 or 180.
     */
    private ArrayList buildSideSlices(float startAngle, float endAngle, PointF startPt, PointF endPt, float lineWidth) {
        ArrayList fillGrPaths = new ArrayList();

        // a full 360 degree pie gets separate arcs without connecting edges
        if (lineWidth != 360.0f) {
            GraphicsPath grPath = new GraphicsPath();
            grPath.addArc(this.bounds, startAngle, endAngle - startAngle);
            grPath.addLine(endPt.getX(), endPt.getY(), endPt.getX(), endPt.getY()
                    + this.depth);
            grPath.addArc(
                    this.bounds.getX(),
                    this.bounds.getY() + this.depth,
                    this.bounds.getWidth(),
                    this.bounds.getHeight(),
                    endAngle,
                    startAngle - endAngle);
            grPath.addLine(startPt.getX(), startPt.getY() + this.depth, startPt.getX(), startPt.getY());
            ListHelper.add(fillGrPaths, grPath);
        } else {
            GraphicsPath grPath = new GraphicsPath();
            grPath.addArc(this.bounds, startAngle, endAngle - startAngle);
            ListHelper.add(fillGrPaths, grPath);

            grPath = new GraphicsPath();
            grPath.addArc(
                    this.bounds.getX(),
                    this.bounds.getY() + this.depth,
                    this.bounds.getWidth(),
                    this.bounds.getHeight(),
                    endAngle,
                    startAngle - endAngle);
            ListHelper.add(fillGrPaths, grPath);

            if ((int) MathUtil.round(startAngle, 1) % 180 == 0) {
                // vertical part for start angle
                grPath = new GraphicsPath();
                grPath.addLine(startPt.getX(), startPt.getY() + this.depth, startPt.getX(), startPt.getY());
                ListHelper.add(fillGrPaths, grPath);
            }

            if ((int) MathUtil.round(endAngle, 1) % 180 == 0) {
                grPath = new GraphicsPath();
                grPath.addLine(endPt.getX(), endPt.getY(), endPt.getX(), endPt.getY() + this.depth);
                ListHelper.add(fillGrPaths, grPath);
            }
        }

        return fillGrPaths;
    }
}
