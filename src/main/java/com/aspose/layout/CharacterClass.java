/*
 * Holds nineteen shared instances, each with a distinct category from 0 to 18, a code value, an
 * optional extra integer, two flags and a name, plus an array that maps search positions to those
 * instances. forCode searches a sorted code array for a code and returns the instance at the
 * matching position, or null when the search gives a negative result. Each instance resolves a
 * mapping and an optional integer from its code value through CharsetCodePages.tryGetMapping, once
 * and on first demand. Both getMapping and getValues start by running that lazy step under a
 * per-instance lock.
 */
package com.aspose.layout;

import com.belvovio.search.internal.common.core.runtime.private_.convert.Nullable;
import com.belvovio.search.internal.common.core.runtime.private_.ms.System.Text.Encoding;

final class CharacterClass
{

	/**
	 * Constructor arguments are, in order, category, code value, extra integer, bidirectional
	 * flag, mirrored flag and name, so 238 here is the code value later passed to tryGetMapping.
	 */
	private static final CharacterClass nullEntry = new CharacterClass(0, 238, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass plainEntry = new CharacterClass(1, 0, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	/**
	 * The entries named mapped carry a value in the extra slot, and four of the five pass 0 as
	 * code value; every other entry passes an empty Nullable.
	 */
	private static final CharacterClass mappedEntryA = new CharacterClass(10, 0, new Nullable<>(8532),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass mappedEntryB = new CharacterClass(11, 222, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass mappedEntryC = new CharacterClass(12, 0, new Nullable<>(7536),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass controlEntry = new CharacterClass(16, 2, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass formatEntry = new CharacterClass(17, 0, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass letterEntryA = new CharacterClass(2, 161, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass letterEntryB = new CharacterClass(3, 204, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass mappedEntryD = new CharacterClass(4, 0, new Nullable<>(7535),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	/**
	 * The four entries named mark are the only ones with the bidirectional flag set.
	 */
	private static final CharacterClass markEntryA = new CharacterClass(5, 0, new Nullable<>(),
			true, false, StringDecoder.decode(new byte[] {  })
		);

	/**
	 * This entry and markEntryC are the only ones with both flags set.
	 */
	private static final CharacterClass markEntryB = new CharacterClass(6, 177, new Nullable<>(),
			true, true, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass markEntryC = new CharacterClass(7, 178, new Nullable<>(),
			true, true, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass markEntryD = new CharacterClass(8, 238, new Nullable<>(),
			true, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass mappedEntryE = new CharacterClass(9, 0, new Nullable<>(8534),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	/**
	 * Mirrored but not bidirectional, unlike any mark entry.
	 */
	private static final CharacterClass surrogateEntry = new CharacterClass(18, 178, new Nullable<>(),
			false, true, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass symbolEntryA = new CharacterClass(15, 128, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass symbolEntryB = new CharacterClass(13, 129, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	private static final CharacterClass symbolEntryC = new CharacterClass(14, 134, new Nullable<>(),
			false, false, StringDecoder.decode(new byte[] {  })
		);

	/**
	 * Indexed by the position forCode gets from its search, so element i answers for the range
	 * found at position i of sortedCodes. The same instance fills many slots, often in alternating
	 * runs, and any lazily cached mapping is therefore shared by every slot that holds it.
	 */
	private static final CharacterClass[] entries = new CharacterClass[]
	{
		CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry,
		CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry,
		CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry,
		CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry,
		CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.letterEntryA, CharacterClass.letterEntryB, CharacterClass.mappedEntryD,
		CharacterClass.markEntryA, CharacterClass.markEntryB, CharacterClass.markEntryA, CharacterClass.markEntryB, CharacterClass.markEntryA, CharacterClass.markEntryB, CharacterClass.markEntryA, CharacterClass.markEntryC, CharacterClass.markEntryA, CharacterClass.markEntryC, CharacterClass.markEntryA, CharacterClass.markEntryC, CharacterClass.markEntryD,
		CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.markEntryC,
		CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.mappedEntryE, CharacterClass.nullEntry, CharacterClass.mappedEntryA, CharacterClass.nullEntry, CharacterClass.mappedEntryB, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.mappedEntryC, CharacterClass.symbolEntryB, CharacterClass.plainEntry,
		CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.markEntryC, CharacterClass.plainEntry, CharacterClass.symbolEntryC, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.markEntryD, CharacterClass.markEntryC, CharacterClass.plainEntry, CharacterClass.markEntryB,
		CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.plainEntry, CharacterClass.symbolEntryC, CharacterClass.plainEntry, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB,
		CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryB,
		CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC,
		CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.plainEntry, CharacterClass.controlEntry,
		CharacterClass.plainEntry, CharacterClass.symbolEntryB, CharacterClass.symbolEntryA, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryA, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC,
		CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA,
		CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryC, CharacterClass.plainEntry, CharacterClass.symbolEntryC, CharacterClass.plainEntry, CharacterClass.symbolEntryC, CharacterClass.symbolEntryA, CharacterClass.symbolEntryB, CharacterClass.symbolEntryC, CharacterClass.symbolEntryB,
		CharacterClass.symbolEntryC, CharacterClass.plainEntry, CharacterClass.formatEntry, CharacterClass.plainEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry,
		CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry,
		CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry,
		CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry,
		CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry,
		CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry,
		CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry, CharacterClass.surrogateEntry, CharacterClass.nullEntry,
		CharacterClass.surrogateEntry, CharacterClass.nullEntry,
	};

	/**
	 * Searched by forCode, and its order must match entries position by position, since a found
	 * position is used directly as an index into entries.
	 */
	private static final int[] sortedCodes = new int[] {  };

	/**
	 * Final and created here, so the constructor copies the argument into it instead of replacing
	 * it; it stays empty for entries built with an empty Nullable.
	 */
	public final Nullable<Integer> extraCodes = new Nullable<Integer>();

	/**
	 * Taken from the first constructor argument; no two of the nineteen instances share a value.
	 */
	public final int category;

	public final String name;

	public final boolean bidirectional;

	public final boolean mirrored;

	/**
	 * Key handed to tryGetMapping; it is 0 for several entries, and the lookup result for 0
	 * decides what those entries cache.
	 */
	private final int codeValue;

	/**
	 * Empty until initialize runs; afterwards it holds the looked-up integer only if tryGetMapping
	 * reported success.
	 */
	private Nullable<Integer> cachedValues = new Nullable<Integer>();

	/**
	 * Read once before taking the lock and again inside it, and written only inside it.
	 */
	private boolean initialized;

	/**
	 * Stays null until initialize runs, then takes whatever the out slot holds after
	 * tryGetMapping, whether or not the call succeeded.
	 */
	private Encoding cachedMapping;

	/**
	 * One lock per instance, so first-time lookups on different entries do not block each other.
	 */
	private final Object syncLock = new Object();

	private CharacterClass(int category, int codeValue, Nullable<Integer> extra, boolean bidirectional,
			boolean mirrored, String name)
	{
		this.codeValue = codeValue;
		this.mirrored = mirrored;
		this.bidirectional = bidirectional;
		this.name = name;
		// The field is final and already initialised, so the argument is given to copyTo rather
		// than assigned.
		extra.copyTo(this.extraCodes);
		this.category = category;
	}

	private void initialize()
	{
		// Fast path that skips the lock once both caches are filled.
		if (this.initialized)
		{
			return;
		}

		synchronized (this.syncLock)
		{
			// A second check is needed because another thread may have finished the lookup while
			// this one waited for the lock, and repeating it would overwrite the caches.
			if (this.initialized)
			{
				return;
			}

			// Single-element arrays act as out-parameters for tryGetMapping; the mapping slot is
			// seeded with the current cached value, which is null on the first run.
			Integer[] val = new Integer[] { 0 };
			Encoding[] mapping = new Encoding[] { this.cachedMapping };
			boolean success = CharsetCodePages.tryGetMapping(this.codeValue, val, mapping);
			// The slot starts as 0, so unboxing here works unless the call stores null in it.
			int result = val[0];
			this.cachedMapping = mapping[0];
			// On success the integer is wrapped, for example a result of 5 gives a Nullable
			// holding 5; on failure an empty Nullable is stored, so callers can tell failure apart
			// from a result of 0.
			if (success)
			{
				this.cachedValues = new Nullable<Integer>((int)(result));
			}
			else
			{
				this.cachedValues = new Nullable<Integer>();
			}

			// Set only after both cached fields are assigned; from then on later calls return at
			// the first check.
			this.initialized = true;
		}
	}

	/**
	 * The first call on an instance performs the lookup; later calls return the stored mapping.
	 */
	final Encoding getMapping()
	{
		initialize();
		return this.cachedMapping;
	}

	/**
	 * Returns an empty Nullable when the lookup for this entry's code value failed.
	 */
	final Nullable<Integer> getValues()
	{
		initialize();
		return this.cachedValues;
	}

	// Finds the entry for the range that holds the given code point; null when none does.
	static CharacterClass forCode(int code)
	{
		// The third argument, 1114111, is passed through to the search unchanged; a negative
		// position means the code matched no range.
		int position = SortedArrays.binarySearch(code, CharacterClass.sortedCodes, 1114111);
		// A non-negative position indexes entries directly, so the returned instance is one of the
		// shared ones and its cached mapping is shared too.
		return position < 0 ? null : CharacterClass.entries[position];
	}
}
