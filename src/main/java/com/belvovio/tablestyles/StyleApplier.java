/*
 * Translates between VML shape styling and the FillFormat and LineFormat model, in both
 * directions. On read, applyMergedStyle first merges an element with a style source, letting the
 * element's own attributes win. applyStyleFlags then sets the fill type, gradient, image and line
 * properties and resolves colour reference strings among four colour layers. On write,
 * writeStyleWithRefs maps fill and line formats back to VML fill kinds, fill children and stroke
 * attributes. Theme image references are deferred to a ReferenceContext when the theme has no
 * palette source.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.common.drawing.ColorValue;
import com.belvovio.tablestyles.common.drawing.PatternBrush;
import com.belvovio.tablestyles.common.globalization.Locale2;
import com.belvovio.tablestyles.common.helpers.NumberUtil;
import com.belvovio.tablestyles.common.parsing.EnumTable;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.tablestyles.common.parsing.PathParser;
import com.belvovio.tablestyles.common.resources.ResourceTable;
import com.belvovio.tablestyles.common.resources.ThemeRef;
import com.belvovio.tablestyles.common.text.TextBuilder;
import com.belvovio.a.c.a.a.i.c.vml.ChildEntry;
import com.belvovio.a.c.a.a.i.c.vml.FillElement;
import com.belvovio.tablestyles.common.vml.MergedVmlElement;
import com.belvovio.a.c.a.a.i.c.vml.StrokeElement;
import com.belvovio.tablestyles.common.vml.StyleSource;
import com.belvovio.a.c.a.a.i.c.vml.VmlElement;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.tablestyles.system.lang.FloatBits;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.tablestyles.system.lang.format.FormatUtil;

import java.util.Iterator;

class StyleApplier
{
	/**
	 * Merging happens before any parsing, so every attribute read below already reflects the
	 * element-over-style precedence.
	 */
	public static void applyMergedStyle(FillFormat fill, LineFormat line, VmlElement vml, StyleSource styles,
			ConvertContext ctx)
	{
		VmlElement merged = mergeStyles(vml, styles);
		applyStyle(fill, line, merged, ctx);
	}

	public static void applyStyle(FillFormat fill, LineFormat line, VmlElement vml, ConvertContext ctx)
	{
		// Both fill and line default to on, so only an explicit flag on the element or its
		// children switches them off.
		applyStyleFlags(fill, line, vml, true, true, ctx);
	}

	/**
	 * Does nothing unless both fill and line are given. bFillFlag and bLineFlag are the defaults
	 * passed to VmlElement.parseFlag for the element's fill and stroke flags, and the fill and
	 * stroke children's own on-flags then override those results.
	 */
	public static void applyStyleFlags(FillFormat fill, LineFormat line, VmlElement vml, boolean bFillFlag,
			boolean bLineFlag, ConvertContext ctx)
	{
		if ((fill != null) && (line != null))
		{
			FillElement fillElem = (FillElement) vml.getChild("fill");
			// The element name is the primary fill colour reference unless the fill child gives
			// its own colour.
			String colorRef = vml.getName();
			String colorMid = null;
			String color2 = null;
			float midOpacity = 1.0F;
			float fillOpacity = 1.0F;
			boolean bFillEnabled = VmlElement.parseFlag(vml.getFillFlag(), bFillFlag);
			if (fillElem != null)
			{
				if (fillElem.getColor() != null)
				{
					colorRef = fillElem.getColor();
				}
				bFillEnabled = VmlElement.parseFlag(fillElem.getOnFlag(), bFillEnabled);
				// midOpacity is the fill's first opacity and later becomes a transform on colour
				// layer 0, while fillOpacity (opacity2) goes to layer 1.
				midOpacity = parseFloatOr(fillElem.getOpacity(), "1");
				if (bFillEnabled)
				{
					switch (fillElem.getType())
					{
					// Types 0 and 1 both give fill type 1, types 2 and 3 give fill type 2 with
					// shape type 0 or 1, and type 5 gives fill type 3. Types 4 and 6 go through
					// applyFillImage with image mode 0 or 1, and any other type leaves the fill
					// type untouched.
					case 0:
					case 1:
						fill.setFillType((byte) 1);
						break;
					case 2:
						fill.setFillType((byte) 2);
						fill.getFillBody().setShapeType((byte) 0);
						fill.getFillBody().setAngle(parseFloatOr(fillElem.getAngle(), "0"));
						fill.getFillBody().setFlip((byte) 1);
						fillOpacity = parseFloatOr(fillElem.getOpacity2(), "1");
						color2 = fillElem.getColor2();
						colorMid = fillElem.getColorMid();
						break;
					case 3:
						fill.setFillType((byte) 2);
						fill.getFillBody().setShapeType((byte) 1);
						fillOpacity = parseFloatOr(fillElem.getOpacity2(), "1");
						color2 = fillElem.getColor2();
						colorMid = fillElem.getColorMid();
						// Defaults to 0.5,0.5, and each coordinate that is not a valid float
						// becomes 0. A missing second coordinate also stays 0, so "0.3" gives
						// focus (0.3, 0).
						String focusText = fillElem.getFocusPos();
						if (focusText == null)
						{
							focusText = "0.5,0.5";
						}
						PathParser posParser = new PathParser(focusText);
						float focusFx = posParser.readFloat();
						if (FloatUtil.isInvalid(focusFx))
						{
							focusFx = 0.0F;
						}
						float focusFy = 0.0F;
						posParser.skipSeparators();
						if (posParser.remaining() > 0)
						{
							posParser.skipComma();
							focusFy = posParser.readFloat();
						}
						if (FloatUtil.isInvalid(focusFy))
						{
							focusFy = 0.0F;
						}
						( (GradientFill) fill.getFillBody() ).setFocus(focusFx, focusFy, 0.0F, 0.0F);
						break;
					case 4:
						applyFillImage(fillElem, fill, ctx);
						fill.getImageBody().setImageMode(0);
						break;
					case 5:
						fill.setFillType((byte) 3);
						fillOpacity = parseFloatOr(fillElem.getOpacity2(), "1");
						color2 = fillElem.getColor2();
						break;
					case 6:
						applyFillImage(fillElem, fill, ctx);
						fill.getImageBody().setImageMode(1);
						break;
					}
				}
			}
			else if (bFillEnabled)
			{
				fill.setFillType((byte) 1);
			}
			// Checked after the fill child is handled, so a fill switched off by either flag is
			// forced to type 0 whatever the switch above set.
			if (!bFillEnabled)
			{
				fill.setFillType((byte) 0);
			}
			StrokeElement stroke = (StrokeElement) vml.getChild("stroke");
			boolean bLineEnabled = VmlElement.parseFlag(vml.getStrokeFlag(), bLineFlag);
			// colorRef2 is the line colour reference. Null becomes empty so the resolving loop
			// below marks that layer as resolved at once.
			String colorRef2 = vml.getStrokeColor();
			if (colorRef2 == null)
			{
				colorRef2 = "";
			}
			// The element's opacity text serves as the line weight when the stroke child gives
			// none, with "1" as the default.
			String weightText = vml.getOpacityText();
			if (weightText == null)
			{
				weightText = "1";
			}
			float lineOpacity = 1.0F;
			String colorText = null;
			String weightValue = weightText;
			if (stroke != null)
			{
				if (stroke.getWeightText() != null)
				{
					weightValue = stroke.getWeightText();
				}
				if (stroke.getDashRef() != null)
				{
					colorRef2 = stroke.getDashRef();
				}
				bLineEnabled = VmlElement.parseFlag(stroke.getOnFlag(), bLineEnabled);
				if (bLineEnabled)
				{
					lineOpacity = parseFloatOr(stroke.getOpacity(), "1");
					colorText = stroke.getColorText();
					// getCap, getJoin and getMiter return -1 when unset, and the fallbacks are 0,
					// 0 and 2 respectively.
					line.setCapType(stroke.getCap() != -1 ? stroke.getCap() : (byte) 0);
					line.setJoinType(stroke.getJoin() != -1 ? stroke.getJoin() : (byte) 0);
					// The miter limit is read only when the line style is already 2, with "8" as
					// the default text.
					if (line.getLineStyle() == 2)
					{
						line.setMiterLimit(parseFloatOr(stroke.getCompound(), "8"));
					}
					line.setCompound(stroke.getMiter() != -1 ? stroke.getMiter() : (byte) 2);
					applyStrokeDash(stroke, line);
				}
			}
			if (bLineEnabled)
			{
				line.getFillFormat().setFillType((byte) 1);
				// The width comes from the stroke child's weight if it has one, otherwise from
				// weightText.
				line.setWidth(new PathParser(weightValue).readLength());
			}
			// Holds the four colour layers in the order of fillLayerNames: fill, fill back, line
			// and line back. refs below uses the same indices.
			ColorFormat[] colors = new ColorFormat[4];
			byte resolved = 0;
			// Fill type 2 first gets two stops at 0 and 1 so that layers 0 and 1 point at their
			// colours. Fill types 0 and 4 leave both fill layers null.
			switch (fill.getFillType())
			{
			case 1:
				colors[0] = fill.getSolidColor();
				colors[1] = fill.getGradientBody().getEndColor();
				break;
			case 3:
				colors[0] = fill.getGradientBody().getStartColor();
				colors[1] = fill.getGradientBody().getEndColor();
				break;
			case 2:
				fill.getFillBody().getStops().addStop(0.0F, 7);
				fill.getFillBody().getStops().addStop(1.0F, 136);
				colors[0] = fill.getFillBody().getStops().getStop(0).getColor();
				colors[1] = fill.getFillBody().getStops().getStop(1).getColor();
			}
			if (line.getFillFormat().getFillType() == 1)
			{
				colors[2] = line.getFillFormat().getSolidColor();
				colors[3] = line.getFillFormat().getGradientBody().getEndColor();
			}
			String[] refs = new String[] { colorRef, color2, colorRef2, colorText };
			// Each bit marks a resolved layer; a reference that names a still unresolved layer waits for a later pass.
			byte pass;
			// Repeats while a pass marks at least one new layer. Example: if refs[0] is a constant
			// and refs[2] contains "fill", the first pass resolves layer 0 and then, on reaching
			// index 2, finds bit 0 set and resolves layer 2 as well. The match is by substring, so
			// a reference to "fillback" also waits for layer 0, and one to "lineback" also waits
			// for layer 2.
			do
			{
				pass = resolved;
				for (int i = 0; i < colors.length; i++)
				{
					if (( resolved & 0xFF & (1 << i) ) == 0)
					{
						if ((refs[i] == null) || ("".equals(refs[i])))
						{
							resolved = (byte) ( resolved | (byte) ( 1 << i ) );
						}
						else
						{
							boolean bConstant = true;
							for (int j = 0; j < colors.length; j++)
							{
								if (( resolved & 0xFF & (1 << j) ) == 0)
								{
									if (StringHelper.indexOf(refs[i], fillLayerNames[j]) >= 0)
									{
										bConstant = false;
										break;
									}
								}
							}
							if (bConstant)
							{
								// A null layer is still marked resolved, so references that wait
								// on it can go ahead.
								if (colors[i] != null)
								{
									new PathParser(refs[i]).applyTo(colors[i], colors[0], colors[1], colors[2], colors[3]);
								}
								resolved = (byte) ( resolved | (byte) ( 1 << i ) );
							}
						}
					}
				}
			}
			while (( pass & 0xFF ) != ( resolved & 0xFF ));
			// Layers left unresolved when no pass makes progress, such as a reference to its own
			// layer or a cycle, are resolved without the other layers via resolveTo.
			for (int i = 0; i < colors.length; i++)
			{
				if (( resolved & 0xFF & (1 << i) ) == 0)
				{
					new PathParser(refs[i]).resolveTo(colors[i]);
				}
			}
			// Opacities become transform type 5 only after every reference is resolved. The fill
			// opacities apply only while the fill is not off.
			if (fill.getFillType() != 0)
			{
				if ((midOpacity < 1.0F) && (colors[0] != null))
				{
					colors[0].getTransforms().addTransform(5, midOpacity);
				}
				if (fillOpacity < 1.0F)
				{
					colors[1].getTransforms().addTransform(5, fillOpacity);
				}
			}
			if (lineOpacity < 1.0F)
			{
				colors[2].getTransforms().addTransform(5, lineOpacity);
			}
			// A non-empty colorMid replaces the gradient stops with comma-separated entries of a
			// position followed by a colour, each colour parsed against the four layers. For
			// example "0 A,1 B" gives stops at 0 and 1, and parsing stops at the first position
			// that is not a valid float.
			if ((fill.getFillType() == 2) && (colorMid != null) && (!"".equals(colorMid)))
			{
				fill.getFillBody().getStops().clear();
				PathParser path = new PathParser(colorMid);
				path.skipSeparators();
				while (path.remaining() > 0)
				{
					float position = path.readFloat();
					if (FloatUtil.isInvalid(position))
					{
						break;
					}
					fill.getFillBody().getStops().addStop(position, -1);
					path.applyTo(fill.getFillBody().getStops().getStop(fill.getFillBody().getStops().size() - 1).getColor(),
							colors[0], colors[1], colors[2], colors[3]);
					path.skipSeparators();
					if (path.remaining() > 0)
					{
						path.skipComma();
					}
					path.skipSeparators();
				}
			}
		}
	}

	/**
	 * Dash text that starts with a non-digit is looked up by its lower-case name in
	 * dashStyleTable, and that index becomes the dash type. Text that starts with a digit is read
	 * as a list of floats, stored as custom dashes with dash type 11. A missing dash type counts
	 * as "solid".
	 */
	private static void applyStrokeDash(StrokeElement stroke, LineFormat line)
	{
		String dashName = stroke.getDashType();
		if (dashName == null)
		{
			dashName = "solid";
		}
		String dashNameLower = StringHelper.toLower(dashName, Locale2.invariant());
		PathParser dashPath = new PathParser(dashNameLower);
		dashPath.skipSeparators();
		if ((dashPath.peekChar() < '0') || (dashPath.peekChar() > '9'))
		{
			int dashIndex = dashStyleTable.indexOfName(dashNameLower);
			line.setDashType((byte) dashIndex);
		}
		else
		{
			ItemList<Float> customDashes = new ItemList<Float>();
			float dashValue;
			while (!FloatUtil.isInvalid(dashValue = dashPath.readFloat()))
			{
				customDashes.addItem(Float.valueOf(dashValue));
			}
			line.setDashType((byte) 11);
			line.setCustomDashes(MiscUtils.floatListToArray(customDashes));
		}
	}

	/**
	 * Sets fill type 4. When the fill names an image target, it is looked up in the context's
	 * resource table and the file resolved by the context becomes the image reference target.
	 */
	private static void applyFillImage(FillElement fillElem, FillFormat fill, ConvertContext ctx)
	{
		fill.setFillType((byte) 4);
		String targetRef = fillElem.getImageTarget();
		if (targetRef != null)
		{
			ResourceTable res = ctx.getResources();
			fill.getImageBody().getImageRef().setTarget(ctx.resolveImage(res.lookup(targetRef).getFileName()));
		}
	}

	/**
	 * When both sides exist, the merged element takes a's string unless it is null, a's int unless
	 * it is 0, and a's join, cap or miter unless it is -1. A fill or stroke child present on only
	 * one side is attached as the same object, not copied. With only one side non-null, that side
	 * is returned as is, with b cast to VmlElement.
	 */
	private static VmlElement mergeStyles(VmlElement a, StyleSource b)
	{
		if ((a != null) && (b != null))
		{
			MergedVmlElement merged = new MergedVmlElement();
			merged.setName(pickString(a.getName(), b.getName()));
			merged.setFillKind(pickInt(a.getFillFlag(), b.getFillFlag()));
			FillElement af = (FillElement) a.getChild("fill");
			FillElement bf = (FillElement) b.getChild("fill");
			if ((af != null) && (bf != null))
			{
				FillElement merged2 = new FillElement();
				merged.addChild(new ChildEntry("fill", merged2));
				merged2.setType(pickNonZeroInt(af.getType(), bf.getType()));
				merged2.setAngleText(pickString(af.getAngle(), bf.getAngle()));
				merged2.setColor(pickString(af.getColor(), bf.getColor()));
				merged2.setColor2(pickString(af.getColor2(), bf.getColor2()));
				merged2.setColorMid(pickString(af.getColorMid(), bf.getColorMid()));
				merged2.setOn(pickInt(af.getOnFlag(), bf.getOnFlag()));
				merged2.setOpacity(pickString(af.getOpacity(), bf.getOpacity()));
				merged2.setOpacity2(pickString(af.getOpacity2(), bf.getOpacity2()));
				merged2.setFocusPos(pickString(af.getFocusPos(), bf.getFocusPos()));
				merged2.setImageTarget(pickString(af.getImageTarget(), bf.getImageTarget()));
			}
			else if (af != null)
			{
				merged.addChild(new ChildEntry("fill", af));
			}
			else if (bf != null)
			{
				merged.addChild(new ChildEntry("fill", bf));
			}
			merged.setStrokeFlag(pickInt(a.getStrokeFlag(), b.getStrokeFlag()));
			merged.setStrokeColor(pickString(a.getStrokeColor(), b.getStrokeColor()));
			merged.setOpacityText(pickString(a.getOpacityText(), b.getOpacityText()));
			StrokeElement as = (StrokeElement) a.getChild("stroke");
			StrokeElement bs = (StrokeElement) b.getChild("stroke");
			if ((as != null) && (bs != null))
			{
				StrokeElement merged3 = new StrokeElement();
				merged.addChild(new ChildEntry("stroke", merged3));
				merged3.setType(pickNonZeroInt(as.getType(), bs.getType()));
				merged3.setWeightText(pickString(as.getWeightText(), bs.getWeightText()));
				merged3.setDashRef(pickString(as.getDashRef(), bs.getDashRef()));
				merged3.setColorText(pickString(as.getColorText(), bs.getColorText()));
				merged3.setDashType(pickString(as.getDashType(), bs.getDashType()));
				merged3.setJoin(as.getJoin() != -1 ? as.getJoin() : bs.getJoin());
				merged3.setCap(as.getCap() != -1 ? as.getCap() : bs.getCap());
				merged3.setMiter(as.getMiter() != -1 ? as.getMiter() : bs.getMiter());
				merged3.setCompound(pickString(as.getCompound(), bs.getCompound()));
				merged3.setOnFlag(pickInt(as.getOnFlag(), bs.getOnFlag()));
				merged3.setOpacity(pickString(as.getOpacity(), bs.getOpacity()));
			}
			else if (as != null)
			{
				merged.addChild(new ChildEntry("stroke", as));
			}
			else if (bs != null)
			{
				merged.addChild(new ChildEntry("stroke", bs));
			}
			return merged;
		}
		if (a != null)
		{
			return a;
		}
		if (b != null)
		{
			return (VmlElement) b;
		}
		return null;
	}

	private static String pickString(String a, String b)
	{
		String result = a;
		if (result == null)
		{
			result = b;
		}
		return result;
	}

	private static int pickInt(int a, int b)
	{
		return a != 0 ? a : b;
	}

	/**
	 * Same rule as pickInt: 0 counts as unset.
	 */
	private static int pickNonZeroInt(int a, int b)
	{
		return a != 0 ? a : b;
	}

	/**
	 * With no reference context, theme image references are written only when the theme has a
	 * palette source.
	 */
	public static void writeStyle(VmlElement vml, FillFormat fill, LineFormat line, ThemeContext theme)
	{
		writeStyleWithRefs(vml, fill, line, null, theme);
	}

	/**
	 * Fill type 1 writes solid, 2 gradient, 3 an image fill and 4 a pattern fill, and any other
	 * type, including 0, sets fill kind 2. A line fill of type 0 or -1 sets stroke flag 2.
	 * Otherwise a width accepted by DoubleUtil.isValid is written as text ending in "pt", and the
	 * line's solid colour becomes the stroke colour.
	 */
	public static void writeStyleWithRefs(VmlElement vml, FillFormat fill, LineFormat line, ReferenceContext refs,
			ThemeContext theme)
	{
		switch (fill.getFillType())
		{
		case 1:
			setSolidFill(vml, fill);
			break;
		case 2:
			setGradientFill(vml, fill);
			break;
		case 3:
			setImageFill(vml, fill, refs, theme);
			break;
		case 4:
			setPatternFill(vml, fill.getImageBody(), refs, theme);
			break;
		default:
			vml.setFillKind(2);
		}
		if ((line.getFillFormat().getFillType() == 0) || (line.getFillFormat().getFillType() == -1))
		{
			vml.setStrokeFlag(2);
		}
		else
		{
			if (DoubleUtil.isValid(line.getWidth()))
			{
				vml.setOpacityText(StringHelper.format("{0}pt", new Object[] { FormatUtil.toPointValue(line.getWidth()) }));
			}
			vml.setStrokeFlag(1);
			vml.setStrokeColor(line.getFillFormat().getSolidColor().toString(0));
		}
	}

	/**
	 * When the resolved colour's detail byte is below 255, the colour goes on a fill child of type
	 * 1 with its colour and opacity text. Otherwise it is written directly as the element name
	 * with fill kind 1.
	 */
	private static void setSolidFill(VmlElement vml, FillFormat fill)
	{
		ColorValue color = resolveColorRef(fill.getSolidColor(), ColorValue.getDefaults().copy());
		if ((color.getDetail() & 0xFF) < 255)
		{
			FillElement fillPart = getFillPart(vml);
			fillPart.setOn(1);
			fillPart.setType(1);
			setFillImageRefs(fillPart, fill.getSolidColor());
		}
		else
		{
			vml.setFillKind(1);
			vml.setName(fill.getSolidColor().toString(0));
		}
	}

	/**
	 * Focus mode 0 or -1 writes a linear gradient (type 2) with mode and angle, and other modes
	 * write type 3 with focus start and end taken from the bounds. More than two stops go to
	 * colorMid as "position colour; position colour". One or two stops spanning exactly 0 to 1 set
	 * special 5. The colours come from the first and last stops either way.
	 */
	private static void setGradientFill(VmlElement vml, FillFormat fill)
	{
		FillElement fillPart = getFillPart(vml);
		fillPart.setOn(1);
		GradientFill gf = (GradientFill) fill.getFillBody();
		if ((gf.getFocusMode() == 0) || (gf.getFocusMode() == -1))
		{
			fillPart.setType(2);
			fillPart.setMode(toFillMode(fill.getFillMode()));
			fillPart.setAngleText(FormatUtil.formatFloat(gf.getAngle()));
		}
		else
		{
			fillPart.setType(3);
			GradientBounds bounds = gf.getBoundsSource().toBounds();
			fillPart.setFocusPos(StringHelper.format("{0},{1}",
					new Object[] { FormatUtil.formatFloat(bounds.start.x), FormatUtil.formatFloat(bounds.start.y) }));
			fillPart.setFocusEnd(StringHelper.format("{0},{1}",
					new Object[] { FormatUtil.formatFloat(bounds.end.x), FormatUtil.formatFloat(bounds.end.y) }));
		}
		if (gf.getStops().size() > 0)
		{
			if (gf.getStops().size() > 2)
			{
				TextBuilder tb = new TextBuilder();
				if (gf.getStops().size() > 0)
				{
					tb.append(FormatUtil.formatFloat(gf.getStops().getStop(0).getPosition()));
					tb.appendChar(' ');
					tb.append(gf.getStops().getStop(0).getColor().toString(0));
				}
				for (int i = 1; i < gf.getStops().size(); i++)
				{
					tb.append("; ");
					tb.append(FormatUtil.formatFloat(gf.getStops().getStop(i).getPosition()));
					tb.appendChar(' ');
					tb.append(gf.getStops().getStop(i).getColor().toString(0));
				}
				fillPart.setColorMid(tb.toString());
			}
			else if ((gf.getStops().getStop(0).getPosition() == 0.0F) &&
					(gf.getStops().getStop(gf.getStops().size() - 1).getPosition() == 1.0F))
			{
				fillPart.setSpecial(5);
			}
			setFillImageRefs(fillPart, gf.getStops().getStop(0).getColor());
			setFillBackRefs(fillPart, gf.getStops().getStop(gf.getStops().size() - 1).getColor());
		}
		fillPart.setSize("100%");
	}

	/**
	 * Pairs the gradient body's colours into a brush and resolves it in the theme store. With a
	 * palette source the palette colour string becomes the image target at once; otherwise the
	 * fill child and reference are queued in refs. With neither, no target is set.
	 */
	private static void setImageFill(VmlElement vml, FillFormat fill, ReferenceContext refs, ThemeContext theme)
	{
		FillElement fillPart = getFillPart(vml);
		fillPart.setOn(1);
		fillPart.setType(5);
		fillPart.setMode(toFillMode(fill.getFillMode()));
		PatternBrush color = ( (ColorSource) fill.getGradientBody() )
				.toPair(ColorValue.getDefaults().copy(), ColorValue.getDefaultHsl().copy());
		ThemeRef ref = theme.getThemeStore().resolve(color);
		if (theme.getPaletteSource() != null)
		{
			fillPart.setImageTarget(theme.getPaletteSource().getPalette().lookup(ref).getColorString());
		}
		else if (refs != null)
		{
			refs.getDeferredRefs().addItem(fillPart, ref);
		}
		setFillImageRefs(fillPart, fill.getGradientBody().getStartColor());
		setFillBackRefs(fillPart, fill.getGradientBody().getEndColor());
	}

	/**
	 * Pattern type 0 writes fill type 4 and anything else writes 6. The image reference, only when
	 * it has a key, is handled the same immediate or deferred way as in setImageFill.
	 */
	private static void setPatternFill(VmlElement vml, PatternSource fill, ReferenceContext refs, ThemeContext theme)
	{
		FillElement fillPart = getFillPart(vml);
		fillPart.setOn(1);
		fillPart.setType(fill.getPatternType() == 0 ? 4 : 6);
		if (fill.getImageRef().getRefKey() != null)
		{
			ThemeRef ref = theme.getThemeStore().lookup(fill.getImageRef().getRefKey());
			if (theme.getPaletteSource() != null)
			{
				fillPart.setImageTarget(theme.getPaletteSource().getPalette().lookup(ref).getColorString());
			}
			else if (refs != null)
			{
				refs.getDeferredRefs().addItem(fillPart, ref);
			}
		}
	}

	private static FillElement getFillPart(VmlElement vml)
	{
		return (FillElement) vml.getOrCreateChild("fill").getElement();
	}

	/**
	 * The one-element arrays act as out parameters for extractImageData. Colour text goes to the
	 * fill colour and opacity text, possibly null, to the fill opacity.
	 */
	private static void setFillImageRefs(FillElement fillPart, ColorFormat color)
	{
		String col1 = null;
		String col2 = null;
		String[] tempVar = new String[] { col1 };
		String[] tempVar2 = new String[] { col2 };
		extractImageData(color, tempVar, tempVar2);
		col1 = tempVar[0];
		col2 = tempVar2[0];
		fillPart.setColor(col1);
		fillPart.setOpacity(col2);
	}

	/**
	 * Same as setFillImageRefs, but writes colour2 and opacity2.
	 */
	private static void setFillBackRefs(FillElement fillPart, ColorFormat color)
	{
		String col1 = null;
		String col2 = null;
		String[] tempVar = new String[] { col1 };
		String[] tempVar2 = new String[] { col2 };
		extractImageData(color, tempVar, tempVar2);
		col1 = tempVar[0];
		col2 = tempVar2[0];
		fillPart.setColor2(col1);
		fillPart.setOpacity2(col2);
	}

	/**
	 * Only transform type 5 counts, and a later one overwrites an earlier one. Its value times
	 * 65536 goes through NumberUtil.toFixedPoint and FloatBits.fromIntBits and gets an "f" suffix.
	 * With no such transform the opacity stays null.
	 */
	private static void extractImageData(ColorFormat color, String[] col, String[] opacity)
	{
		col[0] = color.toString(0);
		opacity[0] = null;
		{
			Iterator tempVar = color.getTransforms().iterator();
			try
			{
				while (tempVar.hasNext())
				{
					ColorTransform t = (ColorTransform) tempVar.next();
					switch (t.getOpType())
					{
					case 5:
						opacity[0] = StringHelper.appendSuffix(
								FloatBits.fromIntBits(NumberUtil.toFixedPoint(t.getOpValue() * 65536.0F, 13)), "f");
						break;
					}
				}
			}
			finally
			{
				// The iterator is disposed only if it implements Disposable, even when the loop
				// throws.
				if (NumberUtil.isInstance(tempVar, Disposable.class))
				{
					( (Disposable) tempVar ).dispose();
				}
			}
		}
	}

	/**
	 * For colour space 3 with 12 components, sets the default HSL hue, saturation and luminance,
	 * copies the colour value, and then sets space 3 and count 12 again. In every other case the
	 * colour's own value is returned without a copy.
	 */
	private static ColorValue resolveColorRef(ColorFormat color, ColorValue core)
	{
		if ((color.getColorSpace() == 3) && (color.getComponentCount() == 12))
		{
			color.setPrimaryComponent(ColorValue.getDefaultHsl().getHue());
			color.setSecondaryComponent(ColorValue.getDefaultHsl().getSaturation());
			color.setTertiaryComponent(ColorValue.getDefaultHsl().getLuminance());
			ColorValue resolvedValue = ( (ResolvableColor) color ).getColorValue().copy();
			color.setColorSpace(3);
			color.setComponentCount(12);
			return resolvedValue;
		}
		return ( (ResolvableColor) color ).getColorValue();
	}

	/**
	 * A null string parses the default text instead, so the result is never taken from null.
	 */
	private static float parseFloatOr(String s, String defaultValue)
	{
		String input = s;
		if (input == null)
		{
			input = defaultValue;
		}
		return new PathParser(input).readFloat();
	}

	/**
	 * Byte 1 maps to 1, and every other mode, including 0 and -1, maps to 2.
	 */
	private static int toFillMode(byte mode)
	{
		return (mode == 1) ? 1 : 2;
	}

	/**
	 * The order matters, because applyStrokeDash stores a name's position in this list as the dash
	 * type.
	 */
	private static EnumTable dashStyleTable = new EnumTable(new String[] { "solid", "dot", "dash", "longdash", "dashdot",
			"longdashdot", "longdashdotdot", "shortdash", "shortdot", "shortdashdot", "shortdashdotdot" });
	/**
	 * Indexed like colors and refs in applyStyleFlags. A colour reference counts as depending on a
	 * layer when it contains that layer's name.
	 */
	private static final String[] fillLayerNames = new String[] { "fill", "fillback", "line", "lineback" };
}
