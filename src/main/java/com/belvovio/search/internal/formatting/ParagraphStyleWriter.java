/*
 * Turns a paragraph's or paragraph style's formatting attributes into a style:paragraph-properties
 * element, written through the export context's XML writer. writeParagraph runs two phases. First,
 * applyParagraphAttributes fills a fresh ParagraphProps by sending each attribute through a chain
 * of handlers, then runs follow-up passes for line numbering, alignment and automatic spacing.
 * Second, the write methods emit attributes, tab stops and a drop cap from that object. Whether
 * the element is opened depends on props.attributeCount and on the inFootnote and inTable flags
 * that the caller sets beforehand; the tab stop and drop cap writers open the element themselves
 * when it was not opened.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.lib.office.words.ref.Ref;
import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class ParagraphStyleWriter {
    /**
     * Supplies the XML writer, the document, unit formatting and border helpers, and the warning
     * or unsupported-attribute reporting that every step uses.
     */
    private ExportContext context;
    /**
     * Set by the caller through setInFootnote before writeParagraph. It forces the properties
     * element, a page break, and the skipping of page-number restarts.
     */
    private boolean inFootnote;
    /**
     * Set by the caller through setInTable. It has the same effects as inFootnote, except that a
     * framed paragraph gets a column break instead of a page break.
     */
    private boolean inTable;
    /**
     * True only while writeParagraph is running.
     */
    private boolean writing;
    /**
     * Replaced with a new instance on each writeParagraph call, then filled by the apply methods
     * and read by the write methods.
     */
    private ParagraphProps props;

    ParagraphStyleWriter(final ExportContext context) {
        this.context = context;
        this.inFootnote = false;
        this.inTable = false;
    }

    /**
     * Attributes are applied first and written afterwards. needsProps carries the state
     * "properties element already open" through writeTabStops and writeDropCap, so whichever of
     * them writes first opens the element and the end tag is written exactly once here. A
     * revision's attributes are applied on top of the same props without a reset, so
     * attributeCount adds up over both passes.
     */
    final void writeParagraph(ParaStyle paraStyle, AttributeHolder attrs, boolean resolveAttrs) {
        writing = true;
        XmlWriter2 w;
        final boolean preserveStyle;
        boolean needsProps;
        w = this.context.getWriter();
        props = new ParagraphProps();
        applyParagraphAttributes(paraStyle, attrs, resolveAttrs);
        if (props.getRevisionInfo() != null) {
            applyParagraphAttributes(paraStyle, props.getRevisionInfo().getAttributes(), resolveAttrs);
        }
        // Computed after the attribute passes and passed both to needsProperties and to the
        // widow/orphan output.
        preserveStyle = isNormalStyle(paraStyle);
        needsProps = needsProperties(resolveAttrs, preserveStyle);
        if (needsProps) {
            writeParagraphProperties(paraStyle, resolveAttrs, w, preserveStyle);
        }
        // The left operand is evaluated first on purpose: writeTabStops must run even when
        // needsProps is already true, and a true result means it opened the element.
        needsProps = writeTabStops(paraStyle, needsProps) || needsProps;
        needsProps = writeDropCap(paraStyle, needsProps);
        if (needsProps) {
            w.endElement("style:paragraph-properties");
        }
        writing = false;
    }

    /**
     * Returns true only when the document's compatibility widowControl setting is on and the style
     * is a Style whose identifier is 0 or whose name is "Standard". A Paragraph never qualifies
     * because the cast yields null.
     */
    private boolean isNormalStyle(ParaStyle paraStyle) {
        final Style st = MathUtil2.castTo(paraStyle, Style.class);
        return this.context.getDocument().getCompatSettings().widowControl
                && (st != null && (st.getStyleIdentifier() == 0 || "Standard".equals(st.getName())));
    }

    /**
     * Writes the opening tag and all scalar attributes in a fixed order, including the break and
     * the border/padding/margin groups. The element is left open so that tab stops and a drop cap
     * can be nested before writeParagraph closes it.
     */
    private void writeParagraphProperties(ParaStyle paraStyle, boolean resolved, XmlWriter2 w, boolean preserveStyle) {
        w.startElement("style:paragraph-properties");
        w.writeAttribute("style:text-autospace", props.textAutospace);
        w.writeAttribute("fo:text-align", props.textAlign);
        w.writeAttribute("fo:text-align-last", props.textAlignLast);
        writePageBreak(paraStyle, w);
        w.writeAttribute("fo:background-color", props.getBackgroundColor());
        w.writeAttribute("fo:text-indent", props.textIndent);
        writeLineHeight(w);
        writePadding();
        w.writeAttribute("fo:keep-with-next", props.keepWithNext);
        w.writeAttribute("fo:keep-together", props.keepTogether);
        // Either the paragraph's own widow-control attribute or a preserved standard style emits
        // fixed orphan and widow counts of 2.
        if (props.widowControl || preserveStyle) {
            w.writeAttribute("fo:orphans", "2");
            w.writeAttribute("fo:widows", "2");
        }
        w.writeAttribute("style:writing-mode", props.getWritingMode());
        w.writeAttribute("text:number-lines", props.lineNumbers);
        w.writeAttribute("text:line-number", props.lineNumber);
        w.writeAttribute("style:snap-to-layout-grid", props.snapToLayoutGrid);
        w.writeAttribute("style:punctuation-wrap", props.punctuationWrap);
        w.writeAttribute("fo:hyphenation-ladder-count", props.hyphenationLadderCount);
        w.writeAttribute("style:vertical-align", props.getVerticalAlign());
        final int dfTab = this.context.getDocument().getCompatSettings().defaultTabStop;
        // The document default tab distance is written only for resolved output, and is skipped
        // when it is 0 or exactly 1134.
        if (resolved && dfTab != 0 && dfTab != 1134) {
            w.writeAttribute("style:tab-stop-distance", this.context.formatTwips(dfTab));
        }
        w.writeAttribute("style:page-number", props.pageNumber);
    }

    /**
     * For collapsed borders that share a common border, a single fo:padding is written from that
     * border's distance to text, and per-side padding is suppressed in writePaddingSide. Sides are
     * then written in top, bottom, left, right order, and the context flushes the collection
     * afterwards.
     */
    private void writePadding() {
        final Border borderDef;
        final BorderCollection borders = this.props.getBorders();
        if (borders.isCollapsed() && (borderDef = borders.getCommonBorder()) != null) {
            this.context.getWriter().writeAttribute("fo:padding", this.context.formatTwips(MathUtil2.toTwips((double) borderDef.getDistanceFromTextRaw())));
        }
        this.writeBorder("top");
        this.writeBorder("bottom");
        this.writeBorder("left");
        this.writeBorder("right");
        this.context.flushBorders(borders);
    }

    /**
     * Emits, for one side, the padding, the border line, the margin and then the context's own
     * side output, in that order.
     */
    private void writeBorder(String edge) {
        writePaddingSide(edge);
        writeBorderStyle(edge);
        writeMargin(edge);
        this.context.writeBorderSide(this.props.getBorders(), edge);
    }

    private void writeBorderStyle(String edge) {
        final Border border;
        if ((border = this.props.getBorders().getBorderOf(edge)) != null) {
            // A border that is present but not visible is still written, as "none".
            final String value = BorderCollection.isVisible(border) ? this.context.formatBorder(border) : "none";
            this.context.getWriter().writeAttribute(StringUtils2.format("fo:border-{0}", edge), value);
        }
    }

    /**
     * Skipped for collapsed borders because writePadding already wrote the shared padding.
     */
    private void writePaddingSide(String edge) {
        if (this.props.getBorders().isCollapsed()) {
            return;
        }
        final Border border;
        if ((border = this.props.getBorders().getBorderOf(edge)) != null) {
            final String value = this.context.formatTwips(MathUtil2.toTwips((double) border.getDistanceFromTextRaw()));
            this.context.getWriter().writeAttribute(StringUtils2.format("fo:padding-{0}", edge), value);
        }
    }

    private void writeMargin(String edge) {
        this.context.getWriter().writeAttribute(StringUtils2.format("fo:margin-{0}", edge), this.marginValue(edge));
    }

    /**
     * The margin is always written, even when no border is defined for that edge.
     */
    private String marginValue(String edge) {
        final int marginTwips = this.props.getMarginOf(edge);
        return this.context.formatTwips(marginTwips);
    }

    private void writeLineHeight(XmlWriter2 w) {
        // A rule of 0 writes the height as a minimum (line-height-at-least). Any other rule writes
        // fo:line-height, whose value formatSpacing has already produced as either a percentage or
        // a length.
        w.writeAttribute(this.props.lineHeightRule == 0 ? "style:line-height-at-least" : "fo:line-height", this.props.lineHeight);
    }

    /**
     * The element is needed if any counted attribute survived, or if the paragraph is in a
     * footnote or table, has widow control, is a preserved standard style, or is written in
     * resolved mode. The local names tabStopsDefined and keepNextTogether actually hold inTable
     * and widowControl.
     */
    private boolean needsProperties(boolean resolved, boolean preserveStyle) {
        boolean ret;
        boolean keepNextTogether;
        boolean tabStopsDefined;
        boolean footnote;
        boolean hasAttrs;
        hasAttrs = this.props.attributeCount > 0;
        footnote = this.inFootnote;
        tabStopsDefined = this.inTable;
        keepNextTogether = this.props.widowControl;
        ret = preserveStyle;
        ret |= hasAttrs;
        ret |= footnote;
        ret |= tabStopsDefined;
        ret |= keepNextTogether;
        ret |= resolved;
        return ret;
    }

    /**
     * frame is true only for a Paragraph when the environment property bag holds a positive
     * integer under key 2350. In a footnote, or in a table without a frame, the break is forced to
     * "page" and replaces any value from attribute 1060. In a table with a frame, "column" is used
     * only when no break was set.
     */
    private void writePageBreak(ParaStyle paraStyle, XmlWriter2 w) {
        Object nRet;
        final boolean frame;
        frame = (paraStyle instanceof Paragraph) ? (((nRet = this.context.getEnvironment().getPropertyBag().getAttribute(2350)) != null && (Integer) nRet > 0) ? true : false) : false;
        if (this.inFootnote || (this.inTable && !frame)) {
            this.props.breakBefore = "page";
        } else if (this.inTable && frame && this.props.breakBefore == null) {
            this.props.breakBefore = "column";
        }
        w.writeAttribute("fo:break-before", this.props.breakBefore);
    }

    /**
     * Does nothing unless attribute 1450 or 1500 supplied drop cap data. Otherwise it opens the
     * properties element if needed and returns true so that writeParagraph closes it. For a
     * Paragraph, the length is the total text length of its runs, with a minimum of 1; for a style
     * it is null. Missing lines default to "1".
     */
    private boolean writeDropCap(ParaStyle paraStyle, boolean propsExists) {
        final String lines;
        if ((lines = this.props.dropCapLines) == null && this.props.dropCapDistance == null) {
            return propsExists;
        }
        if (!propsExists) {
            this.context.getWriter().startElement("style:paragraph-properties");
        }
        String length;
        length = null;
        if (paraStyle instanceof Paragraph) {
            int charCount;
            charCount = 0;
            final Paragraph para = MathUtil2.castTo(paraStyle, Paragraph.class);
            // Every child of getRuns is cast to Run, so the collection must contain only runs.
            for (final Object run : para.getRuns()) {
                charCount += ((Run) run).getText().length();
            }
            length = Integer.toString(charCount > 0 ? charCount : 1);
        }
        this.context.getWriter().writeElement("style:drop-cap", "style:lines", lines != null ? lines : "1", "style:distance", this.props.dropCapDistance, "style:length", length);
        return true;
    }

    /**
     * Tab stops come from the paragraph's absolute-position tabs and, when there are none, from
     * attribute 1140 stored in props.tabStops. They are merged with the direct-format tab stops of
     * part 0. A direct stop is written before the first list stop beyond its position and is
     * dropped when it has the same position. Example: list 720, 1440 and direct 360, 1440, 2000
     * produce 360, 720, 1440, 2000. The output is in position order only if both collections are
     * ascending.
     */
    private boolean writeTabStops(ParaStyle paraStyle, boolean propsExists) {
        TabStopCollection tabs = new TabStopCollection();
        TabStopCollection directTabs;
        directTabs = null;
        Paragraph para;
        if ((para = MathUtil2.castTo(paraStyle, Paragraph.class)) != null) {
            directTabs = para.getPart(0).getDirectFormat().getTabStops();
            tabs = collectTabStops(para);
        }
        // An empty result from the paragraph's absolute tabs falls back to the collection stored
        // from attribute 1140, which may be null.
        if (tabs.getCount() == 0) {
            tabs = props.tabStops;
        }
        if (tabs != null && tabs.getCount() != 0) {
            boolean firstTab;
            int directTabIndex;
            firstTab = true;
            directTabIndex = 0;
            for (int i = 0; i < tabs.getCount(); i++) {
                final TabStop tab = tabs.get(i);
                final int tabPos = tab.getPositionTwips();
                if (directTabs != null) {
                    while (directTabIndex < directTabs.getCount() && directTabs.get(directTabIndex).getPositionTwips() <= tabPos) {
                        final TabStop directTab;
                        if ((directTab = directTabs.get(directTabIndex)).getPositionTwips() < tabPos) {
                            firstTab = writeTabStop(directTab, firstTab, propsExists);
                        }
                        ++directTabIndex;
                    }
                }
                firstTab = writeTabStop(tab, firstTab, propsExists);
            }
            while (directTabs != null && directTabIndex < directTabs.getCount()) {
                final TabStop directTab;
                directTab = directTabs.get(directTabIndex++);
                firstTab = writeTabStop(directTab, firstTab, propsExists);
            }
            // firstTab is still true when writeTabStop skipped every stop, so nothing was opened
            // and neither the tab-stops end tag nor a true result is produced.
            if (firstTab) {
                return false;
            }
            this.context.getWriter().endElement("style:tab-stops");
            return true;
        }
        return false;
    }

    /**
     * Scans the paragraph's direct children of node type 26 (not recursive). Only those that cast
     * to AbsolutePositionTab with a non-zero alignment are kept, and each becomes a TabStop with
     * position, alignment and leader converted by DocumentFormatUtils.
     */
    private static TabStopCollection collectTabStops(Paragraph para) {
        final TabStopCollection tabs = new TabStopCollection();
        final NodeCollection altTabs;
        altTabs = para.getChildNodes(26, false);
        for (final Object altTabOb : altTabs) {
            final AbsolutePositionTab altTab;
            if ((altTab = MathUtil2.castTo((SpecialChar) altTabOb, AbsolutePositionTab.class)) != null
                    && altTab.getAlignment() != 0) {
                tabs.add(new TabStop(DocumentFormatUtils.getTabPosition(para, altTab),
                        DocumentFormatUtils.toAlignmentCode(altTab.getAlignment()),
                        DocumentFormatUtils.toLeaderCode(altTab.getLeaderType())));
            }
        }
        return tabs;
    }

    /**
     * A stop whose alignment has no tab type in RubyAlignConverter is skipped, and firstTab is
     * returned unchanged. The first stop that is written opens the properties element (if the
     * caller had not) and the tab-stops element. False is returned afterwards so that later stops
     * only append.
     */
    private boolean writeTabStop(TabStop tab, boolean firstTab, boolean propsExists) {
        final int alignment;
        if (RubyAlignConverter.toTabAlign(alignment = tab.getAlignment(), this.context.getWarningCallback()) == null) {
            return firstTab;
        }
        final XmlWriter2 w;
        w = this.context.getWriter();
        if (firstTab) {
            if (!propsExists) {
                w.startElement("style:paragraph-properties");
            }
            w.startElement("style:tab-stops");
        }
        // Positions are made relative to props.baseIndent: a stop at 2880 twips with a base indent
        // of 720 is written as 2160 twips. Alignment 3 additionally gets "," as the alignment
        // character.
        w.writeElement("style:tab-stop", "style:type",
                RubyAlignConverter.toTabAlign(alignment, this.context.getWarningCallback()), "style:leader-style",
                RubyAlignConverter.toLeaderStyle(tab.getLeader()), "style:leader-text",
                RubyAlignConverter.toLeaderText(tab.getLeader()), "style:char", alignment == 3 ? "," : null,
                "style:position", this.context.formatTwips(tab.getPositionTwips() - this.props.baseIndent));
        return false;
    }

    /**
     * The base indent is taken before resolving. When resolving, the attributes are merged with
     * the document defaults. Each non-null value goes through the handler chain, and
     * attributeCount is raised for every true result. The follow-up passes run after the loop
     * because they depend on values the loop set: alignment code, line numbering flags and the
     * auto-spacing flags. A framed paragraph ends with zero space before and after.
     */
    private void applyParagraphAttributes(ParaStyle paraStyle, AttributeHolder attrs, boolean resolved) {
        props.baseIndent = getIndentValue(paraStyle);
        attrs = resolveAttributes(paraStyle, attrs, resolved);
        final ParagraphFormat para2 = getParagraphFormat2(paraStyle);
        for (int i = 0; i < attrs.getCount(); i++) {
            final Object value;
            if ((value = attrs.getValueAt(i)) == null) {
                continue;
            }
            if (applyAttribute(paraStyle, attrs, resolved, attrs.getKeyAt(i), value)) {
                props.attributeCount++;
            }
        }
        applyLineNumbering(paraStyle);
        applyAlignment(paraStyle, para2);
        applySpaceBefore(paraStyle);
        applySpaceAfter(paraStyle);
        if (isFramed(MathUtil2.castTo(paraStyle, Paragraph.class))) {
            props.setSpaceBefore(0);
            props.setSpaceAfter(0);
        }
    }

    /**
     * The handlers are tried in this order, and the first true result stops the chain. A handler
     * that recognises a key but returns false lets later handlers see it too, which is how keys
     * such as 1230 or 1450 still reach props.setAttribute. A handler that decrements
     * attributeCount and then returns true leaves the count unchanged.
     */
    private boolean applyAttribute(ParaStyle paraStyle, AttributeHolder attrs, boolean resolved, int key, Object value) {
        return this.applyIndentAttribute(paraStyle, key, value) || this.applyKeepAttribute(paraStyle, resolved, key, value) || this.applyPropertyValue(key, value) || this.applyInheritedAttribute(attrs, key, value) || this.applyCustomAttribute(key, value);
    }

    /**
     * Handles break, widow control, grid snap, direction, line-number suppression and revision
     * info. The listed keys are only reported to the context as unsupported and are never counted.
     * Revision info is stored but not counted, and writeParagraph applies its attributes in a
     * second pass.
     */
    private boolean applyCustomAttribute(int key, Object value) {
        switch (key) {
            case 1060: {
                props.breakBefore = (Boolean) value ? "page" : "auto";
                return true;
            }
            case 1580: {
                this.context.reportUnsupported(key, "paragraph", false, true);
                return false;
            }
            case 1130: {
                applySuppressLineNumbers(value);
                return true;
            }
            case 1470: {
                if ((Boolean) value) {
                    props.widowControl = true;
                    return true;
                }
                return false;
            }
            case 1260: {
                if ((Boolean) value) {
                    props.snapToLayoutGrid = "true";
                    return true;
                }
                return false;
            }
            case 1022:
            case 1070:
            case 1080:
            case 1100:
            case 1125:
            case 1145:
            case 1155:
            case 1165:
            case 1175:
            case 1205:
            case 1225:
            case 1250:
            case 1270:
            case 1390:
            case 1400:
            case 1440:
            case 1585:
            case 1590:
            case 1592:
            case 1593:
            case 1594:
            case 1595:
            case 1610:
            case 1620:
            case 1630:
            case 1640:
            case 1030: {
                this.context.reportUnsupported(key, "paragraph", true, false);
                return false;
            }
            case 1560: {
                props.setDirection((Boolean) value ? "rl-tb" : "lr-tb");
                return true;
            }
            case 10010: {
                this.props.applyRevisionInfo((RevisionInfo) value);
                return false;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Background shading counts only when it gives a colour. Drop cap lines and distance are
     * stored but never counted, and the distance is kept only when the same holder also contains
     * the lines key 1450.
     */
    private boolean applyInheritedAttribute(AttributeHolder attrs, int key, Object value) {
        switch (key) {
            case 1460: {
                props.setBackgroundColor(DocumentFormatUtils.formatShadingColor((Shading) value));
                return props.getBackgroundColor() != null;
            }
            case 1500: {
                if (attrs.containsKey(1450)) {
                    props.dropCapDistance = this.context.formatTwips((Integer) value);
                    return false;
                }
                return false;
            }
            case 1450: {
                props.dropCapLines = Integer.toString((Integer) value);
                return false;
            }
            default: {
                return false;
            }
        }
    }

    private boolean applyPropertyValue(int key, Object value) {
        return this.props.setAttribute(key, value);
    }

    /**
     * Keys 1150 and 1160 go to applyIndent, which may skip them. Key 1020 only records the
     * alignment code, and applyAlignment converts it to text alignment later.
     */
    private boolean applyIndentAttribute(ParaStyle paraStyle, int key, Object value) {
        switch (key) {
            case 1150:
            case 1160: {
                this.applyIndent(paraStyle, value, key);
                return true;
            }
            case 1510: {
                props.setOutlineLevel(RubyAlignConverter.toOutlineLevel((Integer) value));
                return true;
            }
            case 1020: {
                props.alignmentSet = true;
                props.alignmentCode = (Integer) value;
                return true;
            }
            case 1170: {
                this.applyFirstLineIndent(paraStyle, value);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private boolean applyKeepAttribute(ParaStyle paraStyle, boolean resolved, int key, Object value) {
        // This "Normal" name check is separate from isNormalStyle's "Standard" check. It only
        // prevents keep options from being set for a style named "Normal".
        final boolean normal = paraStyle instanceof Style && "Normal".equals(((Style) paraStyle).getName());
        switch (key) {
            case 1050: {
                final Ref reference = new Ref(props.keepWithNext);
                this.setKeepOption(value, normal, reference);
                props.keepWithNext = (String) reference.get();
                return true;
            }
            case 1040: {
                final Ref reference = new Ref(props.keepTogether);
                this.setKeepOption(value, normal, reference);
                props.keepTogether = (String) reference.get();
                return true;
            }
            case 1410: {
                if (!(Boolean) value) {
                    return false;
                }
                props.hyphenationLadderCount = "no-limit";
                return true;
            }
            case 1090: {
                if ((Boolean) value) {
                    return false;
                }
                props.punctuationWrap = "simple";
                return true;
            }
            case 1240: {
                props.textAutospace = (Boolean) value ? "ideograph-alpha" : "none";
                return true;
            }
            // Space key 1220 is ignored in resolved mode. Otherwise setSpaceBefore compares it
            // with the previous paragraph.
            case 1220: {
                if (resolved) {
                    return false;
                }
                this.setSpaceBefore(paraStyle, value);
                return true;
            }
            // The auto-spacing flags are only recorded here. applySpaceBefore and applySpaceAfter
            // act on them after all attributes are read, and they are not counted.
            case 1230: {
                props.autoSpaceAfter = (Boolean) value;
                return false;
            }
            case 1210: {
                props.autoSpaceBefore = (Boolean) value;
                return false;
            }
            case 1200: {
                props.setSpaceBefore((Integer) value);
                return true;
            }
            case 1650: {
                this.applyLineHeight(paraStyle, value);
                return true;
            }
            case 1140: {
                this.applyTabStops(value);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * True only for a non-null paragraph that sits in or under a Shape and whose paragraph format
     * has wrap type 2.
     */
    private static boolean isFramed(Paragraph para) {
        if (para == null) {
            return false;
        }
        if (!(para.getParentObject() instanceof Shape) && !ExportContext.isInsideShape(para)) {
            return false;
        }
        return para.getParagraphFormat() != null && para.getParagraphFormat().getWrapType() == 2;
    }

    /**
     * Integer.MIN_VALUE serves as the cleared marker. With auto spacing, a Paragraph that is not
     * in a list has its space cleared and its count taken back. Any other target gets a fixed 280.
     */
    private void applySpaceBefore(ParaStyle paraStyle) {
        if (!props.autoSpaceBefore || props.getSpaceBefore() == Integer.MIN_VALUE) {
            return;
        }
        Paragraph para;
        if ((para = MathUtil2.castTo(paraStyle, Paragraph.class)) != null && para.getListInfo() == null) {
            props.setSpaceBefore(Integer.MIN_VALUE);
            --props.attributeCount;
            return;
        }
        props.setSpaceBefore(280);
    }

    /**
     * Works like applySpaceBefore, except that the clearing case is a Paragraph with no previous
     * paragraph.
     */
    private void applySpaceAfter(ParaStyle paraStyle) {
        if (!props.autoSpaceAfter || props.getSpaceAfter() == Integer.MIN_VALUE) {
            return;
        }
        Paragraph para;
        if ((para = MathUtil2.castTo(paraStyle, Paragraph.class)) != null && para.getPreviousParagraph() == null) {
            props.setSpaceAfter(Integer.MIN_VALUE);
            --props.attributeCount;
            return;
        }
        props.setSpaceAfter(280);
    }

    private static ParagraphFormat getParagraphFormat2(ParaStyle paraStyle) {
        if (paraStyle instanceof Paragraph) {
            return MathUtil2.castTo(paraStyle, Paragraph.class).getParagraphFormat();
        }
        if (paraStyle instanceof Style) {
            return MathUtil2.castTo(paraStyle, Style.class).getParagraphFormat();
        }
        return null;
    }

    /**
     * Sets "always" only for a true value on a style not named "Normal". Otherwise it leaves the
     * option unchanged and cancels the count that the caller's true result will add.
     */
    private void setKeepOption(Object value, boolean normal, Ref<String> option) {
        if ((Boolean) value && !normal) {
            option.set("always");
        } else {
            --props.attributeCount;
        }
    }

    /**
     * The stored collection is used later by writeTabStops. The decrement cancels the caller's
     * increment, so tab stops never count toward opening the properties element; writeTabStops
     * opens it itself.
     */
    private void applyTabStops(Object value) {
        if (value != null && ((TabStopCollection) value).getCount() != 0) {
            props.tabStops = (TabStopCollection) value;
        }
        --props.attributeCount;
    }

    /**
     * The rule is stored even when the height is skipped. The height is skipped for anything that
     * is neither a Paragraph nor a Style, and for a Paragraph that has direct attribute 1330.
     */
    private void applyLineHeight(ParaStyle paraStyle, Object value) {
        final LineSpacing spacing = (LineSpacing) value;
        props.lineHeightRule = spacing.getUnit();
        Paragraph para;
        para = MathUtil2.castTo(paraStyle, Paragraph.class);
        final Style st;
        st = MathUtil2.castTo(paraStyle, Style.class);
        final boolean attr;
        attr = para != null && para.getDirectFormat().hasDirectAttr(1330);
        boolean heading = attr;
        boolean exists = para != null || st != null;
        if (exists && !heading) {
            props.lineHeight = this.formatSpacing(spacing);
        } else {
            --props.attributeCount;
        }
    }

    /**
     * A negative first-line indent on a list item is dropped unless the paragraph, not being a
     * heading, sets 1170 directly. For example, -360 inherited by a list item is not written.
     */
    private void applyFirstLineIndent(ParaStyle paraStyle, Object value) {
        Paragraph para;
        final boolean attr;
        attr = (para = MathUtil2.castTo(paraStyle, Paragraph.class)) != null && para.getDirectFormat().getAttribute(1170) != null && !para.getParagraphFormat().isHeading();
        final boolean hardCoded = attr;
        if (para != null && (Integer) value < 0 && para.isListItem() && !hardCoded) {
            --this.props.attributeCount;
            return;
        }
        this.props.textIndent = this.context.formatTwips((Integer) value);
    }

    /**
     * On success the indent is stored and the context is told the paragraph is in a table cell.
     * Otherwise the count is taken back.
     */
    private void applyIndent(ParaStyle paraStyle, Object value, int key) {
        Paragraph para;
        if (canApplyAttribute(para = MathUtil2.castTo(paraStyle, Paragraph.class), key)) {
            this.setIndentValue(key, (Integer) value);
            this.markInCell(paraStyle);
        } else {
            --this.props.attributeCount;
        }
    }

    /**
     * Only keys 1150 and 1160 are valid; applyIndent only passes those, and any other key throws.
     */
    private void setIndentValue(int key, int value) {
        switch (key) {
            case 1150: {
                props.setLeftIndent(value);
                break;
            }
            case 1160: {
                props.setRightIndent(value);
                break;
            }
            default: {
                throw new IllegalStateException(StringUtils2.format("Invalid indent key '{0}'.", key));
            }
        }
    }

    /**
     * Looks up key 1160, first directly, then from part 0 for a Paragraph whose document has
     * original load format 60, and then by inheritance. The result is 0 when none is found.
     */
    private static int getIndentValue(ParaStyle paraStyle) {
        final Object indentDirect, indentInherit;
        if ((indentDirect = paraStyle.getDirectParaAttr(1160)) != null) {
            return (Integer) indentDirect;
        }
        final Paragraph para;
        final Document doc;
        if ((para = MathUtil2.castTo(paraStyle, Paragraph.class)) != null
                && (doc = MathUtil2.castTo(para.getDocument(), Document.class)) != null
                && doc.getOriginalLoadFormat() == 60) {
            final Object indentDirectForOoxml;
            if ((indentDirectForOoxml = para.getPart(0).getAttributeOr(1160, 0)) != null) {
                return (Integer) indentDirectForOoxml;
            }
            return 0;
        }
        if ((indentInherit = paraStyle.fetchInheritedParaAttr(1160)) != null) {
            return (Integer) indentInherit;
        }
        return 0;
    }

    /**
     * Blocks the attribute only for a list-item paragraph whose owner paragraph sets the key
     * directly, while the paragraph itself does not set it directly or is a heading. A null
     * paragraph always passes.
     */
    private static boolean canApplyAttribute(Paragraph para, int key) {
        final boolean attr;
        attr = para != null && para.getDirectFormat().getAttribute(key) != null && !para.getParagraphFormat().isHeading();
        boolean hardCoded;
        hardCoded = attr;
        if (para != null && para.isListItem() && para.getOwnerParagraph(false).getDirectFormat().getAttribute(key) != null && !hardCoded) {
            return false;
        }
        return true;
    }

    /**
     * The local PropertyBag named props hides the field, so the paragraph properties are reached
     * only through this.props. A false value turns line numbers on. A true value turns them off
     * only when the first section has a non-zero 2120 value; otherwise the count is taken back.
     */
    private void applySuppressLineNumbers(Object nonblockedValue) {
        final Object lineStartValue;
        final PropertyBag props;
        if (!(Boolean) nonblockedValue) {
            this.props.lineNumbers = "true";
            return;
        }
        props = this.context.getDocument().getFirstSection().getPropertyBag();
        if ((lineStartValue = props.getAttribute(2120)) != null && (Integer) lineStartValue != 0) {
            this.props.lineNumbers = "false";
            return;
        }
        --this.props.attributeCount;
    }

    /**
     * For a Paragraph, the value is skipped when the previous paragraph's direct 1200 value is at
     * least as large, with an auto setting counting as 280. For example, a previous auto value and
     * an incoming 200 give 280 ≥ 200, so the value is skipped, while 300 is stored. The first
     * paragraph and styles always store it.
     */
    private void setSpaceBefore(ParaStyle paraStyle, Object value) {
        Paragraph para;
        if ((para = MathUtil2.castTo(paraStyle, Paragraph.class)) != null) {
            final Paragraph prev;
            if ((prev = MathUtil2.castTo(para.getPreviousParagraph(), Paragraph.class)) == null) {
                this.props.setSpaceAfter((Integer) value);
                this.markInCell(para);
            } else {
                Object spaceBefAttr;
                spaceBefAttr = prev.getDirectFormat().get(1200);
                if (spaceBefAttr != null && prev.getDirectFormat().getSpaceBeforeAuto()) {
                    spaceBefAttr = 280;
                }
                if (spaceBefAttr != null && (Integer) spaceBefAttr >= (Integer) value) {
                    --this.props.attributeCount;
                } else {
                    this.props.setSpaceAfter((Integer) value);
                    this.markInCell(para);
                }
            }
        } else {
            this.props.setSpaceAfter((Integer) value);
        }
    }

    /**
     * Only ever sets the context's in-cell flag to true; it never clears it.
     */
    private void markInCell(ParaStyle paraStyle) {
        final Paragraph para;
        if ((para = MathUtil2.castTo(paraStyle, Paragraph.class)) == null) {
            return;
        }
        if (para.isInCell()) {
            this.context.setInCellFlag(true);
        }
    }

    /**
     * Only a Paragraph that is the first in its section body picks up the section's line numbering
     * (2180 or 2110) and a page number restart. The restart is not applied inside footnotes or
     * tables. Once line numbers are on, a missing start number is taken from 2180, defaulting to
     * "1".
     */
    private void applyLineNumbering(ParaStyle paraStyle) {
        final Paragraph para;
        if ((para = MathUtil2.castTo(paraStyle, Paragraph.class)) == null) {
            return;
        }
        final Section sect;
        final PropertyBag sectPr;
        sect = para.getParentSection();
        sectPr = sect.getPropertyBag();
        if (para == sect.getBody().getFirstParagraph()) {
            final Object lnStart, lnCountBy;
            lnStart = sectPr.getAttribute(2180);
            lnCountBy = sectPr.getAttribute(2110);
            if (lnStart != null || lnCountBy != null) {
                props.lineNumbers = "true";
            }
            if (sectPr.getRestartPageNumbering() && !this.inFootnote && !this.inTable) {
                props.pageNumber = Base64Encoder.encodeNumber(sectPr.getPageStartingNumber());
                ++props.attributeCount;
            }
        }
        if ("true".equals(props.lineNumbers) && StringChecks.isNullOrEmpty(props.lineNumber)) {
            final Object lnStart;
            lnStart = sectPr.getAttribute(2180);
            props.lineNumber = (lnStart != null) ? Base64Encoder.encodeNumber((Integer) lnStart) : "1";
            ++props.attributeCount;
        }
    }

    /**
     * Cell orientation and vertical alignment feed the alignment conversion only for paragraphs
     * inside a table cell. Code 4 also sets the last line to justify when a paragraph format
     * exists. The count is then reduced when an explicit alignment produced text, and raised when
     * neither exists, before math alignment may override the result.
     */
    private void applyAlignment(ParaStyle paraStyle, ParagraphFormat para2) {
        int textOrientation, textVerticalAlign;
        textVerticalAlign = 0;
        textOrientation = 0;
        final Paragraph para;
        para = MathUtil2.castTo(paraStyle, Paragraph.class);
        final boolean alignmentExists;
        alignmentExists = props.alignmentSet;
        final int alignment;
        alignment = props.alignmentCode;
        if (para != null && para.isInCell()) {
            textOrientation = para.getCell().getFormat().getOrientation();
            textVerticalAlign = para.getCell().getFormat().getVerticalAlignment();
        }
        final String textAlign;
        if (!StringChecks.isNullOrEmpty(textAlign = RubyAlignConverter.toParagraphAlign(alignmentExists, alignment, textOrientation, textVerticalAlign))) {
            props.textAlign = textAlign;
        }
        if (para2 != null && alignment == 4) {
            this.props.textAlignLast = "justify";
        }
        if (!StringChecks.isNullOrEmpty(this.props.textAlign) && alignmentExists) {
            --props.attributeCount;
        }
        if (StringChecks.isNullOrEmpty(this.props.textAlign) && !alignmentExists) {
            ++props.attributeCount;
        }
        applyMathAlignment(paraStyle);
    }

    /**
     * Runs only when a Paragraph already has a text alignment and a direct child of node type 35.
     * Such a paragraph is centred, and property 15010 can change that to left (3) or right (4).
     * The count is raised in every one of these cases.
     */
    private void applyMathAlignment(ParaStyle paraStyle) {
        final Paragraph para;
        final Node mathNode;
        para = MathUtil2.castTo(paraStyle, Paragraph.class);
        if (!StringChecks.isNullOrEmpty(props.textAlign) && para != null) {
            if ((mathNode = para.getChild(35, 0, false)) == null) {
                return;
            }
            props.textAlign = "center";
            final Object attrValue;
            if ((attrValue = ((OfficeMath) mathNode).getMathProperties().getAttribute(15010)) == null) {
                ++props.attributeCount;
                return;
            }
            final int align;
            if ((align = (Integer) attrValue) == 3) {
                props.textAlign = "left";
            }
            if (align == 4) {
                props.textAlign = "right";
            }
            ++props.attributeCount;
        }
    }

    /**
     * When the context asks for resolution, a new holder is built from the document's default
     * paragraph format and the given attributes are merged into it. Otherwise the caller's holder
     * is returned as it is.
     */
    private AttributeHolder resolveAttributes(ParaStyle paraStyle, AttributeHolder attrs, boolean resolved) {
        if (!ExportContext.shouldResolveStyle(paraStyle, resolved)) {
            return attrs;
        }
        final ParagraphPropertySet para2;
        final AttributeHolder paraAttrs;
        para2 = this.context.getDocument().getStyles().getDefaultParagraphFormat();
        paraAttrs = para2.toAttributeHolder();
        paraAttrs.mergeFrom(attrs);
        return paraAttrs;
    }

    final void setInTable(boolean value) {
        this.inTable = value;
    }

    final void setInFootnote(boolean value) {
        this.inFootnote = value;
    }

    private String formatSpacing(LineSpacing spacing) {
        if (spacing.getUnit() == 2) {
            // Proportional spacing: 240 units are one line, written as a percentage
            return StringUtils2.format("{0}%", Base64Encoder.encodePercent(DoubleRounding.roundToInt(spacing.getValue() / 240.0 * 100.0)));
        }
        // Any non-proportional unit is written as a length; for proportional spacing, a value of
        // 360 becomes 150%.
        return this.context.formatTwips(spacing.getValue());
    }
}
