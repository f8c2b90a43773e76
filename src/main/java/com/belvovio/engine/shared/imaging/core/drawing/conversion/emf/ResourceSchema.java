package com.belvovio.engine.shared.imaging.core.drawing.conversion.emf;

import com.belvovio.engine.shared.imaging.core.drawing.FloatRectangle;
import com.belvovio.engine.shared.imaging.core.drawing.GraphicsPath;
import com.belvovio.engine.shared.imaging.core.drawing.Matrix;
import com.belvovio.engine.shared.imaging.core.drawing.PageBase;
import com.belvovio.engine.shared.imaging.core.drawing.Point;
import com.belvovio.engine.shared.imaging.core.drawing.RasterSink;
import com.belvovio.engine.shared.imaging.core.drawing.Region;
import com.belvovio.engine.shared.imaging.core.drawing.Size;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.adapters.FontAdapter;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.adapters.RectangleAdapter;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.arcs.ArcPoints;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.brushes.PatternBrushSource;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.geometry.PointBounds;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.header.HeaderFrames;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.lang.Operators;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.layout.PathBounds;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.layout.RecordOffsets;
import com.belvovio.arrays.PageIndexMath;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.regions.RegionConverter;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.text.TextSize;
import com.belvovio.engine.shared.imaging.core.drawing.conversion.transforms.TransformHelper;
import com.belvovio.engine.shared.imaging.core.drawing.formats.encoded.EmbeddableImage;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.EmfDocument;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.EmfRecordCollection;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.EmfHeader;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.ExtendedLogPen;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.LogBrush;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.LogFont;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.LogPen;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.PenObject;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.RegionData;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.RegionDataHeader;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.objects.TextObject;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.BrushScalingModeRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.ClipLevelRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CommentRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CreateBrushRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CreateFontRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CreatePatternBrushRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CreatePenRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CurveRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CurveSegmentRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.CurveToRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.DeleteObjectRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.EmfRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.EndOfFileRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.ExtCreatePenRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.FillPathRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.HeaderRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.LineToRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.LineWidthRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.MixModeRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.ModifyTransformRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.MoveToRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.PathMarkerRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.PenScalingModeRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.PolyBezier16Record;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.PolyBezierRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.Polygon16Record;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.PolygonRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.PolylineTo16Record;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.PolylineToRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.RectangleRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.RestoreStateRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.SaveStateRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.SelectClipRegionRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.SelectObjectRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.SetTransformRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.StateIndexRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.StretchBitmapRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.StrokePathRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.TextAlignmentRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.TextOutRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emf.records.TiffOptions;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.objects.PlusBitmap;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.objects.PlusGraphicsVersion;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.objects.PlusImage;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.objects.PlusImageData;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.records.PlusDrawImageRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.records.PlusEndOfFileRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.records.PlusGetDcRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.records.PlusHeaderRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.records.PlusObjectRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.metafile.emfplus.records.PlusRecord;
import com.belvovio.engine.shared.imaging.core.drawing.formats.raster.bitmaps.BitmapData;
import com.belvovio.engine.shared.imaging.core.drawing.runtime.Delegate;
import com.belvovio.engine.shared.imaging.core.drawing.runtime.io.MemoryStream;

/**
 Records drawing operations as a list of metafile records.
*/
public class ResourceSchema extends RecorderBase {

	/**
	 Bounds attached to stroke and fill records.
	*/
	private final RasterSink dirtyRect = new RasterSink();
	/**
	 * The header object is kept across resets, so every record list starts with the same header.
	 */
	private final EmfHeader resourceSet;
	private final PlusGraphicsVersion graphicsState;
	/**
	 Optional scaling callback.
	*/
	private ResourceSchema.Scaler state;

	/**
	 A list of already converted operations
	*/
	private EmfRecordCollection operations;

	/**
	 Index of the font object used to measure text
	*/
	private int fontId;
	/**
	 Object id given to the next embedded image
	*/
	private int sequence = 0;

	/**
	 Whether placeholder is in the bitstream.
	*/
	private boolean hasPlaceholder = false;

