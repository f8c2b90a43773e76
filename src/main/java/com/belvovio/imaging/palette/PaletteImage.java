/*
 * Represents an image as five separately locked parts: a pixel header (PixelInfo), packed pixel
 * bytes, a palette, color info and metadata. Each part is read and replaced through a getter and
 * setter pair that holds that part's own lock. Construction from a stream container takes one of
 * two paths. If the source page is another PaletteImage, this image shares that page's part
 * objects and is marked as copied. Otherwise only size, depth, background and palette are taken
 * from the page. When saving, the pixels are re-packed from ARGB unless the data was copied and
 * left unchanged, and the result is then passed to PaletteImageWriter.
 */
package com.belvovio.imaging.palette;

import com.belvovio.internal.imaging.lib.core.images.Color;
import com.belvovio.internal.imaging.lib.core.images.ColorPalette;
import com.belvovio.internal.imaging.lib.core.images.ImageSource;
import com.belvovio.internal.imaging.lib.core.images.PageBase;
import com.belvovio.internal.imaging.lib.core.images.RasterImage;
import com.belvovio.internal.imaging.lib.core.images.RasterSink;
import com.belvovio.internal.imaging.lib.core.images.StreamContainer;
import com.belvovio.internal.imaging.lib.core.images.io.stream.DataStream;
import com.belvovio.internal.imaging.lib.core.images.settings.ColorSettings;
import com.belvovio.internal.imaging.lib.core.images.support.arrays.IntegerUtils;
import com.belvovio.internal.imaging.lib.core.images.support.arrays.Nullable;
import com.belvovio.internal.imaging.lib.core.images.support.arrays.ObjectUtils;
import com.belvovio.arrays.PageIndexMath;
import com.belvovio.internal.imaging.lib.core.images.support.arrays.StringUtils;
import com.belvovio.internal.imaging.lib.core.images.support.arrays.SystemColor;
import com.belvovio.internal.imaging.lib.core.images.support.colorinfo.ColorInfo;
import com.belvovio.internal.imaging.lib.core.images.support.common.LicenseManager;
import com.belvovio.internal.imaging.lib.core.images.support.common.LicenseStatus;
import com.belvovio.internal.imaging.lib.core.images.support.common.StreamImageSource;
import com.belvovio.internal.imaging.lib.core.images.support.conversion.NumberConverter;
import com.belvovio.internal.imaging.lib.core.images.support.events.ChangeNotifier;
import com.belvovio.internal.imaging.lib.core.images.support.exceptions.IndexConverter;
import com.belvovio.internal.imaging.lib.core.images.support.exceptions.NotSupportedException;
import com.belvovio.internal.imaging.lib.core.images.support.licensing.LicenseTypeResolver;
import com.belvovio.internal.imaging.lib.core.images.support.metadata.MetadataBlock;
import com.belvovio.internal.imaging.lib.core.images.support.palette.PaletteData;
import com.belvovio.internal.imaging.lib.core.images.support.pixeldata.PixelDataBlock;
import com.belvovio.internal.imaging.lib.core.images.support.pixelinfo.PixelHeader;
import com.belvovio.internal.imaging.lib.core.images.support.pixelinfo.PixelInfo;
import com.belvovio.internal.imaging.lib.core.images.support.pixels.PaletteExtractor;
import com.belvovio.internal.imaging.lib.core.images.support.pixels.PixelPacker;
import com.belvovio.internal.imaging.lib.core.images.support.writers.PaletteImageWriter;

public class PaletteImage extends RasterImage {
    private final Object alphaLock = new Object();
    private final Object idleLock = new Object();
    private final Object spareLock = new Object();
    private final Object extraLock = new Object();
    private final Object standbyLock = new Object();
    private final Object reserveLock = new Object();
    private final Object backupLock = new Object();
    private final Object auxLock = new Object();
    private final Object sourceLock = new Object();
    private final Object pixelInfoLock = new Object();
    private final Object pixelDataLock = new Object();
    private final Object paletteLock = new Object();
    private final Object dataSourceLock = new Object();
    private final Object metadataLock = new Object();
    private final ChangeNotifier changeNotifier = new ChangeNotifier();
    private PaletteData palette;
    private ColorInfo dataSource;
    private MetadataBlock metadata = new MetadataBlock();
    private PixelInfo pixelInfo = new PixelInfo();
    private PixelDataBlock pixelData = new PixelDataBlock();
    /**
     * True only while the part objects came from another PaletteImage in initFrom and have not
     * been changed since. The resize method and most setColorFlags values reset it, and saveData
     * uses it to decide whether to skip re-encoding.
     */
    private boolean copied = false;

