/*
 * Copies rectangular regions out of row-major byte images and copies elements between ArrayView
 * buffers, choosing a path by the storage beneath them. copyElements unwraps both sides through
 * unwrapBuffer and then takes one of four routes: raw arrays via System.arraycopy, ArrayBase
 * copyTo or copyFrom, 32768-byte chunks through a ByteStream between two ByteSource objects, or
 * range-checked element-by-element copying. The extract methods pull the backing array out of the
 * first element of a one-slot holder.
 */
package com.belvovio.search.internal.bytes;

import com.belvovio.search.internal.common.api.imaging.internal.ApiMember;
import com.belvovio.search.internal.common.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.common.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.common.api.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.buffers.IInt32Collection;
import com.belvovio.search.internal.buffers.RasterImage;
import com.belvovio.search.internal.buffers.TiledBuffer;
import com.belvovio.search.internal.common.api.imaging.internal.views.ArrayView;
import com.belvovio.search.internal.common.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.common.api.imaging.system.Disposable;
import com.belvovio.search.internal.common.api.imaging.system.io.ByteStream;
import com.belvovio.search.internal.imaging.Rectangle2;

public final class BufferUtils {
	
	private static int current;
	
	@ApiMember
	public static int getCurrent() {
		return current;
	}

	/**
	 * input is row-major with width bytes per row. For width 10 and a region with left 2, top 3
	 * and width 4 over 2 rows, originOffset is 32, so rows start at 32 and 42 and land in buffer
	 * at 0 and 4. When the region covers the whole image and scratch is false, input itself is
	 * returned, not a copy.
	 */
	public static byte[] copyRegion(byte[] input, int width, int height, byte[] buffer, Rectangle2 region, boolean scratch) {
		final int right = region.getRight();
		final int left = region.getLeft();
		final int top = region.getTop();
		final int bottom = region.getBottom();
		final int w = region.getWidth();
		final int h = region.getHeight();

		if (left == 0 && right == width && top == 0 && bottom == height) {
			if (scratch) {
				System.arraycopy(input, 0, buffer, 0, width * height);
			} else {
				buffer = input;
			}
		} else if (left == 0 && right == width) {
			// Full-width rows are contiguous, so one copy starting at row top moves all w*h bytes.
			System.arraycopy(input, top * width, buffer, 0, w * h);
		} else {
			int originOffset = top * width + left;
			for (int line = 0; line < h; line++) {
				System.arraycopy(input, originOffset + line * width, buffer, line * w, w);
			}
		}

		return buffer;
	}

	/**
	 * The long offsets and count are narrowed to int before the copy.
	 */
	public static void copyArray(Object source, long sourceOffset, Object target, long targetOffset, long count) {
		System.arraycopy(source, (int) sourceOffset, target, (int) targetOffset, (int) count);
	}

	public static void dispose2(ArrayView<?> buffer) {
		if (buffer instanceof Disposable) {
			((Disposable) buffer).dispose();
		}
	}

	public static <T> void copy(ArrayView<T> sourceBuffer, ArrayView<T> destinationBuffer, long count) {
		copyElements(sourceBuffer, 0, destinationBuffer, 0, count);
	}