	/**
	 Creates the recorder with a header built from the given bounds and sizes.
	 
	 @param boundaries The bounds stored in the header.
	 @param origin The first size stored in the header.
	 @param background The second size stored in the header.
	*/
	public ResourceSchema(RasterSink boundaries, Size origin, Size background) {
		// This one version object is shared by the placeholder header and by every embedded image.
		graphicsState = new PlusGraphicsVersion();
		graphicsState.setVersion(1);
		graphicsState.setSignature(900097);
		EmfHeader set = new EmfHeader();
		// The frame is derived from all three values, so they must describe the same page.
		set.setFrame(HeaderFrames.computeFrame(boundaries, origin, background));
		set.setBounds(boundaries);
		set.setDeviceSize(origin);
		set.setMillimeterSize(background);
		set.setSignature(1179469088);
		this.resourceSet = set;
		// reset reads resourceSet, so the header must be assigned before this call.
		reset();
	}

	/// Scaling callback
	public ResourceSchema.Scaler getState() {
		return state;
	}
	public void setState(ResourceSchema.Scaler value) {
		state = value;
	}

	/**
	 Starts a new record list with the header and the initial state records.
	*/
	@Override
	public void reset() {
		// The old record list is dropped. The header is always record 0, and buildStream and
		// insertPlaceholder depend on that.
		super.reset();
		operations = new EmfRecordCollection();

		HeaderRecord header = new HeaderRecord();
		header.setHeader(resourceSet);
		addOperation(header);

		BrushScalingModeRecord textState = new BrushScalingModeRecord();
		textState.setMode(1);
		addOperation(textState);
		TextAlignmentRecord mode = new TextAlignmentRecord();
		mode.setAlignment(24);
		addOperation(mode);
		MixModeRecord join = new MixModeRecord();
		join.setMixMode(13);
		addOperation(join);
		// Stroke and fill records carry empty bounds until setPathBounds stores new ones.
		RasterSink.getEmpty().copyTo(dirtyRect);
		// default font object index
		this.fontId = -2147483635;
		hasPlaceholder = false;
	}

	/**
	 Adds a line width record.
	 
	 @param lineWidth New line width for stroke operations.
	*/
	public void setLineWidth(int lineWidth) {
		LineWidthRecord width = new LineWidthRecord();
		width.setWidth(lineWidth);
		addOperation(width);
	}

	/**
	 Begins a new path at the given coordinates
	 
	 @param x The x offset of the path start.
	 @param y The y offset of the path start.
	*/
	@Override
	public void moveTo(int x, int y) {
		MoveToRecord move = new MoveToRecord();
		move.setPoint(new Point(x, y));
		addOperation(move);
		// The current position feeds the start of the bounding box in appendPointSet.
		setCurrentPosition(x, y);
	}

	/**
	 Appends a line from the current position to the given coordinates.
	 
	 @param x The x offset of the line end.
	 @param y The y offset of the line end.
	*/
	@Override
	public void lineTo(int x, int y) {
		LineToRecord line = new LineToRecord();
		line.setPoint(new Point(x, y));
		addOperation(line);
		setCurrentPosition(x, y);
	}

	/**
	 Appends a curve record for the given box; its end points are computed from the two values.
	 
	 @param curve The box of the curve.
	 @param scale The first value used to compute the end points.
	 @param offset The second value used to compute the end points.
	*/
	public void appendCurve(RasterSink curve, float scale, float offset) {
		Point c1 = new Point();
		Point c2 = new Point();
		Point[] o1 = {c1};
		Point[] o2 = {c2};
		// The computed points come back through one-element arrays and are copied into c1 and c2,
		// which works whether the callee fills the given points or replaces them.
		ArcPoints.compute(curve, scale, offset, o1, o2);
		o1[0].copyTo(c1);
		o2[0].copyTo(c2);
		CurveRecord ctl = new CurveRecord();
		ctl.setBox(curve);
		ctl.setStart(c1);
		ctl.setEnd(c2);
		addOperation(ctl);
	}

