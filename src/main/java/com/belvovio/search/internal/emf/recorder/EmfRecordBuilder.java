/*
 * Collects drawing calls into an ordered list of EMF records that buildEmf turns into a metafile.
 * The constructor fills an EMF header and an EMF+ graphics header, then initialize starts a fresh
 * list with a header record and three default state records. After that, each drawing, state or
 * object method wraps its arguments in one record and appends it. The selectedHandle field tracks
 * the last selected font so drawString can measure text with it. The frame field holds the bounds
 * of the last shape, which beginPath and endPath reuse. loadFromStream may embed an image as EMF+
 * records and then add an EMF+ header once; finish appends a matching reset when that header
 * exists, then an end record, and buildEmf stamps counts as they stand when it is called, so it
 * belongs after the last record.
 */
package com.belvovio.search.internal.emf.recorder;

import com.belvovio.search.internal.imaging.Brush;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.fileformats.emf.EmfMetafile;
import com.belvovio.search.internal.c.a.i.fileformats.emf.RecordList;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfBrush;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfDefaultMetafile;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfExtPen;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfPathStroke;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfPen;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfPenRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfTextRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.BoundsRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.HandleRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.IndexRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.WindowRectRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.TextRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfCreateFontRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfExtCreatePenRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfObjectRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ExtTextOutRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfPolyPolylineRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfPolylineRecord32;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfPolylineRecord16;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfPolygonRecord32;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfPolygonRecord16;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.RestoreDcRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SaveDcRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SelectObjectRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfMoveToRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.HeaderRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ImageBrushRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfLineToRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezierRecord32;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezierRecord16;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.PaletteRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.StretchDibRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SimpleRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ClipRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetTextAlignRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetStretchModeRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetMapModeRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetTextColorRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetBkModeRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetMiterLimitRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetPolyFillModeRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ClearDcRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.HeaderInfoRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.PenRecord2;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmapInfo;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusGraphicsHeader;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusImageObject;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.ImageData;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.records.DrawImageRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusHeaderRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusObjectRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.records.NoOpRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.records.ResetRecord;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.MetafileRecords;
import com.belvovio.search.internal.arcs.ArcPoints;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.bitmaps.BitmapReference;
import com.belvovio.search.internal.c.a.i.internal.bounds.HeaderBounds;
import com.belvovio.search.internal.c.a.i.internal.clipping.ClipPathHelper;
import com.belvovio.search.internal.imaging.codec.ImageInfoReader;
import com.belvovio.search.internal.graphics.emf.convert.LogFontConverter;
import com.belvovio.search.internal.c.a.i.internal.convert.RectangleConverter;
import com.belvovio.search.internal.c.a.i.internal.fonts.FontConverter;
import com.belvovio.search.internal.c.a.i.internal.geometry.PointBounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.metafilepaths.EmfIndexRemapper;
import com.belvovio.search.internal.metafilepaths.ShapePathConverter;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.WriterBase;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

/**
 * Builds an EMF record list from drawing calls.
 */
public class EmfRecordBuilder extends EmfDeviceOutput {
    /**
     * Abstract writer whose subclasses accept a line width; the builder keeps one instance and
     * hands it out through getCallback and setCallback.
     */
    public abstract static class LineWidthSink extends WriterBase {
        public abstract void setLineWidth(float lineWidth);
    }

    /**
     * EMF+ graphics header shared by the EMF+ header record and by every embedded image object, so
     * all of them carry the flags and version set in the constructor.
     */
    private final EmfPlusGraphicsHeader graphicsHeader;
    /**
     * Header data built once in the constructor; initialize wraps it in a new header record each
     * time the list restarts, so a restart keeps the same bounds, frame and sizes.
     */
    private final EmfDefaultMetafile emfHeader;
    /**
     * Ordered record list whose index 0 is the header record; buildEmf casts that entry to
     * HeaderRecord and writeEmfPlusHeader inserts right after it.
     */
    private RecordList records;
    /**
     * Bounds of the last shape converted by drawShape, emptied by initialize; beginPath and
     * endPath put it into their records.
     */
    private final Rectangle2 frame = new Rectangle2();
    /**
     * Handle of the most recently selected font object, which drawString uses to look up the font
     * it measures with.
     */
    private int selectedHandle;
    private LineWidthSink callback;
    /**
     * Object id for the next embedded EMF+ image, shared by its object record and its draw record;
     * it is cast to byte, so from 128 on the ids become negative.
     */
    private int sequence = 0;
    /**
     * Set by writeEmfPlusHeader; writeEmfPlusFooter adds its reset record only when this is true.
     */
    private boolean emfPlusInitialized = false;

