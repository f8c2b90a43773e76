package com.belvovio.search.internal.imaging.fileformats.tga;

import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.external.vendor.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.external.vendor.imaging.PixelSource;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.external.vendor.imaging.imageoptions.ImageOptions;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.core.media.imaging.internal.tgafields.FieldCollection;
import com.belvovio.search.internal.external.vendor.imaging.internal.conversion.NumberConverter;
import com.belvovio.search.internal.external.vendor.imaging.internal.core.LicenseManager;
import com.belvovio.search.internal.external.vendor.imaging.internal.core.LicenseState;
import com.belvovio.search.internal.external.vendor.imaging.internal.core.RasterImageAdapter;
import com.belvovio.search.internal.external.vendor.imaging.internal.extensions.TgaExtensions;
import com.belvovio.search.internal.external.vendor.imaging.internal.header.ColorMapInfo;
import com.belvovio.search.internal.external.vendor.imaging.internal.header.Header;
import com.belvovio.search.internal.external.vendor.imaging.internal.header.TgaFileHeader;
import com.belvovio.search.internal.c.a.i.internal.header.DocumentHeader;
import com.belvovio.search.internal.external.vendor.imaging.internal.pixels.PixelEncoder;
import com.belvovio.search.internal.external.vendor.imaging.internal.registration.ImageRegistrar;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.external.vendor.imaging.internal.runtime.IntFormatter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.Optional;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.tgawriting.TgaWriter;
import com.belvovio.search.internal.external.vendor.imaging.system.io.Stream;

/**
 * This class represents a TGA file.
 */
public class TgaImage extends CachedImage {
  private final Object descriptorLock = new Object();
  private final Object widthLock = new Object();
  private final Object heightLock = new Object();
  private final Object flagsLock = new Object();
  private final Object compressionLock = new Object();
  private final Object pixelFormatLock = new Object();
  private final Object orientationLock = new Object();
  private final Object originLock = new Object();
  private final Object colorLock = new Object();
  private final Object headerLock = new Object();
  private final Object pixelDataLock = new Object();
  private final Object alphaDataLock = new Object();
  private final Object paletteLock = new Object();
  private final Object extensionsLock = new Object();
  private final ImageRegistrar postProcessor = new ImageRegistrar();
  private FieldCollection alphaData;
  private DocumentHeader palette;
  private TgaExtensions extensions = new TgaExtensions();
  private TgaFileHeader header = new TgaFileHeader();
  private com.belvovio.search.internal.shaded.vendor.imaging.internal.tgadata.ImageMetadata pixelData = new com.belvovio.search.internal.shaded.vendor.imaging.internal.tgadata.ImageMetadata();
  private boolean needsRecode = false;

  /**
   * Initializes a new instance of the TgaImage class.
   *
   * @param image
   *          a raster image.
   */
  public TgaImage(RasterImage image) {
    this();
    applyRawDataProvider(new RasterImageAdapter(image));
  }

  /**
   * Initializes a new instance of the TgaImage class.
   */
  /* package */TgaImage() {
    // Depth is set again after ensureInitialized so the header always ends at 32 bits, whatever
    // initialization left there.
    header.getImageHeader().setPixelDepth((byte) 32);
    ensureInitialized();
    header.getImageHeader().setPixelDepth((byte) 32);
    // Registration runs only after palette and extensions have been created.
    register();
    setModified(true);
  }

  public static TgaImage createDefault() {
    return new TgaImage();
  }

  /* package */TgaImage(int width, int height) {
    this();

    // Validation runs after this() has already initialized and registered the instance.
    if (width <= 0) {
      throw new com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.ArgumentException2("width");
    }
    if (height <= 0) {
      throw new com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.ArgumentException2("height");
    }

    // The header field holds 16 bits, so larger values wrap; for example width 70000 is stored as
    // 4464.
    header.getImageHeader().setWidth(width & 0xFFFF);
    header.getImageHeader().setHeight(height & 0xFFFF);
  }

  /* package */TgaImage(ImageOptions options, int width, int height) {
    this(width, height);
  }

