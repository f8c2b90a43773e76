/*
 * Serializes a metafile into a Stream as little-endian binary data: a header, then size-prefixed
 * records, then a patch of header totals. beginWorkbook writes the header and remembers it. Each
 * record then goes through writeRecordWithLength, which writes a placeholder size, the type and
 * the handler's body, pads to an even length, and seeks back to fill in the size in 16-bit words.
 * writeEof must run last: it reuses the stored header and the largest record size to overwrite
 * fields near the start of the stream. writeSheet picks a cached-list or cursor path, and either
 * path may append records built from a label layout.
 */
package com.belvovio.internal.core.shared.base.system.imaging.writer;

import com.belvovio.internal.core.shared.base.system.Point;
import com.belvovio.internal.core.shared.base.system.Rectangle;
import com.belvovio.internal.core.shared.base.system.Stream;
import com.belvovio.internal.core.shared.base.system.drawing.graphics.ObjectCollection;
import com.belvovio.internal.core.shared.base.system.drawing.graphics.gdi.logical.LogBrush;
import com.belvovio.internal.core.shared.base.system.drawing.graphics.gdi.logical.LogFont;
import com.belvovio.internal.core.shared.base.system.drawing.graphics.gdi.logical.LogPen;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.Metafile;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.CreateBrushRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.CreateFontRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.CreatePenRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.EofRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.MetafileRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.ObjectRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.RectangleRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SelectObjectRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SetBkColorRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SetBkModeRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SetMapModeRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SetTextAlignRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SetTextColorRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SetWindowExtRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.SetWindowOrgRecord;
import com.belvovio.internal.core.shared.base.system.drawing.metafile.records.TextOutRecord;
import com.belvovio.internal.core.shared.base.system.imaging.encoding.TextEncodings;
import com.belvovio.internal.core.shared.base.system.imaging.geometry.PointF;
import com.belvovio.internal.core.shared.base.system.imaging.geometry.SizeF;
import com.belvovio.internal.core.shared.base.system.imaging.handlers.RecordHandler;
import com.belvovio.internal.core.shared.base.system.imaging.header.MetafileHeader;
import com.belvovio.internal.core.shared.base.system.imaging.layout.LabelLayout;
import com.belvovio.internal.core.shared.base.system.imaging.mapping.RecordTypes;
import com.belvovio.internal.core.shared.base.system.imaging.style.ColorInfo;
import com.belvovio.internal.core.shared.base.system.imaging.style.FontInfo;
import com.belvovio.internal.core.shared.base.system.imaging.text.Encoding;
import com.belvovio.internal.core.shared.base.system.imaging.tracking.ObjectCounter;
import com.belvovio.internal.core.shared.base.system.imaging.util.Operators;
import com.belvovio.internal.core.shared.base.system.support.collections.generic.GenericList;

public class RecordWriter
{
	/**
	 * Destination for every write; all writers go through getStream() rather than buffering, so
	 * positions seen by writeRecordWithLength reflect every prior write.
	 */
	private final Stream stream;
	/**
	 * Set by beginWorkbook and read by writeEof to know whether the placeable prefix shifts the
	 * header fields.
	 */
	private MetafileHeader header;
	/**
	 * Largest record length seen so far, in 16-bit words including the size and type fields; reset
	 * to 0 after the header is written.
	 */
	private long maxOffset;

	public RecordWriter(Stream stream)
	{
		this.stream = stream;
	}

	public Stream getStream()
	{
		return this.stream;
	}

	public void writeShort(short value)
	{
		// Low byte first, e.g. 0x1234 is written as 34 12.
		byte[] buf = new byte[2];
		buf[0] = (byte)(value & 0xFF);
		buf[1] = (byte)((value >> 8) & 0xFF);
		this.getStream().write(buf, 0, 2);
	}

	public void writeUInt16(int value)
	{
		byte[] buf = new byte[2];
		buf[0] = (byte)(value & 0xFF);
		buf[1] = (byte)((value >> 8) & 0xFF);
		this.getStream().write(buf, 0, 2);
	}

