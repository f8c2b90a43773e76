package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.DocumentNameChecker;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.UnitConverter;

import java.util.ArrayList;

/**
 * Base class for WordML nodes reader.
 */
abstract class WmlNodeReader
{
    private static char[] whitespaceChars = new char[] { ' ', '\t' };
    
    private ParagraphReader paragraphReader;
    private RunReader runReader;
    private ContentReader tableReader;
    private HyperlinkReader hyperlinkReader;
    private BookmarkReader bookmarkReader;
    private FieldReader fieldReader;
    private ShapeReader2 shapeReader;
    
    protected WmlNodeReader(ParagraphReader paragraphReader,
            RunReader runReader,
            ContentReader tableReader,
            HyperlinkReader hyperlinkReader,
            BookmarkReader bookmarkReader,
            FieldReader fieldReader,
            ShapeReader2 shapeReader)
    {
        this.paragraphReader = paragraphReader;
        this.runReader = runReader;
        this.tableReader = tableReader;
        this.hyperlinkReader = hyperlinkReader;
        this.bookmarkReader = bookmarkReader;
        this.fieldReader = fieldReader;
        this.shapeReader = shapeReader;
    }
    
    final void readElement(DocumentReaderContext wf) throws Exception
    {
        readRunProperties(wf, null);
    }
    
    final void readTextContent(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        WordElementReader curReader = wf.getElementReader();
        String foundChildElement = curReader.getLocalName();
        boolean preserveSpace = true;

        if (!wf.isPreserveSpace() && !"preserve".equals(curReader.getAttribute("space", "")) &&
            "t".equals(foundChildElement))
        {
            preserveSpace = false;
        }

        String text;
        while (curReader.isNamedAtDepth(foundChildElement, 3))
        {
            switch (elementIndex.indexOf(curReader.getLocalName()))
            {
                case 0:
                    text = curReader.getValue();

                    text = text.replace(ControlChar.CR_LF, ControlChar.EMPTY);
                    text = StringUtils2.removeChars(text, '\n');
                    text = text.replace(ControlChar.LF, ControlChar.EMPTY);
                    text = text.replace(ControlChar.CR, ControlChar.EMPTY);

                    if (!preserveSpace)
                    {
                        text = StringUtils2.trim(text, whitespaceChars);
                        text = StringUtils2.replaceChar(text, ControlChar.TAB_CHAR, ' ');
                    }

                    if (isEnSpace(text))
                        writeSpecialChar(wf, ww, text.charAt(0));
                    else if (!isCarriageReturnText(text))
                        MathUtil2.append(curReader.getTextBuilder(), text);
                    
                    break;
                case 1:
                    MathUtil2.append(curReader.getTextBuilder(), ControlChar.NO_BREAK_HYPHEN);
                    break;
                case 2:
                    wrapOrphanNode(wf, ww);
                    break;
                case 3:
                    readNodeContent(wf);
                    break;
                default:
                    readCommonElement(wf, ww);
                    break;
            }
        }
    }

    
    private void readRunProperties(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        if (ww == null)
            ww = new ContentContext();
        WordElementReader el = wf.getElementReader();
        if (!wf.getLoadOptions().isIgnoreUnknownElements())
        {
            while (el.hasNextChild())
            {
                switch (elementIndex.indexOf(el.getLocalName()))
                {
                    case 5:
                        int ftRsid = AttributeValues.parseIntValue(el.getValue());
                        if (ftRsid != Integer.MIN_VALUE)
                        {
                            int depth = el.getDepth();
                            if (ftRsid != depth)
                                ww.setProperty(40, ftRsid);
                        }
                        break;
                    case 6:
                        int docRsid = AttributeValues.parseIntValue(el.getValue());
                        if (docRsid != Integer.MIN_VALUE)
                            ww.setProperty(30, docRsid);
                        break;
                }
            }
        }

        readRunContent(wf, ww, false);
        flushText(wf, ww);
    }

