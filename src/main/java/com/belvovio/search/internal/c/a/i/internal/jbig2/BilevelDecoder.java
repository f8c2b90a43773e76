/*
 * Decodes a stream of operation codes for a bilevel region, each read through readMode, and
 * applies them either to a SymbolDictionary (decodeMode) or to a BlockMap (decodeModeWithRef).
 * Each entry point prepares a BlockInfo with its canvas and/or a BlockData holder, runs the step
 * that matches the code, and outside MMR mode records the result in the image and in the
 * statePool, getStatePool() and upperStates lists that later reference steps index. Placement
 * state (boundX, baseX, baseY, boundEnd, altBaseY and the three-slot pivotByte history) is set by
 * startImage or startImageOffset and then advanced by updateBounds. Single-element arrays carry
 * values that helpers write back.
 */
package com.belvovio.search.internal.c.a.i.internal.jbig2;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.imaging.internal.primitives.MutableByte;
import com.belvovio.search.internal.imaging.internal.primitives.MutableInt;
import com.belvovio.search.internal.imaging.internal.drawing.Canvas;
import com.belvovio.search.internal.imaging.internal.drawing.IntRect;
import com.belvovio.search.internal.imaging.internal.collections.CdrCharFlags;

/**
 * Bilevel decoder.
 */
public abstract class BilevelDecoder extends RegionDecoder
{
    /**
     * Initializes a new decoder with the given coding mode.
     */
    protected BilevelDecoder(boolean isMMR)
    {
        super(isMMR);
    }

    /**
     * Loops until DecoderHelper.decodeState sets runType to 1. Each pass asks decodeRunState for a
     * bit; while state is 1, advanceRun moves y, x, stripes, the bit value and the run, and
     * otherwise decodeState updates the bit value, run, runType and op. For example, a final clear
     * run of 5 returns 5, a set run of 5 returns -6, and a set run of 0 returns -1.
     */
    @Override
    protected int decodeRuns(int y, int x, MutableInt line, int stripes)
    {
        boolean bitValue = false;
        int run = 0;
        int op = line.getValue();
        // The starting line value must be below getSequence(); after resetAllBuffers the sequence
        // is 1, so the value must then be below 1.
        if (op >= this.getSequence())
        {
            throw new IndexOutOfRangeException("Image has invalid BitcellsCount");
        }

        int state = 1;
        int runType = -1;


        // These holders let the helpers write back several values; each call copies the locals in
        // before and back out after, so the locals hold the current values between calls.
        MutableInt[] lineRef1 = {line};
        int[] xRef = { x };
        int[] yRef = { y };
        int[] stripesRef;

        int[] runRef = { run };
        boolean[] bitValueRef = { bitValue };
        int[] opRef = { op };
        int[] runTypeRef = { runType };

        while (runType != 1)
        {
            // Re-armed every pass because decodeRunState may replace the line it is given.
            lineRef1[0] = line;

            boolean runBit = DecoderHelper.decodeRunState(y, x, lineRef1, stripes, op, run, this);
            line = lineRef1[0];
            if (state == 1)
            {
                yRef[0] = y;
                xRef[0] = x;
                // A fresh holder per call, read back into stripes right after advanceRun returns.
                stripesRef = new int[] { stripes };

                bitValueRef[0] = bitValue;
                runRef[0] = run;

                state = DecoderHelper.advanceRun(yRef, xRef, stripesRef, runBit, bitValueRef, runRef, this);
                y = yRef[0];
                x = xRef[0];
                stripes = stripesRef[0];

                bitValue = bitValueRef[0];
                run = runRef[0];

                // Reloaded from the line that decodeRunState may have replaced, so the next pass
                // starts from that line's value.
                op = line.getValue();
            }
            else
            {
                bitValueRef[0] = bitValue;
                runRef[0] = run;
                runTypeRef[0] = runType;
                opRef[0] = op;

                state = DecoderHelper.decodeState(line, state, runBit, bitValueRef, runRef, runTypeRef, opRef);
                bitValue = bitValueRef[0];
                run = runRef[0];
                runType = runTypeRef[0];
                op = opRef[0];
            }
        }

        // a set bit value is returned as a negative run
        return bitValue ? -run - 1 : run;
    }

