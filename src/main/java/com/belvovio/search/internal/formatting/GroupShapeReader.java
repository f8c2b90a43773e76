/*
 * Builds a group shape from a group drawing element and attaches it to a parent node. readGroup
 * reads the group's attributes, copies shape properties from its graphic style when one is found,
 * applies the optional content context, then reads child drawing elements into the group. Once the
 * children are in place, updateBounds derives the group's extent and child offset from them before
 * the group is appended.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.ListUtil;
import java.util.Iterator;

final class GroupShapeReader
{
    private static final ControlWordTable shapeNames = new ControlWordTable(
        "z-index",
        "caption-id",
        "class-names",
        "id",
        "name",
        "style-name",
        "y",
        "end-cell-address",
        "end-x",
        "end-y",
        "table-background",
        "anchor-page-number");

    static void readGroup(ReaderContext context, CompositeNode node, ContentContext contentContext) throws Exception
    {
        GroupShape shape = new GroupShape(context.getDocument());
        readGroupAttributes(context, shape);
        //read the graphic style to get shape properties
        GraphicInfo graphicInfo;
        // The 'graphic' family is searched under the current style name; a missing style or one
        // without properties leaves the shape's own defaults.
        if (((graphicInfo = (GraphicInfo)context.getStyles().findStyle(context.getStyleFamily(), "graphic", context.getStyleName(), true)) != null) && (graphicInfo.getProperties() != null))
            shape.getProperties().copyFrom(graphicInfo.getProperties());
        //apply the context
        if (contentContext != null)
            contentContext.apply(shape.getContext());
        //read child nodes
        readGroupChildren(context, shape, contentContext);
        //an empty group is not added to another group
        if ((shape.getChildNodes().getCount() > 0) || !(node instanceof GroupShape))
        {
            // Bounds are computed only after every child has been read; an empty group appended to
            // a non-group parent passes through updateBounds unchanged.
            updateBounds(shape);
            node.appendChild(shape);
        }
    }

    private static void updateBounds(ShapeBase shapeBase) throws Exception
    {
        if (shapeBase.getChildNodes().getCount() <= 0)
            return;
        //compute bounds for nested shapes
        double left = Double.MAX_VALUE;
        double top = Double.MAX_VALUE;
        double right = -Double.MAX_VALUE;
        double bottom = -Double.MAX_VALUE;
        Iterator iterator = shapeBase.getChildNodes().iterator();
        while (iterator.hasNext())
        {
            // Each child is cast to ShapeBase, so every child node of a group must be a shape.
            ShapeBase shape = (ShapeBase)iterator.next();
            left = Math.min(shape.getLeft(), left);
            top = Math.min(shape.getTop(), top);
            right = Math.max(shape.getRight(), right);
            bottom = Math.max(shape.getBottom(), bottom);
        }
        //the packed size holds the width in the low and the height in the high 32 bits
        long size = ListUtil.packSize((int)(right - left), (int)(bottom - top));
        // Bounds, width and height are set only when the packed width or height is positive, and
        // both are truncated to int; children spanning left 10 to 50 and top 20 to 80 give width
        // 40, height 60 and offset (10, 20).
        if ((int)(size >>> 32) > 0 || (int)size > 0)
        {
            shapeBase.setBounds(size);
            shapeBase.setWidth((int)size);
            shapeBase.setHeight((int)(size >>> 32));
        }
        shapeBase.setOffsetX((int)left);
        shapeBase.setOffsetY((int)top);
        // Once the offsets are set, left and top are taken from the shape's position.
        shapeBase.setLeft(shapeBase.getPosition().getX());
        shapeBase.setTop(shapeBase.getPosition().getY());
    }

    private static void readGroupAttributes(ReaderContext context, ShapeBase base)
    {
        XmlReader reader = context.getXmlReader();
        while (reader.moveNext())
        {
            // Style attributes are handled first and group-element attributes second; only the
            // rest reach the name switch.
            if (context.readStyleAttribute(reader))
                continue;
            if (context.isGroupElement(context, base.getProperties(), "draw:g"))
                continue;
            switch (shapeNames.indexOf(reader.getLocalName()))
            {
                case  0: base.getProperties().setProperty(4154, reader.readInt()); break;
                case  1:
                case  2:
                case  3:
                case  4:
                case  5:
                case  6:
                case  7:
                case  8:
                case  9:
                case 10:
                // Recognised attributes other than z-index are reported as unsupported instead of
                // being read, while names outside the table are reported as unknown.
                case 11: context.reportUnsupported(0x100, false, "g"); break;
                default: context.reportUnknown("g", reader.getLocalName()); break;
            }
        }
    }

    private static void readGroupChildren(ReaderContext context, ShapeBase base, ContentContext contentContext) throws Exception
    {
        XmlReader reader = context.getXmlReader();
        while (reader.nextElementAt("g", 7))
        {
            //read a drawing element
            if (ReaderContext.readDrawElement(context, base, contentContext, null, "g"))
            {
                // Each child that readDrawElement reads marks the context as inside a group;
                // children it does not read are reported only when they are shape elements not
                // already handled.
                context.setInGroup(true);
                continue;
            }
            //Unsupported draw element
            if (!context.isHandled(base.getProperties()) && ReaderContext.isShapeElement(reader.getLocalName()))
                context.reportUnsupported(0x1, true, "g");
        }
    }
}
