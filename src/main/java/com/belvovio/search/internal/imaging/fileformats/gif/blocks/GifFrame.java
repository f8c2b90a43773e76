/*
 * Models one image block of a GIF file: its position, size, packed descriptor flags and bits per
 * pixel, plus the timing, transparency and disposal data it reads from a graphic control extension
 * found among the parent image's blocks. Saving goes from writeTo to writeImageDescriptor, then an
 * optional local color table, then writeFrame, and encodeFrame streams rows through the nested
 * PixelWriter, which maps ARGB pixels to palette indices and feeds a bit writer. deepCopy calls
 * disposeResources to give every frame of the parent a frameIndex and restoreStart. It then calls
 * buildCanvas, which recursively composes earlier frames onto a full-size canvas before drawing
 * this frame on top.
 */
package com.belvovio.search.internal.imaging.fileformats.gif.blocks;

import com.belvovio.search.internal.imaging.AnimationFrame;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.imaging.imageoptions.GifSaveOptions;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.imaging.internal.bytes.RegionCopier;
import com.belvovio.search.internal.imaging.internal.bytes.RowReader;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.imaging.internal.bytes.AlphaMath;
import com.belvovio.search.internal.bytes.ColorPaletteIndex;
import com.belvovio.search.internal.imaging.internal.bytes.RowHandler;
import com.belvovio.search.internal.c.a.i.internal.compression.ChunkedBitWriter;
import com.belvovio.search.internal.imaging.internal.compression.IndexedBitWriter;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.imaging.fileformats.gif.GifImage;
import com.belvovio.search.internal.imaging.fileformats.gif.GifBlock;
import com.belvovio.search.internal.imaging.internal.frames.FrameParent;
import com.belvovio.search.internal.imaging.internal.gif.FrameLink;
import com.belvovio.search.internal.imaging.internal.gif.ColorTableWriter;
import com.belvovio.search.internal.imaging.internal.binary.DescriptorWriter;
import com.belvovio.search.internal.imaging.internal.buffers.ElementBuffer;
import com.belvovio.search.internal.imaging.internal.buffers.BufferFactory;
import com.belvovio.search.internal.imaging.internal.palettes.PaletteBits;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.imaging.multithreading.TaskContext;
import com.belvovio.search.internal.imaging.system.io.Stream;

import java.util.Arrays;

public final class GifFrame extends CachedImage implements GifBlock, FrameParent, AnimationFrame {
    /**
     * Kept unsigned in 2..8: initialize clamps into that range and setBitsPerPixel rejects
     * anything outside it.
     */
    private byte BitsPerPixel;
    private int width;
    private int height;
    private int Left;
    private int Top;
    /**
     * Image descriptor packed byte as built by buildPackedFlags: 0x80 marks a local color table,
     * 0x40 interlacing, 0x20 a sorted palette, and the low bits hold the table size exponent.
     */
    private byte PackedFlags;
    /**
     * Cached extension, set on canvases by copyFrameState and deepCopy; getGraphicControl returns
     * it before searching the block list, but only while the parent is a GifImage.
     */
    private GraphicControlExtension GraphicControl;
    /**
     * Index of the frame from which canvas composition starts; written for every frame of the
     * parent by disposeResources and read by buildCanvas.
     */
    private int restoreStart;
    /**
     * This frame's position in the parent's item list, assigned together with restoreStart by
     * disposeResources.
     */
    private int frameIndex;

    /**
     * Frame with no local palette and 8 bits per pixel, so the flags carry no color table bit and
     * pixel work falls back to the parent's palette.
     */
    public GifFrame(int left, int top, int width, int height) {
        this(null, left, top, width, height, null, false, false, (byte)8); 
    }

    public GifFrame(int left, int top, int width, int height, ColorPalette colorPalette, boolean isPaletteSorted, boolean isInterlaced, byte bitsPerPixel) {
        this(null, left, top, width, height, colorPalette, isPaletteSorted, isInterlaced, bitsPerPixel); 
    }
    
    /**
     * Width and height are masked to 16 bits, so 70000 becomes 4464. The raw data provider is
     * attached only after all fields are set, so the provider sees a fully initialized frame.
     */
    private GifFrame(FrameLink rawDataProvider, int left, int top, int width, int height, ColorPalette colorPalette, boolean isPaletteSorted, boolean isInterlaced, byte bitsPerPixel) {
        super(colorPalette);
        initialize(colorPalette, left, top, width & 65535, height & 65535, isPaletteSorted, isInterlaced, bitsPerPixel);
        if (rawDataProvider != null) {
            setPixelSource(rawDataProvider);
            rawDataProvider.attach(this);
        }
    }
    
