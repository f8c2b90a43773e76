/*
 * Converts between Java BufferedImage objects and in-memory Windows bitmap bytes held in `data`.
 * The encoding constructor writes a 14-byte file header, an info header, an optional palette or
 * mask block, and then the pixel rows. For opaque images it can instead embed a JPEG or PNG
 * stream. copyDibData, loadDibData and loadRawBitmap rebuild `data` from bitmap bytes found in
 * another buffer by putting a file header in front of them. getImage decodes `data` lazily: it
 * tries ImageIO first and then the hand-built raster path in decodeImage. `length` bounds what
 * equals and hashCode look at, so every loader sets `data` and `length` together.
 */
package com.belvovio.search.internal.imaging.private_.bmp;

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

import javax.imageio.ImageIO;

import com.belvovio.search.internal.core.awt.imaging.private_.util.LittleEndian;
import com.belvovio.search.internal.core.awt.imaging.private_.exceptions.ImageFormatException;

// Codec for encoding / decoding windows bitmap (Bmp format)
public final class BmpCodec
{
    // Bitmap
    private BufferedImage image;
    // Bmp buffer
    byte[] data;
    // Count of used bytes in data
    int length;
    // Hash code cache
    private int hashCache;

    /**
     * Creates a codec with no data. A load method must fill `data` before getImage can return
     * anything other than null, because both decode attempts there fail on a null array and the
     * failures are caught.
     */
    public BmpCodec()
    {
        // A zero hashCache means hashCode has not computed a value yet.
        this.hashCache = 0;
    }

