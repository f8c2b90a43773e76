/*
 * Gives runs and structured document tags in a node list new run attributes built from a target
 * inline. Each node gets its own deep clone of the target's attributes, and the node's current
 * attributes are passed to it through copyTo with the style ids. Other node types are left
 * unchanged, and a null target makes apply do nothing.
 */
package com.belvovio.search.internal.formatting;

/// <summary>
/// Applies the target's run attributes to runs and structured document tags.
/// </summary>
final class RunStyleApplier implements FormatApplier
{
    private Inline target;
    private int[] styleIds;

    RunStyleApplier(Inline target, int[] styleIds)
    {
        this.target = target;
        this.styleIds = styleIds;
    }

    @Override
    public final void apply(NodeList3 nodes)
    {
        if (target == null)
            return;
        
        for (Node node : nodes)
        {
            switch (node.getNodeType())
            {
                case 21: // Run
                    Run run = (Run)node;
                    run.setRunAttributes(cloneWithStyle(run.getRunAttributes()));
                    break;
                case 28: // Structured document tag
                    StructuredDocumentTag sdt = (StructuredDocumentTag)node;
                    sdt.setRunAttributes(cloneWithStyle(
                        sdt.getRunAttributes()));
                    break;
            }
        }
    }

    private ContentContext cloneWithStyle(ContentContext context)
    {
        // Cloning on each call keeps nodes from sharing one attribute object with each other or
        // with the target.
        ContentContext clone = (ContentContext)target.getRunAttributes().
            deepClone();
        context.copyTo(clone, styleIds);
        return clone;
    }
}
