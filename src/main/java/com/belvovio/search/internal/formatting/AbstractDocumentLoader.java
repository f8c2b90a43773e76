/*
 * Turns a word-processing package into a document tree. The constructor opens a reader on the main
 * part, and processDocument registers the element readers, lets the subclass read content through
 * initReader, then runs a fixed series of passes: layout, fields, bookmarks, comments, shapes,
 * alt-chunk merging, list styles, revisions, tables and footnotes. Reading other parts uses a
 * reader stack: pushes swap in a reader for another part, and popReader restores the one suspended
 * before it. Resources are found relative to the current reader's part, and image bytes are cached
 * by resolved name. Alt chunks found while reading are only queued, then merged into the tree
 * after reading ends.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.core.office.words.internal.CollectionUtil;
import com.belvovio.search.internal.core.office.words.internal.CompressedData;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.border.internal.ImageDataReader;
import com.belvovio.search.internal.core.office.words.internal.ImageFormats;
import com.belvovio.search.internal.core.office.words.internal.ImageInfo;
import com.belvovio.search.internal.core.office.words.internal.InteropUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.core.office.words.internal.MetafileRenderer;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.core.office.words.internal.ReaderStack;
import com.belvovio.search.internal.core.office.words.internal.Relationship;
import com.belvovio.search.internal.core.office.words.internal.ResourceEntry;
import com.belvovio.search.internal.core.office.words.internal.ResourceStore;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.core.office.words.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class AbstractDocumentLoader extends DocumentReaderContext implements ShapeContainer
{
    private ResourceStore resourceStore;
    private ResourceEntry mainResource;
    private HeaderProcessor headerProcessor;
    private AltChunkProcessor altChunkProcessor;
    private AttributeReader currentReader;
    /**
     * Holds readers suspended by the push methods; popReader restores them last-in, first-out, so
     * every push must be matched by one pop.
     */
    private ReaderStack<AttributeReader> readerStack = new ReaderStack<AttributeReader>();
    private LayoutManager layoutManager;
    /**
     * Comments keyed by id; registerComment keeps the first comment seen for an id and ignores
     * later ones with the same id.
     */
    private FloatArrayMap<Comment> commentIndex = new FloatArrayMap<Comment>();
    private FootnoteIndex footnoteIndex;
    private ArrayList<Integer> listIds;
    /**
     * Filled through addPendingAltChunk while content is read; importPendingAltChunks merges every
     * entry after reading and then clears the list.
     */
    private ArrayList<InlineNodeContext> pendingAltChunks;
    /**
     * Created on the first getFontTable call and reused afterwards.
     */
    private FontTable fontCache;
    /**
     * Processed image bytes keyed by resolved resource name; all names that resolve to no resource
     * share one entry, which holds the placeholder image.
     */
    private HashMap<String, byte[]> imageDataCache = new HashMap<String, byte[]>();
    
    /**
     * readTextbox matches child names against this table; index 0 means the child is the textbox
     * content element.
     */
    private static final ControlWordTable textboxContentName =
        new ControlWordTable("txbxContent");
    
    /**
     * Only stores collaborators and opens a reader on the main resource with the warning callback
     * from the load options; no content is read until processDocument runs.
     */
    protected AbstractDocumentLoader(
        ResourceStore resourceStore,
        ResourceEntry mainResource,
        DocumentBase documentBase,
        LoadOptions options,
        DocumentCompliance documentCompliance,
        HeaderProcessor headerProcessor, SectionContext sectionContext,
        AltChunkProcessor altChunkProcessor,
        ElementContext elementContext) throws Exception
    {
        super(documentBase, options, 9, documentCompliance, sectionContext,
            elementContext);
        this.listIds = new ArrayList<Integer>();
        this.pendingAltChunks = new ArrayList<InlineNodeContext>();
        this.resourceStore = resourceStore;
        this.mainResource = mainResource;
        this.headerProcessor = headerProcessor;
        this.altChunkProcessor = altChunkProcessor;
        // This first reader sits at the bottom of the reader stack; popping past it leaves the
        // current reader null.
        this.currentReader = new AttributeReader(
            this.mainResource,
            options.getWarningCallback(),
            9, documentCompliance);
        this.layoutManager = new LayoutManager();
    }
    
    final void processDocument() throws Exception
    {
        // Every registration comes before initReader, so they are all in place before any content
        // is read.
        ParagraphReader.register(this);
        RunReader.register(this);
        TableReader.register(this);
        headerProcessor.register(this);
        altChunkProcessor.register(this);
        FieldReader.register(this);
        DrawingReader.register(this);
        MathReader.register(this);
        BookmarkReader.register(this);
        RevisionReader.register(this);
        
        // getFootnote delegates to this index, so it must exist before initReader reads content.
        footnoteIndex = new FootnoteIndex(this);
        
        initReader();
        
        // Every style is normalized once reading is done and before any post-processing pass runs.
        for (Style style : getDocument().getStyles())
            StyleNormalizer.normalize(style);
        
        // The passes run in a fixed order; for example, resolveListStyles runs after
        // importPendingAltChunks, so it also links the lists present after the merge.
        initLayout();
        resolveFields();
        resolveBookmarks();
        resolveComments();
        resolveShapes();
        importPendingAltChunks();
        getDocument().getLists().zzYAb();
        resolveListStyles();
        resolveRevisions();
        updateTables();
        resolveFootnotes();
        getDocument().getLists().zzXaW();
        finishDocument();
    }
    
    final void notifyLayoutChanged(int startIndex, int endIndex)
    {
        // Ranges are only collected here; initLayout prepares and completes them after reading.
        layoutManager.addRange(startIndex, endIndex);
    }
    
    final void insertParagraphAt(int index, Paragraph paragraph)
    {
        // Only paragraphs with an ancestor of node type 19 have their index remapped and
        // registered with the layout manager; others keep the index they were given.
        boolean inTextbox = paragraph.getAncestor(19) != null;
        if (inTextbox)
            index = layoutManager.mapIndex(index);
        
        paragraph.zzXdl(index);
        
        if (inTextbox)
            layoutManager.registerParagraph(index, paragraph);
    }
    
    final void applyLayoutRange(int startIndex, int endIndex,
        boolean firstOnlyInParagraph)
    {
        layoutManager.applyRange(
            startIndex, endIndex, firstOnlyInParagraph);
    }
    
    final LayoutEntry getLayoutEntry(int height)
    {
        return layoutManager.getEntry(height);
    }
    
    final FontTable getFontTable()
    {
        // The font source is read from the compliance settings on the first call only; later calls
        // return the same table.
        if (fontCache == null)
            fontCache = new FontTable(getDocumentCompliance().getFontSource());
        return fontCache;
    }
    
    private void resolveListStyles()
    {
        for (List testList : getDocument().getLists())
            linkListStyle(testList);
    }
    
    // Follows the style links of a list until a list without a style or a self-reference is reached.
    private List findRootList(List precursor)
    {
        while (precursor != null)
        {
            if (precursor.getStyle() == null)
                return precursor;
            
            int parentListId = precursor.getStyle().zzZ5U().getListId();
            List parentList = getDocument().getLists().getListByListId(parentListId);
            // A style that points to a list id missing from the collection means no root can be
            // found, which linkListStyle treats as a broken link.
            if (parentList == null)
                return null;
            
            // A style that points back to its own list ends the walk on that list. Example: list 1
            // styled to list 2, list 2 with no style, returns list 2; list 1 styled to list 1
            // returns list 1.
            if (parentList.getListId() == precursor.getListId())
                return precursor;
            
            precursor = parentList;
        }
        return null;
    }
    
    private void linkListStyle(List list)
    {
        // The style is looked up through the list's own style identifier; a list with no matching
        // style is left alone.
        Style style = getDocument().getStyles().zzVS0(
            list.zzYDa().getStyleIdentifier(), false);
        
        // Only styles of type 4 are linked, and styles whose zzZOZ value is 12 are skipped.
        if (style == null ||
            style.getType() != 4 ||
            style.zzZOZ() == 12)
        {
            return;
        }
        
        List testList = getDocument().getLists().getListByListId(
            style.zzZ5U().getListId());
        
        List rootList = findRootList(testList);
        
        // When the style's list chain has no root, the style is re-pointed at this list. Example:
        // the style names list id 7, which does not exist, so testList is null, findRootList(null)
        // returns null, and the style takes this list's id.
        if (rootList == null)
            style.zzZ5U().setListId(list.getListId());
        
        // When the list referenced by the style carries style identifier 12, this list is given
        // the same identifier.
        if (testList != null &&
            testList.zzYDa().getStyleIdentifier() == 12)
        {
            list.zzYDa().setStyleIdentifier(12);
        }
    }
    
    private void importPendingAltChunks() throws Exception
    {
        if (pendingAltChunks.size() > 0)
        {
            // Styles are brought up to their minimum set before any chunk content is merged.
            getDocument().getStyles().ensureMinimum();
            
            for (int i = 0; i < pendingAltChunks.size(); i++)
            {
                InlineNodeContext info = pendingAltChunks.get(i);
                Document altDoc = info.getDocument();
                CompositeNode altNode = info.getNode();
                Node targetNode = info.getTargetNode();
                int rsidRoot = info.getImportMode();
                boolean isInline = info.isInline();
                
                boolean appendDoc = false;
                Node prevNode = null;
                // The node type 3 parent is cast to Body; appendDoc is true only when the
                // alt-chunk node is the first child of that body.
                if (((prevNode = altNode.getParentNode()) != null) &&
                    prevNode.getNodeType() == 3)
                {
                    appendDoc = InteropUtil.referenceEquals(((Body)prevNode).getFirstChild(),
                        altNode);
                }
                
                // Header and footer merging comes before the body import and is done when the
                // chunk opens a body or its document has several sections.
                if (appendDoc || altDoc.getSections().getCount() > 1)
                    importHeadersFooters(altDoc, altNode, rsidRoot);
                
                if (isInline)
                    replaceAltChunkInline(altDoc, altNode, targetNode);
                else
                    importAltChunkBody(altDoc, altNode, rsidRoot);
                
                // For a chunk that opens a body and brings several sections, the headers and
                // footers of its last section are also appended to the section holding the node.
                if (appendDoc && altDoc.getSections().getCount() > 1)
                    importLastSectionHeaders(altDoc, altNode, rsidRoot);
                
                // The placeholder node is removed only after its content has been inserted next to
                // it.
                altNode.remove();
                reportWarning(1, 9,
                        "The altChunk is replaced with its content.");
            }
            
            // Clearing prevents a later call from merging the same chunks a second time.
            pendingAltChunks.clear();
        }
    }
    
    private static void replaceAltChunkInline(Document mainDoc, CompositeNode altChunk,
        Node targetNode) throws Exception
    {
        // Both candidates are taken from the chunk before the import changes the tree; at most one
        // cast succeeds, depending on the node's actual type.
        Paragraph paragraph1 = InteropUtil.safeCast(
            altChunk.zz3i(), Paragraph.class);
        
        StructuredDocumentTag tag1 = InteropUtil.safeCast(
            altChunk.zz3i(), StructuredDocumentTag.class);
        
        // Inline chunks are always imported with 0 as the rsid value, whatever the queued import
        // mode was.
        importAltChunkBody(mainDoc, altChunk, 0);
        
        if (paragraph1 != null)
        {
            Paragraph paragraph2 = InteropUtil.safeCast(paragraph1.zzXXm(),
                    Paragraph.class);
            
            if (paragraph2 != null)
                copyParagraphProperties(paragraph1, paragraph2);
            
            // Properties copied just before are on paragraph1's attributes, which are then
            // replaced outright by deep clones of paragraph2's attributes.
            paragraph1.getParagraphFormat().clearFormatting();
            
            if (paragraph2 != null)
            {
            paragraph1.zzWBj((ParagraphAttributes)paragraph2.zzZ5U().deepClone());
            paragraph1.zzYvR((RunAttributes)paragraph2.zzWZU().deepClone());
            
            // Moving the last child each time keeps the original order after targetNode. Example:
            // children a, b, c give target c, then target b c, then target a b c.
            while (paragraph2.hasChildNodes())
                paragraph1.insertAfter(paragraph2.getLastChild(), targetNode);
            
            paragraph1.zzYxS(paragraph1.getNextSibling(), paragraph2, targetNode);
            // paragraph2 is removed only once all its children have been moved out.
            paragraph2.remove();
            }
        }
        
        if (tag1 != null)
        {
            // The source paragraph is found from the tag's parent rather than from the tag itself.
            Paragraph paragraph3 = InteropUtil.safeCast(
               tag1.getParentNode().zzXXm(),
                Paragraph.class);
            
            if (paragraph3 != null)
            {
            // The same last-child-first move as above keeps the children in order after targetNode
            // inside the tag.
            while (paragraph3.hasChildNodes())
                tag1.insertAfter(paragraph3.getLastChild(), targetNode);
            
            tag1.zzYxS(tag1.getParentNode().getNextSibling(), paragraph3,
                targetNode);
        
            Paragraph paragraph4 = InteropUtil.safeCast(tag1.getParentNode(),
                    Paragraph.class);
            
            if (paragraph4 != null)
            {
                // The paragraph holding the tag takes the style returned by paragraph3.zzWkH(0)
                // before paragraph3 is removed.
                paragraph4.getParagraphFormat().setStyle(
                    paragraph3.zzWkH(0));
            }
            
            paragraph3.remove();
            }
        }
    }
    
    /**
     * Mirror indents are copied first, and frame properties are copied only when paragraph1 holds
     * mirror indents after that first copy.
     */
    private static void copyParagraphProperties(Paragraph paragraph1,
        Paragraph paragraph2)
    {
        paragraph1.zzZ5U().copyAttribute(paragraph2.zzZ5U(),
            ParagraphAttributes.MirrorIndents);
        
        if (paragraph1.zzZ5U().contains(ParagraphAttributes.MirrorIndents))
        {
            paragraph1.zzZ5U().copyAttribute(paragraph2.zzZ5U(),
                ParagraphAttributes.FramePropertiesCollection);
        }
    }
    
    private static void importAltChunkBody(Document mainDoc,
        CompositeNode altChunk, int rsidRoot) throws Exception
    {
        Body mainBody = mainDoc.getLastSection().getBody();
        // The minimum body content guarantees a last child to end the node range.
        mainBody.ensureMinimum();
        // The range runs from the first section's first body child to the last section's last body
        // child, so the body content of every section is inserted at the chunk.
        NodeList3 list = new NodeList3(
            mainDoc.getFirstSection().getBody().getFirstChild(),
            mainBody.getLastChild());
        ContentImporter id = new ContentImporter(mainDoc,
            altChunk.getDocument(), rsidRoot);
        NodeInserter.insert(list, altChunk, id, null, 0);
    }
    
    private static void importHeadersFooters(Document dstDoc,
        CompositeNode altNode, int appendingRsid) throws Exception
    {
        // Copies go from the first section of dstDoc into the section containing altNode, which is
        // its node type 2 ancestor.
        NodeImporter importer = new NodeImporter(dstDoc, altNode.getDocument(),
            appendingRsid);
        Section srcSection = (Section)altNode.getAncestor(2);
        
        if (dstDoc.getFirstSection().getHeadersFooters().getCount() > 0)
            copyHeaderFooters(dstDoc.getFirstSection().getHeadersFooters(),
                srcSection, importer, true);
        
        // Only when dstDoc has several sections and the chunk's section has a following section
        // are that section's headers and footers prepended to each section of dstDoc that fails
        // both the zzX5A and zz97 checks.
        if (((dstDoc.getSections().getCount() > 1) &&
            srcSection.getNextSibling() != null))
        {
            // The importer is rebuilt with its two documents swapped for this second copy.
            importer = new NodeImporter(altNode.getDocument(), dstDoc,
                appendingRsid);
            Section lastAltSrcSection = (Section)srcSection.getNextSibling();
            
            Iterator iterator = dstDoc.getSections().iterator();
            while (iterator.hasNext())
            {
                Section dstSection = (Section)iterator.next();
                if (!dstSection.zzX5A() && !dstSection.zz97())
                    copyHeaderFooters(lastAltSrcSection.getHeadersFooters(),
                        dstSection, importer, false);
            }
        }
    }
    
    /**
     * Appends the headers and footers of altDoc's last section into the section containing
     * altNode.
     */
    private static void importLastSectionHeaders(Document altDoc,
        CompositeNode altNode, int appendingRsid) throws Exception
    {
        Section altSection = (Section)altNode.getAncestor(2);
        NodeImporter importer = new NodeImporter(altDoc,
            altNode.getDocument(), appendingRsid);
        copyHeaderFooters(altDoc.getLastSection().getHeadersFooters(),
            altSection, importer, true);
    }
    
    private static void copyHeaderFooters(HeaderFooterCollection sourceHeadersFooters,
        Section destSection, NodeImporter importer, boolean anchorLastSection)
        throws Exception
    {
        // Each source header or footer is imported as a deep copy and matched by type in the
        // destination section; when no match exists, the copy is added as a whole.
        for (HeaderFooter inputHeaderFooter : sourceHeadersFooters)
        {
            HeaderFooter alternateHeaderFooter =
                (HeaderFooter)importer.importNode(inputHeaderFooter, true);
            HeaderFooter destHeaderFooter =
                destSection.getHeadersFooters().getByHeaderFooterType(
                    inputHeaderFooter.getHeaderFooterType());
            
            if (destHeaderFooter != null)
            {
                if (anchorLastSection)
                {
                    // In append mode an empty paragraph is added first and the content is passed
                    // to importer.zzZdS instead of being moved from the copy.
                    destHeaderFooter.appendParagraph("");
                    importer.zzZdS(inputHeaderFooter, destHeaderFooter);
                }
                else
                {
                    // In prepend mode an empty paragraph goes first, then the copy's children are
                    // prepended last-first. Example: x, y into d gives P d, then y P d, then x y P
                    // d.
                    destHeaderFooter.prependChild(
                        new Paragraph(destHeaderFooter.getDocument()));
                    
                    while (alternateHeaderFooter.hasChildNodes())
                        destHeaderFooter.prependChild(
                            alternateHeaderFooter.getLastChild());
                }
            }
            else
            {
                destSection.getHeadersFooters().add(alternateHeaderFooter);
            }
        }
    }
    
    private void initLayout()
    {
        // Runs after reading, so every range passed to notifyLayoutChanged has already been
        // collected.
        layoutManager.prepare();
        layoutManager.complete();
    }

    /**
     * Called once from processDocument, after all reader registration and before style
     * normalization.
     */
    protected abstract void initReader() throws Exception; 

    protected final void readDocumentBody(DocumentBase destNode)
        throws Exception
    {
        // Every child element is passed to this tracker before it is handled.
        ElementPositionTracker reader = new ElementPositionTracker(destNode, getLoadOptions());
        ensureSectionAndBody(destNode);
        
        // The parent's name is captured before the loop, so readNextChild stops at the end of that
        // element rather than at the end of a child.
        for (String localName = currentReader.getLocalName();
            currentReader.readNextChild(localName); )
        {
            RandomAccessSource is = currentReader.getSource();
            reader.track(is, false);
            
            // Section properties are read directly; every other child is dispatched through the
            // section context.
            if ("sectPr".equals(currentReader.getLocalName()))
            {
                readSectionProperties(true);
            }
            else
            {
                ReaderRegistry.getSectionContext().
                    readElement(this);
            }
        }
        
        // Leftover trailing text after the last child gets its own paragraph in the document.
        if (currentReader.getTrailingText().length() > 0)
            addParagraphForBase(getDocument());
    }

    protected final void ensureSectionAndBody(DocumentBase destNode)
    {
        // A Section and Body pair is opened only when the current node is not already a body, so
        // repeated calls do not nest sections.
        if (getCurrentNode().getNodeType() != 3)
        {
            openNode(new Section(destNode));
            openNode(new Body(destNode));
        }
    }
    
    protected final void closeSectionNode()
    {
        if (getCurrentNode().getNodeType() == 3)
        {
            // The body must close first so that the current node is the section when its
            // attributes are set.
            closeNode(3);
            
            ((Section)getCurrentNode()).zzZON((sectionAttributes.getCount() > 0) ?
                sectionAttributes : createSectionAttributes());
            
            closeNode(2);
        }
    }
    
    @Override
    public final WordElementReader getReader()
    {
        return currentReader;
    }
    
    private ResourceEntry findResource(String fileName)
    {
        String resolvedName;
        // Names are resolved relative to the current reader's part; a name that resolves to empty
        // finds no resource.
        if (StringChecks.isNotEmpty((resolvedName = resolveName(fileName))))
            return resourceStore.findEntry(resolvedName);
        else
            return null;
    }
    
    @Override
    public final ResourceData getResourceStream(String fileName) throws Exception
    {
        ResourceEntry resource;
        if ((resource = findResource(fileName)) == null)
        {
            return null;
        }
        
        // Rewinding first makes the compression check and the later read both start at the
        // beginning of the stream.
        resource.getStream().setPosition(0L);
        
        if (CompressedData.isCompressed(resource.getStream()))
        {
            CompressedData read = new CompressedData(resource.getStream());
            // Compressed resources are returned fully decompressed; others are returned as the
            // stream with its content type.
            return new FieldSeparatorInfo(read.decompress());
        }
        else
        {
            return new StreamResource(resource.getStream(), resource.getContentType());
        }
    }

    // Results are cached by the resolved resource name.
    @Override
    public byte[] getResourceBytes(String fileName)
        throws Exception
    {
        ResourceEntry resource = findResource(fileName);
        
        // A missing resource still reaches readResourceBytes, which gives it the placeholder
        // image, and the result is cached under the shared empty-name key.
        String name = (resource == null) ? "" : resource.getName();
        
        byte[] data = InteropUtil.getOrNull(imageDataCache,
            name);
        
        if (data == null)
        {
            Ref<String> contentType = new Ref<String>(null);
            data = readResourceBytes(resource, contentType);
            contentType.get();
            
            InteropUtil.putValue(imageDataCache, name, data);
        }
        
        return data;
    }
    
    final void addParagraphForBase(DocumentBase node)
    {
        // An empty paragraph whose mark gets attributes from a fresh RunAttributes; node type 8
        // closes that paragraph.
        openNode(new Paragraph(node));
        ParagraphMarkHelper.applyMarkAttributes(this, new RunAttributes());
        closeNode(8);
    }
    
    private byte[] readResourceBytes(ResourceEntry resource, Ref<String> contentType)
        throws Exception
    {
        // The content type starts out set so that every path leaves a value in it.
        contentType.set("");
        
        byte[] data;
        
        if (isLoadableResource(resource))
        {
            // Metafiles are rendered to PNG when the load options ask for it.
            if (getLoadOptions().getConvertMetafilesToPng() &&
                ImageDataReader.isMetafile(ImageFormats.fromExtension(resource.getExtension())))
            {
                // The image header supplies horizontal and vertical resolution, packed into one
                // long for the renderer.
                ImageInfo image = ImageDataReader.readInfo(InteropUtil.toSource(resource.getStream()));
                
                long dpi =
                    MathUtil.pack((float)image.getHorizontalResolution(),
                    (float)image.getVerticalResolution());
                
                contentType.set("image/png");
                
                // The stream is rewound because reading the image info has moved its position.
                resource.getStream().setPosition(0L);
                RandomAccessSource metafileStream =
                    InteropUtil.toSource(resource.getStream());
                
                try
                {
                    data = MetafileRenderer.renderToPng(metafileStream, dpi,
                        null);
                } finally {
                    // The source is closed even if rendering throws.
                    if (metafileStream != null)
                        metafileStream.close();
                }
            }
            else
            {
                contentType.set(resource.getContentType());
                
                // The buffer is sized from the stream length and filled from position 0.
                data = new byte[(int)resource.getStream().getLength()];
                resource.getStream().setPosition(0L);
                resource.getStream().read(data, 0, data.length);
                
                // PCZ data is decompressed before the conversion check, so the check sees the
                // unpacked bytes.
                if ("image/x-pcz".equals(contentType.get()))
                    data = ShapeValueConverter.decompressPcz(data);
                
                if (ImageDataReader.needsConversion(data))
                    data = ImageDataReader.convert(data,
                        ImageDataReader.detectFormat(data));
            }
        }
        else
        {
            // Resources that are missing or not loadable are replaced by a placeholder image
            // instead of failing.
            data = ImageDataReader.getPlaceholderImage();
        }
        
        // Every path, placeholder included, goes through processImageData.
        return processImageData(data);
    }
    
    /**
     * Returns the stored bytes with no caching, conversion or placeholder; null when the resource
     * is missing.
     */
    final byte[] getResourceRawBytes(String fileName)
    {
        ResourceEntry resource = findResource(fileName);
        
        return (resource == null) ? null :
            InteropUtil.readAllBytes(resource.getStream());
    }
    
    @Override
    public String resolveName(String localFileName)
    {
        // Resolution depends on the current reader, so the same name can resolve differently while
        // another part's reader is pushed.
        return currentReader.getPart().resolveName(localFileName);
    }
    
    @Override
    public final boolean isExternalTarget(String url)
    {
        // The id is looked up among the current part's relationships, as in isExternalLink.
        Relationship uriStyle =
            currentReader.getPart().getRelationships().getById(url);
        return uriStyle.isExternal();
    }
    
    final boolean isExternalLink(String url)
    {
        Relationship linkType =
            currentReader.getPart().getRelationships().getById(url);
        return linkType.isExternal();
    }

    @Override
    public final void finishReading()
    {}
    
    @Override
    public final boolean readTextbox(ShapeBase shape)
        throws Exception
    {
        // Reads the children of a textbox element; only textbox content is read, inside an enter
        // and exit pair on TextboxNesting, and every other child is skipped.
        while (currentReader.readNextChild("textbox"))
        {
            switch (textboxContentName.indexOf(
                currentReader.getLocalName()))
            {
                case 0:
                    TextboxNesting.enter();
                    ReaderRegistry.getSectionContext();
                    readTextboxContent(shape);
                    TextboxNesting.exit();
                    break;

                default:
                    currentReader.skipElement();
                    break;
            }
        }
        
        // Always reports false once the children are consumed.
        return false;
    }
    
    @Override
    final Footnote getFootnote(int referenceId, int type)
    {
        return footnoteIndex.getFootnote(referenceId, type);
    }
    
    @Override
    final void registerComment(Comment comment)
    {
        // First registration wins; later comments with the same id are ignored.
        if (!commentIndex.containsKey(comment.getId()))
            commentIndex.add(comment.getId(), comment);
    }
    
    @Override
    final Comment getComment(int commentId)
    {
        return commentIndex.get(commentId);
    }
    
    @Override
    final boolean isInTextbox()
    {
        // This loader throws for this query rather than answering it.
        throw new IllegalStateException("Not expected to call this.");
    }
    
    @Override
    final boolean isInFootnote()
    {
        throw new IllegalStateException("Not expected to call this.");
    }
    
    /**
     * Resolves the id against the current part and pushes the current reader; the new reader
     * inherits its warning callback, unlike openReaderForResource, which takes it from the load
     * options.
     */
    final AttributeReader pushReaderForPart(String rid)
        throws Exception
    {
        ResourceEntry resource = findResourceByPath(resolveName(rid));
        readerStack.push(currentReader);
        currentReader = new AttributeReader(resource,
            currentReader.getWarningCallback(),
            9,
            getDocumentCompliance());
        return currentReader;
    }
    
    AttributeReader openPartReader(String relationId)
        throws Exception
    {
        // Always resolves against the main resource, whatever part is being read at the moment.
        return openReaderForResource(mainResource, relationId);
    }
    
    final AttributeReader openReaderForResource(ResourceEntry sourceResource,
        String relationId) throws Exception
    {
        ResourceEntry partResource = resolveResourcePath(sourceResource,
            relationId);
        
        // Nothing is pushed when the part is missing, so callers must pop only after a non-null
        // result.
        if (partResource == null)
            return null;
        
        AttributeReader partReader = new AttributeReader(partResource,
            getLoadOptions().getWarningCallback(),
            9,
            getDocumentCompliance());
        
        return pushReader(partReader);
    }
    
    final AttributeReader popReader()
    {
        // Restores the reader suspended by the last push, or leaves null when the stack is empty.
        currentReader = readerStack.size() > 0 ?
            readerStack.pop() : null;
        
        return currentReader;
    }
    
    final AttributeReader pushReader(AttributeReader reader)
    {
        readerStack.push(currentReader);
        currentReader = reader;
        return currentReader;
    }
    
    /**
     * The new reader works over the current part but is built from the given element name and
     * attributes instead of a resource stream.
     */
    final AttributeReader pushNewReader(String name, Map<String, String> attributes)
    {
        return pushReader(new AttributeReader(
            currentReader.getPart(),
            getDocumentCompliance(),
            name, attributes));
    }
    
    final ResourceEntry resolveResourcePath(ResourceEntry owner, String name)
    {
        // Resolves a name relative to a given owner resource rather than the current part.
        return resourceStore.resolveEntry(owner, name);
    }
    
    final ResourceEntry findResourceByPath(String path)
    {
        return resourceStore.getEntry(path);
    }
    
    final ResourceEntry findResourceById(String id)
    {
        return resourceStore.findEntry(id);
    }

    @Override
    final boolean isReadingDocument()
    {
        // Always true for this loader.
        return true;
    }

    @Override
    public final ShapeBase createShape() throws Exception
    {
        // A new builder is used for each shape.
        return new ShapeBuilder().build(this);
    }

    final void addPendingAltChunk(InlineNodeContext altChunkInfo)
    {
        // The chunk is only queued here; merging waits for importPendingAltChunks near the end of
        // processDocument.
        CollectionUtil.add(pendingAltChunks, altChunkInfo);
    }
    
    protected final ResourceStore getResourceContainer()
    {
        return resourceStore;
    }
    
    final ResourceEntry getMainResource()
    {
        return mainResource;
    }
    
    final ArrayList<Integer> getListIds()
    {
        return listIds;
    }
    
    final ArrayList<InlineNodeContext> getPendingAltChunks()
    {
        return pendingAltChunks;
    }
    
    final boolean hasLoadableResource(String relationId) throws Exception
    {
        ResourceEntry resource = findResource(relationId);
        // A missing resource counts as not loadable.
        return isLoadableResource(resource);
    }
    
    // XML parts and empty streams are not treated as loadable binary resources.
    private static boolean isLoadableResource(ResourceEntry resource)
        throws Exception
    {
        if (resource == null)
        {
            return false;
        }
        else if ("application/xml".equals(resource.getContentType()) ||
            "xml".equals(resource.getExtension()))
        {
            return false;
        }
        else if ("application/octet-stream".equals(resource.getContentType()))
        {
            return true;
        }
        else if (resource.getStream().getLength() == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    private void updateTables()
    {
        // Each table collected during reading gets the zzXmk update once, after revisions are
        // resolved.
        for (Table table : tables)
        {
            table.zzXmk();
        }
    }
}
