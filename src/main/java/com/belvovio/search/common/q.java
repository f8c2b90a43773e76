/*
 * Carries one attribute change as three fields set once: target paths, attribute names and whether
 * they are removed; the concrete subclasses only choose the constructor arguments.
 */
package com.belvovio.search.common;

/**
 * One change of an attribute change batch: attributes added to or removed from some documents.
 */
public abstract class q implements java.io.Serializable {
    private final String[] paths;
    private final String[] attributes;
    private final boolean removal;

    /**
     * paths null means every indexed document; attributes null (with removal) every attribute of
     * a document.
     */
    q(String[] paths, String[] attributes, boolean removal) {
        this.paths = paths;
        this.attributes = attributes;
        this.removal = removal;
    }

    public final String[] getPaths() {
        // Returns the array given to the constructor, not a copy.
        return paths;
    }

    public final String[] getAttributes() {
        return attributes;
    }

    public final boolean isRemoval() {
        return removal;
    }
}
