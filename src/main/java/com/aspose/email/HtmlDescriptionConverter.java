/*
 * Escapes a plain-text description for HTML and turns each of its line ends into a <br> tag,
 * optionally wrapped in html and body elements.
 */
package com.aspose.email;

/** Turns an appointment's plain-text description into the HTML of its X-ALT-DESC line. */
final class HtmlDescriptionConverter
{
	/** The text with HTML special characters escaped and line breaks as &lt;br&gt;; as a whole document when asked. */
	String convert(String text, boolean asDocument)
	{
		if (text == null)
			return null;
		// Line ends are unified to \n first, so \r\n, a lone \r and \n each become exactly one
		// "<br>\r\n"; for example "a\r\nb" gives "a<br>\r\nb".
		String html = HtmlEncoder.encode(text).replace("\r\n", "\n").replace('\r', '\n').replace("\n", "<br>\r\n");
		return asDocument ? "<html><body>" + html + "</body></html>" : html;
	}
}
