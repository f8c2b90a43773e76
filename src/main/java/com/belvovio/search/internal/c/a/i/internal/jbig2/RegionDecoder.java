/*
 * Abstract base that owns the adaptive state of a region decoder. That state is a set of
 * per-purpose MutableInt contexts, two pixel context tables, and three parallel lists of pivot
 * bytes and lower and upper states indexed by a sequence number. Subclasses supply the abstract
 * decode operations. Static helpers pack pixels from one or two Canvas rows into indices for the
 * context tables. The lists are seeded so that index 0 exists and the next appended entry matches
 * sequence.
 */
package com.belvovio.search.internal.c.a.i.internal.jbig2;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bundled.core.imaging.internal.raster.Canvas;
import com.belvovio.search.internal.bundled.core.imaging.internal.raster.IntRect;
import com.belvovio.search.internal.bundled.core.imaging.internal.coding.MutableByte;
import com.belvovio.search.internal.bundled.core.imaging.internal.coding.MutableInt;
import com.belvovio.search.internal.bundled.core.imaging.internal.cdr.CdrCharFlags;
import com.belvovio.search.internal.bundled.core.imaging.system.collections.Generic.ObjectList;

public abstract class RegionDecoder {
    protected final boolean mmrMode;
    /**
     * Parallel to lowerStates and upperStatesAlt: DecoderHelper appends to all three together and
     * reads them at the same index.
     */
    protected final ObjectList<MutableByte> pivotBytes;
    protected final ObjectList<MutableInt> lowerStates;
    protected final ObjectList<MutableInt> upperStatesAlt;
    protected final ObjectList<IntRect> upperStates;
    protected final MutableByte pivotByte;
    protected final MutableInt mpsContext;
    protected final MutableInt signContext;
    protected final CdrCharFlags statePool;
    protected final MutableInt runContext;
    protected final int[] indexBuffer;
    protected final MutableByte pivotState;
    protected final MutableInt zeroContext;
    protected MutableInt firstContext;
    protected MutableInt secondContext;
    protected MutableInt thirdContext;
    protected MutableInt fourthContext;
    /**
     * Pixel context tables indexed by the packed values from bitContext and lineContext (buffer1,
     * 1024 entries) and from pointContext and rectContext (buffer2, 2048 entries).
     */
    protected byte[] buffer1;
    protected byte[] buffer2;
    protected MutableInt fifthContext;
    protected MutableInt sixthContext;
    protected MutableInt seventhContext;
    protected MutableInt eighthContext;
    /**
     * GenericRegionDecoder checks this flag after its start loops and before each decodeRow.
     */
    protected boolean flag;
    /**
     * Set by startImageOffset from decoded values and copied into the block map's width and
     * height; decodeRow then passes counter and limit to decodeValue for X and Y.
     */
    protected int counter;
    protected int limit;
    protected MutableInt stateA;
    protected MutableInt stateB;
    protected CdrCharFlags statePoolB;
    protected MutableInt stateC;
    protected MutableInt stateD;
    protected int width;
    protected int height;
    protected int stride;
    protected int lineOffset;
    protected int lineLimit;
    protected boolean pending;
    protected int pendingCount;
    private int sequence;

    /**
     * Each list gets one item at index 0 while sequence starts at 1. This keeps list size equal to
     * sequence, so the entries made by selectInitialContext appear at index sequence.
     */
    protected RegionDecoder(boolean mmr) {
        pivotBytes = new ObjectList<MutableByte>(2);
        lowerStates = new ObjectList<MutableInt>(2);
        upperStates = new ObjectList<IntRect>(2);
        pivotByte = new MutableByte((byte) 0);
        mpsContext = new MutableInt(0);
        signContext = new MutableInt(0);
        runContext = new MutableInt(0);
        upperStatesAlt = new ObjectList<MutableInt>(2);
        statePool = new CdrCharFlags(2);
        indexBuffer = new int[3];
        pivotState = new MutableByte((byte) 0);
        zeroContext = new MutableInt(0);
        firstContext = new MutableInt(0);
        secondContext = new MutableInt(0);
        thirdContext = new MutableInt(0);
        fourthContext = new MutableInt(0);
        buffer1 = new byte[1024];
        buffer2 = new byte[2048];
        fifthContext = new MutableInt(0);
        sixthContext = new MutableInt(0);
        seventhContext = new MutableInt(0);
        eighthContext = new MutableInt(0);
        stateA = new MutableInt(0);
        stateB = new MutableInt(0);
        statePoolB = new CdrCharFlags(2);
        stateC = new MutableInt(0);
        stateD = new MutableInt(0);
        this.mmrMode = mmr;
        pivotBytes.addItem(new MutableByte((byte) 0));
        lowerStates.addItem(new MutableInt(0));
        upperStatesAlt.addItem(new MutableInt(0));
        sequence = 1;
    }

