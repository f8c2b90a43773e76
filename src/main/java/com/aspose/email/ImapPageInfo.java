/*
 * One page of IMAP message results. It holds the page's message infos and, optionally, a list of
 * searched sequence numbers that each following page inherits.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

public class ImapPageInfo extends PageInfo
{
	private i<Long> searchedSeqNums;

	final i<Long> getSearchedSeqNums()
	{
		return searchedSeqNums;
	}

	public final ImapMessageInfoCollection getItems()
	{
		return items;
	}

	final void setItems(ImapMessageInfoCollection value)
	{
		items = value;
	}

	private ImapMessageInfoCollection items;

	ImapPageInfo(int totalCount, int itemsPerPage, int offset, boolean isLastPage, i<Long> results)
	{
		super(totalCount, itemsPerPage, offset, isLastPage);
		this.items = new ImapMessageInfoCollection();
		this.searchedSeqNums = results;
	}

	/**
	 * This constructor leaves searchedSeqNums null. A null items argument becomes an empty
	 * collection.
	 */
	ImapPageInfo(int totalCount, int itemsPerPage, int offset, boolean isLastPage, ImapMessageInfoCollection items)
	{
		super(totalCount, itemsPerPage, offset, isLastPage);
		this.items = items != null ? items : new ImapMessageInfoCollection();
	}

	@Override
	public PageInfo getNextPage()
	{
		// The next page is built once and cached in nextPage. It is the last page when all items
		// fit within offset + 2 pages. With 25 items, 10 per page and offset 0, 25 <= 20 is false.
		// From offset 1, 25 <= 30 is true, so the page at offset 2 is last.
		if (!isLastPage() && nextPage == null)
		{
			boolean isLast = getTotalCount() <= (getOffset() + 2) * getItemsPerPage();
			// The new page starts with an empty items collection.
			nextPage = new ImapPageInfo(getTotalCount(), getItemsPerPage(), getOffset() + 1, isLast, getSearchedSeqNums());
		}

		return nextPage;
	}
}