  public static TgaImage create(ImageOptions options, int width, int height) {
    return new TgaImage(options, width, height);
  }

  /**
   * Returns the number of bits per pixel.
   *
   * @return The number of bits per pixel.
   */
  @Override
  public int getBitsPerPixel() {
    return header.getImageHeader().getPixelDepth() & 0xFF;
  }

  /**
   * Returns the number of bytes per pixel.
   *
   * @return The number of bytes per pixel.
   */
  public final int getBytesPerPixel() {
    // Rounds up to whole bytes, so depth 15 gives 2 and 24 gives 3.
    double e = getPixelDepth() & 0xFF;
    return NumberConverter.toInt(MathUtil.ceiling(e / 8));
  }

  /**
   * Gets a value indicating whether the image has alpha.
   *
   * @return If the image has alpha, this property value will be true; otherwise, false.
   */
  @Override
  public boolean hasAlpha() {
    // A null palette does not block alpha; only palette color types 0, 1 and 2 do. Alpha also
    // needs at least one alpha bit in the descriptor.
    boolean paletted = true;
    if (palette != null) {
      switch (palette.getColorType()) {
      case 0:
      case 1:
      case 2:
        paletted = false;
        break;
      }
    }
    return (header.getImageHeader().getDescriptor().getAlphaBits() & 0xFF) > 0 && paletted;
  }

  /**
   * Returns value indicating that image is grey-scale.
   *
   * @return True if image is grey-scale; otherwise false.
   */
  public final boolean isGrayscale() {
    // Image types 3 and 11 count as grayscale.
    return getImageType() == 11 || getImageType() == 3;
  }

  /**
   * Gets the width of the image.
   *
   * @return The width of the image.
   */
  @Override
  public int getWidth() {
    return header.getImageHeader().getWidth() & 0xFFFF;
  }

  /**
   * Gets the height of the image.
   *
   * @return The height of the image.
   */
  @Override
  public int getHeight() {
    return header.getImageHeader().getHeight() & 0xFFFF;
  }

  /**
   * Gets the file format of the image.
   *
   * @return The file format code.
   */
  @Override
  public long getFileFormat() {
    return 0x01000000;
  }

  /**
   * Returns value indicating that image is compressed
   *
   * @return True if image is compressed; otherwise false.
   */
  public final boolean isCompressed() {
    return header.isCompressed();
  }

  /**
   * Set value indicating that file is encoded using compression.
   */
  public final void setCompressed(boolean value) {
    header.setCompressed(value);
  }

  /**
   * Gets the transparent color of the image, or the empty color when none is set.
   */
  @Override
  public Color2 getDefaultColor() {
    synchronized (colorLock) {
      // Needs a non-null palette; the constructors create one through ensureInitialized, but
      // setPalette can replace it.
      Optional<?> color = palette.getColor();
      if (color.hasValue()) {
        Color2 dd = (Color2) color.getValue();
        // With alpha present, a color whose ARGB is 0 is reported as the empty color.
        return hasAlpha() && dd.toArgb() == 0 ? Color2.getEmpty() : dd;
      }
      return Color2.getEmpty();
    }
  }

  /**
   * Sets the transparent color of the image.
   */
  @Override
  public void fillDefaultColor(Color2 value) {
    synchronized (colorLock) {
      palette.setColor(new Optional<Color2>(value));
    }
  }

  /**
   * Returns value indicating that image has a transparent color.
   */
  @Override
  public boolean hasTransparentColor() {
    synchronized (colorLock) {
      return palette.getColor().hasValue();
    }
  }

  /**
   * Gets the background color of the image, which is the transparent color.
   *
   * @return Color.
   */
  @Override
  public Color2 getBackgroundColor() {
    return getDefaultColor();
  }

  /**
   * Sets the background color of the image, which is stored as the transparent color.
   *
   * @param value
   *          Color.
   */
  @Override
  public void setBackgroundColor(Color2 value) {
    // A copy is stored, so later changes to the caller's color do not reach this image.
    fillDefaultColor(value.copy());
  }

