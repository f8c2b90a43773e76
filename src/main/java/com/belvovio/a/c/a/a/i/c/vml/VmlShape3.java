/*
 * Reads and writes one VML shape element, keeping its attributes as fields and its sub-elements as
 * an ordered list of name/element pairs. Parsing runs in two steps: parseAttributes matches each
 * attribute against one shared name table and stores it, then parseElement walks the child events
 * and builds a typed element object for each known child name. writeElement reverses this: it
 * emits the attributes in a fixed order, skipping unset ones, then writes each stored child with a
 * namespace prefix picked by its kind. createChild and getChildren let callers build or inspect
 * the child list directly, and all of them depend on the list that reset creates.
 */
package com.belvovio.a.c.a.a.i.c.vml;

import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.arrays2.xml.NumericConverter;
import com.belvovio.arrays2.xml.XmlReader;
import com.belvovio.internal.collections.generic.ItemList;
import com.belvovio.internal.exceptions.XmlException;
import com.belvovio.internal.office.svgpath.XmlWriter;
import com.belvovio.internal.office.util.KeywordTable;
import com.belvovio.internal.office.util.NumberUtil;

import java.util.Iterator;

/**
 * Unset values follow one convention across parsing, reset and writing: string fields are null,
 * int fields are 0 and the two float fields are NaN. Any field holding that value is left out of
 * the output, so a parsed value that converts to 0 is also dropped when the shape is written back.
 */
public class VmlShape3 extends VmlElement {
    /**
     * Holds the plain "id" attribute, which is read and written under that name and exposed
     * through getElementId and setElementId.
     */
    private String elementId;
    private String style;
    private String href;
    private String target;
    /**
     * Holds the "class" attribute.
     */
    private String cssClass;
    private String title;
    private String alt;
    private String coordSize;
    private String coordOrigin;
    private String wrapCoords;
    /**
     * Flag-like attribute stored as the int that BoolConverter.parse returns and turned back into
     * text with BoolConverter.format; 0 means absent. filled, stroked and insetPen are handled the
     * same way.
     */
    private int print;
    /**
     * Kept as raw text and written under the qualified name "o:spid".
     */
    private String spid;
    private int oned;
    /**
     * Parsed and formatted with NumericConverter, as are the three dgm fields, while most other
     * int attributes go through IntConverter.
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
     * Float percentage that reset sets to NaN; writeElement emits o:hrpct only when it is not NaN.
     */
    private float hrPct;
    /**
     * Holds the int code from HAlignConverter, and writeElement formats it back with the same
     * converter.
     */
    private int hrAlign;
    private int allowInCell;
    private int allowOverlap;
    private int userDrawn;
    private String borderTopColor;
    private String borderLeftColor;
    private String borderBottomColor;
    private String borderRightColor;
    private int dgmLayout;
    private int dgmNodeKind;
    private int dgmLayoutMru;
    /**
     * Holds the int code from InsetModeConverter; 0 leaves o:insetmode out of the output.
     */
    private int insetMode;
    private String chromaKey;
    private int filled;
    private String fillColor;
    private String opacity;
    private int stroked;
    private String strokeColor;
    private String strokeWeight;
    private int insetPen;
    /**
     * Shape type number parsed as a double and narrowed to float, with NaN meaning absent, the
     * same as hrPct.
     */
    private float spt;
    private int connectorType;
    /**
     * bwMode, bwPure and bwNormal all use BwModeConverter for both parsing and formatting.
     */
    private int bwMode;
    private int bwPure;
    private int bwNormal;
    private int forceDash;
    private int oleIcon;
    private int ole;
    private int preferRelative;
    private int clipToWrap;
    private int clip;
    private String points;
    /**
     * Child elements in document order, each tagged with its element name. writeElement replays
     * them in this order, and createChild appends to the end. The list is created in reset, so it
     * is null until reset has run.
     */
    private ItemList<ChildEntry> children;

