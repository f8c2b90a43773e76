/*
 * Holds the text body of a text box, table cell, graphic frame or SlideFactory2 parent, with its
 * paragraphs, format state, layout and wrap/autofit flags. Paragraph styles are resolved lazily
 * and cached against the format's version. The parent's type picks the resolver. Text boxes and
 * table cells go through applyEffects, which layers presentation or master style lists, theme
 * effect colors, group member overrides and then this component's own overrides. Graphic frames
 * use table style properties, and SchemeColors parents use resolveStyles. The slide owner and
 * presentation are both read from a SchemeRef resolved once from the parent and then cached.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.engine.document.slides.model.common.types.NumberUtil;
import com.belvovio.internal.engine.document.slides.model.common.util.ConverterRegistry;
import com.belvovio.internal.engine.document.slides.model.common.util.ExceptionHandler;
import com.belvovio.internal.engine.document.slides.model.common.util.KeyValueMap;
import com.belvovio.internal.engine.document.slides.model.common.util.TextConverter;
import com.belvovio.internal.engine.document.slides.model.system.base.StringUtil;

import java.util.Iterator;

/** 
 
 Class implementing text body
 
*/
public final class TextComponent implements SlideComponent, ColorParent
{
	// Parent of the text body.
	private ColorParent parent = null;
	
	// Cached frame
	private SchemeHolder schemeHolder;
	
	// Cached text
	private SchemeRef schemeRef;
	
	// List of paragraphs
	private final TextBody textBody;
	
	// Cached paragraph styled
	private StyleProperty[] paragraphStyles;	
	
	// Cached version of format for cached paragraph styled
	private int cachedFormatVersion = -1;
	
	
	// Span element from theme for text body
	RgbTriple cachedSpan;
	
	// Text format
	final FormatState format;
	
	// Auto fit set for textComponent
	private boolean autoFit;
	
	// Is text will be wrapped
	private boolean wrapText;

	// Maps placeholder type to text style kind
	static final KeyValueMap<Byte, Integer> alignmentMap = new KeyValueMap<Byte, Integer>();
	
	// Component layout
	final TextLayout layout;
	
	/** 
	 Static ctor
	*/
	static
	{
		// Values pick the style list in applyEffects: 1 takes the master's title styles and 2 its
		// body styles. 3 takes the master's other styles.
		TextComponent.alignmentMap.add((byte)0, 1);
		// Keys are placeholder type bytes as returned by Placeholder.getType(), and several keys
		// share each value.
		TextComponent.alignmentMap.add((byte)2, 1);
		TextComponent.alignmentMap.add((byte)1, 2);
		TextComponent.alignmentMap.add((byte)3, 2);
		TextComponent.alignmentMap.add((byte)8, 2);
		TextComponent.alignmentMap.add((byte)9, 2);
		TextComponent.alignmentMap.add((byte)10, 2);
		TextComponent.alignmentMap.add((byte)11, 2);
		TextComponent.alignmentMap.add((byte)12, 2);
		TextComponent.alignmentMap.add((byte)13, 2);
		TextComponent.alignmentMap.add((byte)14, 2);
		TextComponent.alignmentMap.add((byte)15, 2);
		TextComponent.alignmentMap.add((byte)4, 3);
		TextComponent.alignmentMap.add((byte)5, 3);
		TextComponent.alignmentMap.add((byte)6, 3);
		TextComponent.alignmentMap.add((byte)7, 3);
	}
	
