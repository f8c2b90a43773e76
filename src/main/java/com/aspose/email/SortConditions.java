package com.aspose.email;

/**
 * Specifies sort conditions for selected email messages.
 */
public final class SortConditions extends BaseSearchConditions
{
    private int sortKey;
    private int sortDirection;

    /// <summary>
    /// Gets the sorting key value.
    /// </summary>
    public final int getSortKey() {
        return sortKey;
    }

    /// <summary>
    /// Gets the sorting direction value.
    /// </summary>
    public final int getSortDirection() {
        return sortDirection;
    }
}
