package com.belvovio.search.internal.items;

import com.belvovio.shared.core.dotnet.runtime.system.collections.generic.lists.ObjectList;
import com.belvovio.shared.core.dotnet.runtime.system.collections.generic.lists.OrderedDictionary;
import com.belvovio.a.c.a.a.e.a.conversion.CharUtil;
import com.belvovio.shared.core.dotnet.runtime.system.lang.conversion.MathUtil;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.core.dotnet.runtime.system.lang.regex.ParseResult;
import com.belvovio.shared.core.dotnet.runtime.system.lang.regex.PatternMatcher;
import com.belvovio.shared.core.dotnet.runtime.system.lang.text.TextBuffer;

class HtmlToText {
    private static final String separator = StringDecoder.decode(new byte[] {});
    private int listState;
    private int listIndex;
    private UrlResolver urlResolver;
    private static final OrderedDictionary<String, String> blockSeparators = new OrderedDictionary<String, String>();
    private ObjectList<String> skipTags;
    private TextWriter writer;
    private String html;
    private int position;

    // Text written to the output when the given tag is met
    static {
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem("", "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem("", "\n");
        blockSeparators.addItem("", "\n");
        blockSeparators.addItem("", "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem("", "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\t");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\t");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
        blockSeparators.addItem(StringDecoder.decode(new byte[] {}), "\n");
    }
    
    private void initSkipTags() {
        this.skipTags = new ObjectList<String>();
        this.skipTags.addItem(StringDecoder.decode(new byte[] {}));
        this.skipTags.addItem(StringDecoder.decode(new byte[] {}));
        this.skipTags.addItem(StringDecoder.decode(new byte[] {}));
        this.skipTags.addItem(StringDecoder.decode(new byte[] {}));
    }
    
    public final String convert(String source, final boolean extractLinks) {
        if (source == null) {
            return null;
        }
        this.initSkipTags();
        this.writer = new TextWriter();
        this.html = StringHelper.replace(StringHelper.replace(source, StringDecoder.decode(new byte[] {}), "*"), StringDecoder.decode(new byte[] {}), "*");
        this.position = 0;
        String prefixedValue = StringHelper.EMPTY;
        this.listState = 0;
        this.listIndex = 0;
        while (!this.isEnd()) {
            final char currentChar = this.currentChar();
            if (currentChar == '<') {
                if (this.urlResolver != null && "".equals(this.peekTagName())) {
                    final String readElementContent = this.readElementContent("");
                    this.writer.append(this.urlResolver.resolve(readElementContent));
                    continue;
                }
                final boolean[] skipFlag = { false };
                final String tagName = StringHelper.normalize(this.readTag(extractLinks, skipFlag));
                if (skipFlag[0]) {
                    this.skipElement(tagName, extractLinks);
                    continue;
                }
                if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    this.skipTag();
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    this.writer.setPreformatted(true);
                    this.skipLine();
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    this.writer.setPreformatted(false);
                } else if (extractLinks && StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    final String linkTarget = this.readLinkTarget();
                    if (!StringHelper.isNullOrEmpty(linkTarget)) {
                        this.writer.append(StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { linkTarget }));
                    }
                    this.skipTag();
                } else if (extractLinks && "".equals(tagName)) {
                    prefixedValue = this.readPrefixedValue();
                    this.skipTag();
                } else if (extractLinks && "".equals(tagName) && !StringHelper.isNullOrEmpty(prefixedValue)) {
                    this.writer.append(StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { prefixedValue }));
                    prefixedValue = StringHelper.EMPTY;
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)
                        && StringHelper.contains(this.writer.currentLine(), StringDecoder.decode(new byte[] {}))) {
                    this.writer.flushLine(false);
                } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    final String peekElementContent = this.peekElementContent(tagName);
                    if (StringDecoder.decode(new byte[] {}).equals(peekElementContent)) {
                        this.writer.flushLine(true);
                    }
                } else if ("".equals(tagName)) {
                    this.writer.append(HtmlToText.separator);
                    this.writer.flushLine(false);
                } else if ("".equals(tagName)) {
                    this.writer.flushLine(true);
                } else if ("".equals(tagName)) {
                    this.listState = 1;
                    this.listIndex = 0;
                } else if ("".equals(tagName)) {
                    this.listState = 2;
                    this.listIndex = 0;
                } else if (!StringDecoder.decode(new byte[] {}).equals(tagName) && !StringDecoder.decode(new byte[] {}).equals(tagName)) {
                    if ("".equals(tagName)) {
                        if (this.listState == 2) {
                            this.writer.append(StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(++this.listIndex) }));
                        } else {
                            this.writer.append(StringDecoder.decode(new byte[] {}));
                        }
                    } else if (StringDecoder.decode(new byte[] {}).equals(tagName)) {
                        this.collectHiddenTags();
                    }
                } else {
                    this.listState = 0;
                    this.listIndex = 0;
                }
                final String[] separatorValue = { null };
                if (HtmlToText.blockSeparators.tryGetValue(tagName, separatorValue)) {
                    this.writer.append(separatorValue[0]);
                }
                if (this.skipTags.containsItem(tagName)) {
                    this.skipElement(tagName, extractLinks);
                }
                continue;
            }
            if (CharUtil.isWhiteSpace(currentChar)) {
                if (this.writer.isPreformatted() || currentChar == ' ' || CharUtil.getUnicodeCategory(currentChar) == 11) {
                    this.writer.appendChar(currentChar);
                }
                this.advance();
                continue;
            }
            this.writer.appendChar(currentChar);
            this.advance();
        }
        return TextNormalizer.normalize(this.writer.finish());
    }
    
    // Adds the tag names matched in the element content to the tags whose elements are skipped
    private void collectHiddenTags() {
        final String content = StringHelper.replace(StringHelper.replace(StringHelper.normalize(this.readElementContent(StringDecoder.decode(new byte[] {}))), " ", StringHelper.EMPTY), StringDecoder.decode(new byte[] {}), StringHelper.EMPTY);
        for (final ParseResult parseResult : new PatternMatcher(StringDecoder.decode(new byte[] {}), 66).matches(content)) {
            if (parseResult.success() && StringHelper.contains(parseResult.getValue(), StringDecoder.decode(new byte[] {})) && parseResult.getGroups().get(1).success()) {
                this.skipTags.addItem(parseResult.getGroups().get(1).getValue());
            }
        }
    }
    
    private String readElementContent(final String tagName) {
        final int position = this.position;
        final String closingTag = StringHelper.concat(new String[] { "/", tagName });
        while (!this.isEnd()) {
            if (this.currentChar() == '<') {
                final boolean[] skipFlag = { false };
                if (StringHelper.areEqual(this.readTag(false, skipFlag), closingTag)) {
                    return StringHelper.substring(this.html, position, this.position - position);
                }
                continue;
            }
            else {
                this.advance();
            }
        }
        return StringHelper.EMPTY;
    }
    
    private String peekElementContent(final String tagName) {
        final int position = this.position;
        final String closingTag = StringHelper.concat(new String[] { "/", tagName });
        while (!this.isEnd()) {
            if (this.currentChar() == '<') {
                final int tagStart = this.position;
                final boolean[] skipFlag = { false };
                if (StringHelper.areEqual(this.readTag(false, skipFlag), closingTag)) {
                    this.position = position;
                    return StringHelper.substring(this.html, position, tagStart - position);
                }
                continue;
            }
            else {
                this.advance();
            }
        }
        this.position = position;
        return StringHelper.EMPTY;
    }
    
    protected final String peekTagName() {
        final int position = this.position;
        String tagName = StringHelper.EMPTY;
        if (this.currentChar() == '<') {
            this.advance();
            final int nameStart = this.position;
            if (this.currentChar() == '/') {
                this.advance();
            }
            while (!this.isEnd() && !CharUtil.isWhiteSpace(this.currentChar()) && this.currentChar() != '/' && this.currentChar() != '>') {
                this.advance();
            }
            tagName = StringHelper.normalize(StringHelper.substring(this.html, nameStart, this.position - nameStart));
        }
        this.position = position;
        return tagName;
    }
    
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
        String tagName = StringHelper.EMPTY;
        if (this.currentChar() == '<') {
            this.advance();
            this.skipWhitespace();
            final int nameStart = this.position;
            if (this.currentChar() == '/') {
                this.advance();
            }
            while (!this.isEnd() && !CharUtil.isWhiteSpace(this.currentChar()) && this.currentChar() != '/' && this.currentChar() != '>') {
                this.advance();
            }
            tagName = StringHelper.normalize(StringHelper.substring(this.html, nameStart, this.position - nameStart));
            if ("".equals(tagName) && this.currentChar() == '>') {
                this.advance();
                return "";
            }
            final boolean scanAttributes = extractLinks ? (!"".equals(tagName) && !StringDecoder.decode(new byte[] {}).equals(tagName)) : true;
            final TextBuffer textBuffer = new TextBuffer(300);
            while (!this.isEnd() && this.currentChar() != '>' && scanAttributes) {
                if (this.currentChar() != '"' && this.currentChar() != '\'') {
                    textBuffer.appendChar(this.currentChar());
                    this.advance();
                    continue;
                }
                final String value = StringHelper.normalize(this.readQuoted());
                if (StringHelper.contains(StringHelper.normalize(textBuffer.toString()), StringDecoder.decode(new byte[] {}))
                        && StringHelper.contains(value, StringDecoder.decode(new byte[] {}))
                        && StringHelper.contains(value, StringDecoder.decode(new byte[] {}))) {
                    skipFlag[0] = true;
                }
            }
            this.advance();
        }
        return tagName;
    }
    
    protected final void skipElement(final String tagName, final boolean extractLinks) {
        final String closingTag = StringHelper.concat(new String[] { "/", tagName });
        while (!this.isEnd()) {
            if (this.currentChar() == '<') {
                final boolean[] skipFlag = { false };
                if (StringHelper.areEqual(this.readTag(extractLinks, skipFlag), closingTag)) {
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
        return (this.position < this.html.length()) ? this.html.charAt(this.position) : '\0';
    }
    
    protected final void advance() {
        this.position = MathUtil.min(this.position + 1, this.html.length());
    }
    
    protected final void skipWhitespace() {
        while (CharUtil.isWhiteSpace(this.currentChar())) {
            this.advance();
        }
    }
    
    protected final void skipLine() {
        while (CharUtil.isWhiteSpace(this.currentChar())) {
            final char currentChar = this.currentChar();
            this.advance();
            if (currentChar == '\n') {
                break;
            }
        }
    }
    
    protected final String readQuoted() {
        String value = StringHelper.EMPTY;
        final char quote = this.currentChar();
        if (quote == '"' || quote == '\'') {
            this.advance();
            final int start = this.position;
            this.position = StringHelper.indexOfAny(this.html, new char[] { quote }, this.position);
            if (this.position < 0) {
                this.position = this.html.length();
            }
            else {
                value = StringHelper.substring(this.html, start, this.position - start);
                this.advance();
            }
        }
        return value;
    }
    
    private String readPrefixedValue() {
        String value = StringHelper.EMPTY;
        this.skipWhitespace();
        final String head = StringHelper.normalize(StringHelper.substring(this.html, this.position, StringDecoder.decode(new byte[] {}).length()));
        if (StringDecoder.decode(new byte[] {}).equals(head)) {
            this.position += StringDecoder.decode(new byte[] {}).length();
            final int quoteIndex = StringHelper.indexOfChar(this.html, '"', this.position);
            if (quoteIndex > 0) {
                value = StringHelper.substring(this.html, this.position, quoteIndex - this.position);
                this.position = quoteIndex + 1;
            }
            else {
                value = StringHelper.substringFrom(this.html, this.position);
                this.position = this.html.length() - 1;
            }
        }
        return value;
    }
    
    private String readLinkTarget() {
        String target = StringHelper.EMPTY;
        this.skipWhitespace();
        final int keyIndex = StringHelper.indexOfString(this.html, StringDecoder.decode(new byte[] {}), this.position);
        final int valueStart = keyIndex + StringDecoder.decode(new byte[] {}).length();
        if (valueStart > StringDecoder.decode(new byte[] {}).length()) {
            final int valueEnd = StringHelper.indexOfString(this.html, "\"", valueStart);
            if (valueEnd > valueStart) {
                target = StringHelper.substring(this.html, valueStart, valueEnd - valueStart);
            }
        }
        if (PatternMatcher.isMatch(target, StringDecoder.decode(new byte[] {}))) {
            this.position += target.length();
            target = StringHelper.EMPTY;
        }
        return target;
    }
    
    private static class TextWriter
    {
        private final TextBuffer paragraphs;
        private final TextBuffer line;
        private boolean preformatted;
        private int blankLines;
        
        public TextWriter() {
            this.blankLines = 0;
            this.paragraphs = new TextBuffer();
            this.line = new TextBuffer();
            this.preformatted = false;
        }
        
        public final String currentLine() {
            return this.line.toString();
        }
        
        public final boolean isPreformatted() {
            return this.preformatted;
        }
        
        public final void setPreformatted(final boolean preformatted) {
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
                this.paragraphs.appendChar(c);
            }
            else if (c == '\n') {
                this.flushLine(false);
            }
            else {
                this.line.appendChar(c);
            }
        }
        
        public final void flushLine(final boolean force) {
            final String s = (this.line.length() > 0 && CharUtil.isWhiteSpace(this.line.charAt(0)))
                    ? StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { StringHelper.trim(this.line.toString()) })
                    : StringHelper.trim(this.line.toString());
            if (force) {
                this.paragraphs.appendString(StringHelper.replace(s, StringDecoder.decode(new byte[] {}), " "));
            }
            else if (this.paragraphs.length() > 0 || s.length() > 0) {
                if (s.length() > 0) {
                    this.paragraphs.appendString(StringHelper.replace(s, StringDecoder.decode(new byte[] {}), " "));
                    this.blankLines = 0;
                }
                else if (this.blankLines == 0) {
                    this.paragraphs.appendString(s);
                    ++this.blankLines;
                }
            }
            this.line.setLength(0);
        }
        
        public final String finish() {
            if (this.line.length() > 0) {
                this.flushLine(false);
            }
            return this.paragraphs.toString();
        }
    }
}
