/*
 * Models one VML shape element: it reads the shape's attributes and a fixed set of known child
 * elements from an XmlReader, keeps them in fields and an ordered child list, and writes them back
 * out through an XmlWriter. A single keyword table drives every dispatch, with positions 0–23
 * naming child elements and 24–78 naming attributes, so reading, child creation and writing must
 * all agree on those positions. Reading takes the element's name, fills the attribute fields, then
 * walks the nodes until it meets a node of type 15 with that same name, turning each known child
 * into a typed object. Null strings, zero ints and NaN floats mark absent values, so writeTo emits
 * only attributes that hold a value, in a fixed order, and then the children in the order they
 * were added. Shapes can also be built without XML through the no-argument constructor, the
 * setters and createChild.
 */
package com.belvovio.a.c.a.a.i.c.vml;

import com.belvovio.internal.shared.impl.core.office.collections.generic.ItemList;
import com.belvovio.internal.shared.impl.core.office.exceptions.ArgumentException;
import com.belvovio.internal.shared.impl.core.office.model.svgpath.XmlWriter;
import com.belvovio.internal.shared.impl.core.office.model.util.KeywordTable;
import com.belvovio.internal.shared.impl.core.office.model.util.NumberUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.shared.impl.core.office.system.lang.xml.XmlConvert;
import com.belvovio.internal.shared.impl.core.office.system.lang.xml.XmlReader;
import java.util.Iterator;

/**
 * Represents Description of a shape.
 */
public class VmlShape6 extends VmlElement {

    /**
     * Text attributes like this one are stored exactly as read, with no parsing; null means
     * absent, and writeTo emits each one only when it is non-null. This one is read from id and
     * exposed through getId and setId.
     */
    private String shapeId;
    private String style;
    private String href;
    private String target;
    private String className;
    private String title;
    private String alt;
    /**
     * coordsize and coordorigin are kept as raw strings; this class offers only getters for them,
     * so here they are assigned only by readAttributes.
     */
    private String coordSize;
    private String coordOrigin;
    private String wrapCoords;
    /**
     * Integer attribute fields use 0 as the unset marker: reset clears them to 0 and writeTo skips
     * any that are 0, so a value whose converter yields 0 is not written back. Each field has its
     * own converter (BoolConverter here, IntConverter, XmlConvert or a named converter elsewhere),
     * and the same one is used for both parsing and formatting.
     */
    private int print;
    /**
     * Kept as text and written under the literal attribute name o:spid; setSpid changes it, but
     * this class declares no getter for it.
     */
    private String spid;
    private int oned;
    /**
     * Parsed with XmlConvert.parseInt and written with XmlConvert.formatInt rather than
     * IntConverter, as are the three dgm fields, so reading and writing use a matching pair.
     */
    private int regroupId;
    private int doubleClickNotify;
    private int button;
    private int userHidden;
    private int bullet;
    private int hr;
    private int hrStd;
    private int hrNoShade;
    /**
     * Float fields use NaN rather than 0 as the unset marker: reset sets NaN and writeTo checks
     * FloatUtil.isNaN, so an explicit 0 is still written. The value is read through parseDouble
     * and narrowed to float.
     */
    private float hrPct;
    private int hrAlign;
    private int allowInCell;
    private int allowOverlap;
    private int userDrawn;
    /**
     * These four border colours are plain strings on the shape, written under o:-prefixed names;
     * they are separate from the bordertop through borderright child elements held in children.
     */
    private String bordertopcolor;
    private String borderleftcolor;
    private String borderbottomcolor;
    private String borderrightcolor;
    /**
     * Exposed through getDgmLayout and setDgmLayout; 0 means unset, so setting 0 drops o:dgmlayout
     * from the output.
     */
    private int dgmLayout;
    private int dgmNodeKind;
    private int dgmLayoutMru;
    private int insetMode;
    private String chromakey;
    /**
     * Holds the BoolConverter result as an int, so 0 means both unset and not written; getFilled
     * returns this int as stored.
     */
    private int filled;
    private String fillColor;
    private String opacity;
    private int stroked;
    private String strokeColor;
    private String strokeWeight;
    private int insetPen;
    /**
     * Shape type held as a float; after reset it is NaN, so getSpt returns NaN for a shape that
     * had no o:spt attribute.
     */
    private float spt;
    /**
     * Parsed and formatted with ConnectorTypeConverter; reachable from outside only through
     * setConnectorType.
     */
    private int connectorType;
    private int bwMode;
    private int bwPure;
    private int bwNormal;
    private int forceDash;
    private int oleIcon;
    private int ole;
    private int preferRelative;
    private int clipToWrap;
    private int clip;
    /**
     * The angle attributes keep their mixed-case names both in the keyword table and in the
     * output, and are stored as strings without parsing.
     */
    private String startAngle;
    private String endAngle;

    /**
     * Ordered child entries, each pairing a table name with its typed element object; duplicates
     * are kept as separate entries. The field has no initializer and reset is its only assignment,
     * so readChildren, createChild, writeTo and getChildren all need reset to have run on this
     * instance first.
     */
    private ItemList<ChildEntry> children;

    /**
     * Shared lookup table for every switch in this class: positions 0–23 are child element names
     * and 24–78 attribute names, and the case numbers in readChildren, readAttributes, writeTo and
     * createChild are exactly these positions. Inserting or reordering any entry shifts every
     * later index and breaks all four switches together; for example, one extra element name
     * placed before id would move id to 25 and send its value to the style field.
     */
    private static final KeywordTable keywords = new KeywordTable(
            // common types
            "path",
            "formulas",
            "handles",
            "fill",
            "stroke",
            "shadow",
            "textbox",
            "textpath",
            "imagedata",
            // types from o namespace
            "skew",
            "extrusion",
            "callout",
            "lock",
            "clippath",
            "signatureline",
            // wvml namespace
            "wrap",
            "anchorlock",
            "bordertop",
            "borderbottom",
            "borderleft",
            "borderright",
            // x namespace
            "ClientData",
            // ppt namespace
            "textdata",
            "recolorinfo",

            // common attributes
            "id",
            "style",
            "href",
            "target",
            "class",
            "title",
            "alt", // 30
            "coordsize",
            "coordorigin",
            "wrapcoords",
            "print",
            "o:spid",
            "o:oned",
            "o:regroupid",
            "o:doubleclicknotify",
            "o:button",
            "o:userhidden", // 40
            "o:bullet",
            "o:hr",
            "o:hrstd",
            "o:hrnoshade",
            "o:hrpct",
            "o:hralign",
            "o:allowincell",
            "o:allowoverlap",
            "o:userdrawn",
            "o:bordertopcolor", // 50
            "o:borderleftcolor",
            "o:borderbottomcolor",
            "o:borderrightcolor",
            "o:dgmlayout",
            "o:dgmnodekind",
            "o:dgmlayoutmru",
            "o:insetmode",
            "chromakey",
            "filled",
            "fillcolor", // 60
            "opacity",
            "stroked",
            "strokecolor",
            "strokeweight",
            "insetpen",
            "o:spt",
            "o:connectortype",
            "o:bwmode",
            "o:bwpure",
            "o:bwnormal", // 70
            "o:forcedash",
            "o:oleicon",
            "o:ole",
            "o:preferrelative",
            "o:cliptowrap",
            "o:clip",
            "startAngle",
            "endAngle" // 78
    );


