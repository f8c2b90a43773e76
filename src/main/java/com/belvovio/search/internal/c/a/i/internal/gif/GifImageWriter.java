/*
 * Encodes indexed images as GIF data on a Stream given by setOutput, either as one image through
 * write or as a sequence through prepareWriteSequence, writeToSequence and endWriteSequence, which
 * must be called in that order. Images that are not single-band indexed with at most 8 bits are
 * first turned into a palette image, by listing their exact colors or by octree quantization. Each
 * palette is padded to a power-of-two table by ColorTableState. The first sequence frame also
 * emits the descriptor, that table and the metadata's extension blocks, and every frame then emits
 * a graphic control extension and the frame. With GifMetadata attached, its stored blocks are
 * written instead of ones built from the pixels.
 */
package com.belvovio.search.internal.c.a.i.internal.gif;

import com.belvovio.search.internal.shaded.vendor.imagelib.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.gif.internal.blocks.GifFrame;
import com.belvovio.search.internal.gif.internal.blocks.GraphicControlExtension;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.color.Palette;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.format.ColorTableWriter;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.format.GifBlock;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.format.ImageDescriptor;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.imaging.ArgbPalette;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.imaging.ColorConverter;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.pixels.PixelExtractor;
import com.belvovio.search.internal.shaded.vendor.imagelib.internal.util.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imagelib.system.io.Stream;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class GifImageWriter
  extends ImageWriter
{
  /**
   * Static, so shared by every instance, and never reassigned here; it feeds the descriptor flags
   * built when no metadata descriptor exists.
   */
  private static byte colorResolution = 0;
  
  private static byte pixelAspectRatio = 0;
  
  /**
   * Passed as a descriptor field only when the descriptor is built here rather than taken from
   * metadata.
   */
  private static byte backgroundColorIndex = -1;
  
  /**
   * Set only by setOutput and cleared by reset; every write path checks it for null before use.
   */
  private Stream outputStream = null;
  
  /**
   * True from prepareWriteSequence until endWriteSequence or reset; writeToSequence refuses to run
   * without it.
   */
  private boolean sequencePrepared = false;
  
  /**
   * Makes the first writeToSequence call after prepareWriteSequence emit the header blocks exactly
   * once.
   */
  private boolean firstFrame = false;
  
  /**
   * Static and never changed here; passed to every frame built from pixels.
   */
  private static boolean interlaced = false;
  
  /**
   * Wraps outputStream for a sequence: it is created in prepareWriteSequence, so the output must
   * be set before that call, and it is disposed in endWriteSequence.
   */
  private IccProfile sequenceWriter;
  
  public GifImageWriter(ImageWriterSpi originatingProvider)
  {
    super(originatingProvider);
  }
  
  @Override
  public void setOutput(Object output)
  {
    // Objects that are not a Stream, and null, are ignored, so an earlier output stays in place;
    // only reset clears it.
    if ((output != null) && ((output instanceof Stream))) {
      this.outputStream = ((Stream)output);
    }
  }
  
  @Override
  public boolean canWriteSequence()
  {
    return true;
  }
  
  @Override
  public void prepareWriteSequence(IIOMetadata streamMetadata)
    throws IOException
  {
    // Setting firstFrame again makes the next writeToSequence write the descriptor and global
    // table for this new sequence.
    this.sequencePrepared = true;
    this.firstFrame = true;
    
    this.sequenceWriter = new IccProfile(this.outputStream);
  }
  
  private Palette buildPalette(RenderedImage image, GifMetadata metadata)
  {
    Palette palette = null;
    // With metadata, the stream data's palette is used as is; otherwise every entry of the image's
    // IndexColorModel is copied as ARGB, so the image must already be indexed.
    if (metadata != null)
    {
      palette = metadata.getStreamData().getPalette();
    }
    else
    {
      IndexColorModel colorModel = (IndexColorModel)image.getColorModel();
      int[] colors = new int[colorModel.getMapSize()];
      for (int i = 0; i < colors.length; i++)
      {
        int alpha = colorModel.getAlpha(i);
        int red = colorModel.getRed(i);
        int green = colorModel.getGreen(i);
        int blue = colorModel.getBlue(i);
        colors[i] = ColorConverter.toArgb(new Color(red, green, blue, alpha));
      }
      palette = new ArgbPalette(colors);
    }
    // Pads or trims the table to a power of two; for example 5 colors become an 8-entry table
    // whose first 5 entries are those colors.
    return new ColorTableState((byte)0, palette).computeBitDepth().getColorTable();
  }
  
  private static byte getTransparentIndex(RenderedImage image)
  {
    IndexColorModel colorModel = (IndexColorModel)image.getColorModel();
    // With no transparent entry this is -1, and the byte cast keeps it -1.
    int transparentPixel = colorModel.getTransparentPixel();
    return (byte)transparentPixel;
  }
  
  private byte getBitDepth(Palette palette)
  {
    // Run on the already padded palette, so for an 8-entry table it returns 3, matching the table
    // built in buildPalette.
    ColorTableState state = new ColorTableState((byte)0, palette);
    state.computeBitDepth();
    return state.getBitDepth();
  }
  
  private void writeDescriptor(RenderedImage image, GifMetadata metadata, Palette palette, IccProfile writer)
  {
    // A descriptor from metadata is written unchanged; otherwise one is built from the image size,
    // with the table flag set only when a palette exists.
    ImageDescriptor descriptor = metadata != null ? metadata.getDescriptor() : null;
    if (descriptor == null)
    {
      byte flags;
      if (palette == null) {
        flags = ImageDescriptor.computeFlags(0, false, false, colorResolution);
      } else {
        flags = ImageDescriptor.computeFlags(palette.size(), true, false, colorResolution);
      }
      descriptor = new ImageDescriptor(image.getWidth(), image.getHeight(), flags, backgroundColorIndex, pixelAspectRatio);
    }
    descriptor.writeTo(writer);
  }
  
  private static void writeColorTable(IccProfile writer, Palette palette)
  {
    // A null palette writes nothing, which matches descriptor flags built with size 0 and no
    // table.
    if (palette != null) {
      ColorTableWriter.write(writer, palette);
    }
  }
  
  private void writeFrame(RenderedImage image, GifMetadata metadata, Palette palette, IccProfile writer)
    throws IOException
  {
    // The metadata path writes the stored control extension, if any, and the stored frame, and
    // ignores the image pixels.
    if (metadata != null)
    {
      GifFrame frame = metadata.getFrame();
      GraphicControlExtension controlExtension = frame.getPreviousFrame();
      if (controlExtension != null) {
        controlExtension.writeTo(writer.getStream());
      }
      frame.writeTo(writer.getStream());
    }
    else
    {
      // getTransparentPixel is -1 when the color model has no transparent entry, so transparency
      // is flagged only when one exists.
      int transparentPixel = ((IndexColorModel)image.getColorModel()).getTransparentPixel();
      byte transparentIndex = getTransparentIndex(image);
      GraphicControlExtension controlExtension = new GraphicControlExtension(0, transparentPixel != -1, transparentIndex, false, transparentPixel >= 0 ? 2 : 0);
      
      controlExtension.writeTo(writer.getStream());
      // The frame position comes from the image's min X and Y, and its bit depth from the same
      // palette, so the frame and the global table agree.
      GifFrame frame = new GifFrame(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight(), palette, false, interlaced, getBitDepth(palette));
      
      // This cast requires a BufferedImage; the ARGB pixels are passed with the frame's palette to
      // resolvePalette before the frame is encoded.
      int[] pixels = PixelExtractor.extractArgb((BufferedImage)image);
      frame.resolvePalette(frame.getPalette(), pixels);
      frame.writeTo(writer.getStream());
    }
  }
  
  private void writeExtensionBlocks(GifMetadata metadata)
  {
    // Control extensions and frames are skipped because writeFrame writes those for each frame;
    // the other stream blocks go out once, after the global table.
    if (metadata != null)
    {
      for (GifBlock block : metadata.getStreamData().getBlocks())
      {
        if (((block instanceof GraphicControlExtension)) || ((block instanceof GifFrame))) {
          continue;
        }
        block.writeTo(this.sequenceWriter.getStream());
      }
    }
  }
  
  // Writes the GIF trailer byte (0x3B) and cuts the stream at the current position
  private static void writeTrailer(IccProfile writer)
  {
    writer.writeByte((byte)59);
    writer.setLength(writer.getPosition());
  }
  
  /**
   * Anything other than an indexed single band of at most 8 bits per sample has to be reduced to a
   * palette before a GIF can hold it.
   */
  private boolean needsQuantization(RenderedImage image)
  {
    SampleModel sampleModel = image.getSampleModel();
    ColorModel colorModel = image.getColorModel();
    // A 3-band RGB image fails the first test and is quantized; a one-band image with an 8-bit
    // IndexColorModel passes all four tests and is written directly.
    return (sampleModel.getNumBands() != 1) || (sampleModel.getSampleSize()[0] > 8) || (colorModel.getComponentSize()[0] > 8) || !(colorModel instanceof IndexColorModel);
  }
  
  private RenderedImage toIndexedImage(BufferedImage image)
  {
    int width = image.getWidth();
    int height = image.getHeight();
    
    // The LinkedHashSet keeps each distinct ARGB value once, in first-seen order, so palette order
    // follows a row-by-row scan.
    Set<Integer> colors = new LinkedHashSet<Integer>();
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++)
      {
        int rgb = image.getRGB(x, y);
        colors.add(Integer.valueOf(rgb));
      }
    }
    // More than 256 distinct colors cannot fit a GIF palette, so the octree quantizer reduces them
    // instead.
    if (colors.size() > 256) {
      return OctreeQuantizer.quantize(image);
    }
    byte[] alphas = new byte[colors.size()];
    byte[] reds = new byte[colors.size()];
    byte[] greens = new byte[colors.size()];
    byte[] blues = new byte[colors.size()];
    int index = 0;
    Iterator<Integer> iterator = colors.iterator();
    while (iterator.hasNext())
    {
      Integer color = iterator.next();
      // Each int is split as ARGB: alpha in bits 24 to 31, then red, green and blue.
      alphas[index] = ((byte)(color.intValue() >> 24 & 0xFF));
      reds[index] = ((byte)(color.intValue() >> 16 & 0xFF));
      greens[index] = ((byte)(color.intValue() >> 8 & 0xFF));
      blues[index] = ((byte)(color.intValue() >> 0 & 0xFF));
      index++;
    }
    IndexColorModel colorModel = new IndexColorModel(8, colors.size(), reds, greens, blues, alphas);
    
    // Type 13 is BufferedImage.TYPE_BYTE_INDEXED; setRGB then stores, for each pixel, the index
    // the model gives its color, and every such color is in the palette.
    BufferedImage indexedImage = new BufferedImage(image.getWidth(), image.getHeight(), 13, colorModel);
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        indexedImage.setRGB(x, y, image.getRGB(x, y));
      }
    }
    return indexedImage;
  }
  
  @Override
  public void writeToSequence(IIOImage image, ImageWriteParam param)
    throws IOException
  {
    // The checks run in this order, so a missing output is reported before a null image, a raster,
    // or an unprepared sequence.
    if (this.outputStream == null) {
      throw new FontFormatException("output == null!");
    }
    if (image == null) {
      throw new IllegalArgumentException("image == null!");
    }
    if (image.hasRaster()) {
      throw new NotSupportedException2("canWriteRasters() == false!");
    }
    if (!this.sequencePrepared) {
      throw new FontFormatException("prepareWriteSequence() was not invoked!");
    }
    RenderedImage renderedImage = image.getRenderedImage();
    GifMetadata metadata = TypeUtils.cast(image.getMetadata(), GifMetadata.class);
    if (needsQuantization(renderedImage)) {
      // This cast means any image that needs quantization must be a BufferedImage.
      renderedImage = toIndexedImage((BufferedImage)renderedImage);
    }
    Palette palette = buildPalette(renderedImage, metadata);
    // Only the first frame of a sequence writes the descriptor, the global color table and the
    // stream's extension blocks; later frames add only their control extension and frame.
    if (this.firstFrame)
    {
      writeDescriptor(renderedImage, metadata, palette, this.sequenceWriter);
      writeColorTable(this.sequenceWriter, palette);
      writeExtensionBlocks(metadata);
      this.firstFrame = false;
    }
    writeFrame(renderedImage, metadata, palette, this.sequenceWriter);
  }
  
  @Override
  public void endWriteSequence()
    throws IOException
  {
    // The trailer is written before the writer is disposed; clearing sequencePrepared means
    // another prepareWriteSequence is needed before the next sequence.
    writeTrailer(this.sequenceWriter);
    if (this.sequenceWriter != null) {
      this.sequenceWriter.dispose();
    }
    this.sequencePrepared = false;
  }
  
  @Override
  public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
  {
    // No stream metadata is offered; callers attach GifMetadata to each image instead.
    return null;
  }
  
  @Override
  public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
  {
    // Returns a fresh GifMetadata on each call, whatever type or param is given.
    return new GifMetadata();
  }
  
  @Override
  public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param)
  {
    return null;
  }
  
  @Override
  public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param)
  {
    return null;
  }
  
  @Override
  public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param)
    throws IOException
  {
    if (this.outputStream == null) {
      throw new FontFormatException("output == null!");
    }
    if (image == null) {
      throw new IllegalArgumentException("iioimage == null!");
    }
    if (image.hasRaster()) {
      throw new NotSupportedException2("canWriteRasters() == false!");
    }
    RenderedImage renderedImage = image.getRenderedImage();
    GifMetadata metadata = TypeUtils.cast(image.getMetadata(), GifMetadata.class);
    // With metadata, the whole stored stream data is written and flushed, and the image's pixels
    // are not used.
    if (metadata != null)
    {
      metadata.getStreamData().writeTo(this.outputStream);
      this.outputStream.flush();
    }
    else
    {
      if (needsQuantization(renderedImage)) {
        // Unlike writeToSequence, this path goes straight to the octree quantizer, without first
        // counting distinct colors.
        renderedImage = OctreeQuantizer.quantize(renderedImage);
      }
      // The writer is created for each call, and the finally block disposes it even when a step
      // throws.
      IccProfile writer = new IccProfile(this.outputStream);
      try
      {
        // Descriptor, global table, frame and trailer follow in GIF order.
        Palette palette = buildPalette(renderedImage, null);
        writeDescriptor(renderedImage, null, palette, writer);
        writeColorTable(writer, palette);
        writeFrame(renderedImage, null, palette, writer);
        writeTrailer(writer);
      }
      finally
      {
        writer.dispose();
      }
    }
  }
  
  @Override
  public void reset()
  {
    // Clears the output and the sequence flags, so setOutput and prepareWriteSequence are needed
    // again before writing.
    this.sequencePrepared = false;
    this.firstFrame = false;
    this.outputStream = null;
  }
  
  private class ColorTableState
  {
    /**
     * Log2 of the padded table size, raised to at least 2.
     */
    private byte bitDepth;
    private Palette colorTable;
    
    public ColorTableState(byte bitDepth, Palette colorTable)
    {
      this.bitDepth = bitDepth;
      this.colorTable = colorTable;
    }
    
    public byte getBitDepth()
    {
      return this.bitDepth;
    }
    
    public Palette getColorTable()
    {
      return this.colorTable;
    }
    
    // Rounds the table size up to a power of two (4 to 256 entries) and pads or trims the colors to it
    public ColorTableState computeBitDepth()
    {
      if (this.colorTable != null)
      {
        // Starts at 2 entries and 1 bit, doubling until the table holds every color: 5 colors go
        // 2, 4, 8, giving 3 bits. 300 colors reach 512 entries and 9 bits, which is capped at 256
        // entries and 8 bits, so the last 44 colors are dropped.
        this.bitDepth = 1;
        int tableSize = 2;
        for (; tableSize < this.colorTable.size(); tableSize <<= 1) {
          this.bitDepth = ((byte)(this.bitDepth + 1));
        }
        if ((this.bitDepth & 0xFF) > 8)
        {
          this.bitDepth = 8;
          tableSize = 256;
        }
        // A single color leaves tableSize at 2, so the table is padded to 2 entries while the bit
        // depth is raised to 2 below.
        if (tableSize != this.colorTable.size())
        {
          int[] entries = this.colorTable.getEntries();
          int[] resized = ArrayUtils.newIntArray(tableSize);
          System.arraycopy(entries, 0, resized, 0, Math.min(resized.length, entries.length));
          this.colorTable = new ArgbPalette(resized);
        }
        if ((this.bitDepth & 0xFF) < 2) {
          this.bitDepth = 2;
        }
      }
      return this;
    }
  }
}