	public static <T> void copyElements(ArrayView<T> sourceBuffer, long sourceOffset, ArrayView<T> destinationBuffer, long destinationOffset, long count) {
		if (sourceBuffer == null) {
			throw new ArgumentNullException("sourceBuffer");
		}
		if (destinationBuffer == null) {
			throw new ArgumentNullException("destinationBuffer");
		}

		Object sc = unwrapBuffer(sourceBuffer);
		Object dc = unwrapBuffer(destinationBuffer);

		// Plain arrays are tested first, so they always take System.arraycopy even if an ArrayBase
		// route would also apply.
		if (sc.getClass().isArray() && dc.getClass().isArray()) {
			copyArray(sc, sourceOffset, dc, destinationOffset, count);
			return;
		}

		if (sc instanceof ArrayBase) {
			((ArrayBase) sc).copyTo(sourceOffset, destinationBuffer, destinationOffset, count);
		}
		else if (dc instanceof ArrayBase) {
			((ArrayBase) dc).copyFrom(destinationOffset, sourceBuffer, sourceOffset, count);
		}
		else if (sc instanceof ByteSource && dc instanceof ByteSource) {
			final ByteSource sist = (ByteSource) sc;
			final ByteSource disk = (ByteSource) dc;
			// copy through an intermediate stream in chunks of 32 KB
			final ByteStream buffer = new ByteStream(32768);
			for (long remaining = count; remaining > 0;) {
				// The position is reset before the read so the chunk fills the stream from its
				// start, and again before the write so the write consumes exactly those bytes.
				buffer.setPosition(0);
				final long chunkLength = Math.min(remaining, 32768L);
				sist.read(buffer, sourceOffset, chunkLength);
				buffer.setPosition(0);
				disk.write(buffer, destinationOffset, chunkLength);
				remaining -= chunkLength;
				sourceOffset += chunkLength;
				destinationOffset += chunkLength;
			}
		} else {
			// Both ranges are checked before any set call, so a bad range throws before the
			// destination changes.
			int si = (int) sourceOffset;
			int di = (int) destinationOffset;
			int c = (int) count;

			checkIntRange(sourceBuffer, si, c);
			checkIntRange(destinationBuffer, di, c);

			for (; count-- > 0;) {
				destinationBuffer.set(di++, sourceBuffer.get(si++));
			}
		}
	}

	// Returns the innermost storage of the buffer, or the buffer itself when it has none.
	private static <T> Object unwrapBuffer(ArrayView<T> buffer) {
		Object c = null;

		if (buffer instanceof TiledBuffer) {
			c = ((TiledBuffer) buffer).getInnerBuffer();
		} else {
			c = buffer.getStorage();

			if (c instanceof TiledBuffer) {
				c = ((TiledBuffer) c).getInnerBuffer();
			}
		}

		// With no inner storage the buffer itself is returned, so copyElements can call getClass
		// on the result without a null check.
		if (c == null) {
			c = buffer;
		}

		return c;
	}

	private static <T> void checkIntRange(ArrayView<T> buffer, int offset, int count) {
		if (offset < 0) {
			throw new ArgumentException2("offset", "offset is less than the lower bound of the buffer.");
		}
		if (count < 0) {
			throw new ArgumentException2("count", "count is less than zero.");
		}
		// With offset 5 and count 3 on a buffer of length 7, 8 exceeds 7 and this throws.
		if (offset + count > buffer.getLength()) {
			throw new InvalidArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
		}
	}

	public static void checkLongRange(ArrayView<?> buffer, long offset, long count) {
		if (offset < 0) {
			throw new ArgumentException2("offset", "offset is less than the lower bound of the buffer.");
		}
		if (count < 0) {
			throw new ArgumentException2("count", "count is less than zero.");
		}
		if (offset + count > buffer.getLongLength()) {
			throw new InvalidArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
		}
	}

	/**
	 * The unwrapped buffer is written back into buffer[0], so the caller's array sees it
	 * afterwards; null is returned when no backing array exists.
	 */
	public static byte[] extractBytes(ByteSource[] buffer) {
		final Class<ByteBuffer2> cc = ByteBuffer2.class;
		if (TypeUtils.isInstanceOf(buffer[0], cc)) {
			buffer[0] = ((ByteBuffer2) buffer[0]).getByteBuffer();
		}
		return buffer[0].hasArray() ? (byte[]) buffer[0].getArray() : null;
	}

	public static int[] extractInts(IInt32Collection[] data) {
		final Class<RasterImage> cc = RasterImage.class;
		if (TypeUtils.isInstanceOf(data[0], cc)) {
			data[0] = ((RasterImage) data[0]).getInnerCollection();
		}
		return data[0].hasArray() ? (int[]) data[0].getArray() : null;
	}
}
