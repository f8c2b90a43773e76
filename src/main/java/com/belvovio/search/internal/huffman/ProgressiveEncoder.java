/*
 * Huffman-encodes progressive JPEG scans, either counting symbol frequencies or writing bits,
 * depending on the collecting flag. beginStatistics or beginEncode reads the scan's band and
 * approximation bits, picks one of four modes and clears the frequency counts of the scan's
 * tables. encodeBlocks handles each MCU according to the mode, and collectStatistics does the same
 * with collecting turned on. buildTables turns the counts into DC or AC tables and turns
 * collecting off, after which output goes to the owner's bit writer. End-of-band runs and
 * refinement correction bits are held across blocks until emitEobRun writes them.
 */
package com.belvovio.search.internal.huffman;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.ComponentInfo;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.DctBlock;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.EncoderContext;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.ScanInfo;
import com.belvovio.search.internal.core.lib.imaging.internal.jpegtables.JpegConstants;
import com.belvovio.search.internal.core.lib.imaging.internal.jpegtables.ZigZag;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.core.lib.imaging.system.collections.Generic.ObjectList;

public class ProgressiveEncoder extends HuffmanEncoderBase
{
    /**
     * Symbol counts per table id, 257 slots each, filled only while collecting.
     */
    private final long[][] frequencyCounts = new long[4][];
    /**
     * Number of correction bits in bufferedValues that belong to blocks already in the pending EOB
     * run.
     */
    private int bufferedCount;
    /**
     * Blocks waiting to be written as a single end-of-band run.
     */
    private int pendingRun;
    private int mode;
    /**
     * DC predictors by component index; beginEncode resets them and beginStatistics does not.
     */
    private int[] lastDc;
    /**
     * AC table id used for every AC symbol, taken from the last component the begin methods visit.
     */
    private byte tableId;
    /**
     * While true, symbols are counted and no bits are written.
     */
    private boolean collecting;
    private int[] bufferedValues;


    public ProgressiveEncoder(EncoderContext context)
    {
        super(context);
        lastDc = new int[JpegConstants.MAX_COMPONENT_INDEX + 1];
    }

    @Override
    public HuffmanTable[] buildTables()
    {
        final ObjectList<HuffmanTable> result = new ObjectList<>();
        // Counts the pending EOB symbol before the tables are built, and empties the run and the
        // correction buffer.
        emitEobRun();
        final boolean[] seen = new boolean[JpegConstants.MAX_TABLES];
        final ScanInfo scan = getOwner().getScan();
        final boolean dcPhase = (scan.spectralStart & 0xFF) == 0;
        for (int i = 0; i < scan.componentIndexes.length; i++)
        {
            final ComponentInfo info = getOwner().getFrame().getComponents()[scan.componentIndexes[i]];
            HuffmanTable table = null;
            byte key = info.getAcTableId();
            if (seen[key & 0xFF])
            {
                continue;
            }

            // DC refinement writes raw bits and so gets no table; DC tables get class 0 and AC
            // tables class 1, and each id is built once.
            if (dcPhase)
            {
                if (scan.getApproxHigh() != 0)
                {
                    continue;
                }

                key = info.getDcTableId();
                if (seen[key & 0xFF])
                {
                    continue;
                }

                table = buildHuffmanTable(frequencyCounts[key & 0xFF]);
                table.setTableClass((byte)0);
                table.setTableId(key);
            }
            else
            {
                table = buildHuffmanTable(frequencyCounts[key]);
                table.setTableClass((byte)1);
                table.setTableId(key);
            }

            result.addItem(table);
            seen[key & 0xFF] = true;
        }

        // From here on encodeBlocks writes to the bit writer instead of counting.
        collecting = false;
        return (HuffmanTable[]) result.toArray(new HuffmanTable[0]);
    }

