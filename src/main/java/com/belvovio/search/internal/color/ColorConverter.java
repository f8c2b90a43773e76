/*
 * Converts colors and embedded raster data into packed ARGB values or 4-byte-per-pixel rows, using
 * built-in formulas or, for CMYK and optionally Lab, a converter configured from color profiles.
 * The public entry points are convertImageData for whole images, toArgbColor for single colors,
 * and parseColor for comma-separated text. A single color is a CdrColor whose red field holds a
 * model code and whose green field packs up to four component bytes, lowest byte first.
 * Profile-based paths build a fresh ColorConverter, configure it from a source profile to the
 * default RGB profile, then call convertToBytes. Other paths do the math inline, and Lab falls
 * back to labToRgbBytes.
 */
package com.belvovio.search.internal.color;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.cdr.objects.CdrEmbeddedData;
import com.belvovio.search.internal.fileformats.cdr.types.CdrColor;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.cdr.geometry.CdrFontUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.lookup.LookupTable;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.numbers.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.palette.ColorTables;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.CachingColorConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.streams.CdrStreamRef;
import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.ByteStream;

public class ColorConverter extends CachingColorConverter {

    /**
     * Maps upper-case model names to numeric codes for lookupColorModel; CMYK and CMYK100 both map
     * to 1, and exactly twelve names fill the declared capacity of twelve.
     */
    private static final LookupTable<String> colorModelCodes = new LookupTable<String>(12);
    /**
     * Output buffer reused by every convertToBytes call on this instance, so no call allocates,
     * but one instance must not convert on two threads at once.
     */
    private final float[] scratchRgb = new float[3];


    static {
        colorModelCodes.put("CMYK", (int) 1);
        colorModelCodes.put("CMYK100", (int) 1);
        colorModelCodes.put("CMYK255", (int) 3);
        colorModelCodes.put("CMY255", (int) 4);
        colorModelCodes.put("RGB100", (int) 5);
        colorModelCodes.put("HSB", (int) 6);
        colorModelCodes.put("HLS", (int) 7);
        colorModelCodes.put("BW", (int) 8);
        colorModelCodes.put("GRAYSCALE", (int) 9);
        colorModelCodes.put("YIQ255", (int) 11);
        colorModelCodes.put("LAB", (int) 12);
        colorModelCodes.put("RGB255", (int) 255);
    }

    /**
     * Runs the configured cached conversion on the input components, then scales each 0..1 result
     * by 255 and clamps it into bytes[0..2] as R, G, B; every caller configures the converter
     * first.
     */
    private void convertToBytes(float[] floats, byte[] bytes) {
        float[] rgb = scratchRgb;
        getConverter().convertCached(floats, rgb);

        float maxValue = 255;
        byte r8 = TypeUtils.clampToByte(rgb[0] * maxValue);
        byte g8 = TypeUtils.clampToByte(rgb[1] * maxValue);
        byte b8 = TypeUtils.clampToByte(rgb[2] * maxValue);

        bytes[0] = r8;
        bytes[1] = g8;
        bytes[2] = b8;
    }

