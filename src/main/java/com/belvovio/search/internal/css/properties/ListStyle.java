/*
 * Expands the list-style shorthand into its three longhands: list-style-type, list-style-position
 * and list-style-image. It borrows the keyword maps of those longhand properties from the context
 * and sorts each shorthand token into every longhand that could take it. A missing image becomes
 * "none", and the three lists are then written out in type, position, image order.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.propertybase.CssSingleKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.style.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.vendor.css.engine.internal.syntax.CssNodeHelper;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.css.engine.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class ListStyle extends CssCompositeProperty {
    @Override
    public String getName() {
        return "list-style";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LIST_STYLE;
    }

    @Override
    public void applyShorthand(CssContext context, CssTokenWriter output, CssNode tokens, boolean isImportant) {
        // The casts require the context to return property objects of these classes for the three
        // ids. The type and position maps come from CssKeywordProperty, and the image map from
        // CssSingleKeywordProperty.
        KeywordMap typeKeywords = ((CssKeywordProperty) context.getProperty(CssPropertyId.LIST_STYLE_TYPE)).getKeywords();
        KeywordMap positionKeywords = ((CssKeywordProperty) context.getProperty(CssPropertyId.LIST_STYLE_POSITION)).getKeywords();
        KeywordMap imageKeywords = ((CssSingleKeywordProperty) context.getProperty(CssPropertyId.LIST_STYLE_IMAGE)).getKeywords();

        ObjectList<CssNode> types = new ObjectList<CssNode>();
        ObjectList<CssNode> positions = new ObjectList<CssNode>();
        ObjectList<CssNode> images = new ObjectList<CssNode>();

        // Sort each token into the longhands it may belong to, by its token kind
        Iterator iterator = CssNodeHelper.detachAll(tokens).getIterator();
        // A token can land in more than one list. For example, a kind-35 token reading "none" is
        // found in both the list-style-type map and the list-style-image map, so it goes to types
        // and images. Tokens of a kind not listed in the switch are dropped.
        while (iterator.hasNext()) {
            CssNode token = (CssNode) iterator.next();
            switch (token.getType()) {
                case 35:
                    // The text is unquoted before lookup, so a quoted name matches the same map
                    // entry as the bare one.
                    String name = StringHelper.unquote(token.getString());
                    if (typeKeywords.get(name) != null)
                        types.addItem(token);

                    if (positionKeywords.get(name) != null)
                        positions.addItem(token);

                    if (imageKeywords.get(name) != null)
                        images.addItem(token);
                    break;
                // These three token kinds are offered only to the image longhand.
                case 24:
                case 36:
                case 41:
                    images.addItem(token);
                    break;
                // Kind 12 tokens are copied to all three longhands.
                case 12:
                    types.addItem(token);
                    positions.addItem(token);
                    images.addItem(token);
                    break;
            }
        }

        // Only the image longhand gets a default. Types or positions may reach writeValues as
        // empty lists.
        if (images.isEmpty())
            images.addItem(CssNodeHelper.createKeyword(null, "none"));

        writeValues(output, "list-style-type", types, isImportant);
        writeValues(output, "list-style-position", positions, isImportant);
        writeValues(output, "list-style-image", images, isImportant);
    }
}