    /**
     * Reads child elements from current VmlShape element.
     *
     * @param source input xml source.
     */
    @Override
    protected void readChildren(XmlReader source) {
        // set when the reader is already positioned on the next node
        boolean skipRead = false;

        // Reads attributes first, then child nodes until a node of type 15 whose local name equals
        // the shape's own. The name is captured here, while the reader still sits on the shape
        // element and before readAttributes moves across its attributes, so the loop can recognise
        // that node later.
        String elementName = source.getLocalName();
        // readAttributes ends with moveToElement, so the reader is back on the shape element for
        // the isEmptyElement test that follows.
        readAttributes(source);

        // A self-closing shape has no children and no matching node of type 15, so without this
        // return the loop would read on into the nodes that follow this element.
        if (source.isEmptyElement()) {
            // this is a self closing element
            return;
        }

        // Operator precedence makes this (skipRead && !isEof()) || read(): when a branch has
        // already left the reader on the next node, the condition short-circuits and that node is
        // handled without calling read(). For example, after an unrecognised element is skipped,
        // the element that follows it is examined directly instead of being passed over by one
        // more read(). At end of input read() returns false and the loop exits.
        while (skipRead && !source.isEof() || source.read()) {
            // Cleared on every pass, so only the branch that has just positioned the reader
            // decides whether the next pass skips read().
            skipRead = false;
            // Only node types 1 and 15 are acted on; every other node type falls through and the
            // loop reads on.
            switch (source.getNodeType()) {
                case 1:
                    // Children are matched on local name only, so the prefix used in the source
                    // does not affect which class is built. Any index outside 0–23, including the
                    // attribute-name positions, reaches the default branch.
                    switch (keywords.indexOf(source.getLocalName())) {
                        case 0: // path
                            // Each child constructor receives the reader positioned on the child's
                            // node and reads from it. The name stored in the entry is later used
                            // by writeTo both to pick the cast and as the output element name, so
                            // it has to match the class built here.
                            PathElement pathAttrs = new PathElement(source);
                            children.addItem(new ChildEntry("path", pathAttrs));
                            break;
                        case 1: // formulas
                            FormulasElement formulasToWrite = new FormulasElement(source);
                            children.addItem(new ChildEntry("formulas", formulasToWrite));
                            break;
                        case 2: // handles
                            HandlesElement handlesToWrite = new HandlesElement(source);
                            children.addItem(new ChildEntry("handles", handlesToWrite));
                            break;
                        case 3: // fill
                            FillElement fillToWrite = new FillElement(source);
                            children.addItem(new ChildEntry("fill", fillToWrite));
                            break;
                        case 4: // stroke
                            StrokeElement strokeToWrite = new StrokeElement(source);
                            children.addItem(new ChildEntry("stroke", strokeToWrite));
                            break;
                        case 5: // shadow
                            ShadowElement shadowToWrite = new ShadowElement(source);
                            children.addItem(new ChildEntry("shadow", shadowToWrite));
                            break;
                        case 6: // textbox
                            TextboxElement textboxToWrite = new TextboxElement(source);
                            children.addItem(new ChildEntry("textbox", textboxToWrite));
                            // Sets the same flag used for ClientData and for skipped elements; by
                            // the flag's rule, the next node is handled without another read().
                            skipRead = true;
                            break;
                        case 7: // textpath
                            TextpathElement textpathToWrite = new TextpathElement(source);
                            children.addItem(new ChildEntry("textpath", textpathToWrite));
                            break;
                        case 8: // imagedata
                            ImageDataElement imageToWrite = new ImageDataElement(source);
                            children.addItem(new ChildEntry("imagedata", imageToWrite));
                            break;
                        case 9:  // skew
                            SkewElement skewToWrite = new SkewElement(source);
                            children.addItem(new ChildEntry("skew", skewToWrite));
                            break;
                        case 10: // extrusion
                            ExtrusionElement extrToWrite = new ExtrusionElement(source);
                            children.addItem(new ChildEntry("extrusion", extrToWrite));
                            break;
                        case 11: // callout
                            CalloutElement calloutToWrite = new CalloutElement(source);
                            children.addItem(new ChildEntry("callout", calloutToWrite));
                            break;
                        case 12: // lock
                            LockElement lockToWrite = new LockElement(source);
                            children.addItem(new ChildEntry("lock", lockToWrite));
                            break;
                        case 13: // clippath
                            ClipPathElement clipToWrite = new ClipPathElement(source);
                            children.addItem(new ChildEntry("clippath", clipToWrite));
                            break;
                        case 14: // signatureline
                            SignatureLineElement signToWrite = new SignatureLineElement(source);
                            children.addItem(new ChildEntry("signatureline", signToWrite));
                            break;
                        case 15: // wrap
                            WrapElement wrapToWrite = new WrapElement(source);
                            children.addItem(new ChildEntry("wrap", wrapToWrite));
                            break;
                        case 16: // anchorlock
                            AnchorLockElement anchorToWrite = new AnchorLockElement(source);
                            children.addItem(new ChildEntry("anchorlock", anchorToWrite));
                            break;
                        case 17: // bordertop
                            // All four border sides are built from BorderElement, so the entry
                            // name is the only thing that tells bordertop from borderbottom,
                            // borderleft or borderright, both here and in writeTo.
                            BorderElement bordTopToWrite = new BorderElement(source);
                            children.addItem(new ChildEntry("bordertop", bordTopToWrite));
                            break;
                        case 18: // borderbottom
                            BorderElement bordBottToWrite = new BorderElement(source);
                            children.addItem(new ChildEntry("borderbottom", bordBottToWrite));
                            break;
                        case 19: // borderleft
                            BorderElement bordLeftToWrite = new BorderElement(source);
                            children.addItem(new ChildEntry("borderleft", bordLeftToWrite));
                            break;
                        case 20: // borderright
                            BorderElement bordRightToWrite = new BorderElement(source);
                            children.addItem(new ChildEntry("borderright", bordRightToWrite));
                            break;
                        case 21: // ClientData
                            ClientDataElement clientToWrite = new ClientDataElement(source);
                            children.addItem(new ChildEntry("ClientData", clientToWrite));
                            // ClientData also leaves the reader on the following node, so the next
                            // pass uses the current node without reading.
                            skipRead = true;
                            break;
                        case 22: // textdata
                            TextDataElement textDataToWrite = new TextDataElement(source);
                            children.addItem(new ChildEntry("textdata", textDataToWrite));
                            break;
                        case 23: // recolorinfo
                            RecolorInfoElement recolorInfoToWrite = new RecolorInfoElement(source);
                            children.addItem(new ChildEntry("recolorinfo", recolorInfoToWrite));
                            break;
                        default:
                            // Passes over the whole unrecognised child with skip(). Because that
                            // leaves the reader on the next node, skipRead stops the loop from
                            // reading again and losing that node.
                            source.skip();
                            skipRead = true;
                            break;
                    }
                    break;
                // Returns only when the node's local name matches the shape's own name captured at
                // the start. A type 15 node with any other name is ignored and reading continues.
                case 15:
                    if (StringHelper.areEqual(source.getLocalName(), elementName))
                        return;
                    break;
            }
        }
    }

