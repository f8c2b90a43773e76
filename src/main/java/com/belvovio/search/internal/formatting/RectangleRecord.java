/*
 * Holds a rectangle as left, top, width and height, and converts it to and from four ints in left,
 * top, right, bottom order through the reader and writer hooks inherited from RecordBase. Width
 * and height exist only in memory: they are derived on read and turned back into edges on write,
 * so the setters change what is written next.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;

final class RectangleRecord extends RecordBase
{
    private int left;
    private int top;
    private int width;
    private int height;
    
    RectangleRecord() {
        super(61455, 0);
    }
    
    @Override
    protected final void read(final BinaryReader binaryReader) throws Exception {
        this.left = binaryReader.readInt();
        this.top = binaryReader.readInt();
        // The third and fourth stored ints are the right and bottom edges, so each is reduced by
        // its origin: left 10 and right 50 give width 40.
        this.width = binaryReader.readInt() - this.left;
        this.height = binaryReader.readInt() - this.top;
    }
    
    @Override
    protected final void write(final BinaryWriter binaryWriter) throws Exception {
        binaryWriter.write(this.left);
        binaryWriter.write(this.top);
        // Edges are rebuilt from origin plus size, so after a read, a write reproduces the
        // original right and bottom values.
        binaryWriter.write(this.left + this.width);
        binaryWriter.write(this.top + this.height);
    }
    
    final int getLeft() {
        return this.left;
    }
    
    final void setLeft(final int left) {
        this.left = left;
    }
    
    final int getTop() {
        return this.top;
    }
    
    final void setTop(final int top) {
        this.top = top;
    }
    
    final int getWidth() {
        return this.width;
    }
    
    final void setWidth(final int width) {
        this.width = width;
    }
    
    final int getHeight() {
        return this.height;
    }
    
    final void setHeight(final int height) {
        this.height = height;
    }
}
