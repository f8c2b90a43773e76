/*
 * Builds a map from each registered encoder's format to that encoder once, when the class loads,
 * and answers codec lookups from it by a format's id.
 */
package com.belvovio.search.internal.imaging.codec;

import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.core.api.imaging.internal.encoding.Encoder;
import com.belvovio.search.internal.core.api.imaging.internal.encoding.ImageFormat;

public final class CodecLookup {
    // Available codecs keyed by their format id.
    private static final AttributeMap codecMap;

    public static Encoder codecFor(final ImageFormat imageFormat) {
        // A lookup succeeds only when the id of the given format equals, as a map key, the value
        // that getFormat returned for some encoder while the map was built.
        return (Encoder) CodecLookup.codecMap.get(imageFormat.getId());
    }

    static {
        codecMap = new AttributeMap();
        for (final Encoder encoder : Encoder.getAll()) {
            CodecLookup.codecMap.put(encoder.getFormat(), encoder);
        }
    }
}
