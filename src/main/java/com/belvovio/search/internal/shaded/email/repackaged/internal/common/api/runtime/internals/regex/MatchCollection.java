/*
 * Holds the matches that Regex.matches collects, copied into its own list so later changes to the
 * caller's list do not show. getCount and iteration read that list in find order.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The matches of a regular expression in one input, in order. */
public class MatchCollection implements Iterable<Match>
{
	private final List<Match> matches;

	public MatchCollection(List<? extends Match> matches)
	{
		this.matches = new ArrayList<Match>(matches);
	}

	public int getCount()
	{
		return matches.size();
	}

	@Override
	public Iterator<Match> iterator()
	{
		return matches.iterator();
	}
}