	// Initializes a new instance of the TextComponent class
	TextComponent(ColorParent parent)
	{
		// Checking for null first means the type check and the error message below never run on a
		// null parent.
		if (parent == null)
		{
			throw new com.belvovio.internal.engine.document.slides.model.exceptions.ArgumentNullException();
		}
		// Only these four parent kinds are accepted, and getParagraphStyles and applyEffects
		// branch on the same kinds. Any other kind fails with the runtime class name in the
		// message.
		if (!NumberUtil.isType(parent, TextBoxShape.class) && !NumberUtil.isType(parent, GraphicFrame.class) && !NumberUtil.isType(parent, SlideFactory2.class) && !NumberUtil.isType(parent, TableCellShape.class)) 
		{
			throw new com.belvovio.internal.engine.document.slides.model.exceptions.ArgumentException(com.belvovio.internal.engine.document.slides.model.system.base.StringUtil.concat("Incorrect type of parent ISlideComponent: ", com.belvovio.arrays2.ObjectUtil.getType(parent).getName()));
		}

		this.parent = parent;
		this.format = new FormatState(this);
		this.textBody = new TextBody(this);
		// Wrapping starts on, while autoFit keeps its field default of false.
		this.setWrapText(true);
		// Set layout
		this.layout = new LayoutImpl(this);
	}
	
	// Copies textComponent content from another TextComponent
	final void copyFrom(SlideComponent component)
	{
		TextComponent other = NumberUtil.as(component, TextComponent.class);
		// A component that is not a TextComponent leaves this instance unchanged; otherwise the
		// format is copied before the text items.
		if (other != null)
		{
			copyFormat(other);
			copyTextBody(other);
		}
	}
	
	// Returns autofit status for component
	final boolean isAutoFit()
	{
		return autoFit;
	}
	
	// Sets auto fit for component
	final void setAutoFit(boolean affect)
	{
		autoFit = affect;
	}
	
	// Copies text format of the given shape
	final void copyFormat(TextComponent other)
	{
		this.format.assign(other.format);
	}
	
	// Replaces the text items with copies of the other component's items
	final void copyTextBody(TextComponent other)
	{
		// Clearing first makes the result hold only copies of the other body, each built as a new
		// TextItem.
		this.textBody.clear();
		Iterator iter = other.textBody.createIterator();
		try
		{
			while (iter.hasNext())
			{
				TextItem item = (TextItem)iter.next();
				this.textBody.add(new TextItem(item));
			}
		} finally {
			// The iterator is disposed in the finally block, so it is released even when a cast or
			// copy throws mid-loop.
			if (NumberUtil.is(iter, com.belvovio.arrays2.Disposable.class)) {((com.belvovio.arrays2.Disposable)iter).dispose();}
		}
	}

	// Gets parent Color of the current object.
	@Override
	public final ColorParent getParent()
	{
		return this.parent;
	}

	// Gets cached format
	final SchemeHolder getCachedFrame()
	{
		if (this.schemeHolder == null)
		{
			// LazyResolver fills the one-element array as an out-parameter. If it yields null, the
			// field stays null and resolution is tried again on the next call.
			SchemeHolder[] holders = {this.schemeHolder};
			LazyResolver.resolve(SchemeHolder.class, this.parent, holders);
			this.schemeHolder = holders[0];
		}
		return this.schemeHolder;
	}
	
	// Gets cached text
	final SchemeRef getCachedText()
	{
		if (this.schemeRef == null)
		{
			// Same lazy out-parameter pattern as getCachedFrame; getSlideOwner and getFrameFormat
			// both depend on this result.
			SchemeRef[] refs = {this.schemeRef};
			LazyResolver.resolve(SchemeRef.class, this.parent, refs);
			this.schemeRef = refs[0];
		}
		return this.schemeRef;
	}	
	
	// Gets component bounds
	final Bounds getBounds()
	{
		// Casts the parent to SlideShape, so this only works for parents of that type.
		return computeBounds((SlideShape)getParent());
	}
	