	public void writeInt32(int value)
	{
		byte[] buf = new byte[4];		
		buf[0] = (byte)(value & 0xFF);
		buf[1] = (byte)((value >> 8) & 0xFF);
		buf[2] = (byte)((value >> 16) & 0xFF);
		buf[3] = (byte)((value >> 24) & 0xFF);		
		this.getStream().write(buf, 0, 4);
	}

	public void writeInt32Array(int[] values)
	{
		for (int v : values)
		{
			this.writeInt32(v);
		}
	}

	public void writeShortArray(short[] values)
	{
		// One contiguous buffer of 2 bytes per element, written in a single stream call,
		// little-endian like writeShort.
		byte[] buf = new byte[values.length * 2];
		short v;
		int idx = 0;
		for (int i = 0, ln = values.length; i < ln; i++)
		{
			v = values[i];
			buf[idx++] = (byte)(v & 0xFF);
			buf[idx++] = (byte)((v >> 8) & 0xFF);
		}

		this.getStream().write(buf, 0, buf.length);
	}

	public void writeRectangle(Rectangle value)
	{
		// Stored as left, top, right, bottom, each truncated to 16 bits by the casts.
		short[] arr = new short[4];
		arr[0] = (short)value.getX();
		arr[1] = (short)value.getY();
		arr[2] = (short)value.getRight();
		arr[3] = (short)value.getBottom();
		this.writeShortArray(arr);
	}

	public void writeUInt32(long value)
	{
		// Only the low 32 bits of the long reach the stream, letting values up to 4294967295 be
		// written unsigned.
		byte[] buf = new byte[4];		
		buf[0] = (byte)(value & 0xFF);
		buf[1] = (byte)((value >> 8) & 0xFF);
		buf[2] = (byte)((value >> 16) & 0xFF);
		buf[3] = (byte)((value >> 24) & 0xFF);		
		this.getStream().write(buf, 0, 4);
	}

	public void writeByte(byte value)
	{
		this.getStream().write(new byte[]{ value }, 0, 1);
	}

	public void writeBytes(byte[] values)
	{
		this.getStream().write(values, 0, values.length);
	}

	public void writePointReversed(Point value)
	{
		// Same two 16-bit values as writePoint, but with Y before X.
		this.writeShort((short)value.getY());
		this.writeShort((short)value.getX());
	}

	public void writePoint(Point value)
	{
		this.writeShort((short)value.getX());
		this.writeShort((short)value.getY());
	}

	public void writePoints(Point[] values)
	{
		// Flattened as x0, y0, x1, y1, ... so the whole array goes out in one writeShortArray
		// call.
		short[] arr = new short[values.length * 2];
		Point v;
		int idx = 0;
		for (int i = 0, ln = values.length; i < ln; i++)
		{
			v = values[i];
			arr[idx++] = (short)v.getX();
			arr[idx++] = (short)v.getY();
		}

		this.writeShortArray(arr);
	}

	public void writeRectangleReversed(Rectangle value)
	{
		// Exact reverse of writeRectangle's order: bottom, right, top, left.
		short[] arr = new short[4];
		arr[0] = (short)value.getBottom();
		arr[1] = (short)value.getRight();
		arr[2] = (short)value.getY();
		arr[3] = (short)value.getX();
		this.writeShortArray(arr);
	}

	public void writeRkHeader(int value)
	{
		// Unlike the other writers this is big-endian over the low 24 bits, followed by a zero
		// byte; 0x010203 becomes 01 02 03 00 and the top byte of value is dropped.
		byte[] buf = new byte[4];		
		buf[0] = (byte)((value >> 16) & 0xFF);
		buf[1] = (byte)((value >> 8) & 0xFF);
		buf[2] = (byte)(value & 0xFF);
		buf[3] = 0;
		this.writeBytes(buf);
	}

