/*
 * Names the shared dictionary in this package; keys are matched by the given KeyComparer, such as
 * StringComparers.keyComparer() for case-insensitive string keys.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.collections.generic;

/** Dictionary under this package's name (the shared Dictionary). */
public class Dictionary<K, V> extends com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.Dictionary<K, V>
{
	public Dictionary(KeyComparer<? super K> comparer)
	{
		super(comparer);
	}
}
