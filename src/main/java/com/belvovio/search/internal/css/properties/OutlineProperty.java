/*
 * Expands the outline shorthand into outline-color, outline-style and outline-width. It takes the
 * value nodes from the given chain and sorts each one into per-longhand lists. Nodes are sorted by
 * type and, for identifiers, by membership in the keyword tables of the three longhand properties
 * fetched from the context. It then writes one declaration per longhand, all with the same
 * importance flag. The three longhand properties must be registered in the context before apply
 * runs.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.engine.internal.css.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.html.engine.system.collections.Generic.ObjectList;
import java.util.Iterator;

/**
 * 'outline' property of a CSS style.
 *
 */
public class OutlineProperty extends CssCompositeProperty {
    @Override
    public String getName() {
        return "outline";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OUTLINE;
    }

    @Override
    public void apply(CssContext context, CssTokenWriter writer, CssNode node, boolean important) {
        // The tables are read once per call and used only to test whether an identifier belongs to
        // each longhand.
        KeywordMap colorValues = ((CssKeywordProperty) context.getProperty(CssPropertyId.OUTLINE_COLOR)).getValues();
        KeywordMap styleValues = ((CssKeywordProperty) context.getProperty(CssPropertyId.OUTLINE_STYLE)).getValues();
        KeywordMap widthValues = ((CssMultiKeywordProperty) context.getProperty(CssPropertyId.OUTLINE_WIDTH))
                .getValues();

        ObjectList<CssNode> color = new ObjectList<CssNode>();
        ObjectList<CssNode> style = new ObjectList<CssNode>();
        ObjectList<CssNode> width = new ObjectList<CssNode>();

        // Iterates the collection returned by detachAll; node types not listed in the switch match
        // no case and are dropped.
        Iterator iterator = CssNodeUtils.detachAll(node).iterator();
        while (iterator.hasNext()) {
            CssNode value = (CssNode) iterator.next();
            switch (value.getType()) {
                // A type 12 node is added to all three lists, so it is passed on to every
                // longhand.
                case 12: {
                    color.addItem(value);
                    style.addItem(value);
                    width.addItem(value);
                    break;
                }
                // 13..23: numeric nodes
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
                case 23: {
                    width.addItem(value);
                    break;
                }
                // 27: hash color node
                case 27: {
                    color.addItem(value);
                    break;
                }
                // 35: identifier node
                case 35: {
                    // Each test below is independent, so an identifier is appended to every list
                    // whose table contains it. For example, "dashed" matches the outline-style
                    // table and "thick" matches the outline-width table.
                    String name = StringHelper.normalize(value.getString());
                    if ("invert".equals(name)) {
                        color.addItem(value);
                    }

                    if (colorValues.get(name) != null) {
                        color.addItem(value);
                    }

                    if (styleValues.get(name) != null) {
                        style.addItem(value);
                    }

                    if (widthValues.get(name) != null) {
                        width.addItem(value);
                    }

                    break;
                }
            }
        }

        // setProperty is called for all three longhands, even when a list is empty, and each list
        // holds its nodes in the order they appeared.
        setProperty(writer, "outline-color", color, important);
        setProperty(writer, "outline-style", style, important);
        setProperty(writer, "outline-width", width, important);
    }
}
