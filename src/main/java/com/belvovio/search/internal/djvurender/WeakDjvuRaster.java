/*
 * Adapts a DjvuImage to ImageLoadParams by forwarding raw-data queries and pixel reads to the page
 * from getActivePage2. That page is looked up afresh on every call, so a change of active page is
 * picked up. The image is held only through a WeakReference, so this adapter does not keep it
 * reachable. Once the image is collected, get() returns null and every method throws
 * NullPointerException.
 */
package com.belvovio.search.internal.djvurender;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.fileformats.djvu.DjvuImage;

import java.lang.ref.WeakReference;

public class WeakDjvuRaster implements ImageLoadParams {
  private final WeakReference<DjvuImage> pageRef;
  
  public WeakDjvuRaster(DjvuImage page) {
    this.pageRef = new WeakReference<DjvuImage>(page);
  }
  
  @Override
  public boolean isRawDataAvailable() {
    return this.pageRef.get().getActivePage2().isRawDataAvailable();
  }
  
  @Override
  public RawDataSettings createRawDataSettings() {
    return this.pageRef.get().getActivePage2().createRawDataSettings();
  }
  
  @Override
  public void readPixelsInto(Rectangle2 rect, PixelSink pixelSink) {
    this.pageRef.get().getActivePage2().readPixelsInto(rect, pixelSink);
  }
  
  @Override
  public void readRawData(Rectangle2 rect, RawDataSettings rds, ColorSpace2 cs) {
    this.pageRef.get().getActivePage2().readRawData(rect, rds, cs);
  }
}