    /**
     * Encodes `image` into `data`. The branch depends on whether the color model has alpha,
     * whether it is indexed with at most 8 bits, and whether `allowEncoded` permits embedding JPEG
     * or PNG. If `formatType` is not null, its first slot receives the compression code that was
     * chosen: 0, 3, 4 or 5.
     */
    public BmpCodec(BufferedImage image, boolean allowEncoded, int[] formatType) throws ImageFormatException
    {
        this.hashCache = 0;
        // `image` must be assigned before any writeInfoHeader call, because the six-argument
        // overload reads the width and height from it.
        this.image = image;
        final ColorModel colorModel = image.getColorModel();
        int compression = 0;
        // Images with alpha are never embedded as JPEG or PNG. They become either an indexed
        // palette that carries alpha, or 32-bit bitfields.
        if (colorModel.hasAlpha())
        {
            if (colorModel instanceof IndexColorModel && ((IndexColorModel)colorModel).getPixelSize() <= 8)
            {
                int count = 0;
                int rowSize = 0;
                final IndexColorModel indexColorModel = (IndexColorModel)colorModel;
                int pixelSize = indexColorModel.getPixelSize();
                // Rounds the index size up to a bitmap depth: sizes 1 and 2 stay as they are, 3 to
                // 4 become 4, and 5 to 8 become 8. For example, a 3-bit model is written as 4 bits
                // per pixel.
                if (pixelSize > 2)
                {
                    if (pixelSize <= 4)
                    {
                        pixelSize = 4;
                    }
                    else
                    {
                        pixelSize = 8;
                    }
                }
                // The palette always has the full 2^pixelSize entries, so 4 bits gives 16 entries,
                // or 64 bytes. Because of this, the colors-used field can stay zero.
                count = 1 << pixelSize;
                // Each row is padded to a multiple of 4 bytes. For example, a width of 10 at 4
                // bits gives (40 + 31) / 32 * 4 = 8 bytes.
                rowSize = (image.getWidth() * pixelSize + 31) / 32 * 4;
                final int size = rowSize * image.getHeight();
                // 54 is the 14-byte file header plus the 40-byte info header, and the palette
                // starts there.
                final int offset = 54 + count * 4;
                this.data = new byte[offset + size];
                this.writeFileHeader(offset);
                this.writeInfoHeader(40, pixelSize, compression, size, 0, 0);
                int pos = 54;
                for (int i = 0; i < count; ++i)
                {
                    // Palette entries are stored blue, green, red, and then the model's alpha in
                    // the fourth byte.
                    this.data[pos++] = (byte)indexColorModel.getBlue(i);
                    this.data[pos++] = (byte)indexColorModel.getGreen(i);
                    this.data[pos++] = (byte)indexColorModel.getRed(i);
                    this.data[pos++] = (byte)indexColorModel.getAlpha(i);
                }
                final Raster raster = image.getRaster();
                final int pixelsPerByte = 8 / pixelSize;
                final int width = image.getWidth();
                int src = 0;
                final int height = image.getHeight();
                // dstIndex equals `offset`, so pixel rows start right after the palette.
                int dstIndex = 54 + count * 4;
                int bufferIndex = 0;
                for (int y = 0; y < height; ++y)
                {
                    src = 0;
                    // Each row starts at its own padded position. The padding bytes are never
                    // written and stay zero from the allocation.
                    bufferIndex = dstIndex + rowSize * y;
                    byte buffer = 0;
                    for (int x = 0; x < width; ++x)
                    {
                        final int sample = raster.getSample(x, y, 0);
                        // A full byte is flushed only when the next pixel arrives. The last byte
                        // of a row is handled after the loop.
                        if (src >= 8)
                        {
                            this.data[bufferIndex++] = buffer;
                            buffer = 0;
                            src = 0;
                        }
                        // Pixels are packed most significant bits first. At 4 bits, samples 3 and
                        // 10 land at shifts 4 and 0, giving the byte 0x3A.
                        buffer |= sample << (8 - pixelSize - src);
                        src += pixelSize;
                    }
                    // Writes a partly filled last byte; its unused low bits stay zero.
                    if (src > 0)
                    {
                        this.data[bufferIndex] = buffer;
                    }
                }
            }
            else
            {
                // Uses bitfields (3) at 32 bits per pixel with a 108-byte info header, so pixels
                // start at 14 + 108 = 122.
                compression = 3;
                final int count = 32;
                final int offset2 = 122;
                // No row padding is needed, because every 4-byte pixel keeps rows aligned.
                final int size2 = image.getWidth() * image.getHeight() * 4;
                this.data = new byte[offset2 + size2];
                this.writeFileHeader(offset2);
                this.writeInfoHeader(108, count, compression, size2, 0, 0);
                // The masks are alpha in the top byte, then red, green and blue. This matches the
                // ARGB layout that getRGB returns, so each int can be stored unchanged.
                this.writeColorTableHeader(-16777216, 16711680, 65280, 255);
                int pos2 = offset2;
                for (int y2 = 0; y2 < image.getHeight(); ++y2)
                {
                    for (int x2 = 0; x2 < image.getWidth(); ++x2)
                    {
                        // getRGB returns ARGB in the default RGB model. Writing it little-endian
                        // puts the bytes in blue, green, red, alpha order.
                        LittleEndian.writeInt(this.data, pos2, image.getRGB(x2, y2));
                        pos2 += 4;
                    }
                }
            }
        }
        else
        {
            // Opaque images are embedded only if the caller allows it and ImageIO has a registered
            // writer for that format.
            final boolean jpeg2bmp = allowEncoded && ImageIO.getImageWritersByFormatName("JPEG").hasNext();
            final boolean png2bmp = allowEncoded && ImageIO.getImageWritersByFormatName("PNG").hasNext();
            byte[] encodedImage = null;
            if (jpeg2bmp || png2bmp)
            {
                try
                {
                    final ByteArrayOutputStream buffer2 = new ByteArrayOutputStream();
                    // PNG (5) is chosen for indexed images, or when no JPEG writer exists;
                    // otherwise JPEG (4) is used. For example, an opaque RGB image with both
                    // writers present becomes JPEG.
                    if (png2bmp && (colorModel instanceof IndexColorModel || !jpeg2bmp))
                    {
                        compression = 5;
                        ImageIO.write(image, "PNG", buffer2);
                    }
                    else
                    {
                        compression = 4;
                        ImageIO.write(image, "JPEG", buffer2);
                    }
                    // If writing throws, encodedImage stays null and the code falls through to the
                    // uncompressed branches below.
                    encodedImage = buffer2.toByteArray();
                }
                catch (IOException ex2) {}
            }
            // The encoded stream follows the 54-byte header directly. The bit count is 0, and the
            // image size field holds the stream length.
            if (encodedImage != null)
            {
                final int offset2 = 54;
                this.data = new byte[offset2 + encodedImage.length];
                this.writeFileHeader(offset2);
                this.writeInfoHeader(40, 0, compression, encodedImage.length, 0, 0);
                int pos2 = 54;
                for (int i = 0; i < encodedImage.length; ++i)
                {
                    this.data[pos2++] = encodedImage[i];
                }
            }
            else if (colorModel instanceof IndexColorModel && ((IndexColorModel)colorModel).getPixelSize() <= 8)
            {
                // Same layout as the alpha indexed branch above, except that the fourth palette
                // byte is always zero.
                int count2 = 0;
                int rowSize2 = 0;
                final IndexColorModel indexColorModel2 = (IndexColorModel)colorModel;
                int pixelSize2 = indexColorModel2.getPixelSize();
                if (pixelSize2 > 2)
                {
                    if (pixelSize2 <= 4)
                    {
                        pixelSize2 = 4;
                    }
                    else
                    {
                        pixelSize2 = 8;
                    }
                }
                count2 = 1 << pixelSize2;
                rowSize2 = (image.getWidth() * pixelSize2 + 31) / 32 * 4;
                final int size3 = rowSize2 * image.getHeight();
                final int offset3 = 54 + count2 * 4;
                this.data = new byte[offset3 + size3];
                this.writeFileHeader(offset3);
                this.writeInfoHeader(40, pixelSize2, compression, size3, 0, 0);
                int pos3 = 54;
                for (int i = 0; i < count2; ++i)
                {
                    this.data[pos3++] = (byte)indexColorModel2.getBlue(i);
                    this.data[pos3++] = (byte)indexColorModel2.getGreen(i);
                    this.data[pos3++] = (byte)indexColorModel2.getRed(i);
                    // Opaque palettes leave the reserved fourth byte zero.
                    this.data[pos3++] = 0;
                }
                final Raster raster = image.getRaster();
                final int pixelsPerByte = 8 / pixelSize2;
                final int width = image.getWidth();
                int src = 0;
                final int height = image.getHeight();
                int dstIndex = 54 + count2 * 4;
                int bufferIndex = 0;
                for (int y = 0; y < height; ++y)
                {
                    src = 0;
                    bufferIndex = dstIndex + rowSize2 * y;
                    byte buffer = 0;
                    for (int x = 0; x < width; ++x)
                    {
                        final int sample = raster.getSample(x, y, 0);
                        if (src >= 8)
                        {
                            this.data[bufferIndex++] = buffer;
                            buffer = 0;
                            src = 0;
                        }
                        buffer |= sample << (8 - pixelSize2 - src);
                        src += pixelSize2;
                    }
                    if (src > 0)
                    {
                        this.data[bufferIndex] = buffer;
                    }
                }
            }
            else
            {
                // The fallback for all other opaque images is uncompressed 24-bit color.
                final int count2 = 24;
                final int offset2 = 54;
                // For example, a width of 10 gives 30 pixel bytes, padded to (240 + 31) / 32 * 4 =
                // 32.
                final int rowSize = (image.getWidth() * count2 + 31) / 32 * 4;
                final int size2 = rowSize * image.getHeight();
                this.data = new byte[offset2 + size2];
                this.writeFileHeader(offset2);
                // Resets to 0 because a failed JPEG or PNG attempt above may already have set it
                // to 4 or 5.
                compression = 0;
                this.writeInfoHeader(40, count2, compression, size2, 0, 0);
                for (int y2 = 0; y2 < image.getHeight(); ++y2)
                {
                    int pos4 = offset2 + y2 * rowSize;
                    for (int x2 = 0; x2 < image.getWidth(); ++x2)
                    {
                        // Keeps the low three bytes of the ARGB value as blue, green, red and
                        // drops alpha.
                        final int pixel = image.getRGB(x2, y2);
                        this.data[pos4++] = (byte)pixel;
                        this.data[pos4++] = (byte)(pixel >> 8);
                        this.data[pos4++] = (byte)(pixel >> 16);
                    }
                }
            }
        }
        if (formatType != null)
        {
            formatType[0] = compression;
        }
        // `length` excludes the 14-byte file header.
        this.length = this.data.length - 14;
    }

