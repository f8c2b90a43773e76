/*
 * Holds one metafile record that copies a region of a bitmap to a point with no scaling. read
 * parses a 14-byte header of 16-bit little-endian fields and then a bitmap in the layout
 * BmpImage.readBitmap16 accepts. getSize and write emit the same 14 header bytes before handing
 * off to the bitmap, and execute passes the parsed values to GraphicsRenderer.drawBitmap. No
 * constructor sets the fields, so read must run before getSize, write or execute.
 */
package com.belvovio.search.internal.imaging.internal.rasterrecords;

import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;

public final class DibBlit extends com.belvovio.search.internal.imaging.internal.metafile.MetaRecord
{
	java.awt.Rectangle sourceRect;
	java.awt.Point destinationPoint;
	int rasterOperation;
	com.belvovio.search.internal.imaging.internal.bmp.BmpImage bitmap;

	@Override
	public void read(byte[] stream, int size, int recSize) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2, java.io.IOException
	{
		// The raster operation takes only 2 bytes here and is written back as 2 bytes, so values
		// above 16 bits do not survive a write.
		rasterOperation = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		// Each 16-bit field is stored y before x and height before width: y at size, x at size+2,
		// height at size+4 and width at size+6, which is why the offsets are out of order.
		sourceRect = new java.awt.Rectangle(com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size + 2), com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size), com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size + 6), com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size + 4));
		size += 8;
		// The destination point is also stored y first, at size, with x at size+2.
		destinationPoint = new java.awt.Point(com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size + 2), com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size));
		size += 4;
		bitmap = new com.belvovio.search.internal.imaging.internal.bmp.BmpImage();
		// The bitmap begins right after the 14-byte header, and recSize is passed unchanged as the
		// limit.
		bitmap.readBitmap16(stream, size, recSize);
	}

	@Override
	public int getRecordType()
	{
		return 2338;
	}

	@Override
	public int getSize()
	{
		// 14 header bytes: 2 for the raster operation, 8 for the source rectangle and 4 for the
		// destination point.
		return 14 + bitmap.getBitmap16Size();
	}

	@Override
	public int write(byte[] stream, int startOffset)
	{
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) rasterOperation);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writePoint(stream, startOffset, sourceRect.getLocation());
		startOffset += 4;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeDimension(stream, startOffset, sourceRect.getSize());
		startOffset += 4;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writePoint(stream, startOffset, destinationPoint);
		startOffset += 4;
		// The result of write is whatever writeBitmap16 returns once the bitmap is written at the
		// offset after the header.
		return bitmap.writeBitmap16(stream, startOffset);
	}

	@Override
	public void execute(com.belvovio.search.internal.rendering.java2d.internal.graphics.GraphicsRenderer graphics, ExecutionOptions options, int operationIndex) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2
	{
		// The destination rectangle borrows the source width and height, so the copied region
		// keeps its size.
		graphics.drawBitmap(rasterOperation, bitmap.getImage(), new java.awt.Rectangle(destinationPoint.x, destinationPoint.y, sourceRect.width, sourceRect.height), sourceRect);
		super.execute(graphics, options, operationIndex);
	}
}
