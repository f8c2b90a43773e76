/*
 * Splits a column-rule shorthand value into three longhand declarations: column-rule-color,
 * column-rule-style and column-rule-width. expand takes the keyword maps of the border-color,
 * border-style and border-width properties from the context. It then sorts each value node into a
 * color, style or width list by its type code, and writes the three lists out in that order with
 * the same isImportant flag. Identifier nodes are routed by looking them up in each keyword map,
 * so one identifier can go to more than one list.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.external.rendering.core.internal.context.CssContext;
import com.belvovio.search.internal.external.rendering.core.internal.keywords.KeywordMap;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.external.rendering.core.internal.syntax.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.external.rendering.core.internal.values.CssValue;
import com.belvovio.search.internal.external.rendering.core.system.collections.Generic.ObjectList;
import java.util.Iterator;

public class ColumnRuleProperty extends CssCompositeProperty {
    @Override
    public String getName() {
        return "column-rule";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COLUMN_RULE;
    }

    @Override
    public void expand(CssContext context, CssTokenWriter writer, CssNode node, boolean isImportant) {
        // The nodes are sorted with the border property keyword maps, not the maps of
        // ColumnRuleStyleProperty or ColumnRuleWidthProperty. Each cast needs the context to hold
        // a property of that class under that id, or a ClassCastException is thrown.
        KeywordMap<CssValue> keywords = ((CssKeywordProperty) context.getProperty(CssPropertyId.BORDER_COLOR)).getKeywords();
        KeywordMap<CssValue> styleKeywords = ((CssKeywordProperty) context.getProperty(CssPropertyId.BORDER_STYLE)).getKeywords();
        KeywordMap<CssValue> widthKeywords = ((CssMultiKeywordProperty) context.getProperty(CssPropertyId.BORDER_WIDTH)).getKeywords();
        ObjectList colorNodes = new ObjectList<>();
        ObjectList styleNodes = new ObjectList<>();
        ObjectList widthNodes = new ObjectList<>();
        // The nodes come back from CssNodeUtils.detachAll(node) as a list and are visited in
        // order, so each list keeps the source order of its nodes.
        Iterator iterator = CssNodeUtils.detachAll(node).iterator();
        while (iterator.hasNext()) {
            CssNode next = (CssNode) iterator.next();
            switch (next.getType()) {
                // A type 12 node is added to all three lists, so every longhand gets it.
                case 12:
                    colorNodes.addItem(next);
                    styleNodes.addItem(next);
                    widthNodes.addItem(next);
                    break;
                // Types 13 to 23 go only to the width list.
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
                    widthNodes.addItem(next);
                    break;
                // Type 27 goes only to the color list.
                case 27:
                    colorNodes.addItem(next);
                    break;
                // The name is lowercased with invariant rules before any lookup, so SOLID matches
                // the solid entry. A name found in several maps joins each of those lists, and a
                // name found in none of them is dropped.
                case 35:
                    String text = StringHelper.toLowerInvariant(next.getString());
                    if (keywords.get(text) != null) {
                        colorNodes.addItem(next);
                    }
                    if (styleKeywords.get(text) != null) {
                        styleNodes.addItem(next);
                    }
                    if (widthKeywords.get(text) != null) {
                        widthNodes.addItem(next);
                    }
                    break;
                // Every other node type is ignored rather than reported.
                default:
                    break;
            }
        }
        // All three longhands are written even when their list is empty, so handling an empty list
        // is up to writeLonghandNodes.
        writeLonghandNodes(writer, "column-rule-color", colorNodes, isImportant);
        writeLonghandNodes(writer, "column-rule-style", styleNodes, isImportant);
        writeLonghandNodes(writer, "column-rule-width", widthNodes, isImportant);
    }
}
