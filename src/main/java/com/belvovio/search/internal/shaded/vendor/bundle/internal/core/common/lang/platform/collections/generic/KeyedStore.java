/*
 * Adds nothing to the Dictionary from the system.collections.generic package except a public
 * no-argument constructor.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.collections.generic;

/** Keyed store of live objects (a dictionary under this name, the shared SVB Dictionary). */
public class KeyedStore<K, V> extends com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic.Dictionary<K, V>
{
	public KeyedStore()
	{
	}
}
