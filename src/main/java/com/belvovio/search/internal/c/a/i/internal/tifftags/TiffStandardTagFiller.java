/*
 * Fills a core set of tags into a private TiffOptions. Image width and length come from the load
 * context. Bits per sample, compression, photometric value, strip offsets, rows per strip, strip
 * byte counts, X and Y resolution and resolution unit come from the caller's options when those
 * options carry the tag, and from a fixed default otherwise. Each hook writes its value with a
 * setter, looks the tag up by id in getTags() and appends the match to getTagList(). Most hooks
 * take element 0 of that lookup, so they rely on the setter having left the entry in getTags().
 * Subclasses share the instance through getTiffOptions() and may replace it with setTiffOptions.
 */
package com.belvovio.search.internal.c.a.i.internal.tifftags;

import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.fileformats.tiff.LongRational;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.embedded.core.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.embedded.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.bytes.ArrayFilter;
import com.belvovio.search.internal.bytes.Predicate;

/**
 * Filler with standard TIFF headers.
 */
public class TiffStandardTagFiller extends RowSink 
{
    /**
     * Kept apart from the caller's options: the hooks write here, while filterTags merges only
     * what the hooks put into getTagList().
     */
    private TiffOptions tiffOptions = new TiffOptions(13);
    
    /**
     * Creates a new instance of the {@link TiffStandardTagFiller} class.
     * 
     * @param image The image to load pixels from.
     * @param options The save options.
     * @param sourceRectangle The load context rectangle.
     */
    public TiffStandardTagFiller(RasterImage image, TiffOptions options, Rectangle2 sourceRectangle)
    {
        super(image, options, sourceRectangle.deepClone());
    }
    
    /**
     * Get TIFF options.
     */
    public TiffOptions getTiffOptions()
    {
        // Returns the field itself, so values set by one hook stay visible to later hooks and to
        // subclasses.
        return this.tiffOptions;
    }
    
    /**
     * Set TIFF options.
     */
    public void setTiffOptions(TiffOptions value)
    {
        // Null is refused, so every hook can call setters on this field without checking it first.
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }

        this.tiffOptions = value;
    }
    
    /**
     * Load imageWidth tag header.
     */
    @Override
    public void loadImageWidth()
    {
        TiffOptions tiffOptions = this.tiffOptions;
        // The width comes from the load context, not the full image. Masking with 0xffffffffL
        // widens the int to a long as unsigned, so 100 stays 100 and -1 would become 4294967295.
        tiffOptions.setImageWidth(this.getLoadContext().getWidth() & 0xffffffffL);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(), 
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 256;
                }
            }, 
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load imageLength tag header.
     */
    @Override
    public void loadImageLength()
    {
        TiffOptions tiffOptions = this.tiffOptions;
        // Same as the width hook but uses the load-context height: a 100 by 50 context yields 50.
        tiffOptions.setImageLength(this.getLoadContext().getHeight() & 0xffffffffL);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(), 
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 257;
                }
            }, 
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Overridden again in TiffDefaultTagFiller and TiffRgbTagFiller, so among the fillers shown,
     * only a plain TiffStandardTagFiller runs this version with its {1} default.
     */
    @Override
    public void loadBitsPerSample()
    {
        TiffOptions options = this.getOptions();
        int[] bitsPerSample = new int[]{1};
        if (options.isTagPresent(258))
        {
            bitsPerSample = options.getBitsPerSample();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setBitsPerSample(bitsPerSample);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(), 
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType) z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    // Matches 277 as well as 258, so this hook adds the samples-per-pixel entry
                    // too and this class leaves loadSamplesPerPixel as a no-op.
                    return z.getTagId() == 258 || z.getTagId() == 277;
                }
            }, 
            TiffDataType.class
        );
        // Loops over every match instead of taking element 0, so it adds as many entries as
        // getTags() holds for the two ids, including none.
        for (TiffDataType tag : tags)
        {
            this.getTagList().addItem(tag); // bits per sample and samples per pixel
        }
    }
    
    /**
     * Load compression tag header.
     */
    @Override
    public void loadCompression()
    {
        TiffOptions options = this.getOptions();
        // Default compression value when the user options lack tag 259.
        int compression = 1;
        if (options.isTagPresent(259))
        {
            compression = options.getCompression();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setCompression(compression);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 259;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load photometric tag header.
     */
    @Override
    public void loadPhotometric()
    {
        TiffOptions options = this.getOptions();
        // The default is 0 here; TiffPaletteTagFiller and TiffRgbTagFiller use 3 and 2 instead.
        int photometric = 0;
        if (options.isTagPresent(262))
        {
            photometric = options.getPhotometric();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setPhotometric(photometric);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 262;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load stripOffsets tag header.
     */
    @Override
    public void loadStripOffsets()
    {
        TiffOptions options = this.getOptions();
        // One-element default {0}. When tag 273 is present, the user's array, of any length,
        // replaces it.
        long[] stripOffsets = new long[]{0};
        if (options.isTagPresent(273))
        {
            stripOffsets = options.getStripOffsets();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setStripOffsets(stripOffsets);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 273;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load rowsPerStrip tag header.
     */
    @Override
    public void loadRowsPerStrip()
    {
        TiffOptions options = this.getOptions();
        // The default is 0xffffffffL, which is 4294967295, the largest unsigned 32-bit value; a
        // user value for tag 278 replaces it.
        long rowsPerStrip = 0xffffffffL;
        if (options.isTagPresent(278))
        {
            rowsPerStrip = options.getRowsPerStrip();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setRowsPerStrip(rowsPerStrip);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 278;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load stripByteCounts tag header.
     */
    @Override
    public void loadStripByteCounts()
    {
        TiffOptions options = this.getOptions();
        // Same one-element {0} default as strip offsets. The two arrays are set by separate hooks
        // and are not compared here.
        long[] stripByteCounts = new long[]{0};
        if (options.isTagPresent(279))
        {
            stripByteCounts = options.getStripByteCounts();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setStripByteCounts(stripByteCounts);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 279;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load xResolution tag header.
     */
    @Override
    public void loadXResolution()
    {
        TiffOptions options = this.getOptions();
        // The default resolution of 96 is built with the one-argument LongRational constructor; a
        // user value for tag 282 replaces it.
        LongRational xResolution = new LongRational(96L);
        if (options.isTagPresent(282))
        {
            xResolution = options.getXResolution();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setXResolution(xResolution);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 282;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load yResolution tag header.
     */
    @Override
    public void loadYResolution()
    {
        TiffOptions options = this.getOptions();
        // Uses tag 283 and setYResolution, otherwise matching the X hook, including the 96
        // default.
        LongRational yResolution = new LongRational(96L);
        if (options.isTagPresent(283))
        {
            yResolution = options.getYResolution();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setYResolution(yResolution);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 283;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    /**
     * Load resolutionUnit tag header.
     */
    @Override
    public void loadResolutionUnit()
    {
        TiffOptions options = this.getOptions();
        // Default 2 unless the user options carry tag 296.
        int resolutionUnit = 2;
        if (options.isTagPresent(296))
        {
            resolutionUnit = options.getResolutionUnit();
        }

        TiffOptions tiffOptions = this.tiffOptions;
        tiffOptions.setResolutionUnit(resolutionUnit);
        TiffDataType[] tags = ArrayFilter.filter(
            tiffOptions.getTags(),
            new Predicate()
            {
                @Override
                public boolean test(Object z)
                {
                    return matchesTag((TiffDataType)z);
                }
                private boolean matchesTag(TiffDataType z)
                {
                    return z.getTagId() == 296;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
}
