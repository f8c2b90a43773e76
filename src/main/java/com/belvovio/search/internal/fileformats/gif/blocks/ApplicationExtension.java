package com.belvovio.search.internal.fileformats.gif.blocks;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.gif.GifBlock;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.binary.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.blockdata.DataWriters;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

import java.util.Arrays;

/**
 * The GIF Application Extension Block
 */
public class ApplicationExtension extends GifBlock {
    private final byte[] authenticationCode = new byte[3];
    private final byte[] applicationIdentifier = new byte[8];
    private byte[] applicationData;

    /*
     * Default constructor
     */
    public ApplicationExtension() {
    }

    /*
     * Constructor supplied with parameters.
     */
    public ApplicationExtension(String applicationIdentifier, byte[] authenticationCode, byte[] data) {
        this.setApplicationIdentifier(applicationIdentifier);
        this.setAuthenticationCode(authenticationCode);
        this.setApplicationData(data);
        this.markModified(false);
    }

    /**
     * Specifies the number of repetitions.
     * <p>The default value is 1. The maximum value is 65535.</p>
     */
    public final int getRepeatCount() {
        if (ApplicationExtension.isNetscapeLoop(this) && this.applicationData != null) {
            return ApplicationExtension.adjustRepeatCount(BitConverter.toUInt16(this.applicationData, 2), false) & 0xffff;
        }
        return 1;
    }

    public final void setRepeatCount(int value) {
        if (ApplicationExtension.isNetscapeLoop(this) && value >= 0) {
            // Write as unsigned 16-bit value
            final int repeatCount = ApplicationExtension.adjustRepeatCount(value & 0xffff, true);
            this.applicationData = new byte[]{3, 1, 0, 0};
            BinaryWriter.littleEndian.write(repeatCount, this.applicationData, 2);
        }
    }

    public byte[] getAuthenticationCode() {
        return this.authenticationCode;
    }

    public void setAuthenticationCode(byte[] value) {
        if (value == null) {
            Arrays.fill(this.authenticationCode, (byte) 0);
        } else {
            System.arraycopy(value, 0, this.authenticationCode, 0, MathUtil.min(value.length, this.authenticationCode.length));
            if (value.length < this.authenticationCode.length) {
                Arrays.fill(this.authenticationCode, value.length, this.authenticationCode.length, (byte) 0);
            }
        }
        this.markModified(true);
    }

    public String getApplicationIdentifier() {
        return StringHelper.trim(Encoding.getDefault().getString(this.applicationIdentifier, 0, this.applicationIdentifier.length), new char[]{'\u0000'});
    }

    public void setApplicationIdentifier(String value) {
        if (value == null) {
            Arrays.fill(this.applicationIdentifier, (byte) 0);
        } else {
            final byte[] chars = Encoding.getDefault().getBytes(value);
            System.arraycopy(chars, 0, this.applicationIdentifier, 0, MathUtil.min(chars.length, this.applicationIdentifier.length));
            if (chars.length < this.applicationIdentifier.length) {
                Arrays.fill(this.applicationIdentifier, chars.length, this.applicationIdentifier.length, (byte) 0);
            }
        }
        this.markModified(true);
    }

    public byte[] getApplicationData() {
        return this.applicationData;
    }

    public void setApplicationData(byte[] value) {
        if (this.applicationData != value) {
            this.applicationData = value;
            this.markModified(true);
            if (this.applicationData == null) {
                return;
            }
            final byte[] xmp_id = Encoding.getDefault().getBytes("XMP");
            final byte[] current_auth_code = this.getAuthenticationCode();
            final boolean is_XMP = "XMP Data".equals(this.getApplicationIdentifier())
                    && current_auth_code.length == "XMP".length()
                    && (current_auth_code[0] & 0xFF) == (xmp_id[0] & 0xFF)
                    && (current_auth_code[1] & 0xFF) == (xmp_id[1] & 0xFF)
                    && (current_auth_code[2] & 0xFF) == (xmp_id[2] & 0xFF);
            if (is_XMP) {
                boolean has_magic_trailer = this.applicationData.length >= 257;
                if (this.applicationData.length >= 257) {
                    int data_pos = (this.applicationData.length - 1);
                    for (int i = 0; i < 256; i++) {
                        if ((this.applicationData[data_pos] & 0xFF) != i) {
                            has_magic_trailer = false;
                            break;
                        }
                        data_pos--;
                    }
                    if (has_magic_trailer && ((this.applicationData[data_pos] & 0xFF) != 1)) {
                        has_magic_trailer = false;
                    }
                }
                if (!has_magic_trailer) {
                    // append magic trailer
                    final byte[] newItem = new byte[this.applicationData.length + (256 + 2) - 1];
                    System.arraycopy(this.applicationData, 0, newItem, 0, this.applicationData.length);
                    int output_pos = applicationData.length;
                    newItem[output_pos++] = 1;
                    byte c = (byte) 255;
                    while ((c & 0xFF) > 0) {
                        newItem[output_pos++] = c;
                        c--;
                    }
                    newItem[output_pos] = 0;
                    this.applicationData = newItem;
                }
            }
        }
    }

    public static boolean isNetscapeLoop(ApplicationExtension block) {
        final byte[] netscape_version = Encoding.getDefault().getBytes("2.0");
        final byte[] block_auth_code = block.getAuthenticationCode();
        return StringHelper.equals(block.getApplicationIdentifier(), "NETSCAPE")
                && block_auth_code.length == "2.0".length()
                && block_auth_code[0] == netscape_version[0]
                && block_auth_code[1] == netscape_version[1]
                && block_auth_code[2] == netscape_version[2];
    }

    /**
     * Adjust repeat count.
     *
     * @param value    The source value.
     * @param increase A flag that selects the direction of the adjustment.
     * @return Returns adjusted value.
     */
    public static int adjustRepeatCount(int value, boolean increase) {
        return ((value & 0xffff) < 2 && ((value & 0xffff) != 1 || increase) ? value & 0xffff
                : increase ? (value & 0xffff) - 1 : (value & 0xffff) + 1) & 0xffff;
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // Intro
        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xff);
        stream.writeByte((byte) 0x0b);
        stream.write(this.applicationIdentifier, 0, this.applicationIdentifier.length);
        stream.write(this.authenticationCode, 0, this.authenticationCode.length);
        // Write data
        final byte[] xmp_id = com.belvovio.search.internal.vendor.graphics.imaging.internal.encoding.EncodingFactory.getDefault().getBytes("XMP");
        boolean is_XMP = false;
        if ("XMP Data".equals(this.getApplicationIdentifier()) && authenticationCode.length == "XMP".length()
                && (authenticationCode[0] & 0xFF) == (xmp_id[0] & 0xFF)
                && (authenticationCode[1] & 0xFF) == (xmp_id[1] & 0xFF)
                && (authenticationCode[2] & 0xFF) == (xmp_id[2] & 0xFF)) {
            is_XMP = true;
        }
        int writeOptions =
                ApplicationExtension.isNetscapeLoop(this) ? 2 : is_XMP ? 1 : 0;

        DataWriters.forKind(writeOptions).write(this.applicationData, stream);
    }
}
