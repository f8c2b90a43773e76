/*
 * Gives the shared KeyValuePair this package's type. Dictionary uses its constructor as the
 * factory for the entries it hands out.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic;

/** Key and value of one dictionary entry under this package's name. */
public class KeyValuePair<K, V> extends com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.KeyValuePair<K, V>
{
	public KeyValuePair(K key, V value)
	{
		super(key, value);
	}

	/** A new pair with the same key and value. */
	public KeyValuePair<K, V> copy()
	{
		// Builds a separate pair object from getKey() and getValue(), so the result is never the
		// same object as this one.
		return new KeyValuePair<K, V>(getKey(), getValue());
	}
}
