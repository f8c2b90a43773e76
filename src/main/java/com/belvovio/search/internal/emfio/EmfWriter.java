/*
 * Serializes an EmfImage as a stream of EMF records, either from its already-parsed record
 * collection or by re-reading records one by one from its data stream through an EmfRecordReader.
 * Both paths reset inherited write state, ask BasePageRenderer.tryLayoutText for an optional block
 * of text-drawing records, copy the image's own records, renumber the object indices of that block
 * above the highest object index the copied records select, and append it. A trailing
 * HeaderInfoRecord ending in a ResetRecord is held back and written after the block. The header's
 * size, record-count and handle-count fields are then patched in place.
 */
package com.belvovio.search.internal.emfio;

import com.belvovio.search.internal.external.graphics.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.external.graphics.imaging.internal.codecs.RecordCodecFactory;
import com.belvovio.search.internal.external.graphics.imaging.internal.collections.IntMap;
import com.belvovio.search.internal.c.a.i.internal.emfcodecs.TextRecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.graphics.emf.convert.LogFontConverter;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.external.graphics.imaging.Size;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.EmfImage;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.EmfRecordCollection;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfDefaultMetafile;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogBrush;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfTextRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.HandleRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.TextRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.FontRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.SettingsRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.ExtTextOutRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.ClipRectRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.RestoreStateRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.SaveStateRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.SelectObjectRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.HeaderRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.CreateObjectRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.PenRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.PaletteRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.BackgroundColorRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.BackgroundModeRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.MapModeRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.RasterOperationRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.TextAlignRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.SetWorldTransformRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.ColorRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.HeaderInfoRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emf.records.PenRecord2;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.external.graphics.imaging.fileformats.emf.emfplus.records.ResetRecord;
import com.belvovio.search.internal.external.graphics.imaging.internal.rendering.BasePageRenderer;
import com.belvovio.search.internal.external.graphics.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.external.graphics.imaging.system.collections.Generic.ObjectList;

/**
 * EMF stream writer.
 */
public class EmfWriter extends RecordSerializer<EmfRecord>
{
	/**
	 * Eight bytes, matching the two ints that writeHeader emits: type, then size.
	 */
	@Override
	public int getHeaderSize()
	{
		return 8;
	}

	/**
	 * Initializes a new instance of the <see cref="EmfWriter"/> class.
	 * 
	 * @param stream
	 *            The underlying stream.
	 */
	public EmfWriter(WrappedStream stream)
	{
		super(stream);
	}

	/**
	 * Writes the specified image.
	 * 
	 * @param image
	 *            The image.
	 */
	public void write(EmfImage image)
	{
		// Cached images are written from their in-memory record collection; others are re-read
		// from their data stream under its lock.
		if (image.isCached())
			writeCached(image);
		else
			writeUncached(image);
	}

	@Override
	protected void writeHeader(BinaryWriter w, EmfRecord x)
	{
		w.writeInt(x.getType());
		w.writeInt(x.getSize());
	}

	/**
	 * The stored size includes the 8-byte header, so a 12-byte payload gives a record size of 20.
	 */
	@Override
	protected void setPayloadSize(EmfRecord x, int size)
	{
		x.setSize(size + 8);
	}

	// --- private ---