    /**
     * Writes height rows of width*4 bytes into the result buffer, starting at srcPos, which serves
     * as the destination offset; source rows of getRowBytes bytes are read from offset 0. Format
     * codes listed as no-ops and any unlisted code leave the destination untouched.
     */
    public static void convertImageData(CdrEmbeddedData imageData, CdrStreamRef resultStreamRef, byte alpha, int srcPos, ResourceSchema context) {
        int width = imageData.getWidth();
        int height = imageData.getHeight();
        int colorScheme = imageData.getFormat();
        int bitsPerSample = imageData.getBitsPerComponent();

        // Source bytes for every branch come from the embedded data's own stream buffer.
        ByteBuffer2 buffer = imageData.getStreamRef().getBuffer();
        int bytesPerRow = imageData.getRowBytes();
        int bytesPerRowDest = width * 4;
        int destPos = srcPos;

        switch (colorScheme)
        {
            case 1:
            {
                // For 24-bit samples this gives 3 bytes per pixel, so bytes 0..2 of each 4-byte
                // destination pixel are copied verbatim and byte 3 then gets the alpha.
                int bytesPerSample = bitsPerSample / 8;
                int srcOffset = 0;
                ByteStream sourceRowStream = new ByteStream(bytesPerRow);
                byte[] destRow = new byte[bytesPerRowDest];
                ByteStream destRowStream = new ByteStream(destRow);

                for (int i = 0; i < height; i++)
                {
                    // Rewinding before the copy makes each row overwrite the previous one;
                    // rewinding after it makes reads start at the row's first byte.
                    sourceRowStream.setPosition(0);
                    buffer.writeTo(sourceRowStream, srcOffset, bytesPerRow);
                    sourceRowStream.setPosition(0);
                    int pDestRow = 0;
                    int x = 0;
                    int pSourceRow = 0;
                    while (x < width)
                    {
                        // copy the pixel's samples and set its alpha
                        sourceRowStream.read(destRow, pDestRow, bytesPerSample);
                        destRow[pDestRow + 3] = alpha;
                        x++;
                        pDestRow += 4;
                        pSourceRow += bytesPerSample;
                    }
                    destRowStream.setPosition(0);
                    // Copies the finished row into the result at destPos; each row advances
                    // destPos by width*4 and the source offset by one source row.
                    resultStreamRef.getBuffer().readFrom(destRowStream, destPos, bytesPerRowDest);
                    srcOffset += bytesPerRow;
                    destPos += bytesPerRowDest;
                }
            }
            break;
            // These codes carry CMYK samples in 0..100, so 100 is passed as the divisor.
            case 2:
            case 20:
            case 21:
                convertCmykRows(imageData.getStreamRef(), resultStreamRef, width, height, bytesPerRow, context, (byte) 100, alpha, srcPos);
                break;
            // These codes carry CMYK samples in 0..255; (byte) 255 is -1 but is masked back to 255
            // before use.
            case 3:
            case 17:
                convertCmykRows(imageData.getStreamRef(), resultStreamRef, width, height, bytesPerRow, context, (byte) 255, alpha, srcPos);
                break;
            // One byte per pixel blends from a base color (v=0) up to white (v=255): out =
            // v*(255-s)/255 + s. With s=64 and v=255 the result is 191+64=255; with v=0 it is 64.
            case 5:
            {
                int srcOffset = 0;
                int destOffset = destPos;
                int sourceColor = Color2.getDefault().toArgb();
                ObjectList transparentColors = imageData.getColors();
                // Only a list of exactly one color replaces the default base color, and that
                // color's blue field is read as a packed RGB value.
                if (transparentColors != null && transparentColors.size() == 1)
                {
                    sourceColor = ((CdrColor) transparentColors.get_Item(0)).getBlue();
                }
                // The cast binds before the mask, so each channel lands in 0..255.
                int sr = (byte)(sourceColor >> 16) & 0xFF;
                int sg = (byte)(sourceColor >> 8) & 0xFF;
                int sb = (byte)(sourceColor) & 0xFF;
                float tmpSr = (float)(255 - sr) / 255f;
                float tmpSg = (float)(255 - sg) / 255f;
                float tmpSb = (float)(255 - sb) / 255f;
                ByteBuffer2 sourceBuffer = imageData.getStreamRef().getBuffer();
                ByteBuffer2 resultBuffer = resultStreamRef.getBuffer();

                // interim storage for source and destination rows
                byte[] sourceRow = new byte[bytesPerRow];
                ByteStream sourceRowStream = new ByteStream(sourceRow);
                byte[] destRow = new byte[bytesPerRowDest];
                ByteStream destRowStream = new ByteStream(destRow);

                for (int i = 0; i < height; i++)
                {
                    sourceRowStream.setPosition(0);
                    sourceBuffer.writeTo(sourceRowStream, srcOffset, bytesPerRow);
                    sourceRowStream.setPosition(0);
                    int pSourceRow = 0;
                    int pDestRow = 0;
                    for (int x = 0; x < width; x++)
                    {
                        int v = sourceRow[pSourceRow++] & 0xFF;
                        float tmpValue = v * tmpSb;
                        // Channels are written blue, green, red, then alpha, matching the BGRA
                        // order used by convertCmykRows.
                        destRow[pDestRow++] = TypeUtils.clampToByte(tmpValue + (sb & 0xFF));
                        tmpValue = v * tmpSg;
                        destRow[pDestRow++] = TypeUtils.clampToByte(tmpValue + (sg & 0xFF));
                        tmpValue = v * tmpSr;
                        destRow[pDestRow++] = TypeUtils.clampToByte(tmpValue + (sr & 0xFF));
                        destRow[pDestRow++] = alpha;
                    }
                    destRowStream.setPosition(0);
                    resultBuffer.readFrom(destRowStream, destOffset, bytesPerRowDest);
                    srcOffset += bytesPerRow;
                    destOffset += bytesPerRowDest;
                }
            }
            break;

            case 0:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 18:
            case 255:
                break;
        }
    }

