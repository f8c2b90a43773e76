/*
 * Turns drawing calls into records and objects on the context: text becomes shaped runs placed
 * cluster by cluster inside two nested Bitmap groups, shapes become Pen paths wrapped in Polygons
 * painted with a brush and pattern taken from the current state, and images are either referenced
 * as encoded data or rasterized through a raster operation into new image bytes. Whenever the
 * state's clipper reports isLayered, geometry goes to the clipper as outlines, ranges or pens and
 * nothing is painted. All methods share getContext().getState(), so its transform, font, brush and
 * current position at call time decide the output. The pending-path methods draw the clipper's
 * pending path and then call finishPending on it.
 */
package com.belvovio.search.internal.border.internal;

import com.belvovio.search.internal.formatting.Cluster;

import java.util.ArrayList;

/**
 * Every drawing call reads the shared context state, so the order in which state changes and draw
 * calls arrive decides what is emitted.
 */
final class PageTextRenderer extends PageRenderer
{

	PageTextRenderer(DeviceContextInfo context, boolean root, ResourceLoader resources)
	{
		super(context, root, resources);
	}

	@Override
	final void drawText(long location, String text, boolean bidi, PointList justify,
						int fontAngle, float scaleX, float scaleY, Pen vector) throws Exception
	{
		ShapedRun shapedRun = ShapedRun.create(text, bidi, justify, getContext());

		// A non-null justify array is passed on as isBitmap, so justified runs skip the horizontal
		// rescaling in applyHorizontalScale.
		drawRun(location, shapedRun, fontAngle, scaleX, scaleY, vector, justify != null);
	}

	@Override
	final void drawCodePoints(long location, int[] array,
							  PointList justify, int fontAngle, float scaleX, float scaleY, Pen vector) throws Exception
	{
		ShapedRun shapedRun = ShapedRun.create(array, justify, getContext());

		drawRun(location, shapedRun, fontAngle, scaleX, scaleY, vector, justify != null);
	}

	private void drawRun(long location, ShapedRun shapedRun,
						 int fontAngle, float scaleX, float scaleY, Pen logicalPen, boolean isBitmap) throws Exception
	{
		// A scale rejected by FloatUtil.isInvalid falls back to 1, so the ratio scaleY / scaleX
		// and the font scaling below get a usable factor.
		if (FloatUtil.isInvalid(scaleX))
		{
			scaleX = 1;
		}
		if (FloatUtil.isInvalid(scaleY))
		{
			scaleY = 1;
		}

		// Scaling has to happen first, because the run's offset and size are used afterwards to
		// advance the current position, size the highlight and set the decoration length.
		shapedRun = applyHorizontalScale(shapedRun, isBitmap, scaleX, scaleY);

		WmfRenderState stateInfo = getContext().getState();
		// Bit 1 of the alignment flags selects drawing at the current position instead of the
		// given location.
		boolean isAlignToCurrentPoint = (stateInfo.getAlignFlags() & 1) != 0;

		// Text anchored at the current position also advances it
		if (isAlignToCurrentPoint)
		{
			location = stateInfo.getTimestamp();
			// The new current position is the old one plus the run's offset, so the next text call
			// continues where this one ends.
			stateInfo.setTimestamp(MathUtil2.addOffset(location, shapedRun.getOffset()));
		}

		// The glyph matrix is built from the final location, which is the current position when
		// bit 1 is set.
		Matrix glyphMatrix = stateInfo.applyFontScale(location, shapedRun.getSize(), fontAngle, scaleX, scaleY);

		// With a layered clipper the text becomes clip outlines only: nothing is painted and the
		// logical pen is not used.
		if (stateInfo.getClipper().isLayered())
		{
			GlyphLookup glyphLookup = new GlyphLookup(stateInfo.getFont(), shapedRun.getLayout().getText(), false, false, GlyphOptions.DEFAULT);

			for (TextRun run : layoutClusters(shapedRun.getLayout(), fontAngle, scaleX, scaleY))
			{
				// Each run contributes the outline of its first code point only, and a run whose
				// code point has no outline adds nothing to the clip.
				Polygon glyphOutline = glyphLookup.lookupGlyph(MathUtil2.getCodePoint(run.getText(), 0));

				if (glyphOutline != null)
				{
					// A copy is multiplied, so glyphMatrix stays the same base for every run in
					// the loop.
					Matrix renderMatrix = glyphMatrix.copy();

					// Runs built by layoutRuns never get setMatrix, so their transform can be
					// absent; they are placed by glyphMatrix alone.
					if (run.getTransform() != null)
					{
						renderMatrix.multiply(run.getTransform());
					}

					glyphOutline.transform(renderMatrix);
					stateInfo.getClipper().appendOutline(glyphOutline.getPath());
				}
			}

			return;
		}

		if (logicalPen != null)
		{
			// The pen is transformed in place by the current world matrix before it is attached to
			// the outer group.
			logicalPen.transform(stateInfo.getTransform().getCurrentMatrix());
		}

		// The pen sits on the outer group and the glyph matrix on the inner one, so the highlight,
		// glyphs and decorations share text space while the pen is not under the glyph transform.
		Bitmap outer = new Bitmap();
		outer.setPen(logicalPen);

		Bitmap inner = new Bitmap();
		inner.setTransform(glyphMatrix);
		outer.addChild(inner);

		addHighlight(inner, shapedRun.getSize());
		inner.setPoints(layoutClusters(shapedRun.getLayout(), fontAngle, scaleX, scaleY));
		addDecorations(inner, shapedRun.getOffset());

		getContext().addRecord(outer);
	}

