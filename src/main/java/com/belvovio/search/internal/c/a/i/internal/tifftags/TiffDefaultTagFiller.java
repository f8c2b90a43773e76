/*
 * Fills tags the way TiffStandardTagFiller does, except for the bits-per-sample hook. That hook
 * defaults to {8} and adds only the entry with id 258, not the 277 entry that the parent's version
 * also collects. TiffPaletteTagFiller and TiffRgbTagFiller build on this class.
 */
package com.belvovio.search.internal.c.a.i.internal.tifftags;

import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.embedded.core.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.bytes.ArrayFilter;
import com.belvovio.search.internal.bytes.Predicate;

/**
 * Filler with default TIFF headers (8 bits per sample).
 */
public class TiffDefaultTagFiller extends TiffStandardTagFiller 
{
    /**
     * Creates a new instance of the {@link TiffDefaultTagFiller} class.
     * 
     * @param image The image
     * @param options The options.
     * @param sourceRectangle The load context rectangle.
     */
    public TiffDefaultTagFiller(RasterImage image, TiffOptions options, Rectangle2
        sourceRectangle)
    {
        // deepClone is applied here and again in TiffStandardTagFiller's constructor before
        // RowSink fills its load context.
        super(image, options, sourceRectangle.deepClone());
    }
    
    @Override
    public void loadBitsPerSample()
    {
        TiffOptions userOptions = this.getOptions();
        int[] bitsPerSample = new int[]{8};
        // A user value for tag 258 replaces the one-element {8} default as it stands, with no
        // check on its length.
        if (userOptions.isTagPresent(258))
        {
            bitsPerSample = userOptions.getBitsPerSample();
        }

        // Writes into whatever instance getTiffOptions() currently returns, so a subclass that
        // replaced it with setTiffOptions gets the value there.
        TiffOptions tiffOptions = this.getTiffOptions();
        tiffOptions.setBitsPerSample(bitsPerSample);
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
        // Takes only the first match, assuming setBitsPerSample left an entry with id 258 in
        // getTags().
        this.getTagList().addItem(tags[0]); // bits per sample
    }
}
