/*
 * Reads one VML shape element from an XmlReader into attribute fields and an ordered list of child
 * entries, and writes it back out through a MarkupWriter. The shared elementNames table links the
 * steps: parseContent and createChild map child names to indices 0 to 23, parseAttributes maps
 * attribute names to indices 24 to 76, and writeTo maps each stored child name back to an index to
 * pick its output prefix. Unset values are marked by sentinels that writeTo checks: null strings,
 * zero ints and NaN floats. The reader constructor hands the element to the inherited load, and
 * the no-argument constructor calls initialize.
 */
package com.belvovio.a.c.a.a.i.c.vml;

import com.belvovio.internal.office.common.core.document.collections.generic.ItemList;
import com.belvovio.internal.office.common.core.document.exceptions.ArgumentException;
import com.belvovio.internal.office.common.core.document.model.util.KeywordTable;
import com.belvovio.internal.office.common.core.document.model.util.NumberUtil;
import com.belvovio.internal.office.common.core.document.model.svgpath.MarkupWriter;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.office.common.core.document.system.runtime.xml.XmlConvert;
import com.belvovio.internal.office.common.core.document.system.runtime.xml.XmlReader;
import java.util.Iterator;

/**
 * Holds attributes for a single shape plus the child elements it recognises; children whose names
 * are not in the table are dropped on read.
 */
public class VmlShape2 extends VmlElement
{

	/**
	 * String-valued attributes are kept verbatim as read. Null means absent, and writeTo then
	 * omits the attribute; an empty string is still written.
	 */
	private String id;
	private String style;
	private String href;
	private String target;
	private String cssClass;
	private String title;
	private String alt;
	private String coordSize;
	private String coordOrigin;
	private String wrapCoords;
	/**
	 * This int attribute and the ones below use 0 as "not set". resetFields writes 0, and writeTo
	 * skips any field still at 0, so a value that parses to 0 is not written back out.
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
	 * NaN marks this value as unset; resetFields assigns it, and writeTo only emits o:hrpct when
	 * the value is not NaN.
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
	 * Same NaN-as-unset rule as hrPct: a parsed 0 is still written as o:spt, while NaN suppresses
	 * it.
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
	 * Child entries kept in the order they were read or created. Each entry's name must be spelled
	 * exactly as in elementNames, because writeTo looks the name up again to choose the cast and
	 * prefix; an unmatched name is never written.
	 */
	private ItemList<ChildEntry> children;

	// Indices 0-23 are child element names, 24-76 are attribute names
	private static final KeywordTable elementNames = new KeywordTable("path", "formulas", "handles", "fill", "stroke",
			"shadow", "textbox", "textpath", "imagedata", "skew", "extrusion", "callout", "lock", "clippath", "signatureline",
			"wrap", "anchorlock", "bordertop", "borderbottom", "borderleft", "borderright", "ClientData", "textdata",
			"recolorinfo", "id", "style", "href", "target", "class", "title", "alt", "coordsize", "coordorigin", "wrapcoords",
			"print", "o:spid", "o:oned", "o:regroupid", "o:doubleclicknotify", "o:button", "o:userhidden", "o:bullet", "o:hr",
			"o:hrstd", "o:hrnoshade", "o:hrpct", "o:hralign", "o:allowincell", "o:allowoverlap", "o:userdrawn",
			"o:bordertopcolor", "o:borderleftcolor", "o:borderbottomcolor", "o:borderrightcolor", "o:dgmlayout",
			"o:dgmnodekind", "o:dgmlayoutmru", "o:insetmode", "chromakey", "filled", "fillcolor", "opacity", "stroked",
			"strokecolor", "strokeweight", "insetpen", "o:spt", "o:connectortype", "o:bwmode", "o:bwpure", "o:bwnormal",
			"o:forcedash", "o:oleicon", "o:ole", "o:preferrelative", "o:cliptowrap", "o:clip");