    /**
     * Visits every attribute of the current element, assigns each recognised one to its field,
     * then puts the reader back on the element. Each attribute gets up to two lookups, first by
     * getName and then by getPrefixedName, and a name that misses both is dropped with no error.
     * If two attributes map to the same field, the later one overwrites the earlier.
     */
    private void readAttributes(XmlReader reader) {
        // Records whether the first switch assigned a field; it is set to true for each attribute
        // and cleared only by that switch's default branch.
        boolean isFound;

        while (reader.moveToNextAttribute()) {
            // Attributes with the xmlns prefix are namespace declarations, not shape properties,
            // so they are passed over.
            if ("xmlns".equals(reader.getPrefix()))
                continue;

            isFound = true;
            // The first lookup uses the name as getName reports it. Table entries such as o:spid
            // include their prefix, so they match here only when the source spells the name the
            // same way. For example, fillcolor gives index 60 and sets fillColor.
            switch (keywords.indexOf(reader.getName())) {
                case 24: // id
                    this.shapeId = reader.getValue();
                    break;
                case 25: // style
                    this.style = reader.getValue();
                    break;
                case 26: // href
                    this.href = reader.getValue();
                    break;
                case 27: // target
                    this.target = reader.getValue();
                    break;
                case 28: // class
                    this.className = reader.getValue();
                    break;
                case 29: // title
                    this.title = reader.getValue();
                    break;
                case 30: // alt
                    this.alt = reader.getValue();
                    break;
                case 31: // coordsize
                    this.coordSize = reader.getValue();
                    break;
                case 32: // coordorigin
                    this.coordOrigin = reader.getValue();
                    break;
                case 33: // wrapcoords
                    this.wrapCoords = reader.getValue();
                    break;
                case 34: // print
                    // print is flag-like but stored as an int through BoolConverter, and writeTo
                    // formats it back through BoolConverter.
                    this.print = BoolConverter.parse(reader.getValue());
                    break;
                case 35: // o:spid
                    this.spid = reader.getValue();
                    break;
                case 36: // o:oned
                    this.oned = IntConverter.parse(reader.getValue());
                    break;
                case 37: // regroupid
                    // regroupid goes through XmlConvert.parseInt, unlike the neighbouring o: flags
                    // that use IntConverter.
                    this.regroupId = XmlConvert.parseInt(reader.getValue());
                    break;
                case 38: // o:doubleclicknotify
                    this.doubleClickNotify = IntConverter.parse(reader.getValue());
                    break;
                case 39: // o:button
                    this.button = IntConverter.parse(reader.getValue());
                    break;
                case 40: // o:userhidden
                    this.userHidden = IntConverter.parse(reader.getValue());
                    break;
                case 41: // o:bullet
                    this.bullet = IntConverter.parse(reader.getValue());
                    break;
                case 42: // o:hr
                    this.hr = IntConverter.parse(reader.getValue());
                    break;
                case 43: // o:hrstd
                    this.hrStd = IntConverter.parse(reader.getValue());
                    break;
                case 44: // o:hrnoshade
                    this.hrNoShade = IntConverter.parse(reader.getValue());
                    break;
                case 45: // o:hrpct
                    // The parseDouble result is narrowed to float, so digits beyond float
                    // precision are lost; 50.5 is kept exactly as 50.5f.
                    this.hrPct = (float) parseDouble(reader.getValue());
                    break;
                case 46: // o:hralign
                    // hralign goes through HAlignConverter into an int code, and writeTo turns it
                    // back into text with HAlignConverter.format.
                    this.hrAlign = HAlignConverter.parse(reader.getValue());
                    break;
                case 47: // o:allowincell
                    this.allowInCell = IntConverter.parse(reader.getValue());
                    break;
                case 48: // o:allowoverlap
                    this.allowOverlap = IntConverter.parse(reader.getValue());
                    break;
                case 49: // o:userdrawn
                    this.userDrawn = IntConverter.parse(reader.getValue());
                    break;
                case 50: // borderTopColor
                    this.bordertopcolor = reader.getValue();
                    break;
                case 51: // borderLeftColor
                    this.borderleftcolor = reader.getValue();
                    break;
                case 52: // borderBottomColor
                    this.borderbottomcolor = reader.getValue();
                    break;
                case 53: // borderRightColor
                    this.borderrightcolor = reader.getValue();
                    break;
                case 54: // dgmLayout
                    this.dgmLayout = XmlConvert.parseInt(reader.getValue());
                    break;
                case 55: // dgmNodeKind
                    this.dgmNodeKind = XmlConvert.parseInt(reader.getValue());
                    break;
                case 56: // dgmLayoutMru
                    this.dgmLayoutMru = XmlConvert.parseInt(reader.getValue());
                    break;
                case 57: // insetMode
                    this.insetMode = InsetModeConverter.parse(reader.getValue());
                    break;
                case 58: // chromakey
                    this.chromakey = reader.getValue();
                    break;
                case 59: // filled
                    this.filled = BoolConverter.parse(reader.getValue());
                    break;
                case 60: // fillcolor
                    this.fillColor = reader.getValue();
                    break;
                case 61: // opacity
                    this.opacity = reader.getValue();
                    break;
                case 62: // stroked
                    this.stroked = BoolConverter.parse(reader.getValue());
                    break;
                case 63: // strokecolor
                    this.strokeColor = reader.getValue();
                    break;
                case 64: // strokeweight
                    this.strokeWeight = reader.getValue();
                    break;
                case 65: // insetpen
                    this.insetPen = BoolConverter.parse(reader.getValue());
                    break;
                case 66: // o:spt
                    // o:spt is read the same way as o:hrpct, through parseDouble narrowed to
                    // float.
                    this.spt = (float) parseDouble(reader.getValue());
                    break;
                case 67: // o:connectortype
                    this.connectorType = ConnectorTypeConverter.parse(reader.getValue());
                    break;
                case 68: // o:bwmode
                    this.bwMode = BwModeConverter.parse(reader.getValue());
                    break;
                case 69: // o:bwpure
                    this.bwPure = BwModeConverter.parse(reader.getValue());
                    break;
                case 70: // o:bwnormal
                    this.bwNormal = BwModeConverter.parse(reader.getValue());
                    break;
                case 71: // o:forcedash
                    this.forceDash = IntConverter.parse(reader.getValue());
                    break;
                case 72: // o:oleicon
                    this.oleIcon = IntConverter.parse(reader.getValue());
                    break;
                case 73: // o:ole
                    this.ole = OleConverter.parse(reader.getValue());
                    break;
                case 74: // o:preferrelative
                    this.preferRelative = IntConverter.parse(reader.getValue());
                    break;
                case 75: // o:cliptowrap
                    this.clipToWrap = IntConverter.parse(reader.getValue());
                    break;
                case 76: // o:clip
                    this.clip = IntConverter.parse(reader.getValue());
                    break;
                case 77: // startAngle
                    this.startAngle = reader.getValue();
                    break;
                case 78: // endAngle
                    this.endAngle = reader.getValue();
                    break;
                default:
                    // An index outside 24–78, including a child element name found on an
                    // attribute, leaves every field unchanged and triggers the second lookup.
                    isFound = false;
                    break;
            }
            if (!isFound) {
                // Second attempt with the name from getPrefixedName. Its cases repeat the first
                // switch one for one, so any change to how a field is parsed has to be made in
                // both switches. There is no default here, so a name that also misses this lookup
                // is ignored.
                switch (keywords.indexOf(getPrefixedName(reader))) {
                    case 24: // id
                        this.shapeId = reader.getValue();
                        break;
                    case 25: // style
                        this.style = reader.getValue();
                        break;
                    case 26: // href
                        this.href = reader.getValue();
                        break;
                    case 27: // target
                        this.target = reader.getValue();
                        break;
                    case 28: // class
                        this.className = reader.getValue();
                        break;
                    case 29: // title
                        this.title = reader.getValue();
                        break;
                    case 30: // alt
                        this.alt = reader.getValue();
                        break;
                    case 31: // coordsize
                        this.coordSize = reader.getValue();
                        break;
                    case 32: // coordorigin
                        this.coordOrigin = reader.getValue();
                        break;
                    case 33: // wrapcoords
                        this.wrapCoords = reader.getValue();
                        break;
                    case 34: // print
                        this.print = BoolConverter.parse(reader.getValue());
                        break;
                    case 35: // o:spid
                        this.spid = reader.getValue();
                        break;
                    case 36: // o:oned
                        this.oned = IntConverter.parse(reader.getValue());
                        break;
                    case 37: // regroupid
                        this.regroupId = XmlConvert.parseInt(reader.getValue());
                        break;
                    case 38: // o:doubleclicknotify
                        this.doubleClickNotify = IntConverter.parse(reader.getValue());
                        break;
                    case 39: // o:button
                        this.button = IntConverter.parse(reader.getValue());
                        break;
                    case 40: // o:userhidden
                        this.userHidden = IntConverter.parse(reader.getValue());
                        break;
                    case 41: // o:bullet
                        this.bullet = IntConverter.parse(reader.getValue());
                        break;
                    case 42: // o:hr
                        this.hr = IntConverter.parse(reader.getValue());
                        break;
                    case 43: // o:hrstd
                        this.hrStd = IntConverter.parse(reader.getValue());
                        break;
                    case 44: // o:hrnoshade
                        this.hrNoShade = IntConverter.parse(reader.getValue());
                        break;
                    case 45: // o:hrpct
                        this.hrPct = (float) parseDouble(reader.getValue());
                        break;
                    case 46: // o:hralign
                        this.hrAlign = HAlignConverter.parse(reader.getValue());
                        break;
                    case 47: // o:allowincell
                        this.allowInCell = IntConverter.parse(reader.getValue());
                        break;
                    case 48: // o:allowoverlap
                        this.allowOverlap = IntConverter.parse(reader.getValue());
                        break;
                    case 49: // o:userdrawn
                        this.userDrawn = IntConverter.parse(reader.getValue());
                        break;
                    case 50: // borderTopColor
                        this.bordertopcolor = reader.getValue();
                        break;
                    case 51: // borderLeftColor
                        this.borderleftcolor = reader.getValue();
                        break;
                    case 52: // borderBottomColor
                        this.borderbottomcolor = reader.getValue();
                        break;
                    case 53: // borderRightColor
                        this.borderrightcolor = reader.getValue();
                        break;
                    case 54: // dgmLayout
                        this.dgmLayout = XmlConvert.parseInt(reader.getValue());
                        break;
                    case 55: // dgmNodeKind
                        this.dgmNodeKind = XmlConvert.parseInt(reader.getValue());
                        break;
                    case 56: // dgmLayoutMru
                        this.dgmLayoutMru = XmlConvert.parseInt(reader.getValue());
                        break;
                    case 57: // insetMode
                        this.insetMode = InsetModeConverter.parse(reader.getValue());
                        break;
                    case 58: // chromakey
                        this.chromakey = reader.getValue();
                        break;
                    case 59: // filled
                        this.filled = BoolConverter.parse(reader.getValue());
                        break;
                    case 60: // fillcolor
                        this.fillColor = reader.getValue();
                        break;
                    case 61: // opacity
                        this.opacity = reader.getValue();
                        break;
                    case 62: // stroked
                        this.stroked = BoolConverter.parse(reader.getValue());
                        break;
                    case 63: // strokecolor
                        this.strokeColor = reader.getValue();
                        break;
                    case 64: // strokeweight
                        this.strokeWeight = reader.getValue();
                        break;
                    case 65: // insetpen
                        this.insetPen = BoolConverter.parse(reader.getValue());
                        break;
                    case 66: // o:spt
                        this.spt = (float) parseDouble(reader.getValue());
                        break;
                    case 67: // o:connectortype
                        this.connectorType = ConnectorTypeConverter.parse(reader.getValue());
                        break;
                    case 68: // o:bwmode
                        this.bwMode = BwModeConverter.parse(reader.getValue());
                        break;
                    case 69: // o:bwpure
                        this.bwPure = BwModeConverter.parse(reader.getValue());
                        break;
                    case 70: // o:bwnormal
                        this.bwNormal = BwModeConverter.parse(reader.getValue());
                        break;
                    case 71: // o:forcedash
                        this.forceDash = IntConverter.parse(reader.getValue());
                        break;
                    case 72: // o:oleicon
                        this.oleIcon = IntConverter.parse(reader.getValue());
                        break;
                    case 73: // o:ole
                        this.ole = OleConverter.parse(reader.getValue());
                        break;
                    case 74: // o:preferrelative
                        this.preferRelative = IntConverter.parse(reader.getValue());
                        break;
                    case 75: // o:cliptowrap
                        this.clipToWrap = IntConverter.parse(reader.getValue());
                        break;
                    case 76: // o:clip
                        this.clip = IntConverter.parse(reader.getValue());
                        break;
                    case 77: // startAngle
                        this.startAngle = reader.getValue();
                        break;
                    case 78: // endAngle
                        this.endAngle = reader.getValue();
                        break;
                }
            }
        }
        // Puts the reader back on the shape element after its attributes; readChildren relies on
        // this for isEmptyElement and for the read() calls that follow.
        reader.moveToElement();
    }