    @Override
    protected void resetReference()
    {
        // Replaces pending with what decodeValue returns for the old pending under refContext;
        // both image-start paths call this right after starting an image.
        this.pending = this.decodeValue(this.pending, this.refContext);
    }

    @Override
    protected void startImage(SymbolDictionary image)
    {
        // Starts placement at row bound 1 with zero bases and a zero-filled history, and sets the
        // flag that updateBounds requires before it will run.
        this.boundX = 1;
        this.baseX = 0;
        this.baseY = 0;
        this.boundEnd = 0;
        this.fillHistory(this.baseY);
        this.setFlag(true);
    }

    @Override
    protected void startImageOffset(BlockMap image)
    {
        // Same reset as startImage, but the row bound is shifted by getCounter(), and the column
        // base and the whole history take getLimit() instead of 0.
        this.boundX = 1 + this.getCounter();
        this.baseY = this.getLimit();
        this.baseX = 0;
        this.boundEnd = 0;

        this.fillHistory(this.baseY);
        this.setFlag(true);
    }

    /**
     * Only codes 2 and 5 get a BlockInfo and canvas; the other codes reach processMode with a null
     * canvas, and only 2 and 5 use one there. Outside MMR mode those two codes then add the symbol
     * to the image and append its bounds to the state lists; the read code is returned unchanged.
     */
    @Override
    protected int decodeMode(int mode, SymbolDictionary image, BlockInfo info)
    {
        Canvas alterCurRow = null;
        int res = this.readMode(mode);
        BlockInfo current = info;

        if (res == 2 || res == 5)
        {
            // Outside MMR mode a new BlockInfo with index -1 always replaces the given one; in MMR
            // mode the given one is kept, or created when null.
            BlockInfo[] infoRef = { current };
            Canvas[] canvasRef = { null };
            ensureBlockInfo(infoRef, canvasRef, -1);
            current = infoRef[0];
            alterCurRow = canvasRef[0];
        }

        this.processMode(image, res, alterCurRow, current);
        if (!this.isMmrMode() && (res == 2 || res == 5))
        {
            if (info != null)
            {
                // When the caller supplied the info, the result of copyInfo is stored rather than
                // the caller's object; appendLine then records the new symbol index and its canvas
                // bounds.
                current = current.copyInfo();
            }
            this.appendLine(image.addSymbol(current), current);
        }
        return res;
    }

