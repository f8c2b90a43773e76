/*
 * Builds on TiffDefaultTagFiller. It swaps in its own TiffOptions(14) at construction, defaults
 * bits per sample to {8, 8, 8} and the photometric value to 2, and fills the 277 entry from its
 * own hook. The bits-per-sample and samples-per-pixel hooks both go through applyBitsPerSample, so
 * either hook sets the same bits-per-sample value before picking its tag, whatever order they run
 * in.
 */
package com.belvovio.search.internal.c.a.i.internal.tifftags;

import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.embedded.core.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.bytes.ArrayFilter;
import com.belvovio.search.internal.bytes.Predicate;

/**
 * Filler with <term name="RGB" /> headers.
 */
public class TiffRgbTagFiller extends TiffDefaultTagFiller 
{
    /**
     * One static array is shared: applyBitsPerSample passes this same instance to setBitsPerSample
     * on every filler that falls back to the default.
     */
    private static final int[] defaultBitsPerSample = new int[]{8, 8, 8};
    
    /**
     * Creates a new instance of the {@link TiffRgbTagFiller} class.
     * 
     * @param image The image
     * @param options The options.
     * @param sourceRectangle The load context rectangle.
     */
    public TiffRgbTagFiller(RasterImage image, TiffOptions options, Rectangle2
        sourceRectangle)
    {
        super(image, options, sourceRectangle.deepClone());
        // Runs after the parent constructors and replaces the TiffOptions(13) made by
        // TiffStandardTagFiller's field initializer. Every hook of this filler then writes to and
        // reads from this new instance.
        this.setTiffOptions(new TiffOptions(14));
    }
    
    @Override
    public void loadBitsPerSample()
    {
        TiffOptions userOptions = this.getOptions();
        // Only the 258 entry is taken here; the 277 entry comes from loadSamplesPerPixel.
        // TiffStandardTagFiller, by contrast, adds both from its bits-per-sample hook.
        TiffOptions tiffOptions = this.applyBitsPerSample(userOptions);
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
                    return z.getTagId() == 258;
                }
            },
            TiffDataType.class
        );
        this.getTagList().addItem(tags[0]);
    }
    
    @Override
    public void loadPhotometric()
    {
        TiffOptions userOptions = this.getOptions();
        // Default used when the user options lack tag 262; it overrides the parent defaults of 0
        // and 3.
        int photometric = 2;
        if (userOptions.isTagPresent(262))
        {
            photometric = userOptions.getPhotometric();
        }

        TiffOptions tiffOptions = this.getTiffOptions();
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
    
    @Override
    public void loadSamplesPerPixel()
    {
        TiffOptions userOptions = this.getOptions();
        // Bits per sample are applied again before the 277 entry is read, so the value is in place
        // even if loadBitsPerSample has not run.
        TiffOptions tiffOptions = this.applyBitsPerSample(userOptions);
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
                    return z.getTagId() == 277;
                }
            },
            TiffDataType.class
        );
        // Takes the first entry with id 277, assuming getTags() holds one after setBitsPerSample.
        this.getTagList().addItem(tags[0]);
    }
    
    private TiffOptions applyBitsPerSample(TiffOptions userOptions)
    {
        // Example: with no user tag 258 the result is {8, 8, 8}, and a user value such as {16, 16,
        // 16} passes through unchanged, whatever its length.
        int[] bitsPerSample = TiffRgbTagFiller.defaultBitsPerSample;
        if (userOptions.isTagPresent(258))
        {
            bitsPerSample = userOptions.getBitsPerSample();
        }

        TiffOptions tiffOptions = this.getTiffOptions();
        tiffOptions.setBitsPerSample(bitsPerSample);
        // Returns the instance it wrote to, so both callers can filter its tags straight away.
        return tiffOptions;
    }
}
