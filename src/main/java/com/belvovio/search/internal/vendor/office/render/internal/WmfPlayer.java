/*
 * Plays a run of size-prefixed records from the context's source, either into a RasterRenderer to
 * measure bounds or into a PageTextRenderer to build a bitmap. play seeks to the start offset and
 * loops: the RecordCursor reads each record header, dispatch switches on its type and calls a
 * handler that reads the record's fields through the shared RecordReader, and skipData runs before
 * the next record. Handlers write drawing state into the renderer's record state and object table,
 * or draw through the renderer. The reader, cursor and renderer fields are set by play, and
 * renderer is cleared when play ends.
 */
package com.belvovio.search.internal.vendor.office.render.internal;

class WmfPlayer extends RecordPlayerBase
{
	private RecordReader reader;
	private RecordCursor cursor;
	private PageRenderer renderer;
	/**
	 * Starts at 0 and takes the extent of the first type 524 record read while MathUtil.isUnset
	 * holds for it; nothing resets it between plays, and readBounds prefers it over the renderer's
	 * bounds.
	 */
	private long extentValue = 0;
	
	public WmfPlayer(DeviceContextInfo context, ResourceLoader loader)
	{
		super(context, loader);
	}
	
	/**
	 * Plays every record into a raster renderer, then returns the size from the captured window
	 * extent if there is one, or else the bounds the renderer collected.
	 */
	public final RectF readBounds() throws Exception
	{
		RasterRenderer renderer = new RasterRenderer(getContext(), false, getOptions());
		try
		{
			play(renderer);
			if (!MathUtil.isUnset(extentValue))
			{
				// The cast keeps the low 32 bits of the packed extent, which intBitsToFloat turns
				// back into the float used as width; Math.abs makes a negative extent give a
				// positive size.
				int x = (int)extentValue;
				float y = MathUtil.extractHeight(extentValue);
				return new RectF(0, 0, Math.abs(Float.intBitsToFloat(x)), Math.abs(y));
			}
			return renderer.getBounds();
		}
		finally
		{
			// Runs even when playback throws, so the renderer is disposed on every path.
			renderer.dispose();
		}
	}
	
	/**
	 * Plays the records into a text-aware page renderer and returns its current layer group as the
	 * bitmap.
	 */
	@Override
	protected final Bitmap renderBitmap() throws Exception
	{
		PageTextRenderer renderer = new PageTextRenderer(getContext(), false, getOptions());
		try
		{
			play(renderer);
			return renderer.currentLayerGroup();
		}
		finally
		{
			renderer.dispose();
		}
	}
	
	private void play(PageRenderer renderer) throws Exception
	{
		// Handlers reach the renderer only through this field, so it must be set before any record
		// is dispatched.
		this.renderer = renderer;
		try
		{
			RandomAccessSource source = getContext().getSource();
        	// Records begin at the context's start offset, not at position 0 of the source.
        	source.seek(getContext().getStartOffset());
        	reader = new RecordReader(source);
        	cursor = new RecordCursor(reader);

			while (source.getPosition() < source.getLength())
			{
            	// A stop request ends the loop only when isFinished also reports true.
            	if (getOptions().isStopRequested() && isFinished())
            	{
            		break;
            	}
            	
            	// With fewer than 6 bytes left, no further record header is read.
            	if (source.getPosition() + 6 > source.getLength())
                {
                    break;
                }

				cursor.readNext();
                // A record whose size is negative or runs past the end of the source ends playback
                // before its handler reads anything.
                if (source.getPosition() + cursor.getSize() > source.getLength() || cursor.getSize() < 0)
                {
                    break;
                }

                // dispatch returns false only for type 0; exceptions from handlers propagate out
                // of play.
                if (!dispatch())
                {
                    break;
                }
                // Runs after each handled record, however many fields the handler read.
                cursor.skipData();
			}
		}
		finally
		{
			// Clearing the field in finally keeps this renderer out of later calls, even when
			// playback throws.
			this.renderer = null;
		}
	}
	
