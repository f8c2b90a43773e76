/*
 * Turns the raw sample bytes of a TIFF strip or tile into color pixels by choosing a PixelReader
 * from the photometric value, the per-sample bit depths, the alpha storage mode and the predictor
 * held in a TiffImageInfo. The constructor reads the background color and the strip or tile layout
 * from TiffOptions once. buildLookupTable prepares a gray or palette table that createConverter
 * passes to the indexed readers, so both calls must get the same info. setTiffInfo must be called
 * before createConverter for gray, palette or floating-point data. The compositing helpers flatten
 * decoded pixels that have alpha onto the stored background.
 */
package com.belvovio.search.internal.tiff.codec;

import com.belvovio.search.internal.vendor.graphics.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.fileformats.tiff.TiffImage;
import com.belvovio.search.internal.vendor.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.bitdecoding.BufferedBitDecoder;
import com.belvovio.search.internal.c.a.i.internal.bitdecoding.ChannelBitDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.colorconversion.ChannelDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.colorconversion.PixelReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.common.BitReverseTable;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.common.SourceProvider;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.lang.NumberHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.numerics.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.pixels.Argb32Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.ByteDeltaArgbDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.CmykaDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.CmykaPixelReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.ConvertedYCbCrDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.ConvertingIntReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.Delta16Argb32Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.Delta16Rgba64Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.DeltaRgba32IntReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.DeltaRgba64LongReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.FloatGrayDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.HorizontalDifferencingDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.LabPixelReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.LookupDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.PaletteDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.PaletteRowDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.PlanarArgb32IntReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.PlanarArgb32Reader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.PlanarConvertingReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.PlanarRgbReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.PlanarRgbSourceReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.PlanarRgba32IntReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffconverters.PlanarRgba32Reader;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgb16Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgb16LongDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgb48IntReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgb48LongReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.RgbDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.RgbDifferencingDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgba16Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgba16ToArgb32Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgba32IntReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgba64Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.Rgba64LongReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.ScanlineDecoderBase;
import com.belvovio.search.internal.c.a.i.internal.pixels.SubByteDifferencingDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.TripletLookupDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.UnpremultiplyConvertingIntReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.UnpremultiplyRgba32IntReader;
import com.belvovio.search.internal.c.a.i.internal.pixels.YCbCrDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixels.YCbCrDecoderBase;
import com.belvovio.search.internal.c.a.i.internal.pixels.YCbCrPredictorDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.sources.DataSource;

/**
 * Abstract base: subclasses reach the geometry, options and layout through the final getters, and
 * the SourceProvider accessors return the source fields and the done flag kept here.
 */
abstract public class TiffColorConverter implements SourceProvider
{
    /**
     * Full image size as passed to the constructor; a reader gets this size when the image is not
     * tiled and the tile size when it is.
     */
    private final int width;
    private final int height;

    private final int compression;

    /**
     * The background is split into 8-bit channels once, so the compositing loops only multiply per
     * pixel; backgroundArgb itself is written unchanged for fully transparent 32-bit pixels.
     */
    private final int backgroundArgb;
    private final int backgroundRed;
    private final int backgroundGreen;
    private final int backgroundBlue;

    private TiffOptions options;

    private DataSource firstSource;
    private DataSource secondSource;
    
    private boolean done;

    /**
     * Set through setTiffInfo; createConverter reads its options for gray, palette and
     * floating-point data, so it must be set before those calls.
     */
    private TiffImage tiffInfo;

    /**
     * Set only when a tile length tag with at least one value is found; a tile width tag alone
     * leaves it false, and readers then use the image width and height.
     */
    private boolean tiled;
    private int tileWidth;
    private int tileLength;
    /**
     * Start offsets and byte counts of the data blocks; tile tags found while scanning replace the
     * strip values read first.
     */
    private long[] offsets;
    private long[] byteCounts;

    /**
     * A null options object or a bits-per-pixel of zero fails before any field is set, so later
     * methods may assume both are present.
     */
    protected TiffColorConverter(TiffOptions options, int width, int height)
    {
        if (options == null)
        {
            throw new ArgumentNullException("options");
        }

        if ((options.getBitsPerPixel() == 0))
            throw new ImageDecodeException("The bits per sample are not defined.");

        // The background comes from the options' exif data; e.g. 0xFF336699 gives red 0x33, green
        // 0x66 and blue 0x99, and the alpha byte is kept only in backgroundArgb.
        int argb = options.getExifData().toArgb();
        backgroundArgb = argb;
        backgroundRed = (argb >> 16) & 0xFF;
        backgroundGreen = (argb >> 8) & 0xFF;
        backgroundBlue = argb & 0xFF;
        compression = options.getCompression();
        this.options = options;

        // Strip layout is the default; the loop below overrides it when the tag list also holds
        // the tile offset and byte count tags, and a duplicate tag re-reads the same cached value,
        // so the result does not change.
        offsets = this.options.getCachedLongTag(273);
        byteCounts = this.options.getCachedLongTag(279);

        for (TiffDataType tag : this.options.getTags())
        {
            if (tag.getTagId() == 324)
                offsets = this.options.getCachedLongTag(324);
            if (tag.getTagId() == 325)
                byteCounts = this.options.getCachedLongTag(325);
            if (tag.getTagId() == 322)
            {
                // Tag values may arrive as int[] or long[]: int values are masked to their low 16
                // bits (e.g. -1 becomes 65535), long values are cast straight to int, and an empty
                // array leaves the previous width.
                Object tagValue = tag.getValue();
                if (tagValue instanceof int[])
                {
                    int[] tagValueInts = (int[])tagValue;
                    if (tagValueInts.length > 0)
                        tileWidth = tagValueInts[0] & 0xFFFF;
                }
                else if (tagValue instanceof long[])
                {
                    long[] tagValueLongs = (long[])tagValue;
                    if (tagValueLongs.length > 0)
                        tileWidth = (int)tagValueLongs[0];
                }
            }
            // Tile length is read the same way as tile width, and only this tag switches the
            // converter into tiled mode.
            if (tag.getTagId() == 323)
            {
                Object tagValue = tag.getValue();
                if (tagValue instanceof int[])
                {
                    int[] tagValueInts = (int[])tagValue;
                    if (tagValueInts.length > 0)
                    {
                        tileLength = tagValueInts[0] & 0xFFFF;
                        tiled = true;
                    }
                }
                else if (tagValue instanceof long[])
                {
                    long[] tagValueLongs = (long[])tagValue;
                    if (tagValueLongs.length > 0)
                    {
                        tileLength = (int)tagValueLongs[0];
                        tiled = true;
                    }
                }
            }
        }


        this.width = width;
        this.height = height;
    }

