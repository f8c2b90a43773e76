package com.belvovio.search.internal.c.a.i.internal.metafile2;

import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.rendering.Renderer;
import com.belvovio.search.internal.c.a.i.internal.headers.EndRecord;
import com.belvovio.search.internal.c.a.i.internal.headers.PlaceableHeader;
import com.belvovio.search.internal.c.a.i.internal.wmfrecords.SetWindowExtRecord;
import com.belvovio.search.internal.c.a.i.internal.recordlist.RecordCollection;
import com.belvovio.search.internal.c.a.i.internal.recordlist.RecordIterator;
import com.belvovio.search.internal.c.a.i.internal.recordlist.RecordListIterator;
import com.belvovio.search.internal.c.a.i.internal.emfrecords.SetWindowExtExRecord;
import com.belvovio.search.internal.c.a.i.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.wmf.WmfReader;
import com.belvovio.search.internal.c.a.i.internal.records.MetaRecord;
import com.belvovio.search.internal.c.a.i.internal.records.IndexedRecord;
import com.belvovio.search.internal.c.a.i.internal.binary.LittleEndian;
import com.belvovio.search.internal.c.a.i.internal.display.ColorConverter;
import com.belvovio.search.internal.c.a.i.internal.recording.RecordingGraphics;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.settings.ImagingSettings;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Internal class used to read and write a metafile in WMF format.
 * Reads metafiles with Windows 3.x WMF style or with an embedded aldus placeable header.
 */
public final class WmfMetafile extends ExecutionOptions
{

	/**
	 * Collection with binary metafile records.
	 */
	private RecordCollection records;

	/**
	 * The bounds of the metafile, taken from the placeable header, the record info
	 * or the records themselves. <code>null</code> until computed.
	 */
	private Rectangle bounds;

	/**
	 * For internal use only. Cached bounds of the meta file.
	 */
	private Rectangle cachedRecordBounds = null;

	private float resolution;

	private float defaultDpiX;

	private float defaultDpiY;

	/**
	 * For internal use only. Bounds to use on screen.
	 */
	private Rectangle screenBounds;

	/**
	 * For internal use only. Renderer shared between iterateRecords and playRecord.
	 */
	private Renderer renderer;

	/**
	 * For internal use only. Record iterator shared between iterateRecords and playRecord.
	 */
	private RecordListIterator recordIterator;

	/**
	 * For internal use only. Transform restored by resetState when set.
	 */
	private java.awt.geom.AffineTransform transform;

	/**
	 * For internal use only. The page adapter.
	 */
	private PageAdapter pageAdapter;

	/**
	 * For internal use only. Scratch byte array.
	 */
	private static byte[] scratchBuffer = null;

	/**
	 * Creates new metafile object with default settings.
	 */
	private WmfMetafile()
	{
		// Screen size and 96-dpi defaults must be set before readStream, because bounds
		// computation uses them.
		initDefaults();
	}

	/**
	 * Creates metafile based on data from a stream object.
	 *
	 * @param stream the stream.
	 */
	public WmfMetafile(InputStream stream)
		throws ExecutionException2
	{
		this();
		readStream(stream);
	}

	/**
	 * Reads all the records in one-by-one from the wmf reader.
	 * Note, does not close the reader
	 */
	private void readStream(InputStream stream)
		throws ExecutionException2
	{
		WmfReader reader = new WmfReader();
		reader.open(stream);
		// A missing header record is taken to mean the stream is not WMF.
		if (reader.getEndRecord() == null)
		{
			throw new ExecutionException2("Not WMF metafile");
		}
		// Create the record collection from the headers
		records = new RecordCollection(reader.getEndRecord(), reader.getPlaceable());

		MetaRecord record = null;
		do
		{
			record = reader.readRecord();
			if (record != null)
			{
				records.appendRecord(record);
			}
		}
		while (record != null && record.getType() != 0);
		// The record list is completed before the adapter is chosen, because the choice depends on
		// the headers it holds.
		records.complete();

		selectPageAdapter();
	}

