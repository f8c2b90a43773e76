/*
 * Breaks a sequence of character layouts into runs that each fit a width limit, as when wrapping
 * text into lines. findSpans first cuts the items into segments. A segment ends after a splittable
 * space together with any spaces that follow it, or where the break type reported by the metrics
 * changes between neighbouring positions. packRuns then fills runs greedily from those segments,
 * starting a new run when the next segment's trimmed width would pass the limit. It hands any
 * segment too wide for a run of its own to LineSegment.splitToFit. Item indices are shifted by
 * offset before every metrics lookup.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.core.graphics.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.core.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.core.graphics.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;
import java.util.List;

public class ItemRunSplitter
{
    private final ObjectList<CharacterLayout> items;
    private final LineSpacing metrics;
    /**
     * Position of the first item within the coordinate space of metrics; the List constructor uses
     * 0.
     */
    private final int offset;

    public ItemRunSplitter(final List<CharacterLayout> items, final LineSpacing metrics)
    {
        this(ObjectList.fromList(items), metrics, 0);
    }

    public ItemRunSplitter(final ObjectList<CharacterLayout> items, LineSpacing metrics, final int offset)
    {
        this.items = items;
        this.metrics = metrics;
        this.offset = offset;
    }

    public final ObjectList<ObjectList<CharacterLayout>> splitIntoRuns(ImageSize limit, int widthOffset)
    {
        // A width of zero or less means no limit: every item goes into a single run, built as a
        // new list rather than returning items itself.
        if (limit.getWidth() <= 0)
        {
            ObjectList<ObjectList<CharacterLayout>> runs = new ObjectList<ObjectList<CharacterLayout>>();
            ObjectList<CharacterLayout> runItems = new ObjectList<CharacterLayout>();
            runItems.addAll(this.items);
            runs.addItem(runItems);
            return runs;
        }
        return packRuns(findSpans(this.items), limit.deepClone(), widthOffset);
    }

    private ObjectList<LineSegment> findSpans(ObjectList<CharacterLayout> tokens)
    {
        ObjectList<CharacterLayout> working = new ObjectList<CharacterLayout>();
        working.addAll(tokens);
        ObjectList<LineSegment> result = new ObjectList<LineSegment>();
        int runStart = 0;

        for (int i = 0; i < working.size(); i++)
        {
            // Skips the trailing spaces already taken into the previous segment.
            if (i < runStart)
                continue;

            // Items whose position and next position are both splittable stay in the current
            // segment without a boundary check; only a splittable space or a change of break type
            // closes a segment.
            int coordIndex = offset + i;

            // The segment takes the space and the spaces after it. Example: items a, b, space,
            // space, c with runStart 0 and i 2 give trailing 1, a range of four items from 0, and
            // runStart 4, so index 3 is skipped by the check above.
            if (CharacterClassifier.isSpace(working.get_Item(i)) && this.isSplittable(coordIndex))
            {
                int trailing = ItemRunSplitter.countTrailing(working, i + 1);
                ObjectList<CharacterLayout> range = working.getRange(runStart, i - runStart + trailing + 1);
                result.addItem(new LineSegment(range, runStart, true));
                runStart = i + 1 + trailing;
            }
            else if (this.isSplittable(coordIndex) && this.isSplittable(coordIndex + 1))
            {
            }
            else if (this.hasBoundaryAt(coordIndex))
            {
                // A break-type change after item i closes a segment ending at i; such segments are
                // marked not splittable at their end.
                ObjectList<CharacterLayout> range = working.getRange(runStart, i - runStart + 1);
                result.addItem(new LineSegment(range, runStart, false));
                runStart = i + 1;
            }
        }

        // Items after the last cut form the final segment, flagged by whether the last item's
        // position is splittable.
        if (working.size() - runStart > 0)
        {
            ObjectList<CharacterLayout> rest = working.getRange(runStart, working.size() - runStart);
            boolean isSplittable = this.isSplittable(offset + working.size() - 1);

            result.addItem(new LineSegment(rest, runStart, isSplittable));
        }

        return result;
    }

    private ObjectList<ObjectList<CharacterLayout>> packRuns(ObjectList<LineSegment> segments,
            ImageSize limit, int widthOffset)
    {
        ObjectList<ObjectList<CharacterLayout>> runs = new ObjectList<ObjectList<CharacterLayout>>();
        // The first run starts widthOffset in; later runs start at 0.
        float fWidth = widthOffset;
        ObjectList<LineSegment> runSegments = new ObjectList<LineSegment>();

        Iterator<LineSegment> enumerator = segments.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                LineSegment segment = enumerator.next();
                // Fit is tested with the trimmed width, but the running width grows by the total
                // width, so the next segment is measured from the full end of this one.
                if (fWidth + segment.getTrimmedWidth() <= limit.getWidth())
                {
                    fWidth += segment.getTotalWidth();
                    runSegments.addItem(segment);
                }
                else
                {
                    // The pending run is closed and the segment starts a new one; if it fits alone
                    // it stays pending and the loop moves on. If nothing was pending, the segment
                    // goes straight to splitting below.
                    if (runSegments.size() > 0)
                    {
                        runs.addItem(LineSegment.collectEntries(runSegments));
                        fWidth = 0;
                        runSegments.clear();

                        fWidth += segment.getTotalWidth();
                        runSegments.addItem(segment);
                        if (segment.getTrimmedWidth() <= limit.getWidth())
                            continue;
                    }

                    // the segment does not fit on a line of its own, so split it
                    Iterator<LineSegment> splitEnum = LineSegment.splitToFit(segment, limit).getEnumerator();
                    try
                    {
                        while (splitEnum.hasNext())
                        {
                            LineSegment accumulator = splitEnum.next();
                            ObjectList<LineSegment> packed = new ObjectList<LineSegment>();
                            packed.addItem(accumulator);
                            runs.addItem(LineSegment.collectEntries(packed));
                        }
                    }
                    finally
                    {
                        if (TypeUtils.isInstance(splitEnum, Disposable.class))
                        {
                            Disposable disposable = (Disposable) splitEnum;
                            disposable.dispose();
                        }
                    }
                    // The oversized segment was emitted as split pieces, so it is dropped from the
                    // pending list, which starts empty again at width 0.
                    runSegments.clear();
                    fWidth = 0;
                }
            }
        }
        finally
        {
            // Disposes the enumerator only when it implements Disposable, and does so even if
            // packing throws.
            if (TypeUtils.isInstance(enumerator, Disposable.class))
            {
                Disposable disposable = (Disposable) enumerator;
                disposable.dispose();
            }
        }

        // Emits the last pending run, which the loop never closes.
        if (runSegments.size() > 0)
        {
            runs.addItem(LineSegment.collectEntries(runSegments));
            runSegments.clear();
        }

        return runs;
    }

    /**
     * Counts consecutive spaces starting at index number, up to the end of the list; returns 0
     * when number equals the size or the item there is not a space.
     */
    private static int countTrailing(ObjectList<CharacterLayout> list, int number)
    {
        for (int i = number; i < list.size(); i++)
        {
            if (!CharacterClassifier.isSpace(list.get_Item(i)))
                return i - number;
        }

        return list.size() - number;
    }

    /**
     * A position counts as splittable when metrics has no layout for it or its layout is not
     * empty.
     */
    private boolean isSplittable(int coordinate)
    {
        if (metrics.getLayout(coordinate) == null)
            return true;
        else
            return !metrics.getLayout(coordinate).isEmpty();
    }

    /**
     * True when the break type differs between coordinate and the position after it.
     */
    private boolean hasBoundaryAt(int coordinate)
    {
        return metrics.getBreakType(coordinate) != metrics.getBreakType(coordinate + 1);
    }
}
