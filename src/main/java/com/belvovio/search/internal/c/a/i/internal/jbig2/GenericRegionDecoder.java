/*
 * Arithmetic-coded implementation of the decoder hooks. Every number is read through decodeValue,
 * which hands two arguments, an adaptive MutableInt context and 0 to decodeRuns, while pixels are
 * read through decodeByte against context bytes stored in buffer1 or buffer2. initialize must run
 * before any decoding, because it creates the ArithmeticDecoder over the reader's stream and
 * records the fallback dictionary. Decoded positions in decodeLine and decodeFrame are checked to
 * fit 16 bits and rejected with ImageFormatException otherwise.
 */
package com.belvovio.search.internal.c.a.i.internal.jbig2;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bundled.core.imaging.internal.Exceptions.ImageFormatException;
import com.belvovio.search.internal.bundled.core.imaging.internal.coding.ArithmeticDecoder;
import com.belvovio.search.internal.bundled.core.imaging.internal.coding.MutableByte;
import com.belvovio.search.internal.bundled.core.imaging.internal.coding.MutableInt;
import com.belvovio.search.internal.bundled.core.imaging.internal.raster.Canvas;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;

public class GenericRegionDecoder extends BilevelDecoder {
    private final MutableByte decodedByte = new MutableByte((byte) 0);
    /**
     * Parent adopted by checkDictionary when the stream declares symbols but the dictionary being
     * filled has none.
     */
    private SymbolDictionary defaultDictionary;
    private ArithmeticDecoder decoder;

    protected int decodeValue(int bits, int pospred, MutableInt context) {
        return decodeRuns(bits, pospred, context, 0);
    }

    public GenericRegionDecoder() {
        super(false);
    }

    public void startImageCopy(BlockMap dictionary) {
        // decodeModeWithRef is fed its own previous result, starting from 0, until it returns 11,
        // and checkStarted then requires the start flag.
        for (int value = getZeroByte(); value != getElevenByte(); value = decodeModeWithRef(value, dictionary, null, null)) {
        }
        checkStarted();
    }

    public void decodeStart(SymbolDictionary dictionary) {
        for (int value = getZeroByte(); value != getElevenByte(); value = decodeMode(value, dictionary, null)) {
        }
        checkStarted();
    }

    public void initialize(BinaryReader jbig2Reader, SymbolDictionary dictionary) {
        defaultDictionary = dictionary;
        decoder = new ArithmeticDecoder(jbig2Reader.getStream());
    }

    @Override
    public boolean decodeBit(boolean mmr, MutableByte pancluster) {
        // The mmr argument is ignored, and any nonzero decoded symbol counts as true.
        return decoder.decode(pancluster) != 0 ? true : false;
    }

    @Override
    protected int decodeByte(boolean mmr, byte[] data, int index) {
        // The context state lives in the byte array. It is copied into the reused holder, updated
        // by the arithmetic decoder and written back to the same slot.
        decodedByte.setValue(data[index]);
        int res = decoder.decode(decodedByte);
        data[index] = decodedByte.getValue();
        return res;
    }

    @Override
    protected void decodeRow(BlockData blockData, int i, int j) {
        checkStarted();

        // X is stored as intX - 1 and Y relative to i, so intX 4 and intY 10 with i 3 give X 3 and
        // Y 7.
        int intX = decodeValue(1, getCounter(), getFirstContext());
        int intY = decodeValue(1, getLimit(), getSecondContext());

        blockData.setY(intY - i);
        blockData.setX(intX - 1);
    }

    @Override
    protected void decodeLine(Canvas buffer, int i) {
        // A negative result also fails the check below, since -1 & 65535 is 65535 and not -1.
        int code1 = decodeValue(0, getMaxLimit(), getThirdContext());
        int code2 = decodeValue(0, getMaxLimit(), getFourthContext());

        // Both values must fit in 16 bits.
        if (code1 != (code1 & 65535) || code2 != (code2 & 65535)) {
            throw new ImageFormatException("Image bad number");
        }

        buffer.setPosition(code2, code1, i);
    }

    @Override
    protected void decodeRows(Canvas buffer0, Canvas buffer1, Rectangle2 rectangle2, Rectangle2 rect3, int j) {
        // Rows are decoded while rectangle2's width stays non-negative, and it counts down once
        // per row, so a width of w yields w + 1 rows. After each row the four row offsets in rect3
        // roll back: x takes y, y takes the offset for the new width, width takes height and
        // height takes j. j is then recomputed from rectangle2's x plus a buffer1 row offset. Both
        // rectangles are mutated.
        while (rectangle2.getWidth() >= 0) {
            Point2 point = new Point2(rect3.getX(), rect3.getY());
            int uval = pointContext(buffer0, buffer1, point, rect3.getWidth(), rect3.getHeight(), j, 0);
            int ival = 0;

            // Each of the rectangle2.getY() pixels in a row is decoded with the buffer2 context at
            // uval. The context is then rebuilt from the previous one, the new pixel and the
            // neighbouring rows.
            while (ival < rectangle2.getY()) {
                int fval = decodeByte(false, getBuffer2(), uval);
                buffer0.setPixel(rect3.getY() + ival++, fval);
                Rectangle2 rval = new Rectangle2(uval, fval, rect3.getX(), rect3.getWidth());
                uval = rectContext(buffer0, buffer1, rval, rect3.getHeight(), j, ival);
            }

            rect3.setX(rect3.getY());
            rectangle2.setWidth(rectangle2.getWidth() - 1);
            rect3.setY(buffer0.getRowOffset(rectangle2.getWidth()));
            rect3.setWidth(rect3.getHeight());
            rect3.setHeight(j);
            rectangle2.setHeight(rectangle2.getHeight() - 1);
            j = rectangle2.getX() + buffer1.getRowOffset(rectangle2.getHeight() - 1);
        }
    }

