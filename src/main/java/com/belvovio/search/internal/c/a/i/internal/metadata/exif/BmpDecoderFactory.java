/*
 * Plugs BMP loading into the reader factory scheme: canLoad accepts a stream when
 * BitmapFile.isBitmapStream does, and each createDecoder call returns a new BmpDecoder.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.ImageReaderFactory;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;

/**
 * Produces {@link BmpDecoder} instances for bitmap streams.
 */
public class BmpDecoderFactory implements ImageReaderFactory {
    @Override
    public long getSupportedFormat() {
        return 2L;
    }

    @Override
    public boolean canLoad(WrappedStream stream, LoadOptions loadOptions) {
        // Detection is left entirely to BitmapFile; the load options play no part in it.
        return BitmapFile.isBitmapStream(stream);
    }

    @Override
    public ImageReader2 createDecoder() {
        return new BmpDecoder();
    }
}
