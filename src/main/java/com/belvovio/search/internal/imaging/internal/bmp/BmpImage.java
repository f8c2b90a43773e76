/*
 * Converts between a java.awt BufferedImage and an in-memory BMP file held in data, where bytes 0
 * to 13 are the 14-byte file header and length counts only the bytes after it. The encoding
 * constructor picks a layout from the color model: indexed images with alpha become palette BMPs,
 * other alpha images become 32-bit bit-field BMPs, and opaque images are embedded as JPEG or PNG
 * when ImageIO writers exist, otherwise written as palette or 24-bit BMPs. decodeFrom,
 * loadFromBytes and readCoreBitmap instead take a headerless DIB from a larger array and put a
 * file header in front of it. getImage decodes data lazily, trying ImageIO first and then
 * decodeImage, which uses createPaletteImage or createDirectImage and may round-trip the result
 * through PNG. copyTo and writeTo emit data without its file header.
 */
package com.belvovio.search.internal.imaging.internal.bmp;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;

import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.io.LittleEndian;

/**
 * Represents BMP image.
 */
public final class BmpImage
{
    /**
     * Set by the encoding constructor, setImage or getImage; writeInfoHeader reads its width and
     * height, so it must be non-null before any header is written.
     */
    private BufferedImage image;
    /**
     * Complete BMP file bytes, file header included; null until a constructor or loader fills it,
     * and the size getters return 0 while it is null.
     */
    byte[] data;
    /**
     * Bytes after the 14-byte file header that copyTo and writeTo copy; it can be smaller than
     * data.length - 14 when data was rounded up to a multiple of 4.
     */
    int length;
    /**
     * 0 means not computed yet, so hashCode recomputes on every call when the hash itself comes
     * out as 0.
     */
    private int hashCache = 0;

    /**
     * Initializes a new instance of the {@link BmpImage} class.
     */
    public BmpImage() 
	{
	}