	/**
	 Appends a curve record for the given box and moves the current point to its end.
	 
	 @param curve The box of the curve.
	 @param scale The first value used to compute the end points.
	 @param offset The second value used to compute the end points.
	*/
	public void appendCurveTo(RasterSink curve, float scale, float offset) {
		Point c1 = new Point();
		Point c2 = new Point();
		Point[] o1 = {c1};
		Point[] o2 = {c2};
		ArcPoints.compute(curve, scale, offset, o1, o2);
		o1[0].copyTo(c1);
		o2[0].copyTo(c2);
		CurveToRecord ctl = new CurveToRecord();
		ctl.setBox(curve);
		ctl.setStart(c1);
		ctl.setEnd(c2);
		addOperation(ctl);
		// Only this variant moves the current point, to the computed end point c2; appendCurve and
		// appendCurveSegment leave it where it was.
		setCurrentPoint(c2);
	}

	/**
	 Appends a rectangle record.
	 
	 @param rectangle The rectangle to add.
	*/
	public void appendRectangle(RasterSink rectangle) {
		RectangleRecord rect = new RectangleRecord();
		rect.setBox(rectangle);
		addOperation(rect);
	}

	/**
	 Appends a curve segment record for the given box.
	 
	 @param curveSegment The box of the curve segment.
	 @param scale The first value used to compute the end points.
	 @param offset The second value used to compute the end points.
	*/
	public void appendCurveSegment(RasterSink curveSegment, float scale, float offset) {
		Point c1 = new Point();
		Point c2 = new Point();
		Point[] o1 = {c1};
		Point[] o2 = {c2};
		ArcPoints.compute(curveSegment, scale, offset, o1, o2);
		o1[0].copyTo(c1);
		o2[0].copyTo(c2);
		CurveSegmentRecord segment = new CurveSegmentRecord();
		segment.setBox(curveSegment);
		segment.setStart(c1);
		segment.setEnd(c2);
		addOperation(segment);
	}

	/**
	 Appends a polygon; 16-bit coordinates are used when the bounds fit.
	 
	 @param points The polygon points.
	 @param bounds The bounding box of content; filled in when empty.
	*/
	public void appendPolygon(Point[] points, RasterSink bounds) {
		if (points == null || points.length == 0)
			return;

		// bounding box is not provided by the caller, compute
		if (bounds.isEmpty())
			PointBounds.fromPoints(points).copyTo(bounds);
		// The record form is chosen from the bounds alone. Caller-supplied bounds must therefore
		// cover every point, or coordinates outside the short range can end up in the 16-bit
		// record.
		if (Short.MIN_VALUE <= bounds.getLeft() && bounds.getRight() <= Short.MAX_VALUE &&
				Short.MIN_VALUE <= bounds.getTop() && bounds.getBottom() <= Short.MAX_VALUE) {
			Polygon16Record k22 = new Polygon16Record();
			k22.setPoints(points);
			// The record gets its own copy, so later changes to the caller's rectangle do not
			// reach it.
			k22.setBounds(bounds.deepClone());
			addOperation(k22);
		}
		else {
			PolygonRecord k = new PolygonRecord();
			k.setPoints(points);
			k.setBounds(bounds.deepClone());
			addOperation(k);
		}
	}

	/**
	 Appends a set of polygons. 
	 
	 @param points The sequence of polygons to add.
	 @param bounds The bounding box of all polygons.
	*/
	public void appendPolygons(Point[][] points, RasterSink bounds) {
		if (points == null || points.length == 0)
			return;
		// This record has no 16-bit variant, and empty bounds are stored as given rather than
		// computed.
		TiffOptions k = new TiffOptions();
		k.setPoints(points);
		k.setBounds(bounds.deepClone());
		addOperation(k);
	}

	/**
	 Appends a path; 16-bit coordinates are used when the bounds fit.
	 
	 @param splines The path points to add.
	 @param bounds The bounds of the points; computed when empty.
	*/
	public void appendPath(Point[] splines, RasterSink bounds) {
		if (splines == null || splines.length == 0)
			return;
		// bounding box is not provided by the caller, compute
		if (bounds.isEmpty())
		{
			// Only the local reference is replaced; unlike appendPolygon, the caller's bounds
			// object stays empty.
			bounds = PointBounds.fromPoints(splines);
		}
		if (Short.MIN_VALUE <= bounds.getLeft() && bounds.getRight() <= Short.MAX_VALUE &&
				Short.MIN_VALUE <= bounds.getTop() && bounds.getBottom() <= Short.MAX_VALUE) {
			PolyBezier16Record b2 = new PolyBezier16Record();
			b2.setPoints(splines);
			// Bounds are stored without a copy here.
			b2.setBounds(bounds);
			addOperation(b2);
		}
		else {
			PolyBezierRecord b = new PolyBezierRecord();
			b.setPoints(splines);
			b.setBounds(bounds);
			addOperation(b);
		}
	}

