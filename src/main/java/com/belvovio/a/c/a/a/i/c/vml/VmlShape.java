/*
 * Models one VML shape: it reads the shape from an XmlInputReader, keeps its attributes in typed
 * fields and its nested elements in an ordered child list, and writes it back out through an
 * XmlOutputWriter. A single KeywordTable gives each known name a position: child element names
 * take indices 0 to 23 and attribute names take 24 to 78. readAttributes, readChildren, write and
 * createChild all switch on those positions. reset gives the numeric fields the values that write
 * treats as absent, and it creates the child list that the other methods append to or walk.
 */
package com.belvovio.a.c.a.a.i.c.vml;

import com.belvovio.engine.common.api.lib.internal.collections.generic.ItemList;
import com.belvovio.engine.common.api.lib.internal.exceptions.InvalidArgumentException;
import com.belvovio.engine.common.api.lib.internal.formats.support.KeywordTable;
import com.belvovio.engine.common.api.lib.internal.formats.support.NumberUtil;
import com.belvovio.engine.common.api.lib.internal.formats.writer.XmlOutputWriter;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.engine.common.api.lib.internal.system.runtime.xml.XmlInputReader;
import com.belvovio.engine.common.api.lib.internal.system.runtime.xml.XmlValueConverter;
import java.util.Iterator;

/**
 * Represents VML shape element.
 */
public class VmlShape extends VmlElement {

    /**
     * gets or sets element identifier.
     */
    private String elementId;

    /**
     * @return gets or sets element identifier.
     */
    @Override
    public String getElementId() {
        // Null until an id attribute is read or a value is set; write emits id only when this is
        // non-null.
        return elementId;
    }

    /**
     * @param value gets or sets element identifier.
     */
    @Override
    public void setElementId(String value) {
        // Passing null keeps the id attribute out of the next write.
        elementId = value;
    }

    /**
     * gets or sets element style.
     */
    private String style;

    /**
     * @return gets or sets element style.
     */
    @Override
    public String getStyle() {
        // Returned as the raw text of the style attribute; this class does not parse its contents.
        return style;
    }

    /**
     * @param value gets or sets element style.
     */
    @Override
    public void setStyle(String value) {
        // Setting null drops the style attribute from later output.
        style = value;
    }

    /**
     * Uniform Resource Locator to which this shape is linked.
     */
    private String href;
    /**
     * Holds the target attribute (table index 27) as raw text and is written back only when
     * non-null.
     */
    private String target;
    /**
     * Holds the attribute named class (table index 28), and write emits it under that same name.
     */
    private String cssClass;
    /**
     * title and alt hold the attributes of the same names, indices 29 and 30, and are written back
     * only when non-null.
     */
    private String title;
    private String alt;

    /**
     * gets or sets size of coordinate system.
     */
    private String coordSize;

    /**
     * @return gets or sets size of coordinate system.
     */
    @Override
    public String getCoordSize() {
        // Raw coordsize text with no numeric parsing; null when the attribute was not present.
        return coordSize;
    }

    /**
     * gets or sets position of the coordinate system’s bounding box.
     */
    private String coordOrigin;

    /**
     * @return gets or sets position of the coordinate system’s bounding box.
     */
    @Override
    public String getCoordOrigin() {
        // Raw coordorigin text (index 32); null when the attribute was not present.
        return coordOrigin;
    }

    /**
     * Raw wrapcoords text (index 33), kept and written back as a string.
     */
    private String wrapCoords;
    /**
     * Parsed from print with BoolConverter and formatted with it again on write. Zero is both the
     * reset value and the "omit" signal, so an input that parses to 0 is not written back.
     */
    private int print;
    /**
     * Read under the qualified name o:spid (index 35) and written back under that literal name
     * when non-null.
     */
    private String spid;

    /**
     * sets shape identifier.
     */
    @Override
    public void setSpid(String value) {
        // Null removes o:spid from the output.
        spid = value;
    }

    /**
     * The int fields from here to userDrawn hold the o:oned through o:userdrawn attributes, and 0
     * means absent for each of them. Most go through IntConverter; regroupId uses
     * XmlValueConverter and hAlign uses HAlignConverter.
     */
    private int oned;
    private int regroupId;
    private int doubleClickNotify;
    private int button;
    private int userHidden;
    private int bullet;
    private int hr;
    private int hrStd;
    private int hrNoShade;
    /**
     * Float.NaN after reset marks this field as unset, and write skips o:hrpct only while it is
     * NaN. So 0 is a real value here, unlike the int fields.
     */
    private float hrPct;
    private int hAlign;
    private int allowInCell;
    private int allowOverlap;
    private int userDrawn;
    /**
     * The four border colour strings map to o:bordertopcolor, o:borderleftcolor,
     * o:borderbottomcolor and o:borderrightcolor (indices 50 to 53). They are written back in that
     * top, left, bottom, right order.
     */
    private String borderTopColor;
    private String borderLeftColor;
    private String borderBottomColor;
    private String borderRightColor;

    /**
     * gets or sets layout of branch shape when in a diagram.
     */
    private int dgmLayout;

    /**
     * @return gets or sets layout of branch shape when in a diagram.
     */
    @Override
    public int getDgmLayout() {
        // Parsed from o:dgmlayout with XmlValueConverter.parseInt. It is 0 after reset and left
        // out of the output while it stays 0.
        return dgmLayout;
    }

    /**
     * @param value gets or sets layout of branch shape when in a diagram.
     */
    @Override
    public void setDgmLayout(int value) {
        // A value of 0 removes o:dgmlayout from the next write.
        dgmLayout = value;
    }

    /**
     * gets or sets type of this shape when in a diagram.
     */
    private int dgmNodeKind;

    /**
     * @return get or set type of this shape when in a diagram.
     */
    @Override
    public int getDgmNodeKind() {
        // Parsed from o:dgmnodekind with XmlValueConverter.parseInt, and formatted with formatInt
        // on write.
        return dgmNodeKind;
    }

