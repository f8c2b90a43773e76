/*
 * Parses and re-emits one XML element that has a fixed set of recognised attributes and child
 * elements. readChildren first copies attributes into fields through readAttributes, then turns
 * each known child element into a typed element object stored as a named entry in children.
 * createChild appends empty children in code, and write emits the set attributes followed by every
 * child, with a namespace prefix chosen by the child's name. All of these share ELEMENT_NAMES,
 * whose positions are hard-coded in every switch. Unset values are marked by null strings, zero
 * ints and NaN floats, and write leaves them out.
 */
package com.belvovio.internal.core.common.ported.runtime.formats.vml;

import com.belvovio.internal.core.common.ported.runtime.collections.generic.ItemList;
import com.belvovio.internal.core.common.ported.runtime.formats.util.KeywordTable;
import com.belvovio.internal.core.common.ported.runtime.formats.util.NumberUtil;
import com.belvovio.internal.core.common.ported.runtime.formats.svgpath.SvgPathWriter;
import com.belvovio.internal.core.common.ported.runtime.system.lang.xml.ValueFormatter;
import com.belvovio.internal.core.common.ported.runtime.system.lang.xml.XmlReader;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/// <summary>
/// ShapeType element.
/// </summary>
public class ShapeTypeElement extends VmlElement {
	/**
	 * Attributes held as strings keep the raw text as read; null means absent, and write then
	 * omits the attribute entirely.
	 */
	private String id;
	private String style;
	private String href;
	private String target;
	private String className;
	private String title;
	private String alt;
	private String coordSize;
	private String coordOrigin;
	private String wrapCoords;
	/**
	 * print and the int fields after it hold parsed converter results; 0 is their unset value,
	 * assigned by setDefaults, and write skips any field that is 0.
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
	 * hrPct uses NaN rather than 0 as its unset value, so a real 0 can still be written.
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
	private String fillColor;
	private String opacity;
	private int stroked;
	private String strokeColor;
	private String strokeWeight;
	private int insetPen;
	/**
	 * Like hrPct, spt is NaN while unset, and write tests it with FloatUtil.isNaN.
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
	private String from;
	private String control1;
	private String control2;
	private String to;
	/**
	 * Entries in the order they were read or created; each pairs a name from ELEMENT_NAMES indices
	 * 0 to 23 with the element object made for that name.
	 */
	private ItemList<ChildEntry> children;

