package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents OpenType package. It is a collection of OpenType fonts.
 */
public final class OpenTypePackage extends CustomPackage {

    OpenTypePackage(OpenTypeFont[] fonts) {
        super(MetadataType.OpenType);
        // Fonts are stored under "Fonts"; getFonts must read the same key.
        setValue("Fonts", fonts);
    }

    /**
     * Gets array of OpenType fonts included into the package.
     */
    public final OpenTypeFont[] getFonts() {
        return getValue2("Fonts").toArray(OpenTypeFont.class);
    }
}
