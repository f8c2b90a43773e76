/*
 * Mutable holder for one colour, stored as separate red, green and blue int channels plus an alpha
 * byte. Setters store values as given, with no range checks or clamping, and a new instance reads
 * all zero.
 */
package com.belvovio.search.internal.fileformats.cdr.types;

public class CdrColor {
    private int red;
    private int green;
    private int blue;
    private byte alpha;

    public final int getRed() {
        return this.red;
    }

    public final void setRed(int value) {
        this.red = value;
    }

    public final int getGreen() {
        return this.green;
    }

    public final void setGreen(int value) {
        this.green = value;
    }

    public final int getBlue() {
        return this.blue;
    }

    public final void setBlue(int value) {
        this.blue = value;
    }

    public final byte getAlpha() {
        return this.alpha;
    }

    public final void setAlpha(byte value) {
        this.alpha = value;
    }
}
