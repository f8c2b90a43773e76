/*
 * Builds, once at class initialization, a static catalogue of 133 code page descriptors plus one
 * shared byte table, and hands both out through package-level getters. Each CodePageInfo holds a
 * code page number, a few scalar properties and an array of CodePageRange entries, each a low/high
 * pair with a mapping value and a flag byte. The static initializer fills a local array in
 * ascending codePage order, publishes it with setCodePages, and only then decodes the table
 * through CodePageTableData. Both getters return the live arrays, so every caller shares the same
 * objects. Both nested types are Struct subclasses with value equality and copying.
 */
package com.belvovio.metadata.internal.codepages;

import java.util.Arrays;

/**
 * Has only static members and nested types; all of its state is built by the static initializer
 * when the class is first initialized, so the getters never see partly built data.
 */
class CodePageTable {

	/**
	 * A value type for one span of a code page. Equality, hashing and copying use all four fields,
	 * so two ranges built from the same four arguments are interchangeable.
	 */
	protected static class CodePageRange extends com.belvovio.metadata.internal.common.runtime.codepages.system.Struct {
		/**
		 * Lower end of the span; in the table below it is never greater than high, and within one
		 * code page the ranges are listed by ascending low.
		 */
		public int low;
		/**
		 * Upper end of the span; a span covering a single value is written with low == high, as in
		 * the 8364, 8364 entries of the 1140 family.
		 */
		public int high;
		/**
		 * In this table every range whose flags is 0 carries mapping 65535, while mapping 0
		 * appears only together with a nonzero flag byte.
		 */
		public int mapping;
		/**
		 * Holds 0 or a single bit. Java bytes are signed, so the literal (byte) (128) used in many
		 * entries is stored as -128; code that reads this as a number or shifts it must mask with
		 * 0xFF to get 128 back.
		 */
		public byte flags;

		/**
		 * Leaves all four fields at 0; duplicate starts from this and then overwrites every field.
		 */
		public CodePageRange() {
		}

		/**
		 * Argument order matches field order: low, high, mapping, flags.
		 */
		public CodePageRange(int low, int high, int mapping, byte flags) {
			this.low = low;
			this.high = high;
			this.mapping = mapping;
			this.flags = flags;
		}

		/**
		 * Overwrites all four fields of dest, which must not be null. Since the fields are
		 * primitives, dest becomes fully independent of this object afterwards.
		 */
		public void copyTo(CodePageRange dest) {
			dest.low = low;
			dest.high = high;
			dest.mapping = mapping;
			dest.flags = flags;
		}

		/**
		 * Returns a new object equal to this one but not the same reference, so changing the copy
		 * never affects the original.
		 */
		public CodePageRange duplicate() {
			CodePageRange res = new CodePageRange();
			copyTo(res);
			return res;
		}

		/**
		 * Does not call super.clone(), so no Cloneable marker is needed and no
		 * CloneNotSupportedException can arise; the result is a duplicate.
		 */
		@Override
		public Object clone() {
			return duplicate();
		}

		/**
		 * Compares all four fields with ==, matching the four fields that hashCode folds in, so
		 * equal ranges always hash equally.
		 */
		private boolean equalsValue(CodePageRange obj) {
			return ((((((obj.low == low) && (obj.high == high)) && (obj.mapping == mapping)) && (obj.flags == flags))));
		}

		@Override
		public int hashCode() {
			int prime = 31;
			// Folds low, high, flags, then mapping. For CodePageRange(0, 255, 65535, 0): 31 + 0 =
			// 31, 31 * 31 + 255 = 1216, 31 * 1216 + 0 = 37696, 31 * 37696 + 65535 = 1234111. A
			// flag byte built from 128 contributes -128, not 128.
			return prime * (prime * (prime * (prime * 1 + low) + high) + flags) + mapping;
		}

		@Override
		public boolean equals(Object obj) {
			// With assertions enabled a null argument fails here with an AssertionError; with them
			// disabled it falls through to the checks below.
			assert obj != null;
			if (com.belvovio.metadata.internal.common.runtime.codepages.internal.lang.ObjectHelper.referenceEquals(null, obj)) {
				return false;
			}
			if (com.belvovio.metadata.internal.common.runtime.codepages.internal.lang.ObjectHelper.referenceEquals(this, obj)) {
				return true;
			}
			// instanceof is false for null and for other types, so equalsValue only ever receives
			// a non-null CodePageRange.
			if (!(obj instanceof CodePageRange)) {
				return false;
			}
			return equalsValue(((CodePageRange) obj));
		}

		/**
		 * Overrides the capitalised Clone declared by the Struct base, so both spellings return an
		 * independent duplicate.
		 */
		@Override
		public Object Clone() {
			return duplicate();
		}
	}

	/**
	 * Set once, by the last step of the static initializer, to the bytes decoded from
	 * CodePageTableData.encodedTable.
	 */
	private static byte[] table;

	/**
	 * Returns the stored array itself, so any write into it is seen by every other caller.
	 */
	static byte[] getTable() {
		return table;
	}

	/**
	 * Private; only the static initializer calls it.
	 */
	private static void setTable(byte[] value) {
		table = value;
	}

	/**
	 * Describes one code page: its number, per-span data in ranges, and scalar properties. The 133
	 * instances built below are the only ones this file creates apart from copies and factory-made
	 * empties.
	 */
	protected static class CodePageInfo extends com.belvovio.metadata.internal.common.runtime.codepages.system.Struct {
		public int codePage;
		public CodePageRange[] ranges;
		/**
		 * Takes the values 0, 1, 2 or 3 in this table.
		 */
		public int maxCharSize;
		/**
		 * True only for entries 50220, 50221, 50222 and 50225, all of which also have maxCharSize
		 * 1.
		 */
		public boolean hasPreamble;
		/**
		 * In this table the entries with this set to true are exactly the ones with a nonzero
		 * flags value, and each such value is a single bit.
		 */
		public boolean isBrowserDisplay;
		/**
		 * A long because bit 31 is used: 52936 sets 2147483648L, which is above Integer.MAX_VALUE.
		 */
		public long flags;
		/**
		 * 0 means none. Each nonzero value here names another entry of the table whose own
		 * fallbackCodePage is 0, so following a fallback never takes more than one step.
		 */
		public int fallbackCodePage;

		/**
		 * Leaves codePage 0, ranges null, flags 0 and both booleans false; duplicate and the
		 * registered factory both start from this state.
		 */
		public CodePageInfo() {
		}

		static {
			// Registers, when CodePageInfo is initialized, a factory whose create() returns an
			// empty instance from the no-arg constructor, so generic helpers keyed on the class
			// can build one.
			com.belvovio.metadata.internal.common.runtime.codepages.internal.types.TypeRegistry.registerFactory(CodePageInfo.class,
					new com.belvovio.metadata.internal.common.runtime.codepages.internal.types.ObjectFactory() {
						public CodePageInfo createInstance() {
							return new CodePageInfo();
						}

						@Override
						public Object create() {
							return createInstance();
						}
					});
		}

		/**
		 * Parameter order differs from field order: ranges comes last and maxCharSize second. For
		 * example new CodePageInfo(37, 2, false, true, 2L, 28591, r) gives codePage 37,
		 * maxCharSize 2, hasPreamble false, isBrowserDisplay true, flags 2 and fallbackCodePage
		 * 28591.
		 */
		public CodePageInfo(int codePage, int maxCharSize, boolean hasPreamble, boolean isBrowserDisplay, long flags, int fallbackCodePage,
				CodePageRange[] ranges) {
			this.codePage = codePage;
			this.maxCharSize = maxCharSize;
			this.hasPreamble = hasPreamble;
			this.isBrowserDisplay = isBrowserDisplay;
			this.flags = flags;
			this.fallbackCodePage = fallbackCodePage;
			// Stores the caller's array reference; the static initializer builds a fresh array
			// literal for each entry, so no two entries share one.
			this.ranges = ranges;
		}

