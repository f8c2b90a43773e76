/*
 * Binds a structured document tag to XML data and moves values in both directions. A mapping holds
 * an XPath and prefix mappings, plus either a resolved custom XML part or a pending store item id
 * that is looked up later in the owning document; getStoreItemId prefers the resolved part. Reads
 * go through selectNodes, which queries either XML generated from the built-in document properties
 * or a custom XML part's data. Writes go through writeNodeValues, which either updates the
 * selected nodes and stores the reserialized XML back into the part, or sets a built-in property.
 * validateTag copies the first selected node's text into the tag's content according to the tag's
 * type and reports whether the tag was updated.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.ImageDataReader;
import com.belvovio.search.internal.formatting.internal.ImageInfo;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.formatting.internal.NodeUtil;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.formatting.internal.TextEncoding;
import com.belvovio.search.internal.border.internal.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each instance belongs to one tag, set by the constructor or by cloneForTag, and that tag's owner
 * document supplies the parts and properties that are searched.
 */
public class XmlMapping implements Cloneable {
    /**
     * Maps XML element local names to built-in property names. It is filled once in the static
     * block and consulted only for the core-properties store.
     */
    private static com.belvovio.search.internal.formatting.internal.StringMap builtInPropertyNames;
    private CustomXmlPart customXmlPart;
    private StructuredDocumentTag structuredDocumentTag;
    private String prefixMappings = "";
    private String xPath = "";
    /**
     * Holds a store item id for which no part has been found yet. It becomes "" (or null in
     * getCustomXmlPart) once a part resolves, and the lookup is retried lazily.
     */
    private String pendingStoreItemId;
    /**
     * Compared by matchesExpectedValue; a null or empty value turns the comparison off.
     */
    private String expectedValue;

    /**
     * Arguments are checked for null, and three tag types are rejected. The mapping is stored with
     * an empty store id and then the given part is assigned. The result is true only when the
     * XPath selects at least one node, so a mapping can be stored and still report false.
     */
    public boolean setMapping(CustomXmlPart customXmlPart, String xPath, String prefixMappings) throws Exception {
        MathUtil2.requireNotNull(xPath, "xPath");
        MathUtil2.requireNotNull(customXmlPart, "customXmlPart");
        if (this.structuredDocumentTag.getSdtType() != 7 && this.structuredDocumentTag.getSdtType() != 8 && this.structuredDocumentTag.getSdtType() != 2) {
            // The empty store id clears any previous part and pending id. The part is assigned
            // afterwards because setMappingInfo would otherwise overwrite it with a lookup result.
            this.setMappingInfo("", xPath, prefixMappings);
            this.customXmlPart = customXmlPart;
            return this.isMapped();
        } else {
            throw new IllegalStateException("Cannot map a structured document tag of this type to XML data.");
        }
    }

    /**
     * Clears every binding field so isEmpty returns true; expectedValue and the owning tag are
     * kept.
     */
    public void delete() {
        this.prefixMappings = "";
        this.xPath = "";
        this.pendingStoreItemId = "";
        this.customXmlPart = null;
    }

    /**
     * Makes a shallow copy attached to another tag. Only the part's id is carried over as the
     * pending id, so the part is later looked up again in the new tag's document through
     * getCustomXmlPart or resolveCustomXmlPart.
     */
    final XmlMapping cloneForTag(StructuredDocumentTag tag) {
        XmlMapping mapping;
        (mapping = (XmlMapping)this.memberwiseClone()).structuredDocumentTag = tag;
        if (this.customXmlPart != null) {
            mapping.pendingStoreItemId = this.customXmlPart.getId();
            mapping.customXmlPart = null;
        }

        return mapping;
    }

    final void resolveCustomXmlPart() {
        // With no part set, getStoreItemId yields the pending id. A failed lookup leaves
        // customXmlPart null and does not touch pendingStoreItemId.
        this.customXmlPart = this.findCustomXmlPart(this.getStoreItemId());
    }

