/*
 * Works out, from an SVG picture's markup, one fill and one stroke shared by its visible shapes,
 * and writes them back into a rebuilt SVG image when either is non-empty. getStyledImage drives
 * the flow. collectStyles loads the document and reads theme-marked class names from its style
 * sheets into the FillStyle and StrokeStyle built from the frame. resolveStyles then walks the
 * visible shapes and merges their opacity, width, color and dash values; a disagreement turns a
 * value into NaN or -1. buildConvertedImage reloads the markup, removes attributes that children
 * repeat from ancestors, puts a generated style element first under the root, and sets fill and
 * stroke attributes on each visible node. loadDocument replaces the four shared lookup fields on
 * every call, while the two style objects carry results from one pass to the next.
 */
package com.belvovio.tablestyles;

import com.belvovio.shaded.slides.engine.core.dom.collections.generic.KeyedStore;
import com.belvovio.shaded.slides.engine.core.dom.collections.generic.MapEntry;
import com.belvovio.shaded.slides.engine.core.dom.collections.generic.StringPairMap;
import com.belvovio.shaded.slides.engine.core.dom.exceptions.ArgumentException2;
import com.belvovio.shaded.slides.engine.core.dom.support.colors.ColorValue;
import com.belvovio.shaded.slides.engine.core.dom.support.globalization.Locale2;
import com.belvovio.shaded.slides.engine.core.dom.support.runtime.KeywordTable;
import com.belvovio.shaded.slides.engine.core.dom.support.runtime.NumberUtil;
import com.belvovio.shaded.slides.engine.core.dom.support.styling.StyleRef;
import com.belvovio.shaded.slides.engine.core.dom.support.svgcontent.TextContent;
import com.belvovio.shaded.slides.engine.core.dom.support.svgio.SvgLoader;
import com.belvovio.shaded.slides.engine.core.dom.support.svgio.SvgWriter;
import com.belvovio.shaded.slides.engine.core.dom.support.svgmodel.SvgAttributes;
import com.belvovio.shaded.slides.engine.core.dom.support.svgmodel.SvgContainer;
import com.belvovio.shaded.slides.engine.core.dom.support.svgmodel.SvgDocument;
import com.belvovio.shaded.slides.engine.core.dom.support.svgmodel.SvgNode;
import com.belvovio.shaded.slides.engine.core.dom.support.svgmodel.SvgParseException;
import com.belvovio.shaded.slides.engine.core.dom.support.svgstyles.ResourceRefs;
import com.belvovio.shaded.slides.engine.core.dom.support.svgstyles.ResourceSchema;
import com.belvovio.shaded.slides.engine.core.dom.support.svgstyles.ResourceTable;
import com.belvovio.shaded.slides.engine.core.dom.support.svgstyles.ResourceUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.shaded.slides.engine.core.dom.system.lang.EnumByOrdinal;
import com.belvovio.shaded.slides.engine.core.dom.system.lang.EnumValues;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.shaded.slides.engine.core.dom.system.lang.IntUtil;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.shaded.slides.engine.core.dom.system.lang.Option;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

