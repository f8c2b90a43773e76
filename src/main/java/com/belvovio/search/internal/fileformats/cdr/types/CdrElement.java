/*
 * Holds the style colour and opacity of a drawn element; style is null and opacity 0.0 until their
 * setters are called.
 */
package com.belvovio.search.internal.fileformats.cdr.types;

public class CdrElement {
    private CdrColor style;

    private double opacity;

    public final CdrColor getStyle() {
        return this.style;
    }

    public final void setStyle(CdrColor value) {
        this.style = value;
    }

    public final double getOpacity() {
        return this.opacity;
    }

    public final void setOpacity(double value) {
        this.opacity = value;
    }
}