    final void setMappingInfo(String storeItemId, String xPath, String prefixMappings) {
        this.prefixMappings = prefixMappings;
        this.xPath = xPath;
        // An empty id skips the lookup. If the lookup fails, the id is kept as pending; if it
        // succeeds, the pending id becomes "".
        this.customXmlPart = StringChecks.isNotEmpty(storeItemId) ? this.findCustomXmlPart(storeItemId) : null;
        this.pendingStoreItemId = this.customXmlPart == null ? storeItemId : "";
    }

    final void setXPath(String value) {
        this.xPath = value;
    }

    /**
     * Returns the text content of the first selected node. It returns null when the mapping is
     * empty or nothing matches. A null context lets an unresolved store id fall back to searching
     * all parts.
     */
    final String getValue() throws Exception {
        if (!this.isEmpty()) {
            ArrayList nodes;
            if ((nodes = this.selectNodes((SdtXmlContext)null)).size() > 0) {
                return ((org.w3c.dom.Node)nodes.get(0)).getTextContent();
            }
        }

        return null;
    }

    final void setValue(String value) throws Exception {
        ArrayList values;
        // Wraps the single value in a one-element list, so writeNodeValues then requires exactly
        // one selected node.
        ListUtil.add(values = new ArrayList(), value);
        this.writeNodeValues(values);
    }

    /**
     * Requires a non-empty mapping. For custom XML, the part must exist under the store id, since
     * there is no fallback search here unlike selectNodes. The node count must equal the value
     * count; for example, two values and an XPath matching three nodes throw.
     */
    private void writeNodeValues(ArrayList<String> values) throws Exception {
        if (this.isEmpty()) {
            throw new IllegalStateException("XML mapping is not defined.");
        } else {
            Document document = this.structuredDocumentTag.getOwnerDocument();
            if (!this.isCorePropertiesStore() && !this.isExtendedPropertiesStore()) {
                CustomXmlPart part;
                if ((part = document.getCustomXmlParts().getById(this.getStoreItemId())) == null) {
                    throw new IllegalStateException("Custom XML part is not found.");
                } else {
                    ArrayList nodes;
                    if ((nodes = OoxmlWriter2.selectNodes(part.getData(), this.getXPath(), this.getPrefixMappings(), this.getStoreItemId(), (SdtXmlContext)null)).size() != values.size()) {
                        throw new IllegalStateException("Incorrect XML nodes count.");
                    } else {
                        // When isPartnerControlsNodes accepts the nodes, each node receives its
                        // own value. Otherwise only the first node is written.
                        if (OoxmlWriter2.isPartnerControlsNodes(nodes)) {
                            for(int i = 0; i < nodes.size(); ++i) {
                                ((org.w3c.dom.Node)nodes.get(i)).setTextContent(values.get(i));
                            }
                        } else {
                            ((org.w3c.dom.Node)nodes.get(0)).setTextContent(values.get(0));
                        }

                        // The nodes were selected from the part's data, so the edits reach the
                        // part only when the whole owning DOM document is serialized and stored
                        // back with setData.
                        ByteSink sink = new ByteSink();
                        NodeUtil.writeTo(((org.w3c.dom.Node)nodes.get(0)).getOwnerDocument(), sink);
                        part.setData(sink.toByteArray());
                    }
                }
            } else {
                String propertyName;
                // For the built-in stores, the property name comes from the last XPath step, and
                // only the first value is used.
                if (!StringChecks.isNotEmpty(propertyName = this.getBuiltInPropertyName())) {
                    throw new IllegalStateException("Cannot find document property.");
                }

                document.getBuiltInDocumentProperties().get(propertyName).setValue(values.get(0));
            }

        }
    }

    /**
     * A fresh context means no tag counts as already processed, so selectNodes may search every
     * part.
     */
    final boolean isValidForTag() throws Exception {
        return this.checkValidity(new SdtXmlContext());
    }

    final boolean checkValidity(SdtXmlContext context) throws Exception {
        return validateTag(this.structuredDocumentTag, context);
    }

