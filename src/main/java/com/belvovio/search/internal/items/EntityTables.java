/*
 * Builds a group of lookup tables once, in the static initializer, and offers three small helpers
 * that reduce a code, a character or a running hash to a slot from 0 to 298 when their inputs are
 * non-negative. Two 299-element pointer arrays, codeIndex and slotIndex, map such a slot to the
 * first element of a run in entries and in charMappings. Both element arrays are sorted by their
 * slot field and end with a row whose slot field is 299, one past the last slot. quads and
 * codeRanges hold further rows of small numbers. The four nested row classes share one pattern: a
 * no-argument constructor, copyTo, copy, two clone methods, and equals and hashCode over every
 * field.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.core.platform.runtime.system.lang.conversion.ObjectEquality;

final class EntityTables {

    /**
     * Rows sorted by code in ascending order and reached through codeIndex. Elements 0 to 6 carry
     * code 0 and null text and lie before the run that codeIndex[0] names. The last element
     * carries code 299, so a walk forward from the code-298 run meets a different code before the
     * array ends. The array reference is final, but its elements and their fields stay writable.
     */
    static final EncodingEntry[] entries;
    /**
     * Rows of four shorts. The array has as many elements as entries, 226. Most rows repeat a few
     * shapes such as (34, 34, 1, 1), so many distinct objects in it compare equal under
     * Quad.equals.
     */
    static final Quad[] quads;
    /**
     * Assigned an empty array in the static block, so its length is zero and any index into it
     * throws ArrayIndexOutOfBoundsException.
     */
    static final short[] reservedShorts;
    /**
     * Maps a slot from 0 to 298 to the first charMappings element whose index field equals that
     * slot. The run for slot s ends where the index field changes. Slots that are never assigned
     * keep 0 and so point at charMappings[0]. The array is typed int, although every stored value
     * would fit in a short.
     */
    static final int[] slotIndex;
    /**
     * Maps a slot from 0 to 298 to the first entries element whose code equals that slot. For
     * slots 1 to 298, a stored 0 points at entries[0], whose code is 0, so a code comparison at
     * that position fails at once. Slot 0 itself is set to 7.
     */
    static final short[] codeIndex;
    /**
     * Also gets an empty array, so it has no elements to read.
     */
    static final short[] unusedShorts;
    /**
     * Rows of slot index, code point and name, sorted by index, with a null-named row at each end:
     * index 0 first and index 299 last. Reached through slotIndex.
     */
    static final CharMapping[] charMappings;
    /**
     * Rows of four shorts. Every start and end value in them is below 299, the length of codeIndex
     * and slotIndex.
     */
    static final CodeRange[] codeRanges;

    static {
        // All three sparse arrays are sized 299 to match the modulus in hashSlot and slotOf, so
        // any non-negative result of either is a valid index. Java zero-fills a new array, so only
        // slots that own a run are written. The stored values rise with the slot because entries
        // is sorted by code.
        codeIndex = new short[299];
        // entries[0] to entries[6] also carry code 0 but lie before position 7, so this pointer
        // skips them. The code-0 run is entries[7] and entries[8], and it ends where entries[9]
        // starts code 4.
        codeIndex[0] = 7;
        // Slots 1 to 3 stay 0. The length of a run is the next assigned pointer minus this one:
        // codeIndex[5] is 11, and 11 minus 9 gives 2, so code 4 owns entries[9] and entries[10].
        codeIndex[4] = 9;
        codeIndex[5] = 11;
        codeIndex[6] = 13;
        codeIndex[8] = 14;
        // Here codeIndex[11] is 18 and codeIndex[9] is 15, so slot 9 owns entries[15], [16] and
        // [17], three rows with code 9. Slot 10 is skipped and stays 0.
        codeIndex[9] = 15;
        codeIndex[11] = 18;
        codeIndex[14] = 19;
        codeIndex[16] = 20;
        codeIndex[17] = 21;
        codeIndex[19] = 22;
        codeIndex[22] = 23;
        codeIndex[27] = 24;
        codeIndex[29] = 25;
        // Slot 30 owns a single row, entries[27], because the next pointer, codeIndex[31], is 28.
        codeIndex[30] = 27;
        codeIndex[31] = 28;
        codeIndex[32] = 30;
        codeIndex[33] = 31;
        codeIndex[35] = 32;
        codeIndex[36] = 33;
        codeIndex[37] = 34;
        codeIndex[38] = 35;
        codeIndex[39] = 37;
        codeIndex[41] = 38;
        codeIndex[43] = 39;
        codeIndex[44] = 40;
        codeIndex[45] = 41;
        codeIndex[47] = 42;
        codeIndex[49] = 43;
        codeIndex[50] = 44;
        // Slot 51 owns three rows, entries[46] to entries[48], because the next pointer, at slot
        // 52, is 49. Of those three, only entries[48] is built with the seven-argument
        // constructor, and it sets both flags true.
        codeIndex[51] = 46;
        codeIndex[52] = 49;
        codeIndex[53] = 51;
        codeIndex[54] = 52;
        codeIndex[57] = 53;
        codeIndex[58] = 54;
        codeIndex[62] = 55;
        codeIndex[63] = 56;
        codeIndex[64] = 57;
        codeIndex[65] = 58;
        codeIndex[67] = 59;
        codeIndex[69] = 60;
        codeIndex[71] = 61;
        codeIndex[72] = 62;
        codeIndex[78] = 63;
        codeIndex[79] = 64;
        codeIndex[84] = 66;
        codeIndex[85] = 67;
        codeIndex[86] = 68;
        codeIndex[89] = 69;
        codeIndex[90] = 71;
        codeIndex[91] = 72;
        codeIndex[92] = 73;
        codeIndex[94] = 74;
        codeIndex[95] = 75;
        codeIndex[97] = 76;
        // codeIndex[97] is 76 and this pointer is 79, so code 97 owns entries[76] to entries[78].
        // Two of these three rows use the seven-argument form and one uses the four-argument form.
        codeIndex[98] = 79;
        codeIndex[99] = 80;
        codeIndex[101] = 81;
        codeIndex[102] = 83;
        codeIndex[104] = 85;
        codeIndex[105] = 87;
        codeIndex[107] = 89;
        codeIndex[109] = 91;
        codeIndex[112] = 93;
        codeIndex[113] = 94;
        codeIndex[115] = 96;
        codeIndex[117] = 98;
        codeIndex[118] = 100;
        codeIndex[123] = 101;
        codeIndex[127] = 102;
        codeIndex[128] = 104;
        codeIndex[131] = 105;
        codeIndex[134] = 106;
        codeIndex[136] = 107;
        codeIndex[137] = 109;
        codeIndex[139] = 110;
        codeIndex[141] = 111;
        codeIndex[142] = 112;
        codeIndex[143] = 114;
        codeIndex[150] = 116;
        codeIndex[151] = 118;
        codeIndex[154] = 120;
        codeIndex[160] = 122;
        codeIndex[161] = 124;
        codeIndex[165] = 125;
        codeIndex[167] = 126;
        // Slot 167 owns entries[126] to entries[128], the span from codeIndex[167], which is 126,
        // up to this pointer.
        codeIndex[169] = 129;
        // codeIndex[173] is 133, so slot 172 owns entries[130] to entries[132]. These are three
        // rows, one of which has ref 0 and group 0.
        codeIndex[172] = 130;
        codeIndex[173] = 133;
        codeIndex[174] = 135;
        codeIndex[175] = 136;
        codeIndex[176] = 137;
        codeIndex[178] = 138;
        codeIndex[180] = 139;
        codeIndex[182] = 141;
        codeIndex[183] = 142;
        codeIndex[187] = 143;
        codeIndex[188] = 144;
        codeIndex[191] = 145;
        codeIndex[192] = 146;
        codeIndex[194] = 147;
        codeIndex[197] = 149;
        codeIndex[198] = 150;
        codeIndex[199] = 152;
        codeIndex[201] = 153;
        codeIndex[202] = 154;
        codeIndex[206] = 155;
        codeIndex[207] = 156;
        codeIndex[208] = 157;
        codeIndex[210] = 158;
        codeIndex[211] = 159;
        codeIndex[212] = 160;
        codeIndex[213] = 162;
        codeIndex[214] = 164;
        codeIndex[215] = 165;
        codeIndex[216] = 167;
        codeIndex[219] = 168;
        codeIndex[220] = 170;
        codeIndex[226] = 171;
        codeIndex[230] = 172;
        codeIndex[231] = 173;
        codeIndex[234] = 174;
        codeIndex[236] = 175;
        codeIndex[238] = 176;
        codeIndex[241] = 178;
        codeIndex[245] = 179;
        codeIndex[246] = 181;
        codeIndex[250] = 182;
        codeIndex[251] = 184;
        codeIndex[253] = 185;
        codeIndex[254] = 186;
        codeIndex[257] = 187;
        codeIndex[260] = 189;
        codeIndex[261] = 190;
        codeIndex[262] = 191;
        codeIndex[263] = 192;
        codeIndex[264] = 193;
        codeIndex[265] = 195;
        codeIndex[266] = 196;
        codeIndex[267] = 197;
        codeIndex[268] = 199;
        codeIndex[270] = 200;
        codeIndex[271] = 201;
        codeIndex[272] = 203;
        codeIndex[273] = 205;
        codeIndex[274] = 206;
        codeIndex[275] = 207;
        codeIndex[278] = 209;
        codeIndex[279] = 210;
        codeIndex[281] = 211;
        codeIndex[284] = 213;
        codeIndex[285] = 214;
        codeIndex[287] = 215;
        codeIndex[290] = 216;
        codeIndex[291] = 217;
        codeIndex[292] = 219;
        codeIndex[293] = 220;
        codeIndex[294] = 221;
        codeIndex[296] = 222;
        // This is the last pointer. Slot 298 owns entries[223] and entries[224], and entries[225],
        // the row with code 299 and null text, follows them.
        codeIndex[298] = 223;
        // Built the same way for charMappings: each assigned value is the position of the first
        // mapping whose index field equals the slot. Slot 0 is never written, so it keeps 0 and
        // lands on charMappings[0]. That row's index field is also 0, but its name is null.
        slotIndex = new int[299];
        // Slot 1 owns only charMappings[1], because the next assigned pointer, slotIndex[3], is 2.
        slotIndex[1] = 1;
        slotIndex[3] = 2;
        slotIndex[4] = 4;
        slotIndex[6] = 6;
        slotIndex[10] = 8;
        slotIndex[11] = 9;
        slotIndex[12] = 11;
        slotIndex[13] = 13;
        // slotIndex[13] is 13 and this pointer is 16, so index 13 owns three mappings,
        // charMappings[13] to charMappings[15].
        slotIndex[14] = 16;
        slotIndex[15] = 17;
        slotIndex[17] = 18;
        slotIndex[18] = 19;
        slotIndex[19] = 21;
        slotIndex[20] = 24;
        slotIndex[21] = 25;
        slotIndex[23] = 26;
        slotIndex[24] = 29;
        slotIndex[25] = 30;
        slotIndex[26] = 32;
        slotIndex[27] = 33;
        slotIndex[28] = 34;
        slotIndex[30] = 35;
        slotIndex[31] = 37;
        slotIndex[32] = 39;
        slotIndex[33] = 40;
        slotIndex[35] = 41;
        slotIndex[36] = 43;
        slotIndex[37] = 44;
        slotIndex[38] = 45;
        slotIndex[39] = 46;
        slotIndex[40] = 49;
        slotIndex[41] = 50;
        slotIndex[43] = 51;
        slotIndex[44] = 53;
        slotIndex[45] = 54;
        slotIndex[47] = 55;
        slotIndex[48] = 56;
        slotIndex[49] = 58;
        slotIndex[52] = 59;
        slotIndex[53] = 60;
        slotIndex[55] = 62;
        slotIndex[57] = 63;
        slotIndex[58] = 65;
        slotIndex[64] = 66;
        slotIndex[69] = 67;
        slotIndex[70] = 68;
        slotIndex[71] = 69;
        slotIndex[76] = 71;
        slotIndex[78] = 73;
        slotIndex[82] = 74;
        slotIndex[83] = 77;
        slotIndex[84] = 78;
        slotIndex[86] = 80;
        slotIndex[87] = 81;
        slotIndex[88] = 82;
        slotIndex[89] = 83;
        slotIndex[90] = 84;
        slotIndex[92] = 85;
        slotIndex[93] = 87;
        slotIndex[95] = 88;
        slotIndex[96] = 90;
        slotIndex[98] = 91;
        slotIndex[99] = 93;
        slotIndex[100] = 95;
        slotIndex[103] = 97;
        slotIndex[104] = 99;
        slotIndex[105] = 100;
        slotIndex[108] = 101;
        slotIndex[109] = 102;
        slotIndex[110] = 103;
        slotIndex[111] = 105;
        slotIndex[116] = 107;
        slotIndex[119] = 109;
        slotIndex[121] = 110;
        slotIndex[122] = 111;
        slotIndex[123] = 112;
        slotIndex[125] = 113;
        slotIndex[126] = 114;
        slotIndex[129] = 115;
        slotIndex[130] = 116;
        slotIndex[132] = 118;
        slotIndex[134] = 120;
        slotIndex[135] = 121;
        slotIndex[136] = 122;
        slotIndex[137] = 123;
        slotIndex[138] = 124;
        slotIndex[139] = 125;
        slotIndex[141] = 127;
        slotIndex[142] = 128;
        slotIndex[145] = 130;
        slotIndex[146] = 131;
        slotIndex[147] = 132;
        slotIndex[148] = 134;
        slotIndex[149] = 136;
        slotIndex[150] = 137;
        slotIndex[151] = 138;
        slotIndex[152] = 140;
        slotIndex[153] = 142;
        slotIndex[155] = 143;
        slotIndex[156] = 145;
        slotIndex[158] = 146;
        slotIndex[162] = 147;
        slotIndex[164] = 149;
        slotIndex[166] = 150;
        slotIndex[167] = 152;
        slotIndex[170] = 153;
        slotIndex[171] = 155;
        slotIndex[174] = 157;
        slotIndex[175] = 159;
        slotIndex[177] = 160;
        // slotIndex[177] is 160, so index 177 owns four mappings, charMappings[160] to
        // charMappings[163]. Indices 190 and 217 also own four each.
        slotIndex[178] = 164;
        slotIndex[180] = 165;
        slotIndex[181] = 166;
        slotIndex[185] = 168;
        slotIndex[187] = 169;
        slotIndex[189] = 170;
        slotIndex[190] = 172;
        // slotIndex[190] is 172 and this pointer is 176, so slot 190 spans the four mappings
        // charMappings[172] to charMappings[175].
        slotIndex[191] = 176;
        slotIndex[193] = 177;
        slotIndex[194] = 178;
        slotIndex[197] = 180;
        slotIndex[198] = 181;
        slotIndex[200] = 182;
        slotIndex[201] = 183;
        slotIndex[205] = 185;
        slotIndex[206] = 188;
        slotIndex[207] = 189;
        slotIndex[209] = 190;
        slotIndex[210] = 192;
        slotIndex[211] = 194;
        slotIndex[213] = 196;
        slotIndex[215] = 197;
        slotIndex[217] = 198;
        slotIndex[219] = 202;
        slotIndex[220] = 204;
        slotIndex[222] = 206;
        slotIndex[223] = 208;
        slotIndex[227] = 209;
        slotIndex[229] = 212;
        slotIndex[232] = 214;
        slotIndex[238] = 215;
        slotIndex[239] = 217;
        slotIndex[241] = 218;
        slotIndex[242] = 220;
        slotIndex[243] = 222;
        slotIndex[246] = 223;
        slotIndex[247] = 225;
        slotIndex[248] = 228;
        slotIndex[249] = 230;
        slotIndex[253] = 231;
        slotIndex[255] = 232;
        slotIndex[256] = 234;
        slotIndex[257] = 235;
        slotIndex[258] = 238;
        slotIndex[259] = 240;
        slotIndex[260] = 242;
        slotIndex[261] = 243;
        slotIndex[262] = 245;
        slotIndex[266] = 246;
        slotIndex[267] = 249;
        slotIndex[268] = 251;
        slotIndex[270] = 253;
        slotIndex[271] = 254;
        slotIndex[275] = 255;
        slotIndex[278] = 256;
        slotIndex[279] = 257;
        slotIndex[280] = 258;
        slotIndex[281] = 259;
        slotIndex[283] = 260;
        slotIndex[284] = 262;
        slotIndex[289] = 263;
        slotIndex[290] = 264;
        slotIndex[292] = 265;
        slotIndex[293] = 266;
        slotIndex[295] = 267;
        slotIndex[296] = 268;
        slotIndex[297] = 269;
        // Slot 298 owns charMappings[270] and charMappings[271]. charMappings[272], the index-299
        // row with a null name, closes the table.
        slotIndex[298] = 270;
        // Each row uses one of two constructors. The four-argument form fixes extra at 7 and both
        // flags at false; the seven-argument form takes extra from its third argument. For
        // example, the row at position 8 gets code 0, extra 104, spaced true, combining false,
        // group 96 and ref 0. Every text is evaluated during class initialisation. If
        // StringDecoder.decode throws, initialisation aborts with ExceptionInInitializerError, and
        // later uses of the class fail with NoClassDefFoundError.
        entries = new EncodingEntry[]
        {
            new EncodingEntry((short) 0, null, (byte) 0, (byte) 0),
            new EncodingEntry((short) 0, null, (byte) 2, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 0, null, (byte) 3, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 0, null, (byte) 4, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 0, null, (byte) 6, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 0, null, (byte) 5, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 0, null, (byte) 7, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 0, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 56),
            new EncodingEntry((short) 0, StringDecoder.decode(new byte[] {}), (byte) 104, true, false, (byte) 96, (byte) 0),
            new EncodingEntry((short) 4, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 73),
            new EncodingEntry((short) 4, StringDecoder.decode(new byte[] {}), (byte) 114, false, false, (byte) 106, (byte) 0),
            new EncodingEntry((short) 5, StringDecoder.decode(new byte[] {}), (byte) 67, false, false, (byte) 60, (byte) 0),
            new EncodingEntry((short) 5, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 6, StringDecoder.decode(new byte[] {}), (byte) 92, false, false, (byte) 85, (byte) 0),
            new EncodingEntry((short) 8, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 49),
            new EncodingEntry((short) 9, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 75),
            new EncodingEntry((short) 9, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 9),
            new EncodingEntry((short) 9, StringDecoder.decode(new byte[] {}), (byte) 45, false, false, (byte) 38, (byte) 0),
            new EncodingEntry((short) 11, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 14, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 55),
            new EncodingEntry((short) 16, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 97),
            new EncodingEntry((short) 17, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 22),
            new EncodingEntry((short) 19, "", (byte) 0, (byte) 51),
            new EncodingEntry((short) 22, StringDecoder.decode(new byte[] {}), (byte) 113, false, false, (byte) 105, (byte) 0),
            new EncodingEntry((short) 27, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 21),
            new EncodingEntry((short) 29, StringDecoder.decode(new byte[] {}), (byte) 59, false, false, (byte) 52, (byte) 0),
            new EncodingEntry((short) 29, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 89),
            new EncodingEntry((short) 30, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 100),
            new EncodingEntry((short) 31, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 10),
            new EncodingEntry((short) 31, "", (byte) 65, false, false, (byte) 58, (byte) 0),
            new EncodingEntry((short) 32, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 33, StringDecoder.decode(new byte[] {}), (byte) 105, false, false, (byte) 97, (byte) 0),
            new EncodingEntry((short) 35, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 72),
            new EncodingEntry((short) 36, "", (byte) 53, false, false, (byte) 46, (byte) 0),
            new EncodingEntry((short) 37, StringDecoder.decode(new byte[] {}), (byte) 16, false, false, (byte) 9, (byte) 0),
            new EncodingEntry((short) 38, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 38, StringDecoder.decode(new byte[] {}), (byte) 15, false, false, (byte) 8, (byte) 0),
            new EncodingEntry((short) 39, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 99),
            new EncodingEntry((short) 41, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 5),
            new EncodingEntry((short) 43, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 52),
            new EncodingEntry((short) 44, StringDecoder.decode(new byte[] {}), (byte) 9, false, false, (byte) 2, (byte) 1),
            new EncodingEntry((short) 45, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 16),
            new EncodingEntry((short) 47, StringDecoder.decode(new byte[] {}), (byte) 13, false, false, (byte) 6, (byte) 0),
            new EncodingEntry((short) 49, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 41),
            new EncodingEntry((short) 50, StringDecoder.decode(new byte[] {}), (byte) 76, false, false, (byte) 69, (byte) 0),
            new EncodingEntry((short) 50, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 59),
            new EncodingEntry((short) 51, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 40),
            new EncodingEntry((short) 51, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 105),
            new EncodingEntry((short) 51, StringDecoder.decode(new byte[] {}), (byte) 83, true, true, (byte) 76, (byte) 0),
            new EncodingEntry((short) 52, StringDecoder.decode(new byte[] {}), (byte) 11, false, false, (byte) 4, (byte) 0),
            new EncodingEntry((short) 52, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 87),
            new EncodingEntry((short) 53, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 3),
            new EncodingEntry((short) 54, StringDecoder.decode(new byte[] {}), (byte) 35, false, false, (byte) 28, (byte) 37),
            new EncodingEntry((short) 57, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 28),
            new EncodingEntry((short) 58, StringDecoder.decode(new byte[] {}), (byte) 36, false, false, (byte) 29, (byte) 0),
            new EncodingEntry((short) 62, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 66),
            new EncodingEntry((short) 63, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 30),
            new EncodingEntry((short) 64, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 54),
            new EncodingEntry((short) 65, StringDecoder.decode(new byte[] {}), (byte) 27, false, false, (byte) 20, (byte) 20),
            new EncodingEntry((short) 67, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 70),
            new EncodingEntry((short) 69, StringDecoder.decode(new byte[] {}), (byte) 118, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 71, StringDecoder.decode(new byte[] {}), (byte) 70, false, false, (byte) 63, (byte) 0),
            new EncodingEntry((short) 72, StringDecoder.decode(new byte[] {}), (byte) 42, false, false, (byte) 35, (byte) 0),
            new EncodingEntry((short) 78, StringDecoder.decode(new byte[] {}), (byte) 21, false, false, (byte) 14, (byte) 0),
            new EncodingEntry((short) 79, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 38),
            new EncodingEntry((short) 79, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 29),
            new EncodingEntry((short) 84, StringDecoder.decode(new byte[] {}), (byte) 73, false, false, (byte) 66, (byte) 0),
            new EncodingEntry((short) 85, "", (byte) 38, false, false, (byte) 31, (byte) 0),
            new EncodingEntry((short) 86, StringDecoder.decode(new byte[] {}), (byte) 25, false, false, (byte) 18, (byte) 0),
            new EncodingEntry((short) 89, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 80),
            new EncodingEntry((short) 89, StringDecoder.decode(new byte[] {}), (byte) 95, false, false, (byte) 88, (byte) 0),
            new EncodingEntry((short) 90, StringDecoder.decode(new byte[] {}), (byte) 61, false, false, (byte) 54, (byte) 0),
            new EncodingEntry((short) 91, StringDecoder.decode(new byte[] {}), (byte) 57, false, false, (byte) 50, (byte) 0),
            new EncodingEntry((short) 92, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 32),
            new EncodingEntry((short) 94, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 26),
            new EncodingEntry((short) 95, StringDecoder.decode(new byte[] {}), (byte) 80, false, false, (byte) 73, (byte) 0),
            new EncodingEntry((short) 97, StringDecoder.decode(new byte[] {}), (byte) 56, false, false, (byte) 49, (byte) 0),
            new EncodingEntry((short) 97, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 7),
            new EncodingEntry((short) 97, "", (byte) 8, false, false, (byte) 1, (byte) 0),
            new EncodingEntry((short) 98, "", (byte) 14, false, false, (byte) 7, (byte) 0),
            new EncodingEntry((short) 99, StringDecoder.decode(new byte[] {}), (byte) 88, false, false, (byte) 81, (byte) 0),
            new EncodingEntry((short) 101, StringDecoder.decode(new byte[] {}), (byte) 79, false, false, (byte) 72, (byte) 0),
            new EncodingEntry((short) 101, "dd", (byte) 32, false, false, (byte) 25, (byte) 0),
            new EncodingEntry((short) 102, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 98),
            new EncodingEntry((short) 102, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 48),
            new EncodingEntry((short) 104, StringDecoder.decode(new byte[] {}), (byte) 52, false, false, (byte) 45, (byte) 0),
            new EncodingEntry((short) 104, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 13),
            new EncodingEntry((short) 105, "", (byte) 39, false, false, (byte) 32, (byte) 0),
            new EncodingEntry((short) 105, "", (byte) 55, false, false, (byte) 48, (byte) 0),
            new EncodingEntry((short) 107, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 94),
            new EncodingEntry((short) 107, StringDecoder.decode(new byte[] {}), (byte) 94, false, false, (byte) 87, (byte) 86),
            new EncodingEntry((short) 109, "", (byte) 37, false, false, (byte) 30, (byte) 0),
            new EncodingEntry((short) 109, "", (byte) 23, false, false, (byte) 16, (byte) 0),
            new EncodingEntry((short) 112, "", (byte) 81, false, false, (byte) 74, (byte) 0),
            new EncodingEntry((short) 113, "", (byte) 85, false, false, (byte) 78, (byte) 0),
            new EncodingEntry((short) 113, StringDecoder.decode(new byte[] {}), (byte) 90, false, false, (byte) 83, (byte) 0),
            new EncodingEntry((short) 115, StringDecoder.decode(new byte[] {}), (byte) 30, false, false, (byte) 23, (byte) 0),
            new EncodingEntry((short) 115, "", (byte) 89, false, false, (byte) 82, (byte) 0),
            new EncodingEntry((short) 117, "", (byte) 111, false, false, (byte) 103, (byte) 0),
            new EncodingEntry((short) 117, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 118, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 2),
            new EncodingEntry((short) 123, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 88),
            new EncodingEntry((short) 127, StringDecoder.decode(new byte[] {}), (byte) 62, false, false, (byte) 55, (byte) 0),
            new EncodingEntry((short) 127, StringDecoder.decode(new byte[] {}), (byte) 99, false, false, (byte) 92, (byte) 0),
            new EncodingEntry((short) 128, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 11),
            new EncodingEntry((short) 131, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 18),
            new EncodingEntry((short) 134, StringDecoder.decode(new byte[] {}), (byte) 28, false, false, (byte) 21, (byte) 24),
            new EncodingEntry((short) 136, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 4),
            new EncodingEntry((short) 136, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 104),
            new EncodingEntry((short) 137, StringDecoder.decode(new byte[] {}), (byte) 18, false, false, (byte) 11, (byte) 0),
            new EncodingEntry((short) 139, StringDecoder.decode(new byte[] {}), (byte) 44, false, false, (byte) 37, (byte) 43),
            new EncodingEntry((short) 141, StringDecoder.decode(new byte[] {}), (byte) 98, false, false, (byte) 91, (byte) 0),
            new EncodingEntry((short) 142, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 23),
            new EncodingEntry((short) 142, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 27),
            new EncodingEntry((short) 143, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 82),
            new EncodingEntry((short) 143, StringDecoder.decode(new byte[] {}), (byte) 31, true, true, (byte) 24, (byte) 0),
            new EncodingEntry((short) 150, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 63),
            new EncodingEntry((short) 150, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 84),
            new EncodingEntry((short) 151, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 93),
            new EncodingEntry((short) 151, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 39),
            new EncodingEntry((short) 154, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 44),
            new EncodingEntry((short) 154, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 62),
            new EncodingEntry((short) 160, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 103),
            new EncodingEntry((short) 160, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 58),
            new EncodingEntry((short) 161, StringDecoder.decode(new byte[] {}), (byte) 117, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 165, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 42),
            new EncodingEntry((short) 167, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 64),
            new EncodingEntry((short) 167, StringDecoder.decode(new byte[] {}), (byte) 119, false, false, (byte) 0, (byte) 0),
            new EncodingEntry((short) 167, StringDecoder.decode(new byte[] {}), (byte) 17, false, false, (byte) 10, (byte) 0),
            new EncodingEntry((short) 169, StringDecoder.decode(new byte[] {}), (byte) 96, false, false, (byte) 89, (byte) 0),
            new EncodingEntry((short) 172, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 83),
            new EncodingEntry((short) 172, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 172, StringDecoder.decode(new byte[] {}), (byte) 84, false, false, (byte) 77, (byte) 0),
            new EncodingEntry((short) 173, StringDecoder.decode(new byte[] {}), (byte) 68, false, false, (byte) 61, (byte) 0),
            new EncodingEntry((short) 173, StringDecoder.decode(new byte[] {}), (byte) 64, false, false, (byte) 57, (byte) 0),
            new EncodingEntry((short) 174, StringDecoder.decode(new byte[] {}), (byte) 100, false, false, (byte) 93, (byte) 0),
            new EncodingEntry((short) 175, StringDecoder.decode(new byte[] {}), (byte) 107, false, false, (byte) 99, (byte) 0),
            new EncodingEntry((short) 176, StringDecoder.decode(new byte[] {}), (byte) 69, false, false, (byte) 62, (byte) 0),
            new EncodingEntry((short) 178, StringDecoder.decode(new byte[] {}), (byte) 34, false, false, (byte) 27, (byte) 0),
            new EncodingEntry((short) 180, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 47),
            new EncodingEntry((short) 180, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 81),
            new EncodingEntry((short) 182, StringDecoder.decode(new byte[] {}), (byte) 74, false, false, (byte) 67, (byte) 0),
            new EncodingEntry((short) 183, StringDecoder.decode(new byte[] {}), (byte) 33, false, false, (byte) 26, (byte) 0),
            new EncodingEntry((short) 187, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 65),
            new EncodingEntry((short) 188, StringDecoder.decode(new byte[] {}), (byte) 91, true, true, (byte) 84, (byte) 0),
            new EncodingEntry((short) 191, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 77),
            new EncodingEntry((short) 192, StringDecoder.decode(new byte[] {}), (byte) 26, false, false, (byte) 19, (byte) 0),
            new EncodingEntry((short) 194, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 194, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 102),
            new EncodingEntry((short) 197, StringDecoder.decode(new byte[] {}), (byte) 10, false, false, (byte) 3, (byte) 0),
            new EncodingEntry((short) 198, StringDecoder.decode(new byte[] {}), (byte) 20, false, false, (byte) 13, (byte) 0),
            new EncodingEntry((short) 198, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 35),
            new EncodingEntry((short) 199, StringDecoder.decode(new byte[] {}), (byte) 40, false, false, (byte) 33, (byte) 0),
            new EncodingEntry((short) 201, StringDecoder.decode(new byte[] {}), (byte) 41, false, false, (byte) 34, (byte) 0),
            new EncodingEntry((short) 202, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 34),
            new EncodingEntry((short) 206, StringDecoder.decode(new byte[] {}), (byte) 43, false, false, (byte) 36, (byte) 0),
            new EncodingEntry((short) 207, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 17),
            new EncodingEntry((short) 208, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 31),
            new EncodingEntry((short) 210, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 211, StringDecoder.decode(new byte[] {}), (byte) 77, false, false, (byte) 70, (byte) 71),
            new EncodingEntry((short) 212, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 6),
            new EncodingEntry((short) 212, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 213, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 96),
            new EncodingEntry((short) 213, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 45),
            new EncodingEntry((short) 214, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 69),
            new EncodingEntry((short) 215, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 8),
            new EncodingEntry((short) 215, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 60),
            new EncodingEntry((short) 216, StringDecoder.decode(new byte[] {}), (byte) 54, false, false, (byte) 47, (byte) 0),
            new EncodingEntry((short) 219, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 50),
            new EncodingEntry((short) 219, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 85),
            new EncodingEntry((short) 220, StringDecoder.decode(new byte[] {}), (byte) 71, false, false, (byte) 64, (byte) 0),
            new EncodingEntry((short) 226, StringDecoder.decode(new byte[] {}), (byte) 116, true, true, (byte) 107, (byte) 0),
            new EncodingEntry((short) 230, StringDecoder.decode(new byte[] {}), (byte) 19, false, false, (byte) 12, (byte) 0),
            new EncodingEntry((short) 231, StringDecoder.decode(new byte[] {}), (byte) 75, false, false, (byte) 68, (byte) 0),
            new EncodingEntry((short) 234, StringDecoder.decode(new byte[] {}), (byte) 29, false, false, (byte) 22, (byte) 0),
            new EncodingEntry((short) 236, StringDecoder.decode(new byte[] {}), (byte) 63, false, false, (byte) 56, (byte) 53),
            new EncodingEntry((short) 238, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 91),
            new EncodingEntry((short) 238, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 15),
            new EncodingEntry((short) 241, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 245, StringDecoder.decode(new byte[] {}), (byte) 72, false, false, (byte) 65, (byte) 0),
            new EncodingEntry((short) 245, "", (byte) 103, false, false, (byte) 95, (byte) 0),
            new EncodingEntry((short) 246, StringDecoder.decode(new byte[] {}), (byte) 115, true, true, (byte) 108, (byte) 0),
            new EncodingEntry((short) 250, "", (byte) 112, false, false, (byte) 104, (byte) 0),
            new EncodingEntry((short) 250, StringDecoder.decode(new byte[] {}), (byte) 93, false, false, (byte) 86, (byte) 0),
            new EncodingEntry((short) 251, StringDecoder.decode(new byte[] {}), (byte) 82, false, false, (byte) 75, (byte) 0),
            new EncodingEntry((short) 253, StringDecoder.decode(new byte[] {}), (byte) 22, false, false, (byte) 15, (byte) 0),
            new EncodingEntry((short) 254, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 92),
            new EncodingEntry((short) 257, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 79),
            new EncodingEntry((short) 257, "", (byte) 106, false, false, (byte) 98, (byte) 0),
            new EncodingEntry((short) 260, StringDecoder.decode(new byte[] {}), (byte) 58, false, false, (byte) 51, (byte) 0),
            new EncodingEntry((short) 261, "tt", (byte) 110, false, false, (byte) 102, (byte) 0),
            new EncodingEntry((short) 262, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 263, StringDecoder.decode(new byte[] {}), (byte) 97, true, true, (byte) 90, (byte) 90),
            new EncodingEntry((short) 264, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 14),
            new EncodingEntry((short) 264, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 19),
            new EncodingEntry((short) 265, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 36),
            new EncodingEntry((short) 266, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 267, StringDecoder.decode(new byte[] {}), (byte) 24, false, false, (byte) 17, (byte) 0),
            new EncodingEntry((short) 267, "", (byte) 109, false, false, (byte) 101, (byte) 0),
            new EncodingEntry((short) 268, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 78),
            new EncodingEntry((short) 270, "", (byte) 46, false, false, (byte) 39, (byte) 0),
            new EncodingEntry((short) 271, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 46),
            new EncodingEntry((short) 271, "", (byte) 47, false, false, (byte) 40, (byte) 0),
            new EncodingEntry((short) 272, "", (byte) 48, false, false, (byte) 41, (byte) 0),
            new EncodingEntry((short) 272, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 33),
            new EncodingEntry((short) 273, "", (byte) 49, false, false, (byte) 42, (byte) 0),
            new EncodingEntry((short) 274, "", (byte) 50, false, false, (byte) 43, (byte) 0),
            new EncodingEntry((short) 275, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 67),
            new EncodingEntry((short) 275, "", (byte) 51, false, false, (byte) 44, (byte) 0),
            new EncodingEntry((short) 278, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 68),
            new EncodingEntry((short) 279, StringDecoder.decode(new byte[] {}), (byte) 66, false, false, (byte) 59, (byte) 57),
            new EncodingEntry((short) 281, StringDecoder.decode(new byte[] {}), (byte) 60, false, false, (byte) 53, (byte) 0),
            new EncodingEntry((short) 281, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 25),
            new EncodingEntry((short) 284, "", (byte) 78, false, false, (byte) 71, (byte) 0),
            new EncodingEntry((short) 285, StringDecoder.decode(new byte[] {}), (byte) 101, false, false, (byte) 94, (byte) 0),
            new EncodingEntry((short) 287, "", (byte) 86, false, false, (byte) 79, (byte) 0),
            new EncodingEntry((short) 290, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 0),
            new EncodingEntry((short) 291, StringDecoder.decode(new byte[] {}), (byte) 12, false, false, (byte) 5, (byte) 0),
            new EncodingEntry((short) 291, "", (byte) 87, false, false, (byte) 80, (byte) 0),
            new EncodingEntry((short) 292, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 101),
            new EncodingEntry((short) 293, StringDecoder.decode(new byte[] {}), (byte) 108, true, false, (byte) 100, (byte) 95),
            new EncodingEntry((short) 294, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 61),
            new EncodingEntry((short) 296, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 74),
            new EncodingEntry((short) 298, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 76),
            new EncodingEntry((short) 298, StringDecoder.decode(new byte[] {}), (byte) 0, (byte) 12),
            new EncodingEntry((short) 299, null, (byte) 0, (byte) 0)
        };
        // A static final field must be assigned exactly once in this block, so these two
        // assignments cannot be dropped while the fields remain final.
        reservedShorts = new short[] {};
        unusedShorts = new short[] {};
        // Like entries, this table is sorted by index and has a null-named row at each end. One
        // code point may appear under several indices, for example 8482 under index 53 and under
        // index 92. One index may also hold several mappings, so reaching the right row means
        // walking the whole run for a slot. Every code point here is below 32768, so none changes
        // sign when stored in the short field.
        charMappings = new CharMapping[]
        {
            new CharMapping((short) 0, (short) 0, null),
            new CharMapping((short) 1, (short) 8594, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 3, (short) 8235, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 3, (short) 8776, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 4, (short) 243, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 4, (short) 198, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 6, (short) 248, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 6, (short) 8250, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 10, (short) 8249, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 11, (short) 165, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 11, (short) 8207, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 12, (short) 8719, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 12, (short) 8745, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 13, (short) 953, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 13, (short) 8238, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 13, (short) 229, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 14, (short) 9830, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 15, (short) 219, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 17, (short) 254, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 18, (short) 176, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 18, (short) 402, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 19, (short) 9829, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 19, (short) 177, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 19, (short) 917, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 20, (short) 213, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 21, (short) 8734, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 23, (short) 8205, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 23, (short) 8709, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 23, (short) 62, ""),
            new CharMapping((short) 24, (short) 8733, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 25, (short) 945, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 25, (short) 160, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 26, (short) 170, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 27, (short) 8465, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 28, (short) 8901, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 30, (short) 8593, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 30, (short) 931, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 31, (short) 166, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 31, (short) 168, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 32, (short) 188, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 33, (short) 186, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 35, (short) 237, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 35, (short) 224, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 36, (short) 8225, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 37, (short) 954, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 38, (short) 189, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 39, (short) 240, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 39, (short) 8217, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 39, (short) 958, ""),
            new CharMapping((short) 40, (short) 353, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 41, (short) 710, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 43, (short) 192, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 43, (short) 376, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 44, (short) 246, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 45, (short) 961, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 47, (short) 203, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 48, (short) 937, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 48, (short) 951, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 49, (short) 8201, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 52, (short) 190, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 53, (short) 8482, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 53, (short) 174, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 55, (short) 239, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 57, (short) 8730, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 57, (short) 9001, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 58, (short) 245, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 64, (short) 949, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 69, (short) 208, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 70, (short) 164, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 71, (short) 252, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 71, (short) 934, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 76, (short) 732, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 76, (short) 8838, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 78, (short) 8298, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 82, (short) 926, ""),
            new CharMapping((short) 82, (short) 8660, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 82, (short) 8592, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 83, (short) 221, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 84, (short) 204, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 84, (short) 8476, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 86, (short) 238, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 87, (short) 922, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 88, (short) 8211, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 89, (short) 919, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 90, (short) 8300, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 92, (short) 8482, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 92, (short) 234, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 93, (short) 211, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 95, (short) 968, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 95, (short) 921, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 96, (short) 172, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 98, (short) 964, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 98, (short) 8221, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 99, (short) 205, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 99, (short) 199, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 100, (short) 162, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 100, (short) 228, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 103, (short) 8968, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 103, (short) 960, ""),
            new CharMapping((short) 104, (short) 947, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 105, (short) 226, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 108, (short) 8727, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 109, (short) 222, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 110, (short) 8222, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 110, (short) 233, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 111, (short) 38, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 111, (short) 8658, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 116, (short) 8756, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 116, (short) 225, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 119, (short) 173, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 121, (short) 915, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 122, (short) 8629, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 123, (short) 249, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 125, (short) 174, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 126, (short) 216, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 129, (short) 8301, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 130, (short) 963, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 130, (short) 169, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 132, (short) 8218, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 132, (short) 184, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 134, (short) 969, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 135, (short) 338, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 136, (short) 967, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 137, (short) 339, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 138, (short) 8595, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 139, (short) 180, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 139, (short) 183, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 141, (short) 977, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 142, (short) 215, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 142, (short) 253, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 145, (short) 167, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 146, (short) 928, ""),
            new CharMapping((short) 147, (short) 352, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 147, (short) 950, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 148, (short) 201, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 148, (short) 8240, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 149, (short) 9002, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 150, (short) 242, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 151, (short) 195, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 151, (short) 8746, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 152, (short) 8853, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 152, (short) 959, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 153, (short) 169, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 155, (short) 8212, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 155, (short) 8230, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 156, (short) 8303, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 158, (short) 182, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 162, (short) 175, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 162, (short) 946, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 164, (short) 8707, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 166, (short) 8254, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 166, (short) 8242, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 167, (short) 8364, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 170, (short) 916, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 170, (short) 8855, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 171, (short) 8226, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 171, (short) 923, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 174, (short) 957, ""),
            new CharMapping((short) 174, (short) 8804, ""),
            new CharMapping((short) 175, (short) 8869, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 177, (short) 8706, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 177, (short) 935, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 177, (short) 34, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 177, (short) 202, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 178, (short) 8204, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 180, (short) 8220, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 181, (short) 8744, ""),
            new CharMapping((short) 181, (short) 34, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 185, (short) 8711, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 187, (short) 8743, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 189, (short) 255, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 189, (short) 197, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 190, (short) 8800, ""),
            new CharMapping((short) 190, (short) 8764, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 190, (short) 217, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 190, (short) 8736, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 191, (short) 60, ""),
            new CharMapping((short) 193, (short) 8194, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 194, (short) 914, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 194, (short) 8715, ""),
            new CharMapping((short) 197, (short) 8203, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 198, (short) 956, ""),
            new CharMapping((short) 200, (short) 220, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 201, (short) 8260, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 201, (short) 929, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 205, (short) 193, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 205, (short) 978, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 205, (short) 8713, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 206, (short) 932, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 207, (short) 8971, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 209, (short) 179, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 209, (short) 196, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 210, (short) 966, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 210, (short) 178, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 211, (short) 8835, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 211, (short) 185, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 213, (short) 163, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 215, (short) 8657, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 217, (short) 8237, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 217, (short) 8243, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 217, (short) 925, ""),
            new CharMapping((short) 217, (short) 209, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 219, (short) 955, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 219, (short) 8206, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 220, (short) 230, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 220, (short) 244, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 222, (short) 8721, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 222, (short) 250, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 223, (short) 952, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 227, (short) 8216, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 227, (short) 8234, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 227, (short) 227, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 229, (short) 8834, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 229, (short) 8836, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 232, (short) 8969, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 238, (short) 212, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 238, (short) 247, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 239, (short) 187, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 241, (short) 8236, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 241, (short) 924, ""),
            new CharMapping((short) 242, (short) 8970, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 242, (short) 161, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 243, (short) 962, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 246, (short) 223, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 246, (short) 927, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 247, (short) 8773, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 247, (short) 62, ""),
            new CharMapping((short) 247, (short) 214, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 248, (short) 8596, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 248, (short) 8656, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 249, (short) 982, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 253, (short) 181, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 255, (short) 236, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 255, (short) 8722, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 256, (short) 965, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 257, (short) 251, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 257, (short) 920, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 257, (short) 933, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 258, (short) 948, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 258, (short) 38, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 259, (short) 8801, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 259, (short) 232, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 260, (short) 8712, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 261, (short) 218, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 261, (short) 9824, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 262, (short) 8805, ""),
            new CharMapping((short) 266, (short) 60, ""),
            new CharMapping((short) 266, (short) 936, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 266, (short) 8224, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 267, (short) 191, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 267, (short) 171, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 268, (short) 9674, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 268, (short) 235, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 270, (short) 241, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 271, (short) 8195, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 275, (short) 8501, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 278, (short) 210, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 279, (short) 206, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 280, (short) 8472, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 281, (short) 918, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 283, (short) 8704, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 283, (short) 9827, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 284, (short) 194, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 289, (short) 913, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 290, (short) 207, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 292, (short) 200, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 293, (short) 8302, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 295, (short) 8839, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 296, (short) 8747, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 297, (short) 8659, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 298, (short) 8299, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 298, (short) 231, StringDecoder.decode(new byte[] {})),
            new CharMapping((short) 299, (short) 0, null)
        };
        // Each row holds four values stored as shorts. In most rows the first two values match and
        // the last two match. Exceptions include (4, 2, 1, 1), (196, 193, 1, 1), (68, 2, 1, 1),
        // (34, 34, 4, 7) and (34, 34, 4, 8).
        quads = new Quad[]
        {
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(68, 68, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(68, 68, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 7),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 8),
            new Quad(196, 196, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 2, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(196, 193, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 129, 129),
            new Quad(4, 4, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(196, 196, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 7),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(68, 68, 1, 1),
            new Quad(196, 196, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(68, 68, 1, 1),
            new Quad(33, 33, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(196, 196, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(68, 68, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 4, 4),
            new Quad(68, 2, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 69, 69),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(33, 33, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(33, 33, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(68, 68, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 129, 129),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(33, 33, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(33, 33, 1, 1),
            new Quad(68, 68, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(196, 196, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(4, 2, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(33, 33, 1, 1),
            new Quad(33, 33, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(68, 68, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(33, 33, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(33, 33, 1, 1),
            new Quad(132, 132, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(196, 196, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(36, 36, 6, 6),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(68, 68, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 4, 4),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(194, 194, 129, 129),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(4, 4, 1, 1),
            new Quad(34, 34, 1, 1),
            new Quad(33, 33, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 4, 4),
            new Quad(34, 34, 132, 132),
            new Quad(34, 34, 1, 1)
        };
        // Rows with the same start are adjacent, but the starts do not rise: 78 comes before 42
        // and 36, and 210 comes last. Low and high are equal in every row except (185, 224, 4, 9).
        codeRanges = new CodeRange[]
        {
            new CodeRange((short) 78, (short) 139, (short) 5, (short) 5),
            new CodeRange((short) 78, (short) 118, (short) 4, (short) 4),
            new CodeRange((short) 42, (short) 139, (short) 5, (short) 5),
            new CodeRange((short) 42, (short) 118, (short) 4, (short) 4),
            new CodeRange((short) 36, (short) 139, (short) 5, (short) 5),
            new CodeRange((short) 185, (short) 210, (short) 4, (short) 4),
            new CodeRange((short) 185, (short) 122, (short) 4, (short) 4),
            new CodeRange((short) 185, (short) 224, (short) 4, (short) 9),
            new CodeRange((short) 155, (short) 38, (short) 5, (short) 5),
            new CodeRange((short) 155, (short) 126, (short) 4, (short) 4),
            new CodeRange((short) 155, (short) 118, (short) 4, (short) 4),
            new CodeRange((short) 189, (short) 50, (short) 5, (short) 5),
            new CodeRange((short) 189, (short) 45, (short) 5, (short) 5),
            new CodeRange((short) 189, (short) 119, (short) 5, (short) 5),
            new CodeRange((short) 189, (short) 83, (short) 5, (short) 5),
            new CodeRange((short) 189, (short) 39, (short) 3, (short) 3),
            new CodeRange((short) 72, (short) 50, (short) 5, (short) 5),
            new CodeRange((short) 72, (short) 45, (short) 5, (short) 5),
            new CodeRange((short) 72, (short) 119, (short) 5, (short) 5),
            new CodeRange((short) 72, (short) 83, (short) 5, (short) 5),
            new CodeRange((short) 72, (short) 39, (short) 3, (short) 3),
            new CodeRange((short) 25, (short) 50, (short) 5, (short) 5),
            new CodeRange((short) 25, (short) 83, (short) 5, (short) 5),
            new CodeRange((short) 210, (short) 139, (short) 5, (short) 5)
        };
    }

    // Folds a code and a character into a slot of the 299-entry tables.
    static short hashSlot(short primaryCode, char secondaryCode) {
        // Java applies + before ^. The sum of the code shifted left 3 and the code shifted right 6
        // is therefore XORed with the character, and only then is the remainder taken. Example:
        // code 200 and 'b' (98) give 1600 plus 3, which is 1603; 1603 XOR 98 is 1569; 1569 mod 299
        // is 74. For a non-negative code the result lies in 0 to 298, and the cast to short loses
        // nothing. A negative code gives a negative remainder.
        return (short) (((primaryCode << 3) + (primaryCode >> 6) ^ secondaryCode) % 299);
    }

    // Rolling hash step: scales the seed, keeps 15 bits and mixes in the lower-cased character.
    static int mixHash(int seed, char charCode) {
        // Java applies * first, then &, then ^. Only the low 15 bits of seed times 5 survive, and
        // those bits are correct even when the product overflows an int. Example: seed 100 with
        // 'A' (65) gives 500 after the mask, 65 OR 32 is 97, and 500 XOR 97 is 405. Setting bit
        // 0x20 makes 'A' and 'a' mix identically. It does the same for any two characters that
        // differ only in that bit, such as '[' (91) and '{' (123). The result stays below 32768
        // for characters below 0x8000.
        return seed * 5 & 0x7FFF ^ (charCode | 0x20);
    }

    /**
     * Reduces a running hash to a table slot; for example, 405 becomes 106 and 32767 becomes 176.
     * A non-negative hash, such as any mixHash result for a character below 0x8000, gives a slot
     * from 0 to 298. A negative hash gives a negative slot, which is no valid index into codeIndex
     * or slotIndex.
     */
    static short slotOf(int hash) {
        return (short) (hash % 299);
    }

    /**
     * Represents one row of entries: a slot code, a text, two flags and three bytes. copyTo,
     * matches and hashCode all cover the same seven fields, so two rows whose fields all agree are
     * equal and hash alike.
     */
    static class EncodingEntry extends com.belvovio.bundled.core.platform.runtime.system.types.DirectoryBase {
        /**
         * The slot this row belongs to. entries keeps its rows sorted by this field so that
         * codeIndex can point at the start of each run.
         */
        short code;
        /**
         * Null in the rows that open and close entries. hashCode turns a null text into 0 rather
         * than calling hashCode on it.
         */
        String text;
        /**
         * Only the seven-argument constructor can set this flag; the four-argument form leaves it
         * false.
         */
        boolean spaced;
        /**
         * Set through the seven-argument constructor only. In entries it is true only where spaced
         * is also true, though some spaced rows keep it false.
         */
        boolean combining;
        /**
         * Comes from the third argument of the four-argument constructor or the sixth argument of
         * the seven-argument one.
         */
        byte group;
        /**
         * The last argument of either constructor.
         */
        byte ref;
        /**
         * Receives the stage parameter of the seven-argument constructor, or 7 from the
         * four-argument form. The field and the parameter carry different names.
         */
        byte extra;

        /**
         * Leaves every field at its Java default: code 0, text null, both flags false and all
         * bytes 0. copy depends on it before filling the fields.
         */
        public EncodingEntry() {
        }

        /**
         * Delegates with extra 7 and both flags false. For example, the first row of entries, new
         * EncodingEntry((short) 0, null, (byte) 0, (byte) 0), comes out field for field identical
         * to the seventh row, which passes stage 7 explicitly.
         */
        EncodingEntry(short code, String text, byte group, byte ref) {
            this(code, text, (byte) 7, false, false, group, ref);
        }

        /**
         * Stores every argument unchanged. stage is kept in extra because the class has no field
         * of that name.
         */
        EncodingEntry(short code, String text, byte stage, boolean spaced, boolean combining, byte group, byte ref) {
            this.code = code;
            this.spaced = spaced;
            this.combining = combining;
            this.text = text;
            this.group = group;
            this.ref = ref;
            this.extra = stage;
        }

        /**
         * Overwrites all seven fields of target with this row's values. The text reference is
         * shared, but since String is immutable neither row can change the other's text. A null
         * target throws NullPointerException at the first assignment.
         */
        public void copyTo(EncodingEntry target) {
            target.code = this.code;
            target.spaced = this.spaced;
            target.combining = this.combining;
            target.text = this.text;
            target.group = this.group;
            target.ref = this.ref;
            target.extra = this.extra;
        }

        /**
         * Builds a fresh row with the no-argument constructor and fills it through copyTo. A field
         * added later must therefore also be added to copyTo for copies to carry it.
         */
        public EncodingEntry copy() {
            EncodingEntry entry = new EncodingEntry();
            this.copyTo(entry);
            return entry;
        }

        /**
         * Overrides Object.clone without calling super.clone, so the class needs no Cloneable and
         * no CloneNotSupportedException can arise. The result is a separate EncodingEntry returned
         * as Object.
         */
        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares the text through ObjectEquality.equalValues and the other six fields with ==.
         * It is private, so only equals reaches it, and only after the type check.
         */
        private boolean matches(EncodingEntry other) {
            return other.code == this.code && other.spaced == this.spaced && other.combining == this.combining && ObjectEquality.equalValues(other.text, this.text) && other.group == this.group && other.ref == this.ref && other.extra == this.extra;
        }

        /**
         * Combines the same seven fields that matches compares. Rows that match therefore hash
         * alike, as long as equalValues agrees with String.equals. Booleans contribute 1231 for
         * true and 1237 for false, the same constants Boolean.hashCode uses.
         */
        @Override
        public int hashCode() {
            // Starts from 31 times 1 plus code. Each later step multiplies by 31 before adding the
            // next field, and int overflow simply wraps.
            int result = 31 * 1 + this.code;
            result = 31 * result + (this.combining ? 1231 : 1237);
            result = 31 * result + (this.spaced ? 1231 : 1237);
            result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
            result = 31 * result + this.ref;
            result = 31 * result + this.group;
            result = 31 * result + this.extra;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // With assertions enabled by -ea, a null argument throws AssertionError here. With
            // them disabled, execution reaches the null check below, which returns false.
            assert obj != null;

            // Reached with a null argument only when assertions are off.
            if (ObjectEquality.referenceEquals(null, obj)) {
                return false;
            }

            // The same object is equal without any field comparison.
            if (ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }

            // instanceof also admits subclasses of EncodingEntry, and those are then compared on
            // these seven fields only.
            if (!(obj instanceof EncodingEntry)) {
                return false;
            }

            return matches((EncodingEntry) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

    }

    /**
     * Represents one row of codeRanges: four shorts named start, end, low and high. It follows the
     * same copy, equality and hashing pattern as EncodingEntry.
     */
    static class CodeRange extends com.belvovio.bundled.core.platform.runtime.system.types.DirectoryBase {
        /**
         * Below 299 in every shown row, and rows with an equal start sit next to each other.
         */
        short start;
        short end;
        short low;
        short high;

        /**
         * Leaves all four fields at 0 until copyTo fills them.
         */
        public CodeRange() {
        }

        /**
         * Stores the arguments as given. The table casts each literal with (short) to match this
         * signature.
         */
        CodeRange(short start, short end, short low, short high) {
            this.start = start;
            this.end = end;
            this.low = low;
            this.high = high;
        }

        /**
         * Overwrites target's four fields. All of them are primitives, so the copy shares nothing
         * with the source.
         */
        public void copyTo(CodeRange target) {
            target.start = this.start;
            target.end = this.end;
            target.low = this.low;
            target.high = this.high;
        }

        /**
         * Creates a fresh range through the no-argument constructor and copyTo, so it reflects
         * whatever copyTo covers.
         */
        public CodeRange copy() {
            CodeRange range = new CodeRange();
            this.copyTo(range);
            return range;
        }

        /**
         * Returns a copy without super.clone, so Cloneable is not required.
         */
        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares all four fields with ==; the order of the tests does not change the result.
         */
        private boolean matches(CodeRange other) {
            return other.end == this.end && other.high == this.high && other.low == this.low && other.start == this.start;
        }

        /**
         * Folds low, end, high and start, in that order. Example for the first row, CodeRange(78,
         * 139, 5, 5): 31 + 5 = 36; 36 * 31 + 139 = 1255; 1255 * 31 + 5 = 38910; 38910 * 31 + 78 =
         * 1206288.
         */
        @Override
        public int hashCode() {
            int result = 31 * 1 + this.low;
            result = 31 * result + this.end;
            result = 31 * result + this.high;
            result = 31 * result + this.start;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Throws AssertionError on null only when assertions are enabled. Otherwise the
            // reference check below returns false.
            assert obj != null;

            if (ObjectEquality.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }

            // A subclass instance passes this check and is compared on these four fields.
            if (!(obj instanceof CodeRange)) {
                return false;
            }

            return matches((CodeRange) obj);
        }

        /**
         * Satisfies the capital-C Clone declared in a supertype by returning an independent copy.
         */
        @Override
        public Object Clone() {
            return copy();
        }

    }

    /**
     * Represents one row of quads: four shorts named by position, with the same copy, equality and
     * hashing pattern as the other row classes.
     */
    static class Quad extends com.belvovio.bundled.core.platform.runtime.system.types.DirectoryBase {
        short first;
        short second;
        short third;
        short fourth;

        /**
         * Leaves all four shorts at 0 so that copyTo can fill them.
         */
        public Quad() {
        }

        /**
         * Takes ints so the table can omit casts, then narrows each value with (short). 196 stays
         * 196, but a value above 32767 would wrap to a negative short.
         */
        Quad(int first, int second, int third, int fourth) {
            this.first = (short) first;
            this.second = (short) second;
            this.third = (short) third;
            this.fourth = (short) fourth;
        }

        /**
         * Copies the four primitive fields, so target keeps no link to this row.
         */
        public void copyTo(Quad target) {
            target.first = this.first;
            target.second = this.second;
            target.third = this.third;
            target.fourth = this.fourth;
        }

        /**
         * Builds an empty Quad and fills it through copyTo.
         */
        public Quad copy() {
            Quad quad = new Quad();
            this.copyTo(quad);
            return quad;
        }

        /**
         * Returns a copy as Object without relying on Object.clone.
         */
        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares all four fields with ==. Because many rows in quads share one shape, distinct
         * elements such as the first two compare equal here.
         */
        private boolean matches(Quad other) {
            return other.third == this.third && other.fourth == this.fourth && other.first == this.first && other.second == this.second;
        }

        /**
         * Folds third, fourth, first and second, in that order. Example for Quad(34, 34, 1, 1): 31
         * + 1 = 32; 32 * 31 + 1 = 993; 993 * 31 + 34 = 30817; 30817 * 31 + 34 = 955361. Every row
         * of that shape yields 955361.
         */
        @Override
        public int hashCode() {
            int result = 31 * 1 + this.third;
            result = 31 * result + this.fourth;
            result = 31 * result + this.first;
            result = 31 * result + this.second;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Throws AssertionError for null with -ea; without it, the null reference check
            // returns false.
            assert obj != null;

            if (ObjectEquality.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }

            // instanceof lets subclass instances through to the field comparison.
            if (!(obj instanceof Quad)) {
                return false;
            }

            return matches((Quad) obj);
        }

        /**
         * Gives the supertype's capital-C Clone the same result as clone: a new Quad with equal
         * fields.
         */
        @Override
        public Object Clone() {
            return copy();
        }

    }

    /**
     * Represents one row of charMappings: a slot index, a code point and a name, with the same
     * copy, equality and hashing pattern as the other row classes.
     */
    static class CharMapping extends com.belvovio.bundled.core.platform.runtime.system.types.DirectoryBase {
        /**
         * The slot this mapping belongs to. charMappings is sorted by this field so that slotIndex
         * can point at each run.
         */
        short index;
        /**
         * A signed 16-bit field. The table's values are all below 32768, so widening to int or
         * char keeps them unchanged.
         */
        short codePoint;
        /**
         * Null in the first and last rows of charMappings. hashCode maps a null name to 0.
         */
        String name;

        /**
         * Leaves index and codePoint at 0 and name null until copyTo fills them.
         */
        public CharMapping() {
        }

        /**
         * Stores the three arguments unchanged; assigning name before codePoint has no effect on
         * the result.
         */
        CharMapping(short index, short codePoint, String name) {
            this.index = index;
            this.name = name;
            this.codePoint = codePoint;
        }

        /**
         * Copies both shorts and the name reference. Sharing the immutable String keeps the two
         * rows independent.
         */
        public void copyTo(CharMapping target) {
            target.index = this.index;
            target.codePoint = this.codePoint;
            target.name = this.name;
        }

        /**
         * Creates an empty mapping and fills it through copyTo.
         */
        public CharMapping copy() {
            CharMapping mapping = new CharMapping();
            this.copyTo(mapping);
            return mapping;
        }

        /**
         * Returns a copy as Object, with no Cloneable requirement.
         */
        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares index and codePoint with == and the name through ObjectEquality.equalValues.
         */
        private boolean matches(CharMapping other) {
            return other.index == this.index && other.codePoint == this.codePoint && ObjectEquality.equalValues(other.name, this.name);
        }

        /**
         * Folds index, then name, then codePoint. For the opening row, CharMapping(0, 0, null): 31
         * + 0 = 31; 31 * 31 + 0 = 961; 961 * 31 + 0 = 29791.
         */
        @Override
        public int hashCode() {
            int result = 31 * 1 + this.index;
            result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
            result = 31 * result + this.codePoint;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // With assertions enabled, a null argument fails here with AssertionError before the
            // null reference check below.
            assert obj != null;

            if (ObjectEquality.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }

            // A subclass instance passes this check and is compared on index, codePoint and name
            // only.
            if (!(obj instanceof CharMapping)) {
                return false;
            }

            return matches((CharMapping) obj);
        }

        /**
         * Overrides the capital-C Clone from a supertype with the same copy that clone returns.
         */
        @Override
        public Object Clone() {
            return copy();
        }

    }
}
