/*
 * Records one transform's index, offsets, visibility, rotation, scale factors and mode. Every
 * field is set once by the constructor, and among the members here only the index can be read
 * back.
 */
package com.belvovio.search.internal.fileformats.cdr.types;

public class CdrTransform {
    private int index;
    private double offsetX;
    private double offsetY;
    private boolean visible;
    private double rotation;
    private double scaleX;
    private double scaleY;
    private byte mode;

    public CdrTransform(int index, double offsetX, double offsetY, boolean visible, double rotation, double scaleX,
                        double scaleY, byte mode) {
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.visible = visible;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.mode = mode;
    }

    public final int getIndex() {
        return this.index;
    }
}
