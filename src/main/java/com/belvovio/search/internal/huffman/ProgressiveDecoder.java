/*
 * Decodes Huffman-coded progressive JPEG scans into MCU coefficient blocks, one MCU per decode
 * call. initScan must run before each scan. It reads the scan's spectral band and approximation
 * bits and picks one of four modes (DC first, AC first, DC refine, AC refine). It also loads the
 * Huffman tables and clears the predictors, the end-of-band run and the bit state. decode then
 * sends every MCU to the matching method. These methods share the base class's bit state, restart
 * counter and DC predictors, plus an end-of-band run that can span several calls and that reset
 * clears at restart points.
 */
package com.belvovio.search.internal.huffman;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.ComponentInfo;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.DecoderContext;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.Mcu;
import com.belvovio.search.internal.core.lib.imaging.internal.jpeg.ScanInfo;
import com.belvovio.search.internal.core.lib.imaging.internal.jpegtables.JpegConstants;
import com.belvovio.search.internal.core.lib.imaging.internal.jpegtables.ZigZag;
import com.belvovio.search.internal.core.lib.imaging.system.collections.Generic.Dictionary2;

public class ProgressiveDecoder extends HuffmanDecoderBase
{
    /**
     * Indexed by DC table id; only DC-first scans fill it, and entries stay from earlier scans
     * unless a later scan replaces them.
     */
    private final HuffmanTable[] dcTables = new HuffmanTable[JpegConstants.MAX_TABLES];
    /**
     * Blocks still to be skipped in the current end-of-band run; it outlives a single decode call
     * and is cleared by initScan and reset.
     */
    private int eobRun;
    private HuffmanTable acTable;
    /**
     * 0 DC first, 1 AC first, 2 DC refine, 3 AC refine, as chosen by initScan.
     */
    private int mode;


    public ProgressiveDecoder(DecoderContext context)
    {
        super(context);
        // Starts with one coefficient-bits row per possible component, each entry -1; ensureTables
        // grows this when a scan names a higher component index.
        resetTables(JpegConstants.MAX_COMPONENTS);
    }

    public boolean decodeAcFirst(Mcu buffer)
    {
        // When restarts are in use and the counter has run down to zero, reset runs before this
        // MCU; it also clears eobRun, so a run never crosses a restart.
        if (component.getRestartInterval() != 0 && restartCounter == 0)
        {
            reset();
        }

        // While a restart is pending the block is left as is, but the counter below still counts
        // it.
        if (!restartPending)
        {
            // Inside an EOB run the block has no coded coefficients in this band, so it is skipped
            // without reading any bits.
            if (eobRun > 0)
            {
                eobRun--;
            }
            else
            {
                for (int k = component.getScanInfo().spectralStart & 0xFF; k <= spectralLimit(); k++)
                {
                    final boolean er;
                    // One-element arrays let the base methods hand back the symbol and the bit
                    // state; the state is copied back into bitState after each call.
                    final int[] symbol = new int[] { 0 };
                    final BitState[] state = new BitState[] { bitState };
                    er = !decodeSymbol(acTable, symbol, state);
                    state[0].copyTo(bitState);
                    if (er)
                    {
                        return false;
                    }

                    // High nibble is the zero run before the coefficient, low nibble its size
                    // category.
                    final int run = symbol[0] >> 4;
                    final int size = symbol[0] & 0xF;
                    if (size != 0)
                    {
                        // Skips the zero run; a run that goes past the band end is corrupt data
                        // and fails the MCU.
                        k += run;
                        if (k > spectralLimit())
                        {
                            return false;
                        }

                        final boolean er1;
                        state[0] = bitState;
                        er1 = !ensureBits(size, state);
                        state[0].copyTo(bitState);
                        if (er1)
                        {
                            return false;
                        }

                        state[0] = bitState;
                        final int bits = readBits(size, state);
                        state[0].copyTo(bitState);
                        // extend turns the size raw bits into a signed value, which is scaled up
                        // by Al and stored at the natural-order position of zig-zag index k.
                        final int value = extend(bits, size);
                        buffer.getBlocks()[0].getCoefficients()[ZigZag.NATURAL_ORDER[k]] = (short)(value << component.getScanInfo().getApproxLow());
                    }
                    else
                    {
                        if (run != 15)
                        {
                            // End-of-band run: the current block is counted as well
                            if (run != 0)
                            {
                                // The run is 2^run plus run extra bits, minus the current block:
                                // run 2 with bits 3 gives 4 + 3 - 1 = 6 blocks to skip next. Run 0
                                // ends only this block, so eobRun stays 0.
                                eobRun = 1 << run;
                                final boolean er1;
                                state[0] = bitState;
                                er1 = !ensureBits(run, state);
                                state[0].copyTo(bitState);
                                if (er1)
                                {
                                    return false;
                                }

                                state[0] = bitState;
                                final int bits = readBits(run, state);
                                state[0].copyTo(bitState);
                                eobRun += bits;
                                eobRun--;
                            }

                            break;
                        }

                        // Run 15 with size 0 is a run of 16 zeros: 15 here plus the loop
                        // increment.
                        k += 15;
                    }
                }
            }
        }

        // Every call counts one MCU toward the restart interval, whether it was decoded or
        // skipped.
        restartCounter--;
        return true;
    }