    /**
     * Copies DIB data from a given byte stream into the "data" field of the class.
     * The data preceded with the file header.
     * 
     * @param buffer
     *            A byte stream that contains DIB data
     * @param offset
     *            Offset of DIB data in the input byte stream
     * @param length
     *            Length of the DIB header and color table in the input byte stream
     * @param imageOffset
     *            Offset of the bitmap in the input byte stream
     * @param imageSize
     *            Size of the bitmap
     * @return Offset in the byte stream, where image data ends
     * @throws IOException
     */
    public int copyDibData(final byte[] buffer, final int offset, final int length, final int imageOffset, final int imageSize) throws IOException
    {
        // Starts as the span from the start of the info header to the end of the pixel data. It
        // may grow at the extension step below.
        this.length = imageOffset + imageSize - offset;
        // Needs a whole 40-byte header inside `buffer`. Every rejection sets image to null and
        // length to 0, returns `offset` unchanged, and leaves `data` as it was.
        if (this.length < 40 || offset < 0 || (long)offset + 40 > buffer.length)
        {
            this.image = null;
            this.length = 0;
            return offset;
        }
        // Within the info header, the bit count is at offset 14, compression at 16, and
        // colors-used at 32.
        final int bpp = LittleEndian.readUShort(buffer, offset + 14);
        final int infoHeaderSize = LittleEndian.readInt(buffer, offset);
        int colorTableByteSize = 0;
        final int compression = LittleEndian.readInt(buffer, offset + 16);
        // Depths below 15 use a palette. Its entry count comes from colors-used, and is replaced
        // by 1 << bpp when that value is zero, negative or too large. For example, 8 bits with
        // colors-used 0 gives 256 entries, or 1024 bytes.
        if (bpp < 15)
        {
            int numPaletteEntries = LittleEndian.readInt(buffer, offset + 32);
            if (numPaletteEntries <= 0 || numPaletteEntries > 1 << bpp)
            {
                numPaletteEntries = 1 << bpp;
            }
            colorTableByteSize = numPaletteEntries * 4;
        }
        else if (infoHeaderSize == 40 && compression == 3)
        {
            // A 40-byte header with bitfields is followed by three 4-byte masks.
            colorTableByteSize = 12;
        }
        // All range checks use long arithmetic, so large offsets or sizes cannot wrap past
        // buffer.length.
        if (infoHeaderSize < 0 || imageOffset < 0 || imageSize < 0
                || (long)offset + infoHeaderSize > buffer.length
                || (long)imageOffset + imageSize > buffer.length
                || (long)offset + Math.min((long)length, (long)infoHeaderSize + colorTableByteSize) > buffer.length)
        {
            this.image = null;
            this.length = 0;
            return offset;
        }
        // Grows `length` when the span cannot hold the header, palette and pixels together. For
        // example, header 40, palette 1024, image 1000 and span 1500 give 460 < 1024, so length
        // becomes 2064.
        if (this.length - infoHeaderSize - imageSize < colorTableByteSize)
        {
            this.length = infoHeaderSize + imageSize + colorTableByteSize;
        }
        // When the `length` argument covers less than the full palette, the missing part is filled
        // in below. The call is rejected if `length` is negative, or if `length` plus the palette
        // size exceeds the total.
        if (length - infoHeaderSize < colorTableByteSize && (length < 0 || (long)length + colorTableByteSize > this.length))
        {
            this.image = null;
            this.length = 0;
            return offset;
        }
        // The output is rounded up to a multiple of 4. For example, 14 + 2064 = 2078 becomes 2080.
        int paddedSize = 14 + this.length;
        if (paddedSize % 4 != 0)
        {
            paddedSize = (paddedSize / 4 + 1) * 4;
        }
        this.data = new byte[paddedSize];
        int bufferOffset;
        int dataOffset;
        for (int i = 0; i < infoHeaderSize; ++i)
        {
            this.data[14 + i] = buffer[offset + i];
        }
        // Rewrites colors-used (data offset 46) to the real entry count, so it agrees with the
        // pixel offset written below. Bitfield DIBs keep their original value.
        if (compression != 3)
        {
            LittleEndian.writeInt(this.data, 46, colorTableByteSize / 4);
        }
        bufferOffset = offset + infoHeaderSize;
        dataOffset = 14 + infoHeaderSize;
        int count;
        // This case applies when the source carries fewer palette bytes than colorTableByteSize.
        if (length - infoHeaderSize < colorTableByteSize)
        {
            // Missing color table entries are filled with a gray ramp
            for (int j = 0; j < colorTableByteSize; j += 4)
            {
                // Writes a gray ramp from black to white, starting at data position 14 + length.
                // For example, with two entries (8 bytes), j = 0 gives 0 and j = 4 gives 255.
                final byte b = (byte)(255 * j / (colorTableByteSize - 4));
                this.data[14 + length + j] = b;
                this.data[14 + length + j + 1] = b;
                this.data[14 + length + j + 2] = b;
                this.data[14 + length + j + 3] = 0;
            }
            // Only the palette bytes that actually exist in the source are copied over.
            count = length - infoHeaderSize;
        }
        else
        {
            count = colorTableByteSize;
        }
        for (int k = 0; k < count; ++k)
        {
            this.data[dataOffset + k] = buffer[bufferOffset + k];
        }
        // Moves dataOffset past the palette and stores that value as the file's pixel offset
        // (offset 10).
        LittleEndian.writeInt(this.data, 10, dataOffset += colorTableByteSize);
        // Pixels are read from imageOffset, which need not directly follow the palette in the
        // source.
        for (int k = 0; k < imageSize; ++k)
        {
            this.data[dataOffset + k] = buffer[imageOffset + k];
        }
        for (int k = this.length + 14; k < paddedSize; ++k)
        {
            this.data[k] = 0;
        }
        // Writes the 'B','M' signature, the padded array length as the file size, and zero
        // reserved bytes.
        this.data[0] = 66;
        this.data[1] = 77;
        LittleEndian.writeInt(this.data, 2, this.data.length);
        LittleEndian.writeInt(this.data, 6, 0);
        // Returns the end of the consumed region. This is past imageOffset + imageSize only when
        // `length` was extended above.
        return offset + this.length;
    }

