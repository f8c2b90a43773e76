package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/** A mailbox query in Exchange advanced syntax: its text is its string form and tells queries apart. */
class MailQueryTest
{
	@Test
	void advancedSyntaxQueryKeepsItsText()
	{
		MailQuery query = new ExchangeAdvancedSyntaxMailQuery("subject:report AND from:ann");
		assertEquals("subject:report AND from:ann", query.toString());
		assertEquals(query, new ExchangeAdvancedSyntaxMailQuery("subject:report AND from:ann"));
		assertNotEquals(query, new ExchangeAdvancedSyntaxMailQuery("subject:minutes"));
	}
}