    private void readRunContent(DocumentReaderContext wf, ContentContext ww, boolean firstRunOnly) throws Exception
    {
        final WordElementReader el = wf.getElementReader();

        boolean newRun = false;
        boolean writeRun = false;

        String foundChildElement;
        
        el.moveToFirstChild();
        foundChildElement = el.getLocalName();
        while (el.isNamed(foundChildElement))
        {
            switch (elementIndex.indexOf(el.getLocalName()))
            {
                case 1: // noBreakHyphen
                    MathUtil2.append(el.getTextBuilder(), ControlChar.NO_BREAK_HYPHEN);
                    break;
                case 7:
                    if (newRun)
                    {
                        // Simulate previous run closing and begin new.
                        flushText(wf, ww);
                        ww = new ContentContext();
                        newRun = false;
                        writeRun = true;
                    }
                    runReader.read(wf, ww);
                    break;
                case 8:
                    runReader.readChild(el, ww);
                    break;
                case 9:
                    readRuby(wf, ww);
                    break;
                case 10: // t
                case 11: // instrText
                case 12: // delText
                case 13: // delInstrText
                    readTextContent(wf, ww);
                    newRun = true;
                    break;
                case 14: // tab
                    if (!firstRunOnly)
                    {
                        MathUtil2.append(el.getTextBuilder(), ControlChar.TAB);
                        newRun = true;
                    }
                    break;
                case 15: // cr
                    MathUtil2.append(el.getTextBuilder(), ControlChar.PARAGRAPH_BREAK);
                    break;
                case 16: // softHyphen
                    MathUtil2.append(el.getTextBuilder(), ControlChar.SOFT_HYPHEN_CHAR);
                    break;
                case 17: // sym
                    readFootnoteReference(wf, ww);
                    break;
                case 18: // endnoteReference
                case 19: // endnote
                    readFootnote(wf, ww, 1);
                    break;
                case 20: // footnoteReference
                case 21: // footnote
                    readFootnote(wf, ww, 0);
                    break;
                case 22: // footnoteRef
                case 23: // endnoteRef
                    writeSpecialChar(wf, ww, '\u0002');
                    break;
                case 24: // separator
                    writeSpecialChar(wf, ww, '\u0003');
                    break;
                case 25: // continuationSeparator
                    writeSpecialChar(wf, ww, '\u0004');
                    break;
                case 26: // commentReference
                case 27: // annotation
                case 28: // content
                    if (!wf.isInComment())
                        readComment(wf, ww);
                    break;
                case 29: // annotationRef
                    writeSpecialChar(wf, ww, '\u0005');
                    break;
                case 30: // pgNum
                    readDrawingNodes(wf, ww);
                    break;
                case 31: // AlternateContent
                    ContentContext cctx = (ContentContext)ww.copy();
                    readAlternateContent(wf, cctx);
                    break;
                case 32: // ptab
                    readPositionTab(wf, ww);
                    break;
                case 33: // commentRangeStart
                    flushText(wf, ww);
                    SectionPropertiesReader.readSection(wf);
                    break;
                case 34: // commentRangeEnd
                    flushText(wf, ww);
                    SectionPropertiesReader.readSectionBreak(wf);
                    break;
                default:
                    if (!readCommonElement(wf, ww))
                        readRunContent(wf, ww, true);
                    break;
            }
        }

        if (writeRun)
            flushText(wf, ww);
    }
    
    private static void readPositionTab(DocumentReaderContext wf, ContentContext ww)
    {
        WordElementReader el = wf.getElementReader();
        AbsolutePositionTab posTab = new AbsolutePositionTab(wf.getDocument(), ww);
        
        while (el.hasNextChild())
        {
            switch (elementIndex.indexOf(el.getLocalName()))
            {
                case 35:
                    posTab.setAlignment(TextInputTypeParser.parseAlignment(el.getValue()));
                    break;
                case 36:
                    posTab.setLeader(TextInputTypeParser.parseLeader(el.getValue()));
                    break;
                case 37:
                    posTab.setRelativeTo(TextInputTypeParser.parseRelativeTo(el.getValue()));
                    break;
            }
        }

        wf.insertNode(posTab);
    }

