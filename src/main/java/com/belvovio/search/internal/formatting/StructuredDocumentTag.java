/*
 * Represents a tagged region of a document as a composite node whose behaviour depends on an
 * integer type code held in a type-specific properties object. The public constructor validates
 * the type against the markup level, builds the matching properties object, picks a default
 * placeholder building block, fills placeholder content and registers a document-wide id.
 * Type-specific accessors first pass checkSdtType and then cast typeProperties to the expected
 * properties class. Run formatting and end-character formatting live in two ContentContext
 * objects, and fonts are built lazily over them. For checkbox tags, state changes flow into the
 * displayed run and into the XML mapping value. Tags can be cloned, detached, re-levelled or
 * converted into a start/end ranged pair.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.MathUtil2;

import java.awt.Color;
import java.util.Date;
import java.util.Iterator;

/**
 * The type code is not stored on the tag itself: getSdtType reads it from typeProperties, so
 * replacing that object through setTypeProperties changes the tag's type.
 */
public class StructuredDocumentTag extends CompositeNode<Node> implements IStructuredDocumentTag, RunAttrSource, ContentNode, TrackedNode {
    /**
     * Placeholder building block. It is set by initFromGlossary, updatePlaceholder and
     * setPlaceholderName, and clones share the same object by reference.
     */
    private BuildingBlock placeholderBlock;

    /**
     * Written directly by initFromGlossary; setPlaceholderNameCore accepts only values for which
     * StringChecks.hasValue is true.
     */
    private String placeholderName;

    /**
     * Markup level. At creation isAllowedAtLevel accepts only 1 to 4; changeMarkupLevel rewrites
     * it later.
     */
    private int level;

    /**
     * Its getType() value is the tag's type code. Type-specific getters and setters cast it only
     * after checkSdtType has confirmed the code.
     */
    private SdtTypeProperties typeProperties;

    /// <summary>
    /// Ctor for Clone.
    /// </summary>
    StructuredDocumentTag(DocumentBase doc, int level) {
        // Used for cloning and as a probe in changeMarkupLevel. It registers no id, so id stays
        // -1.
        super(doc);

        this.level = level;
        // A default properties object is assigned so the fields are never null; the public
        // constructor replaces it with one built for the requested type.
        typeProperties = new DefaultTypeProperties();

        // Fresh, empty attribute contexts. copyNode later replaces them on a clone with deep
        // copies of the source's contexts.
        runAttributes = new ContentContext();
        endCharacterAttributes = new ContentContext();

        // The mapping is bound to this instance; copyNode rebinds a copy to the clone through
        // cloneFor.
        xmlMapping = new XmlMapping(this);
    }

    /// <summary>
    /// Ctor for creation.
    /// </summary>
    public StructuredDocumentTag(DocumentBase doc, int sdtType, int level) {
        // Runs the shared constructor first, so the attribute contexts and the mapping exist
        // before any type-specific setup touches them.
        this(doc, level);

        // Fails with IllegalArgumentException for a type that cannot be created, or one not
        // allowed at this level, before any placeholder or id work happens.
        typeProperties = createTypeProperties(sdtType, level);

        initFromGlossary();

        ElementHelper.fillPlaceholderContent(this, false);

        // Only tags built through this constructor get a generated id here; other paths rely on
        // ensureId, setId or setIdRaw.
        id = doc.getSdtIdGenerator().register(SdtIdGenerator.generateId());
    }

    /**
     * Throws IllegalStateException unless the type is 13. After the symbol changes, the shown
     * content and any mapped value are refreshed.
     */
    public void setCheckedSymbol(int unicodeCharacterCode, String fontName) throws Exception {
        setSymbol(unicodeCharacterCode, fontName, true);
    }

    /**
     * Same as setCheckedSymbol, but replaces the unchecked glyph.
     */
    public void setUncheckedSymbol(int unicodeCharacterCode, String fontName) throws Exception {
        setSymbol(unicodeCharacterCode, fontName, false);
    }

    /*
      Implementation of cloning
    */

    @Override
    final Node copyNode(boolean isSameDocument, NodeCopyContext updater) {
        // The base copy handles the children; the lines below replace the per-tag state so the
        // clone does not share mutable objects with this tag.
        StructuredDocumentTag tag = (StructuredDocumentTag) super.copyNode(isSameDocument, updater);
        // A separate properties copy keeps later edits to the clone's type settings from reaching
        // the original.
        tag.typeProperties = typeProperties.copy();

        ContentContext cnt = runAttributes;
        tag.runAttributes = (ContentContext) cnt.deepClone();

        cnt = endCharacterAttributes;
        tag.endCharacterAttributes = (ContentContext) cnt.deepClone();

        // The building block is shared, not copied.
        if (placeholderBlock != null)
            tag.placeholderBlock = placeholderBlock;

        // -1 means no id was ever assigned. Any other id is registered with the clone's document
        // generator, and the clone keeps the value that register returns.
        if (id != -1)
            tag.setId(id);

        // The mapping copy is rebound to the clone rather than shared.
        tag.xmlMapping = xmlMapping.cloneFor(tag);

        // The cached fonts were built around this tag, so the clone drops them and builds its own on
        // first use.
        tag.contentsFont = null;
        tag.endCharacterFont = null;

        return tag;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        // Traversal goes through acceptCore, which the start and end hooks below feed with the
        // visitor callbacks for this node type.
        return acceptCore(visitor);
    }

