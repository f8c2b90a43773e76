package com.aspose.email;

/**
 * 
 * Encapsulates exchange folder page info.
 * 
 */
public class ExchangeFolderPageInfo extends PageInfo
{

	/**
	 * Initializes a new instance of the class.
	 * 
	 */
	ExchangeFolderPageInfo()
	{
		super(0, 0, 0, true);

		folders = new ExchangeFolderInfoCollection();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param totalCount Total number of folders.
	 * @param itemsPerPage Number of items per page.
	 * @param offset Offset for current page.
	 * @param lastPage True if this page is last.
	 */
	ExchangeFolderPageInfo(int totalCount, int itemsPerPage, int offset, boolean lastPage)
	{
		super(totalCount, itemsPerPage, offset, lastPage);

		folders = new ExchangeFolderInfoCollection();
	}

	private ExchangeFolderInfoCollection folders;

	@Override
	public PageInfo getNextPage()
	{
		if (!isLastPage() && nextPage == null)
		{
			nextPage = new ExchangeFolderPageInfo(getTotalCount(), getItemsPerPage(), getOffset() + 1,
					getTotalCount() <= (getOffset() + 2) * getItemsPerPage());
		}

		return nextPage;
	}

}
