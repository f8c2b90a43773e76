/*
 * Holds one shared set of lookup arrays, built once when the class is loaded: a row of Symbol
 * objects, a sparse int array of codes, an array of Table objects, and a private index from table
 * codes back to table positions. The constructor fills them in a fixed order. Codes and tables
 * come first, then the reverse index, which reads the tables, and then the symbols. Callers reach
 * the data only through INSTANCE and the three getters, which return the stored arrays themselves,
 * so any write through them is seen by every user.
 */
package com.belvovio.search.internal.items;

/**
 * The constructor is private and the class is final, so INSTANCE is the only object there is.
 */
final class CodeTable
{
	/**
	 * Returns the stored array, not a copy; it has 132 entries, valid indices 0 to 131.
	 */
	final Symbol[] getSymbols()
	{
		return this.symbols;
	}

	/**
	 * Positions never assigned in initCodes read 0, so 0 means "no code here"; for example
	 * getCodes()[80] is 33, [81] is 35 and [2] is 0.
	 */
	final int[] getCodes()
	{
		return this.codes;
	}

	/**
	 * As built, this returns a zero-length array, never null.
	 */
	final Table[] getTables()
	{
		return this.tables;
	}

	private final Symbol[] symbols;
	/**
	 * Not final because initCodes assigns it rather than the constructor itself.
	 */
	private int[] codes;
	/**
	 * Filled by initReverseIndex and read nowhere in this class.
	 */
	private int[] reverseIndex;
	private Table[] tables;
	/**
	 * Created eagerly during class initialisation, before any getter can be called.
	 */
	static final CodeTable INSTANCE = new CodeTable();

	private CodeTable()
	{
		// initCodes must run before initReverseIndex, because it also assigns tables, which
		// initReverseIndex iterates; swapping them would make that loop read a null array.
		initCodes();
		initReverseIndex();
		// The first and last entries take 1, the third takes 3, and every other entry takes 2.
		this.symbols = new Symbol[] {
			new Symbol((byte) 1), 
			new Symbol((byte) 2), 
			new Symbol((byte) 3), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 2), 
			new Symbol((byte) 1) };
	}

	private void initCodes()
	{
		// Slots 0 to 298 are valid; the highest slot written is 295.
		this.codes = new int[299];

		// Assigned values rise strictly with the index, from 1 to 135, skipping some numbers such
		// as 2, 5 and 12.
		this.codes[0] = 1;
		this.codes[1] = 3;
		this.codes[3] = 4;
		this.codes[8] = 6;
		this.codes[16] = 7;
		this.codes[18] = 8;
		this.codes[19] = 9;
		this.codes[22] = 10;
		this.codes[23] = 11;
		this.codes[29] = 13;
		this.codes[30] = 14;
		this.codes[31] = 15;
		this.codes[32] = 16;
		this.codes[33] = 17;
		this.codes[34] = 18;
		this.codes[35] = 19;
		this.codes[36] = 20;
		this.codes[49] = 22;
		this.codes[51] = 23;
		this.codes[52] = 24;
		this.codes[57] = 25;
		this.codes[58] = 26;
		this.codes[65] = 27;
		this.codes[67] = 28;
		this.codes[68] = 29;
		this.codes[72] = 30;
		this.codes[75] = 31;
		this.codes[78] = 32;
		this.codes[80] = 33;
		this.codes[81] = 35;
		this.codes[82] = 36;
		this.codes[83] = 37;
		this.codes[84] = 38;
		this.codes[85] = 39;
		this.codes[86] = 40;
		this.codes[96] = 41;
		this.codes[98] = 42;
		this.codes[99] = 43;
		this.codes[101] = 44;
		this.codes[102] = 45;
		this.codes[104] = 46;
		this.codes[105] = 47;
		this.codes[107] = 48;
		this.codes[112] = 49;
		this.codes[121] = 50;
		this.codes[123] = 52;
		this.codes[124] = 53;
		this.codes[128] = 54;
		this.codes[131] = 55;
		this.codes[133] = 57;
		this.codes[136] = 58;
		this.codes[138] = 59;
		this.codes[141] = 60;
		this.codes[142] = 61;
		this.codes[143] = 63;
		this.codes[148] = 65;
		this.codes[151] = 66;
		this.codes[154] = 67;
		this.codes[156] = 68;
		this.codes[157] = 69;
		this.codes[161] = 70;
		this.codes[162] = 71;
		this.codes[166] = 73;
		this.codes[169] = 74;
		this.codes[170] = 75;
		this.codes[171] = 76;
		this.codes[173] = 77;
		this.codes[175] = 78;
		this.codes[176] = 79;
		this.codes[177] = 80;
		this.codes[178] = 82;
		this.codes[182] = 83;
		this.codes[185] = 84;
		this.codes[186] = 85;
		this.codes[187] = 86;
		this.codes[190] = 87;
		this.codes[195] = 88;
		this.codes[200] = 89;
		this.codes[201] = 90;
		this.codes[202] = 92;
		this.codes[203] = 93;
		this.codes[204] = 94;
		this.codes[205] = 95;
		this.codes[207] = 96;
		this.codes[208] = 97;
		this.codes[213] = 99;
		this.codes[216] = 100;
		this.codes[217] = 101;
		this.codes[219] = 103;
		this.codes[220] = 104;
		this.codes[223] = 105;
		this.codes[226] = 109;
		this.codes[230] = 110;
		this.codes[235] = 111;
		this.codes[236] = 112;
		this.codes[237] = 114;
		this.codes[238] = 115;
		this.codes[245] = 116;
		this.codes[247] = 117;
		this.codes[249] = 118;
		this.codes[251] = 119;
		this.codes[253] = 120;
		this.codes[255] = 121;
		this.codes[260] = 122;
		this.codes[262] = 123;
		this.codes[265] = 124;
		this.codes[271] = 125;
		this.codes[272] = 126;
		this.codes[275] = 127;
		this.codes[277] = 128;
		this.codes[280] = 129;
		this.codes[284] = 130;
		this.codes[288] = 132;
		this.codes[289] = 133;
		this.codes[291] = 134;
		this.codes[295] = 135;

		// Assigned here so that it is set before initReverseIndex runs.
		this.tables = new Table[] {};
	}

	private void initReverseIndex()
	{
		// maps each table's code back to the table's position
		this.reverseIndex = new int[136];
		// With the empty tables array this loop body never runs, so all 136 slots stay 0.
		for (int i = 0; i < this.tables.length; ++i)
		{
			// Tables whose code is 0 are skipped, so they get no slot.
			if (this.tables[i].code != 0)
			{
				// Only the low 16 bits of the code are used, and the result must be below 136 or
				// the write throws; for example code 135 lands in slot 135. If two tables share a
				// code, the later position overwrites the earlier one.
				this.reverseIndex[this.tables[i].code & 0xffff] = (byte) i;
			}
		}
		// Forces slot 0 back to 0 after the loop, even if a nonzero code such as 0x10000 masked
		// down to 0 and wrote there.
		this.reverseIndex[0] = 0;
	}
}
