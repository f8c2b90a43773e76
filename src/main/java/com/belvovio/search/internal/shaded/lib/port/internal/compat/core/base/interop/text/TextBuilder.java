/*
 * Adds nothing to the shared TextBuilder except a public no-argument constructor, so callers can
 * create one here.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.text;

/** Mutable text under this package's name (the shared TextBuilder). */
public class TextBuilder extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text.TextBuilder
{
	public TextBuilder()
	{
	}
}
