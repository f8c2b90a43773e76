package com.belvovio.search.internal.items;

import com.belvovio.runtime.generic.DirectoryBase;
import com.belvovio.runtime.generic.Predicate;
import com.belvovio.runtime.generic.collections.ObjectList;
import com.belvovio.runtime.generic.collections.OrderedDictionary;
import com.belvovio.runtime.system.containers.NameStack;
import com.belvovio.a.c.a.a.e.a.conversion.CharUtil;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.ColorParser;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;
import com.belvovio.a.c.a.a.e.a.conversion.SizeLimit;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.formatting.KeywordTable;
import com.belvovio.runtime.system.formatting.NumberFormatter;
import com.belvovio.runtime.system.globalization.CharsetTable;
import com.belvovio.runtime.system.regex.MatchGroups;
import com.belvovio.runtime.system.regex.ParseResult;
import com.belvovio.runtime.system.regex.PatternMatcher;
import com.belvovio.runtime.system.text.TextBuffer;
import java.util.Iterator;

/**
 * Converts HTML markup into RTF text.
 */
class RtfWriter {
    private static final PatternMatcher nameMatcher = new PatternMatcher(StringDecoder.decode(new byte[]{}), 0);
    private static final String closeTagPrefix;
    private static final String openTagPrefix;
    private static final String errorFormat;
    private static final String attributeFormat;
    private static final String fontFormat;
    private static final String separator;
    private final OrderedDictionary<String, Integer> headingLevels;
    private final OrderedDictionary<String, Integer> alignmentValues;
    private final OrderedDictionary<String, Integer> fontSizes;
    private final OrderedDictionary<String, Integer> spacingValues;
    private final OrderedDictionary<String, String> tagTemplates;
    private final OrderedDictionary<String, String> escapeMap;
    public final OrderedDictionary<String, String> colorNames;
    private int spacingBefore;
    private int fontSize;
    private int padding;
    private int listLevel;
    private boolean pendingListItem;
    private final ObjectList<LabeledValue> fontTable;
    private final ObjectList<NamedColor> colorTable;
    private final NameStack<String> tagStack;
    private String currentFont;
    private NamedColor currentColor;
    private boolean preformatted;
    private boolean pendingSpace;
    private boolean inScript;
    private boolean wrapNext;
    private int nestingDepth;
    private final LruCache<String, Integer> fontSizeCache;
    private final LruCache<CacheKey, String> formatCache;
    private static final KeywordTable keywords;

