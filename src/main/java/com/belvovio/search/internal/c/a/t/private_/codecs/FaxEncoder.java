/*
 * Encodes image samples as run-length fax codes into a BitWriter, with the scheme chosen by the
 * compression value. Value 2 writes each row's runs directly. Value 3 puts a 12- or 13-bit header
 * before each row and can code some rows against the row above, and value 4 codes rows against a
 * reference row that restarts with each strip group. A pixel starts a new run when its weighted
 * luminance is far enough from the ParityTracker limit; encodeRowsPlain and encodeRowsWithRuns
 * turn runs into codes, trimRun matches runs against the reference runs, and writeRunLength emits
 * table codes. Run length, column and reference position live in fields, so a row may span several
 * decodeSamples calls.
 */
package com.belvovio.search.internal.c.a.t.private_.codecs;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.compression.CompressionType;
import com.belvovio.search.internal.c.a.t.private_.output.ImageOutput;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.fax.FaxCodeTables;
import com.belvovio.search.internal.c.a.t.private_.tiff.StripCodec;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.BitWriter;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.CodeSpec;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.ParityTracker;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class FaxEncoder extends StripCodec {
  /**
   * Built during field initialisation, which runs after the superclass constructor has set width
   * and options; the flag is true when the photometric interpretation is 0.
   */
  private final ParityTracker tracker = new ParityTracker(getWidth(), getOptions().getPhotometricInterpretation() == 0);

  /**
   * runs holds the reference row's run lengths and nextRuns collects the current row's runs; both
   * are sized width + 1, room for a run per pixel plus one.
   */
  private int[] runs;
  private int[] nextRuns;

  /**
   * runIndex counts entries written to nextRuns; pendingCount is the read index into runs on
   * referenced rows and the write index on plain rows.
   */
  private int runIndex;
  private int pendingCount;
  /**
   * pixelCount is the total of pixels consumed in modes 3 and 4, used to find row starts and a
   * row's place in its group; columnPos is the column in the current row; runLength carries an
   * unfinished run into the next call; prevRun is the position reached in the reference row.
   */
  private int pixelCount;
  private int columnPos;
  private int runLength;
  private int prevRun;

  private BitWriter writer;

  public FaxEncoder(TiffOptions options, int width, int height) {
    super(options, width, height);
  }

  @Override
  public void decodeSamples(int[] data, IntRect bounds, ImageOutput dest) {
    // The writer is bound to the first destination; later calls with another output still write
    // through it.
    if (writer == null) {
      writer = new BitWriter(dest, getWidth());
    }

    switch (getCompression()) {
      case 2:
        // Mode 2 does not advance pixelCount; the column is tracked by columnPos alone.
        encodeRowsPlain(data, 0, data.length, getWidth(), writer, null, 0);
        break;
      case 3:
        long options = getOptions().getT4Options();
        // Bit 4 asks for zero padding before each row header, bit 1 groups rows-per-strip rows so
        // later rows are coded against the row above, and bit 2 is rejected.
        boolean detectNextLine = (options & 4) == 4;
        int maxPairs = 1;
        if ((options & 1) == 1) {
          maxPairs = getRowsPerStrip();
        } else if ((options & 2) == 2) {
          throw new NotSupportedException("The Uncompressed options are not supported by CCITT codec at the moment.");
        }

        // Works in steps that end at row boundaries. len is an end index, cut to the data length for
        // a short last piece.
        for (int t = 0, len; t < data.length; t = len) {
          // With width 100 and pixelCount 250, 50 pixels finish the row, so len is t + 50.
          len = MathClamp.min(data.length, t + getWidth() - pixelCount % getWidth());
          if (pixelCount % getWidth() == 0) {
            if (detectNextLine) {
              // The pad is (bit count mod 8) - 4 taken mod 8: a count of 2 gives -2, raised to 6
              // zero bits; a count of 4 gives none.
              int until = writer.getBitCount() % 8 - 4;
              if (until < 0) {
                until += 8;
              }

              CodeSpec group = new CodeSpec();
              group.setValue(0);
              group.setLength(until);
              writer.writeBits(group);
            }

            // The row index pixelCount / width decides, for grouped rows, whether the header marks
            // the first row of a group.
            writeHeader(writer, options, maxPairs, pixelCount / getWidth());
            pendingCount = 0;
          }

          // With maxPairs 1 every row takes this plain branch; with maxPairs 4, row 0 of each
          // group is plain with its runs recorded, rows 1 and 2 are coded against the row before
          // and recorded, and row 3 is coded against row 2 without recording.
          if (pixelCount % (getWidth() * maxPairs) < getWidth()) {
            if (pixelCount % getWidth() == 0) {
              runs = new int[getWidth() + 1];
            }
            pixelCount += encodeRowsPlain(data, t, len, getWidth(), writer, runs, pendingCount);
          } else if (pixelCount % (getWidth() * maxPairs) < getWidth() * (maxPairs - 1)) {
            if (pixelCount % getWidth() == 0) {
              nextRuns = new int[getWidth() + 1];
              runIndex = 0;
            }
            int[] pendingRef = new int[] { pendingCount };
            int[] indexRef = new int[] { runIndex };
            pixelCount += encodeRowsWithRuns(data, t, len, getWidth(), writer, runs, pendingRef, nextRuns, indexRef, true);
            pendingCount = pendingRef[0];
            runIndex = indexRef[0];
            // The row just recorded becomes the reference for the next one.
            runs = nextRuns;
          } else {
            int[] pendingRef = new int[] { pendingCount };
            int[] indexRef = new int[] { runIndex };
            pixelCount += encodeRowsWithRuns(data, t, len, getWidth(), writer, runs, pendingRef, null, indexRef, true);
            pendingCount = pendingRef[0];
            runIndex = indexRef[0];
          }
        }
        break;
      case 4:
        // This is the variable declared in the mode 3 branch, reassigned, since both cases share
        // the switch block's scope.
        maxPairs = getRowsPerStrip();

        for (int t = 0, len; t < data.length; t = len) {
          if (pixelCount % getWidth() == 0) {
            pendingCount = 0;
          }
          len = MathClamp.min(data.length, t + getWidth() - pixelCount % getWidth());
          if (pixelCount % (getWidth() * maxPairs) == 0) {
            // Each group starts from a one-entry reference of the full width, a single run
            // covering the whole row.
            runs = new int[1];
            runs[0] = getWidth();
          }

          // The last image row and the last row of each group are coded without recording runs, as
          // no later row reads them; only these calls pass true, giving a byte-aligned row end.
          if (pixelCount < (getHeight() - 1) * getWidth() && pixelCount % (getWidth() * maxPairs) < getWidth() * (maxPairs - 1)) {
            if (pixelCount % getWidth() == 0) {
              nextRuns = new int[getWidth() + 1];
              runIndex = 0;
            }
            int[] pendingRef = new int[] { pendingCount };
            int[] indexRef = new int[] { runIndex };
            pixelCount += encodeRowsWithRuns(data, t, len, getWidth(), writer, runs, pendingRef, nextRuns, indexRef, false);
            pendingCount = pendingRef[0];
            runIndex = indexRef[0];
            runs = nextRuns;
          } else {
            int[] pendingRef = new int[] { pendingCount };
            int[] indexRef = new int[] { runIndex };
            pixelCount += encodeRowsWithRuns(data, t, len, getWidth(), writer, runs, pendingRef, null, indexRef, true);
            pendingCount = pendingRef[0];
            runIndex = indexRef[0];
          }
        }
        break;
      default:
        // Any other compression value is rejected with its enum name.
        throw new ArgumentOutOfRangeException(StringMethods.format("Compression {0} is not supported",
                new Object[] { TypeNameUtil.getEnumName(CompressionType.class, getCompression()) }));
    }
  }

  /**
   * Matches the current run, ending at start + runLength, against the reference runs in
   * lookupTable, moving lookupTableLength and runPos along them. While the reference change after
   * runPos lies before the run's end, it writes a createSpecB code and moves start up to that
   * change, shortening runLength. It then writes one forIndex code if runPos is within three
   * pixels of the end; otherwise it steps back one reference entry and returns true, so the caller
   * writes the run with writeCodeRun instead.
   */
  private static boolean trimRun(int start, int[] runLength, int[] runPos, int[] lookupTable, int[] lookupTableLength, BitWriter bw) {
    boolean backtrack = false;
    int end = start + runLength[0];
    boolean loop = true;
    while (loop) {
      loop = false;

      if (lookupTableLength[0] < lookupTable.length) {
        runPos[0] += lookupTable[lookupTableLength[0]++];
      }

      // Steps back by pairs of runs, keeping the colour order, while the position two runs back is
      // still past start.
      while (runPos[0] > start && lookupTableLength[0] > 2 && runPos[0] - lookupTable[lookupTableLength[0] - 1] - lookupTable[lookupTableLength[0] - 2] > start) {
        runPos[0] -= lookupTable[lookupTableLength[0] - 1] + lookupTable[lookupTableLength[0] - 2];
        lookupTableLength[0] -= 2;
      }

      // Moves forward by pairs until past start; skipped at column 0 so the first reference change
      // is used as it is.
      while (start > 0 && runPos[0] <= start && lookupTableLength[0] < lookupTable.length - 1) {
        runPos[0] += lookupTable[lookupTableLength[0]++];
        runPos[0] += lookupTable[lookupTableLength[0]++];
      }

      int value = runPos[0];
      if (lookupTableLength[0] < lookupTable.length) {
        value += lookupTable[lookupTableLength[0]];
      }

      if (value < end) {
        bw.writeBits(CodeSpec.createSpecB());
        runLength[0] -= value - start;
        start = value;
        runPos[0] = value;
        lookupTableLength[0]++;
        loop = true;
      }
    }

    // Offsets of up to three pixels from the reference run are written as a single code.
    int diff = runPos[0] - end;
    // runPos 40 against end 42 gives -2 and one code; runPos 50 gives 8, so the last reference
    // step is undone.
    if (diff >= -3 && diff <= 3) {
      bw.writeBits(CodeSpec.forIndex(diff));
    } else {
      runPos[0] -= lookupTable[--lookupTableLength[0]];
      backtrack = true;
    }

    return backtrack;
  }

  /**
   * Writes the createSpecA code, then two run lengths: start in the nextState colour, then length
   * in the current colour.
   */
  private static void writeCodeRun(BitWriter bw, ParityTracker tracker, int start, int length) {
    bw.writeBits(CodeSpec.createSpecA());
    writeRunLength(bw, tracker.nextState(), start);
    writeRunLength(bw, tracker.getState(), length);
  }

  /**
   * Writes a 12-bit value 1; with bit 1 of the options set, the value is doubled and one bit is
   * added, and 1 more on the first row of each group, so with maxPairs 4 row 4 gets a 13-bit 3 and
   * row 5 a 13-bit 2.
   */
  private void writeHeader(BitWriter bw, long options, int maxPairs, int index) {
    CodeSpec eol = new CodeSpec();
    eol.setValue(1);
    eol.setLength(12);
    if ((options & 1) == 1) {
      eol.setValue(eol.getValue() * 2);
      if (index % maxPairs == 0) {
        eol.setValue(eol.getValue() + 1);
      }

      eol.setLength(eol.getLength() + 1);
    }

    bw.writeBits(eol);
  }

  /**
   * Codes rows against the reference runs in lookupTable, with lookupTableLength as the read
   * index, and records each new run in outputTable when given. The one-element arrays carry the
   * indexes back to decodeSamples. The local pixelCount is the current run length, not the field,
   * and resumes from the runLength left by the previous call. Returns the number of samples
   * consumed.
   */
  private int encodeRowsWithRuns(int[] data, int start, int end, int width, BitWriter bw, int[] lookupTable, int[] lookupTableLength, int[] outputTable, int[] outputTableLength, boolean eol) {
    int threshold = tracker.getLimit();
    int pixelCount = runLength;
    int start2 = 0;
    boolean backtrack = false;

    for (int i = start; i < end; i++) {
      int value = data[i];
      // Weighted luminance distance from the current colour.
      int t = (value >> 16 & 0xFF) * 30 + (value >> 8 & 0xFF) * 59 + (value & 0xFF) * 11 - threshold;
      // The weights sum to 100, so the weighted value spans 0 to 25500 and 12750 is its midpoint;
      // with a limit of 0, grey 128 gives 12800 and starts a run while grey 127 gives 12700 and
      // does not.
      if (MathClamp.abs(t) > 12750) {
        if (outputTable != null) {
          outputTable[outputTableLength[0]++] = pixelCount;
        }

        // A pending backtrack means the previous run found no reference match, so it is written
        // together with this run as one createSpecA pair.
        if (backtrack) {
          writeCodeRun(bw, tracker, start2, pixelCount);
          backtrack = false;
        } else {
          int[] runLengthRef = { pixelCount };
          int[] prevRunRef = { prevRun };
          backtrack = trimRun(columnPos - runLengthRef[0], runLengthRef, prevRunRef, lookupTable, lookupTableLength, bw);
          pixelCount = runLengthRef[0];
          prevRun = prevRunRef[0];
          if (backtrack) {
            // The length left after trimming is kept for the pair written at the next change.
            start2 = pixelCount;
          }
        }

        tracker.advance();
        threshold = tracker.getLimit();
        pixelCount = 0;
      }

      pixelCount++;
      columnPos++;
      if (columnPos == width) {
        if (outputTable != null) {
          outputTable[outputTableLength[0]++] = pixelCount;
        }

        if (backtrack) {
          writeCodeRun(bw, tracker, start2, pixelCount);
          backtrack = false;
        } else {
          int[] runLengthRef = { pixelCount };
          int[] runPosRef = { prevRun };
          backtrack = trimRun(columnPos - runLengthRef[0], runLengthRef, runPosRef, lookupTable, lookupTableLength, bw);
          pixelCount = runLengthRef[0];
          prevRun = runPosRef[0];

          // No run follows at the row end, so the unmatched run is paired with a zero-length run.
          if (backtrack) {
            tracker.advance();
            writeCodeRun(bw, tracker, pixelCount, 0);
          }
        }

        // The row end resets colour state, threshold, column and reference position, so each row
        // starts afresh.
        tracker.resetState();
        threshold = tracker.getLimit();
        if (eol) {
          bw.finishByte();
        }

        bw.finish();
        pixelCount = 0;
        columnPos = 0;
        prevRun = 0;
      }
    }

    runLength = pixelCount;
    return end - start;
  }

  /**
   * Writes each run directly with writeRunLength in the tracker's current colour and stores run
   * lengths into outputTable from outputIndex when given. The final index goes to pendingCount and
   * the unfinished run to runLength, so a row split across calls continues.
   */
  private int encodeRowsPlain(int[] data, int start, int end, int width, BitWriter bw, int[] outputTable, int outputIndex) {
    int threshold = tracker.getLimit();
    int pixelCount = runLength;

    for (int j = start; j < end; j++) {
      int value = data[j];
      int t = (value >> 16 & 0xFF) * 30 + (value >> 8 & 0xFF) * 59 + (value & 0xFF) * 11 - threshold;
      if (t < 0) {
        t = -t;
      }

      if (t > 12750) {
        if (outputTable != null) {
          outputTable[outputIndex++] = pixelCount;
        }

        writeRunLength(bw, tracker.getState(), pixelCount);
        tracker.advance();
        threshold = tracker.getLimit();
        pixelCount = 0;
      }

      pixelCount++;
      columnPos++;
      if (columnPos == width) {
        if (outputTable != null) {
          outputTable[outputIndex++] = pixelCount;
        }

        writeRunLength(bw, tracker.getState(), pixelCount);
        // Every plain row ends byte-aligned before finish.
        bw.finishByte();
        bw.finish();
        tracker.resetState();
        threshold = tracker.getLimit();
        pixelCount = 0;
        columnPos = 0;
      }
    }

    pendingCount = outputIndex;
    runLength = pixelCount;
    return end - start;
  }

  /**
   * Picks the table by colour, 0 taking whiteTable, then emits codes from largest to smallest,
   * subtracting each code's extra value. Makeup entry 12 repeats while it fits; makeup index
   * (length >> 6) - 28 is 0 for lengths 1792 to 1855; colour-table index (length >> 6) + 63 is 64
   * for 64 to 127 and 65 for 128 to 191; the last code is indexed by what remains.
   */
  private static void writeRunLength(BitWriter bw, int clrBit, int length) {
    int[] lookupTable;
    if (clrBit == 0) {
      lookupTable = FaxCodeTables.whiteTable();
    } else {
      lookupTable = FaxCodeTables.blackTable();
    }

    CodeSpec code = CodeSpec.readEntry(FaxCodeTables.makeupTable(), 12);
    while (length >= code.getExtra()) {
      length -= code.getExtra();
      bw.writeBits(code);
    }

    if (length >= CodeSpec.readEntry(FaxCodeTables.makeupTable(), 0).getExtra()) {
      code = CodeSpec.readEntry(FaxCodeTables.makeupTable(), (length >> 6) - 28);
      bw.writeBits(code);
      length -= code.getExtra();
    }

    if (length >= CodeSpec.readEntry(lookupTable, 64).getExtra()) {
      code = CodeSpec.readEntry(lookupTable, (length >> 6) + 63);
      bw.writeBits(code);
      length -= code.getExtra();
    }

    code = CodeSpec.readEntry(lookupTable, length);
    bw.writeBits(code);
  }

  @Override
  public void decodeBytes(byte[] data, IntRect area, ImageOutput output, RenderState state) {
    throw new EvalException();
  }
}