    protected static int getMaxLimit() {
        return 262142;
    }

    protected static int getMinLimit() {
        return -262143;
    }

    protected static byte getZeroByte() {
        return 0;
    }

    /**
     * 11 ends the start loops in GenericRegionDecoder and is the second argument decodeIndex
     * passes to decodeValue.
     */
    protected static byte getElevenByte() {
        return 11;
    }

    protected MutableInt getFirstContext() {
        return firstContext;
    }

    protected MutableInt getSecondContext() {
        return secondContext;
    }

    protected MutableInt getThirdContext() {
        return thirdContext;
    }

    protected MutableInt getFourthContext() {
        return fourthContext;
    }

    protected byte[] getBuffer1() {
        return buffer1;
    }

    protected byte[] getBuffer2() {
        return buffer2;
    }

    protected MutableInt getFifthContext() {
        return fifthContext;
    }

    protected MutableInt getSixthContext() {
        return sixthContext;
    }

    protected MutableInt getSeventhContext() {
        return seventhContext;
    }

    protected MutableInt getEighthContext() {
        return eighthContext;
    }

    protected boolean isFlag() {
        return flag;
    }

    protected void setFlag(boolean value) {
        flag = value;
    }

    protected int getCounter() {
        return counter;
    }

    protected void setCounter(int value) {
        counter = value;
    }

    protected int getLimit() {
        return limit;
    }

    protected void setLimit(int value) {
        limit = value;
    }

    protected MutableInt getStateA() {
        return stateA;
    }

    protected MutableInt getStateB() {
        return stateB;
    }

    /**
     * Returns statePoolB rather than statePool, and its count bounds decodeSymbolIndex.
     */
    protected CdrCharFlags getStatePool() {
        return statePoolB;
    }

    protected MutableInt getStateC() {
        return stateC;
    }

    protected MutableInt getStateD() {
        return stateD;
    }

    public boolean isMmrMode() {
        return mmrMode;
    }

    public ObjectList<MutableByte> getPivotBytes() {
        return pivotBytes;
    }

    /**
     * DecoderHelper.selectInitialContext reads this as the index for new list entries and adds one
     * per call. Changing it apart from those appends breaks the match between sequence and list
     * indices.
     */
    public final int getSequence() {
        return sequence;
    }

    public final void setSequence(int value) {
        sequence = value;
    }

    public ObjectList<MutableInt> getUpperStatesAlt() {
        return upperStatesAlt;
    }

    public ObjectList<MutableInt> getLowerStates() {
        return lowerStates;
    }

    public abstract boolean decodeBit(boolean p0, MutableByte pivot);

    protected abstract void decodeRow(BlockData p0, int p1, int p2);

    protected abstract void decodeRows(Canvas p0, Canvas p1, Rectangle2 p2, Rectangle2 p3, int p4);

    protected abstract void decodeBlockRows(Canvas p0, int p1, int p2, int p3, int p4, int p5);

    protected abstract void checkDictionary(SymbolDictionary p0);

    protected abstract void decodeLine(Canvas p0, int p1);

    protected abstract void decodeFrame(Canvas p0, int p1, int p2, int p3);

    protected abstract int decodeSigned(int p0, MutableInt p1);

