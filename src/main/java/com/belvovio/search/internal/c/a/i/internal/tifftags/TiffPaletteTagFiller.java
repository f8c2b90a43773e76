/*
 * Extends TiffDefaultTagFiller, so bits per sample default to {8}, and overrides two more hooks.
 * The photometric hook defaults to 3. The color-map hook picks a palette from the user's first
 * bits-per-sample value, then stores a color map. Both hooks write into the inherited
 * getTiffOptions() instance and append the matching tag to getTagList().
 */
package com.belvovio.search.internal.c.a.i.internal.tifftags;

import com.belvovio.search.internal.imaging.ColorPalettes;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.embedded.core.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.bytes.ArrayFilter;
import com.belvovio.search.internal.bytes.Predicate;

/**
 * Filler with <term name="Palette" /> headers.
 */
public class TiffPaletteTagFiller extends TiffDefaultTagFiller 
{
    /**Creates a new instance of the {@link TiffPaletteTagFiller} class.
     *
     * @param image The image
     * @param options The options.
     * @param sourceRectangle The load context rectangle.
     */
    public TiffPaletteTagFiller(RasterImage image, TiffOptions options, Rectangle2
        sourceRectangle)
    {
        super(image, options, sourceRectangle.deepClone());
    }
    
    @Override
    public void loadPhotometric()
    {
        TiffOptions userOptions = this.getOptions();
        // Used only when the user options lack tag 262; otherwise the user's value replaces it.
        int photometric = 3;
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
        // Adds the first entry with id 262. This override replaces the parent's photometric hook
        // rather than running after it.
        this.getTagList().addItem(tags[0]);
    }
    
    @Override
    public void loadColorMap()
    {
        TiffOptions userOptions = this.getOptions();
        TiffOptions tiffOptions = this.getTiffOptions();
        // Read from the user options, not from getTiffOptions(), so the {8} default written by
        // loadBitsPerSample does not steer the palette choice.
        int[] bitsPerSample = userOptions.getBitsPerSample();
        // Null, or a first entry other than 8 such as {4}, selects the low-bit palette, while {8}
        // or {8, 8} selects the eight-bit one. An empty array throws an index exception here.
        if (bitsPerSample != null && bitsPerSample[0] == 8)
        {
            tiffOptions.setColorPalette(ColorPalettes.getEightBitPalette());
        }
        else
        {
            tiffOptions.setColorPalette(ColorPalettes.getLowBitPalette());
        }

        // Read only after setColorPalette, so when the user gives no map, the stored map is
        // whatever getTiffOptions() holds once the palette is set.
        int[] colorMap = tiffOptions.getColorMap(); // color map
        if (userOptions.isTagPresent(320))
        {
            colorMap = userOptions.getColorMap();
        }

        tiffOptions.setColorMap(colorMap);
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
                    return z.getTagId() == 320;
                }
            },
            TiffDataType.class
        );
        // Takes the first entry with id 320, assuming setColorMap left one in getTags().
        this.getTagList().addItem(tags[0]);
    }
}