	private void addDecorations(Bitmap bitmap, long offset) throws Exception
	{
		// Decoration thickness and the strike-out height are fractions of the em size; for emSize
		// 20 the stroke width is 1 and the strike-out line sits at y -5.6.
		float emSize = getContext().getState().getFont().getSizeValue();

		if (getContext().getState().getBrush().getUnderline())
		{
			// The x coordinate is held as float bits in the low 32 bits
			float endX = Float.intBitsToFloat((int) offset);

			// The underline runs along y 0 from packed point 0 to the run's end x, taken from the
			// low 32 bits of the offset.
			Polygon underlineShape = Polygon.create(0, CoordinateUtil.pack(endX, 0));
			underlineShape.setBrush(new Brush(getContext().getState().getTextColor(), emSize * 0.05f));
			bitmap.addShape(underlineShape);
		}

		if (getContext().getState().getBrush().isStrikeOut())
		{
			// Both ends share the y offset of -0.28 em, so the strike-out line is horizontal
			// across the run width.
			long leftEdge = CoordinateUtil.pack(0, emSize * -0.28f);
			float endX = Float.intBitsToFloat((int) offset);

			Polygon strikeShape = Polygon.create(leftEdge, CoordinateUtil.pack(endX, emSize * -0.28f));
			strikeShape.setBrush(new Brush(getContext().getState().getTextColor(), emSize * 0.05f));
			bitmap.addShape(strikeShape);
		}
	}

