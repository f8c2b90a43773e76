/*
 * Gives the shared Regex a name in this package. The constructor passes the pattern and the int
 * options through unchanged.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.regex;

/** Regular expression under this package's name (the shared Regex). */
public class Regex extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex
{
	public Regex(String pattern, int options)
	{
		super(pattern, options);
	}
}
