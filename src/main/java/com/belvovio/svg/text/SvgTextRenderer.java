/*
 * Lays out SVG text glyph by glyph, keeping one pen position (currentX, currentY, rotation) that
 * carries over from call to call. applyPositioning runs for each text or tspan element: on a text
 * element it resets the pen, then it applies the element's first x, y and rotate values, and on a
 * text element it also splits the content into anchor chunks. renderTextNode then runs for each
 * text node: it applies ancestor styles, picks a font, places each character and draws any
 * decoration as a rect. applyTextAnchor consumes the chunk stored by applyPositioning, so
 * positioning must come before rendering that element's text.
 */
package com.belvovio.svg.text;

import com.belvovio.internal.core.render.engine.imaging.collections.generic.ItemList;
import com.belvovio.internal.core.render.engine.imaging.formats.config.RenderSettings;
import com.belvovio.internal.core.render.engine.imaging.formats.containers.ContainerElement;
import com.belvovio.internal.core.render.engine.imaging.formats.containers.GraphicsContainer;
import com.belvovio.internal.core.render.engine.imaging.formats.context.FontProvider;
import com.belvovio.internal.core.render.engine.imaging.formats.context.GlyphProvider;
import com.belvovio.internal.core.render.engine.imaging.formats.context.LengthResolver;
import com.belvovio.internal.core.render.engine.imaging.formats.context.RenderResources;
import com.belvovio.internal.core.render.engine.imaging.formats.dom.AttributeCollection;
import com.belvovio.internal.core.render.engine.imaging.formats.dom.ElementFactory;
import com.belvovio.internal.core.render.engine.imaging.formats.dom.Node;
import com.belvovio.internal.core.render.engine.imaging.formats.dom.NodeList;
import com.belvovio.internal.core.render.engine.imaging.formats.drawing.FontFamily;
import com.belvovio.internal.core.render.engine.imaging.formats.drawing.SizeF;
import com.belvovio.internal.core.render.engine.imaging.formats.fontdesc.FontDescriptor;
import com.belvovio.internal.core.render.engine.imaging.formats.fonts.FontData;
import com.belvovio.internal.core.render.engine.imaging.formats.fonts.FontLoader;
import com.belvovio.internal.core.render.engine.imaging.formats.fonts.FontRegistry;
import com.belvovio.internal.core.render.engine.imaging.formats.fonts.FontStream;
import com.belvovio.internal.core.render.engine.imaging.formats.shapes.RectElement;
import com.belvovio.internal.core.render.engine.imaging.formats.text.TextBuilder;
import com.belvovio.internal.core.render.engine.imaging.formats.textelements.TSpanElement;
import com.belvovio.internal.core.render.engine.imaging.formats.textelements.TextContentElement;
import com.belvovio.internal.core.render.engine.imaging.formats.textelements.TextElement;
import com.belvovio.internal.core.render.engine.imaging.formats.textelements.TextNode;
import com.belvovio.internal.core.render.engine.imaging.formats.utils.KeywordTable;
import com.belvovio.internal.core.render.engine.imaging.formats.utils.NumberUtil;
import com.belvovio.internal.core.render.engine.imaging.formats.values.LengthList;
import com.belvovio.internal.core.render.engine.imaging.formats.values.NumberList;
import com.belvovio.internal.core.render.engine.imaging.formats.values.ValueFormatter;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

public abstract class SvgTextRenderer
{
	/**
	 * Pen position in user units, advanced by each glyph and kept between text nodes so that
	 * following text continues where the last ended; only a text element in applyPositioning
	 * resets it.
	 */
	protected float currentX = 0;
	protected float currentY = 0;
	/**
	 * Rotation passed to drawGlyph; renderGlyphs replaces it with the next rotate entry after each
	 * glyph, so the last entry stays in force for the rest of the text.
	 */
	protected float rotation = 0;
	/**
	 * Pen x where the current node's glyphs begin, after the anchor shift and the first dx; the
	 * decoration rect spans from here to the final currentX.
	 */
	private float decorationStartX = 0;
	/**
	 * Text of each anchor chunk of the current text element, filled in document order by
	 * applyPositioning and collectChunks.
	 */
	protected ItemList<String> textChunks = new ItemList<String> ();
	protected final RenderResources resources;
	protected final LengthResolver lengthResolver;
	protected final FontProvider fontProvider;
	protected final GlyphProvider glyphProvider;

