/*
 * Builds, during class initialization, a catalog of entries and encoding groups from the fixed
 * tables below and from the lists returned by b.a(c.QoE) and CharsetLookup.getEncodings(), then
 * orders code page ids for the chosen default entry. buildCatalog fills the four tables of
 * CodePageCatalog in a fixed sequence: first entries and their names, then parent links, then
 * groups, then links from each entry to up to three groups, then fill-in passes for whatever is
 * still unlinked. Later passes read what earlier ones wrote, and several overwrite earlier links,
 * so the order of the passes matters. orderCodePages, the three private predicates and the small
 * row classes at the end all serve that build.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.H;
import com.belvovio.a.c.a.a.e.a.A.R;
import com.belvovio.a.c.a.a.e.a.dg.b;
import com.belvovio.a.c.a.a.e.a.dg.c;
import com.belvovio.a.c.a.a.e.a.e.l;
import com.belvovio.a.c.a.a.e.a.e.n;
import com.belvovio.a.c.a.a.e.c.y;
import com.belvovio.a.c.a.a.e.c.a.a.a_2;

/**
 * Builds the lookup tables that link code-page entries to their encoding groups
 * and computes the preferred code-page order for the default entry.
 */
class CodePageRegistry {
    /**
     * Built by buildCatalog(null) when the class initializes. The default entry therefore comes
     * from the b.ytH() and b.ytJ() lookups, or from id 1033, and never from a name.
     */
    static CodePageRegistry.CodePageCatalog catalog = buildCatalog(null);

    /**
     * Shared by the two Integer-keyed tables of a CodePageCatalog. It compares keys with H.a and
     * hashes each key to its own int value.
     */
    private static final CodePageRegistry.IntegerComparer integerComparer =
        new CodePageRegistry.IntegerComparer();

    /**
     * Returns code page ids in preference order for defaultNode, built in seven passes. The passes
     * take 20127; then the code pages of the node, right and left groups, in that order, that are
     * gated true and outside isDbcsCodePage; then candidates compatible with the left group's code
     * page; then the other such candidates; then the same three steps for ids inside
     * isDbcsCodePage; and last, every candidate not yet taken. Candidates are initialIds when
     * given, otherwise the low 16 bits of each CodePageTable entry. containsCodePage keeps each id
     * to a single slot.
     */
    static int[] orderCodePages(FieldNode defaultNode, int[] initialIds) {
        // The array is sized to the table length, so every distinct id written, 20127 and the
        // group code pages included, has to fit. Slots past the last write stay 0 and are returned
        // with the array.
        int[] codePages = new int[CodePageTable.entries.length];
        // cursor counts the filled slots. Each containsCodePage call uses it as its bound, so the
        // membership tests see only ids already written.
        int cursor = 0;

        // US-ASCII always comes first
        codePages[cursor++] = 20127;

        // The group's getLeftNode() is read here as a boolean gate, and a group whose gate is
        // false adds nothing in this block or in its mirror further down. This first half takes
        // only ids that isDbcsCodePage rejects.
        if (defaultNode.getNode().getLeftNode()
                && !isDbcsCodePage(defaultNode.getNode().getCodePage())
                && !containsCodePage(defaultNode.getNode().getCodePage(), codePages, cursor)) {
            codePages[cursor++] = defaultNode.getNode().getCodePage();
        }

        // Same test for the right group, so its id lands after the main group's id when both
        // qualify.
        if (defaultNode.getRightNode().getLeftNode()
                && !isDbcsCodePage(defaultNode.getRightNode().getCodePage())
                && !containsCodePage(defaultNode.getRightNode().getCodePage(), codePages, cursor)) {
            codePages[cursor++] = defaultNode.getRightNode().getCodePage();
        }

        // Same test for the left group. Its code page is also the reference that
        // isCompatibleCodePage checks candidates against in the passes below.
        if (defaultNode.getLeftNode().getLeftNode()
                && !isDbcsCodePage(defaultNode.getLeftNode().getCodePage())
                && !containsCodePage(defaultNode.getLeftNode().getCodePage(), codePages, cursor)) {
            codePages[cursor++] = defaultNode.getLeftNode().getCodePage();
        }

        int index;
        // Takes candidates that isCompatibleCodePage accepts against the left group's code page.
        // With left code page 1252, for example, candidate 28591 is taken here, while 1250 waits
        // for the next pass.
        if (initialIds != null) {
            for (index = 0; index < initialIds.length; index++) {
                if (!isDbcsCodePage(initialIds[index])
                        && !containsCodePage(initialIds[index], codePages, cursor)
                        && isCompatibleCodePage(initialIds[index], defaultNode.getLeftNode().getCodePage())) {
                    codePages[cursor++] = initialIds[index];
                }
            }
        } else {
            for (index = 0; index < CodePageTable.entries.length; index++) {
                // codePage & 65535 keeps the low 16 bits, so a value held as a negative 16-bit
                // number comes back as its unsigned id. For example, -535 & 65535 is 65001.
                if (!isDbcsCodePage(CodePageTable.entries[index].codePage & 65535)
                        && !containsCodePage(CodePageTable.entries[index].codePage & 65535, codePages, cursor)
                        && isCompatibleCodePage(CodePageTable.entries[index].codePage & 65535, defaultNode.getLeftNode().getCodePage())) {
                    codePages[cursor++] = CodePageTable.entries[index].codePage & 65535;
                }
            }
        }

        // Takes every remaining candidate outside isDbcsCodePage, compatible or not, in candidate
        // order.
        if (initialIds != null) {
            for (index = 0; index < initialIds.length; index++) {
                if (!isDbcsCodePage(initialIds[index])
                        && !containsCodePage(initialIds[index], codePages, cursor)) {
                    codePages[cursor++] = initialIds[index];
                }
            }
        } else {
            for (index = 0; index < CodePageTable.entries.length; index++) {
                if (!isDbcsCodePage(CodePageTable.entries[index].codePage & 65535)
                        && !containsCodePage(CodePageTable.entries[index].codePage & 65535, codePages, cursor)) {
                    codePages[cursor++] = CodePageTable.entries[index].codePage & 65535;
                }
            }
        }

        // The second half mirrors the first for ids inside isDbcsCodePage, so all of those sort
        // after every id the earlier passes took. It uses the same node, right, left order and the
        // same boolean gate.
        if (defaultNode.getNode().getLeftNode()
                && isDbcsCodePage(defaultNode.getNode().getCodePage())
                && !containsCodePage(defaultNode.getNode().getCodePage(), codePages, cursor)) {
            codePages[cursor++] = defaultNode.getNode().getCodePage();
        }

        if (defaultNode.getRightNode().getLeftNode()
                && isDbcsCodePage(defaultNode.getRightNode().getCodePage())
                && !containsCodePage(defaultNode.getRightNode().getCodePage(), codePages, cursor)) {
            codePages[cursor++] = defaultNode.getRightNode().getCodePage();
        }

        if (defaultNode.getLeftNode().getLeftNode()
                && isDbcsCodePage(defaultNode.getLeftNode().getCodePage())
                && !containsCodePage(defaultNode.getLeftNode().getCodePage(), codePages, cursor)) {
            codePages[cursor++] = defaultNode.getLeftNode().getCodePage();
        }

        // Takes candidates inside isDbcsCodePage that are compatible with the left group's code
        // page, for example 50220 or 51932 when that code page is 932.
        if (initialIds != null) {
            for (index = 0; index < initialIds.length; index++) {
                if (isDbcsCodePage(initialIds[index])
                        && !containsCodePage(initialIds[index], codePages, cursor)
                        && isCompatibleCodePage(initialIds[index], defaultNode.getLeftNode().getCodePage())) {
                    codePages[cursor++] = initialIds[index];
                }
            }
        } else {
            for (index = 0; index < CodePageTable.entries.length; index++) {
                if (isDbcsCodePage(CodePageTable.entries[index].codePage & 65535)
                        && !containsCodePage(CodePageTable.entries[index].codePage & 65535, codePages, cursor)
                        && isCompatibleCodePage(CodePageTable.entries[index].codePage & 65535, defaultNode.getLeftNode().getCodePage())) {
                    codePages[cursor++] = CodePageTable.entries[index].codePage & 65535;
                }
            }
        }

        // Catch-all: adds every candidate not yet present, whatever isDbcsCodePage says, so each
        // distinct candidate appears once in the result.
        if (initialIds != null) {
            for (index = 0; index < initialIds.length; index++) {
                if (!containsCodePage(initialIds[index], codePages, cursor)) {
                    codePages[cursor++] = initialIds[index];
                }
            }
        } else {
            for (index = 0; index < CodePageTable.entries.length; index++) {
                if (!containsCodePage(CodePageTable.entries[index].codePage & 65535, codePages, cursor)) {
                    codePages[cursor++] = CodePageTable.entries[index].codePage & 65535;
                }
            }
        }

        // With no initialIds, the new array is returned. Otherwise the input array itself is
        // returned when its order is unchanged. Trace: initialIds {932, 28591, 1250, 20127}, no
        // gated groups and left code page 1252 give 20127, 28591, 1250, 932. Slot 0 then holds
        // 20127 against 932, so the new array comes back.
        if (initialIds == null) {
            return codePages;
        } else {
            // Only the first initialIds.length slots are compared, and any further slots of the
            // new array are ignored here.
            for (index = 0; index < initialIds.length; index++) {
                if (codePages[index] != initialIds[index]) {
                    return codePages;
                }
            }

            return initialIds;
        }
    }

