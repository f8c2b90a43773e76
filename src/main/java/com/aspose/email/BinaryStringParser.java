/*
 * Turns hexadecimal text into bytes after dropping whitespace, colons and hyphens.
 */
package com.aspose.email;

/** Reads binary property values written as hexadecimal text ("0A1B2C", "0a-1b-2c" or "0A 1B 2C"). */
final class BinaryStringParser
{
	/** The bytes of the text; throws IllegalArgumentException when it is not hexadecimal. */
	byte[] parse(String text)
	{
		String digits = text.replaceAll("[\\s:-]", "");
		// An odd number of digits or any character that is not hex fails; '0a-1b' becomes '0a1b'
		// and gives bytes 0x0A and 0x1B.
		if (digits.length() % 2 != 0 || !digits.matches("[0-9A-Fa-f]*"))
			throw new IllegalArgumentException("Not a hexadecimal binary value");
		byte[] result = new byte[digits.length() / 2];
		for (int k = 0; k < result.length; k++)
			result[k] = (byte) Integer.parseInt(digits.substring(2 * k, 2 * k + 2), 16);
		return result;
	}
}
