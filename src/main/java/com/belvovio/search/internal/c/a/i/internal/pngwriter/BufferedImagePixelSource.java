/*
 * Supplies the pixels of a 4-byte ABGR BufferedImage to the encoder as RGBA bytes. The constructor
 * fixes the raw-data settings to 32-bit RGBA, using the color model from EncodeOptions.
 * loadRawData reverses each four-byte group of the raster and hands the result over, while
 * loadPixels always throws.
 */
package com.belvovio.search.internal.c.a.i.internal.pngwriter;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point;
import com.belvovio.search.internal.c.a.i.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.loading.PartialPixelLoader;
import com.belvovio.search.internal.c.a.i.internal.loading.PartialRawDataLoader;
import com.belvovio.search.internal.c.a.i.internal.loading.PixelLoader;
import com.belvovio.search.internal.c.a.i.internal.options.EncodeOptions;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

class BufferedImagePixelSource implements PixelLoader {

  private final BufferedImage image;
  private final RawDataSettings settings;

  public BufferedImagePixelSource(BufferedImage image, EncodeOptions options) {
    this.image = image;

    settings = new RawDataSettings();
    settings.setColorModel(options.getColorModel());
    settings.setFormat(PixelFormat.rgba32Bpp());
  }

  @Override
  public void loadPixels(Rectangle rect, PartialPixelLoader pixels) {
    throw new NotSupportedException("Aspose PNG load pixels is not supported");
  }

  @Override
  public boolean isRawDataAvailable() {
    return true;
  }

  @Override
  public RawDataSettings getRawDataSettings() {
    return settings;
  }

  @Override
  public void loadRawData(Rectangle rect, RawDataSettings settings, PartialRawDataLoader processor) {
    // Requires a byte-backed raster; any other buffer type fails this cast, and a length that is
    // not a multiple of four would index past the end.
    DataBufferByte dataBuffer = (DataBufferByte) image.getRaster().getDataBuffer();
    byte[] imageData = dataBuffer.getData();
    byte[] converted = new byte[imageData.length];
    // Example: the group 255, 10, 20, 30 (alpha, blue, green, red) becomes 30, 20, 10, 255.
    for (int j = 0; j < imageData.length; j += 4) {
      converted[j] = imageData[j + 3]; // red
      converted[j + 1] = imageData[j + 2]; // green
      converted[j + 2] = imageData[j + 1]; // blue
      converted[j + 3] = imageData[j + 0]; // alpha
    }

    // The whole converted buffer goes to the processor in one call, together with the requested
    // rect.
    processor.process(rect, converted, new Point(), new Point());
  }
}
