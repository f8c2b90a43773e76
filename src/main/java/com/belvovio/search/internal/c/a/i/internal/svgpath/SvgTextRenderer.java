/*
 * Turns SVG text elements into canvas output: ordinary text becomes TextRun nodes measured through
 * a FontRepository, while text in a registered SVG font, a built-in glyph table or the fallback
 * family is drawn one character at a time as synthetic path elements handed to
 * SvgElementConverter. The renderer keeps a pen position (currentX, currentY, pathOffset),
 * whitespace-flow flags and a block-level transform across calls, and updateTextPosition resets
 * them so each text block starts fresh before addText, addTextWithPosition or addTextOnPath
 * advance the pen. parseTextStyle layers an element's attributes onto its parent's style, and its
 * font-family step goes through resolveFontFamily, which can load @font-face bytes into the cache
 * that createTextRun reads. registerFontFaces fills the glyph tables that renderTextWithFont and
 * addTextOnPath draw from.
 */
package com.belvovio.search.internal.c.a.i.internal.svgpath;

import com.belvovio.search.internal.css.values.FontData;
import com.belvovio.search.internal.css.values.UriReference;
import com.belvovio.search.internal.css.values.XmlNode;
import com.belvovio.search.internal.css.values.FontFaceElement;
import com.belvovio.search.internal.font.table.TrueTypeFont;
import com.belvovio.search.internal.font.table.FontFactory;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.font.table.WoffDecoder;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.c.a.i.internal.render.GlyphIndices;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.FontFamily;
import com.belvovio.search.internal.shaded.ported.lib.internal.graphics.FontFlags;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.DefaultBrushes;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.shaded.ported.lib.internal.graphics.Font;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.shaded.ported.lib.internal.regex.CssFontParser;
import com.belvovio.search.internal.shaded.ported.lib.internal.regex.CssMatch;
import com.belvovio.search.internal.shaded.ported.lib.internal.regex.CssGroup;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElement;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.shaded.ported.lib.internal.rendering.RenderContext;
import com.belvovio.search.internal.shaded.ported.lib.internal.glyphs.StandardFonts;
import com.belvovio.search.internal.shaded.ported.lib.internal.glyphs.FontEntry;
import com.belvovio.search.internal.shaded.ported.lib.internal.glyphs.GlyphPath;
import com.belvovio.search.internal.shaded.ported.lib.internal.util.DataUtils;
import com.belvovio.search.internal.imaging.internal.raster.FloatConverter;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.shaded.ported.lib.internal.lang.TypeUtils;
import com.belvovio.search.internal.shaded.ported.lib.internal.fontface.FontFaceRule;
import com.belvovio.search.internal.shaded.ported.lib.internal.fontface.FontFaceFactory;
import com.belvovio.search.internal.shaded.ported.lib.internal.fontface.FontSource;
import com.belvovio.search.internal.shaded.ported.lib.system.IDisposable;
import com.belvovio.search.internal.shaded.ported.lib.system.io.ByteStream;
import com.belvovio.search.internal.shaded.ported.lib.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.shaded.ported.lib.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.shaded.ported.lib.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * SvgTextRenderer - Handles all text-related operations for SVG rendering
 */
class SvgTextRenderer {
    
    // Regex pattern for parsing CSS font shorthand
    private final CssFontParser cssFontPattern = new CssFontParser("\\s*(?<style>normal|italic|oblique)?\\s*(?<variant>normal|small\\-caps)?\\s*(?<weight>normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(?<size>\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<height>/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<family>.*\\s*)", 74);	
    
    // Font data storage
    private final Dictionary2<String, byte[]> fontData = new Dictionary2<String, byte[]>();
    /**
     * Glyph tables keyed by family name: registerFontFaces adds one built from SVG font elements
     * and addText adds one per built-in family on first use; an element whose font-family list
     * names a key is drawn glyph by glyph from it instead of as a TextRun.
     */
    private final Dictionary2<String, FontEntry> fontsByFamily = new Dictionary2<String, FontEntry>();
    /**
     * Maps an xlink:href id, without its leading '#', to a glyph id in FontEntry.glyphsById;
     * addTextOnPath only reads it, and the same map is exposed through getFontReferences.
     */
    private final Dictionary2<String, String> fontReferences = new Dictionary2<String, String>();
    /**
     * Families drawn by addRotatedGlyphs from the built-in glyph table instead of as a TextRun;
     * addText compares against these with an exact string match.
     */
    private final String[] fallbackFamilies = new String[] { "ArialCustom" };
    private final FontLoader fontLoader;

    // Text position tracking
    
    private float pathOffset = 0;	
    /**
     * Pen position shared by all text calls: updateTextPosition sets it, applyTextAnchor shifts it
     * left, and each rendered chunk advances currentX by its width so the next tspan continues
     * where the previous one ended.
     */
    private float currentX = 0;
    /**
     * Baseline y of the pen; only updateTextPosition and addTextWithPosition change it, and a
     * mathematical dominant-baseline adds half the font size to it.
     */
    private float currentY = 0;
    
    // Transform for text
    private AffineMatrix textTransform = null;
    
    // Dependencies
    private final LengthParser lengthParser;
    private final TransformParser transformParser;
    /**
     * Renders the synthetic path and rect elements this class builds, and supplies the color
     * parser used for fill and stroke.
     */
    private final SvgElementConverter svgOutput;
	private final SvgDocument svgDocument;
    
    // Font lookup for measurement
    private final FontRepository fontProvider;
    
    // Text flow state
    private boolean trailingSpace = false;	
    /**
     * Whitespace-flow flags read and written by normalizeText: atTextStart suppresses a leading
     * space on the first chunk of a text block, and trailingSpace records that the previous chunk
     * already ended with a space so a line break does not yield two. updateTextPosition resets
     * both.
     */
    private boolean atTextStart = true;

    /**
     * Only stores the collaborators; all font tables start empty and the pen starts at the origin.
     */
    SvgTextRenderer(SvgElementConverter svgOutput,
    				LengthParser lengthParser, TransformParser transformParser,
    				FontLoader fontLoader, SvgDocument svgDocument, FontRepository fontProvider) {
    	this.lengthParser = lengthParser;
    	this.transformParser = transformParser;
    	this.svgOutput = svgOutput;
    	this.fontLoader = fontLoader;
    	this.svgDocument = svgDocument;
    	this.fontProvider = fontProvider;
    }
    
    // ==========================================
    // FONT CREATION
    // ==========================================
    
    private static FontDescriptor createFont(TextState style, int flags, FontRepository fontProvider) {
    	// Looks the font up by the style's family and size with the given style bits; the result
    	// may be null, which measureText handles by retrying with Arial.
    	return fontProvider.findFont(style.fontFamily, style.fontSize, flags);
    }
    
    // ==========================================
    // TEXT MEASUREMENT
    // ==========================================
    
    private static float measureText(String text, TextState style, FontRepository fontProvider) {
    	// Measures with no style bits, so bold or italic do not change the width; any runtime
    	// failure, including a null font from the Arial retry, makes the width 0, which leaves the
    	// pen unmoved.
    	try {
    		FontDescriptor font = createFont(style, 0, fontProvider);
    		if (font == null)
    			font = fontProvider.findFont("Arial", style.fontSize, 0);
    		
    		SizeF size = font.measureString(text);
    		return size.getWidth();
    	} catch (RuntimeException e) {
    		return 0;
    	}
    }
    
