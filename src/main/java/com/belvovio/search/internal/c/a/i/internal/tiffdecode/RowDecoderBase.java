/*
 * Adds region decoding on top of DecoderBase. decodeIntRegion and decodeByteRegion point the row
 * state at an output for the requested rectangle, then run the subclass's decodeLines loop until
 * the state reports no more rows. It also provides the scan for leading flags before a row and the
 * re-seek that subclasses call at each line start.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.ByteRowState;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.IntRowState;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.ReadResult;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RowSyncResult;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;

public abstract class RowDecoderBase extends DecoderBase {
  
  /**
   * Left edge of the region given at construction; a request is left-aligned only when its left
   * edge matches this value.
   */
  private final int startColumn;
  
  /// Indicates whether current decoding area is left-aligned.
  private boolean leftAligned;

  protected RowDecoderBase(BitStreamReader bitSource, RowState initialState, LoadOptions options, Rectangle2 region) {
    super(bitSource, initialState, options);
    
    startColumn = region.getLeft();
  }

  /**
   * Decodes the given area and returns its pixels as a newly allocated array.
   */
  public final int[] decodeIntRegion(Rectangle2 rect) {
    // Width times height is computed as a long so the multiplication cannot overflow int before
    // allocation.
    int[] cells = (int[]) ArrayFactory.scope(2).allocateArray(int.class, (long) rect.getWidth() * rect.getHeight());
    leftAligned = startColumn == rect.getLeft();
    ((IntRowState) getState()).decodeInto(cells, rect);
    decodeLines();
    
    return cells;
  }

  public final byte[] decodeByteRegion(Rectangle2 rect) {
    leftAligned = startColumn == rect.getLeft();
    byte[] res = ((ByteRowState) getState()).decodeBytes(rect);
    decodeLines();
    
    return res;
  }
  
  /**
   * Skips bits one at a time until eleven zero bits lie ahead, then whole zero bytes, then single
   * zero bits, and finally consumes the first one bit. For the bits 1, eleven zeros, 1, the first
   * loop drops the leading 1, the second drops eight zeros, and the last step drops three zeros
   * and the final 1. A status of 2 sets ok to false with the reader's message; any other nonzero
   * status ends the scan early with ok still true.
   */
  protected static RowSyncResult readLeadingFlags(BitStreamReader bitSource) {
    boolean shouldContinue = true;
    RowSyncResult result = new RowSyncResult();
    result.ok = true;
    
    do {
      ReadResult code = bitSource.peekCode(11, false);
      if (code.status == 2) {
        result.error = code.message;
        result.ok = false;
        shouldContinue = false;
        break;
      }
      
      if (code.status != 0) {
        shouldContinue = false;
        break;
      }
      
      if (bitSource.peek(11) == 0) break;
      
      bitSource.consume(1);
    } while (shouldContinue);
    
    if (shouldContinue) {
      do {
        ReadResult code = bitSource.peekCode(8, false);
        if (code.status == 2) {
          result.error = code.message;
          result.ok = false;
          shouldContinue = false;
          break;
        }
        
        if (code.status != 0) {
          shouldContinue = false;
          break;
        }
        
        if (bitSource.peek(8) != 0) break;
        
        bitSource.consume(8);
      } while (shouldContinue);
      
      if (shouldContinue) {
        while (bitSource.peek(1) == 0) {
          bitSource.consume(1);
        }
        bitSource.consume(1);
      }
    }
    return result;
  }
  
  protected abstract void decodeLines();
  
  /**
   * Re-seeks the reader to the current line only for left-aligned requests whose reader position
   * differs from that line. It returns true when it re-seeked, and callers then drop the previous row's
   * reference changes.
   */
  protected final boolean resync() {
    boolean res = false;
    if (leftAligned && bitReader.position() != getState().currentLine()) {
      int line = getState().currentLine();
      bitReader.seekRow(line);
      
      res = true;
    }
    
    return res;
  }
  
}
