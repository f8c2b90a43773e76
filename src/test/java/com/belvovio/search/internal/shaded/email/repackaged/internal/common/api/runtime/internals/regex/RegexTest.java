/*
 * Tests regex group lookup, failed matches, replacement patterns, the ignore-case option and match
 * counting.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class RegexTest
{
	@Test
	void groupsNamedGroupsAndFailedMatch()
	{
		Match m = Regex.match("cid:img01@host", "cid:(?<id>[a-z0-9]+)@(\\w+)");
		// Group 1 is the named id group and group 2 the unnamed host part, both looked up by
		// number.
		assertEquals("img01", m.getGroups().get(1).getValue());
		assertEquals("host", m.getGroups().getGroup(2).getValue());
		Match none = Regex.match("abc", "x(y)?");
		assertFalse(none.isSuccess());
		// A failed match still yields group objects, whose value is the empty string.
		assertEquals("", none.getGroups().get(1).getValue());
	}

	@Test
	void replacementUsesDotNetSyntax()
	{
		// $2 and $1 swap the captures, $$ gives a literal dollar and $& the whole match.
		assertEquals("b-a $ [a-b x]", Regex.replace("a-b x", "(\\w)-(\\w) (x)", "$2-$1 $$ [$&]"));
		assertEquals("C:\\dir", new Regex("^D", Regex.IGNORE_CASE).replace("d:\\dir", "C"));
		assertEquals(3, new Regex("\\d").matches("a1b2c3").getCount());
	}
}
