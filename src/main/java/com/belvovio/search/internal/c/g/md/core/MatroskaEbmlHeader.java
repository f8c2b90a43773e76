package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the Matroska file format EBML header.
 * Matroska file EBML header.
 */
public class MatroskaEbmlHeader extends MatroskaBasePackage {

    MatroskaEbmlHeader() {
    }

    /**
     * Gets the EBML standard version.
     *
     * @return The EBML version.
     */
    public final byte getVersion() {
        // Defaults to 1. The long is narrowed to byte, so stored values above 127 wrap to
        // negatives; for example, 200 reads as -56.
        return (byte) getPropertyValue("EBMLVERSION").getOrDefault(1L).longValue();
    }

    /**
     * Gets the minimum EBML standard version.
     *
     * @return The EBML read version.
     */
    public final byte getReadVersion() {
        return (byte) getPropertyValue("EBMLREADVERSION").getOrDefault(1L).longValue();
    }

    /**
     * Gets the doc-type, the body of the EBML document: name of document type.
     *
     * @return The document type or "matroska" by default.
     */
    public final String getDocType() {
        String value = getPropertyValue("DOCTYPE").toClass(String.class);
        // An absent doctype reads as "matroska".
        return value == null ? "matroska" : value;
    }

    /**
     * Gets the doc-type version, the body of the EBML document: version of document type.
     *
     * @return The document type version.
     */
    public final byte getDocTypeVersion() {
        // Defaults to 1 and is narrowed to byte, like the EBML versions.
        return (byte) getPropertyValue("DOCTYPEVERSION").getOrDefault(1L).longValue();
    }

    /**
     * Gets the doc-type read version, the body of the EBML document: minimum version of document type.
     *
     * @return The document type minimum version.
     */
    public final byte getDocTypeReadVersion() {
        // Defaults to 1 and is narrowed to byte, like the EBML versions.
        return (byte) getPropertyValue("DOCTYPEREADVERSION").getOrDefault(1L).longValue();
    }
}
