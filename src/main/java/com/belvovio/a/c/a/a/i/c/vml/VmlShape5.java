/*
 * Reads and writes a VML shape element. Its attributes go into typed fields, and its recognised
 * child elements go into an ordered list of named entries. parseContent fills the fields through
 * parseAttributes, then walks the child nodes and builds one child object for each known element
 * name. writeTo emits only the attributes that are set and then replays the children in list
 * order, each under a namespace prefix chosen by its entry name. One keyword table indexes both
 * groups: positions 0 to 23 are child element names and 24 to 77 are attribute names, so parsing,
 * writing and createChild all switch on the same numbers. resetState marks int fields unset with 0
 * and float fields with NaN, and it creates the child list that the other methods use.
 */
package com.belvovio.a.c.a.a.i.c.vml;

import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.exceptions.ArgumentException;
import com.belvovio.tablestyles.markup.svgpath.XmlWriter;
import com.belvovio.tablestyles.markup.util.KeywordTable;
import com.belvovio.tablestyles.markup.util.NumberUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.tablestyles.runtime.arrays2.xml.XmlConvert;
import com.belvovio.tablestyles.runtime.arrays2.xml.XmlReader;
import java.util.Iterator;

/**
 * Each string field holds one attribute's raw text and is null when the attribute is absent. Int
 * fields hold converter codes or plain integers, with 0 meaning absent. The two float fields use
 * NaN for absent.
 */
public class VmlShape5 extends VmlElement {
    /**
     * Holds the id attribute (table index 24) and is written back as id; getShapeId and setShapeId
     * expose it.
     */
    private String shapeId;
    private String style;
    private String href;
    private String target;
    /**
     * Holds the class attribute (index 28), which cannot be a Java field name.
     */
    private String cssClass;
    private String title;
    private String alt;
    private String coordSize;
    private String coordOrigin;
    private String wrapCoords;
    /**
     * Like every int attribute field, 0 means not set. writeTo skips any field equal to 0, so a
     * document value that its converter maps to 0 is not written back.
     */
    private int print;
    private String spid;
    private int oned;
    /**
     * A plain integer parsed with XmlConvert rather than a converter code, so o:regroupid="0"
     * parses to 0 and is then treated as absent on output.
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
     * Uses NaN as the not-set marker instead of 0, so a real percentage of 0 is still written by
     * writeTo.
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
    /**
     * dgmLayout, dgmNodeKind and dgmLayoutMru are plain integers read and written with XmlConvert,
     * not converter codes.
     */
    private int dgmLayout;
    private int dgmNodeKind;
    private int dgmLayoutMru;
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
     * Read through parseDouble and narrowed to float. NaN means absent, as with hrPct.
     */
    private float spt;
    private int connectorType;
    /**
     * bwMode, bwPure and bwNormal all share BwModeConverter for both parsing and formatting.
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
    private String arcSize;
    /**
     * Child entries in the order they were added. Each entry's name picks the element type cast in
     * writeTo and the prefix it is written under. resetState is the only place that creates this
     * list.
     */
    private ItemList<ChildEntry> children;
    /**
     * Indices 0 to 23 are child element local names, and 24 to 77 are attribute names spelled with
     * their o: prefix where they have one. Every switch in this class hard-codes these positions,
     * so inserting or reordering an entry shifts every case after it in parseContent,
     * parseAttributes, writeTo and createChild.
     */
    private static final KeywordTable names = new KeywordTable(new String[]{"path", "formulas", "handles", "fill", "stroke", "shadow", "textbox", "textpath", "imagedata", "skew", "extrusion", "callout", "lock", "clippath", "signatureline", "wrap", "anchorlock", "bordertop", "borderbottom", "borderleft", "borderright", "ClientData", "textdata", "recolorinfo", "id", "style", "href", "target", "class", "title", "alt", "coordsize", "coordorigin", "wrapcoords", "print", "o:spid", "o:oned", "o:regroupid", "o:doubleclicknotify", "o:button", "o:userhidden", "o:bullet", "o:hr", "o:hrstd", "o:hrnoshade", "o:hrpct", "o:hralign", "o:allowincell", "o:allowoverlap", "o:userdrawn", "o:bordertopcolor", "o:borderleftcolor", "o:borderbottomcolor", "o:borderrightcolor", "o:dgmlayout", "o:dgmnodekind", "o:dgmlayoutmru", "o:insetmode", "chromakey", "filled", "fillcolor", "opacity", "stroked", "strokecolor", "strokeweight", "insetpen", "o:spt", "o:connectortype", "o:bwmode", "o:bwpure", "o:bwnormal", "o:forcedash", "o:oleicon", "o:ole", "o:preferrelative", "o:cliptowrap", "o:clip", "arcsize"});

