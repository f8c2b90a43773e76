package com.aspose.email;

/**
 * A page of Message descriptions.
 */
@SuppressWarnings("ALL")
public class ExchangeMessagePageInfo extends PageInfo 
{
	private ExchangeMessageInfoCollection messages;

	ExchangeMessagePageInfo()
	{
		super(0, 0, 0, true);
		this.messages = new ExchangeMessageInfoCollection();
	}

	/**
	 * @param itemsPerPage
	 */
	ExchangeMessagePageInfo( int itemsPerPage)
	{
		super(0, itemsPerPage, 0, true);
		this.messages = new ExchangeMessageInfoCollection();
	}

	/**
	  Initializes a PageInfo instance
	 * 
	 * @param itemsPerPage
	 * @param pageIndex
	 */
	ExchangeMessagePageInfo( int itemsPerPage,  int pageIndex)
	{
		super(itemsPerPage, pageIndex);
		this.messages = new ExchangeMessageInfoCollection();
	}

	/**
	  Initializes a PageInfo instance
	 * 
	 * @param totalItems
	 * @param itemsPerPage
	 * @param pageIndex
	 * @param isLastPage
	 */
	ExchangeMessagePageInfo( int totalItems,  int itemsPerPage,  int pageIndex,  boolean isLastPage)
	{
		super(totalItems, itemsPerPage, pageIndex, isLastPage);
		this.messages = new ExchangeMessageInfoCollection();
	}

	/**
	 * Gets messages information
	 * @return Messages
	 */
	public final ExchangeMessageInfoCollection getMessages()
	{
		return this.messages;
	}

	/**
	  Gets the next page.
	 */
	@Override
	public PageInfo getNextPage()
	{
		if (!isLastPage() && this.nextPage == null)
		{
			boolean isLastPage = getTotalCount() <= (getOffset() + 2) * getItemsPerPage();
			this.nextPage = new ExchangeMessagePageInfo(getTotalCount(), getItemsPerPage(), this.getOffset() + 1, isLastPage);
		}
		return this.nextPage;
	}
}
