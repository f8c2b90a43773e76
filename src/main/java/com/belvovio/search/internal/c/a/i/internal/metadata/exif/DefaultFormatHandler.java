/*
 * Lets the loader pipeline detect and open metafiles read by WmfReader: canLoad probes the stream
 * header, and createDecoder hands back a DefaultImageLoader to do the actual read.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.ImageReaderFactory;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.wmf.io.WmfReader;

public class DefaultFormatHandler implements ImageReaderFactory {
  @Override
  public long getSupportedFormat() {
    return 32768L;
  }
  
  @Override
  public boolean canLoad(WrappedStream paramWrappedStream, LoadOptions paramLoadOptions) {
    // Rewinds before the probe so the header is read from the first byte, whatever earlier probes
    // consumed.
    paramWrappedStream.seekBegin();
    boolean bool = (new WmfReader(paramWrappedStream.getBaseStream())).readHeader(paramLoadOptions);
    // Rewinds again after the probe so the next probe or the decoder starts at the beginning.
    paramWrappedStream.seekBegin();
    return bool;
  }
  
  @Override
  public ImageReader2 createDecoder() { return new DefaultImageLoader(); }
}
