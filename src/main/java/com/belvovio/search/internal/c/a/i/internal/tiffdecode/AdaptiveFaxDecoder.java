/*
 * Decodes rows in which a one-bit flag, read after each row's leading flags, picks the coding. A
 * set bit sends the row through the inherited decodeStrip, and a clear bit sends it through a
 * TwoDimensionalRowDecoder that shares this object's bit reader and row state. The previous row's
 * changes are captured at every line start and handed to the 2-D decoder as its reference. After a
 * re-seek they are dropped, so a 2-D row that follows reports missing changes through failRow.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.ReadResult;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RowSyncResult;

class AdaptiveFaxDecoder extends HuffmanStripDecoder {
  
  private final TwoDimensionalRowDecoder twoDimDecoder;
  
  private boolean horizontalMode;
  /**
   * Null after a re-seek, which makes the next 2-D row report missing changes.
   */
  private int[] refChanges;

  public AdaptiveFaxDecoder(int columns, BitStreamReader bitSource, RowState initialState, LoadOptions options, Rectangle2 region) {
    super(columns, bitSource, initialState, options, region.toRectangle());
    twoDimDecoder = new TwoDimensionalRowDecoder(initialState, columns, bitSource, options);
  }

  @Override
  public void setState(RowState state) {
    super.setState(state);
    twoDimDecoder.setState(state);
  }
  
  @Override
  protected final void decodeLines() {
    while (getState().hasMoreRows()) {
      if (getState().isLineStart()) {
        refChanges = getState().changes();
        getState().nextLine();
        if (resync()) refChanges = null;
      }
      
      if (getState().needsFlags()) {
        RowSyncResult check = readLeadingFlags(bitReader);
        if (!check.ok) {
          failRow(check.error);
          continue;
        }
        
        ReadResult bitStatus = bitReader.peekCode(1, true);
        if (bitStatus.status != 0) {
          failRow(bitStatus.message);
          continue;
        }
        
        horizontalMode = bitStatus.value != 0;
        bitReader.consume(1);
        
        // Only a clear mode bit resets the 2-D cursors; a set bit leaves them untouched.
        if (!horizontalMode) twoDimDecoder.setReferenceChanges(refChanges);
      }
      
      if (horizontalMode) decodeStrip();
      else twoDimDecoder.decodeRow();
    }
  }
  
}