	private static EmfRecord[] buildHeaderRecords(EmfImage image)
	{
		// One-element arrays act as out parameters for tryLayoutText; these two offsets later
		// become part of the clip rectangle's width and height.
		int[] indexFontOffset = new int[] { 0 };
		int[] indexBrushOffset = new int[] { 0 };

		SizeF dpi = new SizeF();
		Rectangle2 targetRect = image.getHeader().getHeaderObject().getBounds();

		String[][] tmpArray5 = new String[][] { null };
		FontDescriptor[] tmpFontArray1 = new FontDescriptor[] { null };
		SizeF[] tmpArray7_ToBeRefactored = new SizeF[] { dpi };
		PointF[][] tmpArray8 = new PointF[][] { null };
		Color2[] tmpArray10 = new Color2[] { null };
		Color2[] tmpArray11 = new Color2[] { null };

		// The outputs are unpacked before rv is tested; when layout fails, null is returned and
		// both write paths skip the extra block and its index remapping.
		boolean rv = BasePageRenderer.tryLayoutText(new SizeF(targetRect.getWidth(), targetRect.getHeight()), image, new Color2(image.getBackgroundColor().toArgb()), tmpArray5, indexFontOffset, indexBrushOffset, tmpFontArray1,
			tmpArray7_ToBeRefactored, tmpArray8, tmpArray10, tmpArray11);

		String[] lines = tmpArray5[0];
		FontDescriptor font = tmpFontArray1[0];
		// The dpi height returned by layout becomes the log font height below.
		tmpArray7_ToBeRefactored[0].copyTo(dpi);
		PointF[] pos = tmpArray8[0];
		Color2 brushColor = tmpArray10[0];
		Color2 penColor = tmpArray11[0];

		if (rv)
		{
			ObjectList recordList = new ObjectList();

			{
				recordList.addItem(new SaveStateRecord());
			}

			{
				MapModeRecord x = new MapModeRecord();
				x.setMapMode(8);
				recordList.addItem(x);
			}

			{
				PenRecord x = new PenRecord();
				x.setExtent(new Size(1, 1));
				recordList.addItem(x);
			}

			{
				ColorRecord x = new ColorRecord();
				x.setExtent(new Size(1, 1));
				recordList.addItem(x);
			}

			{
				PaletteRecord x = new PaletteRecord();
				x.setRegion(new ClipPath());
				recordList.addItem(x);
			}

			{
				SettingsRecord x = new SettingsRecord();
				x.setData(null);
				x.setMode(5);
				recordList.addItem(x);
			}

			{
				SelectObjectRecord x = new SelectObjectRecord();
				// This index is negative, so remapIndices leaves it unchanged, unlike the local
				// indices 0, 1 and 2 used below.
				x.setObjectIndex(-2147483641);
				recordList.addItem(x);
			}

			{
				BackgroundColorRecord x = new BackgroundColorRecord();
				x.setColor(penColor.toArgb());
				recordList.addItem(x);
			}

			{
				BackgroundModeRecord x = new BackgroundModeRecord();
				x.setMode(1);
				recordList.addItem(x);
			}

			{
				// Indices 0, 1 and 2 are local to this block; remapIndices moves them past the
				// indices already used by the image's records.
				HandleRecord x = new HandleRecord();
				x.setIndex(0);
				x.setLogPen(new EmfLogPen());
				x.getLogPen().setColor(brushColor.toArgb());
				x.getLogPen().setStyle(0);
				x.getLogPen().setWidth(new Point2(0, 0));
				recordList.addItem(x);
			}

			{
				SelectObjectRecord x = new SelectObjectRecord();
				x.setObjectIndex(0);
				recordList.addItem(x);
			}

			{
				PenRecord2 x = new PenRecord2();
				x.setIndex(1);
				x.setLogBrush(new EmfLogBrush());
				x.getLogBrush().setColor(penColor.toArgb());
				x.getLogBrush().setHatch(0);
				recordList.addItem(x);
			}

			{
				SelectObjectRecord x = new SelectObjectRecord();
				x.setObjectIndex(1);
				recordList.addItem(x);
			}

			// The same log font is stored in the FontRecord and turned into textFont, so
			// measurements below match the font the records select.
			EmfLogFont logFont = new EmfLogFont();
			{
				logFont.setFaceName(font.getName());
				logFont.setHeight(TypeUtils.toInt(dpi.getHeight()));

				FontRecord x = new FontRecord();
				x.setIndex(2);
				x.setLogFont(logFont);
				recordList.addItem(x);
			}

			{
				SelectObjectRecord x = new SelectObjectRecord();
				x.setObjectIndex(2);
				recordList.addItem(x);
			}

			{
				SetWorldTransformRecord x = new SetWorldTransformRecord();
				x.setColor(brushColor.toArgb());
				recordList.addItem(x);
			}

			{
				RasterOperationRecord x = new RasterOperationRecord();
				x.setMode(13);
				recordList.add(x);
			}

			FontDescriptor textFont = LogFontConverter.createFont(logFont);
			{
				ClipRectRecord x = new ClipRectRecord();
				// Width and height are the layout offsets plus the font size, rounded by adding
				// 0.5 and truncating: an offset of 100 with size 12.4 gives (int)112.9 = 112.
				x.setBounds(new Rectangle2(targetRect.getX(), targetRect.getY(), (int)(indexFontOffset[0] + textFont.getSize() + 0.5f), (int)(indexBrushOffset[0] + textFont.getSize() + 0.5f)));
				recordList.add(x);
			}

			{
				TextAlignRecord x = new TextAlignRecord();
				x.setAlignment(24);
				recordList.add(x);
			}

			// One ExtTextOutRecord per layout line; pos must hold at least as many entries as
			// lines, and each position is relative to the header bounds' top-left corner.
			for (int i = 0; i < lines.length; ++i)
			{
				SizeF charSize = textFont.measureString(lines[i]);
				// The rectangle's size is the measured string size, truncated to ints by
				// TypeUtils.toInt.
				Rectangle2 textRect = new Rectangle2(TypeUtils.toInt(targetRect.getX() + pos[i].getX()), TypeUtils.toInt(targetRect.getY() + pos[i].getY()), TypeUtils.toInt(charSize.getWidth()), TypeUtils.toInt(charSize.getHeight()));

				ExtTextOutRecord x = new ExtTextOutRecord();
				x.setBounds(textRect);

				EmfTextRecord textHeader = new EmfTextRecord();
				x.setText(textHeader);
				textHeader.setString(lines[i]);
				textHeader.setCharCount(lines[i].length());
				// The reference point equals the text rectangle's top-left corner.
				textHeader.setReference(new Point2(TypeUtils.toInt(targetRect.getX() + pos[i].getX()), TypeUtils.toInt(targetRect.getY() + pos[i].getY())));

				x.setOptions(2);

				x.setScaleX(1.0f);
				x.setScaleY(1.0f);

				recordList.addItem(x);
			}

			{
				recordList.add(new RestoreStateRecord());
			}

			// The array keeps insertion order, which is the order the records are written, so each
			// create record precedes the select that uses its index.
			return (EmfRecord[])recordList.toArray(new EmfRecord[] {});
		}

		return null;
	}

