/*
 * Replays parsed EMF records onto an EmfRenderer, one at a time and in file order. Each record's
 * numeric type selects a branch. The branch converts the record's geometry and calls a drawing
 * method, a device-context setter or the renderer's object table. EMF+ data in comment records
 * goes to EmfPlusCommentParser with a shared EmfPlusState. The parser's drawing queue is played on
 * the renderer when the parser reports completion or asks for plain EMF playback, and again at the
 * end-of-file record. While EMF+ output is pending, a suppression flag makes later plain records
 * be skipped unless the render mode says otherwise. Several fields carry state from one record to
 * the next, so one instance must receive one stream's records in order.
 */
package com.belvovio.internal.imaging.core.shared.graphics.impl.emfplayback;

import com.belvovio.internal.imaging.core.shared.graphics.CellEntry;
import com.belvovio.internal.imaging.core.shared.graphics.Point;
import com.belvovio.internal.imaging.core.shared.graphics.RasterSink;
import com.belvovio.internal.imaging.core.shared.graphics.RectangleF;
import com.belvovio.internal.imaging.core.shared.graphics.Size;
import com.belvovio.internal.imaging.core.shared.graphics.SizeF;
import com.belvovio.internal.imaging.core.shared.graphics.errors.exceptions.ImageFormatException;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.EmfRecordCollection;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.consts.DibColorUsage;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.consts.EmfRecordType;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.objects.EmfExtendedPen;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.objects.EmfPalette;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.objects.EmfPenObject;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.objects.EmfText;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.ColorBlender;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.CompressedResourceRecord;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmfRecord;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrAlphaBlend;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrAngleArc;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrArc;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrArcTo;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrBitBlt;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrChord;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrColorMatchToTargetW;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrComment;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrCommentEmfPlus;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrCreateBrushIndirect;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrCreateColorSpace;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrCreateColorSpaceW;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrCreateMonoBrush;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrCreatePalette;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrCreatePen;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrDeleteColorSpace;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrDeleteObject;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrEllipse;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrEof;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrExcludeClipRect;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrExtCreateFontIndirectW;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrExtCreatePen;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrExtSelectClipRgn;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrExtTextOutA;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrExtTextOutW;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrFrameRgn;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrLineTo;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrModifyWorldTransform;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrMoveToEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrOffsetClipRgn;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPaintRgn;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPie;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPixelFormat;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyBezier;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyBezier16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyBezierTo;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyBezierTo16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyDraw;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyDraw16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyPolygon16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyPolyline;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyPolyline16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyTextOutA;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyTextOutW;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolygon;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolygon16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyline;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolyline16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolylineTo;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrPolylineTo16;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrRectangle;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrRestoreDc;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrRoundRect;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrScaleViewportExtEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrScaleWindowExtEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSelectClipPath;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSelectObject;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSelectPalette;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetArcDirection;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetBkColor;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetBkMode;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetBrushOrgEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetColorAdjustment;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetIcmMode;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetIcmProfileA;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetIcmProfileW;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetLayout;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetLinkedUfis;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetMapMode;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetMapperFlags;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetMiterLimit;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetPaletteEntries;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetPixelV;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetPolyFillMode;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetRop2;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetStretchBltMode;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetTextAlign;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetTextColor;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetTextJustification;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetViewportExtEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetViewportOrgEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetWindowExtEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetWindowOrgEx;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrSetWorldTransform;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrStretchBlt;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.EmrStretchDiBits;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.RowSink;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.SeriesValues;
import com.belvovio.internal.imaging.core.shared.graphics.formats.emf.model.records.TiffOptions;
import com.belvovio.internal.imaging.core.shared.graphics.impl.brushes.DibPatternBrush;
import com.belvovio.internal.imaging.core.shared.graphics.impl.conversion.GeometryConverter;
import com.belvovio.internal.imaging.core.shared.graphics.impl.conversion.PointArrayConverter;
import com.belvovio.internal.imaging.core.shared.graphics.impl.conversion.RecordHelper;
import com.belvovio.internal.imaging.core.shared.graphics.impl.drawqueue.DrawingQueue;
import com.belvovio.internal.imaging.core.shared.graphics.impl.emfplus.EmfPlusState;
import com.belvovio.internal.imaging.core.shared.graphics.impl.emfrendering.EmfPlusSerializableObject;
import com.belvovio.internal.imaging.core.shared.graphics.impl.emfrendering.EmfRenderer;
import com.belvovio.internal.imaging.core.shared.graphics.impl.emfrendering.state.ColorMatchState;
import com.belvovio.internal.imaging.core.shared.graphics.impl.emfrendering.state.TextJustification;
import com.belvovio.internal.imaging.core.shared.graphics.impl.exceptions.InvalidValueException;
import com.belvovio.internal.imaging.core.shared.graphics.impl.geometry.TransformMatrix;
import com.belvovio.internal.imaging.core.shared.graphics.impl.lang.Operators;
import com.belvovio.internal.imaging.core.shared.graphics.impl.logging.Log;
import com.belvovio.internal.imaging.core.shared.graphics.impl.mapping.FillModeMapper;
import com.belvovio.internal.imaging.core.shared.graphics.impl.mapping.TransformMapper;
import com.belvovio.internal.imaging.core.shared.graphics.impl.paths.PathPointConverter;
import com.belvovio.internal.imaging.core.shared.graphics.impl.primitives.IntPoint;
import com.belvovio.internal.imaging.core.shared.graphics.impl.primitives.IntSize;
import com.belvovio.internal.imaging.core.shared.graphics.impl.primitives.MutableSize;
import com.belvovio.internal.imaging.core.shared.graphics.impl.resources.RenderResources;
import com.belvovio.internal.imaging.core.shared.graphics.impl.system.IntUtils;
import com.belvovio.internal.imaging.core.shared.graphics.impl.system.MathUtils;
import com.belvovio.internal.imaging.core.shared.graphics.impl.system.ObjectUtils;
import com.belvovio.internal.imaging.core.shared.graphics.impl.system.StringUtils;
import com.belvovio.internal.imaging.core.shared.graphics.options.MetafileRenderOptions;
import com.belvovio.internal.imaging.core.shared.graphics.utils.EnumHelper;

