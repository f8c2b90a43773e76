/*
 * Lets the loader pipeline detect and open WebP data: canLoad asks a WebpChunkReader whether the
 * header is valid, and createDecoder supplies a WebpImageLoader. Unlike the metafile handler,
 * canLoad does not seek the stream before or after the probe.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.ImageReaderFactory;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.webp.WebpChunkReader;

public class WebpFormatHandler implements ImageReaderFactory {
  @Override
  public long getSupportedFormat() {
    return 2048L;
  }
  
  @Override
  public boolean canLoad(WrappedStream paramWrappedStream, LoadOptions paramLoadOptions) {
    WebpChunkReader webpChunkReader = new WebpChunkReader(paramWrappedStream.getBaseStream(), paramLoadOptions);
    try {
      // The finally block disposes the chunk reader whether the header check returns or throws.
      return webpChunkReader.isValidHeader();
    } finally {
      webpChunkReader.dispose();
    } 
  }
  
  @Override
  public ImageReader2 createDecoder() { return new WebpImageLoader(); }
}