	// Gets shape text bounds
	final Bounds computeBounds(Shape2 shape)
	{
		FormatMetrics metrics = this.format.getMetrics();
		Bounds bounds = new Bounds();
		// Calculate insets
		bounds.left = (float)metrics.getLeft();
		bounds.top = (float)metrics.getTop();
		bounds.right = (float)metrics.getRight();
		bounds.bottom = (float)metrics.getBottom();
		// If this component's own format metrics already complete the bounds, group members are
		// not consulted.
		if (bounds.isComplete())
		{
			return bounds;
		}
		
		// Find nearest text providers
		Shape2[] members = shape.getGroupMembers();
		// Members are visited in array order, and each text-bearing member's body insets are
		// merged in. The loop stops as soon as the bounds are complete.
		for (int i = 0; i < members.length; i++)
		{
			Shape2 member = members[i];
			TextComponent component = null;
			
			if (NumberUtil.isType(member, TextBoxShape.class))
			{
				component = ((TextBoxShape)member).getTextComponent();
			}
			else if (NumberUtil.isType(member, TableCellShape.class))
			{
				component = ((TableCellShape)member).getCellTextComponent();
			}
			
			if (component != null)
			{
				// merge returns a new Bounds, so copyTo writes the result back into the running
				// bounds object.
				bounds.merge(component.format.getBodyProperties().getInsets().toBounds()).copyTo(bounds);
				if (bounds.isComplete())
				{
					return bounds;
				}
			}
		}
		
		// Apply default insets.
		return bounds.merge(new Bounds(7.2F, 3.6F, 7.2F, 3.6F));
	}
	
	/** 
	 Resolves paragraph styles for a shape or graphic frame parent.
	 
	 @param spans receives the span color
	 @return Styles per level, or null when there is no slide
	*/
	final StyleProperty[] applyEffects(RgbTriple[] spans)
	{
		// The caller's span slot is reset so a stale value does not survive when no effect list
		// sets a color.
		spans[0] = null;
		SchemeColors colors = null;
		Placeholder placeholder = null;
		EffectList effects = null;
		Shape2[] members = new Shape2[0];
		
		// A SlideShape parent supplies the slide, placeholder, effect list and group members. A
		// GraphicFrame only supplies the slide, reached through its frame data's owner shape.
		if (NumberUtil.isType(this.parent, SlideShape.class))
		{
			SlideShape shape = (SlideShape)this.parent;
			colors = (SchemeColors)((SlideShape)this.parent).getSlide();
			placeholder = shape.getPlaceholder();
			effects = shape.getEffectList();
			members = shape.getGroupMembers();
		}
		if (NumberUtil.isType(this.parent, GraphicFrame.class))
		{
			colors = (SchemeColors)((GraphicFrame)this.parent).getFrameData().getOwnerShape().getSlide();
		}
		if (colors == null)
		{
			// When there is no slide there is nothing to resolve against. getParagraphStyles then
			// caches null and recomputes on every call.
			return null;
		}
		StyleProperty[] styles = new StyleValue[9];
		SlideFactory presentation = (SlideFactory)getFrameFormat();
		SchemeStyles master = findMaster(colors);
		
		// findMaster has already run above, so only the presentation is required here; the master
		// may still be null.
		if (presentation == null) 
		{
			throw new com.belvovio.internal.engine.document.slides.model.exceptions.InvalidOperationException("Presentation couldn't be empty.");
		}
		
		// Accumulate effects
		StyleCollection levels = presentation.textStyles;
		// With no master or no placeholder, the presentation's own text styles are used. A map
		// value outside 1 to 3 also keeps them.
		if (master != null && placeholder != null)
		{
			switch (TextComponent.alignmentMap.getValue(placeholder.getType()).intValue())
			{
				case 1:
					levels = master.getTitleStyles();
					break;
				
				case 2:
					levels = master.getBodyStyles();
					break;
				
				case 3:
					levels = master.getOtherStyles();
					break;
				default:
					break;
			}
		}
		for (int i = 0; i < styles.length; i++)
		{
			styles[i] = levels.getLevel(i);
		}
		StyleValue defaults = new StyleValue(levels.getDefault(), this);
		
		// Apply source style from theme
		if (effects != null)
		{
			// The effect list of this component's own shape is applied before any group member
			// overrides.
			applyEffects(effects, colors, defaults, levels, styles, spans);
		}

		// Apply style overrides
		for (int i = members.length - 1; i >= 0; i--)
		{
			SlideShape member = NumberUtil.as(members[i], SlideShape.class);
			if (member != null)
			{
				TextComponent component = null;

				if (NumberUtil.isType(member, TextBoxShape.class))
				{
					component = ((TextBoxShape)member).getTextComponent();
				}
				else if (NumberUtil.isType(member, TableCellShape.class))
				{
					component = ((TableCellShape)member).getCellTextComponent();
				}

				if (component != null)
				{
					// Apply style source
					if (member.getEffectList() != null)
					{
						// A member's effect list can recolor both the shared defaults and every
						// non-null level before that member's paragraph overrides are layered on.
						applyEffects(member.getEffectList(), colors, defaults, levels, styles, spans);
					}

					// Apply shape
					for (int j = 0; j < styles.length; j++)
					{
						styles[j] = component.format.getParagraphOverrides().applyLevel(j, styles[j]);
					}

					defaults = component.format.getParagraphOverrides().applyDefault(defaults);
				}
			}
		}
		
		// Current shape
		for (int i = 0; i < styles.length; i++)
		{
			// This component's own paragraph overrides are layered after all group members.
			styles[i] = this.format.getParagraphOverrides().applyLevel(i, styles[i]);
		}
		
		// The defaults after own overrides fall back to SlideFactory.defaultStyle. They become the
		// value for any level still null below.
		StyleValue merged = ((StyleValue)this.format.getParagraphOverrides().applyDefault(defaults)).withFallback(SlideFactory.defaultStyle);
		
		// Apply default properties and fix.
		for (int i = 0; i < styles.length; i++)
		{
			// Null levels take the merged defaults, and the others gain SlideFactory.defaultStyle
			// as a fallback.
			styles[i] = styles[i] == null ? merged : ((StyleValue)styles[i]).withFallback(SlideFactory.defaultStyle);
		}
		return styles;
	}
	