  /**
   * Returns value indicating that image has a background color, the same as having a transparent color.
   *
   * @return bool
   */
  @Override
  public boolean hasBackgroundColor() {
    return hasTransparentColor();
  }

  /**
   * Gets the type of colors in the palette.
   */
  public final byte getColorType() {
    return palette.getColorType();
  }

  /**
   * Gets the image descriptor byte of the image.
   */
  public final byte getImageDescriptor() {
    synchronized (descriptorLock) {
      return header.getImageHeader().getDescriptor().getValue();
    }
  }

  /**
   * Sets the image descriptor byte of the image.
   */
  public final void setImageDescriptor(byte value) {
    synchronized (descriptorLock) {
      header.getImageHeader().getDescriptor().setValue(value);
    }
  }

  /**
   * Gets the image type of the image.
   */
  public final byte getImageType() {
    return header.getImageType();
  }

  /**
   * Gets the pixel depth of the image.
   */
  public final byte getPixelDepth() {
    return header.getImageHeader().getPixelDepth();
  }

  /**
   * Gets the header of the image.
   */
  public final TgaFileHeader getHeader() {
    synchronized (headerLock) {
      return header;
    }
  }

  /**
   * Sets the header of the image.
   */
  public final void setHeader(TgaFileHeader value) {
    synchronized (headerLock) {
      header = value;
    }
  }

  /**
   * Gets pixel data of the image.
   */
  public final com.belvovio.search.internal.shaded.vendor.imaging.internal.tgadata.ImageMetadata getPixelData() {
    synchronized (pixelDataLock) {
      return pixelData;
    }
  }

  /**
   * Sets pixel data of the image.
   */
  public final void setPixelData(com.belvovio.search.internal.shaded.vendor.imaging.internal.tgadata.ImageMetadata value) {
    synchronized (pixelDataLock) {
      pixelData = value;
    }
  }

  /**
   * Gets the palette of the image.
   */
  public final DocumentHeader getPalette3() {
    synchronized (paletteLock) {
      return palette;
    }
  }

  /**
   * Sets the palette of the image.
   */
  public final void setPalette(DocumentHeader value) {
    synchronized (paletteLock) {
      palette = value;
    }
  }

  /**
   * Gets data of alpha channel of the image.
   */
  public final FieldCollection getAlphaData() {
    synchronized (alphaDataLock) {
      return alphaData;
    }
  }

  /**
   * Sets data of alpha channel of the image.
   */
  public final void setAlphaData(FieldCollection value) {
    synchronized (alphaDataLock) {
      alphaData = value;
    }
  }

  /**
   * Gets the extensions of the image.
   */
  public final TgaExtensions getExtensions() {
    synchronized (extensionsLock) {
      return extensions;
    }
  }

  /**
   * Sets the extensions of the image.
   */
  public final void setExtensions(TgaExtensions value) {
    synchronized (extensionsLock) {
      extensions = value;
    }
  }

  /**
   * Determines whether this instance and the specified TgaImage have the same value.
   *
   * @param obj
   *          The obj.
   * @return True if the value of the obj parameter is the same as this instance; otherwise, false. If the obj parameter is null, the method returns false.
   */
  public final boolean equalsImage(TgaImage obj) {
    if (null == obj) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    // The header is compared by field; the other parts go through their getters and locks. These
    // are the same five parts hashCode combines.
    boolean headerEqual = TypeHelper.areEqual(this.header, obj.header);
    boolean pixelDataEqual = TypeHelper.areEqual(this.getPixelData(), obj.getPixelData());
    boolean alphaDataEqual = TypeHelper.areEqual(this.getAlphaData(), obj.getAlphaData());
    boolean paletteEqual = TypeHelper.areEqual(this.getPalette3(), obj.getPalette3());
    boolean extensionsEqual = TypeHelper.areEqual(this.getExtensions(), obj.getExtensions());

    return headerEqual && pixelDataEqual && alphaDataEqual && paletteEqual && extensionsEqual;
  }