	/**
	 * Maps a record type to its handler, which reads that record's fields from the reader in
	 * order; returns false only to stop playback.
	 */
	protected boolean dispatch() throws Exception
	{
		switch (cursor.getType())
		{
			case 0:
				return false;
			
			case 30:
				renderer.getRecordState().saveState();
				break;
			
			// These types are accepted and ignored; the loop skips their data.
			case 53:
			case 55:
			case 261:
			case 263:
			case 313:
			case 329:
			case 522:
			case 561:
			case 564:
			case 1078:
			case 1574:
			case 3379:
				break;
			
			case 247:
				addPolygon();
				break;
			
			case 258:
				getWmfState().setMapMode(reader.readShort());
				break;
			
			case 259:
				getWmfState().getTransform().setBackgroundMode(reader.readShort());
				break;
			
			case 260:
				setTextAlignRecord();
				break;
			
			case 262:
				setPolyFillModeRecord();
				break;
			
			case 264:
				setStretchModeRecord();
				break;
			
			case 295:
				renderer.getRecordState().restoreState();
				break;
			
			case 298:
				drawTextNoBrush();
				break;
			
			case 299:
				drawTextBrush();
				break;
			
			case 300:
				fillPathFromObject();
				break;
			
			case 301:
			{
				// Masking with 0xFFFF reads the index as unsigned, so a stored -1 becomes 65535,
				// not a negative index.
				int i = reader.readShort() & 0xFFFF;
				getWmfState().selectObject(i);
				break;
			}
			
			case 302:
				getWmfState().setAlignFlags(reader.readShort() & 0xFFFF);
				break;
			
			case 322:
				addCountedObjectRecord();
				break;
			
			case 496:
			{
				int index = reader.readShort() & 0xFFFF;
				getObjectTable().removeObject(index);
				break;
			}
			
			case 505:
				addFlaggedObjectRecord();
				break;
			
			case 513:
			{
				ColorValue2 lp_col = reader.readColor();
				getWmfState().setFillMode(lp_col);
				break;
			}
			
			case 521:
				getWmfState().setTextColor(reader.readColor());
				break;
			
			case 523:
				getWmfState().getTransform().setBackgroundColor(reader.readDword());
				break;
			
			case 524:
			{
				long wmf_bitmap_cro = reader.readWord();
				getWmfState().getTransform().setWindowExtent(wmf_bitmap_cro);
				// Only the first extent is kept for readBounds; later records of this type still
				// update the transform.
				if (MathUtil.isUnset(this.extentValue))
				{
					this.extentValue = wmf_bitmap_cro;
				}
				break;
			}
			
			case 525:
				getWmfState().getTransform().setRop2(reader.readDword());
				break;
			
			case 526:
				getWmfState().getTransform().setMiterLimit(reader.readWord());
				break;
			
			case 527:
				getWmfState().getTransform().setTextCharExtra(reader.readWord());
				break;
			
			case 529:
				getWmfState().getTransform().setTextJustification(reader.readWord());
				break;
			
			case 531:
				fillRangeAndStamp();
				break;
			
			case 532:
				applyTimestamp();
				break;
			
			case 544:
				renderer.getRecordState().getWmfState().setOrigin(reader.readWord());
				break;
			
			case 552:
				fillRangesRecord();
				break;
			
			case 762:
				addPolygonRecord();
				break;
			
			case 763:
				addRegionRecord();
				break;
			
			case 764:
				addObjectRecord();
				break;
			
			case 804:
				fillRangesFilledRecord();
				break;
			
			case 805:
				fillRangesCheckedRecord();
				break;
			
			case 1040:
				getWmfState().getTransform().applyPointChain(reader.readPointChain());
				break;
			
			case 1042:
				getWmfState().getTransform().applyPointChainClosed(reader.readPointChain());
				break;
			
			case 1045:
				renderer.getRecordState().getWmfState().addCharRecord(reader.readRectPoints());
				break;
			
			case 1046:
				renderer.getRecordState().getWmfState().addFontRecord(reader.readRectPoints());
				break;
			
			case 1048:
				fillRectFilteredRecord();
				break;
			
			// Types known by name are logged by name; unknown types go to reportUnknownType by
			// number.
			case 1049:
			case 1352:
				reportUnsupportedName(cursor.getType());
				break;
			
			case 1051:
				renderer.setClipRect(reader.readRectPoints());
				break;
			
			case 1055:
				drawMarkerRecord();
				break;
			
			case 1065:
				drawTextBlockRecord();
				break;
			
			case 1313:
				drawStringRecord();
				break;
			
			case 1336:
				strokeRangeSetsRecord();
				break;
			
			case 1564:
				strokeRectRangeRecord();
				break;
			
			case 1565:
				fillRectRecord();
				break;
			
			case 1791:
				addDrawTextRecord();
				break;
			
			case 2071:
				strokeRegionRecord();
				break;
			
			case 2074:
				fillRegionRecord();
				break;
			
			case 2096:
				strokeRegionFilledRecord();
				break;
			
			case 2368:
				// The bitmap handlers take the record size to work out how many bytes follow their
				// fixed fields.
				drawStretchBlt(cursor.getSize());
				break;
			
			case 2610:
				drawExtTextOut();
				break;
			
			case 2881:
				drawStretchDib(cursor.getSize());
				break;
			
			case 3907:
				drawDibBits(cursor.getSize());
				break;
			
			// Unrecognised types are logged and playback goes on.
			default:
				reportUnknownType(cursor.getType());
				break;
		}
		
		return true;
	}
	