    @Override
    protected void decodeBlockRows(Canvas buffer, int w, int h, int k, int j, int i) {
        // Uses the same rolling scheme on a single canvas with buffer1 contexts. h + 1 rows of w
        // pixels are decoded (h = 1 gives two), and the row offsets k, j, i shift by one after
        // each row.
        while (h >= 0) {
            int uval = bitContext(buffer, k, j, i, 0);
            int ival = 0;

            while (ival < w) {
                int fval = decodeByte(false, getBuffer1(), uval);
                buffer.setPixel(i + ival++, fval);
                uval = lineContext(buffer, uval, fval, k, j, i, ival);
            }
            k = j;
            j = i;
            i = buffer.getRowOffset(--h);
        }
    }

    @Override
    protected String decodeString(String inputString) {
        // A negative count makes the allocation throw NegativeArraySizeException, and zero yields
        // an empty string.
        int count = decodeValue(0, getMaxLimit(), getSixthContext());
        byte[] data = new byte[count];

        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) decodeValue(0, 255, getFifthContext());
        }

        return Encoding.getDefault().getString(data, 0, data.length);
    }

    @Override
    protected void startImage(SymbolDictionary parentDictionary) {
        // Both values come from the same stateA context and must be 0 before the inherited start
        // runs.
        int codeA = decodeValue(0, getMaxLimit(), getStateA());
        int codeB = decodeValue(0, getMaxLimit(), getStateA());

        if (codeA != 0 || codeB != 0) {
            throw new ImageFormatException("Image has bad dict 2.");
        }
        super.startImage(parentDictionary);
    }

    @Override
    protected void startImageOffset(BlockMap dict) {
        setCounter(decodeValue(0, getMaxLimit(), getStateA()));
        setLimit(decodeValue(0, getMaxLimit(), getStateA()));

        if (getCounter() == 0 || getLimit() == 0) {
            throw new ImageFormatException("Image is zero size");
        }

        dict.setWidth(getCounter());
        dict.setHeight(getLimit());
        super.startImageOffset(dict);
    }

    @Override
    protected void checkDictionary(SymbolDictionary dictionary) {
        int code = decodeValue(0, getMaxLimit(), getStateB());
        SymbolDictionary old = dictionary.getParent();

        // A parentless dictionary that declares symbols adopts the default one, and setParent then
        // throws if it already holds symbols.
        if (old == null && code > 0) {
            if (defaultDictionary == null) {
                throw new ImageFormatException("Image dictionary is not provided");
            }
            old = defaultDictionary;
            dictionary.setParent(old);
        }

        // The declared count must equal the parent's total size, so a parent with 12 symbols needs
        // code 12. With no parent and a code of 0 or less, nothing is checked.
        if (old != null && code != old.getSize()) {
            throw new ImageFormatException("Image dictionary is invalid");
        }
    }

    @Override
    protected int decodeSymbolIndex(int n, SymbolDictionary dictionary) {
        // The second argument is one less than the count of statePoolB, which is the pool
        // getStatePool returns.
        return decodeValue(0, getStatePool().getCount() - 1, getSeventhContext());
    }

    @Override
    protected int decodeIndex(int size) {
        return decodeValue(getZeroByte(), getElevenByte(), getEighthContext());
    }

    @Override
    protected void decodeFrame(Canvas buffer, int baseX, int baseY, int index) {
        int deltaX = decodeValue(getMinLimit(), getMaxLimit(), getStateC());
        int deltaY = decodeValue(getMinLimit(), getMaxLimit(), getStateD());

        // Deltas are added to the base before the 16-bit check. Base 100 with delta -150 gives
        // -50, which fails because -50 & 65535 differs from -50.
        int x = baseX + deltaX;
        int y = baseY + deltaY;

        if (x != (x & 65535) || y != (y & 65535)) {
            throw new ImageFormatException("Image decoder value");
        }
        buffer.setPosition(y, x, index);
    }

    @Override
    protected int decodeSigned(int index, MutableInt context) {
        return decodeValue(getMinLimit(), getMaxLimit(), context);
    }

    private void checkStarted() {
        // Runs after the start loops and at the top of decodeRow, so no row is decoded until the
        // start flag is set.
        if (!isFlag()) {
            throw new ImageFormatException("Image start is undefined.");
        }
    }
}
