package com.belvovio.search.internal.gif.internal.blocks;

import com.belvovio.search.internal.vendor.lib.graphics.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.vendor.lib.graphics.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.compression.deflate2.LzwCompressor;
import com.belvovio.search.internal.vendor.lib.graphics.internal.errors.BlockOwnershipException;
import com.belvovio.search.internal.vendor.lib.graphics.internal.formaterrors.MissingPaletteException;
import com.belvovio.search.internal.c.a.i.internal.imaging.CachedColorMap;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.imaging.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.imaging.OverflowCheck;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.vendor.lib.graphics.internal.imaging.ProcessorBase;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.RectangleTiler;
import com.belvovio.search.internal.c.a.i.internal.imaging.TiledProcessor;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifBlock;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifBlockContainer;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifDataWriter;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifImage;
import com.belvovio.search.internal.vendor.lib.graphics.internal.pixels.CachedSink;
import com.belvovio.search.internal.vendor.lib.graphics.internal.pixels.ByteSink;
import com.belvovio.search.internal.vendor.lib.graphics.internal.pixels.IndexedSink;
import com.belvovio.search.internal.vendor.lib.graphics.internal.pixels.Palette;
import com.belvovio.search.internal.vendor.lib.graphics.internal.pixels.PixelSink;
import com.belvovio.search.internal.vendor.lib.graphics.internal.utils.TypeUtils;
import com.belvovio.search.internal.vendor.lib.graphics.system.io.Stream;

/**
 * Represents a GIF image frame.
 */
public final class GifFrame extends TiledProcessor implements GifBlock
{
    private byte packedFields;
    private int left;
    private int top;
    private byte minCodeSize;
    private int width;
    private int height;
    
    /**
     * Initializes a new instance of {@code GifFrame}.
     * @param width   The width of the frame.
     * @param height  The height of the frame.
     */
    public GifFrame(int width, int height)
    {
        this(0, 0, width, height);
    }
    
    /**
     * Initializes a new instance of {@code GifFrame}.
     * @param left        Pixel distance from the left side of the logical screen to the left side of the frame.
     * @param top         Pixel distance from the top side of the logical screen to the top side of the frame.
     * @param width       The width of the frame.
     * @param height      The height of the frame.
     */
    public GifFrame(int left, int top, int width, int height)
    {
        this(null, left, top, width, height, null, false, false, (byte) 8);
    }
    
    /**
     * Initializes a new instance of {@code GifFrame}.
     * @param left            Pixel distance from the left side of the logical screen to the left side of the frame.
     * @param top             Pixel distance from the top side of the logical screen to the top side of the frame.
     * @param width           The width of the frame.
     * @param height          The height of the frame.
     * @param localPalette    Local color palette of the GIF frame. The frame pixels use this palette for color mapping.
     *                        You have to set this property if the front frame has no associated global color palette.
     * @param isSorted        True if the color palette is sorted, false otherwise.
     * @param isInterlaced    True if the frame is interlaced, false otherwise.
     * @param minCodeSize     Minimum value of LZW code size. Values above 8 are treated as 8 and values below 2 as 2.
     */
    public GifFrame(int left, int top, int width, int height, Palette localPalette, boolean isSorted, boolean isInterlaced, byte minCodeSize)
    {
        this(null, left, top, width, height, localPalette, isSorted, isInterlaced, minCodeSize);
    }
    