    /**
     * Initializes a new instance of the {@link BmpImage} class.
     *
     * @param source       The image.
     * @param useEncoders  if set to <c>true</c> [use encoders].
     * @param formatOut    The format out.
     */
    public BmpImage(BufferedImage source, boolean useEncoders, int[] formatOut) throws ExecutionException2
	{		
		// Assigned before any header is written because writeInfoHeader takes the dimensions from
		// image.
		image = source;
		
		ColorModel colorModel = source.getColorModel();		
		
        //determine image format
        int format = 0;
        // bits becomes the BMP bits-per-pixel field; format becomes the compression field also
        // reported through formatOut.
        int bits = 0;
		// w and h are what writeInfoHeader receives as the pixels-per-meter values, and every
		// header call below runs while both are still 0.
		int w = 0;
		int h = 0;
        if (colorModel.hasAlpha())
        {
			// Only index models of at most 8 bits take the palette path; wider indexed models fall
			// through to the 32-bit bit-field layout.
			if (colorModel instanceof IndexColorModel && ((IndexColorModel)colorModel).getPixelSize() <= 8)
			{
				//R8G8B8A8 palette with alpha
				IndexColorModel colorModelIndexed = (IndexColorModel)colorModel;
				//Assign bits per pixel
				bits = colorModelIndexed.getPixelSize();
				// Depths are rounded to ones BMP supports: 1 and 2 are kept, 3 and 4 become 4, 5
				// to 8 become 8; for example a 3-bit model is stored with 4 bits and 16 palette
				// entries.
				if (bits > 2)
				{
					if (bits <= 4) bits = 4;
					else bits = 8;
				}

				// The palette always gets 2^bits entries regardless of the map size of the model.
				int colorCount = 1 << bits;
				// Rows are padded to a 4-byte boundary; width 10 at 4 bits is 40 bits, giving (40
				// + 31) / 32 * 4 = 8 bytes per row.
				int pixelBytesPerRow = ((source.getWidth() * bits + 31) / 32) * 4;
				int pixelBytesCount = pixelBytesPerRow * source.getHeight();
				// 54 covers the 14-byte file header plus the 40-byte info header; each palette
				// entry adds 4 bytes, so 8 bits gives 54 + 1024 = 1078.
				int headerSize = 54 + colorCount * 4;
				//allocate memory for image data
				data = new byte[headerSize + pixelBytesCount];
				//write bmp headers
				writeFileHeader(headerSize);
				// format is still 0 here, which marks the pixel data as uncompressed.
				writeInfoHeader(40/*BmpInfoHeader.LengthV1*/, bits, format, pixelBytesCount, w, h);
				//store color palete
				int ix = 54;
				// Palette entries are written starting right after the two headers at offset 54,
				// one 4-byte BGRA entry per index.
				for (int i = 0; i < colorCount; i++)
				{
					//Windows stores BGRA pallete
					data[ix++] = (byte)colorModelIndexed.getBlue(i);
					data[ix++] = (byte)colorModelIndexed.getGreen(i);
					data[ix++] = (byte)colorModelIndexed.getRed(i);
					data[ix++] = (byte)colorModelIndexed.getAlpha(i);
				}

				//store pixel data

				Raster data = source.getRaster();
				int bitOffset = 8 / bits;
				w = source.getWidth();
				h = source.getHeight();

				// Pixel rows start after the palette; each row start ox is recomputed from y, so
				// the padding bytes at a row end keep their zero from allocation.
				ix = 54 + colorCount * 4;
				for (int y = 0; y < h; y++)
				{
					int wi = 0; //bit position within the current byte
					int ox = ix + pixelBytesPerRow * y;
					int bsum = 0;
					// Pixels are packed from the high bits down: with bits = 4, pixel 0 is shifted
					// left by 4 and pixel 1 by 0, after which wi reaches 8.
					for (int x = 0; x < w; x++)
					{
						int color = data.getSample(x, y, 0);

						// The full byte is flushed only when the next pixel arrives, so the last
						// byte of each row is still pending when the loop ends.
						if (wi >= 8)
						{
							this.data[ox++] = (byte)bsum;
							wi = 0;
							bsum = 0;
						}

						//write actual pixels
						bsum |= color << (8 - bits - wi);
						wi += bits;
					}
					// Writes the pending byte, including the case where the row ended exactly on a
					// byte boundary and wi equals 8.
					if (wi > 0)
						this.data[ox] = (byte)bsum;
				}


				//format stays a BMP with uncompressed data
			}
			else
			{
				//R8G8B8A8 rgb with alpha
				bits = 32;
				// Compression 3 means the channel masks written by writeBitmaskHeader describe the
				// pixel layout.
				format = 3; //bit fields
				// 14-byte file header plus a 108-byte V4 info header, with no palette, so pixels
				// start at offset 122.
				int headerSize = 14 /*BmpFileHeader.LengthV1*/ + 108 /* BmpInfoHeader.LengthV4*/;
				// Four bytes per pixel is already a multiple of 4, so no row padding is needed.
				int pixelBytesCount = source.getWidth() * source.getHeight() * 4;
				//allocate memory for image data
				data = new byte[headerSize + pixelBytesCount];
				//write bmp headers
				writeFileHeader(headerSize);

				writeInfoHeader(108/*BmpInfoHeader.LengthV4*/, bits, format, pixelBytesCount, w, h);
				// Masks match the ARGB int from getRGB: alpha in the top byte, then red, green and
				// blue.
				writeBitmaskHeader(0xFF000000, 0xFF0000, 0xFF00, 0xFF);
				//store pixel data
				int ix = headerSize;
				for (int y = 0; y < source.getHeight(); y++)
					for (int x = 0; x < source.getWidth(); x++)
					{
						// Each ARGB int is stored little-endian, so the bytes land as B, G, R, A
						// and read back as the same int under the masks above.
						LittleEndian.writeInt(this.data, ix, source.getRGB(x, y));
						ix += 4;
					}
			}
        }
        else
        {

            //if alpha does not exist
            boolean useJpg = false;
            boolean usePng = false;
            //check encoders
            if (useEncoders)
            {
				// An available writer only counts here; the actual encode below can still fail.
				Iterator<?> writers = ImageIO.getImageWritersByFormatName("JPEG");				
				useJpg = writers.hasNext();
				
                writers = ImageIO.getImageWritersByFormatName("PNG");
                usePng = writers.hasNext();
            }

            byte[] tmp = null;
            // Embedding is tried only when at least one writer was found, and only when
            // useEncoders is set.
            if (useJpg || usePng)
            {
                try
                {
					// PNG is chosen for indexed color models or when no JPEG writer exists; every
					// other opaque image goes to JPEG.
					ByteArrayOutputStream os = new ByteArrayOutputStream();
                    //encode image
					
                    if (usePng && (colorModel instanceof IndexColorModel || !useJpg))
                    {
                        // Compression code 5 marks an embedded PNG stream, which decodeImage hands
                        // back to ImageIO.
                        format = 5; //PNG
						ImageIO.write(source, "PNG", os);
                        
                    }
                    else
                    {
                        // Compression code 4 marks an embedded JPEG stream.
                        format = 4; //JPEG
						ImageIO.write(source, "JPEG", os);
                    }
					
                    // If ImageIO.write throws, tmp stays null and the code falls back to a raw BMP
                    // layout below.
                    tmp = os.toByteArray();
                }
                catch (IOException e)
                {
                }
            }

            if (tmp != null)
            {
                // Embedded streams carry no palette, so the encoded bytes start right after the 54
                // header bytes.
                int headerSize = 14 /*BmpFileHeader.Length*/ + 40 /*BmpInfoHeader.LengthV1*/;
                data = new byte[headerSize + tmp.length];
                //write bmp headers
                writeFileHeader(headerSize);
                // Bits per pixel is written as 0 because the encoded stream defines its own depth.
                writeInfoHeader(40 /*BmpInfoHeader.LengthV1*/, 0, format, tmp.length, w, h);
                //store pixel data				
				int ix = 0; //read index
				// The encoded stream is copied byte for byte to the end of data, which was sized
				// to hold it exactly.
				int iwriteIx = headerSize;   
				while (ix < tmp.length)
				{
					data[iwriteIx] = tmp[ix];
					ix++;
					iwriteIx++;
				}

            }
            else
            {
                //check for R8G8B8 palette
				if (colorModel instanceof IndexColorModel && ((IndexColorModel)colorModel).getPixelSize() <= 8)
                {
                    //R8G8B8 palette with no alpha
                    //determine bits per pixel
					IndexColorModel indexModel = (IndexColorModel)colorModel;
                    // Same depth rounding as the alpha palette branch: 1 and 2 are kept, 3 to 4
                    // become 4, 5 to 8 become 8.
                    bits = indexModel.getPixelSize();
                    if (bits > 2)
                    {
                        if (bits <= 4) bits = 4;
                        else bits = 8;
                    }

                    int colorCount = 1 << bits;
                    int pixelBytesPerRow = ((source.getWidth() * bits + 31) / 32) * 4;
                    int pixelBytesCount = pixelBytesPerRow * source.getHeight();
                    // For 8 bits this gives 14 + 40 + 256 * 4 = 1078 header bytes before the
                    // pixels.
                    int headerSize = 14 /*BmpFileHeader.Length*/ + 40 /*BmpInfoHeader.LengthV1*/ + colorCount * 4;
                    data = new byte[headerSize + pixelBytesCount];
                    //write bmp headers
                    writeFileHeader(headerSize);
                    // format is still 0 in this branch, meaning uncompressed palette data.
                    writeInfoHeader(40/*BmpInfoHeader.LengthV1*/, bits, format, pixelBytesCount, w, h);
                    //store color palete

                    int ix = 54;
                    for (int i = 0; i < colorCount; i++)
                    {
                        //Windows stores BGRA pallete
                        data[ix++] = (byte)(indexModel.getBlue(i));
                        data[ix++] = (byte)(indexModel.getGreen(i));
                        data[ix++] = (byte)(indexModel.getRed(i));
                        // The fourth palette byte is 0 because this model has no alpha.
                        data[ix++] = (byte)0;
                    }

                    //store pixel data

                    Raster imgData = source.getRaster();
                    int bitOffset = 8 / bits;
                    w = source.getWidth();
                    h = source.getHeight();

                    // Pixel rows begin immediately after the palette; row packing below follows
                    // the same high-bits-first scheme as the alpha palette branch.
                    ix = 14 /*BmpFileHeader.Length*/ + 40 /*BmpInfoHeader.LengthV1*/ + colorCount * 4;
                    for (int y = 0; y < h; y++)
                    {
                        int wi = 0; //bit position within the current byte
                        int ox = ix + pixelBytesPerRow * y;
                        int bsum = 0;
                        for (int x = 0; x < w; x++)
                        {
                            int color = imgData.getSample(x, y, 0);

                            // The completed byte is written only when another pixel needs room;
                            // the final byte of a row is written after the loop.
                            if (wi >= 8)
                            {
                                data[ox++] = (byte)bsum;
                                wi = 0;
                                bsum = 0;
                            }

                            //write actual pixels
                            bsum |= color << (8 - bits - wi);
                            wi += bits;
                        }
                        if (wi > 0) data[ox] = (byte)bsum;
                    }
                }
                else
                {
                    //check for R8G8B8 rgb
                    //without alpha
                    bits = 24;

                    //calculate row size (including padding)
                    int rowSize = ((source.getWidth() * bits + 31) / 32) * 4;
                    // Example: width 5 at 24 bits is 15 bytes, padded to (120 + 31) / 32 * 4 = 16,
                    // so each row has one zero pad byte.
                    int pixelBytesCount = rowSize * source.getHeight();
                    //allocate memory for image data
                    data = new byte[14 /*BmpFileHeader.Length*/ + 40 /*BmpInfoHeader.LengthV1*/ + pixelBytesCount];
                    //write bmp headers
                    writeFileHeader(14 /*BmpFileHeader.Length*/ + 40 /*BmpInfoHeader.LengthV1*/);
                    // 0 means uncompressed RGB.
                    format = 0;
                    writeInfoHeader(40 /*BmpInfoHeader.LengthV1*/, bits, format, pixelBytesCount, w, h);
                    //store pixel data
                    for (int y = 0; y < source.getHeight(); y++)
                    {
                        //getRGB returns ARGB; BMP stores pixels in BGR order
                        int ix = 14 /*BmpFileHeader.Length*/ + 40 /*BmpInfoHeader.LengthV1*/ + y * rowSize;
                        // ix restarts at the padded row start for each y, so the pad bytes after a
                        // row stay zero.
                        for (int x = 0; x < source.getWidth(); x++)
                        {
                            int curColor = source.getRGB(x, y);
                            // The low byte of the ARGB int is blue, then green, then red; the
                            // alpha byte is dropped.
                            data[ix++] = (byte)curColor;
                            data[ix++] = (byte)(curColor >> 8);
                            data[ix++] = (byte)(curColor >> 16);
                        }
                    }
                }
            }

        }

        // Reports the compression code chosen: 0 uncompressed, 3 bit fields, 4 JPEG, 5 PNG.
        if (formatOut != null) formatOut[0] = format;

        // length excludes the 14-byte file header, matching what copyTo and writeTo emit.
        this.length = data.length - 14;
	}
	
	
    /**
     * Builds the BMP data from a DIB header, palette and pixel data.
     *
     * @param bytes        The bytes.
     * @param offset       The offset of the DIB header.
     * @param headerOffset The offset of the palette relative to the DIB header.
     * @param pixelOffset  The offset of the pixel data.
     * @param pixelSize    The size of the pixel data.
     * @return the read offset after the image.
     */
    public int decodeFrom(byte[] bytes, int offset, int headerOffset, int pixelOffset, int pixelSize) throws IOException
	{
		// length spans from the DIB header to the end of the pixel data; for example offset 100,
		// pixelOffset 1178 and pixelSize 4000 give 5078.
		length = pixelOffset + pixelSize - offset;
        // Anything shorter than a 40-byte info header yields an empty instance and returns offset
        // unchanged, so the caller consumes nothing.
        if (length < 40)
        {
            image = null;
            length = 0;
            return offset;
        }
        // The pixel range check is written as a subtraction so that pixelOffset + pixelSize cannot
        // overflow.
        if (offset < 0 || pixelOffset < 0 || pixelSize < 0 || pixelOffset > bytes.length - pixelSize)
            throw new IOException("Invalid pixel data range");

        //gets bits per pixel
        int bpp = LittleEndian.readUnsignedShort(bytes, offset + 14);
        //get header size
        int headerSize = LittleEndian.readInt(bytes, offset);
        // The header must fit inside bytes from offset onward before it is copied.
        if (headerSize < 0 || headerSize > bytes.length - offset)
            throw new IOException("Invalid header size");
        //get color compression
        int compression = LittleEndian.readInt(bytes, offset + 16);
        //find size of palette
        int paletteSize = 0;
        // Depths below 15 carry a palette sized by the colors-used field at header offset 32; 0 or
        // a count above 2^bpp means the full 2^bpp entries, so 4 bits with 0 gives 16 entries and
        // 64 bytes.
        if (bpp < 15)
        {
            int colorIndexCount = LittleEndian.readInt(bytes, offset + 32);
            if (colorIndexCount == 0 || colorIndexCount > (1 << bpp))
            {
                colorIndexCount = 1 << bpp;
            }
            paletteSize = colorIndexCount * 4; // RGBA is 4 bytes
        }
        else if (headerSize == 40 && compression == 3)
        {
            // A 40-byte header with bit fields is followed by three 4-byte channel masks, stored
            // where a palette would be.
            paletteSize = 3 * 4; // RGB: 3 * 32 bits
        }

        // fix pixel data offset
        if (length - headerSize - pixelSize < paletteSize)
        {
            // If the source leaves too little room between header and pixels for the palette,
            // length grows to header plus palette plus pixels.
            length = headerSize + pixelSize + paletteSize;
        }

        //fix data size to be aligned by 32 bits
        int dataSize = 14 + length;
        // Rounds the total file size up to a multiple of 4; 14 + 5077 = 5091 becomes 5092.
        if (dataSize % 4 != 0)
			dataSize = (dataSize / 4 + 1) * 4;
        //create buffer for image tand set header valuse
        data = new byte[dataSize];
        //copy old header data to new position
        for (int i = 0; i < headerSize; i++)
        {
            // The DIB header is copied directly after the 14-byte file header that is filled in at
            // the end.
            data[14 + i] = bytes[offset + i];
        }

        //fix the 40 byte header - set colors used variable
        if (compression != 3)
        {
            // The colors-used field is rewritten as the entry count computed above so later
            // readers agree with the palette actually stored.
            LittleEndian.writeInt(data, 14 + 32, paletteSize / 4);
        }

        // headerOffset minus headerSize is the number of palette bytes the source holds after its
        // header.
        int paletteCopySize = headerOffset - headerSize;
        if (paletteCopySize < paletteSize)
        {
            //create grayscale palette to follow the one existing
            for (int i = 0; i < paletteSize; i += 4)
            {
                // Entries run from 0 to 255 in equal steps; with paletteSize 16 (four entries) the
                // values are 0, 85, 170 and 255.
                byte brightness = (byte)(255 * (i) / (paletteSize - 4));
                data[14 + headerOffset + i] = brightness; // B
                data[14 + headerOffset + i + 1] = brightness; // G
                data[14 + headerOffset + i + 2] = brightness; // R
                data[14 + headerOffset + i + 3] = (byte)(0); // A
            }
        }
        else
        {
            // When the source has enough palette bytes, only paletteSize of them are copied.
            paletteCopySize = paletteSize;
        }

        //copy palette
        int oi = offset + headerSize;
        // The available source entries go right after the copied header, in front of any generated
        // gray entries.
        for (int i = 0; i < paletteCopySize; i++)
        {
            data[14 + headerSize + i] = bytes[oi + i];
        }

        //copy pixels image data
        int ix = pixelOffset;
        // Pixels always follow the palette directly, whatever gap separated them in the source.
        int pixelDataStart = 14 + headerSize + paletteSize;
        for (int i = 0; i < pixelSize; i++)
        {
            data[pixelDataStart + i] = bytes[ix + i];
        }

        //fill with zeros for alignment
        oi = length + 14;
        // Zeroes the tail between the end of the image and the rounded dataSize.
        for (int i = oi; i < dataSize; i++)
        {
            data[i] = 0;
        }

        //sets other header datas
        data[0] = (byte)'B';
        data[1] = (byte)'M';
        // Records the padded dataSize as the file size, not 14 + length.
        LittleEndian.writeInt(data, 2, dataSize); //writes file size
        LittleEndian.writeInt(data, 6, 0); //write junk
        // Offset 10 must match pixelDataStart so decoders find the copied pixels.
        LittleEndian.writeInt(data, 10, pixelDataStart); //writes offset to image data

        //return read offset
        return offset + length;
	}
	

