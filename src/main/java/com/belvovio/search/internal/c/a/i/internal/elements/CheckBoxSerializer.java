/*
 * Handles check box form fields, which are stored as line elements, and excludes radio button
 * fields. The filled state goes out as a boolean "Value" and the box size as a float "Size". On
 * reading, each is applied only when present.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.LineElement;
import com.belvovio.search.internal.c.a.i.internal.render.RadioButtonField;
import com.belvovio.search.internal.c.a.i.internal.render.RenderElement;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

/**
 * Check box field handler.
 */
class CheckBoxSerializer
    extends FormFieldSerializer
{
    @Override
    protected String getElementName()
    {
        return "CheckBox";
    }
    
    @Override
    public boolean accepts(Element2 node)
    {
        // Radio buttons are handled by their own serializer.
        if (TypeUtils.isInstance(node, RadioButtonField.class))
        {
            return false;
        }
        return TypeUtils.isInstance(node, LineElement.class);
    }
    
    @Override
    protected void writeProperties(RenderElement node, ElementWriter writer)
    {
        LineElement checkbox = TypeUtils.tryCast(node, LineElement.class);
        // "Value" carries the filled flag, and readProperties restores it with setFilled.
        writer.getAttributes().writeBoolean("Value", checkbox.isFilled());
        writer.getAttributes().writeFloat("Size", checkbox.getBoxSize());
    }
    
    /**
     * Check boxes have no content part; everything is written by writeProperties.
     */
    @Override
    protected void writeContent(RenderElement node, ElementWriter writer)
    {
    }
    
    @Override
    protected void readProperties(RenderElement node, PropertyReader reader)
    {
        LineElement checkbox = TypeUtils.tryCast(node, LineElement.class);
        // Load a checked parameter and apply it.
        boolean is_checked = false;
        // The holder starts at false, but setFilled is called only when the attribute exists, so a
        // missing value keeps the element's default.
        boolean[] checked_holder = new boolean[] {is_checked};
        boolean is_checked_set = reader.tryGetBoolean("Value", checked_holder);
        is_checked = checked_holder[0];
        if (is_checked_set)
        {
            checkbox.setFilled(is_checked);
        }
        // Load a size parameter and apply it.
        float size = 0;
        // The same pattern applies to the size: a holder at 0 is ignored unless tryGetFloat
        // returns true.
        float[] size_holder = new float[] {size};
        boolean isSizeSet = reader.tryGetFloat("Size", size_holder);
        size = size_holder[0];
        if (isSizeSet)
        {
            checkbox.setBoxSize(size);
        }
    }
    
    @Override
    protected RenderElement createField()
    {
        // Supplies the blank check box that the base readElement fills.
        return new LineElement();
    }
}
