/*
 * Percent-encodes URI text byte by byte over its UTF-8 form.
 */
package com.aspose.email;

import java.nio.charset.StandardCharsets;

/**
 * Escapes an address for a request line: characters a URI may not hold are percent-encoded
 * (UTF-8); reserved characters and existing escapes stay.
 */
final class UriEscaper
{
	private static final String KEEP = ":/?#[]@!$&'()*+,;=-._~%";

	private UriEscaper()
	{
	}

	/** The address escaped. */
	static String escape(String uri)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : uri.getBytes(StandardCharsets.UTF_8))
		{
			int c = b & 0xFF;
			// ASCII letters, digits and KEEP characters pass, and every other byte becomes %XX in
			// upper case: a space gives %20 and é gives %C3%A9. Keeping '%' leaves existing
			// escapes intact.
			if (c < 0x80 && (Character.isLetterOrDigit(c) || KEEP.indexOf(c) >= 0))
				sb.append((char) c);
			else
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16))).append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
		}
		return sb.toString();
	}
}