	private void reportUnsupportedName(int type)
	{
		String name = MathUtil2.recordName(type);
		getLog().log(2, 3, "'{0}' record is not supported.", name);
	}
	
	private void reportUnknownType(int type)
	{
		getLog().log(2, 3, "Record with '{0}' type is not supported.", Integer.valueOf(type));
	}
	
	private void applyTimestamp() throws Exception
	{
		getWmfState().setDrawPosition(reader.readDword());
	}
	
	/**
	 * The same value goes to renderer.fillRange first and then becomes the draw position.
	 */
	private void fillRangeAndStamp() throws Exception
	{
		long position = reader.readDword();
		renderer.fillRange(position);
		getWmfState().setDrawPosition(position);
	}
	
	/**
	 * The object at fontId must be a DrawTextRecord or the cast throws ClassCastException; it is
	 * drawn with the pen at penId and no brush.
	 */
	private void fillRangesRecord() throws Exception
	{
		int fontId = reader.readShort() & 0xFFFF;
		int penId = reader.readShort() & 0xFFFF;
		
		DrawTextRecord font  = (DrawTextRecord) getObjectTable().getObject(fontId);
		renderer.drawTextBlock(font, null, getWmfState().getPenAt(penId));
	}
	
	private void drawTextBlockRecord() throws Exception
	{
		int pen = reader.readShort() & 0xFFFF;
		int pattern = reader.readShort() & 0xFFFF;
		// This field is read and dropped only to reach the mode field after it.
		reader.readShort();
		short mode = reader.readShort();
		// The brush combines the pen at index pattern with the signed mode value.
		Brush brush = new Brush(getWmfState().getPenAt(pattern), mode);
		
		DrawTextRecord font  = (DrawTextRecord) getObjectTable().getObject(pen);
		renderer.drawTextBlock(font, brush, null);
	}

	private void drawTextNoBrush() throws Exception
	{
		int index = reader.readShort() & 0xFFFF;
		DrawTextRecord font  = (DrawTextRecord) getObjectTable().getObject(index);
		// Draws with a brush of the default colour and no pen, unlike drawTextBrush, which uses
		// the current pen and no brush.
		renderer.drawTextBlock(font, new Brush(ColorValue2.DEFAULT), null);
	}
	
	private void drawTextBrush() throws Exception
	{
		int index = reader.readShort() & 0xFFFF;
		DrawTextRecord font  = (DrawTextRecord) getObjectTable().getObject(index);
		renderer.drawTextBlock(font, null, getWmfState().getCurrentPen());
	}
	
	/**
	 * Adds an empty Polygon2 without reading any record fields.
	 */
	private void addPolygon()
	{
		Polygon2 polygon = new Polygon2();
		getObjectTable().addObject(polygon);
	}
	
	private void addDrawTextRecord() throws Exception
	{
		DrawTextRecord font = new DrawTextRecord();
		font.addRecord(reader);
		getObjectTable().addObject(font);
	}
	
	private void addPolygonRecord() throws Exception
	{
		Polygon2 polygon = new Polygon2();
		polygon.addRecord(reader);
		getObjectTable().addObject(polygon);
	}
	
	private void addObjectRecord() throws Exception
	{
		ObjectDefinition shape = MathUtil2.readObject(reader);
		getObjectTable().addObject(shape);
	}
	
	private void addRegionRecord() throws Exception
	{
		Region region = new Region(false);
		region.addRecord(reader);
		getObjectTable().addObject(region);
	}
	
	private void addFlaggedObjectRecord() throws Exception
	{
		ObjectDefinition shape = MathUtil2.readObjectFlagged(reader);
		getObjectTable().addObject(shape);
	}
	