    /**
     * Both headers are filled before initialize runs, because initialize reads emfHeader to build
     * the first record; the header bounds come from HeaderBounds applied to the frame and the two
     * sizes.
     */
    public EmfRecordBuilder(Rectangle2 frame, ImageSize deviceSize, ImageSize referenceSize) {
        graphicsHeader = new EmfPlusGraphicsHeader();
        graphicsHeader.setFlags(1);
        graphicsHeader.setVersion(900097);

        EmfDefaultMetafile header = new EmfDefaultMetafile();
        header.setBounds(HeaderBounds.create(frame, deviceSize, referenceSize));
        header.setFrame(frame);
        header.setDeviceSize(deviceSize);
        header.setRefSize(referenceSize);
        header.setSignature(1179469088);
        this.emfHeader = header;

        initialize();
    }

    public LineWidthSink getCallback() {
        return callback;
    }

    public void setCallback(LineWidthSink value) {
        callback = value;
    }

    /**
     * Restarts the list: earlier records are dropped, the header record goes to index 0, then
     * fixed map mode, miter limit and background mode records follow, and the frame and font
     * handle are reset. The superclass runs first so its state is cleared before any record is
     * added.
     */
    @Override
    public void initialize() {
        super.initialize();
        records = new RecordList();

        HeaderRecord headerRecord = new HeaderRecord();
        headerRecord.setDefaultMetafile(emfHeader);
        addRecord(headerRecord);

        SetMapModeRecord mapModeRecord = new SetMapModeRecord();
        mapModeRecord.setMapMode(1);
        addRecord(mapModeRecord);

        SetMiterLimitRecord miterLimitRecord = new SetMiterLimitRecord();
        miterLimitRecord.setMiterLimit(24);
        addRecord(miterLimitRecord);

        SetBkModeRecord bkModeRecord = new SetBkModeRecord();
        bkModeRecord.setBkMode(13);
        addRecord(bkModeRecord);

        // The frame stays empty until drawShape sets it, so a path begun before any shape gets
        // empty bounds.
        Rectangle2.empty().copyTo(frame);
        selectedHandle = -2147483635;
    }

    /**
     * Appends a text alignment record with the value passed through unchanged.
     */
    public void setTextAlignment(int value) {
        SetTextAlignRecord record = new SetTextAlignRecord();
        record.setTextAlign(value);
        addRecord(record);
    }

    /**
     * Records a line to (x, y) and moves the tracked current point to that end, so the next
     * relative step starts there.
     */
    @Override
    public void lineTo(int x, int y) {
        EmfLineToRecord point = new EmfLineToRecord();
        point.setPoint(new Point2(x, y));
        addRecord(point);
        setCurrentPoint(x, y);
    }

    /**
     * Records a move to (x, y) and updates the tracked current point without drawing.
     */
    @Override
    public void moveTo(int x, int y) {
        EmfMoveToRecord point = new EmfMoveToRecord();
        point.setPoint(new Point2(x, y));
        addRecord(point);
        setCurrentPoint(x, y);
    }

    /**
     * Computes the start and end points of the arc given by the ellipse bounds, start angle and
     * sweep, and stores them with the bounds in a curve record. The current point is left where it
     * was.
     */
    public void addCubicCurve(Rectangle2 bounds, float angle, float sweepAngle) {
        Point2 startPoint = new Point2();
        Point2 endPoint = new Point2();
        // One-element arrays serve as out-parameters for computeArcPoints; their results are
        // copied back into the local points afterwards.
        Point2[] startRef = new Point2[]{startPoint};
        Point2[] endRef = new Point2[]{endPoint};

        ArcPoints.computeArcPoints(
                bounds,
                angle,
                sweepAngle,
                startRef,
                endRef);
        startRef[0].copyTo(startPoint);
        endRef[0].copyTo(endPoint);

        com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfCubicCurveRecord curve = new com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfCubicCurveRecord();
        curve.setBounds(bounds);
        curve.setPoint1(startPoint);
        curve.setPoint2(endPoint);
        addRecord(curve);
    }

