/*
 * Stores a start page and page ranges, and hands both to a new PageRangeCursor each time a cursor
 * is requested.
 */
package com.belvovio.search.internal.formatting;

final class PageRangeSelector extends RangeSelectorBase {

    private int startPage = 0;
    private PageRange[] ranges;

    PageRangeSelector(int startPage, PageRange... ranges) {
        this.startPage = startPage;
        this.ranges = copyRanges(ranges);
    }

    /**
     * Copies the array but not the ranges, so later replacing entries in the caller's array does
     * not change this selector.
     */
    private static PageRange[] copyRanges(PageRange[] ranges) {
        PageRange[] result = new PageRange[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            result[i] = ranges[i];
        }
        return result;
    }

    @Override
    public final RangeCursor createCursor(int rangeCount) {
        return new PageRangeCursor(startPage, ranges, rangeCount);
    }
}