    /**
     * Decodes one operation using the block map and stores its result in the block map.
     */
    @Override
    protected int decodeModeWithRef(int mode, BlockMap image, BlockInfo info, BlockData data)
    {
        Canvas alterCurRow = null;
        BlockInfo current = info;
        BlockData buffer = data;

        int res = this.readMode(mode);
        // Codes 1, 3, 4, 6 and 8 make sure a BlockData buffer exists and then fall through into
        // the 2/5 branch to get a BlockInfo and canvas; 7 only gets a buffer, and 0, 9, 10 and 11
        // get neither. Code 8 reaches ensureBlockInfo only through this fall-through and is the
        // one case that passes index -2.
        switch (res)
        {
        case 1:
        case 3:
        case 4:
        case 6:
        case 8:
            {

                BlockData[] dataRef = { buffer };
                ensureBuffer(dataRef);
                buffer = dataRef[0];
            }

        case 2:
        case 5:
            {
                BlockInfo[] infoRef = { current };
                Canvas[] canvasRef = { alterCurRow };

                ensureBlockInfo(infoRef, canvasRef, (res == 8) ? -2 : -1);
                current = infoRef[0];
                alterCurRow = canvasRef[0];
                break;
            }
        case 7:
            {
                BlockData[] dataRef = { buffer };
                ensureBuffer(dataRef);
                buffer = dataRef[0];
            }
            break;
        default:
            break;
        }

        // isSkip marks results that get a line in the state lists and dualMode marks results whose
        // BlockData is stored; emitRow reads both. Codes 1, 2, 4 and 5 set isSkip, while 1, 3, 4,
        // 6 and 8 set dualMode.
        boolean isSkip = false;
		boolean dualMode = false;

        // Codes 0 to 3 are handled here; every other code goes to decodeExtended, which throws
        // InvalidArgumentException for codes it does not handle.
        if (res == 0)
        {
            this.startImageCopy(image);
        }
        else if (res == 1)
        {
            boolean[] skipRef = { isSkip };
            dualMode = this.decodeBmpRow(alterCurRow, buffer, skipRef);
            isSkip = skipRef[0];
        }
        else if (res == 2)
        {
            boolean[] skipRef = { isSkip };

            this.decodeFlagRow(alterCurRow, skipRef);
            isSkip = skipRef[0];
        }
        else if (res == 3)
        {
            dualMode = this.decodeRowPair(alterCurRow, buffer);
        }
        else
        {
            boolean[] skipRef = { isSkip };
            dualMode = this.decodeExtended(res, image, dualMode, alterCurRow, buffer, current, skipRef);
            isSkip = skipRef[0];
        }

        // store the decoded symbol or block data in the block map
        this.emitRow(res, image, info, data, current, isSkip, dualMode, buffer);
        return res;
    }

    /**
     * Fills the prediction history with the given value.
     *
     * @param value Value.
     */
    protected void fillHistory(int value)
    {
        // Sets all three history slots and resets pendingCount, so the next medianPredict writes
        // slot 1. For example, after fillHistory(5), medianPredict(9) leaves slots 5, 9, 5 and
        // returns 5.
        this.pivotByte[2] = value;
        this.pivotByte[1] = value;
        this.pivotByte[0] = value;
        this.pendingCount = 0;
    }

    /**
     * Appends a line to the state lists.
     *
     * @param image index of the symbol
     * @param info block info whose bounds are stored
     * @return position of the appended entry
     */
    protected int appendLine(int image, BlockInfo info)
    {
        // The position is the pool's count before the add, so the symbol index lands at that
        // position; appendRunLength then stores the position at the symbol's index in statePool,
        // and the bounds go to upperStates, which is appended in step with getStatePool() so one
        // decoded position reads both.
        int res = 0;
        CdrCharFlags things = this.getStatePool();
        res = things.getCount();
        things.addItem(image);
        this.appendRunLength(image, res);
        this.upperStates.addItem(info.getCanvas().getRect());
        return res;
    }

    /**
     * Resets all decoding contexts and state lists.
     */
    protected void resetAllBuffers()
    {
        // Zeroes every listed context and state, then leaves each of the three lists holding
        // exactly one zero entry and sets the sequence to 1, so decodeRuns afterwards accepts only
        // line values below 1.
        this.getFifthContext().setValue(0);
        this.getSixthContext().setValue(0);
        this.getEighthContext().setValue(0);
        this.getSeventhContext().setValue(0);
        this.getFirstContext().setValue(0);
        this.getSecondContext().setValue(0);
        this.getThirdContext().setValue(0);
        this.getFourthContext().setValue(0);
        this.getStateA().setValue(0);
        this.getStateB().setValue(0);
        this.verticalContext.setValue(0);
        this.mpsContext.setValue(0);
        this.runContext.setValue(0);
        this.signContext.setValue(0);
        this.getStateC().setValue(0);
        this.getStateD().setValue(0);
        this.getPivotBytes().clear();
        this.getLowerStates().clear();
        this.getUpperStatesAlt().clear();
        this.getPivotBytes().addItem(new MutableByte((byte) 0));
        this.getLowerStates().addItem(new MutableInt(0));
        this.getUpperStatesAlt().addItem(new MutableInt(0));

        this.setSequence(1);
    }