import java.util.Iterator;

/**
 * One instance plays one record stream. Its index, suppression flag and previous-text fields
 * persist between playRecord calls, so feeding two streams through the same instance would mix
 * their positions and text-run checks.
 */
public class EmfRecordPlayer {
    /**
     * Receives every drawing call and supplies the device context, graphics state and object table
     * that the records change.
     */
    private final EmfRenderer canvas;
    /**
     * Shared with every EmfPlusCommentParser this player creates. It is reset before each
     * non-empty EMF+ comment is parsed, and its drawing queue is drained both in the comment
     * branch and at the end-of-file record.
     */
    private final EmfPlusState emfPlusState;
    /**
     * Checked before any dispatch. With value 5 only type-70 records (comments) are played and
     * every other record returns at once; any other value lets all records through.
     */
    private final int filterMode;
    /**
     * Zero-based position of the current record, used in log messages and passed to the EMF+
     * parser. It starts at -1 because playRecord increments it first, so the first record gets 0.
     */
    private int recordIndex = -1;
    /**
     * Its render mode is read on every record. Mode 1 ignores EMF+ comments and keeps plain EMF
     * playing. Mode 3 parses EMF+ and still plays plain records. Any other mode parses EMF+ and
     * skips plain records while suppressed.
     */
    private final MetafileRenderOptions playOptions;
    /**
     * Set when an EMF+ comment is taken up. It is cleared only when the parser reports completion
     * or asks for plain EMF playback. While it is set, non-EMF+ records are dropped except in
     * render modes 1 and 3.
     */
    private boolean suppressed = false;
    /**
     * True when the last record that ran through to the end of playRecord was a Unicode text-out
     * (type 84). Records that return early or throw leave it unchanged.
     */
    private boolean previousWasPath = false;
    /**
     * Text bounds of the previous Unicode text run, read from its EmfText after drawing. It starts
     * as an empty rectangle, so the first run is compared against that.
     */
    private RectangleF previousBounds = new RectangleF();
    /**
     * Bounds rectangle of the previous Unicode text-out record itself. It is used to measure the
     * horizontal gap to the next record's bounds.
     */
    private RasterSink previousClip = new RasterSink();

    /**
     * Creates the EMF+ state from the given resources and keeps it for the life of the player.
     * Nothing is drawn until records are played.
     */
    public EmfRecordPlayer(EmfRenderer canvas, int filterMode, MetafileRenderOptions playOptions, RenderResources resources) {
        this.canvas = canvas;
        this.emfPlusState = new EmfPlusState(resources);
        this.filterMode = filterMode;
        this.playOptions = playOptions;
    }

