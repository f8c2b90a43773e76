package com.belvovio.search.common;

/// 
/// The class provides the ability to change attributes of indexed documents.
/// 
public class AttributeChangeBatch implements java.io.Serializable
{
    /**
     * Each public method appends exactly one entry here, in call order. Nothing is merged,
     * deduplicated or checked, so null or empty arguments are stored as given.
     */
    private final com.belvovio.search.internal.c.a.ms.d.a.a.n<q> items = new com.belvovio.search.internal.c.a.ms.d.a.a.n<q>();

    /**
     * Returns the list itself rather than a copy, so anything added through it shows up in this
     * batch.
     */
    public final com.belvovio.search.internal.c.a.ms.d.a.a.n<q> cB()
    {
        return items;
    }

    /// 
    /// Adds attributes to document.
    /// 
    /// <param name="path">Path to document.</param>
    /// <param name="attributes">Array of attributes.</param>
    public final void add(String path, String ... attributes)
    {
        // With no attributes the varargs array is empty, and an entry is still appended.
        items.addItem(new AddAttributesToDocument(path, attributes));
    }

    /// 
    /// Adds attributes to multiple documents.
    /// 
    /// <param name="paths">Array of paths to documents.</param>
    /// <param name="attributes">Array of attributes.</param>
    public final void add(String[] paths, String ... attributes)
    {
        items.addItem(new AddAttributesToDocuments(paths, attributes));
    }

    /// 
    /// Adds attributes to all indexed documents.
    /// 
    /// <param name="attributes">Array of attributes.</param>
    public final void addToAll(String ... attributes)
    {
        items.addItem(new AddAttributesToAll(attributes));
    }

    /// 
    /// Removes attributes from document.
    /// 
    /// <param name="path">Path to document.</param>
    /// <param name="attributes">Array of attributes.</param>
    public final void remove(String path, String ... attributes)
    {
        items.addItem(new RemoveAttributesFromDocument(path, attributes));
    }

    /// 
    /// Removes attributes from multiple documents.
    /// 
    /// <param name="paths">Array of paths to documents.</param>
    /// <param name="attributes">Array of attributes.</param>
    public final void remove(String[] paths, String ... attributes)
    {
        items.addItem(new RemoveAttributesFromDocuments(paths, attributes));
    }

    /// 
    /// Removes all attributes from document.
    /// 
    /// <param name="path">Path to document.</param>
    public final void removeAll(String path)
    {
        items.addItem(new RemoveAllAttributesFromDocument(path));
    }

    /// 
    /// Removes all attributes from multiple documents.
    /// 
    /// <param name="paths">Array of paths to documents.</param>
    public final void removeAll(String[] paths)
    {
        items.addItem(new RemoveAllAttributesFromDocuments(paths));
    }

    /// 
    /// Removes attributes from all indexed documents.
    /// 
    /// <param name="attributes">Array of attributes.</param>
    public final void removeFromAll(String ... attributes)
    {
        items.addItem(new RemoveAttributesFromAll(attributes));
    }

    /// 
    /// Removes all attributes from all indexed documents.
    /// 
    public final void clear()
    {
        // This does not empty the batch. It appends one more entry after those already added.
        items.addItem(new RemoveAllAttributesFromAll());
    }
}
