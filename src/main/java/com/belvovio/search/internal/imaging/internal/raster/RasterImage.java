/*
 * Wraps one owned Bitmap that is created blank, decoded from bytes or a stream, or taken from a
 * texture brush, and exports it either through codecs (JPEG with a quality, TIFF, BMP, or
 * ImageWriter) or as raw pixel bytes in a PixelData. Pixel access locks the whole bitmap, copies
 * it row by row from the scan0 address stepping by the stride, and releases the lock in a finally
 * block. A hasDefaultResolution flag makes the resolution getters report 96, and each save method
 * first rewrites the bitmap at 96 dpi and clears the flag. dispose frees the bitmap once.
 */
package com.belvovio.search.internal.imaging.internal.raster;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.adapters.imaging.internal.arrays.MemoryPointer;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.TextureBrush;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.core.adapters.imaging.internal.geometry.PixelData;
import com.belvovio.search.internal.core.adapters.imaging.internal.codec.BitmapEncoder;
import com.belvovio.search.internal.imaging.codec.CodecLookup;
import com.belvovio.search.internal.imaging.codec.ImageInfoReader;
import com.belvovio.search.internal.core.adapters.imaging.internal.data.DataUtils;
import com.belvovio.search.internal.core.adapters.imaging.internal.buffers.BufferCopy;
import com.belvovio.search.internal.core.adapters.imaging.internal.encoding.Encoder;
import com.belvovio.search.internal.core.adapters.imaging.internal.encoding.EncoderParameter;
import com.belvovio.search.internal.core.adapters.imaging.internal.encoding.EncoderParameterKind;
import com.belvovio.search.internal.core.adapters.imaging.internal.encoding.EncoderParameters;
import com.belvovio.search.internal.core.adapters.imaging.internal.encoding.ImageFormat;
import com.belvovio.search.internal.core.adapters.imaging.internal.encoding.LockedRegion;
import com.belvovio.search.internal.core.adapters.imaging.internal.loading.ImageLoader;
import com.belvovio.search.internal.core.adapters.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.adapters.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.core.adapters.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.adapters.imaging.system.Disposable;
import com.belvovio.search.internal.core.adapters.imaging.system.io.ByteStream;
import com.belvovio.search.internal.core.adapters.imaging.system.io.Stream;

public class RasterImage implements Disposable
{
    /**
     * Owned by this instance: replacing it in applyDefaultResolution or convertToArgb disposes the
     * old one, and after releaseBitmap it is null, so any method that reads it then throws
     * NullPointerException.
     */
    private Bitmap bitmap;
    /**
     * Colour space code (0 RGB, 1 indexed, 2 gray) cached by setBitmap; applyDefaultResolution and
     * convertToArgb assign the bitmap directly, so it keeps the value computed for the earlier
     * bitmap.
     */
    private int colorSpace;
    /**
     * True makes the resolution getters answer 96 instead of the bitmap's values; the first save
     * turns this into a real 96 dpi bitmap and resets the flag.
     */
    private boolean hasDefaultResolution;
    private boolean disposed = false;
    
    public RasterImage(int width, int height)
    {        
        this(width, height, 96, 96);
    }
    
    public RasterImage(int width, int height, float dpiX, float dpiY)
    {
        // 2498570 is also the format that the full constructor substitutes for indexed formats and
        // that normalizePixelFormat returns for unlisted formats.
        this(width, height, dpiX, dpiY, 2498570);
    }
    
    public RasterImage(int width, int height, float dpiX, float dpiY, int pixelFormat)
    {
        // Indexed formats are replaced with the default format
        if (getColorSpaceOf(pixelFormat) == 1)
        {
            pixelFormat = 2498570;
        }
        
        Bitmap bitmap = new Bitmap(width, height, pixelFormat);
        bitmap.setResolution(dpiX, dpiY);
        // hasDefaultResolution stays false here, so the dpi just set is what the resolution
        // getters report.
        setBitmap(bitmap); 
    }
    
    public RasterImage(byte[] data)
    {
        ByteStream stream = new ByteStream(data);
        
        try
        {
            load(stream);
        }
        finally
        {
            // The wrapping stream is disposed even when decoding throws.
            stream.dispose();
        }
    }
    
    public RasterImage(Stream stream)
    {
        // The caller keeps ownership of the stream; it is not disposed here.
        load(stream);
    }
    
