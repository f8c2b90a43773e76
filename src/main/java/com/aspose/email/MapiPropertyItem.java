/*
 * Models one vCard content line and converts structured values to and from ';'-separated text.
 * joinValues escapes backslash, ';' and ',' and writes newlines as \n, while join copies the parts
 * unchanged. splitValue reverses that escaping. toString writes the name, TYPE, parameter, charset
 * or encoding marker and value, in that order.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact property line as it is written to a vCard: a name, an optional type list and
 * parameter, a value and its encoding.
 */
public class MapiPropertyItem
{
	private String name;
	private String parameter;
	private String type;
	private String value;
	/**
	 * -1 adds no CHARSET or ENCODING parameter in toString; 0 adds CHARSET=UTF-8 and 1 adds
	 * ENCODING=b.
	 */
	private int encoding = -1;
	private int flags;

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		this.name = value;
	}

	public final void setParameter(String value)
	{
		this.parameter = value;
	}

	public final String getType()
	{
		return type;
	}

	public final void setType(String value)
	{
		this.type = value;
	}

	/** Sets the type list, given as one text (for example "HOME WORK"). */
	public final void setTypes(String value)
	{
		// Writes the same field as setType; toString later turns the spaces into commas.
		this.type = value;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}

	public final void setEncoding(int value)
	{
		this.encoding = value;
	}

	public final void setFlags(int value)
	{
		this.flags = value;
	}

	/** Joins the parts of a structured value with ';', escaping the separators inside each part. */
	public static String joinValues(String[] parts)
	{
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < parts.length; n++)
		{
			if (n > 0)
				sb.append(';');
			// Null parts become empty text, so there are always parts.length - 1 separators.
			sb.append(escape(parts[n]));
		}
		return sb.toString();
	}

	/** Joins the parts of a structured value with ';' as they are. */
	public static String join(String[] parts)
	{
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < parts.length; n++)
		{
			if (n > 0)
				sb.append(';');
			// A null part adds nothing but keeps its slot between separators.
			if (parts[n] != null)
				sb.append(parts[n]);
		}
		return sb.toString();
	}

	/** Splits a structured value at each ';' that is not escaped, and unescapes the parts. */
	public static String[] splitValue(String value)
	{
		List<String> parts = new ArrayList<String>();
		// Null gives no parts, while an empty string gives one empty part.
		if (value == null)
			return new String[0];
		StringBuilder part = new StringBuilder();
		for (int n = 0; n < value.length(); n++)
		{
			char c = value.charAt(n);
			// A backslash as the last character has nothing to escape and is kept as an ordinary
			// character.
			if (c == '\\' && n + 1 < value.length())
			{
				char next = value.charAt(++n);
				// An escaped n or N becomes a newline; any other escaped character is kept as it
				// is, so "a\;b" yields the single part "a;b".
				part.append(next == 'n' || next == 'N' ? '\n' : next);
			}
			else if (c == ';')
			{
				parts.add(part.toString());
				part.setLength(0);
			}
			else
			{
				part.append(c);
			}
		}
		// The last part is always added, so "a;" yields two parts, the second empty.
		parts.add(part.toString());
		return parts.toArray(new String[0]);
	}

	static String escape(String part)
	{
		if (part == null)
			return "";
		StringBuilder sb = new StringBuilder(part.length());
		for (int n = 0; n < part.length(); n++)
		{
			char c = part.charAt(n);
			// Carriage returns are dropped and newlines become \n, so "a;b\r\nc" becomes
			// "a\;b\nc".
			if (c == '\\' || c == ';' || c == ',')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c != '\r')
				sb.append(c);
		}
		return sb.toString();
	}

	/** The item as one vCard content line, unfolded. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(name == null ? "" : name);
		// The type is trimmed and its spaces become commas, so " HOME WORK" gives
		// ";TYPE=HOME,WORK".
		if (type != null && type.length() > 0)
			sb.append(";TYPE=").append(type.trim().replace(' ', ','));
		if (parameter != null && parameter.length() > 0)
			sb.append(';').append(parameter);
		if (encoding == 0)
			sb.append(";CHARSET=UTF-8");
		else if (encoding == 1)
			sb.append(";ENCODING=b");
		// A null value still leaves the colon, so the line always has its value separator.
		sb.append(':').append(value == null ? "" : value);
		return sb.toString();
	}
}