	/**
	 Appends a set of points continuing from the current point. 
	 
	 @param pointSet The sequence of points to add.
	*/
	public void appendPointSet(Point[] pointSet) {
		// compute closest bounding box
		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;
		int[] o1 = {minX};
		int[] o2 = {minY};
		int[] o3 = {maxX};
		int[] o4 = {maxY};
		// pointSet must hold at least one point, because its last element becomes the current
		// point. The box starts at the current position, so it also covers the start of the
		// segment. For example, current point (10,10) with points (5,20) and (30,0) gives min
		// (5,0), max (30,20) and bounds (5,0,25,20).
		computeBounds(pointSet, o1, o2, o3, o4);
		minX = o1[0];
		minY = o2[0];
		maxX = o3[0];
		maxY = o4[0];
		// The record size is chosen from the computed box, and every point lies inside it, so the
		// 16-bit form is only used when all coordinates fit in a short.
		if (Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE &&
				Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE) {
			// 16-bit coordinates
			PolylineTo16Record aa = new PolylineTo16Record();
			aa.setPoints(pointSet);
			aa.setBounds(new RasterSink(minX, minY, maxX - minX, maxY - minY));
			addOperation(aa);
		}
		else {
			// 32-bit coordinates
			PolylineToRecord axt = new PolylineToRecord();
			axt.setPoints(pointSet);
			axt.setBounds(new RasterSink(minX, minY, maxX - minX, maxY - minY));
			addOperation(axt);
		}

		// update current point with the end of the segment
		setCurrentPoint(pointSet[pointSet.length - 1]);
	}

	/**
	 Adds a stroke path record with the current bounds.
	*/
	@Override
	public void strokePath() {
		StrokePathRecord l = new StrokePathRecord();
		// The bounds are whatever setPathBounds last stored, or empty after reset.
		l.setBounds(dirtyRect.deepClone());
		addOperation(l);
	}

	/**
	 Adds a fill path record with the current bounds.
	*/
	@Override
	public void fillPath() {
		FillPathRecord k = new FillPathRecord();
		k.setBounds(dirtyRect.deepClone());
		addOperation(k);
	}

	/**
	 Draws a text at the given offset; the bounds are measured with the current font.
	 
	 @param text The text string to display.
	 @param offset The x and y offset of the text.
	 @param size The font size.
	*/
	@Override
	public void drawString(String text, Point offset, float size) {
		TextObject operation = new TextObject();
		operation.setText(text);
		operation.setReference(offset);
		// fontId must refer to a LogFont, either the default set by reset or one remembered by
		// selectObject. The height is written into that shared font object, so it stays changed
		// for later records that use it.
		LogFont font = (LogFont)getObjectAt(fontId);
		// Height is ten times the size, rounded; size 12.34 gives 123.
		font.setHeight(Operators.narrowToInt(PageIndexMath.round(10f * size)));
		TextSize metrics = FontAdapter.fromLogFont(font).measureString(text);
		// Width and height are truncated toward zero, so the text bounds can be up to one unit
		// smaller than the measured size.
		RasterSink bounds = new RasterSink(offset.getX(), offset.getY(), 
				Operators.truncateToInt(metrics.getWidth()),
				Operators.truncateToInt(metrics.getHeight()));
		TextOutRecord drawString = new TextOutRecord();
		drawString.setBounds(bounds);
		drawString.setText(operation);
		drawString.setGraphicsMode(1);
		drawString.setScaleX((float)1);
		drawString.setScaleY((float)1);
		addOperation(drawString);
	}

	/**
	 Draws a bitmap from a source rectangle into a target rectangle.
	 
	 @param surface The bitmap.
	 @param source The source rectangle, also used as the record bounds.
	 @param target The target rectangle.
	*/
	@Override
	public void drawBitmap(BitmapData surface, RasterSink source, RasterSink target) {
		StretchBitmapRecord dirty = new StretchBitmapRecord();
		dirty.setBounds(source);
		dirty.setBitmap(surface);
		dirty.setSource(source);
		dirty.setDestination(target);
		dirty.setBackgroundColor(-1);
		dirty.setUsage(0);
		dirty.setRasterOperation(13369376);
		addOperation(dirty);
	}