    RtfWriter() {
        spacingBefore = 0;
        fontSize = 16;
        padding = 0;
        listLevel = -1;
        fontSizeCache = new LruCache<String, Integer>(20);
        formatCache = new LruCache<CacheKey, String>(100);
        colorNames = new OrderedDictionary(CharsetLookup.getComparer());
        colorNames.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        tagStack = new NameStack();
        fontTable = new ObjectList();
        fontTable.addItem(new LabeledValue(StringDecoder.decode(new byte[]{}), 10.0F));
        colorTable = new ObjectList();
        colorTable.addItem(new NamedColor(StringDecoder.decode(new byte[]{}), (byte) 0, (byte) 0, (byte) 0));
        headingLevels = new OrderedDictionary();
        headingLevels.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(3));
        headingLevels.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(2));
        headingLevels.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(3));
        alignmentValues = new OrderedDictionary();
        alignmentValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(0));
        alignmentValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(1));
        alignmentValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(2));
        alignmentValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(2));
        fontSizes = new OrderedDictionary();
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(48));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(48));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(32));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(32));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(16));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(16));
        fontSizes.addItem("", Integer.valueOf(64));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(64));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(64));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(64));
        fontSizes.addItem("", Integer.valueOf(64));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(64));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(64));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(64));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem("", Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(80));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(96));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(112));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(144));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(144));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(144));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(144));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(128));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(128));
        fontSizes.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(128));
        spacingValues = new OrderedDictionary();
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem("</", Integer.valueOf(8));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        spacingValues.addItem("", Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(4));
        spacingValues.addItem(StringDecoder.decode(new byte[]{}), Integer.valueOf(12));
        tagTemplates = new OrderedDictionary();
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{StringHelper.format(fontFormat, new Object[]{StringDecoder.decode(new byte[]{})}), LineSeparator.newLine(), errorFormat, StringHelper.format(fontFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(fontFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringDecoder.decode(new byte[]{})})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringDecoder.decode(new byte[]{})})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(fontFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringDecoder.decode(new byte[]{})})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(fontFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringDecoder.decode(new byte[]{})})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringDecoder.decode(new byte[]{})})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(fontFormat, new Object[]{StringHelper.StringHelperConst})}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{errorFormat, StringHelper.format(attributeFormat, new Object[]{StringHelper.StringHelperConst}), closeTagPrefix}));
        tagTemplates.addItem(StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{openTagPrefix, StringDecoder.decode(new byte[]{}), errorFormat, StringHelper.format(fontFormat, new Object[]{StringHelper.StringHelperConst})}));
        escapeMap = new OrderedDictionary();
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), "\"");
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), "<");
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), ">");
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), "&");
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        escapeMap.addItem(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    }

    public final String convert(String rtf) {
        Preconditions.checkNotNull(rtf, StringDecoder.decode(new byte[]{}));
        MarkupTokenizer tokenizer = new MarkupTokenizer(escapeText(rtf));
        if (rtf.length() > 50000000) {
            SizeLimit.exceeded();
        }
        TextBuffer buffer = new TextBuffer(rtf.length());

        while (tokenizer.advance()) {
            String token = tokenizer.getToken();
            if (tokenizer.isTag()) {
                writeElement(token, buffer);
            } else if (tokenizer.isEntity()) {
                buffer.append(convertEntity(token));
            } else {
                int whitespaceTabs;
                int whitespaceNewlines;
                whitespaceTabs = 0;
                whitespaceNewlines = 0;
                int[] tabs = new int[]{whitespaceTabs};
                int[] newlines = new int[]{whitespaceNewlines};
                byte isWhitespace;
                if (scanWhitespace(token, tabs, newlines) && (tabs[0] > 0 || newlines[0] > 0)) {
                    isWhitespace = 1;
                } else {
                    isWhitespace = 0;
                }

                whitespaceTabs = tabs[0];
                whitespaceNewlines = newlines[0];
                if (isWhitespace != 0) {
                    writeParagraphs(whitespaceNewlines, buffer, whitespaceTabs);
                } else if (listLevel > 0 && pendingListItem) {
                    buffer.appendFormat(StringHelper.concat(new String[]{}), listLevel, token);
                    listLevel++;
                    pendingListItem = false;
                } else if (preformatted) {
                    if (StringHelper.contains(token, StringDecoder.decode(new byte[]{}))) {
                        token = StringHelper.replace(token, StringDecoder.decode(new byte[]{}), StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})}));
                    } else {
                        token = StringHelper.replace(token, "\n", StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), "\n"}));
                    }

                    buffer.append(token);
                } else if (inScript) {
                    appendWord(buffer, token);
                } else if (pendingSpace && StringHelper.contains(token, StringDecoder.decode(new byte[]{}))) {
                    token = PatternMatcher.replaceAll(token, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                    token = StringHelper.replace(token, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                    buffer.append(token);
                    pendingSpace = false;
                } else if (wrapNext && StringHelper.contains(token, StringDecoder.decode(new byte[]{}))) {
                    token = PatternMatcher.replaceAll(token, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                    token = StringHelper.replace(token, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                    buffer.append(token);
                } else {
                    token = PatternMatcher.replaceAll(token, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                    buffer.append(token);
                }
            }
        }

        buffer.insert(0, StringHelper.concat(new String[]{}));
        buffer.append("}");
        return buffer.toString();
    }

    public static boolean isPlainText(String content) {
        Preconditions.checkNotNull(content, StringDecoder.decode(new byte[]{}));
        MarkupTokenizer tokenizer = new MarkupTokenizer(content);

        do {
            if (!tokenizer.advance()) {
                return true;
            }
        } while (!tokenizer.isTag());

        return false;
    }

    private void appendWord(TextBuffer writer, String token) {
        int szTotal = spacingBefore + fontSize + padding;
        writer.append(LineSeparator.newLine());
        writer.append(StringDecoder.decode(new byte[]{}));
        writer.appendInt(szTotal);
        writer.appendChar(' ');
        writer.append(StringHelper.replace(token, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})));
        writer.appendChar('}');
    }

    private void writeParagraphs(int newlineCount, TextBuffer writer, int tabCount) {
        int szTotal = spacingBefore + (padding & 4);

        for (int i = 0; i < newlineCount; ++i) {
            writer.append(LineSeparator.newLine());
            writer.append(StringDecoder.decode(new byte[]{}));
            writer.appendInt(szTotal);
            writer.append(StringDecoder.decode(new byte[]{}));
        }

        if (tabCount > 0) {
            writer.append(LineSeparator.newLine());
            writer.append(StringDecoder.decode(new byte[]{}));
            writer.appendInt(spacingBefore + 240);

            for (int i = 0; i < tabCount; ++i) {
                writer.append(StringDecoder.decode(new byte[]{}));
            }

            writer.append(" }");
        }
    }

    private void writeElement(String token, TextBuffer writer) {
        if (!pendingSpace) {
            pendingSpace = StringHelper.startsWith(token, StringDecoder.decode(new byte[]{}), (short) 5) || StringHelper.startsWith(token, StringDecoder.decode(new byte[]{}), (short) 5);
            if (pendingSpace && writer.length() > 1 && writer.charAt(writer.length() - 2) == '\r' && writer.charAt(writer.length() - 1) == '\n') {
                writer.setCharAt(writer.length() - 2, ' ');
                pendingSpace = false;
            }
        }

        String tagName = StringHelper.toLowerInvariant(token);
        checkControlWords(tagName);

        String element;
        if (StringHelper.startsWith(token, StringDecoder.decode(new byte[]{}), (short) 5)) {
            element = StringHelper.replace(token, LineSeparator.newLine(), StringDecoder.decode(new byte[]{}));
            wrapNext = true;
        } else {
            element = StringHelper.replace(token, LineSeparator.newLine(), " ");
            if (StringHelper.startsWith(element, StringDecoder.decode(new byte[]{}), (short) 5)) {
                wrapNext = false;
            }
        }

        if (!StringHelper.startsWith(element, StringDecoder.decode(new byte[]{}), (short) 5)) {
            preformatted = StringHelper.startsWith(element, StringDecoder.decode(new byte[]{}), (short) 5);
            inScript = StringHelper.startsWith(element, StringDecoder.decode(new byte[]{}), (short) 5);
        }

        if (!StringHelper.startsWith(element, StringDecoder.decode(new byte[]{}), (short) 5) && !StringHelper.startsWith(element, StringDecoder.decode(new byte[]{}), (short) 5)) {
            element = convertTag(element, tagName);
        } else {
            element = convertElement(element);
        }

        writer.append(element);
        applySpacingBefore(tagName, false);
    }

    private boolean scanWhitespace(String token, int[] tabCount, int[] newlineCount) {
        tabCount[0] = 0;
        newlineCount[0] = 0;

        for (int i = 0; i < token.length(); ++i) {
            switch (token.charAt(i)) {
                case '\t':
                    ++tabCount[0];
                    break;
                case '\n':
                    ++newlineCount[0];
                case '\r':
                case ' ':
                    break;
                default:
                    return false;
            }
        }

        return true;
    }

    private void applyStyle(String tagName) {
        applySpacingBefore(tagName, true);
        applyFontSize(tagName);
        applyPadding(tagName);
    }

    private void applySpacingBefore(String tagName, boolean isBlock) {
        OrderedDictionary<String, Integer> spacingMap = isBlock ? headingLevels : alignmentValues;

        if (spacingMap.containsKey(tagName)) {
            spacingBefore = spacingMap.get_Item(tagName);
        } else {
            Iterator<String> keys = spacingMap.getKeys().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                if (StringHelper.startsWith(tagName, key, (short) 4)) {
                    spacingBefore = spacingMap.get_Item(key);
                    return;
                }
            }
        }

    }

    private void applyFontSize(String tagName) {
        if (fontSizes.containsKey(tagName)) {
            fontSize = fontSizes.get_Item(tagName);
        } else {
            Integer cachedSize = fontSizeCache.get(tagName);
            if (cachedSize != null) {
                fontSize = cachedSize;
            } else {
                Iterator<String> keys = fontSizes.getKeys().iterator();

                while (keys.hasNext()) {
                    String key = keys.next();
                    if (StringHelper.startsWith(tagName, key, (short) 4)) {
                        fontSize = fontSizes.get_Item(key);
                        fontSizeCache.put(tagName, fontSize);
                        return;
                    }
                }

                fontSize = 240;
                fontSizeCache.put(tagName, fontSize);
            }
        }

    }

    private void applyPadding(String tagName) {
        if (spacingValues.containsKey(tagName)) {
            padding = spacingValues.get_Item(tagName);
        } else {
            Iterator<String> keys = spacingValues.getKeys().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                if (StringHelper.startsWith(tagName, key, (short) 4)) {
                    padding = spacingValues.get_Item(key);
                    return;
                }
            }

            padding = 0;
        }

    }

    private String convertTag(String source, String tag) {
        int i = StringHelper.indexOf(tag, ' ');
        String tagName = i > 0 ? StringHelper.substring(tag, 0, i) : tag;
        applyStyle(tagName);
        int szTotal = spacingBefore + fontSize + padding;
        if (source.charAt(1) != '!' && source.charAt(1) != 'I' || !StringHelper.startsWith(source, StringDecoder.decode(new byte[]{}), (short) 4) && !StringHelper.startsWith(tag, StringDecoder.decode(new byte[]{}), (short) 4)) {
            if (StringHelper.areEqual(tag, StringDecoder.decode(new byte[]{}))) {
                return StringHelper.concat(new String[]{});
            } else {
                boolean closeTag = source.charAt(1) == '/';
                if (!closeTag && StringHelper.endsWith(source, "/>", (short) 4)) {
                    return StringHelper.format(errorFormat, new Object[]{szTotal, source});
                } else {
                    String prevTagName = tagStack.size() > 0 ? tagStack.peek() : StringHelper.StringHelperConst;
                    if (closeTag && tagStack.size() != 0) {
                        if (!StringHelper.isNullOrEmpty(prevTagName) && matchesTag(prevTagName, tag)) {
                            prevTagName = tagStack.pop();
                        } else if (!StringHelper.isNullOrEmpty(prevTagName)) {
                            NameStack<String> tempStack = new NameStack();

                            while (tagStack.size() > 0) {
                                String prevName = StringHelper.trimEnd(tagStack.peek(), new char[0]);
                                String closingName = StringHelper.trim(source, new char[0]);
                                if (StringHelper.areEqual(prevName, closingName)) {
                                    prevTagName = tagStack.pop();
                                    break;
                                }

                                prevTagName = StringHelper.StringHelperConst;
                                String temp = tagStack.pop();
                                tempStack.push(temp);
                            }

                            while (tempStack.size() > 0) {
                                String temp = (String) tempStack.pop();
                                tagStack.push(temp);
                            }
                        }
                    } else {
                        tagStack.push(source);
                        prevTagName = tagStack.peek();
                    }

                    if (!StringDecoder.decode(new byte[]{}).equals(tag) && !StringHelper.startsWith(tag, StringDecoder.decode(new byte[]{}), (short) 4)) {
                        if (StringHelper.startsWith(tag, StringDecoder.decode(new byte[]{}), (short) 4)) {
                            String s = StringHelper.concat(new String[]{closeTagPrefix, errorFormat, openTagPrefix});
                            return StringHelper.format(s, new Object[]{szTotal, source});
                        } else {
                            return !StringHelper.isNullOrEmpty(prevTagName) ? formatTag(source, tag, szTotal) : StringHelper.format(errorFormat, new Object[]{szTotal, source});
                        }
                    } else {
                        String tmp = StringDecoder.decode(new byte[]{});
                        String s = StringHelper.format(tmp, new Object[]{fontTable.size(), (Float) fontTable.get_Item(fontTable.size() - 1).getValue()});
                        return StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{});
                    }
                }
            }
        } else {
            return StringHelper.format(errorFormat, new Object[]{szTotal, source});
        }
    }

    static {
        separator = StringDecoder.decode(new byte[]{});
        fontFormat = StringDecoder.decode(new byte[]{});
        attributeFormat = StringDecoder.decode(new byte[]{});
        errorFormat = StringDecoder.decode(new byte[]{});
        openTagPrefix = StringDecoder.decode(new byte[]{});
        closeTagPrefix = StringDecoder.decode(new byte[]{});
        keywords = new KeywordTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "2", "3", "4", StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    }

    private static boolean matchesPattern(String value) {
        return value == null ? false : nameMatcher.isMatch(value);
    }

    private String formatTag(String source, String tagName, int szTotal) {
        CacheKey cacheKey = new CacheKey(tagName, szTotal);
        String result = formatCache.get(cacheKey.copy());
        if (result != null) {
            return result;
        } else if (tagTemplates.containsKey(tagName)) {
            result = StringHelper.format(tagTemplates.get_Item(tagName), new Object[]{NumberFormatter.formatInt(szTotal), source});
            formatCache.put(cacheKey.copy(), result);
            return result;
        } else {
            Iterator<String> keys = tagTemplates.getKeys().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                if (StringHelper.startsWith(tagName, key, (short) 4)) {
                    result = StringHelper.format(tagTemplates.get_Item(key), new Object[]{NumberFormatter.formatInt(szTotal), source});
                    formatCache.put(cacheKey.copy(), result);
                    return result;
                }
            }

            result = StringHelper.format(errorFormat, new Object[]{NumberFormatter.formatInt(szTotal), source});
            formatCache.put(cacheKey.copy(), result);
            return result;
        }
    }

    private String convertEntity(String source) {
        if (escapeMap.containsKey(source)) {
            return StringHelper.format(StringHelper.concat(new String[]{}), new Object[]{source, escapeMap.get_Item(source)});
        } else if (PatternMatcher.matches(source, StringDecoder.decode(new byte[]{}))) {
            int[] unicodeNumber = new int[]{0};
            boolean success = CodePageLookup.tryParse(StringHelper.substring(source, 3, source.length() - 4), 515, CharsetTable.getInvariant(), unicodeNumber);
            int codePoint = unicodeNumber[0];
            if (success) {
                return StringHelper.format(StringHelper.concat(new String[]{}), new Object[]{source, NumberFormatter.formatInt(codePoint - 65536)});
            }
        }

        PatternMatcher matcher = new PatternMatcher(StringDecoder.decode(new byte[]{}));
        ParseResult groups = matcher.match(source);
        if (groups.isSuccess()) {
            return groups.getValue().length() > 2 ? StringHelper.format(StringHelper.concat(new String[]{}), new Object[]{source, StringHelper.replace(groups.getValue(), "&#", StringHelper.StringHelperConst)}) : StringHelper.format(StringHelper.concat(new String[]{}), new Object[]{source, groups.getValue(), StringHelper.replace(source, "&#", StringHelper.StringHelperConst)});
        } else {
            return StringHelper.format(StringHelper.concat(new String[]{}), new Object[]{source});
        }
    }

    // Escapes RTF control characters and writes non-ASCII characters as numeric escapes.
    private static String escapeText(String rtf) {
        if (rtf == null) {
            return null;
        } else {
            TextBuffer writer = new TextBuffer(rtf.length() * 2);

            for (int i = 0; i < rtf.length(); ++i) {
                switch (rtf.charAt(i)) {
                    case '&':
                        if (EntityChecker.matchesAt(rtf, i + 1, StringDecoder.decode(new byte[]{}))) {
                            i += StringDecoder.decode(new byte[]{}).length();
                        } else {
                            writer.appendChar('&');
                        }
                        break;
                    case '<':
                        if (EntityChecker.matchesAt(rtf, i + 1, StringDecoder.decode(new byte[]{}))) {
                            i += StringDecoder.decode(new byte[]{}).length();
                        } else {
                            writer.appendChar('<');
                        }
                        break;
                    case '\\':
                        writer.append(StringDecoder.decode(new byte[]{}));
                        break;
                    case '{':
                        writer.append(StringDecoder.decode(new byte[]{}));
                        break;
                    case '}':
                        writer.append(StringDecoder.decode(new byte[]{}));
                        break;
                    default:
                        if (rtf.charAt(i) < 128) {
                            writer.appendChar(rtf.charAt(i));
                        } else {
                            writer.append(StringDecoder.decode(new byte[]{}));
                            writer.appendInt(Converter.toInt32(Character.valueOf(rtf.charAt(i))));
                            writer.append(" ?");
                        }
                }
            }

            return writer.toString();
        }
    }

    private String convertElement(String rtf) {
        if (StringHelper.startsWith(rtf, "</", (short) 4)) {
            if (nestingDepth > 0) {
                --nestingDepth;
                return StringHelper.concat(new String[]{});
            } else {
                return StringHelper.StringHelperConst;
            }
        } else {
            TextBuffer writer = new TextBuffer(StringHelper.concat(new String[]{}));
            String style = StringHelper.substringFrom(rtf, StringDecoder.decode(new byte[]{}).length());
            String[] keywords = StringHelper.splitByStrings(style, new String[]{StringDecoder.decode(new byte[]{})}, 1);
            String[] entries = keywords;
            int count = keywords.length;

            for (int index = 0; index < count; ++index) {
                String keyword = entries[index];
                String[] parts = StringHelper.splitByChars(keyword, new char[0], (short) 1);
                if (parts.length == 2) {
                    String name = StringHelper.trim(parts[0], new char[0]);
                    String rawValue = parts[1];
                    rawValue = StringHelper.replace(rawValue, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst);
                    String value = StringHelper.trim(rawValue, ' ', '"', '>', '\n', '\r');
                    applyDirective(name, value, writer);
                }
            }

            writer.append(StringDecoder.decode(new byte[]{}));
            ++nestingDepth;
            return StringHelper.concat(new String[]{LineSeparator.newLine(), writer.toString()});
        }
    }

    private void applyDirective(String name, String value, TextBuffer writer) {
        String newValue;
        int keywordId;
        switch (keywords.lookup(name)) {
            case 0:
                int fontIndex = -1;

                try {
                    fontIndex = findOrAddFont(value);
                } catch (Throwable e) {
                    fontIndex = findOrAddFont(StringDecoder.decode(new byte[]{}));
                }

                if (fontIndex >= 0) {
                    writer.appendFormat(StringDecoder.decode(new byte[]{}), NumberFormatter.formatInt(fontIndex));
                }
                break;
            case 1:
                keywordId = findOrAddColor(value);
                if (keywordId >= 0) {
                    writer.appendFormat(StringDecoder.decode(new byte[]{}), NumberFormatter.formatInt(keywordId));
                }
                break;
            case 2:
                newValue = mapKeywordSize(value);
                if (!StringHelper.isNullOrEmpty(newValue)) {
                    writer.appendFormat(StringDecoder.decode(new byte[]{}), newValue);
                }
        }

    }

    private String mapKeywordSize(String keyword) {
        switch (keywords.lookup(keyword)) {
            case 3:
                return "20";
            case 4:
                return "24";
            case 5:
                return "28";
            default:
                return null;
        }
    }

    private int findOrAddFont(String font) {
        if (StringHelper.isNullOrEmpty(font)) {
            return -1;
        } else {
            currentFont = StringHelper.split(font, ',')[0];
            int index = fontTable.findIndex(new Predicate() {
                public boolean matches(LabeledValue item) {
                    return RtfWriter.this.matchesFont(item);
                }

                @Override
                public boolean invoke(Object object) {
                    return this.matches((LabeledValue) object);
                }
            });
            if (index < 0) {
                fontTable.addItem(new LabeledValue(currentFont, 10.0F));
                index = fontTable.size() - 1;
            }

            return index;
        }
    }

    private boolean matchesFont(LabeledValue item) {
        return StringHelper.equalsText(item.getName(), currentFont);
    }

    private int findOrAddColor(String color) {
        currentColor = parseColor(color);
        if (currentColor != null) {
            int index = colorTable.findIndex(new Predicate() {
                public boolean matches(NamedColor item) {
                    return RtfWriter.this.matchesColor(item);
                }

                @Override
                public boolean invoke(Object object) {
                    return this.matches((NamedColor) object);
                }
            });
            if (index < 0) {
                colorTable.addItem(currentColor);
                index = colorTable.size() - 1;
            }

            return index;
        } else {
            return -1;
        }
    }

    private boolean matchesColor(NamedColor item) {
        return currentColor.compareColor(item) == 0;
    }

    private NamedColor parseColor(String color) {
        if (StringHelper.isNullOrEmpty(color)) {
            return null;
        } else {
            if (colorNames.containsKey(color)) {
                color = colorNames.get_Item(color);
                if (StringHelper.isNullOrEmpty(color)) {
                    return null;
                }
            }

            for (NamedColor nc : NamedColor.getPalette()) {
                if (!StringHelper.isNullOrEmpty(color) && !StringHelper.isNullOrEmpty(nc.getName()) && StringHelper.equalsText(StringHelper.toUpperInvariant(nc.getName()), StringHelper.toUpperInvariant(color))) {
                    return nc;
                }
            }

            MatchGroups m;
            if (PatternMatcher.matchesWithOptions(color, StringDecoder.decode(new byte[]{}), 66)) {
                m = PatternMatcher.findAll(color, StringDecoder.decode(new byte[]{}));
                if (m.count() == 3) {
                    return new NamedColor(ColorParser.parse(m.get(0).getValue()), ColorParser.parse(m.get(1).getValue()), ColorParser.parse(m.get(2).getValue()));
                }

                return null;
            } else {
                if (PatternMatcher.matches(StringHelper.trimEnd(color, new char[0]), StringDecoder.decode(new byte[]{}))) {
                    m = PatternMatcher.findAll(color, StringDecoder.decode(new byte[]{}));
                    if (m.count() == 3) {
                        return new NamedColor(ColorParser.parseWithStyle(m.get(0).getValue(), 512), ColorParser.parseWithStyle(m.get(1).getValue(), 512), ColorParser.parseWithStyle(m.get(2).getValue(), 512));
                    }
                }

                return null;
            }
        }
    }

    private static boolean matchesTag(String prev, String tag) {
        int prevIndex = 1;
        int tagIndex = 1;

        int tagEnd;
        for (tagEnd = tag.length() - 1; tagEnd > 0 && (tag.charAt(tagEnd) == '>' || tag.charAt(tagEnd) == '/'); --tagEnd) {
        }

        while (prevIndex < prev.length() && tagIndex <= tagEnd) {
            if (CharUtil.toLower(prev.charAt(prevIndex)) != CharUtil.toLower(tag.charAt(tagIndex))) {
                return false;
            }

            ++prevIndex;
            ++tagIndex;
        }

        return true;
    }

    private String buildFontTable() {
        TextBuffer writer = new TextBuffer();
        writer.appendLine(StringDecoder.decode(new byte[]{}));

        for (int i = 0; i < fontTable.size(); ++i) {
            String tmp = StringDecoder.decode(new byte[]{});
            writer.append(StringHelper.format(tmp, new Object[]{NumberFormatter.formatInt(i), fontFamilyKeyword(fontTable.get_Item(i).getName()), fontTable.get_Item(i).getName()}));
            if (i < fontTable.size() - 1) {
                writer.append(LineSeparator.newLine());
            }
        }

        writer.appendLine("}");
        return writer.toString();
    }

    private static String fontFamilyKeyword(String fontName) {
        switch (keywords.lookup(fontName)) {
            case 6:
                return StringDecoder.decode(new byte[]{});
            case 7:
            case 8:
            case 9:
                return StringDecoder.decode(new byte[]{});
            case 10:
                return StringDecoder.decode(new byte[]{});
            case 11:
                return StringDecoder.decode(new byte[]{});
            default:
                return StringDecoder.decode(new byte[]{});
        }
    }

    private String buildColorTable() {
        TextBuffer writer = new TextBuffer(StringDecoder.decode(new byte[]{}));
        Iterator<NamedColor> colors = colorTable.iterator();

        while (colors.hasNext()) {
            NamedColor color = colors.next();
            writer.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.formatByte(color.getRed()), NumberFormatter.formatByte(color.getBlue()), NumberFormatter.formatByte(color.getGreen())}));
        }

        writer.append("}");
        return writer.toString();
    }

    private void checkControlWords(String tagName) {
        if (StringHelper.startsWith(tagName, StringDecoder.decode(new byte[]{}), (short) 4)) {
            pendingListItem = true;
        }

        if (StringHelper.startsWith(tagName, StringDecoder.decode(new byte[]{}), (short) 4)) {
            listLevel = 1;
        }

        if (StringHelper.startsWith(tagName, StringDecoder.decode(new byte[]{}), (short) 4)) {
            listLevel = -1;
        }

    }

    private static class MarkupTokenizer {
        private final String input;
        private int position;
        private boolean isTag;
        private boolean isEntity;
        private String token;
        private int entityStart;

        public final String getToken() {
            return this.token;
        }

        public final boolean isTag() {
            return this.isTag;
        }

        public final boolean isEntity() {
            return this.isEntity;
        }

        public MarkupTokenizer(String input) {
            this.input = input;
            this.position = 0;
        }

        public final boolean advance() {
            if (this.position >= this.input.length()) {
                return false;
            } else {
                switch (this.input.charAt(this.position)) {
                    case '&':
                        return this.readEntity();
                    case '<':
                        return this.readTag();
                    default:
                        return this.readText();
                }
            }
        }

        private boolean readText() {
            int start = this.position;
            this.skipWhitespace();
            if (StringDecoder.decode(new byte[]{}).equals(this.token) || StringDecoder.decode(new byte[]{}).equals(this.token)) {
                int closeTagStart = StringHelper.indexOfText(this.input, StringDecoder.decode(new byte[]{}), start);
                if (closeTagStart < 0) {
                    closeTagStart = StringHelper.indexOfText(this.input, StringDecoder.decode(new byte[]{}), start);
                }

                if (closeTagStart >= 0) {
                    this.position = closeTagStart;
                } else {
                    this.position = this.input.length();
                }

                this.token = StringHelper.substring(this.input, start, this.position - start);
                this.token = decodeText(this.token);
            } else {
                int scriptTagStart = StringHelper.indexOfFrom(this.input, '<', start);
                if (this.entityStart >= 0 && this.entityStart <= start) {
                    this.entityStart = StringHelper.indexOfFrom(this.input, '&', start);
                }

                if (this.entityStart >= 0 && this.entityStart < scriptTagStart) {
                    if (this.isTag() && !this.isEntity() && StringDecoder.decode(new byte[]{}).equals(this.token)) {
                        this.position = scriptTagStart >= 0 ? scriptTagStart : this.input.length();
                    } else {
                        this.position = this.entityStart;
                    }
                } else if (scriptTagStart >= 0) {
                    this.position = scriptTagStart;
                } else {
                    this.position = this.input.length();
                }

                this.token = StringHelper.substring(this.input, start, this.position - start);
            }

            this.isTag = false;
            this.isEntity = false;
            return true;
        }

        private boolean readEntity() {
            int start = this.position;
            if (this.input.length() > this.position + 1 && this.input.charAt(this.position + 1) == ' ') {
                this.skip(1);
                this.token = StringHelper.substring(this.input, start, this.position - start);
                this.isTag = false;
                this.isEntity = false;
                return true;
            }

            this.position = StringHelper.indexOfFrom(this.input, ';', this.position);
            this.skip(1);
            this.token = StringHelper.substring(this.input, start, this.position - start);
            this.isTag = false;
            this.isEntity = true;
            return true;
        }

        private boolean readTag() {
            String terminator;
            int start = this.position;
            int end = StringHelper.indexOfFrom(this.input, '>', this.position);
            if (this.containsMarker(this.input, start, end >= 0 ? end : this.input.length()) && RtfWriter.matchesPattern(end == -1 ? StringHelper.substringFrom(this.input, start + 1) : StringHelper.substring(this.input, start + 1, end - start - 1))) {
                this.position = end;
                this.skip(1);
                this.token = StringHelper.substring(this.input, start, this.position - start);
                this.isTag = false;
                return true;
            } else {
                this.skip(1);
                char cur = this.peekChar(0);
                if (cur == '"') {
                    terminator = StringDecoder.decode(new byte[]{});
                    this.position = StringHelper.indexOfTextComparing(this.input, terminator, this.position, (short) 4);
                    this.skip(terminator.length());
                    this.token = StringHelper.substring(this.input, start, this.position - start);
                    this.isTag = false;
                } else if (cur == '!' && this.peekChar(1) == '-' && this.peekChar(2) == '-') {
                    terminator = StringDecoder.decode(new byte[]{});
                    this.position = StringHelper.indexOfTextComparing(this.input, terminator, this.position, (short) 4);
                    this.skip(terminator.length());
                    this.token = StringHelper.substring(this.input, start, this.position - start);
                    this.token = decodeText(this.token);
                    this.token = StringHelper.replace(this.token, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                    this.isTag = true;
                } else {
                    this.position = end;
                    this.skip(1);
                    this.token = StringHelper.substring(this.input, start, this.position - start);
                    this.isTag = this.token.length() > 1;
                    this.isEntity = false;
                }

                return true;
            }
        }

        private String decodeText(String text) {
            text = PatternMatcher.replaceAll(text, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            return text;
        }

        private boolean containsMarker(String s, int start, int end) {
            for (int i = start; i < end; ++i) {
                if (s.charAt(i) == '@') {
                    return true;
                }
            }

            return false;
        }

        private char peekChar(int offset) {
            int pos = this.position + offset;
            return pos < this.input.length() ? this.input.charAt(pos) : '\u0000';
        }

        private void skip(int offset) {
            int pos = this.position + offset;
            if (this.position != -1 && pos <= this.input.length()) {
                this.position = pos;
            } else {
                this.position = this.input.length();
            }

        }

        private void skipWhitespace() {
            int len = this.input.length();

            while (this.position < len && CharUtil.isWhiteSpace(this.input.charAt(this.position))) {
                ++this.position;
            }

        }
    }

    private static class CacheKey extends DirectoryBase {
        private String text;
        private int offset;

        public CacheKey() {
        }

        public CacheKey(String text, int offset) {
            this.text = text;
            this.offset = offset;
        }

        @Override
        public int hashCode() {
            return (this.text != null ? this.text.hashCode() : 0) * 397 ^ this.offset;
        }

        @Override
        public String toString() {
            return this.text;
        }

        public void copyTo(CacheKey target) {
            target.text = this.text;
            target.offset = this.offset;
        }

        public CacheKey copy() {
            CacheKey copy = new CacheKey();
            this.copyTo(copy);
            return copy;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
    }
}
