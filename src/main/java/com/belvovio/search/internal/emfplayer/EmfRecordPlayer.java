/*
 * Replays a sequence of EMF records onto an EmfRenderer: playRecords walks a collection in order
 * and hands each record to playRecord, which switches on the numeric record type, casts the record
 * to its concrete class and either draws through the renderer or updates its state. Attribute and
 * mapping records write into renderer.getState2(), position and transform records into
 * renderer.getGraphicsState(), and create, select and delete records into
 * renderer.getObjectTable(), so later drawing records see what earlier ones set. EMF+ comment
 * records are played by an EmfPlusCommentPlayer into a shared GraphicsRecorder, and the canvas it
 * builds is then drawn through the renderer. Three fields carry over between calls: a running
 * record index, a pending flag raised by EMF+ playback, and a state value that decides whether
 * ordinary records are skipped while that flag is up. Records therefore have to be fed in file
 * order through a single player instance.
 */
package com.belvovio.search.internal.emfplayer;

import com.belvovio.search.internal.core.media.imaging.Point;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.core.media.imaging.Rectangle;
import com.belvovio.search.internal.core.media.imaging.RectangleF;
import com.belvovio.search.internal.core.media.imaging.Size;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.core.media.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.EmfRecordCollection;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.consts.EmfRecordType;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.consts.EmfUsageSource;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.objects.EmfExtPen;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.objects.EmfPalette;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.objects.EmfPen;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.objects.EmfTextRecord;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfAlphaBlend;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfAngleArc;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfArc;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfArcTo;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfBitBlt;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfChord;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfColorMatchToTargetW;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfComment;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCommentEmfPlus;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCreateBrushIndirect;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCreateColorSpace;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCreateColorSpaceW;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCreateDibPatternBrushPt;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCreateMonoBrush;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCreatePalette;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfCreatePen;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfDeleteColorSpace;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfDeleteObject;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfEllipse;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfEof;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfExcludeClipRect;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfExtCreateFontIndirectW;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfExtCreatePen;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfExtSelectClipRgn;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfExtTextOutA;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfExtTextOutW;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfFillRgn;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfFrameRgn;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfIntersectClipRect;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfLineTo;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfModifyWorldTransform;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfMoveToEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfOffsetClipRgn;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPaintRgn;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPie;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPixelFormat;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyBezier;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyBezier16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyBezierTo;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyBezierTo16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyDraw;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyDraw16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyPolygon;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyPolygon16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyPolyline;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyPolyline16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyTextOutA;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyTextOutW;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolygon;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolygon16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyline;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolyline16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolylineTo;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfPolylineTo16;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfRectangle;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfRestoreDc;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfRoundRect;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfScaleViewportExtEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfScaleWindowExtEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSelectClipPath;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSelectObject;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSelectPalette;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetArcDirection;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetBkColor;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetBkMode;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetBrushOrgEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetColorAdjustment;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetColorSpace;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetIcmMode;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetIcmProfileA;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetIcmProfileW;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetLayout;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetLinkedUfis;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetMapMode;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetMapperFlags;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetMiterLimit;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetPaletteEntries;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetPixelV;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetPolyFillMode;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetRop2;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetStretchBltMode;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetTextAlign;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetTextColor;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetTextJustification;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetViewportExtEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetViewportOrgEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetWindowExtEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetWindowOrgEx;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfSetWorldTransform;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfStretchBlt;
import com.belvovio.search.internal.core.media.imaging.fileformats.emf.emf.records.EmfStretchDibits;
import com.belvovio.search.internal.core.media.imaging.imageoptions.EmfRenderOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.core.media.imaging.internal.brushes.PatternBrush;
import com.belvovio.search.internal.core.media.imaging.internal.convert.FillModeConverter;
import com.belvovio.search.internal.core.media.imaging.internal.convert.MatrixConverter;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.c.a.i.internal.emfrender.EmfRenderer;
import com.belvovio.search.internal.core.media.imaging.internal.emfrender.ImageData;
import com.belvovio.search.internal.c.a.i.internal.emfrender.MapModeState;
import com.belvovio.search.internal.core.media.imaging.internal.flags.FlagHelper;
import com.belvovio.search.internal.c.a.i.internal.geometry.ControlPointGrid;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.c.a.i.internal.geometry.PointConverter;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.core.media.imaging.internal.graphics.Extent;
import com.belvovio.search.internal.core.media.imaging.internal.graphics.GraphicsPoint;
import com.belvovio.search.internal.core.media.imaging.internal.graphics.GraphicsSize;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.core.media.imaging.internal.paths.PathPoints;
import com.belvovio.search.internal.render.GraphicsRecorder;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.core.media.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.core.media.imaging.internal.strings.IndexFormatter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.media.imaging.system.EnumHelper;

import java.util.Iterator;

/**
 * Stateful dispatcher that turns EMF records into renderer calls. One instance holds the EMF+
 * pending flag, the record counter and the recorder, so it is meant to play one record stream from
 * start to end.
 */
public class EmfRecordPlayer
{
    /**
     * Kept only to be handed to each EmfPlusCommentPlayer; the constructor also reads the initial
     * state value from it when it is an EmfRenderOptions.
     */
    private final RenderOptions options;
    /**
     * Target of every draw call and owner of the three stores this class writes into: getState2()
     * for mapping and attribute settings, getGraphicsState() for current position and world
     * transform, and getObjectTable() for indexed objects.
     */
    private final EmfRenderer renderer;

    /**
     * Passed to drawPolyDraw and to every EmfPlusCommentPlayer. It is written only through
     * setFillEnabled, which keeps the recorder's embed flag in step with it.
     */
    private boolean fillEnabled;
    /**
     * Fixed at construction. Only the value 5 changes behaviour: in that mode playRecord drops
     * every record whose type is not 70.
     */
    private final int mode;

    /**
     * Starts at -1 so that the first record played gets index 0. It is used only in debug messages
     * and as the index passed to EmfPlusCommentPlayer.
     */
    private int recordIndex = -1;
    /**
     * Raised when an EMF+ comment starts playing and lowered when that player reports done or
     * partial, or throws. While it is raised, non-EMF+ records are skipped unless state is 1 or 3.
     */
    private boolean emfPlusPending = false;
    /**
     * Left at 0 unless the options are EmfRenderOptions. playRecord forces it to 1 when called
     * with value true, unless it is already 2. At 1, EMF+ comments are ignored and ordinary
     * records always play; at 3, ordinary records play even while EMF+ output is pending.
     */
    private int state;