    /**
     * Linear search of the first count slots only. The unwritten zeros past count never match, so
     * a search for id 0 is false until 0 has actually been written. orderCodePages calls this once
     * per candidate per pass, so its work grows with the square of the number of candidates.
     */
    private static boolean containsCodePage(int codePage, int[] codePages, int count) {
        for (int n = 0; n < count; n++) {
            if (codePages[n] == codePage) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for exactly the nine ids in the switch and false for every other value, including 0 and
     * negative numbers. orderCodePages uses it to split its passes into two halves.
     */
    private static boolean isDbcsCodePage(int codePage) {
        switch(codePage) {
            case 932:
            case 936:
            case 949:
            case 950:
            case 50220:
            case 50225:
            case 51932:
            case 51949:
            case 52936:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when codePage equals fallbackCodePage or when the pair appears in the fixed table
     * below. The table works one way only: (28592, 1250) is true but (1250, 28592) is false.
     * Fallback 1251 accepts three ids besides itself, and a fallback not named in the table, such
     * as 1258, accepts only itself.
     */
    private static boolean isCompatibleCodePage(int codePage, int fallbackCodePage) {
        return fallbackCodePage == codePage
                || fallbackCodePage == 1250 && codePage == 28592
                || fallbackCodePage == 1251 && (codePage == 28595 || codePage == 20866 || codePage == 21866)
                || fallbackCodePage == 1252 && (codePage == 28591 || codePage == 28605)
                || fallbackCodePage == 1253 && codePage == 28597
                || fallbackCodePage == 1254 && codePage == 28599
                || fallbackCodePage == 1255 && codePage == 38598
                || fallbackCodePage == 1256 && codePage == 28596
                || fallbackCodePage == 1257 && codePage == 28594
                || fallbackCodePage == 932 && (codePage == 50220 || codePage == 51932)
                || fallbackCodePage == 949 && (codePage == 50225 || codePage == 51949)
                || fallbackCodePage == 936 && codePage == 52936;
    }

    /**
     * Assembles the catalog in passes whose order matters. In sequence it builds entries and names
     * from the charset rows and codePageAliases, parent links, groups from getEncodings(), the
     * links from knownCodePages, renaming and fallback overrides, fill-in passes for unlinked
     * entries and groups, and finally the default entry with its ordered ids. unorderedEntry and
     * asciiGroup are scratch variables reused by nearly every pass, and their values carry nothing
     * from one pass to the next. A non-null defaultText picks the default entry by name.
     */
    private static CodePageRegistry.CodePageCatalog buildCatalog(String defaultText) {
        FieldNode unorderedEntry = null;
        CodePageGroup asciiGroup = null;
        // Rows are (id, name, flags, webName, windowsCodePage, macCodePage, description). Rows
        // with flags 0 carry a description and a null webName. The others carry a webName, a null
        // description and a nonzero flags value that the link pass uses as an entry id. Each of
        // those flags values (8, 13, 42, 30, 17, 4, 18, 31748) is also an id in codePageAliases.
        // Every id here receives a group, and that is why later get_Item calls on these ids and on
        // 1200 find one.
        CodePageInfo[] knownCodePages = new CodePageInfo[]{
                new CodePageInfo(1200, StringDecoder.decode(new byte[]{}), 0, null, 65001, 65001, StringDecoder.decode(new byte[]{})),
                new CodePageInfo(1250, StringDecoder.decode(new byte[]{}), 0, null, 28592, 1250, StringDecoder.decode(new byte[]{})),
                new CodePageInfo(1251, StringDecoder.decode(new byte[]{}), 0, null, 20866, 1251, StringDecoder.decode(new byte[]{})),
                new CodePageInfo(1252, StringDecoder.decode(new byte[]{}), 0, null, 28591, 1252, StringDecoder.decode(new byte[]{})),
                new CodePageInfo(1253, StringDecoder.decode(new byte[]{}), 8, "", 28597, 1253, null),
                new CodePageInfo(1254, StringDecoder.decode(new byte[]{}), 0, null, 28599, 1254, StringDecoder.decode(new byte[]{})),
                new CodePageInfo(1255, StringDecoder.decode(new byte[]{}), 13, "", 1255, 1255, null),
                new CodePageInfo(1256, StringDecoder.decode(new byte[]{}), 0, null, 1256, 1256, StringDecoder.decode(new byte[]{})),
                new CodePageInfo(1257, StringDecoder.decode(new byte[]{}), 0, null, 1257, 1257, StringDecoder.decode(new byte[]{})),
                new CodePageInfo(1258, StringDecoder.decode(new byte[]{}), 42, "", 1258, 1258, null),
                new CodePageInfo(874, StringDecoder.decode(new byte[]{}), 30, "", 874, 874, null),
                new CodePageInfo(932, StringDecoder.decode(new byte[]{}), 17, "", 50220, 932, null),
                new CodePageInfo(936, StringDecoder.decode(new byte[]{}), 4, StringDecoder.decode(new byte[]{}), 936, 936, null),
                new CodePageInfo(949, StringDecoder.decode(new byte[]{}), 18, "", 949, 949, null),
                new CodePageInfo(950, StringDecoder.decode(new byte[]{}), 31748, StringDecoder.decode(new byte[]{}), 950, 950, null)
        };
        // Pairs of (code page, entry name), read by the last pass before the default is chosen.
        // When both the group and the named entry exist, the named entry replaces the group's
        // entry, overriding any entry set earlier.
        CodePageNameEntry[] unsupportedEntries = new CodePageNameEntry[]{
                new CodePageNameEntry(37, ""),
                new CodePageNameEntry(437, ""),
                new CodePageNameEntry(860, ""),
                new CodePageNameEntry(861, ""),
                new CodePageNameEntry(863, StringDecoder.decode(new byte[]{})),
                new CodePageNameEntry(1141, ""),
                new CodePageNameEntry(1144, ""),
                new CodePageNameEntry(1145, ""),
                new CodePageNameEntry(1146, StringDecoder.decode(new byte[]{})),
                new CodePageNameEntry(1147, ""),
                new CodePageNameEntry(1149, ""),
                new CodePageNameEntry(10010, ""),
                new CodePageNameEntry(10017, ""),
                new CodePageNameEntry(10079, ""),
                new CodePageNameEntry(10082, ""),
                new CodePageNameEntry(20106, ""),
                new CodePageNameEntry(20107, ""),
                new CodePageNameEntry(20108, ""),
                new CodePageNameEntry(20127, ""),
                new CodePageNameEntry(20273, ""),
                new CodePageNameEntry(20280, ""),
                new CodePageNameEntry(20284, ""),
                new CodePageNameEntry(20285, StringDecoder.decode(new byte[]{})),
                new CodePageNameEntry(20297, ""),
                new CodePageNameEntry(20866, ""),
                new CodePageNameEntry(20871, ""),
                new CodePageNameEntry(20880, ""),
                new CodePageNameEntry(21866, ""),
                new CodePageNameEntry(57003, StringDecoder.decode(new byte[]{})),
                new CodePageNameEntry(57004, ""),
                new CodePageNameEntry(57005, ""),
                new CodePageNameEntry(57008, ""),
                new CodePageNameEntry(57009, StringDecoder.decode(new byte[]{})),
                new CodePageNameEntry(57010, ""),
                new CodePageNameEntry(57011, "")
        };
        // Rows are (entry name, code page, fallback code page). For each name already in
        // entriesByName, the fallback pass points the entry's node at the first code page's group
        // and its right node at the second's, replacing links set from knownCodePages. A row whose
        // name or groups are missing changes nothing.
        FallbackEntry[] fallbackEntries = new FallbackEntry[]{
                new FallbackEntry("", 28605, 28605),
                new FallbackEntry("", 28603, 28603),
                new FallbackEntry("", 28603, 28603),
                new FallbackEntry("", 21866, 1251),
                new FallbackEntry(StringDecoder.decode(new byte[]{}), 1251, 1251),
                new FallbackEntry("", 1251, 1251),
                new FallbackEntry("", 1251, 1251),
                new FallbackEntry("", 1251, 1251),
                new FallbackEntry("", 1251, 1251),
                new FallbackEntry(StringDecoder.decode(new byte[]{}), 1251, 1251),
                new FallbackEntry(StringDecoder.decode(new byte[]{}), 1251, 1251),
                new FallbackEntry("", 1251, 1251),
                new FallbackEntry("kk", 1251, 1251),
                new FallbackEntry("tt", 1251, 1251),
                new FallbackEntry(StringDecoder.decode(new byte[]{}), 1251, 1251),
                new FallbackEntry("", 65001, 65001)
        };
        // Pairs of (group name, code page). The renaming pass adds each name for an existing group
        // with that code page, or repoints a name that already belongs to a group with another
        // code page. For a name given by several rows, the last row whose group exists decides
        // where the name ends up.
        CharsetAlias[] knownAliases = new CharsetAlias[]{
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50221),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50222),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 437),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28596),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 708),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 950),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 950),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 858),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20924),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1140),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1141),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1142),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1143),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1144),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1145),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1146),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1147),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1148),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1149),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 950),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 858),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20924),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1140),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1141),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1142),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1143),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1144),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1145),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1146),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1147),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1148),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1149),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 37),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 21025),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1026),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1256),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20273),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20278),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20280),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20284),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20285),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20290),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20297),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20420),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20423),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20424),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 437),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 500),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50227),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50229),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 850),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 852),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 855),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 857),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 858),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 860),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 861),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 862),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 863),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 864),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 865),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 869),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 870),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20871),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 875),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20880),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20905),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50930),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50933),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50935),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50937),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50939),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 950),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 37),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1026),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20273),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20277),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20278),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20280),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20284),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20285),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20290),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20297),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20420),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20423),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20424),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 500),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 870),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20871),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20880),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20905),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20838),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50221),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50225),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28592),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28593),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28594),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28599),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28605),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28596),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28595),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 38598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 437),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28595),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20106),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 720),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 862),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 874),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20420),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 500),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 37),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 500),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20277),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20284),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20278),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20297),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20285),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20423),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20424),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20871),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20280),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 37),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20277),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 870),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20278),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20905),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 37),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 37),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 870),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20880),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1141),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1142),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1145),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1143),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1147),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1146),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1148),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1149),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1144),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20290),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20924),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1142),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1143),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1140),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28596),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 54936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20106),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 38598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 52936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20838),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 858),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20924),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1047),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1140),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1141),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1142),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1143),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1144),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1145),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1146),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1147),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1148),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1149),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 37),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1026),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20273),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20277),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20278),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20280),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20284),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20285),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20290),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20297),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20420),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20423),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20424),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 437),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 500),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 737),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 775),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 850),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 852),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 855),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 857),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 860),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 861),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 862),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 863),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 864),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 865),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 869),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 870),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20871),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20880),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20905),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20105),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1200),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50220),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50220),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50220),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50221),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50222),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50225),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50225),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50225),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 874),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28603),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28605),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28592),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28593),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28594),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28595),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28596),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 38598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28599),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28592),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28593),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28594),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28596),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 38598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28595),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28599),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28605),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28592),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28592),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28593),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28593),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28594),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28594),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28595),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28595),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28596),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28596),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28597),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28599),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28599),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28592),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1361),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 21866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 21866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20866),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 949),
                new CharsetAlias("", 28591),
                new CharsetAlias("", 28592),
                new CharsetAlias("", 28593),
                new CharsetAlias("", 28594),
                new CharsetAlias("", 28599),
                new CharsetAlias("", 28605),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28591),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28592),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28593),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28594),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28599),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28605),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 38598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20108),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20108),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 858),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20107),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20107),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 874),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1200),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1200),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1201),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20127),
                new CharsetAlias("", 20127),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1200),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1201),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1200),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 12000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 12001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 12000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 28598),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1250),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1251),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1252),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1253),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1254),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1255),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1256),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1257),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1258),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 874),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1252),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20002),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1250),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1251),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20003),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20004),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20005),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20261),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20269),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20949),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 21027),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50227),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50229),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 50931),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20833),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 51932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 29001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20106),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20108),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20107),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 20105),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57006),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57003),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57002),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57010),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57008),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57009),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57007),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57011),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57004),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 57005),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10004),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10029),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10008),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10002),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10082),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10007),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10006),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10005),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10079),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10003),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10010),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1252),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1252),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 950),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1252),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10021),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10081),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 10017),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 932),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65000),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 65001),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 1252),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 950),
                new CharsetAlias(StringDecoder.decode(new byte[]{}), 936)
        };
        // Rows are (id, name, primaryCodePage, secondaryCodePage, tertiaryCodePage, alias,
        // description). Each id becomes an entry if none exists yet, and alias names its parent
        // entry, with null making the entry its own parent. The three code pages feed the left,
        // node and right-node links in the alias fill-in pass. Every primaryCodePage here is also
        // an id in knownCodePages, and id 1033 is the last-resort default entry.
        CodePageAlias[] codePageAliases = new CodePageAlias[]{
                new CodePageAlias(1025, StringDecoder.decode(new byte[]{}), 1256, 1256, 1256, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1026, StringDecoder.decode(new byte[]{}), 1251, 1251, 1251, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1027, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1028, StringDecoder.decode(new byte[]{}), 950, 950, 950, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1029, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1030, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1031, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1032, StringDecoder.decode(new byte[]{}), 1253, 28597, 1253, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1033, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1035, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1036, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1037, StringDecoder.decode(new byte[]{}), 1255, 1255, 1255, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1038, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1039, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1040, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1041, StringDecoder.decode(new byte[]{}), 932, 50220, 932, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1042, StringDecoder.decode(new byte[]{}), 949, 949, 949, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1043, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1044, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1045, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1046, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1048, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1049, StringDecoder.decode(new byte[]{}), 1251, 20866, 1251, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1050, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1051, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1053, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1054, StringDecoder.decode(new byte[]{}), 874, 874, 874, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1055, StringDecoder.decode(new byte[]{}), 1254, 28599, 1254, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1056, StringDecoder.decode(new byte[]{}), 1256, 1256, 1256, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1057, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1058, StringDecoder.decode(new byte[]{}), 1251, 21866, 1251, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1060, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1061, StringDecoder.decode(new byte[]{}), 1257, 28605, 28605, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1062, StringDecoder.decode(new byte[]{}), 1257, 28603, 28603, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1063, StringDecoder.decode(new byte[]{}), 1257, 28603, 28603, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1065, StringDecoder.decode(new byte[]{}), 1256, 1256, 1256, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1066, StringDecoder.decode(new byte[]{}), 1258, 1258, 1258, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1069, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1081, StringDecoder.decode(new byte[]{}), 1200, 65001, 65001, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1086, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1087, StringDecoder.decode(new byte[]{}), 1251, 1251, 1251, "kk", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1110, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1124, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})),
                new CodePageAlias(2052, StringDecoder.decode(new byte[]{}), 936, 936, 936, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})),
                new CodePageAlias(2070, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(2074, StringDecoder.decode(new byte[]{}), 1250, 28592, 1250, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(3076, StringDecoder.decode(new byte[]{}), 950, 950, 950, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})),
                new CodePageAlias(3082, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, "", StringDecoder.decode(new byte[]{})),
                new CodePageAlias(1, "", 1256, 1256, 1256, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(2, "", 1251, 1251, 1251, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(3, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(4, StringDecoder.decode(new byte[]{}), 936, 936, 936, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(5, "", 1250, 28592, 1250, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(6, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(7, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(8, "", 1253, 28597, 1253, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(9, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(10, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(11, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(12, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(13, "", 1255, 1255, 1255, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(14, "", 1250, 28592, 1250, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(15, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(16, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(17, "", 932, 50220, 932, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(18, "", 949, 949, 949, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(19, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(20, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(21, "", 1250, 28592, 1250, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(22, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(24, "", 1250, 28592, 1250, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(25, "", 1251, 20866, 1251, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(26, "", 1250, 28592, 1250, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(27, "", 1250, 28592, 1250, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(29, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(30, "", 874, 874, 874, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(31, "", 1254, 28599, 1254, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(32, "", 1256, 1256, 1256, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(33, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(34, "", 1251, 21866, 1251, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(36, "", 1250, 28592, 1250, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(37, "", 1257, 28605, 28605, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(38, "", 1257, 28603, 28603, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(39, "", 1257, 28603, 28603, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(41, "", 1256, 1256, 1256, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(42, "", 1258, 1258, 1258, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(45, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(57, "", 1200, 65001, 65001, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(62, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(63, "kk", 1251, 1251, 1251, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(86, "", 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(100, StringDecoder.decode(new byte[]{}), 1252, 28591, 1252, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(31748, StringDecoder.decode(new byte[]{}), 950, 950, 950, null, StringDecoder.decode(new byte[]{})),
                new CodePageAlias(31770, "", 1251, 1251, 1251, null, StringDecoder.decode(new byte[]{}))
        };
        CodePageRegistry.CodePageCatalog value = new CodePageRegistry.CodePageCatalog();
        FieldNode asciiEntry = null;
        // The charset rows from b.a(c.QoE) are read by three passes below: entry creation, parent
        // links and the charset fill-in.
        b[] knownCharsets = b.a(c.QoE);

        // entries from the charset table; the one with id 127 becomes the ASCII entry
        for (b charset : knownCharsets) {
            // The one-element array is the out slot for tryGetValue. Its element is read back into
            // unorderedEntry after every call, so on a hit unorderedEntry is the existing entry
            // for that code page.
            FieldNode[] nodeRef = new FieldNode[]{unorderedEntry};
            boolean missing = !value.entriesByCodePage.tryGetValue(Integer.valueOf(charset.i()), nodeRef);
            unorderedEntry = nodeRef[0];
            // Only the first row for a code page creates an entry and sets its tag, label and data
            // type. Later rows with the same i() reuse that entry.
            if (missing) {
                unorderedEntry = new FieldNode(charset.i(), charset.j());
                value.entriesByCodePage.addItem(Integer.valueOf(charset.i()), unorderedEntry);
                unorderedEntry.setTag(charset.f());
                unorderedEntry.setLabel(charset.k());
                unorderedEntry.setDataType(charset);
                if (charset.i() == 127) {
                    asciiEntry = unorderedEntry;
                }
            }

            // Names follow a first-writer-wins rule: a name already present keeps its entry. A
            // later row whose code page was already known registers its own name against the
            // earlier entry found above.
            if (!value.entriesByName.containsKey(charset.j())) {
                value.entriesByName.addItem(charset.j(), unorderedEntry);
            }
        }

        // Alias rows add entries only for ids the charset rows did not create, using the
        // description as both tag and label and setting no data type. Existing entries stay as
        // they were, but a free alias name is still registered against them.
        for (CodePageAlias alias : codePageAliases) {
            FieldNode[] nodeRef = new FieldNode[]{unorderedEntry};
            boolean missing = !value.entriesByCodePage.tryGetValue(Integer.valueOf(alias.getId()), nodeRef);
            unorderedEntry = nodeRef[0];
            if (missing) {
                unorderedEntry = new FieldNode(alias.getId(), alias.getName());
                value.entriesByCodePage.addItem(Integer.valueOf(alias.getId()), unorderedEntry);
                unorderedEntry.setTag(alias.getDescription());
                unorderedEntry.setLabel(alias.getDescription());
            }

            if (!value.entriesByName.containsKey(alias.getName())) {
                value.entriesByName.addItem(alias.getName(), unorderedEntry);
            }
        }

        // Stays null when no charset row had i() == 127. The end of this method calls
        // asciiEntry.setIds, so the charset rows have to include that id.
        value.asciiEntry = asciiEntry;

        // link each entry to its parent; an entry without one is its own parent
        for (b charset : knownCharsets) {
            // get_Item finds an entry here, because the first charset pass registered every i().
            unorderedEntry = value.entriesByCodePage.get_Item(charset.i());
            // A parent comes from ytM() only when ytM() is non-null and its i() is registered;
            // otherwise the entry becomes its own parent, so every charset entry leaves this pass
            // with a parent. setParent runs for every row, so when several rows share an i(), the
            // last one decides.
            if (charset.ytM() != null) {
                FieldNode[] nodeRef = new FieldNode[]{null};
                boolean resolved = value.entriesByCodePage.tryGetValue(charset.ytM().i(), nodeRef);
                FieldNode parent = nodeRef[0];
                if (resolved) {
                    unorderedEntry.setParent(parent);
                } else {
                    unorderedEntry.setParent(unorderedEntry);
                }
            } else {
                unorderedEntry.setParent(unorderedEntry);
            }
        }

        for (CodePageAlias alias : codePageAliases) {
            unorderedEntry = value.entriesByCodePage.get_Item(alias.getId());
            // Only entries still without a parent, which are those created by alias rows alone,
            // are linked here. The first alias row for an id decides, because later rows see a
            // parent already set. getAlias() is looked up by name, and a null alias or an unknown
            // name makes the entry its own parent.
            if (unorderedEntry.getParent() == null) {
                if (alias.getAlias() != null) {
                    FieldNode[] nodeRef = new FieldNode[]{null};
                    boolean resolved = value.entriesByName.tryGetValue(alias.getAlias(), nodeRef);
                    FieldNode parent = nodeRef[0];
                    if (resolved) {
                        unorderedEntry.setParent(parent);
                    } else {
                        unorderedEntry.setParent(unorderedEntry);
                    }
                } else {
                    unorderedEntry.setParent(unorderedEntry);
                }
            }
        }

        // Each encoding with a new a() becomes a group named c() with description b(). Its names
        // follow the same first-writer-wins rule as entry names.
        n[] encodings = CharsetLookup.getEncodings();
        for (n encoding : encodings) {
            CodePageGroup[] groupRef = new CodePageGroup[]{asciiGroup};
            boolean missing = !value.groupsByCodePage.tryGetValue(Integer.valueOf(encoding.a()), groupRef);
            asciiGroup = groupRef[0];
            if (missing) {
                asciiGroup = new CodePageGroup(encoding.a(), encoding.c());
                asciiGroup.setDescription(encoding.b());
                // Linear scan of CodePageTable: setKnown(true) applies only when some entry's low
                // 16 bits equal a(), and break stops at the first match.
                for (int index = 0; index < CodePageTable.entries.length; index++) {
                    if ((CodePageTable.entries[index].codePage & 0xffff) == encoding.a()) {
                        asciiGroup.setKnown(true);
                        break;
                    }
                }

                value.groupsByCodePage.addItem(Integer.valueOf(encoding.a()), asciiGroup);
            }

            if (!value.groupsByName.containsKey(encoding.c())) {
                value.groupsByName.addItem(encoding.c(), asciiGroup);
            }
        }

        // Gives each knownCodePages row an entry and a group and links them both ways. The node
        // link goes to the windowsCodePage group and the right-node link to the macCodePage group,
        // each falling back to the row's own group when absent. Example: row 1250 has
        // windowsCodePage 28592 and macCodePage 1250. Its node is group 28592 if an encoding
        // created it, else group 1250, and its right node is group 1250.
        for (CodePageInfo codePageInfo : knownCodePages) {
            // A row with flags 0 and id 1200 is served by the id-127 entry. Any other flags-0 row
            // gets a fresh FieldNode(0, null) parented to that entry. The fresh node goes into no
            // table, so it can be reached only through its group's getEntry().
            if (codePageInfo.getFlags() == 0) {
                if (codePageInfo.getId() == 1200 && asciiEntry != null) {
                    unorderedEntry = asciiEntry;
                } else {
                    unorderedEntry = new FieldNode(0, null);
                    unorderedEntry.setParent(asciiEntry);
                }

                unorderedEntry.setTag(codePageInfo.getDescription());
            } else {
                // With nonzero flags, the entry registered under flags as a code page id is
                // reused, else the one registered under webName. The && makes the name lookup run
                // only after the id lookup misses.
                FieldNode[] nodeRef = new FieldNode[]{unorderedEntry};
                boolean missing = !value.entriesByCodePage.tryGetValue(Integer.valueOf(codePageInfo.getFlags()), nodeRef)
                        && !value.entriesByName.tryGetValue(codePageInfo.getWebName(), nodeRef);
                unorderedEntry = nodeRef[0];
                if (missing) {
                    // A new entry is made only when both lookups miss. It is registered under both
                    // keys, and no tag, label or parent is set for it here.
                    unorderedEntry = new FieldNode(codePageInfo.getFlags(), codePageInfo.getWebName());
                    value.entriesByCodePage.addItem(Integer.valueOf(codePageInfo.getFlags()), unorderedEntry);
                    value.entriesByName.addItem(codePageInfo.getWebName(), unorderedEntry);
                }
            }

            CodePageGroup[] groupRef = new CodePageGroup[]{asciiGroup};
            // A group missing for the row's id is created here with setKnown(true) and registered
            // under its name and code page. This guarantees a group for every knownCodePages id.
            boolean missing = !value.groupsByCodePage.tryGetValue(Integer.valueOf(codePageInfo.getId()), groupRef);
            CodePageGroup group = groupRef[0];
            if (missing) {
                group = new CodePageGroup(codePageInfo.getId(), codePageInfo.getName());
                group.setKnown(true);
                value.groupsByName.addItem(group.getName(), group);
                value.groupsByCodePage.addItem(Integer.valueOf(group.getCodePage()), group);
            }

            group.initialize();
            // Two-way link: the entry's left node is this group, and the group's entry is this
            // one. The unsupportedEntries pass may later give the group a different entry.
            unorderedEntry.setLeftNode(group);
            group.setEntry(unorderedEntry);
            // groupRef is reset before each lookup, and a miss falls back to get_Item on the row's
            // own id. Both the node and the right node therefore end up non-null for these
            // entries.
            groupRef[0] = group;
            boolean windowsMissing = !value.groupsByCodePage.tryGetValue(Integer.valueOf(codePageInfo.getWindowsCodePage()), groupRef);
            CodePageGroup secondary = groupRef[0];
            if (windowsMissing) {
                secondary = value.groupsByCodePage.get_Item(codePageInfo.getId());
            }

            unorderedEntry.setNode(secondary);
            groupRef[0] = secondary;
            boolean macMissing = !value.groupsByCodePage.tryGetValue(Integer.valueOf(codePageInfo.getMacCodePage()), groupRef);
            asciiGroup = groupRef[0];
            if (macMissing) {
                asciiGroup = value.groupsByCodePage.get_Item(codePageInfo.getId());
            }

            unorderedEntry.setRightNode(asciiGroup);
        }

        // A name not yet in groupsByName is added for the group with the row's code page, and the
        // row is skipped if that group does not exist. An existing name is repointed only when its
        // group's code page differs and the row's group exists. Example: a name on group 936 with
        // a later row giving 950 ends up on group 950.
        for (CharsetAlias charsetAliasEntry : knownAliases) {
            CodePageGroup[] groupRef = new CodePageGroup[]{asciiGroup};
            boolean missing = !value.groupsByName.tryGetValue(charsetAliasEntry.getName(), groupRef);
            CodePageGroup existing = groupRef[0];
            if (missing) {
                groupRef[0] = existing;
                boolean resolved = value.groupsByCodePage.tryGetValue(charsetAliasEntry.getCodePage(), groupRef);
                asciiGroup = groupRef[0];
                if (resolved) {
                    value.groupsByName.addItem(charsetAliasEntry.getName(), asciiGroup);
                }
            } else {
                groupRef[0] = existing;
                boolean replace = groupRef[0].getCodePage() != charsetAliasEntry.getCodePage() && value.groupsByCodePage.tryGetValue(Integer.valueOf(charsetAliasEntry.getCodePage()), groupRef);
                asciiGroup = groupRef[0];
                if (replace) {
                    value.groupsByName.set_Item(charsetAliasEntry.getName(), asciiGroup);
                }
            }
        }

        // Runs after the knownCodePages links, so it overrides them for the named entries. Each of
        // the two links changes only when its group exists.
        for (FallbackEntry fallback : fallbackEntries) {
            FieldNode[] nodeRef = new FieldNode[]{unorderedEntry};
            boolean resolved = value.entriesByName.tryGetValue(fallback.getName(), nodeRef);
            unorderedEntry = nodeRef[0];
            if (resolved) {
                // groupRef is reused for the second lookup, and only the boolean result decides
                // whether the right node changes.
                CodePageGroup[] groupRef = new CodePageGroup[]{asciiGroup};
                boolean hasPrimary = value.groupsByCodePage.tryGetValue(fallback.getCodePage(), groupRef);
                CodePageGroup primary = groupRef[0];
                if (hasPrimary) {
                    unorderedEntry.setNode(primary);
                }

                groupRef[0] = primary;
                boolean hasFallback = value.groupsByCodePage.tryGetValue(fallback.getFallbackCodePage(), groupRef);
                asciiGroup = groupRef[0];
                if (hasFallback) {
                    unorderedEntry.setRightNode(asciiGroup);
                }
            }
        }

        // entries still without a group fall back to code page 1200 unless their own is listed
        for (b charset : knownCharsets) {
            unorderedEntry = value.entriesByCodePage.get_Item(charset.i());
            if (unorderedEntry.getLeftNode() == null) {
                // Example: an ytN().a() of 874 is above 500 and is a knownCodePages id, so group
                // 874 is used. 437 is 500 or less and 20127 is unlisted, so both become 1200.
                // Either way the chosen id has a group, so get_Item finds it.
                int codePageId = charset.ytN().a();
                if (codePageId > 500) {
                    boolean known = false;
                    for (CodePageInfo codePageInfo : knownCodePages) {
                        if (codePageId == codePageInfo.getId()) {
                            known = true;
                            break;
                        }
                    }

                    if (!known) {
                        codePageId = 1200;
                    }
                } else {
                    codePageId = 1200;
                }

                asciiGroup = value.groupsByCodePage.get_Item(codePageId);
                unorderedEntry.setLeftNode(asciiGroup);
                // When the entry has a separate parent with the same left group, the parent's node
                // and right node overwrite the entry's links. A parent not yet reached in this
                // loop may still have a null left group, so whether the copy happens depends on
                // row order.
                if (unorderedEntry != unorderedEntry.getParent() && unorderedEntry.getLeftNode() == unorderedEntry.getParent().getLeftNode()) {
                    unorderedEntry.setNode(unorderedEntry.getParent().getNode());
                    unorderedEntry.setRightNode(unorderedEntry.getParent().getRightNode());
                }

                // Any link still null is borrowed from the entry that owns the chosen group; the
                // knownCodePages pass set such an entry, with both links, on every group this pass
                // can choose.
                if (unorderedEntry.getNode() == null) {
                    unorderedEntry.setNode(asciiGroup.getEntry().getNode());
                }

                if (unorderedEntry.getRightNode() == null) {
                    unorderedEntry.setRightNode(asciiGroup.getEntry().getRightNode());
                }
            }
        }

        // Fills alias-only entries, because every charset entry already has a left group. The left
        // group comes straight from primaryCodePage, and the node and right node come from the
        // secondary and tertiary code pages when those groups exist. Example: alias 1049, if still
        // unlinked, gets left group 1251, node group 20866 if present, and right node group 1251.
        for (CodePageAlias alias : codePageAliases) {
            unorderedEntry = value.entriesByCodePage.get_Item(alias.getId());
            if (unorderedEntry.getLeftNode() == null) {
                int primaryCodePage = alias.getPrimaryCodePage();
                asciiGroup = value.groupsByCodePage.get_Item(primaryCodePage);
                unorderedEntry.setLeftNode(asciiGroup);
                CodePageGroup[] groupRef = new CodePageGroup[]{null};
                boolean resolvedSecondary = value.groupsByCodePage.tryGetValue(alias.getSecondaryCodePage(), groupRef);
                CodePageGroup secondary = groupRef[0];
                if (resolvedSecondary) {
                    unorderedEntry.setNode(secondary);
                }

                groupRef[0] = secondary;
                boolean resolvedTertiary = value.groupsByCodePage.tryGetValue(alias.getTertiaryCodePage(), groupRef);
                CodePageGroup tertiary = groupRef[0];
                if (resolvedTertiary) {
                    unorderedEntry.setRightNode(tertiary);
                }

                // Unlike the charset pass, parent links here only fill nulls. Secondary and
                // tertiary groups found above therefore take priority over the parent's links.
                if (unorderedEntry != unorderedEntry.getParent() && unorderedEntry.getLeftNode() == unorderedEntry.getParent().getLeftNode()) {
                    if (unorderedEntry.getNode() == null) {
                        unorderedEntry.setNode(unorderedEntry.getParent().getNode());
                    }

                    if (unorderedEntry.getRightNode() == null) {
                        unorderedEntry.setRightNode(unorderedEntry.getParent().getRightNode());
                    }
                }

                // Last resort: borrows from the entry of the primary group, which the
                // knownCodePages pass linked.
                if (unorderedEntry.getNode() == null) {
                    unorderedEntry.setNode(asciiGroup.getEntry().getNode());
                }

                if (unorderedEntry.getRightNode() == null) {
                    unorderedEntry.setRightNode(asciiGroup.getEntry().getRightNode());
                }
            }
        }

        // Groups still without an entry, which came only from getEncodings(), borrow another
        // group's entry. They take the group for the code page CharsetLookup.getCodePage gives for
        // their charset, if that is a knownCodePages id, and group 1200 otherwise. Example: a
        // group with no charset, or one whose code page is unlisted, takes group 1200's entry.
        for (n encoding : encodings) {
            asciiGroup = value.groupsByCodePage.get_Item(encoding.a());
            if (asciiGroup.getEntry() == null) {
                int codePageId = 1200;
                l[] charsetRef = new l[]{null};
                // tryGetCharset reports through charsetRef in the same way as the table lookups,
                // and when it returns false the id stays 1200.
                boolean found = asciiGroup.tryGetCharset(charsetRef);
                l charset = charsetRef[0];
                if (found) {
                    codePageId = CharsetLookup.getCodePage(charset);
                    boolean known = false;
                    for (CodePageInfo codePageInfo : knownCodePages) {
                        if (codePageId == codePageInfo.getId()) {
                            known = true;
                            break;
                        }
                    }

                    if (!known) {
                        codePageId = 1200;
                    }
                }

                // get_Item finds a group, because the id is now 1200 or a knownCodePages id.
                asciiGroup.setEntry(value.groupsByCodePage.get_Item(Integer.valueOf(codePageId)).getEntry());
            }
        }

        for (CodePageNameEntry nameEntry : unsupportedEntries) {
            CodePageGroup[] groupRef = new CodePageGroup[]{asciiGroup};
            FieldNode[] nodeRef = new FieldNode[]{unorderedEntry};
            // Both lookups must succeed, and && skips the name lookup when the group is missing. A
            // hit replaces the group's entry; this is the last change to any group's entry in this
            // method.
            boolean resolved = value.groupsByCodePage.tryGetValue(Integer.valueOf(nameEntry.getCodePage()), groupRef) && value.entriesByName.tryGetValue(nameEntry.getName(), nodeRef);
            asciiGroup = groupRef[0];
            unorderedEntry = nodeRef[0];
            if (resolved) {
                asciiGroup.setEntry(unorderedEntry);
            }
        }

        FieldNode[] defaultRef = new FieldNode[]{value.defaultEntry};
        // && makes ytJ() run only when the ytH() entry is missing. Either hit leaves its entry in
        // defaultRef.
        boolean defaultNotFound = !value.entriesByCodePage.tryGetValue(Integer.valueOf(b.ytH().i()), defaultRef) && !value.entriesByCodePage.tryGetValue(Integer.valueOf(b.ytJ().i()), defaultRef);
        value.defaultEntry = defaultRef[0];
        if (defaultNotFound) {
            // 1033 is an id in codePageAliases, so this lookup finds an entry.
            value.defaultEntry = value.entriesByCodePage.get_Item(1033);
        }

        // A non-null defaultText overrides the default by name. The static initializer passes
        // null, so this does not apply there.
        if (defaultText != null) {
            value.defaultEntry = value.entriesByName.get_Item(defaultText);
        }

        // Passing null makes orderCodePages take its candidates from CodePageTable. The result is
        // stored on the catalog and handed to the id-127 entry through setIds. resolveIds then
        // receives the catalog with every table already filled.
        value.orderedCodePages = orderCodePages(value.defaultEntry, null);
        asciiEntry.setIds(value.orderedCodePages);
        value.defaultEntry.resolveIds(value);
        return value;
    }

    /**
     * Key comparer for the Integer tables. hashInt returns the key's own value, so key 1252 hashes
     * to 1252, and unboxing makes a null key throw NullPointerException. equalsT and hashCodeT
     * cast their arguments to Integer, so a key of any other type throws ClassCastException.
     */
    private static class IntegerComparer extends com.belvovio.a.c.a.a.e.a.aC.b {
        public boolean equalsInt(Integer x, Integer y) {
            return H.a(x, y);
        }

        public int hashInt(Integer x) {
            return x;
        }

        @Override
        public boolean equalsT(Object x, Object y) {
            return this.equalsInt((Integer) x, (Integer) y);
        }

        @Override
        public int hashCodeT(Object x) {
            return this.hashInt((Integer) x);
        }
    }

    /**
     * Result of buildCatalog: two tables keyed by code page id and two keyed by name, one pair for
     * entries and one for groups. It also holds the default entry, the id-127 entry and the
     * ordered code page ids.
     */
    static class CodePageCatalog {
        a_2<Integer, CodePageGroup> groupsByCodePage;
        a_2<Integer, FieldNode> entriesByCodePage;
        a_2<String, CodePageGroup> groupsByName;
        a_2<String, FieldNode> entriesByName;
        /**
         * Entry chosen at the end of buildCatalog. orderCodePages reads its node, right-node and
         * left-node groups.
         */
        FieldNode defaultEntry;
        /**
         * Entry of the charset row with i() == 127. It also serves knownCodePages row 1200 and
         * receives orderedCodePages through setIds.
         */
        FieldNode asciiEntry;
        /**
         * Output of orderCodePages for defaultEntry with CodePageTable candidates. Its length
         * equals CodePageTable.entries.length, and unused trailing slots hold 0.
         */
        int[] orderedCodePages;

        CodePageCatalog() {
            // The Integer tables share integerComparer, and the name tables use whatever R.bkS()
            // returns.
            this.groupsByCodePage = new a_2<Integer, CodePageGroup>(CodePageRegistry.integerComparer);
            this.entriesByCodePage = new a_2<Integer, FieldNode>(CodePageRegistry.integerComparer);
            this.groupsByName = new a_2<String, CodePageGroup>(R.bkS());
            this.entriesByName = new a_2<String, FieldNode>(R.bkS());
        }
    }

    /**
     * Row of knownCodePages. Besides its getters, it supports field-by-field copying and value
     * equality over all seven fields.
     */
    private static class CodePageInfo extends y {
        /**
         * Key of the row's group, and also the fallback group for the node and right-node links
         * when those code pages have no group.
         */
        private int id;
        /**
         * Name given to the group when this row has to create it; the group is then registered
         * under this name.
         */
        private String name;
        /**
         * 0 marks rows served by the id-127 entry or a fresh unregistered entry. Any other value
         * is read by buildCatalog as the id of the entry to link.
         */
        private int flags;
        /**
         * Entry name used only when flags is nonzero, both to find that entry and to register a
         * new one.
         */
        private String webName;
        /**
         * Code page whose group, when registered, becomes the entry's node link.
         */
        private int windowsCodePage;
        /**
         * Code page whose group, when registered, becomes the entry's right-node link.
         */
        private int macCodePage;
        /**
         * Tag given to the entry when flags is 0.
         */
        private String description;

        /**
         * Leaves every field at its default of 0 or null; copy() then fills it through copyTo.
         */
        public CodePageInfo() {
        }

        public CodePageInfo(int id, String name, int flags, String webName, int windowsCodePage, int macCodePage, String description) {
            this.id = id;
            this.name = name;
            this.flags = flags;
            this.webName = webName;
            this.windowsCodePage = windowsCodePage;
            this.macCodePage = macCodePage;
            this.description = description;
        }

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final int getFlags() {
            return this.flags;
        }

        public final String getWebName() {
            return this.webName;
        }

        public final int getWindowsCodePage() {
            return this.windowsCodePage;
        }

        public final int getMacCodePage() {
            return this.macCodePage;
        }

        public final String getDescription() {
            return this.description;
        }

        /**
         * Overwrites all seven fields of target. The strings are shared by reference, and String
         * is immutable.
         */
        public void copyTo(CodePageRegistry.CodePageInfo target) {
            target.id = this.id;
            target.name = this.name;
            target.flags = this.flags;
            target.webName = this.webName;
            target.windowsCodePage = this.windowsCodePage;
            target.macCodePage = this.macCodePage;
            target.description = this.description;
        }

        public CodePageRegistry.CodePageInfo copy() {
            CodePageRegistry.CodePageInfo result = new CodePageRegistry.CodePageInfo();
            this.copyTo(result);
            return result;
        }

        /**
         * clone() and Clone() both return copy(), so either gives a separate row with the same
         * field values.
         */
        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares the ints with == and the three strings with H.a. equals uses it for any other
         * CodePageInfo.
         */
        private boolean matchesFields(CodePageRegistry.CodePageInfo other) {
            return other.id == this.id && H.a((Object) other.name, (Object) this.name) && other.flags == this.flags && H.a((Object) other.webName, (Object) this.webName) && other.windowsCodePage == this.windowsCodePage && other.macCodePage == this.macCodePage && H.a((Object) other.description, (Object) this.description);
        }

        /**
         * Mixes the same seven fields as matchesFields with multiplier 31, in a different order,
         * and int arithmetic wraps on overflow. A default-constructed row gives 31^7 wrapped to 32
         * bits, which is 1742810335. A field added to matchesFields has to be added here too.
         */
        @Override
        public int hashCode() {
            int prime = 31;
            int result = 1;
            result = prime * result + this.id;
            result = prime * result + (this.webName == null ? 0 : this.webName.hashCode());
            result = prime * result + (this.description == null ? 0 : this.description.hashCode());
            result = prime * result + this.flags;
            result = prime * result + this.windowsCodePage;
            result = prime * result + (this.name == null ? 0 : this.name.hashCode());
            result = prime * result + this.macCodePage;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // The assert runs only with assertions enabled. Without them, the H.b checks come
            // first, then the instanceof test, so any argument that is not a CodePageInfo gives
            // false.
            assert obj != null;

            if (H.b((Object) null, obj)) {
                return false;
            } else if (H.b(this, obj)) {
                return true;
            } else {
                return obj instanceof CodePageRegistry.CodePageInfo ? this.matchesFields((CodePageRegistry.CodePageInfo) obj) : false;
            }
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
    }

    /**
     * Row of unsupportedEntries: a code page and the name of an entry that becomes that code page
     * group's entry, provided both exist.
     */
    private static class CodePageNameEntry extends y {
        /**
         * Code page of the group whose entry is replaced; a row whose group is missing is skipped.
         */
        private int codePage;
        /**
         * Name looked up in entriesByName only after the group lookup succeeds.
         */
        private String name;

        public CodePageNameEntry() {
        }

        public CodePageNameEntry(int codePage, String name) {
            this.codePage = codePage;
            this.name = name;
        }

        public final int getCodePage() {
            return this.codePage;
        }

        public final String getName() {
            return this.name;
        }

        /**
         * Copies both fields onto target. copy() relies on this to fill a row made by the
         * no-argument constructor.
         */
        public void copyTo(CodePageRegistry.CodePageNameEntry target) {
            target.codePage = this.codePage;
            target.name = this.name;
        }

        public CodePageRegistry.CodePageNameEntry copy() {
            CodePageRegistry.CodePageNameEntry result = new CodePageRegistry.CodePageNameEntry();
            this.copyTo(result);
            return result;
        }

        /**
         * Like clone(), Clone() returns copy(), giving a separate row with equal fields.
         */
        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean matchesFields(CodePageRegistry.CodePageNameEntry other) {
            return other.codePage == this.codePage && H.a((Object) other.name, (Object) this.name);
        }

        /**
         * Uses the same two fields as matchesFields. Example: code page 37 with a null name gives
         * 31 × (31 × 1 + 37) = 31 × 68 = 2108.
         */
        @Override
        public int hashCode() {
            int prime = 31;
            int result = 1;
            result = prime * result + this.codePage;
            result = prime * result + (this.name == null ? 0 : this.name.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Same order of checks as the other rows: the assert only with assertions enabled,
            // then the two H.b tests, then instanceof and matchesFields.
            assert obj != null;

            if (H.b((Object) null, obj)) {
                return false;
            } else if (H.b(this, obj)) {
                return true;
            } else {
                return obj instanceof CodePageRegistry.CodePageNameEntry ? this.matchesFields((CodePageRegistry.CodePageNameEntry) obj) : false;
            }
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
    }

    /**
     * Row of codePageAliases. id and name key a new entry, and description becomes its tag and
     * label. alias names the parent entry, and the three code pages give its left, node and
     * right-node groups in the alias fill-in pass.
     */
    private static class CodePageAlias extends y {
        private int id;
        private String name;
        /**
         * Has to be a knownCodePages id, because the alias fill-in pass reads its group with
         * get_Item.
         */
        private int primaryCodePage;
        /**
         * Optional: ignored when no group has this code page, leaving the node to the parent or
         * the primary group's entry.
         */
        private int secondaryCodePage;
        /**
         * Optional in the same way, for the right-node link.
         */
        private int tertiaryCodePage;
        /**
         * Looked up in entriesByName, not by id. An unknown name, like null, makes the entry its
         * own parent.
         */
        private String alias;
        private String description;

        public CodePageAlias() {
        }

        public CodePageAlias(int id, String name, int primaryCodePage, int secondaryCodePage, int tertiaryCodePage, String alias, String description) {
            this.id = id;
            this.name = name;
            this.primaryCodePage = primaryCodePage;
            this.secondaryCodePage = secondaryCodePage;
            this.tertiaryCodePage = tertiaryCodePage;
            this.alias = alias;
            this.description = description;
        }

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final int getPrimaryCodePage() {
            return this.primaryCodePage;
        }

        public final int getSecondaryCodePage() {
            return this.secondaryCodePage;
        }

        public final int getTertiaryCodePage() {
            return this.tertiaryCodePage;
        }

        public final String getAlias() {
            return this.alias;
        }

        public final String getDescription() {
            return this.description;
        }

        /**
         * Overwrites all seven fields of target, sharing the string references.
         */
        public void copyTo(CodePageRegistry.CodePageAlias target) {
            target.id = this.id;
            target.name = this.name;
            target.primaryCodePage = this.primaryCodePage;
            target.secondaryCodePage = this.secondaryCodePage;
            target.tertiaryCodePage = this.tertiaryCodePage;
            target.alias = this.alias;
            target.description = this.description;
        }

        public CodePageRegistry.CodePageAlias copy() {
            CodePageRegistry.CodePageAlias result = new CodePageRegistry.CodePageAlias();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares the four ints with == and the three strings with H.a.
         */
        private boolean matchesFields(CodePageRegistry.CodePageAlias other) {
            return other.id == this.id && H.a((Object) other.name, (Object) this.name) && other.primaryCodePage == this.primaryCodePage && other.secondaryCodePage == this.secondaryCodePage && other.tertiaryCodePage == this.tertiaryCodePage && H.a((Object) other.alias, (Object) this.alias) && H.a((Object) other.description, (Object) this.description);
        }

        /**
         * Covers the same seven fields as matchesFields, in another order, so equal rows hash
         * alike. A default-constructed row, all seven fields 0 or null, gives 1742810335, the same
         * as a default CodePageInfo.
         */
        @Override
        public int hashCode() {
            int prime = 31;
            int result = 1;
            result = prime * result + (this.description == null ? 0 : this.description.hashCode());
            result = prime * result + this.id;
            result = prime * result + this.secondaryCodePage;
            result = prime * result + (this.name == null ? 0 : this.name.hashCode());
            result = prime * result + (this.alias == null ? 0 : this.alias.hashCode());
            result = prime * result + this.tertiaryCodePage;
            result = prime * result + this.primaryCodePage;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Same sequence as the other rows: the assert, then the H.b tests, then instanceof and
            // matchesFields.
            assert obj != null;

            if (H.b((Object) null, obj)) {
                return false;
            } else if (H.b(this, obj)) {
                return true;
            } else {
                return obj instanceof CodePageRegistry.CodePageAlias ? this.matchesFields((CodePageRegistry.CodePageAlias) obj) : false;
            }
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
    }

    /**
     * Row of fallbackEntries, applied after the knownCodePages links so that it can override them.
     */
    private static class FallbackEntry extends y {
        /**
         * Entry name looked up in entriesByName, and rows whose name is absent are ignored.
         */
        private String name;
        /**
         * Code page of the group for the entry's node link, used only when that group exists.
         */
        private int codePage;
        /**
         * Code page of the group for the entry's right-node link, used only when that group
         * exists.
         */
        private int fallbackCodePage;

        public FallbackEntry() {
        }

        public FallbackEntry(String name, int codePage, int fallbackCodePage) {
            this.name = name;
            this.codePage = codePage;
            this.fallbackCodePage = fallbackCodePage;
        }

        public final String getName() {
            return this.name;
        }

        public final int getCodePage() {
            return this.codePage;
        }

        public final int getFallbackCodePage() {
            return this.fallbackCodePage;
        }

        /**
         * Copies all three fields onto target, sharing the name reference.
         */
        public void copyTo(CodePageRegistry.FallbackEntry target) {
            target.name = this.name;
            target.codePage = this.codePage;
            target.fallbackCodePage = this.fallbackCodePage;
        }

        public CodePageRegistry.FallbackEntry copy() {
            CodePageRegistry.FallbackEntry result = new CodePageRegistry.FallbackEntry();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean matchesFields(CodePageRegistry.FallbackEntry other) {
            return H.a((Object) other.name, (Object) this.name) && other.codePage == this.codePage && other.fallbackCodePage == this.fallbackCodePage;
        }

        /**
         * Mixes name, codePage and fallbackCodePage. Example: a null name with 1251 and 1251 gives
         * 31 → 31 × 31 + 1251 = 2212 → 31 × 2212 + 1251 = 69823.
         */
        @Override
        public int hashCode() {
            int prime = 31;
            int result = 1;
            result = prime * result + (this.name == null ? 0 : this.name.hashCode());
            result = prime * result + this.codePage;
            result = prime * result + this.fallbackCodePage;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // The assert only with assertions enabled, then the H.b tests, then instanceof and
            // matchesFields over all three fields.
            assert obj != null;

            if (H.b((Object) null, obj)) {
                return false;
            } else if (H.b(this, obj)) {
                return true;
            } else {
                return obj instanceof CodePageRegistry.FallbackEntry ? this.matchesFields((CodePageRegistry.FallbackEntry) obj) : false;
            }
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
    }

    /**
     * Row of knownAliases: a group name and the code page of the group it should name once the
     * renaming pass has run.
     */
    private static class CharsetAlias extends y {
        /**
         * Name added to groupsByName, or repointed when it already names a group with a different
         * code page.
         */
        private String name;
        /**
         * Code page of the target group, and a row whose group does not exist changes nothing.
         */
        private int codePage;

        public CharsetAlias() {
        }

        public CharsetAlias(String name, int codePage) {
            this.name = name;
            this.codePage = codePage;
        }

        public final String getName() {
            return this.name;
        }

        public final int getCodePage() {
            return this.codePage;
        }

        /**
         * Copies both fields onto target, sharing the name reference.
         */
        public void copyTo(CodePageRegistry.CharsetAlias target) {
            target.name = this.name;
            target.codePage = this.codePage;
        }

        public CodePageRegistry.CharsetAlias copy() {
            CodePageRegistry.CharsetAlias result = new CodePageRegistry.CharsetAlias();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean matchesFields(CodePageRegistry.CharsetAlias other) {
            return H.a((Object) other.name, (Object) this.name) && other.codePage == this.codePage;
        }

        /**
         * Uses the same two fields as matchesFields. Example: code page 936 with a null name gives
         * 31 × (31 × 1 + 936) = 31 × 967 = 29977.
         */
        @Override
        public int hashCode() {
            int prime = 31;
            int result = 1;
            result = prime * result + this.codePage;
            result = prime * result + (this.name == null ? 0 : this.name.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // The assert only with assertions enabled, then the H.b tests, then instanceof and
            // matchesFields over name and code page.
            assert obj != null;

            if (H.b((Object) null, obj)) {
                return false;
            } else if (H.b(this, obj)) {
                return true;
            } else {
                return obj instanceof CodePageRegistry.CharsetAlias ? this.matchesFields((CodePageRegistry.CharsetAlias) obj) : false;
            }
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
    }
}