    /**
     * Initializes a new instance of {@code GifFrame}.
     * @param image           {@link GifImage} object that owns the frame. Pass null to create stand-alone frame,
     *                        i.e. to create {@code GifFrame} that is not associated with any {@link GifImage} object.
     * @param left            Pixel distance from the left side of the logical screen to the left side of the frame.
     * @param top             Pixel distance from the top side of the logical screen to the top side of the frame.
     * @param width           The width of the frame.
     * @param height          The height of the frame.
     * @param localPalette    Local color palette of the GIF frame. The frame pixels use this palette for color mapping.
     *                        You have to set this property if the front frame has no associated global color palette.
     * @param isSorted        True if the color palette is sorted, false otherwise.
     * @param isInterlaced    True if the frame is interlaced, false otherwise.
     * @param minCodeSize     Minimum value of LZW code size. Values above 8 are treated as 8 and values below 2 as 2.
     */
    public GifFrame(GifImage image, int left, int top, int width, int height, Palette localPalette, boolean isSorted, boolean isInterlaced, byte minCodeSize)
    {
        super(localPalette);

        // Masking keeps only the low 16 bits, so 65537 becomes 1 and -1 becomes 65535.
        setFields(localPalette, left, top, width & 0xFFFF, height & 0xFFFF, isSorted, isInterlaced, minCodeSize);

        if (image != null)
        {
            // The frame's parent is set before the image adds the frame to its block list.
            attachTo(image);
            image.addFrame(this);
        }
    }

    @Override
    public int getWidth()
    {
        return this.width;
    }

    @Override
    public int getHeight()
    {
        return this.height;
    }

    /**
     * Gets a value indicating whether this <see cref="GifFrame"/> is interlaced.
     */
    public boolean isInterlaced()
    {
        ensureLoaded();
        // Bit 0x40 is the interlace flag that computePackedFlags sets.
        return (this.packedFields & 64) != 0;
    }

    /**
     * Gets pixel distance from the left side of the logical screen to left side of the frame.
     * @return Distance in pixels from left side.
     */
    public int getLeft()
    {
        ensureLoaded();
        return this.left;
    }

    /**
     * Gets pixel distance from the top side of the logical screen to top side of the frame.
     * @return Distance in pixels from top side.
     */
    public int getTop()
    {
        ensureLoaded();
        return this.top;
    }

    /**
     * Gets the graphic control extension block which is directly before this frame.
     */
    public GraphicControlExtension getPreviousFrame()
    {
        // Only the block directly before this frame counts. The result is null when the parent is
        // not a block container, when this frame is not among its blocks, when the frame is first,
        // or when the preceding block is another kind.
        GraphicControlExtension gce = null;
        if (TypeUtils.isInstanceOf(getParent(), GifBlockContainer.class))
        {
            GifBlock[] blocks = TypeUtils.castTo(getParent(), GifBlockContainer.class).getBlocks();
            for (int i = 0; i < blocks.length; i++)
            {
                if (blocks[i] == this)
                {
                    if (i > 0)
                    {
                        GifBlock previous = blocks[i - 1];
                        if (TypeUtils.isInstanceOf(previous, GraphicControlExtension.class))
                        {
                            gce = (GraphicControlExtension) previous;
                        }
                    }
                    break;
                }
            }
        }

        return gce;
    }

    @Override
    public boolean isIndexed()
    {
        // A frame with no graphic control extension before it is never reported as indexed.
        GraphicControlExtension gce = getPreviousFrame();
        if (gce == null)
        {
            return false;
        }
        return gce.isTransparent();
    }

    @Override
    public void setTransparent(boolean transparent)
    {
        if (getPreviousFrame() != null)
        {
            // An existing preceding extension only has its transparency bit changed.
            getPreviousFrame().setTransparent(transparent);
        }
        else
        {
            // With no preceding extension, a new one can only be placed when the parent is a block
            // container; a frame with any other parent, or none, throws.
            if (TypeUtils.isInstanceOf(getParent(), GifBlockContainer.class))
            {
                GifBlock[] blocks = TypeUtils.castTo(getParent(), GifBlockContainer.class).getBlocks();
                for (int i = 0; i < blocks.length; i++)
                {
                    if (blocks[i] == this)
                    {
                        GifBlockContainer container = TypeUtils.castTo(getParent(), GifBlockContainer.class);
                        GraphicControlExtension gce = new GraphicControlExtension();
                        gce.setTransparent(transparent);
                        container.setBlock(i, gce);
                    }
                }
            }
            else
            {
                throw new BlockOwnershipException("The block does not belong to any image and transparent color could not be set.");
            }
        }
    }
    
