/*
 * Shared machinery for strategies that break a LineState into lines one piece at a time. The
 * constructor fixes the width limit once. Each subclass's advance sets state.nextBreak and adds
 * segments, calling findWrapPosition. That method asks the subclass's findBreakIndex for a raw fit
 * (fitToWidth or fitWithTabs) and then pulls it back to a word start. layoutTabSegments turns a
 * tab-separated range into positioned segments using tabStopPosition.
 */
package com.belvovio.search.internal.c.a.t.private_.linebreak;

import com.belvovio.search.internal.c.a.t.private_.layout.LineBreakStrategy;
import com.belvovio.search.internal.c.a.t.private_.layout.LineState;
import com.belvovio.search.internal.c.a.t.private_.layout.TextMeasurer;
import com.belvovio.search.internal.c.a.t.private_.convert.CharClass;

/**
 * Base wrap and fit logic.
 */
public abstract class LineWrapBase implements LineBreakStrategy {

    private TextMeasurer measurer;
    protected LineState state;

    protected float maxWidth = -1;

    protected LineWrapBase(TextMeasurer measurer, LineState state)
    {
        this.measurer = measurer;
        this.state = state;

        // Must run after both fields are set, because computeMaxWidth uses the measurer and
        // isUnlimited reads this.state.
        this.maxWidth = computeMaxWidth(state);
    }

    protected int findWrapPosition(LineState state)
    {
        int breakIndex = findBreakIndex(state);
        int result = breakIndex;

        // A fit that reaches the text end needs no adjustment, and returning here also keeps the
        // charAt calls below in range.
        if (result >= state.text.length())
            return result;

        if (!measurer.canBreak(true))
            return result;

        // If the raw break falls inside a word, walk back to just after the previous separator, so
        // the whole word moves to the next line.
        if (!isCompact() && !CharClass.isSeparator(state.text.charAt(result)))
        {
            while (result > state.pos && isWordChar(state.text, result - 1))
                result--;
        }

        // A single word wider than the line would back up to pos and make no progress, so the raw
        // fit is kept instead.
        if (result <= state.pos)
            result = breakIndex;

        // A separator at the break is kept on the current line rather than starting the next one.
        if (CharClass.isSeparator(state.text.charAt(result)))
            result++;

        return result;
    }

    /**
     * Mini-template dispatch: each subclass implements fitToWidth()
     * or fitWithTabs() depending on whether tab handling is needed.
     *
     * @return the character index where the line should break
     */
    protected abstract int findBreakIndex(LineState state);


    protected int fitToWidth(LineState state)
    {
        float limit = maxWidth;
        return measurer.fitChars(state.pos, limit);
    }

    protected int fitWithTabs(LineState state)
    {
        // Only text up to the next delimiter is fitted. Between tabs, the width jumps to the next
        // tab stop or past the measured run, whichever is further. The room left after the last
        // tab is filled by fitChars.
        int indexOf = state.text.indexOf(state.delimiter, state.pos);
        if (indexOf == -1)
            indexOf = state.text.length();

        float limit = maxWidth;
        float width = 0;
        int tabIndex = 0;

        int start = state.pos;
        while (true)
        {
            int tab = state.text.indexOf("\t", start);
            if (tab == -1 || tab >= indexOf)
                return breakAt(start, width, limit);

            if (tab == start)
            {
                // Skip over tab(s) between words
                width = Math.max(width, tabStopPosition(state, tabIndex++));
            }
            else
            {
                float segWidth = measurer.measureRange(start, tab);
                if (width + segWidth > limit)
                    return breakAt(start, width, limit);

                width = Math.max(width + segWidth, tabStopPosition(state, tabIndex++));
            }

            // When a tab stop lies past the limit, the line ends just after that tab.
            if (width > limit)
                return tab + 1;

            start = tab + 1;
        }
    }

    private int breakAt(int index, float width, float limit)
    {
        float remaining = limit - width;
        return measurer.fitChars(index, remaining);
    }


    protected float tabStopPosition(LineState state, int tabIndex)
    {
        // Sums charWidths up to tabIndex, repeating the last entry beyond the array: startOffset
        // 10, widths {20, 30} and tabIndex 2 give 10+20+30+30 = 90.
        float pos = state.startOffset;
        for (int i = 0; i <= tabIndex; i++)
        {
            if (i >= state.charWidths.length )
                pos += state.charWidths[state.charWidths.length - 1];
            else
                pos += state.charWidths[i];
        }
        return pos;
    }


    protected void layoutTabSegments(int limit)
    {
        int start = state.pos;
        float width = 0;
        int tabIndex = 0;
        int tab = state.text.indexOf("\t", state.pos);
        // tabIndex advances on every tab, even between consecutive tabs, so the Nth tab aligns to
        // the Nth stop; each run is added at the x offset reached before it.
        while (tab != -1 && tab < limit)
        {
            if (start < tab)
            {
                state.addSegment(start, tab, width);
                width = Math.max(tabStopPosition(state, tabIndex), width + measurer.measureRange(start, tab));
            }
            else
            {
                width = Math.max(tabStopPosition(state, tabIndex), width);
            }

            start = tab + 1;
            tab = state.text.indexOf("\t", start);
            tabIndex++;
        }

        if (start < limit)
            state.addSegment(start, limit, width);
    }


    private float computeMaxWidth(LineState state)
    {
        if (isUnlimited())
            return 2147483647f;
        // The limit is never narrower than the widest single character in the text.
        return Math.max(measurer.clampWidth(state.width), measureMaxCharWidth(state));
    }

    private float measureMaxCharWidth(LineState state)
    {
        float f = 0;
        for (int i = 0; i < state.text.length(); i++)
            f = Math.max(f, measurer.measureRange(i, i + 1));
        return f;
    }

    protected boolean isUnlimited()
    {
        // Zero, NaN, infinity or Integer.MAX_VALUE all mean no width limit.
        return state.width == 0 || Float.isNaN(state.width) ||
                Float.isInfinite(state.width) || state.width == 2147483647.0F;
    }

    private boolean isWordChar(String s, int i)
    {
        return !CharClass.isSeparator(s.charAt(i));
    }

    protected boolean hasCustomSpacing()
    {
        return state.spacing != null && state.spacing.isCustom();
    }

    protected boolean isCompact()
    {
        return state.spacing != null && state.spacing.isCompact();
    }
}