    /**
     * Writes the collected text as a run to the current document.
     */
    static void flushText(DocumentReaderContext wf, ContentContext ww)
    {
        WordElementReader curReader = wf.getElementReader();
        String content = curReader.getTextBuilder().toString();

        if (StringChecks.hasText(content) || ww.hasProperty(885))
        {
            Run run = new Run(wf.getDocument(), content, ww);
            wf.insertNode(run);

            if (ww.hasProperty(885))
                applyRubyToRun(run);

            ElementHelper.applyRunDefaults(run);
            wf.setCurrentNode(run);
            curReader.getTextBuilder().setLength(0);
        }
    }

    final boolean readCommonElement(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        boolean processed = true;
        
        WordElementReader el = wf.getElementReader();
        switch (elementIndex.indexOf(el.getLocalName()))
        {
            case 2:
                processed = readCommentOrSdt(wf, ww);
                break;
            case 3:
                readNodeContent(wf);
                break;
            case 7:
                runReader.read(wf, ww);
                break;
            case 38:
            case 39:
                processed = readShapes(wf, ww);
                break;
            case 40:
                readShape(wf, ww);
                break;
            case 41:
                el.getTextBuilder().append(readSymbolChar(el, ww));
                break;
            case 42:
                readObject(wf, ww);
                break;
            case 43:
                bookmarkReader.read(wf);
                break;
            case 44:
                ww = (ContentContext)ww.copy();
                readRunProperties(wf, ww);
                break;
            case 45:
                handleParagraphEnd(wf);
                break;
            case 46:
                RevisionHandler.writeInsertion(wf);
                break;
            case 47:
            case 48:
                readField(wf, ww);
                break;
            case 49:
                readRunContent(wf, ww, false);
                break;
            case 50:
                wf.setInsideNode(false);
                break;
            case 51:
                flushText(wf, ww);
                ElementHelper.addSectionBreak(wf);
                break;
            case 52:
                flushText(wf, ww);
                ElementHelper.addPageBreak(wf);
                break;
            default:
                processed = readUnknownElement(el.getLocalName(), wf, ww);
                break;
        }

        return processed;
    }
    
    protected abstract boolean readUnknownElement(String localName, DocumentReaderContext wf, ContentContext ww) throws Exception;
    
    private static void applyRubyToRun(Run run)
    {
        int hpsBaseText = (Integer)ElementHelper.getRunProperty(run, 190);
        RubyProperties rubyProps = (RubyProperties)run.getProperties().get(885);
        rubyProps.hpsBaseText = hpsBaseText;
        rubyProps.applyTo(run);
    }

    private static boolean isEnSpace(String text)
    {
        if (text.length() == 1 && text.charAt(0) == '\u2002')
            return true;

        return false;
    }

    private static boolean isCarriageReturnText(String text)
    {
        boolean isCarriage = false;
        if (text.length() > 0 && text.charAt(0) == '\r')
            isCarriage = StringChecks.isReturnText(text);

        return isCarriage;
    }

    private void readField(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        flushText(wf, ww);
        fieldReader.read(wf);
    }

    private void handleParagraphEnd(DocumentReaderContext wf) throws Exception
    {
        Paragraph paragraph = (Paragraph)wf.getCurrentNode();
        wf.setNodeType(NodeType.PARAGRAPH);
        if (paragraph.getChildNodes().getCount() == 0)
            paragraph.remove();
        paragraphReader.readParagraph(wf);
        wf.pushNode(new Paragraph(wf.getDocument()));
    }

    private void readNodeContent(DocumentReaderContext wf) throws Exception
    {
        switch (wf.getCurrentNode().getNodeType())
        {
            case NodeType.PARAGRAPH:
                mergeSdtParagraph(wf);
                break;
            case NodeType.STRUCTURED_DOCUMENT_TAG:
                readTableSdt(wf);
                break;
            default:
                WordElementReader el = wf.getElementReader();
                el.warnUnexpectedElement(wf.isInline());                
                break;
        }
    }

