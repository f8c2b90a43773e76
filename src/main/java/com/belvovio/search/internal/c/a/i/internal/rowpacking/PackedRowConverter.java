package com.belvovio.search.internal.c.a.i.internal.rowpacking;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.libs.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.libs.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.libs.graphics.imaging.internal.arraybuffers.ByteArrayBuffer;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.libs.graphics.imaging.internal.codecs.RowConverter;

/**
 * Unpacks byte-padded rows of bitsPerPixel-bit pixels into an output position, optionally limited
 * to a region. bitPosition tracks the bit offset within the whole image. Input may arrive in
 * chunks that split pixels. Converters added by append receive the same input and start position.
 */
public abstract class PackedRowConverter implements RowConverter
{
	private final int bitsPerPixel;

	private final int width;
	private final int height;
	private final long rowBits;
	private final long rowPadBits;

	private final Rectangle2 region;
	/**
	 * Indicates a non-full-width line has been received, converting in progress
	 */
	private ByteSource pendingData;
	private int pendingLength;
	private int pendingOffset;
	private int pendingStart;
	private long pendingBits;

	private int skipBits;

	private int pixelsProcessed;
	private long bitPosition;
	private long nextBoundary;

	private RowConverter nextConverter;
	private int componentCount;

	protected PackedRowConverter(int bitsPerPixel, int width, int height, Rectangle2 region)
	{
		this.region = new Rectangle2();

		this.width = width;
		this.height = height;
		// This holds the bit length of one row. Width 10 at 3 bits gives 30 bits, a rowPadBits of
		// 2 and a rowBits of 32.
		long pixelsInRow = (long)this.width * bitsPerPixel;
		this.rowPadBits = (8L - (pixelsInRow % 8L)) % 8L;
		this.rowBits = ((pixelsInRow + 7L) / 8L) * 8L;
		this.bitsPerPixel = bitsPerPixel;

		region.copyTo(this.region);
		// Despite its name this counts bytes, namely the bytes before the region top. A top of 2
		// with a rowBits of 32 gives 8.
		this.skipBits = (int)(((this.region.getTop() * this.rowBits)) / 8L);
	}

	@Override
	public final int getProcessedCount()
	{
		return pixelsProcessed;
	}

	@Override
	public final boolean hasPendingData()
	{
		return pendingData != null;
	}

	@Override
	public final int getComponentCount()
	{
		return this.componentCount;
	}

	@Override
	public final void setComponentCount(int componentCount)
	{
		this.componentCount = componentCount;
		// Passed along the chain so every converter shares the same count.
		if ( nextConverter != null )
			nextConverter.setComponentCount(componentCount);
	}

	protected final int getBitsPerPixel()
	{
		return bitsPerPixel;
	}

	@Override
	public final void fillLeftoverValues(int totalLength, int[] position)
	{
		int originalPos = position[0];

		// Only a pending run holding at least one whole pixel is converted; shorter leftovers wait
		// for the next convert call.
		if ( pendingData != null && pendingBits >= bitsPerPixel )
		{
			processRowData(totalLength, position, pendingData, pendingOffset, pendingLength);
		}

		if ( nextConverter != null )
		{
			// Each chained converter gets its own copy of the start position.
			int nextPos[] = new int[]{originalPos};
			nextConverter.fillLeftoverValues(totalLength, nextPos);
		}
	}

	@Override
	public final void setPosition(int targetX, int targetY)
	{
		bitPosition = (targetY * rowBits) + ((long)targetX * bitsPerPixel);

		// An explicit position cancels any pending skip of top rows.
		skipBits = 0;

		if ( nextConverter != null )
			nextConverter.setPosition(targetX, targetY);
	}

	@Override
	public final void append(RowConverter next)
	{
		// Adds to the end of the chain; null is ignored.
		if ( next == null )
			return;

		if ( this.nextConverter == null )
		{
			this.nextConverter = next;
			next.setComponentCount(this.componentCount);
		}
		else
		{
			nextConverter.append(next);
		}
	}