    /**
     * Removes every space, carriage return, line feed and tab anywhere in the value, not only at
     * the ends; for example "12 px" becomes "12px".
     */
    static String stripWhitespace(String value) {
    	return value.replaceAll("[ \r\n\t]", StringHelper.EMPTY);
    }
    
    // ==========================================
    // PUBLIC API
    // ==========================================
    
    public void setPathOffset(float value) {
    	// Sets the horizontal offset addTextOnPath adds to each glyph; each glyph it draws then
    	// raises the offset by 0.7 times its font size.
    	pathOffset = value;
    }
	
	/**
	 * Returns the field itself, so entries a caller adds are the ones addTextOnPath resolves.
	 */
	public Dictionary2<String, String> getFontReferences() {
		return fontReferences;
	}
    
    // ==========================================
    // TEXT RENDERING - Main methods
    // ==========================================
    
    /**
     * Main method to add text to rendering context
     */
	void addText(SvgElement element, CanvasNode root, SizeF svgSize, RenderContext renderCtx) {
    	// Errors anywhere below are logged through DebugTrace and the element is skipped, leaving
    	// the pen wherever it was when the failure happened.
    	try {
    		// Get parent text properties
    		TextState parentProperties = this.parseTextStyle(element.getParent(), null, svgSize);
			TextState textProperties = this.parseTextStyle(element, parentProperties, svgSize);
						
			// Apply text-anchor
			this.applyTextAnchor(element, textProperties);
			AttributeMap attributes = element.getAttributes();
			
			// A rotate attribute with a built-in family switches to per-glyph path drawing, so
			// that addGlyphPath can append the element's rotate value to each glyph's transform.
			if (attributes.containsKey("rotate")) {
				if (StandardFonts.getFamilyNames().contains(textProperties.fontFamily)) {
					// The glyph table for a built-in family is built once and cached in
					// fontsByFamily; later elements with that family reuse it.
					if (!fontsByFamily.containsKey(textProperties.fontFamily)) {
						
						FontEntry fe = new FontEntry();
						
						AttributeMap glyphs;
						
						StandardFonts sf = new StandardFonts();
						
						// Only Arial, Times and Courier have tables here; any other name in the
						// built-in list makes the method return without drawing or moving the pen.
						if ("Arial".equals(textProperties.fontFamily))
							glyphs = sf.getArial();
						else if ("Times".equals(textProperties.fontFamily))
							glyphs = sf.getTimes();
						else if ("Courier".equals(textProperties.fontFamily))
							glyphs = sf.getCourier();
						else return;
		
						fe.setFamily(textProperties.fontFamily);
		    			// Units per em is stored as text formatted with the fixed en-US culture,
		    			// because renderTextWithFont parses it back to compute the glyph scale.
		    			fe.setUnitsPerEm(FloatHash.format(sf.getUnitsPerEm(), invariantCulture));
		
						Iterator iterator = glyphs.iterator();
						try {
							while (iterator.hasNext()) {
								AttributeEntry it = (AttributeEntry) iterator.next();
								// When two entries share a key the first one is kept.
								if (!fe.glyphs.containsKey(it.getKey().toString())) {
									fe.glyphs.put(it.getKey().toString(), ((GlyphPath)it.getValue()).getPathData());
								}
							}
						} finally {
							// The iterator is disposed only if it implements IDisposable.
							if (TypeUtils.is(iterator, IDisposable.class)) {
								((IDisposable) iterator).dispose();
							}
						}
		    			
						fontsByFamily.addItem(textProperties.fontFamily, fe);
					}
					
					// Passes the current pen; renderTextWithFont advances currentX itself, so no
					// measurement follows here.
					renderTextWithFont(element, root, svgSize, textProperties.fontFamily, textProperties, currentX, currentY, renderCtx);
					return;
				}
			}
			
			// An element whose font-family list contains a registered family, compared entry by
			// entry without resolution, is drawn from that family's glyphs; the first registered
			// family found in iteration order wins.
			Iterator iterator = fontsByFamily.iterator();
			try {
				while (iterator.hasNext()) {
					String key = (String) ((DictionaryEntry) iterator.next()).getKey();
					if ((attributes.containsKey("font-family") && 
						(new ObjectList<>(StringHelper.split(attributes.get("font-family").toString(),new String[] { "," }, 1))).containsItem(key)))
						{						
							renderTextWithFont(element, root, svgSize, key, textProperties, currentX, currentY, renderCtx);
							return;
						}
				}
			} finally {
				if (TypeUtils.is(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
			// Text is read only after the glyph routes above, which call normalizeText themselves.
			String text = normalizeText(element);
			float x = currentX;
			float y = currentY;
			
			// children holds the parent element's attributes; the parent's fill is applied first
			// and the element's own fill after it, so the element's color wins when both are set.
			AttributeMap children = element.getParent().getAttributes();
			if (children.containsKey("fill"))
			{					
				svgOutput.getEffectsApplier().parseColor(children.get("fill").toString())
											 .apply(textProperties.fillBrush);
			}
			
			if (attributes.containsKey("fill"))
			{					
				svgOutput.getEffectsApplier().parseColor(attributes.get("fill").toString())
											 .apply(textProperties.fillBrush);
			}
			
			// small-caps is approximated by upper-casing the whole text and shrinking the size: 16
			// / 1.3 is about 12.3, rounded to 12.
			if (children.containsKey("font-variant")) {
				if (StringHelper.equals(children.get("font-variant").toString(), "small-caps")) {
					text = StringHelper.toUpperCase(text);
					textProperties.fontSize = MathUtil.round(textProperties.fontSize / 1.3F);
				}
			}
							
			// The textLength target is read from the parent. Extra width is spread only when the
			// target exceeds the measured width, and createTextRun splits it over the gaps between
			// characters. Example: target 100, width 80, 5 characters gives 20 / 4 = 5 per gap.
			// createTextRun ignores textLength for texts shorter than two characters.
			if (children.containsKey("textLength"))
			{
				float textLength = lengthParser.parse(children.get("textLength").toString(), "textLength", element);
				// Measured after the small-caps change, so the comparison uses the size that will
				// actually be drawn.
				float width = measureText(text, textProperties, fontProvider);
				
				if (textLength > width)
				{
					textProperties.textLength = textLength;
				}
			}		
					
		// A family in fallbackFamilies goes to addRotatedGlyphs; that route returns without
		// advancing currentX.
		for (String fontFamily : fallbackFamilies) {
			if (StringHelper.equals(textProperties.fontFamily, fontFamily)) {
				addRotatedGlyphs(element, root, text, x, y, textProperties, svgSize, renderCtx);
				return;
			}
		}				
		
		TextRun textRun = createTextRun(textProperties, text, x, y);
		
		// Starts from the identity matrix so the run has a transform even when neither the element
		// nor the text block sets one.
		textRun.setTransform(new AffineMatrix(1f, 0f, 0f, 1f, 0f, 0f));
		
		if (attributes.containsKey("transform"))
			transformParser.applyTransform(element, textRun, svgSize);
		
		// The block transform from updateTextPosition is set after the element's own transform, so
		// when present it is the one the run ends with.
		if (this.textTransform != null)
			textRun.setTransform(this.textTransform);
		
		root.addChild(textRun);    		
		    		
    		// Advancing by the measured width lets the next chunk continue on the same line.
    		currentX += measureText(text, textProperties, fontProvider);
    	} catch(RuntimeException e) {
    		DebugTrace.writeDebug("Error in addText : " + e.getMessage());
    		DebugTrace.writeError(e);
    	}
    }
    
    /**
     * Render text using a specific font from fontsByFamily
     */
	void renderTextWithFont(SvgElement element, CanvasNode root, SizeF svgSize,
							 String fontFamily, TextState textProperties, float x, float y, RenderContext renderCtx) {		
		
		String text = normalizeText(element);
		    		    		
		// tempX places each glyph while currentX is advanced by the same amounts, so the pen ends
		// after the last glyph; the decoration width below relies on x being the pen value at
		// entry, which every caller in this class passes.
		float tempX = x;		
		float startX = tempX;
		float glyphWidth = 0;		
		// Callers pass only keys already present in fontsByFamily.
		FontEntry fontEntry = fontsByFamily.get_Item(fontFamily);
		int len = text.length();

		Culture inv = Culture.getInvariantCulture();
		{
		for(int i = 0; i < len; i++)
		{			
			char letter = text.charAt(i);
			
			// Non-space advances come from the raster measurement in measureGlyphWidth using the
			// style's system family, not the SVG glyph; a space advances half the font size rather
			// than the full size measureGlyphWidth would return.
			if (letter != ' ')
				glyphWidth = measureGlyphWidth(letter, textProperties);
			else
				glyphWidth = textProperties.fontSize / 2f;			
			
			// Glyph outlines are in font units, so they are scaled by fontSize / unitsPerEm; size
			// 20 with 1000 units per em gives 0.02. Without a unitsPerEm value the outline is
			// drawn at scale 1.
			float scaleFactor = 1f;
				
				if (!StringHelper.isNullOrEmpty(fontEntry.getUnitsPerEm()))
					scaleFactor = textProperties.fontSize / Converter.toSingle(fontEntry.getUnitsPerEm(), inv);			
			
			// Characters without their own glyph use the entry stored under "missing-glyph", the
			// key registerFontFaces gives that element.
			if (fontEntry.glyphs.containsKey(Char.toString(letter)))
				addGlyphPath(element, fontEntry.glyphs.get(Char.toString(letter)).toString(), 
								 scaleFactor, tempX, y, root, svgSize, true,renderCtx);
			else
				addGlyphPath(element, fontEntry.glyphs.get("missing-glyph").toString(), 
								 scaleFactor, tempX, y, root, svgSize, true,renderCtx);
			
			tempX += glyphWidth;
			this.currentX += glyphWidth;
					
		}
		// Only one decoration line is drawn, chosen in the order underline, overline,
		// line-through; it is a stroke-less rect rendered like any SVG rect, filled with the
		// element's own fill or none.
		if (textProperties.underline || textProperties.overline || textProperties.lineThrough) {
			SvgElement rect = new SvgElement("rect", new AttributeMap(), null);
			rect.getAttributes().put("stroke", "none");
			if (element.getAttributes().containsKey("fill")) {
				rect.getAttributes().put("fill", element.getAttributes().get("fill").toString());
			}
			else
				rect.getAttributes().put("fill", "none");
			rect.getAttributes().put("x", FloatHash.format(startX, invariantCulture));
			// Offsets scale with the font size: for size 14 the underline sits 1.4 below the
			// baseline, the overline 11.2 above and the line-through about 4.67 above, each 1 unit
			// tall.
			if(textProperties.underline)
				rect.getAttributes().put("y", FloatHash.format(y + textProperties.fontSize / 10f, invariantCulture));
			else if(textProperties.overline)
				rect.getAttributes().put("y", FloatHash.format(y - textProperties.fontSize * .8f, invariantCulture));			
			else if(textProperties.lineThrough)
				rect.getAttributes().put("y", FloatHash.format(y - textProperties.fontSize  / 3f, invariantCulture));
			// The width is the total advance drawn in the loop, since currentX grew by each glyph
			// width starting from x.
			rect.getAttributes().put("width", FloatHash.format(currentX - x, invariantCulture));
			rect.getAttributes().put("height", FloatHash.format(textProperties.fontSize / 14f, invariantCulture));
			// Carrying the element's transform keeps the rect aligned with the glyphs, which
			// addGlyphPath also prefixes with it.
			if (element.getAttributes().containsKey("transform"))
				rect.getAttributes().put("transform", element.getAttributes().get("transform").toString());
			svgOutput.renderContainer(rect, root, svgSize, true, renderCtx);
		}
		}		 
    }
    
    /**
     * Create the actual text node for Canvas
     */
	private TextRun createTextRun(TextState props, String text, float x, float y) {
		// Style bits for the font: bold 1, italic 2, underline 4, line-through 8, combined with
		// OR, so bold italic underlined text gives 7.
		int rst = 0;
		if ((props.italic))
			rst = rst | 2;
		if ((props.bold))
			rst = rst | 1;
		if ((props.lineThrough))
			rst = rst | 8;
		if ((props.underline))
			rst = rst | 4;
		    		
		FontDescriptor font;
		// Bytes loaded by resolveFontFamily from an @font-face source take precedence over the
		// repository; the TrueTypeFont is rebuilt from them on every call.
		if (fontData.containsKey(props.fontFamily))
		{
			TrueTypeFont f = new TrueTypeFont(fontData.get_Item(props.fontFamily));
			FontFactory fontFactory = new FontFactory();
			font = new FontDescriptor(props.fontSize, rst, fontFactory.createFont(f, props.fontFamily));
		}
		else
			font = createFont(props, rst, fontProvider);
		
		// The measured size is stored on the run together with the fill color, passed for both
		// color arguments, the stroke width and the rendering mode from mapAlignment.
		SizeF size = font.measureString(text);
		TextRun r = new TextRun(font, 
								FloatConverter.toArgb(props.fillBrush), 
								FloatConverter.toArgb(props.fillBrush), 
								props.strokeWidth, 
								new PointF(x, y), 
								text, 
								size, 
								0, 
								mapAlignment(props.paintOrder));
		
		// A textLength target takes priority over letter-spacing; both apply only to texts of two
		// or more characters, and the textLength case divides by length minus one.
		if (!FloatHash.isEqual(props.textLength, 0) && text.length() > 1)
		{			
	        float fontWidth = font.measureString(text).getWidth();
	        
	        if(!FloatHash.isEqual(props.textLength, fontWidth))
	        {
	            // Each character's own metric width is reduced by diffWidth, so a narrower target
	            // shrinks every advance: measured width 100, target 80 and 5 characters give
	            // diffWidth (100 - 80) / 4 = 5. addTextWithPosition can produce such a narrower
	            // target.
	            float diffWidth = (fontWidth - props.textLength) / (text.length() - 1);
	            GlyphIndices.Builder glyphIndices = new GlyphIndices.Builder();
	            for (int i = 0; i < text.length(); i++)
	            {
	                char ch = text.charAt(i);
	                // One entry per character, carrying only its adjusted advance.
	                float charWidth = font.getMetrics().width(ch, font.getFontStyle());
	                charWidth = charWidth - diffWidth;
	                glyphIndices.add(null, charWidth, 0, 0);
	            }
	            r.setGlyphIndices(glyphIndices.build());
	        }
		}
		else if(!FloatHash.isEqual(props.letterSpacing, 0) && text.length() > 1)
		{
	        GlyphIndices.Builder glyphIndices = new GlyphIndices.Builder();
	        for (int i = 0; i < text.length(); i++)
	        {
	            char ch = text.charAt(i);
	            float charWidth = font.getMetrics().width(ch, font.getFontStyle());
	            charWidth = charWidth + props.letterSpacing;
	            glyphIndices.add(null, charWidth, 0, 0);
	        }
	        r.setGlyphIndices(glyphIndices.build());
		}
		
		return r;
	}
    
    /**
     * Render text with updated position (for Position attributes like x, y, dx, dy)
     */
	void addTextWithPosition(SvgElement element, CanvasNode root, SizeF svgSize, RenderContext renderCtx) {
		// Like addText, but the element's own x, dx, y and dy move the pen first and any runtime
		// failure is dropped without logging; there is no rotate route, fill override, fallback
		// family or textLength width check here.
		try {			
			TextState parentProperties = this.parseTextStyle(element.getParent(), null, svgSize);
			TextState textProperties = this.parseTextStyle(element, parentProperties, svgSize);
			String text = normalizeText(element);
			AttributeMap attributes = element.getAttributes();
			
			// x and y replace the pen coordinate while dx and dy add to it, and the absolute value
			// is applied before the relative one, so x=10 dx=5 puts the pen at 15.
			if (attributes.containsKey("x"))
				currentX = lengthParser.parse(attributes.get("x").toString(), "x", element);
			if (attributes.containsKey("dx"))
				currentX += lengthParser.parse(attributes.get("dx").toString(), "dx", element);
			
			if (attributes.containsKey("y"))
				currentY = lengthParser.parse(attributes.get("y").toString(), "y", element);
			if (attributes.containsKey("dy"))
				currentY += lengthParser.parse(attributes.get("dy").toString(), "dy", element);

				
				// Apply text-anchor
				this.applyTextAnchor(element, textProperties);
				
				// Captured after anchoring, so a middle or end anchor moves this chunk's start to
				// the left.
				float x = currentX;
				float y = currentY;				
				
				// Registered SVG-font families take over as in addText, starting from the
				// just-updated pen.
				Iterator iterator = fontsByFamily.iterator();
				try {
					while (iterator.hasNext()) {
						String key = (String) ((DictionaryEntry) iterator.next()).getKey();
						if ((attributes.containsKey("font-family") && 
							(new ObjectList<>(StringHelper.split(attributes.get("font-family").toString(),new String[] { "," }, 1))).containsItem(key)))
							{						
								renderTextWithFont(element, root, svgSize, key, textProperties, currentX, currentY, renderCtx);
								return;
							}
					}
				} finally {
					if (TypeUtils.is(iterator, IDisposable.class)) {
						((IDisposable) iterator).dispose();
					}
				}
				
				AttributeMap children = element.getParent().getAttributes();
				
				if (children.containsKey("font-variant")) {
					if (StringHelper.equals(children.get("font-variant").toString(), "small-caps")) {
						text = StringHelper.toUpperCase(text);
						textProperties.fontSize = MathUtil.round(textProperties.fontSize / 1.3F);
					}
				}
								
				// Unlike addText, the parsed target is kept even when it is narrower than the
				// text, so createTextRun may shrink the advances.
				if (children.containsKey("textLength"))
				{
					textProperties.textLength = lengthParser.parse(children.get("textLength").toString(), "textLength", element);
				}

				// Create text node
				TextRun textRun = createTextRun(textProperties, text, x, y);
				
				// The transform here comes from the parent element, not from the element as in
				// addText, and is parsed straight into a matrix.
				if (children.containsKey("transform"))
					textRun.setTransform(TransformFactory.fromValue(
											transformParser.parse(children.get("transform").toString(), svgSize)));
				
				if (this.textTransform != null)
					textRun.setTransform(this.textTransform);
				
				root.addChild(textRun);
				
				// Advances by the measured width so the next chunk follows this one.
				currentX += measureText(text, textProperties, fontProvider);
				} catch (RuntimeException e) {
	    	}
	}
    
    // ==========================================
    // TEXT POSITIONING
    // ==========================================
    
    /**
     * Apply text-anchor to position (start/middle/end)
     */
    private void applyTextAnchor(SvgElement element, TextState props)
    {
        // text-anchor is read from the parent and only middle and end move the pen; start or any
        // other value leaves it. With a width of 40 at x 100, middle gives 80 and end gives 60.
        // Measuring calls normalizeText, which also advances the whitespace flags.
        AttributeMap attribs = element.getParent().getAttributes();
        if (attribs.containsKey("text-anchor"))
        {
        	String align = attribs.get("text-anchor").toString();
        	if ("middle".equals(align))
        	{
            	float textWidth = measureText(normalizeText(element), props, fontProvider);
            	currentX -= textWidth / 2f;
        	}
        	else if ("end".equals(align))
        	{
        		float textWidth = measureText(normalizeText(element), props, fontProvider);
        		currentX -= textWidth;
        	}
        }
    }
    
    /**
     * Walks upward: under a text parent it reports whether the element is its parent's last child;
     * under any other parent the element must be last there and that parent must itself be last,
     * recursively. An element without a parent counts as last.
     */
    private static boolean isLastNode(SvgElement element) {
    	SvgElement parent = element.getParent();
    	if (parent != null) {
    		// children is looked up by the index of its final entry and compared by identity.
    		boolean last = (element == parent.children.get(Integer.valueOf(parent.children.size() - 1)));
    		if ("text".equals(parent.tagName)) {
    			return last;
    		} else {
    			if (!last) {
    				return false;
    			} else {
    				return isLastNode(parent);
    			}
    		}
    	}
    	return true;
    }
    
    /**
     * Normalize text content (handle whitespace, newlines, text-transform)
     */
    private String normalizeText(SvgElement element)
    {
        // Works on the element's prefix text: the trimmed content is kept and a single space
        // stands for a line break on either side, subject to the flow flags. For a prefix "\n
        // Hello\n" in mid-block, with no space pending and more nodes after it, the result is "
        // Hello " and trailingSpace becomes true.
        String text = StringHelper.trim(element.prefix);        
        boolean last = isLastNode(element);
        
        if (text.length() > 0)
        {        
            int pos = StringHelper.indexOfText(element.getPrefix(), text);
            boolean lb_before = !atTextStart && !trailingSpace && StringHelper.indexOf(element.getPrefix(), '\n', 0, pos) > -1;
            boolean lb_after = !last && StringHelper.indexOf(element.getPrefix(), '\n', pos + text.length()) > -1;  
            text = StringHelper.concat(new String[] { (lb_before) ? " " : StringHelper.EMPTY, text, (lb_after) ? " " : StringHelper.EMPTY });
            trailingSpace = lb_after;            
        }
        else if (element.getPrefix().length() > 0)
        {        
            // A whitespace-only prefix yields one space only when it contains a line break, the
            // node is neither first nor last and no space is pending; otherwise it yields the
            // empty string.
            boolean spaceExists = !last && !atTextStart && !trailingSpace && StringHelper.lastIndexOf(element.getPrefix(), '\n') > -1;
            text = (spaceExists) ? " " : StringHelper.EMPTY;
            trailingSpace = spaceExists;
        }
        
        // Any later call in the block counts as mid-text, whatever this prefix held.
        atTextStart = false;

        // text-transform is taken from the parent, compared case-insensitively, and only uppercase
        // and lowercase change the text.
        AttributeMap attrs = element.getParent().getAttributes();
        if (!attrs.containsKey("text-transform"))
        	return text;

        String value = attrs.get("text-transform").toString().toLowerCase();
        
        if ("uppercase".equals(value))
        	text = StringHelper.toUpperCase(text);
        else if ("lowercase".equals(value))
        	text = StringHelper.toLowerCase(text);
        
        return text;
    }
    
    /**
     * Update text position properties from element attributes
     */
	void updateTextPosition(SvgElement element, SizeF svgSize)
    {
        // Starts a new text block: whitespace flags are reset, and a missing x or y puts the pen
        // at 0 rather than keeping the old position.
        trailingSpace = false;
        atTextStart = true;
        
        // The style is parsed only to know the font size for the baseline adjustment below.
        TextState parent = this.parseTextStyle(element.getParent(), null, svgSize);
        TextState textProperties = this.parseTextStyle(element, parent, svgSize);
                                        
        AttributeMap attrs = element.getAttributes();
        if (attrs.containsKey("x"))
            currentX = lengthParser.parse(attrs.get("x").toString(), "x", element, svgSize);
        else
            currentX = 0;
        
        if (attrs.containsKey("dx"))
        	currentX += lengthParser.parse(attrs.get("dx").toString(), "dx", element, svgSize);
        
        if (attrs.containsKey("y"))
            currentY = lengthParser.parse(attrs.get("y").toString(), "y", element, svgSize);
        else
            currentY = 0;
        
        if (attrs.containsKey("dy"))
        	currentY += lengthParser.parse(attrs.get("dy").toString(),"dy", element, svgSize);            
            
        // The block transform is stored for addText and addTextWithPosition, and cleared when
        // absent so it does not carry into the next block.
        if (attrs.containsKey("transform"))
            textTransform = TransformFactory.fromValue(
                               transformParser.parse(attrs.get("transform").toString(), svgSize));
        else
        	textTransform = null;
            
        // Only the value mathematical moves the baseline, by half the font size: size 24 moves it
        // down by 12.
        if (attrs.containsKey("dominant-baseline"))
        {
            if (attrs.get("dominant-baseline").toString().equals("mathematical"))
            {
            	currentY += textProperties.fontSize / 2f;
            }
        }
    }
    
    /**
     * Measure the width of a single glyph
     */
    private static float measureGlyphWidth(char letter, TextState props) {
    	// Measures by rasterizing: the letter is drawn at 0.8 of the font size into a square
    	// bitmap twice the font size wide, and the width is the rightmost column holding ink plus
    	// one.
    	try {
    		// A space has no ink to find, so it is given the full font size.
    		if (letter == ' ')
    			return props.fontSize;
    					    		
    		// For size 10 the bitmap is 20 by 20 and the scan starts at column 19.
    		float fontSize = props.fontSize * 2f;
    		RectangleF rect = new RectangleF(0f, 0f, fontSize, fontSize);
    		Bitmap image = new Bitmap(
    			TypeUtils.toInt3(MathUtil.ceil(fontSize)),
    			TypeUtils.toInt3(MathUtil.ceil(fontSize)),
    			137224);
    		
    		try
    		{
	    		Canvas gfx = Canvas.create(image);
	    		try
	    		{
	    			gfx.fillRect(DefaultBrushes.getSecondaryBrush(), rect);
	    			gfx.drawString(Char.toString(letter), new Font(props.fontFamily, props.fontSize * .8f), 
	    					DefaultBrushes.getDefaultBrush(), new PointF(0, 0));
	    		}
	    		finally { gfx.dispose(); }
	    		
	    		// Scan from the right edge for the first pixel that is not white
	    		int lbound = TypeUtils.toInt3(MathUtil.ceil(fontSize - 1));		    		
	    		// Columns are scanned from right to left, each from the bottom row upward; the
	    		// first inked pixel ends the search, so ink reaching column 11 gives 12.
	    		for(int p1 = lbound; p1 >= 0; p1--)
	    			for(int p2 = lbound; p2 >= 0; p2--) {
	    				ArgbColor pixel = image.getPixel(p1, p2);
	    				if ((pixel.getRed() & 0xFF) < 0xFF ||
	    					(pixel.getGreen() & 0xFF) < 0xFF ||
	    					(pixel.getBlue() & 0xFF) < 0xFF) 
	    					return (float)p1 + 1;
	    			}
	    		// No ink at all yields the full bitmap width, and any runtime failure while
	    		// drawing yields 0.
	    		return fontSize;
    		}
    		finally { image.dispose(); }
    	} catch (RuntimeException e) {
    		return 0;
    	}
    }
    
    /**
     * Add a glyph path to the canvas (single character from text)
     */
    private void addGlyphPath(SvgElement element, String glyphData, float fontScale,
    		                  float testX, float testY, CanvasNode p_Canvas, SizeF svgSize, boolean allowTransform, RenderContext renderCtx) {
        // Builds a synthetic path whose d is the glyph outline; the transform list is applied
        // right to left, so any glyph-orientation rotation acts first, then the scale, the rotate
        // attribute, the translation to the pen and finally the element's own transform.
        Dictionary2<String, String> attributes = new Dictionary2<String, String>();
        attributes.addItem("d", glyphData);
        String transform = StringHelper.EMPTY;

        if (element.getAttributes().containsKey("transform"))
        {
        	transform = StringHelper.concat(transform, element.getAttributes().get("transform"));
        }
        transform = StringHelper.concat(transform, StringHelper.concat(new String[] { " translate(", 
        															   Converter.toStringValue(testX, Culture.getInvariantCulture()), 
        															   ",", 
        															   Converter.toStringValue(testY, Culture.getInvariantCulture()), 
        															   ")" }));
        
        if (element.getAttributes().containsKey("rotate"))        
        	transform = StringHelper.concat(transform, StringHelper.concat(new String[] { " rotate(", 
        															   element.getAttributes().get("rotate").toString(), 
        															   ")" }));
        
        // With allowTransform the vertical factor is negated, giving scale(s,-s), which flips the
        // outline vertically; every caller in this class passes true.
        transform = StringHelper.concat(transform, StringHelper.concat(new String[] { " scale(", 
              															   Converter.toStringValue(fontScale, Culture.getInvariantCulture()), 
              															   "," }));
        
        if (allowTransform) {
        	transform = StringHelper.concat(transform, "-");
        }
        
        transform = StringHelper.concat(transform, StringHelper.concat(new String[] { Converter.toStringValue(fontScale, Culture.getInvariantCulture()), 
				   															 ")" }));
        SvgElement parent = element.getParent();

        if (parent.getAttributes().containsKey("glyph-orientation-horizontal"))
        {
            // glyph-orientation-horizontal is read from the parent as a length and applied as a
            // rotation by its negated value.
            float value = lengthParser.parse(parent.getAttributes().get("glyph-orientation-horizontal").toString(), 
                                                          StringHelper.EMPTY, 
                                                          element);
            transform = StringHelper.concat(transform, StringHelper.concat(new String[] { " rotate(", 
            																	   FloatHash.format(value * -1f, invariantCulture), 
            																	   ")" }));
        }            
        
        attributes.addItem("transform", transform);
        
        // The element's remaining attributes, such as fill or stroke, are copied onto the path
        // with trimmed keys and values; d and transform built above are not overwritten, and
        // rotate is dropped because it is already part of the transform.
        Iterator iterator = element.getAttributes().iterator();
        try {
        	while (iterator.hasNext()) {
        		AttributeEntry item = (AttributeEntry) iterator.next();
				if (!attributes.containsKey(item.getKey().toString()) && 
						!"rotate".equals(item.getKey().toString())) {
					attributes.addItem(StringHelper.trim(item.getKey().toString()),
							StringHelper.trim(item.getValue().toString()));
				}
			}
        } finally {
        	if (TypeUtils.is(iterator, IDisposable.class)) {
        		((IDisposable) iterator).dispose();
        	}
        }
		
		AttributeMap attrs = new AttributeMap();
		Iterator entries = attributes.iterator();
		while (entries.hasNext()) {
			DictionaryEntry item = (DictionaryEntry) entries.next();
			attrs.put(item.getKey(), item.getValue());
		}
		
		// The path has no parent and is rendered immediately into p_Canvas.
		SvgElement child = new SvgElement("path", attrs, null);

		svgOutput.renderElement(child, p_Canvas, svgSize, renderCtx);
    }
    
    /**
     * Render the glyph referenced by xlink:href at the current path offset
     */
	void addTextOnPath(SvgElement p_Element, CanvasNode p_Canvas, SizeF svgSize, RenderContext renderCtx) {
        // Draws a single glyph referenced by xlink:href from a registered SVG font; any failure,
        // including a missing href, is dropped silently.
        try {
            String familyName = StringHelper.EMPTY;
        	if (p_Element.getAttributes().containsKey("font-family"))
        	{
        		familyName = p_Element.getAttributes().get("font-family").toString();
        	}
        	
        	// The font-family value must equal a registered family exactly; it is not passed
        	// through resolveFontFamily.
        	if (fontsByFamily.containsKey(familyName))
        	{
        		FontEntry font = fontsByFamily.get_Item(familyName);
        		String id = p_Element.getAttributes().get("xlink:href").toString();
        		
        		if (StringHelper.startsWith(id, "#"))
        			id = id.substring(1);
        		
        		if (fontReferences.containsKey(id))
        		{        			
        			// x, y and font-size come from the parent element, defaulting to 0, 0 and 10.
        			float fontSize = 10f;
        			float x = 0;
        			float y = 0;
        			
                    if (p_Element.getParent().getAttributes().containsKey("x"))
                    { x = lengthParser.parse(p_Element.getParent().getAttributes().get("x").toString(), "x", p_Element); }

                    if (p_Element.getParent().getAttributes().containsKey("y"))
                    { y = lengthParser.parse(p_Element.getParent().getAttributes().get("y").toString(), "y", p_Element); }

        			if (p_Element.getParent().getAttributes().containsKey("font-size"))
                    { fontSize = lengthParser.parse(p_Element.getParent().getAttributes().get("font-size").toString(), "font-size", p_Element); }
        			
        			// Size 10 with 1000 units per em gives scale 0.01, and each glyph moves
        			// pathOffset on by 7, a fixed 0.7 em rather than the glyph's own advance.
        			float fontScale = fontSize / Converter.toSingle(font.getUnitsPerEm(), Culture.getInvariantCulture());
        	        addGlyphPath(p_Element, font.glyphsById.get(fontReferences.get_Item(id)).toString(), fontScale, x + pathOffset, y, p_Canvas, svgSize, true, renderCtx);	            	            	            	                				
	            pathOffset += fontSize * 0.7f;
        		}
        	}
        	
        } catch (RuntimeException e) {
        }
        
    }
    
    /**
     * Render each character as a glyph path from the built-in glyph table
     */
	void addRotatedGlyphs(SvgElement parent, CanvasNode root, String text, 
						   float x, float y, TextState props, 
						   SizeF svgSize, RenderContext renderCtx) {
		// Draws each character as a path from the built-in glyph table, one path element per
		// character with the caller as parent; a character without a glyph still yields a path
		// with no d.
		StandardFonts fontsFamilies = new StandardFonts();				
		fontsFamilies.getArial();
		
		float testX = 0;
		int len = text.length();
		AttributeMap glyphs = fontsFamilies.getGlyphs();
		
		for(int i = 0; i < len; i++) {
			char letter = text.charAt(i);
			SvgElement child = new SvgElement("path", new AttributeMap(), parent);
			
			if (glyphs.containsKey(Char.toString(letter)))
				child.getAttributes().put("d", ((GlyphPath)glyphs.get(Char.toString(letter))).getPathData());
			
			// The list is applied right to left, so the translation to x + testX, y acts on the
			// outline's own coordinates before the 180-degree rotation and the scale of 0.01
			// horizontally and -1 vertically.
			String transform = StringHelper.concat(new Object[] { "scale(", FloatHash.format(0.01f, invariantCulture), 
						   ", -1)" });
			
			transform = StringHelper.concat(transform, " rotate(180)");
			transform = StringHelper.concat(transform, 
					StringHelper.concat(new String[] { " translate(", 
													   FloatHash.format(x + testX, invariantCulture), 
													   ",", 
													   FloatHash.format(y, invariantCulture), 
													   ")" }));		
			child.getAttributes().put("transform", transform);
			svgOutput.renderElement(child, root, svgSize, renderCtx);	        
			
			// Advances use the raster measurement of measureGlyphWidth and stay local, so currentX
			// is not changed.
			testX += measureGlyphWidth(letter, props);
		}		
	}
    
    // ==========================================
    // STYLE PARSING
    // ==========================================
    
    /**
     * Parse text style properties from SVG element
     */
	TextState parseTextStyle(SvgElement p_Element, TextState p_FontTextProperties, SizeF svgSize) {
				
        try
        {
            // With a parent style, props is that object itself and is changed in place; a fresh
            // TextState is made only when none is given.
            boolean hasParentProperties = p_FontTextProperties != null;
            // Only a style started without a parent, or from a parent whose family is empty, falls
            // back to Times-Roman when no font-family is set.
            boolean newTextProperties = !hasParentProperties || StringHelper.equals(p_FontTextProperties.fontFamily, StringHelper.EMPTY);            
            
	        TextState props = p_FontTextProperties;
	        
	        if (p_FontTextProperties == null)
	        {
	        	props = new TextState();
	        }
	
	        // Set style properties
	        AttributeMap attribs = p_Element.getAttributes();
	        
	        if (attribs.containsKey("baseline-shift"))
	        {
	            if (StringHelper.equals(attribs.get("baseline-shift").toString(), "sub"))
	            {
	            	props.subscript = true;
	            }
	            
	            if (StringHelper.equals(attribs.get("baseline-shift").toString(), "super"))
	            {
	            	props.superscript = true;
	            }
	        }

	    	if (attribs.containsKey("font-family"))
	    	{
	    		// The family is resolved against installed fonts and @font-face rules, which may
	    		// load font bytes into fontData as a side effect.
	    		props.fontFamily = resolveFontFamily(attribs.get("font-family").toString());
	    	}
	    	else if (newTextProperties)
	    	{
	            props.fontFamily = "Times-Roman";
	    	}

	    	if (attribs.containsKey("font-size"))
	        { 
	    		float size = lengthParser.parse(p_Element.getAttributes().get("font-size").toString(), "font-size", p_Element);
	    		// A size of 0 is ignored when inheriting, so font-size="0" keeps the parent's
	    		// size, but it is taken as given for a style with no parent.
	    		if (size != 0 || !hasParentProperties)
	    		{
	    			props.fontSize = size;
	    		}
	        }            
	
	        // In this method style flags are only ever set to true, so an inherited italic or bold
	        // is not switched off by a value such as normal.
	        if (attribs.containsKey("font-style") && StringHelper.equals(attribs.get("font-style").toString(), "italic"))
	        { 
	            props.italic = true;
	        }
	
	        // bolder and the numeric weights 500 to 900 count as bold; 100 to 400, normal and
	        // lighter do not.
	        if (attribs.containsKey("font-weight") &&
	            (StringHelper.equals(attribs.get("font-weight").toString(), "bold") ||
	             StringHelper.equals(attribs.get("font-weight").toString(), "bolder") ||
	             StringHelper.equals(attribs.get("font-weight").toString(), "500") ||
	             StringHelper.equals(attribs.get("font-weight").toString(), "600") ||
	             StringHelper.equals(attribs.get("font-weight").toString(), "700") ||
	             StringHelper.equals(attribs.get("font-weight").toString(), "800") ||
	             StringHelper.equals(attribs.get("font-weight").toString(), "900")))
	        { 
	            props.bold = true;
	        }
	
	        if (attribs.containsKey("letter-spacing"))
	        {
	        	props.letterSpacing = lengthParser.parse(attribs.get("letter-spacing").toString(), StringHelper.EMPTY, p_Element);
	        }
	        
	        boolean realStrokeExists = false;
	        boolean realFillExists = false;
	
	        // A value of none neither sets a color nor counts as present when paintOrder is chosen
	        // below.
	        if (attribs.containsKey("stroke") && !"none".equals(attribs.get("stroke").toString()))
	        {
	        	realStrokeExists = true;
	        	svgOutput.getEffectsApplier().parseColor(attribs.get("stroke").toString())
	            							 .apply(props.strokeBrush);
	        }
	
	        if (attribs.containsKey("fill") && !"none".equals(attribs.get("fill").toString()))
	        {
	        	realFillExists = true;
	        	svgOutput.getEffectsApplier().parseColor(attribs.get("fill").toString())
	                						 .apply(props.fillBrush);
	        }
	
	        if (attribs.containsKey("stroke-width"))
	        { 
	        	props.strokeWidth = lengthParser.parse(StringHelper.trim(attribs.get("stroke-width").toString()), 
	        													                     "xy", 
	        													   p_Element);
	        }
	        
	        // paintOrder codes: 0 for fill and stroke, 1 for fill only, 2 for stroke only; with
	        // neither, the inherited or default value stays.
	        if (realFillExists && realStrokeExists)
	        { 
	        	props.paintOrder = 0;
	        }
	        else if (realFillExists && !realStrokeExists)
	        { 
	        	props.paintOrder = 1;
	        }
	        else if (!realFillExists && realStrokeExists)
	        { 
	        	props.paintOrder = 2;
	        }	        
	
	        // Only an exact single keyword matches, so a combined value such as "underline
	        // overline" sets no decoration.
	        if (attribs.containsKey("text-decoration"))
	        {
	            if ("underline".equals(attribs.get("text-decoration").toString()))
	            {
	            	props.underline = true;
	            }
	            if ("overline".equals(attribs.get("text-decoration").toString()))
	            {
	                props.overline = true;
	            }                
	
	            if ("line-through".equals(attribs.get("text-decoration").toString()))
	            {
	            	props.lineThrough = true;
	            }
	        }
	
	        if (attribs.containsKey("word-spacing"))
	        {
	        	props.wordSpacing = lengthParser.parse(attribs.get("word-spacing").toString(), StringHelper.EMPTY, p_Element);
	        }
	
	        // The font shorthand is read after the individual properties, so its style, weight,
	        // size and family override them.
	        if (attribs.containsKey("font"))
	        {				
				CssMatch fontMatch = cssFontPattern.parse((String) attribs.get("font"));
				
				if (fontMatch.isMatch()) {
					
					CssGroup styleGroup = fontMatch.getGroups().getNamedGroup("style");		
					
					if (styleGroup.isSuccess() && "italic".equals(styleGroup.getValue()))
						props.italic = true;
					
					CssGroup weightGroup = fontMatch.getGroups().getNamedGroup("weight");
					
					if (weightGroup.isSuccess() && !weightGroup.getValue().isEmpty()) {
						String m_Weight = weightGroup.getValue();
						// The pattern admits only normal, bold and 100 to 900 as weights, and of
						// these bold and 500 upward set bold.
						if (StringHelper.equals(m_Weight, "bold") ||
				        	StringHelper.equals(m_Weight, "500") ||
				        	StringHelper.equals(m_Weight, "600") ||
				        	StringHelper.equals(m_Weight, "700") ||
		                	StringHelper.equals(m_Weight, "800") ||
		                	StringHelper.equals(m_Weight, "900"))
							props.bold = true;
						}
					
					CssGroup sizeGroup = fontMatch.getGroups().getNamedGroup("size");
					
					if (sizeGroup.isSuccess() && !sizeGroup.getValue().isEmpty())
					{
						String m_Size = sizeGroup.getValue();
						float size = lengthParser.parse(m_Size, StringHelper.EMPTY, p_Element);
						props.fontSize = size;
					}
										
					CssGroup familyGroup = fontMatch.getGroups().getNamedGroup("family");	
					
					if (familyGroup.isSuccess() && !familyGroup.getValue().isEmpty()) {
							// Commas become semicolons and the list is split on either; the first
							// non-empty entry is used untrimmed and without resolveFontFamily, so
							// "12px Arial, serif" yields "Arial".
							String fontFamiliesString = StringHelper.replaceChars(familyGroup.getValue(), ',', ';');
							String[] fontFamilies = fontFamiliesString.split("[,;]");
							
							for (String font : fontFamilies) {
								if (!font.isEmpty()) {							
									props.fontFamily = font;
									break;
								}
							}
					}
				}
	        }
	        

	        return props;
        
        }
        catch(RuntimeException e)
        {
            // On any runtime failure a fresh default style is returned, discarding inherited
            // values, while the caller's object may already be partly changed.
            return new TextState();
        }
    }
    
    // ==========================================
    // FONT MANAGEMENT
    // ==========================================
    
    final String resolveFontFamily(String p_FontFamily)
    {
        // Every double and single quote is removed before the list is split, so on this path
        // trimQuotes only trims whitespace.
        p_FontFamily = StringHelper.trim(StringHelper.replace(StringHelper.replace(p_FontFamily, "\"", ""), "'", ""));

        String defaultFontFamily = "Arial";
        String familyToReturn = StringHelper.EMPTY;
        String familyToReturnFlagged = StringHelper.EMPTY;

        try
        {
        	// Each listed name is matched against every installed family: a match equal to the
        	// listed name ignoring case, on a family with at least one FontFlags flag, is returned
        	// at once; otherwise the first flagged match is kept in familyToReturn, and
        	// familyToReturnFlagged takes the latest unflagged match until then.
        	String[] fonts = StringHelper.split(p_FontFamily, ',');
            trimQuotes(fonts);
            
            for(String fontName : fonts)
            {
            	for(FontFamily item : FontFamily.getAll())
                {
                    String familyName = item.getName();

                    if (DataUtils.matchesPattern(familyName, fontName, true))
                    {
                    	if (StringHelper.equals(familyToReturn, StringHelper.EMPTY))
                        {
                    		if (isUnflagged(item))
                    			familyToReturnFlagged = familyName;
                    		else
                    			familyToReturn = familyName;
                        }
                    	
                        if (StringHelper.equals(StringHelper.toLowerCase(StringHelper.trim(familyName)),
                        		StringHelper.toLowerCase(fontName)) && !isUnflagged(item))
                        {
                            return familyName;
                        }
                    }
                }
            }
            
            // A remembered flagged match is returned ahead of an unflagged one.
            if (!StringHelper.equals(familyToReturn, StringHelper.EMPTY))
            	return familyToReturn;
            if (!StringHelper.equals(familyToReturnFlagged, StringHelper.EMPTY))
            	return familyToReturnFlagged;
            
            // If nothing installed matches, the fallback becomes the first listed name, for
            // example "MyFont" for "MyFont, serif"; the checks below use the whole string.
            if (fonts.length > 0)
            	defaultFontFamily = fonts[0];

            // A system font created from the whole string is accepted when its name contains that
            // string.
            Font font = new Font(p_FontFamily, 10);
            
            if (StringHelper.indexOf(font.getName(), p_FontFamily, (short)1) > -1)
            {
                return font.getName();
            }

            // Bytes already loaded for this family short-circuit the @font-face search.
            if (fontData.containsKey(p_FontFamily))
            {
                return p_FontFamily;
            }
            if (svgDocument.getRoot() == null) return defaultFontFamily;
                
            Iterator children = svgDocument.getRoot().getChildren().iterator();
            while (children.hasNext())
            {
                XmlNode child = (XmlNode) children.next();
                if (child.getNodeType() == 5)
                {
                    FontFaceElement faceElement = TypeUtils.cast(child, FontFaceElement.class);
                    FontFaceRule rule = FontFaceFactory.create(faceElement);
                    FontFaceRule face = rule;

                    // The rule's family must equal the whole requested string exactly, after quote
                    // removal.
                    if (face.getFamily().equals(p_FontFamily))
                    {
                        Iterator sources = face.getSources().iterator();
                        while (sources.hasNext())
                        {
                            FontSource item = (FontSource) sources.next();
                            // A failing source is skipped and the next one is tried.
                            try
                            {
                                // A remote source is fetched through fontLoader, decoded from WOFF
                                // when its format, file extension or data URL says so, and cached
                                // under the requested family; the first source that loads ends the
                                // search.
                                if (!item.isLocal())
                                {
                                    FontData fontFile = fontLoader.load(this, new UriReference(item.getUrl()));
                                    
                                    byte[] fontData;
                                    if ((!StringHelper.isNullOrEmpty(item.getFormat()) && StringHelper.endsWith(item.getFormat(), "woff", (short)5)) ||
                                        (!StringHelper.isNullOrEmpty(item.getUrl()) && StringHelper.endsWith(PathUtils.getExtension(item.getUrl()), ".woff", (short)5)) ||
                                        (!StringHelper.isNullOrEmpty(item.getUrl()) && item.getUrl().contains("x-font-woff")))
                                    {
                                        ByteStream stream = new ByteStream();
                                        WoffDecoder.decode(new ByteStream(fontFile.getBytes()), stream);
                                        fontData = stream.getBuffer();
                                    }
                                    else
                                    {
                                        fontData = fontFile.getBytes();
                                    }

                                    this.fontData.addItem(p_FontFamily, fontData);
                                    return p_FontFamily;
                                }
                                else
                                {
                                    // A local source is tried as an installed font name.
                                    Font f = new Font(item.getUrl(), 10f);

                                    if (StringHelper.indexOf(f.getName(), p_FontFamily, (short)1) > -1)
                                    {
                                        return f.getName();
                                    }
                                }
                            }
                            catch(RuntimeException e) {}
                        }
                    }
                }
            }
                
            return defaultFontFamily;
        }
        catch(RuntimeException e)
        {
            // A failure after the name matching returns the first listed name if it was already
            // chosen, else Arial.
            return defaultFontFamily;
        }
    }
    
    /**
     * True when the family has none of the FontFlags values; resolveFontFamily returns families
     * for which this is false ahead of others.
     */
    private static boolean isUnflagged(FontFamily p_Item) {
    	for(Long flag : FontFlags.getValues(FontFlags.class)) {
    		if (p_Item.hasFlag(flag.intValue()))
    			return false;
    	}
    	return true;
    }
    
    /**
     * Trims each entry in place and, when it starts with a quote, drops its first and last
     * characters whatever the last one is, so 'Open Sans' becomes Open Sans.
     */
    private static void trimQuotes(String[] p_Font) {
    	for (int idx = 0; idx < p_Font.length; idx++) {                
            String font = p_Font[idx].trim();
            
            if (font.startsWith("\""))
            	font = font.substring(1, font.length() - 1);
            else if (font.startsWith("'"))
            	font = font.substring(1, font.length() - 1);
            
            p_Font[idx] = font;
        } 
    }
    
    void registerFontFaces(SvgElement root)
    {
        // All font-face and glyph elements among root's direct children feed one FontEntry, so a
        // later font-face overwrites the family and units per em of an earlier one.
        FontEntry font = new FontEntry();            
        
        Iterator iterator = root.children.iterator();
        try
        {
        while (iterator.hasNext())
        {
            // Each entry of children holds the element as its value.
            SvgElement element = (SvgElement) ((AttributeEntry) iterator.next()).getValue();

            if ("font-face".equals(element.tagName)) {
                if (element.getAttributes().containsKey("font-family")) {
                    font.setFamily(element.getAttributes().get("font-family").toString());
                }

                if (element.getAttributes().containsKey("units-per-em")) {
                	font.setUnitsPerEm(element.getAttributes().get("units-per-em").toString());
                }
            }
            if ("glyph".equals(element.tagName) || "missing-glyph".equals(element.tagName))
            {
                String unicode = StringHelper.EMPTY;
                String data = StringHelper.EMPTY;
                
                if (element.getAttributes().containsKey("unicode")) {
                	unicode = element.getAttributes().get("unicode").toString();
                }
                
                if (element.getAttributes().containsKey("d")) {
                	data = element.getAttributes().get("d").toString();
                }
                
                if (element.getAttributes().containsKey("id")) {
                	String id = element.getAttributes().get("id").toString();
                	// Glyphs with an id are indexed for addTextOnPath; the first glyph with a
                	// given id or unicode is kept and later ones are ignored.
                	if (!StringHelper.isNullOrEmpty(id) && !font.glyphsById.containsKey(id))
                	{
                		font.glyphsById.put(id, data);
                	}
                }

                if ("missing-glyph".equals(element.tagName))
                {
                    // missing-glyph is stored under that literal key, which renderTextWithFont
                    // uses for characters without a glyph.
                    unicode = "missing-glyph";
                }
                
                // A glyph with neither unicode nor the missing-glyph tag is reachable only through
                // its id.
                if (!StringHelper.isNullOrEmpty(unicode) && !font.glyphs.containsKey(unicode)) {
                	font.glyphs.put(unicode, data);
                }
            }
        }
        }
        finally
        {
        	if (TypeUtils.is(iterator, IDisposable.class)) {
        		((IDisposable) iterator).dispose();
        	}
        }
        // Nothing is registered without a family, even if glyphs were found.
        if (!StringHelper.isNullOrEmpty(font.getFamily()))
        	fontsByFamily.addItem(font.getFamily(), font);
    }
    
    /**
     * Map the paint order to the text rendering mode
     */
    static byte mapAlignment(int p_PaintOrder) {
    	// Turns paintOrder into the run's rendering mode: 0 (fill and stroke) gives 3, 2 (stroke
    	// only) gives 2, and 1 or any other value gives 1.
    	int alignment = 1;
    	switch(p_PaintOrder)
        {
            case 0:
                alignment = 3;
                break;
            case 2:
            	alignment = 2;
                break;
            default:
                break;
        }
    	return (byte) alignment;
    }

    /**
     * A fixed en-US culture used when numbers are written into attribute strings, so their
     * formatting does not follow the default locale.
     */
    private static final Culture invariantCulture = new Culture("en-US");
}