    /// <summary>
    /// Removes the node from the document,
    /// at that removes the content of SDT.
    /// </summary>
    public void clear() throws Exception {
        ElementHelper.clearContent(this);
    }

    /// <summary>
    /// Removes the SDT node from the tree,
    /// unlike <see cref="Clear"/>, without removing the content of SDT.
    /// </summary>
    public void removeSelfOnly() throws Exception {
        // Passes true, so mapped XML nodes are removed along with the tag's markup.
        removeCore(true);
    }

    /**
     * Order matters: mapped XML nodes are removed while the mapping is still reachable, then the
     * markup is detached, and only then is the node itself taken out of the tree.
     */
    final void removeCore(boolean deleteMappedXmlNodes) throws Exception {
        if (deleteMappedXmlNodes)
            getXmlMapping().removeMappedNodes();

        ElementHelper.detachMarkup(this, true);

        coreRemoveSelfOnly();
    }

    /*
      Methods from Node
    */

    @Override
    final int acceptStart(DocumentVisitor visitor) throws Exception {
        return visitor.visitStructuredDocumentTagStart(this);
    }

    @Override
    final int acceptEnd(DocumentVisitor visitor) throws Exception {
        return visitor.visitStructuredDocumentTagEnd(this);
    }

    @Override
    final boolean canContain(Node node) {
        return ElementHelper.canSdtContain(this, node);
    }

    /**
     * Idempotent: when an id is already set (not -1) nothing happens; otherwise a generated id is
     * registered once.
     */
    final void ensureId() {
        if (id != -1)
            return;

        id = getDocument().getSdtIdGenerator().register(SdtIdGenerator.generateId());
    }

    /**
     * Stores what the document's generator returns for the requested id, not the argument itself.
     */
    final void setId(int id) {
        this.id = getDocument().getSdtIdGenerator().register(id);
    }

    // Sets the raw id value without registering it.
    final void setIdRaw(int id) {
        this.id = id;
    }

    /**
     * The block is looked up again only when a name is present and either the tag was loaded from
     * a template or no block is set yet. The link update always runs. For example, with
     * loadedFromTemplate false and a block already present, only updateLink is called.
     */
    final void updatePlaceholder(boolean loadedFromTemplate) {
        if ((loadedFromTemplate || placeholderBlock == null) &&
                com.belvovio.search.internal.border.internal.StringChecks.hasValue(getPlaceholderName()))
            placeholderBlock = getDocument().getPlaceholderResolver().findPlaceholder(this, true);

        getDocument().getPlaceholderResolver().updateLink(this);
    }

    /**
     * Values that fail StringChecks.hasValue are ignored, so the previous name is kept.
     */
    final void setPlaceholderNameCore(String value) {
        if (com.belvovio.search.internal.border.internal.StringChecks.hasValue(value))
            placeholderName = value;
    }

    /**
     * The error message is picked by isChecked so it names the public method the caller used.
     */
    private void setSymbol(int unicodeCharacterCode, String fontName, boolean isChecked) throws Exception {
        checkSdtType(getSdtType() == 13,
                isChecked ? "SetCheckedSymbol is only accessible for Checkbox SDT type."
                        : "SetUncheckedSymbol is only accessible for Checkbox SDT type.");

        // This cast holds because checkSdtType above has already ensured the type is 13.
        CheckBoxProperties states = (CheckBoxProperties) typeProperties;
        if (isChecked)
            states.setCheckedState(new FontGlyph(fontName, unicodeCharacterCode));
        else
            states.setUncheckedState(new FontGlyph(fontName, unicodeCharacterCode));

        // Passes the current checked state, not which glyph changed, so the display and the mapped
        // value always follow the state.
        syncXmlMappingValue(states.getChecked());
    }

    /**
     * Refreshes the checkbox content first. It then touches the mapping only when one exists, is
     * not empty and has a non-null value.
     */
    private void syncXmlMappingValue(boolean isChecked) throws Exception {
        ElementHelper.refreshCheckBox(this);

        if (getXmlMapping() == null || getXmlMapping().isEmpty())
            return;

        String xmlValue;
        if ((xmlValue = getXmlMapping().getValue()) == null)
            return;

        // Both "1" and "true" count as checked. A value is written only on a mismatch: mapped "1"
        // with isChecked true writes nothing, while mapped "0" with isChecked true writes "true".
        boolean isWordValue = "1".equals(xmlValue) || "true".equals(xmlValue);
        if (isWordValue != isChecked)
            getXmlMapping().setValue(isChecked ? "true" : "false");
    }

    /**
     * Throws IllegalStateException with the caller's message when the condition is false;
     * checkInitialized runs first.
     */
    private void checkSdtType(boolean condition, String message) {
        checkInitialized();

        if (!condition)
            throw new IllegalStateException(message);
    }

    /**
     * True for types 4, 5, 6, 10, 11, 12, 13 and 14; false for every other code, including the
     * creatable types 7, 9 and 15.
     */
    final boolean isContainerType() {
        switch (getSdtType()) {
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return true;
            default:
                return false;
        }
    }

    /**
     * False when there is no ancestor of node type 1. Otherwise true unless the owning document's
     * node type is 31.
     */
    final boolean isNestedInBlock() {
        if (getAncestor(1) == null)
            return false;

        if (getDocument().getNodeType() != 31)
            return true;

        return false;
    }

