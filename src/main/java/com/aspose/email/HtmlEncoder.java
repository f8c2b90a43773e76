/*
 * Replaces the five HTML-special characters with character references in one pass and copies every
 * other character unchanged, so the result fits element content or quoted attribute values.
 */
package com.aspose.email;

/**
 * Escapes text for HTML element content and attribute values.
 */
final class HtmlEncoder {
	private HtmlEncoder() {
	}

	/** {@code text} with &amp;, &lt;, &gt;, &quot; and &#39; escaped; null stays null. */
	static String encode(String text) {
		if (text == null) {
			return null;
		}
		// The extra capacity leaves room for a few escapes, since each one adds three to five
		// characters; for example "a<b" grows from 3 to 6 characters.
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