    /**
     * Converts packed 4-byte CMYK rows to BGRA rows through a profile converter. Samples are
     * divided by opacity (100 or 255) to reach 0..1 before conversion.
     */
    private static void convertCmykRows(CdrStreamRef sourceStreamRef, CdrStreamRef resultStreamRef, int w, int h, int bytesPerRow, ResourceSchema context, byte opacity, byte alpha, int srcPos) {
        ColorConverter theConverter = new ColorConverter();
        float[] cmykTmp = new float[4];
        boolean temp = context.containsKey("cmyk");
        // A CMYK profile supplied under "cmyk" belongs to the context and is never disposed here;
        // the default profile stream is opened here and disposed once the converter is configured.
        WrappedStream destStream = temp ? (WrappedStream) context.get_Item("cmyk") : DefaultProfiles.getCmykProfile().openStream();
        WrappedStream wrappedRgbStream = DefaultProfiles.getRgbProfile().openStream();
        try
        {
            theConverter.configureConverter(destStream, wrappedRgbStream, false, false);
            // The RGB profile is only needed while configuring, so its base stream is disposed
            // right away and the wrapper is disposed in finally even if configuring fails.
            wrappedRgbStream.getBaseStream().dispose();
        }
        finally
        {
            wrappedRgbStream.dispose();
        }

        if (!temp)
        {
            destStream.getBaseStream().dispose();
            destStream.dispose();
        }

        long width = w;
        int offset = 0;
        long j;
        // Destination rows are four bytes per pixel, independent of the source row length.
        int bytesPerRow2 = (int) (width * 4);
        int offset2 = srcPos;
        byte[] rgbTmp = new byte[8];
        int rgbTmpIndex;
        int srcIndex;
        // For opacity 100 this is 0.01, so a sample of 50 becomes 0.5; for 255 a sample of 255
        // becomes 1.0.
        float cmykMultiplier = 1f / (opacity & 0xFF);

        byte[] row = new byte[bytesPerRow];
        byte[] row2 = new byte[bytesPerRow2];
        ByteStream source = new ByteStream(row);
        ByteStream dest2 = new ByteStream(row2);
        ByteBuffer2 buffer = sourceStreamRef.getBuffer();
        ByteBuffer2 streamRef2 = resultStreamRef.getBuffer();
        for (long l = 0; l < h; l = l + (long) 1)
        {
            source.setPosition(0);
            buffer.writeTo(source, offset, bytesPerRow);
            source.setPosition(0);
            rgbTmpIndex = 0;
            srcIndex = 0;
            for (j = 0; j < width; j = j + (long) 1)
            {
                for (int k = 0; k < 4; k++)
                {
                    // srcIndex runs through the whole row, four bytes per pixel, so source rows
                    // are assumed to be packed with no per-pixel padding.
                    cmykTmp[k] = (row[srcIndex++] & 0xff) * cmykMultiplier;
                }
                theConverter.convertToBytes(cmykTmp, rgbTmp);
                // convertToBytes fills R, G, B, which are stored reversed so each pixel reads B,
                // G, R, A.
                row2[rgbTmpIndex++] = rgbTmp[2];
                row2[rgbTmpIndex++] = rgbTmp[1];
                row2[rgbTmpIndex++] = rgbTmp[0];
                row2[rgbTmpIndex++] = alpha;
            }
            dest2.setPosition(0);
            streamRef2.readFrom(dest2, offset2, bytesPerRow2);
            offset2 += bytesPerRow2;
            offset += bytesPerRow;
        }
    }