    private void readTableSdt(DocumentReaderContext wf) throws Exception
    {
        SdtContext sdtContext = wf.getSdtContext();
        StructuredDocumentTag oldSdt = sdtContext.getCurrentSdt();
        StructuredDocumentTag sdt = (StructuredDocumentTag)wf.getCurrentNode();

        int oldState = sdtContext.beginSdt(sdt, NodeType.TABLE);
        readBlock(wf);
        Table table = (Table)wf.getCurrentNode().getEnclosingNode();
        sdtContext.endSdt(oldSdt, table, oldState);
    }

    private void readParagraphSdt(DocumentReaderContext wf) throws Exception
    {
        SdtContext sdtContext = wf.getSdtContext();
        StructuredDocumentTag oldSdt = sdtContext.getCurrentSdt();
        StructuredDocumentTag sdt = (StructuredDocumentTag)wf.getCurrentNode();

        int oldState = sdtContext.beginSdt(sdt, NodeType.PARAGRAPH);
        tableReader.readContent(wf);
        Paragraph paragraph = (Paragraph)wf.getCurrentNode().getEnclosingNode();
        sdtContext.endSdt(oldSdt, paragraph, oldState);
    }

    private void mergeSdtParagraph(DocumentReaderContext wf) throws Exception
    {
        Paragraph paragraph = (Paragraph)wf.getCurrentNode();
        wf.setNodeType(NodeType.PARAGRAPH);
        readBlock(wf);
        Table sdtTable = (Table)wf.getCurrentNode().getLastChild();
        Paragraph sdtParagraph = (Paragraph)sdtTable.getChild(NodeType.PARAGRAPH, 0, true);
        sdtParagraph.moveChildren(paragraph.getFirstChild(), null, null);

        ParagraphAttributes paraFmt = paragraph.getFormat();
        paraFmt = (ParagraphAttributes)paraFmt.copy();
        sdtParagraph.getFormat().copyFrom(paraFmt);
        sdtParagraph.setFormat(paraFmt);

        paragraph.remove();
        wf.pushNode(paragraph);
    }

    protected abstract void readBlock(DocumentReaderContext wf) throws Exception;

    private void wrapOrphanNode(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        flushText(wf, ww);
        CompositeNode node = wf.getCurrentNode();

        wf.setCurrentNode(node.getParentNode());

        boolean parentIsParagraph = tableReader.readContent(wf);
        Paragraph paragraph = MathUtil2.safeCast(wf.getCurrentNode().getEnclosingNode(), Paragraph.class);

        if (parentIsParagraph)
        {
            wf.detachCurrent();
            wf.getCurrentNode().appendChild(node);
        }
        else if (paragraph != null)
            node.getParentNode().insertBefore(paragraph, node);

        if (paragraph != null)
        {
            Node refNode = paragraph.getFirstChild();
            while (node.getFirstChild() != null)
                paragraph.insertBefore(node.getFirstChild(), refNode);
        }

        wf.setCurrentNode(node);
    }

    private static void writeSpecialChar(DocumentReaderContext wf, ContentContext ww, char symbol)
    {
        flushText(wf, ww);
        SpecialChar ch = new SpecialChar(wf.getDocument(), symbol, ww);
        wf.insertNode(ch);
    }

    private static void readFootnoteReference(DocumentReaderContext wf, ContentContext ww)
    {
        flushText(wf, ww);

        ww = (ContentContext)ww.copy();
        ww.remove(400);
        char refMark = wf.getElementReader().readSymbol(ww);
        ww.setProperty(890, true);

        if (refMark != '\u00a0')
        {
            FontInfo font = wf.getDocument().getFontInfos().get(ww.getNameAscii());
            if (font != null && font.getCharset() == 2)
                refMark = DocumentNameChecker.fixChar(refMark);

        }

        if (WmlNodeReader.isInFootnote(wf, ww))
        {
            Footnote footnote = (Footnote)wf.getCurrentNode().getEnclosingNode();
            footnote.setReferenceMark(footnote.getReferenceMark() + refMark);
        }
        else
        {
            Run run = new Run(wf.getDocument(), Character.toString(refMark), ww);
            wf.insertNode(run);
        }
    }

