/*
 * Holds per-block accumulators: four running sums, a cost, flag bits, a bit count and a last
 * index, plus fixed-size short and byte work arrays allocated once by the constructor. reset
 * returns every field to its starting state so one instance can be reused from block to block.
 * addStatistics and copyStatistics merge or copy only the scalar statistics between instances.
 * computeCost turns the sums into a weighted cost, and the flatten and load methods move the 2-D
 * arrays to and from flat row-major arrays.
 */
package com.belvovio.search.internal.jpeg.encoder;

public class BlockStatistics {

    private long sumX;

    long getSumX() {
        return sumX;
    }

    private long sumY;

    void setSumX(long value) {
        this.sumX = value;
    }

    void setSumY(long value) {
        this.sumY = value;
    }

    
    private long sumZ;
    
    long getSumZ() {
        return sumZ;
    }

    private long sumW;
    
    long getSumW() {
        return sumW;
    }

    void setSumZ(long value) {
        this.sumZ = value;
    }

    void setSumW(long value) {
        this.sumW = value;
    }

    private long cost;

    long getCost() {
        return cost;
    }    

    void setCost(long value) {
        this.cost = value;
    }
    

    private int bitCount;
    
    int getBitCount() {
        return bitCount;
    }

    void setBitCount(int value) {
        this.bitCount = value;
    }

    private byte[] bytes;

    /**
     * Returns the internal array itself, so a caller's writes change this object's state; the
     * other array getters behave the same way.
     */
    byte[] getBytes() {
        return bytes;
    }

    private int lastIndex;
    
    int getLastIndex() {
        return lastIndex;
    }

    void setLastIndex(int value) {
        this.lastIndex = value;
    }

    private int flags;

    int getFlags() {
        return flags;
    }

    void setFlags(int value) {
        this.flags = value;
    }

    private short[][] coefficients;

    short[][] getCoefficients() {
        return coefficients;
    }

    private short[][] scratch;

    short[][] getScratch() {
        return scratch;
    }
   
    private short[] dcCoefficients;    
    
    short[] getDcCoefficients() {
        return dcCoefficients;
    }

    BlockStatistics() {
        initialize();
    }

    /**
     * Adds the four sums and the cost, and merges flags by bitwise OR; bitCount, lastIndex and the
     * arrays are left as they are.
     */
    void addStatistics(BlockStatistics source) {
        this.sumX += source.sumX;
        this.sumY += source.sumY;
        this.sumW += source.sumW;
        this.sumZ += source.sumZ;
        this.flags |= source.flags;
        this.cost += source.cost;
    }

    /**
     * Overwrites the same six scalars that addStatistics merges; the arrays, bitCount and
     * lastIndex are not copied.
     */
    void copyStatistics(BlockStatistics source) {
        this.sumX = source.sumX;
        this.sumY = source.sumY;
        this.sumW = source.sumW;
        this.sumZ = source.sumZ;
        this.flags = source.flags;
        this.cost = source.cost;
    }

    short[] flattenCoefficients() {
        // The size is taken from the first row, which works because every row is allocated with
        // the same length: 8 by 16 gives 128 entries, and scratch's 16 by 16 gives 256.
        short[] result = new short[getCoefficients().length * getCoefficients()[0].length];
        int index = 0;
        for (int i = 0; i < getCoefficients().length; i++) {
            for (int j = 0; j < getCoefficients()[i].length; j++) {
                result[index++] = getCoefficients()[i][j];
            }
        }
        
        return result;
    }
    
    short[] flattenScratch() {
        short[] result = new short[getScratch().length * getScratch()[0].length];
        int index = 0;
        for (int i = 0; i < getScratch().length; i++) {
            for (int j = 0; j < getScratch()[i].length; j++) {
                result[index++] = getScratch()[i][j];
            }
        }

        return result;
    }

    void loadCoefficients(short[] source) {
        // Fills the rows in the same row-major order that flattenCoefficients produces, so
        // flattening and then loading gives back the same array; source needs at least 128 entries
        // or an ArrayIndexOutOfBoundsException is thrown.
        int index = 0;
        for (short[] rows : getCoefficients()) {
            for (int j = 0; j < rows.length; j++) {
                rows[j] = source[index++];
            }
        }
    }

    void loadScratch(short[] source) {
        int index = 0;
        for (short[] rows : getScratch()) {
            for (int j = 0; j < rows.length; j++) {
                rows[j] = source[index++];
            }
        }
    }

    void computeCost(int xA) {
        // The W and Z sums are weighted by xA and the X and Y sums by a fixed 256; for example
        // W=2, Z=3, X=1, Y=0 with xA=10 give 5*10 + 256*1 = 306.
        this.cost = (sumW + sumZ) * xA + 256 * (sumX + sumY);
    }

    public final void reset() {

        this.sumX = 0L;
        this.sumY = 0L;
        this.sumW = 0L;
        this.sumZ = 0L;
        this.flags = 0;
        this.cost = (1L << 55) - 1; // worst case by default
        this.bitCount = 0;
        this.lastIndex = 0;

        // The loop bounds match the allocation sizes: 16 entries for the DC and byte arrays, 16 by
        // 16 for scratch and 8 by 16 for coefficients.
        short[] dcCoeffs = getDcCoefficients();
        byte[] bytes = getBytes();

        for (int y = 0; y < 16; ++y) {
            dcCoeffs[y] = 0;
            bytes[y] = (byte) 0;

            short[][] scratch = getScratch();
            for (int x = 0; x < 16; ++x) {
                scratch[y][x] = 0;
            }
        }
        short[][] coeffs = getCoefficients();
        for (int y = 0; y < 8; ++y) {
            for (int x = 0; x < 16; ++x) {
                coeffs[y][x] = 0;
            }
        }
    }

    private void initialize() {
        this.sumX = 0L;
        this.sumY = 0L;
        this.sumW = 0L;
        this.sumZ = 0L;
        this.flags = 0;
        this.cost = (1L << 55) - 1; // worst case by default
        this.bitCount = 0;
        this.lastIndex = 0;

        this.allocateArrays();
    }

    private void allocateArrays() {

        dcCoefficients = new short[16];
        scratch = new short[16][16];
        coefficients = new short[8][16];
        bytes = new byte[16];
    }
}