	private Iterable<TextRun> layoutClusters(TextLayout layout,
											 int fontAngle, float scaleX, float scaleY) throws Exception
	{
		// Text that is empty after cleaning yields no runs, so neither the clip nor the bitmap
		// gets glyphs.
		if (!StringChecks.hasContent(StringUtils2.clean(layout.getText())))
		{
			return new ArrayList<TextRun>();
		}
		else if (!getContext().getState().hasVisibleText(fontAngle, scaleX, scaleY) && layout.isSingleRun() && layout.isNoCluster())
		{
			return layoutRuns(layout);
		}
		else
		{
			ArrayList<TextRun> result = new ArrayList<TextRun>();
			WmfRenderState stateInfo = getContext().getState();
			long location = 0;

			for (TextSegment segment : layout.getSegments())
			{
				// Each segment moves y down by its advance and keeps x; starting from x 10, y 0
				// with advance 12 gives x 10, y 12.
				location = CoordinateUtil.pack(Float.intBitsToFloat((int) location), CoordinateUtil.unpackY(location) + segment.getAdvance());

				for (Cluster cluster : segment.getClusters())
				{
					float width = cluster.getWidth(segment.getFont().getMetrics().getDisplayScale(), segment.getFont().getSizeValue());

					// Each cluster becomes its own run holding only that cluster's string, with
					// the run width scaled by the segment font's scale.
					TextRun run = new TextRun(segment.getFont(), stateInfo.getTextColor(), ColorValue2.DEFAULT,
											0, Cluster.getString(new Cluster[] { cluster }),
											MathUtil.scale(width, segment.getFont().getScale()), 0, false, layout.isNoCluster() ? null : new Cluster[] { cluster });
					// The per-run matrix depends on whether the cluster's first code point is a
					// space.
					run.setMatrix(stateInfo.textTransform(fontAngle, scaleX, scaleY, MathUtil2.isSpace((char)cluster.getCodepoints()[0])));
					// The matrix is then shifted to the cluster's pen position in the layout.
					run.getTransform().translate(Float.intBitsToFloat((int) location), CoordinateUtil.unpackY(location), 1);

					ListUtil.add(result, run);

					// x advances by the unscaled cluster width; at x 10 with width 6 the next
					// cluster starts at 16.
					location = CoordinateUtil.pack(Float.intBitsToFloat((int) location) + width, CoordinateUtil.unpackY(location));
				}
			}

			return result;
		}
	}

	private ShapedRun applyHorizontalScale(ShapedRun shapedRun, boolean isBitmap,
										   float scaleX, float scaleY)
	{
		// Justified or bitmap runs and brushes not marked as scaled keep their shape.
		if (isBitmap || !getContext().getState().getBrush().isScaled())
		{
			return shapedRun;
		}

		// The ratio of the two scales sets the horizontal stretch: scaleY 2 with scaleX 1 gives 2
		// and the run is stretched by 2, while a ratio of 1.03 lies within 0.05 of 1 and leaves
		// the run unchanged.
		float scaleDiff = Math.abs(scaleY / scaleX);

		if (FloatUtil.nearlyEquals(scaleDiff, 1, 0.05f))
		{
			return shapedRun;
		}

		return shapedRun.scaleX(scaleDiff);
	}

	private ArrayList<TextRun> layoutRuns(TextLayout layout)
	{
		WmfRenderState stateInfo = getContext().getState();
		ArrayList<TextRun> result = new ArrayList<TextRun>();
		long location = 0;

		for (TextSegment segment : layout.getSegments())
		{
			// Segments stack vertically as in layoutClusters, but here the location goes into each
			// run itself instead of a matrix.
			location = CoordinateUtil.pack(Float.intBitsToFloat((int) location), CoordinateUtil.unpackY(location) + segment.getAdvance());
			float advance = segment.getWidth();

			ListUtil.add(result, new TextRun(segment.getFont(), stateInfo.getTextColor(),
											ColorValue2.DEFAULT, location, Cluster.getString(segment.getClusters()),
											MathUtil.scale(advance, segment.getFont().getScale()), 0, false, layout.isNoCluster() ? null : segment.getClusters()));

			location = CoordinateUtil.pack(Float.intBitsToFloat((int) location) + advance, CoordinateUtil.unpackY(location));
		}

		return result;
	}

	private void addHighlight(Bitmap bitmap, long blockSize) throws Exception
	{
		// An empty fill mode means no highlight box behind the text.
		if (getContext().getState().getFillMode().getLength() == 0)
		{
			return;
		}

		Polygon highlight = createAscentRect(0, blockSize);
		highlight.setPattern(new FillPattern(getContext().getState().getFillMode()));
		bitmap.addShape(highlight);
	}

	private Polygon createAscentRect(long location, long blockSize) throws Exception
	{
		// The box starts at x 0, y minus the font ascent and spans blockSize, so it covers the
		// text from the top of the ascent.
		long top = CoordinateUtil.pack(Float.intBitsToFloat((int) 0L),
									   CoordinateUtil.unpackY(0L) - getContext().getState().getFont().getAscentPoints());
		RectF rect = new RectF(top, blockSize);

		return Polygon.fromRect(rect);
	}

