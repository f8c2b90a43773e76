/*
 * Gives the shared Regex a name in this package. It overrides matches so that each result is this
 * package's Match inside this package's MatchCollection.
 */
package com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex;

/** Regular expression under this package's name (the shared Regex); its matches come as this package's Match. */
public class Regex extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex
{
	public Regex(String pattern)
	{
		super(pattern);
	}

	@Override
	public MatchCollection matches(String input)
	{
		// collect wraps each shared match with Match::new before the list goes to MatchCollection.
		return new MatchCollection(collect(input, Match::new));
	}
}