    private void load(Stream stream)
    {
        Bitmap bitmap = (Bitmap)ImageLoader.load(stream);
        
        // For format 8207 the decoded bitmap is replaced by a copy made with the Bitmap copy
        // constructor; setBitmap runs before the original is disposed, so the field never points
        // at a disposed bitmap.
        if (bitmap.getPixelFormat() == 8207)
        {
            Bitmap convertedBitmap = new Bitmap(bitmap);
            setBitmap(convertedBitmap);
            bitmap.dispose();
        }
        else
        {
            setBitmap(bitmap);
        }
        
        // The resolution info is read from the same stream only after decoding has finished.
        hasDefaultResolution = ImageInfoReader.readInfo(stream).hasDefaultResolution();
    }
    
    public RasterImage(ImageBrush brush)
    {
        // Only brush kind 2 is accepted; any other kind throws before the brush is converted.
        if (brush.getKind() != 2)
        {
            throw new InvalidArgumentException("Texture brush is expected.");
        }
        
        TextureBrush textureBrush = (TextureBrush)ResourceSchema.textureBrushOf(brush);
        
        try
        {
            setBitmap((Bitmap)textureBrush.getImage());
            // The flag is true when the info reader reports a default resolution for the brush
            // data or when isSupported accepts that data.
            hasDefaultResolution = ImageInfoReader.readDataInfo(brush.getData()).hasDefaultResolution() || ImageInfoReader.isSupported(brush.getData());
        }
        finally
        {
            // The texture brush wrapper is disposed whether or not reading succeeds, while the
            // bitmap taken from it stays as this instance's bitmap.
            textureBrush.dispose();
        }
    }
    
