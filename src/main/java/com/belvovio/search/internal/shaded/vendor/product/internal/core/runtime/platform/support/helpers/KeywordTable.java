/*
 * Gives the shared StringSwitchMap a name in this package. The varargs keys go to the shared
 * constructor, so a call with no keys passes an empty array.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.support.helpers;

/** String switch map under this package's name (the shared StringSwitchMap). */
public class KeywordTable extends com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.lookup.StringSwitchMap
{
	public KeywordTable(String... keys)
	{
		super(keys);
	}
}