    /**
     * Uses the same arc point computation as addCubicCurve, but writes a line segment record and
     * moves the current point to the computed end point, so a following lineTo continues from
     * there.
     */
    public void addLineSegment(Rectangle2 bounds, float angle, float sweepAngle) {
        Point2 startPoint = new Point2();
        Point2 endPoint = new Point2();
        Point2[] startRef = new Point2[]{startPoint};
        Point2[] endRef = new Point2[]{endPoint};

        ArcPoints.computeArcPoints(
                bounds,
                angle,
                sweepAngle,
                startRef,
                endRef);
        startRef[0].copyTo(startPoint);
        endRef[0].copyTo(endPoint);

        com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfLineSegmentRecord line = new com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfLineSegmentRecord();
        line.setBounds(bounds);
        line.setPoint1(startPoint);
        line.setPoint2(endPoint);
        addRecord(line);
        setCurrentPoint(endPoint);
    }

    /**
     * Appends a record carrying the given window rectangle.
     */
    public void setWindowRect(Rectangle2 value) {
        WindowRectRecord record = new WindowRectRecord();
        record.setRect(value);
        addRecord(record);
    }

    /**
     * Records an arc segment between the computed start and end points for the given ellipse
     * bounds and angles; the current point does not move.
     */
    public void addArcSegment(Rectangle2 bounds, float angle, float sweepAngle) {
        Point2 startPoint = new Point2();
        Point2 endPoint = new Point2();
        Point2[] startRef = new Point2[]{startPoint};
        Point2[] endRef = new Point2[]{endPoint};

        ArcPoints.computeArcPoints(
                bounds,
                angle,
                sweepAngle,
                startRef,
                endRef);
        startRef[0].copyTo(startPoint);
        endRef[0].copyTo(endPoint);

        com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfArcSegmentRecord arc = new com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfArcSegmentRecord();
        arc.setBounds(bounds);
        arc.setPoint1(startPoint);
        arc.setPoint2(endPoint);
        addRecord(arc);
    }

    /**
     * Null or empty point arrays add nothing. Empty bounds are filled in place from the points,
     * which also changes the caller's rectangle. Bounds inside the signed 16-bit range pick the
     * compact record, else the 32-bit one; for example a right edge of 40000 exceeds 32767 and
     * selects the 32-bit record.
     */
    public void drawPolyline(Point2[] points, Rectangle2 bounds) {
        int cbPoint = points == null ? 0 : points.length;
        if (cbPoint == 0) {
            return;
        }

        if (bounds.isEmpty()) {
            PointBounds.fromPoints(points).copyTo(bounds);
        }

        // check if bounds suits into signed int16
        if (-32768 <= bounds.getLeft() && bounds.getRight() <= 32767 && -32768 <= bounds.getTop() && bounds.getBottom() <= 32767) {
            EmfPolylineRecord16 polyline16 = new EmfPolylineRecord16();
            polyline16.setPoints(points);
            polyline16.setBounds(bounds.getBounds());
            addRecord(polyline16);
        } else {
            EmfPolylineRecord32 polyline32 = new EmfPolylineRecord32();
            polyline32.setPoints(points);
            polyline32.setBounds(bounds.getBounds());
            addRecord(polyline32);
        }
    }

    /**
     * Writes one record for all polylines; the bounds are used exactly as given, with no
     * derivation from the points and no 16-bit form.
     */
    public void drawPolyPolyline(Point2[][] points, Rectangle2 bounds) {
        if (points == null || points.length == 0) {
            return;
        }

        EmfPolyPolylineRecord poly = new EmfPolyPolylineRecord();
        poly.setPolyPoints(points);
        poly.setBounds(bounds.getBounds());
        addRecord(poly);
    }

