/*
 * Resizes an image with a 7x7 Lanczos (a = 3) kernel and sends the resampled pixels to the target
 * sink. drawPixels takes either the whole source image in one call, which is filtered straight
 * from the caller's array, or successive tiles. Tile rows are pushed into a seven-row ring buffer
 * held in memory, or in a stream when memory runs out. A row is filtered once the three rows below
 * it have arrived, and filterRow samples the buffer for each pixel of the region that mapToSource
 * gives for that row. saveState and restoreState carry only the buffer's cursor and last row
 * number, not its pixels.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.internal.context.ContextGuard;
import com.belvovio.search.internal.imaging.internal.bytes.PixelBuffer;
import com.belvovio.search.internal.imaging.internal.bytes.StreamFactory;
import com.belvovio.search.internal.imaging.internal.memory.Array2D;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.util.TypeUtils;

public class Lanczos3Filter extends ResizeTransform implements ContextGuard
{
	private final int width;
	private final int height;
	/**
	 * Weights indexed as [x offset + 3][y offset + 3], built once from the scale factors and
	 * shared with every row buffer.
	 */
	private final double[][] kernel;
	/**
	 * Ring buffer kept across tiled drawPixels calls; null until the first tile and again after
	 * release.
	 */
	private RowBuffer rowBuffer;

	public Lanczos3Filter(int width, int height, int tw, int th, PixelSink target, MemoryScope memScope)
	{
		super(width, height, tw, th, target, memScope);

		this.width = width;
		this.height = height;

		this.kernel = lanczosKernel(getScaleX(), getScaleY());
	}

	@Override
	public final Object saveState()
	{
		// Stays null when no tile has been pushed yet, and restoreState then does nothing with it.
		SavedState saved = null;

		if (this.rowBuffer != null)
		{
			saved = new SavedState();
			this.rowBuffer.saveState(saved);
		}

		return saved;
	}

	@Override
	public final void restoreState(Object state)
	{
		// States of any other type are ignored.
		if (this.rowBuffer != null && TypeUtils.isInstanceOf(state, SavedState.class))
		{
			this.rowBuffer.restoreState((SavedState)state);
		}
	}

	@Override
	public void drawPixels(Rectangle2 tr, int[] argb, Point2 origin, Point2 destin)
	{
		int h = tr.getHeight();
		int w = tr.getWidth();
		int offsetY = tr.getTop();

		// Whole-image case: every row is already present, so rows are filtered in order with no
		// lag and no shared buffer.
		if (w == this.width && h == this.height && tr.getLeft() == 0 && offsetY == 0)
		{
			// Temporary buffer, closed in the finally block, so this.rowBuffer and its cursor are
			// left untouched.
			ArrayRowBuffer rowbuffer = new ArrayRowBuffer(this.width, this.height, kernel);
			try
			{
				// The buffer reads argb in place and treats it as already holding every row.
				rowbuffer.loadPixels(argb);
				for (int i = 0; i < h; i++)
				{
					this.filterRow(rowbuffer, i);
				}
			}
			finally
			{
				rowbuffer.close();
			}
		}
		else
		{
			boolean allocated;
			if (this.rowBuffer == null)
			{
				// Seven rows of width pixels, one per kernel row.
				int memSize = 7 * this.width;
				rowBuffer = new ArrayRowBuffer(this.width, this.height, kernel);
				allocated = false;
				try
				{
					rowBuffer.allocate(memSize);
					allocated = true;
				}
				catch (OutOfMemoryError err)
				{
					// The partly built array buffer is closed before it is replaced by the
					// stream-backed one.
					rowBuffer.close();
				}

				// fall back to a stream-backed buffer when memory runs out
				if (!allocated)
				{
					rowBuffer = new FileRowBuffer(this.width, this.height, kernel);
					rowBuffer.allocate(memSize);
				}
			}
			else if (tr.getX() == 0 && offsetY == 0)
			{
				// A tile at the origin starts a new pass, so the write cursor rewinds to the first
				// slot.
				rowBuffer.reset();
			}

			int b = tr.getBottom();
			for (int y = 0; y < h; y++)
			{
				int chunkStart = y * w;
				// The sample arithmetic assumes each pushed row is exactly width pixels long.
				rowBuffer.pushRow(argb, chunkStart, w, offsetY + y);

				// Rows are filtered only when the tile ends on a multiple of width.
				if (tr.getRight() % this.width == 0)
				{
					boolean lastRow = b == this.height;
					// The allocated flag is reused here to mean 'last row of the image'.
					allocated = lastRow && (y == h - 1);
					if (allocated)
					{
						// Flush: no rows follow the last one, so it and the three before it are
						// filtered. With height 10 and row 9 just pushed, rows 6, 7, 8 and 9 are
						// filtered.
						for (int i = 0; i <= 3; i++)
						{
							filterRow(rowBuffer, offsetY + y + i - 3);
						}
					}
					else
					{
						// Lags three rows so the kernel's lower half is buffered; the first three
						// pushes give negative rows, which filterRow skips.
						filterRow(rowBuffer, offsetY + y - 3);
					}
				}
			}
		}
		// Runs after every call, in both modes.
		getCacheFactory().collectGarbage();
	}

	@Override
	protected void releaseManagedResources()
	{
		if (this.rowBuffer != null)
		{
			rowBuffer.close();
			rowBuffer = null;
		}

		super.releaseManagedResources();
	}

	// 7x7 Lanczos kernel with a = 3; the undefined centre value (0/0) is taken as 1
	private static double[][] lanczosKernel(double a, double b)
	{
		// Example with scale 0.5 and i = 1: s1 = 0.5, so h = 3 * 1 * 0.5 / (pi^2 * 0.25), about
		// 0.608.
		int aSize = 7;
		double[][] lk = new double[aSize][aSize];
		for (int i = -3; i <= 3; i++)
		{
			double s1 = i * b;
			double h = 3.0 * Math.sin(s1 * 3.141592653589793D) * Math.sin(s1 * 3.141592653589793D / 3.0)
					/ (9.869604401089358D * s1 * s1);
			// At offset 0 the formula is 0/0; the limit value 1 is used.
			if (DoubleParser.isNaN(h))
			{
				h = 1.0D;
			}

			for (int j = -3; j <= 3; j++)
			{
				double s2 = j * a;
				double v = 3.0 * Math.sin(s2 * 3.141592653589793D) * Math.sin(s2 * 3.141592653589793D / 3.0)
						/ (9.869604401089358D * s2 * s2);
				if (DoubleParser.isNaN(v))
				{
					v = 1.0D;
				}

				// x offset picks the first index and y offset the second, matching the lookups in
				// sample.
				lk[(j + 3)][(i + 3)] = (h * v);
			}
		}

		return lk;
	}

	private void filterRow(RowBuffer ringBuffer, int y)
	{
		if (y >= 0)
		{
			// Only the returned region's size and position are used; an empty one draws nothing.
			Rectangle2 sr = this.mapToSource(new Rectangle2(0, y, this.width, 1));
			int srcWidth = sr.getWidth();
			if (srcWidth > 0 && sr.getHeight() > 0)
			{
				int srcX = sr.getLeft();
				int baseY = sr.getTop();
				// One int array that holds the whole region.
				Array2D chunkArr = ArrayFactory.getInstance(0).allocate(Integer.TYPE, srcWidth, sr.getHeight());
				Rectangle2 tr = new Rectangle2(sr.getX(), sr.getY(), chunkArr.getWidth(), chunkArr.getHeight());
				PixelBuffer chunk = new PixelBuffer(tr, (int[])chunkArr.getArray());
				int chunkWidth = chunk.getBounds().getWidth();
				int pixelsToDraw = srcWidth * sr.getHeight();
				int offset = 0;
				int w = chunkWidth;
				int h = chunk.getBounds().getHeight();
				int offsetX = 0;
				int offsetY = 0;
				// Pixel centres are multiplied by these to find the buffer position to sample.
				double scaleX = this.getInverseScaleX();
				double scaleY = this.getInverseScaleY();
				PixelSink draw = this.getTarget();
				// When the array has the requested size, the first pass covers the region and the
				// loop ends; otherwise w and h are clipped to the region's edges and the region is
				// drawn in pieces.
				while (offset < pixelsToDraw)
				{
					int pixelY;
					if ((pixelY = srcX + offsetX + w) > sr.getRight())
					{
						w -= pixelY - sr.getRight();
					}

					if ((pixelY = baseY + offsetY + h) > sr.getBottom())
					{
						h -= pixelY - sr.getBottom();
					}

					int[] pixel = chunk.getPixels();

					for (int y2 = 0; y2 < h; y2++)
					{
						for (int x2 = 0; x2 < w; x2++)
						{
							// The +0.5 samples at the pixel centre before scaling.
							pixel[x2 + y2 * chunkWidth] = ringBuffer.sample(
									TypeUtils.castToInt(scaleX * (x2 + srcX + offsetX + 0.5D)),
									TypeUtils.castToInt(scaleY * (y2 + baseY + offsetY + 0.5D)));
						}
					}
					Rectangle2 drawRegion = new Rectangle2(srcX + offsetX, baseY + offsetY, w, h);
					draw.drawPixels(drawRegion, pixel, drawRegion.getLocation(),
							new Point2(drawRegion.getRight(), drawRegion.getBottom()));

					offset += w * h;
					// Blocks taller than one row advance downward; single rows advance across,
					// then wrap to the next row.
					if (h > 1)
					{
						offsetY += h;
					}
					else
					{
						offsetX += w;
						if (offsetX >= srcWidth)
						{
							offsetX = 0;
							offsetY++;
							w = chunkWidth;
						}
					}
				}
			}
		}
	}

	/**
	 * Cursor snapshot only: last row number and next write slot.
	 */
	private static class SavedState
	{
		private int row;
		private int index;

		public final int getIndex()
		{
			return this.index;
		}

		public final void setIndex(int value)
		{
			this.index = value;
		}

		public final int getRow()
		{
			return this.row;
		}

		public final void setRow(int value)
		{
			this.row = value;
		}
	}

	/**
	 * Ring buffer stored in a stream, four bytes per pixel, used when the array cannot be
	 * allocated.
	 */
	private static class FileRowBuffer extends Lanczos3Filter.RowBuffer
	{
		private int row;
		private int index;
		private WrappedStream file;

		public FileRowBuffer(int width, int height, double[][] kernel)
		{
			super(width, height, kernel);
		}

		@Override
		public void allocate(int size)
		{
			// size is in pixels, so the stream holds size * 4 bytes.
			this.file = StreamFactory.createStream(size * 4L);
		}

		@Override
		public void pushRow(int[] pixels, int offset, int count, int row)
		{
			// At the end of the stream, writing wraps to the start.
			if (this.index * 4L == this.file.getLength())
			{
				this.index = 0;
			}

			this.file.seek(this.index * 4L, 0);

			byte[] obuff = new byte[4];
			while (count-- > 0)
			{
				int color = pixels[(offset++)];

				// Bytes are written alpha, red, green, blue, high byte first.
				obuff[0] = (byte)(color >> 24);
				obuff[1] = (byte)(color >> 16 & 0xFF);
				obuff[2] = (byte)(color >> 8 & 0xFF);
				obuff[3] = (byte)(color & 0xFF);

				this.file.write(obuff);
				this.index += 1;
			}

			this.row = row;
		}

		@Override
		public void reset()
		{
			this.row = 0;
			this.index = 0;
		}

		@Override
		public int sample(int x, int y)
		{
			int starty = MathUtil.max(0, y - 3);
			int endy = MathUtil.min(this.height - 1, y + 3);

			int startx = MathUtil.max(0, x - 3);
			int endx = MathUtil.min(this.width - 1, x + 3);

			// index is just past the last pushed row (row); stepping back (row - endy) rows gives
			// the end of row endy, and the loop subtracts width before each read.
			long i = this.index - (long)(row - endy) * width;

			double a = 0.0D;
			double r = 0.0D;
			double g = 0.0D;
			double b = 0.0D;
			double weight = 0.0D;

			for (int py = endy; py >= starty; py--)
			{
				i -= this.width;
				if (i < 0L)
				{
					// Wraps to the last row slot of the stream.
					i = this.file.getLength() / 4L - this.width;
				}

				this.file.seek((i + startx) * 4L, 0);

				byte[] obuff = new byte[4];
				for (int px = startx; px <= endx; px++)
				{
					// px and py lie within 3 of x and y, so both indices stay in 0..6.
					double kw = this.kernel[(px - x + 3)][(py - y + 3)];
					this.file.read(obuff);
					byte alpha = obuff[0];
					byte red = obuff[1];
					byte green = obuff[2];
					byte blue = obuff[3];

					// Unlike the array buffer, transparent pixels are summed here as well.
					a += kw * (alpha & 0xFF);
					r += kw * (red & 0xFF);
					g += kw * (green & 0xFF);
					b += kw * (blue & 0xFF);

					weight += kw;
				}
			}

			// Avoids dividing by zero; if nothing was summed, the result is 0.
			if (weight == 0.0D)
			{
				weight = 1.0D;
			}

			int nr = TypeUtils.castToInt(r / weight + 0.5D);
			int ng = TypeUtils.castToInt(g / weight + 0.5D);
			int nb = TypeUtils.castToInt(b / weight + 0.5D);
			int na = TypeUtils.castToInt(a / weight + 0.5D);

			// Negative kernel lobes can push the averages outside 0..255, so each channel is
			// clamped.
			if (nr < 0)
			{
				nr = 0;
			}

			if (ng < 0)
			{
				ng = 0;
			}

			if (nb < 0)
			{
				nb = 0;
			}

			if (na < 0)
			{
				na = 0;
			}

			if (nr > 255)
			{
				nr = 255;
			}

			if (ng > 255)
			{
				ng = 255;
			}

			if (nb > 255)
			{
				nb = 255;
			}

			if (na > 255)
			{
				na = 255;
			}

			// Packed as ARGB.
			return na << 24 | nr << 16 | ng << 8 | nb;
		}

		@Override
		public void saveState(SavedState state)
		{
			state.setRow(this.row);
			state.setIndex(this.index);
		}

		@Override
		public void restoreState(SavedState state)
		{
			this.row = state.getRow();
			this.index = state.getIndex();
		}

		@Override
		protected void releaseManagedResources()
		{
			// Frees the stream before the base release.
			this.file.dispose();
			super.releaseManagedResources();
		}
	}

	/**
	 * Ring buffer in an int array; in whole-image mode it is the image itself.
	 */
	private static class ArrayRowBuffer extends Lanczos3Filter.RowBuffer
	{
		private int row;
		private int index;
		private int[] pixels;

		public ArrayRowBuffer(int width, int height, double[][] kernel)
		{
			super(width, height, kernel);
		}

		public final void loadPixels(int[] argb)
		{
			this.pixels = argb;
			// Marks the last image row as the newest, with the cursor at the end, so sample needs
			// no wrap.
			this.row = (argb.length / width - 1);
			this.index = this.pixels.length;
		}

		@Override
		public void allocate(int size)
		{
			this.pixels = new int[size];
		}

		@Override
		public void pushRow(int[] pixels, int offset, int count, int row)
		{
			// Wraps to slot 0 once the array is full.
			if (this.index == this.pixels.length)
			{
				this.index = 0;
			}

			System.arraycopy(pixels, offset, this.pixels, this.index, count);
			this.index += count;
			this.row = row;
		}

		@Override
		public void reset()
		{
			this.row = 0;
			this.index = 0;
		}

		@Override
		public int sample(int x, int y)
		{
			int starty = MathUtil.max(0, y - 3);
			int endy = MathUtil.min(this.height - 1, y + 3);

			int startx = MathUtil.max(0, x - 3);
			int endx = MathUtil.min(this.width - 1, x + 3);

			// Example: width 4, 28 slots, rows 0..7 pushed, so row 7 sits in slots 0..3, index = 4
			// and row = 7. For endy = 7, i becomes 0 after the first subtraction; the next step
			// gives -4, which wraps to 24, where row 6 lies.
			int i = this.index - (row - endy) * width;

			double a = 0.0D;
			double r = 0.0D;
			double g = 0.0D;
			double b = 0.0D;
			double weight = 0.0D;
			int[] buffer = pixels;
			int ky = -y + 3;
			int kx = -x + 3;
			for (int py = endy; py >= starty; py--)
			{
				i -= this.width;
				if (i < 0)
				{
					// Jumps to the last row slot; this relies on the array length being a multiple
					// of width.
					i = buffer.length - this.width;
				}

				int kky = py + ky;

				for (int px = startx; px <= endx; px++)
				{
					double kw = this.kernel[(px + kx)][kky];
					int color = this.pixels[(px + i)];

					byte alpha = (byte)(color >> 24 & 0xFF);
					byte red = (byte)(color >> 16 & 0xFF);
					byte green = (byte)(color >> 8 & 0xFF);
					byte blue = (byte)(color & 0xFF);

					// fully transparent pixels do not contribute
					if ((alpha & 0xFF) > 0)
					{
						// Weight is skipped too, so transparent neighbours do not pull colours
						// toward black.
						a += kw * (alpha & 0xFF);
						r += kw * (red & 0xFF);
						g += kw * (green & 0xFF);
						b += kw * (blue & 0xFF);
						weight += kw;
					}
				}
			}

			if (weight == 0.0D)
			{
				weight = 1.0D;
			}

			int nr = TypeUtils.castToInt(r / weight + 0.5D);
			int ng = TypeUtils.castToInt(g / weight + 0.5D);
			int nb = TypeUtils.castToInt(b / weight + 0.5D);
			int na = TypeUtils.castToInt(a / weight + 0.5D);

			if (nr < 0)
			{
				nr = 0;
			}

			if (ng < 0)
			{
				ng = 0;
			}

			if (nb < 0)
			{
				nb = 0;
			}

			if (na < 0)
			{
				na = 0;
			}

			if (nr > 255)
			{
				nr = 255;
			}

			if (ng > 255)
			{
				ng = 255;
			}

			if (nb > 255)
			{
				nb = 255;
			}

			if (na > 255)
			{
				na = 255;
			}

			return na << 24 | nr << 16 | ng << 8 | nb;
		}

		@Override
		public void saveState(SavedState state)
		{
			state.setRow(this.row);
			state.setIndex(this.index);
		}

		@Override
		public void restoreState(SavedState state)
		{
			this.row = state.getRow();
			this.index = state.getIndex();
		}
	}

	/**
	 * Shared contract: allocate (or loadPixels) comes before pushRow, and sample reads the clamped
	 * 7x7 neighbourhood around (x, y) relative to the last pushed row.
	 */
	private static abstract class RowBuffer extends DisposableBase
	{
		protected final int width;
		protected final int height;
		protected final double[][] kernel;

		protected RowBuffer(int width, int height, double[][] kernel)
		{
			this.kernel = kernel;
			this.width = width;
			this.height = height;
		}

		public abstract int sample(int x, int y);

		public abstract void pushRow(int[] pixels, int offset, int count, int row);

		public abstract void allocate(int size);

		public abstract void reset();
		
		public abstract void saveState(SavedState state);

		public abstract void restoreState(SavedState state);
	}
}
