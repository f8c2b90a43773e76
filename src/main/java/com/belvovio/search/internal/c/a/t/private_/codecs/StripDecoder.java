/*
 * Adapts CodecStream to the strip codec interface. The first decodeSamples call creates it with
 * the image size, that call's output and the options, and every call forwards its samples. close
 * releases it at most once, and byte input always throws.
 */
package com.belvovio.search.internal.c.a.t.private_.codecs;

import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.ResourceUtil;
import com.belvovio.search.internal.c.a.t.private_.output.ImageOutput;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.tiff.StripCodec;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class StripDecoder extends StripCodec implements Closeable2 {

  private final int width;
  private final int height;

  private CodecStream encoder;
  private boolean closed;

  public StripDecoder(TiffOptions options, int width, int height) {
    super(options, width, height);
    this.width = width;
    this.height = height;
  }

  /**
   * Creates the codec stream on first use and passes the samples on to it.
   */
  @Override
  public void decodeSamples(int[] array, IntRect bounds, ImageOutput dest) {
    if (encoder == null) {
      encoder = new CodecStream(width, height, dest, getOptions());
    }
    // The rectangle is copied before it is handed on.
    encoder.writeSamples(array, bounds.copy());
  }

  @Override
  public final void close() {
    // The stream is released before the general disposal.
    closeInternal(true);
    ResourceUtil.dispose(this);
  }

  private void closeInternal(boolean disposing) {
    if (!closed) {
      try {
        if (disposing) {
          if (encoder != null) {
            encoder.close();
            encoder = null;
          }
        }
      } finally {
        // Set in finally, so after a failing close later calls skip the release.
        closed = true;
      }
    }
  }

  @Override
  public void decodeBytes(byte[] data, IntRect area, ImageOutput output, RenderState state) {
    throw new EvalException();
  }
}
