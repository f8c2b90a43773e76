/*
 * Expands the font-variant shorthand into its six longhands. applyDeclaration fetches the keyword
 * tables of the six longhand properties from the context, sorts each node of the declaration into
 * one of six lists, and then writes each list with setLonghand. Type 35 nodes are routed by
 * keyword, type 12 nodes are copied into all six lists, and any other type throws. The longhand
 * properties must be available from the context as CssKeywordProperty instances before this
 * shorthand is applied.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.components.bundled.imaging.internal.css.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.components.bundled.imaging.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.components.bundled.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import java.util.Iterator;

public class FontVariant extends CssCompositeProperty {
    @Override
    public String getName() {
        return "font-variant";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_VARIANT;
    }

    @Override
    public void applyDeclaration(CssContext context, CssTokenWriter writer, CssNode declaration, boolean important) {
        // Each cast needs the context's property for that id to be a CssKeywordProperty, otherwise
        // it throws before any node of the declaration is read.
        KeywordMap alternatesKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.FONT_VARIANT_ALTERNATES)).getKeywords();
        KeywordMap capsKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.FONT_VARIANT_CAPS)).getKeywords();
        KeywordMap eastAsianKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.FONT_VARIANT_EAST_ASIAN)).getKeywords();
        KeywordMap ligaturesKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.FONT_VARIANT_LIGATURES)).getKeywords();
        KeywordMap numericKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.FONT_VARIANT_NUMERIC)).getKeywords();
        KeywordMap positionKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.FONT_VARIANT_POSITION)).getKeywords();
        // One list per longhand; a node can land in several lists, so the same CssNode object may
        // be shared between them.
        ObjectList alternates = new ObjectList();
        ObjectList caps = new ObjectList();
        ObjectList eastAsian = new ObjectList();
        ObjectList ligatures = new ObjectList();
        ObjectList numeric = new ObjectList();
        ObjectList position = new ObjectList();
        // Nodes are taken in the order CssNodeUtils.detachAll returns them, and that order is kept
        // inside each list.
        Iterator iterator = CssNodeUtils.detachAll(declaration).iterator();

        while (iterator.hasNext()) {
            CssNode node = (CssNode)iterator.next();

            String keyword;
            switch(node.getType()) {
                // A type 12 node is not split up: the same node is handed to every longhand.
                case 12:
                    alternates.addItem(node);
                    caps.addItem(node);
                    eastAsian.addItem(node);
                    ligatures.addItem(node);
                    numeric.addItem(node);
                    position.addItem(node);
                    break;
                case 35:
                    // Tables are queried with the normalized text, while the original node is what
                    // goes into the list.
                    keyword = StringHelper.normalize(node.getText());
                    if (!"normal".equals(keyword) && !"initial".equals(keyword)) {
                        // each keyword goes to the first longhand that knows it
                        if (alternatesKeywords.get(keyword) != null) {
                            alternates.addItem(node);
                        } else if (capsKeywords.get(keyword) != null) {
                            caps.addItem(node);
                        } else if (eastAsianKeywords.get(keyword) != null) {
                            eastAsian.addItem(node);
                        } else if (ligaturesKeywords.get(keyword) != null) {
                            ligatures.addItem(node);
                        } else if (numericKeywords.get(keyword) != null) {
                            numeric.addItem(node);
                        } else {
                            // Only a keyword that no table knows reaches this check; the throw
                            // ends the method before any setLonghand call, so nothing is written
                            // for the declaration.
                            if (positionKeywords.get(keyword) == null) {
                                throw unknownKeyword(keyword);
                            }

                            position.addItem(node);
                        }
                    } else {
                        // "normal" and "initial" reset every longhand to "normal"
                        CssNode normalNode = CssNodeUtils.createIdentifier(null, "normal");
                        // A fresh node is created for each "normal" or "initial" and shared by all
                        // six lists; for "font-variant: normal" each list ends up holding just
                        // that one node.
                        alternates.addItem(normalNode);
                        caps.addItem(normalNode);
                        eastAsian.addItem(normalNode);
                        ligatures.addItem(normalNode);
                        numeric.addItem(normalNode);
                        position.addItem(normalNode);
                    }
                    break;
                default:
                    // Any other node type also aborts the whole declaration before anything is
                    // written.
                    throw unexpectedTokenType(node.getType());
            }
        }

        // Writing starts only after every node is sorted, in the fixed order alternates, caps,
        // east-asian, ligatures, numeric, position, each with the same important flag.
        this.setLonghand(writer, "font-variant-alternates", alternates, important);
        this.setLonghand(writer, "font-variant-caps", caps, important);
        this.setLonghand(writer, "font-variant-east-asian", eastAsian, important);
        this.setLonghand(writer, "font-variant-ligatures", ligatures, important);
        this.setLonghand(writer, "font-variant-numeric", numeric, important);
        this.setLonghand(writer, "font-variant-position", position, important);
    }
}