	/**
	 * Renumbers create-object records of types 38, 39 and 82 with non-negative indices to
	 * consecutive values starting at maxIndex[0], remembering old to new in a map, and rewrites
	 * later non-negative SelectObjectRecord indices through that map. Example: with maxIndex 5,
	 * handle 0, pen 1 and font 2 become 5, 6 and 7, their selects follow, and maxIndex ends at 8.
	 * The map is filled as records are visited, so a create must come before the select that
	 * refers to it.
	 */
	private static void remapIndices(EmfRecord[] records, int[] maxIndex)
	{
		IntMap map = new IntMap();

		for (EmfRecord record : records)
		{
			if (TypeUtils.isInstance(record, CreateObjectRecord.class))
			{
				switch (record.getType())
				{
					case 38:
					{
						HandleRecord handle = TypeUtils.cast(record, HandleRecord.class);
						int old = handle.getIndex();
						if (old >= 0)
						{
							map.put(old, maxIndex[0]);
							handle.setIndex(maxIndex[0]);
							++maxIndex[0];
						}
					}
					break;

					case 39:
					{
						PenRecord2 pen = TypeUtils.cast(record, PenRecord2.class);
						int old = pen.getIndex();
						if (old >= 0)
						{
							map.put(old, maxIndex[0]);
							pen.setIndex(maxIndex[0]);
							++maxIndex[0];
						}
					}
					break;

					case 82:
					{
						FontRecord font = TypeUtils.cast(record, FontRecord.class);
						int old = font.getIndex();
						if (old >= 0)
						{
							map.put(old, maxIndex[0]);
							font.setIndex(maxIndex[0]);
							++maxIndex[0];
						}
					}
					break;
				}
			}
			else if (TypeUtils.isInstance(record, SelectObjectRecord.class))
			{
				SelectObjectRecord param = TypeUtils.cast(record, SelectObjectRecord.class);
				int old = param.getObjectIndex();
				if (old >= 0)
					param.setObjectIndex(map.get(old));
			}
		}
	}

	/**
	 * Called before any record of a pass is written, so the inherited write state starts from zero
	 * each time.
	 */
	private void resetHeader(HeaderRecord image)
	{
		// Reset the write state
		this.writeState.value = 0;

		// The handle count must not be zero
		if (image.getHeaderObject().getHandleCount() == 0)
		{
			image.getHeaderObject().setHandleCount((short)1);
		}
	}