	// Applies effect list to array
	private void applyEffects(EffectList effects, SchemeColors colors, StyleProperty target, StyleCollection levels, StyleProperty[] styles, RgbTriple[] spans)
	{
		// A color kind other than -1 makes the effect's color the span color and the character
		// fill of the target defaults.
		if (effects.getColor().getColorKind() != -1)
		{
			EffectsSource source = target.getCharacterFormat().getEffectsSource();
			spans[0] = ((HslConverter)effects.getColor()).getRgb();
			
			// Set base data
			source.setFillType((byte)1);
			source.getColorFormat().copyFrom(effects.getColor());
			
			for (int i = 0; i < styles.length; i++)
			{
				// Each non-null level is replaced by a fresh StyleValue built from the base level
				// collection before the color is set. Modifications already made to that level
				// therefore do not carry into the new value.
				if (styles[i] != null)
				{
					styles[i] = new StyleValue(levels.getLevel(i), this);
					EffectsSource levelSource = styles[i].getCharacterFormat().getEffectsSource();
					
					// Set base data
					levelSource.setFillType((byte)1);
					levelSource.getColorFormat().copyFrom(effects.getColor());
				}
			}
		}
		
		ThemeColorSet colorSet = null;
		
		// Index 1 reads the first color set from the theme of the colors' owner, and index 2 reads
		// the second set from the colors' own theme. Any other index applies no color set.
		switch (effects.getIndex())
		{
			case 1:
				colorSet = colors.getOwner().getTheme().getColorScheme().getFirstSet();
				break;
			case 2:
				colorSet = colors.getTheme().getColorScheme().getSecondSet();
				break;
			default:
				break;
		}

		// Apply color from color reference
		if (colorSet != null)
		{
			// The primary, secondary and tertiary colors go to the target defaults and to every
			// non-null level alike.
			target.getCharacterFormat().setPrimary(colorSet.getPrimary());
			target.getCharacterFormat().setSecondary(colorSet.getSecondary());
			target.getCharacterFormat().setTertiary(colorSet.getTertiary());
			
			for (int i = 0; i < styles.length; i++)
			{
				if (styles[i] != null)
				{
					styles[i].getCharacterFormat().setPrimary(colorSet.getPrimary());
					styles[i].getCharacterFormat().setSecondary(colorSet.getSecondary());
					styles[i].getCharacterFormat().setTertiary(colorSet.getTertiary());
				}
			}
		}
	}
	
