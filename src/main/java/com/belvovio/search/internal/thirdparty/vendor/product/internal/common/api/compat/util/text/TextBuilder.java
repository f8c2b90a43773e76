/*
 * Gives the shared TextBuilder a name in this package, with constructors for an initial capacity
 * or for starting text.
 */
package com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text;

/** Mutable text under this package's name (the shared TextBuilder). */
public class TextBuilder extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text.TextBuilder
{
	public TextBuilder(int capacity)
	{
		super(capacity);
	}

	public TextBuilder(String value)
	{
		super(value);
	}
}