    final int countNodes() throws Exception {
        return this.selectNodes((SdtXmlContext)null).size();
    }

    /**
     * Tags not nested in a block, and tags with empty mappings, pass unchanged. A mapping with
     * other fields set but no XPath fails. A child whose XPath and prefixes equal its parent tag's
     * passes without touching its content. Non-container tags fail.
     */
    private static boolean validateTag(StructuredDocumentTag tag, SdtXmlContext context) throws Exception {
        if (!tag.isNestedInBlock()) {
            return true;
        } else if (tag.getXmlMapping().isEmpty()) {
            return true;
        } else if (!StringChecks.isNotEmpty(tag.getXmlMapping().getXPath())) {
            return false;
        } else {
            // As the cast shows, a parent of node type 28 is itself a StructuredDocumentTag.
            if (tag.getParentNode().getNodeType() == 28) {
                StructuredDocumentTag parentTag = (StructuredDocumentTag)tag.getParentNode();
                if (StringUtils2.areEqual(tag.getXmlMapping().getXPath(), parentTag.getXmlMapping().getXPath())
                        && StringUtils2.areEqual(tag.getXmlMapping().getPrefixMappings(), parentTag.getXmlMapping().getPrefixMappings())) {
                    return true;
                }
            }

            if (tag.isContainerType()) {
                if (tag.isRepeatSection()) {
                    // Repeat sections are handled entirely by SdtTagHelper.updateBinding.
                    return SdtTagHelper.updateBinding(tag);
                } else {
                    ArrayList nodes;
                    if ((nodes = tag.getXmlMapping().selectNodes(context)).size() > 0) {
                        String text;
                        // Empty node text shows the placeholder and counts as success.
                        if (!StringChecks.isNotEmpty(text = OoxmlWriter2.getNodesText(nodes))) {
                            if (!tag.isShowingPlaceholderText()) {
                                ElementHelper.setPlaceholderVisible(tag, true);
                            }

                            return true;
                        } else {
                            // Dispatches on the tag type. Types not listed fall out of the switch
                            // and end at return false.
                            switch(tag.getSdtType()) {
                                case 4:
                                case 5:
                                    SdtListControl listControl = (SdtListControl)tag.getTypeProperties();
                                    SdtListItemCollection listItems;
                                    int itemIndex;
                                    // For list types, a matching value selects that item and shows
                                    // its display text. For example, with item values "a" and "b"
                                    // and text "b", index 1 is found and item 1 becomes selected
                                    // with its display text.
                                    if ((itemIndex = (listItems = listControl.getListItems()).indexOfValue(text)) >= 0) {
                                        ElementHelper.setTagText(tag, listItems.get(itemIndex).getDisplayText());
                                        listItems.setSelectedValue(listItems.get(itemIndex));
                                        listItems.setEmptySelection(null);
                                        return true;
                                    }

                                    boolean keepContent;
                                    // When no item matches, the raw text becomes the content,
                                    // unless getValues equals the text and the tag already has
                                    // children.
                                    if ((keepContent = StringUtils2.areEqual(listItems.getValues(), text) && tag.getChildNodes().getCount() > 0) == false) {
                                        ElementHelper.setTagText(tag, text);
                                    }

                                    return true;
                                case 6:
                                    // Returns false when the formatted text already equals the
                                    // tag's plain text, which avoids rewriting unchanged content.
                                    String formattedText = ElementHelper.setPlaceholderText(tag, text);
                                    if (StringUtils2.areEqual(tag.getPlainText(), formattedText)) {
                                        return false;
                                    }

                                    ElementHelper.setTagText(tag, formattedText);
                                    return true;
                                case 10:
                                    return setPictureData(tag, text);
                                case 11:
                                    return setTagValue(tag, text, context);
                                case 12:
                                    // A node with element children is not taken as plain text, so
                                    // the tag is left alone.
                                    if (hasElementChild((org.w3c.dom.Node)nodes.get(0))) {
                                        return false;
                                    }

                                    if (StringUtils2.areEqual(tag.getPlainText(), text)) {
                                        return false;
                                    }

                                    return setTagValue(tag, text, context);
                                case 13:
                                    return setCheckboxState(tag, text);
                                default:
                                    break;
                            }
                        }
                    } else if (tag.getXmlMapping().isCorePropertiesStore()) {
                        // When nothing is selected from the core-properties store, the tag is
                        // cleared and reported as updated.
                        ElementHelper.clearTag(tag);
                        return true;
                    }

                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Decides whether the value is written as plain text or loaded as a document, using the load
     * format code. After writing, it sets placeholder visibility and returns whether the content
     * was applied.
     */
    private static boolean setTagValue(StructuredDocumentTag tag, String value, SdtXmlContext context) throws Exception {
        if (tag.getSdtType() != 12) {
            tag.getSdtType();
        }

        ByteSink sink = new ByteSink(TextEncoding.getDefault().getBytes(value));
        int loadFormat;
        // A value flagged by isFlatFormat, or a flat OPC context with a value lacking
        // "<pkg:package", skips format detection and takes code 62.
        if (StringChecks.isFlatFormat(value)) {
            loadFormat = 62;
        } else if (context.isFlatOpc && !value.contains("<pkg:package")) {
            loadFormat = 62;
        } else {
            loadFormat = FileFormatUtil.detectFormat(sink).getLoadFormat();
        }

        boolean applied = true;
        // Code 62 goes to the text branch. Code 255 goes to the text branch for type 12 and
        // returns false for other types. Any other code loads the value as a document.
        if (loadFormat != 62 && (loadFormat != 255 || tag.getSdtType() != 12)) {
            if (loadFormat == 255) {
                return false;
            } else if (tag.getParentNode().getNodeType() == 28 && !((StructuredDocumentTag)tag.getParentNode()).getXmlMapping().isEmpty()) {
                return true;
            }

            applied = processDocument(tag, new Document(sink, null, false));
            // Records every descendant tag as processed. selectNodes then skips the all-parts
            // fallback for those tags when this context is used.
            for (StructuredDocumentTag childTag : (NodeCollection<StructuredDocumentTag>)tag.getChildNodes(28, true)) {
                ListUtil.add(context.getProcessedTags(), (Object)childTag);
            }
        } else {
            String text;
            // Except for type 11 and multiline tags, newlines are normalized to CR_LF.
            if (tag.getSdtType() != 11 && !tag.getMultiline()) {
                text = StringChecks.replaceNewLines(value, ControlChar.CR_LF);
            } else {
                text = value;
            }

            // Escaped carriage-return sequences in either letter case are stripped before the text
            // is set.
            ElementHelper.setTagText(tag, text.replace("_x000d_", "").replace("_x000D_", ""));
        }

        // If there is neither placeholder text nor content, the placeholder is shown; otherwise
        // the placeholder flag is cleared.
        if (!tag.hasPlaceholderText() && !tag.hasChildNodes()) {
            ElementHelper.setPlaceholderVisible(tag, true);
        } else {
            tag.isShowingPlaceholderText(false);
        }

        return applied;
    }

    /**
     * When a level-1 tag sits in a paragraph (node type 8, cast to Paragraph) and the loaded
     * document has several paragraphs, the tag is moved out of that paragraph before the content
     * is applied. In every other case the content is applied in place.
     */
    private static boolean processDocument(StructuredDocumentTag tag, Document document) {
        if (tag.getLevel() == 1 && tag.getParentNode().getNodeType() == 8 && hasMultipleParagraphs(document)) {
            Paragraph lastParagraph;
            // A trailing removable paragraph in the loaded document is dropped first.
            if (ElementHelper.isRemovableParagraph(lastParagraph = document.getLastSection().getBody().getLastParagraph())) {
                lastParagraph.remove();
            }

            Paragraph parentParagraph = (Paragraph)tag.getParentNode();
            boolean isFirst = tag == parentParagraph.getFirstNode();
            boolean isLast = tag == parentParagraph.getLastNode();
            // For a tag in the middle, a shallow copy of the paragraph is inserted before it, and
            // splitAt receives the range from the first child up to the tag.
            if (!isFirst && !isLast) {
                Paragraph paragraph = (Paragraph)parentParagraph.deepClone(false);
                parentParagraph.getParentNode().insertBefore(paragraph, parentParagraph);
                paragraph.splitAt(parentParagraph.getFirstChild(), tag, null);
            } else {
                if (isFirst) {
                    Node nextSibling;
                    // Moves any children ahead of the tag out in front of the paragraph, keeping
                    // their order. nextSibling is read before each move because moving changes the
                    // links.
                    for (Node child = parentParagraph.getFirstChild(); child != tag; child = nextSibling) {
                        nextSibling = child.getNextSibling();
                        parentParagraph.getParentNode().tryRemove(child);
                        parentParagraph.getParentNode().insertBefore(child, parentParagraph);
                    }
                }

                if (isLast) {
                    CompositeNode container = parentParagraph.getParentNode();
                    Node previous = parentParagraph;
                    Node nextSibling;

                    // Moves siblings after the tag behind the paragraph, reading nextSibling
                    // first. When tryRemove on the container fails and findParagraph(previous) is
                    // null, a new paragraph is appended and becomes the container, and previous is
                    // reset to null before insertAfter.
                    for (Node sibling = tag.getNextSibling(); sibling != null; sibling = nextSibling) {
                        nextSibling = sibling.getNextSibling();
                        if (!container.tryRemove(sibling)) {
                            Paragraph paragraph;
                            if ((paragraph = ElementHelper.findParagraph(previous)) == null) {
                                CompositeNode newParagraph = new Paragraph(tag.getOwnerDocument());
                                container.appendChild(newParagraph);
                                container = newParagraph;
                            }

                            previous = null;
                        }

                        container.insertAfter(sibling, previous);
                        previous = sibling;
                    }
                }
            }

            // The tag is emptied, detached and given markup level 2, then finishReplacement places
            // it relative to the old paragraph. The document is applied only after this, and a
            // paragraph that held nothing but the tag is removed.
            tag.removeAllChildren();
            tag.remove();
            tag.changeMarkupLevel(2);
            parentParagraph.getParentNode().finishReplacement(tag, parentParagraph, isLast);
            ElementHelper.applyDocument(tag, document, true);
            if (isFirst && isLast) {
                parentParagraph.remove();
            }

            return true;
        } else {
            return ElementHelper.applyDocument(tag, document, true);
        }
    }

    /**
     * More than one section is enough. Otherwise the first and last body nodes are compared,
     * ignoring a trailing removable paragraph. For example, one paragraph followed by an empty
     * paragraph yields false, and no nodes at all yields false.
     */
    private static boolean hasMultipleParagraphs(Document document) {
        if (document.getSections().getCount() > 1) {
            return true;
        }

        Body body;
        Node firstParagraph = (body = document.getFirstSection().getBody()).getFirstNode();
        Node lastParagraph;

        if (ElementHelper.isRemovableParagraph(MathUtil2.castTo(lastParagraph = body.getLastNode(), Paragraph.class))) {
            lastParagraph = lastParagraph.getPreviousNode();
        }

        if (lastParagraph == null) {
            // No paragraphs!
            return false;
        }

        return !(firstParagraph == lastParagraph // Just one paragraph
                || (firstParagraph.getNextNode() == lastParagraph     // Two paragraphs
                && lastParagraph.getNodeType() == 8
                && (!((Paragraph)lastParagraph).hasChildNodes())));
    }

    /**
     * Decodes the value to bytes. It returns false for zero bytes or when the tag has no
     * descendant of node type 18 (a Shape, as cast); otherwise it loads the image and resizes the
     * shape.
     */
    private static boolean setPictureData(StructuredDocumentTag tag, String value) throws Exception {
        byte[] imageBytes;
        if (ImageDataReader.byteLength(imageBytes = StringChecks.toBytes(value)) == 0) {
            return false;
        } else {
            ByteSink sink = new ByteSink(imageBytes);
            Shape shape;
            if ((shape = (Shape)tag.getChild(18, 0, true)) == null) {
                return false;
            } else {
                shape.getImageData().loadFrom(sink);
                fitImageToShape(shape);
                return true;
            }
        }
    }

    /**
     * Saves the shape's size, sets the image's native size in points, then restores one saved
     * dimension with the aspect ratio locked so the other dimension is derived. The previous lock
     * state is restored afterwards. For example, with a saved size of 200 by 100, height 100 is
     * restored because width exceeds height.
     */
    private static void fitImageToShape(Shape shape) throws Exception {
        double width = shape.getWidth();
        double height = shape.getHeight();
        ImageInfo imageInfo = ImageDataReader.readImage(shape.getImageData().getImageBytes());
        shape.setWidthPoints(imageInfo.getWidthPoints());
        shape.setHeightPoints(imageInfo.getHeightPoints());
        boolean aspectRatioLocked = shape.getAspectRatioLocked();
        shape.setAspectRatioLocked(true);
        if (!FloatUtil.isUnsetSize(width, height)) {
            if (width > height) {
                shape.setHeight(height);
            } else {
                shape.setWidth(width);
            }
        } else if (imageInfo.getPixelWidth() < imageInfo.getPixelHeight()) {
            shape.setHeight(height);
        } else {
            shape.setWidth(width);
        }

        shape.setAspectRatioLocked(aspectRatioLocked);
    }

    private static boolean setCheckboxState(StructuredDocumentTag tag, String value) throws Exception {
        // Only the exact strings "1" and "true" check the box; any other value, including "True",
        // unchecks it.
        tag.setChecked("1".equals(value) || "true".equals(value));
        return true;
    }

    /**
     * Selects nodes from one of three sources: generated core-properties XML, generated
     * extended-properties XML, or a custom XML part found by store id. If no part has that id, it
     * falls back to a search across all parts.
     */
    private ArrayList<org.w3c.dom.Node> selectNodes(SdtXmlContext context) throws Exception {
        Document document = this.structuredDocumentTag.getOwnerDocument();
        ArrayList nodes = new ArrayList<>();
        if (this.isCorePropertiesStore()) {
            nodes = OoxmlWriter2.selectNodes(buildCorePropertiesXml(document.getBuiltInDocumentProperties()), this.getXPath(), this.getPrefixMappings(), this.getStoreItemId(), context);
        } else if (this.isExtendedPropertiesStore()) {
            nodes = OoxmlWriter2.selectNodes(buildExtendedPropertiesXml(document.getBuiltInDocumentProperties()), this.getXPath(), this.getPrefixMappings(), this.getStoreItemId(), context);
        } else {
            CustomXmlPart part;
            if ((part = document.getCustomXmlParts().getById(this.getStoreItemId())) == null) {
                boolean searchAllParts;
                // The fallback search runs only with no context or for a tag not yet processed;
                // otherwise an empty list is returned.
                if ((searchAllParts = context == null ? true : !context.getProcessedTags().contains(this.structuredDocumentTag)) != false) {
                    Iterator iterator = document.getCustomXmlParts().iterator();

                    // Use the first custom XML part in which the XPath selects any nodes.
                    while(iterator.hasNext() && (nodes = OoxmlWriter2.selectNodes((part = (CustomXmlPart)iterator.next()).getData(), this.getXPath(), this.getPrefixMappings(), this.getStoreItemId(), (SdtXmlContext)null)).size() <= 0) {
                    }
                }
            } else {
                nodes = OoxmlWriter2.selectNodes(part.getData(), this.getXPath(), this.getPrefixMappings(), this.getStoreItemId(), context);
            }
        }

        return nodes;
    }

    /**
     * Derives the property name from the last XPath step, without any namespace prefix or index.
     * For example, "/ns0:coreProperties[1]/ns1:title[1]" gives "ns1:title", then "title", then
     * "Title" through the map. For the extended store the name is returned unmapped, such as
     * "Company". Core names not in the map give null.
     */
    private String getBuiltInPropertyName() {
        if (!this.isCorePropertiesStore() && !this.isExtendedPropertiesStore()) {
            return null;
        } else if (this.xPath != null && (!this.isCorePropertiesStore() || this.xPath.toUpperCase().contains("COREPROPERTIES")) && (!this.isExtendedPropertiesStore() || this.xPath.toUpperCase().contains("PROPERTIES"))) {
            int separatorIndex;
            // A backslash is accepted as a step separator when the XPath has no slash.
            if ((separatorIndex = this.xPath.lastIndexOf('/')) < 0) {
                separatorIndex = this.xPath.lastIndexOf('\\');
            }

            if (separatorIndex < 0) {
                return null;
            } else {
                int endIndex;
                // A bracket before the last separator is ignored, and the step runs to the end of
                // the string.
                if ((endIndex = this.xPath.lastIndexOf('[')) < 0 || endIndex < separatorIndex) {
                    endIndex = this.xPath.length();
                }

                int prefixIndex;
                String name;
                if ((prefixIndex = (name = this.xPath.substring(separatorIndex + 1, separatorIndex + 1 + (endIndex - separatorIndex - 1))).indexOf(':')) >= 0) {
                    name = name.substring(prefixIndex + 1);
                }

                if (this.isCorePropertiesStore()) {
                    if (builtInPropertyNames.containsKey(name)) {
                        return builtInPropertyNames.get(name);
                    }
                } else {
                    return name;
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when the tag's document is not a Document or no part has this id.
     */
    private CustomXmlPart findCustomXmlPart(String storeItemId) {
        Document document;
        if ((document = MathUtil2.castTo(this.structuredDocumentTag.getDocument(), Document.class)) != null) {
            return document.getCustomXmlParts().getById(storeItemId);
        }

        return null;
    }

    /**
     * Node type 1 is the DOM element node type, so this reports whether any direct child is an
     * element.
     */
    private static boolean hasElementChild(org.w3c.dom.Node node) {
        org.w3c.dom.NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            if (NodeUtil.isOfType(childNodes.item(i), 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a minimal extended-properties XML document. Manager is always written, while Company
     * goes through writeOptionalElement.
     */
    private static byte[] buildExtendedPropertiesXml(BuiltInDocumentProperties properties) throws Exception {
        ByteSink sink = new ByteSink();
        XmlWriter writer;
        (writer = new XmlWriter(sink, true)).writeStartElement("Properties");
        writer.writeAttribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        writer.writeAttribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        writer.writeElement("Manager", properties.getManager());
        writer.writeOptionalElement("Company", properties.getCompany());
        writer.writeEndElement();
        return sink.toByteArray();
    }

    private static byte[] buildCorePropertiesXml(BuiltInDocumentProperties properties) throws Exception {
        ByteSink sink = new ByteSink();
        XmlWriter writer;
        // Writes the core properties in a fixed argument order, passing the revision number as a
        // decimal string and "" for the last two arguments.
        MathUtil2.writeCoreProperties(writer = new XmlWriter(sink, true), properties.getTitle(), properties.getSubject(), properties.getAuthor(), properties.getKeywords(), properties.getComments(), properties.getLastSavedBy(), Integer.toString(properties.getRevisionNumber()), properties.getCreatedTimeString(), properties.getLastSavedTimeString(), properties.getLastPrintedString(), properties.getCategory(), properties.getContentStatus(), "", "");
        return sink.toByteArray();
    }

    public String getPrefixMappings() {
        return this.prefixMappings;
    }

    public String getXPath() {
        return this.xPath;
    }

    /**
     * Resolves a pending id lazily on first access; after a successful lookup the pending id is
     * set to null.
     */
    public CustomXmlPart getCustomXmlPart() {
        if (this.customXmlPart == null && StringChecks.isNotEmpty(this.pendingStoreItemId)) {
            this.customXmlPart = this.findCustomXmlPart(this.pendingStoreItemId);
            if (this.customXmlPart != null) {
                this.pendingStoreItemId = null;
            }
        }

        return this.customXmlPart;
    }

    /**
     * Returns false for an empty XPath without querying; otherwise it returns whether any node is
     * selected.
     */
    public boolean isMapped() throws Exception {
        XmlMapping mapping = this;
        if (!StringChecks.isNotEmpty(this.getXPath())) {
            return false;
        } else {
            return mapping.countNodes() > 0;
        }
    }

    /**
     * The resolved part's id takes precedence; otherwise it returns the pending id or "", and
     * never null.
     */
    public String getStoreItemId() {
        if (this.customXmlPart != null) {
            return this.customXmlPart.getId();
        } else {
            return StringChecks.isNotEmpty(this.pendingStoreItemId) ? this.pendingStoreItemId : "";
        }
    }

    /**
     * Same resolution as setMappingInfo, but the lookup runs even for an empty id.
     */
    final void setStoreItemId(String storeItemId) {
        this.customXmlPart = this.findCustomXmlPart(storeItemId);
        this.pendingStoreItemId = this.customXmlPart == null ? storeItemId : "";
    }

    /**
     * Requires a non-empty mapping together with one of five listed tag types, a repeat section or
     * a repeat-section item.
     */
    final boolean isBindable() {
        if (!this.isEmpty() && (this.structuredDocumentTag.getSdtType() == 11 || this.structuredDocumentTag.getSdtType() == 7 || this.structuredDocumentTag.getSdtType() == 8 || this.structuredDocumentTag.getSdtType() == 2 || this.structuredDocumentTag.getSdtType() == 13 || this.structuredDocumentTag.isRepeatSection() || this.structuredDocumentTag.isRepeatSectionItem())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A mapping is empty only when the XPath, prefixes and pending id are all empty and no part is
     * set.
     */
    final boolean isEmpty() {
        return !StringChecks.isNotEmpty(this.xPath) && !StringChecks.isNotEmpty(this.prefixMappings) && !StringChecks.isNotEmpty(this.pendingStoreItemId) && this.customXmlPart == null;
    }

    final String getExpectedValue() {
        return this.expectedValue;
    }

    final void setExpectedValue(String value) {
        this.expectedValue = value;
    }

    /**
     * Returns false for an empty mapping and true when no expected value is set. Otherwise it
     * returns true when the value resolved through the context differs from the expected value.
     */
    final boolean matchesExpectedValue(SdtXmlContext context) {
        if (this.isEmpty()) {
            return false;
        } else if (!StringChecks.isNotEmpty(this.expectedValue)) {
            return true;
        } else {
            String resolvedValue = context.resolveValue(this);
            return !StringUtils2.areEqual(resolvedValue, this.expectedValue);
        }
    }

    private boolean isCorePropertiesStore() {
        // Compares the current store item id with a fixed identifier; on a match, selectNodes and
        // writeNodeValues use the built-in properties instead of a custom part.
        return "{6C3C8BC8-F283-45AE-878A-BAB7291924A1}".equals(this.getStoreItemId());
    }

    private boolean isExtendedPropertiesStore() {
        return "{6668398D-A668-4E3E-A5EB-62B293D839F1}".equals(this.getStoreItemId());
    }

    /**
     * Object.clone copies fields shallowly. The class implements Cloneable, and the checked
     * exception is wrapped as IllegalStateException.
     */
    protected Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    XmlMapping(StructuredDocumentTag tag) {
        this.structuredDocumentTag = tag;
    }

    static {
        // Keys are XML element names and values are built-in property names; for example "creator"
        // maps to "Author" and "description" to "Comments".
        com.belvovio.search.internal.formatting.internal.StringMap names;
        (names = builtInPropertyNames = new com.belvovio.search.internal.formatting.internal.StringMap(false)).add("title", "Title");
        names.add("subject", "Subject");
        names.add("creator", "Author");
        names.add("keywords", "Keywords");
        names.add("description", "Comments");
        names.add("category", "Category");
        names.add("contentStatus", "ContentStatus");
    }
}
