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
		assertNotEquals(ImapMessageFlags.getSeen(), flags);
	}
}
