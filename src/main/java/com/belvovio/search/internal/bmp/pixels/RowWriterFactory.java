/*
 * Checks a bitmap header's compression and bit depth, then builds the `PackedRowWriter` subclass
 * for that depth over the given stream. Only the 1-, 4- and 8-bit encoders receive the colour
 * palette.
 */
package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.vendor.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.media.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.pixelencoders.Bgr24Encoder;
import com.belvovio.search.internal.c.a.i.internal.pixelencoders.Bgr32Encoder;
import com.belvovio.search.internal.c.a.i.internal.pixelencoders.Bit1PaletteEncoder;
import com.belvovio.search.internal.c.a.i.internal.pixelencoders.Palette4Encoder;
import com.belvovio.search.internal.c.a.i.internal.pixelencoders.Palette8Encoder;
import com.belvovio.search.internal.c.a.i.internal.pixelencoders.Rgb16Encoder;

public final class RowWriterFactory {
  public static PackedRowWriter create(WrappedStream stream, BitmapFile header, ColorPalette colorPalette) {
    long compression = header.getCompression();
    // Accepts codes 0 and 3, palettized headers and headers reporting compression. Codes 1 and 2
    // throw unless one of the flags holds.
    if ((compression != 0) && !header.isPalettized() && (compression != 3) && !header.isCompressed()) {
      throw new NotSupportedException2("Compression other than RGB, RLE4, Bitfields, RLE8 and DXT1 currently is not supported at the moment.");
    }

    PackedRowWriter writer;
    // Depths other than 1, 4, 8, 16, 24 and 32 throw, and the message names the depth.
    switch (header.getBitsPerPixel()) {
      case 1:
        writer = new Bit1PaletteEncoder(header, stream, colorPalette);
        break;

      case 4:
        writer = new Palette4Encoder(header, stream, colorPalette);
        break;

      case 8:
        writer = new Palette8Encoder(header, stream, colorPalette);
        break;

      case 16:
        writer = new Rgb16Encoder(header, stream);
        break;

      case 24:
        writer = new Bgr24Encoder(header, stream);
        break;

      case 32:
        writer = new Bgr32Encoder(header, stream);
        break;

      default:
        throw new NotSupportedException2(StringHelper.format("The requested {0} bits count is not supported.", new Object[]{header.getBitsPerPixel()}));
    }
    return writer;
  }
}