    /**
     * Like drawPolyline, but empty bounds are replaced by a new rectangle computed from the
     * points, so the caller's rectangle is not touched, and the rectangle itself rather than
     * getBounds() goes into the record.
     */
    public void drawPolygon(Point2[] points, Rectangle2 bounds) {
        int cbPoint = points == null ? 0 : points.length;
        if (cbPoint == 0) {
            return;
        }

        if (bounds.isEmpty()) {
            // Only the local reference changes here; the caller's bounds object stays empty.
            bounds = PointBounds.fromPoints(points);
        }

        // check if bounds suits into signed int16
        if (-32768 <= bounds.getLeft() && bounds.getRight() <= 32767 && -32768 <= bounds.getTop() && bounds.getBottom() <= 32767) {
            EmfPolygonRecord16 polygon16 = new EmfPolygonRecord16();
            polygon16.setPoints(points);
            polygon16.setBounds(bounds);
            addRecord(polygon16);
        } else {
            EmfPolygonRecord32 polygon32 = new EmfPolygonRecord32();
            polygon32.setPoints(points);
            polygon32.setBounds(bounds);
            addRecord(polygon32);
        }
    }

    /**
     * Derives bounds from the points with computeBounds, picks the 16-bit or 32-bit record by the
     * same range test, and leaves the current point on the last point. The array must be non-null
     * and non-empty, because its last element is read.
     */
    public void drawBezier(Point2[] points) {
        int left = 0, top = 0, right = 0, bottom = 0;

        // Out-parameter arrays for computeBounds, copied back into the four locals after the call.
        int[] leftRef = new int[]{left};
        int[] topRef = new int[]{top};
        int[] rightRef = new int[]{right};
        int[] bottomRef = new int[]{bottom};

        computeBounds(points, leftRef, topRef, rightRef, bottomRef);
        left = leftRef[0];
        top = topRef[0];
        right = rightRef[0];
        bottom = bottomRef[0];

        // check if bounds suits into signed int16
        if (-32768 <= left && right <= 32767 && -32768 <= top && bottom <= 32767) {
            EmfPolyBezierRecord16 polyBezier16 = new EmfPolyBezierRecord16();
            polyBezier16.setPoints(points);
            // Width and height are differences of the extremes; for example left 10 and right 50
            // give width 40.
            polyBezier16.setBounds(new Rectangle2(left, top, right - left, bottom - top));
            addRecord(polyBezier16);
        } else {
            EmfPolyBezierRecord32 polyBezier32 = new EmfPolyBezierRecord32();
            polyBezier32.setPoints(points);
            polyBezier32.setBounds(new Rectangle2(left, top, right - left, bottom - top));
            addRecord(polyBezier32);
        }

        setCurrentPoint(points[points.length - 1]);
    }

    /**
     * Appends a record carrying the current frame, which is the bounds of the last shape passed to
     * drawShape.
     */
    @Override
    public void beginPath() {
        ClipRecord record = new ClipRecord();
        record.setBounds(frame);
        addRecord(record);
    }

    @Override
    public void endPath() {
        SimpleRecord record = new SimpleRecord();
        record.setBounds(frame);
        addRecord(record);
    }

    /**
     * Measures the text with the font under selectedHandle to give the output record its bounds,
     * so that handle must refer to an EmfLogFont object. Before measuring, the font height is set
     * to the size times ten, rounded; for example size 12.5 gives height 125. The graphics mode
     * and both scales are fixed at 1.
     */
    @Override
    public void drawString(String text, Point2 point, float size) {
        EmfTextRecord textRecord = new EmfTextRecord();
        textRecord.setText(text);
        textRecord.setReference(point);

        EmfLogFont font = (EmfLogFont) getHandleObject(selectedHandle);
        font.setHeight(TypeUtils.toInt(MathUtil.round(size * 10)));
        SizeF textSize = LogFontConverter.createFont(font).measureString(text);
        // Bounds start at the reference point and take the measured width and height converted to
        // int.
        Rectangle2 bounds = new Rectangle2(point.getX(), point.getY(), TypeUtils.toInt(textSize.getWidth()), TypeUtils.toInt(textSize.getHeight()));

        ExtTextOutRecord record = new ExtTextOutRecord();
        record.setBounds(bounds);
        record.setText(textRecord);
        record.setGraphicsMode(1);
        record.setExScale(1.0f);
        record.setEyScale(1.0f);
        addRecord(record);
    }

