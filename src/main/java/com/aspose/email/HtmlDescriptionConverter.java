package com.aspose.email;

/** Turns an appointment's plain-text description into the HTML of its X-ALT-DESC line. */
final class HtmlDescriptionConverter
{
	/** The text with HTML special characters escaped and line breaks as &lt;br&gt;; as a whole document when asked. */
	String convert(String text, boolean asDocument)
	{
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length() + 64);
		for (int k = 0; k < text.length(); k++)
		{
			char c = text.charAt(k);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\r':
					if (k + 1 < text.length() && text.charAt(k + 1) == '\n')
						k++;
					sb.append("<br>\r\n");
					break;
				case '\n': sb.append("<br>\r\n"); break;
				default: sb.append(c);
			}
		}
		return asDocument ? "<html><body>" + sb + "</body></html>" : sb.toString();
	}
}