    /**
     * data must already have its final size, because the file size field is taken from
     * data.length.
     */
    private void writeFileHeader(int imageDataOffset)
	{
		data[0] = 'B';
		data[1] = 'M';
		LittleEndian.writeInt(data, 2, data.length);
		LittleEndian.writeInt(data, 6, 0);
		LittleEndian.writeInt(data, 10, imageDataOffset);
	}

    /**
     * Uses the image width and a negated image height, so the written header describes rows stored
     * top-down.
     */
    private void writeInfoHeader(int headerLength, int bpp, int compression, int imageSize, int xPixelsPerMeter, int yPixelsPerMeter)
	{
		writeInfoHeader(headerLength, bpp, compression, imageSize, xPixelsPerMeter, yPixelsPerMeter, image.getWidth(), -image.getHeight());
	}

    /**
     * Writes the 40-byte info header fields at file offsets 14 to 53; planes is always 1.
     */
    private void writeInfoHeader(int headerLength, int bpp, int compression, int imageSize, int xPixelsPerMeter, int yPixelsPerMeter, int width, int height)
	{
		
        LittleEndian.writeInt(data, 14, headerLength);
        LittleEndian.writeInt(data, 18, width);
        LittleEndian.writeInt(data, 22, height);
        LittleEndian.writeShort(data, 14 + 12, (short)1);
        LittleEndian.writeShort(data, 14 + 14, (short)bpp);
        LittleEndian.writeInt(data, 14 + 16, compression);
        LittleEndian.writeInt(data, 14 + 20, imageSize);
        LittleEndian.writeInt(data, 14 + 24, xPixelsPerMeter);
        LittleEndian.writeInt(data, 14 + 28, yPixelsPerMeter);
        // Colors-used and colors-important are both 0, which tells readers to assume a full 2^bpp
        // palette.
        LittleEndian.writeInt(data, 14 + 32, 0);
        LittleEndian.writeInt(data, 14 + 36, 0);
	}