    /**
     * Writes a stretch record whose bounds and destination are both rect; the source height, usage
     * and raster operation are fixed values.
     */
    @Override
    public void drawImage(MetafileRecords image, Rectangle2 rect, Rectangle2 srcRect) {
        StretchDibRecord record = new StretchDibRecord();
        record.setBounds(rect);
        record.setBitmap(image);
        record.setDestRect(rect);
        record.setSrcRect(srcRect);
        record.setSrcHeight(-1);
        record.setUsage(0);
        record.setRasterOp(13369376);
        addRecord(record);
    }

    /**
     * Converts the brush into a logical font and appends it as an object record of type 5.
     */
    @Override
    public void setFont(Brush font) {
        EmfObjectRecord record = new EmfObjectRecord();
        record.setObject(FontConverter.toLogFont(font));
        record.setType(5);
        addRecord(record);
    }

    /**
     * Appends an object record of type 5 holding empty path data: a fresh stroke, fill mode 0 and
     * no rectangles.
     */
    @Override
    public void closeFigure() {
        EmfObjectRecord closeFigure = new EmfObjectRecord();
        closeFigure.setObject(new com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfPathData());
        closeFigure.getPathInfo().setStroke(new EmfPathStroke());
        closeFigure.getPathInfo().getFillInfo().setFillMode(0);
        closeFigure.getPathInfo().setRects(new Rectangle2[0]);
        closeFigure.setType(5);

        addRecord(closeFigure);
    }

    /**
     * Every handle gets a select record. Four fixed handle values are recorded without lookup; for
     * any other handle the font used by drawString changes only when the handle maps to an
     * EmfLogFont, so selecting a pen or brush keeps the current font.
     */
    @Override
    public void selectObject(int handle) {
        switch (handle) {
            case -2147483643:
            case -2147483640:
            case -2147483630:
            case -2147483629:
                break;
            default:
                if (TypeUtils.isInstance(getHandleObject(handle), EmfLogFont.class)) {
                    this.selectedHandle = handle;
                }
                break;
        }
        SelectObjectRecord record = new SelectObjectRecord();
        record.setIndex(handle);
        addRecord(record);
    }

    /**
     * A null clip still produces a record, holding a new empty ClipPath; any other clip is
     * converted by ClipPathHelper first.
     */
    @Override
    public void setClip(ClipPath clip) {
        PaletteRecord record = new PaletteRecord();
        if (clip == null) {
            record.setClipPath(new ClipPath());
        } else {
            record.setClipPath(ClipPathHelper.toPath(clip));
        }
        addRecord(record);
    }

    /**
     * Null or empty brushes add nothing. Brush type 1 is recorded as 3, and any other value as 2.
     */
    public void setImageBrush(ClipPath brush, int brushType) {
        if (brush == null || ClipPathHelper.isEmpty(brush)) {
            return;
        }

        ImageBrushRecord record = new ImageBrushRecord();
        record.setClipPath(ClipPathHelper.toPath(brush));
        record.setBrushType(brushType == 1 ? 3 : 2);
        addRecord(record);
    }

    /**
     * Wraps a brush in a record, with flags stored as its usage.
     */
    public void drawGraphicsObject(EmfBrush emfBrush, int flags) {
        PenRecord2 record = new PenRecord2();
        record.setBrush(emfBrush);
        record.setUsage(flags);
        addRecord(record);
    }

    /**
     * Stores the handle, the bitmap and the size argument as usage; drawObject passes its flags
     * into the size argument.
     */
    public void drawBitmapRecord(int hBrush, MetafileRecords bitmap, int size) {
        BoundsRecord record = new BoundsRecord();
        record.setHandle(hBrush);
        record.setImage(bitmap);
        record.setUsage(size);
        addRecord(record);
    }