    /**
     * Collects the drawing produced by EMF+ comment players into a canvas tree. That tree is
     * detached and drawn after a finished EMF+ comment, and again when the type 14 record arrives.
     */
    private final GraphicsRecorder recorder;

    /**
     * The recorder is built on the same renderer and context, so EMF+ output and plain record
     * output end up on one drawing surface.
     */
    public EmfRecordPlayer(EmfRenderer renderer, int mode, RenderOptions options, RenderContext context)
    {
        this.renderer = renderer;
        recorder = new GraphicsRecorder(renderer, context);
        this.mode = mode;
        this.options = options;
        // Only EmfRenderOptions supplies a starting state; any other RenderOptions leaves state at
        // 0, which means ordinary records are skipped while EMF+ playback is pending.
        if (options instanceof EmfRenderOptions)
        {
            EmfRenderOptions emf = (EmfRenderOptions) options;
            state = emf.getStateValue();
        }
    }

    /**
     * Sets both the flag used for poly-draw and EMF+ playback and the recorder's embed flag, so
     * the two cannot drift apart.
     */
    public final void setFillEnabled(boolean condition)
    {
        fillEnabled = condition;
        recorder.setEmbedFlag(condition);
    }

    /**
     * Plays the records in iteration order, passing the same value to each. Exceptions thrown by
     * playRecord, such as NotImplementedException or ImageFormatException, are not caught here, so
     * they stop the remaining records from playing.
     */
    public void playRecords(EmfRecordCollection records, boolean value)
    {
        Iterator iterator = records.iterator();
        while (iterator.hasNext())
        {
            playRecord((EmfRecord) iterator.next(), value);
        }
    }