    /**
     * Writes the masks in red, green, blue, alpha order at info-header offsets 40 to 52, though
     * the parameters list alpha first.
     */
    private void writeBitmaskHeader(int alphaMask, int redMask, int greenMask, int blueMask)
	{
        LittleEndian.writeInt(data, 14 + 40, redMask);
        LittleEndian.writeInt(data, 14 + 44, greenMask);
        LittleEndian.writeInt(data, 14 + 48, blueMask);
        LittleEndian.writeInt(data, 14 + 52, alphaMask);
        LittleEndian.writeInt(data, 14 + 56, (int)0x206E6957); //color space type 'Win '
        // The fill end 108 is an absolute index, so bytes 74 to 107 are zeroed; the rest of the V4
        // header keeps its zero from allocation.
        Arrays.fill(data, 14 + 60/*colorspace*/, 108, (byte)0);
	}


	/**
	 * Wraps a DIB already laid out as header, color table and pixels by copying it verbatim behind
	 * a new file header; only the data offset has to be computed from the header.
	 */
	public void loadFromBytes(byte[] bytes, int offset, int length, boolean isCore) throws IOException
	{
		int headerSize = 0;		
        //assign length
        this.length = length;
        // Shorter than a 40-byte info header: the instance becomes empty and nothing is copied.
        if (this.length < /*BmpInfoHeader.LengthV1*/ 40)
        {
            image = null;
            this.length = 0;
            return;
        }
        // Written as a subtraction so offset + length cannot overflow.
        if (offset < 0 || offset > bytes.length - this.length)
            throw new IOException("Invalid image data range");

        //insert 14 byte file header at the beginning
        int dataSize = 14 /*BmpFileHeader.Length*/ + this.length;
        //fix data size to be aligned by 4
        if (dataSize % 4 != 0)
			dataSize = (dataSize / 4 + 2) * 4;
        //create buffer and set header valuse
        data = new byte[dataSize];
        //copy old header data to new position
        for (int i = 0; i < this.length; i++)
        {
            data[14 /*BmpFileHeader.Length*/ + i] = bytes[offset + i];
        }

        //fill with zeros for alignment
        int ox = this.length + 14 /*BmpFileHeader.Length*/;
        for (int i = ox; i < dataSize; i++)
        {
            data[i] = 0;
        }

        //sets other header datas
        data[0] = (byte)'B';
        data[1] = (byte)'M';
        // The file size field records 14 + length, not the rounded dataSize.
        LittleEndian.writeInt(data, 2, 14 /*BmpFileHeader.Length*/ + this.length); //writes file size
        LittleEndian.writeInt(data, 6, 0); //write junk

        //get dib header size - to determine how much data has to be aligned
        headerSize = LittleEndian.readInt(bytes, offset);
        //get bits per pixel
        short bits = LittleEndian.readShort(bytes, offset + 14);
        //get color table size
        int colorTableSize = LittleEndian.readInt(bytes, offset + 32);
        // 0 entries with at most 8 bits means a full table, so 8 bits gives 256 entries.
        if (colorTableSize == 0 && bits <= 8) colorTableSize = 1 << bits;
        //if there is too many bits per pixel for short color table
        if (isCore && bits > 8 || bits > 16) colorTableSize = 0;
        // Entries count as 2 bytes when isCore and 4 otherwise; a 40-byte header with 256 entries
        // gives 14 + 40 + 1024 = 1078.
        LittleEndian.writeInt(data, 10, 14 /*BmpFileHeader.Length*/ + headerSize + colorTableSize * (isCore ? 2 : 4)); //write offset to image data
	}

