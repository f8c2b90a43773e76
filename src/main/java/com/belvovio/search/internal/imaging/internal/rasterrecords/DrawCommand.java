/*
 * Holds a bitmap record carrying a raster operation, a color usage word, source and destination
 * rectangles, and a DIB read and written through BmpImage. The record can come from read, which
 * parses a 22-byte little-endian header and then the DIB. It can also be built in code from a
 * bitmap and two rectangles, for which the constructor fills in a default raster operation. write
 * emits the header in the same field order read consumes, and execute draws the bitmap from the
 * source rectangle into the destination rectangle.
 */
package com.belvovio.search.internal.imaging.internal.rasterrecords;

import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;

public final class DrawCommand extends com.belvovio.search.internal.imaging.internal.metafile.MetaRecord
{
	int rasterOperation;
	/**
	 * colorUsage is only stored and echoed by write; execute does not use it.
	 */
	short colorUsage;
	java.awt.Rectangle sourceRect;
	java.awt.Rectangle destinationRect;
	com.belvovio.search.internal.imaging.internal.bmp.BmpImage bitmap;

	/**
	 * Leaves every field unset, so read must run before getSize, write or execute.
	 */
	public DrawCommand()
	{
	}

	/**
	 * The caller's bitmap and rectangles are stored as given, and colorUsage stays 0.
	 */
	public DrawCommand(com.belvovio.search.internal.imaging.internal.bmp.BmpImage bitmap, java.awt.Rectangle sourceRect, java.awt.Rectangle destinationRect)
	{
		//Default rasterOp.
		rasterOperation = 0xCC0020;

		this.bitmap = bitmap;
		this.sourceRect = sourceRect;
		this.destinationRect = destinationRect;
	}

	@Override
	public void read(byte[] stream, int size, int recSize) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2, java.io.IOException
	{
		rasterOperation = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt32(stream, size);
		size += 4;

		// colorUsage sits between the 32-bit raster operation and the rectangles, which shifts the
		// rectangle fields 2 bytes later than in DibStretchBlit.
		colorUsage = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;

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

		sourceRect = new java.awt.Rectangle(sx, sy, sw, sh);
		destinationRect = new java.awt.Rectangle(dx, dy, dw, dh);

		bitmap = new com.belvovio.search.internal.imaging.internal.bmp.BmpImage();
		// recSize minus the offset after the 22 header bytes is passed as the DIB length argument.
		bitmap.readDib(stream, size, recSize - size, false);
	}

	@Override
	public int getRecordType()
	{
		return 0x0F43;
	}

	@Override
	public int getSize()
	{
		// 22 header bytes: 4 for the raster operation, 2 for colorUsage and 8 for each rectangle.
		return 22 + bitmap.getDibSize();
	}

	@Override
	public int write(byte[] stream, int startOffset)
	{
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt32(stream, startOffset, rasterOperation);
		startOffset += 4;

		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, colorUsage);
		startOffset += 2;

		// The rectangles are written in read's order. Each int is cast to short, so a value such
		// as 70000 is stored as 4464.
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.height);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.width);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.y);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.x);
		startOffset += 2;

		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.height);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.width);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.y);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.x);
		startOffset += 2;

		// The DIB follows the header directly; the value returned is whatever writeDib returns.
		return bitmap.writeDib(stream, startOffset);
	}

	@Override
	public void execute(com.belvovio.search.internal.rendering.java2d.internal.graphics.GraphicsRenderer graphics, ExecutionOptions options, int contextIndex) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2
	{
		// Both rectangles go to drawBitmap as stored, with no flipping of negative extents.
		graphics.drawBitmap(rasterOperation, bitmap.getImage(), destinationRect, sourceRect);
		super.execute(graphics, options, contextIndex);
	}
}
