/*
 * Checks IMAP flag sets combined with union, and page counting for IMAP message lists.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ImapMessageListTest
{
	@Test
	void combinedFlagsContainEachOfTheirFlags()
	{
		ImapMessageFlags flags = ImapMessageFlags.union(ImapMessageFlags.getSeen(), ImapMessageFlags.getAnswered());

		assertTrue(flags.contains(ImapMessageFlags.getSeen()));
		assertFalse(flags.contains(ImapMessageFlags.getFlagged()));
		// The union differs from Seen alone, so equality compares the whole set.
		assertNotEquals(ImapMessageFlags.getSeen(), flags);
	}

	@Test
	void pagingEndsOnThePageHoldingTheLastMessage()
	{
		// A null message collection is enough for paging.
		PageInfo first = new ImapPageInfo(25, 10, 0, false, (ImapMessageInfoCollection) null);

		assertFalse(first.getNextPage().isLastPage());
		assertTrue(first.getNextPage().getNextPage().isLastPage());
		// Plain PageInfo counts the same way: for 25 items at 10 a page, two steps from offset 0
		// reach the last of three pages.
		assertTrue(new PageInfo(25, 10, 0, false).getNextPage().getNextPage().isLastPage());
	}
}
