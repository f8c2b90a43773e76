/*
 * Holds a bitmap record that maps a source rectangle onto a destination rectangle, with the bitmap
 * parsed and written as a DIB by BmpImage. The header is a 32-bit raster operation followed by two
 * rectangles, each as four 16-bit little-endian fields in the order height, width, y, x. read and
 * write walk that order field by field, so a record read and then written keeps the same 20-byte
 * header layout. execute forwards both rectangles unchanged to drawBitmap.
 */
package com.belvovio.search.internal.imaging.internal.rasterrecords;

import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;

/**
 * This class is not final, unlike the other record classes beside it, so it can be subclassed.
 */
public class DibStretchBlit extends com.belvovio.search.internal.imaging.internal.metafile.MetaRecord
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

		sourceRect = new java.awt.Rectangle(sx, sy, sw, sh);
		destinationRect = new java.awt.Rectangle(dx, dy, dw, dh);

		bitmap = new com.belvovio.search.internal.imaging.internal.bmp.BmpImage();
		// recSize minus the offset after the 20 header bytes is passed as the DIB length argument.
		bitmap.readDib(stream, size, recSize - size, false);
	}

	@Override
	public int getRecordType()
	{
		return 2881;
	}

	@Override
	public int getSize()
	{
		// 4 bytes of raster operation plus two 8-byte rectangles give the fixed 20.
		return 20 + bitmap.getDibSize();
	}

	@Override
	public int write(byte[] stream, int startOffset)
	{
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt32(stream, startOffset, rasterOperation);
		startOffset += 4;

		// Fields are written in the same height, width, y, x order that read consumes. Each is
		// cast to short, so only the low 16 bits are kept.
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.height);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.width);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.y); //y
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.x); //x
		startOffset += 2;

		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.height);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.width);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.y); //y
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationRect.x); //x
		startOffset += 2;

		// write returns the value writeDib gives after writing the bitmap just past the header.
		return bitmap.writeDib(stream, startOffset);
	}

	@Override
	public void execute(com.belvovio.search.internal.rendering.java2d.internal.graphics.GraphicsRenderer graphics, ExecutionOptions options, int operationIndex) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2
	{
		// Negative extents are not normalized here; they reach drawBitmap as read.
		graphics.drawBitmap(rasterOperation, bitmap.getImage(), destinationRect, sourceRect);
		super.execute(graphics, options, operationIndex);
	}
}
