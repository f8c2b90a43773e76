/*
 * Passes converted rows to a RowEncoder through RowSink, which tells the encoder each group's row
 * count once its rows are counted and then begins the next row. Int samples and bytes share one
 * converter and sink, made by whichever decode method runs first and tied to that call's output;
 * the byte path builds its converter with the RenderState. The threshold must be set before that
 * first call, since it is read only when the RowEncoder is created.
 */
package com.belvovio.search.internal.c.a.t.private_.codecs;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.encoding.RowEncoder;
import com.belvovio.search.internal.c.a.t.private_.output.FlushableSink;
import com.belvovio.search.internal.c.a.t.private_.output.ImageOutput;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class ScanlineDecoder extends TiffRowDecoder {

  private RowSink rowSink;

  private int stride;
  private int threshold;
  private int offset;
  private int pending;
  private int column;

  private TiffRowDecoder.ChunkedDataConverter converter;

  public ScanlineDecoder(TiffOptions options, int width, int height) {
    super(options, width, height);
  }

  public final void setStride(int value) {
    stride = value;
  }

  public final void setThreshold(int value) {
    threshold = value;
  }

  public final void setOffset(int value) {
    offset = value;
  }

  public final void setPending(int value) {
    pending = value;
  }

  public final void setColumn(int value) {
    column = value;
  }

  @Override
  public void decodeSamples(int[] indices, IntRect bounds, ImageOutput writer) {
    if (converter == null) {
      converter = createDecoder(getOptions(), getWidth(), getHeight(), getRowsPerStrip());
      RowEncoder sink = new RowEncoder(writer, threshold);
      sink.beginRow();
      rowSink = new RowSink(sink, getHeight(), getRowsPerStrip());
    }

    converter.writeIntPixels(indices, rowSink);
  }

  @Override
  public void decodeBytes(byte[] data, IntRect area, ImageOutput output, RenderState state) {
    if (converter == null) {
      converter = createDecoderWithTable(getOptions(), getWidth(), getHeight(), getRowsPerStrip(), state);
      RowEncoder sink = new RowEncoder(output, threshold);
      sink.beginRow();
      rowSink = new RowSink(sink, getHeight(), getRowsPerStrip());
    }

    converter.writeBytePixels(data, rowSink);
  }

  private static class RowSink implements ImageOutput, FlushableSink {
    private final RowEncoder sink;
    private final int height;
    private final int width;

    private int rowLength;
    private int remaining;
    private int counter;

    public RowSink(RowEncoder sink, int height, int rows) {
      // width holds the rows-per-strip argument.
      this.width = rows;
      this.sink = sink;
      this.height = height;
      reset();
    }

    @Override
    public final void flush() {
      // flush counts a single row toward the current group.
      advance(1);
    }

    @Override
    public final void advance(int offset) {
      counter -= offset;
      if (counter == 0) {
        // Groups are capped by rows left: height 10 with 4 rows per strip gives counts of 4, 4 and
        // 2, after which remaining is -2 and no new row is begun.
        sink.writeCount(MathClamp.min(rowLength, remaining));
        remaining -= rowLength;

        if (remaining > 0) {
          counter = MathClamp.min(rowLength, remaining);
          sink.beginRow();
        }
      }
    }

    @Override
    public final void writeBytes(byte[] values, int len) {
      sink.writeBytes(values, len);
    }

    @Override
    public final void reset() {
      rowLength = width;
      remaining = height;
      counter = rowLength;
      sink.beginRow();
    }
  }
}