	/**
	 * Reads the attributes first, then walks child nodes until the shape's own closing node,
	 * adding one ChildEntry per recognised child and skipping the others.
	 */
	@Override
	protected void parseContent(XmlReader element)
	{
		// The local name is captured before parseAttributes moves the reader onto attributes; the
		// loop below compares against it to find the shape's own closing node.
		String name = element.getLocalName();
		parseAttributes(element);
		// A self-closing shape has no children. Returning here keeps the loop from reading on into
		// content that belongs to the parent or to following siblings.
		if (element.isEmptyElement())
		{
			return;
		}

		// needStep is set when the reader is already positioned on the next node
		boolean needStep = false;
		// When needStep is true and the reader is not at EOF, the read is skipped and the current
		// node is examined as it stands. Otherwise read() advances one node. The loop ends when
		// read returns false, or on a node of type 15 whose local name equals the shape's name; a
		// type-15 node with another name, such as a nested child's, does not stop it.
		while ((needStep && !element.isEof() || element.read())
				&& (element.getNodeType() != 15 || !StringHelper.areEqual(element.getLocalName(), name)))
		{
			// Cleared on every pass so that only the branch just taken decides whether the next
			// pass reads again.
			needStep = false;
			// Only type-1 nodes are dispatched. Every other node type falls through, and the next
			// pass reads past it.
			if (element.getNodeType() == 1)
			{
				// Lookup is by local name only, so a prefix on the child is ignored. A child named
				// like an attribute (index 24 or above) or not in the table reaches the default
				// branch and is skipped.
				switch (elementNames.indexOf(element.getLocalName()))
				{
				case 0:
					PathElement pathElem = new PathElement(element);
					children.addItem(new ChildEntry("path", pathElem));
					break;

				case 1:
					FormulasElement formulas = new FormulasElement(element);
					children.addItem(new ChildEntry("formulas", formulas));
					break;

				case 2:
					HandlesElement handlesElem = new HandlesElement(element);
					children.addItem(new ChildEntry("handles", handlesElem));
					break;

				case 3:
					FillElement fillElement = new FillElement(element);
					children.addItem(new ChildEntry("fill", fillElement));
					break;

				case 4:
					StrokeElement strokeElem = new StrokeElement(element);
					children.addItem(new ChildEntry("stroke", strokeElem));
					break;

				case 5:
					ShadowElement shadowElem = new ShadowElement(element);
					children.addItem(new ChildEntry("shadow", shadowElem));
					break;

				// A textbox child leaves the reader already on the following node, so needStep is
				// set to avoid reading one node too far.
				case 6:
					TextboxElement textboxElem = new TextboxElement(element);
					children.addItem(new ChildEntry("textbox", textboxElem));
					needStep = true;
					break;

				case 7:
					TextpathElement textpathElem = new TextpathElement(element);
					children.addItem(new ChildEntry("textpath", textpathElem));
					break;

				case 8:
					ImageDataElement imageDataElem = new ImageDataElement(element);
					children.addItem(new ChildEntry("imagedata", imageDataElem));
					break;

				case 9:
					SkewElement skewElement = new SkewElement(element);
					children.addItem(new ChildEntry("skew", skewElement));
					break;

				case 10:
					ExtrusionElement extrusionElem = new ExtrusionElement(element);
					children.addItem(new ChildEntry("extrusion", extrusionElem));
					break;

				case 11:
					CalloutElement calloutElem = new CalloutElement(element);
					children.addItem(new ChildEntry("callout", calloutElem));
					break;

				case 12:
					LockElement lockElem = new LockElement(element);
					children.addItem(new ChildEntry("lock", lockElem));
					break;

				case 13:
					ClipPathElement pathElem2 = new ClipPathElement(element);
					children.addItem(new ChildEntry("clippath", pathElem2));
					break;

				case 14:
					SignatureLineElement signatureElem = new SignatureLineElement(element);
					children.addItem(new ChildEntry("signatureline", signatureElem));
					break;

				case 15:
					WrapElement wrapElement = new WrapElement(element);
					children.addItem(new ChildEntry("wrap", wrapElement));
					break;

				case 16:
					AnchorLockElement anchorLockElem = new AnchorLockElement(element);
					children.addItem(new ChildEntry("anchorlock", anchorLockElem));
					break;

				// The four border children share BorderElement; only the stored name, bordertop,
				// borderbottom, borderleft or borderright, records which side each one is.
				case 17:
					BorderElement borderElem = new BorderElement(element);
					children.addItem(new ChildEntry("bordertop", borderElem));
					break;

				case 18:
					BorderElement borderElem2 = new BorderElement(element);
					children.addItem(new ChildEntry("borderbottom", borderElem2));
					break;

				case 19:
					BorderElement borderElem3 = new BorderElement(element);
					children.addItem(new ChildEntry("borderleft", borderElem3));
					break;

				case 20:
					BorderElement borderElem4 = new BorderElement(element);
					children.addItem(new ChildEntry("borderright", borderElem4));
					break;

				// Like textbox, ClientData leaves the reader on the next node, so the following
				// pass must not read again.
				case 21:
					ClientDataElement clientDataElement = new ClientDataElement(element);
					children.addItem(new ChildEntry("ClientData", clientDataElement));
					needStep = true;
					break;

				case 22:
					TextDataElement textDataElement = new TextDataElement(element);
					children.addItem(new ChildEntry("textdata", textDataElement));
					break;

				case 23:
					RecolorInfoElement recolorInfoElement = new RecolorInfoElement(element);
					children.addItem(new ChildEntry("recolorinfo", recolorInfoElement));
					break;

				// skip() passes over the unknown element and its content, leaving the reader on
				// the node after it; needStep stops that node from being skipped by another read.
				default:
					element.skip();
					needStep = true;
					break;
				}
			}
		}
	}

