package com.belvovio.search.internal.codec.jpeg2000;

import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.core.shared.imaging.internal.system.BaseObject;
import com.belvovio.search.internal.core.shared.imaging.internal.system.TypeUtils;

/**
 * One tile-component's corner coordinates, code-block size and pass bookkeeping, with a fixed
 * table of code-block positions.
 */
public class TileComponent {
    /**
     * Initializes a new instance of the {@link TileComponent} class.
     */
    public TileComponent() {
        // 97 slots, each filled with a fresh Block below, so a new instance holds no null blocks.
        blocks = (Block[]) SystemArray.toArray(SystemArray.createInstance(TypeUtils.typeOf(Block.class), 97));
        for (int i = 0; i < getBlocks().length; i++) {
            getBlocks()[i] = new Block();
        }
    }

    /**
     * Gets the X of the upper-left corner.
     *
     * @return The X of the upper-left corner.
     */
    public final long getStartX() {
        return startX;
    }

    /**
     * Sets the X of the upper-left corner.
     *
     * @param value The X of the upper-left corner.
     */
    public final void setStartX(long value) {
        startX = value;
    }


    private long startX;

    /**
     * Gets the Y of the upper-left corner.
     *
     * @return The Y of the upper-left corner.
     */
    public final long getStartY() {
        return startY;
    }

    /**
     * Sets the Y of the upper-left corner.
     *
     * @param value The Y of the upper-left corner.
     */
    public final void setStartY(long value) {
        startY = value;
    }


    private long startY;

    /**
     * Gets the X of the bottom-right corner.
     *
     * @return The X of the bottom-right corner.
     */
    public final long getEndX() {
        return endX;
    }

    /**
     * Sets the X of the bottom-right corner.
     *
     * @param value The X of the bottom-right corner.
     */
    public final void setEndX(long value) {
        endX = value;
    }


    private long endX;

    /**
     * Gets the Y of the bottom-right corner.
     *
     * @return The Y of the bottom-right corner.
     */
    public final long getEndY() {
        return endY;
    }

    /**
     * Sets the Y of the bottom-right corner.
     *
     * @param value The Y of the bottom-right corner.
     */
    public final void setEndY(long value) {
        endY = value;
    }


    private long endY;

    /**
     * Gets the code-block width.
     *
     * @return The code-block width.
     */
    public final long getCbWidth() {
        return cbWidth;
    }

    /**
     * Sets the code-block width.
     *
     * @param value The code-block width.
     */
    public final void setCbWidth(long value) {
        cbWidth = value;
    }


    private long cbWidth;

    /**
     * Gets the code-block height.
     *
     * @return The code-block height.
     */
    public final long getCbHeight() {
        return cbHeight;
    }

    /**
     * Sets the code-block height.
     *
     * @param value The code-block height.
     */
    public final void setCbHeight(long value) {
        cbHeight = value;
    }


    private long cbHeight;

    /**
     * Gets the number of bits per magnitude.
     *
     * @return The number of bits per magnitude.
     */
    public final long getMagBits() {
        return magBits;
    }

    /**
     * Sets the number of bits per magnitude.
     *
     * @param value The number of bits per magnitude.
     */
    public final void setMagBits(long value) {
        magBits = value;
    }


    private long magBits;

    /**
     * Gets the code-blocks of the tile-component.
     *
     * @return The code-blocks of the tile-component.
     */
    public final Block[] getBlocks() {
        return blocks;
    }


    private Block[] blocks;

    /**
     * Gets the total number of passes.
     *
     * @return The total number of passes.
     */
    public final long getPassCount() {
        return passCount;
    }

    /**
     * Sets the total number of passes.
     *
     * @param value The total number of passes.
     */
    public final void setPassCount(long value) {
        passCount = value;
    }


    private long passCount;

    /**
     * Gets the layer.
     *
     * @return The layer.
     */
    public final int getLayer() {
        return layer;
    }

    /**
     * Sets the layer.
     *
     * @param value The layer.
     */
    public final void setLayer(int value) {
        layer = value;
    }


    private int layer;

    /**
     * Gets the lengths.
     *
     * @return The lengths.
     */
    public final long[] getLengths() {
        return lengths;
    }


    /**
     * Fixed at 33 entries, indexes 0 to 32. The getter hands out this array itself, so writes
     * through it change this component.
     */
    private final long[] lengths = new long[33];

    /**
     * Gets the passes.
     *
     * @return The passes.
     */
    public final long[] getPasses() {
        return passes;
    }


    /**
     * Same size and sharing as lengths.
     */
    private final long[] passes = new long[33];

    /**
     * Gets the maximum bits.
     *
     * @return The maximum bits.
     */
    public final int getMaxBits() {
        return maxBits;
    }

    /**
     * Sets the maximum bits.
     *
     * @param value The maximum bits.
     */
    public final void setMaxBits(int value) {
        maxBits = value;
    }


    private int maxBits;

    /**
     * Code-block.
     */
    public static class Block extends BaseObject {
        /**
         * Copies data to target.
         *
         * @param target Target.
         */
        public void copyTo(Block target) {
            // Row and col are the whole state of a Block, so the target ends up equal to this one.
            target.row = row;
            target.col = col;
        }


        /**
         * Initializes a new instance of the {@link Block} class.
         */
        public Block() {
        }

        /**
         * Creates a clone.
         *
         * @return Clone.
         */
        public Block copy() {
            // The clone is a separate object that still compares equal to this one.
            Block clone = new Block();
            copyTo(clone);
            return clone;
        }

        /**
         * Returns a value indicating whether the specified object is equal
         * to this one.
         *
         * @param obj Another object.
         * @return {@code true} if both objects are equal; otherwise, {@code false}.
         */
        private boolean samePosition(Block obj) {
            // obj must not be null; equals ensures this through its instanceof test.
            return obj.row == this.row &&
                    obj.col == this.col;
        }

        /**
         * Returns a value indicating whether the specified object
         * is an instance of this class, and is equal to this object.
         *
         * @param obj The object to compare with the current object.
         * @return {@code true} if the specified object is an instance of this class, and is equal to this object; otherwise, {@code false}.
         */
        @Override
        public boolean equals(Object obj) {
            // Two distinct blocks are equal whenever their row and col match. Null and non-Block
            // objects are never equal.
            return this == obj || obj instanceof Block && samePosition((Block) obj);
        }

        /**
         * Returns a hash value for an instance of this class.
         *
         * @return A hash value for this instance.
         */
        @Override
        public int hashCode() {
            return 31 * row + col;
        }

        /**
         * Creates a clone of this object.
         *
         * @return Clone of this object.
         */
        @Override
        public Object Clone() {
            // Returns a separate Block with the same position.
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            // obj must be a Block, otherwise the cast throws ClassCastException. Its row and col
            // are overwritten.
            Block target = (Block) obj;
            copyTo(target);
        }

        /**
         * Row
         */
        public int row;
        /**
         * Column
         */
        public int col;
    }
}
