/*
 * Plays a sequence of EMF records onto an EmfRenderTarget by switching on each record's type
 * number and casting the record to the class that type expects. Most records change device-context
 * settings, the world transform or the current point, manage an index-keyed object table, or issue
 * drawing, clipping and path calls on the target. EMF+ comments are handed to a nested
 * EmfPlusCommentPlayer that fills a shared PageContentBuilder, whose frame the target receives
 * when an EMF+ block ends or at the EmfEof record. The playback mode and the render options decide
 * which records are applied, and while an EMF+ block is open plain records may be skipped. Records
 * must be played in their stored order, because later records read the current point, transform,
 * object table and last-text state left by earlier ones.
 */
package com.belvovio.a.c.a.a.h.g.c.l.emfplayer;

import com.belvovio.internal.core.engine.impl.graphics.drawing.base.IntRect;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.IntSize;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.PointF;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.RectangleF;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.Size;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.SizeF;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.errors.common.ImageException;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.EmfRecordCollection;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.enums.DibColorUsage;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.enums.EmfRecordType;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.objects.EmfLogPenEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.objects.EmfPalette;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.objects.EmfPen;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.objects.EmfText;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.CellEntry;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.ColorBlender;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfAlphaBlend;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfAngleArc;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfArc;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfArcTo;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfBitBlt;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfChord;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfColorMatchToTargetW;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfComment;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfCreateBrushIndirect;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfCreateColorSpace;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfCreateColorSpaceW;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfCreateDibPatternBrushPt;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfCreateMonoBrush;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfCreatePalette;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfCreatePen;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfDeleteColorSpace;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfDeleteObject;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfEllipse;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfEof;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfExcludeClipRect;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfExtCreateFontIndirectW;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfExtCreatePen;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfExtSelectClipRgn;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfExtTextOutA;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfExtTextOutW;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfFrameRgn;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfLineTo;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfModifyWorldTransform;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfMoveToEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfOffsetClipRgn;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPaintRgn;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPie;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPixelFormat;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPlusComment;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyBezier;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyBezier16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyBezierTo;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyBezierTo16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyDraw;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyDraw16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyPolygon16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyPolyline;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyPolyline16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyTextOutA;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyTextOutW;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolygon;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolygon16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyline;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolyline16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolylineTo;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfPolylineTo16;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfRecord;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfRecordContext;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfRectangle;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfRestoreDc;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfRoundRect;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfScaleViewportExtEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSelectClipPath;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSelectObject;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSelectPalette;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetArcDirection;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetBkColor;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetBkMode;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetBrushOrgEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetColorAdjustment;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetIcmMode;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetIcmProfileA;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetIcmProfileW;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetLayout;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetLinkedUfis;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetMapMode;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetMapperFlags;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetMiterLimit;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetPaletteEntries;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetPixelV;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetPolyFillMode;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetRop2;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetStretchBltMode;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetTextAlign;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetTextColor;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetTextJustification;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetViewportExtEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetViewportOrgEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetWindowExtEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetWindowOrgEx;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfSetWorldTransform;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfStretchBlt;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.EmfStretchDiBits;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.RowSink;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.SeriesValues;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.formats.metafile.emf.records.TiffOptions;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.options.RenderOptions;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.reflection.EnumUtil;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.brushes.PatternBrush;
import com.belvovio.forms.field.graphics.engine.render.page.PageContentBuilder;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.convert.Casts;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.emfconvert.MatrixConverter;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.emfconvert.ModeConverter;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.exceptions.UnexpectedValueException;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.exceptions.UnsupportedFeatureException;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.frames.RenderFrame;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.geometry.PointConverter;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.matrix.Matrix;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.records.RecordConverter;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.records.RecordHelper;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.resources.Resources;
import com.belvovio.a.c.a.a.h.g.c.l.convert.IntParser;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.runtime.MathUtil;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.runtime.ObjectUtil;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.scaling.ExtentSize;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.target.EmfRenderTarget;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.target.IcmProfile;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.target.text.ColorMatchSettings;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.target.text.TextJustification;
import com.belvovio.internal.core.engine.impl.graphics.drawing.base.render.tracing.Trace;

import java.util.Iterator;

/**
 * One instance holds the state of a single playback: recordIndex, the EMF+ block flag and the
 * last-text fields all carry over from one playRecord call to the next, so an instance plays one
 * record sequence from its start.
 */
public class EmfPlayer {
	/**
	 * Receives every drawing call and supplies the device context, graphics state and object table
	 * that the records read and modify.
	 */
	private final EmfRenderTarget target;
	/**
	 * Shared with each EmfPlusCommentPlayer; its frame is handed to the target when an EMF+ block
	 * ends or when the EmfEof record is played.
	 */
	private final PageContentBuilder recordState;
	/**
	 * Playback mode; the value 5 limits playback to comment records (type 70) and returns early
	 * for all others.
	 */
	private final int mode;
	/**
	 * maxHorizontalGap, minHorizontalGap and maxIndentGap are thresholds read only by the
	 * ExtTextOutW case: the gap between reference points must exceed the first, and the gap
	 * between device bounds must lie strictly between the other two.
	 */
	private final int maxHorizontalGap = 100;
	private final int minHorizontalGap = 0;
	private final int maxIndentGap = 10;
	/**
	 * Starts at -1 and is incremented first thing in playRecord, so the first record is numbered
	 * 0; the number appears in warnings and is passed to EMF+ players.
	 */
	private int recordIndex = -1;
    /**
     * Provides the EMF render mode: mode 1 ignores EMF+ comments, and modes 1 and 3 keep plain
     * records playing inside an EMF+ block.
     */
    private RenderOptions options;
	/**
	 * Holds the dual-mode flag reported by the most recent EMF+ comment player that had data.
	 */
	private boolean emfPlusFlag;
	/**
	 * True from the first EMF+ comment that is not ignored until a nested player reports that it
	 * finished or was interrupted.
	 */
	private boolean inEmfPlusBlock = false;
	/**
	 * True when the last record that reached the end of playRecord was ExtTextOutW; records that
	 * return early leave it unchanged.
	 */
	private boolean previousWasDrawString = false;
	/**
	 * Logical bounds of the last ExtTextOutW text, read after any reference move; starts as an
	 * empty rectangle.
	 */
	private RectangleF lastBounds = new RectangleF();
	/**
	 * Device bounds of the last ExtTextOutW record; compared with the next such record's device
	 * bounds.
	 */
	private IntRect lastRect = new IntRect();

