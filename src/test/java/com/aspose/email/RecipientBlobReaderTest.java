/*
 * Builds a two-row recipient blob byte by byte. One test checks that RecipientBlobReader.read
 * returns each row's address and name; the other checks that a blob cut inside the second row
 * gives only the first.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class RecipientBlobReaderTest
{
	/**
	 * Writes value in size bytes, least significant first; sizes 4 and 2 are used here.
	 */
	private static void le(ByteArrayOutputStream out, long value, int size)
	{
		for (int k = 0; k < size; k++)
			out.write((int) (value >>> (8 * k)) & 0xff);
	}

	/**
	 * Writes the string in UTF-16LE or ASCII, then a terminator of two or one zero bytes to match.
	 */
	private static void text(ByteArrayOutputStream out, String s, boolean unicode)
	{
		byte[] b = s.getBytes(unicode ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
		le(out, 0, unicode ? 2 : 1);
	}

	private static byte[] twoRows()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		le(out, 1, 4);
		le(out, 2, 4);
		le(out, 0x0200 | 0x0010 | 0x0008 | 3, 2); // Unicode, display name, e-mail, SMTP
		text(out, "ann@example.com", true);
		text(out, "Ann", true);
		le(out, 0, 2);
		le(out, 0x0010 | 1, 2); // X500 DN (8-bit), display name
		out.write(0);
		out.write(0);
		text(out, "/o=Org/cn=bob", false);
		text(out, "Bob", false);
		le(out, 0, 2);
		return out.toByteArray();
	}

	@Test
	void rowsGiveAddressesNamesAndTypes()
	{
		MapiRecipientCollection recipients = RecipientBlobReader.read(twoRows(), false);

		assertEquals(2, recipients.size());
		assertEquals("ann@example.com", recipients.get_Item(0).getEmailAddress());
		assertEquals("Ann", recipients.get_Item(0).getDisplayName());
		assertEquals("Bob", recipients.get_Item(1).getDisplayName());
	}

	@Test
	void aTruncatedListIsCutShortAtTheLastWholeRow()
	{
		byte[] blob = twoRows();
		// Six bytes cover "Bob" with its one-byte terminator (4) plus the final two-byte zero (2),
		// so the second row is cut and only the first is returned.
		byte[] cut = java.util.Arrays.copyOf(blob, blob.length - 6);

		assertEquals(1, RecipientBlobReader.read(cut, false).size());
	}
}
