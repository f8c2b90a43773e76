/*
 * Produces HTML fragments for the HTML save from a MailMessage. collectContent scans the alternate
 * views for a text/calendar part, parsed into a MessageContent, and a vCard part, parsed into a
 * MapiItemList, and returns them through one-element arrays. The render methods turn either result
 * into a two-column table of HTML-encoded names and values. buildPartTree lists attachment names,
 * and prepare applies the save flags to the body with regular expressions, each flag bit removing
 * one kind of markup.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Renders a message for the HTML save: a calendar (text/calendar view) or a contact (vCard view)
 * as a table, the list of the message's attachments, and the body cleaned as the save flags ask.
 */
final class ContentRenderer
{
	/**
	 * With matches(), captures the text between the first body start tag and the first </body>, or
	 * up to the end of the text when there is no closing tag.
	 */
	private static final Pattern BODY = Pattern.compile("(?is).*?<body[^>]*>(.*?)(</body>.*|$)");
	/**
	 * Script elements with their content, and quoted on-event attributes such as onclick="go()".
	 */
	private static final Pattern SCRIPTS = Pattern.compile("(?is)<script\\b.*?</script\\s*>|\\son[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*')");
	/**
	 * Style elements, link tags that mention stylesheet, and quoted style attributes.
	 */
	private static final Pattern STYLES = Pattern.compile("(?is)<style\\b.*?</style\\s*>|<link\\b[^>]*stylesheet[^>]*>|\\sstyle\\s*=\\s*(\"[^\"]*\"|'[^']*')");
	private static final Pattern IMAGES = Pattern.compile("(?is)<img\\b[^>]*>");
	/**
	 * Only the a tags are removed, so the link text stays in place.
	 */
	private static final Pattern LINKS = Pattern.compile("(?is)<a\\b[^>]*>|</a\\s*>");
	private static final Pattern FRAMES = Pattern.compile("(?is)<iframe\\b.*?</iframe\\s*>|<frameset\\b.*?</frameset\\s*>|<frame\\b[^>]*>");
	/**
	 * Opening and closing form-control tags are removed, but the text between them, such as
	 * textarea content, is kept.
	 */
	private static final Pattern FORMS = Pattern.compile("(?is)</?(form|input|button|select|option|textarea)\\b[^>]*>");

	private final HtmlSaveOptions options;

	ContentRenderer(HtmlSaveOptions options)
	{
		this.options = options;
	}

	HtmlSaveOptions getOptions()
	{
		return options;
	}

	/** Finds the calendar ({@code content[0]}) or contact items ({@code items[0]}) a message's views hold. */
	static void collectContent(MailMessage message, MessageContent[] content, MapiItemList[] items)
	{
		// Both outputs are reset first, so a message without matching views leaves nulls. Only the
		// first calendar view that parses and the first vCard view that yields items are kept.
		content[0] = null;
		items[0] = null;
		for (Object item : message.getAlternateViews())
		{
			AlternateView view = (AlternateView) item;
			String mediaType = view.getContentType() == null ? null : view.getContentType().getMediaType();
			byte[] data = view.part == null ? null : view.part.getContentBytes();
			if (mediaType == null || data == null)
				continue;
			// The bytes are decoded as UTF-8 whatever charset the view declares.
			String text = new String(data, StandardCharsets.UTF_8);
			if (content[0] == null && mediaType.equalsIgnoreCase("text/calendar"))
			{
				MessageContent calendar = new MessageContent();
				if (CalendarDocument.parseInto(text, calendar) != null)
					content[0] = calendar;
			}
			else if (items[0] == null && (mediaType.equalsIgnoreCase("text/vcard") || mediaType.equalsIgnoreCase("text/x-vcard")))
				items[0] = EntityReader.parse(text);
		}
	}

