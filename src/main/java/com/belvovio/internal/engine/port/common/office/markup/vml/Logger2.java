/*
 * Reads one VML shape element from an XmlReader into fields and an ordered child list, then writes
 * it back out through an XmlWriter. readContent first passes the attributes to readAttributes,
 * which looks up each name in the shared ATTRIBUTE_NAMES table and stores either the raw string or
 * a value parsed by a converter. It then walks the child nodes, builds one typed element object
 * for each recognised child and appends it to elements as a ChildEntry. writeElement emits every
 * attribute whose field differs from its unset marker (null, 0 or NaN), then each child under a
 * namespace prefix chosen by its table index. reset must run before any read, createChild,
 * writeElement or getElements call, because it is the only place that creates the child list.
 */
package com.belvovio.internal.engine.port.common.office.markup.vml;

import com.belvovio.internal.engine.port.common.office.collections.generic.ItemList;
import com.belvovio.internal.engine.port.common.office.markup.support.KeywordTable;
import com.belvovio.internal.engine.port.common.office.markup.support.NumberUtil;
import com.belvovio.internal.engine.port.common.office.markup.svgpath.XmlWriter;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.port.common.office.runtime.system.xml.XmlConvert;
import com.belvovio.internal.engine.port.common.office.runtime.system.xml.XmlReader;

import java.util.Iterator;

/**
 *   VML shape definition.
 */
public class Logger2 extends VmlElement {
    /**
     * String attributes are stored exactly as read and written back verbatim. null marks an
     * attribute that was never set, and writeElement skips it; an empty string is still written.
     */
    private String id;
    private String style;
    private String href;
    private String target;
    private String cssClass;
    private String title;
    private String  alt;
    private String coordSize;
    private String coordOrigin;
    private String wrapCoords;
    /**
     * From here on, int fields hold codes produced by converters. 0 is the unset marker that reset
     * assigns and writeElement tests, so a value that parses to 0 is not written back out.
     */
    private int print;
    private String spid;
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
     * NaN is the unset marker for this float. For example, after reset hrPct is NaN and no o:hrpct
     * is written, while a parsed "50" gives 50.0f, which writeElement emits.
     */
    private float hrPct;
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
    private int insetMode;
    private String chromaKey;
    private int filled;
    private String    fillColor;
    private String opacity;
    private int stroked;
    private String strokeColor;
    private String strokeWeight;
    private int insetPen;
    /**
     * Like hrPct, this float uses NaN as its unset marker, so a real value of 0 is still written.
     */
    private float spt;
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
     * Holds children in the order readContent or createChild added them. It is assigned only in
     * reset, so it is null until reset has run.
     */
    private ItemList<ChildEntry> elements;

    /**
     * One table serves both children and attributes. Indexes 0 to 23 are child element names and
     * 24 to 76 are attribute names, for example "fill" is 3 and "o:spt" is 66. Every case number
     * in readContent, readAttributes, writeElement and createChild is a position in this list, so
     * inserting or reordering an entry shifts all the cases after it.
     */
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable (
            "path",
            "formulas",
            "handles",
            "fill",
            "stroke",
            "shadow",
            "textbox",
            "textpath",
            "imagedata",
            "skew",
            "extrusion",
            "callout",
            "lock",
            "clippath",
            "signatureline",
            "wrap",
            "anchorlock",
            "bordertop",
            "borderbottom",
            "borderleft",
            "borderright",
            "ClientData",
            "textdata",
            "recolorinfo",
            "id",
            "style",
            "href",
            "target",
            "class",
            "title",
            "alt",
            "coordsize",
            "coordorigin",
            "wrapcoords",
            "print",
            "o:spid",
            "o:oned",
            "o:regroupid",
            "o:doubleclicknotify",
            "o:button",
            "o:userhidden",
            "o:bullet",
            "o:hr",
            "o:hrstd",
            "o:hrnoshade",
            "o:hrpct",
            "o:hralign",
            "o:allowincell",
            "o:allowoverlap",
            "o:userdrawn",
            "o:bordertopcolor",
            "o:borderleftcolor",
            "o:borderbottomcolor",
            "o:borderrightcolor",
            "o:dgmlayout",
            "o:dgmnodekind",
            "o:dgmlayoutmru",
            "o:insetmode",
            "chromakey",
            "filled",
            "fillcolor",
            "opacity",
            "stroked",
            "strokecolor",
            "strokeweight",
            "insetpen",
            "o:spt",
            "o:connectortype",
            "o:bwmode",
            "o:bwpure",
            "o:bwnormal",
            "o:forcedash",
            "o:oleicon",
            "o:ole",
            "o:preferrelative",
            "o:cliptowrap",
            "o:clip"
    );

