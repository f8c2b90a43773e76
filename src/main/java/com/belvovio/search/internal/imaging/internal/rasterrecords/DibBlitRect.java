/*
 * Holds a bitmap copy record whose header may carry two extra bytes, and whose bitmap is parsed as
 * a DIB by BmpImage. read walks the header one little-endian 16-bit field at a time, y before x
 * and height before width, and skips the extra word when the record size is 18. getSize and write
 * reproduce that extra word only when the bitmap's DIB size is 0, so the header length depends on
 * the bitmap. execute flips negative destination extents before drawing.
 */
package com.belvovio.search.internal.imaging.internal.rasterrecords;

import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;

public final class DibBlitRect extends com.belvovio.search.internal.imaging.internal.metafile.MetaRecord
{
	java.awt.Rectangle sourceRect;
	java.awt.Point destinationPoint;
	com.belvovio.search.internal.imaging.internal.bmp.BmpImage bitmap;
	int rasterOperation;

	@Override
	public void read(byte[] stream, int size, int recSize) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2, java.io.IOException
	{
		// Unlike DibBlit, the raster operation here is a 32-bit field.
		rasterOperation = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt32(stream, size);
		size += 4;

		short sy = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short sx = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;

		//a record size of 18 has two extra bytes here.
		if (recSize == 18)
		{
			size += 2;
		}

		short srcHeight = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short srcWidth = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;

		short dy = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;
		short dx = com.belvovio.search.internal.imaging.internal.binary.LittleEndian.readInt16(stream, size);
		size += 2;

		// The fields are read in reverse order, so they are reordered into Rectangle's x, y,
		// width, height arguments.
		sourceRect = new java.awt.Rectangle(sx, sy, srcWidth, srcHeight);
		destinationPoint = new java.awt.Point(dx, dy);

		bitmap = new com.belvovio.search.internal.imaging.internal.bmp.BmpImage();
		// recSize minus the current offset is passed as the length argument. For an 18-byte
		// record, that is 0 once the header is consumed.
		bitmap.readDib(stream, size, recSize - size, false);
	}

	@Override
	public int getRecordType()
	{
		return 2368;
	}

	@Override
	public int getSize()
	{
		int bmpSize = bitmap.getDibSize();
		if (bmpSize == 0)
		{
			// An empty bitmap is treated as the 18-byte form, which is the 16-byte header plus the
			// extra word that write emits below.
			return 18; //handle somekind of special case, when bitmap size is 0;
		}

		// 16 header bytes without the extra word, followed by the DIB bytes.
		return 16 + bmpSize;
	}

	@Override
	public int write(byte[] stream, int startOffset)
	{
		int bmpSize = bitmap.getDibSize();
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt32(stream, startOffset, rasterOperation);
		startOffset += 4;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.y); //y
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.x); //x
		startOffset += 2;

		// This mirrors read's skip: the zero word is written only for an empty bitmap, keeping
		// write consistent with getSize's 18.
		if (bmpSize == 0)
		{
			com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) 0);
			startOffset += 2;
		}

		// The casts keep only the low 16 bits; for example, a height of 70000 is written as 4464.
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.height);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) sourceRect.width);
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationPoint.y); //y
		startOffset += 2;
		com.belvovio.search.internal.imaging.internal.binary.LittleEndian.writeInt16(stream, startOffset, (short) destinationPoint.x); //x
		startOffset += 2;

		return bitmap.writeDib(stream, startOffset);
	}

	@Override
	public void execute(com.belvovio.search.internal.rendering.java2d.internal.graphics.GraphicsRenderer renderer, ExecutionOptions options, int recordNumber) throws com.belvovio.search.internal.imaging.internal.exceptions.ExecutionException2
	{
		// The destination takes the source's width and height, so the source extents drive the
		// drawn size.
		java.awt.Rectangle destRect = new java.awt.Rectangle(destinationPoint, sourceRect.getSize());

		//Normalize the rect.
		if (destRect.height < 0)
		{
			destRect.height = -destRect.height;
			destRect.y -= destRect.height;
		}

		if (destRect.width < 0)
		{
			destRect.width = -destRect.width;
			destRect.x -= destRect.width;
		}
		renderer.drawBitmap(rasterOperation, bitmap.getImage(), destRect, sourceRect);
		super.execute(renderer, options, recordNumber);
	}
}