	@Override
	public final void startAtRow(int pixelCount)
	{
		// pixelCount is used as a row index, so the position is rows * rowBits. skipBits turns
		// negative when that row is already past the region top, and convert only skips while
		// skipBits is positive.
		bitPosition = pixelCount * (long)rowBits;
		// Identify the top rows to skip
		skipBits = (int)((((long)region.getTop() - pixelCount) * rowBits) / 8L);
		if ( nextConverter != null )
			nextConverter.startAtRow(pixelCount);
	}

	@Override
	public final void convert(ByteSource data, int dataLength, int length, int[] position)
	{
		int originalPos = position[0];

		// Throws when no room is left in the output, and below on a negative dataLength.
		if ( length - position[0] <= 0 )
		{
			throw new ArgumentException2("pixelsOffset", "Cannot convert raw data. Check the incoming array.");
		}

		if ( dataLength < 0 )
		{
			throw new ArgumentException2("endOffset", "Expected positive integer.");
		}

		int offset = 0;

		// If we have lines to skip
		if ( skipBits > 0 )
		{
			// Skip data from the current input
			int skippedBytes = MathUtil.min(dataLength, skipBits);
			// The skip is counted in bytes; anything left in this chunk is still processed below.
			offset += skippedBytes;
			bitPosition += (skippedBytes * 8L);
			skipBits -= skippedBytes;
		}
		else
		{
			// If we have received incomplete pixel data
			if ( pendingData != null )
			{
				// If pending data has at least 1 complete pixel, we should have already processed this before arriving to this point.
				// The caller should have called FillLeftoverValues to clear the pending data up.

				if ( pendingBits >= bitsPerPixel )
				{
					// A pending whole pixel must be finished by fillLeftoverValues before new data
					// arrives.
					throw new RasterDataException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
				}

				// The number of bytes needed to fill the last pixel
				long bytesNeeded = (bitsPerPixel - pendingBits + 7) / 8L;

				// 24-bit pixels with 10 pending bits need (24 - 10 + 7) / 8 = 2 more bytes.
				long bytesToCopy = MathUtil.min((long)dataLength - offset, bytesNeeded);
				long neededLength = pendingLength + bytesToCopy;

				byte[] newData = new byte[(int)neededLength];
				int j = 0;
				for ( ; j < pendingLength; j++ )
				{
					newData[j] = pendingData.getByte(j);
				}

				for ( ; j < neededLength; j++ )
				{
					newData[j] = data.getByte(offset++);
					pendingLength++;
				}

				pendingData = new ByteArrayBuffer(newData);
				pendingBits += bytesToCopy * 8;
				// If this chunk was too short, the pending bytes grow and wait for the next call.
				if ( bytesToCopy == bytesNeeded )
				{
					// After copying, an unaligned bitPosition means the last byte also holds the
					// next pixel's first bits. offset steps back so that byte is read again.
					int pendingRow = (int)(bitPosition / rowBits);
					int pendingCol = (int)((bitPosition % rowBits) / bitsPerPixel);
					int leftoverPixelCount = (int)(pendingBits / bitsPerPixel);

					int copyLength;
					if ( region.isEmpty() )
					{
						// Maximum number of pixels this row can hold
						int rgCount = width - pendingCol;
						// We can copy a maximum of rowPixels from the buffer - the pixels to the end of the pixel line
						copyLength = MathUtil.min(rgCount, leftoverPixelCount);
					}
					else
					{
						// Maximum number of pixels this row can hold
						int rgCount = region.getRight() - pendingCol;
						// We can copy a maximum of rowPixels from the buffer - the pixels to the end of the pixel line
						copyLength = MathUtil.min(rgCount, leftoverPixelCount);
					}

					if ( pendingCol == 0 )
					{
						this.onRowStart();
					}

					// Pixels left of the region only go to beginSegment, so running state stays
					// correct without any output.
					if ( pendingCol < region.getLeft() )
					{
						int skipPixels = MathUtil.min(region.getLeft() - pendingCol, copyLength);
						beginSegment(new ByteArrayBuffer(newData), pendingOffset, pendingStart, skipPixels);
						bitPosition += ((long)skipPixels * bitsPerPixel);
					}
					else
					{
						copyLength = MathUtil.min(copyLength, length - position[0]);

						packSegment(position, new ByteArrayBuffer(newData), pendingOffset, pendingStart, copyLength);

						if ( pendingCol + copyLength == width )
						{
							pendingRow++;
							this.bitPosition = pendingRow * rowBits;
						}
						else
						{
							bitPosition += (long)copyLength * bitsPerPixel;
						}
					}

					// If copying was partial, step back to the last byte that still holds unread bits
					if ( (bitPosition % 8) > 0 )
						offset--;

					// Clear pending data
					pendingData = null;
					pendingLength = 0;
					pendingOffset = 0;
					pendingStart = 0;
					pendingBits = 0;
				}
			}
		}

		// If we have more data available, continue processing
		if ( offset < dataLength )
			processRowData(length, position, data, offset, dataLength);

		// Counts input bytes, not pixels.
		pixelsProcessed += dataLength;

		if ( nextConverter != null )
		{
			// Chained converters start from the original output position and see the whole chunk.
			int nextPos[] = new int[]{originalPos};
			nextConverter.convert(data, dataLength, length, nextPos);
		}
	}

