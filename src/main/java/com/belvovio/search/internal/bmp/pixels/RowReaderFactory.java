/*
 * Checks a bitmap header's compression code and bit depth, then builds the matching
 * `BmpPixelLoader` over the given stream. The 1-, 4- and 8-bit decoders receive the colour
 * palette; the 16-, 24- and 32-bit ones do not. Each loader also receives the load options.
 */
package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.vendor.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.media.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.pixeldecoders.Bgr24Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixeldecoders.Bgr32Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixeldecoders.Bit1PaletteDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixeldecoders.Palette4Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixeldecoders.Palette8Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixeldecoders.Rgb16Decoder;

public final class RowReaderFactory {
  public static BmpPixelLoader create(WrappedStream stream, BitmapFile header, ColorPalette palette, LoadOptions options) {
    long compression = header.getCompression();
    // Only codes 0 through 3 pass, unless the header itself reports being compressed.
    if ((compression != 0) && (compression != 3) && (compression != 1) && (compression != 2)
      && !header.isCompressed()) {
      throw new NotSupportedException2("Compression other than RGB or Bitfields or RLE8 or DXT1 currently is not supported.");
    }

    BmpPixelLoader loader;
    // Any other depth, such as 2, throws, and the message names the depth.
    switch (header.getBitsPerPixel()) {
      case 1:
        loader = new Bit1PaletteDecoder(header, stream, palette, options);
        break;

      case 4:
        loader = new Palette4Decoder(header, stream, palette, options);
        break;

      case 8:
        loader = new Palette8Decoder(header, stream, palette, options);
        break;

      case 16:
        loader = new Rgb16Decoder(header, stream, options);
        break;

      case 24:
        loader = new Bgr24Decoder(header, stream, options);
        break;

      case 32:
        loader = new Bgr32Decoder(header, stream, options);
        break;

      default:
        throw new NotSupportedException2(StringHelper.format("The requested {0} bits count is not supported.", new Object[]{header.getBitsPerPixel()}));
    }
    return loader;
  }
}
