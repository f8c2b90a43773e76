/*
 * Holds the parsed bitmap header, the stream container and an optional palette shared by the pixel
 * loaders, and maps a pixel rectangle to the file bytes holding its rows. The stream container is
 * required, and a palette also gets a ColorPaletteIndex reader. computeRowLayout turns the
 * rectangle's left and right edges into byte positions within a row, and its top into a starting
 * file offset and a signed row stride that take bottom-up storage into account.
 */
package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.bytes.ColorPaletteIndex;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;

public class ScanlineMapper extends DisposableBase
{
	private final BitmapFile header;
	private final WrappedStream streamContainer;

	private final ColorPalette stream;
	/**
	 * Stays null when no palette is given.
	 */
	private ColorPaletteIndex streamReader;

	protected ScanlineMapper(BitmapFile header, WrappedStream streamContainer, ColorPalette stream)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}
		this.header = header;
		this.streamContainer = streamContainer;
		this.stream = stream;
		if (stream != null)
		{
            streamReader = new ColorPaletteIndex(stream);
        }
	}

	public final boolean isFlipped()
	{
		// A non-negative header height means rows are stored bottom-up.
		return header.getHeight() >= 0;
	}

	protected ColorPalette getStream()
	{
		return stream;
	}

	protected ColorPaletteIndex getStreamReader()
	{
		return streamReader;
	}

	protected BitmapFile getHeader()
	{
		return header;
	}

	protected WrappedStream getStreamContainer()
	{
		return streamContainer;
	}

    // Computes the byte offset, row stride and byte counts of the rows covering the given rectangle.
    public BitmapSettings computeRowLayout(Rectangle2 rect) {
        BitmapSettings rowLayout = new BitmapSettings();
        // The left edge in bits gives the starting byte, and the remainder within that byte goes
        // into height; left 3 at 4 bpp is bit 12, so byte 1, remainder 4.
        int l = rect.getLeft() * this.header.getBitsPerPixel();
        rowLayout.offset = l / 8;
        rowLayout.height = l % 8;
        int r = rect.getRight();
        l = r * this.header.getBitsPerPixel();
        // The right edge is rounded up to a whole byte, and planes is the exact byte span; right
        // 10 at 4 bpp gives byte 5 and a span of 4.
        long rightBoundOfAlignedRow = ((l - 1) / 8) + 1;
        int rowSize = this.header.getRowSize();
        rowLayout.planes = (int) (rightBoundOfAlignedRow - rowLayout.offset);
        // A rectangle reaching the image's right edge extends the slice to the padded row size and
        // sets flipped; otherwise flipped records whether the right edge ends on a byte boundary.
        if (r == this.header.getWidth()) {
            rightBoundOfAlignedRow = rowSize;
            rowLayout.flipped = true;
        } else {
            rowLayout.flipped = l % 8 == 0;
        }
        rowLayout.width = (int) (rightBoundOfAlignedRow - rowLayout.offset);
        rowLayout.offset += this.header.getPixelOffset();
        if (this.header.getHeight() >= 0) {
            // Bottom-up rows are found from the end: height 100, top 10 and row size 40 add 89*40
            // to the offset, with a stride of -40; top-down files step forward by the row size
            // instead.
            rowLayout.offset += ((long) (this.header.getHeight() - 1 - rect.getTop())) * rowSize;
            rowLayout.length = -rowSize;
        } else {
            rowLayout.offset += ((long) rect.getTop()) * rowSize;
            rowLayout.length = rowSize;
        }
        return rowLayout;
    }
}