    /**
     * Stores a value at the given index of the state pool, padding missing entries with -1.
     *
     * @param index index to set
     * @param length value to store
     */
    protected void appendRunLength(final int index, final int length)
    {
        // Indices past the end are reached by padding with -1. For example, with a count of 2 and
        // index 5 the loop adds -1 at positions 2, 3 and 4, and the value lands at 5; an index
        // equal to the count appends with no padding, and a smaller index overwrites in place.
        final int item = this.statePool.getCount();

        if (item <= index)
        {
            for (int i = item; i++ < index; )
            {
                this.statePool.addItem(-1);
            }
            this.statePool.addItem(length);
        }
        else
        {
            this.statePool.setItem(index, length);
        }
    }

    /**
     * Codes a row against a reference canvas.
     *
     * @param current canvas being decoded
     * @param reference reference canvas
     * @param mode index of the reference bounds
     */
    protected void codeVerticalRow(Canvas current, Canvas reference, int mode)
    {
        final int width = reference.getWidth();
        final int srcWidth = current.getWidth();
        final int srcHeight = current.getHeight();
        final IntRect bounds = this.upperStates.get_Item(mode);
        // The stored bounds give a reference extent of 1 + left - right by 1 + top - bottom, and
        // xx and yy offset the current canvas against it. For example, srcWidth 8 with left 7 and
        // right 0 gives 1 + 4 - 8 - (4 - 7) = 0, so equal extents need no shift.
        final int xx = 1 + (srcWidth >> 1) - srcWidth - ((1 + bounds.getLeft() - bounds.getRight() >> 1) - bounds.getLeft());
        final int yy = 1 + (srcHeight >> 1) - srcHeight - ((1 + bounds.getTop() - bounds.getBottom() >> 1) - bounds.getTop());
        // The two reference advances sum to 4 + srcWidth - width whatever xx is; xx only splits
        // that amount between them.
        current.advance(2);
        reference.advance(2 - xx);
        reference.advance(2 + srcWidth + xx - width);

        // Rows are addressed from the current canvas's last row, srcHeight - 1: the current pixels
        // come from that row and the one after it, and the reference pixels from three rows around
        // it shifted by yy, each offset by xx.
        this.codeRow(current, reference, new Rectangle2(xx, srcWidth, srcHeight - 1, srcHeight - 1 + yy),
            new Rectangle2(
				current.getPixel(srcHeight - 1 + 1),
				current.getPixel(srcHeight - 1),
				reference.getPixel(srcHeight - 1 + yy + 1) + xx,
				reference.getPixel(srcHeight - 1 + yy) + xx),
			reference.getPixel(srcHeight - 1 + yy - 1) + xx);
    }

    /**
     * Decode reference row
     *
     * @param tmp Canvas
     */
    protected void decodeRefRow(Canvas tmp)
    {
        // Advances the canvas by 3 before reading its size, then passes fillRow the last row index
        // and the getPixel values for indices height + 1, height and height - 1.
        tmp.advance(3);
        final int height = tmp.getHeight();
        final int width = tmp.getWidth();
        this.fillRow(tmp, width, height - 1, tmp.getPixel(height - 1 + 2), tmp.getPixel(height - 1 + 1), tmp.getPixel(height - 1));
    }