    @Override
    public final DataSource getFirstSource()
    {
        return firstSource;
    }

    @Override
    public final DataSource getSecondSource()
    {
        return secondSource;
    }

    @Override
    public final boolean isDone()
    {
        return done;
    }

    public final TiffImage getTiffInfo()
    {
        return tiffInfo;
    }

    public final void setTiffInfo(TiffImage value)
    {
        tiffInfo = value;
    }

    /**
     * All three conditions must hold; alpha storage mode 1 without premultiplied components or
     * without extra samples gives false.
     */
    public final boolean isAlphaAssociated()
    {
        return (options.getPremultiplyComponents() && options.isExtraSamplesPresent() && (options.getAlphaStorage() == 1));
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    public final TiffOptions getOptions()
    {
        return options;
    }

    public final int getCompression()
    {
        return compression;
    }

    public final boolean isTiled()
    {
        return tiled;
    }

    public final int getTileWidth()
    {
        return tileWidth;
    }

    public final int getTileLength()
    {
        return tileLength;
    }

    public final long[] getOffsets()
    {
        return offsets;
    }

    public final long[] getByteCounts()
    {
        return byteCounts;
    }

    /**
     * Rows per strip, clamped to the image length. The stored value is read as unsigned 32-bit, so
     * 0xFFFFFFFF becomes Integer.MAX_VALUE instead of -1; with an image length of 100 the result
     * is then 100, a stored 0 also gives 100, and 16 stays 16.
     */
    public static int computeRowsPerStrip(TiffOptions options)
    {
        int rowsPerStrip;
        int maxRowsPerDataStrip = (int)options.getImageLength();
        long value = options.getRowsPerStrip();
        if ((value & 0xFFFFFFFFl) > Integer.MAX_VALUE)
            rowsPerStrip = Integer.MAX_VALUE;
        else
            rowsPerStrip = (int)value;
        // Zero means unset and a value above the image length cannot be filled, so both fall back
        // to one strip holding the whole image.
        if (rowsPerStrip == 0 || (rowsPerStrip > maxRowsPerDataStrip))
            rowsPerStrip = maxRowsPerDataStrip;
        return rowsPerStrip;
    }

    // Builds shared, read only lookup table
    public static int[][] buildLookupTable(TiffImageInfo info)
    {
        // sample format 3: floating point samples
        if (info.sampleFormat[0] == 3)
            return null;

        // Floating-point samples get null above, and createConverter sends them to the float gray
        // reader, which needs no table; photometric values other than gray and palette also get
        // null because their readers take no table.
        switch (info.photometric)
        {
            case 0: // white is zero
            case 1: // black is zero
            {
                return buildGrayscaleTable(info);
            }
            case 3: // palette color
            {
                return buildPaletteTable(info);
            }
        }
        return null;
    }

    /**
     * Recomputed from the options on every call; nothing is cached.
     */
    public final int getRowsPerStrip()
    {
        return computeRowsPerStrip(options);
    }

    // Creates the raw data to color data converter
    public final PixelReader createConverter(TiffImageInfo info, int[][] lut, Rectangle2 rect, boolean premultiply)
    {
        PixelReader result = null;
        // Any photometric value not listed, and any listed case whose factory finds no matching
        // bit layout, leaves result null and ends in the exception below.
        switch (info.photometric)
        {
            case 3: // palette color
            case 0: // white is zero
            case 1: // black is zero
            {
                // Float samples skip createIndexedConverter, so lut may be null on this path; the
                // float reader reads tiffInfo, which must already be set.
                if (info.sampleFormat[0] == 3)
                {
                    result = createBitPackedConverter(rect, info.photometric);
                }
                else
                {
                    result = createIndexedConverter(info, lut, rect, premultiply);
                    // Samples per pixel comes from the stored TiffImage options, masked to 16
                    // unsigned bits, and the reader also gets the data offset that
                    // computeIndexBits subtracts.
                    result.setSamplesPerPixel(tiffInfo.getOptions().getSamplesPerPixel() & 0xFFFF);
                    result.setDataOffset(info.dataOffset);
                }

                break;
            }
            case 2: // RGB
            {
                // With premultiply set, RGB goes to the factory that accepts only 16-bit channels
                // and throws for any other depth; otherwise the factory that also handles 8-bit
                // and arbitrary depths is used, and it returns null for fewer than three samples.
                if (premultiply)
                {
                    result = createSixteenBitConverter(info, rect);
                }
                else
                {
                    result = createMultiChannelConverter(info, rect);
                }

                break;
            }
            case 5: // separated
            {
                // Separated data is handled only without ink names; with them result stays null
                // and the call fails below.
                if (info.inkNames == null)
                {
                    result = createPlanarConverter(info, rect);
                }

                break;
            }
            case 6: // YCbCr
            {
                result = createRgbSourceConverter(info, rect);
                break;
            }
            case 8: // CIE L*a*b*
            {
                result = createRgbConverter(info, rect);
                break;
            }
        }

        if (result == null)
        {
            throw new ImageDecodeException("The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");
        }

        // A reader that reports zero samples per pixel is given 1, so no reader carries a sample
        // count of zero.
        result.setSamplesPerPixel( (result.getSamplesPerPixel() == 0)?1: result.getSamplesPerPixel());
        return result;
    }

    /**
     * Flattens pixelCount ARGB pixels from sourceIndex onto the background in place: alpha 0
     * becomes the background color, alpha 255 is left as is, and every other pixel is blended and
     * made opaque.
     */
    public void compositeArgbOverBackground(int[] source, int sourceIndex, int pixelCount)
    {
        int limit = sourceIndex + pixelCount;
        for (int pixelOffset = sourceIndex; pixelOffset < limit; pixelOffset++)
        {
            // The shift by 24 is arithmetic, so the 0xFF mask is needed to get alpha in 0..255
            // when the top bit is set.
            int alpha = (source[pixelOffset] >> 24) & 0xFF;

            if (alpha == 0)
            {
                source[pixelOffset] = backgroundArgb;
            }
            else if (alpha != 0xFF)
            {
                int red = (source[pixelOffset] >> 16) & 0xFF;
                int green = (source[pixelOffset] >> 8) & 0xFF;
                int blue = source[pixelOffset] & 0xFF;

                // Each channel is c*a/255 + bg*(255-a)/255 in integer math. Because the weights
                // add up to 255, the sum stays within 0..255, so the trailing mask, which applies
                // to the whole sum because & binds looser than +, never changes it. E.g. red 200,
                // alpha 128 and background red 0 give 25600/255 = 100.
                red = red * alpha / 255 + (backgroundRed * (255 - alpha) / 255) & 0xFF;
                green = green * alpha / 255 + (backgroundGreen * (255 - alpha) / 255) & 0xFF; // composite with background
                blue = blue * alpha / 255 + (backgroundBlue * (255 - alpha) / 255) & 0xFF;

                // Shifting 0xFF up past the three color bytes gives an opaque 0xFFrrggbb pixel.
                int argb = 0xFF;
                argb <<= 8;
                argb |= red;
                argb <<= 8;
                argb |= green; // write pixel
                argb <<= 8;
                argb |= blue;
                source[pixelOffset] = argb;
            }
        }
    }

    /**
     * The 64-bit form of the same compositing: alpha sits in the top 16 bits and red, green and
     * blue in the 16-bit fields below it, read by the shifts of 48, 32, 16 and 0.
     */
    public void compositeRgba64OverBackground(long[] source, int sourceIndex, int pixelCount)
    {
        int limit = sourceIndex + pixelCount;
        // Each 8-bit background channel is widened to 16 bits by repeating the byte, so 0x80
        // becomes 0x8080 and 0xFF becomes 0xFFFF; full 8-bit intensity stays full 16-bit
        // intensity.
        long background0 = (long)backgroundRed << 8 | backgroundRed;
        long background1 = (long)backgroundGreen << 8 | backgroundGreen;
        long background2 = (long)backgroundBlue << 8 | backgroundBlue;
        long backgroundArgb64 = 0xFFFF000000000000L | background0 << 32 | background1 << 16 | background2;
        for (int pixelOffset = sourceIndex; pixelOffset < limit; pixelOffset++)
        {
            // The shift keeps the sign of a set top bit, so the 0xFFFF mask is needed to get alpha
            // in 0..65535.
            long alpha = (source[pixelOffset] >> 48) & 0xFFFF;
            if (alpha == 0)
            {
                // replace with background
                source[pixelOffset] = backgroundArgb64;
            }
            else if (alpha != 65535)
            {
                long x1 = (source[pixelOffset] >> 32) & 0xFFFF;
                long x2 = (source[pixelOffset] >> 16) & 0xFFFF;
                long x3 = source[pixelOffset] & 0xFFFF;

                // Long math keeps x*alpha, up to about 2^32, from overflowing; e.g. red 0xFFFF,
                // alpha 0x8000 and background 0 give 65535*32768/65535 = 32768.
                long r = x1 * alpha / 65535 + background0 * (65535L - alpha) / 65535;
                long g = x2 * alpha / 65535 + background1 * (65535L - alpha) / 65535;
                long b = x3 * alpha / 65535 + background2 * (65535L - alpha) / 65535;

                // Each channel is clamped to 0..65535 before packing, so no value can spill into
                // the neighbouring 16-bit field.
                if (r < 0)
                {
                    r = 0L;
                }
                else if (r > 65535)
                {
                    r = 65535L;
                }

                if (g < 0)
                {
                    g = 0L;
                }
                else if (g > 65535)
                {
                    g = 65535L;
                }

                if (b < 0)
                {
                    b = 0L;
                }
                else if (b > 65535)
                {
                    b = 65535L;
                }

                source[pixelOffset] = 0xFFFF000000000000L | r << 32 | g << 16 | b;
            }
        }
    }

    /**
     * Rewrites pixelsInRow bytes from dataOffset in place, replacing each with the BitReverseTable
     * entry at its unsigned value; despite the name, the count is one table lookup per byte.
     */
    public static void reverseByteBits(byte[] dataBuffer, int dataOffset, int pixelsInRow)
    {
        byte[] lookup = BitReverseTable.getTable();
        while (pixelsInRow-- > 0)
        {
            // The & 0xFF makes the signed byte a 0..255 index; bytes of 0x80 and above would
            // otherwise index negatively.
            dataBuffer[dataOffset] = lookup[dataBuffer[dataOffset] & 0xFF];
            dataOffset++;
        }
    }

    /**
     * Number of bits in one pixel index: the full bits per pixel when dataOffset is zero,
     * otherwise bits per pixel minus dataOffset samples of the first sample's width. E.g. 16 bits
     * per pixel, 8-bit samples and a dataOffset of 1 leave 8.
     */
    static private int computeIndexBits(TiffImageInfo info)
    {
        int bit;
        if ((info.dataOffset & 0xFFFFFFFFL) == 0L)
            bit = info.bitsPerPixel;
        else
            bit = (info.bitsPerPixel  - ( info.bitsPerSample[0] & 0xFFFF) * (int)info.dataOffset);
        // Both table builders go through this check, so a table only exists for index widths of 1
        // to 16 bits.
        if (bit < 1 || bit > 16)
            throw new ImageDecodeException("The bits per sample are not supported.");
        return bit;
    }

    /**
     * Palette table for createIndexedConverter. For 1, 2, 4 or 8 index bits without predictor 2 it
     * has 256 rows, one per possible byte, each listing the colors of every pixel packed in that
     * byte. For 16 bits it has 65536 rows of one color. In all other cases it has one row holding
     * a copy of the palette.
     */
    public static int[][] buildPaletteTable(TiffImageInfo info)
    {
        int bit = computeIndexBits(info);

        // div is how many indices fit in one byte, e.g. 8 for 1 bit and 2 for 4 bits; for 16 bits
        // it becomes 1 and a row covers a whole 16-bit value.
        int div = 8 / bit;
        int lim = 256;
        int shift = 8;
        if (bit == 16)
        {
            lim = 65536;
            shift = 16;
            div = 1;
        }

        int palleteLng = 1 << bit;
        // The palette must exist and hold exactly 2^bit entries, e.g. 16 for 4-bit indices, so
        // every index the masks below can produce is in range.
        ColorPalette colorMap = info.colorMap;
        if (colorMap == null)
        {
            throw new ImageDecodeException("The color map is not defined in the palettized image.");
        }

        // should be 1 << (bits per sample)
        if (colorMap.getEntriesCount() != palleteLng)
        {
            throw new ImageDecodeException("Color map entries must contain 2**(bits per sample) values.");
        }

        int[] entries = colorMap.getArgb32Entries();
        // Only depths that divide a byte evenly, or 16, can be expanded; depths such as 3 or 12
        // keep the flat table because their indices cross byte boundaries.
        boolean match = ((bit == 1) || (bit == 2) || (bit == 4) || (bit == 8) || (bit == 16));
        int[][] result;
        // predictor 2: horizontal differencing
        if ((info.predictor == 2) || !match)
        {
            // Do not optimize table. Keep it as is.
            result = new int[1][];
            result[0] = new int[palleteLng];
            System.arraycopy(entries, 0, result[0], 0, palleteLng);
            return result;
        }

        // Row first lists the colors of the indices packed into the byte, or 16-bit word, with the
        // value first, most significant index first.
        result = new int[lim][];
        int indexMask = (1 << bit) - 1;
        for (int first = 0; first < lim; first++)
        {
            result[first] = new int[div];
            for (int second = 0; second < div; second++)
            {
                // Takes the index at position second, counting from the high bits. E.g. with 4-bit
                // indices, row 0xA3 gets entries[0xA] and then entries[0x3]; with 2-bit indices,
                // row 0xE4 gets entries 3, 2, 1 and 0.
                int index = (first >> (shift - (second + 1) * bit)) & indexMask;
                result[first][second] = entries[index];
            }
        }

        return result;
    }

    /**
     * Gray ramp of 2^bit opaque colors, laid out like the palette table: expanded per byte or per
     * 16-bit word for 1, 2, 4, 8 and 16 bits, and flat for predictor 2 or other depths.
     */
    static private int[][] buildGrayscaleTable(TiffImageInfo info)
    {
        int bit = computeIndexBits(info);
        int palleteLng = TypeUtils.toInt(MathUtil.pow(2.0, bit));
        int div = 8 / bit;
        // For 16-bit samples, k = 257 lets the ramp run over the 16-bit range, and dividing each
        // step by k brings it back to 8 bits, since 65535 / 257 = 255.
        double k = 1.0;
        int lim = 256;
        int shift = 8;
        int maxGray = 255;
        if (bit == 16)
        {
            k = 256.0 + 1.0;
            lim = 65536;
            shift = 16;
            div = 1;
            maxGray = 65536;
        }

        int[] argbTable = new int[palleteLng];
        // The step is negative by default, so white-is-zero runs down from maxGray; e.g. 2-bit
        // data gives a rate of -85 and entries 255, 170, 85 and 0.
        double rate = -(255.0f * k) / (palleteLng - 1);
        // photometric 1: black is zero
        if (info.photometric == 1)
        {
            // Black-is-zero starts at 0 and climbs instead: 2-bit data gives 0, 85, 170 and 255,
            // and 16-bit data steps by 1 before the division by 257, so entry 65535 maps to 255.
            maxGray = 0;
            rate *= -1;
        }

        double next = maxGray;
        for (int i = 0; i < palleteLng; i++)
        {
            int component = TypeUtils.toInt(next / k + 0.5);
            // The same value goes into red, green and blue with alpha 0xFF, so gray pixels come
            // out opaque.
            int argb = (component << 8) | (component << 16) | (component) | 0xFF000000;
            argbTable[i] = argb;
            next += rate;
        }

        // The expansion rule matches buildPaletteTable, so createIndexedConverter handles both
        // tables the same way.
        boolean match = ((bit == 1) || (bit == 2) || (bit == 4) || (bit == 8) || (bit == 16));
        int[][] result;
        // predictor 2: horizontal differencing
        if ((info.predictor == 2) || !match)
        {
            // Do not optimize table. Keep it as is.
            result = new int[1][];
            result[0] = argbTable;
            return result;
        }

        // 256 rows for byte-packed depths and 65536 for 16 bits, each with div colors taken from
        // the ramp.
        result = new int[lim][];
        int indexMask = (1 << bit) - 1;
        for (int first = 0; first < lim; first++)
        {
            result[first] = new int[div];
            for (int second = 0; second < div; second++)
            {
                int index = (first >> (shift - (second + 1) * bit)) & indexMask;
                result[first][second] = argbTable[index];
            }
        }

        return result;
    }

    /**
     * Picks a table-driven reader for gray and palette data. lut must come from buildLookupTable
     * for the same info: the lookup readers get the whole expanded table, while the differencing
     * and generic readers get only row 0, which is the flat ramp or palette whenever the table was
     * left unexpanded.
     */
    private PixelReader createIndexedConverter(TiffImageInfo info, int[][] lut, Rectangle2 rect, boolean premultiply)
    {
        if (lut == null)
        {
            throw new ArgumentNullException("lut");
        }

        ScanlineDecoderBase result = null;
        // Readers cover a tile-sized area when tiled and the whole image otherwise.
        int rowDataLng = tiled ? tileWidth : width;
        int regionHeight = tiled ? tileLength : height;
        int[] bitPerSample = info.bitsPerSample;
        int bitPerPixel = info.bitsPerPixel;
        int bit;
        // Repeats the index-width formula of computeIndexBits; widths other than 1, 2, 4, 8 and
        // 16, such as 3 or 12, reach the generic reader below.
        if ((info.dataOffset & 0xFFFFFFFFL) == 0L)
            bit = info.bitsPerPixel;
        else
            bit = (info.bitsPerPixel  - ( info.bitsPerSample[0] & 0xFFFF) * (int)info.dataOffset);
        if (bit == 16)
        {
            if (info.predictor == 2)
                result = new HorizontalDifferencingDecoder(bitPerPixel, info.dataOffset, rowDataLng,
                    regionHeight,
                        lut[0],
                    rect);
            else
                result = new LookupDecoder(bitPerPixel, rowDataLng, regionHeight, lut, rect, info.byteOrder, premultiply);
        }
        else if ((bit == 1) || (bit == 2) || (bit == 4) || (bit == 8))
        {
            if (info.predictor == 2)
                result = new SubByteDifferencingDecoder(bitPerPixel, rowDataLng, regionHeight,
                        lut[0],
                    rect);
            else
                result = new PaletteRowDecoder(bitPerPixel, rowDataLng, regionHeight, lut, rect);
        }
        else
        {
            // The generic path decodes only one channel; e.g. a bitsPerSample array with two
            // entries fails here, and the message names the channel count.
            if (bitPerSample.length != 1)
            {
                throw new ImageDecodeException(
                    StringHelper.concat(new String[]{"The grayscale color converter supports only single channel. Found ", NumberHelper.toText(bitPerSample.length), " channels instead."})
                );
            }

            // Gets a scale of 1.0, unlike the RGB paths, which take their scales from
            // computeScaleFactors.
            result = new PaletteDecoder(bitPerPixel, rowDataLng, regionHeight,
                    lut[0],
                    rect,
                createSampleProcessor(info, bitPerSample, new double[]{1.0}));

        }

        return result;
    }

    /**
     * Chooses an RGB reader from channel count, alpha storage mode, per-sample bits and predictor.
     * Four or more samples are always treated as RGBA and never reach the three-channel branch.
     * Fewer than three samples, or an alpha storage mode other than 0, 1 or 2 with four samples,
     * return null.
     */
    private PixelReader createMultiChannelConverter(TiffImageInfo info, Rectangle2 rect)
    {
        ScanlineDecoderBase result = null;
        int[] sampleCount = info.bitsPerSample;
        int bitPerPixel = info.bitsPerPixel;
        int rowDataLng = tiled ? tileWidth : width;
        int regionHeight = tiled ? tileLength : height;
        if (sampleCount.length >= 4)
        {
            // 4 sample channels
            if (info.alphaStorage == 1)
            {
                // Needs 8 bits per channel and a byte-aligned pixel of at least 32 bits, so extra
                // samples after the fourth are allowed; e.g. five 8-bit samples (40 bits) still
                // take this branch.
                if ((bitPerPixel >= 32) && ((bitPerPixel % 8) == 0)
                    && ((sampleCount[0] & 0xFFFF) == 8) && ((sampleCount[1] & 0xFFFF) == 8) && ((sampleCount[2] & 0xFFFF) == 8) &&
                    ((sampleCount[3] & 0xFFFF) == 8))
                {
                    if (info.predictor == 2)
                        result = new ByteDeltaArgbDecoder(bitPerPixel, rowDataLng, regionHeight,
                            rect);
                    else
                        result = new UnpremultiplyRgba32IntReader(bitPerPixel, rowDataLng, regionHeight,
                            rect);
                }
                else
                {
                    // Needs exactly 64 bits and four 16-bit samples, and these readers also get
                    // the byte order because each sample spans two bytes; any other mix, such as
                    // 12-bit samples, goes to the generic reader with per-channel scale factors.
                    if ((bitPerPixel == 64) &&
                        ((sampleCount[0] & 0xFFFF) == 16) &&
                        ((sampleCount[1] & 0xFFFF) == 16) &&
                        ((sampleCount[2] & 0xFFFF) == 16) &&
                        ((sampleCount[3] & 0xFFFF) == 16))
                    {
                        if (info.predictor == 2)
                            result = new Delta16Argb32Decoder(bitPerPixel, rowDataLng, regionHeight,
                                rect, info.byteOrder);
                        else
                            result = new Argb32Decoder(bitPerPixel, rowDataLng, regionHeight,
                                rect, info.byteOrder);
                    }

                    else
                        result = new UnpremultiplyConvertingIntReader(bitPerPixel, rowDataLng, regionHeight,
                            rect,
                            createSampleProcessor(info, sampleCount, computeScaleFactors(sampleCount)));
                }
            }
            else if ((info.alphaStorage == 2) || (info.alphaStorage == 0))
            {
                if ((bitPerPixel >= 32) && ((bitPerPixel % 8) == 0) &&
                        ((sampleCount[0] & 0xFFFF) == 8)
                        && ((sampleCount[1] & 0xFFFF) == 8)
                        && ((sampleCount[2] & 0xFFFF) == 8)
                        && ((sampleCount[3] & 0xFFFF) == 8))
                {
                    // premultiplied or zero gives same result
                    if (info.predictor == 2)
                        result = new DeltaRgba32IntReader(bitPerPixel, rowDataLng, regionHeight,
                            rect);
                    else
                        result = new Rgba32IntReader(bitPerPixel, rowDataLng, regionHeight,
                            rect);
                }
                else
                {
                    if ((bitPerPixel == 64) &&
                        ((sampleCount[0] & 0xFFFF) == 16) &&
                        ((sampleCount[1] & 0xFFFF) == 16) &&
                        ((sampleCount[2] & 0xFFFF) == 16) &&
                        ((sampleCount[3] & 0xFFFF) == 16))
                    {

                        if (info.predictor == 2)
                            result = new Rgba16Decoder(bitPerPixel, rowDataLng, regionHeight,
                                rect, info.byteOrder);
                        else
                            result = new Rgba16ToArgb32Decoder(bitPerPixel, rowDataLng, regionHeight,
                                rect, info.byteOrder);
                    }
                    else
                        result = new ConvertingIntReader(bitPerPixel, rowDataLng, regionHeight,
                            rect,
                            createSampleProcessor(info, sampleCount, computeScaleFactors(sampleCount)));
                }
            }
        }
        else if (sampleCount.length >= 3)
        {
            // Three channels use the same 8-bit, 16-bit and generic split as the four-channel
            // case, without alpha.
            if ((bitPerPixel >= 24) && ((bitPerPixel % 8) == 0) &&
                    ((sampleCount[0] & 0xFFFF) == 8) && ((sampleCount[1] & 0xFFFF) == 8) &&
                    ((sampleCount[2] & 0xFFFF) == 8))
            {
                if (info.predictor == 2)
                    result = new RgbDifferencingDecoder(bitPerPixel, rowDataLng, regionHeight,
                        rect);
                else
                    result = new RgbDecoder(bitPerPixel, rowDataLng, regionHeight,
                        rect);

            }
            else
            {
                if ((bitPerPixel == 48) &&
                    ((sampleCount[0] & 0xFFFF) == 16) &&
                    ((sampleCount[1] & 0xFFFF) == 16) &&
                    ((sampleCount[2] & 0xFFFF) == 16))
                {
                    if (info.predictor == 2)
                        result = new Rgb48IntReader(bitPerPixel, rowDataLng, regionHeight,
                            rect, info.byteOrder);
                    else
                        result = new Rgb16Decoder(bitPerPixel, rowDataLng, regionHeight,
                            rect, info.byteOrder);
                }
                else
                {
                    // E.g. 4 bits per channel gets a scale of 255/15 = 17 per channel from
                    // computeScaleFactors.
                    result = new TripletLookupDecoder(bitPerPixel, rowDataLng, regionHeight,
                        rect,
                        createSampleProcessor(info, sampleCount, computeScaleFactors(sampleCount)));

                }
            }
        }

        // A null result goes back to createConverter, which raises the unsupported-options error.
        return result;
    }

    /**
     * Used for RGB when premultiply is requested. It accepts exactly three or exactly four 16-bit
     * channels and throws here for anything else, with the sizes listed, e.g. "Unsupported bits
     * per sample (8, 8, 8).".
     */
    private PixelReader createSixteenBitConverter(TiffImageInfo info, Rectangle2 rect)
    {
        ScanlineDecoderBase result = null;
        int[] sampleCount = info.bitsPerSample;
        int bitPerPixel = info.bitsPerPixel;
        int rowDataLng = tiled ? tileWidth : width;
        int regionHeight = tiled ? tileLength : height;
        if ((sampleCount.length == 4) &&
            ((sampleCount[0] & 0xFFFF) == 16) &&
            ((sampleCount[1] & 0xFFFF) == 16) &&
            ((sampleCount[2] & 0xFFFF) == 16) &&
            ((sampleCount[3] & 0xFFFF) == 16))
        {
            // Alpha storage mode 1 picks one pair of readers and every other mode picks the other
            // pair, each split on predictor 2.
            if (info.alphaStorage == 1)
            {
                if (info.predictor == 2)
                    result = new Delta16Rgba64Decoder(bitPerPixel, rowDataLng, regionHeight,
                        rect, info.byteOrder);
                else
                    result = new Rgba64Decoder(bitPerPixel, rowDataLng, regionHeight,
                        rect, info.byteOrder);
            }
            else
            {
                if (info.predictor == 2)
                    result = new Rgba64LongReader(bitPerPixel, rowDataLng, regionHeight,
                        rect, info.byteOrder);
                else
                    result = new DeltaRgba64LongReader(bitPerPixel, rowDataLng, regionHeight,
                        rect, info.byteOrder);
            }
        }
        else if ((sampleCount.length == 3) &&
            ((sampleCount[0] & 0xFFFF) == 16) &&
            ((sampleCount[1] & 0xFFFF) == 16) &&
            ((sampleCount[2] & 0xFFFF) == 16))
        {
            if (info.predictor == 2)
                result = new Rgb48LongReader(bitPerPixel, rowDataLng, regionHeight,
                    rect, info.byteOrder);
            else
                result = new Rgb16LongDecoder(bitPerPixel, rowDataLng, regionHeight,
                    rect, info.byteOrder);
        }

        if (result == null)
        {
            String bits = "Unsupported bits per sample (";
            for (int i = 0; i < sampleCount.length; i++)
            {
                bits = StringHelper.appendInt(bits, sampleCount[i]);
                if (i < sampleCount.length - 1)
                    bits = StringHelper.append(bits, ", ");
            }

            bits = StringHelper.append(bits, ").");
            throw new ImageDecodeException(bits);
        }

        return result;
    }

    /**
     * Used for separated data without ink names; these readers also get the data stream from info.
     * Mode 1 and mode 0 with four or more samples, and mode 2 with five or more 8-bit samples, are
     * handled; every other combination returns null.
     */
    private PixelReader createPlanarConverter(TiffImageInfo info, Rectangle2 rect)
    {
        ScanlineDecoderBase result = null;
        int[] sampleCount = info.bitsPerSample;
        int rowDataLng = tiled ? tileWidth : width;
        int regionHeight = tiled ? tileLength : height;
        // Mode 1 has only the 8-bit reader pair, so other depths leave result null.
        if ((info.alphaStorage == 1) && (sampleCount.length >= 4))
        {
            // premultiply alpha specified
            int bitPerPixel = info.bitsPerPixel;
            if ((bitPerPixel >= 32) && ((bitPerPixel % 8) == 0) &&
                    ((sampleCount[0] & 0xFFFF) == 8)
                    && ((sampleCount[1] & 0xFFFF) == 8) && ((sampleCount[2] & 0xFFFF) == 8)
                    && ((sampleCount[3] & 0xFFFF) == 8))
            {
                if (info.predictor == 2)
                    result = new PlanarRgba32IntReader(info.dataStream, info.bitsPerPixel, rowDataLng,
                        regionHeight,
                        rect);
                else
                    result = new PlanarRgba32Reader(info.dataStream, info.bitsPerPixel, rowDataLng,
                        regionHeight,
                        rect);
            }
        }
        else if ((info.alphaStorage == 0) && (sampleCount.length >= 4))
        {
            int bitPerPixel = info.bitsPerPixel;
            if ((bitPerPixel >= 32) && ((bitPerPixel % 8) == 0) &&
                    ((sampleCount[0] & 0xFFFF) == 8) &&
                    ((sampleCount[1] & 0xFFFF) == 8) &&
                    ((sampleCount[2] & 0xFFFF) == 8) &&
                    ((sampleCount[3] & 0xFFFF) == 8))
            {
                if (info.predictor == 2)
                    result = new PlanarArgb32IntReader(info.dataStream, info.bitsPerPixel, rowDataLng,
                        regionHeight,
                        rect);
                else
                    result = new PlanarArgb32Reader(info.dataStream, info.bitsPerPixel, rowDataLng,
                        regionHeight,
                        rect);
            }
            else
            {
                result = new PlanarConvertingReader(info.dataStream, info.bitsPerPixel, width, height,
                    rect,
                    createSampleProcessor(info, sampleCount, computeScaleFactors(sampleCount)));
            }
        }
        else if ((info.alphaStorage == 2) && (sampleCount.length > 4) &&
                ((sampleCount[0] & 0xFFFF) == 8) && ((sampleCount[1] & 0xFFFF) == 8)
                && ((sampleCount[2] & 0xFFFF) == 8)
                && ((sampleCount[3] & 0xFFFF) == 8)
                && ((sampleCount[4] & 0xFFFF) == 8))
        {
            // Mode 2 needs more than four samples with the first five 8-bit, and this branch does
            // not check bitsPerPixel.
            if (info.predictor == 2)
                result = new CmykaDecoder(info.dataStream, info.bitsPerPixel, rowDataLng, regionHeight,
                    rect);
            else
                result = new CmykaPixelReader(info.dataStream, info.bitsPerPixel, rowDataLng, regionHeight,
                    rect);
        }

        return result;
    }

    /**
     * Used for the CIE L*a*b* photometric value. It handles only alpha storage mode 0 with at
     * least three samples: 8-bit channels get fixed readers and other depths get the generic
     * scaled reader.
     */
    private PixelReader createRgbConverter(TiffImageInfo info, Rectangle2 rect)
    {
        ScanlineDecoderBase result = null;
        int[] sampleCount = info.bitsPerSample;
        int rowDataLng = tiled ? tileWidth : width;
        int regionHeight = tiled ? tileLength : height;
        if ((sampleCount.length >= 3) && (info.alphaStorage == 0))
        {
            // 3 sample channels
            int bitPerPixel = info.bitsPerPixel;
            if ((bitPerPixel >= 24) && ((bitPerPixel % 8) == 0) &&
                    ((sampleCount[0] & 0xFFFF) == 8) &&
                    ((sampleCount[1] & 0xFFFF) == 8) &&
                    ((sampleCount[2] & 0xFFFF) == 8))
            {
                if (info.predictor == 2)
                    result = new PlanarRgbSourceReader(info.bitsPerPixel, rowDataLng, regionHeight,
                        rect);
                else
                    result = new PlanarRgbReader(info.bitsPerPixel, rowDataLng, regionHeight,
                        rect);
            }
            else
            {
                result = new LabPixelReader(info.bitsPerPixel, width, height,
                    rect,
                    createSampleProcessor(info, sampleCount, computeScaleFactors(sampleCount)));
            }
        }

        return result;
    }

    /**
     * Used for YCbCr, with the same conditions as the L*a*b* path, and each reader also receives
     * info itself.
     */
    private PixelReader createRgbSourceConverter(TiffImageInfo info, Rectangle2 rect)
    {
        YCbCrDecoderBase result = null;
        int[] sampleCount = info.bitsPerSample;
        int rowDataLng = tiled ? tileWidth : width;
        int regionHeight = tiled ? tileLength : height;
        if ((sampleCount.length >= 3) && (info.alphaStorage == 0))
        {
            // 3 sample channels
            int bitPerPixel = info.bitsPerPixel;
            if ((bitPerPixel >= 24) && ((bitPerPixel % 8) == 0) &&
                    ((sampleCount[0] & 0xFFFF) == 8) &&
                    ((sampleCount[1] & 0xFFFF) == 8) &&
                    ((sampleCount[2] & 0xFFFF) == 8))
            {
                if (info.predictor == 2)
                    result = new YCbCrPredictorDecoder(info.bitsPerPixel, rowDataLng, regionHeight,
                        rect, info);
                else
                    result = new YCbCrDecoder(info.bitsPerPixel, rowDataLng, regionHeight,
                        rect, info);
            }
            else
            {
                result = new ConvertedYCbCrDecoder(info.bitsPerPixel, width, height,
                        rect, info,
                        createSampleProcessor(info, sampleCount, computeScaleFactors(sampleCount)));
            }
        }

        return result;
    }

    /**
     * For floating-point samples: bits per pixel comes from the stored TiffImage options, the byte
     * order from the options given to the constructor, and the last argument is true only for
     * black-is-zero.
     */
    private PixelReader createBitPackedConverter(Rectangle2 rect, int photometric)
    {
        int rowDataLng = tiled ? tileWidth : width;
        int regionHeight = tiled ? tileLength : height;
        return new FloatGrayDecoder(tiffInfo.getOptions().getBitsPerPixel(), rowDataLng, regionHeight, rect,
            options.getByteOrder(), photometric == 1);
    }

    /**
     * One factor per channel, mapping a sample's full range onto 0..255: 8 bits give 1.0, 4 bits
     * give 17.0 and 16 bits give 255/65535, about 0.0039.
     */
    static protected double[] computeScaleFactors(int[] sampleCount)
    {
        double[] result = new double[sampleCount.length];
        for (int i = 0; i < result.length; i++)
        {
            // The int shift gives the right divisor for 1 to 31 bits; the counts are used as
            // given, without the 16-bit mask applied elsewhere.
            result[i] = 255.0 / ((1 << sampleCount[i]) - 1);
        }

        return result;
    }

    /**
     * Predictor 2 gets the buffered decoder and every other predictor gets the direct channel
     * decoder; both receive the same bit counts and scale factors.
     */
    static private ChannelDecoder createSampleProcessor(TiffImageInfo info, int[] sampleCount, double[] scaleFactor)
    {
        ChannelDecoder result;
        // predictor 2: horizontal differencing
        if (info.predictor == 2)
        {
            result = new BufferedBitDecoder(sampleCount, scaleFactor);
        }
        else
            result = new ChannelBitDecoder(sampleCount, scaleFactor);

        return result;
    }

}