    /**
     * Creates new instance of VmlShape.
     *
     * @param source input xml source.
     */
    public VmlShape6(XmlReader source) {
        // Delegates to the inherited load with this reader; no field is set directly in this
        // constructor.
        load(source);
    }

    public VmlShape6() {
        // Builds an empty shape through the inherited initialize, for code that fills it with
        // setters and createChild rather than from XML.
        initialize();
    }

    /**
     * Returns the numeric fields to their unset markers (0, or NaN for the two floats) and
     * replaces children with a new empty list, which drops any earlier entries. String fields are
     * not assigned here; they begin as null from field defaults.
     */
    @Override
    protected void reset() {
        this.print = 0;
        this.oned = 0;
        this.regroupId = 0;
        this.doubleClickNotify = 0;
        this.button = 0;
        this.userHidden = 0;
        this.bullet = 0;
        this.hr = 0;
        this.hrStd = 0;
        this.hrNoShade = 0;
        // NaN rather than 0, so that writeTo can still write an explicit 0 for o:hrpct.
        this.hrPct = Float.NaN;
        this.hrAlign = 0;
        this.allowInCell = 0;
        this.allowOverlap = 0;
        this.userDrawn = 0;
        this.dgmLayout = 0;
        this.dgmNodeKind = 0;
        this.dgmLayoutMru = 0;
        this.insetMode = 0;
        this.filled = 0;
        this.stroked = 0;
        this.insetPen = 0;
        // Same NaN marker as hrPct, checked by writeTo before it writes o:spt.
        this.spt = Float.NaN;
        this.connectorType = 0;
        this.bwMode = 0;
        this.bwPure = 0;
        this.bwNormal = 0;
        this.forceDash = 0;
        this.oleIcon = 0;
        this.ole = 0;
        this.preferRelative = 0;
        this.clipToWrap = 0;
        this.clip = 0;
        // A new list on each reset, so entries from an earlier load or earlier createChild calls
        // are discarded.
        this.children = new ItemList<ChildEntry>();
    }