    /**
     * An extended pen gets the extended create-pen record; any other pen is cast to EmfPen for the
     * plain handle record. In both cases flags becomes the record's handle.
     */
    public void drawPen(EmfPenRecord emfPen, int flags) {
        if (TypeUtils.isInstance(emfPen, EmfExtPen.class)) {
            EmfExtCreatePenRecord record = new EmfExtCreatePenRecord();
            record.setPen(TypeUtils.cast(emfPen, EmfExtPen.class));
            record.setHandle(flags);
            addRecord(record);
        } else {
            HandleRecord record = new HandleRecord();
            record.setPen(TypeUtils.cast(emfPen, EmfPen.class));
            record.setHandle(flags);
            addRecord(record);
        }
    }

    /**
     * Wraps a logical font in a create-font record, with flags stored as its handle.
     */
    public void drawFont(EmfLogFont font, int flags) {
        EmfCreateFontRecord record = new EmfCreateFontRecord();
        record.setFont(font);
        record.setHandle(flags);
        addRecord(record);
    }

    /**
     * Dispatches on the runtime type, tested in the order brush, bitmap reference, pen, font; an
     * object of any other type adds no record.
     */
    @Override
    public void drawObject(Object o, int flags) {
        if (TypeUtils.isInstance(o, EmfBrush.class)) {
            drawGraphicsObject((EmfBrush) o, flags);
        } else if (TypeUtils.isInstance(o, BitmapReference.class)) {
            BitmapReference bmp = TypeUtils.cast(o, BitmapReference.class);
            drawBitmapRecord(bmp.getHandle(), bmp.getImage(), flags);
        } else if (TypeUtils.isInstance(o, EmfPenRecord.class)) {
            drawPen((EmfPenRecord) o, flags);
        } else if (TypeUtils.isInstance(o, EmfLogFont.class)) {
            drawFont((EmfLogFont) o, flags);
        }
    }

    /**
     * Appends a text color record with the color value as given.
     */
    @Override
    public void setTextColor(int colorRef) {
        SetTextColorRecord record = new SetTextColorRecord();
        record.setTextColor(colorRef);
        addRecord(record);
    }

    /**
     * Appends a stretch mode record with the mode as given.
     */
    @Override
    public void setStretchMode(int stretchMode) {
        SetStretchModeRecord record = new SetStretchModeRecord();
        record.setStretchMode(stretchMode);
        addRecord(record);
    }

    /**
     * Adds another map mode record; the one written by initialize stays in the list before it.
     */
    @Override
    public void setMapMode(int mapMode) {
        SetMapModeRecord record = new SetMapModeRecord();
        record.setMapMode(mapMode);
        addRecord(record);
    }

    /**
     * Appends a polygon fill mode record with the mode as given.
     */
    @Override
    public void setPolyFillMode(int polyFillMode) {
        SetPolyFillModeRecord record = new SetPolyFillModeRecord();
        record.setPolyFillMode(polyFillMode);
        addRecord(record);
    }

    /**
     * ShapePathConverter gets this builder as its output and returns the shape bounds through the
     * one-element array. Those bounds, converted to an integer rectangle, become the frame that
     * later beginPath and endPath calls record.
     */
    @Override
    public void drawShape(PathOptions path) {
        Rectangle3 bounds = new Rectangle3();
        Rectangle3[] boundsRef = new Rectangle3[]{bounds};
        ShapePathConverter.convert(path, this, boundsRef);
        boundsRef[0].copyTo(bounds);

        Rectangle2 outRect = RectangleConverter.toRectangle(bounds);
        outRect.copyTo(frame);
    }

    /**
     * Appends a save record with no arguments.
     */
    public void saveDc() {
        SaveDcRecord record = new SaveDcRecord();
        addRecord(record);
    }

    /**
     * Appends a restore record whose saved-state value is -1.
     */
    public void restoreDc() {
        RestoreDcRecord record = new RestoreDcRecord();
        record.setSavedDc(-1);
        addRecord(record);
    }