	/**
	 * Object record whose reading depends on the record size.
	 */
	private void addCountedObjectRecord() throws Exception
	{
		ObjectDefinition shape = MathUtil2.readObjectCounted(reader, cursor.getSize());
		getObjectTable().addObject(shape);
	}
	
	private void setTextAlignRecord() throws Exception
	{
		getWmfState().setTextAlign(reader.readShort() & 0xFFFF);
	}
	
	private void setPolyFillModeRecord() throws Exception
	{
		getWmfState().setPolyFillMode(reader.readShort() & 0xFFFF);
	}
	
	private void setStretchModeRecord() throws Exception
	{
		short mode = reader.readShort();
		getWmfState().setStretchMode(mode);
	}
	
	private void drawStringRecord() throws Exception
	{
		int length = reader.readShort() & 0xFFFF;
		String string = reader.readString(length, getWmfState().getBrush().getCharset());
		// When FloatUtil.needsPadding holds for the length, one byte is skipped so the following
		// dword is read from the right place.
		if (FloatUtil.needsPadding(length))
		{
			reader.getSource().seek(reader.getSource().getPosition() + 1);
		}
		long mode = reader.readDword();
		
		TextMetrics metrics = createTextMetrics();
		// Draws with no character offsets and no clip, at the current text position.
		renderer.drawText(mode, string, false, null,
			metrics.getAlign(), metrics.getX(), metrics.getY(), null);
	}
	
	/**
	 * Takes the text position from the transform's text metrics and rounds both coordinates,
	 * except when the context is layout-aware and the brush style is 0.
	 */
	private TextMetrics createTextMetrics()
	{
		TextMetrics metrics = new TextMetrics();
		metrics.setX(getWmfState().getTransform().getTextMetrics().getTextX());
		metrics.setY(getWmfState().getTransform().getTextMetrics().getTextY());
		metrics.setAlign(1);
		
		// Round coordinates.
		if (!getContext().isLayoutAware()
			|| getWmfState().getBrush().getBrushStyle() != 0)
		{
			metrics.setX(DoubleRounding.round(metrics.getX()));
			metrics.setY(DoubleRounding.round(metrics.getY()));
		}
		
		return metrics;
	}
	
	/**
	 * Fields must be read in record order: mode, length, options, the rectangle only when bit 2 or
	 * 4 is set, the characters, optional padding, then per-character offsets; reading any out of
	 * order shifts every later field.
	 */
	private void drawExtTextOut() throws Exception
	{
		long mode = reader.readDword();
		
		// Number of characters in the string
		int nStringLength = reader.readShort() & 0xFFFF;
		
		// Option flags
		int options = reader.readShort();
		
		// The options word is tested as bit masks; for example options = 6 sets both opaque and
		// clipped, so the rectangle is read, filled and made into the clip pen.
		boolean opaque = (options & 2) != 0;
		boolean clipped = (options & 4) != 0;
		boolean passwordChars = (options & 0x80) != 0;
		boolean indexArray = (options & 0x10) != 0;
		
		// Optional clipping and/or opaquing rectangle
		RectF rect = RectF.EMPTY;
		// rect stays RectF.EMPTY when neither bit is set and is then never used.
		if (opaque || clipped)
		{
			rect = reader.readSizePoint();
		}
		if (opaque)
		{
			renderer.fillRectWithEffect(rect);
		}
		
		Pen clip_pen = null;
		if (clipped)
		{
			clip_pen = Pen.fromRect(rect);
		}
		
		String string = null;
		int[] charArray = null;
		// Glyph indices are read as code points, so string stays null and buildPointList reads one
		// offset per index.
		if (indexArray)
		{
			charArray = reader.readCodePoints(nStringLength);
		}
		else
		{
			string = reader.readString(nStringLength, getWmfState().getBrush().getCharset());
		}
		// Padding is consumed after either form so the offsets that follow are read from the right
		// place.
		if (FloatUtil.needsPadding(nStringLength))
		{
			reader.alignToWord();
		}
		
		// May be null when the record holds too few words for the offsets; the renderer then gets
		// no offsets.
		PointList list = buildPointList(nStringLength, string, options);
		
		TextMetrics metrics = createTextMetrics();
		if (indexArray)
		{
			renderer.drawCodePoints(mode, charArray, list, metrics.getAlign(), metrics.getX(), metrics.getY(), clip_pen);
		}
		else
		{
			renderer.drawText(mode, string, passwordChars, list,
				metrics.getAlign(), metrics.getX(), metrics.getY(), clip_pen);
		}
	}
	
