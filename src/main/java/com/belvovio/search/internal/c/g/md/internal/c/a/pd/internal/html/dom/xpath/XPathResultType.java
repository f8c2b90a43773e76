package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.xpath;

/**
 * An integer representing which type of result this {@link XPathResult}
 * represents.
 */
public final class XPathResultType extends com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.BaseEnum
{
    /**
     * A result set containing whatever type naturally results from evaluation of the expression.
     */
    public final static int Any = 0;
    
    /**
     * A numeric result such that the {@link XPathResult.numberValue} value is populated.
     */
    public final static int Number = 1;
    
    /**
     * A string result such that the {@link XPathResult.stringValue} value is populated.
     */
    public final static int String = 2;
    
    /**
     * A boolean value such that the {@link XPathResult.booleanValue} value is populated.
     */
    public final static int Boolean = 3;
    
    /**
     * A result node-set containing all the nodes matching the expression. The nodes may not necessarily be in document order.
     * The result is a iterator.
     */
    public final static int UnorderedNodeIterator = 4;
    
    /**
     * A result node-set containing all the nodes matching the expression. The nodes are in document order if result is a
     * document. The result is a iterator.
     */
    public final static int OrderedNodeIterator = 5;
    
    /**
     * A result node-set containing snapshots of all the nodes matching the expression. The nodes may not necessarily be in
     * document order.
     */
    public final static int UnorderedNodeSnapshot = 6;
    
    /**
     * A result node-set containing snapshots of all the nodes matching the expression. The nodes are in document order if
     * result is a document.
     */
    public final static int OrderedNodeSnapshot = 7;
    
    /**
     * A single node matching the expression, not necessarily the first in document order; null if there is none.
     */
    public final static int AnyUnorderedNode = 8;
    
    /**
     * Only the first node in document order of the nodes matching the expression; null if there is none.
     */
    public final static int FirstOrderedNode = 9;
    
    /**
     * A constant is known to BaseEnum under its name only if it is added in this block. Any
     * constant added above must also get an addValue call here.
     */
    static
    {
        com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.BaseEnum.register(
            new EnumInfo(XPathResultType.class, Integer.class) {{
                addValue(
                    "Any",
                    Any
                );
                addValue(
                    "Number",
                    Number
                );
                // Here String is the int field 2, not java.lang.String, because in an expression
                // the field hides the class name. Boolean below works the same way.
                addValue(
                    "String",
                    String
                );
                addValue(
                    "Boolean",
                    Boolean
                );
                // Codes 4 and 5 are iterators, which become invalid when the document is mutated.
                // Codes 6 and 7 are snapshots, which keep their contents.
                addValue(
                    "UnorderedNodeIterator",
                    UnorderedNodeIterator
                );
                addValue(
                    "OrderedNodeIterator",
                    OrderedNodeIterator
                );
                addValue(
                    "UnorderedNodeSnapshot",
                    UnorderedNodeSnapshot
                );
                addValue(
                    "OrderedNodeSnapshot",
                    OrderedNodeSnapshot
                );
                // Codes 8 and 9 yield one node via getSingleNodeValue, which is null when nothing
                // matches.
                addValue(
                    "AnyUnorderedNode",
                    AnyUnorderedNode
                );
                addValue(
                    "FirstOrderedNode",
                    FirstOrderedNode
                );
            }}
        );
    }
    
    /**
     * Only the int constants are used, and no instance is created outside this class.
     */
    private XPathResultType() {}
}