    /**
     * Writes the 14-byte file header: signature, total size and pixel offset. The total size is
     * data.length, so `data` must already be allocated at its final size.
     */
    private void writeFileHeader(final int offset)
    {
        this.data[0] = 66;
        this.data[1] = 77;
        LittleEndian.writeInt(this.data, 2, this.data.length);
        LittleEndian.writeInt(this.data, 6, 0);
        LittleEndian.writeInt(this.data, 10, offset);
    }

    /**
     * Takes the size from `image` and passes a negative height, which marks rows as stored
     * top-down; every writer here emits row 0 first.
     */
    private void writeInfoHeader(final int headerSize, final int format, final int compression, final int imageSize, final int xPixelsPerMeter, final int yPixelsPerMeter)
    {
        this.writeInfoHeader(headerSize, format, compression, imageSize, xPixelsPerMeter, yPixelsPerMeter, this.image.getWidth(), -this.image.getHeight());
    }

    /**
     * Fills the 40-byte info header at data offsets 14 to 53. It sets 1 plane, stores `format` as
     * bits per pixel, and sets colors-used and colors-important to zero.
     */
    private void writeInfoHeader(final int headerSize, final int format, final int compression, final int imageSize, final int xPixelsPerMeter, final int yPixelsPerMeter, final int width, final int height)
    {
        LittleEndian.writeInt(this.data, 14, headerSize);
        LittleEndian.writeInt(this.data, 18, width);
        LittleEndian.writeInt(this.data, 22, height);
        LittleEndian.writeShort(this.data, 26, (short)1);
        LittleEndian.writeShort(this.data, 28, (short)format);
        LittleEndian.writeInt(this.data, 30, compression);
        LittleEndian.writeInt(this.data, 34, imageSize);
        LittleEndian.writeInt(this.data, 38, xPixelsPerMeter);
        LittleEndian.writeInt(this.data, 42, yPixelsPerMeter);
        LittleEndian.writeInt(this.data, 46, 0);
        LittleEndian.writeInt(this.data, 50, 0);
    }

    /**
     * Writes the red, green, blue and alpha masks at offsets 54 to 69, then a fixed color-space
     * type at 70. It zeroes 74 to 107, which completes a 108-byte info header.
     */
    private void writeColorTableHeader(final int aMask, final int rMask, final int gMask, final int bMask)
    {
        LittleEndian.writeInt(this.data, 54, rMask);
        LittleEndian.writeInt(this.data, 58, gMask);
        LittleEndian.writeInt(this.data, 62, bMask);
        LittleEndian.writeInt(this.data, 66, aMask);
        LittleEndian.writeInt(this.data, 70, 544106839);
        Arrays.fill(this.data, 74, 108, (byte)0);
    }

