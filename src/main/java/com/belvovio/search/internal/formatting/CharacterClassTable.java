/*
 * Sorts an int code into one of five group numbers by fixed half-open ranges, looks up a per-code
 * flag word in a static table, and tests a code against the bound 0xD0. The three static methods
 * share no state apart from the table and can be called in any order.
 */
package com.belvovio.search.internal.formatting;

// Group and flag lookups for numeric ids below 208.
final class CharacterClassTable
{
    /**
     * The range tests run in order, and each one excludes its upper char. 'A'..'v' gives 2,
     * 'w'..'{' gives 3, 0x83..0xB5 gives 4 and 0xB6..0xC7 gives 5. Every other value falls to 1,
     * including the gap 0x7C..0x82. For example, 'z' (122) gives 3 and '|' (124) gives 1.
     */
    static int classify( int c )
    {
        if( 'A' <= c && c < 'w' )
            return 2;

        if( 'w' <= c && c < '|' )
            return 3;

        if( '\u0083' <= c && c < '\u00B6' )
            return 4;

        if( '\u00B6' <= c && c < '\u00C8' )
            return 5;

        return 1;
    }

    static int getFlags( int c )
    {
        // A code at or past the end of the table yields 0 rather than an index error. Otherwise
        // the code is used directly as the array index.
        if( c >= CHARACTER_FLAGS.length )
            return 0;
        return CHARACTER_FLAGS[ c ];
    }

    static boolean isBelowLimit( int c )
    {
        // The bound 0xD0 (208) is fixed here and does not depend on the flag table's length or on
        // classify's ranges.
        return c < '\u00D0';
    }

    private static int[] CHARACTER_FLAGS = {
            0, 0, 17920, 50689, 9730, 9219, 9220, 9221, 9222, 9223, 9224, 9225, 50750, 9727, 9228,
            50701, 33806, 33807, 17936, 33809, 25618, 42003, 42004, 50709, 9238, 9239, 33816, 33817, 33818, 9755, 17948,
            17949, 17950, 17951, 17952, 17953, 17954, 9251, 38, 39, 40, 41, 42, 43, 9258, 17451, 17452, 17453, 33838,
            33839, 9264, 9265, 0, 0, 0, 0, 0, 9272, 9271, 17465, 0, 0, 0, 0, 64, 2048, 2049, 2050, 68, 18436, 26629,
            2054, 18439, 73, 74, 2058, 0, 0, 0, 79, 18992, 51761, 10802, 10803, 0, 2101, 2102, 2103, 2104, 2105, 2106,
            2107, 2108, 93, 10814, 59967, 34880, 19009, 10818, 19011, 10820, 18501, 10822, 51783, 10824, 51785, 51786,
            18507, 51788, 19021, 110, 111, 0, 113, 0, 0, 116, 2133, 2134, 11776, 52737, 27650, 27651, 27652, 27653, 0,
            0, 0, 0, 0, 0, 12288, 12289, 133, 0, 0, 61955, 61956, 12293, 12294, 20487, 20488, 12297, 12298, 20491,
            36876, 12301, 12302, 45088, 45087, 12305, 12306, 12307, 12308, 20501, 36886, 45079, 45080, 12313, 12314,
            20507, 20508, 12317, 163, 45087, 45088, 45089, 45090, 36899, 36900, 45093, 20518, 0, 0, 0, 0, 0, 0, 0, 179,
            0, 0, 21642, 38401, 38402, 13414, 13316, 197, 54790, 37895, 54792, 191, 29706, 193, 30241, 22050, 30243,
            22052, 22053, 54822, 30247 };
}
