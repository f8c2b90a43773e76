/*
 * Gives the shared Regex a name in this package and returns its matches as a List of this
 * package's Match.
 */
package com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.regex;

import java.util.List;

/** Regular expression under this package's name (the shared Regex); its matches come as this package's Match. */
public class Regex extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex
{
	public Regex(String pattern, int options)
	{
		super(pattern, options);
	}

	public List<Match> matchList(String input)
	{
		return collect(input, Match::new);
	}

	/**
	 * Builds a new Regex from the pattern and options on every call, then collects its matches
	 * over the input.
	 */
	public static List<Match> matches(String input, String pattern, int options)
	{
		return new Regex(pattern, options).matchList(input);
	}
}