    @Override
    public boolean decode(Mcu buffer)
    {
        switch (mode)
        {
            case 0:
                return decodeDcFirst(buffer);
            case 1:
                return decodeAcFirst(buffer);
            case 2:
                return decodeDcRefine(buffer);
            case 3:
                return decodeAcRefine(buffer);
            default:
                // Any mode outside 0 to 3 throws.
                throw new ArgumentException2();
        }
    }

    @Override
    public void initScan()
    {
        final ScanInfo scan = component.getScanInfo();
        // Grows the coefficient-bits rows and the DC predictors so every component index in this
        // scan can be addressed.
        ensureTables(scan.componentIndexes);
        if (component.getRestartInterval() > 0)
        {
            restartCounter = component.getRestartInterval();
        }

        // A scan starting at coefficient zero carries the DC coefficients
        final boolean dcScan = (scan.spectralStart & 0xFF) == 0;
        // For each scan component, every coefficient in the band records Al as the bit level it is
        // now known to, and the component's DC predictor is cleared.
        for (int i = 0; i < scan.componentIndexes.length; i++)
        {
            int index = scan.componentIndexes[i];
            for (int k = scan.spectralStart & 0xFF; k <= spectralLimit(); k++)
            {
                component.getCoefficientBits()[index][k] = scan.getApproxLow();
            }

            lastDc[index] = 0;
        }

        // Ah of zero means a first pass over the band; otherwise the scan refines bits sent
        // earlier.
        if (scan.getApproxHigh() == 0)
        {
            mode = dcScan ? 0 : 1;
        }
        else
        {
            mode = dcScan ? 2 : 3;
        }

        final int count = scan.getComponentCount();
        final int[] order = scan.getComponentOrder();
        final ComponentInfo[] components = component.getFrameInfo().getComponents();
        final Dictionary2 tables = component.getHuffmanTables();
        // Tables come from the context map, DC tables by plain id and AC tables by 0x10 plus id.
        // DC refinement loads none because it reads raw bits. If an AC scan lists several
        // components, the last one's table is kept.
        for (int i = 0; i < count; i++)
        {
            final ComponentInfo info = components[order[i]];
            if (dcScan)
            {
                if (scan.getApproxHigh() == 0)
                {
                    dcTables[info.getDcTableId() & 0xFF] = (HuffmanTable) tables.get_Item(info.getDcTableId() & 0xFF);
                }
            }
            else
            {
                acTable = (HuffmanTable) tables.get_Item((0x10) | (info.getAcTableId() & 0xFF));
            }
        }

        // Per-scan state starts fresh: no pending EOB run, an empty bit state, a full restart
        // count and a restarted reader.
        eobRun = 0;
        bitState = new BitState();
        restartCounter = component.getRestartInterval();
        reader.restart();
    }