  /**
   * Determines whether this instance and the specified obj TgaImage have the same value
   *
   * @param obj
   *          The object to compare to the current object.
   * @return True if the Object is an tgaImage and has the same value represented by the current object; otherwise, false.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TgaImage)) {
      return false;
    }

    return equalsImage((TgaImage) obj);
  }

  /**
   * Rotates, flips, or rotates and flips the image.
   *
   * @param rotate
   *          Specifies the type of rotate, mirroring or both applied to the image.
   */
  @Override
  public void rotateFlip(int rotate) {
    boolean flipX = false;
    boolean flipY = false;
    switch (rotate) {
    case 12:
    case 14:
    case 15:
    case 13:
      flipX = true;
      flipY = true;
      break;
    case 4:
    case 6:
    case 7:
    case 5:
      flipX = true;
      break;
    case 8:
    case 10:
    case 11:
    case 9:
      flipY = true;
      break;
    }

    // Descriptor bits are toggled before the pixels move. Codes 12 to 15 set both flips, 4 to 7
    // only flipX, 8 to 11 only flipY, and any other code neither.
    updateFlags(flipX, flipY);
    super.rotateFlip(rotate);

    // For any code other than 0, 4, 8 and 12, needsRecode is cleared so saveData takes the
    // encoding branch; for those four it is kept as it was.
    if (rotate != 0
        && rotate != 4
        && rotate != 8
        && rotate != 12) {
      needsRecode = false;
    }
  }

  /**
   * Returns a hash code for this TgaImage instance.
   *
   * @return A hash code for this object.
   */
  @Override
  public int hashCode() {
    int result;
    // Each part is read under its own lock, so the five values are not taken as one snapshot.
    synchronized (headerLock) {
      result = (header != null) ? header.hashCode() : 0;
    }
    int pixelDataHash;
    synchronized (pixelDataLock) {
      pixelDataHash = (getPixelData() != null) ? getPixelData().hashCode() : 0;
    }
    int alphaDataHash;
    synchronized (alphaDataLock) {
      alphaDataHash = (alphaData != null) ? alphaData.hashCode() : 0;
    }
    int paletteHash;
    synchronized (paletteLock) {
      paletteHash = (getPalette3() != null) ? getPalette3().hashCode() : 0;
    }
    int extensionsHash;
    synchronized (extensionsLock) {
      extensionsHash = (getExtensions() != null) ? getExtensions().hashCode() : 0;
    }

    // Combines the part hashes with the multiplier 397; a null part contributes 0.
    result = (result * 397) ^ pixelDataHash;
    result = (result * 397) ^ alphaDataHash;
    result = (result * 397) ^ paletteHash;
    result = (result * 397) ^ extensionsHash;
    return result;
  }

  /**
   * Resize image using specified width and height settings
   *
   * @param newWidth
   *          Width of the new image
   * @param newHeight
   *          Height of the new image
   * @param mode
   *          Resampling mode
   */
  @Override
  public void resize(int newWidth, int newHeight, int mode) {
    super.resize(newWidth, newHeight, mode);
    // A resized image no longer matches the stored pixel data, so the next save must re-encode.
    needsRecode = false;
  }

  /**
   * Hands this image to the image registrar.
   */
  public final void register() {
    postProcessor.register(this);
  }

  /**
   * Sets the palette mode code from the given flags and the alpha bits of the header.
   */
  public final void updatePaletteMode(boolean format32bpp, boolean alpha) {
    // Mode 4 or 3 for 32-bit data with or without alpha; otherwise 2 when the header has alpha
    // bits, else 0.
    if (format32bpp) {
      if (alpha) {
        getPalette3().setMode((byte) 4);
      } else {
        getPalette3().setMode((byte) 3);
      }
    } else {
      if ((header.getImageHeader().getDescriptor().getAlphaBits() & 0xFF) > 0) {
        getPalette3().setMode((byte) 2);
      } else {
        getPalette3().setMode((byte) 0);
      }
    }
  }