    /**
     * Sets bounds of region
     *
     * @param operands Operands
     * @param length Length
     * @param width Width
     * 
     */
    protected void updateBounds(BlockData operands, int length, int width)
    {
        // Requires startImage or startImageOffset to have set the flag first; otherwise it throws.
        if (!this.isFlag())
        {
            throw new InvalidOperationException("Image start is undefined.");
        }

        int rowStart = 0;
        int colStart = 0;
        int colEnd = 0;
        int rowEnd = 0;
        // In MMR mode the coordinates come from the operands, one-based, and their differences
        // from the predictions are passed to decodeValue; otherwise the locals start at zero and
        // are rebuilt from the values decodeValue returns.
        if (this.isMmrMode())
        {
            rowStart = operands.getY() + 1;
            colStart = operands.getX() + 1;
            rowEnd = rowStart + width - 1;
            colEnd = colStart + length - 1;
        }

        // The true branch starts a new strip from baseX and baseY and reseeds the history; the
        // false branch continues from the previous row end and the median column prediction.
        if (this.decodeBit(rowStart < this.boundX, this.stripStartContext))
        {
            int rowDelta = this.decodeValue(rowStart - this.baseX, this.mpsContext);
            int colDelta = this.decodeValue(colEnd - this.baseY, this.signContext);

            if (!this.isMmrMode())
            {
                // For example, baseX 4, rowDelta 2, width 3, baseY 10, colDelta 5 and length 6
                // give rowStart 6, rowEnd 8, colEnd 15 and colStart 10.
                rowStart = this.baseX + rowDelta;
                colEnd = this.baseY + colDelta;
                rowEnd = rowStart + width - 1;
                colStart = colEnd - length + 1;
            }

            this.baseX = rowStart;
            this.boundX = rowStart;
            this.boundEnd = rowEnd;

            this.baseY = colStart;
            this.altBaseY = colStart;
            // The new column start seeds all three history slots, so the next median prediction
            // starts from it.
            this.fillHistory(colStart);
        }
        else
        {
            int rowDelta = this.decodeValue(rowStart - this.boundEnd, this.verticalContext);
            int colDelta = this.decodeValue(colStart - this.altBaseY, this.runContext);

            if (!this.isMmrMode())
            {
                // For example, boundEnd 8 and rowDelta 1 give rowStart 9; with width 3, rowEnd is
                // 11.
                rowStart = this.boundEnd + rowDelta;
                colStart = this.altBaseY + colDelta;
                rowEnd = rowStart + width - 1;
            }
            this.boundX = rowStart;
            this.boundEnd = rowEnd;
            // The median of the last three column starts becomes the base for the next column
            // delta.
            this.altBaseY = this.medianPredict(colStart);
        }

        if (!this.isMmrMode())
        {
            // Written back zero-based, undoing the +1 applied when MMR mode reads the operands.
            operands.setX(colStart - 1);
            operands.setY(rowStart - 1);
        }
    }

    /**
     * Rebuilds the state lists and bounds from the symbols of the given image.
     *
     * @param image Source image
     */
    protected void copyFromImage(SymbolDictionary image)
    {
        // Rebuilds the lists so position i maps to symbol i for each i below the image offset; a
        // zero or negative offset leaves them all empty.
        final int imageOffset = image.getOffset();
        this.statePool.clear();
        this.getStatePool().clear();
        this.upperStates.clear();

        for (int i = 0; i < imageOffset; i++)
        {
            this.statePool.addItem(i);
            this.getStatePool().addItem(i);
            BlockInfo info = image.getSymbol(i);
            this.upperStates.addItem(info.getCanvas().getRect());
        }
    }

    /**
     * pendingCount cycles 1, 2, 0, so each call overwrites the oldest slot. The result is the
     * median of the three slots: for 4, 9, 6 the first test fails, 4 < 6 holds, and min(9, 6)
     * gives 6; for 7, 3, 5 it returns max(3, 5), which is 5.
     */
    protected int medianPredict(int val)
    {
        if (++this.pendingCount == 3)
        {
            this.pendingCount = 0;
        }

        this.pivotByte[this.pendingCount] = val;

        return (this.pivotByte[0] >= this.pivotByte[1]) ? ((this.pivotByte[0] > this.pivotByte[2]) ? Math.max(this.pivotByte[1], this.pivotByte[2]) : this.pivotByte[0])
                : ((this.pivotByte[0] < this.pivotByte[2]) ? Math.min(this.pivotByte[1], this.pivotByte[2]) : this.pivotByte[0]);
    }

