/*
 * An Image IO writer that accepts only a Stream as output and chooses one of two encoders per
 * image. write reads the bitspPixel and pixelFormat properties into fields. 48- and 64-bit images
 * go unchanged to PngImageWriter through a StreamImageOutputStream. All others are converted if
 * needed and passed to RasterEncoder, with EncodeOptions built from the color model and the dpi
 * properties. needsConversion reads those fields, so it only reflects the current image after
 * write has set them. Each metadata query returns null.
 */
package com.belvovio.search.internal.c.a.i.internal.pngwriter;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.conversion.BufferedImageConverter;
import com.belvovio.search.internal.c.a.i.internal.encoding.RasterEncoder;
import com.belvovio.search.internal.c.a.i.internal.graphics.StreamImageOutputStream;
import com.belvovio.search.internal.c.a.i.internal.imaging.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.imaging.ResolutionSetting;
import com.belvovio.search.internal.c.a.i.internal.jdkpng.PngImageWriter;
import com.belvovio.search.internal.c.a.i.internal.options.EncodeOptions;
import com.belvovio.search.internal.c.a.i.internal.pixels.PixelReader;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class FormatImageWriter extends ImageWriter {

  /**
   * Set only through setOutput, and write refuses to run while it is null.
   */
  private Stream stream = null;

  private int bitsPerPixel;
  private int pixelFormat;

  public FormatImageWriter(ImageWriterSpi originatingProvider) {
    super(originatingProvider);
  }

  @Override
  public void setOutput(Object output) {
    // A null output is accepted but leaves any earlier stream in place, and any other type is
    // rejected.
    if (output instanceof Stream) {
      this.stream = (Stream) output;
    } else if (output != null) {
      throw new IllegalArgumentException("Illegal output type!");
    }
  }

  @Override
  public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
    // No default or converted metadata is offered: this method and the three below all return
    // null.
    return null;
  }

  @Override
  public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, 
                                              ImageWriteParam param) {
    return null;
  }

  @Override
  public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
    return null;
  }

  @Override
  public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, 
                                           ImageWriteParam param) {
    return null;
  }

  @Override
  public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) 
      throws IOException {
    if (stream == null) {
      // The output check comes before the image check, so with neither set the caller sees this
      // exception.
      throw new FontFormatException("output == null!");
    }

    if (image == null) {
      throw new IllegalArgumentException("image == null!");
    }

    // A RenderedImage that is not a BufferedImage fails this cast.
    BufferedImage bufferedImage = (BufferedImage) image.getRenderedImage();

    bitsPerPixel = (Integer) ((bufferedImage.getProperty("bitspPixel")
        .equals(BufferedImage.UndefinedProperty)) ? Integer.valueOf(bufferedImage.getColorModel()
        .getPixelSize()) : bufferedImage.getProperty("bitspPixel"));

    // An absent property defaults to 139273, the same default convertForPng uses, so both paths
    // treat an unmarked image alike.
    pixelFormat = (Integer) ((bufferedImage.getProperty("pixelFormat")
        .equals(BufferedImage.UndefinedProperty)) ? Integer.valueOf(139273)
        : bufferedImage.getProperty("pixelFormat"));

    // 48 and 64 bit images are written by the JDK based PNG writer
    if (bitsPerPixel == 48 || bitsPerPixel == 64) {
      // The original IIOImage is passed rather than a converted copy, because PngImageWriter
      // converts the image and patches its metadata itself.
      writePng(streamMetadata, image, param);
    } else {
      // Any other depth, such as 8, 24 or 32 bits per pixel, goes through convertImage and then
      // the raster encoder, along with the original metadata.
      writeTiff(convertImage(bufferedImage), image.getMetadata());
    }    
  }

  private void writeTiff(BufferedImage image, IIOMetadata metadata) {
    RasterEncoder tiffWriter = new RasterEncoder(image.getWidth(), image.getHeight());

    EncodeOptions options = createOptions(image, metadata);

    tiffWriter.setColorModel(options.getColorModel());
    tiffWriter.setHasAlpha(image.getColorModel().hasAlpha());

    if (image.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
      // 4-byte ABGR data is reordered to RGBA directly
      tiffWriter.setPixelLoader(new BufferedImagePixelSource(image, options));
    } else {
      // Other image types are read through PixelReader into the encoder's full bounds.
      tiffWriter.setPixels(tiffWriter.getBounds(), PixelReader.readPixels(image));
    }

    // saving to stream
    RasterEncoder.save(stream, tiffWriter, options);
  }

  private EncodeOptions createOptions(BufferedImage image, IIOMetadata metadata) {    
    
    EncodeOptions options = new EncodeOptions();

    options.setEncodingMode(1);

    // Color types follow the PNG numbering. 3 is indexed, with the map's ARGB entries as palette
    // and bit depth equal to the pixel size. 2 is truecolor and 6 is truecolor with alpha; both
    // take bit depth from the first component's size, for example 8 for TYPE_INT_ARGB.
    if (image.getColorModel() instanceof IndexColorModel) {
      options.setColorType(3);
      options.setBitDepth((byte)image.getColorModel().getPixelSize());

      IndexColorModel icm = (IndexColorModel) image.getColorModel();
      int[] colorMap = new int[icm.getMapSize()];
      icm.getRGBs(colorMap);

      options.setPalette(new ColorPalette(colorMap));
    } else if (!image.getColorModel().hasAlpha()) {
      options.setColorType(2);
      options.setBitDepth((byte)image.getColorModel().getComponentSize(0));
    } else {
      options.setColorType(6);
      options.setBitDepth((byte)image.getColorModel().getComponentSize(0));
    }

    ResolutionSetting dpi = new ResolutionSetting();
    Object dpix = image.getProperty("dpiX");
    Object dpiy = image.getProperty("dpiY");

    // Compared by identity with UndefinedProperty; any Number is read, so Float and Double dpi
    // values both work.
    if (dpix != BufferedImage.UndefinedProperty) {
      dpi.setHorizontalResolution(((Number)dpix).doubleValue());
    }

    if (dpiy != BufferedImage.UndefinedProperty) {
      dpi.setVerticalResolution(((Number)dpiy).doubleValue());
    }
    
    // Resolution is attached unless both values read back as zero; example: with only dpiX 96 set,
    // horizontal is 96, so the option is set.
    if (!(dpi.getHorizontalResolution() == 0 && dpi.getVerticalResolution() == 0)) {
      options.setResolution(dpi);
    }

    return options;
  }

  private BufferedImage convertImage(BufferedImage image) {
    if (needsConversion(image)) {
      return BufferedImageConverter.convertForPngEncoder(image);
    } else {
      return image;
    }
  }

  private boolean needsConversion(BufferedImage image) {
    // Applies the same test as PngImageWriter.convertForPng, but to the fields set in write;
    // example: bitsPerPixel 16 always converts, while 24 converts only when pixelFormat is 8207.
    return bitsPerPixel == 16
        || (bitsPerPixel == 32 && image.getColorModel().getNumColorComponents() == 3
            && pixelFormat == 139273) || pixelFormat == 8207;
  }

  private void writePng(IIOMetadata streamMetadata, IIOImage image, 
                        ImageWriteParam param) throws IOException {
    // A new wrapper and writer are made on each call, and they write straight into the stored
    // Stream.
    StreamImageOutputStream pngOutput = new StreamImageOutputStream(stream);

    PngImageWriter pngWriter = new PngImageWriter(this.originatingProvider);

    pngWriter.setOutput(pngOutput);
    pngWriter.write(streamMetadata, image, param);

    // Flushed after the write so that any bytes still held by the wrapper reach the stream.
    pngOutput.flush();
  }
}
