/*
 * Holds the immutable tuning values for one compression level. The instances come from a fixed
 * table of ten rows, where the row index is the level and ofLevel looks them up.
 */
package com.belvovio.search.internal.compression.deflate;

public class DeflateConfig {

    private final int func;
    private final int goodLength;
    private final int maxChain;
    private final int maxLazy;
    private final int niceLength;

    public int getFunc() {
        return func;
    }

    public int getGoodLength() {
        return goodLength;
    }

    public int getMaxChain() {
        return maxChain;
    }

    public int getMaxLazy() {
        return maxLazy;
    }

    public int getNiceLength() {
        return niceLength;
    }

    /**
     * The argument order (goodLength, maxLazy, niceLength, maxChain, func) differs from the order
     * the fields are declared in. The table columns below follow this argument order.
     */
    private DeflateConfig(int goodLength, int maxLazy, int niceLength, int maxChain, int func) {
        this.goodLength = goodLength;
        this.maxLazy = maxLazy;
        this.niceLength = niceLength;
        this.maxChain = maxChain;
        this.func = func;
    }

    // Indexed by compression level.
    private static final DeflateConfig[] configTable = new DeflateConfig[] {
        new DeflateConfig(0    , 0   , 0    , 0    , 0 ),   //  0
        new DeflateConfig(4    , 4   , 8    , 4    , 1 ),   //  1
        new DeflateConfig(4    , 5   , 16   , 8    , 1 ),   //  2
        new DeflateConfig(4    , 6   , 32   , 32   , 1 ),   //  3
        new DeflateConfig(4    , 4   , 16   , 16   , 2 ),   //  4
        new DeflateConfig(8    , 16  , 32   , 32   , 2 ),   //  5
        new DeflateConfig(8    , 16  , 128  , 128  , 2 ),   //  6
        new DeflateConfig(8    , 32  , 128  , 256  , 2 ),   //  7
        new DeflateConfig(32   , 128 , 258  , 1024 , 2 ),   //  8
        new DeflateConfig(32   , 258 , 258  , 4096 , 2 )    //  9
    };

    /**
     * The level must be from 0 to 9, and any other value throws ArrayIndexOutOfBoundsException.
     * The same shared instance is returned for each call at a given level. At level 0 every value
     * is zero.
     */
    public static DeflateConfig ofLevel(int level) {
        return configTable[level];
    }

}