    /**
     * Runs the step for a code read in decodeMode: 0 restarts the image and, outside MMR mode,
     * rebuilds the state lists from its symbols; 2 and 5 decode into the canvas; 9 starts or
     * resets; 10 sets the image offset from a decoded index; 11 does nothing; any other code
     * throws InvalidArgumentException.
     */
    private void processMode(SymbolDictionary image, int res, Canvas alterCurRow, BlockInfo info)
    {
        switch (res)
        {
            case 0:
                this.startImage(image);
                this.resetReference();
                if (!this.isMmrMode())
                {
                    this.copyFromImage(image);
                }
                break;
            case 2:
                this.advanceBy(alterCurRow, 4);
                this.decodeRefRow(alterCurRow);
                break;
            case 5:
                this.decodeRefLine(image, alterCurRow, info);
                break;
            case 9:
                this.decodeStart(image);
                break;
            case 10:
                image.setOffset(this.decodeIndex(image.getName()));
                break;
            case 11:
                break;
            default:
                throw new InvalidArgumentException("Image is bad type");
        }
    }

    /**
     * Starts a new image when the start flag is not set, and otherwise resets all buffers instead.
     */
    private void decodeStart(SymbolDictionary image)
    {
        if (!this.isFlag())
        {
            this.startNewImage(image);
        }
        else
        {
            this.resetAllBuffers();
        }
    }

    /**
     * Decodes a list position, maps it to a symbol index outside MMR mode, sizes the canvas from
     * that position's stored bounds, then codes it against that symbol's canvas; the position must
     * exist in both getStatePool() and upperStates.
     */
    private void decodeRefLine(SymbolDictionary image, Canvas alterCurRow, BlockInfo info)
    {
        final int mode = this.decodeIndex(info.getIndex(), image);
        if (!this.isMmrMode())
        {
            info.setIndex(this.getStatePool().get(mode));
        }

        final Canvas prevRow = image.getSymbol(info.getIndex()).getCanvas();
        final IntRect bounds = this.upperStates.get_Item(mode);
        this.decodeArea(alterCurRow, 1 + bounds.getLeft() - bounds.getRight(), 1 + bounds.getTop() - bounds.getBottom(), 4);
        this.codeVerticalRow(alterCurRow, prevRow, mode);
    }

    /**
     * The index argument is applied only outside MMR mode.
     */
    private void ensureBlockInfo(BlockInfo[] infoRef, Canvas[] canvasRef, int index)
    {
        if (!this.isMmrMode())
        {
            infoRef[0] = new BlockInfo().withIndex(index);
        }
        else
        {
            if (infoRef[0] == null)
            {
                infoRef[0] = new BlockInfo();
            }
        }
        canvasRef[0] = infoRef[0].getCanvas();
    }

    /**
     * Keeps an existing buffer, so a caller's BlockData is the one decoded into.
     */
    private static void ensureBuffer(BlockData[] dataRef)
    {
        if (dataRef[0] == null)
        {
            dataRef[0] = new BlockData();
        }
    }

    /**
     * Nothing is stored in MMR mode. Codes 1 to 6 and 8 add the symbol and first mark its
     * statePool entry -1; appendLine overwrites that mark only when isSkip is set. Codes 0, 9, 10
     * and 11 store nothing.
     */
    private void emitRow(int mode, BlockMap image, BlockInfo info, BlockData data, BlockInfo current, boolean isSkip, boolean dualMode, BlockData buffer)
    {
        if (this.isMmrMode())
        {
            return;
        }

        switch (mode)
        {
            case 3:
            case 8:
            case 2:
            case 6:
            case 1:
            case 5:
            case 4:
                if (info != null)
                {
                    current = current.copyInfo();
                }

                int index = image.addSymbol(current);
                this.appendRunLength(index, -1);
                if (isSkip)
                {
                    this.appendLine(index, current);
                }

                if (dualMode)
                {
                    // When data was given, buffer is that same object because ensureBuffer keeps
                    // it, so the index is set on it before getCopy is taken.
                    buffer.setIndex(index);
                    if (data != null)
                    {
                        buffer = data.getCopy();
                    }
                    image.addData(buffer);
                }
                break;
            case 7:
                // Code 7 stores only block data, taken via getCopy when the caller supplied it.
                if (data != null)
                {
                    buffer = data.getCopy();
                }
                image.addData(buffer);
                break;
            default:
                break;
        }
    }