    private void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;        
        colorSpace = getColorSpaceOf(this.bitmap.getFormat());
    }
    
    @Override
    public void dispose()
    {
        // The flag makes repeated calls do nothing after the first.
        if (!disposed)
        {
            releaseBitmap();
            disposed = true;
        }
    }
    
    public void releaseBitmap()
    {
        // The null check lets this run repeatedly, and dispose relies on it after an earlier
        // explicit release.
        if (bitmap != null)
        {
            bitmap.dispose();
            bitmap = null;
        }
    }
    
    public int getWidth()
    {
        return bitmap.getWidth();
    }
    
    public int getHeight()
    {
        return bitmap.getHeight();
    }
    
    public float getHorizontalResolution()
    {
        return hasDefaultResolution ? 96 : bitmap.getDpiX();
    }
    
    public float getVerticalResolution()
    {
        return hasDefaultResolution ? 96 : bitmap.getDpiY();
    }

    public int getColorSpace()
    {
        return colorSpace;
    }

    public int getNormalizedColorSpace()
    {
        // normalizePixelFormat only yields formats that getColorSpaceOf classifies as 0 or 1, so
        // this returns 0 or 1 and never throws.
        return getColorSpaceOf(normalizePixelFormat(bitmap.getPixelFormat()));
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }
    
    public void setPixel(int x, int y, Color2 color)
    {
        // The colour is packed into one ARGB int before being stored.
        bitmap.setPixel(x, y, color.toArgb());
    }
    
    public void copyRegionTo(Bounds srcBounds, RasterImage rasterImage, Bounds destBounds)
    {
        // Draws this bitmap into the target's bitmap, so the target must not have been released;
        // the canvas is disposed in the finally block even if drawing fails.
        Canvas canvas = Canvas.create(rasterImage.bitmap);
        
        try
        {
            canvas.setFillRule(7);
            canvas.drawImage(bitmap, destBounds, srcBounds, 2);
        }
        finally
        {
            canvas.dispose();
        }
    }
    
    public RasterImage crop(Bounds bounds)
    {
        // The copy gets this image's reported resolution and pixel format, but the constructor
        // swaps indexed formats for 2498570, so cropping an indexed image gives a non-indexed one.
        // Example: bounds 30 wide and 40 high give a 30x40 image whose full bounds (0, 0, 30, 40)
        // receive the selected region.
        RasterImage rasterImage = new RasterImage(bounds.getWidth(), bounds.getHeight(), getHorizontalResolution(), getVerticalResolution(), bitmap.getPixelFormat());    
        copyRegionTo(bounds, rasterImage, rasterImage.getBounds());
        return rasterImage;
    }
    
    public Bounds getBounds()
    {
        return new Bounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
    
    public void saveFormat(Stream output, int imageFormat)
    {
        // The codes match formatIndex: 4 JPEG, 5 TIFF, 6 BMP, 8 PNG; 1, 2, 7 and 0 reach the
        // default and throw.
        switch (imageFormat)
        {
            case 4:
                saveWithQuality(output, 80);
                break;

            case 5:
                saveWithEncoderA(output);
                break;

            case 6:
                saveWithEncoderB(output);
                break;

            case 8:
                saveCompressed(output, 5);
                break;

            default:
                throw new FontFormatException("Cannot save in this image format.");
        }
    }
    
    public void saveWithQuality(Stream output, int quality)
    {
        applyDefaultResolution();
        
        // Format 8207 is redrawn into a 137224 bitmap before JPEG encoding; this permanently
        // replaces the instance's bitmap.
        if (bitmap.getPixelFormat() == 8207)
        {
            convertToArgb();
        }
        
        encodeImage(bitmap, output, quality);
    }
    
    public void saveWithEncoderA(Stream output)
    {
        applyDefaultResolution();
        encodeImageDefault(bitmap, output);
    }
    
    public void saveWithEncoderB(Stream output)
    {
        applyDefaultResolution();
        encodeImageRaw(bitmap, output);
    }
    
    public void saveCompressed(Stream output, int compressionLevel)
    {
        applyDefaultResolution();

        // The writer is disposed in the finally block even when writing throws.
        ImageWriter encoder = new ImageWriter();
        
        try
        {
            encoder.write(bitmap, output, compressionLevel, false);
        }
        finally
        {
            encoder.dispose();
        }
    }
    
    private static void encodeImage(ImageBase image, Stream output, int quality)
    {        
        Encoder encoder = CodecLookup.codecFor(ImageFormat.Jpeg());
        EncoderParameters encoderParams = new EncoderParameters();
        // Only the first slot of the parameters array is set, so the array created by
        // EncoderParameters must have at least one slot.
        encoderParams.getParameters()[0] = new EncoderParameter(EncoderParameterKind.Quality, quality);
        // The start position is recorded before the first attempt so a failed attempt can be
        // undone.
        long startPosition = output.getPosition();
        
        try
        {
            image.save(output, encoder, encoderParams);
        }
        catch (RuntimeException ex)
        {
            // Retry with a converted copy of the image
            output.setPosition(startPosition);
            // Resetting both position and length discards whatever the failed save wrote, so the
            // retry starts at the same offset; only RuntimeException triggers the retry, and a
            // failure of the retry propagates.
            output.setLength(startPosition);
            Bitmap convertedImage = new Bitmap(image);
            
            try
            {
                convertedImage.save(output, encoder, encoderParams);
            }
            finally
            {
                convertedImage.dispose();
            }
        }
    }
    
    private static void encodeImageDefault(ImageBase image, Stream output)
    {
        // A null parameter set leaves every setting to the TIFF codec.
        image.save(output, CodecLookup.codecFor(ImageFormat.Tiff()), null);
    }
    
    private static void encodeImageRaw(ImageBase image, Stream output)
    {
        // Same as the TIFF path but with the BMP codec and no parameters.
        image.save(output, CodecLookup.codecFor(ImageFormat.Bmp()), null);
    }
    
    private void applyDefaultResolution()
    {
        if (hasDefaultResolution)
        {
            // normalizeResolution returns a new bitmap, so the old one can be disposed right after
            // the swap.
            Bitmap bitmap96Dpi = normalizeResolution(bitmap);
            bitmap96Dpi.setResolution(96, 96);
            bitmap.dispose();
            bitmap = bitmap96Dpi;
            // Clearing the flag makes later saves skip the copy.
            hasDefaultResolution = false;
        }
    }

    public Color2[] getPalette()
    {
        // Each palette entry is converted in order; an empty palette gives an empty array.
        ArgbColor[] paletteEntries = bitmap.getPalette().getColors();
        Color2[] colors = new Color2[paletteEntries.length];

        for (int i = 0; i < paletteEntries.length; i++)
        {
            colors[i] = Color2.fromArgb(paletteEntries[i]);
        }

        return colors;
    }
    
    /**
     * Gets the pixel data of the image.
     * @param recompress Indicates that encoded data for the image is needed.
     * @param forceMask Indicates that a transparent image without color is turned into its inverted opacity mask.
     * @return Pixel data.
     */
    public PixelData getImageData(boolean recompress, boolean forceMask)
    {
        if (recompress)
        {
            // With recompress the encoder output is returned without a mask, and forceMask is
            // ignored.
            BitmapEncoder encoder = new BitmapEncoder();
            byte[] encodedImage = encoder.encode(bitmap);
            return new PixelData(encodedImage, null, false, 2, 1);
        }
        else
        {
            int pixelFormat = normalizePixelFormat(bitmap.getPixelFormat());            
            // The whole image is locked in the normalized format, so extraction sees only the
            // formats normalizePixelFormat returns; the finally block releases the lock on every
            // path, including the throwing ones.
            LockedRegion rawData = bitmap.lockRegion(new Bounds(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, pixelFormat);
            
            try
            {
                switch (getColorSpaceOf(pixelFormat))
                {
                    case 0:
                        return extractRgbData(rawData, forceMask);
                    case 1:
                        // Bit 1 of the palette flags decides whether extractIndexedData sizes a
                        // mask.
                        boolean pixelsHaveOwnAlpha = (bitmap.getPalette().getFlags() & 1) == 1;
                        return extractIndexedData(rawData, pixelsHaveOwnAlpha);
                    case 2:
                        throw new FontFormatException("Have not seen any gray scale images yet.");

                    default:
                        throw new FontFormatException("Unknown color space.");
                }
            }
            finally
            {
                bitmap.releaseRegion(rawData);
            }
        }
    }
    
    private static int normalizePixelFormat(int pixelFormat)
    {
        // Four formats fold into 137224, seven pass through unchanged, and anything else becomes
        // 2498570. Example: 1052676, classed as gray by getColorSpaceOf, becomes 137224 and so is
        // read as RGB.
        switch (pixelFormat)
        {
            case 135173:
            case 135174:
            case 1052676:
            case 1060876:
                return 137224;

            case 137224:
            case 139273:
            case 196865:
            case 197634:
            case 198659:
            case 925707:
            case 2498570:
                return pixelFormat;

            default:
                return 2498570;
        }
    }
    
    // Returns 0 for RGB, 1 for indexed and 2 for gray scale pixel formats
    private static int getColorSpaceOf(int pixelFormat)
    {       
        // This list is wider than normalizePixelFormat's: 397319, 1851406 and 3424269 count as RGB
        // here but are folded to 2498570 there.
        switch (pixelFormat)
        {
            case 135173:
            case 135174:
            case 137224:
            case 139273:
            case 397319:
            case 925707:
            case 1060876:
            case 1851406:
            case 2498570:
            case 3424269:
                return 0;

            case 196865:
            case 197634:
            case 198659:
                return 1;

            case 1052676:
                return 2;

            default:
                throw new FontFormatException("Unknown pixel format.");
        }
    }
    
    private static PixelData extractRgbData(LockedRegion rawData, boolean forceMask)
    {
        byte[] data;
        byte[] mask;
        boolean extractAlpha;
        boolean hasAlpha;
        
        // Only the four RGB formats normalizePixelFormat can return are handled; indexed ones are
        // routed to extractIndexedData by the caller.
        switch (rawData.getPixelFormat())
        {
            case 137224:
            case 139273:
            case 925707:
            case 2498570:
                // A negative stride is rejected before any buffer is allocated.
                if (rawData.getStride() < 0)
                {
                    throw new FontFormatException("A bitmap has a negative stride and this is not yet supported."); 
                }
                
                // Output is packed at three bytes per pixel with no row padding. Example: 4x2
                // pixels give 24 data bytes, plus 8 mask bytes when alpha is extracted, otherwise
                // an empty mask.
                data = new byte[rawData.getWidth() * rawData.getHeight() * 3];
                // Of the four formats, 2498570 and 925707 have bit 0x40000 set and are read as
                // four bytes with alpha; 137224 is read as three bytes, and 139273 as four with
                // the last skipped.
                extractAlpha = (rawData.getPixelFormat() & 0x40000) != 0;
                mask = new byte[extractAlpha ? rawData.getWidth() * rawData.getHeight() : 0];
                
                hasAlpha = false;
                boolean hasColor = false;
                
                int dataIndex = 0;
                int maskIndex = 0;
                // One buffer holds a full stride, padding included, and is reused for every row.
                byte[] row = new byte[rawData.getStride()];
                long rawAddress = rawData.getScan0().getAddress();
                boolean skipAlpha = rawData.getPixelFormat() == 139273;                
                
                for (int y = 0; y < rawData.getHeight(); y++)
                {
                    BufferCopy.copy(new MemoryPointer(rawAddress), row, 0, row.length);
                    int k = 0;
                    
                    for (int x = 0; x < rawData.getWidth(); x++)
                    {
                        byte b = row[k++];
                        byte g = row[k++];
                        byte r = row[k++];                        
                        data[dataIndex + 2] = b; // Little endian!
                        data[dataIndex + 1] = g;
                        data[dataIndex] = r;
                        dataIndex += 3;
                        
                        // hasColor turns true as soon as any pixel has a non-zero colour byte.
                        if ((b & 0xFF) > 0 || (g & 0xFF) > 0 || (r & 0xFF) > 0)
                        {
                            hasColor = true;
                        }

                        if (extractAlpha)
                        {
                            byte alpha = row[k++];
                            
                            // Any alpha below 255 marks the image as having transparency.
                            if ((alpha & 0xFF) < 255)
                            {
                                hasAlpha = true;
                            }
                            
                            mask[maskIndex++] = alpha;
                        }
                        else if (skipAlpha)
                        {
                            k++;
                        }
                    }

                    // Rows advance by the stride, not by the packed width, so padding bytes are
                    // never read as pixels.
                    rawAddress += rawData.getStride();
                }
                
                // A transparent image without color is replaced with its inverted opacity mask
                if (forceMask && hasAlpha && !hasColor)
                {
                    for (int i = 0; i < mask.length; i++)
                    {
                        byte alpha = (byte)(mask[i] & 0xFF);
                        alpha ^= 0xFF;
                        data[i * 3] = alpha;
                        data[i * 3 + 1] = alpha;
                        data[i * 3 + 2] = alpha;
                    }
                    
                    mask = DataUtils.EMPTY_BYTES;
                    hasAlpha = false;
                }

                break;

            default:
                throw new FontFormatException("Cannot parse this pixel format.");
        }
                
        // When every alpha was 255, the mask is still filled but hasAlpha is false.
        return new PixelData(data, mask, hasAlpha, 0, 8);
    }
    
    private static PixelData extractIndexedData(LockedRegion rawData, boolean includeMask)
    {
        int indexSize;
        
        // The size is in bits per palette index.
        switch (rawData.getPixelFormat())
        {
            case 196865:
                indexSize = 1;
                break;
            case 197634:
                indexSize = 4;
                break;
            case 198659:
                indexSize = 8;
                break;

            default:
                throw new FontFormatException("Cannot parse this pixel format.");
        }
        
        if (rawData.getStride() < 0)
        {
            throw new FontFormatException("A bitmap has a negative stride and this is not yet supported."); 
        }
        
        // The packed row length rounds up to whole bytes. Example: width 10 at 4 bits gives
        // ceil(40/8) = 5 bytes; at 1 bit, ceil(10/8) = 2.
        int rowStride = TypeUtils.toInt(MathUtil.ceil((double)rawData.getWidth() * indexSize / 8.0));
        byte[] data = new byte[rowStride * rawData.getHeight()];       
        byte[] mask = new byte[includeMask ? rawData.getWidth() * rawData.getHeight() : 0];       
        int dataIndex = 0;
        long rawAddress = rawData.getScan0().getAddress();
        
        for (int y = 0; y < rawData.getHeight(); y++)
        {
            // Only the packed bytes of each row are copied, so the stride padding is left out of
            // the data.
            BufferCopy.copy(new MemoryPointer(rawAddress), data, dataIndex, rowStride);
            dataIndex += rowStride;
            rawAddress += rawData.getStride();
        }
        
        return new PixelData(data, mask, false, 1, indexSize);
    }
       
    private void convertToArgb()
    {
        // 137224 is classed as RGB, so the constructor keeps it as given.
        RasterImage rasterImage = new RasterImage(getWidth(), getHeight(), getHorizontalResolution(), getVerticalResolution(), 137224);    
        Bounds bounds = getBounds();
        copyRegionTo(bounds, rasterImage, bounds);
        bitmap.dispose();
        // The temporary's field is nulled so that the bitmap, now owned here, is not freed if the
        // temporary is disposed.
        bitmap = rasterImage.bitmap;
        rasterImage.bitmap = null;
    }
    
    private static int formatIndex(ImageFormat fmt)
    {
        // Returns the codes saveFormat expects; an unrecognized format gives 0.
        if (fmt.equals(ImageFormat.Jpeg()))
        {
            return 4;
        }
        else if (fmt.equals(ImageFormat.Tiff()))
        {
            return 5;
        }
        else if (fmt.equals(ImageFormat.Gif()))
        {
            return 1;
        }
        else if (fmt.equals(ImageFormat.Emf()))
        {
            return 2;
        }
        else if (fmt.equals(ImageFormat.Bmp()))
        {
            return 6;
        }
        else if (fmt.equals(ImageFormat.Wmf()))
        {
            return 7;
        }
        else if (fmt.equals(ImageFormat.Png()))
        {
            return 8;
        }
        else
        {
            return 0;
        }
    }

    public void fillTransparent(Color2 color)
    {
        // Returns early unless the format has a palette and getImageData reports indexed data;
        // that check locks and copies the whole image.
        if (!ImageBase.hasPalette(bitmap.getPixelFormat()) || !getImageData(false, false).isIndexed())
        {
            return;
        }
        
        byte srcR = (byte)color.getRed();
        byte srcG = (byte)color.getGreen();
        byte srcB = (byte)color.getBlue();
        
        LockedRegion rawData = null;
        
        try
        {
            rawData = bitmap.lockRegion(new Bounds(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3, bitmap.getPixelFormat());

            // Pixels are rewritten only when the format's colour space is RGB.
            if (getColorSpaceOf(bitmap.getPixelFormat()) == 0)
            {
                byte[] row = new byte[rawData.getStride()];
                long rawAddress = rawData.getScan0().getAddress();
                int rawHeight = rawData.getHeight();
                int rawWidth = rawData.getWidth();

                for (int y = 0; y < rawHeight; y++)
                {
                    BufferCopy.copy(new MemoryPointer(rawAddress), row, 0, row.length);

                    int i = 0;

                    // Each pixel is read as four bytes in the order blue, green, red, alpha, and
                    // colour bytes are compared as unsigned values.
                    for (int x = 0; x < rawWidth; x++)
                    {
                        i++; // Skip blue
                        i++; // Skip green
                        i++; // Skip red

                        byte alpha = row[i++];

                        // Only fully transparent pixels change, and their alpha stays 0. Example:
                        // stored bytes 10, 20, 30, 0 with a red colour (255, 0, 0) become 0, 0,
                        // 255, 0.
                        if ((alpha & 0xFF) == 0)
                        {
                            byte curB = row[i - 4];
                            byte curG = row[i - 3];
                            byte curR = row[i - 2];

                            if ((curR & 0xFF) != (srcR & 0xFF))
                            {
                                row[i - 2] = srcR;
                            }

                            if ((curG & 0xFF) != (srcG & 0xFF))
                            {
                                row[i - 3] = srcG;
                            }

                            if ((curB & 0xFF) != (srcB & 0xFF))
                            {
                                row[i - 4] = srcB;
                            }
                        }
                    }

                    // The whole row, changed or not, is written back before moving to the next
                    // stride.
                    BufferCopy.copy(row, 0, new MemoryPointer(rawAddress), row.length);
                    rawAddress += rawData.getStride();
                }
            }
        }
        finally
        {
            if (rawData != null)
            {
                bitmap.releaseRegion(rawData);
            }
        }       
    }
    
    private static Bitmap normalizeResolution(Bitmap bitmap)
    {
        // Indexed and gray bitmaps are copied with the copy constructor instead of by rows.
        if (getColorSpaceOf(bitmap.getPixelFormat()) != 0)
        {
            return new Bitmap(bitmap);
        }
        
        Bitmap bitmap96dpi = new Bitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixelFormat());        
        LockedRegion source = null;
        LockedRegion result = null;

        try
        {
            source = bitmap.lockRegion(new Bounds(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, bitmap.getPixelFormat());
            // Both bitmaps share one pixel format and size, so the source stride is also used to
            // step through the destination.
            result = bitmap96dpi.lockRegion(new Bounds(0, 0, bitmap96dpi.getWidth(), bitmap96dpi.getHeight()), 2, bitmap96dpi.getPixelFormat());
            byte[] row = new byte[source.getStride()];
            long srcRawAddress = source.getScan0().getAddress();
            long destRawAddress = result.getScan0().getAddress();
            int stride = source.getStride();
            int height = source.getHeight();

            for (int y = 0; y < height; y++)
            {
                // Each row passes through the buffer because the copy helper moves between memory
                // and arrays, not memory to memory.
                BufferCopy.copy(new MemoryPointer(srcRawAddress), row, 0, stride);
                BufferCopy.copy(row, 0, new MemoryPointer(destRawAddress), stride);
                srcRawAddress += stride;
                destRawAddress += stride;
            }
        }
        finally
        {
            // Each lock is released only if it was taken, so a failure in the second lockRegion
            // still releases the first.
            if (source != null)
            {
                bitmap.releaseRegion(source);
            }

            if (result != null)
            {
                bitmap96dpi.releaseRegion(result);
            }
        }

        return bitmap96dpi;
    }    
}
