/*
 * Converts SystemFont values to and from six keywords: caption, icon, menu, message-box,
 * small-caption and status-bar. format maps getValue integers 0 to 5 onto them in table order.
 * parse maps the table index of the normalized string back to the constant and writes it into
 * value[0]. A miss returns false without writing, so value[0] keeps whatever the caller put there.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.SystemFont;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class SystemFontKeywords extends EnumConverter<SystemFont>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"caption",
		"icon",
		"menu",
		"message-box",
		"small-caption",
		"status-bar");

	@Override
	public String format(SystemFont value)
	{
		switch (value.getValue())
		{
			case 0: return "caption";
			case 1: return "icon";
			case 2: return "menu";
			case 3: return "message-box";
			case 4: return "small-caption";
			case 5: return "status-bar";
		}
		// Any integer outside 0 to 5 throws; a null value fails earlier, at getValue.
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, SystemFont[] value)
	{
		// Example: message-box sits at index 3 and yields MESSAGE_BOX.
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = SystemFont.CAPTION;
				return true;

			case 1:
				value[0] = SystemFont.ICON;
				return true;

			case 2:
				value[0] = SystemFont.MENU;
				return true;

			case 3:
				value[0] = SystemFont.MESSAGE_BOX;
				return true;

			case 4:
				value[0] = SystemFont.SMALL_CAPTION;
				return true;

			case 5:
				value[0] = SystemFont.STATUS_BAR;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (SystemFont[])value);
	}
}