    /**
     * Reads the attributes, then consumes child nodes until the end tag whose local name equals
     * this element's. For example, a v:fill child is built as a FillElement and stored under fill.
     * An unknown child element is skipped whole.
     */
    @Override
    protected void parseContent(XmlReader xml) {
        // Captured before parseAttributes moves the reader, because the loop compares end tags
        // against this name to find where the shape closes.
        String startName = xml.getLocalName();
        parseAttributes(xml);
        // A self-closing element has no children and no end tag, so entering the loop would read
        // nodes that belong after it.
        if (xml.isEmptyElement()) {
            return;
        }
        // set when a child parser has already moved the reader past its element
        boolean readerAdvanced = false;
        // When the flag is set and input remains, the node the child parser left the reader on is
        // examined without calling read. Otherwise read() supplies the next node and decides
        // whether the loop continues.
        while ((readerAdvanced && !xml.isEof()) || xml.read()) {
            // node type 15 is an end element, 1 a start element
            if (xml.getNodeType() != 15 || !StringHelper.areEqual(xml.getLocalName(), startName)) {
                // Cleared before dispatch so the next iteration reads normally, unless the case
                // below sets it again.
                readerAdvanced = false;
                // Any node that is not a start element, such as text, whitespace or the end tag of
                // a different name, falls through and is ignored.
                if (xml.getNodeType() == 1) {
                    // Dispatch uses the local name, so a child's prefix does not affect which type
                    // is built. A name found among the attribute entries, such as style at 25,
                    // reaches the default just like a name not in the table.
                    switch (names.indexOf(xml.getLocalName())) {
                        case 0:
                            // Each child constructor reads its own element from the current
                            // position. The entry name stored is the table spelling, which writeTo
                            // later uses as the element name and to pick the prefix.
                            PathElement path = new PathElement(xml);
                            children.addItem(new ChildEntry("path", path));
                            break;
                        case 1:
                            FormulasElement formulas = new FormulasElement(xml);
                            children.addItem(new ChildEntry("formulas", formulas));
                            break;
                        case 2:
                            HandlesElement handles = new HandlesElement(xml);
                            children.addItem(new ChildEntry("handles", handles));
                            break;
                        case 3:
                            FillElement fill = new FillElement(xml);
                            children.addItem(new ChildEntry("fill", fill));
                            break;
                        case 4:
                            StrokeElement stroke = new StrokeElement(xml);
                            children.addItem(new ChildEntry("stroke", stroke));
                            break;
                        case 5:
                            ShadowElement shadow = new ShadowElement(xml);
                            children.addItem(new ChildEntry("shadow", shadow));
                            break;
                        case 6:
                            TextboxElement textbox = new TextboxElement(xml);
                            children.addItem(new ChildEntry("textbox", textbox));
                            // As the flag's comment notes, the textbox parser leaves the reader on
                            // the node after its element. Calling read here would step over a
                            // sibling, such as a following fill element.
                            readerAdvanced = true;
                            break;
                        case 7:
                            TextpathElement textpath = new TextpathElement(xml);
                            children.addItem(new ChildEntry("textpath", textpath));
                            break;
                        case 8:
                            ImageDataElement imagedata = new ImageDataElement(xml);
                            children.addItem(new ChildEntry("imagedata", imagedata));
                            break;
                        case 9:
                            SkewElement skew = new SkewElement(xml);
                            children.addItem(new ChildEntry("skew", skew));
                            break;
                        case 10:
                            ExtrusionElement extrusion = new ExtrusionElement(xml);
                            children.addItem(new ChildEntry("extrusion", extrusion));
                            break;
                        case 11:
                            CalloutElement callout = new CalloutElement(xml);
                            children.addItem(new ChildEntry("callout", callout));
                            break;
                        case 12:
                            LockElement lock = new LockElement(xml);
                            children.addItem(new ChildEntry("lock", lock));
                            break;
                        case 13:
                            ClipPathElement clipPath = new ClipPathElement(xml);
                            children.addItem(new ChildEntry("clippath", clipPath));
                            break;
                        case 14:
                            SignatureLineElement signatureLine = new SignatureLineElement(xml);
                            children.addItem(new ChildEntry("signatureline", signatureLine));
                            break;
                        case 15:
                            WrapElement wrap = new WrapElement(xml);
                            children.addItem(new ChildEntry("wrap", wrap));
                            break;
                        case 16:
                            AnchorLockElement anchorLock = new AnchorLockElement(xml);
                            children.addItem(new ChildEntry("anchorlock", anchorLock));
                            break;
                        case 17:
                            // All four border sides share BorderElement, so only the entry name
                            // recorded here keeps top, bottom, left and right apart when writeTo
                            // chooses the output name.
                            BorderElement bordertop = new BorderElement(xml);
                            children.addItem(new ChildEntry("bordertop", bordertop));
                            break;
                        case 18:
                            BorderElement borderbottom = new BorderElement(xml);
                            children.addItem(new ChildEntry("borderbottom", borderbottom));
                            break;
                        case 19:
                            BorderElement borderleft = new BorderElement(xml);
                            children.addItem(new ChildEntry("borderleft", borderleft));
                            break;
                        case 20:
                            BorderElement borderright = new BorderElement(xml);
                            children.addItem(new ChildEntry("borderright", borderright));
                            break;
                        case 21:
                            ClientDataElement clientdata = new ClientDataElement(xml);
                            children.addItem(new ChildEntry("ClientData", clientdata));
                            // ClientData also hands back a reader already past its element, so the
                            // next node is inspected without another read.
                            readerAdvanced = true;
                            break;
                        case 22:
                            TextDataElement textData = new TextDataElement(xml);
                            children.addItem(new ChildEntry("textdata", textData));
                            break;
                        case 23:
                            RecolorInfoElement recolorinfo = new RecolorInfoElement(xml);
                            children.addItem(new ChildEntry("recolorinfo", recolorinfo));
                            break;
                        default:
                            // Unknown elements are skipped whole, including their descendants, and
                            // the flag records that the reader already stands on the following
                            // node.
                            xml.skip();
                            readerAdvanced = true;
                            break;
                    }
                }
            } else {
                // Reached only at an end tag matching the start element's local name. The reader
                // is left on that end tag for the caller.
                return;
            }
        }
    }