	/** 
	 Inherits format from parent text frame.
	*/
	final void inheritFrom(TextComponent[] sources, TextComponent target)
	{
		// The target always receives this component's text properties, whatever the sources hold.
		FormatState targetFormat = (FormatState)target.getFormatCore();
		targetFormat.setTextProperties(this.format.getTextProperties());
		
		// Fill unset attributes from the given components
		int count = this.format.getCount();
		double spacing = this.format.getSpacing();
		byte anchor = this.format.getAnchor();
		byte verticalMode = this.format.getVerticalMode();
		byte wrapMode = this.format.getWrapMode();
		
		// A null sources array writes only this component's own values, unset markers included.
		if (sources != null)
		{
			for (int i = 0; i < sources.length; i++)
			{
				if (count == 0)
				{
					count = sources[i].format.getCount();
				}
				if (com.belvovio.arrays2.DoubleUtil.isNaN(spacing))
				{
					spacing = sources[i].format.getSpacing();
				}
				if (anchor == -1)
				{
					anchor = sources[i].format.getAnchor();
				}
				if (verticalMode == -1)
				{
					verticalMode = sources[i].format.getVerticalMode();
				}
				if (wrapMode == -1)
				{
					wrapMode = sources[i].format.getWrapMode();
				}
			}
		}
		
		// Values still unset after all sources are written as their unset markers.
		targetFormat.setCount(count);
		targetFormat.setSpacing(spacing);
		targetFormat.setAnchor(anchor);
		targetFormat.setVerticalMode(verticalMode);
		targetFormat.setWrapMode(wrapMode);
		
		// Copy paragraph styles
		// Get styles
		StyleProperty[] styles = getParagraphStyles();
		
		// Store the styles as levels 1 to 9
		for (int i = 0; styles != null && i < styles.length; i++)
		{
			((DefaultStyleProvider)target.getFormatCore().getDefaultStyles()).setLevel(i + 1, (StyleValue)styles[i]);
		}
	}
	
	/** 
	 Gets paragraph styles.
	*/
	final StyleProperty[] getParagraphStyles()
	{
		// Styles are rebuilt when nothing is cached or the format version differs from the one
		// recorded at the last build. The cached span is refreshed together with them.
		if (this.paragraphStyles == null || this.cachedFormatVersion != this.format.getVersion())
		{
			// Check parent
			if (parent != null)
			{
				// Text boxes and table cells resolve through the placeholder, theme and group
				// layering in applyEffects.
				if (NumberUtil.isType(parent, TextBoxShape.class) || NumberUtil.isType(parent, TableCellShape.class))
				{
					RgbTriple[] spans = {this.cachedSpan};
					this.paragraphStyles = applyEffects(spans);
					this.cachedSpan = spans[0];
					this.cachedFormatVersion = this.format.getVersion();
				}
				// From slide frame or table
				else
				{
					// A parent that is itself a SchemeColors resolves against the presentation
					// styles and its master's body defaults.
					SchemeColors colors = NumberUtil.as(parent, SchemeColors.class);
					if (colors != null)
					{
						RgbTriple[] spans = {this.cachedSpan};
						this.paragraphStyles = resolveStyles(colors, spans);
						this.cachedSpan = spans[0];
						this.cachedFormatVersion = this.format.getVersion();
					}
					else
					{
						GraphicFrame frame = NumberUtil.as(parent, GraphicFrame.class);
						if (frame != null)
						{
							// First of all get master slide
							SchemeColors slideColors = (SchemeColors)getSlideOwner();
							MasterSlideData master = findMaster(slideColors);
							RgbTriple[] spans = {this.cachedSpan};
							this.paragraphStyles = resolveOverrides(slideColors, master, frame.getTableData().getStyleProperties(), spans);
							this.cachedSpan = spans[0];
							this.cachedFormatVersion = this.format.getVersion();
						}
						else
						{
							// Other parent: return default styles
							this.cachedFormatVersion = this.format.getVersion();
							// Any other parent kind gets the default styles, and the version is
							// still recorded so the lookup is not repeated.
							this.paragraphStyles = getDefaultParagraphStyles();
						}
					}
				}
			}
			else
			{
				this.cachedFormatVersion = this.format.getVersion();
				this.paragraphStyles = getDefaultParagraphStyles();
			}
		}
		return this.paragraphStyles;
	}
	
