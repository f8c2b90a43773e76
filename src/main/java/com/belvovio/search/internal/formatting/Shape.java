/*
 * Holds one shape node of a document tree and the helpers that read and edit its drawing data. Its
 * child-admission rules compare spec kind codes of this shape and of a candidate child. Stroke,
 * text box, image data, chart holder, signature line and line format are helper objects built
 * lazily on first request and cached in fields; cloneCore clears them so a clone builds its own.
 * The public and deprecated line accessors all route through getLineFormatValue. For markup
 * language 1 that method uses a ShapeLineFormat; otherwise it uses the spec's outline, overlaid
 * with a theme line when the spec has a style definition. The numbered getters read shape
 * attributes by id through fetchShapeAttr and cast the result.
 */
package com.belvovio.search.internal.formatting;

import java.awt.Color;

import com.belvovio.search.internal.border.internal.ArrayUtil;
import com.belvovio.search.internal.border.internal.BitmapImage;
import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;

final public class Shape extends ShapeBase implements IShapeProperties, IShapeMetadata
{
	/**
	 * Package-level constructor that uses markup language 1, the same value the public type
	 * constructor uses.
	 */
	Shape(DocumentBase doc)
	{
		this(doc, (byte)1);

	}

	Shape(DocumentBase doc, byte markupLanguage)
	{
		super(doc, markupLanguage);
	}

	/**
	 * Java requires the this(...) call to run first, so the base is built with markup language 1
	 * before the type is checked. An invalid or non-creatable type throws
	 * UnsupportedOperationException, and initShapeType runs only for accepted types.
	 */
	public Shape(DocumentBase doc, int shapeType)
	{
		this(doc, (byte)1);

		if (!isValidShapeType(shapeType) || !ShapeTypeInfo.isCreatable(shapeType))
			throw new UnsupportedOperationException("Cannot create shapes of this type.");

		initShapeType(shapeType);
	}

	@Override
	public final boolean accept(DocumentVisitor visitor) throws Exception
	{
		// acceptCore drives the visit, and acceptStart and acceptEnd below supply the
		// shape-specific start and end callbacks.
		return acceptCore(visitor);
	}

	@Override
	final int acceptStart(DocumentVisitor visitor) throws Exception
	{
		return visitor.visitShapeStart(this);
	}

	@Override
	final int acceptEnd(DocumentVisitor visitor) throws Exception
	{
		return visitor.visitShapeEnd(this);
	}

	@Override
	final Node cloneCore(boolean deep, CloneContext context)
	{
		// The lazy getters build these helpers with a reference to their own shape, so any value
		// the clone carried here would be bound to the source. Setting them to null makes the
		// clone rebuild each one from itself on first use. The fill is cleared through its setter.
		Shape clone = (Shape)super.cloneCore(deep, context);

		clone.stroke = null;
		clone.horizontalRuleFormat = null;
		clone.lineFormat = null;
		clone.textBox = null;
		clone.signatureLine = null;
		clone.chartData = null;
		clone.imageData = null;
		clone.setFill(null);

		return clone;
	}

