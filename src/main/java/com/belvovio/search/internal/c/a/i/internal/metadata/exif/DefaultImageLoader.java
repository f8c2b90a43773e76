/*
 * Reads a whole metafile image through WmfReader and, if the caller supplied metafile options in
 * LoadOptions, attaches them to the loaded image.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.wmf.io.WmfReader;

class DefaultImageLoader implements ImageReader2 {
  @Override
  public DisposableItem read(WrappedStream paramWrappedStream, LoadOptions paramLoadOptions) {
    DisposableItem wmfImage;
    // The read runs under the wrapped stream's sync root, so other code locking the same root
    // cannot move the position mid-read.
    synchronized (paramWrappedStream.getSyncRoot()) {
      wmfImage = (new WmfReader(paramWrappedStream.getBaseStream())).readImage();
    } 
    // A null LoadOptions, or one without metafile options, leaves the image with whatever defaults
    // readImage gave it.
    if (paramLoadOptions != null && paramLoadOptions.getWmfOptions() != null)
      wmfImage.setOptions(paramLoadOptions.getWmfOptions()); 
    return wmfImage;
  }
}