  /**
   * Reads the pixels of this image into the raw data source and applies the stored orientation.
   */
  public final void loadPixels() {
    int[] pixels = com.belvovio.search.internal.external.vendor.imaging.internal.pixels.PixelReader.readPixels(this);
    // When no pixels are read, the previous raw data source stays in place, but orientation is
    // still applied.
    if (pixels != null) {
      setRawDataSource(new PixelSource(pixels));
    }

    applyOrientation();
  }

  /**
   * Save image to the stream
   *
   * @param stream
   *          Stream to save
   */
  @Override
  protected void saveData(Stream stream) {
    Object license = getLicense();

    int free = 0;
    if (license != null) {
      free = com.belvovio.search.internal.external.vendor.imaging.internal.licensing.LicenseModeResolver.resolve(license);
    }

    // Re-encoding happens unless the data came unchanged from another TgaImage: needsRecode is
    // false, the license check gives free mode 0 while unlicensed or mode 1, or the image was
    // modified. Otherwise header and pixel data are written exactly as held.
    if (!needsRecode
        || (free == 0 && LicenseManager.getState() != LicenseState.Licensed)
        || free == 1
        || isModified()) {
      if (getColorPalette() != null) {
        // The palette is built before remapping so the color map and the index data come from the
        // same palette.
        buildPalette();
        remapPixels();
        header.setImageType((byte) 1);
      } else {
        int[] data = readArgbPixels(new Rectangle2(0, 0, getWidth(), getHeight()));
        pixelData.setImageData(encodePixels(data));
        header.setImageType((byte) 2);
      }

      // Both encoding branches store descriptor value 2.
      header.getImageHeader().getDescriptor().setValue((byte) 2);
    }

    TgaWriter.write(this, stream);
  }

  /**
   * Update image dimensions
   *
   * @param width
   *          Image Width
   * @param height
   *          Image Height
   */
  @Override
  protected void updateDimensions(int width, int height) {
    // Same 16-bit truncation as the constructor, for example 65536 becomes 0.
    header.getImageHeader().setHeight(height & 0xFFFF);
    header.getImageHeader().setWidth(width & 0xFFFF);
  }

  private void buildPalette() {
    // Writing a palette always marks the file as compressed.
    setCompressed(true);

    boolean hasAlpha = false;
    int[] entries = getColorPalette().getArgb32Entries();
    for (int entry : entries) {
      // Any entry whose alpha byte is not 0xFF makes the whole map 32-bit; an empty palette yields
      // 24-bit entries with length 0.
      if ((entry & 0xFF000000) != 0xFF000000) {
        hasAlpha = true;
        break;
      }
    }

    ColorMapInfo colorMapInfo = header.getColorMapInfo();
    if (hasAlpha) {
      pixelData.setColorMapData(PixelEncoder.encode32bpp(entries));
      colorMapInfo.setEntrySize((byte) 32);
    } else {
      pixelData.setColorMapData(PixelEncoder.encode24bpp(entries));
      colorMapInfo.setEntrySize((byte) 24);
    }

    // The length is the number of entries, not bytes.
    colorMapInfo.setLength(entries.length);
  }

  private void remapPixels() {
    int[] pixels = readArgbPixels(new Rectangle2(0, 0, getWidth(), getHeight()));
    int count = pixels.length;
    int[] indices = new int[count];

    ColorPalette currentPalette = getColorPalette();
    for (int i = 0; i < count; i++) {
      // Each pixel is replaced by the index of its nearest palette color; the indices are then
      // encoded at the image's bit depth.
      indices[i] = currentPalette.getNearestColorIndex(pixels[i]);
    }

    // Colour-mapped data holds palette indices, so a true-colour depth is stored as 8 bits.
    if (getBitsPerPixel() > 16) {
      header.getImageHeader().setPixelDepth((byte) 8);
    }

    pixelData.setImageData(encodePixels(indices));
  }