	/**
	 * Builds the font used for rendering from a matched font-face entry.
	 */
	protected abstract SvgFont createChunk(RecordHelper helper, FontFace fontFace);
	/**
	 * Builds the font used for rendering from an embedded, registry or fallback font descriptor.
	 */
	protected abstract SystemFont createFontElement(RecordHelper helper, FontDescriptor info);
	/**
	 * Draws the decoration rect that renderTextNode builds.
	 */
	protected abstract void renderRect(RectElement data, SizeF viewbox);

	/**
	 * Index order must match the switch in resolveFont: 0 serif, 1 sans-serif, 2 monospace.
	 */
	private static final KeywordTable genericFontFamilies = new KeywordTable("serif", "sans-serif", "monospace");

	protected SvgTextRenderer(RenderResources resources, LengthResolver lengthResolver, FontProvider fontProvider, GlyphProvider glyphProvider)
	{
		this.lengthResolver = lengthResolver;
		this.resources = resources;
		this.glyphProvider = glyphProvider;
		this.fontProvider = fontProvider;
	}

	/**
	 * An empty text node after whitespace normalization draws nothing and leaves the pen
	 * unchanged.
	 */
	public void renderTextNode(TextNode textNode, SizeF viewbox)
	{
		try
		{
			String text = normalizeWhitespace(textNode);
			if (StringHelper.isNullOrEmpty(text))
                return;

			// Ancestors are inserted at index 0, so the list runs from the outermost kept ancestor
			// down to the direct parent, and styles are applied in that order.
			ItemList<Node> nodes = new ItemList<Node>();

			// The direct parent is always kept whatever its type; ancestors above it are kept only
			// if they are containers, text elements or graphics containers.
			Node parent = textNode.getParent();
			nodes.insertItem(0, parent);
			while (parent.getParent() != null)
			{
				parent = (Node) parent.getParent();

				if (NumberUtil.isInstanceOf((Node) parent, ContainerElement.class) || NumberUtil.isInstanceOf((Node) parent, TextElement.class)
					|| NumberUtil.isInstanceOf((Node) parent, GraphicsContainer.class))
				{
					nodes.insertItem(0, parent);
				}
			}

			RecordHelper helper = new RecordHelper(this.lengthResolver, this.fontProvider, this.glyphProvider,
						resources);

            Iterator<Node> itemsEnumerator = nodes.iterator();
            try
            {
                while (itemsEnumerator.hasNext())
                {
                    Node node = itemsEnumerator.next();
                    // Each call gets its own viewbox copy, so applyStyle cannot change the
                    // caller's size.
                    helper.applyStyle(node, viewbox.copy());
                }
            }
            finally
            {
                if (NumberUtil.implementsType(itemsEnumerator, Disposable.class))
                    ((Disposable)itemsEnumerator).dispose();
            }

			helper.text = text;
			// Taken once renderGlyphs has applied the anchor shift and first dx, before it advances
			// currentX, so the decoration width equals the advance of this node's glyphs.
			this.decorationStartX = this.currentX;

			// The font is resolved after all styles are applied, because it reads the family,
			// size, style and filters collected in the helper.
			ResourceSchema resourceSchema = resolveFont((TextContentElement) textNode.parentElement, helper);
			renderGlyphs(textNode, helper.text, viewbox.copy(), helper, resourceSchema);
			float startX = this.decorationStartX;

			// Only one decoration is drawn even if several are set, in the order underline,
			// overline, line-through.
			if (helper.underline || helper.overline || helper.lineThrough)
			{
				float scale = LengthResolver.getScale();
				RectElement rect = (RectElement) ElementFactory.createElement("rect");

				float lineThickness = helper.fontSize / 14.0f;

				// Paint comes from the element that declared the decoration, not from the text
				// node.
				if (helper.decorationSource.attributes.contains("stroke"))
					rect.attributes.add("stroke", helper.decorationSource.attributes.get("stroke"));
				if (helper.decorationSource.attributes.contains("stroke-width"))
					rect.attributes.add("stroke-width", helper.decorationSource.attributes.get("stroke-width"));
				if (helper.decorationSource.attributes.contains("fill"))
					rect.attributes.add("fill", helper.decorationSource.attributes.get("fill"));
				rect.attributes.add("x", ValueFormatter.format(startX * scale));
				// The width is the pen advance of this node's glyphs, including letter-spacing and
				// any textLength adjustment.
				rect.attributes.add("width", ValueFormatter.format((this.currentX - startX) * scale));
				rect.attributes.add("height", ValueFormatter.format(lineThickness * scale));

				if (helper.underline)
				{
					rect.attributes.add("y", ValueFormatter.format((this.currentY + lineThickness * 1.2f) * scale));
					rect.attributes.set("height", ValueFormatter.format(lineThickness * 1.2f * scale));
				}
				else if (helper.overline)
				{
					// The overline sits 0.8 of the font size above the baseline, e.g. 16 units up
					// for size 20.
					rect.attributes.add("y", ValueFormatter.format((this.currentY - helper.fontSize * 0.8f) * scale));
				}
				else if (helper.lineThrough)
				{
					// The strike line sits a third of the font size above the baseline, lowered by
					// one line thickness.
					rect.attributes.add("y", ValueFormatter.format((this.currentY - helper.fontSize / 3.0f + lineThickness) * scale));
				}

				if (textNode.attributes.contains("transform"))
					rect.attributes.add("transform", textNode.attributes.get("transform").toString());
				renderRect(rect, viewbox.copy());
			}
		}
		catch (RuntimeException ex)
		{
			// With errors suppressed, a failing node is skipped, and the pen may be left wherever
			// the failure happened.
			if (!RenderSettings.suppressErrors)
				throw ex;
		}
	}

