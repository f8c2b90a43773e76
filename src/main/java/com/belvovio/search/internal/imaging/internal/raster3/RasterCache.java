/*
 * Caches pixel data for one image, reached through a weak reference, in layers that each cover a
 * fixed region and hold int, long or packed-byte pixels. Byte layers are also keyed by pixel
 * format. Every store call first picks a target region: the first configured region lying wholly
 * inside the image bounds, or else the whole image bounds. The Checked methods and storeSource
 * create the layer if needed and write the caller's pixels into it. storeInts, storeLongs and
 * storeBytes only use an existing layer and copy cached pixels out into the caller's array. Each
 * layer tracks, row by row, which x-intervals were written, so copies out touch only cached
 * pixels.
 */
package com.belvovio.search.internal.imaging.internal.raster3;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.Image;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.buffers.IInt32Collection;
import com.belvovio.search.internal.imaging.internal.buffers.Int32CollectionUtils;
import com.belvovio.search.internal.imaging.internal.imageinfo.ImageInfo;
import com.belvovio.search.internal.imaging.internal.imageinfo.ImageInfoReader;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.imaging.internal.types.BaseObject;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.internal.wrappers.Int32ArrayCollection;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

public class RasterCache
{
	/**
	 * Weak, so the cache does not keep the image reachable. getSource returns null once the image
	 * is collected, while computeTargetRegion needs it to still be reachable.
	 */
	private final WeakReference<Image> sourceRef;
	/**
	 * Every layer created so far. Layers are found by linear search on type, bounds and, for
	 * bytes, pixel format, and are never removed.
	 */
	private final ObjectList<SpanLayer> layers;
	/**
	 * Candidate target regions, tried in order by computeTargetRegion and set only in the
	 * constructor.
	 */
	private Rectangle[] regions;
	/**
	 * When true, the Checked writes and storeSource are skipped if any pixel in bounds is already
	 * cached, even if bounds is only partly covered.
	 */
	private boolean skipExisting;

	public RasterCache(Image source)
	{
		super();
		this.sourceRef = new WeakReference<Image>(source);
		this.layers = new ObjectList<SpanLayer>();
		boolean isOk = false;
		// If the cast yields null, isOk stays false and the default regions are used.
		DisposableItem pngImage = TypeUtils.castAs(source, DisposableItem.class);
		if (pngImage != null)
		{
			isOk = this.initFromSource(pngImage);
		}

		if (!isOk)
		{
			// Fallback regions are the bounds of three fixed rasters, tried in this order.
			this.regions = new Rectangle[] { new PrimaryRegionRaster().toBounds(), new SecondaryRegionRaster().toBounds(), new TertiaryRegionRaster().toBounds() };
		}
	}

	public void setSkipExisting(boolean skipExisting)
	{
		this.skipExisting = skipExisting;
	}

	public Image getSource()
	{
		return this.sourceRef.get();
	}

	/**
	 * Copies cached int pixels out of the matching layer into data, which is laid out row by row
	 * with the width of bounds. Pixels never cached are left untouched. Nothing happens when no
	 * int layer exists yet for the target region.
	 */
	public void storeInts(Rectangle bounds, int[] data)
	{
		Rectangle targetRegion = this.computeTargetRegion();
		IntLayer layer = this.getOrCreateIntLayer(targetRegion, false);
		if (layer != null)
		{
			layer.read(bounds, data);
		}
	}

	/**
	 * Long counterpart of storeInts: copies cached pixels out, and does nothing if no long layer
	 * exists.
	 */
	public void storeLongs(Rectangle bounds, long[] data)
	{
		Rectangle targetRegion = this.computeTargetRegion();
		LongLayer layer = this.getOrCreateLongLayer(targetRegion, false);
		if (layer != null)
		{
			layer.read(bounds, data);
		}
	}

	/**
	 * Copies cached packed pixels of the settings' pixel format out into data, using the settings'
	 * line size as the byte stride. Does nothing if no such layer exists.
	 */
	public void storeBytes(byte[] data, Rectangle bounds, RawDataSettings settings)
	{
		Rectangle targetRegion = this.computeTargetRegion();
		ByteLayer layer = this.getOrCreateByteLayer(targetRegion, settings, false);
		if (layer != null)
		{
			layer.write(data, bounds, settings);
		}
	}