    /**
     * Plays each record through playRecord in the collection's iteration order. An exception from
     * any record ends the loop and leaves the renderer with whatever the earlier records already
     * did.
     */
    public void playRecords(EmfRecordCollection records) {
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            playRecord((EmfRecord) iterator.next());
        }
    }

    /**
     * Advances the index, applies the filter and the suppression check, runs the branch for the
     * record's type, and finally records whether this was a Unicode text-out. Unknown types are
     * only logged. A bad modify-world-transform mode, an out-of-range palette update and some
     * color-match actions throw instead.
     */
    public void playRecord(EmfRecord record) {
        // Incremented before filtering, so the index equals the record's position in the stream
        // even when the record is then skipped.
        this.recordIndex++;
        switch (this.filterMode) {
            case 5:
                if (record.getType() != 70) {
                    return;
                }
                break;
        }
        // While EMF+ drawing is active, plain EMF records are skipped unless the render mode also plays them
        if (this.suppressed && !Operators.isInstanceOf(record, EmrCommentEmfPlus.class)) {
            // Only the comment branch sets the flag, and only outside mode 1. In mode 3 suppressed
            // plain records still fall through and are drawn alongside the EMF+ output.
            if (this.playOptions.getRenderMode() != 1) {
                if (this.playOptions.getRenderMode() != 3) {
                    return;
                }
            }
        }
        // Computed before dispatch but stored only after the branch finishes. This way the type-84
        // check on the next played record sees whether the record directly before it was also a
        // Unicode text-out.
        boolean isExtTextOutW = record.getType() == 84;
        switch (record.getType()) {
            // Type 1, the header, changes nothing here.
            case 1:
                break;
            case 2:
                // The absolute-point variants convert the points and draw them without reading or
                // moving the current position, unlike the "To" variants below.
                this.canvas.polyBezier(PointArrayConverter.convertPoints(((EmrPolyBezier) record).getPoints()));
                break;
            case 3:
                this.canvas.polygon(PointArrayConverter.convertPoints(((EmrPolygon) record).getPoints()));
                break;
            case 4:
                this.canvas.polyline(PointArrayConverter.convertPoints(((EmrPolyline) record).getPoints()));
                break;
            case 5:
                // "To" variants start at the current position. The record's points are combined
                // with it, drawn, and the last element of the combined array becomes the new
                // current position, so the next "To" or line-to record continues from there.
                CellEntry[] polygon = PathPointConverter.prependCurrentPosition(((EmrPolyBezierTo) record).getPoints(), this.canvas.getGraphicsState().getCurrentPosition());
                this.canvas.polyBezier(polygon);
                this.canvas.getGraphicsState().setCurrentPosition(polygon[polygon.length - 1]);
                break;
            case 6:
                CellEntry[] polyline = PathPointConverter.prependCurrentPosition(((EmrPolylineTo) record).getPoints(), this.canvas.getGraphicsState().getCurrentPosition());
                this.canvas.polyline(polyline);
                this.canvas.getGraphicsState().setCurrentPosition(polyline[polyline.length - 1]);
                break;
            case 7:
                // The point groups are wrapped in a RecordHelper so that all figures of the record
                // reach polyPolyline in one call.
                this.canvas.polyPolyline(new RecordHelper(PointArrayConverter.convertPointGroups(((EmrPolyPolyline) record).getPointGroups())));
                break;
            case 8:
                // Same grouping as the polyline case, but drawn through polyPolygon; the record is
                // read through its TiffOptions type.
                this.canvas.polyPolygon(new RecordHelper(PointArrayConverter.convertPointGroups(((TiffOptions) record).getPointGroups())));
                break;
            case 9:
                // The window and viewport extent and origin records each set one of the four
                // values the device context holds for mapping logical units to device units.
                this.canvas.getDeviceContext().setWindowExtent(GeometryConverter.toExtent(((EmrSetWindowExtEx) record).getExtent()));
                break;
            case 10:
                this.canvas.getDeviceContext().setWindowOrigin(GeometryConverter.toOrigin(((EmrSetWindowOrgEx) record).getOrigin()));
                break;
            case 11:
                this.canvas.getDeviceContext().setViewportExtent(GeometryConverter.toExtent(((EmrSetViewportExtEx) record).getExtent()));
                break;
            case 12:
                this.canvas.getDeviceContext().setViewportOrigin(GeometryConverter.toOrigin(((EmrSetViewportOrgEx) record).getOrigin()));
                break;
            case 13:
                // The brush origin is passed through the world transform in force when this record
                // plays. It is stored already transformed, so a later transform record does not
                // apply to it.
                this.canvas.getDeviceContext().setBrushOrigin(this.canvas.getGraphicsState().getWorldTransform().transformPoint(PathPointConverter.toPointF(((EmrSetBrushOrgEx) record).getOrigin())));
                break;
            case 14:
                // Type 14 is the end-of-file record. Its palette entries become the device context
                // palette, and then any drawing queue still held by the EMF+ state is played, so
                // EMF+ output never flushed by a comment still reaches the canvas.
                EmrEof colorPaletteRecord = (EmrEof) record;
                EmfPalette palette = new EmfPalette();
                palette.setEntries(colorPaletteRecord.getPaletteEntries());
                this.canvas.getDeviceContext().setPalette(palette);
                DrawingQueue rectF = emfPlusState.takeDrawingQueue();
                // A null queue or one with no entries is skipped.
                if (rectF != null && rectF.getCount() > 0) {
                    this.canvas.playDrawingQueue(rectF);
                    break;
                }
                break;
            case 15:
                this.canvas.setPixel(PointArrayConverter.convertPoint(((EmrSetPixelV) record).getPixelPosition()));
                break;
            case 16:
                this.canvas.getDeviceContext().setMapperFlags(((EmrSetMapperFlags) record).getFlags());
                break;
            case 17:
                this.canvas.getDeviceContext().setMapMode(((EmrSetMapMode) record).getMapMode());
                break;
            case 18:
                this.canvas.getDeviceContext().setBackgroundMode(((EmrSetBkMode) record).getBackgroundMode());
                break;
            case 19:
                EmrSetPolyFillMode polyFillModeRecord = (EmrSetPolyFillMode) record;
                // The record's fill-mode value is mapped to the renderer's fill mode before it is
                // stored.
                this.canvas.getDeviceContext().setPolyFillMode(FillModeMapper.toFillMode(polyFillModeRecord.getPolyFillMode()));
                break;
            case 20:
                this.canvas.getDeviceContext().setRop2(((EmrSetRop2) record).getRop2Mode());
                break;
            case 21:
                this.canvas.getDeviceContext().setStretchBltMode(((EmrSetStretchBltMode) record).getStretchMode());
                break;
            case 22:
                this.canvas.getDeviceContext().setTextAlign(((EmrSetTextAlign) record).getTextAlignment());
                break;
            case 23:
                this.canvas.getDeviceContext().setColorAdjustment(((EmrSetColorAdjustment) record).getColorAdjustment());
                break;
            case 24:
                this.canvas.getDeviceContext().setTextColor(((EmrSetTextColor) record).getColor());
                break;
            case 25:
                this.canvas.getDeviceContext().setBackgroundColor(((EmrSetBkColor) record).getColor());
                break;
            case 26:
                // Moves the whole clip region by the record's x and y offsets.
                this.canvas.offsetClipRegion(((EmrOffsetClipRgn) record).getPoint().getX(), ((EmrOffsetClipRgn) record).getPoint().getY());
                break;
            case 27:
                // Only moves the current position that later "To" and line-to records start from;
                // nothing is drawn.
                this.canvas.getGraphicsState().setCurrentPosition(Point.toFloatPoint(((EmrMoveToEx) record).getPoint()));
                break;
            case 28:
                this.canvas.setMetaRegion();
                break;
            case 29:
                this.canvas.excludeClipRect(((EmrExcludeClipRect) record).getClipRectangle());
                break;
            case 30:
                this.canvas.intersectClipRect(((ColorBlender) record).getClipRectangle());
                break;
            case 31:
                // Applied only when the device context reports scalable extents; otherwise the
                // record has no effect. Each axis becomes extent times numerator divided by
                // denominator, e.g. a viewport width of 1000 with 3/4 becomes 750. The result is
                // written back through setViewportExtent.
                if (this.canvas.getDeviceContext().hasScalableExtents()) {
                    EmrScaleViewportExtEx scaleViewport = (EmrScaleViewportExtEx) record;
                    MutableSize elementSize = this.canvas.getDeviceContext().getViewportExtent();
                    elementSize.setWidth((elementSize.getWidth() * scaleViewport.getXNumerator()) / scaleViewport.getXDenominator());
                    elementSize.setHeight((elementSize.getHeight() * scaleViewport.getYNumerator()) / scaleViewport.getYDenominator());
                    this.canvas.getDeviceContext().setViewportExtent(elementSize);
                }
                break;
            case 32:
                // Same rule for the window extent, e.g. a window height of 600 scaled by 1/2
                // becomes 300.
                if (this.canvas.getDeviceContext().hasScalableExtents()) {
                    EmrScaleWindowExtEx scaleWindow = (EmrScaleWindowExtEx) record;
                    MutableSize pixelSize = this.canvas.getDeviceContext().getWindowExtent();
                    pixelSize.setWidth((pixelSize.getWidth() * scaleWindow.getXNumerator()) / scaleWindow.getXDenominator());
                    pixelSize.setHeight((pixelSize.getHeight() * scaleWindow.getYNumerator()) / scaleWindow.getYDenominator());
                    this.canvas.getDeviceContext().setWindowExtent(pixelSize);
                }
                break;
            case 33:
                // Pushes the current device context state so that a later restore record can
                // return to it.
                this.canvas.saveDc();
                break;
            case 34:
                // The record's saved-state index is passed through unchanged. Interpreting it (in
                // EMF a negative value relative to the latest save) is left to the renderer.
                this.canvas.restoreDc(((EmrRestoreDc) record).getSavedDcIndex());
                break;
            case 35:
                // Replaces the world transform outright with the record's matrix, discarding any
                // earlier modifications.
                TransformMatrix saveData = TransformMapper.toMatrix(((EmrSetWorldTransform) record).getTransform());
                this.canvas.getGraphicsState().setWorldTransform(saveData);
                break;
            case 36:
                EmrModifyWorldTransform emfPlusRecord = (EmrModifyWorldTransform) record;
                // Mode 1 resets to identity. Modes 2 and 3 multiply the record's matrix into the
                // current transform with order flag 0 and 1 respectively. Mode 4 replaces the
                // transform. Any other mode throws InvalidValueException.
                switch (emfPlusRecord.getMode()) {
                    case 1:
                        this.canvas.getGraphicsState().resetWorldTransform();
                        break;
                    case 2:
                        TransformMatrix save = TransformMapper.toMatrix(emfPlusRecord.getTransform());
                        this.canvas.getGraphicsState().multiplyWorldTransform(save, 0);
                        break;
                    case 3:
                        TransformMatrix transformRight = TransformMapper.toMatrix(emfPlusRecord.getTransform());
                        this.canvas.getGraphicsState().multiplyWorldTransform(transformRight, 1);
                        break;
                    case 4:
                        TransformMatrix restore = TransformMapper.toMatrix(emfPlusRecord.getTransform());
                        this.canvas.getGraphicsState().setWorldTransform(restore);
                        break;
                    default:
                        throw new InvalidValueException();
                }
                break;
            case 37:
                // Selection goes through the object table by index only. Palettes (type 48) and
                // color spaces (type 100) are selected through the same selectObject call.
                int startGap = ((EmrSelectObject) record).getObjectIndex();
                this.canvas.getObjectTable().selectObject(startGap);
                break;
            case 38:
                EmrCreatePen endGap = (EmrCreatePen) record;
                // Creation records store their object under the index the record carries. Later
                // select and delete records refer to that same index, so a create must be played
                // before them.
                this.canvas.getObjectTable().addObject(endGap.getPenIndex(), endGap.getLogPen());
                break;
            case 39:
                EmrCreateBrushIndirect offset = (EmrCreateBrushIndirect) record;
                this.canvas.getObjectTable().addObject(offset.getBrushIndex(), offset.getLogBrush());
                break;
            case 40:
                // Removes whatever object is stored under the index; color spaces (type 101) are
                // removed the same way.
                this.canvas.getObjectTable().deleteObject(((EmrDeleteObject) record).getObjectIndex());
                break;
            case 41:
                EmrAngleArc pathData = (EmrAngleArc) record;
                // The record gives a center and radius, which are turned into the bounding square
                // of the circle. Example: center (50, 40) with radius 10 gives x 40, y 30, width
                // 20, height 20.
                int arrowWidth = pathData.getRadius();
                RasterSink arcBounds = new RasterSink(pathData.getCenter().getX() - arrowWidth, pathData.getCenter().getY() - arrowWidth, arrowWidth * 2, arrowWidth * 2);
                this.canvas.angleArc(RectangleF.fromRectangle(arcBounds), pathData.getStartAngle(), pathData.getSweepAngle());
                break;
            case 42:
                this.canvas.ellipse(RectangleF.fromRectangle(((EmrEllipse) record).getBox()));
                break;
            case 43:
                RectangleF rectangle = RectangleF.fromRectangle(((EmrRectangle) record).getBox());
                EmfPenObject quality = this.canvas.getObjectTable().getSelectedPen();
                // If the selected pen's style has both bits of mask 5 set, the box is drawn one
                // unit smaller in each direction, e.g. 100 by 50 becomes 99 by 49. With no pen
                // selected the box is used as given.
                if (quality != null && (quality.getStyle() & 5) == 5) {
                    rectangle.setWidth(rectangle.getWidth() - 1.0f);
                    rectangle.setHeight(rectangle.getHeight() - 1.0f);
                }
                this.canvas.rectangle(rectangle);
                break;
            case 44:
                EmrRoundRect elementSize1 = (EmrRoundRect) record;
                // The box and the corner ellipse size are both converted to float types before
                // drawing.
                this.canvas.roundRect(RectangleF.fromRectangle(elementSize1.getBox()), SizeF.fromSize(elementSize1.getCorner()));
                break;
            case 45:
                EmrArc square = (EmrArc) record;
                // Arc, chord and pie pass the record's box and start and end points unchanged; the
                // renderer derives the angles from them.
                this.canvas.arc(square.getBox(), square.getStartPoint(), square.getEndPoint());
                break;
            case 46:
                EmrChord squareRadius = (EmrChord) record;
                this.canvas.chord(squareRadius.getBox(), squareRadius.getStartPoint(), squareRadius.getEndPoint());
                break;
            case 47:
                EmrPie thickSquare = (EmrPie) record;
                this.canvas.pie(thickSquare.getBox(), thickSquare.getStartPoint(), thickSquare.getEndPoint());
                break;
            case 48:
                this.canvas.getObjectTable().selectObject(((EmrSelectPalette) record).getPaletteIndex());
                break;
            case 49:
                EmrCreatePalette bitmapKeyRecord = (EmrCreatePalette) record;
                this.canvas.getObjectTable().addObject(bitmapKeyRecord.getPaletteIndex(), bitmapKeyRecord.getLogPalette());
                break;
            case 50:
                EmrSetPaletteEntries setPaletteRecord = (EmrSetPaletteEntries) record;
                // The palette must already be stored under this index. Any other object type there
                // makes the cast throw ClassCastException.
                EmfPalette clut = (EmfPalette) this.canvas.getObjectTable().getObject(setPaletteRecord.getPaletteIndex());
                int[] sourcePalette = setPaletteRecord.getNewEntries();
                int[] destPalette = clut.getEntries();
                int destIndex = setPaletteRecord.getStart();
                int count = setPaletteRecord.getEntryCount();
                // Rejects updates past the end of the palette, e.g. start 250 with 10 entries
                // against 256 slots gives 260 and throws ImageFormatException. Entries are copied
                // from the start of the record's array into the palette's entries array.
                if (destIndex + count > destPalette.length) {
                    throw new ImageFormatException("The source palette values is outside of the destination palette.");
                }
                System.arraycopy(sourcePalette, 0, destPalette, destIndex, count);
                break;
            case 52:
                this.canvas.getDeviceContext().realizePalette();
                break;
            case 54:
                EmrLineTo arcTo = (EmrLineTo) record;
                // Draws from the current position to the record's end point, then makes that end
                // point the current position so a following line-to continues from it.
                CellEntry cp = this.canvas.getGraphicsState().getCurrentPosition();
                CellEntry sp = Point.toFloatPoint(arcTo.getLineEnd());
                this.canvas.lineTo(cp, sp);
                this.canvas.getGraphicsState().setCurrentPosition(sp);
                break;
            case 55:
                EmrArcTo cubicBezierTo = (EmrArcTo) record;
                Point cp2 = cubicBezierTo.getEndPoint();
                // The arc is drawn from the record's box and points, and then the current position
                // becomes the record's end point.
                this.canvas.arc(cubicBezierTo.getBox(), cubicBezierTo.getStartPoint(), cp2);
                this.canvas.getGraphicsState().setCurrentPosition(Point.toFloatPoint(cp2));
                break;
            case 56:
                // The points and their per-point type codes are handed to polyDraw together, which
                // pairs them up.
                this.canvas.polyDraw(PointArrayConverter.convertPoints(((EmrPolyDraw) record).getPoints()), ((EmrPolyDraw) record).getPointTypes());
                break;
            case 57:
                this.canvas.getDeviceContext().setArcDirection(((EmrSetArcDirection) record).getArcDirection());
                break;
            case 58:
                this.canvas.getDeviceContext().setMiterLimit(((EmrSetMiterLimit) record).getMiterLimit());
                break;
            case 59:
                // Path records are forwarded in stream order. Drawing calls between begin and end
                // are collected, and the fill, stroke, clip and abort calls then act on the
                // collected path.
                this.canvas.beginPath();
                break;
            case 60:
                this.canvas.endPath();
                break;
            case 61:
                this.canvas.closeFigure();
                break;
            case 62:
                this.canvas.fillPath();
                break;
            case 63:
                this.canvas.strokeAndFillPath();
                break;
            case 64:
                this.canvas.strokePath();
                break;
            case 67:
                EmrSelectClipPath pixelToWorldTransform = (EmrSelectClipPath) record;
                // Turns the current path into the clip, combined with the existing clip according
                // to the record's region mode.
                this.canvas.selectClipPath(pixelToWorldTransform.getRegionMode());
                break;
            case 68:
                this.canvas.abortPath();
                break;
            case 70:
                EmrComment comment = (EmrComment) record;
                // Identifier of comments that carry EMF+ records
                if (comment.getCommentIdentifier() == 726027589) {
                    // In render mode 1 EMF+ comments are ignored and suppression stays off.
                    // Otherwise suppression is switched on before the data is looked at, so it
                    // also stays on after an empty EMF+ comment, which is only logged.
                    if (this.playOptions.getRenderMode() != 1) {
                        this.suppressed = true;
                        EmrCommentEmfPlus commentEmfPlus = (EmrCommentEmfPlus) comment;
                        if (commentEmfPlus.getEmfPlusData() != null && commentEmfPlus.getEmfPlusData().length > 0) {
                            // The shared state is reset, then the data is parsed with the current
                            // record index. If the parser reports completion or asks for plain EMF
                            // playback, suppression ends and the queued EMF+ drawing is played
                            // when it holds entries; otherwise suppression stays on.
                            this.emfPlusState.reset();
                            EmfPlusCommentParser parser = new EmfPlusCommentParser(commentEmfPlus.getEmfPlusData(), this.recordIndex, this.emfPlusState);
                            parser.parse();
                            if (parser.shouldPlayEmf() || parser.isComplete()) {
                                this.suppressed = false;
                                DrawingQueue statePopUp = this.emfPlusState.takeDrawingQueue();
                                if (statePopUp.getCount() > 0) {
                                    this.canvas.playDrawingQueue(statePopUp);
                                    break;
                                }
                            }
                        } else {
                            Log.trace(StringUtils.concat(new String[]{"Emf Player [", IntUtils.toString(this.recordIndex), "] Emf+ comment is empty"}));
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    // Comments with any other identifier are logged with the record's class name
                    // and otherwise ignored.
                    Log.trace(StringUtils.concat(new String[]{"Emf Player [", IntUtils.toString(this.recordIndex), "] NotImplemented Comment record type: ", ObjectUtils.getType(comment).getFullName()}));
                    break;
                }
                break;
            case 71:
                RowSink rasterData = (RowSink) record;
                // Fills the region with the brush stored under the record's brush index.
                this.canvas.fillRegion(rasterData.getRegionData(), rasterData.getBrushIndex());
                break;
            case 72:
                EmrFrameRgn binaryRasterData = (EmrFrameRgn) record;
                // Frames the region with the given frame width and height, using the brush stored
                // under the record's brush index.
                this.canvas.frameRegion(binaryRasterData.getWidth(), binaryRasterData.getHeight(), binaryRasterData.getRegionData(), binaryRasterData.getBrushIndex());
                break;
            case 74:
                this.canvas.paintRegion(((EmrPaintRgn) record).getRegionData());
                break;
            case 75:
                EmrExtSelectClipRgn patternData = (EmrExtSelectClipRgn) record;
                // Combines the record's region into the clip according to the record's region
                // mode.
                this.canvas.selectClipRegion(patternData.getRegionMode(), patternData.getRegionData());
                break;
            case 76:
                EmrBitBlt extTextOut = (EmrBitBlt) record;
                // Forwards the bitmap, destination, raster operation, source origin, source
                // transform, background color and color usage of the record as they are.
                this.canvas.bitBlt(extTextOut.getBitmap(), extTextOut.getDestX(), extTextOut.getDestY(), extTextOut.getDestWidth(), extTextOut.getDestHeight(), extTextOut.getRasterOperation(), extTextOut.getSourceX(), extTextOut.getSourceY(), extTextOut.getSourceTransform(), extTextOut.getBackgroundColor(), extTextOut.getSourceColorUsage());
                break;
            case 77:
                EmrStretchBlt extTextOutA = (EmrStretchBlt) record;
                // A stretch-blt record without a bitmap draws nothing. Otherwise the destination
                // is packed into integer point and size types.
                if (extTextOutA.getBitmap() != null) {
                    this.canvas.stretchBlt(extTextOutA.getBitmap(), new IntPoint(extTextOutA.getDestX(), extTextOutA.getDestY()), new IntSize(extTextOutA.getDestWidth(), extTextOutA.getDestHeight()), extTextOutA.getRasterOperation());
                    break;
                }
                break;
            case 81:
                EmrStretchDiBits extTextOutW = (EmrStretchDiBits) record;
                // The destination values pass through float point and size types and are then
                // converted to integer point and size.
                this.canvas.stretchDiBits(extTextOutW.getBitmap(), GeometryConverter.toIntPoint(new CellEntry(extTextOutW.getDestX(), extTextOutW.getDestY())), GeometryConverter.toIntSize(new Size(extTextOutW.getDestWidth(), extTextOutW.getDestHeight())), extTextOutW.getRasterOperation());
                break;
            case 82:
                EmrExtCreateFontIndirectW logicalPaletteRecord = (EmrExtCreateFontIndirectW) record;
                this.canvas.getObjectTable().addObject(logicalPaletteRecord.getFontIndex(), logicalPaletteRecord.getLogFont());
                break;
            case 83:
                EmrExtTextOutA fillPolygon = (EmrExtTextOutA) record;
                EmfText pathGeometry = fillPolygon.getAnsiText();
                // ANSI text is drawn with the record's graphics mode and x and y scale, and its
                // reference point is never adjusted.
                this.canvas.textOut(pathGeometry, fillPolygon.getGraphicsMode(), fillPolygon.getXScale(), fillPolygon.getYScale());
                break;
            case 84:
                EmrExtTextOutW fillPath = (EmrExtTextOutW) record;
                // The reference point of this text object may be changed below before drawing, so
                // the text is drawn at the adjusted position.
                EmfText pathGeometry2 = fillPath.getUnicodeText();
                // A run on the same baseline far to the right of the previous run, whose bounds are only a few
                // pixels apart, is moved back next to the previous run
                if (this.previousWasPath && MathUtils.abs(pathGeometry2.getReference().getY() - this.previousBounds.getY()) <= 0.01d && (pathGeometry2.getReference().getX() - this.previousBounds.getX()) - this.previousBounds.getWidth() > 100.0f) {
                    // Two checks must both hold. First, the text is on the previous run's y within
                    // 0.01 and starts more than 100 units past that run's end. Second, this
                    // record's bounds start 1 to 9 units past the previous record's bounds.
                    // Example: previous text x 100, width 50, y 200; new reference (400, 200)
                    // gives 250 > 100. Bounds at x 157 after previous record bounds x 100, width
                    // 50 give a gap of 7. The reference x then becomes round(100 + 50 + 5) = 155.
                    int xGap = (fillPath.getBounds().getX() - this.previousClip.getX()) - this.previousClip.getWidth();
                    if (xGap > 0 && xGap < 10) {
                        pathGeometry2.setReference(new Point(Operators.round(this.previousBounds.getX() + this.previousBounds.getWidth() + 5.0f), pathGeometry2.getReference().getY()));
                    }
                }
                this.canvas.textOut(pathGeometry2, fillPath.getGraphicsMode(), fillPath.getXScale(), fillPath.getYScale());
                // Stored after drawing, for every type-84 record whether or not it was moved, so
                // the next run is always compared with this one.
                this.previousBounds = pathGeometry2.getTextBounds();
                this.previousClip = fillPath.getBounds();
                break;
            case 85:
                // The 16-bit point variants go through the same conversions and drawing calls as
                // their 32-bit counterparts above.
                this.canvas.polyBezier(PointArrayConverter.convertPoints(((EmrPolyBezier16) record).getPoints()));
                break;
            case 86:
                this.canvas.polygon(PointArrayConverter.convertPoints(((EmrPolygon16) record).getPoints()));
                break;
            case 87:
                this.canvas.polyline(PointArrayConverter.convertPoints(((EmrPolyline16) record).getPoints()));
                break;
            case 88:
                CellEntry[] polygonArray = PathPointConverter.prependCurrentPosition(((EmrPolyBezierTo16) record).getPoints(), this.canvas.getGraphicsState().getCurrentPosition());
                this.canvas.polyBezier(polygonArray);
                this.canvas.getGraphicsState().setCurrentPosition(polygonArray[polygonArray.length - 1]);
                break;
            case 89:
                CellEntry[] polylineArray = PathPointConverter.prependCurrentPosition(((EmrPolylineTo16) record).getPoints(), this.canvas.getGraphicsState().getCurrentPosition());
                this.canvas.polyline(polylineArray);
                this.canvas.getGraphicsState().setCurrentPosition(polylineArray[polylineArray.length - 1]);
                break;
            case 90:
                this.canvas.polyPolyline(new RecordHelper(PointArrayConverter.convertPointGroups(((EmrPolyPolyline16) record).getPointGroups())));
                break;
            case 91:
                this.canvas.polyPolygon(new RecordHelper(PointArrayConverter.convertPointGroups(((EmrPolyPolygon16) record).getPointGroups())));
                break;
            case 92:
                EmrPolyDraw16 polyBezier16 = (EmrPolyDraw16) record;
                this.canvas.polyDraw(PointArrayConverter.convertPoints(polyBezier16.getPoints()), polyBezier16.getPointTypes());
                break;
            case 93:
                EmrCreateMonoBrush filterRecord = (EmrCreateMonoBrush) record;
                // The monochrome brush is stored as the record's bitmap under its brush index.
                this.canvas.getObjectTable().addObject(filterRecord.getBrushIndex(), filterRecord.getBrushBitmap());
                break;
            case 94:
                CompressedResourceRecord layer = (CompressedResourceRecord) record;
                // The pattern bitmap and its color usage are wrapped in a DibPatternBrush before
                // being stored.
                DibPatternBrush extendedChuck = new DibPatternBrush();
                extendedChuck.setBitmap(layer.getBrushBitmap());
                extendedChuck.setColorUsage(layer.getColorUsage());
                this.canvas.getObjectTable().addObject(layer.getBrushIndex(), extendedChuck);
                break;
            case 95:
                EmrExtCreatePen nGonRecord = (EmrExtCreatePen) record;
                EmfExtendedPen extendedPen = nGonRecord.getExtendedPen();
                // The record's brush bitmap is attached to the extended pen before the pen is
                // stored, so the pen stored in the table carries its bitmap.
                extendedPen.setBrushBitmap(nGonRecord.getBrushBitmap());
                this.canvas.getObjectTable().addObject(nGonRecord.getPenIndex(), extendedPen);
                break;
            case 96:
                EmrPolyTextOutA polyDraw16 = (EmrPolyTextOutA) record;
                // Each text in the record is drawn on its own with the record's shared graphics
                // mode and scales, and without run adjustment.
                for (EmfText text : polyDraw16.getAnsiTexts()) {
                    this.canvas.textOut(text, polyDraw16.getGraphicsMode(), polyDraw16.getXScale(), polyDraw16.getYScale());
                }
                break;
            case 97:
                EmrPolyTextOutW polyDraw = (EmrPolyTextOutW) record;
                for (EmfText text : polyDraw.getUnicodeTexts()) {
                    this.canvas.textOut(text, polyDraw.getGraphicsMode(), polyDraw.getXScale(), polyDraw.getYScale());
                }
                break;
            case 98:
                this.canvas.getDeviceContext().setIcmMode(((EmrSetIcmMode) record).getIcmMode());
                break;
            case 99:
                EmrCreateColorSpace middleTransform = (EmrCreateColorSpace) record;
                this.canvas.getObjectTable().addObject(middleTransform.getColorSpaceIndex(), middleTransform.getLogColorSpace());
                break;
            case 100:
                SeriesValues transformData = (SeriesValues) record;
                this.canvas.getObjectTable().selectObject(transformData.getColorSpaceIndex());
                break;
            case 101:
                this.canvas.getObjectTable().deleteObject(((EmrDeleteColorSpace) record).getColorSpaceIndex());
                break;
            case 104:
                this.canvas.getDeviceContext().setPixelFormat(((EmrPixelFormat) record).getPixelFormatDescriptor());
                break;
            case 112:
                EmrSetIcmProfileA serializableObjectRecord = (EmrSetIcmProfileA) record;
                // Both ICM profile records build the same EmfPlusSerializableObject from the
                // record's flags, name and raw data before setting it on the device context.
                EmfPlusSerializableObject emfPlusObj = new EmfPlusSerializableObject();
                emfPlusObj.setProfileFlags(serializableObjectRecord.getProfileFlags());
                emfPlusObj.setName(serializableObjectRecord.getName());
                emfPlusObj.setRawData(serializableObjectRecord.getRawData());
                this.canvas.getDeviceContext().setIcmProfile(emfPlusObj);
                break;
            case 113:
                EmrSetIcmProfileW blockDataRecord = (EmrSetIcmProfileW) record;
                EmfPlusSerializableObject objData = new EmfPlusSerializableObject();
                objData.setProfileFlags(blockDataRecord.getProfileFlags());
                objData.setName(blockDataRecord.getName());
                objData.setRawData(blockDataRecord.getRawData());
                this.canvas.getDeviceContext().setIcmProfile(objData);
                break;
            case 114:
                EmrAlphaBlend drawRegion = (EmrAlphaBlend) record;
                // Only source color usage 0 and 1 are drawn. Other values are logged with the
                // record and usage names and draw nothing. The first rectangle holds the
                // destination position and size, the second the source.
                if (drawRegion.getSourceColorUsage() == 0 || drawRegion.getSourceColorUsage() == 1) {
                    RasterSink sourceRect = new RasterSink(drawRegion.getDestX(), drawRegion.getDestY(), drawRegion.getDestWidth(), drawRegion.getDestHeight());
                    RasterSink destRect = new RasterSink(drawRegion.getSourceX(), drawRegion.getSourceY(), drawRegion.getSourceWidth(), drawRegion.getSourceHeight());
                    this.canvas.alphaBlend(drawRegion.getBitmap(), sourceRect, destRect, drawRegion.getBlendFunction(), drawRegion.getSourceMatrix(), drawRegion.getBackgroundColor());
                    break;
                }
                Log.traceWithContext(StringUtils.concat(new String[]{"Emf Player [", IntUtils.toString(this.recordIndex), "]"}), StringUtils.concat(new String[]{EnumHelper.getName(EmfRecordType.class, record.getType()), " NotImplemented UsageSrc: ", EnumHelper.getName(DibColorUsage.class, drawRegion.getSourceColorUsage())}));
                break;
            case 115:
                this.canvas.getDeviceContext().setLayoutMode(((EmrSetLayout) record).getLayoutMode());
                break;
            case 119:
                this.canvas.getDeviceContext().setLinkedUfis(((EmrSetLinkedUfis) record).getUfis());
                break;
            case 120:
                EmrSetTextJustification streamRegion = (EmrSetTextJustification) record;
                // Break extra and break count are copied into a new TextJustification for later
                // text output.
                TextJustification clip = new TextJustification();
                clip.setBreakExtra(streamRegion.getBreakExtra());
                clip.setBreakCount(streamRegion.getBreakCount());
                this.canvas.getDeviceContext().setTextJustification(clip);
                break;
            case 121:
                EmrColorMatchToTargetW layerBeginRecord = (EmrColorMatchToTargetW) record;
                ColorMatchState dashStyle = this.canvas.getDeviceContext().getColorMatchState();
                // Action 1 turns matching on and stores the profile name, then throws unless the
                // profile flags are 1, with the active flag and name already set. Action 2 turns
                // matching off. Action 3 clears the state unless the ICM mode is 2, where it
                // throws. Other actions change nothing.
                switch (layerBeginRecord.getAction()) {
                    case 1:
                        dashStyle.setActive(true);
                        dashStyle.setProfileName(layerBeginRecord.getName());
                        if (layerBeginRecord.getProfileFlags() != 1) {
                            throw new com.belvovio.internal.imaging.core.shared.graphics.impl.exceptions.UnsupportedOperationException();
                        }
                        dashStyle.setProfileData(layerBeginRecord.getRawData());
                        break;
                    case 2:
                        dashStyle.setActive(false);
                        break;
                    case 3:
                        if (this.canvas.getDeviceContext().getIcmMode() != 2) {
                            dashStyle.clear();
                            break;
                        } else {
                            throw new com.belvovio.internal.imaging.core.shared.graphics.impl.exceptions.UnsupportedOperationException();
                        }
                }
                break;
            case 122:
                EmrCreateColorSpaceW edge = (EmrCreateColorSpaceW) record;
                // The wide-character color space is stored under its index just like the one from
                // type 99.
                this.canvas.getObjectTable().addObject(edge.getColorSpaceIndex(), edge.getLogColorSpaceW());
                break;
            default:
                // Types without a branch, such as 51, 53, 65 or 102, are logged with their enum
                // name and skipped, so playback continues with the next record.
                Log.trace(StringUtils.concat(new String[]{"Emf Player [", IntUtils.toString(this.recordIndex), "] Unknown record: ", EnumHelper.getName(EmfRecordType.class, record.getType())}));
                break;
        }
        // Not reached when a branch throws, and in that case the flag keeps its earlier value.
        this.previousWasPath = isExtTextOutW;
    }
}