	/**
	 * Builds the page content builder from the same target and resources, so frames made from EMF+
	 * data land on the target that also receives plain EMF drawing.
	 */
	public EmfPlayer(EmfRecordContext context, EmfRenderTarget target, int mode, RenderOptions options, Resources resources) {
		this.target = target;
		this.recordState = new PageContentBuilder(target, resources);
		this.mode = mode;
		this.options = options;
	}

	/**
	 * Plays records in iteration order; an exception thrown while playing any record ends the loop
	 * and propagates, so the records after it are not played.
	 */
	public void playRecords(EmfRecordCollection records) {
		Iterator iterator = records.iterator();
		while (iterator.hasNext()) {
			playRecord((EmfRecord) iterator.next());
		}
	}

    /**
     * Applies one record: the index counts every record, filtered ones included; then the mode
     * filter and the EMF+ block filter may return early; then the switch applies the record by
     * type.
     */
    public void playRecord(EmfRecord record) {
		recordIndex++;

		// In mode 5 any record that is not a comment returns here, before the EMF+ filter and
		// without updating previousWasDrawString.
		switch (this.mode) {
			case 5:
				if (record.getType() != 70/*EMR_COMMENT*/)
					return;
				break;
		}

        // inside an EMF+ block plain records are skipped unless the render mode is 1 or 3
        if (inEmfPlusBlock && !(Casts.isInstance(record, EmfPlusComment.class)) && (this.options.getEmfRenderMode() != 1 && this.options.getEmfRenderMode() != 3))
            return;

        // Computed before the switch but stored only after it, so during the ExtTextOutW case
        // previousWasDrawString still describes the record before this one.
        boolean isDrawString = record.getType() == 84/*EMR_EXTTEXTOUTW*/;

		// Each case casts the record to the class it expects for that type number; the order of
		// the case labels does not matter to the switch.
		switch (record.getType()) {
			// Type 1 needs no action.
			case 1:
				break;
			case 2: {
				// Absolute points drawn as Bezier curves; unlike the ...To variants, the current
				// point is left unchanged.
				PointF[] p = RecordHelper.toPoints(((EmfPolyBezier) record).getPoints()/*Points*/);
				this.target.drawBeziers(p);

				break;
			}
			case 3: {
				// Drawn as one closed polygon; the current point is not read or moved.
				PointF[] p = RecordHelper.toPoints(((EmfPolygon) record).getPoints()/*Points*/);
				this.target.drawPolygon(p);

				break;
			}
			case 4: {
				// Drawn as an open polyline from the record's absolute points.
				PointF[] p = RecordHelper.toPoints(((EmfPolyline) record).getPoints()/*points*/);

				this.target.drawPolyline(p);

				break;
			}
			case 5: {
				// Points are made absolute against the current point; the result must hold at
				// least one point, because its last point becomes the new current point that
				// following ...To and LineTo records start from.
				PointF[] p = PointConverter.toAbsolute(((EmfPolyBezierTo) record).getPoints()/*RelPoints*/, this.target.getState().getCurrentPoint()/*CurrentPoint*/);
				this.target.drawBeziers(p);
				this.target.getState().setCurrentPoint(p[p.length - 1]/*Last*/);

				break;
			}
			case 6: {
				// Same pattern as the Bezier variant above: draw from the current point, then move
				// the current point to the last drawn point.
				PointF[] p = PointConverter.toAbsolute(((EmfPolylineTo) record).getPoints()/*RelPoints*/, this.target.getState().getCurrentPoint()/*CurrentPoint*/);

				this.target.drawPolyline(p);
				this.target.getState().setCurrentPoint(p[p.length - 1]/*Last*/);

				break;
			}
			case 7: {
				// Each point group becomes a separate polyline in a single drawPolyPolyline call.
				PointF[][] p_array = RecordHelper.toPointArrays(((EmfPolyPolyline) record).getPointGroups()/*PointsStack*/);
				this.target.drawPolyPolyline(p_array);

				break;
			}
			case 8: {
				// Type 8 records are read as TiffOptions, and their point groups are drawn as a
				// set of polygons.
				PointF[][] p_array = RecordHelper.toPointArrays(((TiffOptions) record).getPointGroups()/*PointsStack*/);
				this.target.drawPolyPolygon(p_array);

				break;
			}

			case 9: {
				EmfSetWindowExtEx select = (EmfSetWindowExtEx) record;

				// Window and viewport extents and origins (types 9 to 12) only update the device
				// context; they affect the later drawing calls that map through it.
				this.target.getDeviceContext().setWindowExtent(RecordConverter.toExtent(select.getExtent()));

				break;
			}
			case 10: {
				EmfSetWindowOrgEx deselect = (EmfSetWindowOrgEx) record;

				// The origin goes through RecordConverter.toOrigin, just as extents go through
				// toExtent.
				this.target.getDeviceContext().setWindowOrigin(RecordConverter.toOrigin(deselect.getOrigin()));

				break;
			}

			case 11: {
				EmfSetViewportExtEx cg = (EmfSetViewportExtEx) record;

				// Viewport extent replaces the previous value; the scaling record of type 31 reads
				// this value back.
				this.target.getDeviceContext().setViewportExtent(RecordConverter.toExtent(cg.getExtent()));

				break;
			}
			case 12: {
				EmfSetViewportOrgEx dg = (EmfSetViewportOrgEx) record;

				// Sets the viewport origin; the window origin of type 10 is kept separately.
				this.target.getDeviceContext().setViewportOrigin(RecordConverter.toOrigin(dg.getOrigin()));

				break;
			}
			case 13: {
                EmfSetBrushOrgEx setTh = (EmfSetBrushOrgEx) record;

				// The brush origin is stored after mapping through the world transform current at
				// this record, so later transform changes do not move an origin that was already
				// set.
				this.target.getDeviceContext().setBrushOrigin(this.target.getState().getWorldTransform().transform(PointConverter.toPointF(setTh.getOrigin())));

				break;
			}
			case 14: {
				// Builds a new palette from this record's entries and installs it on the device
				// context before the frame check below.
				EmfEof p = (EmfEof) record;
                EmfPalette palette = new EmfPalette();
				palette.setEntries(p.getPaletteEntries());
				this.target.getDeviceContext().setPalette(palette);

				RenderFrame frame = this.recordState.getFrame();

                // The builder's frame is handed over only when it exists and holds elements, so an
                // empty frame is not added.
                if (frame != null && frame.getElementCount() > 0)
                    this.target.addFrame(frame);

				break;
			}

			case 15: {
				// Converts the record position to a float point and sets a single pixel there.
				PointF p = RecordHelper.toPoint(((EmfSetPixelV) record).getPosition());
				this.target.setPixel(p);

				break;
			}

			case 16: {
				EmfSetMapperFlags pen = (EmfSetMapperFlags) record;
				// Mapper flags are stored on the device context and read nowhere in this switch.
				this.target.getDeviceContext().setMapperFlags(pen.getFlags());

				break;
			}

			case 17: {
				EmfSetMapMode brush = (EmfSetMapMode) record;
				// Map mode here decides whether types 31 and 32 scale extents, through
				// isScalableMapMode.
				this.target.getDeviceContext().setMapMode(brush.getMapMode());

				break;
			}

			case 18: {
				EmfSetBkMode font = (EmfSetBkMode) record;
				this.target.getDeviceContext().setBackgroundMode(font.getBackgroundMode());

				break;
			}

			case 19: {
				EmfSetPolyFillMode textColor = (EmfSetPolyFillMode) record;

                // The raw fill mode value is mapped through ModeConverter before it is stored.
                this.target.getDeviceContext().setPolyFillMode(ModeConverter.toFillMode(textColor.getPolyFillMode()));

				break;
			}

			case 20: {
				EmfSetRop2 p = (EmfSetRop2) record;
				// ROP2 mode is stored as given.
				this.target.getDeviceContext().setRop2(p.getRop2Mode());

				break;
			}

			case 21: {
				EmfSetStretchBltMode mode = (EmfSetStretchBltMode) record;
				// Stretch mode is stored as given on the device context.
				this.target.getDeviceContext().setStretchBltMode(mode.getStretchMode());

				break;
			}

			case 22: {
				EmfSetTextAlign align = (EmfSetTextAlign) record;
				// Text alignment is stored on the device context for later text records.
				this.target.getDeviceContext().setTextAlign(align.getTextAlignmentMode());

				break;
			}

			case 23: {
				EmfSetColorAdjustment addIndex = (EmfSetColorAdjustment) record;
				// Colour adjustment is stored as given.
				this.target.getDeviceContext().setColorAdjustment(addIndex.getColorAdjustment());

				break;
			}

			case 24: {
				EmfSetTextColor soIndex = (EmfSetTextColor) record;
				// Text colour is stored for later text records.
				this.target.getDeviceContext().setTextColor(soIndex.getColor());

				break;
			}

			case 25: {
				EmfSetBkColor oeIndex = (EmfSetBkColor) record;
				// Background colour is stored as given on the device context.
				this.target.getDeviceContext().setBackgroundColor(oeIndex.getColor());

				break;
			}

			case 26: {
				EmfOffsetClipRgn sep = (EmfOffsetClipRgn) record;
				// Shifts the current clip region by the record's x and y offsets.
				this.target.offsetClipRegion(sep.getPoint().getX(), sep.getPoint().getY());

				break;
			}

			case 27: {
				EmfMoveToEx offset = (EmfMoveToEx) record;

				// Moves the current point only; nothing is drawn.
				this.target.getState().setCurrentPoint(Size.toPointF(offset.getPoint()));

				break;
			}

			case 28: {
				// Passes no arguments; the target builds the meta region from its own clip state.
				this.target.setMetaRegion();

				break;
			}

			case 29: {
				EmfExcludeClipRect sotx = (EmfExcludeClipRect) record;

				// Removes the record's rectangle from the clip region.
				this.target.excludeClipRect(sotx.getClipRectangle());

				break;
			}

			case 30: {
				ColorBlender setmx = (ColorBlender) record;

				// Intersects the clip region with the rectangle of the ColorBlender record.
				this.target.intersectClipRect(setmx.getClipRectangle());

				break;
			}

            case 31: {
                // Scaling applies only in a scalable map mode, otherwise the record does nothing;
                // each size is multiplied by the numerator before being divided by the
                // denominator, so a width of 1000 with 3/2 becomes 1500.
                if (this.target.getDeviceContext().isScalableMapMode()) {
                    EmfScaleViewportExtEx modifyWorldTransform = (EmfScaleViewportExtEx) record;
                    {
                        ExtentSize m = this.target.getDeviceContext().getViewportExtent();
                        m.setWidth(m.getWidth() * modifyWorldTransform.getXNumerator() / modifyWorldTransform.getXDenominator());
                        m.setHeight(m.getHeight() * modifyWorldTransform.getYNumerator() / modifyWorldTransform.getYDenominator());
                        this.target.getDeviceContext().setViewportExtent(m);
                    }
                }

                break;
            }

            case 32: {
                // Same rule for the window extent: in a scalable map mode a height of 600 scaled
                // by 1/2 becomes 300, and in other modes the record is ignored.
                if (this.target.getDeviceContext().isScalableMapMode()) {
                    CellEntry setWorldTransform = (CellEntry) record;
                    {
                        ExtentSize m = this.target.getDeviceContext().getWindowExtent();
                        m.setWidth(m.getWidth() * setWorldTransform.getXNumerator() / setWorldTransform.getXDenominator());
                        m.setHeight(m.getHeight() * setWorldTransform.getYNumerator() / setWorldTransform.getYDenominator());

                        this.target.getDeviceContext().setWindowExtent(m);
                    }
                }

                break;
            }

			case 33: {
				// Pushes the device-context state; type 34 restores it.
				this.target.saveDc();

				break;
			}

			case 34: {
				EmfRestoreDc rd = (EmfRestoreDc) record;
				// The saved-DC value from the record is passed through unchanged; how it selects
				// an entry is left to the target.
				this.target.restoreDc(rd.getSavedDc());

				break;
			}

			case 35: {
				EmfSetWorldTransform setWorldTransform = (EmfSetWorldTransform) record;
				// Replaces the world transform outright, unlike type 36, which can combine it with
				// the current one.
				Matrix m = MatrixConverter.toMatrix(setWorldTransform.getTransform());
				this.target.getState().setWorldTransform(m);

				break;
			}
			case 36: {
				EmfModifyWorldTransform modifyWorldTransform = (EmfModifyWorldTransform) record;

				// Mode 1 resets, modes 2 and 3 multiply with order flags 0 and 1, mode 4 replaces;
				// any other value throws UnexpectedValueException, which ends playRecords.
				switch (modifyWorldTransform.getModifyMode()/*Mode*/) {
					case 1: /*MWT_IDENTITY*/
						this.target.getState().resetWorldTransform();
						break;
					case 2: /*MWT_LEFTMULTIPLY*/
					{
						Matrix m = MatrixConverter.toMatrix(modifyWorldTransform.getTransform()/*Transform*/);
						this.target.getState().multiplyWorldTransform(m, 0);
					}
					break;
					case 3: /*MWT_RIGHTMULTIPLY*/
					{
						Matrix m = MatrixConverter.toMatrix(modifyWorldTransform.getTransform()/*Transform*/);
						this.target.getState().multiplyWorldTransform(m, 1);
					}
					break;
					case 4: /*MWT_SET*/
					{
						Matrix m = MatrixConverter.toMatrix(modifyWorldTransform.getTransform()/*Transform*/);
						this.target.getState().setWorldTransform(m);
					}
					break;
					default:
						throw new UnexpectedValueException();
				}

				break;
			}

			case 37: {
				int rop = ((EmfSelectObject) record).getObjectIndex();
				// Selects the object stored at that index in the object table; palettes (type 48)
				// and colour spaces (type 100) use the same selectObject call.
				this.target.getObjectTable().selectObject(rop);

				break;
			}

			case 38: {
                EmfCreatePen setTextAlign = (EmfCreatePen) record;

                // Stores the pen at the record's index, where SelectObject can later select it and
                // DeleteObject can remove it.
                this.target.getObjectTable().addObject(setTextAlign.getPenIndex(), setTextAlign.getPen());

                break;
            }

			case 39: {
				EmfCreateBrushIndirect setColor = (EmfCreateBrushIndirect) record;
				// Stores the brush at the record's index in the same table as pens.
				this.target.getObjectTable().addObject(setColor.getBrushIndex(), setColor.getBrush());

				break;
			}

			case 40: {
				EmfDeleteObject backgroundMode = (EmfDeleteObject) record;
				// Removes whatever object sits at the index; type 101 uses the same call for
				// colour spaces.
				this.target.getObjectTable().deleteObject(backgroundMode.getObjectIndex());

				break;
			}

			case 41: {
				EmfAngleArc angleArc = (EmfAngleArc) record;

                // The bounding square has sides of twice the radius around the centre: centre
                // (100, 50) with radius 20 gives x 80, y 30, width 40, height 40.
                int v = angleArc.getRadius();

                IntRect bounds = new IntRect(
                        angleArc.getCenter().getX() - v,
                        angleArc.getCenter().getY() - v,
                        v * 2,
                        v * 2);

				this.target.drawAngleArc(RectangleF.fromRect(bounds), angleArc.getStartAngle(), angleArc.getSweepAngle());

				break;
			}

			case 42: {
				EmfEllipse arc = (EmfEllipse) record;

				// The box is converted to float and drawn as an ellipse.
				this.target.drawEllipse(RectangleF.fromRect(arc.getBox()));

				break;
			}

			case 43: {
				EmfRectangle rectangle = (EmfRectangle) record;

				RectangleF bounds = RectangleF.fromRect(rectangle.getBox());

                EmfPen brush = this.target.getObjectTable().getSelectedPen();
                // When the selected pen's style has both bits of mask 0x05 set, the box shrinks by
                // one unit in each direction before drawing, so 10 by 20 becomes 9 by 19; with no
                // selected pen the box is used unchanged.
                if (brush != null && (brush.getStyle() & 0x05) == 0x05) {
                    bounds.setWidth(bounds.getWidth() - 1.0f);
                    bounds.setHeight(bounds.getHeight() - 1.0f);
                }
                this.target.drawRectangle(bounds);

                break;
			}

			case 44: {
				EmfRoundRect roundRectangle = (EmfRoundRect) record;

				// Corner size goes through SizeF.fromSize together with the box converted to
				// float.
				this.target.drawRoundRect(RectangleF.fromRect(roundRectangle.getBox()), SizeF.fromSize(roundRectangle.getCorner()));

				break;
			}

			case 45: {
				EmfArc ellipse = (EmfArc) record;

				// Arc, chord and pie (types 45 to 47) pass the box and the start and end values to
				// the target unchanged.
				this.target.drawArc(ellipse.getBox(), ellipse.getStart(), ellipse.getEnd());

				break;
			}

			case 46: {
				EmfChord pie = (EmfChord) record;

				this.target.drawChord(pie.getBox(), pie.getStart(), pie.getEnd());

				break;
			}

			case 47: {
				EmfPie chord = (EmfPie) record;

				this.target.drawPie(chord.getBox(), chord.getStart(), chord.getEnd());

				break;
			}
			case 48: {
				EmfSelectPalette miterLimit = (EmfSelectPalette) record;

				// Selects the palette at that index through the same selectObject call used for
				// pens and brushes.
				this.target.getObjectTable().selectObject(miterLimit.getPaletteIndex());

				break;
			}

			case 49: {
				EmfCreatePalette strokeAndFillPath = (EmfCreatePalette) record;

				// Stores the palette at its index, where type 50 can look it up later.
				this.target.getObjectTable().addObject(strokeAndFillPath.getPaletteIndex(), strokeAndFillPath.getPalette());

				break;
			}

			case 52: /*EMR_REALIZEPALETTE*/
				// Realises the current palette on the device context; this case takes no data from
				// the record.
				this.target.getDeviceContext().realizePalette();
				break;

			case 50: {
				EmfSetPaletteEntries colorPalette = (EmfSetPaletteEntries) record;
				// The palette is fetched by index and cast, and its own entries array is written
				// in place.
				EmfPalette palette = (EmfPalette) this.target.getObjectTable().getObject(colorPalette.getPaletteIndex());

                int[] values = colorPalette.getEntries();
				int[] newColors = palette.getEntries();

				int start = colorPalette.getStart();
				int count = colorPalette.getEntryCount();

                // The entries must fit: for a palette of 16 entries, start 12 with count 4 reaches
                // 16 and copies, while count 5 reaches 17 and throws ImageException without
                // copying anything.
                if ((start + count) <= newColors.length)
                    System.arraycopy(values, 0, newColors, start, count);
                else
                    throw new ImageException("The source palette values is outside of the destination palette.");

				break;
			}

			case 54: {
				EmfLineTo ms = (EmfLineTo) record;

				// Draws from the current point to the destination, then moves the current point
				// there so the next LineTo continues from the end of this one.
				PointF point = this.target.getState().getCurrentPoint()/*CurrentPoint*/;
				PointF toPoint = Size.toPointF(ms.getPoint()/*Destination*/);
				this.target.drawLine(point, toPoint);

				this.target.getState().setCurrentPoint(toPoint);

				break;
			}

			case 55: {
				EmfArcTo stretchBlt = (EmfArcTo) record;

				Size size = stretchBlt.getEnd();
				// Draws the arc, then sets the current point to the record's end value.
				this.target.drawArc(stretchBlt.getBox(), stretchBlt.getStart(), size);

				this.target.getState().setCurrentPoint(Size.toPointF(size));

				break;
			}

			case 56: {
				EmfPolyDraw polygon16 = (EmfPolyDraw) record;

				PointF[] points = RecordHelper.toPoints(polygon16.getPoints()/*Points*/);

				// Each point is drawn together with the entry at the same position in the
				// point-type list.
				this.target.drawPolyDraw(points, polygon16.getPointTypes());

				break;
			}

			case 57: {
				EmfSetArcDirection polyline16 = (EmfSetArcDirection) record;
				// Arc direction is stored for later arc, chord and pie drawing.
				this.target.getDeviceContext().setArcDirection(polyline16.getArcDirection());
				break;
			}

			case 58: {
				EmfSetMiterLimit polydraw16 = (EmfSetMiterLimit) record;
				// Miter limit is stored on the device context.
				this.target.getDeviceContext().setMiterLimit(polydraw16.getMiterLimit());
				break;
			}

			case 59: {
				// Path records bracket drawing calls: beginPath opens a path, endPath closes it,
				// and types 62 to 68 then fill, stroke, clip with or drop it.
				this.target.beginPath();

				break;
			}

			case 60: {
				this.target.endPath();

				break;
			}

			case 61: {
				this.target.closeFigure();

				break;
			}

			case 62: {
				this.target.fillPath();

				break;
			}

			case 63: {
				this.target.strokeAndFillPath();

				break;
			}

			case 64: {
				this.target.strokePath();

				break;
			}

			case 67: {
				EmfSelectClipPath svgrec = (EmfSelectClipPath) record;

				// Turns the current path into clipping using the record's region mode.
				this.target.selectClipPath(svgrec.getRegionMode());

				break;
			}

			case 68: {
				// Drops the current path without drawing it.
				this.target.abortPath();

				break;
			}

			case 70: {
				EmfComment comment = (EmfComment) record;

				// Only the identifier that the code treats as an EMF+ comment is played; every
				// other identifier is only logged.
				switch (comment.getCommentIdentifier()) {
					case 726027589: { // EMF+ comment

                        // In render mode 1 the EMF+ comment is ignored and no block is opened, so
                        // the plain records that follow keep playing.
                        if(this.options.getEmfRenderMode() == 1)
                            break;

						// Set before the data check, so an EMF+ comment with no data still opens a
						// block that only a later comment can close.
						inEmfPlusBlock = true;

						// A comment with this identifier must be an EmfPlusComment object, or the
						// cast throws ClassCastException.
						EmfPlusComment emfMultiFormatsRecord = (EmfPlusComment) comment;

						if (emfMultiFormatsRecord.getEmfPlusData() != null && emfMultiFormatsRecord.getEmfPlusData().length > 0) {
							// The shared builder is cleared before each comment that has data, so
							// a frame holds only what the players built since the last clear.
							this.recordState.clear();

							// A new player is created for every comment and gets the record index
							// and the shared builder.
							EmfPlusCommentPlayer builder = new EmfPlusCommentPlayer(
									emfMultiFormatsRecord.getEmfPlusData(),
									this.recordIndex,
									this.recordState);


							builder.play();

							// Overwritten by every EMF+ comment that has data.
							this.emfPlusFlag = builder.isDualMode();

                            // the EMF+ block ends once the nested player is done with it
                            if (builder.isFinished() || builder.isInterrupted()) {

                                // Leaving the block lets plain records through again, which
                                // matters only in render modes other than 1 and 3.
                                inEmfPlusBlock = false;

                                RenderFrame frame = this.recordState.getFrame();
                                // Only a frame holding elements is added to the target.
                                if (frame.getElementCount() > 0)
                                    this.target.addFrame(frame);
                            }
                        } else {
							// An EMF+ comment without data only logs a warning and leaves the
							// block flag as it is.
							Trace.warn(StringUtil.concat("Emf Player [", IntParser.format(this.recordIndex), ("] Emf+ comment is empty")));

						}
						break;
					}

					default: {
						// Other comment kinds are logged with the record's class name and draw
						// nothing.
						Trace.warn(
                                StringUtil.concat("Emf Player [", IntParser.format(this.recordIndex),
                                        "] NotImplemented Comment record type: ",
                                        ObjectUtil.getType(comment).getName()));

						break;
					}
				}

				break;
			}

			case 71: {   //EMR_FILLRGN
				RowSink stretchDIBits = (RowSink) record;

				// The region is filled with the brush at the record's index in the object table.
				this.target.fillRegion(stretchDIBits.getRegion(), stretchDIBits.getBrushIndex());

				break;
			}

			case 72: {  //EMR_FRAMERGN
                EmfFrameRgn stretchDIBits = (EmfFrameRgn) record;

				// The region is outlined with the record's width and height using the brush at the
				// given index.
				this.target.frameRegion(stretchDIBits.getWidth(), stretchDIBits.getHeight(), stretchDIBits.getRegion(), stretchDIBits.getBrushIndex());

				break;
			}

			case 74: { //EMR_PAINTRGN
				EmfPaintRgn stretchBltDIBits = (EmfPaintRgn) record;

				// Only the region is passed; no brush index comes from this record.
				this.target.paintRegion(stretchBltDIBits.getRegion());

				break;
			}

			case 75: {
				EmfExtSelectClipRgn sds = (EmfExtSelectClipRgn) record;

				// Combines the record's region with the clip region using the record's mode.
				this.target.extSelectClipRegion(sds.getRegionMode(), sds.getRegion());

				break;
			}

			case 76: {
				EmfBitBlt bitBltRecord = (EmfBitBlt) record;

				// All destination, source, raster-operation and colour fields of the record are
				// passed to the target unconverted.
				this.target.bitBlt(bitBltRecord.getBounds(), bitBltRecord.getXDest(), bitBltRecord.getYDest(), bitBltRecord.getCxDest(), bitBltRecord.getCyDest(), bitBltRecord.getRasterOperation(), bitBltRecord.getXSrc(), bitBltRecord.getYSrc(), bitBltRecord.getSourceTransform(), bitBltRecord.getBkColorSrc(), bitBltRecord.getUsageSrc());

				break;
			}

			case 77: {  //EMR_STRETCHBLT
				EmfStretchBlt stretchBltRecord = (EmfStretchBlt) record;

				// Unlike type 76, the destination point and size go through RecordConverter, and
				// only bounds and raster operation travel with them.
				this.target.stretchBlt(stretchBltRecord.getBounds(),
						RecordConverter.convertPoint(new PointF(stretchBltRecord.getXDest(), stretchBltRecord.getYDest())),
						RecordConverter.convertSize(new IntSize(stretchBltRecord.getCxDest(), stretchBltRecord.getCyDest())),
						stretchBltRecord.getRasterOperation());

				break;
			}

			case 81: {
				EmfStretchDiBits maskBltRecord = (EmfStretchDiBits) record;

				// Same conversion as type 77 for the destination point and size.
				this.target.stretchDiBits(maskBltRecord.getBounds(),
						RecordConverter.convertPoint(new PointF(maskBltRecord.getXDest(), maskBltRecord.getYDest())),
						RecordConverter.convertSize(new IntSize(maskBltRecord.getCxDest(), maskBltRecord.getCyDest())),
						maskBltRecord.getRasterOperation()
				);

				break;
			}

			case 82: { //EMR_EXTCREATEFONTINDIRECTW
				EmfExtCreateFontIndirectW createFont = (EmfExtCreateFontIndirectW) record;

				// Stores the logical font at the record's index for later selection.
				this.target.getObjectTable().addObject(createFont.getFontIndex(), createFont.getLogFont());

				break;
			}

			case 83: { //EMR_EXTTEXTOUTA
                EmfExtTextOutA setDIBitsToDevice = (EmfExtTextOutA) record;

				EmfText bounds = setDIBitsToDevice.getText();

				// ANSI text is drawn as given, without the gap adjustment applied to type 84.
				this.target.drawText(bounds, setDIBitsToDevice.getGraphicsMode(), setDIBitsToDevice.getExScale(), setDIBitsToDevice.getEyScale());

				break;
			}

			case 84: { //EMR_EXTTEXTOUTW
				EmfExtTextOutW drawString = (EmfExtTextOutW) record;
                EmfText bounds = drawString.getText();

				// a run on the same line as the previous one but placed far to its right while its
				// device bounds stay close is moved to just after the previous run
				if (this.previousWasDrawString &&
                        MathUtil.abs(bounds.getReference().getY() - lastBounds.getY()) <= 0.01
                        && (bounds.getReference().getX() - lastBounds.getX() - lastBounds.getWidth() > this.maxHorizontalGap)
                        && ((drawString.getBounds().getX() - lastRect.getX() - lastRect.getWidth()) > this.minHorizontalGap)
                        && (drawString.getBounds().getX() - lastRect.getX() - lastRect.getWidth()) < this.maxIndentGap)
                    bounds.setReference(new Size(Casts.toInt(lastBounds.getX() + lastBounds.getWidth() + 5.0f), bounds.getReference().getY()));

				// Drawn after any adjustment, with the record's graphics mode and scale factors.
				this.target.drawText(bounds, drawString.getGraphicsMode(), drawString.getExScale(), drawString.getEyScale());

				// Both values are stored after drawing, so the next ExtTextOutW record compares
				// against this run.
				this.lastBounds = bounds.getBounds();
				this.lastRect = drawString.getBounds();

				break;
			}

			case 85: { //EMR_POLYBEZIER16
				EmfPolyBezier16 polygon = (EmfPolyBezier16) record;
				// The 16-bit point forms (types 85 to 92) follow the same steps as their 32-bit
				// counterparts, including the current-point update in the ...To variants.
				PointF[] points = RecordHelper.toPoints(polygon.getPoints()/*Points*/);
				this.target.drawBeziers(points);

				break;
			}

			case 86: {
				EmfPolygon16 polyLine = (EmfPolygon16) record;

				PointF[] points = RecordHelper.toPoints(polyLine.getPoints()/*Points*/);

				this.target.drawPolygon(points);

				break;
			}

			case 87: {
				EmfPolyline16 polyBezier = (EmfPolyline16) record;

				PointF[] points = RecordHelper.toPoints(polyBezier.getPoints()/*Points*/);

				this.target.drawPolyline(points);

				break;
			}

			case 88: {
				EmfPolyBezierTo16 polygonSolidLineTo = (EmfPolyBezierTo16) record;

				PointF[] points = PointConverter.toAbsolute(polygonSolidLineTo.getPoints()/*RelPoints*/, this.target.getState().getCurrentPoint()/*CurrentPoint*/);

				this.target.drawBeziers(points);
				this.target.getState().setCurrentPoint(points[points.length - 1]/*Last*/);

				break;
			}

			case 89: { //EMR_POLYLINETO16
				EmfPolylineTo16 polyBezierTo = (EmfPolylineTo16) record;

				// The converted points must hold at least one point, because the last one becomes
				// the current point.
				PointF[] points = PointConverter.toAbsolute(polyBezierTo.getPoints()/*RelPoints*/, this.target.getState().getCurrentPoint()/*CurrentPoint*/);

				this.target.drawPolyline(points);
				this.target.getState().setCurrentPoint(points[points.length - 1]/*Last*/);

				break;
			}

			case 90: { //EMR_POLYPOLYLINE16
                EmfPolyPolyline16 polyPolygon = (EmfPolyPolyline16) record;

                PointF[][] points = RecordHelper.toPointArrays(polyPolygon.getPointGroups()/*PointsStack*/);

				this.target.drawPolyPolyline(points);

				break;
			}

			case 91: {
				EmfPolyPolygon16 polyPolyline = (EmfPolyPolygon16) record;

				PointF[][] points = RecordHelper.toPointArrays(polyPolyline.getPointGroups()/*PointsStack*/);

				this.target.drawPolyPolygon(points);

				break;
			}

			case 92: {
				EmfPolyDraw16 setMetaRgn = (EmfPolyDraw16) record;

				PointF[] points = RecordHelper.toPoints(setMetaRgn.getPoints());
				// Points and point types go together to drawPolyDraw, as in type 56.
				this.target.drawPolyDraw(points, setMetaRgn.getPointTypes());

				break;
			}

			case 93: {
				EmfCreateMonoBrush lineStyle = (EmfCreateMonoBrush) record;

				// The record's bitmap itself is stored as the brush object.
				this.target.getObjectTable().addObject(lineStyle.getBrushIndex(), lineStyle.getBitmap());

				break;
			}

			case 94: {
				EmfCreateDibPatternBrushPt setArcDirection = (EmfCreateDibPatternBrushPt) record;

                // Wraps the bitmap and its colour usage in a PatternBrush before storing it at the
                // brush index.
                PatternBrush lineStyle = new PatternBrush();

                lineStyle.setUsage(setArcDirection.getUsage());
                lineStyle.setBitmap(setArcDirection.getBitmap());

                this.target.getObjectTable().addObject(setArcDirection.getBrushIndex(), lineStyle);

                break;
			}

			case 95: {
				EmfExtCreatePen setMiterLimit = (EmfExtCreatePen) record;

                EmfLogPenEx mode = setMiterLimit.getPen();
                // The bitmap is attached to the pen object before it is stored, so the stored pen
                // carries it.
                mode.setBrushBitmap(setMiterLimit.getBitmap());

                this.target.getObjectTable().addObject(setMiterLimit.getPenIndex(), mode);

                break;
			}

			case 96: {
				EmfPolyTextOutA beginPath = (EmfPolyTextOutA) record;

				// Each text is drawn in order with the record's shared graphics mode and scales;
				// none of these updates the last-text fields used by type 84.
				for (EmfText bounds : beginPath.getTexts()) {
					this.target.drawText(bounds, beginPath.getGraphicsMode(), beginPath.getExScale(), beginPath.getEyScale());
				}
				break;
			}

			case 97: {
				EmfPolyTextOutW endPath = (EmfPolyTextOutW) record;

				for (EmfText bounds : endPath.getTexts()) {
					this.target.drawText(bounds, endPath.getGraphicsMode(), endPath.getExScale(), endPath.getEyScale());
				}
				break;
			}

			case 98: {
				EmfSetIcmMode regionRecord = (EmfSetIcmMode) record;

				// The ICM mode stored here is read by action 3 of type 121.
				this.target.getDeviceContext().setIcmMode(regionRecord.getIcmMode());

				break;
			}

			case 99:
			{
				EmfCreateColorSpace extTextOutRecord = (EmfCreateColorSpace) record;

				// Colour spaces share the object table with pens, brushes and palettes, keyed by
				// the record's index.
				this.target.getObjectTable().addObject(extTextOutRecord.getColorSpaceIndex(), extTextOutRecord.getLogColorSpace());

				break;
			}

			case 100: {
				SeriesValues moveTo = (SeriesValues) record;
				// Selects a colour space through the same selectObject call as other objects.
				this.target.getObjectTable().selectObject(moveTo.getColorSpaceIndex());

				break;
			}

			case 101: {
				EmfDeleteColorSpace moveToEx = (EmfDeleteColorSpace) record;

				// Deletes the colour space at that index from the object table.
				this.target.getObjectTable().deleteObject(moveToEx.getColorSpaceIndex());

				break;
			}

			case 104: {
				EmfPixelFormat colorMatchToTarget = (EmfPixelFormat) record;

				// Pixel format is stored on the device context as given.
				this.target.getDeviceContext().setPixelFormat(colorMatchToTarget.getPixelFormat());

				break;
			}

			case 112: {  //EMR_SETICMPROFILEA
				EmfSetIcmProfileA setIcmProfile = (EmfSetIcmProfileA) record;
                // Copies flags, name and raw data into a new profile; type 113 builds one the same
                // way.
                IcmProfile metaBitmap = new IcmProfile();
                metaBitmap.setFlags(setIcmProfile.getProfileFlags());
                metaBitmap.setName(setIcmProfile.getName());
                metaBitmap.setData(setIcmProfile.getRawData());

                this.target.getDeviceContext().setIcmProfile(metaBitmap);

                break;
			}

			case 113: {  //EMR_SETICMPROFILEW
				EmfSetIcmProfileW stretchDIBits = (EmfSetIcmProfileW) record;

                IcmProfile metaBitmap = new IcmProfile();
                metaBitmap.setFlags(stretchDIBits.getProfileFlags());
                metaBitmap.setName(stretchDIBits.getName());
                metaBitmap.setData(stretchDIBits.getRawData());

                this.target.getDeviceContext().setIcmProfile(metaBitmap);

                break;
			}

			case 114: {  //EMR_ALPHABLEND

				EmfAlphaBlend src = (EmfAlphaBlend) record;

                // Only colour usage 0 or 1 is blended; any other value logs a warning with the
                // record type and usage names and draws nothing.
                if (src.getUsageSrc() == 0 || src.getUsageSrc() == 1) {
                    IntRect dest = new IntRect(src.getXDest(), src.getYDest(), src.getCxDest(), src.getCyDest());
                    IntRect bounds = new IntRect(src.getXSrc(), src.getYSrc(), src.getCxSrc(), src.getCySrc());

                    this.target.alphaBlend(src.getBounds(), dest, bounds, src.getBlendFunction(), src.getSourceTransform(), src.getBkColorSrc());
                } else {
                    Trace.warn(StringUtil.concat("Emf Player [", IntParser.format(recordIndex), "]"),
                            StringUtil.concat(EnumUtil.getName(EmfRecordType.class, record.getType()),
                                    " NotImplemented UsageSrc: ",
                                    EnumUtil.getName(DibColorUsage.class, src.getUsageSrc())));
                }

				break;
			}

			case 115: {  //EMR_SETLAYOUT
				EmfSetLayout setLayout = (EmfSetLayout) record;
				// Layout mode is stored on the device context as given.
				this.target.getDeviceContext().setLayout(setLayout.getLayoutMode());

				break;
			}

			case 119: { //EMR_SETLINKEDUFIS
				EmfSetLinkedUfis grad = (EmfSetLinkedUfis) record;

				// Linked UFIs are stored on the device context as given.
				this.target.getDeviceContext().setLinkedUfis(grad.getLinkedUfis());

				break;
			}

            case 120: { //EMR_SETTEXTJUSTIFICATION
                EmfSetTextJustification setLinkedUFIs = (EmfSetTextJustification) record;
                // Break extra and break count are copied into a new TextJustification object.
                TextJustification ufis = new TextJustification();
                ufis.setBreakExtra(setLinkedUFIs.getBreakExtra());
                ufis.setBreakCount(setLinkedUFIs.getBreakCount());
                this.target.getDeviceContext().setTextJustification(ufis);

                break;
            }

            case 121: { //EMR_COLORMATCHTOTARGETW
                EmfColorMatchToTargetW setTextJustification = (EmfColorMatchToTargetW) record;
                ColorMatchSettings setting = this.target.getDeviceContext().getColorMatchSettings();

                // Action 1 enables matching, 2 disables it, 3 deletes the transform; any other
                // action changes nothing.
                switch (setTextJustification.getAction()) {
                    case 1: {

                        setting.setEnabled(true);
                        setting.setProfileName(setTextJustification.getName());

                        // Profile data is accepted only when the flags equal 1; otherwise
                        // UnsupportedFeatureException is thrown after the settings have already
                        // been enabled and named.
                        if (setTextJustification.getProfileFlags() == 1) {
                            setting.setProfileData(setTextJustification.getRawData());
                        } else {
                            throw new UnsupportedFeatureException();
                        }
                        break;
                    }

                    case 2: {
                        setting.setEnabled(false);
                        break;
                    }

                    case 3: {
                        // When the ICM mode is 2, deleting the transform throws
                        // UnsupportedFeatureException instead.
                        if (this.target.getDeviceContext().getIcmMode() != 2) {
                            setting.deleteTransform();
                        } else {
                            throw new UnsupportedFeatureException();
                        }
                        break;
                    }
                }

                break;
            }

			case 122: {  //EMR_CREATECOLORSPACEW

				EmfCreateColorSpaceW bSet = (EmfCreateColorSpaceW) record;

                // Stores the colour space at its index, just like type 99.
                this.target.getObjectTable().addObject(bSet.getColorSpaceIndex(), bSet.getLogColorSpace());

                break;
			}

			default:
				// Unknown types only log their enum name, and playback goes on with the next
				// record.
				Trace.warn(StringUtil.concat(
                        "Emf Player [", IntParser.format(this.recordIndex),
                            "] Unknown record: ",
                                EnumUtil.getName(EmfRecordType.class, record.getType())));

				break;
		}

		// Updated only by records that reach this line; a record that returns early or throws
		// leaves the previous value in place.
		this.previousWasDrawString = isDrawString;
	}
}
