/*
 * Expands the background shorthand into five longhands. expand takes the keyword maps of the
 * attachment, color, image, position and repeat properties from the context. It sorts every node
 * of the detached source into the lists it can belong to, then writes each list as a longhand with
 * the shorthand's important flag. The context must hold those five properties under the types cast
 * to here.
 */
package com.belvovio.search.internal.css.properties;

import java.util.Iterator;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.shaded.ported.markup.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertybase.CssImageProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.shaded.ported.markup.internal.syntax.CssNodes;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.ported.markup.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;

public class BackgroundProperty extends CssCompositeProperty
{
	@Override
	public String getName()
	{
		return "background";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.BACKGROUND;
	}
	
	@Override
	public void expand(CssContext context, CssTokenWriter writer, CssNode source, boolean important)
	{
		// Each property is cast to the class whose getKeywords is needed; a context that registers
		// another type under one of these ids makes the cast throw before any node is read.
		KeywordMap<CssValue> attachmentKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.BACKGROUND_ATTACHMENT)).getKeywords();
		KeywordMap<CssValue> colorKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.BACKGROUND_COLOR)).getKeywords();
		KeywordMap<CssValue> imageKeywords = ((CssImageProperty)context.getProperty(CssPropertyId.BACKGROUND_IMAGE)).getKeywords();
		KeywordMap<CssValue> positionKeywords = ((CssMultiKeywordProperty)context.getProperty(CssPropertyId.BACKGROUND_POSITION)).getKeywords();
		KeywordMap<CssValue> repeatKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.BACKGROUND_REPEAT)).getKeywords();
		
		// One list per longhand, filled only by the loop below and consumed only by the
		// writeLonghand calls at the end.
		ObjectList<CssNode> attachments = new ObjectList<CssNode>();
		ObjectList<CssNode> colors = new ObjectList<CssNode>();
		ObjectList<CssNode> images = new ObjectList<CssNode>();
		ObjectList<CssNode> positions = new ObjectList<CssNode>();
		ObjectList<CssNode> repeats = new ObjectList<CssNode>();
		
		// Sort every node of the shorthand into the longhand properties it can belong to
		Iterator iterator = CssNodes.detachAll(source).getIterator();
		while (iterator.hasNext())
		{
			CssNode node = (CssNode)iterator.next();
			switch (node.getTokenType())
			{
				// A token of type 12 is added to all five lists, so each longhand receives the
				// same node.
				case 12:
					attachments.addItem(node);
					colors.addItem(node);
					images.addItem(node);
					positions.addItem(node);
					repeats.addItem(node);
					break;
					
				// Token types 24 and 41 can belong only to background-image.
				case 24:
				case 41:
					images.addItem(node);
					break;
					
				case 35:
				{
					// The normalized identifier is tried against the maps in a fixed order:
					// attachment, color, image, position, repeat. Only the first map that knows it
					// gets the node. For example, none goes to images, provided the attachment and
					// color maps do not list it.
					String ident = StringHelper.normalize(node.getText());
					if (attachmentKeywords.get(ident) != null)
					{
						attachments.addItem(node);
						// Inside the switch, continue resumes the while loop with the next node,
						// so it acts like break here.
						continue;
					}
					if (colorKeywords.get(ident) != null)
					{
						colors.addItem(node);
						continue;
					}
					if (imageKeywords.get(ident) != null)
					{
						images.addItem(node);
						continue;
					}
					if (positionKeywords.get(ident) != null)
					{
						positions.addItem(node);
						continue;
					}
					if (repeatKeywords.get(ident) != null)
					{
						repeats.addItem(node);
						continue;
					}
					// auto matches no map and is dropped without reaching any longhand.
					if ("auto".equals(ident))
					{
						continue;
					}
					// Any other identifier rejects the whole shorthand.
					throw createUnexpectedTokenError(node.getTokenType());
				}
				// Types 13 through 23 go only to background-position.
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
					positions.addItem(node);
					break;
					
				case 27:
					colors.addItem(node);
					break;
					
				// Type 4 nodes are skipped.
				case 4:
					break;
					
				// Because nothing is written until the loop ends, an unexpected type fails the
				// expansion with no longhand emitted.
				default:
					throw createUnexpectedTokenError(node.getTokenType());
			}
		}
		// When no node reached colors, an initial keyword is added so that background-color always
		// gets a value; the other four lists may stay empty and are passed on as they are.
		if (colors.isEmpty())
		{
			colors.addItem(CssNodes.createKeyword(null, "initial"));
		}
		
		// Longhands are written in this fixed order, each carrying the shorthand's important flag.
		writeLonghand(writer, "background-attachment", attachments, important);
		writeLonghand(writer, "background-color", colors, important);
		writeLonghand(writer, "background-image", images, important);
		writeLonghand(writer, "background-position", positions, important);
		writeLonghand(writer, "background-repeat", repeats, important);
	}
}