    @Override
    public int getCacheSize()
    {
        // Without a preceding graphic control extension, this returns 0.
        GraphicControlExtension gce = getPreviousFrame();
        
        if (gce == null)
        {
            return 0;
        }

        Palette palette = getEffectivePalette();
        if (palette == null)
        {
            return 0;
        }

        // The index is read as unsigned, so a stored byte of -1 means 255. An index past the end
        // of the palette, such as 255 with a 16-entry palette, returns 0 instead of looking up a
        // color.
        if ((gce.getTransparentIndex() & 0xFF) >= palette.getSize())
        {
            return 0;
        }

        return palette.getColor(gce.getTransparentIndex() & 0xFF);
    }

    /**
     * Resolves effective color palette for frame.
     * @param localPalette     Local palette set for frame.
     * @param globalPalette    Global palette set shared for all frames.
     * @return Returns first non-null palette from <paramref name="localPalette"/> and
     * from <paramref name="globalPalette"/>.
     */
    public static Palette resolvePalette(Palette localPalette, Palette globalPalette)
    {
        // The local palette always wins over the global one. When both are null, this throws
        // rather than returning null.
        Palette result = null;
        if (localPalette != null)
        {
            result = localPalette;
        }
        else if (globalPalette != null)
        {
            result = globalPalette;
        }

        if (result == null)
        {
            throw new MissingPaletteException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return result;
    }

    /**
     * Builds the packed fields byte of the image descriptor from the palette size and the sort and interlace flags.
     */
    public static byte computePackedFlags(Palette palette, boolean isSorted, boolean isInterlaced)
    {
        byte flags = 0;
        if (palette != null)
        {
            // A size of 1 must be rejected here because the loop below only checks sizes above 2.
            if (palette.getSize() == 1)
            {
                throw new ArgumentException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }
            
            // The loop gives bits = log2(size) - 1: 256 gives 7, 16 gives 3, and 2 gives 0. Any
            // odd value on the way down throws, so 12 halves to 6, then 3, and is rejected.
            byte bits = 0;
            int size = palette.getSize();
            while (size > 2)
            {
                if ((size & 1) == 1)
                {
                    throw new ArgumentException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }
                
                size = size >> 1;
                bits++;
            }
            flags = (byte) (TypeUtils.truncate(flags, 6) | TypeUtils.truncate(bits, 6));
            // Bit 0x80 marks the palette as present. The low bits hold its size exponent.
            flags = (byte) (TypeUtils.truncate(flags, 6) | 0x80);
        }

        if (isSorted)
        {
            // Bit 0x20 is the sort flag.
            flags = (byte) (TypeUtils.truncate(flags, 6) | 0x20);
        }

        if (isInterlaced)
        {
            flags = (byte) (TypeUtils.truncate(flags, 6) | 0x40);
        }

        return flags;
    }
    
    /**
     * Writes the image descriptor block.
     */
    static void writeImageDescriptor(IccProfile output, Rectangle2 rect, byte packedFields)
    {
        // The GIF image descriptor starts with the separator 44 (',') and is followed by left,
        // top, width, height and the packed fields, in that order.
        output.writeByte((byte) 44);
        output.writeBytes(BitConverter.getBytes(TypeUtils.truncateBits(rect.getLeft(), 9)));
        output.writeBytes(BitConverter.getBytes(TypeUtils.truncateBits(rect.getTop(), 9)));
        output.writeBytes(BitConverter.getBytes(TypeUtils.truncateBits(rect.getWidth(), 9)));
        output.writeBytes(BitConverter.getBytes(TypeUtils.truncateBits(rect.getHeight(), 9)));
        output.writeByte(packedFields);
    }
    
    static void writeImageBlock(ImageBase image, IccProfile output, Palette palette, byte minCodeSize, boolean isInterlaced)
    {
        // A missing palette throws before any byte is written.
        if (palette == null)
        {
            throw new ArgumentNullException("palette");
        }
        // GIF requires the minimum LZW code size byte to come directly before the compressed data.
        output.writeByte(minCodeSize);

        writeCompressedData(image, output, palette, minCodeSize, isInterlaced);
    }
    
    @Override
    protected void writeData(Stream stream)
    {
        // The fields are loaded first so that the descriptor reflects the loaded frame data.
        ensureLoaded();
        IccProfile output = new IccProfile(stream);
        try
        {
            writeImageDescriptor(output, new Rectangle2(TypeUtils.truncate(left, 8), TypeUtils.truncate(top, 8), width, height), packedFields);

            // A local color table must directly follow the descriptor, whose packed fields declare
            // its presence and size.
            Palette localPalette = getLocalPalette();
            if (localPalette != null)
            {
                GifDataWriter.writeColorTable(output, localPalette);
            }

            writeImageBlock(this, output, getEffectivePalette(), minCodeSize, isInterlaced());
        }
        finally
        {
            // Output is disposed even when writing or palette resolution throws.
            output.dispose();
        }
    }

    @Override
    protected void renderTile(int newWidth, int newHeight)
    {
        // Only the stored size changes here; no pixel data is touched.
        width = newWidth;
        height = newHeight;
    }
    
    @Override
    protected void onSourceChanged(Palette oldPalette, Palette newPalette)
    {
        // The packed flags are rebuilt for the new palette's size, keeping the sort (0x20) and
        // interlace (0x40) bits. A palette size that is not a power of two throws here, before the
        // base class is notified.
        this.packedFields = computePackedFlags(
            newPalette,
            (TypeUtils.truncate(packedFields, 6) & 32) > 0,
            (TypeUtils.truncate(packedFields, 6) & 64) > 0);
        super.onSourceChanged(oldPalette, newPalette);
    }
    
    private static void writeCompressedData(ImageBase image, IccProfile output, Palette palette, byte minCodeSize, boolean isInterlaced)
    {
        LzwFrameWriter writer = new LzwFrameWriter(image, output, palette, TypeUtils.truncate(minCodeSize, 6), image.getWidth(), image.getHeight());
        try
        {
            // Interlaced frames are fed tile by tile over the full frame size, while other frames
            // are fed as one area.
            if (isInterlaced)
            {
                RectangleTiler.processTiled(image.getBounds().copy(), image.getWidth(), image.getHeight(), writer);
            }
            else
            {
                RectangleTiler.processArea(image.getBounds().copy(), writer);
            }
        }
        finally
        {
            // The writer is disposed even if compression throws.
            writer.dispose();
        }
    }
    
    private Palette getEffectivePalette()
    {
        // The parent's palette serves as the global palette. With neither palette present,
        // resolvePalette throws MissingPaletteException.
        Palette palette = null;
        if (getParent() != null)
        {
            palette = getParent().getLocalPalette();
        }

        return resolvePalette(getLocalPalette(), palette);
    }
    
    private void setFields(Palette palette, int left, int top, int width, int height, boolean isSorted, boolean isInterlaced, byte minCodeSize)
    {
        // The packed flags are computed first, so an invalid palette size throws before any other
        // field is set.
        this.packedFields = computePackedFlags(palette, isSorted, isInterlaced);
        this.left = left;
        this.top = top;
        // The minimum code size is clamped to the range 2..8, so 1 becomes 2 and 12 becomes 8.
        if (TypeUtils.truncate(minCodeSize, 6) > 8)
        {
            this.minCodeSize = 8;
        }
        else if (TypeUtils.truncate(minCodeSize, 6) < 2)
        {
            this.minCodeSize = 2;
        }
        else
        {
            this.minCodeSize = minCodeSize;
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Maps frame pixels to palette indices and feeds them to the LZW encoder.
     */
    private static class LzwFrameWriter extends ProcessorBase implements PixelSink, ByteSink, IndexedSink, CachedSink
    {
        private byte[] buffer = null;
        private int bufferPos;
        
        private final Palette palette;
        private final CachedColorMap paletteMapper;
        private final IccProfile output;
        private final LzwCompressor lzwEncoder;
        private final ImageBase owner;
        
        private int remaining;
        private final int bytesPerPixel;

        public LzwFrameWriter(ImageBase owner, IccProfile writer, Palette palette, int minCodeSize, int width, int bytesPerPixel)
        {
            this.owner = owner;
            this.palette = palette;
            this.paletteMapper = new CachedColorMap(palette);
            // The output wrapper sits on the same underlying stream as the caller's writer.
            this.output = new IccProfile(writer.getStream());
            this.output.reset();

            this.lzwEncoder = new LzwCompressor(this, minCodeSize);
            this.lzwEncoder.initialize();
            this.bytesPerPixel = bytesPerPixel;
            // remaining counts the units still expected before the encoder is finished, and it is
            // decremented by every pixel or raw byte received.
            this.remaining = width * bytesPerPixel;
            
            // The index buffer is allocated only when pixels do not come from a GifImage source.
            if (!usesGifImageSource())
            {
                this.buffer = OverflowCheck.allocateBuffer(remaining);
            }
        }

        @Override
        public void writePixels(Rectangle2 rect, int[] pixels, Point2 p1, Point2 p2)
        {
            // Pixels are mapped to palette indices into the buffer, which is handed to the encoder
            // each time it fills. For example, with 100 slots, position 90 and 25 pixels, 10 are
            // written, the buffer is flushed, and the remaining 15 are written.
            int count = MathUtil.min(this.buffer.length - bufferPos, pixels.length);
            int i = 0;
            do
            {
                for (int j = 0; j < count; j++)
                {
                    int index = pixels[i++];
                    this.buffer[bufferPos++] = (byte) (this.paletteMapper.lookupIndex(index));
                }
                if (this.buffer.length - bufferPos == 0)
                {
                    this.lzwEncoder.compress(this.buffer, bufferPos);
                    bufferPos = 0;
                }

                count = MathUtil.min(this.buffer.length - bufferPos, pixels.length - i);
            }
            while (count > 0);
            
            this.remaining -= pixels.length;
            
            // On the last batch, the partly filled buffer is flushed before the encoder is
            // finished.
            if (remaining == 0)
            {
                this.lzwEncoder.compress(this.buffer, bufferPos);
                this.lzwEncoder.finish(bytesPerPixel);
            }
        }
        
        @Override
        public void writeRaw(Rectangle2 rect, byte[] bytes, Point2 p1, Point2 p2)
        {
            // Raw bytes go straight to the encoder without palette mapping or buffering.
            this.lzwEncoder.compress(bytes, bytes.length);
            
            this.remaining -= bytes.length;
            	
            if (remaining == 0)
            {
                this.lzwEncoder.finish(bytesPerPixel);
            }
        }

        @Override
        public void writeBuffer(byte[] bytes, int count)
        {
            this.output.write(bytes, 0, count);
        }

        @Override
        public void complete()
        {
        }

        @Override
        public void begin(int count)
        {
        }
        
        @Override
        public void fetchRegion(Rectangle2 rect)
        {
            // A frame whose source is a GifImage reads its pixels from that source; any other
            // owner reads its own pixels.
            if (usesGifImageSource())
            {
                GifImage source = (GifImage) owner.getSource();
                source.readPixels(rect.copy(), (CachedSink) this);
            }
            else
            {
                this.owner.readPixels(rect.copy(), this);
            }
        }
        
        @Override
        protected void onDispose()
        {
            // The output wrapper is released before the base class is disposed.
            output.dispose();
            super.onDispose();
        }

        private boolean usesGifImageSource()
        {
            return TypeUtils.isInstanceOf(owner, GifFrame.class) && TypeUtils.isInstanceOf(TypeUtils.castTo(owner, GifFrame.class).getSource(), GifImage.class);
        }
    }
}