    /**
     * Appends a clear record with no arguments.
     */
    public void clearDc() {
        ClearDcRecord record = new ClearDcRecord();
        addRecord(record);
    }

    /**
     * Counts every record in the list, including the header, the state records written by
     * initialize and any EMF+ records.
     */
    @Override
    public int getRecordCount() {
        return records.size();
    }

    /**
     * Appends at the end, so records written through here keep call order.
     */
    public void addRecord(EmfRecord record) {
        records.addItem(record);
    }

    /**
     * The EMF+ reset, when a header was written, has to come before the end record; the superclass
     * finish runs last.
     */
    @Override
    public void finish() {
        writeEmfPlusFooter();

        TextRecord eof = new TextRecord();
        addRecord(eof);

        super.finish();
    }

    /**
     * Returns false and adds nothing when the stream is not the accepted image format; on success
     * the image records are appended and the EMF+ header is ensured.
     */
    @Override
    public boolean loadFromStream(Stream stream, Rectangle2 bounds) {
        if (writeEmfPlusImage(stream, bounds)) {
            writeEmfPlusHeader();
            return true;
        }

        return false;
    }

    /**
     * Writes the current record count and handle count into the header at index 0. The handle
     * count is getHandleCount() plus one. Both values are cast to short, so 32768 records would be
     * stored as -32768.
     */
    public EmfMetafile buildEmf() {
        HeaderRecord header = (HeaderRecord) records.get(0);
        header.getHeaderInfo().setRecordCount((short) records.size());
        header.getHeaderInfo().setHandleCount((short) (getHandleCount() + 1));

        EmfMetafile metafile = new EmfMetafile();
        metafile.setHeader((HeaderRecord) records.get(0));
        metafile.setRecords(records);
        return metafile;
    }

    /**
     * Hands the index map to EmfIndexRemapper, which rewrites indices across the whole record
     * list.
     */
    @Override
    protected void remapIndices(int[] indexMap) {
        EmfIndexRemapper.remapRecords(records, indexMap);
    }

    /**
     * Inserts an index record at the given position instead of appending, which shifts every later
     * record by one place.
     */
    @Override
    protected void insertRecord(int index, int type) {
        IndexRecord record = new IndexRecord();
        record.setIndex(type);
        records.insertItem(index, record);
    }

    /**
     * Starts all four extremes at the point given by getLeftBound and getTopBound and widens them
     * over the points. Each axis uses else-if, because a value below the current minimum cannot
     * also be above the maximum. For example, starting at (0,0), the points (5,-3) and (2,8) give
     * left 0, right 5, top -3 and bottom 8.
     */
    private void computeBounds(Point2[] p, int[] left, int[] top, int[] right, int[] bottom) {
        left[0] = getLeftBound();
        top[0] = getTopBound();
        right[0] = left[0];
        bottom[0] = top[0];

        for (Point2 point : p) {
            if (left[0] > point.getX()) {
                left[0] = point.getX();
            } else if (right[0] < point.getX()) {
                right[0] = point.getX();
            }

            if (top[0] > point.getY()) {
                top[0] = point.getY();
            } else if (bottom[0] < point.getY()) {
                bottom[0] = point.getY();
            }
        }
    }

    /**
     * Adds the EMF+ header once: it returns early when index 1 already holds a HeaderInfoRecord.
     * Otherwise, with more than one record, it inserts at index 1 right after the EMF header, so a
     * second image leaves the existing header alone; with fewer records it appends.
     */
    private void writeEmfPlusHeader() {
        int index = 0;
        if (records.size() > 1) {
            if (TypeUtils.isInstance(records.get(1), HeaderInfoRecord.class)) {
                return;
            }

            index = 1;
        }

        EmfPlusHeaderRecord header = new EmfPlusHeaderRecord(new EmfPlusRecord());
        header.setDpiX(96);
        header.setDpiY(96);
        header.setDualMode(true);
        header.setHeaderVersion(1);
        header.setFlags((short) 1);
        header.setDeviceFlag(true);
        header.setGraphicsHeader(graphicsHeader);

        // The same type and signature values are set on every HeaderInfoRecord built in this
        // class: header, footer and image records.
        HeaderInfoRecord headerInfo = new HeaderInfoRecord(new EmfRecord());
        headerInfo.setType(70);
        headerInfo.setSignature(726027589);
        EmfPlusRecord[] plusRecords = new EmfPlusRecord[2];
        headerInfo.setEmfPlusRecords(plusRecords);
        plusRecords[0] = header;
        // The header record is followed by a no-op record inside the same container.
        plusRecords[1] = new NoOpRecord(new EmfPlusRecord());

        if (index != 0) {
            records.insertItem(1, headerInfo);
        } else {
            records.addItem(headerInfo);
        }

        emfPlusInitialized = true;
    }

