/*
 * Turns raw TIFF sample bytes into packed colour pixels. The constructor reads strip or tile
 * offsets, tile size and a background colour from TiffOptions. createLookupTable builds grayscale
 * or palette tables, and createLutConverter picks a converter from the photometric interpretation,
 * channel depths, extra-samples value and predictor, throwing DecodeException when none fits.
 * Converters built on ScanlineConverter share one driver: it tracks a bit position across
 * successive convert calls, skips pixels outside the clip rectangle, holds back partial pixels
 * between chunks and calls the subclass decode for each run. Predictor-2 converters keep
 * per-channel running sums that reset at each row start and that skip advances for clipped pixels,
 * so decode, skip and reset must see pixels in stream order. Output is 32-bit ARGB ints, or 64-bit
 * longs with 16 bits per channel on some 16-bit paths.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.codec.DecodeException;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.MathUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.decoding.LzwStream;
import com.belvovio.search.internal.c.a.t.private_.decoding.StreamDecoder;
import com.belvovio.search.internal.c.a.t.private_.formats.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.icc.IccProfile;
import com.belvovio.search.internal.c.a.t.private_.interop.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.palette.ColorMap;
import com.belvovio.search.internal.c.a.t.private_.pipeline.ColorPalette;
import com.belvovio.search.internal.c.a.t.private_.pipeline.RasterSource;
import com.belvovio.search.internal.c.a.t.private_.system.InvalidOperationException;
import com.belvovio.search.internal.c.a.t.private_.transform.ChannelTransform;
import com.belvovio.search.internal.c.a.t.private_.colorconversion2.YCbCrToRgbBase;

/**
 * Defines raw data to color data converters.
 */
public abstract class RasterColorConverter implements RasterSource
{
    /**
     * Kept for the instance's lifetime: isSimpleLayout and getRowsPerStrip read it, and several
     * 16-bit converters take their byte order from this field rather than from the options
     * argument passed to createLutConverter.
     */
    private TiffOptions options;
    private final int samplesPerPixel;
    private int width;
    private int height;
    /**
     * Set only by the constructor, when a tile height value is read. The converter factories then
     * size each converter by tileWidth and tileHeight instead of the image width and height.
     */
    protected boolean hasColorMap;
    /**
     * Low 16 bits of the first tile width value. It stays zero when the tag is absent or its value
     * is not an int array.
     */
    protected int tileWidth;
    /**
     * Low 16 bits of the first tile height value, set in the same step that turns hasColorMap on.
     */
    protected int tileHeight;
    /**
     * Byte offset of each strip. The constructor replaces it with the tile offsets when that tag
     * exists, so tiles are addressed through the same array as strips.
     */
    protected long[] stripOffsets;
    /**
     * Byte count of each strip, or of each tile when the tile byte count tag exists; it is
     * index-aligned with stripOffsets.
     */
    protected long[] stripByteCounts;

    /**
     * backgroundArgb split into channel bytes once, so the alpha blending loops need no per-pixel
     * shifts to read the background.
     */
    private int backgroundRed;
    private int backgroundGreen;
    private int backgroundBlue;
    /**
     * Background colour from the options' colour converter. applyAlphaToRgb writes it unchanged
     * over fully transparent pixels, and applyAlphaToRgb16 widens its bytes to 16 bits.
     */
    private int backgroundArgb;

    private ChannelTransform redTransform;
    private ChannelTransform alphaTransform;
    private boolean predictorEnabled;
    private TiffFrameReader predictor;

    /**
     * Initializes a new instance of the <see cref="RasterColorConverter"/> class.
     * 
     * @param options The options.
     */
    protected RasterColorConverter(TiffOptions options, int width, int height)
    {
      // Both checks run before any field is set. ScanlineConverter later divides bit positions by
      // the bit depth to find columns, so an undefined depth is rejected here with a
      // DecodeException.
      if (options == null) throw new ArgumentNullException("options");
      if (options.getBitsPerPixel() == 0) throw new DecodeException("The bits per sample are not defined.");

      // Worked example: a background of 0xFF336699 gives red 0x33, green 0x66 and blue 0x99. The
      // alpha byte survives only inside backgroundArgb.
      this.backgroundArgb = options.getColorConverter().toArgb();
      this.backgroundRed = (this.backgroundArgb >> 16) & 0xFF;
      this.backgroundGreen = (this.backgroundArgb >> 8) & 0xFF;
      this.backgroundBlue = this.backgroundArgb & 0xFF;

      this.samplesPerPixel = options.getSamplesPerPixel();
      
      this.options = options;
      // 273 = strip offsets, 279 = strip byte counts
      stripOffsets = options.getCachedLongTag(273);
      // Both arrays start from the strip tags. The loop below overwrites them only when tile tags
      // exist, so a tiled file's tile arrays win whatever order the tags appear in.
      stripByteCounts = options.getCachedLongTag(279);
      
        // if the image is tiled, tile offsets and tile sizes are used to handle a block as strip
        for (TiffTag tag : this.getOptions().getTags())
        {
          // tile offsets
          if (tag.getTagId() == 324)
          {
            // Offsets and byte counts are both read through getCachedLongTag, the same accessor as
            // the strip tags, so both arrays have one element type whichever layout the file uses.
            stripOffsets = this.getOptions().getCachedLongTag(324);
          }
          // tile byte counts
          if (tag.getTagId() == 325)
          {
            stripByteCounts = this.getOptions().getCachedLongTag(325);
          }
          // obtain Tile Width
          if (tag.getTagId() == 322)
          {
            // tryCast yields null for a value of another type, so such a tag leaves tileWidth at
            // zero instead of raising an exception.
            int[] value = TypeUtil.tryCast(tag.getValue(), int[].class);
            // check value data type before casting
            if (value != null && value.length > 0)
            {
              // Masking with 0xFFFF reads the value as an unsigned 16-bit number; for example
              // 0x00010100 becomes 0x0100, that is 256.
              this.tileWidth = value[0] & 0xFFFF;
            }
          }
          // obtain Tile Height
          if (tag.getTagId() == 323)
          {
            int[] value = TypeUtil.tryCast(tag.getValue(), int[].class);
            // check value data type before casting
            if (value != null && value.length > 0)
            {
              this.tileHeight = value[0] & 0xFFFF;
              // Only a tile height read here turns the flag on. The create*Converter methods test
              // it to choose between tile size and image size.
              this.hasColorMap = true;
            }
          }

          this.width = width;
          this.height = height;
        }
    }

      @Override
      public final ChannelTransform getRedTransform()
      {
        return redTransform;
      }
  
      @Override
      public final ChannelTransform getAlphaTransform()
      {
        return alphaTransform;
      }
  
      @Override
      public final boolean isPredictorEnabled()
      {
        return predictorEnabled;
      }
  
      /**
       * Gets predictor.
       */
      public final TiffFrameReader getPredictor()
      {
        return predictor;
      }
  
      /**
       * Sets predictor.
       */
      public final void setPredictor(TiffFrameReader value)
      {
        predictor = value;
      }

    /**
     * Gets simple layout flag.
     * 
     * @return <c>true</c> if layout is simple enough to process it by streams; otherwise, <c>false</c>.
     */
    public final boolean isSimpleLayout()
    {
      // True only when all three conditions hold: tiled storage, extra samples present, and an
      // extra-samples value of 1. Any image stored in strips returns false.
      return this.options.isTiled() &&
          this.options.hasExtraSamples() &&
          this.options.getExtraSamples() == 1;
    }

    /**
     * Gets image width.
     */
    public final int getWidth()
    {
        return this.width;
    }

    /**
     * Gets image height.
     */
    public final int getHeight()
    {
        return this.height;
    }

    /**
     * Gets TIFF format options.
     */
    public final TiffOptions getOptions()
    {
        return options;
    }

    /**
     * Gets the samples per pixel.
     */
    public final int getSamplesPerPixel()
    {
        return samplesPerPixel;
    }

    /**
     * Gets the rows per strip.
     */
    public final int getRowsPerStrip()
    {
        // Recomputed on every call from the stored options. See computeRowsPerStrip for how zero
        // and oversized values are handled.
        return RasterColorConverter.computeRowsPerStrip(this.options);
    }

    /**
     * Computes number of rows in TIFF strip.
     * 
     * @param options TIFF format options.
     * @return Number of rows in a strip.
     */
    public static int computeRowsPerStrip(TiffOptions options)
    {
      int imageLength = (int) options.getImageLength();
      long value = options.getRowsPerStrip();
      // the value is an unsigned 32-bit integer
      int rowsPerStrip = (value & 0xFFFFFFFFL) > 2147483647L ? Integer.MAX_VALUE : (int) value;
      // Zero, or more rows than the image has, means a single strip covers the whole image; for an
      // image 100 rows long, values of 0 or 500 both yield 100.
      if (rowsPerStrip == 0 || rowsPerStrip > imageLength)
      {
        rowsPerStrip = imageLength;
      }
      return rowsPerStrip;
    }

    /**
     * Creates the color lookup table.
     * 
     * @param options The options.
     * @return The lookup table, or null if the photometric interpretation does not use one.
     */
    public static int[][] createLookupTable(TiffOptions options)
    {
      // Follows the TIFF photometric values. 0 and 1 are the white-is-zero and black-is-zero
      // grayscale forms, and 3 is palette colour. Every other value returns null, which
      // createLutConverter only passes on to converters for cases 0, 1 and 3.
      int[][] result = null;
      switch (options.getPhotometricInterpretation())
      {
        case 0:
        case 1:
          {
            result = createGrayscaleTable(options);
            break;
          }

        case 3:
          {
            result = createPaletteTable(options);
            break;
          }

        default:
          break;
      }
      return result;
    }

    /**
     * Creates color data converter from the raw data.
     * 
     * @param options TIFF file format options.
     * @param lut Look up table.
     * @return Color data converter for the specified photometric interpretation.
     */
    public final LzwStream createLutConverter(TiffOptions options, int[][] lut, IntRect clip, boolean planar)
    {
      // Dispatches on the photometric interpretation. Each factory reads its own bits-per-sample,
      // extra-samples and predictor values, and a factory that finds no matching layout returns
      // null, which ends in the exception below.
      LzwStream converter = null;
      switch (options.getPhotometricInterpretation())
      {
        // Value -1 is outside the TIFF range and selects RawChannelConverter, which packs each
        // pixel's bytes into an int without any colour conversion.
        case -1:
          converter = new RawChannelConverter(options.getBitsPerPixel(), this.width, this.height, clip.copy());
          break;

        case 0:
        case 1:
        case 3:
          // Grayscale and palette data share one path because both map sample values through the
          // table from createLookupTable. lut must be built from the same options, and a null
          // table throws ArgumentNullException.
          converter = createLutConverterForLut(options, lut, clip.copy(), planar);
          break;

        case 2:
          // The planar flag affects only RGB here. createRgbPlanarConverter accepts only three or
          // four 16-bit channels and throws otherwise, while createRgbConverter also covers 8-bit
          // and arbitrary depths.
          if (planar)
          {
            converter = createRgbPlanarConverter(options, clip.copy());
            break;
          }
          converter = createRgbConverter(options, clip.copy());
          break;

        case 5:
          // CMYK with ink names gets no converter and reaches the DecodeException below. The same
          // happens when createCmykConverter finds no matching layout.
          if (options.getInkNames() == null)
          {
            converter = createCmykConverter(options, clip.copy());
          }
          break;

        case 6:
          converter = createYCbCrConverter(options, clip.copy());
          break;

        case 8:
          converter = createLabConverter(options, clip.copy());
          break;

        default:
          break;
      }

      // One null check covers unknown interpretations, CMYK with ink names and every factory that
      // returned null, so a caller never receives a null converter.
      if (converter == null)
      {
        throw new DecodeException(
            "The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");
      }
      return converter;
    }

    /**
     * Composites count pixels from offset in place over the background. Alpha 0 becomes the
     * background colour, alpha 255 is left untouched, and a partial alpha is blended per channel
     * and made opaque.
     */
    protected void applyAlphaToRgb(int[] pixels, int offset, int count) 
    {
      final int imax = offset + count;
      for (int i = offset; i < imax; i++)
      {
        // Alpha sits in bits 24 to 31; masking with 0xFF undoes the sign extension that >>
        // produces for negative ints.
        int a = (pixels[i] >> 24) & 0xFF;
        if(a == 0)
        {
          pixels[i] = this.backgroundArgb;
        }
        else if(a != 0xFF) 
        {
          int r = (pixels[i] >> 16) & 0xFF;
          int g = (pixels[i] >> 8) & 0xFF;
          int b = (pixels[i]) & 0xFF;
          
          // Each channel is a weighted average with weights a and 255 - a. For example, red 200 at
          // alpha 128 over background red 255 gives 25600 / 255 = 100 plus 32385 / 255 = 127, so
          // 227.
          r = (byte)((r * a)/0xFF + (this.backgroundRed * (0xFF - a))/0xFF) & 0xFF;
          g = (byte)((g * a)/0xFF + (this.backgroundGreen * (0xFF - a))/0xFF) & 0xFF;
          b = (byte)((b * a)/0xFF + (this.backgroundBlue * (0xFF - a))/0xFF) & 0xFF;

          r = r < 0 ? 0 : r > 0xFF ? 0xFF : r;
          g = g < 0 ? 0 : g > 0xFF ? 0xFF : g;
          b = b < 0 ? 0 : b > 0xFF ? 0xFF : b;
  
          // The result is made fully opaque because the background has already absorbed the
          // transparency.
          pixels[i] = 0xFF000000 | r << 16 | g << 8 | b;
        }
      }
    }        
    
    /**
     * Same compositing for 64-bit pixels with 16 bits per channel: alpha in bits 48 to 63, red in
     * 32 to 47, green in 16 to 31 and blue in 0 to 15.
     */
    protected void applyAlphaToRgb16(long[] pixels, int offset, int count)
    {
      final long max = 0xFFFF;
      final int imax = offset + count;

      // Each 8-bit background byte is widened by repeating it, so 0x33 becomes 0x3333. This maps
      // 0..255 onto 0..65535 exactly like multiplying by 257.
      final long bgr = this.backgroundRed << 8 | this.backgroundRed;
      final long bgg = this.backgroundGreen << 8 | this.backgroundGreen;
      final long bgb = this.backgroundBlue << 8 | this.backgroundBlue;
      final long bga = 0xFFFF000000000000L;
      // The opaque background packed as one long, stored whole for pixels whose alpha is 0.
      final long bga_rgb = bga | bgr << 32 | bgg << 16 | bgb; 
      
      for (int i = offset; i < imax; i++)
      {
        // Shifting a long right by 48 sign-extends, and the 0xFFFF mask keeps only the alpha bits.
        long a = (pixels[i] >> 48) & 0xFFFF;
        if(a == 0)
        {
          pixels[i] = bga_rgb;
        }
        else if(a != max) 
        {
          long r = (pixels[i] >> 32) & 0xFFFF;
          long g = (pixels[i] >> 16) & 0xFFFF;
          long b = (pixels[i]) & 0xFFFF;
          
          // The products are held in long because 65535 * 65535 is about 4.3e9, beyond the int
          // range; for example, red 65535 at alpha 32768 over a black background gives 32768.
          r = (r * a)/max + (bgr * (max - a))/max;
          g = (g * a)/max + (bgg * (max - a))/max;
          b = (b * a)/max + (bgb * (max - a))/max;

          r = r < 0 ? 0 : r > max ? max : r;
          g = g < 0 ? 0 : g > max ? max : g;
          b = b < 0 ? 0 : b > max ? max : b;
  
          // bga forces the output alpha to 0xFFFF, matching the opaque result of the 8-bit
          // version.
          pixels[i] = bga | r << 32 | g << 16 | b;
        }
      }
    }

    /**
     * Replaces each of count bytes from offset with its entry in ColorPalette.invertTable, indexed
     * by the unsigned byte value. A count of zero or less leaves the buffer unchanged.
     */
    public static void invertBytes(byte[] buffer, int offset, int count)
    {
      int i = offset;
      while(count-- > 0)
      {
        buffer[i] = ColorPalette.invertTable[buffer[i] & 0xFF]; 
        i++;
      }
    }        

    /**
     * Creates palette table.
     * 
     * @param options The options.
     * @return Color index table with combined pixel indexes in byte stream and LUT colors
     */
    public static int[][] createPaletteTable(TiffOptions options)
    {
        // pixelsPerByte is how many indexes one byte packs: 1 bit gives 8, 2 bits give 4, 4 bits
        // give 2 and 8 bits give 1. The 16-bit case is overridden just below.
        int bitsPerSample = options.getBitsPerPixel();
        int pixelsPerByte = 8 / bitsPerSample;
        int indexesCount = 256;
        int shift = 8;
        // 16-bit samples get a 65536-row table indexed by the whole sample, with one colour per
        // row, instead of splitting bytes.
        if (bitsPerSample == 16)
        {
          pixelsPerByte = 1;
          indexesCount = 65536;
          shift = 16;
        }

        // colorCount is 2 raised to the bit depth, for example 16 colours for 4 bits. The colour
        // map must hold exactly that many entries or decoding stops with a DecodeException.
        int colorCount = TypeUtil.castToInt32(Double.valueOf(MathUtil.pow(2.0, bitsPerSample)), 14);
        ColorMap colorMap = options.getColorMap();
        if (colorMap == null)
        {
            throw new DecodeException("The color map is not defined in the palettized image.");
        }

        if (colorMap.getEntryCount() != colorCount)
        {
            throw new DecodeException("Color map entries must contain 2**(bits per sample) values.");
        }

        int[] palette = colorMap.getEntries();

        // Only depths that divide a byte evenly, plus 16, can be expanded into per-byte rows.
        // Depths such as 3 or 12 use the flat palette in the else branch.
        boolean supportedCombination = bitsPerSample == 1 || bitsPerSample == 2 || bitsPerSample == 4
            || bitsPerSample == 8 || bitsPerSample == 16;

        int[][] lookupTable;
        // The expanded table maps every possible byte (or 16-bit word) directly to the colours of
        // all pixels packed in it, so PackedIndexConverter converts a byte with one lookup. Under
        // predictor 2 the packed values are differences rather than indexes, so only the flat
        // palette is built and the converters sum before they look up.
        if (options.getPredictor() != 2 && supportedCombination)
        {
          lookupTable = new int[indexesCount][];
          int bitsMask = (1 << bitsPerSample) - 1;
          for (int i = 0; i < indexesCount; i++)
          {
            lookupTable[i] = new int[pixelsPerByte];
            for (int pixeli = 0; pixeli < pixelsPerByte; pixeli++)
            {
              // Pixels are taken most significant bits first. With 2 bits, byte 156 (binary 10 01
              // 11 00) yields indexes 2, 1, 3 and 0 for pixels 0 to 3.
              lookupTable[i][pixeli] = palette[(i >> (shift - (pixeli + 1) * bitsPerSample)) & bitsMask];
            }
          }
        }
        else
        {
          // Row 0 holds the colour map entries in index order, so callers such as
          // ShortLutConverter and Packed1BitConverter index lut[0] by the accumulated sample.
          lookupTable = new int[1][];
          lookupTable[0] = new int[colorCount];
          for (int i = 0; i < colorCount; i++)
          {
            lookupTable[0][i] = palette[i];
          }
        }
        return lookupTable;
    }

