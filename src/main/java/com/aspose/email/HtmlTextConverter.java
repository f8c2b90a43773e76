/*
 * Converts HTML to plain text with one forward scan over the markup held in html and position,
 * writing characters into a TextWriter that trims lines and collapses blank ones. convert drives
 * the scan: at each '<' it reads a tag through readTag and reacts by name (preformatted mode, list
 * markers, link text, line breaks, skipped elements), then appends that tag's separator from
 * blockSeparators. Other characters go to the writer, and source line breaks fold into spaces. All
 * reading helpers move or restore the shared position, so an instance holds one conversion's state
 * at a time. Character references are decoded once, at the end.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts HTML to plain text: block tags become line breaks, list items get markers, links can be
 * kept as text, script-like elements are skipped and character references are decoded.
 */
class HtmlTextConverter {
    private static final String separator = StringDecoder.decode(new byte[] {});
    /**
     * 0 outside a list; the two list-opening tags set it to 1 or 2, and under 2 each item is
     * numbered from listIndex.
     */
    private int listState;
    /**
     * Number of items seen in the current numbered list; it is pre-incremented, so the first item
     * shows 1.
     */
    private int listIndex;
    /**
     * When set, an element whose name matches the tag checked in convert has its content handed to
     * the resolver and is not scanned.
     */
    private UrlResolver urlResolver;
    /**
     * Static and shared by all instances, filled once in the static block; it is looked up by the
     * normalized tag name, and a hit appends \n or \t after that tag.
     */
    private static final LinkedHashMap<String, String> blockSeparators = new LinkedHashMap<String, String>();
    /**
     * Rebuilt on every convert, because collectHiddenTags adds names found in the input and these
     * must not carry into the next conversion.
     */
    private ArrayList<String> skipTags;
    private TextWriter writer;
    /**
     * The input being scanned; position is the index of the next unread character, and all helpers
     * read and advance both.
     */
    private String html;
    private int position;

