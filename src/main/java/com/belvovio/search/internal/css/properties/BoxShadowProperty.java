package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.shared.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.shared.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.shared.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.CssValues;

/**
 * CSS box-shadow property.
 */
public class BoxShadowProperty extends CssMultiKeywordProperty {
    /**
     * Only none and inset are keywords here. Any other identifier token goes to color parsing
     * below.
     */
    private static com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> keywordMap = new KeywordMap<CssValue>();
    static {
        keywordMap.add("none", CssValues.PredefinedValues.none);
        keywordMap.add("inset", CssValues.PredefinedValues.inset);
    }

    /**
     * Gets the name of the property.
     *
     * @return Property name.
     */
    @Override
    public String getName() {
        return "box-shadow";
    }

    /**
     * Gets the identifier of the property.
     *
     * @return Property ID.
     */
    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BOX_SHADOW;
    }

    /**
     * Gets the keyword map.
     */
    @Override
    public com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> getKeywordMap() {
        return keywordMap;
    }

    /**
     * Parses the specified node as a CSS value.
     *
     * @param root Root node of the node tree.
     * @return Parsed CSS value.
     */
    @Override
    public CssValue parse(CssNode root, CssContext context) {
        CssValueList list = new CssValueList();
        // Walks root and then each following sibling, so root itself is the first node parsed.
        // Each node is parsed on its own.
        for (CssNode node = root; node != null; node = node.getNext()) {
            switch (node.getType()) {
                // Type 0 is stored as a comma entry, so separate shadow layers can still be told
                // apart in the flat list.
                case 0:
                    list.add(CssValues.PredefinedValues.comma);
                    break;
                case 35:
                    // The lookup uses the node's text after StringHelper.unquote.
                    String key = StringHelper.unquote(node.getString());
                    CssValue value = keywordMap.get(key);
                    if (value != null) {
                        list.add(value);
                    } else {
                        // Anything that is not a keyword is parsed as a color
                        list.add(context.getProperty(CssPropertyId.COLOR).parse(node, context));
                    }
                    break;
                case 12:
                    // Type 12 stops the walk and returns emptyValue, and anything already
                    // collected in list is dropped.
                    return CssValues.PredefinedValues.emptyValue;
                default:
                    // Every other node type goes to the base class parser, one node at a time.
                    list.add(super.parse(node, context));
                    break;
            }
        }
        return list;
    }
}