    /**
     * Internal read of child.
     */
    @Override
    protected void readContent(XmlReader reader){
        // The shape's own name is kept so the loop below can tell its closing tag apart from the
        // end tags of nested children.
        String startName = reader.getName ();

        // attributes
        readAttributes (reader);
        // An empty tag has no children and no separate end node, so returning here stops the loop
        // from walking on into whatever follows the shape.
        if (reader.isEmptyTag ()) return;

        // elements
        boolean skipNext = false;
        // When skipNext is set and the reader is not on an element end, the || short-circuits.
        // hasNextNode is then not called, and the node the reader already sits on is examined on
        // this pass. Otherwise hasNextNode decides whether another pass runs, and the loop also
        // stops when it returns false.
        while (
                (skipNext && !reader.isElementEnd ()) || reader.hasNextNode ()) {
            // Node type 15 is an element end, as the trailing note says. Only an end whose name
            // matches startName under StringHelper.isSameName ends the shape; end tags with other
            // names fall through and are ignored.
            if (reader.getNodeType () == 15) { // EndElement
                if (StringHelper.isSameName (reader.getName (), startName)) {
                    break;
                }
            }

            // Cleared on every pass so the flag affects only the loop test right after the child
            // that set it.
            skipNext = false;
            // Only type 1 nodes are dispatched by name. Text and any other node types do nothing
            // on this pass.
            if (reader.getNodeType () == 1) {
                // Child names share the table with attributes. An index from 0 to 23 picks the
                // element class, and each constructor receives the reader positioned on that
                // child's node.
                switch (ATTRIBUTE_NAMES.indexOf (reader.getName ())) {
                    case 0:
                        PathElement path = new PathElement (reader);
                        // The entry is keyed with the table's own spelling. writeElement looks
                        // that key up again to choose the cast and the namespace prefix, so the
                        // two must stay identical.
                        elements.addItem(new ChildEntry("path", path));
                        break;
                    case 1:
                        FormulasElement formulas = new FormulasElement (reader);
                        elements.addItem(new ChildEntry("formulas", formulas));
                        break;
                    case 2:
                        HandlesElement handles = new HandlesElement(reader);
                        elements.addItem(new ChildEntry("handles", handles));
                        break;
                    case 3:
                        FillElement fill = new FillElement(reader);
                        elements.addItem(new ChildEntry("fill", fill));
                        break;
                    case 4:
                        StrokeElement stroke = new StrokeElement(reader);
                        elements.addItem(new ChildEntry("stroke", stroke));
                        break;
                    case 5:
                        ShadowElement shadow = new ShadowElement(reader);
                        elements.addItem(new ChildEntry("shadow", shadow));
                        break;
                    case 6:
                        TextboxElement textbox = new TextboxElement(reader);
                        elements.addItem(new ChildEntry("textbox", textbox));
                        // After TextboxElement has read, skipNext makes the next loop test examine
                        // the node the reader was left on before hasNextNode is consulted, unless
                        // that node is an element end.
                        skipNext = true;
                        break;
                    case 7:
                        TextpathElement textpath = new TextpathElement(reader);
                        elements.addItem(new ChildEntry("textpath", textpath));
                        break;
                    case 8:
                        ImageDataElement imageData = new ImageDataElement (reader);
                        elements.addItem(new ChildEntry("imagedata", imageData));
                        break;
                    case 9:
                        SkewElement skew = new SkewElement(reader);
                        elements.addItem(new ChildEntry("skew", skew));
                        break;
                    case 10:
                        ExtrusionElement extrusion = new ExtrusionElement (reader);
                        elements.addItem(new ChildEntry("extrusion", extrusion));
                        break;
                    case 11:
                        CalloutElement callout = new CalloutElement (reader);
                        elements.addItem(new ChildEntry("callout", callout));
                        break;
                    case 12:
                        LockElement lock = new LockElement (reader);
                        elements.addItem(new ChildEntry("lock", lock));
                        break;
                    case 13:
                        ClipPathElement clipPath = new ClipPathElement(reader);
                        elements.addItem(new ChildEntry("clippath", clipPath));
                        break;
                    case 14:
                        SignatureLineElement signatureLine = new SignatureLineElement(reader);
                        elements.addItem(new ChildEntry("signatureline", signatureLine));
                        break;
                    case 15:
                        WrapElement wrap = new WrapElement(reader);
                        elements.addItem(new ChildEntry("wrap", wrap));
                        break;
                    case 16:
                        AnchorLockElement anchorLock = new AnchorLockElement (reader);
                        elements.addItem(new ChildEntry("anchorlock", anchorLock));
                        break;
                    case 17:
                        // All four border children share BorderElement. Only the entry name
                        // ("bordertop", "borderbottom", "borderleft" or "borderright") tells them
                        // apart, and that name becomes the tag written back.
                        BorderElement borderTop = new BorderElement(reader);
                        elements.addItem(new ChildEntry("bordertop", borderTop));
                        break;
                    case 18:
                        BorderElement borderBottom = new BorderElement(reader);
                        elements.addItem(new ChildEntry("borderbottom", borderBottom));
                        break;
                    case 19:
                        BorderElement borderLeft = new BorderElement(reader);
                        elements.addItem(new ChildEntry("borderleft", borderLeft));
                        break;
                    case 20:
                        BorderElement borderRight = new BorderElement(reader);
                        elements.addItem(new ChildEntry("borderright", borderRight));
                        break;
                    case 21:
                        ClientDataElement clientData = new ClientDataElement(reader);
                        elements.addItem(new ChildEntry("ClientData", clientData));
                        // ClientData gets the same skipNext treatment as textbox. Its entry name
                        // keeps the capital letters used in the table, and writeElement matches
                        // against that spelling.
                        skipNext = true;
                        break;
                    case 22:
                        TextDataElement textData = new TextDataElement(reader);
                        elements.addItem(new ChildEntry("textdata", textData));
                        break;
                    case 23:
                        RecolorInfoElement recolorInfo = new RecolorInfoElement(reader);
                        elements.addItem(new ChildEntry("recolorinfo", recolorInfo));
                        break;

                    // Unknown child names reach this branch. So do attribute names, since their
                    // indexes of 24 and above have no case here. skipElement moves past the
                    // subtree, and skipNext makes the node it lands on be tested before
                    // hasNextNode is called.
                    default:
                        reader.skipElement();
                        skipNext = true;
                        break;
                }
            }
        }
    }

