/*
 * Holds the character formatting of a text run: font names, sizes, weights, caps, alignment,
 * emboss and strike modes, colors, locale ids, shading, border, fill, highlight and a bit set of
 * boolean attributes. Defaults are read once from ContentContext in the static initializer and
 * copied into each new instance by the constructor. Most setters call checkMutable first.
 * cloneShared lets equal instances be shared through the document cache, keyed by equals and the
 * hash from writeHashFields. Effective size and weight switch to the complex-script values when
 * either complex bit is set, and feed the fonts built lazily through the FontFactory, with printer
 * metrics applied when bit 0x800 is set.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.DocumentNameChecker;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.formatting.internal.FontInfo;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.MatchMode;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * checkMutable, isSameType, getDocument, isReadOnly and the writeHash helpers used below are
 * inherited, not defined in this class.
 */
final class RunProperties extends StyleBase
{
    /**
     * Static defaults are filled once by the static initializer and copied into every new instance
     * by the constructor.
     */
    private static String defaultName;
    private String name;
    private String altName;
    private String asciiName;
    /**
     * Always null, so a new instance has no ASCII name and getAsciiFontInfo falls back to the main
     * name.
     */
    private static final String nullAsciiName = null;

    // Sizes are stored in thousandths of a point.
    private int size;
    /**
     * Same unit as size; getEffectiveSize returns it instead of size whenever the complex-script
     * or complex-language bit is set.
     */
    private int sizeComplex;
    private static int defaultSize;
    private static int defaultSizeComplex;

    private int kernSize;
    private static int defaultKernSize;
    private static int defaultWeight = 0;
    private static int defaultWeightComplex = 0;

    /**
     * Bit 1 marks bold and bit 2 italic, as read by isBold and isItalic, so 3 means both.
     */
    private int weight;
    private int weightComplex;
    private ColorValue2 fontFarEast;
    private static ColorValue2 defaultFontFarEast;

    private ColorValue2 fontComplex;
    /**
     * createFont maps 1 to all caps and 2 to small caps; computeScaledSize shrinks the size for 2
     * and 3.
     */
    private int capsMode;
    private static int CapitalsNormal = 0;

    /**
     * createFont maps 1 to superscript and 2 to subscript; any nonzero value shrinks the size in
     * computeScaledSize.
     */
    private int verticalAlign;
    private static int VABaseline = 0;

    /**
     * createFont maps 1 to emboss, 2 to engrave, 4 to outline, 8 to shadow, and 0xC to both
     * outline and shadow.
     */
    private int embossMode;
    private static int EmbossNone = 0;
    /**
     * createFont maps 1 to single and 2 to double strike-through.
     */
    private int strikeMode;
    private static int StrikeNone = 0;

    private static boolean defaultComplexLanguage;

    // Bit set of the boolean run attributes.
    private int flags;
    /**
     * createFont divides it by 1000, like the sizes; the default is the negated scaled constant.
     */
    private int position;
    private static int defaultPosition;

    private int underline;
    private static int defaultUnderline;

    private ColorValue2 fontHint;
    private static ColorValue2 defaultFontHint;

    private ColorValue2 fontShading;
    private static ColorValue2 defaultFontShading;

    private int baseline;
    private static int defaultBaseline;
    /**
     * Kept at 50 times its source constant; createFont divides by 50 to get the character spacing.
     */
    private int scale;
    private static int defaultScale;
    private static boolean snapToGridDefault;

    private int spacing;
    private static int defaultSpacing;
    private ShadingInfo shading;
    private static ShadingInfo defaultShading;
    private BorderInfo border;
    private static BorderInfo defaultBorder;
    private int localeIdFarEast;
    private int localeId;
    /**
     * Built on the first getFontInfo call and returned unchanged on later calls.
     */
    private FontInfo cachedFont;
    /**
     * Built on the first getAsciiFontInfo call; setAsciiName clears it so the next call rebuilds
     * it.
     */
    private FontInfo cachedAsciiFont;
    /**
     * getAsciiFontInfo checks this for null before creating a font; getFontInfo calls it directly.
     */
    private FontFactory fontFactory;
    private int fitWidth = 0;
    private int emphasisMark = 0;
    private int kerning = 0;

