/*
 * Line strategy that fits with plain width measurement and adds one segment per call, at x offset
 * zero.
 */
package com.belvovio.search.internal.c.a.t.private_.linebreak;

import com.belvovio.search.internal.c.a.t.private_.layout.LineState;
import com.belvovio.search.internal.c.a.t.private_.layout.TextMeasurer;

/**
 * Advances one word at a time; wraps only without custom spacing and with a limited width.
 */
public class WordEndMover extends LineWrapBase {

    public WordEndMover(TextMeasurer measurer, LineState state) {
        super(measurer, state);
    }

    @Override
    public void advance()
    {
        int indexOf = state.text.indexOf(state.delimiter, state.pos);
        // nextBreak always goes just past the next delimiter, or to the text end; only the added
        // segment is shortened to the wrap position, so a delimiter at 20 and a wrap at 12 give
        // nextBreak 21 with a segment from pos to 12.
        state.nextBreak = (indexOf == -1)
                ? state.text.length()
                : indexOf + 1;

        if (!hasCustomSpacing() && !isUnlimited())
        {
            int min = Math.min(findWrapPosition(state), state.nextBreak);
            state.addSegment(state.pos, min, 0f);
        }
        else
        {
            state.addSegment(state.pos, state.nextBreak, 0f);
        }
    }

    @Override
    protected int findBreakIndex(LineState state) {
        return fitToWidth(state);
    }
}
