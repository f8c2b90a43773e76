/*
 * A name and value pair, built only by parse from text of the form name:value.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class NameValuePair
{
	private String name;
	private String value;

	private NameValuePair(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	final String getName()
	{
		return this.name;
	}

	final String getValue()
	{
		return this.value;
	}

	static NameValuePair parse(String s)
	{
		String[] parts = StringUtils2.split(s, ':');
		// Only the first two parts count. " color : red " yields color and red. Text with no
		// colon, or with a name or value that is empty after trimming, yields null.
		if (parts.length < 2)
			return null;

		String name = StringUtils2.trim(parts[0]);
		String value = StringUtils2.trim(parts[1]);

		if (StringChecks.isNotNullOrEmpty(name) && StringChecks.isNotNullOrEmpty(value))
			return new NameValuePair(name, value);

		return null;
	}
}
