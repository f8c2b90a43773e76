/*
 * Tiled variant of ByteStripDecoder: decode walks the area with a ConvertingTileWalker, which
 * calls decodeByteRows per tile. Each call sets a fresh ByteRowState, seeks to the tile's bit
 * offset, and decodes the tile bytes. It then reverses their bits, converts the samples with
 * TileSampleConverter, and returns the result of convertRegion.
 */
package com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.ByteRowState;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffImageRenderer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.ConvertingTileWalker;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.RowBlockDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.TileSampleConverter;

public class PredictorStripDecoder extends ByteStripDecoder implements RowBlockDecoder {
  
  private final TiffImageRenderer directory;

  public PredictorStripDecoder(TiffImageRenderer directory, TiffDataReader reader,
      RawDataSettings rawData, ColorSpace2 rawFormat, Rectangle2 slice) {
    super(directory, reader, rawData, rawFormat, slice);
    
    this.directory = directory;
  }
  
  @Override
  public void decode(Rectangle2 area) {
    // The walker uses targetFormat when set and sourceFormat otherwise.
    ConvertingTileWalker walker = new ConvertingTileWalker(directory.getWidth(), 
        directory.getTileWidth(), 
        directory.getTileLength(), 
        writer,
        targetFormat != null ? targetFormat : sourceFormat,
        transferState);
    walker.walk(area, this);
  }

  @Override
  public final byte[] decodeByteRows(int tileOffset, int tileRowIndex, int tileX, Rectangle2 tileRect) {
    decoder.setState(new ByteRowState(
        tileRect,
        directory.getTileWidth(),
        0,
        directory.getOptions().getPhotometric() == 0));
    decoder.skipBits(tileOffset);

    byte[] res = decoder.decodeByteRegion(tileRect);
    // Reverses bits before sample conversion, in the same way readRegion does for untiled reads.
    TiffColorConverter.reverseByteBits(res, 0, res.length);
    TileSampleConverter.convert(res, tileRect, sourceFormat, directory);

    return convertRegion(res, tileRect);
  }
  
}
