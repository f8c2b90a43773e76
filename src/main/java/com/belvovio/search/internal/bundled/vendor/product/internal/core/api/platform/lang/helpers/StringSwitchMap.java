/*
 * Adds only this name; the keys go unchanged to the shared StringSwitchMap constructor.
 */
package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.helpers;

/** String switch map under this package's name (the shared StringSwitchMap). */
public class StringSwitchMap extends com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.lookup.StringSwitchMap
{
	public StringSwitchMap(String... keys)
	{
		super(keys);
	}
}
