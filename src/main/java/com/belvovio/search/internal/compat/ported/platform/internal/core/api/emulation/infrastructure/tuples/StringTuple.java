/*
 * Holds strings in a fixed order. The constructor clones the array, so later changes the caller
 * makes to it do not reach this tuple.
 */
package com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.infrastructure.tuples;

/** A fixed, ordered set of strings (labels). */
public final class StringTuple
{
	private final String[] items;

	public StringTuple(String... items)
	{
		this.items = items.clone();
	}
}
