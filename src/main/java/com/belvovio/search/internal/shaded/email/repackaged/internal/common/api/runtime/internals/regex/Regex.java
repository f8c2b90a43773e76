/*
 * Compiles the pattern once, mapping option bits to java.util.regex flags, and separately scans
 * the pattern text for named groups to record their numbers. isMatch, match and matches all search
 * with find, so a match anywhere in the input counts, not only the whole input. replace first
 * rewrites the replacement into Java's escaping, then calls replaceAll. The static helpers compile
 * a new Regex on every call.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Regular expression with the ported runtime's API (options as System.Text.RegularExpressions: 1 ignore case, 2 multiline, 16 single line, 32 ignore pattern white space; others have no effect), on java.util.regex. */
public class Regex
{
	public static final int IGNORE_CASE = 1;
	public static final int MULTILINE = 2;
	public static final int SINGLELINE = 16;
	public static final int IGNORE_PATTERN_WHITESPACE = 32;

	private static final Pattern GROUP_NAME = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>");

	private final Pattern pattern;
	private final Map<String, Integer> names;

	public Regex(String pattern)
	{
		this(pattern, 0);
	}

	public Regex(String pattern, int options)
	{
		if (pattern == null)
		{
			// A null pattern fails here; invalid syntax fails later in Pattern.compile with
			// PatternSyntaxException.
			throw new IllegalArgumentException("pattern");
		}
		int flags = 0;
		if ((options & IGNORE_CASE) != 0)
		{
			// UNICODE_CASE is added because CASE_INSENSITIVE alone folds only ASCII letters.
			flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		}
		if ((options & MULTILINE) != 0)
		{
			flags |= Pattern.MULTILINE;
		}
		if ((options & SINGLELINE) != 0)
		{
			flags |= Pattern.DOTALL;
		}
		if ((options & IGNORE_PATTERN_WHITESPACE) != 0)
		{
			flags |= Pattern.COMMENTS;
		}
		this.pattern = Pattern.compile(pattern, flags);
		this.names = groupNames(pattern);
	}

	/** Group numbers of named groups, counted as Java numbers them (by opening parenthesis). */
	private static Map<String, Integer> groupNames(String pattern)
	{
		// Example: for (a)(?:b)(?<n>c), the first parenthesis counts 1, (?: is skipped, and (?<n>
		// counts 2, giving {n=2}. Lookbehinds (?<= and (?<! do not match GROUP_NAME, because a
		// name must start with a letter, so they are not counted.
		Map<String, Integer> result = new LinkedHashMap<String, Integer>();
		int number = 0;
		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);
			if (c == '\\')
			{
				// Skips the escaped character, so \( is not taken for a group.
				i++;
			}
			else if (c == '(' && (i + 1 >= pattern.length() || pattern.charAt(i + 1) != '?'))
			{
				number++;
			}
			else if (c == '(')
			{
				Matcher m = GROUP_NAME.matcher(pattern);
				// find(i) resets the matcher and searches from i; the start()==i check ensures the
				// name belongs to this parenthesis, not a later one.
				if (m.find(i) && m.start() == i)
				{
					number++;
					result.put(m.group(1), number);
				}
			}
		}
		return result;
	}

	/** .NET replacement syntax ($1, ${name}, $$, $&) in Java's. */
	protected static String toJavaReplacement(String replacement)
	{
		// Example: $1-$$-$&-${n} becomes $1-\$-$0-${n}. Backslashes are doubled and any other $ is
		// escaped, so Java reads them literally instead of as group references or escapes.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < replacement.length(); i++)
		{
			char c = replacement.charAt(i);
			if (c == '\\')
			{
				sb.append("\\\\");
			}
			else if (c == '$' && i + 1 < replacement.length())
			{
				char n = replacement.charAt(i + 1);
				if (n == '$')
				{
					sb.append("\\$");
					i++;
				}
				else if (n == '&')
				{
					sb.append("$0");
					i++;
				}
				else if (Character.isDigit(n) || n == '{')
				{
					sb.append('$');
				}
				else
				{
					sb.append("\\$");
				}
			}
			else if (c == '$')
			{
				sb.append("\\$");
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public boolean isMatch(String input)
	{
		return pattern.matcher(input).find();
	}

	public Match match(String input)
	{
		Matcher m = pattern.matcher(input);
		return m.find() ? new Match(m, names) : Match.EMPTY;
	}

	/** All matches, each made by make (so named forms of Match can be collected). */
	protected <M> List<M> collect(String input, Function<Match, M> make)
	{
		List<M> result = new ArrayList<M>();
		Matcher m = pattern.matcher(input);
		// Each find resumes after the previous match. A Match is built per find because the next
		// find overwrites the matcher's state.
		while (m.find())
		{
			result.add(make.apply(new Match(m, names)));
		}
		return result;
	}

	public MatchCollection matches(String input)
	{
		return new MatchCollection(collect(input, x -> x));
	}

	public String replace(String input, String replacement)
	{
		return pattern.matcher(input).replaceAll(toJavaReplacement(replacement));
	}

	public static boolean isMatch(String input, String pattern)
	{
		return new Regex(pattern).isMatch(input);
	}

	public static Match match(String input, String pattern)
	{
		return new Regex(pattern).match(input);
	}

	public static String replace(String input, String pattern, String replacement)
	{
		return new Regex(pattern).replace(input, replacement);
	}

	public static String replace(String input, String pattern, String replacement, int options)
	{
		return new Regex(pattern, options).replace(input, replacement);
	}

	@Override
	public String toString()
	{
		return pattern.pattern();
	}
}
