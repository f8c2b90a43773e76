package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * Holds an already parsed expression, so evaluate needs only a context node, a type code and an
 * optional result to reuse. Context position and size can be taken as 1, since XPath has no way to
 * ask for them. Type codes and iterator or snapshot validity follow XPathResultType, the same as
 * for IXPathEvaluator.evaluate.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "XPathExpression")
public interface IXPathExpression
{
    /**
     * Evaluates this XPath expression and returns a result.
     * @param contextNode The context is a single node in a document. In practice, there is actually also a context position
     *     and context size, but since there is no way within the XPath language to ask for the context position or context
     *     size, the evaluator can simply work with a context position of 1 and a context size of 1.
     * @param type If a specific `type` is specified, then the result will be coerced to return the specified type relying on
     *     XPath conversions and fail if the desired coercion is not possible. This must be one of the type codes of
     *     `XPathResult`.
     * @param result An existing `XPathResult` to use for the evaluation.
     * @return If `type` is `XPathResult.ANY_TYPE` then the returned `XPathResult` will be of the appropriate type and contain
     *     the computed value. If `type` is one of `XPathResult.NUMBER_TYPE`, `XPathResult.STRING_TYPE`, or
     *     `XPathResult.BOOLEAN_TYPE`, then the `XPathResult` will contain a value of the appropriate type. If `type` is
     *     `XPathResult.UNORDERED_NODE_ITERATOR_TYPE` or `XPathResult.ORDERED_NODE_ITERATOR_TYPE`, then the result will contain
     *     a node set iterator. If `type` is `XPathResult.UNORDERED_NODE_SNAPSHOT_TYPE` or
     *     `XPathResult.ORDERED_NODE_SNAPSHOT_TYPE`, then `XPathResult` will contain a snapshot of selected nodes or an empty
     *     node set. Any modification to the document does not affect the indexing of the resulting node set. If `type` is
     *     `XPathResult.ANY_UNORDERED_NODE_TYPE`, or `XPathResult.FIRST_ORDERED_NODE_TYPE`, then `XPathResult` will contain a
     *     single node. If there is no matching node, this node will be null.
     */
    @DOMNameAttribute(name = "evaluate")
    IXPathResult evaluate(Node contextNode, int type, Object result);
}