	/**
	 * Returns null when the cursor has fewer remaining words than the offsets need; with bit 8192
	 * set each entry is an x and y pair, so 5 characters need 20 words instead of 10.
	 */
	private PointList buildPointList(int nStringLength, String string, int options) throws Exception
	{
		{
			int requiredWords = (options & 8192) != 0 ? nStringLength * 4 : nStringLength * 2;
			if (cursor.remainingWords() < requiredWords)
			{
				return null;
			}
		}
		
		PointList list = new PointList(nStringLength);
		if (string == null)
		{
			for (int i = 0; i < nStringLength; i++)
			{
				list.add(sumOffsets(options, 1));
			}
			return list;
		}
		// Each code point consumes as many offset entries as its width in the brush charset,
		// summed into one offset, so a code point of width 2 reads and adds two entries.
		for (int codePoint : new StringCodePoints(string))
		{
			long offset = sumOffsets(options, (options & 0x10) != 0 ? 1 : getWmfState().getBrush().getCharset().widthOf(codePoint));
			list.add(offset);
		}
		return list;
	}
	
	/**
	 * Reads length offset entries and adds them up; with bit 8192 each x is followed by a y that
	 * is negated before summing. Example: entries (3,1) and (4,2) give x 7 and y -3, packed by
	 * CoordinateUtil.packPoint.
	 */
	private long sumOffsets(int options, int length) throws Exception
	{
		// Sum character offsets.
		int x = 0;
		int y = 0;
		for (int i = 0; i < length; i++)
		{
			x += reader.readShort();
			y += (options & 8192) != 0 ? -reader.readShort() : 0;
		}
		return CoordinateUtil.packPoint(x, y);
	}
	
	private void drawMarkerRecord() throws Exception
	{
		ColorValue2 color = reader.readColor();
		long size = reader.readDword();
		renderer.drawMarker(size, color);
	}
	
	private void fillRangesCheckedRecord() throws Exception
	{
		renderer.fillRangesWithCheck(reader.readLongs());
	}
	
	private void fillRangesFilledRecord() throws Exception
	{
		renderer.fillRangesFilled(reader.readLongs());
	}
	
	private void strokeRangeSetsRecord() throws Exception
	{
		renderer.strokeRangeSets(reader.readLongMatrix());
	}
	
	private void fillRectFilteredRecord() throws Exception
	{
		renderer.fillRectFiltered(reader.readRectPoints());
	}
	
	private void strokeRegionRecord() throws Exception
	{
		// The two dwords go to strokeRegion in the order read.
		long var = reader.readDword();
		long var0 = reader.readDword();
		RectF rect = reader.readRectPoints();
		renderer.strokeRegion(rect, var, var0);
	}
	
	private void fillRegionRecord() throws Exception
	{
		long first = reader.readDword();
		long second = reader.readDword();
		RectF rect = reader.readRectPoints();
		RectF normalized = FloatUtil.normalizeRect(rect);
		// Unlike strokeRegionRecord, the dwords are passed in reverse of reading order, and the
		// rectangle is normalized first.
		renderer.fillRegion(normalized, second, first);
	}
	
	private void strokeRegionFilledRecord() throws Exception
	{
		long first = reader.readDword();
		long second = reader.readDword();
		RectF rect = reader.readRectPoints();
		renderer.strokeRegionFilled(rect, second, first);
	}
	
	private void strokeRectRangeRecord() throws Exception
	{
		long value = reader.readWord();
		RectF range = reader.readRectPoints();
		renderer.strokeRectRange(range, value);
	}
	
	/**
	 * The fixed fields take 22 bytes (4 for rop, 2 skipped, 8 for each bounds), so size - 22 bytes
	 * are bitmap data; a bitmap is always taken as present and not bottom-up.
	 */
	private void drawDibBits(int size) throws Exception
	{
		int rop = reader.readInt();
		reader.readShort();
		RectF source = reader.readBounds();
		RectF dest = reader.readBounds();
		drawBitmapRop(rop, source, dest, true, size - 22, false);
	}
	