		/**
		 * Copies ranges by reference: after this, dest and this object share one CodePageRange
		 * array and its elements, so changing dest.ranges[0].low also changes the source.
		 * Assigning a new array to dest.ranges afterwards separates them.
		 */
		public void copyTo(CodePageInfo dest) {
			dest.codePage = codePage;
			dest.ranges = ranges;
			dest.maxCharSize = maxCharSize;
			dest.hasPreamble = hasPreamble;
			dest.isBrowserDisplay = isBrowserDisplay;
			dest.flags = flags;
			dest.fallbackCodePage = fallbackCodePage;
		}

		/**
		 * Shallow: the new object is a different reference but shares the ranges array, as copyTo
		 * explains.
		 */
		public CodePageInfo duplicate() {
			CodePageInfo res = new CodePageInfo();
			copyTo(res);
			return res;
		}

		@Override
		public Object clone() {
			return duplicate();
		}

		/**
		 * Compares ranges through the arrayEquals helper and the other six fields with ==.
		 */
		private boolean equalsValue(CodePageInfo obj) {
			return ((((((((obj.codePage == codePage)
					&& com.belvovio.metadata.internal.common.runtime.codepages.internal.lang.ObjectHelper.arrayEquals(obj.ranges, ranges))
					&& (obj.maxCharSize == maxCharSize)) && (obj.hasPreamble == hasPreamble) && (obj.isBrowserDisplay == isBrowserDisplay)
					&& (obj.flags == flags)) && (obj.fallbackCodePage == fallbackCodePage)))));
		}

		@Override
		public int hashCode() {
			int prime = 31;
			// Folds maxCharSize, codePage, fallbackCodePage, flags, isBrowserDisplay and
			// hasPreamble, then adds Arrays.hashCode(ranges), which combines each element's
			// CodePageRange.hashCode and gives 0 for a null array. flags is folded high word into
			// low word: for 2147483648L, flags >>> 32 is 0, so the term is (int) 2147483648L =
			// -2147483648. The booleans add 1231 for true and 1237 for false.
			return prime * (prime * (prime * (prime * (prime * (prime * (prime * 1 + maxCharSize) + codePage) + fallbackCodePage)
					+ (int) (flags ^ (flags >>> 32))) + (isBrowserDisplay ? 1231 : 1237)) + (hasPreamble ? 1231 : 1237))
					+ Arrays.hashCode(ranges);
		}

		@Override
		public boolean equals(Object obj) {
			// With assertions enabled a null argument fails here; otherwise instanceof below
			// returns false for it.
			assert obj != null;
			if (com.belvovio.metadata.internal.common.runtime.codepages.internal.lang.ObjectHelper.referenceEquals(null, obj)) {
				return false;
			}
			if (com.belvovio.metadata.internal.common.runtime.codepages.internal.lang.ObjectHelper.referenceEquals(this, obj)) {
				return true;
			}
			if (!(obj instanceof CodePageInfo)) {
				return false;
			}
			return equalsValue(((CodePageInfo) obj));
		}

		/**
		 * Same as clone(): a shallow duplicate that shares ranges.
		 */
		@Override
		public Object Clone() {
			return duplicate();
		}
	}

	/**
	 * Stays null until setCodePages runs at the end of the static initializer, which fills a local
	 * array of the same name first.
	 */
	private static CodePageInfo[] codePages;

	/**
	 * Returns the live array, not a copy, so replacing an element or a field affects every later
	 * reader.
	 */
	protected static CodePageInfo[] getCodePages() {
		return codePages;
	}

	/**
	 * Private; only the static initializer calls it.
	 */
	private static void setCodePages(CodePageInfo[] value) {
		codePages = value;
	}