    public boolean decodeAcRefine(Mcu buffer)
    {
        // With Al 1 these are +2 and -2: the value of a newly nonzero coefficient and the step
        // added when an existing one is refined.
        final int positive = 1 << component.getScanInfo().getApproxLow();
        final int negative = -1 << component.getScanInfo().getApproxLow();
        if (component.getRestartInterval() != 0 && restartCounter == 0)
        {
            reset();
        }

        // A pending restart skips the block but still counts it.
        if (restartPending)
        {
            restartCounter--;
            return true;
        }

        int k = component.getScanInfo().spectralStart & 0xFF;
        // Symbols are read for this block only when no EOB run is active; otherwise the refinement
        // after the loop handles the whole block.
        if (eobRun == 0)
        {
            for (; k <= spectralLimit(); k++)
            {
                final boolean er;
                final int[] symbol = new int[] { 0 };
                final BitState[] state = new BitState[] { bitState };
                er = !decodeSymbol(acTable, symbol, state);
                state[0].copyTo(bitState);
                if (er)
                {
                    return false;
                }

                int run = symbol[0] >> 4;
                int value = symbol[0] & 0xF;
                if (value != 0)
                {
                    final boolean er1;
                    state[0] = bitState;
                    er1 = !ensureBits(1, state);
                    state[0].copyTo(bitState);
                    if (er1)
                    {
                        return false;
                    }

                    state[0] = bitState;
                    // A new coefficient always has magnitude one at this bit level; the single bit
                    // gives its sign, 1 for positive and 0 for negative.
                    value = readBits(1, state) != 0 ? positive : negative;
                    state[0].copyTo(bitState);
                }
                else if (run != 15)
                {
                    // Unlike the first pass, the current block is not subtracted here, because the
                    // refinement below covers the rest of this block and decrements eobRun.
                    eobRun = 1 << run;
                    if (run != 0)
                    {
                        final boolean er1;
                        state[0] = bitState;
                        er1 = !ensureBits(run, state);
                        state[0].copyTo(bitState);
                        if (er1)
                        {
                            return false;
                        }

                        state[0] = bitState;
                        eobRun += readBits(run, state);
                        state[0].copyTo(bitState);
                    }

                    break;
                }

                // Refine already nonzero coefficients while skipping the zero run
                do
                {
                    // Each already nonzero coefficient reads one correction bit, and each zero
                    // counts run down; the zero reached when run drops below 0 receives the new
                    // value. Run 2 passes two zeros and stops on the third, while a ZRL (run 15,
                    // value 0) passes 16 zeros and places nothing.
                    final int pos = ZigZag.NATURAL_ORDER[k];
                    int progBit = buffer.getBlocks()[0].getCoefficients()[pos];
                    if (progBit != 0)
                    {
                        final boolean er2;
                        state[0] = bitState;
                        er2 = !ensureBits(1, state);
                        state[0].copyTo(bitState);
                        if (er2)
                        {
                            return false;
                        }

                        state[0] = bitState;
                        if (readBits(1, state) != 0)
                        {
                            // The step is added away from zero, and only while that bit is still
                            // clear, so a repeated bit cannot apply twice.
                            if ((progBit & positive) == 0)
                            {
                                progBit += progBit >= 0 ? positive : negative;
                                buffer.getBlocks()[0].getCoefficients()[pos] = (short)progBit;
                            }
                        }
                        state[0].copyTo(bitState);
                    }
                    else if (--run < 0)
                    {
                        break;
                    }

                    k++;
                }
                while (k <= spectralLimit());
                if (value != 0)
                {
                    // Running past the band end with a value still to place means corrupt data.
                    if (k > spectralLimit())
                    {
                        return false;
                    }

                    final int pos = ZigZag.NATURAL_ORDER[k];
                    buffer.getBlocks()[0].setCoefficient(pos, (short)value);
                }
            }
        }

        // A block in an EOB run gets no new coefficients in the rest of the band, but each already
        // nonzero one still takes a correction bit.
        if (eobRun > 0)
        {
            for (; k <= spectralLimit(); k++)
            {
                final int pos = ZigZag.NATURAL_ORDER[k];
                int progBit = buffer.getBlocks()[0].getCoefficients()[pos];
                if (progBit != 0)
                {
                    final boolean er1;
                    final BitState[] state = new BitState[] { bitState };
                    er1 = !ensureBits(1, state);
                    state[0].copyTo(bitState);
                    if (er1)
                    {
                        return false;
                    }

                    state[0] = bitState;
                    if (readBits(1, state) != 0)
                    {
                        if ((progBit & positive) == 0)
                        {
                            progBit += progBit >= 0 ? positive : negative;
                            buffer.getBlocks()[0].getCoefficients()[pos] = (short)progBit;
                        }
                    }
                    state[0].copyTo(bitState);
                }
            }

            eobRun--;
        }

        restartCounter--;
        return true;
    }

