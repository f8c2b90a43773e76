/*
 * Splits a font shorthand declaration into its longhand declarations. applyDeclarations reads the
 * keyword maps of the longhand properties from the CssContext and detaches every child node of the
 * declaration. It sorts each node into one list per longhand, by node type and, for keyword nodes,
 * by which map knows its text. It then writes the lists out in a fixed order through emitProperty,
 * adding a "normal" weight when a size and a family are given without one. Every throw happens
 * while sorting, before any emission, so a rejected declaration writes nothing.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.imaging.internal.css.CssNodes;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.c.a.i.internal.graphics.Font2;
import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.system.collections.Generic.Enumerator;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public class FontShorthand extends CssCompositeProperty {
    @Override
    public String getPropertyName() {
        return "font";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT;
    }

    /**
     * Each cast lookup requires the context to register the longhand under that id as the class
     * cast to here, or the cast fails. The z flag is passed unchanged to every emitProperty call.
     */
    @Override
    public void applyDeclarations(CssContext cssContext, CssTokenWriter cssTokenWriter, CssNode cssNode, boolean z) {
        KeywordMap valueMap = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_STYLE)).getValueMap();
        KeywordMap valueMap2 = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_VARIANT_ALTERNATES)).getValueMap();
        KeywordMap valueMap3 = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_VARIANT_CAPS)).getValueMap();
        KeywordMap valueMap4 = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_VARIANT_EAST_ASIAN)).getValueMap();
        KeywordMap valueMap5 = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_VARIANT_LIGATURES)).getValueMap();
        KeywordMap valueMap6 = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_VARIANT_NUMERIC)).getValueMap();
        KeywordMap valueMap7 = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_VARIANT_POSITION)).getValueMap();
        KeywordMap valueMap8 = ((CssMultiKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_WEIGHT)).getValueMap();
        KeywordMap valueMap9 = ((CssKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_STRETCH)).getValueMap();
        KeywordMap valueMap10 = ((CssMultiKeywordProperty) cssContext.getProperty(CssPropertyId.FONT_SIZE)).getValueMap();
        KeywordMap valueMap11 = ((CssMultiKeywordProperty) cssContext.getProperty(CssPropertyId.LINE_HEIGHT)).getValueMap();
        // The seven lists collect nodes for font-style, font-variant, font-weight, font-stretch,
        // font-size, font-family and line-height, in that order, as the emitProperty calls at the
        // end show.
        ObjectList genericList = new ObjectList<>();
        ObjectList genericList2 = new ObjectList<>();
        ObjectList genericList3 = new ObjectList<>();
        ObjectList genericList4 = new ObjectList<>();
        ObjectList genericList5 = new ObjectList<>();
        ObjectList genericList6 = new ObjectList<>();
        ObjectList genericList7 = new ObjectList<>();
        // Sort each component of the shorthand into the list of its longhand property.
        Enumerator enumerator = CssNodes.detachAll(cssNode).getEnumerator();
        while (enumerator.hasNext()) {
            CssNode cssNode2 = (CssNode) enumerator.next();
            switch (cssNode2.getType()) {
                case 0:
                case 36:
                    genericList6.addItem(cssNode2);
                    break;
                // A type 4 node is only valid with a following node, which it consumes as the
                // line-height value. Types 12 through 23 are taken as they are, a type 35 keyword
                // must be known to the line-height map, and any other type is dropped without
                // error. Every inner branch continues the while loop or throws, so control never
                // falls through into case 12.
                case 4:
                    if (!enumerator.hasNext()) {
                        throw unexpectedToken(cssNode2.getType());
                    }
                    CssNode cssNode3 = (CssNode) enumerator.next();
                    switch (cssNode3.getType()) {
                        case 12:
                            genericList7.addItem(cssNode3);
                            continue;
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
                            genericList7.addItem(cssNode3);
                            continue;
                        case 35:
                            if (valueMap11.get(StringHelper.asString(cssNode3.getText())) == null) {
                                throw unexpectedToken(cssNode3.getType());
                            }
                            genericList7.addItem(cssNode3);
                            continue;
                        default:
                            continue;
                    }
                // A type 12 node is added to five lists, so the same node is emitted for style,
                // variant, weight, stretch and size, but not for family or line-height.
                case 12:
                    genericList.addItem(cssNode2);
                    genericList2.addItem(cssNode2);
                    genericList3.addItem(cssNode2);
                    genericList4.addItem(cssNode2);
                    genericList5.addItem(cssNode2);
                    break;
                case 13:
                    // Only the nine values 100, 200 and so on up to 900 count as a weight; any
                    // other type 13 number, such as 150, is dropped without error.
                    switch (cssNode2.getIntValue()) {
                        case 100:
                        case 200:
                        case 300:
                        case 400:
                        case 500:
                        case 600:
                        case 700:
                        case 800:
                        case 900:
                            genericList3.addItem(cssNode2);
                            continue;
                        default:
                            continue;
                    }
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
                    genericList5.addItem(cssNode2);
                    break;
                case 35:
                    String ident = StringHelper.asString(cssNode2.getText());
                    // Keyword text is tested against the maps in a fixed order. Style is checked
                    // first, but only while no style is held yet, then the six font-variant maps,
                    // then weight, stretch and size, then the system fonts, and anything left is
                    // taken as a family name. For example, in "normal normal" the first "normal"
                    // becomes the style, and the second, found in the font-variant-caps map,
                    // becomes the variant.
                    if (genericList.size() == 0 && valueMap.get(ident) != null) {
                        genericList.addItem(cssNode2);
                        break;
                    } else if (valueMap2.get(ident) == null && valueMap3.get(ident) == null && valueMap4.get(ident) == null && valueMap5.get(ident) == null && valueMap6.get(ident) == null && valueMap7.get(ident) == null) {
                        if (valueMap8.get(ident) != null) {
                            genericList3.addItem(cssNode2);
                            break;
                        } else if (valueMap9.get(ident) != null) {
                            genericList4.addItem(cssNode2);
                            break;
                        } else if (valueMap10.get(ident) != null) {
                            genericList5.addItem(cssNode2);
                            break;
                        } else if (cssContext.getSystemFonts().contains(ident)) {
                            // A system font expands into a family and a size.
                            Font2 systemFont = cssContext.getSystemFonts().get(ident);
                            // Neither entry reuses the keyword node itself: the family and the
                            // size each get a new node built from the system font's values.
                            genericList6.addItem(CssNodes.createInteger(null, systemFont.getFamily().getValue()));
                            genericList5.addItem(CssNodes.createNumber(null, (short) 21, systemFont.getSize()));
                            break;
                        } else {
                            genericList6.addItem(cssNode2);
                            break;
                        }
                    } else {
                        genericList2.addItem(cssNode2);
                        break;
                    }
                // Any other outer node type rejects the whole declaration.
                default:
                    throw unexpectedToken(cssNode2.getType());
            }
        }
        // Emission order is fixed whatever the order in the source. These six longhands are always
        // emitted, even when their list is empty.
        emitProperty(cssTokenWriter, "font-style", genericList, z);
        emitProperty(cssTokenWriter, "font-variant", genericList2, z);
        // When both a size and a family were found but no weight, a "normal" keyword node is added
        // so a weight is still written. A shorthand holding only a size and a family therefore
        // yields font-weight normal.
        if (!genericList5.isEmpty() && !genericList6.isEmpty() && genericList3.isEmpty()) {
            genericList3.addItem(CssNodes.createKeyword(null, "normal"));
        }
        emitProperty(cssTokenWriter, "font-weight", genericList3, z);
        emitProperty(cssTokenWriter, "font-stretch", genericList4, z);
        emitProperty(cssTokenWriter, "font-size", genericList5, z);
        emitProperty(cssTokenWriter, "font-family", genericList6, z);
        // line-height is the only longhand skipped when empty, so it is written only when a type 4
        // node supplied a value.
        if (!genericList7.isEmpty()) {
            emitProperty(cssTokenWriter, "line-height", genericList7, z);
        }
    }
}