	/**
	 * Selects the correct page adapter based on the wmf format.
	 */
	private void selectPageAdapter()
	{
		// A record header with no placeable header hands everything to the embedded EMF metafile.
		// Every other case renders the WMF records directly.
		if (isBareFormat())
		{
			pageAdapter = new WrappedPageAdapter(records.getEmfMetafile());
		}
		else
		{
			pageAdapter = new RenderedPageAdapter();
		}
	}

	/**
	 * Makes sure bounds are computed, otherwise computes the correct bounds.
	 */
	private void ensureBounds()
	{
		// Recomputes if either form is missing, so bounds and computedFloatBounds are always set
		// together.
		if (bounds == null || computedFloatBounds == null)
		{
			computeBounds();
		}
	}

	/**
	 * Computes the current metafile bounds, considering a placeable header and the screen size.
	 */
	private void computeBounds()
	{
		// Default resolution
		resolution = defaultDpiX;

		bounds = null;
		computedFloatBounds = null;

		// If there is a placeable header use the header's bounds
		// and resolution
		if (hasPlaceableHeader())
		{
			bounds = getPlaceableHeader().bounds;
			resolution = getPlaceableHeader().unitsPerInch;

			screenBounds = bounds;
		}
		else if (records.getRecordInfo() != null)
		{
			// Resolution in units per inch for the map mode
			switch (records.getRecordInfo().getMapMode())
			{
				case 2:
					resolution = 254.0f;
					break;

				case 3:
				case 7:
				case 8:
					resolution = 2540.0f;
					break;

				case 4:
					resolution = 100.0f;
					break;

				case 5:
					resolution = 1000.0f;
					break;

				case 6:
					resolution = 1440.0f;
					break;

				default:
					resolution = defaultDpiX;
			}

			// The absolute value is taken because the width and height can be negative.
			bounds = new Rectangle(0, 0, Math.abs(records.getRecordInfo().getWidth()), Math.abs(records.getRecordInfo().getHeight()));
		}

		if (bounds == null)
		{
			computeFallbackBounds();
		}

		if (bounds == null)
		{
			Rectangle force = new Rectangle(getRecordBounds().getX(), getRecordBounds().getY(),
				getRecordBounds().getWidth(), getRecordBounds().getHeight());
			computedFloatBounds = new Rectangle2D.Float(force.x, force.y, force.width,
				force.height);
			// Scales pixel-based record bounds into metafile units. With the default resolution of
			// 96 the values stay as they are; at resolution 1440 a 192-pixel width becomes 2880.
			bounds = new Rectangle(
				Math.round(computedFloatBounds.x / defaultDpiX * resolution),
				Math.round(computedFloatBounds.y / defaultDpiX * resolution),
				Math.round(computedFloatBounds.width / defaultDpiX * resolution),
				Math.round(computedFloatBounds.height / defaultDpiX * resolution));
		}
		else
		{
			// Converts header or record-info units to 96-dpi pixels. Width 2540 at resolution 2540
			// gives 96.0, which is one inch.
			computedFloatBounds = new Rectangle2D.Float(bounds.x / resolution * defaultDpiX,
				bounds.y / resolution * defaultDpiX,
				bounds.width / resolution * defaultDpiX,
				bounds.height / resolution * defaultDpiX);
		}
	}