	@Override
	public final void convert(byte[] data, int dataLength, int length, int[] position)
	{
		convert(new ByteArrayBuffer(data), dataLength, length, position);
	}

	protected void onRowStart()
	{
	}

	protected void beginSegment(ByteSource readFrom, int sourceOffset, int startBitOffset, int readBits)
	{
	}

	protected abstract void packSegment(int[] position, ByteSource readFrom, int sourceOffset, int startBitOffset, int readBits);

	/**
	 * Converts as many whole pixels as both the chunk and the output allow, then records any
	 * remainder.
	 */
	private void processRowData(int length, int[] position, ByteSource data, int offset, int dataLength)
	{
		int row = (int)(bitPosition / rowBits);
		int col = (int)((bitPosition % rowBits) / bitsPerPixel);

		// Nothing is written past the last row or column.
		if ( row >= height || col >= width )
		{
			return;
		}

		int offsetWithinByte = (int)(bitPosition % 8);
		long sourceBitsRemaining = ((long)dataLength - offset) * 8 - offsetWithinByte;

		while ( (sourceBitsRemaining >= bitsPerPixel) && (position[0] < length) )
		{
			int writePixels = 0;

			if ( region.isEmpty() )
			{
				// Get the number of possible pixels
				int currentRemainingPixels = width - col;
				int sourceRemainingPixels = (int)(sourceBitsRemaining / bitsPerPixel);
				writePixels = MathUtil.min(currentRemainingPixels, sourceRemainingPixels);
			}
			else
			{
				// Skip bits for pixel group if we are processing row skips
				int[] offsetPtr = new int[]{offset};
				int[] colPtr = new int[]{col};
				int[] rowPtr = new int[]{row};

				// Outside the region this moves through the data without output. Writing starts
				// only once bitPosition reaches nextBoundary.
				advanceToNextRun(data, offsetPtr, sourceBitsRemaining, colPtr, rowPtr);

				offset = offsetPtr[0];
				col = colPtr[0];
				row = rowPtr[0];
				if ( bitPosition == nextBoundary )
				{
					offsetWithinByte = (int)(bitPosition % 8);

					// Calculate the number of destination pixels available for the current row
					writePixels = countFillablePixels(offset, dataLength, offsetWithinByte, col);
				}
			}

			// Limit the number of writable pixels to the number of pixels we can store into the buffer
			writePixels = MathUtil.min(writePixels, length - position[0]);

			// After packing, offset moves past the bytes the packed pixels used.
			if ( writePixels > 0 )
			{
				if ( col == 0 )
				{
					this.onRowStart();
				}

				// Pack the row segment against the incoming buffer
				packSegment(position, data, offset, offsetWithinByte, writePixels);

				// Update counters
				offset += (int)(((writePixels * (long)bitsPerPixel) + offsetWithinByte) / 8L);
				col += writePixels;
				bitPosition += (writePixels * (long)bitsPerPixel);

				// Check if we've reached the row end and if yes, skip the padding
				if ( col == this.width )
				{
					col = 0;
					row++;

					// The pad is under 8 bits and ends the current byte. Width 10 at 3 bits ends
					// at bit 30, so offset moves from 3 to 4 and bitPosition becomes 32.
					if ( rowPadBits > 0 )
					{
						offset++;
						bitPosition += rowPadBits;
					}
				}
			}
			offsetWithinByte = (int)(bitPosition % 8);
			sourceBitsRemaining = ((long)dataLength - offset) * 8 - offsetWithinByte;
		}

		flushRemainder(data, offset, dataLength, offsetWithinByte, sourceBitsRemaining, col, row);
	}

