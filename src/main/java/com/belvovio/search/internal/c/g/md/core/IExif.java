package com.belvovio.search.internal.c.g.md.core;

/**
 * <p>
 * Represents EXIF package
 *
 */
public interface IExif {
    /**
     * <p>
     * Returns Exif package
     */
    ExifPackage getExifPackage();

    /**
     * <p>
     * Sets Exif package
     */
    void setExifPackage(ExifPackage value);
}
