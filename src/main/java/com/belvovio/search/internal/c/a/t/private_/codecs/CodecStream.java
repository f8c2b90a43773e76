/*
 * Compresses a whole image with a JpegEncoder set up from TIFF options. It takes samples one
 * rectangle at a time and writes the finished byte stream to an ImageOutput only after every pixel
 * has been counted. The constructor fixes the colour type, palette, bit depth and predictor.
 * writeSamples feeds the encoder and counts down the pixels still owed, and disposal closes the
 * encoder.
 */
package com.belvovio.search.internal.c.a.t.private_.codecs;

import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegEncoder;
import com.belvovio.search.internal.c.a.t.private_.output.ImageOutput;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.streams.MemoryStream;
import com.belvovio.search.internal.c.a.t.private_.colors.ColorMapConverter;
import com.belvovio.search.internal.c.a.t.private_.metadata.ImageMetadata;
import com.belvovio.search.internal.tiff.private_.dev.ShortArrayValue2;
import com.belvovio.search.internal.c.a.t.private_.pipeline.ColorPalette;
import com.belvovio.search.internal.imaging.private_.pipeline.DisposableResource;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

class CodecStream extends DisposableResource {
  private ImageOutput output;
  private int rows;
  private int columns;
  private int remaining;
  private JpegEncoder encoder;

  public CodecStream(int columns, int rows, ImageOutput output, TiffOptions options) {
    this.columns = columns;
    this.rows = rows;
    this.output = output;
    // Pixels still owed; for 640 by 480 this starts at 307200, and only an exact count of zero in
    // writeSamples triggers output.
    this.remaining = rows * columns;

    ImageMetadata info = new ImageMetadata();
    info.setColorType(ColorPalette.getColorType(options.getPhotometricInterpretation()));
    if (options.getPhotometricInterpretation() == 6) {
      info.setPalette(ColorMapConverter.fromShorts(((ShortArrayValue2) options.getTag(0x212)).getShorts()));
    }

    // Only the first bits-per-sample entry is used, narrowed to a byte.
    info.setBitDepth((byte) options.getBitsPerSample()[0]);
    info.setPredictor(info.getBitDepth() == 8 ? 0 : 2);

    encoder = new JpegEncoder(info, columns, rows);
  }

  public final void writeSamples(int[] data, IntRect rect) {
    encoder.encodeRow(rect.copy(), data);
    // The rectangle's area is subtracted, so a 640 by 16 strip takes 10240 off the count.
    remaining -= rect.getWidth() * rect.getHeight();
    // Once all pixels have arrived, the encoded image is written out in one go.
    if (remaining == 0) {
      MemoryStream stream = new MemoryStream();

      try {
        encoder.finish(stream);
        byte[] buffer = stream.toArray();
        output.writeBytes(buffer, buffer.length);
        // All rows are reported to the output in one advance, after the bytes are written.
        output.advance(rows);
      } finally {
        if (stream != null) {
          stream.close();
        }
      }
    }
  }

  @Override
  protected void onDispose() {
    if (encoder != null) {
      encoder.close();
      // The field is cleared so a second disposal does not close the encoder again.
      encoder = null;
    }

    super.onDispose();
  }
}