	@Override
	final boolean isInlineOrVertical()
	{
		// Inline shapes count regardless of text flow; a non-inline shape counts only if it is a
		// text box shape whose flow is vertical.
		if (isInline())
			return true;

		if (!isTextBoxShape())
			return false;

		// Codes 5, 2, 3 and 1 are the same set isVerticalLayout accepts. For example, flow 4 gives
		// false.
		int layoutFlow = getTextBox().getLayoutFlow();

		// Vertical text layout flows.
		if (layoutFlow == 5
			|| layoutFlow == 2
			|| layoutFlow == 3
			|| layoutFlow == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// Decides from the spec kinds of this shape and of the node whether the node may be placed inside this shape.
	@Override
	final boolean canHaveChild(Node node)
	{
		// Markup language 1 shapes admit only text elements. The later checks apply only to other
		// markup languages.
		if (getMarkupLanguage() == (byte)1)
			return ElementHelper.isTextElement(node);

		int specKind = getShapeSpec().getSpecKind();

		if (specKind == 8 && ElementHelper.isTextElement(node))
			return true;

		// Beyond the text case for kind 8, only shapes and group shapes can be children.
		if (node.getNodeType() != NodeType.SHAPE && node.getNodeType() != NodeType.GROUP_SHAPE)
			return false;

		// A parent that is neither a GroupSpec nor kind 6 or 13 rejects all shape children, so
		// kinds 10, 9, 5, 3 and 12 below only take effect for group specs.
		if (!(getShapeSpec() instanceof GroupSpec) && specKind != 6 && specKind != 13)
			return false;

		ShapeBase childShape = (ShapeBase)node;
		int childSpecKind = childShape.getShapeSpec().getSpecKind();

		// Each branch pairs parent kinds with a child test, and later branches catch pairs that
		// earlier ones reject. Example: parent 3 with child 12 fails isInlineCompatible (12 is
		// neither 0, 1, 8 nor a container kind) but matches the last branch and returns true.
		// Parent 12 accepts only children of kind 6, 13 or 7.
		if ((specKind == 10 || specKind == 9) && isAnchorCompatible(childSpecKind))
			return true;
		else if ((specKind == 5 || specKind == 3) && isInlineCompatible(childSpecKind))
			return true;
		else if ((specKind == 6 || specKind == 13) && isFrameCompatible(childSpecKind))
			return true;
		else if (specKind == 12 && (childSpecKind == 6 || childSpecKind == 13 || childSpecKind == 7))
			return true;
		else if ((specKind == 3 || specKind == 9) && childSpecKind == 12)
			return true;

		return false;
	}

	/**
	 * Accepts kinds 9 and 8 plus the container kinds 3 and 2.
	 */
	private static boolean isAnchorCompatible(int specKind)
	{
		switch (specKind)
		{
			case 9:
			case 8:
				return true;

			default:
				return isContainerType(specKind);
		}
	}

	/**
	 * Accepts kinds 0, 1 and 8 plus the container kinds 3 and 2.
	 */
	private static boolean isInlineCompatible(int specKind)
	{
		switch (specKind)
		{
			case 0:
			case 1:
			case 8:
				return true;

			default:
				return isContainerType(specKind);
		}
	}

	/**
	 * Accepts kinds 0, 12 and 1 plus the container kinds 3 and 2.
	 */
	private static boolean isFrameCompatible(int specKind)
	{
		switch (specKind)
		{
			case 0:
			case 12:
			case 1:
				return true;

			default:
				return isContainerType(specKind);
		}
	}

	/**
	 * Vertical flows report no horizontal margin. Otherwise TextBoxMetrics computes it and the
	 * result is narrowed to float.
	 */
	@Override @ReservedForInternalUse @Deprecated public final float getHorizontalMargins_ITextBox()
	{
		if (isVerticalLayout())
			return 0f;
		else
			return (float)new TextBoxMetrics(this).computeMargin();
	}

	/**
	 * Reads the shape's own layout flow, unlike isInlineOrVertical, which asks the text box; both
	 * accept the codes 1, 2, 3 and 5.
	 */
	private boolean isVerticalLayout()
	{
		switch (getLayoutFlow())
		{
			case 1:
			case 2:
			case 3:
			case 5:
				return true;
		}

		return false;
	}

	/**
	 * The fields from here down are lazy caches filled by their getters and cleared in cloneCore.
	 */
	private Stroke stroke;
	private HorizontalRuleFormat horizontalRuleFormat;
	private TextBox textBox;
	private ImageData imageData;
	private ChartHolder chartData;
	private SignatureLine signatureLine;
	private LineFormat2 lineFormat;

	/**
	 * Builds a type 1 shape with no wrap, a default fill colour and no stroke. It switches on the
	 * rule properties with standard style. Height is 1.5, and width is the content width of the
	 * first section's page setup, with a 100 percent width setting. The document must have a first
	 * section.
	 */
	static Shape createDefault(Document document) throws Exception
	{
		Shape shape = new Shape(document, 1);

		shape.setWrapType(0);
		shape.setFilled(true);
		shape.setFillColor(KnownColors.DEFAULT_FILL.toAwtColor());
		shape.setStroked(false);
		shape.getShapeProps().getRuleProps().setOn(true);
		shape.getShapeProps().getRuleProps().setStandardStyle(true);
		shape.setHeight(1.5d);
		shape.setWidthCore(document.getFirstSection().getPageSetup().getContentWidth());
		shape.getShapeProps().getRuleProps().setWidthPercent(100d);

		return shape;
	}

	/**
	 * Makes a type 75 shape of the given size whose image is a rendered bitmap of backColor at
	 * resolution 200, stored as PNG image data.
	 */
	static Shape createRendered(Document document, com.belvovio.search.internal.border.internal.ColorValue backColor, double width, double height) throws Exception
	{
		Shape shape = new Shape(document, 75);

		shape.setWidthCore(width);
		shape.setHeightCore(height);

		ImageSaveOptions options = new ImageSaveOptions(SaveFormat.PNG);
		options.setResolution((float)200.0);

		BitmapImage bitmap = ImageRenderer.renderImage(
			backColor, MathUtil.sizeOf((float)width, (float)height), options, document.getWarningCallback(), document.getStyleCache());

		try
		{
			ByteSink dataStoreInternal = new com.belvovio.search.internal.border.internal.ByteSink();

			try
			{
				// The bitmap is written into an in-memory sink. The nested finally blocks close
				// the sink and then dispose the bitmap, even if saving or loading throws.
				bitmap.saveTo(dataStoreInternal);

				// Rewinds the sink after writing so setImageFrom reads from the first byte rather
				// than from the end.
				dataStoreInternal.seek(0L);
				shape.getImageData().setImageFrom(dataStoreInternal);
			}
			finally
			{
				dataStoreInternal.close();
			}
		}
		finally
		{
			if (bitmap != null)
				bitmap.dispose();
		}

		return shape;
	}

	/**
	 * A null shape has no content. Otherwise it is enough to be filled, to hold an image, or to
	 * use markup language 0.
	 */
	static boolean hasContent(Shape shape) throws Exception
	{
		if (shape == null)
			return false;

		return shape.getFilled() || shape.hasImage() || shape.getMarkupLanguage() == (byte)0;
	}

	/**
	 * Does nothing without an image. With defaults, each unset dimension gets defaultSize on its
	 * own. Otherwise a valid image's natural size in points is applied only when both dimensions
	 * are unset, so a shape with just one dimension set is left as is.
	 */
	final void applyImageSize(boolean useDefaults) throws Exception
	{
		if (!hasImage())
			return;

		if (useDefaults)
		{
			if (FloatUtil.isUnset(getWidth()))
				setWidthCore(defaultSize);

			if (FloatUtil.isUnset(getHeight()))
				setHeightCore(defaultSize);
		}
		else if (hasValidImage())
		{
			if (FloatUtil.isUnset(getWidth()) && FloatUtil.isUnset(getHeight()))
			{
				setWidthCore(getImageData().getImageSize().getWidthPoints());
				setHeightCore(getImageData().getImageSize().getHeightPoints());
			}
		}
	}

	final void moveImageToFill() throws Exception
	{
		getMarkupLanguage();
		// The bytes are copied into the fill before the image data is cleared, so the picture
		// moves from image data to a type 3 fill that is switched on.
		getFillCore().setImageBytes(getImageData().getImageBytes());
		getFillCore().setFillType(3);
		setFilled(true);
		getImageData().setImageBytes(null);
	}

	/**
	 * Requires the spec to be a ShapeInfo. Style index 0 or a missing theme yields a fresh
	 * OutlineFormat. Otherwise the index is treated as 1-based, so style index 2 reads theme line
	 * style 1. In both cases the result's fill index comes from the style colour index.
	 */
	private OutlineFormat buildThemeLine()
	{
		getMarkupLanguage();
		ShapeStyleRef styleRef = ((ShapeInfo)getShapeSpec()).getStyleDef().getStyleRef();
		int styleIndex = styleRef.getStyleIndex();

		ThemeProvider theme = getDocument().getThemeInternal();
		OutlineFormat lineStyle = styleIndex != 0 && theme != null ? theme.getLineStyle(styleIndex - 1) : new OutlineFormat();
		lineStyle.setFillIndex(styleRef.getStyleColorIndex());

		return lineStyle;
	}

	/**
	 * These deprecated stroke and line accessors through setLineFillType each delegate to the
	 * cached format from getLineFormatValue, so they share one object per shape.
	 */
	@Override @ReservedForInternalUse @Deprecated public final com.belvovio.search.internal.border.internal.ColorValue2 getStrokeForeColor()
	{
		return getLineFormatValue().getForeColor();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setStrokeForeColor(com.belvovio.search.internal.border.internal.ColorValue2 value)
	{
		getLineFormatValue().setForeColor(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final com.belvovio.search.internal.border.internal.ColorValue2 getStrokeBackColor()
	{
		return getLineFormatValue().getBackColor();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setStrokeBackColor(com.belvovio.search.internal.border.internal.ColorValue2 value)
	{
		getLineFormatValue().setBackColor(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final boolean getStrokeVisible()
	{
		return getLineFormatValue().getOn();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setStrokeVisible(boolean value)
	{
		getLineFormatValue().setOn(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final double getStrokeTransparency()
	{
		// Transparency is stored as the complement of opacity. Opacity 0.75 reads as transparency
		// 0.25, and setting 0.25 stores opacity 0.75.
		return 1.0d - getLineFormatValue().getOpacity();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setStrokeTransparency(double value)
	{
		getLineFormatValue().setOpacity(1.0d - value);
	}

	@Override @ReservedForInternalUse @Deprecated public final double getWeight()
	{
		return getLineFormatValue().getWeight();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setWeight(double value)
	{
		getLineFormatValue().setWeight(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getDashStyle()
	{
		return getLineFormatValue().getDashStyle();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setDashStyle(int value)
	{
		getLineFormatValue().setDashStyle(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getJoinStyle()
	{
		return getLineFormatValue().getJoinStyle();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setJoinStyle(int value)
	{
		getLineFormatValue().setJoinStyle(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getEndCap()
	{
		return getLineFormatValue().getEndCap();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setEndCap(int value)
	{
		getLineFormatValue().setEndCap(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getLineStyle()
	{
		return getLineFormatValue().getLineStyle();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setLineStyle(int value)
	{
		getLineFormatValue().setLineStyle(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getStartArrowType()
	{
		return getLineFormatValue().getStartArrowType();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setStartArrowType(int value)
	{
		getLineFormatValue().setStartArrowType(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getEndArrowType()
	{
		return getLineFormatValue().getEndArrowType();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setEndArrowType(int value)
	{
		getLineFormatValue().setEndArrowType(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getStartArrowWidth()
	{
		return getLineFormatValue().getStartArrowWidth();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setStartArrowWidth(int value)
	{
		getLineFormatValue().setStartArrowWidth(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getStartArrowLength()
	{
		return getLineFormatValue().getStartArrowLength();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setStartArrowLength(int value)
	{
		getLineFormatValue().setStartArrowLength(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getEndArrowWidth()
	{
		return getLineFormatValue().getEndArrowWidth();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setEndArrowWidth(int value)
	{
		getLineFormatValue().setEndArrowWidth(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getEndArrowLength()
	{
		return getLineFormatValue().getEndArrowLength();
	}

	@Override @ReservedForInternalUse @Deprecated public final void setEndArrowLength(int value)
	{
		getLineFormatValue().setEndArrowLength(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final int getLineFillType()
	{
		return getLineFormatValue().getLineFillType();
	}

	@ReservedForInternalUse @Deprecated public final void setLineFillType(int value)
	{
		getLineFormatValue().setLineFillType(value);
	}

	@Override @ReservedForInternalUse @Deprecated public final byte[] getStrokeImageBytes() throws Exception
	{
		return getLineFormatValue().getImageBytes();
	}

	@ReservedForInternalUse @Deprecated public final ThemeProvider getStrokeThemeProvider()
	{
		// Same document theme that buildThemeLine reads line styles from.
		return getDocument().getThemeInternal();
	}

	@Override public final int getNodeType()
	{
		return NodeType.SHAPE;
	}

	public final int getStoryType()
	{
		return StoryType.TEXTBOX;
	}

	public final boolean getExtrusionEnabled()
	{
		return getShapeProps().getExtrusionEnabled();
	}

	public final boolean getShadowEnabled()
	{
		return getShapeProps().getShadowEnabled();
	}

	public final Stroke getStroke()
	{
		// Built once and reused, so getStroked, setStroked and the other stroke accessors below
		// share one Stroke.
		if (stroke == null)
			stroke = new Stroke(this);

		return stroke;
	}

	public final boolean getStroked()
	{
		return getStroke().getOn();
	}

	public final void setStroked(boolean value)
	{
		getStroke().setOn(value);
	}

	public final double getStrokeWeight()
	{
		return getStroke().getWeight();
	}

	public final void setStrokeWeight(double value)
	{
		getStroke().setWeight(value);
	}

	public final Color getStrokeColor()
	{
		return getStroke().getColor();
	}

	public final void setStrokeColor(Color value)
	{
		getStroke().setColor(value);
	}

	public final boolean getFilled()
	{
		return getFillCore().getOn();
	}

	public final void setFilled(boolean value)
	{
		getFillCore().setOn(value);
	}

	public final Color getFillColor()
	{
		// Fill colour is an alias for the base class's filled colour.
		return getFilledColor();
	}

	public final void setFillColor(Color value)
	{
		setFilledColor(value);
	}

	public final boolean hasImage() throws Exception
	{
		// Shapes that cannot hold an image report false here rather than reaching getImageData,
		// which returns null for them.
		if (!canHaveImage())
			return false;

		return getImageData().hasImage();
	}

	public final ImageData getImageData()
	{
		// Returns null for shapes that cannot hold an image; otherwise builds the ImageData once,
		// passing the owning document as a Document.
		if (!canHaveImage())
			return null;

		if (imageData == null)
			imageData = new ImageData(this, MathUtil2.asType(getDocument(), Document.class));

		return imageData;
	}

	public final OleFormat getOleFormat()
	{
		return getShapeProps().getOleFormat();
	}

	public final TextBox getTextBox()
	{
		// Unlike image data, the text box wrapper is built for any shape type.
		if (textBox == null)
			textBox = new TextBox(this);

		return textBox;
	}

	public final TextPath getTextPath()
	{
		return getShapeProps().getTextPath();
	}

	public final Paragraph getFirstParagraph()
	{
		return (Paragraph)getChild(NodeType.PARAGRAPH, 0, false);
	}

	public final Paragraph getLastParagraph()
	{
		return (Paragraph)getChild(NodeType.PARAGRAPH, -1, false);
	}

	public final HorizontalRuleFormat getHorizontalRuleFormat()
	{
		// Returns null unless the shape is a horizontal rule; the format object is cached after
		// the first call.
		if (isHorizontalRule())
		{
			if (horizontalRuleFormat == null)
				horizontalRuleFormat = new HorizontalRuleFormat(this);

			return horizontalRuleFormat;
		}

		return null;
	}

	final String getAltText()
	{
		return (String)fetchShapeAttr(910);
	}

	final void setAltText(String s)
	{
		// Null is rejected before the attribute is written. setTitle below follows the same rule
		// for its attribute.
		MathUtil2.checkNotNull((Object)s, "value");
		setShapeAttr(910, s);
	}

	final String getTitle()
	{
		return (String)fetchShapeAttr(919);
	}

	final void setTitle(String s)
	{
		MathUtil2.checkNotNull((Object)s, "value");
		setShapeAttr(919, s);
	}

	final boolean hasValidImage() throws Exception
	{
		// Uses the same guard as hasImage, so getImageData is never asked on shapes that cannot
		// hold an image.
		if (!canHaveImage())
			return false;

		return getImageData().isValidImage();
	}

	final boolean hasOleData()
	{
		// Only OLE controls with control data present count.
		if (!isOleControl())
			return false;

		return getOleFormat().getControlData() != null;
	}

	public final SignatureLine getSignatureLine()
	{
		// Presence is decided by the attribute set directly on this shape, not by fetchShapeAttr.
		// Without that attribute the result is null, and the wrapper is cached once built.
		if (getDirectShapeAttr(1983) == null)
			return null;

		if (signatureLine == null)
			signatureLine = new SignatureLine(this);

		return signatureLine;
	}

	@Override final int getLayoutKind()
	{
		return super.getLayoutKind();
	}

	final int getOleKind() throws Exception
	{
		// Returns 3 for a control, 2 for a linked object, 1 for any other OLE object and 0
		// otherwise. The control test runs first, so a shape matching both reports 3.
		if (isOleControl())
			return 3;
		else if (isOleObject())
		{
			if (getOleFormat().isLink())
				return 2;
			else
				return 1;
		}
		else
		{
			return 0;
		}
	}

	final ConnectionSite[] getConnectionSites()
	{
		return (ConnectionSite[])fetchShapeAttr(326);
	}

	final ShapeGuide[] getGuides()
	{
		return (ShapeGuide[])fetchShapeAttr(325);
	}

	final ShapeTextRect[] getTextRects()
	{
		return (ShapeTextRect[])fetchShapeAttr(342);
	}

	/**
	 * Kinds 3 and 2 are treated as containers by all three compatibility tests.
	 */
	private static boolean isContainerType(int s)
	{
		switch (s)
		{
		case 3:
		case 2:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Indexes 1 to 10 map to attribute ids 327 to 336 (index plus 326), so index 4 reads 330. Any
	 * other index, including 0, throws IllegalArgumentException.
	 */
	final int getAdjustValue(int index)
	{
		int attrId;

		switch (index)
		{
		case 1:
			attrId = 327;
			break;
		case 2:
			attrId = 328;
			break;
		case 3:
			attrId = 329;
			break;
		case 4:
			attrId = 330;
			break;
		case 5:
			attrId = 331;
			break;
		case 6:
			attrId = 332;
			break;
		case 7:
			attrId = 333;
			break;
		case 8:
			attrId = 334;
			break;
		case 9:
			attrId = 335;
			break;
		case 10:
			attrId = 336;
			break;
		default:
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
		}

		// Cast to Integer and unboxed, so a null attribute value would throw NullPointerException.
		// The same holds for the numbered int and boolean getters below.
		return (Integer)fetchShapeAttr(attrId);
	}

	final com.belvovio.search.internal.border.internal.ColorValue2 getFillColorValue()
	{
		// Reads only the directly set attribute. Null and -1 both give DEFAULT; since -1 is
		// 0xFFFFFFFF, an all-ones value counts as unset.
		Object val = getDirectShapeAttr(282);

		if (val != null && ((Integer)val).intValue() != -1)
		{
			// Forces the top byte to 0xff before splitting the value, and the returned colour is
			// rebuilt from red, green and blue alone.
			com.belvovio.search.internal.border.internal.ColorValue2 lp = new com.belvovio.search.internal.border.internal.ColorValue2(0xff000000 | ((Integer)val).intValue());

			return new com.belvovio.search.internal.border.internal.ColorValue2(lp.getRed(), lp.getGreen(), lp.getBlue());
		}
		else
			return com.belvovio.search.internal.border.internal.ColorValue2.DEFAULT;
	}

	final int getInsetLeft()
	{
		return (Integer)fetchShapeAttr(339);
	}

	final int getInsetTop()
	{
		return (Integer)fetchShapeAttr(340);
	}

	final boolean isFlagAttr190()
	{
		return (Boolean)fetchShapeAttr(190);
	}

	final int getRotationAngle()
	{
		return (Integer)fetchShapeAttr(516);
	}

	final com.belvovio.search.internal.border.internal.ColorValue2 getShadowColor()
	{
		// Both shadow colours are passed through ElementHelper.resolveColor with this shape as
		// context before being returned.
		return ElementHelper.resolveColor((com.belvovio.search.internal.border.internal.ColorValue2)fetchShapeAttr(513), this);
	}

	final com.belvovio.search.internal.border.internal.ColorValue2 getShadowBackColor()
	{
		return ElementHelper.resolveColor((com.belvovio.search.internal.border.internal.ColorValue2)fetchShapeAttr(514), this);
	}

	final int getIntAttr517()
	{
		return (Integer)fetchShapeAttr(517);
	}

	final int getIntAttr518()
	{
		return (Integer)fetchShapeAttr(518);
	}

	final int getIntAttr519()
	{
		return (Integer)fetchShapeAttr(519);
	}

	final int getIntAttr520()
	{
		return (Integer)fetchShapeAttr(520);
	}

	final int getIntAttr521()
	{
		return (Integer)fetchShapeAttr(521);
	}

	final int getIntAttr524()
	{
		return (Integer)fetchShapeAttr(524);
	}

	final int getIntAttr523()
	{
		return (Integer)fetchShapeAttr(523);
	}

	final int getIntAttr522()
	{
		return (Integer)fetchShapeAttr(522);
	}

	final int getIntAttr528()
	{
		return (Integer)fetchShapeAttr(528);
	}

	final int getIntAttr529()
	{
		return (Integer)fetchShapeAttr(529);
	}

	final int getIntAttr525()
	{
		return (Integer)fetchShapeAttr(525);
	}

	final int getIntAttr526()
	{
		return (Integer)fetchShapeAttr(526);
	}

	final int getIntAttr512()
	{
		return (Integer)fetchShapeAttr(512);
	}

	final boolean isFlagAttr765()
	{
		return (Boolean)fetchShapeAttr(765);
	}

	final int getIntAttr720()
	{
		return (Integer)fetchShapeAttr(720);
	}

	final int getIntAttr644()
	{
		return (Integer)fetchShapeAttr(644);
	}

	final int getIntAttr645()
	{
		return (Integer)fetchShapeAttr(645);
	}

	final com.belvovio.search.internal.border.internal.ColorValue2 getColorAttr647()
	{
		return (com.belvovio.search.internal.border.internal.ColorValue2)fetchShapeAttr(647);
	}

	final boolean hasExtrusion()
	{
		// Needs at least one of two directly set attributes. Only then is the extrusion flag
		// consulted, so an inherited enabled flag alone gives false.
		if (getDirectShapeAttr(1984) == null && getDirectShapeAttr(1985) == null)
			return false;

		return getExtrusionEnabled();
	}

	final int getIntAttr715()
	{
		return (Integer)fetchShapeAttr(715);
	}

	final int getIntAttr716()
	{
		return (Integer)fetchShapeAttr(716);
	}

	final int getIntAttr717()
	{
		return (Integer)fetchShapeAttr(717);
	}

	final int getIntAttr718()
	{
		return (Integer)fetchShapeAttr(718);
	}

	final int getIntAttr719()
	{
		return (Integer)fetchShapeAttr(719);
	}

	final int getIntAttr705()
	{
		return (Integer)fetchShapeAttr(705);
	}

	final int getIntAttr704()
	{
		return (Integer)fetchShapeAttr(704);
	}

	final int getIntAttr723()
	{
		return (Integer)fetchShapeAttr(723);
	}

	final int getIntAttr724()
	{
		return (Integer)fetchShapeAttr(724);
	}

	final int getIntAttr725()
	{
		return (Integer)fetchShapeAttr(725);
	}

	final int getIntAttr726()
	{
		return (Integer)fetchShapeAttr(726);
	}

	final boolean isFlagAttr766()
	{
		return (Boolean)fetchShapeAttr(766);
	}

	final int getIntAttr727()
	{
		return (Integer)fetchShapeAttr(727);
	}

	final int getIntAttr728()
	{
		return (Integer)fetchShapeAttr(728);
	}

	final int getIntAttr729()
	{
		return (Integer)fetchShapeAttr(729);
	}

	final int getIntAttr730()
	{
		return (Integer)fetchShapeAttr(730);
	}

	final boolean isFlagAttr767()
	{
		return (Boolean)fetchShapeAttr(767);
	}

	final int getIntAttr722()
	{
		return (Integer)fetchShapeAttr(722);
	}

	final int getIntAttr640()
	{
		return (Integer)fetchShapeAttr(640);
	}

	final int getIntAttr641()
	{
		return (Integer)fetchShapeAttr(641);
	}

	final boolean isFlagAttr701()
	{
		return (Boolean)fetchShapeAttr(701);
	}

	final int getIntAttr713()
	{
		return (Integer)fetchShapeAttr(713);
	}

	final ShapeHandle[] getShapeHandles()
	{
		return (ShapeHandle[])fetchShapeAttr(341);
	}

	final BoundsRect[] getBoundsRects()
	{
		BoundsRect[] rects = (BoundsRect[])fetchShapeAttr(343);

		// A null or empty array falls back to one rectangle spanning the coordinate space.
		if (rects != null && rects.length > 0)
			return rects;

		// No explicit rectangles: fall back to the whole coordinate space of the shape.
		BoundsRect r = new BoundsRect();
		// Edges are shifted by the negated origin. For origin (100, 50) and size (1000, 800) this
		// gives left -100, top -50, right 900, bottom 750.
		r.left = new Coordinate(-getShapeProps().getCoordOriginX(), false);
		r.top = new Coordinate(-getShapeProps().getCoordOriginY(), false);
		r.right = new Coordinate(getShapeProps().getCoordSizeWidth() - getShapeProps().getCoordOriginX(), false);
		r.bottom = new Coordinate(getShapeProps().getCoordSizeHeight() - getShapeProps().getCoordOriginY(), false);
		return new BoundsRect[] { r };
	}

	final boolean isDecorative()
	{
		return (Boolean)fetchShapeAttr(442);
	}

	final boolean isConnector()
	{
		// A shape counts as a connector either through the base connector test or when its type is
		// 20.
		if (isConnectorType())
			return true;

		if (getShapeType() == 20)
			return true;

		return false;
	}

	final boolean isSvgImage() throws Exception
	{
		// Inspects the fill's image bytes, not the image data, so only a shape with a fill image
		// can report SVG.
		if (!hasFillImage())
			return false;

		return ArrayUtil.isSvgBytes(getFillCore().getImageBytes());
	}

	/**
	 * These ITextBox members delegate to the text box or to the shape's own layout flow and markup
	 * language.
	 */
	@Override @ReservedForInternalUse @Deprecated public final int getTextBoxWrapMode_ITextBox()
	{
		return getTextBox().getTextBoxWrapMode();
	}

	@Override @ReservedForInternalUse @Deprecated public final int getTextboxLayoutFlow_ITextBox()
	{
		return getLayoutFlow();
	}

	@Override @ReservedForInternalUse @Deprecated public final boolean hasVerticalTextFlow_ITextBox()
	{
		return isVerticalLayout();
	}

	@Override @ReservedForInternalUse @Deprecated public final byte getMarkupLanguage_ITextBox()
	{
		return getMarkupLanguage();
	}

	/**
	 * Indicates whether the shape has a Chart Spec.
	 */
	public final boolean hasChart()
	{
		// Spec kinds 6 and 13 mark a chart, the same kinds canHaveChild treats as frame parents; a
		// null spec means no chart.
		if (getShapeSpec() == null || (getShapeSpec().getSpecKind() != 6 && getShapeSpec().getSpecKind() != 13))
			return false;

		return true;
	}

	public final boolean hasSmartArt()
	{
		if (getShapeSpec() == null || getShapeSpec().getSpecKind() != 7)
			return false;

		return true;
	}

	public final void updateSmartArtDrawing() throws Exception
	{
		// Returns without work unless the spec is kind 7 and also a SmartArtSpec.
		if (!hasSmartArt())
			return;

		SmartArtSpec smartArtSpec = MathUtil2.asType(getShapeSpec(), SmartArtSpec.class);

		if (smartArtSpec == null)
			return;

		SmartArtRenderOptions renderOptions = new SmartArtRenderOptions();
		// Passes the document's warning callback to the layout through a wrapper. The layout gets
		// this shape's non-visual id before the spec redraws itself through it.
		renderOptions.setWarningCallback(new WarningCallbackWrapper(getDocument().getWarningCallback()));

		SmartArtContext smartArtContext = new SmartArtContext(getDocument(), renderOptions);
		SmartArtLayout layout = new SmartArtLayout(smartArtContext);
		layout.setShapeId(getNonVisualProps().getId());

		smartArtSpec.updateDrawing(layout);
	}

	/**
	 * Gets a <see cref="Chart">Chart</see> object.
	 */
	public final Chart getChart()
	{
		// Throws IllegalStateException through getChartHolder when the shape has no chart, and
		// returns the holder's chart at index 0.
		return getChartHolder().getChart(0);
	}

	private ChartHolder getChartHolder()
	{
		if (!hasChart())
			throw new IllegalStateException("This Shape does not have a Chart.");

		// The spec is cast to ChartSpec only after hasChart has accepted kind 6 or 13. The holder
		// is then cached until cloneCore clears it.
		if (chartData == null)
			chartData = new ChartHolder((ChartSpec)getShapeSpec());

		return chartData;
	}

	private LineFormat2 getLineFormatValue()
	{
		// Built once per shape. Markup language 1 uses a ShapeLineFormat over this shape. Other
		// shapes require an OutlineSpec and use the object returned by its getOutline.
		if (lineFormat == null)
		{
			if (getMarkupLanguage() == (byte)1)
				lineFormat = new ShapeLineFormat(this);
			else
			{
				OutlineSpec u = (OutlineSpec)getShapeSpec();
				OutlineFormat outline = u.getOutline();

				// When a style definition exists, the theme line built by buildThemeLine is copied
				// over the outline before caching. The fill is then attached to this shape, and
				// later setters edit that outline object.
				if (u.getStyleDef() != null)
					outline.setFrom(buildThemeLine());

				outline.getFill().attach(this);
				lineFormat = outline;
			}
		}

		return lineFormat;
	}
}
