/*
 * Stores four video stream values (width, height, compression and bits per pixel) as boxed longs
 * in the inherited property map, with each getter falling back to 0 when its key holds nothing.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.Operators;

/**
 * Video stream properties of an ASF file.
 *
 * @see AsfBaseStreamProperty
 */
public class AsfVideoStreamProperty extends AsfBaseStreamProperty {
    AsfVideoStreamProperty() {
    }

    /**
     * Gets image width.
     */
    public final long getImageWidth() {
        // The width and height keys are the names AsfPackage lists in its descriptor list with
        // dimensions tags, so the two classes must keep these strings in step.
        return Operators.toLong(getPropertyValue("VideoImageWidth").getValueOrDefault(0), 9);
    }

    final void setImageWidth(long value) {
        setValue("VideoImageWidth", Operators.boxLong(value, 10));
    }

    /**
     * Gets image height.
     */
    public final long getImageHeight() {
        return Operators.toLong(getPropertyValue("VideoImageHeight").getValueOrDefault(0), 9);
    }

    final void setImageHeight(long value) {
        setValue("VideoImageHeight", Operators.boxLong(value, 10));
    }

    /**
     * Gets compression.
     */
    public final long getCompression() {
        return Operators.toLong(getPropertyValue("VideoCompression").getValueOrDefault(0), 9);
    }

    final void setCompression(long value) {
        setValue("VideoCompression", Operators.boxLong(value, 10));
    }

    /**
     * Gets bits per pixels.
     */
    public final long getBitsPerPixels() {
        // VideoBitsPerPixels likewise appears in AsfPackage's descriptor list, tagged as a media
        // quality value.
        return Operators.toLong(getPropertyValue("VideoBitsPerPixels").getValueOrDefault(0), 9);
    }

    final void setBitsPerPixels(long value) {
        setValue("VideoBitsPerPixels", Operators.boxLong(value, 10));
    }
}
