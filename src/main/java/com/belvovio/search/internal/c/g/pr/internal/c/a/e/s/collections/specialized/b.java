/*
 * Maps string keys to string values, lower-casing every key on the way in so that lookups ignore
 * case. add refuses a key that is already present.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

import java.util.LinkedHashMap;
import java.util.Locale;

/** String dictionary: string values by string keys; keys compare without case (kept lower-case). */
public class b
{
	/**
	 * Keys are stored lower-cased, and the linked map keeps them in the order they were added.
	 */
	private final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public b()
	{
	}

	private static String key(String key)
	{
		if (key == null)
		{
			throw new Q("key");
		}
		// Locale.ROOT makes the lower-casing independent of the default locale, so "Subject" and
		// "SUBJECT" both become "subject". A null key throws Q.
		return key.toLowerCase(Locale.ROOT);
	}

	/** Adds a new key; the key must not be there yet. */
	public void add(String key, String value)
	{
		String k = key(key);
		if (map.containsKey(k))
		{
			throw new P("An item with the same key has already been added.");
		}
		map.put(k, value);
	}

	/** The value of key, or null when it is not there. */
	public String get_Item(String key)
	{
		return map.get(key(key));
	}

	public boolean containsKey(String key)
	{
		return map.containsKey(key(key));
	}
}
