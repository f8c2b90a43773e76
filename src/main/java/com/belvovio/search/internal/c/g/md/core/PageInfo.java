/*
 * Holds a page's width, height and page number, which are set once by the package-private
 * constructor and cannot change afterwards because every setter is private.
 */
package com.belvovio.search.internal.c.g.md.core;

public class PageInfo
{
    private int width;
	private int height;
	private int pageNumber;

	PageInfo(int width, int height, int pageNumber)
	{
		setWidth(width);
		setHeight(height);
		setPageNumber(pageNumber);
	}

	public final int getWidth()
	{
		return width;
	}

	private void setWidth(int value)
	{
		width = value;
	}

	public final int getHeight()
	{
		return height;
	}

	private void setHeight(int value)
	{
		height = value;
	}

	public final int getPageNumber()
	{
		return pageNumber;
	}

	private void setPageNumber(int value)
	{
		pageNumber = value;
	}
}
