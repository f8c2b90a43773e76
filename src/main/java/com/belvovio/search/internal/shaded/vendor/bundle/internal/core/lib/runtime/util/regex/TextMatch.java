/*
 * Rewraps an existing Match through its copy constructor, keeping success, value and index and
 * sharing the same group collection.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.regex;

/** Regular-expression match under this package's name (the shared Match). */
public class TextMatch extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match
{
	public TextMatch(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match match)
	{
		super(match);
	}
}
