/*
 * Captures the state of a java.util.regex Matcher at one successful find: the whole match, its
 * start, and every group in number order. Regex builds one Match per find. A failed search yields
 * the shared EMPTY instance, not null. Groups that took no part, and group numbers out of range,
 * come back as empty unsuccessful Group objects, so callers can read values without null checks.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/** One regular-expression match: value, position and numbered/named groups (java.util.regex underneath). */
public class Match
{
	/** One captured group. */
	public static class Group
	{
		private final String value;
		private final int index;
		private final boolean success;

		public Group(String value, int index)
		{
			this.success = value != null;
			this.value = value == null ? "" : value;
			this.index = value == null ? 0 : index;
		}

		public String getValue()
		{
			return value;
		}

		@Override
		public String toString()
		{
			return value;
		}
	}

	/** The groups of a match: group 0 is the whole match; a group that did not take part is empty and unsuccessful. */
	public static class GroupCollection
	{
		private final List<Group> groups;
		private final java.util.Map<String, Integer> names;

		GroupCollection(List<Group> groups, java.util.Map<String, Integer> names)
		{
			this.groups = groups;
			this.names = names;
		}

		public Group get(int number)
		{
			// An out-of-range number, negative ones included, yields a fresh unsuccessful empty
			// Group instead of throwing; for example, get(5) on a match with two groups.
			return number >= 0 && number < groups.size() ? groups.get(number) : new Group(null, 0);
		}

		public Group getGroup(int number)
		{
			return get(number);
		}
	}

	/** The failed match. */
	public static final Match EMPTY = new Match();

	private final boolean success;
	private final String value;
	private final int index;
	private final GroupCollection groups;

	private Match()
	{
		success = false;
		value = "";
		index = 0;
		groups = new GroupCollection(new ArrayList<Group>(), java.util.Collections.<String, Integer>emptyMap());
	}

	/** The current match of a matcher; names maps group names to numbers. */
	public Match(Matcher m, java.util.Map<String, Integer> names)
	{
		success = true;
		// Must follow a successful find on m, because group() throws IllegalStateException
		// otherwise.
		value = m.group();
		index = m.start();
		List<Group> list = new ArrayList<Group>();
		for (int i = 0; i <= m.groupCount(); i++)
		{
			// Loops to groupCount inclusive because group 0 is the whole match. start(i) is read
			// only when group i matched; a null group value gives an empty, unsuccessful Group
			// with index 0.
			list.add(new Group(m.group(i), m.group(i) == null ? 0 : m.start(i)));
		}
		groups = new GroupCollection(list, names);
	}

	/**
	 * Copies the result fields and shares the same GroupCollection object; TextMatch uses this to
	 * rewrap a match.
	 */
	protected Match(Match other)
	{
		success = other.success;
		value = other.value;
		index = other.index;
		groups = other.groups;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public String getValue()
	{
		return value;
	}

	public GroupCollection getGroups()
	{
		return groups;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