    /**
     * Creates the grayscale lookup table.
     * 
     * @param options The options.
     */
    private static int[][] createGrayscaleTable(TiffOptions options)
    {
      // Builds a gray ramp of 2 to the bit depth levels spanning 0..255, then expands it into
      // per-byte rows exactly like createPaletteTable. The ramp direction follows photometric 0 or
      // 1.
      int bitsPerSample = options.getBitsPerPixel();
      int colorCount = TypeUtil.castToInt32(Double.valueOf(MathUtil.pow(2.0, bitsPerSample)), 14);
      int pixelsPerByte = 8 / bitsPerSample;
      double divisor = 1.0;
      int indexesCount = 256;
      int shift = 8;
      int firstValue = 0xFF;

      if (bitsPerSample == 16)
      {
        // For 16 bits the ramp runs in 16-bit units and divisor 257 brings each level back to
        // 0..255. Under photometric 0 the step is -(255 * 257) / 65535 = -1, starting from 65536.
        divisor = 257;
        pixelsPerByte = 1;
        indexesCount = 65536;
        shift = 16;
        firstValue = 65536;
      }

      int[] palette = new int[colorCount];
      // calculate palette
      double blankDistance = -(255 * divisor) / (colorCount - 1);
      // black is zero: the palette goes up from zero
      if (options.getPhotometricInterpretation() == 1)
      {
        // Photometric 1 starts at 0 and climbs. Otherwise the ramp starts at the top and falls, so
        // index 0 is white.
        firstValue = 0;
        blankDistance *= -1;
      }

      // For 4 bits colorCount is 16 and the step is 255 / 15 = 17, so photometric 0 gives levels
      // 255, 238, ..., 0 and photometric 1 gives 0, 17, ..., 255, each with 0.5 added before the
      // int conversion.
      double blank = firstValue;
      for (int i = 0; i < colorCount; i++)
      {
        int color = TypeUtil.castToInt32(Double.valueOf(blank / divisor + 0.5), 14);
        // The gray level is copied into red, green and blue with full alpha, so level 0x80 yields
        // 0xFF808080.
        palette[i] = color << 8 | color << 16 | color | 0xFF000000;
        blank += blankDistance;
      }

      boolean supportedCombination = bitsPerSample == 1 || bitsPerSample == 2 || bitsPerSample == 4
                                      || bitsPerSample == 8 || bitsPerSample == 16;

      int[][] lookupTable;
      // Same choice as in createPaletteTable: expanded per-byte rows when there is no predictor
      // and the depth is supported, otherwise one flat row.
      if (options.getPredictor() != 2 && supportedCombination)
      {
        lookupTable = new int[indexesCount][];
        int bitsMask = (1 << bitsPerSample) - 1;
        for (int i = 0; i < indexesCount; i++)
        {
          lookupTable[i] = new int[pixelsPerByte];
          for (int pixeli = 0; pixeli < pixelsPerByte; pixeli++)
          {
            lookupTable[i][pixeli] = palette[(i >> (shift - (pixeli + 1) * bitsPerSample)) & bitsMask];
          }
        }
      }
      else
      {
        lookupTable = new int[1][];
        // The fallback row is the palette array itself, so lookupTable[0][i] is the colour of gray
        // value i.
        lookupTable[0] = palette;
      }
      return lookupTable;
    }

    /**
     * Creates a converter of single channel data.
     * 
     * @param options The options.
     * @param lut A look up table.
     * @param rect The rect.
     * @param planar Whether 16-bit samples are converted to wide colors.
     * @return A converter of single channel data.
     */
    private LzwStream createLutConverterForLut(TiffOptions options, int[][] lut, IntRect rect,
        boolean planar)
    {
      // A null table is rejected even though createLookupTable may return one, so a mismatched
      // interpretation surfaces as ArgumentNullException here rather than as a DecodeException.
      if (lut == null)
      {
          throw new ArgumentNullException("lut");
      }

      StreamDecoder lutFunction = null;
      // With hasColorMap set, the converter's width and height are those of one tile, so
      // ScanlineConverter wraps columns and rows at tile edges. Otherwise it spans the full image.
      int tileWidth = this.hasColorMap ? this.tileWidth : this.width;
      int tileHeight = this.hasColorMap ? this.tileHeight : this.getHeight();
      ScanlineConverter converter;
      if (options.getBitsPerPixel() == 16)
      {
        // Under predictor 2, ShortLutConverter sums 16-bit differences and indexes lut[0], the
        // flat table built for that predictor. Without a predictor, each raw sample indexes the
        // 65536-row table.
        if (options.getPredictor() == 2)
        {
          converter = new ShortLutConverter(options.getBitsPerPixel(), tileWidth, tileHeight, lut[0], rect.copy(),
                options.getByteOrder());
        }
        else
        {
          // The planar flag becomes wideOutput, making Lut16RgbConverter write 64-bit pixels
          // instead of ints.
          converter = new Lut16RgbConverter(options.getBitsPerPixel(), tileWidth, tileHeight, lut, rect.copy(),
                options.getByteOrder(), planar);
        }
      }
      else if (options.getBitsPerPixel() == 1 || options.getBitsPerPixel() == 2 || options.getBitsPerPixel() == 4
                      || options.getBitsPerPixel() == 8)
      {
        if (options.getPredictor() == 2)
        {
          // Under predictor 2 the packed differences are summed per field before the flat palette
          // lookup; without a predictor, whole bytes index the expanded rows.
          converter = new Packed1BitConverter(options.getBitsPerPixel(), tileWidth, tileHeight, lut[0], rect.copy());
        }
        else
        {
          converter = new PackedIndexConverter(options.getBitsPerPixel(), tileWidth, tileHeight, lut, rect.copy());
        }
      }
      else
      {
        // Any other depth, such as 12 bits, is read bit by bit through ChannelUnpacker. Only a
        // single-channel layout is accepted, and the message names the channel count found.
        int[] bitsPerSample = options.getBitsPerSample();
        
        if (bitsPerSample.length != 1)
        {
            throw new DecodeException(StringMethods.concatStrings(new String[] {"The grayscale color converter supports only single channel. Found ", Int32Text.toText(bitsPerSample.length), " channels instead."}));
        }

        double[] scales = new double[] {1.0};

        // A scale of 1.0 leaves each sample's value unchanged before it is narrowed to a byte and
        // used as the palette index.
        lutFunction = this.createLutFunction(options, bitsPerSample, scales);
        converter = new PaletteStreamConverter(options.getBitsPerPixel(), tileWidth, tileHeight, lut[0], rect.copy(), lutFunction);
      }
      
      return converter;
    }