	/**
	 * Counts the fixed bytes read so size - numBytes is left for the bitmap: 4 for rop and 8 for
	 * source make 12, 2 more when hasExtraWords is false, and 8 for dest, giving 22 or 20;
	 * hasExtra also becomes the bitmap-present flag.
	 */
	private void drawStretchDib(int size) throws Exception
	{
		int numBytes = 0;
		boolean hasExtra = hasExtraWords(size, 2881);

		int rop = reader.readInt();
		RectF source = reader.readBounds();
		numBytes += 12;
		if (!hasExtra)
		{
			reader.readShort();
			numBytes += 2;
		}
		RectF dest = reader.readBounds();
		numBytes += 8;

		drawBitmapRop(rop, source, dest, hasExtra, size - numBytes, true);
	}
	
	private void drawStretchBlt(int size) throws Exception
	{
		int numBytes = 0;
		boolean hasExtra = hasExtraWords(size, 2368);

		int rop = reader.readInt();
		// The source rectangle takes its origin from these two words and its size from the
		// destination bounds; rop and the two words make the first 8 bytes.
		float top = reader.readShort() & 0xFFFF;
		float left = reader.readShort() & 0xFFFF;
		numBytes += 8;
		if (!hasExtra)
		{
			reader.readShort();
			numBytes += 2;
		}
		RectF dest = reader.readBounds();
		numBytes += 8;

		RectF bounds = new RectF(left, top, dest.getWidth(), dest.getHeight());
		drawBitmapRop(rop, bounds, dest, hasExtra, size - numBytes, false);
	}
	
	/**
	 * Chooses by rop code: some codes draw the bitmap, rasterized with the rop when emulation is
	 * on or drawn as an encoded image otherwise, some only stroke the destination, one does
	 * nothing, and the rest are reported, which also marks the options aborted.
	 */
	private void drawBitmapRop(int rop, RectF sourceRect, RectF destRect, boolean hasBitmap, int dataSize, boolean bottomUp) throws Exception
	{
		switch (rop)
		{
			case 4457256:
			case 6684742:
			case 8913094:
			case 12255782:
			case 15597702:
			{
				// With emulation on the image is rasterized with the rop; with no bitmap the rop
				// is reported instead.
				if (getEmulateRasterOperations())
				{
					if (hasBitmap)
					{
						byte[] image_data;
                        if ((image_data = readBitmapData(dataSize, bottomUp)) != null)
                        {
                        	renderer.rasterizeImage(sourceRect, destRect, image_data, rop);
                        }
                        break;
					}
					reportUnsupportedRop(rop);
				}
				else
				{
					// Without emulation the bitmap is drawn plainly and the rop is reported in
					// every case on this path.
					byte[] image_data;
					if ((image_data = readBitmapData(dataSize, bottomUp)) != null)
					{
						renderer.drawEncodedImage(sourceRect, destRect, image_data);
					}
					reportUnsupportedRop(rop);
				}
			} break;
			
			case 5898313:
			case 10485961:
			{
				renderer.strokeRect(destRect);
			}
			// Falls through to report the operation as unsupported.
			default:
			{
				reportUnsupportedRop(rop);
			} break;
			
			case 11141161:
			{
				// Nothing to do.
			} break;
			
			case 13369376:
			{
				if (hasBitmap)
				{
					byte[] image_data;
                    if ((image_data = readBitmapData(dataSize, bottomUp)) != null)
                    {
                        renderer.drawEncodedImage(sourceRect, destRect, image_data);
                    }
                    break;
				}
				reportUnsupportedRop(rop);
			} break;
			
			case 15728673:
			{
				renderer.strokeRect(destRect);
			} break;
		}
	}
	
	/**
	 * Reads a DIB header at the current position and returns null when size - 40 - bitCount is not
	 * positive, e.g. size 48 with bitCount 8. One-plane 8-bit bottom-up images read two colours
	 * and are decoded compressed with a palette; the rest are read uncompressed.
	 */
	private byte[] readBitmapData(int size, boolean bottomUp) throws Exception
	{
		long position = reader.getSource().getPosition();
		
		DibHeader header = BitmapHeaderReader.readHeader(reader);
		if (size - 40 - header.getBitCount() <= 0)
		{
			return null;
		}
		
		if (bottomUp && header.getPlanes() == 1 && header.getBitCount() == 8)
		{
			ColorValue2[] palette = selectTextColors(reader.readColor(), reader.readColor());
			return ImageDataReader.readCompressed(header, palette, reader, size - 40 - header.getBitCount());
		}
		else
		{
			// Seeking back makes the uncompressed reader see the header again, so size is counted
			// from the header start.
			reader.getSource().seek(position);
			return ImageDataReader.readUncompressed(reader, size);
		}
	}
	