    /**
     * Walks every attribute on the current element and stores the known ones by table index. For
     * example, o:hrpct="50" gives index 45 and hrPct 50.0f, and o:regroupid="3" gives index 37 and
     * regroupId 3. Attributes not in the table are ignored without error.
     */
    private void parseAttributes(XmlReader xml) {
        while (xml.moveToNextAttribute()) {
            // Attributes with the xmlns prefix are namespace declarations rather than shape
            // attributes, so they are never looked up.
            if (!"xmlns".equals(xml.getPrefix())) {
                // Stays true only when the qualified name matched one of cases 24 to 77; otherwise
                // the second lookup below runs.
                boolean parsed = true;
                // getName gives the qualified name, such as o:spid, which is the spelling the
                // table uses for the o: attributes.
                switch (names.indexOf(xml.getName())) {
                    case 24:
                        this.shapeId = xml.getValue();
                        break;
                    case 25:
                        this.style = xml.getValue();
                        break;
                    case 26:
                        this.href = xml.getValue();
                        break;
                    case 27:
                        this.target = xml.getValue();
                        break;
                    case 28:
                        this.cssClass = xml.getValue();
                        break;
                    case 29:
                        this.title = xml.getValue();
                        break;
                    case 30:
                        this.alt = xml.getValue();
                        break;
                    case 31:
                        this.coordSize = xml.getValue();
                        break;
                    case 32:
                        this.coordOrigin = xml.getValue();
                        break;
                    case 33:
                        this.wrapCoords = xml.getValue();
                        break;
                    case 34:
                        this.print = BoolConverter.parse(xml.getValue());
                        break;
                    case 35:
                        this.spid = xml.getValue();
                        break;
                    case 36:
                        this.oned = IntConverter.parse(xml.getValue());
                        break;
                    case 37:
                        this.regroupId = XmlConvert.parseInt(xml.getValue());
                        break;
                    case 38:
                        this.doubleClickNotify = IntConverter.parse(xml.getValue());
                        break;
                    case 39:
                        this.button = IntConverter.parse(xml.getValue());
                        break;
                    case 40:
                        this.userHidden = IntConverter.parse(xml.getValue());
                        break;
                    case 41:
                        this.bullet = IntConverter.parse(xml.getValue());
                        break;
                    case 42:
                        this.hr = IntConverter.parse(xml.getValue());
                        break;
                    case 43:
                        this.hrStd = IntConverter.parse(xml.getValue());
                        break;
                    case 44:
                        this.hrNoShade = IntConverter.parse(xml.getValue());
                        break;
                    case 45:
                        // The double from parseDouble is narrowed to float. A value beyond float
                        // range becomes infinity rather than NaN, so writeTo still emits it.
                        this.hrPct = (float) parseDouble(xml.getValue());
                        break;
                    case 46:
                        // hrAlign is stored as an HAlignConverter code and formatted back with the
                        // same converter in writeTo.
                        this.hrAlign = HAlignConverter.parse(xml.getValue());
                        break;
                    case 47:
                        this.allowInCell = IntConverter.parse(xml.getValue());
                        break;
                    case 48:
                        this.allowOverlap = IntConverter.parse(xml.getValue());
                        break;
                    case 49:
                        this.userDrawn = IntConverter.parse(xml.getValue());
                        break;
                    case 50:
                        this.borderTopColor = xml.getValue();
                        break;
                    case 51:
                        this.borderLeftColor = xml.getValue();
                        break;
                    case 52:
                        this.borderBottomColor = xml.getValue();
                        break;
                    case 53:
                        this.borderRightColor = xml.getValue();
                        break;
                    case 54:
                        this.dgmLayout = XmlConvert.parseInt(xml.getValue());
                        break;
                    case 55:
                        this.dgmNodeKind = XmlConvert.parseInt(xml.getValue());
                        break;
                    case 56:
                        this.dgmLayoutMru = XmlConvert.parseInt(xml.getValue());
                        break;
                    case 57:
                        this.insetMode = InsetModeConverter.parse(xml.getValue());
                        break;
                    case 58:
                        this.chromaKey = xml.getValue();
                        break;
                    case 59:
                        this.filled = BoolConverter.parse(xml.getValue());
                        break;
                    case 60:
                        this.fillColor = xml.getValue();
                        break;
                    case 61:
                        this.opacity = xml.getValue();
                        break;
                    case 62:
                        this.stroked = BoolConverter.parse(xml.getValue());
                        break;
                    case 63:
                        this.strokeColor = xml.getValue();
                        break;
                    case 64:
                        this.strokeWeight = xml.getValue();
                        break;
                    case 65:
                        this.insetPen = BoolConverter.parse(xml.getValue());
                        break;
                    case 66:
                        this.spt = (float) parseDouble(xml.getValue());
                        break;
                    case 67:
                        this.connectorType = ConnectorTypeConverter.parse(xml.getValue());
                        break;
                    case 68:
                        this.bwMode = BwModeConverter.parse(xml.getValue());
                        break;
                    case 69:
                        this.bwPure = BwModeConverter.parse(xml.getValue());
                        break;
                    case 70:
                        this.bwNormal = BwModeConverter.parse(xml.getValue());
                        break;
                    case 71:
                        this.forceDash = IntConverter.parse(xml.getValue());
                        break;
                    case 72:
                        this.oleIcon = IntConverter.parse(xml.getValue());
                        break;
                    case 73:
                        this.ole = OleConverter.parse(xml.getValue());
                        break;
                    case 74:
                        this.preferRelative = IntConverter.parse(xml.getValue());
                        break;
                    case 75:
                        this.clipToWrap = IntConverter.parse(xml.getValue());
                        break;
                    case 76:
                        this.clip = IntConverter.parse(xml.getValue());
                        break;
                    case 77:
                        this.arcSize = xml.getValue();
                        break;
                    default:
                        // Any index outside 24 to 77 lands here, including the indices of child
                        // element names.
                        parsed = false;
                        break;
                }
                if (!parsed) {
                    // Retries the lookup under the name normalizeAttributeName returns, using the
                    // same case numbers. This switch has no default, so an attribute that matches
                    // under neither name is dropped.
                    switch (names.indexOf(normalizeAttributeName(xml))) {
                        case 24:
                            this.shapeId = xml.getValue();
                            break;
                        case 25:
                            this.style = xml.getValue();
                            break;
                        case 26:
                            this.href = xml.getValue();
                            break;
                        case 27:
                            this.target = xml.getValue();
                            break;
                        case 28:
                            this.cssClass = xml.getValue();
                            break;
                        case 29:
                            this.title = xml.getValue();
                            break;
                        case 30:
                            this.alt = xml.getValue();
                            break;
                        case 31:
                            this.coordSize = xml.getValue();
                            break;
                        case 32:
                            this.coordOrigin = xml.getValue();
                            break;
                        case 33:
                            this.wrapCoords = xml.getValue();
                            break;
                        case 34:
                            this.print = BoolConverter.parse(xml.getValue());
                            break;
                        case 35:
                            this.spid = xml.getValue();
                            break;
                        case 36:
                            this.oned = IntConverter.parse(xml.getValue());
                            break;
                        case 37:
                            this.regroupId = XmlConvert.parseInt(xml.getValue());
                            break;
                        case 38:
                            this.doubleClickNotify = IntConverter.parse(xml.getValue());
                            break;
                        case 39:
                            this.button = IntConverter.parse(xml.getValue());
                            break;
                        case 40:
                            this.userHidden = IntConverter.parse(xml.getValue());
                            break;
                        case 41:
                            this.bullet = IntConverter.parse(xml.getValue());
                            break;
                        case 42:
                            this.hr = IntConverter.parse(xml.getValue());
                            break;
                        case 43:
                            this.hrStd = IntConverter.parse(xml.getValue());
                            break;
                        case 44:
                            this.hrNoShade = IntConverter.parse(xml.getValue());
                            break;
                        case 45:
                            this.hrPct = (float) parseDouble(xml.getValue());
                            break;
                        case 46:
                            this.hrAlign = HAlignConverter.parse(xml.getValue());
                            break;
                        case 47:
                            this.allowInCell = IntConverter.parse(xml.getValue());
                            break;
                        case 48:
                            this.allowOverlap = IntConverter.parse(xml.getValue());
                            break;
                        case 49:
                            this.userDrawn = IntConverter.parse(xml.getValue());
                            break;
                        case 50:
                            this.borderTopColor = xml.getValue();
                            break;
                        case 51:
                            this.borderLeftColor = xml.getValue();
                            break;
                        case 52:
                            this.borderBottomColor = xml.getValue();
                            break;
                        case 53:
                            this.borderRightColor = xml.getValue();
                            break;
                        case 54:
                            this.dgmLayout = XmlConvert.parseInt(xml.getValue());
                            break;
                        case 55:
                            this.dgmNodeKind = XmlConvert.parseInt(xml.getValue());
                            break;
                        case 56:
                            this.dgmLayoutMru = XmlConvert.parseInt(xml.getValue());
                            break;
                        case 57:
                            this.insetMode = InsetModeConverter.parse(xml.getValue());
                            break;
                        case 58:
                            this.chromaKey = xml.getValue();
                            break;
                        case 59:
                            this.filled = BoolConverter.parse(xml.getValue());
                            break;
                        case 60:
                            this.fillColor = xml.getValue();
                            break;
                        case 61:
                            this.opacity = xml.getValue();
                            break;
                        case 62:
                            this.stroked = BoolConverter.parse(xml.getValue());
                            break;
                        case 63:
                            this.strokeColor = xml.getValue();
                            break;
                        case 64:
                            this.strokeWeight = xml.getValue();
                            break;
                        case 65:
                            this.insetPen = BoolConverter.parse(xml.getValue());
                            break;
                        case 66:
                            this.spt = (float) parseDouble(xml.getValue());
                            break;
                        case 67:
                            this.connectorType = ConnectorTypeConverter.parse(xml.getValue());
                            break;
                        case 68:
                            this.bwMode = BwModeConverter.parse(xml.getValue());
                            break;
                        case 69:
                            this.bwPure = BwModeConverter.parse(xml.getValue());
                            break;
                        case 70:
                            this.bwNormal = BwModeConverter.parse(xml.getValue());
                            break;
                        case 71:
                            this.forceDash = IntConverter.parse(xml.getValue());
                            break;
                        case 72:
                            this.oleIcon = IntConverter.parse(xml.getValue());
                            break;
                        case 73:
                            this.ole = OleConverter.parse(xml.getValue());
                            break;
                        case 74:
                            this.preferRelative = IntConverter.parse(xml.getValue());
                            break;
                        case 75:
                            this.clipToWrap = IntConverter.parse(xml.getValue());
                            break;
                        case 76:
                            this.clip = IntConverter.parse(xml.getValue());
                            break;
                        case 77:
                            this.arcSize = xml.getValue();
                            break;
                    }
                }
            }
        }
        // Moves the reader from the last attribute back to the element itself. parseContent's
        // isEmptyElement check and child loop rely on that position.
        xml.moveToElement();
    }

