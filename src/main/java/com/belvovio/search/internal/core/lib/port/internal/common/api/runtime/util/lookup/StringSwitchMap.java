/*
 * Maps a string to its position among the keys given at construction, through the base's getIndex;
 * indexOf and of are two names for the same lookup.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.lookup;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;

/** Index of a string among fixed keys, for switching on strings (named form of the runtime's switch map i.hu.e); the other switch-map names extend it. */
public class StringSwitchMap extends StringSwitch
{
	public StringSwitchMap(String... keys)
	{
		super(keys);
	}

	/** Position of key among the keys, or -1. */
	public int indexOf(String key)
	{
		return getIndex(key);
	}

	/**
	 * Same lookup as indexOf under a shorter name.
	 */
	public int of(String key)
	{
		return getIndex(key);
	}
}