	/**
	 * nextBoundary is the image bit position where the next in-region run begins; bytes before it
	 * are consumed without output. Bytes skipped in a region row still go to beginSegment.
	 */
	private void advanceToNextRun(ByteSource data, int[] offset, long sourceBitsRemaining, int[] colPtr, int[] rowPtr)
	{
		// If we have re-entered the target region, reset the boundary
		if ( region.contains(colPtr[0], rowPtr[0]) )
		{
			nextBoundary = bitPosition;
		}
		else
		{
			// The start bit offset for the current row
			if ( bitPosition >= nextBoundary )
			{
				// We are found out of the target region. Calculate the start bit position for the current or next row
				if ( rowPtr[0] < region.getTop() )
				{
					// If we are above the top boundary of the region, then we should move to the start of the region
					nextBoundary = (region.getTop() * rowBits) + ((long)region.getLeft() * bitsPerPixel);
				}
				else if ( rowPtr[0] >= region.getBottom() )
				{
					// If we are entirely below the region, skip it
					nextBoundary = height * rowBits;
				}
				else
				{
					if ( colPtr[0] < region.getLeft() )
					{
						// If we are left from the region start, just skip to the region
						nextBoundary = (rowPtr[0] * rowBits) + ((long)region.getLeft() * bitsPerPixel);
					}
					else
					{
						if ( rowPtr[0] + 1 == region.getBottom() )
						{
							// If we are on the last row inside the region, skip the whole image
							nextBoundary = height * rowBits;
						}
						else
						{
							// Else - we are beyond the right region boundary, skip to the region start on the next line
							nextBoundary = ((rowPtr[0] + 1) * rowBits) + ((long)region.getLeft() * bitsPerPixel);
						}
					}
				}
			}

			// Skip whole rows, but not past the boundary
			long destBitPosition = MathUtil.min(bitPosition + ((sourceBitsRemaining / rowBits) * rowBits), nextBoundary);
			// Bits left after the skip
			sourceBitsRemaining -= (destBitPosition - bitPosition);

			// If the remaining bits reach the row end, skip to the end of the row
			if ((destBitPosition % rowBits) + sourceBitsRemaining >= rowBits)
			{
				long rowEnd = destBitPosition + (rowBits - (destBitPosition % rowBits));
				long validRowEnd = MathUtil.min(rowEnd, nextBoundary);
				sourceBitsRemaining -= (validRowEnd - destBitPosition);
				destBitPosition = validRowEnd;
			}

			// Skip any full pixels to the region boundary
			destBitPosition = MathUtil.min(destBitPosition + ((sourceBitsRemaining / bitsPerPixel) * bitsPerPixel), nextBoundary);

			// Determine the new row, column and offset
			int destRow = (int)(destBitPosition / rowBits);
			// The position has moved by whole rows, then to the row end, then by whole pixels, and
			// never past nextBoundary.
			int destCol = (int)((destBitPosition % rowBits) / bitsPerPixel);
			// Byte distance between the old and the new position.
			int destOffset = (int)(((destBitPosition / 8L) - (bitPosition / 8L)));
			offset[0] += destOffset;

			// If we are within the region bounds - start a new segment
			if ( destRow >= region.getTop() && destRow < region.getBottom() )
			{
				if ( destCol < region.getRight() && destCol > 0 )
				{
					if ( rowPtr[0] < destRow )
					{
						// Begin a new segment at the beginning of the row
						int newStart = (int)((destBitPosition - (destRow * rowBits)) / 8);
						this.onRowStart();
						beginSegment(data, offset[0] - newStart, 0, destCol);
					}
					else
					{
						// Begin a new segment at the current row from its start
						if ( colPtr[0] == 0 )
						{
							this.onRowStart();
						}
						beginSegment(data, offset[0] - destOffset, (int)(bitPosition % 8), destCol - colPtr[0]);
					}
				}
			}
			colPtr[0] = destCol;
			rowPtr[0] = destRow;
			bitPosition = destBitPosition;
		}
	}

