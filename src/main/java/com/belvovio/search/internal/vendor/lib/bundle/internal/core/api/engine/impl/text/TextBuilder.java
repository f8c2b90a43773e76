/*
 * Gives the shared TextBuilder a name in this package. Its only constructor takes starting text.
 */
package com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.text;

/** Mutable text under this package's name (the shared TextBuilder). */
public class TextBuilder extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text.TextBuilder
{
	public TextBuilder(String value)
	{
		super(value);
	}
}