	/**
	 * Reads a small header at offset (an unused short, width, height, planes, one skipped byte, a
	 * bpp byte) followed by rows aligned to 2 bytes, and rebuilds them as a BMP with a 40-byte
	 * info header and 4-byte row alignment; returns the bytes consumed, or 0 when it cannot.
	 */
	public int readCoreBitmap(byte[] s, int offset, int arrayOffset) throws ExecutionException2
	{
        int dbgStart = offset;

        // arrayOffset acts as the end of the available header bytes; fewer than 16 clears data so
        // the size getters report 0.
        if (arrayOffset - offset < 16 /*BmpInfoHeader.Length*/)
        {
            image = null;
            length = 0;
            data = null;
            return 0;
        }

        // The first short is read and discarded.
        LittleEndian.readShort(s, offset);
        offset += 2;
        short width = LittleEndian.readShort(s, offset);
        offset += 2;
        short height = LittleEndian.readShort(s, offset);
        offset += 2;
        short planes = LittleEndian.readShort(s, offset);
        offset += 2;
        offset += 1; //Skip 1 byte;
        byte bpp = s[offset];
        // Source rows are padded to 2 bytes and output rows to 4: width 10 at 4 bits is 40 bits,
        // giving 6 source bytes and 8 output bytes per row.
        int rowSizeOriginal = (width * bpp + 16 - 1) / 16 * 2;
        int rowSize = (width * bpp + 32 - 1) / 32 * 4;

        // The product is taken in long so large width, height or bpp values cannot overflow the
        // bounds check.
        if (width < 0 || height < 0 || bpp <= 0 || (long)rowSizeOriginal * height > (long)s.length - (offset + 1))
        {
            image = null;
            length = 0;
            data = null;
            return 0;
        }

        //assign color table size and write BmpFileHeader to the file
        int colorTableSize = 0;
        if (bpp < 16)
        {
            // Below 16 bits a 2^bpp palette area is reserved in the output, but this method writes
            // no entries into it.
            colorTableSize = 1 << (bpp);
        }

        // Moves past the bpp byte to the first source row.
        offset++;
        //allocate data a BmpFileHeader size + BmpInfoHeader size + color table size
        int offs = 14 /*BmpFileHeader.Length*/ + 40 /*BmpInfoHeader.LengthV1*/ + (colorTableSize) * (4);
        data = new byte[offs + rowSize * height];
        length = data.length - 14 /*BmpFileHeader.Length*/;
        writeFileHeader(offs);
        // Negative height marks top-down rows, the same order in which the source rows are copied.
        writeInfoHeader(40 /*BmpInfoHeader.LengthV1*/, bpp, 0, rowSize * height, 0, 0, width, -height);

        for (int i = 0; i < height; i++)
        {
            // Only rowSizeOriginal bytes are copied per row; the remaining padding of each wider
            // output row stays zero.
            System.arraycopy(s, offset + rowSizeOriginal * i, data, offs + rowSize * i, rowSizeOriginal);
        }

        offset += rowSizeOriginal * height;

        // Consumed bytes are counted from the start of the header through the last pixel row.
        return offset - dbgStart;
	}

    static BufferedImage toBufferedImage(byte[] bytes)
    {
        return decodeImage(bytes, null);
    }

