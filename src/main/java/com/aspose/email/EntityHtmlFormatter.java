/*
 * Builds one HTML fragment per item by filling a template with the item's HTML-encoded value, and
 * joins the fragments in list order. An item's template comes from the name-keyed map when it has
 * one. Otherwise defaultPattern and the encoded name are passed to T.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.b;

/**
 * Formats vCard entries as HTML for the MHTML formatter: each entry through the template of its
 * name (or the default pattern filled with the name), its value HTML-encoded and cut to a length.
 */
final class EntityHtmlFormatter
{
	private final b templates;
	private final String defaultPattern;
	private final int maxLength;

	EntityHtmlFormatter(b templates, String defaultPattern, int maxLength)
	{
		this.templates = templates;
		this.defaultPattern = defaultPattern;
		this.maxLength = maxLength;
	}

	String format(MapiItemList entities)
	{
		StringBuilder sb = new StringBuilder();
		for (MapiPropertyItem item : entities)
		{
			// A null map, or no entry for the name, falls back to the default pattern.
			String template = templates == null ? null : templates.get_Item(item.getName());
			if (template == null)
				template = T.a(defaultPattern, new Object[] { HtmlEncoder.encode(item.getName()) });
			// The value is split and joined again through MapiPropertyItem before its length is
			// checked.
			String value = MapiPropertyItem.join(MapiPropertyItem.splitValue(item.getValue()));
			// A maxLength of zero or below means no limit. The cut comes before HTML encoding, so
			// the encoded text can be longer than maxLength.
			if (maxLength > 0 && value.length() > maxLength)
				value = value.substring(0, maxLength);
			sb.append(T.a(template, new Object[] { HtmlEncoder.encode(value) }));
		}
		return sb.toString();
	}
}