    /**
     * Creates a converter of RGB data.
     * 
     * @param options The options.
     * @param rect The clip rectangle.
     * @return A converter RGB data stream converter.
     */
    private LzwStream createRgbConverter(TiffOptions options, IntRect rect)
    {
        // Selects by channel count first (four or more, else three or more), then by extra-samples
        // value, sample depths and predictor. Fewer than three channels, or four channels with an
        // extra-samples value other than 0, 1 or 2, returns null.
        ScanlineConverter converter = null;
        int[] bitsPerSample = options.getBitsPerSample();
        int bitsPerPixel = options.getBitsPerPixel();
        int tileWidth = this.hasColorMap ? this.tileWidth : this.width;
        int tileHeight = this.hasColorMap ? this.tileHeight : this.getHeight();

        if (bitsPerSample.length >= 4)
        {
          // Extra-samples value 1 is TIFF's associated (premultiplied) alpha. Several converters
          // on this branch divide the colour back by alpha.
          if (options.getExtraSamples() == 1)
          {
            // A depth of at least 32 bits that is a multiple of 8, with four 8-bit channels,
            // allows extra bytes per pixel: the converters step by bitsPerPixel / 8 but read only
            // the first four.
            if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8
                    && (bitsPerSample[2] & 0xFFFF) == 8
                    && (bitsPerSample[3] & 0xFFFF) == 8)
            {
              if (options.getPredictor() == 2)
                  converter = new Rgba32Converter(bitsPerPixel, tileWidth, tileHeight, rect.copy());
              else
                  converter = new Rgba32StripConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy());
            }
            else if (bitsPerPixel == 64 && (bitsPerSample[0] & 0xFFFF) == 16 && (bitsPerSample[1] & 0xFFFF) == 16
                     && (bitsPerSample[2] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16)
            {
              // Both 16-bit converters here emit 8-bit ARGB ints. The predictor version sums the
              // 16-bit differences before dividing by alpha, and the other divides the raw values.
              if (options.getPredictor() == 2)
                  converter = new Rgba64PremultipliedConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
              else
                  converter = new Rgba64StripConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
            }
            else
            {
              // Other depth combinations go through RgbaLutConverter, whose ChannelUnpacker scales
              // every channel to 0..255 using the factors from computeScales.
              converter = new RgbaLutConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(),
                  this.createLutFunction(options, bitsPerSample, this.computeScales(bitsPerSample)));
            }
          }
          else if (options.getExtraSamples() == 2 || options.getExtraSamples() == 0)
          {
            // Check sample depth.
            if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
                && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8
                && (bitsPerSample[3] & 0xFFFF) == 8)
            {
              if (options.getPredictor() == 2)
                converter = new ArgbPlanarConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy());
              else
                converter = new RgbInterleavedConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy());
            }
            else if (bitsPerPixel == 64 && (bitsPerSample[0] & 0xFFFF) == 16 && (bitsPerSample[1] & 0xFFFF) == 16
                     && (bitsPerSample[2] & 0xFFFF) == 16 && (bitsPerSample[3] & 0xFFFF) == 16)
            {
              if (options.getPredictor() == 2)
                  converter = new Rgba64PlanarConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
              else
                  converter = new Rgba64ScaledConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
            }
            else
            {
                  converter = new RgbaStreamConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(),
                      this.createLutFunction(options, bitsPerSample, this.computeScales(bitsPerSample)));
            }
          }
        }
        else if (bitsPerSample.length >= 3)
        {
          // Three 8-bit channels, possibly followed by extra bytes when the depth exceeds 24 bits,
          // all produce opaque pixels.
          if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
              && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8)
          {
            if (options.getPredictor() == 2)
                converter = new BgrInterleavedConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy());
            else
                converter = new RgbStripConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy());
          }
          else if (bitsPerPixel == 48 && (bitsPerSample[0] & 0xFFFF) == 16 && (bitsPerSample[1] & 0xFFFF) == 16
                   && (bitsPerSample[2] & 0xFFFF) == 16)
          {
            // Both 16-bit RGB converters scale to 8-bit opaque ints. The predictor version first
            // sums the differences modulo 65536.
            if (options.getPredictor() == 2)
                converter = new Rgb48AlphaConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
            else
                converter = new Rgb48Converter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
          }
          else
          {
                  // Arbitrary depths use RgbPlanarConverter with per-channel scales; for example,
                  // 4-bit samples are multiplied by 17.
                  converter = new RgbPlanarConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(),
                      this.createLutFunction(options, bitsPerSample, this.computeScales(bitsPerSample)));
          }
        }
        return converter;
    }

    /**
     * Creates a converter of planar 16-bit RGB data.
     * 
     * @param options The options.
     * @param rect The clip rectangle.
     * @return A converter RGB data stream converter.
     */
    private LzwStream createRgbPlanarConverter(TiffOptions options, IntRect rect)
    {
        ScanlineConverter converter = null;
        int[] bitsPerSample = options.getBitsPerSample();
        int bitsPerPixel = options.getBitsPerPixel();
        int tileWidth = this.hasColorMap ? this.tileWidth : this.width;
        int tileHeight = this.hasColorMap ? this.tileHeight : this.height;

        // Only exactly three or four 16-bit channels are accepted. Each converter built here
        // writes long pixels with 16 bits per channel.
        if (bitsPerSample.length == 4 && ((bitsPerSample[0] & 0xFFFF) == 16) && (bitsPerSample[1] & 0xFFFF) == 16
            && (bitsPerSample[2] & 0xFFFF) == 16 && (bitsPerSample[3] & 0xFFFF) == 16)
        {
          // With extra-samples value 1 the colour is divided back by alpha; for any other value,
          // colour and alpha are kept as stored.
          if (options.getExtraSamples() == 1)
          {
            if (options.getPredictor() == 2)
                converter = new Rgba64LinearConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
            else
                converter = new Rgba64ScaledPlanarConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
          }
          else
          if (options.getPredictor() == 2)
              converter = new Rgb48StripAlphaConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
          else
              converter = new Rgb48StripConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
        }
        else if (bitsPerSample.length == 3 && ((bitsPerSample[0] & 0xFFFF) == 16) && (bitsPerSample[1] & 0xFFFF) == 16
            && (bitsPerSample[2] & 0xFFFF) == 16)
        {
          if (options.getPredictor() == 2)
              converter = new Rgb48PlanarConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
          else
              converter = new Gray48PlanarConverter(bitsPerPixel, tileWidth, tileHeight, rect.copy(), this.options.getByteOrder());
        }

        // The message lists each depth in order; for example, samples of 8, 8, 8 produce
        // "Unsupported bits per sample (8, 8, 8).".
        if (converter == null)
        {
          String errorMessage = "Unsupported bits per sample (";
          for (int i = 0; i < bitsPerSample.length; i++)
          {
            errorMessage = StringMethods.concatInt(errorMessage, bitsPerSample[i]);
            if (i < bitsPerSample.length - 1)
            {
              errorMessage = StringMethods.concat(errorMessage, ", ");
            }
          }
          String message = StringMethods.concat(errorMessage, ").");
          throw new DecodeException(message);
        }

       return converter;
    }

    /**
     * Creates a converter of CMYK data.
     * 
     * @param options The options.
     * @param rect The clip rectangle.
     * @return A converter of CMYK data.
     */
    private LzwStream createCmykConverter(TiffOptions options, IntRect rect)
    {
      // Returns null when no branch matches, for example fewer than four channels, or
      // extra-samples value 1 with depths other than 8. createLutConverter then throws.
      ScanlineConverter converter = null;
      int[] bitsPerSample = options.getBitsPerSample();
      int tileWidth = this.hasColorMap ? this.tileWidth : this.width;
      int tileHeight = this.hasColorMap ? this.tileHeight : this.getHeight();

      if (options.getExtraSamples() == 1 && bitsPerSample.length >= 4)
      {
        int bitsPerSampleDepth = options.getBitsPerPixel();
        if (bitsPerSampleDepth >= 32 && bitsPerSampleDepth % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
              && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8 && (bitsPerSample[3] & 0xFFFF) == 8)
        {
          // The fifth byte is read as alpha. Under predictor 2, AlphaStripConverter sums every
          // byte channel before converting.
          if (options.getPredictor() == 2)
            converter = new AlphaStripConverter(options.getIccProfile(), options.getBitsPerPixel(), tileWidth,
                    tileHeight, rect.copy());
          else
            converter = new AlphaPlanarConverter(options.getIccProfile(), options.getBitsPerPixel(), tileWidth,
                                                    tileHeight, rect.copy());
        }
      }
      else if (options.getExtraSamples() == 0 && bitsPerSample.length >= 4)
      {
        int bitsPerSampleDepth = options.getBitsPerPixel();
        if (bitsPerSampleDepth >= 32 && bitsPerSampleDepth % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
            && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8 && (bitsPerSample[3] & 0xFFFF) == 8)
        {
          // Four 8-bit inks with no alpha channel produce opaque pixels, unless an ICC profile is
          // present, in which case the ink bytes are packed unchanged.
          if (options.getPredictor() == 2)
              converter = new CmykPlanarAlphaConverter(options.getIccProfile(), options.getBitsPerPixel(), tileWidth,
                      tileHeight, rect.copy());
          else
              converter = new CmykAlphaStripConverter(options.getIccProfile(), options.getBitsPerPixel(), tileWidth,
                      tileHeight, rect.copy());
        }
        else
        {
          converter = new CmykPlanarConverter(options.getIccProfile(), options.getBitsPerPixel(), this.width,
              this.height, rect.copy(), this.createLutFunction(options, bitsPerSample, this.computeScales(bitsPerSample)));
        }
      }
      else if (options.getExtraSamples() == 2 && bitsPerSample.length > 4
          && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8
          && (bitsPerSample[3] & 0xFFFF) == 8 && (bitsPerSample[4] & 0xFFFF) == 8)
      {
        // Extra-samples value 2 needs five 8-bit channels; the fifth byte goes straight into the
        // alpha of the result.
        if (options.getPredictor() == 2)
            converter = new CmykPlanarConverterAlpha(options.getIccProfile(), options.getBitsPerPixel(), tileWidth, tileHeight, rect.copy());
        else
            converter = new CmykaStripConverter(options.getIccProfile(), options.getBitsPerPixel(), tileWidth, tileHeight, rect.copy());
      }
      return converter;
    } 

    /**
     * Creates a converter of CIE L*a*b* data.
     * 
     * @param options The options.
     * @param rect The clip rectangle.
     * @return A converter of L*a*b* data.
     */
    private LzwStream createLabConverter(TiffOptions options, IntRect rect)
    {
      ScanlineConverter converter = null;
      int[] bitsPerSample = options.getBitsPerSample();
      int tileWidth = this.hasColorMap ? this.tileWidth : this.width;
      int tileHeight = this.hasColorMap ? this.tileHeight : this.getHeight();

      // Only three or more channels with no extra samples are accepted; anything else returns
      // null.
      if (bitsPerSample.length >= 3 && options.getExtraSamples() == 0)
      {
        int bitsPerSampleDepth = options.getBitsPerPixel();
        if (bitsPerSampleDepth >= 24 && bitsPerSampleDepth % 8 == 0
            && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8)
        {
          // Three 8-bit channels use the byte-based converters, and the predictor variant sums the
          // channel bytes first. Other depths go through LabLutConverter with a bit-level
          // unpacker.
          if (options.getPredictor() == 2)
              converter = new LabDeltaConverter(options.getBitsPerPixel(), tileWidth, tileHeight, rect.copy());
          else
              converter = new LabConverter(options.getBitsPerPixel(), tileWidth, tileHeight, rect.copy());
        }
        else
        {
          converter = new LabLutConverter(options.getBitsPerPixel(), this.width, this.height, rect.copy(),
              this.createLutFunction(options, bitsPerSample, this.computeScales(bitsPerSample)));
        }
      }
      return converter;
    }

    /**
     * Creates a converter of YCbCr data.
     * 
     * @param options The options.
     * @param rect The clip rectangle.
     * @return A converter of YCbCr data.
     */
    private LzwStream createYCbCrConverter(TiffOptions options, IntRect rect)
    {
      YCbCrToRgbBase converter = null;
      int[] bitsPerSample = options.getBitsPerSample();
      int tileWidth = this.hasColorMap ? this.tileWidth : this.width;
      int tileHeight = this.hasColorMap ? this.tileHeight : this.getHeight();

      // Only three or more channels with no extra samples are accepted; anything else returns null
      // and createLutConverter throws.
      if (bitsPerSample.length >= 3 && options.getExtraSamples() == 0)
      {
        int bitsPerSampleDepth = options.getBitsPerPixel();
        if (bitsPerSampleDepth >= 24 && (bitsPerSampleDepth % 8) == 0
            && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8)
        {
          // Both 8-bit converters receive the options, from which the YCbCrToRgbBase base class
          // builds its lookupTable.
          if (options.getPredictor() == 2)
              converter = new PredictorYCbCrConverter(options.getBitsPerPixel(), tileWidth, tileHeight, rect.copy(),
                      options);
          else
              converter = new YCbCrInterleavedConverter(options.getBitsPerPixel(), tileWidth, tileHeight, rect.copy(),
                      options);
        }
        else
        {
          converter = new YCbCrStreamConverter(options.getBitsPerPixel(), this.width, this.height, rect.copy(), options,
                                               this.createLutFunction(options, bitsPerSample, this.computeScales(bitsPerSample)));
        }
      }
      return converter;
    }

    /**
     * Computes scaling factors for each colour component from the maximum value of its bit range into 0-255.
     * @param bitsPerSample Bits per channel value.
     * @return Scaling factors for each colour component.
     */
    private double[] computeScales(int[] bitsPerSample)
    {
      // The scale for an n-bit channel is 255 / (2^n - 1), mapping the channel's maximum onto 255:
      // 4 bits give 17.0, 8 bits 1.0 and 16 bits about 0.00389.
      double[] scaling = new double[bitsPerSample.length];

      for (int i = 0; i < scaling.length; i++)
      {
        scaling[i] = 255.0 / (MathUtil.pow(2.0, bitsPerSample[i] & 0xFFFF) - 1.0);
      }
      return scaling;
    }

    private StreamDecoder createLutFunction(TiffOptions options, int[] bitsPerSample, double[] scales)
    {
      ChannelUnpacker lutFunction;
      // Predictor 2 needs ChannelUnpackerBits, which adds each scaled sample to the channel's
      // previous output. The plain unpacker returns samples as scaled.
      if (options.getPredictor() == 2)
      {
          lutFunction = new ChannelUnpackerBits(bitsPerSample, scales);
      }
      else
      {
          lutFunction = new ChannelUnpacker(bitsPerSample, scales);
      }
      return lutFunction;
    }

    /**
     * Copies each pixel's bytes into its output int, the first byte into bits 24 to 31. For
     * example, a 3-byte pixel 11 22 33 gives 0x11223300.
     */
    private static class RawChannelConverter extends ScanlineConverter 
    {
      protected final int bytesPerPixel;
  
      protected RawChannelConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect);
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count) 
      {
        int[] pixels = (int[]) buffer;
        
        for (int index = 0; index < count; index++)
        {
          for (int i = 0; i < this.bytesPerPixel; i++)
          {
            // The bytes are OR-ed into the slot, so an output slot must start at zero for the
            // result to equal the packed bytes.
            pixels[pos[0]] |= (stream[offset++] & 0xFF) << (24 - 8 * i);
          }
          pos[0]++;
        }
      }
    }
    
    /**
     * Undoes predictor-2 differencing on 16-bit samples. Each sample is added to the running sum
     * modulo 65536, and the sum indexes the flat table.
     */
    private static class ShortLutConverter extends ScanlineConverter
    {
      private final int[] lut;
      private final boolean littleEndian;
      private int sum0;

      public ShortLutConverter(int bitsPerPixel, int width, int height, int[] lut, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.lut = lut;
        // 18761 = "II", little endian byte order
        this.littleEndian = byteOrder == 18761;
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        final int[] lut = this.lut;
        
        int sum0 = this.sum0;
        for(int i = 0; i < count; i++)
        {
          // For example, a sum of 65530 plus a difference of 10 wraps to 4. The byte order decides
          // which of the two bytes is the high one.
          sum0 = ((sum0 & 0xFFFF) + (this.littleEndian ? (stream[offset] & 0xFF | (stream[offset + 1] & 0xFF) << 8)
              : ((stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF))) & 0xFFFF;
          pixels[pos[0]++] = lut[sum0 & 0xFFFF];
          offset += 2;
        }
        
        this.sum0 = sum0;
      }
      
      @Override
      protected void reset()
      {
        // ScanlineConverter calls this at column 0, so each row's sum restarts from zero as
        // differencing requires.
        this.sum0 = 0;
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Advances the sum over pixels that are not output, so the first decoded pixel inside the
        // clip still gets the correct total.
        int sum0 = this.sum0;
        for(int i = 0; i < count; i++)
        {
          sum0 = ((sum0 & 0xFFFF) + (this.littleEndian ? (stream[offset] & 0xFF | (stream[offset + 1] & 0xFF) << 8)
              : ((stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF))) & 0xFFFF;
          offset += 2;
        }
        this.sum0 = sum0;
      }
    }
    
    /**
     * Looks up each 16-bit sample in the 65536-row table. With wideOutput the 8-bit ARGB colour is
     * widened to 16 bits per channel; otherwise the int is stored as is.
     */
    private static class Lut16RgbConverter extends ScanlineConverter
    {
      private final int[][] lut;
      private final boolean littleEndian;
      private final boolean wideOutput;
      
      public Lut16RgbConverter(int bitsPerPixel, int width, int height, int[][] lut, IntRect rect, int byteOrder, boolean wideOutput)
      {
        super(bitsPerPixel, width, height, rect.copy());
  
        this.lut = lut;
        // 18761 = "II", little endian byte order
        this.littleEndian = byteOrder == 18761;
        this.wideOutput = wideOutput;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        final int[][] lut = this.lut;
        final boolean littleEndian = this.littleEndian;
        
        if(this.wideOutput)
        {
          long[] pixels = TypeUtil.cast(buffer, long[].class);
          
          for(int i = 0; i < count; i++)
          {
            int value;
            
            if(littleEndian)
              value = (stream[offset] & 0xFF | (stream[offset + 1] & 0xFF) << 8) & 0xFFFF;
            else
              value = ((stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF) & 0xFFFF;
  
            // Only element 0 of the row is used, because the 16-bit table holds one colour per
            // sample value.
            int[] rgb = lut[value & 0xFFFF];
  
            int al = (rgb[0] >> 24) & 0xFF;
            int r = (rgb[0] >> 16) & 0xFF;
            int g = (rgb[0] >> 8) & 0xFF;
            int b = (rgb[0]) & 0xFF;
  
            // Repeating each byte, for example red 0x12 becoming 0x1212, maps 0..255 onto
            // 0..65535. Each part is cast to long before the shift so that bits 32 to 63 are kept.
            pixels[pos[0]++] = (long)(al << 8 | al) << 48 | (long)(r << 8 | r) << 32
                | (long)(g << 8 | g) << 16 | (b << 8 | b); 
            offset += 2;
          }
        }
        else
        {
          int[] pixels = TypeUtil.cast(buffer, int[].class);
          
          for(int i = 0; i < count; i++)
          {
            int value;
            
            if(littleEndian)
              value = (stream[offset] & 0xFF | (stream[offset + 1] & 0xFF) << 8) & 0xFFFF;
            else
              value = ((stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF) & 0xFFFF;
  
            int[] rgb = lut[value & 0xFFFF];
            pixels[pos[0]++] = rgb[0];
            offset += 2;
          }
        }
      }
    }
    
    /**
     * Handles packed indexes of 1, 2, 4 or 8 bits under predictor 2. Each field is added to a
     * running sum modulo 2 to the bit depth, and the sum indexes the flat palette.
     */
    private static class Packed1BitConverter extends ScanlineConverter
    {
      private byte sum0;
      private final byte sum_mask;
      private final int[] palette;

      public Packed1BitConverter(int bitsPerPixel, int width, int height, int[] palette, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        // The mask is the field width; for example, 2 bits give 3 and 8 bits give 0xFF.
        this.sum_mask = (byte)((1 << bitsPerPixel) - 1);
        this.palette = palette;
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        final int bitsPerPixel = this.getBitsPerPixel();
        final byte mask = this.sum_mask;
        final int[] palette = this.palette;
        byte sum0 = this.sum0;
        
        while (count > 0)
        {
          // scanLen counts the whole fields left in the current byte, capped by count; with 2 bits
          // at bitOffset 4, that is (8 - 4) / 2 = 2.
          int scanLen = MathUtil.min(count, (8 - bitOffset) / bitsPerPixel);
          byte pixel = stream[offset];
          for (int i = 1; i <= scanLen; i++)
          {
            // Field i of the run sits at shift 8 - bitOffset - i * bits, so at bitOffset 0 with 2
            // bits, field 1 is bits 6 and 7. The sum is masked to the field width, so 3 + 2 gives
            // 1.
            sum0 = (byte) ((byte) ((sum0 & 0xFF) + ((byte) ((pixel & 0xFF) >> 8 - bitOffset - i * bitsPerPixel & (mask & 0xFF)) & 0xFF))
                & 0xFF & (mask & 0xFF));

            pixels[pos[0]++] = palette[sum0 & 0xFF];
          }
          count -= scanLen;

          bitOffset += scanLen * bitsPerPixel;
          // The byte offset advances only when the byte is used up exactly. With depths of 1, 2, 4
          // or 8 and a bitOffset that is a multiple of the depth, each byte ends exactly at 8.
          if (bitOffset == 8)
          {
            bitOffset = 0;
            offset++;
          }
        }
        this.sum0 = sum0;
      }
      
      @Override
      protected void reset()
      {
        // Clears the running index at each row start, as differencing requires.
        this.sum0 = 0;
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        final int bitsPerPixel = this.getBitsPerPixel();
        final byte mask = this.sum_mask;
        byte sum0 = this.sum0;
        
        while (count > 0)
        {
          // Same field walk as decode, but only the running sum is updated; no colour is written.
          int scanLen = MathUtil.min(count, (8 - bitOffset) / bitsPerPixel);
          byte pixel = stream[offset];
          for (int i = 1; i <= scanLen; i++)
          {
            sum0 = (byte) ((byte) ((sum0 & 0xFF) + ((byte) ((pixel & 0xFF) >> 8 - bitOffset - i * bitsPerPixel & (mask & 0xFF)) & 0xFF))
                & 0xFF & (mask & 0xFF));
          }
          count -= scanLen;

          bitOffset += scanLen * bitsPerPixel;
          if (bitOffset == 8)
          {
            bitOffset = 0;
            offset++;
          }
        }
        this.sum0 = sum0;
      }
    }

    /**
     * Reads one unpacked sample per pixel through the StreamDecoder and uses its first byte as the
     * palette index.
     */
    private static class PaletteStreamConverter extends ScanlineConverter 
    {
      private final int[] palette;
      private final StreamDecoder decoder;

      public PaletteStreamConverter(int bitsPerPixel, int width, int height, int[] palette, IntRect rect, StreamDecoder decoder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.palette = palette;
        this.decoder = decoder;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        for (int i = 0; i < count; i++)
        {
          // The one-element array carries the advanced offset back from unpack. No bit offset is
          // passed, because ChannelUnpacker keeps its own position within the byte between calls.
          int[] streamOffset = {offset};
          byte[] indexes = decoder.unpack(stream, streamOffset);
          offset = streamOffset[0];
          // The index is read unsigned, so it ranges over 0..255 of the palette.
          pixels[pos[0]++] = this.palette[indexes[0] & 0xFF]; 
        }
      }
      
      @Override
      protected void reset()
      {
        this.decoder.reset();
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Delegates to the decoder. For ChannelUnpacker this only recomputes the bit position;
        // ChannelUnpackerBits also reads the skipped samples so its previous values stay current.
        this.decoder.skip(stream, offset, bitOffset, count);
      }
    }
    
    /**
     * Uses the expanded table: each source byte indexes a row holding the colours of every pixel
     * packed in that byte, and the row is read from the pixel at bitOffset onwards.
     */
    private static class PackedIndexConverter extends ScanlineConverter 
    {
      private final int[][] lut;

      public PackedIndexConverter(int bitsPerPixel, int width, int height, int[][] lut, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.lut = lut;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        int packedScanEnd = 0;
        
        while (packedScanEnd < count)
        {
          // Index of the first wanted pixel inside the byte; for example, 4-bit pixels at
          // bitOffset 4 start at index 1.
          int sourceScanOffset = bitOffset / this.getBitsPerPixel();
          int remainedPixels = count - packedScanEnd;
          // Takes the rest of the byte's pixels, or fewer when count ends first.
          int remainedPixelsInByte = MathUtil.min(remainedPixels, (8 - bitOffset) / this.getBitsPerPixel());

          int sample = stream[offset] & 0xFF;
          int[] pixelConverted = this.lut[sample];
          
          int sourceScanOffsetEnd = sourceScanOffset + remainedPixelsInByte;
          for (int si = sourceScanOffset; si < sourceScanOffsetEnd; si++)
          {
            pixels[pos[0]++] = pixelConverted[si];
          }

          packedScanEnd += remainedPixelsInByte;
          bitOffset += remainedPixelsInByte * this.getBitsPerPixel();

          // A byte is finished when bitOffset reaches 8. The next byte is then read from bit 0.
          if (bitOffset == 8)
          {
            bitOffset = 0;
            offset++;
          }
        }
      }
    }
    
    /**
     * Converts YCbCr of arbitrary depth: the unpacker scales each channel to a byte, then the base
     * class's lookupTable turns the triple into RGB.
     */
    private static class YCbCrStreamConverter extends YCbCrToRgbBase
    {
      private final StreamDecoder decoder;
      
      public YCbCrStreamConverter(int bitsPerPixel, int width, int height, IntRect rect, TiffOptions options, StreamDecoder decoder)
      {
        super(bitsPerPixel, width, height, rect.copy(), options);
        this.decoder = decoder;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        final int upperLimit = 255;
        final int[] lookupTable = this.lookupTable;

        // Each channel is a sum of lookupTable entries at fixed offsets: Y at 0, 256 and 512 for
        // red, green and blue, Cr at 768 and 1280, and Cb at 1024 and 1536. Each sum is shifted
        // right by 16 bits and clamped to 0..255.
        for(int i = 0; i < count; i++ )
        {
          int[] streamOffset = {offset};
          byte[] yCbCrDataBuffer  = decoder.unpack(stream, streamOffset);
          offset = streamOffset[0];

          // Get pixel encoded data.
          byte y = yCbCrDataBuffer[0];
          byte cb = yCbCrDataBuffer[1];
          byte cr = yCbCrDataBuffer[2];

          // Convert to argb with clipping
          int r = (lookupTable[(y & 0xFF) + 0] + lookupTable[(cr & 0xFF) + 768]) >> 16;
          int g = (lookupTable[(y & 0xFF) + 256] + lookupTable[(cb & 0xFF) + 1024] + lookupTable[(cr & 0xFF) + 1280]) >> 16;
          int b = (lookupTable[(y & 0xFF) + 512] + lookupTable[(cb & 0xFF) + 1536]) >> 16;

          // Red component
              if (r < 0)
              {
                  r = 0;
              }
              else if (r > upperLimit)
              {
                  r = upperLimit;
              }

              // Green component
              if (g < 0)
              {
                  g = 0;
              }
              else if (g > upperLimit)
              {
                  g = upperLimit;
              }

              // Blue component
              if (b < 0)
              {
                  b = 0;
              }
              else if (b > upperLimit)
              {
                  b = upperLimit;
              }

          // Alpha is always 0xFF; YCbCr carries no transparency here.
          pixels[pos[0]++] = 0xFF << 24 | r << 16 | g << 8 | b;
        }
      }
    
      @Override
      protected void reset()
      {
        // Clears the unpacker's bit buffer and position at each row start.
        this.decoder.reset();
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        this.decoder.skip(stream, offset, bitOffset, count);
      }
    }

    /**
     * Same lookup conversion for 8-bit YCbCr under predictor 2. Each byte is added to its
     * channel's running sum modulo 256 before the lookup, and the sums persist across calls until
     * reset.
     */
    private static class PredictorYCbCrConverter extends YCbCrToRgbBase
    {
      private final int bytesPerPixel;
      private byte sum0;
      private byte sum1;
      private byte sum2;

      public PredictorYCbCrConverter(int bitsPerPixel, int width, int height, IntRect rect, TiffOptions options)
      {
        super(bitsPerPixel, width, height, rect.copy(), options);
        this.bytesPerPixel = bitsPerPixel / 8;
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);

        int y = this.sum0 & 0xFF;
        int cb = this.sum1 & 0xFF;
        int cr = this.sum2 & 0xFF;
        final int[] lookupTable = this.lookupTable;

        // Lookup offsets and clamping match YCbCrStreamConverter. Only the source of the Y, Cb and
        // Cr values differs.
        for (int i = 0; i < count; i++)
        {
          // For example, a sum of 250 plus a stored difference of 10 gives 260, which the byte
          // cast wraps to 4.
          y = (byte) ((stream[offset] & 0xFF) + y) & 0xFF;
          cb = (byte) ((stream[offset + 1] & 0xFF) + cb) & 0xFF;
          cr = (byte) ((stream[offset + 2] & 0xFF) + cr) & 0xFF;

          // Convert to argb with clipping
          int r = (lookupTable[y + 0] + lookupTable[cr + 768]) >> 16;
          int g = (lookupTable[y + 256] + lookupTable[cb + 1024] + lookupTable[cr + 1280]) >> 16;
          int b = (lookupTable[y + 512] + lookupTable[cb + 1536]) >> 16;

          if (r < 0)
          {
            r = 0;
          }
          else if (r > 255)
          {
            r = 255;
          }

          if (g < 0)
          {
            g = 0;
          }
          else if (g > 255)
          {
            g = 255;
          }

          if (b < 0)
          {
            b = 0;
          }
          else if (b > 255)
          {
            b = 255;
          }

          pixels[pos[0]++] = 0xFF000000 | r << 16 | g << 8 | b;
          // The step covers the whole pixel, so extra samples after the three channels are passed
          // over.
          offset += this.bytesPerPixel;
        }

        // The sums are written back so the next call, which may carry the next chunk of the same
        // row, continues from them.
        this.sum0 = (byte) y;
        this.sum1 = (byte) cb;
        this.sum2 = (byte) cr;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Only the running sums advance for skipped pixels; no lookups are done.
        int y = this.sum0 & 0xFF;
        int cb = this.sum1 & 0xFF;
        int cr = this.sum2 & 0xFF;

        for (int i = 0; i < count; i++)
        {
          y = (byte) ((stream[offset] & 0xFF) + y) & 0xFF;
          cb = (byte) ((stream[offset + 1] & 0xFF) + cb) & 0xFF;
          cr = (byte) ((stream[offset + 2] & 0xFF) + cr) & 0xFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) y;
        this.sum1 = (byte) cb;
        this.sum2 = (byte) cr;
      }

      @Override
      protected void reset()
      {
        // Called at each row start, so every row is summed from zero.
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }
    
    /**
     * Plain 8-bit YCbCr: the first three bytes of each pixel feed the lookup, and the step of
     * bitsPerPixel / 8 passes over any extra samples.
     */
    private static class YCbCrInterleavedConverter extends YCbCrToRgbBase 
    {
      private final int bytesPerPixel;
      
      public YCbCrInterleavedConverter(int bitsPerPixel, int width, int height, IntRect rect, TiffOptions options)
      {
        super(bitsPerPixel, width, height, rect.copy(), options);
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        final int upperLimit = 255;
        final int[] lookupTable = this.lookupTable;

        // The lookup offsets and clamping are the same as in the other YCbCr converters.
        for(int i = 0; i < count; i++ )
        {
          // Get pixel encoded data.
          byte y = stream[offset];
          byte cb = stream[offset + 1];
          byte cr = stream[offset + 2];

          // Convert to argb with clipping
          int r = (lookupTable[(y & 0xFF) + 0] + lookupTable[(cr & 0xFF) + 768]) >> 16;
          int g = (lookupTable[(y & 0xFF) + 256] + lookupTable[(cb & 0xFF) + 1024] + lookupTable[(cr & 0xFF) + 1280]) >> 16;
          int b = (lookupTable[(y & 0xFF) + 512] + lookupTable[(cb & 0xFF) + 1536]) >> 16;

          // Red component
              if (r < 0)
              {
                  r = 0;
              }
              else if (r > upperLimit)
              {
                  r = upperLimit;
              }

              // Green component
              if (g < 0)
              {
                  g = 0;
              }
              else if (g > upperLimit)
              {
                  g = upperLimit;
              }

              // Blue component
              if (b < 0)
              {
                  b = 0;
              }
              else if (b > upperLimit)
              {
                  b = upperLimit;
              }

          pixels[pos[0]++] = 0xFF << 24 | r << 16 | g << 8 | b;
          offset += this.bytesPerPixel;
        }
      }
    }
    
    /**
     * Predictor-2 Lab. L is summed unsigned modulo 256 and rescaled to 0..100, while a and b are
     * summed as bytes so they reach the conversion as signed values from -128 to 127.
     */
    private static class LabDeltaConverter extends LabConverter
    {
      private byte sum0;
      private byte sum1;
      private byte sum2;
      
      public LabDeltaConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
       
        int sum0 = this.sum0 & 0xFF;
        byte sum1 = this.sum1;
        byte sum2 = this.sum2;
        
        for (int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          // For example, an L sum of 255 gives 0.5 + 100 = 100.5 and 128 gives about 50.7, each
          // before the conversion to byte.
          byte l1 = TypeUtil.castToByte(Double.valueOf(0.5 + 100.0 * sum0 / 255.0), 14);
      
          // The a and b sums wrap through the byte type, keeping their sign when read as doubles
          // by labToArgb.
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + (sum1 & 0xFF));
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + (sum2 & 0xFF));
          byte[] tmp = new byte[3];
      
          ArrayUtil.copy(new byte[] { l1, sum1, sum2 }, 0, tmp, 0, 3);
      
          // Bytes widen to double as signed values; L stays within 0..100, while a and b keep
          // their sign.
          int argb = super.labToArgb(tmp[0], tmp[1], tmp[2]);
          pixels[pos[0]++] = argb;
          offset += this.bytesPerPixel;
        }
        
        this.sum0 = (byte) sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
      }
      
      @Override
      protected void reset()
      {
        // Called at each row start, so each row's sums restart from zero.
        sum0 = 0;
        sum1 = 0;
        sum2 = 0;
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Mirrors decode's three sums without converting colour, so clipped pixels keep the
        // predictor in step.
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        
        for(int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
          
          offset += this.bytesPerPixel;
        }
        
        this.sum0 = (byte)sum0;
        this.sum1 = (byte)sum1;
        this.sum2 = (byte)sum2;
      }
    }

    /**
     * Converts 8-bit CIE L*a*b* pixels. L is rescaled from 0..255 to 0..100, a and b are read as
     * signed bytes, and the colour goes through XYZ with a D65 white point to sRGB.
     */
    private static class LabConverter extends ScanlineConverter 
    {
      protected final int bytesPerPixel;
      private double[] xyz;

      public LabConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        for (int i = 0; i < count; i++)
        {
          // The rescaled L is stored back into the stream array before the three bytes are copied,
          // so decoding changes the source bytes.
          stream[offset] = TypeUtil.castToByte(Double.valueOf(0.5 + 100.0 * (stream[offset] & 0xFF) / 255.0), 14);
      
          byte[] tmp = new byte[3];
          ArrayUtil.copy(new byte[] { stream[offset], stream[offset + 1], stream[offset + 2] }, 0, tmp, 0, 3);
      
          int argb = this.labToArgb(tmp[0], tmp[1], tmp[2]);
          pixels[pos[0]++] = argb;
          offset += this.bytesPerPixel;
        }
      }

      /**
       * Converts L*a*b* to ARGB.
       * 
       * @param l *L
       * @param a *a
       * @param b *b
       * @return ARGB color
       */
      protected int labToArgb(double l, double a, double b)
      {
        // labToXyz leaves its result in the xyz field, which xyzToArgb reads next, so these two
        // calls must stay in this order.
        this.labToXyz(l, a, b);
  
        return xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
      }

      /**
       * Converts L*a*b* to XYZ and stores the result.
       * 
       * @param l *L
       * @param a *a
       * @param b *b
       */
      private void labToXyz(double l, double a, double b)
      {
        // f(Y) is (L + 16) / 116; a raises X by a / 500 and b lowers Z by b / 200. For L = 100 and
        // a = b = 0 all three are 1.0, giving the white point 95.047, 100, 108.883.
        double var_Y = (l + 16.0) / 116.0;
        double var_X = a / 500.0 + var_Y;
        double var_Z = var_Y - b / 200.0;

        // Cubes above 0.008856 are used directly. Below it the linear segment (f - 16/116) / 7.787
        // applies, where 0.13793... is 16 / 116.
        double ref_Y = (MathUtil.pow(var_Y, 3.0) > 0.008856) ? 
            MathUtil.pow(var_Y, 3.0) : (var_Y - 0.13793103448275862) / 7.787;

        double ref_X = (MathUtil.pow(var_X, 3.0) > 0.008856) ? 
            MathUtil.pow(var_X, 3.0) : (var_X - 0.13793103448275862) / 7.787;
      
        double ref_Z = (MathUtil.pow(var_Z, 3.0) > 0.008856) ? 
            MathUtil.pow(var_Z, 3.0) : (var_Z - 0.13793103448275862) / 7.787;

        // Observer = 2°, Illuminant = D65
        xyz = new double[] {95.047 * ref_X, 100.0 * ref_Y, 108.883 * ref_Z};
      }

      /**
       * Converts XYZ to ARGB
       * 
       * @param X X
       * @param Y Y
       * @param Z Z
       * @return ARGB color
       */
      private int xyzToArgb(double X, double Y, double Z)
      {
        // Observer = 2°, Illuminant = D65
        double x = X / 100.0; 
        // XYZ arrives on a 0..100 scale and is brought to 0..1 before the matrix.
        double y = Y / 100.0; 
        double z = Z / 100.0; 

        // Linear sRGB from XYZ via the D65 matrix. White 0.95047, 1.0, 1.08883 gives about 1.0 in
        // each channel, so 255 after gamma.
        double var_R = (3.2406 * x) + (-1.5372 * y) + (-0.4986 * z); 
        double var_G = (-0.9689 * x) + (1.8758 * y) + (0.0415 * z);  
        double var_B = (0.0557 * x) + (-0.204 * y) + (1.057 * z);  

        // Gamma encoding: values above 0.0031308 become 1.055 * v^(1/2.4) - 0.055, and smaller
        // ones 12.92 * v; 0.41666... is 1 / 2.4.
        var_R = (var_R > 0.0031308) ? (1.055 * MathUtil.pow(var_R, 0.4166666666666667) - 0.055) : 12.92 * var_R;
        var_G = (var_G > 0.0031308) ? (1.055 * MathUtil.pow(var_G, 0.4166666666666667) - 0.055) : 12.92 * var_G;
        var_B = (var_B > 0.0031308) ? (1.055 * MathUtil.pow(var_B, 0.4166666666666667) - 0.055) : 12.92 * var_B;

        var_R *= 255.0;
        var_G *= 255.0;
        var_B *= 255.0;

        // Clamped to 0..255 before the int conversion, because out-of-gamut Lab values produce
        // channels outside 0..1.
        var_R = var_R >= 255.0 ? 255.0 : var_R;
        var_G = var_G >= 255.0 ? 255.0 : var_G;
        var_B = var_B >= 255.0 ? 255.0 : var_B;

        var_R = var_R < 0 ? 0 : var_R;
        var_G = var_G < 0 ? 0 : var_G;
        var_B = var_B < 0 ? 0 : var_B;

        int red = TypeUtil.castToInt32(Double.valueOf(var_R), 14) << 16;

        int green = TypeUtil.castToInt32(Double.valueOf(var_G), 14) << 8;

        int blue = TypeUtil.castToInt32(Double.valueOf(var_B), 14);
        // Alpha is always 0xFF; Lab carries no transparency here.
        return 0xFF << 24 | red | green | blue;
      }
    }
    
    /**
     * Lab with arbitrary sample depths. ChannelUnpacker scales each channel to a byte, L is
     * rescaled to 0..100, and the same Lab to XYZ to sRGB path as LabConverter produces the
     * colour. The class carries its own copies of those methods.
     */
    private static class LabLutConverter extends ScanlineConverter 
    {
      private final StreamDecoder decoder;
      private double[] xyz;

      public LabLutConverter(int bitsPerPixel, int width, int height, IntRect rect, StreamDecoder decoder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.decoder = decoder;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        for (int i = 0; i < count; i++)
        {
          int[] streamOffset = {offset};
          byte[] decodedLab = this.decoder.unpack(stream, streamOffset);
          offset = streamOffset[0];
          // Only L is rescaled. a and b keep the unpacked bytes and are read as signed values by
          // labToArgb.
          decodedLab[0] = TypeUtil.castToByte(Double.valueOf(0.5 + 100.0 * (decodedLab[0] & 0xFF) / 255.0), 14);

          byte[] tmp = new byte[decodedLab.length]; 
          ArrayUtil.copy(decodedLab, 0, tmp, 0, decodedLab.length);
      
          int argb = this.labToArgb(tmp[0], tmp[1], tmp[2]);
          pixels[pos[0]++] = argb;
        }
      }
    
      @Override
      protected void reset()
      {
        // Clears the unpacker's bit buffer and position at each row start.
        this.decoder.reset();
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        this.decoder.skip(stream, offset, bitOffset, count);
      }
      
      private int labToArgb(double l, double a, double b)
      {
        // As in LabConverter, the xyz field passes the intermediate result between these two
        // calls.
        this.labToXyz(l, a, b);
  
        return xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
      }

      private void labToXyz(double l, double a, double b)
      {
        double var_Y = (l + 16.0) / 116.0;
        double var_X = a / 500.0 + var_Y;
        double var_Z = var_Y - b / 200.0;

        double ref_Y = (MathUtil.pow(var_Y, 3.0) > 0.008856) ? 
            MathUtil.pow(var_Y, 3.0) : (var_Y - 0.13793103448275862) / 7.787;

        double ref_X = (MathUtil.pow(var_X, 3.0) > 0.008856) ? 
            MathUtil.pow(var_X, 3.0) : (var_X - 0.13793103448275862) / 7.787;
      
        double ref_Z = (MathUtil.pow(var_Z, 3.0) > 0.008856) ? 
            MathUtil.pow(var_Z, 3.0) : (var_Z - 0.13793103448275862) / 7.787;

        // Observer = 2°, Illuminant = D65
        xyz = new double[] {95.047 * ref_X, 100.0 * ref_Y, 108.883 * ref_Z};
      }

      private int xyzToArgb(double X, double Y, double Z)
      {
        // Observer = 2°, Illuminant = D65
        double x = X / 100.0; 
        double y = Y / 100.0; 
        double z = Z / 100.0; 

        double var_R = (3.2406 * x) + (-1.5372 * y) + (-0.4986 * z); 
        double var_G = (-0.9689 * x) + (1.8758 * y) + (0.0415 * z);  
        double var_B = (0.0557 * x) + (-0.204 * y) + (1.057 * z);  

        var_R = (var_R > 0.0031308) ? (1.055 * MathUtil.pow(var_R, 0.4166666666666667) - 0.055) : 12.92 * var_R;
        var_G = (var_G > 0.0031308) ? (1.055 * MathUtil.pow(var_G, 0.4166666666666667) - 0.055) : 12.92 * var_G;
        var_B = (var_B > 0.0031308) ? (1.055 * MathUtil.pow(var_B, 0.4166666666666667) - 0.055) : 12.92 * var_B;

        var_R *= 255.0;
        var_G *= 255.0;
        var_B *= 255.0;

        var_R = var_R >= 255.0 ? 255.0 : var_R;
        var_G = var_G >= 255.0 ? 255.0 : var_G;
        var_B = var_B >= 255.0 ? 255.0 : var_B;

        var_R = var_R < 0 ? 0 : var_R;
        var_G = var_G < 0 ? 0 : var_G;
        var_B = var_B < 0 ? 0 : var_B;

        int red = TypeUtil.castToInt32(Double.valueOf(var_R), 14) << 16;

        int green = TypeUtil.castToInt32(Double.valueOf(var_G), 14) << 8;

        int blue = TypeUtil.castToInt32(Double.valueOf(var_B), 14);
        return 0xFF << 24 | red | green | blue;
      }
    }
    
    /**
     * CMYK plus an associated alpha byte, five bytes read per pixel. With no ICC profile the
     * colour is computed from the inks and divided by alpha; with a profile the raw ink bytes are
     * packed.
     */
    private static class AlphaPlanarConverter extends ScanlineConverter 
    {
      protected final int bytesPerPixel;
      private IccProfile iccProfile = null;
      
      public AlphaPlanarConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.iccProfile = iccProfile;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        // With an ICC profile the int carries the four ink bytes as read, cyan in bits 24 to 31
        // and black in bits 0 to 7, not ARGB.
        if(this.iccProfile != null)
        {
          for (int i = 0; i < count; i++)
          {
            int alpha = stream[offset + 4] & 0xFF;
            if (alpha == 0)
            {
              pixels[pos[0]++] = 255;
            }
            else
            {
              int argb = (stream[offset] & 0xFF) << 24 | (stream[offset + 1] & 0xFF) << 16 | (stream[offset + 2] & 0xFF) << 8
                  | stream[offset + 3] & 0xFF; 
              pixels[pos[0]++] = argb;
            }
            offset += this.bytesPerPixel;
          }
        }
        else
        {
          for (int i = 0; i < count; i++)
          {
            // Alpha 0 gives transparent black and keeps the division below away from zero.
            int alpha = stream[offset + 4] & 0xFF;
            if (alpha == 0)
            {
              pixels[pos[0]++] = 0;
            }
            else
            {
              int cyan = stream[offset] & 0xFF;
              int magenta = stream[offset + 1] & 0xFF;
              int yellow = stream[offset + 2] & 0xFF;
              int black = stream[offset + 3] & 0xFF;
              // The product of the inverted ink and the inverted black is divided by alpha rather
              // than 255, then capped. For example, cyan 0, black 0 and alpha 128 give 255 * 255 /
              // 128 = 508, capped to 255.
              int r = (255 - cyan) * (255 - black) / alpha;
              int g = (255 - magenta) * (255 - black) / alpha;
              int b = (255 - yellow) * (255 - black) / alpha;
              if (r > 255)
              {
                r = 255;
              }
              if (g > 255)
              {
                g = 255;
              }
              if (b > 255)
              {
                b = 255;
              }
              // The alpha byte is kept as the output alpha.
              pixels[pos[0]++] = alpha << 24 | r << 16 | g << 8 | b;
            }
            offset += this.bytesPerPixel;
          }
        }
      }
    }
    
    /**
     * Predictor-2 counterpart of AlphaPlanarConverter: byte channels are summed modulo 256 before
     * the same packing or division by alpha.
     */
    private static class AlphaStripConverter extends AlphaPlanarConverter
    {
      private byte sum0;
      private byte sum1;
      private byte sum2;
      private byte sum3;
      private byte sum4;
      private IccProfile iccProfile = null;

      public AlphaStripConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(iccProfile, bitsPerPixel, width, height, rect.copy());
        this.iccProfile = iccProfile;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF;
        if (this.iccProfile != null)
        {
          for (int i = 0; i < count; i++)
          {
            sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
            sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
            sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
            sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
            pixels[pos[0]++] = sum0 << 24 | sum1 << 16 | sum2 << 8 | sum3;
            offset += this.bytesPerPixel;
          }
        }
        else
        {
          int sum4 = this.sum4 & 0xFF;
          for (int i = 0; i < count; i++)
          {
            sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
            sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
            sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
            sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
            sum4 = (byte) ((stream[offset + 4] & 0xFF) + sum4) & 0xFF;
            // A zero alpha sum gives transparent black and avoids dividing by zero.
            if (sum4 == 0)
            {
              pixels[pos[0]++] = 0;
            }
            else
            {
              // Same formula as AlphaPlanarConverter, applied to the accumulated values instead of
              // the raw bytes.
              int r = (255 - sum0) * (255 - sum3) / sum4;
              int g = (255 - sum1) * (255 - sum3) / sum4;
              int b = (255 - sum2) * (255 - sum3) / sum4;
              if (r > 255)
              {
                r = 255;
              }
              if (g > 255)
              {
                g = 255;
              }
              if (b > 255)
              {
                b = 255;
              }
              pixels[pos[0]++] = sum4 << 24 | r << 16 | g << 8 | b;
            }
            offset += this.bytesPerPixel;
          }
          this.sum4 = (byte) sum4;
        }
        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
        this.sum3 = (byte) sum3;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF;
        int sum4 = this.sum4 & 0xFF;

        // All five sums advance for skipped pixels so the first decoded pixel in the clip gets the
        // correct totals.
        for (int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
          sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
          sum4 = (byte) ((stream[offset + 4] & 0xFF) + sum4) & 0xFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
        this.sum3 = (byte) sum3;
        this.sum4 = (byte) sum4;
      }

      @Override
      protected void reset()
      {
        // Called at each row start; all five sums restart from zero.
        this.sum3 = 0;
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
        this.sum4 = 0;
      }
    }
    
    /**
     * Predictor-2 CMYK with a fifth alpha byte. Five byte sums are kept modulo 256, the fifth
     * becomes the output alpha, and each colour is (255 - ink) * (255 - black) / 255.
     */
    private static class CmykPlanarConverterAlpha extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private byte sum0;
      private byte sum1;
      private byte sum2;
      private byte sum3; 
      private byte sum4;
      private IccProfile iccProfile = null;
      
      public CmykPlanarConverterAlpha(IccProfile iccProfile, int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.iccProfile = iccProfile;
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int argb;
        byte sum0 = this.sum0;
        byte sum1 = this.sum1;
        byte sum2 = this.sum2;
        byte sum3 = this.sum3;
        byte sum4 = this.sum4;
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        if(this.iccProfile != null)
        {
          // An ICC profile is rejected before any sum is stored, so the predictor state is left as
          // it was.
          throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
        }
        else
        {
          for (int i = 0; i < count; i++)
          {
            sum0 = (byte) ((sum0 & 0xFF) + (stream[offset] & 0xFF));
            sum1 = (byte) ((sum1 & 0xFF) + (stream[offset + 1] & 0xFF));
            sum2 = (byte) ((sum2 & 0xFF) + (stream[offset + 2] & 0xFF));
            sum3 = (byte) ((sum3 & 0xFF) + (stream[offset + 3] & 0xFF));
            sum4 = (byte) ((sum4 & 0xFF) + (stream[offset + 4] & 0xFF));

            // For example, cyan 0 with black 51 gives red 255 * 204 / 255 = 204, and the fifth sum
            // passes through as alpha.
            argb =  (sum4 & 0xFF) << 24                             | 
                    (0xFF - (sum0 & 0xFF))  * (255 - (sum3 & 0xFF)) / 255 << 16     |
                    (0xFF - (sum1 & 0xFF))  * (255 - (sum3 & 0xFF)) / 255 << 8      |
                    (0xFF - (sum2 & 0xFF))  * (255 - (sum3 & 0xFF)) / 255;          

            pixels[pos[0]++] = argb;
            offset += this.bytesPerPixel;
          }
          
          this.sum0 = sum0;
          this.sum1 = sum1;
          this.sum2 = sum2;
          this.sum3 = sum3;
          this.sum4 = sum4;
        }
      }
      
      @Override
      protected void reset()
      {
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
        this.sum3 = 0;
        this.sum4 = 0;
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF; 
        int sum4 = this.sum4 & 0xFF;
          
        for (int i = 0; i < count; i++)
        {
          // The same sums as decode, kept as ints masked to 0..255 rather than as bytes; both give
          // the same value modulo 256.
          sum0 = (sum0 + (stream[offset] & 0xFF)) & 0xFF;
          sum1 = (sum1 + (stream[offset + 1] & 0xFF)) & 0xFF;
          sum2 = (sum2 + (stream[offset + 2] & 0xFF)) & 0xFF;
          sum3 = (sum3 + (stream[offset + 3] & 0xFF)) & 0xFF;
          sum4 = (sum4 + (stream[offset + 4] & 0xFF)) & 0xFF;
            
          offset += this.bytesPerPixel;
        }
          
        this.sum0 = (byte)sum0;
        this.sum1 = (byte)sum1;
        this.sum2 = (byte)sum2;
        this.sum3 = (byte)sum3;
        this.sum4 = (byte)sum4;
      }
    }
    
    /**
     * Unpredicted CMYK with a fifth byte copied into alpha, and each colour computed as (255 -
     * ink) * (255 - black) / 255.
     */
    private static class CmykaStripConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private IccProfile iccProfile = null;
      
      public CmykaStripConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.iccProfile = iccProfile;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int cyan, magenta, yellow, black;
        int argb;
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        if (this.iccProfile != null)
        {
          // ICC-based conversion of this layout is refused outright with NotSupportedException.
          throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
        }
        else
        {
          for (int i = 0; i < count; i++)
          {
            cyan = stream[offset] & 0xFF;
            magenta = stream[offset + 1] & 0xFF;
            yellow = stream[offset + 2] & 0xFF;
            black = stream[offset + 3] & 0xFF;

            // For example, cyan 255 with black 0 gives red 0, and magenta and yellow 0 give green
            // and blue 255.
            argb = ((stream[offset + 4] & 0xFF) << 24) | 
                   (0xFF - cyan)     * (255 - black) / 255 << 16 | 
                   (0xFF - magenta)  * (255 - black) / 255 << 8 | 
                   (0xFF - yellow)   * (255 - black) / 255;

            pixels[pos[0]++] = argb;
            offset += this.bytesPerPixel;
          }
        }
      }
    }
    
    /**
     * Predictor-2 version of CmykAlphaStripConverter: four ink bytes are summed modulo 256.
     * Without a profile the output is opaque RGB; with a profile the sums are packed as raw CMYK.
     */
    private static class CmykPlanarAlphaConverter extends CmykAlphaStripConverter
    {
      private byte sum0;
      private byte sum1;
      private byte sum2;
      private byte sum3;
      private IccProfile iccProfile = null;

      public CmykPlanarAlphaConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(iccProfile, bitsPerPixel, width, height, rect.copy());
        this.iccProfile = iccProfile;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        byte sum0 = this.sum0;
        byte sum1 = this.sum1;
        byte sum2 = this.sum2;
        byte sum3 = this.sum3;
        
        if (this.iccProfile != null)
        {
          for (int i = 0; i < count; i++)
          {
            sum0 = (byte) ((sum0 & 0xFF) + (stream[offset] & 0xFF));
            sum1 = (byte) ((sum1 & 0xFF) + (stream[offset + 1] & 0xFF));
            sum2 = (byte) ((sum2 & 0xFF) + (stream[offset + 2] & 0xFF));
            sum3 = (byte) ((sum3 & 0xFF) + (stream[offset + 3] & 0xFF));
            // With an ICC profile the accumulated inks are stored as C, M, Y, K bytes from high to
            // low, not as ARGB.
            pixels[pos[0]++] = (sum0 & 0xFF) << 24 | (sum1 & 0xFF) << 16 | (sum2 & 0xFF) << 8 | (sum3 & 0xFF);
            offset += this.bytesPerPixel;
          }
        }
        else
        {
          int argb;
          for (int i = 0; i < count; i++)
          {
            sum0 = (byte) ((sum0 & 0xFF) + (stream[offset] & 0xFF));
            sum1 = (byte) ((sum1 & 0xFF) + (stream[offset + 1] & 0xFF));
            sum2 = (byte) ((sum2 & 0xFF) + (stream[offset + 2] & 0xFF));
            sum3 = (byte) ((sum3 & 0xFF) + (stream[offset + 3] & 0xFF));
            
            // Output alpha is fixed at 0xFF because this layout has no alpha channel.
            argb =  0xFF  << 24    |
                    (0xFF - (sum0 & 0xFF))  * (255 - (sum3 & 0xFF)) / 255   << 16     |
                    (0xFF - (sum1 & 0xFF))  * (255 - (sum3 & 0xFF)) / 255   << 8     |
                    (0xFF - (sum2 & 0xFF))  * (255 - (sum3 & 0xFF)) / 255;      

            pixels[pos[0]++] = argb;
            offset += this.bytesPerPixel;
          }
        }
        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }

      @Override
      protected void reset()
      {
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
        this.sum3 = 0;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF;

        // Only the four ink sums advance for skipped pixels, keeping the predictor in step with
        // decode.
        for (int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
          sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
        this.sum3 = (byte) sum3;
      }
    }
    
    /**
     * Unpredicted four-ink CMYK. Without a profile it produces opaque RGB from (255 - ink) * (255
     * - black) / 255; with a profile it packs the ink bytes as read.
     */
    private static class CmykAlphaStripConverter extends ScanlineConverter 
    {
      protected final int bytesPerPixel;
      private IccProfile iccProfile = null;
      
      public CmykAlphaStripConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.iccProfile = iccProfile;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int argb;
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        if(this.iccProfile != null)
        {
          for (int i = 0; i < count; i++)
          {
            // Bytes are packed cyan first, so bits 24 to 31 hold cyan rather than alpha.
            argb = ((stream[offset] & 0xFF) << 24) | (stream[offset + 1] & 0xFF) << 16 | (stream[offset + 2] & 0xFF) << 8 | (stream[offset + 3] & 0xFF); 
            pixels[pos[0]++] = argb;
            offset += this.bytesPerPixel;
          }
        }
        else
        {
          for (int i = 0; i < count; i++)
          {
            int cyan = stream[offset] & 0xFF;
            int magenta = stream[offset + 1] & 0xFF;
            int yellow = stream[offset + 2] & 0xFF;
            int black = stream[offset + 3] & 0xFF;
            // For example, cyan 0, magenta 255, yellow 0 and black 0 give opaque red 255, green 0
            // and blue 255.
            argb = 0xFF000000 | (255 - cyan) * (255 - black) / 255 << 16 | 
                   (255 - magenta) * (255 - black) / 255 << 8 | 
                   (255 - yellow) * (255 - black) / 255; 
            pixels[pos[0]++] = argb;
            offset += this.bytesPerPixel;
          }
        }
      }
    }
    
    /**
     * CMYK of arbitrary depth. The unpacker scales each ink to a byte, then the ink bytes are
     * either packed raw (with a profile) or turned into opaque RGB with the usual ink-times-black
     * formula.
     */
    private static class CmykPlanarConverter extends ScanlineConverter 
    {
      private final StreamDecoder decoder;
      private IccProfile iccProfile = null;
      
      public CmykPlanarConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, IntRect rect, StreamDecoder decoder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.decoder = decoder;
        this.iccProfile = iccProfile;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        if(this.iccProfile != null)
        {
          for (int i = 0; i < count; i++)
          {
            // The one-element array returns the offset advanced by unpack, which may stop mid-byte
            // for depths that do not fill whole bytes.
            int[] streamOffset = {offset};
            byte[] cmyk = decoder.unpack(stream, streamOffset);
            offset = streamOffset[0];
            int argb = (cmyk[0] & 0xFF) << 24 | (cmyk[1] & 0xFF) << 16 | (cmyk[2] & 0xFF) << 8 | cmyk[3] & 0xFF;
            pixels[pos[0]++] = argb;
          }
        }
        else
        {
          byte cyan, magenta, yellow, black;
          int argb;
          for (int i = 0; i < count; i++)
          {
            int[] streamOffset = {offset};
            byte[] cmyk = decoder.unpack(stream, streamOffset);
            offset = streamOffset[0];
            
            cyan = cmyk[0];
            magenta = cmyk[1];
            yellow = cmyk[2];
            black = cmyk[3];
            argb =  0xFF << 24 | 
                    (0xFF - (cyan & 0xFF))     * (255 - (black & 0xFF)) / 255 << 16 | 
                    (0xFF - (magenta & 0xFF))  * (255 - (black & 0xFF)) / 255 << 8 | 
                    (0xFF - (yellow & 0xFF))   * (255 - (black & 0xFF)) / 255;
            pixels[pos[0]++] = argb;
          }
        }
      }
      
      @Override
      protected void reset()
      {
        // Clears the unpacker's bit buffer and position at each row start.
        this.decoder.reset();
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        this.decoder.skip(stream, offset, bitOffset, count);
      }
    }
    
    /**
     * RGBA of arbitrary depth through the unpacker. Bytes 0 to 2 become red, green and blue and
     * byte 3 becomes alpha, with no division by alpha.
     */
    private static class RgbaStreamConverter extends ScanlineConverter 
    {
      private final StreamDecoder decoder;

      public RgbaStreamConverter(int bitsPerPixel, int width, int height, IntRect rect, StreamDecoder decoder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.decoder = decoder;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        for (int i = 0; i < count; i++)
        {
          int[] streamOffset = {offset};
          byte[] rgba = this.decoder.unpack(stream, streamOffset);
          offset = streamOffset[0];
          
          pixels[pos[0]++] = ((rgba[3] & 0xFF) << 24) | ((rgba[0] & 0xFF) << 16) | ((rgba[1] & 0xFF) << 8) | (rgba[2] & 0xFF);  
        }
      }
      
      @Override
      protected void reset()
      {
        // Clears the unpacker's bit buffer and position at each row start.
        this.decoder.reset();
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        this.decoder.skip(stream, offset, bitOffset, count);
      }
    }  

    /**
     * Predictor-2 RGBA with 16 bits per channel. Each channel is summed modulo 65536 and the
     * fourth sum goes into the top 16 bits of the 64-bit pixel unchanged.
     */
    private static class Rgb48StripAlphaConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      
      private int sum0;
      private int sum1;
      private int sum2;
      private int sum3;      
      
      public Rgb48StripAlphaConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        long[] pixels = TypeUtil.cast(buffer, long[].class);
        
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;
        
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2, temp3;
          
          // 18761 is the "II" byte order, so the low byte of each 16-bit sample comes first.
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            temp3 = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            temp3 = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }
          
          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;
          sum3 = (sum3 + temp3) & 0xFFFF;

          // The channels are rearranged from stored RGBA order into alpha, red, green, blue from
          // the high bits down.
          pixels[pos[0]++] = ((long)sum3 << 48) |
                            ((long)sum0 << 32) | 
                            ((long)sum1 << 16) | 
                             sum2;

          offset += this.bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }
      
      @Override
      protected void reset()
      {
        // Called at each row start; the four 16-bit sums restart from zero.
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
        this.sum3 = 0;
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;
        
        boolean littleEndian = this.littleEndian;
        
        // Same reads and sums as decode, so clipped pixels keep the predictor in step without
        // writing output.
        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2, temp3;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            temp3 = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            temp3 = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }
          
          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;
          sum3 = (sum3 + temp3) & 0xFFFF;

          offset += this.bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }
    }     

    /**
     * Predictor-2 8-bit RGBA: each byte is summed modulo 256 and the fourth sum becomes alpha,
     * with no division by alpha.
     */
    private static class ArgbPlanarConverter extends RgbInterleavedConverter
    {
      private byte sum0;
      private byte sum1;
      private byte sum2;
      private byte sum3;

      public ArgbPlanarConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);

        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF;

        for (int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
          sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
          // The stored RGBA order is rearranged into ARGB.
          pixels[pos[0]++] = sum3 << 24 | sum0 << 16 | sum1 << 8 | sum2;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
        this.sum3 = (byte) sum3;
      }

      @Override
      protected void reset()
      {
        // Called at each row start; the four byte sums restart from zero.
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
        this.sum3 = 0;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF;

        for (int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
          sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
        this.sum3 = (byte) sum3;
      }
    }

    /**
     * Unpredicted 16-bit RGBA written to 64-bit pixels as stored, with the fourth sample in the
     * top 16 bits.
     */
    private static class Rgb48StripConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      
      public Rgb48StripConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        long[] pixels = TypeUtil.cast(buffer, long[].class);
        
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2, temp3;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            temp3 = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            temp3 = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }

          pixels[pos[0]++] = ((long)temp3 << 48) |
                             ((long)temp0 << 32) | 
                             ((long)temp1 << 16) | 
                              temp2;

          offset += this.bytesPerPixel;
        }
      }
    } 

    /**
     * Unpredicted 8-bit RGBA: byte 3 becomes alpha and bytes 0 to 2 become red, green and blue.
     * Extra bytes beyond four are passed over by the step.
     */
    private static class RgbInterleavedConverter extends ScanlineConverter 
    {
      protected final int bytesPerPixel;
      
      public RgbInterleavedConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        for (int i = 0; i < count; i++)
        {
          int argb = (stream[offset + 3] & 0xFF) << 24 | (stream[offset] & 0xFF) << 16 | (stream[offset + 1] & 0xFF) << 8
              | stream[offset + 2] & 0xFF;
          pixels[pos[0]++] = argb;
          
          offset += this.bytesPerPixel;
        }
      }
    }

    /**
     * Unpredicted 16-bit RGBA scaled to 8-bit ARGB ints, with no division by alpha.
     */
    private static class Rgba64ScaledConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      
      public Rgba64ScaledConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.littleEndian = byteOrder == 18761;
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        boolean littleEndian = this.littleEndian;
        // converts 16-bit samples to 8-bit ones (1 / 257)
        float scale = 0.0038910506F;

        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2, temp3;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            temp3 = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            temp3 = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }
          
          // Multiplying by about 1/257 maps 65535 to 255.5 and 32896 to 128.5 before the int
          // conversion. The caps below keep each result at most 255.
          int r = TypeUtil.castToInt32(Float.valueOf(temp0 * scale + 0.5F), 13);
          int g = TypeUtil.castToInt32(Float.valueOf(temp1 * scale + 0.5F), 13);
          int b = TypeUtil.castToInt32(Float.valueOf(temp2 * scale + 0.5F), 13);
          int a = TypeUtil.castToInt32(Float.valueOf(temp3 * scale + 0.5F), 13);
          if (a > 255)
          {
            a = 255;
          }
          if (r > 255)
          {
            r = 255;
          }
          if (g > 255)
          {
            g = 255;
          }
          if (b > 255)
          {
            b = 255;
          }
          
          pixels[pos[0]++] = a << 24 | r << 16 | g << 8 | b;

          offset += this.bytesPerPixel;
        }
      }
    }

    /**
     * Unpredicted 16-bit RGBA with associated alpha: colour is divided back by alpha in 16-bit
     * units, then all four channels are scaled to 8 bits.
     */
    private static class Rgba64StripConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;

      public Rgba64StripConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.littleEndian = byteOrder == 18761;
        this.bytesPerPixel = bitsPerPixel / 8;
      }
  
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        boolean littleEndian = this.littleEndian;
        // converts 16-bit samples to 8-bit ones (1 / 257)
        float scale = 0.0038910506F;
        
        for (int i = 0; i < count; i++)
        {
          int red, green, blue, alpha;
          
          if(littleEndian)
          {
            red = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            green = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            blue = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            alpha = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            red = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            green = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            blue = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            alpha = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }

          // undo alpha premultiplication
          int r, g, b;
          if (alpha != 0)
          {
            // For example, alpha 32768 and red 16384 give a factor of about 2.0 and red about
            // 32768, which scales to about 128. With alpha 0 the raw colour is kept.
            float factor = 65535.0F / alpha;
            r = TypeUtil.castToInt32(Double.valueOf(red * factor + 0.5), 14);
            g = TypeUtil.castToInt32(Double.valueOf(green * factor + 0.5), 14);
            b = TypeUtil.castToInt32(Double.valueOf(blue * factor + 0.5), 14);
          }
          else
          {
            r = red;
            g = green;
            b = blue;
          }
          
          // Results above 65535 from the division still scale above 255 and are capped below.
          int r8 = TypeUtil.castToInt32(Float.valueOf(r * scale + 0.5F), 13);
          int g8 = TypeUtil.castToInt32(Float.valueOf(g * scale + 0.5F), 13);
          int b8 = TypeUtil.castToInt32(Float.valueOf(b * scale + 0.5F), 13);
          int a8 = TypeUtil.castToInt32(Float.valueOf(alpha * scale + 0.5F), 13);
          if (a8 > 255)
          {
            a8 = 255;
          }
          if (r8 > 255)
          {
            r8 = 255;
          }
          if (g8 > 255)
          {
            g8 = 255;
          }
          if (b8 > 255)
          {
            b8 = 255;
          }

          pixels[pos[0]++] = a8 << 24 | r8 << 16 | g8 << 8 | b8;

          offset += this.bytesPerPixel;
        }
      }
    }

    /**
     * Unpredicted 16-bit RGB scaled to opaque 8-bit ARGB ints. The step of bitsPerPixel / 8 covers
     * the 6 bytes of each pixel.
     */
    private static class Rgb48Converter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;

      public Rgb48Converter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.littleEndian = byteOrder == 18761;
        this.bytesPerPixel = bitsPerPixel / 8;
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);

        boolean littleEndian = this.littleEndian;
        // converts 16-bit samples to 8-bit ones (1 / 257)
        float scale = 0.0038910506F;

        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2;

          if (littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
          }

          // The same 1/257 scale as the other 16-bit converters: 65535 maps to 255.5 before the
          // conversion, then is capped at 255.
          int r = TypeUtil.castToInt32(Float.valueOf(temp0 * scale + 0.5F), 13);
          int g = TypeUtil.castToInt32(Float.valueOf(temp1 * scale + 0.5F), 13);
          int b = TypeUtil.castToInt32(Float.valueOf(temp2 * scale + 0.5F), 13);
          if (r > 255)
          {
            r = 255;
          }
          if (g > 255)
          {
            g = 255;
          }
          if (b > 255)
          {
            b = 255;
          }

          pixels[pos[0]++] = 0xFF000000 | r << 16 | g << 8 | b;
          offset += this.bytesPerPixel;
        }
      }
    }
    
    /**
     * RGB of arbitrary depth through the unpacker, where each channel is already scaled to a byte.
     * The result is opaque.
     */
    private static class RgbPlanarConverter extends ScanlineConverter 
    {
      private final StreamDecoder decoder;

      public RgbPlanarConverter(int bitsPerPixel, int width, int height, IntRect rect, StreamDecoder decoder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.decoder = decoder;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        for (int i = 0; i < count; i++)
        {
          int[] streamOffset = {offset};
          byte[] rgbData = this.decoder.unpack(stream, streamOffset);
          offset = streamOffset[0];
          
          int red = rgbData[0] & 0xFF;
          int green = rgbData[1] & 0xFF;
          int blue = rgbData[2] & 0xFF;

          pixels[pos[0]++] = 0xFF << 24 | red << 16 | green << 8 | blue;
        }
      }
      
      @Override
      protected void reset()
      {
        // Clears the unpacker's bit buffer and position at each row start.
        this.decoder.reset();
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        this.decoder.skip(stream, offset, bitOffset, count);
      }
    }

    /**
     * Predictor-2 planar path for three 16-bit channels. Each is summed modulo 65536 and written
     * to an opaque 64-bit pixel.
     */
    private static class Rgb48PlanarConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      
      private int sum0;
      private int sum1;
      private int sum2;
      
      public Rgb48PlanarConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        long[] pixels = TypeUtil.cast(buffer, long[].class);
        
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        final int bytesPerPixel = this.bytesPerPixel;
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
          }
          
          // For example, a sum of 65000 plus a difference of 1000 wraps to 464.
          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;

          // Alpha is fixed at 0xFFFF because only three channels exist.
          pixels[pos[0]++] = 0xFFFF000000000000L | 
                            ((long)sum0 << 32) | 
                            ((long)sum1 << 16) | 
                             sum2;

          offset += bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
      }
      
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Mirrors decode's sums so clipped pixels keep the predictor in step.
        boolean littleEndian = this.littleEndian;
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        final int bytesPerPixel = this.bytesPerPixel;
        
        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
          }
          
          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;

          offset += bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
      }
      
      @Override
      protected void reset()
      {
        // Called at each row start; the three 16-bit sums restart from zero.
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }    

    /**
     * Predictor-2 16-bit RGB producing opaque 8-bit ARGB ints: the channels are summed modulo
     * 65536 and then scaled by about 1/257.
     */
    private static class Rgb48AlphaConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      private int sum0;
      private int sum1;
      private int sum2;
      
      public Rgb48AlphaConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        int r = this.sum0;
        int g = this.sum1;
        int b = this.sum2;
        final int bytesPerPixel = this.bytesPerPixel;
        boolean littleEndian = this.littleEndian;
        // converts 16-bit samples to 8-bit ones (1 / 257)
        float scale = 0.0038910506F;

        for (int i = 0; i < count; i++)
        {
          int r1, g1, b1;
          
          if(littleEndian)
          {
            r1 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            g1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            b1 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
          }
          else
          {
            r1 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            g1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            b1 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
          }

          // The sums stay in 16 bits; only the copies used for output are scaled down to 8 bits.
          r = (r + r1) & 0xFFFF;
          g = (g + g1) & 0xFFFF;
          b = (b + b1) & 0xFFFF;

          int r8 = TypeUtil.castToInt32(Float.valueOf(r * scale + 0.5F), 13);
          int g8 = TypeUtil.castToInt32(Float.valueOf(g * scale + 0.5F), 13);
          int b8 = TypeUtil.castToInt32(Float.valueOf(b * scale + 0.5F), 13);
          if (r8 > 255)
          {
            r8 = 255;
          }
          if (g8 > 255)
          {
            g8 = 255;
          }
          if (b8 > 255)
          {
            b8 = 255;
          }

          pixels[pos[0]++] = 0xFF000000 | r8 << 16 | g8 << 8 | b8;

          offset += bytesPerPixel;
        }

        this.sum0 = r;
        this.sum1 = g;
        this.sum2 = b;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Advances the 16-bit sums for skipped pixels without scaling.
        boolean littleEndian = this.littleEndian;
        int r = this.sum0;
        int g = this.sum1;
        int b = this.sum2;

        for (int i = 0; i < count; i++)
        {
          int r1, g1, b1;

          if (littleEndian)
          {
            r1 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            g1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            b1 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
          }
          else
          {
            r1 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            g1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            b1 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
          }

          r = (r + r1) & 0xFFFF;
          g = (g + g1) & 0xFFFF;
          b = (b + b1) & 0xFFFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = r;
        this.sum1 = g;
        this.sum2 = b;
      }
      
      @Override
      protected void reset()
      {
        // Called at each row start; the three sums restart from zero.
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }
    
    /**
     * Predictor-2 8-bit RGB: each byte is summed modulo 256 and written as opaque ARGB, with extra
     * bytes per pixel passed over.
     */
    private static class BgrInterleavedConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private byte sum0;
      private byte sum1;
      private byte sum2;
      
      public BgrInterleavedConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        final int bytesPerPixel = this.bytesPerPixel;
        
        for (int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;

          // Sums 0, 1 and 2 fill red, green and blue in that order.
          pixels[pos[0]++] = 0xFF000000 | (sum0 << 16) | (sum1 << 8) | sum2;
          
          offset += bytesPerPixel;
        }
        
        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Advances the three byte sums for skipped pixels without writing output.
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;

        for (int i = 0; i < count; i++)
        {
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
      }

      @Override
      protected void reset()
      {
        // Called at each row start; the three byte sums restart from zero.
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }
    
    /**
     * Unpredicted planar path for three 16-bit channels. The samples fill red, green and blue of
     * an opaque 64-bit pixel unchanged.
     */
    private static class Gray48PlanarConverter extends ScanlineConverter
    {
      private final boolean littleEndian;
      private final int bytesPerPixel;
      
      public Gray48PlanarConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        long[] pixels = TypeUtil.cast(buffer, long[].class);
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++)
        {
          int l, a, b;

          if (littleEndian)
          {
            l = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            a = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            b = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
          }
          else
          {
            l = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            a = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            b = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
          }

          pixels[pos[0]++] = 0xFFFF000000000000L | 
                             ((long) l << 32) |
                             ((long) a << 16) |
                             b;
          offset += this.bytesPerPixel;
        }
      }
    }
    
    /**
     * Unpredicted 8-bit RGB written as opaque ARGB. The step of bitsPerPixel / 8 passes over any
     * extra bytes.
     */
    private static class RgbStripConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      
      public RgbStripConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        for (int i = 0; i < count; i++)
        {
          int r = stream[offset] & 0xFF;
          int g = stream[offset + 1] & 0xFF;
          int b = stream[offset + 2] & 0xFF;

          pixels[pos[0]++] = (0xFF << 24) | (r << 16) | (g << 8) | b;
          
          offset += this.bytesPerPixel;
        }
      }
    }

    /**
     * RGBA of arbitrary depth with associated alpha. The unpacker scales each channel to a byte,
     * then colour is divided back by the alpha byte.
     */
    private static class RgbaLutConverter extends ScanlineConverter
    {
      private final double maxAlpha;
      private final StreamDecoder decoder;

      public RgbaLutConverter(int bitsPerPixel, int width, int height, IntRect rect, StreamDecoder decoder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.decoder = decoder;
        this.maxAlpha = (1 << (decoder.getChannelBits()[3] & 0xFFFF)) - 1;
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);

        for (int i = 0; i < count; i++)
        {
          int[] streamOffset = {offset};
          byte[] rgba = this.decoder.unpack(stream, streamOffset);
          offset = streamOffset[0];
          byte alpha = rgba[3];
          // Alpha 0 gives transparent black and avoids a division by zero.
          if ((alpha & 0xFF) == 0)
          {
            pixels[pos[0]++] = 0;
          }
          else
          {
            // undo alpha premultiplication
            float factor = 255.0F / (alpha & 0xFF);
            // For example, red 64 with alpha 128 gives a factor of about 1.99 and 127.5 + 0.5 =
            // 128.0 before the conversion; results above 255 are capped below.
            int r = TypeUtil.castToInt32(Float.valueOf((rgba[0] & 0xFF) * factor + 0.5F), 13);
            int g = TypeUtil.castToInt32(Float.valueOf((rgba[1] & 0xFF) * factor + 0.5F), 13);
            int b = TypeUtil.castToInt32(Float.valueOf((rgba[2] & 0xFF) * factor + 0.5F), 13);
            if (r > 255)
            {
              r = 255;
            }
            if (g > 255)
            {
              g = 255;
            }
            if (b > 255)
            {
              b = 255;
            }
            if ((alpha & 0xFF) > 255)
            {
              alpha = -1;
            }
            pixels[pos[0]++] = (alpha & 0xFF) << 24 | r << 16 | g << 8 | b;
          }
        }
      }

      @Override
      protected void reset()
      {
        // Clears the unpacker's bit buffer and position at each row start.
        this.decoder.reset();
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        this.decoder.skip(stream, offset, bitOffset, count);
      }
    }
    
    /**
     * Predictor-2 16-bit RGBA for extra-samples values 0 and 2. The sums are scaled to 8-bit ARGB
     * ints without any division by alpha.
     */
    private static class Rgba64PlanarConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      
      private int sum0;
      private int sum1;
      private int sum2;
      private int sum3;
      
      public Rgba64PlanarConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;
        
        boolean littleEndian = this.littleEndian;
        // converts 16-bit samples to 8-bit ones (1 / 257)
        float scale = 0.0038910506F;
        
        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2, temp3;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            temp3 = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            temp3 = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }
          
          // The 16-bit sums persist in the fields; only the scaled copies go to the output.
          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;
          sum3 = (sum3 + temp3) & 0xFFFF;

          int r = TypeUtil.castToInt32(Float.valueOf(sum0 * scale + 0.5F), 13);
          int g = TypeUtil.castToInt32(Float.valueOf(sum1 * scale + 0.5F), 13);
          int b = TypeUtil.castToInt32(Float.valueOf(sum2 * scale + 0.5F), 13);
          int a = TypeUtil.castToInt32(Float.valueOf(sum3 * scale + 0.5F), 13);
          if (r > 255)
          {
            r = 255;
          }
          if (g > 255)
          {
            g = 255;
          }
          if (b > 255)
          {
            b = 255;
          }
          if (a > 255)
          {
            a = 255;
          }
          
          pixels[pos[0]++] = a << 24 | r << 16 | g << 8 | b;

          offset += this.bytesPerPixel;
        }
        
        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }
          
      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Advances the four 16-bit sums for skipped pixels without scaling.
        boolean littleEndian = this.littleEndian;
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;
        
        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2, temp3;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            temp3 = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            temp3 = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }
          
          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;
          sum3 = (sum3 + temp3) & 0xFFFF;
          
          offset += this.bytesPerPixel;
        }
        
        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }
      
      @Override
      protected void reset()
      {
        // Called at each row start; all four sums restart from zero.
        this.sum3 = 0;
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }

    /**
     * Predictor-2 16-bit RGBA with associated alpha. The sums are divided back by the alpha sum in
     * 16-bit units, then scaled to 8-bit ARGB ints.
     */
    private static class Rgba64PremultipliedConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      private int sum0;
      private int sum1;
      private int sum2;
      private int sum3;
      
      public Rgba64PremultipliedConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);
        
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;
        
        boolean littleEndian = this.littleEndian;
        // converts 16-bit samples to 8-bit ones (1 / 257)
        float scale = 0.0038910506F;

        for (int i = 0; i < count; i++)
        {
          int r, g, b, a;
          
          if(littleEndian)
          {
            r = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            g = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            b = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            a = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            r = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            g = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            b = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            a = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }
          
          sum0 = (sum0 + r) & 0xFFFF;
          sum1 = (sum1 + g) & 0xFFFF;
          sum2 = (sum2 + b) & 0xFFFF;
          sum3 = (sum3 + a) & 0xFFFF;

          // undo alpha premultiplication
          int red, green, blue;
          // With an alpha sum of 0 the colour sums pass through undivided. Otherwise, for example,
          // alpha 32768 roughly doubles each colour.
          if (sum3 != 0)
          {
            float factor = 65535.0F / sum3;
            red = TypeUtil.castToInt32(Double.valueOf(sum0 * factor + 0.5), 14);
            green = TypeUtil.castToInt32(Double.valueOf(sum1 * factor + 0.5), 14);
            blue = TypeUtil.castToInt32(Double.valueOf(sum2 * factor + 0.5), 14);
          }
          else
          {
            red = sum0;
            green = sum1;
            blue = sum2;
          }

          // The 1/257 scale maps 16-bit results to 8 bits; quotients above 65535 give values above
          // 255, which the caps below remove.
          int r8 = TypeUtil.castToInt32(Float.valueOf(red * scale + 0.5F), 13);
          int g8 = TypeUtil.castToInt32(Float.valueOf(green * scale + 0.5F), 13);
          int b8 = TypeUtil.castToInt32(Float.valueOf(blue * scale + 0.5F), 13);
          int a8 = TypeUtil.castToInt32(Float.valueOf(sum3 * scale + 0.5F), 13);
          if (r8 > 255)
          {
            r8 = 255;
          }
          if (g8 > 255)
          {
            g8 = 255;
          }
          if (b8 > 255)
          {
            b8 = 255;
          }
          if (a8 > 255)
          {
            a8 = 255;
          }

          pixels[pos[0]++] = a8 << 24 | r8 << 16 | g8 << 8 | b8;

          offset += this.bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Only the sums advance for skipped pixels; no division or scaling is done.
        boolean littleEndian = this.littleEndian;
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;

        for (int i = 0; i < count; i++)
        {
          int r, g, b, a;

          if (littleEndian)
          {
            r = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            g = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            b = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            a = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            r = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            g = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            b = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            a = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }

          sum0 = (sum0 + r) & 0xFFFF;
          sum1 = (sum1 + g) & 0xFFFF;
          sum2 = (sum2 + b) & 0xFFFF;
          sum3 = (sum3 + a) & 0xFFFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }
      
      @Override
      protected void reset()
      {
        // Called at each row start; all four sums restart from zero.
        this.sum3 = 0;
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }    
    
    /**
     * Planar predictor-2 path for 16-bit RGBA with associated alpha. Colour sums are divided back
     * by the alpha sum, capped at 65535, and written with the alpha sum into 64-bit pixels.
     */
    private static class Rgba64LinearConverter extends ScanlineConverter 
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;
      
      private int sum0;
      private int sum1;
      private int sum2;
      private int sum3;
      
      public Rgba64LinearConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }
      
      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        long[] pixels = TypeUtil.cast(buffer, long[].class);
        
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;
        
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++)
        {
          int temp0, temp1, temp2, temp3;
          
          if(littleEndian)
          {
            temp0 = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            temp1 = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            temp2 = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            temp3 = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            temp0 = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            temp1 = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            temp2 = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            temp3 = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }
          
          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;
          sum3 = (sum3 + temp3) & 0xFFFF;

          // undo alpha premultiplication
          int r, g, b;
          // For example, alpha 32768 and a red sum of 16384 give about 32768; a zero alpha sum
          // leaves the colour sums as they are.
          if (sum3 != 0)
          {
            float factor = 65535.0F / sum3;
            r = TypeUtil.castToInt32(Double.valueOf(sum0 * factor + 0.5), 14);
            g = TypeUtil.castToInt32(Double.valueOf(sum1 * factor + 0.5), 14);
            b = TypeUtil.castToInt32(Double.valueOf(sum2 * factor + 0.5), 14);
            if (r > 65535)
            {
              r = 65535;
            }
            if (g > 65535)
            {
              g = 65535;
            }
            if (b > 65535)
            {
              b = 65535;
            }
          }
          else
          {
            r = sum0;
            g = sum1;
            b = sum2;
          }
          
          // The alpha sum itself, not a divided value, fills bits 48 to 63.
          pixels[pos[0]++] = ((long)sum3 << 48) |
          ((long)r << 32) | 
          ((long)g << 16) | 
           b;

          offset += this.bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        boolean littleEndian = this.littleEndian;
        int sum0 = this.sum0;
        int sum1 = this.sum1;
        int sum2 = this.sum2;
        int sum3 = this.sum3;

        for (int i = 0; i < count; i++)
        {
          // The shorts are sign-extended, but masking each sum with 0xFFFF gives the same result
          // modulo 65536 as the unsigned reads in decode.
          short temp0, temp1, temp2, temp3;

          if (littleEndian)
          {
            temp0 = (short) ((stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF);
            temp1 = (short) ((stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF);
            temp2 = (short) ((stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF);
            temp3 = (short) ((stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF);
          }
          else
          {
            temp0 = (short) ((stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF);
            temp1 = (short) ((stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF);
            temp2 = (short) ((stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF);
            temp3 = (short) ((stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF);
          }

          sum0 = (sum0 + temp0) & 0xFFFF;
          sum1 = (sum1 + temp1) & 0xFFFF;
          sum2 = (sum2 + temp2) & 0xFFFF;
          sum3 = (sum3 + temp3) & 0xFFFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = sum0;
        this.sum1 = sum1;
        this.sum2 = sum2;
        this.sum3 = sum3;
      }

      @Override
      protected void reset()
      {
        // Called at each row start; all four sums restart from zero.
        this.sum3 = 0;
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }

    /**
     * Predictor-2 8-bit RGBA with associated alpha. The four byte sums are kept modulo 256 and the
     * colour sums are divided back by the alpha sum.
     */
    private static class Rgba32Converter extends Rgba32StripConverter
    {
      private byte sum0;
      private byte sum1;
      private byte sum2;
      private byte sum3;

      public Rgba32Converter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);

        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF;

        for (int i = 0; i < count; i++)
        {
          // The four sums are independent, so summing alpha first gives the same result as stored
          // order.
          sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;

          // undo alpha premultiplication
          double factor = 0.0;
          // With an alpha sum of 0 the factor stays 0, so each colour is 0 + 0.5 before the
          // conversion and the pixel is transparent black.
          if (sum3 != 0)
          {
            factor = 255.0 / sum3;
          }
          int r = TypeUtil.castToInt32(Double.valueOf(sum0 * factor + 0.5), 14);
          int g = TypeUtil.castToInt32(Double.valueOf(sum1 * factor + 0.5), 14);
          int b = TypeUtil.castToInt32(Double.valueOf(sum2 * factor + 0.5), 14);
          if (r > 255)
          {
            r = 255;
          }
          if (g > 255)
          {
            g = 255;
          }
          if (b > 255)
          {
            b = 255;
          }

          pixels[pos[0]++] = sum3 << 24 | r << 16 | g << 8 | b;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
        this.sum3 = (byte) sum3;
      }

      @Override
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        int sum0 = this.sum0 & 0xFF;
        int sum1 = this.sum1 & 0xFF;
        int sum2 = this.sum2 & 0xFF;
        int sum3 = this.sum3 & 0xFF;

        for (int i = 0; i < count; i++)
        {
          // Advances all four byte sums for skipped pixels without any division.
          sum3 = (byte) ((stream[offset + 3] & 0xFF) + sum3) & 0xFF;
          sum0 = (byte) ((stream[offset] & 0xFF) + sum0) & 0xFF;
          sum1 = (byte) ((stream[offset + 1] & 0xFF) + sum1) & 0xFF;
          sum2 = (byte) ((stream[offset + 2] & 0xFF) + sum2) & 0xFF;
          offset += this.bytesPerPixel;
        }

        this.sum0 = (byte) sum0;
        this.sum1 = (byte) sum1;
        this.sum2 = (byte) sum2;
        this.sum3 = (byte) sum3;
      }

      @Override
      protected void reset()
      {
        // Called at each row start; the four byte sums restart from zero.
        this.sum3 = 0;
        this.sum0 = 0;
        this.sum1 = 0;
        this.sum2 = 0;
      }
    }

    /**
     * Unpredicted planar path for 16-bit RGBA with associated alpha. Colour is divided back by
     * alpha, capped at 65535, and written to 64-bit pixels.
     */
    private static class Rgba64ScaledPlanarConverter extends ScanlineConverter
    {
      private final int bytesPerPixel;
      private final boolean littleEndian;

      public Rgba64ScaledPlanarConverter(int bitsPerPixel, int width, int height, IntRect rect, int byteOrder)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        long[] pixels = TypeUtil.cast(buffer, long[].class);
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++)
        {
          int red, green, blue, alpha;

          if (littleEndian)
          {
            red = (stream[offset + 1] & 0xFF) << 8 | stream[offset] & 0xFF;
            green = (stream[offset + 3] & 0xFF) << 8 | stream[offset + 2] & 0xFF;
            blue = (stream[offset + 5] & 0xFF) << 8 | stream[offset + 4] & 0xFF;
            alpha = (stream[offset + 7] & 0xFF) << 8 | stream[offset + 6] & 0xFF;
          }
          else
          {
            red = (stream[offset] & 0xFF) << 8 | stream[offset + 1] & 0xFF;
            green = (stream[offset + 2] & 0xFF) << 8 | stream[offset + 3] & 0xFF;
            blue = (stream[offset + 4] & 0xFF) << 8 | stream[offset + 5] & 0xFF;
            alpha = (stream[offset + 6] & 0xFF) << 8 | stream[offset + 7] & 0xFF;
          }

          // undo alpha premultiplication
          int r, g, b;
          // For example, alpha 32768 and red 16384 give about 32768. With alpha 0 the stored
          // colour is kept.
          if (alpha != 0)
          {
            float factor = 65535.0F / alpha;
            r = TypeUtil.castToInt32(Double.valueOf(red * factor + 0.5), 14);
            g = TypeUtil.castToInt32(Double.valueOf(green * factor + 0.5), 14);
            b = TypeUtil.castToInt32(Double.valueOf(blue * factor + 0.5), 14);
          }
          else
          {
            r = red;
            g = green;
            b = blue;
          }
          int a = alpha;
          if (r > 65535)
          {
            r = 65535;
          }
          if (g > 65535)
          {
            g = 65535;
          }
          if (b > 65535)
          {
            b = 65535;
          }

          // Alpha is stored unchanged in bits 48 to 63.
          pixels[pos[0]++] = (long) a << 48 | (long) r << 32 | (long) g << 16 | b;
          offset += this.bytesPerPixel;
        }
      }
    }

    /**
     * Unpredicted 8-bit RGBA with associated alpha: colour is divided back by alpha, and alpha 0
     * gives transparent black.
     */
    private static class Rgba32StripConverter extends ScanlineConverter
    {
      protected final int bytesPerPixel;

      public Rgba32StripConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        super(bitsPerPixel, width, height, rect.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
      }

      @Override
      protected void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count)
      {
        int[] pixels = TypeUtil.cast(buffer, int[].class);

        for (int i = 0; i < count; i++)
        {
          byte alpha = stream[offset + 3];
          if ((alpha & 0xFF) == 0)
          {
            pixels[pos[0]++] = 0;
          }
          else
          {
            // undo alpha premultiplication
            double factor = 255.0 / (alpha & 0xFF);
            // For example, red 64 at alpha 128 gives 64 * 1.99 + 0.5 = 128.0 before the
            // conversion, and red 200 at alpha 100 exceeds 255 and is capped below.
            int r = TypeUtil.castToInt32(Double.valueOf((stream[offset] & 0xFF) * factor + 0.5), 14);
            int g = TypeUtil.castToInt32(Double.valueOf((stream[offset + 1] & 0xFF) * factor + 0.5), 14);
            int b = TypeUtil.castToInt32(Double.valueOf((stream[offset + 2] & 0xFF) * factor + 0.5), 14);
            if (r > 255)
            {
              r = 255;
            }
            if (g > 255)
            {
              g = 255;
            }
            if (b > 255)
            {
              b = 255;
            }
            pixels[pos[0]++] = (alpha & 0xFF) << 24 | r << 16 | g << 8 | b;
          }
          offset += this.bytesPerPixel;
        }
      }
    }

    /**
     * Unpacks channel samples of arbitrary bit depth and scales them to bytes, accumulating horizontal differences.
     */
    private static class ChannelUnpackerBits extends ChannelUnpacker
    {
      /**
       * The last output byte of each channel. getPrevious returns it unsigned and readSamples adds
       * it to the next scaled sample, so values wrap modulo 256.
       */
      private final byte[] previous;

      public ChannelUnpackerBits(int[] channelBits, double[] channelScales)
      {
        super(channelBits, channelScales);
        this.previous = new byte[channelBits.length];
      }

      @Override
      public void reset()
      {
        // Clears the previous values at each row start, then the base bit buffer and position.
        for (int i = 0; i < this.previous.length; i++)
        {
          this.previous[i] = 0;
        }
        super.reset();
      }

      @Override
      protected int getPrevious(int channel)
      {
        return this.previous[channel] & 0xFF;
      }

      @Override
      protected void setPrevious(int channel, byte value)
      {
        this.previous[channel] = value;
      }

      @Override
      public void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        int[] streamOffset = {offset};
        // Unlike the base skip, the samples are read in full with a null target, because every
        // skipped sample must update previous for later pixels to decode correctly.
        readSamples(null, stream, streamOffset, bitOffset, count);
      }
    }

    /**
     * Unpacks channel samples of arbitrary bit depth and scales them to bytes.
     */
    private static class ChannelUnpacker implements StreamDecoder
    {
      private final int[] channelBits;
      private final double[] channelScales;
      /**
       * Total bits of one pixel across all channels; for example, depths 5, 6 and 5 give 16.
       */
      private int bitsPerPixel;
      /**
       * Bits held in the low end of bitBuffer that no sample has consumed yet.
       */
      private int bufferedBits;
      private int bitBuffer;
      /**
       * Position inside the current byte where the next unpack resumes, from 0 to 7.
       */
      private int bitOffset;

      public ChannelUnpacker(int[] channelBits, double[] channelScales)
      {
        // Each channel needs its own scale factor, so the two arrays must be the same length.
        if (channelBits.length != channelScales.length)
        {
          throw new ArgumentException2("The channelBits and channelConversionFunction lengths are different.");
        }
        this.channelBits = channelBits;
        this.channelScales = channelScales;
        for (int i = 0; i < channelBits.length; i++)
        {
          // Each depth is read as an unsigned 16-bit value, matching the masks used in the
          // converter factories.
          this.bitsPerPixel += channelBits[i] & 0xFFFF;
        }
      }

      @Override
      public final int[] getChannelBits()
      {
        return this.channelBits;
      }

      @Override
      public void reset()
      {
        // Clears the bit buffer and position so a new row starts byte-aligned with nothing
        // buffered.
        this.bufferedBits = 0;
        this.bitBuffer = 0;
        this.bitOffset = 0;
      }

      @Override
      public final byte[] unpack(byte[] stream, int[] offset)
      {
        // A fresh array per pixel, one byte per channel. The offset in the array is advanced past
        // every byte fully consumed.
        byte[] values = new byte[this.channelBits.length];
        readSamples(values, stream, offset, this.bitOffset, 1);
        return values;
      }

      @Override
      public void skip(byte[] stream, int offset, int bitOffset, int count)
      {
        // Only recomputes where the next pixel starts within a byte; for example, 3 pixels of 12
        // bits from bit 0 give 36 % 8 = 4. The byte offset itself is advanced by the caller, and
        // the bit buffer is left as it was.
        this.bitOffset = (int) (((long) count * this.bitsPerPixel + bitOffset) % 8L);
      }

      protected int getPrevious(int channel)
      {
        // The plain unpacker has no predictor, so the value added to each sample is zero.
        return 0;
      }

      protected void setPrevious(int channel, byte value)
      {
      }

      protected final void readSamples(byte[] target, byte[] stream, int[] offset, int bitOffset, int count)
      {
        // The mask keeps the unread low 8 - bitOffset bits of the current byte; for example,
        // bitOffset 3 gives 0x1F.
        int mask = (1 << 8 - bitOffset) - 1;
        // Total bits to read for count pixels; one pixel of three 4-bit channels needs 12.
        int bitsLeft = (int) ((long) count * this.bitsPerPixel);
        while (bitsLeft > 0)
        {
          int channel = 0;
          while (channel < this.channelBits.length)
          {
            // Each channel's depth is read unsigned from the low 16 bits, as in the constructor's
            // bit total.
            int sampleBits = this.channelBits[channel] & 0xFFFF;
            // fill the bit buffer until it holds a whole sample
            while (this.bufferedBits < sampleBits)
            {
              // Each step appends the byte's unread bits. If fewer bits are needed, the extra low
              // bits are shifted back out; for example, at bitOffset 0 with 4 bits left, only the
              // byte's top 4 bits stay buffered.
              this.bitBuffer <<= 8 - bitOffset;
              this.bitBuffer |= stream[offset[0]] & 0xFF & mask;
              int taken = MathUtil.min(8 - bitOffset, bitsLeft);
              if (bitOffset + taken < 8)
              {
                this.bitBuffer >>= 8 - bitOffset - taken;
              }
              this.bufferedBits += taken;
              bitsLeft -= taken;
              bitOffset += taken;
              // Finishing a byte moves the offset to the next byte and widens the mask back to all
              // 8 bits.
              if (bitOffset == 8)
              {
                bitOffset = 0;
                mask = 255;
                offset[0]++;
                continue;
              }
              mask = (1 << 8 - bitOffset) - 1;
            }
            // Drains every whole sample in the buffer: the top sampleBits buffered bits form the
            // sample, which is scaled, has 0.5 added, is converted to int, is added to the
            // channel's previous value and is narrowed to a byte.
            for (; this.bufferedBits >= sampleBits; sampleBits = this.channelBits[channel] & 0xFFFF)
            {
              // For example, two 4-bit channels with scale 17 read from byte 0xA5 give samples 10
              // and 5, that is 170.5 and 85.5 before the int conversion.
              int sample = this.bitBuffer >> this.bufferedBits - sampleBits & (1 << sampleBits) - 1;
              byte value = (byte) (TypeUtil.castToInt32(Double.valueOf(this.channelScales[channel] * sample + 0.5), 14)
                  + getPrevious(channel));
              setPrevious(channel, value);
              if (target != null)
              {
                target[channel] = value;
              }
              channel++;
              this.bufferedBits -= sampleBits;
              if (channel == this.channelBits.length)
              {
                break;
              }
            }
          }
        }
        // Stores the bit position so the next unpack resumes mid-byte. Each fill step takes at
        // most bitsLeft bits, so bitsLeft reaches exactly zero.
        this.bitOffset = bitOffset;
      }
    }

    /**
     * Base converter of raw scanline data to color data, taking the clip rectangle into account.
     */
    public abstract static class ScanlineConverter implements LzwStream
    {
      private final int bitsPerPixel;
      private final int width;
      private final int height;
      /**
       * Row length in bits rounded up to a whole byte, since TIFF rows start on byte boundaries;
       * for example, 10 pixels of 12 bits give 120 bits, and 3 pixels of 1 bit give 8.
       */
      private final long stride;
      /**
       * Filler bits at each row end, from 0 to 7.
       */
      private final long rowPadding;
      /**
       * Either a tail of input shorter than one pixel, copied here, or the caller's own array when
       * pixels were left because the colour buffer filled up.
       */
      private byte[] pendingData;
      private int pendingLength;
      private int pendingOffset;
      private int pendingBitOffset;
      /**
       * Usable bits of pending data, counted from pendingOffset and pendingBitOffset.
       */
      private long pendingBits;
      /**
       * Bytes to drop at the start of the next convert calls: the rows above the clip, or the rest
       * of a row that lies outside it.
       */
      private int bytesToSkip;
      /**
       * Bit position of the next point where output resumes: the clip's next entry, or the end of
       * the image when no clip row is left.
       */
      private long clipLimit;
      private IntRect clip = new IntRect();
      private int bytesConverted;
      /**
       * Absolute bit position in the block. Row is bitPosition / stride and column is (bitPosition
       * % stride) / bitsPerPixel.
       */
      private long bitPosition;

      protected ScanlineConverter(int bitsPerPixel, int width, int height, IntRect rect)
      {
        this.width = width;
        this.height = height;
        long rowBits = (long) this.width * bitsPerPixel;
        // For example, 3 one-bit pixels use 3 bits, so 5 bits of padding follow.
        this.rowPadding = (8L - rowBits % 8L) % 8L;
        // row length in bits, rounded up to whole bytes
        this.stride = (rowBits + 7L) / 8L * 8L;
        this.bitsPerPixel = bitsPerPixel;
        rect.copyTo(this.clip);
        // Rows above the clip are skipped as whole bytes; a clip top of 2 with a stride of 120
        // bits gives 30 bytes.
        this.bytesToSkip = (int) (this.clip.getTop() * this.stride / 8L);
      }

      @Override
      public final int getBytesConverted()
      {
        return this.bytesConverted;
      }

      protected final int getBitsPerPixel()
      {
        return this.bitsPerPixel;
      }

      @Override
      public final boolean hasPendingData()
      {
        return this.pendingData != null;
      }

      @Override
      public final void fillLeftValues(Object colors, int colorsLength, int[] colorIndex)
      {
        // Drains pixels held back when the colour buffer was full. A tail shorter than one pixel
        // stays pending for the next convert.
        if (this.pendingData != null && this.pendingBits >= this.bitsPerPixel)
        {
          decodeBlock(colors, colorsLength, colorIndex, this.pendingData, this.pendingOffset, this.pendingLength);
        }
      }

      @Override
      public final void seek(int x, int y)
      {
        // Moves to pixel (x, y) and cancels any pending byte skip, so the next convert decodes
        // from that point.
        this.bitPosition = y * this.stride + (long) x * this.bitsPerPixel;
        this.bytesToSkip = 0;
      }

      @Override
      public final void seekRow(int row)
      {
        // bytesToSkip becomes the number of bytes between row and the clip top. For a row at or
        // below the clip top this is zero or negative, and no skipping happens.
        this.bitPosition = row * this.stride;
        this.bytesToSkip = (int) (((long) this.clip.getTop() - row) * this.stride / 8L);
      }

      @Override
      public final void convert(byte[] data, int endOffset, Object colors, int colorsLength, int[] colorIndex)
      {
        if (colors == null)
        {
          throw new ArgumentNullException("colors");
        }
        // colorIndex[0] is the next slot to write and must be below colorsLength, so at least one
        // colour slot must be free.
        if (colorsLength - colorIndex[0] <= 0)
        {
          throw new ArgumentOutOfRangeException("colors",
              "Cannot fill colors. Check the incoming array.");
        }
        if (endOffset < 0)
        {
          throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
        }
        int offset = 0;
        // Skipping and completing a pending pixel are mutually exclusive within a call; while
        // bytes remain to skip, pending data waits.
        if (this.bytesToSkip > 0)
        {
          int skipped = MathUtil.min(endOffset, this.bytesToSkip);
          offset += skipped;
          this.bitPosition += (long) (skipped * 8);
          this.bytesToSkip -= skipped;
        }
        else if (this.pendingData != null)
        {
          // A pending tail of one whole pixel or more means fillLeftValues has not drained it,
          // which is treated as a call-order error.
          if (this.pendingBits >= this.bitsPerPixel)
          {
            throw new InvalidOperationException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
          }
          // complete the pixel split between the previous and the current chunk
          long missingBytes = (this.bitsPerPixel - this.pendingBits + 7L) / 8L;
          // Takes only the missing bytes, or fewer when this chunk is shorter. If fewer arrive,
          // the merged tail stays pending for the next call.
          long available = MathUtil.minLong((long) endOffset - offset, missingBytes);
          long mergedLength = this.pendingLength + available;
          byte[] merged = new byte[(int) mergedLength];
          int i;
          for (i = 0; i < this.pendingLength; i++)
          {
            merged[i] = this.pendingData[i];
          }
          for (; i < mergedLength; i++)
          {
            merged[i] = data[offset++];
            this.pendingLength++;
          }
          this.pendingData = merged;
          this.pendingBits += available * 8L;
          // Once the pixel is complete, it is decoded or skipped according to the clip, starting
          // at pendingOffset and pendingBitOffset inside the merged array.
          if (available == missingBytes)
          {
            int row = (int) (this.bitPosition / this.stride);
            int column = (int) (this.bitPosition % this.stride / this.bitsPerPixel);
            int pixelCount = (int) (this.pendingBits / this.bitsPerPixel);
            int count;
            if (this.clip.isEmpty())
            {
              count = MathUtil.min(this.width - column, pixelCount);
            }
            else
            {
              count = MathUtil.min(this.clip.getRight() - column, pixelCount);
            }
            // Column 0 starts a row, so predictor state is cleared before the pixel is used.
            if (column == 0)
            {
              reset();
            }
            // Pixels left of the clip only advance predictor state through skip; nothing is
            // written to colors.
            if (column < this.clip.getLeft())
            {
              int skipCount = MathUtil.min(this.clip.getLeft() - column, count);
              skip(merged, this.pendingOffset, this.pendingBitOffset, skipCount);
              this.bitPosition += (long) skipCount * this.bitsPerPixel;
            }
            else
            {
              int decodeCount = MathUtil.min(count, colorsLength - colorIndex[0]);
              decode(colors, colorIndex, merged, this.pendingOffset, this.pendingBitOffset, decodeCount);
              // Reaching the row end jumps to the next row start, which also passes over the row
              // padding bits.
              if (column + decodeCount == this.width)
              {
                row++;
                this.bitPosition = row * this.stride;
              }
              else
              {
                this.bitPosition += (long) decodeCount * this.bitsPerPixel;
              }
            }
            // When the position ends mid-byte, the last merged byte also holds the start of the
            // next pixel, so offset steps back and decodeBlock reads that byte again.
            if (this.bitPosition % 8L > 0L)
            {
              offset--;
            }
            this.pendingData = null;
            this.pendingOffset = 0;
            this.pendingLength = 0;
            this.pendingBitOffset = 0;
            this.pendingBits = 0L;
          }
        }
        // Bytes left after the skip or merge go through the main loop. When the merge used all of
        // data, nothing more is decoded here.
        if (offset < endOffset)
        {
          decodeBlock(colors, colorsLength, colorIndex, data, offset, endOffset);
        }
        // Counts the whole chunk, including skipped and merged bytes.
        this.bytesConverted += endOffset;
      }

      /**
       * Hook called at the start of each row; converters with running sums clear them here. The
       * default does nothing.
       */
      protected void reset()
      {
      }

      /**
       * Hook for moving over pixels that are not output. Stateless converters need nothing, and
       * predictor converters update their sums without writing colours.
       */
      protected void skip(byte[] stream, int offset, int bitOffset, int count)
      {
      }

      /**
       * Writes count pixels into buffer from pos[0], advancing pos[0] once per pixel and reading
       * stream from offset and bitOffset. buffer is an int[] or long[] depending on the converter.
       */
      protected abstract void decode(Object buffer, int[] pos, byte[] stream, int offset, int bitOffset, int count);

      private void decodeBlock(Object colors, int colorsLength, int[] colorIndex, byte[] data, int offset, int end)
      {
        int row = (int) (this.bitPosition / this.stride);
        int column = (int) (this.bitPosition % this.stride / this.bitsPerPixel);
        // Past the last row or column nothing is decoded and the pending state is left as it was.
        if (row < this.height && column < this.width)
        {
          int bitOffset = (int) (this.bitPosition % 8L);
          long bitsLeft;
          // Runs while at least one whole pixel remains and a colour slot is free. bitsLeft is
          // recomputed from offset and bitOffset after every run.
          for (bitsLeft = ((long) end - offset) * 8L - bitOffset; bitsLeft >= this.bitsPerPixel && colorIndex[0] < colorsLength;
              bitsLeft = ((long) end - offset) * 8L - bitOffset)
          {
            int count = 0;
            // Without a clip, a run ends at the row end. With a clip, skipToClip first moves past
            // pixels outside it, and count stays zero unless bitPosition has landed exactly on
            // clipLimit.
            if (this.clip.isEmpty())
            {
              count = MathUtil.min(this.width - column, (int) (bitsLeft / this.bitsPerPixel));
            }
            else
            {
              int[] offsetRef = {offset};
              int[] columnRef = {column};
              int[] rowRef = {row};
              skipToClip(data, offsetRef, bitsLeft, columnRef, rowRef);
              offset = offsetRef[0];
              column = columnRef[0];
              row = rowRef[0];
              if (this.bitPosition == this.clipLimit)
              {
                bitOffset = (int) (this.bitPosition % 8L);
                count = computeClippedCount(offset, end, bitOffset, column);
              }
            }
            // Caps the run at the free colour slots; pixels beyond that are kept pending for
            // fillLeftValues.
            int decodeCount = MathUtil.min(count, colorsLength - colorIndex[0]);
            if (decodeCount > 0)
            {
              if (column == 0)
              {
                reset();
              }
              decode(colors, colorIndex, data, offset, bitOffset, decodeCount);
              // The offset advances by whole bytes consumed; for example, 3 pixels of 12 bits from
              // bitOffset 4 cover 40 bits, so 5 bytes, and the new bitOffset is recomputed from
              // bitPosition below.
              offset += (int) (((long) decodeCount * this.bitsPerPixel + bitOffset) / 8L);
              column += decodeCount;
              this.bitPosition += (long) decodeCount * this.bitsPerPixel;
              if (column == this.width)
              {
                column = 0;
                row++;
                // When a row ends mid-byte, offset still points at that byte. Stepping one byte
                // and adding rowPadding bits puts both at the next row's first byte.
                if (this.rowPadding > 0L)
                {
                  offset++;
                  this.bitPosition += this.rowPadding;
                }
              }
            }
            bitOffset = (int) (this.bitPosition % 8L);
          }
          // Whatever could not be decoded, whether a partial pixel or pixels beyond the colour
          // buffer, is stored for the next call.
          storePending(data, offset, end, bitOffset, bitsLeft, column, row);
        }
      }

      private void skipToClip(byte[] data, int[] offset, long bitsLeft, int[] column, int[] row)
      {
        // Inside the clip, the current position becomes clipLimit, which tells decodeBlock to
        // decode here.
        if (this.clip.contains(column[0], row[0]))
        {
          this.clipLimit = this.bitPosition;
        }
        else
        {
          // A new target is computed only after the previous one is reached, so calls across
          // several chunks keep heading for the same target.
          if (this.bitPosition >= this.clipLimit)
          {
            // Above the clip the target is the clip's top-left corner. Below it, or past its right
            // edge on its last row, the target is the end of the image. Left of it, the target is
            // the clip's left edge on this row. Past its right edge on an earlier row, the target
            // is that edge on the next row.
            if (row[0] < this.clip.getTop())
            {
              this.clipLimit = this.clip.getTop() * this.stride + this.clip.getLeft() * this.bitsPerPixel;
            }
            else if (row[0] >= this.clip.getBottom())
            {
              this.clipLimit = this.height * this.stride;
            }
            else if (column[0] < this.clip.getLeft())
            {
              this.clipLimit = row[0] * this.stride + this.clip.getLeft() * this.bitsPerPixel;
            }
            else if (row[0] + 1 == this.clip.getBottom())
            {
              this.clipLimit = this.height * this.stride;
            }
            else
            {
              this.clipLimit = (row[0] + 1) * this.stride + this.clip.getLeft() * this.bitsPerPixel;
            }
          }
          // The target first advances by whole rows that fit in bitsLeft, capped at clipLimit; for
          // example, 250 bits with a stride of 120 move two rows, 240 bits, when the limit allows.
          long target = MathUtil.minLong(this.bitPosition + bitsLeft / this.stride * this.stride, this.clipLimit);
          long remaining = bitsLeft - (target - this.bitPosition);
          // If the leftover bits reach the row end, the target moves to the next row start,
          // passing over the padding, again capped at clipLimit.
          if (target % this.stride + remaining >= this.stride)
          {
            long next = MathUtil.minLong(target + (this.stride - target % this.stride), this.clipLimit);
            remaining -= next - target;
            target = next;
          }
          // Then it moves by whole pixels within the row. The byte difference between the old and
          // new positions advances the data offset.
          long newPosition = MathUtil.minLong(target + remaining / this.bitsPerPixel * this.bitsPerPixel, this.clipLimit);
          int newRow = (int) (newPosition / this.stride);
          int newColumn = (int) (newPosition % this.stride / this.bitsPerPixel);
          int bytesMoved = (int) (newPosition / 8L - this.bitPosition / 8L);
          offset[0] += bytesMoved;
          // keep predictor state in sync when landing inside the clip
          if (newRow >= this.clip.getTop() && newRow < this.clip.getBottom() && newColumn < this.clip.getRight() && newColumn > 0)
          {
            // After crossing rows, the predictor restarts and skips newColumn pixels from the
            // start of the new row, whose bytes lie rowBytes before the new offset. Within one row
            // it skips only the pixels passed.
            if (row[0] < newRow)
            {
              int rowBytes = (int) ((newPosition - newRow * this.stride) / 8L);
              reset();
              skip(data, offset[0] - rowBytes, 0, newColumn);
            }
            else
            {
              if (column[0] == 0)
              {
                reset();
              }
              skip(data, offset[0] - bytesMoved, (int) (this.bitPosition % 8L), newColumn - column[0]);
            }
          }
          column[0] = newColumn;
          row[0] = newRow;
          this.bitPosition = newPosition;
        }
      }

      private int computeClippedCount(long offset, long end, long bitOffset, int column)
      {
        // Pixels decodable now are those wholly present in the data, but none past the clip's
        // right edge. For example, 10 bytes at bitOffset 0 with 8-bit pixels at column 3 and clip
        // right 8 give min(10, 5) = 5.
        return MathUtil.min((int) (((end - offset) * 8L - bitOffset) / this.bitsPerPixel), this.clip.getRight() - column);
      }

      private void storePending(byte[] data, int offset, int end, int bitOffset, long bitsLeft, int column, int row)
      {
        // No bytes left, so all pending state is cleared.
        if (end == offset)
        {
          this.pendingData = null;
          this.pendingLength = 0;
          this.pendingOffset = 0;
          this.pendingBitOffset = 0;
          this.pendingBits = 0L;
        }
        else if (bitsLeft < this.bitsPerPixel)
        {
          // A tail shorter than a pixel that lies above, below or right of the clip is not kept.
          // Its bits count as passed, and the rest of the row is queued as bytes to skip.
          if (!this.clip.isEmpty() && !this.clip.contains(column, row)
              && (row < this.clip.getTop() || row >= this.clip.getBottom() || column >= this.clip.getRight()))
          {
            this.bitPosition += bitsLeft;
            this.bytesToSkip = (int) ((this.stride - this.bitPosition % this.stride) / 8L);
            this.pendingData = null;
            this.pendingLength = 0;
            this.pendingOffset = 0;
            this.pendingBitOffset = 0;
            this.pendingBits = 0L;
          }
          else
          {
            // Otherwise the tail is copied into a new array, so later changes to data do not
            // affect it.
            this.pendingLength = (int) ((long) end - offset);
            this.pendingData = new byte[this.pendingLength];
            for (int i = 0; i < this.pendingLength; i++)
            {
              this.pendingData[i] = data[offset++];
            }
            this.pendingOffset = 0;
            this.pendingBitOffset = bitOffset;
            this.pendingBits = bitsLeft;
          }
        }
        else if (bitsLeft >= this.bitsPerPixel)
        {
          // With one whole pixel or more left because the colour buffer filled, the caller's array
          // itself is referenced, so data must stay unchanged until fillLeftValues drains it.
          this.pendingLength = end;
          this.pendingData = data;
          this.pendingOffset = offset;
          this.pendingBitOffset = bitOffset;
          this.pendingBits = bitsLeft;
        }
      }
    }
}