	/**
	 * Tries each listed family in order and returns the first font found; a null or unmatched
	 * family list ends in the Times-Roman fallback.
	 */
	private ResourceSchema resolveFont(TextContentElement element, RecordHelper helper)
	{
		String fontFamilySpec = helper.fontFamily;
		if (fontFamilySpec == null)
			fontFamilySpec = "";
		// The family list is split on commas and on CR, LF and tab characters; each entry is then
		// trimmed of spaces and of surrounding quotes.
		ItemList<String> fontFamilies = new ItemList<String>(AbstractArray.asIterable(StringHelper.split(fontFamilySpec,
					new String[] { ",", "\r", "\n", "\t" },
					1)));

		int textComplexity = helper.getFontStyle();
		float fontScale = helper.fontSize;

		Iterator<String> familiesEnumerator = fontFamilies.iterator();
		try
		{
			while (familiesEnumerator.hasNext())
			{
				String f = StringHelper.trim(familiesEnumerator.next());
				String fontFamily = StringHelper.trimChars(f, '\"', '\'');

				// Embedded fonts are checked first and win over system and font-face fonts of the
				// same name; the font is loaded from its bytes on every call.
				if (helper.getEmbeddedFonts().containsKey(fontFamily))
				{
					byte[] fileContent = (byte[]) helper.getEmbeddedFonts().get_Item(fontFamily);
					FontStream fontData = new FontStream(fileContent);

					FontLoader fontCreator = new FontLoader();

					return createFontElement(helper, new FontDescriptor(fontScale, textComplexity, fontCreator.load(fontData, fontFamily)));
				}
				else
				{
					switch (genericFontFamilies.indexOf(fontFamily))
					{
						case 0:
							fontFamily = FontFamily.getGenericSerif().getName();
							break;
						case 1:
							fontFamily = FontFamily.getGenericSansSerif().getName();
							break;
						case 2:
							fontFamily = FontFamily.getGenericMonospace().getName();
							break;
						default:
							break;
					}
					FontData standardFont = FontRegistry.getInstance().findFont(fontFamily, textComplexity);

					if (standardFont != null)
					{
						// The helper keeps the resolved name, so a generic keyword such as serif
						// is replaced by the actual family.
						helper.fontFamily = fontFamily;
						return createFontElement(helper, new FontDescriptor(fontScale, textComplexity, standardFont));
					}
					else if (resources.getFontFaces().containsKey(fontFamily))
					{
						ItemList<FontFace> fontFaces = resources.getFontFaces().get_Item(fontFamily);
						// The font-face list is narrowed by style, then weight, then variant, and
						// the first survivor is used; if none survives, the next family in the
						// list is tried.
						fontFaces = FontFace.filterByStyle(fontFaces, helper.styleFilter);
						fontFaces = FontFace.filterByWeight(fontFaces, helper.weightFilter);
						fontFaces = FontFace.filterByVariant(fontFaces, helper.variantFilter);

						if (fontFaces.size() > 0)
						{
							return createChunk(helper, fontFaces.get_Item(0));
						}
					}
				}
			}
		}
		finally
		{
			if (NumberUtil.implementsType(familiesEnumerator, Disposable.class))
				((Disposable)familiesEnumerator).dispose();
		}

		//fallback
		return createFontElement(helper, FontRegistry.getInstance().createDescriptor("Times-Roman", fontScale, textComplexity));
	}