    private static boolean isInFootnote(DocumentReaderContext wf, ContentContext ww)
    {
        boolean isEqual = false;

        Footnote fn = null;
        Node currentNode = wf.getCurrentNode().getEnclosingNode();
        if (currentNode != null && currentNode.getNodeType() == NodeType.FOOTNOTE)
            fn = (Footnote)currentNode;

        if (fn != null && !fn.isAuto() && fn.getReferenceMark().length() < 10)
        {
            Style fnRef = wf.getDocument().getStyles().getStyleOf(38, false);
            if (ww.hasProperty(50) && fnRef != null && ww.getStyleIndex() == fnRef.getStyleIndex())
                isEqual = fn.getProperties().matchesProperties(ww, ContentContext.MATCH_FLAGS);
        }

        return isEqual;
    }

    private void readFootnote(DocumentReaderContext wf, ContentContext ww, int subdocumentType) throws Exception
    {
        flushText(wf, ww);
        int markId = -1;
        boolean isCustomRef = false;

        WordElementReader el = wf.getElementReader();

        while (el.hasNextChild())
        {
            switch (elementIndex.indexOf(el.getLocalName()))
            {
                case 53: // id
                    markId = el.readIntValue();
                    break;
                case 55: // customMarkFollows
                    isCustomRef = el.readBooleanValue();
                    break;
                case 56: // suppressRef
                    isCustomRef = el.readBooleanValue();
                    break;
            }
        }

        Footnote footnote = createFootnote(wf, markId, subdocumentType, ww);
        if (footnote != null)
        {
            footnote.isAuto(!isCustomRef);
            footnote.applyContext(ww);

            if (isCustomRef)
                WmlNodeReader.setFootnoteReferenceMark(wf, ww, el, footnote, markId);

            wf.insertNode(footnote);
        }
    }

    protected abstract Footnote createFootnote(DocumentReaderContext wf, int markId, int type, ContentContext ww) throws Exception;

    private static void setFootnoteReferenceMark(DocumentReaderContext wf, ContentContext ww,
                                          WordElementReader el,
                                          Footnote footnote, int markId)
    {
        if (el.isNamed("r"))
        {

            if ("t".equals(el.getLocalName()) ||
                "delText".equals(el.getLocalName()) ||
                "instrText".equals(el.getLocalName()))
            {
                if (el.isNamedAtDepth("t", 3) &&
                    "".equals(el.getLocalName()))
                    footnote.setReferenceMark(el.getValue());
                else
                    wf.addWarning(1, 9,
                        com.belvovio.search.internal.border.internal.StringUtils2.format("Custom footnote mark '{0}' with empty reference mark, ignored.", markId));

            }
            else if ("br".equals(el.getLocalName()))
            {
                footnote.setReferenceMark(Character.toString(WmlNodeReader.readSymbolChar(el, ww)));
            }
            else if ("sym".equals(el.getLocalName()))
            {
                char symbol = wf.getElementReader().readSymbol(ww);
                footnote.setReferenceMark(Character.toString(symbol));
            }
            else if ("tab".equals(el.getLocalName()))
                footnote.setReferenceMark(ControlChar.TAB);
            else
                throw new IllegalStateException("Unsupported footnote reference mark.");
        }
        else
            wf.addWarning(1, 9,
                com.belvovio.search.internal.border.internal.StringUtils2.format("Custom footnote mark '{0}' without reference mark, ignored.", markId));
    }

