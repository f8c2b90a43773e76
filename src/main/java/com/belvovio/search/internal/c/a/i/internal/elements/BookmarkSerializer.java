/*
 * Converts named point segments to and from "Bookmark" records holding a Name text and an Origin
 * point. Reading returns a segment only when both attributes are present, and null otherwise.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.NamedPointSegment;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

/**
 * Serializer of the bookmark elements.
 */
class BookmarkSerializer
    extends ElementSerializer
{
    @Override
    protected String getElementName()
    {
        return "Bookmark";
    }
    
    @Override
    public boolean accepts(Element2 node)
    {
        return TypeUtils.isInstance(node, NamedPointSegment.class);
    }
    
    @Override
    protected void writeElement(Element2 node, ElementWriter writer)
    {
        NamedPointSegment bookmark = TypeUtils.tryCast(node, NamedPointSegment.class);
        writer.getAttributes().writeText("Name", bookmark.getName());
        writer.getAttributes().writePoint("Origin", bookmark.getPosition());
    }
    
    @Override
    protected Element2 readElement(PropertyReader reader)
    {
        String name = null;
        PointF origin = new PointF();
        String[] name_holder = new String[] {name};
        PointF[] origin_holder = new PointF[] {origin};
        // Both attributes are required. Short-circuiting skips the origin lookup when the name is
        // missing.
        boolean isBookmarkRead =
            reader.tryGetString("Name", name_holder) &&
            reader.tryGetPoint("Origin", origin_holder);
        name = name_holder[0];
        // Copies the slot back into the local point, because the reader may have replaced the
        // instance in the slot.
        origin_holder[0].copyTo(origin);
        if (isBookmarkRead)
        {
            // deepCopy gives the new segment a point instance of its own, separate from the local
            // one.
            return new NamedPointSegment(origin.deepCopy(), name);
        }
        else
        {
            return null;
        }
    }
}