    // Fonts created by getCachedFont, one per detail level.
    private Font[] fontCache;
    /**
     * Compared with HighlightColor.equalsValue in equals.
     */
    private HighlightColor highlight;
    private static HighlightColor defaultHighlight;
    /**
     * Null until setFill is called; getFill then returns FillInfo.DEFAULT.
     */
    private FillInfo fill;
    private static int defaultFitWidth = 0;
    private static int defaultEmphasisMark = 0;
    private static int defaultKerning = 0;

    /**
     * Runs once when the class loads, so ContentContext must be able to answer these lookups
     * before RunProperties is first used. It also sets defaultComplexLanguage and
     * snapToGridDefault before any constructor calls computeFlags.
     */
    static
    {
        defaultName = ContentContext.getDefaultFontName();

        // Both size defaults go through MathUtil2.scaleValue into the stored unit, while the kern
        // size below is stored as read.
        defaultSize = MathUtil2.scaleValue(((Integer)ContentContext.getConstant(190)).intValue());

        defaultSizeComplex = MathUtil2.scaleValue(((Integer)ContentContext.getConstant(350)).intValue());

        defaultKernSize = (Integer)ContentContext.getConstant(220);

        defaultFontFarEast = (ColorValue2)ContentContext.getConstant(160);

        defaultComplexLanguage = ContentContext.getConstant(268) == AlignmentType.ON;
        defaultPosition = -MathUtil2.scaleValue(((Integer)ContentContext.getConstant(200)).intValue());
        defaultUnderline = (Integer)ContentContext.getConstant(140);
        defaultFontHint = (ColorValue2)ContentContext.getConstant(450);
        defaultFontShading = (ColorValue2)ContentContext.getConstant(20);

        // A single ShadingInfo instance serves as the starting shading of every new instance.
        defaultShading = new ShadingInfo(null, true);
        defaultBorder = BorderInfo.DEFAULT;
        defaultBaseline = (Integer)ContentContext.getConstant(290);
        // For example, a constant of 2 is stored as 100, and createFont turns it back into a
        // character spacing of 100 / 50 = 2.
        defaultScale = ((Integer)ContentContext.getConstant(150)) * 50;
        snapToGridDefault = ContentContext.getConstant(330) == AlignmentType.ON;

        defaultSpacing = (Integer)ContentContext.getConstant(45);

        defaultHighlight = HighlightColor.DEFAULT;
    }

    /**
     * Construct a run properties with default values.
     */
    RunProperties(DocumentContext doc, FontFactory fontFactory)
    {
        // Weights, locale ids, fit width, emphasis mark and kerning start at zero, asciiName
        // starts null, and every other field takes its static default.
        super(doc);
        this.name = defaultName;
        this.altName = "";
        this.asciiName = RunProperties.nullAsciiName;
        this.size = defaultSize;
        this.sizeComplex = defaultSizeComplex;
        this.kernSize = defaultKernSize;
        this.weight = 0;
        this.weightComplex = 0;
        this.fontFarEast = defaultFontFarEast;

        this.fontComplex = ColorValue2.EMPTY;
        this.capsMode = CapitalsNormal;
        this.verticalAlign = VABaseline;
        this.embossMode = EmbossNone;
        this.strikeMode = StrikeNone;

        this.position = defaultPosition;

        this.underline = defaultUnderline;
        this.fontHint = defaultFontHint;
        this.fontShading = defaultFontShading;


        this.baseline = defaultBaseline;
        this.scale = defaultScale;
        this.spacing = defaultSpacing;
        this.shading = defaultShading;
        this.border = defaultBorder;
        this.localeIdFarEast = 0;
        this.localeId = 0;
        this.fitWidth = 0;
        this.emphasisMark = 0;
        this.kerning = 0;
        // Three slots, one for each detail level 0, 1 and 2 accepted by getCachedFont.
        this.fontCache = new Font[3];
        this.highlight = defaultHighlight;
        // The bit set starts with only the complex-language and snap-to-grid bits, as chosen by
        // the static defaults.
        this.flags = computeFlags();
        this.fontFactory = fontFactory;
    }