    private void readComment(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        flushText(wf, ww);
        IWarningCallback callback = wf.getLoadOptions().getWarningCallback();
        Comment comment = createComment(wf, ww);

        if (comment != null)
        {
            if (comment.getParentNode() == null)
            {
                comment.applyContext(ww);
                wf.insertNode(comment);
            }
            else if (callback != null)
                callback.warning(
                    new WarningInfo(1, 9,
                        com.belvovio.search.internal.border.internal.StringUtils2.format("Custom comment with id={0} was already added", Integer.toString(comment.getId()))));
        }
    }

    protected abstract Comment createComment(DocumentReaderContext wf, ContentContext ww)
        throws Exception;


    private boolean readShapes(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        flushText(wf, ww);
        if (shapeReader == null)
            return false;

        ArrayList<ShapeBase> shapes = shapeReader.readShapeList(wf);
        for(ShapeBase shape : shapes)
        {
            if (shape != null)
            {
                shape.applyContext(ww);

                if (shape.getShapeType() == ShapeType.IMAGE)
                    ((Shape) shape).applyImageSize(wf.isInline());

                wf.insertNode(shape);
            }
        }
        return true;
    }

    private static void readShape(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        flushText(wf, ww);
        ShapeContainer shapeCtx = (ShapeContainer)wf;
        ShapeBase shape = shapeCtx.getShape();

        if (shape != null)
        {
            wf.shapeLayout.applyTo(ww, shape);

            shape.applyContext(ww);
            wf.addShape(shape);
        }
    }
    
    private void readObject(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        flushText(wf, ww);
        hyperlinkReader.read(wf, ww);
    }

    private static void readDrawingNodes(DocumentReaderContext wf, ContentContext ww)
    {
        flushText(wf, ww);
        Node[] drawingNodes = ElementHelper.createDrawingNodes(wf.getDocument(), ww);

        for (int i = 0; i < drawingNodes.length; i++)
            wf.insertNode(drawingNodes[i]);
    }

    static char readSymbolChar(WordElementReader el, ContentContext ww)
    {
        char symbol = 11;
        while (el.hasNextChild())
        {
            switch (elementIndex.indexOf(el.getLocalName()))
            {
                case 54: // type
                    symbol = ColorParser.parseSymbolChar(el.getValue());
                    break;
                case 57: // clear
                    ww.setProperty(45, ColorParser.parseHexValue(el.getValue()));
                    break;
            }
        }

        return symbol;
    }

    /**
     * Reads the Choice and Fallback children of an AlternateContent element.
     * The content of a supported choice is read into the document and the fallback is kept
     * with that choice in "ww"; without a supported choice the fallback content is read instead.
     * */
    final void readAlternateContent(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        AlternateChoice choice = null;
        WordElementReader el = wf.getElementReader();
        boolean supportedChoice = false;
        while (el.isNamed("AlternateContent"))
        {
            switch (elementIndex.indexOf(el.getLocalName()))
            {
                case 58: // Choice
                    choice = readChoice(wf, ww);
                    supportedChoice = true;
                    break;
                case 59: // Fallback
                    readChoiceOrFallback(wf, ww, choice);
                    if (supportedChoice)
                    {
                        DocumentCompliance compliance = wf.getCompliance();
                        compliance.ensureMinCompliance();
                    }
                    else
                    {                        
                        return;
                    }
                    break;
                default:
                    el.emitWarning(16777216, 14, el.getLocalName());
                    break;
            }
        }
    }

