/*
 * Gives the shared KeyValuePair this package's type. The constructor passes the key and value
 * straight through.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.collections.generic;

/** Key and value of one dictionary entry under this package's name. */
public class KeyValuePair<K, V> extends com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.KeyValuePair<K, V>
{
	public KeyValuePair(K key, V value)
	{
		super(key, value);
	}
}