    /**
     * Does nothing unless writeEmfPlusHeader ran. Otherwise it appends one container holding a
     * single reset record, closing the EMF+ section before the end record.
     */
    private void writeEmfPlusFooter() {
        if (!emfPlusInitialized) {
            return;
        }

        HeaderInfoRecord headerInfo = new HeaderInfoRecord(new EmfRecord());
        headerInfo.setType(70);
        headerInfo.setSignature(726027589);
        headerInfo.setEmfPlusRecords(new EmfPlusRecord[1]);
        headerInfo.getEmfPlusRecords()[0] = new ResetRecord(new EmfPlusRecord());
        records.addItem(headerInfo);
    }

    /**
     * Rewinds the stream and opens it to check the format code and read the image rectangle. The
     * reader is closed in the finally block, including on the early false return. After that, the
     * stream's bytes become the bitmap data.
     */
    private boolean writeEmfPlusImage(Stream stream, Rectangle2 bounds) {
        stream.setPosition(0L);

        DisposableItem process = DisposableItem.open(stream);
        Rectangle2 rect;
        try {
            if (process.getFileFormat() != 16L) {
                return false;
            }
            rect = process.getRectangle();
        } finally {
            process.close();
        }

        ImageData data = new ImageData();
        data.setData(ImageInfoReader.readAllBytes(stream));

        EmfPlusBitmapInfo bitmap = new EmfPlusBitmapInfo();
        bitmap.setType(1);
        bitmap.setImageData(data);
        bitmap.setHeight(rect.getHeight());
        bitmap.setWidth(rect.getWidth());
        // Stride allows four bytes per pixel of width; for example width 100 gives stride 400.
        bitmap.setStride(rect.getWidth() * 4);
        bitmap.setPixelFormat(0);

        EmfPlusImageObject image = new EmfPlusImageObject();
        image.setType(1);
        image.setBitmapInfo(bitmap);
        image.setGraphicsHeader(graphicsHeader);

        EmfPlusObjectRecord imageRecord = new EmfPlusObjectRecord(new EmfPlusRecord());
        imageRecord.setImage(image);
        // The object record and the draw record share the current sequence value, which is how the
        // draw record refers to this image.
        imageRecord.setObjectId((byte) sequence);
        imageRecord.setObjectType((byte) 5);

        DrawImageRecord record = new DrawImageRecord(new EmfPlusRecord());
        record.setRelative(true);
        record.setImageAttributesId(-1);
        // The destination comes from the caller's bounds, and the source is the whole image
        // rectangle read from the stream.
        record.setDestRect(Rectangle3.fromRect(bounds));
        record.setSrcRect(Rectangle3.fromRect(rect));
        record.setSrcUnit(2);
        record.setImageId((byte) sequence);

        HeaderInfoRecord headerInfo = new HeaderInfoRecord(new EmfRecord());
        headerInfo.setType(70);
        headerInfo.setSignature(726027589);
        headerInfo.setEmfPlusRecords(new EmfPlusRecord[3]);
        headerInfo.getEmfPlusRecords()[0] = imageRecord;
        headerInfo.getEmfPlusRecords()[1] = record;
        headerInfo.getEmfPlusRecords()[2] = new NoOpRecord(new EmfPlusRecord());
        records.addItem(headerInfo);

        // Advances the id so the next embedded image gets its own object id.
        sequence++;

        return true;
    }
}