    /**
     * Internal read of child attributes.
     */
    private void readAttributes(XmlReader reader){

        // Each attribute is matched at most twice: first by its local name, then, if that fails,
        // by the name readAttributeName returns.
        while (reader.hasNextAttribute ()) {
            // Namespace declarations named exactly "xmlns" are not stored as shape attributes.
            if ("xmlns".equals (reader.getAttributeName ()))
                continue;

            // Stays true only if the first lookup hit one of the cases from 24 to 76. The default
            // branch clears it, which triggers the second lookup.
            boolean existAttr = true;
            // First lookup, by local name. A name that equals a child entry (0 to 23) or is
            // missing from the table falls to the default branch. If the local name comes without
            // a prefix, the "o:"-prefixed table entries cannot match here.
            switch (ATTRIBUTE_NAMES.indexOf (reader.getAttributeLocalName ())) {
                case 24:
                    id = reader.getAttributeValue ();

                    break;
                case 25:
                    style = reader.getAttributeValue ();

                    break;
                case 26:
                    href = reader.getAttributeValue ();

                    break;
                case 27:
                    target = reader.getAttributeValue ();

                    break;
                case 28:
                    cssClass = reader.getAttributeValue ();

                    break;
                case 29:
                    title = reader.getAttributeValue ();

                    break;
                case 30:
                    alt = reader.getAttributeValue ();

                    break;
                case 31:
                    coordSize = reader.getAttributeValue ();

                    break;
                case 32:
                    coordOrigin = reader.getAttributeValue ();

                    break;
                case 33:
                    wrapCoords = reader.getAttributeValue ();

                    break;
                case 34:
                    // print goes through BoolConverter and is stored as its int code. writeElement
                    // formats it with the same converter.
                    print = BoolConverter.parse (reader.getAttributeValue ());

                    break;
                case 35:
                    spid = reader.getAttributeValue ();

                    break;
                case 36:
                    oned = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 37:
                    // regroupid is a plain integer parsed by XmlConvert.parseInt, unlike the
                    // flag-like fields that go through IntConverter.
                    regroupId = XmlConvert.parseInt (reader.getAttributeValue ());

                    break;
                case 38:
                    doubleClickNotify = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 39:
                    button = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 40:
                    userHidden = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 41:
                    bullet = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 42:
                    hr = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 43:
                    hrStd = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 44:
                    hrNoShade = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 45:
                    String value = reader.getAttributeValue ();
                    // The text is parsed as a double and then narrowed to float, so digits beyond
                    // float precision are lost. For example, "33.333333333" keeps only the nearest
                    // float value.
                    hrPct = (float)parseDouble (value);


                    break;
                case 46:
                    // The alignment keyword becomes an HAlignConverter code, and writeElement
                    // converts it back with HAlignConverter.format.
                    hrAlign = HAlignConverter.parse (reader.getAttributeValue ());

                    break;
                case 47:
                    allowInCell = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 48:
                    allowOverlap = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 49:
                    userDrawn = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 50:
                    borderTopColor = reader.getAttributeValue ();

                    break;
                case 51:
                    borderLeftColor = reader.getAttributeValue ();

                    break;
                case 52:
                    borderBottomColor = reader.getAttributeValue ();

                    break;
                case 53:
                    borderRightColor = reader.getAttributeValue ();

                    break;
                case 54:
                    dgmLayout = XmlConvert.parseInt (reader.getAttributeValue ());

                    break;
                case 55:
                    dgmNodeKind = XmlConvert.parseInt (reader.getAttributeValue ());

                    break;
                case 56:
                    dgmLayoutMru = XmlConvert.parseInt (reader.getAttributeValue ());

                    break;
                case 57:
                    // insetmode is stored as an InsetModeConverter code.
                    insetMode = InsetModeConverter.parse (reader.getAttributeValue ());

                    break;
                case 58:
                    chromaKey = reader.getAttributeValue ();

                    break;
                case 59:
                    filled = BoolConverter.parse (reader.getAttributeValue ());

                    break;
                case 60:
                    fillColor = reader.getAttributeValue ();

                    break;
                case 61:
                    opacity = reader.getAttributeValue ();

                    break;
                case 62:
                    stroked = BoolConverter.parse (reader.getAttributeValue ());

                    break;
                case 63:
                    strokeColor = reader.getAttributeValue ();

                    break;
                case 64:
                    strokeWeight = reader.getAttributeValue ();

                    break;
                case 65:
                    insetPen = BoolConverter.parse (reader.getAttributeValue ());

                    break;
                case 66:
                    String sv = reader.getAttributeValue ();
                    // o:spt is parsed as a double and narrowed to float, exactly as hrPct is.
                    spt = (float)parseDouble (sv);


                    break;
                case 67:
                    // The connector type keyword becomes a ConnectorTypeConverter code.
                    connectorType = ConnectorTypeConverter.parse (reader.getAttributeValue ());

                    break;
                case 68:
                    // bwmode, bwpure and bwnormal are all parsed by BwModeConverter, so the three
                    // fields share one code space.
                    bwMode = BwModeConverter.parse (reader.getAttributeValue ());

                    break;
                case 69:
                    bwPure = BwModeConverter.parse (reader.getAttributeValue ());

                    break;
                case 70:
                    bwNormal = BwModeConverter.parse (reader.getAttributeValue ());

                    break;
                case 71:
                    forceDash = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 72:
                    oleIcon = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 73:
                    // o:ole uses its own converter, OleConverter, rather than IntConverter.
                    ole = OleConverter.parse (reader.getAttributeValue ());

                    break;
                case 74:
                    preferRelative = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 75:
                    clipToWrap = IntConverter.parse (reader.getAttributeValue ());

                    break;
                case 76:
                    clip = IntConverter.parse (reader.getAttributeValue ());

                    break;

                default:
                    // Leaves existAttr false so the second lookup gets a chance at this attribute.
                    existAttr = false;
                    break;
            }

            // Second lookup, by the name readAttributeName returns. Table entries spelled with the
            // "o:" prefix can match here when that name carries the prefix. The cases repeat the
            // first switch field for field, so any change to one attribute has to be made in both
            // switches. A name that matches no case here is dropped silently, because there is no
            // default branch.
            if (!existAttr) {
                switch (ATTRIBUTE_NAMES.indexOf (readAttributeName (reader))) {
                    case 24:
                        id = reader.getAttributeValue ();

                        break;
                    case 25:
                        style = reader.getAttributeValue ();

                        break;
                    case 26:
                        href = reader.getAttributeValue ();

                        break;
                    case 27:
                        target = reader.getAttributeValue ();

                        break;
                    case 28:
                        cssClass = reader.getAttributeValue ();

                        break;
                    case 29:
                        title = reader.getAttributeValue ();

                        break;
                    case 30:
                        alt = reader.getAttributeValue ();

                        break;
                    case 31:
                        coordSize = reader.getAttributeValue ();

                        break;
                    case 32:
                        coordOrigin = reader.getAttributeValue ();

                        break;
                    case 33:
                        wrapCoords = reader.getAttributeValue ();

                        break;
                    case 34:
                        print = BoolConverter.parse (reader.getAttributeValue ());

                        break;
                    case 35:
                        spid = reader.getAttributeValue ();

                        break;
                    case 36:
                        oned = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 37:
                        regroupId = XmlConvert.parseInt (reader.getAttributeValue ());

                        break;
                    case 38:
                        doubleClickNotify = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 39:
                        button = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 40:
                        userHidden = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 41:
                        bullet = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 42:
                        hr = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 43:
                        hrStd = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 44:
                        hrNoShade = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 45:
                        // Same double-to-float narrowing as in the first lookup.
                        String value = reader.getAttributeValue ();
                        hrPct = (float)parseDouble (value);


                        break;
                    case 46:
                        hrAlign = HAlignConverter.parse (reader.getAttributeValue ());

                        break;
                    case 47:
                        allowInCell = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 48:
                        allowOverlap = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 49:
                        userDrawn = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 50:
                        borderTopColor = reader.getAttributeValue ();

                        break;
                    case 51:
                        borderLeftColor = reader.getAttributeValue ();

                        break;
                    case 52:
                        borderBottomColor = reader.getAttributeValue ();

                        break;
                    case 53:
                        borderRightColor = reader.getAttributeValue ();

                        break;
                    case 54:
                        dgmLayout = XmlConvert.parseInt (reader.getAttributeValue ());

                        break;
                    case 55:
                        dgmNodeKind = XmlConvert.parseInt (reader.getAttributeValue ());

                        break;
                    case 56:
                        dgmLayoutMru = XmlConvert.parseInt (reader.getAttributeValue ());

                        break;
                    case 57:
                        insetMode = InsetModeConverter.parse (reader.getAttributeValue ());

                        break;
                    case 58:
                        chromaKey = reader.getAttributeValue ();

                        break;
                    case 59:
                        filled = BoolConverter.parse (reader.getAttributeValue ());

                        break;
                    case 60:
                        fillColor = reader.getAttributeValue ();

                        break;
                    case 61:
                        opacity = reader.getAttributeValue ();

                        break;
                    case 62:
                        stroked = BoolConverter.parse (reader.getAttributeValue ());

                        break;
                    case 63:
                        strokeColor = reader.getAttributeValue ();

                        break;
                    case 64:
                        strokeWeight = reader.getAttributeValue ();

                        break;
                    case 65:
                        insetPen = BoolConverter.parse (reader.getAttributeValue ());

                        break;
                    case 66:
                        String sv = reader.getAttributeValue ();
                        // Same narrowing for o:spt as in the first lookup.
                        spt = (float)parseDouble (sv);


                        break;
                    case 67:
                        connectorType = ConnectorTypeConverter.parse (reader.getAttributeValue ());

                        break;
                    case 68:
                        bwMode = BwModeConverter.parse (reader.getAttributeValue ());

                        break;
                    case 69:
                        bwPure = BwModeConverter.parse (reader.getAttributeValue ());

                        break;
                    case 70:
                        bwNormal = BwModeConverter.parse (reader.getAttributeValue ());

                        break;
                    case 71:
                        forceDash = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 72:
                        oleIcon = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 73:
                        ole = OleConverter.parse (reader.getAttributeValue ());

                        break;
                    case 74:
                        preferRelative = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 75:
                        clipToWrap = IntConverter.parse (reader.getAttributeValue ());

                        break;
                    case 76:
                        clip = IntConverter.parse (reader.getAttributeValue ());

                        break;

                }
            }
        }

    }

