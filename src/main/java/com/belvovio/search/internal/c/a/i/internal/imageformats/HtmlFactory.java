/*
 * Registers HTML output under the "html" and "htm" extensions and creates an HtmlSaver whenever
 * the options are HtmlOptions, regardless of the image.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.CellEntry;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.c.a.i.imageoptions.HtmlOptions;
import com.belvovio.search.internal.c.a.i.internal.registry.ImageFormatRegistry;

public class HtmlFactory implements ImageFormatDescriptor {
    public HtmlFactory() {
        // Runs on every construction with the same format flag that getSupportedFormat returns.
        ImageFormatRegistry.register("html,htm", new HtmlOptions(), 4194304L);
    }

    @Override
    public final long getSupportedFormat() {
        return 4194304L;
    }

    @Override
    public final boolean canHandle(DisposableItem image, CellEntry options) {
        // Unlike the other factories, this uses a plain instanceof check on the options.
        return options instanceof HtmlOptions;
    }

    @Override
    public final ImageFormatHandler createSaver() {
        return new HtmlSaver();
    }
}