    protected abstract int decodeByte(boolean p0, byte[] p1, int p2);

    protected abstract String decodeString(String p0);

    protected abstract int decodeSymbolIndex(int p0, SymbolDictionary p1);

    protected abstract int decodeIndex(int p0);

    // Packs neighbouring pixel values of both canvases into a context index.
    protected static int rectContext(Canvas buffer, Canvas buffer1, Rectangle2 buffer2, int i, int j, int k) {
        // buffer2's x is the previous context, shifted left one and masked with 1590, and its y is
        // placed at bit 7; width and height are row offsets and k is the column. decodeRows passes
        // its previous context as x and the decoded pixel as y. With pixels of 0 or 1 the result
        // stays below 2048, the size of buffer2.
        return (buffer2.getX() << 1 & 1590)
                | buffer.getPixel(buffer2.getWidth() + k + 1) << 8
                | buffer1.getPixel(buffer2.getHeight() + k) << 6
                | buffer1.getPixel(i + k + 1) << 3
                | buffer1.getPixel(j + k + 1)
                | buffer2.getY() << 7;
    }

    // Updates the previous context with the newly decoded pixel.
    protected static int lineContext(Canvas buffer, int i, int j, int k, int l, int reserved, int offset) {
        // The previous context i is shifted left one and masked with 890. A pixel from row l two
        // columns ahead goes to bit 2, one from row k one column ahead goes to bit 7, and the new
        // pixel j goes to bit 0. With pixels of 0 or 1 the result stays below 1024, the size of
        // buffer1.
        return ((i << 1 & 890) | buffer.getPixel(l + offset + 2) << 2) | buffer.getPixel(k + offset + 1) << 7 | j;
    }

    /**
     * Builds an 11-bit starting context from these bits: 10 to 8 from row x of buffer at columns
     * l-1 to l+1, and 7 from row y at l-1. Bit 6 comes from buffer1 row i at l, bits 5 to 3 from
     * row j and bits 2 to 0 from row k, both at l-1 to l+1. With pixels of 0 or 1 the maximum is
     * 2047, the last index of buffer2.
     */
    protected static int pointContext(Canvas buffer, Canvas buffer1, Point2 buffer2, int i, int j, int k, int l) {
        int context = buffer.getPixel(buffer2.getX() + l - 1) << 10;
        context |= buffer.getPixel(buffer2.getX() + l) << 9;
        context |= buffer.getPixel(buffer2.getX() + l + 1) << 8;
        context |= buffer.getPixel(buffer2.getY() + l - 1) << 7;
        context |= buffer1.getPixel(i + l) << 6;
        context |= buffer1.getPixel(j + l - 1) << 5;
        context |= buffer1.getPixel(j + l) << 4;
        context |= buffer1.getPixel(j + l + 1) << 3;
        context |= buffer1.getPixel(k + l - 1) << 2;
        context |= buffer1.getPixel(k + l) << 1;
        return context | buffer1.getPixel(k + l + 1);
    }

    // Builds the initial context of a row from the three rows above and the current one.
    protected static int bitContext(Canvas buffer, int i, int j, int k, int l) {
        // Bits 9 to 7 take columns l-1 to l+1 of row i, bits 6 to 2 take columns l-2 to l+2 of row
        // j, and bits 1 and 0 take columns l-2 and l-1 of row k. With pixels of 0 or 1 the index
        // is at most 1023. decodeBlockRows passes its oldest row offset as i and its current row
        // as k.
        int context = buffer.getPixel(i + l - 1) << 9;
        context |= buffer.getPixel(i + l) << 8;
        context |= buffer.getPixel(i + l + 1) << 7;
        context |= buffer.getPixel(j + l - 2) << 6;
        context |= buffer.getPixel(j + l - 1) << 5;
        context |= buffer.getPixel(j + l) << 4;
        context |= buffer.getPixel(j + l + 1) << 3;
        context |= buffer.getPixel(j + l + 2) << 2;
        context |= buffer.getPixel(k + l - 2) << 1;
        return context | buffer.getPixel(k + l - 1);
    }
}
