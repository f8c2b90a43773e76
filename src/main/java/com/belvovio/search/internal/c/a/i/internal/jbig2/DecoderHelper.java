/*
 * Static helpers that step a small integer state kept in one-element arrays and pick adaptive
 * contexts for a BilevelDecoder. decodeState sends state 2 to decodeStep and state 3 to
 * renormalize, and both rewrite code[0] and range[0] in place so the caller sees the new values.
 * selectContext either appends a new pivot byte with a lower and upper state at the decoder's
 * sequence number, or reuses the entries at index q, and then stores one of the two states in
 * context[0].
 */
package com.belvovio.search.internal.c.a.i.internal.jbig2;

import com.belvovio.search.internal.bundled.core.imaging.internal.coding.MutableByte;
import com.belvovio.search.internal.bundled.core.imaging.internal.coding.MutableInt;

public final class DecoderHelper {

    // Advances the search state and stores the context's current value in index[0].
    public static int decodeState(MutableInt context, int state, boolean isMPS, boolean[] isLast, int[] code, int[] range, int[] index) {
        // Any state other than 2 or 3 comes back unchanged, and index[0] is written in every case
        // after the dispatch.
        int newState = state;
        switch (state) {
            case 2:
                newState = decodeStep(isMPS, code, range);
                break;
            case 3:
                renormalize(isMPS, code, range);
                break;
        }

        index[0] = context.getValue();
        return newState;
    }

    /**
     * Halves range[0] with integer division, then moves code[0] by half the new range: up for
     * isMPS and down otherwise. Once the range is 1 there is no half left, so only the non-MPS
     * case moves code[0], by one. Example: range 8 and code 10 give range 4 and code 12 (MPS) or
     * 8; range 3 gives range 1 and code 9 only when not MPS.
     */
    public static void renormalize(boolean isMPS, int[] code, int[] range) {
        int i = range[0];

        range[0] = i / 2;
        i = range[0];
        if (i != 1) {
            if (!isMPS) {
                int[] target = code;
                int slot = 0;
                target[slot] -= range[0] >> 1;
            } else {
                int[] target = code;
                int slot = 0;
                target[slot] += range[0] >> 1;
            }
        } else if (!isMPS) {
            code[0]--;
        }
    }

    /**
     * With isMPS the state stays 2 and code becomes 2*code+1, so 5 becomes 11. Otherwise the state
     * becomes 3 and range[0] is (code+1)>>1, because shift binds looser than plus. Code then drops
     * by range>>1, or becomes 0 when the range is 1. For example, code 6 gives range 3 and code 5,
     * and code 1 gives range 1 and code 0.
     */
    public static int decodeStep(boolean isMPS, int[] code, int[] range) {
        int newState = 2;

        if (!isMPS) {
            newState = 3;
            int i = code[0];

            range[0] = i + 1 >> 1;
            i = range[0];
            if (i == 1) {
                code[0] = 0;
            } else {
                code[0] -= range[0] >> 1;
            }
        } else {
            code[0] = (code[0] << 1) + 1;
        }
        return newState;
    }

    public static int decodeSign(int[] contextA, int[] contextB, int[] contextC, boolean inputBit, boolean[] isLast, int[] stride, BilevelDecoder context) {
        int stateIndex = 2;
        // isLast[0] is the inverse of inputBit. When it is set, A and B swap and each is replaced
        // by its complement -x-1, so A=3 and B=5 become -6 and -4. In that case C is complemented
        // too when context.isMmrMode() is true. stride[0] is reset to 1 and 2 is returned whatever
        // the input.
        isLast[0] = !inputBit;

        if (isLast[0]) {
            if (context.isMmrMode()) {
                contextC[0] = -contextC[0] - 1;
            }
            int i = contextB[0];

            contextB[0] = -contextA[0] - 1;
            contextA[0] = -i - 1;
        }
        stride[0] = 1;

        return stateIndex;
    }

    public static boolean selectContext(int i, int j, MutableInt[] context, int m, int q, int lineLimit, BilevelDecoder decoder) {
        boolean outcome;
        if (q == 0) {
            outcome = selectInitialContext(i, j, context, m, lineLimit, decoder);
        } else {
            outcome = selectContextWithRef(i, j, context, m, q, lineLimit, decoder);
        }
        return outcome;
    }

    public static boolean selectContextWithRef(int i, int j, MutableInt[] context, int m, int q, int lineLimit, BilevelDecoder decoder) {
        boolean flag1 = i < lineLimit && j >= lineLimit;
        // Short-circuiting makes this decode a bit only when i < lineLimit and j >= lineLimit, and
        // it runs before the mode test, so in MMR mode that same case also decodes a second bit
        // below.
        boolean flag2 = i >= lineLimit || j >= lineLimit && decoder.decodeBit(false, decoder.getPivotBytes().get_Item(q));

        boolean flag0;
        if (decoder.isMmrMode()) {
            if (flag1) {
                flag0 = decoder.decodeBit(m >= lineLimit, decoder.getPivotBytes().get_Item(q));
            } else {
                flag0 = m >= lineLimit;
            }
        } else {
            flag0 = flag2;
        }

        // True selects the upper state at q and false the lower one; the returned flag tells the
        // caller which.
        if (flag0) {
            context[0] = decoder.getUpperStatesAlt().get_Item(q);
        } else {
            context[0] = decoder.getLowerStates().get_Item(q);
        }

        return flag0;
    }

    // Registers a new pivot byte and a pair of states before selecting the context.
    public static boolean selectInitialContext(int i, int j, MutableInt[] context, int m, int lineLimit, BilevelDecoder decoder) {
        // The new entries land at index q because the RegionDecoder constructor seeds each list
        // with one entry and sets sequence to 1, and each call appends one item per list and adds
        // one to sequence. The first call uses q = 1 and leaves the lists at size 2.
        int q = decoder.getSequence();

        // Written before context[0] is repointed, so the object passed in keeps the index of the
        // entries made here.
        context[0].setValue(q);

        MutableByte pivotValue = new MutableByte((byte) 0);
        MutableInt lower = new MutableInt(0);
        MutableInt upper = new MutableInt(0);

        decoder.getPivotBytes().addItem(pivotValue);
        decoder.setSequence(decoder.getSequence() + 1);
        decoder.getLowerStates().addItem(lower);
        decoder.getUpperStatesAlt().addItem(upper);

        boolean flag1 = i < lineLimit && j >= lineLimit;
        boolean flag2 = i >= lineLimit || j >= lineLimit && decoder.decodeBit(false, pivotValue);

        boolean flag0;
        if (decoder.isMmrMode()) {
            if (flag1) {
                flag0 = decoder.decodeBit(m >= lineLimit, pivotValue);
            } else {
                flag0 = m >= lineLimit;
            }
        } else {
            flag0 = flag2;
        }

        if (flag0) {
            context[0] = upper;
        } else {
            context[0] = lower;
        }

        return flag0;
    }
}
