package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.CodeEntry;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.ReadResult;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.RowState;
import com.belvovio.search.internal.c.a.i.internal.faxtables.FaxTables;

/**
 * Decodes one row against the previous row's changes. The changes are run lengths read in pairs,
 * and each pair adds two transitions to refPosition.
 */
class TwoDimensionalRowDecoder extends DecoderBase {
  
  /**
   * Number of columns in the row.
   */
  private final int columns;
  
  /**
   * Changes of the previous row.
   */
  private int[] changes;
  
  /**
   * Index of the next item in {@code changes} to be scanned.
   */
  private int changeIndex;
  
  /**
   * Absolute position of next reference transition.
   */
  private int refPosition;
  
  /**
   * Absolute position of the coding cursor.
   */
  private int codingPosition;
  
  public TwoDimensionalRowDecoder(RowState state, int columns, BitStreamReader bitSource, LoadOptions options) {
    super(bitSource, state, options);
    this.columns = columns;
  }
  
  /**
   * Sets the changes of the previous row and resets the cursors.
   */
  public final void setReferenceChanges(int[] changes) {
    this.changes = changes;
    changeIndex = 0;
    refPosition = 0;
    codingPosition = 0;
  }
  
  /**
   * Executes decoding of a single 2-D CCITT row.
   */
  public final void decodeRow() {
    // Decode codes until the row is completed
    if (changes != null) {
      // Every failure path sets codingPosition to columns, which ends this loop.
      while (codingPosition < columns) {
        // Code table for 2-D
        ReadResult result = bitReader.peekCode(7, true);
        // Stop the row when the reader signals the end of the data.
        
        if (result.status == 2) {
          // A non-zero errorCode is passed to reportError in place of the configured recovery
          // mode.
          if (result.errorCode != 0) reportError(result.errorCode, result.message);
          else failRow(result.message);
          
          codingPosition = columns;
          return;
        }
        
        // Resolve the mode token of the code.
        int rawCode = result.value;
        CodeEntry entry = CodeEntry.lookup(FaxTables.getModeCodes(), rawCode);
        // Advance the bit cursor past the accepted code.
        bitReader.consume(entry.bitLength() & 0xFF);

        int run;
        switch (entry.kind()) {
          case 2: {
            // The first run is read with 12 peeked bits when the current colour is 0 and with 13
            // otherwise. The second run uses the other size.
            int whiteBits = 13, blackBits = 12;
            if (getState().currentColor() == 0) {
              whiteBits = 12;
              blackBits = 13;
            }

            // An inability to decode one of the runs must abort the row safely.
            if (decodeRunLength(whiteBits) && decodeRunLength(blackBits)) {
              // Discard the reference transitions covered by the newly emitted
              // horizontal region.
              while (changeIndex < changes.length - 1 && refPosition + changes[changeIndex] <= codingPosition) {
                refPosition += changes[changeIndex++];
                refPosition += changes[changeIndex++];
              }
            }
            break;
          }
          case 3: {
            // Kind 3 uses no offset, kind 4 adds the entry's magnitude and kind 5 subtracts it.
            applyVerticalMode(0);
            break;
          }
          case 4: {
            run = entry.magnitude();
            applyVerticalMode(run);
            break;
          }
          case 5: {
            run = -entry.magnitude();
            applyVerticalMode(run);
            break;
          }
          case 1: {
            // Ensure two more reference transitions exist.
            if (changeIndex + 1 >= changes.length) {
              failRow("Cannot do pass. There is no more changes exist.");
              codingPosition = columns;
              break;
            }

            // Obtain two reference transitions.
            refPosition += changes[changeIndex++];
            refPosition += changes[changeIndex++];

            // Emit the horizontal run that corresponds to the skipped region.
            run = refPosition - codingPosition;
            getState().writeRun(run);
            codingPosition += run;
            break;
          }
          case 12: {
            // Terminate the row immediately and emit any remaining run length.
            run = columns - codingPosition;
            if (run > 0) {
              getState().writeRun(run);
              codingPosition += run;
            }
            break;
          }
        }
      }
    } 
    else {
      failRow("Cannot perform 2d decoding. Missing changes from previous row.");
      codingPosition = columns;
    }
  }
  