	/**
	 * Writes source into the int layer, creating the layer when needed. source is indexed row by
	 * row with the width of bounds, and only the part overlapping the layer is copied.
	 */
	public final void storeSource(Rectangle bounds, IInt32Collection source)
	{
		Rectangle targetRegion = this.computeTargetRegion();
		IntLayer layer = this.getOrCreateIntLayer(targetRegion, true);
		if (!layer.hasSpans(bounds) || !this.skipExisting)
		{
			layer.write(bounds, source);
		}
	}

	/**
	 * Same as storeSource, but takes a plain int array.
	 */
	public final void storeIntsChecked(Rectangle bounds, int[] data)
	{
		Rectangle targetRegion = this.computeTargetRegion();
		IntLayer layer = this.getOrCreateIntLayer(targetRegion, true);
		if (!layer.hasSpans(bounds) || !this.skipExisting)
		{
			layer.write(bounds, new Int32ArrayCollection(data));
		}
	}

	/**
	 * Writes data into the long layer, creating it when needed, with the same skip rule as
	 * storeSource.
	 */
	public void storeLongsChecked(Rectangle bounds, long[] data)
	{
		Rectangle targetRegion = this.computeTargetRegion();
		LongLayer layer = this.getOrCreateLongLayer(targetRegion, true);

		if (!layer.hasSpans(bounds) || !this.skipExisting)
		{
			layer.write(bounds, data);
		}
	}

	/**
	 * Writes packed pixels from data, whose byte stride is settings.getLineSize(), into the byte
	 * layer for that pixel format, creating the layer when needed.
	 */
	public void storeBytesChecked(byte[] data, Rectangle bounds, RawDataSettings settings)
	{
		Rectangle targetRegion = this.computeTargetRegion();
		ByteLayer layer = this.getOrCreateByteLayer(targetRegion, settings, true);
		if (!layer.hasSpans(bounds) || !this.skipExisting)
		{
			layer.read(data, settings.getLineSize(), bounds);
		}
	}

	/**
	 * Succeeds only when the image data and its info can be read and both dimensions are positive.
	 * The single region then covers the whole image from the origin.
	 */
	private boolean initFromSource(DisposableItem pngImage)
	{
		boolean isOk = false;
		Object imageData = ImageInfoReader.getImageData(pngImage);
		if (imageData != null)
		{
			ImageInfo info = ImageInfoReader.readInfo(imageData);
			if (info != null)
			{
				int imageWidth = info.getWidth();
				int imageHeight = info.getHeight();
				if (imageWidth > 0 && imageHeight > 0)
				{
					this.regions = new Rectangle[] { new Rectangle(0, 0, imageWidth, imageHeight) };
					isOk = true;
				}
			}
		}

		return isOk;
	}

	/**
	 * Starts from a copy of the source bounds and replaces it with the first region whose
	 * intersection with those bounds equals the region itself, i.e. a region lying fully inside
	 * the image. Example: with bounds 0,0,100,100, the region 10,10,50,50 is chosen. The region
	 * 80,80,50,50 clips to 80,80,20,20, so it is skipped. Region values are copied into the clone,
	 * so callers never receive a stored Rectangle.
	 */
	private Rectangle computeTargetRegion()
	{
		Rectangle sourceBounds = this.getSource().getBounds();
		Rectangle targetRegion = sourceBounds.deepClone();
		for (Rectangle bounds : this.regions)
		{
			Rectangle cacheIntersection = Rectangle.intersect(sourceBounds, bounds);
			if (Rectangle.isEqual(cacheIntersection, bounds))
			{
				bounds.copyTo(targetRegion);
				break;
			}
		}
		return targetRegion;
	}

