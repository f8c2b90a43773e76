package com.belvovio.search.internal.c.a.i.internal.brush;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ComponentModel.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.imaging.internal.fonts.FontFactory;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.c.a.i.internal.graphics.Font2;
import com.belvovio.search.internal.c.a.i.internal.graphics.FontFamily;
import com.belvovio.search.internal.c.a.i.internal.graphics.Pen;
import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.ShapeWrapper;
import com.belvovio.search.internal.c.a.i.internal.graphics.StringFormat;
import com.belvovio.search.internal.imaging.internal.layout.GlyphItem;
import com.belvovio.search.internal.imaging.internal.layout.GlyphLayout;
import com.belvovio.search.internal.path.BrushFactory;
import com.belvovio.search.internal.path.MarkedPath;
import com.belvovio.search.internal.path.PathGeometry;
import com.belvovio.search.internal.path.PathSegmentIterator;
import com.belvovio.search.internal.imaging.internal.ref.Ref2;
import com.belvovio.search.internal.fonts.internal.scripts.FontHelper;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public final class GraphicsPath extends ShapeWrapper implements DeepCloneable {
    public MarkedPath getNativePath() {
        return (MarkedPath) getShape();
    }


    private GraphicsPath(MarkedPath p) {
        super(p);
    }


    private GraphicsPath(GeneralPath p) {
        this(new MarkedPath(p));
    }


    public GraphicsPath() {
        this(0);
    }

    public GraphicsPath(int fillMode) {
        this(new MarkedPath());


        if (fillMode == 0 || fillMode == 1) {
            ((MarkedPath) getNativePath()).setWindingRule(MarkedPath.normalizeWindingRule(fillMode));
        }


        this.windingRule = fillMode;
    }

    public GraphicsPath(PointF[] p, byte[] types) {
        this(p, types, 0);
    }

    GraphicsPath(BrushFactory[] p, byte[] types, int fillMode) {
        this(new MarkedPath());
        ((MarkedPath) getNativePath()).setWindingRule(MarkedPath.normalizeWindingRule(fillMode));
        this.windingRule = fillMode;
        appendRawPoints(p, types);
    }

    public GraphicsPath(PointF[] p, byte[] types,
                        int fillMode) {
        this(BrushFactory.ofPointFs(p), types, fillMode);
    }

    @Override
    public Object deepClone() {
        GraphicsPath clone = new GraphicsPath((MarkedPath) (getNativePath().deepClone()));
        clone.windingRule = this.windingRule;
        clone.newFigure = this.newFigure;
        return clone;
    }

    private int windingRule;

    public int getWindingRule() {
        int windingRule = getNativePath().getWindingRule();


        if (windingRule != this.windingRule) return this.windingRule;

        switch (windingRule) {
            case 1:return 1;
            case 0:return 0;
            default:return windingRule;
        }

    }

    public void setWindingRule(int value) {
        if (value < 0 || value > 1) {
            throw new ArgumentOutOfRangeException("value");
        }

        ((MarkedPath) getNativePath()).setWindingRule(MarkedPath.normalizeWindingRule(value));
        windingRule = value;
    }


    public PathData getPathData() {
        return new PathData((MarkedPath) getNativePath());
    }

    public PointF[] getPoints() {
        if (getPointCount() < 1) throw new InvalidArgumentException("Parameter is invalid");
        return getPathData().getPoints();
    }

    public byte[] getPointTypes() {
        if (getPathData().getPointTypes().length < 1) {
            throw new InvalidArgumentException("Parameter is invalid");
        }
        return getPathData().getPointTypes();
    }

    public int getPointCount() {
        return getPathData().getPoints().length;
    }


    public void appendArcInRect(RectangleF r, float s, float e) {
        appendArc(r.getX(), r.getY(), r.getWidth(), r.getHeight(), s, e);
    }


    public void appendArc(float x, float y, float wid, float hgt, float s, float e) {

        double archY = wid / hgt;
        double archY2 = archY * archY;

        double startAngle = toEllipseAngle(archY2, s);
        double sweepAngle = toEllipseAngle(archY2, s + e) - startAngle;


        Arc2D arc2d = new Arc2D.Double(x, y, wid, hgt, -startAngle, -sweepAngle, Arc2D.OPEN);


        ((MarkedPath) getNativePath()).appendShape(arc2d, !(consumeNewFigure()));

        if ((wid != hgt) && (s == 270 || s == 90) && e == 90) {
            PointF lastPoint = ((MarkedPath) getNativePath()).getLastPoint();

            if (lastPoint != null) ((MarkedPath) getNativePath()).curveTo(
                    lastPoint.getX(), lastPoint.getY(),
                    lastPoint.getX(), lastPoint.getY(),
                    lastPoint.getX(), lastPoint.getY());
        }
    }


    // Converts an angle on a circle to the matching angle on an ellipse with the given squared axis ratio.
    static double toEllipseAngle(double arcY2, double angle) {
        double result = Math.tan(Math.toRadians(angle));

        result = Math.toDegrees(Math.acos(1.0 / Math.sqrt(arcY2 * (result * result) + 1.0)));

        switch (((int) (Math.abs((int) (angle)) / 90)) & 3) {
            case 1:
                result = 180 - result;
                break;
            case 2:
                result = 180 + result;
                break;
            case 3:
                result = 360 - result;
                break;
        }


        if (angle < 0) result = -result;

        return result + ((((int) (angle)) / 360) * 360);
    }


    public void appendBezier(PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        appendCubicCurve(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(),
                pt4.getX(), pt4.getY());
    }


    public void appendCubicCurve(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        CubicCurve2D cubicCurve2 = new CubicCurve2D.Float(x1, y1, x2, y2, x3, y3, x4, y4);
        ((MarkedPath) getNativePath()).appendShape(cubicCurve2, !(consumeNewFigure()));
    }

    private void appendBezierPoints(BrushFactory[] pts) {
        if (pts == null) throw new ArgumentNullException("points");

        if (pts.length < 4 || (pts.length % 3) != 1)
            throw new InvalidArgumentException("points");

        appendCubicCurve(pts[0].getX().floatValue(), pts[0].getY().floatValue(),
                pts[1].getX().floatValue(), pts[1].getY().floatValue(),
                pts[2].getX().floatValue(), pts[2].getY().floatValue(),
                pts[3].getX().floatValue(), pts[3].getY().floatValue());
        for (int i = 4; i < pts.length; i += 3) {
            ((MarkedPath) getNativePath()).curveTo(
                    pts[i].getX().floatValue(), pts[i].getY().floatValue(),
                    pts[i + 1].getX().floatValue(), pts[i + 1].getY().floatValue(),
                    pts[i + 2].getX().floatValue(), pts[i + 2].getY().floatValue());
        }
    }


    public void addBeziers(PointF[] pts) {
        appendBezierPoints(BrushFactory.ofPointFs(pts));
    }


    public void appendEllipse(float x, float y, float wid, float hgt) {
        Ellipse2D.Float ellipse = new Ellipse2D.Float(x, y, wid, hgt);

        ((MarkedPath) getNativePath()).appendShape(ellipse, false);

        newFigure = true;
    }


    public void appendEllipseInRect(RectangleF r) {
        appendEllipse(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }


    public void appendLine(float x1, float y1, float x2, float y2) {
        Line2D.Float line2 = new Line2D.Float(x1, y1, x2, y2);

        ((MarkedPath) getNativePath()).appendShape(line2, !(consumeNewFigure()));
    }


    public void appendLineBetween(PointF p1, PointF p2) {
        appendLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }


    public void appendLineInts(int x1, int y1, int x2, int y2) {
        appendLine((float) x1, (float) y1, (float) x2, (float) y2);
    }


    private void appendPolyline(BrushFactory[] pts) {
        if (pts == null) throw new ArgumentNullException("Value of 'points' cannot be null");
        if (pts.length == 0) throw new InvalidArgumentException("Value of 'points' cannot be empty");
        if (consumeNewFigure() || ((MarkedPath) getNativePath()).isClosed()) {
            ((MarkedPath) getNativePath()).moveTo(pts[0].getX().floatValue(), pts[0].getY().floatValue());
        } else if (pts[0].getX().floatValue() != getLastPoint().getX()
                || pts[0].getY().floatValue() != getLastPoint().getY()) {
            ((MarkedPath) getNativePath()).lineTo(pts[0].getX().floatValue(), pts[0].getY().floatValue());
        }

        for (int i = 1; i < pts.length; i++) {
            ((MarkedPath) getNativePath()).lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());

        }
    }


    public void appendPolylinePoints(PointF[] pts) {
        appendPolyline(BrushFactory.ofPointFs(pts));
    }


    public void appendArcSegment(float x, float y, float wid, float hgt, float startAngle,
                                 float sweepAngle) {

        double relY = wid / hgt;
        double relY2 = relY * relY;

        double ellipseStart = toEllipseAngle(relY2, startAngle);

        double ellipseSweep = toEllipseAngle(relY2, startAngle + sweepAngle) - ellipseStart;


        Arc2D arc2d = new Arc2D.Double(x, y, wid, hgt, -ellipseStart, -ellipseSweep, Arc2D.PIE);


        GraphicsPath path2 = new GraphicsPath();
        path2.getNativePath().appendShape(arc2d, false);
        PointF[] pts = path2.getPoints();
        byte[] ty = path2.getPointTypes();

        PointF center = pts[pts.length - 1];


        // Move the pie center to the front so the figure starts there.
        for (int i = ty.length - 1; i >= 1; i--) pts[i] = pts[i - 1];
        pts[0] = center;


        ty[1] = 1;
        ty[ty.length - 1] = -125;


        if (startAngle == 0 && (sweepAngle % 360) == 0) {
            pts[0].setY((int) (y + hgt / 2));
            pts[1].setY(pts[0].getY());
            pts[pts.length - 1].setY(pts[0].getY());
        }


        ((MarkedPath) getNativePath()).appendShape(new GraphicsPath(pts, ty).getNativePath(), false);


        newFigure = true;
    }


    private void appendPolygon(BrushFactory[] pts) {
        if (pts == null) throw new ArgumentNullException("points");
        if (pts.length < 3) throw new InvalidArgumentException("Invalid parameter used.");

        ((MarkedPath) getNativePath()).moveTo(pts[0].getX().floatValue(), pts[0].getY().floatValue());

        for (int i = 1; i < pts.length; i++) {
            if (pts.length > 3 && i == pts.length - 1 && pts[i].equalsPoint(pts[0]))
                break;

            ((MarkedPath) getNativePath()).lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());

        }

        ((MarkedPath) getNativePath()).closePath();
        newFigure = true;
    }


    public void appendPolygonPoints(PointF[] pts) {
        appendPolygon(BrushFactory.ofPointFs(pts));
    }


    public void appendRectangle(float x, float y, float wid, float hgt) {
        if (!(wid > 0 && hgt > 0)) return;

        ((MarkedPath) getNativePath()).moveTo(x, y);

        ((MarkedPath) getNativePath()).lineTo(x + wid, y);

        ((MarkedPath) getNativePath()).lineTo(x + wid, y + hgt);

        ((MarkedPath) getNativePath()).lineTo(x, y + hgt);

        ((MarkedPath) getNativePath()).closePath();
        newFigure = true;
    }


    public void appendRectangleInRect(RectangleF rect) {
        appendRectangle(rect.getX(), rect.getY(), rect.getWidth(),
                rect.getHeight());
    }


    public void appendPath(GraphicsPath addingPath, boolean connect) {
        if (addingPath == null)
            throw new ArgumentNullException("Value of 'addingPath' cannot be null");

        if (consumeNewFigure() || ((MarkedPath) getNativePath()).isClosed() || addingPath.getNativePath().isClosed())
            connect = false;

        ((MarkedPath) getNativePath()).
                appendShape(addingPath.getNativePath(), connect);
    }


    public PointF getLastPoint() {
        return ((MarkedPath) getNativePath()).getLastPoint();
    }


    public RectangleF getBounds3() {
        return getVisualBounds((Matrix) null, (Pen) null);
    }


    public RectangleF getTransformedBounds(Matrix m) {
        return getVisualBounds(m, null);
    }


    private RectangleF computeBounds(Matrix matrix, Pen pen) {
        Ref2 rect = new Ref2<>(new RectangleF());


        if (((MarkedPath) getNativePath()).computeBounds(rect, matrix,
                pen)) {
            return (RectangleF) rect.value;
        } else
            throw new InvalidArgumentException();
    }


    public RectangleF getVisualBounds(Matrix matrix, Pen pen) {
        RectangleF clipRect = new RectangleF(
                (new ClipPath()).getBounds());

        RectangleF pathRect = new RectangleF(
                ((MarkedPath) getNativePath()).getBounds2D());

        if (pathRect.getX() <= clipRect.getX() || pathRect.getY() <= clipRect.getY() ||
                pathRect.getWidth() >= clipRect.getWidth()
                || pathRect.getHeight() >= clipRect.getHeight()) {
            return clipRect.toRectangleF();
        }

        return computeBounds(matrix, pen);
    }


    public void transform(Matrix matrix) {
        if (matrix == null) throw new ArgumentNullException("matrix");

        ((MarkedPath) getNativePath()).transform(matrix.toAffineTransform());
    }

    private void appendSmoothClosed(BrushFactory[] pts, float tensionVal) {
        if (pts == null)
            throw new ArgumentNullException("Value of 'points' cannot be null");
        if (pts.length < 3)
            throw new InvalidArgumentException(
                    "Value of 'points' is not valid");


        int polyIndex = (pts.length + 3) * 2;
        float[] polys = new float[polyIndex];

        // Filled from the end: the first two points wrap around after the last one,
        // and the last point is repeated before the first one.
        polys[--polyIndex] = pts[1].getY().floatValue();
        polys[--polyIndex] = pts[1].getX().floatValue();

        polys[--polyIndex] = pts[0].getY().floatValue();
        polys[--polyIndex] = pts[0].getX().floatValue();

        for (int i = pts.length - 1; i >= 0; i--) {
            polys[--polyIndex] = pts[i].getY().floatValue();
            polys[--polyIndex] = pts[i].getX().floatValue();
        }

        polys[--polyIndex] = pts[pts.length - 1].getY().floatValue();
        polys[--polyIndex] = pts[pts.length - 1].getX().floatValue();


        appendBezierSpline(polys, false, tensionVal);

        close();
    }


    public void appendSmoothClosedPoints(PointF[] pts, float tensionVal) {
        appendSmoothClosed(BrushFactory.ofPointFs(pts),
                tensionVal);
    }

    private void appendSmoothCurve(BrushFactory[] pts, float tension) {
        if (pts == null)
            throw new ArgumentNullException(
                    "Value of 'points' cannot be null");

        appendSmoothSegment(pts, 0, pts.length - 1, tension);
    }


    public void appendSmoothCurvePoints(PointF[] pts, float tension) {
        appendSmoothCurve(BrushFactory.ofPointFs(pts),
                tension);
    }

    private void appendSmoothSegment(BrushFactory[] pts,
                                     int offset, int numberOfSegments, float tensionVal) {
        if (pts == null)
            throw new ArgumentNullException(
                    "Value of 'points' cannot be null");
        if (pts.length < 2)
            throw new InvalidArgumentException(
                    "Value of 'points' is not valid");
        if (numberOfSegments <= 0)
            throw new InvalidArgumentException(
                    "Value of 'numberOfSegments' is not valid");
        if (offset < 0)
            throw new InvalidArgumentException(
                    "Value of 'offset' is not valid");
        if ((offset + numberOfSegments) >= pts.length)
            throw new InvalidArgumentException(
                    "Value of 'offset' or 'numberOfSegments' is not valid");


        int polyIndex = 2 * (numberOfSegments + 1) + 4;
        float[] polys = new float[polyIndex];

        int index = offset + numberOfSegments + 1;


        // Filled from the end; the point past the segment is repeated when there is none.
        if (index == pts.length) {
            --index;
            polys[--polyIndex] = pts[index].getY().floatValue();
            polys[--polyIndex] = pts[index].getX().floatValue();
        }

        for (; polyIndex > 0 && index >= 0; --index) {
            polys[--polyIndex] = pts[index].getY().floatValue();
            polys[--polyIndex] = pts[index].getX().floatValue();
        }


        if (polyIndex > 0) {
            polys[1] = pts[0].getY().floatValue();
            polys[0] = pts[0].getX().floatValue();
        }

        appendBezierSpline(polys, !(consumeNewFigure()) && !((MarkedPath) getNativePath()).isClosed(), tensionVal);
    }


    public void appendSmoothSegmentVertices(Point2[] pts, int offset, int numberOfSegments, float tensionVal) {
        appendSmoothSegment(BrushFactory.ofPoints(pts), offset, numberOfSegments,
                tensionVal);
    }


    public void appendSmoothSegmentPoints(PointF[] pts, int offset, int numberOfSegments, float tension) {
        appendSmoothSegment(BrushFactory.ofPointFs(pts), offset, numberOfSegments,
                tension);
    }


    private void appendBezierSpline(float[] pts, boolean add,
                                    float tensionVal) {
        tensionVal = tensionVal / 3.0f;
        float x1, y1, x2, y2, x3, y3, x4, y4;


        if (add) {
            if (pts[2] != getLastPoint().getX()
                    || pts[3] != getLastPoint().getY())
                ((MarkedPath) getNativePath()).lineTo(pts[2], pts[3]);
        } else
            ((MarkedPath) getNativePath()).moveTo(pts[2], pts[3]);


        x2 = pts[2];
        y2 = pts[3];
        x3 = pts[4] - pts[0];
        y3 = pts[5] - pts[1];

        x1 = x2 + tensionVal * x3;
        y1 = y2 + tensionVal * y3;

        // Each step reads six consecutive values starting at index and advances by one point.
        for (int index = 2, end = pts.length - 4; index < end;
             index += 2) {
            int next = index;
            int _0Index = next++;
            int _1Index = next++;
            int _2Index = next++;
            int _3Index = next++;
            int _4Index = next++;
            int _5Index = next;


            x3 = pts[_4Index] - pts[_0Index];
            y3 = pts[_5Index] - pts[_1Index];
            x4 = pts[_2Index] - tensionVal * x3;
            y4 = pts[_3Index] - tensionVal * y3;

            ((MarkedPath) getNativePath()).curveTo(x1, y1, x4, y4,
                    pts[_2Index], pts[_3Index]);


            x1 = pts[_2Index] + tensionVal * x3;
            y1 = pts[_3Index] + tensionVal * y3;
        }

    }


    public void appendText(String string, FontFamily family, int style, float size,
                           PointF origin, StringFormat format) {
        appendTextInternal(string, family, size, style,
                2, origin.getX(), origin.getY(),
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }


    public void appendTextInRect(String s, FontFamily family,
                                 int style, float emSize, Bounds rect,
                                 StringFormat format) {
        appendTextInternal(s, family, emSize, style,
                2, rect.getX(), rect.getY(),
                rect.getWidth(), rect.getHeight(), format);
    }


    public void appendTextInRectF(String s, FontFamily family, int style,
                                  float emSize, RectangleF rect, StringFormat format) {
        appendTextInternal(s, family, emSize, style,
                2, rect.getX(), rect.getY(),
                rect.getWidth(), rect.getHeight(), format);
    }

    private void appendTextInternal(String s, FontFamily family,
                                    float emSize, int style, int unit, float x, float y, float w,
                                    float h, StringFormat stringFormatter) {
        appendTextWithOptions(s, family, emSize, style,
                unit, x, y, w, h, stringFormatter, false);
    }

    private void appendTextWithOptions(String str,
                                       FontFamily fontFamily, float emSize, int style, int unit, float x,
                                       float y, float w, float h, StringFormat stringFormat,
                                       boolean innerPath) {
        if (str == null) {
            throw new InvalidOperationException(
                    "Value of 's' cannot be null");
        }

        if (fontFamily == null) {
            throw new InvalidArgumentException(
                    "Value of 'family' cannot be null");
        }

        String cleanStr = str.replaceAll("\u0000", "");

        Font2 realFont = null;
        Font2 minFont = null;

        int imgScale = 128;

        Font2 realMinFont;
        String encodedStr;
        Font2 compatFont;
        if (emSize <= 0) {
            Font2 font = new Font2(fontFamily, 0.0001f, style,
                    unit);
            realMinFont = font;
            encodedStr = FontHelper.replaceEllipsis(font,
                    FontHelper.encodeSymbolText(font.getName(), cleanStr));
            compatFont = FontHelper.withFallbackFont(
                    font, encodedStr);
        } else {
            Font2 font = new Font2(fontFamily, emSize, style, unit);
            realMinFont = font;
            encodedStr = FontHelper.replaceEllipsis(font,
                    FontHelper.encodeSymbolText(font.getName(), cleanStr));
            compatFont = FontHelper.withFallbackFont(
                    font, encodedStr);
            emSize = compatFont.getSize();

            minFont = new Font2(compatFont.getFamily(),
                    emSize * imgScale, style, unit);
            realFont = new Font2(realMinFont.getFamily(),
                    realMinFont.getSize() * imgScale, style, unit);
        }


        // Small text is laid out at a larger scale and then scaled back down.
        if (minFont != null && emSize < 80) {
            GraphicsPath path = new GraphicsPath();
            path.appendGlyphPath(null,
                    FontFactory.createFont(minFont, stringFormat, 4),
                    realFont, encodedStr, x * imgScale,
                    y * imgScale, w * imgScale, h * imgScale, stringFormat);
            path.transform(new Matrix((1f / imgScale),
                    0.0f, 0.0f, (1f / imgScale), 0.0f, 0.0f));

            appendTransformed(path);
        } else {
            appendGlyphPath(null, FontFactory.createFont(compatFont, stringFormat, 4),
                    realMinFont, encodedStr, x, y, w, h, stringFormat);
        }

    }

    private void appendGlyphPath(GraphicsPath lastPath, Font2 cachedFont,
                                 Font2 minFont, String str, float x, float y, float w, float h,
                                 StringFormat format) {
        layoutText(false, lastPath, cachedFont, minFont, str, x, y, w,
                h, format);
    }

    private GraphicsPath
    layoutText(boolean newPath, GraphicsPath lastObj,
               Font2 cachePath, Font2 minFont, String str, float x,
               float y, float w, float h, StringFormat format) {

        GraphicsPath me =
                newPath ? (new GraphicsPath())
                        : (((GraphicsPath) this));

        FontRenderContext frc = new FontRenderContext(null, true, true);


        GlyphLayout gl =
                new GlyphLayout(null, str,
                        cachePath, minFont, frc, format, w, h, false);
        GlyphItem gi;


        int pointTypeCount = me.getNativePath().countPointTypes();
        int coordCount = pointTypeCount * 2;

        if (coordCount > 0) {
            me.getNativePath().addMarker(pointTypeCount);
        }

        if (lastObj == null) {
            boolean lcdFriendly =
                    cachePath.isTrueType() && cachePath.getMetrics()
                            .getItalicAngle() == 0;

            while ((gi = gl.nextGlyph()) != null) {
                Shape gs = lcdFriendly ? gi.getOutline(x, y, cachePath)
                        : gi.getOutline(x, y);

                me.getNativePath().appendShape(gs, false);
            }
        } else {
            me.appendPath(lastObj, false);
        }


        me.reset();

        AffineTransform at = gl.getTransform();
        if (at != null) {
            // Only the coordinates added by this layout are transformed.
            me.getNativePath().transformPoints(at, coordCount,
                    me.getNativePath().countCoordinates() - coordCount);
        }

        return me;
    }

    private void appendTransformed(GraphicsPath obj) {
        GraphicsPath foreground = new GraphicsPath();
        int pointTypeCount = getNativePath().countPointTypes();
        int coordCount = pointTypeCount * 2;
        if (coordCount > 0) {
            getNativePath().addMarker(pointTypeCount);
        }
        foreground.appendPath(obj, false);
        appendPath(foreground, false);
        reset();
    }


    public void close() {
        MarkedPath path = ((MarkedPath) getNativePath());

        if (!path.getPathIterator(null).isDone()) {
            path.closePath();
        }

        newFigure = true;
    }


    public void flattenDefault() {
        flatten(null, 0.25f);
    }


    public void flatten(Matrix matrix, float flatness) {
        AffineTransform t1 = null;

        if (matrix != null) {
            t1 = matrix.toAffineTransform();
        }

        if (((MarkedPath) getNativePath()).getPathIterator(null).isDone()) {
            return;
        }

        appendFlattened(
                (PathSegmentIterator) ((MarkedPath) getNativePath()).getPathIterator(t1, flatness));
    }

    private void appendFlattened(PathSegmentIterator it) {

        MarkedPath mp = new MarkedPath();
        mp.appendIterator(it, false);

        setShape(mp);
    }


    public void reset() {
        ((MarkedPath) getNativePath()).addMarkerAtEnd();
    }

    private boolean newFigure = true;


    public void markNewFigure() {
        newFigure = true;
    }


    private boolean consumeNewFigure() {
        boolean nf = newFigure;
        newFigure = false;
        return nf;
    }


    public boolean isDrawable() {
        return ((MarkedPath) getNativePath()).hasCubicCurve();
    }


    public boolean isOpen() {
        if (!((MarkedPath) getNativePath()).isClosed()) return true;

        byte[] ty = getPointTypes();

        for (int i = 1; i < ty.length; i++) {
            if (ty[i] == 0 &&
                    (ty[i - 1] & 0x80) == 0) return true;
        }

        return false;
    }


    public boolean hasClosedFigure() {
        if (getPointCount() == 0) return false;

        if (((MarkedPath) getNativePath()).isClosed()) {
            return true;
        }

        byte[] ty = getPointTypes();

        for (int i = 0; i < ty.length; i++) {
            if ((ty[i] & 0x80)
                    != 0) {
                return true;
            }
        }

        return false;
    }


    boolean hasKink() {
        if (!((MarkedPath) getNativePath()).isClosed()) return false;

        byte[] ty = getPointTypes();
        PointF[] pts = getPoints();

        int s = 0;

        for (int i = 0; i < ty.length; i++) {
            if ((ty[i] & 0x80)
                    != 0) {
                if (i - s >= 2) {
                    for (int k = s; k + 2 <= i; k++) {
                        if (!PathGeometry.isSmooth(pts[k], pts[k + 1],
                                pts[k + 2], 0.499f)) return true;
                    }
                }
                s = i + 1;
            }
        }

        return false;
    }


    public GraphicsPath[] splitFigures(boolean closedCurve) {
        if (((MarkedPath) getNativePath()).countPoints() < 2) {
            return new GraphicsPath[]{(GraphicsPath) deepClone()};
        }

        byte[] ty = getPointTypes();
        int[] st = new int[ty.length];
        int cnt = 0;


        // Indices where a figure starts.
        for (int i = 0; i < ty.length; i++) {
            if (ty[i] == 0) st[cnt++] = i;
        }


        if (cnt == 1) return new GraphicsPath[]{(GraphicsPath) deepClone()};

        PointF[] pts = getPoints();
        List<GraphicsPath> list = new ArrayList<GraphicsPath>();

        for (int k = 0; k < cnt; k++) {
            int s = (k == cnt - 1) ? ty.length
                    : st[k + 1];


            s -= st[k];

            byte[] myTypes = new byte[s];
            PointF[] myPoints = new PointF[s];

            for (int i = 0; i < s; i++) {
                myPoints[i] = pts[st[k] + i]
                        .deepCopy();
                myTypes[i] = ty[st[k] + i];
            }

            GraphicsPath path = new GraphicsPath(myPoints, myTypes);

            if (closedCurve)
                throw new NotSupportedException();


            list.add(path);
        }


        return list.toArray(new GraphicsPath[0]);
    }


    void appendRaw(PointF[] points, byte[] pointTypes) {
        appendRawPoints(BrushFactory.ofPointFs(points),
                pointTypes);
    }


    private void appendRawPoints(BrushFactory[] points,
                                 byte[] types) {
        if (points == null) {
            throw new ArgumentNullException(
                    "Value of 'pts' cannot be null");
        }

        if (types == null) {
            throw new InvalidOperationException(
                    "Value of 'types' cannot be null");
        }

        if (points.length != types.length) {
            throw new InvalidArgumentException(
                    "Value of 'pts.length' must be equal to 'types.length'");
        }

        getNativePath().reset();


        // The low three bits hold the point kind: 0 start, 1 line, 3 Bezier.
        if ((types.length > 0) &&
                ((types[0] & 0xFF & 7) != 0)) types[0] = 0;

        for (int i = 0; i < points.length; i++) {
            switch (types[i] & 0xFF & 7) {
                case 0:
                    getNativePath().moveTo(points[i].getX().floatValue(),
                            points[i].getY().floatValue());
                    break;

                case 1:
                    getNativePath().lineTo(points[i].getX().floatValue(),
                            points[i].getY().floatValue());
                    break;

                case 3:
                    if (((i + 2) >= points.length) ||
                            ((types[i + 1] & 0xFF & 7) != 3) ||
                            ((types[i + 2] & 0xFF & 7) != 3)) {
                        appendRaw(new PointF[0], new byte[0]);
                        return;
                    }

                    getNativePath().curveTo
                            (points[i].getX().floatValue(), points[i].getY().floatValue(),
                                    points[++i].getX().floatValue(), points[i].getY().floatValue(),
                                    points[++i].getX().floatValue(), points[i].getY().floatValue());
                    break;
            }


            if ((types[i] & 0xFF & 0x80) != 0) {
                getNativePath().closePath();
            }


            if ((types[i] & 0xFF & 4) != 0) {
                getNativePath().closePath();
            }


            if (i == (points.length - 1) && points.length == (types.length - 1)) {
                if ((types[i + 1] & 0xFF & 0x80) != 0) {
                    getNativePath().closePath();
                }


                if ((types[i + 1] & 0xFF & 4) != 0) {
                    getNativePath().closePath();
                }
            }


            if ((types[i] & 0xFF &
                    0x20) != 0) reset();
        }
    }


    public static Shape toShape(GraphicsPath p) {
        if (p == null)
            return null;

        return p.getNativePath().getPath();
    }


    public static GraphicsPath fromShape(Shape p) {
        if (p == null)
            return null;

        if (p instanceof GeneralPath)
            return new GraphicsPath((GeneralPath) p);
        return (new GraphicsPath(new MarkedPath(p)));
    }


}
