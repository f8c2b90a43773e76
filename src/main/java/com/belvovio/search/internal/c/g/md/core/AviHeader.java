/*
 * Exposes the AVI main header as a package of integer properties stored under dw-prefixed keys in
 * the inherited map. The package-private constructor copies each field from an AviMainHeader
 * through the setters, while flags are written directly because this class has no flags setter.
 * Getters fall back to 0 for any key never set, and only flags, width and height are declared in
 * the descriptor list.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public final class AviHeader extends CustomPackage {
    /**
     * A null header leaves the map empty, so every getter falls back to 0 and getAviHeaderFlags
     * receives a flag built for raw value 0.
     */
    public AviHeader() {
        this(null);
    }

    AviHeader(AviMainHeader header) {
        super(MetadataType.Avi);

        if (header == null)
            return;

        setMicroSecPerFrame(header.getMicroSecPerFrame());

        setMaxBytesPerSec(header.getMaxBytesPerSec());

        setPaddingGranularity(header.getPaddingGranularity());

        setTotalFrames(header.getTotalFrames());

        setInitialFrames(header.getInitialFrames());

        setStreams(header.getStreams());

        setSuggestedBufferSize(header.getSuggestedBufferSize());

        setWidth(header.getWidth());

        setHeight(header.getHeight());

        // Flags are stored as the raw integer and interpreted only when read, so combined bits are
        // kept intact.
        setValue("dwFlags", header.getFlags());
    }

    /**
     * Microseconds between frames.
     */
    public final int getMicroSecPerFrame() {
        return getPropertyValue("dwMicroSecPerFrame").getValueOrDefault(0);
    }

    final void setMicroSecPerFrame(int value) {
        // Integer.valueOf boxes the value so the map holds an Integer, which getValueOrDefault(0)
        // reads back as an int.
        setValue("dwMicroSecPerFrame", Integer.valueOf(value));
    }

    public final int getMaxBytesPerSec() {
        return getPropertyValue("dwMaxBytesPerSec").getValueOrDefault(0);
    }

    final void setMaxBytesPerSec(int value) {
        setValue("dwMaxBytesPerSec", Integer.valueOf(value));
    }

    /**
     * File’s padding granularity.
     */
    public final int getPaddingGranularity() {
        return getPropertyValue("dwPaddingGranularity").getValueOrDefault(0);
    }

    final void setPaddingGranularity(int value) {
        setValue("dwPaddingGranularity", Integer.valueOf(value));
    }

    /**
     * A combined value such as HasIndex 0x10 plus IsInterleaved 0x100 gives 0x110. That matches no
     * registered flag, so getByRawValue returns a new instance named "272".
     */
    public final AviHeaderFlags getAviHeaderFlags() {
        return AviHeaderFlags.getByRawValue(getPropertyValue("dwFlags").getValueOrDefault(0));
    }

    /**
     * Total frames.
     */
    public final int getTotalFrames() {
        return getPropertyValue("dwTotalFrames").getValueOrDefault(0);
    }

    final void setTotalFrames(int value) {
        setValue("dwTotalFrames", Integer.valueOf(value));
    }

    /**
     * Initial frames.
     */
    public final int getInitialFrames() {
        return getPropertyValue("dwInitialFrames").getValueOrDefault(0);
    }

    final void setInitialFrames(int value) {
        setValue("dwInitialFrames", Integer.valueOf(value));
    }

    public final int getStreams() {
        return getPropertyValue("dwStreams").getValueOrDefault(0);
    }

    final void setStreams(int value) {
        setValue("dwStreams", Integer.valueOf(value));
    }

    public final int getSuggestedBufferSize() {
        return getPropertyValue("dwSuggestedBufferSize").getValueOrDefault(0);
    }

    final void setSuggestedBufferSize(int value) {
        setValue("dwSuggestedBufferSize", Integer.valueOf(value));
    }

    public final int getWidth() {
        return getPropertyValue("dwWidth").getValueOrDefault(0);
    }

    final void setWidth(int value) {
        setValue("dwWidth", Integer.valueOf(value));
    }

    public final int getHeight() {
        return getPropertyValue("dwHeight").getValueOrDefault(0);
    }

    final void setHeight(int value) {
        setValue("dwHeight", Integer.valueOf(value));
    }

    // List of supported reflection properties
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Only these three keys are listed, all read-only. The frame counts, rates and buffer size
        // are not included. Flags are decoded by an enum interpreter over AviHeaderFlags, and
        // width and height carry the Dublin Core dimensions tag.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                // AviHeaderFlags
                add(new PropertyDescriptor("dwFlags",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                        new PlatformEnumValueInterpreter(Operators.typeOf(AviHeaderFlags.class))));

                // Height
                add(new PropertyDescriptor("dwHeight",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getDimensions()));

                // Width
                add(new PropertyDescriptor("dwWidth",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getDimensions()));
            }
        };
    }

}
