/*
 * Reads metafile records one at a time from an input stream. Each readRecord call takes a
 * little-endian type and size pair through readDword, pulls the payload with readFully, picks a
 * record class from the type code and lets that record parse the payload. setStream must be called
 * before the first readRecord, and setMaxRecordSize caps the payload length that is accepted. A
 * small queue of already-built records is checked first, so queued records are returned before any
 * more bytes are consumed. Every failure while reading or parsing reaches the caller as an
 * ExecutionException2.
 */
package com.belvovio.search.internal.emfplus;

import com.belvovio.search.internal.components.rendering.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.components.rendering.imaging.internal.records.EmfRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.control.EmfHeaderRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.control.EofRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.generic.UnknownEmfRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.comment.EmfRecord70;

import com.belvovio.search.internal.components.rendering.imaging.internal.state.InvertRgnRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.MoveToExRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.PixelFormatRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.RealizePaletteRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.RestoreDcRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SaveDcRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.ScaleViewportExtExRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.ScaleWindowExtExRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetArcDirectionRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetBkColorRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetBkModeRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetBrushOrgExRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetColorAdjustmentRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetIcmModeRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetLayoutRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetMapModeRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetMapperFlagsRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetMiterLimitRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetPolyFillModeRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetRop2Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetStretchBltModeRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetTextAlignRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetTextColorRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetViewportExtExRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetViewportOrgExRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetWindowExtExRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.state.SetWindowOrgExRecord;

import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.AngleArcRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.ArcRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.ArcToRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.ChordRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.EllipseRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.ExtFloodFillRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.ExtTextOutARecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.ExtTextOutWRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.FillPathRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.FillRgnRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.FrameRgnRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.GradientFillRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.LineToRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PaintRgnRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PieRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyBezier16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyBezierRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyBezierTo16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyBezierToRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyDraw16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyDrawRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyPolygon16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyPolygonRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyPolyline16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyPolylineRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyTextOutARecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolyTextOutWRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.Polygon16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolygonRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.Polyline16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolylineRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolylineTo16Record;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.PolylineToRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.RectangleRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.RoundRectRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.SetPixelVRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.StrokeAndFillPathRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.drawing.StrokePathRecord;

import com.belvovio.search.internal.components.rendering.imaging.internal.clipping.ExcludeClipRectRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.clipping.ExtSelectClipRgnRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.clipping.IntersectClipRectRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.clipping.OffsetClipRgnRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.clipping.SelectClipPathRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.clipping.SetMetaRgnRecord;

import com.belvovio.search.internal.components.rendering.imaging.internal.transform.ModifyWorldTransformRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.transform.SetWorldTransformRecord;

import com.belvovio.search.internal.components.rendering.imaging.internal.objects.DeleteObjectRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objects.ResizePaletteRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objects.SelectObjectRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objects.SelectPaletteRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objects.SetPaletteEntriesRecord;

import com.belvovio.search.internal.components.rendering.imaging.internal.objectcreation.CreateBrushIndirectRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objectcreation.CreateDibPatternBrushPtRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objectcreation.CreateMonoBrushRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objectcreation.CreatePaletteRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objectcreation.CreatePenRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objectcreation.ExtCreateFontIndirectWRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.objectcreation.ExtCreatePenRecord;

import com.belvovio.search.internal.components.rendering.imaging.internal.paths.AbortPathRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.paths.BeginPathRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.paths.CloseFigureRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.paths.EndPathRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.paths.FlattenPathRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.paths.WidenPathRecord;

