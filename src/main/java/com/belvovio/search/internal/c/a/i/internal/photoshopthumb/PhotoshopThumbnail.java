/*
 * Holds a thumbnail as JPEG bytes behind a 28-byte header of format, width, height, row bytes,
 * total size, compressed size, bits per pixel and planes. It is built by JPEG-encoding an image or
 * by parsing bytes with fromBytes, which checks each header field against values derived from the
 * width and height. toBytes writes the same header layout back before the payload.
 */
package com.belvovio.search.internal.c.a.i.internal.photoshopthumb;

import com.belvovio.search.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.Int16Parser;
import com.belvovio.search.internal.imaging.internal.arrays.Int32Parser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.endian.BigEndianReader;
import com.belvovio.search.internal.imaging.internal.binary.BinaryWriter;
import com.belvovio.search.internal.imaging.system.io.ByteStream;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.Rectangle2;

public class PhotoshopThumbnail {

	private int width;
	private int height;
	/**
	 * Always equals the length of data, both after encode and after fromBytes.
	 */
	private int compressedSize;
	private byte[] data;

	public PhotoshopThumbnail(DisposableItem image) {
		encode(image);
	}

	private PhotoshopThumbnail() {
	}

	/**
	 * Gets the format.
	 * 
	 */
	public int getFormat() {
		return 1;
	}

	/**
	 * Gets the bits per pixel.
	 * 
	 */
	public short getBitsPerPixel() {
		return 24;
	}

	/**
	 * Gets the planes.
	 * 
	 */
	public short getPlanes() {
		return 1;
	}

	/**
	 * Gets the number of bytes in a row, padded to a multiple of 4.
	 * 
	 */
	public int getWidthBytes() {
		// Rows are padded to 4 bytes: width 10 gives 240 bits, (240 + 31) / 32 * 4 = 32 bytes, up
		// from 30.
		return (width * getBitsPerPixel() + 31) / 32 * 4;
	}

	/**
	 * Gets the total size.
	 * 
	 */
	public int getTotalSize() {
		// Size of the uncompressed image: width 10 and height 5 give 32 * 5 * 1 = 160 bytes.
		return getWidthBytes() * height * getPlanes();
	}

	public byte[] getData() {
		return this.data;
	}

	/**
	 * Parses a thumbnail from its byte representation: a 28-byte header
	 * followed by the image data.
	 *
	 * @param data
	 *
	 */
	public static PhotoshopThumbnail fromBytes(byte[] data) {
		if (data == null || data.length < 28) {
		    throw new InvalidArgumentException(
				"Photoshop thumbnail resource byte array is null or smaller than header size");
		}

		PhotoshopThumbnail thumb = new PhotoshopThumbnail();

		// Fields are read big-endian at fixed offsets, and each is validated before the next is
		// read.
		if (BigEndianReader.readInt32(data, 0) != thumb.getFormat()) {
		    throw new InvalidArgumentException(
				"Photoshop thumbnail resource format should be 1 for kJpegRGB");
		}

		thumb.width = BigEndianReader.readInt32(data, 4);
		thumb.height = BigEndianReader.readInt32(data, 8);
		int widthBytes = BigEndianReader.readInt32(data, 12);
		
		// Computed from the width just read, so a header whose row bytes disagree with its width
		// is rejected.
		if (widthBytes != thumb.getWidthBytes()) {
		    throw new InvalidArgumentException(StringHelper.join(new String[] {
				"Photoshop thumbnail resource WidthBytes value is invalid: ",
				Int32Parser.toString(widthBytes) }));
		}
		
		int totalSize = BigEndianReader.readInt32(data, 16);

		if (totalSize != thumb.getTotalSize()) {
		    throw new InvalidArgumentException(StringHelper.join(new String[] {
				"Photoshop thumbnail resource TotalSize value is invalid: ",
				Int32Parser.toString(totalSize) }));
		}

		thumb.compressedSize = BigEndianReader.readInt32(data, 20);
		int sizeOfData = data.length - 28;

		// The payload after the header must be exactly the declared compressed size.
		if (thumb.compressedSize != sizeOfData) {
		    throw new InvalidArgumentException(
				"Photoshop thumbnail resource compressed size value differs from actual value");
		}

		short bitsPerPixel = BigEndianReader.readInt16(data, 24);
		if (thumb.getBitsPerPixel() != bitsPerPixel) {
		    throw new InvalidArgumentException(
				StringHelper.join(new String[] {
						"Photoshop thumbnail resource bits per pixel value should be 24 instead of: ",
						Int16Parser.toString(bitsPerPixel) }));
		}

		short planes = BigEndianReader.readInt16(data, 26);

		if (planes != thumb.getPlanes()) {
		    throw new InvalidArgumentException(StringHelper.join(new String[] {
			    "Photoshop thumbnail resource number of planes value should be 1 instead of: ",
			    Int16Parser.toString(planes) }));
		}

		thumb.data = new byte[sizeOfData];
		System.arraycopy(data, 28, thumb.data, 0, sizeOfData);
		return thumb;
	}

	public byte[] toBytes() {
		byte[] data = getData();
		// The 28-byte header is followed directly by the JPEG payload.
		byte[] imgdesc = new byte[28 + data.length];
		
		BinaryWriter.WRITER.writeInt32(getFormat(), imgdesc, 0);
		BinaryWriter.WRITER.writeInt32(width, imgdesc, 4);
		BinaryWriter.WRITER.writeInt32(height, imgdesc, 8);
		BinaryWriter.WRITER.writeInt32(getWidthBytes(), imgdesc, 12);
		BinaryWriter.WRITER.writeInt32(getTotalSize(), imgdesc, 16);
		BinaryWriter.WRITER.writeInt32(compressedSize, imgdesc, 20);
		BinaryWriter.WRITER.writeInt16(getBitsPerPixel(), imgdesc, 24);
		BinaryWriter.WRITER.writeInt16(getPlanes(), imgdesc, 26);
		System.arraycopy(data, 0, imgdesc, 28, data.length);

		return imgdesc;
	}

	private void encode(DisposableItem image) {
		ByteStream stream = new ByteStream();
		try
	    {
			JpegOptions options = new JpegOptions();
			options.setCompressionType(0);
			options.setBitsPerChannel((byte)8);
			options.setColorType(4);
			// Encodes at 8 bits per channel with quality 100.
			options.setQuality(100);
			
		    image.save(stream, options, Rectangle2.getEmpty());
		  
		    byte data[] = stream.toArray();
		    this.data = data;
		    // Dimensions come from the source image and the compressed size from the encoded byte
		    // length.
		    setImage(data, image.getWidth(), image.getHeight());
		}
		finally
		{
			stream.dispose();
		}
	}

	private void setImage(byte[] data2, int w, int h) {
		this.data = data2;
		this.height = h;
		this.width = w;
		this.compressedSize = data2.length;
	}
}