	/**
	 * Computes the bounds from the record bounds and the window extent.
	 */
	private void computeFallbackBounds()
	{
		// Init this to the getRecordBounds, if no other bounds source is found
		Rectangle2 recordBounds = getRecordBounds();
		
		bounds = recordBounds == null ? new Rectangle(0, 0, 1, 1) : new Rectangle(recordBounds.getX(), recordBounds.getY(), recordBounds.getWidth(), recordBounds.getHeight());
		// Clearing the cache after reading it means the next getRecordBounds call (as in
		// computeBounds) plays the records again instead of reusing this value.
		cachedRecordBounds = null; // reset cached value
		Dimension windowSize = null;

		// The last window extent record wins
		for (Iterator<FontResolver> e = iterateAllRecords(); e.hasNext();)
		{
			FontResolver r = (FontResolver) e.next();
			if (r.getType() == 524)
			{
				SetWindowExtRecord swer = (SetWindowExtRecord) r;
				windowSize = swer.getExtent();
			}
			else if (r.getType() == 9)
			{
				SetWindowExtExRecord swer = (SetWindowExtExRecord) r;
				windowSize = swer.getExtent();
			}
		}

		// Unless the window extent exceeds the screen, keep the bounds within the screen
		if (windowSize == null || windowSize.width <= screenBounds.width && windowSize.height <= screenBounds.height)
		{
			// Use same dimensions, but try to center everything if possible
			if (bounds.width > screenBounds.width)
			{
				// Centres the oversized content by shifting the screen origin left by half the
				// excess. Width 2000 on a 1920-wide screen moves x by -40 and clamps the width to
				// 1920. This changes screenBounds, which later renderers use.
				screenBounds.x -= (bounds.width - screenBounds.width) / 2f;
				bounds.width = screenBounds.width;
			}
			if (bounds.height > screenBounds.height)
			{
				screenBounds.y -= (bounds.height - screenBounds.height) / 2f;
				bounds.height = screenBounds.height;
			}
		}

		// A zero width or height makes computeBounds fall back to the record bounds scaled by the
		// resolution.
		if (bounds.width == 0 || bounds.height == 0)
		{
			// Reset bounds, which forces us to use the record bounds
			bounds = null;
		}
	}

	/**
	 * Initializes the metafile.
	 */
	private void initDefaults()
	{
		// Default resolution of 96 pixels per inch
		defaultDpiY = 96.0f;
		defaultDpiX = 96.0f;

		Dimension screenDimension = ColorConverter.getScreenSize();
		screenBounds = new Rectangle(screenDimension);
	}

	/**
	 * Gets WMF header record.
	 *
	 * @return the WMF header record.
	 */
	public EndRecord getWmfHeader()
	{
		return records.getHeader();
	}

	/**
	 * Gets WMF placeable header record.
	 *
	 * @return the WMF placeable header.
	 */
	private PlaceableHeader getPlaceableHeader()
	{
		return records.getPlaceableHeader();
	}

	/**
	 * Checks if metafile has a placeable header.
	 *
	 * @return <code>true</code> if metafile has a placeable header.
	 */
	public boolean hasPlaceableHeader()
	{
		return getPlaceableHeader() != null;
	}

	/**
	 * Checks if metafile has a record header.
	 *
	 * @return <code>true</code> if metafile has a record header.
	 */
	public boolean hasRecordHeader()
	{
		return records.getEmfMetafile() != null;
	}

	/**
	 * Checks if is unknown image format.
	 *
	 * @return <code>true</code> if is unknown image format.
	 */
	public boolean isUnknownFormat()
	{
		return !hasPlaceableHeader() && !hasRecordHeader();
	}

	/**
	 * Checks if the metafile has a record header but no placeable header.
	 *
	 * @return <code>true</code> if the metafile has a record header but no placeable header.
	 */
	private boolean isBareFormat()
	{
		return !hasPlaceableHeader() && hasRecordHeader();
	}

	/**
	 * Checks if metafile image is scalable.
	 *
	 * @return <code>true</code> if metafile image is scalable.
	 */
	@Override
	public boolean isScalable()
	{
		return true;
	}

	/**
	 * Gets the format type.
	 *
	 * @return 2 for a metafile with a placeable header, otherwise 1.
	 */
	@Override
	public int getFormatType()
	{
		// 2 means a placeable header is present, 1 means it is not.
		return hasPlaceableHeader() ? 2
			: 1;
	}

	@Override
	public float getLogicalWidth()
	{
		return pageAdapter.getLogicalWidth();
	}

	@Override
	public float getLogicalHeight()
	{
		return pageAdapter.getLogicalHeight();
	}

	@Override
	public float getOffsetX()
	{
		return pageAdapter.getOffsetX();
	}

	@Override
	public float getOffsetY()
	{
		return pageAdapter.getOffsetY();
	}

	@Override
	public int getPixelWidth()
	{
		return pageAdapter.getPixelWidth();
	}

	@Override
	public int getPixelHeight()
	{
		return pageAdapter.getPixelHeight();
	}

	public Rectangle2 getRecordBounds()
	{
		return pageAdapter.getRecordBounds();
	}

	@Override
	public Rectangle2D.Float getFloatBounds()
	{
		return pageAdapter.getFloatBounds();
	}

