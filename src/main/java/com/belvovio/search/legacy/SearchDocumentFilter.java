/*
 * Builds document filters from a file-name pattern, a set of extensions, the inversion of one
 * filter, or the conjunction or disjunction of several. Each factory validates its arguments
 * before constructing anything, so invalid input fails with an ArgumentNullException or
 * ArgumentException and no filter is built. readFilter does the reverse direction: it reads a
 * one-byte token and passes the rest of the reader to the matching filter class.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

/**
 * Utility class for creation instances of ISearchDocumentFilter filters.
 */
@Deprecated
public class SearchDocumentFilter {
	/**
	 * Creates document filter which is based on regular expressions for file
	 * name.
	 * 
	 * @param pattern
	 *            Regular expression for file name.
	 * @return Document filter.
	 */
	public static ISearchDocumentFilter createFileNameRegularExpression(
			String pattern) {
		// Options default to 0 when none are given.
		return createFileNameRegularExpression(pattern, 0);
	}

	/**
	 * Creates document filter which is based on regular expressions for file
	 * name.
	 * 
	 * @param pattern
	 *            Regular expression for file name.
	 * @param options
	 *            Regular expression options.
	 * @return Document filter.
	 */
	public static ISearchDocumentFilter createFileNameRegularExpression(
			String pattern, int options) {
		// Only null is rejected here; any other pattern string goes straight to bf.
		if (pattern == null)
			throw new ArgumentNullException("pattern");
		return new bf(pattern, options);
	}

	/**
	 * Creates document filter which is based on file extension.
	 * 
	 * @param extensions
	 *            File extensions.
	 * @return Document filter.
	 */
	public static ISearchDocumentFilter createFileExtension(
			String... extensions) {
		if (extensions == null)
			throw new ArgumentNullException("extensions");
		// An empty varargs call such as createFileExtension() is rejected, even though the array
		// itself is not null.
		if (extensions.length == 0)
			throw new ArgumentException(
					"There must be at least one extension in the array.",
					"extensions");
		// Each element is checked before anything is built, so one null entry fails the whole
		// call.
		for (int i = 0; i < extensions.length; i++)
			if (extensions[i] == null)
				throw new ArgumentNullException("extensions");
		// ba receives the result of toManagedArray, deepClone and a cast back to String[], not the
		// caller's array reference.
		return new ba(com.belvovio.search.internal.c.a.ms.c.TypeConversions.cast(
				ArrayOps.toManagedArray(extensions).deepClone(), String[].class));
	}

	/**
	 * Creates document filter which is based on existing document filter. It
	 * inverts logic of specified filter.
	 * 
	 * @param innerFilter
	 *            Existing search document filter.
	 * @return Document filter.
	 */
	public static ISearchDocumentFilter createInverted(
			ISearchDocumentFilter innerFilter) {
		if (innerFilter == null)
			throw new ArgumentNullException("innerFilter");
		// The cast requires innerFilter to be a DocumentFilter; any other ISearchDocumentFilter
		// implementation throws ClassCastException here.
		return new cr((DocumentFilter) innerFilter);
	}

	/**
	 * Creates document filter which is based on two or more filters.
	 * 
	 * @param filters
	 *            Filters.
	 * @return Document filter.
	 */
	public static ISearchDocumentFilter createConjunction(
			ISearchDocumentFilter... filters) {
		if (filters == null)
			throw new ArgumentNullException("filters");
		// A single filter is rejected; at least two are required, matching the limit stated in the
		// exception message.
		if (filters.length < 2)
			throw new ArgumentException("There must be at least two filters in the list.",
					"filters");
		for (int i = 0; i < filters.length; i++)
			if (filters[i] == null)
				throw new ArgumentNullException("filters");
		return new M(toDocumentFilters(filters));
	}

	/**
	 * Creates document filter which is based on two or more filters.
	 * 
	 * @param filters
	 *            Filters.
	 * @return Document filter.
	 */
	public static ISearchDocumentFilter createDisjunction(
			ISearchDocumentFilter... filters) {
		if (filters == null)
			throw new ArgumentNullException("filters");
		if (filters.length < 2)
			throw new ArgumentException("There must be at least two filters in the list.",
					"filters");
		// Same validation as createConjunction; the two differ only in building N instead of M.
		for (int i = 0; i < filters.length; i++)
			if (filters[i] == null)
				throw new ArgumentNullException("filters");
		return new N(toDocumentFilters(filters));
	}

	/**
	 * Reads exactly one byte, then lets the selected class read the rest from the same reader. The
	 * reader must therefore be positioned at a filter token when this is called.
	 */
	static ISearchDocumentFilter readFilter(k reader) {
		byte token = reader.readByte();
		// Token 7 selects bf, 11 ba, 12 cr, 13 M and 14 N. Any other byte, for example 9, throws
		// ae with a message built around p.toString of that token.
		switch (token) {
		case 7:
			return (ISearchDocumentFilter) bf.f(reader);
		case 11:
			return (ISearchDocumentFilter) ba.f(reader);
		case 12:
			return (ISearchDocumentFilter) cr.f(reader);
		case 13:
			return M.b(reader);
		case 14:
			return N.b(reader);
		default:
			throw new com.belvovio.search.internal.c.a.ms.d.ae(com.belvovio.search.internal.c.a.ms.d.au.concat(new String[] { "Token ",
					com.belvovio.search.internal.c.a.ms.d.p.toString(token), " is not supported." }));
		}
	}

	private static DocumentFilter[] toDocumentFilters(
			ISearchDocumentFilter[] filters) {
		// A new array is filled with the casts, so the caller's array itself is never passed on.
		// An element that is not a DocumentFilter fails here with ClassCastException.
		DocumentFilter[] filters1 = new DocumentFilter[filters.length];
		for (int i = 0; i < filters.length; i++)
			filters1[i] = (DocumentFilter) filters[i];
		return filters1;
	}
}
