package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

/**
 * Use createExpression when one expression runs many times, so it is parsed only once. Here
 * evaluate takes the string and parses it on each call. The type must be an XPathResultType code
 * from 0 to 9. Any (0) keeps the natural result type, while other codes coerce the result and fail
 * if that is impossible. Iterator results (4, 5) become invalid if the document changes between
 * iterations, but snapshots (6, 7) keep their indexing. Single-node results (8, 9) hold null when
 * nothing matches. A context node of the wrong kind throws. The result argument, typed Object,
 * lets an existing XPathResult be reused.
 */
@DOMNoInterfaceObjectAttribute()
public interface IXPathEvaluator
{
    /**
     * Creates a {@link XPathExpression} which can then be used for (repeated) evaluations.
     * @param expression The XPath expression string to be parsed and converted into a {@link XPathExpression} which can be
     *     evaluated within the context of this {@link XPathEvaluator}.
     * @param resolver The {@link XPathNSResolver} which is permitted to translate namespace prefixes occurring within the
     *     XPath expression into namespace URIs.
     * @return The compiled {@link XPathExpression}.
     */
    @DOMNameAttribute(name = "createExpression")
    IXPathExpression createExpression(String expression, IXPathNSResolver resolver);
    
    /**
     * Creates a {@link XPathNSResolver} for the given node.
     * @param nodeResolver The node whose in-scope namespace definitions are used to resolve namespace prefixes.
     * @return The {@link XPathNSResolver} which resolves namespaces with respect to the definitions in scope for a specified
     *     node.
     */
    @DOMNameAttribute(name = "createNSResolver")
    IXPathNSResolver createNSResolver(Node nodeResolver);
    
    /**
     * Evaluates an XPath expression string and returns a result of the specified type if possible.
     * @param expression The XPath expression string to be parsed and evaluated.
     * @param contextNode The `contextNode` is a node in a document that serves as the context node for the evaluation of the
     *     XPath expression. If the context node is inappropriate for the expression, for example, if the expression expects an
     *     element and the context node is an attribute node, this method will throw an exception.
     * @param resolver The resolver is used to resolve any namespace prefixes which may exist within the XPath expression into
     *     namespace URIs.
     * @param type If a specific `type` is specified, then the result will be coerced to return the specified type relying on
     *     XPath conversions and fail if the desired coercion is not possible. This must be one of the type codes of
     *     `XPathResult`.
     * @param result An existing `XPathResult` to use for the evaluation.
     * @return If `type` is `XPathResult.ANY_TYPE` then the returned `XPathResult` will be of the appropriate type and contain
     *     the computed value. If `type` is one of `XPathResult.NUMBER_TYPE`, `XPathResult.STRING_TYPE`, or
     *     `XPathResult.BOOLEAN_TYPE`, then the `XPathResult` will contain a value of the appropriate type. If `type` is
     *     `XPathResult.UNORDERED_NODE_ITERATOR_TYPE` or `XPathResult.ORDERED_NODE_ITERATOR_TYPE`, then the result will contain
     *     a node set iterator. If the iterator's document is modified between iterations the result will become invalid. If
     *     `type` is `XPathResult.UNORDERED_NODE_SNAPSHOT_TYPE` or `XPathResult.ORDERED_NODE_SNAPSHOT_TYPE`, then
     *     `XPathResult` will contain a snapshot of selected nodes or an empty node set. Any modification to the document does
     *     not affect the indexing of the resulting node set. If `type` is `XPathResult.ANY_UNORDERED_NODE_TYPE`, or
     *     `XPathResult.FIRST_ORDERED_NODE_TYPE`, then `XPathResult` will contain a single node. If there is no matching node,
     *     this node will be null.
     */
    @DOMNameAttribute(name = "evaluate")
    IXPathResult evaluate(String expression, Node contextNode, IXPathNSResolver resolver, int type, Object result);
}
