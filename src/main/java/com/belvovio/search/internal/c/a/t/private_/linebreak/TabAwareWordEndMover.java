/*
 * Word-end mover variant that places the text between tabs at tab stops and measures fits with
 * fitWithTabs.
 */
package com.belvovio.search.internal.c.a.t.private_.linebreak;

import com.belvovio.search.internal.c.a.t.private_.layout.LineState;
import com.belvovio.search.internal.c.a.t.private_.layout.TextMeasurer;

/**
 * Special context for word mover to allow tab symbols.
 */
public class TabAwareWordEndMover extends WordEndMover {
    public TabAwareWordEndMover(TextMeasurer measurer, LineState state) {
        super(measurer, state);
    }

    @Override
    public void advance()
    {
        int indexOf = state.text.indexOf(state.delimiter, state.pos);
        if (indexOf == -1)
            indexOf = state.text.length();

        // Only when the next tab lies beyond the paragraph's delimiter does the plain word-end
        // logic apply.
        if (state.text.indexOf("\t", state.pos) > indexOf)
        {
            // Delegate to simple wrapper, without tab logic
            super.advance();
        }
        else
        {
            // As in the parent, nextBreak stays just past the delimiter even when the laid-out
            // segments are cut shorter at the wrap position.
            state.nextBreak = Math.min(indexOf + 1, state.text.length());
            if (!hasCustomSpacing() && !isUnlimited())
                layoutTabSegments(Math.min(findWrapPosition(state), state.nextBreak));
            else
                layoutTabSegments(state.nextBreak);
        }
    }

    @Override
    protected int findBreakIndex(LineState state) {
        return fitWithTabs(state);
    }
}
