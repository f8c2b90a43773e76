/*
 * Holds the state shared by the TIFF tag fillers in this package: a source image, the caller's
 * TiffOptions, a load-context rectangle and a list of TiffDataType tags that the load hooks append
 * to. Subclasses override only the hooks for the tags they produce, and each override sets a value
 * on its own TiffOptions and copies the matching tag into getTagList(). filterTags then merges
 * that filled list with the tags the caller's options already carry, letting one side win on equal
 * tag ids. Nothing here calls the hooks, so whoever drives a filler must run the hooks it wants
 * before calling filterTags.
 */
package com.belvovio.search.internal.c.a.i.internal.tifftags;

import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.embedded.core.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.embedded.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.bytes.ArrayFilter;
import com.belvovio.search.internal.bytes.Predicate;
import com.belvovio.search.internal.embedded.core.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.embedded.core.imaging.system.Disposable;
import com.belvovio.search.internal.embedded.core.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Base TIFF tag filler; each hook fills one tag and does nothing by default.
 */
public class RowSink 
{
    private final RasterImage image;
    /**
     * The caller's save options. filterTags reads their tags, and the subclass hooks use
     * isTagPresent on them to decide whether a user value replaces a default.
     */
    private final TiffOptions options;
    /**
     * Created here and filled by the constructor, so it is never null. getLoadContext hands out
     * this same instance, so a change made through it also changes what the later width and length
     * hooks read.
     */
    private final Rectangle2 loadContext = new Rectangle2();
    /**
     * Starts empty and is assigned only in the constructor; the hooks append to it through
     * getTagList().
     */
    private ObjectList<TiffDataType> tagList;
    
    /**
     * Creates a new instance of the {@link RowSink} class.
     * 
     * @param image The image to load pixels from.
     * @param options The save options.
     * @param sourceRectangle The load context rectangle.
     */
    protected RowSink(RasterImage image, TiffOptions options, Rectangle2 sourceRectangle)
    {
        // Both arguments are checked before any field is set, so a rejected call assigns nothing.
        if (image == null)
        {
            throw new ArgumentNullException("imageToLoadPixelsFrom");
        }

        if (options == null)
        {
            throw new ArgumentNullException("options");
        }

        this.image = image;
        this.options = options;
        // copyTo fills this sink's own loadContext instance; the field never refers to the
        // caller's rectangle object.
        sourceRectangle.copyTo(this.loadContext);
        this.tagList = new ObjectList<TiffDataType>();
        // an empty rectangle means the whole image
        if (this.loadContext.isEmpty())
        {
            // Example: if the image bounds are 640 by 480, an empty source rectangle leaves
            // loadContext at 640 by 480, so the width and length hooks report 640 and 480.
            image.getBounds().copyTo(this.loadContext);
        }
    }
    
    /**
     * Get the sink options.
     */
    public TiffOptions getOptions()
    {
        return this.options;
    }
    
    /**
     * Get load context.
     */
    public Rectangle2 getLoadContext()
    {
        return this.loadContext;
    }
    
    /**
     * Get tag list.
     */
    public ObjectList<TiffDataType> getTagList()
    {
        // Returns the field itself, not a copy. The hooks append to it directly and filterTags
        // reads it.
        return tagList;
    }
    