	/**
	 * Looks for an int layer with exactly these bounds. When none exists, a new zero-filled layer
	 * is added only if create is true; otherwise null is returned.
	 */
	private IntLayer getOrCreateIntLayer(Rectangle bounds, boolean create)
	{
		IntLayer foundLayer = null;
		Iterator<SpanLayer> iterator = this.layers.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				SpanLayer layer = iterator.next();
				if (TypeUtils.isInstanceOf(layer, IntLayer.class))
				{
					IntLayer spanLayer = (IntLayer) layer;
					if (Rectangle.isEqual(spanLayer.getBounds(), bounds))
					{
						foundLayer = spanLayer;
						break;
					}
				}
			}
		}
		finally
		{
			// The iterator is disposed in finally, which also covers an early break out of the
			// loop.
			if (TypeUtils.isAssignable(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		if (foundLayer == null && create)
		{
			foundLayer = new IntLayer(bounds);
			this.layers.addItem(foundLayer);
		}

		return foundLayer;
	}

	/**
	 * Same search as getOrCreateIntLayer, but for long layers.
	 */
	private LongLayer getOrCreateLongLayer(Rectangle bounds, boolean create)
	{
		LongLayer foundLayer = null;
		Iterator<SpanLayer> iterator = this.layers.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				SpanLayer layer = iterator.next();
				if (TypeUtils.isInstanceOf(layer, LongLayer.class))
				{
					LongLayer spanLayer = (LongLayer) layer;
					if (Rectangle.isEqual(spanLayer.getBounds(), bounds))
					{
						foundLayer = spanLayer;
						break;
					}
				}
			}
		}
		finally
		{
			if (TypeUtils.isAssignable(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		if (foundLayer == null && create)
		{
			foundLayer = new LongLayer(bounds);
			this.layers.addItem(foundLayer);
		}
		return foundLayer;
	}

	/**
	 * Matches both pixel format and bounds, so one region can hold a separate byte layer for each
	 * format.
	 */
	private ByteLayer getOrCreateByteLayer(Rectangle bounds, RawDataSettings settings, boolean create)
	{
		ByteLayer foundLayer = null;
		Iterator<SpanLayer> iterator = this.layers.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				SpanLayer layer = iterator.next();
				if (TypeUtils.isInstanceOf(layer, ByteLayer.class))
				{
					ByteLayer byteLayer = (ByteLayer) layer;
					if ((PixelFormat.isEqual(byteLayer.getFormat(), settings.getPixelFormat())) && Rectangle.isEqual(byteLayer.getBounds(), bounds))
					{
						foundLayer = byteLayer;
						break;
					}
				}
			}
		}
		finally
		{
			if (TypeUtils.isAssignable(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		if (foundLayer == null && create)
		{
			foundLayer = new ByteLayer(bounds, settings.getPixelFormat());
			this.layers.addItem(foundLayer);
		}
		return foundLayer;
	}

	/**
	 * Long pixels covering the layer bounds, width times height entries in row-major order.
	 */
	private static class LongLayer extends BaseLayer
	{
		private final long[] data;

		public LongLayer(Rectangle bounds)
		{
			super(bounds);
			this.data = new long[bounds.getWidth() * bounds.getHeight()];
		}

		/**
		 * Copies the cached parts of bounds out into data.
		 */
		public void read(Rectangle bounds, long[] data)
		{
			this.copyOut(bounds, data, this.data);
		}

		/**
		 * Copies the overlap of bounds into the layer and records it as written.
		 */
		public void write(Rectangle bounds, long[] data)
		{
			this.copyIn(bounds, data, this.data);
		}
	}

	private static class IntLayer extends BaseLayer
	{
		private final int[] data;

		public IntLayer(Rectangle bounds)
		{
			super(bounds);
			this.data = new int[bounds.getWidth() * bounds.getHeight()];
		}

		public void read(Rectangle bounds, int[] data)
		{
			this.copyOut(bounds, data, this.data);
		}

		/**
		 * Wraps the layer array as a collection, so the copy can take any IInt32Collection as its
		 * source.
		 */
		public final void write(Rectangle bounds, IInt32Collection source)
		{
			bounds = bounds.deepClone();
			this.copyInto(bounds, source, new Int32ArrayCollection(this.data));
		}

		/**
		 * Copies only the overlap of src with the layer and then records it. An empty overlap
		 * changes nothing.
		 */
		private void copyInto(Rectangle src, IInt32Collection source, IInt32Collection target)
		{
			Rectangle intersection = Rectangle.intersect(this.getBounds(), src);
			if (intersection.getWidth() > 0 && intersection.getHeight() > 0)
			{
				copyIntRows(source, src, target, this.getBounds(), intersection);
				this.updateSpans(intersection);
			}
		}

		/**
		 * Works like BaseLayer.copyRows, but moves elements through the collection interface.
		 */
		private static void copyIntRows(IInt32Collection source, Rectangle sourceBounds, IInt32Collection target, Rectangle targetBounds, Rectangle intersection)
		{
			int sourcePos;
			int targetPos;

			int sourceLineSize = sourceBounds.getWidth();
			int targetLineSize = targetBounds.getWidth();
			int rowSize = intersection.getWidth();

			int row, y;

			sourcePos = (intersection.getTop() - sourceBounds.getTop()) * sourceBounds.getWidth() + (intersection.getLeft() - sourceBounds.getLeft());
			targetPos = (intersection.getTop() - targetBounds.getTop()) * targetBounds.getWidth() + (intersection.getLeft() - targetBounds.getLeft());
			if (rowSize > 0)
			{
				for (row = intersection.getTop(), y = intersection.getBottom(); row < y; row++)
				{
					Int32CollectionUtils.copy(source, sourcePos, target, targetPos, rowSize);
					sourcePos += sourceLineSize;
					targetPos += targetLineSize;
				}
			}
		}
	}

	/**
	 * Row copying shared by layers backed by a primitive array. The arrays are passed as Object so
	 * that System.arraycopy serves both int[] and long[]; both arrays must have the same element
	 * type.
	 */
	private abstract static class BaseLayer extends SpanLayer
	{
		public BaseLayer(Rectangle bounds)
		{
			super(bounds);
		}

		/**
		 * For each cached single-row span inside bounds, copies from targetData (laid out with the
		 * layer bounds) into sourceData (laid out with bounds).
		 */
		protected void copyOut(Rectangle bounds, Object sourceData, Object targetData)
		{
			Iterator<Rectangle> iterator = this.getSpans(bounds).getIterator();
			try
			{
				while (iterator.hasNext())
				{
					Rectangle span = iterator.next();
					copyRows(targetData, this.getBounds(), sourceData, bounds, span);
				}
			}
			finally
			{
				if (TypeUtils.isAssignable(iterator, Disposable.class))
				{
					((Disposable) iterator).dispose();
				}
			}
		}

		/**
		 * Copies from sourceData (laid out with bounds) into targetData (laid out with the layer
		 * bounds), then records the overlap as written.
		 */
		protected void copyIn(Rectangle bounds, Object sourceData, Object targetData)
		{
			Rectangle intersection = Rectangle.intersect(this.getBounds(), bounds);
			if (intersection.getWidth() > 0 && intersection.getHeight() > 0)
			{
				copyRows(sourceData, bounds, targetData, this.getBounds(), intersection);
				this.updateSpans(intersection);
			}
		}

		/**
		 * Offsets are taken relative to each array's own bounds. Example: with source bounds left
		 * 10, top 20, width 100 and an intersection at left 15, top 22, width 30, height 2,
		 * sourcePos is 2*100+5 = 205. Thirty elements are copied from 205 and then from 305.
		 */
		private static void copyRows(Object src, Rectangle sourceBounds, Object dst, Rectangle targetBounds, Rectangle intersection)
		{
			int sourcePos;
			int targetPos;

			int sourceLineSize = sourceBounds.getWidth();
			int targetLineSize = targetBounds.getWidth();
			int rowSize = intersection.getWidth();

			int row, y;

			sourcePos = (intersection.getTop() - sourceBounds.getTop()) * sourceBounds.getWidth() + (intersection.getLeft() - sourceBounds.getLeft());
			targetPos = (intersection.getTop() - targetBounds.getTop()) * targetBounds.getWidth() + (intersection.getLeft() - targetBounds.getLeft());
			if (rowSize > 0)
			{
				for (row = intersection.getTop(), y = intersection.getBottom(); row < y; row++)
				{
					System.arraycopy(src, sourcePos, dst, targetPos, rowSize);
					sourcePos += sourceLineSize;
					targetPos += targetLineSize;
				}
			}
		}
	}

	/**
	 * Packed pixels of one pixel format, with each row padded to whole bytes.
	 */
	private static class ByteLayer extends SpanLayer
	{
		private final byte[] data;
		private final PixelFormat format;
		private final int stride;

		public ByteLayer(Rectangle bounds, PixelFormat format)
		{
			super(bounds);
			this.format = format;
			// Example: width 10 at 1 bit per pixel gives (10+7)/8 = 2 bytes per row; at 24 bits
			// per pixel it gives 30.
			this.stride = (bounds.getWidth() * format.getBitsPerPixel() + 7) / 8;
			this.data = new byte[this.stride * bounds.getHeight()];
		}

		public PixelFormat getFormat()
		{
			return this.format;
		}

		/**
		 * Copies cached pixels out into data one span at a time. this.data is the array copyBits
		 * reads from.
		 */
		public void write(byte[] data, Rectangle bounds, RawDataSettings settings)
		{
			Iterator<Rectangle> iterator = this.getSpans(bounds).getIterator();
			try
			{
				while (iterator.hasNext())
				{
					Rectangle span = iterator.next();
					copyBits(data, settings.getLineSize(), bounds, this.data, this.stride, this.getBounds(), span, this.format);
				}
			}
			finally
			{
				if (TypeUtils.isAssignable(iterator, Disposable.class))
				{
					((Disposable) iterator).dispose();
				}
			}
		}

		/**
		 * Copies the overlap from data, whose byte stride is lineSize, into the layer and records
		 * it as written.
		 */
		public void read(byte[] data, int lineSize, Rectangle bounds)
		{
			Rectangle intersection = Rectangle.intersect(this.getBounds(), bounds);
			if (intersection.getWidth() > 0 && intersection.getHeight() > 0)
			{
				copyBits(this.data, this.stride, this.getBounds(), data, lineSize, bounds, intersection, this.format);
				this.updateSpans(intersection);
			}
		}

		/**
		 * Reads bits from dst and writes them into src, row by row, most significant bit first
		 * within each byte. The alignment within a byte comes from the absolute left of
		 * intersection and is assumed to be the same in both arrays. Whole bytes are therefore
		 * moved, and only the first and last byte of a row are merged with what the written array
		 * already holds.
		 */
		private static void copyBits(byte[] src, int srcStride, Rectangle sourceBounds, byte[] dst, int dstStride, Rectangle targetBounds, Rectangle intersection, PixelFormat format)
		{
			int bitsPerPixel = format.getBitsPerPixel();
			int rowBitOffset = intersection.getLeft() * bitsPerPixel;
			int rowBitLength = intersection.getWidth() * bitsPerPixel;

			int srcIndex = (intersection.getLeft() - sourceBounds.getLeft()) * bitsPerPixel / 8;
			int srcPos = (intersection.getTop() - sourceBounds.getTop()) * srcStride + srcIndex;

			int dstIndex = (intersection.getLeft() - targetBounds.getLeft()) * bitsPerPixel / 8;
			int dstPos = (intersection.getTop() - targetBounds.getTop()) * dstStride + dstIndex;

			int bitCount, bitOffset, row, y, linePosS, linePosD;
			long temp;
			int firstBits;

			for (row = intersection.getTop(), y = intersection.getBottom(); row < y; row++)
			{
				linePosD = dstPos;
				linePosS = srcPos;
				temp = 0;
				bitCount = rowBitLength;
				bitOffset = rowBitOffset % 8;
				// A row starting mid-byte keeps the leading bitOffset bits of the written byte and
				// takes the rest from the read byte. Example: at 1 bit per pixel with left 3 and
				// width 10, bitOffset is 3 and the mask is 0xE0. Three bits are kept and five are
				// taken, leaving bitCount 5 and bitOffset 8.
				if (bitOffset != 0)
				{
					int mask = ~((1 << (8 - bitOffset)) - 1) & 0xFF;
					firstBits = (src[linePosS] & mask) & 0xFF;
					temp = ((firstBits | (dst[linePosD++] & ~mask) & 0xFF) & 0xFFL) << 24;
					bitCount -= 8 - bitOffset;
					bitOffset = 8;
				}

				// Each read byte is appended below the bits already pending in temp, whose top
				// byte is bits 31..24. When a byte overruns the row, bitOffset drops by the
				// excess. In the example, the next byte lands at bits 23..16, bitCount becomes -3
				// and bitOffset becomes 13.
				while (bitCount > 0)
				{
					temp |= ((dst[linePosD++] & 0xFF) << (24 - bitOffset)) & 0xFFFFFFFFL;
					bitCount -= 8;
					bitOffset += 8;
					if (bitCount < 0)
					{
						bitOffset += bitCount;
					}

					// Whole pending bytes are flushed once 32 bits are buffered or the row ends.
					// In the example, the merged first byte is written and bitOffset falls to 5.
					if (bitOffset > 24 || bitCount <= 0)
					{
						while (bitOffset >= 8)
						{
							src[linePosS++] = (byte) (temp >> 24);
							temp <<= 8;
							bitOffset -= 8;
						}
					}
				}

				// The last partial byte takes its top bitOffset bits from temp and keeps its low
				// bits from the written array. In the example, mask 0x07 keeps 3 bits and 5 new
				// bits are written, making 10 in all.
				if (bitOffset > 0)
				{
					int mask = (1 << (8 - bitOffset)) - 1;
					src[linePosS] = (byte) ((int) (temp >> 24) & ~mask | (src[linePosS] & mask) & 0xFF);
				}

				srcPos += srcStride;
				dstPos += dstStride;
			}
		}
	}

	/**
	 * Base for layers that record which pixels inside bounds were written. rows maps a row y to a
	 * RowSpan that is either full or holds sorted start and end x pairs. fullRegion becomes equal
	 * to bounds once every pixel has been written; after that, updateSpans does nothing and
	 * getSpans returns the whole request.
	 */
	private abstract static class SpanLayer
	{
		private final Rectangle bounds;
		private final CdrObjectTable<RowSpan> rows;
		private final Rectangle fullRegion;

		protected SpanLayer(Rectangle bounds)
		{
			// Bounds are copied into a new Rectangle, so the layer does not share the caller's
			// object.
			this.bounds = new Rectangle();
			this.rows = new CdrObjectTable<RowSpan>();
			this.fullRegion = Rectangle.getEmpty();
			bounds.copyTo(this.bounds);
		}

		public Rectangle getBounds()
		{
			return this.bounds;
		}

		/**
		 * True when at least one written pixel lies in rectangle, not only when all of it is
		 * covered.
		 */
		public boolean hasSpans(Rectangle rectangle)
		{
			return !this.getSpans(rectangle).isEmpty();
		}

		/**
		 * Callers pass an intersection with bounds, so rectangle lies inside the layer.
		 */
		protected void updateSpans(Rectangle rectangle)
		{
			if (Rectangle.isNotEqual(this.fullRegion, this.bounds))
			{
				// A write covering the whole bounds marks the layer full at once.
				if (Rectangle.isEqual(rectangle, this.bounds))
				{
					this.bounds.copyTo(this.fullRegion);
				}
				else
				{
					int x, x2, y, fullWidth, index, pos;
					boolean fullHeight;
					RowSpan row;
					int[] combinedSpans;
					int[] spans;
					int si, ei;
					int start, end;
					// fullHeight is true when rectangle reaches both the left and right edges of
					// the layer, and every touched row then becomes full.
					fullHeight = rectangle.getLeft() == this.bounds.getLeft() && rectangle.getRight() == this.bounds.getRight();

					x = rectangle.getLeft();
					x2 = rectangle.getRight();

					for (y = rectangle.getTop(); y < rectangle.getBottom(); y++)
					{
						// Works on a copy, and the stored RowSpan is replaced rather than changed.
						// The merge always builds a new array, so a shared spans array is never
						// written to.
						row = new RowSpan();
						if (this.rows.containsKey(y))
						{
							this.rows.get(y).copyTo(row);
						}

						if (fullHeight)
						{
							row.full = true;
							row.spans = null;
						}
						else if (!row.full)
						{
							if (row.spans == null)
							{
								row.spans = new int[] { x, x2 };
							}
							else
							{
								spans = row.spans;

								// si and ei are the insertion points of x and x2 among the sorted
								// boundaries.
								si = Arrays.binarySearch(spans, x);
								if (si < 0)
								{
									si = ~si;
								}

								ei = Arrays.binarySearch(spans, x2);
								if (ei < 0)
								{
									ei = ~ei;
								}

								// An even ei points at a span start. If that start equals x2, ei
								// moves to that span's end to absorb it; otherwise ei steps back
								// to the previous span's end.
								if (ei < spans.length && ei % 2 == 0)
								{
									if (spans[ei] == x2)
									{
										ei++;
									}
									else if (ei > 0)
									{
										ei--;
									}
								}

								// An odd si means x falls inside a span, so si moves back to that
								// span's start.
								if (si < spans.length && si % 2 != 0 && si > 0)
								{
									si--;
								}

								// end and start widen the new interval to cover the spans it
								// overlaps.
								end = x2;
								if (ei > 0 && ei < spans.length)
								{
									end = MathUtil.max(spans[ei], end);
								}

								start = x;
								if (si < spans.length)
								{
									start = MathUtil.min(spans[si], start);
								}

								// index counts the boundaries kept before the merged pair, and
								// fullWidth counts those kept after it. ei of 0 means the new pair
								// lies before every span.
								index = 0;

								if (si > 0)
								{
									index = si;
								}

								fullWidth = 0;

								if (ei < spans.length - 2)
								{
									fullWidth = spans.length - ei - 1;
								}
								else if (ei == 0)
								{
									fullWidth = spans.length;
								}

								// Example: spans 0,10,20,30 plus 5..25 gives si 1 then 0, ei 3,
								// start 0, end 30, index 0 and fullWidth 0, so the result is 0,30.
								// Spans 20,30 plus 0..10 gives si 0, ei 0 and fullWidth 2, so the
								// result is 0,10,20,30.
								combinedSpans = new int[index + fullWidth + 2];

								if (index > 0)
								{
									System.arraycopy(spans, 0, combinedSpans, 0, index);
								}

								if (fullWidth > 0)
								{
									System.arraycopy(spans, spans.length - fullWidth, combinedSpans, combinedSpans.length - fullWidth, fullWidth);
								}

								pos = index;
								combinedSpans[pos++] = start;
								combinedSpans[pos++] = end;

								// A single pair reaching both edges of bounds turns the row full.
								if (combinedSpans.length == 2 && combinedSpans[0] == this.bounds.getLeft() && combinedSpans[1] == this.bounds.getRight())
								{
									combinedSpans = null;
									row.full = true;
								}

								row.spans = combinedSpans;
							}
						}

						this.rows.set(y, row.copy());
					}
				}
			}
		}

		/**
		 * Returns one single-row rectangle per written interval, clipped to rectangle. Rows
		 * without an entry add nothing, and an empty overlap gives an empty list.
		 */
		protected ObjectList<Rectangle> getSpans(Rectangle rectangle)
		{
			ObjectList<Rectangle> spans = new ObjectList<Rectangle>();
			Rectangle intersection = Rectangle.intersect(rectangle, this.bounds);
			if (intersection.getWidth() > 0 && intersection.getHeight() > 0)
			{
				if (Rectangle.isEqual(this.fullRegion, this.bounds))
				{
					spans.addItem(intersection);
				}
				else
				{
					int si, y;
					int left, right, top, bottom, h;
					RowSpan row;

					left = intersection.getLeft();
					right = intersection.getRight();
					top = intersection.getTop();
					bottom = intersection.getBottom();
					// h is the intersection's width, used to build the rectangle for full rows.
					h = right - left;

					for (y = top; y < bottom; y++)
					{
						if (this.rows.containsKey(y))
						{
							row = this.rows.get(y);
							if (row.full)
							{
								Rectangle cut = Rectangle.intersect(new Rectangle(left, y, h, 1), rectangle);
								if (cut.getWidth() > 0 && cut.getHeight() > 0)
								{
									spans.addItem(cut);
								}
							}
							else
							{
								int[] x_spans = row.spans;
								for (si = 0; si < x_spans.length / 2; si++)
								{
									Rectangle cut = Rectangle.intersect(Rectangle.fromLeftTopRightBottom(x_spans[si * 2], y, x_spans[si * 2 + 1], y + 1), rectangle);
									if (cut.getWidth() > 0 && cut.getHeight() > 0)
									{
										spans.addItem(cut);
									}
								}
							}
						}
					}
				}
			}

			return spans;
		}

		/**
		 * A row that is either wholly written or described by sorted start and end x pairs. copyTo
		 * and copy share the spans array rather than duplicating it.
		 */
		private static class RowSpan extends BaseObject
		{
			private boolean full;
			private int[] spans;

			public void copyTo(RowSpan dest)
			{
				dest.full = this.full;
				dest.spans = this.spans;
			}

			public RowSpan copy()
			{
				RowSpan clone = new RowSpan();
				this.copyTo(clone);
				return clone;
			}

			private boolean sameAs(RowSpan row)
			{
				return row.full == this.full && TypeHelper.areEqual(row.spans, this.spans);
			}

			@Override
			public boolean equals(Object obj)
			{
				if (this == obj)
				{
					return true;
				}
				if (!(obj instanceof RowSpan))
				{
					return false;
				}
				return this.sameAs((RowSpan) obj);
			}

			@Override
			public int hashCode()
			{
				// Uses a different constant for each value of full, XORed with the content hash of
				// spans.
				return ((this.full ? 0xfe000000 : 0xff000000) ^ ((this.spans != null) ? Arrays.hashCode(this.spans) : 0));
			}

			/**
			 * Delegates to copy, so the result shares spans as well.
			 */
			@Override
			public Object Clone()
			{
				return this.copy();
			}

			@Override
			public void CloneTo(Object obj)
			{
				this.copyTo((RowSpan) obj);
			}
		}
	}
}