  private byte[] encodePixels(int[] pixels) {
    switch (getBitsPerPixel()) {
    case 8:
      return PixelEncoder.encode8bpp(pixels);
    case 16:
      return PixelEncoder.encode16bpp(pixels, hasAlpha());
    case 24:
      return PixelEncoder.encode24bpp(pixels);
    case 32:
      return PixelEncoder.encode32bpp(pixels);
    }
    // Depths other than 8, 16, 24 and 32, such as 15, are rejected here.
    throw new NotSupportedException2(StringHelper.concat(new String[]{IntFormatter.format(getBitsPerPixel()), " bits per pixel format is not supported."}));
  }

  private void applyRawDataProvider(ImageLoadParams source) {
    needsRecode = false;
    setRawDataSource(source);

    if (source instanceof RasterImageAdapter) {
      DisposableItem adapted = ((RasterImageAdapter) source).getImage();
      if (adapted instanceof TgaImage) {
        // Only a wrapped TgaImage sets needsRecode, so its stored header and pixel data can be
        // written back as they are; every other source is re-encoded on save.
        needsRecode = true;
        TgaImage tga = (TgaImage) adapted;
        // This shares the other image's header, palette, extensions, alpha and pixel objects
        // rather than copying them, so changes to one show in both.
        copyStateFrom(tga);
        // Runs after the copy so a source with no palette or extensions still leaves both non-null
        // here.
        ensureInitialized();
        register();

        int[] pixels = com.belvovio.search.internal.external.vendor.imaging.internal.pixels.PixelReader.readPixels(tga);
        if (pixels != null) {
          setRawDataSource(new PixelSource(pixels));
        }

        applyOrientation();
      } else {
        Header data = header.getImageHeader();
        data.setWidth(adapted.getWidth() & 0xFFFF);
        data.setHeight(adapted.getHeight() & 0xFFFF);

        int bpp = adapted.getBitsPerPixel();
        // Sources below 8 bits per pixel, for example 1 or 4, are stored as 24-bit.
        data.setPixelDepth(bpp < 8 ? (byte) 24 : (byte) bpp);

        fillDefaultColor(adapted.getBackgroundColor());
        setColorPalette(adapted.getColorPalette());

        setImageDescriptor((byte) 2);
      }
    }

    // Clears the modified flag that the default constructor set, so a freshly wrapped image is not
    // treated as edited.
    setModified(false);
  }

  private void applyOrientation() {
    // Image type 0 skips orientation entirely.
    if (getImageType() != 0) {
      switch (getImageDescriptor()) {
      case 0:
        // Calls the base rotateFlip directly so the descriptor bits are not toggled a second time
        // by updateFlags. Descriptor values other than 0, 1 and 3 leave the pixels as read.
        super.rotateFlip(8);
        break;
      case 1:
        super.rotateFlip(12);
        break;
      case 3:
        super.rotateFlip(4);
        break;
      }
    }
  }

  private void updateFlags(boolean flipX, boolean flipY) {
    int descriptor = getImageDescriptor() & 0xFF;
    // XOR toggles bit 0 for flipX and bit 1 for flipY, so flipping twice restores the value; for
    // example descriptor 0 with both flips becomes 3.
    descriptor = descriptor ^ ((flipX ? 1 : 0) | (flipY ? 2 : 0));
    setImageDescriptor((byte) descriptor);
  }

  private void copyStateFrom(TgaImage other) {
    setHeader(other.getHeader());
    setAlphaData(other.getAlphaData());
    setPalette(other.getPalette3());
    setExtensions(other.getExtensions());
    setPixelData(other.getPixelData());
  }

  private void ensureInitialized() {
    synchronized (extensionsLock) {
      if (getExtensions() == null) {
        setExtensions(new TgaExtensions());
      }
    }
    synchronized (paletteLock) {
      if (getPalette3() == null) {
        setPalette(new DocumentHeader());
        // A new palette is stamped with the current time and gets its mode from the header's alpha
        // bits.
        getPalette3().setThumbnail(new Optional<DateTime>(DateTime.now()));
        updatePaletteMode(false, false);
      }
    }
  }
}
