/*
 * Builds a fixed, in-memory table of 133 code page rows and a byte buffer, both created once when
 * the class is first initialized. The static initializer allocates the row array through
 * IndexConverter, fills indices 0 to 132 in ascending codePage order, and only then loads the
 * buffer from EncodingData.codePageTable. Each CodePageInfo row pairs a code page number with a
 * category, a stateful flag, an optional mask and a related code page. It also holds an array of
 * RangeEntry spans, each with first and last bounds, an offset and a flag byte. Both tables sit in
 * private static fields that only the initializer writes; other code reads them through getBuffer
 * and getEntries.
 */
package com.belvovio.search.internal.items;

import com.belvovio.common.compat.net.system.lang.objects.ObjectHelper;
import com.belvovio.common.compat.net.system.lang.reflection.NumberFormatter;
import com.belvovio.common.compat.net.system.lang.reflection.ObjectFactory;
import com.belvovio.common.compat.net.system.types.DirectoryBase;
import com.belvovio.common.compat.net.system.types.IndexConverter;

import java.util.Arrays;

/**
 * All state is static and shared across the JVM, so nothing here is per-instance. The table is
 * ready as soon as any static member is touched, because the initializer below runs before the
 * first access completes.
 */
class CodePageTables {
    /**
     * Set once, as the last step of the static initializer, from EncodingData; it stays null only
     * while the entry rows are still being built.
     */
    private static byte[] buffer;
    /**
     * Holds exactly 133 rows after initialization, indexed 0 to 132, with codePage values strictly
     * ascending from 37 to 57011.
     */
    private static CodePageInfo[] entries;

    /**
     * Hands out the shared array itself, not a copy, so a write into the returned bytes changes
     * what every later caller sees.
     */
    static byte[] getBuffer() {
        return buffer;
    }

    /**
     * Private and called only from the static initializer, which makes the buffer effectively
     * write-once.
     */
    private static void setBuffer(byte[] value) {
        buffer = value;
    }

    /**
     * Returns the live shared array; replacing an element or editing a row's fields through it
     * alters the table for all readers. It is protected, so only this package and subclasses can
     * reach it.
     */
    protected static CodePageInfo[] getEntries() {
        return entries;
    }

    /**
     * Private and called only at the start of the static initializer, before any row is stored.
     */
    private static void setEntries(CodePageInfo[] value) {
        entries = value;
    }

