/*
 * Collects page-reference entries of three kinds (single, range and alternate), each optionally
 * tagged with a page number, and turns them into styled Runs. Entries go in through the add
 * methods, which drop a repeat of the last entry and fold a single entry into a following range
 * that starts at the same id. build then either writes every entry through RunWriter, which joins
 * neighbouring text whose contexts match, or returns one "passim" run. The bold, italic and
 * bold-italic contexts are built once statically and shared by all builders and writers.
 */
package com.belvovio.search.internal.c.a.w;

import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil;

import java.util.ArrayList;

final class RunBuilder
{
	// =====================================================================
	// Fields
	// =====================================================================

	private NodeList3 nodes;
	/**
	 * Entries in insertion order; addKeyed keeps consecutive equal entries out and may replace the
	 * last one with a merged range.
	 */
	private ArrayList<Keyed> entries = new ArrayList<>();

	/**
	 * Built once in the static block below and handed out by getContext; plain text uses no shared
	 * context at all.
	 */
	private static ContentContext boldContext;
	private static ContentContext italicContext;
	private static ContentContext boldItalicContext;
	static
	{
		boldContext = createBoldContext();
		italicContext = createItalicContext();
		boldItalicContext = createBoldItalicContext();
	}

	// =====================================================================
	// Constructor
	// =====================================================================

	RunBuilder(NodeList3 nodes)
	{
		this.nodes = nodes;
		nodes.getDocument();
	}

	// =====================================================================
	// Properties
	// =====================================================================

	final NodeList3 getNodes()
	{
		return nodes;
	}

	// =====================================================================
	// Building the run collection
	// =====================================================================

	final ArrayList<Run> build(
		DocumentBase output,
		boolean applyPassim,
		String pageSeparator,
		String moduleSeparator,
		String rangeSeparator)
	{
		// Passim replaces all entries only when requested and hasRepeatingEntries agrees;
		// otherwise every entry is written in order.
		if (!applyPassim || !hasRepeatingEntries())
		{
			// Initialize a writer
			RunWriter writer = new RunWriter(output);
			// Append entries
			appendEntries(writer, entries, pageSeparator, rangeSeparator, moduleSeparator);
			// Return runs
			return writer.getRuns();
		}
		else // Apply passim
			return passimRuns(output);
	}

	private boolean hasRepeatingEntries()
	{
		// Fewer than five entries never qualify, whatever their keys.
		if (entries.size() < 5)
			return false;
		Key key = entries.get(0).getKey();
		int repeats = 0;
		// Walks adjacent pairs only, so the count is of neighbours that match, not of duplicates
		// anywhere in the list.
		for (int i = 1; i < entries.size(); i++)
		{
			Key nextKey = entries.get(i).getKey();
			// sameStyle only matches a StyleKey first and an AlternateChoice second, hence the
			// call in both orders.
			if (nextKey.equals(key) || sameStyle(nextKey, key) || sameStyle(key, nextKey))
				repeats++;
			key = nextKey;
		}
		// Example: six entries with one matching neighbour pair give 6 - 1 = 5, so true; five
		// entries with two matching pairs give 3, so false.
		return entries.size() - repeats >= 5;
	}

	private static boolean sameStyle(Key key1, Key key2)
	{
		StyleKey styleKey1 = MathUtil.castTo(key1, StyleKey.class);
		// Returns true only when the first key is a StyleKey, the second an AlternateChoice and
		// both carry the same id.
		AlternateChoice styleKey2 = MathUtil.castTo(key2, AlternateChoice.class);
		if (styleKey1 == null || styleKey2 == null)
			return false;
		return styleKey1.getId() == styleKey2.getId();
	}

	/**
	 * The output holds one run with the text "passim" and no entry numbers at all.
	 */
	private static ArrayList<Run> passimRuns(DocumentBase output)
	{
		// Initialize a run collection
		ArrayList<Run> runs = new ArrayList<>();
		// Add a run
		ListUtil.add(runs, new Run(output, "passim"));
		// Return the output
		return runs;
	}