    /**
     * Builds the shape from the element under the reader through the inherited load.
     */
    public VmlShape5(XmlReader xml) {
        load(xml);
    }

    /**
     * Builds a shape without a reader, through the inherited initDefaults.
     */
    public VmlShape5() {
        initDefaults();
    }

    /**
     * Returns every int attribute to 0 and both float attributes to NaN, so none of them is
     * emitted by writeTo until set again.
     */
    @Override
    protected void resetState() {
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
        // NaN rather than 0, because writeTo tests this field for NaN; a stored 0 would be written
        // as a real value.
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
        // The only place children is created. parseContent, createChild, writeTo and getChildren
        // use it without a null check, so one of those calls before this runs has no list to work
        // on.
        this.children = new ItemList<>();
    }

    /**
     * Writes the start tag from the first two arguments, then each set attribute in the fixed
     * order below, regardless of the order it was read in. Then come the children and finally the
     * end tag. For example, a shape with only shapeId s1 and a non-zero filled code writes id
     * before filled, and then its children.
     */
    public void writeTo(String ns, XmlWriter xml, String name) {
        xml.writeStartElement(ns, name, null);
        // String attributes are written whenever non-null, so an empty string is still written as
        // an empty attribute.
        if (this.shapeId != null) {
            xml.writeAttribute("id", this.shapeId);
        }
        if (this.style != null) {
            xml.writeAttribute("style", this.style);
        }
        if (this.href != null) {
            xml.writeAttribute("href", this.href);
        }
        if (this.target != null) {
            xml.writeAttribute("target", this.target);
        }
        if (this.cssClass != null) {
            xml.writeAttribute("class", this.cssClass);
        }
        if (this.title != null) {
            xml.writeAttribute("title", this.title);
        }
        if (this.alt != null) {
            xml.writeAttribute("alt", this.alt);
        }
        if (this.coordSize != null) {
            xml.writeAttribute("coordsize", this.coordSize);
        }
        if (this.coordOrigin != null) {
            xml.writeAttribute("coordorigin", this.coordOrigin);
        }
        if (this.wrapCoords != null) {
            xml.writeAttribute("wrapcoords", this.wrapCoords);
        }
        // Int attributes go out only when non-zero, through the same converter that parsed them,
        // so reading and writing use one mapping per attribute.
        if (this.print != 0) {
            xml.writeAttribute("print", BoolConverter.format(this.print));
        }
        if (this.spid != null) {
            xml.writeAttribute("o:spid", this.spid);
        }
        if (this.oned != 0) {
            xml.writeAttribute("o:oned", IntConverter.format(this.oned));
        }
        if (this.regroupId != 0) {
            // Plain integers use XmlConvert in both directions, matching parseAttributes.
            xml.writeAttribute("o:regroupid", XmlConvert.formatInt(this.regroupId));
        }
        if (this.doubleClickNotify != 0) {
            xml.writeAttribute("o:doubleclicknotify", IntConverter.format(this.doubleClickNotify));
        }
        if (this.button != 0) {
            xml.writeAttribute("o:button", IntConverter.format(this.button));
        }
        if (this.userHidden != 0) {
            xml.writeAttribute("o:userhidden", IntConverter.format(this.userHidden));
        }
        if (this.bullet != 0) {
            xml.writeAttribute("o:bullet", IntConverter.format(this.bullet));
        }
        if (this.hr != 0) {
            xml.writeAttribute("o:hr", IntConverter.format(this.hr));
        }
        if (this.hrStd != 0) {
            xml.writeAttribute("o:hrstd", IntConverter.format(this.hrStd));
        }
        if (this.hrNoShade != 0) {
            xml.writeAttribute("o:hrnoshade", IntConverter.format(this.hrNoShade));
        }
        // For the two float attributes a NaN test replaces the non-zero test, so 0.0 is written
        // while an unset value is not.
        if (!FloatUtil.isNaN(this.hrPct)) {
            xml.writeAttribute("o:hrpct", XmlConvert.formatFloat(this.hrPct));
        }
        if (this.hrAlign != 0) {
            xml.writeAttribute("o:hralign", HAlignConverter.format(this.hrAlign));
        }
        if (this.allowInCell != 0) {
            xml.writeAttribute("o:allowincell", IntConverter.format(this.allowInCell));
        }
        if (this.allowOverlap != 0) {
            xml.writeAttribute("o:allowoverlap", IntConverter.format(this.allowOverlap));
        }
        if (this.userDrawn != 0) {
            xml.writeAttribute("o:userdrawn", IntConverter.format(this.userDrawn));
        }
        if (this.borderTopColor != null) {
            xml.writeAttribute("o:bordertopcolor", this.borderTopColor);
        }
        if (this.borderLeftColor != null) {
            xml.writeAttribute("o:borderleftcolor", this.borderLeftColor);
        }
        if (this.borderBottomColor != null) {
            xml.writeAttribute("o:borderbottomcolor", this.borderBottomColor);
        }
        if (this.borderRightColor != null) {
            xml.writeAttribute("o:borderrightcolor", this.borderRightColor);
        }
        if (this.dgmLayout != 0) {
            xml.writeAttribute("o:dgmlayout", XmlConvert.formatInt(this.dgmLayout));
        }
        if (this.dgmNodeKind != 0) {
            xml.writeAttribute("o:dgmnodekind", XmlConvert.formatInt(this.dgmNodeKind));
        }
        if (this.dgmLayoutMru != 0) {
            xml.writeAttribute("o:dgmlayoutmru", XmlConvert.formatInt(this.dgmLayoutMru));
        }
        if (this.insetMode != 0) {
            xml.writeAttribute("o:insetmode", InsetModeConverter.format(this.insetMode));
        }
        if (this.chromaKey != null) {
            xml.writeAttribute("chromakey", this.chromaKey);
        }
        if (this.filled != 0) {
            xml.writeAttribute("filled", BoolConverter.format(this.filled));
        }
        if (this.fillColor != null) {
            xml.writeAttribute("fillcolor", this.fillColor);
        }
        if (this.opacity != null) {
            xml.writeAttribute("opacity", this.opacity);
        }
        if (this.stroked != 0) {
            xml.writeAttribute("stroked", BoolConverter.format(this.stroked));
        }
        if (this.strokeColor != null) {
            xml.writeAttribute("strokecolor", this.strokeColor);
        }
        if (this.strokeWeight != null) {
            xml.writeAttribute("strokeweight", this.strokeWeight);
        }
        if (this.insetPen != 0) {
            xml.writeAttribute("insetpen", BoolConverter.format(this.insetPen));
        }
        if (!FloatUtil.isNaN(this.spt)) {
            xml.writeAttribute("o:spt", XmlConvert.formatFloat(this.spt));
        }
        if (this.connectorType != 0) {
            xml.writeAttribute("o:connectortype", ConnectorTypeConverter.format(this.connectorType));
        }
        if (this.bwMode != 0) {
            xml.writeAttribute("o:bwmode", BwModeConverter.format(this.bwMode));
        }
        if (this.bwPure != 0) {
            xml.writeAttribute("o:bwpure", BwModeConverter.format(this.bwPure));
        }
        if (this.bwNormal != 0) {
            xml.writeAttribute("o:bwnormal", BwModeConverter.format(this.bwNormal));
        }
        if (this.forceDash != 0) {
            xml.writeAttribute("o:forcedash", IntConverter.format(this.forceDash));
        }
        if (this.oleIcon != 0) {
            xml.writeAttribute("o:oleicon", IntConverter.format(this.oleIcon));
        }
        if (this.ole != 0) {
            xml.writeAttribute("o:ole", OleConverter.format(this.ole));
        }
        if (this.preferRelative != 0) {
            xml.writeAttribute("o:preferrelative", IntConverter.format(this.preferRelative));
        }
        if (this.clipToWrap != 0) {
            xml.writeAttribute("o:cliptowrap", IntConverter.format(this.clipToWrap));
        }
        if (this.clip != 0) {
            xml.writeAttribute("o:clip", IntConverter.format(this.clip));
        }
        if (this.arcSize != null) {
            xml.writeAttribute("arcsize", this.arcSize);
        }
        // Children are written after all attributes, in the list's order: document order for
        // parsed shapes and call order for createChild.
        Iterator<ChildEntry> it = this.children.getIterator();
        try {
            while (it.hasNext()) {
                ChildEntry child = it.next();
                // The prefix follows the index: 0 to 8 use v, 9 to 14 use o, 15 to 20 use wvml, 21
                // uses x, and 22 and 23 use ppt. For example, an entry named lock (12) is written
                // with prefix o and name lock. The cast holds because parseContent and createChild
                // always pair each name with this type.
                switch (names.indexOf(child.getName())) {
                    case 0:
                        ((PathElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 1:
                        ((FormulasElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 2:
                        ((HandlesElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 3:
                        ((FillElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 4:
                        ((StrokeElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 5:
                        ((ShadowElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 6:
                        ((TextboxElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 7:
                        ((TextpathElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 8:
                        ((ImageDataElement) child.getValue()).writeTo("v", xml, child.getName());
                        break;
                    case 9:
                        ((SkewElement) child.getValue()).writeTo("o", xml, child.getName());
                        break;
                    case 10:
                        ((ExtrusionElement) child.getValue()).writeTo("o", xml, child.getName());
                        break;
                    case 11:
                        ((CalloutElement) child.getValue()).writeTo("o", xml, child.getName());
                        break;
                    case 12:
                        ((LockElement) child.getValue()).writeTo("o", xml, child.getName());
                        break;
                    case 13:
                        ((ClipPathElement) child.getValue()).writeTo("o", xml, child.getName());
                        break;
                    case 14:
                        ((SignatureLineElement) child.getValue()).writeTo("o", xml, child.getName());
                        break;
                    case 15:
                        ((WrapElement) child.getValue()).writeTo("wvml", xml, child.getName());
                        break;
                    case 16:
                        ((AnchorLockElement) child.getValue()).writeTo("wvml", xml, child.getName());
                        break;
                    case 17:
                        ((BorderElement) child.getValue()).writeTo("wvml", xml, child.getName());
                        break;
                    case 18:
                        ((BorderElement) child.getValue()).writeTo("wvml", xml, child.getName());
                        break;
                    case 19:
                        ((BorderElement) child.getValue()).writeTo("wvml", xml, child.getName());
                        break;
                    case 20:
                        ((BorderElement) child.getValue()).writeTo("wvml", xml, child.getName());
                        break;
                    case 21:
                        ((ClientDataElement) child.getValue()).writeTo("x", xml, child.getName());
                        break;
                    case 22:
                        ((TextDataElement) child.getValue()).writeTo("ppt", xml, child.getName());
                        break;
                    case 23:
                        ((RecolorInfoElement) child.getValue()).writeTo("ppt", xml, child.getName());
                        break;
                }
            }
        } finally {
            // Runs in finally, so the iterator is disposed even when a child's writeTo throws, but
            // only if the iterator implements Disposable.
            if (NumberUtil.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        // Closes the element opened at the top, after the children so they nest inside it.
        xml.writeEndElement();
    }

    /**
     * Appends an empty child of the type the name selects and returns its entry so the caller can
     * fill it. For example, bordertop gives index 17 and a new BorderElement. style (index 25), or
     * any name outside the table, throws ArgumentException with Wrong element: followed by the
     * name.
     */
    @Override
    public ChildEntry createChild(String name) {
        ChildEntry entry;
        switch (names.indexOf(name)) {
            case 0:
                entry = new ChildEntry("path", new PathElement());
                break;
            case 1:
                entry = new ChildEntry("formulas", new FormulasElement());
                break;
            case 2:
                entry = new ChildEntry("handles", new HandlesElement());
                break;
            case 3:
                entry = new ChildEntry("fill", new FillElement());
                break;
            case 4:
                entry = new ChildEntry("stroke", new StrokeElement());
                break;
            case 5:
                entry = new ChildEntry("shadow", new ShadowElement());
                break;
            case 6:
                entry = new ChildEntry("textbox", new TextboxElement());
                break;
            case 7:
                entry = new ChildEntry("textpath", new TextpathElement());
                break;
            case 8:
                entry = new ChildEntry("imagedata", new ImageDataElement());
                break;
            case 9:
                entry = new ChildEntry("skew", new SkewElement());
                break;
            case 10:
                entry = new ChildEntry("extrusion", new ExtrusionElement());
                break;
            case 11:
                entry = new ChildEntry("callout", new CalloutElement());
                break;
            case 12:
                entry = new ChildEntry("lock", new LockElement());
                break;
            case 13:
                entry = new ChildEntry("clippath", new ClipPathElement());
                break;
            case 14:
                entry = new ChildEntry("signatureline", new SignatureLineElement());
                break;
            case 15:
                entry = new ChildEntry("wrap", new WrapElement());
                break;
            case 16:
                entry = new ChildEntry("anchorlock", new AnchorLockElement());
                break;
            case 17:
                entry = new ChildEntry("bordertop", new BorderElement());
                break;
            case 18:
                entry = new ChildEntry("borderbottom", new BorderElement());
                break;
            case 19:
                entry = new ChildEntry("borderleft", new BorderElement());
                break;
            case 20:
                entry = new ChildEntry("borderright", new BorderElement());
                break;
            case 21:
                entry = new ChildEntry("ClientData", new ClientDataElement());
                break;
            case 22:
                entry = new ChildEntry("textdata", new TextDataElement());
                break;
            case 23:
                entry = new ChildEntry("recolorinfo", new RecolorInfoElement());
                break;
            default:
                throw new ArgumentException(StringHelper.concat("Wrong element: ", name));
        }
        // Reached only after the switch accepted the name, so a rejected name leaves the list
        // unchanged.
        this.children.addItem(entry);
        return entry;
    }

    @Override
    public String getShapeId() {
        return this.shapeId;
    }

    /**
     * Passing null removes the id attribute from writeTo output.
     */
    @Override
    public void setShapeId(String value) {
        this.shapeId = value;
    }

    /**
     * Returns the raw style text; no part of it is parsed here.
     */
    @Override
    public String getStyle() {
        return this.style;
    }

    @Override
    public void setStyle(String value) {
        this.style = value;
    }

    /**
     * Returns the coordsize text exactly as read or set; no numbers are parsed from it here.
     */
    @Override
    public String getCoordSize() {
        return this.coordSize;
    }

    @Override
    public String getCoordOrigin() {
        return this.coordOrigin;
    }

    /**
     * o:spid has a setter but no getter in this class; passing null omits it from output.
     */
    @Override
    public void setSpid(String value) {
        this.spid = value;
    }

    /**
     * Returns 0 both when the attribute was absent and when the document gave 0.
     */
    @Override
    public int getDgmLayout() {
        return this.dgmLayout;
    }

    @Override
    public void setDgmLayout(int value) {
        this.dgmLayout = value;
    }

    @Override
    public int getDgmNodeKind() {
        return this.dgmNodeKind;
    }

    @Override
    public void setDgmNodeKind(int value) {
        this.dgmNodeKind = value;
    }

    /**
     * Returns the BoolConverter code, not a Java boolean; 0 means the attribute is absent.
     */
    @Override
    public int getFilled() {
        return this.filled;
    }

    /**
     * Passing 0 drops filled from writeTo output.
     */
    @Override
    public void setFilled(int value) {
        this.filled = value;
    }

    @Override
    public String getFillColor() {
        return this.fillColor;
    }

    @Override
    public void setFillColor(String value) {
        this.fillColor = value;
    }

    /**
     * Returns the BoolConverter code, as with getFilled; 0 means absent.
     */
    @Override
    public int getStroked() {
        return this.stroked;
    }

    @Override
    public void setStroked(int value) {
        this.stroked = value;
    }

    @Override
    public String getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public void setStrokeColor(String value) {
        this.strokeColor = value;
    }

    /**
     * Returns the weight as raw text, so any units remain in the string.
     */
    @Override
    public String getStrokeWeight() {
        return this.strokeWeight;
    }

    @Override
    public void setStrokeWeight(String value) {
        this.strokeWeight = value;
    }

    /**
     * Returns NaN when the attribute was absent or reset by resetState.
     */
    @Override
    public float getSpt() {
        return this.spt;
    }

    /**
     * Passing NaN removes o:spt from output; any other value, 0 included, is written.
     */
    @Override
    public void setSpt(float value) {
        this.spt = value;
    }

    /**
     * Takes a ConnectorTypeConverter code, since writeTo formats it with that converter; 0 omits
     * the attribute.
     */
    @Override
    public void setConnectorType(int value) {
        this.connectorType = value;
    }

    /**
     * Takes an IntConverter code; 0 omits o:preferrelative from output.
     */
    @Override
    public void setPreferRelative(int value) {
        this.preferRelative = value;
    }

    /**
     * Returns the current entries as an array in list order. New children should be added through
     * createChild, which keeps each name paired with the type writeTo casts to.
     */
    @Override
    public ChildEntry[] getChildren() {
        return this.children.toArray(new ChildEntry[0]);
    }
}
