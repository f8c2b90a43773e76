/*
 * Mutable state container with no logic: two sets of 20 row arrays, a 64-entry int buffer, a
 * 6-entry int array, an optional values array, and integer count, block size, depth, stride,
 * offset and length fields. Setters store values unchecked, and the fixed arrays are handed out by
 * reference so callers write into them directly.
 */
package com.belvovio.search.internal.c.a.i.internal.makernote;

public class HuffmanState {
    /**
     * Only the outer array exists at construction; each of the 20 rows is null until a caller
     * stores an array through getTables()[i].
     */
    private final int[][] tables = new int[20][];
    
    public final int[][] getTables() {
        return tables;
    }
    
    /**
     * Same layout as tables: 20 row slots, each null until a caller assigns one.
     */
    private final int[][] codes = new int[20][];
    
    public final int[][] getCodes() {
        return codes;
    }
    
    private final int[] buffer = new int[64];
    
    public final int[] getBuffer() {
        return buffer;
    }
    
    private int count;
    
    public final int getCount() {
        return count;
    }
    
    public final void setCount(int value) {
        count = value;
    }
    
    private int blockWidth;
    
    public int getBlockWidth() {
        return blockWidth;
    }
    
    public void setBlockWidth(int blockWidth) {
        this.blockWidth = blockWidth;
    }
    
    private int blockHeight;
    
    public int getBlockHeight() {
        return blockHeight;
    }
    
    public void setBlockHeight(int blockHeight) {
        this.blockHeight = blockHeight;
    }
    
    private int blockCount;
    
    public int getBlockCount() {
        return blockCount;
    }
    
    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }
    
    private int depth;
    
    public int getDepth() {
        return depth;
    }
    
    public void setDepth(int depth) {
        this.depth = depth;
    }
    
    private int stride;
    
    public int getStride() {
        return stride;
    }
    
    public void setStride(int stride) {
        this.stride = stride;
    }
    
    private int offset;
    
    public int getOffset() {
        return offset;
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    private int length;
    
    public int getLength() {
        return length;
    }
    
    public void setLength(int length) {
        this.length = length;
    }
    
    private final int[] lengths = new int[6];
    
    public int[] getLengths() {
        return lengths;
    }
    
    /**
     * Unlike the fixed arrays, this starts null and is replaced wholesale by setValues, so readers
     * must allow for null before the first call.
     */
    private int[] values;
    
    public int[] getValues() {
        return values;
    }
    
    public void setValues(int[] values) {
        this.values = values;
    }
    
}
