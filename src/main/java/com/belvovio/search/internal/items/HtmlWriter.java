/*
 * Turns a document tree into control-word text through TextWriter, driven by enter/leave callbacks
 * from BaseWriter as the tree is walked. enterDocument first scans the whole tree with
 * collectStyles to fill two lookup tables: the distinct texts of property 22 (entries,
 * stringIndexes) and the distinct colors (colors, idIndexes). It writes both tables as a header
 * before any body output, and later callbacks refer to their rows by index plus styleOffset or
 * baseOffset. During the walk, pending marks a line opened by beginBlock that must be closed
 * before a new paragraph, list or table begins. listStack and listDepth track list numbering,
 * while blockStack, blockDepth and widthStack track nested tables and their column widths;
 * position counts emitted units and is handed to the NameFilter.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.c.e_2;

class HtmlWriter extends BaseWriter implements WriterCallback
{
	/**
	 * Last value returned by styleIndex or styleChangeIndex, already offset by baseOffset; 0 means
	 * the last lookup found no table color. styleChangeIndex compares against it to suppress
	 * repeats.
	 */
	private int lastStyleIndex = 0;

	/**
	 * Added to every color row number when it is referenced; enterDocument sets it to 1, so a
	 * found color is written as at least 1 and 0 stays free to mean no table color.
	 */
	private int baseOffset;

	/**
	 * Added to entry row numbers wherever an entry index is written (findEntry, writeEntries,
	 * writeListMarker), so references and header rows use the same numbering.
	 */
	private int styleOffset;

	/**
	 * Maps a color's packed value to its row in colors; registerColor uses it to skip duplicates
	 * and styleIndex uses it to find rows.
	 */
	private final com.belvovio.a.c.a.a.e.c.a.a.a_2<Long, Integer> idIndexes;

	/**
	 * Number of filled rows in colors; registerColor stops adding once it reaches colors.length.
	 */
	private int colorCount;

	/**
	 * Fixed table of 100 colors created in the constructor; registerColor copies into existing
	 * slots instead of creating new ones.
	 */
	private final PackedTag[] colors;

	/**
	 * One row of the string table: its text, how many times registerEntry saw it, and whether it
	 * matched an emphasis word. registerEntry writes into entries[index] without creating an
	 * Entry, so it relies on each slot already holding an instance.
	 */
	private static class Entry extends com.belvovio.a.c.a.a.e.c.y
	{
		static
		{
			// Registers a factory that creates blank instances, in the same way as ListLevel
			// below.
			com.belvovio.a.c.a.a.e.a.da.b.a(Entry.class, new com.belvovio.a.c.a.a.e.a.da.f() {
				public Entry copy()
				{
					return new Entry();
				}

				@Override
				public Object b() {
					return copy() ;
				}
			});
		}
		public Entry()
		{
		}

		public void copyTo(Entry target)
		{
			target.text = this.text;
			target.count = this.count;
			target.emphasized = this.emphasized;
		}

		public Entry copy()
		{
			Entry result = new Entry();
			copyTo(result);
			return result;
		}
		@Override
		public Object clone()
		{
			return copy();
		}

		String text;

		int count;

		boolean emphasized;

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = (prime * result) + this.count;
			result = (prime * result) + ((this.text == null) ? 0 : this.text.hashCode());
			// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
			result = (prime * result) + ( emphasized ? 1231 : 1237 );
			return result;
		}

		private boolean sameAs( Entry other )
		{
			 return com.belvovio.a.c.a.a.e.a.A.H.a(other.text, this.text) && other.count == count && other.emphasized == emphasized;
		}

		@Override
		public boolean equals(final Object obj)
		{
			// With assertions enabled, a null argument fails here instead of reaching the null
			// check below.
			assert obj != null;
			if (com.belvovio.a.c.a.a.e.a.A.H.b(null, obj))
			{
				return false;
			}
			if (com.belvovio.a.c.a.a.e.a.A.H.b(this, obj))
			{
				return true;
			}
			if (!(obj instanceof Entry))
			{
				return false;
			}
			return sameAs((Entry)obj) ;
		}
		/**
		 * Returns the same result as clone(): a new Entry filled through copy().
		 */
		@Override
		public Object Clone()
		{
			return copy();
		}

	}

	/**
	 * Six prefixes tested by startsWithPrefix; the first one that is shorter than the text and
	 * matches it decides the prefix length.
	 */
	private static final String[] fixedPrefixes = new String[] { StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}) };

	/**
	 * Maps entry text to its row in entries, so registerEntry adds each text once and findEntry
	 * can find the row for a run's property 22.
	 */
	private final com.belvovio.a.c.a.a.e.c.a.a.a_2<String, Integer> stringIndexes;

	/**
	 * Fixed table of 100 entries; rows 0 and 1 are reserved in enterDocument before the document's
	 * own texts are added.
	 */
	private final Entry[] entries;

	/**
	 * Number of used rows in entries; registerEntry adds nothing once it reaches entries.length.
	 */
	private int entryCount;

	/**
	 * Document attached in enterDocument when it is not null.
	 */
	private final com.belvovio.a.c.a.a.e.c.c.e target;

	/**
	 * Words that mark a newly registered entry as emphasized when A.S.h(text, word, 5) returns
	 * true for one of them.
	 */
	private static final String[] emphasisWords = new String[] {};

	/**
	 * Consulted in leaveNamedItem with the item's name and the current position; a match makes the
	 * item be written as a single control.
	 */
	private NameFilter nameFilter;

	/**
	 * Number of open lists. enterListItem sets it to -1 to mark an item outside any list,
	 * enterList turns -1 back to 0 before pushing, and leaveListItem resets it to 0 when it is not
	 * positive.
	 */
	private int listDepth;

	/**
	 * Row of the emphasized entry reserved in enterDocument; writeListMarker writes it, plus
	 * styleOffset, for bulleted items.
	 */
	private int defaultIndex;

	/**
	 * State of one open list: its kind from property 42 and the number of the current item from
	 * property 43, advanced by leaveListItem.
	 */
	private static class ListLevel extends com.belvovio.a.c.a.a.e.c.y
	{
		static
		{
			com.belvovio.a.c.a.a.e.a.da.b.a(ListLevel.class, new com.belvovio.a.c.a.a.e.a.da.f() {
				public ListLevel create()
				{
					return new ListLevel();
				}

				@Override
				public Object b() {
					return create() ;
				}
			});
		}
		public ListLevel()
		{
		}

		/**
		 * Defaults for a new level: kind 1 and numbering from 1. enterList overrides them from
		 * properties 42 and 43 when those are present.
		 */
		final void reset()
		{
			kind = 1;
			number = 1;
		}

		public void copyTo(ListLevel target)
		{
			target.kind = this.kind;
			target.number = this.number;
		}

		public ListLevel copy()
		{
			ListLevel result = new ListLevel();
			copyTo(result);
			return result;
		}
		@Override
		public Object clone()
		{
			return copy();
		}

		byte kind;

		/**
		 * Stored as a short, so incrementing past 32767 wraps to a negative number.
		 */
		short number;

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = (prime * result) + this.kind;
			result = (prime * result) + this.number;
			return result;
		}

		private boolean sameAs( ListLevel other )
		{
			 return other.kind == kind && other.number == number;
		}

		@Override
		public boolean equals(final Object obj)
		{
			assert obj != null;
			if (com.belvovio.a.c.a.a.e.a.A.H.b(null, obj))
			{
				return false;
			}
			if (com.belvovio.a.c.a.a.e.a.A.H.b(this, obj))
			{
				return true;
			}
			if (!(obj instanceof ListLevel))
			{
				return false;
			}
			return sameAs((ListLevel)obj) ;
		}
		@Override
		public Object Clone()
		{
			return copy();
		}

	}

	/**
	 * Created by enterList with 8 levels and doubled when full; slot i holds level i for every i
	 * below listDepth.
	 */
	private ListLevel[] listStack;

	/**
	 * Highest count reached by a non-emphasized entry, updated by registerEntry.
	 */
	private int maxRepeat;

	/**
	 * Every piece of output goes through this writer; isActive, stop, reset and isFinished also
	 * delegate to it.
	 */
	private final TextWriter output;

	private boolean active;

	private WriterListener listener;

	/**
	 * Set by beginBlock and cleared by endLine, leaveCell and leaveSeparator. enterParagraph,
	 * enterList, enterListItem and enterTable close the line first when it is set, and enterSpan,
	 * enterLink and leaveNamedItem open one only when it is clear.
	 */
	boolean pending;

	/**
	 * hasNamedTarget rejects a name when nameTable.a returns 0, 1 or 2 for it.
	 */
	private static final com.belvovio.a.c.a.a.e.a.da.e nameTable = new com.belvovio.a.c.a.a.e.a.da.e(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));

	/**
	 * keepAliveTarget, source, active and options go to the TextWriter; primaryTarget is kept and
	 * attached to the document in enterDocument. Both tables get 100 slots up front, which caps
	 * how many distinct entries and colors the header can list.
	 */
	HtmlWriter(com.belvovio.a.c.a.a.e.c.c.e keepAliveTarget, BufferedSource source, boolean active, WriterListener listener, Options options, NameFilter nameFilter, com.belvovio.a.c.a.a.e.c.c.e primaryTarget)
	{
		stringIndexes = new com.belvovio.a.c.a.a.e.c.a.a.a_2<>(com.belvovio.a.c.a.a.e.a.A.R.bkS());
		idIndexes = new com.belvovio.a.c.a.a.e.c.a.a.a_2<>();
		entries = (Entry[])(Entry[])e_2.m(e_2.a(com.belvovio.a.c.a.a.e.a.da.b.z(Entry.class), 100));
		colors = (PackedTag[])(PackedTag[])e_2.m(e_2.a(com.belvovio.a.c.a.a.e.a.da.b.z(PackedTag.class), 100));
		this.target = primaryTarget;
		output = new TextWriter(keepAliveTarget, source, active, options);
		this.listener = listener;
		this.active = active;
		this.nameFilter = nameFilter;
	}

	/**
	 * Appends a color the first time its packed value is seen. Once 100 colors are stored, further
	 * ones are dropped; since they never enter idIndexes, styleIndex returns 0 for them.
	 */
	private void registerColor(PropertyValue3 property)
	{
		if ( property.isColor() && !idIndexes.containsKey(property.getColor().getPackedValue()) && colorCount < colors.length) 
		{
			property.getColor().copyTo(colors[colorCount]);
			idIndexes.addItem(Long.valueOf(property.getColor().getPackedValue()), Integer.valueOf(colorCount));
			colorCount++;
		}
	}

	/**
	 * Adds the text of a string value, or the first element of a string list, to the table, or
	 * counts it again if already present. Example: registering the same text twice on a table
	 * without it gives one new row whose count has gone up by 2. Empty values, empty lists, other
	 * value types and a full table add nothing.
	 */
	private  void registerEntry(PropertyValue3 property)
	{
		if ( property.isEmpty() || entryCount >= entries.length )
		{
			return;
		}
		String text = null;
		if ( property.isString() )
		{
			text = super.getDocument().getString(property.copy()).getText();
		}
		else if ( property.isStringList() )
		{
			StringList StringList = super.getDocument().getStringList(property.copy()).getStrings();
			if ( StringList.getCount() > 0 )
			{
				text = StringList.get(0).getText();
			}
		}
		if ( text == null )
		{
			return;
		}
		// One-element array used as an out parameter for tryGetValue; it keeps 0 when the text is
		// not found.
		Integer[] indexHolder = new Integer[] { 0 };
		boolean isNew = !stringIndexes.tryGetValue(text, indexHolder);
		int index = indexHolder[0];
		if (isNew)
		{
			index = entryCount;
			entries[index].text = text;
			stringIndexes.addItem(text, Integer.valueOf(index));
			for ( String word : emphasisWords )
			{
				if ( com.belvovio.a.c.a.a.e.a.A.S.h(text, word, (short)5 ) )
				{
					entries[index].emphasized = true;
					break;
				}
			}
			entryCount++;
		}
		// Runs for new and repeated texts alike, so every registration is counted once.
		entries[index].count++;
		// Emphasized rows do not raise maxRepeat, however often they occur.
		if ( entries[index].count > maxRepeat && !entries[index].emphasized )
		{
			maxRepeat = entries[index].count;
		}
	}

	/**
	 * Writes every token between the node's start and end through writeRange, which also advances
	 * position.
	 */
	@Override
	protected boolean visitText(Node3 L, int N )
	{
		writeRange(L.getStart(), L.getEnd());
		return true;
	}

	// Collects the node's text up to the first token of kind 8192, 16384 or 24576.
	private String readText( Node3 L )
	{
		// begin and end are token addresses; each step moves begin by the token's size, not by its
		// character count.
		long begin = L.getStart();
		long end = L.getEnd();
		com.belvovio.a.c.a.a.e.a.e.t textBuffer = new com.belvovio.a.c.a.a.e.a.e.t();
		while ( begin != end )
		{
			Document2.Token token = super.getDocument().at(begin).getToken();
			int count = token.getCount();
			switch ( token.getKind() )
			{
				case 8192:
				case 16384:
				case 24576:
					return textBuffer.toString();
				// Kind 32768 contributes count no-break spaces (U+00A0) to the text.
				case 32768:
				{
					int written = 0;
					do
					{
						textBuffer.ad('\u00a0');
					}
					while ( ++written != count );
					break;
				}
				// Kind 40960 holds characters; getChars returns them in chunks, and the loop
				// appends chunks until count characters have been copied.
				case 40960:
				{
					int offset = 0;
					do
					{
						char[][] buffer = new char[][] { null };
						int[] startHolder = new int[] { 0 };
						int[] lengthHolder = new int[] { 0 };
						token.getChars(offset, buffer, startHolder, lengthHolder);
						char[] chars = buffer[0];
						int index = startHolder[0];
						int num = lengthHolder[0];
						textBuffer.m(chars, index, num);
						offset += num;
					}
					while ( offset != count );
					break;
				}
				// Other kinds add no text, but the address still advances past them.
				default:
					break;
			}
			begin += (long) token.getSize();
		}
		return textBuffer.toString();
	}

	/**
	 * Converts a width-like value for property 21. Kinds 10, 12 and 14 divide by 8 and then by 10,
	 * kind 15 converts its measure to twips and divides by 10, and every other kind yields 0,
	 * which writeRunProperties treats as nothing to write. Example: kind 10 with getWidth() 2400
	 * gives 2400 / 8 / 10 = 30, using integer division.
	 */
	private static int measureWidth(PropertyValue3 property)
	{
		switch ( property.getKind() )
		{
			case 9:
				return 0;
			case 10:
				return property.getWidth() / 8 / 10;
			case 11:
				return 0;
			case 12:
				return property.getFirstWidth() / 8 / 10;
			case 13:
				return 0;
			case 14:
				return property.getFirstWidth() / 8 / 10;
			case 15:
				return PropertyValue3.toTwips(property.getMeasure()) / 10;
			case 16:
				return 0;
			default:
				return 0;
		}
	}

	/**
	 * An element with no children would otherwise never have a line opened, so beginBlock is
	 * called for it here. The open line is closed only when this node is its parent's last child.
	 */
	@Override
	protected void leaveInline(Node3 L, int N )
	{
		if ( L.getFirstChild().isNull() )
		{
			beginBlock(L.copy());
		}
		if ( pending && Node3.areEqual(L, L.getParent().getLastChild()) )
		{
			endLine();
		}
	}

	/**
	 * Writes the closing control, ends the line and flushes the writer as the last step of the
	 * walk.
	 */
	@Override
	protected void leaveDocument(Node3 L, int N )
	{
		writeTag(StringDecoder.decode(new byte[] {}), false);
		output.newLine(0);
		output.flush();
	}

	/**
	 * Closes a field with two closing braces.
	 */
	@Override
	protected void leaveField(Node3 L, int N )
	{
		writeTag("}}", false);
	}

	/**
	 * Same handling as leaveInline, on a copy of the node.
	 */
	@Override
	protected void leaveInlineElement( Node3 L, int N )
	{
		leaveInline(L.copy(), N);
	}

	/**
	 * When property 46 is set, the braces opened in enterLink are closed, and position grows by
	 * that text's length plus 2; a 10-character value adds 12. Property 48 is then written again
	 * as a separate control group unless it equals the decoded constant.
	 */
	@Override
	protected void leaveLink(Node3 L, int N )
	{
		PropertyValue3 property = L.getProperty(46).copy();
		if ( !property.isEmpty() )
		{
			writeTag("}}", false);
			String text = super.getDocument().getString(property.copy()).getText();
			position += text.length() + 2;
		}
		L.getProperty(48).copyTo(property);
		if ( !property.isEmpty() )
		{
			String text = super.getDocument().getString(property.copy()).getText();
			if ( !StringDecoder.decode(new byte[] {}).equals(text) )
			{
				writeTag(StringDecoder.decode(new byte[] {}), true);
				writeEscaped(text);
				writeTag("}}", false);
			}
		}
		// When the next sibling is of type 6, 15, 7 or 22, leaveInline runs for this link, which
		// opens a line if the link has no children.
		Node3 next = L.getNextSibling().copy();
		if ( !next.isNull() && ( next.getType() == 6 || next.getType() == 15 || next.getType() == 7 || next.getType() == 22 ) )
		{
			leaveInline(L.copy(), N);
		}
		// Ends the state set by enterLink in which endLine skips its closing control.
		inLink = false;
	}

	/**
	 * Pops one list level; enterList pushes it.
	 */
	@Override
	protected void leaveList(Node3 L, int N )
	{
		--listDepth;
	}

	/**
	 * Closes the item's line and advances the number of the innermost list so the next item gets
	 * the next number. An item outside any list (listDepth -1) sets the depth back to 0.
	 */
	@Override
	protected void leaveListItem( Node3 L, int N )
	{
		if ( L.getFirstChild().isNull() )
		{
			beginBlock(L.copy());
		}
		if ( pending )
		{
			endLine();
		}
		if ( listDepth > 0 )
		{
			++listStack[listDepth - 1].number;
		}
		else
		{
			listDepth = 0;
		}
	}

	/**
	 * Pops this table's BlockState. Only a table at depth 1 or less writes the closing control;
	 * nested tables just reduce blockDepth.
	 */
	@Override
	protected void leaveTable(Node3 L, int N )
	{
		blockStack.b();
		if ( blockDepth < 2 )
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
		}
		--blockDepth;
	}

	@Override
	protected void leaveInlineGroup(Node3 L, int N )
	{
		leaveInline(L.copy(), N);
	}

	/**
	 * Drops this cell's width from widthStack. pushWidth pushed the cell widths in reverse, so the
	 * current cell's width is on top. A cell for which no line was opened writes its properties
	 * here, so an empty cell still carries them. Nested and top-level tables end cells with
	 * different controls.
	 */
	@Override
	protected void leaveCell(Node3 L, int N )
	{
		widthStack.removeAt(widthStack.size() - 1);
		if ( !pending )
		{
			closeSection();
			writeProperties(L.copy());
		}
		if ( blockDepth > 1 )
		{
			writeTag(StringDecoder.decode(new byte[] {}), false);
		}
		else
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
		}
		++position;
		pending = false;
	}

	/**
	 * In a nested table the row definition is written here through writeBlockBody; top-level rows
	 * wrote theirs in enterRow. Finally the row width pushed by pushWidth is removed, after each
	 * cell has removed its own width.
	 */
	@Override
	protected void leaveRow( Node3 L, int N )
	{
		closeSection();
		if ( blockDepth > 1 )
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeBlockBody(L.copy(), N);
			writeTag(StringDecoder.decode(new byte[] {}), false);
			position += 2;
			output.newLine(0);
		}
		else
		{
			writeTag(StringDecoder.decode(new byte[] {}), false);
			position += 2;
			output.newLine(0);
		}
		widthStack.removeAt(widthStack.size() - 1);
	}

	/**
	 * Spans under a type-4 parent wrote no '{' in enterSpan, so no '}' is written for them.
	 */
	@Override
	protected void leaveSpan(Node3 L, int N )
	{
		if ( L.getParent().getType() != 4 )
		{
			writeTag("}", false);
		}
	}

	// Returns 0 when the color index is the same as on the previous call.
	private int styleChangeIndex( PropertyValue3 property )
	{
		Integer[] indexHolder = new Integer[] { 0 };
		boolean found = property.isColor() && !property.getColor().isSpecial() && idIndexes.tryGetValue(Long.valueOf(property.getColor().getPackedValue()), indexHolder);
		int index = indexHolder[0];
		if (found)
		{
			// Example: with baseOffset 1 and a color in row 2, the first call returns 3; a second
			// call for the same color returns 0 until a different color or a miss changes
			// lastStyleIndex.
			if ( lastStyleIndex == index + baseOffset )
			{
				return 0;
			}
			return lastStyleIndex = index + baseOffset;
		}
		else
		{
			return lastStyleIndex = 0;
		}
	}

	/**
	 * Same lookup as styleChangeIndex, but it returns the index even when it repeats and stores it
	 * in lastStyleIndex. Special colors and colors not in the table give 0.
	 */
	private int styleIndex( PropertyValue3 property )
	{
		Integer[] indexHolder = new Integer[] { 0 };
		boolean found = property.isColor() && !property.getColor().isSpecial() && idIndexes.tryGetValue(Long.valueOf(property.getColor().getPackedValue()), indexHolder);
		int index = indexHolder[0];
		if (found)
		{
			return lastStyleIndex = index + baseOffset;
		}
		else
		{
			return lastStyleIndex = 0;
		}
	}

	/**
	 * Finds the table row for a string value or the first element of a string list, and reports
	 * through emphasized[0] whether that row is emphasized. Empty values, other types, empty lists
	 * and texts not in the table return 0 with emphasized false.
	 */
	private int findEntry( PropertyValue3 entry, boolean[] emphasized )
	{
		emphasized[0] = false;
		if ( entry.isEmpty() )
		{
			return 0;
		}
		String text = null;
		if ( entry.isString() )
		{
			text = super.getDocument().getString(entry.copy()).getText();
		}
		else
		{
			if ( !entry.isStringList() )
			{
				return 0;
			}
			StringList StringList = super.getDocument().getStringList(entry.copy()).getStrings();
			if ( StringList.getCount() <= 0 )
			{
				return 0;
			}
			text = StringList.get(0).getText();
		}
		Integer[] indexHolder = new Integer[] { 0 };
		boolean found = text != null && stringIndexes.tryGetValue(text, indexHolder);
		int index = indexHolder[0];
		if (found)
		{
			emphasized[0] = entries[index].emphasized;
			return index + styleOffset;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Calls prepare on the document right after BaseWriter has initialized with it.
	 */
	@Override
	void initialize( Document2 hedr, int mode, String doc )
	{
		super.initialize(hedr, mode, doc);
		hedr.prepare();
	}

	/**
	 * Sets count[0] to the text's length minus the length of the first matching prefix; only
	 * prefixes strictly shorter than the text qualify. Example: a 12-character text matching a
	 * 4-character prefix returns true with count 8, and without a match it returns false with
	 * count 12.
	 */
	private static boolean startsWithPrefix( String text, int[] count )
	{
		count[0] = text.length();
		for (int prefixIndex = 0; prefixIndex < fixedPrefixes.length; prefixIndex++)
		{
			String prefix = fixedPrefixes[prefixIndex];
			if ( prefix.length() < text.length() && com.belvovio.a.c.a.a.e.a.A.S.b( text, prefix, (short)5 ) )
			{
				count[0] -= prefix.length();
				return true;
			}
		}
		return false;
	}

	/**
	 * Both this writer's flag and the TextWriter must be active.
	 */
	@Override
	public final boolean isActive()
	{
		return active && output.isActive();
	}

	@Override
	public final void stop()
	{
		output.stop();
		active = false;
	}

	/**
	 * Resets the TextWriter first, then BaseWriter, then the depths, the line flag, both lookup
	 * maps and the entry count.
	 */
	@Override
	public final void reset()
	{
		output.reset();
		super.reset();
		blockDepth = 0;
		listDepth = 0;
		pending = false;
		stringIndexes.clear();
		idIndexes.clear();
		entryCount = 0;
		active = false;
	}

	/**
	 * Writes paragraph-level properties: 23 through writeAlignment, 24 with no upper limit, 25 as
	 * a color row, and the ints of 28 to 31 only when they are below 10000. Property 30 is written
	 * only for a node with no parent or for its parent's first child. Without property 23 a
	 * fallback alignment control is written.
	 */
	private void writeProperties( Node3 L )
	{
		boolean aligned = false;
		for ( PropertyEntry2 property : L.getProperties() )
		{
			switch ( property.getId() )
			{
				case 23:
					aligned = true;
					writeAlignment(property.copy());
					break;
				case 24:
					writeProperty(StringDecoder.decode(new byte[] {}), property.getValue().copy());
					break;
				case 25:
					writeAttribute(StringDecoder.decode(new byte[] {}), styleIndex(property.getValue().copy()));
					break;
				case 28:
					writePropertyBelow(StringDecoder.decode(new byte[] {}), property.getValue().copy(), 10000);
					break;
				case 29:
					writePropertyBelow(StringDecoder.decode(new byte[] {}), property.getValue().copy(), 10000);
					break;
				case 30:
					if ( L.getParent().isNull() || Node3.areEqual(L.getParent().getFirstChild(), L) )
						writePropertyBelow(StringDecoder.decode(new byte[] {}), property.getValue().copy(), 10000);
					break;
				case 31:
					writePropertyBelow(StringDecoder.decode(new byte[] {}), property.getValue().copy(), 10000);
					break;
			}
		}
		if ( !aligned )
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
		}
	}

	/**
	 * Same as writePropertyBelow with no practical upper limit.
	 */
	private void writeProperty( String code, PropertyValue3 property )
	{
		writePropertyBelow(code, property.copy(), Integer.MAX_VALUE);
	}

	/**
	 * Writes int values strictly below maxValue and nothing else: with limit 10000, 9999 is
	 * written and 10000 is not; non-int values write nothing.
	 */
	private void writePropertyBelow( String code, PropertyValue3 property, int maxValue )
	{
		if ( property.isInt() )
		{
			int value = property.getInt();
			if ( value < maxValue )
			{
				writeAttribute(code, value);
			}
		}
	}

	/**
	 * Enum values 1, 2 and 3 each map to their own control, and any other value to a fourth.
	 */
	private void writeAlignment( PropertyEntry2 property )
	{
		switch ( property.getValue().getEnum() )
		{
			case 1:
				writeTag(StringDecoder.decode(new byte[] {}), true);
				break;
			case 2:
				writeTag(StringDecoder.decode(new byte[] {}), true);
				break;
			case 3:
				writeTag(StringDecoder.decode(new byte[] {}), true);
				break;
			default:
				writeTag(StringDecoder.decode(new byte[] {}), true);
				break;
		}
	}

	/**
	 * Writes a cell's own style properties and returns properties 36 and 37 through before and
	 * after, both set to empty first so a missing property reads as empty. The ints of 32 to 35
	 * are written only when below 4000, each with a following control. Without its own property
	 * 25, the color comes from the parent or else the grandparent.
	 */
	private void applyParagraphStyle( Node3 start, PropertyValue3[] before, PropertyValue3[] after )
	{
		boolean style = false;
		PropertyValue3.EMPTY.copyTo(before[0]);
		PropertyValue3.EMPTY.copyTo(after[0]);
		for ( PropertyEntry2 property : start.getProperties() )
		{
			PropertyValue3 value = property.getValue();
			switch ( property.getId() )
			{
				case 25:
					writeAttribute(StringDecoder.decode(new byte[] {}), styleIndex(value.copy()));
					style = true;
					break;
				case 26:
					if ( value.getEnum() == 2 )
						writeTag(StringDecoder.decode(new byte[] {}), true);
					break;
				case 32:
					if ( value.isInt() && value.getInt() < 4000 )
					{
						writeAttribute(StringDecoder.decode(new byte[] {}), value.getInt());
						writeTag(StringDecoder.decode(new byte[] {}), true);
					}
					break;
				case 33:
				case 34:
					if ( value.isInt() && value.getInt() < 4000 )
					{
						writeAttribute(StringDecoder.decode(new byte[] {}), value.getInt());
						writeTag(StringDecoder.decode(new byte[] {}), true);
					}
					break;
				case 35:
					if ( value.isInt() && value.getInt() < 4000 )
					{
						writeAttribute(StringDecoder.decode(new byte[] {}), value.getInt());
						writeTag(StringDecoder.decode(new byte[] {}), true);
					}
					break;
				case 36:
					value.copyTo(before[0]);
					break;
				case 37:
					value.copyTo(after[0]);
					break;
			}
		}
		if ( style )
		{
			return;
		}
		// Falls back to the style of the parent, then of the grandparent.
		for ( int level = 0; level < 2; level++)
		{
			// Level 0 reads the parent and level 1 the grandparent; the first non-empty property
			// 25 is written and ends the search.
			Node3 st = (level == 0) ? start.getParent() : start.getParent().getParent();
			PropertyValue3 value = st.getProperty(25).copy();
			if ( !value.isEmpty() )
			{
				writeAttribute(StringDecoder.decode(new byte[] {}), styleIndex(value.copy()));
				return;
			}
		}
	}

	/**
	 * Writes the colors in registration order, the same order as the rows stored in idIndexes,
	 * each as three component values followed by ';'. Each component is masked to its low 32 bits
	 * before the cast to int.
	 */
	private void writeColors()
	{
		PackedTag color = null;
		for (int colorIndex = 0; colorIndex < colorCount; colorIndex++)
		{
			color = colors[colorIndex];
			writeAttribute(StringDecoder.decode(new byte[] {}), (int)(color.getHigh() & 0xFFFFFFFFL));
			writeAttribute(StringDecoder.decode(new byte[] {}), (int)(color.getMiddle() & 0xFFFFFFFFL));
			writeAttribute(StringDecoder.decode(new byte[] {}), (int)(color.getLow() & 0xFFFFFFFFL));
			writeTag(";", false);
		}
	}

	/**
	 * Writes one header row per entry, in row order, so row numbers match those that findEntry
	 * returns. Emphasized rows get 2 where others get the encoding value. Every '&' is replaced
	 * before the prefix test. When the text starts with a fixed prefix, the full text is written
	 * and then its first count characters; a 12-character text with a 4-character prefix writes
	 * all 12 and then the first 8.
	 */
	private void writeEntries( int encoding )
	{
		for (int entryIndex = 0; entryIndex < entryCount; entryIndex++)
		{
			int fixedPrefixLength = 0;
			Entry entry = entries[entryIndex];
			writeAttribute(StringDecoder.decode(new byte[] {}), entryIndex + styleOffset);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			if ( !entry.emphasized )
			{
				writeAttribute(StringDecoder.decode(new byte[] {}), encoding);
			}
			else
			{
				writeAttribute(StringDecoder.decode(new byte[] {}), 2);
			}
			boolean fixed = false;
			String text = entry.text;
			if ( com.belvovio.a.c.a.a.e.a.A.S.d(text, '&') >= 0 )
			{
				text = com.belvovio.a.c.a.a.e.a.A.S.a(text, "&", StringDecoder.decode(new byte[] {}));
			}
			int[] prefixLengthHolder = new int[] { 0 };
			boolean hasPrefix = startsWithPrefix(text, prefixLengthHolder);
			fixedPrefixLength = prefixLengthHolder[0];
			fixed = hasPrefix;
			if ( fixed )
			{
				writeTag(StringDecoder.decode(new byte[] {}), true);
				writeEscaped(text);
				writeTag(";}", false);
				writeEscapedRange(text, 0, fixedPrefixLength);
				writeTag(";}", false);
			}
			else
			{
				writeEscaped(text);
				writeTag(";}", false);
			}
		}
	}

	/**
	 * Walks up from the node to the nearest type-16 ancestor and notes whether a type-6 node on
	 * the way has a previous sibling. The node is moved in place, so callers pass a copy. If such
	 * an ancestor exists, its parent supplies property 30 when the ancestor is the first child and
	 * property 31 when it is the last.
	 */
	private void writeListMarker(Node3 list)
	{
		boolean end;
		boolean start;
		boolean hyperlink = false;
		while ( !list.isNull() && list.getType() != 16 )
		{
			if (list.getType() == 6 && !list.getPreviousSibling().isNull())
			{
				hyperlink = true;
			}
			list.getParent().copyTo(list);
		}
		if ( !list.isNull() )
		{
			start = Node3.isSame(list, list.getParent().getFirstChild());
			end = Node3.isSame(list, list.getParent().getLastChild());
			list.getParent().copyTo(list);
			if ( !list.isNull() )
			{
				if ( start )
				{
					writeProperty(StringDecoder.decode(new byte[] {}), list.getProperty(30).copy());
				}
				if ( end )
				{
					writeProperty(StringDecoder.decode(new byte[] {}), list.getProperty(31).copy());
				}
			}
		}
		// Indent grows by 600 per open list level; depth 2 gives 1200.
		writeAttribute(StringDecoder.decode(new byte[] {}), listDepth * 600);
		// Only a first-level list of kind 2 is numbered, with a -360 offset. The number is
		// converted by A.A.b, and an extra space is written when the result is one character long.
		// Other lists get -240 and the bullet entry defaultIndex.
		if ( listDepth == 1 && listStack[listDepth - 1].kind == 2 )
		{
			writeAttribute(StringDecoder.decode(new byte[] {}), -360);
			if ( hyperlink )
			{
				writeTag(StringDecoder.decode(new byte[] {}), true);
				writeTag(StringDecoder.decode(new byte[] {}), true);
				// Under a type-6 node with a previous sibling, only the two leading controls are
				// written, without the number.
				return;
			}
			writeTag(StringDecoder.decode(new byte[] {}), true);
			String uppercase = com.belvovio.a.c.a.a.e.a.A.A.b(listStack[listDepth - 1].number);
			writeEscaped(uppercase);
			writeTag(". ", false);
			if ( uppercase.length() == 1 )
			{
				writeTag(" ", false);
			}
			writeTag("}", false);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeAttribute(StringDecoder.decode(new byte[] {}), listStack[listDepth - 1].number);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), false);
			return;
		}
		writeAttribute(StringDecoder.decode(new byte[] {}), -240);
		if ( hyperlink )
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), true);
		}
		else
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), false);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeAttribute(StringDecoder.decode(new byte[] {}), defaultIndex + styleOffset);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeTag(StringDecoder.decode(new byte[] {}), false);
		}
	}

	/**
	 * Reads only the node's own properties. When the id occurs more than once the last one wins,
	 * and a node without own properties or without the id gets a copy of EMPTY.
	 */
	private static PropertyValue3 findProperty( Node3 L, int property )
	{
		PropertyValue3 value = PropertyValue3.EMPTY.copy();
		if ( L.getOwnProperties() == null )
		{
			return value;
		}
		for ( PropertyEntry2 propertyEntry : L.getOwnProperties() )
		{
			if (propertyEntry.getId() == property)
			{
				propertyEntry.getValue().copyTo(value);
			}
		}
		return value;
	}

	/**
	 * Counts L and every sibling after it. L itself is moved to the null node, so callers pass a
	 * copy.
	 */
	private int countSiblings( Node3 L )
	{
		int count = 0;
		while (L.isNull() == false )
		{
			count++;
			L.getNextSibling().copyTo(L);
		}
		return count;
	}

	// Columns without a width share the remaining space; if all have one, every column gets a share.
	private com.belvovio.a.c.a.a.e.c.a.a.i<Integer> computeWidths( Node3 L, int maximum )
	{
		com.belvovio.a.c.a.a.e.c.a.a.i<Integer> zeroWidths = new com.belvovio.a.c.a.a.e.c.a.a.i<>();
		com.belvovio.a.c.a.a.e.c.a.a.i<Integer> cellWidths = new com.belvovio.a.c.a.a.e.c.a.a.i<>();
		int available = maximum;
		while (L.isNull() == false )
		{
			PropertyValue3 prop = findProperty(L.copy(), 36).copy();
			int width = 0;
			if ( !prop.isEmpty() )
			{
				if ( prop.isPercent() )
				{
					// The percent value is divided by 10000 before scaling. Example: maximum 9170
					// and getPercentInt 500000 give 50, so width = 9170 * 50 / 100 = 4585.
					width = maximum * (prop.getPercentInt() / 10000) / 100;
				}
				else if ( prop.isTwips() || prop.isPoints() )
				{
					width = prop.getInt();
				}
				// A cell whose first child has text may have its width changed by adjustWidth,
				// based on that text.
				if ( !L.getFirstChild().isNull() && L.getFirstChild().hasText() )
				{
					int[] widthHolder = new int[] { width };
					adjustWidth(L.getFirstChild().copy(), widthHolder);
					width = widthHolder[0];
				}
			}
			// w is what A.e.b makes of the width and the space still available; available then
			// shrinks by w, so later cells see less room.
			int w = com.belvovio.a.c.a.a.e.a.A.e.b(width, available);
			available -= w;
			if ( w == 0 )
			{
				zeroWidths.addItem(cellWidths.size());
			}
			cellWidths.addItem(w);
			L.getNextSibling().copyTo(L);
		}
		if ( cellWidths.size() == 0 )
		{
			return cellWidths;
		}
		boolean zeros = zeroWidths.size() > 0;
		// Whatever space is left is split evenly, by integer division, among the zero-width cells,
		// or among all cells when none has zero width. Example: 3000 left with 2 zero cells gives
		// each of them 1500; 3000 left with no zero cells among 3 gives each cell 1000 more.
		int step = available / (zeros ? zeroWidths.size() : cellWidths.size());
		for (int cellIndex = 0; cellIndex < cellWidths.size(); cellIndex++)
		{
			if (( zeros && cellWidths.get_Item(cellIndex).intValue() == 0 ) || !zeros )
			{
				cellWidths.set_Item(cellIndex, cellWidths.get_Item(cellIndex).intValue() + step);
			}
		}
		return cellWidths;
	}

	/**
	 * Estimates the text width as measureText units times a factor taken from property 21. The
	 * factor is 15 when the property is absent or of another type, the point value divided by 1.33
	 * and converted by da.b.d, or the measure in twips divided by 16. A.e.a then combines that
	 * estimate with the given width.
	 */
	private void adjustWidth( Node3 L, int[] width )
	{
		PropertyValue3 prop = findProperty(L.copy(), 21).copy();
		int factor;
		if ( prop.isEmpty() )
		{
			factor = 15;
		}
		else if ( prop.isPoints() )
		{
			double cm = prop.getDouble();
			factor = com.belvovio.a.c.a.a.e.a.da.b.d(Double.valueOf(cm / 1.33), 14);
		}
		else if ( prop.isMeasure() )
		{
			factor = PropertyValue3.toTwips(prop.getMeasure()) / 16;
		}
		else
		{
			factor = 15;
		}
		String text = readText(L.copy());
		int adjusted = com.belvovio.a.c.a.a.e.a.A.e.a(width[0], measureText(text) * factor);
		width[0] = adjusted;
	}

	/**
	 * Counts 9 units per character, or 18 for a character where A.i.k is true and A.i.c is false.
	 * Example: three characters where only the second passes k and none pass c give 9 + 18 + 9 =
	 * 36.
	 */
	private static int measureText( String text )
	{
		int units = 0;
		for (int charIndex = 0; charIndex < text.length(); charIndex++)
		{
			char ch = text.charAt(charIndex);
			if ( com.belvovio.a.c.a.a.e.a.A.i.c(ch) )
			{
				units += 9;
			}
			else
			{
				units += com.belvovio.a.c.a.a.e.a.A.i.k(ch) ? 18 : 9;
			}
		}
		return units;
	}

	/**
	 * Starts from the enclosing cell's width on widthStack, or 9240 at the top level, less 70. In
	 * a nested table a percent property 36 on the table scales it: 4000 - 70 = 3930 at 50% gives
	 * 1965 before conversion by da.b.d. It pushes this row width, then the cell widths last to
	 * first, so the first cell's width ends up on top.
	 */
	private void pushWidth( Node3 L )
	{
		int width = widthStack.size() > 0 ? widthStack.get_Item(widthStack.size() - 1).intValue() : 9240;
		width -= 70;
		for ( PropertyEntry2 property : L.getParent().getProperties() )
		{
			if ( property.getId() == 36 && property.getValue().isPercent() )
			{
				if ( widthStack.size() > 0 )
				{
					width = com.belvovio.a.c.a.a.e.a.da.b.d(Float.valueOf(width * property.getValue().getPercent() / 100f), 13);
				}
			}
		}
		widthStack.addItem(width);
		com.belvovio.a.c.a.a.e.c.a.a.i<Integer> widths = computeWidths(L.getFirstChild().copy(), width);
		com.belvovio.a.c.a.a.e.c.a.a.a_2<Integer, com.belvovio.a.c.a.a.e.c.a.a.i<Integer>> levels = blockStack.a().levelWidths;
		// Widths are cached per cell count in the current BlockState, so later rows with the same
		// number of cells reuse the first such row's widths.
		if ( !levels.containsKey(widths.size()) )
		{
			levels.set_Item(widths.size(), widths);
		}
		else
		{
			widths = (com.belvovio.a.c.a.a.e.c.a.a.i<Integer>)levels.get_Item(widths.size());
		}
		for (int widthIndex = widths.size() - 1; widthIndex >= 0; widthIndex--)
		{
			int v = widths.get_Item(widthIndex).intValue();
			widthStack.addItem(v);
		}
	}

	/**
	 * Writes a row definition: a leading control, the table's properties 11 and 25, the row's own
	 * 25 and 37 (twips or points only), then the cell edges. A row without cells stops after the
	 * leading control.
	 */
	private void writeBlockBody( Node3 L, int N )
	{
		writeTag(StringDecoder.decode(new byte[] {}), true);
		if ( L.getFirstChild().isNull() )
		{
			return;
		}
		for ( PropertyEntry2 property0 : L.getParent().getProperties() )
		{
			PropertyValue3 prop = property0.getValue();
			switch ( property0.getId() )
			{
				case 11:
					if ( prop.getBoolean() )
					{
						writeTag(StringDecoder.decode(new byte[] {}), true);
					}
					break;
				case 25:
					writeAttribute(StringDecoder.decode(new byte[] {}), styleIndex(prop.copy()));
					break;
			}
		}
		for ( PropertyEntry2 property1 : L.getProperties() )
		{
			switch ( property1.getId() )
			{
				case 25:
					writeAttribute(StringDecoder.decode(new byte[] {}), styleIndex(property1.getValue().copy()));
					break;
				case 37:
					if ( property1.getValue().isTwips() || property1.getValue().isPoints() )
						writeAttribute(StringDecoder.decode(new byte[] {}), property1.getValue().getInt());
					break;
			}
		}
		writeCellWidths(L.copy());
	}

	/**
	 * Uses the widths cached by pushWidth for this row's cell count. right accumulates them so
	 * each cell's right edge is written: widths 3000 and 2000 give edges 3000 and 5000. A
	 * single-cell row whose empty cell has property 37 also writes that value, as getInt for
	 * points and getTwips for twips.
	 */
	private void writeCellWidths( Node3 L )
	{
		int cellCount = countSiblings(L.getFirstChild().copy());
		BlockState state = blockStack.a();
		com.belvovio.a.c.a.a.e.c.a.a.i<Integer> widths = state.levelWidths.get_Item(cellCount);
		Node3 cell = L.getFirstChild().copy();
		int index = 0;
		int right = 0;
		while (cell.isNull() == false )
		{
			PropertyValue3[] before = new PropertyValue3[] { new PropertyValue3() };
			PropertyValue3[] after = new PropertyValue3[] { new PropertyValue3() };
			applyParagraphStyle(cell.copy(), before, after);
			before[0].copyTo(before[0]);
			after[0].copyTo(after[0]);
			if ( widths.size() == 1 && !after[0].isEmpty() && cell.getFirstChild().isNull() )
			{
				writeAttribute(StringDecoder.decode(new byte[] {}), 4);
				if ( after[0].isPoints() )
				{
					writeAttribute(StringDecoder.decode(new byte[] {}), after[0].getInt());
				}
				else if ( after[0].isTwips() )
				{
					writeAttribute(StringDecoder.decode(new byte[] {}), after[0].getTwips());
				}
			}
			right += widths.get_Item(index).intValue();
			writeBorderFlags(computeFlags(L.copy(), state, cell.copy()));
			writeAttribute(StringDecoder.decode(new byte[] {}), right);
			cell.getNextSibling().copyTo(cell);
			index++;
		}
	}

	/**
	 * Starts from the cell's own border bits and adds the table's outer borders only where the
	 * cell lies on an edge: bit 1 for the first row, 2 for the last row, 4 for the first cell and
	 * 8 for the last. Example: a middle cell in a one-row table gets table bits 1 and 2 but not 4
	 * or 8.
	 */
	private int computeFlags( Node3 row, BlockState state, Node3 L )
	{
		int flags = collectFlags(L.copy());
		if ( row.getPreviousSibling().isNull() )
		{
			flags |= state.flags & 1;
		}
		if ( row.getNextSibling().isNull() )
		{
			flags |= state.flags & 2;
		}
		if ( L.getPreviousSibling().isNull() )
		{
			flags |= state.flags & 4;
		}
		if ( L.getNextSibling().isNull() )
		{
			flags |= state.flags & 8;
		}
		return flags;
	}

	/**
	 * Writes one control per set bit, in the order 1, 4, 2, 8.
	 */
	private void writeBorderFlags( int flags )
	{
		String width = "30";
		String values = com.belvovio.a.c.a.a.e.a.A.S.a(new String[] { StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), "30", StringDecoder.decode(new byte[] {}), "30", StringDecoder.decode(new byte[] {}), "30", StringDecoder.decode(new byte[] {}), "30" });
		if ( (flags & 1) == 1 )
		{
			writeTag(com.belvovio.a.c.a.a.e.a.A.S.a(new String[] {}), true);
		}
		if ( (flags & 4) == 4 )
		{
			writeTag(com.belvovio.a.c.a.a.e.a.A.S.a(new String[] {}), true);
		}
		if ( (flags & 2) == 2 )
		{
			writeTag(com.belvovio.a.c.a.a.e.a.A.S.a(new String[] {}), true);
		}
		if ( (flags & 8) == 8 )
		{
			writeTag(com.belvovio.a.c.a.a.e.a.A.S.a(new String[] {}), true);
		}
	}

	/**
	 * Always writes one control; inside a table (blockDepth above 0) it writes a second one, and
	 * in nested tables also the depth, for example 2 for a table inside a cell.
	 */
	private void closeSection()
	{
		writeTag(StringDecoder.decode(new byte[] {}), true);
		if ( blockDepth <= 0 )
		{
			return;
		}
		writeTag(StringDecoder.decode(new byte[] {}), true);
		if ( blockDepth > 1 )
		{
			writeAttribute(StringDecoder.decode(new byte[] {}), blockDepth);
		}
	}

	/**
	 * Maps character-level properties to controls. Boolean ids 2 to 7 and 11 choose between two
	 * controls by their value, 17 writes a short, 18 and 20 write color rows, 21 writes a width
	 * when it is not 0, and 22 writes the entry row of its text.
	 */
	private void writeRunProperties( Node3 run )
	{
		for ( PropertyEntry2 property0 : run.getProperties() )
		{
			switch ( property0.getId())
			{
				case 2:
					writeTag(property0.getValue().getBoolean() ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}), true);
					break;
				case 3:
					writeTag(property0.getValue().getBoolean() ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}), true);
					break;
				case 4:
					writeTag(property0.getValue().getBoolean() ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}), true);
					break;
				case 5:
					writeTag(property0.getValue().getBoolean() ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}), true);
					break;
				case 6:
					writeTag(property0.getValue().getBoolean() ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}), true);
					break;
				case 7:
					writeTag(property0.getValue().getBoolean() ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}), true);
					break;
				case 11:
					writeTag(property0.getValue().getBoolean() ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}), true);
					break;
				case 17:
					writeAttribute(StringDecoder.decode(new byte[] {}), property0.getValue().getShort());
					break;
				case 18:
					// Goes through styleChangeIndex, so a repeated color is written as 0.
					// lastStyleIndex changes even when the run has no text and nothing is written.
					int index = styleChangeIndex(property0.getValue().copy());
					if ( run.hasText() )
						writeAttribute(StringDecoder.decode(new byte[] {}), index);
					break;
				case 20:
					writeAttribute(StringDecoder.decode(new byte[] {}), styleIndex(property0.getValue().copy()));
					break;
				case 21:
					int width = measureWidth(property0.getValue().copy());
					if ( width != 0 )
						writeAttribute(StringDecoder.decode(new byte[] {}), width);
					break;
				case 22:
					boolean emphasized = false;
					boolean[] emphasizedHolder = new boolean[] { false };
					int style = findEntry(property0.getValue().copy(), emphasizedHolder);
					emphasized = emphasizedHolder[0];
					// An emphasized entry's row is written twice, the first time followed by an
					// extra control.
					if ( emphasized )
					{
						writeAttribute(StringDecoder.decode(new byte[] {}), style);
						writeTag(StringDecoder.decode(new byte[] {}), true);
					}
					writeAttribute(StringDecoder.decode(new byte[] {}), style);
					break;
			}
		}
	}

	/**
	 * Emits each token between begin and end and adds its count to position. Kinds 8192 and 16384
	 * repeat a control count times, with a new line after 8192; kinds 24576 and 32768 write count
	 * escaped spaces; kind 40960 writes its characters in chunks.
	 */
	private void writeRange( long begin, long end )
	{
		while ( begin != end )
		{
			Document2.Token token = super.getDocument().at(begin).getToken();
			int count = token.getCount();
			switch ( token.getKind() )
			{
				case 8192:
				{
					position += count;
					int written = 0;
					do
					{
						writeTag(StringDecoder.decode(new byte[] {}), false);
					}
					while ( ++written != count );
					output.newLine(0);
					break;
				}
				case 16384:
				{
					position += count;
					int written = 0;
					do
					{
						writeTag(StringDecoder.decode(new byte[] {}), true);
					}
					while ( ++written != count );
					break;
				}
				case 24576:
					position += count;
					do
					{
						writeEscaped(" ");
					}
					while ( --count != 0 );
					break;
				case 32768:
				{
					position += count;
					int written = 0;
					do
					{
						writeEscaped(" ");
					}
					while ( ++written != count );
					break;
				}
				case 40960:
				{
					position += count;
					int offset = 0;
					do
					{
						char[][] buffer = new char[][] { null };
						int[] startHolder = new int[] { 0 };
						int[] lengthHolder = new int[] { 0 };
						token.getChars(offset, buffer, startHolder, lengthHolder);
						char[] chars = buffer[0];
						int index = startHolder[0];
						int num = lengthHolder[0];
						writeCharRange(chars, index, num);
						offset += num;
					}
					while ( offset != count );
					break;
				}
				default:
					break;
			}
			// Both the address and the token size are masked to their low 32 bits before they are
			// added.
			begin = (begin & 0xFFFFFFFFL) + (token.getSize() & 0xFFFFFFFFL);
		}
	}

	/**
	 * Writes the line-ending control unless a link is open or the current node is a childless
	 * type-6 node. position grows by 2 for the line break in every case, and pending is cleared.
	 */
	private void endLine()
	{
		if ( !inLink && ( getState().currentNode.getType() != 6 || !getState().currentNode.getLastChild().isNull() ) )
		{
			writeTag(StringDecoder.decode(new byte[] {}), false);
		}
		position += 2;
		output.newLine(0);
		pending = false;
	}

	/**
	 * Opens a line for a node. It writes the section controls, a list marker when listDepth is not
	 * 0, the parent's paragraph properties unless the parent is type 3, and the parent's run
	 * properties, plus one more control when the parent lacks property 22. Setting pending makes
	 * the next structural callback end this line.
	 */
	private void beginBlock( Node3 L )
	{
		closeSection();
		if ( listDepth != 0 )
		{
			writeListMarker(L.copy());
		}
		if ( L.getParent().getType() != 3 )
		{
			writeProperties(L.getParent().copy());
		}
		writeTag(StringDecoder.decode(new byte[] {}), true);
		writeRunProperties(L.getParent().copy());
		if ( L.getParent().getProperty(22).isEmpty() )
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
		}
		pending = true;
	}

	/**
	 * Recurses over the whole subtree before any body output, registering property 22's text and
	 * the colors of 20, 18, 25 and 40, so both header tables are complete when they are written.
	 * Recursion depth equals tree depth.
	 */
	private void collectStyles( Node3 L )
	{
		registerEntry(L.getProperty(22).copy());
		registerColor(L.getProperty(20).copy());
		registerColor(L.getProperty(18).copy());
		registerColor(L.getProperty(25).copy());
		registerColor(L.getProperty(40).copy());
		Node3 child = L.getFirstChild().copy();
		while ( child.isNull() == false )
		{
			collectStyles(child.copy());
			child.getNextSibling().copyTo(child);
		}
	}

	/**
	 * An open line is ended before a new paragraph begins.
	 */
	@Override
	protected boolean enterParagraph( Node3 L, int N )
	{
		if ( pending )
		{
			endLine();
		}
		return true;
	}

	/**
	 * Attaches target, chooses the encoding from the document's code page
	 * (CharsetLookup.getDefault() when unknown) and tells the listener. It then reserves two entry
	 * rows, sets baseOffset, registers gray (192, 192, 192) as the first color and collects the
	 * tree's styles, in that order. Only then does it write the header: code page, fallback row,
	 * entries, colors and optional title.
	 */
	@Override
	protected boolean enterDocument( Node3 L, int N )
	{
		com.belvovio.a.c.a.a.e.a.e.l encoding = null;
		if ( target != null )
		{
			super.getDocument().attach(target);
		}
		int code = super.getDocument().getCodePage();
		com.belvovio.a.c.a.a.e.a.e.l[] encodingHolder = new com.belvovio.a.c.a.a.e.a.e.l[] { encoding };
		boolean notFound = !CodePageGroup.tryGetEncoding(code, encodingHolder);
		encoding = encodingHolder[0];
		if (notFound)
		{
			encoding = CharsetLookup.getDefault();
		}
		output.setEncoding(encoding);
		if ( listener != null )
		{
			listener.encodingChanged(1, encoding);
		}
		int word = CodePageUtil.toCharset(code);
		// Both reserved rows are in stringIndexes before collectStyles runs, so document text
		// equal to either one reuses that row instead of adding a new one.
		entries[entryCount].text = StringDecoder.decode(new byte[] {});
		stringIndexes.addItem(entries[entryCount].text, Integer.valueOf(entryCount));
		int fallback = entryCount;
		entryCount++;
		entries[entryCount].text = StringDecoder.decode(new byte[] {});
		entries[entryCount].emphasized = true;
		stringIndexes.addItem(entries[entryCount].text, Integer.valueOf(entryCount));
		defaultIndex = entryCount;
		entryCount++;
		// Set before the first color is registered so that every color reference written later
		// starts at 1.
		baseOffset = 1;
		registerColor(new PropertyValue3(new PackedTag(192L, 192L, 192L)));
		collectStyles(L.copy());
		writeTag(StringDecoder.decode(new byte[] {}), true);
		writeTag(StringDecoder.decode(new byte[] {}), true);
		writeAttribute(StringDecoder.decode(new byte[] {}), code);
		writeAttribute(StringDecoder.decode(new byte[] {}), fallback);
		// Mode 0 adds one extra header control.
		if ( super.getMode() == 0 )
		{
			writeTag(StringDecoder.decode(new byte[] {}), true);
		}
		writeTag(StringDecoder.decode(new byte[] {}), true);
		writeEntries(word);
		writeTag(StringDecoder.decode(new byte[] {}), false);
		output.newLine(0);
		writeTag(StringDecoder.decode(new byte[] {}), false);
		writeColors();
		writeTag(StringDecoder.decode(new byte[] {}), false);
		output.newLine(0);
		output.newLine(0);
		if ( super.getTitle() != null )
		{
			writeTag(StringDecoder.decode(new byte[] {}), false);
			writeTag(super.getTitle(), false);
			writeTag(StringDecoder.decode(new byte[] {}), false);
			output.newLine(0);
		}
		writeTag(StringDecoder.decode(new byte[] {}), false);
		output.newLine(0);
		writeTag(StringDecoder.decode(new byte[] {}), false);
		return true;
	}

	@Override
	protected boolean enterSection(Node3 L, int N )
	{
		writeTag(StringDecoder.decode(new byte[] {}), true);
		return true;
	}

	/**
	 * Closes an open line like endLine, but without its link and node checks; then writes the
	 * separator, and position grows by 36.
	 */
	@Override
	protected void leaveSeparator(Node3 L, int N )
	{
		if ( pending )
		{
			writeTag(StringDecoder.decode(new byte[] {}), false);
			position += 2;
			output.newLine(0);
			pending = false;
		}
		closeSection();
		writeTag(StringDecoder.decode(new byte[] {}), true);
		writeTag(StringDecoder.decode(new byte[] {}), false);
		position += 36;
		output.newLine(0);
	}

	/**
	 * Opens a line if needed and reads properties 36, 37 and 49. If the name filter matches the
	 * name at the current position, one control replaces the item and position grows by 1.
	 * Otherwise 36 and 37 are kept only as twips or points, a value of 0 is replaced through
	 * set(8, 1f), and the name is written around controls that reference color row baseOffset.
	 */
	@Override
	protected void leaveNamedItem(Node3 L, int N )
	{
		if ( !pending )
		{
			beginBlock(L.copy());
		}
		PropertyValue3 left = PropertyValue3.EMPTY.copy();
		PropertyValue3 right = PropertyValue3.EMPTY.copy();
		PropertyValue3 name = PropertyValue3.EMPTY.copy();
		for ( PropertyEntry2 property : L.getProperties() )
		{
			switch ( property.getId() )
			{
				case 36:
					property.getValue().copyTo(left);
					break;
				case 37:
					property.getValue().copyTo(right);
					break;
				case 49:
					property.getValue().copyTo(name);
					break;
			}
		}
		String text = null;
		if ( !name.isEmpty() )
		{
			text = super.getDocument().getString(name.copy()).getText();
		}
		boolean skip = false;
		if ( nameFilter != null && text != null )
		{
			skip = nameFilter.matches(text, position);
		}
		if ( skip )
		{
			writeTag(StringDecoder.decode(new byte[] {}), false);
			++position;
		}
		else
		{
			if ( left.isEmpty() || !( left.isTwips() || left.isPoints() ) )
			{
				PropertyValue3.EMPTY.copyTo(left);
			}
			else if ( left.getInt() == 0 )
			{
				left.set((short) 8, 1f);
			}
			if ( right.isEmpty() || !( right.isTwips() || right.isPoints() ) )
			{
				PropertyValue3.EMPTY.copyTo(right);
			}
			else if ( right.getInt() == 0 )
			{
				right.set((short) 8, 1f);
			}
			if ( text != null )
			{
				writeTag(StringDecoder.decode(new byte[] {}), false);
				writeText(text);
				writeTag(StringDecoder.decode(new byte[] {}), true);
			}
			writeTag(StringDecoder.decode(new byte[] {}), false);
			writeTag("}", false);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeAttribute(StringDecoder.decode(new byte[] {}), baseOffset);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeAttribute(StringDecoder.decode(new byte[] {}), baseOffset);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeAttribute(StringDecoder.decode(new byte[] {}), baseOffset);
			writeTag(StringDecoder.decode(new byte[] {}), true);
			writeAttribute(StringDecoder.decode(new byte[] {}), baseOffset);
			if ( !left.isEmpty() )
			{
				writeAttribute(StringDecoder.decode(new byte[] {}), left.getInt());
			}
			if ( !right.isEmpty() )
			{
				writeAttribute(StringDecoder.decode(new byte[] {}), right.getInt());
			}
			writeTag(StringDecoder.decode(new byte[] {}), false);
			writeText(text == null ? "" : text);
			writeTag(StringDecoder.decode(new byte[] {}), false);
			if ( text != null )
			{
				writeTag("}}", false);
			}
			// position counts the name plus 2 only when both margins are empty or at least 8; for
			// a 3-character name with empty margins it adds 5.
			if ( ( right.isEmpty() || right.getDouble() >= 8 ) && ( left.isEmpty() || left.getDouble() >= 8 ) && text != null )
			{
				position += text.length() + 2;
			}
		}
		Node3 next = L.getNextSibling().copy();
		if ( !next.isNull() && ( next.getType() == 6 || next.getType() == 15 || next.getType() == 7 || next.getType() == 22 ) )
		{
			leaveInline(L.copy(), N);
		}
	}

	/**
	 * Handled like a paragraph: an open line is ended first.
	 */
	@Override
	protected boolean enterBlock( Node3 L, int N )
	{
		enterParagraph(L.copy(), N);
		return true;
	}

	/**
	 * Sets inLink so endLine skips its closing control while the link is open. Property 48's text,
	 * unless it equals the decoded constant, is written escaped and closed with '}', with an
	 * escaped prefix first when A.i.e rejects its first character. Property 46 opens a line if
	 * needed and is written in quotes, followed by the link's run properties.
	 */
	@Override
	protected boolean enterLink( Node3 L, int N )
	{
		inLink = true;
		PropertyValue3 printed = L.getProperty(48).copy();
		if ( !printed.isEmpty() )
		{
			String text = super.getDocument().getString(printed.copy()).getText();
			if ( !StringDecoder.decode(new byte[] {}).equals(text) )
			{
				writeTag(StringDecoder.decode(new byte[] {}), true);
				if ( !com.belvovio.a.c.a.a.e.a.A.i.e(text.charAt(0)) )
				{
					writeEscaped(StringDecoder.decode(new byte[] {}));
				}
				writeEscaped(text);
				writeTag("}", false);
			}
		}
		L.getProperty(46).copyTo(printed);
		if ( !printed.isEmpty() )
		{
			if ( !pending )
			{
				beginBlock(L.copy());
			}
			if ( !L.getFirstChild().isNull() && L.getFirstChild().getType() == 6 && !L.getFirstChild().getFirstChild().isNull() )
			{
				writeTag(StringDecoder.decode(new byte[] {}), false);
			}
			writeTag(StringDecoder.decode(new byte[] {}), false);
			String text = super.getDocument().getString(printed.copy()).getText();
			boolean anchor = false;
			// The text of property 46 must not be empty, since charAt(0) is read without a length
			// check. A leading '#' marks an anchor and is stripped; a prefix is added when A.i.e
			// rejects the next character, and a lone '#' becomes A.S.a.
			if ( text.charAt(0) == '#' )
			{
				writeTag(StringDecoder.decode(new byte[] {}), false);
				if ( text.length() > 1 )
				{
					if ( !com.belvovio.a.c.a.a.e.a.A.i.e(text.charAt(1)) )
					{
						text = com.belvovio.a.c.a.a.e.a.A.S.a(new String[] { StringDecoder.decode(new byte[] {}), com.belvovio.a.c.a.a.e.a.A.S.b(text, 1) });
					}
					else
					{
						text = com.belvovio.a.c.a.a.e.a.A.S.b(text, 1);
					}
				}
				else
				{
					text = com.belvovio.a.c.a.a.e.a.A.S.a;
				}
				anchor = true;
			}
			writeTag("\"", false);
			// When the first child is type 7 and the link is not an anchor, A.S.a is written in
			// place of the text.
			if ( !anchor && !L.getFirstChild().isNull() && L.getFirstChild().getType() == 7 )
			{
				writeTag(com.belvovio.a.c.a.a.e.a.A.S.a, false);
			}
			else if ( text.length() != 0 )
			{
				writeText(com.belvovio.a.c.a.a.e.a.A.S.a(text, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})));
			}
			else if ( anchor )
			{
				writeTag(StringDecoder.decode(new byte[] {}), false);
			}
			else
			{
				writeTag(StringDecoder.decode(new byte[] {}), false);
			}
			if ( !L.getFirstChild().isNull() && L.getFirstChild().getType() != 7 )
			{
				writeTag(StringDecoder.decode(new byte[] {}), true);
			}
			writeRunProperties(L.copy());
		}
		return true;
	}

	/**
	 * Ends any open line and makes room for one more level: 8 at first, doubled when full. It then
	 * resets the new level, applies kind 42 and start number 43, and increments the depth. A depth
	 * of -1 left by enterListItem counts as 0 before the push.
	 */
	@Override
	protected boolean enterList(Node3 L, int N )
	{
		if ( pending )
		{
			endLine();
		}
		if ( listStack == null )
		{
			listStack = (ListLevel[])(ListLevel[])e_2.m(e_2.a(com.belvovio.a.c.a.a.e.a.da.b.z(ListLevel.class), 8));
		}
		else if ( listStack.length == listDepth )
		{
			// The level stack is full: double its capacity.
			ListLevel[] stack = (ListLevel[])(ListLevel[])e_2.m(e_2.a(com.belvovio.a.c.a.a.e.a.da.b.z(ListLevel.class), e_2.bb(listStack).getLength() * 2));
			// Copies the levels in use, 0 to listDepth - 1, into the larger array.
			e_2.b(e_2.bb(listStack), 0, e_2.bb(stack), 0, listDepth);
			listStack = stack;
		}
		if ( listDepth == -1 )
		{
			listDepth = 0;
		}
		listStack[listDepth].reset();
		PropertyValue3 value = L.getProperty(42).copy();
		if ( !value.isEmpty() )
		{
			listStack[listDepth].kind = (byte)value.getEnum();
		}
		L.getProperty(43).copyTo(value);
		if ( !value.isEmpty() )
		{
			listStack[listDepth].number = (short)value.getShort();
		}
		++listDepth;
		return true;
	}

	/**
	 * An item with no open list sets listDepth to -1 so leaveListItem can tell it apart; no level
	 * is pushed for it.
	 */
	@Override
	protected boolean enterListItem(Node3 L, int N )
	{
		if ( pending )
		{
			endLine();
		}
		if ( listDepth == 0 )
		{
			listDepth = -1;
		}
		return true;
	}

	/**
	 * Collects border bits from a node's own properties whose value passes hasNamedTarget: 88
	 * gives 1, 89 gives 2, 90 gives 4 and 91 gives 8. An accepted 38 returns all four bits (15) at
	 * once and ignores the properties after it.
	 */
	private int collectFlags( Node3 border )
	{
		if ( border.getOwnProperties() == null )
		{
			return 0;
		}
		int flags = 0;
		for ( PropertyEntry2 property : border.getOwnProperties() )
		{
			if ( hasNamedTarget(property.copy()) )
			{
				switch ( property.getId() )
				{
					case 88:
						flags |= 1;
						break;
					case 89:
						flags |= 2;
						break;
					case 90:
						flags |= 4;
						break;
					case 91:
						flags |= 8;
						break;
					case 38:
						return 15;
				}
			}
		}
		return flags;
	}

	/**
	 * True only for a non-empty string value for which A.S.a is false and nameTable.a returns
	 * something other than 0, 1 or 2.
	 */
	private boolean hasNamedTarget( PropertyEntry2 entry )
	{
		if (!entry.isEmpty()&&entry.getValue().isString())
		{
			String name = super.getDocument().getString(entry.getValue().copy()).getText();
			if ( com.belvovio.a.c.a.a.e.a.A.S.a(name) )
			{
				return false;
			}
			else switch ( nameTable.a(name) )
			{
				case 0:
				case 1:
				case 2:
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Pushes a BlockState holding the table's own border bits, ends any open line, then deepens
	 * blockDepth; leaveTable reverses this.
	 */
	@Override
	protected boolean enterTable(Node3 L, int N )
	{
		BlockState block = new BlockState();
		block.flags = collectFlags(L.copy());
		blockStack.b(block);
		if ( pending )
		{
			endLine();
		}
		++blockDepth;
		return true;
	}

	/**
	 * Handled like a paragraph: an open line is ended first.
	 */
	@Override
	protected boolean enterCell( Node3 L, int N )
	{
		enterParagraph(L.copy(), N);
		return true;
	}

	@Override
	protected boolean enterPlaceholder(Node3 L, int N )
	{
		// A placeholder emits nothing here but counts as 5 units of position.
		position += 5;
		return true;
	}

	@Override
	protected boolean enterRow( Node3 L, int N )
	{
		// pushWidth must run first, because writeBlockBody reads the widths it caches. Only
		// top-level rows write their definition here; nested rows do it in leaveRow.
		pushWidth(L.copy());
		if ( blockDepth == 1 )
		{
			writeBlockBody(L.copy(), N);
		}
		return true;
	}

	@Override
	protected boolean enterSpan(Node3 L, int N )
	{
		// Spans under a type-4 parent write nothing; other spans open a line if needed, then write
		// '{' and their run properties, closed by '}' in leaveSpan.
		if ( L.getParent().getType() == 4 )
		{
			return true;
		}
		if ( !pending )
		{
			beginBlock(L.copy());
		}
		writeTag("{", false);
		writeRunProperties(L.copy());
		return true;
	}

	private void writeTag( String code, boolean withSpace )
	{
		// withSpace is passed through unchanged to TextWriter.writeControl.
		output.writeControl(code, withSpace);
	}

	final void writeText( String text )
	{
		writeTextRange(text, 0, text.length());
	}

	/**
	 * Thin wrappers over TextWriter; the plain, escaped and char-array forms differ only in which
	 * TextWriter method they call.
	 */
	final void writeTextRange( String text, int begin, int end )
	{
		output.writeTextRange(text, begin, end);
	}

	private void writeAttribute( String code, int value )
	{
		output.writeControlValue(code, value);
	}

	final void writeEscaped( String text )
	{
		writeEscapedRange(text, 0, text.length());
	}

	final void writeEscapedRange( String text, int begin, int end )
	{
		output.writeEscapedRange(text, begin, end);
	}

	final void writeCharRange( char[] buffer, int begin, int end )
	{
		output.writeChars(buffer, begin, end);
	}

	@Override
	boolean isFinished()
	{
		return output.isFinished();
	}

	/**
	 * Per-table state. levelWidths caches column widths by cell count for pushWidth and
	 * writeCellWidths, and flags holds the table's border bits for computeFlags.
	 */
	private static class BlockState
	{
		public final com.belvovio.a.c.a.a.e.c.a.a.a_2<Integer, com.belvovio.a.c.a.a.e.c.a.a.i<Integer>> levelWidths = new com.belvovio.a.c.a.a.e.c.a.a.a_2<>();

		public int flags;

	}

	/**
	 * Holds a row width followed by its cell widths with the first cell on top. pushWidth pushes
	 * them, leaveCell pops each cell's width and leaveRow pops the row width.
	 */
	private final com.belvovio.a.c.a.a.e.c.a.a.i<Integer> widthStack = new com.belvovio.a.c.a.a.e.c.a.a.i<>();

	/**
	 * Table nesting depth: 0 outside tables, 1 for a top-level table, higher inside cells.
	 */
	private int blockDepth;

	/**
	 * Running count of emitted units; it grows with text, line breaks and links and is passed to
	 * the name filter.
	 */
	private int position;

	/**
	 * One BlockState per open table: enterTable passes its state to b, leaveTable calls b()
	 * without an argument, and other code reads the current state through a().
	 */
	private final com.belvovio.a.c.a.a.e.a.aC.f<BlockState> blockStack = new com.belvovio.a.c.a.a.e.a.aC.f<>();

	/**
	 * True between enterLink and leaveLink; endLine skips its closing control while it is set.
	 */
	private boolean inLink;
}