    /**
     * Serves both as the element-name table and the attribute-name table. Indices 0 to 24 are
     * child element names and 25 to 78 are attribute names, and every switch in this class uses
     * these raw indices. Inserting or reordering an entry shifts every index after it, so each
     * switch would then dispatch to the wrong field or element. The o: attribute entries carry
     * their prefix, so only a looked-up name that includes "o:" can reach those cases.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("path", // 0
            "formulas", // 1
            "handles", // 2
            "fill", // 3
            "stroke", // 4
            "shadow", // 5
            "textbox", // 6
            "textpath", // 7
            "imagedata", // 8
            "skew", // 9
            "extrusion", // 10
            "callout", // 11
            "lock", // 12
            "clippath", // 13
            "signatureline", // 14
            "wrap", // 15
            "anchorlock", // 16
            "bordertop", // 17
            "borderbottom", // 18
            "borderleft", // 19
            "borderright", // 20
            "ClientData", // 21
            "textdata", // 22
            "recolorinfo", // 23
            "ink", // 24
            "id", // 25
            "style", // 26
            "href", // 27
            "target", // 28
            "class", // 29
            "title", // 30
            "alt", // 31
            "coordsize", // 32
            "coordorigin", // 33
            "wrapcoords", // 34
            "print", // 35
            "o:spid", // 36
            "o:oned", // 37
            "o:regroupid", // 38
            "o:doubleclicknotify", // 39
            "o:button", // 40
            "o:userhidden", // 41
            "o:bullet", // 42
            "o:hr", // 43
            "o:hrstd", // 44
            "o:hrnoshade", // 45
            "o:hrpct", // 46
            "o:hralign", // 47
            "o:allowincell", // 48
            "o:allowoverlap", // 49
            "o:userdrawn", // 50
            "o:bordertopcolor", // 51
            "o:borderleftcolor", // 52
            "o:borderbottomcolor", // 53
            "o:borderrightcolor", // 54
            "o:dgmlayout", // 55
            "o:dgmnodekind", // 56
            "o:dgmlayoutmru", // 57
            "o:insetmode", // 58
            "chromakey", // 59
            "filled", // 60
            "fillcolor", // 61
            "opacity", // 62
            "stroked", // 63
            "strokecolor", // 64
            "strokeweight", // 65
            "insetpen", // 66
            "o:spt", // 67
            "o:connectortype", // 68
            "o:bwmode", // 69
            "o:bwpure", // 70
            "o:bwnormal", // 71
            "o:forcedash", // 72
            "o:oleicon", // 73
            "o:ole", // 74
            "o:preferrelative", // 75
            "o:cliptowrap", // 76
            "o:clip", // 77
            "points" // 78
    );

    /**
     * Parses the shape's attributes and then its child elements, appending one ChildEntry per
     * recognised child in the order the children appear. Children are stored only through the list
     * that reset creates, and a self-closing element yields no children.
     */
    @Override
    protected void parseElement(XmlReader reader) {
        // Captured before any reading, so the loop can tell when it has reached this element's own
        // end tag.
        String startName = reader.getLocalName();
        parseAttributes(reader);
        // A self-closing shape has no content, so parsing ends once the attributes are stored.
        if (reader.isEmptyElement()) {
            return;
        }
        // Set by the branches that skip or consume a child in a way that needs one extra pass. The
        // top of each pass clears it, so it only affects the next loop check.
        boolean skipRead = false;
        // The loop keeps going while the reader reports a buffered event. Right after a branch set
        // skipRead, it also keeps going when there is no buffered event, as long as the reader is
        // not at end of file.
        while ((skipRead && !reader.isEof()) || reader.hasBufferedEvent()) {
            skipRead = false;
            // 15: end element, 1: start element
            if (reader.getEventType() == 15 && StringHelper.isSame(reader.getLocalName(), startName)) {
                break;
            }
            // Only start-element events are dispatched; every other event type goes straight back
            // to the loop check.
            if (reader.getEventType() != 1) {
                continue;
            }
            // Child names go through the shared table, and only indices 0 to 24 have cases here. A
            // child element whose name happens to match an attribute entry, such as "style" (index
            // 26), falls to default and is skipped like any unknown element.
            switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                case 0: // path
                    // Each child type is built by a constructor that takes the same reader, so it
                    // reads its own content from the reader's current position before the entry is
                    // added.
                    PathElement path = new PathElement(reader);
                    children.addItem(new ChildEntry("path", path));
                    break;
                case 1: // formulas
                    FormulasElement formulas = new FormulasElement(reader);
                    children.addItem(new ChildEntry("formulas", formulas));
                    break;
                case 2: // handles
                    HandlesElement handles = new HandlesElement(reader);
                    children.addItem(new ChildEntry("handles", handles));
                    break;
                case 3: // fill
                    FillElement fill = new FillElement(reader);
                    children.addItem(new ChildEntry("fill", fill));
                    break;
                case 4: // stroke
                    StrokeElement stroke = new StrokeElement(reader);
                    children.addItem(new ChildEntry("stroke", stroke));
                    break;
                case 5: // shadow
                    ShadowElement shadow = new ShadowElement(reader);
                    children.addItem(new ChildEntry("shadow", shadow));
                    break;
                case 6: // textbox
                    TextboxElement textbox = new TextboxElement(reader);
                    children.addItem(new ChildEntry("textbox", textbox));
                    // textbox is one of the three branches that set skipRead, letting the loop
                    // continue on a non-EOF reader even without a buffered event.
                    skipRead = true;
                    break;
                case 7: // textpath
                    TextpathElement textpath = new TextpathElement(reader);
                    children.addItem(new ChildEntry("textpath", textpath));
                    break;
                case 8: // imagedata
                    ImageDataElement imageData = new ImageDataElement(reader);
                    children.addItem(new ChildEntry("imagedata", imageData));
                    break;
                case 9: // skew
                    SkewElement skew = new SkewElement(reader);
                    children.addItem(new ChildEntry("skew", skew));
                    break;
                case 10: // extrusion
                    ExtrusionElement extrusion = new ExtrusionElement(reader);
                    children.addItem(new ChildEntry("extrusion", extrusion));
                    break;
                case 11: // callout
                    CalloutElement callout = new CalloutElement(reader);
                    children.addItem(new ChildEntry("callout", callout));
                    break;
                case 12: // lock
                    LockElement lock = new LockElement(reader);
                    children.addItem(new ChildEntry("lock", lock));
                    break;
                case 13: // clippath
                    ClipPathElement clipPath = new ClipPathElement(reader);
                    children.addItem(new ChildEntry("clippath", clipPath));
                    break;
                case 14: // signatureline
                    SignatureLineElement signatureLine = new SignatureLineElement(reader);
                    children.addItem(new ChildEntry("signatureline", signatureLine));
                    break;
                case 15: // wrap
                    WrapElement wrap = new WrapElement(reader);
                    children.addItem(new ChildEntry("wrap", wrap));
                    break;
                case 16: // anchorlock
                    AnchorLockElement anchorLock = new AnchorLockElement(reader);
                    children.addItem(new ChildEntry("anchorlock", anchorLock));
                    break;
                case 17: // bordertop
                    // All four border children share BorderElement and differ only by the name
                    // stored in their ChildEntry. That stored name is what later picks the writer
                    // branch and becomes the written element name.
                    BorderElement borderTop = new BorderElement(reader);
                    children.addItem(new ChildEntry("bordertop", borderTop));
                    break;
                case 18: // borderbottom
                    BorderElement borderBottom = new BorderElement(reader);
                    children.addItem(new ChildEntry("borderbottom", borderBottom));
                    break;
                case 19: // borderleft
                    BorderElement borderLeft = new BorderElement(reader);
                    children.addItem(new ChildEntry("borderleft", borderLeft));
                    break;
                case 20: // borderright
                    BorderElement borderRight = new BorderElement(reader);
                    children.addItem(new ChildEntry("borderright", borderRight));
                    break;
                case 21: // ClientData
                    ClientDataElement clientData = new ClientDataElement(reader);
                    children.addItem(new ChildEntry("ClientData", clientData));
                    // ClientData also sets skipRead. Its table entry is "ClientData" with a
                    // capital C, so the child's name has to match that spelling exactly.
                    skipRead = true;
                    break;
                case 22: // textdata
                    TextDataElement textData = new TextDataElement(reader);
                    children.addItem(new ChildEntry("textdata", textData));
                    break;
                case 23: // recolorinfo
                    RecolorInfoElement recolorInfo = new RecolorInfoElement(reader);
                    children.addItem(new ChildEntry("recolorinfo", recolorInfo));
                    break;
                case 24: // ink
                    InkElement ink = new InkElement(reader);
                    children.addItem(new ChildEntry("ink", ink));
                    break;
                default:
                    // Unknown child elements are skipped as a whole rather than kept. They are
                    // therefore missing from children and are not written out again.
                    reader.skipElement();
                    skipRead = true;
                    break;
            }
        }
    }

    /**
     * Stores each attribute into its field by name and ignores unrecognised names. A name is
     * matched first by its local name and, failing that, by the name readAttributeName returns.
     * finishAttributes is called once all attributes have been visited.
     */
    private void parseAttributes(XmlReader reader) {
        while (reader.hasNextAttribute()) {
            // An attribute whose full name is "xmlns" is not stored.
            if ("xmlns".equals(reader.getAttributeName())) {
                continue;
            }
            // Stays true only when the local-name switch matched one of indices 25 to 78.
            // Otherwise the second lookup below gets a chance.
            boolean byLocalName = true;
            switch (ATTRIBUTE_NAMES.indexOf(reader.getAttributeLocalName())) {
                // The plain-text attributes are stored exactly as read, so whatever the reader
                // returns is kept unchanged and written back as is.
                case 25: {
                    elementId = reader.getAttributeValue();
                    break;
                }
                case 26: {
                    style = reader.getAttributeValue();
                    break;
                }
                case 27: {
                    href = reader.getAttributeValue();
                    break;
                }
                case 28: {
                    target = reader.getAttributeValue();
                    break;
                }
                case 29: {
                    cssClass = reader.getAttributeValue();
                    break;
                }
                case 30: {
                    title = reader.getAttributeValue();
                    break;
                }
                case 31: {
                    alt = reader.getAttributeValue();
                    break;
                }
                case 32: {
                    coordSize = reader.getAttributeValue();
                    break;
                }
                case 33: {
                    coordOrigin = reader.getAttributeValue();
                    break;
                }
                case 34: {
                    wrapCoords = reader.getAttributeValue();
                    break;
                }
                case 35: {
                    // Converted to an int flag here; writeElement turns it back into text with
                    // BoolConverter.format and omits it when the result is 0.
                    print = BoolConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 36: {
                    spid = reader.getAttributeValue();
                    break;
                }
                case 37: {
                    oned = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 38: {
                    regroupId = NumericConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 39: {
                    doubleClickNotify = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 40: {
                    button = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 41: {
                    userHidden = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 42: {
                    bullet = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 43: {
                    hr = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 44: {
                    hrStd = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 45: {
                    hrNoShade = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 46: {
                    // parseDouble yields a double that is narrowed to float, so a value with more
                    // precision than float holds is rounded on storage and written back in that
                    // rounded form.
                    hrPct = (float) parseDouble(reader.getAttributeValue());
                    break;
                }
                case 47: {
                    // Converted to an int code by HAlignConverter; writeElement formats it back
                    // with the same converter.
                    hrAlign = HAlignConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 48: {
                    allowInCell = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 49: {
                    allowOverlap = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 50: {
                    userDrawn = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 51: {
                    borderTopColor = reader.getAttributeValue();
                    break;
                }
                case 52: {
                    borderLeftColor = reader.getAttributeValue();
                    break;
                }
                case 53: {
                    borderBottomColor = reader.getAttributeValue();
                    break;
                }
                case 54: {
                    borderRightColor = reader.getAttributeValue();
                    break;
                }
                case 55: {
                    dgmLayout = NumericConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 56: {
                    dgmNodeKind = NumericConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 57: {
                    dgmLayoutMru = NumericConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 58: {
                    insetMode = InsetModeConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 59: {
                    chromaKey = reader.getAttributeValue();
                    break;
                }
                case 60: {
                    filled = BoolConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 61: {
                    fillColor = reader.getAttributeValue();
                    break;
                }
                case 62: {
                    opacity = reader.getAttributeValue();
                    break;
                }
                case 63: {
                    stroked = BoolConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 64: {
                    strokeColor = reader.getAttributeValue();
                    break;
                }
                case 65: {
                    strokeWeight = reader.getAttributeValue();
                    break;
                }
                case 66: {
                    insetPen = BoolConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 67: {
                    spt = (float) parseDouble(reader.getAttributeValue());
                    break;
                }
                case 68: {
                    // Converted to an int code by ConnectorTypeConverter; setConnectorType stores
                    // a caller's code without going through the converter.
                    connectorType = ConnectorTypeConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 69: {
                    bwMode = BwModeConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 70: {
                    // bwPure is read with the same converter as bwMode, so it takes the same set
                    // of values.
                    bwPure = BwModeConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 71: {
                    bwNormal = BwModeConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 72: {
                    forceDash = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 73: {
                    oleIcon = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 74: {
                    // Converted to an int code by OleConverter, which is also used to format it
                    // back.
                    ole = OleConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 75: {
                    preferRelative = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 76: {
                    clipToWrap = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 77: {
                    clip = IntConverter.parse(reader.getAttributeValue());
                    break;
                }
                case 78: {
                    points = reader.getAttributeValue();
                    break;
                }
                default:
                    // Any index outside 25 to 78, including the child-element names 0 to 24, ends
                    // up here and triggers the second lookup.
                    byLocalName = false;
                    break;
            }
            // Not matched by local name: try the name as read by the base class
            if (!byLocalName) {
                // Second lookup with the name from the inherited readAttributeName, repeating the
                // same index-to-field mapping. This is how a name such as "o:spid", whose local
                // name alone is not in the table, can still be stored when that method returns the
                // prefixed form.
                switch (ATTRIBUTE_NAMES.indexOf(readAttributeName(reader))) {
                    case 25:
                        elementId = reader.getAttributeValue();
                        break;
                    case 26:
                        style = reader.getAttributeValue();
                        break;
                    case 27:
                        href = reader.getAttributeValue();
                        break;
                    case 28:
                        target = reader.getAttributeValue();
                        break;
                    case 29:
                        cssClass = reader.getAttributeValue();
                        break;
                    case 30:
                        title = reader.getAttributeValue();
                        break;
                    case 31:
                        alt = reader.getAttributeValue();
                        break;
                    case 32:
                        coordSize = reader.getAttributeValue();
                        break;
                    case 33:
                        coordOrigin = reader.getAttributeValue();
                        break;
                    case 34:
                        wrapCoords = reader.getAttributeValue();
                        break;
                    case 35:
                        print = BoolConverter.parse(reader.getAttributeValue());
                        break;
                    case 36:
                        spid = reader.getAttributeValue();
                        break;
                    case 37:
                        oned = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 38:
                        regroupId = NumericConverter.parse(reader.getAttributeValue());
                        break;
                    case 39:
                        doubleClickNotify = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 40:
                        button = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 41:
                        userHidden = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 42:
                        bullet = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 43:
                        hr = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 44:
                        hrStd = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 45:
                        hrNoShade = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 46:
                        hrPct = (float) parseDouble(reader.getAttributeValue());
                        break;
                    case 47:
                        hrAlign = HAlignConverter.parse(reader.getAttributeValue());
                        break;
                    case 48:
                        allowInCell = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 49:
                        allowOverlap = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 50:
                        userDrawn = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 51:
                        borderTopColor = reader.getAttributeValue();
                        break;
                    case 52:
                        borderLeftColor = reader.getAttributeValue();
                        break;
                    case 53:
                        borderBottomColor = reader.getAttributeValue();
                        break;
                    case 54:
                        borderRightColor = reader.getAttributeValue();
                        break;
                    case 55:
                        dgmLayout = NumericConverter.parse(reader.getAttributeValue());
                        break;
                    case 56:
                        dgmNodeKind = NumericConverter.parse(reader.getAttributeValue());
                        break;
                    case 57:
                        dgmLayoutMru = NumericConverter.parse(reader.getAttributeValue());
                        break;
                    case 58:
                        insetMode = InsetModeConverter.parse(reader.getAttributeValue());
                        break;
                    case 59:
                        chromaKey = reader.getAttributeValue();
                        break;
                    case 60:
                        filled = BoolConverter.parse(reader.getAttributeValue());
                        break;
                    case 61:
                        fillColor = reader.getAttributeValue();
                        break;
                    case 62:
                        opacity = reader.getAttributeValue();
                        break;
                    case 63:
                        stroked = BoolConverter.parse(reader.getAttributeValue());
                        break;
                    case 64:
                        strokeColor = reader.getAttributeValue();
                        break;
                    case 65:
                        strokeWeight = reader.getAttributeValue();
                        break;
                    case 66:
                        insetPen = BoolConverter.parse(reader.getAttributeValue());
                        break;
                    case 67:
                        spt = (float) parseDouble(reader.getAttributeValue());
                        break;
                    case 68:
                        connectorType = ConnectorTypeConverter.parse(reader.getAttributeValue());
                        break;
                    case 69:
                        bwMode = BwModeConverter.parse(reader.getAttributeValue());
                        break;
                    case 70:
                        bwPure = BwModeConverter.parse(reader.getAttributeValue());
                        break;
                    case 71:
                        bwNormal = BwModeConverter.parse(reader.getAttributeValue());
                        break;
                    case 72:
                        forceDash = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 73:
                        oleIcon = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 74:
                        ole = OleConverter.parse(reader.getAttributeValue());
                        break;
                    case 75:
                        preferRelative = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 76:
                        clipToWrap = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 77:
                        clip = IntConverter.parse(reader.getAttributeValue());
                        break;
                    case 78:
                        points = reader.getAttributeValue();
                        break;
                    default:
                        // Names that neither lookup finds are dropped without any error.
                        break;
                }
            }
        }
        // Runs once after the attribute loop, before parseElement asks whether the element is
        // empty and starts walking child events.
        reader.finishAttributes();
    }

    /**
     * Builds a shape from the reader through the inherited load, starting at the reader's current
     * element.
     */
    public VmlShape3(XmlReader reader) {
        load(reader);
    }

    /**
     * Builds an empty shape through the inherited init, for callers that fill it with setters and
     * createChild.
     */
    public VmlShape3() {
        init();
    }

    /**
     * Puts every int field back to 0, the two float fields to NaN, and replaces children with a
     * new empty list. String fields are not assigned here; they start as null through Java's field
     * defaults.
     */
    @Override
    protected void reset() {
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
        // NaN, not 0, marks hrPct and spt as unset, so a real value of 0.0 still gets written.
        hrPct = Float.NaN;
        hrAlign = 0;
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
        // A new list replaces the old one rather than clearing it, so an array that getChildren
        // returned earlier is unaffected.
        children = new ItemList<ChildEntry>();
    }

    /**
     * Writes the start tag, the attributes in a fixed order, the children in list order and then
     * the end tag. The prefix and name come from the caller, and the namespace argument is null.
     */
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // Passes null as the namespace, so only the prefix and name given here identify the
        // element.
        writer.writeStartElement(prefix, name, null);
        // Each string attribute is written only when non-null; an empty string is still written.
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
        // Each int attribute is written only when non-zero, formatted by the converter that parsed
        // it. For example, dgmLayout set to 3 is written as o:dgmlayout through
        // NumericConverter.format, while 0 leaves the attribute out entirely.
        if (print != 0) {
            writer.writeAttribute("print", BoolConverter.format(print));
        }
        if (spid != null) {
            // Qualified attribute names such as "o:spid" are passed to the writer as literal text,
            // with no separate namespace argument.
            writer.writeAttribute("o:spid", spid);
        }
        if (oned != 0) {
            writer.writeAttribute("o:oned", IntConverter.format(oned));
        }
        if (regroupId != 0) {
            writer.writeAttribute("o:regroupid", NumericConverter.format(regroupId));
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
        // FloatUtil.isNaN decides whether o:hrpct is written. The value goes through
        // NumericConverter.formatFloat, while the int fields use format.
        if (!FloatUtil.isNaN(hrPct)) {
            writer.writeAttribute("o:hrpct", NumericConverter.formatFloat(hrPct));
        }
        if (hrAlign != 0) {
            writer.writeAttribute("o:hralign", HAlignConverter.format(hrAlign));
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
            writer.writeAttribute("o:dgmlayout", NumericConverter.format(dgmLayout));
        }
        if (dgmNodeKind != 0) {
            writer.writeAttribute("o:dgmnodekind", NumericConverter.format(dgmNodeKind));
        }
        if (dgmLayoutMru != 0) {
            writer.writeAttribute("o:dgmlayoutmru", NumericConverter.format(dgmLayoutMru));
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
        // o:spt follows the same NaN rule, so setSpt(Float.NaN) removes it from the output.
        if (!FloatUtil.isNaN(spt)) {
            writer.writeAttribute("o:spt", NumericConverter.formatFloat(spt));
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
        if (points != null) {
            writer.writeAttribute("points", points);
        }
        // The iterator is declared outside the try so that the finally block can dispose it even
        // if a child's writeElement throws.
        Iterator<ChildEntry> iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                ChildEntry child = iterator.next();
                // Maps each stored child name back to its table index. The name stored in the
                // ChildEntry is both the dispatch key and the element name that gets written.
                switch (ATTRIBUTE_NAMES.indexOf(child.getName())) {
                    case 0: // path
                        ((PathElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 1: // formulas
                        ((FormulasElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 2: // handles
                        ((HandlesElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 3: // fill
                        ((FillElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 4: // stroke
                        ((StrokeElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 5: // shadow
                        ((ShadowElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 6: // textbox
                        ((TextboxElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 7: // textpath
                        ((TextpathElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 8: // imagedata
                        ((ImageDataElement) child.getElement()).writeElement("v", writer, child.getName());
                        break;
                    case 9: // skew
                        ((SkewElement) child.getElement()).writeElement("o", writer, child.getName());
                        break;
                    case 10: // extrusion
                        ((ExtrusionElement) child.getElement()).writeElement("o", writer, child.getName());
                        break;
                    case 11: // callout
                        ((CalloutElement) child.getElement()).writeElement("o", writer, child.getName());
                        break;
                    case 12: // lock
                        ((LockElement) child.getElement()).writeElement("o", writer, child.getName());
                        break;
                    case 13: // clippath
                        ((ClipPathElement) child.getElement()).writeElement("o", writer, child.getName());
                        break;
                    case 14: // signatureline
                        ((SignatureLineElement) child.getElement()).writeElement("o", writer, child.getName());
                        break;
                    case 15: // wrap
                        ((WrapElement) child.getElement()).writeElement("wvml", writer, child.getName());
                        break;
                    case 16: // anchorlock
                        ((AnchorLockElement) child.getElement()).writeElement("wvml", writer, child.getName());
                        break;
                    case 17: // bordertop
                        ((BorderElement) child.getElement()).writeElement("wvml", writer, child.getName());
                        break;
                    case 18: // borderbottom
                        ((BorderElement) child.getElement()).writeElement("wvml", writer, child.getName());
                        break;
                    case 19: // borderleft
                        ((BorderElement) child.getElement()).writeElement("wvml", writer, child.getName());
                        break;
                    case 20: // borderright
                        ((BorderElement) child.getElement()).writeElement("wvml", writer, child.getName());
                        break;
                    case 21: // ClientData
                        ((ClientDataElement) child.getElement()).writeElement("x", writer, child.getName());
                        break;
                    case 22: // textdata
                        ((TextDataElement) child.getElement()).writeElement("ppt", writer, child.getName());
                        break;
                    case 23: // recolorinfo
                        ((RecolorInfoElement) child.getElement()).writeElement("ppt", writer, child.getName());
                        break;
                    case 24: // ink
                        ((InkElement) child.getElement()).writeElement("o", writer, child.getName());
                        break;
                    // A child whose stored name is not one of the 25 element entries is left out
                    // of the output without any error.
                    default:
                        break;
                }
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, which
            // NumberUtil.isInstance checks.
            if (NumberUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Closes the element whose start tag was written at the top of this method.
        writer.writeEndElement();
    }

    /**
     * Creates an empty child of the named kind, appends it to children and returns it, so it is
     * written after every child already in the list. Only the 25 element names, indices 0 to 24,
     * are accepted.
     */
    @Override
    public ChildEntry createChild(String name) {
        ChildEntry child;
        // Looks the name up in the shared table. Only the element indices have cases, so attribute
        // names get no child.
        switch (ATTRIBUTE_NAMES.indexOf(name)) {
            case 0: // path
                // The stored name is the literal from this switch, which matches the table entry
                // that writeElement later looks up.
                child = new ChildEntry("path", new PathElement());
                break;
            case 1: // formulas
                child = new ChildEntry("formulas", new FormulasElement());
                break;
            case 2: // handles
                child = new ChildEntry("handles", new HandlesElement());
                break;
            case 3: // fill
                child = new ChildEntry("fill", new FillElement());
                break;
            case 4: // stroke
                child = new ChildEntry("stroke", new StrokeElement());
                break;
            case 5: // shadow
                child = new ChildEntry("shadow", new ShadowElement());
                break;
            case 6: // textbox
                child = new ChildEntry("textbox", new TextboxElement());
                break;
            case 7: // textpath
                child = new ChildEntry("textpath", new TextpathElement());
                break;
            case 8: // imagedata
                child = new ChildEntry("imagedata", new ImageDataElement());
                break;
            case 9: // skew
                child = new ChildEntry("skew", new SkewElement());
                break;
            case 10: // extrusion
                child = new ChildEntry("extrusion", new ExtrusionElement());
                break;
            case 11: // callout
                child = new ChildEntry("callout", new CalloutElement());
                break;
            case 12: // lock
                child = new ChildEntry("lock", new LockElement());
                break;
            case 13: // clippath
                child = new ChildEntry("clippath", new ClipPathElement());
                break;
            case 14: // signatureline
                child = new ChildEntry("signatureline", new SignatureLineElement());
                break;
            case 15: // wrap
                child = new ChildEntry("wrap", new WrapElement());
                break;
            case 16: // anchorlock
                child = new ChildEntry("anchorlock", new AnchorLockElement());
                break;
            case 17: // bordertop
                child = new ChildEntry("bordertop", new BorderElement());
                break;
            case 18: // borderbottom
                child = new ChildEntry("borderbottom", new BorderElement());
                break;
            case 19: // borderleft
                child = new ChildEntry("borderleft", new BorderElement());
                break;
            case 20: // borderright
                child = new ChildEntry("borderright", new BorderElement());
                break;
            case 21: // ClientData
                child = new ChildEntry("ClientData", new ClientDataElement());
                break;
            case 22: // textdata
                child = new ChildEntry("textdata", new TextDataElement());
                break;
            case 23: // recolorinfo
                child = new ChildEntry("recolorinfo", new RecolorInfoElement());
                break;
            case 24: // ink
                child = new ChildEntry("ink", new InkElement());
                break;
            default:
                // Any name outside the element entries throws, including attribute names. For
                // example, createChild("id") gets index 25, falls here and throws XmlException
                // with the message "Wrong element: id", and children is left unchanged.
                throw new XmlException(StringHelper.concat("Wrong element: ", name));
        }
        // The child is added only after a recognised name has produced it, so a rejected name adds
        // nothing.
        children.addItem(child);
        return child;
    }

    @Override
    public String getElementId() {
        return elementId;
    }

    @Override
    public void setElementId(String elementId) {
        // Stores the value as given; null means writeElement will leave out the id attribute.
        this.elementId = elementId;
    }

    @Override
    public String getStyle() {
        return style;
    }

    @Override
    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String getCoordSize() {
        return coordSize;
    }

    @Override
    public String getCoordOrigin() {
        return coordOrigin;
    }

    /**
     * Only a setter is provided for spid. The value is written back as "o:spid" when it is
     * non-null.
     */
    @Override
    public void setSpid(String spid) {
        this.spid = spid;
    }

    @Override
    public int getDgmLayout() {
        return dgmLayout;
    }

    /**
     * Stores the int code as given, bypassing NumericConverter.parse; 0 means o:dgmlayout is not
     * written.
     */
    @Override
    public void setDgmLayout(int dgmLayout) {
        this.dgmLayout = dgmLayout;
    }

    @Override
    public int getDgmNodeKind() {
        return dgmNodeKind;
    }

    @Override
    public void setDgmNodeKind(int dgmNodeKind) {
        this.dgmNodeKind = dgmNodeKind;
    }

    @Override
    public int getFilled() {
        return filled;
    }

    /**
     * Takes the same int flag that BoolConverter.parse produces, and 0 leaves "filled" out of the
     * output.
     */
    @Override
    public void setFilled(int filled) {
        this.filled = filled;
    }

    @Override
    public String getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public int getStroked() {
        return stroked;
    }

    /**
     * stroked follows the same int flag rule as filled, with 0 meaning the attribute is not
     * written.
     */
    @Override
    public void setStroked(int stroked) {
        this.stroked = stroked;
    }

    @Override
    public String getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public String getStrokeWeight() {
        return strokeWeight;
    }

    /**
     * Kept as raw text with no unit parsing, and written back as given when non-null.
     */
    @Override
    public void setStrokeWeight(String strokeWeight) {
        this.strokeWeight = strokeWeight;
    }

    /**
     * Returns NaN when o:spt was never read or set.
     */
    @Override
    public float getSpt() {
        return spt;
    }

    /**
     * Any float is accepted, and NaN means "not set" when writing.
     */
    @Override
    public void setSpt(float spt) {
        this.spt = spt;
    }

    /**
     * Stores the code without converting it; writeElement later formats it with
     * ConnectorTypeConverter.format.
     */
    @Override
    public void setConnectorType(int connectorType) {
        this.connectorType = connectorType;
    }

    /**
     * Stores the value directly, and 0 omits o:preferrelative from the output.
     */
    @Override
    public void setPreferRelative(int preferRelative) {
        this.preferRelative = preferRelative;
    }

    /**
     * Returns a new array holding the current entries in list order, produced by the list's
     * toArray.
     */
    @Override
    public ChildEntry[] getChildren() {
        return children.toArray(new ChildEntry[0]);
    }
}
