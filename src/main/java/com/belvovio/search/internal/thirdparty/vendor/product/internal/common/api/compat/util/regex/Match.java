/*
 * Wraps a shared Match as this package's Match by passing it to the shared constructor. Regex in
 * this package creates these through Match::new.
 */
package com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex;

/** Regular-expression match under this package's name (the shared Match). */
public class Match extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match
{
	public Match(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match match)
	{
		super(match);
	}
}