    @Override()
    public final boolean equals(Object obj)
    {
        // After the identity check, isSameType must pass before the cast below can succeed.
        if (obj == this)
            return true;

        if (!super.isSameType(obj))
            return false;

        RunProperties other = (RunProperties)obj;

        // Size and weight are compared through their effective values, so two instances that
        // differ only in the size or weight not in effect are equal. Border, shading and fill go
        // through their getters, so a null field matches the default. Cached fonts and the font
        // factory take no part in the comparison.
        return StringUtils2.equalsMode(this.name, other.name, MatchMode.ORDINAL) &&
            StringUtils2.equalsMode(this.altName, other.altName, MatchMode.ORDINAL) &&
            StringUtils2.equalsMode(this.asciiName, other.asciiName, MatchMode.ORDINAL) &&
            ColorValue2.equalsValue(this.fontFarEast, other.fontFarEast) &&
            ColorValue2.equalsValue(this.fontComplex, other.fontComplex) &&
            this.capsMode == other.capsMode &&
            this.verticalAlign == other.verticalAlign &&
            this.embossMode == other.embossMode &&
            this.strikeMode == other.strikeMode &&
            this.flags == other.flags &&
            this.position == other.position &&
            this.underline == other.underline &&
            ColorValue2.equalsValue(this.fontHint, other.fontHint) &&
            ColorValue2.equalsValue(this.fontShading, other.fontShading) &&
            this.baseline == other.baseline &&
            this.scale == other.scale &&
            this.spacing == other.spacing &&
            this.getBorder().equals(other.getBorder()) &&
            MathUtil2.objectsEqual(this.getShading(), other.getShading()) &&
            this.getEffectiveSize() == other.getEffectiveSize() &&
            this.kernSize == other.kernSize &&
            this.getEffectiveWeight() == other.getEffectiveWeight() &&
            this.localeIdFarEast == other.localeIdFarEast &&
            this.localeId == other.localeId &&
            this.fitWidth == other.fitWidth &&
            this.emphasisMark == other.emphasisMark &&
            this.kerning == other.kerning &&
            MathUtil2.objectsEqual(this.getFill(), other.getFill()) &&
            HighlightColor.equalsValue(this.highlight, other.highlight);
    }

    // Feeds the fields compared by equals into the hash.
    @Override()
    protected final void writeHashFields()
    {
        // Hashes the same values that equals compares, including the effective size and weight and
        // the getter results for border, shading and fill. Equal instances therefore give equal
        // hashes, which cloneShared's cache lookup needs.
        this.writeHashString(this.name);
        this.writeHashString(this.altName);
        this.writeHashString(this.asciiName);
        this.writeHashColor(this.fontFarEast);
        this.writeHashColor(this.fontComplex);
        this.writeHashInt(this.capsMode);
        this.writeHashInt(this.verticalAlign);
        this.writeHashInt(this.embossMode);
        this.writeHashInt(this.strikeMode);
        this.writeHashInt(this.position);
        this.writeHashInt(this.underline);
        this.writeHashColor(this.fontHint);
        this.writeHashColor(this.fontShading);
        this.writeHashInt(this.baseline);
        this.writeHashInt(this.scale);
        this.writeHashInt(this.spacing);
        this.writeHashInt(this.getBorder().hashCode());
        this.writeHashInt(this.getShading().hashCode());
        this.writeHashInt(this.localeIdFarEast);
        this.writeHashInt(this.localeId);
        this.writeHashInt(this.kernSize);
        this.writeHashInt(this.fitWidth);
        this.writeHashInt(this.emphasisMark);
        this.writeHashInt(this.kerning);
        this.writeHashInt(this.flags);
        this.writeHashInt(this.getEffectiveSize());
        this.writeHashInt(this.getEffectiveWeight());
        this.writeHashString(this.getFill());
        this.writeHashInt(this.highlight.hashCode());
    }

    // The name of the font to use.
    final String getName()
    {
        return this.name;
    }
    final void setName(String value)
    {
        this.checkMutable();
        // Stored in normalized form, so equals and the hash compare normalized names.
        this.name = DocumentNameChecker.normalize(value);
    }

    // The second name of the font to use.
    final String getAltName()
    {
        return this.altName;
    }
    final void setAltName(String value)
    {
        this.checkMutable();
        this.altName = DocumentNameChecker.normalize(value);
    }

    // The third name of the font to use.
    final String getAsciiName()
    {
        return this.asciiName;
    }
    final void setAsciiName(String value)
    {
        this.checkMutable();
        this.asciiName = DocumentNameChecker.normalize(value);
        // Without this reset, getAsciiFontInfo would keep returning the font built for the
        // previous name.
        this.cachedAsciiFont = null;
    }

    final int getSize()
    {
        return this.size;
    }
    final void setSize(int value)
    {
        this.checkMutable();
        this.size = value;
    }

    // Character size for complex scripts.
    final int getSizeComplex()
    {
        return this.sizeComplex;
    }

