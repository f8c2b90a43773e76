/*
 * Holds one or more image frames and provides loading, saving, frame selection, rotation,
 * resolution and palette handling on top of them, with subclasses supplying the encoding and the
 * native pixel format. Width, height, format, dpi and palette are all read from the current frame
 * of the shared frame list, so selectFrame changes what they report. Saving goes through a codec
 * chosen from the encoder, the subclass's saveTo and an ImageOutputStream wrapper; a save-flag
 * parameter can ask for the codec and streams to be kept in fields after the call. Static helpers
 * convert between integer pixel-format codes and BufferedImage type constants and read bits out of
 * those codes.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.imaging.internal.codecs.ImageCodec;
import com.belvovio.search.internal.imaging.internal.colors.ColorConverter;
import com.belvovio.search.internal.imaging.internal.drawing.CodecInfo;
import com.belvovio.search.internal.imaging.internal.drawing.Encoder;
import com.belvovio.search.internal.imaging.internal.drawing.EncoderParameter;
import com.belvovio.search.internal.imaging.internal.drawing.EncoderParameterKind;
import com.belvovio.search.internal.imaging.internal.drawing.EncoderParameters;
import com.belvovio.search.internal.imaging.internal.drawing.FrameData;
import com.belvovio.search.internal.imaging.internal.drawing.FrameList;
import com.belvovio.search.internal.imaging.internal.drawing.ImageFormat;
import com.belvovio.search.internal.imaging.internal.drawing.Palette;
import com.belvovio.search.internal.imaging.internal.drawing.PixelFormatFlags;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.Exceptions.IO.WrappedIOException;
import com.belvovio.search.internal.imaging.internal.Exceptions.Runtime.InteropServices.GenericException;
import com.belvovio.search.internal.imaging.internal.filters.AffineTransformFilter;
import com.belvovio.search.internal.imaging.internal.rasters.BufferedImageFactory;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.io.Stream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public abstract class ImageBase implements DeepCloneable, Disposable {
    /**
     * Shared by every accessor through getCurrentFrame; the list's current index decides which
     * frame they see.
     */
    private final FrameList frames = new FrameList();
    /**
     * Bit set of image state; setResolution ORs 0x1000 into it.
     */
    protected int flags = 0;
    /**
     * Reset on every save call from that call's encoder parameters, and read again in its finally
     * block.
     */
    protected boolean keepEncoder = false;
    /**
     * This field and the two below are only assigned when a save ran with keepEncoder set, so they
     * stay null otherwise.
     */
    private ImageCodec codecContext = null;
    private ImageOutputStream outputStream = null;
    private Stream stream = null;

    /**
     * Clears the frame list.
     */
    @Override
    public void dispose() {
        frames.clear();
    }

    protected ImageBase() {
    }

    /**
     * Wraps an existing image as the single frame, taking its resolution from the image's "dpiX"
     * and "dpiY" properties and tagging it with the page dimension.
     */
    protected ImageBase(Image image, ImageFormat format) {
        FrameData frame = new FrameData(image, null, format, readDpi(image, "dpiX"), readDpi(
                image, "dpiY"), CodecInfo.getPage());

        setFrame(frame, false);
    }

    /**
     * Only a Float property value is used; a missing, undefined or differently typed value falls
     * back to the default dpi.
     */
    private float readDpi(Image image, String name) {
        Object value = image.getProperty(name, null);
        if (value == null || Image.UndefinedProperty.equals(value)) {
            return ColorConverter.getDefaultDpi();
        } else if (value instanceof Float) {
            return (Float) value;
        }
        return ColorConverter.getDefaultDpi();
    }

    /**
     * With add false the new frame replaces all existing frames; with add true it is appended.
     */
    protected void setFrame(FrameData frame, boolean add) {
        if (!add) {
            getFrames().clear();
        }
        getFrames().add(frame);
    }

    public FrameList getFrames() {
        return frames;
    }

    protected FrameData getCurrentFrame() {
        return getFrames().getCurrent();
    }

    @Override
    public abstract Object deepClone();

    /**
     * Tries the Bitmap stream constructor first; if that throws anything, the stream is rewound to
     * 0 so ImageIO can read it from the start, and only an IOException from that second attempt is
     * wrapped.
     */
    public static ImageBase load(Stream stream) {
        ImageBase result;
        try {
            result = new Bitmap(stream);
        } catch (Throwable ex) {
            try {
                stream.setPosition(0L);
                BufferedImage image = ImageIO.read(stream.toInputStream());
                result = Bitmap.fromBufferedImage(image);
            } catch (IOException ioex) {
                throw new WrappedIOException(ioex.getMessage(), ioex);
            }
        }

        return result;
    }

    /**
     * Returns bits 8 to 15 of the code, or 0 when they are all clear; for 139273 (0x22009) that
     * gives 0x20 = 32, and for 198659 (0x30803) it gives 8.
     */
    public static int getGreen(int pixelFormat) {
        int result;
        if ((pixelFormat & 0xff00) > 0) {
            result = (pixelFormat >> 8) & 0xff;
        } else {
            result = 0;
        }

        return result;
    }

    public static boolean hasAlpha(int pixelFormat) {
        return (pixelFormat & 0x10000) != 0;
    }

    public static boolean hasPalette(int pixelFormat) {
        return (pixelFormat & 0x40000) != 0;
    }

    /**
     * The caller's array must have at least one slot; the fixed unit code 2 is written into slot
     * 0, and the rectangle starts at the origin with the current frame's size.
     */
    public RectangleF getBounds(int[] outGraphicsUnit) {
        outGraphicsUnit[0] = 2;
        return new RectangleF(0.0F, 0.0F, getWidth9(),
                getHeight5());
    }

    /**
     * The codec must name a dimension supported by the current format; an index outside 0 to
     * count-1 throws instead of being clamped, and success returns 0.
     */
    public int selectFrame(CodecInfo guid, int index) {
        checkCodec(guid);
        if (index >= 0 && index < getFrames().getCount()) {
            getFrames().setCurrentIndex(index);
            return 0;
        }
        throw new GenericException("A generic error occurred in GDI+.");
    }

    public int getFrameCount(CodecInfo guid) {
        checkCodec(guid);
        return getFrames().getCount();
    }

    /**
     * Degree is an orientation code from 0 to 7, not an angle; 0 returns without change and
     * anything above 7 throws. Each transform maps the frame back into positive coordinates; with
     * width w and height h, case 1 sends (x, y) to (h - y, x), a quarter turn clockwise.
     */
    public void rotate (int degree)
    {
        if (!(getCurrentFrame().getImage() instanceof BufferedImage))
        {
            throw new NotSupportedException("Only raster formats are supported");
        }

        AffineTransform transform;
        switch (degree)
        {
            case 0:
                return;
            case 1:
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.translate(0, -getHeight5());
                break;
            // (x, y) becomes (w - x, h - y), a half turn.
            case 2:
                transform = AffineTransform.getScaleInstance(-1, -1);
                transform.translate(-getWidth9(), -getHeight5());
                break;
            // (x, y) becomes (y, w - x), a quarter turn counterclockwise.
            case 3:
                transform = AffineTransform.getRotateInstance(-Math.PI / 2);
                transform.translate(-getWidth9(), 0);
                break;
            // (x, y) becomes (w - x, y), a horizontal mirror.
            case 4:
                transform = AffineTransform.getScaleInstance(-1, 1);
                transform.translate(-getWidth9(), 0);
                break;
            // (x, y) becomes (y, x), a transpose, so no translation is needed.
            case 5:
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.scale(1, -1);
                break;
            // (x, y) becomes (x, h - y), a vertical mirror.
            case 6:
                transform = AffineTransform.getScaleInstance(1, -1);
                transform.translate(0, -getHeight5());
                break;
            // (x, y) becomes (h - y, w - x), the transpose across the other diagonal.
            case 7:
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.scale(-1, 1);
                transform.translate(-getWidth9(), -getHeight5());
                break;
            default:
                throw new InvalidArgumentException();
        }
        AffineTransformFilter filter = new AffineTransformFilter(transform, 2);
        // Only the current frame is replaced; other frames keep their orientation.
        getCurrentFrame().setImage(filter.filter((BufferedImage) getCurrentFrame().getImage(), null));
    }

    protected abstract void saveTo(ImageOutputStream ios, Stream stream, ImageCodec codec,
                                   EncoderParameters encoderParams);

    /**
     * The codec is disposed in the finally block unless keepEncoder is set, in which case it and
     * both streams are stored in fields and stay open. A null encoder throws before keepEncoder is
     * touched.
     */
    public void save(Stream outputStream, Encoder encoder, EncoderParameters encoderParams) {
        if (encoder == null) {
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        }
        keepEncoder = shouldKeepEncoder(encoderParams);
        ImageCodec iomgr = ImageCodec.forClsid(encoder.getClsid());
        iomgr.setKeepOpen(keepEncoder);
        try {
            ImageOutputStream ios = new StreamImageOutput(outputStream);
            saveTo(ios, outputStream, iomgr, encoderParams);
            // Both the image stream wrapper and the underlying stream are flushed, so buffered
            // bytes reach the caller's stream before save returns.
            ios.flush();
            outputStream.flush();

            if (keepEncoder) {
                this.outputStream = ios;
                this.stream = outputStream;
                this.codecContext = iomgr;
            }
        }
        catch (IOException ex) {
            throw new WrappedIOException(ex.getMessage(), ex);
        }
        finally {
            if (!keepEncoder) {
                iomgr.dispose();
            }
        }
    }

    public void saveAs(Stream outputStream, ImageFormat format) {
        saveInFormat(outputStream, format, true);
    }

    /**
     * Asking for memory BMP from an image in some other format switches the target to PNG. When
     * checkSameCodec is set and the encoder that was found has a different clsid from the format's
     * default, this throws; if no encoder is found, save throws because the encoder is null.
     */
    private void saveInFormat(Stream outputStream, ImageFormat format, boolean checkSameCodec) {
        if (!(getFormat().getGuid().equals(ImageFormat.getMemoryBmp().getGuid()))
                && ImageFormat.getMemoryBmp().getGuid().equals(format.getGuid())) {
            format = ImageFormat.getPng();
        }

        Encoder encoder = ImageCodec.findEncoder(ImageCodec.getDefaultEncoder(format));
        if (checkSameCodec && encoder != null
                && !encoder.getClsid().equals(ImageCodec.getDefaultEncoder(format).getClsid())) {
            throw new ArgumentNullException("codec not found (" + format.getGuid().toString() + ") codec="
                    + encoder.getCodecName() + ":" + encoder.getMimeType());
        }

        save(outputStream, encoder, null);
    }

    /**
     * The explicit NaN checks are needed because NaN <= 0 is false; only the current frame's dpi
     * changes.
     */
    public void setResolution(float dpiX, float dpiY) {
        if (dpiX <= 0 || dpiY <= 0 || Float.valueOf(dpiX).isNaN() || Float.valueOf(dpiY).isNaN()) {
            throw new InvalidArgumentException("Parameter is not valid");
        }
        getCurrentFrame().setDpiX(dpiX);
        getCurrentFrame().setDpiY(dpiY);
        int pixelFormat = flags | 0x1000;
        flags = pixelFormat;
    }

    // a save-flag parameter with this value keeps the encoder and its stream for later frames
    private boolean shouldKeepEncoder(EncoderParameters encoderParams) {
        return hasParameter(encoderParams, 18);
    }

    /**
     * Scans every parameter, so a null entry throws even when a match came earlier; a null
     * parameter set or a null array gives false.
     */
    private boolean hasParameter(EncoderParameters encoderParams, int value) {
        boolean result = false;
        if (encoderParams != null && encoderParams.getParams() != null) {
            for (EncoderParameter p : encoderParams.getParams()) {
                if (p == null) {
                    throw new ArgumentNullException("param can't be null");
                }

                if (p.getKind().equals(EncoderParameterKind.SAVE_FLAG)) {
                    if (p.getNumericValue() == value) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Records the pixel format, the value getGreen reads from it, and both resolutions on the
     * frame, then stores each encoder parameter as a four-element array of kind guid, numeric
     * value, value type and value.
     */
    protected void writeParams(EncoderParameters encoderParams, FrameData frame) {
        int pixerFormat = this.getPixelFormat();
        frame.setProperty("pixelFormat", pixerFormat);
        frame.setProperty("bitspPixel", getGreen(pixerFormat));
        frame.setProperty("dpiX", getHorizontalResolution());
        frame.setProperty("dpiY", getVerticalResolution());
        if (encoderParams != null) {
            EncoderParameter[] list = encoderParams.getParams();
            Object ret[] = new Object[list.length];
            int i = 0;
            for (EncoderParameter p : list) {
                Object val[] = new Object[] { p.getKind().getGuid(),
                        p.getNumericValue(),
                        p.getValueType(),
                        p.getValue(), };
                ret[i++] = val;
            }
            frame.setProperty("encoderParameters", ret);
        }
    }

    /**
     * For an image that is not a BufferedImage, Image.getHeight(null) can return -1 while the size
     * is still unknown.
     */
    public int getHeight5() {
        return getCurrentFrame().getImage().getHeight(null);
    }

    /**
     * Any stored dpi of 1 or less, including 0 and negatives, reports the default dpi instead.
     */
    public float getHorizontalResolution() {
        if (getCurrentFrame().getDpiX() <=1) {
            return ColorConverter.getDefaultDpi();
        }
        return getCurrentFrame().getDpiX();
    }

    /**
     * Indexed images have their palette read from the color model; any other raster gets a
     * 256-entry palette for format 198659 or else an empty one, so the result is never null.
     */
    public Palette getPalette() {
        if (!(getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException("Only raster formats are supported");
        }

        BufferedImage image = (BufferedImage)getCurrentFrame().getImage();
        ColorModel colorModel = image.getColorModel();
        if (colorModel instanceof IndexColorModel) {
            IndexColorModel indexColorModel = ((IndexColorModel) colorModel);
            return buildPalette(indexColorModel);
        }
        if (getPixelFormat() == 198659) {
            return Palette.createWithSize(256);
        } else {
            return Palette.createEmpty();
        }
    }

    /**
     * The local flags hides the field of the same name, which this method leaves unchanged. A 1
     * bpp PNG returns flags 0. Otherwise, for 198659 the flags are 4, for a 1 bpp non-PNG image
     * they are 2, and for 197634 they are 0.
     */
    private Palette buildPalette(IndexColorModel colorModel) {
        int flags = 0;
        int depth = getPixelFormat();
        if (depth == 196865
                && ImageFormat.getPng().equals(getCurrentFrame().getFormat())) {
            return Palette.create(0, readColors(colorModel));
        }

        // transparency
        flags |= (colorModel.hasAlpha() && PixelFormatFlags.isSet(depth, 262144) ? 1
                : 0);
        flags |= (depth == 196865 ? 2 : 0);
        flags |= (((depth != 196865) && (depth != 197634)) ? 4
                : 0);
        return Palette.create(flags, readColors(colorModel));
    }

    /**
     * One color per color-model entry, in index order, each built from its packed ARGB value.
     */
    private ArgbColor[] readColors(IndexColorModel colorModel) {
        ArgbColor[] colors = (ArgbColor[])SystemArray.getArray(SystemArray.createInstance(
                TypeUtils.toType(ArgbColor.class), colorModel.getMapSize()));
        for (int i = 0; i < colors.length; ++i) {
            colors[i] = ArgbColor.fromArgb(colorModel.getRGB(i));
        }
        return colors;
    }

    /**
     * Images without an IndexColorModel are left unchanged without an error.
     */
    public void applyPalette(Palette palette){
        if (!(getCurrentFrame().getImage() instanceof BufferedImage)) {
            throw new NotSupportedException("Only raster formats are supported");
        }
        BufferedImage image = (BufferedImage)getCurrentFrame().getImage();
        ColorModel colorModel = image.getColorModel();
        if (colorModel instanceof IndexColorModel) {
            applyPaletteTo(palette, image, (IndexColorModel) colorModel);
        }
    }

    /**
     * The color map is packed RGB, or RGBA when the existing model has four components or the
     * palette holds any fully transparent entry. Palette entries repeat when the palette is
     * shorter than the map: with a 256-entry map and 16 colors, index 17 uses entry 1. An empty
     * palette makes the modulo throw ArithmeticException.
     */
    private void applyPaletteTo(Palette palette, BufferedImage image, IndexColorModel colorModel) {
        boolean hasAlpha = hasTransparency(palette);
        int bytesPerPixel = colorModel.getNumComponents();
        if (bytesPerPixel < 4 && hasAlpha){
            bytesPerPixel++;
        }
        int mapSize = colorModel.getMapSize();
        byte[] colorMap = new byte[mapSize * bytesPerPixel];
        ArgbColor[] paletteColors = palette.getEntries();
        for (int i=0;i<mapSize;i++) {
            ArgbColor color = paletteColors[i % paletteColors.length];
            colorMap[i * bytesPerPixel] = color.getRed();
            colorMap[i * bytesPerPixel + 1] = color.getGreen();
            colorMap[i * bytesPerPixel + 2] = color.getBlue();
            if (bytesPerPixel > 3) {
                colorMap[i * bytesPerPixel + 3] = color.getAlpha();
            }
        }

        // The alpha flag passed here matches the stride used above: four bytes per entry exactly
        // when either the palette or the old model carries alpha.
        IndexColorModel indexColorModel = new IndexColorModel(
                colorModel.getPixelSize(), mapSize,
                colorMap, 0, hasAlpha || colorModel.hasAlpha());
        replaceImage(image, indexColorModel);
    }

    /**
     * The BufferedImage constructor that takes an IndexColorModel accepts only TYPE_BYTE_BINARY or
     * TYPE_BYTE_INDEXED, which toBitsPerPixel returns for the indexed formats. The old pixels are
     * drawn in, so they are converted through the new palette's colors, not copied as raw indices.
     */
    private void replaceImage(BufferedImage oldImage, IndexColorModel colorModel) {
        BufferedImage newImage = new BufferedImage(oldImage.getWidth(null), oldImage.getHeight(null),
                toBitsPerPixel(getPixelFormat()), colorModel);
        Graphics2D graphics = newImage.createGraphics();
        graphics.drawImage(oldImage, 0, 0, null);
        graphics.dispose();
        getCurrentFrame().setImage(newImage);
    }

    /**
     * Only an alpha of exactly 0 counts; partly transparent entries do not.
     */
    private boolean hasTransparency(Palette palette) {
        ArgbColor[] paletteColors = palette.getEntries();
        for (ArgbColor color : paletteColors) {
            if (color.getAlpha() == 0) {
               return true;
            }
        }
        return false;
    }

    protected abstract int getNativeFormat();

    /**
     * nBits matters only for TYPE_BYTE_BINARY: 1 gives 1 bpp, 8 gives 8 bpp, and any other depth,
     * such as 2, gives 4 bpp. Gray and indexed byte images share the 8 bpp indexed code.
     */
    protected static int toPixelFormat(int imageType, int nBits) {
        int pixelFormat = 0;
        switch (imageType) {
            case BufferedImage.TYPE_INT_RGB: {
                pixelFormat = 139273; // 32 bpp
            }
                break;
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_4BYTE_ABGR: {
                pixelFormat = 2498570; // 32 bpp with alpha
            }
                break;
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE: {
                pixelFormat = 925707; // 32 bpp with premultiplied alpha
            }
                break;
            case BufferedImage.TYPE_3BYTE_BGR: {
                pixelFormat = 137224; // 24 bpp
            }
                break;
            case BufferedImage.TYPE_USHORT_565_RGB: {
                pixelFormat = 135174; // 16 bpp
            }
                break;
            case BufferedImage.TYPE_USHORT_555_RGB: {
                pixelFormat = 135173; // 16 bpp
            }
                break;
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_BYTE_INDEXED: {
                pixelFormat = 198659; // 8 bpp indexed
            }
                break;
            case BufferedImage.TYPE_USHORT_GRAY: {
                pixelFormat = 1052676; // 16 bpp
            }
                break;
            case BufferedImage.TYPE_BYTE_BINARY: {
                if (nBits == 1) {
                    pixelFormat = 196865; // 1 bpp indexed
                } else if (nBits == 8) {
                    pixelFormat = 198659; // 8 bpp indexed
                } else {
                    pixelFormat = 197634; // 4 bpp indexed
                }
            }
                break;
            default: {
                pixelFormat = 0; // the image type has no matching pixel format
            }
                break;
        }
        return pixelFormat;
    }

    /**
     * Despite its name, this returns a BufferedImage type constant, not a bit count; the initial 2
     * is always overwritten. 1 bpp and 4 bpp both map to TYPE_BYTE_BINARY, so the pair with
     * toPixelFormat does not round-trip for every type.
     */
    public static int toBitsPerPixel(int pixelFormat) {
        int nBits = 2;
        switch (pixelFormat) {
            case 135173: {
                nBits = BufferedImage.TYPE_USHORT_555_RGB;
            }
            break;
            case 135174: {
                nBits = BufferedImage.TYPE_USHORT_565_RGB;
            }
            break;
            case 137224: {
                nBits = BufferedImage.TYPE_3BYTE_BGR;
            }
            break;
            case 139273: {
                nBits = BufferedImage.TYPE_INT_RGB;
            }
            break;
            case 196865:
            case 197634: {
                nBits = BufferedImage.TYPE_BYTE_BINARY;
            }
            break;
            case 198659: {
                nBits = BufferedImage.TYPE_BYTE_INDEXED;
            }
            break;
            case 925707: {
                nBits = BufferedImage.TYPE_4BYTE_ABGR_PRE;
            }
            break;
            case 1052676: {
                nBits = BufferedImage.TYPE_USHORT_GRAY;
            }
            break;
            case 2498570: {
                nBits = BufferedImage.TYPE_4BYTE_ABGR;
            }
            break;
            default: {
                nBits = BufferedImage.TYPE_INT_ARGB; // the pixel format has no matching image type
            }
        }
        return nBits;
    }

    /**
     * Delegates to the subclass, so every format-dependent branch here uses the subclass's value.
     */
    public int getPixelFormat() {
        return getNativeFormat();
    }

    public ImageFormat getFormat() {
        return getCurrentFrame().getFormat();
    }

    public IntSize getSize() {
        return new IntSize(getWidth9(), getHeight5());
    }

    public float getVerticalResolution() {
        if (getCurrentFrame().getDpiY() <=1) {
            return ColorConverter.getDefaultDpi();
        }
        return getCurrentFrame().getDpiY();
    }

    public int getWidth9() {
        return getCurrentFrame().getImage().getWidth(null);
    }

    /**
     * A BufferedImage is wrapped directly and the pixel format is ignored; any other Image is
     * drawn into a new buffer built for that pixel format.
     */
    static ImageBase create(Image image, ImageFormat format, int pixelFormat)
    {
        if (image instanceof BufferedImage)
        {
            return new Bitmap(image, format);
        }
        BufferedImage bufferedImage = BufferedImageFactory.create(image.getWidth(null), image.getHeight(null), pixelFormat);
        Graphics2D graphics2D = bufferedImage.createGraphics();
        graphics2D.drawImage(image, 0, 0, null);
        graphics2D.dispose();
        return new Bitmap(bufferedImage, format);
    }

    /**
     * Reads in 10 KiB chunks until read returns -1 and holds the whole remainder in memory; the
     * image input stream is not closed here.
     */
    public static InputStream readAll(ImageInputStream iis) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[10*1024];
        int readCount = 0;
        while ((readCount = iis.read(buffer)) >= 0) {
            bos.write(buffer, 0, readCount);
        }
        bos.close();
        byte[] data = bos.toByteArray();
        return new ByteArrayInputStream(data);
    }

    /**
     * Matches by guid against the dimensions the current format supports and throws when none
     * match.
     */
    private void checkCodec(CodecInfo guid) {
        CodecInfo[] info = getSupportedFormats();
        for (CodecInfo ci : info) {
            if (CodecMatcher.areEqual(guid.getGuid(),ci.getGuid())) {
                return;
            }
        }
        throw new GenericException("A generic error occurred in GDI+.");
    }

    /**
     * TIFF allows only the page dimension, GIF only time, memory BMP page, time and resolution,
     * and every other format page.
     */
    private CodecInfo[] getSupportedFormats() {
        ImageFormat format = getFormat();
        if (format.equals(ImageFormat.getTiff())) {
            return new CodecInfo[] { CodecInfo.getPage() };
        } else if (format.equals(ImageFormat.getGif())) {
            return new CodecInfo[] { CodecInfo.getTime() };
        } else if (format.equals(ImageFormat.getMemoryBmp())) {
            return new CodecInfo[] { CodecInfo.getPage(), CodecInfo.getTime(),
                    CodecInfo.getResolution() };
        }
        return new CodecInfo[] { CodecInfo.getPage() };
    }

}
