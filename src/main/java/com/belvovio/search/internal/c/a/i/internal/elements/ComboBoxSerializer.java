/*
 * Handles combo box form fields, which are stored as text elements. The selected index goes out as
 * an int "Value" with the properties. The font, the item list as a string array, and the padding
 * as "Size" go out as content. Reading applies the index, the items, the padding and the font in
 * that order, each only when its attribute is present.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.RenderElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextElement;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

/**
 * Combo box field handler.
 */
class ComboBoxSerializer
    extends FormFieldSerializer
{
    @Override
    protected String getElementName()
    {
        return "ComboBox";
    }
    
    @Override
    public boolean accepts(Element2 node)
    {
        return TypeUtils.isInstance(node, TextElement.class);
    }
    
    @Override
    protected void writeProperties(RenderElement node, ElementWriter writer)
    {
        // The unchecked cast relies on accepts having admitted only TextElement nodes.
        writer.getAttributes().writeInt("Value", ((TextElement) node).getSelectedIndex());
    }
    
    @Override
    protected void writeContent(RenderElement node, ElementWriter writer)
    {
        TextElement combobox = TypeUtils.tryCast(node, TextElement.class);
        AttributeWriter output = writer.getAttributes();
        output.writeFont("DefaultFont", combobox.getFont());
        // The item lines are copied into an array sized to the list, so an empty list writes an
        // empty "Items" array. copyTo requires every item to fit in a String slot.
        ObjectList items = combobox.getLines();
        String[] items_array = new String[items.size()];
        items.copyTo(items_array);
        output.writeStrings("Items", items_array);
        // The padding is stored under "Size" and given back through applyPadding, not a setter.
        output.writeSize("Size", combobox.getPadding());
    }
    
    @Override
    protected void readProperties(RenderElement node, PropertyReader reader)
    {
        TextElement combobox = TypeUtils.tryCast(node, TextElement.class);
        // Load a selected item index and apply it.
        int item_index = 0;
        int[] item_index_holder = new int[] {item_index};
        // The selected index is applied before the item list is replaced.
        boolean is_selected_index_set = reader.tryGetInt("Value", item_index_holder);
        item_index = item_index_holder[0];
        if (is_selected_index_set)
        {
            combobox.setSelectedIndex(item_index);
        }
        // Load a list of available elements.
        ObjectList item_list = null;
        ObjectList[] item_list_holder = new ObjectList[] {null};
        // The item list comes back as an ObjectList from tryGetStringList and replaces the
        // element's lines as a whole.
        boolean is_items_list_set = reader.tryGetStringList("Items", item_list_holder);
        item_list = item_list_holder[0];
        if (is_items_list_set)
        {
            combobox.setLines(item_list);
        }
        // Load a size and apply it.
        SizeF padding = new SizeF();
        SizeF[] padding_holder = new SizeF[] {padding};
        boolean isSizeSet = reader.tryGetSize("Size", padding_holder);
        padding = padding_holder[0];
        if (isSizeSet)
        {
            combobox.applyPadding(padding);
        }
        // Load a serialized font information.
        FontDescriptor font = null;
        FontDescriptor[] font_holder = new FontDescriptor[] {null};
        boolean is_font_set = reader.tryGetFont("DefaultFont", font_holder);
        font = font_holder[0];
        if (is_font_set)
        {
            combobox.setFont(font);
        }
    }
    
    @Override
    protected RenderElement createField()
    {
        return new TextElement();
    }
}
