/*
 * Registers ICO saving under the "ico" extension and supplies an IcoSaver when the save options
 * are IcoOptions; the image is not consulted when deciding.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.CellEntry;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.c.a.i.imageoptions.IcoOptions;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.registry.ImageFormatRegistry;

public class IcoFactory implements ImageFormatDescriptor {
    public IcoFactory() {
        // Registration repeats on each construction with the flag value that getSupportedFormat
        // also returns.
        ImageFormatRegistry.register("ico", new IcoOptions(), 1073741824L);
    }

    @Override
    public final long getSupportedFormat() {
        return 1073741824L;
    }

    @Override
    public final boolean canHandle(DisposableItem image, CellEntry options) {
        // Selection depends only on the options being IcoOptions.
        return TypeUtils.isInstanceOf(options, IcoOptions.class);
    }

    @Override
    public final ImageFormatHandler createSaver() {
        return new IcoSaver();
    }
}
