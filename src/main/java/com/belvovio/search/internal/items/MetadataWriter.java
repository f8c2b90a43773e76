/*
 * Builds one text block of labelled metadata entries from the headers in a LineCollection. render
 * writes the prefix, then runs up to eight section writers in a fixed order picked by the flags
 * bitmask, then writes the suffix and, if one header is present, a rewritten copy of its value.
 * Each writer reads headers from the collection, resolves a display label for each alias through
 * the labels map, and adds key/value pairs through TextBuffer.appendEntry. The writers share no
 * state except the buffer passed to them, so any subset can run without the others. They all use
 * the one static keywordMap, so a given token maps to the same case number in each of their
 * switches.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.system.switches.KeywordTable;
import com.belvovio.runtime.system.text.TextBuffer;
import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.core.ParseResult;
import com.belvovio.runtime.core.collections.lists.ObjectList;
import com.belvovio.runtime.core.collections.maps.LabelMap;

/**
 * Holds the label map, default format, prefix, suffix and section flags for render. Every writer
 * resolves a label the same way: it looks up the alias in labels, and if that returns null it
 * formats defaultFormat with the alias, so each alias still gets a key when the map lacks it.
 */
class MetadataWriter {
    /**
     * Display labels keyed by alias name; a null result for an alias makes the writers fall back
     * to defaultFormat.
     */
    private final LabelMap labels;
    /**
     * Section bitmask read by render: bit 0x100 turns on all sections, and bits 0x01 through 0x80
     * each turn on one section.
     */
    private final int flags;
    /**
     * Format string that receives the alias as its argument when labels has no entry for that
     * alias.
     */
    private String defaultFormat;
    private String prefix;
    private String suffix;

    /**
     * Starts with an empty label map, so every label comes from defaultFormat. prefix and suffix
     * are left unassigned here.
     */
    MetadataWriter() {
        this.labels = new LabelMap();
        this.defaultFormat = StringDecoder.decode(new byte[]{});
        // 256 is bit 0x100, so a writer built this way renders every section.
        this.flags = 256;
    }

    /**
     * Takes the label map as given and stores it without copying, so later changes made through
     * the caller's reference show up in later render calls.
     */
    MetadataWriter(LabelMap labels, String defaultFormat, String prefix, String suffix, int flags) {
        this.labels = labels;
        this.defaultFormat = defaultFormat;
        this.prefix = prefix;
        this.suffix = suffix;
        this.flags = flags;
    }