	@Override
	final void drawMarker(long location, ColorValue2 color) throws Exception
	{
		// The point is mapped to device space first, so the marker is a fixed 0.02 by 0.02 square
		// centred on it whatever the world scale.
		location = getContext().getState().getTransform().transformPoint(location);

		Polygon polygon = Polygon.fromRect(new RectF(
										   Float.intBitsToFloat((int) location) - 0.01f,
										   CoordinateUtil.unpackY(location) - 0.01f,
										   0.01f * 2,
										   0.01f * 2));
		polygon.setPattern(new FillPattern(color));
		getContext().addRecord(polygon);
	}

	@Override
	final void fillRange(long endPoint) throws Exception
	{
		if (getContext().getState().getClipper().isLayered())
		{
			// In layered mode the segment from the current position to endPoint joins the clip;
			// otherwise it is drawn as a line with fill allowed and stroke not allowed.
			getContext().getState().getClipper().appendRange(new long[] { getContext().getState().getTimestamp(), endPoint });
		}
		else
		{
			drawVector(Pen.fromLine(getContext().getState().getTimestamp(), endPoint), true, false);
		}
	}

	@Override
	final void fillRect(RectF region) throws Exception
	{
		// Rectangle fills allow both fill and stroke; strokeRect below gets no brush, and the
		// effect variant swaps the pen for the fill-mode pattern.
		drawVectorOrRaster(Pen.fromRect(region), true, true);
	}

	@Override
	final void strokeRect(RectF region) throws Exception
	{
		drawVector(Pen.fromRect(region), false, true);
	}

	@Override
	final void fillRectWithEffect(RectF region) throws Exception
	{
		drawVectorWithOptions(Pen.fromRect(region), false, true, true);
	}

	@Override
	final void drawTextBlock(TextBlock textBlock, Brush brush, Pattern pattern) throws Exception
	{
		Pen textShape = new Pen();

		for (int i = 0; i < textBlock.getFonts().getCount(); i++)
		{
			// Each font record of the block becomes one path of a single shape painted with the
			// given brush and pattern.
			ListUtil.add(textShape.getPaths(), RecordBuilder.fromRecord(textBlock.getFonts().getRecord(i)));
		}

		drawPathWithPaint(textShape, brush, pattern);
	}

