package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

/**
 * A writer of the appearance stream element trees.
 */
public class ElementTreeWriter
{
    private ElementWriter context;
    
    /**
     * Constructs a node tree writer bound to the specified context.
     * @param context A node writing context.
     */
    public ElementTreeWriter(ElementWriter context)
    {
        this.context = context;
    }
    
    /**
     * Writes appearance stream definition tree of the specified node.
     * @param root A root node of the appearance stream.
     */
    public void writeAppearance(Element2 root)
    {
        // The tree sits inside the "Aps" dictionary, and the stream is closed before that
        // dictionary ends.
        context.getAttributes().startDictionary("Aps");
        writeElementTree(root);
        context.getStream().close();
        context.getAttributes().endDictionary();
    }
    
    /**
     * Writes element tree recursively.
     * @param root A root node of the tree.
     */
    public void writeElementTree(Element2 root)
    {
        (context.getSerializer(root)).write(root, context);
        // The element opened for root stays open while its children are written, so they nest
        // inside it; endElement then closes it.
        ElementContainer parent = TypeUtils.tryCast(root, ElementContainer.class);
        if (parent != null) {writeChildTree(parent);}
        context.getAttributes().endElement();
    }
    
    private void writeChildTree(ElementContainer parent)
    {
        // Children are written in index order, and the recursion is as deep as the tree.
        for (int i = 0; i < parent.getChildCount(); ++i)
        {
            writeElementTree(parent.getChild(i));
        }
    }
}
