/*
 * Holds a bitmap record that maps a source rectangle onto a separate destination rectangle, with
 * the bitmap in the layout BmpImage.readBitmap16 accepts. read takes a 32-bit raster operation and
 * then two rectangles, each stored as height, width, y, x in 16-bit little-endian fields. write
 * emits the rectangles through LittleEndian.writeRectangle, so the byte order of those 8 bytes is
 * set by that helper. execute gives both rectangles to drawBitmap.
 */
package com.belvovio.search.internal.imaging.internal.rasterrecords;

import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;

public final class DibRectBlit extends com.belvovio.search.internal.imaging.internal.metafile.MetaRecord
{
	int rasterOperation;
	java.awt.Rectangle sourceRect;
	java.awt.Rectangle destinationRect;
	com.belvovio.search.internal.imaging.internal.bmp.BmpImage bitmap;

	@Override
	public void read(byte[] stream, int size, int recSize) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2, java.io.IOException
	{
		rasterOperation = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt32(stream, size);
		size += 4;

		// source rect
		short sh = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short sw = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short sy = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short sx = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;

		// dest rect
		short dh = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short dw = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short dy = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short dx = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;

		// Negative extents are kept as read; nothing here normalizes them.
		sourceRect = new java.awt.Rectangle(sx, sy, sw, sh);
		destinationRect = new java.awt.Rectangle(dx, dy, dw, dh);

		bitmap = new com.belvovio.search.internal.imaging.internal.bmp.BmpImage();
		// The bitmap starts after the 20-byte header, and recSize is passed as the limit without
		// subtracting the offset.
		bitmap.readBitmap16(stream, size, recSize);
	}

	@Override
	public int getRecordType()
	{
		return 2851;
	}

	@Override
	public int getSize()
	{
		// 20 header bytes: 4 for the raster operation plus 8 for each rectangle.
		return 20 + bitmap.getBitmap16Size();
	}

	@Override
	public int write(byte[] stream, int startOffset)
	{
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt32(stream, startOffset, rasterOperation);
		startOffset += 4;

		// writeRectangle fills 8 bytes per rectangle, and the offset advances by 8 to match.
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeRectangle(stream, startOffset, sourceRect);
		startOffset += 8;

		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeRectangle(stream, startOffset, destinationRect);
		startOffset += 8;

		return bitmap.writeBitmap16(stream, startOffset);
	}

	@Override
	public void execute(com.belvovio.search.internal.rendering.java2d.internal.graphics.GraphicsRenderer graphics, ExecutionOptions options, int operationIndex) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2
	{
		// Source and destination rectangles go to drawBitmap as they are, so any difference in
		// size is handled by the renderer.
		graphics.drawBitmap(rasterOperation, bitmap.getImage(), destinationRect, sourceRect);
		super.execute(graphics, options, operationIndex);
	}
}
