package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.lang.Guid;

/**
 * Specifies the file format of an image.
 */
public final class ImageFormat {
  
  /**
   * The public constructor copies into this pre-built Guid, and the private constructor replaces
   * it, so the GUID is never null after construction.
   */
  private Guid guid = new Guid();
  private String name;
  /**
   * System GUID for BMP image format
   */
  private static final String bmpGuid = "b96b3cab-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for EMF image format
   */
  private static final String emfGuid = "b96b3cac-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for EXIF image format
   */
  private static final String exifGuid = "b96b3cb2-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for GIF image format
   */
  private static final String gifGuid = "b96b3cb0-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for TIFF image format
   */
  private static final String tiffGuid = "b96b3cb1-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for PNG image format
   */
  private static final String pngGuid = "b96b3caf-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for memoryBmp image format
   */
  private static final String memoryBmpGuid = "b96b3caa-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for icon image format
   */
  private static final String iconGuid = "b96b3cb5-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for JPEG image format
   */
  private static final String jpegGuid = "b96b3cae-0728-11d3-9d7b-0000f81ef32e";
  /**
   * System GUID for WMF image format
   */
  private static final String wmfGuid = "b96b3cad-0728-11d3-9d7b-0000f81ef32e";
  /**
   * Lock for thread-safe access
   */
  private static Object lock = new Object();
  /**
   * Cached instance (bmp).
   */
  private static ImageFormat bmp;
  /**
   * Cached instance (emf).
   */
  private static ImageFormat emf;
  /**
   * Cached instance (exif).
   */
  private static ImageFormat exif;
  /**
   * Cached instance (gif).
   */
  private static ImageFormat gif;
  /**
   * Cached instance (tiff).
   */
  private static ImageFormat tiff;
  /**
   * Cached instance (png).
   */
  private static ImageFormat png;

  /**
   * Cached instance (memoryBmp).
   */
  private static ImageFormat memoryBmp;
  /**
   * Cached instance (icon).
   */
  private static ImageFormat icon;
  /**
   * Cached instance (jpeg).
   */
  private static ImageFormat jpeg;
  /**
   * Cached instance (wmf).
   */
  private static ImageFormat wmf;
  
  /**
   * Creates an image format with the given GUID.
   * @param target Class ID
   */
  public ImageFormat(Guid target) {
    // The name stays null on this path, so toString prints the bracketed GUID form rather than a
    // display name.
    target.copyTo(this.guid);
  }

  /**
   * Used only by the static getters, which pair each fixed GUID string with its display name.
   */
  private ImageFormat(String name, String guid) {
    this.name = name;
    this.guid = new Guid(guid);
  }

  @Override
  public boolean equals(Object obj) {
    // Equality depends only on the GUID and ignores the name, so a format built from a GUID equals
    // the cached instance with that GUID. A null or non-ImageFormat argument gives false.
    ImageFormat imageFormat = obj instanceof ImageFormat ?
            (ImageFormat) obj : null;
    return imageFormat != null && imageFormat.getGuid().equals(this.guid);
  }

  @Override
  public int hashCode() {
    // Uses only the GUID, keeping hash codes consistent with equals.
    return this.guid.hashCode();
  }

  @Override 
  public String toString() {
    if (this.name != null) {
      return this.name;
    } else {
      // Applies to formats made through the public constructor, since only the private one sets a
      // name.
      return "[ImageFormat: " + this.guid.toString() + "]";
    }
  }

  /**
   * Gets the unique class identifier
   * @return Class ID
   */
  public Guid getGuid() {
    return this.guid;
  }
  
  /**
   * Returns whether the format is a metafile.
   * @return whether the format is a metafile
   */
  public boolean isMetafileType() {
    // Compares by GUID against the cached emf and wmf fields.
    return this.equals(getEmf()) || this.equals(getWmf());
  }

  /**
   * Returns whether the format is a bitmap.
   * @return whether the format is a bitmap
   */
  public boolean isBitmapType() {
    // The metafile check runs first, so no format counts as both a bitmap and a metafile.
    return !isMetafileType() && 
            (this.equals(getBmp()) || this.equals(getExif()) || this.equals(getGif()) || 
            this.equals(getIcon()) || this.equals(getJpeg()) || this.equals(getMemoryBmp()) ||
            this.equals(getPng()) || this.equals(getTiff()));
  }
  
  /**
   * Returns whether the format is a unknown.
   * @return whether the format is a unknown
   */
  public boolean isUnknownType() {
    // Any format that matches none of the cached bitmap or metafile instances counts as unknown.
    return !isBitmapType() && !isMetafileType();
  }

  /**
   * Gets bmp image format.
   * @return bmp image format
   */
  public static ImageFormat getBmp() {
    // Every getter shares one lock. Each cached instance is created at most once, and all callers
    // receive the same object.
    synchronized (lock) {
      if (bmp == null) {
        bmp = new ImageFormat("Bmp", bmpGuid);
      }
      return bmp;
    }
  }

  /**
   * Gets emf image format.
   * @return emf image format
   */
  public static ImageFormat getEmf() {
    synchronized (lock) {
      if (emf == null) {
        emf = new ImageFormat("Emf", emfGuid);
      }
      return emf;
    }
  }
  
  /**
   * Gets exif image format.
   * @return exif image format
   */
  public static ImageFormat getExif() {
    synchronized (lock) {
      if (exif == null) {
        exif = new ImageFormat("Exif", exifGuid);
      }
      return exif;
    }
  }

  /**
   * Gets gif image format.
   * @return gif image format
   */
  public static ImageFormat getGif() {
    synchronized (lock) {
      if (gif == null) {
        gif = new ImageFormat("Gif", gifGuid);
      }
      return gif;
    }
  }
  
  /**
   * Gets icon image format.
   * @return icon image format
   */
  public static ImageFormat getIcon() {
    synchronized (lock) {
      if (icon == null) {
        icon = new ImageFormat("Icon", iconGuid);
      }
      return icon;
    }
  }
  
  /**
   * Gets Jpeg image format.
   * @return Jpeg image format
   */
  public static ImageFormat getJpeg() {
    synchronized (lock) {
      if (jpeg == null) {
        jpeg = new ImageFormat("Jpeg", jpegGuid);
      }
      return jpeg;
    }
  }
  
  /**
   * Gets memoryBmp image format.
   * @return memoryBmp image format
   */
  public static ImageFormat getMemoryBmp() {
    synchronized (lock) {
      if (memoryBmp == null) {
        // The display name is spelled "MemoryBMP", which differs in case from the getter and field
        // names.
        memoryBmp = new ImageFormat("MemoryBMP", memoryBmpGuid);
      }
      return memoryBmp;
    }
  }

  /**
   * Gets png image format.
   * @return png image format
   */
  public static ImageFormat getPng() {
    synchronized (lock) {
      if (png == null) {
        png = new ImageFormat("Png", pngGuid);
      }
      return png;
    }
  }
  
  /**
   * Gets tiff image format.
   * @return tiff image format
   */
  public static ImageFormat getTiff() {
    synchronized (lock) {
      if (tiff == null) {
        tiff = new ImageFormat("Tiff", tiffGuid);
      }
      return tiff;
    }
  }

  /**
   * Gets wmf image format.
   * @return wmf image format
   */
  public static ImageFormat getWmf() {
    synchronized (lock) {
      if (wmf == null) {
        wmf = new ImageFormat("Wmf", wmfGuid);
      }
      return wmf;
    }
  }
}
