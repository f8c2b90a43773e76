/*
 * Gives the shared MatchCollection a name in this package. It is built from a list of this
 * package's Match objects, handed to the shared constructor.
 */
package com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex;

import java.util.List;

/** The matches of one input under this package's name; its items are this package's Match. */
public class MatchCollection extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.MatchCollection
{
	public MatchCollection(List<Match> matches)
	{
		super(matches);
	}
}