    /// <summary>
    /// Gets the plain text of this sdt.
    /// </summary>
    final String getPlainText() {
        // Collects all descendant runs (node type 21, deep) in tree order and concatenates their
        // text. A tag with no runs yields "".
        StringBuilder sb = new StringBuilder();
        NodeCollection runs = getChildNodes(21, true);
        Iterator iterator = runs.iterator();
        while (iterator.hasNext()) {
            Run run = (Run) iterator.next();
            // Runs whose resolved attribute 130 equals AlignmentType.HIDDEN add nothing to the
            // result.
            if (ElementHelper.resolveRunAttr(run, 130) == AlignmentType.HIDDEN)
                continue;

            MathUtil2.append(sb, run.getText());
        }
        return sb.toString();
    }

    /// <summary>
    /// Sets the specified markup level on this tag and on all nested tags.
    /// </summary>
    final void changeMarkupLevel(int markupLevel) {
        // This probe tag exists only to ask canContain questions at the new level. It is never
        // inserted into the tree and never gets an id.
        StructuredDocumentTag cloneTag = new StructuredDocumentTag(getDocument(), markupLevel);

        // A detached tag (null parent) skips the parent check.
        if (getParentNode() != null) {
            if (!getParentNode().canContain(cloneTag))
                throw new IllegalStateException("Cannot change markup level.");
        }

        // Every nested tag (type 28, deep) is checked and re-levelled before this tag. If a check
        // throws partway, the tags already visited keep the new level.
        NodeCollection sdtTags = getChildNodes(28, true);
        for (Iterator iterator = sdtTags.iterator(); iterator.hasNext(); ) {
            moveChildrenToLevel(markupLevel, cloneTag, (StructuredDocumentTag) iterator.next());
        }

        // Then this tag itself.
        moveChildrenToLevel(markupLevel, cloneTag, this);
    }

    /**
     * Moves no nodes: it checks each direct child of start against destination and, if all pass,
     * sets start.level.
     */
    private static void moveChildrenToLevel(int markupLevel, StructuredDocumentTag destination,
                                            StructuredDocumentTag start) {
        for (Iterator<Node> iterator = start.getChildNodes().iterator(); iterator.hasNext(); ) {
            Node tempChild = iterator.next();
            // Nested tags are not checked here.
            if (tempChild.getNodeType() != 28)
                if (!ElementHelper.canSdtContain(destination, tempChild))
                    throw new IllegalStateException("Cannot change markup level.");
        }
        start.level = markupLevel;
    }

    /// <summary>
    /// Updates the <see cref="IsShowingPlaceholderText"/> of this instance.
    /// </summary>
    final void updateShowingPlaceholder() {
        // Tags with a non-empty XML mapping are left unchanged.
        if (!getXmlMapping().isEmpty())
            return;

        if (getLevel() != 1)
            getLevel();

        CompositeNode secondSdt;
        // Continues only when the content is exactly one node of type 8 with no following content
        // sibling. With two content children, or a single child of another type, it returns
        // without change.
        if ((secondSdt = getFirstContentChild()) != null) {
            if (secondSdt != getLastContentChild() || secondSdt.getNextContentSibling() != null
                    || secondSdt.getNodeType() != 8)
                return;
        } else if (isEmptyAfter())
            return;

        isShowingPlaceholderText(true);

        // With no placeholder block, and a type other than 10 or 13, default placeholder text is
        // filled into the single child or into the tag itself. The third argument is true only for
        // a level-2 tag with no content child.
        if (getPlaceholder() == null && getSdtType() != 10 && getSdtType() != 13) {
            ElementHelper.fillDefaultPlaceholder(secondSdt != null ? secondSdt : this, runAttributes,
                    getLevel() == 2 && secondSdt == null, endCharacterAttributes);
            return;
        }

        // Unwrap and remove the single inner node.
        if (secondSdt != null) {
            // Hoists the single child's children into this tag, then removes the now-empty wrapper
            // before filling placeholder content.
            moveChildrenFrom(secondSdt.getFirstChild(), null, secondSdt);
            secondSdt.remove();
        }
        ElementHelper.fillPlaceholderContent(this, true);
    }

    /**
     * Precondition: both nodes have a parent. It is true only when both parents are of node type
     * 3.
     */
    static boolean isBetweenParagraphs(Node startNode, Node endNode) {
        return startNode.getParentNode().getNodeType() == 3 &&
                endNode.getParentNode().getNodeType() == 3;
    }