	/** 
	 Indicates whether paragraph has number(Bullet).
	*/
	final boolean hasNumbering()
	{
		FontInfo bullet = this.format.getBullet();
		boolean hasNumber = false;
		if (bullet != null)
		{
			// A null bullet, or a bullet type of -1, 41 or 0, counts as no numbering.
			hasNumber = bullet.getBulletType() != -1 && bullet.getBulletType() != 41 && bullet.getBulletType() != 0;
		}
		
		return hasNumber;
	}
	
	private static MasterSlideData findMaster(SchemeColors colors)
	{
		// A slide yields its master and a layout slide yields its master slide. Otherwise the
		// colors object itself is returned when it is a MasterSlideData, else null.
		MasterSlideData master;
		SlideObject slide = NumberUtil.as(colors, SlideObject.class);
		if (slide != null)
		{
			master = (MasterSlideData)slide.getMaster();
		}
		else
		{
			LayoutSlide layoutSlide = NumberUtil.as(colors, LayoutSlide.class);
			if (layoutSlide != null)
			{
				master = (MasterSlideData)layoutSlide.getMasterSlide();
			}
			else
			{
				master = NumberUtil.as(colors, MasterSlideData.class);
			}
		}
		return master;
	}
	
	/** 
	 Returns default styles for component.
	*/
	private StyleValue[] getDefaultParagraphStyles()
	{
		StyleValue[] result = new StyleValue[9];
		// With a presentation, the nine levels come from its text styles. Without one, all nine
		// entries reference the same SlideFactory.defaultStyle object.
		if (this.getFrameFormat() != null)
		{
			DefaultStyleProvider levels = ((SlideFactory)this.getFrameFormat()).textStyles;
			for (int i = 0; i < result.length; i++)
			{
				result[i] = (StyleValue)levels.getLevel(i);
			}
		}
		else
		{
			for (int i = 0; i < result.length; i++)
			{
				result[i] = (StyleValue)SlideFactory.defaultStyle;
			}
		}
		return result;
	}
	
	/** 
	 Resolves style collection in given slide
	*/
	private StyleValue[] resolveStyles(SchemeColors colors, RgbTriple[] spans)
	{
		StyleValue[] result = new StyleValue[9];
		// No span color is derived on this path, so the cached span becomes null.
		spans[0] = null;
		// First of all get master slide
		MasterSlideData master = findMaster(colors);
		
		// Start from presentation style list
		DefaultStyleProvider levels = ((SlideFactory)this.getFrameFormat()).textStyles;
		for (int i = 0; i < result.length; i++)
		{
			result[i] = (StyleValue)levels.getLevel(i);
		}
		
		// Create default properties
		StyleValue defaults = new StyleValue(((ColorParent)levels.getDefault()).getParent());
		
		// Accumulate styles
		if (master != null)
		{
			defaults = defaults.withFallback(master.getBodyStyles().getDefault());
		}
		
		// Apply default properties and fix.
		for (int i = 0; i < result.length; i++)
		{
			// Null levels take these defaults, and the others fall back to
			// SlideFactory.defaultStyle.
			result[i] = result[i] == null ? defaults : result[i].withFallback(SlideFactory.defaultStyle);
		}
		return result;
	}
	
