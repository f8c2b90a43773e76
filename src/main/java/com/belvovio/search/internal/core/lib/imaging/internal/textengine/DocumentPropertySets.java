/*
 * Groups five lists of child nodes (font set, kinsoku, style sheet, paragraph sheet and text frame
 * entries) behind typed getters and setters, and mirrors each one as a PropertyDescriptor in the
 * inherited properties list. Generic code working over DataNode can reach every list through its
 * descriptor while typed callers use the accessors, and both paths read and write the same field.
 * Each descriptor carries two type tokens, ItemList plus the element class, so the element type is
 * recorded alongside the container type. All five fields stay null until a setter or a descriptor
 * callback stores a list.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.ItemList;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class DocumentPropertySets extends DataNode {

    private ItemList<FontSetProperties> fontSet;

    /**
     * Returns the stored list itself, so changes made through it are visible to every holder of
     * this node.
     */
    public final ItemList<FontSetProperties> getFontSet() {
        return fontSet;
    }

    public final void setFontSet(ItemList<FontSetProperties> value) {
        fontSet = value;
    }

    private ItemList<KinsokuSet> kinsokuSet;

    public final ItemList<KinsokuSet> getKinsokuSet() {
        return kinsokuSet;
    }

    public final void setKinsokuSet(ItemList<KinsokuSet> value) {
        kinsokuSet = value;
    }

    private ItemList<StyleSheetSet> styleSheetSet;

    public final ItemList<StyleSheetSet> getStyleSheetSet() {
        return styleSheetSet;
    }

    public final void setStyleSheetSet(ItemList<StyleSheetSet> value) {
        styleSheetSet = value;
    }

    private ItemList<ParagraphSheetSet> paragraphSheetSet;

    public final ItemList<ParagraphSheetSet> getParagraphSheetSet() {
        return paragraphSheetSet;
    }

    public final void setParagraphSheetSet(ItemList<ParagraphSheetSet> value) {
        paragraphSheetSet = value;
    }

    /**
     * Named as a text-frame list but typed with ShapeGeometry elements, each pairing Bezier points
     * with TextFrameProperties.
     */
    private ItemList<ShapeGeometry> textFrameSet;

    public final ItemList<ShapeGeometry> getTextFrameSet() {
        return textFrameSet;
    }

    public final void setTextFrameSet(ItemList<ShapeGeometry> value) {
        textFrameSet = value;
    }

    /**
     * Registers the descriptors in a fixed order: FontSet, KinsokuSet, StyleSheetSet,
     * ParagraphSheetSet, TextFrameSet. Each getter closure calls the public getter rather than
     * reading the field, so it sees whatever the setter last stored.
     */
    public DocumentPropertySets() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getFontSet();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // Generics are erased, so this cast only checks at run time that p is an ItemList
                // or null; a list holding other element types passes here and fails later, where
                // an element is read as FontSetProperties.
                setFontSet((ItemList<FontSetProperties>) p);

            }

        }, TypeUtils.typeOf(ItemList.class), TypeUtils.typeOf(FontSetProperties.class), "FontSet", "1"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getKinsokuSet();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setKinsokuSet((ItemList<KinsokuSet>) p);

            }

        }, TypeUtils.typeOf(ItemList.class), TypeUtils.typeOf(KinsokuSet.class), "KinsokuSet", "4"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getStyleSheetSet();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setStyleSheetSet((ItemList<StyleSheetSet>) p);

            }

        }, TypeUtils.typeOf(ItemList.class), TypeUtils.typeOf(StyleSheetSet.class), "StyleSheetSet", "5"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getParagraphSheetSet();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setParagraphSheetSet((ItemList<ParagraphSheetSet>) p);

            }

        }, TypeUtils.typeOf(ItemList.class), TypeUtils.typeOf(ParagraphSheetSet.class), "ParagraphSheetSet", "6"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getTextFrameSet();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setTextFrameSet((ItemList<ShapeGeometry>) p);

            }

        }, TypeUtils.typeOf(ItemList.class), TypeUtils.typeOf(ShapeGeometry.class), "TextFrameSet", "8"));
    }

}
