/*
 * Reads a stretch of text described as an array of packed Span segments over a shared char buffer.
 * It answers questions about a Range of those segments: its length in UTF-16 units, its contents
 * as a string, whether it equals or contains a pattern, where whitespace ends, and what chars it
 * holds when copied out. The range walkers skip segments whose kind is below 0x80000000. A segment
 * of kind 0x80000000 supplies chars from the buffer at a running offset, and a segment of kind
 * 0xC0000000 supplies one code point stored inside the span. Chars either add up directly or go
 * through feedTo into a CharSink, which can stop the walk early through isDone. The cursor classes
 * share and move the owner's range and position fields, so position must be placed with startAt
 * before advance or copyChars runs.
 */
package com.belvovio.metadata.internal.codepages;

import com.belvovio.metadata.internal.core.text.codepages.internal.helpers.BufferHelper;
import com.belvovio.metadata.internal.core.text.codepages.internal.helpers.MathHelper;
import com.belvovio.metadata.internal.core.text.codepages.internal.helpers.ObjectHelper;
import com.belvovio.metadata.internal.core.text.codepages.internal.helpers.StringHelper;
import com.belvovio.metadata.internal.core.text.codepages.internal.types.InstanceFactory;
import com.belvovio.metadata.internal.core.text.codepages.internal.types.TypeRegistry;
import com.belvovio.metadata.internal.core.text.codepages.system.ArrayHelper;
import com.belvovio.metadata.internal.core.text.codepages.system.ValueType;

class TextMatcher
{
	/**
	 * Char buffer that segments of kind 0x80000000 index into; each walk derives the offset by
	 * adding up segment lengths from the range's starting index.
	 */
	char[] text;
	int count;
	/**
	 * Shared range read and changed in place by the cursor classes; reset zeroes it.
	 */
	TextMatcher.Range range = new TextMatcher.Range();
	/**
	 * Shared read position for advance and copyChars; reset puts its segment at -2, and startAt
	 * puts it just before a range's first segment.
	 */
	TextMatcher.Position position = new TextMatcher.Position();
	byte mode;
	private static final char[] WHITESPACE = new char[] { ' ', '\r', '\n'};
	/**
	 * The three sinks are created on first use and then reused, so calls on one matcher must not
	 * overlap.
	 */
	private TrimmedMatcher trimmedMatcher;
	private SubstringMatcher substringMatcher;
	/**
	 * Packed segments; start, end and segment fields elsewhere index into this array, with end
	 * exclusive.
	 */
	TextMatcher.Span[] segments;
	private TextBuilder builder;

	/**
	 * Resets the trimmed matcher for the pattern, streams the range into it, and reports a full
	 * match once surrounding whitespace is ignored.
	 */
	final boolean matchTrimmed(TextMatcher.Range[] _range, String pattern)
	{
		if (this.trimmedMatcher == null)
		{
			this.trimmedMatcher = new TrimmedMatcher();
		}
		this.trimmedMatcher.startMatch(pattern);
		feedTo(_range, this.trimmedMatcher);
		return this.trimmedMatcher.isMatched();
	}