    /**
     * Reads a VML shape from the reader.
     */
    public Logger2(XmlReader reader){

        // Delegates to the inherited read. Whatever sequence read follows has to reach reset
        // before readContent, because readContent appends to elements.
        read (reader);
    }

    public Logger2() {
        // Uses the inherited initialize. The shape is usable afterwards only if elements has been
        // created by then, since createChild, writeElement and getElements all use it.
        initialize ();
    }

    /**
     * Reset data for default contruct and read.
     */
    @Override
    protected void reset(){
        // Each int attribute returns to 0, the marker that makes writeElement omit it.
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
        // Floats use NaN rather than 0 as the unset marker, so an explicit 0 survives the round
        // trip. For example, a parsed "0" sets hrPct to 0.0f and o:hrpct="0"-style output is still
        // written.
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

        // A fresh list on every reset drops all previously read or created children.
        elements = new ItemList<>();
    }

    /**
     * Write as element.
     *
     * @param uri    The namespace of the element.
     * @param writer The destination writer.
     * @param name   The element name.
     */
    public void writeElement(String uri, XmlWriter writer, String name){
        // Attributes are written in this fixed order whatever order they had in the input, and all
        // of them come before any child element.
        writer.writeStartElement (uri, name, null);

            // A string attribute is omitted only when it is null.
            if (id != null)
                writer.writeAttribute ("id", id);

            if (style != null)
                writer.writeAttribute ("style", style);

            if (href != null)
                writer.writeAttribute ("href", href);

            if (target != null)
                writer.writeAttribute ("target", target);

            if (cssClass != null)
                writer.writeAttribute ("class", cssClass);

            if (title != null)
                writer.writeAttribute ("title", title);

            if (alt != null)
                writer.writeAttribute ("alt", alt);

            if (coordSize != null)
                writer.writeAttribute ("coordsize", coordSize);

            if (coordOrigin != null)
                writer.writeAttribute ("coordorigin", coordOrigin);

            if (wrapCoords != null)
                writer.writeAttribute ("wrapcoords", wrapCoords);


            // Formatting with BoolConverter mirrors the parse in readAttributes, so the stored
            // code is turned back into the same converter's text form.
            if (print != 0)
                writer.writeAttribute ("print", BoolConverter.format (print));

            if (spid != null)
                writer.writeAttribute ("o:spid", spid);


            if (oned != 0)
                writer.writeAttribute ("o:oned", IntConverter.format (oned));


            // formatInt pairs with the XmlConvert.parseInt used when reading.
            if (regroupId != 0)
                writer.writeAttribute ("o:regroupid", XmlConvert.formatInt (regroupId));


            if (doubleClickNotify != 0)
                writer.writeAttribute ("o:doubleclicknotify", IntConverter.format (doubleClickNotify));


            if (button != 0)
                writer.writeAttribute ("o:button", IntConverter.format (button));


            if (userHidden != 0)
                writer.writeAttribute ("o:userhidden", IntConverter.format (userHidden));


            if (bullet != 0)
                writer.writeAttribute ("o:bullet", IntConverter.format (bullet));


            if (hr != 0)
                writer.writeAttribute ("o:hr", IntConverter.format (hr));


            if (hrStd != 0)
                writer.writeAttribute ("o:hrstd", IntConverter.format (hrStd));


            if (hrNoShade != 0)
                writer.writeAttribute ("o:hrnoshade", IntConverter.format (hrNoShade));


            // FloatUtil.isNaN is needed because NaN never compares equal to itself, so an == test
            // against NaN could not detect the unset marker.
            if (!FloatUtil.isNaN(hrPct))
                writer.writeAttribute ("o:hrpct", XmlConvert.formatFloat (hrPct));

            if (hrAlign != 0)
                writer.writeAttribute ("o:hralign", HAlignConverter.format (hrAlign));

            if (allowInCell != 0)
                writer.writeAttribute ("o:allowincell", IntConverter.format (allowInCell));


            if (allowOverlap != 0)
                writer.writeAttribute ("o:allowoverlap", IntConverter.format (allowOverlap));


            if (userDrawn != 0)
                writer.writeAttribute ("o:userdrawn", IntConverter.format (userDrawn));


            if (borderTopColor != null)
                writer.writeAttribute ("o:bordertopcolor", borderTopColor);

            if (borderLeftColor != null)
                writer.writeAttribute ("o:borderleftcolor", borderLeftColor);

            if (borderBottomColor != null)
                writer.writeAttribute ("o:borderbottomcolor", borderBottomColor);

            if (borderRightColor != null)
                writer.writeAttribute ("o:borderrightcolor", borderRightColor);


            if (dgmLayout != 0)
                writer.writeAttribute ("o:dgmlayout", XmlConvert.formatInt (dgmLayout));


            if (dgmNodeKind != 0)
                writer.writeAttribute ("o:dgmnodekind", XmlConvert.formatInt (dgmNodeKind));


            if (dgmLayoutMru != 0)
                writer.writeAttribute ("o:dgmlayoutmru", XmlConvert.formatInt (dgmLayoutMru));


            // Codes are turned back into text with the same converters that parsed them.
            if (insetMode != 0)
                writer.writeAttribute ("o:insetmode", InsetModeConverter.format (insetMode));

            if (chromaKey != null)
                writer.writeAttribute ("chromakey", chromaKey);

            if (filled != 0)
                writer.writeAttribute ("filled", BoolConverter.format (filled));

            if (fillColor != null)
                writer.writeAttribute ("fillcolor", fillColor);

            if (opacity != null)
                writer.writeAttribute ("opacity", opacity);

            if (stroked != 0)
                writer.writeAttribute ("stroked", BoolConverter.format (stroked));

            if (strokeColor != null)
                writer.writeAttribute ("strokecolor", strokeColor);

            if (strokeWeight != null)
                writer.writeAttribute ("strokeweight", strokeWeight);


            if (insetPen != 0)
                writer.writeAttribute ("insetpen", BoolConverter.format (insetPen));


            // Written only when spt holds a number; setSpt(Float.NaN) therefore removes o:spt from
            // the output.
            if (!FloatUtil.isNaN(spt))
                writer.writeAttribute ("o:spt", XmlConvert.formatFloat (spt));

            if (connectorType != 0)
                writer.writeAttribute ("o:connectortype", ConnectorTypeConverter.format (connectorType));


            if (bwMode != 0)
                writer.writeAttribute ("o:bwmode", BwModeConverter.format (bwMode));


            if (bwPure != 0)
                writer.writeAttribute ("o:bwpure", BwModeConverter.format (bwPure));


            if (bwNormal != 0)
                writer.writeAttribute ("o:bwnormal", BwModeConverter.format (bwNormal));


            if (forceDash != 0)
                writer.writeAttribute ("o:forcedash", IntConverter.format (forceDash));


            if (oleIcon != 0)
                writer.writeAttribute ("o:oleicon", IntConverter.format (oleIcon));


            if (ole != 0)
                writer.writeAttribute ("o:ole", OleConverter.format (ole));


            if (preferRelative != 0)
                writer.writeAttribute ("o:preferrelative", IntConverter.format (preferRelative));


            if (clipToWrap != 0)
                writer.writeAttribute ("o:cliptowrap", IntConverter.format (clipToWrap));


            if (clip != 0)
                writer.writeAttribute ("o:clip", IntConverter.format (clip));

        // The iterator is held in a variable so the finally block below can dispose of it.
        Iterator<ChildEntry> enumerator = elements.iterator();
        try {
            while (enumerator.hasNext()) {
                ChildEntry entry = enumerator.next();
                // The entry name is looked up again. A name outside indexes 0 to 23 matches no
                // case, and that child is left out of the output.
                switch (ATTRIBUTE_NAMES.indexOf(entry.getName())) {
                    // Indexes 0 to 8 are written with "v" as the first argument.
                    case 0:
                        ((PathElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 1:
                        ((FormulasElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 2:
                        ((HandlesElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 3:
                        ((FillElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 4:
                        ((StrokeElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 5:
                        ((ShadowElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 6:
                        ((TextboxElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 7:
                        ((TextpathElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    case 8:
                        ((ImageDataElement) entry.getElement()).writeElement("v", writer, entry.getName());
                        break;
                    // Indexes 9 to 14 are written with "o".
                    case 9:
                        ((SkewElement) entry.getElement()).writeElement("o", writer, entry.getName());
                        break;
                    case 10:
                        ((ExtrusionElement) entry.getElement()).writeElement("o", writer, entry.getName());
                        break;
                    case 11:
                        ((CalloutElement) entry.getElement()).writeElement("o", writer, entry.getName());
                        break;
                    case 12:
                        ((LockElement) entry.getElement()).writeElement("o", writer, entry.getName());
                        break;
                    case 13:
                        ((ClipPathElement) entry.getElement()).writeElement("o", writer, entry.getName());
                        break;
                    case 14:
                        ((SignatureLineElement) entry.getElement()).writeElement("o", writer, entry.getName());
                        break;
                    // Indexes 15 to 20, including all four borders, are written with "wvml".
                    case 15:
                        ((WrapElement) entry.getElement()).writeElement("wvml", writer, entry.getName());
                        break;
                    case 16:
                        ((AnchorLockElement) entry.getElement()).writeElement("wvml", writer, entry.getName());
                        break;
                    case 17:
                        ((BorderElement) entry.getElement()).writeElement("wvml", writer, entry.getName());
                        break;
                    case 18:
                        ((BorderElement) entry.getElement()).writeElement("wvml", writer, entry.getName());
                        break;
                    case 19:
                        ((BorderElement) entry.getElement()).writeElement("wvml", writer, entry.getName());
                        break;
                    case 20:
                        ((BorderElement) entry.getElement()).writeElement("wvml", writer, entry.getName());
                        break;
                    // ClientData is written with "x".
                    case 21:
                        ((ClientDataElement) entry.getElement()).writeElement("x", writer, entry.getName());
                        break;
                    // textdata and recolorinfo are written with "ppt".
                    case 22:
                        ((TextDataElement) entry.getElement()).writeElement("ppt", writer, entry.getName());
                        break;
                    case 23:
                        ((RecolorInfoElement) entry.getElement()).writeElement("ppt", writer, entry.getName());
                        break;

                }
            }
        }
        finally {
            // This runs even when a cast above throws, for example when an entry named "fill"
            // holds something other than a FillElement. The iterator is disposed only if it
            // implements Disposable.
            if (NumberUtil.isInstance(enumerator, Disposable.class)) {
                ((Disposable)enumerator).dispose();
            }
        }

        // The shape's end tag is written after all of its children.
        writer.writeEndElement();
    }


    /**
     * Creates a child element.
     *
     * @param localName The name of the local element.
     * @return Entry of the created element.
     */
    @Override
    public ChildEntry createChild(String localName){
        ChildEntry child;
        // Maps a child name to a new, empty element. For example, "fill" gives index 3, a new
        // FillElement and the entry "fill", which writeElement later writes with "v".
        switch (ATTRIBUTE_NAMES.indexOf (localName)) {
            case 0:
                PathElement path = new PathElement();
                child = new ChildEntry("path", path);

                break;
            case 1:
                FormulasElement formulas = new FormulasElement ();
                child = new ChildEntry("formulas", formulas);

                break;
            case 2:
                HandlesElement handles = new HandlesElement ();
                child = new ChildEntry("handles", handles);

                break;
            case 3:
                FillElement fill = new FillElement();
                child = new ChildEntry("fill", fill);

                break;
            case 4:
                StrokeElement stroke = new StrokeElement();
                child = new ChildEntry("stroke", stroke);

                break;
            case 5:
                ShadowElement shadow = new ShadowElement();
                child = new ChildEntry("shadow", shadow);

                break;
            case 6:
                TextboxElement textbox = new TextboxElement ();
                child = new ChildEntry("textbox", textbox);

                break;
            case 7:
                TextpathElement textpath = new TextpathElement();
                child = new ChildEntry("textpath", textpath);

                break;
            case 8:
                ImageDataElement imageData = new ImageDataElement();
                child = new ChildEntry("imagedata", imageData);

                break;
            case 9:
                SkewElement skew = new SkewElement();
                child = new ChildEntry("skew", skew);

                break;
            case 10:
                ExtrusionElement extrusion = new ExtrusionElement();
                child = new ChildEntry("extrusion", extrusion);

                break;
            case 11:
                CalloutElement callout = new CalloutElement ();
                child = new ChildEntry("callout", callout);

                break;
            case 12:
                LockElement lock = new LockElement();
                child = new ChildEntry("lock", lock);

                break;
            case 13:
                ClipPathElement clipPath = new ClipPathElement();
                child = new ChildEntry("clippath", clipPath);

                break;
            case 14:
                SignatureLineElement signatureLine = new SignatureLineElement();
                child = new ChildEntry("signatureline", signatureLine);

                break;
            case 15:
                WrapElement wrap = new WrapElement();
                child = new ChildEntry("wrap", wrap);

                break;
            case 16:
                AnchorLockElement anchorLock = new AnchorLockElement();
                child = new ChildEntry("anchorlock", anchorLock);

                break;
            case 17:
                BorderElement borderTop = new BorderElement();
                child = new ChildEntry("bordertop", borderTop);

                break;
            case 18:
                BorderElement borderBottom = new BorderElement();
                child = new ChildEntry("borderbottom", borderBottom);

                break;
            case 19:
                BorderElement borderLeft = new BorderElement();
                child = new ChildEntry("borderleft", borderLeft);

                break;
            case 20:
                BorderElement borderRight = new BorderElement();
                child = new ChildEntry("borderright", borderRight);

                break;
            case 21:
                ClientDataElement clientData = new ClientDataElement();
                child = new ChildEntry("ClientData", clientData);

                break;
            case 22:
                TextDataElement textData = new TextDataElement ();
                child = new ChildEntry("textdata", textData);

                break;
            case 23:
                RecolorInfoElement recolorInfo = new RecolorInfoElement();
                child = new ChildEntry("recolorinfo", recolorInfo);

                break;

            default:
                // Attribute names land here as well as unknown ones. For example, "id" has index
                // 24, which is not a child case, so it throws with the message "Wrong element:
                // id".
                throw new com.belvovio.internal.engine.port.common.office.exceptions.ArgumentException (StringHelper.concat("Wrong element: ",localName));
        }

        // The new entry goes to the end of the list, so it is written after the existing children.
        // The caller fills the returned element.
        elements.addItem(child);
        return child;
    }


    /**
     * The accessors read and assign the backing fields directly, with no parsing or checks.
     * Setting an int to 0 or a float to NaN makes writeElement leave that attribute out.
     */
    @Override
    public String getId(){
        return id;
    }
    @Override
    public void setId(String value) {
        id = value;
    }
    @Override
    public String getStyle(){
        return style;
    }
    @Override
    public void setStyle(String value) {
        style = value;
    }
    @Override
    public String getCoordSize(){
        return coordSize;
    }
    @Override
    public String getCoordOrigin(){
        return coordOrigin;
    }
    /**
     * The value is written verbatim as o:spid whenever it is non-null.
     */
    @Override
    public void setSpid(String value) {
        spid = value;
    }
    @Override
    public int getDgmLayout(){
        return dgmLayout;
    }
    @Override
    public void setDgmLayout(int value) {
        dgmLayout = value;
    }
    @Override
    public int getDgmNodeKind(){
        return dgmNodeKind;
    }
    @Override
    public void setDgmNodeKind(int value) {
        dgmNodeKind = value;
    }
    /**
     * filled holds a BoolConverter code, and 0 means the attribute is absent.
     */
    @Override
    public int getFilled(){
        return filled;
    }
    @Override
    public void setFilled(int value) {
        filled = value;
    }
    @Override
    public String getFillColor(){
        return fillColor;
    }
    @Override
    public void setFillColor(String value) {
        fillColor = value;
    }
    @Override
    public int getStroked(){
        return stroked;
    }
    @Override
    public void setStroked(int value) {
        stroked =  value;
    }
    @Override
    public String getStrokeColor(){
        return strokeColor;
    }
    @Override
    public void setStrokeColor(String value) {
        strokeColor = value;
    }
    @Override
    public String getStrokeWeight(){
        return strokeWeight;
    }
    @Override
    public void setStrokeWeight(String value) {
        strokeWeight = value;
    }
    /**
     * Returns NaN when o:spt was never read or set.
     */
    @Override
    public float getSpt(){
        return spt;
    }
    @Override
    public void setSpt(float value) {
        spt = value;
    }
    @Override
    public void setConnectorType(int value) {
        connectorType = value;
    }
    @Override
    public void setPreferRelative(int value) {
        preferRelative = value;
    }


    /**
     * Returns the entries as an array from toArray, in list order.
     */
    @Override
    public ChildEntry[] getElements() {
        return elements.toArray(new ChildEntry[0]);
    }

}