    /**
     * Writes current object to a xml element.
     *
     * @param namespacePrefix namespace prefix to use.
     * @param writer          output xml writer.
     * @param localName       name of the element.
     */
    public void writeTo(String namespacePrefix, XmlWriter writer, String localName) {
        // Writes the start element with the given prefix and name and a null namespace argument,
        // then the attributes in a fixed order that ignores the order they were read in, then the
        // children, then the end element. For example, a shape with only filled and fillColor set
        // gets exactly those two attributes, filled first.
        writer.writeStartElement(namespacePrefix, localName, null);

        // Each string attribute is written only when it is non-null; an empty string is still
        // written.
        if (this.shapeId != null)
            writer.writeAttributeString("id", this.shapeId);
        if (this.style != null)
            writer.writeAttributeString("style", this.style);
        if (this.href != null)
            writer.writeAttributeString("href", this.href);
        if (this.target != null)
            writer.writeAttributeString("target", this.target);
        if (this.className != null)
            writer.writeAttributeString("class", this.className);
        if (this.title != null)
            writer.writeAttributeString("title", this.title);
        if (this.alt != null)
            writer.writeAttributeString("alt", this.alt);
        if (this.coordSize != null)
            writer.writeAttributeString("coordsize", this.coordSize);
        if (this.coordOrigin != null)
            writer.writeAttributeString("coordorigin", this.coordOrigin);
        if (this.wrapCoords != null)
            writer.writeAttributeString("wrapcoords", this.wrapCoords);
        // Integer attributes are written only when non-zero, through the same converter that
        // parsed them.
        if (this.print != 0)
            writer.writeAttributeString("print", BoolConverter.format(this.print));
        if (this.spid != null)
            writer.writeAttributeString("o:spid", this.spid);
        if (this.oned != 0)
            writer.writeAttributeString("o:oned", IntConverter.format(this.oned));
        // Uses XmlConvert.formatInt to match the XmlConvert.parseInt used on read, as do the three
        // o:dgm attributes.
        if (this.regroupId != 0)
            writer.writeAttributeString("o:regroupid", XmlConvert.formatInt(this.regroupId));
        if (this.doubleClickNotify != 0)
            writer.writeAttributeString("o:doubleclicknotify", IntConverter.format(this.doubleClickNotify));
        if (this.button != 0)
            writer.writeAttributeString("o:button", IntConverter.format(this.button));
        if (this.userHidden != 0)
            writer.writeAttributeString("o:userhidden", IntConverter.format(this.userHidden));
        if (this.bullet != 0)
            writer.writeAttributeString("o:bullet", IntConverter.format(this.bullet));
        if (this.hr != 0)
            writer.writeAttributeString("o:hr", IntConverter.format(this.hr));
        if (this.hrStd != 0)
            writer.writeAttributeString("o:hrstd", IntConverter.format(this.hrStd));
        if (this.hrNoShade != 0)
            writer.writeAttributeString("o:hrnoshade", IntConverter.format(this.hrNoShade));
        // Only NaN means unset here; any other value, 0 included, is written through
        // XmlConvert.formatFloat.
        if (!FloatUtil.isNaN(this.hrPct))
            writer.writeAttributeString("o:hrpct", XmlConvert.formatFloat(this.hrPct));
        if (this.hrAlign != 0)
            writer.writeAttributeString("o:hralign", HAlignConverter.format(this.hrAlign));
        if (this.allowInCell != 0)
            writer.writeAttributeString("o:allowincell", IntConverter.format(this.allowInCell));
        if (this.allowOverlap != 0)
            writer.writeAttributeString("o:allowoverlap", IntConverter.format(this.allowOverlap));
        if (this.userDrawn != 0)
            writer.writeAttributeString("o:userdrawn", IntConverter.format(this.userDrawn));
        if (this.bordertopcolor != null)
            writer.writeAttributeString("o:bordertopcolor", this.bordertopcolor);
        if (this.borderleftcolor != null)
            writer.writeAttributeString("o:borderleftcolor", this.borderleftcolor);
        if (this.borderbottomcolor != null)
            writer.writeAttributeString("o:borderbottomcolor", this.borderbottomcolor);
        if (this.borderrightcolor != null)
            writer.writeAttributeString("o:borderrightcolor", this.borderrightcolor);
        if (this.dgmLayout != 0)
            writer.writeAttributeString("o:dgmlayout", XmlConvert.formatInt(this.dgmLayout));
        if (this.dgmNodeKind != 0)
            writer.writeAttributeString("o:dgmnodekind", XmlConvert.formatInt(this.dgmNodeKind));
        if (this.dgmLayoutMru != 0)
            writer.writeAttributeString("o:dgmlayoutmru", XmlConvert.formatInt(this.dgmLayoutMru));
        if (this.insetMode != 0)
            writer.writeAttributeString("o:insetmode", InsetModeConverter.format(this.insetMode));
        if (this.chromakey != null)
            writer.writeAttributeString("chromakey", this.chromakey);
        if (this.filled != 0)
            writer.writeAttributeString("filled", BoolConverter.format(this.filled));
        if (this.fillColor != null)
            writer.writeAttributeString("fillcolor", this.fillColor);
        if (this.opacity != null)
            writer.writeAttributeString("opacity", this.opacity);
        if (this.stroked != 0)
            writer.writeAttributeString("stroked", BoolConverter.format(this.stroked));
        if (this.strokeColor != null)
            writer.writeAttributeString("strokecolor", this.strokeColor);
        if (this.strokeWeight != null)
            writer.writeAttributeString("strokeweight", this.strokeWeight);
        if (this.insetPen != 0)
            writer.writeAttributeString("insetpen", BoolConverter.format(this.insetPen));
        // o:spt follows the same NaN rule as o:hrpct.
        if (!FloatUtil.isNaN(this.spt))
            writer.writeAttributeString("o:spt", XmlConvert.formatFloat(this.spt));
        if (this.connectorType != 0)
            writer.writeAttributeString("o:connectortype", ConnectorTypeConverter.format(this.connectorType));
        if (this.bwMode != 0)
            writer.writeAttributeString("o:bwmode", BwModeConverter.format(this.bwMode));
        if (this.bwPure != 0)
            writer.writeAttributeString("o:bwpure", BwModeConverter.format(this.bwPure));
        if (this.bwNormal != 0)
            writer.writeAttributeString("o:bwnormal", BwModeConverter.format(this.bwNormal));
        if (this.forceDash != 0)
            writer.writeAttributeString("o:forcedash", IntConverter.format(this.forceDash));
        if (this.oleIcon != 0)
            writer.writeAttributeString("o:oleicon", IntConverter.format(this.oleIcon));
        if (this.ole != 0)
            writer.writeAttributeString("o:ole", OleConverter.format(this.ole));
        if (this.preferRelative != 0)
            writer.writeAttributeString("o:preferrelative", IntConverter.format(this.preferRelative));
        if (this.clipToWrap != 0)
            writer.writeAttributeString("o:cliptowrap", IntConverter.format(this.clipToWrap));
        if (this.clip != 0)
            writer.writeAttributeString("o:clip", IntConverter.format(this.clip));
        if (this.startAngle != null)
            writer.writeAttributeString("startAngle", this.startAngle);
        if (this.endAngle != null)
            writer.writeAttributeString("endAngle", this.endAngle);

        // Children are written in list order: source order for a shape that was read, followed by
        // any entries added through createChild.
        Iterator<ChildEntry> enumerator = this.children.getEnumerator();
        try {
            while (enumerator.hasNext()) {
                ChildEntry de = enumerator.next();

                // The entry name selects both the cast and the namespace prefix: v for 0–8, o for
                // 9–14, wvml for 15–20, x for 21 and ppt for 22–23. An entry whose name falls
                // outside 0–23 is not written at all. The casts match because every entry added in
                // this class pairs each name with its own class.
                switch (keywords.indexOf(de.getName())) {
                    // The stored name is passed on as the child's local name, so each child is
                    // written under the name it was read or created with.
                    case 0: // path
                        ((PathElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 1: // formulas
                        ((FormulasElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 2: // handles
                        ((HandlesElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 3: // fill
                        ((FillElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 4: // stroke
                        ((StrokeElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 5: // shadow
                        ((ShadowElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 6: // textbox
                        ((TextboxElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 7: // textpath
                        ((TextpathElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 8: // imagedata
                        ((ImageDataElement) de.getElement()).writeTo("v", writer, de.getName());
                        break;
                    case 9:  // skew
                        ((SkewElement) de.getElement()).writeTo("o", writer, de.getName());
                        break;
                    case 10: // extrusion
                        ((ExtrusionElement) de.getElement()).writeTo("o", writer, de.getName());
                        break;
                    case 11: // callout
                        ((CalloutElement) de.getElement()).writeTo("o", writer, de.getName());
                        break;
                    case 12: // lock
                        ((LockElement) de.getElement()).writeTo("o", writer, de.getName());
                        break;
                    case 13: // clippath
                        ((ClipPathElement) de.getElement()).writeTo("o", writer, de.getName());
                        break;
                    case 14: // signatureline
                        ((SignatureLineElement) de.getElement()).writeTo("o", writer, de.getName());
                        break;
                    case 15: // wrap
                        ((WrapElement) de.getElement()).writeTo("wvml", writer, de.getName());
                        break;
                    case 16: // anchorlock
                        ((AnchorLockElement) de.getElement()).writeTo("wvml", writer, de.getName());
                        break;
                    // The four border entries share BorderElement and the wvml prefix; only the
                    // passed name separates the sides in the output.
                    case 17: // bordertop
                        ((BorderElement) de.getElement()).writeTo("wvml", writer, de.getName());
                        break;
                    case 18: // borderbottom
                        ((BorderElement) de.getElement()).writeTo("wvml", writer, de.getName());
                        break;
                    case 19: // borderleft
                        ((BorderElement) de.getElement()).writeTo("wvml", writer, de.getName());
                        break;
                    case 20: // borderright
                        ((BorderElement) de.getElement()).writeTo("wvml", writer, de.getName());
                        break;
                    // ClientData is the only child written with the x prefix.
                    case 21: // ClientData
                        ((ClientDataElement) de.getElement()).writeTo("x", writer, de.getName());
                        break;
                    case 22: // textdata
                        ((TextDataElement) de.getElement()).writeTo("ppt", writer, de.getName());
                        break;
                    case 23: // recolorinfo
                        ((RecolorInfoElement) de.getElement()).writeTo("ppt", writer, de.getName());
                        break;
                }
            }
        } finally {
            // Runs in finally, so the iterator is disposed even when a child's writeTo throws; in
            // that case the end element below is not written.
            if (NumberUtil.isInstanceOf(enumerator, Disposable.class))
                ((Disposable) enumerator).dispose();
        }

        // Closes the shape element once all attributes and children have been written.
        writer.writeEndElement();
    }

    /**
     * Creates xml element for a child element.
     *
     * @param localName local name of element.
     * @return Child element entry.
     */
    @Override
    public ChildEntry createChild(String localName) {
        // Creates an empty child of the class that matches localName, appends it to the end of
        // children and returns the entry so the caller can fill it in. Repeated calls with the
        // same name add separate entries. A name outside positions 0–23 throws ArgumentException
        // with the name in its message; for example, createChild("style") throws even though style
        // is in the table, because its position is 25.
        ChildEntry item = null;


        switch (keywords.indexOf(localName)) {
            case 0: // path
                PathElement v_path = new PathElement();
                item = new ChildEntry("path", v_path);
                break;
            case 1: // formulas
                FormulasElement v_formulas = new FormulasElement();
                item = new ChildEntry("formulas", v_formulas);
                break;
            case 2: // handles
                HandlesElement v_handles = new HandlesElement();
                item = new ChildEntry("handles", v_handles);
                break;
            case 3: // fill
                FillElement fillElt = new FillElement();
                item = new ChildEntry("fill", fillElt);
                break;
            case 4: // stroke
                StrokeElement strokeElt = new StrokeElement();
                item = new ChildEntry("stroke", strokeElt);
                break;
            case 5: // shadow
                ShadowElement ShadowElement = new ShadowElement();
                item = new ChildEntry("shadow", ShadowElement);
                break;
            case 6: // textbox
                TextboxElement textbox_v = new TextboxElement();
                item = new ChildEntry("textbox", textbox_v);
                break;
            case 7: // textpath
                TextpathElement textpath_v = new TextpathElement();
                item = new ChildEntry("textpath", textpath_v);
                break;
            case 8: // imagedata
                ImageDataElement imagedata_v = new ImageDataElement();
                item = new ChildEntry("imagedata", imagedata_v);
                break;
            case 9: // skew
                SkewElement skew_v = new SkewElement();
                item = new ChildEntry("skew", skew_v);
                break;
            case 10: // extrusion
                ExtrusionElement extrusion_v = new ExtrusionElement();
                item = new ChildEntry("extrusion", extrusion_v);
                break;
            case 11: // callout
                CalloutElement callout_v = new CalloutElement();
                item = new ChildEntry("callout", callout_v);
                break;
            case 12: // lock
                LockElement lock_v = new LockElement();
                item = new ChildEntry("lock", lock_v);
                break;
            case 13: // clippath
                ClipPathElement clippath_v = new ClipPathElement();
                item = new ChildEntry("clippath", clippath_v);
                break;
            case 14: // signatureline
                SignatureLineElement signatureline_v = new SignatureLineElement();
                item = new ChildEntry("signatureline", signatureline_v);
                break;
            case 15: // wrap
                WrapElement wrapE = new WrapElement();
                item = new ChildEntry("wrap", wrapE);
                break;
            case 16: // anchorlock
                AnchorLockElement anchorlockE = new AnchorLockElement();
                item = new ChildEntry("anchorlock", anchorlockE);
                break;
            case 17: // bordertop
                BorderElement bordertop_v = new BorderElement();
                item = new ChildEntry("bordertop", bordertop_v);
                break;
            case 18: // borderbottom
                BorderElement borderbottom_v = new BorderElement();
                item = new ChildEntry("borderbottom", borderbottom_v);
                break;
            case 19: // borderleft
                BorderElement borderleft_v = new BorderElement();
                item = new ChildEntry("borderleft", borderleft_v);
                break;
            case 20: // borderright
                BorderElement borderright_v = new BorderElement();
                item = new ChildEntry("borderright", borderright_v);
                break;
            case 21: // ClientData
                ClientDataElement clientData_v = new ClientDataElement();
                item = new ChildEntry("ClientData", clientData_v);
                break;
            case 22: // textdata
                TextDataElement textdata_v = new TextDataElement();
                item = new ChildEntry("textdata", textdata_v);
                break;
            case 23: // recolorinfo
                RecolorInfoElement recolorinfo_v = new RecolorInfoElement();
                item = new ChildEntry("recolorinfo", recolorinfo_v);
                break;
            default:
                throw new ArgumentException(StringHelper.concat("Wrong element: ", localName));
        }

        // Reached only after a name has matched, so a rejected name leaves children unchanged.
        children.addItem(item);
        return item;
    }

    /**
     * Gets shape identifier.
     */
    @Override
    public String getId() {
        // Returns the id attribute value, or null when none was read or set.
        return this.shapeId;
    }

    /**
     * Sets shape identifier.
     */
    @Override
    public void setId(String value) {
        // This value is written as the id attribute; setting null leaves id out of the output.
        this.shapeId = value;
    }

    /**
     * Gets shape style.
     */
    @Override
    public String getStyle() {
        // Returns the style attribute as raw text, with no parsing of its contents.
        return this.style;
    }

    /**
     * Sets shape style.
     */
    @Override
    public void setStyle(String value) {
        // Setting null leaves the style attribute out of the output.
        this.style = value;
    }

    /**
     * Gets coordsize attribute.
     */
    @Override
    public String getCoordSize() {
        // Raw coordsize text, or null when the attribute was absent.
        return this.coordSize;
    }

    /**
     * Gets coordorigin attribute.
     */
    @Override
    public String getCoordOrigin() {
        // Raw coordorigin text, or null when the attribute was absent.
        return this.coordOrigin;
    }

    /**
     * Sets spid (shape identification).
     */
    @Override
    public void setSpid(String value) {
        // Changes the o:spid value written by writeTo; null leaves it out.
        spid = value;
    }


    /**
     * Gets or sets layout of child element.
     */
    @Override
    public int getDgmLayout() {
        // Value of o:dgmlayout as read by XmlConvert.parseInt; 0 means unset.
        return this.dgmLayout;
    }

    @Override
    public void setDgmLayout(int value) {
        // Setting 0 drops o:dgmlayout from the output.
        this.dgmLayout = value;
    }

    /**
     * Gets or sets type of node in hierarchy.
     */
    @Override
    public int getDgmNodeKind() {
        // Value of o:dgmnodekind as read by XmlConvert.parseInt; 0 means unset.
        return this.dgmNodeKind;
    }

    @Override
    public void setDgmNodeKind(int value) {
        // Setting 0 drops o:dgmnodekind from the output.
        this.dgmNodeKind = value;
    }

    /**
     * Gets or sets flag, which specifies is this shape filled.
     */
    @Override
    public int getFilled() {
        // Returns the BoolConverter int as stored; 0 means the filled attribute is absent.
        return this.filled;
    }

    @Override
    public void setFilled(int value) {
        // Setting 0 drops the filled attribute; any other value is formatted back through
        // BoolConverter.
        this.filled = value;
    }

    /**
     * Gets or sets color, using to fill a shape repersented by this object.
     */
    @Override
    public String getFillColor() {
        // Raw fillcolor text, or null when none was read or set.
        return this.fillColor;
    }

    @Override
    public void setFillColor(String value) {
        // Setting null drops the fillcolor attribute from the output.
        this.fillColor = value;
    }

    /**
     * Gets or sets flag, which specifies is this shape stroked.
     */
    @Override
    public int getStroked() {
        // Returns the BoolConverter int as stored; 0 means the stroked attribute is absent.
        return this.stroked;
    }

    @Override
    public void setStroked(int value) {
        // Setting 0 drops the stroked attribute from the output.
        this.stroked = value;
    }

    /**
     * Gets or sets color, using to stroke a shape repersented by this object.
     */
    @Override
    public String getStrokeColor() {
        // Raw strokecolor text, or null when absent.
        return this.strokeColor;
    }

    @Override
    public void setStrokeColor(String value) {
        // Setting null drops the strokecolor attribute from the output.
        this.strokeColor = value;
    }

    /**
     * Gets or sets weigth of stroke.
     */
    @Override
    public String getStrokeWeight() {
        // Raw strokeweight text with any unit kept as written, or null when absent.
        return this.strokeWeight;
    }

    @Override
    public void setStrokeWeight(String value) {
        // Setting null drops the strokeweight attribute from the output.
        this.strokeWeight = value;
    }

    /**
     * Gets or sets shape type of this shape.
     */
    @Override
    public float getSpt() {
        // NaN when o:spt was absent after reset; callers that compare numbers need to check for
        // NaN first.
        return this.spt;
    }

    @Override
    public void setSpt(float value) {
        // Setting NaN drops o:spt from the output, while 0 is still written.
        this.spt = value;
    }

    /**
     * Sets connector type.
     */
    @Override
    public void setConnectorType(int value) {
        // Formatted by ConnectorTypeConverter on write; setting 0 drops o:connectortype.
        this.connectorType = value;
    }

    /**
     * Sets preferrelative.
     */
    @Override
    public void setPreferRelative(int value) {
        // Formatted by IntConverter on write; setting 0 drops o:preferrelative.
        this.preferRelative = value;
    }

    /**
     * Returns collection, conatining all children objects.
     */
    @Override
    public ChildEntry[] getChildren() {
        // Returns the entries in the same order writeTo emits them, including ones that writeTo
        // would not write.
        return this.children.toArray(new ChildEntry[0]);
    }
}