	@Override
	public Iterator<FontResolver> iterateRecords(Canvas canvas)
	{
		return pageAdapter.iterateRecords(canvas);
	}

	@Override
	public void resetState(Canvas canvas)
	{
		pageAdapter.resetState(canvas);
	}

	@Override
	public void playRecord(
		int recordIndex,
		FontResolver r,
		Canvas canvas)
	{
		pageAdapter.playRecord(recordIndex, r, canvas);
	}

	@Override
	public void play(
		Canvas canvas,
		java.awt.geom.AffineTransform transform)
		throws ExecutionException2
	{
		pageAdapter.play(canvas, transform);
	}

	/**
	 * Gets a iterator over the records.
	 *
	 * @return Iterator over the records.
	 */
	public Iterator<FontResolver> iterateAllRecords()
	{
		return records.recordIterator();
	}

	/**
	 * Adds a record onto the metafile.
	 *
	 * @param record Record to add.
	 */
	@Override
	public void addRecord(FontResolver record)
	{
		records.addRecord(record);
	}

	/**
	 * Gets the computed bounds based on resolution and logical width and height.
	 * @return the computed bounds based on resolution and logical width and height.
	 */
	private Rectangle getComputedBounds()
	{
		ensureBounds();
		return bounds;
	}

	/**
	 * Gets the internal bounds as float's.
	 * @return the internal bounds as float's.
	 */
	private Rectangle2D.Float getComputedFloatBounds()
	{
		ensureBounds();
		return computedFloatBounds;
	}

	/**
	 * Gets the default horizontal resolution, in pixels per inch.
	 *
	 * @return default horizontal resolution.
	 */
	public float getDefaultDpiX()
	{
		return defaultDpiX;
	}

	public float getDpi()
	{
		ensureBounds();
		return resolution;
	}

	/**
	 * Writes file.
	 *
	 * @param stream the stream.
	 * @throws IOException error writing to stream.
	 */
	public void writeTo(Stream stream)
		throws IOException
	{
		writeRecords(stream.toOutputStream());
	}

