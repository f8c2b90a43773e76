/*
 * Base for TIFF raster sources. It keeps a memory scope and an image-info object built from the
 * TIFF options, and it derives buffer sizes from a per-pixel byte count that subclasses supply. It
 * also picks a row reader for RGB or separated data and tells whether a destination receives
 * sixteen-bit samples.
 */
package com.belvovio.search.internal.raster;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.components.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.tiff.codec.TiffImageInfo;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.components.graphics.imaging.internal.readers.RgbRowReader;
import com.belvovio.search.internal.components.graphics.imaging.internal.readers.RowReader;
import com.belvovio.search.internal.components.graphics.imaging.internal.readers.SeparatedRowReader;
import com.belvovio.search.internal.components.graphics.imaging.internal.runtime.TypeUtils;

public abstract class AbstractRaster extends DisposableBase implements RasterSource
{
    private final MemoryScope settings;

    public final MemoryScope getSettings()
    {
        return settings;
    }

    public final void setMemoryScope(MemoryScope value)
    {
    }

    private final TiffImageInfo buffer;

    protected final TiffImageInfo getBuffer()
    {
        return buffer;
    }

    protected AbstractRaster(TiffOptions options, MemoryScope settings)
    {
        this.settings = settings;
        this.buffer = new TiffImageInfo(options);
    }

    public abstract long getBytesPerPixel();

    /**
     * Region bytes are height times row bytes, and row bytes are width times getBytesPerPixel; for
     * example, a 10x4 region at 3 bytes per pixel gives 30 bytes per row and 120 in all.
     */
    public final long getRegionSize(Rectangle2 region)
    {
        return region.getHeight() * getRowSize(region);
    }

    public final long getRowSize(Rectangle2 region)
    {
        return region.getWidth() * getBytesPerPixel();
    }

    protected static boolean isSixteenBitSamples(PixelSink destination, TiffColorConverter converter)
    {
        boolean sixteenBitSamples = false;
        // Only ImageSink destinations can qualify; any other sink gets false without the samples
        // being checked.
        if (TypeUtils.isInstanceOfType(destination, ImageSink.class))
        {
            sixteenBitSamples = true;
            for (int bitsPerSample : converter.getTiffInfo().getSampleInfo().getBitsPerSample())
            {
                // Each channel's low 16 bits must equal 16, so one 8-bit channel makes the result
                // false, and an empty bits-per-sample list leaves it true.
                if ((bitsPerSample & 65535) != 16)
                {
                    sixteenBitSamples = false;
                    break;
                }
            }
        }

        return sixteenBitSamples;
    }

    /**
     * The LoadOptions parameter named settings hides the MemoryScope field, so the memory limit is
     * read through getSettings().
     */
    protected final RowReader createConverter(TiffImageInfo info, Rectangle2 area, LoadOptions settings)
    {
        if (info == null || info.dataStream == null)
        {
            return null;
        }
        // TIFF photometric 5 is separated data and 2 is RGB; separated data is handled only when
        // no ink names are set, and every other case returns null.
        if (info.photometric == 5 && info.inkNames == null)
        {
            return new SeparatedRowReader(info.dataStream, settings, area, !getSettings().hasLimit());
        }
        if (info.photometric == 2)
        {
            return new RgbRowReader(info.dataStream, settings, area, !getSettings().hasLimit());
        }
        return null;
    }
}
