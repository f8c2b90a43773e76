/*
 * Base h under this package's name, passing key and value to its constructor; Dictionary's
 * iterator builds one per entry.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.h;

/** Key and value of one dictionary entry (named form of the runtime's generic.h). */
public class KeyValuePair<K, V> extends h<K, V>
{
	public KeyValuePair(K key, V value)
	{
		super(key, value);
	}
}