    /**
     * Load DIB data from another byte stream.
     * Also, the method add a file header to the DIB data.
     * 
     * @param buffer
     *            A byte stream, that contains DIB data
     * @param offset
     *            Offset of DIB data in byte stream
     * @param dibLength
     *            Length of DIB data
     * @param skipPadding
     *            Whether color table entries take 2 bytes instead of 4
     * @throws IOException
     */
    public void loadDibData(final byte[] buffer, final int offset, final int dibLength, final boolean skipPadding) throws IOException
    {
        // Treats dibLength bytes at `offset` as a complete DIB (header, palette, pixels), copies
        // them after a new file header, and works out the pixel offset.
        this.length = dibLength;
        if (this.length < 40 || offset < 0 || (long)offset + this.length > buffer.length)
        {
            this.image = null;
            this.length = 0;
            return;
        }
        int paddedSize = 14 + this.length;
        // This rounding adds 4 extra bytes beyond the next multiple of 4. For example, 14 + 51 =
        // 65 becomes 72, while 14 + 50 = 64 is kept as it is.
        if (paddedSize % 4 != 0)
        {
            paddedSize = (paddedSize / 4 + 2) * 4;
        }
        this.data = new byte[paddedSize];
        for (int i = 0; i < this.length; ++i)
        {
            this.data[14 + i] = buffer[offset + i];
        }
        for (int i = this.length + 14; i < paddedSize; ++i)
        {
            this.data[i] = 0;
        }
        this.data[0] = 66;
        this.data[1] = 77;
        // The file size field is 14 + length rather than the padded array length.
        LittleEndian.writeInt(this.data, 2, 14 + this.length);
        LittleEndian.writeInt(this.data, 6, 0);
        final int headerSize = LittleEndian.readInt(buffer, offset);
        final short bpp = LittleEndian.readShort(buffer, offset + 14);
        int colorCount = LittleEndian.readInt(buffer, offset + 32);
        // A colors-used value of 0 at 8 bits or fewer means a full palette; for example, 4 bits
        // gives 16 entries.
        if (colorCount == 0 && bpp <= 8)
        {
            colorCount = 1 << bpp;
        }
        // Evaluated as (skipPadding && bpp > 8) || bpp > 16. So 16-bit data keeps its colors-used
        // count unless skipPadding is set.
        if (skipPadding && bpp > 8 || bpp > 16)
        {
            colorCount = 0;
        }
        // For example, header 40 with 256 four-byte entries gives a pixel offset of 14 + 40 + 1024
        // = 1078. With skipPadding, each entry counts 2 bytes instead.
        LittleEndian.writeInt(this.data, 10, 14 + headerSize + colorCount * (skipPadding ? 2 : 4));
    }

    /**
     * Load raw bitmap data from a given byte stream into the "data" field of the class.
     * 
     * @param buffer
     *            Source byte stream
     * @param offset
     *            Offset of bitmap data in the input byte stream
     * @param imageEndOffset
     *            End offset of bitmap data in the input byte stream
     * @return Count of bytes read from the input byte stream
     * @throws ImageFormatException
     */
    public int loadRawBitmap(final byte[] buffer, int offset, final int imageEndOffset) throws ImageFormatException
    {
        // Copies a compact bitmap record into a standard uncompressed bitmap, re-padding rows from
        // 2-byte to 4-byte alignment. Returns the number of source bytes consumed, or 0 with data,
        // image and length cleared on failure.
        final int buffOffset = offset;
        // Anything shorter than 16 bytes between offset and imageEndOffset is rejected.
        if (imageEndOffset - offset < 16)
        {
            this.image = null;
            this.length = 0;
            this.data = null;
            return 0;
        }
        // This first short is read and then ignored.
        LittleEndian.readShort(buffer, offset);
        offset += 2;
        // `type` is used below as the width in pixels.
        final short type = LittleEndian.readShort(buffer, offset);
        offset += 2;
        final short height = LittleEndian.readShort(buffer, offset);
        offset += 2;
        LittleEndian.readShort(buffer, offset);
        offset += 2;
        // One byte is skipped, and bpp is read from the following byte. Row copying starts from
        // this same offset.
        ++offset;
        final byte bpp = buffer[offset];
        // Source rows are 2-byte aligned and bitmap rows 4-byte aligned. For example, width 10 at
        // 1 bit gives 2 source bytes and 4 destination bytes per row.
        final int srcAlignedWidth = (bpp * type + 15) / 16 * 2;
        final int dstAlignedWidth = (bpp * type + 31) / 32 * 4;
        if (srcAlignedWidth < 0 || height < 0 || (long)offset + (long)srcAlignedWidth * height > buffer.length)
        {
            this.image = null;
            this.length = 0;
            this.data = null;
            return 0;
        }
        int numPaletteEntries = 0;
        // Palette space is reserved for depths below 16, but nothing is copied into it, so every
        // entry stays zero.
        if (bpp < 16)
        {
            numPaletteEntries = 1 << bpp;
        }
        final int pixOffset = 54 + numPaletteEntries * 4;
        int size = dstAlignedWidth * height;
        this.data = new byte[pixOffset + size];
        this.length = this.data.length - 14;
        this.writeFileHeader(pixOffset);
        // The explicit overload is needed because `image` is not set here. The negative height
        // marks top-down rows.
        this.writeInfoHeader(40, bpp, 0, size, 0, 0, type, -height);
        for (int y = 0; y < height; ++y)
        {
            // Copies only the source row width; the extra destination padding stays zero.
            System.arraycopy(buffer, offset + srcAlignedWidth * y, this.data, pixOffset + dstAlignedWidth * y, srcAlignedWidth);
        }
        offset += srcAlignedWidth * height;
        // The result is the distance from the original offset to the end of the last copied row.
        size = offset - buffOffset;
        return size;
    }

    /**
     * Decode windows bitmap codec data(data)
     *
     * @param bmpData Bmp data(data, not only header)
     * @return Image instance
     */
    static BufferedImage decodeImage(final byte[] bmpData)
    {
        // Same as the two-argument form, but without reporting the compression.
        return decodeImage(bmpData, null);
    }

