package com.belvovio.search.internal.fileformats.gif.blocks;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.gif.GifBlock;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

/**
 * The GIF Graphic Control Extension Block
 */
public class GraphicControlExtension extends GifBlock {
    /**
     * Bit 0 is the transparency flag, bit 1 the user-input flag and bits 2-4 the disposal method.
     * packFlags builds this layout.
     */
    private byte packedFields;
    private int delayTime;
    private byte transparentColorIndex;

    /*
     * Default constructor
     */
    public GraphicControlExtension() {
    }

    /*
     * Constructor supplied with parameters.
     */
    public GraphicControlExtension(byte packedFields, int delayTime, byte transparentColorIndex) {
        this.packedFields = packedFields;
        this.delayTime = delayTime;
        this.transparentColorIndex = transparentColorIndex;
    }

    /**
     * Specifies the number of hundredths (1/100) of a second to wait.
     * If this value is greater than zero,
     * then wait for the specified time before displaying the next image in the sequence.
     */
    public int getDelayTime() {
        return this.delayTime;
    }

    public void setDelayTime(int value) {
        // The modified mark is raised only when the delay actually changes.
        if (this.delayTime != value) {
            this.delayTime = value;
            this.markModified(true);
        }
    }

    public void setPackedFields(byte value) {
        // Compared as unsigned values so the sign of the byte does not matter.
        if ((this.packedFields & 0xFF) != (value & 0xFF)) {
            this.packedFields = value;
            this.markModified(true);
        }
    }

    /**
     * Gets the transparent color index.
     * <p>If the value of the {@link #hasTransparentColor()} is not set,
     * then the value may be non-zero but can be ignored.</p>
     */
    public byte getTransparentColorIndex() {
        return this.transparentColorIndex;
    }

    public void setTransparentColorIndex(byte value) {
        if ((value & 0xFF) != (this.transparentColorIndex & 0xFF)) {
            this.transparentColorIndex = value;
            this.markModified(true);
        }
    }

    /**
     * Indicates the way in which the graphic is to be treated after being displayed.
     * This field is a single number (0-7) and its meaning is defined as followed:
     * 0 - Do nothing after display;
     * 1 - Do not dispose; leave the render buffer as is;
     * 2 - Dispose draw area to background color prior to rendering next image in the sequence;
     * 3 - Dispose draw area to return to previous graphic;
     * 4 through 7 - undefined;
     */
    public int getDisposalMethod() {
        // Mask 0x1C keeps bits 2-4. For example, packed 0x09 gives (0x09 & 0x1C) >> 2 = 2.
        return ((this.packedFields & 0xFF) & 0x1C) >> 2;
    }

    public void setDisposalMethod(int value) {
        // Values above 7 do not fit the three-bit field and are rejected.
        if (value > 7) {
            throw new ArgumentException2("value", "The value must be between 0 and 7");
        }
        // Mask 0xE3 clears bits 2-4 so the new method can be OR-ed in without mixing with the old
        // one. The other bits are kept.
        this.packedFields = (byte) (this.packedFields & 0xFF & 0xE3);
        final byte newValue = (byte) ((this.packedFields & 0xFF) | (value << 2));
        if (this.packedFields != newValue) {
            this.packedFields = newValue;
            this.markModified(true);
        }
    }

    /**
     * Indicates whether or not a transparent color is provided.
     *
     * @return true if a transparent color is given; otherwise false.
     */
    public boolean hasTransparentColor() {
        // Only bit 0 is read. The transparent color index is meaningful only when this returns
        // true.
        return (((this.packedFields & 0xFF) & 0x01) > 0);
    }

    public void setTransparentColor(boolean value) {
        // Only bit 0 is set or cleared. The disposal and user-input bits stay as they are.
        final byte newValue = value ? (byte) ((this.packedFields & 0xFF) | 0x01) : (byte) ((this.packedFields & 0xFF) & 0xFE);
        if ((this.packedFields & 0xFF) != (newValue & 0xFF)) {
            this.packedFields = newValue;
            this.markModified(true);
        }
    }

    /**
     * Packs values into a byte.
     *
     * @param hasTransparentColor A flag that specifies if transparent color is used.
     * @param userInputExpected   A value that indicates whether or not user input is expected before continuing.
     * @param disposalMethod      Indicates the way in which the graphic is to be treated after being displayed.
     * @return Returns packed byte.
     */
    public static byte packFlags(boolean hasTransparentColor, boolean userInputExpected, int disposalMethod) {
        int value = hasTransparentColor ? 1 : 0;
        value |= userInputExpected ? 2 : 0;
        // Only the low byte is checked. For example, -1 masks to 255 and is rejected.
        if ((disposalMethod & 0xFF) > 7) {
            throw new ArgumentException2("disposalMethod", "The disposal method value is not supported.");
        }
        // For example, packFlags(true, false, 2) gives 1 | (2 << 2) = 0x09.
        value |= (disposalMethod & 0xFF) << 2;
        return (byte) (value & 0xFF);
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xf9);
        // The block size of 4 covers the packed byte, the two delay bytes and the transparent
        // index. The bytes written next must add up to that.
        stream.writeByte((byte) 0x04);
        stream.writeByte(this.packedFields);
        final byte[] delay = BitConverter.getBytes(this.delayTime);
        stream.write(delay, 0, 2);
        stream.writeByte(this.transparentColorIndex);
        // The zero-length sub-block ends the extension.
        stream.writeByte((byte) 0x00);
    }
}
