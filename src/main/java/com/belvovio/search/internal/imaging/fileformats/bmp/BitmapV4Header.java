/*
 * Adds red, green, blue and alpha masks, a colour-space type, colour endpoints and gamma values to
 * the info header. Instances come either from a bit count, which picks default masks, or from
 * bytes, read block by block while the array is long enough. writeTo appends these fields after
 * the base 40 bytes, for 108 in total.
 */
package com.belvovio.search.internal.imaging.fileformats.bmp;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.fileformats.bmp.structures.ColorEndpoints;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.imaging.internal.binary.BinaryWriter;

public class BitmapV4Header extends BitmapInfoHeader {

    private int redMask = 0x00FF0000;
    private int greenMask = 0x0000FF00;
    private int blueMask = 0x000000FF;
    private int alphaMask = 0xFF000000;
    private int colorSpaceType;
    private ColorEndpoints colorEndpoints;
    private int gammaRed;
    private int gammaGreen;
    private int gammaBlue;

    BitmapV4Header() {
        this(32);
    }

    /**
     * The implicit BitmapInfoHeader() call sets 32 bits per pixel and one plane. The argument here
     * only selects the masks, and the header size is then raised from 40 to 108.
     */
    BitmapV4Header(int bitsPerPixel) {
        this.colorSpaceType = 0x57696E20;
        this.setHeaderSize(108);
        if (bitsPerPixel == 16) {
            // At 16 bits each colour gets five bits (0x7C00, 0x03E0, 0x001F) and bit 15 is the
            // alpha bit. Any other count gets 8-bit channels.
            this.redMask = 0x7C00;
            this.greenMask = 0x03E0;
            this.blueMask = 0x001F;
            this.alphaMask = 0x08000;
        } else {
            this.redMask = 0x00FF0000;
            this.greenMask = 0x0000FF00;
            this.blueMask = 0x000000FF;
            this.alphaMask = 0xFF000000;
        }
    }

    BitmapV4Header(byte[] headerBytes) {
        super(headerBytes);

        // Masks begin at offset 40. RGB needs 52 bytes, alpha needs 56, and colour space,
        // endpoints and gamma need the full 108. Shorter arrays keep the defaults for every field
        // they don't reach.
        if (headerBytes.length >= 52) {
            this.redMask = BitConverter.readInt32(headerBytes, 40);
            this.greenMask = BitConverter.readInt32(headerBytes, 44);
            this.blueMask = BitConverter.readInt32(headerBytes, 48);

            if (headerBytes.length >= 56) {
                this.alphaMask = BitConverter.readInt32(headerBytes, 52);

                if (headerBytes.length >= 108) {
                    this.colorSpaceType = BitConverter.readInt32(headerBytes, 56);
                    this.colorEndpoints = new ColorEndpoints(headerBytes);
                    this.gammaRed = BitConverter.readInt32(headerBytes, 96);
                    this.gammaGreen = BitConverter.readInt32(headerBytes, 100);
                    this.gammaBlue = BitConverter.readInt32(headerBytes, 104);
                }
            }
        }
    }

    public static BitmapV4Header createForBitCount(int bitsPerPixel) {
        return new BitmapV4Header(bitsPerPixel);
    }

    public static BitmapV4Header fromV4Bytes(byte[] headerBytes) {
        return new BitmapV4Header(headerBytes);
    }

    public int getRedMask() {
        return redMask;
    }

    public int getGreenMask() {
        return greenMask;
    }

    public int getBlueMask() {
        return blueMask;
    }

    @Override
    public void writeTo(WrappedStream stream) {
        // An uncompressed 32-bit header is switched to compression 3 (Bitfields) before writing,
        // so the masks written below apply. This changes the object itself.
        if (this.getCompression() == 0 && this.getBitsPerPixel() == 32) {
            this.setCompression(3);
        }

        super.writeTo(stream);
        BinaryWriter writer = new BinaryWriter(stream);
        writer.writeInt32(this.redMask);
        writer.writeInt32(this.greenMask);
        writer.writeInt32(this.blueMask);
        writer.writeInt32(this.alphaMask);
        writer.writeInt32(this.colorSpaceType);

        if (this.colorEndpoints != null) {
            this.colorEndpoints.writeTo(stream);
        } else {
            // Without endpoints, nine zero 32-bit values fill their 36 bytes, so the gamma values
            // still land at offsets 96 to 107.
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
            writer.writeUInt32(0L);
        }

        writer.writeInt32(this.gammaRed);
        writer.writeInt32(this.gammaGreen);
        writer.writeInt32(this.gammaBlue);
    }

    /**
     * Copies only the V4 fields, not the inherited ones. The endpoints object is shared between
     * the two headers, not duplicated.
     */
    static void copyFields(BitmapV4Header header, BitmapV4Header copy) {
        copy.redMask = header.redMask;
        copy.greenMask = header.greenMask;
        copy.blueMask = header.blueMask;
        copy.alphaMask = header.alphaMask;
        copy.colorSpaceType = header.colorSpaceType;
        copy.colorEndpoints = header.colorEndpoints;
        copy.gammaRed = header.gammaRed;
        copy.gammaGreen = header.gammaGreen;
        copy.gammaBlue = header.gammaBlue;
    }
}