	/**
	 * Expects a complete BMP file, file header included, and returns null for compression codes it
	 * does not handle or pixel data that does not fit.
	 */
	static BufferedImage decodeImage(byte[] bytes, int[] format) {
		BufferedImage result = null;
		ColorModel model = null;
		
		// Offset 10 of the file header holds the start of the pixel data.
		int pixelDataOffset = LittleEndian.readInt(bytes, 10);
		int dibOffset = 14; //File header size

        //read header size
        int headerSize = LittleEndian.readInt(bytes, dibOffset);

        int colorTableLength = 0;
        int width, height;
		short bpp;
		int compression, colorsUsed, rmask, gmask, bmask, amask;
		int comprInt;
		rmask = gmask = bmask = amask = 0;
		
		// A 12-byte core header stores width and height as 16-bit values and has no compression or
		// mask fields.
		if (headerSize == 12) {
			width = LittleEndian.readShort(bytes, dibOffset + 4);
			height = LittleEndian.readShort(bytes, dibOffset + 6);
			bpp = LittleEndian.readShort(bytes, dibOffset + 10);
			compression = 0;			
            comprInt = 0;
        } 
		else 
		{
			width = LittleEndian.readInt(bytes, dibOffset + 4);
			height = LittleEndian.readInt(bytes, dibOffset + 8);
			bpp = LittleEndian.readShort(bytes, dibOffset + 14);
            compression = LittleEndian.readInt(bytes, dibOffset + 16);
            colorsUsed = LittleEndian.readInt(bytes, dibOffset + 32);
			
			// Masks follow the 40-byte header fields when the header is longer or bit fields are
			// in use; alpha is read only for headers over 52 bytes.
			if (headerSize > 40 || compression == 3) {
				rmask = LittleEndian.readInt(bytes, dibOffset + 40);
				gmask = LittleEndian.readInt(bytes, dibOffset + 44);
				bmask = LittleEndian.readInt(bytes, dibOffset + 48);
				
				if (headerSize > 52)
					amask = LittleEndian.readInt(bytes, dibOffset + 52);
			}
		}

		// the signed height is still passed for 16-bit, 24-bit and bit-field images
		int signedHeight = height;
		// The absolute height is used for size checks; signedHeight keeps the row order for the
		// calls that need it.
		height = Math.abs(height);
		
		// The caller sees the raw compression code, 4 and 5 meaning embedded JPEG and PNG.
		if (format != null)
			format[0] = compression;
		
		switch (compression) {
		case 3: // bit fields
			// Rejects images whose rows, counted without padding, would run past the end of bytes.
			if (!pixelDataFits(bytes, pixelDataOffset, width, height, bpp))
				return null;
			// Row stride with 4-byte padding; width 3 at 16 bits is 48 bits, giving (48 + 31) / 32
			// * 4 = 8 bytes.
			comprInt = (width * bpp + 31) / 32 * 4;
			
			// signedHeight lets createDirectImage start from the last stored row when the image is
			// bottom-up.
			return reencodeAsPng(createDirectImage(width, signedHeight, bytes, pixelDataOffset, bpp, rmask, gmask, bmask, amask, comprInt));

		case 4:
		case 5:

			// It is JPEG or PNG
			try {
				// The embedded stream runs from the pixel offset to the end of the array; a read
				// failure leaves result null.
				result = ImageIO.read(new ByteArrayInputStream(bytes, pixelDataOffset, bytes.length - pixelDataOffset));
			} catch (IOException e) {
			}
		
			break;

		case 0:

			if (!pixelDataFits(bytes, pixelDataOffset, width, height, bpp))
				return null;
			comprInt = (width * bpp + 31) / 32 * 4;
			
			// BitsPerPixel = 1 => Palette with 2 colors
			if (bpp == 1) {
				// A 1-bit image always gets exactly two palette entries.
				colorTableLength = 2;
				
				// Three bytes per entry for packed RGB triples, plus three spare bytes.
				byte[] palete = new byte[colorTableLength * 3 + 3];
				
				int ix = 0;
				for (int i = 0; i < 3; i++) {
					// Windows stores BGRA pallete
					palete[ix++] = (byte)bytes[dibOffset + headerSize + i * 4 + 2]; // Red
					palete[ix++] = (byte)bytes[dibOffset + headerSize + i * 4 + 1]; // Green
					palete[ix++] = (byte)bytes[dibOffset + headerSize + i * 4]; // Blue
				}

				// The palette is passed as packed RGB triples starting at index 0, without alpha.
				model = new IndexColorModel(bpp, colorTableLength, palete, 0, false);
				result = createPaletteImage(model, width, height, bytes, pixelDataOffset, bpp, comprInt);
			}
			else if (bpp <= 8) { // Palettized
				// Entry count comes from the gap between the header end and the pixels; a 40-byte
				// header with pixels at 1078 gives (1078 - 14 - 40) / 4 = 256.
				colorTableLength = (pixelDataOffset - dibOffset - headerSize) / 4;
				
				byte[] palette = new byte[colorTableLength * 3 + 3];				
				int ix = 0;
				
				for (int i = 0; i < colorTableLength; i++) {
            		// Windows stores BGRA pallete
					palette[ix++] = (byte)bytes[dibOffset + headerSize + i * 4 + 2]; // Red
					palette[ix++] = (byte)bytes[dibOffset + headerSize + i * 4 + 1]; // Green
					palette[ix++] = (byte)bytes[dibOffset + headerSize + i * 4]; // Blue
            	}
				
				model = new IndexColorModel(bpp, colorTableLength, palette, 0, false);
				result = createPaletteImage(model, width, height, bytes, pixelDataOffset, bpp, comprInt);				
        	}
			else { // Direct color
				// 16-bit pixels use the 5-5-5 masks; the 32-bit call further down passes the
				// absolute height, so those rows are always read from the last stored row upward.
				if (bpp == 16)
					return reencodeAsPng(createDirectImage(width, signedHeight, bytes, pixelDataOffset, bpp, 0x7C00, 0x03E0, 0x001F, amask, comprInt));
				else if (bpp == 24) {
					// Three 8-bit sRGB bytes per pixel with no alpha; createPaletteImage reorders
					// the stored BGR bytes to RGB.
					model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
					result = createPaletteImage(model, width, signedHeight, bytes, pixelDataOffset, bpp, comprInt);
				}
				else
					return reencodeAsPng(createDirectImage(width, height, bytes, pixelDataOffset, bpp, 0x00ff0000, 0x0000ff00, 0x000000ff, 0x00000000, comprInt));
			}

			break;
		}
		// Only palette results reach this re-encode; other direct-color results were re-encoded
		// where they returned.
		if (model != null && model instanceof IndexColorModel)
			result = reencodeAsPng(result);
		// Compression codes other than 0, 3, 4 and 5 fall through with result still null.
		return result;
	}
	
	/**
	 * Counts row bytes without the 4-byte padding, so width 3 at 24 bits needs 9 bytes per row;
	 * long arithmetic keeps large sizes from overflowing.
	 */
	private static boolean pixelDataFits(byte[] bytes, int offset, int width, int height, int bpp) {
		if (width <= 0 || height <= 0 || bpp <= 0 || bpp > 32 || offset < 0 || offset > bytes.length)
			return false;
		long rowBytes = ((long)width * bpp + 7) / 8;
		return rowBytes * height <= bytes.length - offset;
	}

	/**
	 * Round-trips the image through the PNG writer and reader; if either step throws IOException
	 * or IndexOutOfBoundsException, the input image is returned as it was.
	 */
	private static BufferedImage reencodeAsPng(BufferedImage result) {
		ByteArrayOutputStream ms = new ByteArrayOutputStream();
		
		try {
			ImageIO.write((java.awt.image.RenderedImage)result, "png", ms);
			
            // pad the encoded stream with four zero bytes
            ms.write(0);
            ms.write(0);
            ms.write(0);
            ms.write(0);
			result = ImageIO.read(new ByteArrayInputStream(ms.toByteArray()));
		} catch (IOException e) {
		} catch (IndexOutOfBoundsException e) {
		}
		
		return result;
	}
	