	public void writeIntWithByte(int value, byte val)
	{
		// Same three-byte big-endian layout as writeRkHeader, but the fourth byte is the caller's
		// val instead of zero.
		byte[] buf = new byte[4];		
		buf[0] = (byte)((value >> 16) & 0xFF);
		buf[1] = (byte)((value >> 8) & 0xFF);
		buf[2] = (byte)(value & 0xFF);
		buf[3] = val;
		this.writeBytes(buf);
	}

	public void writeString(String text, byte paddingByte)
	{
		// Encoded with code page 1250; an odd byte count gets one paddingByte so the string ends
		// on a 16-bit boundary, e.g. "abc" takes 3 bytes plus 1 pad.
		byte[] buf = Encoding.getEncoding(1250).getBytes(text);
		this.getStream().write(buf, 0, buf.length);
		if ((buf.length % 2) != 0)
		{
			this.getStream().writeByte(paddingByte);
		}
	}

	/** 
	
	 <summary>Writes a NUL-terminated string.</summary>
	 <param name="text">String to write.</param>
	*/
	public void writeNullTerminatedString(String text)
	{
		// Uses the default text encoding and adds exactly one zero byte with no even-length
		// padding.
		byte[] buf = TextEncodings.getDefault().getBytes(text);
		this.getStream().write(buf, 0, buf.length);
		this.getStream().writeByte((byte)0);
	}

	/** 
	 Writes the header, preceded by the placeable header when present.
	 
	 @param header Header to write.
	*/
	public void writeHeader(MetafileHeader header)
	{
		if (header.isPlaceable())
		{
			// The checksum is recomputed and stored on the placeable header before writing, so the
			// value emitted below matches the fields written ahead of it.
			header.getPlaceableHeader().setChecksum((int)header.getPlaceableHeader().computeChecksum());
			// Fixed 32-bit value that opens the placeable prefix; the prefix is 22 bytes in total
			// (4+2+8+2+4+2), which writeEof relies on.
			this.writeUInt32(2596720087L);
			this.writeUInt16(header.getPlaceableHeader().getHandle());
			this.writeRectangle(header.getPlaceableHeader().getBounds());
			this.writeUInt16(header.getPlaceableHeader().getUnitsPerInch());
			this.writeInt32(header.getPlaceableHeader().getReserved());
			this.writeUInt16(header.getPlaceableHeader().getChecksum());
		}

		// Main header: type, header size, version, then the 32-bit total size at byte 6 of this
		// block, object count at 10 and largest record at 12; writeEof later overwrites the last
		// three.
		this.writeUInt16(header.getType());
		this.writeUInt16(header.getHeaderSize());
		this.writeUInt16(header.getVersion());
		this.writeUInt32(header.getSize());
		this.writeUInt16(header.getNumberOfObjects());
		this.writeUInt32(header.getMaxRecord());
		this.writeUInt16(header.getNumberOfMembers());
	}

	/** 
	 Writes the header and resets the largest record size.
	 
	 @param header Header to write.
	*/
	public void beginWorkbook(MetafileHeader header)
	{
		this.header = header;
		this.writeHeader(header);
		// Reset after the header is written, so the header never counts as a record for the
		// maximum.
		this.maxOffset = 0;
	}

	// Writes the record, then patches its size in 16-bit words in front of it.
	public void writeRecordWithLength(RecordHandler handler, MetafileRecord record)
	{
		// The record must begin at the end of the stream, because after patching, the position is
		// restored to getLength() rather than to where the body ended.
		long startOffset = this.getStream().getPosition();
		this.writeUInt32(0L);
		this.writeUInt16(RecordTypes.getRecordType(record));
		handler.write(record, this);
		// Length covers the 4-byte size, 2-byte type and body; e.g. a 5-byte body gives 11 bytes,
		// padded to 12, stored as 6 words.
		long len = this.getStream().getPosition() - startOffset;
		if ((len % 2) != 0)
		{
			this.getStream().writeByte((byte)0x00);
			len++;
		}

		len = len / 2;
		// Kept in words so writeEof can write it straight into the header's largest-record field.
		this.maxOffset = Math.max(len, this.maxOffset);
		this.getStream().setPosition(startOffset);
		this.writeUInt32(len);
		this.getStream().setPosition(this.getStream().getLength());
	}