	/**
	 * Walks every attribute of the current element and stores the recognised ones in fields.
	 * Lookup happens in two passes: first by the qualified name from getName, for example "o:spid"
	 * matching index 35, then by the inherited getAttributeKey when the first pass finds nothing.
	 * When an attribute repeats, the later value overwrites the earlier one.
	 */
	private void parseAttributes(XmlReader element)
	{
		while (element.moveToNextAttribute())
		{
			// Namespace declarations carry no shape data and are passed over before any lookup.
			if ("xmlns".equals(element.getPrefix()))
			{
				continue;
			}
			// Stays true only when the first switch matched an index from 24 to 76. Any other
			// index, including a child-element name such as "fill" or a miss, clears it and
			// triggers the second lookup.
			boolean applied = true;
			switch (elementNames.indexOf(element.getName()))
			{
			case 24:
				id = element.getValue();
				break;
			case 25:
				style = element.getValue();
				break;
			case 26:
				href = element.getValue();
				break;
			case 27:
				target = element.getValue();
				break;
			case 28:
				cssClass = element.getValue();
				break;
			case 29:
				title = element.getValue();
				break;
			case 30:
				alt = element.getValue();
				break;
			case 31:
				coordSize = element.getValue();
				break;
			case 32:
				coordOrigin = element.getValue();
				break;
			case 33:
				wrapCoords = element.getValue();
				break;
			case 34:
				// This attribute and filled, stroked and insetpen go through BoolConverter, while
				// most other int attributes use IntConverter. writeTo formats each one with the
				// same converter it was parsed with.
				print = BoolConverter.parse(element.getValue());
				break;
			case 35:
				spid = element.getValue();
				break;
			case 36:
				oned = IntConverter.parse(element.getValue());
				break;
			case 37:
				// regroupid and the three dgm attributes are read with XmlConvert.parseInt rather
				// than IntConverter, and writeTo formats them with XmlConvert.formatInt to match.
				regroupId = XmlConvert.parseInt(element.getValue());
				break;
			case 38:
				doubleClickNotify = IntConverter.parse(element.getValue());
				break;
			case 39:
				button = IntConverter.parse(element.getValue());
				break;
			case 40:
				userHidden = IntConverter.parse(element.getValue());
				break;
			case 41:
				bullet = IntConverter.parse(element.getValue());
				break;
			case 42:
				hr = IntConverter.parse(element.getValue());
				break;
			case 43:
				hrStd = IntConverter.parse(element.getValue());
				break;
			case 44:
				hrNoShade = IntConverter.parse(element.getValue());
				break;
			case 45:
				// Parsed as a double by the inherited parseDouble and narrowed to float for
				// storage.
				hrPct = (float) parseDouble(element.getValue());
				break;
			case 46:
				hrAlign = HAlignConverter.parse(element.getValue());
				break;
			case 47:
				allowInCell = IntConverter.parse(element.getValue());
				break;
			case 48:
				allowOverlap = IntConverter.parse(element.getValue());
				break;
			case 49:
				userDrawn = IntConverter.parse(element.getValue());
				break;
			case 50:
				borderTopColor = element.getValue();
				break;
			case 51:
				borderLeftColor = element.getValue();
				break;
			case 52:
				borderBottomColor = element.getValue();
				break;
			case 53:
				borderRightColor = element.getValue();
				break;
			case 54:
				dgmLayout = XmlConvert.parseInt(element.getValue());
				break;
			case 55:
				dgmNodeKind = XmlConvert.parseInt(element.getValue());
				break;
			case 56:
				dgmLayoutMru = XmlConvert.parseInt(element.getValue());
				break;
			case 57:
				insetMode = InsetModeConverter.parse(element.getValue());
				break;
			case 58:
				chromaKey = element.getValue();
				break;
			case 59:
				filled = BoolConverter.parse(element.getValue());
				break;
			case 60:
				fillColor = element.getValue();
				break;
			case 61:
				opacity = element.getValue();
				break;
			case 62:
				stroked = BoolConverter.parse(element.getValue());
				break;
			case 63:
				strokeColor = element.getValue();
				break;
			case 64:
				strokeWeight = element.getValue();
				break;
			case 65:
				insetPen = BoolConverter.parse(element.getValue());
				break;
			case 66:
				spt = (float) parseDouble(element.getValue());
				break;
			case 67:
				connectorType = ConnectorTypeConverter.parse(element.getValue());
				break;
			case 68:
				bwMode = BwModeConverter.parse(element.getValue());
				break;
			case 69:
				// o:bwpure and o:bwnormal share BwModeConverter with o:bwmode, so all three use
				// the same set of values.
				bwPure = BwModeConverter.parse(element.getValue());
				break;
			case 70:
				bwNormal = BwModeConverter.parse(element.getValue());
				break;
			case 71:
				forceDash = IntConverter.parse(element.getValue());
				break;
			case 72:
				oleIcon = IntConverter.parse(element.getValue());
				break;
			case 73:
				ole = OleConverter.parse(element.getValue());
				break;
			case 74:
				preferRelative = IntConverter.parse(element.getValue());
				break;
			case 75:
				clipToWrap = IntConverter.parse(element.getValue());
				break;
			case 76:
				clip = IntConverter.parse(element.getValue());
				break;
			default:
				applied = false;
				break;
			}
			// Unknown attribute name: retry with the alternative key form
			if (!applied)
			{
				// Second chance for attributes the qualified name did not match. The case set
				// repeats the first switch, so a key from getAttributeKey that lands on 24 to 76
				// fills the same field. Any other index matches no case, and the attribute is
				// ignored without error.
				switch (elementNames.indexOf(getAttributeKey(element)))
				{
				case 24:
					id = element.getValue();
					break;
				case 25:
					style = element.getValue();
					break;
				case 26:
					href = element.getValue();
					break;
				case 27:
					target = element.getValue();
					break;
				case 28:
					cssClass = element.getValue();
					break;
				case 29:
					title = element.getValue();
					break;
				case 30:
					alt = element.getValue();
					break;
				case 31:
					coordSize = element.getValue();
					break;
				case 32:
					coordOrigin = element.getValue();
					break;
				case 33:
					wrapCoords = element.getValue();
					break;
				case 34:
					print = BoolConverter.parse(element.getValue());
					break;
				case 35:
					spid = element.getValue();
					break;
				case 36:
					oned = IntConverter.parse(element.getValue());
					break;
				case 37:
					regroupId = XmlConvert.parseInt(element.getValue());
					break;
				case 38:
					doubleClickNotify = IntConverter.parse(element.getValue());
					break;
				case 39:
					button = IntConverter.parse(element.getValue());
					break;
				case 40:
					userHidden = IntConverter.parse(element.getValue());
					break;
				case 41:
					bullet = IntConverter.parse(element.getValue());
					break;
				case 42:
					hr = IntConverter.parse(element.getValue());
					break;
				case 43:
					hrStd = IntConverter.parse(element.getValue());
					break;
				case 44:
					hrNoShade = IntConverter.parse(element.getValue());
					break;
				case 45:
					hrPct = (float) parseDouble(element.getValue());
					break;
				case 46:
					hrAlign = HAlignConverter.parse(element.getValue());
					break;
				case 47:
					allowInCell = IntConverter.parse(element.getValue());
					break;
				case 48:
					allowOverlap = IntConverter.parse(element.getValue());
					break;
				case 49:
					userDrawn = IntConverter.parse(element.getValue());
					break;
				case 50:
					borderTopColor = element.getValue();
					break;
				case 51:
					borderLeftColor = element.getValue();
					break;
				case 52:
					borderBottomColor = element.getValue();
					break;
				case 53:
					borderRightColor = element.getValue();
					break;
				case 54:
					dgmLayout = XmlConvert.parseInt(element.getValue());
					break;
				case 55:
					dgmNodeKind = XmlConvert.parseInt(element.getValue());
					break;
				case 56:
					dgmLayoutMru = XmlConvert.parseInt(element.getValue());
					break;
				case 57:
					insetMode = InsetModeConverter.parse(element.getValue());
					break;
				case 58:
					chromaKey = element.getValue();
					break;
				case 59:
					filled = BoolConverter.parse(element.getValue());
					break;
				case 60:
					fillColor = element.getValue();
					break;
				case 61:
					opacity = element.getValue();
					break;
				case 62:
					stroked = BoolConverter.parse(element.getValue());
					break;
				case 63:
					strokeColor = element.getValue();
					break;
				case 64:
					strokeWeight = element.getValue();
					break;
				case 65:
					insetPen = BoolConverter.parse(element.getValue());
					break;
				case 66:
					spt = (float) parseDouble(element.getValue());
					break;
				case 67:
					connectorType = ConnectorTypeConverter.parse(element.getValue());
					break;
				case 68:
					bwMode = BwModeConverter.parse(element.getValue());
					break;
				case 69:
					bwPure = BwModeConverter.parse(element.getValue());
					break;
				case 70:
					bwNormal = BwModeConverter.parse(element.getValue());
					break;
				case 71:
					forceDash = IntConverter.parse(element.getValue());
					break;
				case 72:
					oleIcon = IntConverter.parse(element.getValue());
					break;
				case 73:
					ole = OleConverter.parse(element.getValue());
					break;
				case 74:
					preferRelative = IntConverter.parse(element.getValue());
					break;
				case 75:
					clipToWrap = IntConverter.parse(element.getValue());
					break;
				case 76:
					clip = IntConverter.parse(element.getValue());
					break;
				}
			}
		}
		// Returns the reader from the last attribute to the element itself. parseContent relies on
		// this before calling isEmptyElement and read().
		element.moveToElement();
	}

