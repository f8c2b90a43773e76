/*
 * Turns a WMF stream into an image and its records. readImage reads the metafile header and runs a
 * renderer pass to measure the drawing bounds. It then returns the stream to just after the header
 * and uses the window origin and extent to fill in bounds the header lacks. Records are read
 * either through readRecords or through beginScan followed by readNextRecord calls. Each record is
 * parsed by the reader for its type, then the stream moves to the record's declared end. Handles
 * are reset before each pass so indexes start at 0.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.core.api.imaging.fileformats.emf.EmfImage;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.WmfImage;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfEofRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.c.a.i.internal.placeable.MetafileHeader;
import com.belvovio.search.internal.c.a.i.internal.placeable.ViewportScale;
import com.belvovio.search.internal.c.a.i.internal.emfrender.EmfRenderer;
import com.belvovio.search.internal.c.a.i.internal.emfrender.MapModeState;
import com.belvovio.search.internal.c.a.i.internal.wmfmapping.WmfRenderer;
import com.belvovio.search.internal.c.a.i.internal.metafilerender.RecordRegistry;
import com.belvovio.search.internal.core.api.imaging.internal.units.ResolutionConverter;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.emfio.RecordStream;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

public class WmfReader extends RecordStream
{

	private final WmfBinaryReader reader;


	private long savedPosition;
	private boolean endReached;


	public WmfReader(Stream stream)
	{
		super(stream);
		this.reader = new WmfBinaryReader(stream);
	}

	public boolean isEndReached()
	{
		return endReached;
	}

	private RecordHeader lastRecord;

	public EmfImage readImage()
	{
		WmfImage wmf = new WmfImage();
		wmf.setStream(reader.getStream());

		final MetafileHeader map = wmf.getMetafileHeader();
		if (!this.reader.readHeader(map, false))
			throw new ImageException("Header read error");

		// The bounds pass below moves the stream, so the position after the header is saved and
		// restored.
		final long pos = this.reader.getPosition();
		this.reader.reset();

		final EmfRenderer renderer = new EmfRenderer(map, new RenderOptions());
		final WmfRenderer wmfRenderer = new WmfRenderer(wmf, renderer);

		final Rectangle2 bounds = wmfRenderer.computeBounds();

		this.reader.getStream().setPosition(pos);

		ViewportScale vt = map.getMetrics();
		MapModeState state = wmfRenderer.getRenderer().getState2();
		// The window origin is applied only when the header had no checksum-enabled extra block.
		if (wmfRenderer.hasWindowOrigin() && !map.isChecksumEnabled())
		{
			bounds.setLocation(GeometryConverter.toPointDescriptorF(state.getWindowOrigin()));
			vt.setBounds(new Rectangle2(bounds.getLocation(),
					vt.getBounds().getSize()));
		}

		if (map.getHeight() == 0 || map.getWidth() == 0)
		{
			if (wmfRenderer.hasWindowExtent())
			{
				bounds.setSize(GeometryConverter.toSizeDescriptorF(state.getWindowExtent()));
			}

			// Negative sizes are flipped: x 100 with width -50 is offset by -49, giving x 51 and
			// width 50.
			if (bounds.getWidth() < 0)
			{
				bounds.offset(bounds.getWidth() + 1, 0);
				bounds.setWidth(-bounds.getWidth());
			}
			if (bounds.getHeight() < 0)
			{
				bounds.offset(0, bounds.getHeight() + 1);
				bounds.setHeight(-bounds.getHeight());
			}
			vt.setDeviceDpi(ResolutionConverter.toDpi(96f));
			vt.setBounds(bounds);
			vt.setIdentityMapping(state.getWindowOrigin().isEmpty()
					&& state.getMapMode() == 1);
			vt.copyPixelSizeTo(new ImageSize(bounds.getWidth(), bounds.getHeight()));
		}

		return wmf;
	}

	public void readRecords(WmfImage image)
	{
		WrappedStream stream = reader.getStream();
		// Locking the sync root keeps other users of the shared stream from moving it during the
		// pass; the starting position is restored afterwards.
		synchronized (stream.getSyncRoot())
		{
			savedPosition = stream.getPosition();

			WmfRecord rec = null;
			this.reader.reset();
			// Stops after the end-of-file record is added, or when readNextRecord returns null.
			while (!TypeUtils.is(rec, WmfEofRecord.class))
			{
				rec = this.readNextRecord();
				if (rec == null)
					break;
				image.getRecords().addItem(rec);
			}

			stream.setPosition(savedPosition);
		}
	}

	public void beginScan()
	{
		this.reader.reset();
		this.endReached = false;
		this.savedPosition = this.reader.getStream().getPosition();
	}

	public void restorePosition()
	{
		this.reader.getStream().setPosition(savedPosition);
	}

	public WmfRecord readNextRecord()
	{
		long streamPos = this.reader.getStream().getPosition();
		// Reading stops at the stream end, or once a record with function 0 has been read;
		// endReached is then set and null returned.
		if (streamPos < this.reader.getStream().getLength() &&
				(this.lastRecord == null || this.lastRecord.getRecordFunction() != 0))
		{
			this.reader.setMark(this.reader.getPosition());
			RecordHeader header = this.reader.readRecordHeader();
			final WmfRecord record = RecordRegistry.create(header);
			RecordReaders.getReader(record).read(record, this.reader, header);

			final long recordEnd = RecordSizes.getSizeInBytes(header);
			final long aligned = this.reader.getPosition() - this.reader.getMark();
			// A 20-byte record parsed in 16 bytes skips 4 bytes forward; an over-read gives a
			// negative seek back to the record end.
			final int skip = (int) (recordEnd - aligned);
			if (skip != 0)
				this.reader.getStream().seek(skip, 1);

			this.lastRecord = header;

			return record;
		}

		this.endReached = true;
		return null;
	}

	public boolean readHeader(LoadOptions loadOptions)
	{
		boolean strict = false;
		if (loadOptions != null)
		{
			// Validation is strict only when the data recovery mode is 0. The null header means no
			// pixel size is set.
			strict = loadOptions.getDataRecoveryMode() == 0;
		}
		return this.reader.readHeader(null, strict);
	}

	public void close()
	{
		this.reader.getStream().dispose();
	}
}