    @Override
    public void encodeBlocks(DctBlock[] blocks)
    {
        switch (mode)
        {
            case 0:
                encodeDcFirst(blocks);
                break;
            case 1:
                encodeAcFirst(blocks);
                break;
            case 2:
                encodeDcRefine(blocks);
                break;
            case 3:
                encodeAcRefine(blocks);
                break;
            default:
                throw new ArgumentException2();
        }
    }

    @Override
    public void flush()
    {
        // Writes any EOB run still open before the bit writer is flushed.
        emitEobRun();
        flushBits();
    }

    @Override
    public void collectStatistics(DctBlock[] blocks)
    {
        // Runs the normal encoding path with collecting set, so one code path both counts and
        // writes.
        collecting = true;
        encodeBlocks(blocks);
    }

    @Override
    public void beginEncode()
    {
        // Each encoding pass starts with zero DC predictors and cleared counts for the scan's
        // tables.
        lastDc = new int[JpegConstants.MAX_COMPONENT_INDEX + 1];
        final boolean dcPhase = (getOwner().getScan().spectralStart & 0xFF) == 0;
        final ScanInfo scan = getOwner().getScan();
        for (int i = 0; i < scan.componentIndexes.length; i++)
        {
            final int comp = scan.componentIndexes[i];
            final ComponentInfo info = getOwner().getFrame().getComponents()[comp];
            final byte key = dcPhase ? info.getDcTableId() : info.getAcTableId();
            if (!dcPhase)
            {
                tableId = key;
                if (bufferedValues == null)
                {
                    // The 1000-entry correction-bit buffer is made only if absent.
                    bufferedValues = new int[1000];
                }
            }

            if (frequencyCounts[key & 0xFF] == null)
            {
                frequencyCounts[key & 0xFF] = new long[257];
            }

            ArrayUtils.clear(frequencyCounts[key & 0xFF], 0, 257);
        }

        if (scan.getApproxHigh() == 0)
        {
            mode = dcPhase ? 0 : 1;
        }
        else
        {
            mode = dcPhase ? 2 : 3;
        }
    }

    @Override
    public void beginStatistics()
    {
        collecting = true;
        final boolean dcPhase = (getOwner().getScan().spectralStart & 0xFF) == 0;
        final ScanInfo scan = getOwner().getScan();
        for (int i = 0; i < scan.componentIndexes.length; i++)
        {
            final int comp = scan.componentIndexes[i];
            final ComponentInfo info = getOwner().getFrame().getComponents()[comp];
            final byte key = dcPhase ? info.getDcTableId() : info.getAcTableId();
            tableId = key;
            if (frequencyCounts[key & 0xFF] == null)
            {
                frequencyCounts[key & 0xFF] = new long[257];
            }

            ArrayUtils.clear(frequencyCounts[key & 0xFF], 0, frequencyCounts[key & 0xFF].length);
        }

        if (scan.getApproxHigh() == 0)
        {
            mode = dcPhase ? 0 : 1;
        }
        else
        {
            mode = dcPhase ? 2 : 3;
            if (!dcPhase)
            {
                bufferedValues = new int[1000];
            }
        }
    }