    public boolean decodeDcRefine(Mcu buffer)
    {
        if (component.getRestartInterval() != 0 && restartCounter == 0)
        {
            reset();
        }

        // DC refinement is not Huffman coded: each block of the MCU reads one raw bit that, when
        // set, ORs bit Al into its DC coefficient.
        for (int i = 0; i < component.getScanInfo().getComponentCount(); i++)
        {
            final boolean er;
            final BitState[] state = new BitState[] { bitState };
            er = !ensureBits(1, state);
            state[0].copyTo(bitState);
            if (er)
            {
                return false;
            }

            state[0] = bitState;
            if (readBits(1, state) != 0)
            {
                buffer.getBlocks()[i].getCoefficients()[0] |= (short)(1 << component.getScanInfo().getApproxLow());
            }
            state[0].copyTo(bitState);
        }

        restartCounter--;
        return true;
    }

    private boolean decodeDcFirst(Mcu buffer)
    {
        if (component.getRestartInterval() != 0 && restartCounter == 0)
        {
            reset();
        }

        if (!restartPending)
        {
            // Blocks follow the scan's component order, and each is decoded with the DC table of
            // its own component.
            for (int i = 0; i < component.getScanInfo().getComponentCount(); i++)
            {
                final int cid = component.getScanInfo().getComponentOrder()[i];
                int size;
                final boolean er;
                final int[] symbol = new int[] { 0 };
                final BitState[] state = new BitState[] { bitState };
                er = !decodeSymbol(dcTables[component.getFrameInfo().getComponents()[cid].getDcTableId() & 0xFF], symbol, state);
                size = symbol[0];
                state[0].copyTo(bitState);
                if (er)
                {
                    return false;
                }

                if (size != 0)
                {
                    state[0] = bitState;
                    final boolean er1;
                    er1 = !ensureBits(size, state);
                    state[0].copyTo(bitState);
                    if (er1)
                    {
                        return false;
                    }

                    state[0] = bitState;
                    final int bits = readBits(size, state);
                    state[0].copyTo(bitState);
                    size = extend(bits, size);
                }

                // The decoded value is a difference from the component's previous DC: a previous
                // 10 and a difference of -5 give 5, which is stored as 10 when Al is 1.
                final int dcv = size + lastDc[cid];
                lastDc[cid] = dcv;
                buffer.getBlocks()[i].getCoefficients()[0] = (short)(dcv << component.getScanInfo().getApproxLow());
            }
        }

        restartCounter--;
        return true;
    }

    @Override
    protected void reset()
    {
        super.reset();
        eobRun = 0;
    }

    /**
     * Builds count rows of BLOCK_SIZE entries, all -1 until a scan records a bit level for that
     * coefficient, and replaces the context's table with them.
     */
    private void resetTables(int count)
    {
        final int[][] table = new int[count][];
        for (int i = 0; i < count; i++)
        {
            table[i] = new int[JpegConstants.BLOCK_SIZE];
            for (int j = 0; j < JpegConstants.BLOCK_SIZE; j++)
            {
                table[i][j] = -1;
            }
        }

        component.setCoefficientBits(table);
    }

    private void ensureTables(int[] indices)
    {
        final int maxIndex = maxValue(indices);
        // Growing rebuilds every row at -1, so levels recorded by earlier scans are lost; the
        // predictor array is likewise replaced with zeros.
        if (component.getCoefficientBits().length < maxIndex + 1)
        {
            resetTables(maxIndex + 1);
        }

        if (lastDc.length < maxIndex + 1)
        {
            lastDc = new int[maxIndex + 1];
        }
    }

    private int spectralLimit()
    {
        // Se is read unsigned and clamped to BLOCK_SIZE - 1, so k never indexes past the
        // natural-order table or the block.
        return Math.min(component.getScanInfo().spectralEnd & 0xFF, JpegConstants.BLOCK_SIZE - 1);
    }

    private int maxValue(int[] indices)
    {
        // Starts at 0, so an empty or all-negative list yields 0 and at least one row is kept.
        int max = 0;
        for (int value : indices)
        {
            if (value > max)
            {
                max = value;
            }
        }

        return max;
    }
}