    /**
     * Replaces this tag with a range-start node plus a range-end node that carries the same id.
     * The former children end up as siblings between them.
     */
    final StructuredDocumentTagRangeStart convertToRanged(Node endAnchor, boolean cloneAttrs) {
        StructuredDocumentTagRangeStart rangeStartSdt = new StructuredDocumentTagRangeStart(getDocument(), this);

        // place after this and move all children
        getParentNode().insertAfter(rangeStartSdt, this);
        Node last = rangeStartSdt;
        // Each pass moves the current first child after the last moved node, so order is kept.
        // Children A, B give start, A, B.
        while (getChildNodes().getCount() > 0)
            last = last.getParentNode().insertAfter(getFirstChild(), last);

        // This tag is removed only after it has been emptied, so no content goes with it.
        remove();

        // Insert end anchor in desired place.
        StructuredDocumentTagRangeEnd rangeEndSdt = new StructuredDocumentTagRangeEnd(rangeStartSdt.getDocument(),
                rangeStartSdt.getId());

        // The end node goes directly after endAnchor, inside endAnchor's parent.
        endAnchor.getParentNode().insertAfterInternal(rangeEndSdt, endAnchor, true);

        return rangeStartSdt;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean isRanged() {
        // This node type is never the ranged form; convertToRanged produces that form as separate
        // start and end nodes.
        return false;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Node structuredDocumentTagNode() {
        return this;
    }

    // Whether a tag of this type may be created through the public constructor.
    private static boolean isCreatableType(int sdtType) {
        switch (sdtType) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }

    // Whether a tag of this type may be created at the given markup level.
    private static boolean isAllowedAtLevel(int sdtType, int level) {
        // Level 1 rejects 14 and 15; levels 2 and 4 accept every type; level 3 accepts only 11, 14
        // and 15; any other level throws. For example, (14, 1) is rejected, while (11, 3) is
        // accepted.
        boolean allowed;
        switch (level) {
            case 1:
                allowed = sdtType != 14 && sdtType != 15;
                break;
            case 2:
            case 4:
                allowed = true;
                break;
            case 3:
                allowed = sdtType == 11 || sdtType == 14 || sdtType == 15;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: level");
        }
        return allowed;
    }

    /**
     * When the resolver has no default placeholder for the type, the placeholder fields stay null.
     */
    private void initFromGlossary() {
        BuildingBlock block;
        if ((block = getDocument().getPlaceholderResolver().getDefaultPlaceholder(getSdtType())) != null) {
            placeholderBlock = block;
            placeholderName = block.getName();
            // Level-3 tags take the block and name but do not start out showing placeholder text.
            if (level != 3)
                showingPlaceholderText = true;
        }
    }

    private void checkInitialized() {
        if (typeProperties == null)
            throw new IllegalStateException("Please report exception.");
    }

    /**
     * Creatability is checked before the level, so an uncreatable type always reports the creation
     * message whatever the level.
     */
    private static SdtTypeProperties createTypeProperties(int sdtType, int level) {
        if (!isCreatableType(sdtType))
            throw new IllegalArgumentException("Creation of such SdtType is not allowed.");
        if (!isAllowedAtLevel(sdtType, level))
            throw new IllegalArgumentException("Can not create such SdtType at this level.");

        switch (sdtType) {
            case 4:
                return new DropDownListProperties();
            case 5:
                return new ComboBoxProperties();
            case 6:
                return new DateProperties();
            case 7:
                return new BuildingBlockGalleryProperties();
            case 9:
                return new GroupProperties();
            case 10:
                return new PictureProperties();
            case 11:
                // Types 11 and 12 share one properties class and differ only by the constructor
                // flag.
                return new TextProperties(true);
            case 12:
                return new TextProperties(false);
            case 13:
                return new CheckBoxProperties();
            case 14:
                return new RepeatingSectionProperties();
            case 15:
                return new RepeatingSectionItemProperties();
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
        }
    }

    @Override
    public int getNodeType() {
        // 28 is the code that getChildNodes(28, true) in changeMarkupLevel uses to find nested
        // tags.
        return 28;
    }

    // The building block used as the placeholder of this tag.
    @Override
    public BuildingBlock getPlaceholder() {
        return placeholderBlock;
    }

    /*
      Methods from IStructuredDocumentTag
    */
    @Override
    public String getPlaceholderName() {
        return placeholderName;
    }

    @Override
    public void setPlaceholderName(String value) {
        // Null throws before any state changes.
        MathUtil2.checkNotNull(value, "value");

        // The name is stored before the lookup, so when the lookup fails and throws, the new name
        // stays in place next to the old block.
        setPlaceholderNameCore(value);

        BuildingBlock block = getDocument().getPlaceholderResolver().findPlaceholder(this, false);
        if (block == null)
            throw new IllegalStateException("BuildingBlock with such Name does not exist in the document glossary.");

        placeholderBlock = block;

        // Contents are regenerated from the building block unless they come from a mapped XPath.
        XmlMapping xmlMapping;
        // Content is rebuilt when placeholder text is showing, when the mapping is empty, or when
        // it has no XPath. Only a non-empty mapping with an XPath, while no placeholder text is
        // showing, keeps the current children.
        if (isShowingPlaceholderText() || getXmlMapping().isEmpty() ||
                !com.belvovio.search.internal.border.internal.StringChecks.hasValue((xmlMapping = getXmlMapping()).getXPath())) {
            removeAllChildren();
            ElementHelper.fillPlaceholderContent(this, false);
        }
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getSdtType() {
        // Derived from typeProperties on every call.
        return typeProperties.getType();
    }

    @Override
    public int getId() {
        // -1 until an id has been set or registered.
        return id;
    }

    @Override
    public boolean getLockContentControl() {
        return lockContentControl;
    }

    @Override
    public void setLockContentControl(boolean value) {
        lockContentControl = value;
    }

    @Override
    public boolean getLockContents() {
        return lockContents;
    }

    @Override
    public void setLockContents(boolean value) {
        lockContents = value;
    }

    private boolean lockContentControl;
    private boolean lockContents;

    @Override
    public boolean isShowingPlaceholderText() {
        return showingPlaceholderText;
    }

    @Override
    public void isShowingPlaceholderText(boolean value) {
        showingPlaceholderText = value;
    }

    private boolean showingPlaceholderText;

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String value) {
        // Null is rejected; the default is "".
        MathUtil2.checkNotNull(value, "value");
        tag = value;
    }

    /**
     * Built once over this tag as the attribute source and cached. copyNode clears the cache on a
     * clone so the clone builds its own.
     */
    public Font getContentsFont() {
        if (contentsFont == null)
            contentsFont = new Font(this, getDocument());
        return contentsFont;
    }

    public Font getEndCharacterFont() {
        // Built over the end-character context held at the time of the first call.
        if (endCharacterFont == null)
            endCharacterFont = new Font(endCharacterAttributes, getDocument());
        return endCharacterFont;
    }

    /// <summary>
    /// Gets or sets a value indicating whether this instance is temporary.
    /// </summary>
    /// <remarks>
    /// Default: false.
    /// </remarks>
    public boolean isTemporary() {
        return temporary;
    }

    /// <summary>
    /// Gets or sets a value indicating whether this instance is temporary.
    /// </summary>
    /// <remarks>
    /// Default: false.
    /// </remarks>
    public void isTemporary(boolean value) {
        temporary = value;
    }

    private boolean temporary;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String value) {
        MathUtil2.checkNotNull(value, "value");
        title = value;
    }

    /// <summary>
    /// Gets the list of items in this combo box or drop-down list.
    /// </summary>
    public SdtListItemCollection getListItems() {
        // Types 4 and 5 both use list properties, so the same cast serves both.
        checkSdtType(getSdtType() == 5
                || getSdtType() == 4,
                "ListItems is only accessible for ComboBox or DropDownList SDT types.");

        return ((ListProperties) typeProperties).getListItems();
    }


    /// <summary>
    /// Whether the checkbox is checked.
    /// </summary>
    public boolean getChecked() {
        checkSdtType(getSdtType() == 13,
                "Checked is only accessible for Checkbox SDT type.");

        return ((CheckBoxProperties) typeProperties).getChecked();
    }

    /**
     * The state is stored first, then syncXmlMappingValue refreshes the displayed run and the
     * mapped value to match.
     */
    public void setChecked(boolean value) throws Exception {
        checkSdtType(getSdtType() == 13,
                "Checked is only accessible for Checkbox SDT type.");

        CheckBoxProperties states = (CheckBoxProperties) typeProperties;
        states.setChecked(value);

        syncXmlMappingValue(value);
    }

    /// <summary>
    /// The appearance of the content control.
    /// </summary>
    public int getAppearance() {
        // Any nonzero value makes hasCustomFormatting return true.
        return appearance;
    }

    /// <summary>
    /// The appearance of the content control.
    /// </summary>
    public void setAppearance(int value) {
        appearance = value;
    }

    private int appearance;

    /// <summary>
    /// Whether the single character shown in the checkbox is its checked symbol.
    /// </summary>
    final boolean isContentChecked() {
        checkSdtType(getSdtType() == 13,
                "ContentChecked is only accessible for Checkbox SDT type.");

        Run run;
        String content;

        // Looks at the first run found deep in the tree, and only when its text is exactly one
        // character long.
        if ((run = MathUtil2.safeCast(getChild(21, 0, true),
                Run.class)) != null && (content = run.getText()).length() == 1) {
            char unicodeCharacterCode = content.charAt(0);
            CheckBoxProperties states = (CheckBoxProperties) typeProperties;
            // The checked glyph is tested first, so when both glyphs share a code point the result
            // is true.
            if (unicodeCharacterCode == states.getCheckedState().getCodePoint())
                return true;
            if (unicodeCharacterCode == states.getUncheckedState().getCodePoint())
                return false;
        }

        // Reached when there is no run, the text is not one character, or the character matches
        // neither glyph.
        throw new IllegalStateException("Please report exception.");
    }

    /// <summary>
    /// Locale-specific formatting of the date. Note this property is valid only if a Date flag is set.
    /// </summary>
    public int getDateDisplayLocale() {
        // Like every date accessor below, it throws IllegalStateException unless the type is 6,
        // and then works on the date properties object.
        checkSdtType(getSdtType() == 6,
                "DateDisplayLocale is only accessible for Date SDT type.");

        return ((DateProperties) typeProperties).getDisplayLocale();
    }

    /// <summary>
    /// Locale-specific formatting of the date. Note this property is valid only if a Date flag is set.
    /// </summary>
    public void setDateDisplayLocale(int value) {
        checkSdtType(getSdtType() == 6,
                "DateDisplayLocale is only accessible for Date SDT type.");

        ((DateProperties) typeProperties).setDisplayLocale(value);
    }

    /// <summary>
    /// Date format.
    /// </summary>
    public String getDateDisplayFormat() {
        checkSdtType(getSdtType() == 6,
                "DateDisplayFormat is only accessible for Date SDT type.");

        return ((DateProperties) typeProperties).getDisplayFormat();
    }

    /// <summary>
    /// Date format.
    /// </summary>
    public void setDateDisplayFormat(String value) {
        // The null check comes before the type check, so null throws NullPointerException-style
        // validation on any type.
        MathUtil2.checkNotNull(value, "value");

        checkSdtType(getSdtType() == 6,
                "DateDisplayFormat is only accessible for Date SDT type.");

        ((DateProperties) typeProperties).setDisplayFormat(value);
    }

    /// <summary>
    /// The date to initially show in the content control.
    /// </summary>
    final CharsetMode getFullDateValue() {
        checkSdtType(getSdtType() == 6,
                "FullDate is only accessible for Date SDT type.");

        return ((DateProperties) typeProperties).getFullDate();
    }

    /// <summary>
    /// The date to initially show in the content control.
    /// </summary>
    public Date getFullDate() {
        // The type check happens inside getFullDateValue; this method only converts through
        // CharsetMode.toDate.
        return CharsetMode.toDate(getFullDateValue());
    }

    /// <summary>
    /// The date to initially show in the content control.
    /// </summary>
    final void setFullDateValue(CharsetMode value) {
        checkSdtType(getSdtType() == 6,
                "FullDate is only accessible for Date SDT type.");

        ((DateProperties) typeProperties).setFullDate(value);
    }

    /// <summary>
    /// The date to initially show in the content control.
    /// </summary>
    public void setFullDate(Date value) {
        setFullDateValue(CharsetMode.fromDate(value));
    }


    /// <summary>
    /// The storage format of the output value of the Date field.
    /// </summary>
    public int getDateStorageFormat() {
        checkSdtType(getSdtType() == 6,
                "DateStorageFormat is only accessible for Date SDT type.");

        return ((DateProperties) typeProperties).getStorageFormat();
    }

    /// <summary>
    /// The storage format of the output value of the Date field.
    /// </summary>
    public void setDateStorageFormat(int value) {
        checkSdtType(getSdtType() == 6,
                "DateStorageFormat is only accessible for Date SDT type.");

        ((DateProperties) typeProperties).setStorageFormat(value);
    }


    /// <summary>
    /// The calendar type used to interpret the date.
    /// </summary>
    public int getCalendarType() {
        checkSdtType(getSdtType() == 6,
                "CalendarType is only accessible for Date SDT type.");

        return ((DateProperties) typeProperties).getCalendarType();
    }

    /// <summary>
    /// The calendar type used to interpret the date.
    /// </summary>
    public void setCalendarType(int value) {
        checkSdtType(getSdtType() == 6,
                "CalendarType is only accessible for Date SDT type.");

        ((DateProperties) typeProperties).setCalendarType(value);
    }

    /// <summary>
    /// The name of the building block gallery.
    /// </summary>
    public String getBuildingBlockGallery() {
        // The getters accept types 7 and 8, but the setters below accept only 7, so on a type-8
        // tag the gallery and category can be read but not written.
        checkSdtType(isBuildingBlockGalleryType(),
                "BuildingBlockType is only accessible for BuildingBlockGallery SDT type.");

        return ((BuildingBlockProperties) typeProperties).getGallery();
    }

    /// <summary>
    /// The name of the building block gallery.
    /// </summary>
    public void setBuildingBlockGallery(String value) {
        MathUtil2.checkNotNull(value, "value");

        checkSdtType(getSdtType() == 7,
                "BuildingBlockType is only accessible for BuildingBlockGallery SDT type.");

        ((BuildingBlockProperties) typeProperties).setGallery(value);
    }


    /// <summary>
    /// Building block category.
    /// </summary>
    public String getBuildingBlockCategory() {
        checkSdtType(isBuildingBlockGalleryType(),
                "BuildingBlockCategory is only accessible for BuildingBlockGallery SDT type.");

        return ((BuildingBlockProperties) typeProperties).getBuildingBlockCategory();
    }

    /// <summary>
    /// Building block category.
    /// </summary>
    public void setBuildingBlockCategory(String value) {
        MathUtil2.checkNotNull(value, "value");

        checkSdtType(getSdtType() == 7,
                "BuildingBlockCategory is only accessible for BuildingBlockGallery SDT type.");

        ((BuildingBlockProperties) typeProperties).setBuildingBlockCategory(value);
    }

    /// <summary>
    /// The content control contains multiple lines of content
    /// </summary>
    public boolean getMultiline() {
        // Valid only for types 11 and 12, which both hold text properties.
        checkSdtType(getSdtType() == 11
                || getSdtType() == 12,
                "Multiline is only accessible for Richtext and Plaintext SDT types.");

        return ((TextProperties) typeProperties).isMultiline();
    }

    /// <summary>
    /// Content can span multiple paragraphs
    /// </summary>
    public void setMultiline(boolean value) {
        checkSdtType(getSdtType() == 11
                || getSdtType() == 12,
                "Multiline is only accessible for Richtext and Plaintext SDT types.");

        ((TextProperties) typeProperties).setMultiline(value);
    }

    @Override
    public Color getColor() {
        // An unset (null) color is reported as the color of ColorValue2.EMPTY.
        if (color != null)
            return color.toColor();

        return ColorValue2.EMPTY.toColor();
    }

    @Override
    public void setColor(Color value) {
        // Always stores the converted value. Only setColorValue can put null back.
        ColorValue2 newColor = ColorValue2.fromColor(value);
        color = newColor;
    }

    private ColorValue2 color;

    /// <summary>
    /// The style applied to the contents of the content control.
    /// </summary>
    public Style getStyle() {
        // The style is resolved from the style id in runAttributes. A style whose identifier is 10
        // is returned as is. Otherwise its linked style is returned when it is of type 1; when it
        // has no linked style and is itself of type 2, the style is returned. Every other case
        // returns null.
        Style linkedCharStyle, charStyle = getDocument().getStyles()
                .getByIdentifier(runAttributes.getStyleId(), 10);
        if (charStyle.getStyleIdentifier() == 10)
            return charStyle;

        if ((linkedCharStyle = charStyle.getStyles().getByName(charStyle.getLinkedStyleName(), false)) != null &&
                linkedCharStyle.getType() == 1)
            return linkedCharStyle;
        else if (linkedCharStyle == null && charStyle.getType() == 2)
            return charStyle;
        else
            return null;
    }

    /// <summary>
    /// The style applied to the contents of the content control.
    /// </summary>
    public void setStyle(Style value) {
        if (value == null)
            throw new NullPointerException("value");
        if (value.getDocument() != getDocument())
            throw new IllegalArgumentException("This style belongs to a different document.");

        Style linkedCharStyle;
        if ((linkedCharStyle = getLinkedCharacterStyle(value)) == null)
            throw new IllegalStateException(
                    "Cannot apply this style to the SDT: Style should be a character or a linked one.");

        // Identifier 10 is stored as 12287; every other identifier is stored unchanged.
        int styleId = linkedCharStyle.getStyleIdentifier();
        if (linkedCharStyle.getStyleIdentifier() == 10)
            styleId = 12287;

        runAttributes.setStyleId(styleId);
    }

    /// <summary>
    /// The name of the style applied to the contents of the content control.
    /// </summary>
    public String getStyleName() {
        // The getStyle result is dereferenced directly, with no null check.
        return getStyle().getName();
    }

    /// <summary>
    /// The name of the style applied to the contents of the content control.
    /// </summary>
    public void setStyleName(String value) {
        StyleCollection styles = getDocument().getStyles();
        // A name that findByName does not resolve reaches setStyle as null and throws there.
        setStyle(styles.findByName(value));
    }

    /**
     * Returns the style itself when it is of type 2, or its linked style when that one is of type
     * 2. Otherwise it returns null, which setStyle turns into an IllegalStateException.
     */
    private static Style getLinkedCharacterStyle(Style alternateStyle) {
        if (alternateStyle.getType() == 2)
            return alternateStyle;

        Style linkedStyle;
        if ((linkedStyle = alternateStyle.getStyles().getByName(alternateStyle.getLinkedStyleName(), false)) != null &&
                linkedStyle.getType() == 2)
            return linkedStyle;
        else
            return null;
    }

    /**
     * The raw field, which may be null, unlike the value getColor returns.
     */
    final ColorValue2 getColorValue() {
        return color;
    }

    final void setColorValue(ColorValue2 value) {
        color = value;
    }

    final String getDataBindingId() {
        return dataBindingId;
    }

    final void setDataBindingId(String value) {
        dataBindingId = value;
    }

    final String getDataBindingPrefix() {
        return dataBindingPrefix;
    }

    final void setDataBindingPrefix(String value) {
        dataBindingPrefix = value;
    }

    final String getDataBindingXPath() {
        return dataBindingXPath;
    }

    final void setDataBindingXPath(String value) {
        dataBindingXPath = value;
    }

    /**
     * Of the three binding fields, only this one is read by hasCustomFormatting.
     */
    private String dataBindingId;

    private String dataBindingPrefix;

    private String dataBindingXPath;

    final boolean isRepeatSection() {
        if (getSdtType() == 14)
            return true;
        return false;
    }

    final boolean isRepeatSectionItem() {
        if (getSdtType() == 15)
            return true;
        return false;
    }

    final int getFlags() {
        return flags;
    }

    final void setFlags(int value) {
        flags = value;
    }

    /**
     * Any nonzero value makes hasCustomFormatting return true.
     */
    private int flags;

    final int getTextOffset() {
        return textOffset;
    }

    final void setTextOffset(int value) {
        // Also records that an offset was set, so an explicit 0 can be told apart from no value.
        textOffset = value;
        textOffsetSet = true;
    }

    final boolean isTextOffsetSet() {
        return textOffsetSet;
    }

    private int textOffset;

    private boolean textOffsetSet;

    final int getContentOffset() {
        return contentOffset;
    }

    final void setContentOffset(int value) {
        contentOffset = value;
    }

    private int contentOffset;

    final ContentContext getRunAttributes() {
        return runAttributes;
    }

    final void setRunAttributes(ContentContext value) {
        runAttributes = value;
    }

    private ContentContext runAttributes;

    final ContentContext getEndCharacterAttributes() {
        return endCharacterAttributes;
    }

    private ContentContext endCharacterAttributes;


    @Override
    public XmlMapping getXmlMapping() {
        return xmlMapping;
    }

    @Override
    public String getWordOpenXML() throws Exception {
        // The writer is created on the first call and reused by later ones.
        this.openXmlWriter = (this.openXmlWriter == null) ? new WordOpenXmlWriter() : this.openXmlWriter;
        return this.openXmlWriter.write(this);
    }

    private XmlMapping xmlMapping;

    final SdtTypeProperties getTypeProperties() {
        return typeProperties;
    }

    final void setTypeProperties(SdtTypeProperties value) {
        typeProperties = value;
    }

    final boolean hasDateFlag() {
        // True only for a type-6 tag whose date properties report the date flag.
        if (getSdtType() == 6) {
            if (((DateProperties) typeProperties).isDateFlagSet())
                return true;
        }
        return false;
    }

    final boolean hasCustomFormatting() {
        // False only when every listed condition holds. A type-11 tag with appearance 0, flags 0,
        // no color, no binding id and no mapping binding data gives false; setting a color alone
        // makes it true.
        if (getSdtType() != 13 &&
                getSdtType() != 16 &&
                !isRepeatSection() &&
                !isRepeatSectionItem() &&
                getAppearance() == 0 &&
                flags == 0 &&
                color == null &&
                dataBindingId == null &&
                !getXmlMapping().hasBindingData()) {
            return false;
        }

        return true;
    }

    /// <summary>
    /// Appends an empty paragraph when the contents end with a table
    /// whose last row holds a single matching cell.
    /// </summary>
    final void ensureTrailingParagraph() {
        Node contentNode = getLastContent();
        if (contentNode != null && contentNode.getNodeType() == 5) {
            // Node type 5 content is treated as a Table.
            Table sdtTable = (Table) contentNode;
            // An empty table appends nothing. A paragraph is added only when the last row has
            // exactly one cell and that cell's attributes report a merged cell.
            if (sdtTable.getRows().getCount() > 0 &&
                    sdtTable.getLastRow().getCells().getCount() == 1 &&
                    sdtTable.getLastRow().getFirstCell().getCellAttrs().isMergedCell()) {
                appendChild(new Paragraph(getDocument()));
            }
        }
    }

    // Returns true when a node that is neither empty nor markup follows in pre-order.
    private boolean isEmptyAfter() {
        // The walk is bounded by this tag's own subtree. Despite the name, true means content
        // exists: a subtree holding only empty or markup nodes ends the loop with null and gives
        // false.
        Node tempChild;
        for (tempChild = nextPreOrder(this); tempChild != null;
             tempChild = tempChild.nextPreOrder(this))
            if (!ElementHelper.isEmptyNode(tempChild) && !ElementHelper.isMarkupNodeType(tempChild.getNodeType()))
                break;

        if (tempChild != null)
            return true;
        else
            return false;
    }

    final boolean isBuildingBlockGalleryType() {
        // True for types 7 and 8.
        if (getSdtType() == 7 ||
                getSdtType() == 8)
            return true;
        else
            return false;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getLevel_IMarkupNode() {
        return getLevel();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public EditRevision getInsertRevision() {
        // Revisions live in runAttributes; the getters use named accessors, while the setters
        // write keys 14, 12, 13 and 15.
        return runAttributes.getInsertRevision();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setInsertRevision(EditRevision value) {
        runAttributes.setAttr(14, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public EditRevision getDeleteRevision() {
        return runAttributes.getDeleteRevision();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setDeleteRevision(EditRevision value) {
        runAttributes.setAttr(12, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public MoveRevision getMoveFromRevision() {
        return runAttributes.getMoveFromRevision();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setMoveFromRevision(MoveRevision value) {
        runAttributes.setAttr(13, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public MoveRevision getMoveToRevision() {
        return runAttributes.getMoveToRevision();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setMoveToRevision(MoveRevision value) {
        runAttributes.setAttr(15, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void removeMoveRevisions() {
        // Removes keys 13 and 15, the same keys the move-from and move-to setters write.
        runAttributes.remove(13);
        runAttributes.remove(15);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRunAttr(int attr) {
        return runAttributes.get(attr);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedRunAttr(int attr) {
        return runAttributes.fetchInheritedAttr(attr);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRunAttr(int attr, Object value) {
        // Stored on the tag first; for a type-13 tag the same attribute is also applied to the
        // checkbox run.
        runAttributes.setAttr(attr, value);
        if (getSdtType() == 13)
            syncCheckedRunAttr(attr, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void removeRunAttr(int attr) {
        // Unlike setRunAttr, this does not mirror the change onto a checkbox run.
        runAttributes.remove(attr);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearRunAttrs() {
        runAttributes.clear();
    }

    // Applies the attribute to the checkbox run and restores the font of the current symbol.
    private void syncCheckedRunAttr(int attr, Object value) {
        // When no run exists yet, placeholder content is filled and the lookup is repeated; the
        // cast then expects a run to be present.
        Run checkedProxyRun = (Run) getChild(21, 0, true);
        if (checkedProxyRun == null) {
            ElementHelper.fillPlaceholderContent(this, false);
            checkedProxyRun = (Run) getChild(21, 0, true);
        }

        checkedProxyRun.getRunAttributes().setAttr(attr, value);
        CheckBoxProperties stateTypeProps = (CheckBoxProperties) typeProperties;
        String fontName = stateTypeProps.getChecked()
                ? stateTypeProps.getCheckedState().getFontName()
                : stateTypeProps.getUncheckedState().getFontName();
        // The font name is reset to the current state's glyph font after every attribute write, so
        // setting a font through setRunAttr cannot replace the symbol's font on this run.
        checkedProxyRun.getRunAttributes().setName(fontName);
    }

    /**
     * -1 is the "no id" sentinel tested by copyNode and ensureId.
     */
    private int id = -1;

    /**
     * Starts as "" and its setter rejects null, so this is never null.
     */
    private String title = "";

    private Font contentsFont;

    private Font endCharacterFont;

    private String tag = "";

    private WordOpenXmlWriter openXmlWriter;
}
