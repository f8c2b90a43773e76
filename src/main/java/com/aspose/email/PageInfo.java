/*
 * Describes one page of a paged listing by its page index (offset), page size, total count,
 * absolute offset and last-page flag. getNextPage works out the following page from these values
 * and caches it. It carries the total, the size and the absolute offset forward and advances the
 * index by one.
 */
package com.aspose.email;

public class PageInfo {

    private int itemsPerPage;

    private int totalCount;

    private int offset;

    private int absoluteOffset;

    private boolean lastPage;

    protected PageInfo nextPage;

    /**
     * Starts with a total count of zero and marks the page as last. getNextPage therefore returns
     * null unless setLastPage(false) is called first.
     */
    public PageInfo(int itemsPerPage, int offset) {
        this(0, itemsPerPage, offset, true);
    }

    public PageInfo(int totalCount, int itemsPerPage, int offset, boolean lastPage) {
        this.totalCount = totalCount;
        this.itemsPerPage = itemsPerPage;
        this.offset = offset;
        this.lastPage = lastPage;
    }

    public PageInfo(int totalCount, int itemsPerPage, int offset, int absoluteOffset, boolean lastPage) {
        this.totalCount = totalCount;
        this.itemsPerPage = itemsPerPage;
        this.offset = offset;
        this.lastPage = lastPage;
        this.absoluteOffset = absoluteOffset;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getAbsoluteOffset() {
        return absoluteOffset;
    }

    public final boolean isLastPage() {
        return lastPage;
    }

    public final void setLastPage(boolean value) {
        lastPage = value;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(int value) {
        totalCount = value;
    }

    public final int getItemsPerPage() {
        return itemsPerPage;
    }

    public PageInfo getNextPage() {
        if (!isLastPage() && nextPage == null) {
            boolean hasMoreItems = true;
            // Counts the items through the end of the next page. With 25 items, 10 per page and
            // offset 0, 2*10=20 is below 25, so more remain. From offset 1, 3*10=30 reaches 25, so
            // page 2 is the last.
            if (getTotalCount() <= ((getOffset() + 2) * getItemsPerPage())) {
                hasMoreItems = false;
            }

            // Built once and cached; later setter calls do not rebuild it.
            nextPage = new PageInfo(getTotalCount(), getItemsPerPage(), getOffset() + 1, absoluteOffset,
                    !hasMoreItems);
        }

        return nextPage;
    }
}
