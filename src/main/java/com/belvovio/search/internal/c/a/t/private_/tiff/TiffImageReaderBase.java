/*
 * Checks, for TIFF strip readers, that the strip offset and strip byte count arrays exist and have
 * equal lengths, and throws DecodeException otherwise. It also gives subclasses a memory guard
 * that compares a storage size with the options' maximum data size. Subclasses supply readStrips
 * to read a region into a TiffLoader.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff;

import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.decoding.DecodeException;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.errors.MemoryLimitException;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.loaders.TiffLoader;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.pipeline.MemoryCalculator;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.streams.ImageStream;

public abstract class TiffImageReaderBase extends RasterColorConverter {

    protected TiffImageReaderBase(TiffOptions options, int frame, int pageIndex)
    {
        super(options, frame, pageIndex);

        // The arrays come from the superclass constructor, so this check runs right after it and
        // before any strip is read.
        if (this.stripOffsets == null || this.stripByteCounts == null) {
            throw new DecodeException("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
        }

        if (this.stripOffsets.length != this.stripByteCounts.length)
        {
            throw new DecodeException("Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
        }
    }


    public abstract void readStrips(ImageStream stream, IntRect region, TiffLoader loader);

    public void checkMemoryLimit(long storageSize) {
        // The usage factor is a long; any value above 1 throws, carrying the size, the limit and
        // the factor.
        long consumed = MemoryCalculator.calculateUsageFactor(storageSize, this.getOptions().getMaxDataSize());
        if (consumed > 1) {
            throw new MemoryLimitException(StringMethods.format("The required amount of memory {0} exceeds memory allocation limit {1} for TIFF reader",
                    new Object[]{Long.valueOf(storageSize), Integer.valueOf(this.getOptions().getMaxDataSize())}), consumed);
        }
    }

}