	/**
	 * Creates an image from palette indices or raw pixel bytes using the given color model.
	 * A positive height means the rows are stored bottom-up.
	 */
	private static BufferedImage createPaletteImage(ColorModel model, int width, int height, byte[] bytes, int offset, int bpp, int comprInt)
	{
		// height is signed: positive means bottom-up rows, matching the row order of the stored
		// data.
		BufferedImage result;
		
		boolean yAxis = height > 0;		
		height = Math.abs(height);
		
		// Row size padded to 2 bytes sizes the buffer: width 10 at 8 bits gives (80 + 15) / 16 * 2
		// = 10 bytes per row.
		int rowSize = (width * bpp + 16 - 1) / 16 * 2;
		byte[] buffer = new byte[(height * rowSize * 4 + 3) / 4];

		int ix, oix, ox;
		int rs;
		if (yAxis) {
			// Bottom-up data starts at the last stored row and steps back by the stride, so output
			// row 0 is the top of the picture.
			ix = offset + (height - 1) * comprInt; // set starting point to last row
			rs = -comprInt;
		}
		else {
			ix = offset;
			rs = comprInt;
		}

		// Destination bitmap
		if (bpp <= 8) {
			// custom palette used - just copy bytes
			ox = 0;
			// Palette rows are copied tightly packed without the source padding; width 10 at 1 bit
			// gives 2 bytes.
			rowSize = (width * bpp + 7) / 8;
			for (int i = 0; i < height; i++) {				
				oix = ix;
				
				for (int j = 0; j < rowSize; j++)
					buffer[ox++] = bytes[oix++];
				
				ix += rs;
			}
		}
		else if (bpp == 16) {
			ox = 0;
			
			// swap the byte order of each pixel
			for (int i = 0; i < height; i++) {
				oix = ix;
				
				for (int j = 0; j < width; j++) {
					// The two bytes of each pixel are swapped in the output.
					buffer[ox++] = bytes[oix + 1];
					buffer[ox++] = bytes[oix];
					
					oix += 2;
				}
				
				ix += rs;
			}
		}
		else if (bpp == 24) {
			ox = 0;
			
			// copy bgr ordering to rgb
			for (int i = 0; i < height; i++) {
				oix = ix;
				
				for (int j = 0; j < width; j++) {
					// Source B, G, R bytes are written as R, G, B for the component color model.
					buffer[ox++] = bytes[oix + 2];
					buffer[ox++] = bytes[oix + 1];
					buffer[ox++] = bytes[oix];
					
					oix += 3;
				}
				
				ix += rs;
			}
		}
		else if (bpp == 32) {
			ox = 0;
			for (int i = 0; i < height; i++) {
				oix = ix;
				
				for (int j = 0; j < width; j++) {
					// All four bytes of each pixel are written in reverse order.
					buffer[ox++] = bytes[oix + 3];
					buffer[ox++] = bytes[oix + 2];
					buffer[ox++] = bytes[oix + 1];
					buffer[ox++] = bytes[oix];
					
					oix += 4;
				}
				
				ix += rs;
			}
		}

		DataBuffer data = new DataBufferByte(buffer, buffer.length);
		// The sample model comes from the color model, so the buffer layout must match what that
		// model expects for width by height.
		WritableRaster raster = java.awt.image.Raster.createWritableRaster(model.createCompatibleSampleModel(width, height), data, null);
		result = new BufferedImage(model, raster, false, null);

		return result;
	}
	
	private static BufferedImage createDirectImage(int width, int height, byte[] bytes, int offset, int bpp, int rmask, int gmask, int bmask, int amask, int comprInt)
	{
		BufferedImage result;
		byte[] buffer;
		short[] sbuffer;
		int[] ibuffer;
		int imgsize, ix, oix, ox;
		int rowSize;
		ColorModel model;
		DataBuffer data;
		boolean yAxis;
		// Alpha is used only when a non-zero alpha mask was given.
		boolean useAlpha = amask != 0;
		
		yAxis = height > 0;		
		height = Math.abs(height);

		imgsize = width * height;
		data = null;
		buffer = null;
		sbuffer = null;
		ibuffer = null;
		model = null;
		
		if (yAxis) {
			// Positive height: reading starts at the last stored row and the negative stride walks
			// upward.
			ix = offset + (height - 1) * comprInt; // set starting point to last row
			rowSize = -comprInt;
		}
		else {
			ix = offset;
			rowSize = comprInt;
		}

		// The masks define how each packed pixel value splits into channels.
		model = useAlpha ? new DirectColorModel(bpp, rmask, gmask, bmask, amask) : new DirectColorModel(bpp, rmask, gmask, bmask);
		// Bytes per pixel, used as the step inside a row.
		int pixelChunk = bpp/8;
		
		// Destination bitmap

		if (bpp <= 8) {
			// custom palette used - just copy bytes
			ox = 0;
			
			// Below 8 bits pixelChunk is 0, so every pixel of a row reads the same source byte.
			buffer = new byte[imgsize];
			
			for (int i = 0; i < height; i++) {				
				oix = ix;
				
				for (int j = 0; j < width; j++) {
					buffer[ox++] = bytes[oix];					
					oix += pixelChunk;
				}
				
				ix += rowSize;
			}
			
			data = new DataBufferByte(buffer, buffer.length);
		}
		else if (bpp == 16) {
			// 16 bits in Java is 1 short
			ox = 0;
			
			sbuffer = new short[imgsize];
			for (int i = 0; i < height; i++) {
				oix = ix;
				
				for (int j = 0; j < width; j++) {
					// Each 16-bit little-endian value is stored whole, and the 5-5-5 or custom
					// masks then pick the channels.
					sbuffer[ox++] = LittleEndian.readShort(bytes, oix);
					
					oix += pixelChunk;
				}
				
				ix += rowSize;
			}
			
			data = new DataBufferUShort(sbuffer, sbuffer.length);
		}
		else if (bpp == 24) {
			ox = 0;
			
			ibuffer = new int[imgsize];

			// combine the three little-endian bytes of each pixel
			for (int i = 0; i < height; i++) {
				oix = ix;
				
				for (int j = 0; j < width; j++) {
					// Three little-endian bytes form a 0xRRGGBB value, for example B=0x10, G=0x20,
					// R=0x30 gives 0x302010.
					ibuffer[ox++] = ((bytes[oix + 2] & 0xFF) << 16) + ((bytes[oix + 1] & 0xFF) << 8) + (bytes[oix] & 0xFF);
					oix += pixelChunk;
				}
				
				ix += rowSize;
			}
			
			data = new DataBufferInt(ibuffer, ibuffer.length);
		}
		else if (bpp == 32) {
			ox = 0;
			
			ibuffer = new int[imgsize];
			for (int i = 0; i < height; i++) {
				oix = ix;
				
				for (int j = 0; j < width; j++) {
					// The 32-bit little-endian value is kept as is and interpreted through the
					// masks.
					ibuffer[ox++] = LittleEndian.readInt(bytes, oix);
					oix += pixelChunk;
				}
				
				ix += rowSize;
			}
			
			data = new DataBufferInt(ibuffer, ibuffer.length);
		}
		else
			return null;

		// Without a matching bpp branch the method already returned null, so data is set here.
		java.awt.image.WritableRaster raster = java.awt.image.Raster.createWritableRaster(model.createCompatibleSampleModel(width, height),	data, null);
				
		result = new BufferedImage(model, raster, false, null);

		return result;		
	}