    /**
     * Handles codes 4 to 11 for decodeModeWithRef and returns dualMode, which stays false for 5,
     * 7, 9, 10 and 11; 4 and 6 run the same steps, but only 4 sets the skip flag.
     */
    private boolean decodeExtended(int mode, BlockMap image, boolean dualMode, Canvas alterCurRow, BlockData buffer, BlockInfo info, boolean[] skipRef)
    {
        switch (mode)
        {
            case 4:
                dualMode = this.decodeRefModeCopy(image, alterCurRow, buffer, info, skipRef);
                break;
            case 5:
                this.decodeSkip(image, alterCurRow, info, skipRef);
                break;
            case 7:
                this.decodeRefBlock(image, buffer);
                break;
            case 6:
                dualMode = this.decodeRefModeCopy(image, alterCurRow, buffer, info);
                break;
            case 9:
                this.decodeStartRef(image);
                break;
            case 10:
                image.setOffset(this.decodeIndex(image.getName()));
                break;
            case 11:
                break;
            case 8:
                dualMode = this.decodeInvertedRow(alterCurRow, buffer);
                break;
            default:
                throw new InvalidArgumentException("Image type is unknown.");
        }
        return dualMode;
    }

    /**
     * Decodes a row and updates the bounds of the operands.
     *
     * @param bmp Canvas to decode into
     * @param operands Operands
     */
    private boolean decodeRowPair(Canvas bmp, BlockData operands)
    {
        // Unlike decodeBmpRow, advances by 3 and leaves the skip flag unset; the canvas height is
        // passed to updateBounds as the length and its width as the width.
        if (bmp == null)
        {
            throw new ArgumentNullException("bmp");
        }
        this.advanceBy(bmp, 3);
        this.decodeRefRow(bmp);
        this.updateBounds(operands, bmp.getHeight(), bmp.getWidth());
		return true;
    }

    /**
     * No null check and no bounds update: only the skip flag and the row decoding.
     */
    private void decodeFlagRow(Canvas tmp, boolean[] skipRef)
    {
        skipRef[0] = true;
        this.advanceBy(tmp, 4);
        this.decodeRefRow(tmp);
    }

    private boolean decodeBmpRow(Canvas bmp, BlockData operands, boolean[] skipRef)
    {
        if (bmp == null)
        {
            throw new ArgumentNullException("bmp");
        }

        skipRef[0] = true;
        this.advanceBy(bmp, 4);
        this.decodeRefRow(bmp);
        this.updateBounds(operands, bmp.getHeight(), bmp.getWidth());
		return true;
    }

    /**
     * Uses updateInvertedBounds rather than updateBounds, and returns true so emitRow stores the
     * buffer.
     */
    private boolean decodeInvertedRow(Canvas alterCurRow, BlockData buffer)
    {
        this.advanceBy(alterCurRow, 3);
        this.decodeRefRow(alterCurRow);
        this.updateInvertedBounds(buffer, alterCurRow.getHeight(), alterCurRow.getWidth());
		return true;
    }

