/*
 * Decodes a strip region into a byte array. The constructor builds a bit reader over the
 * directory's strip offsets and byte counts, seeks it to the slice's top row, and lets
 * DecoderFactory pick a decoder around a ByteRowState. Each readRegion call decodes the requested
 * rectangle and passes the bytes through TiffColorConverter.reverseByteBits before returning them.
 */
package com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.ByteRowState;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.raster.AbstractRasterBuffer;
import com.belvovio.search.internal.c.a.i.internal.tiffdecode.DecoderFactory;
import com.belvovio.search.internal.c.a.i.internal.tiffdecode.RowDecoderBase;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffImageRenderer;

public class ByteStripDecoder extends AbstractRasterBuffer {
  
  protected final RowDecoderBase decoder;
  
  public ByteStripDecoder(TiffImageRenderer dir, TiffDataReader reader, RawDataSettings rawData, ColorSpace2 rawFormat, Rectangle2 slice) {
    super(reader, rawData, rawFormat, dir);
    
    int rpStrip = dir.getRowsPerStrip();
    BitStreamReader br = new BitStreamReader(reader,
        dir.getOptions(),
        dir.getHeight(),
        dir.getOffsets(),
        dir.getByteCounts(),
        rpStrip);
    
    // The line seekRow returns, not slice.getY() itself, becomes the state's start line.
    int startLine = br.seekRow(slice.getY());
    // The last state flag is true for any photometric value other than 1.
    decoder = DecoderFactory.create(dir, br, slice, 
        new ByteRowState(slice, dir.getWidth(),
        startLine, dir.getOptions().getPhotometric() != 1));
  }

  @Override
  public long getBitsPerPixel2() {
    return 8;
  }

  @Override
  protected byte[] readRegion(Rectangle2 region) {
    byte[] areaData = decoder.decodeByteRegion(region);
    TiffColorConverter.reverseByteBits(areaData, 0, areaData.length);
    return areaData;
  }
  
}
