/*
 * Decodes tiled fax data into int pixels: decode hands the area to a TileWalker, which calls
 * decodeRows once per tile. Each call gives the inherited decoder a fresh IntRowState for the
 * tile, seeks the bit reader to the tile's offset, and decodes the tile rectangle.
 */
package com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.IntRowState;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffImageRenderer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.TileWalker;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.TiledDecoder;

public class FaxStripDecoder extends StripDecoder implements TiledDecoder {
  
  private final TiffImageRenderer directory;

  public FaxStripDecoder(TiffImageRenderer directory, TiffDataReader reader, PixelSink drawTarget, Rectangle2 slice) {
    super(directory, reader, drawTarget, slice.toRectangle());
    this.directory = directory;
  }
  
  @Override
  public void decode(Rectangle2 area) {
    TileWalker walker = new TileWalker(directory.getWidth(), directory.getTileWidth(), directory.getTileLength(), source);
    walker.walk(area, this);
  }

  @Override
  public final int[] decodeRows(int tileOffset, int tileRowIndex, int tileX, Rectangle2 tileRect) {
    decoder.setState(new IntRowState(tileRect,
        directory.getTileWidth(),
        0,
        directory.getOptions().getPhotometric() == 0));
    decoder.skipBits(tileOffset);
    return decoder.decodeIntRegion(tileRect);
  }

}
