package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.SerializableType;
import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.e.h;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;
import com.belvovio.search.internal.c.a.ms.d.u;

// Document filter for limiting search space.
@SerializableType
public abstract class DocumentFilter
{
	// Checks whether document matches to this filter.
	abstract boolean matches(h document);

	// Checks whether file matches to this filter.
	abstract boolean matchesFileName(String fileName);

	abstract void visit(FilterVisitor visitor);

	// Gets the byte count of the filter.
	abstract int getByteCount();

	abstract void bind(FilterItems items);

	// Returns textual representation of the filter.
	@Override
	public abstract String toString();

	// Creates new instance of document filter with creation time lower bound.
	// Filters date and time values.
	public static DocumentFilter createCreationTimeLowerBound(u lowerBound) { return new CreationTimeLowerBoundFilter(lowerBound.pz()); }

	// Creates new instance of document filter with creation time upper bound.
	// Filters date and time values.
	public static DocumentFilter createCreationTimeUpperBound(u upperBound) { return new CreationTimeUpperBoundFilter(upperBound.pz()); }

	// Creates new instance of document filter with creation time range.
	// Filters date and time values.
	public static DocumentFilter createCreationTimeRange(u lowerBound, u upperBound)
	{
		// The message states the rule: equal bounds are accepted. The check runs on the given
		// values, before pz() converts them.
		if (u.a(lowerBound, upperBound))
			throw new ArgumentException("Lower bound must be earlier than or equal to upper bound.");
		return new CreationTimeRangeFilter(lowerBound.pz(), upperBound.pz());
	}

	// Creates new instance of document filter with modification time lower bound.
	// Filters date and time values.
	public static DocumentFilter createModificationTimeLowerBound(u lowerBound) { return new ModificationTimeLowerBoundFilter(lowerBound.pz()); }

	// Creates new instance of document filter with modification time upper bound.
	// Filters date and time values.
	public static DocumentFilter createModificationTimeUpperBound(u upperBound) { return new ModificationTimeUpperBoundFilter(upperBound.pz()); }

	// Creates new instance of document filter with modification time range.
	// Filters date and time values.
	public static DocumentFilter createModificationTimeRange(u lowerBound, u upperBound)
	{
		// The same rule as the creation time range: equal bounds are accepted.
		if (u.a(lowerBound, upperBound))
			throw new ArgumentException("Lower bound must be earlier than or equal to upper bound.");
		return new ModificationTimeRangeFilter(lowerBound.pz(), upperBound.pz());
	}

	// Creates new instance of document filter with file name regular expression.
	// Filters file name strings.
	public static DocumentFilter createFileNameRegularExpression(String pattern) { return createFileNameRegularExpression(pattern, 0); }

	// Creates new instance of document filter with file name regular expression.
	// Filters file name strings.
	public static DocumentFilter createFileNameRegularExpression(String pattern, int options)
	{
		// Only null is rejected here. The one-argument overload passes options as 0.
		if (pattern == null)
			throw new ArgumentNullException("pattern");
		return new FileNameRegularExpressionFilter(pattern, options);
	}

	// Creates new instance of document filter with file length lower bound.
	public static DocumentFilter createFileLengthLowerBound(long lowerBound)
	{
		// Zero is accepted as a lower bound.
		if (lowerBound < 0)
			throw new ArgumentOutOfRangeException("lowerBound", "Value must be greater than or equal to 0.");
		return new FileLengthLowerBoundFilter(lowerBound);
	}

	// Creates new instance of document filter with file length upper bound.
	public static DocumentFilter createFileLengthUpperBound(long upperBound)
	{
		// Zero is accepted as an upper bound.
		if (upperBound < 0)
			throw new ArgumentOutOfRangeException("upperBound", "Value must be greater than or equal to 0.");
		return new FileLengthUpperBoundFilter(upperBound);
	}

	// Creates new instance of document filter with file length range.
	public static DocumentFilter createFileLengthRange(long lowerBound, long upperBound)
	{
		// Only the lower bound is checked for sign. Once it is at least 0 and no greater than the
		// upper bound, the upper bound cannot be negative; (0, 0) is valid.
		if (lowerBound < 0)
			throw new ArgumentOutOfRangeException("lowerBound", "Value must be greater than or equal to 0.");
		if (lowerBound > upperBound)
			throw new ArgumentException("Lower bound must be less than or equal to upper bound.");
		return new FileLengthRangeFilter(lowerBound, upperBound);
	}

	// Creates new instance of document filter with file extension.
	public static DocumentFilter createFileExtension(String... extensions)
	{
		if (extensions == null)
			throw new ArgumentNullException("extensions");
		// An empty list is an error, not a filter that matches nothing.
		if (extensions.length == 0)
			throw new ArgumentException("There must be at least one extension in the array.", "extensions");
		// Every element is checked before the filter is built, so one null anywhere fails and
		// creates no filter.
		for (int i = 0; i < extensions.length; i++)
		{
			if (extensions[i] == null)
				throw new ArgumentNullException("extensions");
		}
		return new FileExtensionFilter(TypeConversions.cast(ArrayOps.toManagedArray(extensions).deepClone(), String[].class));
	}

	// Creates new instance of document filter which is inverted version of existing one.
	public static DocumentFilter createInverted(DocumentFilter innerFilter)
	{
		if (innerFilter == null)
			throw new ArgumentNullException("innerFilter");
		return new InvertedFilter(innerFilter);
	}

	// Creates new instance of joint document filter.
	// Joint filters combine several filters into one.
	public static DocumentFilter createConjunction(DocumentFilter... filters)
	{
		if (filters == null)
			throw new ArgumentNullException("filters");
		// Fewer than two filters is an error; a single filter is not accepted as a conjunction.
		if (filters.length < 2)
			throw new ArgumentException("There must be at least two filters in the list.", "filters");
		for (int i = 0; i < filters.length; i++)
		{
			if (filters[i] == null)
				throw new ArgumentNullException("filters");
		}
		return new ConjunctionFilter(TypeConversions.cast(ArrayOps.toManagedArray(filters).deepClone(), DocumentFilter[].class));
	}

	// Creates new instance of joint document filter.
	// Joint filters combine several filters into one.
	public static DocumentFilter createDisjunction(DocumentFilter... filters)
	{
		if (filters == null)
			throw new ArgumentNullException("filters");
		// Same rule as the conjunction: at least two filters, none of them null.
		if (filters.length < 2)
			throw new ArgumentException("There must be at least two filters in the list.", "filters");
		for (int i = 0; i < filters.length; i++)
		{
			if (filters[i] == null)
				throw new ArgumentNullException("filters");
		}
		return new DisjunctionFilter(TypeConversions.cast(ArrayOps.toManagedArray(filters).deepClone(), DocumentFilter[].class));
	}
}
