package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * The {@link XPathResult} interface represents the result of the evaluation of
 * an XPath expression within the context of a particular node.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "XPathResult")
public interface IXPathResult
{
    /**
     * The kind of result this {@link XPathResult} represents. A code representing the type of result as defined by the type
     * definitions on the {@link XPathResult} interface.
     */
    @DOMNameAttribute(name = "resultType")
    int getResultType();
    
    /**
     * The value of this number result. If the native double type is not capable of representing the value returned by the
     * expression, then the behavior is undefined. If the result ResultType is not {@link XPath.XPathResultType.Number}, then
     * throws a `XPathException` with `TYPE_ERR`.
     */
    @DOMNameAttribute(name = "numberValue")
    double getNumberValue();
    
    /**
     * The value of this string result. If the result ResultType is not {@link XPath.XPathResultType.String}, then throws a
     * `XPathException` with `TYPE_ERR`.
     */
    @DOMNameAttribute(name = "stringValue")
    String getStringValue();
    
    /**
     * The value of this boolean result. If the result ResultType is not {@link XPath.XPathResultType.Boolean}, then throws a
     * `XPathException` with `TYPE_ERR`.
     */
    @DOMNameAttribute(name = "booleanValue")
    boolean getBooleanValue();
    
    /**
     * The value of this single node result, which may be null. If the result ResultType is not
     * {@link XPath.XPathResultType.AnyUnorderedNode} or {@link XPath.XPathResultType.FirstOrderedNode}, then throws a
     * `XPathException` with `TYPE_ERR`.
     */
    @DOMNameAttribute(name = "singleNodeValue")
    @DOMNullableAttribute()
    Node getSingleNodeValue();
    
    /**
     * Whether the result iterator has become invalid because the document was mutated since the result was returned.
     */
    @DOMNameAttribute(name = "invalidIteratorState")
    boolean getInvalidIteratorState();
    
    /**
     * The number of nodes in the result snapshot. If the result ResultType is not
     * {@link XPath.XPathResultType.UnorderedNodeSnapshot} or {@link XPath.XPathResultType.OrderedNodeSnapshot}, then throws a
     * `XPathException` with `TYPE_ERR`.
     */
    @DOMNameAttribute(name = "snapshotLength")
    int getSnapshotLength();
    
    /**
     * Iterates and returns the next node from the node set or returns null if there are no more nodes. If the result
     * ResultType is not {@link XPath.XPathResultType.UnorderedNodeIterator} or {@link XPath.XPathResultType.OrderedNodeIterator},
     * then throws a `XPathException` with `TYPE_ERR`. If the document has been mutated since the result was returned, then
     * throws a `XPathException` with `INVALID_STATE_ERR`.
     * @return The next node from the node set or null if there are no more nodes.
     */
    @DOMNameAttribute(name = "iterateNext")
    Node iterateNext();
    
    /**
     * Returns the `index` th item in the snapshot collection. If `index` is greater than or equal to the number of nodes in the
     * snapshot, returns null. Unlike the iterator result, the snapshot does not become invalid, but may not correspond to the
     * current document if it is mutated. If the result ResultType is not
     * {@link XPath.XPathResultType.UnorderedNodeSnapshot} or {@link XPath.XPathResultType.OrderedNodeSnapshot}, then throws a
     * `XPathException` with `TYPE_ERR`.
     * @param index The index of the snapshot item to be retrieved.
     * @return The `index` th item in the snapshot collection.
     */
    @DOMNameAttribute(name = "snapshotItem")
    @DOMNullableAttribute()
    Node snapshotItem(int index);
}
