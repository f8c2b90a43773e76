/*
 * Gives the shared TextBuilder a name in this package. Both constructors only hand their
 * arguments, if any, to the shared constructors.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text;

/** Mutable text under this package's name (the shared TextBuilder). */
public class TextBuilder extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text.TextBuilder
{
	public TextBuilder()
	{
	}

	public TextBuilder(String value)
	{
		super(value);
	}
}
