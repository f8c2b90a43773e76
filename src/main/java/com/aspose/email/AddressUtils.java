/*
 * Static helpers that build MAPI recipient keys and test address strings. The SMTP tests all end
 * in isValidEmailAddress, which matches the trimmed text against EMAIL. isValidAddress first
 * strips a display name by keeping what lies between the last '<' and a closing '>', while
 * isValidBareAddress also refuses surrounding whitespace.
 */
package com.aspose.email;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Pattern;

/** Address checks and address-related keys of MAPI recipients. */
final class AddressUtils
{
	private static final Pattern EMAIL = Pattern.compile("[^\\s@<>()\\[\\],;:\"]+@[^\\s@<>()\\[\\],;:\"]+\\.[^\\s@<>()\\[\\],;:\"]+");

	private AddressUtils()
	{
	}

	/** The instance key of a recipient: four little-endian bytes. */
	static byte[] createInstanceKey(long value)
	{
		// The int cast keeps only the low 32 bits of value; 1 gives bytes 01 00 00 00.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) value).array();
	}

	/** The one-off entry id of a recipient address. */
	static byte[] createEntryId(String emailAddress, String displayName, String addressType)
	{
		return MapiPropertyHelper.buildEntryId(emailAddress, displayName, addressType);
	}

	/** An SMTP address, bare or as "Name <address>". */
	static boolean isValidAddress(String value)
	{
		if (value == null)
			return false;
		String v = value.trim();
		int open = v.lastIndexOf('<');
		if (open >= 0 && v.endsWith(">"))
			v = v.substring(open + 1, v.length() - 1);
		return isValidEmailAddress(v);
	}

	/** An SMTP address with nothing around it. */
	static boolean isValidBareAddress(String value)
	{
		return value != null && value.equals(value.trim()) && isValidEmailAddress(value);
	}

	/** An X.500 distinguished name such as an Exchange address (/o=…/ou=…/cn=…). */
	static boolean isValidAlternateAddress(String value)
	{
		// Only the prefix is checked, ignoring case; nothing after '/o=' is inspected.
		return value != null && value.trim().toLowerCase().startsWith("/o=");
	}

	static boolean isValidEmailAddress(String value)
	{
		return value != null && EMAIL.matcher(value.trim()).matches();
	}
}