	/**
	 Sets the clip region.
	 
	 @param renderMode The clip region.
	*/
	@Override
	public void setClip(Region renderMode) {
		SelectClipRegionRecord mode = new SelectClipRegionRecord();
		mode.setRegionData(RegionConverter.toRegionData(renderMode));
		mode.setMode(5);
		addOperation(mode);
	}

	/**
	 Sets an empty clip region.
	*/
	@Override
	public void resetClip() {
		SelectClipRegionRecord mode = new SelectClipRegionRecord();
		// Unlike setClip, this sends a region with no rectangles, using the same mode.
		mode.setRegionData(new RegionData());
		mode.getRegionData().setHeader(new RegionDataHeader());
		mode.getRegionData().getHeader().setRectangleCount(0);
		mode.getRegionData().setRectangles(new RasterSink[0]);
		mode.setMode(5);
		addOperation(mode);
	}

	/**
	 Selects an object; a selected font is remembered for text measuring.
	 
	 @param fontIndex The object index.
	*/
	@Override
	public void selectObject(int fontIndex) {
		// These indices never become the measuring font and are not looked up; they still produce
		// a select record below.
		switch (fontIndex) {
		case -2147483643:
		case -2147483640:
		case -2147483630:
		case -2147483629:
			break;
		default:
			// remember the index when it refers to a font
			if (Operators.isInstance(getObjectAt(fontIndex), LogFont.class)) {
				this.fontId = fontIndex;
			}
			break;
		}
		SelectObjectRecord select = new SelectObjectRecord();
		select.setObjectIndex(fontIndex);
		addOperation(select);
	}

	/**
	 Sets the transform; null sets a new default matrix.
	 
	 @param graphicsState The transform to set.
	*/
	@Override
	public void setTransform(Matrix graphicsState) {
		if (graphicsState == null) {
			SetTransformRecord save = new SetTransformRecord();
			save.setTransform(new Matrix());
			addOperation(save);
		}
		else {
			SetTransformRecord save = new SetTransformRecord();
			save.setTransform(TransformHelper.toEmfTransform(graphicsState));
			addOperation(save);
		}
	}

	/**
	 Modifies the transform unless the matrix is null or identity.
	 
	 @param resource The matrix to apply.
	 @param type 1 selects mode 3, anything else mode 2.
	*/
	public void appendResource(Matrix resource, final int type) {
		// A null or identity matrix adds no record.
		if (resource == null || TransformHelper.isIdentity(resource))
			return;
		ModifyTransformRecord add = new ModifyTransformRecord();
		add.setTransform(TransformHelper.toEmfTransform(resource));
		// Only 1 selects mode 3; every other value, including 0 and negatives, selects mode 2.
		add.setMode(type == 1 ? 3 : 2);
		addOperation(add);
	}

	/**
	 Adds a brush creation record.
	 
	 @param xObject The brush.
	 @param scaleQuality The object index.
	*/
	public void appendXObject(LogBrush xObject, int scaleQuality) {
		CreateBrushRecord annotation = new CreateBrushRecord();
		annotation.setBrush(xObject);
		annotation.setIndex(scaleQuality);
		addOperation(annotation);
	}

	/**
	 Adds a pattern brush creation record. 
	 
	 @param fontId The usage value.
	 @param mediaBoxBounds The pattern bitmap.
	 @param biases The object index.
	*/
	public void appendTextRun(final int fontId, BitmapData mediaBoxBounds, int biases) {
		CreatePatternBrushRecord toUnicode = new CreatePatternBrushRecord();
		toUnicode.setUsage(fontId);
		toUnicode.setBitmap(mediaBoxBounds);
		toUnicode.setIndex(biases);
		addOperation(toUnicode);
	}

