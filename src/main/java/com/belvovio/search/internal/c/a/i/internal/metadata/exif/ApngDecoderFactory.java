/*
 * Plugs the APNG decoder into the reader factory scheme: canLoad delegates detection to
 * ApngDecoder.isApng, and each createDecoder call returns a new ApngDecoder.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.ImageReaderFactory;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;

public class ApngDecoderFactory implements ImageReaderFactory {
    @Override
    public final long getSupportedFormat() {
        return 8388608L;
    }

    @Override
    public final boolean canLoad(WrappedStream stream, LoadOptions loadOptions) {
        return ApngDecoder.isApng(stream);
    }

    @Override
    public final ImageReader2 createDecoder() {
        return new ApngDecoder();
    }
}