	/**
	 * Builds the shape from the reader's current element through the inherited load.
	 */
	public VmlShape2(XmlReader element)
	{
		load(element);
	}

	/**
	 * Creates an empty shape through the inherited initialize, with no reader involved.
	 */
	public VmlShape2()
	{
		initialize();
	}

	/**
	 * Sets every int attribute to 0 and both float attributes to NaN, which are the sentinels
	 * writeTo treats as unset. String fields are not assigned here, so on a new instance they stay
	 * null.
	 */
	@Override
	protected void resetFields()
	{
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
		// A new list replaces any earlier one, so children read or created before the reset are no
		// longer reachable from this shape.
		children = new ItemList<>();
	}

	/**
	 * Writes the start element with the given name and namespace, then the attributes that are
	 * set, then each child, then the end element. Attributes come out in a fixed order that does
	 * not depend on their order in the source. Strings are written when not null, ints when not 0,
	 * and floats when not NaN.
	 */
	public void writeTo(String name, MarkupWriter writer, String ns)
	{
		writer.writeStartElement(name, ns, null);

		if (id != null)
			writer.writeAttribute("id", id);

		if (style != null)
			writer.writeAttribute("style", style);

		if (href != null)
			writer.writeAttribute("href", href);

		if (target != null)
			writer.writeAttribute("target", target);

		if (cssClass != null)
			writer.writeAttribute("class", cssClass);

		if (title != null)
			writer.writeAttribute("title", title);

		if (alt != null)
			writer.writeAttribute("alt", alt);

		if (coordSize != null)
			writer.writeAttribute("coordsize", coordSize);

		if (coordOrigin != null)
			writer.writeAttribute("coordorigin", coordOrigin);

		if (wrapCoords != null)
			writer.writeAttribute("wrapcoords", wrapCoords);

		// print is formatted by BoolConverter to match how it was parsed; any non-zero code is
		// written.
		if (print != 0)
			writer.writeAttribute("print", BoolConverter.format(print));

		if (spid != null)
			writer.writeAttribute("o:spid", spid);

		if (oned != 0)
			writer.writeAttribute("o:oned", IntConverter.format(oned));

		if (regroupId != 0)
			writer.writeAttribute("o:regroupid", XmlConvert.formatInt(regroupId));

		if (doubleClickNotify != 0)
			writer.writeAttribute("o:doubleclicknotify", IntConverter.format(doubleClickNotify));

		if (button != 0)
			writer.writeAttribute("o:button", IntConverter.format(button));

		if (userHidden != 0)
			writer.writeAttribute("o:userhidden", IntConverter.format(userHidden));

		if (bullet != 0)
			writer.writeAttribute("o:bullet", IntConverter.format(bullet));

		if (hr != 0)
			writer.writeAttribute("o:hr", IntConverter.format(hr));

		if (hrStd != 0)
			writer.writeAttribute("o:hrstd", IntConverter.format(hrStd));

		if (hrNoShade != 0)
			writer.writeAttribute("o:hrnoshade", IntConverter.format(hrNoShade));

		// For example, hrPct parsed from "0" is 0.0f, which is not NaN, so o:hrpct is written. An
		// int attribute parsed to 0 would be dropped instead.
		if (!FloatUtil.isNaN(hrPct))
			writer.writeAttribute("o:hrpct", XmlConvert.formatFloat(hrPct));

		if (hrAlign != 0)
			writer.writeAttribute("o:hralign", HAlignConverter.format(hrAlign));

		if (allowInCell != 0)
			writer.writeAttribute("o:allowincell", IntConverter.format(allowInCell));

		if (allowOverlap != 0)
			writer.writeAttribute("o:allowoverlap", IntConverter.format(allowOverlap));

		if (userDrawn != 0)
			writer.writeAttribute("o:userdrawn", IntConverter.format(userDrawn));

		if (borderTopColor != null)
			writer.writeAttribute("o:bordertopcolor", borderTopColor);

		if (borderLeftColor != null)
			writer.writeAttribute("o:borderleftcolor", borderLeftColor);

		if (borderBottomColor != null)
			writer.writeAttribute("o:borderbottomcolor", borderBottomColor);

		if (borderRightColor != null)
			writer.writeAttribute("o:borderrightcolor", borderRightColor);

		if (dgmLayout != 0)
			writer.writeAttribute("o:dgmlayout", XmlConvert.formatInt(dgmLayout));

		if (dgmNodeKind != 0)
			writer.writeAttribute("o:dgmnodekind", XmlConvert.formatInt(dgmNodeKind));

		if (dgmLayoutMru != 0)
			writer.writeAttribute("o:dgmlayoutmru", XmlConvert.formatInt(dgmLayoutMru));

		if (insetMode != 0)
			writer.writeAttribute("o:insetmode", InsetModeConverter.format(insetMode));

		if (chromaKey != null)
			writer.writeAttribute("chromakey", chromaKey);

		if (filled != 0)
			writer.writeAttribute("filled", BoolConverter.format(filled));

		if (fillColor != null)
			writer.writeAttribute("fillcolor", fillColor);

		if (opacity != null)
			writer.writeAttribute("opacity", opacity);

		if (stroked != 0)
			writer.writeAttribute("stroked", BoolConverter.format(stroked));

		if (strokeColor != null)
			writer.writeAttribute("strokecolor", strokeColor);

		if (strokeWeight != null)
			writer.writeAttribute("strokeweight", strokeWeight);

		if (insetPen != 0)
			writer.writeAttribute("insetpen", BoolConverter.format(insetPen));

		if (!FloatUtil.isNaN(spt))
			writer.writeAttribute("o:spt", XmlConvert.formatFloat(spt));

		if (connectorType != 0)
			writer.writeAttribute("o:connectortype", ConnectorTypeConverter.format(connectorType));

		if (bwMode != 0)
			writer.writeAttribute("o:bwmode", BwModeConverter.format(bwMode));

		if (bwPure != 0)
			writer.writeAttribute("o:bwpure", BwModeConverter.format(bwPure));

		if (bwNormal != 0)
			writer.writeAttribute("o:bwnormal", BwModeConverter.format(bwNormal));

		if (forceDash != 0)
			writer.writeAttribute("o:forcedash", IntConverter.format(forceDash));

		if (oleIcon != 0)
			writer.writeAttribute("o:oleicon", IntConverter.format(oleIcon));

		if (ole != 0)
			writer.writeAttribute("o:ole", OleConverter.format(ole));

		if (preferRelative != 0)
			writer.writeAttribute("o:preferrelative", IntConverter.format(preferRelative));

		if (clipToWrap != 0)
			writer.writeAttribute("o:cliptowrap", IntConverter.format(clipToWrap));

		if (clip != 0)
			writer.writeAttribute("o:clip", IntConverter.format(clip));

		// Children are emitted in list order, which is document order for parsed shapes and call
		// order for createChild.
		Iterator<ChildEntry> n = children.getIterator();
		try
		{
			while (n.hasNext())
			{
				ChildEntry item = n.next();
				// The prefix passed to each child depends on its index group: 0 to 8 get "v", 9 to
				// 14 "o", 15 to 20 "wvml", 21 "x", and 22 and 23 "ppt". The cast must match the
				// type that parseContent or createChild stored under that name, or a
				// ClassCastException results.
				switch (elementNames.indexOf(item.getName()))
				{
				case 0:
					((PathElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 1:
					((FormulasElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 2:
					((HandlesElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 3:
					((FillElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 4:
					((StrokeElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 5:
					((ShadowElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 6:
					((TextboxElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 7:
					((TextpathElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 8:
					((ImageDataElement) item.getValue()).writeTo("v", writer, item.getName());
					break;
				case 9:
					((SkewElement) item.getValue()).writeTo("o", writer, item.getName());
					break;
				case 10:
					((ExtrusionElement) item.getValue()).writeTo("o", writer, item.getName());
					break;
				case 11:
					((CalloutElement) item.getValue()).writeTo("o", writer, item.getName());
					break;
				case 12:
					((LockElement) item.getValue()).writeTo("o", writer, item.getName());
					break;
				case 13:
					((ClipPathElement) item.getValue()).writeTo("o", writer, item.getName());
					break;
				case 14:
					((SignatureLineElement) item.getValue()).writeTo("o", writer, item.getName());
					break;
				case 15:
					((WrapElement) item.getValue()).writeTo("wvml", writer, item.getName());
					break;
				case 16:
					((AnchorLockElement) item.getValue()).writeTo("wvml", writer, item.getName());
					break;
				case 17:
					((BorderElement) item.getValue()).writeTo("wvml", writer, item.getName());
					break;
				case 18:
					((BorderElement) item.getValue()).writeTo("wvml", writer, item.getName());
					break;
				case 19:
					((BorderElement) item.getValue()).writeTo("wvml", writer, item.getName());
					break;
				case 20:
					((BorderElement) item.getValue()).writeTo("wvml", writer, item.getName());
					break;
				case 21:
					((ClientDataElement) item.getValue()).writeTo("x", writer, item.getName());
					break;
				case 22:
					((TextDataElement) item.getValue()).writeTo("ppt", writer, item.getName());
					break;
				case 23:
					((RecolorInfoElement) item.getValue()).writeTo("ppt", writer, item.getName());
					break;
				}
			}
		}
		finally
		{
			// The iterator is disposed in finally when it implements Disposable, so this also
			// happens when a child's writeTo throws.
			if (NumberUtil.isInstance(n, Disposable.class))
			{
				((Disposable) n).dispose();
			}
		}

		// Called only after all children, so every child element nests inside the shape's element.
		writer.writeEndElement();
	}

	/**
	 * Creates an empty child for one of the 24 table names, appends it to the end of the children
	 * list and returns the entry so the caller can fill it. A name outside indices 0 to 23 throws.
	 * For example, "id" has index 24, so it produces "Wrong element: id" and nothing is appended.
	 */
	@Override
	public ChildEntry createChild(String name)
	{
		ChildEntry res;
		switch (elementNames.indexOf(name))
		{
		case 0:
			res = new ChildEntry("path", new PathElement());
			break;
		case 1:
			res = new ChildEntry("formulas", new FormulasElement());
			break;
		case 2:
			res = new ChildEntry("handles", new HandlesElement());
			break;
		case 3:
			res = new ChildEntry("fill", new FillElement());
			break;
		case 4:
			res = new ChildEntry("stroke", new StrokeElement());
			break;
		case 5:
			res = new ChildEntry("shadow", new ShadowElement());
			break;
		case 6:
			res = new ChildEntry("textbox", new TextboxElement());
			break;
		case 7:
			res = new ChildEntry("textpath", new TextpathElement());
			break;
		case 8:
			res = new ChildEntry("imagedata", new ImageDataElement());
			break;
		case 9:
			res = new ChildEntry("skew", new SkewElement());
			break;
		case 10:
			res = new ChildEntry("extrusion", new ExtrusionElement());
			break;
		case 11:
			res = new ChildEntry("callout", new CalloutElement());
			break;
		case 12:
			res = new ChildEntry("lock", new LockElement());
			break;
		case 13:
			res = new ChildEntry("clippath", new ClipPathElement());
			break;
		case 14:
			res = new ChildEntry("signatureline", new SignatureLineElement());
			break;
		case 15:
			res = new ChildEntry("wrap", new WrapElement());
			break;
		case 16:
			res = new ChildEntry("anchorlock", new AnchorLockElement());
			break;
		case 17:
			res = new ChildEntry("bordertop", new BorderElement());
			break;
		case 18:
			res = new ChildEntry("borderbottom", new BorderElement());
			break;
		case 19:
			res = new ChildEntry("borderleft", new BorderElement());
			break;
		case 20:
			res = new ChildEntry("borderright", new BorderElement());
			break;
		case 21:
			res = new ChildEntry("ClientData", new ClientDataElement());
			break;
		case 22:
			res = new ChildEntry("textdata", new TextDataElement());
			break;
		case 23:
			res = new ChildEntry("recolorinfo", new RecolorInfoElement());
			break;
		default:
			// Thrown before children.addItem, so a rejected name leaves the list unchanged.
			throw new ArgumentException(StringHelper.concat("Wrong element: ", name));
		}
		children.addItem(res);
		return res;
	}

	@Override
	public String getId()
	{
		return id;
	}
	@Override
	public void setId(String value)
	{
		id = value;
	}

	@Override
	public String getStyle()
	{
		return style;
	}
	@Override
	public void setStyle(String value)
	{
		style = value;
	}

	@Override
	public String getCoordSize()
	{
		return coordSize;
	}

	@Override
	public String getCoordOrigin()
	{
		return coordOrigin;
	}

	/**
	 * Setting null removes o:spid from the output, since writeTo writes it only when it is not
	 * null.
	 */
	@Override
	public void setSpid(String value)
	{
		spid = value;
	}

	@Override
	public int getDgmLayout()
	{
		return dgmLayout;
	}
	/**
	 * Setting 0 drops o:dgmlayout from the output, because writeTo treats 0 as unset.
	 */
	@Override
	public void setDgmLayout(int value)
	{
		dgmLayout = value;
	}

	@Override
	public int getDgmNodeKind()
	{
		return dgmNodeKind;
	}
	@Override
	public void setDgmNodeKind(int value)
	{
		dgmNodeKind = value;
	}

	@Override
	public int getFilled()
	{
		return filled;
	}
	/**
	 * Setting 0 drops the filled attribute from the output; any other value is formatted through
	 * BoolConverter.
	 */
	@Override
	public void setFilled(int value)
	{
		filled = value;
	}

	@Override
	public String getFillColor()
	{
		return fillColor;
	}
	@Override
	public void setFillColor(String value)
	{
		fillColor = value;
	}

	@Override
	public int getStroked()
	{
		return stroked;
	}
	@Override
	public void setStroked(int value)
	{
		stroked = value;
	}

	@Override
	public String getStrokeColor()
	{
		return strokeColor;
	}
	@Override
	public void setStrokeColor(String value)
	{
		strokeColor = value;
	}

	@Override
	public String getStrokeWeight()
	{
		return strokeWeight;
	}
	@Override
	public void setStrokeWeight(String value)
	{
		strokeWeight = value;
	}

	@Override
	public float getSpt()
	{
		return spt;
	}
	/**
	 * Passing Float.NaN drops o:spt from the output; any other value, including 0, is written.
	 */
	@Override
	public void setSpt(float value)
	{
		spt = value;
	}

	/**
	 * Setting 0 drops o:connectortype from the output, because writeTo treats 0 as unset.
	 */
	@Override
	public void setConnectorType(int value)
	{
		connectorType = value;
	}

	@Override
	public void setPreferRelative(int value)
	{
		preferRelative = value;
	}

	/**
	 * Returns the entries in the same order writeTo emits them: document order, followed by any
	 * children added through createChild.
	 */
	@Override
	public ChildEntry[] getChildren()
	{
		return children.toArray(new ChildEntry[]{});
	}
}
