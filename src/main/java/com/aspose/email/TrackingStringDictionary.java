/*
 * A string map with case-insensitive lookups that also records keys in the caller's spelling and
 * tracks changes. set_Item and remove write two stores: keys holds the original spelling, and
 * values is keyed by the invariant lower-cased key. Each successful write sets modified, which
 * callers clear with setModified. parseHeaderValues stores parameters through set_Item, so the
 * read-only check applies to it too.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;

public class TrackingStringDictionary
{
	private i<String> keys = new i<String>();
	private final a_2<String, String> values = new a_2<String, String>();
	private boolean modified;
	private boolean readOnly;

	TrackingStringDictionary()
	{
	}

	public final boolean containsKey(String key)
	{
		// The key is lower-cased first, so "Name" and "NAME" find the same entry.
		return this.values.containsKey(T.toLowerInvariant(key));
	}

	public final String get_Item(String key)
	{
		key = T.toLowerInvariant(key);

		if (!this.values.containsKey(key))
		{
			// A missing key yields null rather than an exception.
			return null;
		}
		return this.values.get_Item(key);
	}

	public final void set_Item(String key, String value)
	{
		if (this.readOnly)
		{
                    throw new f("The collection is read-only.");
		}

		// This check is case-sensitive, so "A" and "a" both go into keys while sharing one entry
		// in values.
		if (!this.keys.containsItem(key))
		{
			this.keys.addItem(key);
		}

		key = T.toLowerInvariant(key);
		this.values.set_Item(key, value);
		this.modified = true;
	}

	final boolean isModified()
	{
		return this.modified;
	}

	final void setModified(boolean value)
	{
		this.modified = value;
	}

	i<String> getKeys()
	{
		return this.keys;
	}

	public final void remove(String key)
	{
		if (this.readOnly)
		{
                    throw new f("The collection is read-only.");
		}
		// Removes by the lower-cased key from values but by the exact spelling from keys.
		this.values.removeItemByKey(T.toLowerInvariant(key));
		this.keys.removeItem(key);
		this.modified = true;
	}

	// parses "name=value" parameters separated by ';' and stores each of them
	final void parseHeaderValues(String headerValue, int pos)
	{
		int idx;
		String name;
		String value;
		while (true)
		{
			int[] newPos = { pos };
			int result = HeaderParser.skipWhitespace(headerValue, newPos, false) ? 0 : 1;
			pos = newPos[0];
			// The loop ends as soon as HeaderParser.skipWhitespace returns false.
			if (result != 0)
			{
				break;
			}
			idx = T.indexOf(headerValue, ';', pos);
			if (idx >= 0)
			{
				// move to the last ';' of a run of separators and spaces
				for (int i = idx; i < headerValue.length(); i++)
				{
					if (headerValue.charAt(i) == ' ')
					{
						continue;
					}
					if (headerValue.charAt(i) != ';')
					{
						break;
					}
					idx = i;
				}
			}
			// With no ';' left there are no more parameters, so the text at the starting pos is
			// never read as a parameter.
			if (idx < 0)
			{
				break;
			}
			// Steps past the ';' to the name; in 'x; ;y=1' the scan moves idx from 1 to 3, and
			// this step puts it at 4, where 'y' starts.
			idx++;
			// A trailing ';' at the very end ends parsing without error.
			if (idx >= headerValue.length())
			{
				break;
			}
			newPos = new int[]
			{ idx };
			name = HeaderParser.readToken(headerValue, newPos, (TextStringBuilder) null);
			pos = newPos[0];
			// An empty name is a format error rather than a silent stop.
			if (T.a(name))
			{
                            throw new FormatException("An invalid character was found in header value.");
			}
			idx = T.indexOf(headerValue, '=', pos);
			// A name with no '=' after it, or an '=' as the last character, ends parsing quietly.
			if (idx < 0)
			{
				break;
			}
			idx++;
			if (idx >= headerValue.length())
			{
				break;
			}
			newPos = new int[]
			{ idx };
			result = HeaderParser.skipWhitespace(headerValue, newPos, false) ? 0 : 1;
			pos = newPos[0];
			if (result != 0)
			{
                                throw new FormatException("An invalid character was found in header value.");
			}
			// For '"a b";' with pos at 0, the closing quote is found at 4, the 3 characters after
			// the opening quote give 'a b', and pos becomes 5; an unclosed quote runs to the end
			// of the string.
			if (headerValue.charAt(pos) == '"')
			{
				idx = T.indexOf(headerValue, '"', pos + 1);
				if (idx < 0)
				{
					idx = headerValue.length();
				}
				value = T.trim(T.substring(headerValue, pos + 1, idx - (pos + 1)), ' ', '\t', '\r', '\n');
				pos = idx + 1;
			}
			else
			{
				idx = T.indexOf(headerValue, ';', pos);
				if (idx < 0)
				{
					idx = headerValue.length();
				}
				value = T.trim(T.substring(headerValue, pos, idx - pos), ' ', '\t', '\r', '\n');
				// pos stays on the ';', so the next pass finds it as the separator.
				pos = idx;
			}
			// Stored through set_Item, so a read-only dictionary throws here and each stored
			// parameter sets modified.
			this.set_Item(name, value);
		}
	}
}