    /**
     * Decode windows bitmap codec data(data)
     *
     * @param bmpData Bmp data(data, not only header)
     * @param formatType Ref to Bitmap sub format
     * @return Image instance
     */
    static BufferedImage decodeImage(final byte[] bmpData, final int[] formatType)
    {
        // Parses the file and info headers from `bmpData`, builds an image for compression 0, 3, 4
        // or 5, and returns null for other codes or when pixel rows would run past the array. If
        // `formatType` is not null, its first slot receives the compression code.
        BufferedImage bitmap = null;
        ColorModel colorModel = null;
        // The pixel offset comes from the file header; the info header size comes from the first
        // field after it.
        final int pixOffset = LittleEndian.readInt(bmpData, 10);
        int infoSize = LittleEndian.readInt(bmpData, 14);
        int width = 0;
        int height = 0;
        short bitCount = 0;
        int compression = 0;
        int pixPerMeterX = 0;
        int pixPerMeterY = 0;
        int rMask = 0;
        int gMask = 0;
        int bMask = 0;
        int aMask = 0;
        int paletteSize = 0;
        // A 12-byte core header stores 16-bit width and height at 18 and 20, and the bit count at
        // 24. Compression stays 0.
        if (infoSize == 12)
        {
            width = LittleEndian.readShort(bmpData, 18);
            height = LittleEndian.readShort(bmpData, 20);
            bitCount = LittleEndian.readShort(bmpData, 24);
        }
        else
        {
            width = LittleEndian.readInt(bmpData, 18);
            height = LittleEndian.readInt(bmpData, 22);
            bitCount = LittleEndian.readShort(bmpData, 28);
            compression = LittleEndian.readInt(bmpData, 30);
            paletteSize = LittleEndian.readInt(bmpData, 46);
            // Masks are read from 54 onward only for headers longer than 40 or for bitfields.
            // Alpha is read only when the header is longer than 52 bytes.
            if (infoSize > 40 || compression == 3)
            {
                rMask = LittleEndian.readInt(bmpData, 54);
                gMask = LittleEndian.readInt(bmpData, 58);
                bMask = LittleEndian.readInt(bmpData, 62);
                if (infoSize > 52)
                {
                    aMask = LittleEndian.readInt(bmpData, 66);
                }
            }
        }
        // A negative height marks top-down rows; absHeight is the actual row count.
        final int absHeight = Math.abs(height);
        if (formatType != null)
        {
            formatType[0] = compression;
        }
        byte[] colorTable = null;
        switch (compression)
        {
            case 0: // BI_RGB
            {
                final int alignedWidth = (width * bitCount + 31) / 32 * 4;
                if (!pixelsFit(bmpData, pixOffset, width, absHeight, alignedWidth, bitCount))
                {
                    return null;
                }
                // Three blue-green-red entries are turned into RGB triples, but the
                // IndexColorModel is given size 2, so only the first two are used.
                if (bitCount == 1)
                {
                    colorTable = new byte[2 * 3 + 3];
                    int ctPos = 0;
                    for (int i = 0; i < 3; ++i)
                    {
                        final int entryPos = 14 + infoSize + i * 4;
                        colorTable[ctPos++] = bmpData[entryPos + 2];
                        colorTable[ctPos++] = bmpData[entryPos + 1];
                        colorTable[ctPos++] = bmpData[entryPos];
                    }
                    colorModel = new IndexColorModel(bitCount, 2, colorTable, 0, false);
                    bitmap = createIndexedImage(colorModel, width, absHeight, bmpData, pixOffset, bitCount, alignedWidth);
                    break;
                }
                if (bitCount <= 8)
                {
                    // The palette size is inferred from the gap between the header and the pixels.
                    // For example, pixOffset 1078 with infoSize 40 gives (1078 - 54) / 4 = 256
                    // entries.
                    final int paletteCount = (pixOffset - 14 - infoSize) / 4;
                    colorTable = new byte[paletteCount * 3 + 3];
                    int ctPos = 0;
                    for (int i = 0; i < paletteCount; ++i)
                    {
                        final int entryPos = 14 + infoSize + i * 4;
                        colorTable[ctPos++] = bmpData[entryPos + 2];
                        colorTable[ctPos++] = bmpData[entryPos + 1];
                        colorTable[ctPos++] = bmpData[entryPos];
                    }
                    colorModel = new IndexColorModel(bitCount, paletteCount, colorTable, 0, false);
                    bitmap = createIndexedImage(colorModel, width, absHeight, bmpData, pixOffset, bitCount, alignedWidth);
                    break;
                }
                if (bitCount == 16)
                {
                    // Uses the 5-5-5 masks for 16-bit pixels. The signed height is passed so that
                    // the row direction follows the header.
                    bitmap = createDirectColorImage(width, height, bmpData, pixOffset, bitCount, 31744, 992, 31, aMask, alignedWidth);
                    return reencodeAsPng(bitmap);
                }
                if (bitCount == 24)
                {
                    // 24-bit data uses an opaque sRGB component model with one byte per sample.
                    // createIndexedImage reverses each blue-green-red triple into this order.
                    colorModel = new ComponentColorModel(ColorSpace.getInstance(1000), false, false, 1, 0);
                    bitmap = createIndexedImage(colorModel, width, height, bmpData, pixOffset, bitCount, alignedWidth);
                    break;
                }
                // All remaining depths, including 32, use fixed 8-bit red, green and blue masks
                // without alpha. Because absHeight is passed, rows are always read from the end of
                // the pixel data upward.
                bitmap = createDirectColorImage(width, absHeight, bmpData, pixOffset, bitCount, 16711680, 65280, 255, 0, alignedWidth);
                return reencodeAsPng(bitmap);
            }
            case 3: // BI_BITFIELDS
            {
                // Bitfield images use the masks taken from the header.
                final int alignedWidth = (width * bitCount + 31) / 32 * 4;
                if (!pixelsFit(bmpData, pixOffset, width, absHeight, alignedWidth, bitCount))
                {
                    return null;
                }
                bitmap = createDirectColorImage(width, height, bmpData, pixOffset, bitCount, rMask, gMask, bMask, aMask, alignedWidth);
                return reencodeAsPng(bitmap);
            }
            // The embedded JPEG or PNG stream runs from pixOffset to the end of the array. A read
            // failure leaves the result null.
            case 4: // BI_JPEG
            case 5: // BI_PNG
            {
                try
                {
                    bitmap = ImageIO.read(new ByteArrayInputStream(bmpData, pixOffset, bmpData.length - pixOffset));
                }
                catch (IOException ex) {}
                break;
            }
        }
        // Only the indexed and 24-bit results reach this point. Those with an IndexColorModel are
        // round-tripped through PNG.
        if (colorModel != null && colorModel instanceof IndexColorModel)
        {
            bitmap = reencodeAsPng(bitmap);
        }
        return bitmap;
    }