    /**
     * Same value as getByteCount: the BMP size without the file header, or 0 without data.
     */
    public int getLength()
	{
        if (data == null)
            return 0;

        return length;
	}

    public int getByteCount()
	{
        if (data == null)
            return 0;

        return length;
	}

    public int estimateEncodedSize()
	{
        if (data == null)
            return 0;

        // Sums 10 and rows padded to 2 bytes times height, taking bpp from the stored header; bpp
        // 8, width 10 and height 4 give 10 + 10 * 4 = 50.
        return 10 + (LittleEndian.readShort(data, 14 + 14) * image.getWidth() + 16 - 1) / 16 * 2 * image.getHeight();
	}

    public int getDibHeaderSize()
	{
        if (data == null)
            return 0;

        // The pixel data offset minus the file header is the info header plus palette size; 1078
        // gives 1064.
        return LittleEndian.readInt(data, 10) - 14;
	}

    public int getPixelDataLength()
	{
        if (data == null)
            return 0;

        int offset = LittleEndian.readInt(data, 10);
        // Bytes from the pixel data offset to the end of the image, since length is counted after
        // the 14-byte file header.
        return length - offset + 14;
	}

    public int copyTo(byte[] dest, int offset)
	{

        if (data == null)
            return offset;

		// Copies only the part after the file header, so dest must have length bytes free from
		// offset.
		System.arraycopy(data, 14, dest, offset, length);
        return offset + length;
		
	}

    public int writeTo(byte[] dest, int offset)
	{
        if (data == null)
            return offset;

		// Identical to copyTo: returns the offset just past the copied bytes, or offset unchanged
		// when there is no data.
		System.arraycopy(data, 14, dest, offset, length);
        return offset + length;


	}

    /**
     * Writes a short header (a zero short, width, height, row size, one skipped byte, bpp byte)
     * and then the pixel rows repacked from 4-byte to 2-byte alignment; the returned offset points
     * just past the bpp byte and does not count the rows.
     */
    public int writeCoreHeader(byte[] dest, int offset)
	{
        int toSkip = 0;

        //write dib header size
        LittleEndian.writeShort(dest, offset, (short)toSkip);
        offset += 2;
        //write image width
        LittleEndian.writeShort(dest, offset, (short)image.getWidth());
        offset += 2;
        //write image height
		int height = image.getHeight();
        LittleEndian.writeShort(dest, offset, (short)height);
        offset += 2;
        //read bits per pixel
        short bitsPerPixel = LittleEndian.readShort(data, 14 + 14);
        // Output rows are padded to 2 bytes while stored rows use 4; width 10 at 4 bits gives 6
        // and 8 bytes.
        int rowSizeOriginal = ((bitsPerPixel * image.getWidth() + 16 - 1) / 16) * 2;
        
		short bits = bitsPerPixel;
        int rowSize = ((image.getWidth() * bits + 32 - 1) / 32) * 4;
		
        LittleEndian.writeShort(dest, offset, (short)rowSizeOriginal);
        offset += 2;

		offset++;
        //write number of bits per pixel
        dest[offset++] = (byte)bits;

        //store pixel data
        int ix;
        // Stored pixels start at the data offset, which is getDibHeaderSize plus the 14-byte file
        // header.
        ix = getDibHeaderSize() + 14; //file header size
        for (int i = 0; i < height; i++)
        {
            // Copies only the 2-byte-aligned width of each stored row, dropping the extra padding.
            System.arraycopy(data, ix + rowSize * i, dest, offset + rowSizeOriginal * i, rowSizeOriginal);
        }

        return offset;
	}

    @Override
    public boolean equals(Object obj)
	{
        //check object type
        if (obj == null || !(obj instanceof BmpImage))
            return false;
		
		// Instances with equal length are then compared on the first length bytes of data,
		// starting with the file header.
		BmpImage other = (BmpImage)obj;
		
        //check length
        if (this.length != other.length)
            return false;

        //check binary data
        for (int i = 0; i < this.length; i++)
        {
            if (this.data[i] != other.data[i])
                return false;
        }

        return true;
	}

    @Override
    public int hashCode()
	{
        //use cache if was hashed earlier
        if (hashCache == 0)
        {
			// Polynomial hash with multiplier 31 over the signed bytes of data, the same range
			// equals compares.
			int res = 0;
            //generate hash of the content
            for (int i = 0; i < this.length; i++)
                res = res * 31 + data[i];

            // A hash that comes out as 0 is indistinguishable from not cached and is recomputed on
            // every call.
            hashCache = res;
		}
        return hashCache;
	}

    public BufferedImage getImage()
	{
        if (image == null)
        {
            //try to load with ImageIO
            try
            {
                // data is a complete BMP file, so ImageIO's BMP reader is tried first; any
                // exception leaves image null.
                image = ImageIO.read(new ByteArrayInputStream(data));
            }
            catch (Exception e)
            {
            }

            //try to decode with BMP decoder
            if (image == null)
            {
                try
                {
                    // Fallback for layouts ImageIO rejects, such as embedded JPEG or PNG streams;
                    // a failure leaves image null.
                    image = toBufferedImage(data);
					
                }
                catch (Exception e)
                {
                }
            }
        }
        return image;
	}

    public void setImage(BufferedImage image)
	{
        // Only replaces the cached image; data and length keep their current contents.
        this.image = image;
	}

}