	/** 
	 Resolves style collection in given table.
	*/
	private StyleProperty[] resolveOverrides(SchemeColors colors, SchemeStyles master, TableStyleProperties properties, RgbTriple[] spans)
	{
		StyleProperty[] styles = new StyleValue[9];
		spans[0] = null;
		// Presentation text styles are the starting point; a master replaces them with its other
		// styles.
		DefaultStyleProvider levels = ((SlideFactory)colors.getFrameFormat()).textStyles;
		
		// Check table style for text body
		if (master != null)
		{
			levels = (DefaultStyleProvider)master.getOtherStyles();
		}
		
		// With table properties, each level is copied from the level collection with a default
		// fallback. Without them, all nine levels are fresh StyleValues over
		// SlideFactory.defaultStyle, and the level collection is not read.
		if (properties != null)
		{
			// Apply table styles
			for (int i = 0; i < styles.length; i++)
			{
				// Initialize styles
				styles[i] = levels.getLevel(i);
				if (styles[i] == null)
				{
					styles[i] = new StyleValue(SlideFactory.defaultStyle, this);
				}
				else
				{
					styles[i] = ((StyleValue)styles[i]).withFallback(SlideFactory.defaultStyle);
				}
			}
		}
		else
		{
			for (int i = 0; i < styles.length; i++)
			{
				styles[i] = new StyleValue(SlideFactory.defaultStyle, this);
			}
		}
		
		if (properties != null)
		{
			// Cache span color
			spans[0] = ((HslConverter)properties.getColor()).resolve(colors);
			
			// Apply styles
			for (int i = 0; i < styles.length; i++)
			{
				styles[i].getCharacterFormat().setBoldState(properties.getBoldState());
				styles[i].getCharacterFormat().setItalicState(properties.getItalicState());

				// The fill type and scheme color are set only when the table color resolved to a
				// non-null value.
				if (spans[0] != null)
				{
					// Set default effect
					styles[i].getCharacterFormat().getEffectsSource().setFillType((byte)1);

					styles[i].getCharacterFormat().getEffectsSource().getColorFormat().setSchemeColor(12);
				}
			}
		}

		// Apply own paragraph overrides
		if (this.format.getParagraphOverrides() != null)
		{
			for (int i = 0; i < styles.length; i++)
			{
				styles[i] = this.format.getParagraphOverrides().applyLevel(i, styles[i]);
			}
		}
		return styles;
	}
	
	/** 
	 Gets or sets indicates that text will be wrapped
	*/
	final boolean isWrapText()
	{
		return this.wrapText;
	}
	
	final void setWrapText(boolean affect)
	{
		this.wrapText = affect;
	}
	
	/** 
	 Returns textbody
	*/
	@Override
	public final TextBodyHolder getTextBody()
	{
		return this.textBody;
	}
	
	/** 
	 Returns text content of slide text component
	*/
	final String getTextContent()
	{
		return this.textBody.getText();
	}
	
	final void setTextContent(String str)
	{
		this.textBody.setText(str);
	}