	/**
	 * Writes records to the stream. Note, it does not close the stream explicitly.
	 */
	private void writeRecords(OutputStream stm)
		throws IOException
	{
		int maxObjectIndex = 0;
		int maxHeaderSize, maxBfSize, bfSize, recSIze, totalPlacableSize;
		maxHeaderSize = maxBfSize = bfSize = recSIze = totalPlacableSize = 0;

		if (hasPlaceableHeader())
		{
			recSIze = getPlaceableHeader().getSize();
			bfSize += recSIze;
			totalPlacableSize += recSIze;
			if (recSIze > maxHeaderSize)
			{
				maxHeaderSize = recSIze;
			}
		}

		if (getWmfHeader() != null)
		{
			recSIze = getWmfHeader().getSize();
			bfSize += recSIze;
			if (recSIze > maxHeaderSize)
			{
				maxHeaderSize = recSIze;
			}
		}

		// Compute the max record size and total size values
		for (FontResolver r : records.getRecords())
		{
			// Update max object index from current record is applicable
			if (r.getType() == 0x012D ||
				r.getType() == 0x01F0)
			{
				IndexedRecord idxRecord = (IndexedRecord) r;
				maxObjectIndex = Math.max(idxRecord.getObjectIndex() + 1, maxObjectIndex);
			}
			recSIze = LittleEndian.recordSize(r.getSize());
			bfSize += recSIze;

			if (recSIze > maxBfSize)
			{
				maxBfSize = recSIze;
			}
		}

		// Object count is the highest object index plus one. Indices 0 and 4 give 5. Only records
		// of type 0x012D or 0x01F0 are read as IndexedRecord.
		records.getHeader().setObjectCount((short) maxObjectIndex);
		// File size is in 16-bit words, excludes the placeable header and rounds up. 119 bytes
		// gives 60.
		records.getHeader().setFileSize((bfSize - totalPlacableSize + 1) / 2);
		// Header fields must be set before the header is serialized below. The maximum record size
		// is stored in words.
		records.getHeader().setMaxRecordSize(maxBfSize / 2);

		BufferedOutputStream stream = null;
		// Streams of these types are written to directly. Any other stream is wrapped in a buffer
		// so that records are not written to it one small write at a time.
		if ((stm instanceof java.io.FileOutputStream || stm instanceof java.io.ByteArrayOutputStream || stm instanceof java.io.BufferedOutputStream))
		{
			stream = null;
		}
		else
		{
			stream = new BufferedOutputStream(stm);
			stm = stream;
		}
		try
		{
			int headSize;
			int chSize;
			short chFunc = 0;
			// One buffer holds the largest header or record, so it is reused for every write.
			byte[] bfByte = new byte[Math.max(maxHeaderSize, maxBfSize)];
			int bytesWritten = 0;

			if (hasPlaceableHeader())
			{
				headSize = getPlaceableHeader().getSize();
				chSize = getPlaceableHeader().write(bfByte, bytesWritten);
				// A size mismatch would corrupt every offset after it, so writing stops.
				if (headSize != chSize)
				{
					throw new AssertionError("Internal error writing WmfPlaceableHeader");
				}
				stm.write(bfByte, 0, chSize);
			}

			if (getWmfHeader() != null)
			{
				headSize = getWmfHeader().getSize();
				chSize = getWmfHeader().write(bfByte, 0);
				if (headSize != chSize)
				{
					throw new AssertionError("Internal error writing WmfHeader");
				}
				stm.write(bfByte, 0, chSize);
			}

			for (FontResolver r : records.getRecords())
			{
				chSize = r.getSize();
				chFunc = (short) r.getType();
				// The record prefix is a 4-byte size in words, rounded up (11 bytes gives 6),
				// followed by a 2-byte function type. The record body starts at offset 6.
				LittleEndian.writeInt(bfByte, 0, ((chSize + 1) / 2));
				LittleEndian.writeShort(bfByte, 4, chFunc);
				bytesWritten = 0;
				int save = r.write(bfByte, 0 + 6);
				bytesWritten = save;

				if (chSize != bytesWritten)
				{
					throw new AssertionError("Internal error writing WMF record (" + r.getType() + ')');
				}

				bytesWritten = LittleEndian.recordSize(bytesWritten);
				stm.write(bfByte, 0, bytesWritten);
			}
		}
		finally
		{
			// Always flush when done writing
			stm.flush();
		}
	}

	/**
	 * Private interface for page adapter objects. The page adapter objects abstract the process of rendering the page.
	 */
	private interface PageAdapter
	{
		float getLogicalWidth();

		float getLogicalHeight();

		int getPixelWidth();

		int getPixelHeight();

		float getOffsetX();

		float getOffsetY();

		Rectangle2 getRecordBounds();

		Rectangle2D.Float getFloatBounds();

		Iterator<FontResolver> iterateRecords(Canvas canvas);

		void resetState(Canvas canvas);

		void playRecord(int recordIndex, FontResolver r, Canvas canvas);

		void play(Canvas canvas, java.awt.geom.AffineTransform transform) throws ExecutionException2;
	}

	/**
	 * A page adapter that delegates to a wrapped EMF metafile.
	 */
	private class WrappedPageAdapter implements PageAdapter
	{
		/**
		 * The wrapped metafile.
		 */
		private EmfMetafile wrappedMetafile;

		/**
		 * Creates an adapter for the wrapped metafile.
		 * @param wrappedMetafile the metafile to delegate to.
		 */
		public WrappedPageAdapter(EmfMetafile wrappedMetafile)
		{
			this.wrappedMetafile = wrappedMetafile;
		}

		@Override
		public float getLogicalWidth()
		{
			return wrappedMetafile.getLogicalWidth();
		}

		@Override
		public float getLogicalHeight()
		{
			return wrappedMetafile.getLogicalHeight();
		}

		@Override
		public int getPixelWidth()
		{
			return wrappedMetafile.getPixelWidth();
		}

		@Override
		public int getPixelHeight()
		{
			return wrappedMetafile.getPixelHeight();
		}

		@Override
		public float getOffsetX()
		{
			return wrappedMetafile.getOffsetX();
		}

		@Override
		public float getOffsetY()
		{
			return wrappedMetafile.getOffsetY();
		}