	/**
	 * Builds a two-entry palette from the state's text and fill colours: text colour first when
	 * the two record colours match, fill colour first otherwise.
	 */
	private ColorValue2[] selectTextColors(ColorValue2 first, ColorValue2 second)
	{
		if (MathUtil2.colorsMatch(first, second))
		{
			return new ColorValue2[]
			{
				renderer.getRecordState().getWmfState().getTextColor(),
				renderer.getRecordState().getWmfState().getFillMode()
			};
		}
		else
		{
			return new ColorValue2[]
			{
				renderer.getRecordState().getWmfState().getFillMode(),
				renderer.getRecordState().getWmfState().getTextColor()
			};
		}
	}
	
	private void reportUnsupportedRop(int rop)
	{
		getLog().log(2, 3, "{0} raster operation is not supported.", MathUtil2.rasterOpName(rop));
		// Every unsupported rop both logs a message and sets the options' aborted flag.
		getOptions().setAborted(true);
	}
	
	/**
	 * Reads rop and bounds, then strokes the rectangle for every rop except 11141161, which draws
	 * nothing.
	 */
	private void fillRectRecord() throws Exception
	{
		int rop = reader.readInt();
		RectF rect = reader.readBounds();
		
		switch (rop)
		{
			case 11141161:
			{
				// Nothing to do.
			} break;
			
			case 15728673:
			{
				renderer.strokeRect(rect);
			} break;
				
			default:
			{
				renderer.strokeRect(rect);
			} break;
		}
	}
	
	/**
	 * Copies the points of the selected DrawTextRecord into a new point chain and adds it as a
	 * path record with the value 5.
	 */
	private void fillPathFromObject() throws Exception
	{
		int wmf_text_index = reader.readShort() & 0xFFFF;
		
		WmfObject object = getObjectTable().getObject(wmf_text_index);
		// Unlike the text handlers, an index holding any other object type is skipped instead of
		// failing on a cast.
		if (!(object instanceof DrawTextRecord))
		{
			return;
		}
		DrawTextRecord font = (DrawTextRecord) object;
		
		// Add the records to path.
		PointChain PointChain = PointChainFactory.empty();
		for (int i = 0; i < font.getPoints().getCount(); i++)
		{
			// addPoint returns a chain, which is assigned back on each step.
			PointChain = PointChain.addPoint(font.getPoints().get(i));
		}
		renderer.getRecordState().getWmfState().addPathRecord(PointChain, 5);
	}
	
	/**
	 * Returns the reader of the latest play; null before the first play.
	 */
	protected final RecordReader getReader()
	{
		return reader;
	}
	
	/**
	 * Checks whether the record size differs from the size implied by the record type.
	 */
	private static boolean hasExtraWords(int size, int type)
	{
		// Example: size 16 gives (16 + 6) / 2 = 11 words, while type 2368 expects (2368 >> 8) + 3
		// = 12, so the result is true.
		int wordsInStruct = (size + 6) / 2;
		if (wordsInStruct != ((type >> 8) + 3))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * State lookups go through the renderer field, so they work only while play is running.
	 */
	private WmfRenderState getWmfState()
	{
		return renderer.getRecordState().getWmfState();
	}
	
	/**
	 * Returns the object table that records add objects to, select them from and delete them from
	 * by index.
	 */
	private ColorConverter getObjectTable()
	{
		return renderer.getRecordState().getObjectTable();
	}
	
	protected final RecordCursor getCursor()
	{
		return this.cursor;
	}
	
	/**
	 * Holds the text position and alignment that createTextMetrics builds for one text record.
	 */
	static final class TextMetrics
	{
		private float x;
		
		public final float getX()
		{
			return this.x;
		}
		
		public final void setX(float value)
		{
			this.x = value;
		}
		
		private float y;
		
		public final float getY()
		{
			return this.y;
		}
		
		public final void setY(float value)
		{
			this.y = value;
		}
		
		private int align;
		
		public final int getAlign()
		{
			return this.align;
		}
		
		public final void setAlign(int value)
		{
			this.align = 1;
		}
	}
}