class SvgPictureStyleConverter
{
	final FillStyle getFillStyle()
	{
		return m_fillStyle;
	}
	/**
	 * The setters are private and only the constructor calls them; other code changes the style
	 * objects in place.
	 */
	private void setFillStyle(FillStyle value)
	{
		m_fillStyle = value;
	}
	private FillStyle m_fillStyle;
	final StrokeStyle getStrokeStyle()
	{
		return m_strokeStyle;
	}
	private void setStrokeStyle(StrokeStyle value)
	{
		m_strokeStyle = value;
	}
	private StrokeStyle m_strokeStyle;
	/**
	 * The image whose markup is read and rewritten; the output image reuses its resolver and base
	 * URI.
	 */
	private SvgImage svgImage;
	public SvgPictureStyleConverter(PictureFrameFormat pictureFrame, Image image)
	{
		// Throws ArgumentException2 when the frame's picture has no image or that image has no SVG
		// form. The check reads the frame, but the stored image is the image argument.
		if (pictureFrame.getPictureFormat().getPicture().getImage() == null || pictureFrame.getPictureFormat().getPicture().getImage().getSvgImage() == null)
			throw new ArgumentException2("PictureFrameFormat must represent SVG image.");
		// The cast throws ClassCastException for any image that is not an SvgImage.
		svgImage = (SvgImage)image;
		// Both styles start from the frame's settings; resolveStyles later resets some of their
		// fields and the walk refines them.
		setFillStyle(new FillStyle(pictureFrame));
		setStrokeStyle(new StrokeStyle(pictureFrame));
	}
	/** 
	 Extract all styles from frame and image, merge it and return resulted image.
	 
	 @return Image.
	*/
	final Image getStyledImage()
	{
		// collectStyles must run first, because it fills the two styles that this test and
		// buildConvertedImage read. When both stay empty, the original image object is returned
		// rather than a new one.
		collectStyles();
		if (!getStrokeStyle().isEmpty() || !getFillStyle().isEmpty())
			return buildConvertedImage();
		else
			return this.svgImage;
	}
	private void collectStyles()
	{
		// loadDocument also replaces styles, nodeProps, nodeOverrides and styleSheet, so rules
		// from an earlier call never carry over.
		SvgDocument document = loadDocument(svgImage.getSvgContent());
		SvgNode root = document.documentElement;
		// The text of each CSS rule is added to styles, whose rule names are scanned in the next
		// loop.
		if (styleSheet.getStyleSheet() != null)
		{
			Iterator iterator = styleSheet.getStyleSheet().getCssRules().iterator();
			try
			{
				while (iterator.hasNext())
				{
					StyleRef classStyle = (StyleRef)iterator.next();
					styles.addRules(classStyle.getCssText());
				}
			}
			finally
			{
				// The iterator is disposed only if it implements Disposable; the finally block
				// also runs when a cast in the loop throws.
				if (NumberUtil.isInstanceOf(iterator, Disposable.class))
				{
					((Disposable)iterator).dispose();
				}
			}
		}
		Iterator iterator = styles.getRules().entryIterator();
		try
		{
			while (iterator.hasNext())
			{
				MapEntry style = (MapEntry)iterator.next();
				// A rule name counts only if it contains the theme marker together with Fill or
				// Stroke, and a name holding both parts updates both styles. The Fill or Stroke
				// position, not the theme position, marks where parseMsStyle stops reading.
				int indexOfTheme = StringHelper.indexOf((String)style.getKey(), markerTheme);
				int indexOfFill = StringHelper.indexOf((String)style.getKey(), markerFill);
				if (indexOfTheme >= 0 && indexOfFill >= 0)
				{
					parseMsStyle(getFillStyle(), (String)style.getKey(), indexOfFill);
				}
				int indexOfStroke = StringHelper.indexOf((String)style.getKey(), markerStroke);
				if (indexOfTheme >= 0 && indexOfStroke >= 0)
				{
					parseMsStyle(getStrokeStyle(), (String)style.getKey(), indexOfStroke);
				}
			}
		}
		finally
		{
			if (NumberUtil.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
		// Merges per-node overrides into the tree, then folds shape attributes into the two
		// styles.
		resolveStyles(root);
	}
	/**
	 * These name parts are used both to recognise theme rules in collectStyles and to rebuild them
	 * in buildStyleSheet, so a change here alters reading and writing alike.
	 */
	private static final String markerTheme = ".MsftOfcThm";
	private static final String markerFill = "Fill";
	private static final String markerStroke = "Stroke";
	/**
	 * Reads underscore-separated name/value pairs that come before the marker. For example,
	 * .MsftOfcThm_<name>_lumMod_75_lumOff_25_Fill with the marker at Fill splits into six parts:
	 * the theme color comes from <name>, lumMod becomes 0.75 and lumOff becomes 0.25. StrokeStyle
	 * is also passed here, so it is a subtype of FillStyle.
	 */
	private void parseMsStyle(FillStyle style, String styleName, int markerPosition)
	{
		// Taking markerPosition - 1 characters drops the character just before the marker, which
		// is expected to be the underscore separator.
		String[] attributes = StringHelper.split(StringHelper.substring(styleName, 0, markerPosition - 1), (new char[] {'_'}), ((short)0));
		// An odd count means a name has no value, so the whole rule is rejected with
		// SvgParseException.
		if (attributes.length % 2 > 0)
		{
			throw new SvgParseException(0, "Invalid SvgMsStyle", styleName);
		}
		float opacity = 0f;
		for (int i = 0; i < attributes.length; i = i + 2)
		{
			// Keys are compared exactly and case-sensitively, and unknown keys are ignored.
			if (markerTheme.equals(attributes[i]))
			{
				// Every occurrence of Main is removed before lookup. A value that was only Main
				// becomes empty and is looked up as NotDefined.
				String name = StringHelper.replaceString(attributes[i + 1], "Main", "");
				if (StringHelper.isNullOrEmpty(name))
				{
					name = "NotDefined";
				}
				style.setThemeColor(Long.valueOf(EnumValues.parse(NumberUtil.typeOf(ThemeColor.class), name)).intValue());
			}
			else if ("lumMod".equals(attributes[i]))
			{
				float[] tempVar = new float[] {opacity};
				// The value is a percentage and is divided by 100. If it fails to parse, the
				// style's existing lumMod is left as it was.
				boolean success = FloatUtil.tryParse(attributes[i + 1], tempVar);
				opacity = tempVar[0];
				if (success)
				{
					style.setLumMod(opacity / 100f);
				}
			}
			else if ("lumOff".equals(attributes[i]))
			{
				float[] tempVar2 = new float[] {opacity};
				boolean success = FloatUtil.tryParse(attributes[i + 1], tempVar2);
				opacity = tempVar2[0];
				if (success)
				{
					style.setLumOff(opacity / 100f);
				}
			}
		}
		// Sets color type 1 after the pairs are read, even if no pair set a theme color.
		style.setColorType((byte)1);
	}
	/**
	 * Uses the node's own attributes as overrides. Descendants then drop any attribute the node
	 * already sets to the same value, and their transforms lose the node's transform as a prefix.
	 */
	private void clearChildStyles(SvgNode parent)
	{
		applyOverrides(parent, parent.attributes);
	}
	/** 
	 Removes from all descendants the properties that repeat the given ones and strips the given transform prefix.
	*/
	private void applyOverrides(SvgNode parent, StringPairMap<String, String> overrides)
	{
		// Recurses into every child with the same overrides, so the whole subtree is stripped, not
		// just the direct children. Example: with the override translate(5,0), a child with
		// translate(5,0) scale(2) keeps scale(2), and a child with exactly translate(5,0) loses
		// the attribute through the equality branch.
		for (int i = 0; i < parent.getChildren().getCount(); i++)
		{
			SvgNode node = parent.getChildren().get(i);
			Iterator iterator = overrides.iterator();
			try
			{
				while (iterator.hasNext())
				{
					MapEntry propertyName = (MapEntry)iterator.next();
					// Only properties the child already has are changed; this method never adds
					// attributes.
					if (node.attributes.hasProperty((String)propertyName.getKey()))
					{
						if (StringHelper.areEqual(node.attributes.getProperty((String)propertyName.getKey()), (String)propertyName.getValue()))
						{
							node.attributes.removeProperty((String)propertyName.getKey());
							continue;
						}
						else
						{
							// The child's transform starts with the inherited one: keep only its own remainder.
							if ("transform".equals(propertyName.getKey()) && StringHelper.startsWith(node.attributes.getProperty("transform"), overrides.get_Item("transform")))
							{
								String trimmedProp = StringHelper.trim(StringHelper.remove(node.attributes.getProperty("transform"), 0, overrides.get_Item("transform").length()));
								// When the child's transform is only the inherited prefix plus
								// whitespace, the attribute is removed.
								if (StringHelper.isNullOrEmpty(trimmedProp))
								{
									node.attributes.removeProperty("transform");
									i--;
									continue;
								}
								else
								{
									node.attributes.setProperty("transform", trimmedProp);
									continue;
								}
							}
						}
					}
				}
			}
			finally
			{
				if (NumberUtil.isInstanceOf(iterator, Disposable.class))
				{
					((Disposable)iterator).dispose();
				}
			}
			applyOverrides(node, overrides);
		}
	}
	/**
	 * Works on a freshly loaded copy of the original markup, not the document collectStyles read,
	 * so overrides merged there do not reach the output. The fill and stroke written are whatever
	 * the two styles hold at call time.
	 */
	public final Image buildConvertedImage()
	{
		// The style text depends only on the two styles, not on the document loaded next.
		String styleString = buildStyleSheet();
		SvgDocument document = this.loadDocument((svgImage.getSvgContent()));
		SvgNode parent = document.documentElement;
		// The walk is pre-order: each visible node strips what it already sets from its
		// descendants before those descendants are visited.
		walkVisibleNodes(parent, new NodeVisitor(){
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.DOM.Util.SvgMsStyleConverter.RemoveAllPropsFromChildren(Aspose.Svg.Model.SvgNode)";
			}

			@Override
			public void visit(SvgNode node)
			{
				clearChildStyles(node);
			}
		});
		// Runs after the stripping walk has finished, so that walk never visits the new style
		// element.
		insertStyleElement(document, styleString);
		// A direct caller that skips getStyledImage's check still gets the style element, but no
		// attribute rewrites when both styles are empty.
		if (!getStrokeStyle().isEmpty() || !getFillStyle().isEmpty())
		{
			walkVisibleNodes(parent, new NodeVisitor(){
				@Override
				public String getDelegateId()
				{
					return "Aspose.Slides.DOM.Util.SvgMsStyleConverter.ApplyNewMsStyle(Aspose.Svg.Model.SvgNode)";
				}

				@Override
				public void visit(SvgNode node)
				{
					applyFillAndStroke(node);
				}
			});
		}
		// Reusing the source's resolver and base URI makes relative references resolve the same
		// way in the output.
		return new SvgImage ( SvgWriter.write(document), svgImage.getExternalResolver(), svgImage.getBaseUri());
	}
	/**
	 * Produces the form that parseMsStyle reads: one rule for each style that has color type 1 and
	 * a theme color. Example: theme name X, lumMod 0.75 and no lumOff give
	 * .MsftOfcThm_X_lumMod_75_Fill followed by a block that sets fill to the CSS color. Returns an
	 * empty string when neither style qualifies.
	 */
	private String buildStyleSheet()
	{
		TextBuilder styleBuilder = new TextBuilder();
		if (this.getFillStyle().getColorType() == 1 && this.getFillStyle().getThemeColor() != -1)
		{
			styleBuilder.append(StringHelper.concat(markerTheme, "_", EnumByOrdinal.getName(ThemeColor.class, this.getFillStyle().getThemeColor()), "_"));
			if (!FloatUtil.isNaN(this.getFillStyle().getLumMod()))
			{
				// Converts the fraction back to a rounded percentage, so 0.75 becomes 75.
				int intValue = NumberUtil.castTo(MathHelper.round(this.getFillStyle().getLumMod() * 100f), 14);
				styleBuilder.append(StringHelper.concat("lumMod", "_", IntUtil.format(intValue), "_"));
			}
			if (!FloatUtil.isNaN(this.getFillStyle().getLumOff()))
			{
				int intValue = NumberUtil.castTo(MathHelper.round(this.getFillStyle().getLumOff() * 100f), 14);
				styleBuilder.append(StringHelper.concat("lumOff", "_", IntUtil.format(intValue), "_"));
			}
			styleBuilder.append(StringHelper.concat(markerFill, " {\n fill:", this.getFillStyle().getCssColor(), ";\n}\n"));
		}
		if (this.getStrokeStyle().getColorType() == 1 && this.getStrokeStyle().getThemeColor() != -1)
		{
			styleBuilder.append(StringHelper.concat(markerTheme, "_", EnumByOrdinal.getName(ThemeColor.class, this.getStrokeStyle().getThemeColor()), "_"));
			if (!FloatUtil.isNaN(this.getStrokeStyle().getLumMod()))
			{
				int intValue = NumberUtil.castTo(MathHelper.round(this.getStrokeStyle().getLumMod() * 100f), 14);
				styleBuilder.append(StringHelper.concat("lumMod", "_", IntUtil.format(intValue), "_"));
			}
			if (!FloatUtil.isNaN(this.getStrokeStyle().getLumOff()))
			{
				int intValue = NumberUtil.castTo(MathHelper.round(this.getStrokeStyle().getLumOff() * 100f), 14);
				styleBuilder.append(StringHelper.concat("lumOff", "_", IntUtil.format(intValue), "_"));
			}
			styleBuilder.append(StringHelper.concat(markerStroke, " {\n stroke:", this.getStrokeStyle().getCssColor(), ";\n}\n"));
		}
		return styleBuilder.toString();
	}
	private void insertStyleElement(SvgDocument document, String style)
	{
		SvgContainer root = document.getRootContainer();
		// Removes only the first root child that is a style element with no attributes; later
		// ones, and style elements with attributes, stay.
		for (int i = 0; i < root.getChildren().getCount(); i++)
		{
			SvgNode node = root.getChildren().get(i);
			if ("style".equals(node.tagName) && node.attributes.size() == 0)
			{
				root.getChildren().removeAt(i);
				break;
			}
		}
		// The old style element is removed even when the new text is empty; in that case nothing
		// replaces it.
		if (!StringHelper.isNullOrEmpty(style))
		{
			SvgNode styleNode = new SvgNode("style", new SvgAttributes(), document.documentElement);
			styleNode.appendChild( new TextContent(style));
			// Index 0 places the generated rules before all other root content.
			root.getChildren().insert(0, styleNode);
		}
	}
	/**
	 * Only renderable children are visited or descended into. Hidden or collapsed visibility, or
	 * display none, skips a node together with its whole subtree. The visitor runs on a node
	 * before its children, and the node passed in is never visited itself.
	 */
	private void walkVisibleNodes(SvgNode node, NodeVisitor visitor)
	{
		for (int i = 0; i < node.getChildren().getCount(); i++)
		{
			SvgNode child = node.getChildren().get(i);
			if (ResourceUtil.isRenderable(child))
			{
				String styleVisibility = child.attributes.getProperty("visibility");
				if (StringHelper.equalsWithMode("hidden", styleVisibility, ((short)3)) || StringHelper.equalsWithMode("collapse", styleVisibility, ((short)3)) || StringHelper.equalsWithMode("none", child.attributes.getProperty("display"), ((short)3)))
				{
					continue;
				}
				visitor.visit(child);
				walkVisibleNodes(child, visitor);
			}
		}
	}
	/**
	 * Every visited node gets the same fill and stroke. A NaN opacity or width, meaning the shapes
	 * disagreed, leaves that attribute as the node had it.
	 */
	private void applyFillAndStroke(SvgNode node)
	{
		if (node == null)
		{
			return;
		}
		// The root-level svg element is left without fill or stroke attributes.
		if ("svg".equals(node.tagName))
		{
			return;
		}
		if (!this.getFillStyle().isEmpty())
		{
			node.attributes.setProperty("fill", this.getFillStyle().getCssColor());
			if (!FloatUtil.isNaN(this.getFillStyle().getOpacity()))
			{
				node.attributes.setProperty("fill-opacity", FloatUtil.format(this.getFillStyle().getOpacity(), Locale2.getInvariantCulture()));
			}
		}
		if (!this.getStrokeStyle().isEmpty())
		{
			node.attributes.setProperty("stroke", this.getStrokeStyle().getCssColor());
			if (!FloatUtil.isNaN(this.getStrokeStyle().getOpacity()))
			{
				node.attributes.setProperty("stroke-opacity", FloatUtil.format(this.getStrokeStyle().getOpacity(), Locale2.getInvariantCulture()));
			}
			if (!DoubleUtil.isNaN(this.getStrokeStyle().getWidth()))
			{
				node.attributes.setProperty("stroke-width", DoubleUtil.format(this.getStrokeStyle().getWidth(), Locale2.getInvariantCulture()));
			}
			// Dash style -1 means the shapes disagreed and 0 means no dash was found; either way
			// dashing is left untouched. The early return skips nothing else because stroke
			// handling is the method's last step.
			if (this.getStrokeStyle().getDashStyle() == -1 || this.getStrokeStyle().getDashStyle() == 0)
			{
				return;
			}
			// The old linecap is removed first, so dash styles other than 1 and 2 end up with no
			// explicit linecap. The dash array is built from the dash style and the stroke width.
			node.attributes.removeProperty("stroke-linecap");
			node.attributes.setProperty("stroke-dasharray", DashPattern.toDashArray(getStrokeStyle().getDashStyle(), getStrokeStyle().getWidth()));
			if (this.getStrokeStyle().getDashStyle() == 1)
			{
				node.attributes.setProperty("stroke-linecap", "round");
			}
			if (this.getStrokeStyle().getDashStyle() == 2)
			{
				node.attributes.setProperty("stroke-linecap", "square");
			}
		}
	}
	/**
	 * Order matters: the tree is prepared before node properties, overrides and style sheets are
	 * collected from it. The results go into the four fields below, which collectStyles and
	 * resolveStyles read afterwards.
	 */
	private SvgDocument loadDocument(String document)
	{
		styles = new ResourceSchema();
		nodeProps = new ResourceTable();
		nodeOverrides = new KeyedStore<String, StringPairMap<String, String>>();
		styleSheet = new ResourceRefs();
		SvgDocument doc = SvgLoader.load(document);
		SvgNode documentRoot = doc.documentElement;
		ResourceUtil.prepareTree(documentRoot, false);
		ResourceUtil.collectNodes(documentRoot, nodeProps, svgImage.getResourceContext());
		ResourceUtil.collectOverrides(documentRoot, false, nodeOverrides);
		ResourceUtil.collectStyleSheets(documentRoot, svgImage.getResourceContext(), styleSheet);
		return doc;
	}
	/**
	 * Tables for each load: styles holds rule text, nodeProps maps keys to nodes, nodeOverrides
	 * maps the same keys to property overrides, and styleSheet holds the collected sheets.
	 */
	private ResourceSchema styles;
	private ResourceTable nodeProps;
	private KeyedStore<String, StringPairMap<String, String>> nodeOverrides;
	private ResourceRefs styleSheet;
	/**
	 * Seeds the merge state before the walk. Width and both opacities get the not-yet-set
	 * sentinel, color type is set to 1 and dash style to 0, so the first shape seeds every value.
	 * The width sentinel is -3.4028235E+38f held as a double; updateNodeStyle casts it back to
	 * float, where it equals the value mergeValue tests for.
	 */
	private void resolveStyles(SvgNode documentRoot)
	{
		// Overrides are merged first so the shapes checked below carry their overridden
		// attributes.
		mergeOverrides(documentRoot);
		getStrokeStyle().setWidth(-3.4028234663852886E+38);
		getFillStyle().setOpacity(-3.4028235E+38f);
		getStrokeStyle().setOpacity(-3.4028235E+38f);
		getFillStyle().setColorType((byte) 1);
		getStrokeStyle().setColorType((byte) 1);
		getStrokeStyle().setDashStyle((byte)0);
		walkVisibleNodes(documentRoot, new NodeVisitor(){
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.DOM.Util.SvgMsStyleConverter.CheckNode(Aspose.Svg.Model.SvgNode)";
			}

			@Override
			public void visit(SvgNode node)
			{
				checkNode(node);
			}
		});
	}
	/**
	 * For each collected node that has overrides, writes every override onto the node, setting or
	 * adding it as needed, then strips repeats of those overrides from the node's descendants.
	 * Afterwards, non-renderable use elements are removed from the whole tree.
	 */
	private void mergeOverrides(SvgNode node)
	{
		Iterator iterator = nodeProps.getNodes().entryIterator();
		try
		{
			while (iterator.hasNext())
			{
				MapEntry pair = (MapEntry)iterator.next();
				if (nodeOverrides.containsKey((String)pair.getKey()))
				{
					StringPairMap<String, String> overriddenProps = nodeOverrides.get_Item((String)pair.getKey());
					Iterator propsIterator = overriddenProps.iterator();
					try
					{
						while (propsIterator.hasNext())
						{
							MapEntry style = (MapEntry)propsIterator.next();
							if (((SvgNode)pair.getValue()).attributes.hasProperty((String)style.getKey()))
							{
								((SvgNode)pair.getValue()).attributes.setProperty((String)style.getKey(), (String)style.getValue());
							}
							else
							{
								((SvgNode)pair.getValue()).attributes.addProperty((String)style.getKey(), (String)style.getValue());
							}
						}
					}
					finally
					{
						if (NumberUtil.isInstanceOf(propsIterator, Disposable.class))
						{
							((Disposable)propsIterator).dispose();
						}
					}
					applyOverrides((SvgNode)pair.getValue(), overriddenProps);
				}
			}
		}
		finally
		{
			if (NumberUtil.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
		removeUnusedUses(node);
	}
	private void removeUnusedUses(SvgNode parent)
	{
		for (int i = 0; i < parent.getChildren().getCount(); i++)
		{
			SvgNode child = parent.getChildren().get(i);
			if (!ResourceUtil.isRenderable(child))
			{
				if ("use".equals(child.tagName))
				{
					// The index is decremented after a removal so the sibling that shifts into
					// that slot is not skipped.
					parent.getChildren().removeAt(i--);
				}
			}
			removeUnusedUses(child);
		}
	}
	private void checkNode(SvgNode node)
	{
		if (node == null)
		{
			return;
		}
		// Only tags listed in shapeTags reach updateNodeStyle. Any other tag is ignored here,
		// though walkVisibleNodes still descends into it.
		switch (shapeTags.indexOf(node.tagName))
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				updateNodeStyle(node);
				break;
		}
	}
	/** 
	 Merges the fill and stroke properties of an SVG shape node into the collected FillStyle and StrokeStyle.
	*/
	private void updateNodeStyle(SvgNode element)
	{
		SvgAttributes styleBuilder = element.attributes;
		// width
		if (!DoubleUtil.isNaN(this.getStrokeStyle().getWidth()))
		{
			// Each value is merged only while it is not NaN, so once shapes disagree it stays NaN
			// for the rest of the walk. Example: stroke-width 2, then 2, then 3 across three
			// shapes gives 2, 2, then NaN. A shape without stroke-width parses to NaN and also
			// ends the agreement.
			this.getStrokeStyle().setWidth(mergeValue((float)this.getStrokeStyle().getWidth(), styleBuilder.getProperty("stroke-width")));
		}
		// stroke
		if (!FloatUtil.isNaN(this.getStrokeStyle().getOpacity()))
		{
			this.getStrokeStyle().setOpacity(mergeValue(this.getStrokeStyle().getOpacity(), styleBuilder.getProperty("stroke-opacity")));
		}
		// fill
		if (!FloatUtil.isNaN(this.getFillStyle().getOpacity()))
		{
			this.getFillStyle().setOpacity(mergeValue(this.getFillStyle().getOpacity(), styleBuilder.getProperty("fill-opacity")));
		}
		// Only a style without a theme color tracks a literal color. While the collected color is
		// still EMPTY, the node's parsed color is adopted. After that, a node whose color differs
		// clears the color and sets color type -1, which stops any further color checks.
		if (!this.getFillStyle().isEmpty() && this.getFillStyle().getColorType() == 1 && this.getFillStyle().getThemeColor() == -1)
		{
			Option<ColorValue> color = parseColor(styleBuilder.getProperty("fill")).copy();
			if (ColorValue.areEqual(this.getFillStyle().getColor(), ColorValue.EMPTY) && Option.notEquals(color, null))
			{
				color = color.copy();
				if (!color.hasValue())
				{
					color = new Option<ColorValue>( ColorValue.EMPTY.copy());
				}
				this.getFillStyle().setColor(color.getValue().copy());
			}
			else if (Option.notEquals(new Option<ColorValue>(this.getFillStyle().getColor().copy()), color))
			{
				this.getFillStyle().setColor(ColorValue.EMPTY.copy());
				this.getFillStyle().setColorType((byte) -1);
			}
		}
		if (!this.getStrokeStyle().isEmpty() && this.getStrokeStyle().getColorType() == 1 && this.getStrokeStyle().getThemeColor() == -1)
		{
			Option<ColorValue> color = parseColor(styleBuilder.getProperty("stroke")).copy();
			if (ColorValue.areEqual(this.getStrokeStyle().getColor(), ColorValue.EMPTY) && Option.notEquals(color, null))
			{
				color = color.copy();
				if (!color.hasValue())
				{
					color = new Option<ColorValue>( ColorValue.EMPTY.copy());
				}
				this.getStrokeStyle().setColor(color.getValue().copy());
			}
			else if (Option.notEquals(new Option<ColorValue>( this.getStrokeStyle().getColor().copy()), color))
			{
				this.getStrokeStyle().setColor(ColorValue.EMPTY.copy());
				this.getStrokeStyle().setColorType((byte) -1);
			}
		}
		// Dash style 0 means not seen yet and is replaced by the first node's index; a later,
		// different index sets -1. getDashArrayIndex runs after this node's stroke-width has been
		// merged, so it divides by the merged width.
		if (this.getStrokeStyle().getDashStyle() != -1)
		{
			byte localDashStyle = getDashArrayIndex(element);
			if (this.getStrokeStyle().getDashStyle() == 0)
			{
				getStrokeStyle().setDashStyle(localDashStyle);
			}
			else if (this.getStrokeStyle().getDashStyle() != localDashStyle)
			{
				this.getStrokeStyle().setDashStyle((byte) -1);
			}
		}
	}
	/**
	 * Drops the first character and parses the rest as an integer under the invariant culture; on
	 * success the color is given full alpha, 255. Null, empty or unparsable text gives an Option
	 * with no value.
	 */
	private Option<ColorValue> parseColor(String colorString)
	{
		if (!StringHelper.isNullOrEmpty(colorString))
		{
			int[] colorValue = new int[] {0};
			boolean tmp = IntUtil.tryParseStyled(StringHelper.substringFrom(colorString, 1), 515, Locale2.getInvariantCulture(), colorValue);
			int result = colorValue[0];
			if (tmp)
			{
				return new Option<ColorValue>(ColorValue.withAlpha(255, ColorValue.fromArgb(result).copy()).copy());
			}
		}
		return new Option<ColorValue>();
	}
	// -3.4028235E+38f marks a value not set yet; differing values collapse to NaN.
	private float mergeValue(float currentValue, String attribute)
	{
		float newValue = parseFloatValue(attribute);
		if (currentValue == -3.4028235E+38f)
		{
			return newValue;
		}
		else if (currentValue != newValue)
		{
			return Float.NaN;
		}
		else
		{
			return currentValue;
		}
	}
	/**
	 * Commas become dots before parsing under the invariant culture, so 1,5 reads as 1.5. Null,
	 * empty or unparsable text gives NaN, and mergeValue then merges the value to NaN.
	 */
	private float parseFloatValue(String attribute)
	{
		if (!StringHelper.isNullOrEmpty(attribute))
		{
			float[] attributeValue = new float[] {0f};
			boolean tmp = FloatUtil.tryParseStyled(StringHelper.replaceChar(attribute, ',', '.'), 32, Locale2.getInvariantCulture(), attributeValue);
			float result = attributeValue[0];
			if (tmp)
			{
				return result;
			}
		}
		return Float.NaN;
	}
	/**
	 * Converts each dash entry into a rounded multiple of the stroke width before DashPattern
	 * matches the pattern. Example: width 2 and the dash array 6,2 give the pattern 3, 1. Without
	 * a dash array the result is -1.
	 */
	private byte getDashArrayIndex(SvgNode element)
	{
		SvgAttributes styleBuilder = element.attributes;
		byte dashStyleIndex = -1;
		String dashArray = styleBuilder.getProperty("stroke-dasharray");
		String linecap = styleBuilder.getProperty("stroke-linecap");
		if (!StringHelper.isNullOrEmpty(dashArray))
		{
			String[] values = StringHelper.split(dashArray, (new char[] {' ', ','}), ((short)1));
			int[] pattern = new int[values.length];
			for (int i = 0; i < values.length; i++)
			{
				float[] tmpFloat = new float[] {0f};
				boolean tmp = FloatUtil.tryParseStyled(values[i], 32, Locale2.getInvariantCulture(), tmpFloat);
				tmpFloat[0] = tmpFloat[0] / (float)getStrokeStyle().getWidth();
				float value = tmpFloat[0];
				pattern[i] = NumberUtil.castTo(MathHelper.round(value), 14);
			}
			dashStyleIndex = DashPattern.findDashStyle(pattern);
		}
		return dashStyleIndex;
	}
	/**
	 * Positions 0 to 8 are the cases checkNode accepts, which cover all nine entries.
	 */
	private static final KeywordTable shapeTags = new KeywordTable("text", "tspan", "rect", "circle", "ellipse", "line", "polyline", "polygon", "path");
}
