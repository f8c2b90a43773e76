/*
 * Page descriptor for appointment listings that lazily builds and caches the following page, and
 * holds the page's appointments in its own collection.
 */
package com.aspose.email;

/**
 Page information for appointment listings.
*/
public class AppointmentPageInfo extends PageInfo {
    
    private AppointmentCollection items = new AppointmentCollection();

    AppointmentPageInfo() {
        super(0, -1, 0, true);
    }

    AppointmentPageInfo(int totalCount, int itemsPerPage, int currentOffset, boolean hasReachedLastPage) {
        super(totalCount, itemsPerPage, currentOffset, hasReachedLastPage);
    }

    @Override
    public PageInfo getNextPage() {
        if (!isLastPage() && nextPage == null) {
            // Offsets count pages. With 25 items and 10 per page, the step from offset 0 gives
            // (0+2)*10=20 < 25, so it is not the last page; from offset 1, 30 >= 25 marks it last.
            boolean isLastPage = this.getTotalCount() <= (this.getOffset() + 2) * this.getItemsPerPage();
            nextPage = new AppointmentPageInfo(this.getTotalCount(), this.getItemsPerPage(), this.getOffset() + 1,
                    isLastPage);
        }
        return nextPage;
    }
}