	@Override
	final void fillRanges(long[] points) throws Exception
	{
		// Empty input draws nothing; the other range and region methods below make the same early
		// return.
		if (points.length == 0)
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRanges(points, false), true, false);
	}

	@Override
	final void fillRangesWithCheck(long[] points) throws Exception
	{
		if (points.length == 0)
		{
			return;
		}

		// The current position becomes the first point, so [p1, p2] turns into [current, p1, p2].
		points = prependCurrentLayer(points);

		if (getContext().getState().getClipper().isLayered())
		{
			getContext().getState().getClipper().appendRange(points);
		}
		else
		{
			// fillRanges checks isLayered again, but on this branch it is false, so the points are
			// drawn.
			fillRanges(points);
		}
	}

	@Override
	final void strokeRanges(long[] points) throws Exception
	{
		if (points.length == 0)
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRangesExtended(points), true, false);
	}

	@Override
	final void strokeRangesWithCheck(long[] points) throws Exception
	{
		if (points.length == 0)
		{
			return;
		}

		points = prependCurrentLayer(points);

		if (getContext().getState().getClipper().isLayered())
		{
			// Stroked ranges go to clipRanges, while filled ranges use appendRange.
			getContext().getState().getClipper().clipRanges(points);
		}
		else
		{
			strokeRanges(points);
		}
	}

	private long[] prependCurrentLayer(long[] points)
	{
		// A new array is built, so the caller's array is left unchanged.
		long[] expanded = new long[points.length + 1];
		expanded[0] = getContext().getState().getTimestamp();
		System.arraycopy(points, 0, expanded, 1, points.length);

		return expanded;
	}

	@Override
	final void fillRangeSets(long[][] pointsArrays) throws Exception
	{
		if (pointsArrays.length == 0)
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRangeSets(pointsArrays, false), true, false);
	}

	@Override
	final void fillRangesFilled(long[] endPoints) throws Exception
	{
		if (endPoints.length == 0)
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRanges(endPoints, true), true, true);
	}

	@Override
	final void strokeRangeSets(long[][] pointsArrays) throws Exception
	{
		if (pointsArrays.length == 0)
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRangeSets(pointsArrays, true), true, true);
	}

	@Override
	final void strokeRegion(RectF rect, long center, long radius) throws Exception
	{
		if (rect.isEmpty())
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRegionRangesKind(rect, center, radius, getContext().getState().getPathType()), true, false);
	}

	@Override
	final void drawRegionEffects(RectF bbox, long center, long radius) throws Exception
	{
		if (bbox.isEmpty())
		{
			return;
		}

		// The region result is built once and used both for its object id and, in layered mode, as
		// a record for the clipper.
		DrawResult biArcShape = MathUtil2.toRegionResult(bbox, center, radius, getContext().getState().getPathType());

		if (getContext().getState().getClipper().isLayered())
		{
			RecordBuilder hierarchy = new RecordBuilder();
			hierarchy.add(biArcShape);

			getContext().getState().getClipper().appendRange(new long[] { getContext().getState().getTimestamp(), biArcShape.getObjectId() });
			getContext().getState().getClipper().addRegionRecord(hierarchy);
		}
		else
		{
			// Outside layered mode the region is filled with a range to the result's object id and
			// then stroked.
			fillRange(biArcShape.getObjectId());
			strokeRegion(bbox, center, radius);
		}
	}

	@Override
	final void fillRectFiltered(RectF bbox) throws Exception
	{
		// Rounding comes before the emptiness test, so a box that rounds to nothing is dropped.
		RectF roundRect = FloatUtil.roundRect(bbox);

		if (roundRect.isEmpty())
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRegionRangesFiltered(roundRect), true, true);
	}

	@Override
	final void fillRegion(RectF ellipseBox, long startPoint, long endPoint) throws Exception
	{
		if (ellipseBox.isEmpty())
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toFillRegion(ellipseBox, startPoint, endPoint), true, true);
	}

	@Override
	final void strokeRegionFilled(RectF ellipseBox, long startPoint, long endPoint) throws Exception
	{
		if (ellipseBox.isEmpty())
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toStrokeRegion(ellipseBox, startPoint, endPoint), true, true);
	}

	@Override
	final void strokeRectRange(RectF bbox, long arcRadius) throws Exception
	{
		if (bbox.isEmpty())
		{
			return;
		}

		drawVectorOrRaster(MathUtil2.toRectRange(bbox, arcRadius), true, true);
	}

	@Override
	final void drawImage(RectF srcRegion, RectF dstRegion, byte[] bysData) throws Exception
	{
		// Unscaled images take the encoded path with a freshly constructed Matrix for the inner
		// group.
		drawEncodedImage(srcRegion, dstRegion, new Matrix(), bysData);
	}

	@Override
	final void drawImageScaled(RectF srcRegion, RectF dstRegion, byte[] bysData, int dwRop3x) throws Exception
	{
		// A flip is detected when source and destination extents differ in sign bit; source width
		// 100 with destination width -100 flips x. This must precede normalizeRect, which drops
		// the signs.
		boolean isFlipX = DoubleRounding.signBit(srcRegion.getWidth()) != DoubleRounding.signBit(dstRegion.getWidth());
		boolean isFlipY = DoubleRounding.signBit(srcRegion.getHeight()) != DoubleRounding.signBit(dstRegion.getHeight());

		srcRegion = normalizeRect(srcRegion);
		dstRegion = normalizeRect(dstRegion);

		// The raster target is capped by fitSizeToLimit, so large destinations are rasterized at
		// reduced size and then placed at full destination bounds.
		long dstSize = fitSizeToLimit(dstRegion);

		// The result is null when the raster operation is not accepted by isSupportedSize or the
		// data fails to decode, and the call then emits nothing.
		BitmapImage bitmap = rasterizeImage(bysData, srcRegion, dstSize, dwRop3x, isFlipX, isFlipY);

		if (bitmap == null)
		{
			if (bitmap != null)
			{
				bitmap.dispose();
			}

			return;
		}

		try
		{
			BitmapImage outputImage = obtainRasterTarget(dstRegion, dstSize);

			if (outputImage == null)
			{
				if (outputImage != null)
				{
					outputImage.dispose();
				}

				return;
			}

			try
			{
				// The decoded image is composed onto the raster target using the requested raster
				// operation.
				MathUtil2.copyImage(bitmap, outputImage, dwRop3x);

				byte[] pngData;
				ByteSink sink = new ByteSink();

				try
				{
					outputImage.save(sink, 6);
					pngData = sink.toByteArray();
				}
				finally
				{
					sink.close();
				}

				// The encoded result is placed at the destination rectangle's offset and size, not
				// at the capped raster size.
				ImageResource target = new ImageResource(dstRegion.getOffset(), dstRegion.getSize(), pngData);

				getContext().addObject(target);
			}
			finally
			{
				// Both bitmaps are disposed in finally blocks, so they are released even when
				// copying or saving throws.
				if (outputImage != null)
				{
					outputImage.dispose();
				}
			}
		}
		finally
		{
			if (bitmap != null)
			{
				bitmap.dispose();
			}
		}
	}

	/**
	 * Negative extents are flipped into positive ones; x 10 with width -4 becomes x 6 with width
	 * 4.
	 */
	private static RectF normalizeRect(RectF rect)
	{
		float x = rect.getX();
		float width = rect.getWidth();
		if (width < 0)
		{
			x += width;
			width = -width;
		}

		float y = rect.getY();
		float height = rect.getHeight();
		if (height < 0)
		{
			y += height;
			height = -height;
		}

		return new RectF(x, y, width, height);
	}

	private BitmapImage obtainRasterTarget(RectF outputBounds, long maxSize) throws Exception
	{
		// The rasterizer is created on first use and kept on the context for later calls.
		if (getContext().getRasterizer() == null)
		{
			getContext().initRasterizer();
		}

		return getContext().getRasterizer().rasterizeRegion(outputBounds, maxSize);
	}

	private static BitmapImage rasterizeImage(byte[] bysData, RectF srcRegion, long dstSize, int dwRop3x,
											 boolean isFlipX, boolean isFlipY) throws Exception
	{
		if (!isSupportedSize(dwRop3x))
		{
			return null;
		}

		try
		{
			// A DecodeException from here or from drawing is swallowed and turns into a null
			// result.
			BitmapImage wmApi = new BitmapImage(bysData);

			try
			{
				// Width is packed in the low 32 bits, height in the high 32 bits
				BitmapImage bitmap = new BitmapImage((int) dstSize,
													 (int) (dstSize >>> 32),
													 72, 72);

				// The target is drawn from its origin over the full capped size.
				RectF dstRect = new RectF(0L, ListUtil.unpackSize(dstSize));

				wmApi.draw(srcRegion, bitmap, dstRect, isFlipX, isFlipY);

				return bitmap;
			}
			finally
			{
				// The decoded source is disposed here; the returned bitmap belongs to the caller,
				// which disposes it.
				wmApi.dispose();
			}

		}
		catch (DecodeException ignore)
		{
		}

		return null;
	}

	// Raster operation codes that can be composed onto the bitmap target
	private static boolean isSupportedSize(int dwRop3x)
	{
		switch (dwRop3x)
		{
			case 0x440328:
			case 0x660046:
			case 0x8800c6:
			case 0xBB0226:
			case 0xEE0086:
			return true;
		}

		return false;
	}

	// Halves each dimension above 50 until both fit within 2500
	private static long fitSizeToLimit(RectF rect)
	{
		long size = ListUtil.packSize(rect.getSize());

		// Only dimensions over 50 are halved, so 6000 by 40 becomes 3000 by 40 and then 1500 by
		// 40.
		while ((int) size > 2500 || (int) (size >>> 32) > 2500)
		{
			int dstWidth = ((int) size > 50) ? (int) size / 2 : (int) size;
			int dstHeight = ((int) (size >>> 32) > 50) ? (int) (size >>> 32) / 2 : (int) (size >>> 32);
			size = ListUtil.packInts(dstWidth, dstHeight);
		}

		return size;
	}

	@Override
	final void drawEncodedImage(RectF srcRegion, RectF dstRegion,
							   Matrix matrix, byte[] bysData) throws Exception
	{
		ImageHeader imageHeader = ImageDataReader.read(bysData);
		// The resource position is packed from the header width and height, and its size comes
		// from the header's size field.
		ImageResource imageResource = new ImageResource(CoordinateUtil.pack(imageHeader.getWidth(), imageHeader.getHeight()),
														ListUtil.unpackSize(imageHeader.getSize()), bysData);

		Bitmap inner = new Bitmap();
		inner.addResource(imageResource);
		inner.setTransform(matrix.cloneMatrix());

		Bitmap outer = new Bitmap();
		outer.addChild(inner);
		// The outer group is bounded by the source rectangle's pen and carries the matrix mapping
		// the source rectangle onto the destination.
		outer.setPen(Pen.fromRect(srcRegion));
		outer.setTransform(Matrix.createRectMatrix(srcRegion, dstRegion));

		getContext().addObject(outer);
	}

	private void drawVectorOrRaster(Pen vector, boolean allowFill, boolean allowStroke) throws Exception
	{
		// In layered mode the pen only joins the clip and no paint is chosen.
		if (getContext().getState().getClipper().isLayered())
		{
			getContext().getState().getClipper().addPen(vector);
		}
		else
		{
			drawVector(vector, true, allowStroke);
		}
	}

	private void drawVector(Pen vector, boolean allowFill, boolean allowStroke) throws Exception
	{
		drawVectorWithOptions(vector, allowFill, allowStroke, false);
	}

	private void drawVectorWithOptions(Pen vector, boolean allowFill, boolean allowStroke, boolean isHighlight) throws Exception
	{
		WmfRenderState renderState = getContext().getState();

		Brush brush;

		if (allowFill)
		{
			// The brush comes from the current raster operation, which can be null and then leaves
			// the shape unfilled.
			brush = currentRasterOperationPaint();
		}
		else
		{
			brush = null;
		}

		Pattern pen;

		if (allowStroke)
		{
			pen = renderState.createPen();
		}
		else
		{
			pen = null;
		}

		// The highlight variant swaps in a fill-mode pattern only when stroking is allowed and the
		// state produced a pen.
		if (isHighlight && pen != null)
		{
			pen = new FillPattern(renderState.getFillMode());
		}

		drawPathWithPaint(vector, brush, pen);
	}

	// Maps the current binary raster operation to a brush
	private Brush currentRasterOperationPaint()
	{
		// Values 1 and 16 give fixed black and white brushes, 11 gives no fill, 13 the current
		// stroke, and 7 a copy of the stroke styled 7 or gray; 7 and any unlisted value are logged
		// and flag errors.
		switch (getContext().getState().getTextAlign())
		{
			case 1:
			return new Brush(ColorValue2.BLACK_DEFAULT, getContext().getState().getPalette().getRed());

			case 7:
			{
				Brush datumBrush = getContext().getState().getStroke() != null ? getContext().getState().getStroke().copy() : new Brush(ColorValue2.GRAY);

				datumBrush.setStyle(7);

				LogWriter logger = getDiagnostics().getLog();
				logger.log(2, 3, "'{0}' binary raster operation is partly supported.",
						   MathUtil2.describeRop(getContext().getState().getTextAlign()));

				getDiagnostics().setHasErrors(true);
				return datumBrush;
			}

			case 11:
			return null;

			case 13:
			return getContext().getState().getStroke();

			case 16:
			return new Brush(ColorValue2.WHITE, getContext().getState().getPalette().getRed());
		}

		LogWriter logger = getDiagnostics().getLog();
		logger.log(2, 3, "'{0}' binary raster operation is not supported.",
				   MathUtil2.describeRop(getContext().getState().getTextAlign()));

		getDiagnostics().setHasErrors(true);
		return getContext().getState().getStroke();
	}

	private void drawPathWithPaint(Pen logicalPen, Brush brush, Pattern pen) throws Exception
	{
		// A shape with neither brush nor pattern would be invisible, so none is added.
		if (brush == null && pen == null)
		{
			return;
		}

		Polygon shape = new Polygon(logicalPen);
		// Each shape takes its fill rule from the state's poly fill mode at the moment it is
		// drawn.
		shape.getPath().setPolyFillMode(MathUtil2.polyFillMode(getContext().getState().getPolyFillMode()));
		shape.setBrush(brush);
		shape.setPattern(pen);

		getContext().addObject(shape);
	}

	@Override
	final void appendLayer(Bitmap layer) throws Exception
	{
		getContext().addObject(layer);
	}

	final Bitmap currentLayerGroup()
	{
		// The current layer group comes from the context's layer stack.
		return getContext().getLayers().currentLayerGroup();
	}

	@Override
	final void drawPendingMask() throws Exception
	{
		Pattern pen = getContext().getState().createPen();

		// Only the pen is used here; the pending path is cleared and then drawn, and nothing
		// happens when there is no pen.
		if (getContext().getState().getClipper().getPendingPath() != null)
		{
			if (pen != null)
			{
				getContext().getState().getClipper().clearPending();
				drawPendingPaintAndMask(null, pen);
			}
		}
	}

	@Override
	final void drawPendingPaint() throws Exception
	{
		// The brush is chosen before the pending-path test, so an unsupported raster operation is
		// logged even when nothing is drawn.
		Brush brush = currentRasterOperationPaint();

		if (getContext().getState().getClipper().getPendingPath() != null)
		{
			if (brush != null)
			{
				drawPendingPaintAndMask(brush, null);
			}
		}
	}

	@Override
	final void drawPendingMaskAndPaint() throws Exception
	{
		Pattern pen = getContext().getState().createPen();
		Brush brush = currentRasterOperationPaint();

		if (getContext().getState().getClipper().getPendingPath() != null)
		{
			// Either paint is enough; a missing one is passed as null and left off the shape.
			if (pen != null || brush != null)
			{
				getContext().getState().getClipper().clearPending();
				drawPendingPaintAndMask(brush, pen);
			}
		}
	}

	private void drawPendingPaintAndMask(Brush brush, Pattern pen) throws Exception
	{
		Pen transformedPendingPath = getContext().getState().getClipper().getPendingPath();
		// The pending path is transformed in place by a clone of the current world matrix before
		// it is wrapped in a shape.
		transformedPendingPath.transform(getContext().getState().getTransform().getCurrentMatrix().cloneMatrix());

		Polygon shape = new Polygon(getContext().getState().getClipper().getPendingPath());

		shape.getPath().setPolyFillMode(MathUtil2.polyFillMode(getContext().getState().getPolyFillMode()));
		shape.setBrush(brush);
		shape.setPattern(pen);

		getContext().addObject(shape);
		// The pending path is finished only after its shape has been added to the context.
		getContext().getState().getClipper().finishPending();
	}

	@Override
	final void applyRasterOperation(int dwRop3x)
	{
		// With a pending path present, its fill rule is refreshed and the state applies the raster
		// operation to it before it is finished; without one the call does nothing.
		if (getContext().getState().getClipper().getPendingPath() != null)
		{
			getContext().getState().getClipper().clearPending();

			getContext().getState().getClipper().getPendingPath().setPolyFillMode(
				MathUtil2.polyFillMode(getContext().getState().getPolyFillMode()));

			getContext().getState().applyState(getContext().getState().getClipper().getPendingPath(), dwRop3x);
			getContext().getState().getClipper().finishPending();
		}
	}
}