	/**
	 * Three outcomes: everything consumed, a partial pixel left, or at least one whole pixel not
	 * yet converted.
	 */
	private void flushRemainder(ByteSource data, int offset, int dataLength, int offsetWithinByte,
								long sourceBitsRemaining, int col, int row)
	{
		if ( dataLength == offset )
		{
			// No data remaining, all has been copied
			pendingData = null;
			pendingLength = 0;
			pendingOffset = 0;
			pendingStart = 0;
			pendingBits = 0;
		}
		else
		// There are incomplete pixels in the buffer
		if ( sourceBitsRemaining < bitsPerPixel )
		{
			// Inside the region the partial bytes are copied, so the caller may reuse its buffer.
			// Outside the region they are dropped, and the rest of the row becomes a byte skip for
			// the next chunk.
			if ( region.isEmpty() || region.contains(col, row) || (row >= region.getTop() && row < region.getBottom()
					&& col < region.getRight()) )
			{
				// Keep a copy of the remaining bytes until more data arrives
				pendingLength = (int)(dataLength - (long)offset);
				pendingData = new ByteArrayBuffer(new byte[pendingLength]);
				for ( int j = 0; j < pendingLength; j++ )
				{
					pendingData.setByte(j, data.getByte(offset++));
				}
				pendingOffset = 0;
				pendingStart = offsetWithinByte;
				pendingBits = sourceBitsRemaining;
			}
			else
			{
				// We are not in the target region, skip bits
				bitPosition = bitPosition + sourceBitsRemaining;

				// Update the skip bits to the total skipped bits
				this.skipBits = (int)(((rowBits - (bitPosition % rowBits)) / 8L));
				pendingData = null;
				pendingLength = 0;
				pendingOffset = 0;
				pendingStart = 0;
				pendingBits = 0;
			}
		}
		else
		{
			// Store the pending data as it is (we have at least bitsPerPixel remaining) and wait for more data.
			pendingLength = dataLength;
			// Only a reference is kept here, so the caller's data must stay unchanged until
			// fillLeftoverValues converts it.
			pendingData = data;
			pendingOffset = offset;
			pendingStart = offsetWithinByte;
			pendingBits = sourceBitsRemaining;
		}
	}

	/**
	 * Counts the number of pixels that are available for the required number of bits
	 * within the given data starting from the specified positions.
	 */
	private int countFillablePixels(long offset, long dataLength, long offsetWithinByte, int col)
	{
		long availableBits = ((dataLength - offset) * 8L) - offsetWithinByte;

		// The number of destination pixels available from the current row
		int availPixels = (int)(availableBits / bitsPerPixel);
		// Capped at the region's right edge. 20 bits at 3 bits per pixel give 6 pixels, cut to 4
		// when col is 6 and the right edge is 10.
		availPixels = MathUtil.min(availPixels, region.getRight() - col);
		return availPixels;
	}
}
