/*
 * Holds the shared state of one RTF import into a Document, so the parser, list and table helpers
 * created in the constructor can read and change it through this object. It keeps the font, color,
 * locale and font-info tables, the current formatting, a property bag, the border list and lookup
 * maps for strings and values. Warnings go to the callback in the load options when there is one.
 * The code page for decoding text comes from the parser's current character state, the font-info
 * set and the locale, with extra steps for bidirectional text. Default styles and layout options
 * are written back into the document.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.CodePageHelper;
import com.belvovio.search.internal.border.internal.DocumentNameChecker;
import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.ObjectValueMap;
import com.belvovio.search.internal.border.internal.StringUtils2;

import java.util.ArrayList;

class RtfImportContext implements ValueMapper {

    boolean hasPendingCharacters;

    boolean isTableOpen;

    ContentContext currentFormatting;
    private Document document;
    private FontTable fontTable;
    private ColorTable colorTable;
    private TableContext tableContext;
    private ListContext listContext;
    private ParserContext parserContext;
    private TextBuffer textBuffer;
    private LocaleInfo localeInfo;
    private FontInfoSet fontInfoSet;
    /**
     * Kept apart from stringTable below; only getStringSet exposes this one.
     */
    private FloatArrayMap<String> stringSet = new FloatArrayMap<String>();
    private ArrayList<Border> borders = new ArrayList<Border>();
    private String currentFontName = "";
    private String currentStyleName = "";
    private PropertyBag properties = new PropertyBag();
    private int sequence;
    private ObjectValueMap<Object> valueMap = new ObjectValueMap<Object>();
    private FloatArrayMap<String> stringTable = new FloatArrayMap<String>();

    private boolean styleFlag;

    private RtfLoadOptions loadOptions;
    private String languageTag;
    private CharsetMode charsetMode = CharsetMode.DEFAULT;
    /**
     * Starts at 1, not 0; it is changed only through setNestingLevel.
     */
    private int nestingLevel = 1;
    /**
     * -1 means no default code page was set, so getDefaultCodePage falls back to the locale's code
     * page.
     */
    private int defaultCodePage = -1;

    private boolean layoutDone;

    private ListInfo listWriter;

    /**
     * Options that are not already RtfLoadOptions are wrapped in a new RtfLoadOptions, so
     * loadOptions is never null after construction. The four sides of the current formatting start
     * at the ContentContext default value.
     */
    RtfImportContext(Document document, LoadOptions options) {
        this.document = document;

        loadOptions = MathUtil2.tryCast(options, RtfLoadOptions.class);
        if (loadOptions == null) {
            loadOptions = new RtfLoadOptions(options);
        }

        fontTable = new FontTable(false);
        colorTable = new ColorTable(false);
        tableContext = new TableContext();
        listContext = new ListContext(this);
        parserContext = new ParserContext(this);
        textBuffer = new TextBuffer();
        localeInfo = new LocaleInfo();

        // Built after localeInfo because it needs the locale id.
        fontInfoSet = new FontInfoSet(document.getFontInfos(), localeInfo.getLocaleId());

        languageTag = "";

        currentFormatting = new ContentContext();
        currentFormatting.setTop(ColorValue.of(ContentContext.getDefaultValue()));
        currentFormatting.setBottom(ColorValue.of(ContentContext.getDefaultValue()));
        currentFormatting.setRight(ColorValue.of(ContentContext.getDefaultValue()));
        currentFormatting.setLeft(ColorValue.of(ContentContext.getDefaultValue()));
    }

    /**
     * Does nothing when there is no warning callback, so a missing callback cannot make the import
     * fail.
     */
    final void reportWarning(int code, String message) {
        if (loadOptions != null && loadOptions.getWarningCallback() != null) {
            loadOptions.getWarningCallback().warning(new WarningInfo(code, 12, message));
        }
    }

    final void reportUnsupportedElement(String elementName) {
        reportWarning(
                65536,
                StringUtils2.format("Import of element {0} is not supported in Rtf by Aspose.Words.", elementName));
    }

    final void warn(String message, Object... args) {
        ElementHelper.warn(getWarningCallback(), 12, message, args);
    }

    /**
     * The list is cleared first, so after each call it holds exactly the one border read from the
     * holder at index.
     */
    final void readBorders(AttributeHolder holder, int index) {
        borders.clear();

        Border border = new Border();
        holder.read(index, border);
        ListUtil.add(borders, border);
    }

    /**
     * Pre-increment, so the first call returns 1 and each later call returns one more.
     */
    final int nextSequence() {
        return ++sequence;
    }

    final String getFontName(int index) {
        return fontInfoSet.getNameAt(index);
    }

    /**
     * A non-zero charset for the font wins and gives an index-based value; only a zero charset
     * gives a value built from the font name.
     */
    final ColorValue resolveFont(int index) {
        String name = getFontName(index);
        int charset;

        if ((charset = fontInfoSet.getCharsetAt(index)) != 0) {
            return ColorValue.ofIndex(charset);
        }

        return ColorValue.of(name);
    }

    /**
     * For ids 2260 and 2270 the value must be an Integer and only its low 16 bits are kept:
     * 0x10005 becomes 5. The value is then stored both here and in the current character state's
     * property bag, so both read the same value.
     */
    final void setProperty(int id, Object value) {
        if (id == 2260 || id == 2270) {
            value = (Integer)value & 0xffff;
        }

        properties.set(id, value);

        RtfImportContext w = this;
        w.parserContext.getCharacterState().getProperties().set(id, value);
    }

    final void applyProperties(PropertyBag bag) {
        properties.putAll(bag);
    }

    final Document getDocument() {
        return document;
    }

    final FontTable getFontTable() {
        return fontTable;
    }

    final ColorTable getColorTable() {
        return colorTable;
    }

    final TableContext getTableContext() {
        return tableContext;
    }

    final FontInfoSet getFontInfoSet() {
        return fontInfoSet;
    }

    final FloatArrayMap<String> getStringSet() {
        return stringSet;
    }

    final ListContext getListContext() {
        return listContext;
    }

    final boolean isStyleFlagSet() {
        return styleFlag;
    }

    final void setStyleFlag(boolean value) {
        styleFlag = value;
    }

    final String getLanguageTag() {
        return languageTag;
    }

    final void setLanguageTag(String value) {
        languageTag = value;
    }

    final CharsetMode getCharsetMode() {
        return charsetMode;
    }

    final void setCharsetMode(CharsetMode value) {
        charsetMode = value;
    }

    final ParserContext getParserContext() {
        return parserContext;
    }

    final ArrayList<Border> getBorders() {
        return borders;
    }

    final LocaleInfo getLocaleInfo() {
        return localeInfo;
    }

    final String getCurrentFontName() {
        return currentFontName;
    }

    final void setCurrentFontName(String value) {
        currentFontName = value;
    }

    final String getCurrentStyleName() {
        return currentStyleName;
    }

    final void setCurrentStyleName(String value) {
        currentStyleName = value;
    }

    final TextBuffer getTextBuffer() {
        return textBuffer;
    }

    /**
     * True only when the current character state's node type is 29, 30 or 31; with no parser
     * context the answer is false.
     */
    final boolean isListParagraph() {
        RtfImportContext w = this;

        if (w.parserContext == null) {
            return false;
        }

        int type;

        RtfImportContext w2 = this;
        if (((type = w2.parserContext.getCharacterState().getNode().getType()) != 29)
                && (type != 30) && (type != 31)) {
            return false;
        }

        return true;
    }

    final IWarningCallback getWarningCallback() {
        if (loadOptions != null) {
            return loadOptions.getWarningCallback();
        }

        return null;
    }

    /**
     * Returns fallback when the key has no value in valueMap.
     */
    @Override
    public final int lookup(Object key, int fallback) {
        int value;
        return !ObjectValueMap.isUnset(value = valueMap.getValue(key)) ? value : fallback;
    }

    public final void setMappedValue(Object key, int value) {
        valueMap.put(key, value);
    }

    final void setStringAt(int index, String value) {
        stringTable.set(index, value);
    }

    /**
     * A missing entry gives an empty string rather than null.
     */
    final String getStringAt(int index) {
        String value;
        return (value = stringTable.get(index)) != null ? value : "";
    }

    /**
     * With no current font (index -1) the default code page is used. Otherwise the font's code
     * page goes through CodePageHelper together with the locale code page. For bidirectional text,
     * a font with code page 0 takes the code page of the bidi font when that one is valid. The
     * result then goes through resolveCodePage. The flag passed there is whether a non-zero font
     * code page was found.
     */
    final int getCodePage() {
        RtfImportContext w = this;
        int fontIndex;
        CharacterState state = w.parserContext.getCharacterState();

        if ((fontIndex = state.getFontIndex()) == -1) {
            return getDefaultCodePage();
        }

        int codePage = fontInfoSet.getCodePageAt(fontIndex);

        int codePageFromFont;
        int bidiCodePage;

        w = this;
        codePageFromFont = CodePageHelper.getCodePageForFont(codePage, w.localeInfo.getLocaleCodePage());

        if (state.getFormat().getBidi()) {
            int bidiFontIndex;
            if (((codePage == 0)) && (((bidiFontIndex = state.getBidiFontIndex())) != -1)
                    && CodePageHelper.isValidCodePage(bidiCodePage = fontInfoSet.getCodePageAt(bidiFontIndex))) {
                codePage = bidiCodePage;

                w = this;
                codePageFromFont = CodePageHelper.getCodePageForFont(codePage, w.localeInfo.getLocaleCodePage());
            }

            return resolveCodePage(codePageFromFont, codePage != 0);
        }

        return codePageFromFont;
    }

    /**
     * The locale comes from the character state when property 340 is set, and from the locale's
     * default bidi locale otherwise. The locale's code page wins when it is non-zero and either
     * the locale was explicit or the second argument is false. For example, an explicit Hebrew
     * locale returns 1255 whatever the font says. Otherwise, an RTL locale with a bidi code page
     * gives 1252. A non-RTL locale with a non-bidi code page gives the locale's code page, or 1256
     * when that is 0. Every other case keeps the given code page.
     */
    private int resolveCodePage(int codePage, boolean isBidi) {
        RtfImportContext w = this;

        boolean hasLocaleBi;
        int locale;
        if (hasLocaleBi = w.parserContext.getCharacterState().getLocaleSettings().hasProperty(340)) {
            w = this;

            locale = w.parserContext.getCharacterState().getLocaleSettings().getLocaleIdBi();
        } else {
            w = this;
            locale = w.localeInfo.getDefaultBiLocaleId();
        }

        int codePageForLocale;

        if ((((codePageForLocale = resolveBidiCodePage(locale))) != 0) && (hasLocaleBi || !isBidi)) {
            return codePageForLocale;
        }

        if (ControlLookup.isRtlLocale(locale)) {
            if (CodePageHelper.isBidiCodePage(codePage)) {
                return 1252;
            }
        } else {
            if (!CodePageHelper.isBidiCodePage(codePage)) {

                if (codePageForLocale != 0) {
                    return codePageForLocale;
                }

                return 1256;
            }
        }

        return codePage;
    }

    /**
     * Returns 0 for -1 and for any locale that is neither Hebrew nor passes
     * MathUtil2.hasFlag(locale, 1); 0 means "no locale code page" to the caller.
     */
    private static int resolveBidiCodePage(int locale) {
        if (locale != -1) {
            if (ControlLookup.isHebrewLocale(locale)) {
                return 1255;
            } else {
                if (MathUtil2.hasFlag(locale, 1)) {
                    return 1256;
                }
            }
        }
        return 0;
    }

    final RtfLoadOptions getLoadOptions() {
        return loadOptions;
    }

    final int getNestingLevel() {
        return nestingLevel;
    }

    final void setNestingLevel(int value) {
        nestingLevel = value;
    }

    /**
     * The current formatting is cleared and rebuilt from the entry that resolveFont returns for
     * the locale id. Top, bottom and left always get that entry. Right gets it only when it is not
     * automatic and its name is in the document's style cache, so otherwise right stays cleared.
     */
    final void applyDefaultStyles() throws Exception {
        currentFormatting.clear();

        RtfImportContext w = this;
        int localeId = w.localeInfo.getLocaleId();

        ColorValue cc = resolveFont(localeId);

        currentFormatting.setTop(cc);
        currentFormatting.setBottom(cc);

        if (!cc.isAutomatic()) {
            w = this;

            if (DocumentNameChecker.contains(w.document.getStyleCache(), cc.getName())) {
                currentFormatting.setRight(cc);
            }
        }

        currentFormatting.setLeft(cc);

        w = this;
        ContentContext format = w.document.getStyles().getDefaultFormatting();

        // Each side of the document's default formatting uses the locale's index when it is not
        // -1, and a fixed index per side otherwise.
        format.setTop(w.localeInfo.topColorIndex != -1 ? resolveFont(w.localeInfo.topColorIndex) : ColorValue.ofIndex(
                131073));
        format.setBottom(w.localeInfo.bottomColorIndex != -1 ? resolveFont(w.localeInfo.bottomColorIndex) :
                ColorValue.ofIndex(131076));
        format.setLeft(w.localeInfo.leftColorIndex != -1 ? resolveFont(w.localeInfo.leftColorIndex) : ColorValue.ofIndex(
                131074));
        format.setRight(w.localeInfo.rightColorIndex != -1 ? resolveFont(w.localeInfo.rightColorIndex) : ColorValue.ofIndex(
                131075));
    }

    /**
     * Turns off FE layout when the given name is not in the style cache. A known name leaves the
     * setting as it is.
     */
    final void applyLayoutForLocale(String nameLowerInvariant) throws Exception {
        RtfImportContext w = this;

        if (!DocumentNameChecker.contains(w.document.getStyleCache(), nameLowerInvariant)) {
            w = this;

            Document doc = w.document;
            doc.getLayoutSettings().layoutOptions.setUseFELayout(false);
        }
    }

    final void setDefaultCodePage(int value) {
        defaultCodePage = value;
    }

    final boolean isLayoutDone() {
        return layoutDone;
    }

    final void markLayoutDone(boolean value) {
        layoutDone = true;
    }

    /**
     * Created on first use from the document's list items and then reused, so all callers share
     * one instance.
     */
    final ListInfo getListWriter() {
        if (listWriter == null) {
            RtfImportContext w = this;
            RtfImportContext w2 = this;
            listWriter = new ListInfo(w.document, w.document.getLists().getItems(), 1, 0);
        }

        return listWriter;
    }

    /**
     * An explicit setDefaultCodePage value takes priority over the locale's code page.
     */
    private int getDefaultCodePage() {
        if (defaultCodePage != -1) {
            return defaultCodePage;
        }

        RtfImportContext w = this;

        return w.localeInfo.getLocaleCodePage();
    }
}
