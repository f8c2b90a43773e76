/*
 * Adds a static match that wraps every result, including the failed Match.EMPTY, in a new
 * TextMatch, so callers test isSuccess rather than comparing with EMPTY.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.regex;

/** Regular expression under this package's name (the shared Regex); a single match comes as TextMatch. */
public class TextRegex extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex
{
	public TextRegex(String pattern)
	{
		super(pattern);
	}

	public static TextMatch match(String input, String pattern)
	{
		return new TextMatch(new TextRegex(pattern).match(input));
	}
}