	/**
	 * Text chars are case-folded but pattern chars are not, so a match needs the pattern already
	 * in folded form; ptr moves in step with i, and text is not bounds-checked.
	 */
	boolean regionMatches(int ptr, String pattern, int index)
	{
		for (int i = index; i < pattern.length(); i++)
		{
			if (CharUtils.foldCase(this.text[ptr++]) != pattern.charAt(i))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Streams the range into the substring matcher, which stops the walk as soon as the pattern
	 * has been found.
	 */
	final boolean containsText(TextMatcher.Range[] _range, String text)
	{
		if (this.substringMatcher == null)
		{
			this.substringMatcher = new SubstringMatcher();
		}
		this.substringMatcher.startMatch(text);
		feedTo(_range, this.substringMatcher);
		return this.substringMatcher.isMatched();
	}

	/**
	 * Sums UTF-16 units over the segments that are not skipped. For example, a run of 3 chars,
	 * then code point 0x1F600, then a run of 2 gives 3 + 2 + 2 = 7.
	 */
	final int textLength(TextMatcher.Range[] _range)
	{
		int i = _range[0].start;
		int i2 = 0;
		if (i != _range[0].end)
		{
			int i3 = _range[0].index;
			// Leading segments below 0x80000000 are stepped over first, so the loop only ever sees
			// runs and single code points.
			if (this.segments[i].getKind() < 2147483648L)
			{
				int[] tmp = new int[1];
				tmp[0] = i;
				int[] tmp2 = new int[1];
				tmp2[0] = i3;
				skipSegments(tmp, tmp2, _range[0].end);
				i = tmp[0];
				i3 = tmp2[0];
			}
			while (i != _range[0].end)
			{
				// A single-code-point segment counts 1 or 2 units by its stored value, not by its
				// length field.
				if (this.segments[i].getKind() == 3221225472L)
				{
					i2 += unitCount(this.segments[i].getExtraValue());
				}
				else
				{
					i2 += this.segments[i].getLength();
				}
				i++;
				if ((i != _range[0].end) && (this.segments[i].getKind() < 2147483648L))
				{
					int[] tmp3 = new int[1];
					tmp3[0] = i;
					int[] tmp4 = new int[1];
					tmp4[0] = i3;
					skipSegments(tmp3, tmp4, _range[0].end);
					i = tmp3[0];
					i3 = tmp4[0];
				}
			}
		}
		return i2;
	}

	/**
	 * Returns the range's chars as a string; i is handed unchanged to the builder's reset.
	 */
	final String extractText(TextMatcher.Range[] _range, int i)
	{
		int i2 = _range[0].start;
		int i3 = _range[0].index;
		if (i2 == _range[0].end)
		{
			return StringHelper.EMPTY;
		}
		// Fast path: a lone run segment is read straight from the buffer with no builder.
		if ((i2 + 1) == _range[0].end)
		{
			if (this.segments[i2].getKind() == 2147483648L)
			{
				return StringHelper.newString(this.text, i3, this.segments[i2].getLength());
			}
		}
		// Ranges that hold only skipped segments give the empty string here.
		if (textLength(_range) == 0)
		{
			return StringHelper.EMPTY;
		}
		if (this.builder == null)
		{
			this.builder = new TextBuilder();
		}
		this.builder.reset(i);
		feedTo(_range, this.builder);
		return this.builder.toString();
	}

	/**
	 * True only when the range is exactly one run segment, the same case that feedTo and
	 * extractText copy in one step.
	 */
	final boolean isSingleUnit(TextMatcher.Range[] _range)
	{
		return ((_range[0].start + 1) == _range[0].end) && (this.segments[_range[0].start].getKind() == 2147483648L);
	}

	/**
	 * True when the range is empty or holds only segments below 0x80000000.
	 */
	final boolean skipsToEnd(TextMatcher.Range[] _range)
	{
		int i = _range[0].start;
		if (i != _range[0].end)
		{
			int i2 = _range[0].index;
			if (this.segments[i].getKind() < 2147483648L)
			{
				int[] tmp = new int[1];
				tmp[0] = i;
				int[] tmp2 = new int[1];
				tmp2[0] = i2;
				skipSegments(tmp, tmp2, _range[0].end);
				i = tmp[0];
				i2 = tmp2[0];
			}
			if (i != _range[0].end)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Walks the non-skipped segments and returns false at the first whose flag bits exceed
	 * 0x20000000; an empty range gives true.
	 */
	final boolean hasPlainUnits(TextMatcher.Range[] _range)
	{
		int i = _range[0].start;
		if (i != _range[0].end)
		{
			int i2 = _range[0].index;
			if (this.segments[i].getKind() < 2147483648L)
			{
				int[] tmp = new int[1];
				tmp[0] = i;
				int[] tmp2 = new int[1];
				tmp2[0] = i2;
				skipSegments(tmp, tmp2, _range[0].end);
				i = tmp[0];
				i2 = tmp2[0];
			}
			while (i != _range[0].end)
			{
				if (this.segments[i].getFlags() > 536870912L)
				{
					return false;
				}
				i++;
				if ((i != _range[0].end) && (this.segments[i].getKind() < 2147483648L))
				{
					int[] tmp3 = new int[1];
					tmp3[0] = i;
					int[] tmp4 = new int[1];
					tmp4[0] = i2;
					skipSegments(tmp3, tmp4, _range[0].end);
					i = tmp3[0];
					i2 = tmp4[0];
				}
			}
		}
		return true;
	}

	/**
	 * Code points up to 0xFFFF are returned as they are; larger ones give their high surrogate.
	 */
	static char toLeadChar(int i)
	{
		if (i <= 65535)
		{
			return (char)i;
		}
		return CharUtils.highSurrogate(i);
	}

	static char toTrailChar(int i)
	{
		if (i <= 65535)
		{
			return (char)i;
		}
		return CharUtils.lowSurrogate(i);
	}

	/**
	 * Number of UTF-16 units the code point needs: 1 up to 0xFFFF, otherwise 2.
	 */
	static int unitCount(int i)
	{
		if (i <= 65535)
		{
			return 1;
		}
		return 2;
	}

	/**
	 * Moves position past its current segment and returns false once it reaches end. When the
	 * position sits before start, as startAt leaves it, no length is added, because that offset
	 * already equals the range's index.
	 */
	final boolean advance(TextMatcher.Range[] _rawRange, TextMatcher.Position[] position, boolean _skipEmpty)
	{
		int ind = position[0].segment;
		if (ind == _rawRange[0].end)
		{
			return false;
		}
		// Only a segment inside the range adds its length to the running offset; unit resets
		// because the new segment is read from its beginning.
		if (ind >= _rawRange[0].start)
		{
			position[0].offset += this.segments[ind].getLength();
			position[0].unit = 0;
		}
		// With _skipEmpty, segments of kind exactly 0 are passed too, and their lengths still
		// count toward the offset.
		for (ind++; _skipEmpty; ind++)
		{
			if (ind == _rawRange[0].end)
				break;
			if (this.segments[ind].getKind() != 0L)
				break;
			TextMatcher.Position tmp3 = position[0];
			tmp3.offset += this.segments[ind].getLength();
		}
		position[0].segment = ind;
		return ind != _rawRange[0].end;
	}

	/**
	 * Copies up to requested chars into destination from start, resuming at position, and saves
	 * where it stopped in segment, offset and unit. Returns the number written, which is 0 when
	 * the position is already at end.
	 */
	final int copyChars(TextMatcher.Range[] rawRange, TextMatcher.Position[] position, char[] destination, int start,
			int requested)
	{
		int i = start;
		int segmentP = position[0].segment;
		if (segmentP != rawRange[0].end)
		{
			int offsetP = position[0].offset;
			// A position left by startAt points one before start; it is moved onto the first
			// segment that is not skipped.
			if (segmentP == (rawRange[0].start - 1))
			{
				segmentP++;
				if ((segmentP != rawRange[0].end) && (this.segments[segmentP].getKind() < 2147483648L))
				{
					int[] tmp3 = new int[1];
					tmp3[0] = segmentP;
					int[] tmp4 = new int[1];
					tmp4[0] = offsetP;
					skipSegments(tmp3, tmp4, rawRange[0].end);
					segmentP = tmp3[0];
					offsetP = tmp4[0];
				}
				if (segmentP == rawRange[0].end)
				{
					return 0;
				}
			}
			// unit is how far into the current segment earlier calls have read: chars for a run,
			// surrogate halves for a code point.
			int index = position[0].unit;
			do
			{
				if (this.segments[segmentP].getKind() == 3221225472L)
				{
					int i2 = unitCount(this.segments[segmentP].getExtraValue());
					// unit equal to the unit count means this code point was fully copied, so
					// nothing is written.
					if (index != i2)
					{
						if (i2 == 1)
						{
							destination[(i++)] = ((char)this.segments[segmentP].getExtraValue());
							requested--;
						}
						else if (index != 0)
						{
							destination[(i++)] = toTrailChar(this.segments[segmentP].getExtraValue());
							requested--;
						}
						else
						{
							destination[(i++)] = toLeadChar(this.segments[segmentP].getExtraValue());
							requested--;
							// With room for only one char, the lead surrogate is written and unit
							// is left at 1, so the next call starts with the trail.
							if (requested == 0)
							{
								index = 1;
								break;
							}
							destination[(i++)] = toTrailChar(this.segments[segmentP].getExtraValue());
							requested--;
						}
					}
				}
				else
				{
					int canCopy = MathHelper.min(requested, this.segments[segmentP].getLength() - index);
					if (canCopy != 0)
					{
						BufferHelper.blockCopy(ArrayHelper.toArray(this.text), (offsetP + index) * 2,
								ArrayHelper.toArray(destination), i * 2, canCopy * 2);
						i += canCopy;
						requested -= canCopy;
						// A partly copied run stops the loop with unit at the next unread char,
						// and the segment is not advanced.
						if ((index + canCopy) != this.segments[segmentP].getLength())
						{
							index += canCopy;
							break;
						}
					}
				}
				offsetP += this.segments[segmentP].getLength();
				index = 0;
				segmentP++;
				if ((segmentP != rawRange[0].end) && (this.segments[segmentP].getKind() < 2147483648L))
				{
					int[] tmp3 = new int[1];
					tmp3[0] = segmentP;
					int[] tmp4 = new int[1];
					tmp4[0] = offsetP;
					skipSegments(tmp3, tmp4, rawRange[0].end);
					segmentP = tmp3[0];
					offsetP = tmp4[0];
				}
			}
			while ((segmentP != rawRange[0].end) && (requested != 0));
			position[0].segment = segmentP;
			position[0].offset = offsetP;
			position[0].unit = index;
		}
		return i - start;
	}

	/**
	 * Copies from the current segment only, without moving to the next one, and returns the count
	 * written; unit moves by the same amount.
	 */
	final int copyPartial(TextMatcher.Position[] position, char[] destination, int start, int requested)
	{
		int i = 0;
		int j = position[0].segment;
		if (this.segments[j].getKind() == 3221225472L)
		{
			int i2 = unitCount(this.segments[j].getExtraValue());
			// Nothing is left in this code point, so 0 is returned.
			if (position[0].unit == i2)
			{
				i = 0;
			}
			else
			{
				if (i2 == 1)
				{
					destination[start] = ((char)this.segments[j].getExtraValue());
					position[0].unit += 1;
					i = 1;
				}
				else
				{
					if (position[0].unit != 0)
					{
						destination[start] = toTrailChar(this.segments[j].getExtraValue());
						position[0].unit += 1;
						i = 1;
					}
					else
					{
						destination[(start++)] = toLeadChar(this.segments[j].getExtraValue());
						requested--;
						position[0].unit += 1;
						if (requested == 0)
						{
							i = 1;
						}
						else
						{
							destination[start] = toTrailChar(this.segments[j].getExtraValue());
							position[0].unit += 1;
							i = 2;
						}
					}
				}
			}
		}
		else
		{
			i = MathHelper.min(requested, this.segments[j].getLength() - position[0].unit);
			if (i != 0)
			{
				BufferHelper.blockCopy(ArrayHelper.toArray(this.text), (position[0].offset + position[0].unit) * 2,
						ArrayHelper.toArray(destination), start * 2, i * 2);
				position[0].unit += i;
			}
		}
		return i;
	}

	/**
	 * Clears mode and count and puts range and position back to their starting values.
	 */
	final void reset()
	{
		this.mode = 0;
		this.count = 0;
		this.range.reset();
		this.position.reset();
	}

	// Moves past segments whose kind is below 0x80000000, adding their lengths to the offset.
	final void skipSegments(int[] segment, int[] offset, int end)
	{
		do
		{
			offset[0] += this.segments[segment[0]].getLength();
			segment[0] += 1;
			if (segment[0] == end)
				break;
		}
		while (this.segments[segment[0]].getKind() < 2147483648L);
	}

	/**
	 * Moves the range's start and index to the first char that is not whitespace. A code point
	 * above 0xFFFF counts as non-whitespace. If only whitespace remains, the range ends up empty
	 * at end.
	 */
	final void skipWhitespace(Range[] _range)
	{
		int _segment = _range[0].start;
		if (_segment == _range[0].end)
			return;
		int i3 = _range[0].index;
		if (this.segments[_segment].getKind() < 2147483648L)
		{
			int[] tmp = new int[1];
			tmp[0] = _segment;
			int[] tmp2 = new int[1];
			tmp2[0] = i3;
			skipSegments(tmp, tmp2, _range[0].end);
			_segment = tmp[0];
			i3 = tmp2[0];
		}
		if (_segment == _range[0].end)
			return;
		int i5 = i3;
		do
		{
			if (this.segments[_segment].getKind() == 3221225472L)
			{
				// Values above 0xFFFF are never whitespace here, so the range stops at such a
				// segment.
				if ((this.segments[_segment].getExtraValue() > 65535)
						|| (!CharUtils.isWhiteSpace((char)this.segments[_segment].getExtraValue())))
				{
					_range[0].start = _segment;
					_range[0].index = i5;
					return;
				}
			}
			else
			{
				int i6 = i5;
				while (i6 < i5 + this.segments[_segment].getLength())
				{
					if (!CharUtils.isWhiteSpace(this.text[i6]))
						break;
					i6++;
				}
				// A non-whitespace char was found inside this run: the span's length is reduced by
				// the whitespace skipped, and index moves to that char.
				if (i6 < i5 + this.segments[_segment].getLength())
				{
					Span tmp7 = this.segments[_segment];
					tmp7.setLength(tmp7.getLength() - (i6 - i5));
					int newIndex = i6;
					_range[0].start = _segment;
					_range[0].index = newIndex;
					return;
				}
			}
			i5 += this.segments[_segment].getLength();
			_segment++;
			if ((_segment != _range[0].end) && (this.segments[_segment].getKind() < 2147483648L))
			{
				int[] tmp13 = new int[1];
				tmp13[0] = _segment;
				int[] tmp14 = new int[1];
				tmp14[0] = i5;
				skipSegments(tmp13, tmp14, _range[0].end);
				_segment = tmp13[0];
				i5 = tmp14[0];
			}
		}
		while (_segment != _range[0].end);
		_range[0].start = _segment;
		_range[0].index = i5;
	}

	/**
	 * Pushes the range's chars into sink in order, runs as blocks and single code points one at a
	 * time, and stops early once sink.isDone() is true.
	 */
	final void feedTo(Range[] _range, CharSink sink)
	{
		int i = _range[0].start;
		if (i != _range[0].end)
		{
			int i2 = _range[0].index;
			// A lone run segment is sent in one acceptChars call, with no isDone check.
			if (((i + 1) == _range[0].end) && (this.segments[i].getKind() == 2147483648L))
			{
				sink.acceptChars(this.text, i2, this.segments[i].getLength());
			}
			else
			{
				if (this.segments[i].getKind() < 2147483648L)
				{
					int[] tmp = new int[1];
					tmp[0] = i;
					int[] tmp2 = new int[1];
					tmp2[0] = i2;
					skipSegments(tmp, tmp2, _range[0].end);
					i = tmp[0];
					i2 = tmp2[0];
				}
				while ((i != _range[0].end) && (!sink.isDone()))
				{
					if (this.segments[i].getKind() == 3221225472L)
					{
						sink.acceptChar(this.segments[i].getExtraValue());
					}
					else
					{
						sink.acceptChars(this.text, i2, this.segments[i].getLength());
					}
					// The offset grows by the length field for both kinds, so a single-code-point
					// segment's length also counts as buffer chars.
					i2 += this.segments[i].getLength();
					i++;
					if ((i != _range[0].end) && (this.segments[i].getKind() < 2147483648L))
					{
						int[] tmp3 = new int[1];
						tmp3[0] = i;
						int[] tmp4 = new int[1];
						tmp4[0] = i2;
						skipSegments(tmp3, tmp4, _range[0].end);
						i = tmp3[0];
						i2 = tmp4[0];
					}
				}
			}
		}
	}

	final int getCount()
	{
		return this.count;
	}

	final boolean isRangeEmpty()
	{
		return this.range.end == this.range.start;
	}

	/**
	 * Wraps the shared range in a one-element array, the form hasPlainUnits takes.
	 */
	final boolean rangeHasPlainUnits()
	{
		return hasPlainUnits(new TextMatcher.Range[] { this.range });
	}

	final TextMatcher.PositionCursor newPositionCursor()
	{
		return new TextMatcher.PositionCursor(this);
	}

	final TextMatcher.MatchCursor newMatchCursor()
	{
		return new TextMatcher.MatchCursor(this);
	}

	final TextMatcher.SegmentCursor newSegmentCursor()
	{
		return new TextMatcher.SegmentCursor(this);
	}

	final byte getMode()
	{
		return this.mode;
	}

	// The header packs kind bits, flag bits and a 24-bit length; the payload packs an extra kind
	// and a 24-bit value, which for single-character segments is a code point.
	static class Span extends ValueType
	{
		/**
		 * Header bits: kind in 0xC0000000, flags in 0x38000000, length in the low 24 bits.
		 */
		private long header;
		/**
		 * Payload bits: extra kind in 0xFF000000, extra value in the low 24 bits.
		 */
		private long payload;

		public Span()
		{
		}

		/**
		 * Inputs are ORed without masking, so each must already fit in its own bit field.
		 */
		final void assign(long kind, long flags, long extraKind, int length, int extraValue)
		{
			this.header = (kind | flags | length);
			this.payload = (extraValue | extraKind & 4294967295L);
		}

		/**
		 * Kind can only be 0, 0x40000000, 0x80000000 or 0xC0000000, since only the top two bits
		 * survive the mask.
		 */
		final long getKind()
		{
			return this.header & 4294967295L & 3221225472L;
		}

		final long getFlags()
		{
			return this.header & 4294967295L & 939524096L;
		}

		final int getLength()
		{
			return (int)(this.header & 4294967295L) & 16777215;
		}

		/**
		 * Keeps the top five header bits (kind and flags) and replaces the rest with length.
		 */
		final void setLength(int length)
		{
			this.header = (this.header & 4294967295L & 4160749568L | length);
		}

		final long getExtraKind()
		{
			return this.payload & 4294967295L & 4278190080L;
		}

		final int getExtraValue()
		{
			return (int)(this.payload & 4294967295L) & 16777215;
		}

		/**
		 * Registers a factory so TypeRegistry can create blank Span instances.
		 */
		static
		{
			TypeRegistry.register(Span.class, new InstanceFactory()
			{
				public TextMatcher.Span createInstance()
				{
					return new TextMatcher.Span();
				}

				@Override
				public Object newInstance()
				{
					return createInstance();
				}
			});
		}

		public void copyTo(TextMatcher.Span p)
		{
			p.header = this.header;
			p.payload = this.payload;
		}

		public TextMatcher.Span duplicate()
		{
			TextMatcher.Span result = new TextMatcher.Span();
			copyTo(result);
			return result;
		}

		private boolean hasSameValues(TextMatcher.Span p)
		{
			return (p.header == this.header) && (p.payload == this.payload);
		}

		@Override
		public int hashCode()
		{
			int prime = 31;
			int result = 1;
			// Folds each long into an int by XOR of its upper and lower halves.
			result = 31 * result + (int)(this.header ^ this.header >>> 32);
			result = 31 * result + (int)(this.payload ^ this.payload >>> 32);
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			assert (obj != null);
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof Span))
			{
				return false;
			}
			return hasSameValues((Span)obj);
		}

		@Override
		public Object Clone()
		{
			return duplicate();
		}

		@Override
		public Object clone()
		{
			return duplicate();
		}
	}

	/**
	 * Handle over a TextMatcher; it holds no position of its own and moves the owner's shared
	 * position.
	 */
	static class SegmentCursor extends ValueType
	{
		private TextMatcher owner;

		public SegmentCursor()
		{
		}

		SegmentCursor(TextMatcher owner)
		{
			this.owner = owner;
		}

		final Cursor newCursor()
		{
			return new Cursor(this.owner);
		}

		final TextMatcher.SegmentCursor asSelf()
		{
			return this;
		}

		/**
		 * Calls advance, skipping kind-0 segments, until the position sits on a segment of kind
		 * 0x80000000 or above, or reaches end. Returns whether such a segment was found.
		 */
		final boolean advanceSegments()
		{
			boolean tmp3;
			do
			{
				if ((this.owner.advance(new TextMatcher.Range[]
				{ this.owner.range }, new TextMatcher.Position[]
				{ this.owner.position }, true)))
				{
					tmp3 = false;
				}
				else
				{
					tmp3 = true;
				}
				if (tmp3)
					break;
			}
			while (this.owner.segments[this.owner.position.segment].getKind() < 2147483648L);
			return this.owner.position.segment != this.owner.range.end;
		}

		public void copyTo(TextMatcher.SegmentCursor p)
		{
			p.owner = this.owner;
		}

		public TextMatcher.SegmentCursor duplicate()
		{
			TextMatcher.SegmentCursor result = new TextMatcher.SegmentCursor();
			copyTo(result);
			return result;
		}

		private boolean isSameSource(TextMatcher.SegmentCursor p)
		{
			return ObjectHelper.areEqual(p.owner, this.owner);
		}

		@Override
		public int hashCode()
		{
			int prime = 31;
			int result = 1;
			result = 31 * result + (this.owner == null ? 0 : this.owner.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			assert (obj != null);
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof SegmentCursor))
			{
				return false;
			}
			return isSameSource((SegmentCursor)obj);
		}

		@Override
		public Object Clone()
		{
			return duplicate();
		}

		@Override
		public Object clone()
		{
			return duplicate();
		}
	}

	/**
	 * Sink that searches for the pattern anywhere in the streamed text; after a mismatch it
	 * restarts from the first pattern char.
	 */
	private static class SubstringMatcher
		implements CharSink
	{
		private String pattern;
		private int index;
		private boolean found;

		final void startMatch(String pattern)
		{
			this.pattern = pattern;
			this.index = 0;
			this.found = false;
		}

		@Override
		public final void acceptChar(int p)
		{
			// A two-unit code point never matches; it resets progress, and the recursive call with
			// index 0 then does nothing.
			if ((TextMatcher.unitCount(p) == 1) && (this.pattern.charAt(this.index) == (CharUtils.foldCase((char)p))))
			{
				this.index += 1;
				if (this.index == this.pattern.length())
				{
					this.found = true;
				}
			}
			else if (this.index != 0)
			{
				this.index = 0;
				acceptChar(p);
			}
		}

		@Override
		public final void acceptChars(char[] text, int offset, int count)
		{
			int i = offset + count;
			while ((offset < i) && (this.index < this.pattern.length()))
			{
				// The loop condition stops at a full match, so later chars of the run are not
				// read.
				if ((CharUtils.foldCase(text[offset])) == this.pattern.charAt(this.index))
				{
					this.index += 1;
				}
				else if (this.index != 0)
				{
					// After a mismatch partway in, the same text char is tried again against the
					// pattern's first char, since offset is not advanced.
					this.index = 0;
					continue;
				}
				offset++;
			}
			if (this.index == this.pattern.length())
			{
				this.found = true;
			}
		}

		@Override
		public final boolean isDone()
		{
			return this.found;
		}

		final boolean isMatched()
		{
			return this.found;
		}
	}

	/**
	 * Reads and moves the owner's shared position; copies refer to the same owner, so they share
	 * that position.
	 */
	static class PositionCursor extends ValueType
	{
		private TextMatcher owner;

		public PositionCursor()
		{
		}

		PositionCursor(TextMatcher owner)
		{
			this.owner = owner;
		}

		final Cursor newCursor()
		{
			return new Cursor(this.owner);
		}

		/**
		 * True while the position is on a segment in [start, end); the states left by startAt and
		 * reset are outside.
		 */
		final boolean isInRange()
		{
			return (this.owner.position.segment >= this.owner.range.start)
					&& (this.owner.position.segment < this.owner.range.end);
		}

		final int getIndex()
		{
			return this.owner.position.segment;
		}

		final int getOffset()
		{
			return this.owner.position.offset;
		}

		/**
		 * p selects whether kind-0 segments are skipped.
		 */
		boolean advance(boolean p)
		{
			return this.owner.advance(new TextMatcher.Range[]
			{ this.owner.range }, new TextMatcher.Position[]
			{ this.owner.position }, p);
		}

		public void copyTo(TextMatcher.PositionCursor p)
		{
			p.owner = this.owner;
		}

		public TextMatcher.PositionCursor duplicate()
		{
			TextMatcher.PositionCursor result = new TextMatcher.PositionCursor();
			copyTo(result);
			return result;
		}

		private boolean isSameSource(TextMatcher.PositionCursor p)
		{
			return ObjectHelper.areEqual(p.owner, this.owner);
		}

		@Override
		public int hashCode()
		{
			int prime = 31;
			int result = 1;
			result = 31 * result + (this.owner == null ? 0 : this.owner.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			assert (obj != null);
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof PositionCursor))
			{
				return false;
			}
			return isSameSource((PositionCursor)obj);
		}

		@Override
		public Object Clone()
		{
			return duplicate();
		}

		@Override
		public Object clone()
		{
			return duplicate();
		}
	}

