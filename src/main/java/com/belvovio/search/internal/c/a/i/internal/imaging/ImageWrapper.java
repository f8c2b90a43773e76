/*
 * Exposes an ImageBase as a PixelSource for an image resource, forwarding the loaded state,
 * settings and both load calls to the wrapped image with copies of the area. Ownership is fixed at
 * construction: disposing the wrapper also disposes the wrapped image only when disposeImage was
 * true.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.core.PixelReceiver;
import com.belvovio.search.internal.c.a.i.internal.core.PixelSource;
import com.belvovio.search.internal.c.a.i.internal.core.RawDataReceiver;

public class ImageWrapper extends ImageResource implements PixelSource {

    private ImageBase image;
    private boolean disposeImage;

    public ImageWrapper(ImageBase image, boolean disposeImage) {
        this.image = image;
        this.disposeImage = disposeImage;
    }

    public ImageBase getImage() {
        return image;
    }

    @Override
    public boolean isLoaded() {
        return image.isLoaded();
    }

    @Override
    public RawDataSettings createSettings() {
        return image.createSettings();
    }

    @Override
    public void loadRawData(Rectangle2 area, RawDataSettings settings, RawDataReceiver consumer) {
        // A copy is passed so the caller's rectangle stays independent of the image's own handling
        // of the area.
        image.loadRawData(area.copy(), settings, consumer);
    }

    @Override
    public void loadPixels(Rectangle2 area, PixelReceiver consumer) {
        image.loadPixels(area.copy(), consumer);
    }

    @Override
    protected void onDispose() {
        // When disposeImage is false, the wrapped image stays alive and remains the caller's to
        // dispose.
        if (this.disposeImage) {
            image.dispose();
        }
        super.onDispose();
    }
}