    /**
     * Runs the default constructor first so that defaults exist, then initFrom replaces them with
     * data from the stream's page. The image ends marked as not loaded.
     */
    public PaletteImage(StreamContainer source) {
        this();
        initFrom(new StreamImageSource(source));
    }

    /**
     * Builds a 32-bit image with metadata and color info filled in by ensureDefaults, notifies
     * listeners and marks the data as loaded.
     */
    PaletteImage() {
        getPixelInfo().getHeader().setBitsPerPixel((byte) 32);
        ensureDefaults();
        getPixelInfo().getHeader().setBitsPerPixel((byte) 32);
        notifyChanged();
        setDataLoaded(true);
    }


    public static PaletteImage create() {
        return new PaletteImage();
    }

    /**
     * Width and height are checked before masking, so zero or negative sizes throw. Sizes above
     * 65535 still wrap: 70000 is stored as 70000 & 0xffff = 4464.
     */
    PaletteImage(int size, int v) {
        this();
        if (size <= 0) {
            throw new IndexConverter("width");
        }
        if (v <= 0) {
            throw new IndexConverter("height");
        }
        getPixelInfo().getHeader().setWidth(size & 0xffff);
        getPixelInfo().getHeader().setHeight(v & 0xffff);
    }
    PaletteImage(ColorSettings colorMode, int size, int v) {
        this(size, v);
    }

    public static PaletteImage createWithSize(ColorSettings colorMode, int size, int v) {
        return new PaletteImage(colorMode, size, v);
    }

    @Override
    public int getBitsPerPixel() {
        // The mask reads the stored byte as unsigned, so a stored (byte) 128 yields 128 instead of
        // -128.
        return getBitDepth() & 0xff;
    }

    public final int getBytesPerPixel() {
        // Rounds up to whole bytes: 24 bits gives 24 / 8.0 = 3.0, which stays 3, while 12 bits
        // gives 1.5, which becomes 2.
        return NumberConverter.toInt32(PageIndexMath.ceiling((getBitDepth() & 0xFF) / 8.0));
    }

    @Override
    public boolean hasAlpha() {
        // Color types 0, 1 and 2 turn alpha off only when color info exists. Without color info,
        // the alpha depth in the header decides alone.
        boolean b = true;
        if (getDataSource() != null) {
            switch (getColorType()) {
                case 0:
                case 1:
                case 2:
                    b = false;
                    break;
            }
        }
        // Both conditions must hold, so an alpha depth of 0 means no alpha whatever the color type
        // is.
        return (getPixelInfo().getHeader().getAlphaInfo().getAlphaDepth() & 0xff) > 0 && b;
    }

    public final boolean isIndexedColor() {
        return getDepthCode() == 11 || getDepthCode() == 3;
    }

    @Override
    public int getWidth() {
        return getPixelInfo().getHeader().getWidth() & 0xffff;
    }

    @Override
    public int getHeight() {
        return getPixelInfo().getHeader().getHeight() & 0xffff;
    }

    @Override
    public long getMaxColorCount() {
        // Fixed at 2^24 = 16,777,216 whatever the bit depth.
        return 0x100_0000L;
    }

    public final boolean hasData() {
        return getPixelInfo().hasData();
    }

    @Override
    public Color getBackgroundColor() {
        Color color;
        // The read happens under the color-info lock so that the background value and the hasAlpha
        // check see the same color info.
        synchronized (sourceLock) {
            Nullable maybe = getDataSource().getBackgroundColor();
            if (maybe.hasValue()) {
                color = (Color) maybe.getValue();
                // A color with alpha 0 is turned into the empty color only when the image reports
                // alpha. Without alpha, such a color is returned unchanged.
                if (hasAlpha()) {
                    // A fully transparent background counts as no background
                    if (color.getAlpha() == 0x00) {
                        return Color.getEmpty();
                    }
                }
            } else {
                // With no stored value, the empty color is returned, so callers cannot tell a
                // missing background from a transparent one.
                color = Color.getEmpty();
            }
        }
        return color;
    }

    @Override
    public void setBackgroundColor(final Color value) {
        synchronized (sourceLock) {
            // A null value is wrapped as it is. hasBackgroundColor then depends on how Nullable
            // treats a null.
            getDataSource().setBackgroundColor(new Nullable<Color>(value));
        }
    }