  private boolean decodeRunLength(int nibbleSize) {
    boolean res = true;
    int runLength = 0;
    int[] decodeTable = FaxTables.getWhiteLut();
      if (getState().currentColor() == 1) decodeTable = FaxTables.getBlackLut();

    boolean runCompleted = false;
    while (!runCompleted) {
      ReadResult result = bitReader.peekCode(nibbleSize, true);
      int parsedCode = result.value;
      int status = result.status;
      // A zero or negative code, or any non-zero status, fails the row.
      if (parsedCode <= 0 || status != 0) {
        failRow(result.message);
        codingPosition = columns;
        res = false;
        break;
      }

      CodeEntry runEntry = CodeEntry.lookup(decodeTable, parsedCode);
      bitReader.consume(runEntry.bitLength() & 0xFF);

      switch (runEntry.kind()) {
        // Kinds 9 to 11 only add to runLength. Kinds 7 and 8 add their magnitude and finish the
        // run, so 64 followed by 5 writes 69.
        case 7: 
        case 8: {
          // Terminate the run, emit the horizontal segment and stop parsing.
          runLength += runEntry.magnitude();
          getState().writeRun(runLength);
          getState().flushRun();
          codingPosition += runLength;
          runCompleted = true;
          break;
        }
        case 11: 
        case 10: 
        case 9: {
          runLength += runEntry.magnitude();
          break;
        }
        case 0:
        case 12: {
          failRow("EOL has been found");
          codingPosition = columns;
          runCompleted = true;
          res = false;
          break;
        }
        // Any other kind is consumed and ignored.
        default:
            break;
      }
    }
    return res;
  }
  
  /**
   * The target is refPosition plus the next change, moved forward by pairs until it lies past
   * codingPosition. With refPosition 40, a next change of 20, offset -1 and codingPosition 45, the
   * run is 14 and codingPosition becomes 59.
   */
  private void applyVerticalMode(int offset) {
    int referenceTarget = refPosition;
    if (changeIndex < changes.length) referenceTarget += changes[changeIndex];

    // Align the reference target when it is already behind the coding cursor.
    int step = 1;
    if (codingPosition > 0 || referenceTarget + offset < 0) {
      while (changeIndex + step + 1 < changes.length) {
        if (referenceTarget > codingPosition && referenceTarget + offset > codingPosition) break;
        referenceTarget += changes[changeIndex + step++];
        referenceTarget += changes[changeIndex + step++];
      }
    }
    int runLength = referenceTarget + offset - codingPosition;
    // Only at changeIndex 0 is a non-positive run written instead of failing the row.
    if (runLength <= 0 && changeIndex > 0) {
      // A non-positive run after the first reference transition indicates malformed data.
      failRow("Vertical code is incorrect.");
      codingPosition = columns;
    } else {
      // Emit the horizontal run leading to the target transition.
      getState().writeRun(runLength);
      getState().flushRun();

      codingPosition = referenceTarget + offset;
      // When the reference has passed the cursor, it steps back by one change. At index 0 there is
      // nothing to step back to.
      if (refPosition > codingPosition) {
        if (changeIndex == 0) {
          failRow("Cannot adjust reference position backwards. No more changes exist.");
          codingPosition = columns;
        } else refPosition -= changes[--changeIndex];
      } else {
        // Jump ahead to the next reference transition.
        if (changeIndex < changes.length) refPosition += changes[changeIndex++];

        // Step over paired transitions while they remain within the row.
        while (refPosition < columns && changeIndex < changes.length - 1) {
          if (refPosition + changes[changeIndex] <= codingPosition) {
            refPosition += changes[changeIndex++];
            refPosition += changes[changeIndex++];
          } else break;
        }
      }
    }
  }
}
