/*
 * Builds the extension-to-extractor tables that text extraction consults: one holding the
 * library's plain-text extractor, one built from an index's custom extractors. Both go through
 * add, which files an extractor under every non-null extension it reports.
 */
package com.belvovio.search;

import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.common.IFieldExtractor;
import com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary;

import java.util.Locale;

/**
 * Builds the extractor tables text extraction looks documents up in: lowercased extension (dot
 * included) to extractor.
 */
final class CollectionFactory
{
	private CollectionFactory()
	{
	}

	/**
	 * The extractors the library brings: plain text files.
	 */
	static Dictionary<String, IFieldExtractor> getDefaultExtractors()
	{
		Dictionary<String, IFieldExtractor> extractors = new Dictionary<String, IFieldExtractor>();
		add(extractors, new PlainTextExtractor());
		return extractors;
	}

	/**
	 * The custom extractors of an index by extension; a later extractor of the same extension
	 * replaces an earlier one.
	 */
	static Dictionary<String, IFieldExtractor> toEnumerable(CustomExtractorCollection customExtractors)
	{
		Dictionary<String, IFieldExtractor> extractors = new Dictionary<String, IFieldExtractor>();
		// A null collection and null entries are skipped, giving an empty or partial table rather
		// than an error.
		if (customExtractors != null)
		{
			for (IFieldExtractor extractor : customExtractors)
			{
				if (extractor != null)
					add(extractors, extractor);
			}
		}
		return extractors;
	}

	private static void add(Dictionary<String, IFieldExtractor> extractors, IFieldExtractor extractor)
	{
		String[] extensions = extractor.getExtensions();
		// An extractor that reports no extension list is left out of the table.
		if (extensions == null)
			return;
		for (String extension : extensions)
		{
			if (extension != null)
				extractors.set_Item(extension.toLowerCase(Locale.ROOT), extractor);
		}
	}
}