    private AlternateChoice readChoice(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        boolean knownChoice = false;

        AlternateChoice choice = new AlternateChoice();

        WordElementReader el = wf.getElementReader();
        while (el.hasNextChild())
        {
            switch (elementIndex.indexOf(el.getLocalName()))
            {
                case 60: // Requires
                    String prefix = el.getValue();
                    if (StringChecks.hasText(prefix) && isSupportedShapeType(el.resolveNamespace(prefix)))
                    {
                        knownChoice = true;
                        choice.addRequirement(prefix);
                    }
                    break;
                default:
                    el.reportWarning(16777216, 14, el.getLocalName());
                    break;
            }
        }

        if (knownChoice)
        {
            CompositeNode oldNode = wf.getCurrentNode();
            wf.setNodeType(oldNode.getNodeType());

            oldNode.remove();
            CompositeNode choiceContentNode = (CompositeNode)oldNode.deepClone(false);
            wf.pushNode(choiceContentNode);

            readRunContent(wf, ww, false);

            wf.setNodeType(choiceContentNode.getNodeType());
            choiceContentNode.remove();
            wf.pushNode(oldNode);

            while (choiceContentNode.hasChildNodes())
                wf.getCurrentNode().appendChild(choiceContentNode.getFirstChild());

            return choice;
        }

        return null;
    }

    static boolean isSupportedShapeType(String ns)
    {
        if (!OdfNamespaces.isShapeNamespace(ns)
            && !OdfNamespaces.isGroupShapeNamespace(ns)
            && !OdfNamespaces.isCanvasNamespace(ns))
            return false;

        return true;
    }

    private void readFallback(DocumentReaderContext wf, ContentContext ww, AlternateChoice choice) throws Exception
    {
        String fallbackName = wf.getElementReader().getLocalName();

        CompositeNode parentNode = wf.getCurrentNode();
        CompositeNode fallbackNode = (CompositeNode)wf.getCurrentNode().deepClone(false);
        wf.pushNode(fallbackNode);

        try
        {
            readRunContent(wf, (ContentContext)ww.copy(), false);
        }
        catch (Exception e)
        {
            while(wf.getElementReader().isNamed(fallbackName))
                wf.getElementReader().skipNode();

            restoreNode(wf, fallbackNode, parentNode);
            fallbackNode = null;
            wf.addWarning(65536, 4,
                com.belvovio.search.internal.border.internal.StringUtils2.format("Read 'Fallback' element failed. Error details: {0}", e.getMessage()));
            
        }

        choice.setFallback(fallbackNode);

        // For shapes set the fallback shape flag.
        Node firstChild = fallbackNode != null ? fallbackNode.getFirstChild() : null;
        ShapeBase shape = (firstChild instanceof ShapeBase) ? (ShapeBase)firstChild : null;
        if (shape != null)
            shape.setFallbackShape(true);

        ww.setAlternateChoice(choice);

        restoreNode(wf, fallbackNode, parentNode);
    }

    private static void restoreNode(DocumentReaderContext wf, CompositeNode fallbackNode, CompositeNode parentNode)
    {
        if (fallbackNode == null) return;

        // Restore the parent node as the current.
        wf.setCurrentNode(parentNode);
        // Detach the fallback node.
        fallbackNode.remove();
    }

    private void readChoiceOrFallback(DocumentReaderContext wf, ContentContext ww, AlternateChoice choice) throws Exception
    {
        // If there isn't a known choice then the fallback is read instead.
        if (choice != null)
            readFallback(wf, ww, choice);
        else
            readRunContent(wf, ww, false);
    }

    private boolean readCommentOrSdt(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        boolean processed = false;

        switch ((wf.getCurrentNode().getNodeType()))
        {
            case NodeType.PARAGRAPH:
                wrapOrphanNode(wf, ww);
                processed = true;
                break;
            case NodeType.STRUCTURED_DOCUMENT_TAG:
                readParagraphSdt(wf);
                processed = true;
                break;
        }

        return processed;
    }

    private void readRuby(DocumentReaderContext wf, ContentContext ww) throws Exception
    {
        RubyProperties rubyProps = new RubyProperties();

        ww.setProperty(885, rubyProps);

        WordElementReader el = wf.getElementReader();
        {
            while (el.isNamed("ruby"))
            {
                switch (elementIndex.indexOf(el.getLocalName()))
                {
                    case 61: // rubyPr
                        readRubyProperties(wf, rubyProps);
                        break;
                    case 62: // rt
                        readRubyText(wf, rubyProps.getRtCollector());
                        break;
                    case 63: // rubyBase
                        readRubyText(wf, rubyProps.getBaseCollector());
                        break;
                    default:
                        el.skipElement();
                        break;
                }
            }
        }
    }