import com.belvovio.search.internal.components.rendering.imaging.internal.bitmaps.AlphaBlendRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.bitmaps.BitBltRecord;
import com.belvovio.search.internal.c.a.i.internal.metafile.MaskBltRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.bitmaps.PlgBltRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.bitmaps.SetDiBitsToDeviceRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.bitmaps.StretchBltRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.bitmaps.StretchDiBitsRecord;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class EmfReader
{
	/**
	 * Source of record bytes; it stays null until setStream is called, and readRecord reads it
	 * strictly in sequence with no seeking, so records come out in stream order.
	 */
	private InputStream stream;
	private int bytesRead;
	/**
	 * Upper bound, in bytes, on a record's payload, which is the size field minus its 8 header
	 * bytes; a larger or negative payload is rejected before any buffer is allocated. It is
	 * package-private, so same-package code can change it without the setter.
	 */
	int maxRecordSize;
	/**
	 * Records waiting to be returned first-in-first-out; readRecord drains this before touching
	 * the stream.
	 */
	private List<EmfRecord> pendingRecords = new ArrayList<EmfRecord>();

	/**
	 * Leaves the reader without a stream, so setStream has to come before the first readRecord;
	 * the default limit accepts payloads of up to 65536 bytes.
	 */
	public EmfReader()
	{
		this.stream = null;
		this.bytesRead = 0;
		this.maxRecordSize = 65536;
	}

	/**
	 * Replaces the source stream without clearing the pending queue; a null argument is rejected
	 * with the unchecked InvalidParameterException rather than the declared ExecutionException2.
	 */
	public void setStream(InputStream stream) throws ExecutionException2
	{
		if (stream == null)
		{
			throw new InvalidParameterException("stream cannot be null");
		}
		this.stream = stream;
	}

	/**
	 * Returns the next record: the head of the pending queue if there is one, otherwise one record
	 * decoded from the stream. Every record type, known or not, consumes its whole payload, so
	 * after a successful call the stream sits at the start of the next record's type field.
	 */
	public EmfRecord readRecord() throws ExecutionException2
	{
		if (pendingRecords.isEmpty() == false)
		{
			EmfRecord r = pendingRecords.get(0);
			pendingRecords.remove(0);
			return r;
		}

		try
		{
			int type = readDword();
			// The size field counts the whole record, including the 8 bytes of type and size
			// already consumed, so the payload is what remains; a size field of 20 leaves 12
			// payload bytes, and a size field below 8 turns negative.
			int size = readDword() - 8;
			// Checked before allocating so that a corrupt size cannot request a huge array; with
			// the default limit a size field of 65544 passes (payload 65536) and 65545 fails. This
			// exception is itself caught below and wrapped again.
			if (size < 0 || size > maxRecordSize)
			{
				throw new ExecutionException2("Error reading file.");
			}

			// A zero-length payload gives an empty array, which is still handed to the record's
			// read.
			byte[] buffer = new byte[size];
			// The returned count is not checked: if the stream ends early, the unread tail of the
			// buffer stays zero and the record parses those zeros.
			readFully(buffer);

			EmfRecord record = null;
			// The type code alone picks the class; each record is created empty and parsed in one
			// place after the switch, so a new type needs only a new case here.
			switch (type)
			{
				case 1: record = new EmfHeaderRecord(); break;
				case 2: record = new PolyBezierRecord(); break;
				case 3: record = new PolygonRecord(); break;
				case 4: record = new PolylineRecord(); break;
				case 5: record = new PolyBezierToRecord(); break;
				case 6: record = new PolylineToRecord(); break;
				case 7: record = new PolyPolylineRecord(); break;
				case 8: record = new PolyPolygonRecord(); break;
				case 9: record = new SetWindowExtExRecord(); break;
				case 10: record = new SetWindowOrgExRecord(); break;
				case 11: record = new SetViewportExtExRecord(); break;
				case 12: record = new SetViewportOrgExRecord(); break;
				case 13: record = new SetBrushOrgExRecord(); break;
				case 14: record = new EofRecord(); break;
				case 15: record = new SetPixelVRecord(); break;
				case 16: record = new SetMapperFlagsRecord(); break;
				case 17: record = new SetMapModeRecord(); break;
				case 18: record = new SetBkModeRecord(); break;
				case 19: record = new SetPolyFillModeRecord(); break;
				case 20: record = new SetRop2Record(); break;
				case 21: record = new SetStretchBltModeRecord(); break;
				case 22: record = new SetTextAlignRecord(); break;
				case 23: record = new SetColorAdjustmentRecord(); break;
				case 24: record = new SetTextColorRecord(); break;
				case 25: record = new SetBkColorRecord(); break;
				case 26: record = new OffsetClipRgnRecord(); break;
				case 27: record = new MoveToExRecord(); break;
				case 28: record = new SetMetaRgnRecord(); break;
				case 29: record = new ExcludeClipRectRecord(); break;
				case 30: record = new IntersectClipRectRecord(); break;
				case 31: record = new ScaleViewportExtExRecord(); break;
				case 32: record = new ScaleWindowExtExRecord(); break;
				case 33: record = new SaveDcRecord(); break;
				case 34: record = new RestoreDcRecord(); break;
				case 35: record = new SetWorldTransformRecord(); break;
				case 36: record = new ModifyWorldTransformRecord(); break;
				case 37: record = new SelectObjectRecord(); break;
				case 38: record = new CreatePenRecord(); break;
				case 39: record = new CreateBrushIndirectRecord(); break;
				case 40: record = new DeleteObjectRecord(); break;
				case 41: record = new AngleArcRecord(); break;
				case 42: record = new EllipseRecord(); break;
				case 43: record = new RectangleRecord(); break;
				case 44: record = new RoundRectRecord(); break;
				case 45: record = new ArcRecord(); break;
				case 46: record = new ChordRecord(); break;
				case 47: record = new PieRecord(); break;
				case 48: record = new SelectPaletteRecord(); break;
				case 49: record = new CreatePaletteRecord(); break;
				case 50: record = new SetPaletteEntriesRecord(); break;
				case 51: record = new ResizePaletteRecord(); break;
				case 52: record = new RealizePaletteRecord(); break;
				case 53: record = new ExtFloodFillRecord(); break;
				case 54: record = new LineToRecord(); break;
				case 55: record = new ArcToRecord(); break;
				case 56: record = new PolyDrawRecord(); break;
				case 57: record = new SetArcDirectionRecord(); break;
				case 58: record = new SetMiterLimitRecord(); break;
				case 59: record = new BeginPathRecord(); break;
				case 60: record = new EndPathRecord(); break;
				case 61: record = new CloseFigureRecord(); break;

				case 62: record = new FillPathRecord(); break;
				case 63: record = new StrokeAndFillPathRecord(); break;
				case 64: record = new StrokePathRecord(); break;
				case 65: record = new FlattenPathRecord(); break;
				case 66: record = new WidenPathRecord(); break;
				case 67: record = new SelectClipPathRecord(); break;
				case 68: record = new AbortPathRecord(); break;

				case 70: record = new EmfRecord70(); break;

				case 71: record = new FillRgnRecord(); break;
				case 72: record = new FrameRgnRecord(); break;
				case 73: record = new InvertRgnRecord(); break;
				case 74: record = new PaintRgnRecord(); break;
				case 75: record = new ExtSelectClipRgnRecord(); break;
				case 76: record = new BitBltRecord(); break;
				case 77: record = new StretchBltRecord(); break;
				case 78: record = new MaskBltRecord(); break;
				case 79: record = new PlgBltRecord(); break;
				case 80: record = new SetDiBitsToDeviceRecord(); break;
				case 81: record = new StretchDiBitsRecord(); break;
				case 82: record = new ExtCreateFontIndirectWRecord(); break;
				case 83: record = new ExtTextOutARecord(); break;
				case 84: record = new ExtTextOutWRecord(); break;
				case 85: record = new PolyBezier16Record(); break;
				case 86: record = new Polygon16Record(); break;
				case 87: record = new Polyline16Record(); break;
				case 88: record = new PolyBezierTo16Record(); break;
				case 89: record = new PolylineTo16Record(); break;
				case 90: record = new PolyPolyline16Record(); break;
				case 91: record = new PolyPolygon16Record(); break;
				case 92: record = new PolyDraw16Record(); break;
				case 93: record = new CreateMonoBrushRecord(); break;
				case 94: record = new CreateDibPatternBrushPtRecord(); break;
				case 95: record = new ExtCreatePenRecord(); break;
				case 96: record = new PolyTextOutARecord(); break;
				case 97: record = new PolyTextOutWRecord(); break;
				case 98: record = new SetIcmModeRecord(); break;

				case 104: record = new PixelFormatRecord(); break;
				case 114: record = new AlphaBlendRecord(); break;
				case 115: record = new SetLayoutRecord(); break;
				case 118: record = new GradientFillRecord(); break;

				// Unlisted codes such as 69 or 99 through 103 are not errors: UnknownEmfRecord
				// keeps the code, and because the payload was already read, the next call
				// continues with the following record.
				default: record = new UnknownEmfRecord(type); break;
			}

			// The record sees only its payload, starting at offset 0, and never the type and size
			// fields.
			record.read(buffer, 0, buffer.length);
			// End-of-file records are routed through the pending queue
			if (record instanceof EofRecord)
			{
				// The queue is always empty at this point, because a non-empty queue returns at
				// the top of the method; adding and then removing the head therefore hands back
				// this same EofRecord and leaves the queue empty again.
				pendingRecords.add(record);
				record = pendingRecords.get(0);
				pendingRecords.remove(0);
			}

			return record;
		}
		catch (Exception ex)
		{
			// Wraps everything raised in this call: the size check's ExecutionException2, stream
			// IOExceptions, errors thrown inside a record's read, and the NullPointerException a
			// missing stream produces. Callers therefore handle one exception type, with the
			// original kept as the cause.
			throw new ExecutionException2("Error reading Emf metafile", ex);
		}
	}

	// Reads a little-endian 32-bit value
	private int readDword() throws IOException
	{
		// Bytes arrive least significant first, and each new byte enters the top 8 bits after the
		// earlier ones shift down; for bytes 01 02 03 04 the value runs 0x01000000, 0x02010000,
		// 0x03020100 and ends as 0x04030201.
		int value = 0;
		for (int i = 0; i < 4; i++)
		{
			// An unsigned shift is needed because with >> a byte whose high bit is set would smear
			// sign bits into the top byte, and the following OR could not clear them.
			value = value >>> 8;
			int c = stream.read();
			// read returns -1 at end of stream, and a partial DWORD is treated as an error; this
			// is how a truncated record header surfaces.
			if (c < 0)
			{
				throw new IOException("Error reading DWORD");
			}
			value |= (c << 24);
		}
		return value;
	}

	private int readFully(byte[] buffer) throws IOException
	{
		return readFully(buffer, 0, buffer.length);
	}

	/**
	 * Loops because one read call may deliver fewer bytes than asked. It stops when len reaches
	 * zero or when read reports end of stream with -1, which is turned into 0 so the loop
	 * condition ends; it returns the number of bytes stored and leaves later array bytes
	 * unchanged.
	 */
	private int readFully(byte[] b, int off, int len) throws IOException
	{
		int totalRead = 0;
		int numRead = 1;
		while (len > 0 && numRead > 0)
		{
			numRead = stream.read(b, off, len);
			if (numRead < 0)
			{
				numRead = 0;
			}
			totalRead += numRead;
			off += numRead;
			len -= numRead;
		}
		return totalRead;
	}

	/**
	 * Takes effect on the next readRecord and is not validated: 0 accepts only records whose size
	 * field is exactly 8, and a negative value rejects every record.
	 */
	public void setMaxRecordSize(int maxRecordSize)
	{
		this.maxRecordSize = maxRecordSize;
	}
}
