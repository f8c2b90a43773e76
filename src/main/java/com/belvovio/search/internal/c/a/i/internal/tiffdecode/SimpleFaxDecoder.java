/*
 * Decodes every row in 2-D through a TwoDimensionalRowDecoder, feeding it the changes of the row
 * just finished as its reference. The first row, a row reached by a re-seek, and the first row
 * after a state change all use {columns, 0}, whose first reference transition lies at the row's
 * end.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;

class SimpleFaxDecoder extends RowDecoderBase {
  
  private final TwoDimensionalRowDecoder twoDimDecoder;
  
  private final int columns;

  public SimpleFaxDecoder(int columns, BitStreamReader bitReader, RowState initialState, LoadOptions options, Rectangle2 region) {
    super(bitReader, initialState, options, region.toRectangle());
    
    twoDimDecoder = new TwoDimensionalRowDecoder(initialState, columns, bitReader, options);
    twoDimDecoder.setReferenceChanges(new int[] { columns, 0 });
    this.columns = columns;
  }

  @Override
  public void setState(RowState state) {
    super.setState(state);
    twoDimDecoder.setState(state);
    // Resetting here lets each new state, such as a tile's, start from that reference.
    twoDimDecoder.setReferenceChanges(new int[] { columns, 0 });
  }
  
  @Override
  protected void decodeLines() {
    while (getState().hasMoreRows()) {
      if (getState().isLineStart()) {
        int[] changes = getState().changes();
        getState().nextLine();
        if (resync()) changes = new int[] { columns, 0 };
        twoDimDecoder.setReferenceChanges(changes);
      }
      
      twoDimDecoder.decodeRow();
    }
  }
  
}