    /**
     * Returns 0 for a null color. Otherwise unpacks the four component bytes and switches on the
     * model code, and an unknown code leaves RGB at zero. The top byte of the result is 255 minus
     * the stored alpha.
     */
    public static int toArgbColor(CdrColor cdrColor, ResourceSchema context) {
        if (cdrColor == null)
            return 0;
        byte a = 0;
        byte r = 0;
        byte g = 0;
        byte b = 0;
        int model = cdrColor.getRed();
        int colorValue = cdrColor.getGreen();
        
        // byte0 is the lowest byte of the packed value and byte3 the highest; widening through
        // long keeps the top byte from carrying a sign into the shift.
        byte byte0 = (byte) (colorValue & 0xFF);
        byte byte1 = (byte) ((colorValue & 0xFF00) >> 0x08);
        byte byte2 = (byte) ((colorValue & 0xFF0000) >> 0x10);
        byte byte3 = (byte) (((long) (colorValue & 0xFF000000) & 0xFFFFFFFFL) >>> 0x18);
        
        a = (byte) (cdrColor.getAlpha() & 0xFF);
        
        switch (model)
        {
            // Palette tint: the low 16 bits index the palette tables and the high 16 bits give a
            // tint percentage. Each channel is 255*(1-k) + c*k, so tint 50 on a palette red of 0
            // gives about 128.
            case 0:
            {
                int index = ((byte0 & 0xFF) | ((byte1 & 0xFF) << 0x08));
                int cp = ((byte2 & 0xFF) | ((byte3 & 0xFF) << 0x08));
                double k = cp / 100.0;
                ColorSample cx = new ColorSample();
                byte[] redTable = ColorTables.getRedTable();
                byte[] greenTable = ColorTables.getGreenTable();
                byte[] blueTable = ColorTables.getBlueTable();
                if ((index < redTable.length) && (index < greenTable.length) && (index < blueTable.length))
                {
                    cx.setRed(redTable[index]);
                    cx.setGreen(greenTable[index]);
                    cx.setBlue(blueTable[index]);
                }
                // Results of 255 or more are stored as -1, the byte 0xFF.
                int r2 = TypeUtils.roundToInt(MathUtil.clamp(255 * (1 - k) + ((cx.getRed() & 0xFF) * k)));
                int g2 = TypeUtils.roundToInt(MathUtil.clamp(255 * (1 - k) + ((cx.getGreen() & 0xFF) * k)));
                int b2 = TypeUtils.roundToInt(MathUtil.clamp(255 * (1 - k) + ((cx.getBlue() & 0xFF) * k)));
                r = (r2 < 255) ? (byte)r2 : (byte)-1;
                g = (g2 < 255) ? (byte) g2 : (byte)-1;
                b = (b2 < 255) ? (byte) b2 : (byte)-1;
            }
            break;
            // Components are percentages, so 100 maps to 1.0 before the profile conversion.
            case 1:
            case 2:
            case 20:
            case 21:
            {
                float[] cmyk = new float[4];
                cmyk[0] = (byte0 & 0xFF) / 100.0f;
                cmyk[1] = (byte1 & 0xFF) / 100.0f;
                cmyk[2] = (byte2 & 0xFF) / 100.0f;
                cmyk[3] = (byte3 & 0xFF) / 100.0f;

                byte[] rgb = new byte[3];
                boolean temp = context.containsKey("cmyk");
                WrappedStream destStream = temp ? (WrappedStream) context.get_Item("cmyk") : DefaultProfiles.getCmykProfile().openStream();
                // The stream is released only when it came from the default profile, never when
                // the context owns it.
                convertColorSpace(destStream, cmyk, !temp, rgb);
                r = rgb[0];
                g = rgb[1];
                b = rgb[2];
            }
            break;
            // Same as the percentage case but with components already in 0..255.
            case 3:
            case 17:
            {
                float[] cmyk = new float[4];
                cmyk[0] = (byte0 & 0xFF) / 255.0f;
                cmyk[1] = (byte1 & 0xFF) / 255.0f;
                cmyk[2] = (byte2 & 0xFF) / 255.0f;
                cmyk[3] = (byte3 & 0xFF) / 255.0f;

                byte[] rgb = new byte[3];
                boolean temp = context.containsKey("cmyk");
                WrappedStream destStream = temp ? (WrappedStream) context.get_Item("cmyk") : DefaultProfiles.getCmykProfile().openStream();
                convertColorSpace(destStream, cmyk, !temp, rgb);
                r = rgb[0];
                g = rgb[1];
                b = rgb[2];
            }
            break;
            // byte0 is red, byte1 green, byte2 blue; byte3 is ignored.
            case 255:
            {
                // RGB
                r = byte0;
                g = byte1;
                b = byte2;
            }
            break;
            // Inverts each component, so 55 gives 200.
            case 4:
            {
                // CMY
                r = (byte) (255 - (byte0 & 0xFF));
                g = (byte) (255 - (byte1 & 0xFF));
                b = (byte) (255 - (byte2 & 0xFF));
            }
            break;
            // Same bytes as code 255 but in reverse order: byte2 is red and byte0 is blue.
            case 5:
            {
                // RGB100
                r = byte2;
                g = byte1;
                b = byte0;
            }
            break;
            case 6:
            {
                // HSV
                short h = (short) (((byte1 & 0xFF) << 0x08) | (byte0 & 0xFF));

                {
                    double s1 = (byte2 & 0xFF) / 255.0;
                    double v = (byte3 & 0xFF) / 255.0;
                    int H = h;

                    // Hues above 360 are wrapped down, while exactly 360 is kept and falls into
                    // the last sector.
                    while (H > 360)
                    {
                        H -= 360;
                    }
                    double rf, gf, bf;
                    // Each channel weight rises or falls linearly over 120-degree sectors and is
                    // capped at 1. For H=60 this gives rf=1, gf=1, bf=0, so full saturation and
                    // value yield yellow 255, 255, 0.
                    if (H < 120)
                    {
                        rf = (120 - H) / 60.0;
                        gf = H / 60.0;
                        bf = 0;
                    }
                    else if (H < 240)
                    {
                        rf = 0;
                        gf = (240 - H) / 60.0;
                        bf = (H - 120) / 60.0;
                    }
                    else
                    {
                        rf = (H - 240) / 60.0;
                        gf = 0;
                        bf = (360 - H) / 60.0;
                    }
                    if (rf > 1)
                    {
                        rf = 1;
                    }
                    if (gf > 1)
                    {
                        gf = 1;
                    }
                    if (bf > 1)
                    {
                        bf = 1;
                    }
                    // Mixes white and the hue by saturation, then scales by value:
                    // 255*(1-s+s*f)*v.
                    r = TypeUtils.clampToByte(MathUtil.clamp(255 * (1 - s1 + (s1 * rf)) * v));
                    g = TypeUtils.clampToByte(MathUtil.clamp(255 * (1 - s1 + (s1 * gf)) * v));
                    b = TypeUtils.clampToByte(MathUtil.clamp(255 * (1 - s1 + (s1 * bf)) * v));
                }
            }
            break;
            // Hue is decoded the same way as the previous case. Here byte2 sets the split at 0.5
            // and byte3 scales how far each channel moves from the middle.
            case 7:
            {
                // HLS
                short h;
                h = (short) (((byte1 & 0xFF) << 0x08) | (byte0 & 0xFF));
                double s1 = (byte2 & 0xFF) / 255.0;
                double v = (byte3 & 0xFF) / 255.0;
                int H = h;
                while (H > 360)
                {
                    H -= 360;
                }
                double rf, gf, bf;
                if (H < 120)
                {
                    rf = (120 - H) / 60.0;
                    gf = H / 60.0;
                    bf = 0;
                }
                else if (H < 240)
                {
                    rf = 0;
                    gf = (240 - H) / 60.0;
                    bf = (H - 120) / 60.0;
                }
                else
                {
                    rf = (H - 240) / 60.0;
                    gf = 0;
                    bf = (360 - H) / 60.0;
                }
                if (rf > 1)
                {
                    rf = 1;
                }
                if (gf > 1)
                {
                    gf = 1;
                }
                if (bf > 1)
                {
                    bf = 1;
                }
                // With byte3 at 255, d is 2*f, so for H=0 d1=2 and d2=d3=0.
                double d1 = 2 * v * rf + 1 - v;
                double d2 = 2 * v * gf + 1 - v;
                double d3 = 2 * v * bf + 1 - v;
                // Continuing that case with byte2=128 (about 0.502), the else branch gives
                // r=255*(0.996+0.004)=255 and g and b about 1, which is red.
                if (s1 < 0.5)
                {
                    r = TypeUtils.clampToByte(MathUtil.clamp(255 * s1 * d1));
                    g = TypeUtils.clampToByte(MathUtil.clamp(255 * s1 * d2));
                    b = TypeUtils.clampToByte(MathUtil.clamp(255 * s1 * d3));
                }
                else
                {
                    r = TypeUtils.clampToByte(MathUtil.clamp((255 * (((1 - s1) * d1) + (2 * s1) - 1))));
                    g = TypeUtils.clampToByte(MathUtil.clamp((255 * (((1 - s1) * d2) + (2 * s1) - 1))));
                    b = TypeUtils.clampToByte(MathUtil.clamp((255 * (((1 - s1) * d3) + (2 * s1) - 1))));
                }
            }
            break;
            // Any nonzero byte0 gives white; only 0 gives black.
            case 8:
            {
                // Black&White
                r = (byte) ((byte0 == 0) ? 0 : 255);
                g = (byte) ((byte0 == 0) ? 0 : 255);
                b = (byte) ((byte0 == 0) ? 0 : 255);
            }
            break;
            // byte0 is copied to all three channels.
            case 9:
            {
                // shades of grey
                r = byte0;
                g = byte0;
                b = byte0;
            }
            break;
            // Each component is centered at 100: values below 100 scale by 1/100 and values above
            // by 1/155, so 0..255 maps to -1..1.
            case 11:
            {
                // YIQ
                {

                    double yy = byte0 & 0xFF;
                    double i = byte1 & 0xFF;
                    double q = byte2 & 0xFF;
                    double y, i2, q2, r2, g2, b2;
                    if (yy - 100 < 0)
                    {
                        y = (yy - 100) / 100;
                    }
                    else
                    {
                        y = (yy - 100) / 155;
                    }
                    // Moves luma from -1..1 into 0..1, so yy=100 gives 0.5.
                    y = y * 0.5 + 0.5;
                    if (i - 100 <= 0)
                    {
                        i2 = (i - 100) / 100;
                    }
                    else
                    {
                        i2 = (i - 100) / 155;
                    }
                    i2 *= 0.5957;
                    if (q - 100 <= 0)
                    {
                        q2 = (q - 100) / 100;
                    }
                    else
                    {
                        q2 = (q - 100) / 155;
                    }
                    q2 *= 0.5226;
                    // With yy, i and q all at 100, the chroma terms vanish and all three channels
                    // become 0.5, which is about 128 gray.
                    r2 = y + 0.9563 * i2 + 0.621 * q2;
                    g2 = y - 0.2127 * i2 - 0.6474 * q2;
                    b2 = y - 1.107 * i2 + 1.7046 * q2;
                    if (r2 > 1)
                    {
                        r2 = 1;
                    }
                    if (r2 < 0)
                    {
                        r2 = 0;
                    }
                    if (g2 > 1)
                    {
                        g2 = 1;
                    }
                    if (g2 < 0)
                    {
                        g2 = 0;
                    }
                    if (b2 > 1)
                    {
                        b2 = 1;
                    }
                    if (b2 < 0)
                    {
                        b2 = 0;
                    }
                    r = TypeUtils.clampToByte(MathUtil.clamp(255.0 * r2));
                    g = TypeUtils.clampToByte(MathUtil.clamp(255.0 * g2));
                    b = TypeUtils.clampToByte(MathUtil.clamp(255.0 * b2));
                }
            }
            break;
            // byte0 is L scaled from 0..255. Without a "lab" profile, labToRgbBytes reads a and b
            // as signed bytes.
            case 12:
            {
                // Lab
                byte[] rgb = new byte[3];
                // A profile under "lab" is owned by the context, so it is passed with release
                // disabled.
                if (context.containsKey("lab"))
                {
                    float[] lab = new float[3];
                    lab[0] = (float) (((float) (byte0 & 0xFF) * 100) / 255.0f);
                    lab[1] = (float) (byte1 & 0xFF);
                    lab[2] = (float) (byte2 & 0xFF);

                    convertColorSpace((WrappedStream) context.get_Item("lab"), lab, false, rgb);
                }
                else
                {
                    rgb = labToRgbBytes(new byte[] {byte0, byte1, byte2});
                }
                r = rgb[0];
                g = rgb[1];
                b = rgb[2];
            }
            break;
            // a and b are stored with 128 added.
            case 18:
            {
                // Lab with a and b stored with an offset of 128
                byte[] rgb = new byte[3];
                if (context.containsKey("lab"))
                {
                    float[] lab = new float[3];
                    lab[0] = (float) (((float) (byte0 & 0xFF) * 100) / 255.0f);
                    lab[1] = (float) (((byte1 & 0xFF) - 128) & 0xff);
                    lab[2] = (float) (((byte2 & 0xFF) - 128) & 0xff);

                    convertColorSpace((WrappedStream) context.get_Item("lab"), lab, false, rgb);
                }
                else
                {
                    // Subtracting 128 before the cast makes a stored 200 into 72 and a stored 128
                    // into 0.
                    rgb = labToRgbBytes(new byte[] {byte0, (byte) ((byte1 & 0xFF) - 128), (byte) ((byte2 & 0xFF) - 128)});
                }
                r = rgb[0];
                g = rgb[1];
                b = rgb[2];
            }
            break;
        }
        // A stored alpha of 0 becomes 0xFF in the result and 255 becomes 0.
        return ((255 - (a & 0xFF)) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Matching is case-insensitive, and unknown names return 0, which parseColor treats as having
     * no components.
     */
    private static int lookupColorModel(String key)
    {
        key = StringHelper.toUpper(key);

        if (colorModelCodes.containsKey(key))
        {
            return colorModelCodes.get(key);
        }

        return 0;
    }

    /**
     * Parses "model,x,c1,c2,..." text: the first field picks the model, the second is skipped, and
     * components start at the third. Returns null for fewer than two fields or too few fields for
     * the model.
     */
    public static CdrColor parseColor(String value)
    {
        String[] parts = StringHelper.split(value, ',');
        if (parts.length < 2)
        {
            return null;
        }
        CdrColor res = new CdrColor();

        // The model code goes into the red field, mirroring how toArgbColor reads it.
        res.setRed(lookupColorModel(parts[0]));
        byte[] color = new byte[5];
        switch (res.getRed())
        {
            // Needs at least eight fields. Four components come from fields 2..5 and the last
            // field, the percentage, comes from field 6.
            case 1:
            case 3:
            {
                // CMYK
                if (parts.length < 8)
                {
                    return null;
                }
                // Parsed ints are cast to byte, so 300 wraps to 44; unparsable text becomes 0.
                color[0] = (byte) CdrFontUtils.parseInt(parts[2], 0);
                color[1] = (byte) CdrFontUtils.parseInt(parts[3], 0);
                color[2] = (byte) CdrFontUtils.parseInt(parts[4], 0);
                color[3] = (byte) CdrFontUtils.parseInt(parts[5], 0);
                color[4] = (byte) CdrFontUtils.parseInt(parts[6], 0);
            }
            break;
            // These cases run on into the code 255 branch, so every three-component model parses
            // the same way.
            case 5:
            case 4:
            {
                // CMY
            }
            case 6:
            {
                // HSB
            }
            case 7:
            {
                // HLS
            }
            case 11:
            {
                // YIQ
            }
            case 12:
            {
                // LAB
            }
            case 255:
            {
                // RGB
                if (parts.length < 7)
                {
                    return null;
                }
                color[0] = (byte) CdrFontUtils.parseInt(parts[2], 0);
                color[1] = (byte) CdrFontUtils.parseInt(parts[3], 0);
                color[2] = (byte) CdrFontUtils.parseInt(parts[4], 0);
                // Field 5 is the percentage here; the fourth component byte stays 0.
                color[4] = (byte) CdrFontUtils.parseInt(parts[5], 0);
            }
            break;
            // One component from field 2 and the percentage from field 3.
            case 8:
            case 9:
            {
                // gray scale
                if (parts.length < 7)
                {
                    return null;
                }
                color[0] = (byte) CdrFontUtils.parseInt(parts[2], 0);
                color[4] = (byte) CdrFontUtils.parseInt(parts[3], 0);
            }
            break;
        }
        // Packs components lowest byte first, the same layout toArgbColor unpacks.
        res.setGreen((color[0] & 0xFF) | ((color[1] & 0xFF) << 0x08) | ((color[2] & 0xFF) << 0x10) | ((color[3] & 0xFF) << 0x18));
        // A percentage of 100 stores alpha 0, which toArgbColor turns into 0xFF; a percentage of
        // 0, including when it is missing, stores 255, which becomes 0.
        res.setAlpha(TypeUtils.clampToByte(255 - ((color[4] & 0xFF) / 100.0f * 255)));

        return res;
    }

    /**
     * Converts color components through the given source profile into RGB.
     *
     * @param destStream    profile of the source color space
     * @param cmyk          color components of the source color space
     * @param releaseStream whether the profile stream is disposed after use
     * @param rgb           receives the R, G and B bytes
     */
    private static void convertColorSpace(WrappedStream destStream, float[] cmyk, boolean releaseStream, byte[] rgb)
    {
        // A fresh converter per call means its scratch buffer is never shared between threads.
        ColorConverter converter = new ColorConverter();
        WrappedStream wrappedRgbStream = DefaultProfiles.getRgbProfile().openStream();
        try
        {
            converter.configureConverter(destStream, wrappedRgbStream, false, false);
        }
        finally
        {
            // The RGB profile is released right after configuring because the conversion no longer
            // needs it.
            StreamLockManager.release(wrappedRgbStream);
        }

        if (releaseStream)
        {
            destStream.getBaseStream().dispose();
            destStream.dispose();
        }

        // Conversion happens only after configuring, which convertToBytes needs.
        converter.convertToBytes(cmyk, rgb);
    }

    /**
     * Turns an L, a, b byte triple into RGB bytes, going through XYZ with labToXyz and then
     * xyzToRgbChannels.
     */
    private static byte[] labToRgbBytes(byte[] lab)
    {
        double[] labTmp = new double[6];
        // One-element arrays act as out parameters; the zeros from labTmp only seed them.
        double[] whiteY = {labTmp[0]};
        double[] whiteX = {labTmp[1]};
        double[] whiteZ = {labTmp[2]};
        double[] fy = {labTmp[3]};
        double[] fx = {labTmp[4]};
        double[] fz = {labTmp[5]};
        labToXyz(lab[0], lab[1], lab[2], whiteY, whiteX, whiteZ, fy, fx, fz);
        labTmp[0] = whiteY[0];
        labTmp[1] = whiteX[0];
        labTmp[2] = whiteZ[0];
        labTmp[3] = fy[0];
        labTmp[4] = fx[0];
        labTmp[5] = fz[0];

        // Each white-point component is multiplied by its f value. For L byte 255 and a=b=0 every
        // f is 1, giving the white point itself, which converts to 255, 255, 255.
        double y1 = labTmp[0] * labTmp[3];
        double x1 = labTmp[1] * labTmp[4];
        double z1 = labTmp[2] * labTmp[5];

        int[] r2 = {0};
        int[] g2 = {0};
        int[] b2 = {0};
        xyzToRgbChannels(x1, y1, z1, r2, g2, b2);

        return new byte[] {(byte) r2[0], (byte) g2[0], (byte) b2[0]};
    }

    /**
     * Despite the parameter names, receives X, Y, Z on a 0..100 scale and writes clamped 0..255
     * channels through the one-element arrays.
     */
    private static void xyzToRgbChannels(double L, double a, double b, int[] r, int[] g, int[] b2)
    {
        L /= 100.0;
        a /= 100.0;
        b /= 100.0;
        double x2, y2, z2;
        // Standard XYZ-to-linear-sRGB matrix; for the white point the red row sums to about 1.0.
        x2 = (3.2406 * L) + (-1.5372 * a) + (-0.4986 * b);
        y2 = (-0.9689 * L) + (1.8758 * a) + (0.0415 * b);
        z2 = (0.0557 * L) + (-0.2040 * a) + (1.0570 * b);
        double r2, g2, b3;
        // sRGB transfer curve: power 1/2.4 above the threshold and a linear segment below it.
        if (x2 > 0.0031308)
        {
            r2 = 1.055 * MathUtil.pow(x2, 1 / 2.4) - 0.055;
        }
        else
        {
            r2 = 12.92 * x2;
        }
        if (y2 > 0.0031308)
        {
            g2 = 1.055 * MathUtil.pow(y2, 1 / 2.4) - 0.055;
        }
        else
        {
            g2 = 12.92 * y2;
        }
        if (z2 > 0.0031308)
        {
            b3 = 1.055 * MathUtil.pow(z2, 1 / 2.4) - 0.055;
        }
        else
        {
            b3 = 12.92 * z2;
        }
        b3 *= 255;
        r[0] = TypeUtils.roundToInt(r2 * 255);
        g[0] = TypeUtils.roundToInt(g2 * 255);
        b2[0] = TypeUtils.roundToInt(b3);
        // Rounded values outside 0..255 are clamped, since the matrix can give negative or above-1
        // results for out-of-gamut colors.
        if (r[0] < 0)
        {
            r[0] = 0;
        }
        else if (r[0] > 255)
        {
            r[0] = 255;
        }
        if (g[0] < 0)
        {
            g[0] = 0;
        }
        else if (g[0] > 255)
        {
            g[0] = 255;
        }
        if (b2[0] < 0)
        {
            b2[0] = 0;
        }
        else if (b2[0] > 255)
        {
            b2[0] = 255;
        }
    }

    /**
     * Fills the reference white and the three f values through one-element arrays. labToRgbBytes
     * multiplies them pairwise to get XYZ.
     */
    private static void labToXyz(byte lValue, byte aValue, byte bValue, double[] whiteY, double[] whiteX, double[] whiteZ, double[] fy, double[] fx, double[] fz)
    {
        whiteX[0] = 95.047;
        whiteY[0] = 100.000;
        whiteZ[0] = 108.883;

        // L is rescaled from 0..255 to 0..100 and rounded, so 128 becomes 50. a and b stay signed
        // bytes in -128..127.
        int l = TypeUtils.roundToInt(((lValue & 0xFF) * 100.0) / 255.0);
        int a = aValue;
        int b = bValue;
        fy[0] = (l + 16) / 116.0;
        fx[0] = (a / 500.0) + fy[0];
        fz[0] = fy[0] - (b / 200.0);
        // Cubes each f when the cube is above the threshold; otherwise it uses the linear segment,
        // which avoids the steep region near zero.
        if (Math.pow(fy[0], 3) > 0.008856)
        {
            fy[0] = Math.pow(fy[0], 3);
        }
        else
        {
            fy[0] = (fy[0] - 0.13793103396892548) / 7.787;
        }
        if (Math.pow(fx[0], 3) > 0.008856)
        {
            fx[0] = Math.pow(fx[0], 3);
        }
        else
        {
            fx[0] = (fx[0] - 0.13793103396892548) / 7.787;
        }
        if (Math.pow(fz[0], 3) > 0.008856)
        {
            fz[0] = Math.pow(fz[0], 3);
        }
        else
        {
            fz[0] = (fz[0] - 0.13793103396892548) / 7.787;
        }
    }
}