	/**
	 * x[0] and y[0] are not read here; applyPositioning has already applied them, so the pen
	 * starts there and only later characters read the x and y lists.
	 */
	protected void renderGlyphs(Node textNode, String text, SizeF viewbox, RecordHelper helper, ResourceSchema font)
	{
		TextContentElement tspanElement = (TextContentElement) textNode.getParent();

		LengthList xList = tspanElement.getX();
		if (xList == null)
		{
			xList = new LengthList();
		}
		final LengthList x = xList;

		LengthList dxList = tspanElement.getDx();
		if (dxList == null)
		{
			dxList = new LengthList();
		}
		final LengthList dx = dxList;

		LengthList yList = tspanElement.getY();
		if (yList == null)
		{
			yList = new LengthList();
		}
		final LengthList y = yList;

		LengthList dyList = tspanElement.getDy();
		if (dyList == null)
		{
			dyList = new LengthList();
		}
		final LengthList dy = dyList;

		NumberList rotateList = tspanElement.getRotate();
		if (rotateList == null)
		{
			rotateList = new NumberList();
		}
		final NumberList rotate = rotateList;

		float textSpacing = 0;
		// The spacing is the gap between measured width and textLength, spread over the gaps
		// between characters: with a width of 30, a textLength of 24 and 3 characters, each
		// advance shrinks by 3.
		if (!FloatUtil.areEqual(helper.textLength, 0) && text.length() > 1)
			textSpacing = (font.measureString(text) - helper.textLength) / (text.length() - 1);

		float alignmentOffset = 0;
		// Letter-spacing is added after every glyph, but only when the text has more than one
		// character.
		if (!FloatUtil.areEqual(helper.letterSpacing, 0))
		{
			if (text.length() > 1)
				alignmentOffset = helper.letterSpacing;
		}

		// The anchor shift and the first dx and dy are applied before the first glyph, and
		// decorationStartX is taken after them.
		applyTextAnchor(textNode, font);
		applyDeltas(0, textNode, dx, dy, viewbox.copy());
		decorationStartX = currentX;
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);

