/*
 * Chooses the row decoder for a TIFF directory from its compression value. The decoder gets a
 * column count equal to the tile width for tiled images and the image width otherwise, plus the
 * shared bit reader, row state and load options.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.enums.TiffCompression;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffImageRenderer;
import com.belvovio.search.internal.vendor.graphics.imaging.system.EnumFormatter;

public final class DecoderFactory {

  public static RowDecoderBase create(final TiffImageRenderer dir, BitStreamReader br, Rectangle2 region, RowState state) {
    int width = dir.isTiled() ? dir.getTileWidth() : dir.getWidth();
    switch (dir.getCompression()) {
    case 2: {
      return new DirectFaxDecoder(width, br, state, dir.getDataSource(), region.toRectangle());
    }
    case 3: {
      // Bit 1 (value 2) is checked first and throws; bit 0 (value 1) then selects the per-row mode
      // decoder. For example, 1 gives AdaptiveFaxDecoder, 0 gives EolCheckedDecoder and 3 throws.
      long v = dir.getOptions().getFaxT4Options();
      if ((v & 2) == 2) throw new ImageDecodeException("Uncompressed mode is not supported for CcittFax3.");
      
      if ((v & 1) == 1) return new AdaptiveFaxDecoder(width, br, state, dir.getDataSource(), region.toRectangle());
      return new EolCheckedDecoder(width, br, state, dir.getDataSource(), region.toRectangle());
    }
    // Every row of this compression is decoded as 2-D.
    case 4: {
      return new SimpleFaxDecoder(width, br, state, dir.getDataSource(), region.toRectangle());
    }
    default:
      throw new ImageDecodeException(StringHelper.concat(new String[] { "The compression ", EnumFormatter.toString(TiffCompression.class, dir.getCompression()), " is not supported" }));
    }
  }
  
}