	/**
	 * Handle that moves the owner's shared range and then resets the shared position to match it.
	 */
	static class MatchCursor extends ValueType
	{
		private TextMatcher owner;

		public MatchCursor()
		{
		}

		MatchCursor(TextMatcher owner)
		{
			this.owner = owner;
		}

		/**
		 * Places the position one segment before range start, with offset at the range's index.
		 */
		final void resetPosition()
		{
			this.owner.position.startAt(this.owner.range.duplicate());
		}

		/**
		 * r[0] is the owner's range object itself, so the range after feeding is what feedTo left,
		 * and feedTo does not change it.
		 */
		final void feed(CharSink sink)
		{
			TextMatcher.Range[] r = new TextMatcher.Range[1];
			r[0] = this.owner.range;
			this.owner.feedTo(r, sink);
			r[0].copyTo(this.owner.range);
		}

		/**
		 * Whitespace skipping moves range start, so the position is reset afterwards to read from
		 * the new start.
		 */
		final void skipSpaces()
		{
			TextMatcher.Range[] r = new TextMatcher.Range[1];
			r[0] = this.owner.range;
			this.owner.skipWhitespace(r);
			r[0].copyTo(this.owner.range);
			resetPosition();
		}

		public void copyTo(TextMatcher.MatchCursor p)
		{
			p.owner = this.owner;
		}

