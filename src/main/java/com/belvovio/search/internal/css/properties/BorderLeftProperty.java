/*
 * Expands the border-left shorthand into its color, style and width longhands. applyBorderLeft
 * reads the keyword maps of the three longhand properties from the context. It detaches the child
 * nodes of the given node and sorts each one into one or more of three lists, by node type or by
 * keyword match. Any list left empty gets an initial keyword, and the three lists are then written
 * through the inherited applyValues with the same isEvident flag.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.engine.internal.parser.CssNodeHelper;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.thirdparty.html.engine.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import java.util.Iterator;

/**
 * Implements the border-left property.
 */
public class BorderLeftProperty extends CssCompositeProperty
{
    @Override
    public String getName()
    {
        return "border-left";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.borderLeft;
    }

    @Override
    public void applyBorderLeft(CssContext context, CssTokenWriter writer, CssNode node, boolean isEvident)
    {
        // The casts need the context to hold a CssKeywordProperty for color and style, and a
        // CssMultiKeywordProperty for width, under these ids; any other type throws
        // ClassCastException.
        KeywordMap<CssValue> colorKeywords = ((CssKeywordProperty)context.get(CssPropertyId.borderLeftColor)).getKeywords();
        KeywordMap<CssValue> styleKeywords = ((CssKeywordProperty)context.get(CssPropertyId.borderLeftStyle)).getKeywords();
        KeywordMap<CssValue> widthKeywords = ((CssMultiKeywordProperty)context.get(CssPropertyId.borderLeftWidth)).getKeywords();
        
        ObjectList<CssNode> colorNodes = new ObjectList<CssNode>();
        ObjectList<CssNode> styleNodes = new ObjectList<CssNode>();
        ObjectList<CssNode> widthNodes = new ObjectList<CssNode>();
        
        // Sort each node into the color, style or width part by its node type
        Iterator iterator = CssNodeHelper.detachAll(node).iterator();
        while (iterator.hasNext())
        {
            CssNode cssNode = (CssNode)iterator.next();
            // A node whose type matches no case below is dropped and reaches none of the
            // longhands.
            switch (cssNode.getType())
            {
                // A type-12 node goes to all three lists, so it is written to every longhand.
                case 12:
                    colorNodes.addItem(cssNode);
                    styleNodes.addItem(cssNode);
                    widthNodes.addItem(cssNode);
                    break;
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
                    widthNodes.addItem(cssNode);
                    break;
                case 27:
                    colorNodes.addItem(cssNode);
                    break;
                case 35:
                    // One keyword may match several maps and is then added to every list whose map
                    // knows it; a keyword that no map knows is dropped.
                    String key = StringHelper.normalize(cssNode.getString());
                    if (colorKeywords.get(key) != null)
                    {
                        colorNodes.addItem(cssNode);
                    }
                    if (styleKeywords.get(key) != null)
                    {
                        styleNodes.addItem(cssNode);
                    }
                    if (widthKeywords.get(key) != null)
                    {
                        widthNodes.addItem(cssNode);
                    }
                    break;
            }
        }
        
        // Each empty list gets a fresh initial keyword node, so all three longhands are always
        // written. For example, a lone type-27 node gives color that node, and gives style and
        // width initial.
        if (colorNodes.isEmpty())
        {
            colorNodes.addItem(CssNodeHelper.createKeyword(null, "initial"));
        }
        if (styleNodes.isEmpty())
        {
            styleNodes.addItem(CssNodeHelper.createKeyword(null, "initial"));
        }
        if (widthNodes.isEmpty())
        {
            widthNodes.addItem(CssNodeHelper.createKeyword(null, "initial"));
        }
        
        // These calls run in a fixed order, so the writer receives color first, then style, then
        // width.
        applyValues(writer, "border-left-color", colorNodes, isEvident);
        applyValues(writer, "border-left-style", styleNodes, isEvident);
        applyValues(writer, "border-left-width", widthNodes, isEvident);
    }
}
