package com.belvovio.search.internal.c.a.i.internal.textlines;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.imageio.RleState;
import com.belvovio.search.internal.c.a.i.internal.imageio.TextLine;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.bundled.lib.core.internal.typeutil.TypeUtils;
import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.ObjectList;

/**
 Line collection.
 */
public class LineCollection {
    /**
     * Keyed by segment number. Each RleState collects the lines of one segment and their combined
     * extents.
     */
    private final CdrObjectTable<RleState> entries = new CdrObjectTable<RleState>();
    private final int spanLimit;

    /**
     Creates line collection.
     @param spanLimit Span limit.
     */
    public LineCollection(int spanLimit) {
        this.spanLimit = spanLimit;
    }


    /**
     Gets the line count.
     @return The line count.
     */
    public final int getLineCount() {
        return entries.getCount();
    }


    /**
     * Measures line italic offset
     * @param line The line.
     * @return offset measured
     */
    public final int measureItalicOffset(TextLine line) {
        // Returns 0 or a negative shift based on the first line stored for the segment. It is 0
        // when the segment is unknown or that line is not italic. Italic scales by 1.30, and
        // italic bold by 1.30 × 1.05. The shift is the average character width times (scale − 1),
        // e.g. about −6 for an italic line averaging 20 units per character.
        int itOffset = 0;
        if (entries.containsKey(line.getSegmentNumber())) {
            float itScale = 1.0f;
            TextLine fline = (TextLine) entries.get(line.getSegmentNumber()).getLines().get_Item(0);
            if (fline.getFont().getItalic()) {
                itScale *= 1.30f;
                if (fline.getFont().getBold())
                    itScale *= 1.05f;
            }

            if (itScale > 1.0f)
                itOffset -= TypeUtils.toInt((float) fline.getWidth() / fline.getText().length() * (itScale - 1.0f));
        }

        return itOffset;
    }


    /**
     Gets line.
     @param segno Segno.
     @return The line.
     */
    public final RleState getLine(int segno) {
        return entries.get(segno);
    }


    /**
     * Removes line form this line collection
     * @param segno of line to remove
     */
    public final void removeLine(int segno) {
        entries.remove(segno);
    }


    /**
     * Add a new line
     *
     * @param line    The line.
     * @param newLine True if line should be inserted as a new line.
     */
    public final void addLine(TextLine line, boolean newLine) {
        // Each added line increases the segment width by round(extent + offset), e.g. extent 40.4
        // at offset 10 adds 50.
        int lineSegno = line.getSegmentNumber();
        // True when the segment has no lines yet, including one created just below. The first
        // line's extents then replace the stored ones instead of being compared.
        boolean isFirst = entries.containsKey(lineSegno) && entries.get(lineSegno).getLines().size() > 0 ? false : true;
        if (!(entries.containsKey(lineSegno))) {
            entries.add(lineSegno, new RleState(lineSegno, line.getOrigin(), spanLimit));
        } else if (!newLine && !isFirst) {
            // this line is not first but continuation at same segno!
            // so we need to adjust it's offset after last line
            ObjectList lines = entries.get(lineSegno).getLines();
            // A continuation is shifted by the last line's advance, so offsets stay cumulative
            // along the segment.
            TextLine lastLine = (TextLine) lines.get_Item(lines.size() - 1);

            line.setOffset(line.getOffset() + lastLine.getAdvance());
            line.setEndOffset(line.getEndOffset() + lastLine.getAdvance());
        }

        // Clamp min y to max y if min is greater than max
        int min = line.getMinY();
        int max = line.getMaxY();
        if (min > max) {
            min = max;
            line.setMinY(max);
        }

        // calculate lowest character
        int spanY = line.getLowestY();
        // Keeps the largest LowestY seen for the segment.
        if (isFirst || entries.get(lineSegno).getLowestY() < spanY)
            entries.get(lineSegno).setLowestY(spanY);

        // Not updating the min and max if the incoming line is empty and it's not a new line
        boolean isEmptyLine = StringHelper.isNullOrEmpty(StringHelper.trim(line.getText()))
                && !newLine;

        // Each of MinY and MaxY keeps the largest value seen. A blank continuation line leaves
        // both unchanged, but a blank new line still sets them.
        if (!isEmptyLine && (isFirst || entries.get(lineSegno).getMinY() < min))
            entries.get(lineSegno).setMinY(min);

        if (!isEmptyLine && (isFirst || entries.get(lineSegno).getMaxY() < max))
            entries.get(lineSegno).setMaxY(max);

        // sum up width bits
        entries.get(lineSegno).setWidth(entries.get(lineSegno).getWidth() + (int) MathUtil.round(line.getExtent() + line.getOffset()));

        // finally add line
        entries.get(lineSegno).getLines().addItem(line);
    }
}