    private void readRubyText(DocumentReaderContext wf, RubyTextCollector collector) throws Exception
    {
        com.belvovio.search.internal.formatting.internal.XmlElementReader el = wf.getElementReader();
        String containerName = el.getLocalName();
        Paragraph tempParagraph = new Paragraph(wf.getDocument());
        while (el.isNamed(containerName))
        {
            switch (elementIndex.indexOf(el.getLocalName()))
            {
                case 64:    // ins
                case 65:    // del
                case 44: // r
                    {
                        CompositeNode parent = wf.getCurrentNode();
                        wf.setCurrentNode(tempParagraph);
                        tempParagraph.getChildNodes().clear();

                        readRunProperties(wf, null);

                        Run run = tempParagraph.getLastRun();

                        if (run != null)
                        {
                            RubyTextItem item = new RubyTextItem();
                            item.text = run.getText();
                            item.properties = (ContentContext)run.getProperties().copy();
                            collector.add(item);
                        }

                        wf.setCurrentNode(parent);
                    }
                    break;
                default:
                    el.skipElement();
                    break;
            }
        }
    }

    private static void readRubyProperties(DocumentReaderContext wf, RubyProperties rubyProps)
    {
        WordElementReader el = wf.getElementReader();
        DocumentCompliance compliance = wf.getCompliance();
        {
            while (el.isNamed("rubyPr"))
            {
                switch (elementIndex.indexOf(el.getLocalName()))
                {
                    case 66:
                        rubyProps.alignment = ColorParser.parseRubyAlignment(el.getAttribute("val", null));
                        break;
                    case 67:
                        rubyProps.hps = el.readTwipsInt(compliance);
                        break;
                    case 68:
                        rubyProps.hpsRaise = el.readTwipsInt(compliance);
                        break;
                    case 69:
                        rubyProps.hpsBaseText = el.readTwipsInt(compliance);
                        break;
                    case 70:
                        rubyProps.language = UnitConverter.convertValue(el.getAttribute("val", null), wf.isInline());
                        break;
                    default:
                        el.skipElement();
                        break;
                }
            }
        }
    }

    private static final com.belvovio.search.internal.border.internal.ControlWordTable elementIndex = new com.belvovio.search.internal.border.internal.ControlWordTable(""
        , "noBreakHyphen"
        , "p"
        , "tbl"
        , "rsidDel"
        , "rsidR"
        , "rsidRPr"
        , "rPr"
        , "rFonts"
        , "ruby"
        , "t"
        , "instrText"
        , "delText"
        , "delInstrText"
        , "tab"
        , "cr"
        , "softHyphen"
        , "sym"
        , "endnoteReference"
        , "endnote"
        , "footnoteReference"
        , "footnote"
        , "footnoteRef"
        , "endnoteRef"
        , "separator"
        , "continuationSeparator"
        , "commentReference"
        , "annotation"
        , "content"
        , "annotationRef"
        , "pgNum"
        , "AlternateContent"
        , "ptab"
        , "commentRangeStart"
        , "commentRangeEnd"
        , "alignment"
        , "leader"
        , "relativeTo"
        , "pict"
        , "object"
        , "drawing"
        , "br"
        , "fldChar"
        , "fldSimple"
        , "r"
        , "body"
        , "oMath"
        , "hlink"
        , "hyperlink"
        , "sect"
        , "sectPr"
        , "bookmarkStart"
        , "bookmarkEnd"
        , "id"
        , "type"
        , "customMarkFollows"
        , "suppressRef"
        , "clear"
        , "Choice"
        , "Fallback"
        , "Requires"
        , "rubyPr"
        , "rt"
        , "rubyBase"
        , "ins"
        , "del"
        , "rubyAlign"
        , "hps"
        , "hpsRaise"
        , "hpsBaseText"
        , "lid");
}