	/**
	 Adds a pen creation record, using the extended form unless the pen is a plain one.
	 
	 @param fontRef The pen.
	 @param fontSize The object index.
	*/
	public void appendFontRef(PenObject fontRef, int fontSize) {
		// Any pen that is not a LogPen is handled as an ExtendedLogPen.
		if (Operators.isInstance(fontRef, LogPen.class)) {
			CreatePenRecord fix = new CreatePenRecord();
			fix.setPen(Operators.cast(fontRef, LogPen.class));
			fix.setIndex(fontSize);
			addOperation(fix);
		}
		else {
			ExtCreatePenRecord italic = new ExtCreatePenRecord();
			italic.setPen(Operators.cast(fontRef, ExtendedLogPen.class));
			italic.setIndex(fontSize);
			addOperation(italic);
		}
	}

	/**
	 Adds a font creation record.
	 
	 @param font The font.
	 @param fontSize The object index.
	*/
	public void appendTextFont(LogFont font, int fontSize) {
		CreateFontRecord select = new CreateFontRecord();
		select.setFont(font);
		select.setIndex(fontSize);
		addOperation(select);
	}

	/**
	 Adds a creation record for a brush, pattern brush, pen or font object.
	 
	 @param image The object to create.
	 @param fontSize The object index.
	*/
	@Override
	public void addObject(Object image, int fontSize) {
		// An object of none of these types adds no record.
		if (Operators.isInstance(image, LogBrush.class)) {
			appendXObject((LogBrush)image, fontSize);
		}
		else if (Operators.isInstance(image, PatternBrushSource.class)) {
			PatternBrushSource resource = Operators.cast(image, PatternBrushSource.class);
			appendTextRun(resource.getUsage(), resource.getBitmap(), fontSize);
		}
		else if (Operators.isInstance(image, PenObject.class)) {
			appendFontRef((PenObject)image, fontSize);
		}
		else if (Operators.isInstance(image, LogFont.class)) {
			appendTextFont((LogFont)image, fontSize);
		}
	}

	/**
	 Adds a state index record.
	 
	 @param index The index value.
	*/
	@Override
	public void setStateIndex(int index) {
		StateIndexRecord set = new StateIndexRecord();
		set.setIndex(index);
		addOperation(set);
	}

	/**
	 Adds a clip level record.
	 
	 @param level The level value.
	*/
	@Override
	public void setClipLevel(int level) {
		ClipLevelRecord set = new ClipLevelRecord();
		set.setLevel(level);
		addOperation(set);
	}

	/**
	 Adds a brush scaling mode record.
	 
	 @param scalingMode The mode value.
	*/
	@Override
	public void setBrushScalingMode(int scalingMode) {
		BrushScalingModeRecord mode = new BrushScalingModeRecord();
		mode.setMode(scalingMode);
		addOperation(mode);
	}

	/**
	 Adds a pen scaling mode record.
	 
	 @param scalingMode The mode value.
	*/
	@Override
	public void setPenScalingMode(int scalingMode) {
		PenScalingModeRecord mode = new PenScalingModeRecord();
		mode.setMode(scalingMode);
		addOperation(mode);
	}

	/**
	 Stores the bounds of the path as the bounds of later stroke and fill records.
	 
	 @param matrix The path.
	*/
	@Override
	public void setPathBounds(GraphicsPath matrix) {
		FloatRectangle region = new FloatRectangle();
		FloatRectangle[] o1 = {region};
		PathBounds.compute(matrix, this, o1);
		o1[0].copyTo(region);
		// The float bounds are turned into an integer rectangle and copied into the existing field
		// object, which later stroke and fill records copy.
		RectangleAdapter.toRectangle(region).copyTo(dirtyRect);
	}

	/**
	 Adds a save state record.
	*/
	public void saveState() {
		addOperation(new SaveStateRecord());
	}

	/**
	 Adds a restore state record for the last saved state.
	*/
	public void restoreState() {
		RestoreStateRecord region = new RestoreStateRecord();
		// -1 restores the most recently saved state.
		region.setRelativeState(-1);
		addOperation(region);
	}

	/**
	 Adds a path marker record.
	*/
	public void markPath() {
		addOperation(new PathMarkerRecord());
	}

	/**
	 Gets number of records.
	*/
	@Override
	public int getRecordCount() {
		// After reset this is already 4: the header plus three state records.
		return operations.size();
	}

	/**
	 Adds a new operation to the converted bitstream.
	 
	 @param operation The converted operation.
	*/
	public void addOperation(EmfRecord operation) {
		operations.addItem(operation);
	}
	