    /**
     * @param value get or set type of this shape when in a diagram.
     */
    @Override
    public void setDgmNodeKind(int value) {
        // Setting 0 has the same effect on output as an attribute that was never read.
        dgmNodeKind = value;
    }

    /**
     * dgmLayoutMru is read with XmlValueConverter.parseInt and insetMode with InsetModeConverter.
     * Both are written back only when non-zero.
     */
    private int dgmLayoutMru;
    private int insetMode;
    /**
     * Raw chromakey text (index 58), written only when non-null.
     */
    private String chromaKey;
    /**
     * Parsed from filled with BoolConverter. Reset leaves it 0, which write treats as no
     * attribute.
     */
    private int filled;

    /**
     * gets or sets filled state of the shape.
     */
    @Override
    public int getFilled() {
        // Returns the converted int, not the attribute text.
        return filled;
    }

    /**
     * @param value gets or sets filled state of the shape.
     */
    @Override
    public void setFilled(int value) {
        // A non-zero value is passed through BoolConverter.format when written; 0 suppresses the
        // filled attribute.
        filled = value;
    }

    /**
     * Raw fillcolor text (index 60), with no colour parsing in this class.
     */
    private String fillColor;

    /**
     * gets or sets fill color of a VML shape.
     */
    @Override
    public String getFillColor() {
        return fillColor;
    }

    /**
     * @param value gets or sets fill color of a VML shape.
     */
    @Override
    public void setFillColor(String value) {
        // Null drops fillcolor from the output.
        fillColor = value;
    }

    /**
     * Kept as the raw opacity text (index 61), with no numeric conversion.
     */
    private String opacity;
    /**
     * Parsed with BoolConverter like filled, and 0 doubles as "not set".
     */
    private int stroked;

    /**
     * gets or sets stroked attribute of a VML shape.
     */
    @Override
    public int getStroked() {
        return stroked;
    }

    /**
     * @param value gets or sets stroked attribute of a VML shape.
     */
    @Override
    public void setStroked(int value) {
        // Setting 0 leaves the stroked attribute out of the next write.
        stroked = value;
    }

