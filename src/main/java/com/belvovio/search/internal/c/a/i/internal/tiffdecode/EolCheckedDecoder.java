/*
 * Decodes every row with the inherited decodeStrip, first skipping the row's leading flags when
 * the state asks for them.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RowSyncResult;

// Group3 with flag EOL check
class EolCheckedDecoder extends HuffmanStripDecoder {
  
  public EolCheckedDecoder(int columns, BitStreamReader bitSource, RowState initialState, LoadOptions options, Rectangle2 region) {
    super(columns, bitSource, initialState, options, region.toRectangle());
  }
  
  @Override
  protected void decodeLines() {
    while (getState().hasMoreRows()) {
      if (getState().isLineStart()) {
        getState().nextLine();
        resync();
      }
      
      // A failed flag scan hands its message to failRow and restarts the loop without decoding, so
      // the recovery mode decides which line is tried next or whether decoding stops with an
      // exception.
      if (getState().needsFlags()) {
        RowSyncResult resyncResult = readLeadingFlags(bitReader);
        if (!resyncResult.ok) {
          failRow(resyncResult.error);
          continue;
        }
      }
      
      decodeStrip();
    }
  }
  
}