    @Override
    public boolean hasBackgroundColor() {
        boolean has;
        synchronized (sourceLock) {
            has = getDataSource().getBackgroundColor().hasValue();
        }
        return has;
    }

    @Override
    public Color getRasterBackgroundColor() {
        return getBackgroundColor();
    }

    @Override
    public boolean hasRasterBackgroundColor() {
        return hasBackgroundColor();
    }

    public final byte getColorType() {
        return getDataSource().getColorType();
    }

    public final byte getColorMode() {
        byte ret;
        // The color mode lives inside the shared pixel header, so this lock also serializes
        // setFlagBits with other readers.
        synchronized (alphaLock) {
            ret = getPixelInfo().getHeader().getAlphaInfo().getColorMode();
        }
        return ret;
    }

    public final void setColorMode(byte value) {
        synchronized (alphaLock) {
            this.getPixelInfo().getHeader().getAlphaInfo().setColorMode(value);
        }
    }

    public final byte getDepthCode() {
        return getPixelInfo().getDepthCode();
    }

    public final byte getBitDepth() {
        return getPixelInfo().getHeader().getBitsPerPixel();
    }

    public final PixelInfo getPixelInfo() {
        PixelInfo ret;
        synchronized (this.pixelInfoLock) {
            ret = pixelInfo;
        }
        return ret;
    }

    public final void setPixelInfo(PixelInfo value) {
        synchronized (this.pixelInfoLock) {
            pixelInfo = value;
        }
    }

    public final PixelDataBlock getPixelData() {
        PixelDataBlock ret;
        synchronized (this.pixelDataLock) {
            ret = pixelData;
        }
        return ret;
    }

    public final void setPixelData(PixelDataBlock value) {
        synchronized (this.pixelDataLock) {
            pixelData = value;
        }
    }

    public final ColorInfo getDataSource() {
        ColorInfo ret;
        synchronized (dataSourceLock) {
            ret = dataSource;
        }
        return ret;
    }

    public final void setDataSource(ColorInfo value) {
        synchronized (dataSourceLock) {
            dataSource = value;
        }
    }

    public final PaletteData getPalette() {
        PaletteData ret;
        synchronized (paletteLock) {
            ret = palette;
        }
        return ret;
    }

    public final void setPalette(PaletteData value) {
        synchronized (paletteLock) {
            palette = value;
        }
    }

    public final MetadataBlock getMetadata() {
        MetadataBlock ret;
        synchronized (metadataLock) {
            ret = metadata;
        }
        return ret;
    }

    public final void setMetadata(MetadataBlock value) {
        synchronized (metadataLock) {
            metadata = value;
        }
    }