    /**
     * Same steps as the four-argument overload, plus the skip flag that makes emitRow append a
     * line.
     */
    private boolean decodeRefModeCopy(BlockMap image, Canvas alterCurRow, BlockData buffer, BlockInfo info, boolean[] skipRef)
    {
        skipRef[0] = true;
        final int index = this.decodeIndex(info.getIndex(), image);
        if (!this.isMmrMode())
        {
            info.setIndex(this.getStatePool().get(index));
        }

        final Canvas prevRow = image.getSymbol(info.getIndex()).getCanvas();
        final IntRect bounds = this.upperStates.get_Item(index);
        this.decodeArea(alterCurRow, 1 + bounds.getLeft() - bounds.getRight(), 1 + bounds.getTop() - bounds.getBottom(), 4);
        this.codeVerticalRow(alterCurRow, prevRow, index);
        this.updateBounds(buffer, alterCurRow.getHeight(), alterCurRow.getWidth());
        return true;
    }

    /**
     * Mirrors case 0 of processMode with the offset-based start; outside MMR mode the BlockMap
     * must also be a SymbolDictionary, or the cast throws ClassCastException.
     */
    private void startImageCopy(BlockMap image)
    {
        this.startImageOffset(image);
        this.resetReference();
        if (!this.isMmrMode())
        {
            this.copyFromImage((SymbolDictionary) image);
        }
    }

    /**
     * Same rule as decodeStart, applied to a BlockMap.
     */
    private void decodeStartRef(BlockMap image)
    {
        if (!this.isFlag())
        {
            this.startNewImage(image);
        }
        else
        {
            this.resetAllBuffers();
        }
    }

    /**
     * Sizes the canvas from the stored bounds, codes it against the referenced symbol, then places
     * it with updateBounds.
     */
    private boolean decodeRefModeCopy(BlockMap image, Canvas alterCurRow, BlockData buffer, BlockInfo info)
    {
        final int index = this.decodeIndex(info.getIndex(), image);
        if (!this.isMmrMode())
        {
            info.setIndex(this.getStatePool().get(index));
        }

        final Canvas prevRow = image.getSymbol(info.getIndex()).getCanvas();
        final IntRect bounds = this.upperStates.get_Item(index);
        this.decodeArea(alterCurRow, 1 + bounds.getLeft() - bounds.getRight(), 1 + bounds.getTop() - bounds.getBottom(), 4);
        this.codeVerticalRow(alterCurRow, prevRow, index);
        this.updateBounds(buffer, alterCurRow.getHeight(), alterCurRow.getWidth());
        return true;
    }

    private void decodeRefBlock(BlockMap image, BlockData data)
    {
        // Places a block by reusing a stored symbol's bounds, with no canvas involved.
        final int index = this.decodeIndex(data.getIndex(), image);
        if (!this.isMmrMode())
        {
            data.setIndex(this.getStatePool().get(index));
        }
        IntRect bounds = this.upperStates.get_Item(index);
        // Shifted by the bounds' right and bottom edges for updateBounds and shifted back
        // afterwards. In MMR mode updateBounds leaves the operands alone, so the shifts cancel;
        // otherwise it overwrites X and Y, and the result is the new position minus those edges.
        data.setY(data.getY() + bounds.getRight());
        data.setX(data.getX() + bounds.getBottom());
        this.updateBounds(data, 1 + bounds.getTop() - bounds.getBottom(), 1 + bounds.getLeft() - bounds.getRight());
        data.setY(data.getY() - bounds.getRight());
        data.setX(data.getX() - bounds.getBottom());
    }

    private void decodeSkip(BlockMap image, final Canvas alterCurRow, BlockInfo info, boolean[] skipRef)
    {
        // Only sizes the canvas from the stored bounds; unlike decodeRefModeCopy, it calls neither
        // codeVerticalRow nor updateBounds.
        skipRef[0] = true;
        final int index = this.decodeIndex(info.getIndex(), image);
        if (!this.isMmrMode())
        {
            info.setIndex(this.getStatePool().get(index));
        }

        final IntRect bounds = this.upperStates.get_Item(index);
        this.decodeArea(alterCurRow, 1 + bounds.getLeft() - bounds.getRight(), 1 + bounds.getTop() - bounds.getBottom(), 4);
    }

}