    /**
     * Handles one record in four steps: possibly update state from value, advance the record
     * counter, apply the mode filter, then apply the EMF+ pending gate and dispatch on the record
     * type. Each case casts to the class that matches its type number, so a record whose class
     * does not match its type fails with ClassCastException.
     */
    public final void playRecord(EmfRecord record, boolean value)
    {
        // The change sticks because state is a field. For example, state 0 with value true becomes
        // 1 and stays 1 for all later records; state 3 also becomes 1; state 2 is never
        // overwritten here.
        if (value)
        {
            if (state != 2)
            {
                state = 1;
            }
        }
        // Incremented before any filtering, so records skipped by the mode or by the EMF+ gate
        // still use up an index. Debug messages and EMF+ players therefore see the record's
        // position in the stream.
        recordIndex++;
        switch (mode)
        {
            case 5:
            {
                // In this mode only comment records are played
                if (record.getType() != 70)
                {
                    // Type 70 is the only type that passes in mode 5, so no drawing or state
                    // record has any effect in that mode.
                    return;
                }
                break;
            }
            default:
                break;
        }
        // This is the gate that suppresses ordinary records while EMF+ output is pending. With
        // state 0 and the flag raised, a polygon record returns here without drawing. The test is
        // on the EmfCommentEmfPlus class, while case 70 decides EMF+ by comment identifier.
        if (emfPlusPending && !(record instanceof EmfCommentEmfPlus))
        {
            if (state != 1 && state != 3)
            {
                return;
            }
        }

        // Type numbers with no case fall through to the default branch, which only writes a debug
        // trace.
        switch (record.getType())
        {
            // Type 1 is accepted and ignored; nothing from it reaches the renderer.
            case 1:
            {
                break;
            }

            case 2:
            {
                EmfPolyBezier polyBezierRecord = (EmfPolyBezier) record;
                // The record's points are converted to PointF and drawn as a Bezier sequence. The
                // current position is neither read nor updated, unlike type 5.
                PointF[] points = PointConverter.toPointFArray(polyBezierRecord.getPoints());
                renderer.drawBeziers(points);
                break;
            }

            case 3:
            {
                // Draws a closed polygon from the record's points without touching the current
                // position.
                EmfPolygon polygonRecord = (EmfPolygon) record;
                PointF[] points = PointConverter.toPointFArray(polygonRecord.getPoints());
                renderer.drawPolygon(points);
                break;
            }

            case 4:
            {
                // Draws an open polyline from the record's points without touching the current
                // position.
                EmfPolyline polylineRecord = (EmfPolyline) record;
                PointF[] points = PointConverter.toPointFArray(polylineRecord.getPoints());
                renderer.drawPolyline(points);
                break;
            }

            case 5:
            {
                EmfPolyBezierTo polyBezierToRecord = (EmfPolyBezierTo) record;
                // withStart builds the point list with the current position as its start, so the
                // curve continues from wherever the last MoveTo or LineTo left off. The last point
                // of that combined array then becomes the new current position for the next
                // record.
                PointF[] points = PathPoints.withStart(polyBezierToRecord.getPoints(), renderer.getGraphicsState().getCurrentPosition());
                renderer.drawBeziers(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }

            case 6:
            {
                EmfPolylineTo polylineToRecord = (EmfPolylineTo) record;
                // Same pattern as type 5 but drawn as a polyline: the current position starts the
                // line and the last point becomes the new current position.
                PointF[] points = PathPoints.withStart(polylineToRecord.getPoints(), renderer.getGraphicsState().getCurrentPosition());
                renderer.drawPolyline(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }

            case 7:
            {
                EmfPolyPolyline polyPolylineRecord = (EmfPolyPolyline) record;
                // Each inner array is one polyline; ControlPointGrid wraps the groups so the
                // renderer receives them as one set and draws them in a single call.
                PointF[][] pointGroups = PointConverter.toPointFArrays(polyPolylineRecord.getPolyPoints());
                renderer.drawPolyPolyline(new ControlPointGrid(pointGroups));
                break;
            }

            case 8:
            {
                EmfPolyPolygon polyPolygonRecord = (EmfPolyPolygon) record;
                // Each inner array is one polygon, and the whole set is drawn in a single call
                // through a ControlPointGrid.
                PointF[][] pointGroups = PointConverter.toPointFArrays(polyPolygonRecord.getPolyPoints());
                renderer.drawPolyPolygon(new ControlPointGrid(pointGroups));
                break;
            }

            case 9:
            {
                EmfSetWindowExtEx windowExtRecord = (EmfSetWindowExtEx) record;
                // The window extent and origin, and the viewport extent and origin in the next
                // three cases, are stored in getState2() exactly as converted from the record; no
                // transform is applied to them here.
                renderer.getState2().setWindowExtent(GeometryConverter.fromSize(windowExtRecord.getExtent()));
                break;
            }

            case 10:
            {
                EmfSetWindowOrgEx windowOrgRecord = (EmfSetWindowOrgEx) record;
                renderer.getState2().setWindowOrigin(GeometryConverter.fromPoint(windowOrgRecord.getOrigin()));
                break;
            }

            case 11:
            {
                EmfSetViewportExtEx viewportExtRecord = (EmfSetViewportExtEx) record;
                renderer.getState2().setViewportExtent(GeometryConverter.fromSize(viewportExtRecord.getExtent()));
                break;
            }

            case 12:
            {
                EmfSetViewportOrgEx viewportOrgRecord = (EmfSetViewportOrgEx) record;
                renderer.getState2().setViewportOrigin(GeometryConverter.fromPoint(viewportOrgRecord.getOrigin()));
                break;
            }

            case 13:
            {
                EmfSetBrushOrgEx brushOrgRecord = (EmfSetBrushOrgEx) record;
                // Unlike the window and viewport origins, the brush origin is passed through the
                // current world transform before it is stored, so it is kept in transformed
                // coordinates. For example, with a transform that translates by (10, 0), an origin
                // of (5, 5) is stored as (15, 5).
                renderer.getState2().setBrushOrigin(renderer.getGraphicsState().getTransform().transformPoint(PathPoints.toPointF(brushOrgRecord.getOrigin())));
                break;
            }

            case 14:
            {
                EmfEof eofRecord = (EmfEof) record;
                // The final palette is built from this record's entries and set on the state
                // before anything is drawn.
                EmfPalette palette = new EmfPalette();
                palette.setEntries(eofRecord.getPaletteEntries());
                renderer.getState2().setPalette(palette);
                // Flushes whatever the recorder still holds. Only a non-null canvas with at least
                // one child is drawn, so an empty recorder costs nothing.
                CanvasNode canvas = recorder.detachRoot();
                if (canvas != null && canvas.getChildCount() > 0)
                {
                    renderer.drawCanvas(canvas);
                }
                break;
            }

            case 15:
            {
                // The record's pixel position is converted to PointF and passed to setPixel; the
                // colour is not read here.
                PointF point = PointConverter.toPointF(((EmfSetPixelV) record).getPixelPosition());
                renderer.setPixel(point);
                break;
            }

            case 16:
            {
                EmfSetMapperFlags mapperFlagsRecord = (EmfSetMapperFlags) record;
                // This and the following setter cases copy a single value from the record into
                // getState2() without checking it.
                renderer.getState2().setMapperFlags(mapperFlagsRecord.getFlags());
                break;
            }

            case 17:
            {
                EmfSetMapMode mapModeRecord = (EmfSetMapMode) record;
                renderer.getState2().setMapMode(mapModeRecord.getMapMode());
                break;
            }

            case 18:
            {
                EmfSetBkMode bkModeRecord = (EmfSetBkMode) record;
                renderer.getState2().setBackgroundMode(bkModeRecord.getBackgroundMode());
                break;
            }

            case 19:
            {
                EmfSetPolyFillMode polyFillModeRecord = (EmfSetPolyFillMode) record;
                // The record's poly-fill mode value goes through FillModeConverter before it is
                // stored, so the state holds the converted fill mode, not the raw record value.
                renderer.getState2().setPolyFillMode(FillModeConverter.toFillMode(polyFillModeRecord.getPolyFillMode()));
                break;
            }

            case 20:
            {
                EmfSetRop2 rop2Record = (EmfSetRop2) record;
                renderer.getState2().setRop2(rop2Record.getRop2Mode());
                break;
            }

            case 21:
            {
                EmfSetStretchBltMode stretchModeRecord = (EmfSetStretchBltMode) record;
                renderer.getState2().setStretchBltMode(stretchModeRecord.getStretchMode());
                break;
            }

            case 22:
            {
                EmfSetTextAlign textAlignRecord = (EmfSetTextAlign) record;
                renderer.getState2().setTextAlign(textAlignRecord.getTextAlignMode());
                break;
            }

            case 23:
            {
                EmfSetColorAdjustment colorAdjustmentRecord = (EmfSetColorAdjustment) record;
                renderer.getState2().setColorAdjustment(colorAdjustmentRecord.getColorAdjustment());
                break;
            }

            case 24:
            {
                EmfSetTextColor textColorRecord = (EmfSetTextColor) record;
                renderer.getState2().setTextColor(textColorRecord.getColor());
                break;
            }

            case 25:
            {
                EmfSetBkColor bkColorRecord = (EmfSetBkColor) record;
                renderer.getState2().setBackgroundColor(bkColorRecord.getColor());
                break;
            }

            case 26:
            {
                EmfOffsetClipRgn offsetClipRecord = (EmfOffsetClipRgn) record;
                // Moves the clip region by the record's point, passed as separate x and y values.
                renderer.offsetClip(offsetClipRecord.getPoint().getX(), offsetClipRecord.getPoint().getY());
                break;
            }

            case 27:
            {
                EmfMoveToEx moveToRecord = (EmfMoveToEx) record;
                // Moves the current position without drawing. The Poly*To, LineTo and ArcTo cases
                // read it later.
                renderer.getGraphicsState().setCurrentPosition(Point.toPointF(moveToRecord.getPoint()));
                break;
            }

            case 28:
            {
                // Delegates to the renderer with no data from the record.
                renderer.setMetaRegion();
                break;
            }

            case 29:
            {
                EmfExcludeClipRect excludeClipRecord = (EmfExcludeClipRect) record;
                // The record's rectangle is passed unchanged; excludeClipRect and
                // intersectClipRect in the next case receive it as it is stored in the record.
                renderer.excludeClipRect(excludeClipRecord.getClipRect());
                break;
            }

            case 30:
            {
                EmfIntersectClipRect intersectClipRecord = (EmfIntersectClipRect) record;
                renderer.intersectClipRect(intersectClipRecord.getClipRect());
                break;
            }

            case 31:
            {
                // Viewport scaling takes effect only when getState2() reports anisotropic mode; in
                // any other mode the record is read but has no effect.
                if (renderer.getState2().isAnisotropicMode())
                {
                    EmfScaleViewportExtEx scaleRecord = (EmfScaleViewportExtEx) record;
                    Extent viewportExt = renderer.getState2().getViewportExtent();
                    // Each side is multiplied by the numerator before it is divided by the
                    // denominator. For example, a width of 100 with xNum 3 and xDenom 2 becomes
                    // 100 * 3 / 2 = 150.
                    viewportExt.setWidth(viewportExt.getWidth() * scaleRecord.getXNum() / scaleRecord.getXDenom());
                    viewportExt.setHeight(viewportExt.getHeight() * scaleRecord.getYNum() / scaleRecord.getYDenom());
                    // Writing the extent back keeps the change whether getViewportExtent returns
                    // the stored object or a copy.
                    renderer.getState2().setViewportExtent(viewportExt);
                }
                break;
            }

            case 32:
            {
                // Window scaling follows the same rule as viewport scaling: it happens only in
                // anisotropic mode, and the numerator is applied before the denominator.
                if (renderer.getState2().isAnisotropicMode())
                {
                    EmfScaleWindowExtEx scaleRecord = (EmfScaleWindowExtEx) record;
                    Extent windowExt = renderer.getState2().getWindowExtent();
                    windowExt.setWidth(windowExt.getWidth() * scaleRecord.getXNum() / scaleRecord.getXDenom());
                    windowExt.setHeight(windowExt.getHeight() * scaleRecord.getYNum() / scaleRecord.getYDenom());
                    // As with the viewport, the scaled extent is stored again through the setter
                    // instead of relying on the getter's object.
                    renderer.getState2().setWindowExtent(windowExt);
                }
                break;
            }

            case 33:
            {
                // Pairs with type 34: saveState pushes the renderer state that restoreState later
                // reads by index.
                renderer.saveState();
                break;
            }

            case 34:
            {
                EmfRestoreDc restoreDcRecord = (EmfRestoreDc) record;
                // Only zero is rejected here, and that throws out of playRecord; any other value,
                // negative or positive, is passed to restoreState.
                if (restoreDcRecord.getSavedDc() == 0)
                {
                    throw new ArgumentException("SavedDc", "This value must be negative for EmfRestoreDc.");
                }
                try
                {
                    // A RuntimeException from restoreState, for example when the index does not
                    // match a saved state, is swallowed so that playback continues with whatever
                    // state is current.
                    renderer.restoreState(restoreDcRecord.getSavedDc());
                }
                catch (RuntimeException e)
                {
                    // Ignore
                }
                break;
            }

            case 35:
            {
                // Replaces the world transform with the record's matrix instead of combining the
                // two.
                AffineMatrix matrix = MatrixConverter.toMatrix(((EmfSetWorldTransform) record).getTransform());
                renderer.getGraphicsState().setTransform(matrix);
                break;
            }

            case 36:
            {
                EmfModifyWorldTransform modifyWorldTransformRecord = (EmfModifyWorldTransform) record;
                // Modify modes: 1 resets the transform, 2 and 3 multiply the record's matrix onto
                // it with order argument 0 and 1 respectively, and 4 replaces it. Any other mode
                // throws NotImplementedException, and playRecords does not catch it.
                switch (modifyWorldTransformRecord.getModifyMode())
                {
                    case 1:
                    {
                        renderer.getGraphicsState().resetTransform();
                        break;
                    }

                    case 2:
                    {
                        AffineMatrix transform = MatrixConverter.toMatrix(modifyWorldTransformRecord.getTransform());
                        renderer.getGraphicsState().multiplyTransform(transform, 0);
                        break;
                    }

                    case 3:
                    {
                        AffineMatrix transform = MatrixConverter.toMatrix(modifyWorldTransformRecord.getTransform());
                        renderer.getGraphicsState().multiplyTransform(transform, 1);
                        break;
                    }

                    case 4:
                    {
                        AffineMatrix transform = MatrixConverter.toMatrix(modifyWorldTransformRecord.getTransform());
                        renderer.getGraphicsState().setTransform(transform);
                        break;
                    }
                    default:
                    {
                        throw new NotImplementedException();
                    }
                }
                break;
            }

            case 37:
            {
                int objectIndex = ((EmfSelectObject) record).getObjectIndex();
                // Selection is by object-table index only; the table decides what kind of object
                // the index refers to.
                renderer.getObjectTable().selectObject(objectIndex);
                break;
            }

            case 38:
            {
                EmfCreatePen penRecord = (EmfCreatePen) record;
                // Pens, brushes, fonts, palettes, colour spaces and the brush variants below are
                // all stored by the index the record carries, so later select records refer to
                // them by that number.
                renderer.getObjectTable().setObject(penRecord.getPenIndex(), penRecord.getPen());
                break;
            }

            case 39:
            {
                EmfCreateBrushIndirect brushRecord = (EmfCreateBrushIndirect) record;
                renderer.getObjectTable().setObject(brushRecord.getBrushIndex(), brushRecord.getBrush());
                break;
            }

            case 40:
            {
                EmfDeleteObject deleteObjectRecord = (EmfDeleteObject) record;
                // Frees the table slot named by the record. Type 101 uses the same table call for
                // colour spaces.
                renderer.getObjectTable().deleteObject(deleteObjectRecord.getObjectIndex());
                break;
            }

            case 41:
            {
                EmfAngleArc arcRecord = (EmfAngleArc) record;
                int radius = arcRecord.getRadius();
                // Builds the bounding square of the circle from centre and radius. For centre (50,
                // 40) and radius 10 the rectangle is x 40, y 30, width 20, height 20.
                Rectangle rect = new Rectangle(arcRecord.getCenter().getX() - radius, arcRecord.getCenter().getY() - radius, 2 * radius,
                        2 * radius);
                renderer.drawAngleArc(RectangleF.fromRectangle(rect), arcRecord.getStartAngle(), arcRecord.getSweepAngle());
                break;
            }

            case 42:
            {
                EmfEllipse ellipseRecord = (EmfEllipse) record;
                // The ellipse is drawn inside the record's box, converted to float coordinates.
                renderer.drawEllipse(RectangleF.fromRectangle(ellipseRecord.getBox()));
                break;
            }

            case 43:
            {
                RectangleF rect = RectangleF.fromRectangle(((EmfRectangle) record).getBox());

                EmfPen selectedPen = renderer.getObjectTable().getSelectedPen();
                // When the selected pen's style has both bits of 5 set, the rectangle is drawn one
                // unit smaller in each direction. For example, a 100 by 50 box is drawn as 99 by
                // 49. With no pen selected, the box is drawn unchanged.
                if (selectedPen != null && (selectedPen.getStyle() & 5) == 5)
                {
                    rect.setWidth(rect.getWidth() - 1.0F);
                    rect.setHeight(rect.getHeight() - 1.0F);
                }

                renderer.drawRectangle(rect);
                break;
            }

            case 44:
            {
                EmfRoundRect roundRectRecord = (EmfRoundRect) record;
                // The corner size is converted with Size.toSizeF and passed alongside the box.
                renderer.drawRoundRect(RectangleF.fromRectangle(roundRectRecord.getBox()), Size.toSizeF(roundRectRecord.getCorner()));
                break;
            }

            case 45:
            {
                EmfArc arcRecord = (EmfArc) record;
                // Arc, chord and pie all pass the box and the two radial points to the renderer
                // unconverted, leaving it to find where the points meet the ellipse.
                renderer.drawArc(arcRecord.getBox(), arcRecord.getStartPoint(), arcRecord.getEndPoint());
                break;
            }

            case 46:
            {
                EmfChord chordRecord = (EmfChord) record;
                renderer.drawChord(chordRecord.getBox(), chordRecord.getStartPoint(), chordRecord.getEndPoint());
                break;
            }

            case 47:
            {
                EmfPie pieRecord = (EmfPie) record;
                renderer.drawPie(pieRecord.getBox(), pieRecord.getStartPoint(), pieRecord.getEndPoint());
                break;
            }

            case 48:
            {
                EmfSelectPalette selectPaletteRecord = (EmfSelectPalette) record;
                // A palette is selected through the same object-table call as pens and brushes,
                // using the palette's index.
                renderer.getObjectTable().selectObject(selectPaletteRecord.getPaletteIndex());
                break;
            }

            case 49:
            {
                EmfCreatePalette createPaletteRecord = (EmfCreatePalette) record;
                renderer.getObjectTable().setObject(createPaletteRecord.getPaletteIndex(), createPaletteRecord.getPalette());
                break;
            }

            case 50:
            {
                EmfSetPaletteEntries paletteEntriesRecord = (EmfSetPaletteEntries) record;
                // The object at the index is cast to EmfPalette, so an index that holds another
                // object type throws ClassCastException.
                EmfPalette palette = (EmfPalette) renderer.getObjectTable().getObject(paletteEntriesRecord.getPaletteIndex());
                int[] source = paletteEntriesRecord.getEntries();
                int[] dest = palette.getEntries();
                int start = paletteEntriesRecord.getStart();
                int count = paletteEntriesRecord.getCount();
                // Range check on the destination. With 16 entries, start 10 and count 8, the sum
                // 18 exceeds 16 and the record is rejected; with count 6, entries 10 to 15 are
                // overwritten.
                if (start + count > dest.length)
                {
                    throw new ImageFormatException("The source palette values is outside of the destination palette.");
                }
                // Copies from index 0 of the record's entries into the array returned by
                // getEntries; no setEntries call follows.
                System.arraycopy(source, 0, dest, start, count);
                break;
            }

            case 52:
            {
                renderer.getState2().resetMode();
                break;
            }

            case 54:
            {
                EmfLineTo lineToRecord = (EmfLineTo) record;
                // Draws from the current position to the target, then moves the current position
                // to the target so that consecutive LineTo records form a connected path.
                PointF from = renderer.getGraphicsState().getCurrentPosition();
                PointF to = Point.toPointF(lineToRecord.getTarget());
                renderer.drawLine(from, to);
                renderer.getGraphicsState().setCurrentPosition(to);
                break;
            }

            case 55:
            {
                EmfArcTo arcToRecord = (EmfArcTo) record;
                // After drawing, the current position becomes the record's end point exactly as
                // stored, not a point computed on the arc.
                Point endPoint = arcToRecord.getEndPoint();
                renderer.drawArc(arcToRecord.getBox(), arcToRecord.getStartPoint(), endPoint);
                renderer.getGraphicsState().setCurrentPosition(Point.toPointF(endPoint));
                break;
            }

            case 56:
            {
                EmfPolyDraw polyDrawRecord = (EmfPolyDraw) record;
                PointF[] points = PointConverter.toPointFArray(polyDrawRecord.getPoints());
                // The per-point type array decides how each point is used; fillEnabled is passed
                // through so the renderer can honour the embed setting.
                renderer.drawPolyDraw(points, polyDrawRecord.getTypes(), fillEnabled);
                break;
            }

            case 57:
            {
                EmfSetArcDirection arcDirectionRecord = (EmfSetArcDirection) record;
                renderer.getState2().setArcDirection(arcDirectionRecord.getArcDirection());
                break;
            }

            case 58:
            {
                EmfSetMiterLimit miterLimitRecord = (EmfSetMiterLimit) record;
                renderer.getState2().setMiterLimit(miterLimitRecord.getMiterLimit());
                break;
            }

            case 59:
            {
                // The path cases from here to type 68 each forward a single call to the renderer,
                // which keeps the path being built between beginPath and endPath.
                renderer.beginPath();
                break;
            }

            case 60:
            {
                renderer.endPath();
                break;
            }

            case 61:
            {
                renderer.closeFigure();
                break;
            }

            case 62:
            {
                renderer.fillPath();
                break;
            }

            case 63:
            {
                renderer.strokeAndFillPath();
                break;
            }

            case 64:
            {
                renderer.strokePath();
                break;
            }

            case 67:
            {
                EmfSelectClipPath clipPathRecord = (EmfSelectClipPath) record;
                // Only the region mode comes from the record; the clip shape is the renderer's
                // current path.
                renderer.selectClipPath(clipPathRecord.getRegionMode());
                break;
            }

            case 68:
            {
                renderer.abortPath();
                break;
            }

            case 70:
            {
                // Every type 70 record is cast to EmfComment. Only the identifier below is treated
                // as EMF+; any other comment is logged and skipped.
                EmfComment commentRecord = (EmfComment) record;
                // EMF+ comment identifier
                if (commentRecord.getCommentIdentifier() == 726027589)
                {
                    // In state 1 EMF+ content is ignored entirely: the pending flag is not raised,
                    // so the ordinary records around it keep playing.
                    if (state == 1)
                    {
                        break;
                    }
                    // Raised before playback, so if the player ends neither done nor partial,
                    // ordinary records stay suppressed (unless state is 1 or 3) until a later EMF+
                    // comment finishes.
                    emfPlusPending = true;
                    EmfCommentEmfPlus commentEmfPlusRecord = (EmfCommentEmfPlus) commentRecord;
                    if (commentEmfPlusRecord.getEmfPlusData() != null && commentEmfPlusRecord.getEmfPlusData().length > 0)
                    {
                        // Cleared before a new player writes into the recorder, so this comment's
                        // output is not mixed with leftovers from an earlier unfinished comment.
                        recorder.reset();
                        // The player receives the raw EMF+ bytes, the current record index, the
                        // shared recorder, the fill setting and the render options; it draws into
                        // the recorder, not directly to the renderer.
                        EmfPlusCommentPlayer commentPlayer = new EmfPlusCommentPlayer(commentEmfPlusRecord.getEmfPlusData(), recordIndex, recorder, fillEnabled, options);
                        try
                        {
                            commentPlayer.play();
                        }
                        catch (RuntimeException ex)
                        {
                            // On failure, whatever the player recorded is detached and disposed,
                            // and the pending flag is lowered so that ordinary records play again
                            // from the next record on.
                            CanvasNode root = recorder.detachRoot();
                            root.dispose();
                            emfPlusPending = false;
                        }
                        // Output is drawn only when the player reports done or partial; otherwise
                        // the recorded content stays in the recorder and the flag stays up.
                        if (commentPlayer.isDone() || commentPlayer.isPartial())
                        {
                            emfPlusPending = false;
                            CanvasNode canvas = recorder.detachRoot();
                            if (canvas.getChildCount() > 0)
                            {
                                // A canvas without a render transform is given a new matrix so
                                // that the multiply below has an object to work on.
                                if (canvas.getRenderTransform() == null)
                                {
                                    canvas.setRenderTransform(new AffineMatrix());
                                }
                                // The state's transform is multiplied onto the canvas transform
                                // with order argument 1, so the EMF+ drawing is placed using the
                                // mapping that the surrounding records set up.
                                canvas.getRenderTransform().multiply(renderer.getState2().getTransform(), 1);
                                renderer.drawCanvas(canvas);
                            }
                        }
                    }
                    else
                    {
                        // A comment with EMF+ identifier but null or empty data raises the pending
                        // flag yet plays nothing, and only this trace records it.
                        DebugTrace.writeDebug(StringHelper.concat(new String[]{"Emf Player [", IndexFormatter.format(recordIndex), "] Emf+ comment is empty"}));
                    }
                }
                else
                {
                    // Non-EMF+ comments are not interpreted; the trace names the record's runtime
                    // class.
                    DebugTrace.writeDebug(StringHelper.concat(new String[]{"Emf Player [", IndexFormatter.format(recordIndex), "] NotImplemented Comment record type: ", TypeHelper.typeOf(commentRecord).getName()}));
                }
                break;
            }

            case 71:
            {
                EmfFillRgn fillRgnRecord = (EmfFillRgn) record;
                // The region and the brush index are passed through; the renderer looks up the
                // brush in the object table.
                renderer.fillRegion(fillRgnRecord.getRegion(), fillRgnRecord.getBrushIndex());
                break;
            }

            case 72:
            {
                EmfFrameRgn frameRgnRecord = (EmfFrameRgn) record;
                // Frame width and height are passed with the region and brush index, in that
                // order.
                renderer.frameRegion(frameRgnRecord.getWidth(), frameRgnRecord.getHeight(), frameRgnRecord.getRegion(), frameRgnRecord.getBrushIndex());
                break;
            }

            case 74:
            {
                EmfPaintRgn paintRgnRecord = (EmfPaintRgn) record;
                // Paints with whatever brush the renderer currently has selected, since the record
                // supplies only the region.
                renderer.paintRegion(paintRgnRecord.getRegion());
                break;
            }

            case 75:
            {
                EmfExtSelectClipRgn selectClipRgnRecord = (EmfExtSelectClipRgn) record;
                // The region mode decides how the record's region combines with the current clip.
                renderer.selectClipRegion(selectClipRgnRecord.getRegionMode(), selectClipRgnRecord.getRegion());
                break;
            }

            case 76:
            {
                EmfBitBlt bitBltRecord = (EmfBitBlt) record;
                // Every field of the record is forwarded, including the source transform,
                // background colour and usage, so bitBlt alone interprets them.
                renderer.bitBlt(bitBltRecord.getSourceBitmap(), bitBltRecord.getXDest(), bitBltRecord.getYDest(),
                    bitBltRecord.getCxDest(), bitBltRecord.getCyDest(), bitBltRecord.getRasterOperation(), bitBltRecord.getXSrc(), bitBltRecord.getYSrc(),
                    bitBltRecord.getSourceTransform(), bitBltRecord.getBkColorSrc(), bitBltRecord.getUsageSrc());
                break;
            }

            case 77:
            {
                EmfStretchBlt stretchBltRecord = (EmfStretchBlt) record;
                // A stretch record without a source bitmap is skipped silently; only records with
                // a bitmap reach stretchBlt.
                if (stretchBltRecord.getSourceBitmap() != null)
                {
                    renderer.stretchBlt(stretchBltRecord.getSourceBitmap(),
                            new GraphicsPoint(stretchBltRecord.getXDest(), stretchBltRecord.getYDest()),
                            new GraphicsSize(stretchBltRecord.getCxDest(), stretchBltRecord.getCyDest()), stretchBltRecord.getRasterOperation());
                }
                break;
            }

            case 81:
            {
                EmfStretchDibits stretchDibitsRecord = (EmfStretchDibits) record;
                // The source area is passed as Bounds, while the destination point and size are
                // built as float values and converted by GeometryConverter before the call.
                renderer.stretchDibits(stretchDibitsRecord.getSourceBitmap(),
                        new Bounds(stretchDibitsRecord.getXSrc(), stretchDibitsRecord.getYSrc(), stretchDibitsRecord.getCxSrc(), stretchDibitsRecord.getCySrc()),
                        GeometryConverter.fromPointF(new PointF(stretchDibitsRecord.getXDest(), stretchDibitsRecord.getYDest())),
                        GeometryConverter.fromSizeF(new SizeF(stretchDibitsRecord.getCxDest(), stretchDibitsRecord.getCyDest())), stretchDibitsRecord.getRasterOperation());
                break;
            }

            case 82:
            {
                EmfExtCreateFontIndirectW fontRecord = (EmfExtCreateFontIndirectW) record;
                // Fonts go into the same object table as pens and brushes, under the record's font
                // index.
                renderer.getObjectTable().setObject(fontRecord.getFontIndex(), fontRecord.getFont());
                break;
            }

            case 83:
            {
                EmfExtTextOutA textOutRecord = (EmfExtTextOutA) record;
                EmfTextRecord text = textOutRecord.getAnsiText();
                // Runs before drawing, so a text with no points under an identity transform can
                // take its reference point from the record's bounds.
                detectReferencePoint(textOutRecord.getBounds(), text);
                // The graphics mode and the x and y scale factors come from the outer record, not
                // from the text record.
                renderer.drawText(text, textOutRecord.getGraphicsMode(), textOutRecord.getExScale(), textOutRecord.getEyScale());
                break;
            }

            case 84:
            {
                EmfExtTextOutW textOutRecord = (EmfExtTextOutW) record;
                EmfTextRecord text = textOutRecord.getUnicodeText();
                detectReferencePoint(textOutRecord.getBounds(), text);
                renderer.drawText(text, textOutRecord.getGraphicsMode(), textOutRecord.getExScale(), textOutRecord.getEyScale());
                break;
            }

            case 85:
            {
                // The 16-bit point records in this and the next six cases follow the same paths as
                // their 32-bit counterparts once the points are converted.
                PointF[] points = PointConverter.toPointFArray(((EmfPolyBezier16) record).getPoints());
                renderer.drawBeziers(points);
                break;
            }

            case 86:
            {
                PointF[] points = PointConverter.toPointFArray(((EmfPolygon16) record).getPoints());
                renderer.drawPolygon(points);
                break;
            }

            case 87:
            {
                PointF[] points = PointConverter.toPointFArray(((EmfPolyline16) record).getPoints());
                renderer.drawPolyline(points);
                break;
            }

            case 88:
            {
                // As in type 5, the current position starts the curve and the last point becomes
                // the new current position.
                PointF[] points = PathPoints.withStart(((EmfPolyBezierTo16) record).getPoints(), renderer.getGraphicsState().getCurrentPosition());
                renderer.drawBeziers(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }

            case 89:
            {
                PointF[] points = PathPoints.withStart(((EmfPolylineTo16) record).getPoints(), renderer.getGraphicsState().getCurrentPosition());
                renderer.drawPolyline(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }

            case 90:
            {
                PointF[][] pointGroups = PointConverter.toPointFArrays(((EmfPolyPolyline16) record).getPolyPoints());
                renderer.drawPolyPolyline(new ControlPointGrid(pointGroups));
                break;
            }

            case 91:
            {
                PointF[][] pointGroups = PointConverter.toPointFArrays(((EmfPolyPolygon16) record).getPolyPoints());
                renderer.drawPolyPolygon(new ControlPointGrid(pointGroups));
                break;
            }

            case 92:
            {
                EmfPolyDraw16 polyDrawRecord = (EmfPolyDraw16) record;
                PointF[] points = PointConverter.toPointFArray(polyDrawRecord.getPoints());
                renderer.drawPolyDraw(points, polyDrawRecord.getTypes(), fillEnabled);
                break;
            }

            case 93:
            {
                EmfCreateMonoBrush monoBrushRecord = (EmfCreateMonoBrush) record;
                // The bitmap itself is stored as the object at the brush index; no brush wrapper
                // is built, unlike type 94.
                renderer.getObjectTable().setObject(monoBrushRecord.getBrushIndex(), monoBrushRecord.getBitmap());
                break;
            }

            case 94:
            {
                EmfCreateDibPatternBrushPt patternBrushRecord = (EmfCreateDibPatternBrushPt) record;
                // Wraps the record's usage and bitmap in a PatternBrush, so later brush selection
                // finds a brush object at that index.
                PatternBrush brush = new PatternBrush();
                brush.setUsage(patternBrushRecord.getUsage());
                brush.setBitmap(patternBrushRecord.getBitmap());
                renderer.getObjectTable().setObject(patternBrushRecord.getBrushIndex(), brush);
                break;
            }

            case 95:
            {
                EmfExtCreatePen extCreatePenRecord = (EmfExtCreatePen) record;
                EmfExtPen pen = extCreatePenRecord.getExtPen();
                // The pen object from the record is given the record's bitmap before it is stored,
                // so pattern pens carry their image into the table.
                pen.setBitmap(extCreatePenRecord.getBitmap());
                renderer.getObjectTable().setObject(extCreatePenRecord.getPenIndex(), pen);
                break;
            }

            case 96:
            {
                EmfPolyTextOutA polyTextOutRecord = (EmfPolyTextOutA) record;

                // Each text is drawn with the outer record's graphics mode and scales. No
                // reference-point detection is done here, unlike types 83 and 84.
                for (EmfTextRecord text : polyTextOutRecord.getAnsiTexts())
                {
                    renderer.drawText(text, polyTextOutRecord.getGraphicsMode(), polyTextOutRecord.getExScale(), polyTextOutRecord.getEyScale());
                }
                break;
            }

            case 97:
            {
                EmfPolyTextOutW polyTextOutRecord = (EmfPolyTextOutW) record;

                for (EmfTextRecord text : polyTextOutRecord.getUnicodeTexts())
                {
                    renderer.drawText(text, polyTextOutRecord.getGraphicsMode(), polyTextOutRecord.getExScale(), polyTextOutRecord.getEyScale());
                }
                break;
            }

            case 98:
            {
                EmfSetIcmMode icmModeRecord = (EmfSetIcmMode) record;
                renderer.getState2().setIcmMode(icmModeRecord.getIcmMode());
                break;
            }

            case 99:
            {
                EmfCreateColorSpace colorSpaceRecord = (EmfCreateColorSpace) record;
                // Types 99, 100 and 101 store, select and delete colour spaces through the same
                // object-table calls used for other objects.
                renderer.getObjectTable().setObject(colorSpaceRecord.getColorSpaceIndex(), colorSpaceRecord.getColorSpace());
                break;
            }

            case 100:
            {
                EmfSetColorSpace setColorSpaceRecord = (EmfSetColorSpace) record;
                renderer.getObjectTable().selectObject(setColorSpaceRecord.getColorSpaceIndex());
                break;
            }

            case 101:
            {
                EmfDeleteColorSpace deleteColorSpaceRecord = (EmfDeleteColorSpace) record;
                renderer.getObjectTable().deleteObject(deleteColorSpaceRecord.getColorSpaceIndex());
                break;
            }

            case 104:
            {
                EmfPixelFormat pixelFormatRecord = (EmfPixelFormat) record;
                renderer.getState2().setPixelFormat(pixelFormatRecord.getPixelFormat());
                break;
            }

            case 112:
            {
                EmfSetIcmProfileA profileRecord = (EmfSetIcmProfileA) record;
                // The A and W profile records are copied field by field into an ImageData in the
                // same way; only the record class differs.
                ImageData data = new ImageData();
                data.setFlags(profileRecord.getProfileFlags());
                data.setName(profileRecord.getName());
                data.setData(profileRecord.getRawData());
                renderer.getState2().setIcmProfile(data);
                break;
            }

            case 113:
            {
                EmfSetIcmProfileW profileRecord = (EmfSetIcmProfileW) record;
                ImageData data = new ImageData();
                data.setFlags(profileRecord.getProfileFlags());
                data.setName(profileRecord.getName());
                data.setData(profileRecord.getRawData());
                renderer.getState2().setIcmProfile(data);
                break;
            }

            case 114:
            {
                EmfAlphaBlend alphaBlendRecord = (EmfAlphaBlend) record;
                // Only usage values 0 and 1 are blended. Any other value is logged with the record
                // type and usage names, and nothing is drawn.
                if (alphaBlendRecord.getUsageSrc() == 0 || alphaBlendRecord.getUsageSrc() == 1)
                {
                    Rectangle destination = new Rectangle(alphaBlendRecord.getXDest(), alphaBlendRecord.getYDest(), alphaBlendRecord.getCxDest(), alphaBlendRecord.getCyDest());
                    Rectangle source = new Rectangle(alphaBlendRecord.getXSrc(), alphaBlendRecord.getYSrc(),
                            alphaBlendRecord.getCxSrc(), alphaBlendRecord.getCySrc());
                    // The destination and source rectangles are built from the record's separate
                    // coordinates; the blend function, source matrix and background colour are
                    // passed through.
                    renderer.alphaBlend(alphaBlendRecord.getSourceBitmap(), destination, source,
                            alphaBlendRecord.getBlendFunction(), alphaBlendRecord.getSourceMatrix(), alphaBlendRecord.getBkColorSrc());
                }
                else
                {
                    DebugTrace.writeLabeled(StringHelper.concat(new String[]{"Emf Player [", IndexFormatter.format(recordIndex), "]"}),
                        StringHelper.concat(new String[]{EnumHelper.getName(EmfRecordType.class, record.getType()), " NotImplemented UsageSrc: ",
                            EnumHelper.getName(EmfUsageSource.class, alphaBlendRecord.getUsageSrc())}));
                }
                break;
            }

            case 115:
            {
                EmfSetLayout layoutRecord = (EmfSetLayout) record;
                renderer.getState2().setLayoutMode(layoutRecord.getLayoutMode());
                break;
            }

            case 119:
            {
                EmfSetLinkedUfis linkedUfisRecord = (EmfSetLinkedUfis) record;
                renderer.getState2().setLinkedUfis(linkedUfisRecord.getLinkedUfis());
                break;
            }

            case 120:
            {
                EmfSetTextJustification justificationRecord = (EmfSetTextJustification) record;
                // Copies break extra and break count into a new justification object, replacing
                // the one held in the state.
                MapModeState.TextJustification justification = new MapModeState.TextJustification();
                justification.setBreakExtra(justificationRecord.getBreakExtra());
                justification.setBreakCount(justificationRecord.getBreakCount());
                renderer.getState2().setTextJustification(justification);
                break;
            }

            case 121:
            {
                EmfColorMatchToTargetW colorMatchRecord = (EmfColorMatchToTargetW) record;
                // The state data is changed in place; only actions 1, 2 and 3 have any effect.
                MapModeState.StateData stateData = renderer.getState2().getStateData();
                switch (colorMatchRecord.getAction())
                {
                    case 1:
                    {
                        // Enabled and name are set before the profile flags are checked, so when
                        // the NotSupportedException below is thrown those two changes remain in
                        // the state.
                        stateData.setEnabled(true);
                        stateData.setName(colorMatchRecord.getName());
                        if (colorMatchRecord.getProfileFlags() == 1)
                        {
                            stateData.setData(colorMatchRecord.getRawData());
                        }
                        else
                        {
                            throw new NotSupportedException();
                        }
                        break;
                    }
                    case 2:
                    {
                        // Action 2 only clears the enabled flag; name and data stay as they were.
                        stateData.setEnabled(false);
                        break;
                    }
                    case 3:
                    {
                        // When ICM mode is 2, clearing is refused with NotSupportedException and
                        // the state data stays as it was.
                        if (renderer.getState2().getIcmMode() == 2)
                        {
                            throw new NotSupportedException();
                        }
                        stateData.clear();
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            case 122:
            {
                EmfCreateColorSpaceW colorSpaceRecord = (EmfCreateColorSpaceW) record;
                // The wide-string colour space is stored through the same object-table call as
                // type 99, using its LogColorSpaceW value.
                renderer.getObjectTable().setObject(colorSpaceRecord.getColorSpaceIndex(), colorSpaceRecord.getLogColorSpaceW());
                break;
            }

            default:
            {
                // Any type without a case, such as 51 or 53, is only traced with its enum name and
                // index; playback continues with the next record.
                DebugTrace.writeDebug(StringHelper.concat(new String[]{"Emf Player [", IndexFormatter.format(recordIndex), "] Unknown record: ", EnumHelper.getName(EmfRecordType.class, record.getType())}));
                break;
            }
        }
    }

    // Uses the top-left corner of the bounds as the text's reference point when the text has none
    private void detectReferencePoint(Rectangle bounds, EmfTextRecord text)
    {
        // The check uses the state's transform from getState2(), not the world transform in
        // getGraphicsState().
        MapModeState modeState = renderer.getState2();
        // Detection runs only for a text with no points under an identity transform; any other
        // text keeps what it has.
        if (text.getPoints().isEmpty() && modeState.getTransform().isIdentity())
        {
            // When the text-align value has bit 1 set, the method returns without setting a
            // reference point.
            if (FlagHelper.hasFlag(modeState.getTextAlign(), 1))
            {
                return;
            }
            // The reference point is the top-left of the bounds. For bounds at x 20, y 30, width
            // 100, height 12, it is (20, 30).
            text.setReference(new Point(bounds.getX(), bounds.getY()));
            // Printed to standard error each time a reference point is set, not through DebugTrace
            // like the other messages.
            System.err.println("WARNING: Detecting the reference point!!!");
        }
    }
}
