/*
 * Converts canvas nodes to and from "Canvas" records with three optional attributes: a render
 * transform, a clip and a hyperlink. Writing emits only the attributes that are non-null. Reading
 * always returns a new canvas and applies each attribute that is present.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.HyperlinkElement;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

/**
 * Canvas element handler.
 */
class CanvasSerializer
    extends ElementSerializer
{
    @Override
    protected String getElementName()
    {
        return "Canvas";
    }
    
    @Override
    public boolean accepts(Element2 node)
    {
        return TypeUtils.isInstance(node, CanvasNode.class);
    }
    
    @Override
    protected void writeElement(Element2 node, ElementWriter writer)
    {
        CanvasNode canvas = TypeUtils.tryCast(node, CanvasNode.class);
        // Null attributes are left out entirely, so on reading the canvas keeps its constructor
        // defaults for them.
        if (canvas.getTransform() != null)
        {
            writer.getAttributes().writeMatrix("RenderTransform", canvas.getTransform());
        }
        if (canvas.getClip() != null)
        {
            writer.getAttributes().writeClip("Clip", canvas.getClip());
        }
        if (canvas.getHyperlink() != null)
        {
            writer.getAttributes().writeHyperlink("Hyperlink", canvas.getHyperlink());
        }
    }
    
    @Override
    protected Element2 readElement(PropertyReader reader)
    {
        // A canvas is returned even when none of the attributes exist, so this reader never yields
        // null.
        CanvasNode canvas = new CanvasNode();
        // Load a transform matrix.
        AffineMatrix transform = null;
        AffineMatrix[] transform_holder = new AffineMatrix[] {null};
        boolean is_transform_set = reader.tryGetMatrix("RenderTransform", transform_holder);
        transform = transform_holder[0];
        if (is_transform_set)
        {
            canvas.setTransform(transform);
        }
        // Load a clip.
        ClipElement clip = null;
        ClipElement[] clip_holder = new ClipElement[] {null};
        // The clip is read back with tryGetAnnotations, which is the counterpart of writeClip in
        // writeElement.
        boolean is_clip_set = reader.tryGetAnnotations("Clip", clip_holder);
        clip = clip_holder[0];
        if (is_clip_set)
        {
            canvas.setClip(clip);
        }
        // Load a hyperlink annotation.
        HyperlinkElement link = null;
        HyperlinkElement[] link_holder = new HyperlinkElement[] {null};
        boolean is_link_set = reader.tryGetLink("Hyperlink", link_holder);
        link = link_holder[0];
        if (is_link_set)
        {
            canvas.setHyperlink(link);
        }
        return canvas;
    }
}