    final void setSizeComplex(int value)
    {
        this.checkMutable();
        this.sizeComplex = value;
    }

    // The size in effect for the run; the complex script size when the run is complex script.
    final int getEffectiveSize()
    {
        // For example, with bit 0x40 set, size 12000 and sizeComplex 14000 give 14000; with
        // neither complex bit set they give 12000.
        return this.isComplexScript() || this.isComplexLanguage()
            ? this.sizeComplex
            : this.size;
    }

    // Kerning threshold.
    final int getKernSize()
    {
        return this.kernSize;
    }

    final void setKernSize(int value)
    {
        this.checkMutable();
        this.kernSize = value;
    }

    // True when a kerning threshold is set and the effective size reaches it.
    final boolean isKerned()
    {
        // For example, kernSize 16000 with an effective size of 12000 gives false, 12000 or less
        // gives true, and a kernSize of 0 never counts as kerned.
        return this.kernSize != 0 && this.kernSize <= this.getEffectiveSize();
    }

    final void setWeight(int value)
    {
        this.checkMutable();
        this.weight = value;
    }

    final void setWeightComplex(int value)
    {
        this.checkMutable();
        this.weightComplex = value;
    }

    // The weight in effect for the run; the complex script weight when the run is complex script.
    final int getEffectiveWeight()
    {
        return this.isComplexScript() || this.isComplexLanguage() ? this.weightComplex : this.weight;
    }

    final ColorValue2 getFontFarEast()
    {
        return this.fontFarEast;
    }

    final void setFontFarEast(ColorValue2 value)
    {
        this.checkMutable();
        this.fontFarEast = value.copy();
    }

    final ColorValue2 getFontComplex()
    {
        return this.fontComplex;
    }

    final void setFontComplex(ColorValue2 value)
    {
        this.checkMutable();
        this.fontComplex = new ColorValue2(0xFF, value);
    }

    final int getCapsMode()
    {
        return this.capsMode;
    }
    final void setCapsMode(int value)
    {
        this.checkMutable();
        this.capsMode = value;
    }

    final boolean isCapsMode()
    {
        // True for all caps (1) and small caps (2); false for 0 and for 3, which computeScaledSize
        // still shrinks.
        return this.capsMode == 2 || this.capsMode == 1;
    }

    final int getVerticalAlign()
    {
        return this.verticalAlign;
    }
    final void setVerticalAlign(int value)
    {
        this.checkMutable();
        this.verticalAlign = value;
    }

    final int getEmbossMode()
    {
        return this.embossMode;
    }
    final void setEmbossMode(int value)
    {
        this.checkMutable();
        this.embossMode = value;
    }

    final int getStrikeMode()
    {
        return this.strikeMode;
    }
    final void setStrikeMode(int value)
    {
        this.checkMutable();
        this.strikeMode = value;
    }

    // A flag indicating whether the text in this run is hidden.
    final boolean isHidden()
    {
        return (this.flags & 1) != 0;
    }

