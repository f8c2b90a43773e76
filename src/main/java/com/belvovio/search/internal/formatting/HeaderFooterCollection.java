package com.belvovio.search.internal.formatting;

import java.util.ArrayList;

/**
 * Represents a collection of HeaderFooter objects.
 */


public class HeaderFooterCollection extends NodeCollection<HeaderFooter>
{
	/**
	 * Initializes a new instance of the HeaderFooterCollection class holding header/footer nodes.
	 */
	HeaderFooterCollection(CompositeNode parent)
	{
		// Holds only nodes of type 4, the value HeaderFooter.getNodeType returns.
		super(parent, 4, false);
	}

	/**
	 * Returns the header/footer object at the specified index.
	 */
	@Override
	public HeaderFooter get(int index)
	{
		return (HeaderFooter)(super.get(index));
	}

	/**
	 * Returns the header/footer object with the specified header/footer type.
	 */
	public HeaderFooter getByHeaderFooterType(int headerFooterType)
	{
		// Returns the first node of the requested type, or null when the collection has none.
		for (HeaderFooter headerFooter : this)
		{
			if (headerFooter.getHeaderFooterType() == headerFooterType)
			{
				return headerFooter;
			}
		}
		return null;
	}

	/**
	 * Sets whether all headers and footers of this collection are linked to the previous ones.
	 */
	public void linkToPrevious(boolean isLinkToPrevious)
	{
		// All six types are visited, so any missing ones are created; after passing true, all six
		// exist and are empty.
		linkToPrevious(HeaderFooterType.HEADER_PRIMARY, isLinkToPrevious);
		linkToPrevious(HeaderFooterType.HEADER_FIRST, isLinkToPrevious);
		linkToPrevious(HeaderFooterType.HEADER_EVEN, isLinkToPrevious);
		linkToPrevious(HeaderFooterType.FOOTER_PRIMARY, isLinkToPrevious);
		linkToPrevious(HeaderFooterType.FOOTER_FIRST, isLinkToPrevious);
		linkToPrevious(HeaderFooterType.FOOTER_EVEN, isLinkToPrevious);
	}

	/**
	 * Sets whether the header/footer of the specified type is linked to the previous one, creating it if missing.
	 */
	public void linkToPrevious(int headerFooterType, boolean isLinkToPrevious)
	{
		HeaderFooter headerFooter = getByHeaderFooterType(headerFooterType);
		if (headerFooter == null)
		{
			// New nodes use the container's document so they can be added to this collection.
			headerFooter = new HeaderFooter(getContainer().getDocument(), headerFooterType);
			add(headerFooter);
		}
		headerFooter.isLinkedToPrevious(isLinkToPrevious);
	}
	@Override
	public HeaderFooter[] toArray()
	{
		ArrayList<HeaderFooter> list = toArrayList();
		// A zero-length array lets toArray allocate a HeaderFooter[] of the right size.
		HeaderFooter[] result = new HeaderFooter[0];
		return list.toArray(result);
	}
}
