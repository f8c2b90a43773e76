/*
 * Handles push button form fields, which are stored as text segments. The base class writes the
 * shared field attributes and calls these hooks. The caption goes out with the properties, and the
 * button size and font go out as content. On reading, each attribute is applied only when present,
 * so a missing one leaves the value of the fresh segment from createField.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.RenderElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextSegment;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

/**
 * Push button field handler.
 */
class ButtonSerializer
    extends FormFieldSerializer
{
    @Override
    protected String getElementName()
    {
        return "Button";
    }
    
    @Override
    public boolean accepts(Element2 node)
    {
        return TypeUtils.isInstance(node, TextSegment.class);
    }
    
    @Override
    protected void writeProperties(RenderElement node, ElementWriter writer)
    {
        // The unchecked cast relies on accepts having admitted only TextSegment nodes. The caption
        // is the segment's text.
        writer.getAttributes().writeText("Caption", ((TextSegment) node).getText());
    }
    
    @Override
    protected void writeContent(RenderElement node, ElementWriter writer)
    {
        TextSegment button = (TextSegment) node;
        // The "Size" attribute carries the button size; readProperties gives it back to the
        // segment through setBounds.
        writer.getAttributes().writeSize("Size", button.getButtonSize());
        writer.getAttributes().writeFont("DefaultFont", button.getFont());
    }
    
    @Override
    protected void readProperties(RenderElement node, PropertyReader reader)
    {
        TextSegment button = TypeUtils.tryCast(node, TextSegment.class);
        // Load a caption name.
        String caption = null;
        String[] caption_holder = new String[] {caption};
        boolean is_caption_set = reader.tryGetString("Caption", caption_holder);
        caption = caption_holder[0];
        if (is_caption_set)
        {
            button.setText(caption);
        }
        // Load a size parameter and apply it.
        SizeF padding = new SizeF();
        // The holder starts with a blank size, but setBounds is called only when the reader
        // reports that the attribute exists.
        SizeF[] padding_holder = new SizeF[] {padding};
        boolean isSizeSet = reader.tryGetSize("Size", padding_holder);
        padding = padding_holder[0];
        if (isSizeSet)
        {
            button.setBounds(padding);
        }
        // Load a serialized font information.
        FontDescriptor font;
        FontDescriptor[] font_holder = new FontDescriptor[] {null};
        boolean is_font_set = reader.tryGetFont("DefaultFont", font_holder);
        font = font_holder[0];
        if (is_font_set)
        {
            button.setFont(font);
        }
    }
    
    @Override
    protected RenderElement createField()
    {
        // Supplies the blank button that the base readElement fills before calling readProperties.
        return new TextSegment();
    }
}