	// Patches the total size and the largest record size into the header.
	void writeEof(int range2Low)
	{
		// Size patch: byte 6, or byte 28 after the 22-byte placeable prefix; the total is in words
		// minus the prefix's 11 words, e.g. a 122-byte placeable stream gives 61 - 11 = 50.
		long len = this.getStream().getLength();
		this.getStream().setPosition(this.header.isPlaceable() ? 28L : 6L);
		this.writeUInt32((len / 2) - (this.header.isPlaceable() ? 11 : 0));
		if (range2Low == 0 && range2Low > this.header.getNumberOfObjects())
		{
			this.getStream().seek(2L, 1);
		}
		else
		{
			// Lands in the object-count field, which directly follows the 32-bit size.
			this.writeUInt16(range2Low);
		}

		// Completes the patch with the largest record size collected by writeRecordWithLength.
		this.writeUInt32(this.maxOffset);
	}
		
	/** 
	 Writes all records of the given image.
	 
	 @param sheet Image to write.
	*/
	public void writeSheet(Metafile sheet)
	{
		// The streamed path holds the record storage's sync root for the whole write, so other
		// code synchronizing on it waits until the records are written.
		if (sheet.isCached())
		{
			writeSheetCached(sheet);
		}
		else
		{
			synchronized (sheet.getRecordStorage().getSyncRoot())
			{
				writeSheetStreamed(sheet);
			}
		}
	}

	/** 
	 Writes the image from its cached record list.
	 
	 @param sheet Image to write.
	*/
	void writeSheetCached(Metafile sheet)
	{
		// Mutates the sheet itself: an EofRecord is appended when the list is empty or does not
		// already end with one.
		ObjectCollection records = sheet.getRecords();

		// Make sure the record list ends with an EOF record.
		if (records.size() == 0 || !(records.get(records.size() - 1) instanceof EofRecord))
		{
			sheet.addRecord(new EofRecord());
		}

		// Header goes out before the layout call; buildChartRecords only reads the sheet and
		// writes nothing to the stream.
		this.beginWorkbook(sheet.getHeader());
		MetafileRecord[] chartRecords = buildChartRecords(sheet);
		int eofRangeIdx;
		if (chartRecords == null)
		{
			for (MetafileRecord record : (Iterable<MetafileRecord>) records)
			{
				RecordHandler handler = RecordSizing.getHandler(record);
				this.writeRecordWithLength(handler, record);
			}

			eofRangeIdx = ObjectCounter.countObjects(sheet.getRecords());
		}
		else
		{
			ObjectCounter.State xfsTable = new ObjectCounter.State();
			// Stops one short of the end to skip the trailing EofRecord, since the built records
			// finish with their own.
			for (int i = 0, n = records.size() - 1; i < n; i++)
			{
				MetafileRecord rec = (MetafileRecord) records.get(i);
				ObjectCounter.track(rec, xfsTable);
				this.writeRecordWithLength(RecordSizing.getHandler(rec), rec);
			}

			// Each SelectObjectRecord is rewritten to the index of the most recent ObjectRecord in
			// the built list, or -1 if none came before it.
			int chartDataIndex = -1;
			for (MetafileRecord rec : chartRecords)
			{
				ObjectCounter.track(rec, xfsTable);
				if (rec instanceof ObjectRecord)
				{
					chartDataIndex = ((ObjectRecord)rec).getIndex();
				}
				else if (rec instanceof SelectObjectRecord)
				{
					((SelectObjectRecord)rec).setObjectIndex(chartDataIndex);
				}

				this.writeRecordWithLength(RecordSizing.getHandler(rec), rec);
			}

			// The object count for the header comes from the built records only, not from the ones
			// written before them.
			eofRangeIdx = ObjectCounter.countObjectsInArray(chartRecords);
		}

		this.writeEof(eofRangeIdx);
	}

