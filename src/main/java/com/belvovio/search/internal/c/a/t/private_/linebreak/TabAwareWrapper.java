/*
 * Word wrapper variant that lays out tab-separated runs at tab stops and fits the line width with
 * fitWithTabs.
 */
package com.belvovio.search.internal.c.a.t.private_.linebreak;

import com.belvovio.search.internal.c.a.t.private_.layout.LineState;
import com.belvovio.search.internal.c.a.t.private_.layout.TextMeasurer;

/**
 * Special context for word mover to allow tab symbols.
 */
public class TabAwareWrapper extends WordWrapper {

    public TabAwareWrapper(TextMeasurer measurer, LineState state) {
        super(measurer, state);
    }

    @Override
    public void advance()
    {
        int indexOf = state.text.indexOf(state.delimiter, state.pos);
        if (indexOf == -1)
            indexOf = state.text.length();

        if (state.text.indexOf("\t", state.pos) > indexOf)
        {
            // Delegate to simple wrapper, without tab logic
            super.advance();
        }
        else if (isUnlimited())
        {
            // With no width limit the line runs through the delimiter, or to the text end if there
            // is none.
            state.nextBreak = Math.min(indexOf + 1, state.text.length());
            layoutTabSegments(state.nextBreak);
        }
        else
        {
            int wrap = findWrapPosition(state);
            // Unlike the tab-aware word-end mover, nextBreak itself moves to the wrap position, so
            // the next line starts there; both clamps keep it within the text.
            state.nextBreak = Math.min(wrap, indexOf + 1);
            state.nextBreak = Math.min(state.nextBreak, state.text.length());
            layoutTabSegments(state.nextBreak);
        }
    }

    @Override
    protected int findBreakIndex(LineState state) {
        return fitWithTabs(state);
    }
}