		@Override
		public Rectangle2 getRecordBounds()
		{
			return wrappedMetafile.getRecordBounds();
		}

		@Override
		public Rectangle2D.Float getFloatBounds()
		{
			return wrappedMetafile.getFloatBounds();
		}

		@Override
		public Iterator<FontResolver> iterateRecords(Canvas canvas)
		{
			return wrappedMetafile.iterateRecords(canvas);
		}

		@Override
		public void resetState(Canvas canvas)
		{
			wrappedMetafile.resetState(canvas);
		}

		@Override
		public void playRecord(int recordIndex, FontResolver r, Canvas canvas)
		{
			wrappedMetafile.playRecord(recordIndex, r, canvas);
		}

		@Override
		public void play(Canvas canvas, java.awt.geom.AffineTransform transform)
			throws ExecutionException2
		{
			wrappedMetafile.play(canvas, transform);
		}
	}

	/**
	 * Rendered page adapter, for handling more complicated pages.
	 */
	private class RenderedPageAdapter implements PageAdapter
	{

		@Override
		public float getLogicalWidth()
		{
			// Logical size is reported as a resolution. It is 72 for unknown formats when the
			// setting asks for it; otherwise it is the computed resolution.
			return (ImagingSettings.useDefaultDpiForUnknownFormat && WmfMetafile.this.isUnknownFormat()) ? 72.0f : WmfMetafile.this.getDpi();
		}

		@Override
		public float getLogicalHeight()
		{
			return (ImagingSettings.useDefaultDpiForUnknownFormat && WmfMetafile.this.isUnknownFormat()) ? 72.0f : WmfMetafile.this.getDpi();
		}

		@Override
		public int getPixelWidth()
		{
			return (int) WmfMetafile.this.getComputedBounds().getWidth();
		}

		@Override
		public int getPixelHeight()
		{
			return (int) WmfMetafile.this.getComputedBounds().getHeight();
		}

		@Override
		public float getOffsetX()
		{
			// Truncated to a whole number even though the return type is float.
			return (int) WmfMetafile.this.getComputedBounds().getMinX();
		}

		@Override
		public float getOffsetY()
		{
			return (int) WmfMetafile.this.getComputedBounds().getMinY();
		}

		/**
		 * Computes the record bounds by playing the metafile on a recording graphics.
		 * Returns <code>null</code> if playing fails.
		 */
		@Override
		public Rectangle2 getRecordBounds()
		{
			try
			{
				// Cached value
				if (WmfMetafile.this.cachedRecordBounds == null)
				{
					// We must play the metafile to a recorder device to figure out what the bounds are
					RecordingGraphics gfx = new RecordingGraphics();
					// Record bounds come from playing every record onto a recording device and
					// measuring what gets drawn. createRenderer skips ensureBounds for that
					// device, which keeps this from calling back into itself.
					play(Canvas.wrap(gfx), null);
					Rectangle2D b = gfx.getBounds();
					if (b == null)
					{
						b = new Rectangle2D.Float(0, 0, 1, 1);
					}
					// Rounds each value by adding 0.5 and truncating, so 10.6 becomes 11. The int
					// cast truncates toward zero, so -0.7 becomes 0.
					WmfMetafile.this.cachedRecordBounds = new Rectangle((int)(b.getX() + 0.5), (int)(b.getY() + 0.5), (int)(b.getWidth() + 0.5), (int)(b.getHeight() + 0.5));
				}
				return new Rectangle2(WmfMetafile.this.cachedRecordBounds.x,
					WmfMetafile.this.cachedRecordBounds.y,
					WmfMetafile.this.cachedRecordBounds.width,
					WmfMetafile.this.cachedRecordBounds.height);
			}
			catch (ExecutionException2 e)
			{
				return null;
			}
		}

		@Override
		public Rectangle2D.Float getFloatBounds()
		{
			return WmfMetafile.this.getComputedFloatBounds();
		}

		@Override
		public Iterator<FontResolver> iterateRecords(Canvas canvas)
		{
			// The renderer and iterator are kept on the outer metafile so that playRecord and
			// resetState can use them after this returns.
			WmfMetafile.this.renderer = createRenderer(canvas, null);
			WmfMetafile.this.recordIterator = (RecordListIterator) WmfMetafile.this.records.recordIterator();
			return WmfMetafile.this.recordIterator;
		}