    /**
     * Raw strokecolor text (index 63), written only when non-null.
     */
    private String strokeColor;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStrokeColor() {
        return strokeColor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStrokeColor(String value) {
        strokeColor = value;
    }

    /**
     * Raw strokeweight text (index 64); any unit in the text stays part of the string.
     */
    private String strokeWeight;

    /**
     * gets or sets stroke weight attribute of a VML shape.
     */
    @Override
    public String getStrokeWeight() {
        return strokeWeight;
    }

    /**
     * @param value gets or sets stroke weight attribute of a VML shape.
     */
    @Override
    public void setStrokeWeight(String value) {
        strokeWeight = value;
    }

    /**
     * Parsed and formatted with BoolConverter; 0 means the insetpen attribute is omitted.
     */
    private int insetPen;
    /**
     * Read from o:spt through parseFloat and narrowed to float. NaN marks it unset, so write emits
     * o:spt for any other value, including 0.
     */
    private float spt;

    /**
     * gets or sets shape type of a VML shape.
     */
    @Override
    public float getSpt() {
        return spt;
    }

    /**
     * @param value gets or sets shape type of a VML shape.
     */
    @Override
    public void setSpt(float value) {
        // Setting Float.NaN removes o:spt from the output.
        spt = value;
    }

    /**
     * Parsed and formatted with ConnectorTypeConverter; 0 means o:connectortype is omitted.
     */
    private int connectorType;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setConnectorType(int value) {
        // A value of 0 suppresses o:connectortype on write.
        connectorType = value;
    }

    /**
     * bwMode, bwPure and bwNormal all share BwModeConverter for both parsing and formatting.
     */
    private int bwMode;
    private int bwPure;
    private int bwNormal;
    /**
     * forceDash and oleIcon use IntConverter, while ole uses OleConverter. Each is written only
     * when non-zero.
     */
    private int forceDash;
    private int oleIcon;
    private int ole;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPreferRelative(int value) {
        // The value is formatted with IntConverter on write, and 0 leaves o:preferrelative out.
        preferRelative = value;
    }

    private int preferRelative;
    /**
     * clipToWrap and clip go through IntConverter in both directions and share the 0-means-absent
     * rule.
     */
    private int clipToWrap;
    private int clip;
    /**
     * from and to hold the raw text of the attributes with those names (indices 77 and 78).
     */
    private String from;

    /**
     * @return {@inheritDoc}
     */
    @Override
    public String getFrom() {
        return from;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFrom(String value) {
        // Null removes the from attribute from the output.
        from = value;
    }

    private String to;

    /**
     * gets or sets target of this element.
     */
    @Override
    public String getTo() {
        return to;
    }

    /**
     * @param value gets or sets target of this element.
     */
    @Override
    public void setTo(String value) {
        // Null removes the to attribute from the output.
        to = value;
    }

    /**
     * Ordered list of name-and-element pairs filled by readChildren and createChild. It is created
     * only in reset, duplicate names are kept, and write emits the entries in list order.
     */
    private ItemList<ChildEntry> children;

    /**
     * {@inheritDoc}
     */
    @Override
    public ChildEntry[] getChildren() {
        // Builds an array from the list in list order. It needs reset to have created the list
        // first, because children is null before that.
        return children.toArray(new ChildEntry[0]);
    }

    /**
     * One lookup table serves both kinds of name: 0 to 23 are child element names and 24 to 78 are
     * attribute names. Every switch in this class depends on this order, so inserting or moving an
     * entry shifts all later case labels. For example, indexOf("o:spid") gives 35, the case that
     * sets spid.
     */
    private static final KeywordTable attributeNames = new KeywordTable("path",
            "formulas", "handles", "fill", "stroke", "shadow", "textbox", "textpath",
            "imagedata", "skew", "extrusion", "callout", "lock", "clippath",
            "signatureline", "wrap", "anchorlock", "bordertop", "borderbottom", "borderleft",
            "borderright", "ClientData", "textdata", "recolorinfo",
            "id", "style", "href", "target", "class", "title", "alt",
            "coordsize", "coordorigin", "wrapcoords", "print", "o:spid", "o:oned",
            "o:regroupid", "o:doubleclicknotify", "o:button", "o:userhidden", "o:bullet",
            "o:hr", "o:hrstd", "o:hrnoshade", "o:hrpct", "o:hralign", "o:allowincell",
            "o:allowoverlap", "o:userdrawn", "o:bordertopcolor", "o:borderleftcolor",
            "o:borderbottomcolor", "o:borderrightcolor", "o:dgmlayout", "o:dgmnodekind",
            "o:dgmlayoutmru", "o:insetmode", "chromakey", "filled", "fillcolor", "opacity",
            "stroked", "strokecolor", "strokeweight", "insetpen", "o:spt", "o:connectortype",
            "o:bwmode", "o:bwpure", "o:bwnormal", "o:forcedash", "o:oleicon", "o:ole",
            "o:preferrelative", "o:cliptowrap", "o:clip", "from", "to");

    /**
     * {@inheritDoc}
     */
    @Override
    protected void readChildren(XmlInputReader reader) {
        // The element's own local name is captured before the reader moves through the attributes.
        String elementName = reader.getLocalName();
        // readAttributes ends by moving back to the element, and the isEmptyElement test below
        // relies on that.
        readAttributes(reader);

        // An empty element has no child nodes, so nothing more is read and children stays as it
        // was.
        if (reader.isEmptyElement()) {
            return;
        }

        // when a child has already advanced the reader, the next node is processed without reading
        boolean skip = false;
        // With skip false this calls read() to advance. With skip true and input not at its end,
        // read() is not evaluated and the current node is examined next. For example, after
        // reader.skip() in the default case, the reader already sits on the following node, and
        // this keeps that node from being passed over.
        while ((skip && !reader.isEof()) || reader.read()) {
            // Only a node of type 15 whose local name equals this shape's own name ends the loop.
            if (reader.getNodeType() == 15 && StringHelper.areEqual(reader.getLocalName(), elementName)) {
                break;
            }

            // Cleared before dispatch, so it stays set only when the case taken in this pass sets
            // it again.
            skip = false;
            // Only nodes of type 1 are dispatched; any other node type falls through and the loop
            // reads on.
            switch (reader.getNodeType()) {
                case 1:
                    // The lookup uses the local name, so a prefixed child matches by its name
                    // without the prefix. Names at index 24 or above, and names not in the table,
                    // go to default.
                    switch (attributeNames.indexOf(reader.getLocalName())) {
                        case 0:
                            // Each element constructor is handed the reader and consumes that
                            // child. Entries are appended in document order, and repeated children
                            // are all kept.
                            PathElement pathElement = new PathElement(reader);
                            children.addItem(new ChildEntry("path", pathElement));
                            break;
                        case 1:
                            FormulasElement formulasElement = new FormulasElement(reader);
                            children.addItem(new ChildEntry("formulas", formulasElement));
                            break;
                        case 2:
                            HandlesElement handlesElement = new HandlesElement(reader);
                            children.addItem(new ChildEntry("handles", handlesElement));
                            break;
                        case 3:
                            FillElement fillElement = new FillElement(reader);
                            children.addItem(new ChildEntry("fill", fillElement));
                            break;
                        case 4:
                            StrokeElement strokeElement = new StrokeElement(reader);
                            children.addItem(new ChildEntry("stroke", strokeElement));
                            break;
                        case 5:
                            ShadowElement shadowElement = new ShadowElement(reader);
                            children.addItem(new ChildEntry("shadow", shadowElement));
                            break;
                        case 6:
                            TextboxElement textboxElement = new TextboxElement(reader);
                            children.addItem(new ChildEntry("textbox", textboxElement));
                            // Marks the current reader position as not yet handled, so the next
                            // pass examines it instead of reading past it.
                            skip = true;
                            break;
                        case 7:
                            TextpathElement textpathElement = new TextpathElement(reader);
                            children.addItem(new ChildEntry("textpath", textpathElement));
                            break;
                        case 8:
                            ImageDataElement imagedataElement = new ImageDataElement(reader);
                            children.addItem(new ChildEntry("imagedata", imagedataElement));
                            break;
                        case 9:
                            SkewElement skewElement = new SkewElement(reader);
                            children.addItem(new ChildEntry("skew", skewElement));
                            break;
                        case 10:
                            ExtrusionElement extrusionElement = new ExtrusionElement(reader);
                            children.addItem(new ChildEntry("extrusion", extrusionElement));
                            break;
                        case 11:
                            CalloutElement calloutElement = new CalloutElement(reader);
                            children.addItem(new ChildEntry("callout", calloutElement));
                            break;
                        case 12:
                            LockElement lockElement = new LockElement(reader);
                            children.addItem(new ChildEntry("lock", lockElement));
                            break;
                        case 13:
                            ClipPathElement clipPathElement = new ClipPathElement(reader);
                            children.addItem(new ChildEntry("clippath", clipPathElement));
                            break;
                        case 14:
                            SignatureLineElement signatureLineElement = new SignatureLineElement(reader);
                            children.addItem(new ChildEntry("signatureline", signatureLineElement));
                            break;
                        case 15:
                            WrapElement wrapElement = new WrapElement(reader);
                            children.addItem(new ChildEntry("wrap", wrapElement));
                            break;
                        case 16:
                            AnchorLockElement anchorLockElement = new AnchorLockElement(reader);
                            children.addItem(new ChildEntry("anchorlock", anchorLockElement));
                            break;
                        case 17:
                            // All four border kinds share BorderElement. Only the entry name tells
                            // them apart, and write later uses that name as the output element
                            // name.
                            BorderElement borderElementTop = new BorderElement(reader);
                            children.addItem(new ChildEntry("bordertop", borderElementTop));
                            break;
                        case 18:
                            BorderElement borderElementBottom = new BorderElement(reader);
                            children.addItem(new ChildEntry("borderbottom", borderElementBottom));
                            break;
                        case 19:
                            BorderElement borderElementLeft = new BorderElement(reader);
                            children.addItem(new ChildEntry("borderleft", borderElementLeft));
                            break;
                        case 20:
                            BorderElement borderElementRight = new BorderElement(reader);
                            children.addItem(new ChildEntry("borderright", borderElementRight));
                            break;
                        case 21:
                            ClientDataElement clientDataElement = new ClientDataElement(reader);
                            // The entry name keeps the capital C of ClientData, because write
                            // looks it up in the table again by exact name.
                            children.addItem(new ChildEntry("ClientData", clientDataElement));
                            // As with textbox, the next pass looks at the current node instead of
                            // reading a new one.
                            skip = true;
                            break;
                        case 22:
                            TextDataElement textDataElement = new TextDataElement(reader);
                            children.addItem(new ChildEntry("textdata", textDataElement));
                            break;
                        case 23:
                            RecolorInfoElement recolorInfoElement = new RecolorInfoElement(reader);
                            children.addItem(new ChildEntry("recolorinfo", recolorInfoElement));
                            break;
                        default:
                            // Unknown children, and children whose name matches an attribute
                            // entry, are passed over with skip(). Because skip() has already moved
                            // the reader, the skip flag stops the loop from reading again.
                            reader.skip();
                            skip = true;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Reads element's attributes
     *
     * @param reader - xml reader
     */
    private void readAttributes(XmlInputReader reader) {
        // Visits each attribute in turn. If the same field is assigned twice, it keeps the last
        // value.
        while (reader.moveToNextAttribute()) {
            // Namespace declarations are passed over and never stored.
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // Records whether the qualified name matched, which decides whether a second lookup is
            // tried.
            boolean knownName = true;
            // The first lookup uses the qualified name, so o:spid matches index 35 directly. Names
            // at indices 0 to 23 (child element names) land in default and count as unknown here.
            int name = attributeNames.indexOf(reader.getQualifiedName());
            switch (name) {
                case 24:
                    elementId = reader.getValue();
                    break;
                case 25:
                    style = reader.getValue();
                    break;
                case 26:
                    href = reader.getValue();
                    break;
                case 27:
                    target = reader.getValue();
                    break;
                case 28:
                    cssClass = reader.getValue();
                    break;
                case 29:
                    title = reader.getValue();
                    break;
                case 30:
                    alt = reader.getValue();
                    break;
                case 31:
                    coordSize = reader.getValue();
                    break;
                case 32:
                    coordOrigin = reader.getValue();
                    break;
                case 33:
                    wrapCoords = reader.getValue();
                    break;
                case 34:
                    // BoolConverter is used here and again in write, so the stored int round-trips
                    // through the same converter.
                    print = BoolConverter.parse(reader.getValue());
                    break;
                case 35:
                    spid = reader.getValue();
                    break;
                case 36:
                    oned = IntConverter.parse(reader.getValue());
                    break;
                case 37:
                    // Uses XmlValueConverter.parseInt rather than IntConverter; write pairs it
                    // with XmlValueConverter.formatInt.
                    regroupId = XmlValueConverter.parseInt(reader.getValue());
                    break;
                case 38:
                    doubleClickNotify = IntConverter.parse(reader.getValue());
                    break;
                case 39:
                    button = IntConverter.parse(reader.getValue());
                    break;
                case 40:
                    userHidden = IntConverter.parse(reader.getValue());
                    break;
                case 41:
                    bullet = IntConverter.parse(reader.getValue());
                    break;
                case 42:
                    hr = IntConverter.parse(reader.getValue());
                    break;
                case 43:
                    hrStd = IntConverter.parse(reader.getValue());
                    break;
                case 44:
                    hrNoShade = IntConverter.parse(reader.getValue());
                    break;
                case 45:
                    // The result of parseFloat is narrowed to float before it is stored.
                    hrPct = (float) parseFloat(reader.getValue());
                    break;
                case 46:
                    // HAlignConverter turns the o:hralign text into the int kept in hAlign.
                    hAlign = HAlignConverter.parse(reader.getValue());
                    break;
                case 47:
                    allowInCell = IntConverter.parse(reader.getValue());
                    break;
                case 48:
                    allowOverlap = IntConverter.parse(reader.getValue());
                    break;
                case 49:
                    userDrawn = IntConverter.parse(reader.getValue());
                    break;
                case 50:
                    borderTopColor = reader.getValue();
                    break;
                case 51:
                    borderLeftColor = reader.getValue();
                    break;
                case 52:
                    borderBottomColor = reader.getValue();
                    break;
                case 53:
                    borderRightColor = reader.getValue();
                    break;
                case 54:
                    dgmLayout = XmlValueConverter.parseInt(reader.getValue());
                    break;
                case 55:
                    dgmNodeKind = XmlValueConverter.parseInt(reader.getValue());
                    break;
                case 56:
                    dgmLayoutMru = XmlValueConverter.parseInt(reader.getValue());
                    break;
                case 57:
                    // InsetModeConverter turns o:insetmode text into an int, and its format method
                    // turns it back on write.
                    insetMode = InsetModeConverter.parse(reader.getValue());
                    break;
                case 58:
                    chromaKey = reader.getValue();
                    break;
                case 59:
                    filled = BoolConverter.parse(reader.getValue());
                    break;
                case 60:
                    fillColor = reader.getValue();
                    break;
                case 61:
                    opacity = reader.getValue();
                    break;
                case 62:
                    stroked = BoolConverter.parse(reader.getValue());
                    break;
                case 63:
                    strokeColor = reader.getValue();
                    break;
                case 64:
                    strokeWeight = reader.getValue();
                    break;
                case 65:
                    insetPen = BoolConverter.parse(reader.getValue());
                    break;
                case 66:
                    spt = (float) parseFloat(reader.getValue());
                    break;
                case 67:
                    // ConnectorTypeConverter handles o:connectortype in both directions.
                    connectorType = ConnectorTypeConverter.parse(reader.getValue());
                    break;
                case 68:
                    // The same BwModeConverter serves o:bwmode, o:bwpure and o:bwnormal.
                    bwMode = BwModeConverter.parse(reader.getValue());
                    break;
                case 69:
                    bwPure = BwModeConverter.parse(reader.getValue());
                    break;
                case 70:
                    bwNormal = BwModeConverter.parse(reader.getValue());
                    break;
                case 71:
                    forceDash = IntConverter.parse(reader.getValue());
                    break;
                case 72:
                    oleIcon = IntConverter.parse(reader.getValue());
                    break;
                case 73:
                    // OleConverter is used only for the o:ole attribute.
                    ole = OleConverter.parse(reader.getValue());
                    break;
                case 74:
                    preferRelative = IntConverter.parse(reader.getValue());
                    break;
                case 75:
                    clipToWrap = IntConverter.parse(reader.getValue());
                    break;
                case 76:
                    clip = IntConverter.parse(reader.getValue());
                    break;
                case 77:
                    from = reader.getValue();
                    break;
                case 78:
                    to = reader.getValue();
                    break;
                default:
                    // An unmatched name is retried below rather than dropped straight away.
                    knownName = false;
                    break;
            }
            // This second chance looks up the name returned by readName and repeats the same field
            // assignments as the switch above. Because the two switches are separate copies, any
            // change to one must be mirrored in the other.
            if (!knownName) {
                // The result of readName is used as is for the table lookup.
                name = attributeNames.indexOf(readName(reader));
                switch (name) {
                    case 24:
                        elementId = reader.getValue();
                        break;
                    case 25:
                        style = reader.getValue();
                        break;
                    case 26:
                        href = reader.getValue();
                        break;
                    case 27:
                        target = reader.getValue();
                        break;
                    case 28:
                        cssClass = reader.getValue();
                        break;
                    case 29:
                        title = reader.getValue();
                        break;
                    case 30:
                        alt = reader.getValue();
                        break;
                    case 31:
                        coordSize = reader.getValue();
                        break;
                    case 32:
                        coordOrigin = reader.getValue();
                        break;
                    case 33:
                        wrapCoords = reader.getValue();
                        break;
                    case 34:
                        print = BoolConverter.parse(reader.getValue());
                        break;
                    case 35:
                        spid = reader.getValue();
                        break;
                    case 36:
                        oned = IntConverter.parse(reader.getValue());
                        break;
                    case 37:
                        regroupId = XmlValueConverter.parseInt(reader.getValue());
                        break;
                    case 38:
                        doubleClickNotify = IntConverter.parse(reader.getValue());
                        break;
                    case 39:
                        button = IntConverter.parse(reader.getValue());
                        break;
                    case 40:
                        userHidden = IntConverter.parse(reader.getValue());
                        break;
                    case 41:
                        bullet = IntConverter.parse(reader.getValue());
                        break;
                    case 42:
                        hr = IntConverter.parse(reader.getValue());
                        break;
                    case 43:
                        hrStd = IntConverter.parse(reader.getValue());
                        break;
                    case 44:
                        hrNoShade = IntConverter.parse(reader.getValue());
                        break;
                    case 45:
                        hrPct = (float) parseFloat(reader.getValue());
                        break;
                    case 46:
                        hAlign = HAlignConverter.parse(reader.getValue());
                        break;
                    case 47:
                        allowInCell = IntConverter.parse(reader.getValue());
                        break;
                    case 48:
                        allowOverlap = IntConverter.parse(reader.getValue());
                        break;
                    case 49:
                        userDrawn = IntConverter.parse(reader.getValue());
                        break;
                    case 50:
                        borderTopColor = reader.getValue();
                        break;
                    case 51:
                        borderLeftColor = reader.getValue();
                        break;
                    case 52:
                        borderBottomColor = reader.getValue();
                        break;
                    case 53:
                        borderRightColor = reader.getValue();
                        break;
                    case 54:
                        dgmLayout = XmlValueConverter.parseInt(reader.getValue());
                        break;
                    case 55:
                        dgmNodeKind = XmlValueConverter.parseInt(reader.getValue());
                        break;
                    case 56:
                        dgmLayoutMru = XmlValueConverter.parseInt(reader.getValue());
                        break;
                    case 57:
                        insetMode = InsetModeConverter.parse(reader.getValue());
                        break;
                    case 58:
                        chromaKey = reader.getValue();
                        break;
                    case 59:
                        filled = BoolConverter.parse(reader.getValue());
                        break;
                    case 60:
                        fillColor = reader.getValue();
                        break;
                    case 61:
                        opacity = reader.getValue();
                        break;
                    case 62:
                        stroked = BoolConverter.parse(reader.getValue());
                        break;
                    case 63:
                        strokeColor = reader.getValue();
                        break;
                    case 64:
                        strokeWeight = reader.getValue();
                        break;
                    case 65:
                        insetPen = BoolConverter.parse(reader.getValue());
                        break;
                    case 66:
                        spt = (float) parseFloat(reader.getValue());
                        break;
                    case 67:
                        connectorType = ConnectorTypeConverter.parse(reader.getValue());
                        break;
                    case 68:
                        bwMode = BwModeConverter.parse(reader.getValue());
                        break;
                    case 69:
                        bwPure = BwModeConverter.parse(reader.getValue());
                        break;
                    case 70:
                        bwNormal = BwModeConverter.parse(reader.getValue());
                        break;
                    case 71:
                        forceDash = IntConverter.parse(reader.getValue());
                        break;
                    case 72:
                        oleIcon = IntConverter.parse(reader.getValue());
                        break;
                    case 73:
                        ole = OleConverter.parse(reader.getValue());
                        break;
                    case 74:
                        preferRelative = IntConverter.parse(reader.getValue());
                        break;
                    case 75:
                        clipToWrap = IntConverter.parse(reader.getValue());
                        break;
                    case 76:
                        clip = IntConverter.parse(reader.getValue());
                        break;
                    case 77:
                        from = reader.getValue();
                        break;
                    case 78:
                        to = reader.getValue();
                        break;
                    default:
                        // An attribute still unmatched here is dropped without error and will not
                        // appear in write's output.
                        break;
                }
            }
        }
        // Moves the reader back from the attribute list to the element itself before readChildren
        // continues.
        reader.moveToElement();
    }

    /**
     * Ctor
     *
     * @param reader - xml reader
     */
    public VmlShape(XmlInputReader reader) {
        // Builds the shape by handing the reader to load from the base class. The child list must
        // exist before readChildren appends to it, and only reset creates it.
        load(reader);
    }

    /**
     * Ctor
     */
    public VmlShape() {
        // Nothing is read here. createChild, getChildren and write all need the child list that
        // reset creates.
        initialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset() {
        // Numeric fields go back to their absent values: 0 for the ints and NaN for the two
        // floats, matching the checks in write. String fields are not assigned in this method.
        print = 0;
        oned = 0;
        regroupId = 0;
        doubleClickNotify = 0;
        button = 0;
        userHidden = 0;
        bullet = 0;
        hr = 0;
        hrStd = 0;
        hrNoShade = 0;
        // NaN rather than 0, so that a percentage of 0 can still be written.
        hrPct = Float.NaN;
        hAlign = 0;
        allowInCell = 0;
        allowOverlap = 0;
        userDrawn = 0;
        dgmLayout = 0;
        dgmNodeKind = 0;
        dgmLayoutMru = 0;
        insetMode = 0;
        filled = 0;
        stroked = 0;
        insetPen = 0;
        // Same sentinel as hrPct, so a shape type of 0 stays writable.
        spt = Float.NaN;
        connectorType = 0;
        bwMode = 0;
        bwPure = 0;
        bwNormal = 0;
        forceDash = 0;
        oleIcon = 0;
        ole = 0;
        preferRelative = 0;
        clipToWrap = 0;
        clip = 0;

        // A fresh list replaces any earlier one, dropping every child entry it held.
        children = new ItemList<ChildEntry>();
    }

    /**
     * Writes element to the writer
     *
     * @param ns            - namespace prefix
     * @param writer        - xml writer
     * @param localName     - element's name
     */
    public void write(String ns, XmlOutputWriter writer,
                      String localName) {
        // Opens the element with the given prefix and local name; all attributes below must follow
        // before any child is written.
        writer.writeStartElement(ns, localName, null);

        // Attributes are written in a fixed order that follows the table, not the order they were
        // read in. String fields appear only when non-null.
        if (elementId != null) {
            writer.writeAttribute("id", elementId);
        }
        if (style != null) {
            writer.writeAttribute("style", style);
        }
        if (href != null) {
            writer.writeAttribute("href", href);
        }
        if (target != null) {
            writer.writeAttribute("target", target);
        }
        if (cssClass != null) {
            writer.writeAttribute("class", cssClass);
        }
        if (title != null) {
            writer.writeAttribute("title", title);
        }
        if (alt != null) {
            writer.writeAttribute("alt", alt);
        }
        if (coordSize != null) {
            writer.writeAttribute("coordsize", coordSize);
        }
        if (coordOrigin != null) {
            writer.writeAttribute("coordorigin", coordOrigin);
        }
        if (wrapCoords != null) {
            writer.writeAttribute("wrapcoords", wrapCoords);
        }
        // Int fields appear only when non-zero, each formatted by the same converter that parsed
        // it.
        if (print != 0) {
            writer.writeAttribute("print", BoolConverter.format(print));
        }
        if (spid != null) {
            // Prefixed names such as o:spid are written as literal attribute names, not through
            // the ns argument.
            writer.writeAttribute("o:spid", spid);
        }
        if (oned != 0) {
            writer.writeAttribute("o:oned", IntConverter.format(oned));
        }
        if (regroupId != 0) {
            writer.writeAttribute("o:regroupid", XmlValueConverter.formatInt(regroupId));
        }
        if (doubleClickNotify != 0) {
            writer.writeAttribute("o:doubleclicknotify", IntConverter.format(doubleClickNotify));
        }
        if (button != 0) {
            writer.writeAttribute("o:button", IntConverter.format(button));
        }
        if (userHidden != 0) {
            writer.writeAttribute("o:userhidden", IntConverter.format(userHidden));
        }
        if (bullet != 0) {
            writer.writeAttribute("o:bullet", IntConverter.format(bullet));
        }
        if (hr != 0) {
            writer.writeAttribute("o:hr", IntConverter.format(hr));
        }
        if (hrStd != 0) {
            writer.writeAttribute("o:hrstd", IntConverter.format(hrStd));
        }
        if (hrNoShade != 0) {
            writer.writeAttribute("o:hrnoshade", IntConverter.format(hrNoShade));
        }
        // Float fields use NaN as absent, so an hrPct of 0 is written but NaN is not.
        if (!FloatUtil.isNaN(hrPct)) {
            writer.writeAttribute("o:hrpct", XmlValueConverter.formatFloat(hrPct));
        }
        if (hAlign != 0) {
            writer.writeAttribute("o:hralign", HAlignConverter.format(hAlign));
        }
        if (allowInCell != 0) {
            writer.writeAttribute("o:allowincell", IntConverter.format(allowInCell));
        }
        if (allowOverlap != 0) {
            writer.writeAttribute("o:allowoverlap", IntConverter.format(allowOverlap));
        }
        if (userDrawn != 0) {
            writer.writeAttribute("o:userdrawn", IntConverter.format(userDrawn));
        }
        if (borderTopColor != null) {
            writer.writeAttribute("o:bordertopcolor", borderTopColor);
        }
        if (borderLeftColor != null) {
            writer.writeAttribute("o:borderleftcolor", borderLeftColor);
        }
        if (borderBottomColor != null) {
            writer.writeAttribute("o:borderbottomcolor", borderBottomColor);
        }
        if (borderRightColor != null) {
            writer.writeAttribute("o:borderrightcolor", borderRightColor);
        }
        if (dgmLayout != 0) {
            writer.writeAttribute("o:dgmlayout", XmlValueConverter.formatInt(dgmLayout));
        }
        if (dgmNodeKind != 0) {
            writer.writeAttribute("o:dgmnodekind", XmlValueConverter.formatInt(dgmNodeKind));
        }
        if (dgmLayoutMru != 0) {
            writer.writeAttribute("o:dgmlayoutmru", XmlValueConverter.formatInt(dgmLayoutMru));
        }
        if (insetMode != 0) {
            writer.writeAttribute("o:insetmode", InsetModeConverter.format(insetMode));
        }
        if (chromaKey != null) {
            writer.writeAttribute("chromakey", chromaKey);
        }
        if (filled != 0) {
            writer.writeAttribute("filled", BoolConverter.format(filled));
        }
        if (fillColor != null) {
            writer.writeAttribute("fillcolor", fillColor);
        }
        if (opacity != null) {
            writer.writeAttribute("opacity", opacity);
        }
        if (stroked != 0) {
            writer.writeAttribute("stroked", BoolConverter.format(stroked));
        }
        if (strokeColor != null) {
            writer.writeAttribute("strokecolor", strokeColor);
        }
        if (strokeWeight != null) {
            writer.writeAttribute("strokeweight", strokeWeight);
        }
        if (insetPen != 0) {
            writer.writeAttribute("insetpen", BoolConverter.format(insetPen));
        }
        // o:spt follows the same NaN rule as o:hrpct.
        if (!FloatUtil.isNaN(spt)) {
            writer.writeAttribute("o:spt", XmlValueConverter.formatFloat(spt));
        }
        if (connectorType != 0) {
            writer.writeAttribute("o:connectortype", ConnectorTypeConverter.format(connectorType));
        }
        if (bwMode != 0) {
            writer.writeAttribute("o:bwmode", BwModeConverter.format(bwMode));
        }
        if (bwPure != 0) {
            writer.writeAttribute("o:bwpure", BwModeConverter.format(bwPure));
        }
        if (bwNormal != 0) {
            writer.writeAttribute("o:bwnormal", BwModeConverter.format(bwNormal));
        }
        if (forceDash != 0) {
            writer.writeAttribute("o:forcedash", IntConverter.format(forceDash));
        }
        if (oleIcon != 0) {
            writer.writeAttribute("o:oleicon", IntConverter.format(oleIcon));
        }
        if (ole != 0) {
            writer.writeAttribute("o:ole", OleConverter.format(ole));
        }
        if (preferRelative != 0) {
            writer.writeAttribute("o:preferrelative", IntConverter.format(preferRelative));
        }
        if (clipToWrap != 0) {
            writer.writeAttribute("o:cliptowrap", IntConverter.format(clipToWrap));
        }
        if (clip != 0) {
            writer.writeAttribute("o:clip", IntConverter.format(clip));
        }
        if (from != null) {
            writer.writeAttribute("from", from);
        }
        if (to != null) {
            writer.writeAttribute("to", to);
        }

        // Children are written after all attributes, in list order.
        Iterator<ChildEntry> childrenIterator = children.getIterator();
        try {
            while (childrenIterator.hasNext()) {
                ChildEntry childItem = childrenIterator.next();
                // Each entry's name is looked up again to choose its type and prefix: v for
                // indices 0 to 8, o for 9 to 14, wvml for 15 to 20, x for ClientData and ppt for
                // textdata and recolorinfo. For example, an entry named skew gives index 9 and is
                // written with prefix o.
                switch (attributeNames.indexOf(childItem.getName())) {
                    case 0:
                        // readChildren and createChild pair each name with the matching element
                        // type, so the casts hold for the entries they build.
                        PathElement pathElement = (PathElement) childItem.getValue();
                        // The entry name becomes the child's output local name, which is how the
                        // four BorderElement entries come out under different names.
                        pathElement.write("v", writer, childItem.getName());
                        break;
                    case 1:
                        FormulasElement formulasElement = (FormulasElement) childItem.getValue();
                        formulasElement.write("v", writer, childItem.getName());
                        break;
                    case 2:
                        HandlesElement handlesElement = (HandlesElement) childItem.getValue();
                        handlesElement.write("v", writer, childItem.getName());
                        break;
                    case 3:
                        FillElement fillElement = (FillElement) childItem.getValue();
                        fillElement.write("v", writer, childItem.getName());
                        break;
                    case 4:
                        StrokeElement strokeElement = (StrokeElement) childItem.getValue();
                        strokeElement.write("v", writer, childItem.getName());
                        break;
                    case 5:
                        ShadowElement shadowElement = (ShadowElement) childItem.getValue();
                        shadowElement.write("v", writer, childItem.getName());
                        break;
                    case 6:
                        TextboxElement textboxElement = (TextboxElement) childItem.getValue();
                        textboxElement.write("v", writer, childItem.getName());
                        break;
                    case 7:
                        TextpathElement textpathElement = (TextpathElement) childItem.getValue();
                        textpathElement.write("v", writer, childItem.getName());
                        break;
                    case 8:
                        ImageDataElement imagedataElement = (ImageDataElement) childItem.getValue();
                        imagedataElement.write("v", writer, childItem.getName());
                        break;
                    case 9:
                        SkewElement skewElement = (SkewElement) childItem.getValue();
                        skewElement.write("o", writer, childItem.getName());
                        break;
                    case 10:
                        ExtrusionElement extrusionElement = (ExtrusionElement) childItem.getValue();
                        extrusionElement.write("o", writer, childItem.getName());
                        break;
                    case 11:
                        CalloutElement calloutElement = (CalloutElement) childItem.getValue();
                        calloutElement.write("o", writer, childItem.getName());
                        break;
                    case 12:
                        LockElement lockElement = (LockElement) childItem.getValue();
                        lockElement.write("o", writer, childItem.getName());
                        break;
                    case 13:
                        ClipPathElement clipPathElement = (ClipPathElement) childItem.getValue();
                        clipPathElement.write("o", writer, childItem.getName());
                        break;
                    case 14:
                        SignatureLineElement signatureLineElement = (SignatureLineElement) childItem.getValue();
                        signatureLineElement.write("o", writer, childItem.getName());
                        break;
                    case 15:
                        WrapElement wrapElement = (WrapElement) childItem.getValue();
                        wrapElement.write("wvml", writer, childItem.getName());
                        break;
                    case 16:
                        AnchorLockElement anchorLockElement = (AnchorLockElement) childItem.getValue();
                        anchorLockElement.write("wvml", writer, childItem.getName());
                        break;
                    case 17:
                        BorderElement borderElementTop = (BorderElement) childItem.getValue();
                        borderElementTop.write("wvml", writer, childItem.getName());
                        break;
                    case 18:
                        BorderElement borderElementBottom = (BorderElement) childItem.getValue();
                        borderElementBottom.write("wvml", writer, childItem.getName());
                        break;
                    case 19:
                        BorderElement borderElementLeft = (BorderElement) childItem.getValue();
                        borderElementLeft.write("wvml", writer, childItem.getName());
                        break;
                    case 20:
                        BorderElement borderElementRight = (BorderElement) childItem.getValue();
                        borderElementRight.write("wvml", writer, childItem.getName());
                        break;
                    case 21:
                        ClientDataElement clientDataElement = (ClientDataElement) childItem.getValue();
                        clientDataElement.write("x", writer, childItem.getName());
                        break;
                    case 22:
                        TextDataElement textDataElement = (TextDataElement) childItem.getValue();
                        textDataElement.write("ppt", writer, childItem.getName());
                        break;
                    case 23:
                        RecolorInfoElement recolorInfoElement = (RecolorInfoElement) childItem.getValue();
                        recolorInfoElement.write("ppt", writer, childItem.getName());
                        break;
                    // An entry whose name is not a child element name is skipped without output.
                    default:
                        break;
                }
            }
        } finally {
            // Runs even if a child's write throws, and releases the iterator when it is
            // Disposable.
            if (NumberUtil.isInstanceOf(childrenIterator, Disposable.class)) {
                ((Disposable) childrenIterator).dispose();
            }
        }

        // Closes the shape element after the last child.
        writer.writeEndElement();
    }

    /**
     * Creates new instance of child element
     *
     * @param elementName - name of child element
     * @return new instance of child element
     */
    @Override
    public ChildEntry createChild(String elementName) {
        ChildEntry elementEntry;
        // Maps the name to a new, empty element, and the name must match a table entry exactly.
        // For example, createChild("fill") gives index 3 and a FillElement entry, while
        // createChild("id") gives 24 and throws.
        switch (attributeNames.indexOf(elementName)) {
            case 0:
                elementEntry = new ChildEntry("path", new PathElement());
                break;
            case 1:
                elementEntry = new ChildEntry("formulas", new FormulasElement());
                break;
            case 2:
                elementEntry = new ChildEntry("handles", new HandlesElement());
                break;
            case 3:
                elementEntry = new ChildEntry("fill", new FillElement());
                break;
            case 4:
                elementEntry = new ChildEntry("stroke", new StrokeElement());
                break;
            case 5:
                elementEntry = new ChildEntry("shadow", new ShadowElement());
                break;
            case 6:
                elementEntry = new ChildEntry("textbox", new TextboxElement());
                break;
            case 7:
                elementEntry = new ChildEntry("textpath", new TextpathElement());
                break;
            case 8:
                elementEntry = new ChildEntry("imagedata", new ImageDataElement());
                break;
            case 9:
                elementEntry = new ChildEntry("skew", new SkewElement());
                break;
            case 10:
                elementEntry = new ChildEntry("extrusion", new ExtrusionElement());
                break;
            case 11:
                elementEntry = new ChildEntry("callout", new CalloutElement());
                break;
            case 12:
                elementEntry = new ChildEntry("lock", new LockElement());
                break;
            case 13:
                elementEntry = new ChildEntry("clippath", new ClipPathElement());
                break;
            case 14:
                elementEntry = new ChildEntry("signatureline", new SignatureLineElement());
                break;
            case 15:
                elementEntry = new ChildEntry("wrap", new WrapElement());
                break;
            case 16:
                elementEntry = new ChildEntry("anchorlock", new AnchorLockElement());
                break;
            case 17:
                elementEntry = new ChildEntry("bordertop", new BorderElement());
                break;
            case 18:
                elementEntry = new ChildEntry("borderbottom", new BorderElement());
                break;
            case 19:
                elementEntry = new ChildEntry("borderleft", new BorderElement());
                break;
            case 20:
                elementEntry = new ChildEntry("borderright", new BorderElement());
                break;
            case 21:
                elementEntry = new ChildEntry("ClientData", new ClientDataElement());
                break;
            case 22:
                elementEntry = new ChildEntry("textdata", new TextDataElement());
                break;
            case 23:
                elementEntry = new ChildEntry("recolorinfo", new RecolorInfoElement());
                break;
            default:
                // Attribute names and unknown names both end here, and nothing is added to the
                // list.
                throw new InvalidArgumentException(StringHelper.concat("Wrong element: ", elementName));
        }
        // The entry is appended, so two calls with the same name give two entries, and write emits
        // both.
        children.addItem(elementEntry);
        // Returned so the caller can fill in the new element, which is already part of the list.
        return elementEntry;
    }
}