    public void encodeAcFirst(DctBlock[] blocks)
    {
        int zeros = 0;
        for (int k = getOwner().getScan().spectralStart & 0xFF; k <= (getOwner().getScan().spectralEnd & 0xFF); k++)
        {
            short ac = blocks[0].getCoefficients()[ZigZag.NATURAL_ORDER[k]];
            if (ac == 0)
            {
                zeros++;
                continue;
            }

            final int magnitude;
            final int bits;
            if (ac < 0)
            {
                // Point transform: the magnitude is shifted right by Al, and a negative value
                // writes the complement of its magnitude; -6 with Al 1 gives magnitude 3 and bits
                // ~3, whose low two bits are 00.
                magnitude = (-ac) >> getOwner().getScan().getApproxLow();
                bits = ~magnitude;
            }
            else
            {
                magnitude = ac >> getOwner().getScan().getApproxLow();
                bits = magnitude;
            }

            // A coefficient that shifts to zero counts as zero in this pass.
            if (magnitude == 0)
            {
                zeros++;
                continue;
            }

            // An open EOB run must be written before any block that codes a coefficient.
            if (pendingRun > 0)
            {
                emitEobRun();
            }

            // Runs longer than 15 zeros are written as ZRL symbols
            while (zeros > 15)
            {
                zeros -= 16;
                emitSymbol(false, tableId, 0xF0);
            }

            // The category is the bit length of the magnitude: 3 gives 2, so three zeros before it
            // make symbol 0x32.
            int temp = magnitude;
            int cat = 1;
            while ((temp >>= 1) != 0)
            {
                cat++;
            }

            if (cat > predictor)
            {
                throw new ArgumentException3("Bad dct coef");
            }

            emitSymbol(false, tableId, (zeros << 4) + cat);
            writeBits(bits, cat);
            zeros = 0;
        }

        // Trailing zeros end the block with EOB, which joins the run; at 32767 blocks the run is
        // written, as emitEobRun can code no longer run.
        if (zeros > 0)
        {
            pendingRun++;
            if (pendingRun == 32767)
            {
                emitEobRun();
            }
        }
    }

    public void encodeDcFirst(DctBlock[] blocks)
    {
        for (int i = 0; i < getOwner().getBlockCount(); i++)
        {
            final int dc = blocks[i].getCoefficients()[0] >> getOwner().getScan().getApproxLow();
            // DC is coded as a difference from the previous value of the same component.
            final int diff = dc - lastDc[getOwner().getScan().getComponentOrder()[i]];
            lastDc[getOwner().getScan().getComponentOrder()[i]] = dc;
            int absDiff = diff;
            // For a negative difference the written bits are diff - 1: -5 has bit length 3 and is
            // written as the low bits 010 of -6.
            int signBits = diff;
            if (diff < 0)
            {
                absDiff = -absDiff;
                signBits--;
            }

            int nBits = 0;
            while (absDiff != 0)
            {
                nBits++;
                absDiff >>= 1;
            }

            if (nBits > predictor + 1)
            {
                throw new ArgumentException3("Bad dct coef");
            }

            final int compIndex = getOwner().getScan().getComponentOrder()[i];
            // DC symbols use the component's own DC table, which emitSymbol looks up by plain id.
            emitSymbol(true, getOwner().getFrame().getComponents()[compIndex].getDcTableId(), nBits);
            if (nBits != 0)
            {
                writeBits(signBits, nBits);
            }
        }
    }