	/**
	 * The hasText argument means "skip the closing record": when false, a 20-byte TextRecord is
	 * appended and counted before the header is patched.
	 */
	private void updateFileHeader(EmfImage image, boolean hasText, int recordCount, int itemCountOffset)
	{
		if (!hasText)
		{
			TextRecord text = new TextRecord();
			text.setSize(20);
			writeHeader(writer, text);
			new TextRecordCodec().writeRecord(text, writer, null);
			++recordCount;
		}

		// Update the file size, record count and handle count in the header
		long fileEnd = this.stream.getPosition();
		// Offset 48 from the stream start holds three consecutive header fields, written in order:
		// file size, record count, handle count.
		this.stream.seek(48L, 0);
		// Both values are masked to their low 32 bits before writing as unsigned ints.
		this.writer.writeUInt(fileEnd & 0xffffffffL);
		this.writer.writeUInt(recordCount & 0xffffffffL);

		EmfDefaultMetafile defaultHeader = image.getHeader().getHeaderObject();
		// The handle count grows by the number of objects the extra block created, so readers see
		// room for the remapped indices.
		this.writer.writeInt(defaultHeader.getHandleCount() + itemCountOffset);

		// Returning to the end leaves the stream positioned after the last record.
		this.stream.setPosition(fileEnd);
	}

	/**
	 * Counter counts only records for which serializeRecord returns true, and it becomes the
	 * header's record count. The collection must hold at least one record, since the last item is
	 * read unconditionally.
	 */
	private void writeCached(EmfImage image)
	{
		int counter = 0;

		resetHeader(image.getHeader());

		// Build the additional text records, if any
		EmfRecord[] emfplusRecords = buildHeaderRecords(image);

		EmfRecordCollection records = image.getRecords();

		int streamSize = records.size();
		boolean hasText = TypeUtils.isInstance(records.get(streamSize - 1), TextRecord.class);

		// With an extra block, a trailing TextRecord is dropped; updateFileHeader appends a fresh
		// one after the block instead.
		if (emfplusRecords != null && hasText)
			--streamSize;

		HeaderInfoRecord reset = null;
		// After the text record is dropped, this is the record just before it.
		Object rec = records.get(streamSize - 1);
		if (emfplusRecords != null && TypeUtils.isInstance(rec, HeaderInfoRecord.class))
		{
			HeaderInfoRecord hireset = (HeaderInfoRecord)rec;
			EmfPlusRecord[] hierecs = hireset.getPlusRecords();
			if (hierecs.length > 0 && hierecs[hierecs.length - 1] instanceof ResetRecord)
			{
				// The reset record is excluded from the loop and written last, after the extra
				// block.
				reset = hireset;

				--streamSize;
			}
		}

		for (int i = 0; i < streamSize; ++i)
		{
			EmfRecord item = (EmfRecord)records.get(i);

			RecordCodec codec = RecordCodecFactory.getCodec(item.getType());

			if (serializeRecord(codec, item))
				++counter;
		}

		int itemCountOffset = 0;

		if (emfplusRecords != null)
		{
			// Adjust indices to not break anything
			int brushIndex = -1;

			// Every record in the collection is scanned, including any held back; brushIndex stays
			// -1 when no positive index is selected, so remapping then starts at 0.
			for (Object rec1 : records)
			{
				if (TypeUtils.isInstance(rec1, SelectObjectRecord.class))
				{
					SelectObjectRecord bss = TypeUtils.cast(rec1, SelectObjectRecord.class);
					int curr = bss.getObjectIndex();
					if (curr > 0)
						brushIndex = Math.max(brushIndex, curr);
				}
			}
			++brushIndex;
			int[] maxIndex = new int[] { brushIndex };
			remapIndices(emfplusRecords, maxIndex);
			// Example: highest selected index 4 gives start 5; three remapped objects end maxIndex
			// at 8, so the offset is 3.
			itemCountOffset = maxIndex[0] - brushIndex;

			for (EmfRecord item : emfplusRecords)
			{
				RecordCodec codec = RecordCodecFactory.getCodec(item.getType());

				if (serializeRecord(codec, item))
					++counter;
			}
			streamSize += emfplusRecords.length;

			// Forces updateFileHeader to append a closing TextRecord after the extra block.
			hasText = false;
		}

		if (reset != null)
		{
			RecordCodec codec = RecordCodecFactory.getCodec(reset.getType());
			if (serializeRecord(codec, reset))
				++counter;
		}

		// When nothing was written or no records exist, true is passed so no closing TextRecord is
		// appended.
		updateFileHeader(image, streamSize == 0 || counter == 0 ? true : hasText, counter, itemCountOffset);
	}

