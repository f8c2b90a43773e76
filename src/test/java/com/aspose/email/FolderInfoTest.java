/*
 * Checks folder handling in a personal storage created in an in-memory stream d. The tests add a
 * subfolder, look it up by name in different letter case, refuse duplicate or empty names, and
 * count folder and message pages.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import org.junit.jupiter.api.Test;

class FolderInfoTest
{
	@Test
	void subFolderIsCreatedAndFoundByName()
	{
		PersonalStorage storage = PersonalStorage.createStorageWithFormat(new d(), 0);
		FolderInfo root = storage.getFolderInfo();

		FolderInfo inbox = root.addSubFolder("Inbox");

		assertEquals("Inbox", inbox.getDisplayName());
		assertTrue(root.hasSubFolders());
		assertEquals(1, root.getSubFolders().size());
		// getSubFolder finds the folder despite the different letter case, while findSubFolder
		// with true returns null for the same name.
		assertNotNull(root.getSubFolder("INBOX"));
		assertNull(root.findSubFolder("INBOX", true));
		// A new folder starts with no messages.
		assertEquals(0, inbox.getMessages().size());
	}

	@Test
	void folderPagingMarksOnlyTheLastPageLast()
	{
		// 25 folders, 10 a page: pages 0, 1 and 2, the last holding 5
		PageInfo second = new ExchangeFolderPageInfo(25, 10, 0, false).getNextPage();
		// Offset 1 still leaves items 20 to 24 after it, so the second page is not last; offset 2
		// is.
		assertFalse(second.isLastPage());
		PageInfo third = second.getNextPage();
		assertEquals(2, third.getOffset());
		assertTrue(third.isLastPage());
		// the message pages of a folder count the same way
		assertFalse(new ExchangeMessagePageInfo(25, 10, 0, false).getNextPage().isLastPage());
		// Starting from offset 1 instead of 0, a single getNextPage already reaches the last page.
		assertTrue(new ExchangeMessagePageInfo(25, 10, 1, false).getNextPage().isLastPage());
	}

	@Test
	void duplicateOrEmptyFolderNameIsRefused()
	{
		FolderInfo root = PersonalStorage.createStorageWithFormat(new d(), 0).getFolderInfo();
		root.addSubFolder("Archive");

		// Names are compared ignoring case, so "archive" clashes with "Archive"; any
		// RuntimeException subtype satisfies the check.
		assertThrows(RuntimeException.class, () -> root.addSubFolder("archive"));
		assertThrows(RuntimeException.class, () -> root.addSubFolder(""));
	}
}