    /**
     * Static token table shared by all writers. Case numbers used on its lookup result are 0 to 3
     * in writeKeywords, 4 and 5 in writePersons, 4 to 6 in writeLinks, and 4, 5 and 7 in
     * writeGroups.
     */
    private static final KeywordTable keywordMap = new KeywordTable(
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}));

    /**
     * Returns the rendered block. Sections always come out in the order titles, persons, subjects,
     * links, groups, names, flags, keywords, whatever order the flag bits were set in.
     */
    public final String render(LineCollection lines) {
        // The collection is checked here before any section reads from it.
        Preconditions.checkNotNull(lines, StringDecoder.decode(new byte[] {}));

        // Bit 0x100 enables every section; each lower bit enables a single section.
        boolean includeAll = (this.flags & 0x100) == 256;
        // Example: flags 0x05 sets includeTitles and includeSubjects only, so just writeTitles and
        // writeSubjects run. Flags 0x105 would run all eight, because includeAll overrides the
        // single bits.
        boolean includeTitles = (this.flags & 1) == 1;
        boolean includePersons = (this.flags & 2) == 2;
        boolean includeSubjects = (this.flags & 4) == 4;
        boolean includeLinks = (this.flags & 8) == 8;
        boolean includeGroups = (this.flags & 0x10) == 16;
        boolean includeNames = (this.flags & 0x20) == 32;
        boolean includeFlags = (this.flags & 0x40) == 64;
        boolean includeKeywords = (this.flags & 0x80) == 128;

        TextBuffer buffer = new TextBuffer(1024);

        // The prefix goes before any section output, and the suffix comes after the last section
        // but before the header trailer below.
        buffer.append(this.prefix);
        if (includeAll || includeTitles) {
            this.writeTitles(buffer, lines);
        }
        if (includeAll || includePersons) {
            this.writePersons(buffer, lines);
        }
        if (includeAll || includeSubjects) {
            this.writeSubjects(buffer, lines);
        }
        if (includeAll || includeLinks) {
            this.writeLinks(buffer, lines);
        }
        if (includeAll || includeGroups) {
            this.writeGroups(buffer, lines);
        }
        if (includeAll || includeNames) {
            this.writeNames(buffer, lines);
        }
        if (includeAll || includeFlags) {
            this.writeFlags(buffer, lines);
        }
        if (includeAll || includeKeywords) {
            this.writeKeywords(buffer, lines);
        }
        buffer.append(this.suffix);

        // The trailer is added only when this header exists. Its value then goes through six
        // replacements in a fixed order before it is appended after its own separator string.
        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            String replaced = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
            // The first pattern is removed, the second becomes the platform line separator, and
            // the next four become '.', ',', ':' and ';'. Each step works on the output of the
            // step before, so reordering them can change the result.
            replaced = StringHelper.replace(replaced, StringDecoder.decode(new byte[] {}), StringHelper.EMPTY);
            replaced = StringHelper.replace(replaced, StringDecoder.decode(new byte[] {}),
                LineSeparator.value());
            replaced = StringHelper.replace(replaced, StringDecoder.decode(new byte[] {}), ".");
            replaced = StringHelper.replace(replaced, StringDecoder.decode(new byte[] {}), ",");
            replaced = StringHelper.replace(replaced, StringDecoder.decode(new byte[] {}), ":");
            replaced = StringHelper.replace(replaced, StringDecoder.decode(new byte[] {}), ";");
            buffer.append(StringDecoder.decode(new byte[] {}));
            buffer.append(replaced);
        }

        return buffer.toString();
    }

    /**
     * Writes one entry per header in the group, using a key chosen by the header's first token.
     * Headers with no tokens, and those whose first token falls outside cases 0 to 3, are skipped.
     */
    private void writeKeywords(TextBuffer buffer, LineCollection lines) {
        for (HeaderEntry header : lines.getHeaders(StringDecoder.decode(new byte[] {}))) {

            String key;
            // Checking for null and zero size first lets get_Item(0) run only when a first token
            // exists. Tokens after the first are never looked up.
            if ((header.getTokens() != null) && (header.getTokens().size() > 0)) {

                switch (MetadataWriter.keywordMap.lookup((String) header.getTokens().get_Item(0))) {
                    case 0:
                    {
                        String label = this.labels.get_Item(StandardNames.AliasNames.KEYWORD_0);
                        if (label == null) {
                            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.KEYWORD_0);
                        }
                        key = label;
                        break;
                    }
                    case 1:
                    {
                        String label = this.labels.get_Item(StandardNames.AliasNames.KEYWORD_1);
                        if (label == null) {
                            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.KEYWORD_1);
                        }
                        key = label;
                        break;
                    }
                    case 2:
                    {
                        String label = this.labels.get_Item(StandardNames.AliasNames.KEYWORD_2);
                        if (label == null) {
                            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.KEYWORD_2);
                        }
                        key = label;
                        break;
                    }
                    case 3:
                    {
                        String label = this.labels.get_Item(StandardNames.AliasNames.KEYWORD_3);
                        if (label == null) {
                            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.KEYWORD_3);
                        }
                        key = label;
                        break;
                    }
                    default:
                    {
                        // A null key marks the header as unmatched, and the isNullOrEmpty check
                        // below then drops it.
                        key = null;
                        break;
                    }
                }

                // An empty resolved label is dropped too, so a label mapped to an empty string
                // turns off that keyword entry.
                if (!StringHelper.isNullOrEmpty(key)) {
                    buffer.appendEntry(key, header.getDecodedValue());
                }
            }
        }
    }

    /**
     * Writes up to two entries: a main flags entry when a header matches into a ParseResult, and a
     * secondary entry parsed from the first id header found.
     */
    private void writeFlags(TextBuffer buffer, LineCollection lines) {
        ParseResult result = new ParseResult();
        String key;
        String label = this.labels.get_Item(StandardNames.AliasNames.FLAGS_MAIN);
        if (label == null) {
            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.FLAGS_MAIN);
        }
        key = label;

        // The array acts as an out parameter; its slot is copied back afterwards.
        ParseResult[] resultRef = { result };
        // With the header absent, the && skips matches, so resultRef[0] still refers to result.
        // With the header present, matches may put a new object in the slot, and the copyTo below
        // carries that value back into result.
        boolean matched = lines.hasHeader(StringDecoder.decode(new byte[] {})) &&
            lines.getHeader(StringDecoder.decode(new byte[] {})).matches(resultRef);
        resultRef[0].copyTo(result);
        if (matched) {
            buffer.appendEntry(key, result.getValue());
        }

        // Four headers are tried in priority order, and only the first present one is used. If
        // none is present, idText stays empty and the secondary entry is skipped.
        String idText = StringHelper.EMPTY;
        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            idText = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        } else if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            idText = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        } else if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            idText = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        } else if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            idText = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        }

        ParseResult parseResult = new ParseResult();
        ParseResult[] parseResultRef = { parseResult };

        // The secondary entry needs three things: non-empty text, a failed single-argument
        // tryParse, and a successful overload with the extra arguments. The short-circuit means
        // neither parse runs on empty text.
        boolean parsed = !StringHelper.isNullOrEmpty(idText) &&
            !ParseResult.tryParse(idText, parseResultRef) &&
            ParseResult.tryParse(idText, StringDecoder.decode(new byte[] {}), null, 0, parseResultRef);

        // Like the first slot, the out slot is copied back before its value is read, so the entry
        // uses whatever the last tryParse call left there.
        parseResultRef[0].copyTo(parseResult);
        if (parsed) {
            String label2 = this.labels.get_Item(StandardNames.AliasNames.FLAGS_SECONDARY);
            if (label2 == null) {
                label2 = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.FLAGS_SECONDARY);
            }
            String key2 = label2;

            buffer.appendEntry(key2, parseResult.getValue());
        }
    }

    /**
     * Writes the first three headers of the group under the first, second and third name labels.
     * More than three headers are ignored, and an empty group writes nothing.
     */
    private void writeNames(TextBuffer buffer, LineCollection lines) {
        HeaderEntry[] entries = lines.getHeaders(StringDecoder.decode(new byte[] {}));

        if (entries.length > 0) {
            String label = this.labels.get_Item(StandardNames.AliasNames.NAME_FIRST);
            if (label == null) {
                label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.NAME_FIRST);
            }
            String key = label;
            // Example: with two headers, this entry and the second-name entry are written and the
            // third-name lookup never runs. Each nesting level depends on the length check above
            // it.
            buffer.appendEntry(key, entries[0].getDecodedValue());

            if (entries.length > 1) {
                label = this.labels.get_Item(StandardNames.AliasNames.NAME_SECOND);
                if (label == null) {
                    label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.NAME_SECOND);
                }
                key = label;

                buffer.appendEntry(key, entries[1].getDecodedValue());

                if (entries.length > 2) {
                    label = this.labels.get_Item(StandardNames.AliasNames.NAME_THIRD);
                    if (label == null) {
                        label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.NAME_THIRD);
                    }
                    key = label;

                    buffer.appendEntry(key, entries[2].getDecodedValue());
                }
            }
        }
    }

    /**
     * Writes the whole header value under the main title label, then up to three of its split
     * tokens under separate labels.
     */
    private void writeTitles(TextBuffer buffer, LineCollection lines) {
        String label = this.labels.get_Item(StandardNames.AliasNames.TITLE_MAIN);
        if (label == null) {
            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.TITLE_MAIN);
        }
        String key = label;

        if (lines.hasHeader("")) {
            buffer.appendEntry(key, lines
                .getHeader("").getDecodedValue());
        }

        // This is the same header name as the main title check. Its decoded value is split again
        // here, so the title appears both whole and as its tokens.
        if (lines.hasHeader("")) {
            String[] tokens = HeaderEntry.splitTokens(lines
                .getHeader("").getDecodedValue());

            // Example: if splitTokens returns ["a", "b"], this writes TITLE_FIRST "a" and
            // TITLE_SECOND "b", and the TITLE_THIRD label is never resolved.
            if (tokens.length > 0) {
                label = this.labels.get_Item(StandardNames.AliasNames.TITLE_FIRST);
                if (label == null) {
                    label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.TITLE_FIRST);
                }
                key = label;

                buffer.appendEntry(key, tokens[0]);

                if (tokens.length > 1) {
                    label = this.labels.get_Item(StandardNames.AliasNames.TITLE_SECOND);
                    if (label == null) {
                        label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.TITLE_SECOND);
                    }
                    key = label;

                    buffer.appendEntry(key, tokens[1]);

                    if (tokens.length > 2) {
                        label = this.labels.get_Item(StandardNames.AliasNames.TITLE_THIRD);
                        if (label == null) {
                            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.TITLE_THIRD);
                        }
                        key = label;

                        buffer.appendEntry(key, tokens[2]);
                    }
                }
            }
        }
    }

    /**
     * Writes up to four kinds of person entries: a main value, an alternate value, an extra
     * header, and per-entry entries chosen by token classification.
     */
    private void writePersons(TextBuffer buffer, LineCollection lines) {
        String value = null;
        String label = this.labels.get_Item(StandardNames.AliasNames.PERSON_MAIN);
        if (label == null) {
            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.PERSON_MAIN);
        }
        String key = label;

        // The first present header of the four, in this order, supplies the main value. An empty
        // value is not written.
        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            value = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        } else if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            value = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        } else if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            value = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        } else if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            value = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        }

        if (!StringHelper.isNullOrEmpty(value)) {
            buffer.appendEntry(key, value);
        }

        // value is reset so a main value cannot leak into the alternate entry when neither
        // alternate header exists.
        value = null;
        label = this.labels.get_Item(StandardNames.AliasNames.PERSON_ALT);
        if (label == null) {
            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.PERSON_ALT);
        }
        key = label;

        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            value = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        }

        // This check is a separate if rather than else-if, so when both headers exist the second
        // one's value replaces the first.
        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            value = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        }

        if (!StringHelper.isNullOrEmpty(value)) {
            buffer.appendEntry(key, value);
        }

        // The extra entry is written whenever its header exists, even if the decoded value is
        // empty.
        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            label = this.labels.get_Item(StandardNames.AliasNames.PERSON_EXTRA);
            if (label == null) {
                label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.PERSON_EXTRA);
            }
            key = label;
            buffer.appendEntry(key, lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue());
        }

        HeaderEntry[] entries = lines.getHeaders(StringDecoder.decode(new byte[] {}));
        if (entries != null) {
            // Each entry's tokens are scanned in full before anything is written. Result 5 sets
            // flag1 for the PERSON_FLAG_A entry and result 4 sets flag2 for the PERSON_FLAG_B
            // entry.
            for (HeaderEntry entry : entries) {
                boolean flag1 = false;
                boolean flag2 = false;
                for (String token : TokenHelper.getTokens(entry)) {
                    switch (MetadataWriter.keywordMap.lookup(StringHelper.normalizeKey(token))) {
                        case 4:
                            flag2 = true;
                            break;
                        case 5:
                            flag1 = true;
                            break;
                    }
                }

                // An entry that carries both tokens is written twice, always A before B, whatever
                // the token order. Repeats of the same token still produce one entry.
                if (flag1) {
                    label = this.labels.get_Item(StandardNames.AliasNames.PERSON_FLAG_A);
                    if (label == null) {
                        label = StringHelper.format(this.defaultFormat,
                            StandardNames.AliasNames.PERSON_FLAG_A);
                    }
                    key = label;
                    buffer.appendEntry(key, entry.getDecodedValue());
                }

                if (flag2) {
                    label = this.labels.get_Item(StandardNames.AliasNames.PERSON_FLAG_B);
                    if (label == null) {
                        label = StringHelper.format(this.defaultFormat,
                            StandardNames.AliasNames.PERSON_FLAG_B);
                    }
                    key = label;
                    buffer.appendEntry(key, entry.getDecodedValue());
                }
            }
        }
    }

    /**
     * Writes a main subject value, up to two of its split tokens, and an alternate value from the
     * first of two fallback headers.
     */
    private void writeSubjects(TextBuffer buffer, LineCollection lines) {
        String label = this.labels.get_Item(StandardNames.AliasNames.SUBJECT_MAIN);
        if (label == null) {
            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.SUBJECT_MAIN);
        }
        String key = label;

        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            buffer.appendEntry(key, lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue());
        }

        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            String[] tokens = HeaderEntry.splitTokens(lines
                .getHeader(
                    StringDecoder.decode(new byte[] {}))
                .getDecodedValue());

            // Example: a split that gives three tokens writes only the first two, because no third
            // subject label exists.
            if (tokens.length > 0) {
                label = this.labels.get_Item(StandardNames.AliasNames.SUBJECT_FIRST);
                if (label == null) {
                    label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.SUBJECT_FIRST);
                }
                key = label;

                buffer.appendEntry(key, tokens[0]);

                if (tokens.length > 1) {
                    label = this.labels.get_Item(StandardNames.AliasNames.SUBJECT_SECOND);
                    if (label == null) {
                        label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.SUBJECT_SECOND);
                    }
                    key = label;

                    buffer.appendEntry(key, tokens[1]);
                }
            }
        }

        // The first header wins when both exist, and an empty value leaves out the alternate
        // entry.
        String tmp = null;
        if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            tmp = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        } else if (lines.hasHeader(StringDecoder.decode(new byte[] {}))) {
            tmp = lines.getHeader(StringDecoder.decode(new byte[] {})).getDecodedValue();
        }

        if (!StringHelper.isNullOrEmpty(tmp)) {
            label = this.labels.get_Item(StandardNames.AliasNames.SUBJECT_ALT);
            if (label == null) {
                label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.SUBJECT_ALT);
            }
            key = label;

            buffer.appendEntry(key, tmp);
        }
    }

    /**
     * key is declared outside both loops, so a label chosen for one entry stays in effect for
     * tokens in later entries.
     */
    private void writeLinks(TextBuffer buffer, LineCollection lines) {
        String label = this.labels.get_Item(StandardNames.AliasNames.LINK_MAIN);
        if (label == null) {
            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.LINK_MAIN);
        }
        String key = label;

        HeaderEntry[] entries =
            lines.getHeaders(StringDecoder.decode(new byte[] {}));

        if (entries != null) {
            for (HeaderEntry entry : entries) {
                // Each matching token writes its own entry, so one header whose tokens give both 4
                // and 5 is written twice with the same trimmed value.
                for (String token : TokenHelper.getTokens(entry)) {
                    switch (MetadataWriter.keywordMap.lookup(StringHelper.normalizeKey(token))) {
                        case 4:
                            label = this.labels.get_Item(StandardNames.AliasNames.LINK_A);
                            if (label == null) {
                                label = StringHelper.format(this.defaultFormat,
                                    StandardNames.AliasNames.LINK_A);
                            }
                            key = label;

                            buffer.appendEntry(key, StringHelper.trim(entry.getDecodedValue(),
                                new char[] {}));
                            break;
                        case 5:
                            label = this.labels.get_Item(StandardNames.AliasNames.LINK_B);
                            if (label == null) {
                                label = StringHelper.format(this.defaultFormat,
                                    StandardNames.AliasNames.LINK_B);
                            }
                            key = label;

                            buffer.appendEntry(key, StringHelper.trim(entry.getDecodedValue(),
                                new char[] {}));
                            break;
                        // If no earlier token gave 4 or 5, key still holds the LINK_MAIN label at
                        // this point.
                        case 6:
                            // Reuses the most recently chosen link label.
                            buffer.appendEntry(key, StringHelper.trim(entry.getDecodedValue(),
                                new char[] {}));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Writes group entries. A header that has the marked token uses the current key; other headers
     * are classified token by token into three labelled kinds.
     */
    private void writeGroups(TextBuffer buffer, LineCollection lines) {
        String label = this.labels.get_Item(StandardNames.AliasNames.GROUP_MAIN);
        if (label == null) {
            label = StringHelper.format(this.defaultFormat, StandardNames.AliasNames.GROUP_MAIN);
        }
        String key = label;

        HeaderEntry[] entries = lines.getHeaders(StringDecoder.decode(new byte[] {}));
        if (entries != null) {
            for (HeaderEntry entry : entries) {
                // The tokens are taken once per entry and used by both the containsItem check and
                // the switch loop.
                ObjectList<String> tokens = TokenHelper.getTokens(entry);

                // key is not reset for each entry. After an earlier entry took case 4, 5 or 7, a
                // later marked header is written under that case's label instead of GROUP_MAIN.
                if (tokens.containsItem(StringDecoder.decode(new byte[] {}))) {
                    buffer.appendEntry(key, entry.getDecodedValue());
                } else {
                    // Every token that gives 4, 5 or 7 adds one entry, so a header with two such
                    // tokens gives two entries. Tokens with other results add none.
                    for (String t : tokens) {
                        switch (MetadataWriter.keywordMap.lookup(StringHelper.normalizeKey(t))) {
                            case 4:
                                label = this.labels.get_Item(StandardNames.AliasNames.GROUP_A);
                                if (label == null) {
                                    label = StringHelper.format(this.defaultFormat,
                                        StandardNames.AliasNames.GROUP_A);
                                }
                                key = label;
                                buffer.appendEntry(key, entry.getDecodedValue());
                                break;
                            case 5:
                                label = this.labels.get_Item(StandardNames.AliasNames.GROUP_B);
                                if (label == null) {
                                    label = StringHelper.format(this.defaultFormat,
                                        StandardNames.AliasNames.GROUP_B);
                                }
                                key = label;
                                buffer.appendEntry(key, entry.getDecodedValue());
                                break;
                            case 7:
                                label = this.labels.get_Item(StandardNames.AliasNames.GROUP_C);
                                if (label == null) {
                                    label = StringHelper.format(this.defaultFormat,
                                        StandardNames.AliasNames.GROUP_C);
                                }
                                key = label;
                                buffer.appendEntry(key, entry.getDecodedValue());
                                break;
                        }
                    }
                }
            }
        }
    }
}