		public TextMatcher.MatchCursor duplicate()
		{
			TextMatcher.MatchCursor result = new TextMatcher.MatchCursor();
			copyTo(result);
			return result;
		}

		private boolean isSameSource(TextMatcher.MatchCursor p)
		{
			return ObjectHelper.areEqual(p.owner, this.owner);
		}

		@Override
		public int hashCode()
		{
			int prime = 31;
			int result = 1;
			result = 31 * result + (this.owner == null ? 0 : this.owner.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			assert (obj != null);
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof MatchCursor))
			{
				return false;
			}
			return isSameSource((MatchCursor)obj);
		}

		@Override
		public Object Clone()
		{
			return duplicate();
		}

		@Override
		public Object clone()
		{
			return duplicate();
		}
	}

	/**
	 * start and end are segment indexes with end exclusive; index is the buffer offset of segment
	 * start.
	 */
	static class Range extends ValueType
	{
		int start;
		int end;
		int index;

		public Range()
		{
		}

		final boolean isEmpty()
		{
			return this.start == this.end;
		}

		final void reset()
		{
			this.index = 0;
			this.end = 0;
			this.start = 0;
		}

		/**
		 * Makes the range empty at segment e with buffer offset index.
		 */
		final void collapseTo(int e, int index)
		{
			this.end = e;
			this.start = e;
			this.index = index;
		}

		public void copyTo(TextMatcher.Range p)
		{
			p.start = this.start;
			p.end = this.end;
			p.index = this.index;
		}

		public TextMatcher.Range duplicate()
		{
			TextMatcher.Range result = new TextMatcher.Range();
			copyTo(result);
			return result;
		}

		private boolean isSameSource(TextMatcher.Range p)
		{
			return (p.start == this.start) && (p.end == this.end) && (p.index == this.index);
		}

		@Override
		public int hashCode()
		{
			int prime = 31;
			int result = 1;
			result = 31 * result + this.start;
			result = 31 * result + this.index;
			result = 31 * result + this.end;
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			assert (obj != null);
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof Range))
			{
				return false;
			}
			return isSameSource((Range)obj);
		}

		@Override
		public Object Clone()
		{
			return duplicate();
		}

		@Override
		public Object clone()
		{
			return duplicate();
		}
	}

	// Matches the pattern while ignoring leading and trailing whitespace.
	private static class TrimmedMatcher
		implements CharSink
	{
		/**
		 * index counts how many pattern chars have matched; whitespace is only skipped while it is
		 * 0 or equal to the pattern length.
		 */
		private String pattern;
		private int index;
		private boolean failed;

		final void startMatch(String pattern)
		{
			this.pattern = pattern;
			this.index = 0;
			this.failed = false;
		}

		@Override
		public final void acceptChar(int p)
		{
			int i = TextMatcher.unitCount(p);
			if (i != 1)
			{
				this.failed = true;
			}
			else
			{
				// Leading whitespace is skipped only before the first pattern char has matched;
				// once matching starts, whitespace must match the pattern char.
				if (this.index == 0)
				{
					if (CharUtils.isWhiteSpace((char)p))
					{
						return;
					}
				}
				else if (this.index == this.pattern.length())
				{
					if (!(CharUtils.isWhiteSpace((char)p)))
					{
						this.failed = true;
					}
					return;
				}
				if ((this.pattern.charAt(this.index)) != (CharUtils.foldCase((char)p)))
				{
					this.failed = true;
				}
				else
				{
					this.index += 1;
				}
			}
		}

		@Override
		public final void acceptChars(char[] text, int offset, int count)
		{
			// Example: pattern "abc" and text "  abc " skip two spaces, match three chars, then
			// accept the trailing space, so isMatched is true; "  abcd" fails at 'd'.
			int i = offset + count;
			while (offset < i)
			{
				if (this.index == 0)
				{
					if (CharUtils.isWhiteSpace(text[offset]))
					{
						offset++;
						continue;
					}
				}
				else if (this.index == this.pattern.length())
				{
					if (CharUtils.isWhiteSpace(text[offset]))
					{
						offset++;
						continue;
					}
					this.failed = true;
					return;
				}
				if ((CharUtils.foldCase(text[offset])) != this.pattern.charAt(this.index))
				{
					this.failed = true;
					return;
				}
				offset++;
				this.index += 1;
			}
		}

		@Override
		public final boolean isDone()
		{
			return this.failed;
		}

		final boolean isMatched()
		{
			// Text that is a proper prefix of the pattern leaves index short and gives false.
			return (!(this.failed)) && (this.index == this.pattern.length());
		}
	}

	/**
	 * segment is a segments index, offset is the buffer offset where it starts, and unit is the
	 * progress inside it.
	 */
	static class Position extends ValueType
	{
		int segment;
		int offset;
		int unit;

		public Position()
		{
		}

		final void reset()
		{
			// -2 lies below any start - 1, so a reset position is never in range.
			this.segment = -2;
			this.offset = 0;
			this.unit = 0;
		}

		/**
		 * Puts the position just before p's first segment, which tells advance and copyChars not
		 * to add that segment's length yet.
		 */
		final void startAt(TextMatcher.Range p)
		{
			this.segment = (p.start - 1);
			this.offset = p.index;
			this.unit = 0;
		}

		public void copyTo(TextMatcher.Position p)
		{
			p.segment = this.segment;
			p.offset = this.offset;
			p.unit = this.unit;
		}

		public TextMatcher.Position duplicate()
		{
			TextMatcher.Position result = new TextMatcher.Position();
			copyTo(result);
			return result;
		}

		private boolean isSameSource(TextMatcher.Position p)
		{
			return (p.segment == this.segment) && (p.offset == this.offset) && (p.unit == this.unit);
		}

		@Override
		public int hashCode()
		{
			int prime = 31;
			int result = 1;
			result = 31 * result + this.segment;
			result = 31 * result + this.unit;
			result = 31 * result + this.offset;
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			assert (obj != null);
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof Position))
			{
				return false;
			}
			return isSameSource((Position)obj);
		}

		@Override
		public Object Clone()
		{
			return duplicate();
		}

		@Override
		public Object clone()
		{
			return duplicate();
		}
	}
}