	/**
	 Ends a pending placeholder and appends the end of file record.
	*/
	@Override
	public void finish() {
		// The placeholder's end comment must come before the end of file record, and the base
		// class finishes only after both are in the list.
		flushPlaceholder();
		addOperation(new EndOfFileRecord());
		super.finish();
	}

	/**
	 Append image to the bitstream.
	 
	 @param imageData The image data.
	 @param box The rectangle to draw the image.
	 @return true if the image is appended.
	*/
	@Override
	public boolean drawImage(byte[] imageData, RasterSink box) {
		// The placeholder goes in only after the image comment was appended; unsupported data
		// leaves the record list unchanged and returns false.
		if (appendImage(imageData, box)) {
			insertPlaceholder();
			return true;
		}
		return false;
	}

	/**
	 Builds the document from the recorded records.
	*/
	public EmfDocument buildStream() {
		// update record and handle counts in the header
		((HeaderRecord) operations.get(0)).getHeader().setRecordCount((short)operations.size());
		((HeaderRecord) operations.get(0)).getHeader().setHandleCount((short)(getLastObjectIndex() + 1));
		// The counts above are narrowed to short, so totals over 32767 wrap; for example, 40000
		// records store -25536. The handle count is the last object index plus one.
		EmfDocument stream = new EmfDocument();
		stream.setHeader(((HeaderRecord)operations.get(0)));
		stream.setRecords(operations);
		return stream;
	}

	/**
	 Update operation offsets of the generated bitstream.
	 
	 @param offsetIncrements The array containing offset increments.
	*/
	@Override
	protected void updateOffsets(int[] offsetIncrements) {
		RecordOffsets.apply(operations, offsetIncrements);
	}

	/**
	 Inserts an object index record at the given position.
	 
	 @param currentOperationIndex The position in the record list.
	 @param operationIndex The object index value.
	*/
	@Override
	protected void insertOperation(int currentOperationIndex, int operationIndex) {
		DeleteObjectRecord set = new DeleteObjectRecord();
		set.setObjectIndex(operationIndex);
		// Inserting shifts every later record by one position.
		operations.insertItem(currentOperationIndex, set);
	}

	/**
	 Compute closest bounding box, starting from the current point.
	 
	 @param points A list of points.
	 @param minX Min.X.
	 @param minY Min.Y.
	 @param maxX Max.X.
	 @param maxY Max.Y.
	*/
	private void computeBounds(Point[] points, int[] minX, int[] minY, int[] maxX, int[] maxY) {
		minX[0] = getCurrentX();
		minY[0] = getCurrentY();
		maxX[0] = minX[0];
		maxY[0] = minY[0];
		for (Point point : points) {
			// The else-if is enough because min and max start equal, and one value can never be
			// below the minimum and above the maximum at the same time.
			if (minX[0] > point.getX())
				minX[0] = point.getX();
			else if (maxX[0] < point.getX())
				maxX[0] = point.getX();
			if (minY[0] > point.getY())
				minY[0] = point.getY();
			else if (maxY[0] < point.getY())
				maxY[0] = point.getY();
		}
	}

	/**
	 Adds a comment record with the EMF+ header.
	*/
	private void insertPlaceholder() {
		// place after the header record
		int index = 0;
		// After reset the list already holds the header and three state records, so the
		// placeholder always lands at position 1, directly behind the header.
		if (operations.size() > 1) {
			// do not put placeholder in front of existing placeholder
			if (Operators.isInstance(operations.get(1), CommentRecord.class))
				return;
			index = 1;
		}
		PlusHeaderRecord push = new PlusHeaderRecord(new PlusRecord());
		push.setDpiX(96);
		push.setDpiY(96);
		push.setDual(true);
		push.setPlusFlags(1);
		push.setRecordFlags((short)1);
		push.setVideoDisplay(true);
		push.setVersion(graphicsState);
		CommentRecord wrapper = new CommentRecord(new EmfRecord());
		wrapper.setType(70);
		wrapper.setIdentifier(726027589);
		// The placeholder holds the EMF+ header first, then a get-DC record.
		PlusRecord[] records = new PlusRecord[2];
		wrapper.setPlusRecords(records);
		records[0] = push;
		records[1] = new PlusGetDcRecord(new PlusRecord());

		// Inserting at position 1 shifts every later record by one, so the placeholder comes
		// before the image comment that appendImage has just appended.
		if (index != 0)
			operations.insertItem(1, wrapper);
		else
			operations.addItem(wrapper);
		hasPlaceholder = true;
	}