    /**
     * Rejects non-positive dimensions, negative offsets, and widths whose bit count overflows int.
     * It then checks that the last row's used bytes end inside the array. For example, width 10,
     * 24 bits, 5 rows, aligned width 32 and pixOffset 54 need 54 + 4 * 32 + 30 = 212 bytes.
     */
    private static boolean pixelsFit(final byte[] bmpData, final int pixOffset, final int width, final int height, final int alignedWidth, final int bitCount)
    {
        if (width <= 0 || height <= 0 || bitCount <= 0 || pixOffset < 0 || alignedWidth < 0 || (long)width * bitCount * 4 + 31 > Integer.MAX_VALUE)
        {
            return false;
        }
        final long rowBytes = ((long)width * bitCount + 7) / 8;
        return pixOffset + (long)(height - 1) * alignedWidth + rowBytes <= bmpData.length;
    }

    /**
     * Writes the image as PNG, appends four zero bytes, and reads it back. If the write or read
     * throws, the original image is returned.
     */
    private static BufferedImage reencodeAsPng(BufferedImage bitmap)
    {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(bitmap, "png", buffer);
            buffer.write(0);
            buffer.write(0);
            buffer.write(0);
            buffer.write(0);
            bitmap = ImageIO.read(new ByteArrayInputStream(buffer.toByteArray()));
        }
        catch (IOException ex) {}
        catch (IndexOutOfBoundsException ex2) {}
        return bitmap;
    }

    /**
     * Copies the stored rows into a byte raster in top-down order, dropping row padding, and wraps
     * the raster with `colorModel`. The sample model from `colorModel` decides how the copied
     * bytes are interpreted.
     */
    private static BufferedImage createIndexedImage(final ColorModel colorModel, final int width, final int height, final byte[] bmpData, final int pixOffset, final int bitCount, final int alignedWidth)
    {
        final int absHeight = Math.abs(height);
        // The buffer holds absHeight rows, each sized as the pixel bytes rounded up to 2. That is
        // at least as large as the tightly packed rows copied below.
        final byte[] raster = new byte[(absHeight * ((width * bitCount + 15) / 16 * 2) * 4 + 3) / 4];
        int srcIndex;
        int incr;
        // A positive height means rows are stored bottom-up, so copying starts at the last stored
        // row and steps backward. For example, 3 rows with aligned width 8 at offset 100 are read
        // from 116, 108 and then 100.
        if (height > 0)
        {
            srcIndex = pixOffset + (absHeight - 1) * alignedWidth;
            incr = -alignedWidth;
        }
        else
        {
            srcIndex = pixOffset;
            incr = alignedWidth;
        }
        int rasterIndex = 0;
        if (bitCount <= 8)
        {
            // Depths of 8 bits or fewer are copied byte for byte, keeping only the bytes that hold
            // pixels.
            final int bytesCount = (width * bitCount + 7) / 8;
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < bytesCount; ++k)
                {
                    raster[rasterIndex++] = bmpData[j++];
                }
                srcIndex += incr;
            }
        }
        else if (bitCount == 16)
        {
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < width; ++k, j += 2)
                {
                    // Each 16-bit pixel is written high byte first.
                    raster[rasterIndex++] = bmpData[j + 1];
                    raster[rasterIndex++] = bmpData[j];
                }
                srcIndex += incr;
            }
        }
        else if (bitCount == 24)
        {
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < width; ++k, j += 3)
                {
                    // Reverses blue-green-red into the red-green-blue order of the interleaved
                    // model.
                    raster[rasterIndex++] = bmpData[j + 2];
                    raster[rasterIndex++] = bmpData[j + 1];
                    raster[rasterIndex++] = bmpData[j];
                }
                srcIndex += incr;
            }
        }
        else if (bitCount == 32)
        {
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < width; ++k, j += 4)
                {
                    // All four bytes of each 32-bit pixel are written in reverse order.
                    raster[rasterIndex++] = bmpData[j + 3];
                    raster[rasterIndex++] = bmpData[j + 2];
                    raster[rasterIndex++] = bmpData[j + 1];
                    raster[rasterIndex++] = bmpData[j];
                }
                srcIndex += incr;
            }
        }
        final DataBufferByte dataBuffer = new DataBufferByte(raster, raster.length);
        final WritableRaster rasterImage = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(width, absHeight), dataBuffer, null);
        return new BufferedImage(colorModel, rasterImage, false, null);
    }

    /**
     * Reads each pixel as an integer of bitCount bits and lets a DirectColorModel built from the
     * masks split out the channels. The sign of `height` picks the row direction as in
     * createIndexedImage. Bit counts other than 8 or less, 16, 24 or 32 give null.
     */
    private static BufferedImage createDirectColorImage(final int width, final int height, final byte[] bmpData, final int pixOffset, final int bitCount, final int rMask, final int gMask, final int bMask, final int aMask, final int alignedWidth)
    {
        final boolean hasAlpha = aMask != 0;
        BufferedImage bitmap = null;
        final int absHeight = Math.abs(height);
        DataBuffer dataBuffer = null;
        int srcIndex = 0;
        int incr = 0;
        if (height > 0)
        {
            srcIndex = pixOffset + (absHeight - 1) * alignedWidth;
            incr = -alignedWidth;
        }
        else
        {
            srcIndex = pixOffset;
            incr = alignedWidth;
        }
        ColorModel colorModel;
        if (hasAlpha)
        {
            // An alpha channel is added only when aMask is non-zero.
            colorModel = new DirectColorModel(bitCount, rMask, gMask, bMask, aMask);
        }
        else
        {
            colorModel = new DirectColorModel(bitCount, rMask, gMask, bMask);
        }
        // Bytes per pixel, used as the source stride within a row.
        final int step = bitCount / 8;
        if (bitCount <= 8)
        {
            int idx = 0;
            final byte[] bytes8 = new byte[width * absHeight];
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < width; ++k, j += step)
                {
                    bytes8[idx++] = bmpData[j];
                }
                srcIndex += incr;
            }
            dataBuffer = new DataBufferByte(bytes8, bytes8.length);
        }
        else if (bitCount == 16)
        {
            int idx = 0;
            final short[] bytes9 = new short[width * absHeight];
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < width; ++k, j += step)
                {
                    // 16-bit pixels are read as little-endian shorts.
                    bytes9[idx++] = LittleEndian.readShort(bmpData, j);
                }
                srcIndex += incr;
            }
            dataBuffer = new DataBufferUShort(bytes9, bytes9.length);
        }
        else if (bitCount == 24)
        {
            int idx = 0;
            final int[] bytes10 = new int[width * absHeight];
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < width; ++k, j += step)
                {
                    // Assembles blue-green-red bytes into a 0xRRGGBB int that matches the masks.
                    bytes10[idx++] = ((bmpData[j + 2] & 0xFF) << 16) + ((bmpData[j + 1] & 0xFF) << 8) + (bmpData[j] & 0xFF);
                }
                srcIndex += incr;
            }
            dataBuffer = new DataBufferInt(bytes10, bytes10.length);
        }
        else if (bitCount == 32)
        {
            int idx = 0;
            final int[] bytes10 = new int[width * absHeight];
            for (int i = 0; i < absHeight; ++i)
            {
                for (int j = srcIndex, k = 0; k < width; ++k, j += step)
                {
                    // 32-bit pixels are read as little-endian ints.
                    bytes10[idx++] = LittleEndian.readInt(bmpData, j);
                }
                srcIndex += incr;
            }
            dataBuffer = new DataBufferInt(bytes10, bytes10.length);
        }
        if (dataBuffer != null)
        {
            final WritableRaster rasterImage = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(width, absHeight), dataBuffer, null);
            bitmap = new BufferedImage(colorModel, rasterImage, false, null);
        }
        return bitmap;
    }

    /**
     * Compare to another object
     *
     * @param obj Other object.
     * @return true if both hold the same Bmp data
     */
    @Override
    public boolean equals(final Object obj)
    {
        // Two codecs are equal when their lengths match and the first `length` bytes of `data`
        // match. The cached image is not compared.
        if (obj == null || !(obj instanceof BmpCodec))
        {
            return false;
        }
        final BmpCodec bmp = (BmpCodec)obj;
        if (this.length != bmp.length)
        {
            return false;
        }
        for (int i = 0; i < this.length; ++i)
        {
            if (this.data[i] != bmp.data[i])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Get hash code for current Bmp
     *
     * @return Hash code
     */
    @Override
    public int hashCode()
    {
        // The hash is computed once and cached. It uses signed bytes, so {1, 2} gives 1 * 31 + 2 =
        // 33. A hash that comes out as 0 is recomputed on every call.
        if (this.hashCache == 0)
        {
            int hash = 0;
            for (int i = 0; i < this.length; ++i)
            {
                hash = hash * 31 + this.data[i];
            }
            this.hashCache = hash;
        }
        return this.hashCache;
    }

    /**
     * Get BufferedImage instance
     *
     * @return Result image
     */
    public BufferedImage getImage()
    {
        // Decodes `data` on first use and caches the result. Later calls return the cached image
        // even if `data` is replaced afterwards.
        if (this.image == null)
        {
            try
            {
                this.image = ImageIO.read(new ByteArrayInputStream(this.data));
            }
            catch (Exception ex) {}
            // Falls back to decodeImage when ImageIO returns null or throws. If both fail, the
            // method returns null.
            if (this.image == null)
            {
                try
                {
                    this.image = decodeImage(this.data);
                }
                catch (Exception ex2) {}
            }
        }
        return this.image;
    }

    /**
     * Set BufferedImage instance
     *
     * @param image Some image instance
     */
    public void setImage(final BufferedImage image)
    {
        // Replaces only the cached image. `data`, equals and hashCode are unaffected, so the image
        // and `data` can stop matching.
        this.image = image;
    }
}