	private static void appendEntries(RunWriter writer, ArrayList<Keyed> entries, String pageSeparator, String rangeSeparator, String moduleSeparator)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			// Every entry except the first is preceded by the page separator, written with a null
			// context.
			Keyed item = entries.get(i);
			// Cast the item if possible
			NumberedEntry entry = MathUtil.castTo(item, NumberedEntry.class);
			// Get the key
			Key key = item.getKey();
			// Append separator
			if (i != 0)
				writer.append(pageSeparator, null);
			// Append any style
			StyleKey styleItem = MathUtil.castTo(key, StyleKey.class);
			// A NumberedEntry prefixes its page number; a bare key leaves entry null, so only the
			// document number is written.
			if (styleItem != null)
				appendStyledEntry(writer, entry, moduleSeparator, styleItem.getId(), styleItem.isBold(), styleItem.isItalic());
			else
			{
				// Append start of a range if any
				RangeKey rangeItem = MathUtil.castTo(key, RangeKey.class);
				if (rangeItem != null)
				{
					// Both ends of a range share the entry's page prefix: number 3, module
					// separator "-", range separator ".." and ids 12 and 15 give "3-12..3-15".
					appendStyledEntry(writer, entry, moduleSeparator, rangeItem.getStartId(), rangeItem.isStartBold(), rangeItem.isStartItalic());
					writer.append(rangeSeparator, null);
					appendStyledEntry(writer, entry, moduleSeparator, rangeItem.getEndId(), rangeItem.isEndBold(), rangeItem.isEndItalic());
				}
				else
				{
					// Append an alternate reference if any
					AlternateChoice alternateItem = MathUtil.castTo(key, AlternateChoice.class);
					if (alternateItem != null)
					{
						// This fixed text is always written bold before the alternate's own styled
						// number.
						writer.append("Error! Not a valid bookmark in entry on page ", boldContext);
						appendStyledEntry(writer, entry, moduleSeparator, alternateItem.getId(), alternateItem.isBold(), alternateItem.isItalic());
					}
				}
			}
		}
	}

	// Appends one entry styled using bold and/or italic
	private static void appendStyledEntry(RunWriter writer, NumberedEntry entry, String moduleSeparator, int numberInDocument, boolean bold, boolean italic)
	{
		String entryText = formatEntry(entry, moduleSeparator, numberInDocument);
		writer.appendStyled(entryText, bold, italic);
	}

	// Formats one entry as a reference
	private static String formatEntry(NumberedEntry entry, String moduleSeparator, int numberInDocument)
	{
		// Example: with no entry, id 12 gives "12"; with page number 3 and separator "-" it gives
		// "3-12".
		return (entry == null) ? Integer.toString(numberInDocument) :
				entry.getNumber() + moduleSeparator + numberInDocument;
	}

	// =====================================================================
	// Adding items
	// =====================================================================

	final void addStyle(boolean bold, boolean italic, int numberInDocument, int numberOnPage)
	{
		addEntry(new StyleKey(bold, italic, numberInDocument), numberOnPage);
	}

	final void addRange(boolean bold, boolean italic, int numberInDocument, int secondNumberInDocument, int numberOnPage)
	{
		addEntry(new RangeKey(bold, italic, numberInDocument, secondNumberInDocument), numberOnPage);
	}

	final void addAlternate(boolean bold, boolean italic, int numberInDocument, int numberOnPage)
	{
		addEntry(new AlternateChoice(bold, italic, numberInDocument), numberOnPage);
	}

	private void addEntry(Key key, int numberOnPage)
	{
		// Integer.MIN_VALUE means no page number: the key is stored bare and prints without a
		// prefix.
		if (numberOnPage == Integer.MIN_VALUE)
			addKeyed(key);
		else
			addKeyed(new NumberedEntry(numberOnPage, key));
	}

	/**
	 * The other builder's own objects are added, not copies, so a later merge that restyles a
	 * range's start also shows in that builder.
	 */
	final void addAll(RunBuilder runBuilder)
	{
		for (Keyed item : runBuilder.entries)
			addKeyed(item);
	}

	private void addKeyed(Keyed item)
	{
		Keyed lastItem = (entries.size() == 0) ? null : entries.get(entries.size() - 1);
		// Equality of StyleKey and AlternateChoice ignores bold and italic, so a repeat with the
		// same id but a different style is dropped.
		if (lastItem != null)
		{
			// Check if the last item is the same as the new item
			if (lastItem.equals(item))
				return;
			// Check if the last item can be merged with the new item
			if (tryMerge(lastItem, item))
				return;
		}
		// Just append the item
		ListUtil.add(entries, item);
	}

	/**
	 * Only a single StyleKey followed by a RangeKey starting at its id merges; the single entry is
	 * replaced by the range.
	 */
	private boolean tryMerge(Keyed lastItem, Keyed newItem)
	{
		StyleKey styleItem = MathUtil.castTo(lastItem.getKey(), StyleKey.class);
		if (styleItem == null)
			return false;
		RangeKey rangeItem = MathUtil.castTo(newItem.getKey(), RangeKey.class);
		if (rangeItem == null)
			return false;
		if (styleItem.getId() != rangeItem.getStartId())
			return false;
		NumberedEntry oldNumbered = MathUtil.castTo(lastItem, NumberedEntry.class);
		NumberedEntry newNumbered = MathUtil.castTo(newItem, NumberedEntry.class);
		// Page numbers must match only when both entries have one; if only one side is numbered
		// the merge still goes ahead.
		if (oldNumbered != null && newNumbered != null)
		{
			if (oldNumbered.getNumber() != newNumbered.getNumber())
				return false;
		}
		// The range start takes the style of the replaced single entry. Example: bold id 12 then a
		// plain range 12..15 leave one range with a bold start.
		rangeItem.setStartBold(styleItem.isBold());
		rangeItem.setStartItalic(styleItem.isItalic());
		entries.set(entries.size() - 1, newItem);
		return true;
	}

	// =====================================================================
	// Other run formatters
	// =====================================================================

	protected static ContentContext getContext(boolean bold, boolean italic)
	{
		// Returns the shared static instances; null means plain text, which append replaces with a
		// fresh empty context.
		if (bold && italic)
			return boldItalicContext;
		else if (bold)
			return boldContext;
		else if (italic)
			return italicContext;
		else
			return null;
	}

	private static ContentContext createBoldContext()
	{
		ContentContext context = new ContentContext();
		context.put(60, AttributeValue.ON);
		return context;
	}

	private static ContentContext createItalicContext()
	{
		ContentContext context = new ContentContext();
		context.put(70, AttributeValue.ON);
		return context;
	}

	private static ContentContext createBoldItalicContext()
	{
		ContentContext context = new ContentContext();
		// Holds both attributes, the union of the bold and italic contexts.
		context.put(60, AttributeValue.ON);
		context.put(70, AttributeValue.ON);
		return context;
	}

	// =====================================================================
	// Static helper class
	// =====================================================================

	static final class RunWriter
	{
		// Fields
		private DocumentBase documentBase;
		private ArrayList<Run> runs = new ArrayList<>();

		// Constructor
		RunWriter(DocumentBase documentBase)
		{
			this.documentBase = documentBase;
		}

		// Appends the given text performing all necessary styling
		final void appendStyled(String text, boolean bold, boolean italic)
		{
			append(text, getContext(bold, italic));
		}

		// Appends the given text performing all necessary styling
		final void append(String text, ContentContext context)
		{
			// A fresh context here lets unstyled text still be compared against the last run.
			if (context == null)
				context = new ContentContext();
			// Try to merge with an existing run
			if (runs.size() > 0)
			{
				Run lastRun = runs.get(runs.size() - 1);
				// New text joins the last run whenever ContentContext.matches accepts the two
				// contexts, so separators can merge into the neighbouring plain runs.
				if (lastRun.getContext().matches(context))
				{
					lastRun.setText(lastRun.getText() + text);
					return;
				}
			}
			// Otherwise create a new run
			ListUtil.add(runs, new Run(documentBase, text, context));
		}

		// Gets the runs built
		final ArrayList<Run> getRuns()
		{
			return runs;
		}
	}

	// =====================================================================
	// Helper types
	// =====================================================================

	private static class NumberedEntry implements Keyed
	{
		private int number;
		private Key key;

		NumberedEntry(int number, Key key)
		{
			this.number = number;
			this.key = key;
		}

		final int getNumber()
		{
			return number;
		}

		@Override
		public final Key getKey()
		{
			return key;
		}

		@Override
		public int hashCode()
		{
			// Multiplication binds before XOR: number 2 with key hash 5 gives 794 ^ 5 = 799.
			return number * 397 ^ key.hashCode();
		}

		@Override
		public boolean equals(Object obj)
		{
			if (MathUtil.referenceEquals(null, obj))
				return false;
			if (MathUtil.referenceEquals(this, obj))
				return true;
			// Exact class test; equality needs the same page number and a key equal under
			// MathUtil.objectsEqual.
			if (obj.getClass() != NumberedEntry.class)
				return false;
			return sameEntry((NumberedEntry)obj);
		}

		private boolean sameEntry(NumberedEntry item)
		{
			return number == item.number && MathUtil.objectsEqual(key, item.key);
		}
	}

	/**
	 * Key for an alternate reference; equality and hash use only the id, never the style flags.
	 */
	private static class AlternateChoice extends Key
	{
		private int id;
		private boolean bold;
		private boolean italic;

		AlternateChoice(boolean bold, boolean italic, int numberInDocument)
		{
			this.bold = bold;
			this.italic = italic;
			id = numberInDocument;
		}

		final int getId()
		{
			return id;
		}

		final boolean isBold()
		{
			return bold;
		}

		final boolean isItalic()
		{
			return italic;
		}

		@Override
		public int hashCode()
		{
			return id;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (MathUtil.referenceEquals(null, obj))
				return false;
			if (MathUtil.referenceEquals(this, obj))
				return true;
			if (obj.getClass() != this.getClass())
				return false;
			return sameId((AlternateChoice)obj);
		}

		private boolean sameId(AlternateChoice item)
		{
			return id == item.id;
		}
	}

	/**
	 * Does not override equals or hashCode, so two ranges are equal only when they are the same
	 * object and are never dropped as repeats unless one instance is added twice.
	 */
	private static class RangeKey extends Key
	{
		private int startId;
		private int endId;
		private boolean startBold;
		private boolean startItalic;
		private boolean endBold;
		private boolean endItalic;

		RangeKey(boolean bold, boolean italic, int id1, int id2)
		{
			// Both ends start with the same style; tryMerge may later overwrite only the start's
			// style.
			startBold = endBold = bold;
			startItalic = endItalic = italic;
			startId = id1;
			endId = id2;
		}

		final int getStartId()
		{
			return startId;
		}

		final int getEndId()
		{
			return endId;
		}

		final boolean isStartBold()
		{
			return startBold;
		}

		final void setStartBold(boolean value)
		{
			startBold = value;
		}

		final boolean isStartItalic()
		{
			return startItalic;
		}

		final void setStartItalic(boolean value)
		{
			startItalic = value;
		}

		final boolean isEndBold()
		{
			return endBold;
		}

		final boolean isEndItalic()
		{
			return endItalic;
		}
	}

	/**
	 * Key for a single styled reference; like AlternateChoice it compares and hashes by id alone,
	 * and getClass keeps it from equalling an AlternateChoice with the same id.
	 */
	private static class StyleKey extends Key
	{
		private int id;
		private boolean bold;
		private boolean italic;

		StyleKey(boolean bold, boolean italic, int id)
		{
			this.bold = bold;
			this.italic = italic;
			this.id = id;
		}

		final int getId()
		{
			return id;
		}

		final boolean isBold()
		{
			return bold;
		}

		final boolean isItalic()
		{
			return italic;
		}

		@Override
		public int hashCode()
		{
			return id;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (MathUtil.referenceEquals(null, obj))
				return false;
			if (MathUtil.referenceEquals(this, obj))
				return true;
			if (obj.getClass() != this.getClass())
				return false;
			return sameId((StyleKey)obj);
		}

		private boolean sameId(StyleKey item)
		{
			return id == item.id;
		}
	}

	/**
	 * The private constructor means only the nested key types of RunBuilder can extend this class.
	 */
	abstract static class Key implements Keyed
	{
		private Key()
		{
		}

		@Override
		public final Key getKey()
		{
			// A key is its own Keyed item, which is how an entry without a page number is stored
			// directly in the list.
			return this;
		}
	}

	/**
	 * Shared by bare keys and NumberedEntry so the list can hold both, with getKey exposing the
	 * key that decides styling and merging.
	 */
	interface Keyed
	{
		Key getKey();
	}
}