    public void encodeAcRefine(DctBlock[] blocks)
    {
        // The first pass stores each magnitude shifted by Al and notes the last position whose
        // value is exactly 1, meaning it becomes nonzero in this pass.
        int lastNonZero = 0;
        final int[] scratch = new int[JpegConstants.BLOCK_SIZE];
        final ScanInfo scan = getOwner().getScan();
        for (int k = scan.spectralStart & 0xFF; k <= (scan.spectralEnd & 0xFF); k++)
        {
            int ac = blocks[0].getCoefficient(ZigZag.NATURAL_ORDER[k]);
            if (ac < 0)
            {
                ac = -ac;
            }

            ac >>= scan.getApproxLow();
            scratch[k] = ac;
            if (ac == 1)
            {
                lastNonZero = k;
            }
        }

        int zeros2 = 0;
        int ones1 = 0;
        // This block's correction bits are appended after those already buffered for the open run,
        // and ones1 counts them.
        int savedCount = bufferedCount;
        for (int k = scan.spectralStart & 0xFF; k <= (scan.spectralEnd & 0xFF); k++)
        {
            final int ac = scratch[k];
            if (ac == 0)
            {
                zeros2++;
                continue;
            }

            // A ZRL is written only while a newly nonzero coefficient still follows; otherwise the
            // zeros fall into the EOB.
            while (zeros2 > 15 && k <= lastNonZero)
            {
                emitEobRun();
                emitSymbol(false, tableId, 0xF0);
                zeros2 -= 16;
                flushBuffered(savedCount, ones1);
                savedCount = 0;
                ones1 = 0;
            }

            // Previously nonzero coefficients only contribute a correction bit
            if (ac > 1)
            {
                bufferedValues[savedCount + ones1++] = ac & 1;
            }
            else
            {
                // The open run and its bits go out first, then this coefficient's symbol, its sign
                // bit (1 positive, 0 negative) and the correction bits buffered since the last
                // symbol.
                emitEobRun();
                emitSymbol(false, tableId, (zeros2 << 4) + 1);
                writeBits(blocks[0].getCoefficients()[ZigZag.NATURAL_ORDER[k]] < 0 ? 0 : 1, 1);
                flushBuffered(savedCount, ones1);
                savedCount = 0;
                ones1 = 0;
                zeros2 = 0;
            }
        }

        // A block with leftover zeros or correction bits joins the EOB run, which is written at
        // 32767 blocks or once the buffer nears its 1000 entries less one block.
        if (zeros2 > 0 || ones1 > 0)
        {
            pendingRun++;
            bufferedCount += ones1;
            if (pendingRun == 32767 || bufferedCount > 1000 - JpegConstants.BLOCK_SIZE + 1)
            {
                emitEobRun();
            }
        }
    }

    public void encodeDcRefine(DctBlock[] blocks)
    {
        // No symbols here: each block gets one raw bit taken from its DC coefficient shifted right
        // by Al.
        for (int i = 0; i < getOwner().getBlockCount(); i++)
        {
            writeBits(blocks[i].getCoefficients()[0] >> getOwner().getScan().getApproxLow(), 1);
        }
    }

    private void writeBits(int value, int length)
    {
        if (!collecting)
        {
            getOwner().getBitWriter().writeBits(value, length);
        }
    }

    private void flushBuffered(int offset, int count)
    {
        // Writes count buffered bits starting at offset, and writes nothing while collecting.
        if (collecting)
        {
            return;
        }

        for (int i = 0; i < count; i++)
        {
            writeBits(bufferedValues[offset + i], 1);
        }
    }

    private void flushBits()
    {
        if (!collecting)
        {
            getOwner().getBitWriter().flush();
        }
    }

    // Writes the pending end-of-band run followed by the buffered correction bits
    private void emitEobRun()
    {
        if (pendingRun <= 0)
        {
            return;
        }

        // size is the position of the run's leading one bit: a run of 6 gives size 2 and symbol
        // 0x20, and a decoder reads this back as 4 plus the 2 in the extra bits. Sizes above 14
        // have no symbol.
        int temp = pendingRun;
        int size = 0;
        while ((temp >>= 1) != 0)
        {
            size++;
        }

        if (size > 14)
        {
            throw new ArgumentException3("Huff missing code");
        }

        emitSymbol(false, tableId, size << 4);
        if (size != 0)
        {
            writeBits(pendingRun, size);
        }
        pendingRun = 0;
        // The buffered correction bits follow the run symbol, because the run's blocks come before
        // any later coded block.
        flushBuffered(0, bufferedCount);
        bufferedCount = 0;
    }

    private void emitSymbol(boolean dc, byte table, int index)
    {
        if (collecting)
        {
            frequencyCounts[table & 0xFF][index]++;
        }
        else
        {
            // AC tables are keyed by 0x10 plus the id and DC tables by the id alone, the same
            // scheme the decoder uses.
            final byte key = dc ? table : (byte)((0x10) + (table & 0xFF));
            writeBits(((HuffmanTable) getOwner().getHuffmanTableMap().get_Item(key)).getCodes()[index], ((HuffmanTable) getOwner().getHuffmanTableMap().get_Item(key)).getCodeLengths()[index]);
        }
    }
}
