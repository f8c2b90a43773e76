/*
 * Groups a run of character layouts into one line piece. Its total width, its width without
 * trailing blanks and its height are computed once, at construction. splitToFit breaks a
 * splittable piece recursively into pieces whose running width fits the image width.
 * collectEntries concatenates the pieces' entries back into one list.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class LineSegment {

    // Fields

    private final int startIndex;
    /**
     * Stored as given and not copied. The cached metrics are not recomputed if the list changes
     * later.
     */
    private final ObjectList<CharacterLayout> entries;
    private final boolean splittable;
    private final float totalWidth;
    private final int height;
    private final int trimmedWidth;

    public LineSegment(ObjectList<CharacterLayout> entries, int startIndex, boolean splittable) {
        this.entries = entries;
        this.startIndex = startIndex;
        this.splittable = splittable;

        // Each metric reads only entries, so these three calls can run in any order.
        this.totalWidth = computeTotalWidth();
        this.trimmedWidth = computeTrimmedWidth();
        this.height = computeHeight();
    }

    @Override
    public String toString() {
        String result = StringHelper.EMPTY;
        for (int i = 0; i < entries.size(); i++)
            result = StringHelper.concat(result, entries.get_Item(i).getText());

        return result;
    }

    // Properties

    public final float getTotalWidth() {
        return totalWidth;
    }

    public final int getTrimmedWidth() {
        return trimmedWidth;
    }

    /**
     * Entries are appended in segment order, so collecting the result of splitToFit gives back the
     * original sequence.
     */
    public static ObjectList<CharacterLayout> collectEntries(ObjectList<LineSegment> segments) {
        ObjectList<CharacterLayout> result = new ObjectList<CharacterLayout>();
        Iterator<LineSegment> iterator = segments.getIterator();
        while (iterator.hasNext())
            result.addRange(iterator.next().entries);

        return result;
    }

    /**
     * Splits the line segment to several segments to fit in the specified image size.
     */
    public static ObjectList<LineSegment> splitToFit(LineSegment segment, ImageSize imageSize) {
        // Works on a copy, so cutting off the head does not change the input segment's list.
        ObjectList<CharacterLayout> layers = LayoutHelper.copyList(segment.entries);
        ObjectList<LineSegment> result = new ObjectList<LineSegment>();
        // A piece with one entry or fewer, or one marked unsplittable, is returned whole, even if
        // it is wider than the image.
        if ((segment.entries.size() <= 1) || !segment.splittable) {
            result.addItem(segment);
            return result;
        }

        int runningWidth = 0;
        for (int i = 0; i < layers.size(); i++) {

            int newStart = segment.startIndex + i;

            runningWidth += layers.get_Item(i).getWidth();
            // The i != 0 test always keeps the first entry, even when it alone is too wide, so the
            // tail is always shorter and the recursion ends. With widths 40, 40, 40 and an image
            // width of 100, the sum passes 100 at i = 2: the head gets the first two entries, and
            // the last one is split again on its own.
            if ((runningWidth > imageSize.getWidth()) && (i != 0)) {
                // The head's start index is 0, while the tail's start index is the original start
                // plus i.
                LineSegment head = new LineSegment(layers.getRange(0, i), 0, true);
                layers.removeRange(0, i);
                ObjectList<LineSegment> tail = LineSegment
                        .splitToFit(new LineSegment(layers, newStart, true), imageSize);
                result.addItem(head);
                result.addRange(tail);
                return result;
            }
        }

        result.addItem(segment);
        return result;
    }

    private int computeHeight() {
        // The height is the sum of all entry heights, not their maximum. Heights 10 and 12 give
        // 22, and then 1 is added, for 23.
        double height = 0;
        Iterator<CharacterLayout> iterator = entries.getIterator();
        while (iterator.hasNext())
            height += iterator.next().getHeight();

        return TypeUtils.castToInt(height) + 1;
    }

    private float computeTotalWidth() {
        float total = 0;
        Iterator<CharacterLayout> iterator = entries.getIterator();
        while (iterator.hasNext())
            total += iterator.next().getWidth();

        return total;
    }

    private int computeTrimmedWidth() {
        int width = 0;
        boolean found = false;
        // Scans from the end and skips blank entries until the first non-blank one. After that
        // every entry counts, blanks included. Widths A 10, space 5, B 10, space 5, space 5 give
        // 25.
        for (int i = entries.size() - 1; i >= 0; i--) {
            CharacterLayout layer = entries.get_Item(i);
            if (!LayoutHelper.isBlank(layer) || found) {
                width += layer.getWidth();
                found = true;
            }
        }

        return width;
    }
}
