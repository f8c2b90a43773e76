/*
 * Factory that registers k for one fixed format value: b delegates the can-load decision to k.h,
 * and KQD creates a new k reader for each load.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.aF;
import com.belvovio.search.internal.imaging.ac;

/**
 * Implements factory for instantiating <see cref="k"/> instances.
 */
public class l implements com.belvovio.search.internal.imaging.H {
    /**
     * Gets the supported format.
     *
     * @return The supported format.
     */
    @Override
    public final long getSupportedFormat() {
        return 16777216L;
    }

    /**
     * Determines whether this instance can load the image from specified data stream.
     *
     * @param streamContainer The stream container.
     * @param loadOptions The load options.
     * @return True if this reader capable to load the image.
     */
    @Override
    public final boolean b(aF streamContainer, ac loadOptions) {
        // Detection only inspects the stream; the load options are not used in this decision.
        return k.h(streamContainer);
    }

    /**
     * Instantiates the reader for specified image format.
     *
     * @return The instance of reader.
     */
    @Override
    public final com.belvovio.search.internal.imaging.G KQD() {
        return new k();
    }
}