	/** 
	 Text string for shape.
	*/
	@Override
	public final String getText()
	{
		FontSource fontSource = null;
		// The font source is read only when the cached frame and its presentation both resolve;
		// otherwise encoding detection gets null.
		if (getCachedFrame() != null && getCachedFrame().getFrameFormat() != null)
		{
			fontSource = (FontSource)((SlideFactory)getCachedFrame().getFrameFormat()).getFontSource();
		}
		int fSIndex = 0; 
		String fsString = null; 
		String[] joinedText = {fsString};
		int[] encodingKind = {0};
		String[][] lines = {null}; 
		byte[][] rawBytes =  {null};
		// detectEncoding returns the encoding kind and fills rawBytes through the out-parameter
		// array.
		encodingKind[fSIndex] = SlideFactory.detectEncoding(fontSource, rawBytes);
		byte[] bytes = rawBytes[0];
		lines[0] = TextConverter.getDefaultLines();
		if (encodingKind[fSIndex] == TextEncodingKind.EMBEDDED && bytes != null && bytes.length > 0)
		{
			lines[0] = com.belvovio.internal.engine.document.slides.model.system.base.StringUtil.split(SlideFactory.decode(bytes), new String[] {"\r\n", "\n", "\r", "\n\r"}, 0);
		}
		Integer integer = 0;
		ContextStack.getInstance();
		// In context state 1 the stack is refreshed and its state read again. An
		// IllegalStateException makes the state count as 0 and is passed to ExceptionHandler.
		if (ContextStack.getState() == 1)
		{
		  try
		  {
			ContextStack.getInstance().refresh();
			ContextStack.getInstance();
			integer = ContextStack.getState();
		  }
		  catch (IllegalStateException e)
		  {
			integer = 0;
			ExceptionHandler.handle(e);
		  }
		}
		boolean converterActive = ConverterRegistry.getCurrent() != null && ConverterRegistry.getCurrent() instanceof TextConverter;
		// Conversion is skipped when TextConverter is disabled while a TextConverter is current,
		// when the encoding is DEFAULT, or when the refreshed state is 1.
		boolean skipConversion = !TextConverter.isEnabled() && converterActive || encodingKind[fSIndex] == TextEncodingKind.DEFAULT || integer == 1;
		joinedText[0] = StringUtil.join(" ", lines[0]);
		// EMBEDDED encoding also returns the raw text. For example, a kind that is neither DEFAULT
		// nor EMBEDDED, with conversion enabled and state 0, returns the converted text.
		boolean needsConversion = skipConversion == false && encodingKind[0] != TextEncodingKind.EMBEDDED;
		
		String fsDetectCodepage = joinedText[0];
		int cp = encodingKind[0]; 
		if (!needsConversion)
		{
			return getTextContent();
		}
		return TextConverter.convert(getTextContent());
	}

	@Override
	public final void setText(String value)
	{
		// Writes straight into the text body, with no reverse of the conversion getText may apply.
		setTextContent(value);
	}

	/** 
	 Returns TextFormat of this object.
	*/
	@Override
	public final FormatHolder getFormatCore()
	{
		return this.format;
	}
	
	final FormatState getFormat()
	{
		return this.format;
	}

	/** 
	 Checks whether HyperlinkItem is in TextComponent
	*/
	final boolean hasLinks()
	{
		// Scans each paragraph's items and returns on the first HyperlinkItem. The finally blocks
		// still dispose both iterators on that early return.
		Iterator iter = getTextBody().createIterator();
		try
		{
			while (iter.hasNext())
			{
				Iterator innerIter = ((Paragraph)iter.next()).getItems().createIterator();
				try
				{
					while (innerIter.hasNext())
					{
						if (NumberUtil.isType(innerIter.next(), HyperlinkItem.class))
						{
							return true;
						}
					}
				} finally {
					if (NumberUtil.is(innerIter, com.belvovio.arrays2.Disposable.class)) {((com.belvovio.arrays2.Disposable)innerIter).dispose();}
				}
			}
		} finally {
			if (NumberUtil.is(iter, com.belvovio.arrays2.Disposable.class)) {((com.belvovio.arrays2.Disposable)iter).dispose();}
		}
		return false;
	}

	/** 
	 Gets slide owner for shape
	*/
	@Override
	public final SchemeContext getSlideOwner()
	{
		// Returns null whenever the SchemeRef cannot be resolved from the parent.
		if (this.getCachedText() != null)
		{
			return this.getCachedText().getSlideOwner();
		}
		return null;
	}
	
	/** 
	 Gets Presentation owner for shape.
	*/
	@Override
	public final Presentation getFrameFormat()
	{
		// The presentation comes from the same cached SchemeRef, so it is null exactly when
		// getCachedText is null.
		if (this.getCachedText() != null)
		{
			return this.getCachedText().getFrameFormat();
		}
		return null;
	}
}
