/*
 * Holds a start and end page index that must each be zero or more. A negative value makes the
 * constructor throw IllegalArgumentException naming page0 or page1, and nothing changes either
 * index afterwards.
 */
package com.belvovio.search.internal.formatting;

final class PageRange
{
    private int pageStart;
    private int pageEnd;
    
    PageRange(final int pageStart, final int pageEnd) {
        if (pageStart < 0) {
            throwOutOfRange("page0");
        }
        if (pageEnd < 0) {
            throwOutOfRange("page1");
        }
        this.pageStart = pageStart;
        this.pageEnd = pageEnd;
    }
    
    final int getPageStart() {
        return this.pageStart;
    }
    
    final int getPageEnd() {
        return this.pageEnd;
    }
    
    private static void throwOutOfRange(final String parameterName) {
        throw new IllegalArgumentException("Page index is out of range.\r\nParameter name: " + parameterName);
    }
}