    /**
     * Compares all five parts with ObjectUtils.areEqual, and every part must match. Two images
     * that share parts after initFrom therefore compare equal.
     */
    public final boolean equalsImage(final PaletteImage other) {
        if (null == other) {
            return false;
        }
        if (this == other) {
            return true;
        }
        boolean samePixelInfo = ObjectUtils.areEqual(pixelInfo, other.pixelInfo);
        boolean samePixelData = ObjectUtils.areEqual(getPixelData(), other.getPixelData());
        boolean samePalette = ObjectUtils.areEqual(getPalette(), other.getPalette());
        boolean sameDataSource = ObjectUtils.areEqual(getDataSource(), other.getDataSource());
        boolean sameMetadata = ObjectUtils.areEqual(getMetadata(), other.getMetadata());
        return samePixelInfo && samePixelData && samePalette && sameDataSource && sameMetadata;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PaletteImage)) return false;
        return equalsImage((PaletteImage) other);
    }

    @Override
    public void setColorFlags(int value) {
        // Values 4 to 7 set alpha only, 8 to 11 set premultiplied only and 12 to 15 set both. Any
        // other value sets neither, so setFlagBits leaves the mode unchanged for it.
        boolean isPremultiplied = false;
        boolean hasAlpha = false;
        switch (value) {
            case 4:
            case 6:
            case 7:
            case 5:
                hasAlpha = true;
                break;
            case 8:
            case 10:
            case 11:
            case 9:
                isPremultiplied = true;
                break;
            case 12:
            case 14:
            case 15:
            case 13:
                hasAlpha = true;
                isPremultiplied = true;
        }

        // The flags are XORed into the color mode, not assigned, so the result depends on the mode
        // already stored. For example, mode 2 with value 12 gives 2 ^ 3 = 1.
        setFlagBits(hasAlpha, isPremultiplied);
        super.setColorFlags(value);
        // The values 0, 4, 8 and 12 keep an earlier copied state. Every other value forces the
        // next save to re-encode the pixels.
        if (!(value == 0 || value == 4 || value == 8 || value == 12)) {
            copied = false;
        }
    }

    @Override
    public int hashCode() {
        int pixelInfoHash;
        synchronized (pixelInfoLock) {
            // Each part is read under its own lock. The nested getter calls take the same monitor
            // again, which Java allows because monitors are reentrant.
            pixelInfoHash = pixelInfo != null ? pixelInfo.hashCode() : 0;
        }
        int pixelDataHash;
        synchronized (pixelDataLock) {
            pixelDataHash = getPixelData() != null ? getPixelData().hashCode() : 0;
        }
        int paletteHash;
        synchronized (paletteLock) {
            paletteHash = palette != null ? palette.hashCode() : 0;
        }
        int dataSourceHash;
        synchronized (dataSourceLock) {
            dataSourceHash = getDataSource() != null ? getDataSource().hashCode() : 0;
        }
        int metadataHash;
        synchronized (metadataLock) {
            metadataHash = getMetadata() != null ? getMetadata().hashCode() : 0;
        }
        // The same five parts that equalsImage compares are combined with the multiplier 397. This
        // keeps equal images hashing alike, and a missing part counts as 0.
        return (((pixelInfoHash * 397 ^ pixelDataHash) * 397 ^ paletteHash) * 397 ^ dataSourceHash) * 397 ^ metadataHash;
    }

    @Override
    public void resize(int newWidth, int newHeight, int newDepth) {
        super.resize(newWidth, newHeight, newDepth);
        // A resize changes the pixels, so the copied bytes can no longer be written as they are.
        copied = false;
    }

    public final void notifyChanged() {

        this.changeNotifier.onChanged(this);
    }

    public final void setTransparency(boolean useAlpha, boolean isPremultiplied) {
        // Maps the two flags to a color type: alpha with premultiply gives 4, alpha alone gives 3,
        // and no alpha gives 2 if the header has alpha depth, otherwise 0.
        if (useAlpha) {
            if (isPremultiplied) {
                getDataSource().setColorType((byte) 4);
            } else {
                getDataSource().setColorType((byte) 3);
            }
        } else {
            if ((getPixelInfo().getHeader().getAlphaInfo().getAlphaDepth() & 0xff) > 0) {
                getDataSource().setColorType((byte) 2);
            } else {
                getDataSource().setColorType((byte) 0);
            }
        }
    }

    public final void refreshPixels() {
        // A null result from the extractor keeps the current palette, and the flags are still
        // reapplied from the color mode.
        int[] pixels = PaletteExtractor.extract(this);
        if (pixels != null) {
            setColorPalette(new ColorPalette(pixels));
        }
        applyFlags();
    }

    @Override
    protected void saveData(DataStream targetStream) {

        // The license type comes from the container when one is set. Otherwise it stays 0, and the
        // global license status then decides.
        Object container = getContainer();
        int licenseType = 0;
        if (container != null) {
            licenseType = LicenseTypeResolver.getLicenseType(container);
        }
        // Re-encode the pixels unless the data was copied unchanged from another image of this type
        if (!copied || (licenseType == 0 && LicenseManager.getStatus() != LicenseStatus.Licensed) || licenseType == 1 || isDirty()) {
            // Reads the whole image as ARGB through a sink that covers 0,0 to width by height,
            // then packs it at the current bit depth.
            int[] argb = loadArgbPixels(new RasterSink(0, 0, getWidth(), getHeight()));
            byte[] bytes;
            switch (getBitsPerPixel()) {
                case 8:
                    bytes = PixelPacker.pack8(argb);
                    break;
                case 16:
                    bytes = PixelPacker.pack16(argb, hasAlpha());
                    break;
                case 24:
                    bytes = PixelPacker.pack24(argb);
                    break;
                case 32:
                    bytes = PixelPacker.pack32(argb);
                    break;
                default:
                    // Any depth other than 8, 16, 24 or 32 throws before the pixel data or header
                    // is touched, so a failed save leaves the parts unchanged.
                    throw new NotSupportedException(StringUtils.concat(new String[]{IntegerUtils.toString(getBitsPerPixel()), " bits per pixel format is not supported."}));
            }
            getPixelData().setData(bytes);
            // After re-packing, the depth code and color mode are both set to 2 to describe the
            // freshly packed bytes.
            getPixelInfo().setDepthCode((byte) 2);
            getPixelInfo().getHeader().getAlphaInfo().setColorMode((byte) 2);
        }
        // The writer runs on both paths. On the copied path, it writes the shared part objects
        // unchanged.
        PaletteImageWriter.write(this, targetStream);
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Widths and heights are masked to 16 bits, the same as in the constructors, so values
        // above 65535 wrap.
        getPixelInfo().getHeader().setHeight(height & 0xffff);
        getPixelInfo().getHeader().setWidth(width & 0xffff);
    }

    private void initFrom(final ImageSource target) {
        // The flag is cleared first, so it stays false unless the source page turns out to be a
        // PaletteImage.
        copied = false;
        setSource(target);
        final StreamImageSource rasterTarget = target instanceof StreamImageSource ? (StreamImageSource) target : null;
        if (rasterTarget != null) {
            PageBase page = rasterTarget.getPage();
            if (page instanceof PaletteImage) {
                copied = true;
                PaletteImage pi = (PaletteImage) page;
                // The part objects are shared by reference, not cloned, because the setters only
                // assign them. Later changes through either image are seen by both.
                copyFrom(pi);
                // Fills in metadata or color info if the source image lacked them, then notifies
                // listeners before the palette and flags are rebuilt.
                ensureDefaults();
                notifyChanged();
                int[] pixels = PaletteExtractor.extract(pi);
                if (pixels != null) {
                    setColorPalette(new ColorPalette(pixels));
                }
                applyFlags();
            } else {
                // A page of another type supplies only its dimensions, bit depth, background and
                // palette. The pixel bytes are left for a later load, and color mode 2 is assumed.
                PixelHeader pi = getPixelInfo().getHeader();
                pi.setWidth(page.getWidth() & 0xffff);
                pi.setHeight(page.getHeight() & 0xffff);
                pi.setBitsPerPixel((byte) page.getBitsPerPixel());
                setBackgroundColor(page.getRasterBackgroundColor());
                setColorPalette(page.getColorPalette());
                setColorMode((byte) 2);
            }
        }
        // Marked as not loaded on both paths, which overrides the loaded state set by the default
        // constructor.
        setDataLoaded(false);
    }

    private void applyFlags() {
        // A depth code of 0 leaves the flags unchanged. Otherwise color mode 0 gives flags 8, mode
        // 1 gives 12, mode 3 gives 4, and other modes change nothing. Calling super skips the
        // local XOR and the copied reset.
        if (getDepthCode() != 0) {
            switch (getColorMode()) {
                case 0:
                    super.setColorFlags(8);
                    break;
                case 1:
                    super.setColorFlags(12);
                    break;
                case 3:
                    super.setColorFlags(4);
                    break;
            }
        }
    }

    // Toggles bit 1 (b0) and bit 2 (b1) of the color mode
    private void setFlagBits(boolean b0, boolean b1) {
        // For example, mode 2 with both flags true becomes 2 ^ 3 = 1, and calling again with the
        // same flags restores 2.
        int value = getColorMode() & 0xff;
        int flag_0 = b0 ? 1 : 0;
        int flag_1 = b1 ? 2 : 0;
        this.setColorMode((byte) (value ^ (flag_0 | flag_1)));
    }

    private void copyFrom(PaletteImage source) {
        setPixelInfo(source.getPixelInfo());
        setPalette(source.getPalette());
        setDataSource(source.getDataSource());
        setMetadata(source.getMetadata());
        setPixelData(source.getPixelData());
    }

    private void ensureDefaults() {
        // The getters take these locks again, which Java's reentrant monitors allow, so the null
        // check and the assignment happen together.
        synchronized (metadataLock) {
            if (getMetadata() == null) {
                setMetadata(new MetadataBlock());
            }
        }
        synchronized (dataSourceLock) {
            if (getDataSource() == null) {
                setDataSource(new ColorInfo());
                // New color info starts with the default transparent color, and
                // setTransparency(false, false) sets color type 2 or 0 depending on the header's
                // alpha depth.
                getDataSource().setTransparentColor(new Nullable<SystemColor>(SystemColor.getDefault()));
                setTransparency(false, false);
            }
        }
    }
}