    /**
     * Returns the first non-null of the two palettes, so a frame's own palette wins over the image
     * palette. With neither present it throws instead of returning null.
     */
    public static ColorPalette pickPalette(ColorPalette defaultPalatte, ColorPalette preferredPalette) {
        ColorPalette result = null;
        if (defaultPalatte != null) {
            result = defaultPalatte;
        }
        else if (preferredPalette != null) {
            result = preferredPalette;
        }
        if (result == null) {
            throw new ImageFormatException("Cannot process GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }
        return result;
    }
    
    /**
     * Builds the descriptor packed byte. For a 256-entry palette the loop halves 256 down to 2 in
     * seven steps, giving power2 = 7 and packed 0x87; a 2-entry palette gives 0x80, and sort and
     * interlace add 0x20 and 0x40.
     */
    public static byte buildPackedFlags(ColorPalette colorPalette, boolean isPaletteSorted, boolean isInterlaced) {

        // packed
        byte packed = 0;

        // palette

        if (colorPalette != null)
        {
            // size
            {
                // minimal size - 2 entries
                if (colorPalette.getEntriesCount() == 1)
                {
                    throw new ArgumentException("colorPalette",
                            "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }

                // check color table entries for valid power
                byte power2 = 0;
                int entries = colorPalette.getEntriesCount();
                // Any odd count above 2 stops the halving and is rejected, so 6 fails at 3 and 12
                // fails at 3 as well.
                while (entries > 2)
                {
                    if ((entries & 1) == 1)
                    {
                        throw new ArgumentException("colorPalette",
                                "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                    }
                    entries >>= 1;
                    power2++;
                }

                // local color table
                packed = (byte)(power2 & 0xff | 0x80);
            }
        }

        // palette sort
        if (isPaletteSorted)
        {
            packed |= (byte)0x20;
        }

        // interlace
        if (isInterlaced)
        {
            packed |= (byte)0x40;
        }

        return packed;
    }
    
    /**
     * Only factory that can pass a raw data provider; the public constructors always pass null.
     */
    public static GifFrame newFrame(FrameLink rawDataProvider, int left, int top, int width, int height, ColorPalette colorPalette, boolean isPaletteSorted, boolean isInterlaced, byte bitsPerPixel)
    {
        return new GifFrame(rawDataProvider, left, top, width, height, colorPalette, isPaletteSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Writes the image separator 0x2C, then left, top, width and height through DescriptorWriter
     * in that order, then the packed byte, matching the GIF image descriptor layout.
     */
    public static void writeImageDescriptor(WrappedStream output, Rectangle2 frameRect, byte packedFlags)
    {
        // GIF specification
        output.writeByte((byte)0x2c);

        // position
        DescriptorWriter descriptor = new DescriptorWriter(output);
        descriptor.write(frameRect.getLeft());
        descriptor.write(frameRect.getTop());

        // size
        descriptor.write(frameRect.getWidth());
        descriptor.write(frameRect.getHeight());

        // packed flags
        output.writeByte(packedFlags);
    }
    
    /**
     * Both nulls and the MaxDiff range [0, 1000] are checked before anything is written, so a
     * rejected call leaves the stream untouched. The bitsPerPixel byte precedes the encoded pixel
     * data.
     */
    public static void writeFrame(RasterImage frame, WrappedStream output, ColorPalette colorPalette, byte bitsPerPixel, Rectangle2 rectangle, GifSaveOptions options)
    {
        // check null
        if (colorPalette == null)
        {
            throw new ArgumentNullException("palette");
        }
        if (options == null)
        {
            throw new ArgumentNullException("gifSaveOptions");
        }

        // validate options
        if (options.getMaxDiff() < 0 || options.getMaxDiff() > 1000)
        {
            throw new InvalidArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
        }

        // bpp
        output.writeByte(bitsPerPixel);

        // pixels
        encodeFrame(frame, output, colorPalette, bitsPerPixel, rectangle, options);
    }    

    /**
     * A frame that belongs to an image shares the parent's memory scope (see getMemoryScope), so
     * only a detached frame may get its own.
     */
    @Override
    public void setMemoryScope(MemoryScope memoryScope, boolean shared)
    {
        if(getParent() != null)
            throw new InvalidOperationException("Setting a memory manager for an image-related frame is not allowed.");
        super.setMemoryScope(memoryScope, shared);
    }
    
    /**
     * Runs the pixel pipeline into a PixelWriter and always closes it. If the frame bounds and the
     * rectangle do not overlap, no rows are read and only the forced finish runs.
     */
    private static void encodeFrame(RasterImage frame, WrappedStream output, ColorPalette colorPalette, byte bitsPerPixel, Rectangle2 rectangle, GifSaveOptions gifSaveOptions)
    {
        // create writer
        PixelWriter encoder = new PixelWriter(frame, output, colorPalette, bitsPerPixel & 0xFF, rectangle, gifSaveOptions.getMaxDiff(), gifSaveOptions.getMaxDiffLimit());
        try
        {
            // make sure the frame is not empty
            Rectangle2 frameRect = Rectangle2.intersect(frame.getBounds(), rectangle);
            if (frameRect.getWidth() > 0 && frameRect.getHeight() > 0)
            {
                // By default the options decide interlacing. For a GIF frame backed by a
                // FrameLink, the interlaced pass is used only when the source is not already
                // interlaced and the options ask for it.
                boolean isFrameInterlaced = gifSaveOptions.getInterlaced();
                GifFrame sourceFrame = (GifFrame)TypeUtils.as(frame, GifFrame.class);
                FrameLink frameLink = sourceFrame == null ? null : (FrameLink)TypeUtils.as(sourceFrame.getRawDataProvider(), FrameLink.class);
                if (frameLink != null)
                {
                    isFrameInterlaced = !sourceFrame.getInterlaced() && gifSaveOptions.getInterlaced();
                    // The link is told whether a plain, non-interlaced write is in progress, and
                    // the flag is cleared again once the pixels are copied.
                    frameLink.setWriting(!isFrameInterlaced);
                }

                // copy pixels

                // interlaced
                if (isFrameInterlaced)
                {
                    // The interlaced run also gets the full frame width and height, not only the
                    // clipped rectangle.
                    Pipeline.runInterlaced(frameRect, frame.getWidth(), frame.getHeight(), encoder, frame);
                }
                // classic
                else
                {
                    Pipeline.run(frameRect, encoder, frame);
                }
                if (frameLink != null)
                {
                    frameLink.setWriting(false);
                }
            }
            // Forced finish: if the row callbacks already flushed everything (remainingPixels
            // reached 0), this returns at once, so the encoder is never finished twice.
            encoder.finish(true);
        }
        finally
        {
            encoder.close();
        }
    } 
    
    @Override
    public long getFileFormat() 
    {
        return 4L;
    }
    
    @Override
    public int getWidth() 
    {
        return width;
    }

    @Override
    public int getHeight() 
    {
        return height;
    }

    @Override
    public int getBitsPerPixel() 
    {
        verifyNotDisposed();
        return (int)(BitsPerPixel & 255); 
    }

    /**
     * GCE delay is kept in hundredths of a second, so a delay of 7 gives 70 ms. Without an
     * extension the default is 10.
     */
    @Override
    public int getFrameTime()
    {
        final GraphicControlExtension graphicControl = getGraphicControl();
        return graphicControl == null ? 10 : (int)((graphicControl.getDelayTime() & 65535) * 10);
    }

    /**
     * Stores value / 10 truncated to 16 bits, so 75 ms is stored as 7 and reads back as 70. With
     * no extension the call does nothing.
     */
    public void setFrameTime(int value) 
    {
        GraphicControlExtension gce = getGraphicControl();
        if (gce != null) 
        {
            gce.setDelayTime((value / 10) & 65535);
        }       
    }

    /**
     * Reads the interlace bit (0x40) of the packed flags.
     */
    public boolean getInterlaced() 
    {
        verifyNotDisposed();
        return ((int)(PackedFlags & 255) & 64) != 0; 
    }

    @Override
    public boolean isInterlaced()
    {
        return getInterlaced();
    }

    /**
     * Reads the sorted-palette bit (0x20) of the packed flags.
     */
    public boolean isPaletteSorted()
    {
        verifyNotDisposed();
        return (PackedFlags & 32) != 0;
    }

    public byte getRawBitsPerPixel()
    {
        verifyNotDisposed();
        return BitsPerPixel;
    }

    /**
     * Compares the unsigned value, so (byte)-1 is treated as 255 and rejected; only 2 through 8
     * are stored.
     */
    public void setBitsPerPixel(byte value)
    {
        verifyNotDisposed();

        if ((int)(value & 255) >= 2 && (int)(value & 255) <= 8)
        {
            BitsPerPixel = value;
        }
        else
        {
            throw new ArgumentException("value",
                StringHelper.concat(new String[] {"GifFrameBitsPerPixel is out of range [1, 4, 8] :",
                    ByteParser.toText(value)}));
        }
    }

    public int getLeft()
    {
        verifyNotDisposed();
        return Left;
    }

    public void setLeft(int value) 
    {
        verifyNotDisposed();
        Left = value;
    }

    public int getTop() 
    {
        verifyNotDisposed();
        return Top;
    }

    public void setTop(int value) 
    {
        verifyNotDisposed();
        Top = value;
    }

    /**
     * Top and left are stored as plain ints but reported masked to 16 bits, the range the
     * descriptor can hold.
     */
    @Override
    public int getFrameTop() 
    {
        return getTop() & 65535;
    }

    @Override
    public int getFrameLeft() 
    {
        return getLeft() & 65535;
    }

    /**
     * Maps the raw GCE disposal value: 0 and 2 give 1, 3 gives 2, any other value gives 0. A frame
     * without an extension also reports 1.
     */
    @Override
    public int getDisposalMethod()
    {
        final GraphicControlExtension graphicControl = getGraphicControl();
        if (graphicControl == null)
        {
            return 1;
        }
        switch (graphicControl.getDisposalMethod())
        {
            case 0:
            case 2:
                return 1;
            case 3:
                return 2;
        }
        return 0;
    }

    /**
     * Returns null unless the parent is a GifImage. Otherwise the cached field wins, and failing
     * that the extension that precedes this frame in the block list is used.
     */
    public GraphicControlExtension getGraphicControl() 
    {
        GraphicControlExtension result = null;
        final Object parentImage = getParent();
        if (parentImage instanceof GifImage)
        {
            if (GraphicControl != null)
            {
                result = GraphicControl;
                return result;
            }

            // The block list holds frames mixed with other blocks such as extensions; the frame is
            // located by identity.
            final GifBlock[] blocks = ((GifImage) parentImage).getFrames();
            int thisIndex = 0;
            for (; thisIndex < blocks.length; thisIndex++)
            {
                if (blocks[thisIndex] == this)
                {
                    break;
                }
            }
            // A frame at position 0 has no room for a preceding extension, and a frame not found
            // in the list has none either.
            if (thisIndex == 0 || thisIndex == blocks.length)
            {
                return result;
            }

            // Scans backwards and stops at the previous frame. In [GCE, A, GCE2, X, B], frame B
            // gets GCE2. In [A, B], frame B reaches A first and gets null.
            for (int i = thisIndex - 1; i >= 0; i--)
            {
                final GifBlock currentBlock = blocks[i];
                if (TypeUtils.isInstance(currentBlock, GraphicControlExtension.class))
                {
                    result = (GraphicControlExtension) currentBlock;
                    return result;
                }
                if (currentBlock instanceof GifFrame)
                {
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Needs both an extension and its transparent flag; the transparent index alone does not
     * count.
     */
    @Override
    public boolean hasTransparentColor() 
    {
        final GraphicControlExtension graphicControl = getGraphicControl();
        return (graphicControl != null) && graphicControl.hasTransparentColor();
    }

    /**
     * Uses the extension's transparent index even when the transparent flag is off. An index
     * beyond the palette size yields an empty color, and getPalette2 throws if no palette exists
     * at all.
     */
    @Override
    public com.belvovio.search.internal.imaging.Color2 getDefaultColor()
    {
        final GraphicControlExtension graphicControl = getGraphicControl();
        if (graphicControl == null)
        {
            return com.belvovio.search.internal.imaging.Color2.empty();
        }

        final ColorPalette colorPalette = getPalette2();
        final int transparentIndex = (int)(graphicControl.getTransparentColorIndex() & 255);
        if (transparentIndex < colorPalette.getEntriesCount())
        {
            return com.belvovio.search.internal.imaging.Color2.fromArgb((int)colorPalette.getArgb32Color(transparentIndex));
        }

        return com.belvovio.search.internal.imaging.Color2.empty();
    }

    /**
     * Stores the palette index nearest to the given color, and may insert a new extension through
     * setTransparentIndex.
     */
    @Override
    public void fillDefaultColor(com.belvovio.search.internal.imaging.Color2 trasparentColor) 
    {
        final ColorPalette colorPalette = getPalette2();
        setTransparentIndex(trasparentColor.toArgb(), colorPalette);
    }

    @Override
    public MemoryScope getMemoryScope()
    {
        return getParent() != null ? getParent().getMemoryScope() : super.getMemoryScope();
    }

    /**
     * Delegates to the parent, so a frame must belong to an image before its background is read or
     * written.
     */
    @Override
    public com.belvovio.search.internal.imaging.Color2 getBackgroundColor()
    {
        return getParent().getBackgroundColor();
    }

    @Override
    public void setBackgroundColor(com.belvovio.search.internal.imaging.Color2 color)
    {
        getParent().setBackgroundColor(color);
    }

    /**
     * Returns this frame itself when it has no parent or the parent has fewer than 2 pages.
     * Otherwise it returns a full-size composed canvas with a fresh extension: no transparency,
     * packed flags from packFlags(false, false, 0), and this frame's time.
     */
    @Override
    public RasterImage deepCopy()
    {
        final GifFrame result = buildCanvas(true);
        if (result == this)
        {
            return result;
        }
        result.GraphicControl = new GraphicControlExtension();
        result.GraphicControl.setPackedFields(GraphicControlExtension.packFlags(false, false, 0));
        result.GraphicControl.setTransparentColor(false);
        result.setFrameTime(getFrameTime());
        return result;
    }

    /**
     * Prefers the parent's palette whenever a parent exists, unlike getPalette2, which prefers the
     * frame's own palette.
     */
    @Override
    public ColorPalette getPaletteOrNull()
    {
        return getParent() != null ? getParent().getPalette() : getPalette();
    }

    /**
     * Only a frame with a parent can replace a palette; the return value tells the caller whether
     * the parent's palette was set.
     */
    @Override
    public boolean replacePalette(ColorPalette palette)
    {
        final boolean result = getParent() != null;
        if (result)
        {
            getParent().setPalette(palette);
        }

        return result;
    }

    /**
     * Recomputes left and top inside a target of targetSize, using the stored 16-bit position.
     * Codes grouped in pairs share one formula. For 2/12 with target 100x80 and a 20x10 frame at
     * (5,3), the result is left 100-20-5 = 75 and top 80-10-3 = 67. Unknown codes leave the
     * position unchanged.
     */
    public void alignInCanvas(int originDirection, ImageSize targetSize)
	{
		int top, left;
		switch (originDirection)
		{
			case 1:
			case 15:
				// In these branches the new left is derived from target height and top, and the
				// new top from left, so the axes are swapped.
				left = targetSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
				top = this.getLeft() & 0xFFFF;
				break;

			case 2:
			case 12:
				left = targetSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
				top = targetSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
				break;

			case 3:
			case 13:
				left = this.getTop() & 0xFFFF;
				top = targetSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
				break;

			case 4:
			case 10:
				left = targetSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
				top = this.getTop() & 0xFFFF;
				break;

			case 5:
			case 11:
				left = this.getTop() & 0xFFFF;
				top = this.getLeft() & 0xFFFF;
				break;

			case 6:
			case 8:
				left = this.getLeft() & 0xFFFF;
				top = targetSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
				break;

			case 7:
			case 9:
				left = targetSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
				top = targetSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
				break;

			default:
				return;
		}

		// Results are masked to 16 bits, so a negative offset wraps instead of being stored
		// negative.
		this.setLeft(left & 0xFFFF);
		this.setTop(top & 0xFFFF);
	}

    @Override
    public void readFrom(Stream stream) 
    {
    }

    /**
     * Writes the descriptor, then this frame's own palette as a local color table if it has one,
     * then the pixels. MaxDiff 0 selects the plain ChunkedBitWriter path, and pixel indices come
     * from getPalette2, so the parent palette is used when no local one exists.
     */
    @Override
    protected void writeTo(Stream output) 
    {
        verifyNotDisposed();
        final WrappedStream wstream = new WrappedStream(output);
        try
        {
            // image descriptor
            writeImageDescriptor(wstream, new Rectangle2(Left & 0xFFFF, Top & 0xFFFF, getWidth(), getHeight()), PackedFlags);

            // local color table
            final ColorPalette palette = getPalette();
            if (palette != null)
            {
                ColorTableWriter.write(wstream, palette);
            }

            // pixels
            final GifSaveOptions gifOptions = new GifSaveOptions();
            gifOptions.setInterlaced(getInterlaced());
            gifOptions.setMaxDiff(0);
            writeFrame(this, wstream, getPalette2(), BitsPerPixel, getBounds(), gifOptions);
        } finally
        {
            wstream.close();
        }
    }

    /**
     * Called with new sizes so getWidth and getHeight, which read these fields, stay in step with
     * the base image.
     */
    @Override
    protected void updateDimensions(int newWidth, int newHeight) 
    {
        width = newWidth;
        height = newHeight;
    }

    /**
     * The transparent ARGB color is captured before the base update runs. It is then re-resolved
     * to the nearest index in the second palette argument, or in the current effective palette
     * when that is null.
     */
    @Override
    protected void updatePalette(ColorPalette newPalaette, ColorPalette oldPalette) 
    {
        if (hasTransparentColor())
        {
            final int transparentColor = getDefaultColor().toArgb();
            setTransparentIndex(transparentColor, oldPalette != null ? oldPalette : getPalette2());
        }
        super.updatePalette(newPalaette, oldPalette);
    }

    @Override
    protected void updateFlags(ColorPalette newPalaette, ColorPalette oldPalaette)
    {
        // Rebuilds the packed byte from the second palette argument while keeping the sort and
        // interlace bits. A null palette clears the color table bit and exponent.
        PackedFlags = GifFrame.buildPackedFlags(oldPalaette, (PackedFlags & 32) > 0, (PackedFlags & 0x40) > 0);
        if (isIndexed())
        {
            // For indexed images the depth follows the palette size via PaletteBits.
            // setBitsPerPixel throws if that falls outside 2..8.
            setBitsPerPixel((byte) PaletteBits.bitsFor((oldPalaette != null) ? oldPalaette : getPalette2()));
        }
        super.updateFlags(newPalaette, oldPalaette);
    }

    /**
     * Effective palette for pixel work: own palette first, then the parent's, throwing through
     * pickPalette if neither exists.
     */
    public ColorPalette getPalette2() {
        ColorPalette defaultPalette = null;
        if (getParent() != null) {
            defaultPalette = getParent().getPalette();
        }
        return pickPalette(getPalette(), defaultPalette);
    }
    /**
     * Updates an existing extension in place. Otherwise, when the parent is a GifImage, a new
     * extension is inserted at this frame's position in the block list; a detached frame throws.
     * If the frame is not found in the list, nothing changes.
     */
    private void setTransparentIndex(int transparentColor, ColorPalette colorPalette)
    {
        final GraphicControlExtension graphicControl = getGraphicControl();

        if (graphicControl == null)
        {
            if (getParent() instanceof GifImage)
            {
                final GifBlock[] blocks = ((GifImage)getParent()).getFrames();
                for (int i = 0; i < blocks.length; i++)
                {
                    if (blocks[i] == this)
                    {
                        final GifImage parentGif = (GifImage)getParent();
                        final GraphicControlExtension newGraphicsControl = new GraphicControlExtension();
                        // The color is reduced to the nearest palette entry, so a color not
                        // present in the palette marks the closest one as transparent.
                        newGraphicsControl.setTransparentColorIndex((byte)colorPalette.getNearestColorIndex(transparentColor));
                        newGraphicsControl.setTransparentColor(true);
                        parentGif.insertBlock(i, newGraphicsControl);
                        return;
                    }
                }
            }
            else
            {
                throw new RasterDataException("The block does not belong to any image so transparent color could not be set.");
            }
        }
        else
        {
            graphicControl.setTransparentColorIndex((byte)colorPalette.getNearestColorIndex(transparentColor));
            graphicControl.setTransparentColor(true);
        }
    }

    /**
     * Clamps the unsigned depth into 2..8, so 1 becomes 2 and 16 becomes 8. Left and top are
     * stored unmasked.
     */
    private void initialize(ColorPalette colorPalette, int left, int top, int width, int height, boolean isPaletteSorted, boolean isInterlaced, byte bitsPerPixel) {
        PackedFlags = buildPackedFlags(colorPalette, isPaletteSorted, isInterlaced);
        Left = left;
        Top = top;
        if ((int)(bitsPerPixel & 255) > 8) {
            BitsPerPixel = 8;
        } 
        else if ((int)(bitsPerPixel & 255) < 2) {
            BitsPerPixel = 2;
        } 
        else {
            BitsPerPixel = bitsPerPixel;
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Walks every item of the parent and stores frameIndex and restoreStart on each; every item is
     * cast to GifFrame. Disposal 0 or 2 starts composition at the frame itself, 3 moves the start
     * back, and any other value inherits the previous frame's start. Frame 0 always keeps start 0.
     */
    private void disposeResources()
    {
        final GifImage gifImage = (GifImage)getParent();
        if (gifImage == null) return;

        // At the first pass we calculate indexes of buffers to restore
        int index = 0, restoreIndex = 0;
        for (final DisposableItem item : gifImage.getItems())
        {
            final GifFrame gifCurrentFrame = (GifFrame)item;
            if (index > 0)
            {
                GraphicControlExtension graphicControl = gifCurrentFrame.getGraphicControl();
                if (graphicControl != null)
                {
                    int disposalMethod = graphicControl.getDisposalMethod();
                    switch (disposalMethod)
                    {
                        case 0:
                        case 2:
                            restoreIndex = index;
                            break;

                        case 3:
                            restoreIndex = MathUtil.limit(0, index - 2);
                            break;
                    }
                }
            }
            // Example for four frames with disposal -,1,2,1: restoreStart is 0,0,2,2, while
            // frameIndex is 0,1,2,3.
            gifCurrentFrame.restoreStart = restoreIndex;
            gifCurrentFrame.frameIndex = index;
            ++index;
        }
    }

    /*
     * Implements GIF specification for disposal methods
     */
    private GifFrame buildCanvas(boolean isNewFrame) 
    {
        // Indexes are recomputed only for the outermost call; recursive calls for earlier frames
        // reuse the ones just stored.
        if(isNewFrame)
        {
            disposeResources();
        }
        
        final GifImage gifImage = (GifImage)getParent();
        // Single-frame images and detached frames need no composition and are returned as is.
        if (gifImage != null && gifImage.getPageCount() >= 2)
        {
            final GraphicControlExtension graphicControl = getGraphicControl();
            GifFrame result;
            // Disposal 2 starts from a full-size canvas filled row by row with the parent's
            // background color. If filling throws, the partly built canvas is closed before the
            // exception leaves.
            if (graphicControl != null && graphicControl.getDisposalMethod() == 2)
            {
                // creating new empty buffer 
                result = new GifFrame(0, 0, gifImage.getWidth() & 65535, gifImage.getHeight() & 65535);
                boolean isRollbackSuccess = false;
                try
                {
                    final int width = result.getWidth();
                    final int[] pixels = new int[result.getWidth()];
                    Arrays.fill(pixels, getBackgroundColor().toArgb());
                    for (int y = 0, height = result.getHeight(); y < height; y++)
                    {
                        final Rectangle2 rect = new Rectangle2(0, y, width, 1);
                        result.writeRow(rect, pixels);
                    }
                    isRollbackSuccess = true;
                }
                finally {
                    if (!isRollbackSuccess) {
                        result.close();
                    }
                }
            } else if (restoreStart == frameIndex) {
                // A frame whose composition starts at itself begins from a blank full-size canvas.
                result = new GifFrame(0, 0, gifImage.getWidth() & 65535, gifImage.getHeight() & 65535);
            } else {
                // Otherwise the previous frame's canvas is composed first. Each step lowers
                // frameIndex by one, and frame 0 always has restoreStart equal to frameIndex, so
                // the recursion ends.
                result = ((GifFrame) gifImage.getItems()[frameIndex - 1]).buildCanvas(false);
            }
            // The canvas takes this frame's pixel source, and copyFrameState then draws this
            // frame's region onto it.
            result.setPixelSource(getPixelSource());
            copyFrameState(result, this);
            return result;
        }

        return this;
    }

    /**
     * Copies this frame's pixels into the canvas rectangle given by its 16-bit left/top and its
     * size, and caches this frame's graphic control on the canvas. The provider is applied before
     * the read.
     */
    private void copyFrameState(RasterImage input, RasterImage output) {
        final GifFrame outputFrame = (GifFrame) output;
        final Rectangle2 copyRect = new Rectangle2(outputFrame.getLeft() & 65535, outputFrame.getTop() & 65535, outputFrame.width, outputFrame.height);
        final RegionCopier copier = new RegionCopier(output, copyRect, input);
        input.applyRawDataProvider(getParent());
        ((GifFrame) input).GraphicControl = getGraphicControl();
        input.readPixelsInto(copyRect, copier);
    }

    /**
     * Receives rows from the frame, converts them to palette indices and passes them to a bit
     * writer. Encoded bytes go out through processBuffer. remainingPixels counts down from the
     * rectangle's area and triggers the final flush when it reaches zero.
     */
    private static class PixelWriter extends DisposableBase implements PixelSink, ColorSpace2, RowHandler, RowSink {
        private final WrappedStream pixelStream;
        private final ColorPalette palette;
        private final ColorPaletteIndex colorConverter;
        private final ChunkedBitWriter encoder;
        private final Rectangle2 rowBounds = new Rectangle2();
        private final RasterImage frame;
        private final ElementBuffer<Byte> pixelArray;
        private final com.belvovio.search.internal.imaging.Color2 background = new com.belvovio.search.internal.imaging.Color2();
        private final boolean hasBackground;
        private byte[] indexBuffer;
        private int bufferPos;
        private int remainingPixels;
        private final RowReader frameRenderer;

        /**
         * Chooses the encoder, sets up buffering and creates the row reader. The order matters
         * because the reader delivers rows back into this object, which needs the encoder and
         * buffers ready.
         */
        public PixelWriter(RasterImage frame, WrappedStream stream, ColorPalette palette, int bitsPerPixel, Rectangle2 rectangle, int maxDiff, com.belvovio.search.internal.imaging.Color2 background) {
            this.frame = frame;
            this.palette = palette;
            background.assign(this.background);
            hasBackground = !background.isEmpty();
            pixelStream = new WrappedStream(stream.getBaseStream());
            pixelStream.seekBegin();

            // A positive maxDiff selects IndexedBitWriter, which also receives the source frame's
            // transparent index, or -1 when no extension exists.
            if (maxDiff > 0) {
                int transparentIndex = -1;
                final GifFrame f = (GifFrame)TypeUtils.as(this.frame, GifFrame.class);
                if (f != null)
                {
                    final GraphicControlExtension graphicControl = f.getGraphicControl();
                    if (graphicControl != null)
                    {
                        transparentIndex = (int)(graphicControl.getTransparentColorIndex() & 255);
                    }
                }
                encoder = new IndexedBitWriter(this, bitsPerPixel, maxDiff, palette, transparentIndex);
            } else {
                encoder = new ChunkedBitWriter(this, bitsPerPixel);
            }

            encoder.start();
            rectangle.copyTo(rowBounds);
            remainingPixels = rectangle.getWidth() * rectangle.getHeight();
  
            // With a limited memory scope, index buffers are allocated per row block in
            // encodeIndexedRows. Otherwise one buffer for the whole rectangle is allocated up
            // front, together with a ColorPaletteIndex for lookups.
            if (this.frame.getMemoryScope().hasLimit()) {
                pixelArray = BufferFactory.create(byte.class, 1);
                colorConverter = null;
            } else {
                indexBuffer = (byte[]) ArrayFactory.forKind(0).allocate(byte.class,
                        (long) rectangle.getWidth() * rectangle.getHeight());
                colorConverter = new ColorPaletteIndex(palette);
                pixelArray = null;
            }

            frameRenderer = new RowReader(this.frame, rowBounds, this, palette, true);
        }

        /**
         * In unlimited mode indices accumulate in the whole-rectangle buffer and are flushed by
         * finish(false) once the last pixel arrives.
         */
        @Override
        public void processArgbRow(Rectangle2 rect, int[] argb, Point2 sourceRowPos, Point2 sourceOffset) {
            if (pixelArray != null) {
                encodeIndexedRows(rect, argb);
            } else {
                bufferPos = encodePixels(indexBuffer, bufferPos, argb, colorConverter);
                remainingPixels -= argb.length;
                if (remainingPixels == 0) {
                    finish(false);
                }
            }
        }

        /**
         * Index rows skip color matching and go straight to the encoder; the last one finishes it
         * with the rectangle's row count.
         */
        @Override
        public void processIndexRow(Rectangle2 rect, byte[] data, Point2 sourceRowPos, Point2 sourceOffset) {
            encoder.writeBytes(data, data.length);
            remainingPixels -= data.length;
            if (remainingPixels == 0) {
                encoder.finish(rowBounds.getHeight());
            }
        }

        @Override
        public void processIndexRowWithAlpha(Rectangle2 rect, byte[] data, Point2 sourceRowPos, Point2 sourceOffset, LoadOptions options) {
            throw new NotSupportedException();
        }

        /**
         * Encoded bytes handed to this sink are written to the wrapped base stream.
         */
        @Override
        public void processBuffer(byte[] data, int len) {
            pixelStream.write(data, 0, len);
        }

        @Override
        public void finishRow() {
        }

        @Override
        public void finishRows(int rowsCount) {
        }

        @Override
        public void readRegion(Rectangle2 rect) {
            frame.readPixelsInto(rect, frameRenderer);
        }

        /**
         * The force flag lets encodeFrame call this unconditionally. With nothing remaining, the
         * earlier row-path finish has already run, or the rectangle was empty, and nothing more is
         * written.
         */
        public void finish(boolean force) {
            if (force && remainingPixels <= 0) {
                return;
            }
            frameRenderer.flush();
            encoder.writeBytes(indexBuffer, bufferPos);
            encoder.finish(rowBounds.getHeight());
        }

        /**
         * Converts ARGB pixels to indices in buffer starting at bufferPosition, hands a full
         * buffer to the encoder and restarts at 0, and returns the new fill position for the next
         * call.
         */
        private int encodePixels(byte[] buffer, int bufferPosition, int[] rgba32Pixels, ColorPalette colorPalette) {
            int canSave = MathUtil.limit(buffer.length - bufferPosition, rgba32Pixels.length);
            int currentPixelPosition = 0;

            // -1 means no transparent index. A GIF frame with an active transparent color uses the
            // extension's index only if this palette has the same size as the frame's, holds it in
            // range and has the same color there; otherwise the nearest index is used. A frame
            // with alpha but no extension uses index 0.
            int transparentIndex = -1;
            final GifFrame f = (GifFrame)TypeUtils.as(frame, GifFrame.class);
            if (f != null && f.getGraphicControl() != null && f.hasTransparentColor())
            {
                final int indexOfDefaultColor = (int)(f.getGraphicControl().getTransparentColorIndex() & 255);
                final com.belvovio.search.internal.imaging.Color2 defaultColor = f.getDefaultColor();

                transparentIndex = (colorPalette.getEntriesCount() == f.getPalette2().getEntriesCount()) && colorPalette.getEntriesCount() > indexOfDefaultColor
                && colorPalette.getArgb32Color(indexOfDefaultColor) == defaultColor.toArgb()
                ? (byte)indexOfDefaultColor : (byte)colorPalette.findNearestIndex(defaultColor);
                // The byte cast and mask keep the index in 0..255, so a nearest-index result above
                // 127 does not turn negative.
                transparentIndex &= 255;
            }
            else if (frame.hasAlpha())
            {
                transparentIndex = 0;
            }

            // Cancellation is checked before every pixel, so a cancelled task stops with
            // OperationInterruptedException in the middle of a row.
            CancellationToken cancellationToken = TaskContext.current();
            do {

                // Without a transparent index, fully transparent pixels, which become 0, are
                // matched to the palette entry nearest that value like any other color.
                if (transparentIndex == -1)
                {
                    for (int i = 0; i < canSave; i++)
                    {
                        if (cancellationToken != null && cancellationToken.isCancellationRequested()) 
                        {
                            throw new OperationInterruptedException("The operation has been interrupted.");
                        }
                        int rgba32Color = hasBackground ? blendOverBackground(rgba32Pixels[currentPixelPosition++], background)
                                : opaqueColor(rgba32Pixels[currentPixelPosition++]);
                        buffer[bufferPosition++] = (byte) colorPalette.getNearestColorIndex(rgba32Color);
                    }
                }
                else
                {
                    for (int i = 0; i < canSave; i++)
                    {
                        if (cancellationToken != null && cancellationToken.isCancellationRequested()) 
                        {
                            throw new OperationInterruptedException("The operation has been interrupted.");
                        }
                        int rgba32Color = hasBackground ? blendOverBackground(rgba32Pixels[currentPixelPosition++], background)
                                : opaqueColor(rgba32Pixels[currentPixelPosition++]);
                        // Only an exact 0 from the conversion means transparent. Opaque black
                        // arrives as 0xFF000000 and is still matched normally.
                        buffer[bufferPosition++] = rgba32Color == 0 ? (byte)transparentIndex : (byte)colorPalette.getNearestColorIndex(rgba32Color);
                    }
                }
                // check if buffer is full
                if (buffer.length - bufferPosition == 0)
                {
                    // write buffer
                    encoder.writeBytes(buffer, bufferPosition);
                    // canSave is then recomputed from the free space and the pixels not yet
                    // consumed, and the loop ends once it reaches zero.
                    bufferPosition = 0;
                }

                // check if processed all pixels
                canSave = MathUtil.limit(buffer.length - bufferPosition, rgba32Pixels.length - currentPixelPosition);
            }
            while (canSave > 0);

            return bufferPosition;
        }

        @Override
        protected void releaseManagedResources() 
        {
            frameRenderer.dispose();
            pixelStream.dispose();
            super.releaseManagedResources(); 
        }
        
        /**
         * Alpha 0 gives 0. Any other alpha is forced to 255 without blending, so 0x80FF0000
         * becomes 0xFFFF0000. The signed shift is nonzero for every alpha above 0.
         */
        protected static int opaqueColor(int argb32Color)
        {
            // check fully transparent pixels
            if (argb32Color == 0 || (argb32Color >> 24) == 0)
            {
                return 0;
            }

            // force full opacity
            argb32Color |= 255 << 24;

            return argb32Color;
        }

        /**
         * Alpha 0 gives 0 and alpha 255 keeps the color. Otherwise each channel is the pixel
         * channel weighted by alpha plus the background channel weighted by 255 - alpha, and the
         * result is made opaque.
         */
        protected static int blendOverBackground(int argb32Color, com.belvovio.search.internal.imaging.Color2 background)
        {
            final int alpha = (argb32Color >> 24) & 255;

            // check fully transparent pixels
            if (argb32Color == 0 || alpha == 0)
            {
                return 0;
            }

            // check fully opaque pixels
            if (alpha == 255)
            {
                // force full opacity
                argb32Color |= 255 << 24;
                return argb32Color;
            }

            // blend
            final int r = (argb32Color >> 16) & 255;
            final int g = (argb32Color >> 8) & 255;
            final int b = argb32Color & 255;
            // Addition binds tighter than the shift, so each channel sum is shifted as a whole
            // before the channels are ORed together.
            argb32Color = AlphaMath.scale(r, alpha) + AlphaMath.scale(background.getR() & 255, 255 - alpha) << 16 
                | (AlphaMath.scale(g, alpha) + AlphaMath.scale(background.getG() & 255, 255 - alpha) << 8) 
                | (AlphaMath.scale(b, alpha) + AlphaMath.scale(background.getB() & 255, 255 - alpha)) | 255 << 24;
            return argb32Color;
        }

        /**
         * Each call gets a fresh buffer sized to the block. Non-final blocks are written to the
         * encoder immediately, and the final block is left for finish(false), which writes it and
         * closes the stream of codes.
         */
        private void encodeIndexedRows(Rectangle2 rows, int[] pixels32) {
            indexBuffer = (byte[]) pixelArray.allocate(rows.getWidth() * rows.getHeight());
            bufferPos = 0;
            bufferPos = encodePixels(indexBuffer, bufferPos, pixels32, palette);
            remainingPixels -= pixels32.length;
            if (remainingPixels == 0) {
                finish(false);
            } else {
                encoder.writeBytes(indexBuffer, bufferPos);
            }
        }
    }
}