	/**
	 * Indices 0 to 23 are child element names and 24 to 80 are attribute names; every switch in
	 * this class hard-codes these positions, so inserting or reordering an entry shifts every case
	 * after it. Child names are matched against local names, attribute names against qualified
	 * names such as o:spid.
	 */
	private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
			new String[] { "path", "formulas", "handles", "fill",
					"stroke", "shadow", "textbox", "textpath", "imagedata",
					"skew", "extrusion", "callout", "lock", "clippath",
					"signatureline", "wrap", "anchorlock", "bordertop",
					"borderbottom", "borderleft", "borderright",
					"ClientData", "textdata", "recolorinfo", "id",
					"style", "href", "target", "class", "title", "alt",
					"coordsize", "coordorigin", "wrapcoords", "print",
					"o:spid", "o:oned", "o:regroupid",
					"o:doubleclicknotify", "o:button", "o:userhidden",
					"o:bullet", "o:hr", "o:hrstd", "o:hrnoshade",
					"o:hrpct", "o:hralign", "o:allowincell",
					"o:allowoverlap", "o:userdrawn",
					"o:bordertopcolor", "o:borderleftcolor",
					"o:borderbottomcolor", "o:borderrightcolor",
					"o:dgmlayout", "o:dgmnodekind", "o:dgmlayoutmru",
					"o:insetmode", "chromakey", "filled", "fillcolor",
					"opacity", "stroked", "strokecolor", "strokeweight",
					"insetpen", "o:spt", "o:connectortype", "o:bwmode",
					"o:bwpure", "o:bwnormal", "o:forcedash", "o:oleicon",
					"o:ole", "o:preferrelative", "o:cliptowrap", "o:clip",
					"from", "control1", "control2", "to" });

	@Override
	protected void readChildren(XmlReader reader) {
		// The element's own local name is saved before attributes are visited, so the loop below
		// can recognise the node that closes this element.
		String endName = reader.getLocalName();
		// Attributes must be read while the reader is on the element; readAttributes moves back to
		// the element so the empty check below tests the element itself.
		readAttributes(reader);
		// A self-closing element has no content, so the loop is never entered and children stays
		// as it was.
		if (reader.isEmptyElement())
			return;

		// readed is true when the previous step already moved the reader onto the next node; the
		// condition then examines that node instead of calling read, which would skip it. At end
		// of input it falls back to read, and the loop ends once read returns false.
		boolean readed = false;
		while ((readed && !reader.isEof()) || reader.read()) {
			// A node of type 15 whose local name equals endName stops the loop; a type 15 node
			// with any other name is passed over.
			if (reader.getNodeType() == 15 && StringHelper.areEqual(reader.getLocalName(), endName))
				break;

			// Cleared on each pass, so only a branch below that leaves the reader already advanced
			// sets it again.
			readed = false;
			// Only nodes of type 1 are dispatched; every other node is stepped past by the next
			// read.
			if (reader.getNodeType() == 1) {
				String name = reader.getLocalName();
				// Only indices 0 to 23 have cases, so a child named like an attribute, for example
				// id at index 24, falls into the default branch and is skipped. Each element
				// constructor is handed the reader to read its own subtree.
				switch (ELEMENT_NAMES.indexOf(name)) {
				case 0:
					PathElement path = new PathElement(reader);
					children.addItem(new ChildEntry("path", path));
					break;
				case 1:
					FormulasElement formulas = new FormulasElement(reader);
					children.addItem(new ChildEntry("formulas", formulas));
					break;
				case 2:
					HandlesElement handles = new HandlesElement(reader);
					children.addItem(new ChildEntry("handles", handles));
					break;
				case 3:
					FillElement fill = new FillElement(reader);
					children.addItem(new ChildEntry("fill", fill));
					break;
				case 4:
					StrokeElement stroke = new StrokeElement(reader);
					children.addItem(new ChildEntry("stroke", stroke));
					break;
				case 5:
					ShadowElement shadow = new ShadowElement(reader);
					children.addItem(new ChildEntry("shadow", shadow));
					break;
				case 6:
					TextboxElement textbox = new TextboxElement(reader);
					children.addItem(new ChildEntry("textbox", textbox));
					// Marks the reader as already advanced after the textbox, so the next pass
					// examines the current node instead of calling read.
					readed = true;
					break;
				case 7:
					TextpathElement textpath = new TextpathElement(reader);
					children.addItem(new ChildEntry("textpath", textpath));
					break;
				case 8:
					ImageDataElement imageData = new ImageDataElement(reader);
					children.addItem(new ChildEntry("imagedata", imageData));
					break;
				case 9:
					SkewElement skew = new SkewElement(reader);
					children.addItem(new ChildEntry("skew", skew));
					break;
				case 10:
					ExtrusionElement extrusion = new ExtrusionElement(reader);
					children.addItem(new ChildEntry("extrusion", extrusion));
					break;
				case 11:
					CalloutElement callout = new CalloutElement(reader);
					children.addItem(new ChildEntry("callout", callout));
					break;
				case 12:
					LockElement lock = new LockElement(reader);
					children.addItem(new ChildEntry("lock", lock));
					break;
				case 13:
					ClipPathElement clipPath = new ClipPathElement(reader);
					children.addItem(new ChildEntry("clippath", clipPath));
					break;
				case 14:
					SignatureLineElement signatureLine = new SignatureLineElement(
							reader);
					children.addItem(new ChildEntry("signatureline",
							signatureLine));
					break;
				case 15:
					WrapElement wrap = new WrapElement(reader);
					children.addItem(new ChildEntry("wrap", wrap));
					break;
				case 16:
					AnchorLockElement anchorLock = new AnchorLockElement(reader);
					children.addItem(new ChildEntry("anchorlock", anchorLock));
					break;
				case 17:
					// All four border children use BorderElement; only the entry name records
					// which side it is, and write and createChild rely on that name.
					BorderElement borderTop = new BorderElement(reader);
					children.addItem(new ChildEntry("bordertop", borderTop));
					break;
				case 18:
					BorderElement borderBottom = new BorderElement(reader);
					children.addItem(new ChildEntry("borderbottom",
							borderBottom));
					break;
				case 19:
					BorderElement borderLeft = new BorderElement(reader);
					children.addItem(new ChildEntry("borderleft", borderLeft));
					break;
				case 20:
					BorderElement borderRight = new BorderElement(reader);
					children.addItem(new ChildEntry("borderright", borderRight));
					break;
				case 21:
					ClientDataElement clientData = new ClientDataElement(reader);
					children.addItem(new ChildEntry("ClientData", clientData));
					// Like textbox, ClientData is followed by examining the current node rather
					// than reading a new one.
					readed = true;
					break;
				case 22:
					TextDataElement textData = new TextDataElement(reader);
					children.addItem(new ChildEntry("textdata", textData));
					break;
				case 23:
					RecolorInfoElement recolorInfo = new RecolorInfoElement(
							reader);
					children.addItem(new ChildEntry("recolorinfo", recolorInfo));
					break;
				default:
					// An unrecognised child is skipped as a whole; skip moves the reader on by
					// itself, so the flag prevents a second read.
					reader.skip();
					readed = true;
					break;

				}
			}
		}
	}

	private void readAttributes(XmlReader reader) {
		// Visits attributes in document order; if a name appears twice, the later value overwrites
		// the earlier one.
		while (reader.moveToNextAttribute()) {
			// Namespace declarations carrying the xmlns prefix are never stored.
			if("xmlns".equals(reader.getPrefix()))
				continue;
			// handled stays true for any name matched in the first switch; only the default branch
			// clears it.
			boolean handled = true;
			// The qualified name is looked up with its prefix, for example o:spid gives index 35
			// and sets spid, while a bare spid finds no entry and goes on to the retry below.
			switch (ELEMENT_NAMES.indexOf(reader.getName())) {
			case 24:
				this.id = reader.getValue();
				break;
			case 25:
				this.style = reader.getValue();
				break;
			case 26:
				this.href = reader.getValue();
				break;
			case 27:
				this.target = reader.getValue();
				break;
			case 28:
				this.className = reader.getValue();
				break;
			case 29:
				this.title = reader.getValue();
				break;
			case 30:
				this.alt = reader.getValue();
				break;
			case 31:
				this.coordSize = reader.getValue();
				break;
			case 32:
				this.coordOrigin = reader.getValue();
				break;
			case 33:
				this.wrapCoords = reader.getValue();
				break;
			case 34:
				// print, filled, stroked and insetPen are parsed with BoolConverter and written
				// back with BoolConverter.format; most other flags pair IntConverter parse and
				// format the same way.
				this.print = BoolConverter.parse(reader.getValue());
				break;
			case 35:
				this.spid = reader.getValue();
				break;
			case 36:
				this.oned = IntConverter.parse(reader.getValue());
				break;
			case 37:
				// regroupid and the three dgm attributes are parsed as plain integers with
				// ValueFormatter rather than through a converter, and write formats them the same
				// way.
				this.regroupId = ValueFormatter.parseInt(reader.getValue());
				break;
			case 38:
				this.doubleClickNotify = IntConverter.parse(reader.getValue());
				break;
			case 39:
				this.button = IntConverter.parse(reader.getValue());
				break;
			case 40:
				this.userHidden = IntConverter.parse(reader.getValue());
				break;
			case 41:
				this.bullet = IntConverter.parse(reader.getValue());
				break;
			case 42:
				this.hr = IntConverter.parse(reader.getValue());
				break;
			case 43:
				this.hrStd = IntConverter.parse(reader.getValue());
				break;
			case 44:
				this.hrNoShade = IntConverter.parse(reader.getValue());
				break;
			case 45:
				// The number from parseNumber is narrowed to float; hrPct and spt keep the NaN
				// from setDefaults until such an attribute is read.
				this.hrPct = (float) parseNumber(reader.getValue());
				break;
			case 46:
				this.hrAlign = HAlignConverter.parse(reader.getValue());
				break;
			case 47:
				this.allowInCell = IntConverter.parse(reader.getValue());
				break;
			case 48:
				this.allowOverlap = IntConverter.parse(reader.getValue());
				break;
			case 49:
				this.userDrawn = IntConverter.parse(reader.getValue());
				break;
			case 50:
				this.borderTopColor = reader.getValue();
				break;
			case 51:
				this.borderLeftColor = reader.getValue();
				break;
			case 52:
				this.borderBottomColor = reader.getValue();
				break;
			case 53:
				this.borderRightColor = reader.getValue();
				break;
			case 54:
				this.dgmLayout = ValueFormatter.parseInt(reader.getValue());
				break;
			case 55:
				this.dgmNodeKind = ValueFormatter.parseInt(reader.getValue());
				break;
			case 56:
				this.dgmLayoutMru = ValueFormatter.parseInt(reader.getValue());
				break;
			case 57:
				this.insetMode = InsetModeConverter.parse(reader.getValue());
				break;
			case 58:
				this.chromaKey = reader.getValue();
				break;
			case 59:
				this.filled = BoolConverter.parse(reader.getValue());
				break;
			case 60:
				this.fillColor = reader.getValue();
				break;
			case 61:
				this.opacity = reader.getValue();
				break;
			case 62:
				this.stroked = BoolConverter.parse(reader.getValue());
				break;
			case 63:
				this.strokeColor = reader.getValue();
				break;
			case 64:
				this.strokeWeight = reader.getValue();
				break;
			case 65:
				this.insetPen = BoolConverter.parse(reader.getValue());
				break;
			case 66:
				this.spt = (float) parseNumber(reader.getValue());
				break;
			case 67:
				this.connectorType = ConnectorTypeConverter.parse(reader
						.getValue());
				break;
			case 68:
				this.bwMode = BwModeConverter.parse(reader.getValue());
				break;
			case 69:
				// o:bwpure and o:bwnormal use the same converter as o:bwmode, so all three share
				// one set of values.
				this.bwPure = BwModeConverter.parse(reader.getValue());
				break;
			case 70:
				this.bwNormal = BwModeConverter.parse(reader.getValue());
				break;
			case 71:
				this.forceDash = IntConverter.parse(reader.getValue());
				break;
			case 72:
				this.oleIcon = IntConverter.parse(reader.getValue());
				break;
			case 73:
				this.ole = OleConverter.parse(reader.getValue());
				break;
			case 74:
				this.preferRelative = IntConverter.parse(reader.getValue());
				break;
			case 75:
				this.clipToWrap = IntConverter.parse(reader.getValue());
				break;
			case 76:
				this.clip = IntConverter.parse(reader.getValue());
				break;
			case 77:
				this.from = reader.getValue();
				break;
			case 78:
				this.control1 = reader.getValue();
				break;
			case 79:
				this.control2 = reader.getValue();
				break;
			case 80:
				this.to = reader.getValue();
				break;
			default:
				handled = false;
				break;
			}

			// Retry the lookup with the normalized attribute name
			if (!handled) {
				// The second lookup uses getNormalizedName's result with the same index-to-field
				// mapping as the first switch, so a change to one switch must be repeated here. A
				// name that also misses here matches no case and is ignored.
				switch (ELEMENT_NAMES.indexOf(getNormalizedName(reader))) {
				case 24:
					this.id = reader.getValue();
					break;
				case 25:
					this.style = reader.getValue();
					break;
				case 26:
					this.href = reader.getValue();
					break;
				case 27:
					this.target = reader.getValue();
					break;
				case 28:
					this.className = reader.getValue();
					break;
				case 29:
					this.title = reader.getValue();
					break;
				case 30:
					this.alt = reader.getValue();
					break;
				case 31:
					this.coordSize = reader.getValue();
					break;
				case 32:
					this.coordOrigin = reader.getValue();
					break;
				case 33:
					this.wrapCoords = reader.getValue();
					break;
				case 34:
					this.print = BoolConverter.parse(reader.getValue());
					break;
				case 35:
					this.spid = reader.getValue();
					break;
				case 36:
					this.oned = IntConverter.parse(reader.getValue());
					break;
				case 37:
					this.regroupId = ValueFormatter.parseInt(reader.getValue());
					break;
				case 38:
					this.doubleClickNotify = IntConverter.parse(reader
							.getValue());
					break;
				case 39:
					this.button = IntConverter.parse(reader.getValue());
					break;
				case 40:
					this.userHidden = IntConverter.parse(reader.getValue());
					break;
				case 41:
					this.bullet = IntConverter.parse(reader.getValue());
					break;
				case 42:
					this.hr = IntConverter.parse(reader.getValue());
					break;
				case 43:
					this.hrStd = IntConverter.parse(reader.getValue());
					break;
				case 44:
					this.hrNoShade = IntConverter.parse(reader.getValue());
					break;
				case 45:
					this.hrPct = (float) parseNumber(reader.getValue());
					break;
				case 46:
					this.hrAlign = HAlignConverter.parse(reader.getValue());
					break;
				case 47:
					this.allowInCell = IntConverter.parse(reader.getValue());
					break;
				case 48:
					this.allowOverlap = IntConverter.parse(reader.getValue());
					break;
				case 49:
					this.userDrawn = IntConverter.parse(reader.getValue());
					break;
				case 50:
					this.borderTopColor = reader.getValue();
					break;
				case 51:
					this.borderLeftColor = reader.getValue();
					break;
				case 52:
					this.borderBottomColor = reader.getValue();
					break;
				case 53:
					this.borderRightColor = reader.getValue();
					break;
				case 54:
					this.dgmLayout = ValueFormatter.parseInt(reader.getValue());
					break;
				case 55:
					this.dgmNodeKind = ValueFormatter.parseInt(reader.getValue());
					break;
				case 56:
					this.dgmLayoutMru = ValueFormatter.parseInt(reader.getValue());
					break;
				case 57:
					this.insetMode = InsetModeConverter
							.parse(reader.getValue());
					break;
				case 58:
					this.chromaKey = reader.getValue();
					break;
				case 59:
					this.filled = BoolConverter.parse(reader.getValue());
					break;
				case 60:
					this.fillColor = reader.getValue();
					break;
				case 61:
					this.opacity = reader.getValue();
					break;
				case 62:
					this.stroked = BoolConverter.parse(reader.getValue());
					break;
				case 63:
					this.strokeColor = reader.getValue();
					break;
				case 64:
					this.strokeWeight = reader.getValue();
					break;
				case 65:
					this.insetPen = BoolConverter.parse(reader.getValue());
					break;
				case 66:
					this.spt = (float) parseNumber(reader.getValue());
					break;
				case 67:
					this.connectorType = ConnectorTypeConverter
							.parse(reader.getValue());
					break;
				case 68:
					this.bwMode = BwModeConverter.parse(reader.getValue());
					break;
				case 69:
					this.bwPure = BwModeConverter.parse(reader.getValue());
					break;
				case 70:
					this.bwNormal = BwModeConverter.parse(reader.getValue());
					break;
				case 71:
					this.forceDash = IntConverter.parse(reader.getValue());
					break;
				case 72:
					this.oleIcon = IntConverter.parse(reader.getValue());
					break;
				case 73:
					this.ole = OleConverter.parse(reader.getValue());
					break;
				case 74:
					this.preferRelative = IntConverter.parse(reader
							.getValue());
					break;
				case 75:
					this.clipToWrap = IntConverter.parse(reader.getValue());
					break;
				case 76:
					this.clip = IntConverter.parse(reader.getValue());
					break;
				case 77:
					this.from = reader.getValue();
					break;
				case 78:
					this.control1 = reader.getValue();
					break;
				case 79:
					this.control2 = reader.getValue();
					break;
				case 80:
					this.to = reader.getValue();
					break;
				}
			}
		}

		// Returns the reader from the last attribute to the element node, which readChildren needs
		// for its isEmptyElement check and for read to move into the content.
		reader.moveToElement();
	}

	/// <summary>
	/// Initializes a new instance of the ShapeTypeElement class.
	/// </summary>
	/// <param name="reader">The XML reader.</param>
	public ShapeTypeElement(XmlReader reader) {
		// All parsing is left to the inherited loadFrom.
		loadFrom(reader);
	}

	public ShapeTypeElement() {
		// Builds an element without a source document through the inherited initialize; children
		// can then be added with createChild.
		initialize();
	}

	@Override
	protected void setDefaults() {
		// Every flag returns to 0 and both float attributes to NaN, the values write treats as
		// absent; string attributes are not touched here.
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
		// This is the only assignment of children, so setDefaults must have run before
		// readChildren, createChild, write or getChildren use the list, or they fail on null.
		children = new ItemList<ChildEntry>();
	}

	/**
	 * The caller supplies the prefix and element name, so the same object can be written under
	 * whatever name its parent chooses.
	 */
	public void write(String prefix, SvgPathWriter writer, String name) {
		// Opens the element with the given prefix and name, passing null as the third argument.
		writer.writeStartElement(prefix, name, null);

		// Attributes are written in this fixed order, whatever order they were read in; a string
		// is written whenever it is not null, so an empty string still produces an attribute.
		if (id != null)
			writer.writeAttributeString("id", id);
		if (style != null)
			writer.writeAttributeString("style", style);
		if (href != null)
			writer.writeAttributeString("href", href);
		if (target != null)
			writer.writeAttributeString("target", target);
		if (className != null)
			writer.writeAttributeString("class", className);
		if (title != null)
			writer.writeAttributeString("title", title);
		if (alt != null)
			writer.writeAttributeString("alt", alt);
		if (coordSize != null)
			writer.writeAttributeString("coordsize", coordSize);
		if (coordOrigin != null)
			writer.writeAttributeString("coordorigin", coordOrigin);
		if (wrapCoords != null)
			writer.writeAttributeString("wrapcoords", wrapCoords);
		// Integer attributes are written only when non-zero, so a value that parses to 0 is
		// dropped on output; each formatter matches the parser used in readAttributes.
		if (print != 0)
			writer.writeAttributeString("print", BoolConverter.format(print));

		if (spid != null)
			writer.writeAttributeString("o:spid", spid);
		if (oned != 0)
			writer.writeAttributeString("o:oned", IntConverter.format(oned));
		if (regroupId != 0)
			writer.writeAttributeString("o:regroupid", ValueFormatter.formatInt(regroupId));
		if (doubleClickNotify != 0)
			writer.writeAttributeString("o:doubleclicknotify",
					IntConverter.format(doubleClickNotify));
		if (button != 0)
			writer.writeAttributeString("o:button", IntConverter.format(button));
		if (userHidden != 0)
			writer.writeAttributeString("o:userhidden", IntConverter.format(userHidden));
		if (bullet != 0)
			writer.writeAttributeString("o:bullet", IntConverter.format(bullet));
		if (hr != 0)
			writer.writeAttributeString("o:hr", IntConverter.format(hr));
		if (hrStd != 0)
			writer.writeAttributeString("o:hrstd", IntConverter.format(hrStd));
		if (hrNoShade != 0)
			writer.writeAttributeString("o:hrnoshade", IntConverter.format(hrNoShade));
		// Only NaN marks hrPct as unset; any other value, 0 included, is written.
		if (!FloatUtil.isNaN(hrPct))
			writer.writeAttributeString("o:hrpct", ValueFormatter.formatFloat(hrPct));
		if (hrAlign != 0)
			writer.writeAttributeString("o:hralign", HAlignConverter.format(hrAlign));
		if (allowInCell != 0)
			writer.writeAttributeString("o:allowincell", IntConverter.format(allowInCell));
		if (allowOverlap != 0)
			writer.writeAttributeString("o:allowoverlap", IntConverter.format(allowOverlap));
		if (userDrawn != 0)
			writer.writeAttributeString("o:userdrawn", IntConverter.format(userDrawn));
		if (borderTopColor != null)
			writer.writeAttributeString("o:bordertopcolor", borderTopColor);
		if (borderLeftColor != null)
			writer.writeAttributeString("o:borderleftcolor", borderLeftColor);
		if (borderBottomColor != null)
			writer.writeAttributeString("o:borderbottomcolor", borderBottomColor);
		if (borderRightColor != null)
			writer.writeAttributeString("o:borderrightcolor", borderRightColor);
		if (dgmLayout != 0)
			writer.writeAttributeString("o:dgmlayout", ValueFormatter.formatInt(dgmLayout));
		if (dgmNodeKind != 0)
			writer.writeAttributeString("o:dgmnodekind", ValueFormatter.formatInt(dgmNodeKind));
		if (dgmLayoutMru != 0)
			writer.writeAttributeString("o:dgmlayoutmru", ValueFormatter.formatInt(dgmLayoutMru));
		if (insetMode != 0)
			writer.writeAttributeString("o:insetmode", InsetModeConverter.format(insetMode));

		if (chromaKey != null)
			writer.writeAttributeString("chromakey", chromaKey);
		if (filled != 0)
			writer.writeAttributeString("filled", BoolConverter.format(filled));
		if (fillColor != null)
			writer.writeAttributeString("fillcolor", fillColor);
		if (opacity != null)
			writer.writeAttributeString("opacity", opacity);
		if (stroked != 0)
			writer.writeAttributeString("stroked", BoolConverter.format(stroked));
		if (strokeColor != null)
			writer.writeAttributeString("strokecolor", strokeColor);
		if (strokeWeight != null)
			writer.writeAttributeString("strokeweight", strokeWeight);
		if (insetPen != 0)
			writer.writeAttributeString("insetpen", BoolConverter.format(insetPen));

		// spt follows the same NaN rule as hrPct.
		if (!FloatUtil.isNaN(spt))
			writer.writeAttributeString("o:spt", ValueFormatter.formatFloat(spt));
		if (connectorType != 0)
			writer.writeAttributeString("o:connectortype",
					ConnectorTypeConverter.format(connectorType));
		if (bwMode != 0)
			writer.writeAttributeString("o:bwmode", BwModeConverter.format(bwMode));
		if (bwPure != 0)
			writer.writeAttributeString("o:bwpure", BwModeConverter.format(bwPure));
		if (bwNormal != 0)
			writer.writeAttributeString("o:bwnormal", BwModeConverter.format(bwNormal));
		if (forceDash != 0)
			writer.writeAttributeString("o:forcedash", IntConverter.format(forceDash));
		if (oleIcon != 0)
			writer.writeAttributeString("o:oleicon", IntConverter.format(oleIcon));
		if (ole != 0)
			writer.writeAttributeString("o:ole", OleConverter.format(ole));
		if (preferRelative != 0)
			writer.writeAttributeString("o:preferrelative", IntConverter.format(preferRelative));
		if (clipToWrap != 0)
			writer.writeAttributeString("o:cliptowrap", IntConverter.format(clipToWrap));
		if (clip != 0)
			writer.writeAttributeString("o:clip", IntConverter.format(clip));

		if (from != null)
			writer.writeAttributeString("from", from);
		if (control1 != null)
			writer.writeAttributeString("control1", control1);
		if (control2 != null)
			writer.writeAttributeString("control2", control2);
		if (to != null)
			writer.writeAttributeString("to", to);

		// Children are written in list order after all attributes; the stored name chooses both
		// the cast and the prefix: indices 0 to 8 use v, 9 to 14 o, 15 to 20 wvml, 21 x, and 22
		// and 23 ppt. For example an entry named bordertop has index 17 and is written as a
		// BorderElement with prefix wvml.
		Iterator iterator = children.iterator();
		try {
			while (iterator.hasNext()) {
				ChildEntry ce = (ChildEntry) iterator.next();

				// An entry whose name falls outside 0 to 23 writes nothing. The cast depends on
				// readChildren and createChild pairing each name with its class, as both do here.
				switch (ELEMENT_NAMES.indexOf(ce.getName())) {
				case 0:
					((PathElement) ce.getElement())
							.write("v", writer, ce.getName());
					break;
				case 1:
					((FormulasElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 2:
					((HandlesElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 3:
					((FillElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 4:
					((StrokeElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 5:
					((ShadowElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 6:
					((TextboxElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 7:
					((TextpathElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 8:
					((ImageDataElement) ce.getElement()).write("v", writer, ce.getName());
					break;
				case 9:
					((SkewElement) ce.getElement()).write("o", writer, ce.getName());
					break;
				case 10:
					((ExtrusionElement) ce.getElement()).write("o", writer,
							ce.getName());
					break;
				case 11:
					((CalloutElement) ce.getElement()).write("o", writer, ce.getName());
					break;
				case 12:
					((LockElement) ce.getElement()).write("o", writer, ce.getName());
					break;
				case 13:
					((ClipPathElement) ce.getElement()).write("o", writer, ce.getName());
					break;
				case 14:
					((SignatureLineElement) ce.getElement()).write("o", writer,
							ce.getName());
					break;
				case 15:
					((WrapElement) ce.getElement()).write("wvml", writer, ce.getName());
					break;
				case 16:
					((AnchorLockElement) ce.getElement()).write("wvml", writer,
							ce.getName());
					break;
				case 17:
					((BorderElement) ce.getElement()).write("wvml", writer, ce.getName());
					break;
				case 18:
					((BorderElement) ce.getElement()).write("wvml", writer, ce.getName());
					break;
				case 19:
					((BorderElement) ce.getElement()).write("wvml", writer, ce.getName());
					break;
				case 20:
					((BorderElement) ce.getElement()).write("wvml", writer, ce.getName());
					break;
				case 21:
					((ClientDataElement) ce.getElement()).write("x", writer, ce.getName());
					break;
				case 22:
					((TextDataElement) ce.getElement()).write("ppt", writer, ce.getName());
					break;
				case 23:
					((RecolorInfoElement) ce.getElement()).write("ppt", writer,
							ce.getName());
					break;
				}
			}
		} finally {
			// The iterator is disposed when it implements Disposable, even if writing a child
			// throws.
			if (NumberUtil.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		// Closes the element only after every child has been written inside it.
		writer.writeEndElement();

	}

	/**
	 * Adds a new, empty child for a known name and returns its entry so the caller can fill it in.
	 */
	@Override
	public ChildEntry createChild(String name) {

		ChildEntry result;

		// Uses the same indices as readChildren; any name outside 0 to 23, attribute names
		// included, is rejected.
		switch (ELEMENT_NAMES.indexOf(name)) {
		case 0:
			result = new ChildEntry("path", new PathElement());
			break;
		case 1:
			result = new ChildEntry("formulas", new FormulasElement());
			break;
		case 2:
			result = new ChildEntry("handles", new HandlesElement());
			break;
		case 3:
			result = new ChildEntry("fill", new FillElement());
			break;
		case 4:
			result = new ChildEntry("stroke", new StrokeElement());
			break;
		case 5:
			result = new ChildEntry("shadow", new ShadowElement());
			break;
		case 6:
			result = new ChildEntry("textbox", new TextboxElement());
			break;
		case 7:
			result = new ChildEntry("textpath", new TextpathElement());
			break;
		case 8:
			result = new ChildEntry("imagedata", new ImageDataElement());
			break;
		case 9:
			result = new ChildEntry("skew", new SkewElement());
			break;
		case 10:
			result = new ChildEntry("extrusion", new ExtrusionElement());
			break;
		case 11:
			result = new ChildEntry("callout", new CalloutElement());
			break;
		case 12:
			result = new ChildEntry("lock", new LockElement());
			break;
		case 13:
			result = new ChildEntry("clippath", new ClipPathElement());
			break;
		case 14:
			result = new ChildEntry("signatureline",
					new SignatureLineElement());
			break;
		case 15:
			result = new ChildEntry("wrap", new WrapElement());
			break;
		case 16:
			result = new ChildEntry("anchorlock", new AnchorLockElement());
			break;
		case 17:
			result = new ChildEntry("bordertop", new BorderElement());
			break;
		case 18:
			result = new ChildEntry("borderbottom", new BorderElement());
			break;
		case 19:
			result = new ChildEntry("borderleft", new BorderElement());
			break;
		case 20:
			result = new ChildEntry("borderright", new BorderElement());
			break;
		case 21:
			result = new ChildEntry("ClientData", new ClientDataElement());
			break;
		case 22:
			result = new ChildEntry("textdata", new TextDataElement());
			break;
		case 23:
			result = new ChildEntry("recolorinfo",
					new RecolorInfoElement());
			break;
		default:
			// The exception message names the rejected element, and nothing is added to children.
			throw new com.belvovio.internal.core.common.ported.runtime.exceptions.ArgumentException(StringHelper.concat("Wrong element: ",
					name));
		}

		// The entry is appended before it is returned, so its element is the one write will emit;
		// calling twice with the same name adds two entries.
		children.addItem(result);
		return result;
	}

	/// <summary>
	/// Gets ID.
	/// </summary>
	@Override
	public String getId() {
		// Null until an id attribute is read or a value is set; write leaves id out while it is
		// null.
		return id;
	}

	/// <summary>
	/// Sets ID.
	/// </summary>
	@Override
	public void setId(String value) {
		id = value;
	}

	/// <summary>
	/// Gets style.
	/// </summary>
	@Override
	public String getStyle() {
		return style;
	}

	/// <summary>
	/// Sets style.
	/// </summary>
	@Override
	public void setStyle(String value) {
		style = value;
	}

	/// <summary>
	/// Gets coordsize attribute.
	/// </summary>
	@Override
	public String getCoordSize() {
		return coordSize;
	}

	/// <summary>
	/// Gets coordorigin attribute.
	/// </summary>
	@Override
	public String getCoordOrigin() {
		return coordOrigin;
	}

	/// <summary>
	/// Sets spid attribute.
	/// </summary>
	@Override
	public void setSpid(String value) {
		spid = value;
	}

	/// <summary>
	/// Gets dgmlayout attribute.
	/// </summary>
	@Override
	public int getDgmLayout() {
		return dgmLayout;
	}

	/// <summary>
	/// Sets dgmlayout attribute.
	/// </summary>
	@Override
	public void setDgmLayout(int value) {
		// Setting 0 removes o:dgmlayout from the output, because write treats 0 as unset.
		dgmLayout = value;
	}

	/// <summary>
	/// Gets dgmnodekind attribute.
	/// </summary>
	@Override
	public int getDgmNodeKind() {
		return dgmNodeKind;
	}

	/// <summary>
	/// Sets dgmnodekind attribute.
	/// </summary>
	@Override
	public void setDgmNodeKind(int value) {
		// As with dgmLayout, 0 leaves o:dgmnodekind out of the output.
		dgmNodeKind = value;
	}

	/// <summary>
	/// Gets filled attribute.
	/// </summary>
	@Override
	public int getFilled() {
		// 0 means filled is not written; any other value is formatted through BoolConverter.
		return filled;
	}

	/// <summary>
	/// Sets filled attribute.
	/// </summary>
	@Override
	public void setFilled(int value) {
		filled = value;
	}

	/// <summary>
	/// Gets fillcolor attribute.
	/// </summary>
	@Override
	public String getFillColor() {
		return fillColor;
	}

	/// <summary>
	/// Sets fillcolor attribute.
	/// </summary>
	@Override
	public void setFillColor(String value) {
		// A null value removes fillcolor from the output, while an empty string is still written.
		fillColor = value;
	}

	/// <summary>
	/// Gets stroked attribute.
	/// </summary>
	@Override
	public int getStroked() {
		return stroked;
	}

	/// <summary>
	/// Sets stroked attribute.
	/// </summary>
	@Override
	public void setStroked(int value) {
		// Setting 0 drops stroked from the output, just as with filled.
		stroked = value;
	}

	/// <summary>
	/// Gets strokecolor attribute.
	/// </summary>
	@Override
	public String getStrokeColor() {
		return strokeColor;
	}

	/// <summary>
	/// Sets strokecolor attribute.
	/// </summary>
	@Override
	public void setStrokeColor(String value) {
		strokeColor = value;
	}

	/// <summary>
	/// Gets strokeweight attribute.
	/// </summary>
	@Override
	public String getStrokeWeight() {
		return strokeWeight;
	}

	/// <summary>
	/// Sets strokeweight attribute.
	/// </summary>
	@Override
	public void setStrokeWeight(String value) {
		strokeWeight = value;
	}

	/// <summary>
	/// Gets spt attribute.
	/// </summary>
	@Override
	public float getSpt() {
		// Returns NaN when no o:spt value has been read or set.
		return spt;
	}

	/// <summary>
	/// Sets spt attribute.
	/// </summary>
	@Override
	public void setSpt(float value) {
		// Setting NaN removes o:spt from the output; 0 is a real value and is written.
		spt = value;
	}

	/// <summary>
	/// Sets connectortype attribute.
	/// </summary>
	@Override
	public void setConnectorType(int value) {
		// 0 leaves o:connectortype out of the output; other values are formatted through
		// ConnectorTypeConverter.
		connectorType = value;
	}

	/// <summary>
	/// Sets preferrelative attribute.
	/// </summary>
	@Override
	public void setPreferRelative(int value) {
		// 0 leaves o:preferrelative out of the output.
		preferRelative = value;
	}

	/// <summary>
	/// Gets from attribute.
	/// </summary>
	@Override
	public String getFrom() {
		return from;
	}

	/// <summary>
	/// Sets from attribute.
	/// </summary>
	@Override
	public void setFrom(String value) {
		// from is stored as raw text and written unchanged whenever it is not null.
		from = value;
	}

	/// <summary>
	/// Gets to attribute.
	/// </summary>
	@Override
	public String getTo() {
		return to;
	}

	/// <summary>
	/// Sets to attribute.
	/// </summary>
	@Override
	public void setTo(String value) {
		to = value;
	}

	/// <summary>
	/// Gets children elements.
	/// </summary>
	@Override
	public ChildEntry[] getChildren() {
		// Returns the current entries as an array, in the form toArray produces them.
		return children.toArray(new ChildEntry[] {});
	}
}
