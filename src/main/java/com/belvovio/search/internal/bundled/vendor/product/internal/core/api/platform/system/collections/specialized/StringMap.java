package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.system.collections.specialized;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringComparers;

/** String-to-string dictionary (System.Collections.Specialized.StringDictionary): keys ignore case, a missing key reads as null. */
public class StringMap extends com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.Dictionary<String, String>
{
	public StringMap()
	{
		super(StringComparers.keyComparer());
	}

	@Override
	public String get_Item(String key)
	{
		return containsKey(key) ? super.get_Item(key) : null;
	}
}