    final void isHidden(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 1);
    }

    final boolean isFlag2()
    {
        return (this.flags & 2) != 0;
    }
    final void setFlag2(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 2);
    }

    // A flag indicating whether the run is marked as deleted.
    final boolean isDeleteRevision()
    {
        return (this.flags & 4) != 0;
    }

    final void setDeleteRevision(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 4);
    }

    // A flag indicating whether the run is marked as inserted.
    final boolean isInsertRevision()
    {
        return (this.flags & 8) != 0;
    }

    final void setInsertRevision(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 8);
    }

    // A flag indicating whether the run is marked as changed formatting.
    private boolean isFormatRevision()
    {
        return (this.flags & 0x200) != 0;
    }

    final void setFormatRevision(boolean value)
    {
        this.checkMutable();
        // The decimal masks in the setters match the hex masks in the getters: 512 is 0x200, 16 is
        // 0x10 and 32 is 0x20.
        this.setFlag(value, 512);
    }

    final boolean isMoveFromRevision()
    {
        return (this.flags & 0x10) != 0;
    }

    final void setMoveFromRevision(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 16);
    }

    final boolean isMoveToRevision()
    {
        return (this.flags & 0x20) != 0;
    }

    final void setMoveToRevision(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 32);
    }

    // A flag indicating whether the run is marked by any type of change.
    final boolean hasRevision()
    {
        // Covers bits 0x4, 0x8, 0x200, 0x10 and 0x20; the hidden and complex bits do not count.
        return this.isDeleteRevision() || this.isInsertRevision() ||
            this.isFormatRevision() || this.isMoveFromRevision() || this.isMoveToRevision();
    }

    final boolean isComplexScript()
    {
        return (this.flags & 0x40) != 0;
    }

    final void setComplexScript(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 64);
    }

    final boolean isComplexLanguage()
    {
        return (this.flags & 0x80) != 0;
    }

    final void setComplexLanguage(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 128);
    }

    private boolean isAutoFlag()
    {
        return (this.flags & 0x20000) != 0;
    }

    // Always sets the flag, whatever the argument.
    final void setAutoFlag(boolean value)
    {
        this.checkMutable();
        this.setFlag(true, 131072);
    }

    private boolean isCsFlag()
    {
        return (this.flags & 0x100) != 0;
    }

    final void setCsFlag(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 256);
    }

    final boolean isCompressed()
    {
        return (this.flags & 0x400) != 0;
    }

    final void setCompressed(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 1024);
    }

    // Initializes the printer metrics and, when they are supported, sets the printer metric flags.
    final void applyPrinterFlags(boolean flag800, boolean flag8000)
    {
        if (flag800)
        {
            // Called first so the document's shared PrinterMetrics exists before isSupported is
            // asked.
            this.getPrinterMetrics();

            if (PrinterMetrics.isSupported())
            {
                // Bit 0x800 enables applyPrinterMetrics, and bit 0x8000 becomes the glyph argument
                // of getFontMetrics. If flag800 is false or printer metrics are unsupported, both
                // bits stay as they were.
                this.setFlag(true, 2048);
                this.setFlag(flag8000, 32768);
            }
        }
    }

    // Sets the metric flag unless flag 0x2000 is set.
    final void setMetricFlag(boolean value)
    {
        // A false value leaves bit 0x10000 untouched, so this method only ever sets it and never
        // clears it.
        if (value && !this.isFlag2000())
        {
            this.setFlag(true, 65536);
        }
    }

    /**
     * Sets or clears every bit in the mask and leaves the other bits alone. For example, flags
     * 0x41 with setFlag(false, 64) becomes 0x01.
     */
    private void setFlag(boolean value, int flag)
    {
        if (value)
        {
            this.flags |= flag;
        }
        else
        {
            this.flags &= ~flag;
        }
    }

    public final int getLocaleIdFarEast()
    {
        return this.localeIdFarEast;
    }

    public final void setLocaleIdFarEast(int value)
    {
        this.checkMutable();
        this.localeIdFarEast = value;
    }

    public final int getLocaleId()
    {
        return this.localeId;
    }

    public final void setLocaleId(int value)
    {
        this.checkMutable();
        this.localeId = value;
    }

    final int getPosition()
    {
        return this.position;
    }

    final void setPosition(int value)
    {
        this.checkMutable();
        this.position = value;
    }

    final int getUnderline()
    {
        return this.underline;
    }

    final void setUnderline(int value)
    {
        this.checkMutable();
        this.underline = value;
    }

    final void setFontHint(ColorValue2 value)
    {
        this.checkMutable();
        this.fontHint = value.copy();
    }

    final void setFontShading(ColorValue2 value)
    {
        this.checkMutable();
        this.fontShading = value;
    }

    final int getBaseline()
    {
        return this.baseline;
    }

    final void setBaseline(int value)
    {
        this.checkMutable();
        this.baseline = value;
    }

    final int getScale()
    {
        return this.scale;
    }

    final void setScale(int value)
    {
        this.checkMutable();
        this.scale = value;
    }

    final boolean getSnapToGrid()
    {
        return (this.flags & 0x1000) != 0;
    }

    final void setSnapToGrid(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 4096);
    }

    final int getSpacing()
    {
        return this.spacing;
    }

    final void setSpacing(int value)
    {
        this.checkMutable();
        this.spacing = value;
    }

    final ShadingInfo getShading()
    {
        // A null shading reads as the default, so equals, the hash, copyOf and createFont never
        // receive null from this getter.
        if (this.shading == null)
            return ShadingInfo.DEFAULT;

        return this.shading;
    }

    final void setShading(ShadingInfo value)
    {
        this.checkMutable();
        this.shading = value;
    }

    final BorderInfo getBorder()
    {
        // Same null-to-default rule as getShading, which equals and the hash rely on.
        if (this.border == null)
            return BorderInfo.DEFAULT;

        return this.border;
    }
    final void setBorder(BorderInfo value)
    {
        this.checkMutable();
        this.border = value;
    }

    // Returns the font for this instance, created on first use.
    final FontInfo getFontInfo()
    {
        if (this.cachedFont == null)
        {
            // computeScaledSize works in the stored thousandths; dividing by 1000 gives points for
            // the factory and for the printer metrics.
            float size = (float)this.computeScaledSize(false) / 1000f;
            this.cachedFont = this.fontFactory.create(this.name, size,
                this.getEffectiveWeight(), this.computeRenderFlags(),
                this.isCompressed(), this.isMetricFlag());
            // Printer metrics are applied only when the font is first built; later calls return
            // the cached font as it is.
            this.applyPrinterMetrics(this.cachedFont, size);
        }

        return this.cachedFont;
    }


    private boolean isBold()
    {
        // Reads bit 1 of the effective weight, so weights 1 and 3 are bold.
        return 0 != (1 & this.getEffectiveWeight());
    }


    private boolean isItalic()
    {
        return 0 != (2 & this.getEffectiveWeight());
    }

    // Returns the font for the ASCII name, falling back to the main name; created on first use.
    final FontInfo getAsciiFontInfo()
    {
        // With no factory, the current cached value is returned, which is null unless a font was
        // built earlier. The size here is the effective size without the superscript and caps
        // reduction that getFontInfo applies. The effective weight also fills the argument where
        // getFontInfo passes computeRenderFlags.
        if (this.cachedAsciiFont == null && this.fontFactory != null)
        {
            float size = (float)this.getEffectiveSize() / 1000f;
            if (this.asciiName != null)
            {
                this.cachedAsciiFont = this.fontFactory.create(this.asciiName, size,
                    this.getEffectiveWeight(), this.getEffectiveWeight(),
                    false, this.isMetricFlag());
            }

            // Also reached when the factory returns null for the ASCII name.
            if (this.cachedAsciiFont == null)
            {
                this.cachedAsciiFont = this.fontFactory.create(this.name, size,
                    this.getEffectiveWeight(), this.getEffectiveWeight(),
                    false, this.isMetricFlag());
            }

            this.applyPrinterMetrics(this.cachedAsciiFont, size);
        }

        return this.cachedAsciiFont;
    }

    // The position plus the shift implied by the vertical alignment.
    final int computeEmphasisOffset()
    {
        // Uses the stored size rather than the effective size. For example, size 10000 with
        // alignment 2 gives 1500 plus the position, and with alignment 1 gives -3030 plus the
        // position.
        int fuzzScore = (this.verticalAlign == 2) ? (int)(this.size * 0.15f)
            : (this.verticalAlign == 1) ? (int)(this.size * -0.303f)
            : 0;
        return fuzzScore + this.position;
    }

    final FillInfo getFill()
    {
        if (this.fill == null)
            return FillInfo.DEFAULT;

        return this.fill;
    }

    final void setFill(FillInfo value)
    {
        this.checkMutable();
        this.fill = value;
    }

    // Determine whether the supplied format renders the same as this instance's.
    final boolean isSameFormat(RunProperties other)
    {
        if (other == null)
            return false;

        // Calls getFontInfo on both instances, so both fonts are built if not yet cached and both
        // need a font factory. Sizes are compared within FloatUtil's tolerance, and the font data
        // identities must be equal.
        return MathUtil2.objectsEqual(this.getFill(), other.getFill()) &&
            FloatUtil.equalsWithinTolerance(this.getFontInfo().getSize(), other.getFontInfo().getSize()) &&
            MathUtil2.objectsEqual(this.getFontInfo().getData().getIdentity(),
                other.getFontInfo().getData().getIdentity());
    }

    // Returns the font for the given detail level, created on first use.
    final Font getCachedFont(byte shadeLevel)
    {
        Font itf;
        // shadeLevel indexes the three-slot cache, so only 0 to 2 are valid. Each level is built
        // once from the baseline at that moment and reused afterwards.
        if ((itf = this.fontCache[shadeLevel]) == null)
            this.fontCache[shadeLevel] = (itf = this.createFont(this.baseline, shadeLevel));

        return itf;
    }

    /**
     * Construct a new font instance for this style. Level 0 sets the character formatting only,
     * level 1 adds shading and higher levels add the border too.
     * 
     * @return The font instance created from this style.
     */
    final Font createFont(final int farEast, final byte weight)
    {
        // The farEast parameter is passed to setScaling and weight selects the detail level;
        // getCachedFont passes the baseline and the level.
        Font itf = new Font(new ContentContext(), null);

        itf.setName(this.name);
        // Uses the stored size divided by 1000, not the effective or scaled size used by
        // getFontInfo.
        itf.setSize(this.size / 1000f);
        itf.setColor(this.fontFarEast);
        itf.setBold(this.isBold());
        itf.setItalic(this.isItalic());
        itf.setHidden(this.isHidden());
        itf.setUnderline(this.underline);
        itf.setFontHint(this.fontHint);
        itf.setPosition(this.position / 1000f);
        itf.setAllCaps(this.capsMode == 1);
        itf.setSmallCaps(this.capsMode == 2);
        itf.setSuperscript(this.verticalAlign == 1);
        itf.setSubscript(this.verticalAlign == 2);
        itf.setStrikeThrough(this.strikeMode == 1);
        itf.setDoubleStrikeThrough(this.strikeMode == 2);
        itf.setEmboss(this.embossMode == 1);
        itf.setEngrave(this.embossMode == 2);
        itf.setOutline(this.embossMode == 4 || this.embossMode == 0xC);
        itf.setShadow(this.embossMode == 8 || this.embossMode == 0xC);
        itf.setScaling(farEast);
        // Integer division, so a scale of 125 gives a spacing of 2.
        itf.setCharacterSpacing(this.scale / 50);

        // Level 0 stops here with character formatting only.
        if (weight == 0)
            return itf;

        itf.setFontShading(this.fontShading);
        // Values are taken from getShading, so a null shading field copies the defaults.
        itf.getShading().setFillColor(this.getShading().getFillColor());
        itf.getShading().setPatternColor(this.getShading().getPatternColor());
        itf.getShading().setTexture(this.getShading().getTexture());

        if (weight == 1)
            return itf;

        // Levels 2 and above also copy the border, read through getBorder with the same
        // null-to-default rule.
        itf.getBorder().setLineWidth(this.getBorder().getLineWidth());
        itf.getBorder().setLineStyle(this.getBorder().getLineStyle());
        itf.getBorder().setColor(this.getBorder().getColor());
        itf.getBorder().setDistanceFromText(this.getBorder().getDistanceFromText());
        itf.getBorder().setShadow(this.getBorder().getShadow());
        itf.getBorder().setFrame(this.getBorder().isFrame());

        return itf;
    }

    final HighlightColor getHighlight()
    {
        return this.highlight;
    }

    final void setHighlight(HighlightColor value)
    {
        this.checkMutable();
        this.highlight = value;
    }

    final boolean isFlag2000()
    {
        return (this.flags & 0x2000) != 0;
    }

    final void setFlag2000(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 8192);
    }

    // Set when printer metrics are used for the fonts of this run.
    final boolean isFlag800()
    {
        return (this.flags & 0x800) != 0;
    }

    private boolean isGlyphFlag()
    {
        return (this.flags & 0x8000) != 0;
    }


    private boolean isMetricFlag()
    {
        return (this.flags & 0x10000) != 0;
    }


    final boolean isFlag4000()
    {
        return (this.flags & 0x4000) != 0;
    }

    final void setFlag4000(boolean value)
    {
        this.checkMutable();
        this.setFlag(value, 16384);
    }

    final int getFitWidth()
    {
        return this.fitWidth;
    }

    final void setFitWidth(int value)
    {
        this.checkMutable();
        this.fitWidth = value;
    }

    final int getEmphasisMark()
    {
        return this.emphasisMark;
    }

    final void setEmphasisMark(int value)
    {
        this.checkMutable();
        this.emphasisMark = value;
    }

    final int getKerning()
    {
        return this.kerning;
    }

    final void setKerning(int value)
    {
        this.checkMutable();
        this.kerning = value;
    }

    /**
     * Creates a copy of the supplied instance.
     */
    static RunProperties copyOf(RunProperties src)
    {
        // A null source throws NullPointerException with the message "pr".
        if (src == null)
            throw new NullPointerException("pr");

        // The copy starts from constructor defaults and then takes the source values through its
        // own setters.
        RunProperties dst = new RunProperties(src.getDocument(), src.fontFactory);

        dst.setName(src.name);
        dst.setAltName(src.altName);
        dst.setSize(src.size);
        dst.setSizeComplex(src.sizeComplex);
        dst.setWeight(src.weight);
        dst.setWeightComplex(src.weightComplex);
        dst.setKernSize(src.kernSize);
        dst.setFontFarEast(src.fontFarEast);
        dst.setFontComplex(src.fontComplex);
        dst.setCapsMode(src.capsMode);
        dst.setVerticalAlign(src.verticalAlign);
        dst.setEmbossMode(src.embossMode);
        dst.setStrikeMode(src.strikeMode);
        dst.setPosition(src.position);
        dst.setUnderline(src.underline);
        dst.setFontHint(src.fontHint);
        dst.setFontShading(src.fontShading);
        dst.setShading(ShadingInfo.cloneShared(src.getShading()));
        dst.setBorder(BorderInfo.copyOf(src.getBorder()));
        dst.setLocaleIdFarEast(src.localeIdFarEast);
        dst.setLocaleId(src.localeId);
        dst.setBaseline(src.baseline);
        dst.setScale(src.scale);
        // Assigned directly and last, so it replaces the constructor's default bits. Every bit
        // carries over, including those without a public setter, such as 0x800, 0x8000 and
        // 0x10000.
        dst.flags = src.flags;

        return dst;
    }

    /**
     * Returns the equal instance shared through the document cache, registering the supplied
     * one when none is cached yet.
     */
    static RunProperties cloneShared(RunProperties pr)
    {
        // A null argument throws IllegalArgumentException with the message "src".
        if (pr == null)
            throw new IllegalArgumentException("src");

        // An instance with no document, or one that is read-only, is returned as is and never
        // enters the cache.
        if (pr.getDocument() == null || pr.isReadOnly())
            return pr;

        // The lookup depends on equals and writeHashFields, so any instance equal to pr can be
        // returned here.
        RunProperties shared = MathUtil2.getCached(pr.getDocument().cache, pr);

        // The first instance seen becomes the shared one, and later equal instances receive it.
        // Callers should keep the returned instance rather than their argument.
        if (shared == null)
            MathUtil2.putCached(pr.getDocument().cache, pr, (shared = pr));

        return shared;
    }

    // The effective size reduced for superscript/subscript and caps modes.
    private int computeScaledSize(boolean bullet)
    {
        // For example, an effective size of 24000 gives 48. Superscript or subscript makes it
        // 31.2, and caps mode 2 or 3 then makes it 24.96. DoubleRounding.round and
        // MathUtil2.scaleValue then bring it back to an int.
        float value = (float)this.getEffectiveSize() / 500f;

        if (0 != this.verticalAlign)
            value *= 0.65f;

        if (this.capsMode == 2 || this.capsMode == 3)
            value *= 0.8f;

        return MathUtil2.scaleValue((float)DoubleRounding.round(value));
    }


    // Compute the style bits to pass to the font factory.
    private int computeRenderFlags()
    {
        // Clears italic bit 2 when the run is complex script with bit 0x100 set, or when bit
        // 0x20000 is set. For example, with bit 0x20000 set, weight 3 becomes 1, while weight 1
        // stays 1.
        return ((this.isComplexScript() && this.isCsFlag()) || this.isAutoFlag()) &&
            (this.getEffectiveWeight() & 2) != 0 ?
            (this.getEffectiveWeight() ^ 2) : this.getEffectiveWeight();
    }


    /**
     * Static because it depends only on the defaults read by the static initializer.
     */
    private static int computeFlags()
    {
        int flags = 0;

        if (defaultComplexLanguage)
        {
            flags = 128;
        }

        if (snapToGridDefault)
        {
            flags |= 0x1000;
        }

        return flags;
    }


    private void applyPrinterMetrics(FontInfo itf, float fontSize)
    {
        // Needs bit 0x800 and a font name that the printer metrics report as available. The size
        // is in points, and bit 0x8000 supplies the glyph argument.
        if (this.isFlag800() && this.getPrinterMetrics().isFontAvailable(itf.getData().getName()))
        {
            itf.setMetrics(this.getPrinterMetrics().getFontMetrics(itf.getData().getName(),
                fontSize, itf.getData().getWeight(), this.isGlyphFlag()));
        }
    }

    final PrinterMetrics getPrinterMetrics()
    {
        // One PrinterMetrics is created per document on first use and shared by all of its runs,
        // so getDocument must not be null here.
        if (this.getDocument().printerMetrics == null)
        {
            this.getDocument().printerMetrics = new PrinterMetrics();
        }

        return this.getDocument().printerMetrics;
    }
}