	/** 
	 Writes the image from records read through a cursor.
	 
	 @param sheet Image to write.
	*/
	void writeSheetStreamed(Metafile sheet)
	{
		int chartRecordsRangeIdx;
		this.beginWorkbook(sheet.getHeader());

		// The cursor is opened before the layout call and closed just before writeEof, so every
		// stored record is read while the storage lock from writeSheet is held.
		RecordCursor cursor = new RecordCursor(sheet.getRecordStorage().getRecordSource());
		cursor.open();

		MetafileRecord[] chartRecords = buildChartRecords(sheet);
		if (chartRecords == null)
		{
			ObjectRecord idxRec;
			MetafileRecord record;
			int maxDataIndex = 0;

			while (!cursor.isAtEnd())
			{
				record = cursor.next();
				// Null results from the cursor are skipped without ending the loop; only isAtEnd
				// stops it.
				if (record != null)
				{
					this.writeRecordWithLength(RecordSizing.getHandler(record), record);
					idxRec = Operators.as(record, ObjectRecord.class);
					if (idxRec != null && idxRec.getIndex() > maxDataIndex)
					{
						maxDataIndex = idxRec.getIndex();
					}
				}
			}
			// One past the highest ObjectRecord index, e.g. indexes 0, 3, 1 give 4; with no
			// ObjectRecord the result is 1.
			chartRecordsRangeIdx = maxDataIndex + 1;
		}
		else
		{
			ObjectCounter.State xfsTable = new ObjectCounter.State();
			MetafileRecord rec;
			int chartDataIndex;
			while (!cursor.isAtEnd())
			{
				rec = cursor.next();
				// The source's own EofRecord is dropped here because the built records end with
				// one.
				if (rec != null && !(rec instanceof EofRecord))
				{
					ObjectCounter.track(rec, xfsTable);
					this.writeRecordWithLength(RecordSizing.getHandler(rec), rec);
				}
			}

			// Same index propagation as in writeSheetCached: selects take the last seen
			// ObjectRecord index, starting at -1.
			chartDataIndex = -1;
			for (MetafileRecord rec2 : chartRecords)
			{
				ObjectCounter.track(rec2, xfsTable);
				if (rec2 instanceof ObjectRecord)
				{
					chartDataIndex = ((ObjectRecord)rec2).getIndex();
				}
				else if (rec2 instanceof SelectObjectRecord)
				{
					((SelectObjectRecord)rec2).setObjectIndex(chartDataIndex);
				}

				this.writeRecordWithLength(RecordSizing.getHandler(rec2), rec2);
			}

			chartRecordsRangeIdx = ObjectCounter.countObjectsInArray(chartRecords);
		}

		cursor.close();
		this.writeEof(chartRecordsRangeIdx);
	}