		@Override
		public void resetState(Canvas canvas)
		{
			// Closes the renderer from iterateRecords. The transform is restored only when one has
			// been set.
			if (WmfMetafile.this.renderer != null)
			{
				WmfMetafile.this.renderer.close();
			}
			if (WmfMetafile.this.transform != null)
			{
				canvas.setTransform4(Matrix.fromAffineTransform(
					WmfMetafile.this.transform));
			}
		}

		@Override
		public void playRecord(int recordIndex, FontResolver r, Canvas canvas)
		{
			// Uses the renderer and iterator set up by the last iterateRecords call, so
			// iterateRecords must come first. The recordIndex argument is not used; 0 is always
			// passed.
			WmfMetafile.this.renderRecord(r, WmfMetafile.this.renderer, WmfMetafile.this.recordIterator, 0);
		}

		@Override
		public void play(Canvas canvas, java.awt.geom.AffineTransform transform)
			throws ExecutionException2
		{
			// Create a new renderer
			Renderer renderer = createRenderer(canvas, Matrix.fromAffineTransform(transform));

			RecordIterator iterator = WmfMetafile.this.records.recordIterator();
			renderer.setRecords(WmfMetafile.this.records.getRecords());

			FontResolver r = null;
			int recordIndex = 0;
			try
			{
				while (iterator.hasNext())
				{
					r = (FontResolver) iterator.next();
					WmfMetafile.this.renderRecord(r, renderer, iterator, recordIndex++);
				}
			}
			catch (ExecutionException2 ex)
			{
				// recordIndex is incremented before renderRecord runs, so the number reported is
				// one-based. A failure in the first record reports "record number 1".
				throw new ExecutionException2("Error playing metafile", new ExecutionException2("Error rendering record number " + recordIndex, ex));
			}
			finally
			{
				renderer.close();
			}
		}

		/**
		 * Creates a renderer instance, based on the the current state of the metafile.
		 *
		 * @param canvas Graphics device.
		 * @param initialTransform Initial matrix transformation.
		 *
		 * @return Renderer instance.
		 */
		private Renderer createRenderer(Canvas canvas, Matrix initialTransform)
		{

			Renderer renderer = new Renderer(canvas, initialTransform);

			// Bounds are not computed for a RecordingGraphics canvas. computeBounds can reach
			// getRecordBounds, which plays onto a RecordingGraphics canvas. Computing bounds here
			// would re-enter computeBounds while bounds is still null and recurse without end.
			if (!(canvas.getGraphics() instanceof RecordingGraphics))
			{
				WmfMetafile.this.ensureBounds();
			}

			// Every renderer starts with map mode 8 and with viewport and window both set to
			// copies of the screen bounds. Copies are used so the renderer cannot change
			// screenBounds.
			renderer.getState().mapMode = 8;
			renderer.getState().viewport = (Rectangle)(WmfMetafile.this.screenBounds.clone());
			renderer.getState().window = (Rectangle)(WmfMetafile.this.screenBounds.clone());
			renderer.setAutoScale(true);
			renderer.setDeviceSize(WmfMetafile.this.screenBounds.getSize());
			// Device size in millimetres, derived from the default resolution
			renderer.setDeviceSizeMm(new Dimension((int) Math.round(WmfMetafile.this.screenBounds.getWidth() * 25.0 / WmfMetafile.this.defaultDpiX),
				(int) Math.round(WmfMetafile.this.screenBounds.getHeight() * 25.0 / WmfMetafile.this.defaultDpiY)));
			renderer.setPixelsPerMmX(renderer.getDeviceSize().getWidth() / renderer.getDeviceSizeMm().getWidth());
			renderer.setPixelsPerMmY(renderer.getDeviceSize().getHeight() / renderer.getDeviceSizeMm().getHeight());
			// Renderer scale relative to 96 dpi. Resolution 1440 gives 15.
			renderer.setResolutionScale(WmfMetafile.this.resolution / WmfMetafile.this.defaultDpiX);

			return renderer;
		}
	}
}