			if (i > 0)
			{
				// An explicit x entry sets an absolute position and replaces kerning; otherwise
				// the pair's kerning is subtracted from the running pen.
				if (i < x.size())
					currentX = lengthResolver.resolve(x.get_Item(i).toString(), "x", textNode, viewbox.copy());
				else
					currentX -= font.getKerning(text.charAt(i - 1), ch);

				if (i < y.size())
					currentY = lengthResolver.resolve(y.get_Item(i).toString(), "y", textNode, viewbox.copy());

				// dx and dy for index i are relative and are added after any absolute x or y for
				// that index.
				applyDeltas(i, textNode, dx, dy, viewbox.copy());
			}

			float advanceScale = font.drawGlyph(textNode, ch, currentX, currentY, rotation, viewbox.copy());

			// The rotation for the next glyph is set after this glyph is drawn, so glyph i+1 uses
			// rotate[i+1].
			if (i + 1 < rotate.size())
				rotation = rotate.get_Item(i + 1).floatValue();

			currentX += advanceScale - textSpacing + alignmentOffset;
		}
	}

	/**
	 * Must run for each text content element before its text nodes render, because it sets the
	 * starting pen and the chunks that the anchor shift reads.
	 */
	public final void applyPositioning(TextContentElement element, SizeF viewbox)
	{
		AttributeCollection attrs = element.attributes;

		if (NumberUtil.isInstanceOf(element, TextElement.class))
		{
			rotation = 0;
			currentY = 0;
			currentX = 0;
		}

		// Only the first entry of the x, y and rotate lists is used here; renderGlyphs applies the
		// rest per character.
		if (attrs.contains("x"))
			currentX = lengthResolver.resolve(element.getX().get_Item(0).toString(), "x", element, viewbox.copy());

		if (attrs.contains("y"))
			currentY = lengthResolver.resolve(element.getY().get_Item(0).toString(), "y", element, viewbox.copy());

		if (attrs.contains("rotate"))
			rotation = element.getRotate().get_Item(0).floatValue();

		if (NumberUtil.isInstanceOf(element, TextElement.class))
		{
            int textAnchor = 0;
			if (element.attributes.contains("text-anchor"))
				element.setTextAnchor(TextAnchor.parse(element.attributes.get("text-anchor")));

			// The holder arrays let the recursive collectChunks pass the open chunk text and the
			// element it belongs to back to this method.
			String chunk = StringHelper.EMPTY;
			textChunks.clear();

			TextContentElement current = element;
            String[] chunkHolder = new String[] { chunk };
            TextContentElement[] currentHolder = new TextContentElement[] { current };
			collectChunks(element, chunkHolder, currentHolder);
			chunk = chunkHolder[0];
            current = currentHolder[0];

			// After the walk, the last open chunk is added and stored on the element that started
			// it.
			textChunks.addItem(chunk);
            current.setChunk(chunk);
		}
	}

	/**
	 * Walks the children depth first and joins normalized text into the open chunk. A tspan with
	 * its own x closes the open chunk and starts a new one owned by that tspan.
	 */
	protected final void collectChunks(TextContentElement parent, String chunk[], TextContentElement current[])
	{
		for (int i = 0; i < parent.getChildNodes().getCount(); i++)
		{
			Node child = parent.getChildNodes().item(i);

			if (NumberUtil.isInstanceOf(child, TextNode.class))
			{
				TextNode text = (TextNode) child;
				chunk[0] = StringHelper.concat(chunk[0], normalizeWhitespace(text));
			}
			else if (NumberUtil.isInstanceOf(child, TSpanElement.class))
			{
				TSpanElement tspan = NumberUtil.tryCast(child, TSpanElement.class);

				if (child.attributes.contains("x"))
				{
					textChunks.addItem(chunk[0]);
                    current[0].setChunk(chunk[0]);
					chunk[0] = StringHelper.EMPTY;
					current[0] = NumberUtil.tryCast(child, TextContentElement.class);
				}

				// A tspan without its own text-anchor takes the nearest ancestor's value, starting
				// from its parent.
				if (!child.attributes.contains("text-anchor"))
				{
					Node current2 = child.getParent();
					while (current2 != null)
					{
						if (current2.attributes.contains("text-anchor"))
						{
							tspan.setTextAnchor(TextAnchor.parse(current2.attributes.get("text-anchor")));
							break;
						}

						current2 = (Node) current2.getParent();
					}

				}
				else
					tspan.setTextAnchor(TextAnchor.parse(child.attributes.get("text-anchor")));

				collectChunks((TextContentElement) parent.getChildNodes().item(i), chunk, current);
			}
		}
	}

	/**
	 * Under xml:space="preserve", each tab, CR, LF or CRLF becomes one space and nothing is
	 * collapsed. Otherwise leading spaces are trimmed only for the first child and trailing spaces
	 * only for the last, then runs of spaces are collapsed.
	 */
	protected final String normalizeWhitespace(TextNode textNode)
	{
		String text = textNode.text;

		if ("preserve".equals(textNode.getParent().attributes.get("xml:space")))
		{
			String normalized = StringHelper.replaceChar(text, '\t', ' ');
			normalized = StringHelper.replaceText(normalized, "\r\n", " ");
			normalized = StringHelper.replaceChar(normalized, '\r', ' ');
			normalized = StringHelper.replaceChar(normalized, '\n', ' ');
			return normalized;
		}

		NodeList container = textNode.parentElement.getChildNodes();
		boolean first = container.item(0) == textNode;
		boolean last = container.item(container.getCount() - 1) == textNode;

		TextBuilder builder = new TextBuilder();
		// Trailing CR and LF are removed before line breaks turn into spaces, so a text that ends
		// with a newline gains no trailing space.
		String normalizedText = StringHelper.trimEnd(text, '\r', '\n');
		normalizedText = StringHelper.replaceChar(normalizedText, '\t', ' ');
		normalizedText = StringHelper.replaceText(normalizedText, "\r", " ");
		normalizedText = StringHelper.replaceText(normalizedText, "\n", " ");
		char lastChar = 0;

		if (first)
			normalizedText = StringHelper.trimStart(normalizedText, new char[] { ' ' });

		if (last)
			normalizedText = StringHelper.trimEnd(normalizedText, ' ');

		// collapse runs of spaces into one
		for (int i = 0; i < normalizedText.length(); i++)
		{
			char ch = normalizedText.charAt(i);
			if (lastChar != ' ' || ch != ' ')
				builder.append(ch);

			lastChar = ch;
		}

		return builder.toString();
	}

	/**
	 * Adds the i-th dx and dy, resolved as lengths; an index past the end of a list adds nothing.
	 */
	protected final void applyDeltas(int i, Node textNode, LengthList dx, LengthList dy, SizeF viewbox)
	{
		if (i < dx.size())
			currentX += lengthResolver.resolve(dx.get_Item(i).toString(), "dx", textNode, viewbox.copy());

		if (i < dy.size())
			currentY += lengthResolver.resolve(dy.get_Item(i).toString(), "dy", textNode, viewbox.copy());
	}

	/**
	 * Finds the nearest ancestor that still holds a chunk and shifts the pen left by half its
	 * width (anchor 1) or its full width (anchor 2). For example, a 60-unit chunk with anchor 1
	 * moves currentX back by 30.
	 */
	protected final void applyTextAnchor(Node textNode, ResourceSchema font)
	{
		Node sibling = textNode.getParent();

		while (sibling != null)
		{
			TextContentElement tspan = NumberUtil.tryCast(sibling, TextContentElement.class);

			if (tspan != null && tspan.getChunk() != null)
			{
				float chunkWidth = font.measureString(tspan.getChunk());

				switch (tspan.getTextAnchor())
				{
					case 1:
						currentX -= chunkWidth / 2.0f;
						break;
					case 2:
						currentX -= chunkWidth;
						break;
					default:
						break;
				}

				// The chunk is cleared, so only the first text node rendered in a chunk applies
				// the shift; later nodes in the same chunk find no chunk and are not shifted
				// again.
				tspan.setChunk(null);
				break;
			}
			else
			{
				sibling = (Node) sibling.getParent();
			}
		}
	}
}
