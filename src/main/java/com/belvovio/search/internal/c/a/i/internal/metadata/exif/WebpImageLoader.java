/*
 * Decodes WebP images by handing the base stream, the caller's LoadOptions and the flags inherited
 * from ImageLoaderBase straight to WebpDecoder.load, returning whatever image it produces.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.graphics.imaging.fileformats.webp.WebpDecoder;
import com.belvovio.search.internal.core.graphics.imaging.internal.loaders.ImageLoaderBase;

public class WebpImageLoader extends ImageLoaderBase implements ImageReader2 {
  @Override
  public DisposableItem read(WrappedStream paramWrappedStream, LoadOptions paramLoadOptions) {
    return WebpDecoder.load(paramWrappedStream.getBaseStream(), paramLoadOptions, getFlags());
  }
}
