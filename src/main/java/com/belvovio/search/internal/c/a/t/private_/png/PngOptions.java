/*
 * Holds the PNG-specific settings for image output: color type, interlacing, compression method
 * and level, and bit depth. The defaults are color type 2, 8-bit depth and level 6. Only the
 * compression level is range-checked when set; color type and bit depth are stored as given and
 * checked together in validate. Callers should therefore set both and then call validate, since a
 * mismatched pair is rejected there rather than in the setters.
 */
package com.belvovio.search.internal.c.a.t.private_.png;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.private_.errors.ImageException;
import com.belvovio.search.internal.c.a.t.private_.options.ImageOptions;
import com.belvovio.search.internal.c.a.t.private_.util.TypeUtil;

/**
 * Options extended for PNG generation
 */
public class PngOptions extends ImageOptions
{
    /**
     * The defaults pass validate, because type 2 requires a bit depth of 8.
     */
    private int colorType = 2;
    private boolean interlaced;
    private int compressionMethod;
    private int compressionLevel = 6;
    private byte bitDepth = 8;

    /**
     * Current color type.
     */
    public int getColorType()
    {
        return colorType;
    }

    /**
     * Any int is accepted here; an unsupported value fails only later, in validate, with
     * ArgumentOutOfRangeException.
     */
    public void setColorType(int colorType)
    {
        this.colorType = colorType;
    }

    /**
     * Defines if a PNG file will be interlaced.
     */
    public boolean isInterlaced()
    {
        return interlaced;
    }

    public void setInterlaced(boolean value)
    {
        interlaced = value;
    }

    /**
     * Defines a compression method for image.
     */
    public int getCompressionMethod()
    {
        return compressionMethod;
    }

    /**
     * Defines a compression level for image.
     */
    public int getCompressionLevel()
    {
        return compressionLevel;
    }

    public void setCompressionLevel(int value)
    {
        // Both bounds are inclusive: 0 and 9 pass, while 10 or -1 throw and leave the previous
        // level in place.
        if (value > 9 | value < 0)
        {
            throw new ArgumentOutOfRangeException("value", "Compresion must be in 0-9 range.");
        }
        compressionLevel = value;
    }

    /**
     * Defines a bit depth of generated image.
     */
    public byte getBitDepth()
    {
        return bitDepth;
    }

    public void setBitDepth(byte value)
    {
        // No check here; e.g. 16 is stored, then rejected by validate for every color type.
        bitDepth = value;
    }

    public void validate()
    {
        // Types 0 and 3 accept 1, 2, 4 or 8 bits, and types 2, 4 and 6 accept only 8; e.g. type 3
        // with depth 4 passes, while type 6 with depth 4 throws ImageException.
        switch (getColorType())
        {
            case 0:
                // bitDepth is a signed byte, so it is widened to int before each comparison.
                if (TypeUtil.castToInt(bitDepth, 6) != 1 && TypeUtil.castToInt(bitDepth, 6) != 2 && TypeUtil.castToInt(bitDepth, 6) != 4 && TypeUtil.castToInt(bitDepth, 6) != 8)
                {
                    throw new ImageException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                }
                break;

            case 3:
                if (TypeUtil.castToInt(bitDepth, 6) != 1 && TypeUtil.castToInt(bitDepth, 6) != 2 && TypeUtil.castToInt(bitDepth, 6) != 4 && TypeUtil.castToInt(bitDepth, 6) != 8)
                {
                    throw new ImageException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                }
                break;
            case 2:
                if (TypeUtil.castToInt(bitDepth, 6) != 8)
                {
                    throw new ImageException("Bit depth of 8 bits are supported for RGB images.");
                }
                break;

            case 4:
                if (TypeUtil.castToInt(bitDepth, 6) != 8)
                {
                    throw new ImageException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                }
                break;

            case 6:
                if (TypeUtil.castToInt(bitDepth, 6) != 8)
                {
                    throw new ImageException("Bit depth of 8 bits are supported for RGBA images.");
                }
                break;

            // Any color type outside 0, 2, 3, 4 and 6 ends here.
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
