/*
 * Holds what every row decoder shares: the bit reader, the current row state, and a recovery mode
 * and background color taken from the load options. When a row cannot be decoded, row decoders
 * call failRow or reportError. Depending on the mode, this throws, moves the state to a line the
 * reader finds for resynchronising, or skips one line.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.arrays.NumberFormatHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;

public abstract class DecoderBase {
  
  protected final BitStreamReader bitReader;
  private final int recoveryMode;
  private final int background;
  
  /**
   * Destination surface for decoded pixel data.
   */
  private RowState state; 
  
  /**
   * Without options the mode is 0, so any row error throws, and the background is 0.
   */
  protected DecoderBase(BitStreamReader bitSource, RowState initialState, LoadOptions options) {
    bitReader = bitSource;
    state = initialState;
    if (options != null) {
      recoveryMode = options.getDataRecoveryMode();
      background = options.getBackgroundColor().toArgb();
    } else {
      recoveryMode = 0;
      background = 0;
    }
  }

  protected final RowState getState() {
    return state;
  }

  public void setState(RowState state) {
    this.state = state;
  }

  public final void skipBits(int value) {
    bitReader.seekBits(value);
  }

  protected final void failRow(String message) {
    reportError(recoveryMode, message);
  }

  protected final void reportError(int recoveryMode, String message) {
    switch (recoveryMode) {
    case 0:
      throw new ImageDecodeException(StringHelper.concat(new String[] { "Cannot decode strip ", NumberFormatHelper.toText(bitReader.stripIndex()), ". Details: ", message }));
    case 1: {
      int line = bitReader.findSyncPosition(getState().currentLine());
      getState().setLine(line, background);
      break;
    }
    case 2:
      getState().setLine(getState().currentLine() + 1, background);
      break;
    default:
      throw new InvalidArgumentException("recoveryMode");
    }
  }

}