	/** The calendar's event (or first component) as a table of its properties, then the body. */
	String renderMessageContent(MessageContent content, String bodyText, l culture)
	{
		StringBuilder sb = new StringBuilder("<table>");
		// Prefers the event component and falls back to the first part. DESCRIPTION rows are left
		// out, and bodyText follows the table instead.
		CalendarComponent event = content.findPart(PartTypes.EVENT);
		if (event == null && content.getParts().iterator().hasNext())
			event = content.getParts().iterator().next();
		if (event != null)
		{
			for (CalendarProperty property : event.getPropertyList())
			{
				if (!"DESCRIPTION".equalsIgnoreCase(property.getName()))
					row(sb, property.getName(), property.getValue());
			}
		}
		sb.append("</table>");
		if (bodyText != null)
			sb.append(bodyText);
		return sb.toString();
	}

	/** The contact items as a table. */
	String renderItemList(MapiItemList items)
	{
		StringBuilder sb = new StringBuilder("<table>");
		for (MapiPropertyItem item : items)
			row(sb, item.getName(), MapiPropertyItem.join(MapiPropertyItem.splitValue(item.getValue())));
		return sb.append("</table>").toString();
	}

	private static void row(StringBuilder sb, String name, String value)
	{
		// Both cells are HTML-encoded, and a null value becomes an empty cell.
		sb.append("<tr><td>").append(HtmlEncoder.encode(name)).append("</td><td>")
				.append(HtmlEncoder.encode(value == null ? "" : value)).append("</td></tr>");
	}

	/** The list of the message's attachments (images left out when flag 8 strips images). */
	TextBuilder buildPartTree(MailMessage message, int flags)
	{
		List<String> names = new ArrayList<String>();
		for (Object item : message.getAttachments())
		{
			Attachment attachment = (Attachment) item;
			String mediaType = attachment.getContentType() == null ? "" : attachment.getContentType().getMediaType();
			// Flag 8 drops attachments whose media type starts with image/, ignoring case.
			// Attachments with no content type use an empty media type and are always listed;
			// unnamed attachments are listed by their media type.
			if ((flags & 8) == 8 && mediaType != null && mediaType.toLowerCase().startsWith("image/"))
				continue;
			names.add(attachment.getName() == null ? mediaType : attachment.getName());
		}
		TextBuilder sb = new TextBuilder();
		// When nothing is listed, the result is an empty builder rather than an empty ul element.
		if (names.isEmpty())
			return sb;
		sb.append("<ul>");
		for (String name : names)
			sb.append("<li>").append(HtmlEncoder.encode(name)).append("</li>");
		sb.append("</ul>");
		return sb;
	}

	/** The body to render: a whole document's body taken out (flag 1), the parts the flags name stripped. */
	static String prepare(String content, HtmlSaveOptions options)
	{
		// Null content gives an empty string, and null options mean no flags, so the content is
		// returned unchanged.
		if (content == null)
			return "";
		int flags = options == null ? 0 : options.getSaveFlags();
		String result = content;
		// Flag 1 keeps only the inner HTML of the body. Text with no body tag fails matches and is
		// kept whole.
		if ((flags & 1) == 1)
		{
			java.util.regex.Matcher m = BODY.matcher(result);
			if (m.matches())
				result = m.group(1);
		}
		// The flags are bits, so 2 | 8 = 10 removes scripts and images but keeps styles. Each
		// removal works on the result of the previous one, in this fixed order.
		result = strip(result, flags, 2, SCRIPTS);
		result = strip(result, flags, 4, STYLES);
		result = strip(result, flags, 8, IMAGES);
		result = strip(result, flags, 16, LINKS);
		result = strip(result, flags, 32, FRAMES);
		return strip(result, flags, 64, FORMS);
	}

	private static String strip(String text, int flags, int flag, Pattern pattern)
	{
		// Replaces every match of the pattern with nothing, but only when all bits of flag are set
		// in flags.
		return (flags & flag) == flag ? pattern.matcher(text).replaceAll("") : text;
	}
}
