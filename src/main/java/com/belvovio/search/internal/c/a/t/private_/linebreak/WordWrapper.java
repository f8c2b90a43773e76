/*
 * Line strategy that fits with plain width measurement and ends each line at the wrap point or the
 * next delimiter, adding one segment for it.
 */
package com.belvovio.search.internal.c.a.t.private_.linebreak;

import com.belvovio.search.internal.c.a.t.private_.layout.LineState;
import com.belvovio.search.internal.c.a.t.private_.layout.TextMeasurer;

/**
 * Advances one word at a time, wrapping at the available width.
 */
public class WordWrapper extends LineWrapBase {

    public WordWrapper(TextMeasurer measurer, LineState state) {
        super(measurer, state);
    }

    @Override
    public void advance()
    {
        int indexOf = state.text.indexOf(state.delimiter, state.pos);
        if (isUnlimited())
        {
            state.nextBreak = (indexOf == -1)
                    ? state.text.length()
                    : indexOf + 1;
            state.addSegment(state.pos, state.nextBreak, 0f);
        }
        else
        {
            int wrap = findWrapPosition(state);
            // Without a delimiter the wrap point ends the line; otherwise a wrap before the
            // delimiter wins, and a wrap at or past it takes indexOf + 1 so the delimiter is
            // consumed: a delimiter at 10 with a wrap at 7 gives 7, and with a wrap at 10 gives
            // 11.
            if (indexOf == -1)
                state.nextBreak = wrap;
            else
                state.nextBreak = (wrap < indexOf) ? wrap : indexOf + 1;

            state.addSegment(state.pos, state.nextBreak, 0f);
        }
    }

    @Override
    protected int findBreakIndex(LineState state) {
        return fitToWidth(state);
    }
}
