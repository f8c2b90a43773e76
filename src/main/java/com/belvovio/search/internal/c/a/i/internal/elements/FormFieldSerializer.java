/*
 * Template base class for form field handlers. writeElement writes the shared attributes (name,
 * visibility as "IsEnabled", tag as "Action", the custom-draw flag and the rotation angle) and
 * then calls writeProperties. After that it writes an optional nested "CustomDraw" element tree,
 * the "Origin" point and finally writeContent. readElement builds a blank field with createField,
 * applies each shared attribute that is present, reads the custom draw, and then calls
 * readProperties. Subclasses supply only the type-specific parts, in the order that these two
 * methods set.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.c.a.i.internal.appearance.CustomDrawInfo;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.c.a.i.internal.render.RenderElement;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

/**
 * Base handler of the form fields.
 */
abstract class FormFieldSerializer
    extends ElementSerializer
{
    /**
     * Hooks for subclasses. writeProperties runs before the custom draw and the origin, and
     * writeContent runs after them. readProperties runs last on reading, and createField must
     * return a new blank field.
     */
    protected abstract void writeProperties(RenderElement node, ElementWriter writer);
    protected abstract void writeContent(RenderElement node, ElementWriter writer);
    protected abstract void readProperties(RenderElement node, PropertyReader reader);
    protected abstract RenderElement createField();
    
    @Override
    protected void writeElement(Element2 node, ElementWriter writer)
    {
        // The cast result is used without a check, so node must be a RenderElement.
        RenderElement form_field = TypeUtils.tryCast(node, RenderElement.class);
        writer.getAttributes().writeText("Name", form_field.getName());
        // "IsEnabled" carries the visibility flag, and readElement maps it back through
        // setVisible.
        writer.getAttributes().writeBoolean("IsEnabled", form_field.isVisible());
        writer.getAttributes().writeText("Action", form_field.getTag());
        writer.getAttributes().writeBoolean("UseCustomDraw", form_field.isCustomDrawUsed());
        writer.getAttributes().writeFloat("RotateAngle", form_field.getRotateAngle());
        writeProperties(form_field, writer);
        // Write a custom appearance for the current field when necessary.
        if (form_field.isCustomDrawUsed() && form_field.getCustomDraw() != null)
        {
            // The nested element is written only when the flag is on and a draw object exists. Its
            // start and end bracket the whole body tree.
            writer.getAttributes().startElement("CustomDraw");
            writeElementBody((Element2) TypeUtils.tryCast(form_field.getCustomDraw(), Element2.class), writer);
            writer.getAttributes().endElement();
        }
        writer.getAttributes().writePoint("Origin", form_field.getLocation());
        writeContent(form_field, writer);
    }
    
    /**
     * Writes a node through its own serializer, then each child recursively, and then closes the
     * node with endElement. Each call therefore balances one element, and the recursion depth
     * equals the depth of the tree.
     */
    private void writeElementBody(Element2 node, ElementWriter writer)
    {
        (writer.getSerializer(node)).write(node, writer);
        ElementContainer parent = TypeUtils.tryCast(node, ElementContainer.class);
        if (parent != null) {writeChildren(parent, writer);}
        writer.getAttributes().endElement();
    }
    
    private void writeChildren(ElementContainer parent, ElementWriter writer)
    {
        // Children are written in index order, so their order in the output matches the container.
        for (int i = 0; i < parent.getChildCount(); ++i)
        {
            writeElementBody(parent.getChild(i), writer);
        }
    }
    
    /**
     * Sets the custom appearance of a field when it is present and enabled.
     * @param field A form field.
     * @param reader A reader of the field properties.
     */
    static void readCustomDraw(RenderElement field, PropertyReader reader)
    {
        // Read a custom draw object.
        CustomDrawInfo custom_draw = null;
        CustomDrawInfo[] custom_draw_holder = new CustomDrawInfo[] {null};
        // The reader looks up the nested "CustomDraw" that writeElement writes.
        boolean is_draw_handler_set = reader.tryGetCustomDraw("CustomDraw", custom_draw_holder);
        custom_draw = custom_draw_holder[0];
        // Short-circuiting dereferences custom_draw only after the reader reports it is present. A
        // disabled custom draw is ignored.
        if (is_draw_handler_set && custom_draw.isEnabled())
        {
            field.setCustomDraw(TypeUtils.tryCast(custom_draw.getCanvas(), CanvasNode.class));
        }
    }
    
    @Override
    protected Element2 readElement(PropertyReader reader)
    {
        // The subclass supplies the blank field that all later steps fill.
        RenderElement node = createField();
        // Load a field names.
        String name = null;
        String[] name_holder = new String[] {name};
        boolean is_name_set = reader.tryGetString("Name", name_holder);
        name = name_holder[0];
        if (is_name_set)
        {
            node.setName(name);
        }
        // Load a node enabled attribute.
        boolean is_enabled = false;
        boolean[] is_enabled_holder = new boolean[] {is_enabled};
        boolean is_enabled_set = reader.tryGetBoolean("IsEnabled", is_enabled_holder);
        is_enabled = is_enabled_holder[0];
        if (is_enabled_set)
        {
            node.setVisible(is_enabled);
        }
        // Load an action name.
        String action = null;
        String[] action_holder = new String[] {action};
        boolean is_action_set = reader.tryGetString("Action", action_holder);
        action = action_holder[0];
        if (is_action_set)
        {
            node.setTag(action);
        }
        // Load a rotating angle.
        float angle = 0;
        float[] angle_holder = new float[] {angle};
        boolean is_angle_set = reader.tryGetFloat("RotateAngle", angle_holder);
        angle = angle_holder[0];
        if (is_angle_set)
        {
            node.setRotateAngle(angle);
        }
        // Load and apply a node origin.
        PointF origin = new PointF();
        PointF[] origin_holder = new PointF[] {origin};
        boolean is_origin_set = reader.tryGetPoint("Origin", origin_holder);
        // Copies the slot back into the local point, because the reader may have put a different
        // instance there.
        origin_holder[0].copyTo(origin);
        if (is_origin_set)
        {
            // The field moves to its own copy of the origin.
            node.moveTo(origin.deepCopy());
        }
        // Load a custom draw handler settings.
        readCustomDraw(node, reader);
        // Handle the rest of the field properties.
        readProperties(node, reader);
        return node;
    }
}
