/*
 * Decodes every row with the inherited decodeStrip and no leading flags, starting each new row at
 * a byte boundary.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;

class DirectFaxDecoder extends HuffmanStripDecoder {
  
  public DirectFaxDecoder(int columns, BitStreamReader bitReader, RowState initialState, LoadOptions options, Rectangle2 region) {
    super(columns, bitReader, initialState, options, region.toRectangle());
  }
  
  @Override
  protected void decodeLines() {
    while (getState().hasMoreRows()) {
      if (getState().isLineStart()) {
        getState().nextLine();
        resync();
        // Runs after resync so that the alignment applies to the reader's final position.
        bitReader.alignToByte();
      }
      decodeStrip();
    }
  }
  
}
