package com.belvovio.search.internal.c.g.md.core;

/**
 * Holds the FLV header fields. The setters are package-private, so only code in this package fills
 * them in.
 */
public class FlvHeader extends CustomPackage {
    FlvHeader() {
        super(MetadataType.Flv);
    }

    public final byte getVersion() {
        return getValue("Version").toValueOrDefault(0).byteValue();
    }

    final void setVersion(byte value) {
        setValue("Version", value);
    }

    public final byte getTypeFlags() {
        // Unset flags read as 0, so a header without type flags reports neither audio nor video
        // tags.
        return getValue("TypeFlags").toValueOrDefault(0).byteValue();
    }

    final void setTypeFlags(byte value) {
        setValue("TypeFlags", value);
    }

    // Audio tags are flagged by bit 2 of the type flags
    public final boolean hasAudioTags() {
        return (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(Byte.valueOf(getTypeFlags()), 6) & 4) != 0;
    }

    // Video tags are flagged by bit 0 of the type flags
    public final boolean hasVideoTags() {
        return (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(Byte.valueOf(getTypeFlags()), 6) & 1) != 0;
    }
}
