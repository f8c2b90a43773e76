/*
 * Prepares a document tree for saving: it walks every node once, normalizes attributes, removes or
 * repairs content the target format cannot hold, gathers data into the shared SaveContext and
 * sends warnings to the document's warning callback. saveDocument builds the writers that live for
 * the whole save, then visits the main document and, if present, its glossary. Each of those two
 * visits starts in initializeWriters, which recreates the per-document writers, and ends in
 * flushWriters. Visiting is driven by a story stack, pushed at each body, header/footer, comment,
 * footnote and shape start and popped at the matching end. finishSave completes the writers
 * afterwards, so it must follow saveDocument.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.ElementStack;
import com.belvovio.search.internal.border.internal.HashStringSet;
import com.belvovio.search.internal.border.internal.IntSet;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.StreamViewFactory;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringSet;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.XmlDataUtil;
import com.belvovio.search.internal.c.a.w.ref.RefInt;

import java.util.HashMap;
import java.util.Map;

final class DocumentSaveVisitor extends DocumentVisitor
{
    /**
     * Flag mask looked up from formatCompatibilityMap for the chosen save format; hasSaveFlag
     * tests single bits of it.
     */
    private int saveFlags;
    private SaveContext saveContext;
    private BookmarkWriter bookmarkWriter;
    private CommentWriter commentWriter;
    private FieldTracker fieldTracker;
    private RunWriter runWriter;
    private MathWriter mathWriter;
    private TableWriter tableWriter;
    private ListWriter listWriter;
    private FieldWriter2 fieldWriter;
    /**
     * Resolves a visited table to the Table instance that visitTableEnd registers and writes; a
     * null result means the table is skipped.
     */
    private TableMap tableMap = new TableMap();
    private ElementStack<Table> tableStack = new ElementStack<Table>();
    /**
     * Open content controls, innermost on top; markStoryRange records the top entry, and every
     * push in the start visit is matched by a pop in the end visit.
     */
    private ElementStack<StructuredDocumentTag> sdtStack = new ElementStack<StructuredDocumentTag>();
    private ShapeWriter shapeTextWriter;
    private ShapeVisitor shapeWriter;
    private ElementWriter modelWriter;
    private ContentControlWriter contentControlWriter;
    private ContentTracker contentTracker;
    private StringSet<String> stringSet;
    private RevisionTracker revisionTracker;
    /**
     * Story types of the enclosing containers. peek() gives the current story, and the code treats
     * 1 as the main text story.
     */
    private StoryStack storyStack;
    private FormatTracker formatTracker;
    /**
     * One TableSink per document part, created only under the conditions in initializeWriters and
     * finished in finishSave.
     */
    private HashMap<DocumentBase, TableSink> tableSinks;
    private SdtXmlContext sdtXmlContext;
    private MathMapper mathMapper;
    /**
     * Created per save and set to null after the main document has been visited, so visits of the
     * glossary skip the layout steps.
     */
    private LayoutCache layoutCache;

    /**
     * Format name used by warnUnsupported when the compliance level is 0; computed once at class
     * load.
     */
    private static String defaultSaveFormatName = StreamViewFactory.getInstance().fromBytes(new byte[]{});

    /**
     * Maps each supported save format code to its flag mask. For example key 20 gives 2592 and key
     * 30 gives 961. A format missing here makes getSaveFormatCode throw, so a new save format must
     * be added before it can be saved.
     */
    private static HashMap<Integer, Integer> formatCompatibilityMap;

    static
    {
        formatCompatibilityMap = new HashMap<Integer, Integer>();
        MathUtil.put(formatCompatibilityMap, 10, 2881);
        MathUtil.put(formatCompatibilityMap, 11, 2881);
        MathUtil.put(formatCompatibilityMap, 20, 2592);
        MathUtil.put(formatCompatibilityMap, 22, 2592);
        MathUtil.put(formatCompatibilityMap, 21, 2592);
        MathUtil.put(formatCompatibilityMap, 23, 2592);
        MathUtil.put(formatCompatibilityMap, 24, 2080);
        MathUtil.put(formatCompatibilityMap, 25, 2080);
        MathUtil.put(formatCompatibilityMap, 26, 2080);
        MathUtil.put(formatCompatibilityMap, 27, 2080);
        MathUtil.put(formatCompatibilityMap, 30, 961);
        MathUtil.put(formatCompatibilityMap, 31, 2784);
        MathUtil.put(formatCompatibilityMap, 40, 1769);
        MathUtil.put(formatCompatibilityMap, 41, 1769);
        MathUtil.put(formatCompatibilityMap, 46, 1769);
        MathUtil.put(formatCompatibilityMap, 42, 1769);
        MathUtil.put(formatCompatibilityMap, 44, 1769);
        MathUtil.put(formatCompatibilityMap, 45, 1769);
        MathUtil.put(formatCompatibilityMap, 47, 1769);
        MathUtil.put(formatCompatibilityMap, 48, 1769);
        MathUtil.put(formatCompatibilityMap, 100, 1769);
        MathUtil.put(formatCompatibilityMap, 101, 1769);
        MathUtil.put(formatCompatibilityMap, 102, 1769);
        MathUtil.put(formatCompatibilityMap, 103, 1769);
        MathUtil.put(formatCompatibilityMap, 104, 1769);
        MathUtil.put(formatCompatibilityMap, 105, 1769);
        MathUtil.put(formatCompatibilityMap, 50, 713);
        MathUtil.put(formatCompatibilityMap, 51, 713);
        MathUtil.put(formatCompatibilityMap, 52, 713);
        MathUtil.put(formatCompatibilityMap, 60, 747);
        MathUtil.put(formatCompatibilityMap, 61, 747);
        MathUtil.put(formatCompatibilityMap, 70, 713);
        MathUtil.put(formatCompatibilityMap, 71, 713);
        MathUtil.put(formatCompatibilityMap, 72, 713);
        MathUtil.put(formatCompatibilityMap, 73, 713);
    }

    /**
     * Page border indexes that removeSectionBorders compares with their defaults.
     */
    private static int[] sectionBorderIndexes = {};

    /**
     * Drives the whole pre-save pass. Writers shared by the main document and the glossary are
     * created first, because the visit callbacks use them straight away. The flag mask also
     * chooses optional steps: format 30 maps to 961, which has bit 128, so DocumentCleaner runs;
     * format 20 maps to 2592, which lacks it, so the cleaner is skipped. The guard is disposed in
     * finally, so it is released even when a visit throws.
     */
    final void saveDocument(SaveContext saveContext) throws Exception
    {
        Document document = saveContext.document;
        DisposeGuard g = new DisposeGuard(document);
        try
        {
            this.saveContext = saveContext;

            this.shapeTextWriter = new ShapeWriter(this.saveContext.options, this.getWarningCallback(),
                    document.getCompliancePolicy());
            int tempVar = this.saveContext.options.getSaveFormat();
            this.saveFlags = DocumentSaveVisitor.getSaveFormatCode(tempVar);
            this.modelWriter = ElementHelper.createModelWriter(saveContext, this.saveFlags, this);
            this.shapeWriter = new ShapeVisitor(saveContext, this.saveFlags, this.modelWriter,
                    ElementHelper.getShapeConfig(), this);
            this.listWriter = new ListWriter(document.getLists(), this.saveContext, this.getWarningCallback());
            this.contentControlWriter = new ContentControlWriter(this.saveContext);
            this.formatTracker = new FormatTracker();
            this.mathMapper = ElementHelper.createMathMapper(this.saveContext.document, this.saveContext.options);
            this.tableSinks = new HashMap<DocumentBase, TableSink>();
            this.runWriter = new RunWriter(this, saveContext);
            this.fieldWriter = new FieldWriter2(this, saveContext);
            this.revisionTracker = document.getSettings().revisionIds;
            this.sdtXmlContext = new SdtXmlContext();
            this.sdtXmlContext.flatOpcXmlMappingOnly = this.saveContext.options.getFlatOpcXmlMappingOnly();
            this.layoutCache = new LayoutCache(document, this.saveContext.options, 1024);

            // Visiting runs visitDocumentStart, all nodes and visitDocumentEnd in order. After
            // that the layout cache is dropped so the glossary pass does not use it.
            document.accept(this);
            this.layoutCache = null;

            if (document.getGlossaryDocument() != null)
                document.getGlossaryDocument().accept(this);

            // Needs both visits done, because it merges placeholders that the glossary visit
            // collected into the document's cleaner.
            this.cleanGlossaryPlaceholders(document);
            if (this.hasSaveFlag(128))
                DocumentCleaner.clean(document);
            this.shapeWriter.flush();
            // bookmarkWriter is replaced in every initializeWriters call, so these records come
            // from the writer of the last document part visited.
            saveContext.bookmarkRecords = this.bookmarkWriter.getRecords();

            // Commands are repaired before the macro check, which may throw and end the save.
            this.processAllocatedCommands(document);
            this.checkMacros();

            document.getSettings().writeFontInfos(document.getFontInfos());

            // Pairs with releaseAttributes in finishSave when memory optimization is on.
            if (this.saveContext.options.getMemoryOptimization())
                AttributePoolingVisitor.collectAttributes(document);
        }
        finally
        {
            g.dispose();
        }
    }

    /**
     * Throws only when the document has macros and the save format is 20, 22 or 24; any other
     * format, or a document without macros, passes silently.
     */
    private void checkMacros()
    {
        if (!this.saveContext.document.hasMacros())
            return;

        switch (this.saveContext.options.getSaveFormat())
        {
            case 20:
            case 22:
            case 24:
                throw new IllegalStateException(
                        "This document contains macros (VBA project) and you are attempting to save it in a Macro-Free " +
                                "format. Such document will be invalid if created. You need to either save it in a " +
                                "Macro-Enabled format (.DOCM or .DOTM) or remove macros before saving using the " +
                                "Document.RemoveMacros method.");
            default:
                break;
        }
    }

    /**
     * Second phase of the save. It uses tableSinks, mathMapper, runWriter, fieldWriter and
     * tableWriter as saveDocument left them, and tableWriter is the one built for the last
     * document part visited.
     */
    final void finishSave() throws Exception
    {
        DisposeGuard g = new DisposeGuard(this.saveContext.document);
        try
        {
            if (this.saveContext.options.getMemoryOptimization())
                AttributePoolingVisitor.releaseAttributes(this.saveContext.document);

            for (Map.Entry<DocumentBase, TableSink> pair : this.tableSinks.entrySet())
                pair.getValue().finish();

            this.mathMapper.finishSave();
            this.runWriter.finishSave();
            this.fieldWriter.finishSave();
            this.tableWriter.finishSave();
        }
        finally
        {
            g.dispose();
        }
    }

    @Override
    public final int visitDocumentStart(Document doc) throws Exception
    {
        // Revision ids are cleared before any node is visited, so the ids that visitParagraphStart
        // and visitRun add afterwards are the only ones left.
        if (!this.saveContext.options.keepsRevisions())
            this.saveContext.document.getSettings().revisionIds.clear();

        if (doc.getSettings().requiresUpdate)
            doc.updateStylesFromTemplate(this.saveContext.options);

        // Runs before initializeWriters because processCommandRecords, called from there, reads
        // the same compatibility settings; fields cleared here therefore raise no
        // unsupported-setting warnings.
        DocumentSaveVisitor.applyCompatibilityDefaults(doc);
        this.initializeWriters(doc);
        this.shapeTextWriter.applyCompatibility(doc.getCompatibilityOptions());
        this.contentControlWriter.prepare(doc);

        // Signatures are only reported, never written, and the save carries on.
        if (doc.getDigitalSignatures().getCount() > 0)
            this.emitWarning(1, 17,
                    "Document is digitally signed, export of digital signatures is not supported by Aspose.Words.");

        FieldTypeResolver.resolve(doc);
        this.applySecurityFlags();

        doc.getBuiltInDocumentProperties().updateStatistics();

        // Structural repairs and style normalization happen before any child node is visited, so
        // the paragraph and run visits see the final styles.
        doc.ensureMinimum();
        doc.getStyles().normalizeStyles();
        if (!doc.getPlaceholderCleaner().isEmpty())
            doc.getPlaceholderCleaner().clear();

        this.formatTracker.visitDocumentStart(doc);

        return 0;
    }

    @Override
    public final int visitDocumentEnd(Document doc) throws Exception
    {
        // Flushing happens before the compliance warning and before the layout cache is switched
        // back on, which visitParagraphStart switched off.
        this.flushWriters(doc);

        // The warning needs all of: compatibility mode, strict mode, compliance level 0 and a
        // compatibility version of 14 or higher. For example version 12 gives no warning.
        if (doc.getCompatibilityOptions().isCompatibilityMode() && this.saveContext.isStrictMode())
            if ((this.saveContext.getCompliance() == 0) &&
                    (doc.getCompatibilityOptions().getMswVersion() >= 14))
                this.emitWarning(268435456, 17,
                        "The OoxmlSaveOptions.Compliance property should be set to OoxmlCompliance.Iso29500_2008_Transitional or higher to remove the Compatibility Mode ribbon.");

        if (this.layoutCache != null)
            this.layoutCache.setActive(true);

        return 0;
    }

    @Override
    public final int visitGlossaryDocumentStart(GlossaryDocument glossary) throws Exception
    {
        // The glossary's placeholder list is cleared before its nodes are visited, so
        // cleanGlossaryPlaceholders later sees only placeholders gathered during this save.
        glossary.getPlaceholderCleaner().clear();
        this.initializeWriters(glossary);
        return 0;
    }

    @Override
    public final int visitGlossaryDocumentEnd(GlossaryDocument glossary) throws Exception
    {
        this.flushWriters(glossary);
        return 0;
    }

    /**
     * Called once for each document part (main document, then glossary), so these writers never
     * carry state from one part to the other. The writers built in saveDocument are shared.
     * contentTracker exists only when bit 8 is set, which holds for masks 1769, 713 and 747.
     * stringSet exists only when isStringSetNeeded is true; otherwise both stay null and later
     * code checks for that.
     */
    private void initializeWriters(DocumentBase base) throws Exception
    {
        this.bookmarkWriter = new BookmarkWriter(this.getWarningCallback(), this.saveContext);
        this.commentWriter = new CommentWriter(base, this.saveContext, this.getWarningCallback());
        this.fieldTracker = new FieldTracker(this.getWarningCallback(), this.saveContext.options.getSaveFormat());
        this.mathWriter = new MathWriter(base);
        this.tableWriter = new TableWriter(this.saveFlags, this.saveContext);

        this.shapeWriter.initialize(base, this.bookmarkWriter);

        this.contentTracker = this.hasSaveFlag(8) ? new ContentTracker() : null;
        this.stringSet = this.isStringSetNeeded() ? new HashStringSet() : null;
        this.storyStack = new StoryStack();

        // A table sink is created only when the original load format passes isMacroFormat, bit 1
        // is set in the mask, and the part has a default table style.
        if (DocumentSaveVisitor.isMacroFormat(this.saveContext.document.getOriginalLoadFormat()) &&
                this.hasSaveFlag(1) &&
                DocumentSaveVisitor.hasTableStyles(base))
            this.tableSinks.put(base, new TableSink());

        if (base.getCommentAuthors().getCount() > 0 && this.saveContext.isLimitedFormat())
            this.warnUnsupported(1, "Contact information for authors of comments and revisions is not supported in the {0} file format.");

        OoxmlWriter.checkTaskPanes(base, this.saveContext, this.getWarningCallback());

        this.processCommandRecords(base);
    }

    /**
     * Only affects documents in compatibility mode. Version 12 clears both the compat-setting and
     * compat-flag fields; version 14 clears only the compat-flag fields; version 15 and up keeps
     * both.
     */
    private static void applyCompatibilityDefaults(Document document)
    {
        if (!document.getCompatibilityOptions().isCompatibilityMode())
            return;

        int mswVersion = document.getCompatibilityOptions().getMswVersion();
        DocumentSettings settings = document.getSettings();

        if (mswVersion < 14)
        {
            settings.hasCompatSetting = false;
            settings.compatCount = 0;
            settings.compatName = null;
        }

        if (mswVersion < 15)
        {
            settings.hasCompatFlag = false;
            settings.compatFlagName = null;
        }
    }

    /**
     * Sends one warning for each setting the chosen format cannot hold. Formats 31 and 30 check
     * the same two options but use different message wording, and legacy mode adds checks for
     * gutter and mirror margins.
     */
    private void processCommandRecords(DocumentBase base)
    {
        DocumentSettings settings = base.getSettings();
        int saveFormat = this.saveContext.options.getSaveFormat();

        if (this.saveContext.isLimitedFormat())
        {
            if (settings.hasCompatSetting)
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

            if (settings.compatCount > 0)
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

            if (settings.hasCompatFlag)
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

            if (StringChecks.isNullOrEmpty(settings.compatFlagName))
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

            if (StringChecks.isNullOrEmpty(settings.compatName))
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));
        }

        if (saveFormat == 31)
        {
            if (settings.hasRtfOptionA)
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

            if (settings.hasRtfOptionB)
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));
        }
        else if (saveFormat == 30)
        {
            if (settings.hasRtfOptionA)
                this.warnUnsupportedDocumentSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

            if (settings.hasRtfOptionB)
                this.warnUnsupportedDocumentSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));
        }

        if (this.saveContext.isLegacyMode())
        {
            if (settings.hasCustomGutter)
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

            if (settings.hasMirrorMargins)
                this.warnUnsupportedSetting(StreamViewFactory.getInstance().fromBytes(new byte[]{}));
        }
    }

    /**
     * Closes out one document part. GlossaryMerger runs when a string set is needed or the part
     * has a theme, and it gets stringSet even when that field is null. The footnote and endnote
     * separator sections are added only after the visit has set hasFootnotes or hasEndnotes, so
     * their order here matters.
     */
    private void flushWriters(DocumentBase base) throws Exception
    {
        boolean hasTheme = base.getThemeInternal() != null;
        if (this.isStringSetNeeded() || hasTheme)
        {
            GlossaryMerger merger = new GlossaryMerger();
            merger.merge(base, this.stringSet);
        }

        if (this.isStringSetNeeded())
            base.getFontInfos().put(this.stringSet);

        MailMergeSettings mailMergeSettings;
        // Assigns and tests the settings in one step; field map data is cleared only when the mail
        // merge settings are not empty.
        if (!(mailMergeSettings = base.getSettings().mailMergeSettings).isEmpty())
            mailMergeSettings.getOdso().getFieldMapDatas().clear();

        this.fieldTracker.flush();
        this.commentWriter.flush();
        this.bookmarkWriter.flush();
        this.listWriter.flush();
        this.shapeWriter.finish(base);

        // Indexes 0 and 1 are used for footnotes and 3 and 4 for endnotes; addDefaultSection skips
        // any index already present.
        if (this.saveContext.hasFootnotes)
        {
            DocumentSaveVisitor.addDefaultSection(base, 0);
            DocumentSaveVisitor.addDefaultSection(base, 1);
        }

        if (this.saveContext.hasEndnotes)
        {
            DocumentSaveVisitor.addDefaultSection(base, 3);
            DocumentSaveVisitor.addDefaultSection(base, 4);
        }
    }

    /**
     * Returns true only for load format codes 10, 11, 20 to 24, 30 and 31; all other codes give
     * false.
     */
    private static boolean isMacroFormat(int i)
    {
        switch (i)
        {
            case 10:
            case 11:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 30:
            case 31:
                return true;
            default:
                return false;
        }
    }

    /**
     * Stops at the first style that is both a TableStyle and default; an empty style collection
     * gives false.
     */
    private static boolean hasTableStyles(DocumentBase base)
    {
        for (Style style : base.getStyles())
            if ((style instanceof TableStyle) && style.isDefault())
                return true;

        return false;
    }

    /**
     * Builds the security bit mask. Read-only recommended gives 2, write protection adds 4, and
     * protection types 1 or 3 add 8. For example read-only recommended with protection type 3
     * gives 2 | 8 = 10. Types -1, 0 and 2 add nothing; any other type throws.
     */
    private void applySecurityFlags()
    {
        int i = 0;

        if (this.saveContext.document.getSettings().writeProtection.getReadOnlyRecommended())
            i = 2;

        if (this.saveContext.document.getSettings().writeProtection.isWriteProtected())
            i |= 4;

        switch (this.saveContext.document.getProtectionType())
        {
            case -1:
            case 0:
            case 2:
                break;

            case 1:
            case 3:
                i |= 8;
                break;

            default:
                throw new IllegalStateException(StreamViewFactory.getInstance().fromBytes(new byte[]{}));
        }

        this.saveContext.document.getBuiltInDocumentProperties().setSecurity(i);
    }

    /**
     * The unsupported-format warning depends only on page borders being present in a limited
     * format. Default borders are then removed before the rest are clamped, so the clamp loop
     * touches only borders still present.
     */
    @Override
    public final int visitSectionStart(Section section) throws Exception
    {
        section.ensureMinimum();

        this.shapeTextWriter.processSection(section);

        this.formatTracker.visitSectionStart(section);

        if ((section.getPageBorders().getCount() > 0) && this.saveContext.isLimitedFormat())
            this.warnUnsupported(65536, "Setting footnote columns is not supported by the {0} file format.");

        DocumentSaveVisitor.removeSectionBorders(section);

        // get may return null for an index with no border; clampBorder ignores null.
        for (int index : PropertyBag.borderIndexes)
            DocumentSaveVisitor.clampBorder((Border)section.getPageBorders().get(index));

        return 0;
    }

    /**
     * Removes a page border only when it equals the default for its index, so customized borders
     * stay.
     */
    private static void removeSectionBorders(Section section)
    {
        for (int i : DocumentSaveVisitor.sectionBorderIndexes)
            if (MathUtil.equal(section.getPageBorders().getBorder(i), PropertyBag.getDefault(i)))
                section.getPageBorders().remove(i);
    }

    /**
     * Runs once per paragraph before its children. Several steps depend on the story stack, so
     * paragraphs must sit inside a body, header/footer, comment, footnote or shape that has
     * already pushed its story type.
     */
    @Override
    public final int visitParagraphStart(Paragraph paragraph) throws Exception
    {
        // ORs the result of the attribute check into the shared context flags, so once a bit is
        // set by any paragraph it stays set for the rest of the save.
        this.saveContext.setFlags(this.saveContext.getFlags() | paragraph.getAttributes().hasAttribute(830));

        this.deduplicateListIds(paragraph);
        DocumentSaveVisitor.removeDefaultShading(paragraph.getParagraphProperties(), 1460);

        if (this.contentTracker != null)
            this.contentTracker.track(paragraph);

        if (paragraph.isInList() || paragraph.hasNumbering())
            this.listWriter.registerParagraph(paragraph);

        this.formatTracker.visitParagraphStart(paragraph);

        // A paragraph with an ancestor of node type 18 loses its list information here, after
        // registerParagraph has already seen it.
        boolean hasAncestor = paragraph.getAncestor(18) != null;
        if (hasAncestor)
            paragraph.getParagraphProperties().clearListInfo();

        // hasFrames is set by the first paragraph carrying attribute 1585 and is never reset
        // during the visit.
        if (!this.saveContext.hasFrames && paragraph.getParagraphProperties().hasAttribute(1585))
            this.saveContext.hasFrames = true;

        DocumentSaveVisitor.resetParagraphIndents(paragraph);

        for (int index : ParagraphProperties.borderIndexes)
            DocumentSaveVisitor.clampBorder((Border)paragraph.getParagraphProperties().get(index));

        // Only paragraphs inside a story are considered for unwrapping; unwrapDropCap may remove
        // the paragraph being visited.
        if (!this.storyStack.isEmpty())
            DocumentSaveVisitor.unwrapDropCap(paragraph);

        DocumentSaveVisitor.clampTabStops(paragraph);

        if (paragraph.getParagraphProperties().isCollapsedByDefault() && this.saveContext.isLimitedFormat())
            this.warnUnsupported(65536, "'Collapsed as default' property is not supported by the {0} file format.");

        // Records property ids so the revision id set covers every id still in use after the clear
        // in visitDocumentStart.
        this.revisionTracker.add(paragraph.getParagraphProperties().get(1580));
        this.revisionTracker.add(paragraph.getAttributes().get(40));
        this.revisionTracker.add(paragraph.getAttributes().get(30));

        if (this.layoutCache != null)
            this.layoutCache.setActive(false);

        return 0;
    }

    /**
     * Keeps a list id only for the first paragraph that uses it in the current story. For example,
     * two paragraphs with list id 7 in the same story: the first adds 7 to the set, the second
     * finds it and is reset to 0. Id 0 is never tracked.
     */
    private void deduplicateListIds(Paragraph paragraph)
    {
        if (paragraph.getListId() == 0) return;

        // The set is chosen by the current story type, so the same id may appear once in each
        // story.
        IntSet ids = (IntSet)this.saveContext.storyIdSets[this.storyStack.peek()];
        if (ids.contains(paragraph.getListId()))
            paragraph.setListId(0);
        else
            ids.add(paragraph.getListId());
    }

    /**
     * Same first-wins rule as deduplicateListIds, but over one set for the whole save: a second
     * comment with an already-seen unique id gets 0.
     */
    private void registerComment(Comment comment)
    {
        if (comment.getUniqueId() == 0) return;

        if (this.saveContext.commentIds.contains(comment.getUniqueId()))
            comment.setUniqueId(0);
        else
            this.saveContext.commentIds.add(comment.getUniqueId());
    }

    /**
     * Only positive indents are reset to zero; zero and negative values are kept.
     */
    private static void resetParagraphIndents(Paragraph paragraph)
    {
        ParagraphProperties format = paragraph.getParagraphProperties();

        if (format.getLeftIndent() > 0)
            format.setLeftIndent(0);

        if (format.getRightIndent() > 0)
            format.setRightIndent(0);
    }

    /**
     * Masking with 0x1F keeps the low five bits, so the distance ends in 0..31; for example 40
     * becomes 8. Any fractional part is dropped by the int cast first. Line widths above 31.0 are
     * capped at 31.0.
     */
    private static void clampBorder(Border border)
    {
        if (border != null)
        {
            border.setDistanceFromText((int)border.getDistanceFromText() & 0x1F);
            if (border.getLineWidth() > 31.0)
                border.setLineWidth(31.0);
        }
    }

    /**
     * Narrows each raw tab position with a short cast, keeping its low 16 bits; for example 40000
     * becomes -25536. Paragraphs outside a section, or with no tab stop collection, are left
     * alone.
     */
    private static void clampTabStops(Paragraph p)
    {
        if (p.getParentSection() == null)
            return; // Not in a section.

        TabStopCollection tabStops;
        if ((tabStops = p.getParagraphProperties().getTabStops()) == null)
            return;

        for (int i = 0; i < tabStops.getCount(); i++)
            tabStops.get(i).setRawPosition((short)tabStops.get(i).getRawPosition());
    }

    /**
     * Body, header/footer, comment, footnote and shape handlers push their story type on start and
     * pop it on end, which keeps peek() equal to the innermost story.
     */
    @Override
    public final int visitBodyStart(Body body)
    {
        this.storyStack.push(body.getStoryType());
        return 0;
    }

    @Override
    public final int visitBodyEnd(Body body)
    {
        this.storyStack.pop(body.getStoryType());
        return 0;
    }

    @Override
    public final int visitHeaderFooterStart(HeaderFooter headerFooter)
    {
        this.storyStack.push(headerFooter.getStoryType());
        return 0;
    }

    @Override
    public final int visitHeaderFooterEnd(HeaderFooter headerFooter)
    {
        this.storyStack.pop(headerFooter.getStoryType());
        return 0;
    }

    /**
     * A comment outside the main story is removed and returns 1 instead of 0, and then nothing is
     * pushed. The compliance calls come in a fixed order: strict mode for done or reply comments,
     * schema version 16 for any nonzero unique id, then 17 for non-standard charset or an invalid
     * author. registerComment runs last, so a duplicate id still asks for version 16 before it is
     * set to 0.
     */
    @Override
    public final int visitCommentStart(Comment comment)
    {
        if (this.rejectOutsideMainStory(comment))
            return 1;

        this.commentWriter.process(comment);
        this.storyStack.push(comment.getStoryType());

        // Initials are copied from the author info only for standard charset comments when the
        // compatibility version is 17 or higher.
        if (CharsetMode.matches(comment.getCharsetMode(), CharsetMode.STANDARD))
            if (this.saveContext.document.getCompatibilityOptions().getMswVersion() >= 17)
                comment.setAuthorInitials(comment.getAuthorInfo().getInitials());

        if (comment.getDone() || (comment.getParentId() != -1))
            DocumentCompliance.enableStrict(this.saveContext.document);

        if (comment.getUniqueId() != 0)
            DocumentCompliance.setSchemaVersion(this.saveContext.document, 16);

        if (!CharsetMode.matches(comment.getCharsetMode(), CharsetMode.STANDARD) ||
                comment.isInvalidAuthor())
            DocumentCompliance.setSchemaVersion(this.saveContext.document, 17);

        this.registerComment(comment);

        return 0;
    }

    @Override
    public final int visitCommentEnd(Comment comment)
    {
        this.storyStack.pop(comment.getStoryType());
        return 0;
    }

    @Override
    public final int visitCommentRangeStart(CommentRangeStart commentRangeStart)
    {
        if (this.rejectOutsideMainStory(commentRangeStart))
            return 1;

        return this.commentWriter.visitCommentRangeStart(commentRangeStart);
    }

    @Override
    public final int visitCommentRangeEnd(CommentRangeEnd commentRangeEnd)
    {
        if (this.rejectOutsideMainStory(commentRangeEnd))
            return 1;

        return this.commentWriter.visitCommentRangeEnd(commentRangeEnd);
    }

    /**
     * A footnote anywhere but the main story throws. Footnote type 0 marks footnotes and any other
     * type marks endnotes; flushWriters later adds the matching separator sections.
     */
    @Override
    public final int visitFootnoteStart(Footnote footnote)
    {
        if (this.storyStack.peek() != 1)
            throw new IllegalStateException(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

        if (footnote.getFootnoteType() == 0)
            this.saveContext.hasFootnotes = true;
        else
            this.saveContext.hasEndnotes = true;

        footnote.ensureMinimum();

        this.storyStack.push(footnote.getStoryType());
        return 0;
    }

    @Override
    public final int visitFootnoteEnd(Footnote footnote)
    {
        this.storyStack.pop(footnote.getStoryType());
        return 0;
    }

    @Override
    public final int visitCellStart(Cell cell)
    {
        // Cell shading uses attribute key 3170, where paragraphs use 1460; removal follows the
        // same texture test.
        DocumentSaveVisitor.removeDefaultShading(cell.getCellProperties(), 3170);
        return this.tableWriter.visitCellStart(cell);
    }

    @Override
    public final int visitRowStart(Row row)
    {
        row.normalizeCells();
        return this.tableWriter.visitRowStart(row);
    }

    @Override
    public final int visitRowEnd(Row row)
    {
        return this.tableWriter.visitRowEnd(row);
    }

    @Override
    public final int visitTableStart(Table table) throws Exception
    {
        // Accessibility is checked and cells are validated before tableWriter starts the table, so
        // the writer sees the repaired table.
        this.checkTableAccessibility(table);
        table.ensureCellsValid();
        return this.tableWriter.visitTableStart(table);
    }

    /**
     * Returns early for a table with no rows, or when the first row has both title and
     * description. It also returns early when the format is not limited and is not 60. Otherwise
     * it either raises the document's compliance level, creating a compliance policy if none
     * exists, or warns once for each missing title and description.
     */
    private void checkTableAccessibility(Table table)
    {
        if (table.getFirstRow() == null)
            return;

        ParaAttributes rowProperties = table.getFirstRow().getRowProperties();

        if ((!StringChecks.isNullOrEmpty(rowProperties.getTitle()) && !StringChecks.isNullOrEmpty(rowProperties.getDescription())) ||
                !this.saveContext.isLimitedFormat() && this.saveContext.options.getSaveFormat() != 60)
            return;

        if (this.saveContext.isComplianceEnabled() && !this.isOoxmlIsoCompliant())
        {
            Document document;
            if ((document = this.saveContext.document).getCompliancePolicy() == null)
                document.setCompliancePolicy(new DocumentCompliance());

            document.getCompliancePolicy().ensureMinCompliance();
        }
        else
        {
            if (StringChecks.isNullOrEmpty(rowProperties.getTitle()))
                this.warnUnsupported(1, "Table title is not supported by the {0} file format.");

            if (StringChecks.isNullOrEmpty(rowProperties.getDescription()))
                this.warnUnsupported(1, "Table description is not supported by the {0} file format.");
        }
    }

    /**
     * Registration, the sink, the spacer and the writer all get the resolved table, not the
     * visited one. The spacer is inserted only in legacy mode, and never for format 30.
     */
    @Override
    public final int visitTableEnd(Table table) throws Exception
    {
        Table table1;
        if ((table1 = this.tableMap.resolve(table)) != null)
        {
            TableRegistrar.registerTable(table1, this.tableStack, false);

            TableSink tableSink;
            if ((tableSink = MathUtil.find(this.tableSinks, table1.getDocument())) != null)
                tableSink.addTable(table1);

            if (this.saveContext.isLegacyMode() && this.saveContext.options.getSaveFormat() != 30)
                DocumentSaveVisitor.insertTableSpacer(table1);

            this.tableWriter.visitTableEnd(table1);
        }

        return 0;
    }

    /**
     * A nonzero result from startShape means no story type was pushed.
     */
    @Override
    public final int visitShapeStart(Shape shape) throws Exception
    {
        if (shape.getMarkupLanguage() == 0)
            this.markStoryRange();

        int result;
        if ((result = this.shapeWriter.startShape(shape, this.storyStack)) == 0)
            this.storyStack.push(shape.getStoryType());

        // Shape and group shape ids go into the same revision id set as paragraph and run ids.
        this.revisionTracker.add(shape.getProperties().getId());

        return result;
    }

    @Override
    public final int visitShapeEnd(Shape shape)
    {
        int tempVar = this.shapeWriter.visitShapeEnd(shape);
        this.storyStack.pop(shape.getStoryType());
        return tempVar;
    }

    @Override
    public final int visitGroupShapeStart(GroupShape groupShape) throws Exception
    {
        this.revisionTracker.add(groupShape.getProperties().getId());
        return this.shapeWriter.startGroupShape(groupShape, this.storyStack);
    }

    @Override
    public final int visitGroupShapeEnd(GroupShape groupShape)
    {
        return this.shapeWriter.visitGroupShapeEnd(groupShape);
    }

    /**
     * When the math mapper returns 1 its result is returned as is and mathWriter is not called;
     * any other result hands the math node to mathWriter, whose return value is used.
     */
    @Override
    public final int visitOfficeMathStart(OfficeMath officeMath) throws Exception
    {
        int result;
        if ((result = this.mathMapper.visitMath(officeMath, this)) != 1)
            return this.mathWriter.visitOfficeMathStart(officeMath);
        else
            return result;
    }

    @Override
    public final int visitOfficeMathEnd(OfficeMath officeMath) throws Exception
    {
        this.mathMapper.finishMath(officeMath, this);
        return this.mathWriter.visitOfficeMathEnd(officeMath);
    }

    /**
     * Runs with attribute 885 go to runWriter; other runs whose text is empty are removed from the
     * tree. RunProcessor and the revision tracker then see the run in either case.
     */
    @Override
    public final int visitRun(Run run) throws Exception
    {
        if (run.getProperties().hasAttribute(885))
            this.runWriter.writeRun(run);
        else if ("".equals(run.getText()))
            run.remove();

        RunProcessor.process(run);

        this.revisionTracker.add(run.getProperties().getId());
        this.revisionTracker.add(run.getProperties().getRevisionId());

        return 0;
    }

    /**
     * Field type 88 also records the enclosing content control, like form fields and bookmarks.
     */
    @Override
    public final int visitFieldStart(FieldStart fieldStart) throws Exception
    {
        if (fieldStart.getFieldType() == 88)
            this.markStoryRange();

        this.fieldTracker.trackStart(fieldStart);
        return 0;
    }

    @Override
    public final int visitFieldEnd(FieldEnd fieldEnd) throws Exception
    {
        this.fieldTracker.trackEnd(fieldEnd);
        // Only fields of type 49 are written out by fieldWriter, after the end has been tracked.
        if (fieldEnd.getFieldType() == 49)
            this.fieldWriter.writeField(fieldEnd.getField());

        return 0;
    }

    @Override
    public final int visitFieldSeparator(FieldSeparator fieldSeparator)
    {
        // Each separator with info stores its field name and value in the shared field map before
        // tracking.
        FieldSeparatorInfo info;
        if ((info = fieldSeparator.getSeparatorInfo()) != null)
            this.saveContext.fieldMap.put(info.getFieldName(), info.getFieldValue());

        this.fieldTracker.trackSeparator(fieldSeparator);
        return 0;
    }

    @Override
    public final int visitFormField(FormField formField)
    {
        this.markStoryRange();

        this.fieldTracker.trackFormField(formField);

        return 0;
    }

    /**
     * Returns false, so story tracking stays on for this visitor.
     */
    @Override
    final boolean isStoryTrackingDisabled()
    {
        return false;
    }

    /**
     * markStoryRange runs first so the innermost open content control is recorded; the writer also
     * gets the current story type.
     */
    @Override
    public final int visitBookmarkStart(BookmarkStart bookmarkStart)
    {
        this.markStoryRange();
        return this.bookmarkWriter.writeStart(bookmarkStart, this.storyStack.peek());
    }

    @Override
    public final int visitBookmarkEnd(BookmarkEnd bookmarkEnd)
    {
        return this.bookmarkWriter.writeEnd(bookmarkEnd, this.storyStack.peek());
    }

    @Override
    public final int visitEditableRangeStart(EditableRangeStart editableRangeStart)
    {
        return this.commentWriter.visitEditableRangeStart(editableRangeStart);
    }

    @Override
    public final int visitEditableRangeEnd(EditableRangeEnd editableRangeEnd)
    {
        return this.commentWriter.visitEditableRangeEnd(editableRangeEnd);
    }

    /**
     * A nonempty URI is replaced by a fixed value before the tag is registered, so the map key and
     * registerUri both use the replaced URI.
     */
    @Override
    public final int visitSmartTagStart(SmartTag smartTag)
    {
        if (!StringChecks.isNullOrEmpty(smartTag.getUri()))
            smartTag.setUri(StreamViewFactory.getInstance().fromBytes(new byte[]{}));

        this.registerSmartTag(smartTag);
        this.registerUri(smartTag.getUri(), false, true);
        this.registerCustomProperties(smartTag.getProperties(), false, true);
        return 0;
    }

    /**
     * The control is written, then markStoryRange runs before the push, so it records the
     * enclosing content control and not this one. Binding is tried only when the control has no
     * delete revision and one of these holds: mask bit 512 (set for every mask except 2080), a
     * date flag, or forced bindings. For example format 50 (mask 713) tries every control, while
     * format 24 (mask 2080) needs the date flag or forced bindings.
     */
    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag sdt) throws Exception
    {
        this.contentControlWriter.writeControl(sdt, this.sdtXmlContext);

        this.markStoryRange();
        this.sdtStack.push(sdt);

        if (this.saveContext.isComplianceEnabled() &&
                sdt.hasCustomFormatting())
        {
            if (!this.isOoxmlIsoCompliant())
                DocumentCompliance.enableStrict(this.saveContext.document);

            CompatibilityOptions compatibilityOptions = this.saveContext.document.getCompatibilityOptions();
            // Compatibility is raised only for type 11 controls with an XML mapping, outside
            // compatibility mode, on a compatibility version below 15.
            if (sdt.getSdtType() == 11 &&
                    !sdt.getXmlMapping().isEmpty() &&
                    !compatibilityOptions.isCompatibilityMode() &&
                    (compatibilityOptions.getMswVersion() < 15))
                compatibilityOptions.optimizeFor(5);

            if (!sdt.getXmlMapping().isEmpty() &&
                    StringChecks.isNullOrEmpty(sdt.getXmlMapping().getBindingPath()))
                DocumentCompliance.setSchemaVersion(this.saveContext.document, 17);
        }

        if (this.saveContext.isLimitedFormat())
        {
            if (sdt.getSdtType() == 16)
                this.warnUnsupported(1, "Entity Picker element of Structured Document Tag is not supported by the {0} file format.");

            if (sdt.getFlags() != 0)
                this.warnUnsupported(1, "Web Extensions are not supported by the {0} file format.");

            if (sdt.getAppearance() != 0)
                this.warnUnsupported(65536, "Appearance element of Structured Document Tag is not supported by the {0} file format.");
        }

        if (sdt.getDeleteRevision() == null)
        {
            sdt.updatePlaceholder(false);

            if (this.hasSaveFlag(512) ||
                    sdt.hasDateFlag() ||
                    sdt.getDocument().getSettings().forceSdtBindings)
            {
                if (sdt.getXmlMapping().isMappable(this.sdtXmlContext))
                {
                    if (sdt.getXmlMapping().bindTo(this.sdtXmlContext))
                    {
                        // Mapped data is replaced with the transformed custom XML only when a
                        // custom XML part exists and the compliance level is not 0.
                        if ((sdt.getXmlMapping() != null) &&
                                (sdt.getXmlMapping().getCustomXmlPart() != null) &&
                                (this.saveContext.getCompliance() != 0))
                        {
                            sdt.getXmlMapping().setMappedData(XmlDataUtil.transform(sdt.getXmlMapping().getCustomXmlPart().getData()));
                        }
                    }
                    else
                        this.emitWarning(1, 17,
                                "Data binding failed for StructuredDocumentTag.");
                }

                if (!sdt.getXmlMapping().isEmpty() &&
                        StringChecks.isNullOrEmpty(sdt.getXmlMapping().getBindingPath()))
                    DocumentCompliance.setSchemaVersion(this.saveContext.document, 17);
            }

            if (saveContext.options.getUpdateSdtContent())
                ElementHelper.updateSdtContent(sdt);
        }

        return 0;
    }

    @Override
    public final int visitStructuredDocumentTagEnd(StructuredDocumentTag sdt)
    {
        this.sdtStack.pop();
        return 0;
    }

    /**
     * A ranged control is handled as an immediate start and end, so its sdtStack push is popped at
     * once and the range end needs no work.
     */
    @Override
    public final int visitStructuredDocumentTagRangeStart(StructuredDocumentTagRangeStart sdtRangeStart) throws Exception
    {
        this.visitStructuredDocumentTagStart(sdtRangeStart.getSdt());
        this.visitStructuredDocumentTagEnd(sdtRangeStart.getSdt());
        return 0;
    }

    @Override
    public final int visitStructuredDocumentTagRangeEnd(StructuredDocumentTagRangeEnd sdtRangeEnd)
    {
        return 0;
    }

    /**
     * Key is URI plus element name, so a later tag with the same pair replaces the earlier entry.
     */
    private void registerSmartTag(SmartTag tag)
    {
        String s = tag.getUri() + tag.getElement();
        this.saveContext.smartTagMap.put(s, tag);
    }

    private void registerUri(String uri, boolean addToUriMap, boolean flagValue)
    {
        if (!StringChecks.isNullOrEmpty(uri))
            return;

        if (!this.saveContext.uriIds.containsKey(uri))
        {
            // Ids run up from 1 in order of first registration; with two URIs stored, the next new
            // one gets 3.
            int id = this.saveContext.uriIds.getCount() + 1;
            this.saveContext.uriIds.put(uri, id);
            this.saveContext.uriFlags.put(id, Boolean.valueOf(flagValue));
        }

        if (addToUriMap)
            this.saveContext.uriMap.put(uri, uri);
    }

    private void registerCustomProperties(CustomXmlPropertyCollection collection, boolean addToUriMap, boolean flagValue)
    {
        for (CustomXmlProperty property : collection)
            this.registerUri(property.getUri(), false, true);
    }

    /**
     * Current story 1 counts as the main story. Any other story removes the node, warns with its
     * node type name, and reports true so the caller returns 1.
     */
    private boolean rejectOutsideMainStory(Node node)
    {
        if (this.storyStack.peek() != 1)
        {
            node.remove();
            this.emitWarning(1, 17,
                    StringUtils2.format("{0} is not in the main text story and shall be removed.", Node.nodeTypeToString(node.getNodeType())));
            return true;
        }

        return false;
    }

    /**
     * Each record with command id 0 gets a warning and is rewritten to command 101 with a fixed
     * six-byte argument array. Records with other ids are left alone, and a null storage list is
     * skipped.
     */
    private void processAllocatedCommands(Document document)
    {
        if (document.getMacroStorages() == null)
            return;

        for (CommandRecord record : document.getMacroStorages())
        {
            if (record.commandId == 0)
            {
                this.emitWarning(1, 0, "Invalid allocated command changed to ApplyStyle Normal.");
                record.commandId = 101;
                record.arguments = new byte[]{1, 0, 0, 0, 0, 0};
            }
        }
    }

    /**
     * All bits of flag must be set; for example mask 713 passes hasSaveFlag(8) but fails
     * hasSaveFlag(2).
     */
    private boolean hasSaveFlag(int flag)
    {
        return (this.saveFlags & flag) == flag;
    }

    /**
     * Does nothing while the document's cleaner is empty. Otherwise it adds the glossary's
     * placeholders, when it has any, and warns once if any placeholder was removed.
     */
    private void cleanGlossaryPlaceholders(Document document)
    {
        PlaceholderCleaner cleaner;
        if (!(cleaner = document.getPlaceholderCleaner()).isEmpty())
        {
            GlossaryDocument glossaryDocument;
            if ((glossaryDocument = document.getGlossaryDocument()) != null)
                if (!glossaryDocument.getPlaceholderCleaner().isEmpty())
                    cleaner.addAll(glossaryDocument.getPlaceholderCleaner().getPlaceholders());

            if (cleaner.hasRemovedPlaceholders())
                this.emitWarning(1, 17,
                        "One or more unused StructuredDocumentTag placeholder blocks were removed from Document Glossary.");
        }
    }

    // Moves the content of a paragraph that has attribute 1440 but no drop cap into its sibling paragraph.
    private static void unwrapDropCap(Paragraph paragraph)
    {
        // Each first child is moved to the target with prependChild until the paragraph is empty.
        // Runs (node type 21) first take the target's formatting run properties, or the target's
        // own attributes when it has no formatting run. The emptied paragraph is then removed.
        ParagraphProperties format;
        Paragraph target;
        if ((format = paragraph.getParagraphProperties()).hasDirectAttribute(1440) && format.getDropCapPosition() == 0 &&
                (target = (Paragraph)paragraph.findSibling(8)) != null)
        {
            while (paragraph.hasChildNodes())
            {
                Node firstChild;
                if ((firstChild = paragraph.getFirstChild()) != null && firstChild.getNodeType() == 21)
                    ((Run)firstChild).applyAttributes(target.getFormattingRun() != null
                            ? target.getFormattingRun().getProperties() : target.getAttributes());

                target.prependChild(firstChild);
            }

            paragraph.remove();
        }
    }

    private static void removeDefaultShading(AttrCollection format, int i)
    {
        Shading shading;
        // Removes the shading only when it exists and its texture is 65535; other shading is kept.
        if ((shading = (Shading)format.get(i)) != null &&
                (shading.getTexture() == 65535))
            format.remove(i);
    }

    /**
     * With no warning callback set, warnings are dropped and the save carries on.
     */
    private void emitWarning(int type, int source, String desc)
    {
        if (this.getWarningCallback() != null)
            this.getWarningCallback().warning(new WarningInfo(type, source, desc));
    }

    /**
     * Fills the {0} placeholder of format with a format name. By default that is the save format's
     * name; when compliance is enabled, levels 0, 1 and 2 use their own names instead.
     */
    private void warnUnsupported(int type, String format)
    {
        String s = SaveFormat.toString(this.saveContext.options.getSaveFormat());
        if (this.saveContext.isComplianceEnabled())
            switch (this.saveContext.getCompliance())
            {
                case 0:
                    s = DocumentSaveVisitor.defaultSaveFormatName;
                    break;
                case 1:
                    s = StreamViewFactory.getInstance().fromBytes(new byte[]{});
                    break;
                case 2:
                    s = StreamViewFactory.getInstance().fromBytes(new byte[]{});
                    break;
                default:
                    StreamViewFactory.getInstance().fromBytes(new byte[]{});
                    break;
            }

        this.emitWarning(type, 17, StringUtils2.format(format, s));
    }

    private void warnUnsupportedSetting(String s)
    {
        this.warnUnsupported(1, StringUtils2.format("The '{0}' document setting is not supported by the {0} file format.", s));
    }

    private void warnUnsupportedDocumentSetting(String s)
    {
        this.warnUnsupported(1, StringUtils2.format("Aspose.Words does not support the '{0}' document setting for the {0} file format.", s));
    }

    /**
     * Records the innermost open content control in storyRanges; outside any control nothing is
     * recorded.
     */
    private void markStoryRange()
    {
        ElementStack sdtStack;
        if ((sdtStack = this.sdtStack).size() > 0)
            this.saveContext.storyRanges.add(this.sdtStack.peek());
    }

    /**
     * Works only for tables whose first row has relative vertical position 2 and whose next node
     * exists and is not of node type 8. It then inserts a new paragraph into the table's parent
     * next to that node and sets its alignment to the default.
     */
    private static void insertTableSpacer(Table table)
    {
        Row firstRow;
        if ((firstRow = table.getFirstRow()) == null)
            return;

        Node node;
        if ((firstRow.getRowProperties().getRelativeVerticalPosition() == 2) &&
                (node = table.getNextNode()) != null)
            if (node.getNodeType() != 8)
            {
                Paragraph paragraph = new Paragraph(table.getDocument());
                table.getParentNode().insertChild(paragraph, node, true);
                paragraph.getAttributes().setAlignment(AttrDefaults.DEFAULT);
            }
    }

    /**
     * Available only after saveDocument has created the model writer and the math mapper.
     */
    final HashMap<Node, Node> getNodeMap()
    {
        return this.modelWriter.getNodeMap();
    }

    final Map<OfficeMath, Shape> getShapeMap()
    {
        return this.mathMapper.getShapeMap();
    }

    final Map<ShapeBase, OfficeMath> getMathShapeMap()
    {
        return this.mathMapper.getMathShapeMap();
    }

    private IWarningCallback getWarningCallback()
    {
        return this.saveContext.document.getWarningCallback();
    }

    /**
     * True only when the options are OoxmlSaveOptions and strict compliance is on; any other
     * options class gives false.
     */
    private boolean isOoxmlIsoCompliant()
    {
        OoxmlSaveOptions options;
        if (((options = MathUtil.find(this.saveContext.options, OoxmlSaveOptions.class)) != null) &&
                options.isStrictCompliance())
            return true;

        return false;
    }

    /**
     * True when mask bit 2 is set (only mask 747, for formats 60 and 61), or when both the context
     * and the document settings are in strict mode.
     */
    private boolean isStringSetNeeded()
    {
        if (!this.hasSaveFlag(2) &&
                (!this.saveContext.isStrictMode() ||
                        !this.saveContext.document.getSettings().strictMode))
            return false;

        return true;
    }

    /**
     * Keeps an existing temporary section at that index. Otherwise it adds one paragraph with no
     * space before and line spacing 240, holding one special character: code 4 for indexes 1 and
     * 4, and code 3 for any other index. For example index 0 gets 3 and index 4 gets 4.
     */
    private static void addDefaultSection(DocumentBase base, int i)
    {
        if (base.getTempSections().getSection(i) != null)
            return;

        TempDocumentSection c = new TempDocumentSection(base, i);
        int tempVar = (i != 1 && i != 4) ? 3 : 4;
        char ch = (char)tempVar;
        Paragraph paragraph = (Paragraph)c.appendChild(new Paragraph(base));

        paragraph.getParagraphProperties().setSpaceBefore(0);
        paragraph.getParagraphProperties().setLineSpacing(240);
        paragraph.appendChild(new SpecialChar(base, ch, new ContentContext()));

        base.getTempSections().putSection(i, c);
    }

    // Maps a save format to its save flags.
    private static int getSaveFormatCode(int i)
    {
        // Looks up the save format in formatCompatibilityMap; for example 40 gives 1769. A format
        // not in the map throws IllegalArgumentException, so saveDocument stops before any node is
        // visited.
        RefInt ri = new RefInt(0);
        boolean notFound = !MathUtil.find(formatCompatibilityMap, i, ri);
        int toI = ri.get();
        if (notFound)
            throw new IllegalArgumentException(
                    new StringBuilder("Specified argument was out of the range of valid values.\r\nParameter name: ")
                            .append(StreamViewFactory.getInstance().fromBytes(new byte[]{})).toString());
        return toI;
    }
}