	// Fills the 133 code page descriptors, then loads the shared mapping table.
	static {
		// Builds the 133-slot array through the runtime helpers and casts it to CodePageInfo[].
		// The count must equal the number of assignments below, indices 0 to 132: adding an entry
		// without raising it throws ArrayIndexOutOfBoundsException, and a missed index stays null.
		// An exception anywhere in this block surfaces as ExceptionInInitializerError and leaves
		// the class unusable. This local shadows the static field, so nothing outside sees the
		// array until it is complete.
		CodePageInfo[] codePages = (CodePageInfo[]) com.belvovio.metadata.internal.common.runtime.codepages.system.ArrayHelper
				.unbox(com.belvovio.metadata.internal.common.runtime.codepages.system.ArrayHelper
						.createInstance(com.belvovio.metadata.internal.common.runtime.codepages.internal.types.TypeRegistry.typeOf(CodePageInfo.class), 133));
		// A single range covering 0 to 255 with flags 0 and mapping 65535.
		CodePageRange[] lCP37Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		// Entries are added in ascending codePage order, from 37 at index 0 to 57011 at index 132;
		// keep that order when inserting. This entry falls back to 28591, and the 28591 entry at
		// index 101 has the same single range and the same flags 2L.
		codePages[0] = new CodePageInfo(37, 2, false, true, 2L, 28591, lCP37Ranges);

		// Two ranges with a gap: values 967 to 8318 lie in neither.
		CodePageRange[] lCP437Ranges = { new CodePageRange(0, 966, 36933, (byte) (32)), new CodePageRange(8319, 9632, 29651, (byte) (4)), };

		codePages[1] = new CodePageInfo(437, 0, false, false, 0L, 0, lCP437Ranges);

		CodePageRange[] lCP500Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[2] = new CodePageInfo(500, 2, false, true, 2L, 28591, lCP500Ranges);

		// Four ranges; the last one, 63681 to 63687, uses flags 0 with mapping 65535, the pairing
		// every flag-0 range in this table follows.
		CodePageRange[] lCP708Ranges = { new CodePageRange(0, 251, 42045, (byte) (32)), new CodePageRange(1548, 1618, 24285, (byte) (1)),
				new CodePageRange(9472, 9632, 30402, (byte) (64)), new CodePageRange(63681, 63687, 65535, (byte) (0)), };

		codePages[3] = new CodePageInfo(708, 0, false, false, 0L, 0, lCP708Ranges);

		CodePageRange[] lCP720Ranges = { new CodePageRange(0, 251, 42044, (byte) (16)), new CodePageRange(1569, 1618, 24306, (byte) (1)),
				new CodePageRange(8319, 9632, 30063, (byte) (2)), };

		codePages[4] = new CodePageInfo(720, 0, false, false, 0L, 0, lCP720Ranges);

		CodePageRange[] lCP737Ranges = { new CodePageRange(0, 974, 35928, (byte) (1)), new CodePageRange(8319, 9632, 30330, (byte) (32)), };

		codePages[5] = new CodePageInfo(737, 0, false, false, 0L, 0, lCP737Ranges);

		CodePageRange[] lCP775Ranges = { new CodePageRange(0, 382, 41125, (byte) (2)), new CodePageRange(8217, 9632, 29165, (byte) (1)), };

		codePages[6] = new CodePageInfo(775, 0, false, false, 0L, 0, lCP775Ranges);

		CodePageRange[] lCP850Ranges = { new CodePageRange(0, 402, 40727, (byte) (64)), new CodePageRange(8215, 8215, 65535, (byte) (0)),
				new CodePageRange(9472, 9632, 31565, (byte) (64)), };

		codePages[7] = new CodePageInfo(850, 0, false, false, 0L, 0, lCP850Ranges);

		CodePageRange[] lCP852Ranges = { new CodePageRange(0, 733, 38810, (byte) (8)), new CodePageRange(9472, 9632, 31565, (byte) (64)), };

		codePages[8] = new CodePageInfo(852, 0, false, false, 0L, 0, lCP852Ranges);

		CodePageRange[] lCP855Ranges = { new CodePageRange(0, 1119, 31377, (byte) (2)), new CodePageRange(8470, 9632, 30563, (byte) (64)), };

		codePages[9] = new CodePageInfo(855, 0, false, false, 0L, 0, lCP855Ranges);

		CodePageRange[] lCP857Ranges = { new CodePageRange(0, 351, 41148, (byte) (8)), new CodePageRange(9472, 9632, 31565, (byte) (64)),
				new CodePageRange(63675, 63677, 65535, (byte) (0)), };

		codePages[10] = new CodePageInfo(857, 0, false, false, 0L, 0, lCP857Ranges);

		// Differs from 850 above in its middle range: 8215 to 8364 with flags 16 instead of the
		// single value 8215 with flags 0.
		CodePageRange[] lCP858Ranges = { new CodePageRange(0, 402, 40729, (byte) (16)), new CodePageRange(8215, 8364, 42520, (byte) (16)),
				new CodePageRange(9472, 9632, 31565, (byte) (64)), };

		codePages[11] = new CodePageInfo(858, 0, false, false, 0L, 0, lCP858Ranges);

		CodePageRange[] lCP860Ranges = { new CodePageRange(0, 966, 36903, (byte) (1)), new CodePageRange(8319, 9632, 29174, (byte) (8)), };

		codePages[12] = new CodePageInfo(860, 0, false, false, 0L, 0, lCP860Ranges);

		CodePageRange[] lCP861Ranges = { new CodePageRange(0, 966, 36933, (byte) (128)), new CodePageRange(8319, 9632, 29651, (byte) (4)), };

		codePages[13] = new CodePageInfo(861, 0, false, false, 0L, 0, lCP861Ranges);

		CodePageRange[] lCP862Ranges = { new CodePageRange(0, 1514, 27659, (byte) (8)), new CodePageRange(8319, 9632, 29651, (byte) (4)), };

		codePages[14] = new CodePageInfo(862, 0, false, false, 0L, 0, lCP862Ranges);

		CodePageRange[] lCP863Ranges = { new CodePageRange(0, 966, 36936, (byte) (16)), new CodePageRange(8215, 9632, 29145, (byte) (64)), };

		codePages[15] = new CodePageInfo(863, 0, false, false, 0L, 0, lCP863Ranges);

		CodePageRange[] lCP864Ranges = { new CodePageRange(0, 1641, 24167, (byte) (128)), new CodePageRange(8729, 9632, 37903, (byte) (16)),
				new CodePageRange(63678, 63680, 65535, (byte) (0)), new CodePageRange(65149, 65276, 42524, (byte) (64)), };

		codePages[16] = new CodePageInfo(864, 0, false, false, 0L, 0, lCP864Ranges);

		CodePageRange[] lCP865Ranges = { new CodePageRange(0, 966, 36939, (byte) (8)), new CodePageRange(8319, 9632, 29651, (byte) (4)), };

		codePages[17] = new CodePageInfo(865, 0, false, false, 0L, 0, lCP865Ranges);

		CodePageRange[] lCP866Ranges = { new CodePageRange(0, 1118, 31726, (byte) (64)), new CodePageRange(8470, 9632, 30581, (byte) (1)), };

		codePages[18] = new CodePageInfo(866, 0, false, false, 0L, 0, lCP866Ranges);

		CodePageRange[] lCP869Ranges = { new CodePageRange(0, 974, 34990, (byte) (8)), new CodePageRange(8213, 8217, 24445, (byte) (8)),
				new CodePageRange(9472, 9632, 31565, (byte) (64)), };

		codePages[19] = new CodePageInfo(869, 0, false, false, 0L, 0, lCP869Ranges);

		// Falls back to 28592, whose entry at index 102 has an equal single range and the same
		// flags 4L.
		CodePageRange[] lCP870Ranges = { new CodePageRange(0, 733, 38804, (byte) (128)), };

		codePages[20] = new CodePageInfo(870, 2, false, true, 4L, 28592, lCP870Ranges);

		CodePageRange[] lCP874Ranges = { new CodePageRange(0, 160, 42483, (byte) (2)), new CodePageRange(3585, 3675, 42649, (byte) (128)),
				new CodePageRange(8211, 8364, 42485, (byte) (32)), new CodePageRange(63681, 63688, 65535, (byte) (0)), };

		// flags 4194304L is the single bit 2^22.
		codePages[21] = new CodePageInfo(874, 0, false, true, 4194304L, 0, lCP874Ranges);

		CodePageRange[] lCP875Ranges = { new CodePageRange(0, 974, 34983, (byte) (128)), new CodePageRange(8213, 8217, 24445, (byte) (8)), };

		codePages[22] = new CodePageInfo(875, 2, false, false, 0L, 0, lCP875Ranges);

		// Seven ranges; 19968 to 40864 has mapping 0 with a nonzero flag, unlike the flag-0 span
		// 57344 to 59223.
		CodePageRange[] lCP932Ranges = { new CodePageRange(0, 1105, 32846, (byte) (16)), new CodePageRange(8208, 9839, 24484, (byte) (1)),
				new CodePageRange(12288, 13261, 35962, (byte) (16)), new CodePageRange(19968, 40864, 0, (byte) (16)), new CodePageRange(57344, 59223, 65535, (byte) (0)),
				new CodePageRange(63728, 64045, 41169, (byte) (128)), new CodePageRange(65281, 65509, 42291, (byte) (128)), };

		codePages[23] = new CodePageInfo(932, 0, false, true, 8388608L, 0, lCP932Ranges);

		// The range 19968 to 40869 here has flags 0 and mapping 65535; 50227 and 51936 below
		// repeat this whole list.
		CodePageRange[] lCP936Ranges = { new CodePageRange(0, 1105, 32764, (byte) (32)), new CodePageRange(8208, 9794, 26072, (byte) (8)),
				new CodePageRange(12288, 13269, 34946, (byte) (1)), new CodePageRange(19968, 40869, 65535, (byte) (0)), new CodePageRange(57344, 59492, 65535, (byte) (0)),
				new CodePageRange(63733, 64041, 41480, (byte) (4)), new CodePageRange(65072, 65509, 40687, (byte) (2)), };

		codePages[24] = new CodePageInfo(936, 0, false, true, 67108864L, 0, lCP936Ranges);

		CodePageRange[] lCP949Ranges = { new CodePageRange(0, 1105, 33603, (byte) (2)), new CodePageRange(8213, 9837, 25809, (byte) (128)),
				new CodePageRange(12288, 13277, 33956, (byte) (1)), new CodePageRange(19968, 40860, 0, (byte) (64)), new CodePageRange(44032, 55203, 65535, (byte) (0)),
				new CodePageRange(57344, 57531, 65535, (byte) (0)), new CodePageRange(63735, 64011, 41513, (byte) (64)), new CodePageRange(65281, 65510, 42061, (byte) (128)), };

		codePages[25] = new CodePageInfo(949, 0, false, true, 16777216L, 0, lCP949Ranges);

		CodePageRange[] lCP950Ranges = { new CodePageRange(0, 969, 36666, (byte) (2)), new CodePageRange(8211, 9794, 27015, (byte) (2)),
				new CodePageRange(12288, 13269, 34709, (byte) (2)), new CodePageRange(19968, 40868, 0, (byte) (2)), new CodePageRange(57344, 64013, 20893, (byte) (64)),
				new CodePageRange(65072, 65509, 40341, (byte) (4)), };

		codePages[26] = new CodePageInfo(950, 0, false, true, 33554432L, 0, lCP950Ranges);

		// Equals the ranges and flags 4096L of the 28599 entry it falls back to.
		CodePageRange[] lCP1026Ranges = { new CodePageRange(0, 351, 41146, (byte) (32)), };

		codePages[27] = new CodePageInfo(1026, 2, false, true, 4096L, 28599, lCP1026Ranges);

		CodePageRange[] lCP1047Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[28] = new CodePageInfo(1047, 2, false, true, 2L, 28591, lCP1047Ranges);

		// Indices 29 to 38 (1140 to 1149) hold identical range values, each in its own array;
		// their entries still differ in equals because codePage differs.
		CodePageRange[] lCP1140Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[29] = new CodePageInfo(1140, 2, false, false, 0L, 0, lCP1140Ranges);

		CodePageRange[] lCP1141Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[30] = new CodePageInfo(1141, 2, false, false, 0L, 0, lCP1141Ranges);

		CodePageRange[] lCP1142Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[31] = new CodePageInfo(1142, 2, false, false, 0L, 0, lCP1142Ranges);

		CodePageRange[] lCP1143Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[32] = new CodePageInfo(1143, 2, false, false, 0L, 0, lCP1143Ranges);

		CodePageRange[] lCP1144Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[33] = new CodePageInfo(1144, 2, false, false, 0L, 0, lCP1144Ranges);

		CodePageRange[] lCP1145Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[34] = new CodePageInfo(1145, 2, false, false, 0L, 0, lCP1145Ranges);

		CodePageRange[] lCP1146Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[35] = new CodePageInfo(1146, 2, false, false, 0L, 0, lCP1146Ranges);

		CodePageRange[] lCP1147Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[36] = new CodePageInfo(1147, 2, false, false, 0L, 0, lCP1147Ranges);

		CodePageRange[] lCP1148Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[37] = new CodePageInfo(1148, 2, false, false, 0L, 0, lCP1148Ranges);

		CodePageRange[] lCP1149Ranges = { new CodePageRange(0, 255, 41790, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[38] = new CodePageInfo(1149, 2, false, false, 0L, 0, lCP1149Ranges);

		// From 1250 to 1258 each entry has isBrowserDisplay true and its own single-bit flags
		// value.
		CodePageRange[] lCP1250Ranges = { new CodePageRange(0, 733, 38831, (byte) (1)), new CodePageRange(8211, 8482, 41519, (byte) (1)), };

		codePages[39] = new CodePageInfo(1250, 0, false, true, 16384L, 0, lCP1250Ranges);

		CodePageRange[] lCP1251Ranges = { new CodePageRange(0, 1169, 30481, (byte) (128)), new CodePageRange(8211, 8482, 41788, (byte) (2)), };

		codePages[40] = new CodePageInfo(1251, 0, false, true, 32768L, 0, lCP1251Ranges);

		CodePageRange[] lCP1252Ranges = { new CodePageRange(0, 732, 39013, (byte) (4)), new CodePageRange(8211, 8482, 41519, (byte) (1)), };

		codePages[41] = new CodePageInfo(1252, 0, false, true, 8192L, 0, lCP1252Ranges);

		CodePageRange[] lCP1253Ranges = { new CodePageRange(0, 974, 35057, (byte) (64)), new CodePageRange(8211, 8482, 41788, (byte) (8)),
				new CodePageRange(63737, 63739, 65535, (byte) (0)), };

		codePages[42] = new CodePageInfo(1253, 0, false, true, 65536L, 0, lCP1253Ranges);

		CodePageRange[] lCP1254Ranges = { new CodePageRange(0, 732, 38861, (byte) (32)), new CodePageRange(8211, 8482, 41519, (byte) (1)), };

		codePages[43] = new CodePageInfo(1254, 0, false, true, 131072L, 0, lCP1254Ranges);

		CodePageRange[] lCP1255Ranges = { new CodePageRange(0, 1524, 27567, (byte) (16)), new CodePageRange(8206, 8482, 41784, (byte) (128)),
				new CodePageRange(63629, 63638, 65535, (byte) (0)), };

		codePages[44] = new CodePageInfo(1255, 0, false, true, 2097152L, 0, lCP1255Ranges);

		CodePageRange[] lCP1256Ranges = { new CodePageRange(0, 1746, 22737, (byte) (1)), new CodePageRange(8204, 8482, 41512, (byte) (1)), };

		codePages[45] = new CodePageInfo(1256, 0, false, true, 1048576L, 0, lCP1256Ranges);

		CodePageRange[] lCP1257Ranges = { new CodePageRange(0, 731, 39401, (byte) (2)), new CodePageRange(8211, 8482, 41519, (byte) (1)),
				new CodePageRange(63740, 63741, 65535, (byte) (0)), };

		codePages[46] = new CodePageInfo(1257, 0, false, true, 262144L, 0, lCP1257Ranges);

		CodePageRange[] lCP1258Ranges = { new CodePageRange(0, 803, 38597, (byte) (2)), new CodePageRange(8211, 8482, 41789, (byte) (4)), };

		codePages[47] = new CodePageInfo(1258, 0, false, true, 524288L, 0, lCP1258Ranges);

		// Nine ranges, starting with 0 to 1105 and 4352 to 4575 and ending with 65281 to 65510.
		CodePageRange[] lCP1361Ranges = { new CodePageRange(0, 1105, 32850, (byte) (1)), new CodePageRange(4352, 4575, 42296, (byte) (16)),
				new CodePageRange(8213, 9837, 25809, (byte) (128)), new CodePageRange(12288, 13277, 34312, (byte) (4)), new CodePageRange(19968, 40860, 0, (byte) (64)),
				new CodePageRange(44032, 55203, 65535, (byte) (0)), new CodePageRange(57344, 57531, 65535, (byte) (0)), new CodePageRange(63724, 64011, 41500, (byte) (8)),
				new CodePageRange(65281, 65510, 42061, (byte) (128)), };

		codePages[48] = new CodePageInfo(1361, 0, false, false, 0L, 0, lCP1361Ranges);

		CodePageRange[] lCP10000Ranges = { new CodePageRange(0, 960, 37002, (byte) (64)), new CodePageRange(8211, 9674, 28187, (byte) (4)),
				new CodePageRange(63743, 64258, 40270, (byte) (128)), };

		codePages[49] = new CodePageInfo(10000, 0, false, false, 0L, 0, lCP10000Ranges);

		CodePageRange[] lCP10001Ranges = { new CodePageRange(0, 1105, 33206, (byte) (4)), new CodePageRange(8208, 9839, 24440, (byte) (8)),
				new CodePageRange(12288, 13261, 35962, (byte) (16)), new CodePageRange(19968, 40864, 0, (byte) (16)), new CodePageRange(57344, 59223, 65535, (byte) (0)),
				new CodePageRange(63785, 64045, 41219, (byte) (4)), new CodePageRange(65281, 65509, 42291, (byte) (128)), };

		codePages[50] = new CodePageInfo(10001, 0, false, false, 0L, 0, lCP10001Ranges);

		CodePageRange[] lCP10002Ranges = { new CodePageRange(0, 969, 36277, (byte) (4)), new CodePageRange(8211, 9794, 27282, (byte) (32)),
				new CodePageRange(12288, 13269, 34709, (byte) (2)), new CodePageRange(19968, 40868, 0, (byte) (2)), new CodePageRange(57344, 64013, 20897, (byte) (16)),
				new CodePageRange(65072, 65509, 40341, (byte) (4)), };

		codePages[51] = new CodePageInfo(10002, 0, false, false, 0L, 0, lCP10002Ranges);

		// Same ranges as the 20949 and 51949 entries; 44032 to 55197 here has mapping 0 with flags
		// 128.
		CodePageRange[] lCP10003Ranges = { new CodePageRange(0, 1105, 31744, (byte) (1)), new CodePageRange(8213, 9837, 25809, (byte) (128)),
				new CodePageRange(12288, 13277, 33956, (byte) (1)), new CodePageRange(19968, 40860, 0, (byte) (64)), new CodePageRange(44032, 55197, 0, (byte) (128)),
				new CodePageRange(63718, 64011, 41498, (byte) (32)), new CodePageRange(65281, 65510, 42061, (byte) (128)), };

		// Falls back to 51949 at index 121, which has equal ranges, the same flags 536870912L and
		// fallbackCodePage 0.
		codePages[52] = new CodePageInfo(10003, 0, false, true, 536870912L, 51949, lCP10003Ranges);

		CodePageRange[] lCP10004Ranges = { new CodePageRange(0, 252, 42044, (byte) (1)), new CodePageRange(1548, 1749, 42297, (byte) (1)),
				new CodePageRange(8230, 8230, 65535, (byte) (0)), new CodePageRange(63527, 63552, 65535, (byte) (0)), };

		codePages[53] = new CodePageInfo(10004, 0, false, false, 0L, 0, lCP10004Ranges);

		CodePageRange[] lCP10005Ranges = { new CodePageRange(0, 252, 41792, (byte) (32)), new CodePageRange(1456, 1514, 42654, (byte) (8)),
				new CodePageRange(8211, 8362, 42499, (byte) (1)), new CodePageRange(63484, 63526, 65535, (byte) (0)), };

		codePages[54] = new CodePageInfo(10005, 0, false, false, 0L, 0, lCP10005Ranges);

		CodePageRange[] lCP10006Ranges = { new CodePageRange(0, 974, 35958, (byte) (128)), new CodePageRange(8211, 8805, 39746, (byte) (4)),
				new CodePageRange(63648, 63648, 65535, (byte) (0)), };

		codePages[55] = new CodePageInfo(10006, 0, false, false, 0L, 0, lCP10006Ranges);

		CodePageRange[] lCP10007Ranges = { new CodePageRange(0, 1119, 31644, (byte) (32)), new CodePageRange(8211, 8805, 39594, (byte) (32)), };

		codePages[56] = new CodePageInfo(10007, 0, false, false, 0L, 0, lCP10007Ranges);

		CodePageRange[] lCP10008Ranges = { new CodePageRange(0, 1105, 33884, (byte) (8)), new CodePageRange(8213, 9794, 27563, (byte) (64)),
				new CodePageRange(12288, 12841, 40173, (byte) (64)), new CodePageRange(19968, 40864, 0, (byte) (32)), new CodePageRange(63704, 63743, 65535, (byte) (0)),
				new CodePageRange(65281, 65509, 40917, (byte) (32)), };

		codePages[57] = new CodePageInfo(10008, 0, false, false, 0L, 0, lCP10008Ranges);

		CodePageRange[] lCP10010Ranges = { new CodePageRange(0, 960, 37636, (byte) (2)), new CodePageRange(8211, 9674, 29017, (byte) (128)),
				new CodePageRange(63743, 63743, 65535, (byte) (0)), };

		codePages[58] = new CodePageInfo(10010, 0, false, false, 0L, 0, lCP10010Ranges);

		CodePageRange[] lCP10017Ranges = { new CodePageRange(0, 1169, 30556, (byte) (16)), new CodePageRange(8211, 8805, 39578, (byte) (64)), };

		codePages[59] = new CodePageInfo(10017, 0, false, false, 0L, 0, lCP10017Ranges);

		// Ends with the single value 65279 with flags 0; the entry sets maxCharSize 1.
		CodePageRange[] lCP10021Ranges = { new CodePageRange(0, 187, 42297, (byte) (32)), new CodePageRange(3585, 3673, 42651, (byte) (1)),
				new CodePageRange(8203, 8482, 41508, (byte) (2)), new CodePageRange(65279, 65279, 65535, (byte) (0)), };

		codePages[60] = new CodePageInfo(10021, 1, false, false, 0L, 0, lCP10021Ranges);

		CodePageRange[] lCP10029Ranges = { new CodePageRange(0, 711, 39565, (byte) (1)), new CodePageRange(8211, 9674, 28599, (byte) (2)), };

		codePages[61] = new CodePageInfo(10029, 0, false, false, 0L, 0, lCP10029Ranges);

		CodePageRange[] lCP10079Ranges = { new CodePageRange(0, 960, 37870, (byte) (1)), new CodePageRange(8211, 9674, 28866, (byte) (32)),
				new CodePageRange(63743, 63743, 65535, (byte) (0)), };

		codePages[62] = new CodePageInfo(10079, 0, false, false, 0L, 0, lCP10079Ranges);

		CodePageRange[] lCP10081Ranges = { new CodePageRange(0, 960, 37900, (byte) (32)), new CodePageRange(8211, 9674, 29092, (byte) (16)),
				new CodePageRange(63648, 63743, 42644, (byte) (2)), };

		codePages[63] = new CodePageInfo(10081, 0, false, false, 0L, 0, lCP10081Ranges);

		CodePageRange[] lCP10082Ranges = { new CodePageRange(0, 960, 37247, (byte) (4)), new CodePageRange(8211, 9674, 27701, (byte) (1)),
				new CodePageRange(63743, 63743, 65535, (byte) (0)), };

		codePages[64] = new CodePageInfo(10082, 0, false, false, 0L, 0, lCP10082Ranges);

		CodePageRange[] lCP20000Ranges = { new CodePageRange(0, 1105, 32771, (byte) (128)), new CodePageRange(8211, 10045, 20902, (byte) (1)),
				new CodePageRange(12288, 13269, 34976, (byte) (32)), new CodePageRange(16730, 16730, 65535, (byte) (0)), new CodePageRange(19968, 40868, 0, (byte) (4)),
				new CodePageRange(57344, 60882, 20901, (byte) (8)), new CodePageRange(63728, 63729, 65535, (byte) (0)), new CodePageRange(65072, 65509, 40274, (byte) (8)), };

		codePages[65] = new CodePageInfo(20000, 0, false, false, 0L, 0, lCP20000Ranges);

		CodePageRange[] lCP20001Ranges = { new CodePageRange(0, 1105, 33877, (byte) (128)), new CodePageRange(8211, 10045, 20902, (byte) (1)),
				new CodePageRange(12288, 13269, 34976, (byte) (32)), new CodePageRange(16730, 16730, 65535, (byte) (0)), new CodePageRange(19968, 40868, 0, (byte) (4)),
				new CodePageRange(57344, 63728, 20897, (byte) (32)), new CodePageRange(65072, 65509, 40274, (byte) (8)), };

		codePages[66] = new CodePageInfo(20001, 0, false, false, 0L, 0, lCP20001Ranges);

		CodePageRange[] lCP20002Ranges = { new CodePageRange(0, 1105, 32100, (byte) (4)), new CodePageRange(8211, 10045, 20902, (byte) (1)),
				new CodePageRange(12288, 13269, 34976, (byte) (32)), new CodePageRange(16730, 16730, 65535, (byte) (0)), new CodePageRange(19968, 40868, 0, (byte) (4)),
				new CodePageRange(57344, 58369, 65535, (byte) (0)), new CodePageRange(63674, 63719, 65535, (byte) (0)), new CodePageRange(65072, 65509, 40274, (byte) (8)), };

		codePages[67] = new CodePageInfo(20002, 0, false, false, 0L, 0, lCP20002Ranges);

		// Splits 19968 to 40868 into 19968 to 20995 and 20998 to 40868 with different mappings and
		// flags; 20996 and 20997 are in neither.
		CodePageRange[] lCP20003Ranges = { new CodePageRange(0, 1105, 32100, (byte) (4)), new CodePageRange(8211, 10045, 22332, (byte) (128)),
				new CodePageRange(12288, 13269, 34976, (byte) (32)), new CodePageRange(19968, 20995, 33952, (byte) (16)), new CodePageRange(20998, 40868, 1030, (byte) (4)),
				new CodePageRange(57344, 62231, 65535, (byte) (0)), new CodePageRange(63651, 64013, 41132, (byte) (16)), new CodePageRange(65074, 65509, 40712, (byte) (8)), };

		codePages[68] = new CodePageInfo(20003, 0, false, false, 0L, 0, lCP20003Ranges);

		CodePageRange[] lCP20004Ranges = { new CodePageRange(0, 729, 39544, (byte) (8)), new CodePageRange(8245, 8764, 40189, (byte) (32)),
				new CodePageRange(12290, 12585, 41495, (byte) (16)), new CodePageRange(19968, 40868, 0, (byte) (8)), new CodePageRange(57344, 58139, 38782, (byte) (64)),
				new CodePageRange(63618, 63650, 65535, (byte) (0)), new CodePageRange(65077, 65373, 41487, (byte) (128)), };

		codePages[69] = new CodePageInfo(20004, 0, false, false, 0L, 0, lCP20004Ranges);

		// Eleven ranges, the most in this table. 19968 to 40868 is cut into five pieces with their
		// own mapping and flags, leaving 30098 to 30099 and 36789 to 36798 uncovered.
		CodePageRange[] lCP20005Ranges = { new CodePageRange(0, 969, 36032, (byte) (64)), new CodePageRange(8211, 9794, 26603, (byte) (4)),
				new CodePageRange(12288, 13269, 34980, (byte) (16)), new CodePageRange(19968, 26081, 20901, (byte) (2)), new CodePageRange(26082, 30097, 6114, (byte) (2)),
				new CodePageRange(30100, 30325, 10132, (byte) (2)), new CodePageRange(30328, 36788, 10360, (byte) (4)), new CodePageRange(36799, 40868, 20901, (byte) (4)),
				new CodePageRange(57344, 62317, 65535, (byte) (0)), new CodePageRange(63600, 64013, 40715, (byte) (1)), new CodePageRange(65072, 65509, 40277, (byte) (1)), };

		codePages[70] = new CodePageInfo(20005, 0, false, false, 0L, 0, lCP20005Ranges);

		CodePageRange[] lCP20105Ranges = { new CodePageRange(0, 164, 42482, (byte) (4)), new CodePageRange(8254, 8711, 40271, (byte) (16)), };

		codePages[71] = new CodePageInfo(20105, 3, false, false, 0L, 0, lCP20105Ranges);

		CodePageRange[] lCP20106Ranges = { new CodePageRange(0, 252, 41791, (byte) (1)), };

		codePages[72] = new CodePageInfo(20106, 3, false, false, 0L, 0, lCP20106Ranges);

		CodePageRange[] lCP20107Ranges = { new CodePageRange(0, 252, 41791, (byte) (16)), };

		codePages[73] = new CodePageInfo(20107, 3, false, false, 0L, 0, lCP20107Ranges);

		CodePageRange[] lCP20108Ranges = { new CodePageRange(0, 248, 42046, (byte) (64)), };

		codePages[74] = new CodePageInfo(20108, 3, false, false, 0L, 0, lCP20108Ranges);

		// One flag-0 range of 0 to 127 and flags 1L, the lowest bit used by any entry.
		CodePageRange[] lCP20127Ranges = { new CodePageRange(0, 127, 65535, (byte) (0)), };

		codePages[75] = new CodePageInfo(20127, 0, false, true, 1L, 0, lCP20127Ranges);

		CodePageRange[] lCP20261Ranges = { new CodePageRange(0, 733, 38807, (byte) (16)), new CodePageRange(7682, 8486, 38208, (byte) (4)),
				new CodePageRange(63709, 63743, 65535, (byte) (0)), };

		codePages[76] = new CodePageInfo(20261, 3, false, false, 0L, 0, lCP20261Ranges);

		CodePageRange[] lCP20269Ranges = { new CodePageRange(0, 818, 37963, (byte) (64)), new CodePageRange(8213, 8595, 40779, (byte) (4)),
				new CodePageRange(9833, 9833, 65535, (byte) (0)), new CodePageRange(63734, 63743, 65535, (byte) (0)), };

		codePages[77] = new CodePageInfo(20269, 3, false, false, 0L, 0, lCP20269Ranges);

		// Indices 78 to 85 and 92 (20273 to 20297 and 20871) repeat the 37 pattern: range 0 to 255
		// with flags 0, maxCharSize 2, flags 2L, fallback 28591.
		CodePageRange[] lCP20273Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[78] = new CodePageInfo(20273, 2, false, true, 2L, 28591, lCP20273Ranges);

		CodePageRange[] lCP20277Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[79] = new CodePageInfo(20277, 2, false, true, 2L, 28591, lCP20277Ranges);

		CodePageRange[] lCP20278Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[80] = new CodePageInfo(20278, 2, false, true, 2L, 28591, lCP20278Ranges);

		CodePageRange[] lCP20280Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[81] = new CodePageInfo(20280, 2, false, true, 2L, 28591, lCP20280Ranges);

		CodePageRange[] lCP20284Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[82] = new CodePageInfo(20284, 2, false, true, 2L, 28591, lCP20284Ranges);

		CodePageRange[] lCP20285Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[83] = new CodePageInfo(20285, 2, false, true, 2L, 28591, lCP20285Ranges);

		// The last two ranges, 8254 and 65377 to 65439, both use flags 0.
		CodePageRange[] lCP20290Ranges = { new CodePageRange(0, 172, 42309, (byte) (4)), new CodePageRange(8254, 8254, 65535, (byte) (0)),
				new CodePageRange(65377, 65439, 65535, (byte) (0)), };

		codePages[84] = new CodePageInfo(20290, 2, false, false, 0L, 0, lCP20290Ranges);

		CodePageRange[] lCP20297Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[85] = new CodePageInfo(20297, 2, false, true, 2L, 28591, lCP20297Ranges);

		CodePageRange[] lCP20420Ranges = { new CodePageRange(0, 247, 42061, (byte) (4)), new CodePageRange(1548, 1641, 42647, (byte) (4)),
				new CodePageRange(8199, 8199, 65535, (byte) (0)), new CodePageRange(63732, 63740, 42713, (byte) (8)), new CodePageRange(65148, 65276, 42520, (byte) (128)), };

		codePages[86] = new CodePageInfo(20420, 3, false, false, 0L, 0, lCP20420Ranges);

		CodePageRange[] lCP20423Ranges = { new CodePageRange(0, 974, 35958, (byte) (32)), };

		codePages[87] = new CodePageInfo(20423, 3, false, false, 0L, 0, lCP20423Ranges);

		CodePageRange[] lCP20424Ranges = { new CodePageRange(0, 247, 42060, (byte) (2)), new CodePageRange(1488, 1514, 65535, (byte) (0)),
				new CodePageRange(8215, 8254, 42670, (byte) (16)), };

		codePages[88] = new CodePageInfo(20424, 2, false, false, 0L, 0, lCP20424Ranges);

		CodePageRange[] lCP20833Ranges = { new CodePageRange(0, 172, 42481, (byte) (8)), new CodePageRange(8254, 8361, 42639, (byte) (32)),
				new CodePageRange(65440, 65500, 42652, (byte) (64)), };

		codePages[89] = new CodePageInfo(20833, 2, false, false, 0L, 0, lCP20833Ranges);

		CodePageRange[] lCP20838Ranges = { new CodePageRange(0, 172, 42308, (byte) (8)), new CodePageRange(3585, 3675, 42649, (byte) (128)), };

		codePages[90] = new CodePageInfo(20838, 2, false, false, 0L, 0, lCP20838Ranges);

		CodePageRange[] lCP20866Ranges = { new CodePageRange(0, 1105, 32497, (byte) (2)), new CodePageRange(8729, 9632, 37900, (byte) (128)), };

		codePages[91] = new CodePageInfo(20866, 0, false, true, 8L, 0, lCP20866Ranges);

		CodePageRange[] lCP20871Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[92] = new CodePageInfo(20871, 2, false, true, 2L, 28591, lCP20871Ranges);

		CodePageRange[] lCP20880Ranges = { new CodePageRange(0, 1119, 31651, (byte) (128)), new CodePageRange(8470, 8470, 65535, (byte) (0)), };

		codePages[93] = new CodePageInfo(20880, 2, false, false, 0L, 0, lCP20880Ranges);

		CodePageRange[] lCP20905Ranges = { new CodePageRange(0, 729, 39541, (byte) (16)), };

		codePages[94] = new CodePageInfo(20905, 2, false, false, 0L, 0, lCP20905Ranges);

		CodePageRange[] lCP20924Ranges = { new CodePageRange(0, 382, 41130, (byte) (64)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[95] = new CodePageInfo(20924, 2, false, false, 0L, 0, lCP20924Ranges);

		CodePageRange[] lCP20932Ranges = { new CodePageRange(0, 1119, 31658, (byte) (8)), new CodePageRange(8208, 9839, 24971, (byte) (4)),
				new CodePageRange(12288, 13261, 35965, (byte) (8)), new CodePageRange(19968, 40869, 0, (byte) (1)), new CodePageRange(57344, 59223, 65535, (byte) (0)),
				new CodePageRange(63728, 64045, 41162, (byte) (4)), new CodePageRange(65281, 65509, 42295, (byte) (64)), };

		codePages[96] = new CodePageInfo(20932, 0, false, false, 0L, 0, lCP20932Ranges);

		CodePageRange[] lCP20936Ranges = { new CodePageRange(0, 1105, 33884, (byte) (8)), new CodePageRange(8213, 9794, 27563, (byte) (64)),
				new CodePageRange(12288, 12841, 40173, (byte) (64)), new CodePageRange(19968, 40864, 0, (byte) (32)), new CodePageRange(63704, 63743, 65535, (byte) (0)),
				new CodePageRange(65281, 65509, 40917, (byte) (32)), };

		codePages[97] = new CodePageInfo(20936, 0, false, false, 0L, 0, lCP20936Ranges);

		CodePageRange[] lCP20949Ranges = { new CodePageRange(0, 1105, 31744, (byte) (1)), new CodePageRange(8213, 9837, 25809, (byte) (128)),
				new CodePageRange(12288, 13277, 33956, (byte) (1)), new CodePageRange(19968, 40860, 0, (byte) (64)), new CodePageRange(44032, 55197, 0, (byte) (128)),
				new CodePageRange(63718, 64011, 41498, (byte) (32)), new CodePageRange(65281, 65510, 42061, (byte) (128)), };

		// Same values as 10003 at index 52, including the fallback to 51949; only codePage
		// differs.
		codePages[98] = new CodePageInfo(20949, 0, false, true, 536870912L, 51949, lCP20949Ranges);

		CodePageRange[] lCP21025Ranges = { new CodePageRange(0, 1119, 31726, (byte) (16)), new CodePageRange(8470, 8470, 65535, (byte) (0)), };

		// Falls back to 28595, whose entry at index 105 has equal ranges and flags 32L.
		codePages[99] = new CodePageInfo(21025, 2, false, true, 32L, 28595, lCP21025Ranges);

		CodePageRange[] lCP21866Ranges = { new CodePageRange(0, 1169, 30488, (byte) (8)), new CodePageRange(8729, 9632, 37906, (byte) (8)), };

		codePages[100] = new CodePageInfo(21866, 0, false, true, 16L, 0, lCP21866Ranges);

		CodePageRange[] lCP28591Ranges = { new CodePageRange(0, 255, 65535, (byte) (0)), };

		codePages[101] = new CodePageInfo(28591, 0, false, true, 2L, 0, lCP28591Ranges);

		CodePageRange[] lCP28592Ranges = { new CodePageRange(0, 733, 38804, (byte) (128)), };

		codePages[102] = new CodePageInfo(28592, 0, false, true, 4L, 0, lCP28592Ranges);

		CodePageRange[] lCP28593Ranges = { new CodePageRange(0, 729, 39541, (byte) (16)), new CodePageRange(63477, 63483, 65535, (byte) (0)), };

		codePages[103] = new CodePageInfo(28593, 0, false, true, 128L, 0, lCP28593Ranges);

		CodePageRange[] lCP28594Ranges = { new CodePageRange(0, 731, 39538, (byte) (128)), };

		codePages[104] = new CodePageInfo(28594, 0, false, true, 256L, 0, lCP28594Ranges);

		CodePageRange[] lCP28595Ranges = { new CodePageRange(0, 1119, 31726, (byte) (16)), new CodePageRange(8470, 8470, 65535, (byte) (0)), };

		codePages[105] = new CodePageInfo(28595, 0, false, true, 32L, 0, lCP28595Ranges);

		CodePageRange[] lCP28596Ranges = { new CodePageRange(0, 173, 31651, (byte) (128)), new CodePageRange(1548, 1618, 24285, (byte) (1)),
				new CodePageRange(63432, 63476, 65535, (byte) (0)), };

		codePages[106] = new CodePageInfo(28596, 0, false, true, 512L, 0, lCP28596Ranges);

		CodePageRange[] lCP28597Ranges = { new CodePageRange(0, 974, 35691, (byte) (2)), new CodePageRange(8213, 8213, 65535, (byte) (0)),
				new CodePageRange(63426, 63431, 65535, (byte) (0)), };

		codePages[107] = new CodePageInfo(28597, 0, false, true, 64L, 0, lCP28597Ranges);

		CodePageRange[] lCP28598Ranges = { new CodePageRange(0, 247, 42060, (byte) (8)), new CodePageRange(1488, 1514, 65535, (byte) (0)),
				new CodePageRange(8215, 8254, 42710, (byte) (16)), new CodePageRange(63388, 63425, 65535, (byte) (0)), };

		// Falls back to 38598 at index 113, which has equal ranges and flags 1024L but
		// fallbackCodePage 0, so the chain ends there.
		codePages[108] = new CodePageInfo(28598, 0, false, true, 1024L, 38598, lCP28598Ranges);

		CodePageRange[] lCP28599Ranges = { new CodePageRange(0, 351, 41146, (byte) (32)), };

		codePages[109] = new CodePageInfo(28599, 0, false, true, 4096L, 0, lCP28599Ranges);

		CodePageRange[] lCP28603Ranges = { new CodePageRange(0, 382, 41129, (byte) (1)), new CodePageRange(8217, 8222, 29165, (byte) (1)), };

		codePages[110] = new CodePageInfo(28603, 0, false, false, 0L, 0, lCP28603Ranges);

		CodePageRange[] lCP28605Ranges = { new CodePageRange(0, 382, 40786, (byte) (128)), new CodePageRange(8364, 8364, 65535, (byte) (0)), };

		codePages[111] = new CodePageInfo(28605, 0, false, true, 2048L, 0, lCP28605Ranges);

		CodePageRange[] lCP29001Ranges = { new CodePageRange(0, 974, 35302, (byte) (4)), new CodePageRange(8252, 9836, 26116, (byte) (1)),
				new CodePageRange(63743, 63743, 65535, (byte) (0)), };

		codePages[112] = new CodePageInfo(29001, 3, false, false, 0L, 0, lCP29001Ranges);

		CodePageRange[] lCP38598Ranges = { new CodePageRange(0, 247, 42060, (byte) (8)), new CodePageRange(1488, 1514, 65535, (byte) (0)),
				new CodePageRange(8215, 8254, 42710, (byte) (16)), new CodePageRange(63388, 63425, 65535, (byte) (0)), };

		// Same ranges and flags as 28598 above; only codePage and fallbackCodePage differ, so the
		// two are not equal.
		codePages[113] = new CodePageInfo(38598, 0, false, true, 1024L, 0, lCP38598Ranges);

		CodePageRange[] lCP50220Ranges = { new CodePageRange(0, 1105, 32845, (byte) (64)), new CodePageRange(8208, 9839, 24484, (byte) (1)),
				new CodePageRange(12288, 13261, 35962, (byte) (16)), new CodePageRange(19968, 40864, 0, (byte) (16)), new CodePageRange(57344, 59223, 65535, (byte) (0)),
				new CodePageRange(63728, 64045, 41169, (byte) (128)), new CodePageRange(65281, 65509, 40896, (byte) (2)), };

		// The first of four entries with hasPreamble true; its last range, 65281 to 65509 with
		// mapping 40896 and flags 2, differs from 50221 and 50222.
		codePages[114] = new CodePageInfo(50220, 1, true, true, 134217728L, 0, lCP50220Ranges);

		CodePageRange[] lCP50221Ranges = { new CodePageRange(0, 1105, 32778, (byte) (8)), new CodePageRange(8208, 9839, 24484, (byte) (1)),
				new CodePageRange(12288, 13261, 35962, (byte) (16)), new CodePageRange(19968, 40864, 0, (byte) (16)), new CodePageRange(57344, 59223, 65535, (byte) (0)),
				new CodePageRange(63728, 64045, 41169, (byte) (128)), new CodePageRange(65281, 65509, 42291, (byte) (128)), };

		codePages[115] = new CodePageInfo(50221, 1, true, false, 0L, 0, lCP50221Ranges);

		CodePageRange[] lCP50222Ranges = { new CodePageRange(0, 1105, 32778, (byte) (8)), new CodePageRange(8208, 9839, 24484, (byte) (1)),
				new CodePageRange(12288, 13261, 35962, (byte) (16)), new CodePageRange(19968, 40864, 0, (byte) (16)), new CodePageRange(57344, 59223, 65535, (byte) (0)),
				new CodePageRange(63728, 64045, 41169, (byte) (128)), new CodePageRange(65281, 65509, 42291, (byte) (128)), };

		codePages[116] = new CodePageInfo(50222, 1, true, false, 0L, 0, lCP50222Ranges);

		CodePageRange[] lCP50225Ranges = { new CodePageRange(0, 1105, 33951, (byte) (64)), new CodePageRange(8213, 9837, 25809, (byte) (128)),
				new CodePageRange(12288, 13277, 33956, (byte) (1)), new CodePageRange(19968, 40860, 0, (byte) (64)), new CodePageRange(44032, 55197, 11166, (byte) (128)),
				new CodePageRange(57344, 57531, 65535, (byte) (0)), new CodePageRange(63744, 64011, 65535, (byte) (0)), new CodePageRange(65281, 65510, 42061, (byte) (128)), };

		codePages[117] = new CodePageInfo(50225, 1, true, true, 1073741824L, 0, lCP50225Ranges);

		CodePageRange[] lCP50227Ranges = { new CodePageRange(0, 1105, 32764, (byte) (32)), new CodePageRange(8208, 9794, 26072, (byte) (8)),
				new CodePageRange(12288, 13269, 34946, (byte) (1)), new CodePageRange(19968, 40869, 65535, (byte) (0)), new CodePageRange(57344, 59492, 65535, (byte) (0)),
				new CodePageRange(63733, 64041, 41480, (byte) (4)), new CodePageRange(65072, 65509, 40687, (byte) (2)), };

		// Repeats the 936 ranges and flags 67108864L and falls back to 936 at index 24.
		codePages[118] = new CodePageInfo(50227, 0, false, true, 67108864L, 936, lCP50227Ranges);

		CodePageRange[] lCP51932Ranges = { new CodePageRange(0, 1105, 32846, (byte) (16)), new CodePageRange(8208, 9839, 24484, (byte) (1)),
				new CodePageRange(12288, 13261, 35962, (byte) (16)), new CodePageRange(19968, 40864, 0, (byte) (16)), new CodePageRange(63728, 64045, 41162, (byte) (4)),
				new CodePageRange(65281, 65509, 42291, (byte) (128)), };

		codePages[119] = new CodePageInfo(51932, 0, false, true, 268435456L, 0, lCP51932Ranges);

		CodePageRange[] lCP51936Ranges = { new CodePageRange(0, 1105, 32764, (byte) (32)), new CodePageRange(8208, 9794, 26072, (byte) (8)),
				new CodePageRange(12288, 13269, 34946, (byte) (1)), new CodePageRange(19968, 40869, 65535, (byte) (0)), new CodePageRange(57344, 59492, 65535, (byte) (0)),
				new CodePageRange(63733, 64041, 41480, (byte) (4)), new CodePageRange(65072, 65509, 40687, (byte) (2)), };

		// Identical in every field to the 50227 entry except codePage.
		codePages[120] = new CodePageInfo(51936, 0, false, true, 67108864L, 936, lCP51936Ranges);

		CodePageRange[] lCP51949Ranges = { new CodePageRange(0, 1105, 31744, (byte) (1)), new CodePageRange(8213, 9837, 25809, (byte) (128)),
				new CodePageRange(12288, 13277, 33956, (byte) (1)), new CodePageRange(19968, 40860, 0, (byte) (64)), new CodePageRange(44032, 55197, 0, (byte) (128)),
				new CodePageRange(63718, 64011, 41498, (byte) (32)), new CodePageRange(65281, 65510, 42061, (byte) (128)), };

		codePages[121] = new CodePageInfo(51949, 0, false, true, 536870912L, 0, lCP51949Ranges);

		CodePageRange[] lCP52936Ranges = { new CodePageRange(0, 1105, 33870, (byte) (32)), new CodePageRange(8212, 9794, 27434, (byte) (128)),
				new CodePageRange(12288, 12841, 40133, (byte) (2)), new CodePageRange(19968, 40864, 0, (byte) (32)), new CodePageRange(57344, 57907, 65535, (byte) (0)),
				new CodePageRange(59238, 59412, 42308, (byte) (2)), new CodePageRange(63733, 63733, 65535, (byte) (0)), new CodePageRange(65073, 65509, 40709, (byte) (32)), };

		// flags 2147483648L is bit 31; its hashCode term is -2147483648, as traced at
		// CodePageInfo.hashCode.
		codePages[122] = new CodePageInfo(52936, 0, false, true, 2147483648L, 0, lCP52936Ranges);

		// Indices 123 to 132 (57002 to 57011) all use these two ranges: a flag-0 span 0 to 159,
		// then 2305 to 3439 with flags 4. Each entry has its own array.
		CodePageRange[] lCP57002Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[123] = new CodePageInfo(57002, 0, false, false, 0L, 0, lCP57002Ranges);

		CodePageRange[] lCP57003Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[124] = new CodePageInfo(57003, 0, false, false, 0L, 0, lCP57003Ranges);

		CodePageRange[] lCP57004Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[125] = new CodePageInfo(57004, 0, false, false, 0L, 0, lCP57004Ranges);

		CodePageRange[] lCP57005Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[126] = new CodePageInfo(57005, 0, false, false, 0L, 0, lCP57005Ranges);

		CodePageRange[] lCP57006Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[127] = new CodePageInfo(57006, 0, false, false, 0L, 0, lCP57006Ranges);

		CodePageRange[] lCP57007Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[128] = new CodePageInfo(57007, 0, false, false, 0L, 0, lCP57007Ranges);

		CodePageRange[] lCP57008Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[129] = new CodePageInfo(57008, 0, false, false, 0L, 0, lCP57008Ranges);

		CodePageRange[] lCP57009Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[130] = new CodePageInfo(57009, 0, false, false, 0L, 0, lCP57009Ranges);

		CodePageRange[] lCP57010Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[131] = new CodePageInfo(57010, 0, false, false, 0L, 0, lCP57010Ranges);

		CodePageRange[] lCP57011Ranges = { new CodePageRange(0, 159, 65535, (byte) (0)), new CodePageRange(2305, 3439, 30965, (byte) (4)), };

		codePages[132] = new CodePageInfo(57011, 0, false, false, 0L, 0, lCP57011Ranges);

		// Publishes the array only after all 133 slots are set, so getCodePages never returns a
		// half-filled array.
		setCodePages(codePages);

		// Runs last, so the descriptors are already in place when the table is decoded; if
		// decoding throws, class initialization fails and neither array is ever returned.
		setTable(CodePageTableData.getBytes(CodePageTableData.encodedTable));

	}
}
