/*
 * Holds generated text statistics, namely character, word and page counts, as properties of the
 * base package. Each getter returns 0 through toClassOrDefault when its key holds nothing.
 * Package-private setters fill the values from within the package.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Statistics for text documents.
 */
public class DocumentStatistics extends CustomPackage {
	
	public DocumentStatistics() {
		super(MetadataType.DocumentStatistics);
	}
	
	/**
	 * Number of characters
	 */
	public final int getCharacterCount()
	{
		// toClassOrDefault(0) supplies the 0 for a missing count before unboxing to int, and the
		// other two getters work the same way.
		return getValue("CharacterCount").toClassOrDefault(0).intValue();
	}
	final void setCharacterCount(int value) {
		setValue("CharacterCount", value);
	}
	
	/**
	 * Number of words
	 */
	public final int getWordCount()
	{
		return getValue("WordCount").toClassOrDefault(0).intValue();
	}
	final void setWordCount(int value) {
		setValue("WordCount", value);
	}
	
	/**
	 * Number of pages
	 */
	public final int getPageCount()
	{
		return getValue("PageCount").toClassOrDefault(0).intValue();
	}
	final void setPageCount(int value) {
		setValue("PageCount", value);
	}
	
	@Override
	PropertyList<PropertyDescriptor> createDescriptorList() {
		return new PropertyArrayList<PropertyDescriptor>() {{
			// These descriptors are built from two tags, the document statistic tag and the
			// generated kind tag, with no explicit value type or access level.
			add(new PropertyDescriptor("CharacterCount", DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getKind().getGenerated()));
			add(new PropertyDescriptor("WordCount", DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getKind().getGenerated()));
			add(new PropertyDescriptor("PageCount", DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getKind().getGenerated()));
		}};
	}
}
