/*
 * Registers GIF saving with the format registry under the "gif" extension and supplies a GifSaver
 * whenever the save options are GifOptions; the image passed to canHandle plays no part in the
 * choice.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.CellEntry;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.search.internal.c.a.i.internal.registry.ImageFormatRegistry;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;

public class GifFactory implements ImageFormatDescriptor {
    public GifFactory() {
        // Registration runs on every construction, using the same format flag value that
        // getSupportedFormat returns.
        ImageFormatRegistry.register("gif", new GifOptions(), 4L);
    }

    @Override
    public long getSupportedFormat() {
        return 4L;
    }

    @Override
    public boolean canHandle(DisposableItem image, CellEntry options) {
        // Only the options type matters, so any image can be routed to GifSaver when GifOptions
        // are given.
        return TypeUtils.isInstanceOf(options, GifOptions.class);
    }

    @Override
    public ImageFormatHandler createSaver() {
        return new GifSaver();
    }
}