    /**
     * Merges the options' tags with the filled tags.
     * 
     * @param intersectionStrategy
     * if set to <c>true</c> then the filled tags win over option tags with the same <tt>TagID</tt>; 
     * otherwise the option tags win over filled tags with the same <tt>TagID</tt>.
     */
    public ObjectList<TiffDataType> filterTags(final boolean intersectionStrategy)
    {
        // The merge builds a new list and only adds to it, so neither tagList nor the options'
        // tags are changed.
        final ObjectList<TiffDataType> result = new ObjectList<TiffDataType>();
        final TiffDataType[] tags = this.options.getTags();
        // Option tags win: all of them go in first, then only the filled tags whose id the options
        // do not carry. Example: options {256, 259} and filled {259, 262} give option 256 and
        // option 259, then filled 262.
        if (!intersectionStrategy)
        {
            for (TiffDataType tag : tags)
            {
                result.addItem(tag);
            }

            // The iterator is disposed in finally when it implements Disposable, even if a cast or
            // add throws partway through.
            Iterator iterator = this.tagList.getIterator();
            try
            {
                while (iterator.hasNext())
                {
                    TiffDataType tag = (TiffDataType) iterator.next();
                    // Presence is judged by the options' own isTagPresent, not by scanning the
                    // tags array copied above.
                    if (!this.options.isTagPresent(tag.getTagId()))
                    {
                        result.addItem(tag);
                    }
                }
            }
            finally
            {
                if (TypeUtils.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        else
        {
            // Filled tags win: all of them go in first, then only the option tags whose id matches
            // no filled tag. With the same inputs the result is filled 259 and 262, then option
            // 256.
            Iterator iterator = this.tagList.getIterator();
            try
            {
                while (iterator.hasNext())
                {
                    result.addItem((TiffDataType) iterator.next());
                }
            }
            finally
            {
                if (TypeUtils.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }

            for (TiffDataType tag : tags)
            {
                // A one-element array lets the anonymous predicate read the current id. A fresh
                // array for each tag keeps every predicate bound to its own id.
                final int[] tagId = new int[]{tag.getTagId()};
                // tagList is turned into an array again for each option tag, so the work grows
                // with option tags times filled tags.
                TiffDataType[] filtered = ArrayFilter.filter(this.tagList.toArray(new TiffDataType[0]),
                    new Predicate()
                {
                    private boolean matchesTag(TiffDataType z)
                    {
                        return z.getTagId() == tagId[0];
                    }

                    @Override
                    public boolean test(Object z)
                    {
                        return matchesTag((TiffDataType) z);
                    }
                }, TiffDataType.class
                );
                // No filled tag shares this id, so the option tag is kept. Duplicates inside
                // either list are not removed.
                if (filtered.length == 0)
                {
                    result.addItem(tag);
                }
            }
        }

        return result;
    }

    /**
     * The no-op hooks start here, one per tag. A hook that is not overridden leaves tagList
     * unchanged, so that tag can reach filterTags only from the options.
     */
    public void loadNewSubfileType()
    {
    }
    
    public void loadSubfileType()
    {
    }
    
    /**
     * Overridden in TiffStandardTagFiller, which fills it from the load-context width.
     */
    public void loadImageWidth()
    {
    }
    
    public void loadImageLength()
    {
    }
    
    /**
     * Overridden in TiffStandardTagFiller, TiffDefaultTagFiller and TiffRgbTagFiller; the most
     * derived override is the one that runs.
     */
    public void loadBitsPerSample()
    {
    }
    
    public void loadCompression()
    {
    }
    
    /**
     * Overridden in TiffStandardTagFiller, TiffPaletteTagFiller and TiffRgbTagFiller, each with
     * its own default value.
     */
    public void loadPhotometric()
    {
    }
    
    public void loadThresholding()
    {
    }
    
    public void loadCellWidth()
    {
    }
    
    public void loadCellLength()
    {
    }
    
    public void loadFillOrder()
    {
    }
    
    public void loadDocumentName()
    {
    }
    
    public void loadImageDescription()
    {
    }
    
    public void loadMake()
    {
    }
    
    public void loadModel()
    {
    }
    
    public void loadStripOffsets()
    {
    }
    
    public void loadOrientation()
    {
    }
    
    /**
     * Overridden only in TiffRgbTagFiller. TiffStandardTagFiller instead adds the
     * samples-per-pixel entry from its bits-per-sample hook.
     */
    public void loadSamplesPerPixel()
    {
    }
    
    public void loadRowsPerStrip()
    {
    }
    
    public void loadStripByteCounts()
    {
    }
    
    public void loadMinSampleValue()
    {
    }
    
    public void loadMaxSampleValue()
    {
    }
    
    public void loadXResolution()
    {
    }
    
    public void loadYResolution()
    {
    }
    
    public void loadPlanarConfiguration()
    {
    }
    
    public void loadPageName()
    {
    }
    
    public void loadXPosition()
    {
    }
    
    public void loadYPosition()
    {
    }
    
    public void loadFreeOffsets()
    {
    }
    
    public void loadFreeByteCounts()
    {
    }
    
    public void loadGrayResponseUnit()
    {
    }
    
    public void loadGrayResponseCurve()
    {
    }
    
    public void loadT4Options()
    {
    }
    
    public void loadT6Options()
    {
    }
    
    public void loadResolutionUnit()
    {
    }
    
    public void loadPageNumber()
    {
    }
    
    public void loadColorResponseUnit()
    {
    }
    
    public void loadTransferFunction()
    {
    }
    
    public void loadSoftware()
    {
    }
    
    public void loadDateTime()
    {
    }
    
    public void loadArtist()
    {
    }
    
    public void loadHostComputer()
    {
    }
    
    public void loadPredictor()
    {
    }
    
    public void loadWhitePoint()
    {
    }
    
    public void loadPrimaryChromaticities()
    {
    }
    
    /**
     * Overridden in TiffPaletteTagFiller, which picks a palette before storing the map.
     */
    public void loadColorMap()
    {
    }
    
    public void loadHalftoneHints()
    {
    }
    
    public void loadTileWidth()
    {
    }
    
    public void loadTileLength()
    {
    }
    
    public void loadTileOffsets()
    {
    }
    
    public void loadTileByteCounts()
    {
    }
    
    public void loadBadFaxLines()
    {
    }
    
    public void loadCleanFaxData()
    {
    }
    
    public void loadConsecutiveBadFaxLines()
    {
    }
    
    public void loadSubIfds()
    {
    }
    
    public void loadInkSet()
    {
    }
    
    public void loadInkNames()
    {
    }
    
    public void loadNumberOfInks()
    {
    }
    
    public void loadDotRange()
    {
    }
    
    public void loadTargetPrinter()
    {
    }
    
    public void loadExtraSamples()
    {
    }
    
    public void loadSampleFormat()
    {
    }
    
    public void loadSMinSampleValue()
    {
    }
    
    public void loadSMaxSampleValue()
    {
    }
    
    public void loadTransferRange()
    {
    }
    
    public void loadClipPath()
    {
    }
    
    public void loadXClipPathUnits()
    {
    }
    
    public void loadYClipPathUnits()
    {
    }
    
    public void loadIndexed()
    {
    }
    
    public void loadJpegTables()
    {
    }
    
    public void loadOpiProxy()
    {
    }
    
    public void loadJpegProc()
    {
    }
    
    public void loadJpegInterchangeFormat()
    {
    }
    
    public void loadJpegInterchangeFormatLength()
    {
    }
    
    public void loadJpegRestartInterval()
    {
    }
    
    public void loadJpegLosslessPredictors()
    {
    }
    
    public void loadJpegPointTransforms()
    {
    }
    
    public void loadJpegQTables()
    {
    }
    
    public void loadJpegDcTables()
    {
    }
    
    public void loadJpegAcTables()
    {
    }
    
    public void loadYCbCrCoefficients()
    {
    }
    
    public void loadYCbCrSubsampling()
    {
    }
    
    public void loadYCbCrPositioning()
    {
    }
    
    public void loadReferenceBlackWhite()
    {
    }
    
    public void loadXmpPacket()
    {
    }
    
    public void loadOpiImageId()
    {
    }
    
    public void loadCopyright()
    {
    }
    
    public void loadPhotoshopResources()
    {
    }
    
    public void loadExifIfd()
    {
    }
    
    public void loadIccProfile()
    {
    }
    
    public void loadGpsIfd()
    {
    }
}