    static {
        // The length 133 must match the highest index assigned below plus one. Adding a row
        // without raising it throws ArrayIndexOutOfBoundsException during class initialization,
        // which leaves the class unusable. The double cast through Object[] turns whatever
        // toJavaArray returns into the typed array. It fails with ClassCastException if the
        // runtime array is not a CodePageInfo[].
        setEntries((CodePageInfo[]) (Object[]) IndexConverter.toJavaArray(IndexConverter.createArray(NumberFormatter.typeOf(CodePageInfo.class), 133)));
        // Constructor arguments run codePage, category, isStateful, hasMask, mask,
        // relatedCodePage, ranges, which is not the field order. Here codePage is 37, category 2,
        // not stateful, hasMask true with mask 2, related code page 28591, and one span 0..255
        // with offset 65535 and flags 0. Its span values are the same as row 101, whose codePage
        // is 28591.
        getEntries()[0] = new CodePageInfo(37, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        // Within a row, spans are listed by ascending first value without overlapping. In this row
        // a value from 967 to 8318 falls between the two spans and matches neither.
        getEntries()[1] = new CodePageInfo(437, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 966, 36933, (byte) 32), new RangeEntry(8319, 9632, 29651, (byte) 4)});
        getEntries()[2] = new CodePageInfo(500, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[3] = new CodePageInfo(708, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 251, 42045, (byte) 32), new RangeEntry(1548, 1618, 24285, (byte) 1), new RangeEntry(9472, 9632, 30402, (byte) 64), new RangeEntry(63681, 63687, 65535, (byte) 0)});
        getEntries()[4] = new CodePageInfo(720, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 251, 42044, (byte) 16), new RangeEntry(1569, 1618, 24306, (byte) 1), new RangeEntry(8319, 9632, 30063, (byte) 2)});
        getEntries()[5] = new CodePageInfo(737, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 974, 35928, (byte) 1), new RangeEntry(8319, 9632, 30330, (byte) 32)});
        getEntries()[6] = new CodePageInfo(775, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 382, 41125, (byte) 2), new RangeEntry(8217, 9632, 29165, (byte) 1)});
        // A span may cover a single value, as 8215..8215 does here, where first equals last.
        getEntries()[7] = new CodePageInfo(850, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 402, 40727, (byte) 64), new RangeEntry(8215, 8215, 65535, (byte) 0), new RangeEntry(9472, 9632, 31565, (byte) 64)});
        getEntries()[8] = new CodePageInfo(852, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 733, 38810, (byte) 8), new RangeEntry(9472, 9632, 31565, (byte) 64)});
        getEntries()[9] = new CodePageInfo(855, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1119, 31377, (byte) 2), new RangeEntry(8470, 9632, 30563, (byte) 64)});
        getEntries()[10] = new CodePageInfo(857, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 351, 41148, (byte) 8), new RangeEntry(9472, 9632, 31565, (byte) 64), new RangeEntry(63675, 63677, 65535, (byte) 0)});
        getEntries()[11] = new CodePageInfo(858, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 402, 40729, (byte) 16), new RangeEntry(8215, 8364, 42520, (byte) 16), new RangeEntry(9472, 9632, 31565, (byte) 64)});
        getEntries()[12] = new CodePageInfo(860, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 966, 36903, (byte) 1), new RangeEntry(8319, 9632, 29174, (byte) 8)});
        getEntries()[13] = new CodePageInfo(861, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 966, 36933, (byte) 128), new RangeEntry(8319, 9632, 29651, (byte) 4)});
        getEntries()[14] = new CodePageInfo(862, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1514, 27659, (byte) 8), new RangeEntry(8319, 9632, 29651, (byte) 4)});
        getEntries()[15] = new CodePageInfo(863, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 966, 36936, (byte) 16), new RangeEntry(8215, 9632, 29145, (byte) 64)});
        // The cast (byte) 128 wraps to -128, so flags written as 128 read back negative unless
        // masked with 0xFF before comparison or shifting.
        getEntries()[16] = new CodePageInfo(864, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1641, 24167, (byte) 128), new RangeEntry(8729, 9632, 37903, (byte) 16), new RangeEntry(63678, 63680, 65535, (byte) 0), new RangeEntry(65149, 65276, 42524, (byte) 64)});
        getEntries()[17] = new CodePageInfo(865, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 966, 36939, (byte) 8), new RangeEntry(8319, 9632, 29651, (byte) 4)});
        getEntries()[18] = new CodePageInfo(866, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1118, 31726, (byte) 64), new RangeEntry(8470, 9632, 30581, (byte) 1)});
        getEntries()[19] = new CodePageInfo(869, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 974, 34990, (byte) 8), new RangeEntry(8213, 8217, 24445, (byte) 8), new RangeEntry(9472, 9632, 31565, (byte) 64)});
        getEntries()[20] = new CodePageInfo(870, 2, false, true, 4L, 28592, new RangeEntry[]{new RangeEntry(0, 733, 38804, (byte) 128)});
        // In every row, hasMask is true exactly when mask is non-zero, and each non-zero mask is a
        // single power of two. Here it is 4194304, which is 2 to the 22nd.
        getEntries()[21] = new CodePageInfo(874, 0, false, true, 4194304L, 0, new RangeEntry[]{new RangeEntry(0, 160, 42483, (byte) 2), new RangeEntry(3585, 3675, 42649, (byte) 128), new RangeEntry(8211, 8364, 42485, (byte) 32), new RangeEntry(63681, 63688, 65535, (byte) 0)});
        getEntries()[22] = new CodePageInfo(875, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 974, 34983, (byte) 128), new RangeEntry(8213, 8217, 24445, (byte) 8)});
        // With seven spans, this row shows that offset 0 and offset 65535 both occur. Offset 0
        // comes with a non-zero flag byte, while 65535 comes with flags 0 throughout this table.
        getEntries()[23] = new CodePageInfo(932, 0, false, true, 8388608L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32846, (byte) 16), new RangeEntry(8208, 9839, 24484, (byte) 1), new RangeEntry(12288, 13261, 35962, (byte) 16), new RangeEntry(19968, 40864, 0, (byte) 16), new RangeEntry(57344, 59223, 65535, (byte) 0), new RangeEntry(63728, 64045, 41169, (byte) 128), new RangeEntry(65281, 65509, 42291, (byte) 128)});
        getEntries()[24] = new CodePageInfo(936, 0, false, true, 67108864L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32764, (byte) 32), new RangeEntry(8208, 9794, 26072, (byte) 8), new RangeEntry(12288, 13269, 34946, (byte) 1), new RangeEntry(19968, 40869, 65535, (byte) 0), new RangeEntry(57344, 59492, 65535, (byte) 0), new RangeEntry(63733, 64041, 41480, (byte) 4), new RangeEntry(65072, 65509, 40687, (byte) 2)});
        getEntries()[25] = new CodePageInfo(949, 0, false, true, 16777216L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 33603, (byte) 2), new RangeEntry(8213, 9837, 25809, (byte) 128), new RangeEntry(12288, 13277, 33956, (byte) 1), new RangeEntry(19968, 40860, 0, (byte) 64), new RangeEntry(44032, 55203, 65535, (byte) 0), new RangeEntry(57344, 57531, 65535, (byte) 0), new RangeEntry(63735, 64011, 41513, (byte) 64), new RangeEntry(65281, 65510, 42061, (byte) 128)});
        getEntries()[26] = new CodePageInfo(950, 0, false, true, 33554432L, 0, new RangeEntry[]{new RangeEntry(0, 969, 36666, (byte) 2), new RangeEntry(8211, 9794, 27015, (byte) 2), new RangeEntry(12288, 13269, 34709, (byte) 2), new RangeEntry(19968, 40868, 0, (byte) 2), new RangeEntry(57344, 64013, 20893, (byte) 64), new RangeEntry(65072, 65509, 40341, (byte) 4)});
        getEntries()[27] = new CodePageInfo(1026, 2, false, true, 4096L, 28599, new RangeEntry[]{new RangeEntry(0, 351, 41146, (byte) 32)});
        getEntries()[28] = new CodePageInfo(1047, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        // Rows 29 to 38 carry identical span values, but each builds its own RangeEntry objects
        // and array, so no instance is shared between rows.
        getEntries()[29] = new CodePageInfo(1140, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[30] = new CodePageInfo(1141, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[31] = new CodePageInfo(1142, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[32] = new CodePageInfo(1143, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[33] = new CodePageInfo(1144, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[34] = new CodePageInfo(1145, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[35] = new CodePageInfo(1146, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[36] = new CodePageInfo(1147, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[37] = new CodePageInfo(1148, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[38] = new CodePageInfo(1149, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 255, 41790, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[39] = new CodePageInfo(1250, 0, false, true, 16384L, 0, new RangeEntry[]{new RangeEntry(0, 733, 38831, (byte) 1), new RangeEntry(8211, 8482, 41519, (byte) 1)});
        getEntries()[40] = new CodePageInfo(1251, 0, false, true, 32768L, 0, new RangeEntry[]{new RangeEntry(0, 1169, 30481, (byte) 128), new RangeEntry(8211, 8482, 41788, (byte) 2)});
        getEntries()[41] = new CodePageInfo(1252, 0, false, true, 8192L, 0, new RangeEntry[]{new RangeEntry(0, 732, 39013, (byte) 4), new RangeEntry(8211, 8482, 41519, (byte) 1)});
        getEntries()[42] = new CodePageInfo(1253, 0, false, true, 65536L, 0, new RangeEntry[]{new RangeEntry(0, 974, 35057, (byte) 64), new RangeEntry(8211, 8482, 41788, (byte) 8), new RangeEntry(63737, 63739, 65535, (byte) 0)});
        getEntries()[43] = new CodePageInfo(1254, 0, false, true, 131072L, 0, new RangeEntry[]{new RangeEntry(0, 732, 38861, (byte) 32), new RangeEntry(8211, 8482, 41519, (byte) 1)});
        getEntries()[44] = new CodePageInfo(1255, 0, false, true, 2097152L, 0, new RangeEntry[]{new RangeEntry(0, 1524, 27567, (byte) 16), new RangeEntry(8206, 8482, 41784, (byte) 128), new RangeEntry(63629, 63638, 65535, (byte) 0)});
        getEntries()[45] = new CodePageInfo(1256, 0, false, true, 1048576L, 0, new RangeEntry[]{new RangeEntry(0, 1746, 22737, (byte) 1), new RangeEntry(8204, 8482, 41512, (byte) 1)});
        getEntries()[46] = new CodePageInfo(1257, 0, false, true, 262144L, 0, new RangeEntry[]{new RangeEntry(0, 731, 39401, (byte) 2), new RangeEntry(8211, 8482, 41519, (byte) 1), new RangeEntry(63740, 63741, 65535, (byte) 0)});
        getEntries()[47] = new CodePageInfo(1258, 0, false, true, 524288L, 0, new RangeEntry[]{new RangeEntry(0, 803, 38597, (byte) 2), new RangeEntry(8211, 8482, 41789, (byte) 4)});
        getEntries()[48] = new CodePageInfo(1361, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32850, (byte) 1), new RangeEntry(4352, 4575, 42296, (byte) 16), new RangeEntry(8213, 9837, 25809, (byte) 128), new RangeEntry(12288, 13277, 34312, (byte) 4), new RangeEntry(19968, 40860, 0, (byte) 64), new RangeEntry(44032, 55203, 65535, (byte) 0), new RangeEntry(57344, 57531, 65535, (byte) 0), new RangeEntry(63724, 64011, 41500, (byte) 8), new RangeEntry(65281, 65510, 42061, (byte) 128)});
        getEntries()[49] = new CodePageInfo(10000, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 960, 37002, (byte) 64), new RangeEntry(8211, 9674, 28187, (byte) 4), new RangeEntry(63743, 64258, 40270, (byte) 128)});
        getEntries()[50] = new CodePageInfo(10001, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 33206, (byte) 4), new RangeEntry(8208, 9839, 24440, (byte) 8), new RangeEntry(12288, 13261, 35962, (byte) 16), new RangeEntry(19968, 40864, 0, (byte) 16), new RangeEntry(57344, 59223, 65535, (byte) 0), new RangeEntry(63785, 64045, 41219, (byte) 4), new RangeEntry(65281, 65509, 42291, (byte) 128)});
        getEntries()[51] = new CodePageInfo(10002, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 969, 36277, (byte) 4), new RangeEntry(8211, 9794, 27282, (byte) 32), new RangeEntry(12288, 13269, 34709, (byte) 2), new RangeEntry(19968, 40868, 0, (byte) 2), new RangeEntry(57344, 64013, 20897, (byte) 16), new RangeEntry(65072, 65509, 40341, (byte) 4)});
        // Non-zero relatedCodePage values always name a codePage that also has its own row. This
        // row, with 51949, repeats the span values of row 121.
        getEntries()[52] = new CodePageInfo(10003, 0, false, true, 536870912L, 51949, new RangeEntry[]{new RangeEntry(0, 1105, 31744, (byte) 1), new RangeEntry(8213, 9837, 25809, (byte) 128), new RangeEntry(12288, 13277, 33956, (byte) 1), new RangeEntry(19968, 40860, 0, (byte) 64), new RangeEntry(44032, 55197, 0, (byte) 128), new RangeEntry(63718, 64011, 41498, (byte) 32), new RangeEntry(65281, 65510, 42061, (byte) 128)});
        getEntries()[53] = new CodePageInfo(10004, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 252, 42044, (byte) 1), new RangeEntry(1548, 1749, 42297, (byte) 1), new RangeEntry(8230, 8230, 65535, (byte) 0), new RangeEntry(63527, 63552, 65535, (byte) 0)});
        getEntries()[54] = new CodePageInfo(10005, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 252, 41792, (byte) 32), new RangeEntry(1456, 1514, 42654, (byte) 8), new RangeEntry(8211, 8362, 42499, (byte) 1), new RangeEntry(63484, 63526, 65535, (byte) 0)});
        getEntries()[55] = new CodePageInfo(10006, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 974, 35958, (byte) 128), new RangeEntry(8211, 8805, 39746, (byte) 4), new RangeEntry(63648, 63648, 65535, (byte) 0)});
        getEntries()[56] = new CodePageInfo(10007, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1119, 31644, (byte) 32), new RangeEntry(8211, 8805, 39594, (byte) 32)});
        getEntries()[57] = new CodePageInfo(10008, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 33884, (byte) 8), new RangeEntry(8213, 9794, 27563, (byte) 64), new RangeEntry(12288, 12841, 40173, (byte) 64), new RangeEntry(19968, 40864, 0, (byte) 32), new RangeEntry(63704, 63743, 65535, (byte) 0), new RangeEntry(65281, 65509, 40917, (byte) 32)});
        getEntries()[58] = new CodePageInfo(10010, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 960, 37636, (byte) 2), new RangeEntry(8211, 9674, 29017, (byte) 128), new RangeEntry(63743, 63743, 65535, (byte) 0)});
        getEntries()[59] = new CodePageInfo(10017, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1169, 30556, (byte) 16), new RangeEntry(8211, 8805, 39578, (byte) 64)});
        getEntries()[60] = new CodePageInfo(10021, 1, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 187, 42297, (byte) 32), new RangeEntry(3585, 3673, 42651, (byte) 1), new RangeEntry(8203, 8482, 41508, (byte) 2), new RangeEntry(65279, 65279, 65535, (byte) 0)});
        getEntries()[61] = new CodePageInfo(10029, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 711, 39565, (byte) 1), new RangeEntry(8211, 9674, 28599, (byte) 2)});
        getEntries()[62] = new CodePageInfo(10079, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 960, 37870, (byte) 1), new RangeEntry(8211, 9674, 28866, (byte) 32), new RangeEntry(63743, 63743, 65535, (byte) 0)});
        getEntries()[63] = new CodePageInfo(10081, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 960, 37900, (byte) 32), new RangeEntry(8211, 9674, 29092, (byte) 16), new RangeEntry(63648, 63743, 42644, (byte) 2)});
        getEntries()[64] = new CodePageInfo(10082, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 960, 37247, (byte) 4), new RangeEntry(8211, 9674, 27701, (byte) 1), new RangeEntry(63743, 63743, 65535, (byte) 0)});
        getEntries()[65] = new CodePageInfo(20000, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32771, (byte) 128), new RangeEntry(8211, 10045, 20902, (byte) 1), new RangeEntry(12288, 13269, 34976, (byte) 32), new RangeEntry(16730, 16730, 65535, (byte) 0), new RangeEntry(19968, 40868, 0, (byte) 4), new RangeEntry(57344, 60882, 20901, (byte) 8), new RangeEntry(63728, 63729, 65535, (byte) 0), new RangeEntry(65072, 65509, 40274, (byte) 8)});
        getEntries()[66] = new CodePageInfo(20001, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 33877, (byte) 128), new RangeEntry(8211, 10045, 20902, (byte) 1), new RangeEntry(12288, 13269, 34976, (byte) 32), new RangeEntry(16730, 16730, 65535, (byte) 0), new RangeEntry(19968, 40868, 0, (byte) 4), new RangeEntry(57344, 63728, 20897, (byte) 32), new RangeEntry(65072, 65509, 40274, (byte) 8)});
        getEntries()[67] = new CodePageInfo(20002, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32100, (byte) 4), new RangeEntry(8211, 10045, 20902, (byte) 1), new RangeEntry(12288, 13269, 34976, (byte) 32), new RangeEntry(16730, 16730, 65535, (byte) 0), new RangeEntry(19968, 40868, 0, (byte) 4), new RangeEntry(57344, 58369, 65535, (byte) 0), new RangeEntry(63674, 63719, 65535, (byte) 0), new RangeEntry(65072, 65509, 40274, (byte) 8)});
        getEntries()[68] = new CodePageInfo(20003, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32100, (byte) 4), new RangeEntry(8211, 10045, 22332, (byte) 128), new RangeEntry(12288, 13269, 34976, (byte) 32), new RangeEntry(19968, 20995, 33952, (byte) 16), new RangeEntry(20998, 40868, 1030, (byte) 4), new RangeEntry(57344, 62231, 65535, (byte) 0), new RangeEntry(63651, 64013, 41132, (byte) 16), new RangeEntry(65074, 65509, 40712, (byte) 8)});
        getEntries()[69] = new CodePageInfo(20004, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 729, 39544, (byte) 8), new RangeEntry(8245, 8764, 40189, (byte) 32), new RangeEntry(12290, 12585, 41495, (byte) 16), new RangeEntry(19968, 40868, 0, (byte) 8), new RangeEntry(57344, 58139, 38782, (byte) 64), new RangeEntry(63618, 63650, 65535, (byte) 0), new RangeEntry(65077, 65373, 41487, (byte) 128)});
        // A contiguous stretch can be split across consecutive spans with different offsets. Here
        // 19968..26081 is followed directly by 26082..30097, while 30098 and 30099 fall into a gap
        // before 30100.
        getEntries()[70] = new CodePageInfo(20005, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 969, 36032, (byte) 64), new RangeEntry(8211, 9794, 26603, (byte) 4), new RangeEntry(12288, 13269, 34980, (byte) 16), new RangeEntry(19968, 26081, 20901, (byte) 2), new RangeEntry(26082, 30097, 6114, (byte) 2), new RangeEntry(30100, 30325, 10132, (byte) 2), new RangeEntry(30328, 36788, 10360, (byte) 4), new RangeEntry(36799, 40868, 20901, (byte) 4), new RangeEntry(57344, 62317, 65535, (byte) 0), new RangeEntry(63600, 64013, 40715, (byte) 1), new RangeEntry(65072, 65509, 40277, (byte) 1)});
        getEntries()[71] = new CodePageInfo(20105, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 164, 42482, (byte) 4), new RangeEntry(8254, 8711, 40271, (byte) 16)});
        getEntries()[72] = new CodePageInfo(20106, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 252, 41791, (byte) 1)});
        getEntries()[73] = new CodePageInfo(20107, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 252, 41791, (byte) 16)});
        getEntries()[74] = new CodePageInfo(20108, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 248, 42046, (byte) 64)});
        getEntries()[75] = new CodePageInfo(20127, 0, false, true, 1L, 0, new RangeEntry[]{new RangeEntry(0, 127, 65535, (byte) 0)});
        getEntries()[76] = new CodePageInfo(20261, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 733, 38807, (byte) 16), new RangeEntry(7682, 8486, 38208, (byte) 4), new RangeEntry(63709, 63743, 65535, (byte) 0)});
        getEntries()[77] = new CodePageInfo(20269, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 818, 37963, (byte) 64), new RangeEntry(8213, 8595, 40779, (byte) 4), new RangeEntry(9833, 9833, 65535, (byte) 0), new RangeEntry(63734, 63743, 65535, (byte) 0)});
        // Category takes only the values 0, 1, 2 and 3 across the table, and category 3 rows never
        // set hasMask.
        getEntries()[78] = new CodePageInfo(20273, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[79] = new CodePageInfo(20277, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[80] = new CodePageInfo(20278, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[81] = new CodePageInfo(20280, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[82] = new CodePageInfo(20284, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[83] = new CodePageInfo(20285, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[84] = new CodePageInfo(20290, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 172, 42309, (byte) 4), new RangeEntry(8254, 8254, 65535, (byte) 0), new RangeEntry(65377, 65439, 65535, (byte) 0)});
        getEntries()[85] = new CodePageInfo(20297, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[86] = new CodePageInfo(20420, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 247, 42061, (byte) 4), new RangeEntry(1548, 1641, 42647, (byte) 4), new RangeEntry(8199, 8199, 65535, (byte) 0), new RangeEntry(63732, 63740, 42713, (byte) 8), new RangeEntry(65148, 65276, 42520, (byte) 128)});
        getEntries()[87] = new CodePageInfo(20423, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 974, 35958, (byte) 32)});
        getEntries()[88] = new CodePageInfo(20424, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 247, 42060, (byte) 2), new RangeEntry(1488, 1514, 65535, (byte) 0), new RangeEntry(8215, 8254, 42670, (byte) 16)});
        getEntries()[89] = new CodePageInfo(20833, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 172, 42481, (byte) 8), new RangeEntry(8254, 8361, 42639, (byte) 32), new RangeEntry(65440, 65500, 42652, (byte) 64)});
        getEntries()[90] = new CodePageInfo(20838, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 172, 42308, (byte) 8), new RangeEntry(3585, 3675, 42649, (byte) 128)});
        getEntries()[91] = new CodePageInfo(20866, 0, false, true, 8L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32497, (byte) 2), new RangeEntry(8729, 9632, 37900, (byte) 128)});
        getEntries()[92] = new CodePageInfo(20871, 2, false, true, 2L, 28591, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[93] = new CodePageInfo(20880, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1119, 31651, (byte) 128), new RangeEntry(8470, 8470, 65535, (byte) 0)});
        getEntries()[94] = new CodePageInfo(20905, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 729, 39541, (byte) 16)});
        getEntries()[95] = new CodePageInfo(20924, 2, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 382, 41130, (byte) 64), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[96] = new CodePageInfo(20932, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1119, 31658, (byte) 8), new RangeEntry(8208, 9839, 24971, (byte) 4), new RangeEntry(12288, 13261, 35965, (byte) 8), new RangeEntry(19968, 40869, 0, (byte) 1), new RangeEntry(57344, 59223, 65535, (byte) 0), new RangeEntry(63728, 64045, 41162, (byte) 4), new RangeEntry(65281, 65509, 42295, (byte) 64)});
        getEntries()[97] = new CodePageInfo(20936, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 33884, (byte) 8), new RangeEntry(8213, 9794, 27563, (byte) 64), new RangeEntry(12288, 12841, 40173, (byte) 64), new RangeEntry(19968, 40864, 0, (byte) 32), new RangeEntry(63704, 63743, 65535, (byte) 0), new RangeEntry(65281, 65509, 40917, (byte) 32)});
        getEntries()[98] = new CodePageInfo(20949, 0, false, true, 536870912L, 51949, new RangeEntry[]{new RangeEntry(0, 1105, 31744, (byte) 1), new RangeEntry(8213, 9837, 25809, (byte) 128), new RangeEntry(12288, 13277, 33956, (byte) 1), new RangeEntry(19968, 40860, 0, (byte) 64), new RangeEntry(44032, 55197, 0, (byte) 128), new RangeEntry(63718, 64011, 41498, (byte) 32), new RangeEntry(65281, 65510, 42061, (byte) 128)});
        getEntries()[99] = new CodePageInfo(21025, 2, false, true, 32L, 28595, new RangeEntry[]{new RangeEntry(0, 1119, 31726, (byte) 16), new RangeEntry(8470, 8470, 65535, (byte) 0)});
        getEntries()[100] = new CodePageInfo(21866, 0, false, true, 16L, 0, new RangeEntry[]{new RangeEntry(0, 1169, 30488, (byte) 8), new RangeEntry(8729, 9632, 37906, (byte) 8)});
        getEntries()[101] = new CodePageInfo(28591, 0, false, true, 2L, 0, new RangeEntry[]{new RangeEntry(0, 255, 65535, (byte) 0)});
        getEntries()[102] = new CodePageInfo(28592, 0, false, true, 4L, 0, new RangeEntry[]{new RangeEntry(0, 733, 38804, (byte) 128)});
        getEntries()[103] = new CodePageInfo(28593, 0, false, true, 128L, 0, new RangeEntry[]{new RangeEntry(0, 729, 39541, (byte) 16), new RangeEntry(63477, 63483, 65535, (byte) 0)});
        getEntries()[104] = new CodePageInfo(28594, 0, false, true, 256L, 0, new RangeEntry[]{new RangeEntry(0, 731, 39538, (byte) 128)});
        getEntries()[105] = new CodePageInfo(28595, 0, false, true, 32L, 0, new RangeEntry[]{new RangeEntry(0, 1119, 31726, (byte) 16), new RangeEntry(8470, 8470, 65535, (byte) 0)});
        getEntries()[106] = new CodePageInfo(28596, 0, false, true, 512L, 0, new RangeEntry[]{new RangeEntry(0, 173, 31651, (byte) 128), new RangeEntry(1548, 1618, 24285, (byte) 1), new RangeEntry(63432, 63476, 65535, (byte) 0)});
        getEntries()[107] = new CodePageInfo(28597, 0, false, true, 64L, 0, new RangeEntry[]{new RangeEntry(0, 974, 35691, (byte) 2), new RangeEntry(8213, 8213, 65535, (byte) 0), new RangeEntry(63426, 63431, 65535, (byte) 0)});
        // Row 108 points at 38598, and row 113 holds identical span values. Row 113 itself has
        // relatedCodePage 0, so the link runs one way.
        getEntries()[108] = new CodePageInfo(28598, 0, false, true, 1024L, 38598, new RangeEntry[]{new RangeEntry(0, 247, 42060, (byte) 8), new RangeEntry(1488, 1514, 65535, (byte) 0), new RangeEntry(8215, 8254, 42710, (byte) 16), new RangeEntry(63388, 63425, 65535, (byte) 0)});
        getEntries()[109] = new CodePageInfo(28599, 0, false, true, 4096L, 0, new RangeEntry[]{new RangeEntry(0, 351, 41146, (byte) 32)});
        getEntries()[110] = new CodePageInfo(28603, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 382, 41129, (byte) 1), new RangeEntry(8217, 8222, 29165, (byte) 1)});
        getEntries()[111] = new CodePageInfo(28605, 0, false, true, 2048L, 0, new RangeEntry[]{new RangeEntry(0, 382, 40786, (byte) 128), new RangeEntry(8364, 8364, 65535, (byte) 0)});
        getEntries()[112] = new CodePageInfo(29001, 3, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 974, 35302, (byte) 4), new RangeEntry(8252, 9836, 26116, (byte) 1), new RangeEntry(63743, 63743, 65535, (byte) 0)});
        getEntries()[113] = new CodePageInfo(38598, 0, false, true, 1024L, 0, new RangeEntry[]{new RangeEntry(0, 247, 42060, (byte) 8), new RangeEntry(1488, 1514, 65535, (byte) 0), new RangeEntry(8215, 8254, 42710, (byte) 16), new RangeEntry(63388, 63425, 65535, (byte) 0)});
        // Rows 114 to 117 are the only rows with isStateful true, and all four use category 1. Row
        // 60 also has category 1 but is not stateful.
        getEntries()[114] = new CodePageInfo(50220, 1, true, true, 134217728L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32845, (byte) 64), new RangeEntry(8208, 9839, 24484, (byte) 1), new RangeEntry(12288, 13261, 35962, (byte) 16), new RangeEntry(19968, 40864, 0, (byte) 16), new RangeEntry(57344, 59223, 65535, (byte) 0), new RangeEntry(63728, 64045, 41169, (byte) 128), new RangeEntry(65281, 65509, 40896, (byte) 2)});
        getEntries()[115] = new CodePageInfo(50221, 1, true, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32778, (byte) 8), new RangeEntry(8208, 9839, 24484, (byte) 1), new RangeEntry(12288, 13261, 35962, (byte) 16), new RangeEntry(19968, 40864, 0, (byte) 16), new RangeEntry(57344, 59223, 65535, (byte) 0), new RangeEntry(63728, 64045, 41169, (byte) 128), new RangeEntry(65281, 65509, 42291, (byte) 128)});
        getEntries()[116] = new CodePageInfo(50222, 1, true, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32778, (byte) 8), new RangeEntry(8208, 9839, 24484, (byte) 1), new RangeEntry(12288, 13261, 35962, (byte) 16), new RangeEntry(19968, 40864, 0, (byte) 16), new RangeEntry(57344, 59223, 65535, (byte) 0), new RangeEntry(63728, 64045, 41169, (byte) 128), new RangeEntry(65281, 65509, 42291, (byte) 128)});
        getEntries()[117] = new CodePageInfo(50225, 1, true, true, 1073741824L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 33951, (byte) 64), new RangeEntry(8213, 9837, 25809, (byte) 128), new RangeEntry(12288, 13277, 33956, (byte) 1), new RangeEntry(19968, 40860, 0, (byte) 64), new RangeEntry(44032, 55197, 11166, (byte) 128), new RangeEntry(57344, 57531, 65535, (byte) 0), new RangeEntry(63744, 64011, 65535, (byte) 0), new RangeEntry(65281, 65510, 42061, (byte) 128)});
        // Rows 118 and 120 both point at 936 and repeat the seven spans of row 24 value for value.
        getEntries()[118] = new CodePageInfo(50227, 0, false, true, 67108864L, 936, new RangeEntry[]{new RangeEntry(0, 1105, 32764, (byte) 32), new RangeEntry(8208, 9794, 26072, (byte) 8), new RangeEntry(12288, 13269, 34946, (byte) 1), new RangeEntry(19968, 40869, 65535, (byte) 0), new RangeEntry(57344, 59492, 65535, (byte) 0), new RangeEntry(63733, 64041, 41480, (byte) 4), new RangeEntry(65072, 65509, 40687, (byte) 2)});
        getEntries()[119] = new CodePageInfo(51932, 0, false, true, 268435456L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 32846, (byte) 16), new RangeEntry(8208, 9839, 24484, (byte) 1), new RangeEntry(12288, 13261, 35962, (byte) 16), new RangeEntry(19968, 40864, 0, (byte) 16), new RangeEntry(63728, 64045, 41162, (byte) 4), new RangeEntry(65281, 65509, 42291, (byte) 128)});
        getEntries()[120] = new CodePageInfo(51936, 0, false, true, 67108864L, 936, new RangeEntry[]{new RangeEntry(0, 1105, 32764, (byte) 32), new RangeEntry(8208, 9794, 26072, (byte) 8), new RangeEntry(12288, 13269, 34946, (byte) 1), new RangeEntry(19968, 40869, 65535, (byte) 0), new RangeEntry(57344, 59492, 65535, (byte) 0), new RangeEntry(63733, 64041, 41480, (byte) 4), new RangeEntry(65072, 65509, 40687, (byte) 2)});
        getEntries()[121] = new CodePageInfo(51949, 0, false, true, 536870912L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 31744, (byte) 1), new RangeEntry(8213, 9837, 25809, (byte) 128), new RangeEntry(12288, 13277, 33956, (byte) 1), new RangeEntry(19968, 40860, 0, (byte) 64), new RangeEntry(44032, 55197, 0, (byte) 128), new RangeEntry(63718, 64011, 41498, (byte) 32), new RangeEntry(65281, 65510, 42061, (byte) 128)});
        // The mask 2147483648L is 2 to the 31st, one past Integer.MAX_VALUE, so it needs the long
        // field and the L suffix; as an int literal it would not compile.
        getEntries()[122] = new CodePageInfo(52936, 0, false, true, 2147483648L, 0, new RangeEntry[]{new RangeEntry(0, 1105, 33870, (byte) 32), new RangeEntry(8212, 9794, 27434, (byte) 128), new RangeEntry(12288, 12841, 40133, (byte) 2), new RangeEntry(19968, 40864, 0, (byte) 32), new RangeEntry(57344, 57907, 65535, (byte) 0), new RangeEntry(59238, 59412, 42308, (byte) 2), new RangeEntry(63733, 63733, 65535, (byte) 0), new RangeEntry(65073, 65509, 40709, (byte) 32)});
        // Rows 123 to 132 share the same two spans; the first span carries offset 65535 with flags
        // 0.
        getEntries()[123] = new CodePageInfo(57002, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[124] = new CodePageInfo(57003, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[125] = new CodePageInfo(57004, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[126] = new CodePageInfo(57005, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[127] = new CodePageInfo(57006, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[128] = new CodePageInfo(57007, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[129] = new CodePageInfo(57008, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[130] = new CodePageInfo(57009, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[131] = new CodePageInfo(57010, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        getEntries()[132] = new CodePageInfo(57011, 0, false, false, 0L, 0, new RangeEntry[]{new RangeEntry(0, 159, 65535, (byte) 0), new RangeEntry(2305, 3439, 30965, (byte) 4)});
        // Runs after all 133 rows are stored, so code that reads both tables during initialization
        // sees the entries before the buffer is set.
        setBuffer(EncodingData.getBytes(EncodingData.codePageTable));
    }

    /**
     * A mutable value holder for one span in a row. Equality and hashing use all four fields, so
     * changing a field after the object is placed in a hash-based collection breaks lookups.
     */
    protected static class RangeEntry extends DirectoryBase {
        /**
         * Lower bound of the span; in the table rows it is never greater than last.
         */
        public int first;
        public int last;
        /**
         * In the table rows this ranges from 0 to 65535, so it always fits in an unsigned 16-bit
         * value.
         */
        public int offset;
        /**
         * Stored signed, so a flag value of 128 reads as -128 in comparisons and in hashCode.
         */
        public byte flags;

        /**
         * Leaves every field zero; createCopy uses it and then overwrites all four fields.
         */
        public RangeEntry() {
        }

        public RangeEntry(int first, int last, int offset, byte flags) {
            this.first = first;
            this.last = last;
            this.offset = offset;
            this.flags = flags;
        }

        /**
         * Overwrites all four fields of lhs; a null lhs throws NullPointerException on the first
         * assignment.
         */
        public void copyTo(RangeEntry lhs) {
            lhs.first = this.first;
            lhs.last = this.last;
            lhs.offset = this.offset;
            lhs.flags = this.flags;
        }

        /**
         * Because every field is a primitive, the copy shares nothing with the source, and later
         * edits to either leave the other unchanged.
         */
        public RangeEntry createCopy() {
            RangeEntry copy = new RangeEntry();
            this.copyTo(copy);
            return copy;
        }

        /**
         * Builds the copy through createCopy rather than super.clone, so it needs no Cloneable
         * marker and never throws CloneNotSupportedException.
         */
        public Object clone() {
            return this.createCopy();
        }

        /**
         * Compares the same four fields that hashCode mixes, keeping equal objects on equal hash
         * codes.
         */
        private boolean fieldsEqual(RangeEntry other) {
            return other.first == this.first && other.last == this.last && other.offset == this.offset && other.flags == this.flags;
        }

        @Override
        public int hashCode() {
            // With first 0, last 255, flags 0 and offset 65535, result becomes 31, then 1216, then
            // 37696, then 1234111. The order of mixing differs from fieldsEqual but covers the
            // same fields.
            final int prime = 31;
            int result = 1;
            result = prime * result + this.first;
            result = prime * result + this.last;
            result = prime * result + this.flags;
            result = prime * result + this.offset;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // With assertions enabled, a null argument throws AssertionError here. Without them,
            // the next check returns false.
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            // Any subclass of RangeEntry passes this test, so equality is not limited to the exact
            // class.
            if (!(obj instanceof RangeEntry)) {
                return false;
            }
            return this.fieldsEqual((RangeEntry) obj);
        }

        /**
         * Satisfies the capitalised clone method that DirectoryBase declares by returning the same
         * deep copy as clone.
         */
        @Override
        public Object Clone() {
            return this.clone();
        }
    }

    /**
     * One table row. Every field is public and mutable, and equality and hashing cover all seven
     * fields, including the span array.
     */
    protected static class CodePageInfo extends DirectoryBase {
        public int codePage;
        /**
         * In the table each row gets its own array, even when its values repeat another row's.
         */
        public RangeEntry[] ranges;
        public int category;
        public boolean isStateful;
        public boolean hasMask;
        /**
         * A long, because one row's mask is 2 to the 31st, which an int cannot hold.
         */
        public long mask;
        /**
         * Zero in most rows; when non-zero it equals the codePage of another row in the table.
         */
        public int relatedCodePage;

        // Registers a factory so the runtime can create arrays of this type.
        static {
            NumberFormatter.registerFactory(CodePageInfo.class, new ObjectFactory() {
                // Returns a blank row with codePage 0, null ranges and false flags; create
                // delegates here so the factory always yields a fresh object.
                public CodePageInfo newInstance() {
                    return new CodePageInfo();
                }

                @Override
                public Object create() {
                    return newInstance();
                }
            });
        }

        public CodePageInfo() {
        }

        /**
         * The argument order differs from the field declarations, so a new row must keep category,
         * isStateful, hasMask, mask and relatedCodePage in this exact sequence. The ranges array
         * is stored as passed, not copied.
         */
        public CodePageInfo(int codePage, int category, boolean isStateful, boolean hasMask, long mask, int relatedCodePage, RangeEntry[] ranges) {
            this.codePage = codePage;
            this.category = category;
            this.isStateful = isStateful;
            this.hasMask = hasMask;
            this.mask = mask;
            this.relatedCodePage = relatedCodePage;
            this.ranges = ranges;
        }

        /**
         * Copies the ranges reference, not the array, so source and target share the same
         * RangeEntry objects. Editing a span through one changes the other.
         */
        public void copyTo(CodePageInfo lhs) {
            lhs.codePage = this.codePage;
            lhs.ranges = this.ranges;
            lhs.category = this.category;
            lhs.isStateful = this.isStateful;
            lhs.hasMask = this.hasMask;
            lhs.mask = this.mask;
            lhs.relatedCodePage = this.relatedCodePage;
        }

        /**
         * The result has its own primitive fields but shares the ranges array with the source, as
         * copyTo does.
         */
        public CodePageInfo createCopy() {
            CodePageInfo copy = new CodePageInfo();
            this.copyTo(copy);
            return copy;
        }

        public Object clone() {
            return this.createCopy();
        }

        /**
         * Scalar fields are compared by value, and the span arrays go through
         * ObjectHelper.areEqual.
         */
        private boolean fieldsEqual(CodePageInfo other) {
            return other.codePage == this.codePage && ObjectHelper.areEqual(other.ranges, this.ranges) && other.category == this.category && other.isStateful == this.isStateful && other.hasMask == this.hasMask && other.mask == this.mask && other.relatedCodePage == this.relatedCodePage;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + this.category;
            result = prime * result + this.codePage;
            result = prime * result + this.relatedCodePage;
            // For mask 2147483648L, temp >>> 32 is 0, so the XOR keeps the low 32 bits and the
            // cast yields Integer.MIN_VALUE as this term.
            long temp = this.mask;
            result = prime * result + (int) (temp ^ (temp >>> 32));
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
            result = prime * result + (this.hasMask ? 1231 : 1237);
            result = prime * result + (this.isStateful ? 1231 : 1237);
            // Arrays.hashCode combines each span's own hashCode in order and returns 0 when ranges
            // is null.
            result = prime * result + Arrays.hashCode(this.ranges);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // As in RangeEntry, a null argument fails here when assertions are on and otherwise
            // returns false just below.
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof CodePageInfo)) {
                return false;
            }
            return this.fieldsEqual((CodePageInfo) obj);
        }

        /**
         * Returns the same shallow copy as clone, so the copy still shares the ranges array with
         * the source.
         */
        @Override
        public Object Clone() {
            return this.clone();
        }
    }
}