    // Text written to the output when the given tag is met
    static {
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put("", "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put("", "\n");
        blockSeparators.put("", "\n");
        blockSeparators.put("", "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put("", "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\t");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\t");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.put(StringDecoder.decode(new byte[] {}), "\n");
    }
    
    /**
     * Starts each conversion with the four fixed tag names whose whole elements are skipped.
     */
    private void initSkipTags() {
        this.skipTags = new ArrayList<String>();
        this.skipTags.add(StringDecoder.decode(new byte[] {}));
        this.skipTags.add(StringDecoder.decode(new byte[] {}));
        this.skipTags.add(StringDecoder.decode(new byte[] {}));
        this.skipTags.add(StringDecoder.decode(new byte[] {}));
    }
    
    /**
     * Returns null for null input. extractLinks makes link targets and certain prefixed attribute
     * values appear in the text.
     */
    public final String convert(String source, final boolean extractLinks) {
        if (source == null) {
            return null;
        }
        // Per-call state is reset here, so one instance can convert several inputs one after
        // another.
        this.initSkipTags();
        this.writer = new TextWriter();
        // Two fixed substrings of the input become '*' before scanning; replace leaves the input
        // unchanged when either one is empty.
        this.html = replace(replace(source, StringDecoder.decode(new byte[] {}), "*"), StringDecoder.decode(new byte[] {}), "*");
        this.position = 0;
        // Holds a value read by readPrefixedValue from one tag until a later tag writes it out; it
        // is then cleared.
        String prefixedValue = "";
        this.listState = 0;
        this.listIndex = 0;
        while (!this.isEnd()) {
            final char currentChar = this.currentChar();
            if (currentChar == '<') {
                // peekTagName restores the position, so when no resolver applies the tag is read
                // normally below.
                if (this.urlResolver != null && "".equals(this.peekTagName())) {
                    final String readElementContent = this.readElementContent("");
                    this.writer.append(this.urlResolver.resolve(readElementContent));
                    continue;
                }
                // A one-element array lets readTag report a second result, the skip flag,
                // alongside the tag name.
                final boolean[] skipFlag = { false };
                final String tagName = normalize(this.readTag(extractLinks, skipFlag));
                // An attribute marked the element for skipping, so everything up to its closing
                // tag is dropped.
                if (skipFlag[0]) {
                    this.skipElement(tagName, extractLinks);
                    continue;
                }
                if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    this.skipTag();
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    // Entering preformatted mode flushes the partial line, and skipLine drops the
                    // whitespace after the tag through the first line end, so the block does not
                    // start with a stray line break.
                    this.writer.setPreformatted(true);
                    this.skipLine();
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    this.writer.setPreformatted(false);
                } else if (extractLinks && StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    // For this tag readTag left the position inside the attributes, so
                    // readLinkTarget can scan them; skipTag then moves past the tag's '>'.
                    final String linkTarget = this.readLinkTarget();
                    if (!(linkTarget == null || linkTarget.isEmpty())) {
                        this.writer.append(T.a(StringDecoder.decode(new byte[] {}), new Object[] { linkTarget }));
                    }
                    this.skipTag();
                } else if (extractLinks && "".equals(tagName)) {
                    prefixedValue = this.readPrefixedValue();
                    this.skipTag();
                } else if (extractLinks && "".equals(tagName) && !(prefixedValue == null || prefixedValue.isEmpty())) {
                    this.writer.append(T.a(StringDecoder.decode(new byte[] {}), new Object[] { prefixedValue }));
                    prefixedValue = "";
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)
                        && contains(this.writer.currentLine(), StringDecoder.decode(new byte[] {}))) {
                    // The line is ended here only when it already contains a fixed substring.
                    this.writer.flushLine(false);
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    // Looks ahead at the element's content without consuming it; a forced flush,
                    // which writes the line even when empty, happens only for one exact content.
                    final String peekElementContent = this.peekElementContent(tagName);
                    if (StringDecoder.decode(new byte[] {}).equals(peekElementContent)) {
                        this.writer.flushLine(true);
                    }
                } else if ("".equals(tagName)) {
                    // separator goes onto the current line, and the flush then writes that line
                    // out.
                    this.writer.append(HtmlTextConverter.separator);
                    this.writer.flushLine(false);
                } else if ("".equals(tagName)) {
                    // A forced flush writes the line even when it is empty, so this tag always
                    // yields a line break.
                    this.writer.flushLine(true);
                } else if ("".equals(tagName)) {
                    // Opening a list resets the counter; state 2 numbers the items, state 1 gives
                    // them a fixed marker.
                    this.listState = 1;
                    this.listIndex = 0;
                } else if ("".equals(tagName)) {
                    this.listState = 2;
                    this.listIndex = 0;
                } else if (!StringDecoder.decode(new byte[] {}).equals(tagName) && !StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    if ("".equals(tagName)) {
                        if (this.listState == 2) {
                            // The counter is pre-incremented, so the items of a numbered list read
                            // 1, 2, 3 in order.
                            this.writer.append(T.a(StringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(++this.listIndex) }));
                        } else {
                            this.writer.append(StringDecoder.decode(new byte[] {}));
                        }
                    } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                        // This element's content is consumed, and tag names found in it join
                        // skipTags for the rest of this conversion.
                        this.collectHiddenTags();
                    }
                } else {
                    this.listState = 0;
                    this.listIndex = 0;
                }
                // The separator is appended after the tag's own handling, so a list marker or link
                // text comes before it; for example, a tag mapped to \n ends the current line
                // after its marker.
                final String separatorValue = HtmlTextConverter.blockSeparators.get(tagName);
                if (separatorValue != null) {
                    this.writer.append(separatorValue);
                }
                // This check comes after the separator, so a skipped element still gets its
                // separator but none of its content.
                if (this.skipTags.contains(tagName)) {
                    this.skipElement(tagName, extractLinks);
                }
                continue;
            }
            if (Character.isWhitespace(currentChar)) {
                // Whitespace is kept as it is in preformatted mode and for space separators. Other
                // whitespace becomes one space, and only right after a word, so "a\n\nb" reads "a
                // b".
                if (this.writer.isPreformatted() || currentChar == ' ' || Character.getType(currentChar) == Character.SPACE_SEPARATOR) {
                    this.writer.appendChar(currentChar);
                } else if (this.writer.endsWithWord()) {
                    // a line break or tab in the source separates words like a space
                    this.writer.appendChar(' ');
                }
                this.advance();
                continue;
            }
            this.writer.appendChar(currentChar);
            this.advance();
        }
        // Entities are decoded after the layout pass, so an escaped '<' in the text is never taken
        // for a tag.
        return decodeEntities(this.writer.finish());
    }
    
    // Adds the tag names matched in the element content to the tags whose elements are skipped
    private void collectHiddenTags() {
        // Reads the element up to its closing tag, lower-cases it, then removes all spaces and one
        // fixed substring before matching.
        final String content = replace(replace(normalize(this.readElementContent(StringDecoder.decode(new byte[] {}))), " ", ""), StringDecoder.decode(new byte[] {}), "");
        // The pattern is compiled on every call; MULTILINE makes any ^ or $ in it match at each
        // line of the content.
        final Matcher parseResult = Pattern.compile(StringDecoder.decode(new byte[] {}), Pattern.MULTILINE).matcher(content);
        while (parseResult.find()) {
            // A match adds its first group only when the match holds a fixed substring and the
            // group took part; repeated names are simply added again, and contains() in convert
            // treats them the same.
            if (parseResult.group().contains(StringDecoder.decode(new byte[] {})) && parseResult.groupCount() >= 1 && parseResult.group(1) != null) {
                this.skipTags.add(parseResult.group(1));
            }
        }
    }
    
    /**
     * Consumes through the closing tag. The returned text runs from the starting position to just
     * past that tag, so it includes the closing tag; for example, at "ab</t>c" with tagName "t" it
     * returns "ab</t>" and leaves position at 'c'. With no closing tag it consumes the rest of the
     * input and returns "".
     */
    private String readElementContent(final String tagName) {
        final int position = this.position;
        final String closingTag = "/" + tagName;
        while (!this.isEnd()) {
            if (this.currentChar() == '<') {
                final boolean[] skipFlag = { false };
                if (java.util.Objects.equals(this.readTag(false, skipFlag), closingTag)) {
                    return substring(this.html, position, this.position - position);
                }
                continue;
            }
            else {
                this.advance();
            }
        }
        return "";
    }
    
    /**
     * Like readElementContent, but it always restores the position, and the text stops before the
     * closing tag's '<'; for example, at "ab</t>c" with tagName "t" it returns "ab".
     */
    private String peekElementContent(final String tagName) {
        final int position = this.position;
        final String closingTag = "/" + tagName;
        while (!this.isEnd()) {
            if (this.currentChar() == '<') {
                final int tagStart = this.position;
                final boolean[] skipFlag = { false };
                if (java.util.Objects.equals(this.readTag(false, skipFlag), closingTag)) {
                    this.position = position;
                    return substring(this.html, position, tagStart - position);
                }
                continue;
            }
            else {
                this.advance();
            }
        }
        this.position = position;
        return "";
    }
    
    /**
     * Returns the normalized name after '<', keeping a leading '/', then restores the position;
     * unlike readTag it skips no whitespace after '<', and it returns "" when not at '<'.
     */
    protected final String peekTagName() {
        final int position = this.position;
        String tagName = "";
        if (this.currentChar() == '<') {
            this.advance();
            final int nameStart = this.position;
            if (this.currentChar() == '/') {
                this.advance();
            }
            while (!this.isEnd() && !Character.isWhitespace(this.currentChar()) && this.currentChar() != '/' && this.currentChar() != '>') {
                this.advance();
            }
            tagName = normalize(substring(this.html, nameStart, this.position - nameStart));
        }
        this.position = position;
        return tagName;
    }
    
    /**
     * Moves past the next '>' that lies outside quotes; readQuoted keeps a '>' inside an attribute
     * value from ending the tag, and the last advance steps over the '>'.
     */
    private void skipTag() {
        while (!this.isEnd() && this.currentChar() != '>') {
            if (this.currentChar() != '"' && this.currentChar() != '\'') {
                this.advance();
                continue;
            }
            this.readQuoted();
        }
        this.advance();
    }
    
    // Reads the tag name and moves past the tag; skipFlag[0] is set when an attribute marks the element to be skipped
    protected final String readTag(final boolean extractLinks, final boolean[] skipFlag) {
        skipFlag[0] = false;
        String tagName = "";
        if (this.currentChar() == '<') {
            this.advance();
            this.skipWhitespace();
            final int nameStart = this.position;
            if (this.currentChar() == '/') {
                this.advance();
            }
            while (!this.isEnd() && !Character.isWhitespace(this.currentChar()) && this.currentChar() != '/' && this.currentChar() != '>') {
                this.advance();
            }
            tagName = normalize(substring(this.html, nameStart, this.position - nameStart));
            if ("".equals(tagName) && this.currentChar() == '>') {
                this.advance();
                return "";
            }
            // With extractLinks, attributes of two tag names are not scanned; the loop below is
            // then skipped and the final advance moves one character, leaving the position inside
            // the attributes for readLinkTarget or readPrefixedValue.
            final boolean scanAttributes = extractLinks ? (!"".equals(tagName) && !StringDecoder.decode(new byte[] {}).equals(tagName)) : true;
            final StringBuilder textBuffer = new StringBuilder(300);
            while (!this.isEnd() && this.currentChar() != '>' && scanAttributes) {
                if (this.currentChar() != '"' && this.currentChar() != '\'') {
                    textBuffer.append(this.currentChar());
                    this.advance();
                    continue;
                }
                // Quoted values are read whole, so quotes or '>' inside them cannot end the tag;
                // unquoted text builds up in textBuffer across the whole tag.
                final String value = normalize(this.readQuoted());
                // The flag is set when the attribute text so far holds one fixed string and this
                // value holds two others; once set it stays set for the rest of the tag.
                if (contains(normalize(textBuffer.toString()), StringDecoder.decode(new byte[] {}))
                        && contains(value, StringDecoder.decode(new byte[] {}))
                        && contains(value, StringDecoder.decode(new byte[] {}))) {
                    skipFlag[0] = true;
                }
            }
            // Steps over the '>'; at the end of input advance leaves the position at the length.
            this.advance();
        }
        return tagName;
    }
    
    /**
     * Reads tags until one equals "/" plus tagName and leaves the position after it; nested
     * elements of the same name are not counted, so the first such closing tag ends the skip. With
     * none, everything to the end is skipped.
     */
    protected final void skipElement(final String tagName, final boolean extractLinks) {
        final String closingTag = "/" + tagName;
        while (!this.isEnd()) {
            if (this.currentChar() == '<') {
                final boolean[] skipFlag = { false };
                if (java.util.Objects.equals(this.readTag(extractLinks, skipFlag), closingTag)) {
                    return;
                }
                continue;
            }
            else {
                this.advance();
            }
        }
    }
    
    protected final boolean isEnd() {
        return this.position >= this.html.length();
    }
    
    protected final char currentChar() {
        // Returns '\0' past the end, so callers can test the current character without a bounds
        // check; '\0' is not '<', a quote or whitespace, so the scanning loops stop on it.
        return (this.position < this.html.length()) ? this.html.charAt(this.position) : '\0';
    }
    
    protected final void advance() {
        // Clamped to the length, so repeated calls at the end never pass it and isEnd stays true.
        this.position = Math.min(this.position + 1, this.html.length());
    }
    
    protected final void skipWhitespace() {
        while (Character.isWhitespace(this.currentChar())) {
            this.advance();
        }
    }
    
    /**
     * Skips whitespace up to and including the first '\n' and stops earlier at any other
     * character; for example, "  \n  x" leaves the position at the two spaces before x.
     */
    protected final void skipLine() {
        while (Character.isWhitespace(this.currentChar())) {
            final char currentChar = this.currentChar();
            this.advance();
            if (currentChar == '\n') {
                break;
            }
        }
    }
    
    /**
     * At a quote, returns the text up to the next quote of the same kind and moves past it. An
     * unclosed quote consumes the rest of the input and returns "". When not at a quote it returns
     * "" without moving.
     */
    protected final String readQuoted() {
        String value = "";
        final char quote = this.currentChar();
        if (quote == '"' || quote == '\'') {
            this.advance();
            final int start = this.position;
            this.position = this.html.indexOf(quote, this.position);
            if (this.position < 0) {
                this.position = this.html.length();
            }
            else {
                value = substring(this.html, start, this.position - start);
                this.advance();
            }
        }
        return value;
    }
    
    /**
     * If the next characters, normalized, equal a fixed prefix, returns the text after it up to
     * the next '"' and moves past that quote. Without a quote it returns the rest of the input and
     * sets the position to its last character.
     */
    private String readPrefixedValue() {
        String value = "";
        this.skipWhitespace();
        final String head = normalize(substring(this.html, this.position, StringDecoder.decode(new byte[] {}).length()));
        if (StringDecoder.decode(new byte[] {}).equals(head)) {
            this.position += StringDecoder.decode(new byte[] {}).length();
            final int quoteIndex = this.html.indexOf('"', this.position);
            if (quoteIndex > 0) {
                value = substring(this.html, this.position, quoteIndex - this.position);
                this.position = quoteIndex + 1;
            }
            else {
                value = substringFrom(this.html, this.position);
                this.position = this.html.length() - 1;
            }
        }
        return value;
    }
    
    /**
     * Finds a fixed key from the position and takes the text from after it up to the next '"'; a
     * target that matches a fixed pattern is dropped.
     */
    private String readLinkTarget() {
        String target = "";
        this.skipWhitespace();
        final int keyIndex = indexOf(this.html, StringDecoder.decode(new byte[] {}), this.position);
        final int valueStart = keyIndex + StringDecoder.decode(new byte[] {}).length();
        // A missing key makes indexOf return -1, so valueStart is one less than the key length,
        // this test fails and no target is taken.
        if (valueStart > StringDecoder.decode(new byte[] {}).length()) {
            final int valueEnd = indexOf(this.html, "\"", valueStart);
            if (valueEnd > valueStart) {
                target = substring(this.html, valueStart, valueEnd - valueStart);
            }
        }
        if (Pattern.compile(StringDecoder.decode(new byte[] {})).matcher(target).find()) {
            // A dropped target still moves the position forward by its length; the caller's
            // skipTag then finishes the tag.
            this.position += target.length();
            target = "";
        }
        return target;
    }
    
    /** Turns the content of an element into text (none is set by default). */
    interface UrlResolver {
        String resolve(String content);
    }

    /**
     * A null or empty search string leaves s unchanged; String.replace would otherwise insert
     * newValue between every character.
     */
    private static String replace(String s, String oldValue, String newValue) {
        return oldValue == null || oldValue.isEmpty() ? s : s.replace(oldValue, newValue);
    }

    private static boolean contains(String s, String value) {
        return s.contains(value);
    }

    /** Tag names and values are compared trimmed and in lower case. */
    private static String normalize(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Clamps start and length to the string, so out-of-range requests give a shorter or empty
     * result instead of throwing; for example ("abc", 2, 5) gives "c".
     */
    private static String substring(String s, int start, int length) {
        int from = Math.max(0, Math.min(start, s.length()));
        return s.substring(from, Math.min(s.length(), from + Math.max(0, length)));
    }

    private static String substringFrom(String s, int start) {
        return s.substring(Math.max(0, Math.min(start, s.length())));
    }

    /**
     * An empty search value returns -1, not found, instead of matching at from.
     */
    private static int indexOf(String s, String value, int from) {
        return value.isEmpty() ? -1 : s.indexOf(value, from);
    }

    private static String trim(String s) {
        return s.trim();
    }

    /**
     * Matches decimal, hex and named references that end in ';'; a reference without ';' stays as
     * text.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

    /** Decodes numeric character references and the common named ones (amp, lt, gt, quot, apos, nbsp). */
    static String decodeEntities(String text) {
        Matcher matcher = ENTITY.matcher(text);
        StringBuilder sb = new StringBuilder(text.length());
        int last = 0;
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = null;
            // Hex after #x or #X, decimal otherwise; for example "&#x41;" and "&#65;" both give
            // "A".
            if (name.charAt(0) == '#') {
                try {
                    int cp = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
                            ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                    // A value outside the code point range, or one too large for an int
                    // (NumberFormatException), leaves the reference as written.
                    value = Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : null;
                } catch (NumberFormatException ex) {
                    value = null;
                }
            } else {
                // Named references match regardless of case; unknown names keep their original
                // text.
                switch (name.toLowerCase(Locale.ROOT)) {
                    case "amp": value = "&"; break;
                    case "lt": value = "<"; break;
                    case "gt": value = ">"; break;
                    case "quot": value = "\""; break;
                    case "apos": value = "'"; break;
                    case "nbsp": value = " "; break;
                    default: value = null;
                }
            }
            // Copies the text between matches, then either the decoded value or the unchanged
            // reference.
            sb.append(text, last, matcher.start()).append(value != null ? value : matcher.group());
            last = matcher.end();
        }
        return sb.append(text.substring(last)).toString();
    }

    /**
     * Builds the output from a pending line and the finished text. Normal characters gather in
     * line and are trimmed and written on flush, and runs of empty lines collapse to one.
     * Preformatted characters bypass line and go straight into paragraphs.
     */
    private static class TextWriter
    {
        private final StringBuilder paragraphs;
        private final StringBuilder line;
        private boolean preformatted;
        /**
         * Number of empty lines written since the last non-empty one; it only ever reaches 1,
         * because a second empty line is not written.
         */
        private int blankLines;
        
        public TextWriter() {
            this.blankLines = 0;
            this.paragraphs = new StringBuilder();
            this.line = new StringBuilder();
            this.preformatted = false;
        }
        
        public final String currentLine() {
            return this.line.toString();
        }
        
        public final boolean endsWithWord() {
            // True when the pending line ends in a non-whitespace character; convert uses it to
            // fold source line breaks into one space.
            return this.line.length() > 0 && !Character.isWhitespace(this.line.charAt(this.line.length() - 1));
        }
        
        public final boolean isPreformatted() {
            return this.preformatted;
        }
        
        public final void setPreformatted(final boolean preformatted) {
            // Switching on flushes the pending line first, so the text before the block keeps a
            // line of its own.
            if (preformatted && this.line.length() > 0) {
                this.flushLine(false);
            }
            this.preformatted = preformatted;
        }
        
        public final void append(final String s) {
            for (int i = 0; i < s.length(); ++i) {
                this.appendChar(s.charAt(i));
            }
        }
        
        public final void appendChar(final char c) {
            if (this.preformatted) {
                // Preformatted characters, line breaks included, go straight to the output
                // untrimmed.
                this.paragraphs.append(c);
            }
            else if (c == '\n') {
                this.flushLine(false);
            }
            else {
                this.line.append(c);
            }
        }
        
        public final void flushLine(final boolean force) {
            // A line that starts with whitespace is trimmed and passed to T.a with a fixed string;
            // other lines are only trimmed.
            final String lineText = (this.line.length() > 0 && Character.isWhitespace(this.line.charAt(0)))
                    ? T.a(StringDecoder.decode(new byte[] {}), new Object[] { trim(this.line.toString()) })
                    : trim(this.line.toString());
            // force writes the line even when it is empty. Otherwise an empty line is written only
            // after some output exists and only if the previous line was not empty, so leading
            // blank lines are dropped and runs collapse; flushes of "a", "", "", "b" give
            // "a\n\nb\n".
            if (force) {
                this.paragraphs.append(replace(lineText, StringDecoder.decode(new byte[] {}), " ")).append('\n');
            }
            else if (this.paragraphs.length() > 0 || lineText.length() > 0) {
                if (lineText.length() > 0) {
                    this.paragraphs.append(replace(lineText, StringDecoder.decode(new byte[] {}), " ")).append('\n');
                    this.blankLines = 0;
                }
                else if (this.blankLines == 0) {
                    this.paragraphs.append(lineText).append('\n');
                    ++this.blankLines;
                }
            }
            // The pending line is always cleared, even when nothing was written.
            this.line.setLength(0);
        }
        
        public final String finish() {
            // Only a non-empty pending line is flushed, so finish adds no trailing blank line.
            if (this.line.length() > 0) {
                this.flushLine(false);
            }
            return this.paragraphs.toString();
        }
    }
}