	/**
	 Adds a comment record with the EMF+ end of file when a placeholder was written.
	*/
	private void flushPlaceholder() {
		// The end comment is written only when a placeholder was inserted.
		if (!hasPlaceholder)
			return;
		CommentRecord wrapper = new CommentRecord(new EmfRecord());
		wrapper.setType(70);
		wrapper.setIdentifier(726027589);
		wrapper.setPlusRecords(new PlusRecord[1]);
		wrapper.getPlusRecords()[0] = new PlusEndOfFileRecord(new PlusRecord());
		operations.addItem(wrapper);
	}

	/**
	 Appends the image to the bitstream.
	 
	 @param imageData The encoded image.
	 @param size The rectangle to draw the image into.
	 @return false if the data is not a supported image.
	*/
	private boolean appendImage(byte[] imageData, RasterSink size) {
		MemoryStream stream = new MemoryStream(imageData);
		RasterSink imageBounds;
		try {
			PageBase page = PageBase.load(stream);
			try {
				// Page and stream are released on every path. When the data is not an embeddable
				// image, the method returns false before any record is built. An exception from
				// load propagates after the stream is disposed.
				if (!(page instanceof EmbeddableImage))
					return false;
				imageBounds = page.getBounds();
			}
			finally {
				page.close();
			}
		}
		finally {
			stream.dispose();
		}
		// Image resource
		PlusImageData imageResourceSigned = new PlusImageData();
		imageResourceSigned.setData(imageData);
		// Image resource
		PlusBitmap imageResource = new PlusBitmap();
		imageResource.setType(1); // image type
		imageResource.setData(imageResourceSigned);
		imageResource.setHeight(imageBounds.getHeight()); // height of the image in pixels
		imageResource.setWidth(imageBounds.getWidth()); // width of the image in pixels
		// Stride assumes 4 bytes per pixel; an image 100 pixels wide gets a stride of 400.
		imageResource.setStride(imageBounds.getWidth() * 4); // distance from the first pixel of one row to the first pixel of the next row
		imageResource.setPixelFormat(0); // format of one image pixel
		// Image resource reference
		PlusImage imageResourceRef = new PlusImage();
		imageResourceRef.setType(1); // image type
		imageResourceRef.setBitmap(imageResource);
		imageResourceRef.setVersion(graphicsState);
		// Image resource reference descriptor
		PlusObjectRecord imageRefDescriptor = new PlusObjectRecord(new PlusRecord());
		imageRefDescriptor.setObject(imageResourceRef);
		// The object record and the draw record share this id, which links the draw to the image.
		// The byte cast wraps: the 129th image gets sequence 128, stored as -128.
		imageRefDescriptor.setObjectId((byte)sequence);
		imageRefDescriptor.setObjectType((byte)5);
		// Draw the image object into the given rectangle
		PlusDrawImageRecord affineTransform = new PlusDrawImageRecord(new PlusRecord());
		affineTransform.setCompressed(true);
		affineTransform.setAttributesId(0x0FFFFFFFF);
		affineTransform.setDestination(FloatRectangle.fromRectangle(size));
		// The source is the full image bounds, so the whole image is scaled into the destination
		// rectangle.
		affineTransform.setSource(FloatRectangle.fromRectangle(imageBounds));
		affineTransform.setUnit(2);
		affineTransform.setObjectId((byte)sequence);
		// Draw image
		CommentRecord image = new CommentRecord(new EmfRecord());
		image.setType(70);
		image.setIdentifier(726027589);
		image.setPlusRecords(new PlusRecord[3]);
		image.getPlusRecords()[0] = imageRefDescriptor;
		image.getPlusRecords()[1] = affineTransform;
		image.getPlusRecords()[2] = new PlusGetDcRecord(new PlusRecord());
		operations.addItem(image);
		// The id advances only after a successful append, so rejected data does not use up an id.
		sequence++;
		return true;
	}

	/**
	 Callback receiving a scale value.
	*/
	public abstract static class Scaler extends Delegate {
		public abstract void scale(float scale);
	}
}