	/**
	 * Holds the data stream's sync root, the same lock EmfRecordReader.parseRecords takes, while
	 * the reader below walks that stream from just past the header.
	 */
	private void writeUncached(EmfImage image)
	{
		int counter = 0;

		synchronized (image.getDataStream().getSyncRoot())
		{
			// Write header
			resetHeader(image.getHeader());
			image.getDataStream().seek((long)image.getHeader().getSize(), 0);
			RecordCodec headerCodec = RecordCodecFactory.getCodec(image.getHeader().getType());
			// The header is serialized without checking the result; the counter is incremented for
			// it below.
			serializeRecord(headerCodec, image.getHeader());

			// Build the additional text records, if any
			EmfRecord[] emfplusRecords = buildHeaderRecords(image);

			EmfRecord item;
			EmfRecordReader provider = new EmfRecordReader(image.getDataStream());
			// startRun takes the record count from the header; a missing or invalid header leaves
			// the reader at its start state.
			provider.startRun(image.getHeader());

			++counter;

			// Adjust indices to not break anything
			int brushIndex = -1;

			boolean hasText = false;
			HeaderInfoRecord reset = null;
			// readNextRecord returns null for records no codec parsed, which are skipped; a record
			// running past the stream end makes the reader report its end.
			while (!provider.isAtEnd())
			{
				if ((item = provider.readNextRecord()) != null)
				{
					if (item instanceof TextRecord)
					{
						// With an extra block, the first TextRecord stops the copy, so nothing
						// after it is written from the source.
						if (emfplusRecords != null)
						{
							break;
						}
						// Without an extra block the source's own text record is kept, and no
						// closing one is appended later.
						hasText = true;
					}

					if (emfplusRecords != null && item instanceof HeaderInfoRecord)
					{
						HeaderInfoRecord hireset = (HeaderInfoRecord)item;
						EmfPlusRecord[] hierecs = hireset.getPlusRecords();
						if (hierecs.length > 0 && hierecs[hierecs.length - 1] instanceof ResetRecord)
						{
							reset = hireset;
							// The reset record is held back and written after the extra block.
							break;
						}
					}

					RecordCodec codec = RecordCodecFactory.getCodec(item.getType());
					if (serializeRecord(codec, item))
					{
						++counter;

						// Here only SelectObjectRecords that were actually serialized raise
						// brushIndex.
						if (item instanceof SelectObjectRecord)
						{
							SelectObjectRecord bss = (SelectObjectRecord)item;
							int curr = bss.getObjectIndex();
							if (curr > 0)
								brushIndex = Math.max(brushIndex, curr);
						}
					}
				}
			}

			// Clears the run state; the unsupported-record flag gathered while reading is copied
			// to the image.
			provider.reset();

			image.setHasUnsupportedRecords(provider.hasUnsupported());

			// Includes the header's count and, below, the extra block's length; it feeds only the
			// zero check passed to updateFileHeader.
			int totalRecordCount = counter;

			int itemCountOffset = 0;

			boolean skipTextRecord = hasText;

			if (emfplusRecords != null)
			{
				++brushIndex;
				int[] maxIndex = new int[] { brushIndex };
				remapIndices(emfplusRecords, maxIndex);
				itemCountOffset = maxIndex[0] - brushIndex;

				for (EmfRecord r : emfplusRecords)
				{
					RecordCodec codec = RecordCodecFactory.getCodec(r.getType());

					if (serializeRecord(codec, r))
						++counter;
				}
				totalRecordCount += emfplusRecords.length;

				// An extra block always gets a closing TextRecord after it.
				skipTextRecord = false;
			}

			if (reset != null)
			{
				RecordCodec codec = RecordCodecFactory.getCodec(reset.getType());
				if (serializeRecord(codec, reset))
					++counter;
			}

			updateFileHeader(image, totalRecordCount == 0 || counter == 0 ? true : skipTextRecord, counter, itemCountOffset);
		}
	}
}