	// Returns replacement records when the layout call succeeds, otherwise null.
	private static MetafileRecord[] buildChartRecords(Metafile sheet)
	{
		// Each one-element array acts as an out parameter filled by LabelLayout.compute; params
		// starts out holding max and its result is copied back into max.
		int border = 0, padding = 0;
		SizeF max = new SizeF();
		String[][] labels = new String[][]{null};
		int[] contentWidth = new int[]{0};
		int[] contentHeight = new int[]{0};
		FontInfo[] fontInfo = new FontInfo[]{null};
		SizeF[] params = new SizeF[]{max};
		PointF[][] labelPositions = new PointF[][]{null};
		ColorInfo[] categoryInfo = new ColorInfo[]{null};
		ColorInfo[] seriesInfo = new ColorInfo[]{null};

		boolean res = LabelLayout.compute(
			new SizeF(sheet.getWidth(), sheet.getHeight()),
			sheet,
			new ColorInfo(sheet.getBackgroundColor().toArgb()),
			labels,
			contentWidth,
			contentHeight,
			fontInfo,
			params,
			labelPositions,
			categoryInfo,
			seriesInfo);
		// Outputs are unpacked before res is checked; when res is true, labels, positions, font
		// and both colors must be non-null, with positions at least as long as labels.
		String[] labelTexts = labels[0];
		int width = contentWidth[0];
		int height = contentHeight[0];
		FontInfo font = fontInfo[0];
		params[0].copyTo(max);
		PointF[] positions = labelPositions[0];
		ColorInfo category = categoryInfo[0];
		ColorInfo series = seriesInfo[0];

		if (res)
		{
			MetafileRecord[] result = null;
			GenericList<MetafileRecord> records = new GenericList<MetafileRecord>();
			
			// Fixed preamble: map mode, default window origin, window extent taken from the
			// header, then the background color from the series info and the background mode.
			SetMapModeRecord chartFrameFormat = new SetMapModeRecord();
			chartFrameFormat.setMapMode((short) 8);
			records.add(chartFrameFormat);

			records.add(new SetWindowOrgRecord());

			SetWindowExtRecord chart = new SetWindowExtRecord();
			chart.setExtent(new Point(sheet.getHeader().getExtentWidth(), sheet.getHeader().getExtentHeight()));
			records.add(chart);

			SetBkColorRecord cat = new SetBkColorRecord();
			cat.setColor(series.getArgb());
			records.addItem(cat);

			SetBkModeRecord val = new SetBkModeRecord();
			val.setMode((short)1);
			records.addItem(val);

			// Pen, brush and font are created at indexes 0, 1 and 2, each followed by a select of
			// that same index so later drawing uses them.
			CreatePenRecord ser = new CreatePenRecord();
			ser.setIndex(0);
			ser.setPen(new LogPen());
			ser.getPen().setColor(category.getArgb());
			ser.getPen().setPenStyle(0);
			ser.getPen().setWidth(new Point(0, 0));
			records.addItem(ser);

			SelectObjectRecord xaxis = new SelectObjectRecord();
			xaxis.setObjectIndex(0);
			records.addItem(xaxis);

			CreateBrushRecord xaxis2 = new CreateBrushRecord();
			xaxis2.setIndex(1);
			xaxis2.setBrush(new LogBrush());
			xaxis2.getBrush().setColor(series.getArgb());
			xaxis2.getBrush().setBrushStyle(0);
			records.addItem(xaxis2);

			SelectObjectRecord yaxis = new SelectObjectRecord();
			yaxis.setObjectIndex(1);
			records.addItem(yaxis);

			CreateFontRecord title = new CreateFontRecord();
			title.setIndex(2);
			title.setFont(new LogFont());
			title.getFont().setFaceName(font.getName());
			// Font height is the layout's max height rounded, not the font's own size.
			title.getFont().setHeight(Operators.round(max.getHeight()));
			records.addItem(title);

			SelectObjectRecord useless = new SelectObjectRecord();
			useless.setObjectIndex(2);
			records.addItem(useless);

			RectangleRecord plotArea = new RectangleRecord();
			// Third and fourth arguments add the font size to the content size and truncate after
			// adding 0.5, which rounds non-negative sums: 100 + 10.4 + 0.5 = 110.9 gives 110,
			// while 100 + 10.6 + 0.5 gives 111.
			plotArea.setBounds(new Rectangle(0, 0, (int)(width + font.getSize() + 0.5F), (int)(height + font.getSize() + 0.5F)));
			records.addItem(plotArea);

			SetTextAlignRecord legend = new SetTextAlignRecord();
			legend.setAlignment(24);
			records.add(legend);

			SetTextColorRecord categoryLabelsFormat = new SetTextColorRecord();
			categoryLabelsFormat.setColor(category.getArgb());
			records.addItem(categoryLabelsFormat);

			// One text-out record per label at the matching position, rounded to whole units, in
			// label order.
			for (int i = 0; i < labelTexts.length; i++)
			{
				TextOutRecord lbl = new TextOutRecord();
				lbl.setText(labelTexts[i]);
				lbl.setPosition(
					new Point(
						Operators.round(positions[i].getX()),
						Operators.round(positions[i].getY())));
				records.addItem(lbl);
			}

			// Trailing EofRecord that both sheet writers rely on after skipping the source's own
			// end record.
			records.addItem(new EofRecord());

			result = records.toArray(new MetafileRecord[0]);
			return result;
		}
		else
		{
			return null;
		}
	}
}
