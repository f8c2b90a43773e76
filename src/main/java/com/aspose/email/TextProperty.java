/*
 * Holds a named text value and chooses how it is written. Properties built with escaped set to
 * true pass the value through escape; the others use ParameterizedProperty's encoding. The line
 * constructor splits "NAME:value" at the first colon, and unescape reverses escape for values that
 * were parsed.
 */
package com.aspose.email;

/**
 * A property with a text value. Properties of the TEXT value type escape '\', ';', ',' and line
 * breaks in the content line; others keep their value as it is.
 */
public class TextProperty extends ParameterizedProperty
{
	private final boolean escaped;

	/** A property from one content line "NAME:value", or a name with no value. */
	public TextProperty(String line)
	{
		// The public constructors never turn escaping on; only the package constructor does, as
		// SummaryProperty uses it with true.
		this(nameOf(line), valueOf(line), false);
	}

	public TextProperty(String name, String value)
	{
		this(name, value, false);
	}

	TextProperty(String name, String value, boolean escaped)
	{
		super(name, value);
		this.escaped = escaped;
	}

	private static String nameOf(String line)
	{
		// Splits at the first colon, so "DESCRIPTION:a:b" gives the name DESCRIPTION and the value
		// "a:b"; a line with no colon is all name with value "", and a null line gives a null
		// name.
		int colon = line == null ? -1 : line.indexOf(':');
		return colon < 0 ? line : line.substring(0, colon);
	}

	private static String valueOf(String line)
	{
		int colon = line == null ? -1 : line.indexOf(':');
		return colon < 0 ? "" : line.substring(colon + 1);
	}

	@Override
	String getEncodedValue()
	{
		String value = getValue();
		return escaped ? escape(value) : super.getEncodedValue();
	}

	static String escape(String value)
	{
		if (value == null)
			return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (int n = 0; n < value.length(); n++)
		{
			char c = value.charAt(n);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case ';': sb.append("\\;"); break;
				case ',': sb.append("\\,"); break;
				case '\n': sb.append("\\n"); break;
				// Carriage returns are dropped, so "\r\n" comes out as the single escape \n.
				case '\r': break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	static String unescape(String value)
	{
		// The same string is returned when it has no backslash.
		if (value == null || value.indexOf('\\') < 0)
			return value;
		StringBuilder sb = new StringBuilder(value.length());
		for (int n = 0; n < value.length(); n++)
		{
			char c = value.charAt(n);
			// A backslash keeps the character after it, except that n or N becomes a line break; a
			// lone trailing backslash is copied as it is.
			if (c == '\\' && n + 1 < value.length())
			{
				char next = value.charAt(++n);
				sb.append(next == 'n' || next == 'N' ? '\n' : next);
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
