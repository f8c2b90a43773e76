/*
 * Assigns a number to every sequence field in a document and answers later lookups of those
 * numbers. The constructor makes two passes over the document: one gathers the bookmark names that
 * fields refer to, and the other counts fields per sequence identifier and records each field's
 * value by its start node. During the counting pass, paragraph starts mark outline levels on each
 * counter, and bookmark ends record how far counting had got. Afterwards, resolve reads these
 * stored tables, or it searches a node range for a field to read from.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.NullableInt;
import com.belvovio.search.internal.border.internal.ObjectCache;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringIntMap;
import com.belvovio.search.internal.border.internal.StringUtils2;
import java.util.ArrayList;
import java.util.HashMap;

/// <summary>
/// Numbers sequence fields for a Document
/// </summary>
final class SequenceNumberer extends FieldSetBase
{
	private StringIntMap bookmarkIndexes;// bookmark name -> index in 'sequences'
	private ArrayList<FieldSeq> sequences;
	private HashMap<FieldStart, Integer> startValues;// field start -> sequence value
	private BookmarkTable bookmarks;
	private ObjectCache<SequenceCounter> counters;// Sequence Identifier -> counter

	SequenceNumberer(Document document, BookmarkTable bookmarks)
	{
		super(12);
		sequences = new ArrayList<FieldSeq>();// counted sequence fields in document order
		startValues = new HashMap<FieldStart, Integer>();
		this.bookmarks = bookmarks;
		// This must run before collectSequences, because visitBookmarkEnd during the counting pass
		// only updates names already present in this map.
		bookmarkIndexes = BookmarkCollector.collectBookmarks(document, bookmarks);
		collectSequences(document);
	}

	/// <summary>
	/// Collect paragraph levels and sequence fields for further processing
	/// </summary>
	/// <param name="node">Node</param>
	private void collectSequences(Node node)
	{
		// The counters exist only during the traversal, so every identifier starts at zero in each
		// pass.
		counters = new ObjectCache<SequenceCounter>(false);
		traverse(node);
		counters = null;
	}

	@Override
	protected final void processSequence() throws Exception
	{
		FieldSeq seq = (FieldSeq)getCurrentField();
		if (StringChecks.hasText(seq.getBookmarkName()) || seq.isInsideBookmark(bookmarks))
		{
			// fields that refer to a bookmark or lie inside one are not counted here
			return;
		}

		SequenceCounter counter = counters.get(seq.getSequenceIdentifier());
		if (counter == null)
		{
			counter = new SequenceCounter();
			counters.set(seq.getSequenceIdentifier(), counter);
		}
		// The value is computed from the paragraphs seen since the previous field with this
		// identifier, so the field must be added before the next paragraph start.
		counter.add(seq);// determine the value of sequence field
		startValues.put(seq.getStart(), counter.getValue());
		// Appending after the value is stored keeps sequences in document order, which lets index
		// positions from bookmark ends point at the last field counted before them.
		if (sequences != null)
			ListUtil.add(sequences, seq);
	}

	@Override
	public final int visitBookmarkEnd(BookmarkEnd bookmarkEnd)
	{
		if (bookmarkIndexes.containsKey(bookmarkEnd.getName()))
			bookmarkIndexes.set(bookmarkEnd.getName(), lastIndex());
		return 0;
	}

	@Override
	public final int visitParagraphStart(Paragraph paragraph)
	{
		// Every identifier seen so far gets the paragraph's outline flag, so a heading affects the
		// next field of each sequence.
		for (SequenceCounter counter : counters.values())
		{
			SequenceCounter counter1 = counter;
			counter1.addParagraphFlags(paragraph);
		}
		return 0;
	}

	/// <summary>
	/// Resolves sequence field
	/// </summary>
	/// <param name="seq">Field</param>
	/// <returns>SequenceResult object (null if the field lies inside a bookmark)</returns>
	final SequenceResult resolve(FieldSeq seq) throws Exception
	{
		if (seq.isInsideBookmark(bookmarks))
			return null;
		// A range search finds a matching field via the walker and then resolves that field in the
		// same way as below.
		if (seq.needsRangeSearch())
			return resolveViaVisitor(seq);
		return resolveByBookmark(seq);
	}

	private SequenceResult resolveByBookmark(FieldSeq seq)
	{
		int value;
		if (StringChecks.hasText(seq.getBookmarkName()))
		{
			NullableInt range = findBookmarkSequence(seq.getBookmarkName(), seq.getSequenceIdentifier());
			if (!range.hasValue())
				return null;
			value = range.getValue();
		}
		else
		{
			// This is -1 if the field was never counted, for example one that was skipped in
			// processSequence.
			value = getStartValue(seq.getStart());
		}
		return toResult(value);
	}

	/// <summary>
	/// Find named sequence value based on bookmark values
	/// </summary>
	/// <param name="name">Bookmark name</param>
	/// <param name="identifier">Sequence identifier</param>
	/// <returns>Sequence value; no value if the bookmark index is not known</returns>
	final NullableInt findBookmarkSequence(String name, String identifier)
	{
		int index = bookmarkIndexes.get(name);
		if (StringIntMap.isNull(index))
			return new NullableInt();
		// An index of -1 skips the loop and gives 0.
		int value = findValueBefore(index, identifier);
		return new NullableInt(value);
	}

	private SequenceResult resolveViaVisitor(FieldSeq seq) throws Exception
	{
		SequenceResolver visitor = new SequenceResolver(seq.getSequenceIdentifier());
		seq.getOwner().getFieldWalker().walk(seq.getStart(), visitor);
		// If no matching field lies in the walked range, the result is 0 rather than null.
		if (visitor.getFound() == null)
			return toResult(0);
		return resolveByBookmark(visitor.getFound());
	}

	/// <summary>
	/// Find value of the 'sequence' field before 'index' position
	/// </summary>
	/// <param name="index">Position</param>
	/// <param name="sequenceIdentifier">Sequence identifier</param>
	/// <returns>Value</returns>
	private int findValueBefore(int index, String sequenceIdentifier)
	{
		// This walks backward from the bookmark's index, so the nearest earlier field of the same
		// identifier supplies the value.
		for (int i = index; i >= 0; --i)
		{
			FieldSeq seq = sequences.get(i);
			if (StringChecks.areEqual(seq.getSequenceIdentifier(), sequenceIdentifier))
				return getStartValue(seq.getStart());
		}
		return 0;
	}

	private int getStartValue(FieldStart start)
	{
		return (Integer)MathUtil2.getOrDefault(startValues, start, -1);
	}

	/// <summary>
	/// Wraps value for seq field
	/// </summary>
	private static SequenceResult toResult(int value)
	{
		return new SequenceResult(value);
	}

	/**
	 * Levels 1 to 9 map to bits 0 to 8, for example level 3 gives 0x0004. Any other level gives 0
	 * and so never sets or tests a bit.
	 */
	private static int toFlag(int listLevel)
	{
		switch (listLevel)
		{
			case 1: return 0x0001;
			case 2: return 0x0002;
			case 3: return 0x0004;
			case 4: return 0x0008;
			case 5: return 0x0010;
			case 6: return 0x0020;
			case 7: return 0x0040;
			case 8: return 0x0080;
			case 9: return 0x0100;
			default: return 0x0000;
		}
	}

	private int lastIndex()
	{
		// This is -1 while no field has been counted.
		return sequences.size() - 1;
	}

	final void updateBookmark(String name) throws Exception
	{
		int index = bookmarkIndexes.get(name);
		// A name whose index was already recorded during traversal keeps that index.
		if (!StringIntMap.isNull(index))
			return;
		Node bookmarkEnd = bookmarks.get(name).getBookmarkEnd();
		// The stored index is the last counted field that ends before the bookmark end, or -1 if
		// no field does.
		index = findContainingIndex(bookmarkEnd, lastIndex());
		bookmarkIndexes.set(name, index);
	}

	private int findContainingIndex(Node node, int startIndex)
	{
		// The start is clamped, so a larger startIndex cannot read past the end of the list.
		int min = Math.min(startIndex, lastIndex());
		for (int i = min; i >= 0; --i)
		{
			FieldSeq seq = sequences.get(i);
			if (Node.precedes(seq.getEnd(), node))
				return i;
		}
		return -1;
	}

	static final class BookmarkCollector extends FieldSetBase
	{
		private StringIntMap bookmarkNames;
		private BookmarkTable bookmarks;

		private BookmarkCollector(BookmarkTable bookmarks)
		{
			super(12);
			bookmarkNames = new StringIntMap(false);
			this.bookmarks = bookmarks;
		}

		static StringIntMap collectBookmarks(Document document, BookmarkTable bookmarks)
		{
			BookmarkCollector collector = new BookmarkCollector(bookmarks);
			collector.traverse(document);
			return collector.bookmarkNames;
		}

		@Override
		protected final void processSequence() throws Exception
		{
			FieldSeq seq = (FieldSeq)getCurrentField();
			if (!StringChecks.hasText(seq.getBookmarkName()))
				return;
			if (seq.isInsideBookmark(bookmarks))
				return;
			// Every such name starts with no index until visitBookmarkEnd or updateBookmark sets
			// it; a name not yet in the map reads back as the null index.
			bookmarkNames.add(seq.getBookmarkName(), bookmarkNames.get(seq.getBookmarkName()));
		}
	}

	static final class SequenceResolver implements NodeRangeCallback
	{
		private String sequenceIdentifier;
		private FieldSeq found;

		SequenceResolver(String sequenceIdentifier)
		{
			this.sequenceIdentifier = sequenceIdentifier;
		}

		@Override
		public final boolean visit(NodeRange node, FieldContext context) throws Exception
		{
			// Each call replaces found, so only the result from the latest range is kept; a true
			// return signals that this range held a match.
			SequenceSearcher searcher = new SequenceSearcher(sequenceIdentifier, context);
			found = searcher.search(node);
			if (found != null)
				return true;
			return false;
		}

		final FieldSeq getFound()
		{
			return found;
		}

		static final class SequenceSearcher extends FieldSetBase
		{
			private String sequenceIdentifier;
			private FieldContext context;
			private FieldSeq found;

			SequenceSearcher(String sequenceIdentifier, FieldContext context)
			{
				super(12);
				this.sequenceIdentifier = sequenceIdentifier;
				this.context = context;
			}

			final FieldSeq search(NodeRange node) throws Exception
			{
				traverseRange(node);
				return found;
			}

			@Override
			protected final void processSequence()
			{
				FieldSeq seq = (FieldSeq)getCurrentField();
				// Besides a matching identifier, the field's entry in the context's tracker must
				// belong to this same context.
				if (!StringUtils2.areEquivalent(seq.getSequenceIdentifier(), sequenceIdentifier))
					return;
				FieldEntry fieldSource = (FieldEntry)context.getFieldTracker().getFieldsByStart().get(seq.getStart());
				if (fieldSource == null)
					return;
				if (fieldSource.getContext() != context)
					return;
				// This is overwritten on each match, so the last matching field in the range is
				// returned.
				found = seq;
			}
		}
	}

	static final class SequenceCounter
	{
		private int value;
		private int flags;

		final void add(FieldSeq seq)
		{
			value = computeNumber(seq);
			// Clearing flags means that only headings between this field and the next one can
			// restart the count.
			flags = 0;
		}

		private int computeNumber(FieldSeq seq)
		{
			if (seq.hasResetValue())
				return Math.abs(seq.getResetValueArgument().getIntValue());
			int listLevel;
			// The heading reset applies only if some outlined paragraph was seen since the last
			// field and the level argument is nonzero.
			if (flags != 0 && seq.hasHeadingLevelReset() && (listLevel = seq.getHeadingLevelArgument().getIntValue()) != 0)
			{
				int mask = toFlag(listLevel);
				// For level 3, mask is 0x4 and mask minus 1 is 0x3, so the test covers 0x7 (levels
				// 1 to 3); a level 2 heading since the last field restarts the count at 1.
				if (mask != 0 && (flags & (mask | (mask - 1))) != 0)// restart after a heading at this level or higher
					return 1;
			}
			if (seq.repeatsPrevious())
				return value;
			// Because the counter starts at 0, the first plain field gets 1.
			return value + 1;
		}

		final void addParagraphFlags(Paragraph paragraph)
		{
			flags = flags | toFlag(paragraph.getParagraphProperties().getOutlineLevel());
		}

		final int getValue()	{ return value; }
	}
}
